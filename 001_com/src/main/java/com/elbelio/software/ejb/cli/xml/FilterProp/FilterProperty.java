/*
 * Holds the filter property XML document and its root node, pHFilterProp. There are three ways to
 * fill it: an empty root created through the element factory, a root built from servlet filter
 * descriptors, or a validating SAX parse of a file followed by a consistency check. The writeXml
 * overloads all end in the private writer, which serializes doc with or without indent mapping.
 * The query, conversion and check methods all delegate to the root node, so they rely on a
 * constructor having set it.
 */
package com.elbelio.software.ejb.cli.xml.FilterProp;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.Common.EJBErrorHandler;
import com.elbelio.software.ejb.cli.xml.Common.XmlUtil;
import com.elbelio.software.ejb.cli.xml.FilterProp.elements.HitachiFilterProp;
import com.elbelio.software.ejb.deployment.ServletFilterDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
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
import java.util.Map;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * filter.properties
 *
 */

public class FilterProperty
{

  /**
   * Created by each constructor; for the file constructor build replaces it with the parsed
   * document.
   */
  private XmlDocument doc = null;
  /**
   * Root element that every query, conversion and check method forwards to.
   */
  private HitachiFilterProp pHFilterProp = null;

  /**
   * Filled in by the entity resolver during a parse and later passed to setDTDVersion, which
   * records the version the file was written against.
   */
  private String publicId = null;
  private String systemId = null;

  // filter.properties DTD6.5
  public static final String PUBLIC_ID_65 =
	  "-//Hitachi, Ltd.//DTD Filter Property 6.5//EN";
  public static final String RES_NAME_65 =
	  "hitachi-filter-property_6_5.dtd";
  // filter.properties DTD6.7
  public static final String PUBLIC_ID_67 =
	  "-//Hitachi, Ltd.//DTD Filter Property 6.7//EN";
  private static final String SYSTEM_ID_67 =
	  "http://localhost/hitachi-filter-property_6_7.dtd";
  public static final String RES_NAME_67 =
	  "hitachi-filter-property_6_7.dtd";
  // for Prirelia
  public static final String PUBLIC_ID =
	  "-//Hitachi, Ltd.//DTD Filter Property 7.0//EN";
  private static final String SYSTEM_ID =
	  "http://localhost/hitachi-filter-property_7_0.dtd";
  public static final String RES_NAME =
	  "hitachi-filter-property_7_0.dtd";

  /**
   * Passed as the internal-subset argument of every setDoctype call here.
   */
  private static final String INTERNAL_ID = null;

  /**
   * Constructer
   */
  public FilterProperty()
  {
    EJBElementFactory factory = new EJBElementFactory(this);
    doc = factory.createDocument();

    // DOCTYPE宣言
    doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);

    // The factory must be installed before createElementEx is called on doc, so that the tag name
    // maps to the root node class that the cast expects.
    doc.setElementFactory(factory);
    pHFilterProp = (HitachiFilterProp)doc.createElementEx("hitachi-filter-property");

