/*
 * Presents a modal confirmation dialog for the messages the parent scanner has listed, whose
 * checkboxes in parentFrame.confirmBoxList line up by index with parentFrame.emailMessageList.
 * Process copies each checkbox into its message's isSpam flag. Process/Learn does the same on a
 * background thread, then feeds every message body into the parent's badHash or goodHash token
 * counts and writes both tables under the "Hash Tables" folder. Cancel and closing the window
 * clear parentFrame.okToDelete, while both processing paths set it and loadMailProg for the caller
 * to read once the dialog is hidden. Change reopens the options dialog and re-checks
 * probability-based boxes.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public final class AndyMailConfirmDialog extends JDialog implements ActionListener, Runnable
{
    AndyMailScanner parentFrame;
    Thread         runner;
    
    /**
     * Counts of checked and unchecked messages, tallied only by run; the larger is divided by the
     * smaller to weight the side with fewer messages.
     */
    int ammountOfSpam = 0;
    int ammountOfGood = 0;
    /**
     * Number of times each spam (loopExtraBad) or good (loopExtraGood) message is fed into its
     * table; both stay 1 unless one side outnumbers the other.
     */
    int loopExtraBad = 1;
    int loopExtraGood = 1;
    /**
     * Gate shared by the four buttons: Process, Process/Learn and Cancel clear it, so after the
     * first of them this dialog instance ignores every button, including Change.
     */
    boolean allowButtons;
    
    JPanel          listButtonPanel     = new JPanel();
    
    /**
     * Intermediate forms of the current message body, overwritten on each iteration of run's
     * learning loop.
     */
    String noHTML = "", noShit = "";
    
    JLabel progLabel = new JLabel ( "Progress:" );
    JLabel percentLabel = new JLabel ( "" );
    JLabel anotherLabel = new JLabel ( "will be marked as spam." );
    JPanel holdingPanel = new JPanel();
	JButton         listDelButton           = new JButton ("Process");
	JButton         hashGenButton           = new JButton ("Process/Learn");
	JButton         listCancelButton        = new JButton ("Cancel");
	JButton			changeButton			= new JButton ("Change");
	JTextField blankLabel1 = new JTextField(1);
	JTextField blankLabel2 = new JTextField(6);
	JTextField fromLabel = new JTextField(30); 
	JTextField subjectLabel = new JTextField(30); 
	JTextField detailsLabel = new JTextField(30);
	/**
	 * Starts with a maximum of 2; run resets the maximum to the message count before stepping it.
	 */
	JProgressBar hashBar = new JProgressBar (0,2);
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();

	public AndyMailConfirmDialog ( AndyMailScanner ams ) 
	  {
          // Passing true makes the dialog modal, so the caller that shows it blocks until one of
          // the handlers hides it.
          super(ams.mainWindow, "Confirm Deletions", true );
          
	      allowButtons = true;
          parentFrame = ams;
	      
          this.setLocation(0,0);
	      setResizable(true);
	      
          this.setSize(800, 600);
	      setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);

          listDelButton.setActionCommand("DELETE");
          hashGenButton.setActionCommand("DELETE/HASH");
          changeButton.addActionListener(this);
          
          holdingPanel.setLayout(new GridLayout(1,1));
          
          // The threshold is cast to int for display only, so a setting of 90.5 reads as 90%.
          if (parentFrame.workingAccount.useBayes)
          {
			percentLabel.setText ("    Messages which score a probability of over " + 
						(int)(parentFrame.mainWindow.settings.probPercent) + "%");
          }
          else
          {
			percentLabel.setText ("");
          }
          
          listButtonPanel.setLayout(gridbag);
          hashGenButton.addActionListener (this);
          listDelButton.addActionListener (this);
          listCancelButton.addActionListener (this);

          constraints.fill = GridBagConstraints.NONE;

          parentFrame.mainWindow.buildConstraints(constraints, 0, 0, 1, 1, 15, 50);
          gridbag.setConstraints (progLabel, constraints);
          listButtonPanel.add( progLabel );

          constraints.fill = GridBagConstraints.HORIZONTAL;

          parentFrame.mainWindow.buildConstraints(constraints, 1, 0, 1, 1, 15, 50);
          gridbag.setConstraints (hashBar, constraints);
          listButtonPanel.add( hashBar );
          
          constraints.fill = GridBagConstraints.NONE;

          parentFrame.mainWindow.buildConstraints(constraints, 2, 0, 1, 1, 15, 50);
          gridbag.setConstraints (hashGenButton, constraints);
          listButtonPanel.add( hashGenButton );

          parentFrame.mainWindow.buildConstraints(constraints, 3, 0, 1, 1, 15, 50);
          gridbag.setConstraints (listDelButton, constraints);
          listButtonPanel.add( listDelButton );
          
          parentFrame.mainWindow.buildConstraints(constraints, 4, 0, 1, 1, 15, 50);
          gridbag.setConstraints (listCancelButton, constraints);
          listButtonPanel.add( listCancelButton );
          
          constraints.fill = GridBagConstraints.NONE;
          constraints.anchor = GridBagConstraints.EAST;

          parentFrame.mainWindow.buildConstraints(constraints, 0, 1, 2, 1, 0, 50);
          gridbag.setConstraints (percentLabel, constraints);
          listButtonPanel.add( percentLabel );
          
          constraints.insets = new Insets(0,0,0,0);
          
          // Only accounts with useBayes get the Change button and its trailing label, so otherwise
          // the threshold cannot be changed from this dialog.
          if (parentFrame.workingAccount.useBayes)
		  {
              constraints.anchor = GridBagConstraints.CENTER;
              constraints.fill = GridBagConstraints.NONE;

            parentFrame.mainWindow.buildConstraints(constraints, 2, 1, 1, 1, 0, 0);
             gridbag.setConstraints (changeButton, constraints);
              listButtonPanel.add( changeButton );
              
              constraints.anchor = GridBagConstraints.WEST;

              parentFrame.mainWindow.buildConstraints(constraints, 3, 1, 2, 1, 0, 0);
              gridbag.setConstraints (anotherLabel, constraints);
              listButtonPanel.add( anotherLabel );
          }
          
	      holdingPanel.add(listButtonPanel);
	      hashGenButton.setToolTipText ("Learn and delete all selected messages.");
	      listDelButton.setToolTipText ("Delete all selected messages");
	      listCancelButton.setToolTipText ("Cancel");
	      
	      // Closing the window counts as a cancel for the caller, but unlike Cancel it leaves
	      // allowButtons and loadMailProg unchanged.
	      addWindowListener (new WindowAdapter()
	      {
	          public void windowClosing (WindowEvent we)
	          {
	            parentFrame.okToDelete = false;
	            setVisible(false);
	          }
	      });
	  }
 
	public void actionPerformed (ActionEvent e)
	{
        Object sourceButton = e.getSource();
        JCheckBox currentConfirmBox = null;
        AndyMailMessage currentMessage = null;

        // Plain Process does no learning, only sets flags. loadMailProg is set in both branches,
        // so it becomes true whenever there is at least one message; with zero messages only
        // okToDelete changes.
        if ((sourceButton == listDelButton) && (allowButtons == true))
	    {  
            allowButtons = false;
	        //mark the selected messages as spam
 	        for (int i=0;i<parentFrame.ammountOfMessages;i++)
		    {
   	            currentConfirmBox = (JCheckBox)parentFrame.confirmBoxList.get(i);
		        currentMessage = (AndyMailMessage)parentFrame.emailMessageList.get(i);
		        if (currentConfirmBox.isSelected() == true)
			    {
			        currentMessage.isSpam = true;
			        parentFrame.loadMailProg = true;
			    }
			    else
			    {
			        currentMessage.isSpam = false;
			        parentFrame.loadMailProg = true;
                }
            }
		    parentFrame.okToDelete = true;
		    this.setEnabled(true);
		    this.setVisible(false);
	    }
	    
	  // The runner check means at most one learning thread is started per dialog; run hides the
	  // dialog itself when it finishes.
	  if ((sourceButton == hashGenButton) && (allowButtons == true))
	    {
	        allowButtons = false;
	        if ( runner == null ) 
	        {
	          runner = new Thread ( this );
	          runner.start(); // learn in the background
	        }
	    }

      if ((sourceButton == listCancelButton) && (allowButtons == true))
	    {
	        allowButtons = false;
	        parentFrame.okToDelete = false;
	        setVisible(false);
	        parentFrame.loadMailProg = false;
	    }
	    
	  // redrawTable runs after the AndyMailOptionsDialog constructor returns and re-reads probPercent,
	  // so a threshold changed there is applied to the checkboxes.
	  if ((sourceButton == changeButton) && (allowButtons == true))
		{
	    new AndyMailOptionsDialog( parentFrame.mainWindow );
		this.redrawTable();
		} 
      }
      
  /**
   * Counts each token of inString into ht and returns that same table, so the caller's
   * reassignment keeps pointing at the parent's table. Of the whitespace characters only the space
   * splits words, so "free money free" gives free=2 and money=1, while a token of 20 or more
   * characters is dropped entirely.
   */
  private AndyMailTable updateHash (AndyMailTable ht, String inString)
  {
     StringTokenizer st = new StringTokenizer (inString, " ,<>/?;:#~[]{}+=*&^%\"!");
     while (st.hasMoreTokens())
     {
        Integer toAdd = new Integer(1);
        String token = st.nextToken();
		if (token.length() < 20)	// skip overly long tokens
		{
			if (ht.containsKey (token))
			{
				toAdd = (Integer)(ht.get(token));
				int val = toAdd.intValue();
				val++;
				toAdd = new Integer(val);
				ht.put (token, toAdd);
			}
			else
			{
				ht.put (token, toAdd);
			}
		}
     } 
     
	return (ht);
        }

    /**
     * Only messages whose reasonFound starts with "Prob" are reclassified; other checkboxes keep
     * their state. With spamScore 0.93 and probPercent 90, 93 > 90 checks the box, while a score
     * exactly at the threshold is unchecked.
     */
    private void redrawTable()
    {
        JCheckBox currentConfirmBox = null;
        AndyMailMessage currentMessage = null;
    	// The label text is refreshed inside the loop, so with zero messages it keeps showing the
    	// old threshold.
    	for (int i=0;i<parentFrame.ammountOfMessages;i++)
    	{
    		percentLabel.setText ("    Messages which score a probability of over " + 
    					(int)(parentFrame.mainWindow.settings.probPercent) + "%");
    		percentLabel.repaint();
    		currentConfirmBox = (JCheckBox)parentFrame.confirmBoxList.get(i);
    	    currentMessage = (AndyMailMessage)parentFrame.emailMessageList.get(i);
    	    if (currentMessage.reasonFound.startsWith ("Prob")) 
    	    {
                if ((currentMessage.spamScore * 100.0f) > parentFrame.mainWindow.settings.probPercent)
                {
                	currentMessage.isSpam = true;
                	currentConfirmBox.setSelected (true);
                	currentConfirmBox.repaint();       
                }
                else
                {
                	currentMessage.isSpam = false;
                	currentConfirmBox.setSelected (false);
                	currentConfirmBox.repaint(); 
                } 
    	    }
    	  }
    }
    
    /**
     * Runs on the thread started by Process/Learn. All four buttons are disabled first so no other
     * action fires while the tables are being updated.
     */
    public void run()
    {
	    hashGenButton.setEnabled(false);
	    listDelButton.setEnabled(false);
	    listCancelButton.setEnabled(false);
	    changeButton.setEnabled (false);
	    
	    // These are the parent's own table objects; updateHash mutates them in place, so the
	    // in-memory tables change even if the files below are not written.
	    AndyMailTable goodHash = parentFrame.goodHash;
	    AndyMailTable badHash = parentFrame.badHash;
	    
	    parentFrame.okToDelete = true;
	    
        JCheckBox currentConfirmBox = null;
        AndyMailMessage currentMessage = null;

        for (int i=0;i<parentFrame.ammountOfMessages;i++)
	    {
		currentConfirmBox = (JCheckBox)parentFrame.confirmBoxList.get(i);
		currentMessage = (AndyMailMessage)parentFrame.emailMessageList.get(i);
		if (currentConfirmBox.isSelected() == true)
		{
		    currentMessage.isSpam = true;
		    ammountOfSpam++;
		}
		else
		{
		    currentMessage.isSpam = false;
		    ammountOfGood++;
                }
            }
        // Balances the two classes by integer division: 10 spam and 2 good give loopExtraGood = 5,
        // so each good message is counted five times, while 5 good and 3 spam give loopExtraBad =
        // 5/3 = 1. With equal counts both multipliers stay 1.
        if (ammountOfSpam > ammountOfGood)
	    {
		    // Forcing the divisor to 1 means 3 spam and 0 good yield loopExtraGood = 3.
		    if (ammountOfGood == 0)
		    {   // avoid division by zero
		    	ammountOfGood = 1;
		    }
	        loopExtraGood = ammountOfSpam / ammountOfGood;
	        if (loopExtraGood == 0)
	        {
	            loopExtraGood = 1;
	        }
	    }
	if (ammountOfGood > ammountOfSpam)
	{
	    if (ammountOfSpam == 0)
	    {   // avoid division by zero
	    	ammountOfSpam = 1;
	    }
	    loopExtraBad = ammountOfGood / ammountOfSpam;
	    if (loopExtraBad == 0)
	    {
	        loopExtraBad = 1;
	    }
	}
	String thisMainBody = "";
	hashBar.setMaximum (parentFrame.ammountOfMessages);
	hashBar.setValue(0);
	// Each message is learned in three forms (raw, tag-stripped and punctuation-stripped), so a
	// plain word present in all three is counted three times per pass, times the side's loop
	// count.
	for (int i=0;i<parentFrame.ammountOfMessages;i++)
	{
	    hashBar.setValue (i+1);
	    currentMessage = (AndyMailMessage)parentFrame.emailMessageList.get(i);
	    thisMainBody = currentMessage.mainBody;
	    noHTML = this.removeHTMLTags (thisMainBody);
	    noShit = this.removeCrap (noHTML);      // strips punctuation
	    noShit = noShit.replace ('@', ' ');     // splits e-mail addresses into words
	    if (currentMessage.isSpam)
	    {
	        for (int exloop = 0; exloop < loopExtraBad;exloop++)
		    {
		        badHash = this.updateHash(badHash, thisMainBody);
		        badHash = this.updateHash(badHash, noHTML);
		        badHash = this.updateHash(badHash, noShit);
		    }
		}
		else
		{
		    for (int exloop = 0; exloop < loopExtraGood;exloop++)
		    {
		        goodHash = this.updateHash(goodHash, thisMainBody);
		        goodHash = this.updateHash(goodHash, noHTML);
		        goodHash = this.updateHash(goodHash, noShit);
		    }
		}
	}

        File hashFileSizeBad = new File ("Hash Tables" + File.separator + "badHash");
        File hashFileSizeGood = new File ("Hash Tables" + File.separator + "goodHash");
	    // File.length() is 0 for a missing file, so first-time tables pass this check; once either
	    // file reaches 4,000,000 bytes, neither table is saved.
	    if (hashFileSizeBad.length() < 4000000 && hashFileSizeGood.length() < 4000000)
	    {
	        try
	        	{
                // Each table goes to its main file and then to a BACKUP copy; an IOException here
                // only shows a warning, and the good table is still attempted.
                FileOutputStream fileOut = new FileOutputStream ("Hash Tables" + File.separator + "badHash");
                ObjectOutputStream obOut = new ObjectOutputStream (fileOut);
                obOut.writeObject (badHash);
                obOut.close();
                fileOut = new FileOutputStream ("Hash Tables" + File.separator + "badHashBACKUP");
                obOut = new ObjectOutputStream (fileOut);
                obOut.writeObject (badHash);
                obOut.close();
	        	}
	        	catch (IOException e)
	        	{
	            	JOptionPane.showMessageDialog(this, "Error: " + e, "IO Error", JOptionPane.WARNING_MESSAGE);
	        		}
                try
	        	{
                FileOutputStream fileOut = new FileOutputStream ("Hash Tables" + File.separator + "goodHash");
                ObjectOutputStream obOut = new ObjectOutputStream (fileOut);
                obOut.writeObject (goodHash);
                obOut.close();
                fileOut = new FileOutputStream ("Hash Tables" + File.separator + "goodHashBACKUP");
                obOut = new ObjectOutputStream (fileOut);
                obOut.writeObject (goodHash);
                obOut.close();
	        	}
	        	catch (IOException e)
	        	{
	        		JOptionPane.showMessageDialog(this, "Error: " + e, "IO Error", JOptionPane.WARNING_MESSAGE);
	        	}
	    }
	    
	    // Hiding the dialog releases the caller blocked on this modal dialog, which then sees
	    // okToDelete and loadMailProg set.
	    parentFrame.okToDelete = true;
	    parentFrame.loadMailProg = true;
	    this.setEnabled(true);
	    this.setVisible(false);
    }

    /**
     * Removes each span from a '<' to the next '>' by splicing the text around it, so "a<b>c"
     * becomes "ac". If a '>' comes before the first '<', only that '>' is dropped: "x>y<z>"
     * becomes "xy<z>" and then "xy". The loop stops once either character is absent, so "a<b" is
     * returned unchanged.
     */
    private String removeHTMLTags (String inString)
    {
        int i = inString.indexOf ("<");
        int j = inString.indexOf (">");
        String nohtmlSub = "";
        String nohtmlSubEnd = "";

        while (((i != -1) && (j != -1)))
        {
          if (inString.indexOf ("<") < inString.indexOf(">"))
            {
              nohtmlSub = inString.substring (0,i);
              nohtmlSubEnd = inString.substring (j+1);
              inString = nohtmlSub + nohtmlSubEnd;
            }
          else
            {
              nohtmlSub = inString.substring (0,j);
              nohtmlSubEnd = inString.substring (j+1);
              inString = nohtmlSub + nohtmlSubEnd;
            }
            i = inString.indexOf ("<");
            j = inString.indexOf (">");
    }
    return (inString);
  }
    
    /**
     * Drops punctuation by joining the tokens with nothing between them, so "don't.stop" becomes
     * "dontstop"; spaces are not delimiters here and survive, keeping words apart.
     */
    private String removeCrap (String inString)
    {
        String returnString = "";
   	    StringTokenizer st = new StringTokenizer (inString, ".,<>/?;:'()#~[]{}+=*&^%\"!");
     
     	while (st.hasMoreTokens())
     	{
	        String token = st.nextToken();
			returnString = returnString + token;
		}
        return (returnString);
      }
    
}
