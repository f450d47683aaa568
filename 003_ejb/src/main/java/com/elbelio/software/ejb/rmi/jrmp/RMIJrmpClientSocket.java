package com.elbelio.software.ejb.rmi.jrmp;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
* RMI-JRMP問題判別情報取得のための java.net.Socketの継承クラス。
*/
public final class RMIJrmpClientSocket extends Socket {
    //コンストラクタ
    /**
    * RMIJrmpClientSocket クラスのインスタンスを作成します。
    * ソケットを生成し、接続されているソケットの集合に登録します。
    *
    * @param host 接続するホストの IP アドレス、またはホストの名前
    * @param port 接続先サーバが待ち受けているポート
	* @throws java.net.UnknownHostException host が解決できない場合
	* @throws java.io.IOException ソケット作成時のI/Oエラーを信号します。
    */
    public RMIJrmpClientSocket(String host, int port)
                                throws UnknownHostException, IOException {
        // The superclass connects first, so a failed connect throws before registration and the
        // socket never enters the manager's set. Registering also applies the current read
        // timeout.
        super(host, port);
        //ソケットをRMIJrmpSocketManagerに登録する。
        RMIJrmpSocketManager.registerSocket(this);
    }

    //Public メソッド
    /**
    * このソケットを閉じます。
    * この処理はソケット集合から削除したうえでソケットをクローズします。
    * 
    * @throws java.io.IOException ソケットをクローズする際に、I/Oエラーが発生した場合。
    */
    public void close() throws IOException {
        //ソケットをRMIJrmpSocketManagerに登録解除する。
        RMIJrmpSocketManager.unregisterSocket(this);
        // Unregistering comes before closing, so the socket leaves the set even when close fails.
        try {
            //ソケットをクローズする。
            super.close();
        }
        catch (IOException e) {
            //ソケットのクローズ時に失敗した場合、ログ出力をした上で呼び出し元にスローする。
            if (RMIJrmpInformationManager.getLogOutputFlag()) {
                ExceptionLog.putStackTraceLog(e);
            }
            // The exception goes back to the caller whether or not it was logged.
            throw e;
        }
    }
}
