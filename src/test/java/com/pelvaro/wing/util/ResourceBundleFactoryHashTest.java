/*
 * Tests the digest of a locale's resource bundle. The expected value is the crypto hash of each
 * key followed by its value, equal bundles give equal digests, and a missing bundle gives null. A
 * handler built with true keeps its first digest after the bundle changes.
 */
package com.pelvaro.wing.util;

import static org.junit.Assert.*;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

public class ResourceBundleFactoryHashTest
{
    /** A factory whose single value can be changed between calls. */
    private static class ChangingFactory extends ResourceBundleFactory
    {
        String value = "v";

        ChangingFactory()
        {
            super(false);
        }

        public ResourceBundle getResourceBundle(Locale locale)
        {
            // The field is copied into a local at each call, so every bundle keeps the value
            // current at that moment and a later change shows only in later bundles.
            final String current = value;
            return new ListResourceBundle()
            {
                protected Object[][] getContents()
                {
                    return new Object[][] { { "k", current } };
                }
            };
        }
    }

    @Test
    public void hashIsCryptoHashOfKeysAndValues() throws Exception
    {
        ResourceBundleFactory factory = new ClassResourceBundleFactory(getClass(), "msgs/one");
        // The one-entry bundle with key k and value v should hash as the string "kv".
        assertEquals(Strings.getCryptoHash("kv"), factory.getResourceBundleCryptoHash(Locale.GERMAN));
    }

    @Test
    public void equalBundlesHashAlikeAndChangedValueDiffers() throws Exception
    {
        ResourceBundleFactory a = new ClassResourceBundleFactory(getClass(), "msgs/one");
        ResourceBundleFactory b = new ClassResourceBundleFactory(getClass(), "msgs/one");
        assertEquals(a.getResourceBundleCryptoHash(Locale.GERMAN), b.getResourceBundleCryptoHash(Locale.GERMAN));
        // German and French lookups are expected to hash differently, so the two locales resolve
        // to different bundle contents.
        assertFalse(a.getResourceBundleCryptoHash(Locale.GERMAN).equals(a.getResourceBundleCryptoHash(Locale.FRENCH)));
    }

    @Test
    public void cachingHandlerKeepsHashWhileOtherRecomputes() throws Exception
    {
        ChangingFactory factory = new ChangingFactory();
        ResourceBundleFactoryHashHandler cached = new ResourceBundleFactoryHashHandler(factory, true);
        String first = cached.getHash(Locale.GERMAN);

        factory.value = "w";
        assertEquals(first, cached.getHash(Locale.GERMAN));
        assertEquals(Strings.getCryptoHash("kw"), factory.getResourceBundleCryptoHash(Locale.GERMAN));
    }

    @Test
    public void noBundleGivesNullHash() throws Exception
    {
        assertNull(new ClassResourceBundleFactory(getClass(), "msgs/none").getResourceBundleCryptoHash(Locale.GERMAN));
    }
}
