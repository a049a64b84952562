/*
 * Tests the five-entry local top score table, kept in the HeidiScores record store, and the form
 * that a high total opens after a game. Each test deletes the store first, so loading yields a
 * blank table of '-' names and zero scores, and enter then fills it one row at a time.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Before;
import org.junit.Test;

public class TopScoreTest {

    GameMidlet midlet;

    @Before
    public void emptyTable() throws Exception {
        midlet = Phone.start();
        try {
            RecordStore.deleteRecordStore("HeidiScores");
        } catch (RecordStoreNotFoundException ex) {
            // nothing saved yet
        }
        // Loading after the delete fills the shared arrays with the blank table.
        ScoreTable.load(ScoreTable.names, ScoreTable.scores);
    }

    static void enter(String name, int score) {
        // Slot 5, one past the five listed, takes the new entry; save sorts it in, and the lowest
        // of the six drops out.
        ScoreTable.names[5] = name;
        ScoreTable.scores[5] = score;
        ScoreTable.save(ScoreTable.names, ScoreTable.scores);
    }

    @Test
    public void blankTableSavesInOrderAndDropsTheLowest() throws Exception {
        assertEquals("-", ScoreTable.names[0]);
        enter("Cy", 100);
        enter("Ann", 900);
        enter("Ed", 10);
        enter("Bob", 700);
        enter("Di", 50);
        // Zed's 5 is below all five kept scores, so it is the one dropped.
        enter("Zed", 5);
        ScoreTable.load(ScoreTable.names, ScoreTable.scores);
        assertArrayEquals(new String[] {"Ann", "Bob", "Cy", "Di", "Ed"}, java.util.Arrays.copyOf(ScoreTable.names, 5));
        assertArrayEquals(new int[] {900, 700, 100, 50, 10}, java.util.Arrays.copyOf(ScoreTable.scores, 5));
    }

    @Test
    public void higherTotalOpensTheNameFormWhoseNameTheTopScorePageLists() throws Exception {
        enter("Ann", 900);
        enter("Bob", 700);
        enter("Cy", 100);
        enter("Di", 50);
        enter("Ed", 10);
        Phone.endGame(true);
        int total = midlet.game.totalScore;
        // A total between 100 and 700 ranks third and pushes Ed's 10 out.
        assertTrue("total " + total, total > 100 && total < 700);
        TopScoreForm form = midlet.topScoreForm;
        Phone.shows(form);

        // OK with an empty name shows the alert and saves nothing, so Ed stays fifth.
        form.commandAction(form.okCommand, form);
        Phone.shows(form.alert);
        ScoreTable.load(ScoreTable.names, ScoreTable.scores);
        assertEquals("Ed", ScoreTable.names[4]);

        form.nameField.setString("Heidi");
        form.commandAction(form.okCommand, form);
        Phone.shows(midlet.menuCanvas);
        assertEquals("wannacompete", midlet.menuCanvas.state);

        MenuCanvas menu = Phone.open(3);
        String page = Phone.paint(menu, 1);
        assertTrue(page, page.startsWith("Top Score\nName\nScore\nAnn\n900\nBob\n700\nHeidi\n" + total + "\nCy\n100\nDi\n50\n"));
        assertTrue(page, !page.contains("Ed"));
    }

    @Test
    public void cancelSavesNothingAndShowsTheSubmitPage() throws Exception {
        Phone.endGame(true);
        TopScoreForm form = midlet.topScoreForm;
        Phone.shows(form);
        form.commandAction(form.cancelCommand, form);
        Phone.shows(midlet.menuCanvas);
        assertTrue(Phone.paint(midlet.menuCanvas, 1).startsWith("Submit your score"));
        ScoreTable.load(ScoreTable.names, ScoreTable.scores);
        assertArrayEquals(new int[] {0, 0, 0, 0, 0}, java.util.Arrays.copyOf(ScoreTable.scores, 5));
    }

    @Test
    public void totalBelowAllFiveGoesStraightToTheSubmitPage() throws Exception {
        for (int i = 1; i <= 5; i++) {
            enter("P" + i, i);
        }
        // Cleared so that a field still null afterwards proves no name form was made for a total
        // under all five scores.
        midlet.topScoreForm = null;
        Phone.endGame(false);
        Phone.shows(midlet.menuCanvas);
        assertEquals("wannacompete", midlet.menuCanvas.state);
        assertSame(null, midlet.topScoreForm);
    }

    @Test
    public void levelReachedIsStored() throws Exception {
        Phone.endGame(true);
        // Finishing level 1 unlocks level 2, kept as the first byte of record 1 in HeidiLevel.
        assertEquals(2, GameData.unlocked);
        RecordStore store = RecordStore.openRecordStore("HeidiLevel", false);
        assertEquals(2, store.getRecord(1)[0]);
        store.closeRecordStore();
        // Cancelling takes the form off the display before the next test.
        midlet.topScoreForm.commandAction(midlet.topScoreForm.cancelCommand, midlet.topScoreForm);
    }
}
