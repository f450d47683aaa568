/*
 * Turns an mbean-spec XML document into a map of JMX ModelMBeanInfo objects, keyed by each
 * j2ee-type element's name attribute; the class is its own SAX handler. The constructor prepares a
 * validating, namespace-aware parser tied to the bundled XSD. build parses either the classpath
 * default or the file given to the constructor, and returns the filled map. While parsing,
 * startElement opens a contents object in the shared MBeanCtx for each j2ee-type, attribute,
 * operation, notification, constructor or arg element. endElement sends leaf text to the current
 * contents; when a container element closes, it turns that contents into an info object and passes
 * it to the enclosing one. Any parser warning or error is rethrown and ends the parse.
 */
package com.elbelio.software.ejb.management.util.specinfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.modelmbean.DescriptorSupport;
import javax.management.modelmbean.ModelMBeanAttributeInfo;
import javax.management.modelmbean.ModelMBeanConstructorInfo;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.management.modelmbean.ModelMBeanInfoSupport;
import javax.management.modelmbean.ModelMBeanNotificationInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * ModelMBeanインタフェースで用いられるメタデータ（ModelMBeanInfo）を生成するクラス。
 * 
 */
class ModelMBeanInfoBuilder extends DefaultHandler {

    /** mbean-specのrootタグ名 */
    private static final String SPEC_NAME = "mbean-spec";

    /** mbean-specのバージョン */
    private static final String SPEC_VR = "1.0";
    
    /** mbean-specのクラスパス */
    private static final String SPEC_PATH = "com/elbelio/software/ejb/management/util/specinfo/";

    /** スキーマファイルの場所 */
    public static final String SCHEMA_RES = SPEC_PATH + SPEC_NAME + '-' + SPEC_VR + ".xsd";

    /** mbean-specのデフォルトXMLのリソース名 */
    public static final String XML_RES = SPEC_PATH + SPEC_NAME + ".xml";

    /**
     * XMLコンテキストを保持するコンテキストクラス。
     */
    private final class MBeanCtx extends XmlContext {

        /** タグ：name */
        public static final String ATTR_NAME = "name";

        /** タグ：name */
        public static final String NAME = "name";

        /** タグ：desc */
        public static final String DESC = "desc";

        /** タグ：descriptor */
        public static final String DESCRIPTOR = "descriptor";

        /** タグ：field */
        public static final String FIELD = "field";

        /** タグ：type */
        public static final String TYPE = "type";

        /** タグ：args */
        public static final String ARGS = "args";

        /** タグ：arg */
        public static final String ARG = "arg";

        /** タグ：exceptions */
        public static final String EXCEPTIONS = "exceptions";

        /** タグ：exception */
        public static final String EXCEPTION = "exception";

        /** タグ：condition */
        public static final String CONDITION = "condition";

        /** タグ：j2ee-type */
        public static final String J2EE_TYPE = "j2ee-type";

        /** タグ：public */
        public static final String PUBLIC = "public";

        /** タグ：instance */
        public static final String INSTANCE = "instance";

        /** タグ：life-cycle */
        public static final String LIFE_CYCLE = "life-cycle";

        /** タグ：class-name */
        public static final String CLASS_NAME = "class-name";

        /** タグ：attributes */
        public static final String ATTRIBUTES = "attributes";

        /** タグ：attribute */
        public static final String ATTRIBUTE = "attribute";

        /** タグ：method */
        public static final String METHOD = "method";

        /** タグ：operations */
        public static final String OPERATIONS = "operations";

        /** タグ：operation */
        public static final String OPERATION = "operation";

        /** タグ：impact */
        public static final String IMPACT = "impact";

        /** タグ：notifications */
        public static final String NOTIFICATIONS = "notifications";

        /** タグ：notification */
        public static final String NOTIFICATION = "notification";

        /** タグ：notif-list */
        public static final String NOTIF_LIST = "notif-list";

