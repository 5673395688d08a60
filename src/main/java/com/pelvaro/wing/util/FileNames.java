package com.pelvaro.wing.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Miscellaneous file and path functions.
 *
 */
public final class FileNames
{
    /**
     * Constructor FileNames.
     */
    private FileNames()
    {
    }

    /**
     * Tests whether a file name ends with the given extension.
     *
     * @param file The file name
     * @param extension The extension, with or without a leading dot
     * @return boolean
     */
    public static final boolean hasExtension(final String file, final String extension)
    {
        // Example: extension txt becomes .txt. The comparison is case-sensitive, so a.TXT does not
        // match.
        String ext = (extension.startsWith(".")) ? extension : "." + extension;
        // Only the text from the last dot counts, so a.tar.gz has extension .gz.
        int pos = file.lastIndexOf(".");

        if (pos == -1)
        {
            return false;
        }

        String existing = file.substring(pos);
        return (existing.equals(ext));
    }

    /**
     * Tests whether a file name has the given extension and a root name made of safe characters only.
     *
     * @param file The file name
     * @param extension The extension, with or without a leading dot
     * @return boolean
     */
    public static final boolean isSafe(String file, String extension)
    {
        // Note: isSafeCharsOnly allows a zero-length root name.
        boolean result = false;

        // allow for missing or present dot ahead of extension
        if (extension.startsWith("."))
        {
            // hasExtension runs first, so the substring runs only when the name ends with the
            // extension. Its end index therefore cannot go negative.
            result = hasExtension(file, extension) &&
                isSafeCharsOnly(file.substring(0, file.length() - extension.length())); 
        }
        else
        {
            // Example: report.txt with extension txt strips 3 + 1 characters, leaving the root
            // report.
            result = hasExtension(file, extension) &&
                isSafeCharsOnly(file.substring(0, file.length() - extension.length() - 1));
        }
        
        return result;
    }

    /**
     * Tests whether a name consists only of letters, digits, '-' and '_'.
     *
     * @param fileroot The name to test
     * @return boolean
     */
    public static final boolean isSafeCharsOnly(String fileroot)
    {
        int i = 0;
        boolean result = true; // Really: "not unsafe (yet)"

        // Stops at the first disallowed character.
        while ((i < fileroot.length()) && (result == true))
        {
            char c = fileroot.charAt(i);

            // ASCII only: accented letters, spaces and dots are all rejected.
            if (
                ((c >= 'A') && (c <= 'Z')) ||
                    ((c >= 'a') && (c <= 'z')) ||
                    ((c >= '0') && (c <= '9')) ||
                    (c == '-') ||
                    (c == '_')
            )
            {
                result = true;
            }
            else
            {
                result = false;
            }

            i++;
        }

        return result;
    }

    /**
     * Creates and returns a filter which can be used to select only the files from an otherwise
     * unfiltered filename set.
     *
     * @return FilenameFilter
     */
    public static final FilenameFilter getFileOnlyFilter()
    {
        return new FileFilter();
    }

    /**
     * Creates and returns a filter which can be used to select only the directories
     * from an otherwise unfiltered filename set.
     *
     * @return FilenameFilter
     */
    public static final FilenameFilter getDirOnlyFilter()
    {
        return new DirFilter();
    }

    /**
     * An inner class to filter to directories only
     */
    private static class DirFilter implements FilenameFilter
    {
        /**
         * Constructor DirFilter.
         */
        public DirFilter()
        {
            // Deliberately empty...
        }

        /**
         * Accepts the entry if it is a directory.
         *
         * @param dir The containing directory
         * @param name The entry name
         * @return boolean
         */
        public boolean accept(File dir, String name)
        {
            // Each accept call checks the filesystem. An entry that does not exist is rejected.
            File f = new File(dir, name);
            return (f.isDirectory());
        }
    }

    /**
     * An inner class to filter to files only
     */
    private static class FileFilter implements FilenameFilter
    {
        /**
         * Constructor FileFilter.
         */
        public FileFilter()
        {
            // Deliberately empty...
        }

        /**
         * Accepts the entry if it is a regular file.
         *
         * @param dir The containing directory
         * @param name The entry name
         * @return boolean
         */
        public boolean accept(File dir, String name)
        {
            // Same check for regular files. Directories and missing entries are rejected.
            File f = new File(dir, name);
            return (f.isFile());
        }
    }
}
