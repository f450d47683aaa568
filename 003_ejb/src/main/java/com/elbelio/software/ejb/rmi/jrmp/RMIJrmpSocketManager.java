/*
 * Holds one shared set of open client sockets and one read timeout, in seconds, that is applied to
 * them. RMIJrmpClientSocket adds itself through registerSocket when it is constructed and removes
 * itself through unregisterSocket when it is closed. registerSocket applies the stored timeout to
 * the new socket, and setReadTimeout replaces the stored value and reapplies it to every
 * registered socket. getServerSocketPort reads the listener-port system property on its first call
 * and caches the result. The two factory getters return single instances created when the class is
 * initialized.
 */
package com.elbelio.software.ejb.rmi.jrmp;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.MessageLogger;

import java.net.Socket;
import java.net.SocketException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.util.HashSet;

/**
* RMI-JRMP問題判別情報取得のためのソケットの状態を管理するクラス。
*/
public final class RMIJrmpSocketManager {
    //TIMEOUT用の変数
    //ソケットのデフォルトタイムアウト値(秒)
    private static final int REQ_TIMEOUT_DEF = 180;
    /**
     * The valid range is 0 to 2147483 seconds. setSoTimeout treats 0 as no timeout. The upper
     * bound keeps the millisecond product inside int: 2147483*1000 = 2147483000, while
     * 2147484*1000 would exceed 2147483647.
     */
    private static final int REQ_TIMEOUT_MIN = 0;     //最小値 0
    //ミリ秒に変換しても int に収まる最大値(秒)
    private static final int REQ_TIMEOUT_MAX = 2147483; 
    /**
     * registerSocket reads this value for each new socket, and setReadTimeout replaces it. The
     * default of 180 becomes setSoTimeout(180000).
     */
    private static int mTimeoutSec = REQ_TIMEOUT_DEF;
    /**
     * The set is also the lock object: every add, remove and iteration is synchronized on it.
     */
    private static HashSet<Socket> mSocketHashSet = new HashSet<Socket>();//ソケットを登録するHashSet

    //ソケットのタイムアウト値が変更できなかったことを示すメッセージID
    //@param{0}: 現在のタイムアウト値(秒)
    private static final String CANNOT_SET_TIMEOUT_MSG_ID = "KDJE51701-W";

    //-----RMIRemoteのリスナーポート
    private static final String PROP_REMOTE_LISTENER_PORT = "ejbserver.rmi.remote.listener.port";
    //0≦PROP_REMOTE_LISTENER_PORT≦65535
    private static final int REMOTE_LISTENER_PORT_MIN = 0;
    private static final int REMOTE_LISTENER_PORT_MAX = 65535;
    //自動採番(0)
    private static final int REMOTE_LISTENER_PORT_DEF = 0;
    //未設定を示す値
    private static final int REMOTE_LISTENER_PORT_NO_SET = -1;
    //一度設定したポートを再度設定しないためのポート値格納用変数
    private static int mPort = REMOTE_LISTENER_PORT_NO_SET;

    /**
     * Created once when the class is initialized; getRMIClientSocketFactory returns this same
     * object on every call.
     */
    private static final RMIClientSocketFactory mClSockFact = new RMIJrmpClientSocketFactory();
    private static final RMIServerSocketFactory mSvSockFact = new RMIJrmpServerSocketFactory();

