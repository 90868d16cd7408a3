import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

/**
 *<p>
 *A <code>JDialog</code> that allows the user to create a new email account.<br>
 *It uses a <code>GridbagLayout</code> to manage the various on screen controls.<br>
 *A <code>new</code> object is provided for editing an account but constructed the same way,
 *with a bolean flag set to edit or new mode.
 *</p>
 *
 */
public class AndyMailNewAccountWizard extends JDialog implements ActionListener, FocusListener {

	// --------------------------------------------------------------
	//--------------------class level variable declaration
	// --------------------------------------------------------------

	JLabel helpLabel = new JLabel("Help with form: "); // help label
	JButton helpButton = new JButton("Help"); // open a help document

	JButton okButton = new JButton("Save"); // ok button
	JButton cancelButton = new JButton("Cancel"); // cancel button

	JLabel accountNameLabel = new JLabel("Account Name: ");
	JTextField accountNameField = new JTextField(20); // source

	JLabel emailLabel = new JLabel("Email Address: ");
	JTextField emailField = new JTextField(20); // source

	JLabel serverLabel = new JLabel("Server: ");
	JTextField serverField = new JTextField(20); // source

	JLabel portLabel = new JLabel("Port: ");
	JTextField portField = new JTextField(20); // source

	JLabel loginNameLabel = new JLabel("Login Name: ");
	JTextField loginNameField = new JTextField(20); // source
	
	JLabel passNameLabel = new JLabel("Password: ");
	JPasswordField passNameField = new JPasswordField(20); // source

	Point xyPoint; // location on screen
	AndyMailMainPane parentPanel; // parent main frame panel toolbar
	AndyMailAccount editedAccount; // edit account data
	boolean editing = false; // new or edit mode
	String oldAccountName; // old account name

	/**
	 * <p>
	 * Constructor initializes dialog box.<br>
	 * Sets variables and mouse listener.
	 * </p>
	 * 
	 * @param amp
	 *           reference to parent panel
	 */
	public AndyMailNewAccountWizard(AndyMailMainPane amp) {

		super(amp.mailDominion, "New Account Wizard", true); // superclass constructor

		parentPanel = amp; // clipboard popup window

		// add mouse listeners for popup clipboard

		accountNameField.addMouseListener(parentPanel); // account name field

		emailField.addMouseListener(parentPanel); // email address field

		serverField.addMouseListener(parentPanel); // server field

		portField.addMouseListener(parentPanel); // port field

		loginNameField.addMouseListener(parentPanel); // login name field
		
		passNameField.addMouseListener(parentPanel);	//password name field
				
	}

	/**
	 * <p>
	 * Constructor initializes dialog box.<br>
	 * Sets variables and mouse listener.
	 * </p>
	 * 
	 * @param amp
	 *           reference to parent panel
	 * @param ama
	 *           existing to edited to a new version;
	 */
	public AndyMailNewAccountWizard(AndyMailMainPane amp, AndyMailAccount ama) {

		super(amp.mailDominion, "Edit Account", true); // superclass constructor

		parentPanel = amp; // clipboard popup window

		// add mouse listeners for popup clipboard

		accountNameField.addMouseListener(parentPanel); // account name field

		emailField.addMouseListener(parentPanel); // email address field

		serverField.addMouseListener(parentPanel); // server field

		portField.addMouseListener(parentPanel); // port field

		loginNameField.addMouseListener(parentPanel); // login name field

		passNameField.addMouseListener(parentPanel);	// password field
		
		editedAccount = ama; // account for editing
		editing = true; // enter editng mode
		oldAccountName = editedAccount.accName; // get old account name from account

		accountNameField.setText(editedAccount.accName); // account name field
		
		emailField.setText(editedAccount.accEmail); // email field
		
		serverField.setText(editedAccount.accServer); // server name field

		portField.setText(editedAccount.accPort); // port name field
		
		loginNameField.setText(editedAccount.accLogin); // account name field

		passNameField.setText(String.valueOf(editedAccount.accPass)); // password name field

	}

	/**
	 * <p>
	 * Dialog setup method<br>
	 * Constructs and lays out the dialog collaborators with the
	 * GridBag Layout methos
	 * </p>
	 */
	public void accountWizzardSetup(){
		

		// determine location on screen

		xyPoint = parentPanel.getLocationOnScreen(); // location on screen
		setSize(350, 200); // set size
		int posx = xyPoint.x + 160; // horizontal distance
		int posy = xyPoint.y + 50; // vertical distance
		setLocation(posx, posy); // set location
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE); // setClose op
		setResizable(false); // set resizing

