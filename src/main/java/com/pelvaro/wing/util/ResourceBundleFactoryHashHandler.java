package com.pelvaro.wing.util;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Helper class for factories 
 * that return a resource bundle and have the option of
 * being capable of returning a cached hash of
 * the underlying bundle's contents.
 */
public class ResourceBundleFactoryHashHandler
	implements Serializable {

	/**
	 * Cache of a resource bundle's hash.
	 */
	Map	cache	= null;
	ResourceBundleFactory factory = null;

	/**
	 * Constructs a ResourceBundleFactoryHashHandler with no
	 * underlying factory and no cache.
	 */
	protected ResourceBundleFactoryHashHandler() {
	}

	/**
	 * Constructs a new ResourceBundleHashHandler
	 *
	 * @param hashCaching <CODE>true</CODE> if a hash should be cached and returned (if it exists)
	 * in response to a hash request instead of creating one on the fly.
	 */
	public ResourceBundleFactoryHashHandler(ResourceBundleFactory factory, boolean hashCaching) {
		if (factory == null){
			throw new IllegalArgumentException("Factory cannot be null.");
		}
		this.factory = factory;		
		if (hashCaching) {
			// The cache maps Locale to hash string and exists only when caching is requested;
			// otherwise every call recomputes.
			this.cache = new HashMap();
		}			
	}

	/**
	 * Returns a cryptographic hash of a resource bundle corresponding to
	 * the locale passed in.   The hash is an MD5 digest encoded
	 * in Base64.
	 */
	public String getHash(Locale locale) throws IOException {
		String hashString = null;
		if (cache != null) {
			Object couldBeHashString;
			synchronized (cache) {
				couldBeHashString = cache.get(locale);
			}
			if (couldBeHashString != null) {
				hashString = couldBeHashString.toString();
			}
		}
		// A null hash, from a null bundle or from MD5 being unavailable, is never cached, so the
		// next call tries again.
		if (hashString == null) { //no hash in cache, so create on fly
			hashString =
				getResourceBundleCryptoHash(
					factory.getResourceBundle(locale));
			//if hashCaching is enabled and hash not null, place into cache
			if ((hashString != null) && (cache != null)) {
				synchronized (cache) {
					cache.put(locale, hashString);
				}
			}
		}
		return hashString;
	}
	
	private static String getResourceBundleCryptoHash(ResourceBundle rb) {
		if (rb == null) {
			return null;
		}
		// Keys and values are concatenated with no separator, in getKeys order. A different
		// enumeration order changes the hash, and pairs such as "ab","c" and "a","bc" feed the
		// same text.
		Enumeration		keysEnum = rb.getKeys();
		StringWriter	sw = new StringWriter();

		for (; keysEnum.hasMoreElements();) {
			Object o = keysEnum.nextElement();
			if (o != null) {
				// getString throws ClassCastException for a key whose value is not a String.
				String value = rb.getString(o.toString());
				if (value != null) {
					sw.write(o.toString() + value);
				}
			}
		}
		return Strings.getCryptoHash(sw.toString());
	}
}
