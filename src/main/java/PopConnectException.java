/**
 * An error answer (-ERR) from a POP3 server.
 */
public class PopConnectException extends Exception
{
	public PopConnectException(String message)
	{
		super(message);
	}
}
