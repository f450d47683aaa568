package jp.co.Elbelio.soft.cjfcc.common.message;

import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/**
 * メッセージ定義クラス
 * メッセージ定義ファイル（messageinfo.properties）から、メッセージＩＤごとの
 * 出力用メッセージＩＤ、メッセージ種別（I/W/E）、トレースレベルを取得する。
 * 定義の書式は「メッセージＩＤ=出力用メッセージＩＤ,種別,レベル」（例: KDCJ0003=KDCJ0003,E,0）。
 */
public final class MessageInfo {

    /** メッセージ定義ファイルパス */
    public static final String MESSAGE_INFO_FILE_PATH = "jp.co.Elbelio.soft.cjfcc.common.message.messageinfo";

    /** 定義の無いメッセージの種別 */
    private static final String DEFAULT_TYPE = "I";

    /** 読み込み済みの定義 */
    private static final Map m_objInfos = new HashMap();

    /** メッセージ定義ファイル（読み込めない場合は null） */
    private static ResourceBundle m_objInfoResource = null;
    /**
     * Set before the bundle is read, so a missing bundle is tried only once; every later lookup
     * sees null and takes the defaults.
     */
    private static boolean m_bLoaded = false;

    /** 出力用メッセージＩＤ */
    public final String m_strMsgid;
    /** メッセージ種別（I:情報、W:警告、E:エラー） */
    public final String m_strType;
    /** トレースレベル */
    public final int m_nLevel;

    private MessageInfo(String f_strMsgid, String f_strType, int f_nLevel) {
        m_strMsgid = f_strMsgid;
        m_strType = f_strType;
        m_nLevel = f_nLevel;
    }

    /**
     * メッセージＩＤの定義を返す。定義の無いメッセージＩＤは、そのＩＤ、種別 I、
     * トレースレベルの既定値で扱う。
     * @param f_strMsgId メッセージＩＤ
     * @return メッセージ定義（null にはならない）
     */
    public static synchronized MessageInfo getProperty(String f_strMsgId) {
        MessageInfo l_objInfo = (MessageInfo) m_objInfos.get(f_strMsgId);
        if (l_objInfo == null) {
            l_objInfo = load(f_strMsgId);
            // Defaults for unknown IDs are cached too. HashMap accepts a null key, so a null ID is
            // cached like any other.
            m_objInfos.put(f_strMsgId, l_objInfo);
        }
        return l_objInfo;
    }

    private static MessageInfo load(String f_strMsgId) {
        if (!m_bLoaded) {
            m_bLoaded = true;
            try {
                m_objInfoResource = ResourceBundle.getBundle(MESSAGE_INFO_FILE_PATH);
            } catch (MissingResourceException f_objException) {
                m_objInfoResource = null;
            }
        }
        String l_strMsgid = f_strMsgId;
        String l_strType = DEFAULT_TYPE;
        int l_nLevel = TraceManager.TRACE_LEVEL_DEFAULT;
        if (m_objInfoResource != null && f_strMsgId != null) {
            try {
                // Fields fill in order, and any token left out keeps its default: "KDCJ0003,E"
                // gives type E and the default level. Tokens after the third are ignored.
                StringTokenizer l_objToken = new StringTokenizer(m_objInfoResource.getString(f_strMsgId), ",");
                if (l_objToken.hasMoreTokens()) {
                    l_strMsgid = l_objToken.nextToken().trim();
                }
                if (l_objToken.hasMoreTokens()) {
                    l_strType = l_objToken.nextToken().trim();
                }
                if (l_objToken.hasMoreTokens()) {
                    // A non-numeric level throws NumberFormatException out of getProperty, and
                    // nothing is cached for that ID.
                    l_nLevel = Integer.parseInt(l_objToken.nextToken().trim());
                }
            } catch (MissingResourceException f_objException) {
                // 定義が無いメッセージＩＤは既定値で扱う
            }
        }
        return new MessageInfo(l_strMsgid, l_strType, l_nLevel);
    }
}
