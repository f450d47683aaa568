/*
 * Classifies a servlet url-pattern string into one of four mapping kinds and tests request paths
 * against it. The constructor strips the wildcard part and records the kind, and matches applies
 * the test for that kind. compareTo orders patterns so exact patterns come first, then path
 * prefixes, then extensions, then the default pattern, with longer patterns ahead of shorter ones
 * within a kind. Equality and toString both use the pattern exactly as given.
 */
package com.prirelia.was.impl.filter;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

/**
 * filter-mapping/url-pattern要素で指定されたパターンを
 * Comparable な UrlPattern オブジェクトに変換する.
 */
public class UrlPattern implements Comparable {

    // ClassName
    private static final String CLASSNAME = UrlPattern.class.getName();

    /**
     * マッチング方法 URL 全体が一致しなければならない.
     */
    private static final short MAPPING_EXACT = 0;
    /**
     * マッチング方法 パス部分が一致しなければならない. 例 /prefix/*
     */
    private static final short MAPPING_PATH = 1;
    /**
     * マッチング方法 拡張子が一致しなければならない. 例 *.jsp
     */
    private static final short MAPPING_EXTENSION = 2;
    /**
     * マッチング方法 ネームスペース内のすべての資源と一致する.
     */
    private static final short MAPPING_DEFAULT = 3;

    /**
     * 元のパターン.
     */
    private String _original;
    /**
     * 元となる UrlPattern を加工した文字列.
     */
    private String _pattern;
    // パターンの種類  MAPPING_XXX定数を使用.
    private short _mapping;

    /**
     * このクラスのコンストラクタ.
     *
     * @param pattern    url-pattern文字列
     */
    public UrlPattern(String pattern) {
        if (pattern == null) {
            Message msg = Message.get("00002");
            String text = msg.text("pattern");
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new NullPointerException(text);
        }
        _original = pattern;
        if (pattern.startsWith("/") && pattern.endsWith("/*")) {
            _mapping = MAPPING_PATH;
            _pattern = pattern.substring(0, pattern.length() - 1);
        } else if (pattern.startsWith("*.")) {
            _mapping = MAPPING_EXTENSION;
            _pattern = pattern.substring(1);
        } else if (pattern.equals("/")) {
            _mapping = MAPPING_DEFAULT;
            _pattern = pattern;
        } else {
            _mapping = MAPPING_EXACT;
            _pattern = pattern;
        }
    }

    /**
     * 与えられた文字列がこのマッピングパターンと合致するかチェックする.
     *
     * @param    url    チェック対象のURL文字列
     *
     * @return true マッピングパターンと合致する場合. 一致しない場合false.
     *        url が null の場合も false となる.
     */
    public boolean matches(String url) {
        String METHODNAME = "matches";
        Log.entering(CLASSNAME, METHODNAME);

        boolean result = false;
        if (url != null) {
            switch (_mapping) {
            case MAPPING_EXACT: // 文字列全体が一致
                result = url.equals(_pattern);
                break;
            case MAPPING_PATH: // 先頭部分が一致
                result = url.startsWith(_pattern)
                        || url.equals(_pattern.substring(0, _pattern.length() - 1));
                break;
            case MAPPING_EXTENSION: // 末尾部分が一致
                // Stored as ".jsp", so "/x/page.jsp" matches.
                result = url.endsWith(_pattern);
                break;
            case MAPPING_DEFAULT: // すべてに一致
                result = true;
                break;
            }
        }

        Log.exiting(CLASSNAME, METHODNAME);
        return result;
    }

    /**
     * 比較関数.
     * マッピング方法, パターン長(長い順), パターン文字列の順に比較する.
     * @see Comparable#compareTo(Object)
     */
    public int compareTo(Object o) {
        UrlPattern p = (UrlPattern)o;

        int result = _mapping - p._mapping;
        if (result == 0) {
            result = p._original.length() - _original.length();
            if (result == 0) {
                result = _original.compareTo(p._original);
            }
        }
        return result;
    }

    /**
     * 比較関数.
     *
     * @param    o    Object
     *
     * @see Object#equals(Object)
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && o instanceof UrlPattern) {
            UrlPattern p = (UrlPattern)o;
            // Two patterns are equal when their original strings are equal.
            result = _original.equals(p.toString());
        }
        return result;
    }

    /**
     * インスタンスの文字列表現を取得する.
     *
     * @return    文字列表現
     */
    public String toString() {
        return _original;
    }
}
