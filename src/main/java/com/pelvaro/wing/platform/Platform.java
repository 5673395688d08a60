package com.pelvaro.wing.platform;

import java.io.InputStream;

/**
 * Static methods that reach classes and their resources.
 */
public final class Platform
{
    private Platform()
    {
    }

    /**
     * Opens a resource through the class loader of the given class, so the name is taken from
     * the root of the class path.
     *
     * @param clazz the class whose class loader finds the resource
     * @param name the resource path, such as <code>msgs/m.properties</code>
     * @return a stream over the resource, or null if there is none
     */
    public static InputStream getClassResourceStream(Class clazz, String name)
    {
        ClassLoader loader = clazz.getClassLoader();

        // Classes of the boot class path have no loader of their own.
        if (loader == null)
            return ClassLoader.getSystemResourceAsStream(name);

        return loader.getResourceAsStream(name);
    }

    /**
     * Loads a class by its fully qualified name.
     *
     * @param className the name of the class
     * @return the class
     * @throws ClassNotFoundException if the class cannot be found
     */
    public static Class loadClass(String className) throws ClassNotFoundException
    {
        return Class.forName(className);
    }
}
