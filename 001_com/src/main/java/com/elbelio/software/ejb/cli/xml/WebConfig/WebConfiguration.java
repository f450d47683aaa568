package com.elbelio.software.ejb.cli.xml.WebConfig;

import com.elbelio.software.ejb.cli.xml.Common.EJBErrorHandler;
import com.elbelio.software.ejb.cli.xml.WebConfig.elements.HitachiWebConfig;
import com.elbelio.software.ejb.xmlparser.parser.Resolver;
import com.elbelio.software.ejb.xmlparser.parser.SAXParserFactory;
import com.elbelio.software.ejb.xmlparser.sax.InputSource;
import com.elbelio.software.ejb.xmlparser.sax.XMLReader;
import com.elbelio.software.ejb.xmlparser.tree.TreeWalker;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.elbelio.software.ejb.xmlparser.tree.XmlWriteContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Class that keeps the Webconpool configuration
 * information in tree form.
 * It is also responsible for reading it into memory, and
 * writing it back to disk.
 */
public class WebConfiguration
{
  /**
   * Replaced by the parsed document when built from a file.
   */
  private XmlDocument doc = null;
  private HitachiWebConfig hdsc = null;

  private final static String PUBLIC_ID = "-//Hitachi, Ltd.//DTD webconpool Configuration 6.0//EN";
  private final static String SYSTEM_ID = "http://localhost/hitachi-webconpool-configuration_6_0.dtd";
  private final static String RES_NAME = "hitachi-webconpool-configuration_6_0.dtd";
  private final static String INTERNAL_ID = null;


  /**
   * Builds an empty configuration holding only the root element, whose values are all null until
   * set.
   */
  public WebConfiguration() {
    EJBElementFactory factory = new EJBElementFactory(this);
    doc = factory.createDocument();
    doc.setDoctype( PUBLIC_ID, SYSTEM_ID, INTERNAL_ID );
    doc.setElementFactory( factory );
    // The factory maps this tag to HitachiWebConfig, which makes the cast valid.
    hdsc = (HitachiWebConfig) doc.createElementEx(DTDTags.HITACHI_WEBCONPOOL_CONFIGURATION);
    doc.appendChild(hdsc);
  }



  /**
   * Build a new WebConfiguration object from the
   * given File
   * @param webconfFile file to read the configuration from
   * @throws IllegalArgumentException if the File is null
   * @throws Exception Could not read or parse the file
   */
  public WebConfiguration( File webconfFile )
    throws Exception
  {
    // Null is rejected up front, before a stream is opened.
    if ( webconfFile == null ) {
      throw new IllegalArgumentException( "File of Webconpool configuration is null" );
    }
    else {
      InputStream is = null;
      try {
        is = new BufferedInputStream(new FileInputStream( webconfFile ));
        build( is );
      }
      finally {
        // Close errors are swallowed so they cannot hide an exception from build.
        try {
          if ( is != null ) {
            is.close();
          }
        }
        catch( IOException e ) {
        }
      }
    }
  }

  /**
   * Write webconpool configuration to file
   * (indented, default encoding)
   * @param outFile File to write configuration to
   */
  public void writeXml(File outFile) throws IOException
  {
    writeXml( outFile, true, null );
  }

  /**
   * Write configuration to file
   * (indented)
   * @param outFile File to write configuration to
   * @param encoding encoding to use
   */
  public void writeXml(File outFile, String encoding) throws IOException
  {
    writeXml( outFile, true, encoding );
  }

  /**
   * Write configuration to file
   * @param outFile File to write configuration to
   * @param indent pretty print
   * @param encoding encoding to use, or null for the default
   */
  public void writeXml(File outFile, boolean indent, String encoding) throws IOException
  {
    Writer w = null;
    try {

      // A null encoding uses the platform default charset for the OutputStreamWriter.
      if ( encoding == null ) {
        w = new OutputStreamWriter( new BufferedOutputStream( new FileOutputStream(outFile) ) );
      }
      else {
        w = new OutputStreamWriter( new BufferedOutputStream( new FileOutputStream(outFile) ), encoding );
      }

      writeXml( w, indent );
      w.close();
    }
    finally {
      // Closing flushes the buffered writer. A close failure here is ignored only when an
      // earlier exception is already being thrown.
      try {
        if ( w != null ) {
          w.close();
        }
      }
      catch( IOException e ) {
      }
    }
  }

  
  /**
   * Get the database id
   * @return value of DATABASE_ID tag
   */
  public String getDatabaseID()
  {
    return hdsc.getDatabaseID();
  }

