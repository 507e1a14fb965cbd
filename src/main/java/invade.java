import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The applet runs its game loop on animatorThread and draws every frame into offImage before
 * copying it to the screen.
 */
public final class invade extends Applet implements Runnable {
  Thread animatorThread;
  // Loads of variables needed
  private int nshot, shield, maxAliens, SHI, index, delay;
  private double rnd; // Holds the latest random number
  int toughness = 1, fastness = 1; // Alien shooting and moving speed
  boolean alienshoot, // Shoots You ?
                  pauseBool, // Game Paused ?
                  smart, // Does the alien dodge the missile ?
                  hunt; // Will the alien hunt you or not !?
  Puthra rocket, // You !! :-o
                  stars, // Stars !! :-o
                  alien, // Alien !! :-o
                  arrow; // Arrow / Missile !! :-o
  AudioClip loops, // Background music
                         missile, // Missile sound
                         explode; // Explosion sound
  Image offImage, // Off-screen buffer, all drawing goes through it
         explosion[]; // Explosion images !
  Graphics offGraphics;
  Dimension dim, offDimension;
  
  Panel p1, p2, p; // Panel 1 Panel 2 Panel !
 Button newB, quitB[]; // New Button, Quit Button !
  Button abB, opB; // About / Options Button...
  
 private final Font NORM = new Font("Dialog", Font.PLAIN, 12);
 private final Font BIG = new Font("Serif", Font.BOLD, 36);
  
  Suman suman; optionF options; // About and options windows

  
  public void init() {
    
        // Progress goes to a sibling applet named StatusBar on the same page, and each setS weight
        // is added to its running total.
        statusBar status_bar = (statusBar) getAppletContext().getApplet("StatusBar") ;
        status_bar.setS("Loading alien...",15.671f);
        // Loads all images one by one showing the progress in the status bar
        Image im = getImage(getCodeBase(),getParameter("alien")); // Alien !!
        // Wait until the image is loaded
        while(im.getWidth(this) == -1) ;
        status_bar.setS("Loading Rocket...", 2.2f);
        // The width was polled until known, so Puthra reads a real size here.
        alien = new Puthra(im,this);
 
        im = getImage(getCodeBase(),getParameter("rocket"));
        while(im.getWidth(this) == -1) ;
         status_bar.setS("Loading missile...",1.17f);
         rocket = new Puthra(im,this);
  
        im = getImage(getCodeBase(),getParameter("arrow"));
        while(im.getWidth(this) == -1) ;
        status_bar.setS("Loading explosion...",1.02f);
        arrow = new Puthra(im,this);
  
        explosion = new Image[3];
  
        explosion[0] = getImage(getCodeBase(),getParameter("explodePic")+"1.gif");
        while(explosion[0].getWidth(this) == -1) ;
        status_bar.setS("Loading explosion...",1.58f);
        explosion[1] = getImage(getCodeBase(),getParameter("explodePic")+"2.gif");
        while(explosion[1].getWidth(this) == -1) ;
        status_bar.setS("Loading explosion...",1.94f);
        explosion[2] = getImage(getCodeBase(),getParameter("explodePic")+"3.gif");
        while(explosion[2].getWidth(this) == -1) ;
        status_bar.setS("Loading BackGround...",2.49f);
        im = getImage(getCodeBase(),getParameter("background"));
        while(im.getWidth(this) == -1) ;
        status_bar.setS("Loading background music...",0.896f);
        stars = new Puthra(im,this);
        // The sounds...
        loops = getAudioClip(getCodeBase(),getParameter("sound"));
        // Playing and stopping at once makes each clip load during init rather than at first use.
        loops.play();
        loops.stop();
        status_bar.setS("Loading explosion sound...",10.3f);
        
        explode = getAudioClip(getCodeBase(),getParameter("explosion"));
        explode.play();
        explode.stop();
        status_bar.setS("Loading missile sound...",3.52f);

        missile = getAudioClip(getCodeBase(),getParameter("missile"));
        missile.play();
        missile.stop();
        
        status_bar.setS("Loaded All Items ! Enjoy Dark Invaders !",0.772f);
        im = null;
        // Recives all game configurations !!!
        maxAliens = Integer.parseInt(getParameter("NSHOT"));
        SHI = Integer.parseInt(getParameter("SHI"));
        shield = SHI;
        delay = Integer.parseInt(getParameter("delay"));
  
        // Creating the Panels and buttons !
        setLayout(new BorderLayout());
        p = new Panel();
        add("South",p);
        
        p1 = new Panel();
        p1.setLayout(new FlowLayout(FlowLayout.LEFT));
        newB = new Button("New Game");
        quitB = new Button[3];
        quitB[0] = new Button("Pause");
        quitB[1] = new Button("Resume");
        quitB[2] = new Button("Quit");
        p1.add(newB);
        p2 = new Panel();
        p2.setLayout(new FlowLayout(FlowLayout.RIGHT));
        abB = new Button("About..");
        p2.add(abB);
        opB = new Button("Dark Options..");
        p2.add(opB);
        p2.add(quitB[2]);
        // Addition of buttons
        p.add(p1);
        p.add(p2);
        // Free Advertising
        System.out.println(" This is a Shareware program ");
        System.out.println(" Please register ");
    }
    
