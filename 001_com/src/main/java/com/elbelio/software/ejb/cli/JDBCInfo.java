package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.jar.DataSourceProperty;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.net.URL;

/**
 *<p>クラス説明：
 * JDBCドライバの情報を持つデータソース情報。
 *</p>
 */
class JDBCInfo extends DataSourceInfo {

    /**
     * jdbcIndex：JdbcドライバのIndex番号
     */
    private int jdbcIndex;

    /**
     * jdbcClassName:JdbcドライバのClass名
     */
    private String jdbcClassName;

    /**
     * コンストラクタ
     * @param idsIndex IDSのインデックス値
     * @param dsName DataSourceName
     * @param dsPropArray DataSourcePropertyの配列
     * @param idsRuntimePath IDSDirのパス名
     * @param index int
     * @param className String
     * @throws Exception Exception
     */
    protected JDBCInfo(final int idsIndex,
                       final String dsName,
                       final DataSourceProperty[] dsPropArray,
                       final String idsRuntimePath,
                       final int index,
                       final String className)
    throws Exception {

        super(idsIndex, dsName, dsPropArray, idsRuntimePath);

        jdbcIndex = index;
        jdbcClassName = className;
    }

    /**
     * ロードするjarのURLリストを返す。
     * IDS のURLのみを返す。
     * @return URL[]
     */
    protected URL[] getCodeBase() {
        // Only the IDS URL is returned; the JDBC jar is not included in this code base.
        return new URL[] {
                idsUrl
            };
    }

    /**
     * JDBCのＪＡＲファイルのURLのString形式を返す。
     * @return String
     */
    private String getJdbcJarUrl() {
        // jdbcIndex must be a valid index into jarUrls, or this throws
        // ArrayIndexOutOfBoundsException.
        return jarUrls[jdbcIndex].toExternalForm();
    }

    /**
     * JDBCドライバのClass名を返す
     * @return String
     */
    protected String getJdbcClassName() {
        return jdbcClassName;
    }

    /**
     * DataSourcePropertyからPropertyを生成する。
     * DriverNameの場合はJDBCドライバのClass名を値に設定する。
     * @param dsDesc ResourceDescriptor
     * @param dsProp DataSourceProperty
     * @return Property
     */
    protected Property getXmlProperty(
            final ResourceDescriptor dsDesc, final DataSourceProperty dsProp) {
        Property prop = super.getXmlProperty(dsDesc, dsProp);
        // For DriverName, the driver class given to this object replaces the descriptor value, and
        // the default value is cleared.
        if (dsProp.getName().equals("DriverName")) {
            prop.setPropertyValue(getJdbcClassName());
            prop.setPropertyDefaultValue(null);
        }
        return prop;
    }
}
