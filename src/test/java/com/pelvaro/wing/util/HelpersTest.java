package com.pelvaro.wing.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.Test;

/**
 * Collections, Maps, Sets and Objects.
 */
public class HelpersTest
{
    private final Collection mixed = new ArrayList(Arrays.asList(new Object[] { "s", new Integer(1), new Long(2) }));

    @Test
    public void filterKeepsInstancesInSourceType()
    {
        Collection numbers = Collections.filter(mixed, Number.class);
        assertEquals(ArrayList.class, numbers.getClass());
        assertEquals(Arrays.asList(new Object[] { new Integer(1), new Long(2) }), numbers);
        assertEquals(mixed, Collections.filter(mixed, null));
    }

    @Test
    public void strictFilterWantsExactClass()
    {
        assertTrue(Collections.filter(mixed, Number.class, true).isEmpty());
        assertEquals(Arrays.asList(new Object[] { new Long(2) }), Collections.filter(mixed, Long.class, true));
    }

    @Test
    public void mapStringLookupFallsBackToDefault()
    {
        Map map = new HashMap();
        map.put("s", "text");
        map.put("n", new Integer(1));
        assertEquals("text", Maps.getString(map, "s", "d"));
        assertEquals("d", Maps.getString(map, "n", "d"));
        assertEquals("d", Maps.getString(map, "missing", "d"));
    }

    @Test
    public void mapEqualityIgnoresClassAndHandlesNulls()
    {
        Map a = new HashMap();
        a.put("k", null);
        Map b = new TreeMap();
        b.put("k", null);
        assertTrue(Maps.equals(a, b));
        assertTrue(Maps.equals(null, null));
        assertFalse(Maps.equals(new HashMap(), null));
        assertFalse(Maps.equals(null, new HashMap()));
    }

    @Test
    public void addAllAndNullSafeEquals()
    {
        Set set = new HashSet(Arrays.asList(new String[] { "a" }));
        Sets.addAll(set, Arrays.asList(new String[] { "a", "b" }));
        assertEquals(new HashSet(Arrays.asList(new String[] { "a", "b" })), set);

        assertTrue(Objects.equals(null, null));
        assertFalse(Objects.equals(null, "a"));
        assertFalse(Objects.equals("a", null));
        assertTrue(Objects.equals("a", "a"));
    }
}
