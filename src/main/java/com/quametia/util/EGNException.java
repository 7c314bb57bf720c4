/*
 * Checked exception carrying the message for a rejected EGN.
 */
package com.quametia.util;

public class EGNException extends Exception
{
	public EGNException()
	{
		super();
	}

	public EGNException(String s)
	{
		super(s);
	}
}
