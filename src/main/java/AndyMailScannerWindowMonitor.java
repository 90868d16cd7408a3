import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * <p>
 * WindowListener class for the scanner window
 * </p>
 * 
 * <br>
 * <p>
 * consisits of a single <code>windowClosing()</code> overidden method.
 * </p>
 * 
 * <br>
 * <p>
 * event handler for when the user closes the scanner server window 
 * </p>
 * 
 * <br>
 * <p>
 * stops the scan, re-enables the send mail button and makes the scanner window invisible
 * </p>
 * 
 */
public class AndyMailScannerWindowMonitor extends WindowAdapter {
	
	// class level variables

	AndyMailScanner parentFrame;	// the scanner frame

	/**
	 * <p>
	 * Constructor gets the scanner frame object as a parameter so that this
	 * class can refer to it
	 * </p>
	 * 	 
	 * @param ams
	 * scanner frame object
	 */
	public AndyMailScannerWindowMonitor(AndyMailScanner ams) { // constructor
		parentFrame = ams;	//refer to the scanner frame
	} // end constructor


	/**
	 * <p>
	 * overriden windowClosing method called by the window manager to close the
	 * scanner window.
	 * </p>
	 * 
	 */
	public void windowClosing(WindowEvent e) { // window closing
		parentFrame.okToScan = false;	// inform the thread
		parentFrame.mainWindow.scanAllButton.setEnabled(true); // enable the send button
		parentFrame.removeWindowListener(parentFrame.amswm); // remove the listener
		parentFrame.setVisible(false);	// hide it
	} // end window closing

} // end monitor class
