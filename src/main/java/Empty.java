/*
 * Prints the current day of the month modulo 5, then a fixed text line, to standard output.
 */
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Empty {
	
	
	public static void main (String [] args){
		
		
		GregorianCalendar today = new GregorianCalendar();	//date now today
		// The printed value is always 0 to 4; for example, day 17 gives 17 % 5 = 2.
		System.out.println("day = " + (today.get(Calendar.DAY_OF_MONTH)%5));
		
		
		
		System.out.println("divvy 6");
		
		
	}
	

}
