package com.pelvaro.wing.util;

import java.util.StringTokenizer;

/**
 * Checks the well-formedness of http and https URLs.
 * <p>
 * Absolute URLs are of the form
 * http[s]://[userinfo@]host[:port][/path][?query][#fragment] and relative
 * URLs are of the form [path][?query][#fragment].
 * <p>
 * A host made only of digits and dots must be an IPv4 address whose first
 * and last numbers are within 1-254 and whose other numbers are within 0-255.
 * Other hosts may contain unreserved, sub-delimiter and escaped characters.
 * A port, if not empty, must be within 1-65535. An absolute URL's path must
 * begin with a '/'. An escape is a '%' followed by two hexadecimal digits.
 */
public final class HttpURLChecker {
    // parsing modes
    // ABSOLUTE can only parse absolute URLs
    // RELATIVE can only parse relative URLs
    // ANY can parse both
    private static final int ABSOLUTE = 0, RELATIVE = 1, ANY = 2;

    /**
     * HEX_STR lists only the letter hex digits. The decimal digits come from DIGIT_BIT through
     * HEX_SET.
     */
    private static final String ESCAPE_STR = "%", HEX_STR = "abcdefABCDEF";
    /**
     * An escape spans three characters: '%' and two hex digits, as in "%2F".
     */
    private static final int ESCAPE_LENGTH = 3;
    private static final String
        HTTP_SCHEME = "http://", HTTPS_SCHEME = "https://", 
        USER_SEPARATOR = "@", PORT_SEPARATOR = ":", DOMAIN_SEPARATOR = ".", 
        IP_SEPARATOR = ".", PATH_SEPARATOR = "/", QUERY_SEPARATOR = "?",
        FRAGMENT_SEPARATOR = "#";
    /**
     * The first and last IPv4 numbers use the 1-254 range and the middle two use 0-255. Ports use
     * 1-65535.
     */
    private static final int IP_MIN = 0, IP_MIN_START_END = 1,
        IP_MAX_START_END = 254, IP_MAX = 255,
        PORT_MIN = 1, PORT_MAX = 65535;

    // The following sets define the lexical character sets used in the URL.
    private static final String LOWALPHA_STR = "abcdefghijkllmnopqrstuvwxyz",
        UPALPHA_STR = "ABCDEFGHIJKLLMNOPQRSTUVWXYZ",
        DIGIT_STR = "0123456789",
        UNRESERVED_STR = "-._~",
        SUBDELIM_STR = "!$&'()*+,;=",
        COLON_STR = ":",
        IPSEP_STR = ".",
        PATHSEP_STR = "/",
        AT_STR = "@",
        QUESTION_STR = "?";

    // The following bits classify URL characters.
    private static final int LOWALPHA_BIT = 0x1,
                             UPALPHA_BIT = 0x2,
                             DIGIT_BIT = 0x4,
                             UNRESERVED_BIT = 0x8,
                             SUBDELIM_BIT = 0x10,
                             COLON_BIT = 0x20,
                             ESCAPE_BIT = 0x40,
                             HEX_BIT = 0x80,
                             IPSEP_BIT = 0x100,
                             PATHSEP_BIT = 0x200,
                             AT_BIT = 0x400,
                             QUESTION_BIT = 0x800;

    // The following are unions of the bitmaps, namely for ease of classification
    // when characters are categorized in multiple ways.
    private static final int HEX_SET = HEX_BIT | DIGIT_BIT;
    private static final int ALPHA_SET = LOWALPHA_BIT | UPALPHA_BIT;
    private static final int ALPHANUM_SET = ALPHA_SET | DIGIT_BIT;
    private static final int UNRESERVED_SET = ALPHANUM_SET | UNRESERVED_BIT;
    private static final int USERINFO_SET = UNRESERVED_SET | SUBDELIM_BIT | COLON_BIT;
    private static final int HOST_SET = UNRESERVED_SET | SUBDELIM_BIT;
    /**
     * Absolute path segments may hold ':'. In a relative path only segments after the first may,
     * so "a:b" is not read as a scheme. Neither path set holds '/', because segments are split on
     * it before checking.
     */
    private static final int PATH_SET = AT_BIT | UNRESERVED_SET | SUBDELIM_BIT | COLON_BIT;
    /**
     * Same as PATH_SET without ':'. It is used only for the first segment of a relative path.
     */
    private static final int RELPATH_SET = AT_BIT | UNRESERVED_SET | SUBDELIM_BIT;
    /**
     * Used for queries and fragments. '#' is not in it, so a second '#' inside a fragment fails.
     */
    private static final int QUERY_SET = QUESTION_BIT | PATHSEP_BIT | AT_BIT | UNRESERVED_SET | SUBDELIM_BIT | COLON_BIT;

