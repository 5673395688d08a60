package com.pelvaro.wing.util;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CookiesTest
{
    @Test
    public void valueSurvivesCreateAndParse()
    {
        Map items = new HashMap();
        items.put("name ~#", "a&b=c \"d\"");
        items.put("id", "42");
        assertEquals(items, Cookies.parseCookieValue(Cookies.createCookieValue(items)));
    }

    @Test
    public void nullValuesAreLeftOutWhenCreating()
    {
        Map items = new HashMap();
        items.put("a", null);
        items.put("b", "1");
        assertEquals("\"b#1\"", Cookies.createCookieValue(items));
    }

    @Test
    public void quotesAreStrippedAndOldFormatIsRead()
    {
        Map parsed = Cookies.parseCookieValue("\"a=1&b=x%20y\"");
        assertEquals("1", parsed.get("a"));
        assertEquals("x y", parsed.get("b"));
        assertEquals(2, parsed.size());
    }

    @Test
    public void oldFormatPairDoesNotOverwriteNewOne()
    {
        assertEquals("new", Cookies.parseCookieValue("k#new~x=1&k=old").get("k"));
    }

    @Test
    public void fieldsWithoutDividerOrNameAreSkipped()
    {
        Map parsed = Cookies.parseCookieValue("#v~novalue~a#1");
        assertEquals(1, parsed.size());
        assertEquals("1", parsed.get("a"));
    }
}
