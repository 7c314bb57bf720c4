package com.quametia.util;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class CharLimitedDocument extends PlainDocument
{
	private int limit;
	private JTextField textField;
	
	public void setLimit(int limit)
	{
		this.limit = limit; 
	}
	
	public int getLimit()
	{
		return    limit;
	}
	
	public CharLimitedDocument(int limit)
	{
		super();
		this.limit = limit;
	}

	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
	{
		// Once the content is longer than the limit, nothing is inserted. Text that would pass the
		// limit is cut: with limit 5, 3 characters in the document and "abcd", only "ab" is kept,
		// wherever it goes.
		if ((getContent().length() <= limit))
			if (str == null)
				return;
			else   
				if ((str.length() + getLength()) <= limit)
					super.insertString(offset, str, attr );
                else   
				    super.insertString(offset, str.substring(0, this.limit-getLength()), attr );
	}
}
