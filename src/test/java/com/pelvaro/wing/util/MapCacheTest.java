/*
 * Checks a map-backed cache whose entries are stored under a key together with a tag. A get
 * returns the value only when both the key and the tag match the last put for that key, and a null
 * map is refused at construction.
 */
package com.pelvaro.wing.util;

import static org.junit.Assert.*;

import java.util.HashMap;

import org.junit.Test;

public class MapCacheTest
{
    private Cache newCache()
    {
        // Each test gets its own HashMap, so no entries carry over between tests.
        return Caches.synchronizedCache(new MapCache(new HashMap()));
    }

    @Test
    public void valueComesBackForItsKeyAndTag()
    {
        Cache cache = newCache();
        cache.put("v1", "key", "value");
        assertEquals("value", cache.get("v1", "key"));
    }

    @Test
    public void otherOrMissingTagGivesNull()
    {
        Cache cache = newCache();
        cache.put("v1", "key", "value");
        assertNull(cache.get("v2", "key"));
        // A null tag does not match a stored non-null tag.
        assertNull(cache.get(null, "key"));
        assertNull(cache.get("v1", "other"));
    }

    @Test
    public void valueStoredWithoutTagComesBackForNullTagOnly()
    {
        Cache cache = newCache();
        cache.put(null, "key", "value");
        assertEquals("value", cache.get(null, "key"));
        assertNull(cache.get("v1", "key"));
    }

    @Test
    public void laterPutReplacesValueAndTag()
    {
        Cache cache = newCache();
        cache.put("v1", "key", "old");
        cache.put("v2", "key", "new");
        assertNull(cache.get("v1", "key"));
        assertEquals("new", cache.get("v2", "key"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullMapIsRefused()
    {
        new MapCache(null);
    }
}
