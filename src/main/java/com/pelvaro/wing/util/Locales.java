package com.pelvaro.wing.util;

import java.util.Locale;

/**
 * Utility methods that extend the functionality of java.util.Locale.
 */
public final class Locales {
    private static char DEFAULT_LOCALE_SEPARATOR = '_',
                        ENCODING_SEPARATOR = '.',
                        CHARSET_MOD_SEPARATOR = '@';

    private Locales() { }

    /**
     * Convenience method that parses the String and returns the standard Locale
     * object associated with the String. Strings that have a valid locale
     * separator are split based on that separator into language, country, and
     * variant.<p>
     * Trailing encoding or char modifiers are not considered part of 'locale'.
     * They are therefore stripped from the provided string before the String
     * is split based on the normal locale separator.
     *
     * @param l String to parse for locale.
     * @return Locale representing the Locale from the String.  If the String is
     * not a valid Locale based on DEFAULT_LOCALE_SEPARATOR, null is returned.
     */
    public static Locale fromString(String l) {
        if(l == null || l.length() == 0)
            return null;

        // need to handle case where encoding or character variant is not null.
        // these are trailing characters, e.g. en_US.UTF-8 and
        // fr_CH@collation=phonebook;collation-backwards=default. We want to
        // ignore the . and @ and everything after them.
        int char_mod_separator, encoding_separator;
        // Everything from '@' or '.' onward is cut off, so "en_US.UTF-8" is parsed as "en_US".
        char_mod_separator = l.indexOf(CHARSET_MOD_SEPARATOR);
        if(char_mod_separator != -1)
            l = l.substring(0, char_mod_separator);
        encoding_separator = l.indexOf(ENCODING_SEPARATOR);
        if(encoding_separator != -1)
            l = l.substring(0, encoding_separator);
        
        // The default separator is '_'.
        Locale retVal = fromString(l, DEFAULT_LOCALE_SEPARATOR);

        return retVal;
    }

    /**
     * Convenience method that parses the String and returns the standard Locale
     * object associated with the String. Strings that have a valid locale
     * separator are split based on that separator into language, country, and
     * variant.
     *
     * @param l String to parse for locale.
     * @return Locale representing the Locale from the String.  If the String is
     * not a valid Locale based on the given separator, null is
     * returned.  If there is a null, empty String, or invalid String, then
     * null is returned.
     */
    public static Locale fromString(String l, char separator) {
        if(l == null || l.length() == 0)
            return null;

        // length of tokens should not exceed 3.
        String[] tokens = Strings.split(l, separator, 3);
        // this is the 'language' portion of the string, so it can't be
        // null.
        String lang = null, country = null, variant = null;
        // The variant may also hold digits, '_' and the separator itself.
        String valid_lang_chars = "";
        String valid_country_chars = "";
        String valid_var_chars = "0123456789_" + separator;

        // If any token fails its check, the whole string is invalid and null is returned.
        if(!Strings.isValidString(tokens[0], false,
                                  false, true, valid_lang_chars))
            return null;

        lang = tokens[0];

        if(tokens.length > 1) {
            if(!Strings.isValidString(tokens[1], false,
                                      false, true, valid_country_chars))
                return null;
            country = tokens[1];
        }

        if(tokens.length > 2) {
            if(!Strings.isValidString(tokens[2], false,
                                      false, true, valid_var_chars))
                return null;
            variant = tokens[2];
        }

        Locale retVal = null;
        // The language is lower-cased and the country and variant are upper-cased, so "EN_us"
        // gives en_US. Any other token count leaves the result null.
        if(tokens.length == 1) {
            retVal = new Locale(lang.toLowerCase(), "");
        } else if(tokens.length == 2) {
            retVal = new Locale(lang.toLowerCase(),
                                country.toUpperCase());
        } else if(tokens.length == 3) {
            retVal = new Locale(lang.toLowerCase(),
                                country.toUpperCase(),
                                variant.toUpperCase());
        }
    
        return retVal;
    }

    /**
     * This uses '_', the separator that fromString(String) splits on.
     */
    public static String toString(Locale l) {
        return toString(l, DEFAULT_LOCALE_SEPARATOR);
    }

    /**
     * Returns String representation of the Locale using the given separator.
     * Commonly used in conjunction with fromString(s, separator).  If the
     * locale contains an empty country or variant, it is left out of the
     * returned locale string.  E.g. if the locale is hu, and not hu_HU, then
     * the string augmented is "hu" and nothing more.
     */
    public static String toString(Locale l, char separator) {

        if(l == null)
            return null;

        String s = l.getLanguage();

        // Empty fields are left out, so language "de" with country "DE" gives "de_DE", and "hu"
        // alone gives "hu".
        if(!l.getCountry().equals("")) {
            s += separator + l.getCountry();
        }
        if(!l.getVariant().equals("")) {
            s += separator + l.getVariant();
        }
        return s;
    }
}
