/*
 * Wraps the CprfTrace performance-trace calls so that a trace failure does not reach the caller:
 * each putTraceEnter, putTraceException and putTraceExit variant catches Throwable and passes it
 * to checkException, which rethrows only ThreadDeath. Callers check isEnabled or isHandlerEnabled
 * first, call putTraceEnter with one of the event ID constants, keep the returned time object, and
 * pass it to the matching exit or exception call. In the variants that take a type, the type is
 * one of the C4PRF_* kinds and getFlags turns it into a CprfTrace flag value. Handler tracing also
 * depends on the prf_trace_level property, which getPRFTraceLevel reads.
 */
package com.prirelia.c4web.trace;

import com.prirelia.c4web.axis.utils.Messages;
import com.prirelia.c4web.property.C4Property;
import com.elbelio.software.ejb.ext.util.CprfTrace;
import com.elbelio.software.ejb.prf.CprfTime;

import java.lang.reflect.InvocationTargetException;

/**
 * PRFトレースを取得するクラス.
 * 
 */
public class C4prfTrace {

    /** ログ機能用オブジェクト. */
    protected static Log log
        = LogFactory.getLog((C4prfTrace.traceClass == null ?
                            (C4prfTrace.traceClass = loadClass
                            ("com.prirelia.c4web.trace.C4prfTrace")) :
                             C4prfTrace.traceClass).getName());
    
    
    /** PRFトレースイベントID(クライアント).
        クライアント処理開始時呼び出し */
    public static final short C4PRF_EVENTID_CLIENT_START
                                   = (short) 0x9000;
    /** PRFトレースイベントID(クライアント)
        クライアント処理終了時呼び出し */
    public static final short C4PRF_EVENTID_CLIENT_END
                                   = (short) 0x9001;
    /** PRFトレースイベントID(クライアント)　メッセージ送信前呼び出し */
    public static final short C4PRF_EVENTID_CLIENT_SEND_MESSAGE
                                   = (short) 0x9004;
    /** PRFトレースイベントID(クライアント)　リプライ受信後呼び出し */
    public static final short C4PRF_EVENTID_CLINET_RECEIVE_MESSAGE
                                   = (short) 0x9005;
    /** PRFトレースイベントID(サーバ)　サーバ処理開始時呼び出し */
    public static final short C4PRF_EVENTID_SERVER_START
                                   = (short) 0x9008;
    /** PRFトレースイベントID(サーバ)　サーバ処理終了時呼び出し */
    public static final short C4PRF_EVENTID_SERVER_END
                                   = (short) 0x9009;
    /** PRFトレースイベントID(サーバ)　リプライ送信前呼び出し */
    public static final short C4PRF_EVENTID_SERVER_SEND_START
                                   = (short) 0x900C;
    /** PRFトレースイベントID(サーバ)　リプライ送信後呼び出し */
    public static final short C4PRF_EVENTID_SERVER_SEND_END
                                   = (short) 0x900D;
    /** PRFトレースイベントID(サーバ)　J2EEUOC_Serviceのrun初期化処理前呼び出し */
    public static final short C4PRF_EVENTID_UOC_SERVICE_INIT_CALL
        = (short) 0x9010;
    /** PRFトレースイベントID(サーバ)　J2EEUOC_Serviceのrun初期化処理後呼び出し */
    public static final short C4PRF_EVENTID_UOC_SERVICE_INIT_RETURN
        = (short) 0x9011;
    /** PRFトレースイベントID(サーバ)　J2EEUOC_Serviceのrun処理前呼び出し */
    public static final short C4PRF_EVENTID_UOC_SERVICE_CALL
        = (short) 0x9012;
    /** PRFトレースイベントID(サーバ)　J2EEUOC_Serviceのrun処理後呼び出し */
    public static final short C4PRF_EVENTID_UOC_SERVICE_RETURN
        = (short) 0x9013;
    /** PRFトレースイベントID(サーバ)　J2EEUOC_Serviceのdestroy処理前呼び出し */
    public static final short C4PRF_EVENTID_UOC_SERVICE_DESTROY_CALL
        = (short) 0x9016;
    /** PRFトレースイベントID(サーバ)　J2EEUOC_Serviceのdestroy処理後呼び出し */
    public static final short C4PRF_EVENTID_UOC_SERVICE_DESTROY_RETURN
        = (short) 0x9017;
    /** PRFトレースイベントID(サーバ)　ハンドラのシステム初期化処理を呼び出し前呼び出し */
    public static final short C4PRF_EVENTID_HANDLER_INIT_FUNC_CALL
        = (short) 0x9020;
    /** PRFトレースイベントID(サーバ)　ハンドラのシステム初期化処理を呼び出し後呼び出し */
    public static final short C4PRF_EVENTID_HANDLER_INIT_FUNC_RETURN
        = (short) 0x9021;
    /** PRFトレースイベントID(サーバ)　ハンドラ要求処理呼び出し前呼び出し */
    public static final short C4PRF_EVENTID_HANDLER_REQUEST_FUNC_CALL
        = (short) 0x9022;
    /** PRFトレースイベントID(サーバ)　ハンドラ要求処理呼び出し後呼び出し */
    public static final short C4PRF_EVENTID_HANDLER_REQUEST_FUNC_RETURN
        = (short) 0x9023;
    /** PRFトレースイベントID(サーバ)　ハンドラ応答処理呼び出し前呼び出し */
    public static final short C4PRF_EVENTID_HANDLER_RESPONSE_FUNC_CALL
        = (short) 0x9024;
    /** PRFトレースイベントID(サーバ)　ハンドラ応答処理呼び出し後呼び出し */
    public static final short C4PRF_EVENTID_HANDLER_RESPONSE_FUNC_RETURN
        = (short) 0x9025;
    /** PRFトレースイベントID(サーバ)　ハンドラ呼び出し前呼び出し */
    public static final short C4PRF_EVENTID_HANDLER_INVOKE_CALL
        = (short) 0x9026;
    /** PRFトレースイベントID(サーバ)　ハンドラ呼び出し後呼び出し */
    public static final short C4PRF_EVENTID_HANDLER_INVOKE_RETURN
        = (short) 0x9027;
    /** PRFトレースイベントID(サーバ)　ハンドラ異常処理を呼び出し前呼び出し */
    public static final short C4PRF_EVENTID_HANDLER_FAULT_FUNC_CALL
        = (short) 0x9028;
    /** PRFトレースイベントID(サーバ)　ハンドラ異常処理を呼び出し後呼び出し */
    public static final short C4PRF_EVENTID_HANDLER_FAULT_FUNC_RETURN
        = (short) 0x9029;
    /** PRFトレースイベントID(サーバ)　ハンドラシステム終了処理を呼び出し前呼び出し */
    public static final short C4PRF_EVENTID_HANDLER_DESTROY_FUNC_CALL
        = (short) 0x902E;
    /** PRFトレースイベントID(サーバ)　ハンドラシステム終了処理を呼び出し後呼び出し */
    public static final short C4PRF_EVENTID_HANDLER_DESTROY_FUNC_RETURN
        = (short) 0x902F;
    
