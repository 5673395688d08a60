package com.pelvaro.wing.util;

import java.util.Map;

/**
 * Maps provides useful static methods for working with {@link Map} objects.
 *
 * @see Map
 */
public final class Maps {
  /* Constructors */

  private Maps() {
  } //private constructor prevents instantiation

  /* Public methods */

  /**
   * Returns string value for given map key or selected default string value
   * if key isn't available of if object stored for this key isn't string.
   *
   * @param map map object that is to be asked for string value
   * @param key key value that identifies expected string value inside map
   * @param defaultValue default string value returned if expected string
   * value isn't available in map under specified key; if expected value
   * isn't string instance/subclass that defaultValue is returned too;
   * it can be null
   *
   * @return string value found in the map or default value if found value
   * isn't string instance of if the value isn't in the map; possibly null
   */
  public static String getString(Map map, Object key, String defaultValue) {
    // The map must not be null. An absent key, a key mapped to null and a key mapped to a
    // non-String value all yield defaultValue, which may itself be null.
    Object value = map.get(key);

    return (value instanceof String ? (String)value : defaultValue);
  }

  /**
   * Compares two <code>Map</code>s for equality by comparing their entry sets.
   *
   * <p>The returned value corresponds to:
   * <pre><code>
   *    map1.entrySet().equals(map2.entrySet())
   * </code></pre>
   *
   * </p><p><code>null</code> values are supported.</p>
   *
   * @param map1 First <code>Map</code>, may be <code>null</code>.
   * @param map2 Second <code>Map</code>, may be <code>null</code>.
   *
   * @return true if <code>Map</code>s are equal.
   *
   * @see java.util.Map#equals(Object)
   */
	public static boolean equals(Map map1, Map map2) {
    // Two null maps count as equal, but null against any map, even an empty one, does not.
    if (map1 == null) {
      return (map2 == null);
    }

    if (map2 == null) {
      return false;
    }
    
    // Entry sets match when they hold the same keys paired with equal values, so maps of different
    // implementation classes or iteration order still compare equal.
    return map1.entrySet().equals(map2.entrySet());
	}
}
