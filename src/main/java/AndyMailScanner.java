/*
 * Scans POP3 mailboxes for junk mail from a small non-modal progress dialog. The constructor or
 * initScanner shows the dialog, and checkAccounts then starts run on a worker thread. That thread
 * loads the good and bad word tables from disk, and for each saved account it connects, logs in,
 * downloads every message with RETR and builds one row of widgets per message. After the last
 * download it scores every message, optionally shows a confirmation list, then deletes those still
 * marked as junk with DELE before QUIT. The Stop button and the worker share the okToScan flag,
 * and a set of parallel lists holds per-message state that is cleared after each account.
 */
import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public final class AndyMailScanner extends JDialog implements Runnable,
		ActionListener {
	long currentHeap;

	/**
	 * Handles the Stop button. It only clears flags and hides the dialog, so the worker thread
	 * stops at its next okToScan check: after the current message finishes downloading, or before
	 * the next account starts.
	 */
	class AndyMailScannerPanel extends JPanel implements ActionListener {
		AndyMailScanner parentScan;

		public AndyMailScannerPanel(AndyMailScanner ams) {
			parentScan = ams;
		}

		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == stopButton) {
				okToScan = false;
				loadMailProg = false;
				// The window monitor is removed here, which is why initScanner adds a fresh one
				// before the dialog is shown again.
				parentScan.removeWindowListener(parentScan.amswm);
				parentScan.setVisible(false);

			}
		}
	}

	/**
	 * Set true when an account is scanned without a confirmation list and cleared on any
	 * connection error; together with the loadMP setting it decides whether the external mail
	 * program is launched once the accounts are done.
	 */
	boolean loadMailProg;

	boolean needToRedo = false;

	boolean okToNull = false;

	int port;

	/**
	 * Both tables are loaded at the start of run, passed to each message's isMessageSpam, and set
	 * back to null at the end of run.
	 */
	AndyMailTable goodHash;

	AndyMailTable badHash;

	AndyMailMessage workingMessage;

	AndyMailScannerWindowMonitor amswm;

	/**
	 * Holds the last server reply that began with -ERR, so the text can be placed in the exception
	 * message.
	 */
	String popErrorMessage;

	GridBagLayout gridbag = new GridBagLayout();

	GridBagConstraints constraints = new GridBagConstraints();

	/**
	 * The range 0..2 is only the initial value; run resets the maximum to the message count of
	 * each account.
	 */
	JProgressBar downloadBar = new JProgressBar(0, 2);

	/**
	 * These lists run in parallel: index i in each of them belongs to message number i+1 on the
	 * server. Every add happens in the download loop, and each list is cleared after every
	 * account.
	 */
	ArrayList fromFieldList = new ArrayList(1000);

	ArrayList subjectFieldList = new ArrayList(1000);

	ArrayList reasonFieldList = new ArrayList(1000);

	ArrayList confirmBoxList = new ArrayList(1000);

	ArrayList emailMessageList = new ArrayList(1000);

	ArrayList readButtonList = new ArrayList(1000);

	ArrayList horizHolder = new ArrayList(1000);

	ArrayList gbagList = new ArrayList(1000);

	ArrayList consList = new ArrayList(1000);

	/**
	 * Grid with one row per downloaded message; it is wrapped in a scroll pane inside the
	 * confirmation dialog and emptied once that dialog closes.
	 */
	JPanel mainHolder = new JPanel();

	/**
	 * Scratch references to the row currently being built in the download loop; they point into
	 * the parallel lists above.
	 */
	GridBagConstraints currentcons;

	GridBagLayout currentgbag;

	AndyMailMessage currentEmailMessage;

	JTextField currentFromField;

	JTextField currentSubjectField;

	JTextField currentReasonField;

	JCheckBox currentConfirmBox;

	JButton currentReadButton;

	JPanel spamListPanel;

	/**
	 * Cleared by Stop and at the end of run; it is checked before each account and before each
	 * message, and it also ends the outer while loop after a single pass.
	 */
	boolean okToScan;

	/**
	 * Reset to true after every account; deletion of marked messages is skipped whenever it is
	 * false.
	 */
	boolean okToDelete;

	/**
	 * Non-null while a scan thread exists; checkAccounts starts a thread only when it is null, and
	 * run sets it back to null when it finishes.
	 */
	Thread runner;

	/**
	 * Message count taken from the STAT reply; it also limits the search for the Read button that
	 * was pressed in actionPerformed.
	 */
	int ammountOfMessages = 0;

	AndyMailScannerPanel scannerPane = new AndyMailScannerPanel(this);

	AndyMailMainWindow mainWindow;

	JButton stopButton = new JButton("" + MD4.s14);

	AndyMailAccount workingAccount;

	Socket sock;

	boolean statusOK = true;

	int noOfMessagesDeleted;

	/**
	 * When true, only the account selected in the main window's list is scanned, not every file in
	 * the accounts folder.
	 */
	boolean justSingle;

	JLabel statusLabel = new JLabel("Loading knowledge base. Please wait...");

	/**
	 * The dialog is non-modal, so setVisible at the end returns at once and the caller can go on
	 * to checkAccounts. The scan buttons stay disabled until run re-enables them. The dialog is
	 * placed 150 pixels right of and 50 below the main pane, with three gridbag rows: status
	 * label, progress bar and Stop button.
	 */
	public AndyMailScanner(final AndyMailMainWindow amsParent,
			boolean singleScan) {
		super(amsParent, "" + MD4.s15, false);
		justSingle = singleScan;
		mainWindow = amsParent;
		mainWindow.scanAllButton.setEnabled(false);
		mainWindow.scanAllItem.setEnabled(false);
		setSize(347, 105);
		Point xyPoint = amsParent.mainPane.getLocationOnScreen();
		int posx = xyPoint.x + 150;
		int posy = xyPoint.y + 50;
		setLocation(posx, posy);
		this.setResizable(false);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		statusLabel.setHorizontalAlignment(JLabel.CENTER);
		scannerPane.setLayout(gridbag);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		mainWindow.buildConstraints(constraints, 0, 0, 1, 1, 100, 40);
		gridbag.setConstraints(statusLabel, constraints);
		scannerPane.add(statusLabel);
		mainWindow.buildConstraints(constraints, 0, 1, 1, 1, 100, 40);
		gridbag.setConstraints(downloadBar, constraints);
		scannerPane.add(downloadBar);
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.CENTER;
		mainWindow.buildConstraints(constraints, 0, 2, 1, 1, 100, 40);
		gridbag.setConstraints(stopButton, constraints);
		scannerPane.add(stopButton);
		stopButton.addActionListener(scannerPane);
		getContentPane().setLayout(new GridLayout(1, 1));
		getContentPane().add(scannerPane);
		amswm = new AndyMailScannerWindowMonitor(this);
		this.addWindowListener(amswm);
		// If the system look and feel cannot be loaded, each failure is ignored and the default
		// Java look stays in place.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(this);
		} catch (ClassNotFoundException e) {
			// Get LookAndFeel failed - use default Java one
		} catch (InstantiationException inse) {

		} catch (IllegalAccessException ille) {

		} catch (javax.swing.UnsupportedLookAndFeelException unse) {

		}
		needToRedo = false;
		okToNull = false;
		okToScan = true;
		okToDelete = true;
		statusOK = true;

		setVisible(true);
	}

	/**
	 * Prepares a dialog that already exists for another scan with the same state the constructor
	 * sets up. It repeats the positioning, adds a new window monitor because Stop removes the old
	 * one, and resets the flags and the status text before showing the dialog.
	 */
	public void initScanner() {
		mainWindow.scanAllButton.setEnabled(false);
		mainWindow.scanAllItem.setEnabled(false);
		setSize(347, 105);
		Point xyPoint = mainWindow.mainPane.getLocationOnScreen();
		int posx = xyPoint.x + 150;
		int posy = xyPoint.y + 50;
		setLocation(posx, posy);
		amswm = new AndyMailScannerWindowMonitor(this);
		this.addWindowListener(amswm);
		needToRedo = false;
		okToNull = false;
		okToScan = true;
		okToDelete = true;
		statusOK = true;
		statusLabel.setText("Loading knowledge base. Please wait...");
		setVisible(true);
	}

	/**
	 * Starts the worker only if no scan thread is recorded, so a second call during a scan does
	 * nothing.
	 */
	public void checkAccounts() {
		okToNull = false;
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	/**
	 * Parses the message count out of a STAT reply by dropping the first four characters and
	 * keeping the text up to the next space. For example, "+OK 3 1200" becomes "3 1200", then "3",
	 * and the method returns 3. If parsing fails, a warning is shown and 0 is returned, so no
	 * messages are downloaded.
	 */
	public int getNumberOfMessages(String text) {
		int noOfMessages = 0;
		text = text.substring(4);
		text = text.substring(0, text.indexOf(" "));
		try {
			noOfMessages = Integer.parseInt(text);
		} catch (NumberFormatException nfe) {
			JOptionPane.showMessageDialog(this, "Error: " + nfe,
					"Number Format Error", JOptionPane.WARNING_MESSAGE);
		}
		return noOfMessages;
	}

	/**
	 * Sends QUIT and reads one reply line before closing the reader, writer and socket; under
	 * POP3, DELE marks take effect at this QUIT.
	 */
	public void quitConnection(Socket sock, BufferedReader rd, PrintWriter wr) {
		try {
			wr.println("QUIT");
			wr.flush();
			rd.readLine();
			rd.close();
			wr.close();
			sock.close();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "Error: " + e, "IO Error",
					JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Formats one byte as exactly two lowercase hex digits. Values 0 to 15 get a leading zero (10
	 * gives "0a"), and negative bytes are masked to 0..255 first, so -1 gives "ff".
	 */
	public static final String toHexString(byte n) {
		if (n >= 0 && n <= 15)
			return "0" + Integer.toHexString(n & 0xFF);
		return Integer.toHexString(n & 0xFF);
	}

	/**
	 * Joins two hex digits per byte, so the 16-byte MD5 digest used for APOP becomes a
	 * 32-character string.
	 */
	public static final String toHexString(byte n[]) {
		StringBuffer hex = new StringBuffer(2 * n.length);
		for (int i = 0; i < n.length; i++)
			hex.append(toHexString(n[i]));
		return hex.toString();
	}

	/**
	 * Copies grid position, span and weights into the shared constraints object; the int weights
	 * widen to the double fields.
	 */
	void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw,
			int gh, int wx, int wy) {
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
	}

	/**
	 * Runs on the worker thread started by checkAccounts. Each word table is read from its file in
	 * the "Hash Tables" folder; on an IOException the BACKUP copy is tried instead. If neither
	 * copy can be read, a warning is shown and the table keeps whatever value it had.
	 */
	public void run() {
		boolean exists = (new File("Hash Tables" + File.separator + "badHash"))
				.exists();
		if (exists) {
			try {
				FileInputStream inFile = new FileInputStream("Hash Tables"
						+ File.separator + "badHash");
				ObjectInputStream inObject = new ObjectInputStream(inFile);
				badHash = (AndyMailTable) inObject.readObject();
				inObject.close();
			} catch (IOException e) {
				try {
					FileInputStream inFile = new FileInputStream("Hash Tables"
							+ File.separator + "badHashBACKUP");
					ObjectInputStream inObject = new ObjectInputStream(inFile);
					badHash = (AndyMailTable) inObject.readObject();
					inObject.close();
				} catch (IOException e2) {
					JOptionPane
							.showMessageDialog(
									this,
									"The knowledge base and its backup have become corrupt.",
									"Error", JOptionPane.WARNING_MESSAGE);
				} catch (ClassNotFoundException e2) {
					JOptionPane
							.showMessageDialog(
									this,
									"Files have become corrupt and the program must be reinstalled.",
									"Error", JOptionPane.WARNING_MESSAGE);
				}
			} catch (ClassNotFoundException e) {
				JOptionPane
						.showMessageDialog(
								this,
								"Files have become corrupt and the program must be reinstalled.",
								"Error", JOptionPane.WARNING_MESSAGE);
			}
		} else {
			// When no file exists yet, an empty table is created, given the settings code and
			// written out at once, so the next run finds it.
			badHash = new AndyMailTable();
			badHash.setCode(mainWindow.settings.returnad17x6());
			try {
				FileOutputStream fileOut = new FileOutputStream(
						"Hash Tables" + File.separator + "badHash");
				ObjectOutputStream obOut = new ObjectOutputStream(fileOut);
				obOut.writeObject(badHash);
				obOut.close();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, "Error: " + e, "IO Error",
						JOptionPane.WARNING_MESSAGE);
			}
		}
		exists = (new File("Hash Tables" + File.separator + "goodHash"))
				.exists();
		if (exists) {
			try {
				FileInputStream inFile = new FileInputStream("Hash Tables"
						+ File.separator + "goodHash");
				ObjectInputStream inObject = new ObjectInputStream(inFile);
				goodHash = (AndyMailTable) inObject.readObject();
				inObject.close();
			} catch (IOException e) {
				try {
					FileInputStream inFile = new FileInputStream("Hash Tables"
							+ File.separator + "goodHashBACKUP");
					ObjectInputStream inObject = new ObjectInputStream(inFile);
					goodHash = (AndyMailTable) inObject.readObject();
					inObject.close();
				} catch (IOException e2) {
					JOptionPane
							.showMessageDialog(
									this,
									"The knowledge base and its backup have become corrupt.",
									"Error", JOptionPane.WARNING_MESSAGE);
				} catch (ClassNotFoundException e2) {
					JOptionPane
							.showMessageDialog(
									this,
									"Files have become corrupt and the program must be reinstalled.",
									"Error", JOptionPane.WARNING_MESSAGE);
				}
			} catch (ClassNotFoundException e) {
				JOptionPane
						.showMessageDialog(
								this,
								"Files have become corrupt and the program must be reinstalled.",
								"Error", JOptionPane.WARNING_MESSAGE);
			}
		} else {
			goodHash = new AndyMailTable();
			goodHash.setCode(mainWindow.settings.returnad17x6());
			try {
				FileOutputStream fileOut = new FileOutputStream(
						"Hash Tables" + File.separator + "goodHash");
				ObjectOutputStream obOut = new ObjectOutputStream(fileOut);
				obOut.writeObject(goodHash);
				obOut.close();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, "Error: " + e, "IO Error",
						JOptionPane.WARNING_MESSAGE);
			}
		}
		// The while loop runs one pass: after every account has been handled, okToScan is set
		// false near its end.
		loadMailProg = false;
		while (okToScan) {
			File dir = new File("Email Accounts" + File.separator);
			String[] accountNumber = dir.list();
			for (int main = 0; main < accountNumber.length; main++) {
				// A new unconnected socket is made for each account, since a closed socket cannot
				// be reconnected.
				sock = new Socket();
				if (!okToScan) {
					break;
				}
				try {
					FileInputStream inFile = new FileInputStream(
							"Email Accounts" + File.separator
									+ accountNumber[main]);
					ObjectInputStream inObject = new ObjectInputStream(inFile);
					workingAccount = (AndyMailAccount) inObject.readObject();
					inObject.close();
				} catch (IOException e) {
					JOptionPane.showMessageDialog(this, "Error: " + e,
							"IO Error", JOptionPane.WARNING_MESSAGE);
					continue;
				} catch (ClassNotFoundException e) {
					JOptionPane.showMessageDialog(this, "Error: " + e, "Error",
							JOptionPane.WARNING_MESSAGE);
					continue;
				}
				// Setting main to the array length makes the for loop stop after this pass, so the
				// account file just read is replaced by the account selected in the list. When
				// there are no accounts or nothing is selected, the continue also ends the loop.
				if (justSingle) {
					main = accountNumber.length;
					if (mainWindow.accModel.isEmpty()) {
						JOptionPane.showMessageDialog(this,
								"There are no accounts to scan.",
								"No Account Error", JOptionPane.WARNING_MESSAGE);
					} else {
						final String singleScanAcc = (String) mainWindow.accountListArea
								.getSelectedValue();
						if (singleScanAcc != null) {
							try {
								FileInputStream inFile = new FileInputStream(
										"Email Accounts" + File.separator
												+ singleScanAcc);
								ObjectInputStream inObject = new ObjectInputStream(
										inFile);
								workingAccount = (AndyMailAccount) inObject
										.readObject();
								inObject.close();
							} catch (IOException e) {
								JOptionPane.showMessageDialog(this, "Error: "
										+ e, "IO Error",
										JOptionPane.WARNING_MESSAGE);
								continue;
							} catch (ClassNotFoundException e) {
								JOptionPane.showMessageDialog(this, "Error: "
										+ e, "Error", JOptionPane.WARNING_MESSAGE);
								continue;
							}

						} else {
							JOptionPane
									.showMessageDialog(this,
											"Please select an account to scan.",
											"No Account selected",
											JOptionPane.WARNING_MESSAGE);
							continue;
						}
					}
				}
				Runnable changeLabelText = new Runnable() {
					public void run() {
						statusLabel.setText("Connecting to: "
								+ workingAccount.accServer);
					}
				};
				// The label update goes through the event thread here; later status updates in
				// this method set the label directly from the worker.
				SwingUtilities.invokeLater(changeLabelText);
				try {
					String recievedString = "";
					InetAddress addr;
					addr = InetAddress.getByName(workingAccount.accServer);
					try {
						// A port that does not parse, or lies outside 0..65535, falls back to 110,
						// the standard POP3 port, after a warning.
						port = Integer.parseInt(workingAccount.accPort);
					} catch (NumberFormatException nfe) {
						JOptionPane
								.showMessageDialog(
										this,
										"The port number specified wrong. Program will try to connect on port 110.\nPlease edit your account settings.",
										"Account Error",
										JOptionPane.WARNING_MESSAGE);
						port = 110;
					}
					if (port < 0 || port > 65535) {
						JOptionPane
								.showMessageDialog(
										this,
										"The port number must be between 0 and 65525. Program will try to connect on port 110.\nPlease edit your account settings.",
										"Account Error",
										JOptionPane.WARNING_MESSAGE);
						port = 110;
					}
					SocketAddress sockaddr = new InetSocketAddress(addr, port);
					// 2 * 25000 ms gives a 50-second connect timeout; a timeout arrives as
					// SocketTimeoutException and is reported by the handler below.
					int timeoutMs = 2 * 25000;
					sock.connect(sockaddr, timeoutMs);
					sock.setKeepAlive(true);
					BufferedReader rd = new BufferedReader(
							new InputStreamReader(sock.getInputStream()));
					PrintWriter wr = new PrintWriter(sock.getOutputStream());
					recievedString = rd.readLine();
					if (recievedString.startsWith("-ERR")) {
						popErrorMessage = recievedString;
						throw new PopConnectException(
								"An error occured while connecting to POP3 server\n"
										+ popErrorMessage);
					}
					// A timestamp in the greeting means the server supports APOP
					int markerPos = recievedString.indexOf("<");
					// APOP logs in with the MD5 hex digest of the greeting text from '<' to the
					// end of the line followed by the password, so the password itself is never
					// sent. Without a '<', plain USER and PASS are used instead.
					if (markerPos != -1) {
						String apopTimeStamp = recievedString
								.substring(markerPos);
						String password = String.valueOf(workingAccount.accPass);
						String input = apopTimeStamp + password;
						String output = null;
						try {
							MessageDigest md5 = MessageDigest
									.getInstance("MD5");
							output = toHexString(md5.digest(input.getBytes()));
						} catch (NoSuchAlgorithmException e) {
						}
						wr.println("APOP " + workingAccount.accLogin + " "
								+ output);
						wr.flush();
						recievedString = rd.readLine();
						if (recievedString.startsWith("-ERR")) {
							popErrorMessage = recievedString;
							quitConnection(sock, rd, wr);
							throw new PopConnectException(
									"An error occured while trying to validate username and password:\n"
											+ popErrorMessage);
						}
					} else {
						wr.println("USER " + workingAccount.accLogin);
						wr.flush();
						recievedString = rd.readLine();
						if (recievedString.startsWith("-ERR")) {
							popErrorMessage = recievedString;
							quitConnection(sock, rd, wr);
							throw new PopConnectException(
									"An error occured while trying to validate username and password:\n"
											+ popErrorMessage);
						}
						wr.println("PASS "
								+ String.valueOf(workingAccount.accPass));
						wr.flush();
						recievedString = rd.readLine();
						if (recievedString.startsWith("-ERR")) {
							popErrorMessage = recievedString;
							quitConnection(sock, rd, wr);
							throw new PopConnectException(
									"An error occured while trying to validate username and password:\n"
											+ popErrorMessage);
						}
					}
					wr.println("STAT");
					wr.flush();
					recievedString = rd.readLine();
					// A null or malformed reply on any readLine makes the following string call
					// throw a NullPointerException, which the handler below reports as a server
					// problem.
					ammountOfMessages = getNumberOfMessages(recievedString);
					needToRedo = false;
					// Samples the total JVM heap size once per account, just before the downloads
					// begin.
					currentHeap = Runtime.getRuntime().totalMemory();
					noOfMessagesDeleted = 0;
					downloadBar.setMaximum(ammountOfMessages);
					downloadBar.setValue(0);
					mainHolder.setLayout(new GridLayout(ammountOfMessages, 1));
					// Stop can end this loop between messages; in that case the scanning and
					// deleting below never run, because they start only after the last index.
					for (int i = 0; i < ammountOfMessages && okToScan; i++) {
						downloadBar.setValue(i + 1);
						statusLabel.setText("Downloading message " + (i + 1)
								+ " of " + ammountOfMessages + " from "
								+ workingAccount.accServer);
						statusLabel.repaint();
						// POP3 numbers messages from 1, so list index i maps to message i+1 here
						// and in DELE.
						String retr = "RETR " + (i + 1);
						wr.println(retr);
						wr.flush();
						// This first line is the status reply to RETR and is discarded; the
						// message body starts on the next line.
						recievedString = rd.readLine();
						String messageSource = "";
						String ccNames = "";
						String toName = "";
						String returnPath = "";
						String fromLine = "";
						String fromName = "";
						String fromEmail = "";
						String subjectTitle = "";
						String formatedSource = "";
						boolean foundStop = false;
						do {
							recievedString = rd.readLine();
							// The lone "." that ends the POP3 reply sets the stop flag, but the
							// line still goes through the filter and is appended to the source.
							if (recievedString.equalsIgnoreCase(".")) {
								foundStop = true;
							}
							// Long lines without any punctuation are treated as
							// encoded data and left out of the message source
							boolean foundData = true;
							// A line is dropped only when it is at least 30 characters long and
							// contains none of the listed characters. For example, a 76-character
							// run of letters and digits is dropped, while a 29-character line or
							// any line containing a space is kept.
							if (recievedString.length() < 30) {
								foundData = false;
							}
							if (recievedString.length() > 28) {
								String testPunc[] = { " ", ".", ",", "?", "@",
										"'", ";", ":", "(", ")", "-", "_", "{",
										"}", "[", "]", "*", "&", "^", "%", "$",
										"\u00a3", "\"", "!" };
								for (int testData = 0; testData < testPunc.length; testData++) {
									if (recievedString
											.indexOf(testPunc[testData]) != -1) {
										foundData = false;
									}
								}
							}
							if (!foundData) {
								try {
									messageSource = messageSource
											+ recievedString;
									formatedSource = formatedSource
											+ recievedString + "\n";
									// Each header field takes only the first matching line,
									// because it is filled only while it still holds its initial
									// empty value. Sender is used only when no From line has been
									// seen yet.
									if (recievedString.startsWith("Return-Path")
											&& returnPath == "") {
										// When the brackets are missing, indexOf returns -1 and
										// substring throws. The catch below then leaves the field
										// empty, and the line is already in the source.
										returnPath = recievedString.substring(
												recievedString.indexOf("<") + 1,
												recievedString.indexOf(">"));
									}
									if (recievedString.startsWith("From:")
											&& fromLine == "") {
										// The name, address and whole line all get the same raw
										// text after "From: "; nothing here splits the name from
										// the address.
										fromLine = recievedString.substring(6);
										fromName = recievedString.substring(6);
										fromEmail = recievedString.substring(6);
									}
									if (recievedString.startsWith("Sender:")
											&& fromLine == "") {
										fromLine = recievedString.substring(8);
										fromName = recievedString.substring(8);
										fromEmail = recievedString.substring(8);
									}
									if (recievedString.startsWith("Cc:")
											&& ccNames == "") {
										ccNames = recievedString;
									}
									if (recievedString.startsWith("Subject:")
											&& subjectTitle == "") {
										subjectTitle = recievedString
												.substring(9);
									}
									// Both spellings of the Subject header are matched;
									// substring(9) removes the header name, the colon and one
									// following space.
									if (recievedString.startsWith("subject:")
											&& subjectTitle == "") {
										subjectTitle = recievedString
												.substring(9);
									}
									if (recievedString.startsWith("To:")
											&& toName == "") {
										toName = recievedString.substring(4);
									}
								} catch (StringIndexOutOfBoundsException sie) {

								}
							}
						} while (!foundStop);

						emailMessageList.add(new AndyMailMessage(this,
								workingAccount, returnPath, fromName, fromEmail,
								toName, ccNames, subjectTitle, messageSource,
								formatedSource, false, false));
						// Each message adds one entry to every parallel list, so get(i) below
						// returns the items just added for this message.
						horizHolder.add(new JPanel());
						fromFieldList.add(new JTextField(20));
						subjectFieldList.add(new JTextField(25));
						reasonFieldList.add(new JTextField(15));
						confirmBoxList.add(new JCheckBox());
						readButtonList.add(new JButton("Read"));
						gbagList.add(new GridBagLayout());
						consList.add(new GridBagConstraints());
						currentgbag = (GridBagLayout) gbagList.get(i);
						currentcons = (GridBagConstraints) consList.get(i);
						spamListPanel = (JPanel) horizHolder.get(i);
						spamListPanel.setLayout(currentgbag);
						currentEmailMessage = (AndyMailMessage) emailMessageList
								.get(i);
						currentReadButton = (JButton) readButtonList.get(i);
						currentFromField = (JTextField) fromFieldList.get(i);
						currentSubjectField = (JTextField) subjectFieldList
								.get(i);
						currentReasonField = (JTextField) reasonFieldList
								.get(i);
						currentConfirmBox = (JCheckBox) confirmBoxList.get(i);
						currentReadButton.addActionListener(this);
						// The quoted name is shown, but if the name has fewer than two characters
						// the address is shown instead.
						currentFromField.setText("'"
								+ currentEmailMessage.fromName + "'");
						if (currentEmailMessage.fromName.length() < 2) {
							currentFromField.setText("'"
									+ currentEmailMessage.fromEmail + "'");
						}
						currentSubjectField
								.setText(currentEmailMessage.subjectTitle);
						// Each row is laid out with its own gridbag: checkbox in column 0, Read
						// button in column 1, then sender, subject and reason fields in columns 2
						// to 4 with larger widths.
						currentcons.fill = GridBagConstraints.NONE;
						buildConstraints(currentcons, 0, 0, 1, 1, 10, 10);
						currentgbag.setConstraints(currentConfirmBox,
								currentcons);
						spamListPanel.add(currentConfirmBox);
						currentcons.fill = GridBagConstraints.NONE;
						buildConstraints(currentcons, 1, 0, 1, 1, 10, 10);
						currentgbag
								.setConstraints(currentReadButton, currentcons);
						spamListPanel.add(currentReadButton);
						currentcons.fill = GridBagConstraints.HORIZONTAL;
						buildConstraints(currentcons, 2, 0, 1, 1, 30, 10);
						currentgbag
								.setConstraints(currentFromField, currentcons);
						spamListPanel.add(currentFromField);
						buildConstraints(currentcons, 3, 0, 1, 1, 30, 10);
						currentgbag.setConstraints(currentSubjectField,
								currentcons);
						spamListPanel.add(currentSubjectField);
						buildConstraints(currentcons, 4, 0, 1, 1, 30, 10);
						currentgbag.setConstraints(currentReasonField,
								currentcons);
						spamListPanel.add(currentReasonField);
						mainHolder.add((JPanel) horizHolder.get(i));
						// Once the last message is downloaded, scan them all
						if (i == ammountOfMessages - 1) {
							// Every message is scored only once all of them are downloaded. The
							// whitelist check runs first when the account enables it; the reason
							// text is shown, and the checkbox is preselected whenever the message
							// was judged junk.
							for (int scan = 0; scan < ammountOfMessages; scan++) {
								AndyMailMessage thisCurrentEmailMessage = (AndyMailMessage) emailMessageList
										.get(scan);
								JTextField thisCurrentReasonField = (JTextField) reasonFieldList
										.get(scan);
								JCheckBox thisCurrentConfirmBox = (JCheckBox) confirmBoxList
										.get(scan);
								downloadBar.setValue(scan + 1);
								statusLabel
										.setText("Scanning message number "
												+ (scan + 1) + " of "
												+ ammountOfMessages + "");
								if (workingAccount.useWhite) {
									thisCurrentEmailMessage.isMessageSafe();
								}
								thisCurrentEmailMessage.isMessageSpam(goodHash,
										badHash);
								thisCurrentReasonField
										.setText(thisCurrentEmailMessage.reasonFound);
								if (thisCurrentEmailMessage.isSpam) {
									thisCurrentConfirmBox
											.setSelected(true);
								} else {
									thisCurrentConfirmBox
											.setSelected(false);
								}
							}
							this.repaint();
							// With confirmation enabled, the one-second pause lets the full
							// progress bar show before the list dialog opens. Without
							// confirmation, marked messages are deleted straight away and the mail
							// program may be launched afterward.
							if (workingAccount.showConfirm) {
								downloadBar.setValue(ammountOfMessages);
								repaint();
								try {
									Thread.sleep(1000);
								} catch (InterruptedException ie) {
								}
								AndyMailConfirmDialog listFrame = new AndyMailConfirmDialog(
										this);
								JScrollPane scroller = new JScrollPane(
										mainHolder);
								JPanel listMainPanel = new JPanel();
								scroller.getVerticalScrollBar()
										.setUnitIncrement(10);
								listMainPanel.setLayout(new BorderLayout());
								listMainPanel.add("North",
										listFrame.holdingPanel);
								listMainPanel.add("Center", scroller);
								listFrame.setContentPane(listMainPanel);
								// Only short lists are packed to fit; for 20 or more rows the
								// dialog keeps its own size and the list scrolls.
								if (ammountOfMessages < 20) {
									listFrame.pack();
								}
								// Keeps the POP3 connection alive while the
								// confirmation list is open
								NoOpThread keepAliveThread = new NoOpThread(rd, wr);
								listFrame.show();
								// After the list dialog returns, the worker waits for the
								// keep-alive thread to report it has stopped, so the DELE commands
								// and their replies on the same reader and writer are not mixed
								// with its traffic.
								keepAliveThread.keepNoOping = false;
								while (keepAliveThread.noOpRunning) {
									try {
										Thread.sleep(500);
									} catch (InterruptedException ie) {
									}
								}
								mainHolder.removeAll();
								listFrame.removeAll();
								listFrame.dispose();
								listFrame.setVisible(false);
								listFrame = null;
							} else {
								loadMailProg = true;
							}
							if (okToDelete) {
								// The checkbox state is not read here; deletion follows each
								// message's isSpam flag. DELE uses the same 1-based numbering as
								// RETR, and a -ERR reply closes the connection and ends this
								// account.
								for (int delLoop = 0; delLoop < ammountOfMessages; delLoop++) {
									downloadBar.setValue(delLoop + 1);
									AndyMailMessage thisCurrentEmailMessage = (AndyMailMessage) emailMessageList
											.get(delLoop);
									if (thisCurrentEmailMessage.isSpam) {
										noOfMessagesDeleted++;
										statusLabel
												.setText("Deleting message "
														+ (delLoop + 1)
														+ " from server");
										String dele = "DELE " + (delLoop + 1);
										wr.println(dele);
										wr.flush();
										recievedString = rd.readLine();
										if (recievedString.startsWith("-ERR")) {
											popErrorMessage = recievedString;
											quitConnection(sock, rd, wr);
											throw new PopConnectException(
													"An error occured while trying to validate username and password:\n"
															+ popErrorMessage);
										}

									}
								}
							}
						}
					}
					// The per-message lists are cleared before QUIT, so indexes start again from 0
					// for the next account.
					emailMessageList.clear();
					horizHolder.clear();
					fromFieldList.clear();
					subjectFieldList.clear();
					reasonFieldList.clear();
					confirmBoxList.clear();
					readButtonList.clear();
					gbagList.clear();
					consList.clear();
					quitConnection(sock, rd, wr);
					okToDelete = true;
					downloadBar.setValue(0);
				} catch (UnknownHostException e) {
					JOptionPane
							.showMessageDialog(
									this,
									"Please check that there is a connection to the internet",
									"Unknown Host", JOptionPane.WARNING_MESSAGE);
					loadMailProg = false;
				} catch (SocketTimeoutException e) {
					JOptionPane.showMessageDialog(this, "Error: " + e,
							"Connection Timed Out", JOptionPane.WARNING_MESSAGE);
					loadMailProg = false;
				} catch (IOException e) {
					JOptionPane.showMessageDialog(this, "Error: " + e,
							"IO Error", JOptionPane.WARNING_MESSAGE);
					loadMailProg = false;
				} catch (PopConnectException pce) {
					JOptionPane.showMessageDialog(this, "Error: " + pce,
							"POP3 Server Error", JOptionPane.WARNING_MESSAGE);
					loadMailProg = false;
				} catch (NullPointerException npe) {
					JOptionPane.showMessageDialog(this,
							"There is a problem with your server. Try again later.",
							"POP3 Server Error", JOptionPane.WARNING_MESSAGE);
					loadMailProg = false;
				}
			}
			fromFieldList.clear();
			subjectFieldList.clear();
			reasonFieldList.clear();
			confirmBoxList.clear();
			emailMessageList.clear();
			readButtonList.clear();
			// Clearing runner allows checkAccounts to start a new thread, and clearing okToScan
			// ends the while loop after this pass.
			runner = null;
			okToScan = false;
			goodHash = null;
			badHash = null;
			System.gc();
			mainWindow.scanAllButton.setEnabled(true);
			mainWindow.scanAllItem.setEnabled(true);
			setVisible(false);
			// The external mail program's path comes from favLocation.txt and is run as a single
			// command with no arguments.
			if (loadMailProg && mainWindow.settings.loadMP) {
				try {
					String emailProg = mainWindow.loadTextFile("Text Files"
							+ File.separator + "favLocation.txt");
					Runtime.getRuntime().exec(new String[]{emailProg.trim()});
				} catch (IOException e) {
					JOptionPane.showMessageDialog(this, "Error: " + e,
							"IO Error", JOptionPane.WARNING_MESSAGE);
				}
			}
		}

		// Each run adds one to the counter. On a day of the month divisible by 5 the update prompt
		// appears once the count is above 5; on any other day it appears once the count passes 10.
		// For example, a sixth run on the 10th shows the prompt, and the counter is then reset to
		// 0.
		GregorianCalendar today = new GregorianCalendar();
		mainWindow.settings.simpleCount++;

		if ((today.get(Calendar.DAY_OF_MONTH)) % 5 == 0 && mainWindow.settings.simpleCount > 5) {
			JOptionPane.showMessageDialog(mainWindow, "You are currently using " + MD4.s21
							+ "\nA browser window will now open to allow you to check"
							+ "\nfor updates. These updates will usually only take a few"
							+ "\nseconds to download and will ensure you have the latest"
							+ "\nversion available to best protect you against unsolicited mail.",
					"Program update", JOptionPane.INFORMATION_MESSAGE);
			BrowserControl
					.displayURL("http://www.mailfilter-vendor.example/updates/");
			mainWindow.settings.simpleCount = 0;
		}
		if (mainWindow.settings.simpleCount > 10) {
			JOptionPane.showMessageDialog(mainWindow, "You are currently using " + MD4.s21
							+ "\nA browser window will now open to allow you to check"
							+ "\nfor updates. These updates will usually only take a few"
							+ "\nseconds to download and will ensure you have the latest"
							+ "\nversion available to best protect you against unsolicited mail.",
					"Program update", JOptionPane.INFORMATION_MESSAGE);
			BrowserControl
					.displayURL("http://www.mailfilter-vendor.example/updates/");
			mainWindow.settings.simpleCount = 0;
		}
		// The settings are saved after this call, so the changed counter and any other updated
		// values persist to the next run.
		mainWindow.settings.m1ad17x5();
		mainWindow.mainPane.saveData();
		fromFieldList.clear();
		subjectFieldList.clear();
		reasonFieldList.clear();
		confirmBoxList.clear();
		emailMessageList.clear();
		readButtonList.clear();
		goodHash = null;
		badHash = null;
		System.gc();
	}

	/**
	 * Finds the pressed Read button by identity among the current rows and opens a source viewer
	 * for the message at that same index.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		JButton buttonToCheck;
		for (int butt = 0; butt < ammountOfMessages; butt++) {
			buttonToCheck = (JButton) readButtonList.get(butt);
			if (source == buttonToCheck) {
				new AndyMailSourceViewer(this, butt);
			}
		}
	}
}