		// collaborator initialization

		JPanel pane = new JPanel(); // layout pane
		GridBagLayout gbag = new GridBagLayout(); // layout manager
		GridBagConstraints constraints = new GridBagConstraints(); // constraints

		pane.setLayout(gbag); // set layout

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				setVisible(false);
			}
		});

		helpButton.addActionListener(this); // add listener to help button
		okButton.addActionListener(this); // add listener to ok button
		cancelButton.addActionListener(this); // add listener to cancel button

		accountNameField.addFocusListener(this); // add focus listener to account name
		emailField.addFocusListener(this); // add listener to email

		loginNameField.addFocusListener(this); // add focus listener to login name
		passNameField.addFocusListener(this);	//focus listener for password field

		serverField.addFocusListener(this); // add listener to server

		portField.addFocusListener(this); // add focus listener to port

		// begin layout of form

		constraints.fill = GridBagConstraints.NONE; // none fill
		constraints.anchor = GridBagConstraints.EAST; // east anchor
		constraints.anchor = GridBagConstraints.WEST; // west anchor

		constraints.fill = GridBagConstraints.NONE; // fill none
		constraints.anchor = GridBagConstraints.EAST; // anchor
		buildConstraints(constraints, 0, 0, 1, 1, 0, 10); // build constraints
		gbag.setConstraints(accountNameLabel, constraints); // set constraints
		pane.add(accountNameLabel); // add to pane

		constraints.fill = GridBagConstraints.HORIZONTAL; // horizontal fill
		constraints.anchor = GridBagConstraints.WEST; // west anchor
		buildConstraints(constraints, 1, 0, 1, 1, 0, 0); // build constraints
		gbag.setConstraints(accountNameField, constraints); // set constraints
		pane.add(accountNameField); // add to pane

		constraints.fill = GridBagConstraints.NONE; // fill none
		constraints.anchor = GridBagConstraints.EAST; // anchor
		buildConstraints(constraints, 0, 1, 1, 1, 0, 10); // build constraints
		gbag.setConstraints(serverLabel, constraints); // set constraints
		pane.add(serverLabel); // add to pane

		constraints.fill = GridBagConstraints.HORIZONTAL; // horizontal fill
		constraints.anchor = GridBagConstraints.WEST; // west anchor
		buildConstraints(constraints, 1, 1, 1, 1, 0, 0); // build constraints
		gbag.setConstraints(serverField, constraints); // set constraints
		pane.add(serverField); // add to pane

		constraints.fill = GridBagConstraints.NONE; // fill none
		constraints.anchor = GridBagConstraints.EAST; // anchor
		buildConstraints(constraints, 0, 2, 1, 1, 0, 10); // build constraints
		gbag.setConstraints(portLabel, constraints); // set constraints
		pane.add(portLabel); // add to pane

		constraints.fill = GridBagConstraints.HORIZONTAL; // horizontal fill
		constraints.anchor = GridBagConstraints.WEST; // west anchor
		buildConstraints(constraints, 1, 2, 1, 1, 0, 0); // build constraints
		gbag.setConstraints(portField, constraints); // set constraints
		pane.add(portField); // add to pane

		constraints.fill = GridBagConstraints.NONE; // fill none
		constraints.anchor = GridBagConstraints.EAST; // anchor
		buildConstraints(constraints, 0, 3, 1, 1, 0, 10); // build constraints
		gbag.setConstraints(emailLabel, constraints); // set constraints
		pane.add(emailLabel); // add to pane

		constraints.fill = GridBagConstraints.HORIZONTAL; // horizontal fill
		constraints.anchor = GridBagConstraints.WEST; // west anchor
		buildConstraints(constraints, 1, 3, 1, 1, 0, 0); // build constraints
		gbag.setConstraints(emailField, constraints); // set constraints
		pane.add(emailField); // add to pane

		constraints.fill = GridBagConstraints.NONE; // fill none
		constraints.anchor = GridBagConstraints.EAST; // anchor
		buildConstraints(constraints, 0, 4, 1, 1, 0, 10); // build constraints
		gbag.setConstraints(loginNameLabel, constraints); // set constraints
		pane.add(loginNameLabel); // add to pane

		constraints.fill = GridBagConstraints.HORIZONTAL; // horizontal fill
		constraints.anchor = GridBagConstraints.WEST; // west anchor
		buildConstraints(constraints, 1, 4, 1, 1, 0, 0); // build constraints
		gbag.setConstraints(loginNameField, constraints); // set constraints
		pane.add(loginNameField); // add to pane

		constraints.fill = GridBagConstraints.NONE; // fill none
		constraints.anchor = GridBagConstraints.EAST; // anchor
		buildConstraints(constraints, 0, 5, 1, 1, 0, 10); // build constraints
		gbag.setConstraints(passNameLabel, constraints); // set constraints
		pane.add(passNameLabel); // add to pane

		constraints.fill = GridBagConstraints.HORIZONTAL; // horizontal fill
		constraints.anchor = GridBagConstraints.WEST; // west anchor
		buildConstraints(constraints, 1, 5, 1, 1, 0, 0); // build constraints
		gbag.setConstraints(passNameField, constraints); // set constraints
		pane.add(passNameField); // add to pane

		// bottom row

		constraints.fill = GridBagConstraints.NONE; // none fill
		constraints.anchor = GridBagConstraints.CENTER; // center anchor
		okButton.setBorder(BorderFactory.createRaisedBevelBorder()); // set border
		buildConstraints(constraints, 0, 6, 1, 1, 0, 10); // build constraints
		gbag.setConstraints(okButton, constraints); // set constraints
		pane.add(okButton); // add to pane

		cancelButton.setBorder(BorderFactory.createRaisedBevelBorder()); // set border
		buildConstraints(constraints, 1, 6, 1, 1, 0, 0); // build constraints
		gbag.setConstraints(cancelButton, constraints); // set constraints
		pane.add(cancelButton); // add to pane

		// clean up

		setContentPane(pane); // make pane the main pane

		try {

			// modify window's look
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

			SwingUtilities.updateComponentTreeUI(this); // update ui for window

		}catch (ClassNotFoundException e) {
		}catch (InstantiationException inse) {
		}catch (IllegalAccessException ille) {
		}catch (UnsupportedLookAndFeelException unse) {
		} // exceptions

	} // end setup

	/**
	 * <p>
	 * <code>ActionListener</code> interface method
	 * </p>
	 * <br>
	 * <p>
	 * Actually creates the new account or edits the existing one.<br>
	 * Saves the account parameters to an objet file within the "Email Accounts"<br>
	 * File subdirectory.<br>
	 * <b>Caution! Does not perform any input checking.</b>
	 * </p>
	 */
	public void actionPerformed(ActionEvent e) {

		int askOverwrite = 0; // overwrite

		String accountName = accountNameField.getText(); // account name
		String emailName = emailField.getText(); // email name name
		String loginName = loginNameField.getText(); // login name
		String serverName = serverField.getText(); // server name
		String portNumber = portField.getText(); // port number
		char [] passwordName = passNameField.getPassword(); // password

		AndyMailAccount newama = null; // create a new account object


		if (!editing) {
			// create a new account from inputs

			newama = new AndyMailAccount(accountName, serverName, portNumber,
					emailName, loginName, passwordName);

		}else if (e.getActionCommand() == "Save") {
			// otherwise edit the existing one, but only when it is saved

			editedAccount.accName = accountNameField.getText(); // get account name
			editedAccount.accEmail = emailField.getText(); // get email name from text field
			editedAccount.accServer = serverField.getText(); // get server name from text field
			editedAccount.accPort = portField.getText(); // get port name from text field
			editedAccount.accLogin = loginNameField.getText(); // get login name from text field
			editedAccount.accPass = passNameField.getPassword(); // get password name from text field

		}
		String command = e.getActionCommand(); // get command

		if ((command == "Save") && editing) {

			File accToDel = new File("Email Accounts" + File.separator + oldAccountName); // file to del
			accToDel = accToDel.getAbsoluteFile(); // absolute file
			boolean exists = accToDel.exists(); // exists check
			try {

				// add new account as an object file

				FileOutputStream fileOut = new FileOutputStream("Email Accounts" +
						File.separator + accountName); // account name as filename
				ObjectOutputStream obOut = new ObjectOutputStream(fileOut); // create stream
				obOut.writeObject(editedAccount); // write account as object
				obOut.close(); // close file output stream
				parentPanel.accountToShow = accountName; // show new account
				parentPanel.newAccountMade = true; // set account made flag
				setVisible(false); // make invisible

			}catch (IOException ioe) {

				JOptionPane.showMessageDialog(this, "Error: " + ioe, "IO Error",

						JOptionPane.WARNING_MESSAGE);

				setVisible(false); // make invisible
				return; // the old account file is kept

			}// close try/catch

			// A rename deletes the old file only now that the account is written under its new name.
			if (exists && !accToDel.equals(new File("Email Accounts" + File.separator + accountName).getAbsoluteFile())) {

				boolean success = accToDel.delete(); // try to delete account

				try {
					Thread.sleep(500);
				}catch (InterruptedException iee) {
				} // wait

				if (!success) {

					// no delete

					JOptionPane
							.showMessageDialog(
									this,
									"The program was unable unable to delete: " +
											accToDel
													+ "\nTry restarting the program and then deleting.",
									"Account Delete Error",

									JOptionPane.WARNING_MESSAGE);

				}else {

					// refresh the list model of accounts

					parentPanel.mailDominion.refreshAccountList();
					if (parentPanel.mailDominion.accModel.isEmpty()) {

						parentPanel.madeFirstAccount = false;
						parentPanel.listListenerNotDisabled = true; // turn on select listener
						parentPanel.mailDominion.noAccounts = true; // no accounts

					}// end if
				}// end else

			}else if (!exists) {

				// old account file not found

				JOptionPane
						.showMessageDialog(
								this,
								"The account" + accToDel +
										" does not exist for some reason!",
								"Account Delete Error",

								JOptionPane.WARNING_MESSAGE);

			}// end outer else

		}// close if

		if (command == "Cancel") {

			setVisible(false); // make invisible

		}// end if

		if ((command == "Save") && !editing) {

			boolean exists = new File("Email Accounts" + File.separator +
					"" + accountName).exists(); // file check

			if (exists) {

				// check if it as ok to overwrite

				askOverwrite = JOptionPane.showConfirmDialog(this,
						"An account of that name already exists.\n Do you wish to overwite it?",
						"WARNING",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);

			}// end if
			if (askOverwrite == JOptionPane.YES_OPTION) {

				try {

					FileOutputStream fileOut = new FileOutputStream("Email Accounts" +
							File.separator + accountName); // account name as filename
					ObjectOutputStream obOut = new ObjectOutputStream(fileOut); // stream
					obOut.writeObject(newama); // write account object to file
					obOut.close(); // close file stream
					parentPanel.accountToShow = accountName; // account to show
					parentPanel.newAccountMade = true; // show new account made
					setVisible(false); // make invisible

				}catch (IOException ioe) {

					JOptionPane.showMessageDialog(this, "Error: " + ioe,
							"IO Error",
							JOptionPane.WARNING_MESSAGE); // error

					setVisible(false); // make invisible

				}// end of try/catch
			}else {

				setVisible(false); // make invisible

			}// end of if/else
		}// end outter if
	}// end action perfomerd

	/**
	 * <p>
	 * <code>FocusListener</code> fucus gained method
	 * </p>
	 * 
	 * @param e
	 * The focus event
	 * 
	 */
	public void focusGained(FocusEvent e) {

		// does nothing can be overriden

	}// end focus gained

	/**
	 * <p>
	 * <code>FocusListener</code> focus lost method
	 * </p>
	 * 
	 * @param e
	 * The focus event
	 * 
	 */
	public void focusLost(FocusEvent e) {

		// does nothing can be overriden

	}// end focus lost

	/**
	 * <p>
	 * Sets up constraints data for the gridbag layout
	 * </p>
	 * 
	 * @param gbc
	 * The gridbag constraint object to init
	 * @param pgridx
	 * The gridx property of the constraint
	 * @param pgridy
	 * The gridy property of the constraint
	 * @param gw
	 * The gw property of the constraint
	 * @param gh
	 * The gh property of the constraint
	 * @param pwx
	 * The pwx property of the constraint
	 * @param pwy
	 * The pwy property of the constraint
	 * 
	 */
	public void buildConstraints(GridBagConstraints gbc, int pgridx, int pgridy,
			int gw, int gh, int pwx, int pwy) {
		gbc.gridx = pgridx;
		gbc.gridy = pgridy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = pwx;
		gbc.weighty = pwy;
	}// end constraints
}
