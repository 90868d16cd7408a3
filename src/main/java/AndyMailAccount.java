import java.io.Serializable;

/**
 * One POP3 account and its filter flags, saved as a serialized object under "Email Accounts".
 */
public class AndyMailAccount implements Serializable
{
	String accName;
	String accServer;
	String accPort;
	String accEmail;
	String accLogin;
	char [] accPass;

	boolean delAll;
	boolean andyBay;
	boolean useWhite;
	boolean useFil;
	boolean useCSV;
	boolean useSafe;
	boolean useBuilt;
	boolean showConfirm;
	boolean useBayes;

	public AndyMailAccount(String name, String server, String port, String email, String login,
						   char [] password)
	{
		accName = name;
		accServer = server;
		accPort = port;
		accEmail = email;
		accLogin = login;
		accPass = password;
	}
}
