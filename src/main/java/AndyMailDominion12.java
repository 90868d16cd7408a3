/*
 * Builds and shows a modal dialog with texts from AndyMailDominion2, a value read from the
 * settings object, a name field and a numeric code field. The constructor lays everything out and
 * calls setVisible(true) last, so because the dialog is modal the constructor does not return
 * until the window is hidden. The register button parses the code, hands it with the name to
 * settings.m2ad17, then reads settings.returnad17x7 to choose between the success and invalid-code
 * messages. The other button opens a web page through BrowserControl.
 */
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AndyMailDominion12 extends JDialog implements ActionListener
{
  AndyMailMainPane parentPanel;
  JButton visitButton = new JButton (AndyMailDominion2.purchaseButtonText);
  JButton registerButton = new JButton (AndyMailDominion2.registerButtonText);
  JLabel blankLabel = new JLabel ("");
  JLabel titleLabel = new JLabel (AndyMailDominion2.paymentPageText);
  JLabel titleLabel1 = new JLabel (AndyMailDominion2.productIdText);
  JLabel titleLabel2;
  JLabel titleLabel3 = new JLabel (AndyMailDominion2.visitSiteText);
  JLabel titleLabel4 = new JLabel (AndyMailDominion2.registrationEmailText);
  JLabel titleLabel5 = new JLabel (AndyMailDominion2.enterDetailsText);
  JLabel titleLabel6 = new JLabel ();
  JTextField codeField = new JTextField (30);
  JTextField nameField = new JTextField (30);
  JLabel regLabel = new JLabel (AndyMailDominion2.regNoText);
  JLabel nameLabel = new JLabel (AndyMailDominion2.nameText);

  public AndyMailDominion12( AndyMailMainPane amp )
    {
      super(amp.mailDominion, AndyMailDominion2.dialogTitle, true);
      parentPanel = amp;
      
      // getLocationOnScreen needs the parent panel to be showing; a panel at (100, 200) places
      // this dialog at (260, 250). The size set here is replaced by pack() at the end.
      Point xyPoint = parentPanel.getLocationOnScreen();
      this.setSize (350, 200);
      int posx = xyPoint.x + 160;
      int posy = xyPoint.y + 50;
      this.setLocation(posx, posy);
      setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
      setResizable (false);
      Font font1 = new Font("Monospaced", Font.BOLD, 20);
      // Both text fields report mouse events to the parent panel, which must implement
      // MouseListener for these calls to compile.
      codeField.addMouseListener (parentPanel);
      nameField.addMouseListener (parentPanel);
      // Shown in 20-point bold monospaced type; setOpaque(true) lets the label paint its own
      // background.
      titleLabel2 = new JLabel ("AM" + parentPanel.mailDominion.settings.returnad17x6());
      titleLabel2.setFont (font1);
      titleLabel2.setOpaque (true);
      // Shows the number returned by returnad17x5 followed by the fixed text " of 40 times".
      titleLabel6.setText (AndyMailDominion2.usedProductText + parentPanel.mailDominion.settings.returnad17x5() + " of 40 times");
      
      visitButton.setToolTipText(AndyMailDominion2.visitTooltip);
      registerButton.setToolTipText(AndyMailDominion2.registerTooltip);
      visitButton.addActionListener(this);
      registerButton.addActionListener(this);
      JPanel pane = new JPanel();
      GridBagLayout gbag = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      pane.setLayout (gbag);
      setModal(true);

      addWindowListener (new WindowAdapter()
	      {
	        public void windowClosing (WindowEvent we)
	        {
	          setVisible(false);
	        }
	      });

   // fill is set once to NONE, and buildConstraints never touches fill, anchor or insets, so every
   // component below keeps these values; all weights are 0.
   constraints.fill = GridBagConstraints.NONE;
   buildConstraints (constraints, 0, 0, 2, 1, 0, 0);
   gbag.setConstraints (titleLabel, constraints);
   pane.add(titleLabel);
   
   buildConstraints (constraints, 0, 1, 2, 1, 0, 0);
   gbag.setConstraints (titleLabel1, constraints);
   pane.add(titleLabel1);
   
   buildConstraints (constraints, 0, 2, 2, 1, 0, 0);
   gbag.setConstraints (blankLabel, constraints);
   pane.add(blankLabel);
   
   buildConstraints (constraints, 0, 3, 2, 1, 0, 0);
   gbag.setConstraints (titleLabel2, constraints);
   pane.add(titleLabel2);
   
   buildConstraints (constraints, 0, 4, 2, 1, 0, 0);
   gbag.setConstraints (titleLabel3, constraints);
   pane.add(titleLabel3);
   
   buildConstraints (constraints, 2, 4, 1, 1, 0, 0);
   gbag.setConstraints (visitButton, constraints);
   pane.add(visitButton);
   
   buildConstraints (constraints, 0, 5, 2, 1, 0, 0);
   gbag.setConstraints (titleLabel4, constraints);
   pane.add(titleLabel4);
   
   buildConstraints (constraints, 0, 6, 2, 1, 0, 0);
   gbag.setConstraints (titleLabel5, constraints);
   pane.add(titleLabel5);
   
   buildConstraints (constraints, 0, 7, 1, 1, 0, 0);
   gbag.setConstraints (nameLabel, constraints);
   pane.add(nameLabel);
   
   buildConstraints (constraints, 1, 7, 1, 1, 0, 0);
   gbag.setConstraints (nameField, constraints);
   pane.add(nameField);
   
   buildConstraints (constraints, 0, 8, 1, 1, 0, 0);
   gbag.setConstraints (regLabel, constraints);
   pane.add(regLabel);
   
   buildConstraints (constraints, 1, 8, 1, 1, 0, 0);
   gbag.setConstraints (codeField, constraints);
   pane.add(codeField);
   
   buildConstraints (constraints, 2, 8, 1, 1, 0, 0);
   gbag.setConstraints (registerButton, constraints);
   pane.add(registerButton);
   
   buildConstraints (constraints, 0, 9, 2, 1, 0, 0);
   gbag.setConstraints (titleLabel6, constraints);
   pane.add(titleLabel6);
   
   setContentPane (pane);
   pack();
   setVisible(true);

    }

  public void actionPerformed( ActionEvent e )
  {
    Object source = e.getSource();
    if (source == registerButton)
    {
    	  int toSend = 0;
    	  String nameSend = "";
    	  
          try
          {
        	  // Integer.parseInt throws NumberFormatException on empty text, letters, surrounding
        	  // spaces or values beyond the int range; that skips m2ad17 and shows the
        	  // invalid-code warning. A leading '-' or '+' is accepted.
        	  toSend = Integer.parseInt (codeField.getText());
        	  nameSend = nameSend + nameField.getText();
        	  
        	  parentPanel.mailDominion.settings.m2ad17 (toSend, nameSend);
        	  // The outcome comes only from this flag, read back after the call, not from anything
        	  // m2ad17 returns.
        	  boolean test = parentPanel.mailDominion.settings.returnad17x7();
        	  
        	  if (test)
        	  {
	        	  JOptionPane.showMessageDialog(this, 
		                  AndyMailDominion2.registeredMessage,
		                  AndyMailDominion2.registeredTitle, 
		                  JOptionPane.INFORMATION_MESSAGE);
        	  }
        	  else
        	  {
	        	  JOptionPane.showMessageDialog(this, 
	                      AndyMailDominion2.invalidCodeMessage,
	                      AndyMailDominion2.invalidCodeTitle, 
	                      JOptionPane.WARNING_MESSAGE);
        	  }
          }
          catch (NumberFormatException nfe)
          {
	        	  JOptionPane.showMessageDialog(this, 
	                      AndyMailDominion2.invalidCodeMessage,
	                      AndyMailDominion2.invalidCodeTitle, 
	                      JOptionPane.WARNING_MESSAGE);
          }
      
    } // end of if
    
    if (source == visitButton)
    {
        BrowserControl.displayURL("http://www.regsoft.net/purchase.php3?productid=66941");
    }
  } 
  
  /**
   * Sets only grid position, span and weights on the shared constraints object; the integer
   * weights widen to double.
   */
  public void buildConstraints (GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy)
  { 
        gbc.gridx = gx; gbc.gridy = gy; gbc.gridwidth = gw; gbc.gridheight = gh; gbc.weightx = wx; gbc.weighty = wy; 
  } 

   
}
