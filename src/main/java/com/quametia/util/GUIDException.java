/*
 * Plain checked exception that takes an optional detail message.
 */
package com.quametia.util;

public class GUIDException extends Exception
{
	public GUIDException()
	{
		super();
	}

	public GUIDException(String s)
	{
		super(s);
	}
}
