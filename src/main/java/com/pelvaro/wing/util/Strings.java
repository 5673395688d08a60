package com.pelvaro.wing.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Strings provides static helper methods for working with Strings. Included are
 * methods for testing for equality and emptiness and for formatting strings.
 *
 * @see String
 * @see java.util.StringTokenizer
 */

public final class Strings {
  /* Constructors */

  /**  Private constructor prevents instantiation.
   */
  private Strings() {
  }

  /* Public methods */

  /**
   * Compares two Strings for equality. Both may be null, if both are null
   * equality test returns true.
   *
   * @param str1 first String.
   * @param str2 second String.
   *
   * @return true if both Strings are null or str1 equals str2.
   */

  public static boolean equals(String str1, String str2) {
    //if str1 is null, String.equals() will cause a NPE, so explicitly handle
    //this case

    if (str1 == null) {
      return str2 == null;
    }

    // A null str2 gives false here.
    return str1.equals(str2);
  }

/**
 * Compares two Strings for equality, ignoring case. Both Strings may be null.
 * @param str1 first String to check, may be null
 * @param str2 second String to check, may be null
 * @return true if both Strings are null or str1 equals str2 ignoring
 * case.
 */

  public static boolean equalsIgnoreCase(String str1, String str2) {
    //if str1 is null, String.equals() will cause a NPE, so explicitly handle
    //this case

    if (str1 == null) {
      return str2 == null;
    }

    return str1.equalsIgnoreCase(str2);
  }

  /**
   * Splits the given string using the given character as the separator,
   * as often as the separator shows up.
   * <br><br>
   * This differs from {@link java.util.StringTokenizer} since it accepts
   * sequences of non-valued tokens, ala String.split().
   *
   * @param str string to split
   * @param separator the character that the string is split on
   *
   * @return an array of strings
   * @exception NullPointerException if str is null.
   *
   */

  public static String[] split(String str, char separator) {
    // A limit of 0 never equals the piece counter, so splitting continues to the end of the
    // string.
    return split(str, separator, 0);
  }

  /**
   * Splits the given string using the given character as the separator. The
   * string is broken into at most the given number of strings.
   * <br><br>
   * This differs from {@link java.util.StringTokenizer} since it accepts
   * sequences of non-valued tokens, ala String.split().
   *
   * @param str string to split
   * @param separator the character that the string is split on
   * @param limit the maximum number of strings to break the input into, a 
   * limit of 0 signifies to continue to break the string as long as the 
   * separator shows up.
   *
   * @return an array of strings
   * @exception NullPointerException if str is null.
   *
   */

  public static String[] split(String str, char separator, int limit) {
    // Capacity is only an initial size; the list grows past it.
    List result = new ArrayList((limit <= 0) ? 10 : limit);
    int idx = 0;
    int numSplits = 1;

    // numSplits is one more than the pieces added, so the loop stops after limit - 1 pieces and
    // the tail becomes the last one: split("a,b,c", ',', 2) gives "a" and "b,c". A negative limit
    // behaves like 0.
    while ((idx >= 0) && (numSplits != limit)) {
      int next = str.indexOf(separator, idx);

      if (next >= 0) {
        // Adjacent and trailing separators yield empty pieces: "a,,b," gives "a", "", "b", "".
        // Unlike String.split, trailing empties are kept, and "" gives one empty piece.
        result.add(str.substring(idx, next));
        idx = next + 1;
      } else {
        result.add(str.substring(idx));
        // Setting idx to -1 ends the loop and skips the tail add below.
        idx = next;
      }
      numSplits++;
    }

    // idx is still non-negative only when the limit stopped the loop. The remainder, separators
    // included, becomes the last piece.
    if (idx >= 0) {
      result.add(str.substring(idx));
    }

    return (String[]) result.toArray(new String[0]);
  }

  /**
   * Counts the number of times that a String occurs in the given String.
   *
   * @param str the String to search in.
   * @param subStr the String to search for.
   * @return number of times that subStr occurs in str.
   */

  public static int count(String str, String subStr) {
    // Matches do not overlap, because the search resumes after each match: count("aaaa", "aa") is
    // 2. An empty subStr is not counted, since it would match at every index without moving on.
    int result = 0;
    int idx = 0;
    
    int prevIdx = 0;
    while (prevIdx != -1 && subStr.length() > 0) {
      prevIdx = str.indexOf(subStr, idx);
      if (prevIdx != -1) {
        result++;
        idx = prevIdx + subStr.length();
      }
    }

    return result;
  }

