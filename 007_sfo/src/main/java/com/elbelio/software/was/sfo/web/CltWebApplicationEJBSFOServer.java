/*
 * Binds each HTTP session to a global session (GSession) kept on the fail-over server, locking it
 * on the server while a request runs and writing the serialized session info back when the last
 * request ends. Each in-use GSession is tracked by an HttpGSessionProxy. While the server lock is
 * used, the proxy is stored in lockedGSessionProxies under its gsession ID. After a server failure
 * it moves to localLockedGSessionProxies under its HTTP session ID and is held by a lock inside
 * this JVM. The lock methods raise the proxy's lock count and the unlock methods lower it; only
 * the call that brings the count to zero writes back or invalidates on the server and unregisters
 * the proxy. Every method that touches a proxy first raises its reference count and calls
 * releaseHttpGSessionProxy in a finally block, and setSFOApplicationInfo must run before any of
 * them because it builds the fields they use.
 */
package com.elbelio.software.was.sfo.web;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.sfo.client.CltApplicationEJBSFOServer;
import com.elbelio.software.was.sfo.client.SFOServerException;
import com.elbelio.software.was.sfo.core.GSessionIdNotFoundException;
import com.elbelio.software.was.sfo.core.InvalidatedException;
import com.elbelio.software.was.sfo.core.J2EEServerInfo;
import com.elbelio.software.was.sfo.core.LockTimeoutException;
import com.elbelio.software.was.sfo.core.OutOfMaxGSessionsException;
import com.elbelio.software.was.sfo.core.SFOApplicationInfo;
import com.elbelio.software.was.sfo.core.SFOException;
import com.elbelio.software.was.sfo.core.WebSFOApplicationInfoEx2;
import com.elbelio.software.was.sfo.tool.WebGSessionIdCreator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * <p>Web applicationに特化したSFOクライアントライブラリです。<br>
 *
 */
