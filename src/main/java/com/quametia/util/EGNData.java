package com.quametia.util;

/**
 * What EGN.extract reads from a valid number: the birth date and the sex.
 */
public class EGNData
{
	private int day;
	private int month;
	private int year;
	private boolean male;

	public EGNData(int day, int month, int year, boolean male)
	{
		this.day = day;
		this.month = month;
		this.year = year;
		this.male = male;
	}

	public int getDay()
	{
		return day;
	}

	public int getMonth()
	{
		return month;
	}

	public int getYear()
	{
		return year;
	}

	public boolean isMale()
	{
		return male;
	}
}
