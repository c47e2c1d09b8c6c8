package com.selnorio.common.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class is to encapsulate methods that are useful for a string pattern matching.
 */
public class StringPattern implements Serializable {
  /**
   * Returns not-matched array list to the specified search criteria.
   * @param listToSearch Array of strings that will be searched and checked whether a search-criteria found from them or not
   * @param searchPatterns Search criteria. Multiple values are separated by a comma. A wild card character can be used any of.
   * @param wildCardChars Consideration for the use of a wild card char(s). e.g. "*"
   * @param caseSensitive Case sensitive search flag
   * @return ArrayList of not-matched array list
   *
   * Note: returned list might change.
   */
  public List getUnmatchedList(String[] listToSearch, String searchPatterns, String wildCardChars, boolean caseSensitive) {
    // Null or empty input yields null, not an empty list. So does a list in which every entry
    // matched.
    if (listToSearch == null || listToSearch.length == 0) return null;
    List foundList = getMatchedList(listToSearch, searchPatterns, wildCardChars, caseSensitive);
    // n is the number of entries left over, e.g. 5 entries with 2 matched gives 3. When n is 0 the
    // loop is skipped entirely.
    int n = listToSearch.length - (foundList != null ? foundList.size() : 0);
    ArrayList unmatchedList = null;
    for (int i=0; n > 0 && i<listToSearch.length; i++) {
      // contains compares with equals, so every copy of a duplicated entry is excluded once any
      // copy matched.
      if (foundList != null && foundList.contains(listToSearch[i])) {
        //found so it is not unmatched element
      } else {
        if (unmatchedList == null)
          unmatchedList = new ArrayList();
        unmatchedList.add(listToSearch[i]);
      }
    }
    return unmatchedList;
  }

  /**
   * Returns matched array list to the specified search criteria.
   * @param listToSearch Array of strings that will be searched and checked whether a search-criteria found from them or not
   * @param searchPatterns Search criteria. Multiple values are separated by a comma. A wild card character can be used any of.
   * @param wildCardChars Consideration for the use of a wild card char(s). e.g. "*", "?"
   * @param caseSensitive Case sensitive search flag
   * @return ArrayList of matched array list
   *
   * Note: returned list might change.
   */
  public List getMatchedList(String[] listToSearch, String searchPatterns, String wildCardChars, boolean caseSensitive) {
    if (listToSearch == null || listToSearch.length == 0) return null;
    // A null pattern string yields no patterns, so nothing matches and the result is null.
    if (searchPatterns == null) searchPatterns = "";

    //prepare a pattern list
    ArrayList patterns = null;
    // Patterns are split on commas and trimmed, and blank ones are dropped. " *.txt, ,a?c" gives
    // "*.txt" and "a?c". They are lowercased when the search is case-insensitive.
    StringTokenizer tk = new StringTokenizer(searchPatterns, ",");
    while (tk != null && tk.hasMoreTokens()) {
      String aPattern = tk.nextToken();
      aPattern = aPattern.trim();
      if (aPattern.length() > 0) {
        if (patterns == null) patterns = new ArrayList();
        if (caseSensitive) {
          patterns.add(aPattern);
        } else {
          patterns.add(aPattern.toLowerCase());
        }
      }
    }

    //prepare each pattern broken info
    Map patternSegments = null;  // key:pattern, value:List(Strings. patternSegments)
    for (int i=0; patterns != null && i<patterns.size(); i++) {
      String aPattern = (String)patterns.get(i);
      List aPatternSegments = toPatternSegments(aPattern, wildCardChars, caseSensitive);
      if (patternSegments == null)
        patternSegments = new Hashtable();
      // Patterns are Hashtable keys, so duplicates collapse to one entry. Iteration order is
      // unspecified, but an entry is added at most once either way.
      if (aPatternSegments != null && aPatternSegments.size() > 0)
        patternSegments.put(aPattern, aPatternSegments);
    }

    //do the matching with each segment list
    List foundList = null;
    for (int i=0; listToSearch != null && i<listToSearch.length; i++) {
      String aSearchable = listToSearch[i];
      // Entries are lowercased so they compare against the lowercased patterns.
      if (!caseSensitive) aSearchable = aSearchable.toLowerCase();

      Iterator iter = null;
      if (patternSegments != null) iter = patternSegments.keySet().iterator();
      while (iter != null && iter.hasNext()) {
        String aPattern = (String)iter.next();
        List segmentsForThePattern = (List)patternSegments.get(aPattern);
        boolean isExactMatch = isExactMatch(aPattern, wildCardChars);
        boolean searchableFolder = isMatchSegments(aSearchable, wildCardChars, isExactMatch, segmentsForThePattern);
        if (searchableFolder) {
          if (foundList == null)
            foundList = new ArrayList();
          foundList.add(listToSearch[i]);
          // Stops at the first matching pattern, so an entry appears once even when several
          // patterns match it.
          break;
        }
      }
    }

    return foundList;
  }

