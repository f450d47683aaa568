package com.elbelio.software.ejb.ext.util;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.PrfTracer;

import com.elbelio.software.ejb.prf.CprfBuffer;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

/**
 * Singleton adapter that lets PrfTracer callers reach the CprfWrapper trace functions; every
 * method delegates directly to CprfWrapper.
 */
public class CprfTracerImpl implements PrfTracer {

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static CprfTracerImpl instance = new CprfTracerImpl();

    public static final CprfTracerImpl getInstance(){
        return instance;
    }

    /**
     * CPRFが有効かを返します。
     * @return CPRFが有効な場合はtrue、無効な場合はfalseを返します。
     */
    public boolean isPrfEnabled(){
        // Reads the CprfWrapper flag on every call, so whatever that field currently holds is
        // returned.
        return CprfWrapper.PRF_ENABLED;
    }

    /**
     * 詳細解析情報の出力有無を確認します。
     * @param level メソッド引数のレベルを指定します。
     * @return 出力する場合はtrueが戻ります。
     */
    public boolean isLevelB(int level){
        return CprfWrapper.isLevelB(level);
    }

    /**
     * 詳細解析情報の出力有無を確認します。
     * @param level メソッド引数のレベルを指定します。
     * @return 出力する場合はtrueが戻ります。
     */
    public boolean isLevelC(int level){
        return CprfWrapper.isLevelC(level);
    }

    /**
     * メソッド開始情報を出力します。
     * <pre>
     * className, methodName ,line_number は内部情報を参照してセットする
     * パッケージ名付きのクラス名, メソッド名 , traceId のあるソースコードの行番
     * を出力します。
     * </pre>
     * @param  traceId : ユーザが任意に指定するコード
     * @return CPRF解析用の時刻
     */
    public CprfTime putTraceEnter(short traceId) {
        // The returned CprfTime should be passed to the matching putTraceExit or putTraceException
        // so that the exit record can be paired with its enter record.
        return CprfWrapper.putTraceEnter(traceId);
    }

    /**
     * メソッド開始情報を出力します。
     * <pre>
     * className : パッケージ名付きのクラス名
     * methodName   : メソッド名
     *
     * line_number は内部情報を参照してセットする
     * traceId のあるソースコードの行番号を出力します。
     * </pre>
     * @param  traceId : ユーザが任意に指定するコード
     * @param className : メソッド開始情報に出力するクラス名
     * @param methodName : メソッド開始情報に出力するメソッド名
     * @return CPRF解析用の時刻
     */
    public CprfTime putTraceEnter(short traceId, String className, String methodName) {

        return CprfWrapper.putTraceEnter(traceId,className,methodName);
    }

    /**
     * メソッド開始情報を出力します。
     * <pre>
     * traceId : ユーザが任意に指定するコード
     * className : パッケージ名付きのクラス名
     * methodName   : メソッド名
     * line         : traceId のあるソースコードの行を指定します。
     * </pre>
     * @param  traceId : ユーザが任意に指定するコード
     * @param className : メソッド開始情報に出力するクラス名
     * @param methodName : メソッド開始情報に出力するメソッド名
     * @param line : traceId のあるソースコードの行を指定します。
     * @return CPRF解析用の時刻
     */
    public CprfTime putTraceEnter(short traceId, String className, String methodName, int line) {

        return CprfWrapper.putTraceEnter(traceId,className,methodName,line);
    }

    /**
     * メソッド終了情報を出力します。
     * <pre>
     * traceId   : ユーザが任意に指定するコード
     * time      : メソッド開始時の時刻
     *
     * className, methodName ,line_number は内部情報を参照してセットする
     * パッケージ名付きのクラス名, メソッド名 , traceId のあるソースコードの行番
     * を出力します。
     * </pre>
     * @param traceId : ユーザが任意に指定するコード
     * @param time : putTraceEnter が返した時刻
     */
    public void putTraceExit(short traceId, CprfTime time) {

        // The time argument is the value that putTraceEnter returned for the same trace.
        CprfWrapper.putTraceExit(traceId,time);
    }

    /**
     * メソッド終了情報を出力します。
     * <pre>
     * traceId : ユーザが任意に指定するコード
     * time : メソッド開始時の時刻()
     * className : パッケージ名付きのクラス名
     * methodName   : メソッド名
     * </pre>
     * @param traceId : ユーザが任意に指定するコード
     * @param time : putTraceEnter が返した時刻
     * @param className : メソッド終了情報に出力するクラス名
     * @param methodName : メソッド終了情報に出力するメソッド名
     */
    public void putTraceExit(short traceId, CprfTime time, String className, String methodName) {

        CprfWrapper.putTraceExit(traceId,time,className,methodName);
    }

