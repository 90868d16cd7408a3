/*
 * Runs the scanner end to end against an in-process GreenMail POP3 server, with every account
 * stored as a serialized file that the main window reads when it starts. Each test creates
 * mailboxes holding one junk message ("Offer") and one kept message ("Lunch"), writes the
 * accounts, starts the window and presses its buttons asynchronously through Ui. Because presses
 * do not wait, the test thread polls until the scan ends: the use counter from returnad17x5 must
 * rise and scanAllButton must be enabled again. Results are then read back as the subjects still
 * on the server for each login.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

/** Scans against GreenMail's POP3 server on a loopback port, with one junk and one kept message a user. */
class ScanTest
{
	/**
	 * The port is picked when the server starts, so account() reads it from getPop3() only after
	 * setUp has called start.
	 */
	GreenMail mail = new GreenMail(ServerSetupTest.POP3.dynamicPort());
	/**
	 * Each test assigns this through Ui.start, and the scan, ended and junk helpers read it, so it
	 * must be set before any of them runs.
	 */
	AndyMailMainWindow frame;

	@BeforeEach
	void setUp() throws Exception
	{
		// Disposes windows left by the previous test and empties the working folders, so accounts,
		// tables and settings never carry over.
		Ui.reset();
		mail.start();
		user("zed7");
	}

	@AfterEach
	void tearDown()
	{
		mail.stop();
	}

	GreenMailUser user(String login) throws Exception
	{
		// The address built here is the key that left() later queries, and "secret" is the same
		// password that Ui.account stores.
		GreenMailUser u = mail.setUser(login + "@localhost", login, "secret");
		// The sender name has no vowel and the body contains "pills", so the junk rules from
		// ScoringTest mark this message. The processLearn test checks that the overlong word is
		// never learned.
		deliver(u, "xkcd@spam.example", "Offer", "Cheap pills here Supercalifragilisticexpialidocious now");
		deliver(u, "alice@example.org", "Lunch", "Lunch meeting at noon");
		return u;
	}

	void deliver(GreenMailUser u, String from, String subject, String body) throws Exception
	{
		// The SMTP setup only serves to build the message; deliver puts it straight into the
		// mailbox, and only the POP3 server runs.
		u.deliver(GreenMailUtil.createTextEmail(u.getEmail(), from, subject, body, ServerSetupTest.SMTP));
	}

	/** The subjects still on the server for this login. */
	List<String> left(String login) throws Exception
	{
		List<String> subjects = new ArrayList<>();
		for (MimeMessage m : mail.getReceivedMessagesForDomain(login + "@localhost"))
		{
			subjects.add(m.getSubject());
		}
		return subjects;
	}

	AndyMailAccount account(String name, String login, boolean confirm) throws Exception
	{
		// Ui.account already writes the file once, but before the flags below are set.
		AndyMailAccount a = Ui.account(name, "localhost", mail.getPop3().getPort(), login);
		a.andyBay = true;
		a.showConfirm = confirm;
		// The window reads account files when it starts, so this rewrite must happen before
		// Ui.start.
		Ui.write(a, "Email Accounts/" + name);
		return a;
	}

	/** Presses a scan button and waits until the scan has ended. */
	void scan(AbstractButton button) throws Exception
	{
		// Reading the counter before the press makes the wait target exact: if it reads 0, ended
		// waits for 1.
		int uses = frame.settings.returnad17x5();
		Ui.press(button);
		ended(uses + 1);
	}

	/** Waits until the scan has counted this many uses and enabled its buttons again. */
	void ended(int uses) throws Exception
	{
		// Requiring both conditions stops the wait from passing early: since press is
		// asynchronous, the buttons are still enabled before the click runs.
		Ui.waitFor(() -> frame.scanAllButton.isEnabled() && frame.settings.returnad17x5() == uses);
	}

	/** The index of the junk message in the scanner's list. */
	int junk()
	{
		// No order of the two messages is assumed. The result indexes the parallel row lists, and
		// 1 - junk gives the other message, so this only works with exactly two messages.
		return ((AndyMailMessage)frame.mainPane.accountChecker.emailMessageList.get(0)).subjectTitle.equals("Offer") ? 0 : 1;
	}

