/*
 * Runs a jetpack delivery game on a 128-by-128 play area, and paint() is both the renderer and the
 * game loop: each repaint moves physics, collisions, camera scroll, scoring and screen changes
 * forward by one tick. The inner PlayerSprite applies thrust, friction, wall bounces and gravity
 * while it draws. paint() then resolves contacts against the current level's tables, platforms and
 * barrels, which it picks by pointing the cur arrays at one of ten level array sets. keyPressed
 * and keyReleased only set flags such as direction, screenState, panPhase and paused, and the next
 * paint acts on them. All shared state lives in canvas fields, and the inner sprite reads and
 * writes health, fuel and the touching flags directly.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends Canvas so the platform delivers paint, showNotify and key events to it. The canvas never
 * reads its real size: screenWidth and screenHeight are fixed at 128, and a black band is drawn
 * below y 128.
 */
public final class HeidiCanvas extends Canvas
{

    /**
     * Only sets starting values; images are loaded lazily in showNotify and paint. screenState
     * starts at 1, the scrolling intro, and needsLevelInit starts at 1 so the first gameplay tick
     * loads a level layout.
     */
    HeidiCanvas(GameMidlet mid)
    {
        paused = false;
        soundOn = true;
        totalScore = 0;
        // The only PlayerSprite that is created. Its methods reach this canvas's fields through
        // the inner-class link and refer to the same object both as this and as player.
        player = new PlayerSprite();
        tableX = 264;
        tableY = -126;
        touchingTable1 = 0;
        touchingTable2 = 0;
        touchingPlatform = 0;
        bgX = 0;
        bgY = 0;
        platIndex = 0;
        barrelIndex = 0;
        // health ranges over 0..100 and fuel over 0..400. Every decrement below is clamped at 0,
        // and reaching 0 in either one costs a life.
        health = 100;
        fuel = 400;
        touchingObstacle = false;
        touchingBarrel = 0;
        frameCounter = 0;
        // A value of 1 makes the next gameplay tick load a level's layout and reset the per-level
        // counters; paint sets it back to 0 once that is done.
        needsLevelInit = 1;
        level = 1;
        tableOneServed = 0;
        tableTwoServed = 0;
        lives = 3;
        // A panPhase of 1 starts the camera tour of the level. keyPressed ignores steering until
        // the tour returns panPhase to 0.
        panPhase = 1;
        collisionTimer = 0;
        // Shown in the level picker, where index i stands for level i + 1.
        levelNames = (new String[] {
            "Level 1", "Level 2", "Level 3", "Level 4", "Level 5", "Level 6", "Level 7", "Level 8", 
            "Level 9", "Level 10"
        });
        // 0 is gameplay, 1 the scrolling intro, 2 the level picker and 3 the hint, score card and
        // end screens. drawStatusScreen draws every value except 0.
        screenState = 1;
        menuSelection = 0;
        // Set to 1 after a life is lost. paint then shows the fall message in place of the level
        // until the fire key is pressed.
        fellOver = 0;
        elapsedSeconds = 0;
        screenChanged = 0;
        // 0 while playing, 1 after level 10 is finished and 2 after the last life is lost. A
        // nonzero value makes the next fire press on screen 3 submit the score.
        endState = 0;
        levelScore = 0;
        // drawStatusScreen picks one of these three hint arrays from the level range before each
        // level starts.
        hintLinesLevels1to3 = (new String[] {
            "Serve beer to the", "table without ", "bumping into the ", "obstacles and ", "preserving your", "jetpac fuel to ", "complete the level"
        });
        hintLinesLevels4to7 = (new String[] {
            "Serve beer to ", "both the tables ", "without bumping", "into the obstacles", "and preserving your", "jetpac fuel to ", "complete the level"
        });
        hintLinesLevels8Plus = (new String[] {
            "Serve beer to both", "the tables. Come", "back to the Pretzel", "House to collect ", "pretzels and return", "to deliver to the", "two tables. Avoid ", "bumping into the ", "obstacles and ", "preserving your ", "jetpac fuel to ", 
            "complete the level."
        });
        // Drawn on screen 1 and moved up 8 pixels per tick by drawStatusScreen.
        introText = (new String[] {
            "Heidi, our ", "Bavarian waitress ", "is kept extremely ", "busy during ", "the Oktoberfest, ", "serving beer ", "and pretzels ", "to revelers ", "in their lederhosen.", "Luckily technology ", 
            "has come to the ", "rescue and Heidi ", "is now armed ", "with a Jet Pac ", "that allows her ", "to zip from table ", "to table, not an ", "easy task to ", "do while holding ", "onto the steins ", 
            "of beer."
        });
        winText = (new String[] {
            "Cheers all around!! ", "Heidi has ensured ", "that our steins are ", "full and our thirst ", "is quenched."
        });
        loseText = (new String[] {
            "The strain on our ", "Bavarian beauty ", "has been too much ", "for her to handle. ", "Out of health and ", "energy she is forced ", "to recuperate in ", "the quiet fields and ", "meadows of the", "Rhine valley."
        });
        // Every layout figure, scroll limit and the ground line at y 128 depend on these two fixed
        // values.
        midlet = mid;
        screenWidth = 128;
        screenHeight = 128;
    }

    /**
     * Called when the canvas becomes visible. It drops the menu canvas's image references, then
     * creates each gameplay image whose field is still null, so later calls reuse images already
     * loaded. The two try blocks are separate, so an error while clearing menu images does not
     * stop the loading. Inside the second block, one failing load skips every image after it, and
     * those fields stay null.
     */
    public final void showNotify()
    {
        try
        {
            if(midlet.menuCanvas.arrowUpImage != null)
                midlet.menuCanvas.arrowUpImage = null;
            if(midlet.menuCanvas.arrowDownImage != null)
                midlet.menuCanvas.arrowDownImage = null;
            if(midlet.menuCanvas.introImage != null)
                midlet.menuCanvas.introImage = null;
            // Clears each slot but keeps the arrays, so their lengths stay valid for these loops
            // on later calls.
            for(int loopVar = 0; loopVar < midlet.menuCanvas.menuImages.length; loopVar++)
                if(midlet.menuCanvas.menuImages[loopVar] != null)
                    midlet.menuCanvas.menuImages[loopVar] = null;

            for(int loopVar = 0; loopVar < midlet.menuCanvas.submenuImages.length; loopVar++)
                if(midlet.menuCanvas.submenuImages[loopVar] != null)
                    midlet.menuCanvas.submenuImages[loopVar] = null;

            if(midlet.menuCanvas.playAgainImage != null)
                midlet.menuCanvas.playAgainImage = null;
            if(midlet.menuCanvas.selectorImage != null)
                midlet.menuCanvas.selectorImage = null;
            if(midlet.menuCanvas.soundOffImage != null)
                midlet.menuCanvas.soundOffImage = null;
            if(midlet.menuCanvas.soundOnImage != null)
                midlet.menuCanvas.soundOnImage = null;
            System.out.println("images loaded");
        }
        catch(Exception exception)
        {
            System.out.println("Exception caught " + exception);
        }
        try
        {
            // Each image is created only when its field is null. The background pair may have been
            // released by a status screen, and paint reloads it too.
            if(heidiStandImage == null)
                heidiStandImage = Image.createImage("/heidi1.png");
            if(heidiWalkImage1 == null)
                heidiWalkImage1 = Image.createImage("/heidi2.png");
            if(heidiWalkImage2 == null)
                heidiWalkImage2 = Image.createImage("/heidi3.png");
            if(bg1Image == null)
                bg1Image = Image.createImage("/bg1.png");
            if(bg2Image == null)
                bg2Image = Image.createImage("/bg2.png");
            if(tableImage == null)
                tableImage = Image.createImage("/table.png");
            if(platformImage == null)
                platformImage = Image.createImage("/platform.png");
            if(flameImage1 == null)
                flameImage1 = Image.createImage("/flames1.png");
            if(flameImage2 == null)
                flameImage2 = Image.createImage("/flames2.png");
            if(frontGlassImage == null)
                frontGlassImage = Image.createImage("/frontglass.png");
            if(windmillImage == null)
                windmillImage = Image.createImage("/windmill1.png");
            if(fanImage1 == null)
                fanImage1 = Image.createImage("/fan1.png");
            if(fanImage2 == null)
                fanImage2 = Image.createImage("/fan2.png");
            if(fanImage3 == null)
                fanImage3 = Image.createImage("/fan3.png");
            if(fanImage4 == null)
                fanImage4 = Image.createImage("/fan4.png");
            if(cowImage == null)
                cowImage = Image.createImage("/cow1.png");
            if(sheepImage == null)
                sheepImage = Image.createImage("/sheep3.png");
            if(barrelImage == null)
                barrelImage = Image.createImage("/barrel.png");
            if(german1Image == null)
                german1Image = Image.createImage("/german1.png");
            if(german2Image == null)
                german2Image = Image.createImage("/german2.png");
            if(houseImage == null)
                houseImage = Image.createImage("/house.png");
            if(pretzelImage == null)
                pretzelImage = Image.createImage("/pretzel.png");
            if(landImage == null)
                landImage = Image.createImage("/landhere.png");
            if(arrowImage == null)
                arrowImage = Image.createImage("/arro.png");
            if(pretzelHutImage == null)
                pretzelHutImage = Image.createImage("/pretzelhut.png");
            if(healthIcon == null)
                healthIcon = Image.createImage("/unit_health.png");
            if(fuelIcon == null)
                fuelIcon = Image.createImage("/unit_fuel.png");
        }
        catch(Exception exception)
        {
            System.out.println("Exception caught " + exception);
        }
    }

