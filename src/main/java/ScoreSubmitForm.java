/*
 * Collects a nick, an e-mail address and a country for the global score board, with nick and
 * country required, and sends them with the game's total score as an HTTP GET request.
 * commandAction checks the fields, copies them into the midlet so they prefill the next form, and
 * starts run on a new thread. run replaces the form contents with progress text, makes the request
 * and, on success, returns to the menu canvas. A failure leaves the form showing a failure line
 * with only Cancel, which also returns to the menu.
 */
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class ScoreSubmitForm extends Form implements CommandListener, Runnable
{
	GameMidlet midlet;

	TextField nickField, emailField, countryField;

	Command submitCommand, cancelCommand;

	Thread thread;

	HttpConnection connection;
	Alert alert;
    
    ScoreSubmitForm(GameMidlet midlet)
    {
        super("Global Scorecard");

	this.midlet = midlet;

		alert = new Alert("Global Scorecard");
		alert.setString("Please enter mandatory fields marked with '*'.");
		alert.setType(AlertType.ERROR);
		alert.setTimeout(1000);

        // Fields are prefilled from the midlet's last values and capped at 10, 50 and 30
        // characters.
        nickField = new TextField("* Enter your nick:",midlet.nick,10,TextField.ANY);
        emailField = new TextField("Enter your e-mail address:",midlet.email,50,TextField.EMAILADDR);
        countryField = new TextField("* Enter your Country:",midlet.country,30,TextField.ANY);

        submitCommand = new Command("OK", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 2);

        append(nickField);
        append(emailField);
        append(countryField);

        addCommand(submitCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d)
    {
		if (c == submitCommand)
        {
			// The e-mail address may be empty; an empty nick or country shows the alert for one
			// second and then returns to this form.
			if (!nickField.getString().equals("") && !countryField.getString().equals("")) {
			midlet.nick = nickField.getString();
			midlet.email = emailField.getString();
			midlet.country = countryField.getString();

			// The network work runs on its own thread so commandAction returns to the event thread
			// at once; removing OK prevents a second request from starting.
			thread = new Thread(this);

			thread.start();

			removeCommand(submitCommand);
			}
			else {
				midlet.display.setCurrent(alert,this);
			}
        }
        else if (c == cancelCommand)
        {
			 submitCommand = null;
		        cancelCommand = null;
				nickField = null;
				emailField = null;
				countryField = null;

		 // Cancel returns to the main menu with the first row selected.
		 midlet.menuCanvas.state = "menu";
		midlet.menuCanvas.selectedIndex = 0;
		midlet.display.setCurrent(midlet.menuCanvas);
        }
    }

	public final void run()
	{
		try
		{
			System.out.println(size());
			while (size() > 0) {
				delete(size() - 1);
			}

			append("\nsubmitting your score...");
			append("\nNick " + midlet.nick
			+ "\nScore " + midlet.game.totalScore
			+ "\ne-mail Address " + midlet.email
			+ "\nCountry " + midlet.country
			+ "\n");

			// Spaces in the nick become underscores before encoding; the score is numeric and
			// needs no escaping.
			connection = (HttpConnection) Connector.open("http://www.scores.example/backend/scoresubmission.asp?game=HeidisBeerGarden&name="
			+ urlEncode(midlet.nick.replace(' ','_'))
			+ "&score=" + midlet.game.totalScore
			+ "&series=N40&email=" + urlEncode(midlet.email)
			+ "&country=" + urlEncode(midlet.country));

			System.out.println("Connection accepted " + connection);

			//send the request and get the response code
			int responseCode = connection.getResponseCode();
			// Any status other than 200 becomes an exception, so it takes the same failure path as
			// a connection error.
			if (responseCode != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP " + responseCode);
			}

			//delete all components
			while (size() > 0) {
				delete(size() - 1);
			}

			removeCommand(submitCommand);
			submitCommand = null;
		    cancelCommand = null;
			nickField = null;
			emailField = null;
			countryField = null;

		 midlet.menuCanvas.state = "menu";
		midlet.display.setCurrent(midlet.menuCanvas);
		}
		catch (Exception ex)
		{
			System.out.println("Exception caught " + ex);
			ex.printStackTrace();

			while (size() >= 1) {
				delete(size() - 1);
			}
			append("Connection Failed\n");
			
		}

		finally 
		{
			// Runs on success and on failure, so the connection is closed either way; a failed
			// close is ignored.
			if (connection != null) 
			{
				try 
				{
					connection.close();
				} 
				catch (Exception ex) 
				{
				}
			}
		}
	}

	// percent-encodes a query parameter value as UTF-8
	private static String urlEncode(String value) throws UnsupportedEncodingException
	{
		// Works on UTF-8 bytes, so a non-ASCII character becomes several escapes, for example 'é'
		// is C3 A9 and gives "%C3%A9".
		byte[] bytes = value.getBytes("UTF-8");
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns the signed byte into the range 0 to 255; without it 0xC3
			// would be -61, and b >> 4 would be a negative index.
			int b = bytes[i] & 0xFF;
			// Letters, digits and - _ . ~ pass through unchanged; everything else, including a
			// space (0x20, giving "%20"), is escaped.
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
				|| b == '-' || b == '_' || b == '.' || b == '~') {
				buffer.append((char) b);
			}
			else {
				buffer.append('%');
				buffer.append("0123456789ABCDEF".charAt(b >> 4));
				buffer.append("0123456789ABCDEF".charAt(b & 0x0F));
			}
		}
		return buffer.toString();
	}
}
