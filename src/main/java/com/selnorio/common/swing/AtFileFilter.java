package com.selnorio.common.swing;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files ending in one of its extensions, compared
 * without regard to case. An extension may be given with or without its dot ("csv" or ".csv").
 * With no extension at all every file passes.
 */
public class AtFileFilter extends FileFilter {
    protected Vector extensions = new Vector();
    protected String description;

    public void addFileExtension(String extension) {
        if (extension == null) {
            return;
        }
        String ext = extension.startsWith(".") ? extension.substring(1) : extension;
        if (ext.length() > 0) {
            extensions.add(ext.toLowerCase());
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public boolean accept(File f) {
        if (f == null) {
            return false;
        }
        if (f.isDirectory() || extensions.isEmpty()) {
            return true;
        }
        String name = f.getName().toLowerCase();
        for (int i = 0; i < extensions.size(); i++) {
            if (name.endsWith("." + extensions.get(i))) {
                return true;
            }
        }
        return false;
    }
}
