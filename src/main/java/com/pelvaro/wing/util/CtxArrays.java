package com.pelvaro.wing.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Miscellaneous array functionality.
 *
 */
public final class CtxArrays
{
    /**
     * Constructor is private.
     */
    private CtxArrays()
    {
    }

    /**
     * Compares two arrays for element value equality.  Two arrays are considered
     * equal if there is element-for-element value equality.
     *
     * @param a1 One array to compare
     * @param a2 Another array to compare
     * @return true if the arrays are the same length and there is element-for-element
     * value equality.
     */
    public static boolean equals(final Object[] a1, final Object[] a2)
    {
    	// Two nulls are equal. A null and a non-null array never are.
    	if (a1 == null && a2 == null)
    		return true;
    	
    	if (a1 == null && a2 != null)
    		return false;
    	
    	if (a1 != null && a2 == null)
    		return false;
    	
    	
    	// Both arrays are non-null from here.
    	if (a1.length != a2.length)
    		return false;
    	
    	for (int i = 0; i < a1.length; i++)
    	{
    		if (!Objects.equals(a1[i], a2[i]))
    			return false;
    	}    	
    	
    	return true;
    }
    
    /**
     * Compares two arrays for element value equality.  Two arrays are considered
     * equal if there is element-for-element value equality.
     *
     * @param a1 One array to compare
     * @param a2 Another array to compare
     * @return true if the arrays are the same length and there is element-for-element
     * value equality.
     */
    public static boolean equals(final byte[] a1, final byte[] a2)
    {
    	// Same null and length rules as the Object version, comparing bytes by value.
    	if (a1 == null && a2 == null)
    		return true;
    	
    	if (a1 == null && a2 != null)
    		return false;
    	
    	if (a1 != null && a2 == null)
    		return false;
    	
    	
    	if (a1.length != a2.length)
    		return false;
    	
    	for (int i = 0; i < a1.length; i++)
    	{
    		if (a1[i] != a2[i])
    			return false;
    	}    	
    	
    	return true;
    }
    
    /**
     * Compares two arrays for element value equality.  Two arrays are considered
     * equal if there is element-for-element value equality.
     *
     * @param a1 One array to compare
     * @param a2 Another array to compare
     * @return true if the arrays are the same length and there is element-for-element
     * value equality.
     */
    public static boolean equals(final char[] a1, final char[] a2)
    {
    	// Same null and length rules as the Object version, comparing chars by value.
    	if (a1 == null && a2 == null)
    		return true;
    	
    	if (a1 == null && a2 != null)
    		return false;
    	
    	if (a1 != null && a2 == null)
    		return false;
    	
    	
    	if (a1.length != a2.length)
    		return false;
    	
    	for (int i = 0; i < a1.length; i++)
    	{
    		if (a1[i] != a2[i])
    			return false;
    	}    	
    	
    	return true;
    }

    /**
     * Given a String array, pack the strings into a 2-d array with each
     * sub array containing maximum the number of elements specified.
     *  
     * @param strings Strings to pack; if <code>null</code>, result will be <code>null</code>.
     * @param elements Number of elements each sub-array can have; must be greater
     * than zero.
     * @return A 2-d array of strings with each sub-array containing the number of
     * elements specified maximum.
     */
    public static String [][] chunk(final String [] strings, final int elements)
    {
        // The size is checked first, so a bad size throws even when strings is null.
        if (elements <= 0)
            throw new IllegalArgumentException("chunk size must be greater than zero");
        
        if (strings == null)
            return null;
        
        // Ceiling division: 7 strings in chunks of 3 gives 3 sub-arrays. An empty input gives
        // none.
        int size = (strings.length + (elements - 1)) / elements;
        String results[][] = new String[size][];
        for (int i = 0; i < size; i++)
        {
            // Only the last sub-array can be short. In the example it holds min(7 - 6, 3) = 1
            // string.
            int iElements = Math.min(strings.length - (i * elements), elements);
            results[i] = new String[iElements];
            
            for (int j = 0; j < iElements; j++)
            {
                // The same String references are stored, and the input array is not altered.
                results[i][j] = strings[(i * elements) + j];
            }
        }
        
        return results;
    }
    
    /**
     * Test for membership in an array of objects.
     * 
     * @param objects The array to be searched
     * @param key The key to be found in the array
     * @return <code>true</code> if key is present in the array, <code>false</code> otherwise.
     */
    public static boolean contains(final Object [] objects, final Object key)
    {
        boolean result = false;
        
        // A null array contains nothing, so the result is false.
        if (objects != null)
        {
            for (int i = 0; i < objects.length; i++)
            {
                if (Objects.equals(key, objects[i]))
                {
                    result = true;
                    // Stops at the first match.
                    break;
                }
            }
        }
        
        return result;
    }    
    /**
     * Test for membership in an array of chars.
     * 
     * @param chars The array to be searched
     * @param key The key to be found in the array
     * @return <code>true</code> if key is present in the array, <code>false</code> otherwise.
     */
    public static boolean contains(final char [] chars, final char key)
    {
        boolean result = false;
        
        // A null array contains nothing, so the result is false.
        if (chars != null)
        {
            for (int i = 0; i < chars.length; i++)
            {
                if (key == chars[i])
                {
                    result = true;
                    break;
                }
            }
        }
        
        return result;
    }    
    
    /**
     * Returns <code>true</code> if two Object arrays contain equal sets; that is, that
     * regardless of order or length, the arrays have the same content.
     * 
     * <p>This method is null-safe and will consider two arrays that are both <code>null</code> as equal.
     * 
     * @param s1 One array to compare
     * @param s2 Another array to compare
     * @return <code>true</code> if they are equivalent sets.
     */
    public static boolean areEqualSets(final Object [] s1, final Object [] s2)
    {
        // Handle some common conditions here, then fall through
        if (s1 == null || s2 == null)
            return s1 == s2;
        
        else
        {
            // Order and duplicates are ignored: {a, a, b} and {b, a} are equal sets, as are two
            // empty arrays. Elements need consistent equals and hashCode.
            Set s1Set = new HashSet(Arrays.asList(s1));
            Set s2Set = new HashSet(Arrays.asList(s2));
            
            return s1Set.equals(s2Set);
        }
    }    
    
}
