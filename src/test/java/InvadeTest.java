/*
 * Exercises the game applet on the page the host opens, passing java.awt.Event objects straight to
 * handleEvent. Button presses are ACTION_EVENTs whose target is the button, and mouse moves and
 * clicks carry coordinates. Private counters are read and set by reflection. Per-frame behaviour
 * is checked by letting the animator thread run one frame and then inspecting fields and pixels of
 * the off-screen image. Standard output is redirected into a buffer for each test, so printed text
 * can be asserted, and it is restored at the end.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each job of the game, on the page opened by the stand-in host as its main opens it, driven as
 * AWT drives the applets: handleEvent with java.awt.Event.
 */
class InvadeTest {
  /**
   * The real standard output, kept so close can put it back after open replaced it with the
   * buffer.
   */
  PrintStream console = System.out;
  ByteArrayOutputStream out = new ByteArrayOutputStream();
  AppletViewer viewer;
  invade game;

  @BeforeEach
  void open() throws Exception {
    // Output is redirected before the page is opened, so text printed while the applets initialise
    // and start is captured too.
    System.setOut(new PrintStream(out, true));
    viewer = AppletViewer.open("target/classes/invade.html");
    // join waits until the viewer's starter has run init, validate and start on every applet, so
    // each test begins with the game already started.
    viewer.starter.join();
    // Found by the name attribute of its applet tag; the class comes from the tag's code
    // attribute, hence the cast.
    game = (invade) viewer.getApplet("invade");
  }

  @AfterEach
  void close() {
    game.animatorThread = null;
    // The window is disposed before the console is restored, so anything printed while closing
    // still lands in the buffer.
    viewer.dispose();
    System.setOut(console);
  }

  void press(Object target) {
    // Imitates a click the way AWT 1.0 delivered it: an ACTION_EVENT targeted at the pressed
    // component with a null argument.
    game.handleEvent(new Event(target, Event.ACTION_EVENT, null));
  }

  void mouse(int id, int x, int y) {
    // Uses Event(target, when, id, x, y, key, modifiers) with time 0 and no key or modifiers; x
    // and y are in the applet's own coordinates.
    game.handleEvent(new Event(game, 0, id, x, y, 0, 0));
  }

