package com.elbelio.software.ejb.rmi.jrmp;

/**
* RMI-JRMP問題判別情報取得のためのRMIRegistryの状態を管理するクラス。
*/
public final class RMIJrmpInformationManager {

    //-----RMIRegistryの接続先ホスト情報
    //RMIRegistryが動作しているHostで、デフォルトは"localhost"
    private static String  mRegistryHost = "localhost";

    //-----RMIRegistryの接続先ポート情報
    //定数
    private static final int PORT_MIN = 1;     //ポートの最小値
    /**
     * The registry port must be 1 to 65535. Zero is rejected here, unlike the listener port.
     */
    private static final int PORT_MAX = 65535; //ポートの最大値
    //接続先ホストのRMIRegistryのポート(デフォルトは23152)
    private static int  mRegistryPort = 23152;

    //-----ログの出力状態管理
    // 有効化=true / 無効化=false
    private static boolean mLogOutputFlag = false;

    /**
    * 接続先ホストのRMIRegistryを指定します。
    * @param host ホスト名
	* @throws java.lang.IllegalArgumentException host が不正の場合
    */
    public static void setRMIRegistryHost(String host) throws IllegalArgumentException { 
        //バインド先ホスト(host)が接続可能かどうかのチェックは行わずに値を設定します。
        //nullの場合はIllegalArgumentExceptionをスローします。
        if (host == null) {
            // Only null is rejected. An empty or unresolvable name is stored as given.
            throw new IllegalArgumentException("host = " + host);
        }
        // These settings are process-wide statics, written without synchronization.
        mRegistryHost = host;
    }

    /**
    * 指定されたRMIRegistryのホスト名を取得します。
    *
    * @return ホスト名
    */
    public static String getRMIRegistryHost() { 
        return mRegistryHost;      
    }

    /**
    * 接続先ホストのRMIRegistryのポートを指定します。
    * @param port ポート番号
	* @throws java.lang.IllegalArgumentException port が不正の場合
    */
    public static void setRMIRegistryPort(int port) throws IllegalArgumentException {
        //1≦port≦65535
        if (! ((port >= PORT_MIN) && (port <= PORT_MAX))) {
            throw new IllegalArgumentException("port = " + port);
        }
        // Only reached for a port already checked to be in range.
        mRegistryPort = port;
    }

    /**
    * 指定されたRMIRegistryのポートを取得します。
    *
    * @return ポート番号
    */
    public static int getRMIRegistryPort() {
        return mRegistryPort;
    }

    /**
    * 当ライブラリに対するログ出力の有効/無効化を設定します。
    * setLogOutputFlagメソッドにtrueを指定すると、当ライブラリのログ出力が有効となります。
    * falseを指定すると無効となります。
    *
    * @param flg ログの出力状態(true:有効/false:無効)
    */
    public static void setLogOutputFlag(boolean flg){
        // Read on every log decision in this package, so a change takes effect on the next check.
        mLogOutputFlag = flg;
    }

    /**
    * 当ライブラリに対するログ出力の状態を取得します。
    *
    * @return ログの出力状態(true:有効/false:無効)
    */
    public static boolean getLogOutputFlag(){
        return mLogOutputFlag;
    }
}