    doc.appendChild(pHFilterProp);

  }

  /**
   * Constructer
   */
  public FilterProperty(ServletFilterDescriptor servFilterDesc,
  						ServletFilterDescriptor	baseServFilterDesc,
  						Vector filterParam
  						)
  	throws Exception
  {
    EJBElementFactory factory = new EJBElementFactory(this);
    doc = factory.createDocument();

	// DOCTYPE宣言
	doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);

	doc.setElementFactory(factory);

	// As in the empty constructor, the factory is already installed on doc when the root is built
	// from the descriptors.
	pHFilterProp = HitachiFilterProp.createNode(doc, servFilterDesc, baseServFilterDesc, filterParam);

	doc.appendChild(pHFilterProp);

  }


  /**
   * Constructer.(Read from xml)
   *
   * @param	file		filter.propertiesファイル
   * @param	webBundle	servlet.xmlから生成したDD
   * @param	servFilter	チェック対象のフィルタ情報
   */
  public FilterProperty(File file,
		                 WebBundleDescriptor webBundle,
		                 ServletFilterDescriptor servFilter
		                 )
        throws Exception
  {
    // A null file is rejected before any stream is opened.
    if (file == null) {
      throw new IllegalArgumentException
	  ("File of Servlet property is null");
    }

    BufferedInputStream in = null;
    try {
      in = new BufferedInputStream(new FileInputStream(file));
      // If build throws, the stream is still closed in the finally block, any close error is
      // ignored, and the exception propagates, so checkItems is not run.
      build(in);
    } finally {
      try {
	if (in != null) in.close();
      } catch (IOException e) {;}
    }
    
    // 値の混在のチェック
    checkItems(webBundle, servFilter);

  }

  /**
   * Write XML data.
   *
   * @param file Write file
   */
  public void writeXml(File file) throws IOException
  {
    // Uses indent mapping and the platform default charset.
    writeXml(file, true, null);
  }

  /**
   * Write XML data.
   *
   * @param file Write file
   */
  public void writeXml(File file, String mEncode) throws IOException
  {
    writeXml(file, true, mEncode);
  }

  /**
   * Write XML data.
   *
   * @param file Write file
   */
  public void writeXml(File file, boolean isDefaultMode, String mEncode)
                                                             throws IOException
  {
    OutputStreamWriter osw = null;

    try {
      // A null encoding means the platform default charset. An unknown name makes the
      // OutputStreamWriter constructor throw UnsupportedEncodingException after the file has
      // already been opened.
      if (mEncode == null) {
        osw = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(file)));
      } else {
        osw = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(file)), mEncode);
      }
      writeXml(osw, isDefaultMode);
      // The explicit close lets flush errors reach the caller. The close in finally covers the
      // case where writing throws, and on a writer that is already closed it has no effect.
      osw.close();
    } finally {
      try {
	if (osw != null) osw.close();
      } catch (IOException e) {;}
    }

  }

  /**
   * Get hitachi-filter-property node
   */
  public HitachiFilterProp getFilterProp()
  {
    return pHFilterProp;
  }



  //---------------------------------------------------------
  //   Private method
  //---------------------------------------------------------

  /**
   * Build data
   */
  private void build(InputStream is) throws Exception
  {

    SAXParserFactory factory = SAXParserFactory.newInstance();
    // Validation uses the DTD reached through the resolver below, and problems are reported to
    // EJBErrorHandler.
    factory.setValidating(true);
    EJBElementFactory ef = new EJBElementFactory(this);
    // The same builder acts as both the content handler and the element factory, so parsed tags
    // become the typed nodes and get doneParse callbacks.
    ef.setElementFactory(ef);
    ef.setDisableNamespaces(true);
    // The resolver records the DOCTYPE identifiers. Any public ID other than the three accepted
    // constants raises an IOException that stops the parse. Accepted IDs are resolved by the base
    // Resolver returned from XmlUtil.
    Resolver resolver = XmlUtil.registPublicID_ResName(new Resolver() {
      public InputSource resolveEntity(String publicId, String systemId)
          throws SAXException, IOException 
      {
        FilterProperty.this.publicId = publicId;
        FilterProperty.this.systemId = systemId;
        // Cosminexus対応
        if (!(FilterProperty.this.publicId).equals(PUBLIC_ID) && 
            !(FilterProperty.this.publicId).equals(PUBLIC_ID_67) &&
            !(FilterProperty.this.publicId).equals(PUBLIC_ID_65) ){
          throw new IOException("*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***");
        } 
         
        return super.resolveEntity(publicId, systemId);
      }   

    });// close of anon.class
    InputSource input = new InputSource(is);
    input.setSystemId("");
    EJBErrorHandler eh = new EJBErrorHandler();


    XMLReader reader = factory.newSAXParser().getXMLReader();
    reader.setContentHandler(ef);
    reader.setEntityResolver(resolver);
    reader.setErrorHandler(eh);
    reader.parse(input);

    // The parsed tree replaces doc. Its DOCTYPE is then reset to the unsuffixed constants whatever
    // version was read, so a later write always emits that declaration.
    doc = ef.getDocument();
    // DOCTYPE宣言
    doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
    TreeWalker tw = new TreeWalker(doc);

    // Looks up the first element with the root tag name; the cast relies on the tag table mapping
    // that name to the root node class.
    pHFilterProp = (HitachiFilterProp) tw.getNextElement("hitachi-filter-property");

    // The file's original version is kept on the root node, because the DOCTYPE of doc has just
    // been overwritten.
    pHFilterProp.setDTDVersion(publicId);

  }

  /**
   * write filter.properties
   */
  private void writeXml(Writer out, boolean isDefaultMode) throws IOException
  {
    XmlWriteContext context;
    // Both public overloads without the flag pass true, so default writes use the indent-mapping
    // context.
    if (isDefaultMode) {
      context = new XmlWriteContext(out, 0); // インデントマッピング機能を使用します。
    } else {
      context = new XmlWriteContext(out); // インデントマッピング機能を使用しません。
    }
    doc.writeXml(context);
  }


  /**
   * DisplayName情報を返します。
   * 
   * @return DisplayName情報
   */
  public Map getDisplayNames()
  {
    return pHFilterProp.getDisplayNames();
  }

  
  public String getFilterName()
  {
    return pHFilterProp.getFilterName();
  }
  
  /**
   * ServFilterDescへ変換
   *
   */
  public ServletFilterDescriptor toServFilterDesc(ServletFilterDescriptor	filterDef,
  			  						WebBundleDescriptor				webBundle)
  		throws Exception
  {
    return pHFilterProp.toServFilterDesc(filterDef, webBundle);
  }

  /**
   * ServletFilterDescriptorへ変換。
   *
   */
  public ServletFilterDescriptor toFilter(ServletFilterDescriptor  filterDef)
  		throws Exception
  {
    return pHFilterProp.toFilter(filterDef);
  }

  /**
   * データ内容をチェック
   *
   * @param	webBundle
   * @param	servFilter
   * @throws ExecuteException
   */
  public void checkItems(WebBundleDescriptor	webBundle,
		                   ServletFilterDescriptor	servFilter)
                                                           throws ExecuteException 
  {
    // Called by the file constructor straight after parsing; exceptions from the root node's check
    // reach the caller unchanged.
    pHFilterProp.checkItems(webBundle, servFilter);

  }

  /**
   * Property要素内のデータ内容と存在チェック
   * エラー時にはExecuteExceptionを投げる
   */
  public void checkRelation() throws ExecuteException
  {
    // Check existence
    pHFilterProp.checkRelation();

  }

}
