package com.quametia.util;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The class performs actions with INI file.
 * (Reading, writting, verification of file structure, etc.).
 */
public class INIFile {
    // File name
    protected String fileName;

    // File object for forward read
    protected FileReader frFile = null;

    // The object for browsing lines of the text file
    protected LineNumberReader lnr = null;

    // Section names mapped to Properties holding the section's keys
    protected Hashtable iniHash;

    // If True, uppercase and lowercase characters are not considered equivalent
    protected boolean isCaseSensitive;

    // In this variable error messages are added during file load
    protected String errMessage;

    // True if there are errors in file during load
    protected boolean hasErrors;

    // New line separator that will be used
    protected String newLineSeparator;

    // Default value for newLineSeparator. String "\n"
    public static final String DEFAULT_NEW_LINE_SEPARATOR = "\n";

    /**
     * Class constructor.
     *
     * @param fileName          Input. Name of the INI file
     * @param isCaseSensitive   Input. True if case-sensitive comparison is applied
     * @throws FileNotFoundException  INI file not found.
     * @throws IOException                          INI file reading failure.
     */
    public INIFile(String fileName, boolean isCaseSensitive) throws FileNotFoundException, IOException {
        // Initialize parameters
        init(fileName, isCaseSensitive, DEFAULT_NEW_LINE_SEPARATOR);

        // Open file
        open();

        // Load file data; the file is closed even when reading fails
        try {
            iniHash = load();
        } finally {
            // Close file
            close();
        }
    }

    /**
     * Class constructor.
     *
     * @param fileName          Input. Name of the INI file
     * @param isCaseSensitive   Input. True if case-sensitive comparison is applied
     * @param newLineSeparator  Input. New Line Separator
     * @throws FileNotFoundException  INI file not found.
     * @throws IOException                          INI file reading failure.
     */
    public INIFile(String fileName, boolean isCaseSensitive, String newLineSeparator) throws FileNotFoundException, IOException {
        // Initialize parameters
        init(fileName, isCaseSensitive, newLineSeparator);

        // Open file
        open();

        // Load file data; the file is closed even when reading fails
        try {
            iniHash = load();
        } finally {
            // Close file
            close();
        }
    }

    /**
     * Class constructor.
     *
     * @param is                              InputStream of INI file content; it will be closed in the end of opertion
     * @param fileName          Input. Name of the INI file
     * @param isCaseSensitive   Input. True if case-sensitive comparison is applied
     * @throws IOException                          INI file reading failure.
     */
    public INIFile(InputStream is, String fileName, boolean isCaseSensitive) throws IOException {
        // Initialize parameters
        init(fileName, isCaseSensitive, DEFAULT_NEW_LINE_SEPARATOR);

        // Open file
        open(is);

        // Load file data
        iniHash = load();

        // Close stream
        is.close();
    }

    /**
     * Class constructor.
     *
     * @param is                              InputStream of INI file content; it will be closed in the end of opertion
     * @param fileName          Input. Name of the INI file
     * @param isCaseSensitive   Input. True if case-sensitive comparison is applied
     * @param newLineSeparator  Input. New Line Separator
     * @throws IOException                          INI file reading failure.
     */
    public INIFile(InputStream is, String fileName, boolean isCaseSensitive, String newLineSeparator) throws IOException {
        // Initialize parameters
        init(fileName, isCaseSensitive, newLineSeparator);

        // Open file
        open(is);

        // Load file data
        iniHash = load();

        // Close stream
        is.close();
    }

    /**
     * Initialize variables for use.
     *
     * @param fileName          Input. Name of the INI file
     * @param isCaseSensitive   Input. True if case-sensitive comparison is applied
     * @param newLineSeparator  Input. New Line Separator
     */
    private void init(String fileName, boolean isCaseSensitive, String newLineSeparator) {
        this.fileName = fileName;
        this.isCaseSensitive = isCaseSensitive;

        hasErrors = false;
        // load() builds the message with +=, so it must start as an empty string rather than null.
        errMessage = new String();

        // This separator is used only between error messages; save() always writes "\r\n".
        this.newLineSeparator = newLineSeparator;
    }

    /**
     * Returns True if errors have occured while loading the file.
     *
     * @return                  True if errors have occured while loading the file.
     */
    public boolean hasErrors() {
        return this.hasErrors;
    }