  public void start() {
    dim = size(); // Getting the applet size !
    // Recreate the off-screen buffer when there is none or the size changed
    if((offGraphics == null) || dim.width != offDimension.width || dim.height != offDimension.height) {
        offDimension = dim;
        offImage = createImage(dim.width, dim.height);
        offGraphics = offImage.getGraphics();
    }
  // Setting all The 'NORMal' conditions...
  offGraphics.setFont(NORM);
  // These defaults are set on every start and replace anything chosen in the options window.
  toughness = 4;
  fastness = 3;
  smart = true;
  offGraphics.setColor(Color.black);
  getGraphics().drawImage(offImage,0,0,this);
  }    
        
  public void stop() {
    Thread frames = animatorThread; // Let the frame thread finish before its buffer goes
    pausef();
    try { if(frames != null) frames.join(); } catch(InterruptedException e) {}
    offGraphics = null;
    offImage = null;          
  }
  
  /**
   * Pausing only clears animatorThread, and run() leaves its loop at the next check.
   */
  void pausef() { 
    loops.stop(); // You are paused !!
    // Swap the Pause button for Resume
    p1.remove(quitB[0]);
    p1.add(quitB[1]);
    validate();
    pauseBool = true;
    // The actual pause !! Just killing the animatorThread !
    if(animatorThread != null) {
      Thread.yield();
      animatorThread = null;
    }
  }
        
  void resumef() {
    // Okay you are Resumed !!!
    loops.loop();
    // Swap the Resume button for Pause
    p1.remove(quitB[1]);
    p1.add(quitB[0]);
    validate();
    pauseBool = false;
    // The actual Resume !!!
    if(animatorThread == null) {
      animatorThread = new Thread(this);
      animatorThread.start();
    }
  }    
    
  public boolean handleEvent(Event ev) {
    switch(ev.id) {
      case Event.MOUSE_DOWN :
        // Fire a missile from the rocket if none is flying
        if(!pauseBool && arrow.x == 0) {
          // Launch point relative to the rocket's top-left: a rocket at (100,200) fires from
          // (143,222).
          arrow.x = rocket.x + 43;arrow.y = rocket.y + 22;
          missile.play();
        }
        break;
      case Event.MOUSE_MOVE :
        // Move the rocket with the mouse
        if(!pauseBool) {
          // The rocket is centred on the pointer: a 40-wide rocket with the mouse at x=100 gets
          // x=80.
          rocket.x = ev.x - rocket.w/2;rocket.y = ev.y - rocket.h/2;
          // Keep the rocket on its side of the screen
          if(rocket.x > 180) rocket.x = 180;
          if(rocket.y > dim.height - rocket.h - 35) rocket.y = dim.height - rocket.h - 35;
        }
        break;
      case Event.ACTION_EVENT :
        if(ev.target == newB) {
          showStatus("Dark Invaders (c)1998 Arun Devan");
          nshot = 0;
          shield = SHI; // Gotta refill the shield !
          // The alien comes back at a random y from 0 to 299.
          rnd = Math.random();alien.y = (int) (rnd*300);
          alien.x = 435;
          resumef();
        }
        if(ev.target == abB) suman = new Suman(this); // About window
        if(ev.target == opB) options = new optionF(this); // Options window
        if(ev.target == quitB[0]) pausef(); // Pause
        if(ev.target == quitB[1]) resumef();  // Resume !!!
        if(ev.target == quitB[2]) { // Quit
          p2.remove(quitB[2]);
          pausef();
          // Show the home page
          try{URL url = new URL("http://home.example/arundev/index.html");
          showStatus("GoodBye !!!");
          getAppletContext().showDocument(url);
          }catch(MalformedURLException mfbe) {}
        }
        break;
    }
    return super.handleEvent(ev);
  }
        
