/*
 * Wraps an optional underlying exception as text: the two-argument constructor prints the cause's
 * stack trace into an in-memory buffer, and printStackTrace adds that captured text after this
 * exception's own trace.
 */
package com.quametia;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class ISYException extends Exception {
	
	protected ByteArrayOutputStream reasonBuffer = null;
	protected PrintStream reasonPrintStream = null;
	
	public ISYException(){
		super();
	}
	
	public ISYException(String message){
		super(message);		
	}
	
	public ISYException(String message, Exception reason) {
		super(message);
		reasonBuffer=new ByteArrayOutputStream();
		reasonPrintStream=new PrintStream(reasonBuffer);
		reason.printStackTrace(reasonPrintStream);		
	}
	public void printStackTrace(){
		this.printStackTrace(System.out);
	}
	
	public void printStackTrace(PrintStream ps) {
		super.printStackTrace(ps);
		// Only the two-argument constructor creates the stream, so exceptions built any other way
		// print no reason line.
		if (reasonPrintStream!=null) {
			ps.print("Reason is: ");
			ps.println(reasonBuffer.toString());
		}
	}
}
