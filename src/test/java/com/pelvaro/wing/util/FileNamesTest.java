package com.pelvaro.wing.util;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FileNames and FolderPath.
 */
public class FileNamesTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void extensionIsTextAfterLastDot()
    {
        assertTrue(FileNames.hasExtension("a.tar.gz", "gz"));
        assertTrue(FileNames.hasExtension("a.gz", ".gz"));
        assertFalse(FileNames.hasExtension("a.TXT", "txt"));
        assertFalse(FileNames.hasExtension("txt", "txt"));
    }

    @Test
    public void safeNameNeedsExtensionAndSafeRoot()
    {
        assertTrue(FileNames.isSafe("my-report_1.txt", "txt"));
        assertTrue(FileNames.isSafe("report.txt", ".txt"));
        assertFalse(FileNames.isSafe("my report.txt", "txt"));
        assertFalse(FileNames.isSafe("a.b.txt", "txt"));
        assertFalse(FileNames.isSafe("report.doc", "txt"));
    }

    @Test
    public void filtersSelectFilesOrFolders() throws Exception
    {
        folder.newFile("file.txt");
        folder.newFolder("sub");
        File root = folder.getRoot();
        assertEquals(Arrays.asList(new String[] { "file.txt" }), Arrays.asList(root.list(FileNames.getFileOnlyFilter())));
        assertEquals(Arrays.asList(new String[] { "sub" }), Arrays.asList(root.list(FileNames.getDirOnlyFilter())));
    }

    @Test
    public void folderPathSplitsParentAndLeaf()
    {
        FolderPath path = new FolderPath("a\\b");
        assertEquals("\\a\\", path.getParentPath());
        assertEquals("b", path.getName());
        assertEquals("\\a\\b\\", path.toString());
        assertEquals("a", path.getParent().getName());
    }

    @Test
    public void rootHasNoParent()
    {
        FolderPath top = new FolderPath("\\a\\").getParent();
        assertEquals("\\", top.toString());
        assertEquals("", top.getName());
        assertNull(top.getParent());
        assertEquals("\\", FolderPath.normalize(null));
    }
}
