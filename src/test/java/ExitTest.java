/*
 * Presses up and then select in the main menu, and checks that the MIDlet is no longer the current
 * one.
 */
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitFromTheMainMenuEndsTheMidlet() throws Exception {
        MenuCanvas menu = Phone.mainMenu();
        Phone.press(menu, '2');
        Phone.press(menu, -5);
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
