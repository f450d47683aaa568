/*
 * Base class for a server-side proxy that ties one client application to a SvrApplicationSFOServer
 * obtained from a shared factory. init records the application and server info, asks the factory
 * for a server by class name, registers this proxy with it, and only then stamps startTime.
 * startTime > 0 marks a completed init. endTime is set only in that case. destroy and forceDestroy
 * both hand the server back to the factory and clear the field, so a second call of either does
 * nothing. Only destroy also deregisters the proxy from the server by sfoClientId.
 */
package com.elbelio.software.was.sfo.server;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.sfo.core.J2EEServerInfo;
import com.elbelio.software.was.sfo.core.SFOApplicationInfo;
import com.elbelio.software.was.sfo.core.SFOServerNegotiateException;
import com.elbelio.software.was.sfo.tool.TimeFormatUtil;

import java.rmi.RemoteException;

/**
 * SFOApplicationProxyの抽象クラスです．
 * このクラスは，J2EEアプリケーションがSFOを利用を表現します．
 * 具体的なSFOApplicationProxyの実装をこのクラスから導出してください．
 * 必要に応じて対応するSvrApplicationSFOServerクラスをロードします．
 */
public abstract class SFOApplicationProxy {

    /* SFO専用のロガー */
    protected static Logger logger
        = Logger.getLogger("FailOver");

    /* SvrApplicationSFOServerファクトリ */
    protected static SvrApplicationSFOServerFactory applicationSFOServerFactory
        = SvrApplicationSFOServerFactory.getInstance();

    /* このインスタンスに対応するSvrApplicationSFOServer */
    protected SvrApplicationSFOServer sfoApplicationSFOServer = null;

    /* このインスタンスの生成元のSFOApplicationInfo */
    protected SFOApplicationInfo sfoApplicationInfo = null;

    /* このインスタンスの生成元J2EEServerInfo */
    protected J2EEServerInfo j2EEServerInfo = null;

    /* sfoClientId */
    protected String sfoClientId = null;

    /* サービス開始時刻(単位:ミリ秒) */
    protected long startTime = 0;

    /* サービス終了時刻(単位:ミリ秒) */
    protected long endTime = 0;

    /**
     * 初期化メソッドです．SvrApplicationSFOServerのインスタンスを取得し，
     * 初期化します．
     * SFOApplicationProxyインスタンスとSvrApplicationSFOServerインスタンス
     * は必ずしも１：１で対応するのではありません．
     * @param sfoApplicationInfo SFOApplicationInfo
     * @param j2EEServerInfo J2EEServerInfo
     * @param svrApplicationSFOServerClassName SvrApplicationSFOServer実装,
     * サブクラスのフルネーム
     */
    public void init(SFOApplicationInfo sfoApplicationInfo,
                     J2EEServerInfo j2EEServerInfo,
                     String svrApplicationSFOServerClassName)
        throws SFOServerNegotiateException, RemoteException {
        // These are assigned before the server lookup, so they stay set even when init later
        // throws, and toString then prints them. sfoClientId is passed to the server here and used
        // again by destroy to deregister.
        this.sfoApplicationInfo = sfoApplicationInfo;
        this.j2EEServerInfo = j2EEServerInfo;
        sfoClientId = sfoApplicationInfo.getSFOClientId();
        try {
            // SvrApplicationSFOServerサブクラスをロード
            sfoApplicationSFOServer =
                applicationSFOServerFactory.getSvrApplicationSFOServer(
                   svrApplicationSFOServerClassName, sfoApplicationInfo);
        } catch (Throwable t) {
            // Any failure from the factory, checked or not, is logged and turned into an
            // IllegalArgumentException with a fixed message. The original Throwable appears only
            // in the log, not as the cause. sfoApplicationSFOServer keeps its previous value,
            // which is null on a fresh proxy.
            logger.log(1L, "KDJE80504-E", t);
            // 取得失敗はすべてIAEとしてthrow
            throw new IllegalArgumentException("Invalid SFOApplicationInfo");
        }
        // Registration runs before startTime is set. If this call throws, startTime stays 0, and
        // destroy then skips removeSFOApplicationProxy but still returns the server to the
        // factory.
        sfoApplicationSFOServer.init(sfoApplicationInfo, sfoClientId, this);
        // 開始時刻を設定
        startTime = System.currentTimeMillis();
    }

