/*
 * Keeps resource adapter state in a Properties table that is loaded from a rar.properties file at
 * construction and rewritten to that same file when a value changes. Two pieces of state are kept.
 * One is a restart state, which callers exchange as the numbers 1 and 2 and which is stored as a
 * string under restartState. The other is a connection pool state, which must be one of eight
 * fixed strings under connectionPoolState. Every setter goes through setRarProperty, which writes
 * the whole table back through persist only when the stored value differs.
 */
package com.elbelio.software.ejb.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Properties;

/**
 *<p>
 *　RAR関連情報を格納するためのプロパティ管理オブジェクトです。
 * RAR関連情報は"rar.properties"という名前のプロパティファイルに永続化されます。
 * </p>
 * <p>
 * リデプロイ・リスタート時の状態文字列のほか、コネクションプールの状態文字列を
 * 管理します。状態文字列はプロパティファイルに永続化されます。
 * </p>
 */
public class RarProperties
    extends Properties
{
    /*********************************************
     * 変数定義
     *********************************************/
    // コネクションプールの実行状態を示す文字列の一覧
    public final static String CONNECTION_POOL_STATE_RUNNING 
        = "running";
    public final static String CONNECTION_POOL_STATE_RESUMING_AUTOMATICALLY 
        = "resumingAutomatically";
    public final static String CONNECTION_POOL_STATE_RESUMING_MANUALLY_FROM_SUSPENDED_AUTOMATICALLY 
        = "resumingManuallyFromSuspendedAutomatically";
    public final static String CONNECTION_POOL_STATE_RESUMING_MANUALLY_FROM_SUSPENDED_MANUALLY 
        = "resumingManuallyFromSuspendedManually";
    public final static String CONNECTION_POOL_STATE_BLOCKED_AUTOMATICALLY 
        = "blockedAutomatically";
    public final static String CONNECTION_POOL_STATE_BLOCKED_MANUALLY 
        = "blockedManually";
    public final static String CONNECTION_POOL_STATE_SUSPENDED_AUTOMATICALLY 
        = "suspendedAutomatically";
    public final static String CONNECTION_POOL_STATE_SUSPENDED_MANUALLY 
        = "suspendedManually";
    /**
     * Lists every accepted pool state. Both setConnectionPoolState and getConnectionPoolState
     * check values by exact, case-sensitive comparison against this array, so a new state must be
     * added here as well as declared above.
     */
    public final static String[] connectionPoolStateArray = new String[]{ 
            CONNECTION_POOL_STATE_RUNNING,
            CONNECTION_POOL_STATE_RESUMING_AUTOMATICALLY,
            CONNECTION_POOL_STATE_RESUMING_MANUALLY_FROM_SUSPENDED_AUTOMATICALLY,
            CONNECTION_POOL_STATE_RESUMING_MANUALLY_FROM_SUSPENDED_MANUALLY,
            CONNECTION_POOL_STATE_BLOCKED_AUTOMATICALLY,
            CONNECTION_POOL_STATE_BLOCKED_MANUALLY,
            CONNECTION_POOL_STATE_SUSPENDED_AUTOMATICALLY,
            CONNECTION_POOL_STATE_SUSPENDED_MANUALLY
        };

    // コネクションプールの実行状態を示すプロパティのキー文字列
    private final static String PROPERTY_KEY_CONNECTION_POOL_STATE
        = "connectionPoolState";

    // 引数の名前
    private static final String STATE = "state";
    /**
     * The file that load reads and persist rewrites; it is assigned only in the constructor.
     */
    private File 				propsFile = null;
    private final String 		PROPS_FILE_NAME = "rar.properties";

    // 再起動時の状態を示すこのクラス内だけで使われる文字列定数
    private String[] stateStrings = {"deployed", "running"};

    /*********************************************
     * インスタンス生成
     *********************************************/
    /**
     * コンストラクタ
     * <p>
     * アプリケーション固有のプロパティディレクトリを指定して自らをインスタンス化する。
     * </p>
     */
    public RarProperties(String appsPath) throws IOException {
        super();

        // プロパティファイルの準備
        if ( appsPath.endsWith(PROPS_FILE_NAME) ) {
            propsFile	= new File(appsPath);
        }
        else {
            propsFile	= new File(appsPath, PROPS_FILE_NAME);
        }
        
        // When no such file exists the table starts empty and nothing is written until a setter
        // changes a value; a read failure propagates as IOException after the finally block closes
        // the stream.
        if ( propsFile.isFile() ) {
            // ファイルがあれば読み取り
            BufferedInputStream inStream	= null;
            try {
                inStream	= new BufferedInputStream(
                                            new FileInputStream(propsFile));
                load(inStream);
            }
            finally {
                if ( inStream != null ) {
                    inStream.close();
                }
            }
        }
    }

    /**
    * コンストラクタ
     * <p>
      * アプリケーション固有のプロパティディレクトリを指定して自らをインスタンス化する。
      * </p>
      */
	public RarProperties(File appsPath) throws IOException {
		// Delegates through the path string, so the same suffix rule decides whether the argument
		// names the file or its directory.
		this(appsPath.toString() );
	}

    //----------------------------------------
    // 状態プロパティ制御
    //----------------------------------------

    /**
     * リデプロイ・リスタート時の状態の設定
     * <p>
	 * 定数を設定すると、プロパティファイルに即座に反映される。
     * </p>
     * @param state 設定すべき状態
     * @exception IOException なんらかの例外でファイル操作に失敗した場合に送出される。
     */
    public void setState(int state) throws IOException {

        // Only 1 and 2 are accepted; any other number, including 0 and negatives, is ignored with
        // no exception and no write.
        if ( state > 0 && state <= stateStrings.length ) {
            setRarProperty("restartState", stateStrings[state-1]);
        }
    }

    /**
     * 設定されている状態を取得する
     * <p>
     * プロパティ指定されている状態を取得する。不明な状態に関しては-1を返す。
     * </p>
     */
    public int getState() {
        // Returns 1 or 2 by scanning stateStrings for the stored string; a missing key (null) or
        // any other stored text falls through to -1.
        String state = getProperty("restartState");
        
        for ( int index = 0; index < stateStrings.length; index++ ) {        
            if ( stateStrings[index].equals(state) ) {
                return index+1;
            }
        }
        return -1;
    }

    //----------------------------------------
    // コネクションプール情報の管理
    //----------------------------------------

    /**
     * コネクションプールの状態をRARのプロパティに設定する。
     * 
     * @param state  設定状態文字列
     * @exception IOException 何らかのIO例外が発生した場合に送出される例外
     * @exception IllegalArgumentException コネクションプールの状態へ
     *                              不正な文字列が指定された場合に送出される例外
     */
    public final void setConnectionPoolState(String state) throws IOException {
        // A null argument matches nothing because equals is called on the array element, so it
        // reaches the IllegalArgumentException branch rather than a NullPointerException.
        boolean validation = false;
        for ( int index = 0; index < connectionPoolStateArray.length; index++ ) {
            if ( connectionPoolStateArray[index].equals(state) ) {
                validation = true;
                break;
            }
        }
        
        if ( validation ) {
            setRarProperty(PROPERTY_KEY_CONNECTION_POOL_STATE, state);
        }
        else {
            String template
                = "The value of argument \"{0}\" is invalid. (value = {1})";
            String message
                = MessageFormat.format(template, STATE, state);
            // For an invalid value such as paused the message reads: The value of argument "state"
            // is invalid. (value = paused).
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * コネクションプールの状態をRARのプロパティから読み取る
     * <p>
     * ここで取得される文字列の形式が正常でない場合は内部文字列を保証できないため、
     * 例外を送出する。
     * </p>
     * @return コネクションプールの状態文字列
     */
    public final String getConnectionPoolState() {
        String result = getProperty(PROPERTY_KEY_CONNECTION_POOL_STATE);
        
        // An absent key is returned as null rather than treated as invalid, so callers must handle
        // a pool state that has never been set.
        if ( result == null ) {
            return result;
        }
        else {
            for ( int index = 0; index < connectionPoolStateArray.length; index++ ) {
                if ( connectionPoolStateArray[index].equals(result) ) { 
                    return result;
                }
            }
            
            // A stored value outside the list can come from editing the file or from a direct
            // setRarProperty call, which does not validate; the message names the absolute file
            // path so the entry can be found.
            String template
                = "The value of property \"{0}\" is invalid."
                    + " (file = {1}, value = {2})";
            String message
                = MessageFormat.format(template,
                                    PROPERTY_KEY_CONNECTION_POOL_STATE,
                                    propsFile.getAbsolutePath(), 
                                    result);
            throw new IllegalStateException(message);
        }
    }

    /**
     * 与えられた値を引数とするRARのプロパティを記録する。この時、元々が与えられた値と一致していれば
     * なにもしない、そうでなければ値を反映する。
     * 
     * @param property  対象のプロパティ名
     * @param value     プロパティの値
     * @return 元々与えられた値と一致していてなにもしなかった場合はその値、
 *				そうでなければ変更前の値
     * @exception IOException ファイル操作に失敗した場合に送出される。
     */
    public Object setRarProperty(String property, String value)
        throws IOException {
        // 対象プロパティの取得
        String target = getProperty(property);
        // When the value is unchanged this stays the current value and the file is not rewritten.
        Object result = target;
        
        // プロパティが未定義か値が異なれば登録しなおす
        if ( target == null || !target.equals(value) ) {
            // super.setProperty returns the previous value, which here equals target (null for a
            // new key). If persist then throws IOException, the new value stays in memory but is
            // not on disk.
            result = super.setProperty(property, value);
            persist();
        }
        
        return result;
    }
    
    //---------------------------------------
    // プライベートメソッド
    //---------------------------------------
    /**
     * RARプロパティの永続化
     * <ul>
     *   <li>プロパティのファイルへの書き出し</li>
     * </ul>
     * @exception IOException *java.io.FileOutputStream()の例外をそのまま送出する
     * 
     */
    private void persist() throws IOException {
        BufferedOutputStream outStream	= null;

        try {
            outStream 
                = new BufferedOutputStream(new FileOutputStream(propsFile));
            // store writes the entire table into a freshly truncated file, so every key is
            // rewritten on each change.
            store(outStream, "RAR file information properties.");
        }
        finally {
            if ( outStream != null ) {
                outStream.close();
            }
        }
    }
}