        /** タグ：notif-type */
        public static final String NOTIF_TYPE = "notif-type";

        /** タグ：constructors */
        public static final String CONSTRUCTORS = "constructors";

        /** タグ：constructor */
        public static final String CONSTRUCTOR = "constructor";

        /**
         * タグ名をキーにして解析途中のXmlコンテンツクラスを登録する。
         * 
         * @param contents 登録するタグ名に対応するXmlコンテンツクラス。
         */
        public void fwContents(MBeanContents contents) {
            // Accepting only MBeanContents here keeps the downcasts in bwContents and curContents
            // from failing for anything this builder pushes into the context.
            super.fwContents(contents);
        }

        /**
         * MBeanContentsクラスを取得する。
         * 
         * @return 解析途中のMBeanContentsクラス。
         */
        @Override
        public MBeanContents bwContents() {
            // Returns the contents whose element is closing; endElement then reaches the enclosing
            // contents through curContents and adds the finished info to it.
            return (MBeanContents) super.bwContents();
        }

        /**
         * 現在解析中のXmlコンテンツを取得する。
         * 
         * @return 現在解析中のMBeanContentsクラス。
         */
        @Override
        public MBeanContents curContents() {
            // Gives the innermost open contents, to which endElement sends leaf text such as desc,
            // name, type and field.
            return (MBeanContents) super.curContents();
        }
    }

    /**
     * XMLのmbeanタグを格納するクラス。
     */
    private abstract class MBeanContents extends XmlContents {

        /**
         * コンストラクタ。
         *
         * @param id タグIDを指定する。
         */
        public MBeanContents(String id) {
            // The empty methods below let endElement pass field, arg, type and name values to
            // whatever contents is current without checking its kind; a subclass that does not
            // override one drops that value, e.g. a field inside an arg.
            super(id);
        }

        /**
         * デフォルトの処理。
         * @param field フィールド。
         */
        public void addDescField(String field) {
        }

        /**
         * デフォルトの処理。
         * @param args アーギュメント。
         */
        public void addArg(MBeanParameterInfo args) {
        }

        /**
         * デフォルトの処理。
         * @param type タイプ。
         */
        public void setType(String type) {
        }

        /**
         * デフォルトの処理。
         * @param name 名前。
         */
        public void setName(String name) {
        }
    }

    /**
     * XMLのBeanTypeタグを格納するクラス。
     */
    private final class BeanTypeContents extends MBeanContents {

        /** クラス名 */
        private String className;

        /** 属性情報を格納したリスト */
        public List<ModelMBeanAttributeInfo> attrList = new ArrayList<ModelMBeanAttributeInfo>(10);

        /** オペレーション情報を格納したリスト */
        public List<ModelMBeanOperationInfo> opeList = new ArrayList<ModelMBeanOperationInfo>(10);

        /** 通知情報を格納したリスト */
        public List<ModelMBeanNotificationInfo> notifList = new ArrayList<ModelMBeanNotificationInfo>(5);

        /** コンストラクタ情報を格納したリスト */
        public List<ModelMBeanConstructorInfo> conList = new ArrayList<ModelMBeanConstructorInfo>(5);

        /** descriptoメンバを格納しておくフィールド（Infoオブジェクトが確定する前まで使用する） */
        private List<String> fieldList = new ArrayList<String>(5);

        /**
         * コンストラクタ。
         *
         * @param id タグのIDを指定する。
         */
        public BeanTypeContents(String id) {
            super(id);
        }

        /**
         * クラス名を設定する。
         *
         * @param className クラス名。
         */
        public void setClassName(String className) {
            this.className = className;
        }

        /**
         * フィールドを追加する。
         *
         * @param field フィールド。
         */
        @Override
        public void addDescField(String field) {
            // Descriptor field strings are collected in document order and only turned into a
            // descriptor when createInfo runs; the other contents classes follow the same pattern.
            fieldList.add(field);
        }

