/*
 * Draws a loading message over a black bar whose width tracks the accumulated setS progress
 * against the MAX parameter.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

public final class statusBar extends Applet {
  
  String str =  "Loading Dark Invaders...";
  int h,w;
  float prog,MAX;
    
  public void start() {
    h = size().height;
    w = size().width;
    MAX = Float.valueOf(getParameter("MAX")).floatValue();
  }
        
  public void paint(Graphics g) {
    // Progress bar and message
    g.setColor(Color.black);
    g.fillRect(0,0,(int)(prog/MAX*w),h);
    g.setColor(Color.green);
    g.drawString(str,w/3 - str.length(),h/2);
  }
        
  public void setS(String string,float prog) {
    str = string;
    // Progress adds up rather than being replaced: with MAX 40, totals reaching 20 fill half the
    // width.
    this.prog += prog;
    repaint();
  }
}
