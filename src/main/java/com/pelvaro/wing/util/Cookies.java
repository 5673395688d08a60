package com.pelvaro.wing.util;

import com.pelvaro.wing.platform.URLCodec;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Static methods to support parsing and creating cookie values.
 *
 */
public final class Cookies
{
    /**
     * Divider between name/value pairs
     */
    public static final char NVPAIR_DIVIDER = '~';

    /**
     * Divider between key and value
     */
    public static final char NAME_VALUE_DIVIDER = '#';

    /**
     * Divider (old) between name/value pairs
     */    
    private static final char OLD_NVPAIR_DIVIDER = '&';

    /**
     * Divider (old) between key and value
     */        
    private static final char OLD_NAME_VALUE_DIVIDER = '=';

    /**
     * Quote character enclosing a cookie value
     */    
    private static final char QUOTE_CHAR = '"';

    /**
     * Constructor Cookies.
     */
    private Cookies()
    {
    }

    /**
     * Parses a cookie value, returning a Map of key/value pair items found in the value.
     * 
     * @param cookieValue A String representing the value of a cookie to parse
     * @return A Map containing the cookie's value pairs
     */
    public static Map parseCookieValue(String cookieValue)
    {
        Map cookie = new HashMap(10);
        
        // Surrounding quotes are removed only when both are present. A lone quote character is
        // left as is.
        if (cookieValue != null && cookieValue.length() > 1 && cookieValue.charAt(0) == QUOTE_CHAR &&
            cookieValue.charAt(cookieValue.length() - 1) == QUOTE_CHAR)
        {
            cookieValue = cookieValue.substring(1, cookieValue.length() - 1);
        }

        // New format: name#value pairs joined by ~, with names and values URL-decoded afterwards.
        String fields[] = Strings.split(cookieValue, NVPAIR_DIVIDER);
        
        for (int i = 0; i < fields.length; i++)
        {
            String elements[] = Strings.split(fields[i], NAME_VALUE_DIVIDER, 2);

            // Fields without a divider or with an empty name are skipped.
            if (elements.length == 2 && elements[0].length() > 0)
            {
                String key = URLCodec.decodeURL(elements[0]);
                String value = URLCodec.decodeURL(elements[1]);
                cookie.put(key, value);
            }
        }

        // Also accept the old-style cookie delimiters
        parseOldCookieValues(cookieValue, cookie);

        return cookie;
    }
    
    /**
     * Look for the old-style cookie format in given cookie value, adding to results if found.
     * @param cookieValue The cookie value to parse
     * @param items The map receiving the parsed items
     */
    private static void parseOldCookieValues(String cookieValue, Map items)
    {
        // Old format: name=value pairs joined by &. These are read from the same string, after the
        // new format.
        String fields[] = Strings.split(cookieValue, OLD_NVPAIR_DIVIDER);
        
        for (int i = 0; i < fields.length; i++)
        {
            String elements[] = Strings.split(fields[i], OLD_NAME_VALUE_DIVIDER, 2);

            if (elements.length == 2 && elements[0].length() > 0)
            {
                String key = URLCodec.decodeURL(elements[0]);
                
                // Do not stomp items parsed from the new format
                if (!items.containsKey(key))
                {
                    String value = URLCodec.decodeURL(elements[1]);
                    items.put(key, value);
                }
            }
        }
    }
 
    /**
     * Creates a String representing a cookie value with all the name/value pairs in the map.
     * 
     * @param items A Map of items to add to the cookie
     * @return A String representing the constructed cookie value
     */
    public static String createCookieValue(Map items)
    {
    	// Always writes the new format inside quotes. An empty map, or one whose values are all
    	// null, gives just the two quotes.
    	StringBuffer cookieValue = new StringBuffer();
    	boolean first = true;
        cookieValue.append(QUOTE_CHAR);
        
        Iterator entries = items.keySet().iterator();
        while (entries.hasNext())
        {
            // Keys must be Strings, or this cast throws ClassCastException.
            String key = (String) entries.next();
            Object value = items.get(key);
                
            if (value != null)
            {
                // The divider depends on pairs written, not keys seen, so skipped null values
                // leave no stray ~.
                if (!first)
                    cookieValue.append(NVPAIR_DIVIDER);
    
                first = false;               
                cookieValue.append(URLCodec.encodeURL(key));
                cookieValue.append(NAME_VALUE_DIVIDER);
                // Non-string values are written through toString.
                cookieValue.append(URLCodec.encodeURL(value.toString()));
            }
        }

        cookieValue.append(QUOTE_CHAR);
        return(cookieValue.toString());
    }
}
