import java.io.Serializable;
import java.util.Random;

/**
 * The program's settings and registration state, saved as a serialized object in Data/data.
 */
public class AndyMailDominion17 implements Serializable
{
	boolean showFilteredText;
	float probPercent;
	boolean loadMP = false;
	boolean loadMrP = false;
	int simpleCount = 0;

	/**
	 * Registered name, times used, product id (made once, with the settings) and whether this
	 * copy is registered.
	 */
	String ad17x1 = "";
	int ad17x5 = 0;
	int ad17x6 = 10000 + new Random().nextInt(90000);
	boolean ad17x7 = false;

	public AndyMailDominion17(boolean showFilteredText, float probPercent)
	{
		this.showFilteredText = showFilteredText;
		this.probPercent = probPercent;
	}

	public String returnad17x1()
	{
		return ad17x1;
	}

	public int returnad17x5()
	{
		return ad17x5;
	}

	public int returnad17x6()
	{
		return ad17x6;
	}

	public boolean returnad17x7()
	{
		return ad17x7;
	}

	public void m1ad17x5()
	{
		++ad17x5;
	}

	// Valid codes come from the vendor's payment site and no rule for them is held here, so none passes.
	public void m2ad17(int code, String name)
	{
	}
}
