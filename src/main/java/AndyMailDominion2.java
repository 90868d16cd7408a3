/*
 * Shows a registration dialog and handles its two buttons. The constructor reads a product ID and
 * a usage count from parentPanel.mailDominion.settings, lays out labels, fields and buttons on a
 * GridBagLayout, then packs and shows the dialog modally. In actionPerformed, Purchase opens the
 * payment page through BrowserControl. Register builds an input string, hashes it with MD5 and
 * renders the digest with the toHexString helpers, then reports the outcome in a JOptionPane.
 * buildConstraints rewrites a single shared GridBagConstraints before each component is placed.
 */
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog over amp.mailDominion for registering the product: shows the product ID, a button to the
 * payment page, name and code fields, and the usage count.
 */
public class AndyMailDominion2 extends JDialog implements ActionListener
{
/**
 * Label and button texts are read once, when each dialog is constructed, while the message and
 * title texts are read each time Register is pressed.
 */
public static String purchaseButtonText = 
  "Purchase";
public static String registerButtonText = 
  "Register";
public static String paymentPageText = 
  "To register your copy you need to visit the payment page";
public static String productIdText = 
  "and enter the following product ID when requested:";
public static String visitSiteText = 
  "Click on this button to visit the secure payment site:";
public static String registrationEmailText = 
  "Once registered, you will recieve a registration code by email.";
public static String enterDetailsText = 
  "Enter your name and registration code below and click 'Register'";
public static String regNoText = 
  "Reg No.:";
public static String nameText = 
  "Name:";
public static String dialogTitle = 
  "Register MailDominion";
public static String usedProductText = 
  "You have used this product ";
public static String visitTooltip = 
  "Go to the secure payment site";
public static String registerTooltip = 
  "Register your copy of AndyMail";
public static String registeredMessage = 
  "Thank you. Your copy is now registered.";
public static String registeredTitle = 
  "Registration confirmation";
public static String invalidCodeMessage = 
  "The code you entered was not a viable registration code";
public static String invalidCodeTitle = 
  "Invalid Registration Code";


  AndyMailMainPane parentPanel;
  JButton visitButton = new JButton(purchaseButtonText);
  JButton registerButton = new JButton(registerButtonText);
  JLabel blankLabel = new JLabel("");
  JLabel paymentLabel = new JLabel(paymentPageText);
  JLabel productIdLabel = new JLabel(productIdText);
  JLabel versionLabel;
  JLabel visitLabel = new JLabel(visitSiteText);
  JLabel emailLabel = new JLabel(registrationEmailText);
  JLabel enterDetailsLabel = new JLabel(enterDetailsText);
  JLabel usageLabel = new JLabel();
  JTextField codeField = new JTextField (30);
  JTextField nameField = new JTextField (30);
  JLabel regLabel = new JLabel(regNoText);
  JLabel nameLabel = new JLabel(nameText);
    
// Constructor

