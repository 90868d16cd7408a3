/*
 * Drives the main window's other dialogs and settings: word lists, options, registration, browser
 * pages, the about box, favourite program, MrPostman and exit. A fresh window from Ui.start is
 * made before each test, and some tests start a second one to show that a value was written to
 * disk rather than only held in memory. While unregistered, some actions first open an older
 * registration dialog, which refuseOlderRegistration answers with a wrong code and closes so the
 * action can go on. Text is typed through key events, so edits land at the caret.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DialogsTest
{
	AndyMailMainWindow frame;

	@BeforeEach
	void setUp() throws Exception
	{
		Ui.reset();
		frame = Ui.start();
	}

	static void type(JTextComponent area, String text) throws Exception
	{
		Ui.edt(() ->
		{
			for (char c : text.toCharArray())
			{
				// Each character is sent as a KEY_TYPED event and goes in at the caret, not as a
				// replacement of the whole text.
				area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			}
		});
	}

	/** Closes the older registration dialog after its Register refuses the code. */
	static void refuseOlderRegistration() throws Exception
	{
		AndyMailDominion2 older = (AndyMailDominion2)Ui.dialog(AndyMailDominion2.dialogTitle);
		Ui.edt(() -> older.codeField.setText("12345"));
		Ui.press(older.registerButton);
		Ui.answer("Invalid Registration Code", JOptionPane.OK_OPTION);
		Ui.close(older);
	}

	@Test
	void wordListsAreSavedAndHiddenFilteredWordsAreKept() throws Exception
	{
		// The filtered list starts as "casino\n" and the window is started again so it loads this
		// file.
		Files.writeString(new File("Text Files/filtered.txt").toPath(), "casino\n");
		frame = Ui.start();
		Ui.press(frame.wordListsToolButton);
		JDialog lists = Ui.dialog("White Words / Black Words");
		assertFalse(frame.saveWhiteButton.isEnabled());
		type(frame.whiteWordArea, "falcon");
		assertTrue(frame.saveWhiteButton.isEnabled());
		Ui.press(frame.saveWhiteButton);
		// Saving the white words first brings up the older registration dialog, which has to be
		// refused before the file appears.
		refuseOlderRegistration();
		Ui.waitFor(() -> new File("Text Files/white.txt").exists());
		assertEquals("falcon", Ui.text("Text Files/white.txt"));
		assertFalse(frame.saveWhiteButton.isEnabled());

		// Moving the caret to the end makes typing append, so "casino\n" plus "lottery" saves as
		// "casino\nlottery".
		Ui.edt(() -> frame.filteredWordArea.setCaretPosition(frame.filteredWordArea.getText().length()));
		type(frame.filteredWordArea, "lottery");
		assertTrue(frame.saveFilterButton.isEnabled());
		Ui.edt(() -> frame.saveFilterButton.doClick());
		assertEquals("casino\nlottery", Ui.text("Text Files/filtered.txt"));

		Ui.edt(() -> frame.showFilteredBox.doClick());
		assertEquals("(filtered words are hidden)", frame.filteredWordArea.getText());
		// Hiding the filtered words is a setting that is stored, not only a change of view.
		assertFalse(Ui.saved().showFilteredText);
		Ui.press(frame.saveFilterButton);
		assertEquals("Make filtered word area visible before saving.", Ui.answer("Error", JOptionPane.OK_OPTION));
		// The refused save leaves the file as it was, so the placeholder text never overwrites the
		// real words.
		assertEquals("casino\nlottery", Ui.text("Text Files/filtered.txt"));
		Ui.close(lists);

		AndyMailMainWindow again = Ui.start();
		assertFalse(again.showFilteredBox.isSelected());
		assertEquals("(filtered words are hidden)", again.filteredWordArea.getText());
		Ui.edt(() -> again.showFilteredBox.doClick());
		// On reload the area shows the words with a newline after the last one, while the saved
		// file has none.
		assertEquals("casino\nlottery\n", again.filteredWordArea.getText());
	}

	@Test
	void optionsStoreANumberAndRefuseText() throws Exception
	{
		Ui.press(frame.optionsItem);
		AndyMailOptionsDialog options = (AndyMailOptionsDialog)Ui.dialog("Options");
		assertEquals("60.0", options.percentField.getText());
		Ui.edt(() -> options.percentField.setText("lots"));
		Ui.press(options.okButton);
		// A value that is not a number is refused and the dialog stays open with the old 60.
		Ui.answer("Number Format Error", JOptionPane.OK_OPTION);
		assertTrue(options.isShowing());
		assertEquals(60f, frame.settings.probPercent);
		Ui.edt(() -> options.percentField.setText("75"));
		Ui.press(options.okButton);
		Ui.waitFor(() -> !options.isShowing());
		// A second window reading 75 shows that OK stored the value; Cancel below must leave it at
		// 75.
		assertEquals(75f, Ui.start().settings.probPercent);

		Ui.press(frame.optionsItem);
		AndyMailOptionsDialog cancelled = (AndyMailOptionsDialog)Ui.dialog("Options");
		Ui.edt(() -> cancelled.percentField.setText("10"));
		Ui.press(cancelled.cancelButton);
		Ui.waitFor(() -> !cancelled.isShowing());
		assertEquals(75f, frame.settings.probPercent);
	}

	@Test
	void registrationShowsTheProductAndRefusesAWrongOrEmptyCode() throws Exception
	{
		Ui.press(frame.registerItem);
		AndyMailDominion12 reg = (AndyMailDominion12)Ui.dialog(AndyMailDominion2.dialogTitle);
		assertEquals("AM" + frame.settings.returnad17x6(), reg.titleLabel2.getText());
		// The usage count starts at zero out of forty.
		assertTrue(reg.titleLabel6.getText().contains(" 0 of 40 times"));
		// Both a wrong code and an empty code must be refused with the same message.
		for (String code : new String [] {"12345", ""})
		{
			Ui.edt(() -> reg.codeField.setText(code));
			Ui.press(reg.registerButton);
			Ui.answer("Invalid Registration Code", JOptionPane.OK_OPTION);
		}
		Ui.close(reg);
		Ui.waitFor(() -> !reg.isShowing());
		// The registered flag stays false both in the window's settings and in what was saved.
		assertFalse(frame.settings.returnad17x7());
		assertFalse(Ui.saved().returnad17x7());
	}

	@Test
	void toolbarEditShowsTheOlderRegistrationFirstWhileUnregistered() throws Exception
	{
		Ui.account("Home", "pop.example.org", 110, "me");
		frame = Ui.start();
		Ui.press(frame.editAccountToolButton);
		refuseOlderRegistration();
		JDialog wizard = Ui.dialog("Edit Account");
		Ui.press(Ui.button(wizard, "Cancel"));
		Ui.waitFor(() -> !wizard.isShowing());
		assertFalse(frame.settings.returnad17x7());
	}

	@Test
	void helpAndWebPagesOpenThroughTheBrowser() throws Exception
	{
		Ui.edt(() ->
		{
			frame.helpPageItem.doClick();
			frame.helpToolButton.doClick();
			frame.homePageItem.doClick();
			frame.updatePageItem.doClick();
		});
		// Four clicks should give four log lines, one per address, in click order.
		Ui.waitFor(() -> Ui.text("xdg-open.log").lines().count() == 4);
		String help = new File("help/help.htm").getAbsolutePath();
		// The help menu item and the help button both open the same local help page by its
		// absolute path.
		assertEquals(help + "\n" + help + "\nhttp://www.mailtool.example/\nhttp://www.mailtool.example/updates/\n",
					 Ui.text("xdg-open.log"));
	}

	@Test
	void aboutShowsAndOkHidesIt() throws Exception
	{
		Ui.press(frame.aboutItem);
		AndyMailAboutDialog about = (AndyMailAboutDialog)Ui.dialog(MD4.s22);
		assertTrue(about.mainPane.isShowing());
		Ui.press(about.okButton);
		Ui.waitFor(() -> !about.isShowing());
	}

	@Test
	void favouriteProgramAndGlobalOptionsAreSavedAtOnce() throws Exception
	{
		String fav = "Text Files/favLocation.txt";
		Ui.edt(() -> frame.loadMailBox.doClick());
		assertTrue(frame.favField.isEditable());
		Ui.edt(() -> { frame.favField.setText("/usr/bin/mail-a"); frame.favField.postActionEvent(); });
		// Pressing Enter in the field saves the path at once, and losing focus saves it too.
		assertEquals("/usr/bin/mail-a", Ui.text(fav));
		Ui.edt(() ->
		{
			frame.favField.setText("/usr/bin/mail-b");
			for (FocusListener listener : frame.favField.getFocusListeners())
			{
				listener.focusLost(new FocusEvent(frame.favField, FocusEvent.FOCUS_LOST));
			}
		});
		assertEquals("/usr/bin/mail-b", Ui.text(fav));

		Ui.press(frame.mailButton);
		JFileChooser chooser = Ui.find(Ui.dialog("Open"),
									   JFileChooser.class, null);
		File chosen = new File("/bin/sh");
		Ui.edt(() -> { chooser.setSelectedFile(chosen); chooser.approveSelection(); });
		// A program picked in the file chooser replaces the favourite path.
		Ui.waitFor(() -> Ui.text(fav).equals(chosen.getPath()));

		Ui.edt(() -> frame.mrPostmanBox.doClick());
		AndyMailDominion17 saved = Ui.saved();
		// Ticking MrPostman saves loadMrP along with loadMP from the earlier click.
		assertTrue(saved.loadMP && saved.loadMrP);
		Ui.edt(() -> frame.loadMailBox.doClick());
		assertFalse(Ui.saved().loadMP);
		assertFalse(frame.favField.isEditable());
	}

	@Test
	void installMrPostmanAsksThenReportsTheMissingRuntime() throws Exception
	{
		Ui.press(frame.instMrP);
		Ui.answer("Install MrPostman", JOptionPane.YES_OPTION);
		// On this system the Java runtime named in the install step is not found, so an IO error
		// mentions it and the item text does not change.
		assertTrue(Ui.answer("IO Error", JOptionPane.OK_OPTION).contains("javaw.exe"));
		assertEquals("Install MrPostman", frame.instMrP.getText());
	}

	@Test
	void loadMrPostmanStartsItsLauncherFromAFolderWithASpace() throws Exception
	{
		Ui.edt(() -> frame.mrPostmanBox.doClick());
		new File("C:/Program Files/MrPostman").mkdirs();
		new File("C:/Program Files/MrPostman/MrPostman-20040221.jar").createNewFile();
		File launcher = new File("Text Files/runMrP.bat");
		// The launcher is a shell script that creates mrp-started, so that file appearing shows it
		// was started.
		Files.writeString(launcher.toPath(), "#!/bin/sh\ntouch mrp-started\n");
		launcher.setExecutable(true);
		new File("mrp-started").delete();
		AndyMailMainWindow [] started = new AndyMailMainWindow [1];
		new Thread(() -> started[0] = Ui.start()).start();
		Ui.waitFor(() -> started[0] != null && started[0].postieIsRunning);
		Ui.waitFor(() -> new File("mrp-started").exists());
		assertEquals("Uninstall MrPostman", started[0].instMrP.getText());
	}

	@Test
	@SuppressWarnings("removal")
	void exitAndClosingEndTheProgramAndClosingSavesTheUsageCount() throws Exception
	{
		SecurityManager before = System.getSecurityManager();
		// Permission checks all pass, but checkExit throws, so System.exit turns into a
		// SecurityException that assertThrows can catch while the test JVM keeps running.
		System.setSecurityManager(new SecurityManager()
		{
			public void checkPermission(Permission p)
			{
			}

			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		});
		try
		{
			assertThrows(SecurityException.class, () -> frame.exitItem.doClick());
			// Two calls raise the usage count to 2; the window closing must save it, which the
			// fresh start after the finally block checks.
			frame.settings.m1ad17x5();
			frame.settings.m1ad17x5();
			assertThrows(SecurityException.class,
						 () -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		}
		finally
		{
			// The earlier security manager is put back even when an assertion fails, so later
			// tests can exit normally.
			System.setSecurityManager(before);
		}
		assertEquals(2, Ui.start().settings.returnad17x5());
	}
}
