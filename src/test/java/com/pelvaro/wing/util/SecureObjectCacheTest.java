/*
 * Tests a cache that hands out a string id for each stored object: the id maps back to the same
 * instance, putting the object again returns its existing id, and null is refused.
 */
package com.pelvaro.wing.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class SecureObjectCacheTest
{
    @Test
    public void idGivesObjectBack()
    {
        SecureObjectCache cache = new SecureObjectCache(8);
        Object object = new Object();
        String id = cache.put(object);
        assertSame(object, cache.get(id));
        assertEquals(id, cache.put(object));
    }

    @Test
    public void differentObjectsGetDifferentIdsOfConfiguredWidth()
    {
        SecureObjectCache cache = new SecureObjectCache(8);
        String a = cache.put("a");
        String b = cache.put("b");
        assertFalse(a.equals(b));
        // With a width of 8 the id is expected to be sixteen letters from A to P.
        assertTrue(a, a.matches("[A-P]{16}"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullObjectIsRefused()
    {
        new SecureObjectCache(8).put(null);
    }
}
