/*
 * A file chooser filter that shows folders and files ending in .data.
 */
package visualizer.view.fileFilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Folders and stopword list files (.data).
 */
public class DATAFileFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        // Folders always pass so the user can browse into them. The extension is matched
        // case-insensitively, so "LIST.DATA" passes too.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".data");
    }

    @Override
    public String getDescription() {
        return "Stopword lists (*.data)";
    }
}
