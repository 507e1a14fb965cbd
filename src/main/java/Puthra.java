import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;

// This class manages all my Images...
final class Puthra {
  public int x, y; // x n y coords
  public int h, w; // height n width
  private Image im;
  private Applet owner;
  
  public Puthra(Image m, Applet own) {
    owner = own;
    im = m;
    // Size is read once here; an image not yet loaded leaves h and w at -1.
    h = im.getHeight(owner);
    w = im.getWidth(owner);
  }
  
  public final void draw(Graphics g) {
    g.drawImage(im,x,y,owner);
  }
}