  /**
   * Returns the index of the first occurrence of any of the char references
   * in the string that is supplied.
   * Duplicate references in the buffer are ignored.
   *
   * @param str string to search
   * @param buf string containing first index to look for
   *
   * @return the index of first char reference that matches otherwise return -1
   */

  public static final int indexOfAny(String str, String buf) {
    if (str == null || buf == null) {
      return -1;
    }

    // Each buf character is searched for separately, and the smallest index is kept:
    // indexOfAny("hello", "ol") is 2. An empty buf gives -1.
    int first = -1; //the first char index

    for (int i = 0; i < buf.length(); i++) {
      int sref = str.indexOf(buf.charAt(i));

      if (sref >= 0) {
        if (first == -1 || first > sref) {
          first = sref;
        }
      }
    }

    return first;
  }

  /**
   * Replaces in the input string all occurrences of the "'pattern string
   * with a given "replace" string.  This replacement is done exclusively on
   * the given input string.  The given string is unchanged and a new string
   * containing all replacement is returned. If the pattern string does not
   * occur within input here then the original string is returned. The
   * occurrence must be an exact match.
   *
   * @param inputString is the string in which replace is to occur
   * @param replacementPattern is the string in inputString which should be
   * replaced
   * @param replaceString is the string that replaces the pattern string
   *
   * @return new string with replacement of the pattern string if they
   * existed in the input. If nothing was replaced then the original string
   * is returned.
   */

  public static final String replace(String inputString,
                                     String replacementPattern,
                                     String replaceString) {
    return replace(inputString, replacementPattern, replaceString, true); //yes, replace all
  }

  /**
   * Replaces in the input string if it occurs the "pattern" string with a
   * given "replace" string.  This replacement is done exclusively on the
   * given input string.  The given string is unchanged and a new string
   * containing all replacement is returned. If the pattern string does not
   * occur within input here then the original string is returned. The
   * occurrence must be an exact match.
   *
   * @param inputString is the string in which replace is to occur
   * @param replacementPattern is the string in inputString which should be
   * replaced if only the first instance of the string should be replaced
   * @param replaceString is the string that replaces the pattern string
   *
   * @return new string with replacement of the pattern string if they
   * existed in the input, if nothing was replaced then the original string
   * is returned.
   */

  public static final String replaceFirst(String inputString,
                                          String replacementPattern,
                                          String replaceString) {
    return replace(inputString, replacementPattern, replaceString,
                   false); //replaceAll=false
  }

  /**
   * Returns an array of bytes that represent the UTF-16 Little-Endian
   * encoding of the input string.
   *
   * @param inputString string to encode as UTF-16 LE bytes
   *
   * @return bytes of the UTF-16 LE string representation
   */

  public static byte[] toUTF16LEBytes(String inputString) {
    if (inputString == null) {
      return null;
    }

    // No byte-order mark is written. Each char becomes two bytes, low byte first, so "A" gives
    // 0x41, 0x00. Surrogate pairs are written as their two code units.
    byte[] bytes = new byte[inputString.length() * 2];

    for (int i = 0; i < inputString.length(); i++) {
      bytes[i * 2]     = (byte) (inputString.charAt(i) & 0xff);
      bytes[i * 2 + 1] = (byte) ((inputString.charAt(i) >> 8) & 0xff);
    }

    return bytes;
  }

  /**
   * Returns a Java string representation from an array of UTF-16
   * Little-Endian encoded bytes.
   *
   * @param bytes an array of UTF-16 LE encoded bytes
   *
   * @return java string representation of bytes
   */

  public static String fromUTF16LEBytes(byte[] bytes) {
    if (bytes == null) {
      return null;
    }

    // An odd trailing byte is dropped, so 5 bytes yield 2 chars.
    int len = bytes.length / 2;
    StringBuffer buf = new StringBuffer(len);

    for (int i = 0; i < len; i++) {
      buf.append((char) ((bytes[i * 2] & 0xff) | ((bytes[i * 2 + 1] & 0xff) <<
                                                8)));
    }

    return new String(buf);
  }

  /**
   * Trims the string passed in based on the string that is to be trimmed out
   * of the first part of the string passed in.
   * <br><br>
   * This method behaves significantly differently than the Java String method
   * trim, in that it repeatedly trims out a token from the beginning and
   * ending of the string sent in.
   *
   * @param str string that is to be trimmed
   * @param trimToken that is used to find beginning and ending
   *
   * @return returns the trimmed string
   */