    // Maps each ASCII character to the bits of the classes it belongs to.
    private static final char[] charMap = new char[128];
    /**
     * Bits are ORed in, so one character can belong to several classes. For example, 'a' gets
     * LOWALPHA_BIT and HEX_BIT, and '.' gets UNRESERVED_BIT and IPSEP_BIT. A char holds 16 bits,
     * which is enough for the 12 class bits.
     */
    static 
    {
        loadMap (charMap, LOWALPHA_STR, LOWALPHA_BIT);
        loadMap (charMap, UPALPHA_STR, UPALPHA_BIT);
        loadMap (charMap, DIGIT_STR, DIGIT_BIT);
        loadMap (charMap, UNRESERVED_STR, UNRESERVED_BIT);
        loadMap (charMap, SUBDELIM_STR, SUBDELIM_BIT);
        loadMap (charMap, COLON_STR, COLON_BIT);
        loadMap (charMap, ESCAPE_STR, ESCAPE_BIT);
        loadMap (charMap, HEX_STR, HEX_BIT);
        loadMap (charMap, IPSEP_STR, IPSEP_BIT);
        loadMap (charMap, PATHSEP_STR, PATHSEP_BIT);
        loadMap (charMap, AT_STR, AT_BIT);
        loadMap (charMap, QUESTION_STR, QUESTION_BIT);
    }

    /**
     * Do not allow instantiation of this one and only access through the static
     * methods.
     */
    private HttpURLChecker() 
    { 
    }

    /**
     * Determine whether an absolute URL is well-formed.
     *
     * @param urlStr URL to test
     * @return true if absolute URL is well-formed
     */
    public static boolean isWellFormedAbsolute(String urlStr) 
    { 
        return isWellFormed (urlStr, ABSOLUTE);
    }

    /**
     * Determine whether a relative URL is well-formed.
     *
     * @param urlStr URL to test
     * @return true if relative URL is well-formed
     */
    public static boolean isWellFormedRelative(String urlStr) 
    { 
        return isWellFormed (urlStr, RELATIVE);
    }

    /**
     * Determine whether an absolute or relative URL is well-formed.
     *
     * @param urlStr URL to test
     * @return true if http URL combination of absolute or relative is 
     * well-formed
     */
    public static boolean isWellFormed(String urlStr) 
    { 
        return isWellFormed (urlStr, ANY);
    }

    /**
     * Determine whether an http URL is well-formed.
     *
     * @param urlStr URL to test
     * @param url_mode URL mode
     * @return true if http URL is well-formed
     */
    private static boolean isWellFormed(String urlStr, int url_mode) 
    {
        int fragment_idx;

        // Null and empty input fail in every mode.
        if (urlStr == null || urlStr.length() == 0)
            return false;

        String query, fragment;
        int path_begin, fragment_begin;

        // scheme_end is the index just past "//", where the authority starts.
        int scheme_end = startsWithScheme (urlStr);
        boolean absoluteUrl = scheme_end != -1;
        if (absoluteUrl) {
            // Return if not valid relative URL when URL mode is relative.
            if (url_mode == RELATIVE)
                return false;
            // Validate the userInfo, host and port fields.
            path_begin = hasValidAuthority (urlStr, scheme_end);
            // hasValidAuthority returns the index of the '/', '?' or '#' that ends the authority,
            // or the end of the string. The path check starts there.
            if (path_begin == -1)
                return false;
        }
        else {
            // Return if not valid absolute URL when URL mode is absolute.
            if (url_mode == ABSOLUTE)
                return false;
            // A relative URL is checked as a path from its first character.
            path_begin = 0;
        }

        // userinfo, host, and port are OK, so now parse the path and query.
        path_begin = hasValidPath (urlStr, path_begin, absoluteUrl);
        if (path_begin == -1) 
            return false;
        // hasValidPath returns one of two indexes. It returns the index past '?'. It returns the
        // index of '#' itself when there is no query or when '#' comes before every '?'. Example:
        // "/a?b#c" gives path "/a", query "b" and fragment "c", while "/a#c" and "/a#c?d" give an
        // empty query and fragment "c" or "c?d".
        fragment_idx = urlStr.indexOf (FRAGMENT_SEPARATOR, path_begin);
        if (fragment_idx != -1) {
            query = urlStr.substring (path_begin, fragment_idx);
            fragment_begin = fragment_idx + FRAGMENT_SEPARATOR.length();
        }
        else {
            query = urlStr.substring (path_begin);
            // Without '#' the fragment is empty, and it passes.
            fragment_begin = urlStr.length();
        }

        if (!isValidURIString(query))
            return false;

        fragment = urlStr.substring (fragment_begin);
        if (!isValidURIString(fragment))
            return false;

        return true;
    }

