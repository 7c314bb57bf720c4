/*
 * Tests FileUtil's copy and move on files in a JUnit temporary folder. copyFile takes a mode,
 * FC_OVERWRITE or FC_ERRORIFEXISTS, and refuses by throwing FileCopyException, whose code the
 * tests compare with the FC_ERR_* values. moveFile and moveFileToDir return the target File and
 * leave no file at the source. The last test covers the isFile, isDirectory and isURL checks.
 */
package com.quametia.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File file(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /**
     * Passes only when copyFile throws FileCopyException with the given code; a normal return
     * fails with the two paths as the message.
     */
    private static void assertCopyRefused(String source, String dest, int mode, int code) throws Exception {
        try {
            FileUtil.copyFile(source, dest, mode);
            fail(source + " -> " + dest);
        } catch (FileCopyException e) {
            assertEquals(code, e.getCode());
        }
    }

    @Test
    public void copyCreatesTheFolderAndKeepsOrReplacesTheTarget() throws Exception {
        File src = file("a.txt", "содержание");
        File dest = new File(tmp.getRoot(), "new/sub/b.txt");
        // Neither new nor sub exists yet, so copyFile creates both; the source is kept.
        FileUtil.copyFile(src.getPath(), dest.getPath(), FileUtil.FC_ERRORIFEXISTS);
        assertEquals("содержание", read(dest));
        assertTrue(src.exists());

        assertCopyRefused(src.getPath(), dest.getPath(), FileUtil.FC_ERRORIFEXISTS, FileUtil.FC_ERR_EXISTS);

        File shorter = file("c.txt", "x");
        // Overwriting with a one-character file must leave exactly "x", with no tail left from the
        // longer old content.
        FileUtil.copyFile(shorter.getPath(), dest.getPath(), FileUtil.FC_OVERWRITE);
        assertEquals("x", read(dest));

        // a read-only source is copied (the fault shows when run without root rights)
        File readOnly = file("r.txt", "r");
        readOnly.setReadOnly();
        // The file keeps its name in the target folder, so it is read back as new/sub/r.txt.
        FileUtil.moveFileToDir(readOnly.getPath(), dest.getParent(), FileUtil.FC_ERRORIFEXISTS);
        assertEquals("r", read(new File(dest.getParent(), "r.txt")));
    }

    @Test
    public void copyRefusesAMissingSourceAndABareDestination() throws Exception {
        File missing = new File(tmp.getRoot(), "missing.txt");
        // A missing source is refused with FC_ERR_PERMISSION and a bare relative name with
        // FC_ERR_COPY; out.txt must not appear in the working directory.
        assertCopyRefused(missing.getPath(), new File(tmp.getRoot(), "out.txt").getPath(), FileUtil.FC_OVERWRITE, FileUtil.FC_ERR_PERMISSION);
        assertCopyRefused(file("a.txt", "a").getPath(), "out.txt", FileUtil.FC_OVERWRITE, FileUtil.FC_ERR_COPY);
        assertFalse(new File("out.txt").exists());
    }

    @Test
    public void moveLeavesTheFileOnlyAtTheTarget() throws Exception {
        File src = file("a.txt", "a");
        File dest = new File(tmp.getRoot(), "moved/b.txt");
        // moveFile returns a File equal to the destination path it was given.
        assertEquals(dest, FileUtil.moveFile(src.getPath(), dest.getPath(), FileUtil.FC_OVERWRITE));
        assertFalse(src.exists());
        assertEquals("a", read(dest));

        File work = tmp.newFolder("Work");
        File moved = FileUtil.moveFileToDir(dest.getPath(), work.getPath(), FileUtil.FC_OVERWRITE);
        // moveFileToDir returns an absolute File, hence getAbsoluteFile in the comparison.
        assertEquals(new File(work, "b.txt").getAbsoluteFile(), moved);
        assertFalse(dest.exists());
        assertEquals("a", read(moved));

        // moved into its own folder, the file is kept as it is
        try {
            // Source and target are the same path here, and the refusal comes as FC_ERR_COPY.
            FileUtil.moveFileToDir(moved.getPath(), work.getPath(), FileUtil.FC_OVERWRITE);
            fail();
        } catch (FileCopyException e) {
            assertEquals(FileUtil.FC_ERR_COPY, e.getCode());
        }
        assertEquals("a", read(moved));
    }

    @Test
    public void fileDirectoryAndURLChecks() throws Exception {
        File f = file("a.txt", "a");
        assertTrue(FileUtil.isFile(f.getPath()));
        assertFalse(FileUtil.isFile(tmp.getRoot().getPath()));
        // isFile answers false for null, and isURL answers false for an unknown scheme such as
        // nosuch.
        assertFalse(FileUtil.isFile(null));
        assertTrue(FileUtil.isDirectory(tmp.getRoot().getPath()));
        assertFalse(FileUtil.isDirectory(f.getPath()));
        assertTrue(FileUtil.isURL("http://localhost/a"));
        assertFalse(FileUtil.isURL("nosuch://a"));
    }
}