  public static final String trim(String str, String trimToken) {
    if (str == null) {
      return null;
    }

    // An empty token is never stripped, since it would match at both ends without end.
    if (trimToken == null || trimToken.length() == 0) {
      return str;
    }

    int begin = 0;
    int end = str.length();
    // begin and end index into str, not into buffer, and buffer is always recut from str.
    String buffer = str.substring(begin, end);

    // Both ends are stripped repeatedly: trim("--a--", "-") gives "a" after two passes.
    while (buffer.startsWith(trimToken) || buffer.endsWith(trimToken)) {
      if (buffer.startsWith(trimToken)) {
        begin = begin + trimToken.length();
      }

      if (buffer.endsWith(trimToken)) {
        end = end - trimToken.length();
      }

      // Stops begin from passing end, which substring would reject; trim("-", "-") gives "".
      if (begin >= end) {
        buffer = "";
        break;
      }

      buffer = str.substring(begin, end);
    }

    return buffer;
  }

  /**
   * Trims the string passed in based on on a character array that should be
   * removed from the ends of the string.
   *
   * @param str string that is to be trimmed
   * @param trimTokens that is used to find beginning and ending
   *
   * @return returns the trimmed string
   */

  public static final String trim(String str, char[] trimTokens) {
    if (str == null) {
      return null;
    }

    if (trimTokens == null) {
      return str;
    }

    char[] orig = str.toCharArray();
    int begin = 0;
    int end = 0;

    // begin stops at the first character not in trimTokens, or at the length when every character
    // is one.
    for (begin = 0; begin < orig.length; begin++) {
      if (!CtxArrays.contains(trimTokens, orig[begin])) {
        break;
      }
    }

    // end never drops below begin, so the range cannot invert. An empty string, or one made only
    // of tokens, gives "".
    for (end = orig.length - 1; end > begin; end--) {
      if (!CtxArrays.contains(trimTokens, orig[end])) {
        break;
      }
    }

    return str.substring(begin, end + 1);
  }

  /**
   * Tests that the string is composed of digits in the specified
   * radix [2-36].  If the string is null, will always return false;
   * an empty String returns true.
   *
   * @param str String that may, or may not contain only digits.
   * @param radix Radix for the digits within the String
   * @return True if the string contains only digits in the given radix, false
   * otherwise.
   */
  public static boolean isDigits(String str, int radix) {
    if (str == null) {
      return false;
    }

    for (int i = 0; i < str.length(); ++i) {
      // A radix outside 2 to 36 makes Character.digit return -1, so every non-empty string fails.
      // An empty string passes because the loop never runs.
      if (Character.digit(str.charAt(i), radix) < 0) {
        return false;
      }
    }

    return true;
  }

  /**
   * Tests that the string only contains digits in the specified radix [2-36], and
   * thus can fit within a Java long.
   *
   * If the string is null or an empty String, will always return false.
   *
   * @param str
   * @param radix Radix for the digits within the String
   * @return True if the string contains only digits in the given radix, and
   * fits within a java long.  False otherwise.
   */
  public static boolean isLong(String str, int radix) {
    if (str == null) {
      return false;
    }

    try {
      // parseLong also accepts a leading minus sign. It rejects empty strings and values outside
      // the long range, e.g. "9223372036854775808" in radix 10.
      Long.parseLong(str, radix);
      return true;
    } catch (NumberFormatException nfe) {
      return false;
    }
  }

  /**
   * Checks to see if the string is either == null or == to the empty string ("").
   * <br><br>
   * 0-length checking is done using String.length() and not String.equals("").
   *
   * @param str to check for 0-length
   *
   * @return true if the string is empty
   */
  public static boolean isEmpty(String str) {
    return (str == null) || (str.length() == 0);
  }

  /**
   * Checks to see if the string is either == null, == to the empty string ("") or
   * filled with only spaces ("    ").  Equivalent to 
   * <pre>Strings.isEmpty(str) || str.trim().length() < 1;<pre>
   * 
   * This is a shortcut method to quickly make decisions about whether or not
   * the String field has anything useful in it.
   *
   * @param str to check for 0-length
   *
   * @return true if the string is empty
   */

  public static boolean isEmptyOrWhiteSpace(String str) {
      // String.trim strips every character up to U+0020, so a string of tabs or other control
      // characters also counts as empty.
      return isEmpty(str) || str.trim().length() < 1;
  }
  