        /**
         * ModelMBeanInfoSupport を生成する。
         *
         * @return 対象のMBeanが管理対象に把握しているMBeanInfoのクラス。
         */
        public ModelMBeanInfoSupport createInfo() {
            // Each empty list becomes a null array rather than a zero-length one; the four blocks
            // follow the same pattern.
            ModelMBeanAttributeInfo[] attrs = null;
            if (!attrList.isEmpty()) {
                attrs = new ModelMBeanAttributeInfo[attrList.size()];
                attrList.toArray(attrs);
            }
            ModelMBeanOperationInfo[] ops = null;
            if (!opeList.isEmpty()) {
                ops = new ModelMBeanOperationInfo[opeList.size()];
                opeList.toArray(ops);
            }
            ModelMBeanNotificationInfo[] notifs = null;
            if (!notifList.isEmpty()) {
                notifs = new ModelMBeanNotificationInfo[notifList.size()];
                notifList.toArray(notifs);
            }
            ModelMBeanConstructorInfo[] cons = null;
            if (!conList.isEmpty()) {
                cons = new ModelMBeanConstructorInfo[conList.size()];
                conList.toArray(cons);
            }
            // ModelMBeanInfoSupport takes constructors before operations, so the argument order
            // differs from the order of the lists above; the descriptor is null when no field
            // elements were seen.
            return new ModelMBeanInfoSupport(
                    className, getDesc(), attrs, cons, ops, notifs, createDescriptor(fieldList));
        }
    }

    /**
     * XMLのattributeタグを格納するクラス。
     */
    private final class AttributeContents extends MBeanContents {

        /** タイプのフィールド */
        private String type;

        /** isReadableのフィールド */
        private boolean isReadable;

        /** isWritableのフィールド */
        private boolean isWritable;

        /** isIsのフィールド */
        private boolean isIs;

        /** descriptoメンバを格納しておくフィールド（Infoオブジェクトが確定する前まで使用する） */
        private List<String> fieldList = new ArrayList<String>(5);

        /**
         * コンストラクタ。
         *
         * @param id タグのIDを指定する。
         */
        public AttributeContents(String id) {
            super(id);
        }

        /**
         * タイプを設定する。
         *
         * @param type タイプ。
         */
        @Override
        public void setType(String type) {
            // Array type names are rewritten to Class.getName form, e.g. int[] becomes [I.
            this.type = SpecInfoUtil.convertValidType(type);
        }

        /**
         * フィールドを追加する。
         *
         * @param field フィールド。
         */
        @Override
        public void addDescField(String field) {
            fieldList.add(field);
        }

        /**
         * メソッドからisReadableとisWritableとisIsをセットする。
         *
         * @param method メソッド。
         */
        public void setMethod(String method) {
            // A null method value leaves the three flags as they were.
            if (method == null) {
                return;
            }
            // Looks up the read, write and is flags in that order; e.g. "is/set" gives readable,
            // writable and is all true, while any string not in METHOD_MAP clears all three.
            boolean[] flags = METHOD_MAP.get(method);
            isReadable = flags != null ? flags[0] : false;
            isWritable = flags != null ? flags[1] : false;
            isIs = flags != null ? flags[2] : false;
        }

        /**
         * 対応する ModelMBeanAttributeInfo を生成する。
         *
         * @return 属性情報を格納しているクラス。
         */
        public ModelMBeanAttributeInfo createInfo() {
            // The attribute's name comes from the element's name attribute via getId; a nested
            // name element is ignored because AttributeContents keeps the no-op setName.
            return new ModelMBeanAttributeInfo(
                    getId(), type, getDesc(), isReadable, isWritable, isIs, createDescriptor(fieldList));
        }
    }

    /**
     * XMLのoperationタグを格納するクラス。
     */
    private final class OperationContents extends MBeanContents {

        /** インパクトに設定するメンバ */
        public static final String ACTION = "ACTION";

        /** インパクトに設定するメンバ */
        public static final String INFO = "INFO";

