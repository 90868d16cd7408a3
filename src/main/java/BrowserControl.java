import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Opens an address or a file in the desktop's own program for it.
 */
public class BrowserControl
{
	public static void displayURL(String url)
	{
		String [] command;

		if (System.getProperty("os.name").startsWith("Windows"))
		{
			command = new String [] {"rundll32", "url.dll,FileProtocolHandler", url};
		}

		else
		{
			command = new String [] {"xdg-open", url};
		}

		try
		{
			Runtime.getRuntime().exec(command);
		}

		catch (IOException e)
		{
			JOptionPane.showMessageDialog(null, "Could not open "+url+"\nError: "+e,
			"Browser Error", JOptionPane.WARNING_MESSAGE);
		}
	}
}