	@Test
	void scanAllDeletesTheJunkOfEveryAccountAndSavesTheUse() throws Exception
	{
		user("amy8");
		account("Home", "zed7", false);
		account("Work", "amy8", false);
		frame = Ui.start();
		// With two accounts, Scan All fetches both mailboxes in one scan.
		scan(frame.scanAllButton);
		assertEquals(List.of("Lunch"), left("zed7"));
		assertEquals(List.of("Lunch"), left("amy8"));
		// A fresh folder starts the counter at 0, so one scan saves 1. saved() retries because
		// Data/data may still be in the middle of being written.
		Ui.waitFor(() -> Ui.saved() != null && Ui.saved().returnad17x5() == 1);
	}

	@Test
	void scanOneScansOnlyTheSelectedAccount() throws Exception
	{
		user("amy8");
		account("Home", "zed7", false);
		account("Work", "amy8", false);
		frame = Ui.start();
		// invokeAndWait makes the selection happen before the press is queued.
		Ui.edt(() -> frame.accountListArea.setSelectedValue("Work", true));
		scan(frame.singleButton);
		assertEquals(List.of("Lunch"), left("amy8"));
		// zed7 was not selected, so both of its messages remain.
		assertEquals(2, left("zed7").size());
	}

	@Test
	void scanOneWithNoSelectionScansNothing() throws Exception
	{
		user("amy8");
		account("Home", "zed7", false);
		account("Work", "amy8", false);
		frame = Ui.start();
		SwingUtilities.invokeLater(() -> frame.accountListArea.clearSelection());
		// This IO Error dialog shows before the button is pressed. It has to be answered first,
		// because while it is modal it holds the event thread.
		Ui.answer("IO Error", JOptionPane.OK_OPTION);
		Ui.press(frame.singleButton);
		Ui.answer("No Account selected", JOptionPane.OK_OPTION);
		// Even with nothing selected, the attempt still raises the counter to 1.
		ended(1);
		assertEquals(2, left("zed7").size());
		assertEquals(2, left("amy8").size());
	}

	@Test
	void theSameScannerScansAgainAfterInitScanner() throws Exception
	{
		GreenMailUser u = mail.getUserManager().getUser("zed7");
		account("Home", "zed7", false);
		frame = Ui.start();
		scan(frame.scanAllButton);
		// A second junk message arrives after the first scan, so only a real second scan can
		// remove it.
		deliver(u, "xkcd@spam.example", "Again", "More cheap pills");
		AndyMailScanner scanner = frame.mainPane.accountChecker;
		// initScanner runs on the event thread before the same scanner object is reused.
		// checkAccounts is then called directly from the test thread.
		Ui.edt(scanner::initScanner);
		scanner.checkAccounts();
		ended(2);
		// Both "Offer" and "Again" are gone, which shows the reused scanner deleted again.
		assertEquals(List.of("Lunch"), left("zed7"));
	}

	JDialog confirmList() throws Exception
	{
		frame = Ui.start();
		// Uses the menu item instead of the button. While the list is open, both controls stay
		// disabled until it is answered.
		Ui.press(frame.scanAllItem);
		JDialog list = Ui.dialog("Confirm Deletions");
		assertFalse(frame.scanAllButton.isEnabled());
		assertFalse(frame.scanAllItem.isEnabled());
		return list;
	}

	@Test
	void confirmListShowsReasonsReadsSourceAndProcessDeletesTheTicked() throws Exception
	{
		account("Home", "zed7", true);
		JDialog list = confirmList();
		AndyMailScanner scanner = frame.mainPane.accountChecker;
		int junk = junk();
		// reasonFieldList, confirmBoxList and readButtonList are indexed like emailMessageList, so
		// one index picks the same message in each.
		JTextField reason = (JTextField)scanner.reasonFieldList.get(junk);
		assertEquals("Found likely junk feature", reason.getText());
		assertTrue(((JCheckBox)scanner.confirmBoxList.get(junk)).isSelected());
		assertFalse(((JCheckBox)scanner.confirmBoxList.get(1 - junk)).isSelected());

		Ui.press((JButton)scanner.readButtonList.get(junk));
		JDialog source = Ui.dialog("Message Source");
		assertTrue(Ui.find(source, JTextArea.class, null).getText().contains("Cheap pills here"));
		// The source window is closed by a WINDOW_CLOSING event and the test waits until it hides,
		// so the next press does not land while it is still open.
		Ui.close(source);
		Ui.waitFor(() -> !source.isShowing());

		Ui.press(((AndyMailConfirmDialog)list).listDelButton);
		ended(1);
		assertEquals(List.of("Lunch"), left("zed7"));
		// Processing the list also takes the scanner window down.
		assertFalse(scanner.isShowing());
	}