    /**
     * Returns the index of the end of the URI scheme in the String urlStr, or
     * -1.
     *
     * @param urlStr URL to test
     */ 
    private static int startsWithScheme (String urlStr) {
        int https_len = HTTPS_SCHEME.length(),
            http_len = HTTP_SCHEME.length(),
            url_len = urlStr.length();

        if (url_len >= http_len)
            if (urlStr.substring (0, http_len).equalsIgnoreCase (HTTP_SCHEME))
                return http_len;

        if (url_len >= https_len)
            if (urlStr.substring (0, https_len).equalsIgnoreCase (HTTPS_SCHEME))
                return https_len;

        return -1;
    }

    /**
     * Returns the index past the end of the authority field in the String 
     * urlStr, or -1 if the authority is not valid.
     *
     * @param urlStr URL to test
     * @param userinfo_begin index where the authority begins
     */ 
    private static int hasValidAuthority (String urlStr, int userinfo_begin) {
        int path_query_begin, 
            fragment_begin,
            query_begin, 
            host_begin;

        String userinfo = "", host = "";

        host_begin = userinfo_begin;
        // The authority ends at the first '/', '?' or '#' after the scheme. The branches below
        // pick the smallest of the indexes that are present. The returned index points at that
        // delimiter, not past it, so an absolute path keeps its leading '/'.
        query_begin = urlStr.indexOf(QUESTION_STR, host_begin);
        fragment_begin = urlStr.indexOf(FRAGMENT_SEPARATOR, host_begin);
        path_query_begin = urlStr.indexOf(PATH_SEPARATOR, host_begin);
        if (path_query_begin != -1) {
            if (query_begin != -1 && query_begin < path_query_begin) {
                if (fragment_begin != -1 && fragment_begin < query_begin) {
                    host = urlStr.substring (host_begin, fragment_begin);
                    path_query_begin = fragment_begin;
                }
                else {
                    host = urlStr.substring (host_begin, query_begin);
                    path_query_begin = query_begin;
                }
            }
            else if (fragment_begin != -1 && fragment_begin < path_query_begin) {
                host = urlStr.substring (host_begin, fragment_begin);
                path_query_begin = fragment_begin;
            }
            else {
                host = urlStr.substring (host_begin, path_query_begin);
            }
        }
        else {
            if (query_begin != -1) {
                if (fragment_begin != -1 && fragment_begin < query_begin) {
                    host = urlStr.substring (host_begin, fragment_begin);
                    path_query_begin = fragment_begin;
                }
                else {
                    host = urlStr.substring (host_begin, query_begin);
                    path_query_begin = query_begin;
                }
            }
            else {
                if (fragment_begin != -1) {
                    host = urlStr.substring (host_begin, fragment_begin);
                    path_query_begin = fragment_begin;
                }
                else {
                    // With no delimiter, the rest of the string is all authority, and the path,
                    // query and fragment are empty.
                    host = urlStr.substring (host_begin);
                    path_query_begin = urlStr.length();                
                }
            }
        }

        String host_port = host;
        int i = host_port.indexOf (USER_SEPARATOR);
        if (i != -1) {
            userinfo = host_port.substring (0, i);
            host_port = host_port.substring (i + USER_SEPARATOR.length());
            if (!isValidUserInfo(userinfo))
                return -1;
        }
        // The port starts at the first ':' after the userinfo. A host may hold neither ':' nor
        // '[', so bracketed IPv6 addresses fail.
        int j = host_port.indexOf(PORT_SEPARATOR);
        if (j != -1) {
            host = host_port.substring (0, j);
            if (!isValidPort(host_port.substring (j + PORT_SEPARATOR.length())))
                return -1;
        }
        else
            host = host_port;

        if (!isValidHost(host))
            return -1;

        return path_query_begin;
    }

