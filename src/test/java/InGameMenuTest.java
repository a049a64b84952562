/*
 * Drives the in-game menu that '*' opens from the game: choose presses down once per item index
 * from the first entry, then select. The single test walks Continue, New game, Menu and Exit in
 * that order, with Exit last because it ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class InGameMenuTest {

    // * in the game, then the item: 0 Continue, 1 New game, 2 Menu, 3 Exit
    static void choose(int item) throws Exception {
        MenuCanvas menu = Phone.midlet.menuCanvas;
        Phone.press(Phone.midlet.game, '*');
        Phone.shows(menu);
        assertEquals("submenu", menu.state);
        assertEquals(0, menu.selectedIndex);
        for (int i = 0; i < item; i++) {
            Phone.press(menu, '8');
        }
        Phone.press(menu, -5);
    }

    @Test
    public void continueNewGameMenuAndExit() throws Exception {
        HeidiCanvas game = Phone.play();
        GameTest.serve(game);
        Phone.nextLevel();
        int total = game.totalScore;
        choose(0);
        Phone.shows(game);
        assertEquals(2, game.level);
        assertEquals(total, game.totalScore);

        choose(1);
        Phone.shows(game);
        assertEquals(1, game.level);
        assertEquals(0, game.totalScore);
        // New game resets the level and the total score and shows the story, screenState 1.
        assertEquals(1, game.screenState);

        choose(2);
        MenuCanvas menu = Phone.midlet.menuCanvas;
        assertEquals("menu", menu.state);
        Phone.paint(menu, 1);
        // Reached from a running game, the main menu's first button uses the submenu's Continue
        // image.
        assertSame(menu.submenuImages[0], menu.menuImages[0]);
        Phone.press(menu, -5);
        Phone.shows(game);
        assertEquals(1, game.screenState);

        Phone.nextLevel();
        for (int i = 0; i < 3; i++) {
            Phone.loseLife();
            Phone.press(game, -5);
        }
        Phone.press(game, -5);
        Phone.shows(menu);
        Phone.press(menu, '#');
        Phone.paint(menu, 1);
        // After a lost game the first button becomes play again, and select starts level 1 with
        // three lives.
        assertSame(menu.playAgainImage, menu.menuImages[0]);
        Phone.press(menu, -5);
        Phone.shows(game);
        assertEquals(1, game.level);
        assertEquals(3, game.lives);
        assertEquals(1, game.screenState);

        choose(3);
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
