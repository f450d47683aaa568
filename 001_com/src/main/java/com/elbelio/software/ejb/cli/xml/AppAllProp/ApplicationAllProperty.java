/*
 * Holds one application-wide property document as an XML tree and moves it between memory, files
 * and the server adapters. One constructor builds a fresh tree from the application and service
 * adapters. The other parses a property file through build, which validates it against one of five
 * accepted document types and records the type actually read on the root element. Both
 * constructors leave doc holding the tree and appAllProp holding its root, which callers reach
 * through getAppAllProp. The writeXml overloads all funnel into a private method that serialises
 * doc to a Writer, indented unless the caller asks otherwise.
 */
package com.elbelio.software.ejb.cli.xml.AppAllProp;

import com.elbelio.software.ejb.cli.CommandContext;
import com.elbelio.software.ejb.cli.xml.AppAllProp.elements.HitachiAppAllProp;
import com.elbelio.software.ejb.cli.xml.Common.EJBErrorHandler;
import com.elbelio.software.ejb.cli.xml.Common.XmlUtil;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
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

public class ApplicationAllProperty {

    // for parsing doctype version
    private static String publicId = null;

    /**
     * Tree built by either constructor. Its doctype is always set to the current identifiers,
     * whatever version was read.
     */
    private XmlDocument doc = null;

    /**
     * Root element of doc, either created by HitachiAppAllProp.createNode or found by tag name
     * after parsing.
     */
    private HitachiAppAllProp appAllProp = null;

    // publicId='-//Hitachi, Ltd.//DTD Application All Property 6.5//EN'
    public static final String PUBLIC_ID_65 = "-//Hitachi, Ltd.//DTD Application All Property 6.5//EN";

    public static final String RES_NAME_65 = "hitachi-application-all-property_6_5.dtd";

    // publicId='-//Hitachi, Ltd.//DTD Application All Property 6.7//EN'
    public static final String PUBLIC_ID_67 = "-//Hitachi, Ltd.//DTD Application All Property 6.7//EN";

    public static final String RES_NAME_67 = "hitachi-application-all-property_6_7.dtd";

    // publicId="-//Hitachi, Ltd.//DTD Application All
    // Property 7.0//EN"
    public static final String PUBLIC_ID_70 = "-//Hitachi, Ltd.//DTD Application All Property 7.0//EN";

    public static final String RES_NAME_70 = "hitachi-application-all-property_7_0.dtd";

    // publicId="-//Hitachi, Ltd.//DTD Application All
    // Property 7.1//EN"
    public static final String PUBLIC_ID_71 = "-//Hitachi, Ltd.//DTD Application All Property 7.1//EN";

    public static final String RES_NAME_71 = "hitachi-application-all-property_7_1.dtd";

    private static final String SYSTEM_ID_71 = "http://localhost/hitachi-application-all-property_7_1.dtd";

    // publicId="-//Hitachi, Ltd.//DTD Application All Property 7.5//EN"
    public static final String PUBLIC_ID = "-//Hitachi, Ltd.//DTD Application All Property 7.5//EN";

    public static final String RES_NAME = "hitachi-application-all-property_7_5.dtd";

    private static final String SYSTEM_ID = "http://localhost/hitachi-application-all-property_7_5.dtd";

    private static final String INTERNAL_ID = null;

    /**
     * 
     * アダプタから新しくオブジェクトを作成します。
     * 
     */
    public ApplicationAllProperty(EJBApplicationAdapter adapter,
            EJBServiceAdapter serviceAdapter, String appName, String instName)
            throws Exception {
        // Registering the factory on the document lets elements added to doc be created through
        // EJBElementFactory.
        EJBElementFactory factory = new EJBElementFactory(this);
        doc = factory.createDocument();
        // New documents always get the newest doctype identifiers.
        doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
        doc.setElementFactory(factory);

        appAllProp = HitachiAppAllProp.createNode(doc,
                adapter, serviceAdapter, appName, instName);
        // The root from createNode becomes the top-level element of the new document.
        doc.appendChild(appAllProp);
    }