    /**
     * Returns the index where the part following a valid path begins in the
     * String urlStr, or -1 if the path is not valid.
     *
     * @param urlStr URL to test
     */ 
    private static int hasValidPath (String urlStr, int path_begin, boolean absoluteUrl) {
        String path;
        int query_begin;
        query_begin = urlStr.indexOf(QUESTION_STR, path_begin);
        if (query_begin != -1) {
            int h = urlStr.indexOf(FRAGMENT_SEPARATOR, path_begin);
            if (h != -1 && h < query_begin) {
                path = urlStr.substring(path_begin, h);
                path_begin = h;
            }
            else {
                path = urlStr.substring(path_begin, query_begin);
                path_begin = query_begin + QUESTION_STR.length();
            }
        }
        else {
            int h = urlStr.indexOf(FRAGMENT_SEPARATOR, path_begin);
            if (h != -1) {
                path = urlStr.substring(path_begin, h);
                path_begin = h;
            }
            else {
                path = urlStr.substring(path_begin);
                path_begin = urlStr.length();
            }
        }

        if (!isValidPath(path, absoluteUrl))
            return -1;

        return path_begin;
    }

    /**
     * Checks whether userinfo is valid.
     *
     * @param userinfo userinfo to test
     */ 
    private static boolean isValidUserInfo (String userinfo)
    {
        if (0 == userinfo.length())
            return false;
        char[] userinfo_chars = userinfo.toCharArray();
        for (int i = 0; i < userinfo_chars.length; i++)
            if (!isChar(userinfo_chars[i], USERINFO_SET)) {
                if (!isEscaped(userinfo_chars, i))
                    return false;
                // This skips the two hex digits, so the loop's own increment lands just past the
                // escape.
                i += ESCAPE_LENGTH - 1;
            }

        return true;
    }

    /**
     * Checks whether host is valid.
     *
     * @param host host to test
     */ 
    private static boolean isValidHost (String host)
    {
        if (0 == host.length())
            return false;
        // only digits and dots are treated as an IPv4 address
        char[] host_chars = host.toCharArray();
        for (int i = 0; i < host_chars.length; i++)
            if (!isChar(host_chars[i], DIGIT_BIT | IPSEP_BIT))
                return isValidHostName (host);
        return isValidIpAddr (host);
    }

    private static boolean isValidHostName (String host)
    {
        // The tokenizer drops the dots and skips empty labels, so "a..b" and a trailing dot pass.
        // Only the characters inside labels are checked, escapes included.
        StringTokenizer host_token = new StringTokenizer (host, DOMAIN_SEPARATOR);
        while (host_token.hasMoreTokens()) {
            char[] host_chars = host_token.nextToken().toCharArray();
            for (int i = 0; i < host_chars.length; i++)
                if (!isChar(host_chars[i], HOST_SET)) {
                    if (!isEscaped(host_chars, i))
                        return false;
                    i += ESCAPE_LENGTH - 1;
                }
        }

        return true;
    }

    /**
     * Checks whether IPv4 address is valid.
     *
     * @param host host to test
     */ 
    private static boolean isValidIpAddr (String host)
    {
        int number_min = IP_MIN_START_END;
        int number_max = IP_MAX_START_END;
        StringTokenizer host_token = new StringTokenizer(host, IP_SEPARATOR);
        // There must be exactly four numbers, so "1.2.3" fails.
        if (host_token.countTokens() != 4)
            return false;
        while (host_token.hasMoreTokens()) {
            String token = host_token.nextToken();
            if (!host_token.hasMoreTokens()) {
                // last number, number_max = 254
                number_min = IP_MIN_START_END;
                number_max = IP_MAX_START_END;
            }

            if (!isNumberRange(token, number_min, number_max))
                return false;

            number_min = IP_MIN;
            number_max = IP_MAX;
        }

        return true;
    }

