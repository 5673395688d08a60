/*
 * Maps four encoding names, matched in any letter case, to IANA charset names or Java encoding
 * names, throwing UnsupportedEncodingException for every other name; both methods share the same
 * four-way test and differ only in which constant set they return.
 */
package com.pelvaro.wing.util;

import java.io.UnsupportedEncodingException;

/**
 * Converts ICA encoding names to their IANA and Java equivalents.
 */
public final class EncodingNameConverter
{
    public static final String ICA_ENC_ISO8859_1 = "ISO8859_1";
    public static final String ICA_ENC_UTF8 = "UTF8";
    public static final String ICA_ENC_SJIS = "SJIS";
    /**
     * This name is spelled the same in the IANA set, so ICAtoIANA hands it back unchanged; only
     * the Java set writes it with an underscore.
     */
    public static final String ICA_ENC_EUCJP = "EUC-JP";

    public static final String IANA_ENC_ISO8859_1 = "ISO-8859-1";
    public static final String IANA_ENC_UTF8 = "UTF-8";
    public static final String IANA_ENC_SJIS = "Shift_JIS";
    public static final String IANA_ENC_EUCJP = "EUC-JP";

    /**
     * The Java names equal the ICA names for UTF8 and SJIS, and equal the IANA name for
     * ISO-8859-1.
     */
    public static final String JAVA_ENC_ISO8859_1 = "ISO-8859-1";
    public static final String JAVA_ENC_UTF8 = "UTF8";
    public static final String JAVA_ENC_SJIS = "SJIS";
    public static final String JAVA_ENC_EUCJP = "EUC_JP";

    private EncodingNameConverter()
    {
    }

    public static String ICAtoIANA(String icaName)
        throws UnsupportedEncodingException
    {
        String result = null;
        // Upper-casing lets any letter case match the upper-case constants, for example "sjis"
        // becomes "SJIS" and yields "Shift_JIS"; a null name throws NullPointerException here.
        String iName = icaName.toUpperCase();
        if (iName.equals(ICA_ENC_UTF8))
        {
            result = IANA_ENC_UTF8;
        }
        else if (iName.equals(ICA_ENC_ISO8859_1))
        {
            result = IANA_ENC_ISO8859_1;
        }
        else if (iName.equals(ICA_ENC_EUCJP))
        {
            result = IANA_ENC_EUCJP;
        }
        else if (iName.equals(ICA_ENC_SJIS))
        {
            result = IANA_ENC_SJIS;
        }
        else
        {
            // The message quotes the caller's original spelling, not the upper-cased form.
            throw new UnsupportedEncodingException("'" + icaName + "' is unknown ICA encoding");
        }
        return result;
    }

    public static String ICAtoJava(String icaName)
        throws UnsupportedEncodingException
    {
        String result = null;
        // Same matching as ICAtoIANA, for example "euc-jp" becomes "EUC-JP" and returns "EUC_JP".
        String iName = icaName.toUpperCase();
        if (iName.equals(ICA_ENC_UTF8))
        {
            result = JAVA_ENC_UTF8;
        }
        else if (iName.equals(ICA_ENC_ISO8859_1))
        {
            result = JAVA_ENC_ISO8859_1;
        }
        else if (iName.equals(ICA_ENC_EUCJP))
        {
            result = JAVA_ENC_EUCJP;
        }
        else if (iName.equals(ICA_ENC_SJIS))
        {
            result = JAVA_ENC_SJIS;
        }
        else
        {
            throw new UnsupportedEncodingException("'" + icaName + "' is unknown ICA encoding");
        }

        return result;
    }
}
