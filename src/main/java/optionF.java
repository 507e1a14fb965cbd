import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;

public final class optionF extends Frame {
  private Applet owner;
  Choice tough, speed; // Shooting and moving speed
  Checkbox huntbool, smartbool; // Hunt and smart options
  Label l1,l2; // My Label's
  Label subj; Button OKb, cb; // All Buttons
  
  /**
   * Opening this window pauses the game, and OK, Cancel and closing the window all resume it.
   */
  public optionF(Applet owner) {
     setTitle("Dark Options..");
     this.owner = owner;
     ((invade) this.owner).pausef();
     setLayout(new GridLayout(0,2,8,16));
     // Adding the components to the frame
     l1 = new Label("Alien Shooting Speed");
     tough = new Choice();
      // Items run 1..15 and 1..10, so each index is the value minus 1 in the selects below.
      for(int i = 1;i<16;i++) tough.addItem(""+i);
     l2 = new Label("Alien Moving Speed");
     speed = new Choice();
     for(int i = 1;i<11;i++) speed.addItem(""+i);
     add(l1);
     add(tough);
     add(l2);
     add(speed);
     huntbool = new Checkbox("Alien hunts you");
     smartbool = new Checkbox("Smart Alien");
     add(huntbool);
     add(smartbool);
     OKb = new Button("OK");
     add(OKb);
     cb = new Button("Cancel");
     add(cb);
     // Selecting based on the user configurations !
     tough.select(((invade) this.owner).toughness - 1);
     speed.select(((invade) this.owner).fastness - 1);
     huntbool.setState(((invade) this.owner).hunt);
     smartbool.setState(((invade) this.owner).smart);
     show();
     resize(320,240);
  }
        
  public boolean handleEvent(Event ev) {
    switch(ev.id) {
      case Event.WINDOW_DESTROY :
        ((invade) owner).resumef(); // Resume the game
        dispose();
        break;
      case Event.ACTION_EVENT :
        if(ev.target == cb) { // Cancel button
          ((invade) owner).resumef(); // Resume if user canceled it...
          dispose();
        }
        // Values reach the game only on OK, while Cancel and closing the window leave them
        // unchanged.
        if(ev.target == OKb) { // Apply the chosen options
          ((invade) owner).toughness = Integer.parseInt(tough.getSelectedItem()) ;
          ((invade) owner).fastness = Integer.parseInt(speed.getSelectedItem()) ;
          ((invade) owner).hunt = huntbool.getState();
          ((invade) owner).smart = smartbool.getState();
          ((invade) owner).resumef(); // Oh yes resume the game too...
          dispose();
        }
        break;
     }
    return super.handleEvent(ev);
  }
}
