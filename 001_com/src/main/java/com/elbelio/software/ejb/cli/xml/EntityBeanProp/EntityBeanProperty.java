/*
 * Keeps an entity bean property file as an XML document and exposes the data of its root element.
 * A document comes from one of three constructors: an empty one with only the root element, one
 * built from bundle and entity deployment descriptors, or one read from a file by a validating SAX
 * parse in build. Each constructor sets doc and hebp. The getters hand back what hebp returns, and
 * writeXml serializes doc to a file. Whatever DTD version a file declares, its doctype is reset to
 * the 7.0 identifiers after parsing, and the version that was read is handed to the root element.
 */
package com.elbelio.software.ejb.cli.xml.EntityBeanProp;

import com.elbelio.software.ejb.cli.xml.Common.EJBErrorHandler;
import com.elbelio.software.ejb.cli.xml.Common.XmlUtil;
import com.elbelio.software.ejb.cli.xml.CommonElements.ExcludeList;
import com.elbelio.software.ejb.cli.xml.CommonElements.SecurityIdentity;
import com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements.EntityRunTime;
import com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements.HitachiEntityBeanProp;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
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
import java.net.URL;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * ＜tt＞EntityBeanProperty＜/tt＞クラスは、エンティティビーンプロパティファイルの構成を定義します。
 *
 */
public class EntityBeanProperty {

    /**
     * These are written by the entity resolver during build and stay null until the resolver runs.
     * publicId is passed to hebp.setDTDVersion once parsing ends.
     */
    private String publicId = null;
    private String systemId = null;

    /**
     * hebp is the root element appended to doc. Every constructor sets both fields, and every
     * getter below relies on hebp being non-null.
     */
    private XmlDocument doc = null;
    private HitachiEntityBeanProp hebp = null;

    /**
     * The 5.5, 6.0, 6.5 and 7.0 public identifiers are the only ones the resolver in build
     * accepts. Only the 7.0 pair, PUBLIC_ID and SYSTEM_ID, is ever set as the doctype of doc.
     */
    public static final String PUBLIC_ID_55 =
		"-//Hitachi, Ltd.//DTD Entity Bean Property 5.5//EN";

    public static final String RES_NAME_55 = "hitachi-entity-bean-property_5_5.dtd";

    public static final String PUBLIC_ID_60 =
	"-//Hitachi, Ltd.//DTD Entity Bean Property 6.0//EN";

    public static final String RES_NAME_60 = "hitachi-entity-bean-property_6_0.dtd";
    public static final String PUBLIC_ID_65 =
	"-//Hitachi, Ltd.//DTD Entity Bean Property 6.5//EN";
    private static final String SYSTEM_ID_65 =
	"http://localhost/hitachi-entity-bean-property_6_5.dtd";
    public static final String RES_NAME_65 = "hitachi-entity-bean-property_6_5.dtd";
    public static final String PUBLIC_ID =
	"-//Hitachi, Ltd.//DTD Entity Bean Property 7.0//EN";
    private static final String SYSTEM_ID =
	"http://localhost/hitachi-entity-bean-property_7_0.dtd";
    public static final String RES_NAME = "hitachi-entity-bean-property_7_0.dtd";

    private static final String INTERNAL_ID = null;

    /**
     * ＜tt＞EntityBeanProperty＜/tt＞クラスを定義します。
     * <pre>
     *  新たにエンティティビーンプロパティファイルを新規作成する際に用います。
     * </pre>
     */
    public EntityBeanProperty() {
	// The factory is registered on doc before createElementEx is called, so the element it returns
	// can be cast to the typed root class.
	EJBElementFactory factory = new EJBElementFactory(this);
	doc = factory.createDocument();
	doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
	doc.setElementFactory(factory);
	hebp = (HitachiEntityBeanProp) doc.createElementEx("hitachi-entity-bean-property");
	doc.appendChild(hebp);
    }

    /**
     * EJBObject情報からEntityBeanプロパティ情報を作成します。
     * @param bean_desc EJBの構成を定義するEjbDescriptor
     * @param bundle Jar Bundleの構成を定義するEjbBundleDescriptor
     */
    public EntityBeanProperty(EjbBundleDescriptor bundle,
                              EjbEntityDescriptor bean_desc, URL url, JarServiceAdapter javaClassLoader, JarServiceAdapter jarOutPut, boolean profilecolon) throws Exception {
	// Delegates to the full constructor with a null service adapter.
	this(bundle, bean_desc, url, javaClassLoader, jarOutPut, null, profilecolon);
    }

    /**
     * EJBObject情報からEntityBeanプロパティ情報を作成します。
     * @param bean_desc EJBの構成を定義するEjbDescriptor
     * @param bundle Jar Bundleの構成を定義するEjbBundleDescriptor
     */
    public EntityBeanProperty(EjbBundleDescriptor bundle,
                              EjbEntityDescriptor bean_desc, URL url, JarServiceAdapter javaClassLoader, JarServiceAdapter jarOutPut,
                              EJBServiceAdapter service_adapt, boolean profilecolon) throws Exception {
	EJBElementFactory factory = new EJBElementFactory(this);
	doc = factory.createDocument();
	doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
	doc.setElementFactory(factory);
	// The root element and its subtree are built from the descriptors in one call, after the
	// doctype is set, and then attached as the document's only top-level element.
	hebp = HitachiEntityBeanProp.createNode(doc, bundle, bean_desc, url, javaClassLoader, jarOutPut, service_adapt, profilecolon);
	doc.appendChild(hebp);
    }

