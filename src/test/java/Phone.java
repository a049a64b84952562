import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.microemu.DisplayComponent;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

// Starts the real GameMidlet in MicroEmulator's headless mode, once a JVM, and drives its canvases. The headless
// display paints the current canvas on each of RepaintThread's repaints; start() turns that off, so that a test
// paints the frames itself, one at a time, on a 128x160 screen that also keeps the text drawn on it.
final class Phone extends Graphics {

    static GameMidlet midlet;

    static GameMidlet start() throws Exception {
        // midlet is static, so the emulator starts once and every test shares its state.
        if (midlet == null) {
            // With the system class loader, the MIDlet the emulator starts is of the same
            // GameMidlet class this cast and the tests use.
            Headless.main(new String[] {"--usesystemclassloader", "GameMidlet"});
            midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
            Object display = DeviceFactory.getDevice().getDeviceDisplay();
            Object context = field(display, "context").get(display);
            // Every call on this proxy does nothing, so repaints no longer paint the canvas. Only
            // paint() here draws frames.
            field(context, "displayComponent").set(context, Proxy.newProxyInstance(Phone.class.getClassLoader(),
                    new Class[] {DisplayComponent.class}, (proxy, method, args) -> null));
        }
        return midlet;
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    // the main menu, past the loading bar and the intro
    static MenuCanvas mainMenu() throws Exception {
        MenuCanvas menu = start().menuCanvas;
        // A running game leaves for the menu with '*'.
        if (midlet.display.getCurrent() == midlet.game) {
            press(midlet.game, '*');
        }
        shows(menu);
        // The loading bar needs over 40 frames. The loop gives up at 100.
        for (int i = 0; i < 100 && menu.state.equals("loading"); i++) {
            paint(menu, 1);
        }
        // The intro moves on only with select. Any other page or submenu is left with '#'.
        press(menu, menu.state.equals("intro") ? -5 : '#');
        return menu;
    }

    // the main menu's item (0 Start ... 6 Exit), moved to with down and opened with select
    static MenuCanvas open(int item) throws Exception {
        MenuCanvas menu = mainMenu();
        // Down wraps over the seven items, so this loop always reaches the item.
        while (menu.selectedIndex != item) {
            press(menu, -2);
        }
        press(menu, -5);
        return menu;
    }

    // Start from the main menu, or New game from the in-game menu where Start continues one: the story shows
    static HeidiCanvas newGame() throws Exception {
        MenuCanvas menu = open(0);
        // screenState 1 is the story. Any other state means Start only continued the running game,
        // so New game, one down in the in-game menu, is chosen instead.
        if (midlet.game.screenState != 1) {
            press(midlet.game, '*');
            press(menu, '8');
            press(menu, -5);
        }
        return midlet.game;
    }

    // a new game, past the story and the hint, in level 1 with the camera's pan skipped
    static HeidiCanvas play() throws Exception {
        newGame();
        return nextLevel();
    }

    // from the story, the score card or a hint: select until the level shows, then skip its pan
    static HeidiCanvas nextLevel() throws Exception {
        HeidiCanvas game = midlet.game;
        shows(game);
        // At most three selects: the story or the score card, then the hint, until screenState is
        // 0.
        for (int i = 0; i < 3 && game.screenState != 0; i++) {
            press(game, -5);
        }
        // The first frame starts the camera's pan, which the select then skips.
        paint(game, 1);
        press(game, -5);
        return game;
    }

    // puts Heidi on the spot and paints until the level ends or the frames run out
    static void land(int x, int y, int frames) {
        HeidiCanvas game = midlet.game;
        game.player.x = x;
        game.player.y = y + 1;
        for (int i = 0; i < frames && game.screenState == 0; i++) {
            paint(game, 1);
        }
    }

    // flies up until health or fuel runs out
    static void loseLife() {
        HeidiCanvas game = midlet.game;
        game.keyPressed('2');
        // fellOver turns nonzero when a life is lost. The 1000-frame cap stops a test that never
        // crashes.
        for (int i = 0; i < 1000 && game.fellOver == 0; i++) {
            paint(game, 1);
        }
        game.keyReleased('2');
    }

    // a game that serves level 1, when asked, then loses its three lives; select on the lose text checks the score
    static void endGame(boolean serveLevelOne) throws Exception {
        HeidiCanvas game = play();
        if (serveLevelOne) {
            // A hundred frames are enough for the single table of level 1 to end the level.
            land(game.tableX, game.tableY, 100);
            assertTrue(paint(game, 1).startsWith("Score Card\n"));
            nextLevel();
        }
        for (int i = 0; i < 3; i++) {
            loseLife();
            press(game, -5);
        }
        assertTrue(paint(game, 1).contains("The strain on our"));
        press(game, -5);
    }

    // what a form shows, once it holds the words
    static String waitFor(Form form, String words) throws InterruptedException {
        StringBuilder text = new StringBuilder();
        // Up to 250 tries 20 ms apart, about 5 s. The text is rebuilt on each try because the
        // form's items can change meanwhile. Every item must be a StringItem.
        for (int t = 0; t < 250 && text.indexOf(words) < 0; t++) {
            Thread.sleep(20);
            text.setLength(0);
            for (int i = 0; i < form.size(); i++) {
                text.append(((StringItem) form.get(i)).getText());
            }
        }
        assertTrue(text.toString(), text.indexOf(words) >= 0);
        return text.toString();
    }

    // paints frames and returns the text of the last one, a line a string
    static String paint(Canvas canvas, int frames) {
        Phone screen = null;
        for (int i = 0; i < frames; i++) {
            // A new screen for each frame, so the returned text holds only the last frame's
            // strings.
            screen = new Phone();
            if (canvas instanceof MenuCanvas) {
                ((MenuCanvas) canvas).paint(screen);
            } else {
                ((HeidiCanvas) canvas).paint(screen);
            }
        }
        // Zero frames paint nothing and give "".
        return screen == null ? "" : screen.text.toString();
    }

    static void press(Canvas canvas, int key) {
        // Pressed and released together. Tests that need a held key call keyPressed and
        // keyReleased themselves.
        if (canvas instanceof MenuCanvas) {
            ((MenuCanvas) canvas).keyPressed(key);
            ((MenuCanvas) canvas).keyReleased(key);
        } else {
            ((HeidiCanvas) canvas).keyPressed(key);
            ((HeidiCanvas) canvas).keyReleased(key);
        }
    }

    // waits for the display to show the screen
    static void shows(Displayable screen) throws InterruptedException {
        // Changing the current screen is asynchronous: this waits up to about 5 s.
        for (int i = 0; i < 250 && midlet.display.getCurrent() != screen; i++) {
            Thread.sleep(20);
        }
        assertSame(screen, midlet.display.getCurrent());
        // showNotify, which loads the screen's images, runs on the event thread: wait for it
        CountDownLatch shown = new CountDownLatch(1);
        // callSerially queues this after the events already waiting, so the latch opens only once
        // showNotify has run.
        midlet.display.callSerially(shown::countDown);
        assertTrue(shown.await(5, TimeUnit.SECONDS));
    }

    /**
     * Drawing also goes to a real 128x160 image, so the canvas's calls are carried out as on the
     * screen.
     */
    final Graphics g = Image.createImage(128, 160).getGraphics();
    final StringBuilder text = new StringBuilder();
    String last; // outlined text is drawn five times

    public void drawString(String s, int x, int y, int anchor) {
        g.drawString(s, x, y, anchor);
        // A string equal to the one drawn just before is left out, so a line drawn twice in a row
        // appears once.
        if (!s.equals(last)) {
            text.append(s).append('\n');
        }
        last = s;
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        g.drawImage(image, x, y, anchor);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public void fillRect(int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public void setClip(int x, int y, int width, int height) {
        g.setClip(x, y, width, height);
    }

    public void setColor(int rgb) {
        g.setColor(rgb);
    }

    public void setColor(int red, int green, int blue) {
        g.setColor(red, green, blue);
    }

    public void setFont(Font font) {
        g.setFont(font);
    }
}