        /** インパクトに設定するメンバ */
        public static final String ACTION_INFO = "ACTION_INFO";

        /** インパクトに設定するメンバ */
        public static final String UNKNOWN = "UNKNOWN";

        /** オペレーションの名前 */
        private String name;

        /** オペレーションのパラメータを格納したリスト */
        private List<MBeanParameterInfo> paramList = new ArrayList<MBeanParameterInfo>(5);

        /** オペレーションのタイプ */
        private String type;

        /** オペレーションのインパクト */
        private int impact;

        /** descriptoメンバを格納しておくフィールド（Infoオブジェクトが確定する前まで使用する） */
        private List<String> fieldList = new ArrayList<String>(5);

        /**
         * コンストラクタ。
         *
         * @param id タグのIDを指定する。
         */
        public OperationContents(String id) {
            super(id);
        }

        /**
         * 名前を設定する。
         *
         * @param name 名前。
         */
        @Override
        public void setName(String name) {
            // Unlike an attribute, an operation takes its JMX name from the nested name element,
            // not from the id.
            this.name = name;
        }

        /**
         * タイプを設定する。
         *
         * @param type タイプ。
         */
        @Override
        public void setType(String type) {
            this.type = SpecInfoUtil.convertValidType(type);
        }

        /**
         * フィールドを追加する。
         *
         * @param field フィールド。
         */
        @Override
        public void addDescField(String field) {
            fieldList.add(field);
        }

        /**
         * 引数を設定する。
         *
         * @param args アーギュメント。
         */
        @Override
        public void addArg(MBeanParameterInfo args) {
            // Parameters keep the order in which their arg elements close, which becomes the
            // signature order.
            paramList.add(args);
        }

        /**
         * インパクトを設定する。
         *
         * @param impact インパクト。
         */
        public void setImpact(String impact) {
            // Impact text not in IMPACT_MAP, null included, falls back to UNKNOWN; e.g. "INFO"
            // maps to MBeanOperationInfo.INFO.
            if (IMPACT_MAP.containsKey(impact)) {
                this.impact = IMPACT_MAP.get(impact);
            } else {
                this.impact = MBeanOperationInfo.UNKNOWN;
            }
        }

        /**
         * 対応する ModelMBeanOperationInfo を生成する。
         *
         * @return オペレーション情報を格納しているクラス。
         */
        public ModelMBeanOperationInfo createInfo() {
            // createParams yields null for an operation without args; type is the return type
            // after convertValidType.
            return new ModelMBeanOperationInfo(
                    name, getDesc(), createParams(paramList), type, impact,
                    createDescriptor(fieldList));
        }
    }

    /**
     * XMLのnotificationタグを格納するクラス。
     *
     */

    private final class NotificationContents extends MBeanContents {

        /** 通知タイプを格納したリスト */
        public List<String> nTypeList = new ArrayList<String>(5);

        /** descriptoメンバを格納しておくフィールド（Infoオブジェクトが確定する前まで使用する） */
        private List<String> fieldList = new ArrayList<String>(5);

        /**
         * コンストラクタ。
         *
         * @param id タグのIDを指定する。
         */
        public NotificationContents(String id) {
            super(id);
        }

        /**
         * フィールドを追加する。
         *
         * @param field フィールド。
         */
        @Override
        public void addDescField(String field) {
            fieldList.add(field);
        }


        /**
         * 対応する ModelMBeanNotificationInfo を生成する。
         *
         * @return 通知情報を格納しているクラス。
         */
        public ModelMBeanNotificationInfo createInfo() {
            // notif-type values become the notification's type array in document order, while the
            // element's name attribute becomes the notification class name argument.
            String[] names = nTypeList.toArray(new String[nTypeList.size()]);
            return new ModelMBeanNotificationInfo(
                    names, getId(), getDesc(), createDescriptor(fieldList));
        }
    }

    /**
     * XMLのconstructorタグを格納するクラス。
     */

    private final class ConstructorContents extends MBeanContents {