    /**
     * Returns a message with all errors in the file.
     *
     * @return                  Error message
     */
    public String getErrors() {
        return this.errMessage;
    }

    /**
     * Checks a section with name sectionName exists.
     *
     * @param sectionName Input. Section name.
     * @return            True if the section exists.
     */
    public boolean hasSection(String sectionName) {
        String fSectionName = sectionName;

        // If file is not case sensitive, names are converted to Upper Case
        if (!this.isCaseSensitive) {
            // A null name skips conversion, but Hashtable.containsKey then throws
            // NullPointerException.
            if (fSectionName != null)
                fSectionName = fSectionName.toUpperCase();
        }

        return this.iniHash.containsKey(fSectionName);
    }

    /**
     * Returns the value of key keyName in a section with name sectionName.
     *
     * @param sectionName   Input. Name of section in the INI file.
     * @param keyName               Input. Name of the key in the specified section.
     * @param defaultValue  Input. Default value if the section or the key doesn't exist.
     * @return                              Value for the specified keyName in a section with name sectionName.
     *                                              If doesn't exist, returns defaultValue.
     */
    public String getKeyValue(String sectionName, String keyName, String defaultValue) {
        // defaultValue is returned both when the section is missing and when the key is missing.
        String value = defaultValue;

        String fSectionName = sectionName;
        String fKeyName = keyName;

        // If file is not case sensitive, names are converted to Upper Case
        if (!this.isCaseSensitive) {
            if (fSectionName != null)
                fSectionName = fSectionName.toUpperCase();
            if (fKeyName != null)
                fKeyName = fKeyName.toUpperCase();
        }

        // Names are uppercased above to match how load() stored them when not case-sensitive. A
        // null section name makes Hashtable.get throw NullPointerException.
        Properties sectionHash = (Properties)this.iniHash.get(fSectionName);
        if (sectionHash != null) {
            value = sectionHash.getProperty(fKeyName);
            if (value == null)
                value = defaultValue;
        }

        return value;
    }

    /**
     * Returns the value of key keyName in a section with name sectionName.
     *
     * @param sectionName   Input. Name of section in the INI file.
     * @param keyName               Input. Name of the key in the specified section.
     * @return                              Value for the specified keyName in a section with name sectionName. If doesn't exist, returns Null.
     */
    public String getKeyValue(String sectionName, String keyName) {
        return this.getKeyValue(sectionName, keyName, null);
    }

    /**
     * Returns all INI file values in Hashtable object.
     *
     * @return                  Hashtable object with INI file values
     */
    public Hashtable getValues() {
        // Returns the live table, not a copy: changes made through it change this object and what
        // save() writes.
        return this.iniHash;
    }

    /**
     * Sets a value value for the specified keyName in a section with name sectionName.
     * If section doesn't exist, it is created. If key doesn't exist, it is created.
     * In case of non-Case Sensitive file section name and key are converted to Upper Case.
     *
     * @param sectionName   Input. Section name
     * @param keyName       Input. Key name
     * @param value         Input. Value
     */
     public void setKeyValue(String sectionName, String keyName, String value) {
        Object oldValue = null;

        // If file is not case sensitive, names are converted to Upper Case
        if (!this.isCaseSensitive) {
            if (sectionName != null)
                sectionName = sectionName.toUpperCase();
            if (keyName != null)
                keyName = keyName.toUpperCase();
        }

        Properties sectionProperties;
        // The name is already converted above; hasSection converts it again, which leaves it
        // unchanged.
        if (this.hasSection(sectionName)) {
            sectionProperties = (Properties)this.iniHash.get(sectionName);

            oldValue = sectionProperties.getProperty(keyName);
            if (oldValue != null)
                sectionProperties.remove(keyName);
        }
        else { // Section doesn't exist -> create it
            sectionProperties = new Properties();

            this.iniHash.put(sectionName, sectionProperties);
        }

        // Changes stay in memory until save(). A null key or value makes Properties.setProperty
        // throw NullPointerException.
        sectionProperties.setProperty(keyName, value);
     }

    /**
     * Opens the INI file for sequential reading of data - section name and then keys.
     *
     * @throws FileNotFoundException  INI file not found.
     */
    protected void open() throws FileNotFoundException {
        // Open file to read
        this.frFile = new FileReader(this.fileName);

        // Create object for forward file browsing
        this.lnr = new LineNumberReader(this.frFile);
    }