    /** トレースの種類：デフォルト. */
    public static final int C4PRF_DEFAULT = 0;
    /** トレースの種類：InterfaceのBackCUTの処理. */
    public static final int C4PRF_INTERFACE_BACK_CUT = 1;
    /** トレースの種類：InterfaceのFrontCUTの処理. */
    public static final int C4PRF_INTERFACE_FRONT_CUT = 2;
    /** トレースの種類：OperationのBackCUTの処理. */
    public static final int C4PRF_OPERATION_BACK_CUT = 3;
    /** トレースの種類：OperationのFrontCUTの処理. */
    public static final int C4PRF_OPERATION_FRONT_CUT = 4;
    
    /**
     * CPrfTraceを使用可能かどうか判定する.
     * @return true : 使用できる、false : 使用できない
     */
    public static boolean isEnabled() {
        // Returns exactly what isCPrfTraceEnabled reports; it ignores the prf_trace_level
        // property.
        if (isCPrfTraceEnabled()) {
            return true;
        }
        else
            return false;
    }
    
    /**
     * ハンドラのPRFトレースを取得するかどうかを判定する
     * @return true : 取得する、false : 取得しない(NONHANDLER指定時またはCPrfTrace使用不可の場合)
     */
    public static boolean isHandlerEnabled() {
        // Needs tracing switched on and a level other than NONHANDLER; getPRFTraceLevel maps
        // missing or invalid values to ALL, so in those cases handler tracing stays on.
        if (isCPrfTraceEnabled() && !"NONHANDLER".equals(getPRFTraceLevel())) {
            return true;
        }
        else
            return false;
    }
    
