package com.prirelia.was.impl.filter;

import org.xml.sax.Locator;

/**
 * XMLファイル解析時のエラー情報を保持する.
 */
public class XMLParseInfo {

    /**
     * 解析しているXMLファイル(full-path)名.
     */
    private String _file;

    /**
     * 行位置情報.
     * 設定されていない場合は null.
     */
    private Locator _loc;

    /**
     * コンストラクタ.
     *
     * @param file XMLファイル配置パス
     */
    public XMLParseInfo(String file) {
        _file = file;
    }

    /**
     * XMLファイル配置パスを取得する.
     *
     * @return    XMLファイル配置パス
     */
    public String getFile() {
        return _file;
    }

    /**
     * XML内の行位置情報を設定する.
     *
     * @param loc    行位置情報
     */
    public void setLocator(Locator loc) {
        _loc = loc;
    }

    /**
     * XML内の行位置文字列を取得する.
     * 行位置情報が設定されていない場合は "-1" を返す.
     *
     * @return    XML内の行位置文字列(例 <code>100</code>)
     */
    public String getLine() {
        // The line number comes from the Locator when read, so it reflects the current parse
        // position, not the position at setLocator time.
        return _loc != null ? Integer.toString(_loc.getLineNumber()) : "-1";
    }

}
