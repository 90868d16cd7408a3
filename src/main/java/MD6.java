// Caption table 6: its strings are placeholders, not the captions.
public class MD6
{
	static String s2 = "666666666666666666666666";
	static String s4 = "6666666666666666666666666666666666666666666666666666666666666666666";
	static String s6 = "666666";
	static String s8 = "666666666";
}
