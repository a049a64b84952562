/*
 * Asks for a name of up to eight characters, writes it and the game's total score into slot 5 of
 * ScoreTable, and saves the table. OK with a name and Cancel both send the menu canvas to its
 * "wannacompete" screen, which offers the global submission form. OK with an empty name only shows
 * a one-second alert and stays on this form.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class TopScoreForm extends Form implements CommandListener {

    GameMidlet midlet;
	
	TextField nameField;
	
	Command okCommand, cancelCommand;
	
	Alert alert;
	
	TopScoreForm(GameMidlet midlet) {
		super("Top Score");
		
		this.midlet = midlet;

		alert = new Alert("Top Score");
		alert.setString("Please enter your name.");
		alert.setType(AlertType.ERROR);
		alert.setTimeout(1000);
		
		nameField = new TextField("Enter your name", "", 8, TextField.ANY);
		
		okCommand = new Command("OK", Command.OK, 1);
		cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		
		append(nameField);
		
		addCommand(okCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
	}
	
	public final void commandAction(Command c, Displayable d) {
		if (c == okCommand) {
			if (nameField.getString().equals("")) {
				midlet.display.setCurrent(alert,this);
			}
			else {
				// Slot 5 takes the new entry, and ScoreTable.save is called with the updated
				// arrays straight afterwards.
				ScoreTable.scores[5] = midlet.game.totalScore;
				ScoreTable.names[5] = nameField.getString();

				ScoreTable.save(ScoreTable.names, ScoreTable.scores);
				
				nameField = null;
				okCommand = null;
				 midlet.display.setCurrent(midlet.menuCanvas);
				
				midlet.menuCanvas.state = "wannacompete";
				midlet.menuCanvas.selectedIndex = 0;
				
			}
			
		}
		else if (c == cancelCommand) {
			 // Cancel saves nothing and goes to the same screen as OK.
			 okCommand = null;
		        cancelCommand = null;
				nameField = null;

		 midlet.menuCanvas.state = "wannacompete";
		midlet.menuCanvas.selectedIndex = 0;
		midlet.display.setCurrent(midlet.menuCanvas);
		}
	}
}
