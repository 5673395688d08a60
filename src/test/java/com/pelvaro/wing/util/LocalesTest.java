package com.pelvaro.wing.util;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

public class LocalesTest
{
    @Test
    public void parsesAndPrintsLocale()
    {
        Locale locale = Locales.fromString("EN_us");
        assertEquals(Locale.US, locale);
        assertEquals("en_US", Locales.toString(locale));
    }

    @Test
    public void encodingAndModifierAreCutOff()
    {
        assertEquals(Locale.US, Locales.fromString("en_US.UTF-8"));
        assertEquals(Locale.GERMANY, Locales.fromString("de_DE@euro"));
        assertEquals(new Locale("fr", "CH"), Locales.fromString("fr_CH@collation=phone.book"));
    }

    @Test
    public void threeTokensMakeVariant()
    {
        assertEquals(new Locale("es", "ES", "TRAD_1"), Locales.fromString("es_es_trad_1"));
    }

    @Test
    public void invalidCharactersGiveNull()
    {
        assertNull(Locales.fromString("e1_US"));
        assertNull(Locales.fromString("en_U$"));
        assertNull(Locales.fromString(""));
    }

    @Test
    public void toStringUsesGivenSeparatorAndLeavesOutEmptyFields()
    {
        assertEquals("en-US", Locales.toString(Locale.US, '-'));
        assertEquals("hu", Locales.toString(new Locale("hu")));
        assertEquals(Locale.US, Locales.fromString("en-US", '-'));
    }
}