        /** コンストラクタの名前 */
        private String name;

        /** オペレーションのパラメータを格納したリスト */
        private List<MBeanParameterInfo> paramList = new ArrayList<MBeanParameterInfo>(5);

        /** descriptoメンバを格納しておくフィールド（Infoオブジェクトが確定する前まで使用する） */
        private List<String> fieldList = new ArrayList<String>(5);

        /**
         * コンストラクタ。
         *
         * @param id タグのIDを指定する。
         */
        public ConstructorContents(String id) {
            super(id);
        }

        /**
         * 名前を設定する。
         *
         * @param name 名前。
         */
        @Override
        public void setName(String name) {
            // A constructor, like an operation, is named by its nested name element.
            this.name = name;
        }

        /**
         * 引数を設定する。
         *
         * @param args アーギュメント。
         */
        @Override
        public void addArg(MBeanParameterInfo args) {
            paramList.add(args);
        }

        /**
         * フィールドを追加する。
         *
         * @param field フィールド。
         */
        @Override
        public void addDescField(String field) {
            fieldList.add(field);
        }

        /**
         * 対応する ModelMBeanConstructorInfo を生成する。
         *
         * @return コンストラクタ情報を格納しているクラス。
         */
        public ModelMBeanConstructorInfo createInfo() {
            return new ModelMBeanConstructorInfo(
                    name, getDesc(), createParams(paramList),
                    createDescriptor(fieldList));
        }
    }

    /**
     * オペレーション引数のタグ情報を格納する。
     */
    private final class ParameterContents extends MBeanContents {

        /** タイプ */
        private String type;

        /**
         * コンストラクタ。
         *
         * @param id タグのIDを指定する。
         */
        public ParameterContents(String id) {
            super(id);
        }

        /**
         * タイプを設定する。
         *
         * @param type タイプ。
         */
        @Override
        public void setType(String type) {
            this.type = SpecInfoUtil.convertValidType(type);
        }

        /**
         * ＭＢｅａｎＰａｒａｍｅｔｅｒＩｎｆｏのインスタンスを生成する。
         *
         * @return MBeanParameterInfoの生成に必要な情報を格納したクラス。
         */
        public MBeanParameterInfo createInfo() {
            // The parameter's name is the arg element's name attribute, and its type is the
            // converted type text; a nested name element is ignored here.
            return new MBeanParameterInfo(getId(), type, getDesc());
        }

    }

    /**
     * フィールド文字列のリストからDescriptorSupportを生成する。
     * 
     * @param fieldList Descriptorのために設定するフィールド文字列のフィールド
     * @return 生成したDescriptor。リストが空の場合はnull。
     */
    private static DescriptorSupport createDescriptor(List<String> fieldList) {
        // Null or empty input yields null rather than an empty descriptor, so the JMX info
        // constructors fall back to their own default descriptor.
        if (fieldList == null || fieldList.isEmpty()) {
            return null;
        }
        // Each string goes to DescriptorSupport unchanged, so it must be in the name=value form
        // that constructor parses.
        String[] fields = fieldList.toArray(new String[fieldList.size()]);
        DescriptorSupport descriptor = new DescriptorSupport(fields);
        return descriptor;
    }

    /**
     * オペレーションが持つパラメータを設定するメソッド。
     * 
     * @param paramList パラメータ
     * @return パラメータの配列
     */
    private static MBeanParameterInfo[] createParams(List<MBeanParameterInfo> paramList) {
        // Returns null instead of a zero-length array when there are no arguments.
        if (paramList == null || paramList.isEmpty()) {
            return null;
        }
        return paramList.toArray(new MBeanParameterInfo[paramList.size()]);
    }

    /** 生成したModelMBeanInfoをj2ee-typeのIDをキーにして保持するMap */
    private Map<String, ModelMBeanInfo> m_mbinfoMap = new HashMap<String, ModelMBeanInfo>(30);

