package com.prirelia.was.impl.virusscan;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.virusscan.VirusScanResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * VirusScan機能のAPIを実装する際のジェネリックなクラス．
 * VirusScan機能の<code>VirusScanner</code>の<code>scan</code>メソッドは返り値として本クラスのインスタンスを返す．
 * </p>
 *
 */
public abstract class AbstractVirusScanResult implements VirusScanResult {

    /** このクラス名 */
    private static final String CLASSNAME = AbstractVirusScanResult.class.getName();

    /**
     * <p>
     * ウイルス発見フラグ
     * </p>
     * <p>
     * 初期値：false
     * </p>
     */
    private boolean infected;

    /** スキャン後のデータストリーム */
    private ScannedInputStream scannedData;

    /** 感染ファイル毎の情報（ファイル名とウイルス名） */
    private InfectedInfo[] infos;

    /** プロパティを保持するMap */
    private Map prop;

    /**
     * <p>
     * コンストラクタ
     * </p>
     */
    protected AbstractVirusScanResult() {
        // The property map is a plain HashMap, so keys and values may be null and access is not
        // synchronized.
        prop = new HashMap();
    }

    /**
     * <p>
     * ウイルス発見フラグの取得．
     * </p>
     * 
     * @return ウイルス発見フラグ
     */
    public boolean isInfected() {
        return infected;
    }

    /**
     * <p>
     * ウイルス発見フラグのセット．
     * </p>
     * 
     * @param infected ウイルス発見フラグ
     */
    public void setInfected(boolean infected) {
        this.infected = infected;
    }

    /**
     * <p>
     * 感染ファイル毎の情報（ファイル名とウイルス名）の取得．
     * </p>
     * 
     * @return 感染ファイル毎の情報（ファイル名とウイルス名）
     */
    public InfectedInfo[] getInfectedInfo() {
        return infos;
    }

    /**
     * <p>
     * 感染ファイル毎の情報（ファイル名とウイルス名）の格納．
     * </p>
     * 
     * @param infos 感染ファイル毎の情報（ファイル名とウイルス名）
     */
    public void setInfectedInfo(InfectedInfo[] infos) {
        this.infos = infos;
    }

    /**
     * <p>
     * スキャン後のデータストリームの取得．
     * </p>
     * 
     * @return スキャン後のデータストリーム
     */
    public InputStream getScannedData() {
        return scannedData;
    }

    /**
     * <p>
     * スキャン後のデータストリームの格納．
     * </p>
     * 
     * @param scannedData スキャン後のデータストリーム
     */
    public void setScannedData(ScannedInputStream scannedData) {
        // The stream given here becomes owned by the result and is closed by release().
        this.scannedData = scannedData;
    }

    /**
     * <p>
     * <code>release()</code>メソッドの実処理
     * </p>
     * 
     * @exception IOException 入出力エラー
     */
    public void release() throws IOException {
        final String METHODNAME = "release";
        Log.entering(CLASSNAME, METHODNAME);
        // release() may be called on a result with no scanned data; the null check makes that a
        // no-op.
        if (scannedData != null) {
            scannedData.close();
        }
        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * <p>
     * 属性を取得する．指定された名称を持つ属性の値を返す．属性がない場合は<code>null</code>を返す．
     * </p>
     * 
     * @param name 属性名
     * @return 属性値
     */
    public Object getProperty(String name) {
        final String METHODNAME = "getProperty";
        Log.entering(CLASSNAME, METHODNAME);
        Object obj = prop.get(name);
        Log.exiting(CLASSNAME, METHODNAME);
        return obj;
    }

    /**
     * <p>
     * 属性をセットする．指定された名称に結び付けて属性値を保持する．既に値が保持されている場合は新しい値が反映される．
     * </p>
     * 
     * @param name 属性名
     * @param value 属性値
     */
    public void setProperty(String name, Object value) {
        final String METHODNAME = "setProperty";
        Log.entering(CLASSNAME, METHODNAME);
        // 引数「name」チェック
        Utilities.nullCheck(name);
        prop.put(name, value);
        Log.exiting(CLASSNAME, METHODNAME);
    }
}
