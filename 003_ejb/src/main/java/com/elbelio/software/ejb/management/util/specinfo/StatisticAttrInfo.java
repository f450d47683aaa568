package com.elbelio.software.ejb.management.util.specinfo;

/**
 * XMLのstatistic-attributeタグを格納するクラス。
 *
 */
public class StatisticAttrInfo extends XmlContents {

    /** タイプのフィールド */
    private String m_type;


    /**
     * コンストラクタ。
     *
     * @param id
     *            タグのIDを指定する。
     */
    StatisticAttrInfo(String id) {
        super(id);
    }

    /**
     * 属性のタイプを返すメソッド。
     * 
     * @return タイプ
     */
    public final String getType() {
        return m_type;
    }

    /**
     * 属性のタイプをセットするメソッド。
     * 
     * @param type
     *            型
     */
    final void setType(String type) {
        // The type is stored exactly as given, with no conversion through convertValidType.
        m_type = type;
    }
}
