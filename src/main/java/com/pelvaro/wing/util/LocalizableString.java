package com.pelvaro.wing.util;

import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localizable String resource.
 *
 * Takes a String that is to be localized and optionally a
 * ResourceBundleFactory, and optionally takes extra arguments that can be embedded
 * into the localized string.  An extra argument may be a LocalizableString,
 * which will be dereferenced before it's inserted for argument substitution.
 */
public final class LocalizableString implements Serializable {
    private String str = null;
    private ResourceBundleFactory bundleFactory = null;
    private Object[] args = null;

    /**
     * Constructs a LocalizableString without a ResourceBundleFactory; the
     * given String is used as it is.
     */
    public LocalizableString (String str)
    {
        this.str = str;
        this.bundleFactory = null;
        this.args = null;
    }

    public LocalizableString (String str, Object arg1)
    {
        this.str = str;
        this.bundleFactory = null;
        this.args = new Object[] {arg1};
    }
    
    public LocalizableString (String str, Object arg1, Object arg2)
    {
        this.str = str;
        this.bundleFactory = null;
        this.args = new Object[] { arg1, arg2 };
    }

    /**
     * The array is kept as given, not copied.
     */
    public LocalizableString (String str, Object[] args)
    {
        this.str = str;
        this.bundleFactory = null;
        this.args = args;
    }

    /**
     * Constructs the LocalizableString to be used with a ResourceBundleFactory.
     */
    public LocalizableString (ResourceBundleFactory resBundleFactory, 
                              String str)
    {
        this.bundleFactory = resBundleFactory;
        this.str = str;
        this.args = null;
    }

    public LocalizableString (ResourceBundleFactory resBundleFactory, 
                              String str, Object arg)
    {
        this.bundleFactory = resBundleFactory;
        this.str = str;
        this.args = new Object[] {arg};
    }
    
    public LocalizableString (ResourceBundleFactory resBundleFactory, 
                              String str, Object arg1, Object arg2)
    {
        this.bundleFactory = resBundleFactory;
        this.str = str;
        this.args = new Object[] {arg1, arg2};
    }

    public LocalizableString (ResourceBundleFactory resBundleFactory, 
                              String str, Object[] args)
    {
        this.bundleFactory = resBundleFactory;
        this.str = str;
        this.args = args;
    }
    
    /**
     * Returns the String for the given Locale, looked up as a key in the
     * factory's ResourceBundle if there is a factory, with the arguments
     * substituted.
     */
    public String toString(Locale locale)
        throws MissingResourceException {

        // A null str gives "", and the arguments are not applied.
        String obtained_str = str;
        if (str == null) {
            obtained_str = "";
        }
        else {
            // With a factory, str is a key into the bundle for the locale, and a missing key makes
            // getString throw MissingResourceException to the caller. Without a factory, str is
            // the text itself.
            if(bundleFactory != null) {
                try {
                    ResourceBundle bundle =
                        bundleFactory.getResourceBundle (locale);
                    // A null bundle or an IOException yields an error text in place of the
                    // resource. That text still goes through argument substitution.
                    if (bundle != null) {
                        obtained_str = bundle.getString(str);
                    } else {
                        obtained_str = 
                            "Failed to load resource bundle from factory " +
                            "for key: " + str;
                    }
                } catch(IOException ioe) {
                    obtained_str = "Failed to load resource bundle: " +
                                   ioe.toString();
                }
            }

            // The text is passed through MessageFormat only when args is set. Otherwise braces and
            // quotes come back unchanged.
            if(args != null) {
                Object[] args_array = new Object[args.length];
                for(int i = 0; i < args.length; i++) {
                    // Nested LocalizableStrings are resolved in the same locale before
                    // substitution.
                    if(args[i] instanceof LocalizableString) {
                        args_array[i] = 
                            ((LocalizableString)args[i]).toString(locale);
                    } else {
                        args_array[i] = args[i];
                    }
                }

                try {
                    // MessageFormat throws IllegalArgumentException for a malformed pattern. The
                    // text is then returned without substitution.
                    return MessageFormat.format(obtained_str, args_array);
                } catch(IllegalArgumentException iae) {
                    // bad parameters may have been passed, just return
                    // the obtained string, which may have parameters in it 
                    // still.
                    return obtained_str;
                }
            }
        }

        return obtained_str;
    }

    /**
     * This uses the JVM's default locale.
     */
    public String toString() {
        return toString(Locale.getDefault());
    }
}
