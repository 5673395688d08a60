package com.pelvaro.wing.util;

/**
 * Utility class to handle chores of breaking down folder paths into base and relative paths.
 */
public final class FolderPath
{
    /**
     * Parent portion of path
     */
    private String parent;
    
    /**
     * Leaf portion of path
     */
    private String name;

    /**
     * Construct a FolderPath for the incoming path.  Resolves parent and leaf names.
     * @param aPath The folder path
     */
    public FolderPath(String aPath)
    {
        String delim = "\\";
        // Example: a\b normalizes to \a\b\, giving parent \a\ and name b.
        String path = FolderPath.normalize(aPath);
        
        this.parent = "";
        this.name = "";
        
        // The root path \ has length 1 and keeps an empty parent and name.
        if (path.length() > 1)
        {
            // Searching from length - 2 skips the trailing delimiter. The leading delimiter
            // guarantees a match.
            int pos = path.lastIndexOf(delim.charAt(0), path.length() - 2);

            this.parent = path.substring(0, pos + 1);
            this.name = path.substring(pos + 1, path.length() - 1);
        }
    }

    /**
     * Returns the parent folder, or null at the root.
     * @return FolderPath
     */
    public FolderPath getParent()
    {
        // Only the root has an empty parent. A top-level folder's parent is the root, not null.
        return "".equals(this.parent)? null : new FolderPath(this.parent);
    }

	/** Returns the parent path. */
	public String getParentPath()
		{
		return parent;
		}
	
    /**
     * Returns the leaf name.
     * @return String
     */
    public String getName()
    {
        return this.name;
    }

    /** String representation of the parent and leaf names as a fully-qualified path */
    public String toString()
    {
        // Rebuilds the normalized path. The root gives \.
        return this.parent + this.name + "\\";
    }
    
    /** Returns the path with leading and trailing delimiters; null becomes the root path */
    public static final String normalize(final String path)
    {
        String result = path;
        String delim = "\\";
        
        if (result == null)
            result = "\\";
        
        else
        {
            // Make sure leading delim exists
            if (!result.startsWith(delim))
                result = delim + result;
            
            // And trailing delim exists
            if (!result.endsWith(delim))
                result += delim;
        }
        
        return result;
    }
}
