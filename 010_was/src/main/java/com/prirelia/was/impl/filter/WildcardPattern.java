/*
 * Turns a pattern using * and ? wildcards into a java.util.regex Pattern, or into a plain string
 * comparison when no conversion is needed. The constructor stores the pattern and calls parse.
 * parse escapes regex metacharacters, expands the wildcards and handles backslash escapes, and it
 * throws IllegalArgumentException for a malformed escape. matches then runs either a whole-string
 * regex match or a comparison with the original string.
 */
package com.prirelia.was.impl.filter;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import java.util.regex.Pattern;

/**
 * Wildcard(*?)を含む文字列をパターンマッチングする正規表現を構築するクラス.
 */
public class WildcardPattern {

    // ClassName
    private static final String CLASSNAME =
        WildcardPattern.class.getName();

    /**
     * 設定時のパターン.
     */
    private String _original;

    /**
     * 実際のパターンマッチングに使用される正規表現パターンインスタンス.
     */
    private Pattern _pattern;

    /**
     * コンストラクタ.
     *
     * @param    pattern    マッチング用パターンに変換するパターン
     */
    public WildcardPattern(String pattern) {
        if (pattern == null) {
            Message msg = Message.get("00002");
            String text = msg.text("pattern");
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new NullPointerException(text);
        }
        _original = pattern;
        parse(pattern);
    }

    /**
     * 指定された文字列がパターンにマッチするかどうか判断する.
     *
     * @param    str    文字列
     *
     * @return true 指定された文字列がパターンにマッチする場合, false 上記以外
     */
    public boolean matches(String str) {
        String METHODNAME = "matches";
        Log.entering(CLASSNAME, METHODNAME);

        boolean ret = false;
        if (str != null) {
            if (_pattern != null) {
                // The whole string must match, so "a*" accepts "abc" but "b*" does not.
                ret = _pattern.matcher(str).matches();
            } else {
                // Without a compiled pattern the original holds none of the wildcard, backslash or
                // listed metacharacters, so exact string equality is the test.
                ret = _original.equals(str);
            }
        }

        Log.exiting(CLASSNAME, METHODNAME);
        return ret;
    }

    /**
     * インスタンスの文字列表現を取得する.
     *
     * @return    文字列表現
     */
    public String toString() {
        return _original;
    }

    /**
     * wildcardパターンを正規表現パターンクラスのインスタンスに変換する
     *
     * <pre>
     * パターンの解析約束
     *    \\, \*, \?: それぞれ '\', '*', '?' そのものを表す
     *    上記以外の \c: 不正なパターンとして IllegalArgumentException
     *    *:  任意の文字列を表す ".*" に変換する
     *    ?:  任意の1文字を表す "." に変換する
     *    正規表現のメタキャラクタ [^$.|+()[]{}] は \c と変換する.
     *    ワイルドカードもメタキャラクタも含まない場合は正規表現を使わない.
     * </pre>
     *
     * @param    orig    変換対象文字列
     */
    private void parse(String orig) {
        String METHODNAME = "parse";
        Log.entering(CLASSNAME, METHODNAME);

        StringBuffer sb = new StringBuffer();

        // convEscape marks that the previous character was a backslash; usePattern records whether
        // any character needed regex treatment.
        boolean convEscape = false;
        boolean usePattern = false;
        for (int i=0; i<orig.length(); i++) {
            char ch = orig.charAt(i);
            if (convEscape) {
                // After a backslash only \\, \* or \? are accepted, each appended as the regex
                // escape of that same character; any other character stops the loop with the
                // escape flag still set, which the check after the loop turns into an
                // IllegalArgumentException.
                if (ch != '\\' && ch != '*' && ch != '?') {
                    // 異常な場合
                    break;
                }
                // 正規表現では文字のエスケープとして処理する.
                sb.append('\\').append(ch);
                convEscape = false;
                continue;
            }

            switch (ch) {
            case '*':
                // A * becomes .* and a ? becomes ., so "*.txt" compiles to ".*\.txt" and "a?c" to
                // "a.c".
                sb.append(".*");
                usePattern = true;
                break;
            case '?':
                sb.append(".");
                usePattern = true;
                break;
            // The backslash itself is not copied; the next character decides what is appended.
            case '\\':
                usePattern = true;
                convEscape = true;
                break;
            // エスケープが必要な正規表現メタキャラクタ
            case '^':
            case '$':
            case '.':
            case '|':
            case '+':
            case '(':
            case ')':
            case '[':
            case ']':
            case '{':
            case '}':
                // Listed metacharacters are escaped so they match literally, and they force the
                // regex path even without wildcards, so "a.b" compiles to "a\.b".
                sb.append('\\').append(ch);
                usePattern = true;
                break;
            default:
                sb.append(ch);
                break;
            }
        }

        // The flag is still set either after an invalid escape or when the pattern ends in a lone
        // backslash, such as "abc\".
        if (convEscape) {
            Message msg = Message.get("00105");
            String text = msg.text(orig);
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new IllegalArgumentException(text);
        }
        if (usePattern) {
            // Compiled only when needed; otherwise the field stays null and matches falls back to
            // string equality.
            _pattern = Pattern.compile(sb.toString());
        }

        Log.exiting(CLASSNAME, METHODNAME);
    }
}
