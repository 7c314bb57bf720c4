package com.quametia.util;

import java.io.IOException;

/**
 * Opens a URL in the system's browser: on Windows through the shell's URL handler, elsewhere
 * through xdg-open.
 */
public class BrowserControl
{
	public static void displayURL(String url) throws IOException
	{
		if (System.getProperty("os.name", "").startsWith("Windows"))
			Runtime.getRuntime().exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", url});
		else
			Runtime.getRuntime().exec(new String[] {"xdg-open", url});
	}
}