    /**
     * Opens InputStream of INI file content for sequential reading of data - section name and then keys.
     *
     * @param is        InputStream of INI file content
     */
    protected void open(InputStream is) throws IOException {
        // Create object for forward file browsing
        // FileReader does not have constructor for InputStream; use of InputStreamReader between FileReader and InputStream
        InputStreamReader isr = new InputStreamReader(is);
        // InputStreamReader uses the platform default charset. frFile stays null here, so close()
        // does nothing and the constructor closes the stream itself.
        this.lnr = new LineNumberReader(isr);
    }

    /**
     * Writes INI values in specified file.
     *
     * @throws IOException    Error accessing file or writing to it.
     */
    public void save() throws IOException {
        // false truncates the file. save() always writes to fileName, including for objects built
        // from a stream.
        FileWriter fwFile = new FileWriter(this.fileName, false);
        // the file is closed even when a write fails
        try {

        // If GENERATOR section doesn't exist -> it is created
        if (!this.hasSection("GENERATOR")) {
            fwFile.write("[GENERATOR]\r\n");
            fwFile.write("NAME=RISK Center 1.0\r\n");
        }

        String sectionName;
        Properties sectionProperties;
        int sectionsCount = this.iniHash.size();

        // For every section from iniHash
        // write it in the file
        Enumeration sectionsE = this.iniHash.keys();
        // Hashtable enumeration order is not insertion order, so sections and keys may be saved in
        // a different order than they were loaded. Comments and rejected rows are not written
        // back.
        while (sectionsE.hasMoreElements()) {
            sectionName = (String)sectionsE.nextElement();

            // Each section header is preceded by a blank line.
            fwFile.write("\r\n[" + sectionName + "]\r\n");

            // For every property from the section
            // write it in the file
            sectionProperties = (Properties)this.iniHash.get(sectionName);
            if (sectionProperties != null) {
                String propertyName;
                String propValue;

                Enumeration propsE = sectionProperties.keys();
                while (propsE.hasMoreElements()) {
                    propertyName = (String)propsE.nextElement();
                    if (propertyName != null) {
                        propValue = sectionProperties.getProperty(propertyName);

                        // A value containing '=' reloads unchanged, because load() splits at the
                        // first '='.
                        fwFile.write(propertyName + "=" + propValue + "\r\n");
                    }
                }
            }
        }

        } finally {
        // Close the file
        fwFile.close();
        }
    }

    /**
     * Closes file opened to read.
     *
     * @throws IOException    Error closing file.
     */
    protected void close() throws IOException {
        // frFile is set only by open() on a file name; stream input is closed by the constructor.
        if (this.frFile != null)
            this.frFile.close();
    }

