package com.selnorio.common.object;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * OrderedMap maintains an ordered set of keys and values. It can be treated as a
 * ordered map, or a ordered list which can be addressed by indices. Keys must not
 * be null; values may be null.
 */
public class OrderedMap implements Serializable
{
  /**
   * Keys in this map. The ordering (0, 1, 2, 3 ...) of the keys in the set is
   * important as the insertion position is fully under control of this class.
   */
  private Vector keySet = new Vector();

  /**
   * Values that the keys map to.
   */
  private Vector valueSet = new Vector();

  /**
   * Replace the key at <code>idx</code>.
   */
  private void setKey(int idx, Object key_)
  {
    // keySet and valueSet must always have the same size: the key at index i belongs to the value
    // at index i. Every change below touches both vectors.
    this.keySet.setElementAt(key_, idx);
  }

  /**
   * Replace the value at <code>idx</code>.
   */
  private void setValue(int idx, Object value_)
  {
    this.valueSet.setElementAt(value_, idx);
  }

  /**
   * Test whether this map contains a certain key.
   * @param key_ key to be tested.
   * @return true, if the key is contained in the map, false otherwise.
   */
  public boolean containsKey(Object key_)
  {
    // This is a linear scan using equals(), so the cost grows with the map size.
    if (keySet.contains(key_))
      return true;
    else
      return false;
  }

  /**
   * Replace the entry at <code>idx</code> with <code>(key_, value_)</code>.
   */
  public void setElementAt(int idx, Object key_, Object value_)
  {
    setKey(idx, key_);
    setValue(idx, value_);
  }

  /**
   * Allocate a new entry for this map and insert <code>(key_, value_)</code> at
   * <code>index</code>.
   */
  public void insertElementAt(int idx, Object key_, Object value_)
  {
    // The key is inserted first. If idx is out of range, that insert throws before either vector
    // changes, and since both vectors have the same size the value insert then cannot fail.
    insertKey(idx, key_);
    insertValue(idx, value_);
  }

  /**
   * Insert a key at <code>idx</code>, moving the keys from
   * <code>keySet[idx]</code> on one position up.
   */
  private void insertKey(int idx, Object key_)
  {
    this.keySet.insertElementAt(key_, idx);
  }

  /**
   * Insert a value at <code>idx</code>, moving the values from
   * <code>valueSet[idx]</code> on one position up.
   */
  private void insertValue(int idx, Object value_)
  {
    this.valueSet.insertElementAt(value_, idx);
  }

  /**
   * Append the entry <code>(key_, value_)</code> to the map.
   * @param key_ key.
   * @param value_ value.
   */
  public void put(Object key_, Object value_)
  {
    if (key_ == null)
    {
      throw new NullPointerException("null key is not allowed.");
    }
    // No duplicate check is done: putting an existing key appends a second entry, and lookups by
    // key only ever see the first one.
    this.keySet.add(key_);
    this.valueSet.add(value_);
  }

  /**
   * Get size (number of entries) of this map.
   */
  public int size()
  {
    return this.keySet.size();
  }

  /**
   * Get key for index <code>idx</code>.
   */
  public Object getKey(int idx)
  {
    return this.keySet.get(idx);
  }

  /**
   * Get value for index <code>idx</code>.
   */
  public Object getValue(int idx)
  {
    return this.valueSet.get(idx);
  }

  /**
   * Get value for <code>key_</code>.
   * @return the value. null, if no value for key has been set.
   */
  public Object getValue(Object key_)
  {
    // Only the first equal key is found. A null result does not tell a missing key from a null
    // value, so use containsKey to tell them apart.
    int idx = keySet.indexOf(key_);
    if (idx >= 0)
    {
      return valueSet.get(idx);
    }
    return null;
  }

  /**
   * Get an iterator to all keys, which have been allocated in map.
   * @return the iterator.
   */
  public Iterator getKeys()
  {
    // This walks the internal vector directly. Changing the map during iteration makes the
    // iterator fail fast.
    Iterator keyIter = keySet.iterator();
    return keyIter;
  }

  /**
   * Get an iterator to all values for the keys, which have been allocated in map.
   * @return the iterator.
   */
  public Iterator getValues()
  {
    Iterator valIter = valueSet.iterator();
    return valIter;
  }

  /**
   * Clears this map so that it contains no keys.
   */
  public void clear()
  {
    this.keySet.clear();
    this.valueSet.clear();
  }

  /**
   * Make a clone of the object.  Entries are not cloned.
   */
  public Object clone()
  {
    // This is a shallow copy: the key and value objects are shared, but the copy gets its own
    // vectors. Rebuilding it with put keeps the original order.
    Vector keyCopies = (Vector)keySet.clone();
    Vector valueCopies = (Vector)valueSet.clone();
    OrderedMap copy = new OrderedMap();    
    for (int i = 0; i < keyCopies.size(); ++i)
    {
      Object key = keyCopies.get(i);
      Object value = valueCopies.get(i);
      copy.put(key, value);
    }
    return copy;
  }
}
