/*
 * Builds and shows the main frame of a mail-filtering program. The constructor reads or creates
 * serialized settings in Data/data. It fills the account list from the file names in the Email
 * Accounts directory, copies the selected account's stored flags into the filter check boxes,
 * loads four text files, lays the controls out with a GridBagLayout and may start an external Java
 * program through a batch file. Every listener the constructor attaches to a control is the one
 * mainPane, which shares state with this frame through its package-private fields.
 * refreshAccountList must run before the selection is set and before showSelectedSettings, because
 * that method reads the file named by the current selection.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.text.DefaultEditorKit;

/**
 * The frame listens to its own component events only so that componentResized can keep a minimum
 * size; all other event handling goes to mainPane.
 */
public class AndyMailMainWindow extends JFrame implements ComponentListener
{
	/**
	 * Deserialized from Data/data, or built with default arguments and written there when that
	 * file is missing; later calls such as the loadMP, loadMrP and showFilteredText reads assume
	 * it is set.
	 */
	AndyMailDominion17 settings;

	/**
	 * Contents of the four text files loaded in the constructor; each stays empty when its file
	 * does not exist.
	 */
	String whiteText ="";
	String filteredText ="";
	String adBookText ="";
	String favAreaText ="";
	
	/**
	 * Handle of the process started from the batch file; it stays null unless that launch ran.
	 */
	Process runMrP;

	/**
	 * Lowered only while refreshAccountList clears the model, because that clear can fire list
	 * events synchronously.
	 */
	boolean ableToRefresh = true;
	/**
	 * Set only after the external program was launched successfully at startup.
	 */
	boolean postieIsRunning = false;
	/**
	 * Recomputed on each refreshAccountList call; true only when the accounts directory exists and
	 * is empty, and then showSelectedSettings does nothing.
	 */
	boolean noAccounts = true;
	
	/**
	 * saveWhiteButton is built from the same substring sequence, so the two show the same caption.
	 */
	JButton filterButton = new JButton(""+MD1.s1.substring(29,30)+
										  MD4.s8.substring(53,54)+
										  MD2.s4.substring(62,63)+
										  MD7.s2.substring(34,35));
	/**
	 * newAccountToolButton gets its text from the same substring sequence, so changing one caption
	 * means changing both.
	 */
	JButton accountButton = new JButton(""+MD0.s5.substring(16,17)+
										   MD3.s6.substring(39,40)+	
										   MD5.s2.substring(16,17));	  
	JButton scanAllButton = new JButton(""+MD9.s7.substring(31,32)+
											MD8.s0.substring(34,35)+
											MD3.s6.substring(32,33)+
											MD1.s2.substring(12,13));
	JButton deleteAccountButton = new JButton(""+MD5.s3.substring(51,52)+
										MD6.s2.substring(2,3)+
										MD1.s2.substring(31,32)+
										MD8.s4.substring(17,18)+
										MD5.s6.substring(10,11)+
										MD2.s4.substring(35,36));
	JButton mailButton = new JButton(""+MD3.s9.substring(54,55)+
										MD7.s0.substring(35,36)+
										MD1.s8.substring(26,27)+
										MD3.s4.substring(30,31)+
										MD7.s8.substring(22,23)+
										MD6.s2.substring(20,21));
	/**
	 * fileRegisterItem, registerItem and wordListsButton repeat this substring sequence and show
	 * the same caption.
	 */
	JButton saveFilterButton = new JButton(""+MD9.s5.substring(24,25)+
										 MD2.s6.substring(31,32)+
										 MD0.s8.substring(46,47)+
										 MD3.s4.substring(34,35)+
										 MD5.s2.substring(52,53)+
										 MD4.s6.substring(46,47)+
										 MD7.s8.substring(38,39)+
										 MD1.s4.substring(14,15));
	JButton saveWhiteButton = new JButton(""+MD1.s1.substring(29,30)+
										   MD4.s8.substring(53,54)+
										   MD2.s4.substring(62,63)+
										   MD7.s2.substring(34,35));
	JButton singleButton = new JButton(""+MD4.s23);
	
	/**
	 * Popup with cut, copy and paste actions from DefaultEditorKit; those actions work on
	 * whichever text component has focus. Their captions, font and background are set in the
	 * constructor.
	 */
	JPopupMenu popupMenu = new JPopupMenu();
	JMenuItem cutItem = new JMenuItem (new DefaultEditorKit.CutAction());
	JMenuItem copyItem = new JMenuItem (new DefaultEditorKit.CopyAction());
	JMenuItem pasteItem = new JMenuItem (new DefaultEditorKit.PasteAction());
	
	JLabel accountNameLabel = new JLabel ("Accounts:");
	JLabel accountSettingLabel = new JLabel ("Filters:");
	JLabel saveUsingLabel = new JLabel ("Protect using:");
	JLabel favFileLabel = new JLabel ("Location of preffered email client:");
	
	JCheckBox deleteAllBox = new JCheckBox("Delete All");
	JCheckBox featureFilterBox = new JCheckBox("Feature Filter");
	JCheckBox blackWordsBox = new JCheckBox("Black Words");
	JCheckBox whiteWordsBox = new JCheckBox("White Words");
	/**
	 * These three boxes are not placed in holdingPane by this class, yet showSelectedSettings
	 * still copies the useCSV, useSafe and useBuilt flags into them.
	 */
	JCheckBox unusedBoxA = new JCheckBox("NOTUSED");
	JCheckBox unusedBoxB = new JCheckBox("NOTUSED");
	JCheckBox unusedBoxC = new JCheckBox("NOTUSED");
								
	JCheckBox confirmAllBox = new JCheckBox("Confirm All");
	JCheckBox probabilityBox = new JCheckBox("Probability Filter");
	
	/**
	 * Starts checked and is cleared in the constructor when settings.loadMP is false.
	 */
	JCheckBox loadMailBox = new JCheckBox("Load Mail Prg");
	JCheckBox mrPostmanBox = new JCheckBox ("Load MrPostman");

