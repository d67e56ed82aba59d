/*
 * Hands an address to the system's browser, trying the Java Desktop API first and otherwise a
 * command chosen from os.name.
 */
package visualizer.view;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens addresses in the system's browser.
 */
public class BrowserControl {

    /**
     * Opens the address with java.awt.Desktop where it can browse, else with the platform's open
     * command. A failure is printed.
     */
    public static void displayURL(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
            } else {
                String os = System.getProperty("os.name").toLowerCase();
                // Names with "win" use the url.dll handler, names with "mac" use open, all others
                // xdg-open; exec starts the command without waiting for it.
                String[] command = os.contains("win") ? new String[]{"rundll32", "url.dll,FileProtocolHandler", url}
                        : os.contains("mac") ? new String[]{"open", url} : new String[]{"xdg-open", url};
                Runtime.getRuntime().exec(command);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