    //-------------------------------SOCKET 管理機能
    /**
    * Socket DB にSocketを登録
    * 
    * @param soc ソケット
    * @return 登録成功:true/登録済み:false
    */
    public static boolean registerSocket(Socket soc) {
        // Only the add happens under the lock; the timeout is set after the lock is released. A
        // socket that is already in the set returns false but still receives the current timeout.
        boolean rtn = false;
        synchronized (mSocketHashSet) {
            rtn = mSocketHashSet.add(soc);
        }
        try {
            //ソケットのタイムアウト値をセット
            soc.setSoTimeout(mTimeoutSec*1000);
        }
        catch (SocketException e) {
            // タイムアウト値をセットできなかった場合もログを出力して処理は継続する。
            if (RMIJrmpInformationManager.getLogOutputFlag()) {
                //ソケットのタイムアウト時間を変更できなかった事を示すメッセージログを出力する。
                ExceptionLog.putStackTraceLog(e);
                //@param{0}には現在のsoc.getSoTimeout()の値(秒)が入る。取得できない場合は"-"。
                String timeoutSec = "-";
                try {
                    // Integer division turns milliseconds into whole seconds, so 2500 ms is
                    // reported as "2".
                    timeoutSec = Integer.toString(soc.getSoTimeout()/1000);
                }
                catch (SocketException e2) {
                    ExceptionLog.putStackTraceLog(e2);
                }
                MessageLogger.logrb(1L, CANNOT_SET_TIMEOUT_MSG_ID, new Object[]{timeoutSec});
            }
            else {
                // With logging off, the trace goes to standard error and the method carries on.
                // The socket stays registered and keeps whatever timeout it had.
                e.printStackTrace();
            }
        }

        return rtn;
    }
    /**
    * Socket DBからSocketを削除します。
    * 
    * @param soc ソケット
    * @return 削除成功:true/削除失敗:false
    */
    public static boolean unregisterSocket(Socket soc) {
        boolean rtn = false;
        synchronized (mSocketHashSet) {
            // remove returns false for a socket that is not in the set, for example on a second
            // close of the same socket.
            rtn = mSocketHashSet.remove(soc);
        }
        return rtn;
    }

    //-----TIMEOUT 管理機能
    /**
    * すでにデフォルトで設定されているリードタイムアウト値を変更します。<br>
    * このメソッドを呼び出された時点で、すでに接続されているソケットのリードタイムアウトの値を変更します。<br>
    * 
    * @param   timeoutSec RMI応答のタイムアウト時間(秒)
	* @throws java.lang.IllegalArgumentException timeoutSec が不正の場合
    * @throws java.lang.IllegalStateException すでに接続されているクライアントソケットのリードタイムアウトを
    * timeoutSecで設定している値に変更しようとした際に失敗したときにスローされる。
    */
    public static void setReadTimeout (int timeoutSec) throws IllegalArgumentException, IllegalStateException {
        // 0 ≦ timeoutSec ≦ REQ_TIMEOUT_MAX(2147483秒)
        SocketException cause = null;
        Socket causeSoc = null;
        // The range check runs before anything changes, so a rejected value leaves both the stored
        // timeout and the sockets as they were.
        if (!((timeoutSec >= REQ_TIMEOUT_MIN) && (timeoutSec <= REQ_TIMEOUT_MAX))) {
            throw new IllegalArgumentException("timeoutSec = " + timeoutSec);
        }
        // The value is stored before the loop runs, so sockets registered afterwards get the new
        // timeout even if the loop below fails partway.
        RMIJrmpSocketManager.mTimeoutSec = timeoutSec;
        synchronized (mSocketHashSet) {
            int timeoutMilliSec = 1000*timeoutSec;
            // Sockets are updated in HashSet order. The first SocketException ends the loop, so
            // any socket not yet reached keeps its old timeout.
            for (Socket soc : mSocketHashSet) {
                try {
                    //ソケットリードタイムアウトを変更する
                    soc.setSoTimeout(timeoutMilliSec);
                }
                catch (SocketException e) {
                    cause = e;
                    causeSoc = soc;
                    break; //ソケットタイムアウトの変更に失敗したらループをBreakします。
                }
            }
        }
        // Both branches throw IllegalStateException. With logging on, the message is the message
        // ID followed by its formatted text; with logging off, the SocketException is wrapped as
        // the cause.
        if (cause != null) {
            //タイムアウトの変更に失敗した場合、変更ができなかったことを示すメッセージログを出力する。
            if (RMIJrmpInformationManager.getLogOutputFlag()) {
                ExceptionLog.putStackTraceLog(cause);
                //@param{0}には失敗したソケットのgetSoTimeout()の値(秒)が入る。取得できない場合は"-"。
                String cause2 = "-";
                try {
                    cause2 = Integer.toString(causeSoc.getSoTimeout()/1000);
                }
                catch (SocketException e) {
                    ExceptionLog.putStackTraceLog(e);
                }
                MessageLogger.logrb(1L, CANNOT_SET_TIMEOUT_MSG_ID, new Object[]{cause2});
                String mesg = MessageLogger.formatrb(CANNOT_SET_TIMEOUT_MSG_ID, new Object[]{cause2});
                throw new IllegalStateException(CANNOT_SET_TIMEOUT_MSG_ID + " " + mesg);
            }
            else {
                throw new IllegalStateException(cause);
            }
        }
    }

