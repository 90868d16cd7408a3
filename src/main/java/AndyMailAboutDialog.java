/*
 * Builds and immediately shows a modal, non-resizable dialog owned by the main pane's mailDominion
 * frame, with an AndyMailWindowGraphics panel in the centre and a label plus OK button along the
 * bottom. The constructor places it relative to the parent panel's position on screen. Both the
 * window close box and the OK button only hide the dialog, so the instance survives being
 * dismissed.
 */
import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AndyMailAboutDialog extends JDialog implements ActionListener
{
  AndyMailWindowGraphics mainPane;
  AndyMailMainPane parentPanel;

  JButton okButton = new JButton(""+MD4.s20);
  JPanel holdingPane = new JPanel();
  JPanel buttonPane = new JPanel();
  JLabel aboutLabel = new JLabel(""+MD4.s21);

  public AndyMailAboutDialog (AndyMailMainPane amp)
  {
    super(amp.mailDominion, // Owner
       ""+MD4.s22, // Title
       true); // Modal
    
    parentPanel = amp;

    // getLocationOnScreen needs the parent panel to be showing on screen, so this dialog can only
    // be built once the main pane is displayed.
    Point xyPoint = parentPanel.getLocationOnScreen();

    // Set the size of the window
    setSize(400, 390);
    // The dialog's top-left corner sits 160 px right of and 50 px below the parent's; a parent at
    // (100,100) puts it at (260,150).
    int posx = xyPoint.x + 160;
    int posy = xyPoint.y + 50;
    this.setLocation(posx, posy);

    setDefaultCloseOperation(HIDE_ON_CLOSE);
    setResizable(false);

    // Handle close events from the menu
    this.addWindowListener(new
    WindowAdapter ()
    {
      public void windowClosing ( WindowEvent we )
      { 
        setVisible (false);
      }
    });

    okButton.addActionListener(this);
    buttonPane.add(aboutLabel);
    buttonPane.add(okButton);

    holdingPane.setLayout(new BorderLayout());
    mainPane = new AndyMailWindowGraphics(amp.mailDominion);
    holdingPane.add("Center", mainPane);
    holdingPane.add("South", buttonPane);
    this.setContentPane(holdingPane);
    // Because the dialog is modal, this call blocks until it is hidden, so the constructor returns
    // only after the user dismisses it.
    this.setVisible(true);
 }
  // ActionListener to handle JButton press events on the OK button.
  public void actionPerformed(ActionEvent e)
  {
   Object source = e.getSource();
   if (source==okButton)
    this.setVisible(false);
  }
} // End of AndyMailAboutDialog
