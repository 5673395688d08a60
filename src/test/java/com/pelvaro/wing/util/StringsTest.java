/*
 * Pins down the edge cases of the string helpers: empty fields and empty search tokens,
 * non-overlapping counting, replacements that are not rescanned, UTF-16LE byte conversion, number
 * and character-class checks, and a hash that is Base64 of MD5.
 */
package com.pelvaro.wing.util;

import static org.junit.Assert.*;

import java.security.MessageDigest;
import java.util.Base64;

import org.junit.Test;

public class StringsTest
{
    @Test
    public void splitKeepsEmptiesAndStopsAtLimit()
    {
        assertArrayEquals(new String[] { "a", "", "b", "" }, Strings.split("a,,b,", ','));
        // With a limit of 2, the remainder after the first separator stays whole, commas included.
        assertArrayEquals(new String[] { "a", "b,c" }, Strings.split("a,b,c", ',', 2));
        assertArrayEquals(new String[] { "" }, Strings.split("", ','));
    }

    /**
     * The timeout fails the test instead of hanging if a call keeps looping, for example on an
     * empty token.
     */
    @Test(timeout = 5000)
    public void countIsNotOverlapping()
    {
        // Matches do not overlap: aaaa holds aa at positions 0 and 2 only, so the count is 2, not
        // 3.
        assertEquals(2, Strings.count("aaaa", "aa"));
        assertEquals(0, Strings.count("abc", "x"));
        assertEquals(0, Strings.count("abc", ""));
    }

    @Test(timeout = 5000)
    public void replacementIsNotRescanned()
    {
        // Each a becomes ab, and the inserted text is not searched again, so aa gives abab instead
        // of growing without end.
        assertEquals("abab", Strings.replace("aa", "a", "ab"));
        assertEquals("aba", Strings.replaceFirst("aa", "a", "ab"));
        assertEquals("xyz", Strings.replace("xyz", "q", "r"));
        // An empty search token inserts the replacement once at the front.
        assertEquals("xab", Strings.replace("ab", "", "x"));
    }

    @Test(timeout = 5000)
    public void trimStripsTokensFromBothEnds()
    {
        assertEquals("a", Strings.trim("--a--", "-"));
        assertEquals("", Strings.trim("---", "-"));
        // An empty token leaves the string unchanged.
        assertEquals("-a-", Strings.trim("-a-", ""));
        assertEquals("a-b", Strings.trim(" .a-b. ", new char[] { ' ', '.' }));
        assertEquals("", Strings.trim("..", new char[] { '.' }));
    }

    @Test
    public void utf16LeRoundTrip()
    {
        assertArrayEquals(new byte[] { 0x41, 0, (byte) 0xac, 0x20 }, Strings.toUTF16LEBytes("A\u20ac"));
        // The stray fifth byte does not complete a UTF-16 unit and is expected to be dropped.
        assertEquals("A\u20ac", Strings.fromUTF16LEBytes(new byte[] { 0x41, 0, (byte) 0xac, 0x20, 7 }));
    }

    @Test
    public void digitLongAndEmptyChecks()
    {
        assertTrue(Strings.isDigits("1aF", 16));
        assertFalse(Strings.isDigits("1g", 16));
        assertTrue(Strings.isLong("-9223372036854775808", 10));
        // Long.MIN_VALUE is accepted while one above Long.MAX_VALUE must be rejected, so the check
        // covers overflow.
        assertFalse(Strings.isLong("9223372036854775808", 10));
        assertTrue(Strings.isEmptyOrWhiteSpace(" \t"));
        assertFalse(Strings.isEmptyOrWhiteSpace(" a"));
        assertEquals("", Strings.ensureNonNull(null));
    }

    @Test
    public void characterClassRules()
    {
        assertEquals(2, Strings.indexOfAny("hello", "ol"));
        assertTrue(Strings.isValidString("ab_1", false, true, true, "_"));
        assertFalse(Strings.isValidString("\u00e9", false, false, true, ""));
        assertTrue(Strings.isValidString("\u00e9", true, false, false, ""));
        assertTrue(Strings.onlyHasCharacterClasses("abc", new byte[] { Character.LOWERCASE_LETTER }));
        assertFalse(Strings.onlyHasCharacterClasses("aBc", new byte[] { Character.LOWERCASE_LETTER }));
        assertTrue(Strings.hasControlChars("a\nb"));
        assertFalse(Strings.hasControlChars("ab"));
    }

    @Test
    public void unsafeCharactersAreReplacedButExceptionsKept()
    {
        // The period is OTHER_PUNCTUATION but is listed as an exception, so it is kept while the
        // space and the tab become underscores.
        assertEquals("a_b.c_", Strings.replaceUnsafeCharacters("a b.c\t",
            new byte[] { Character.SPACE_SEPARATOR, Character.CONTROL, Character.OTHER_PUNCTUATION },
            new char[] { '.' }, '_'));
    }

    @Test
    public void cryptoHashIsBase64OfMd5() throws Exception
    {
        String expected = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest("abc".getBytes()));
        assertEquals(expected, Strings.getCryptoHash("abc"));
    }

    @Test
    public void containsNeedsBothSides()
    {
        assertTrue(Strings.contains("abc", "bc"));
        assertTrue(Strings.contains("", ""));
        // Null on either side gives false, not an exception.
        assertFalse(Strings.contains(null, "a"));
        assertFalse(Strings.contains("a", null));
    }
}
