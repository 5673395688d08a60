package com.pelvaro.wing.util;

import static org.junit.Assert.*;

import java.io.UnsupportedEncodingException;

import org.junit.Test;

public class EncodingNameConverterTest
{
    @Test
    public void icaNamesBecomeIanaAndJavaNames() throws Exception
    {
        assertEquals("UTF-8", EncodingNameConverter.ICAtoIANA("utf8"));
        assertEquals("UTF8", EncodingNameConverter.ICAtoJava("utf8"));
        assertEquals("ISO-8859-1", EncodingNameConverter.ICAtoIANA("ISO8859_1"));
        assertEquals("Shift_JIS", EncodingNameConverter.ICAtoIANA("SJIS"));
        assertEquals("SJIS", EncodingNameConverter.ICAtoJava("sjis"));
        assertEquals("EUC-JP", EncodingNameConverter.ICAtoIANA("euc-jp"));
        assertEquals("EUC_JP", EncodingNameConverter.ICAtoJava("EUC-JP"));
    }

    @Test
    public void unknownNameThrows()
    {
        try
        {
            EncodingNameConverter.ICAtoIANA("latin9");
            fail();
        }
        catch (UnsupportedEncodingException expected)
        {
        }
        try
        {
            EncodingNameConverter.ICAtoJava("latin9");
            fail();
        }
        catch (UnsupportedEncodingException expected)
        {
        }
    }
}
