/*
 * Creates the client sockets that Java RMI uses. createSocket builds an RMIJrmpClientSocket by
 * reflection, so each connection registers itself with RMIJrmpSocketManager and gets the current
 * read timeout; a plain Socket is used when that class cannot be loaded. Every failure inside the
 * reflective path reaches the caller as an IOException. When RMIJrmpInformationManager's log flag
 * is on and isCosmiCall finds a com.elbelio.software.ejb caller below createSocket, a connect
 * failure is also logged with its host and port. equals and hashCode make all instances of one
 * concrete class interchangeable.
 */
package com.elbelio.software.ejb.rmi.jrmp;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.MessageLogger;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;

/**
* RMI-JRMP問題判別情報取得のための RMIClientSocketFactory の実装クラス。
*/
public class RMIJrmpClientSocketFactory implements RMIClientSocketFactory,
                                                            Serializable {
    //Public メソッド
    /**
    * 指定のホストのポートを使って、java.net.Socket インスタンスを作成します。
    * 
    * @param host 接続するホストの IPアドレス、またはホストの名前
    * @param port 接続先サーバが待ち受けているポート
	* @throws java.io.IOException I/Oエラーを信号します。
    */
    public Socket createSocket(String host, int port) throws IOException {

        Socket sock = null;

        Class sock_class = null;
        
        //クラス'RMIJrmpClientSocket'のロードを試みます。
        //失敗した場合は、RMIJrmpClientSocketではなく、java.net.Socketを使います。
        try {
            // Any exception from Class.forName is swallowed and leaves sock_class null, which
            // selects the plain new Socket(host, port) branch further down.
            sock_class = Class.forName("com.elbelio.software.ejb.rmi.jrmp.RMIJrmpClientSocket");
        }
        catch (Exception e) {}

        if (sock_class != null) {
            try {
                //コンストラクタを取得し、インスタンスを作成します。
                Constructor constructor = sock_class.getConstructor(String.class, int.class);
                // The int port is boxed to fit the reflective (String, int) constructor call. A
                // connect failure thrown inside that constructor arrives wrapped in an
                // InvocationTargetException, and getCause returns the original IOException.
                sock = (Socket)constructor.newInstance(host, new Integer(port));
            }
            catch (Exception e) {
                IOException io_exception = null;
                //InvocationTargetException の getCause()に IOException が入っているので
                //その IOException を呼び出し元にスローする。
                
                //その他、例外が発生した際に、もし、IOExceptionを取得できなくてもIOExceptionのみスローするようにします。
                Throwable cause = e.getCause();
                // There are three outcomes, and each ends in an IOException: the cause itself when
                // it is an IOException, a new IOException quoting the cause otherwise, or one
                // quoting e when e has no cause.
                if (cause != null) {
                    if (cause instanceof IOException) {
                        io_exception = (IOException)cause;
                        if (RMIJrmpInformationManager.getLogOutputFlag()) {
                            //java.io.IOException で RMIJrmpClientSocketFactory#createSocket に起因するものである場合のみ
                            //Throwableのログ出力(E)
                            //以下のメッセージログを出力する。
                            //{0}: 接続失敗したHost情報
                            //{1}: 接続失敗したポート情報
                            //{2}: 例外で取得したIOException
                            if (isCosmiCall(io_exception)) {
                                // Logged only when logging is enabled and a caller below
                                // createSocket belongs to the com.elbelio.software.ejb package.
                                ExceptionLog.putStackTraceLog(io_exception);
                                // The message arguments are the host, the port as text and the
                                // IOException's toString, in that order, matching {0}, {1} and {2}
                                // above.
                                MessageLogger.logrb(1L, "KDJE51703-E", new Object[]{host, Integer.toString(port), io_exception.toString()});
                            }
                        }
                    }
                    else {
                        io_exception = new IOException("An unexpected exception occurred. Details = " + cause.toString());
                    }
                }
                else {
                    io_exception = new IOException("An unexpected exception occurred. Details = " + e.toString());
                }
                throw io_exception;
            }
        }
        else {
            sock = new Socket(host, port);
        }
        return sock;
    }

    /**
    *  クラスのハッシュコード値を返します。
    * 
    * @return クラスのハッシュコード値
    */
    public int hashCode() {
        // Every instance of a class returns the same hash, which is consistent with equals below.
        return this.getClass().hashCode();
    }

    /**
    * 指定されたオブジェクトと等しいかどうかを判定します。
    * 
    * @param obj 等しいかどうか判定する対象となるオブジェクト
    * @return @objが当クラスのインスタンスに等しい場合にはtrueを、そうでない場合にはfalseを返します。
    */
    public boolean equals(Object obj) {
        if (obj == null) return false;
        // Equality is decided only by the exact runtime class. Two RMIJrmpClientSocketFactory
        // objects are equal, but an instance of a subclass is not equal to a base instance,
        // because getClass differs.
        return (this.getClass() == obj.getClass())  ;
    }

    /**
    * createSocket の呼び出し元に com.elbelio.software.ejb パッケージのクラスが含まれるかどうかを判定します。
    * @param  e 例外オブジェクト
    * @return 含まれる場合はtrue、そうでない場合はfalseを返します。
    */
    private boolean isCosmiCall(Exception e) {
        boolean isCosmi = false;
        String packageName = "com.elbelio.software.ejb";
        String clientFactoryName = "com.elbelio.software.ejb.rmi.jrmp.RMIJrmpClientSocketFactory";
        String createSocketName = "createSocket";
        StackTraceElement[] stEls = e.getStackTrace();
        boolean find = false;
        // Frames above the createSocket frame are skipped, including RMIJrmpClientSocket's own
        // constructor. Only a frame after it, which is a caller of createSocket, can set isCosmi.
        // For example, the trace [Socket.<init>, RMIJrmpClientSocket.<init>, reflection frames,
        // RMIJrmpClientSocketFactory.createSocket, sun.rmi..., com.elbelio.software.ejb.Foo.bar]
        // matches at Foo.bar and returns true. A trace with no createSocket frame returns false.
        for (StackTraceElement stEl : stEls) {
            if (!find) {
                String clName = stEl.getClassName();
                String mName = stEl.getMethodName();
                if (clName.equals(clientFactoryName) && mName.equals(createSocketName)) {
                    find = true;
                }
             } else {
                String clName = stEl.getClassName();
                if (clName.startsWith(packageName)) {
                    isCosmi = true;
                    break;
                }
            }
        }
        return isCosmi;
    }
}
