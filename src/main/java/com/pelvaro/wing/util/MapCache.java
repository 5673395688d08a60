package com.pelvaro.wing.util;

import java.util.Map;

/**
 * A simple map backed cache.
 */

public final class MapCache implements Cache {

    /**
     * Internal map.
     */
    private Map map = null;

    /**
     * Create a cache backed by the specified Map.
     * 
     * @param theMap
     *            the Map to backup the cache. The map is cleared.
     * @throws IllegalArgumentException
     *             if the provided map is null.
     */
    public MapCache(Map theMap) {
        if (theMap == null)
            throw new IllegalArgumentException("Map must be non-null");

        // The caller's map is cleared and then used directly, so changes made through either
        // reference are shared.
        theMap.clear();

        map = theMap;
    }

    public void put(Object validityTag, Object key, Object value) {
        // A later put for the same key replaces both the value and its tag.
        map.put(key, new Entry(validityTag, value));
    }

    public Object get(Object validityTag, Object key) {
        // A stored tag that differs from the requested one yields null, just as a missing key
        // does.
        Entry entry = (Entry) map.get(key);
        if (entry != null) {
            if (validityTag == null) {
                /*
                 * Without a validity tag, only entries stored without a tag
                 * match.
                 */
                return entry.getValidityTag() == null ? entry.getData() : null;
            } else {
                /*
                 * The user is asking for a specific version.
                 */
                return validityTag.equals(entry.getValidityTag()) ? entry
                        .getData() : null;
            }
        }
        return null;
    }

}
