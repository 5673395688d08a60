package com.pelvaro.wing.util;

import static org.junit.Assert.*;

import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.Test;

public class LocalizableStringTest
{
    private final ResourceBundleFactory factory = new ClassResourceBundleFactory(getClass(), "msgs/m");

    @Test
    public void plainTextWithAndWithoutArguments()
    {
        assertEquals("Total {0}", new LocalizableString("Total {0}").toString(Locale.ENGLISH));
        assertEquals("Total 3 of 4", new LocalizableString("Total {0} of {1}", "3", "4").toString(Locale.ENGLISH));
    }

    @Test
    public void keyIsLookedUpPerLocale()
    {
        LocalizableString s = new LocalizableString(factory, "welcome", "Ann");
        assertEquals("Welcome Ann", s.toString(Locale.GERMAN));
        assertEquals("Bienvenue Ann", s.toString(Locale.FRENCH));
    }

    @Test
    public void nestedArgumentIsResolvedInSameLocale()
    {
        LocalizableString inner = new LocalizableString(factory, "greeting");
        assertEquals("Bienvenue Bonjour", new LocalizableString(factory, "welcome", inner).toString(Locale.FRENCH));
    }

    @Test
    public void malformedPatternIsGivenBackAsItIs()
    {
        assertEquals("Total {0", new LocalizableString("Total {0", "3").toString(Locale.ENGLISH));
    }

    @Test(expected = MissingResourceException.class)
    public void missingKeyThrows()
    {
        new LocalizableString(factory, "nothing").toString(Locale.GERMAN);
    }
}
