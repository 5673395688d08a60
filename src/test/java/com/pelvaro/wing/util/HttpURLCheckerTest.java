package com.pelvaro.wing.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class HttpURLCheckerTest
{
    private static void good(String url)
    {
        assertTrue(url, HttpURLChecker.isWellFormed(url));
    }

    private static void bad(String url)
    {
        assertFalse(url, HttpURLChecker.isWellFormed(url));
    }

    @Test
    public void absoluteAndRelativeUrlsAreChecked()
    {
        good("https://www.example.com:8443/docs/a%20b.html?q=1&r=/x#top");
        good("docs/index.html?q=1");
        bad("http://exa mple.com/");
        bad("http:///path");
    }

    @Test
    public void ipv4NumbersAreRangeChecked()
    {
        good("http://1.0.255.254/");
        bad("http://0.1.1.1/");
        bad("http://255.1.1.1/");
        bad("http://1.1.1.255/");
        bad("http://1.256.1.1/");
        bad("http://1.2.3/");
    }

    @Test
    public void portMustBeInRangeOrEmpty()
    {
        good("http://host:65535/");
        good("http://host:/");
        bad("http://host:0/");
        bad("http://host:65536/");
        bad("http://host:8o/");
    }

    @Test
    public void userinfoIsChecked()
    {
        good("http://ann:secret@host/");
        bad("http://@host/");
        bad("http://a b@host/");
    }

    @Test
    public void escapesNeedTwoHexDigits()
    {
        good("/a%2Fb");
        bad("/a%2");
        bad("/a%zz");
        bad("/a?q=%");
    }

    @Test
    public void colonOnlyOutsideFirstRelativeSegment()
    {
        bad("a:b/c");
        good("a/b:c");
        good("http://host/a:b");
    }

    @Test
    public void eachModeRefusesTheOtherKind()
    {
        assertTrue(HttpURLChecker.isWellFormedAbsolute("http://host/"));
        assertFalse(HttpURLChecker.isWellFormedAbsolute("/path"));
        assertTrue(HttpURLChecker.isWellFormedRelative("/path"));
        assertFalse(HttpURLChecker.isWellFormedRelative("http://host/"));
    }

    @Test
    public void nullAndEmptyAreRefused()
    {
        bad(null);
        bad("");
    }
}
