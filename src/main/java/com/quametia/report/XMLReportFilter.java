package com.quametia.report;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and .xml files in the report's save dialog.
 */
public class XMLReportFilter extends FileFilter {
    public boolean accept(File f) {
        String name = f.getName().toLowerCase();
        return f.isDirectory() || name.endsWith(".xml");
    }

    public String getDescription() {
        return "XML справки (*.xml)";
    }
}
