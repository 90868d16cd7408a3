import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Modal options dialog: the probability threshold, in percent, above which a message scored by
 * the word tables is junk. OK stores a new value and saves the settings; Cancel leaves them. The
 * constructor shows it, so creating one blocks until it is closed.
 */
public class AndyMailOptionsDialog extends JDialog implements ActionListener
{
	AndyMailMainWindow parentFrame;

	JTextField percentField = new JTextField(6);
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");

	public AndyMailOptionsDialog(AndyMailMainWindow ams)
	{
		super(ams, "Options", true);

		parentFrame = ams;

		percentField.setText(""+parentFrame.settings.probPercent);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		getContentPane().setLayout(new FlowLayout());
		getContentPane().add(new JLabel("Probability threshold (%):"));
		getContentPane().add(percentField);
		getContentPane().add(okButton);
		getContentPane().add(cancelButton);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(ams);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButton)
		{
			try
			{
				parentFrame.settings.probPercent = Float.parseFloat(percentField.getText());
				parentFrame.mainPane.saveData();
				dispose();
			}

			catch (NumberFormatException nfe)
			{
				JOptionPane.showMessageDialog(this,"The threshold must be a number.",
				"Number Format Error", JOptionPane.WARNING_MESSAGE);
			}
		}

		if (e.getSource() == cancelButton)
		{
			dispose();
		}
	}
}