    /**
     * One call is one game tick. frameCounter goes up first, even while paused, and drives every
     * animation and timer below. Branch order decides what shows: gameplay runs only for
     * screenState 0 with no pending fall, a screenState of 1 or more goes to drawStatusScreen, and
     * the fall message shows only for screenState 0 with fellOver 1.
     */
    public final void paint(Graphics g)
    {
        frameCounter++;
        if(!paused)
        {
            if(screenState == 0 && fellOver == 0)
            {
                // Gameplay drops the menu background and reloads the two level backgrounds if a
                // status screen released them. A failed load is only logged.
                try
                {
                    if(midlet.menuCanvas.menuBackgroundImage != null)
                        midlet.menuCanvas.menuBackgroundImage = null;
                    if(bg1Image == null)
                        bg1Image = Image.createImage("/bg1.png");
                    if(bg2Image == null)
                        bg2Image = Image.createImage("/bg2.png");
                }
                catch(Exception exception)
                {
                    System.out.println("caught " + exception);
                }
                // Level setup. It points the cur arrays at the chosen level's arrays, places the
                // tables and the figures beside them, then resets the player and every per-level
                // counter. The arrays are shared and not copied, so writing through a cur array
                // would change that level's data for later plays. Levels 1 to 3 leave table2 and
                // german2 unchanged, because those are drawn and tested only when level is above
                // 3.
                if(needsLevelInit == 1)
                {
                    if(level == 1)
                    {
                        curPlatXs = level1PlatXs;
                        curPlatYs = level1PlatYs;
                        curBarrelXs = level1BarrelXs;
                        curBarrelYs = level1BarrelYs;
                        curSheepXs = level1SheepXs;
                        curSheepYs = level1SheepYs;
                        curCowXs = level1CowXs;
                        curCowYs = level1CowYs;
                        tableX = 214;
                        tableY = -98;
                        german1X = 151;
                        german1Y = -114;
                    } else
                    if(level == 2)
                    {
                        curPlatXs = level2PlatXs;
                        curPlatYs = level2PlatYs;
                        curBarrelXs = level2BarrelXs;
                        curBarrelYs = level2BarrelYs;
                        curSheepXs = level2SheepXs;
                        curSheepYs = level2SheepYs;
                        curCowXs = level2CowXs;
                        curCowYs = level2CowYs;
                        tableX = 45;
                        tableY = -29;
                        german1X = 60;
                        german1Y = -48;
                    } else
                    if(level == 3)
                    {
                        curPlatXs = level3PlatXs;
                        curPlatYs = level3PlatYs;
                        curBarrelXs = level3BarrelXs;
                        curBarrelYs = level3BarrelYs;
                        curSheepXs = level3SheepXs;
                        curSheepYs = level3SheepYs;
                        curCowXs = level3CowXs;
                        curCowYs = level3CowYs;
                        tableX = 64;
                        tableY = -101;
                        german1X = 2;
                        german1Y = -117;
                    } else
                    if(level == 4)
                    {
                        curPlatXs = level4PlatXs;
                        curPlatYs = level4PlatYs;
                        curBarrelXs = level4BarrelXs;
                        curBarrelYs = level4BarrelYs;
                        curSheepXs = level4SheepXs;
                        curSheepYs = level4SheepYs;
                        curCowXs = level4CowXs;
                        curCowYs = level4CowYs;
                        tableX = 62;
                        tableY = -83;
                        table2X = 237;
                        table2Y = 8;
                        german1X = 3;
                        german1Y = -100;
                        german2X = 175;
                        german2Y = -8;
                    } else
                    if(level == 5)
                    {
                        curPlatXs = level5PlatXs;
                        curPlatYs = level5PlatYs;
                        curBarrelXs = level5BarrelXs;
                        curBarrelYs = level5BarrelYs;
                        curSheepXs = level5SheepXs;
                        curSheepYs = level5SheepYs;
                        curCowXs = level5CowXs;
                        curCowYs = level5CowYs;
                        tableX = 243;
                        tableY = -69;
                        table2X = 213;
                        table2Y = 6;
                        german1X = 181;
                        german1Y = -85;
                        german2X = 151;
                        german2Y = -10;
                    } else
                    if(level == 6)
                    {
                        curPlatXs = level6PlatXs;
                        curPlatYs = level6PlatYs;
                        curBarrelXs = level6BarrelXs;
                        curBarrelYs = level6BarrelYs;
                        curSheepXs = level6SheepXs;
                        curSheepYs = level6SheepYs;
                        curCowXs = level6CowXs;
                        curCowYs = level6CowYs;
                        tableX = 62;
                        tableY = -90;
                        table2X = 28;
                        table2Y = -18;
                        german1X = 0;
                        german1Y = -106;
                        german2X = 48;
                        german2Y = -36;
                    } else
                    if(level == 7)
                    {
                        curPlatXs = level7PlatXs;
                        curPlatYs = level7PlatYs;
                        curBarrelXs = level7BarrelXs;
                        curBarrelYs = level7BarrelYs;
                        curSheepXs = level7SheepXs;
                        curSheepYs = level7SheepYs;
                        curCowXs = level7CowXs;
                        curCowYs = level7CowYs;
                        tableX = 13;
                        tableY = -51;
                        table2X = 243;
                        table2Y = 16;
                        german1X = 22;
                        german1Y = -67;
                        german2X = 187;
                        german2Y = 0;
                    } else
                    if(level == 8)
                    {
                        curPlatXs = level8PlatXs;
                        curPlatYs = level8PlatYs;
                        curBarrelXs = level8BarrelXs;
                        curBarrelYs = level8BarrelYs;
                        curSheepXs = level8SheepXs;
                        curSheepYs = level8SheepYs;
                        curCowXs = level8CowXs;
                        curCowYs = level8CowYs;
                        tableX = 63;
                        tableY = 16;
                        table2X = 63;
                        table2Y = -98;
                        german1X = 0;
                        german1Y = -114;
                        german2X = 0;
                        german2Y = 0;
                    } else
                    if(level == 9)
                    {
                        curPlatXs = level9PlatXs;
                        curPlatYs = level9PlatYs;
                        curBarrelXs = level9BarrelXs;
                        curBarrelYs = level9BarrelYs;
                        curSheepXs = level9SheepXs;
                        curSheepYs = level9SheepYs;
                        curCowXs = level9CowXs;
                        curCowYs = level9CowYs;
                        tableX = 15;
                        tableY = -123;
                        table2X = 15;
                        table2Y = 34;
                        german1X = 28;
                        german1Y = -143;
                        german2X = 28;
                        german2Y = 14;
                    } else
                    if(level == 10)
                    {
                        curPlatXs = level10PlatXs;
                        curPlatYs = level10PlatYs;
                        curBarrelXs = level10BarrelXs;
                        curBarrelYs = level10BarrelYs;
                        curSheepXs = level10SheepXs;
                        curSheepYs = level10SheepYs;
                        curCowXs = level10CowXs;
                        curCowYs = level10CowYs;
                        tableX = 15;
                        tableY = -115;
                        table2X = 15;
                        table2Y = 34;
                        german1X = 28;
                        german1Y = -134;
                        german2X = 28;
                        german2Y = 14;
                    }
                    // Puts the player back at x 64 on the ground line y 128, where y is the
                    // sprite's bottom edge, and the camera at its top-left limit. panPhase 1
                    // restarts the tour, and fuel, health and the time count are refilled or
                    // reset.
                    platIndex = 0;
                    barrelIndex = 0;
                    tableOneServed = 0;
                    player.x = 64;
                    player.y = 128;
                    player.dy = 0;
                    player.dx = 0;
                    scrollX = 0;
                    scrollY = 0;
                    tableTwoServed = 0;
                    pretzelTableServed = 0;
                    pretzelCollected = 0;
                    carryingPretzel = 0;
                    needsLevelInit = 0;
                    fuel = 400;
                    health = 100;
                    elapsedSeconds = 0;
                    panPhase = 1;
                    collisionTimer = 0;
                    messageTimer = 0;
                    levelScore = 0;
                }
                // Clears the playfield, then draws from back to front: the two 128-wide background
                // halves side by side, scenery, figures, tables, the player and last the
                // platforms, so platforms cover the sprite. Every world position is shifted by
                // scrollX and scrollY.
                g.setColor(15070719);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawImage(bg1Image, bgX + scrollX, bgY + scrollY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(bg2Image, (bgX + scrollX) + 128, bgY + scrollY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(windmillImage, 185 + scrollX, 64 + scrollY, Graphics.LEFT | Graphics.TOP);
                // Cycles the four fan frames, each held for four ticks. A frameCounter % 16 of 0-3
                // picks fan1, 4-7 fan2, 8-11 fan3 and 12-15 fan4.
                if(frameCounter % 16 < 4)
                    g.drawImage(fanImage1, 187 + scrollX, 38 + scrollY, Graphics.LEFT | Graphics.TOP);
                else
                if(frameCounter % 16 < 8)
                    g.drawImage(fanImage2, 187 + scrollX, 38 + scrollY, Graphics.LEFT | Graphics.TOP);
                else
                if(frameCounter % 16 < 12)
                    g.drawImage(fanImage3, 187 + scrollX, 38 + scrollY, Graphics.LEFT | Graphics.TOP);
                else
                if(frameCounter % 16 < 16)
                    g.drawImage(fanImage4, 187 + scrollX, 38 + scrollY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(houseImage, 24 + scrollX, 45 + scrollY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(pretzelHutImage, 45 + scrollX, 71 + scrollY, Graphics.LEFT | Graphics.TOP);
                // Each X array's length bounds the loop over its Y partner, so every pair of level
                // arrays must be the same length.
                for(int loopVar = 0; loopVar < curBarrelXs.length; loopVar++)
                    g.drawImage(barrelImage, curBarrelXs[loopVar] + scrollX, curBarrelYs[loopVar] + scrollY, Graphics.LEFT | Graphics.TOP);

                for(int loopVar = 0; loopVar < curCowXs.length; loopVar++)
                    g.drawImage(cowImage, curCowXs[loopVar] + scrollX, curCowYs[loopVar] + scrollY, Graphics.LEFT | Graphics.TOP);

                for(int loopVar = 0; loopVar < curSheepXs.length; loopVar++)
                    g.drawImage(sheepImage, curSheepXs[loopVar] + scrollX, curSheepYs[loopVar] + scrollY, Graphics.LEFT | Graphics.TOP);

                // A delivery restarts messageTimer at 1. For its first 10 ticks both figures
                // switch to german2Image, then switch back while the counter keeps counting up.
                if(messageTimer >= 1 && messageTimer <= 10)
                {
                    g.drawImage(german2Image, german1X + scrollX, german1Y + scrollY, Graphics.LEFT | Graphics.TOP);
                    if(level > 3)
                        g.drawImage(german2Image, german2X + scrollX, german2Y + scrollY, Graphics.LEFT | Graphics.TOP);
                } else
                {
                    g.drawImage(german1Image, german1X + scrollX, german1Y + scrollY, Graphics.LEFT | Graphics.TOP);
                    if(level > 3)
                        g.drawImage(german1Image, german2X + scrollX, german2Y + scrollY, Graphics.LEFT | Graphics.TOP);
                }
                if(messageTimer >= 1)
                    messageTimer++;
                // Tables are centered on tableX. This matches the collision box below, which is 20
                // pixels wide from tableX - 10.
                g.drawImage(tableImage, tableX + scrollX, tableY + scrollY, Graphics.HCENTER | Graphics.TOP);
                if(level > 3)
                    g.drawImage(tableImage, table2X + scrollX, table2Y + scrollY, Graphics.HCENTER | Graphics.TOP);
                // drawPlayer also moves the player (thrust, friction, walls, and gravity through
                // settle) before the contact tests below. Collisions therefore act on this tick's
                // new position.
                player.drawPlayer(g);
                // Ground strip: eight platform images centered at x 0, 35, ... 245, with their
                // tops 5 pixels above the ground line y 128, across the 256-wide world.
                for(int loopVar = 0; loopVar < 8; loopVar++)
                    g.drawImage(platformImage, loopVar * 35 + scrollX, 128 + scrollY + -5, Graphics.HCENTER | Graphics.TOP);

                for(int loopVar = 0; loopVar < curPlatXs.length; loopVar++)
                    g.drawImage(platformImage, curPlatXs[loopVar] + scrollX, (curPlatYs[loopVar] + scrollY) - 5, Graphics.HCENTER | Graphics.TOP);

                // From level 8, after both tables are served, overlapping the 73-by-10 strip at
                // world (24, 107) next to the pretzel hut makes the player carry pretzels. The
                // player's hit box everywhere is 18 by 30, spanning player.x ± 9 and ending at
                // player.y.
                if(level >= 8 && collides(g, 24 + scrollX, 107 + scrollY, 73, 10, (player.x - 9) + scrollX, (player.y - 30) + scrollY, 18, 30) && tableOneServed == 1 && tableTwoServed == 1)
                    carryingPretzel = 1;
                // Cleared every tick and set again by any contact below. drawPlayer and settle
                // read it on the next tick: it stops gravity and limits thrust.
                touchingObstacle = false;
                // collides tests only points of its second box, so it is called both ways round.
                // The 6-pixel-high table top can sit inside the player's box while none of the
                // player's corners, and not its center, falls inside the table.
                if(!collides(g, (tableX - 10) + scrollX, tableY + scrollY, 20, 6, (player.x - 9) + scrollX, (player.y - 30) + scrollY, 18, 30) && !collides(g, (player.x - 9) + scrollX, (player.y - 30) + scrollY, 18, 30, (tableX - 10) + scrollX, tableY + scrollY, 20, 6))
                {
                    if(!collides(g, (tableX - 10) + scrollX, tableY + scrollY, 20, 6, (player.x - 9) + scrollX, (player.y - 30) + scrollY, 18, 30))
                        touchingTable1 = 0;
                } else
                {
                    // A delivery counts only when the player was already standing on the table on
                    // the previous tick and has come to rest (dy 0), so a bounce or a brush past
                    // serves nothing. touchingTable1 is set further down in this branch, so a
                    // landing can serve no earlier than the next tick.
                    if(touchingTable1 == 1 && player.dy == 0)
                    {
                        // With pretzels in hand from level 8, resting on table one sets
                        // pretzelCollected and restarts the figure swap.
                        if(level >= 8 && carryingPretzel == 1 && pretzelCollected == 0)
                        {
                            pretzelCollected = 1;
                            messageTimer = 1;
                        }
                        if(tableOneServed == 0)
                        {
                            tableOneServed = 1;
                            messageTimer = 1;
                        }
                        // Starts the countdown to finishing the level once that level's goal
                        // holds: table one alone for levels 1-3, both tables for 4-7, both pretzel
                        // drops from 8. Testing for 0 stops a running countdown from being
                        // restarted.
                        if(level <= 3 && collisionTimer == 0)
                            collisionTimer = 1;
                        else
                        if(level > 3 && level <= 7 && tableTwoServed == 1 && collisionTimer == 0)
                            collisionTimer = 1;
                        else
                        if(level >= 8 && pretzelTableServed == 1 && pretzelCollected == 1 && collisionTimer == 0)
                            collisionTimer = 1;
                    }
                    System.out.println("collided");
                    // Landing test: feet no more than 10 pixels below the table top, and player.x
                    // within 30 of tableX (16 + 14). The player is snapped to tableY + 1, loses 2
                    // health per unit of fall speed and bounces through settle. Example: dy 3
                    // costs 6 here; settle then makes dy -(6/3) = -2, lifts y by 2 and takes 4
                    // more, 10 in all. At rest dy is 0 and nothing is lost.
                    if(player.y - 10 <= tableY && player.x + 16 >= tableX - 14 && player.x - 16 <= tableX + 14)
                    {
                        touchingTable1 = 1;
                        player.y = 1 + tableY;
                        health -= Math.abs(player.dy) * 2;
                        if(health < 0)
                            health = 0;
                        player.settle(tableY);
                    }
                    // Side hit from the left while beside the table rather than on it. dx is
                    // forced leftward and made one faster, and health drops by twice the new
                    // speed. Example: dx 2 becomes -3, costing 6.
                    if(player.x < tableX - 4 && player.y > tableY && (player.y - 30) < tableY + 6 && touchingTable1 == 0)
                    {
                        player.dx = -Math.abs(player.dx);
                        player.dx--;
                        health -= Math.abs(player.dx) * 2;
                        if(health < 0)
                            health = 0;
                    }
                    // The same push from the right side, sending dx rightward and one faster.
                    if(player.x >= tableX + 4 && player.y > tableY && (player.y - 30) < tableY + 6 && touchingTable1 == 0)
                    {
                        player.dx = Math.abs(-player.dx);
                        player.dx++;
                        health -= Math.abs(player.dx) * 2;
                        if(health < 0)
                            health = 0;
                    }
                    touchingObstacle = true;
                }
                // About 30 ticks after the goal is met, the level is scored and the next one
                // queued; collisionTimer counts up once per tick at the end of the table checks.
                // Score is fuel/4 + health + (100 - elapsedSeconds). Example: fuel 200, health 80
                // and a count of 30 give 50 + 80 + 70 = 200. After a count of 100 the time part
                // turns negative.
                if(collisionTimer > 30)
                {
                    if(level <= 3 && tableOneServed == 1)
                    {
                        timeBonus = 100 - elapsedSeconds;
                        levelScore = (fuel / 4 + health) + timeBonus;
                        totalScore += (fuel / 4 + health) + timeBonus;
                        // Going past level 10 wins the game: endState becomes 1 and level stays at
                        // 10. screenState 3 with screenChanged 1 shows the score card next.
                        // GameData.unlocked is raised to the new level before GameData.save(), so
                        // the level picker can reach it.
                        level++;
                        if(level > 10)
                        {
                            endState = 1;
                            level = 10;
                        }
                        needsLevelInit = 1;
                        screenState = 3;
                        screenChanged = 1;
                        if(GameData.unlocked < level)
                            GameData.unlocked = level;
                        GameData.save();
                    } else
                    if(level > 3 && tableTwoServed == 1 && tableOneServed == 1)
                    {
                        timeBonus = 100 - elapsedSeconds;
                        levelScore = (fuel / 4 + health) + timeBonus;
                        totalScore += (fuel / 4 + health) + timeBonus;
                        level++;
                        if(level > 10)
                        {
                            endState = 1;
                            level = 10;
                        }
                        needsLevelInit = 1;
                        screenState = 3;
                        screenChanged = 1;
                        if(GameData.unlocked < level)
                            GameData.unlocked = level;
                        GameData.save();
                    }
                    // Zeroing the timer here keeps the checks after table two from scoring and
                    // advancing a second time in this tick. The served flags stay set until the
                    // next level setup.
                    if(collisionTimer >= 31)
                        collisionTimer = 0;
                }
                // Table two exists only from level 4. Its handling follows table one's, with an
                // extra underside bounce and a 27-pixel-deep side zone.
                if(level > 3)
                {
                    if(!collides(g, (table2X - 10) + scrollX, table2Y + scrollY, 20, 6, (player.x - 9) + scrollX, (player.y - 30) + scrollY, 18, 30) && !collides(g, (player.x - 9) + scrollX, (player.y - 30) + scrollY, 18, 30, (table2X - 10) + scrollX, table2Y + scrollY, 20, 6))
                    {
                        if(!collides(g, (table2X - 10) + scrollX, table2Y + scrollY, 20, 6, (player.x - 9) + scrollX, (player.y - 30) + scrollY, 18, 30))
                            touchingTable2 = 0;
                    } else
                    {
                        // Resting on table two records the second delivery, or from level 8 with
                        // pretzels in hand this table's pretzel drop, and can start the finish
                        // countdown.
                        if(touchingTable2 == 1 && player.dy == 0)
                        {
                            if(level >= 8 && carryingPretzel == 1 && pretzelTableServed == 0)
                            {
                                pretzelTableServed = 1;
                                messageTimer = 1;
                            }
                            if(tableTwoServed == 0)
                            {
                                tableTwoServed = 1;
                                messageTimer = 1;
                            }
                            if(collisionTimer == 0 && level <= 7 && tableTwoServed == 1 && tableOneServed == 1)
                                collisionTimer = 1;
                            else
                            if(collisionTimer == 0 && level >= 8 && pretzelTableServed == 1 && pretzelCollected == 1)
                                collisionTimer = 1;
                        }
                        if(player.y - 10 <= table2Y && player.x + 16 >= table2X - 14 && player.x - 16 <= table2X + 14)
                        {
                            touchingTable2 = 1;
                            player.y = 1 + table2Y;
                            health -= Math.abs(player.dy) * 2;
                            if(health < 0)
                                health = 0;
                            player.settle(table2Y);
                        }
                        // Hit from below: feet at least 43 pixels under the table top (16 + 27)
                        // while within the table's width. dy is made downward as |dy|, and health
                        // drops by twice that speed.
                        if(player.y - 16 >= table2Y + 27 && player.x + 16 >= table2X - 14 && player.x - 16 <= table2X + 14)
                        {
                            player.dy = Math.abs(-player.dy);
                            health -= Math.abs(player.dy) * 2;
                            if(health < 0)
                                health = 0;
                        }
                        if(player.x < table2X - 4 && player.y > table2Y && (player.y - 32) < table2Y + 27 && touchingTable2 == 0)
                        {
                            player.dx = -Math.abs(player.dx);
                            player.dx--;
                            health -= Math.abs(player.dx) * 2;
                            if(health < 0)
                                health = 0;
                        }
                        if(player.x >= table2X + 4 && player.y > table2Y && (player.y - 32) < table2Y + 27 && touchingTable2 == 0)
                        {
                            player.dx = Math.abs(-player.dx);
                            player.dx++;
                            health -= Math.abs(player.dx) * 2;
                            if(health < 0)
                                health = 0;
                        }
                        touchingObstacle = true;
                    }
                    // Scoring and advance as above, for levels 4-7 with both tables served and for
                    // level 8 and up with both pretzel drops. If the earlier check already
                    // advanced the level this tick, collisionTimer is 0 and neither fires.
                    if(tableTwoServed == 1 && tableOneServed == 1 && collisionTimer > 30 && level <= 7)
                    {
                        timeBonus = 100 - elapsedSeconds;
                        levelScore = (fuel / 4 + health) + timeBonus;
                        totalScore += (fuel / 4 + health) + timeBonus;
                        level++;
                        if(level > 10)
                        {
                            endState = 1;
                            level = 10;
                        }
                        needsLevelInit = 1;
                        screenState = 3;
                        screenChanged = 1;
                        if(collisionTimer >= 31)
                            collisionTimer = 0;
                        if(GameData.unlocked < level)
                            GameData.unlocked = level;
                        GameData.save();
                    } else
                    if(pretzelTableServed == 1 && pretzelCollected == 1 && collisionTimer > 30 && level >= 8)
                    {
                        timeBonus = 100 - elapsedSeconds;
                        levelScore = (fuel / 4 + health) + timeBonus;
                        totalScore += (fuel / 4 + health) + timeBonus;
                        level++;
                        if(level > 10)
                        {
                            endState = 1;
                            level = 10;
                        }
                        needsLevelInit = 1;
                        screenState = 3;
                        screenChanged = 1;
                        if(collisionTimer >= 31)
                            collisionTimer = 0;
                        if(GameData.unlocked < level)
                            GameData.unlocked = level;
                        GameData.save();
                    }
                }
                // Once started, the countdown grows by one per tick until a level advance, or
                // passing 30, sets it back to 0.
                if(collisionTimer >= 1)
                    collisionTimer++;
                // Errors from the cur arrays or the remembered indexes are logged, and the rest of
                // the tick, camera and HUD included, still runs.
                try
                {
                    // Only the first platform the player overlaps is resolved each tick, because
                    // of the break. A platform's box is 35 by 10, starting 17 pixels left of its
                    // center. For each platform passed without overlap, touchingPlatform is
                    // cleared if the platform last stood on (platIndex) no longer overlaps either.
                    for(int loopVar = 0; loopVar < curPlatXs.length; loopVar++)
                        if(collides(g, (curPlatXs[loopVar] - 17) + scrollX, curPlatYs[loopVar] + scrollY, 35, 10, (player.x - 9) + scrollX, (player.y - 30) + scrollY, 18, 30) || collides(g, (player.x - 9) + scrollX, (player.y - 30) + scrollY, 18, 30, (curPlatXs[loopVar] - 17) + scrollX, curPlatYs[loopVar] + scrollY, 35, 10))
                        {
                            // Landing: feet less than 16 pixels below the platform top, and
                            // player.x within 41 of its center (16 + 25). platIndex records which
                            // platform it is for the release check.
                            if(player.y - 16 < curPlatYs[loopVar] && player.x + 16 >= curPlatXs[loopVar] - 25 && player.x - 16 <= curPlatXs[loopVar] + 25)
                            {
                                platIndex = loopVar;
                                touchingPlatform = 1;
                                player.y = 1 + curPlatYs[loopVar];
                                health -= Math.abs(player.dy) * 2;
                                if(health < 0)
                                    health = 0;
                                player.settle(curPlatYs[loopVar]);
                            }
                            // Underside hit while not standing on anything: feet at least 31
                            // pixels below the top (16 + 15). dy is made downward, and health
                            // drops by twice that speed.
                            if(player.y - 16 >= curPlatYs[loopVar] + 15 && player.x + 16 >= curPlatXs[loopVar] - 25 && player.x - 16 <= curPlatXs[loopVar] + 25 && touchingPlatform == 0)
                            {
                                player.dy = Math.abs(-player.dy);
                                health -= Math.abs(player.dy) * 2;
                                if(health < 0)
                                    health = 0;
                            }
                            // Side pushes apply when the player is more than 10 pixels left or
                            // right of the platform center, overlaps its height band and is not
                            // standing on a platform.
                            if(player.x < curPlatXs[loopVar] - 10 && player.y > curPlatYs[loopVar] && (player.y - 32) < curPlatYs[loopVar] + 15 && touchingPlatform == 0)
                            {
                                player.dx = -Math.abs(player.dx);
                                player.dx--;
                                health -= Math.abs(player.dx) * 2;
                                if(health < 0)
                                    health = 0;
                            }
                            if(player.x >= curPlatXs[loopVar] + 10 && player.y > curPlatYs[loopVar] && (player.y - 32) < curPlatYs[loopVar] + 15 && touchingPlatform == 0)
                            {
                                player.dx = Math.abs(-player.dx);
                                player.dx++;
                                health -= Math.abs(player.dx) * 2;
                                if(health < 0)
                                    health = 0;
                            }
                            touchingObstacle = true;
                            break;
                        } else
                        if(!collides(g, (curPlatXs[platIndex] - 17) + scrollX, curPlatYs[platIndex] + scrollY, 35, 10, (player.x - 9) + scrollX, (player.y - 30) + scrollY, 18, 30))
                            touchingPlatform = 0;

                    // A barrel's box is 16 by 20, starting 4 pixels right of its X; barrels are
                    // drawn from their top-left. Landing spans player.x from barrelX - 16 to
                    // barrelX + 50. The side pushes here do not test touchingBarrel, so they can
                    // act while the player stands on a barrel.
                    for(int loopVar = 0; loopVar < curBarrelXs.length; loopVar++)
                        if(collides(g, curBarrelXs[loopVar] + scrollX + 4, curBarrelYs[loopVar] + scrollY, 16, 20, (player.x - 9) + scrollX, (player.y - 30) + scrollY, 18, 30) || collides(g, (player.x - 9) + scrollX, (player.y - 30) + scrollY, 18, 30, (curBarrelXs[loopVar] + scrollX) + 4, curBarrelYs[loopVar] + scrollY, 16, 20))
                        {
                            if(player.y - 16 < curBarrelYs[loopVar] && player.x + 16 >= curBarrelXs[loopVar] && player.x - 16 <= curBarrelXs[loopVar] + 34)
                            {
                                barrelIndex = loopVar;
                                touchingBarrel = 1;
                                player.y = 1 + curBarrelYs[loopVar];
                                health -= Math.abs(player.dy) * 2;
                                if(health < 0)
                                    health = 0;
                                player.settle(curBarrelYs[loopVar]);
                            }
                            if(player.y - 16 >= curBarrelYs[loopVar] + 28 && player.x + 16 >= curBarrelXs[loopVar] && player.x - 16 <= curBarrelXs[loopVar] + 34 && touchingBarrel == 0)
                            {
                                player.dy = Math.abs(-player.dy);
                                health -= Math.abs(player.dy) * 2;
                                if(health < 0)
                                    health = 0;
                            }
                            if(player.x < curBarrelXs[loopVar] + 10 && player.y > curBarrelYs[loopVar] && (player.y - 32) < curBarrelYs[loopVar] + 28)
                            {
                                player.dx = -Math.abs(player.dx);
                                player.dx--;
                                health -= Math.abs(player.dx) * 2;
                                if(health < 0)
                                    health = 0;
                            }
                            if(player.x >= (curBarrelXs[loopVar] + 28) - 10 && player.y > curBarrelYs[loopVar] && (player.y - 32) < curBarrelYs[loopVar] + 28)
                            {
                                player.dx = Math.abs(-player.dx);
                                player.dx++;
                                health -= Math.abs(player.dx) * 2;
                                if(health < 0)
                                    health = 0;
                            }
                            touchingObstacle = true;
                            break;
                        } else
                        if(!collides(g, curBarrelXs[barrelIndex] + 4 + scrollX, curBarrelYs[barrelIndex] + scrollY, 16, 20, (player.x - 9) + scrollX, (player.y - 30) + scrollY, 18, 30))
                            touchingBarrel = 0;

                }
                catch(Exception exception)
                {
                    System.out.println("Exception caught here" + exception);
                }
                // During the camera tour each table gets a landing sign and an arrow that bobs: 12
                // pixels above the table top for 8 of every 10 ticks and 10 pixels for the other
                // 2.
                if(panPhase >= 1)
                {
                    int localOffset = 0;
                    if(frameCounter % 10 < 8)
                        localOffset = 12;
                    else
                        localOffset = 10;
                    g.drawImage(landImage, tableX + scrollX, (tableY + scrollY) - 15, Graphics.HCENTER | Graphics.BOTTOM);
                    if(level > 3)
                        g.drawImage(landImage, table2X + scrollX, (table2Y + scrollY) - 15, Graphics.HCENTER | Graphics.BOTTOM);
                    g.drawImage(arrowImage, tableX + scrollX, (tableY + scrollY) - localOffset, Graphics.HCENTER | Graphics.TOP);
                    if(level > 3)
                        g.drawImage(arrowImage, table2X + scrollX, (table2Y + scrollY) - localOffset, Graphics.HCENTER | Graphics.TOP);
                }
                // Camera follow: the view scrolls by the player's speed when the player comes
                // within 60 pixels of a screen edge while moving toward it. Example: player.x 80,
                // scrollX 0, dx 2 puts the player at screen x 80, past 68, so scrollX becomes -2.
                // Vertically the reference point is 15 pixels above the feet.
                if(player.x + scrollX > screenWidth - 60 && scrollX > -128 && player.dx >= 0)
                    scrollX -= player.dx;
                if(player.x + scrollX < 60 && scrollX < 0 && player.dx < 0)
                    scrollX -= player.dx;
                if((player.y - 15) + scrollY > screenHeight - 60 && scrollY > 0 && player.dy >= 0)
                    scrollY -= player.dy;
                if((player.y - 15) + scrollY < 60 && scrollY < 172 && player.dy < 0)
                    scrollY -= player.dy;
                // Clamps the camera to the 256-by-300 world: scrollX stays in -128..0 for the two
                // 128-wide halves, and scrollY stays in 0..172, the height the world extends above
                // the starting screen.
                if(scrollX > 0)
                    scrollX = 0;
                else
                if(scrollX < -128)
                    scrollX = -128;
                if(scrollY < 0)
                    scrollY = 0;
                else
                if(scrollY > 172)
                    scrollY = 172;
                // The tour moves 8 pixels per tick: phase 1 raises the view to the top, 2 moves it
                // right, 3 lowers it and 4 moves it back left, and then panPhase 0 hands control
                // to the player. A phase ends when its limit is reached, and the clamp on the next
                // tick pulls back any overshoot: phase 1 reaches 176 after 22 steps and is clamped
                // to 172. The fire key ends the tour at once.
                if(panPhase >= 1)
                {
                    if(panPhase == 1)
                    {
                        scrollY += 8;
                        if(scrollY >= 172)
                            panPhase = 2;
                    } else
                    if(panPhase == 2)
                    {
                        scrollX -= 8;
                        if(scrollX <= -128)
                            panPhase = 3;
                    } else
                    if(panPhase == 3)
                    {
                        scrollY -= 8;
                        if(scrollY <= 0)
                            panPhase = 4;
                    } else
                    if(panPhase == 4)
                    {
                        scrollX += 8;
                        if(scrollX >= 0)
                            panPhase = 0;
                    }
                }
                // Losing a life: lives drops by one, and fellOver sends the following ticks to the
                // fall message. On the last life, endState 2 and screenState 3 with screenChanged
                // 1 lead to the score card. The lives > 0 test keeps the count from going below 0.
                if((health <= 0 || fuel <= 0) && lives > 0)
                {
                    lives--;
                    fellOver = 1;
                    if(lives <= 0)
                    {
                        endState = 2;
                        screenState = 3;
                        screenChanged = 1;
                    }
                }
                // Each HUD bar is 35 pixels when full. Health 60 fills 60*35/100 = 21 pixels, and
                // fuel 200 fills 200*35/400 = 17 after integer division.
                g.drawImage(healthIcon, 2, 1, Graphics.LEFT | Graphics.TOP);
                g.setColor(0, 0, 0);
                g.fillRect(29, 4, 35, 7);
                g.setColor(255, 0, 0);
                g.fillRect(29, 4, (health * 35) / 100, 7);
                g.drawImage(fuelIcon, 70, 1, Graphics.LEFT | Graphics.TOP);
                g.setColor(0, 0, 0);
                g.fillRect(90, 4, 35, 7);
                g.setColor(0, 0, 255);
                g.fillRect(90, 4, (fuel * 35) / 400, 7);
                g.setColor(0, 0, 0);
                // The time count goes up once every 18 ticks and never during the tour.
                if(frameCounter % 18 == 0 && panPhase == 0)
                    elapsedSeconds++;
                g.setFont(Font.getFont(0, 0, 0));
                g.drawString("Time :" + elapsedSeconds, 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                g.drawString("Life :" + lives, screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
            } else
            if(screenState >= 1)
                drawStatusScreen(g);
            else
            if(fellOver == 1)
            {
                // Fall screen: switches back to the menu background and shows why the life was
                // lost. Fuel is tested first, so running out of both shows the fuel message.
                try
                {
                    if(bg1Image != null)
                        bg1Image = null;
                    if(bg2Image != null)
                        bg2Image = null;
                    if(midlet.menuCanvas.menuBackgroundImage == null)
                        midlet.menuCanvas.menuBackgroundImage = Image.createImage("/menubg.png");
                }
                catch(Exception exception)
                {
                    System.out.println("Exception caught");
                }
                g.drawImage(midlet.menuCanvas.menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                g.setColor(0, 0, 0);
                g.setFont(Font.getFont(0, 0, 0));
                if(fuel <= 0)
                {
                    drawOutlinedText(g, "Out of fuel, Heidi", screenWidth / 2, screenHeight / 2 - 10, 0, 0, 0, 255, 255, 255);
                    drawOutlinedText(g, "crashes to the ground", screenWidth / 2, screenHeight / 2 + 10, 0, 0, 0, 255, 255, 255);
                } else
                if(health <= 0)
                    drawOutlinedText(g, "Try again, fly again", screenWidth / 2, screenHeight / 2, 0, 0, 0, 255, 255, 255);
                // The joystick prompt blinks: it is hidden one tick in five.
                if(frameCounter % 5 != 0)
                    g.drawImage(midlet.menuCanvas.joystickImage, screenWidth / 2, screenHeight - 2, Graphics.HCENTER | Graphics.BOTTOM);
            }
        } else
        {
            // Pause overlay. While paused, nothing in the game moves except frameCounter.
            g.setFont(Font.getFont(0, 1, 0));
            g.setColor(255, 255, 255);
            g.fillRoundRect(5, screenHeight / 2 - 10, screenWidth - 10, 20, 10, 10);
            g.setColor(0, 0, 0);
            g.drawString("PAUSED", screenWidth / 2, screenHeight / 2 - 5, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Continue(#)", screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
        }
        // Blanks everything below y 128 on every path, the pause overlay included.
        g.setColor(0, 0, 0);
        g.fillRect(0, 128, screenWidth, 32);
    }

    /**
     * Returns true when any corner of box 2, or its center, lies strictly inside box 1; edges that
     * only touch do not count. The test is not symmetric, so callers check both orders. Example:
     * box 1 (0,0,20,6) and box 2 (5,-10,18,30) have no corner of box 2 inside box 1, but its
     * center (14,5) is inside, so the result is true.
     */
    public final boolean collides(Graphics g, int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2)
    {
        boolean intersects;
        if(x2 > x1 && x2 < x1 + width1 && y2 > y1 && y2 < y1 + height1)
            intersects = true;
        else
        if(x2 + width2 > x1 && x2 + width2 < x1 + width1 && y2 > y1 && y2 < y1 + height1)
            intersects = true;
        else
        if(x2 + width2 > x1 && x2 + width2 < x1 + width1 && y2 + height2 > y1 && y2 + height2 < y1 + height1)
            intersects = true;
        else
        if(x2 > x1 && x2 < x1 + width1 && y2 + height2 > y1 && y2 + height2 < y1 + height1)
            intersects = true;
        else
	    if(x2 + width2 / 2 > x1 && x2 + width2 / 2 < x1 + width1 && y2 + height2 / 2 > y1 && y2 + height2 / 2 < y1 + height1)
            intersects = true;
        else
            intersects = false;
        return intersects;
    }

    /**
     * Draws msg centered on x with its top at y. Four copies go one pixel left, right, down and up
     * in a fixed outline color, then the main copy goes on top in (r2,g2,b2). The Graphics color
     * is left at (r2,g2,b2).
     */
    public final void drawOutlinedText(Graphics g, String msg, int x, int y, int r1, int g1, int b1, 
            int r2, int g2, int b2)
    {
        g.setColor(606042);
        g.drawString(msg, x - 1, y, Graphics.HCENTER | Graphics.TOP);
        g.drawString(msg, x + 1, y, Graphics.HCENTER | Graphics.TOP);
        g.drawString(msg, x, y + 1, Graphics.HCENTER | Graphics.TOP);
        g.drawString(msg, x, y - 1, Graphics.HCENTER | Graphics.TOP);
        g.setColor(r2, g2, b2);
        g.drawString(msg, x, y, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Score card. It releases the level backgrounds, loads the menu background if needed and shows
     * the totals. A win or a completed level (endState not 2) adds the cheer lines and this
     * level's score; a game over shows only the total.
     */
    public final void drawScoreCard(Graphics g)
    {
        try
        {
            if(bg1Image != null)
                bg1Image = null;
            if(bg2Image != null)
                bg2Image = null;
            if(midlet.menuCanvas.menuBackgroundImage == null)
                midlet.menuCanvas.menuBackgroundImage = Image.createImage("/menubg.png");
        }
        catch(Exception exception)
        {
            System.out.println("Exception caught");
        }
        g.drawImage(midlet.menuCanvas.menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.setColor(0, 0, 0);
        g.setFont(Font.getFont(0, 1, 0));
        drawOutlinedText(g, "Score Card", screenWidth / 2, 5, 0, 0, 0, 255, 255, 255);
        if(endState != 2)
        {
            g.setFont(Font.getFont(0, 0, 0));
            for(int loopVar = 0; loopVar < winText.length; loopVar++)
                drawOutlinedText(g, winText[loopVar], screenWidth / 2, 20 + loopVar * 12, 0, 0, 0, 255, 255, 255);

            g.setFont(Font.getFont(0, 1, 0));
            drawOutlinedText(g, "Level Score : " + levelScore, screenWidth / 2, 95, 0, 0, 0, 255, 255, 255);
            drawOutlinedText(g, "Total Score : " + totalScore, screenWidth / 2, 110, 0, 0, 0, 255, 255, 255);
        } else
        {
            drawOutlinedText(g, "Total Score : " + totalScore, screenWidth / 2, screenHeight / 2, 0, 0, 0, 255, 255, 255);
        }
        if(frameCounter % 5 != 0)
            g.drawImage(midlet.menuCanvas.joystickImage, screenWidth / 2, screenHeight - 2, Graphics.HCENTER | Graphics.BOTTOM);
    }

    /**
     * Draws screens 1 to 3 and moves the intro forward. It always swaps the level backgrounds out
     * for the menu background first, the reverse of what gameplay does.
     */
    public final void drawStatusScreen(Graphics g)
    {
        try
        {
            if(bg1Image != null)
                bg1Image = null;
            if(bg2Image != null)
                bg2Image = null;
            if(midlet.menuCanvas.menuBackgroundImage == null)
                midlet.menuCanvas.menuBackgroundImage = Image.createImage("/menubg.png");
        }
        catch(Exception exception)
        {
            System.out.println("Exception caught");
        }
        if(screenState == 1)
        {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(midlet.menuCanvas.menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            // Intro lines are 13 pixels apart, start at the bottom edge and rise 8 pixels a tick.
            // After 40 ticks introScroll reaches -320 and the hint screen follows.
            introScroll -= 8;
            if(introScroll <= -320)
                screenState = 3;
            g.setFont(Font.getFont(0, 1, 0));
            g.setColor(0, 0, 0);
            for(int loopVar = 0; loopVar < introText.length; loopVar++)
                drawOutlinedText(g, introText[loopVar], screenWidth / 2, 128 + loopVar * 13 + introScroll, 0, 0, 0, 255, 255, 255);

        } else
        if(screenState == 2)
        {
            g.drawImage(midlet.menuCanvas.menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.drawString("Load Level", screenWidth / 2, 10, Graphics.HCENTER | Graphics.TOP);
            g.setFont(Font.getFont(0, 1, 0));
            // Lists the level names 16 pixels apart from y 35 and draws the entry at menuSelection
            // in red. keyPressed keeps menuSelection within 0..GameData.unlocked - 1.
            for(int i2 = 0; i2 < levelNames.length; i2++)
                if(i2 == menuSelection)
                {
                    g.setColor(255, 0, 0);
                    g.drawString(levelNames[i2], screenWidth / 2, 35 + i2 * 16, Graphics.HCENTER | Graphics.TOP);
                } else
                {
                    g.setColor(0, 0, 0);
                    g.drawString(levelNames[i2], screenWidth / 2, 35 + i2 * 16, Graphics.HCENTER | Graphics.TOP);
                }

        } else
        if(screenState == 3)
        {
            g.drawImage(midlet.menuCanvas.menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            // A screenChanged of 1 shows the score card first. The fire key clears it, and the
            // win, lose or hint text follows.
            if(screenChanged == 1)
                drawScoreCard(g);
            else
            if(endState == 1)
            {
                g.setFont(Font.getFont(0, 0, 0));
                for(int loopVar = 0; loopVar < winText.length; loopVar++)
                    drawOutlinedText(g, winText[loopVar], screenWidth / 2, 10 + loopVar * 12, 0, 0, 0, 255, 255, 255);

            } else
            if(endState == 2)
            {
                g.setFont(Font.getFont(0, 0, 0));
                for(int loopVar = 0; loopVar < loseText.length; loopVar++)
                    drawOutlinedText(g, loseText[loopVar], screenWidth / 2, 5 + loopVar * 12, 0, 0, 0, 255, 255, 255);

            } else
            {
                g.setColor(0, 0, 0);
                g.setFont(Font.getFont(0, 0, 0));
                if(level >= 1 && level <= 3)
                {
                    for(int loopVar = 0; loopVar < hintLinesLevels1to3.length; loopVar++)
                        drawOutlinedText(g, hintLinesLevels1to3[loopVar], screenWidth / 2, 10 + loopVar * 12, 0, 0, 0, 255, 255, 255);

                } else
                if(level >= 4 && level <= 7)
                {
                    for(int loopVar = 0; loopVar < hintLinesLevels4to7.length; loopVar++)
                        drawOutlinedText(g, hintLinesLevels4to7[loopVar], screenWidth / 2, 10 + loopVar * 12, 0, 0, 0, 255, 255, 255);

                } else
                if(level >= 8)
                {
                    // The twelve level-8 lines use 10-pixel spacing from y 0 so the last one
                    // starts at y 110, inside the 128-pixel screen.
                    for(int loopVar = 0; loopVar < hintLinesLevels8Plus.length; loopVar++)
                        drawOutlinedText(g, hintLinesLevels8Plus[loopVar], screenWidth / 2, 0 + loopVar * 10, 0, 0, 0, 255, 255, 255);

                }
                if(frameCounter % 5 != 0)
                    g.drawImage(midlet.menuCanvas.joystickImage, screenWidth / 2, screenHeight - 2, Graphics.HCENTER | Graphics.BOTTOM);
            }
        }
    }

    /**
     * Full restart from level 1 with three lives and the intro (screenState 1, introScroll 0). The
     * layout loads on the first gameplay tick through needsLevelInit.
     */
    public final void resetGame()
    {
        player.x = 64;
        player.y = 128;
        player.dy = 0;
        player.dx = 0;
        scrollX = 0;
        scrollY = 0;
        fuel = 400;
        health = 100;
        level = 1;
        totalScore = 0;
        levelScore = 0;
        lives = 3;
        needsLevelInit = 1;
        elapsedSeconds = 0;
        screenState = 1;
        introScroll = 0;
        endState = 0;
        screenChanged = 0;
    }

    /**
     * Puts the player back on the ground at the start with full fuel and health. The level, the
     * served flags and the tour state are left alone, so deliveries made before a fall still
     * count.
     */
    public final void resetPlayer()
    {
        player.x = 64;
        player.y = 128;
        player.dy = 0;
        player.dx = 0;
        scrollX = 0;
        scrollY = 0;
        fuel = 400;
        health = 100;
    }

    /**
     * Ends the game and hands the display either to a new TopScoreForm or back to the menu canvas
     * in its "wannacompete" state. The scores are loaded into ScoreTable's arrays first.
     */
    public final void submitScore()
    {
        gameOver = 1;
        ScoreTable.load(ScoreTable.names, ScoreTable.scores);
        // The total qualifies if it beats any one of the five loaded scores, whatever their order.
        if(totalScore > ScoreTable.scores[0] || totalScore > ScoreTable.scores[1] || totalScore > ScoreTable.scores[2] || totalScore > ScoreTable.scores[3] || totalScore > ScoreTable.scores[4])
        {
            midlet.topScoreForm = new TopScoreForm(midlet);
            midlet.display.setCurrent(midlet.topScoreForm);
        } else
        {
            midlet.menuCanvas.state = "wannacompete";
            midlet.display.setCurrent(midlet.menuCanvas);
        }
    }

    /**
     * Each digit key and its matching negative key code do the same thing. Direction keys set
     * player.direction (1 up, 2 left, 3 right) only after the tour, and drawPlayer applies it
     * every tick until keyReleased resets it to 0.
     */
    public final void keyPressed(int keyCode)
    {
        switch(keyCode)
        {
        case '2':
        case -1:
            if(screenState == 2)
            {
                // Moves up through the unlocked levels, wrapping from the first to the last; the
                // down key wraps the other way.
                menuSelection--;
                if(menuSelection < 0)
                    menuSelection = GameData.unlocked - 1;
            }
            if(panPhase == 0)
                player.direction = 1;
            break;

        case '8':
        case -2:
            if(screenState == 2)
            {
                menuSelection++;
                if(menuSelection > GameData.unlocked - 1)
                    menuSelection = 0;
            }
            break;

        case '4':
        case -3:
            if(panPhase == 0)
                player.direction = 2;
            break;

        case '6':
        case -4:
            if(panPhase == 0)
                player.direction = 3;
            break;

        // The fire key runs its steps in order, and each sees the state left by the ones before.
        // It first recovers from a fall by reloading the backgrounds and refilling the player,
        // then ends the tour. Only after that does it move between screens.
        case '5':
        case -5:
            if(fellOver == 1)
            {
                try
                {
                    if(midlet.menuCanvas.menuBackgroundImage != null)
                        midlet.menuCanvas.menuBackgroundImage = null;
                    if(bg1Image == null)
                        bg1Image = Image.createImage("/bg1.png");
                    if(bg2Image == null)
                        bg2Image = Image.createImage("/bg2.png");
                }
                catch(Exception exception)
                {
                    System.out.println("caught " + exception);
                }
                health = 100;
                resetPlayer();
                fellOver = 0;
            }
            if(panPhase >= 1)
            {
                panPhase = 0;
                scrollX = 0;
                scrollY = 0;
            }
            // Leaves a hint or end screen for gameplay; if the game is over, the score is
            // submitted instead. This test comes before the one that clears screenChanged, so a
            // single press on the score card only closes it.
            if(screenState == 3 && screenChanged == 0)
            {
                try
                {
                    if(midlet.menuCanvas.menuBackgroundImage != null)
                        midlet.menuCanvas.menuBackgroundImage = null;
                    if(bg1Image == null)
                        bg1Image = Image.createImage("/bg1.png");
                    if(bg2Image == null)
                        bg2Image = Image.createImage("/bg2.png");
                }
                catch(Exception exception)
                {
                    System.out.println("caught " + exception);
                }
                screenState = 0;
                if(endState > 0)
                    submitScore();
            }
            if(screenState == 3 && screenChanged == 1)
                screenChanged = 0;
            // Choosing a level opens its hint screen, and the next test turns the intro into the
            // hint screen. Because the gameplay test runs earlier, one press never skips the hint.
            if(screenState == 2)
            {
                level = menuSelection + 1;
                screenState = 3;
            }
            if(screenState == 1)
                screenState = 3;
            break;

        // Toggles pause; paint then draws the overlay and stops all motion.
        case '#':
        case -7:
            if(paused)
                paused = false;
            else
            if(!paused)
                paused = true;
            break;

        // Hands the display to the menu canvas in its submenu state with the first entry selected.
        // This canvas's fields are left as they are.
        case '*':
        case -6:
            midlet.menuCanvas.selectedIndex = 0;
            midlet.menuCanvas.state = "submenu";
            midlet.display.setCurrent(midlet.menuCanvas);
            break;
        }
    }

    /**
     * Releasing up, left or right stops thrust by setting direction to 0. Releasing down changes
     * nothing.
     */
    public final void keyReleased(int keyCode)
    {
        switch(keyCode)
        {
        case -1: 
        case '2':
            player.direction = 0;
            break;

        case -2: 
        case '8':
            break;

        case -3: 
        case '4':
            player.direction = 0;
            break;

        case -4: 
        case '6':
            player.direction = 0;
            break;
        }
    }

    GameMidlet midlet;
    int screenWidth;
    int screenHeight;
    boolean paused;
    boolean soundOn;
    int totalScore;
    int gameStarted;
    int gameOver;
    Image heidiStandImage;
    Image heidiWalkImage1;
    Image heidiWalkImage2;
    PlayerSprite player;
    Image tableImage;
    int tableX;
    int tableY;
    int table2X;
    int table2Y;
    boolean touchingObstacle;
    /**
     * Set to 1 while standing on that table, platform or barrel and cleared once the boxes stop
     * overlapping. Each one lets thrust and friction work while touchingObstacle is set.
     */
    int touchingTable1;
    int touchingTable2;
    int touchingPlatform;
    /**
     * Camera offset added to every world coordinate when drawing. After clamping, scrollX is in
     * -128..0 and scrollY in 0..172.
     */
    int scrollX;
    int scrollY;
    Image bg1Image;
    Image bg2Image;
    int bgX;
    int bgY;
    Image platformImage;
    /**
     * Each level is a set of parallel X and Y arrays per object kind, in world coordinates. x runs
     * over 0..256, y is negative above the starting screen and 128 is the ground line. Platform X
     * values are centers; barrel, cow and sheep values are top-left corners.
     */
    int level1PlatXs[] = {
        238, 18, 53, 168, 203, 238
    };
    int level1PlatYs[] = {
        22, -33, -33, -90, -90, -90
    };
    int level1CowXs[] = {
        106
    };
    int level1CowYs[] = {
        99
    };
    int level1SheepXs[] = {
        228, 21
    };
    int level1SheepYs[] = {
        7, -47
    };
    int level1BarrelXs[] = {
        20, 10, 28
    };
    int level1BarrelYs[] = {
        -68, -51, -51
    };
    int zeroPad1[] = {
        0
    };
    int zeroPad2[] = {
        0, 0
    };
    int level2PlatXs[] = {
        203, 238, 18, 53, 88, 18, 53
    };
    int level2PlatYs[] = {
        36, 36, -21, -21, -21, -104, -104
    };
    int level2CowXs[] = {
        5, 106
    };
    int level2CowYs[] = {
        -48, 98
    };
    int level2SheepXs[] = {
        24, 181
    };
    int level2SheepYs[] = {
        -118, 109
    };
    int level2BarrelXs[] = {
        20, 10, 28, 206, 196, 214, 140, 131, 
        149
    };
    int level2BarrelYs[] = {
        -139, -122, -122, 0, 17, 17, 86, 103, 
        103
    };
    int zeroPad19[] = {
        0, 0
    };
    int zeroPad20[] = {
        0, 0
    };
    int level3PlatXs[] = {
        18, 53, 18, 53, 88, 168, 203, 238
    };
    int level3PlatYs[] = {
        12, 12, -93, -93, -93, -36, -36, -36
    };
    int level3CowXs[] = {
        220, 22, 108
    };
    int level3CowYs[] = {
        -63, -16, 99
    };
    int level3SheepXs[] = {
        174, 32
    };
    int level3SheepYs[] = {
        -51, 111
    };
    int level3BarrelXs[] = {
        169, 160, 178, 152, 169, 187, 20, 10, 
        28
    };
    int level3BarrelYs[] = {
        -89, -72, -72, -56, -56, -56, -23, -7, 
        -7
    };
    int zeroPad3[] = {
        0, 0, 0
    };
    int zeroPad4[] = {
        0, 0
    };
    int level4PlatXs[] = {
        18, 53, 88, 123, 133, 168, 203, 238
    };
    int level4PlatYs[] = {
        -75, -75, -75, -75, 16, 16, 16, 16
    };
    int level4CowXs[] = {
        94
    };
    int level4CowYs[] = {
        98
    };
    int level4SheepXs[] = {
        100, 132
    };
    int level4SheepYs[] = {
        -90, 1
    };
    int level4BarrelXs[] = {
        98, 106, 88
    };
    int level4BarrelYs[] = {
        -114, -96, -96
    };
    int zeroPad5[] = {
        0
    };
    int zeroPad6[] = {
        0, 0
    };
    int level5PlatXs[] = {
        168, 203, 238, 18, 53, 168, 203, 238, 
        18, 53, 168, 203, 238
    };
    int level5PlatYs[] = {
        -144, -144, -144, -100, -100, -61, -61, -61, 
        12, 12, 12, 12, 12
    };
    int level5CowXs[] = {
        21, 157
    };
    int level5CowYs[] = {
        -128, -89
    };
    int level5SheepXs[] = {
        195, 21
    };
    int level5SheepYs[] = {
        -161, -3
    };
    int level5BarrelXs[] = {
        128, 110, 137, 119, 101, 20, 28, 10, 
        18, 27, 9
    };
    int level5BarrelYs[] = {
        89, 89, 106, 106, 106, -24, -6, -6, 
        -135, -117, -117
    };
    int zeroPad7[] = {
        0, 0
    };
    int zeroPad8[] = {
        0, 0
    };
    int level6PlatXs[] = {
        63, 98, 133, 168, 203, 238, 203, 238, 
        18, 53, 88, 203, 238, 18, 53, 88, 
        123, 203, 238
    };
    int level6PlatYs[] = {
        -143, -143, -143, -143, -143, -143, -104, -104, 
        -82, -82, -82, -57, -57, -10, -10, -10, 
        -10, 22, 22
    };
    int level6CowXs[] = {
        210, 210
    };
    int level6CowYs[] = {
        -82, -4
    };
    int level6SheepXs[] = {
        105, 210, 104, 179
    };
    int level6SheepYs[] = {
        -157, 117, -24, 110
    };
    int level6BarrelXs[] = {
        128, 110, 137, 119, 101
    };
    int level6BarrelYs[] = {
        89, 89, 106, 106, 106
    };
    int zeroPad9[] = {
        0, 0
    };
    int zeroPad10[] = {
        0, 0, 0, 0
    };
    int level7PlatXs[] = {
        18, 53, 88, 123, 18, 53, 88, 18, 
        53, 238, 168, 203, 238
    };
    int level7PlatYs[] = {
        -125, -125, -125, -125, -41, -41, -41, 26, 
        26, -50, 26, 26, 26
    };
    int level7CowXs[] = {
        229, 24, 106
    };
    int level7CowYs[] = {
        -78, 0, 98
    };
    int level7SheepXs[] = {
        55
    };
    int level7SheepYs[] = {
        -142
    };
    int level7BarrelXs[] = {
        80, 62, 160, 168, 151, 22, 30, 12
    };
    int level7BarrelYs[] = {
        -61, -61, -9, 8, 8, -10, 7, 7
    };
    int zeroPad11[] = {
        0, 0, 0
    };
    int zeroPad12[] = {
        0
    };
    int level8PlatXs[] = {
        18, 53, 88, 238, 18, 53, 88, 123, 
        158, 168, 203, 238, 18, 53, 88
    };
    int level8PlatYs[] = {
        -159, -159, -159, -143, -90, -90, -90, -90, 
        -90, 7, 7, 7, 24, 24, 24
    };
    int level8CowXs[] = {
        89, 67
    };
    int level8CowYs[] = {
        -118, 98
    };
    int level8SheepXs[] = {
        160, 77, 156
    };
    int level8SheepYs[] = {
        108, 8, -8
    };
    int level8BarrelXs[] = {
        176, 158, 167, 206, 188, 197, 123, 132, 
        114, 141, 123, 105, 146, 128
    };
    int level8BarrelYs[] = {
        -15, -15, -33, -15, -15, -33, 69, 88, 
        88, 104, 104, 104, -111, -111
    };
    int zeroPad13[] = {
        0, 0
    };
    int zeroPad14[] = {
        0, 0, 0
    };
    int level9PlatXs[] = {
        18, 53, 88, 123, 158, 133, 168, 203, 
        238, 18, 53, 88, 123, 158
    };
    int level9PlatYs[] = {
        -115, -115, -115, -115, -115, -43, -43, -43, 
        -43, 42, 42, 42, 42, 42
    };
    int level9CowXs[] = {
        178, 143
    };
    int level9CowYs[] = {
        99, -144
    };
    int level9SheepXs[] = {
        85, 142, 150
    };
    int level9SheepYs[] = {
        -132, -59, 110
    };
    int level9BarrelXs[] = {
        82, 90, 72, 218, 226, 209, 120, 102, 
        85
    };
    int level9BarrelYs[] = {
        4, 22, 22, -81, -63, -63, 106, 106, 
        106
    };
    int zeroPad15[] = {
        0, 0
    };
    int zeroPad16[] = {
        0, 0, 0
    };
    int level10PlatXs[] = {
        18, 53, 88, 123, 158, 18, 53, 88, 
        203, 238, 18, 53, 88, 123, 158
    };
    int level10PlatYs[] = {
        42, 42, 42, 42, 42, -47, -47, -47, 
        -47, -47, -107, -107, -107, -107, -107
    };
    int level10CowXs[] = {
        72, 136, 178
    };
    int level10CowYs[] = {
        -74, 15, 99
    };
    int level10SheepXs[] = {
        128, 149
    };
    int level10SheepYs[] = {
        -122, 110
    };
    int level10BarrelXs[] = {
        101, 82, 109, 90, 72, 217, 225, 207, 
        90, 72
    };
    int level10BarrelYs[] = {
        4, 4, 21, 21, 21, -85, -67, -67, 
        -126, -126
    };
    int zeroPad17[] = {
        0, 0, 0
    };
    int zeroPad18[] = {
        0, 0
    };
    /**
     * Point at the current level's arrays after level setup. They are not allocated, so they stay
     * null until the first setup runs.
     */
    int curPlatXs[];
    int curPlatYs[];
    int curCowXs[];
    int curCowYs[];
    int curSheepXs[];
    int curSheepYs[];
    int curBarrelXs[];
    int curBarrelYs[];
    /**
     * The platform and barrel last landed on. The loops use them to clear touchingPlatform and
     * touchingBarrel once the player leaves that object.
     */
    int platIndex;
    int barrelIndex;
    Image flameImage1;
    Image flameImage2;
    Image frontGlassImage;
    int health;
    int fuel;
    Image windmillImage;
    Image fanImage1;
    Image fanImage2;
    Image fanImage3;
    Image fanImage4;
    Image cowImage;
    Image sheepImage;
    Image barrelImage;
    int touchingBarrel;
    int frameCounter;
    int needsLevelInit;
    int level;
    int tableOneServed;
    int tableTwoServed;
    int lives;
    int panPhase;
    Image german1Image;
    Image german2Image;
    int german1X;
    int german1Y;
    int german2X;
    int german2Y;
    /**
     * Finish countdown: 0 when idle, set to 1 when the level's goal is met, then raised by one
     * each tick. The level is scored once it passes 30.
     */
    int collisionTimer;
    Image houseImage;
    /**
     * 0 when idle; a delivery sets it to 1, and it then grows every tick. Ticks 1 to 10 show the
     * second figure image.
     */
    int messageTimer;
    Image pretzelImage;
    /**
     * Pretzel flags for level 8 and up: carryingPretzel is set at the hut once both tables are
     * served, pretzelCollected by resting on table one with pretzels, and pretzelTableServed by
     * resting on table two with them.
     */
    int carryingPretzel;
    int pretzelCollected;
    int pretzelTableServed;
    String levelNames[];
    int screenState;
    int introScroll;
    int menuSelection;
    Image landImage;
    Image arrowImage;
    Image pretzelHutImage;
    int fellOver;
    /**
     * Tick count advanced once every 18 painted ticks outside the tour. It feeds the time bonus
     * 100 minus this value.
     */
    int elapsedSeconds;
    int timeBonus;
    int screenChanged;
    int endState;
    Image healthIcon;
    Image fuelIcon;
    int levelScore;
    String hintLinesLevels1to3[];
    String hintLinesLevels4to7[];
    String hintLinesLevels8Plus[];
    String introText[];
    String winText[];
    String loseText[];

    /**
     * The player's position, speed and thrust direction. x is the horizontal center and y the
     * bottom edge in world coordinates. Movement and drawing happen together in drawPlayer.
     */
    final class PlayerSprite
    {

        /**
         * One tick of player motion, then drawing. Held thrust changes speed and burns fuel,
         * friction slows dx on a support, walls bounce, and settle applies gravity against the
         * ground. The flames, the sprite and either beer glasses or pretzels are drawn last,
         * placed according to direction and carryingPretzel.
         */
        final void drawPlayer(Graphics g)
        {
            try
            {
                frame++;
                // Up thrust lowers dy to no less than -4 (upward is negative y). Left and right
                // change dx within -3..3. Each tick that a direction is held burns one fuel unit,
                // so a full 400 gives 400 ticks of thrust.
                if(direction == 1)
                {
                    sprite = heidiStandImage;
                    // Speed can build only when the player is clear of everything or standing on a
                    // support. While pressed against an obstacle's side or underside, thrust adds
                    // no speed but still burns fuel.
                    if(dy > -4 && (!touchingObstacle || touchingTable1 == 1 || touchingTable2 == 1 || touchingPlatform == 1 || touchingBarrel == 1))
                        dy--;
                    fuel--;
                    if(fuel < 0)
                        fuel = 0;
                }
                if(direction == 2)
                {
                    sprite = heidiWalkImage2;
                    if(dx > -3 && (!touchingObstacle || touchingTable1 == 1 || touchingTable2 == 1 || touchingPlatform == 1 || touchingBarrel == 1))
                        dx--;
                    fuel--;
                    if(fuel < 0)
                        fuel = 0;
                } else
                if(direction == 3)
                {
                    sprite = heidiWalkImage1;
                    if(dx < 3 && (!touchingObstacle || touchingTable1 == 1 || touchingTable2 == 1 || touchingPlatform == 1 || touchingBarrel == 1))
                        dx++;
                    fuel--;
                    if(fuel < 0)
                        fuel = 0;
                } else
                if(direction == 0)
                    sprite = heidiStandImage;
                // Friction: every third frame a moving player on a table, platform, barrel or the
                // ground (y equal to 128) loses one unit of dx toward 0.
                if(dx != 0 && frame % 3 == 0)
                    if(touchingPlatform == 1 || touchingTable1 == 1 || touchingTable2 == 1 || y == screenHeight || touchingBarrel == 1)
                        if(dx > 0)
                            dx--;
                        else
                        if(dx < 0)
                            dx++;
                // x moves by dx only while it stays 10 pixels inside the 0..256 world. Otherwise
                // dx turns around, gains one unit and costs twice its size in health. Example: x
                // 244 with dx 3 fails 244 < 243, so dx becomes -4, health drops 8 and x does not
                // move this tick.
                if(player.x < 256 - dx - 10 && player.x > -player.dx + 10)
                    x += dx;
                else
                if(player.x >= 256 - dx - 10)
                {
                    player.dx = -Math.abs(player.dx);
                    player.dx--;
                    health -= Math.abs(player.dx) * 2;
                    if(health < 0)
                        health = 0;
                } else
                if(player.x <= -player.dx + 10)
                {
                    player.dx = Math.abs(-player.dx);
                    player.dx++;
                    health -= Math.abs(player.dx) * 2;
                    if(health < 0)
                        health = 0;
                }
                // The ground is screenHeight (128). paint calls settle again with a table,
                // platform or barrel top when the player lands on one.
                settle(screenHeight);
                // The flame images alternate, one on frames where frame % 4 is 0 and the other
                // where it is 2, with none on the other two frames, which makes the flame flicker.
                if(direction == 1)
                {
                    if(frame % 4 == 0)
                        g.drawImage(flameImage1, x + scrollX - 7, (y + scrollY) - 10, Graphics.LEFT | Graphics.TOP);
                    if(frame % 4 == 2)
                        g.drawImage(flameImage2, x + scrollX - 7, (y + scrollY) - 10, Graphics.LEFT | Graphics.TOP);
                } else
                if(direction == 2)
                {
                    if(frame % 4 == 0)
                        g.drawImage(flameImage1, (x + scrollX + 9) - 15, (y + scrollY) - 12, Graphics.LEFT | Graphics.TOP);
                    if(frame % 4 == 2)
                        g.drawImage(flameImage2, (x + scrollX + 9) - 15, (y + scrollY) - 12, Graphics.LEFT | Graphics.TOP);
                    if(carryingPretzel == 0)
                        g.drawImage(frontGlassImage, (x + scrollX) - 11, (y + scrollY) - 23, Graphics.LEFT | Graphics.TOP);
                    else
                        g.drawImage(pretzelImage, (x + scrollX) - 11, ((y + scrollY) - 28) + 10, Graphics.LEFT | Graphics.TOP);
                } else
                if(direction == 3)
                {
                    if(frame % 4 == 0)
                        g.drawImage(flameImage1, (x + scrollX) - 9, (y + scrollY) - 12, Graphics.LEFT | Graphics.TOP);
                    if(frame % 4 == 2)
                        g.drawImage(flameImage2, (x + scrollX) - 9, (y + scrollY) - 12, Graphics.LEFT | Graphics.TOP);
                    if(carryingPretzel == 0)
                        g.drawImage(frontGlassImage, x + scrollX + 5, (y + scrollY) - 23, Graphics.LEFT | Graphics.TOP);
                    else
                        g.drawImage(pretzelImage, x + scrollX + 5, ((y + scrollY) - 28) + 10, Graphics.LEFT | Graphics.TOP);
                }
                // Centered on x with its bottom at y, matching the hit box that ends at player.y.
                g.drawImage(sprite, (x + scrollX) - 0, y + scrollY, Graphics.HCENTER | Graphics.BOTTOM);
                if(direction == 1 || direction == 0)
                {
                    if(carryingPretzel == 0)
                    {
                        g.drawImage(frontGlassImage, (x + scrollX) - 12, (y + scrollY) - 19, Graphics.LEFT | Graphics.TOP);
                        g.drawImage(frontGlassImage, x + scrollX + 6, (y + scrollY) - 19, Graphics.LEFT | Graphics.TOP);
                    } else
                    {
                        g.drawImage(pretzelImage, (x + scrollX) - 12, ((y + scrollY) - 24) + 10, Graphics.LEFT | Graphics.TOP);
                        g.drawImage(pretzelImage, x + scrollX + 6, ((y + scrollY) - 24) + 10, Graphics.LEFT | Graphics.TOP);
                    }
                } else
                if(direction == 2)
                {
                    if(carryingPretzel == 0)
                        g.drawImage(frontGlassImage, (x + scrollX) - 5, (y + scrollY) - 19, Graphics.LEFT | Graphics.TOP);
                    else
                        g.drawImage(pretzelImage, (x + scrollX) - 5, ((y + scrollY) - 24) + 10, Graphics.LEFT | Graphics.TOP);
                } else
                if(direction == 3)
                    if(carryingPretzel == 0)
                        g.drawImage(frontGlassImage, x + scrollX + 1, (y + scrollY) - 19, Graphics.LEFT | Graphics.TOP);
                    else
                        g.drawImage(pretzelImage, x + scrollX + 1, ((y + scrollY) - 24) + 10, Graphics.LEFT | Graphics.TOP);
            }
            catch(Exception exception)
            {
                System.out.println("Exception caught " + exception);
            }
        }

        /**
         * Gravity and bounce against floorY. While the player is above the floor, not touching
         * anything and slower than 5, dy grows by one every third frame. y moves by dy while above
         * the floor or rising. On reaching the floor, dy reverses at two-thirds with integer
         * division: 4 becomes -(8/3) = -2, and 1 becomes 0, so small bounces stop. The rebound is
         * applied at once and costs twice the new speed.
         */
        final void settle(int floorY)
        {
            if(frame % 3 == 0 && y < floorY && !touchingObstacle && dy < 5)
                dy++;
            if(y < floorY || dy <= 0)
                y += dy;
            if(y >= floorY)
            {
                dy = -((dy * 2) / 3);
                if(y < floorY || dy < 0)
                    y += dy;
                health -= Math.abs(player.dy) * 2;
                if(health < 0)
                    health = 0;
            }
            // Ceiling: above y -142 - dy, 30 pixels below the world top at -172, dy is sent
            // downward as |dy| and health drops by twice that. Example: dy -4 triggers it above y
            // -138.
            if(y < -172 - dy + 30)
            {
                player.dy = Math.abs(-player.dy);
                health -= Math.abs(player.dy) * 2;
                if(health < 0)
                    health = 0;
            }
        }

        int x;
        int dx;
        int y;
        int dy;
        int direction;
        /**
         * Per-sprite tick counter used for the friction and gravity cadence (every third frame)
         * and the flame flicker (frame % 4).
         */
        int frame;
        Image sprite;

        /**
         * Starts at x 64 on the ground line, matching where level setup and the reset methods
         * place the player.
         */
        PlayerSprite()
        {
            x = 64;
            y = 128;
        }
    }

}