  public void run() {
    while(Thread.currentThread() == animatorThread) {
      
      long fTime = System.currentTimeMillis();
      // A smart alien dodges the missile, a hunting one follows the rocket
      if(smart && ((alien.x - arrow.x) < 90)) {
        
        if(alien.y+(alien.h/2) > arrow.y) alien.y += fastness;
        if(alien.y+(alien.h/2) < arrow.y) alien.y -= fastness;
      }
      else if(hunt) {
        
        // A hunting alien closes on the rocket at twice fastness, with a 20 px dead zone.
        if(alien.y - rocket.y > 20) alien.y -= fastness*2;
        if(rocket.y - alien.y > 20) alien.y += fastness*2;
      }
      // Yes the really random moves !!! -:)
      rnd = Math.random();if(rnd < .33) alien.x --;
                               else if(rnd > .33 && rnd < .333) alien.x +=2;
                               else if(rnd > .333 && rnd < .666) alien.y -= 2;
                               else if(rnd > .666 && rnd < .7) alien.y -= fastness*2;
                               else if(rnd > .7 && rnd < .73) alien.y += fastness*2;
                               else alien.y += 2;
                                      
      // The firing chance per frame is toughness percent: toughness 4 fires for rnd between 0.95
      // and 0.99.
      if(rnd > 0.99 - toughness*0.01 && rnd < 0.99) alienshoot = true; // Shooting
      
      // The alien is pushed back whenever it drifts left of 275, so it stays on its own side.
      if(alien.x < 275) alien.x += 10; // Automatic adjustment of width
      if(alien.y < 0) alien.y += 10; // Automatic adjustment of height
      if(alien.y > dim.height - alien.h - 30) alien.y = dim.height - alien.h - 30;
      
      try {
            // It sleeps for whatever is left of delay after the work: with delay 50 and 12 ms of
            // work, it sleeps 38.
            fTime = Math.max(0,(fTime + delay) - System.currentTimeMillis());
              Thread.sleep(fTime);
            }
            catch (InterruptedException e) {break;}
      // Everything is done with offGraphics !
      offGraphics.setColor(Color.black);
              offGraphics.fillRect(0,0,dim.width,dim.height);
              
      rnd = Math.random();stars.y = (int) (rnd*275);
      rnd = Math.random();stars.x = (int) (rnd*540);
              stars.draw(offGraphics);
      
      // Shield and score bars
      offGraphics.setColor(Color.darkGray);
      // Bar lengths scale with the values: shield 4 draws 100 px and 7 hits draw 70 px.
      offGraphics.fill3DRect(20,18,shield*25,15,true);
      offGraphics.fill3DRect(300,18,nshot*10,15,true);
      // Draw the rocket and the alien
      rocket.draw(offGraphics);alien.draw(offGraphics);
      offGraphics.setColor(Color.cyan);
      offGraphics.drawString("Shield = "+shield,20,30);
      offGraphics.drawString("Aliens shot = "+nshot,300,30);
                offGraphics.setColor(Color.orange);
                offGraphics.drawString("Arun's Dark Invaders 2.0",120,12);
                
      if(arrow.x != 0) {
              arrow.draw(offGraphics);arrow.x += 12;
         // A hit needs the missile's y inside the alien's height and its front third overlapping
         // the alien's width.
         if(arrow.y > alien.y && arrow.y < alien.y+alien.h && (arrow.x+(arrow.w/3)) > alien.x && arrow.x < alien.x+alien.w) {
                 // Alien hit
                 nshot++;
                       // The alien respawns at x=425 with a random y from 0 to 299.
                       arrow.x = 0;explod(alien);alien.x = 425;
                       rnd = Math.random();alien.y = (int) (rnd*300);
         }
         // The missile is recycled 70 px before the right edge.
         if(arrow.x > (dim.width-70)) arrow.x = 0;
              }
              
      if(alienshoot) { // Alien shoots
        offGraphics.setColor(Color.pink);
                                    
        // The beam hits only when its rows at alien.y+15 and +16 fall within 50 px below the
        // rocket's top.
        if((alien.y+16 > rocket.y && alien.y+15 < rocket.y + 50)) {offGraphics.drawLine(alien.x,alien.y+15,rocket.x+45,alien.y+15);
                            offGraphics.drawLine(alien.x,alien.y+16,rocket.x+45,alien.y+16);
                offGraphics.drawOval(rocket.x-10,rocket.y-10,rocket.w+10,rocket.h+10);
                shield--;}
                            
        else {
          offGraphics.drawLine(alien.x,alien.y+15,0,alien.y+15);
                          offGraphics.drawLine(alien.x,alien.y+16,0,alien.y+16);}
        // Each trigger gives exactly one shot, drawn for a single frame.
        alienshoot = false;
              }
      // Shield gone, game over
      if(shield == 0) {
        explod(rocket);
        // flashM pauses the game, so the loop ends after this frame.
        flashM(offGraphics,"GAME OVER !");
      }
      // All aliens shot
      if(nshot >= maxAliens) flashM(offGraphics, "YOU'VE WON !");
      // To understand, seee the paint method
      repaint();
    }
  }
    
