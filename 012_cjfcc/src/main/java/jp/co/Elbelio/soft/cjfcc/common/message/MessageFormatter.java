/*
 * Turns message IDs into display text by looking up patterns in a properties resource bundle that
 * all callers share through one static field. Every public format method hands the ID and its
 * arguments to one of two private helpers; if no bundle is loaded yet, the helper first loads one,
 * using the JSF view locale when a FacesContext is present and English otherwise. The helper then
 * applies MessageFormat to the pattern, or to a fixed fallback when the key or bundle is missing.
 * The WithId variants do the same and then put an ID prefix from MessageInfo before the text.
 * Because the bundle is loaded only once, the first locale used decides the language for every
 * later call until a load fails.
 */
package jp.co.Elbelio.soft.cjfcc.common.message;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;

import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/**
 * メッセージフォーマッタクラス
 * メッセージIDとメッセージの対応定義ファイル（ＸＸＸ Message.properties）を
 * 使用してメッセージを取り扱う。
 */
public final class MessageFormatter {


    //-------------------------------------------------
    // メンバ定義
    //-------------------------------------------------
    /** リソースバンドル */
    private static ResourceBundle m_objMsgResource = null;
    
    // 固定フォーマットの定義
    private static final String DEFAULT_FORMAT2 = "({0}={1})";
    /**
     * Fallbacks for a missing pattern: DEFAULT_FORMAT2 is used when arguments are given and shows
     * only the first two, and this one is used when there are no arguments.
     */
    private static final String DEFAULT_FORMAT3 = "Undefined message.";
    
    
    //-------------------------------------------------
    // 文字コード定義
    //-------------------------------------------------
    /** Shift_JIS */
    private static final String SHIFT_JIS = "shift_JIS";
    /** iso8859_1 */
    private static final String ISO8859 = "ISO8859_1";
    
    
    //-------------------------------------------------
    // メッセージファイルパス定義
    //-------------------------------------------------  
    public static final String MESSAGE_FILE_PATH = "jp.co.Elbelio.soft.cjfcc.common.message.message";
    
    
    //-------------------------------------------------
    // Trace定義
    //-------------------------------------------------  
    private static Trace m_objTrace = TraceManager.getTrace();
    
        
    //-------------------------------------------------
    // メソッド定義
    //-------------------------------------------------
    /**
     * リソース初期化
     * メッセージリソース（ＸＸＸ_＊＊（言語）.properties）を読み込みメッセージ出力を可能にする。
     * ja・en以外の言語は en として扱う。読み込み済みの場合は何もしない。
     * @param f_strBaseName   リソース格納場所と名前
     * @param f_strLocale     言語
     * @return                true：正常時　false：異常時
     */
    public static boolean initialize(String f_strBaseName,String f_strLocale) {
    	// Any failure here, such as a null locale string or a bundle that cannot be found, goes to
    	// the catch block and returns false.
    	try {
            // リソースファイルを開く
    		if(m_objMsgResource == null) {
    			// For example, "fr_FR" splits to "fr", which is not ja or en, so the English
    			// bundle is requested.
    			String l_strLang = f_strLocale.split("_")[0];
    			// Only the language part is compared, so a full locale string such as "ja_JP"
    			// is treated as "ja".
    			if( !(l_strLang.equals("ja") || l_strLang.equals("en")) ) {
    				l_strLang = "en";
    			}
                // Once this is set, later calls skip loading, so a later caller's locale has no
                // effect until the field is cleared again.
                m_objMsgResource = PropertyResourceBundle.getBundle(f_strBaseName,new Locale(l_strLang));
    		}
            // True is also returned when a bundle was already loaded, whatever locale was passed
            // this time.
            return true;
        } catch (Exception f_objException) {
            // Clearing the field after a failure makes the next format call try to load the bundle
            // again.
            m_objMsgResource = null;
        	System.err.println("Unable to load Resource bundle."+f_objException.getMessage());
        }
        return false;
    }
    
    
    /**
     * メッセージフォーマット
     * @return メッセージフォーマット時エラーが無い場合、フォーマットされた文字列を返します。
     */
    public static String formatMessage(String f_strMsgid, String f_strArg1, String f_strArg2, String f_strArg3) {
        // The array is never null, so these overloads always go through MessageFormat; an omitted
        // argument passed as null is shown as the text "null".
        Object[] l_objArgs = {f_strArg1, f_strArg2, f_strArg3};
        return formatMessageImpl(f_strMsgid, l_objArgs, m_objMsgResource);
    }
    
    
    /**
     * メッセージフォーマット
     * メッセージ変数ＩＤのみの指定。
     * @return メッセージフォーマット時エラーが無い場合、フォーマットされた文字列を返します。
     */
    public static String formatMessage(String f_strMsgid) {
        // A null argument array makes the helper return the raw pattern without MessageFormat, so
        // quotes and braces in it stay as written.
        return formatMessageImpl(f_strMsgid, null, m_objMsgResource);
    }
    
    
    /**
     * メッセージフォーマット
     * @return メッセージフォーマット時エラーが無い場合、フォーマットされた文字列を返します。
     */
    public static String formatMessage(String f_strMsgid, Object[] f_objArg) {
        return formatMessageImpl(f_strMsgid, f_objArg, m_objMsgResource);
    }
    
    
    /**
     * メッセージ＋メッセージＩＤフォーマット
     * @return メッセージフォーマット時エラーが無い場合、フォーマットされた文字列を返します。
     */
    public static String formatMessageWithId(String f_strMsgid, String f_strArg1, String f_strArg2, String f_strArg3) {
        Object[] l_objArgs = {f_strArg1, f_strArg2, f_strArg3};
        return formatMessageImplWithId(f_strMsgid, l_objArgs, m_objMsgResource);
    }
    
    
    /**
     * メッセージ＋メッセージＩＤフォーマット
     * メッセージ変数ＩＤのみの指定。
     * @return メッセージフォーマット時エラーが無い場合、フォーマットされた文字列を返します。
     */
    public static String formatMessageWithId(String f_strMsgid) {
        return formatMessageImplWithId(f_strMsgid, null, m_objMsgResource);
    }
    
    
    /**
     * メッセージ＋メッセージＩＤフォーマット
     * @return メッセージフォーマット時エラーが無い場合、フォーマットされた文字列を返します。
     */
    public static String formatMessageWithId(String f_strMsgid, Object[] f_objArg) {
        return formatMessageImplWithId(f_strMsgid, f_objArg, m_objMsgResource);
    }
    
    
    /**
     *着信した言語（ロケール）とメッセージパターンからメッセージを生成．
     * @param    f_strMsgId      メッセージ番号
     * @param    f_objArg        フォーマットに与える引数
     * @param    f_objResource   リソースクラス（nullの場合は読み込みを行う）
     * @return   生成されたメッセージを返す。
     */
    private static String formatMessageImpl(String f_strMsgId, Object[] f_objArg, ResourceBundle f_objResource) {
        
        String l_strMessage = null;
        ResourceBundle l_objResource = null;
        
        // Public callers always pass the static field, so this branch runs whenever no bundle has
        // been loaded yet.
        if(f_objResource == null) { 
            // JSF上ならFacesContextからLocaleを利用
            FacesContext l_objContext = CosminUtil.getContext();
            if(l_objContext != null) {
                MessageFormatter.initialize(MessageFormatter.MESSAGE_FILE_PATH, l_objContext.getViewRoot().getLocale().toString());
            } else {
                // JSF上でなければ英語
                MessageFormatter.initialize(MessageFormatter.MESSAGE_FILE_PATH, "en");
            }
            // The field is read again after initialize and may still be null if loading failed, in
            // which case the fallback texts below are used.
            l_objResource = m_objMsgResource;
        } else {
            l_objResource = f_objResource;
        }
        
        try {
            String l_strFormat = null;
            
            if(l_objResource != null) {
                try {
                    // A key that is not in the bundle throws; the exception is only traced under
                    // KDCJ0008 and the format stays null.
                    l_strFormat = l_objResource.getString(f_strMsgId);
                } catch(Exception f_objException) {
                    m_objTrace.putStack(MessageId.KDCJ0008, f_strMsgId, f_objException);
                }
            }
            
             if(f_objArg != null) {
                if(l_strFormat == null){
                    // For example, the arguments {"a","b","c"} with no pattern give "(a=b)".
                    l_strFormat = DEFAULT_FORMAT2;
                }
                // A malformed pattern throws an IllegalArgumentException, which is caught below
                // and printed, and the method then returns null.
                l_strMessage = MessageFormat.format(l_strFormat,f_objArg);
            } else {
                 if(l_strFormat == null) {
                     l_strFormat = DEFAULT_FORMAT3;
                 } 
                 // Without arguments the pattern is returned unchanged, so placeholders such as
                 // {0} appear literally.
                 l_strMessage = l_strFormat;
            }
        } catch(Exception f_objException) {
            System.err.println(f_objException.getMessage());
        }
        return l_strMessage;
    }
    
    
    /**
     * メッセージ＋メッセージＩＤフォーマット
     * @param f_strMsgId         メッセージＩＤ
     * @param f_objArg           メッセージ配列リソース
     * @param f_objResource      リソースクラス
     * @return メッセージフォーマット時エラーが無い場合、フォーマットされた文字列を返します。
     */
    private static String formatMessageImplWithId(String f_strMsgId, Object[] f_objArg, ResourceBundle f_objResource) {
        
        String l_strMessage = null;
        ResourceBundle l_objResource = null;
        
        // The bundle is loaded lazily and the text is built in the same way as in
        // formatMessageImpl; only the prefix step at the end differs.
        if(f_objResource == null) { 
            // JSF上ならFacesContextからLocaleを利用
            FacesContext l_objContext = CosminUtil.getContext();
            if(l_objContext != null) {
                MessageFormatter.initialize(MessageFormatter.MESSAGE_FILE_PATH, l_objContext.getViewRoot().getLocale().toString());
            } else {
                // JSF上でなければ英語
                MessageFormatter.initialize(MessageFormatter.MESSAGE_FILE_PATH, "en");
            }
            l_objResource = m_objMsgResource;
        } else {
            l_objResource = f_objResource;
        }
        try {
            String l_strFormat = null;
            
            if(l_objResource != null) {
                try {
                    l_strFormat = l_objResource.getString(f_strMsgId);
                } catch(Exception f_objException) {
                    m_objTrace.putStack(MessageId.KDCJ0008, f_strMsgId, f_objException);
                }
            }
            
             if(f_objArg != null) {
                if(l_strFormat == null){
                    l_strFormat = DEFAULT_FORMAT2;
                }
                l_strMessage = MessageFormat.format(l_strFormat,f_objArg);
            } else {
                 if(l_strFormat == null) {
                     l_strFormat = DEFAULT_FORMAT3;
                 } 
                 l_strMessage = l_strFormat;
            }
        } catch(Exception f_objException) {
            System.err.println(f_objException.getMessage());
        }
        // The prefix is taken from MessageInfo's entry for this ID, not from the ID string itself.
        // It is added even when formatting failed, and a null message then shows as "null" after
        // the space.
        l_strMessage = MessageInfo.getProperty(f_strMsgId).m_strMsgid + " " + l_strMessage;
        
        return l_strMessage;
    }
    
    
    /**
     * Loads the bundle ahead of time with the same locale choice as the format helpers; it does
     * nothing if a bundle is already loaded, and the success flag from initialize is discarded.
     */
    public static void loadResource() {
        // JSF上ならFacesContextからLocaleを利用
        FacesContext l_objContext = CosminUtil.getContext();
        if(l_objContext != null) {
            // The view locale string, for example "ja_JP", is cut down to its language part inside
            // initialize.
            MessageFormatter.initialize(MessageFormatter.MESSAGE_FILE_PATH, l_objContext.getViewRoot().getLocale().toString());
        } else {
            // JSF上でなければ英語
            MessageFormatter.initialize(MessageFormatter.MESSAGE_FILE_PATH, "en");
        }
    }
}
