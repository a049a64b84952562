/*
 * Plays the game through Phone's single headless MIDlet, which survives between tests, so each
 * test that plays first starts a new game. Heidi is moved by setting her position or by holding
 * '2'. Frames are painted one at a time, so each check falls on a known frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameTest {

    // serves the level's tables, and from level 8 the pretzels too, and paints until the level ends
    static void serve(HeidiCanvas game) {
        Phone.land(game.tableX, game.tableY, 5);
        if (game.level > 3) {
            Phone.land(game.table2X, game.table2Y, 5);
        }
        if (game.level >= 8) {
            Phone.land(40, 127, 2); // the Pretzel House
            // With the pretzel picked up, Heidi lands on both tables again;
            // levelEightNeedsThePretzelsToo shows that beer alone leaves a level from 8 on
            // unfinished.
            Phone.land(game.tableX, game.tableY, 5);
            Phone.land(game.table2X, game.table2Y, 5);
        }
        // Paints up to 40 more frames, until screenState leaves 0 (the playing state), so the
        // caller finds the level's end screen.
        for (int i = 0; i < 40 && game.screenState == 0; i++) {
            Phone.paint(game, 1);
        }
    }

    static HeidiCanvas playToLevel(int level) throws Exception {
        HeidiCanvas game = Phone.play();
        // Each pass serves the level and then passes the score card and hint, so the loop ends at
        // the target level with its pan already skipped by nextLevel.
        while (game.level < level) {
            serve(game);
            Phone.nextLevel();
        }
        return game;
    }

    @Test
    public void startShowsTheStoryAndTheHintThenThePannedLevelWhereFlyingBurnsFuel() throws Exception {
        HeidiCanvas game = Phone.newGame();
        Phone.shows(game);
        String story = Phone.paint(game, 1);
        assertTrue(story, story.startsWith("Heidi, our \nBavarian waitress \n"));
        Phone.press(game, -5);
        assertTrue(Phone.paint(game, 1).startsWith("Serve beer to the\n"));
        Phone.press(game, -5);
        // Three frames into the level's camera pan give panPhase 1 and scrollY 24; select then
        // skips the pan and sets both back to 0.
        Phone.paint(game, 3);
        assertEquals(1, game.panPhase);
        assertEquals(24, game.scrollY);
        Phone.press(game, -5);
        Phone.paint(game, 1);
        assertEquals(0, game.panPhase);
        assertEquals(0, game.scrollY);

        // Holding '2' for ten frames burns one fuel a frame, from 400 down to 390, and lifts Heidi
        // above y 120.
        game.keyPressed('2');
        Phone.paint(game, 10);
        game.keyReleased('2');
        assertEquals(390, game.fuel);
        assertTrue(game.player.y < 120);
    }

    @Test
    public void servingTheTableEndsLevelOneInTheScoreCardThenLevelTwo() throws Exception {
        HeidiCanvas game = Phone.play();
        Phone.land(game.tableX, game.tableY, 5);
        assertEquals(1, game.tableOneServed);
        serve(game);
        assertTrue(game.levelScore > 0);
        assertEquals(game.levelScore, game.totalScore);
        String card = Phone.paint(game, 1);
        assertTrue(card, card.startsWith("Score Card\n"));
        assertTrue(card, card.contains("Level Score : " + game.levelScore + "\nTotal Score : " + game.totalScore));
        Phone.press(game, -5);
        assertTrue(Phone.paint(game, 1).startsWith("Serve beer to the\n"));
        Phone.nextLevel();
        assertEquals(2, game.level);
        int total = game.totalScore;
        serve(game);
        assertEquals(total + game.levelScore, game.totalScore);
    }

    @Test
    public void levelFourNeedsBothTables() throws Exception {
        HeidiCanvas game = playToLevel(4);
        // Forty frames on the first table alone keep level 4 playing; the second table ends it on
        // the score card (screenState 3), with level already counted up to 5.
        Phone.land(game.tableX, game.tableY, 40);
        assertEquals(0, game.screenState);
        Phone.land(game.table2X, game.table2Y, 40);
        assertEquals(3, game.screenState);
        assertEquals(5, game.level);
    }

    @Test
    public void levelEightNeedsThePretzelsToo() throws Exception {
        HeidiCanvas game = playToLevel(8);
        Phone.land(game.tableX, game.tableY, 5);
        // At level 8, serving both tables still leaves the level running until Heidi lands on the
        // pretzels at (40, 127).
        Phone.land(game.table2X, game.table2Y, 40);
        assertEquals(0, game.screenState);
        Phone.land(40, 127, 2);
        assertEquals(1, game.carryingPretzel);
        serve(game);
        assertEquals(9, game.level);
    }

    @Test
    public void levelTenEndsInTheWinTextAndTheScoreCheck() throws Exception {
        HeidiCanvas game = playToLevel(10);
        serve(game);
        // endState 1 marks the won game; after the score card and the win text, select opens the
        // top score form, which is cancelled so later tests start from the menu.
        assertEquals(1, game.endState);
        assertTrue(Phone.paint(game, 1).startsWith("Score Card\n"));
        Phone.press(game, -5);
        assertTrue(Phone.paint(game, 1).startsWith("Cheers all around!! \n"));
        Phone.press(game, -5);
        Phone.shows(Phone.midlet.topScoreForm);
        Phone.midlet.topScoreForm.commandAction(Phone.midlet.topScoreForm.cancelCommand, Phone.midlet.topScoreForm);
    }

    @Test
    public void outOfFuelCostsALifeSelectFliesAgainAndTheThirdLostLifeEndsTheGame() throws Exception {
        HeidiCanvas game = Phone.play();
        // Pressing '2' while below y 100 and releasing it above keeps Heidi hovering, so running
        // out of fuel, not a crash, ends the life; 2000 frames bound the loop.
        for (int i = 0; i < 2000 && game.fellOver == 0; i++) { // hovers, off the ground, until the fuel runs out
            if (game.player.y > 100) {
                game.keyPressed('2');
            } else {
                game.keyReleased('2');
            }
            Phone.paint(game, 1);
        }
        game.keyReleased('2');
        assertEquals(0, game.fuel);
        assertEquals(2, game.lives);
        assertTrue(Phone.paint(game, 1).startsWith("Out of fuel, Heidi\ncrashes to the ground\n"));
        Phone.press(game, -5);
        assertEquals(400, game.fuel);
        assertTrue(Phone.paint(game, 1).contains("Life :2"));

        // Two more lost lives end the game: the score card, then the lose text, then the menu's
        // wannacompete page.
        Phone.loseLife();
        Phone.press(game, -5);
        Phone.loseLife();
        assertTrue(Phone.paint(game, 1).startsWith("Score Card\n"));
        Phone.press(game, -5);
        assertTrue(Phone.paint(game, 1).startsWith("The strain on our \n"));
        Phone.press(game, -5);
        Phone.shows(Phone.midlet.menuCanvas);
        assertEquals("wannacompete", Phone.midlet.menuCanvas.state);
    }

    @Test
    public void hashPausesAndResumesTheGame() throws Exception {
        HeidiCanvas game = Phone.play();
        game.keyPressed('2');
        // Pauses while '2' is still held: ten paused frames change neither fuel nor height, and
        // once '#' resumes, five frames burn exactly five fuel.
        Phone.press(game, '#');
        int fuel = game.fuel;
        int y = game.player.y;
        assertTrue(Phone.paint(game, 10).contains("PAUSED\nContinue(#)\n"));
        assertEquals(fuel, game.fuel);
        assertEquals(y, game.player.y);
        Phone.press(game, '#');
        Phone.paint(game, 5);
        game.keyReleased('2');
        assertEquals(fuel - 5, game.fuel);
    }

    @Test
    public void collidesWhenOneBoxReachesIntoTheOther() throws Exception {
        // collides gets two boxes as x, y, width and height after a first argument passed as null;
        // boxes that only share an edge, such as 0 to 10 and 10 to 20, don't collide.
        HeidiCanvas game = Phone.start().game;
        assertTrue("overlapping", game.collides(null, 0, 0, 10, 10, 5, 5, 10, 10));
        assertTrue("inside", game.collides(null, 0, 0, 20, 20, 5, 5, 4, 4));
        assertTrue("around", game.collides(null, 8, 8, 4, 4, 0, 0, 20, 20));
        assertFalse("touching sides", game.collides(null, 0, 0, 10, 10, 10, 0, 10, 10));
        assertFalse("touching top and bottom", game.collides(null, 0, 0, 10, 10, 0, 10, 10, 10));
        assertFalse("apart", game.collides(null, 0, 0, 10, 10, 30, 30, 10, 10));
    }
}