  /**
   * Get the class name
   * @return value of CLASS_NAME tag
   */
  public String getClassName()
  {
    return hdsc.getClassName();
  }

  /**
   * Get the URL
   * @return value of URL tag
   */
  public String getURL()
  {
    return hdsc.getURL();
  }

  /**
   * Get the user count
   * @return value of USER_COUNT tag
   */
  public String getUserCount()
  {
    return hdsc.getUserCount();
  }

  /**
   * Get the user id
   * @return value of USER_ID tag
   */
  public String getUserID()
  {
    return hdsc.getUserID();
  }

  /**
   * Get the password
   * @return value of PASSWORD tag
   */
  public String getPassword()
  {
    return hdsc.getPassword();
  }

  /**
   * Get the minimum size
   * @return value of MINIMUMSIZE tag
   */
  public String getMinimumSize()
  {
    return hdsc.getMinimumSize();
  }

  /**
   * Get the maximum size
   * @return value of MAXIMUMSIZE tag
   */
  public String getMaximumSize()
  {
    return hdsc.getMaximumSize();
  }

  /**
   * Get the retry interval
   * @return value of RETRY_INTERVAL tag
   */
  public String getRetryInterval()
  {
    return hdsc.getRetryInterval();
  }

  /**
   * Get the retry count
   * @return value of RETRY_COUNT tag
   */
  public String getRetryCount()
  {
    return hdsc.getRetryCount();
  }


  public HitachiWebConfig getHitachiWebConfig() {
    return hdsc;
  }

  public XmlDocument getDocument() {
    return doc;
  }

  /*
   * @param is InputStream to read from
   */
  private void build( InputStream is )
    throws Exception
  {

    // Validation is on, so the document is checked against its DTD while parsing.
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setValidating( true );

    EJBErrorHandler eh = new EJBErrorHandler();

    // Setup element factory
    EJBElementFactory fact = new EJBElementFactory(this);
    // The builder acts as its own element factory, so parsed tags are created through DTDTags.
    fact.setElementFactory( fact );
    fact.setDisableNamespaces( true );

    // Setup resolver
    Resolver resolver = new Resolver();
    // Maps the public id to a local DTD name, so the resolver can serve the DTD without fetching
    // SYSTEM_ID.
    resolver.registerCatalogEntry( PUBLIC_ID, RES_NAME, null );


    // Create the source
    InputSource input = new InputSource( is );
    // An empty system id gives the source no base location for relative references.
    input.setSystemId( "" );

    // Create parser
    XMLReader reader = factory.newSAXParser().getXMLReader();

    reader.setContentHandler( fact );
    reader.setEntityResolver( resolver );
    reader.setErrorHandler( eh );

    // Parse
    reader.parse( input );

    // Replace document with the constructed one, and setup doctype
    this.doc = fact.getDocument();
    // The doctype is set again so that written output always carries these ids, whatever the input
    // declared.
    doc.setDoctype( PUBLIC_ID, SYSTEM_ID, INTERNAL_ID );

    // Setup internals
    TreeWalker hdsc_walker = new TreeWalker(doc);
    // Assumes the root tag is present. If not, the cast or the call below fails.
    this.hdsc = (HitachiWebConfig) hdsc_walker.getNextElement(DTDTags.HITACHI_WEBCONPOOL_CONFIGURATION);

    hdsc.setXmlDoc(doc);
  }

  private void writeXml( Writer w , boolean indent ) throws IOException
  {
    if ( indent ) {
      // Passing 0 as the starting level selects indented output.
      doc.writeXml( new XmlWriteContext(w, 0) );
    }
    else {
      doc.writeXml( new XmlWriteContext(w) );
    }
  }


}