    /** mbean内で使用されているタグ名とアクセス情報をRead,Write,Isの順で示す */
    private static final Map<String, boolean[]> METHOD_MAP = new HashMap<String, boolean[]>(5);

    /** MBeanOperationInfoのImapctの変換情報 */
    private static final Map<String, Integer> IMPACT_MAP;

    /** XMLコンテキストクラス */
    private MBeanCtx m_ctx;

    /** コンフィグ情報 */
    private File m_config;

    /** SAXパーサ */
    private SAXParser m_sp;

    static {

        // METHOD_MAP の設定
        METHOD_MAP.put("get", new boolean[] { true, false, false });
        // Each array is read, write, is in that order; a set-only attribute is writable but not
        // readable.
        METHOD_MAP.put("set", new boolean[] { false, true, false });
        METHOD_MAP.put("is", new boolean[] { true, false, true });
        METHOD_MAP.put("get/set", new boolean[] { true, true, false });
        METHOD_MAP.put("is/set", new boolean[] { true, true, true });

        // IMAPCT_MAP の設定
        IMPACT_MAP = new HashMap<String, Integer>(4);
        // Keys are the impact strings expected in an impact element's text, and setImpact looks
        // them up here.
        IMPACT_MAP.put(OperationContents.ACTION, MBeanOperationInfo.ACTION);
        IMPACT_MAP.put(OperationContents.INFO, MBeanOperationInfo.INFO);
        IMPACT_MAP.put(OperationContents.ACTION_INFO, MBeanOperationInfo.ACTION_INFO);
        IMPACT_MAP.put(OperationContents.UNKNOWN, MBeanOperationInfo.UNKNOWN);
    }

    /**
     * XMLファイル指定のコンストラクタ。 このコンストラクタを用いた場合にはmbean-spec.xmlは使用しない。
     * 
     * @param conf XMLファイルの場所
     * @throws ParserConfigurationException SAXParserの生成に失敗
     * @throws SAXException SAXParserの設定に失敗
     */
    public ModelMBeanInfoBuilder(String conf) throws ParserConfigurationException, SAXException {
        // Delegating to the default constructor sets up the validating parser first; only the
        // config file differs.
        this();
        // Once set, build parses this file and never the classpath default; the path is not
        // checked here, so a bad path shows up only as an exception from build.
        m_config = new File(conf);
    }

    /**
     * デフォルトのコンストラクタ。
     * 
     * @throws ParserConfigurationException SAXParserの生成に失敗
     * @throws SAXException SAXParserの設定に失敗
     */
    public ModelMBeanInfoBuilder() throws ParserConfigurationException, SAXException {

        // Together with the two properties set below, validation makes the parser check each
        // document against the XSD found at SCHEMA_RES.
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        spf.setValidating(true);
        // 外部エンティティは解決しない
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        m_sp = spf.newSAXParser();
        m_sp.setProperty("http://java.sun.com/xml/jaxp/properties/schemaLanguage",
            "http://www.w3.org/2001/XMLSchema");
        m_sp.setProperty("http://java.sun.com/xml/jaxp/properties/schemaSource",
            ModelMBeanInfoBuilder.class.getClassLoader().getResourceAsStream(SCHEMA_RES));
    }

    /**
     * ModelMBeanInfoを生成する。
     * 
     * @return 生成したModelMBeanInfo
     * @throws SAXException SAXの発行したエラー
     * @throws IOException 読み込みに失敗した
     */
    public Map<String, ModelMBeanInfo> build() throws SAXException, IOException {
        // No file was given to the constructor, so the default at XML_RES is parsed.
        if (m_config == null) {
            // The default spec is loaded through this class's class loader, as is the schema.
            m_sp.parse(ModelMBeanInfoBuilder.class.getClassLoader().getResourceAsStream(XML_RES), this);
        } else {
            m_sp.parse(m_config, this);
        }
        // The same map instance is kept and returned; a second call to build parses into it, so
        // entries accumulate and same-named types are replaced.
        return m_mbinfoMap;
    }

