import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.text.DefaultEditorKit;

public class AndyMailSourceViewer extends JDialog implements ActionListener {

	// --------------------------------------------------------------
	// --------------------class level variable declaration
	// --------------------------------------------------------------

	AndyMailScanner parentFrame;

	JPanel messagePanel = new JPanel(); // message panel

	JTextArea messageArea = new JTextArea(25, 50); // message text area

	JScrollPane messageScroll; // message scroll pane for text area

	int messageToShow = 0; // message to show

	Thread runner;

	JPopupMenu popupMenu = new JPopupMenu(); // clipboard

	JMenuItem cutItem = new JMenuItem(new DefaultEditorKit.CutAction()); // cut

	JMenuItem copyItem = new JMenuItem(new DefaultEditorKit.CopyAction());

	JMenuItem pasteItem = new JMenuItem(new DefaultEditorKit.PasteAction());

	/**
	 * <p>
	 * Constructor initializes dialog box.<br>
	 * Sets variables and mouse listener.
	 * </p>
	 * 
	 * @param ams
	 *           reference to parent frame
	 * @param messg
	 *           message number in list.
	 */
	public AndyMailSourceViewer(AndyMailScanner ams, int messg) {

		super(ams, "Message Source", true); // superclass constructor
		messageToShow = messg; // message number to show

		parentFrame = ams; // store parent frame reference

		Point xyPoint = parentFrame.getLocationOnScreen();
		int posx = xyPoint.x; // horizontal distance
		int posy = xyPoint.y; // vertical distance
		setLocation(posx, posy); // set location

		messagePanel.setLayout(new GridLayout(1, 1));

		// -----------------------add popup clipboard

		// accessories

		pasteItem.setText("Paste"); // paste

		cutItem.setText("Cut"); // cut

		copyItem.setText("Copy"); // copy

		popupMenu.add(cutItem); // add Cut

		popupMenu.add(copyItem); // add Copy
		popupMenu.add(pasteItem); // add Paste

		// add mouse listener for popup clipboard

		messageArea.addMouseListener(parentFrame.mainWindow.mainPane);

		runner = null;
		setResizable(true);
		setSize(400, 300);
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		messageArea.setLineWrap(false);
		messageArea.setWrapStyleWord(false);

		AndyMailMessage currentMessage = (AndyMailMessage) parentFrame.emailMessageList
				.get(messg);
		messageArea.setAutoscrolls(false);
		messageArea.setEditable(false);
		messageScroll = new JScrollPane(messageArea,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		messageScroll.getVerticalScrollBar().setUnitIncrement(10); // 10 pixel
																						// steps
		messageArea.setText(currentMessage.mainBodyLines);
		
		messageArea.setCaretPosition(0);
		messagePanel.add(messageScroll);
		getContentPane().add(messagePanel);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				setVisible(false);
			}
		});

		setContentPane(messagePanel); // set the content pane

		pack();
		show();

	} // end constructor

	/**
	 * <p>
	 * <code>ActionListener</code> interface method
	 * </p>
	 * <br>
	 * 
	 * <p>
	 * Does nothing.
	 * </p>
	 */
	public void actionPerformed(ActionEvent e) {

	} // end action performed


} // end class message source viewer
