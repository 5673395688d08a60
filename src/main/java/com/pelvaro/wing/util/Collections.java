package com.pelvaro.wing.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * Class Collections.
 */
public class Collections
{
    /**
     * Constructor Collections.
     */
    private Collections()
    {
    }

    /**
     * Return a new collection of the same type as the source whose contents are filtered to only
     * those objects in the source Collection that are instances of the given class.
     *
     * @param source The source collection to filter
     * @param clazz The type constraint for elements that pass the filter; <code>null</code>
     *            accepts all elements.
     * @return A new Collection instance of the same type as source containing those elements whose
     *         type cleared the filter, or <code>null</code> if the collection could not be created.
     */
    public static Collection filter(final Collection source, final Class clazz)
    {
        // Accepts subclasses as well as the exact class.
        return filter(source, clazz, false);
    }

    /**
     * Return a new collection of the same type as the source whose contents are filtered to only
     * those objects in the source Collection that match the given class.
     *
     * @param source The source collection to filter
     * @param clazz The type constraint for elements that pass the filter; <code>null</code>
     *            accepts all elements.
     * @param strict If <code>true</code>, return only elements that are of the exact class type submitted; if <code>false</code>, any elements that are instances of the class or subclass type match.
     * @return A new Collection instance of the same type as source containing those elements whose
     *         type cleared the filter, or <code>null</code> if the collection could not be created.
     */
    public static Collection filter(final Collection source, final Class clazz, final boolean strict)
    {
        Collection result = null;
        
        try
        {
            Class runtime = source.getClass();
            // The result has the source's runtime class, so that class needs an accessible
            // no-argument constructor. Otherwise null is returned.
            result = (Collection) runtime.newInstance();

            Iterator iter = source.iterator();            
            while (iter.hasNext())
            {
                Object item = iter.next();
                // A null clazz keeps every element, nulls included.
                if (clazz == null || isInstanceOf(item, clazz, strict))
                    result.add(item);
            }
            
            return result;
        }
        catch (Exception e)
        {
            // Any exception returns what was built so far. That is null if creation failed,
            // otherwise the elements added before the failure.
            return result;
        }
    }

    /**
     * Returns true if the supplied object is an instance of the class or subclass named, or simply an instance of the exact named class if <code>strict</code> parameter is set to true.
     * 
     * @param item Object to test.
     * @param clazz Class type for filter.
     * @param strict If true, only match on the exact class type; do not permit subclass match.
     * @return <code>true</code> if the item matches the class.
     */
    private static boolean isInstanceOf(Object item, Class clazz, boolean strict)
    {
        boolean result = false;
        
        // Strict matching compares exact classes, so a subclass instance and null are rejected.
        if (strict)
            result = item != null && item.getClass().equals(clazz);

        else
            result = clazz.isInstance(item);
        
        return result;
    }
}
