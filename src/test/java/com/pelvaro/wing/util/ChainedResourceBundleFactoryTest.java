package com.pelvaro.wing.util;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

public class ChainedResourceBundleFactoryTest
{
    private ResourceBundleFactory factory(String name)
    {
        return new ClassResourceBundleFactory(getClass(), name);
    }

    private ResourceBundle chained() throws IOException
    {
        return new ChainedResourceBundleFactory(new ResourceBundleFactory[] {
            factory("msgs/m"), null, factory("msgs/extra") }).getResourceBundle(Locale.GERMAN);
    }

    @Test
    public void earlierFactoryWinsAndLaterFillsIn() throws Exception
    {
        ResourceBundle bundle = chained();
        assertEquals("Hello", bundle.getString("greeting"));
        assertEquals("Only here", bundle.getString("extra"));
    }

    @Test
    public void keysOfEveryBundleAreListed() throws Exception
    {
        List keys = Collections.list(chained().getKeys());
        assertTrue(keys.contains("farewell"));
        assertTrue(keys.contains("extra"));
        assertEquals(6, keys.size());
    }

    @Test(expected = IOException.class)
    public void noBundleAtAllThrows() throws Exception
    {
        new ChainedResourceBundleFactory(new ResourceBundleFactory[] { factory("msgs/none") })
            .getResourceBundle(Locale.GERMAN);
    }

    @Test
    public void nullOrEmptyArrayIsRefused()
    {
        try
        {
            new ChainedResourceBundleFactory(null);
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
        try
        {
            new ChainedResourceBundleFactory(new ResourceBundleFactory[0]);
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
    }
}
