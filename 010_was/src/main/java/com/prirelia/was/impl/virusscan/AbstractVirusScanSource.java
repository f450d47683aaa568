package com.prirelia.was.impl.virusscan;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.virusscan.VirusScanSource;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * VirusScan機能のAPIを実装する際のジェネリックなクラス．
 * VirusScan機能の<code>VirusScanner</code>に対するスキャン対象に相当するデータを保持する．
 * </p>
 *
 */
public abstract class AbstractVirusScanSource implements VirusScanSource {

    /** このクラス名 */
    private static final String CLASSNAME = AbstractVirusScanSource.class.getName();

    /** スキャン対象のイメージストリーム */
    private InputStream is;

    /** スキャン対象のファイル名 */
    private String filename;

    /** プロパティを保持するMap */
    private Map prop;

    /**
     * <p>
     * コンストラクタ
     * </p>
     * 
     * @param is スキャン対象のイメージストリーム
     * @param filename スキャン対象のファイル名
     */
    protected AbstractVirusScanSource(InputStream is, String filename) {
        final String METHODNAME = "AbstractVirusScanSource";
        Log.entering(CLASSNAME, METHODNAME);
        // 引数「is」チェック
        Utilities.nullCheck(is);
        this.is = is;
        // The file name may be null; it is not checked.
        this.filename = filename;
        this.prop = new HashMap();
        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * <p>
     * 属性をセットする．指定された名称に結び付けて属性値を保持する．既に値が保持されている場合は新しい値が反映される．
     * </p>
     * 
     * @param name 属性名
     * @param value 属性値
     * @exception IllegalArgumentException 引数に<code>null</code>を指定した場合
     */
    public void setProperty(String name,
                            Object value) throws IllegalArgumentException {
        final String METHODNAME = "setProperty";
        Log.entering(CLASSNAME, METHODNAME);
        // 引数「name」チェック
        Utilities.nullCheck(name, "name");
        prop.put(name, value);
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
     * スキャン対象イメージを取得する．
     * </p>
     * 
     * @return スキャン対象イメージ
     */
    public InputStream getInputStream() {
        return is;
    }

    /**
     * <p>
     * スキャン対象イメージのファイル名を取得する．
     * </p>
     * 
     * @return スキャン対象イメージのファイル名
     */
    public String getFilename() {
        return filename;
    }

}