    /**
     * Checks whether port is valid. An empty port is accepted.
     *
     * @param port port to test
     */ 
    private static boolean isValidPort (String port)
    {
        if(port.length() == 0)
            return true;
        // "0" and "65536" fail.
        return isNumberRange(port, PORT_MIN, PORT_MAX);
    }

    /**
     * Checks whether path is valid, according to mode rules.
     *
     * @param path path to test
     */
    private static boolean isValidPath (String path, boolean absoluteUrl) 
    { 
        if (path.length() == 0)
            return true;

        int path_set = absoluteUrl ? PATH_SET : RELPATH_SET;
        int start_index = 0;
        if (absoluteUrl) {
            // An absolute path must start with '/'. That '/' is skipped before tokenizing.
            if (!isChar (path.charAt(0), PATHSEP_BIT))
                return false;
            start_index = 1;
        }
        // The tokenizer skips the empty segments that "//" produces.
        StringTokenizer path_tok = new StringTokenizer (path.substring(start_index), PATH_SEPARATOR);

        // Only the first segment of a relative path may not contain ':'.
        while (path_tok.hasMoreTokens()) {
            char[] path_chars = path_tok.nextToken().toCharArray();
            for (int i = 0; i < path_chars.length; i++) {
                if (!isChar(path_chars[i], path_set)) {
                    if (!isEscaped(path_chars, i))
                        return false;
                    i += ESCAPE_LENGTH - 1;
                }
            }
            // Only the first segment uses RELPATH_SET; every later one may hold ':'.
            path_set = PATH_SET;
        }

        return true;
    }

    /**
     * Checks whether the uric is valid.
     *
     * @param uric uric to test
     */ 
    private static boolean isValidURIString (String uric) 
    { 
        if (uric.length() == 0)
            return true;

        char[] uri_array = uric.toCharArray();
        for (int i = 0; i < uri_array.length; i++) {
            // '/', '?', ':' and '@' are allowed in queries and fragments.
            if (!isChar (uri_array[i], QUERY_SET)) {
                if (!isEscaped (uri_array, i))
                    return false;
                i += ESCAPE_LENGTH - 1;
            }
        }

        return true;
    }

    // utility functions for regex-esque cases
    
    /**
     * Checks whether uric is escaped.
     * 
     * @param uric_array array of String characters
     * @param i offset in String to start from
     */
    private static boolean isEscaped (char[] uric_array, int i)
    {
        if (!isChar(uric_array[i], ESCAPE_BIT))
            return false;

        // This fails when fewer than two characters follow the '%'. For example, with 5 characters
        // and '%' at index 3, 3 + 3 = 6 > 5. The post-increment moves i to the first hex digit.
        if ((i++ + ESCAPE_LENGTH) > uric_array.length)
            return false;
        for (int j = 0; j < ESCAPE_LENGTH - 1; j++)
            if (!isChar(uric_array[i++], HEX_SET))
                return false;

        return true;
    }

    /**
     * Wrapper method for Integer.parseInt.  First tries to parse string, then
     * checks range.
     * 
     * @param token token to parse
     * @param number_min minimum end of range to check
     * @param number_max maximum end of range to check
     */ 
    private static boolean isNumberRange (String token, int number_min, int number_max)
    {
        try {
            // Non-numeric or overflowing text such as "99999999999" makes parseInt throw, and that
            // counts as out of range.
            int number = Integer.parseInt (token);
            if (number_min > number || number_max < number)
                return false;
        }
        catch (NumberFormatException e) {
            return false;
        }

        return true;
    }

    /**
     * Tests whether the character belongs to one of the character classes in
     * the given bit mask. Non-ASCII characters never match.
     */
    private static boolean isChar (char test_char, int ch_set)
    {
        // Characters at 128 and above lie outside the table and never match.
        if (test_char < charMap.length)
            return (charMap[test_char] & ch_set) == 0 ? false : true;

        return false;
    }
    
    private static void loadMap (char[] map, String helper_str, int ch_set)
    {
        char[] helper_char = helper_str.toCharArray();
        for (int i=0; i<helper_char.length; i++) {
            if (helper_char[i] < map.length)
                map[helper_char[i]] |= ch_set;
        }
    }
}