  /**
   * Ensures that the string passed in is not null by returning a default value appropriate
   * to the caller in the case of emptiness.
   * This can make logic easier to read if being tested for sections of strings
   * that are expected always based on logic that requires a non empty value.
   *
   * @param str String that is to be made non null
   * @param defaultValue is what should be set if the String field is null
   *
   * @return is a String that should be non null
   */

  public static String ensureNonNull(String str, String defaultValue) {
    // defaultValue is checked before str, so a null default throws even when str is non-null. An
    // empty str is returned as is; only null is replaced.
    if (defaultValue == null) {
      throw new IllegalArgumentException("Cannot supply null as defaultValue");
    }
    
    return (str != null) ? str : defaultValue;
  }

  /**
   * Ensures that the string passed in is not null by returning the empty
   * string in the case of null.
   * <br><br>
   * This can make logic easier to read if being tested for sections of strings
   * that are expected always based on logic that requires a non empty value.
   *
   * @param str String that is to be made non null
   *
   * @return is a String that shouldn't be null
   */

  public static String ensureNonNull(String str) {
    return ensureNonNull(str, ""); // defaults to empty string
  }

  /* Private methods */

  /**
   * Replaces occurrences of the pattern string and has the option
   * to control whether all instances of the pattern string are replaced.
   *
   * @param inputString is the string in which replace is to occur
   * @param replacementPattern is the string in inputString which should be 
   * replaced
   * @param replaceString is the string that replaces the pattern string
   * @param replaceAll whether or not all instances of Pattern occurring in the 
   * given string should be replaced.
   *
   * @return new string with replacement of the pattern string if they existed 
   * in the input. If nothing was replaced then the original string is returned.
   */

  private static final String replace(String inputString, String replacementPattern, 
    String replaceString, boolean replaceAll) {
      
    // When the pattern is absent, the same inputString reference comes back.
    String myString = inputString;
    int pos = 0;
    int idx;

    do {
      idx = myString.indexOf(replacementPattern, pos);
      if (idx >= 0) { //replacementPattern was found and needs to be replaced
        myString = myString.substring(0, idx) + replaceString +
          myString.substring(idx + replacementPattern.length());
        // Searching resumes after the inserted text, so a replacement that contains the pattern is
        // not rescanned: replace("aa", "a", "ab") gives "abab".
        pos = idx + replaceString.length();
      }
      //repeat if we should be replacing all occurrences of replacementPattern 
      //and the last replacement was a success. An empty pattern is replaced once, at the start,
      //since it would match again after every insertion.
    } while (replaceAll && idx >= 0 && replacementPattern.length() > 0);
    
    return myString;
  }

  /**
   * Tests whether the string provided contains only allowed categories of
   * character combinations.
   * 
   * @param str String to be checked.
   * @param letters whether or not letters are meant to be allowed in the 
   * given string.
   * @param digits whether or not digits are meant to be allowed in the given 
   * string.
   * @param specials whether or not ASCII letters are allowed in the given
   * string.
   * @param spcChars String of special characters that are allowed in the 
   * given string.
   * @return true if the str matches the specified allowed categories and false 
   * otherwise
   */

  public static final boolean isValidString(String str, boolean letters,
                                            boolean digits, boolean specials,
                                            String spcChars) {
    if (str == null) { //nothing to do if null
      return true;
    }
    if (spcChars == null) {
      spcChars = "";
    }

    // An empty str passes because the loop never runs.
    boolean succeed = true;
    boolean spcChar = false;
    boolean inChars = false;
    boolean isLetter = false;
    boolean isDigit = false;
    char buffer;

    for (int i = 0; succeed && i < str.length(); i++) {
      spcChar = false;
      buffer = str.charAt(i);
      spcChar = (spcChars.indexOf(buffer) == -1) ? false : true;
      // inChars is true only for ASCII letters, and the specials flag admits only those. The
      // letters flag admits any character Character.isLetter accepts.
      inChars = (buffer >= 'A' && buffer <= 'Z') ||
                (buffer >= 'a' && buffer <= 'z');
      isLetter = Character.isLetter(buffer);
      isDigit = Character.isDigit(buffer);

      succeed = (letters && isLetter) || (digits && isDigit) ||
                (specials && inChars);
      // A character listed in spcChars passes even when no category flag allows it. The loop stops
      // at the first character that fails.
      succeed = succeed ? succeed : spcChar;
    }

    return succeed;
  }

