/*
 * Checks the scoring rules on messages built directly with the AndyMailMessage constructor, using
 * a scanner made on the event thread. scored() runs the white-word check when the account uses it,
 * then isMessageSpam against two tables stamped with the settings code. Word lists are written
 * under Text Files, and each test switches rules on through the account flags before reading
 * isSpam, reasonFound and spamScore.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The scoring rules of AndyMailMessage, on messages as the scanner hands them over. */
class ScoringTest
{
	AndyMailMainWindow frame;
	AndyMailScanner scanner;
	/**
	 * JUnit makes a new instance for each test, so flags set here and entries put into the tables
	 * do not carry over to the next test.
	 */
	AndyMailAccount account = new AndyMailAccount("Home", "localhost", "110", "zed7@localhost",
												  "zed7", "secret".toCharArray());
	AndyMailTable good = new AndyMailTable();
	AndyMailTable bad = new AndyMailTable();

	@BeforeEach
	void setUp() throws Exception
	{
		Ui.reset();
		frame = Ui.start();
		// The scanner is built on the event thread.
		Ui.edt(() -> scanner = new AndyMailScanner(frame, false));
		// Both tables take the settings code so they are accepted. The mismatch test changes this
		// code on purpose.
		good.setCode(frame.settings.returnad17x6());
		bad.setCode(frame.settings.returnad17x6());
	}

	AndyMailMessage message(String from, String subject, String body)
	{
		// Headers and body are joined into one string, which is passed as both source arguments.
		String source = "From: " + from + "To: zed7@localhostSubject: " + subject + body;
		return new AndyMailMessage(scanner, account, from, from, from, "zed7@localhost", "",
									 subject, source, source, false, false);
	}

	AndyMailMessage scored(String from, String subject, String body)
	{
		AndyMailMessage m = message(from, subject, body);
		if (account.useWhite)
		{
			// The white-word check runs before scoring, so its reason can stand over the later
			// rules.
			m.isMessageSafe();
		}
		m.isMessageSpam(good, bad);
		return m;
	}

	@Test
	void junkFeaturesMarkSpamAndPlainMailPasses()
	{
		account.andyBay = true;
		// The subject "cheap pills" alone gives this reason, even from a sender whose name has
		// vowels.
		assertEquals("Found likely junk feature", scored("alice@example.org", "cheap pills", " hello ").reasonFound);
		// One heavy word is enough from an address whose name has no vowel.
		assertTrue(scored("xkcd@spam.example", "Hi", " cheap pills ").isSpam);
		// The same body from a sender whose name has vowels is not enough.
		assertFalse(scored("alice@example.org", "Hi", " cheap pills ").isSpam);
		// A link prefix at the very end of the text has no host to test.
		assertFalse(scored("alice@example.org", "Hi", " see http://").isSpam);
	}

	@Test
	void whiteWordWinsOverEveryOtherRule() throws Exception
	{
		Files.writeString(new File("Text Files/white.txt").toPath(), "\nProject Falcon\n");
		Files.writeString(new File("Text Files/filtered.txt").toPath(), "pills\n");
		account.useWhite = true;
		account.andyBay = true;
		account.useFil = true;
		// "Project Falcon" in the file matches "project falcon" in the text, and it wins over
		// "pills" in the black list.
		AndyMailMessage m = scored("xkcd@spam.example", "cheap pills", " project falcon pills ");
		assertFalse(m.isSpam);
		assertEquals("Found white word", m.reasonFound);
		// With delAll on, any message without a white word is spam.
		account.delAll = true;
		assertFalse(scored("xkcd@spam.example", "x", " Project Falcon ").isSpam);
		assertTrue(scored("alice@example.org", "x", " hello ").isSpam);
	}

	@Test
	void blackWordMarksSpamAndBlankLinesMatchNothing() throws Exception
	{
		// Blank and space-only lines are skipped, and the phrase matches regardless of case.
		Files.writeString(new File("Text Files/filtered.txt").toPath(), "\n \nCasino Royale\n");
		account.useFil = true;
		AndyMailMessage m = scored("alice@example.org", "x", " see casino royale tonight ");
		assertTrue(m.isSpam);
		assertEquals("Found black word", m.reasonFound);
		assertFalse(scored("alice@example.org", "x", " see you tonight ").isSpam);
	}

	@Test
	void probabilityIsComparedWithTheThresholdUsingLearnedTables()
	{
		account.useBayes = true;
		bad.put("lottery", 9);
		good.put("meeting", 9);
		bad.put("agenda", 1);
		// "lottery" is known only as junk, which gives a score of 0.9. "agenda" leans heavily
		// toward kept mail.
		good.put("agenda", 9);
		AndyMailMessage m = scored("alice@example.org", "x", " lottery ");
		assertTrue(m.isSpam);
		assertEquals(0.9f, m.spamScore, 0.001f);
		assertTrue(m.reasonFound.startsWith("Prob90") && m.reasonFound.endsWith("%"), m.reasonFound);
		assertFalse(scored("alice@example.org", "x", " meeting agenda ").isSpam);

		// A 95% threshold is above the 0.9 score, so the same message now passes.
		frame.settings.probPercent = 95;
		assertFalse(scored("alice@example.org", "x", " lottery ").isSpam);
	}

	@Test
	void mismatchedTableCodeStopsTheScanWithoutMarkingSpam() throws Exception
	{
		account.useBayes = true;
		bad.put("lottery", 9);
		bad.setCode(frame.settings.returnad17x6() + 1);
		scanner.spamListPanel = new JPanel();
		AndyMailMessage m = message("alice@example.org", "x", " lottery ");
		// The mismatch raises a modal error dialog that blocks its caller, so scoring runs on its
		// own thread while Ui.answer closes the dialog.
		Thread t = new Thread(() -> m.isMessageSpam(good, bad));
		t.start();
		Ui.answer("Error", JOptionPane.OK_OPTION);
		t.join(10000);
		assertFalse(m.isSpam);
		// Besides leaving the message unmarked, the scan is stopped.
		assertFalse(scanner.okToScan);
	}
}
