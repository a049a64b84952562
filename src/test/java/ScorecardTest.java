import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ScorecardTest {

    static HttpServer server;

    static GameMidlet midlet;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through
        // server.getAddress().
        server = ScoreServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        midlet = Phone.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    static void proxyTo(int port) {
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    static int closedPort() throws Exception {
        // The socket closes on leaving the try block, so the returned port was free a moment ago
        // and nothing listens on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    // the "Submit your score" page after a game, and its Yes(*)
    static ScoreSubmitForm submitForm(boolean serveLevelOne) throws Exception {
        Phone.endGame(serveLevelOne);
        if (serveLevelOne) { // a blank top score table takes it
            Phone.shows(midlet.topScoreForm);
            midlet.topScoreForm.commandAction(midlet.topScoreForm.cancelCommand, midlet.topScoreForm);
        }
        Phone.shows(midlet.menuCanvas);
        assertEquals("wannacompete", midlet.menuCanvas.state);
        // '*' is Yes on the wannacompete page and opens the score form.
        Phone.press(midlet.menuCanvas, '*');
        Phone.shows(midlet.scoreForm);
        return midlet.scoreForm;
    }

    // the Global Scorecard page from the main menu, and its Continue(*)
    static GameScreen scorecard() throws Exception {
        MenuCanvas menu = Phone.open(4);
        assertTrue(Phone.paint(menu, 1).startsWith("Global Scorecard\n"));
        Phone.press(menu, '*');
        Phone.shows(midlet.gameScreen);
        return midlet.gameScreen;
    }

    @Test
    public void submittedScoreShowsOnTheScorecard() throws Exception {
        proxyTo(server.getAddress().getPort());
        ScoreSubmitForm form = submitForm(true);
        int total = midlet.game.totalScore;
        assertTrue(total > 0);
        // A nick with a space and a non-ASCII country check that both survive the round trip; the
        // scorecard shows the space as '_'.
        form.nickField.setString("Heidi Fan");
        form.countryField.setString("Österreich");
        form.commandAction(form.submitCommand, form);
        Phone.shows(midlet.menuCanvas);
        assertEquals("menu", midlet.menuCanvas.state);

        GameScreen screen = scorecard();
        Phone.waitFor(screen, "Heidi_Fan " + total + " Österreich\n");
        screen.commandAction(screen.backCommand, screen);
        Phone.shows(midlet.menuCanvas);
        assertEquals("menu", midlet.menuCanvas.state);
    }

    @Test
    public void emptyNickOrCountryShowsTheAlertAndSendsNothing() throws Exception {
        proxyTo(server.getAddress().getPort());
        ScoreSubmitForm form = submitForm(false);
        form.nickField.setString("Nobody");
        // An empty country, and then an empty nick, each bring up the alert instead of sending.
        form.countryField.setString("");
        form.commandAction(form.submitCommand, form);
        Phone.shows(form.alert);
        form.nickField.setString("");
        form.countryField.setString("Nowhere");
        form.commandAction(form.submitCommand, form);
        Phone.shows(form.alert);
        form.commandAction(form.cancelCommand, form);
        Phone.shows(midlet.menuCanvas);
        assertEquals("menu", midlet.menuCanvas.state);

        GameScreen screen = scorecard();
        // Waits for at least one line, then checks that neither rejected value reached the server.
        String card = Phone.waitFor(screen, "\n");
        assertFalse(card, card.contains("Nobody") || card.contains("Nowhere"));
        screen.commandAction(screen.backCommand, screen);
        Phone.shows(midlet.menuCanvas);
    }

    @Test
    public void noServerOrAnErrorStatusShowsConnectionFailed() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.start(); // it has no pages: it answers 404
        // One port gives an HTTP error status and the other refuses the connection; both must show
        // Connection Failed.
        int[] ports = {failing.getAddress().getPort(), closedPort()};
        for (int port : ports) {
            proxyTo(port);
            ScoreSubmitForm form = submitForm(false);
            form.nickField.setString("Lost");
            form.countryField.setString("Offline");
            form.commandAction(form.submitCommand, form);
            Phone.waitFor(form, "Connection Failed");
            form.commandAction(form.cancelCommand, form);
            Phone.shows(midlet.menuCanvas);
        }
        failing.stop(0);

        // The proxy port still points at the closed port, so loading the scorecard fails too.
        GameScreen screen = scorecard();
        Phone.waitFor(screen, "Connection Failed");
        screen.commandAction(screen.backCommand, screen);
        Phone.shows(midlet.menuCanvas);
    }
}