    /**
    * サーバ側でクライアント接続を受け付けるためのサーバソケットの待ち受けポートを提供します。<br>
    * 当メソッドを使って、OSに自動採番させるか、ユーザ指定のポートにするかを判断します。<br>
    * ポート指定(0≦ port ≦65535)の場合はサーバソケットの待ち受けポートとしてpropで指定した値を使用します。<br>
    * ポートの未設定または不正値の場合は、0(自動採番)を返します。
    * 
    * @return ポート
    */
    public static int getServerSocketPort() {
        //サーバ側の RMI リスナーのポートを取得します。
        //port<0 または 65535<port の場合は0(自動採番)
        if (mPort == REMOTE_LISTENER_PORT_NO_SET) {
            //初回のみ以下のかたちで値を設定して使いまわす。
            String prop = System.getProperty(PROP_REMOTE_LISTENER_PORT);
            boolean isOutOfPort = false;
            if (prop == null) {
                //property は未設定の場合は自動でポートを採番させる。
                mPort = REMOTE_LISTENER_PORT_DEF;
            }
            else {
                try {
                    // For example, "8080" is used as given, "70000" fails the range check, and
                    // "abc" throws NumberFormatException. Both of the last two become 0 and log
                    // KDJE51700-W with the property name, the raw text and "0".
                    mPort = Integer.parseInt(prop);
                    //0≦LISTENER_PORT≦65535
                    if (!((mPort >= REMOTE_LISTENER_PORT_MIN) && (mPort <= REMOTE_LISTENER_PORT_MAX))) {
                        isOutOfPort = true;
                        mPort = REMOTE_LISTENER_PORT_DEF;  //自動採番させる。
                    }
                }
                catch (NumberFormatException e) {
                    isOutOfPort = true;
                    mPort = REMOTE_LISTENER_PORT_DEF;//自動採番させる。
                }
                if (isOutOfPort) {
                    //不正値
                    //ユーザ設定値をデフォルト値(自動採番)に変更して、
                    //ワーニングメッセージログを出力して処理を継続させます。 
                    //@param{0}：プロパティ名ejbserver.rmi.remote.listener.port
                    //@param{1}：設定された不正値
                    //@param{2}：デフォルト値(0)
                    MessageLogger.logrb(1L, "KDJE51700-W", new Object[]{PROP_REMOTE_LISTENER_PORT, prop, Integer.toString(REMOTE_LISTENER_PORT_DEF)});
                }
            }//if(prop==null)
        }//if(mPort == REMOTE_LISTENER_PORT_NO_SET)
        // After the first call, mPort is no longer -1, so later changes to the system property
        // have no effect.
        return mPort;
    }

    /**
    *  RMI-JRMP問題判別情報取得のための RMIClientSocketFactory の実装クラスの参照を取得します。
    * 
    * @return RMIClientSocketFactory の実装クラス
    */
    public static RMIClientSocketFactory getRMIClientSocketFactory() {
        return mClSockFact;
    }

    /**
    * RMI-JRMP問題判別情報取得のための RMIServerSocketFactory の実装クラスの参照を取得します。
    * 
    * @return RMIServerSocketFactory の実装クラス
    */
    public static RMIServerSocketFactory getRMIServerSocketFactory() {
        return mSvSockFact;
    }
}
