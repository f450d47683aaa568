/*
 * Loads or creates the JavaBeans resource property XML document and converts it to and from a
 * ResourceDescriptor. One constructor builds a new tree from a descriptor through the root node's
 * createNode. The other parses a file with a validating SAX parser, finds the root node and runs
 * checkItems, so an object loaded from a file has already been validated. Both constructors set
 * doc and hjbp, which the write, getter and conversion methods rely on. Writing serialises doc to
 * a file, indented unless asked otherwise.
 */
package com.elbelio.software.ejb.cli.xml.JavaBeansProp;

import com.elbelio.software.ejb.cli.xml.Common.EJBErrorHandler;
import com.elbelio.software.ejb.cli.xml.Common.XmlUtil;
import com.elbelio.software.ejb.cli.xml.JavaBeansProp.elements.HitachiJavaBeansProp;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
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

import org.xml.sax.SAXException;

/**
 * JavaBeans Propertyのxmlファイルを扱うクラス
 */
public class JavaBeansProperty {
  // for DTD
  private static String publicId = null;
  /**
   * Together with publicId, records the identifiers seen by the most recent entity resolution.
   * Being static, they are shared across all instances and parses.
   */
  private static String systemId = null;
  public final static String PUBLIC_ID    = "-//Hitachi, Ltd.//DTD JavaBeans Resource Property 7.0//EN";
  private final static String SYSTEM_ID   = "http://localhost/hitachi-javabeans-resource-property_7_0.dtd";
  public final static String RES_NAME     = "hitachi-javabeans-resource-property_7_0.dtd";
  private final static String INTERNAL_ID = null;

  private XmlDocument doc = null;

  /**
   * The root node. The getters, toResourceDescriptor and checkItems all delegate to it.
   */
  private HitachiJavaBeansProp hjbp = null;


  // constractor ---------------------------------------
  /**
   * ResourceDescriptorからJavaBeansPropertyのDocumentを新規に作成する
   */
  public JavaBeansProperty(ResourceDescriptor resDesc)
    throws Exception {

    // ------------------------
    // ElementFactoryの生成
    // ------------------------
    EJBElementFactory factory = new EJBElementFactory(this);
    doc = factory.createDocument();
    // The DOCTYPE is fixed before the root is appended, so a written file always carries these
    // identifiers.
    doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
    // Registering the factory routes later createElementEx calls on doc, including those made by
    // the node classes' createNode, through DTDTags, so they yield typed nodes.
    doc.setElementFactory(factory);


    // ------------------------
    // RootNodeの生成
    // ------------------------
    hjbp = HitachiJavaBeansProp.createNode(doc, resDesc);
    // The root takes its children from the descriptor while being created, so the tree is complete
    // once it is appended.
    doc.appendChild(hjbp);
  }




  /**
   * JavaBeansPropertyのファイルを読み込んで、JavaBeansPropertyを構築する。
   * @param jbpFile ファイル
   * @exception Exception 例外の発生
   */
  public JavaBeansProperty(File jbpFile)
    throws Exception {
    // Rejected here, before any stream is opened.
    if (jbpFile == null) throw new IllegalArgumentException("File of JavaBeans property is null");

    // ファイルを読み込んで、XMLツリーを構築する
    {
      InputStream is = null;
      try {
        is = new BufferedInputStream(new FileInputStream(jbpFile));
        // build replaces both doc and hjbp with the parsed tree and its root.
        build(is);
      } finally {
        // A failure while closing is ignored, so it cannot hide an exception thrown by the parse.
        try { if (is != null) is.close(); } catch (IOException ignored) {}
      }
    }

    // 記述されているタグが正しいかチェック
    checkItems();
  }


  // write ---------------------------------------------

  /**
   * 既定の文字コードを使って、XMLファイルに出力する。
   * @param xmlFile 出力先ファイル
   * @exception IOException 入出力の発生
   */
  public void writeXml(File xmlFile)
    throws IOException {
    // A null encoding makes OutputStreamWriter use the platform default charset.
    writeXml(xmlFile, true, null);
  }