	@Test
	void cancelDeletesNothing() throws Exception
	{
		account("Home", "zed7", true);
		AndyMailConfirmDialog list = (AndyMailConfirmDialog)confirmList();
		Ui.press(list.listCancelButton);
		ended(1);
		assertEquals(2, left("zed7").size());
		// Cancelling learns nothing, so no table backup is written. The learn test shows this file
		// appearing.
		assertFalse(new File("Hash Tables/badHashBACKUP").exists());
	}

	@Test
	void processLearnWritesBothTablesBalancedByTheirCounts() throws Exception
	{
		// A third message gives two kept messages against one junk.
		deliver(mail.getUserManager().getUser("zed7"), "bob@example.org", "Plans", "Another meeting tomorrow");
		account("Home", "zed7", true);
		AndyMailConfirmDialog list = (AndyMailConfirmDialog)confirmList();
		Ui.press(list.hashGenButton);
		ended(1);
		// Three messages were delivered and two remain, so learning also removes the ticked junk.
		assertEquals(2, left("zed7").size());

		for (String name : new String [] {"badHash", "badHashBACKUP", "goodHash", "goodHashBACKUP"})
		{
			assertTrue(new File("Hash Tables/" + name).exists(), name);
		}
		AndyMailTable bad = (AndyMailTable)Ui.read("Hash Tables/badHash");
		AndyMailTable good = (AndyMailTable)Ui.read("Hash Tables/goodHash");
		// One junk against two kept: the junk is learned twice, in three views each time.
		assertEquals(6, bad.get("pills"));
		// "meeting" occurs once in each of the two kept messages, and each is learned in three
		// views: 2 × 3 = 6.
		assertEquals(6, good.get("meeting"));
		assertFalse(good.containsKey("pills"));
		assertNull(bad.get("Supercalifragilisticexpialidocious"));
		// Tables carry the settings code from returnad17x6. ScoringTest shows a mismatched code
		// stopping the scan.
		assertEquals(frame.settings.returnad17x6(), bad.returnCode());
	}

	@Test
	void changeReticksTheProbabilityRowsForTheNewThreshold() throws Exception
	{
		AndyMailAccount a = account("Home", "zed7", true);
		a.andyBay = false;
		// Only the probability rule is active, so the reasons shown come from the tables below.
		a.useBayes = true;
		Ui.write(a, "Email Accounts/Home");
		// Starting and disposing one window writes Data/data, so the code can be read before the
		// tables are built.
		Ui.start().dispose();
		int id = Ui.saved().returnad17x6();
		AndyMailTable bad = new AndyMailTable();
		AndyMailTable good = new AndyMailTable();
		bad.setCode(id);
		good.setCode(id);
		// "pills" is known only as junk and "meeting" only as kept. The junk row then scores 90%,
		// above the default threshold of 60, so it is ticked.
		bad.put("pills", 9);
		good.put("meeting", 9);
		Ui.write(bad, "Hash Tables/badHash");
		Ui.write(good, "Hash Tables/goodHash");

		AndyMailConfirmDialog list = (AndyMailConfirmDialog)confirmList();
		AndyMailScanner scanner = frame.mainPane.accountChecker;
		int junk = junk();
		JCheckBox junkBox = (JCheckBox)scanner.confirmBoxList.get(junk);
		assertTrue(junkBox.isSelected());
		assertTrue(((JTextField)scanner.reasonFieldList.get(junk)).getText().startsWith("Prob90"));

		Ui.press(list.changeButton);
		AndyMailOptionsDialog options = (AndyMailOptionsDialog)Ui.dialog("Options");
		Ui.edt(() -> options.percentField.setText("95"));
		Ui.press(options.okButton);
		// A 95% threshold is above the junk's 90%, so the row is unticked again.
		Ui.waitFor(() -> !junkBox.isSelected());
		assertEquals(95f, Ui.saved().probPercent);
		Ui.press(list.listDelButton);
		ended(1);
		// Nothing is ticked, so delete leaves both messages.
		assertEquals(2, left("zed7").size());
	}

