package com.pelvaro.wing.util;

import com.pelvaro.wing.platform.Platform;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * ClassResourceBundleFactory implements PropertiesBundle delivery from class resources.
 */
public class ClassResourceBundleFactory extends ResourceBundleFactory implements Serializable 
{
	/**
	 * Component class whose CL is used to retrieve bundle properties file 
	 */
	private Class clazz = null;

	/**
	 * Bundle path and filename, in component jar format.
	 */
	private String bundleName = null;
    
    
    /**
     * Default constructor. Do not use.
     */
    protected ClassResourceBundleFactory()
    {
    }
    
    /**
     * Construct a ResourceBundleFactory object that returns ResourceBundles
     * Using the specified component class and bundle names.
     * @param clazz the class whose resources hold the bundle
     * @param bundleName the partial path to resource bundle (key)
     */
    public ClassResourceBundleFactory(final Class clazz, final String bundleName)
    {
    	super(false);   	
    	this.clazz = clazz;
    	this.bundleName = bundleName;
    }
    
    /**
     * Implementation of super class method, retrieves the base bundle (and decorators for language and country, if present)
     * for given bundle name and creates a ResourceBundle.
     */
    public ResourceBundle getResourceBundle(Locale aLocale) throws IOException
    {
    	// Up to three files are layered: base, then language, then language and country. Each file
    	// found becomes the parent of the next, and the most specific one is returned.
    	InputStream is = null;
    	String resourceName = null;
    	ResourceBundle parent = null;
    	_ResourceBundle result = null;

    	// First, grab the basename property file, if exists
    	resourceName = bundleName + ".properties";
    	is = Platform.getClassResourceStream(this.clazz, resourceName);
    	
    	if (is != null)
    	{
    		try
    		{
    			// The base file has no parent.
    			parent = new _ResourceBundle(null, is);
    			result = (_ResourceBundle) parent;
    		}
    		finally
    		{
    			// The stream is closed even when parsing fails.
    			is.close();
    		}
    	}
    	
    	// Now optionally grab the language file, if exists
   		resourceName = this.bundleName + "_" + aLocale.getLanguage() + ".properties";
   		is = Platform.getClassResourceStream(this.clazz, resourceName);
   		
   		// For base name msgs and locale en_US, this file is msgs_en.properties.
   		if (is != null)
   		{
   			try
   			{
	   			// Parent is null here when no base file exists, so the language file stands alone.
	   			result = new _ResourceBundle(parent, is);
	   			parent = result;
   			}
   			finally
   			{
   				is.close();
   			}
   		}

    	// And finally the country-decorated tweaks
   		resourceName = this.bundleName + "_" + aLocale.getLanguage() + "_" + aLocale.getCountry() + ".properties";
   		is = Platform.getClassResourceStream(this.clazz, resourceName);
   		
   		// Continuing the example, this file is msgs_en_US.properties.
   		if (is != null)
   		{
   			try
   			{	
   				// Parent is not advanced because no further layer follows.
   				result = new _ResourceBundle(parent, is);
   			}
   			finally
   			{
   				is.close();
   			}
   		}

   		// Null when none of the three files exist.
   		return result;
    }

    /**
     * The class is written by name and resolved again on reading. Write and read order must match.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException
    {
        oos.writeUTF(this.clazz.getName());
        oos.writeUTF(this.bundleName);
    }
    
    private void readObject(ObjectInputStream ois) throws IOException
    {
        String className = ois.readUTF();
        this.bundleName = ois.readUTF();

        try
        {
            // A failure to resolve the class is reported as an IOException naming the class.
            this.clazz = Platform.loadClass(className);
        }
        
        catch (ClassNotFoundException cnfE)
        {
            throw new IOException("Class "  + className + " not found.");
        }
    }
    
    /**
     * Wrapper class that establishes parent-child resource bundle relationship.  This handles layering
     * proper keys onto the properties loaded at a country-specific level during bundle retrieval.
     */
    private static class _ResourceBundle extends PropertyResourceBundle
    {
    	/**
    	 * Create a new _ResourceBundle from the given input stream, chaining to the given parent.
    	 * 
    	 * @param parent Parent ResourceBundle against which properties are chained, if any
    	 * @param is InputStream to read Properties from
    	 * @throws IOException Stream cannot be read
    	 */
    	public _ResourceBundle(ResourceBundle parent, InputStream is) throws IOException
    	{
    		// Keys missing from this file fall back to the parent bundle once it is set.
    		super(is);
    		
    		if (parent != null)
    			super.setParent(parent);
    	}

    }

}
