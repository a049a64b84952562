/*
 * Draws and drives the game's front end on a fixed 128 by 128 canvas, using the string in state to
 * choose what paint draws and how keyPressed reacts. A splash sequence ("loading") advances on
 * each repaint and leads to the intro. Select on the intro opens the main menu, where select
 * starts or resumes the game, opens the instructions, toggles sound, or shows the local top
 * scores, the global score page or the about text, or exits. showNotify releases the game's image
 * references and loads the menu images each time the canvas is shown, and paint then reads and
 * animates them. The score forms hand control back by setting state and selectedIndex before
 * showing this canvas again.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas {

	/**
	 * Owning midlet, giving access to the display, the game canvas and its flags, and the score
	 * forms.
	 */
	GameMidlet midlet;

	/**
	 * Set to 128 by 128 in the constructor; every layout position below is computed from these
	 * rather than from the canvas's reported size.
	 */
	int width, height;

	/**
	 * Screen name that paint and keyPressed compare with equals; the score forms also assign it.
	 */
	String state;

	/**
	 * Highlighted row in the menu or submenu; keyPressed wraps it around at both ends.
	 */
	int selectedIndex;

	/**
	 * Drives the splash progress bar and the intro's blinking joystick hint; it is not reset
	 * between those two screens, so the intro starts counting from the splash's final value.
	 */
	int counter;

	/**
	 * Vertical shift of the instruction or about text, zero or negative; it is reset to 0 each
	 * time either screen is opened from the menu.
	 */
	int scrollOffset;

	/**
	 * 0 means still, 1 scrolling up and 2 scrolling down; it is set while an up or down key is
	 * held, cleared on release, and applied five pixels per frame in paint.
	 */
	int scrollDirection = 0;

	/**
	 * Counts every paint call; the scroll arrows hide when it is a multiple of 8, which makes them
	 * blink.
	 */
	int frameCount = 0;

	Image arrowUpImage, arrowDownImage;

	Image logoImage, sponsorImage, introImage, menuBackgroundImage, soundOnImage, soundOffImage,
	playAgainImage, joystickImage;

	/**
	 * Main menu buttons, loaded by index from menuImageNames; the order must match the
	 * selectedIndex cases in keyPressed, and entries 0 and 2 are replaced at run time.
	 */
	Image menuImages[] = new Image[7];
	String menuImageNames[] = new String[] {
		"/btn_start.png",
		"/btn_inst.png",
		"/btn_snd_on.png",
		"/btn_topscore.png",
		"/btn_global.png",
		"/btn_abt.png",
		"/btn_exit.png"
	};

	/**
	 * Submenu buttons in the order of the submenu select cases: continue, new game, menu, exit.
	 */
	Image submenuImages[] = new Image[4];
	String submenuImageNames[] = new String[] {
		"/btn_continue.png",
		"/btn_newgame.png",
		"/btn_menu.png",
		"/btn_exit.png"
	};

	Image selectorImage;

	String aboutLines[] = {
			"Did you know that ",
			"Fugu is a fatal ",
			"delicacy? Now ",
			"experience the same",
			"heart pounding ",
			"but yet deliciously ",
			"prepared menu of ",
			"games @",
			"www.acmestudio.example.",
			"What r u waiting ",
			"for? Get Hooked!"
	};

	public String instructionLines[] = {
			"The objective ",
			"of the game is ",
			"to ensure Heidi",
			"delivers beer ",
			"to her thirsty ",
			"customers on ",
			"time and without ",
			"incident.",
			"",
			"Use the joystick ",
			"or keypad to ",
			"maneuver Heidi's ",
			"Jetpac while ",
			"avoiding all ",
			"obstacles. Bumping ",
			"into obstacles",
			"drain her health"
	};

	/**
	 * Only the two splash images load here, because paint needs them before anything else; a load
	 * failure is printed and leaves the field null.
	 */
	MenuCanvas(GameMidlet midlet) {
		this.midlet = midlet;
		state = "loading";
		selectedIndex = 0;
		counter = 0;

		width = 128;
		height = 128;
		try {
			logoImage = Image.createImage("/fuguLogo.png");
			sponsorImage = Image.createImage("/sponsor.png");
		}
		catch (Exception ex) {
			System.out.println("Exception caught " + ex);
		}
	}

	public final void showNotify() {
		// Clearing these references drops the game's images while the menu is shown, so the canvas
		// does not hold them alongside the menu images.
		try {
			//dispose all game objects
			if (midlet.game.heidiStandImage != null) {
				midlet.game.heidiStandImage = null;
			}
			if (midlet.game.heidiWalkImage1 != null) {
				midlet.game.heidiWalkImage1 = null;
			}
			if (midlet.game.heidiWalkImage2 != null) {
				midlet.game.heidiWalkImage2 = null;
			}
			if (midlet.game.tableImage != null) {
				midlet.game.tableImage = null;
			}
			if (midlet.game.platformImage != null) {
				midlet.game.platformImage = null;
			}
			if (midlet.game.flameImage1 != null) {
				midlet.game.flameImage1 = null;
			}
			if (midlet.game.flameImage2 != null) {
				midlet.game.flameImage2 = null;
			}
			if (midlet.game.frontGlassImage != null) {
				midlet.game.frontGlassImage = null;
			}
			if (midlet.game.windmillImage != null) {
				midlet.game.windmillImage = null;
			}
			if (midlet.game.fanImage1 != null) {
				midlet.game.fanImage1 = null;
			}
			if (midlet.game.fanImage2 != null) {
				midlet.game.fanImage2 = null;
			}
			if (midlet.game.fanImage3 != null) {
				midlet.game.fanImage3 = null;
			}
			if (midlet.game.fanImage4 != null) {
				midlet.game.fanImage4 = null;
			}
			if (midlet.game.cowImage != null) {
				midlet.game.cowImage = null;
			}
			if (midlet.game.sheepImage != null) {
				midlet.game.sheepImage = null;
			}
			if (midlet.game.barrelImage != null) {
				midlet.game.barrelImage = null;
			}
			if (midlet.game.german1Image != null) {
				midlet.game.german1Image = null;
			}
			if (midlet.game.german2Image != null) {
				midlet.game.german2Image = null;
			}
			if (midlet.game.houseImage != null) {
				midlet.game.houseImage = null;
			}
			if (midlet.game.pretzelImage != null) {
				midlet.game.pretzelImage = null;
			}
			if (midlet.game.landImage != null) {
				midlet.game.landImage = null;
			}
			if (midlet.game.arrowImage != null) {
				midlet.game.arrowImage = null;
			}
			if (midlet.game.pretzelHutImage != null) {
				midlet.game.pretzelHutImage = null;
			}
			if (midlet.game.healthIcon != null) {
				midlet.game.healthIcon = null;
			}
			if (midlet.game.fuelIcon != null) {
				midlet.game.fuelIcon = null;
			}
			
		}
		catch (Exception ex) {
			System.out.println("Exception caught " + ex);
		}
		
		// Each image loads only while its field is still null, so showing the canvas again reuses
		// what is already in memory.
		try {
			//load only the images for the menu here
			if (arrowUpImage == null) {
			arrowUpImage = Image.createImage("/arrup.png");
			}

			if (arrowDownImage == null) {
			arrowDownImage = Image.createImage("/arrdown.png");
			}

			// On the first show the intro and background are held back while the splash logo is
			// still set; paint loads them when the splash ends.
			if (introImage == null && logoImage == null) {
				introImage = Image.createImage("/intro1.png");
			}

			if (menuBackgroundImage == null && logoImage == null) {
				menuBackgroundImage = Image.createImage("/menubg.png");
			}

			if (joystickImage == null) {
				joystickImage = Image.createImage("/joy.png");
			}

			for (int i = 0;i < menuImages.length;i++) {
				if (menuImages[i] == null) {
					menuImages[i] = Image.createImage(menuImageNames[i]);
				}
			}
			
			for (int i = 0;i < submenuImages.length;i++) {
				if (submenuImages[i] == null) {
					submenuImages[i] = Image.createImage(submenuImageNames[i]);
				}
			}

			if (playAgainImage == null) {
				playAgainImage = Image.createImage("/btn_playagain.png");
			}

			if (selectorImage == null) {
				selectorImage = Image.createImage("/btn_over.png");
			}

			if (soundOffImage == null) {
				soundOffImage = Image.createImage("/btn_snd_off.png");
			}

			if (soundOnImage == null) {
				// Keeps the original sound-on button so that the toggle in keyPressed can restore
				// it after it has replaced menuImages[2] with the sound-off image.
				soundOnImage = menuImages[2];
			}

			System.out.println("images loaded");
		}
		catch (Exception ex) {
			System.out.println("Exception caught " + ex);
		}

	}

	public final void paint(Graphics g) {
		
		g.setColor(255,255,255);
        g.fillRect(0,0,width,height);

		frameCount++;
		// counter rises by 2 per frame from 0, so the logo shows for 11 frames (0 to 20) and the
		// sponsor image for the rest; the red bar grows across the 100-pixel black bar until
		// counter reaches 102 after 51 frames.
		if (state.equals("loading")) {
			if (counter <=21) {
				g.drawImage(logoImage,width/2,height/2,Graphics.HCENTER|Graphics.VCENTER);
			}
			else {
				g.drawImage(sponsorImage,width/2,height/2,Graphics.HCENTER|Graphics.VCENTER);
			}

			g.setColor(0,0,0);
			g.fillRect(width/2 - 50, height - 10,100,5);
			g.setColor(255,0,0);
			g.fillRect(width/2 - 50, height - 10,counter,5);
			counter+=2;

			// Here the splash images are released and the intro and menu background are loaded,
			// because showNotify skipped both while logoImage was still set.
			if (counter >= 102) {
				if (logoImage != null) {
					logoImage = null;
				}

				if (sponsorImage != null) {
					sponsorImage = null;
				}

				state = "intro";

				try {
				if (introImage == null && logoImage == null) {
					introImage = Image.createImage("/intro1.png");
				}

				if (menuBackgroundImage == null && logoImage == null) {
					menuBackgroundImage = Image.createImage("/menubg.png");
				}
				}
				catch (Exception ex) {
					System.out.println("exception caught in paint");
				}
			}

		}
		else if (state.equals("intro")) {
			counter++;

				g.drawImage(introImage,0,0,Graphics.LEFT|Graphics.TOP);

			g.setFont(Font.getFont(0,1,0));

			// The joystick hint is skipped on every fifth frame, which makes it blink.
			if ((counter % 5) != 0) {
				g.drawImage(joystickImage,width/2,height - 2,Graphics.HCENTER|Graphics.BOTTOM);
			}
			

			
		}
		else if (state.equals("submenu")) {
			 
			g.drawImage(menuBackgroundImage, 0, 0, Graphics.LEFT|Graphics.TOP);

			for (int i = 0;i < submenuImages.length;i++) {
				g.drawImage(submenuImages[i], width/2, 10 + i*16,Graphics.HCENTER|Graphics.TOP);

				if (i == selectedIndex) {
					g.drawImage(selectorImage, 110,10 + i*16 + 14,Graphics.LEFT|Graphics.BOTTOM);
				}
			}

			
		}
		else if (state.equals("menu")) {
			 
			g.drawImage(menuBackgroundImage, 0, 0, Graphics.LEFT|Graphics.TOP);

			// Entry 0 shows continue while a game is in progress and play again after it has
			// ended; until a game starts it keeps the start button.
			if (midlet.game.gameStarted == 1 && midlet.game.gameOver == 0) {
				menuImages[0] = submenuImages[0];
			}
			else if (midlet.game.gameStarted == 1 && midlet.game.gameOver == 1) {
				menuImages[0] = playAgainImage;
			}

			for (int i = 0;i < menuImages.length;i++) {
				// Buttons are stacked 16 pixels apart starting at y 10, so the seventh sits at y
				// 106; the selector's bottom edge is 14 pixels below the top of its row, at x 110.
				g.drawImage(menuImages[i], width/2, 10 + i*16,Graphics.HCENTER|Graphics.TOP);

				if (i == selectedIndex) {
					g.drawImage(selectorImage, 110,10 + i*16 + 14,Graphics.LEFT|Graphics.BOTTOM);
				}
			}
		}
		else if (state.equals("instruction")) {
			g.drawImage(menuBackgroundImage, 0, 0, Graphics.LEFT|Graphics.TOP);

			int x = width/2;

			g.setFont(Font.getFont(0,1,0));

			g.setColor(0,0,0);
			midlet.game.drawOutlinedText(g,"Instructions",width/2,5,0,0,0,255,255,255);

			// Clipping to y 25 through height - 25 keeps the scrolled text out of the title and
			// soft-key areas.
			g.setClip(0,25,width,height - 50);
			for (int i = 0;i < instructionLines.length;i++) {
				midlet.game.drawOutlinedText(g,instructionLines[i],x, 25 + i*15 + scrollOffset,0,0,0,255,255,255);
			}

			// The 17 lines need 25 + 255 = 280 pixels, more than the 103 visible, so scrolling is
			// enabled; moving down stops once 280 + scrollOffset is 103 or less, which happens at
			// -180 in steps of 5.
			if (25 + instructionLines.length*15 > height - 25) {
				if ( scrollOffset < 0 && frameCount % 8 != 0) {
				g.drawImage(arrowUpImage, width - 2, 27,Graphics.RIGHT|Graphics.TOP);
				}

				if (25 + instructionLines.length*15 + scrollOffset > height - 25) {
					if (frameCount % 8 != 0) {
					g.drawImage(arrowDownImage, width - 2, height - 25 - 2,Graphics.RIGHT|Graphics.BOTTOM);
					}
				}

				// One step per frame while the key is held; scrolling up stops at offset 0 and
				// scrolling down stops at the limit checked above.
				if (scrollDirection == 1) {
					if (scrollOffset < 0) {
					scrollOffset += 5;
					}
				}
				else if (scrollDirection == 2) {
					if (25 + instructionLines.length*15 + scrollOffset > height - 25) {
					scrollOffset -= 5;
					}
				}
			}
			// The clip is reset so that the soft-key labels below are not cut off.
			g.setClip(0,0,width,height);

			//Soft keys
			g.setFont(Font.getFont(0,1,0));
			g.drawString("© Acme Studio", 0, height -30,Graphics.LEFT|Graphics.TOP);
			g.drawString("Back(#)",width,height,Graphics.RIGHT|Graphics.BOTTOM);
	
		}
		else if (state.equals("topscore")) {
			
			g.drawImage(menuBackgroundImage, 0, 0, Graphics.LEFT|Graphics.TOP);


			//top scores

			g.setColor(255,255,255);

			g.setFont(Font.getFont(0,1,0));
			g.drawString("Top Score",width/2,20,Graphics.HCENTER|Graphics.TOP);

			//Scores
			g.setFont(Font.getFont(0,0,0));
			// ScoreTable.load is called on every repaint of this screen, before its arrays are
			// read.
			ScoreTable.load(ScoreTable.names, ScoreTable.scores);

			g.setFont(Font.getFont(0,0,0));

			g.drawString("Name",20,37,Graphics.TOP|Graphics.LEFT);
			g.drawString("Score",70,37,Graphics.TOP|Graphics.LEFT);

			for (int i = 0;i < ScoreTable.scores.length - 1;i++) {
				// Rows are 12 pixels apart starting at y 50, with names at x 20 and scores at x
				// 70.
				g.drawString("" + ScoreTable.names[i],20,i*12 + 60 - 10,Graphics.TOP|Graphics.LEFT);
				g.drawString("" + ScoreTable.scores[i],70,i*12 + 60 - 10,Graphics.TOP|Graphics.LEFT);
			}
			g.setColor(0,0,0);
			// Horizontal rules every 12 pixels from y 35, one more than the number of rows; the
			// three vertical rules fall at x 5, 64 and 123 when width is 128.
			for (int i = 0;i < ScoreTable.scores.length + 1;i++) {
				g.drawLine(5,35 + i*12,width - 5,35 + i*12);
			}

			for (int i = 0;i < 3;i++) {
				g.drawLine(5 + i*(width/2 - 5),35,5 + i*(width/2 - 5),35 + ScoreTable.scores.length*12);
			}
			


			g.setColor(255,255,255);

			g.setFont(Font.getFont(0,1,0));
			g.drawString("Back(#)",width,height,Graphics.RIGHT|Graphics.BOTTOM);

			
		}
		else if (state.equals("wannacompete")) {
			g.setColor(96,155,243);
			g.fillRect(0,0,width,height);

			g.setColor(0,0,128);
			g.setFont(Font.getFont(0,0,0));
			g.drawString("Submit your score ",width/2,0,Graphics.HCENTER|Graphics.TOP);
			g.drawString("to compete with ",width/2,12,Graphics.HCENTER|Graphics.TOP);
			g.drawString("gamers all round ",width/2,24,Graphics.HCENTER|Graphics.TOP);
			g.drawString("the globe. ",width/2,36,Graphics.HCENTER|Graphics.TOP);
			g.drawString("(This feature will ",width/2,48,Graphics.HCENTER|Graphics.TOP);
			g.drawString("depend on carrier ",width/2,60,Graphics.HCENTER|Graphics.TOP);
			g.drawString("networks and ",width/2,72,Graphics.HCENTER|Graphics.TOP);
			g.drawString("handset ",width/2,84,Graphics.HCENTER|Graphics.TOP);
			g.drawString("compatibility.)",width/2,96,Graphics.HCENTER|Graphics.TOP);

			g.drawString("Yes(*)", 0, height, Graphics.LEFT|Graphics.BOTTOM);
			g.drawString("No(#)", width, height, Graphics.RIGHT|Graphics.BOTTOM);
		}
		else if (state.equals("about")) {
			g.drawImage(menuBackgroundImage, 0, 0, Graphics.LEFT|Graphics.TOP);


			g.setColor(255,255,255);

			g.setFont(Font.getFont(0,1,0));
			g.drawString("About Acme Studio",width/2,0,Graphics.HCENTER|Graphics.TOP);

			g.setFont(Font.getFont(0,0,0));

			g.setClip(0,25,width,height - 50);
			for (int i = 0;i < aboutLines.length;i++) {
				g.drawString("" + aboutLines[i],width/2, 25 + i*15 + scrollOffset,Graphics.HCENTER|Graphics.TOP);
			}

			// 11 lines need 25 + 165 = 190 pixels, more than the 103 visible; scrolling down stops
			// at offset -90.
			if (25 + aboutLines.length*15 > height - 25) {
				if ( scrollOffset < 0 && frameCount % 8 != 0) {
				g.drawImage(arrowUpImage, width - 2, 27,Graphics.RIGHT|Graphics.TOP);
				}

				if (25 + aboutLines.length*15 + scrollOffset > height - 25) {
					if (frameCount % 8 != 0) {
					g.drawImage(arrowDownImage, width - 2, height - 25 - 2,Graphics.RIGHT|Graphics.BOTTOM);
					}
				}

				if (scrollDirection == 1) {
					if (scrollOffset < 0) {
					scrollOffset += 5;
					}
				}
				else if (scrollDirection == 2) {
					if (25 + aboutLines.length*15 + scrollOffset > height - 25) {
					scrollOffset -= 5;
					}
				}
			}
			g.setClip(0,0,width,height);

			g.setColor(255,255,255);

			g.setFont(Font.getFont(0,1,0));
			g.drawString("Back(#)",width,height,Graphics.RIGHT|Graphics.BOTTOM);

		}
		else if (state.equals("HOF")) {

			g.drawImage(menuBackgroundImage, 0, 0, Graphics.LEFT|Graphics.TOP);

			g.setColor(255,255,255);

			g.setFont(Font.getFont(0,1,0));
			g.drawString("Global Scorecard",width/2,10,Graphics.HCENTER|Graphics.TOP);
			g.setFont(Font.getFont(0,0,0));
			g.drawString("Retrieval of Global",width/2,30,Graphics.HCENTER|Graphics.TOP);
			g.drawString("Scorecard will",width/2,45,Graphics.HCENTER|Graphics.TOP);
			g.drawString("depend on carrier",width/2,60,Graphics.HCENTER|Graphics.TOP);
			g.drawString("networks and",width/2,75,Graphics.HCENTER|Graphics.TOP);
			g.drawString("handset compatibility.",width/2,90,Graphics.HCENTER|Graphics.TOP);

			g.setFont(Font.getFont(0,1,0));
			g.drawString("Back(#)",width - 2,height,Graphics.RIGHT|Graphics.BOTTOM);
			g.drawString("Continue(*)",2, height, Graphics.LEFT|Graphics.BOTTOM);


		}

			g.setColor(0,0,0);
			// Fills a 32-pixel band starting at y 128, just below the layout area.
			g.fillRect(0,128, width, 32);
	}

	public final void keyPressed(int keyCode) {
		// Each direction accepts a negative key code or its keypad digit, and the two share a case
		// by fall-through.
		switch (keyCode)
		{
			case -3:

			case '4':
			  //user pressed left
				break;
			case -4:

			case '6':
				//user pressed right
				break;
			case -2:

			case '8':
				// user pressed down

				if (state.equals("menu")) {
					// Wraps around: moving down from the exit row (6) returns to row 0.
					selectedIndex++;
					if (selectedIndex > menuImages.length - 1) {
						selectedIndex = 0;
					}
				}
				else if (state.equals("submenu")) {
					selectedIndex++;
					if (selectedIndex > submenuImageNames.length - 1) {
						selectedIndex = 0;
					}
				}
				else if (state.equals("objective") || state.equals("instruction") || state.equals("about")) {
					// The scroll only starts here; paint moves the text on every frame until
					// keyReleased clears the direction.
					scrollDirection = 2;
				}
				break;
			case -1:

			case '2':
				// user pressed up

				if (state.equals("menu")) {
					selectedIndex--;
					if (selectedIndex < 0) {
						selectedIndex = menuImages.length - 1;
					}
				}
				else if (state.equals("submenu")) {
					selectedIndex--;
					if (selectedIndex < 0) {
						selectedIndex = submenuImageNames.length - 1;
					}
				}
				else if (state.equals("objective") || state.equals("instruction") || state.equals("about")) {
					scrollDirection = 1;
				}
				break;
			case -5:

			case '5':
				// user pressed select

				if (state.equals("intro")) {
					// leave the intro
					state = "menu";
				}
				else if (state.equals("menu")) {
					// The indices follow menuImageNames: start, instructions, sound, top score,
					// global, about, exit.
					if (selectedIndex == 0) {
						midlet.game.gameStarted = 1;
						// A finished game is reset before it is shown again, while an unfinished
						// one resumes as it was.
						if (midlet.game.gameOver == 1) {
							midlet.game.resetGame();
							midlet.game.gameOver = 0;
						}
						midlet.display.setCurrent(midlet.game);
					}
					else if (selectedIndex == 1) {
						scrollOffset = 0;
						state = "instruction";
					}
					else if (selectedIndex == 2) {
						// The button image and the game's sound flag are flipped together, so the
						// icon always shows the current setting.
						if (midlet.game.soundOn == true) {

							menuImages[selectedIndex] = soundOffImage;
							midlet.game.soundOn = false;

						}
						else if (midlet.game.soundOn == false) {

							menuImages[selectedIndex] = soundOnImage;
							midlet.game.soundOn = true;
						}
					}
					else if (selectedIndex == 3) {
						state = "topscore";
					}
					else if (selectedIndex == 4) {
						state = "HOF";
					}
					else if (selectedIndex == 5) {
						scrollOffset = 0;
						state = "about";
					}
					else if (selectedIndex == 6) {
						exitGame();
					}
				}
				else if (state.equals("submenu")) {
					if (selectedIndex == 0) {
						//continue
						midlet.display.setCurrent(midlet.game);
					}
					else if (selectedIndex == 1) {
						//newgame
						midlet.game.resetGame();
						midlet.game.gameOver = 0;
						midlet.display.setCurrent(midlet.game);
						
					}
					else if (selectedIndex == 2) {
						//menu
						state = "menu";
						selectedIndex = 0;
					}
					else if (selectedIndex == 3) {
						//exit
						exitGame();
					}
				}
				break;
			case -6:
			case '*':
			// left soft key
				if (state.equals("HOF")) {
					// Continue on the global score page builds a fresh GameScreen and shows it.
					midlet.gameScreen = new GameScreen(midlet);
					midlet.display.setCurrent(midlet.gameScreen);

				}
				else if (state.equals("wannacompete")) {
					midlet.scoreForm = new ScoreSubmitForm(midlet);
					midlet.display.setCurrent(midlet.scoreForm);
				}

				break;
			case -7:
			case '#':
			// right soft key
				if (!state.equals("loading")) {
					state = "menu";
				}

				break;
		}
	}

	/**
	 * Clears the scroll direction when up or down is released, so text moves only while the key is
	 * held.
	 */
	public final void keyReleased(int keyCode) {
		switch (keyCode)
		{
			case -2:

			case '8':
				// user released down
				if (state.equals("objective") || state.equals("instruction") || state.equals("about")) {
					scrollDirection = 0;
				}
				
				break;
			case -1:

			case '2':
				// user released up
				if (state.equals("objective") || state.equals("instruction") || state.equals("about")) {
					scrollDirection = 0;
				}
				
				break;
		}
        
    }

	/**
	 * Tells the platform the MIDlet has ended; nothing is saved here.
	 */
	final void exitGame() {
		midlet.notifyDestroyed();
	}
}
