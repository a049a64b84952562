/*
 * Checks main-menu navigation, the scrolling text pages and the sound toggle. The seven items wrap
 * both ways: up from 0 lands on 6 and down from 6 lands on 0, with '2' and -1 moving up and '8'
 * and -2 moving down.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {

    @Test
    public void upAndDownWrapOverTheSevenItemsAndHashReturnsFromAPage() throws Exception {
        MenuCanvas menu = Phone.mainMenu();
        menu.selectedIndex = 0;
        Phone.press(menu, '2');
        assertEquals(6, menu.selectedIndex);
        Phone.press(menu, '8');
        assertEquals(0, menu.selectedIndex);
        for (int i = 0; i < 7; i++) {
            Phone.press(menu, -2);
        }
        assertEquals(0, menu.selectedIndex);
        Phone.press(menu, -1);
        // Two presses up from 0 reach 5, the About page that select opens.
        Phone.press(menu, -1);
        assertEquals(5, menu.selectedIndex);
        Phone.press(menu, -5);
        assertTrue(Phone.paint(menu, 1).startsWith("About Acme Studio\n"));
        Phone.press(menu, '#');
        assertEquals("menu", menu.state);
    }

    @Test
    public void instructionsAndAboutScrollWhileDownIsHeld() throws Exception {
        for (int item : new int[] {1, 5}) {
            MenuCanvas menu = Phone.open(item);
            Phone.paint(menu, 3);
            assertEquals(0, menu.scrollOffset);
            // Three frames with down held scroll the page to -15, releasing freezes it there, and
            // five frames of held '2' bring it back to 0.
            menu.keyPressed(-2);
            Phone.paint(menu, 3);
            assertEquals(-15, menu.scrollOffset);
            menu.keyReleased(-2);
            Phone.paint(menu, 3);
            assertEquals(-15, menu.scrollOffset);
            menu.keyPressed('2');
            Phone.paint(menu, 5);
            menu.keyReleased('2');
            assertEquals(0, menu.scrollOffset);
        }
    }

    @Test
    public void soundFlipsTheSettingAndItsButton() throws Exception {
        MenuCanvas menu = Phone.open(2);
        assertFalse(Phone.midlet.game.soundOn);
        // The button image follows the setting, which select flips from off to on.
        assertSame(menu.soundOffImage, menu.menuImages[2]);
        Phone.press(menu, -5);
        assertTrue(Phone.midlet.game.soundOn);
        assertSame(menu.soundOnImage, menu.menuImages[2]);
    }
}
