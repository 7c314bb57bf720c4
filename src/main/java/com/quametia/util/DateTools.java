/*
 * Checks and parses date and time strings with the day first, then the month, then a four-digit
 * year. The fixed-width checks read digits at set positions, while the tokenizer checks split on
 * separators. Each day check asks checkDays for the month's real length, so leap years are
 * counted. The parsers return null instead of throwing.
 */
package com.quametia.util;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class DateTools
{
    public static boolean isCorrectDate(String date)
	{
		// Characters at positions 2 and 5 are never checked, so any separator passes.
		if (date.length() != 10)
			return false;
		try 
		{
			int day   = Integer.parseInt(date.substring(0,2));
			int month = Integer.parseInt(date.substring(3,5));
			int year  = Integer.parseInt(date.substring(6,10));

			// A month of 13 still reaches checkDays, where the lenient calendar rolls into the
			// next year, and is then rejected by the month check.
			if (day < 1 || day > checkDays(month, year))
			   return false;
			if (month < 1 || month > 12)
			   return false;
			if (year < 1000 || year > 9999)
			   return false;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
		catch (StringIndexOutOfBoundsException sioobe)
		{
			return false;
		}
		return true;
	} 

    public static boolean isCorrectDateTime(String dateTime)
	{
		dateTime = dateTime.trim();
		
        if (dateTime.length() <10) return false;
        // After the 10-character date, the trimmed rest must be a valid time; with nothing after
        // the date, the date alone passes.
        if (isCorrectDate(dateTime.substring(0,10)))
           if (dateTime.length()>10)
               if (isCorrectTime(dateTime.substring(10,dateTime.length()).trim()))
                  return true; 
               else return false;
           else return true;
        
        return false; 
    }    

	public static boolean isCorrectTime(String time)
	{
		try 
		{
	    	// Only the first five characters are read, so trailing text such as seconds is
	    	// ignored.
	    	String  hourS = time.substring(0,2);
			String  str = time.substring(2,3);
			String  minS = time.substring(3,5);
			int hour =  Integer.parseInt(hourS);
			int min =  Integer.parseInt(minS);
			if (!str.equalsIgnoreCase(":")) return false;
            if (hour < 0 || hour > 23)  
			   return false;
			if (min < 0 || min > 59)  
			   return false;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
		catch (StringIndexOutOfBoundsException sioobe)
		{
			return false;
		}
		return true;
	} 

	public static int checkDays(int month, int year)
	{
		// Example: month 2 gives 29 for year 2000 and 28 for year 1900.
		return (new GregorianCalendar(year, month-1, 1)).getActualMaximum(Calendar.DAY_OF_MONTH);
	} 
	
	
	public static Date getDate(String format, String curDate)
	{
		DateFormat f = new SimpleDateFormat(format);
		java.util.Date d = null;
		try {
			d = f.parse(curDate);
		} 
		catch (ParseException e)
		{
			return null;
		}
		return new Date(d.getTime());
	}	

	public static GregorianCalendar getDate(String format2, String format1, String curDate)
	{
		DateFormat f2 = new SimpleDateFormat(format2);
		DateFormat f1 = new SimpleDateFormat(format1);
		java.util.Date d = null;

		// format2 is tried first, and format1 only if that parse fails; the result is null when
		// both fail.
		try { d = f2.parse(curDate); }
        catch (ParseException pexe1)
		{}

		if (d==null) 
		try { d = f1.parse(curDate); }
		catch (ParseException pexe2)	
		{	
			return null;
		}	
		
		GregorianCalendar gCal = new GregorianCalendar();
		gCal.setTime(d);
		return gCal;
	}	
    
    
    public static boolean isValidDate(String date)
	{
		try {
			StringTokenizer st = new StringTokenizer(date); 
			
			// Only '.' separates; there must be exactly three parts, and any parse or token error
			// returns false.
			int day   = Integer.parseInt(st.nextToken("."));
			int month = Integer.parseInt(st.nextToken("."));
			int year  = Integer.parseInt(st.nextToken("."));
            
			if (st.hasMoreElements()) return false;
			
			if (day < 1 || day > checkDays(month, year))
			   return false;
			if (month < 1 || month > 12)
			   return false;
			if (year < 1000 || year > 9999)
			   return false;
		}
		catch (Exception e)
		{
			return false;
		}
		return true;
	} 

   public static boolean isCorectDateTimeToMinute(String date)
	{
		try {
			// Dots, colons and spaces all separate, so 'dd.mm.yyyy hh:mm' splits into five
			// numbers; a sixth token fails.
			StringTokenizer st = new StringTokenizer(date, ".: "); 
			int day   = Integer.parseInt(st.nextToken());
			int month = Integer.parseInt(st.nextToken());
			int year  = Integer.parseInt(st.nextToken());
			int hour  = Integer.parseInt(st.nextToken());
			int min   = Integer.parseInt(st.nextToken());

			if (day < 1 || day > checkDays(month, year))
			   return false;
			if (month < 1 || month > 12)
			   return false;
			if (year < 1000 || year > 9999)
			   return false;
			if (hour < 0 || hour > 23)  
			   return false;
			if (min < 0 || min > 59)  
			   return false;
            if (st.hasMoreElements())   
			   return false;
		 }catch (Exception e){
			return false;
		 }   
		return true;
	} 
    
}
