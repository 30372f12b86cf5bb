/*
 * Swing file-chooser filter that accepts only paths ending in .rtf and gives a fixed description.
 */
package com.valviTec.commons.lib.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class RTFFileFilter extends FileFilter {

    @Override
    public boolean accept(File file) {
        // Lower-casing the whole path lets "REPORT.RTF" match as well.
        return file.getAbsolutePath().toLowerCase().endsWith(".rtf");
    }

    @Override
    public String getDescription() {
        return "Rich Text Format (*.rtf)";
    }

}
