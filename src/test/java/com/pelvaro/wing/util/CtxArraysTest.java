package com.pelvaro.wing.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class CtxArraysTest
{
    @Test
    public void equalsComparesElementsAndNulls()
    {
        assertTrue(CtxArrays.equals(new Object[] { "a", null }, new Object[] { "a", null }));
        assertFalse(CtxArrays.equals(new Object[] { "a" }, new Object[] { "a", "b" }));
        assertFalse(CtxArrays.equals((Object[]) null, new Object[0]));
        assertTrue(CtxArrays.equals(new byte[] { 1, 2 }, new byte[] { 1, 2 }));
        assertFalse(CtxArrays.equals(new char[] { 'a' }, new char[] { 'b' }));
    }

    @Test
    public void chunkFillsAllButLastSubArray()
    {
        String[][] chunks = CtxArrays.chunk(new String[] { "1", "2", "3", "4", "5", "6", "7" }, 3);
        assertEquals(3, chunks.length);
        assertArrayEquals(new String[] { "4", "5", "6" }, chunks[1]);
        assertArrayEquals(new String[] { "7" }, chunks[2]);
        assertNull(CtxArrays.chunk(null, 1));
    }

    @Test(expected = IllegalArgumentException.class)
    public void chunkSizeMustBePositive()
    {
        CtxArrays.chunk(null, 0);
    }

    @Test
    public void containsFindsMembers()
    {
        assertTrue(CtxArrays.contains(new Object[] { "a", null }, null));
        assertFalse(CtxArrays.contains((Object[]) null, "a"));
        assertTrue(CtxArrays.contains(new char[] { 'x', 'y' }, 'y'));
    }

    @Test
    public void equalSetsIgnoreOrderAndDuplicates()
    {
        assertTrue(CtxArrays.areEqualSets(new Object[] { "a", "a", "b" }, new Object[] { "b", "a" }));
        assertFalse(CtxArrays.areEqualSets(new Object[] { "a" }, new Object[] { "b" }));
        assertFalse(CtxArrays.areEqualSets(null, new Object[0]));
        assertTrue(CtxArrays.areEqualSets(null, null));
    }
}
