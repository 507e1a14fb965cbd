// Stand-in for the browser or applet viewer that hosts the applets; it is not part of the game.
// It reads a page's <applet> tags and their <param>s, lays the applets one under the other in one
// Frame, and gives each an AppletStub and all of them one AppletContext, as a browser did.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer extends Frame implements AppletContext {
  static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
  static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");

  Vector<Applet> applets = new Vector<>();
  Hashtable<String, Applet> names = new Hashtable<>();
  Label status = new Label();
  Thread starter; // calls init and start on each applet, off the AWT event thread

  public static void main(String[] args) throws Exception {
    open(args[0]);
  }

  static AppletViewer open(String file) throws Exception {
    AppletViewer viewer = new AppletViewer(new File(file).toURI().toURL());
    viewer.starter.start();
    return viewer;
  }

  AppletViewer(URL page) throws Exception {
    super("Applet Viewer: " + page);
    Panel panel = new Panel(null);
    int width = 0, height = 0;
    Matcher tag = APPLET.matcher(new String(Files.readAllBytes(new File(page.toURI()).toPath())));
    while(tag.find()) {
      Hashtable<String, String> attributes = attributes(tag.group(1));
      Stub stub = new Stub(page);
      Matcher param = PARAM.matcher(tag.group(2));
      while(param.find()) {
        Hashtable<String, String> p = attributes(param.group(1));
        stub.params.put(p.get("name").toLowerCase(), p.get("value"));
      }
      Applet applet = (Applet) Class.forName(attributes.get("code").replaceAll("\\.class$", "")).getDeclaredConstructor().newInstance();
      applet.setStub(stub);
      int w = Integer.parseInt(attributes.get("width")), h = Integer.parseInt(attributes.get("height"));
      applet.setBounds(0, height, w, h);
      panel.add(applet);
      applets.add(applet);
      if(attributes.get("name") != null) names.put(attributes.get("name"), applet);
      width = Math.max(width, w);
      height += h;
    }
    panel.setPreferredSize(new Dimension(width, height));
    add("Center", panel);
    add("South", status);
    addWindowListener(new WindowAdapter() {
      public void windowIconified(WindowEvent e) {
        for(Applet a : applets) a.stop();
      }
      public void windowDeiconified(WindowEvent e) {
        for(Applet a : applets) a.start();
      }
      public void windowClosing(WindowEvent e) {
        for(Applet a : applets) { a.stop(); a.destroy(); }
        System.exit(0);
      }
    });
    pack();
    setVisible(true);
    starter = new Thread(() -> {
      for(Applet a : applets) { a.init(); a.validate(); a.start(); }
    });
  }

  static Hashtable<String, String> attributes(String text) {
    Hashtable<String, String> found = new Hashtable<>();
    Matcher m = ATTRIBUTE.matcher(text);
    while(m.find()) found.put(m.group(1).toLowerCase(), m.group(2));
    return found;
  }

  class Stub implements AppletStub {
    Hashtable<String, String> params = new Hashtable<>();
    URL page, base;

    Stub(URL page) throws MalformedURLException {
      this.page = page;
      base = new URL(page, ".");
    }
    /**
     * Answers true at all times, even after stop, whereas the AppletStub contract makes an applet
     * inactive from just before stop is called.
     */
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return page; }
    public URL getCodeBase() { return base; }
    public String getParameter(String name) { return params.get(name.toLowerCase()); }
    public AppletContext getAppletContext() { return AppletViewer.this; }
    /**
     * The requested width and height are ignored; only the layout is validated, so the applet
     * keeps the bounds from its tag.
     */
    public void appletResize(int width, int height) { validate(); }
  }

  public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
  public Applet getApplet(String name) { return names.get(name); }
  public Enumeration<Applet> getApplets() { return applets.elements(); }
  public void showDocument(URL url) { System.out.println("showDocument: " + url); }
  public void showDocument(URL url, String target) { showDocument(url); }
  public void showStatus(String text) { status.setText(text); }
  /**
   * Streams are not kept: setStream drops its arguments and getStream gives null for every key,
   * unlike the AppletContext contract, which associates the stream with the key.
   */
  public void setStream(String key, InputStream stream) {}
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