    /**
     * Reads sequentially data from INI file - section name and then keys.
     *
     * @return      Properties hash table
     * @throws IOException    Error reading data from file.
     */
    protected Hashtable load() throws IOException {
        Hashtable sectionsProperties = new Hashtable();
        String currentLine = this.lnr.readLine();

        // If current dection contains an errors, subsequent actions are not performed until the section ends or the file ends. Those errors are ignored.
        boolean errorsInSection = false;

        while (currentLine != null) {
            // Trimming lets indented headers and keys be recognised, and makes whitespace-only
            // lines count as empty.
            currentLine = currentLine.trim();

            if (currentLine.length() == 0) { // The line is empty -> read the next
                currentLine = this.lnr.readLine();
                continue;
            }

            // Set when the key loop below has already read the header line of the next section,
            // so that line is not skipped by reading another one
            boolean readNewLine = false;

            if (currentLine.charAt(0) == '[') { // New Section
                // A lone "[" fails this test, because its last character is the '[' itself.
                if (currentLine.charAt(currentLine.length()-1) == ']') {
                    errorsInSection = false; // The section is valid, so cancel the mark for errors in it

                    // "[Main]" gives "Main", or "MAIN" when not case-sensitive. "[]" gives an
                    // empty section name.
                    String sectionName = currentLine.substring(1, currentLine.length()-1);

                    // If file is not case sensitive, names are converted to Upper Case
                    if (!this.isCaseSensitive)
                        sectionName = sectionName.toUpperCase();

                    // The repeated header sets hasErrors. Its key rows fall to the
                    // not-in-section branch below, where errorsInSection keeps them unreported
                    // until the next valid header.
                    if (sectionsProperties.containsKey(sectionName.trim())) {
                        this.hasErrors = true;
                        this.errMessage += "[Row: " + this.lnr.getLineNumber() + "] Another definition of section with name '" + sectionName + "'. All keys in it will be ignored.";
                        this.errMessage += this.newLineSeparator;

                        // In case of duplicated section its keys will be ignored
                        errorsInSection = true;
                        // continue skips the readNewLine check at the bottom, so the next line is
                        // read here instead.
                        currentLine = this.lnr.readLine();
                        continue;
                    }

                    // Create Key=>Value array for current section
                    Properties sectionProperties = new Properties();
                    // Add section's Key=>Value array to iniHash
                    sectionsProperties.put(sectionName.trim(), sectionProperties);

                    // Go to next line and read keys from the current section
                    currentLine = this.lnr.readLine();
                    while (currentLine != null) {
                        currentLine = currentLine.trim();

                        if (currentLine.length() == 0) { // The line is empty -> read the next
                            currentLine = this.lnr.readLine();
                            continue;
                        }

                        // Any line starting with '[' ends the current section, even an unclosed
                        // one; the outer loop then checks it as a header.
                        if (currentLine.charAt(0) == '[') { // New section is detected
                            readNewLine = true;
                            break;
                        }

                        // The split is at the first '=', so "a=b=c" gives key "a" and value "b=c",
                        // and "=x" gives an empty key.
                        int equalSignIndex = currentLine.indexOf('=');

                        // A row without '=' is reported, but the section keeps reading the rows
                        // after it.
                        if (equalSignIndex < 0) {
                            this.hasErrors = true;
                            this.errMessage += "[Row: " + this.lnr.getLineNumber() +"] The row is incorrect and will be ignored.";
                            this.errMessage += " [Section: '" + sectionName + "', Value: " + currentLine + "]";
                            this.errMessage += this.newLineSeparator;
                        }
                        else {
                            String propertyName = currentLine.substring(0, equalSignIndex);
                            // If file is not case sensitive, names are converted to Upper Case
                            if (!this.isCaseSensitive)
                                propertyName = propertyName.toUpperCase();
                            String propertyValue = currentLine.substring(equalSignIndex+1);

                            // Key and value are trimmed, so "a = 1" stores "a" to "1". A repeated
                            // key in a section keeps the last value.
                            sectionProperties.setProperty(propertyName.trim(), propertyValue.trim());
                        }

                        currentLine = this.lnr.readLine();
                    }
                }
                else { // Wrong section - doesn't contain closing bracket ']'
                    // Rows after an unclosed header are dropped without messages until a valid
                    // header resets errorsInSection.
                    this.hasErrors = true;
                    // substring(1) drops the opening bracket from the name shown in the message.
                    this.errMessage += "[Row: " + this.lnr.getLineNumber() + "] The section '" + currentLine.substring(1, currentLine.length()) + "' is not closed. All keys in it will be ignored.";
                    this.errMessage += this.newLineSeparator;

                    errorsInSection = true;
                }
            } // if (currentLine.charAt(0) == '[')
            else { // The row is not included in a section
                // Rows before the first header are reported one by one. Rows after a bad or
                // repeated header are not reported.
                if (!errorsInSection) {
                    this.hasErrors = true;
                    this.errMessage += "[Row: " + this.lnr.getLineNumber() + "] The row is not included in a section and will be ignored";
                    this.errMessage += " [Value: " + currentLine + "]";
                    this.errMessage += this.newLineSeparator;
                }
            }

            // When the key loop stopped at a header, currentLine already holds that header, so
            // reading here would skip it. After the key loop reaches end of input, this read
            // returns null again and ends the loop.
            if (!readNewLine)
                currentLine = this.lnr.readLine();
        } // while (currentLine != null)

        // With errors, a header line naming the file is put before the collected messages.
        // Otherwise a closing line saying the file is correct is appended.
        if (this.hasErrors)
            this.errMessage = "The file '" + this.fileName + "' contains syntactic errors:" + this.newLineSeparator + this.errMessage;
        else
            this.errMessage += "The file '" +  this.fileName + "' is correct.";

        return sectionsProperties;
    }
}