    /**
     * ドキュメントの開始。
     */
    @Override
    public void startDocument() throws SAXException {
        // A fresh context for each parse, so open contents from an earlier parse never carry over;
        // endDocument drops it again.
        m_ctx = new MBeanCtx();
    }

    /**
     * 開始タグ。
     * 
     * @param uri String uri
     * @param localName String localName
     * @param qName String qName
     * @param attributes タグ属性
     * @throws SAXException SAXの発行したエラー
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
        throws SAXException {

        // Without namespace processing localName can be empty, so the qualified name is used
        // instead.
        String name = (localName == null || localName.length() == 0) ? qName : localName;
        // The id is the element's unqualified name attribute, or null when the attribute is
        // absent; for j2ee-type it later becomes the map key.
        String id = attributes.getValue("", MBeanCtx.ATTR_NAME);

        // タグに応じて処理
        if (MBeanCtx.J2EE_TYPE.equals(name)) {

            // J2EEタイプを表すタグ
            m_ctx.fwContents(new BeanTypeContents(id));

        } else if (MBeanCtx.ATTRIBUTE.equals(name)) {

            // 属性要素を表すタグ
            m_ctx.fwContents(new AttributeContents(id));

        } else if (MBeanCtx.OPERATION.equals(name)) {

            // オペレーションを表すタグ
            m_ctx.fwContents(new OperationContents(id));

        } else if (MBeanCtx.NOTIFICATION.equals(name)) {

            // 通知要素を表すタグ
            m_ctx.fwContents(new NotificationContents(id));

        } else if (MBeanCtx.CONSTRUCTOR.equals(name)) {

            // コンストラクタを表すタグ
            m_ctx.fwContents(new ConstructorContents(id));

        } else if (MBeanCtx.ARG.equals(name)) {

            // 属性やオペレーションの引数を表すタグ
            m_ctx.fwContents(new ParameterContents(id));

        }

        // Clearing the text buffer at every start tag means that, at the next end tag, the buffer
        // holds only text gathered since the latest start tag, which for a leaf element like desc
        // is exactly its content. Elements not listed above open no contents of their own.
        m_ctx.delChars();
    }

    /**
     * 終了タグ。
     * 
     * @throws SAXException きゃんせる：XSDのための実装のため
     */
    @Override
    public void endElement(String s, String tag, String s2) throws SAXException {

        // タグ名とその時のcharactersが格納された文字列を取得する。
        String name = (tag == null || tag.length() == 0) ? s2 : tag;
        // Leaf elements (public, desc, class-name, field, type, method, name, impact, notif-type)
        // apply this text to the current contents; closing container elements instead pop their
        // contents, build its info and hand it to the enclosing one. The casts depend on the
        // schema nesting, e.g. method only inside attribute and attribute only inside j2ee-type.
        String chars = m_ctx.getValue();

        // タグに応じて処理
        if (MBeanCtx.J2EE_TYPE.equals(name)) {

            // J2EEタイプタグの終了時
            BeanTypeContents beancon = (BeanTypeContents) m_ctx.bwContents();
            // Types for which isPublic is false are discarded without building their info.
            if (beancon.isPublic()) {
                // Keyed by the j2ee-type name attribute, so a later type with the same name
                // replaces an earlier one.
                m_mbinfoMap.put(beancon.getId(), beancon.createInfo());
            }

        } else if (MBeanCtx.PUBLIC.equals(name)) {
            // 公開・非公開の切り替え
            m_ctx.curContents().setPublic(chars);
        } else if (MBeanCtx.DESC.equals(name)) {
            // 説明文
            m_ctx.curContents().setDesc(chars);

        } else if (MBeanCtx.CLASS_NAME.equals(name)) {
            // クラス名
            ((BeanTypeContents) m_ctx.curContents()).setClassName(chars);

        } else if (MBeanCtx.FIELD.equals(name)) {
            // フィールド
            m_ctx.curContents().addDescField(chars);

        } else if (MBeanCtx.ATTRIBUTE.equals(name)) {

            // 属性を保管する
            AttributeContents attrcon = (AttributeContents) m_ctx.bwContents();
            ((BeanTypeContents) m_ctx.curContents()).attrList.add(attrcon.createInfo());

        } else if (MBeanCtx.TYPE.equals(name)) {
            // タイプ
            m_ctx.curContents().setType(chars);

        } else if (MBeanCtx.METHOD.equals(name)) {
            // アクセスタイプ
            ((AttributeContents) m_ctx.curContents()).setMethod(chars);

        } else if (MBeanCtx.OPERATION.equals(name)) {
            // オペレーションを保管する
            OperationContents opcon = (OperationContents) m_ctx.bwContents();
            ((BeanTypeContents) m_ctx.curContents()).opeList.add(opcon.createInfo());

        } else if (MBeanCtx.NAME.equals(name)) {

            // 名前を設定する
            m_ctx.curContents().setName(chars);

        } else if (MBeanCtx.IMPACT.equals(name)) {
            // インパクト
            ((OperationContents) m_ctx.curContents()).setImpact(chars);

        } else if (MBeanCtx.ARG.equals(name)) {

            // アーギュメント
            ParameterContents paramcon = (ParameterContents) m_ctx.bwContents();
            // An arg may close inside an operation or a constructor; addArg on the enclosing
            // contents stores it for either, and is a no-op for any other kind.
            m_ctx.curContents().addArg(paramcon.createInfo());

        } else if (MBeanCtx.NOTIFICATION.equals(name)) {

            // notification要素の通知を保管する
            NotificationContents notifcon = (NotificationContents) m_ctx.bwContents();
            ((BeanTypeContents) m_ctx.curContents()).notifList.add(notifcon.createInfo());

        } else if (MBeanCtx.NOTIF_TYPE.equals(name)) {
            // 通知に関するタイプをリストに保管する
            ((NotificationContents) m_ctx.curContents()).nTypeList.add(chars);

        } else if (MBeanCtx.CONSTRUCTOR.equals(name)) {

            // constructor要素のコンストラクタをリストに保管する
            ConstructorContents concon = (ConstructorContents) m_ctx.bwContents();
            ((BeanTypeContents) m_ctx.curContents()).conList.add(concon.createInfo());

        }

    }

