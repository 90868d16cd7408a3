import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Keeps a POP3 session open: it starts itself and, while keepNoOping is true, sends NOOP every
 * twenty seconds and reads the answer. noOpRunning stays true until the thread has stopped,
 * which is within a tenth of a second of keepNoOping going false.
 */
public class NoOpThread extends Thread
{
	BufferedReader rd;
	PrintWriter wr;

	volatile boolean keepNoOping = true;
	volatile boolean noOpRunning = true;

	public NoOpThread(BufferedReader reader, PrintWriter writer)
	{
		rd = reader;
		wr = writer;
		setDaemon(true);
		start();
	}

	public void run()
	{
		try
		{
			int waited = 0;

			while (keepNoOping)
			{
				Thread.sleep(100);
				waited += 100;

				if (keepNoOping && waited >= 20000)
				{
					wr.println("NOOP");
					wr.flush();
					rd.readLine();
					waited = 0;
				}
			}
		}

		catch (InterruptedException e)
		{
		}

		catch (IOException e)
		{
		}

		noOpRunning = false;
	}
}
