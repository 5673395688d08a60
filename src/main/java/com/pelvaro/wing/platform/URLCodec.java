package com.pelvaro.wing.platform;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL form encoding and decoding of strings in UTF-8.
 */
public final class URLCodec
{
    private static final String ENCODING = "UTF-8";

    private URLCodec()
    {
    }

    /**
     * Encodes a string in URL form encoding.
     *
     * @param str the string to encode
     * @return the encoded string
     */
    public static String encodeURL(String str)
    {
        try
        {
            return URLEncoder.encode(str, ENCODING);
        }
        catch (UnsupportedEncodingException ueE)
        {
            // Every Java platform supports UTF-8.
            throw new IllegalStateException(ueE.toString());
        }
    }

    /**
     * Decodes a string in URL form encoding.
     *
     * @param str the string to decode
     * @return the decoded string
     */
    public static String decodeURL(String str)
    {
        try
        {
            return URLDecoder.decode(str, ENCODING);
        }
        catch (UnsupportedEncodingException ueE)
        {
            throw new IllegalStateException(ueE.toString());
        }
    }
}
