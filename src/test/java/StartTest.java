/*
 * Checks startup on the MIDlet: '#' can't leave the loading screen, the bar takes more than 40
 * painted frames to fill, and the intro then stays until select opens the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void loadingBarThenIntroThenSelectShowsTheMenu() throws Exception {
        MenuCanvas menu = Phone.start().menuCanvas;
        Phone.shows(menu);
        Phone.paint(menu, 1);
        Phone.press(menu, '#'); // the loading screen is no page to go back from
        assertEquals("loading", menu.state);
        int frames = 1;
        while (menu.state.equals("loading") && frames < 100) {
            Phone.paint(menu, 1);
            frames++;
        }
        assertTrue("the bar fills in frames: " + frames, frames > 40);
        assertEquals("intro", menu.state);
        // Five frames alone don't move past the intro.
        Phone.paint(menu, 5);
        assertEquals("intro", menu.state);
        Phone.press(menu, -5);
        assertEquals("menu", menu.state);
        Phone.paint(menu, 1);
    }
}
