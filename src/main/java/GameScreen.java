/*
 * Form that fetches the global scorecard over HTTP on its own thread and replaces a placeholder
 * message with the reply text or a failure notice. The constructor starts the fetch right away, so
 * building the screen sends the request. Back sets the menu canvas state to "menu" and then shows
 * it.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class GameScreen extends Form implements CommandListener, Runnable
{
	GameMidlet midlet;

	Command backCommand;

	Thread thread;

	HttpConnection connection;

	GameScreen(GameMidlet midlet)
	{
		super("Global Scorecard");

		this.midlet = midlet;

		backCommand = new Command("Back", Command.BACK, 1);

		append("\nretrieving the Global Scorecard...");

		addCommand(backCommand);
		setCommandListener(this);

		thread = new Thread(this);
		thread.start();
	}

	public final void commandAction(Command c, Displayable d)
	{
		if (c == backCommand)
		{
			midlet.menuCanvas.state = "menu";
			midlet.display.setCurrent(midlet.menuCanvas);
		}
	}

	public final void run()
	{
		InputStream in = null;
		try
		{
			connection = (HttpConnection) Connector.open("http://www.scores.example/backend/scorecard.asp?game=HeidisBeerGarden&series=N40");
			in = connection.openInputStream();

			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			int b;
			// Reads one byte at a time until end of stream, so the whole reply is gathered before
			// it is decoded as UTF-8.
			while ((b = in.read()) != -1) {
				reply.write(b);
			}

			// Removing items from the end clears the placeholder, so only the reply is shown.
			while (size() > 0) {
				delete(size() - 1);
			}
			append(new String(reply.toByteArray(), "UTF-8"));
		}
		catch (Exception ex)
		{
			System.out.println("Exception caught " + ex);

			while (size() > 0) {
				delete(size() - 1);
			}
			append("Connection Failed\n");
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (connection != null)
				{
					connection.close();
				}
			}
			catch (Exception ex)
			{
			}
		}
	}
}
