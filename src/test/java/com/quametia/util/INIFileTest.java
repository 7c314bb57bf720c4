/*
 * Tests INIFile loading from a path or a stream, in case-insensitive and case-sensitive modes,
 * setting values and saving, and the error report built for syntax errors. Loading is checked
 * through getKeyValue and the getErrors text, saving by loading the same file again.
 */
package com.quametia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class INIFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String writeIni() throws Exception {
        File f = tmp.newFile("app.ini");
        // Two sections; the Name line has spaces around key and value, and a=b=c splits only at
        // its first =.
        Files.write(f.toPath(), "[Main]\n  Name = Value \na=b=c\n\n[Other]\nKey=1\n".getBytes("UTF-8"));
        return f.getPath();
    }

    private static INIFile parse(String text) throws Exception {
        return new INIFile(new ByteArrayInputStream(text.getBytes("UTF-8")), "t.ini", false);
    }

    @Test
    public void loadsAFileWithOrWithoutCase() throws Exception {
        String path = writeIni();
        INIFile ini = new INIFile(path, false);
        // A clean load still yields an errors text, ending with a note that the file is correct.
        assertFalse(ini.hasErrors());
        assertTrue(ini.getErrors().endsWith("The file '" + path + "' is correct."));
        assertEquals("Value", ini.getKeyValue("main", "NAME"));
        assertEquals("b=c", ini.getKeyValue("MAIN", "a"));
        assertNull(ini.getKeyValue("main", "missing"));
        // The three-argument form returns the default for a missing key or a missing section.
        assertEquals("d", ini.getKeyValue("main", "missing", "d"));
        assertEquals("d", ini.getKeyValue("nosection", "key", "d"));

        // With case sensitivity on, both section and key must match the file's case.
        INIFile sensitive = new INIFile(path, true);
        assertEquals("Value", sensitive.getKeyValue("Main", "Name"));
        assertNull(sensitive.getKeyValue("main", "Name"));
        assertNull(sensitive.getKeyValue("Main", "name"));
    }

    @Test
    public void setAndSaveKeepTheValues() throws Exception {
        String path = writeIni();
        INIFile ini = new INIFile(path, false);
        // Keys match regardless of case, so Other/key replaces the existing Key, while New adds a
        // section.
        ini.setKeyValue("Other", "key", "2");
        ini.setKeyValue("New", "k", "v");
        assertEquals("2", ini.getKeyValue("OTHER", "KEY"));
        ini.save();

        INIFile again = new INIFile(path, false);
        assertFalse(again.getErrors(), again.hasErrors());
        assertEquals("Value", again.getKeyValue("Main", "Name"));
        assertEquals("2", again.getKeyValue("Other", "Key"));
        assertEquals("v", again.getKeyValue("New", "K"));
        // Saving also writes a GENERATOR section with a NAME value, and getValues then holds 4
        // entries.
        assertEquals("RISK Center 1.0", again.getKeyValue("GENERATOR", "NAME"));
        assertEquals(4, again.getValues().size());
    }

    @Test
    public void syntaxErrorsAreReported() throws Exception {
        // Each case pairs input text with a phrase its report must contain; the fourth shows
        // section names clash regardless of case, the fifth that spaces inside the brackets are
        // trimmed.
        String[][] cases = {
            {"orphan\n[A]\nk=v\n", "The row is not included in a section"},
            {"[A]\nnoequals\nk=v\n", "The row is incorrect"},
            {"[A\nk=v\n[B]\nk=v\n", "The section 'A' is not closed"},
            {"[A]\nk=1\n[a]\nk=2\n", "Another definition of section with name 'A'"},
            {"[ Main ]\nx=1\n[ Main ]\ny=2\n", "Another definition of section with name"},
        };
        for (String[] c : cases) {
            INIFile ini = parse(c[0]);
            assertTrue(c[0], ini.hasErrors());
            assertTrue(ini.getErrors(), ini.getErrors().startsWith("The file 't.ini' contains syntactic errors:"));
            assertTrue(ini.getErrors(), ini.getErrors().contains(c[1]));
            // A report with errors must not carry the correct-file note.
            assertFalse(ini.getErrors(), ini.getErrors().contains("is correct"));
        }
        // On a repeated section the first definition's values stay, and keys from the later one
        // are not added.
        INIFile repeated = parse(cases[3][0]);
        assertEquals("1", repeated.getKeyValue("A", "k"));
        INIFile spaced = parse(cases[4][0]);
        assertEquals("1", spaced.getKeyValue("MAIN", "x", null));
        assertNull(spaced.getKeyValue("MAIN", "y", null));
        // An unclosed section header creates no section, but parsing goes on with the next good
        // one.
        assertEquals("v", parse(cases[2][0]).getKeyValue("B", "k"));
        assertFalse(parse(cases[2][0]).hasSection("A"));
    }
}
