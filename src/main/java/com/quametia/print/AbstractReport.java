package com.quametia.print;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

/**
 * template that basically writes the output to an object - then call the saveTo[XML/ExcelXML/HTML]File
 * methods on the object; the object has a very simple interface - saveTo[TYPE]File methods that write
 * a given input xml-as-a-string to a given file, optionally through a stylesheet
 */
public interface AbstractReport
{

  /**
   * This method saves a report manipulated output into a file as an XML
   * @param      xml           The XML (string) to save
   * @param      file          The file in which to save the data
   */
  public void saveToXMLFile ( String xml , FileWriter file ) 
    throws IOException, SAXException ;

  /**
   * This method saves a report manipulated output into a file  as an Excel XML
   * @param      xml           The XML (string) to save
   * @param      file          The file in which to save the data
   */
  public void saveToExcelXMLFile ( String xml , FileWriter file ) 
    throws IOException, SAXException, TransformerConfigurationException, 
           TransformerException;


  /**
   * This method saves a report manipulated output into a file  as an HTML
   * @param      xml           The XML (string) to save
   * @param      file          The file in which to save the data
   * @param      styleSheet    The stylesheet to use
   */
  public void saveToHTMLFile ( String xml , FileWriter file, 
                               String styleSheet ) 
    throws IOException, SAXException, TransformerConfigurationException, 
           TransformerException ;

  /**
   * Returns a Reader for one or more pages in the report.  This can then 
   * be used by any component which needs to display the report on-screen.
   * @param      xml           The XML (string) to read
   * @param      styleSheet    The stylesheet to use
   */
  public StringReader getHTMLReader ( String xml, String styleSheet ) 
    throws IOException, SAXException, TransformerConfigurationException, 
           TransformerException;

}
