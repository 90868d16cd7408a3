import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.swing.JOptionPane;

/**
 * <p>
 * <code>WindowListener</code> class for main window of program<br>
 * On closing it saves the program usage data to disk and exits
 * </p>
 * 
 * 
 */
public class AndyMailWindowMonitor extends WindowAdapter { // window listener class

	// prcess window closing event

	AndyMailMainWindow parentFrame; // main outter frame

	AndyMailMainPane parentPanel; // main panel with buttons

	/**
	 * Constructor stores the main frame and panel references.
	 * 
	 * @param ams
	 * Reference to outer <code>AndyMailMainWindow</code> object
	 * 
	 * @param amp
	 * Reference to outer <code>AndyMailMainPane</code> object
	 * 
	 */
	public AndyMailWindowMonitor(AndyMailMainWindow ams, AndyMailMainPane amp) {
		parentFrame = ams; // set oute frame
		parentPanel = amp; // set outer panel

	} // end constructor

	/**
	 * <p>
	 * override method of <code>WindowingListener</code> interface
	 * </p>
	 * 
	 * <br>
	 * <p>
	 * called when window state changes. No action taken so only empty body
	 * provided.
	 * </p>
	 * 
	 * @param e
	 * Reference to the window event object
	 * 
	 */
	public void windowStateChanged(WindowEvent e) {

	}// end window state

	/**
	 * 
	 * <br>
	 * <p>
	 * overriden window closing method inherited from the parent class <br>
	 * adapter
	 * </p>
	 * 
	 * <br>
	 * <p>
	 * Saves the program usage data to disk and exits the program
	 * </p>
	 * 
	 */
	public void windowClosing(WindowEvent e) {

		try {

			// store the program usage singleton to disk
			FileOutputStream fileOut = new FileOutputStream("Data" + File.separator +
					"data"); // data for time used
			ObjectOutputStream obOut = new ObjectOutputStream(fileOut); // stream
			obOut.writeObject(parentFrame.settings); // write data

		}catch (IOException ioe) {
			JOptionPane.showMessageDialog(null, "Error: " + ioe, "IO Error",
					JOptionPane.WARNING_MESSAGE); // something wrong
		} // end try/catch
		System.exit(0); // exit

	} // end window closing

}
