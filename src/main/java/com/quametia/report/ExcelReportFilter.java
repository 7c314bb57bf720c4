package com.quametia.report;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and .xls files in the report's save dialog.
 */
public class ExcelReportFilter extends FileFilter {
    public boolean accept(File f) {
        String name = f.getName().toLowerCase();
        return f.isDirectory() || name.endsWith(".xls");
    }

    public String getDescription() {
        return "Excel справки (*.xls)";
    }
}
