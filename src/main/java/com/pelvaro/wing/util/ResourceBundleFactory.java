package com.pelvaro.wing.util;

import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A ResourceBundleFactory is an abstract class whose
 * method <tt>getResourceBundle(Locale locale)</tt> takes a
 * Locale and returns an instance of a ResourceBundle object
 * corresponding to the requested locale.  The ResourceBundle
 * object consists of key, value string pairs.
 */

public abstract class ResourceBundleFactory implements Serializable {

	ResourceBundleFactoryHashHandler handler; 

	protected ResourceBundleFactory(){
	}
	
	protected ResourceBundleFactory(boolean hashCaching) {
		// Only this constructor creates the handler. The no-argument one leaves it null, and
		// getResourceBundleCryptoHash then throws NullPointerException.
		handler = new ResourceBundleFactoryHashHandler(this, hashCaching);
	}

	public abstract ResourceBundle getResourceBundle(Locale locale)
		throws IOException;

	/**
	 * Returns a cryptographic hash of a resource bundle corresponding to
	 * the locale passed in.   The hash is an MD5 digest encoded
	 * in Base64.
	 */
	public final String getResourceBundleCryptoHash(Locale locale)
		throws IOException {
			
		  // With caching on, a hash stays cached for its locale, so later changes to that bundle
		  // are not reflected.
		  return handler.getHash(locale);	
	}
}