  /**
   * Returns broken segments of the pattern string delimited by wild card chars.
   * @param pattern A pattern string.
   * @param delimiters wild card characters e.g. "*", "?"
   * @param caseSensitive
   * @return List of segments
   */
  public List toPatternSegments(String pattern, String delimiters, boolean caseSensitive) {
    // Each wildcard becomes its own one-character segment: with "*", "ab*c" gives ["ab","*","c"]
    // and "**" gives ["*","*"]. caseSensitive is not used here.
    if (pattern == null || pattern.length() == 0) return null;
    if (delimiters == null) delimiters = "";
    ArrayList retList = new ArrayList();
    StringBuffer buf = new StringBuffer();
    char ch;
    boolean matched = false;
    for (int i=0; pattern != null && i<pattern.length(); i++) {
      ch = pattern.charAt(i);
      matched = isDelimiter(ch, delimiters);
      if (matched) {
        if (buf.length() > 0) {
          String prevSegment = buf.toString();
          retList.add(prevSegment);
        }
        retList.add(ch + "");
        buf.delete(0, buf.length());
      } else {
        buf.append(ch);
      }
    }
    if (buf.length() > 0)
      retList.add(buf.toString());
    return retList;
  }

  public boolean isDelimiter(char ch, String delimiters) {
    boolean matched = false;
    for (int j=0; delimiters != null && j<delimiters.length(); j++) {
      char dc = delimiters.charAt(j);
      if (dc == ch) {
        matched = true;
        break;
      }
    }
    return matched;
  }

  /**
   * Returns boolean value whether the args are for an exact match or not.
   * @param aPattern A string to check
   * @param wildcardChars wild card characters
   * @return boolean value
   */
  public boolean isExactMatch(String aPattern, String wildcardChars) {
    // A pattern containing none of the wildcard characters is exact. So is a null pattern or a
    // null wildcard set.
    for (int i=0; aPattern != null && wildcardChars != null && i<wildcardChars.length(); i++) {
      if (aPattern.indexOf(wildcardChars.charAt(i)) >= 0) return false;
    }
    return true;
  }

  /**
   * Returns boolean value whether the given segments are matched to the string in the appearing order in the list.
   * If a segment is a wild card character, its location is used as a ruler to match not-segment strings correctly.
   * @param str A string to be checked
   * @param delimiters Wild card characters
   * @param exactMatch Exact flag
   * @param segments A list of segments
   * @return boolean Value
   */
  public boolean isMatchSegments(String str, String delimiters, boolean exactMatch, List segments) {
    if (segments == null || segments.size() == 0) return false;
    // An exact pattern has a single segment, the whole pattern, compared by equals.
    if (exactMatch) {
      String segment1 = segments != null ? (String)segments.get(0) : null;
      if (segment1 != null && segment1.equals(str))
        return true;
      else
        return false;
    }
    // Literal segments must occur in pattern order; a leading literal must start the string and a
    // final literal must end it. Every wildcard, "?" included, accepts any run of characters.
    String rem = str;
    int segmentCount = segments != null ? segments.size() : 0;
    boolean match[] = new boolean[segmentCount];
    boolean remainingNeedsMatch = false;
    for (int i=0; segments != null && i<segments.size(); i++) {
      String segment = (String)segments.get(i);
      char ch = segment.length() > 0 ? segment.charAt(0) : ' ';
      boolean isDelimiter = isDelimiter(ch, delimiters);
      if (isDelimiter) {
        remainingNeedsMatch = false;
        match[i] = true;
      } else {
        // The search starts after the previous literal ends, so literals cannot overlap.
        int idx = i == segments.size() - 1 ? rem.lastIndexOf(segment) : rem.indexOf(segment);
        if (i == 0 && idx > 0) idx = -1;
        if (idx >= 0) { //found
          rem = rem.substring(idx + segment.length());  //cut the remaining for further processing
        } else {  //processing terminates at the very first location when not found
          // On a miss the remaining flags stay false, so the check below fails.
          break;
        }
        match[i] = true;
        remainingNeedsMatch = rem.length() > 0;
      }
    }

    //check whether all are set as matched
    boolean matched = true;
    for (int i=0; i<match.length; i++) {
      if (!match[i]) {
        matched = false;
        break;
      }
    }

    // True only when every segment was found and a final literal leaves nothing over. "ab*" matches
    // "abyy" but not "xxabyy", because "ab" must start the string and "*" ends the list.
    if (matched && !remainingNeedsMatch) return true;

    return false;
  }
}
