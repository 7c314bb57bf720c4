package com.quametia.report;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and .html files in the report's save dialog.
 */
public class HTMLReportFilter extends FileFilter {
    public boolean accept(File f) {
        String name = f.getName().toLowerCase();
        return f.isDirectory() || name.endsWith(".html");
    }

    public String getDescription() {
        return "HTML справки (*.html)";
    }
}
