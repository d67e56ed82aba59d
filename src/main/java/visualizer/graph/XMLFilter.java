/*
 * Accepts folders, so the chooser can move between them, and any file whose name ends in ".xml" in
 * any letter case.
 */
package visualizer.graph;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Folders and projection files (.xml).
 */
public class XMLFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".xml");
    }

    @Override
    public String getDescription() {
        return "Projections (*.xml)";
    }
}