    /**
     * 既存エンティティビーンプロパティファイルからデータ構成します。
     */
    public EntityBeanProperty(File file) throws Exception {
	// A null file is rejected here with IllegalArgumentException instead of failing later inside
	// FileInputStream.
	if (file == null) {
	    throw new IllegalArgumentException("File of Entity Bean property is null");
	}
	InputStream is = null;
	try {
	    is = new BufferedInputStream(new FileInputStream(file));
	    // Parse or validation errors propagate to the caller. The finally block still closes the
	    // stream and ignores any close error, so that error cannot replace the parse exception.
	    build(is);
	} finally {
	    try {
		if (is != null) is.close();
	    } catch (java.io.IOException ex) {
		//no operation
	    }
	}
    }

    /**
     * File形式のXML形式データを出力します。
     */
    public void writeXml(File file) throws IOException {
        // Defaults to indented output. A null encoding makes the writer use the platform default
        // charset.
        writeXml(file, true/*indent*/, null/*encoding*/);
    }

    /**
     * File形式のXML形式データを出力します。
     */
    public void writeXml(File file, String enc) throws IOException {
        writeXml(file, true/*indent*/, enc);
    }

    /**
     * File形式のXML形式データを出力します。
     */
    public void writeXml(File file, boolean isIndent, String enc) throws IOException {
	Writer w = null;
	try {
      // With a null enc, OutputStreamWriter uses the platform default charset. An unsupported enc
      // name raises UnsupportedEncodingException, which is an IOException.
      if (enc == null) {
        w = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(file)));
      } else {
        w = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(file)), enc);
      }
      writeXml(w, isIndent);
      // The explicit close flushes the buffered output and lets a flush or close failure reach the
      // caller. Setting w to null then keeps the finally block from closing it a second time.
      w.close();
      w = null;
	} finally {
	    try {
		// This close only runs after an earlier failure; its error is swallowed so that it
		// cannot hide the exception already thrown.
		if (w != null) w.close();
	    } catch (java.io.IOException ex) {
		//no operation
	    }
	}
    }

    /**
     * 一般的な説明情報を取得します。
     * @return Map 一般的な説明情報
     */
    public Map getDescriptions() {
	// The getters do not copy anything here; each returns exactly what hebp returns.
	return hebp.getDescriptions();
    }

    /**
     * 表示する一般的な名前を取得します。
     * @return Map 一般的な説明情報
     */
    public Map getDisplayNames() {
	return hebp.getDisplayNames();
    }

    /**
     * Iconを取得します。
     * @return Vector Iconの格納されたVector
     */
    public Vector getIcons() {
	return hebp.getIcons();
    }

    /**
     * 永続化管理の種別を取得します。
     * @return String 永続化管理の種別
     */
    public String getPersistenceType() {
	return hebp.getPersistenceType();
    }

    /**
     * 主キーのクラス名を取得します。
     * @return String 主キーのクラス名
     */
    public String getPrimKeyClass() {
	return hebp.getPrimKeyClass();
    }

    /**
     * Bean自身報を取得します。
     * @return String Bean自身情報
     */
    public String getReentrant() {
	return hebp.getReentrant();
    }

    /**
     * Bean管理に関連するデータを取得します。
     * @return Vector CmpFieldを格納したVector
     */
    public Vector getCmpFields() {
	return hebp.getCmpFields();
    }

    /**
     * Bean管理における主キーを識別する名前を取得します。
     * @return String Primary key field name
     */
    public String getPrimkeyField() {
	return hebp.getPrimkeyField();
    }

    /**
     * 抽象者スキーマ名を取得します。
     * @return Schema name
     */
    public String getAbstractSchemaName() {
        return hebp.getAbstractSchemaName();
    }

    /**
     * Beanの環境変数を取得します。
     * @return List of environment variables
     */
    public Vector getEnvEntries(){
	return hebp.getEnvEntries();
    }

    /**
     * EJB参照情報を取得します。
     * @return List of EJB references
     */
    public Vector getEjbRefs() {
	return hebp.getEjbRefs();
    }

    /**
     * EJBローカル参照情報を取得します。
     * @return Vector EjbLocalRef
     */
    public Vector getEjbLocalRefs() {
	return hebp.getEjbLocalRefs();
    }

    /**
     * リソース参照情報を取得します。
     * @return リソース参照情報
     */
    public Vector getResourceRefs() {
	return hebp.getResourceRefs();
    }

    /**
     * リソース環境参照情報を取得します。
     * @return リソース環境参照情報
     */
    public Vector getResourceEnvRefs() {
	return hebp.getResourceEnvRefs();
    }

    /**
     * セキュリティロール参照情報を取得します。
     * @return セキュリティロール参照情報
     */
    public Vector getSecurityRoleRefs() {
	return hebp.getSecurityRoleRefs();
    }

    /**
     * セキュリティ情報を取得します。
     *@return SecurityIdentity securityIdentity
     */
    public SecurityIdentity getSecurityIdentity() {
	return hebp.getSecurityIdentity();
    }

    /**
     * 例外対象メソッドリストを取得します。
     *@return ExcludeList ExcludeList
     */
    public ExcludeList getExcludeList() {
	return hebp.getExcludeList();
    }

    /**
     * 発行するクエリ情報を取得します。
     *@return Vector List of query
     */
    public Vector getQueries() {
	return hebp.getQueries();
    }

    /**
     * メソッドアクセス許可情報を取得します。
     *@return List of MethodPermission entries
     */
    public Vector getMethodPermissions() {
	return hebp.getMethodPermissions();
    }

    /**
     * コンテナ管理トランザクション情報を取得します。
     *@return List of ContainerTranscation
     */
    public Vector getContainerTransactions() {
	return hebp.getContainerTransactions();
    }

    /**
     * 実行時情報を取得します。
     *@return EntityRunTime
     */
    public EntityRunTime getRunTime() {
	return hebp.getRunTime();
    }

    /**
     * 起動順序を取得します。
     *@return String 起動順序
     */
    public String getStartOrder() {
	return hebp.getStartOrder();
    }

    /**
     * Returns the live root element, so changes made through it change the doc that writeXml
     * writes.
     */
    public HitachiEntityBeanProp getHitachiEntityBeanProp() {
        return hebp;
    }

    /**
     * Called only from the File constructor. It replaces both doc and hebp with the parsed tree,
     * so a failure part way through leaves them unset and throws.
     */
    private void build(InputStream is) throws Exception {
	// SAXのファクトリOBJをGET
	SAXParserFactory factory = SAXParserFactory.newInstance();
	// 検証有り
	factory.setValidating(true);
  // SAXのエラーハンドラ
	EJBErrorHandler errorHandler = new EJBErrorHandler();

	// 独自OBJをGET
	EJBElementFactory wrapFactory = new EJBElementFactory(this);
	// SAX取得値を独自OBJで取込み
	wrapFactory.setElementFactory(wrapFactory);
	// The wrapper factory also serves as the SAX content handler (see below), so the tree it
	// builds is made of its own typed element classes.
	wrapFactory.setDisableNamespaces(true);

	// The identifiers are stored before they are checked, so publicId holds the document's value
	// even when it is rejected. Any public identifier outside the four accepted ones throws
	// IOException, which ends the parse.
	Resolver resolver = XmlUtil.registPublicID_ResName(new Resolver() {
		public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
		    EntityBeanProperty.this.publicId = publicId;
		    EntityBeanProperty.this.systemId = systemId;
		    // ＜メモ＞DTDバージョンがサポート対象以外であるかのVALIDATE
		    // Public ID、およびSystemIDを変数に格納します。
            if (!(EntityBeanProperty.PUBLIC_ID.equals(EntityBeanProperty.this.publicId)) &&
                  !(EntityBeanProperty.PUBLIC_ID_65.equals(EntityBeanProperty.this.publicId)) &&
                  !(EntityBeanProperty.PUBLIC_ID_60.equals(EntityBeanProperty.this.publicId)) &&
		  !(EntityBeanProperty.PUBLIC_ID_55.equals(EntityBeanProperty.this.publicId))) {
			throw new IOException("*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***");

		    }
		    // Accepted identifiers are resolved by the resolver that
		    // XmlUtil.registPublicID_ResName returned.
		    return super.resolveEntity(publicId, systemId);
		}
	    });

	//InputSourceのGET(InputStream is)
	InputSource source = new InputSource(is);
	//SystemIdの指定
	source.setSystemId("");
	// SAXパースを実行
	XMLReader xmlReader = factory.newSAXParser().getXMLReader();

	// All three handlers must be set before parse, since the tree, the DTD lookup and error
	// reporting all happen during that call.
	xmlReader.setContentHandler(wrapFactory);
	xmlReader.setEntityResolver(resolver);
	xmlReader.setErrorHandler(errorHandler);
	xmlReader.parse(source);

	// The parsed tree replaces doc. Resetting the doctype means a file read with, for example, the
	// 6.0 identifier is written back with the 7.0 one.
	doc = wrapFactory.getDocument();
	//Doctypeの再設定
	doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
	// The root element is found by name with TreeWalker and cast to the typed root class. It is
	// then told which DTD public identifier the file originally declared.
	hebp = (HitachiEntityBeanProp) (new TreeWalker(doc).getNextElement("hitachi-entity-bean-property"));
	hebp.setDTDVersion(publicId);
    }

    /**
     * isIndent only chooses which XmlWriteContext constructor is used for serializing the whole
     * document.
     */
    private void writeXml(Writer w, boolean isIndent) throws IOException {
        if (isIndent) {
            doc.writeXml(new XmlWriteContext(w, 0/*tab*/));
        } else {
            doc.writeXml(new XmlWriteContext(w));
        }
    }
}
