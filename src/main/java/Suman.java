import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;

public final class Suman extends Frame {
  // Defining all variables...
  Panel p1, p2, p3; Button ok; Label l1, l2, l3, l4, l5; // Panel n labels...
  Image me; // My Picture !
  AudioClip clip; // My Voice !
  Applet owner; // Owner of my window !
  
  /**
   * Opening this window pauses the game, and both ways of closing it resume the game.
   */
  public Suman(Applet own) {
    owner = own;
    ((invade) owner).pausef(); // Pause the game...
    setTitle("Dark Invaders - The Secrets");
    setBackground(Color.yellow);
    // Setting the info...
    p1 = new Panel();
    p1.setLayout(new GridLayout(0,1));
    p1.setBackground(Color.cyan);
    l1 = new Label("Arun's Dark Invaders");
    l2 = new Label("Programmed by Arun..");
    l3 = new Label("..an 18 guy from India..");
    l4 = new Label("..with an attitude !");
    l5 = new Label("E-mail : arundev@mail.example");
    // Free Advertising for my shareware...
    p1.add(l1);
    p1.add(l2);
    p1.add(l3);
    p1.add(l4);
    p1.add(l5);
    p1.add(new Label("This is shareware.."));
    p1.add(new Label("Please register.."));
    add("East",p1);
    // OK button panel
    p2 = new Panel();
    p2.setBackground(Color.green);
    ok = new Button("OK");
    p2.add(ok);
    add("South",p2);
    // The place where my voice n pic would go
    p3 = new Panel();
    p3.setLayout(new GridLayout(0,1));
    Label loadingLabel = new Label("Loading my voice ( 16 kb )..");
    p3.add(loadingLabel);
    add("West",p3);
    // Load my picture and voice, then play the voice
    me = owner.getImage(owner.getCodeBase(),"arun.jpg");
    clip = owner.getAudioClip(owner.getCodeBase(),"arun.au");
    // The voice starts before the window is shown and keeps playing until the window closes.
    clip.play();
    p3.remove(loadingLabel);
    show();
    resize(320,250);
  }
  
  public void paint(Graphics g) {
    // The frame is the image observer, so it is repainted as the picture arrives.
    g.drawImage(me,14,14,this); // Draw me !
  }
        
  public boolean handleEvent(Event ev) {
    switch(ev.id) {
      // Closing the window and pressing OK take the same steps: dispose, resume the game, stop the
      // voice.
      case Event.WINDOW_DESTROY:
        dispose();
        ((invade) owner).resumef(); // Resume the game
        clip.stop(); // Stop my voice...
        break;
      case Event.ACTION_EVENT:
        if(ev.target == ok) {
          dispose();
          ((invade) owner).resumef(); // Resume the game
          clip.stop(); // Stop my voice ! :-)
        }
        break;
    }
    return super.handleEvent(ev);
  }
}
