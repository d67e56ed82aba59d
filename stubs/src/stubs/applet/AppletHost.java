package stubs.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.EventQueue;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import visualizer.PExWebApplet;
import visualizer.view.BrowserControl;

/**
 * Stand-in for the browser's Java plug-in that hosts PExWebApplet: it gives the applet a stub
 * whose context shows each document it is handed in the system's browser, then calls init and
 * start. Nothing else of a plug-in is done.
 */
public class AppletHost implements AppletStub, AppletContext {

    public static void main(String[] args) {
        EventQueue.invokeLater(() -> {
            PExWebApplet applet = new PExWebApplet();
            applet.setStub(new AppletHost());
            applet.init();
            applet.start();
        });
    }

    public void showDocument(URL url, String target) {
        BrowserControl.displayURL(url.toString());
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return getCodeBase();
    }

    public URL getCodeBase() {
        return AppletHost.class.getProtectionDomain().getCodeSource().getLocation();
    }

    /**
     * Every parameter is null here, whereas a browser plug-in answers the values of the applet's
     * param tags.
     */
    public String getParameter(String name) {
        return null;
    }

    public void appletResize(int width, int height) {
    }

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return null;
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.emptyEnumeration();
    }

    /**
     * Status text goes to standard output instead of the browser's status bar.
     */
    public void showStatus(String status) {
        System.out.println(status);
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }
}