    /**
     * SFOApplicationInfoを返すメソッドです．
     *
     * @return SFOApplicationInfo
     */
    public SFOApplicationInfo getSFOApplicationInfo() {
        return sfoApplicationInfo;
    }

    /**
     * J2EEServerInfoを返すメソッドです．
     *
     * @return J2EEServerInfo
     */
    public J2EEServerInfo getJ2EEServerInfo() {
        return j2EEServerInfo;
    }

    /**
     * initの完了時刻を返すメソッドです．
     * UTCの1970/1/1 00:00:00(ミリ秒)からの経過時間で返します．
     * initの完了前はゼロを返します．
     *
     * @return startTime
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * destroyの呼び出し時刻を返すメソッドです．
     * UTCの1970/1/1 00:00:00(ミリ秒)からの経過時間で返します．
     * destroyの完了前はゼロを返します．
     *
     * @return endTime
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * 終了を宣言するメソッドです．
     */
    public void destroy() {
        // A null server means a release already ran or init never obtained one, so repeated calls
        // fall through with no effect.
        if (sfoApplicationSFOServer != null) {
            if (startTime > 0) {
                // init済みの場合のみ登録解除と終了時刻の設定を行う
                sfoApplicationSFOServer.removeSFOApplicationProxy(sfoClientId);
                endTime = System.currentTimeMillis();
            }
            // 開放は必ずしなければならない
            applicationSFOServerFactory.removeSvrApplicationSFOServer(
                    sfoApplicationSFOServer);
            // Clearing the reference after the release is what makes later destroy or forceDestroy
            // calls skip this block.
            sfoApplicationSFOServer = null;
        }
    }

    /**
     * 本オブジェクトを強制的に終了させるメソッドです．
     * destroy()と異なり，SvrApplicationSFOServerからの登録解除は行いません．
     */
    public void forceDestroy() {
        // Same release sequence as destroy, except that this proxy is not deregistered from the
        // server by sfoClientId.
        if (sfoApplicationSFOServer != null) {
            if (startTime > 0) {
                // init済みの場合のみ終了時刻を設定する
                endTime = System.currentTimeMillis();
            }
            // 開放は必ずしなければならない
            applicationSFOServerFactory.removeSvrApplicationSFOServer(
                    sfoApplicationSFOServer);
            sfoApplicationSFOServer = null;
        }
    }

    /**
     * オブジェクトの文字列表現を返すメソッドです．
     * 一般的な内容を実装していますので，その他を含めて内容をチューニングする
     * 場合は，実装クラスでオーバーライドしてください．
     *
     * @see Object#toString
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer(256);
        buffer.append("SFOApplicationProxy@")
            .append(Integer.toHexString(hashCode()));
        // The detailed form needs both info objects. Example: a proxy whose init completed and
        // whose destroy has not run prints its names and address, then start=<formatted
        // time>,end=none.
        if (sfoApplicationInfo == null || j2EEServerInfo == null) {
            buffer.append(": <not initialized>");
        } else {
            buffer.append(": J2EE application=")
                .append(sfoApplicationInfo .getJ2EEApplicationName())
                .append(",application name=")
                .append(sfoApplicationInfo.getApplicationName())
                .append(",J2EE server name=")
                .append(j2EEServerInfo.getJ2EEServerName())
                .append(",ip address=")
                .append(j2EEServerInfo.getIpAddress())
                .append(",start=");
            // A zero time prints as none, matching the zero-until-set rule of getStartTime and
            // getEndTime.
            if (startTime > 0) {
                buffer.append(TimeFormatUtil.format(startTime));
            } else {
                buffer.append("none");
            }
            buffer.append(",end=");
            if (endTime > 0) {
                buffer.append(TimeFormatUtil.format(endTime));
            } else {
                buffer.append("none");
            }
        }
        return buffer.toString();
    }

    /**
     * サブクラスで必要に応じて実装します．
     */
    protected void destroyLog() {
    }
}
