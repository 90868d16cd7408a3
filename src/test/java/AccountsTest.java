/*
 * Drives the account part of the main window through its buttons, menu items and wizard dialogs,
 * then checks both what the window shows and what ends up under the Email Accounts folder. Each
 * test starts from Ui.reset, then either opens a window with no accounts or writes accounts first
 * with Ui.account and Ui.write before calling Ui.start. The helper fill sets every field of the
 * open wizard and presses one button, so one call covers the new account wizard and the edit
 * dialog. Later checks rely on earlier steps in the same test, so their order matters.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AccountsTest
{
	@BeforeEach
	void clean() throws Exception
	{
		Ui.reset();
	}

	/** Fills the open wizard and presses one of its buttons. */
	static void fill(String title, String name, String server, String button) throws Exception
	{
		// The same wizard class serves both the New Account Wizard and the Edit Account titles, so
		// the cast holds for either.
		AndyMailNewAccountWizard wizard = (AndyMailNewAccountWizard)Ui.dialog(title);
		Ui.edt(() ->
		{
			wizard.accountNameField.setText(name);
			wizard.serverField.setText(server);
			wizard.portField.setText("110");
			wizard.emailField.setText("me@example.org");
			wizard.loginNameField.setText("me");
			wizard.passNameField.setText("pw");
		});
		// The wizard is only hidden after the button's work is done, so waiting for that keeps
		// later file checks from racing the save.
		Ui.press(Ui.button(wizard, button));
		Ui.waitFor(() -> !wizard.isShowing());
	}

	static String server(String name) throws Exception
	{
		// Gives the accServer of the account stored under that name, so tests check the file on
		// disk rather than the window.
		return ((AndyMailAccount)Ui.read("Email Accounts/" + name)).accServer;
	}

	@Test
	void newAccountIsSavedListedAndSelected() throws Exception
	{
		AndyMailMainWindow frame = Ui.start();
		Ui.press(frame.accountButton);
		fill("New Account Wizard", "Home", "pop.example.org", "Save");
		// A new account is expected to be selected in the list as well as listed.
		Ui.waitFor(() -> "Home".equals(frame.accountListArea.getSelectedValue()));
		assertEquals("pop.example.org", server("Home"));

		// A name that exists asks first; No keeps the old file.
		Ui.press(frame.accountButton);
		AndyMailNewAccountWizard wizard = (AndyMailNewAccountWizard)Ui.dialog("New Account Wizard");
		Ui.edt(() -> wizard.accountNameField.setText("Home"));
		Ui.press(wizard.okButton);
		// Saving under an existing name asks first; answering No must leave the earlier server,
		// pop.example.org, in the file.
		Ui.answer("WARNING", JOptionPane.NO_OPTION);
		Ui.waitFor(() -> !wizard.isShowing());
		assertEquals("pop.example.org", server("Home"));

		// Cancel writes nothing.
		Ui.press(frame.newAccountItem);
		fill("New Account Wizard", "Work", "pop.work.example", "Cancel");
		assertFalse(new File("Email Accounts/Work").exists());
		// After Home is saved, the No answer and Cancel, the list should still hold exactly one
		// entry.
		assertEquals(1, frame.accModel.size());
	}

	@Test
	void editReplacesTheSelectedAccountUnderANewName() throws Exception
	{
		Ui.account("Home", "pop.example.org", 110, "me");
		AndyMailMainWindow frame = Ui.start();
		Ui.press(frame.editAccountItem);
		fill("Edit Account", "Home2", "pop2.example.org", "Save");
		Ui.waitFor(() -> frame.accModel.contains("Home2"));
		// Editing under a new name removes the old file instead of leaving a copy, so the list
		// stays at one entry.
		assertFalse(new File("Email Accounts/Home").exists());
		assertEquals("pop2.example.org", server("Home2"));
		assertEquals(1, frame.accModel.size());

		// A new name that cannot be written keeps the old file.
		Ui.edt(() -> frame.accountListArea.setSelectedValue("Home2", true));
		Ui.press(frame.editAccountItem);
		AndyMailNewAccountWizard wizard = (AndyMailNewAccountWizard)Ui.dialog("Edit Account");
		// A slash makes the name a path into a folder that does not exist, which is what makes the
		// write fail.
		Ui.edt(() -> wizard.accountNameField.setText("Home2/Work"));
		Ui.press(wizard.okButton);
		Ui.answer("IO Error", JOptionPane.OK_OPTION);
		Ui.waitFor(() -> !wizard.isShowing());
		assertEquals("pop2.example.org", server("Home2"));
	}

	@Test
	void editWarnsWithoutAnAccountOrASelection() throws Exception
	{
		AndyMailMainWindow frame = Ui.start();
		Ui.press(frame.editAccountItem);
		assertEquals("There are no accounts to edit.", Ui.answer("No Account Error", JOptionPane.OK_OPTION));

		Ui.account("Home", "pop.example.org", 110, "me");
		// The account is written after the window started, so the list is refreshed and then
		// cleared to reach the "no selection" warning instead of the "no accounts" one.
		Ui.edt(() -> { frame.refreshAccountList(); frame.accountListArea.clearSelection(); });
		Ui.press(frame.editAccountItem);
		assertEquals("Please select an account to edit.", Ui.answer("No Account Error", JOptionPane.OK_OPTION));
	}

	@Test
	void deleteAsksThenRemovesAndTheFirstAccountCanBeMadeAgain() throws Exception
	{
		Ui.account("Home", "pop.example.org", 110, "me");
		AndyMailMainWindow frame = Ui.start();
		Ui.press(frame.deleteAccountButton);
		Ui.answer("Delete Account", JOptionPane.YES_OPTION);
		Ui.waitFor(() -> frame.accModel.isEmpty());
		assertFalse(new File("Email Accounts/Home").exists());

		// Making an account from the toolbar after the list was emptied must still work and select
		// the new entry.
		Ui.press(frame.newAccountToolButton);
		fill("New Account Wizard", "Again", "pop.example.org", "Save");
		Ui.waitFor(() -> "Again".equals(frame.accountListArea.getSelectedValue()));
	}

	@Test
	void selectedAccountShowsItsFlagsAndTheFilterButtonSavesThem() throws Exception
	{
		AndyMailAccount home = Ui.account("Home", "pop.example.org", 110, "me");
		home.useWhite = true;
		home.showConfirm = true;
		Ui.write(home, "Email Accounts/Home");
		AndyMailAccount work = Ui.account("Work", "pop.example.org", 110, "me");
		work.useBayes = true;
		Ui.write(work, "Email Accounts/Work");
		AndyMailMainWindow frame = Ui.start();
		// Home has useWhite and showConfirm, Work has only useBayes; switching between them shows
		// each account's own flags, with probabilityBox standing for useBayes.
		Ui.edt(() -> frame.accountListArea.setSelectedValue("Work", true));
		assertTrue(frame.probabilityBox.isSelected());
		assertFalse(frame.whiteWordsBox.isSelected() || frame.confirmAllBox.isSelected());
		Ui.edt(() -> frame.accountListArea.setSelectedValue("Home", true));
		assertTrue(frame.whiteWordsBox.isSelected() && frame.confirmAllBox.isSelected());
		assertFalse(frame.probabilityBox.isSelected());
		// The filter button stays disabled until a box is changed.
		assertFalse(frame.filterButton.isEnabled());

		Ui.edt(() -> frame.blackWordsBox.doClick());
		assertTrue(frame.filterButton.isEnabled());
		Ui.edt(() -> frame.filterButton.doClick());
		AndyMailAccount saved = (AndyMailAccount)Ui.read("Email Accounts/Home");
		// The saved file keeps the flags that were already set and the login, adding only useFil
		// from the clicked black words box.
		assertTrue(saved.useFil && saved.useWhite && saved.showConfirm);
		assertFalse(saved.delAll || saved.useBayes);
		assertEquals("me", saved.accLogin);
		assertFalse(Ui.isOpen("Email Accounts/Home"));
	}

	@Test
	void deleteAllExcludesTheOtherFiltersAndFeatureExcludesProbability() throws Exception
	{
		AndyMailMainWindow frame = Ui.start();
		Ui.edt(() ->
		{
			// Feature filtering and probability exclude each other: clicking feature then
			// probability leaves only probability selected, and clicking feature again clears
			// probability.
			frame.featureFilterBox.doClick();
			frame.probabilityBox.doClick();
		});
		assertFalse(frame.featureFilterBox.isSelected());
		assertTrue(frame.probabilityBox.isSelected());
		Ui.edt(() ->
		{
			frame.featureFilterBox.doClick();
			frame.blackWordsBox.doClick();
			frame.confirmAllBox.doClick();
			frame.whiteWordsBox.doClick();
		});
		assertFalse(frame.probabilityBox.isSelected());
		// Delete all clears feature, black words and confirm all but keeps white words; clicking
		// black words afterwards clears delete all.
		Ui.edt(() -> frame.deleteAllBox.doClick());
		assertFalse(frame.featureFilterBox.isSelected() || frame.blackWordsBox.isSelected()
					|| frame.confirmAllBox.isSelected());
		assertTrue(frame.whiteWordsBox.isSelected());
		Ui.edt(() -> frame.blackWordsBox.doClick());
		assertFalse(frame.deleteAllBox.isSelected());
	}

	@Test
	void filterButtonWarnsWithoutAnAccount() throws Exception
	{
		AndyMailMainWindow frame = Ui.start();
		Ui.edt(() -> frame.deleteAllBox.doClick());
		Ui.press(frame.filterButton);
		assertTrue(Ui.answer("No Account Error", JOptionPane.OK_OPTION).startsWith("You must create"));
		// The warning must not pick an account on its own behalf.
		assertNull(frame.accountListArea.getSelectedValue());
	}
}
