package com.pelvaro.wing.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

public class ClassResourceBundleFactoryTest
{
    private final ResourceBundleFactory factory = new ClassResourceBundleFactory(getClass(), "msgs/m");

    @Test
    public void layersBaseLanguageAndCountryFiles() throws Exception
    {
        ResourceBundle bundle = factory.getResourceBundle(Locale.CANADA_FRENCH);
        assertEquals("Bye", bundle.getString("farewell"));
        assertEquals("Bonjour", bundle.getString("greeting"));
        assertEquals("couleur CA", bundle.getString("color"));
    }

    @Test
    public void localeWithoutOwnFilesGetsBase() throws Exception
    {
        assertEquals("Hello", factory.getResourceBundle(Locale.GERMANY).getString("greeting"));
    }

    @Test
    public void noFileAtAllGivesNull() throws Exception
    {
        assertNull(new ClassResourceBundleFactory(getClass(), "msgs/none").getResourceBundle(Locale.FRANCE));
    }

    @Test
    public void serializedFactoryLoadsSameBundle() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(factory);
        out.close();
        ResourceBundleFactory read = (ResourceBundleFactory) new ObjectInputStream(
            new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals("couleur CA", read.getResourceBundle(Locale.CANADA_FRENCH).getString("color"));
        assertEquals(factory.getResourceBundleCryptoHash(Locale.FRENCH), read.getResourceBundleCryptoHash(Locale.FRENCH));
    }
}