  /**
   * Returns true if the string contains no characters of the specified types
   * 
   * @param str the string to test
   * @param types array of character types to test against 
   *        
   * @return true if the string does not contain any characters of the input type, 
   * otherwise false
   * @see java.lang.Character#getType(char) 
   */
  public static final boolean doesNotHaveCharacterClasses(String str,
      byte[] types) {
    return restrictCharacterClasses(str, types, false, null);
  }
  
  /**
   * Returns true if the string only contains characters of the specified types
   * 
   * @param str the string to test
   * @param types array of character types to test against 
   *        
   * @return true if the string contains only characters of the input type, 
   * otherwise false
   * @see java.lang.Character#getType(char) 
   */
  public static final boolean onlyHasCharacterClasses(String str,
      byte[] types) {
    return restrictCharacterClasses(str, types, true, null);
  }

  // extras holds characters that are treated as matching any of the types
  private static final boolean restrictCharacterClasses(String str,
      byte[] types, boolean allow, String extras) {
    // A null string, or null or empty types, means no restriction and gives true.
    if (str == null || types == null || types.length == 0) {
      return true;
    }

    if (extras == null) {
      extras = "";
    }

    boolean rv = true;
    char buffer;

    for (int i = 0; rv && i < str.length(); i++) {
      buffer = str.charAt(i);
      // In allow mode each character must match some type; in deny mode, matching any type fails.
      // The inner loop stops at the first match, and characters in extras count as a match in
      // either mode.
      rv = !allow;
      
      for (int j = 0; rv == !allow && j < types.length; j++) {
        if (types[j] == Character.getType(buffer) || 
            extras.indexOf(buffer) != -1) {
          
          rv = allow;
        }
      }
    }

    return rv;
  }
  
  /**
   * Replaces unsafe Strings with a safe replacement character.
   * 
   * @param str String to scan for unsafe Strings
   * @param types array of chatacter types to test against
   * @param exceptions array of characters to ignore (to avoid replacing)  
   * @param replacement the char to replace the unsafe Strings with
   * @return String the sanitized String, with all unsafe Strings replaced with the 
   * replacement character.
   * @see java.lang.Character#getType(char) 
   */
  public static String replaceUnsafeCharacters(String str, byte[] types, char[] exceptions, 
      char replacement) {
    if (str == null) {
      return null;
    }
    if (types == null){
      return str;
    }
    
    // Each unsafe char is swapped for exactly one replacement char, so the result keeps the
    // input's length.
    char [] buffer = str.toCharArray();
    
    for (int i = 0; i < buffer.length; i ++) {
      boolean isException = false;
      // Exceptions are checked first, so a char listed there is kept even when its type is listed.
      if (exceptions != null) {
        for (int j = 0; j < exceptions.length; j ++) {
          if (buffer[i] == exceptions[j]) {
            isException = true;
            break;
          }
        }
      }
      
      if (!isException){        
        int test = Character.getType(buffer[i]);
        for (int j = 0; j < types.length; j ++) {
          if (test == types[j]) {
            buffer[i] = replacement;
            break;
          }
        }
      }
    }
    
    return new String(buffer);
}
  
  /** Tests whether or not the given String contains any control characters.
   * 
   * @param str
   * @return boolean | true if the String contains any control characters.
   */
  public static boolean hasControlChars(String str) {
    // A null string reports no control characters, since the helper returns true for null.
    return !doesNotHaveCharacterClasses(str, new byte[] { Character.CONTROL });
  }

  /**
   * Returns a base-64 encoded (so text-friendly) cryptographic hash (MD5) of a string
   *
   * @see java.security.MessageDigest
   * @see java.security.MessageDigest#getInstance(String)
   * @see java.lang.String#getBytes
   * @see java.security.MessageDigest#digest(byte[])
   * @param str non null string
   * @return String, or null if MD5 is not available
   */
  public static String getCryptoHash(String str) {
    MessageDigest md = null;

    try {
      md = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException nsae) {
    }

    if (md != null) {
      // getBytes uses the platform default charset, so non-ASCII text can hash differently on
      // different platforms. A null str throws NullPointerException.
      return new String(CitrixCodec.b64Encode(md.digest( (str.getBytes()))));
    }

    return null;
  }

    /**
     * Compares a String to see if it contains the containee string.
     *
     * @param container
     * @param containee
     *
     * @return true if both are non null and containee is empty or occurs in
     * container
     */
  public static boolean contains(String container, String containee) {
      if(container != null && containee != null) {
          // An empty containee matches any non-null container, including an empty one; a null on
          // either side gives false.
          return containee.equals("") || container.indexOf(containee) != -1;
      }

      return false;
    }
}
