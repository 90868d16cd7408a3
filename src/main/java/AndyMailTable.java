import java.util.Hashtable;

/**
 * A table of word counts (String to Integer), marked with the product id it was made for.
 */
public class AndyMailTable extends Hashtable
{
	int code;

	public void setCode(int newCode)
	{
		code = newCode;
	}

	public int returnCode()
	{
		return code;
	}
}