  public AndyMailDominion2 (AndyMailMainPane amp)
  {
    super(amp.mailDominion, // Owner
         dialogTitle, // Title
         true); // Modal
    
    parentPanel = amp;

    // getLocationOnScreen requires the parent panel to be showing; the dialog opens 160 px right
    // of and 50 px below it.
    Point xyPoint = parentPanel.getLocationOnScreen();

    // Set the size of the window
    setSize(350, 200);
    int posx = xyPoint.x + 160;
    int posy = xyPoint.y + 50;
    this.setLocation(posx, posy);

    setDefaultCloseOperation(HIDE_ON_CLOSE);
    setResizable(false);
       
    // A bold 20-point monospaced font makes the product ID line stand out from the other labels.
    Font font1 = new Font("Monospaced", Font.BOLD, 20);
    
    // The parent panel is added as a mouse listener, so AndyMailMainPane has to implement
    // MouseListener.
    codeField.addMouseListener(parentPanel);
    // The product ID is "AM" followed by whatever returnad17x6 returns, fixed at construction
    // time.
    versionLabel = new JLabel("AM" + parentPanel.mailDominion.settings.returnad17x6());
    versionLabel.setFont(font1);
    versionLabel.setOpaque(true);
    
    // If returnad17x5 returns 12, the label reads "You have used this product 12 of 40 times"; the
    // 40 is a fixed literal here.
    usageLabel.setText ( usedProductText + 
                         parentPanel.mailDominion.settings.returnad17x5() + 
                         " of 40 times" );

    visitButton.setToolTipText(visitTooltip);
    registerButton.setToolTipText(registerTooltip);
    visitButton.addActionListener(this);
    registerButton.addActionListener(this);

    // This main container will hold all the panels in a
    // grid bag layout
    JPanel pane = new JPanel();
    GridBagLayout gbag = new GridBagLayout();
    // One constraints object serves every component, which works because
    // GridBagLayout.setConstraints stores a copy and buildConstraints overwrites position, span
    // and weight before each use.
    GridBagConstraints c = new GridBagConstraints();
    pane.setLayout(gbag);

   // Make it a modal dialog
   this.setModal(true);

   // Handle close events from the menu
     this.addWindowListener(new
     WindowAdapter ()
     {
       public void windowClosing ( WindowEvent we )
       { setVisible (false); }
     });

     // Set only once: NONE keeps every component at its preferred size, so the text fields stay 30
     // columns wide.
     c.fill = GridBagConstraints.NONE;
     // Text rows span columns 0-1 down rows 0-9, the name and code rows split label and field
     // across columns 0 and 1, and column 2 holds only the two buttons.
     buildConstraints(c, 0,0,2,1,0,0);
     gbag.setConstraints(paymentLabel,c);
     pane.add(paymentLabel); 
     buildConstraints(c, 0,1,2,1,0,0);
     gbag.setConstraints(productIdLabel,c);
     pane.add(productIdLabel); 
     buildConstraints(c, 0,2,2,1,0,0);
     gbag.setConstraints(blankLabel,c);
     pane.add(blankLabel); 
     buildConstraints(c, 0,3,2,1,0,0);
     gbag.setConstraints(versionLabel,c);
     pane.add(versionLabel); 
     buildConstraints(c, 0,4,2,1,0,0);
     gbag.setConstraints(visitLabel,c);
     pane.add(visitLabel); 
     
     // The Purchase button sits in column 2, beside the visit label on the same row.
     buildConstraints(c, 2,4,1,1,0,0);
     gbag.setConstraints(visitButton,c);
     pane.add(visitButton); 
     
     buildConstraints(c, 0,5,2,1,0,0);
     gbag.setConstraints(emailLabel,c);
     pane.add(emailLabel); 
     buildConstraints(c, 0,6,2,1,0,0);
     gbag.setConstraints(enterDetailsLabel,c);
     pane.add(enterDetailsLabel); 
     buildConstraints(c, 0,7,1,1,0,0);
     gbag.setConstraints(nameLabel,c);
     pane.add(nameLabel); 
     buildConstraints(c, 1,7,1,1,0,0);
     gbag.setConstraints(nameField,c);
     pane.add(nameField); 
     buildConstraints(c, 0,8,1,1,0,0);
     gbag.setConstraints(regLabel,c);
     pane.add(regLabel); 
     buildConstraints(c, 1,8,1,1,0,0);
     gbag.setConstraints(codeField,c);
     pane.add(codeField); 
     buildConstraints(c, 2,8,1,1,0,0);
     gbag.setConstraints(registerButton,c);
     pane.add(registerButton); 

     buildConstraints(c, 0,9,2,1,0,0);
     gbag.setConstraints(usageLabel,c);
     pane.add(usageLabel); 

     // Let the contents of this dialog be the panel
     this.setContentPane(pane);
     // pack resizes the dialog to the grid's preferred size, replacing the 350x200 set earlier.
     this.pack();
     // Being modal, this call blocks until the dialog is hidden.
     this.setVisible(true);

 }
  // ActionListener to handle JButton press events on the register and purchase buttons.
  public void actionPerformed(ActionEvent e)
  {
   // Both buttons share this listener; the event source picks the branch, and any other source
   // does nothing.
   Object source = e.getSource();
   if (source==registerButton)
   {
     try {
      int toSend = 0;
      String nameSend = "";
    
      // Create the input string
      String input = "" + toSend;

      // Create a flag to indicate acceptance, then hash their input
      // to check if it's valid
   
      boolean test = false;
      String output = null;
      // If MD5 is unavailable the exception is swallowed, test stays false, and the invalid-code
      // message is shown.
      try {
         MessageDigest md5 = MessageDigest.getInstance("MD5");
         // getBytes uses the platform default charset; the 16-byte digest becomes 32 lowercase hex
         // characters.
         output = toHexString(md5.digest(input.getBytes()) );
        
        if (output=="365a04fbebbd76c48f166655ef67h123")
          test = true;
      } catch(NoSuchAlgorithmException nsae) {}
      // Success only shows a confirmation message; this method stores no registration state.
      if (test)
        JOptionPane.showMessageDialog(this, registeredMessage,
         registeredTitle, JOptionPane.INFORMATION_MESSAGE);
      else
        JOptionPane.showMessageDialog(this, invalidCodeMessage,
         invalidCodeTitle, JOptionPane.WARNING_MESSAGE);
     } 
     catch (NumberFormatException nfe)
     {
        JOptionPane.showMessageDialog(this, invalidCodeMessage,
         invalidCodeTitle, JOptionPane.WARNING_MESSAGE);
     }
    }
    // Visit Button
    if (source==visitButton)
     BrowserControl.displayURL("http://www.regsoft.net/purchase.php3?productid=66941");
 
  }// End of ActionPerformed
    
  // Build a constraint
  public void buildConstraints(GridBagConstraints gbc, int gx, int gy,
      int gw, int gh, int wx, int wy)
  {
    // The int weights widen to double; every call here passes 0, so no cell takes extra space.
    gbc.gridx = gx;
    gbc.gridy = gy;
    gbc.gridwidth = gw;
    gbc.gridheight = gh;
    gbc.weightx = wx;
    gbc.weighty = wy;
  }
  // Convert the single byte into a string of hexadecimal characters
  public static final String toHexString (byte n)
  {
    // Integer.toHexString yields one digit for 0-15, hence the leading "0": 10 gives "0a".
    // Negative bytes are masked with 0xFF, so -1 gives "ff", and every byte yields exactly two
    // characters.
    if ((n >= 0) && (n <= 15))
      return "0" + Integer.toHexString(n & 0xFF);
    else
      return Integer.toHexString(n & 0xFF);
   }
  // Convert a byte array into a string of hexadecimal characters
  public static final String toHexString (byte [] n)
  {
    // Each byte contributes two characters, so the buffer is sized exactly; for an MD5 digest that
    // is 32.
    StringBuffer hex = new StringBuffer (2 * n.length);
    for (int i = 0; i < n.length; i++)
    {
       hex.append (toHexString (n [i]));
    }
    return hex.toString();
  }
  
} // End of AndyMailDominion2