    /**
     * 文字データ。
     * 
     * @param buffer テキストバッファ
     * @param offset オフセット
     * @param len 文字数
     * @throws SAXException きゃんせる：XSDのための実装のため
     */
    @Override
    public void characters(char[] buffer, int offset, int len) throws SAXException {
        // SAX may deliver one text node in several chunks, so text is appended rather than
        // replaced.
        m_ctx.appendChars(buffer, offset, len);
    }

    /**
     * ドキュメントの終了。
     * 
     * @throws SAXException きゃんせる：XSDのための実装のため
     */
    @Override
    public void endDocument() throws SAXException {
        // The context is released after parsing; the next startDocument creates a new one.
        m_ctx = null;
    }

    /**
     * 警告。
     * 
     * @param e SAXParseException
     * @throws SAXException きゃんせる：XSDのための実装のため
     */
    @Override
    public void warning(SAXParseException e) throws SAXException {
        // Even warnings abort the parse; the exception propagates out of build.
        throw e;
    }

    /**
     * エラー。
     * 
     * @param e SAXParseException
     * @throws SAXException きゃんせる：XSDのための実装のため
     */
    @Override
    public void error(SAXParseException e) throws SAXException {
        // Rethrowing makes schema validation errors stop the parse, since the default handler
        // would only pass over them.
        throw e;
    }

    /**
     * 致命的エラー。
     * 
     * @param e SAXParseException
     * @throws SAXException きゃんせる：XSDのための実装のため
     */
    @Override
    public void fatalError(SAXParseException e) throws SAXException {
        throw e;
    }
}
