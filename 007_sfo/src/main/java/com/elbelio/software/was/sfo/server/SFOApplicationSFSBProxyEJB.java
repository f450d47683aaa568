/*
 * Stateful session bean that implements the remote proxy interface on top of SFOApplicationProxy.
 * A client calls start, which logs the connection, looks up and creates an SFOServerSLSBProxy
 * through JNDI, runs init with the EJB server implementation class, and returns the stateless
 * proxy. Only a fully successful start sets started. stop, ejbRemove and forceDestroy end in
 * destroy or forceDestroy, and the started and stopped flags keep ejbRemove from repeating a
 * teardown already done by stop or forceDestroy. Each teardown removes the stateless proxy first
 * and then releases the server held by the base class.
 */
package com.elbelio.software.was.sfo.server;

import com.elbelio.software.was.sfo.core.J2EEServerInfo;
import com.elbelio.software.was.sfo.core.SFOApplicationInfo;
import com.elbelio.software.was.sfo.core.SFOServerInfo;
import com.elbelio.software.was.sfo.core.SFOServerNegotiateException;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

/**
 * SFOApplicationProxyのEJB実装です．
 * SvrApplicationSFOServerに向けたRMIを中継します．
 */
public class SFOApplicationSFSBProxyEJB
    extends SFOApplicationProxy implements SessionBean {

    private SessionContext context = null;

    /* 生存フラグ */
    private boolean started = false;

    /* 終了フラグ */
    private boolean stopped = false;

    /* SvrApplicationSFOServer実装,サブクラスのフルネーム */
    private static final String APPLICATION_SFO_SERVER_CLASS_NAME
        = "com.elbelio.software.was.sfo.server.SvrApplicationEJBSFOServer";

    /* SFOApplication用のSLSBのルックアップ名 */
    private static final String SLSB_LOOK_UP_NAME
        = "java:comp/env/CC/SFO/SFOServerSLSBProxy";

    /* Debugログメッセージ編集用 */
    private StringBuffer buffer = null;

    /* SFOServerSLSBProxyインスタンス */
    private SFOServerSLSBProxy sfoServerSLSBProxy = null;

    /**
     * インフォメーションログへの開始宣言するメソッドです．
     * SFOServerSLSBProxyを取得し，SFOApplicationProxyを初期化します．
     */
    public SFOServerSLSBProxy start(SFOApplicationInfo sfoApplicationInfo,
                                    J2EEServerInfo j2EEServerInfo)
                           throws SFOServerNegotiateException, RemoteException {
        // This local buffer shadows the buffer field, so the connection log line leaves the cached
        // buffer used by createMethodInformation untouched.
        StringBuffer buffer = new StringBuffer(512);
        buffer.append("connect: ").append(j2EEServerInfo.toString());
        logger.log(1L, "KDJE80517-I", buffer.toString());
        try {
            // SLSBを取得
            InitialContext ic = new InitialContext();
            // The name lives under java:comp/env, so it resolves through this bean's own
            // environment references. The looked-up object is narrowed to the home interface, as
            // RMI-IIOP requires, before create is called on it.
            Object obj = ic.lookup(SLSB_LOOK_UP_NAME);
            SFOServerSLSBProxyHome slsbHome = 
                    (SFOServerSLSBProxyHome)PortableRemoteObject.narrow(
                        obj, SFOServerSLSBProxyHome.class);
            sfoServerSLSBProxy = slsbHome.create();
        } catch (Throwable t) {
            logger.log(1L, "KDJE80504-E", t);
            logger.message(1L, "KDJE34020-E",
                new String[] {t.getMessage()});
            // destroy releases whatever this bean already holds: the stateless proxy if one is
            // set, and the base-class server if one was obtained. With neither set, it does
            // nothing before the RemoteException is thrown.
            destroy();   // SLSBが取得できていれば破棄する
            throw new RemoteException(
                "An unexpected error occurred during an attempt" +
                " to create SFOServerSLSBProxy.", t);
        }
        // SFOApplicationProxyの初期化
        try {
            // Failures from init are sorted by type, and every branch calls destroy so the created
            // stateless proxy is removed before the exception leaves. IllegalArgumentException is
            // the form init gives a failed server lookup, and its fixed message is carried into
            // the RemoteException.
            init(sfoApplicationInfo, j2EEServerInfo,
                APPLICATION_SFO_SERVER_CLASS_NAME);
        } catch (SFOServerNegotiateException e) {
            // ネゴシエーションNG時の処理
            // 追加ログ出力はせず，単に後片付けをしてthrow
            destroy();
            // The negotiation exception is declared on start, so it reaches the client unchanged.
            throw e;
        } catch (RemoteException e) {
            destroy();
            logger.log(1L, "KJDE80505-E", e);
            throw e;
        } catch (OutOfMemoryError e) {
            // 確定：MEMORY不足
            logger.message(1L, "KDJE34004-E",
                new String[] {
                    sfoApplicationInfo.getJ2EEApplicationName(),
                    sfoApplicationInfo.getApplicationName(),
                    Integer.toString(sfoApplicationInfo.getMaxGSessions()),
                    Integer.toString(
                            sfoApplicationInfo.getMaxGSessionInfoSize())
                }
            );
            // For OutOfMemoryError, the message logged above carries the values of getMaxGSessions
            // and getMaxGSessionInfoSize, and the error is then wrapped in a RemoteException.
            logger.log(1L, "KJDE80505-E", e);
            destroy();
            throw new RemoteException("OutOfMemoryError occurred.", e);
        } catch (IllegalArgumentException iae) {
            // クラスローダからのアプリケーション認識不能(AppID誤り)
            logger.message(1L, "KDJE34030-E",
                new String[] {
                    j2EEServerInfo.getIpAddress(),
                    j2EEServerInfo.getJ2EEServerName(),
                    sfoApplicationInfo.getJ2EEApplicationName(),
                    sfoApplicationInfo.getApplicationName()
                }
            );
            destroy();
            throw new RemoteException(iae.getMessage(), iae);
        } catch (Throwable t) {
            // 致命的なエラーは一律にRemoteExceptionをthrow
            logger.message(1L, "KDJE34020-E", 
                new String[] {t.getMessage()});
            logger.log(1L, "KDJE80504-E", t);
            destroy();
            throw new RemoteException("An unexpected error occurred during" +
                " an attempt to init ApplicationSFOServer.", t);
        }
        //startフラグを開始状態にする    
        started = true;
        // Only this path sets started. After any failed start, stop and ejbRemove return early and
        // destroyLog prints nothing.
        return sfoServerSLSBProxy;
    }

 
    /**
     * SFOServerInfoの情報を取得します
     * @param j2eeServerInfo J2EEServerInfo
     */
    public SFOServerInfo getSFOServerInfo(J2EEServerInfo j2eeServerInfo) 
            throws RemoteException {
        
        // The argument only feeds the log line. The returned SFOServerInfo comes from the
        // process-wide factory singleton and is the same object for every caller.
        StringBuilder buffer = new StringBuilder(512);
        buffer.append("getSFOServerInfo: ")
            .append(j2eeServerInfo.toString());
        logger.log(1L, "KDJE80519-I", buffer.toString());
        
        SFOServerInfoFactory sfoSvrInfoFactory = SFOServerInfoFactory.getInstance();
        return sfoSvrInfoFactory.getSFOServerInfo();
    }
 
    /**
     * 通常終了を宣言するメソッドです．
     * start()が成功している場合のみdestroy()を呼んで終了します．
     */
    public void stop() {
        if (logger.isInformationCmpEnabled()) {
            logger.log(4L,
                    "KDJE80501-I", createMethodInformation("stop"));
        }
        // Before a successful start there is nothing to tear down, and stopped stays false.
        if (!started) {
            // start()が成功していない場合
            return;
        }
        //stopフラグを開始状態にする    
        stopped = true;
        // stopped is set before destroy, so a later ejbRemove skips a second teardown and
        // destroyLog picks the normal-end message.
        destroy();
    }

    /**
     * EJBクラスのライフサイクルメソッド，ejbCreateメソッドの実装です．
     * @see SessionBean#ejbCreate
     */
    public void ejbCreate() throws CreateException {
        if (logger.isInformationCmpEnabled()) {
            logger.log(4L,
                    "KDJE80501-I", createMethodInformation("ejbCreate"));
        }
        // SFOServerApplication生存確認
        if (!SFOServerSLSBProxyEJB.available()) {
            // When the server application reports unavailable, this CreateException makes the
            // client's home create() fail, so no bean instance is handed out.
            logger.log(1L, "KDJE80518-E",
                "SFO Server application unavailable : throw CreateException");
            throw new CreateException("SFO Appliction unavailable.");
        }
    }

    /**
     * EJBクラスのライフサイクルメソッド，ejbRemoveメソッドの実装です．
     * start済みかつstop未実施であればdestroy()を呼んで終了します．
     * @see SessionBean#ejbRemove
     */
    public void ejbRemove() {
        if (logger.isInformationCmpEnabled()) {
            logger.log(4L,
                    "KDJE80501-I", createMethodInformation("ejbRemove"));
        }
        // Teardown runs here only for a bean that started and was neither stopped nor
        // force-destroyed, for example one removed without the client having called stop.
        if (!started) {
            return;
        }
        if (stopped) {
            return;
        }
        destroy();
    }

    /**
     * 終了を宣言するメソッドです．
     * SFOServerSLSBProxyを破棄した後，親クラスの終了処理を行います．
     */
    public void destroy() {
        // The stateless proxy goes first, then the base class deregisters and releases the server.
        // removeSFOServerSLSBProxy catches its own errors, so super.destroy runs even if that
        // removal fails.
        removeSFOServerSLSBProxy();
        super.destroy();
    }

    /**
     * 本オブジェクトを強制的に終了させるメソッドです．
     * 異常終了のメッセージを出力した後，SFOServerSLSBProxyを破棄し，
     * 親クラスの強制終了処理を行います．
     */
    public void forceDestroy() {
        // The message is written before any release because it reads the proxy count from
        // sfoApplicationSFOServer, which super.forceDestroy sets to null.
        logger.message(1L, "KDJE34010-E",
            new String[] {
                sfoApplicationInfo.getJ2EEApplicationName(),
                sfoApplicationInfo.getApplicationName(),
                Integer.toString(
                        sfoApplicationSFOServer.getSFOApplicationProxyCount()),
                j2EEServerInfo.getIpAddress(),
                j2EEServerInfo.getJ2EEServerName()
            }
        );
        // Marking stopped keeps a later ejbRemove from running destroy on a bean that is already
        // released.
        stopped = true;
        removeSFOServerSLSBProxy();
        super.forceDestroy();
    }

    private void removeSFOServerSLSBProxy() {
        // SFOServerApplicationが稼動中の場合にのみremoveを呼び出す。
        // 参照は稼動状態にかかわらず破棄する。
        try{
            // remove() is tried only while the server application reports available; otherwise the
            // reference is just dropped. If remove() throws, the Throwable is logged and swallowed
            // and the reference stays set, so the caller always goes on to the base-class release.
            if ( sfoServerSLSBProxy != null) {
                if (SFOServerSLSBProxyEJB.available()) {
                    sfoServerSLSBProxy.remove();
                }
                sfoServerSLSBProxy = null;
            }
        } catch (Throwable t) {
            logger.log(1L, "KDJE80504-E", t);
        }
    }

    /**
     * 生存確認用のメソッドです．
     * デバッグログ設定時にログを出力する以外は何もしません．
     */
    public void alive() {
        // A normal return is the whole answer to the caller, and no state changes.
        if (logger.isDebugCmpEnabled()) {
            logger.log(128L, 
                       "KDJE80500-I", 
                       createMethodInformation("alive"));
        }
    }

    public void setSessionContext(SessionContext context) {
        if (logger.isInformationCmpEnabled()) {
            logger.log(4L,
                "KDJE80500-I", createMethodInformation("setSessionContext"));
        }
        this.context = context;
    }

    public void ejbActivate() {
        if (logger.isInformationCmpEnabled()) {
            logger.log(4L,
                "KDJE80500-I", createMethodInformation("ejbActivate"));
        }
    }

    public void ejbPassivate() {
        if (logger.isInformationCmpEnabled()) {
            logger.log(4L,
                "KDJE80500-I", createMethodInformation("ejbPassivate"));
        }
    }

    /**
     * オブジェクトの文字列表現を返すメソッドです．
     *
     * @see Object#toString
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer(256);
        buffer.append(super.toString());
        buffer.append(" [SFOApplicationSFSBProxyEJB: ")
            .append("started=").append(started)
            .append(",stopped=").append(stopped)
            .append("]");
        return buffer.toString();
    }

    /**
     * ログ出力用の文字列編集を行うメソッドです．
     */
    private String createMethodInformation(String methodName) {
        // The field buffer is reused and cleared on each call. toString builds its own local
        // buffer, so the nested call does not clobber it. Example result:
        // SFOApplicationProxy@1f2e3d: <not initialized> [SFOApplicationSFSBProxyEJB:
        // started=false,stopped=false]#method=ejbCreate
        if (buffer == null) {
            buffer = new StringBuffer(256);
        } else {
            buffer.delete(0, buffer.length());
        }
        buffer.append(toString()).append("#method=").append(methodName);
        return buffer.toString();
    }

    /**
     * @see SFOApplicationProxy#destroyLog()
     */
    protected void destroyLog() {
        // Nothing is printed before a successful start, or while the server application is
        // unavailable.
        if (!started) {
            // start()が成功していない場合
            return;
        }
        if (!SFOServerSLSBProxyEJB.available()) {
            // SFOServerApplicationが稼動していない場合は出力しない
            return;
        }

        // stop()済みなら通常終了，そうでなければ異常終了として出力する
        String msgId = null;
        // stopped true selects KDJE34009-I, otherwise KDJE34010-E. For example, a started bean
        // that was never stopped gets the error id.
        if (stopped) {
            msgId = "KDJE34009-I";
        } else {
            msgId = "KDJE34010-E";
        }
        // The count comes from sfoApplicationSFOServer, so this needs that field still set, that
        // is, before destroy or forceDestroy clears it.
        logger.message(1L, msgId,
            new String[] {
                sfoApplicationInfo.getJ2EEApplicationName(),
                sfoApplicationInfo.getApplicationName(),
                Integer.toString(
                    sfoApplicationSFOServer.getSFOApplicationProxyCount()),
                j2EEServerInfo.getIpAddress(),
                j2EEServerInfo.getJ2EEServerName()
            }
        );
    }
}
