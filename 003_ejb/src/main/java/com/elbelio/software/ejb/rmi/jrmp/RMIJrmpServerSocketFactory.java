/*
 * Makes RMI server sockets that record each accepted connection in RMIJrmpSocketManager while it
 * is open. Accepting a connection registers it, and closing it unregisters it before the socket is
 * closed. Any two instances are equal because equals compares only their classes.
 */
package com.elbelio.software.ejb.rmi.jrmp;

import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMIServerSocketFactory;

/**
* RMI-JRMP問題判別情報取得のための RMIServerSocketFactory の実装クラス。
* 受け付けたソケットは RMIJrmpSocketManager に登録され、クローズ時に削除されます。
*/
public class RMIJrmpServerSocketFactory implements RMIServerSocketFactory,
                                                            Serializable {
    /**
    * 指定のポートで待ち受ける java.net.ServerSocket インスタンスを作成します。
    *
    * @param port 待ち受けるポート(0 は自動採番)
    * @throws java.io.IOException I/Oエラーを信号します。
    */
    public ServerSocket createServerSocket(int port) throws IOException {
        return new RMIJrmpServerSocket(port);
    }

    /**
    *  クラスのハッシュコード値を返します。
    */
    public int hashCode() {
        // The hash code comes from the class, so it agrees with equals, which also compares only
        // classes.
        return this.getClass().hashCode();
    }

    /**
    * 指定されたオブジェクトと等しいかどうかを判定します。
    */
    public boolean equals(Object obj) {
        if (obj == null) return false;
        return (this.getClass() == obj.getClass());
    }

    /**
    * 受け付けたソケットを登録するサーバソケット。
    */
    private static final class RMIJrmpServerSocket extends ServerSocket {
        RMIJrmpServerSocket(int port) throws IOException {
            super(port);
        }

        public Socket accept() throws IOException {
            Socket soc = new RMIJrmpAcceptedSocket();
            // implAccept connects the socket first, so a socket is registered only after a
            // connection was accepted into it; if implAccept throws, nothing is registered.
            implAccept(soc);
            RMIJrmpSocketManager.registerSocket(soc);
            return soc;
        }
    }

    /**
    * クローズ時にソケット集合から削除される、受け付け側のソケット。
    */
    private static final class RMIJrmpAcceptedSocket extends Socket {
        public void close() throws IOException {
            // The socket is unregistered before super.close, so it leaves the set even if closing
            // throws.
            RMIJrmpSocketManager.unregisterSocket(this);
            super.close();
        }
    }
}