  /**
   * 任意の文字コードを使って、XMLファイルに出力する。
   * @param xmlFile 出力先ファイル
   * @param encoding 文字コード
   * @exception IOException 入出力の発生
   */
  public void writeXml(File xmlFile, String encoding)
    throws IOException {
    writeXml(xmlFile, true, encoding);
  }

  /**
   * 任意の文字コードを使って、XMLファイルに出力する。
   * @param xmlFile 出力先ファイル
   * @param indent インデントを行うか
   * @param encoding 文字コード
   * @exception IOException 入出力の発生
   */
  public void writeXml(File xmlFile, boolean indent, String encoding)
    throws IOException {
    Writer w = null;
    try {
      if (encoding == null) {
        w = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(xmlFile)));
      } else {
        w = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(xmlFile)), encoding);
      }

      writeXml(w, indent);
      // Closing inside the try lets a flush error surface as an IOException. The close in finally
      // only matters when writing threw first.
      w.close();
    } finally {
      try { if (w != null) w.close(); } catch (IOException ignored) {}
    }
  }

  /**
   * DisplayNameを返す
   * @return display-name
   */
  public String getDisplayName() {
    return hjbp.getDisplayName();
  }

  /**
   * ClassNameを返す
   * @return class-name
   */
  public String getClassName() {
    return hjbp.getClassName();
  }


  // private method ------------------------------------
  private void build(InputStream is)
    throws Exception {
    SAXParserFactory spf = SAXParserFactory.newInstance();
    // Turns on DTD validation. How reported problems are handled is left to EJBErrorHandler.
    spf.setValidating(true);

    EJBErrorHandler eh = new EJBErrorHandler();

    // ElementFactoryの生成
    EJBElementFactory elementFactory = new EJBElementFactory(this);
    // The builder is made its own factory, so every element the parser creates goes through
    // createElementEx and the node stack.
    elementFactory.setElementFactory(elementFactory);
    // With namespaces off, elements arrive under the plain names that DTDTags registers.
    elementFactory.setDisableNamespaces(true);

    // DOCTYPEの公開識別子を検証するResolver
    Resolver res = XmlUtil.registPublicID_ResName(new Resolver() {
      // A DOCTYPE whose public identifier differs from PUBLIC_ID aborts the parse with an
      // IOException. A matching one is resolved by the base Resolver.
      public InputSource resolveEntity(String pId, String sId) throws SAXException, IOException {
        publicId = pId;
        systemId = sId;

        if (!publicId.equals(PUBLIC_ID)) {
          throw new IOException("*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***");
        }

        return super.resolveEntity(pId, sId);
      }
    });

    InputSource is2 = new InputSource(is);
    is2.setSystemId("");

    XMLReader xmlReader = spf.newSAXParser().getXMLReader();
    xmlReader.setContentHandler(elementFactory);
    xmlReader.setEntityResolver(res);
    xmlReader.setErrorHandler(eh);
    xmlReader.parse(is2);

    // Whatever DOCTYPE the file declared, the tree is given the fixed identifiers, so a later
    // write emits them.
    doc = elementFactory.getDocument();
    doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);


    // Rootを取得
    TreeWalker tw = new TreeWalker(doc);
    // Takes the first root-tag element found in the tree. The cast relies on DTDTags mapping that
    // tag to the root class.
    hjbp = (HitachiJavaBeansProp) tw.getNextElement(DTDTags.HITACHI_JAVABEANS_PROPERTY);
  }

  private void writeXml(Writer w, boolean indent)
    throws IOException {
    // The two-argument context is used for indented output.
    if (indent) {
      doc.writeXml(new XmlWriteContext(w, 0));
    } else {
      doc.writeXml(new XmlWriteContext(w));
    }
  }

  /**
   * Node(DOMツリー)からデータを読み込んで、ResourceDescriptorにデータを設定する。
   * @return ResourceDescriptor
   * @exception Exception 例外の発生
   */
  public ResourceDescriptor toResourceDescriptor(ResourceDescriptor resDesc)
    throws Exception {
    // The root node fills the given descriptor, and that same descriptor object is returned.
    hjbp.toResourceDescriptor(resDesc);
    return resDesc;
  }


  /**
   * 読み込んだ値の妥当性をチェックする。
   * @exception Exception 例外の発生
   */
  public void checkItems() throws Exception {
    hjbp.checkItems();
  }
}
