import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the program as a user would: the working folder (target/work) is emptied before each
 * test, the frame is started as main starts it, and modal dialogs are answered from the test
 * thread while the event thread waits in them.
 */
class Ui
{
	static final String [] FOLDERS = {"Data", "Email Accounts", "Hash Tables", "Text Files"};

	static void reset() throws IOException
	{
		for (Window w : Window.getWindows())
		{
			w.dispose();
		}
		for (String name : FOLDERS)
		{
			delete(new File(name));
			new File(name).mkdirs();
		}
		delete(new File("xdg-open.log"));
		delete(new File("C:"));
	}

	static void delete(File f)
	{
		File [] children = f.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				delete(child);
			}
		}
		f.delete();
	}

	static AndyMailMainWindow start()
	{
		return new AndyMailMainWindow();
	}

	static void edt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	/** Clicks without waiting, since the click may open a modal dialog. */
	static void press(AbstractButton b)
	{
		SwingUtilities.invokeLater(b::doClick);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 200; ++i)
		{
			if (condition.getAsBoolean())
			{
				return;
			}
			Thread.sleep(100);
		}
		fail("condition not met in 20 seconds");
	}

	static JDialog dialog(String title) throws InterruptedException
	{
		for (int i = 0; i < 200; ++i)
		{
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog)w).getTitle()))
				{
					// A modal dialog is showing a little before it waits in its own event loop;
					// hiding it earlier would leave the thread that showed it waiting.
					Thread.sleep(300);
					return (JDialog)w;
				}
			}
			Thread.sleep(100);
		}
		fail("no dialog titled " + title);
		return null;
	}

	/**
	 * Answers the message dialog with this title, returning the text it showed. The answer is
	 * given again until the dialog hides, since the dialog clears its value once it is shown.
	 */
	static String answer(String title, int option) throws Exception
	{
		JDialog d = dialog(title);
		JOptionPane pane = find(d, JOptionPane.class, null);
		for (int i = 0; i < 50 && d.isShowing(); ++i)
		{
			edt(() -> pane.setValue(option));
			Thread.sleep(100);
		}
		return "" + pane.getMessage();
	}

	static void close(Window w)
	{
		SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
	}

	static AbstractButton button(Container c, String text)
	{
		return find(c, AbstractButton.class, text);
	}

	static <T extends Component> T find(Container c, Class<T> type, String text)
	{
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child)
				&& (text == null || text.equals(((AbstractButton)child).getText())))
			{
				return type.cast(child);
			}
			if (child instanceof Container)
			{
				T found = find((Container)child, type, text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	static Object read(String path) throws Exception
	{
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path)))
		{
			return in.readObject();
		}
	}

	/** The settings saved in Data/data, read again while the file is being written; null if none. */
	static AndyMailDominion17 saved()
	{
		for (int i = 0; ; ++i)
		{
			try
			{
				Thread.sleep(i == 0 ? 0 : 20);
				return (AndyMailDominion17)read("Data/data");
			}
			catch (Exception e)
			{
				if (i == 50)
				{
					return null;
				}
			}
		}
	}

	static void write(Object o, String path) throws IOException
	{
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path)))
		{
			out.writeObject(o);
		}
	}

	static AndyMailAccount account(String name, String server, int port, String login)
		throws IOException
	{
		AndyMailAccount a = new AndyMailAccount(name, server, "" + port, login + "@localhost",
												login, "secret".toCharArray());
		write(a, "Email Accounts" + File.separator + name);
		return a;
	}

	/** Whether this process holds the file open. */
	static boolean isOpen(String path) throws IOException
	{
		String target = new File(path).getCanonicalPath();
		for (File fd : new File("/proc/self/fd").listFiles())
		{
			if (target.equals(fd.getCanonicalPath()))
			{
				return true;
			}
		}
		return false;
	}

	/** The file's text, or "" while it is missing. */
	static String text(String path)
	{
		try
		{
			return Files.readString(new File(path).toPath());
		}
		catch (IOException e)
		{
			return "";
		}
	}
}
