import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * <p>
 * The main <code>JPanel</code> of the GUI<br>
 * Contains initialization and graphics drawing methods overidden form <br>
 * <code>jPanel</code>
 * </p>
 * <br>
 * <p>
 * Draws and colors shapes to the contentPane surface
 * </p>
 * 
 */
public class AndyMailWindowGraphics extends JPanel { // class for window graphics

	// --------------------------------------------------------------
	// --------------------class level variable declaration
	// --------------------------------------------------------------

	AndyMailMainWindow parentFrame;

	/**
	 * <p>
	 * Constructor gets the <code>AndyMailMainWindow</code> object as a parameter
	 * <br>
	 * that is the parent frame This reference is used to retreive registratin
	 * data singleton for checking on status of program usage
	 * </p>
	 * 
	 * @param ams
	 * reference to the main window
	 * 
	 */
	public AndyMailWindowGraphics(AndyMailMainWindow ams) { // constructor

		parentFrame = ams; // stre parent reference

	} // end constructor

	/**
	 * <p>
	 * <code>JComponent</code> interface overriden method<br>
	 * Draws graphical elements on the main window
	 * </p>
	 * 
	 * @param g
	 * Graphics reference that represents the drawing surface
	 * 
	 */
	public void paintComponent(Graphics g) { // beginning of paint component

		Graphics2D g2D = (Graphics2D) g; // create drawing surface

		// paint main background step 1
		GradientPaint gp = new GradientPaint(0, 0, new Color(165, 101, 000), 400,
				190, new Color(255, 221, 60), true);
		g2D.setPaint(gp);
		g2D.fillRect(0, 0, 400, 190);

		// paint secondatu backgroud for bottom text of step 2
		g2D.setColor(Color.white);
		g2D.fillRect(0, 190, 400, 170);

		// paint red background for the DOMINION letters step 3 within envelope icon
		gp = new GradientPaint(0, 0, new Color(175, 39, 00), 400, 190, new Color(
				255, 139, 80), true);
		g2D.setPaint(gp);
		g2D.fillRect(40, 20, 120, 150);

		// paint the web address background step 4
		gp = new GradientPaint(0, 0, new Color(16, 73, 129), 400, 190, new Color(
				96, 143, 209), true);
		g2D.setPaint(gp);
		g2D.fillRect(190, 100, 190, 50);
		gp = new GradientPaint(0, 0, new Color(146, 168, 189), 400, 190,
				new Color(186, 208, 229), true);
		g2D.setPaint(gp);
		g2D.setFont(new Font("Monospaced", Font.BOLD, 20));
		g2D.drawString("mailsoft.example", 194, 130);
		g2D.setFont(new Font("Monospaced", Font.BOLD, 22));
		g2D.drawString("M A I L", 60, 94);
		g2D.drawString("D", 112, 40);
		g2D.drawString("O", 112, 58);
		g2D.drawString("M", 112, 76);
		g2D.drawString("N", 112, 112);
		g2D.drawString("I", 112, 130);
		g2D.drawString("O", 112, 148);
		g2D.drawString("N", 112, 166);

		// paint text of copyright registration

		if (parentFrame.settings.returnad17x7()) {

			g2D.setColor(Color.black);
			g2D.setFont(new Font("Monospaced", Font.PLAIN, 12));
			g2D.drawString("This copy is registered to: " +
					parentFrame.settings.returnad17x1(), 10, 210);

		}else {

			// used mode copy

			g2D.setColor(Color.red);
			g2D.setFont(new Font("Monospaced", Font.PLAIN, 12));
			g2D.drawString("This copy of Mail Dominion has been used " +
					parentFrame.settings.returnad17x5() + " times", 10, 210);

		}// end outer if/else

		g2D.setColor(Color.black);
		g2D.setFont(new Font("Monospaced", Font.PLAIN, 12));
		g2D.drawString("Copyright \251 2004 Sample Author. All rights reserved.",
				10, 230);
		g2D.drawString("Use is subject to license terms.", 10, 245);

	} // end paintComponent

} // end class AndyMailWindowGraphics