    /**
     * ＣＰＲＦトレースを取得するかどうかを判定する.
     * @return true:取得する、false:取得しない
     */
    private static boolean isCPrfTraceEnabled() {
        try {
            // Both the global PRF switch and the level check must pass; the level test is
            // evaluated only when the switch is on.
            if ((CprfTrace.PRF_ENABLED == false)
                || !CprfTrace.isLevelB(14)) {
                return false;
            }
            return true;
        } catch(Throwable t) {
            // Any failure while checking the switch, such as the trace library being unavailable,
            // is treated as tracing disabled instead of an error.
            checkException(t);
            return false;
        }
    }
    
    /**
     * イベント発生時点で呼び出す.
     * @param event_id    イベントID
     */
    public static Object putTraceEnter(short event_id) {
        // Stays null if the library call fails, and that null is what the caller later passes on
        // as time_val to the exit or exception call.
        Object time_val = null;
        try {
            time_val = CprfTrace.putTraceEnter(event_id);
        } catch(Throwable t) {
            checkException(t);
        }
        return time_val;
    }
    
    /**
     * イベント発生時点で呼び出す.
     * @param event_id         イベントID
     * @param interface_name   APを実行しているインタフェース名
     * @param opr_name         APを実行しているオペレーション名
     */
    public static Object putTraceEnter(short event_id, 
                    String interface_name,
                    String opr_name) {
        Object time_val = null;
        try {
            time_val =
                CprfTrace.putTraceEnter(event_id, interface_name, opr_name);
        } catch(Throwable t) {
            checkException(t);
        }
        return time_val;
    }
    
    /**
     * イベント発生時点で呼び出す.
     * @param event_id         イベントID
     * @param interface_name   APを実行しているインタフェース名
     * @param opr_name         APを実行しているオペレーション名
     * @param type             イベントの種別
     */
    public static Object putTraceEnter(short event_id, 
                    String interface_name,
                    String opr_name,
                    int    type) {
        // Same as the three-argument form, except the C4PRF_* kind is converted by getFlags before
        // the call; for example C4PRF_OPERATION_BACK_CUT (3) is sent as 4096.
        Object time_val = null;
        try {
            time_val =
                CprfTrace.putTraceEnter(event_id,
                                        interface_name,
                                        opr_name,
                                        getFlags(type));
        } catch(Throwable t) {
            checkException(t);
        }
        return time_val;
    }
    
    /**
     * イベント発生時点で呼び出す.
     * @param event_id         イベントID
     * @param time_val         イベント発生前に取得した時間情報
     * @param interface_name   APを実行しているインタフェース名
     * @param opr_name         APを実行しているオペレーション名
     * @param th               例外クラス
     */
    public static void putTraceException(short event_id, 
                            Object time_val,
                            String interface_name,
                            String opr_name,
                            Throwable th) {
        try {
            // The cast of time_val sits inside the try, so a wrong object type is caught and
            // swallowed like any other failure; the fixed 0 is passed through unchanged to the
            // library.
            CprfTrace.putTraceException(event_id,
                    (CprfTime) time_val,
                    interface_name,
                    opr_name,
                    0,
                    th);
        } catch(Throwable t) {
            checkException(t);
        }
    }

    /**
     * イベント発生時点で呼び出す.
     * @param event_id         イベントID
     * @param time_val         イベント発生前に取得した時間情報
     * @param th               例外クラス
     */
    public static void putTraceException(short event_id, 
                        Object time_val,
                        Throwable th) {
        try {
            // Short form without interface and operation names, for events that are not tied to a
            // particular operation.
            CprfTrace.putTraceException(event_id,
                              (CprfTime) time_val,
                              th);
        } catch(Throwable t) {
            checkException(t);
        }
    }

    /**
     * イベント発生時点で呼び出す.
     * @param event_id         イベントID
     * @param time_val         イベント発生前に取得した時間情報
     */
    public static void putTraceExit(short event_id,
                          Object time_val) {
        try {
            // Must receive the object returned by the matching putTraceEnter, so the library can
            // pair the exit with the enter event.
            CprfTrace.putTraceExit(event_id,
                          (CprfTime) time_val);
        } catch(Throwable t) {
            checkException(t);
        }
    }
    