	/**
	 * Holds the raw file names from the Email Accounts directory; the selected name is the file
	 * that showSelectedSettings deserializes.
	 */
	DefaultListModel accModel = new DefaultListModel();
	JList accountListArea = new JList(accModel);
	
	JTextField addBookArea = new JTextField();
	JTextField favField = new JTextField();
	
	/**
	 * Both word areas get mouse and key listeners here, but this constructor does not add them or
	 * their scroll panes to holdingPane.
	 */
	JTextArea whiteWordArea = new JTextArea(10,20);
	JTextArea filteredWordArea = new JTextArea(10,20);
	
	JScrollPane accScroll = new JScrollPane(accountListArea,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	JScrollPane whiteScroll = new JScrollPane(whiteWordArea,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	JScrollPane filteredScroll = new JScrollPane(filteredWordArea,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	
	JMenuItem homePageItem = new JMenuItem(""+MD4.s24);
	JMenuItem updatePageItem = new JMenuItem(""+MD4.s25);
	JMenuItem helpPageItem = new JMenuItem(""+
											   MD2.s3.substring(17,18)+
											   MD4.s2.substring(67,68)+
											   MD9.s4.substring(85,86)+
											   MD0.s6.substring(27,28));
	JMenuItem aboutItem = new JMenuItem(""+
											   MD5.s1.substring(64,65)+
											   MD2.s6.substring(33,34)+
											   MD7.s2.substring(15,16)+
											   MD1.s2.substring(16,17)+
											   MD3.s8.substring(55,56));
	
	JMenu helpMenu = new JMenu (""+
										MD2.s3.substring(17,18)+
										MD4.s2.substring(67,68)+
										MD9.s4.substring(85,86)+
										MD0.s6.substring(27,28));
	
	JMenuItem newAccountItem = new JMenuItem (""+
											MD0.s5.substring(16,17)+
											MD3.s6.substring(39,40)+
											MD5.s2.substring(16,17)+
											MD9.s9.substring(77,78)+
											MD4.s5.substring(81,82)+
											MD5.s6.substring(14,15)+
											MD6.s8.substring(8,9)+
											MD1.s2.substring(24,25)+
											MD2.s8.substring(55,56)+
											MD8.s2.substring(5,6)+
											MD3.s2.substring(13,14));
	JMenuItem fileRegisterItem = new JMenuItem (""+MD9.s5.substring(24,25)+
											 MD2.s6.substring(31,32)+
											 MD0.s8.substring(46,47)+
											 MD3.s4.substring(34,35)+
											 MD5.s2.substring(52,53)+
											 MD4.s6.substring(46,47)+
											 MD7.s8.substring(38,39)+
											 MD1.s4.substring(14,15));
	JMenuItem exitItem = new JMenuItem (""+MD5.s3.substring(52,53)+
											 MD3.s8.substring(45,46)+						
											 MD8.s6.substring(13,14)+									
											 MD1.s8.substring(3,4));
	JMenu fileMenu = new JMenu (""+MD7.s7.substring(52,53)+
									   MD3.s2.substring(29,30)+
									   MD6.s4.substring(66,67)+
									   MD0.s0.substring(2,3));
											   
	JMenuItem scanAllItem = new JMenuItem (""+MD1.s9.substring(34,35)+
										   MD2.s2.substring(17,18)+
										   MD8.s4.substring(6,7)+
										   MD6.s2.substring(20,21)+
										   MD4.s2.substring(37,38)+
										   MD9.s9.substring(78,79)+
										   MD5.s3.substring(13,14)+
										   MD7.s4.substring(67,68)+
										   MD8.s6.substring(58,59)+
										   MD6.s2.substring(9,10)+
										   MD4.s0.substring(51,52)+ 
										   MD9.s9.substring(77,78)+
										   MD1.s1.substring(37,38)+
										   MD8.s2.substring(8,9)+
										   MD4.s6.substring(20,21)+
										   MD2.s8.substring(4,5));
												   
	JMenuItem instMrP = new JMenuItem ("Install MrPostman");
	
	/**
	 * These get captions in the constructor but are not added to any menu here.
	 */
	JMenuItem cutM = new JMenuItem (new DefaultEditorKit.CutAction());
	JMenuItem copyM = new JMenuItem (new DefaultEditorKit.CopyAction());
	JMenuItem pasteM = new JMenuItem (new DefaultEditorKit.PasteAction());
	
	JMenu mailMenu = new JMenu (""+MD9.s7.substring(31,32)+
								   MD8.s0.substring(34,35)+
								   MD3.s6.substring(32,33)+
								   MD1.s2.substring(12,13));
											   
	JMenuItem editAccountItem = new JMenuItem (""+MD5.s9.substring(5,6)+
											MD0.s8.substring(13,14)+
											MD2.s0.substring(45,46)+
											MD1.s4.substring(37,38)+
											MD9.s9.substring(77,78)+
											MD4.s5.substring(81,82)+
											MD5.s6.substring(14,15)+
											MD6.s8.substring(8,9)+
											MD1.s2.substring(24,25)+
											MD2.s8.substring(55,56)+
											MD8.s2.substring(5,6)+
											MD3.s2.substring(13,14)+
											MD3.s4.substring(41,42));
			
	JMenuItem optionsItem = new JMenuItem (""+MD3.s3.substring(24,25)+
											 MD7.s2.substring(38,39)+
											 MD0.s6.substring(10,11)+
											 MD9.s8.substring(14,15)+
											 MD4.s4.substring(57,58)+
											 MD6.s6.substring(5,6)+
											 MD8.s4.substring(38,39));
	
	JMenuItem registerItem = new JMenuItem (""+MD9.s5.substring(24,25)+
											 MD2.s6.substring(31,32)+
											 MD0.s8.substring(46,47)+
											 MD3.s4.substring(34,35)+
											 MD5.s2.substring(52,53)+
											 MD4.s6.substring(46,47)+
											 MD7.s8.substring(38,39)+
											 MD1.s4.substring(14,15));
	
	JMenu toolsMenu = new JMenu (""+MD1.s5.substring(5,6)+
										MD6.s2.substring(23,24)+
										MD4.s0.substring(54,55)+	
										MD8.s6.substring(18,19)+
										MD3.s4.substring(41,42));

	/**
	 * Its checked state is set from settings.showFilteredText in the constructor, and it lives in
	 * the View menu.
	 */
	JCheckBox showFilteredBox = new JCheckBox ("Show Filtered Words");

	JMenu viewMenu = new JMenu ("View");
	
	JMenuBar menuBar = new JMenuBar();
	
	/**
	 * Paths are relative to the working directory. A missing GIF does not throw: Toolkit and
	 * ImageIcon load lazily, and the button simply shows no image.
	 */
	Image mainIcon = Toolkit.getDefaultToolkit().
					   getImage("help"+File.separator+"mainicon.gif");
	ImageIcon icon1 = new ImageIcon("help"+File.separator+"i1.gif");
	ImageIcon icon2 = new ImageIcon("help"+File.separator+"i2.gif");
	ImageIcon icon3 = new ImageIcon("help"+File.separator+"i3.gif");
	ImageIcon icon4 = new ImageIcon("help"+File.separator+"i4.gif");
	ImageIcon icon5 = new ImageIcon("help"+File.separator+"i5.gif");
	
	/**
	 * The icon buttons also get text captions in the constructor, so they show icon and text
	 * together.
	 */
	JButton helpToolButton = new JButton(icon1);
	JButton wordListsToolButton = new JButton(icon3);
	JButton wordListsButton = new JButton(icon5);
	JButton editAccountToolButton = new JButton(icon2);
	JButton pasteButtonT = new JButton(new DefaultEditorKit.PasteAction());
	JButton cutButtonT = new JButton(new DefaultEditorKit.CutAction());
	JButton copyButtonT = new JButton(new DefaultEditorKit.CopyAction());	
	JButton newAccountToolButton = new JButton(icon4);
	
	JToolBar toolBar = new JToolBar();
		
	/**
	 * Fields initialize in textual order, so every control above already exists when this pane is
	 * built with a reference to the frame, although the constructor body has not run yet.
	 */
	AndyMailMainPane mainPane = new AndyMailMainPane(this);
	/**
	 * Grid-bag panel that holds the form; mainPane puts it in the centre below the toolbar.
	 */
	JPanel holdingPane = new JPanel();
				
	public AndyMailMainWindow()
	{		
		// The title comes from a string constant in another class.
		super(""+MD4.s21);
					
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		
		// Only the width adapts to the screen: a 640-pixel-wide screen gives a 640 by 300 frame,
		// and anything 700 or wider gives 750 by 300.
		if (screenDim.width<700)
		{	
			setSize(screenDim.width,	300);							
		}
		
		else 
		{
			setSize(750,300);	
		}
	
		setLocation(50,50);
		
		setIconImage(mainIcon);
		
		// Both save buttons start disabled.
		saveWhiteButton.setEnabled(false);
		saveFilterButton.setEnabled(false);
		saveWhiteButton.setActionCommand("Save White");
		saveFilterButton.setActionCommand("Save Filter");
		
		// The settings file is a single serialized object. On first run a default object is
		// written so that later runs take the read branch.
		boolean prefExists = new File("Data"+File.separator+
														 "data").exists();
		if (prefExists)
		{
			try
			{					
				FileInputStream inFile = new FileInputStream("Data"+File.separator+
														 "data");
				ObjectInputStream inObject = new ObjectInputStream(inFile);
				
				// If the read fails, a dialog is shown and settings keeps whatever value it had.
				settings = (AndyMailDominion17)inObject.readObject();
	
				inObject.close();
			}	
			
			catch (IOException e)
			{
				JOptionPane.showMessageDialog(this,"Error: "+e,"IO Error",
				JOptionPane.WARNING_MESSAGE);
			}
			
			catch (ClassNotFoundException e)
			{
				JOptionPane.showMessageDialog(this,"Error: "+e,"Error",
				JOptionPane.WARNING_MESSAGE);
			}	
		}	
		
		else 
		{
			// 60f and true are only passed on to the settings constructor; this class does not
			// read them back.
			float percToSend = 60f;
					
			settings = new AndyMailDominion17(true,percToSend);
	
			try
			{							
				FileOutputStream fileOut = new FileOutputStream("Data"+File.separator+"data");
	    		ObjectOutputStream obOut = new ObjectOutputStream(fileOut);
	    	
	    		obOut.writeObject(settings);
	    		obOut.close();
			}
			
			catch (IOException ioe)
			{	
				JOptionPane.showMessageDialog(null,"Error: "+ioe,"IO Error",
				JOptionPane.WARNING_MESSAGE);
			}
		}							
		
		settings.returnad17x7();		
	
		// The intro window is created before the slow setup and is hidden at the very end of the
		// constructor, after the one-second pause and just before this frame is shown.
		AndyMailIntroWindow showIntroWindow = new AndyMailIntroWindow(this);
		
		loadMailBox.setSelected(true);
		
		// When this setting is off, the path field is both disabled and read-only, and the box
		// that was checked just above is cleared again.
		if (!(settings.loadMP))
		{
			favField.setEnabled(false);
			favField.setEditable(false);			
			loadMailBox.setSelected(false);
		}
		
		// Must come before the selection and showSelectedSettings, since both depend on the
		// model's contents.
		refreshAccountList();

		accountListArea.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With an empty model this selects nothing, because JList ignores an index past its size.
		accountListArea.setSelectedIndex(0);
			
		// Registered after the first selection so that selecting index 0 does not reach mainPane
		// during construction.
		accountListArea.addListSelectionListener(mainPane);
	
		// Reads the account file for index 0 and sets the check boxes to match, before any user
		// action.
		showSelectedSettings();
	
		// mainPane learns from this flag that at least one account file already exists.
		if (!(accModel.isEmpty()))
		{
			mainPane.madeFirstAccount = true;
		}
	
		// May start the external process now, so it runs while the rest of the window is still
		// being built.
		runMrPostman();
		
		accountListArea.setMinimumSize(new Dimension(400,400));
		accountListArea.setSize(400,400);
		
		pasteItem.setText("Paste");
		cutItem.setText("Cut");
		copyItem.setText("Copy");

		popupMenu.add(cutItem);
		popupMenu.add(copyItem);
		popupMenu.add(pasteItem);

		// The popup items copy the text area's font and use a white background.
		pasteItem.setFont(whiteWordArea.getFont());
		copyItem.setFont(whiteWordArea.getFont());
		cutItem.setFont(whiteWordArea.getFont());
				
		pasteItem.setBackground(Color.white);
		copyItem.setBackground(Color.white);
		cutItem.setBackground(Color.white);
		
		// Each file is read only if it exists, so a missing file leaves its field empty instead of
		// producing an error dialog.
		boolean tryText = new File("Text Files"+File.separator+
								   "white.txt").exists();

		if (tryText)
		{
			whiteText = loadTextFile("Text Files"+File.separator+
									"white.txt");
		}
		
		tryText = new File("Text Files"+File.separator+"filtered.txt").
										   exists();
		if (tryText)
		{		
			filteredText = loadTextFile("Text Files"+File.separator+
										"filtered.txt");
		}
		
			tryText = new File("Text Files"+File.separator+
										   "adBookLocation.txt").
										   exists();
		if (tryText)
		{		
			adBookText = loadTextFile("Text Files"+File.separator+
									  "adBookLocation.txt");
		}
		
		tryText = new File("Text Files"+File.separator+
										   "favLocation.txt").
										   exists();
		if (tryText)
		{		
			favAreaText = loadTextFile("Text Files"+File.separator+
									   "favLocation.txt");
		}
		
		whiteWordArea.setText(whiteText);
		
		// When filtered words are hidden, the area shows a placeholder while filteredText still
		// keeps the real file contents.
		if (settings.showFilteredText)
		{
			filteredWordArea.setText(filteredText);	
			showFilteredBox.setSelected(true);
		}
		
		else
		{
			filteredWordArea.setText("(filtered words are hidden)");	
			showFilteredBox.setSelected(false);
		}
		
		addBookArea.setText(adBookText);
		favField.setText(favAreaText);
		
		// The text areas and fields send mouse events, favField focus and action events, and both
		// word areas key events, all to mainPane.
		whiteWordArea.addMouseListener(mainPane);
		filteredWordArea.addMouseListener(mainPane);
		addBookArea.addMouseListener(mainPane);
		favField.addMouseListener(mainPane);
		favField.addFocusListener(mainPane);
		favField.addActionListener(mainPane);
		
		loadMailBox.addItemListener(mainPane);
		mrPostmanBox.addItemListener(mainPane);
		mrPostmanBox.setToolTipText("Runs MrPostman on startup");
		
		homePageItem.addActionListener(mainPane);
		updatePageItem.addActionListener(mainPane);
		singleButton.addActionListener(mainPane);
		newAccountItem.addActionListener(mainPane);
		fileRegisterItem.addActionListener(mainPane);
		exitItem.addActionListener(mainPane);
		instMrP.addActionListener(mainPane);
		editAccountItem.addActionListener(mainPane);
		optionsItem.addActionListener(mainPane);
		showFilteredBox.addActionListener(mainPane);
		showFilteredBox.addItemListener(mainPane);
		helpPageItem.addActionListener(mainPane);
		aboutItem.addActionListener(mainPane);
		registerItem.addActionListener(mainPane);
		scanAllItem.addActionListener(mainPane);
		wordListsToolButton.addActionListener(mainPane);
		accountButton.addActionListener(mainPane);
		wordListsButton.addActionListener(mainPane);
		scanAllButton.addActionListener(mainPane);	
		deleteAccountButton.addActionListener(mainPane);	
		mailButton.addActionListener(mainPane);	
		saveFilterButton.addActionListener(mainPane);
		saveWhiteButton.addActionListener(mainPane);
		filterButton.addActionListener(mainPane);	
		// Each filter box sends both action and item events to mainPane, so one click reaches it
		// through two listener interfaces.
		deleteAllBox.addActionListener(mainPane);	
		deleteAllBox.addItemListener(mainPane);	
		featureFilterBox.addActionListener(mainPane);	
		featureFilterBox.addItemListener(mainPane);	
		blackWordsBox.addActionListener(mainPane);	
		blackWordsBox.addItemListener(mainPane);	
		whiteWordsBox.addActionListener(mainPane);		
		whiteWordsBox.addItemListener(mainPane);
		unusedBoxA.addActionListener(mainPane);		
		unusedBoxA.addItemListener(mainPane);
		unusedBoxB.addActionListener(mainPane);		
		unusedBoxB.addItemListener(mainPane);
		unusedBoxC.addActionListener(mainPane);		
		unusedBoxC.addItemListener(mainPane);
		confirmAllBox.addActionListener(mainPane);		
		confirmAllBox.addItemListener(mainPane);
		probabilityBox.addActionListener(mainPane);		
		probabilityBox.addItemListener(mainPane);
		whiteWordArea.addKeyListener(mainPane);
		filteredWordArea.addKeyListener(mainPane);
		editAccountToolButton.addActionListener(mainPane);		
		editAccountToolButton.setBorder(BorderFactory.createRaisedBevelBorder());	
		helpToolButton.addActionListener(mainPane);				
		helpToolButton.setBorder(BorderFactory.createRaisedBevelBorder());

		accScroll.setBorder(BorderFactory.createLoweredBevelBorder());
		favField.setBorder(BorderFactory.createLoweredBevelBorder());
		whiteScroll.setBorder(BorderFactory.createLoweredBevelBorder());
		filteredScroll.setBorder(BorderFactory.createLoweredBevelBorder());
		addBookArea.setBorder(BorderFactory.createLoweredBevelBorder());
		
		holdingPane.setBorder(BorderFactory.createLoweredBevelBorder());
		mainPane.setBorder(BorderFactory.createEtchedBorder());
	
		// Builds the five menus in bar order File, Mail, View, Tools, Help.
		toolsMenu.add(editAccountItem);		
		toolsMenu.add(optionsItem);
		toolsMenu.add(registerItem);
		toolsMenu.add(instMrP);
		
		viewMenu.add(showFilteredBox);		
		showFilteredBox.setBackground(Color.white);
		
		cutM.setText("Cut");
		copyM.setText("Copy");
		pasteM.setText("Paste");
			
		helpMenu.add(helpPageItem);		
		helpMenu.add(aboutItem);
		helpMenu.add(homePageItem);		
		helpMenu.add(updatePageItem);
		fileMenu.add(newAccountItem);
		fileMenu.addSeparator();
		fileMenu.add(exitItem);
		
		mailMenu.add(scanAllItem);
		menuBar.add(fileMenu);			
		menuBar.add(mailMenu);
		menuBar.add(viewMenu);
		menuBar.add(toolsMenu);
		menuBar.add(helpMenu);
		
		setJMenuBar(menuBar);
		
		// Column 0 holds the account list, column 1 the account buttons, columns 2 to 5 the filter
		// boxes and the mail-client controls; rows 0 to 5.
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		
		mainPane.setLayout(new BorderLayout());
		
		holdingPane.setLayout(gridbag);			

		// fill, anchor and insets are not touched by buildConstraints, so each setting carries
		// over to every later component until it is changed again.
		constraints.fill=GridBagConstraints.HORIZONTAL;
		
		// Extra width goes by the largest single-column weight in each column: 105 for column 0
		// and 15 each for columns 1 to 4. Of 165 spare pixels, column 0 gets 105. Rows 0 to 5 each
		// get weighty 10, so spare height is split evenly.
		buildConstraints(constraints,0,0,1,1,105,10);
		gridbag.setConstraints(accountNameLabel,constraints);		
		holdingPane.add(accountNameLabel);
	
		// REMAINDER makes this label the last cell of row 0, spanning from column 2 to the end of
		// the row.
		buildConstraints(constraints,2,0,GridBagConstraints.REMAINDER,1,0,0);
		gridbag.setConstraints(accountSettingLabel,constraints);
		holdingPane.add(accountSettingLabel);	
		
		buildConstraints(constraints,4,0,GridBagConstraints.REMAINDER,1,0,0);
		gridbag.setConstraints(saveUsingLabel,constraints);		
		holdingPane.add(saveUsingLabel);	
							
		// The account list grows both ways and spans rows 1 to 5 beside the button column.
		constraints.fill=GridBagConstraints.BOTH;
		buildConstraints(constraints,0,1,1,5,0,0);
		gridbag.setConstraints(accScroll,constraints);
		holdingPane.add(accScroll);	
		
		constraints.fill=GridBagConstraints.HORIZONTAL;
		constraints.anchor=GridBagConstraints.WEST;
		// Buttons in column 1 get a 5-pixel left gap and a 25-pixel right gap; the insets are
		// reset to zero before each check box.
		constraints.insets=new Insets(0,5,0,25);
		scanAllButton.setBorder(BorderFactory.createRaisedBevelBorder());
		buildConstraints(constraints,1,1,1,1,0,0);
		gridbag.setConstraints(accountButton,constraints);
		holdingPane.add(accountButton);
		
		constraints.insets=new Insets(0,0,0,0);
		buildConstraints(constraints,2,1,1,1,15,10);
		gridbag.setConstraints(deleteAllBox,constraints);
		holdingPane.add(deleteAllBox);
		
		buildConstraints(constraints,3,1,1,1,15,0);
		gridbag.setConstraints(featureFilterBox,constraints);
		holdingPane.add(featureFilterBox);
		
		buildConstraints(constraints,4,1,1,1,15,0);
		gridbag.setConstraints(whiteWordsBox,constraints);
		holdingPane.add(whiteWordsBox);
		
		constraints.insets=new Insets(0,5,0,25);
		accountButton.setBorder(BorderFactory.createRaisedBevelBorder());
		buildConstraints(constraints,1,2,1,1,15,10);
		gridbag.setConstraints(scanAllButton,constraints);
		holdingPane.add(scanAllButton);		
		
		constraints.insets=new Insets(0,0,0,0);
		buildConstraints(constraints,2,2,1,1,0,0);
		gridbag.setConstraints(blackWordsBox,constraints);
		holdingPane.add(blackWordsBox);	
		
		buildConstraints(constraints,3,2,1,1,0,0);
		gridbag.setConstraints(probabilityBox,constraints);
		holdingPane.add(probabilityBox);
		
		constraints.insets=new Insets(0,5,0,25);
		deleteAccountButton.setBorder(BorderFactory.createRaisedBevelBorder());
		buildConstraints(constraints,1,3,1,1,0,10);
		gridbag.setConstraints(deleteAccountButton,constraints);
		holdingPane.add(deleteAccountButton);
		
		constraints.insets=new Insets(0,5,0,25);
		scanAllButton.setBorder(BorderFactory.createRaisedBevelBorder());
		buildConstraints(constraints,1,4,1,1,0,10);
		gridbag.setConstraints(singleButton,constraints);
		holdingPane.add(singleButton);
		constraints.insets=new Insets(0,0,0,0);
		
		constraints.insets=new Insets(0,0,0,0);
		buildConstraints(constraints,4,2,1,1,0,0);
		gridbag.setConstraints(confirmAllBox,constraints);
		holdingPane.add(confirmAllBox);		
		
		constraints.insets=new Insets(0,5,0,25);
		filterButton.setBorder(BorderFactory.createRaisedBevelBorder());
		buildConstraints(constraints,5,2,1,1,0,0);
		gridbag.setConstraints(filterButton,constraints);
		holdingPane.add(filterButton);
		
		constraints.insets=new Insets(0,0,0,0);
		// Anchoring south keeps the label next to the field in the row below it.
		constraints.anchor=GridBagConstraints.SOUTH;
		constraints.fill=GridBagConstraints.HORIZONTAL;
	
		// favFileLabel spans three columns starting at column 2. favField below it spans two.
		buildConstraints(constraints,2,4,3,1,0,0);
		gridbag.setConstraints(favFileLabel,constraints);
		holdingPane.add(favFileLabel);
		
		// Width 3 from column 5 extends past the last used column, so the box takes the rest of
		// row 4.
		buildConstraints(constraints,5,4,3,1,0,0);
		gridbag.setConstraints(mrPostmanBox,constraints);
		holdingPane.add(mrPostmanBox);	
		
		constraints.fill=GridBagConstraints.HORIZONTAL;
		constraints.anchor=GridBagConstraints.NORTHWEST;
		constraints.anchor=GridBagConstraints.NORTHWEST;
		constraints.fill=GridBagConstraints.HORIZONTAL;
		// favField covers columns 2 and 3 of row 5, which leaves column 4 for mailButton and
		// column 5 for loadMailBox.
		buildConstraints(constraints,2,5,2,1,0,0);
		gridbag.setConstraints(favField,constraints);
		holdingPane.add(favField);
		
		buildConstraints(constraints,5,5,1,1,0,0);
		gridbag.setConstraints(loadMailBox,constraints);
		holdingPane.add(loadMailBox);
		
		constraints.insets=new Insets(0,5,0,25);
		mailButton.setBorder(BorderFactory.createRaisedBevelBorder());
		constraints.fill=GridBagConstraints.HORIZONTAL;	
		constraints.anchor=GridBagConstraints.NORTHWEST;
		buildConstraints(constraints,4,5,1,1,0,10);
		gridbag.setConstraints(mailButton,constraints);	
		holdingPane.add(mailButton);
		constraints.anchor=GridBagConstraints.NORTHWEST;
	
		// Captions for the toolbar buttons are set here, after construction, from the same kind of
		// substring sequences the menu items use.
		newAccountToolButton.setText(""+
											 MD0.s5.substring(16,17)+
											 MD3.s6.substring(39,40)+
											 MD5.s2.substring(16,17));
		editAccountToolButton.setText(""+
											 MD5.s9.substring(5,6)+	
											 MD0.s8.substring(13,14)+
											 MD2.s0.substring(45,46)+
											 MD1.s4.substring(37,38));
		helpToolButton.setText(""+
											 MD2.s3.substring(17,18)+
											 MD9.s2.substring(50,51)+
											 MD5.s4.substring(76,77)+
											 MD3.s0.substring(31,32));
		wordListsButton.setText(""+
							   MD9.s5.substring(24,25)+
							   MD2.s6.substring(31,32)+
							   MD0.s8.substring(46,47)+
							   MD3.s4.substring(34,35)+
							   MD5.s2.substring(52,53)+
							   MD4.s6.substring(46,47)+
							   MD7.s8.substring(38,39)+
							   MD1.s4.substring(14,15));
		wordListsToolButton.setText(""+
								   MD4.s3.substring(51,52)+
								   MD3.s8.substring(38,39)+
								   MD8.s2.substring(14,15)+
								   MD7.s4.substring(21,22)+
								   MD1.s0.substring(29,30));
		
		newAccountToolButton.addActionListener(mainPane);						   
		toolBar.add(newAccountToolButton);
		toolBar.add(editAccountToolButton);
		toolBar.add(wordListsToolButton);
		toolBar.add(helpToolButton);
		
		// Starts disabled; showSelectedSettings disables it again after every account load.
		filterButton.setEnabled(false);
		
		// mainPane uses BorderLayout, so the string keys put the toolbar above the form.
		mainPane.add("North",toolBar);
		mainPane.add("Center",holdingPane);
		
		setContentPane(mainPane);
		
		// The window monitor gets both the frame and mainPane; closing events go to it instead of
		// to this class.
		AndyMailWindowMonitor windowMonitor = new AndyMailWindowMonitor(this,mainPane);
		
		addWindowListener(windowMonitor);
		
		// The look and feel is switched after all components exist, so the frame tree must be
		// refreshed. The popup is not part of that tree and needs its own refresh. Every failure
		// is ignored and the default look stays.
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(this);
			SwingUtilities.updateComponentTreeUI(popupMenu);
		}
	
		catch (ClassNotFoundException e)
		{
		}
		
		catch (InstantiationException instantiationException)
		{
		}

		catch (IllegalAccessException illegalAccessException)
		{
		}

		catch (UnsupportedLookAndFeelException unsupportedLookAndFeelException)
		{
		}	
		
		try
		{
			// Holds the intro window on screen for one second; an interrupt simply ends the pause
			// early.
			Thread.sleep(1000);
		}
		
		catch (InterruptedException e)
		{
		}
		
		addComponentListener (this);
		// The intro window is hidden before the frame appears, so the two are never shown together
		// by this code.
		showIntroWindow.setVisible(false);
		setVisible(true);
	}
	
	/**
	 * Sets only position, span and weight; whatever fill, anchor and insets the caller left on gbc
	 * stay as they are. Weights arrive as ints and are widened to the double fields.
	 */
	void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy)
	{
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
	}
	
	/**
	 * Rebuilds the model from the directory listing on every call; the order is whatever File.list
	 * returns, which is not sorted.
	 */
	public void refreshAccountList()
	{
		// Reset first so that a listing with files, or a missing directory, leaves the flag false.
		noAccounts = false;
		
		ableToRefresh = false;
		
		// Clearing the model can change the selection, which notifies mainPane if it is already
		// registered.
		accModel.removeAllElements();
		
		ableToRefresh = true;
		
		File accountDir = new File("Email Accounts");

		String [] accountChildren = accountDir.list();
		
		// An existing but empty directory is the only case that sets noAccounts.
		if (accountChildren != null && accountChildren.length == 0)
		{
			noAccounts = true;
			mainPane.listListenerNotDisabled = true;
		}
		
		// list returns null when the path is missing or is not a directory. A warning is then
		// shown and the model stays empty.
		if (accountChildren==null)
		{
			JOptionPane.showMessageDialog(this,"Directory "+accountDir+
			" does not exist",
			"Directory Structure Error",
			JOptionPane.WARNING_MESSAGE);
		}
		
		else
		{
			for (int i=0; i<accountChildren.length; ++i)
			{
				// mainPane's list listener is told to ignore events while entries are added, and
				// it is re-enabled after the loop; with no files the flag is still set true.
				mainPane.listListenerNotDisabled = false;
							
				accModel.add(i,accountChildren[i]);
				
								
			}
			
			mainPane.listListenerNotDisabled = true;
		}
	}

	/**
	 * Writes a launcher batch file if none is found, then starts it when the jar is installed and
	 * settings.loadMrP is set.
	 */
	public void runMrPostman()
	{
		// The check looks in the working directory, while the file is written to and run from the
		// Text Files folder.
		boolean batThere = new File("runMrP.bat").exists();
		
		if (!(batThere)) 	
		{				
			// javaw.exe is looked for under a jre folder in the working directory; only its path
			// string is used, and the file's existence is not checked.
			File javawHome = new File("jre"+File.separator+
								     "bin"+File.separator+
									 "javaw.exe");
			String jhome = javawHome.getAbsolutePath();
			
			// The first two characters are taken as the drive, for example "C:", and used in the
			// CD command.
			String hardDrive = jhome.substring(0,2);
			
			String newJhome;
			
			int startInd = 0;
			int wheresWally;
			
			// Wrap each directory name of the path in quotes so spaces survive the batch file
			do
			{
				// Each backslash becomes quote, placeholder, quote. The placeholder is not a
				// backslash, so later searches cannot find the same spot again, and it is turned
				// back into a backslash after the loop.
				wheresWally = jhome.indexOf("\\",startInd);
				
				if (wheresWally!=-1)
				{
					newJhome = jhome.substring(0,wheresWally)+
								   "\""+
								   "¬"+
								   "\""+
								   jhome.substring(wheresWally+1,jhome.length());
					
					jhome = newJhome;
					
					// After a hit, startInd moves on by two in total. The loop stops once startInd
					// passes the current length, which grows by three for each replaced backslash.
					++startInd;
				}

				++startInd;				
			}
			
			while (startInd<=jhome.length());
			
			// Example: C:\Apps\My Dir\jre\bin\javaw.exe has now become C:"\"Apps"\"My
			// Dir"\"jre"\"bin"\"javaw.exe.
			jhome=jhome.replace('¬','\\');
			
			// Drops the quote at index 2, the one between the drive and the first backslash, which
			// gives C:\"Apps"\...
			jhome = jhome.substring(0,2)+
					jhome.substring(3,jhome.length());
					
			// Drops the quote just before javaw.exe, so the result is C:\"Apps"\"My
			// Dir"\"jre"\"bin"\javaw.exe with only the directory names quoted.
			jhome = jhome.substring(0,jhome.indexOf("javaw.exe")-1)+
					 jhome.substring(jhome.indexOf("javaw.exe"),jhome.length());			
					 
			// The batch turns echo off, changes to a fixed folder on the same drive, and uses
			// START to launch the jar through the quoted javaw path.
			String batStr = "@ECHO OFF"+		
							"\nCD "+
							hardDrive+
							File.separator+
							"Program Files"+
							File.separator+
							"MrPostman"+
							"\nSTART "+jhome+
							" -jar MrPostman-20040221.jar";
				
			// Overwrites any earlier copy in the Text Files folder.
			writeTextFile(batStr,"Text Files"+File.separator+"RunMrp.bat");
		}
		
		// Installation is judged only by this jar existing at a fixed path on drive C.
		boolean mrpThere = new File("C:"+File.separator+
										   "Program Files"+
										   File.separator+
										   "MrPostman"+
										   File.separator+
										   "MrPostman-20040221.jar").exists();
						 										   						 
		if (mrpThere)
		{
			// The same menu item serves both install and uninstall; its caption tells mainPane
			// which state applies.
			instMrP.setText("Uninstall MrPostman");
			
			try
			{	
				String mrpBat = "Text Files"+File.separator+"runMrP.bat";
				
				// The batch runs only when the stored setting asks for it. A failed exec shows a
				// dialog and leaves postieIsRunning false.
				if (settings.loadMrP)
				{
					runMrP = Runtime.getRuntime().exec(new String[]{mrpBat});
					mrPostmanBox.setSelected(true);
					postieIsRunning = true;
				}
			}
			
			catch (IOException e)
			{
				JOptionPane.showMessageDialog(this,"Error: "+e,"IO Error",
				JOptionPane.WARNING_MESSAGE);			
			}
		}	
	}
						
	/**
	 * Deserializes the selected account file and copies its nine boolean flags into the matching
	 * check boxes.
	 */
	public void showSelectedSettings()
	{	
		if (!(noAccounts))
		{
			// With no selection this is null and the path ends in "null"; the open then fails and
			// shows the IO error dialog unless such a file exists.
			Object filename = accountListArea.getSelectedValue();
					
			try
			{					
	 			FileInputStream inFile = new FileInputStream("Email Accounts"+File.separator+filename);
	 			ObjectInputStream inObject = new ObjectInputStream(inFile);
 		
 				AndyMailAccount selectedAccount = (AndyMailAccount)inObject.readObject();
	
 				// Each if/else pair sets a box to the account's flag. delAll goes to deleteAllBox,
 				// andyBay to featureFilterBox, useWhite to whiteWordsBox and useFil to
 				// blackWordsBox.
 				if (selectedAccount.delAll)
 				{
 					deleteAllBox.setSelected(true);
 				}	
 	
 				else
 				{
 					deleteAllBox.setSelected(false);
 				}
 	
 				if (selectedAccount.andyBay)
 				{
 					featureFilterBox.setSelected(true);
 				}
 	
 				else
 				{
 					featureFilterBox.setSelected(false);
 				}
 	
 				if (selectedAccount.useWhite)
 				{
 					whiteWordsBox.setSelected(true);
 				}
 	
 				else
 				{
 					whiteWordsBox.setSelected(false);
 				}
 	
 				if (selectedAccount.useFil)
 				{
 					blackWordsBox.setSelected(true);
 				}
 	
 				else
 				{
 					blackWordsBox.setSelected(false);
 				}
			
 				// useCSV, useSafe and useBuilt go to the three boxes that this class does not lay
 				// out.
 				if (selectedAccount.useCSV)
 				{
 					unusedBoxA.setSelected(true);
 				}
 	
 				else
 				{
 					unusedBoxA.setSelected(false);
 				}	
 	
 				if (selectedAccount.useSafe)
 				{
 					unusedBoxB.setSelected(true);
 				}
 	
 				else
 				{
 					unusedBoxB.setSelected(false);
 				}
 	
 				if (selectedAccount.useBuilt)
 				{
 					unusedBoxC.setSelected(true);
 				}
 	
 				else
 				{
 					unusedBoxC.setSelected(false);
 				}
 			
 				if (selectedAccount.showConfirm)
 				{
 					confirmAllBox.setSelected(true);
 				}
 	
 				else
 				{
 					confirmAllBox.setSelected(false);
 				}
 	
 				if (selectedAccount.useBayes)
 				{
 					probabilityBox.setSelected(true);
 				}
 	
 				else
 				{
 					probabilityBox.setSelected(false);
 				}
 				
	   			// Disabled after every load, so the button starts off for each account shown.
	   			filterButton.setEnabled(false);
 				
 				repaint();
				
				// The stream is closed only on success; a read or cast failure jumps to the catch
				// blocks first.
				inObject.close();
   			}
	
			catch (IOException e)
			{			
				JOptionPane.showMessageDialog(this,"Error: "+e,"IO Error",
				JOptionPane.WARNING_MESSAGE);
			}
		
			catch (ClassNotFoundException e)
			{
				JOptionPane.showMessageDialog(this,"Error: "+e,"Error",
				JOptionPane.WARNING_MESSAGE);
			}
 		}
 	}
	
	/**
	 * Returns the whole file with each line ended by a single "\n". For example, "a\r\nb" gives
	 * "a\nb\n", and an empty file gives "".
	 */
	public String loadTextFile(String location)
	{
		String inString = "";
		
		String returnString = "";
		
		try
		{
			FileReader fr = new FileReader(location);
			BufferedReader in = new BufferedReader(fr);
		
			boolean endText = false;
	
			do
			{
				// readLine strips the line terminator and returns null at end of file, which is
				// the only way the loop ends.
				inString = in.readLine();
	
				if (inString == null)
				{
					endText = true;				
				}
				
				else
				{
					returnString = returnString+inString+"\n";
				}
			}
			
			while (!(endText));
			
			in.close();
		}

		catch (IOException ioe)
		{
			// On an error, the text read so far is still returned after the dialog, possibly
			// empty.
			JOptionPane.showMessageDialog(this,"The following error has occured:\n"+ioe,"IO Error",
			JOptionPane.WARNING_MESSAGE);
		}
			
		return returnString;
	}
	
	/**
	 * Creates or truncates the file at location and writes every character unchanged, using the
	 * platform default charset, so "\n" stays a bare line feed.
	 */
	public void writeTextFile(String outString, String location)
	{
		try
		{
			FileWriter fw = new FileWriter(location);
			BufferedWriter out = new BufferedWriter(fw);
		
			for (int i=0;i<outString.length();i=i+1)
			{
				char letterOfString = outString.charAt(i);
				
				out.write(letterOfString);
			}
		
			// Closing the BufferedWriter flushes it; if the write fails before this, the file may
			// be left partly written.
			out.close();
		}
		
		catch (IOException ioe)
		{
			JOptionPane.showMessageDialog(this,"The following error has occured:\n"+ioe,"IO Error",
			JOptionPane.WARNING_MESSAGE);
		}
	}
	
	/**
	 * All setup and showing happen in the constructor, so main keeps no reference to the frame.
	 */
	public static void main(String [] args)
	{	
		new AndyMailMainWindow();
	}
	
	public void componentHidden(ComponentEvent e)
	{	
	}
	public void componentMoved(ComponentEvent e)
	{	
	}
	/**
	 * Keeps the frame at least 550 by 240 pixels. Every check uses the size captured on entry, so
	 * for 500 by 200 all three branches run and the last call leaves 500 by 240. The resize event
	 * that this fires then widens the frame to 550.
	 */
	public void componentResized(ComponentEvent e)		
	{
		Dimension newSize = new Dimension(getSize());
		
		if ((newSize.width<550)&&(newSize.height<240))
		{
			setSize(550,240);
		}
		
		if ((newSize.width<550))
		{
			setSize(550,newSize.height);
		}
		
		if ((newSize.height<240))
		{
			setSize(newSize.width,240);
		}
	}
	public void componentShown(ComponentEvent e)		
	{	
	}
}