    /**
     * 
     * 指定されたアプリケーションプロパティを読み込みます。
     * 
     * @param propFile
     *            アプリケーションプロパティのパス
     * @exception Exception
     *                プロパティの読み込みに失敗した場合。
     */
    public ApplicationAllProperty(File propFile) throws Exception {
        // A null file is rejected before any stream is opened.
        if (propFile == null) {
            throw new IllegalArgumentException(
                    "File of Application property is null");
        }
        InputStream inStream = null;
        InputStream bufStream = null;
        try {
            inStream = new FileInputStream(propFile);
            bufStream = new BufferedInputStream(inStream);
            build(bufStream);
        } finally {
            // Closing the buffered stream also closes the file stream beneath it, so one close is
            // enough. The else branch covers a failure while wrapping the file stream. Close
            // errors are dropped so they never replace an exception thrown by build.
            try {
                if (bufStream != null) {
                    bufStream.close();
                } else if (inStream != null) {
                    inStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 
     * 現在のオブジェクトを指定されたアプリケーションプロパティに出力します。
     * 
     * @param configFile
     *            アプリケーションプロパティのパス
     * 
     * @exception IOException
     *                コンフィグファイルの書き込みに失敗した場合。
     */
    public void writeXml(File configFile) throws IOException {
        // Convenience form: indented output in the platform default encoding.
        this.writeXml(configFile, true, null);
    }

    /**
     * 
     * 現在のオブジェクトを指定されたアプリケーションプロパティに出力します。
     * 
     * @param configFile
     *            アプリケーションプロパティのパス
     * @param encoding
     *            出力するアプリケーションプロパティのエンコード
     * @exception IOException
     *                コンフィグファイルの書き込みに失敗した場合。
     */
    public void writeXml(File configFile, String encoding) throws IOException {
        // Indented output in the given encoding.
        this.writeXml(configFile, true, encoding);
    }

    /**
     * 
     * 現在のオブジェクトを指定されたアプリケーションプロパティに出力します。
     * 
     * @param configFile
     *            アプリケーションプロパティのパス
     * @param indent
     *            インデントして出力する場合は true
     * @param encoding
     *            出力するアプリケーションプロパティのエンコード
     * @exception IOException
     *                コンフィグファイルの書き込みに失敗した場合。
     */
    public void writeXml(File configFile, boolean indent, String encoding)
            throws IOException {
        Writer writer = null;
        boolean written = false;
        try {
            // Without an encoding the writer uses the platform default charset. An unknown
            // encoding name makes the OutputStreamWriter constructor throw
            // UnsupportedEncodingException, an IOException, before any XML is written.
            if (encoding == null) {
                writer = new OutputStreamWriter(new BufferedOutputStream(
                        new FileOutputStream(configFile)));
            } else {
                writer = new OutputStreamWriter(new BufferedOutputStream(
                        new FileOutputStream(configFile)), encoding);
            }
            this.writeXml(writer, indent);
            written = true;
        } finally {
            try {
                // Closing flushes the buffered output; a failure while closing is reported unless
                // an earlier write error is already propagating.
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                if (written) {
                    throw e;
                }
            }
        }
    }

    /**
     * Returns the live root, so changes made through it appear in the next writeXml.
     */
    public HitachiAppAllProp getAppAllProp() {
        return appAllProp;
    }

    private void writeXml(Writer writer, boolean indent)
            throws IOException {
        // The context built with the writer and 0 is the indented form. The single-argument
        // context writes without indentation.
        if (indent) {
            doc.writeXml(new XmlWriteContext(writer, 0));
        } else {
            doc.writeXml(new XmlWriteContext(writer));
        }
    }

    /**
     * 
     * ApplicationAllProperty オブジェクトをビルドします。
     * 
     * @param inputStream
     *            読み込むアプリケーションプロパティの入力ストリーム
     */

    private void build(InputStream inputStream) throws Exception {
        /* SAXParserFactoryのインスタンスを生成します。 */
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();

        /* バリデーションします。 */
        parserFactory.setValidating(true);

        /* EJBElementFactoryのインスタンスを生成します。 */
        EJBElementFactory elementFactory;
        // This object is both the SAX content handler and the element factory for the tree it
        // builds, so every parsed element passes through its createElementEx.
        elementFactory = new EJBElementFactory(this);

        /* ElementFactoryを登録します。 */
        elementFactory.setElementFactory(elementFactory);

        /* Atributeのnamespace機能は不要です。 */
        elementFactory.setDisableNamespaces(true);

        // The resolver is wrapped by XmlUtil.registPublicID_ResName before being handed to the
        // reader. For each entity the parser asks about, it first records the public identifier
        // and then decides whether to accept it.
        Resolver resolver = XmlUtil.registPublicID_ResName(new Resolver() {
            public InputSource resolveEntity(String publicId, String systemId)
                    throws SAXException, IOException {
                // With a valid CommandContext the identifier goes into the context; otherwise it
                // goes into the static field shared by all instances.
                if (CommandContext.isValid()) {
                    CommandContext.get().setPublicId(publicId);
                } else {
                    ApplicationAllProperty.publicId = publicId;
                }
                // Only the five listed identifiers are resolved, through the base Resolver. Any
                // other identifier throws an IOException, which stops the parse, so doc and
                // appAllProp stay null.
                if (publicId.equals(PUBLIC_ID)
                        || (publicId.equals(PUBLIC_ID_71))
                        || (publicId.equals(PUBLIC_ID_70))
                        || (publicId.equals(PUBLIC_ID_67))
                        || (publicId.equals(PUBLIC_ID_65))) {
                    return super.resolveEntity(publicId, systemId);
                }
                throw new IOException(
                        "*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***");
            }
        });
        /* InputSourceを生成します。 */
        InputSource inSrc = new InputSource(inputStream);
        inSrc.setSystemId("");

        /* ErrorHandlerを登録します */
        EJBErrorHandler errorHandler = new EJBErrorHandler();

        // Because validation was switched on at the factory, the parse checks the document against
        // the resolved DTD and reports errors to the EJBErrorHandler.
        XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
        xmlReader.setContentHandler(elementFactory);
        xmlReader.setEntityResolver(resolver);
        xmlReader.setErrorHandler(errorHandler);
        xmlReader.parse(inSrc);// ここから例外発生
        // The tree built during the parse replaces doc. If the parse throws, the exception
        // propagates and doc is never assigned.
        doc = elementFactory.getDocument();
        // The doctype is reset to the newest identifiers, so a file read as an older version is
        // written back with the current doctype. The version actually read is kept on the root
        // instead.
        doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
        // for doctype version
        TreeWalker walker = new TreeWalker(doc);
        // The first element with the root tag name is taken as the root. The cast relies on
        // DTDTags mapping that tag to the root class.
        appAllProp = (HitachiAppAllProp) walker
                .getNextElement("hitachi-application-all-property");
        // The version is read from wherever the resolver stored it: the command context when one
        // is valid, otherwise the static field.
        if (CommandContext.isValid()) {
            appAllProp.setDTDVersion(CommandContext.get().getPublicId());
        } else {
            appAllProp.setDTDVersion(publicId);
        }
    }
}
