/*
 * Loads the spec data used by the management code. getMBeanInfo builds the ModelMBeanInfo map and
 * getStatsInfo builds the StatsInfo list; each reads a file named by a property or, when that
 * property has no value, the default on the classpath. convertValidType rewrites array type names
 * into Class.getName form, and ModelMBeanInfoBuilder applies it to type text.
 */
package com.elbelio.software.ejb.management.util.specinfo;

import com.elbelio.software.ejb.management.util.prop.StrProperty;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.modelmbean.ModelMBeanInfo;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * ModelMBeanInfoやStatsInfoの保持するクラス。
 *
 */
public class SpecInfoUtil {

    /** mbeanspecのプロパティキー */
    public static final String MBEAN_SPEC_KEY =
        "com.elbelio.software.ejb.management.util.specinfo.mbean_spec";

    /** statsspecのプロパティキー */
    public static final String STATS_SPEC_KEY =
        "com.elbelio.software.ejb.management.util.specinfo.stats_spec";

    /** プロパティのキーを設定したStrPropertyクラスの保持 */
    private static final StrProperty MBEAN_SPEC_PROP = new StrProperty(MBEAN_SPEC_KEY, null, null);

    /** プロパティのキーを設定したStrPropertyクラスの保持 */
    private static final StrProperty STATS_SPEC_PROP = new StrProperty(STATS_SPEC_KEY, null, null);

    /**
     * MBeanの情報を取得する。
     * プロパティの指定があるかを調べ、あった場合にはそのファイルを読み込むようにしている。
     * @return ModelMBeanInfoを格納したMap
     * @throws SAXException XMLドキュメントの解析中にエラーが発生
     * @throws IOException XMLドキュメントの解析中に入出力エラーが発生
     * @throws ParserConfigurationException SAXParserの初期化に失敗
     */
    public static final Map<String, ModelMBeanInfo> getMBeanInfo() throws SAXException, IOException,
                                                             ParserConfigurationException {

        /* プロパティファイルからの指定がある場合 */
        MBEAN_SPEC_PROP.load();
        String mbinfoPath = MBEAN_SPEC_PROP.getValue();
        ModelMBeanInfoBuilder mbibuilder;
        // A null or empty property value selects the bundled default spec; any other value is used
        // as a file path.
        if (mbinfoPath == null || mbinfoPath.length() == 0) {
            /* デフォルトのクラスパスのXMLを参照する */
            mbibuilder = new ModelMBeanInfoBuilder();
        } else {
            mbibuilder = new ModelMBeanInfoBuilder(mbinfoPath);
        }

        // Each call creates a new builder and parses the XML again; no result is cached here.
        return mbibuilder.build();
    }

    /**
     * 統計情報の取得を示すMBeanの情報を取得する。
     * プロパティの指定があるかを調べ、あった場合にはそのファイルを読み込むようにしている。
     * @return 統計情報を格納したList
     * @throws ParserConfigurationException SAXParserの初期化に失敗
     * @throws SAXException XMLドキュメントの解析中にエラーが発生
     * @throws IOException XMLドキュメントの解析中に入出力エラーが発生
     */
    public static final List<StatsInfo> getStatsInfo() throws ParserConfigurationException,
                                                              SAXException, IOException {

        STATS_SPEC_PROP.load();
        String statsinfoPath = STATS_SPEC_PROP.getValue();
        StatsInfoBuilder statsbuilder;
        if (statsinfoPath == null || statsinfoPath.length() == 0) {
            /* デフォルトのクラスパスのXMLを参照する */
            statsbuilder = new StatsInfoBuilder();
        } else {
            statsbuilder = new StatsInfoBuilder(statsinfoPath);
        }

        return statsbuilder.build();
    }

    /** Class.getName()で用いる予約語のMap。 */
    private static final Map<String, String> PRIMTYPE_MAP = new HashMap<String, String>(8);

    static {
        // Primitive arrays have one-letter codes in Class.getName form, so they need this table;
        // other element types use the [L...; form built below.
        PRIMTYPE_MAP.put("boolean[]", "[Z");
        PRIMTYPE_MAP.put("byte[]", "[B");
        PRIMTYPE_MAP.put("char[]", "[C");
        PRIMTYPE_MAP.put("double[]", "[D");
        PRIMTYPE_MAP.put("float[]", "[F");
        PRIMTYPE_MAP.put("int[]", "[I");
        PRIMTYPE_MAP.put("long[]", "[J");
        PRIMTYPE_MAP.put("short[]", "[S");
    }

    /**
     * Class.getName()に適合させるように文字列を変換する。
     * 文字列が「[]」で終わる場合に、配列のクラス名の形式に変換する。
     * @param type タイプ名を示す文字列
     * @return Class.getName()で取り扱い可能な文字列
     */
    public static String convertValidType(String type) {

        if (type == null) {
            return null;
        } else if (type.endsWith("[]")) {
            StringBuilder sb;
            // 対応するクラス名を返す
            if (PRIMTYPE_MAP.containsKey(type)) {
                return PRIMTYPE_MAP.get(type);
            }
            // The capacity matches the result: dropping [] removes 2 characters and adding [L and
            // ; adds 3, so length+1. E.g. java.lang.String[] (18 characters) becomes
            // [Ljava.lang.String; (19).
            sb = new StringBuilder(type.length() + 1);
            sb.append("[L").append(type.substring(0, type.length() - 2)).append(";");
            return sb.toString();
        }

        // Non-array names, e.g. int or java.lang.String, pass through unchanged.
        return type;
    }
}