	@Test
	void serverErrorsAreReported() throws Exception
	{
		AndyMailAccount wrong = account("Wrong", "zed7", false);
		wrong.accPass = "nope".toCharArray();
		Ui.write(wrong, "Email Accounts/Wrong");
		AndyMailAccount unknown = account("Unknown", "zed7", false);
		// Names under .invalid are reserved and never resolve.
		unknown.accServer = "no-such-host.invalid";
		Ui.write(unknown, "Email Accounts/Unknown");
		AndyMailAccount port = account("Port", "zed7", false);
		// A port that is not a number gives two dialogs in turn, "Account Error" and then "IO
		// Error".
		port.accPort = "pop";
		Ui.write(port, "Email Accounts/Port");
		frame = Ui.start();

		// The fourth case has no press of its own: it answers the second dialog raised by the
		// "Port" account.
		String [][] cases = {{"Wrong", "POP3 Server Error"}, {"Unknown", "Unknown Host"},
							 {"Port", "Account Error"}, {"Port", "IO Error"}};
		for (int i = 0; i < cases.length; ++i)
		{
			String [] c = cases[i];
			int uses = frame.settings.returnad17x5();
			if (i < 3)
			{
				Ui.edt(() -> frame.accountListArea.setSelectedValue(c[0], true));
				Ui.press(frame.singleButton);
			}
			String shown = Ui.answer(c[1], JOptionPane.OK_OPTION);
			if (i == 0)
			{
				// For the wrong password, the dialog shows the server's -ERR reply.
				assertTrue(shown.contains("-ERR"), shown);
			}
			// After "Account Error" the counter has not risen yet. It rises only once the
			// following "IO Error" is answered.
			if (i != 2)
			{
				Ui.waitFor(() -> frame.settings.returnad17x5() == uses + 1);
			}
		}
		assertEquals(2, left("zed7").size());
	}

	@Test
	void mailProgramStartsAfterAScan() throws Exception
	{
		account("Home", "zed7", false);
		File script = new File("mail program/launch.sh").getAbsoluteFile();
		script.getParentFile().mkdirs();
		// The script only creates "launched", so the wait below can tell that it ran.
		Files.writeString(script.toPath(), "#!/bin/sh\ntouch launched\n");
		script.setExecutable(true);
		new File("launched").delete();
		// favLocation.txt names the program to start, and loadMailBox turns on loadMP, which asks
		// for it to start after a scan.
		Files.writeString(new File("Text Files/favLocation.txt").toPath(), script.getPath());
		frame = Ui.start();
		Ui.edt(() -> frame.loadMailBox.doClick());
		assertTrue(frame.settings.loadMP);
		scan(frame.scanAllButton);
		Ui.waitFor(() -> new File("launched").exists());
	}

	@Test
	void updateNoticeOpensTheUpdatePage() throws Exception
	{
		account("Home", "zed7", false);
		frame = Ui.start();
		// Setting simpleCount to 10 directly makes this scan show the update notice.
		frame.settings.simpleCount = 10;
		Ui.press(frame.scanAllButton);
		Ui.answer("Program update", JOptionPane.OK_OPTION);
		// The page opening is seen through xdg-open.log, which Ui.reset deletes beforehand.
		Ui.waitFor(() -> new File("xdg-open.log").exists());
		assertTrue(Ui.text("xdg-open.log").contains("/updates/"));
		// Showing the notice resets the counter to 0.
		assertEquals(0, frame.settings.simpleCount);
	}
}