    /**
     * メソッド終了情報を出力します。
     * <pre>
     * traceId : ユーザが任意に指定するコード
     * time : メソッド開始時の時刻()
     * className : パッケージ名付きのクラス名
     * methodName   : メソッド名
     * line      : traceId のあるソースコードの行を指定します。
     * </pre>
     * @param traceId : ユーザが任意に指定するコード
     * @param time : putTraceEnter が返した時刻
     * @param className : メソッド終了情報に出力するクラス名
     * @param methodName : メソッド終了情報に出力するメソッド名
     * @param line : traceId のあるソースコードの行を指定します。
     */
    public void putTraceExit(short traceId, CprfTime time, String className, String methodName, int line) {

        CprfWrapper.putTraceExit(traceId,time,className,methodName,line);
    }
    /**
     * 例外オブジェクトの情報を出力します。
     * <pre>
     * traceId : ユーザが任意に指定するコード
     * time : メソッド開始時の時刻()
     * errInfo : 例外オブジェクト
     * </pre>
     * @param traceId : ユーザが任意に指定するコード
     * @param time : putTraceEnter が返した時刻
     * @param errInfo : 例外オブジェクト
     */
    public void putTraceException(short traceId, CprfTime time, Throwable errInfo) {

        CprfWrapper.putTraceException(traceId,time,errInfo);
    }
    /**
     * 例外オブジェクトの情報を出力します。
     * <pre>
     * traceId : ユーザが任意に指定するコード
     * time : メソッド開始時の時刻()
     * errInfo : 例外オブジェクト
     * classname : パッケージ名付きのクラス名
     * methodname   : メソッド名
     * line      : traceId のあるソースコードの行を指定します。
     * </pre>
     * @param traceId : ユーザが任意に指定するコード
     * @param time : putTraceEnter が返した時刻
     * @param classname : 例外情報に出力するクラス名
     * @param methodname : 例外情報に出力するメソッド名
     * @param line : traceId のあるソースコードの行を指定します。
     * @param errInfo : 例外オブジェクト
     */
    public void putTraceException(short traceId, CprfTime time, String classname, String methodname, int line, Throwable errInfo) {

        CprfWrapper.putTraceException(traceId,time,classname,methodname,line,errInfo);
    }

    /**
     * TraceAPIを使用するためのバッファを獲得します。
     * @return TraceAPIを使用するためのバッファ
     */
    public CprfBuffer getCprfBuffer(){
        // The buffer obtained here is filled in by the caller and then passed to putTrace or
        // putTraceEx along with the length actually written.
        return CprfWrapper.getCprfBuffer();
    }

    /**
     * 解析情報をトレースファイルに書き込みます。
     * @param traceId 格納する解析トレースを一意に示すための値
     * @param buf 解析情報を設定したバッファ
     * @param length 書き込みの長さ(各コンポーネントで設定した長さ)
     * @param className クラス名
     * @param methodName メソッド名
     * @param line 行番号
     */
    public int putTrace(short traceId, CprfBuffer buf, int length, String className, String methodName, int line){
        // Returns the CprfWrapper result unchanged; this class does not interpret it.
        return CprfWrapper.putTrace(traceId,buf,length,className,methodName,line);
    }

    /**
     * 解析情報をトレースファイルに書き込みます。
     * @param traceId 格納する解析トレースを一意に示すための値
     * @param buf 解析情報を設定したバッファ
     * @param time putTraceEnterが返した時刻
     * @param length 書き込みの長さ(各コンポーネントで設定した長さ)
     * @param className クラス名
     * @param methodName メソッド名
     * @param line 行番号
     */
    public int putTraceEx(short traceId,CprfBuffer buf, CprfTime time, int length, String className, String methodName, int line){
        // Same as putTrace, but it also passes the time from putTraceEnter.
        return CprfWrapper.putTraceEx(traceId,buf,time,length,className,methodName,line);
    }

    /**
     * ルートアプリケーション情報を文字列で返します。
     * @return ルートアプリケーション情報の文字列
     */
    public String getRootApInfo(){
        return CprfWrapper.getRootApInfoString();
    }

    /**
     * Private so that the shared instance is the only one.
     */
    private CprfTracerImpl() {
    }

}