    /**
     * イベント発生時点で呼び出す.
     * @param event_id         イベントID
     * @param time_val         イベント発生前に取得した時間情報
     * @param interface_name   APを実行しているインタフェース名
     * @param opr_name         APを実行しているオペレーション名
     */
    public static void putTraceExit(short event_id, 
                       Object time_val,
                       String interface_name,
                       String opr_name) {
        try {
            CprfTrace.putTraceExit(event_id,
                          (CprfTime) time_val,
                          interface_name,
                          opr_name);
        } catch(Throwable t) {
            checkException(t);
        }
    }
    
    /**
     * イベント発生時点で呼び出す.
     * @param event_id         イベントID
     * @param time_val         イベント発生前に取得した時間情報
     * @param interface_name   APを実行しているインタフェース名
     * @param opr_name         APを実行しているオペレーション名
     * @param type             イベントの種別
     */
    public static void putTraceExit(short event_id, 
                       Object time_val,
                       String interface_name,
                       String opr_name,
                       int    type) {
        try {
            // Pass the same type that was given to the matching putTraceEnter, so that both events
            // carry the same flag value.
            CprfTrace.putTraceExit(event_id,
                          (CprfTime) time_val,
                          interface_name,
                          opr_name,
                          getFlags(type));
        } catch(Throwable t) {
            checkException(t);
        }
    }

    /**
     * typeに対する内部処置上の種別値を取得する.
     * @param type     パラメータ
     * @return 内部処理で利用する種別値
     */
    protected static int getFlags(int type) {
        
        // Starts at 0, so C4PRF_DEFAULT and any value outside 0 to 4 both return 0.
        int iRet = 0;
        if (type == C4prfTrace.C4PRF_DEFAULT) {
            return iRet;
        }
        if (type == C4prfTrace.C4PRF_INTERFACE_BACK_CUT) {
            // Interface and operation back cuts get different values (256 and 4096), but both
            // front cuts share 1.
            iRet = 256;
            return iRet;
        }
        if (type == C4prfTrace.C4PRF_INTERFACE_FRONT_CUT) {
            iRet = 1;
            return iRet;
        }
        if (type == C4prfTrace.C4PRF_OPERATION_BACK_CUT) {
            iRet = 4096;
            return iRet;
        }
        if (type == C4prfTrace.C4PRF_OPERATION_FRONT_CUT) {
            iRet = 1;
            return iRet;
        }
        return iRet;
    }
    
    /**
     * ＣＰＲＦの出力レベルを取得する
     * @return 出力レベル（ALL、NONHANDLER）
     */
    protected static String getPRFTraceLevel() {
        
        // Read again on every call, so a change in the property is used by the next
        // isHandlerEnabled check.
        C4Property c4Property = C4Property.instance();
        String level = c4Property.getPropertyPrivate(
            "prf_trace_level");
        // Only the exact, case-sensitive strings ALL and NONHANDLER are accepted; null or anything
        // else falls through to the warning and the ALL fallback.
        if (!"ALL".equals(level)
            && !"NONHANDLER".equals(level)) {
            // The check uses the warn level while the message goes out through putError with 10;
            // the arguments give the property name, the bad value and the value used in its place.
            if (log.isWarnEnabled()) {
                log.putError(
                        10,
                        Messages.getMessage("c4webKDCCE000602",
                                new String[] {
                                    "prf_trace_level",
                                    level,
                                    "ALL"}));
            }
            return "ALL";
        }
        return level;
    }


    /**
     * ThreadDeath/InvocationTargetExceptionのチェック処理<br>
     * Throwableをcatchしているので、ThreadDeathをcatchし
     *  正常に終了出来なくなる恐れがあるので、throwし直す
     * @param t    Throwable
     */
    protected static void checkException(Throwable t) {
        
        // ThreadDeath is rethrown so that stopping a thread still works, even though every trace
        // method catches Throwable; all other throwables end here silently.
        if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        }
        
        // A ThreadDeath wrapped by reflection is unwrapped and rethrown in the same way; any other
        // wrapped cause is dropped.
        if (t instanceof InvocationTargetException) {
            Throwable te = ((InvocationTargetException) t).
                                                getTargetException();
            if (te instanceof ThreadDeath) {
                throw (ThreadDeath) te;
            }
        }
    }



    /**
     * クラスをロードする
     */
    static Class loadClass(String className) {
        try{
            // A missing class is turned into NoClassDefFoundError, an Error; inside a static
            // initializer this makes loading the class fail.
            return Class.forName(className);
        }catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * This is still null when the static log field is initialized, so that initializer loads this
     * class by name and stores it here; LogFactory ignores the name and returns its one shared
     * Log.
     */
    static Class traceClass;
}
