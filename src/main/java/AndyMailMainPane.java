/*
 * Handles the main window's menu, button, checkbox, list, key, mouse and focus events in one
 * listener, reading and changing that window's fields through the mailDominion reference given to
 * the constructor. actionPerformed tests the event source against each control in turn, without
 * else, so one control can run several blocks; it opens dialogs and wizards, starts mail scans,
 * and writes word lists, account files under Email Accounts and the shared settings object. The
 * flags listListenerNotDisabled, madeFirstAccount, newAccountMade and accountToShow link account
 * creation and deletion to valueChanged. itemStateChanged saves global options at once, while
 * per-account options wait for filterButton.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/* class AndyMailMainPane
   This class handles the commands from the menus and buttons of the GUI class (AndyMailMainWindow),
   opens the dialog boxes and handles focus, key, mouse, item and list selection events.
   The GUI instance is passed to this class upon construction, and its members are used through
   that reference.*/



public class AndyMailMainPane 
    extends JPanel implements  ActionListener, MouseListener, ListSelectionListener, ItemListener, KeyListener, FocusListener { 

  //reference to the GUI (AndyMailMainWindow)
              AndyMailMainWindow   mailDominion; 
  //declare AndyMailScanner for the mail checking 
              AndyMailScanner accountChecker=null;
              
   
              /**
               * Name of the account to select after the wizard finishes, once at least one account
               * exists; nothing in this class assigns it.
               */
              String accountToShow="";
              /**
               * Set to true by any keyTyped event and set back to false by each word-list save; no
               * method of this class reads it.
               */
              boolean textAreasEdited;
              /**
               * Checked and cleared only in the new-account block; no method of this class sets it
               * to true.
               */
              boolean newAccountMade=false;
              /**
               * Gates valueChanged. It starts false, so selection events do nothing until an
               * account is made or the last one is deleted, and it is held false while the
               * new-account block refreshes and selects the list.
               */
              boolean listListenerNotDisabled=false;
              /**
               * No method of this class reads or writes this flag after it is set here.
               */
              boolean justMadeAccount=false;
              /**
               * Chooses how the list is selected after a new account, and it also guards the
               * delete block. It is reset when a delete empties the list.
               */
              boolean madeFirstAccount=false;
        
              
              
              //constructor for reference to GUI (AndyMailMainWindow)
   public AndyMailMainPane(AndyMailMainWindow ams){
       // Every handler below goes through this reference, so it must not be null before any event
       // arrives.
       mailDominion=ams;
       textAreasEdited=false;
   }   
   
   
      
/**
 * Each if below is independent, so one source can match more than one block. For example,
 * editAccountToolButton runs the settings-dialog block and then the edit-account wizard block in
 * the same call.
 */
public void actionPerformed(ActionEvent e) {
   String command = e.getActionCommand();
   Object source=e.getSource();
   
   // Enter in favField saves its text to the same favLocation.txt that focusLost and the
   // mailButton chooser write. Whichever of these runs last decides the stored location.
   if (source==mailDominion.favField){
 String outString=mailDominion.favField.getText();
     mailDominion.writeTextFile(outString,"Text Files"+File.separator+"favLocation.txt");
     // After the location is saved on Enter, focus moves to scanAllButton.
     mailDominion.scanAllButton.requestFocus(); 
   } 
       
   
   //open the word lists dialog
   if((source==mailDominion.wordListsToolButton)||(source==mailDominion.wordListsButton ) ){
       // The dialog receives this listener, not the window, so it can reach the window through
       // mailDominion.
       new AndyMailWordListsDialog(this);
   } 
   //show info 
   if (source== mailDominion.optionsItem){
        new AndyMailOptionsDialog(mailDominion);
    } 
   
     //open the about dialog
   if (source==mailDominion.aboutItem) {
       new AndyMailAboutDialog(this);
   } 
    //application terminate
   if (source==mailDominion.exitItem) {
       System.exit(0) ;                          
   }  
   //Install or uninstall MrPostman 1.0.3 beta2
   
   if(source==mailDominion.instMrP){
       // The menu item's label holds the install state. The install branch changes it to the
       // uninstall label, and removePostman changes it back.
       if (mailDominion.instMrP.getText()=="Uninstall MrPostman"){
       removePostman();
       }
       else{
           int installChoice=JOptionPane.showConfirmDialog(this,
           "MrPostman is a third-party program which allows standard e-mail clients to connect\n"+
           "to web-mail services.This program runs seperately from Mail Dominion and is installed\n"+
           "under a seperate license. If you would like a copy of the source code for MrPostman\n"+
           "you can download it from my website: http://www.mailtool.example/\n"+
           "If you want to run MrPostman without MailDomniion you may need to download a\n"+
           "JVM from http://java.sun.com/ and download the seperate MrPostman install file\n"+
           "from http://mrpostman.sourceforge.net/ MrPostman must be installed in the default\n"+
           "loacation, ie: C:\\Program Files\\MrPostman. Are you sure you wish to install MrPostman?",
           "Install MrPostman",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
           // Only a Yes answer runs the installer. No, or closing the dialog, leaves the label
           // unchanged.
           if (installChoice==JOptionPane.YES_OPTION){
             try{
                 File javawHome=new File("jre"+File.separator+"bin"+File.separator+"javaw.exe");
                 // The installer jar is resolved against the working directory and run with the
                 // javaw under the jre folder there. exec starts the process and returns without
                 // waiting for it.
                 String[] jhome={javawHome.getAbsolutePath(),"-jar","install-mrpostman-1.0.3b2.jar"};
                Runtime.getRuntime().exec(jhome);
                // The label changes as soon as the process starts, before the install has finished
                // or even succeeded.
                mailDominion.instMrP.setText("Uninstall MrPostman");
             }catch ( IOException ex) {
            JOptionPane.showMessageDialog( this, "Error: "+ex , "IO Error", JOptionPane.WARNING_MESSAGE); 
        }
           
           }
           
       }
   }
   
   
   
   
   //help page handler
   if((source==mailDominion.helpPageItem)||(source==mailDominion.helpToolButton)){
       // The help page is resolved against the working directory, so the browser receives an
       // absolute file path.
       File helpFile=new File("help"+File.separator+"help.htm");
       String helpPath=helpFile.getAbsolutePath();
       BrowserControl.displayURL(helpPath);
   }
   
   if(source==mailDominion.homePageItem){
     BrowserControl.displayURL("http://www.mailtool.example/"); 
   }
   if(source==mailDominion.updatePageItem){
     BrowserControl.displayURL("http://www.mailtool.example/updates/");   
   }
   
   
   
      //open AndyMailDominion2 dialog unless settings are locked
   if((source==mailDominion.saveWhiteButton)||(source==mailDominion.editAccountToolButton)){
       // This check also guards the registration dialog below. A locked state skips the dialog and
       // the save.
       boolean settingsLocked=mailDominion.settings.returnad17x7();
       if (!settingsLocked){
       AndyMailDominion2 dialogTwo= new  AndyMailDominion2(this);
       dialogTwo=null; 
       // The dialog gets this listener, so saveData runs after it is built to write
       // mailDominion.settings in whatever state the dialog left it.
       saveData();                                 
   }
   }
   
   
    
   
   //check for mail  
   
   if (source==mailDominion.singleButton){ 
       // The previous checker is released before a new one is made. This button passes true, while
       // scanAllButton and scanAllItem pass false.
       accountChecker=null;
       System.gc();
     accountChecker=new AndyMailScanner(mailDominion, true);
      // The scan runs on the event thread, and saveData runs only after checkAccounts returns, so
      // settings changed during the scan are saved too.
      accountChecker.checkAccounts();
      saveData();
       
   }
    
     //check for mail 
   if ((source==mailDominion.scanAllButton)||(source==mailDominion.scanAllItem )){
      accountChecker=null;
       System.gc();
     accountChecker=new AndyMailScanner(mailDominion, false);
      accountChecker.checkAccounts(); 
      saveData();
   }
   
    
    
    
     //choose the favourite location
    
    if (source ==mailDominion.mailButton){
      // The chooser opens at a root-level tmp folder. Files and directories can both be chosen.
      String filename=File.separator+"tmp";
    JFileChooser chooser = new JFileChooser(new File(filename));
    chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
  chooser.showOpenDialog(mailDominion );
  File selFile = chooser.getSelectedFile();
   // Only a non-null selection replaces favField and is written to favLocation.txt.
   if (selFile!=null) {
       mailDominion.favField.setText(""+selFile);
       String outString=mailDominion.favField.getText();
     mailDominion.writeTextFile(outString,"Text Files"+File.separator+"favLocation.txt");
   }
    }
    
    
    
    
       //save white word and filtered word edits
   if( command == "Save Filter" ) {  
            // The white list is always saved first. Only the filtered list depends on the check
            // below.
            String outString=mailDominion.whiteWordArea.getText() ;
            mailDominion.writeTextFile(outString,"Text Files"+File.separator+"white.txt");
            textAreasEdited=false;
            outString=mailDominion.filteredWordArea.getText() ;
            // When showFilteredBox is cleared, itemStateChanged puts this placeholder in the area.
            // Skipping the write keeps filtered.txt from being overwritten with the placeholder
            // text.
            if (outString.equalsIgnoreCase("(filtered words are hidden)")){
                textAreasEdited=false;
                JOptionPane.showMessageDialog( this, "Make filtered word area visible before saving.", "Error", JOptionPane.INFORMATION_MESSAGE); 
            }
            else{
            mailDominion.writeTextFile(outString,"Text Files"+File.separator+"filtered.txt");
            textAreasEdited=false; 
            }
        }
   
   
   
   if((source==mailDominion.registerItem)||(source==mailDominion.fileRegisterItem)){  
       //check if settings are locked
       boolean settingsLocked=mailDominion.settings.returnad17x7();
       if (!settingsLocked){
       // The dialog reference is dropped right away. saveData then writes whatever settings the
       // dialog changed.
       AndyMailDominion12 dialogTwelve= new  AndyMailDominion12(this);
       dialogTwelve=null;  
       saveData();
       }
   }
   
             
  
    
  
   
   
   
   if (command == "Save White") { 
       // The button is disabled until keyTyped in whiteWordArea enables it again.
       mailDominion.saveWhiteButton.setEnabled(false);
        String outString=mailDominion.whiteWordArea.getText() ;
        mailDominion.writeTextFile(outString,"Text Files"+File.separator+"white.txt");
        textAreasEdited=false; 
   } 
     if (source==mailDominion.filterButton){ 
       // itemStateChanged enables this button when a per-account checkbox changes. It is disabled
       // here whether or not the save succeeds.
       mailDominion.filterButton.setEnabled(false);
       if (mailDominion.accModel.isEmpty()){
           JOptionPane.showMessageDialog( this, "You must create and select an account to\n which the settings will be saved.", "No Account Error", JOptionPane.WARNING_MESSAGE);  
        }
       else { 
           String accountSettingsFile=(String)mailDominion.accountListArea.getSelectedValue(); 
           // With no selection nothing is saved and no message is shown. The button still stays
           // disabled.
           if(accountSettingsFile!=null){ 
      try{
      // Each account is a serialized AndyMailAccount in a file named by its list entry. It is
      // read, changed field by field and written back to the same file.
      FileInputStream fileIn=new FileInputStream("Email Accounts"+File.separator+accountSettingsFile);
     ObjectInputStream objectIn=new ObjectInputStream(fileIn);
     AndyMailAccount selectedAccount=(AndyMailAccount)objectIn.readObject(); 
      objectIn.close();
      // Each checkbox maps to one account field: deleteAllBox to delAll, featureFilterBox to
      // andyBay, whiteWordsBox to useWhite, blackWordsBox to useFil, unusedBoxA to useCSV,
      // unusedBoxB to useSafe, unusedBoxC to useBuilt, confirmAllBox to showConfirm and
      // probabilityBox to useBayes.
      if (mailDominion.deleteAllBox.isSelected()) {
        selectedAccount.delAll=true;
        }
      else{
          selectedAccount.delAll=false;
        
      }
      if (mailDominion.featureFilterBox.isSelected()) {
        selectedAccount.andyBay=true;
        }
      else{
          selectedAccount.andyBay=false;
        
        }  
       if (mailDominion.whiteWordsBox.isSelected()) {
        selectedAccount.useWhite=true;
        }
      else{
          selectedAccount.useWhite=false;
        }
       if (mailDominion.blackWordsBox.isSelected()) {
        selectedAccount.useFil=true;
        }
      else{
          selectedAccount.useFil=false;
        } 
      if (mailDominion.unusedBoxA.isSelected()) {
        selectedAccount.useCSV=true;
        }
      else{
          selectedAccount.useCSV=false;
        } 
       if (mailDominion.unusedBoxB.isSelected()) {
        selectedAccount.useSafe=true;
        }
      else{
          selectedAccount.useSafe=false;
        }
       if (mailDominion.unusedBoxC.isSelected()) {
        selectedAccount.useBuilt=true;
        }
      else{
          selectedAccount.useBuilt=false;
        }
        if (mailDominion.confirmAllBox.isSelected()) {
        selectedAccount.showConfirm=true;
        }
      else{
          selectedAccount.showConfirm=false;
        }
        
       if (mailDominion.probabilityBox.isSelected()) {
        selectedAccount.useBayes=true;
        }
      else{
          selectedAccount.useBayes=false;
        }
       
      // Opening the output stream truncates the file, so a failure while writing can leave the
      // account file damaged. Any IOException is only reported.
      FileOutputStream fileOut=new FileOutputStream("Email Accounts"+File.separator+accountSettingsFile);
        ObjectOutputStream objectOut=new ObjectOutputStream(fileOut);
        objectOut.writeObject(selectedAccount);
        objectOut.close();
      }catch ( IOException ioe) {
      JOptionPane.showMessageDialog( this, "The following error has occured:\n"+ioe, "IO Error", JOptionPane.WARNING_MESSAGE); //handle io errors
    }
      catch (ClassNotFoundException cnfe){JOptionPane.showMessageDialog( this, "The following error has occured:\n"+cnfe, "IO Error", JOptionPane.WARNING_MESSAGE); }//handle class errors 
   
           }
       
   }  
      
}
   
    if ((source==mailDominion.editAccountItem)||(source==mailDominion.editAccountToolButton)){  
        
        // An empty list model is reported. A non-empty list with no selection gets the separate
        // message further down.
        if (mailDominion.accModel.isEmpty()){
        JOptionPane.showMessageDialog( this, "There are no accounts to edit.", "No Account Error", JOptionPane.WARNING_MESSAGE);  
        }
        else {
        String accountSettingsFile=(String)mailDominion.accountListArea.getSelectedValue(); 
        if(accountSettingsFile!=null){ 
      try{
      FileInputStream fileIn=new FileInputStream("Email Accounts"+File.separator+accountSettingsFile);
     ObjectInputStream objectIn=new ObjectInputStream(fileIn);
     AndyMailAccount selectedAccount=(AndyMailAccount)objectIn.readObject(); 
      objectIn.close();
    
      // The wizard is opened with the stored account, and the list is refreshed after show
      // returns, so edits made through the wizard appear in it.
      AndyMailNewAccountWizard wizard= new  AndyMailNewAccountWizard(this,selectedAccount);
      wizard.accountWizzardSetup();
      wizard.show();  
      mailDominion.refreshAccountList();
      
        
      }catch ( IOException ioe) {
      JOptionPane.showMessageDialog( this, "The following error has occured:\n"+ioe, "IO Error", JOptionPane.WARNING_MESSAGE); //handle io errors
    }
      catch (ClassNotFoundException cnfe){JOptionPane.showMessageDialog( this, "The following error has occured:\n"+cnfe, "IO Error", JOptionPane.WARNING_MESSAGE); }//handle class errors 
   
        }
        else{
        JOptionPane.showMessageDialog( this, "Please select an account to edit.", "No Account Error", JOptionPane.WARNING_MESSAGE);      
        }
            }
    }
    
    
    
    
    if(((source==mailDominion.newAccountItem)||(source==mailDominion.accountButton))||(source==mailDominion.newAccountToolButton))              {
       // This wizard is built without an account, unlike the edit case above, so it starts a new
       // one.
       AndyMailNewAccountWizard wizard = new AndyMailNewAccountWizard(this);
       wizard.accountWizzardSetup(); 
       wizard.show();  
       if (newAccountMade){
           // Disabling the list listener first stops valueChanged from handling the events fired
           // by refreshAccountList and the selection calls below.
           listListenerNotDisabled=false;
           mailDominion.refreshAccountList();
           mailDominion.noAccounts=false;
           repaint();
           // The first account is selected by index 0 and sets madeFirstAccount. Later accounts
           // are selected by the name in accountToShow, which also scrolls the list to show it.
           if(madeFirstAccount){
           mailDominion.accountListArea.setSelectedValue(accountToShow,true); 
           }
           else{
             mailDominion.accountListArea.setSelectedIndex(0);
             madeFirstAccount=true;
           }
            
            
           newAccountMade=false;
           // The listener is turned on only after the selection is set, so valueChanged sees only
           // later user selections.
           listListenerNotDisabled=true;
           
       }
    }
    
    
    // Until madeFirstAccount is true this button does nothing, even if the list holds entries.
    if((source==mailDominion.deleteAccountButton)&&(madeFirstAccount)){  
        
       String accountToDelete=(String)mailDominion.accountListArea.getSelectedValue(); 
       if(accountToDelete!=null){
       int confirmDelete=JOptionPane.showConfirmDialog(this,
           "Are you sure you wish to delete:\n"+accountToDelete +"?",
           "Delete Account",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
           if (confirmDelete==JOptionPane.YES_OPTION){
       File accToDel= new File("Email Accounts"+File.separator+accountToDelete);
       // Resolving to an absolute path makes both the exists check and the error message use the
       // full location under the working directory.
       accToDel=accToDel.getAbsoluteFile();
       boolean exists=accToDel.exists();
       if (exists){
       boolean success=accToDel.delete();
        
         try{
          // The thread waits 150 ms after the delete attempt, and an interruption is ignored.
          Thread.sleep(150);
         } catch(InterruptedException iee){}
     
       if(!success){
       JOptionPane.showMessageDialog( this, "The program was unable unable to delete: "+accountToDelete +"\nTry restarting the program and then deleting.", "Account Delete Error", JOptionPane.WARNING_MESSAGE); 
       }
       else{
          mailDominion.refreshAccountList();  
           // After the last account is deleted, the state returns to what it was before the first
           // one: madeFirstAccount false, noAccounts true, and the list listener on.
           if(mailDominion.accModel.isEmpty()){
           madeFirstAccount=false;
           listListenerNotDisabled=true;
           mailDominion.noAccounts=true;         
          }          
       }
       
       }
       else{
       JOptionPane.showMessageDialog( this, "The account"+accToDel+" does not exist for some reason!", "Account Delete Error", JOptionPane.WARNING_MESSAGE);    
       }
           }
       }
       
    
    }
   
}

/**
 * Mouse clicks and entries are ignored; only press and release can show the popup menu.
 */
public void mouseClicked(MouseEvent e){ }
public void mouseEntered(MouseEvent e) { }
public void mouseExited(MouseEvent e) { }


//shows the popup menu on a popup trigger
public void mousePressed(MouseEvent e){
 // The clicked component takes focus first, so focus-lost handlers elsewhere, such as the one
 // saving favField, run before the menu appears.
 e.getComponent().requestFocus();
  // The popup is tested on both press and release because Swing platforms differ on which of the
  // two events is the popup trigger.
  if (e.isPopupTrigger()){
     mailDominion.popupMenu.show(e.getComponent(),e.getX(), e.getY());     
  }

} 
/**
 * This does the same as mousePressed, for platforms whose popup trigger is the release.
 */
public void mouseReleased(MouseEvent e){  
    
  e.getComponent().requestFocus(); 
     if (e.isPopupTrigger()){
        mailDominion.popupMenu.show(e.getComponent(),e.getX(), e.getY()); 
  }
   
}	





/**
 * Settings are shown only if the window allows refresh, the listener flag is on, and the selection
 * has stopped adjusting. A drag that fires many events therefore causes one refresh.
 */
public void valueChanged(ListSelectionEvent e) {
     if (mailDominion.ableToRefresh){                       
      if (listListenerNotDisabled){
       if (!e.getValueIsAdjusting()){
      mailDominion.showSelectedSettings();
      repaint();
       } 
      }       
  }
  // ableToRefresh is set back to true after every event, so code that sets it to false skips
  // exactly the next selection event.
  mailDominion.ableToRefresh=true;    
}
  

public void itemStateChanged(ItemEvent e) {
 Object source=e.getSource();
 // Any option change enables filterButton so the account settings can be saved. The global options below
 // disable it again, because they are saved to the data file at once.
 mailDominion.filterButton.setEnabled(true);
   // Each global checkbox sets its field in mailDominion.settings, disables filterButton and saves
   // the data file at once, on both selection and deselection.
   if ((source==mailDominion.mrPostmanBox)&&(e.getStateChange()==ItemEvent.SELECTED)){
   mailDominion.settings.loadMrP=true;
   mailDominion.filterButton.setEnabled(false);
   saveData(); 
   }
   if ((source==mailDominion.mrPostmanBox)&&(e.getStateChange()==ItemEvent.DESELECTED)){
   mailDominion.settings.loadMrP=false;
   mailDominion.filterButton.setEnabled(false);
   saveData();
   }
    if ((source==mailDominion.loadMailBox)&&(e.getStateChange()==ItemEvent.SELECTED)){
   // favField can be edited only while loadMailBox is selected.
   mailDominion.favField.setEnabled(true);
   mailDominion.favField.setEditable(true);
   mailDominion.settings.loadMP=true;
   mailDominion.filterButton.setEnabled(false);
   saveData(); 
   }
   if ((source==mailDominion.loadMailBox)&&(e.getStateChange()==ItemEvent.DESELECTED)){
   mailDominion.favField.setEnabled(false);
   mailDominion.favField.setEditable(false);
   mailDominion.settings.loadMP=false;
   mailDominion.filterButton.setEnabled(false);
   saveData();
   }
   if ((source==mailDominion.showFilteredBox)&&(e.getStateChange()==ItemEvent.SELECTED)){
   // Showing the filtered list reloads it from filtered.txt, replacing any placeholder or unsaved
   // text in the area.
   String filText=mailDominion.loadTextFile("Text Files"+File.separator+"filtered.txt");
   mailDominion.filteredWordArea.setText(filText);
   mailDominion.filteredWordArea.setEditable(true);
   mailDominion.settings.showFilteredText=true;
   mailDominion.filterButton.setEnabled(false);
   saveData(); 
   }
   if ((source==mailDominion.showFilteredBox)&&(e.getStateChange()==ItemEvent.DESELECTED)){
   // This placeholder is what the Save Filter block checks for before it writes filtered.txt.
   mailDominion.filteredWordArea.setText("(filtered words are hidden)");
   mailDominion.filteredWordArea.setEditable(false);
   mailDominion.settings.showFilteredText=false;
   mailDominion.filterButton.setEnabled(false);
   saveData();
   }
    
    // The deleteAllBox option cannot be combined with featureFilterBox, blackWordsBox,
    // confirmAllBox, probabilityBox or unusedBoxC, so selecting it clears them all. Selecting any
    // of those clears deleteAllBox in turn.
    if ((source==mailDominion.deleteAllBox)&&(e.getStateChange()==ItemEvent.SELECTED)){
        // setSelected fires a nested itemStateChanged for each box that changes. Those are
        // DESELECTED events, so they only enable filterButton and match no branch here.
        mailDominion.featureFilterBox.setSelected(false);
        mailDominion.blackWordsBox.setSelected(false);
        mailDominion.confirmAllBox.setSelected(false);
        mailDominion.probabilityBox.setSelected(false);
        mailDominion.unusedBoxC.setSelected(false);
    }
    
      else  if ((source==mailDominion.featureFilterBox)&&(e.getStateChange()==ItemEvent.SELECTED)){
        
        // featureFilterBox and probabilityBox also exclude each other.
        mailDominion.deleteAllBox.setSelected(false);
        // For example, selecting featureFilterBox while probabilityBox is on clears both
        // deleteAllBox and probabilityBox, and only SELECTED events reach this chain.
        mailDominion.probabilityBox.setSelected(false);
    }
     else  if ((source==mailDominion.blackWordsBox)&&(e.getStateChange()==ItemEvent.SELECTED)){
        
        // The blackWordsBox, unusedBoxC and confirmAllBox branches each clear only deleteAllBox.
        mailDominion.deleteAllBox.setSelected(false);
    }
    else  if ((source==mailDominion.unusedBoxC)&&(e.getStateChange()==ItemEvent.SELECTED)){
        
        mailDominion.deleteAllBox.setSelected(false);
    }
    
    else  if ((source==mailDominion.confirmAllBox)&&(e.getStateChange()==ItemEvent.SELECTED)){
        
        mailDominion.deleteAllBox.setSelected(false);
    }
    
    
       else  if ((source==mailDominion.probabilityBox)&&(e.getStateChange()==ItemEvent.SELECTED)){
        // This mirrors the featureFilterBox branch, so at most one of featureFilterBox and
        // probabilityBox stays selected.
        mailDominion.deleteAllBox.setSelected(false);
        mailDominion.featureFilterBox.setSelected(false);
    }
    
}

/**
 * Only keyTyped reacts, because it fires once per typed character and not for modifier or
 * navigation keys.
 */
public void keyPressed(KeyEvent e){ }
public void keyReleased(KeyEvent e){ }

public void keyTyped(KeyEvent e){  
// This flag is set for any component this listener is attached to, not just the two word areas.
textAreasEdited=true;  
Object source=e.getSource();

if (source==mailDominion.whiteWordArea){
// Typing in a word area enables that area's save button. saveWhiteButton is for the white list and saveFilterButton for the
// filtered list.
mailDominion.saveWhiteButton.setEnabled(true);
}

if (source==mailDominion.filteredWordArea){
// This enables the button whose command is Save Filter; that handler saves both word lists.
mailDominion.saveFilterButton.setEnabled(true);

}

}


/**
 * Nothing happens on focus gain; only losing focus saves the location.
 */
public void focusGained(FocusEvent e) { }


/**
 * Leaving favField saves its text, so a location typed without pressing Enter is still stored.
 * mousePressed moving focus to the clicked component is one way to trigger this.
 */
public void focusLost(FocusEvent e) {

Object source=e.getSource();

   
 if (source==mailDominion.favField){
 String outString=mailDominion.favField.getText(); 
     mailDominion.writeTextFile(outString,"Text Files"+File.separator+"favLocation.txt");
   }
   
}

/**
 * Overwrites Data/data with the settings object. It is called after every settings dialog and
 * global option change.
 */
public void saveData(){
     try{
      // The stream truncates Data/data and writes the whole settings object each time, so the file
      // holds only the latest state.
      FileOutputStream fileOut=new FileOutputStream("Data"+File.separator+"data");
        ObjectOutputStream objectOut=new ObjectOutputStream(fileOut);
        objectOut.writeObject(mailDominion.settings);
        objectOut.close();
    }catch ( IOException ioe) {
      // Errors are reported in a dialog and the in-memory settings stay as they are.
      JOptionPane.showMessageDialog( this, "Error: "+ioe, "IO Error", JOptionPane.WARNING_MESSAGE);//handle io errors
    }
}

public void removePostman(){
  // The check for an existing batch file uses the working directory. The file below is written
  // under Text Files.
  boolean batThere=new File("removeMrP.bat").exists();  
  
  if (!batThere){
    File javawHome=new File("jre"+File.separator+"bin"+File.separator+"javaw.exe");
    String jhome=javawHome.getAbsolutePath();
    // hardDrive keeps the drive prefix, e.g. C:, so the batch changes to the Program Files folder
    // on the same drive as the bundled jre.
    String hardDrive=jhome.substring(0,2); 
    //wrap each backslash in quotes, using a placeholder character
    int startInd=0;
    do{
     // Each backslash is replaced by a quote, a placeholder and a quote, and startInd moves two
     // places past it. Because the placeholder is not a backslash, indexOf never finds the same
     // one again.
     int wheresWally=jhome.indexOf("\\",startInd);
     if (wheresWally!=-1){
    String newJhome=jhome.substring(0,wheresWally)+"\""+"¬"+"\""+jhome.substring(wheresWally+1,jhome.length());
    jhome=newJhome;
    startInd++;
     }
    startInd++; 
    }
    while(startInd<=jhome.length());  
    // Trace with C:\A\javaw.exe: the loop gives C: q P q A q P q javaw.exe (q a quote, P the
    // placeholder). The replace gives C:"\"A"\"javaw.exe, dropping index 2 gives
    // C:\"A"\"javaw.exe, and dropping the character before javaw.exe gives C:\"A"\javaw.exe, so
    // each folder name ends up quoted.
    jhome=jhome.replace('¬','\\');
    jhome=jhome.substring(0,2)+jhome.substring(3,jhome.length());
    jhome=jhome.substring(0,jhome.indexOf("javaw.exe")-1)+jhome.substring(jhome.indexOf("javaw.exe"),jhome.length());
    // The batch changes to the Uninstaller folder under Program Files on that drive, then starts
    // uninstaller.jar with the quoted javaw path.
    String batStr="@ECHO OFF\nCD "+hardDrive+File.separator+"Program Files"+File.separator+"MrPostman"+File.separator+"Uninstaller"+
                "\nSTART "+jhome+" -jar uninstaller.jar";
    mailDominion.writeTextFile(batStr,"Text Files"+File.separator+"removeMrp.bat");  
  }  
  // The uninstaller is looked for on drive C only, whatever hardDrive holds. If it is missing,
  // nothing runs and the label stays as it is.
  boolean  mrpThere=new File("C:"+File.separator+"Program Files"+File.separator+"MrPostman"+
                    File.separator+"Uninstaller"+File.separator+"Uninstaller.jar").exists(); 
  if(mrpThere){
    try{
     String mrpBat="Text Files"+File.separator+"removeMrP.bat";
    // The batch is run from Text Files, and the label switches back to install as soon as the
    // process starts.
    Runtime.getRuntime().exec(new String[]{mrpBat});
    mailDominion.instMrP.setText("Install MrPostman");
    }catch ( IOException ex) {
            JOptionPane.showMessageDialog( this, "Error: "+ex , "IO Error", JOptionPane.WARNING_MESSAGE); 
    } 
  }     
}

}//end of class AndyMailMainPane
