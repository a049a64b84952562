/*
 * MIDlet entry point that builds the canvases and shows the menu; the other screens use its fields
 * to reach the display and the menu canvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMidlet extends MIDlet
{
	Display display;

	HeidiCanvas game;

	MenuCanvas menuCanvas;

	TopScoreForm topScoreForm;

	ScoreSubmitForm scoreForm;

	GameScreen gameScreen;

	String nick = "", email = "", country = "";

	protected final void startApp()
	{
		// startApp can run again after a pause, so this check limits setup and the repaint thread
		// to the first call.
		if (game == null)
		{
			display = Display.getDisplay(this);
			game = new HeidiCanvas(this);
			menuCanvas = new MenuCanvas(this);
			display.setCurrent(menuCanvas);
			new RepaintThread(this).start();
		}
	}

	protected final void pauseApp()
	{
	}

	protected final void destroyApp(boolean unconditional)
	{
	}
}
