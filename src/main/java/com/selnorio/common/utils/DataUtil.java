/*
 * Parses brace-delimited text such as "{{1,2},{3,4}}" into nested Object[] trees of String
 * elements, converts those trees into typed Double or String arrays, and formats doubles as
 * truncated strings. Parsing runs parseArray → parseRecursively, which uses getArrayDimension to
 * pick the depth. At depth 1 it hands off to parseOneDimensionalArray. Deeper levels are split by
 * getBoundary and parseCurrentList, and each child is parsed again. getNumberArray and
 * getStringArray then walk the resulting tree bottom-up. getNumberValue2D and getDateValue2D turn
 * a Double[series][point][2] array into chart point objects. The class keeps no state; every
 * method is static.
 */
package com.selnorio.common.utils;

import com.selnorio.common.data.DateValue2D;
import com.selnorio.common.data.NumberValue2D;
import com.selnorio.common.data.PointData;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class DataUtil implements Serializable {

  /**
   * Runs the demo routines in order, printing each input string and its parsed tree to standard
   * output.
   */
  public static void main(String[] args) {
    testOneDimensionalArray(args);
    testTwoDimensionalArray(args);
    testThreeDimensionalArray(args);

    testStringArray2NumberArray(args);

  }

  /**
   * Parses two ragged blocks of four and three pairs, so getNumberArray yields a Double[2][][]
   * whose rows have different lengths.
   */
  private static void testThreeDimensionalArray(String[] args) {
    String data = "{  {     {1, 2},     {3, 4},     {5, 6},     {7, 8}  },  {     {9, 10},     {11, 12},     {13, 14}  }}";
    int dim = getArrayDimension(data);
    System.out.println("Array dim: " +dim);
    Object strArray = parseArray(data);
    testArray(data, strArray, 0 );
    Double[][][] numArray = (Double[][][])getNumberArray(strArray, dim);

    int x =10;
    x++;


  }

  private static void testStringArray2NumberArray(String[] args) {
    String arry1 = "{{1,2,3},{4,5,6},{7,8,9}}";
    int dim = getArrayDimension(arry1);
    Object strArr1 = parseArray(arry1);
    testArray(arry1, strArr1, 0);
    Double[][] numArr1 = (Double[][]) getNumberArray(strArr1, dim );
    testArray(arry1, numArr1, 0);


    String arry2 = "{{1, 2, 3},{4,5,  6},{  7, 8,9}}";
    dim = getArrayDimension(arry2);
    Object strArr2 = parseArray(arry2);
    testArray(arry2, strArr2, 0);
    Double[][] numArr2 = (Double[][]) getNumberArray(strArr2, dim);
    testArray(arry2, numArr2, 0);

  }

  private static void testTwoDimensionalArray(String[] args) {
    String arry = "{{1},{2},{3}}";
    String arry1 = "{}";
    String arry2 = "{1, 2, 3}";
    String arry3 = "{{1,2,3},{4,5,6},{7,8,9}}";
    Object arr = parseArray(arry);
    testArray(arry, arr, 0);

    Object arr1 = parseArray(arry1);
    testArray(arry1, arr1, 0);

    Object arr2 = parseArray(arry2);
    testArray(arry2, arr2, 0);

    Object arr3 = parseArray(arry3);
    testArray(arry3, arr3, 0);

  }

  /**
   * Covers whitespace-only braces, a trailing comma, commas inside double quotes, bare commas and
   * an unbraced string.
   */
  private static void testOneDimensionalArray(String[] args) {
    String arry = "{ }";
    String arry1 = "{1, 2, 3}";
    String arry2 = "{string1, string2, 123}";
    String arry3 = "1 " + "\"on, e\"" + " one";
    String arry4 = "{1, 2, 3,}";
    String arry5 = "{1 \"one, comma test in double quotes\", 2 \"two\", 3 \"three\"}";
     String arry6 = "{,,}";
    Object[] arr = parseOneDimensionalArray(arry);
    Object[] arr1 = parseOneDimensionalArray(arry1);
    Object[] arr2 = parseOneDimensionalArray(arry2);
    Object[] arr3 = parseOneDimensionalArray(arry3);
    Object[] arr4 = parseOneDimensionalArray(arry4);
    Object[] arr5 = parseOneDimensionalArray(arry5);
    Object[] arr6 = parseOneDimensionalArray(arry6);
    testArray(arry, arr, 0);
    testArray(arry1, arr1, 0);
    testArray(arry2, arr2, 0);
    testArray(arry3, arr3, 0);
    testArray(arry4, arr4, 0);
    testArray(arry5, arr5, 0);
    testArray(arry6, arr6, 0);
    int x=10;
    x++;
  }


  /**
   * Prints a nested array tree with two spaces of indent per level, one element per line. Double[]
   * and String[] also pass the Object[] cast, so typed results print the same way. Nested arrays
   * recurse with a null label, so only the top call prints arrStr.
   */
  public static void testArray(String arrStr, Object array, int level ) {
    if( arrStr != null ) {
      System.out.println(arrStr);
    }
    Object[] arr = (Object[]) array;
    String currIndent = getIndentation(level);
    System.out.println(currIndent + "{");
    for (int i = 0; arr != null && i < arr.length; i++) {
      Object o = arr[i];
      if (! (o instanceof Object[])) {
        // Only leaf elements get a trailing comma; a nested array's closing brace is printed
        // without one.
        System.out.println(currIndent + "  " + o + (i == arr.length - 1 ? "" : ","));
      } else {
        testArray(null, o, level + 1);
      }
    }
    System.out.println(currIndent + "}");
  }

  private static String getIndentation(int level) {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < level; i++) {
      buf.append("  ");
    }
    return buf.toString();
  }


  /**
   * Takes the nesting depth from the run of '{' before the first '}' and from the run of '}' after
   * the last '{'. For "{{1,2},{3,4}}", the forward scan counts 2 before the '}' after "2", and the
   * backward scan counts 2 before reaching "{3". Unequal counts throw, and a string with no braces
   * returns -1.
   */
  public static int getArrayDimension(String str) {
    if( str==null || str.length() == 0 ) {
      throw new NullPointerException("Null argument - can not decide array dimension.");
    }
    int len=str.length();
    int beginCount = 0;
    for( int i=0; i<len; i++ ) {
      char ch = str.charAt(i);
      if( ch == '{' ) {
        beginCount++;
      }
      else if( ch == '}' ) {
        break;
      }
    }
    int endCount = 0;
    for( int i=len-1; i>=0; i-- ) {
      char ch = str.charAt(i);
      if( ch == '}' ) {
        endCount++;
      }
      else if( ch == '{' ) {
        break;
      }
    }
    if( beginCount != endCount ) {
      throw new RuntimeException("Invalid data - brackets does not match ('{' count: " + beginCount + ", '}' count: " + endCount + ")");
    }
    if( beginCount == 0 && endCount == 0 ) {
      return -1;
    }
    return beginCount;
  }

  /**
   * Returns null for null or empty input; anything else with no braces makes parseRecursively
   * throw.
   */
  public static Object parseArray( String str ) {
    if( str == null || str.length() == 0 ) {
      return null;
    }
    Object arr = parseRecursively(str);
    return arr;
  }

  /**
   * Returns the index of the first delim at or after currLocation, or -1 when there is none or str
   * is empty.
   */
  private static int getDelimeterLocation(String str, int currLocation, char delim ) {
    if( str==null || str.length() == 0 ) {
      return -1;
    }
    int len = str.length();
    for( int i=currLocation; i<len; i++ ) {
      char ch = str.charAt(i);
      if( ch == delim ) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Splits one level of comma-separated text into untrimmed String elements; double quotes only
   * suppress splitting and are kept in the elements. "{1, 2, 3}" gives "1", " 2", " 3". "{ }"
   * gives an empty array. "{,,}" gives three empty strings, and "{1, 2, 3,}" gives four elements,
   * the last empty. Without braces the whole trimmed string is the range, so "1 \"on, e\" one"
   * stays one element.
   */
  public static Object[] parseOneDimensionalArray(String s) {
    if( s == null || s.length() == 0 ) {
      return null;
    }
    String str = s.trim();
    int arrayBeginIdx = -1;
    int arrayEndIdx = -1;
    int len = str.length();
    for (int i = 0; i < len; i++) {
      if( str.charAt(i) == '{' ) {
        arrayBeginIdx = i;
        break;
      }
    }
    // Stops at index 1, so a '}' at index 0 is never taken as the end brace.
    for (int i = len-1; i>0; i--) {
      if( str.charAt(i) == '}') {
        arrayEndIdx = i;
        break;
      }
    }
    boolean enclosed = true;
    if( arrayBeginIdx == -1 && arrayEndIdx == -1 ) {
      enclosed = false;
      // no { } - raw string one dimensional array
      arrayBeginIdx = 0;
      arrayEndIdx = str.length()-1;
    }
    int idx1 = arrayBeginIdx;
    int doubleQuoteCount = 0;
    ArrayList list = new ArrayList();
    boolean	empty = true;
    // Visits arrayBeginIdx up to but not including arrayEndIdx. For unbraced input, the last
    // character is therefore added later by the +1 on the final substring.
    for( int i=arrayBeginIdx; i < arrayEndIdx; i++) {
      char ch = str.charAt(i);
      // For braced input the opening brace itself does not count as content, so "{ }" stays empty
      // and produces no element.
      if( (! enclosed && ! (ch == ' ')) ||
          (enclosed && i > arrayBeginIdx && ! (ch == ' ')) )
      {
        empty = false;
      }
      if( ch == '"' ) {
        doubleQuoteCount++;
      }
      // A comma splits only when an even number of quotes precede it, so commas inside a quoted
      // span stay in the element.
      if( ch == ','  && doubleQuoteCount % 2 == 0 ) {
        // Skips the separator at idx1, which is the '{' or the previous comma. Only the first
        // element of unbraced input starts at idx1 itself.
        String elm = str.substring(idx1 + (enclosed || list.size() > 0 ? 1 : 0), i);
        list.add(elm);
        idx1 = i;
      }
    }
    // Adds the text after the last comma, unless the range holds only the braces or only spaces.
    if( (arrayEndIdx - arrayBeginIdx > 1) && ! empty ) {
      int inc = 0;
      if( enclosed || list.size() > 0 ) {
        inc = 1;
      }
      String lastElm = str.substring(idx1+inc, arrayEndIdx + (enclosed ? 0 : 1));
      list.add(lastElm);
    }
    Object[] arry = list != null ? new Object[list.size()] : null;
    int arrLen = (arry != null ? arry.length : 0);
    for( int j=0; j<arrLen; j++ ) {
      arry[j] = (Object)list.get(j);
    }
    return arry;
  }



  /**
   * Converts each element to Double, trimming Strings before parsing. Numbers are widened, while
   * unparsable, empty or other elements become null. A null input returns null.
   */
  public static Double[] getNumberArray( Object[] strArray ) {
    Double[] numArray = strArray != null ? new Double[strArray.length] : null;
    for( int i =0; strArray != null && i < strArray.length; i++ ) {
      Double d = null;
      String value = null;
      Object obj = strArray[i];
      if( obj instanceof String ) {
        value = (String)obj;
      }
      else if( obj instanceof Number ) {
        d = new Double(((Number)obj).doubleValue());
      }
      if( value != null && value.length() > 0 ) {
        value = value.trim();
        try {
          double dd = Double.parseDouble(value);
          d = new Double(dd);
        }
        catch(Throwable t) {
          // do nothing
        }
      }
      numArray[i] = d;
    }
    return numArray;
  }

  /**
   * Like getNumberArray, but a String that does not parse is kept as its trimmed text. Non-String
   * elements and empty strings pass through unchanged.
   */
  public static Object[] getAutomaticArray( Object[] strArray ) {
    Object[] numArray = strArray != null ? new Object[strArray.length] : null;
    for( int i =0; strArray != null && i < strArray.length; i++ ) {
      String value = null;
      Object obj = strArray[i];
      if( obj instanceof String ) {
        value = (String)obj;
      }
      if( value != null && value.length() > 0 ) {
        value = value.trim();
        try {
          double dd = Double.parseDouble(value);
          obj = new Double(dd);
        }
        catch(Throwable t) {
          obj = value;
        }
      }
      numArray[i] = obj;
    }
    return numArray;
  }


  /**
   * Rebuilds a parsed tree as nested Double arrays. Recursion stops where the first element is a
   * String, and that level becomes a Double[]. Above that, each child is converted with dim-1 and
   * stored in a Double[]…[] of rank dim, created on the first child. For the 3-D demo the top
   * level gets Double[2][][] holding Double[4][] and Double[3][] children. dim must equal the
   * tree's real depth for the casts to hold, and only ranks 2 to 4 build a container.
   */
  public static Object getNumberArray( Object array, int dim ) {
    Object[] arr = (Object[])array;
    if( arr[0] instanceof String ) {
      Double[] numArray = getNumberArray(arr);
      return numArray;
    }
    Object arrX = null;
    for( int i =0; arr != null && i < arr.length; i++ ) {
      Object anArray = getNumberArray(arr[i], dim-1);
      switch( dim ) {
        case 1:
          Double[] tArr1 = (Double[])anArray;
          arrX = tArr1;
          break;
        case 2:
          Double[][] tArr2 = null;
          if( arrX == null ) {
            tArr2 = new Double[arr.length][];
            arrX = tArr2;
          }
          else {
            tArr2 = (Double[][])arrX;
          }
          tArr2[i] = (Double[])anArray;
          break;
        case 3:
          Double[][][] tArr3 = null;
          if( arrX == null ) {
            tArr3 = new Double[arr.length][][];
            arrX = tArr3;
          }
          else {
            tArr3 = (Double[][][])arrX;
          }
          tArr3[i] = (Double[][])anArray;
          break;
        case 4:
          Double[][][][] tArr4 = null;
          if( arrX == null ) {
            tArr4 = new Double[arr.length][][][];
            arrX = tArr4;
          }
          else {
            tArr4 = (Double[][][][])arrX;
          }
          tArr4[i] = (Double[][][])anArray;
          break;

      }

    }
    return arrX;
  }


  /**
   * Same walk as getNumberArray(Object,int), producing nested String arrays with each leaf
   * trimmed.
   */
  public static Object getStringArray( Object array, int dim ) {
    Object[] arr = (Object[])array;
    if( arr[0] instanceof String ) {
      String[] numArray = getStringArray(arr);
      return numArray;
    }
    Object arrX = null;
    for( int i =0; arr != null && i < arr.length; i++ ) {
      Object anArray = getStringArray(arr[i], dim-1);
      switch( dim ) {
        case 1:
          String[] tArr1 = (String[])anArray;
          arrX = tArr1;
          break;
        case 2:
          String[][] tArr2 = null;
          if( arrX == null ) {
            tArr2 = new String[arr.length][];
            arrX = tArr2;
          }
          else {
            tArr2 = (String[][])arrX;
          }
          tArr2[i] = (String[])anArray;
          break;
        case 3:
          String[][][] tArr3 = null;
          if( arrX == null ) {
            tArr3 = new String[arr.length][][];
            arrX = tArr3;
          }
          else {
            tArr3 = (String[][][])arrX;
          }
          tArr3[i] = (String[][])anArray;
          break;
        case 4:
          String[][][][] tArr4 = null;
          if( arrX == null ) {
            tArr4 = new String[arr.length][][][];
            arrX = tArr4;
          }
          else {
            tArr4 = (String[][][][])arrX;
          }
          tArr4[i] = (String[][][])anArray;
          break;

      }

    }
    return arrX;
  }



  private static String[] getStringArray( Object[] array ) {
    String[] strArry = getStringArray(array, true);
    return strArry;
  }

  /**
   * Turns non-String elements into strings with toString. When trim is set, surrounding whitespace
   * is removed from each value.
   */
  private static String[] getStringArray( Object[] array, boolean trim ) {
    String[] strArray = array != null ? new String[array.length] : null;
    for( int i =0; array != null && i < array.length; i++ ) {
      Object obj = array[i];
      String value = null;
      if( obj instanceof String ) {
        value = (String)obj;
      }
      else {
        value = obj.toString();
      }
      if( trim ) {
        value = (value != null ? value.trim() : null);
      }
      strArray[i] = value;
    }
    return strArray;
  }




  /**
   * Returns the integer part of log10(N) plus one, e.g. 999 → 2+1 = 3 and 1000 → 3+1 = 4. A value
   * below 1 such as 0.5 truncates -0.30 to 0 and gives 1.
   */
  public static int getDigitCount(double N) {
    int digitCount = (int)Math.log10(N)+1;
    return digitCount;
  }


  /**
   * Truncates rather than rounds to precisionCount decimals. Scientific notation is first expanded
   * by BigDecimal, so 1.0E-5 becomes "0.000010", and precision 3 then gives "0.000". With 3.14159
   * and precision 2 the result is "3.14". Precision 0 gives "3." and the dangling dot is then
   * removed, leaving "3".
   */
  public static final String getString( double value, int precisionCount ) {
    String str = String.valueOf(value);
    if( str.indexOf('E') >= 0 ) {
      str = new BigDecimal(str).toPlainString();
    }
    StringBuffer buf = new StringBuffer();
    // Becomes 0 at the dot and rises with each following character, so the copy stops once
    // precisionCount digits follow the dot.
    int count = -1;
    boolean dotFound = false;
    for( int i=0; i<str.length(); i++ ) {
      char aCh = str.charAt(i);
      if( aCh == '.') {
        dotFound = true;
      }
      if( dotFound ) {
        count++;
      }
      if( count > precisionCount ) {
        break;
      }
      buf.append(str.charAt(i));
    }
    if( precisionCount == 0 ) {
      if( buf.charAt(buf.length()-1) == '.' ) {
        buf.deleteCharAt(buf.length()-1);
      }
    }
    String outStr = buf.toString();
    return outStr;
  }

  /**
   * Float variant of the same truncation. String.valueOf(float) gives the shorter float form, such
   * as "0.1" rather than the double expansion.
   */
  public static final String getString( float value, int precisionCount ) {
    String str = String.valueOf(value);
    if( str.indexOf('E') >= 0 ) {
      str = new BigDecimal(str).toPlainString();
    }
    StringBuffer buf = new StringBuffer();
    int count = -1;
    boolean dotFound = false;
    for( int i=0; i<str.length(); i++ ) {
      char aCh = str.charAt(i);
      if( aCh == '.') {
        dotFound = true;
      }
      if( dotFound ) {
        count++;
      }
      if( count > precisionCount ) {
        break;
      }
      buf.append(str.charAt(i));
    }
    if( precisionCount == 0 ) {
      if( buf.charAt(buf.length()-1) == '.' ) {
        buf.deleteCharAt(buf.length()-1);
      }
    }
    String outStr = buf.toString();
    return outStr;
  }



  /**
   * Handles depth 1 with parseOneDimensionalArray. Deeper input is stripped of its outermost
   * braces, split into child strings of depth currDim-1, and each child is parsed recursively, so
   * leaves are always Strings.
   */
  private static Object[] parseRecursively(String s) {
    int currDim = getArrayDimension(s);
    if( currDim < 1 ) {
      throw new RuntimeException("Invalid input data: " + s);
    }
    if( currDim == 1 ) {
      Object[] oneDimArray = parseOneDimensionalArray(s);
      return oneDimArray;
    }
    PointData boundary = getBoundary(s);
    if( boundary == null ) {
      return null;
    }
    int beginMarker = (int)boundary.getX();
    int endMarker =  (int)boundary.getY();
    // Keeps the text strictly between the outer braces, so the children keep their own braces.
    String s1 = s.substring(beginMarker+1, endMarker);
    ArrayList currStrList = parseCurrentList(s1, currDim-1);
    Object[] currArray = new Object[currStrList.size()];
    for( int i=0; i<currStrList.size(); i++ ) {
      String currArrayStr = (String)currStrList.get(i);
      Object childArray = parseRecursively( currArrayStr );
      currArray[i] = childArray;
    }
    return currArray;
  }


  /**
   * Splits one level into child strings. A comma ends a child only when exactly dim closing braces
   * precede it. For "{1,2},{3,4}" with dim 1, the comma after "1" sees zero braces and is skipped.
   * The comma after "}" sees one, so "{1,2}" is cut, and the next child starts at the following
   * '{'.
   */
  private static ArrayList parseCurrentList(String s, int dim) {
    int len = s != null ? s.length() : 0;
    int dataBeginIdx = getDelimeterLocation(s, 0, '{');
    ArrayList currStrList = new ArrayList();
    int i=0;
    for( i=0; i<len; i++ ) {
      char ch = s.charAt(i);
      if( ch == ',' ) {
        boolean isDataEnd = hasEndMarkerCount(s, i-1, dim);
        if( isDataEnd) {
          String elm = s.substring(dataBeginIdx, i);
          currStrList.add(elm);
          dataBeginIdx = getDelimeterLocation(s, i, '{');
        }
      }
    }
    // i equals len here, so the text from the last child's '{' to the end is added as the final
    // child.
    if( i > dataBeginIdx ) {
      String lastElm = s.substring(dataBeginIdx, i);
      currStrList.add(lastElm);
    }
    return currStrList;
  }


  /**
   * Counts '}' going back from idx until a letter or digit. Spaces, commas and '{' are passed over
   * without stopping.
   */
  private static boolean hasEndMarkerCount(String s, int idx, int markerCount) {
    int currMarkerCount = 0;
    for( int i=idx; i>=0; i-- ) {
      char ch = s.charAt(i);
      if( ch == '}' ) {
        currMarkerCount++;
      }
      else if( Character.isLetterOrDigit(ch) ) {
        break;
      }
    }
    return (currMarkerCount == markerCount);
  }



  /**
   * Returns the first '{' and last '}' as x and y. When a brace is missing, the bound falls back
   * to 0 or len-1.
   */
  private static PointData getBoundary(String s) {
    int len = (s != null ? s.length() : 0);
    int beginIdx = 0;
    for( int i=0; i < len; i++ ) {
      char ch = s.charAt(i);
      if( ch == '{' ) {
        beginIdx = i;
        break;
      }
    }
    int endIdx = len - 1;
    for( int i=endIdx; i >=0; i-- ) {
      char ch = s.charAt(i);
      if( ch == '}' ) {
        endIdx = i;
        break;
      }
    }
    return new PointData(beginIdx, endIdx);
  }


  /**
   * Reads each point as Double[] {x, y}. A null series stays null, and null or empty data returns
   * null.
   */
  public static NumberValue2D[][] getNumberValue2D( Double[][][] data ) {
    if( data == null || data.length == 0 ) {
      return (NumberValue2D[][])null;
    }
    NumberValue2D[][] values = new NumberValue2D[data.length][];
    for( int i=0; i<data.length; i++ ) {
      Double[][] aSeriesList = data[i];
      NumberValue2D[] aSeries = aSeriesList != null ? new NumberValue2D[aSeriesList.length] : null;
      for( int j=0; aSeriesList != null && j < aSeriesList.length; j++ ) {
        Double[] point = aSeriesList[j];
        NumberValue2D aPoint = new NumberValue2D(point[0], point[1]);
        aSeries[j] = aPoint;
      }
      values[i] = aSeries;
    }
    return values;
  }

  public static DateValue2D[][] getDateValue2D( Double[][][] data ) {
    if( data == null || data.length == 0 ) {
      return (DateValue2D[][])null;
    }
    DateValue2D[][] values = new DateValue2D[data.length][];
    for( int i=0; i<data.length; i++ ) {
      Double[][] aSeriesList = data[i];
      DateValue2D[] aSeries = aSeriesList != null ? new DateValue2D[aSeriesList.length] : null;
      for( int j=0; aSeriesList != null && j < aSeriesList.length; j++ ) {
        Double[] point = aSeriesList[j];
        // Truncates the first coordinate to a long and reads it as milliseconds since the epoch.
        Date dt =new Date(point[0].longValue());
        DateValue2D aPoint = new DateValue2D(dt, point[1]);
        aSeries[j] = aPoint;
      }
      values[i] = aSeries;
    }
    return values;
  }

}
