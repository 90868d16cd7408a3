import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog over the main frame with its two word lists: the white words with their save
 * button (saveWhiteButton) and the filtered words with theirs (saveFilterButton). The constructor shows
 * it, so creating one blocks until it is closed.
 */
public class AndyMailWordListsDialog extends JDialog
{
	public AndyMailWordListsDialog(AndyMailMainPane amp)
	{
		super(amp.mailDominion, amp.mailDominion.whiteWordsBox.getText()+" / "+
			  amp.mailDominion.blackWordsBox.getText(), true);

		JPanel pane = new JPanel(new GridLayout(1,2,10,0));
		pane.add(wordPanel(amp.mailDominion.whiteWordsBox.getText(),
						   amp.mailDominion.whiteScroll, amp.mailDominion.saveWhiteButton));
		pane.add(wordPanel(amp.mailDominion.blackWordsBox.getText(),
						   amp.mailDominion.filteredScroll, amp.mailDominion.saveFilterButton));

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setContentPane(pane);
		pack();
		setLocationRelativeTo(amp.mailDominion);
		setVisible(true);
	}

	/**
	 * A column with the label above the list and its save button below.
	 */
	JPanel wordPanel(String title, Component list, Component saveButton)
	{
		JPanel column = new JPanel(new BorderLayout());
		column.add("North", new JLabel(title));
		column.add("Center", list);
		column.add("South", saveButton);
		return column;
	}
}
