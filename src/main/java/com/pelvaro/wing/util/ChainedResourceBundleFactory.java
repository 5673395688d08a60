package com.pelvaro.wing.util;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * ChainedResourceBundleFactory implements ResourceBundleFactory chaining: the bundles supplied by
 * several subordinate factories are combined into a single bundle.
 */
public class ChainedResourceBundleFactory extends ResourceBundleFactory implements Serializable 
{
	/**
	 * Subordinate ResourceBundleFactories that provide individual bundles
	 */
	private ResourceBundleFactory [] factories;

    
    /**
     * Default constructor. Do not use.
     */
    protected ChainedResourceBundleFactory()
    {
    }
    
    /**
     * Construct a non-caching ResourceBundleFactory object that chains the direct usage of the subordinate 
     * ResourceBundleFactory objects specified.
     * @param factories The subordinate resource bundle factories
     * @exception IllegalArgumentException if factories is null or empty
     */
    public ChainedResourceBundleFactory(ResourceBundleFactory [] factories)
    {
    	// Chained bundles built through this constructor are not cached.
    	this(factories, false);
    }
    
    /**
     * Construct a ResourceBundleFactory object that chains the direct usage of the subordinate 
     * ResourceBundleFactory objects specified.
     * @param factories The subordinate resource bundle factories
     * @param cache true if we should cache the final resource bundle objects
     * @exception IllegalArgumentException if factories is null or empty
     */
    protected ChainedResourceBundleFactory(final ResourceBundleFactory [] factories, final boolean cache)
    {
    	super(cache);
    	
    	// Null entries inside a non-empty array are allowed. They are skipped when bundles are
    	// looked up.
    	if (factories == null || factories.length == 0)
			throw new IllegalArgumentException("Cannot have null array of factories");
    	
    	this.factories = factories;
    }
    
    /**
     * Retrieves bundles for given locale from subordinate factories, then chains them up in order
     */
    public ResourceBundle getResourceBundle(final Locale aLocale) throws IOException
    {
    	ResourceBundle [] bundles = null;
    	ArrayList finds = new ArrayList();
    	
    	// Get bundles from subordinate factories
    	for (int i = 0; i < this.factories.length; i++)
    	{
    		// Null factories, and factories that return no bundle for the locale, are skipped
    		// without error.
    		if (this.factories[i] != null)
    		{
    			ResourceBundle found = this.factories[i].getResourceBundle(aLocale);
    			if (found != null)
    				finds.add(found);
    		}
    	}

    	// This guarantees the chained bundle is never built over an empty array.
    	if (finds.isEmpty())
    		throw new IOException("No factories returned a resource bundle");
    	
    	else
    	{
    		bundles = (ResourceBundle []) finds.toArray(new ResourceBundle[0]);
    		// Factory order is kept, so for a key present in several bundles the earliest
    		// factory's value wins.
    		return new ChainedResourceBundle(bundles);
    	}
    }

	
   /**
	 * ChainedResourceBundle which takes resources from an array of other bundles.  A cache of keys for direct
	 * retrieval from the appropriate bundle is also maintained.
	 */
	private static class ChainedResourceBundle extends ResourceBundle 
	{
		/**
		 * Sub-bundles to use
		 */
		private ResourceBundle [] bundles;
		
		/**
		 * A cache of bundle keys to optimize lookup 
		 */
		private HashMap keyCache;

	
	    /**
	     * Creates a new ChainedResourceBundle over the specified individual resource bundles.
	     * @param bundles The array of individual bundle objects, must have length > 0
	     * @exception IllegalArgumentException if the input array of bundles is null or zero length
	     */
	    public ChainedResourceBundle(ResourceBundle [] bundles)
	    {
	    	if (bundles == null || bundles.length == 0)
	    		throw new IllegalArgumentException("Cannot have null array of bundles");
	    	
	    	this.bundles = bundles;
	        this.keyCache = new HashMap();
	    }
	

	    /**
		 * Implement abstract method; retrieve all the keys from the subordinate bundles.
		 *
		 *@return an Enumeration over all keys included in the subordinate bundles, in bundle order.
		 */
		public Enumeration getKeys()
		{
			// A key held by several bundles is listed once per bundle, in bundle order.
			Vector allKeys = new Vector(50, 10);

			for (int i = 0; i < this.bundles.length; i++)
			{
				if (this.bundles[i] != null)
				{
					Enumeration bundleKeys = this.bundles[i].getKeys();

					while (bundleKeys.hasMoreElements())
					{
						String key = (String) bundleKeys.nextElement();
						allKeys.addElement(key);

						// Enumerating also fills the key cache. The first bundle holding a key is
						// kept, which matches the search order of handleGetObject.
						synchronized(this.keyCache)
						{
							if (!this.keyCache.containsKey(key))
								this.keyCache.put(key, this.bundles[i]);				
						}
					}
				}
			}

			return allKeys.elements();
		}


	    /**
		 * Implement abstract method; iterates through attached bundles to retrieve key, returning
	     * first found.  The bundle that supplied the key is remembered for later lookups.
		 *
		 * @param key the lookup key in the Bundle under which the requested object is located
		 * @return an localized object, or null if no bundle has the key
		 * @exception NullPointerException if key is null
		 */
		public Object handleGetObject(String key)
		{
		    if (key == null)
		        throw new NullPointerException("Cannot have null key");

		    Object result = null;
		    ResourceBundle owner = null;
		    
		    // The lock covers only the map access, never the sub-bundle lookups.
		    synchronized (this.keyCache)
		    {
		        owner = (ResourceBundle) this.keyCache.get(key);
		    }

		    // A cached owner skips the search across bundles.
		    if (owner != null)
		        result = owner.getObject(key);

		    else
		    {
		        for (int i = 0; i < this.bundles.length; i++)
		        {
		            if (this.bundles[i] != null)
		            {
		                try
		                {
		                    // getObject throws MissingResourceException when this bundle and its
		                    // parents lack the key, which moves the search to the next bundle.
		                    result = this.bundles[i].getObject(key);
		                    
	                        synchronized (this.keyCache)
	                        {
    	                        // Another thread may have cached an owner since the first check.
    	                        // The existing entry is kept.
    	                        if (!this.keyCache.containsKey(key))
    	                            this.keyCache.put(key, this.bundles[i]);
	                        }
	                        
		                    break;
		                }
		                
                        catch (MissingResourceException mrE)
                        {
                        }
		            }
		        }
		    }
		    
		    // Null means no bundle has the key, and ResourceBundle then reports the key as missing
		    // to the caller.
		    return result;
		}
	}
}
