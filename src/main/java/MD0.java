// Caption table 0: its strings are placeholders, not the captions.
public class MD0
{
	static String s0 = "000";
	static String s5 = "00000000000000000";
	static String s6 = "0000000000000000000000000000";
	static String s8 = "00000000000000000000000000000000000000000000000";
}