  /** The game's private counters. */
  static Field field(String name) throws Exception {
    // getDeclaredField finds only members declared in invade itself, including private ones, and
    // throws NoSuchFieldException for a wrong name; setAccessible lets getInt and setInt reach
    // private fields.
    Field f = invade.class.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  int get(String name) throws Exception {
    return field(name).getInt(game);
  }

  void set(String name, int value) throws Exception {
    field(name).setInt(game, value);
  }

  /** Resumes for exactly one frame: with no aliens to shoot, every frame ends the game. */
  void frame() throws Exception {
    set("maxAliens", 0);
    // quitB[1] is the resume button; after the press, join waits up to 5 s for the thread that ran
    // the frame to end.
    press(game.quitB[1]);
    game.animatorThread.join(5000);
  }

  int pixel(int x, int y) {
    // getRGB gives packed ARGB, so results are compared with Color.getRGB values.
    return ((BufferedImage) game.offImage).getRGB(x, y);
  }

  @Test
  void pageLoadsEveryItemAndOffersTheGame() {
    // The status bar is a second applet on the same page, looked up by its own name.
    statusBar bar = (statusBar) viewer.getApplet("StatusBar");
    assertEquals(41.559f, bar.MAX);
    // After loading, prog must have reached MAX, allowing a float error of 0.001.
    assertEquals(bar.MAX, bar.prog, 0.001f);
    assertEquals("Loaded All Items ! Enjoy Dark Invaders !", bar.str);
    for(Component b : new Component[] {game.newB, game.abB, game.opB, game.quitB[2]}) assertTrue(b.isShowing());
    assertTrue(out.toString().contains(" This is a Shareware program \n Please register "));
  }

  @Test
  void newGameResetsAndRunsFrames() throws Exception {
    set("shield", 1);
    set("nshot", 3);
    set("delay", 2000); // the first frame's drift happens at once, the next after 2 s
    // shield and nshot are set away from their start values so the press shows newGame putting
    // them back to 4 and 0; the 2 s delay keeps the assertions between the first frame and the
    // second.
    press(game.newB);
    assertEquals("Dark Invaders (c)1998 Arun Devan", viewer.status.getText());
    assertEquals(0, get("nshot"));
    assertEquals(4, get("shield"));
    assertTrue(game.alien.x >= 434 && game.alien.x <= 437);
    // While a game runs, the pause button quitB[0] must be a child of p1.
    assertSame(game.p1, game.quitB[0].getParent());
    assertFalse(game.pauseBool);
    assertTrue(game.animatorThread.isAlive());
  }

  @Test
  void rocketFollowsTheMouseUnlessPaused() {
    mouse(Event.MOUSE_MOVE, 100, 150);
    // The rocket is centred on the pointer using integer halves of 45 and 44: (100,150) gives x
    // 100-22=78 and y 150-22=128.
    assertEquals(100 - 45 / 2, game.rocket.x);
    assertEquals(150 - 44 / 2, game.rocket.y);
    press(game.quitB[0]);
    // While paused, a move is ignored, so the rocket stays at 78,128.
    mouse(Event.MOUSE_MOVE, 20, 20);
    assertEquals(78, game.rocket.x);
    assertEquals(128, game.rocket.y);
  }

  @Test
  void rocketIsHeldOnItsSide() {
    mouse(Event.MOUSE_MOVE, 500, 1000);
    // Positions beyond the limits are clamped: x to 180 and y to 350-44-35=271, whatever the
    // 500,1000 asked for.
    assertEquals(180, game.rocket.x);
    assertEquals(350 - 44 - 35, game.rocket.y);
  }

  @Test
  void missileFliesAndAMissIsRecycled() throws Exception {
    mouse(Event.MOUSE_MOVE, 100, 260);
    mouse(Event.MOUSE_DOWN, 0, 0);
    // A click fires from the rocket: the missile starts 43 px right of the rocket's x and 22 px
    // below its y.
    int launch = game.rocket.x + 43;
    assertEquals(launch, game.arrow.x);
    assertEquals(game.rocket.y + 22, game.arrow.y);
    game.alien.y = 0;
    // Alien at y 0 keeps it off the missile's row, and toughness 0 keeps it from firing.
    game.toughness = 0;
    press(game.quitB[1]);
    long end = System.currentTimeMillis() + 5000;
    int x;
    // Polls while frames run: every x seen must be launch plus a multiple of 12, the missile's
    // step per frame, until x is 0 and the missile is recycled.
    while((x = game.arrow.x) != 0 && System.currentTimeMillis() < end) {
      assertEquals(0, (x - launch) % 12);
      Thread.sleep(5);
    }
    assertEquals(0, game.arrow.x);
    assertEquals(0, get("nshot"));
  }

  @Test
  void missileLevelWithTheAlienHitsAndOneAboveMisses() throws Exception {
    game.smart = false;
    game.toughness = 0;
    game.alien.x = 300;
    game.alien.y = 150;
    game.arrow.x = 290;
    game.arrow.y = 150 - 10;
    // Missile 10 px above the alien's y is not level with it, so the frame only moves it from 290
    // to 302 and nshot stays 0.
    frame();
    assertEquals(0, get("nshot"));
    assertEquals(290 + 12, game.arrow.x);
    game.arrow.x = 290;
    game.arrow.y = game.alien.y + 16;
    // 16 px below the alien's y counts as level: the hit raises nshot to 1, clears arrow.x and
    // places a new alien at x 425 with y from 0 to 299.
    frame();
    assertEquals(1, get("nshot"));
    assertEquals(0, game.arrow.x);
    assertEquals(425, game.alien.x);
    assertTrue(game.alien.y >= 0 && game.alien.y < 300);
  }

  @Test
  void alienDriftsDodgesAndHunts() throws Exception {
    game.toughness = 0;
    game.alien.x = 270;
    game.alien.y = 400;
    // From y 400 the alien is pulled back to 350-32-30=288, and x 270 drifts 9 to 12 px in that
    // frame.
    frame();
    assertTrue(game.alien.x >= 279 && game.alien.x <= 282);
    assertEquals(350 - 32 - 30, game.alien.y);
    // A missile 50 px away below the alien's middle: it steps fastness (3) up, then drifts.
    game.alien.x = 300;
    game.alien.y = 100;
    game.arrow.x = 250;
    game.arrow.y = 150;
    frame();
    int dodge = game.alien.y - 100;
    assertTrue(dodge == -3 || dodge == -5 || dodge == -1 || dodge == -9 || dodge == 3, "moved " + dodge);
    game.arrow.x = 0;
    game.smart = false;
    game.hunt = true;
    game.rocket.y = 250;
    game.alien.y = 50;
    // With hunt on and smart off, ten frames must bring the alien from y 50 toward the rocket's y
    // 250, past 80.
    for(int i = 0; i < 10; i++) frame();
    assertTrue(game.alien.y > 80, "hunted to " + game.alien.y);
  }

  /** Frames with the beam's row the given px below the rocket's top until the alien fires. */
  int beam(int below) throws Exception {
    // High toughness makes the alien fire; up to five frames are tried, with rocket and alien
    // reset before each.
    game.toughness = 99;
    for(int i = 0; i < 5; i++) {
      int shield = get("shield");
      game.rocket.x = 100;
      game.rocket.y = 100;
      game.alien.x = 300;
      // The beam's row is alien.y+15, so this puts it `below` px under the rocket's top at 100.
      game.alien.y = 100 + below - 15;
      frame();
      // A frame counts as a shot if the shield changed or column 1 on the beam's row is pink; the
      // result is the shield lost.
      if(shield != get("shield") || pixel(1, game.alien.y + 15) == Color.pink.getRGB()) return shield - get("shield");
    }
    return fail("the alien never fired");
  }

  @Test
  void beamCostsAShieldOnlyWhenItMeetsTheRocket() throws Exception {
    // The rocket is 44 px high, so a row 25 px below its top meets it and costs 1, while 60 below
    // or 10 above costs nothing.
    assertEquals(1, beam(25));
    assertEquals(0, beam(60));
    assertEquals(0, beam(-10));
  }

  int redPixels() {
    int red = 0;
    // Counts pure red pixels in the band x 120 to 419, y 110 to 159.
    for(int x = 120; x < 420; x++) for(int y = 110; y < 160; y++) if(pixel(x, y) == Color.red.getRGB()) red++;
    return red;
  }

  @Test
  void gameEndsWhenTheShieldIsGoneOrEveryAlienIsShot() throws Exception {
    game.toughness = 0; // before the first frame draws, so no beam takes the shield past 0
    press(game.newB);
    set("shield", 0);
    game.animatorThread.join(5000);
    assertTrue(redPixels() > 0);
    assertEquals(Color.white.getRGB(), pixel(game.rocket.x + 5, game.rocket.y + 5)); // last explosion frame
    assertTrue(game.pauseBool);
    assertNull(game.quitB[1].getParent());
    assertNull(game.quitB[0].getParent());
    press(game.newB);
    assertEquals(4, get("shield"));
    set("nshot", 10);
    game.animatorThread.join(5000);
    assertTrue(redPixels() > 0);
    assertNotEquals(Color.white.getRGB(), pixel(game.rocket.x + 5, game.rocket.y + 5));
    assertTrue(game.pauseBool);
    assertNull(game.quitB[1].getParent());
  }

  @Test
  void pauseAndResumeSwapButtonsAndStopFrames() throws Exception {
    press(game.newB);
    Thread frames = game.animatorThread;
    press(game.quitB[0]);
    // The pause press alone must make the frame thread end within 5 s.
    frames.join(5000);
    assertFalse(frames.isAlive());
    assertTrue(game.pauseBool);
    assertSame(game.p1, game.quitB[1].getParent());
    assertNull(game.quitB[0].getParent());
    press(game.quitB[1]);
    assertTrue(game.animatorThread.isAlive());
    assertFalse(game.pauseBool);
    assertSame(game.p1, game.quitB[0].getParent());
    assertNull(game.quitB[1].getParent());
  }

  @Test
  void aboutPausesShowsTheSecretsAndResumes() throws Exception {
    press(game.newB);
    // Runs twice: the first round closes the dialog with its ok button, the second with
    // WINDOW_DESTROY.
    for(int close = 0; close < 2; close++) {
      press(game.abB);
      Suman about = game.suman;
      assertTrue(about.isShowing());
      assertEquals("Dark Invaders - The Secrets", about.getTitle());
      assertEquals("Programmed by Arun..", about.l2.getText());
      assertTrue(game.pauseBool);
      long end = System.currentTimeMillis() + 5000;
      while(about.me.getWidth(about) != 100 && System.currentTimeMillis() < end) Thread.sleep(10);
      assertEquals(140, about.me.getHeight(about));
      if(close == 0) about.handleEvent(new Event(about.ok, Event.ACTION_EVENT, null));
      else about.handleEvent(new Event(about, Event.WINDOW_DESTROY, null));
      assertFalse(about.isDisplayable());
      assertFalse(game.pauseBool);
    }
  }

  @Test
  void optionsShowTheSettingsAndOkAppliesThem() {
    press(game.opB);
    optionF options = game.options;
    assertEquals("Dark Options..", options.getTitle());
    assertTrue(options.isShowing());
    assertTrue(game.pauseBool);
    // The dialog opens showing the current settings: toughness 4, speed 3, hunt off, smart on.
    assertEquals("4", options.tough.getSelectedItem());
    assertEquals("3", options.speed.getSelectedItem());
    assertFalse(options.huntbool.getState());
    assertTrue(options.smartbool.getState());
    options.tough.select("15");
    options.speed.select("10");
    options.huntbool.setState(true);
    options.smartbool.setState(false);
    // OK must copy every choice into the game, resume it and dispose the dialog.
    options.handleEvent(new Event(options.OKb, Event.ACTION_EVENT, null));
    assertEquals(15, game.toughness);
    assertEquals(10, game.fastness);
    assertTrue(game.hunt);
    assertFalse(game.smart);
    assertFalse(game.pauseBool);
    assertFalse(options.isDisplayable());
  }

  @Test
  void optionsCancelledOrClosedChangeNothing() {
    for(int close = 0; close < 2; close++) {
      press(game.opB);
      optionF options = game.options;
      options.tough.select("1");
      options.speed.select("1");
      options.huntbool.setState(true);
      // Cancel in the first round and closing the window in the second must both discard the
      // changed choices.
      if(close == 0) options.handleEvent(new Event(options.cb, Event.ACTION_EVENT, null));
      else options.handleEvent(new Event(options, Event.WINDOW_DESTROY, null));
      assertEquals(4, game.toughness);
      assertEquals(3, game.fastness);
      assertFalse(game.hunt);
      assertFalse(game.pauseBool);
      assertFalse(options.isDisplayable());
    }
  }

  @Test
  void hostStopPausesAndStartSetsTheDefaultsAgain() {
    game.toughness = 9;
    game.fastness = 7;
    game.smart = false;
    // Iconifying makes the viewer call stop on every applet, and deiconifying calls start.
    viewer.dispatchEvent(new WindowEvent(viewer, WindowEvent.WINDOW_ICONIFIED));
    assertTrue(game.pauseBool);
    assertNull(game.offImage);
    viewer.dispatchEvent(new WindowEvent(viewer, WindowEvent.WINDOW_DEICONIFIED));
    assertNotNull(game.offImage);
    // start sets toughness, fastness and smart back to 4, 3 and true, undoing the values set
    // above.
    assertEquals(4, game.toughness);
    assertEquals(3, game.fastness);
    assertTrue(game.smart);
  }

  @Test
  void quitRemovesItsButtonAndAsksForTheHomePage() {
    press(game.quitB[2]);
    assertNull(game.quitB[2].getParent());
    assertTrue(game.pauseBool);
    assertEquals("GoodBye !!!", viewer.status.getText());
    // The home page request reaches the viewer's showDocument, which prints the URL into the
    // captured output.
    assertTrue(out.toString().contains("http://home.example/arundev/index.html"));
  }

  @Test
  void appletAndParameterInfoAnswerTheHost() {
    assertTrue(game.getAppletInfo().startsWith("Dark Invaders 2.0\n"));
    // Every parameter named in the info must be given on the page; lookups go through the viewer's
    // stub, which lowercases names.
    for(String[] p : game.getParameterInfo()) assertNotNull(game.getParameter(p[0]), p[0]);
    assertEquals(11, game.getParameterInfo().length);
  }
}