public class CltWebApplicationEJBSFOServer
        extends CltApplicationEJBSFOServer implements CltWebApplicationSFOServer
{
    /*
     * (非 Javadoc)
     *
     * @see com.elbelio.software.was.sfo.web.CltWebApplicationSFOServer
     * #setSFOServerName(java.lang.String)
     */
    @Override
    public void setSFOServerName(String string)
    {
        // Delegates to the base class unchanged.
        super.setSFOServerName(string);
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * com.elbelio.software.was.sfo.web.CltWebApplicationSFOServer#setJ2EEServerInfo
     * (com.elbelio.software.was.sfo.core.J2EEServerInfo)
     */
    @Override
    public void setJ2EEServerInfo(J2EEServerInfo info)
    {
        super.setJ2EEServerInfo(info);
    }

    /*
     * (非 Javadoc)
     *
     * @see com.elbelio.software.was.sfo.web.CltWebApplicationSFOServer
     * #setSFOApplicationInfo
     * (com.elbelio.software.was.sfo.core.SFOApplicationInfo)
     */
    @Override
    public void setSFOApplicationInfo(SFOApplicationInfo appInfo)
    {
        // The base setup runs first, then the same object is reused to build the web-only fields
        // below.
        super.setSFOApplicationInfo(appInfo);
        // The cast throws ClassCastException unless a WebSFOApplicationInfoEx2 is passed, so this
        // client accepts only web application info.
        webAppInfo = (WebSFOApplicationInfoEx2) appInfo;
        // Every lock and unlock method uses this operator to serialize the HTTP session into bytes
        // for the server and to restore bytes into a session.
        sessionInfoOperator = SessionInfoOperatorFactory
                .getInstance(webAppInfo);
        // The factory hands out proxies and takes them back in releaseHttpGSessionProxy; it is
        // built with the application's maximum GSession info size.
        httpGSessionProxyFactory = new HttpGSessionProxyFactory
                (appInfo.getMaxGSessionInfoSize());
    }

    /**
     * Null until setSFOApplicationInfo runs; read only to fill log message arguments.
     */
    protected       WebSFOApplicationInfoEx2 webAppInfo = null;
    /**
     * Proxies on the remote-lock path, keyed by gsession ID; whenever both maps are locked
     * together this one is always taken first.
     */
    protected       HashMap             lockedGSessionProxies = new HashMap();
    /**
     * Proxies that fell back to a JVM-local lock, keyed by HTTP session ID so a later request on
     * the same session finds them even though the gsession-ID map no longer holds them.
     */
    protected       HashMap             localLockedGSessionProxies = new HashMap();
    /**
     * Null until setSFOApplicationInfo runs, so any lock or unlock call made earlier fails with
     * NullPointerException.
     */
    protected       HttpGSessionProxyFactory httpGSessionProxyFactory = null;
    protected       SessionInfoOperator sessionInfoOperator = null;

    private static Logger logger = Logger.getLogger("FailOver");
    /**
     * Static, so each constructor call overwrites the value for every instance; it gates most
     * warning and info messages below.
     */
    private static boolean warningLogEnabled = false;

    public CltWebApplicationEJBSFOServer()
    {
        // The check is made once here instead of on every message.
        warningLogEnabled = logger.isWarningCmpEnabled();
    }

    /*
     * (非 Javadoc)
     *
     * @see com.elbelio.software.was.sfo.web.CltWebApplicationSFOServer#init()
     */
    @Override
    public boolean init()
    {
        return super.init();
    }

    /*
     * (非 Javadoc)
     *
     * @see com.elbelio.software.was.sfo.web.CltWebApplicationSFOServer#destroy()
     */
    @Override
    public void destroy()
    {
        super.destroy();
        // Null when setSFOApplicationInfo was never called, in which case there is no class loader
        // to release.
        if (sessionInfoOperator != null)
        {
            sessionInfoOperator.releaseClassLoader();
        }
    }

    /**
     * HTTPセッションに対応するGSessionを作成してロックします。
     * サーバとの通信に失敗した場合はローカルロックします。
     */
    public HttpGSessionProxy createAndLockCltGSession(HttpSession session,
            HttpServletRequest request)
        throws OutOfMaxGSessionsException
    {
        // A null ID is treated as an invalidated session; without it neither the local-map key nor
        // the gsession ID can be built, so the call fails at once.
        String httpSessionId = session.getId();
        if (httpSessionId == null)
        {
            throw new IllegalStateException("Session is already invalidated.");
        }
        // The gsession ID is derived from the HTTP session ID rather than supplied by the caller;
        // unlockAndUpdateCltGSession derives it the same way for a locally locked proxy.
        String gsessionId =
            WebGSessionIdCreator.createGSessionId(httpSessionId);
        HttpGSessionProxy httpGSessionProxy = null;
        // A proxy already under local lock for this HTTP session is reused so its lock count keeps
        // accumulating; otherwise a fresh proxy is registered under the gsession ID before the
        // server is contacted.
        synchronized (lockedGSessionProxies)
        {
            synchronized (localLockedGSessionProxies)
            {
                httpGSessionProxy =
                    (HttpGSessionProxy) localLockedGSessionProxies
                            .get(httpSessionId);
            }
            // ローカルロック中のproxyが無い場合は新規に作成する
            if (httpGSessionProxy == null)
            {
                httpGSessionProxy = httpGSessionProxyFactory.getHttpGSessionProxy(gsessionId);
                httpGSessionProxy.setHttpSessionId(httpSessionId);
                lockedGSessionProxies.put(gsessionId, httpGSessionProxy);
            }
            // The reference is taken while the map monitor is still held, so no other thread can
            // hand the proxy back to the factory before this call enters the proxy monitor; the
            // finally block at the end drops it.
            httpGSessionProxy.incrementRefCount();
        }
        // The map monitors are already released, so a slow server call here blocks only requests
        // that share this proxy.
        synchronized (httpGSessionProxy)
        {
            try
            {
                // Session info is serialized into the proxy's work buffer; a null result means
                // nothing is stored on the server, and the session is then held only by a local
                // lock.
                byte[] buff =
                    sessionInfoOperator.createGSessionInfo(httpGSessionProxy.getWorkBuffer(), session,
                            gsessionId, request);
                if (buff == null)
                {
                    // setLocalLock moves the proxy from the gsession-ID map to the HTTP-session-ID
                    // map; it is skipped when the proxy is already local so the move is not
                    // repeated.
                    if (!httpGSessionProxy.isLockedLocal())
                    {
                        setLocalLock(httpGSessionProxy, gsessionId, httpSessionId);
                    }
                    // Returning inside the try still runs the finally release, so the caller
                    // receives a proxy with a lock count but no reference.
                    httpGSessionProxy.localLock();
                    return httpGSessionProxy;
                }
                try
                {
                    // Base call creates the GSession on the server and locks it there.
                    createAndLockCltGSession(gsessionId, buff);
                    try
                    {
                        // Removing an attribute from an invalidated session throws
                        // IllegalStateException; that case is only logged because the server step
                        // has already succeeded.
                        session.removeAttribute("com.elbelio.software.was.sfo.gsession.status");
                    }
                    catch (IllegalStateException e)
                    {
                        logger.log(1L, "KDJE80737-E", e);
                    }
                    // The server was reached, so a proxy left in local mode by an earlier failure
                    // is moved back into the gsession-ID map before it is marked remote-locked.
                    if (httpGSessionProxy.isLockedLocal())
                    {
                        synchronized (lockedGSessionProxies)
                        {
                            synchronized (localLockedGSessionProxies)
                            {
                                HttpGSessionProxy ps =
                                    (HttpGSessionProxy) localLockedGSessionProxies
                                            .remove(httpSessionId);
                                // A null result means the proxy was not stored under this HTTP
                                // session ID; removeFailureFromMap logs this and removes every
                                // entry that holds this proxy.
                                if (ps == null)
                                {
                                    removeFailureFromMap(httpGSessionProxy,
                                            httpSessionId);
                                }
                                lockedGSessionProxies.put(gsessionId,
                                        httpGSessionProxy);
                            }
                        }
                    }
                    httpGSessionProxy.setRemoteLock(gsessionId);
                }
                catch (OutOfMaxGSessionsException e)
                {
                    // The server has no free GSession: the proxy is unregistered from whichever
                    // map holds it and the exception propagates; no lock count is taken, so the
                    // finally release can return the proxy to the factory.
                    if (httpGSessionProxy.isLockedLocal())
                    {
                        synchronized (localLockedGSessionProxies)
                        {
                            HttpGSessionProxy ps =
                                (HttpGSessionProxy) localLockedGSessionProxies
                                        .remove(httpSessionId);
                            if (ps == null)
                            {
                                removeFailureFromMap(httpGSessionProxy, httpSessionId);
                            }
                        }
                    }
                    else
                    {
                        synchronized (lockedGSessionProxies)
                        {
                            lockedGSessionProxies.remove(gsessionId);
                        }
                    }
                    throw e;
                }
                catch (SFOServerException e1)
                {
                    // サーバとの通信に失敗した場合はローカルロックに切り替える
                    if (!httpGSessionProxy.isLockedLocal())
                    {
                        // If the proxy is already local, the move is skipped and the request
                        // carries on under the existing local lock.
                        setLocalLock(httpGSessionProxy, gsessionId, httpSessionId);
                    }
                }
                // Reached after a successful remote lock or after the fallback to a local lock; in
                // both cases the lock count rises by one, which unlockAndUpdateCltGSession or
                // unlockAndInvalidateCltGSession later undoes.
                httpGSessionProxy.localLock();

            } finally
            {
                // Drops the reference taken under the map lock; on the paths that return normally
                // the lock count is at least one, so the proxy is not returned to the factory.
                releaseHttpGSessionProxy(httpGSessionProxy);
            }
        }
        return httpGSessionProxy;
    }

    /**
     * GSessionをロックし、必要に応じてセッション情報をHTTPセッションへ移します。
     * ロックできなかった場合はnullを返します。
     */
    public HttpGSessionProxy lockCltGSession(String gsessionId,
            HttpSession session, String gSessionControl,
            HttpServletRequest request)
    {
        byte[] buff = null;
        // Same null-ID check as createAndLockCltGSession; it must come before the map lookups
        // keyed by this ID.
        String httpSessionId = session.getId();
        if (httpSessionId == null)
        {
            throw new IllegalStateException("Session is already invalidated.");
        }
        HttpGSessionProxy httpGSessionProxy = null;
        // Lookup order matters: after a server failure the proxy exists only in the local map, so
        // an entry for this HTTP session is preferred over the gsession-ID map.
        synchronized (lockedGSessionProxies)
        {
            synchronized (localLockedGSessionProxies)
            {
                httpGSessionProxy =
                    (HttpGSessionProxy) localLockedGSessionProxies
                            .get(httpSessionId);
                //ローカルロック中の場合はこのオブジェクトを利用する（参照カウントを+1する）
                if (httpGSessionProxy != null)
                {
                    httpGSessionProxy.incrementRefCount();
                }
            }

            if (httpGSessionProxy == null)
            {
                httpGSessionProxy =
                    (HttpGSessionProxy) lockedGSessionProxies.get(
                            gsessionId);
                if (httpGSessionProxy != null)
                {
                    // 同じgsessionIdを別のHTTPセッションが使用している場合はロックしない
                    if (!httpSessionId.equals(httpGSessionProxy.getHttpSessionId()))
                    {
                        if (logger.isWarningMsgEnabled())
                        {
                            logger.message(2L,
                                    "KDJE34266-I",
                                    new String[] {
                                            webAppInfo.getJ2EEApplicationName(),
                                            applicationName,
                                            httpGSessionProxy.getHttpSessionId(),
                                            httpSessionId, gsessionId });
                        }
                        // Returns before any reference is taken, so no release is owed on this
                        // path.
                        return null;
                    }
                    httpGSessionProxy.incrementRefCount();
                }
            }

            // どちらにも存在しない場合は新規にproxyを作成する
            if (httpGSessionProxy == null)
            {
                // Neither map holds a proxy, so a fresh one is bound to this HTTP session and
                // registered under the gsession ID before the server is asked.
                httpGSessionProxy = httpGSessionProxyFactory.getHttpGSessionProxy(gsessionId);
                httpGSessionProxy.setHttpSessionId(httpSessionId);
                lockedGSessionProxies.put(gsessionId, httpGSessionProxy);
                httpGSessionProxy.incrementRefCount();
            }
        }
        // Map monitors are released before the proxy monitor is taken, so server calls below do
        // not block lookups for other sessions.
        synchronized (httpGSessionProxy)
        {
            try
            {
                //ローカルロック中の場合はnullを返す
                if (httpGSessionProxy.isLockedLocal())
                {
                    // No server lock is attempted while the proxy is in local mode; the finally
                    // release still drops the reference taken above.
                    return null;
                }
                //ローカルロックされていない場合はリモートロックする
                if (httpGSessionProxy.getLocalLockCount() == 0)
                {
                    // A lock count of zero means no other request of this session holds the proxy,
                    // so this call takes the count to one and asks the server for the lock; the
                    // else branch only refreshes the access time.
                    httpGSessionProxy.localLock();
                    try
                    {
                        // Base call locks the GSession remotely and returns the session info
                        // stored there; a null result skips the transfer into the HTTP session
                        // further down.
                        buff = lockCltGSession(gsessionId);
                        try
                        {
                            session
                                    .removeAttribute("com.elbelio.software.was.sfo.gsession.status");
                        }
                        catch (IllegalStateException e)
                        {
                            logger.log(1L, "KDJE80737-E", e);
                        }
                        httpGSessionProxy.setRemoteLock(gsessionId);
                    }
                    catch (LockTimeoutException e)
                    {
                        //インメモリからは削除する
                        if (sessionInfoOperator.removeSessionInfoRW(session)
                                && warningLogEnabled)
                        {
                            logger.message(2L,
                                    "KDJE34228-W",
                                    new String[] {
                                            webAppInfo.getJ2EEApplicationName(),
                                            applicationName,
                                            sfoServerName,
                                            sfoServerConfig.getNamingHost(),
                                            httpSessionId,
                                            gsessionId,
                                            e.getServerName(),
                                            e.getIp() });
                        }
                        synchronized (lockedGSessionProxies)
                        {
                            // A reference count of 1 means only this call uses the proxy; while
                            // other callers are still in flight the entry stays so they keep
                            // finding it.
                            if (httpGSessionProxy.getRefCount() == 1)
                            {
                                lockedGSessionProxies.remove(gsessionId);
                            }
                        }
                        httpGSessionProxy.localUnlock();
                        return null;
                    }
                    catch (InvalidatedException e)
                    {
                        //インメモリからは削除する
                        if (sessionInfoOperator.removeSessionInfoRW(session)
                                && warningLogEnabled)
                        {
                            // Same cleanup as for a lock timeout, logged together with the
                            // caller's gSessionControl value.
                            logger.message(2L,
                                    "KDJE34218-W",
                                    new String[] {
                                            webAppInfo.getJ2EEApplicationName(),
                                            applicationName,
                                            sfoServerName,
                                            sfoServerConfig.getNamingHost(),
                                            httpSessionId,
                                            gsessionId,
                                            gSessionControl });
                        }
                        synchronized (lockedGSessionProxies)
                        {
                            if (httpGSessionProxy.getRefCount() == 1)
                            {
                                lockedGSessionProxies.remove(gsessionId);
                            }
                        }
                        httpGSessionProxy.localUnlock();
                        return null;
                    }
                    catch (GSessionIdNotFoundException e)
                    {
                        // インメモリからは削除する
                        if (sessionInfoOperator.removeSessionInfoRW(session)
                                && warningLogEnabled)
                        {
                            // Same cleanup again, for a gsession ID the server does not know.
                            logger.message(2L,
                                    "KDJE34229-W",
                                    new String[] {
                                            webAppInfo.getJ2EEApplicationName(),
                                            applicationName,
                                            sfoServerName,
                                            sfoServerConfig.getNamingHost(),
                                            httpSessionId,
                                            gsessionId,
                                            gSessionControl });
                        }
                        synchronized (lockedGSessionProxies)
                        {
                            if (httpGSessionProxy.getRefCount() == 1)
                            {
                                lockedGSessionProxies.remove(gsessionId);
                            }
                        }
                        httpGSessionProxy.localUnlock();
                        return null;
                    }
                    catch (SFOServerException e)
                    {
                        // サーバとの通信に失敗した場合はローカルロックに切り替える
                        if (sessionInfoOperator.removeSessionInfoRW(session)
                                && warningLogEnabled)
                        {
                            logger.message(2L,
                                    "KDJE34232-W",
                                    new String[] {
                                            webAppInfo.getJ2EEApplicationName(),
                                            applicationName,
                                            sfoServerName,
                                            sfoServerConfig.getNamingHost(),
                                            httpSessionId,
                                            gsessionId });
                        }
                        // Unlike the other failures the proxy is kept and returned: it moves to
                        // the local map and keeps the lock count taken above, so the request
                        // proceeds on a local lock.
                        setLocalLock(httpGSessionProxy, gsessionId, httpSessionId);
                        return httpGSessionProxy;
                    }
                    // A non-null buff carries session info from the server that must be copied
                    // into the current HTTP session before the request uses it.
                    if (buff != null)
                    {
                        if (warningLogEnabled)
                        {
                            logger.message(2L, "KDJE34231-I", new String[]
                                {
                                    webAppInfo.getJ2EEApplicationName(),
                                    applicationName, sfoServerName, sfoServerConfig
                                            .getNamingHost(), gsessionId,
                                    httpSessionId });
                        }
                        try
                        {
                            // A failed transfer leaves the HTTP session without its data, so both
                            // the HTTP session and the GSession are invalidated; an error from the
                            // server invalidation is only logged so the local cleanup below still
                            // runs.
                            if (!sessionInfoOperator.transferSessionInfo(buff, session,
                                    gsessionId, request))
                            {
                                logger.message(1L, "KDJE34213-E", new String[]
                                    {
                                        webAppInfo.getJ2EEApplicationName(),
                                        applicationName, sfoServerName, sfoServerConfig
                                                .getNamingHost(), gsessionId });
                                session.invalidate();
                                try
                                {
                                    unlockAndInvalidateCltGSession(gsessionId);
                                }
                                catch (Throwable e2)
                                {
                                    logger.log(1L, "KDJE80740-W",
                                            e2);
                                }
                                // The lock count is undone before unregistering, and the entry is
                                // removed only when this call is the proxy's last user.
                                httpGSessionProxy.localUnlock();
                                synchronized (lockedGSessionProxies)
                                {
                                    if (httpGSessionProxy.getRefCount() == 1)
                                    {
                                        lockedGSessionProxies
                                                .remove(gsessionId);
                                    }
                                }
                                return null;
                            }
                        }
                        catch (IllegalStateException e)
                        {
                            // The session was invalidated during the transfer; the lock is undone
                            // but, unlike the false branch, execution falls through and the proxy
                            // is returned.
                            logger.log(1L, "KDJE80737-E", e);
                            httpGSessionProxy.localUnlock();
                            synchronized (lockedGSessionProxies)
                            {
                                if (httpGSessionProxy.getRefCount() == 1)
                                {
                                    lockedGSessionProxies
                                            .remove(gsessionId);
                                }
                            }
                        }
                    }
                }
                // 既にローカルロックされている場合は最終アクセス時刻を更新する
                else
                {
                    // Another request of this session already holds the lock, so the count rises
                    // without a new server lock and only the last-access time on the server is
                    // refreshed.
                    httpGSessionProxy.localLock();
                    try
                    {
                        // True also covers a server failure, after which the helper has already
                        // moved the proxy to local lock.
                        if (updateLastAccessedTimeLockedCltGSession(
                                gsessionId, httpGSessionProxy, session))
                        {
                            return httpGSessionProxy;
                        }
                        // False means the GSession is gone or invalidated on the server; the count
                        // is undone and null tells the caller no GSession is held.
                        synchronized (lockedGSessionProxies)
                        {
                            if (httpGSessionProxy.getRefCount() == 1)
                            {
                                lockedGSessionProxies
                                        .remove(gsessionId);
                            }
                        }
                        httpGSessionProxy.localUnlock();
                        return null;
                    }
                    catch (IllegalStateException e)
                    {
                        // セッションが無効化されていた場合は再処理しない。
                        synchronized (lockedGSessionProxies)
                        {
                            if (httpGSessionProxy.getRefCount() == 1)
                            {
                                lockedGSessionProxies
                                        .remove(gsessionId);
                            }
                        }
                        httpGSessionProxy.localUnlock();
                        // The proxy is still returned, but with the lock count already undone.
                        return httpGSessionProxy;
                    }
                }
                // Normal path: the proxy is returned holding one more lock count, which the
                // caller's unlock call releases.
                return httpGSessionProxy;
            }finally
            {
                // Drops only the reference taken during the lookup; the lock count is left as it
                // is.
                releaseHttpGSessionProxy(httpGSessionProxy);
            }
        }
    }

    /**
     * Refreshes the server-side last-access time of a GSession that another request of this
     * session has already locked. It returns false only when the server reports the GSession as
     * missing or invalidated. A communication failure still returns true, after flagging RW
     * removal and switching the proxy to local lock. A null session ID throws
     * IllegalStateException, which lockCltGSession catches.
     */
    private boolean updateLastAccessedTimeLockedCltGSession(String gsessionId,
            HttpGSessionProxy httpGSessionProxy, HttpSession session)
    {
        String httpSessionId = session.getId();
        if (httpSessionId == null)
        {
            throw new IllegalStateException("Session is already invalidated.");
        }
        try
        {
            // Base call performs the server-side refresh; its exceptions select the return value
            // below.
            updateLastAccessedTimeLockedCltGSession(gsessionId);
            try
            {
                session.removeAttribute("com.elbelio.software.was.sfo.gsession.status");
            }
            catch (IllegalStateException e)
            {
                logger.log(1L, "KDJE80737-E", e);
            }
        }
        catch (GSessionIdNotFoundException e)
        {
            return false;
        }
        catch (InvalidatedException e)
        {
            return false;
        }
        catch (SFOServerException e)
        {
            // The flag is read in unlockAndUpdateCltGSession's local-lock branch to decide whether
            // to drop the RW session info if the server is still unreachable at unlock time.
            httpGSessionProxy.setRWRemove(true);
            setLocalLock(httpGSessionProxy, gsessionId, httpSessionId);
        }
        return true;
    }

    /**
     * ローカルロックを解除し、ロックカウントが0になった場合は
     * セッション情報でGSessionを更新してリモートアンロックします。
     *
     * @param httpGSessionProxy
     * @param session
     * @param request
     * @return セッション情報を反映できなかった場合はfalse
     * @throws OutOfMaxGSessionsException
     */
    public boolean unlockAndUpdateCltGSession(HttpGSessionProxy httpGSessionProxy, HttpSession session,
                                    HttpServletRequest request) throws OutOfMaxGSessionsException
    {
        String httpSessionId = null;
        boolean result = true;
        httpSessionId = session.getId();
        // Null ID: the session was invalidated, so nothing is written to the server; the lock
        // count is only undone, the proxy is unregistered when this was its last lock and last
        // reference, and false is returned.
        if (httpSessionId == null)
        {
            // A fresh Throwable is logged only to record the current call stack.
            logger.log(1L, "KDJE80737-E", new Throwable());
            synchronized (httpGSessionProxy)
            {
                try
                {
                    // The reference keeps the proxy out of the factory until the finally release,
                    // even when the lock count reaches zero on the next line.
                    httpGSessionProxy.incrementRefCount();
                    int localCount = httpGSessionProxy.localUnlock();
                    if (localCount == 0)
                    {
                        if (httpGSessionProxy.isLockedLocal())
                        {
                            synchronized (localLockedGSessionProxies)
                            {
                                if (httpGSessionProxy.getRefCount() == 1)
                                {
                                    HttpGSessionProxy ps = (HttpGSessionProxy) localLockedGSessionProxies
                                            .remove(httpSessionId);
                                    if (ps == null)
                                    {
                                        removeFailureFromMap(httpGSessionProxy, httpSessionId);
                                    }
                                }
                            }
                        }
                        else
                        {
                            synchronized (lockedGSessionProxies)
                            {
                                if (httpGSessionProxy.getRefCount() == 1)
                                {
                                    lockedGSessionProxies
                                            .remove(httpGSessionProxy.getGSessionId());
                                }
                            }
                        }
                    }
                }
                finally
                {
                    releaseHttpGSessionProxy(httpGSessionProxy);
                }
            }
            return false;
        }
        synchronized (httpGSessionProxy)
        {
            try
            {
                httpGSessionProxy.incrementRefCount();
                int localCount = httpGSessionProxy.localUnlock();
                // Only the call that brings the lock count to zero writes the session back. For
                // example, two requests locked it (count 2): the first unlock leaves 1 and does
                // nothing more, and the second reaches 0 and updates the server.
                if (localCount == 0)
                {
                    if (httpGSessionProxy.isLockedLocal())
                    {
                        try
                        {
                            // ローカルロック中の場合はGSessionを新規に作成する
                            if (httpGSessionProxy.isLocalValid())
                            {
                                // The ID is rebuilt from the HTTP session ID the proxy was bound
                                // to, matching the derivation in createAndLockCltGSession.
                                String gsessionId = WebGSessionIdCreator.createGSessionId(
                                        httpGSessionProxy.getHttpSessionId());
                                try
                                {
                                    // The GSession was never locked on the server, so it is
                                    // created there now rather than updated; a null result creates
                                    // nothing.
                                    byte[] buff = sessionInfoOperator
                                            .createGSessionInfo(httpGSessionProxy
                                                    .getWorkBuffer(), session,
                                                    gsessionId, request);
                                    if (buff != null)
                                    {
                                        createCltGSession(gsessionId, buff);
                                        session
                                                .removeAttribute("com.elbelio.software.was.sfo.gsession.status");
                                    }
                                }
                                catch (OutOfMaxGSessionsException e)
                                {
                                    // Rethrown to the caller; the finally block below still
                                    // unregisters the proxy and the outer finally still drops the
                                    // reference.
                                    throw e;
                                }
                                catch (SFOServerException e)
                                {
                                    // The server is still unreachable: the session info is dropped
                                    // only if an earlier access-time refresh had flagged RW
                                    // removal.
                                    if (httpGSessionProxy.getRWRemove())
                                    {
                                        if (sessionInfoOperator.removeSessionInfoRW(session))
                                        {
                                            if (warningLogEnabled) {
                                                logger.message(2L,
                                                    "KDJE34242-W", new String[]
                                                        {
                                                            webAppInfo
                                                                    .getJ2EEApplicationName(),
                                                            applicationName,
                                                            sfoServerName,
                                                            sfoServerConfig
                                                                    .getNamingHost(),
                                                            httpSessionId,
                                                            gsessionId });
                                            }
                                        }
                                    }
                                }
                                catch (IllegalStateException e)
                                {
                                    // セッションが無効化されている場合
                                    logger.log(1L, "KDJE80737-E", e);
                                    // The session was invalidated while being serialized, so the
                                    // caller is told nothing was stored.
                                    result = false;
                                }
                            }
                        }
                        finally
                        {
                            // Runs on every exit, including the rethrow above, so a proxy whose
                            // lock count is zero leaves the local map when this call holds its
                            // last reference.
                            synchronized (localLockedGSessionProxies)
                            {
                                if (httpGSessionProxy.getRefCount() == 1)
                                {
                                    HttpGSessionProxy ps =
                                        (HttpGSessionProxy) localLockedGSessionProxies
                                                .remove(httpSessionId);
                                    if (ps == null)
                                    {
                                        removeFailureFromMap(
                                                httpGSessionProxy, httpSessionId);
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        try
                        {
                            // unlockAndInvalidateCltGSession sets this to false, after which
                            // nothing is written back here.
                            if (httpGSessionProxy.isLocalValid())
                            {
                                String gsessionId = httpGSessionProxy
                                        .getGSessionId();
                                byte[] buff = null;
                                try
                                {
                                    buff = sessionInfoOperator.createGSessionInfo(
                                            httpGSessionProxy.getWorkBuffer(),
                                            session, gsessionId, request);
                                }
                                catch (IllegalStateException e)
                                {
                                    logger.log(1L, "KDJE80737-E", e);
                                    result = false;
                                    // Returning here still runs both finally blocks, so the proxy
                                    // is unregistered and its reference dropped.
                                    return result;
                                }
                                if (buff == null)
                                {
                                    // セッション情報が無い場合はGSessionを無効化する
                                    try
                                    {
                                        // An SFOException is ignored so the session-info removal
                                        // and the false result below still happen.
                                        unlockAndInvalidateCltGSession(httpGSessionProxy
                                                .getGSessionId());
                                    }
                                    catch (SFOException e)
                                    { // do nothing
                                    }
                                    if (sessionInfoOperator.removeSessionInfoRW(session)
                                            && warningLogEnabled)
                                    {
                                        logger.message(2L,
                                            "KDJE34219-W", new String[]
                                                {
                                                    webAppInfo
                                                            .getJ2EEApplicationName(),
                                                    applicationName,
                                                    sfoServerName,
                                                    sfoServerConfig
                                                            .getNamingHost(),
                                                    httpSessionId,
                                                    gsessionId });
                                    }
                                    result = false;
                                }
                                else
                                {
                                    // GSessionを更新してリモートアンロックする
                                    try
                                    {
                                        // Base call writes buff to the server and releases the
                                        // remote lock; an SFOException is swallowed, so result
                                        // stays true even when the write fails.
                                        unlockAndUpdateCltGSession(gsessionId, buff);
                                        try
                                        {
                                            session
                                                    .removeAttribute("com.elbelio.software.was.sfo.gsession.status");
                                        }
                                        catch (IllegalStateException e)
                                        {
                                            logger.log(1L, "KDJE80737-E", e);
                                        }
                                    }
                                    catch (SFOException sfoe)
                                    { // do nothing
                                    }
                                }
                            }
                        }
                        finally
                        {
                            // Same last-reference rule as the local branch, applied to the
                            // gsession-ID map.
                            synchronized (lockedGSessionProxies)
                            {
                                if (httpGSessionProxy.getRefCount() == 1)
                                {
                                    lockedGSessionProxies
                                            .remove(httpGSessionProxy.getGSessionId());
                                }
                            }
                        }
                    }
                }
            }
            finally
            {
                releaseHttpGSessionProxy(httpGSessionProxy);
            }
        }
        // False when the session was invalidated or no session info was produced; server failures
        // while writing do not change it.
        return result;
    }

    /**
     * ローカルロックを解除し、GSessionを無効化します。
     */
    public void unlockAndInvalidateCltGSession(HttpGSessionProxy httpGSessionProxy)
    {
        synchronized (httpGSessionProxy)
        {
            // The reference keeps the proxy alive until the finally release, even when the lock
            // count reaches zero.
            httpGSessionProxy.incrementRefCount();
            try
            {
                // Clearing localValid first makes a later unlockAndUpdateCltGSession on this proxy
                // skip writing session info, since both of its branches check this flag.
                if (httpGSessionProxy.isLocalValid())
                {
                    httpGSessionProxy.setLocalValid(false);
                    // Only a remote-locked GSession is invalidated on the server; a locally locked
                    // one is just dropped from the local map below. An SFOException is ignored so
                    // the local cleanup still runs.
                    if (!httpGSessionProxy.isLockedLocal())
                    {
                        try
                        {
                            unlockAndInvalidateCltGSession(httpGSessionProxy.getGSessionId());
                        }
                        catch (SFOException sfoe)
                        {
                            // do nothing.
                        }
                    }
                }
                // The lock count is undone whether or not the proxy was still valid; only the
                // unlock that reaches zero unregisters it.
                int localCount = httpGSessionProxy.localUnlock();
                if (localCount == 0)
                {
                    if (httpGSessionProxy.isLockedLocal())
                    {
                        synchronized (localLockedGSessionProxies)
                        {
                            if (httpGSessionProxy.getRefCount() == 1)
                            {
                                HttpGSessionProxy ps = (HttpGSessionProxy) localLockedGSessionProxies
                                        .remove(httpGSessionProxy.getHttpSessionId());
                                if (ps == null)
                                {
                                    removeFailureFromMap(httpGSessionProxy, httpGSessionProxy.getHttpSessionId());
                                }
                            }
                        }
                    }
                    else
                    {
                        synchronized (lockedGSessionProxies)
                        {
                            if (httpGSessionProxy.getRefCount() == 1)
                            {
                                lockedGSessionProxies
                                        .remove(httpGSessionProxy.getGSessionId());
                            }
                        }
                    }
                }
            }
            finally
            {
                releaseHttpGSessionProxy(httpGSessionProxy);
            }
        }
    }

    /**
     * GSessionを取得してロックし、新しいHTTPセッションへセッション情報を移します。
     * 取得できなかった場合はnullを返します。
     */
    public HttpGSessionProxy getAndLockCltGSession(String gsessionId,
            HttpServletRequest request, String gSessionControl)
    {
        byte[] buff = null;
        HttpSession newSession;
        try
        {
            // Base call locks the GSession on the server and returns its session info; no proxy
            // exists yet, so each failure below only logs (when enabled) and returns null.
            buff = getAndLockCltGSession(gsessionId);
            newSession = null;
        }
        catch (LockTimeoutException e)
        {
            if (warningLogEnabled)
            {
                logger.message(2L, "KDJE34233-W", new String[]
                    {
                        webAppInfo.getJ2EEApplicationName(), applicationName,
                        sfoServerName, sfoServerConfig.getNamingHost(),
                        gsessionId,
                        e.getServerName(),
                        e.getIp() });
            }
            return null;
        }
        catch (GSessionIdNotFoundException e)
        {
            if (warningLogEnabled)
            {
                logger.message(2L, "KDJE34234-W", new String[]
                    {
                        webAppInfo.getJ2EEApplicationName(), applicationName,
                        sfoServerName, sfoServerConfig.getNamingHost(),
                        gsessionId, gSessionControl });
            }
            return null;
        }
        catch (InvalidatedException e)
        {
            if (warningLogEnabled)
            {
                logger.message(2L, "KDJE34243-W", new String[]
                    {
                        webAppInfo.getJ2EEApplicationName(), applicationName,
                        sfoServerName, sfoServerConfig.getNamingHost(),
                        gsessionId, gSessionControl });
            }
            return null;
        }
        catch (SFOServerException e)
        {
            if (warningLogEnabled)
            {
                logger.message(2L, "KDJE34237-W", new String[]
                    {
                        webAppInfo.getJ2EEApplicationName(), applicationName,
                        sfoServerName, sfoServerConfig.getNamingHost(),
                        gsessionId });
            }
            return null;
        }
        try
        {
            // A new HTTP session receives the info; getSession(true) throws IllegalStateException
            // when no session can be created, for example once the response is committed.
            newSession = request.getSession(true);
        }
        catch (IllegalStateException ex)
        {
            if (warningLogEnabled)
            {
                logger.message(2L, "KDJE34238-W", new String[]
                    {
                        webAppInfo.getJ2EEApplicationName(), applicationName,
                        sfoServerName, sfoServerConfig.getNamingHost(),
                        gsessionId });
            }
            // セッションが生成できなかった場合はリモートアンロックする
            try
            {
                // The server lock is released by writing back the same buff unchanged, so the
                // stored info is kept; failures are only logged.
                unlockAndUpdateCltGSession(gsessionId, buff);
            }
            catch (Throwable t)
            {
                logger.log(1L,
                        "KDJE80739-W", t);
            }
            return null;
        }
        String nsid = newSession.getId();
        if (nsid != null)
        {
            // The gsession ID is recorded on the new session under this attribute name before the
            // info is transferred.
            newSession.setAttribute(
                "com.elbelio.software.web.sfo.gsession_id", gsessionId);
            try
            {
                // On a failed transfer the new session and the GSession are both invalidated, and
                // no proxy is created.
                if (!sessionInfoOperator.transferSessionInfo(buff, newSession,
                        gsessionId, request))
                {
                    logger.message(1L, "KDJE34214-E", new String[]
                        {
                            webAppInfo.getJ2EEApplicationName(), applicationName,
                            sfoServerName, sfoServerConfig.getNamingHost(),
                            gsessionId });
                    newSession.invalidate();
                    try
                    {
                        unlockAndInvalidateCltGSession(gsessionId);
                    }
                    catch (Throwable t)
                    {
                        logger.log(1L,
                                "KDJE80740-W", t);
                    }
                    return null;
                }
                if (warningLogEnabled)
                {
                    logger.message(2L, "KDJE34236-I", new String[]
                        {
                            webAppInfo.getJ2EEApplicationName(), applicationName,
                            sfoServerName, sfoServerConfig.getNamingHost(),
                            gsessionId, nsid });
                }
            }
            catch (IllegalStateException ex)
            {
                logger.log(1L, "KDJE80737-E", ex);
            }
        }
        else //nsid=null
        {
            // A null ID is logged with a stack trace, but the proxy below is still created and
            // bound to that null ID.
            logger.log(1L, "KDJE80737-E", new Throwable());
        }
        // The proxy is registered only after the transfer and already holds the server lock: lock
        // count 1, marked remote-locked, stored under the gsession ID.
        HttpGSessionProxy gsessionProxy = httpGSessionProxyFactory.getHttpGSessionProxy(gsessionId);
        gsessionProxy.setHttpSessionId(nsid);
        synchronized (gsessionProxy)
        {
            try
            {
                // The reference guards the proxy while it is filled in; after the release its lock
                // count of one keeps it away from the factory.
                gsessionProxy.incrementRefCount();
                gsessionProxy.localLock();
                synchronized (lockedGSessionProxies)
                {
                    lockedGSessionProxies.put(gsessionId,   gsessionProxy);
                }
                gsessionProxy.setRemoteLock(gsessionId);
            } finally
            {
                releaseHttpGSessionProxy(gsessionProxy);
            }
        }
        return gsessionProxy;
    }

  /**
   * ローカルロックマップからの削除失敗時に例外メッセージを出力し、
   * 同じproxyを値に持つエントリを消し込みます。
   *
   * @param httpGSessionProxy
   * @param failedKey
   */
    private void removeFailureFromMap(HttpGSessionProxy httpGSessionProxy, String failedKey)
    {
        // Every caller holds the localLockedGSessionProxies monitor, which this unsynchronized
        // iteration depends on.
        StringBuilder msgBuff = new StringBuilder(128);
        msgBuff.append("An attempt to remove a gsession has failed. jsessionid = ").append(failedKey);
        logger.log(1L, "KDJE80701-E", new IllegalStateException(msgBuff.toString()));
        // Removes every entry whose value is this proxy, whatever its key, so a proxy stored under
        // another HTTP session ID is not left behind.
        Iterator iter = localLockedGSessionProxies.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry entry = (Map.Entry) iter.next();
            if (httpGSessionProxy.equals(entry.getValue()))
            {
                // Iterator.remove is used because removing through the map while iterating can
                // throw ConcurrentModificationException.
                iter.remove();
            }
        }
    }

    /**
     * Switches a proxy to local-lock mode. Under both map monitors, taken in the same order as
     * everywhere else, it leaves the gsession-ID map and enters the HTTP-session-ID map in one
     * step. Because every map access takes these monitors, no lookup can see the move half done.
     */
    void setLocalLock(HttpGSessionProxy httpGSessionProxy, String gsessionId,
                    String httpSessionId)
    {
        synchronized (lockedGSessionProxies)
        {
            synchronized (localLockedGSessionProxies)
            {
                lockedGSessionProxies.remove(gsessionId);
                localLockedGSessionProxies.put(httpSessionId, httpGSessionProxy);
            }
        }
        // The proxy is marked local after the map monitors are released; each caller already holds
        // the proxy's own monitor here.
        httpGSessionProxy.setLocalLock(httpSessionId);
    }

    /**
     * Pairs with each incrementRefCount: the proxy goes back to the factory only when no caller
     * references it and no request holds a lock count. For example, after lockCltGSession returns,
     * the reference count is 0 and the lock count 1, so the proxy stays; the unlock that brings
     * the lock count to 0 releases it on its own final decrement.
     */
    void releaseHttpGSessionProxy(HttpGSessionProxy httpGSessionProxy)
    {
        int refCount = httpGSessionProxy.decrementRefCount();
        if (refCount == 0 && httpGSessionProxy.getLocalLockCount() == 0)
        {
            httpGSessionProxyFactory.relaseHttpGGSessionProxy(httpGSessionProxy);
        }
    }
}