  public void paint(Graphics g) {
    update(g);
  }
    
  /**
   * The screen is only ever drawn from offImage, and update skips the default clear.
   */
  public void update(Graphics g) {
    try {
      g.drawImage(offImage,0,0,this);
      }
            catch(NullPointerException npe) {}
          }
                      
  /**
   * This blocks the calling thread for about 300 ms, drawing the three frames straight to the
   * screen.
   */
  void explod(Puthra target) {
        // Morbid Explosion Animation !!!
    explode.play();
    for(int i = 0; i < 3; i++) {
            long fTime = System.currentTimeMillis();
      offGraphics.drawImage(explosion[i],target.x,target.y,this);
            getGraphics().drawImage(offImage,0,0,this);
            // Busy-wait 100 ms per frame
      while(System.currentTimeMillis() - fTime < 100);
    }
  }                                     
                    
  /**
   * Resume is removed after pausing, so a finished game can only be restarted with New Game.
   */
  void flashM(Graphics g,String alert) {
    g.setColor(Color.red);
    g.setFont(BIG);
    g.drawString(alert,120,150);
    g.setFont(NORM);
    pausef();
    p1.remove(quitB[1]);
    validate();
   }                                    
  
  public String getAppletInfo() {
    return ("Dark Invaders 2.0\nWritten by Arun Devan..\nan 18 year old guy..\nfrom Chennai, India !");
  }
  
  public String[][] getParameterInfo() {
    String pinfo[][] = {
      {"alien","FileName","Alien image"},
      {"rocket","FileName","Rocket Image"},
      {"arrow","FileName","Arrow image"},
      {"background","FileName","Background image"},
      {"explodePic","FileName - only first letters","Explosion images"},
      {"sound","FileName","Background Music"},
      {"explosion","FileName","Explosion music"},
      {"missile","FileName","Missile Fired music"},
      {"NSHOT","int","Number of Aliens to Be shot"},
      {"SHI","int","Total Shield"},
      {"delay","int","Delay between frames in millisecs"}
    };
    return pinfo;
    }
  }
