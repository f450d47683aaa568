/*
 * Keeps a list of WccpConnection objects built from its PoolInfo settings and hands out idle ones.
 * It grows the list on demand up to a maximum, and refills it to a minimum either on the caller's
 * thread or on a background thread. getConnection and the refill loop both lock the list object
 * itself and add connections through addConnection while holding that lock. A waiting-request
 * counter and a running-refill-thread counter are guarded by the pool's own monitor, separately
 * from the list lock. setPoolInfo updates the pool's own settings copy and passes the new settings
 * to every pooled connection.
 */
package com.elbelio.software.web.jdbc;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;

import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WccpPool implements Runnable
{
    // WccpDataSourceインスタンスへの接続要求数が増える時役にtrue
    static final boolean COUNT_UP    = true;
    // WccpDataSourceインスタンスへの接続要求数が減る時役にfalseを使用
    static final boolean COUNT_DOWN  = false;
    // 最小プールサイズ以下にコネクションプールが減っているかを管理するフラッグに使う
    // コネクションプールが減っている場合、このスレッドが起動（スレッド起動確認用フラッグ）
    static final boolean THREAD_ON   = true;
    // コネクションプールが満たされている場合このスレッドは実行されない
    // コネクションプールが満たされている（スレッド停止確認用フラッグ）
    static final boolean THREAD_OFF  = false;
    
    private static Logger logger = EJBLog.getInstance("Error");
    
    // コネクションプール
    private ArrayList conList = new ArrayList();
    // 設定情報
    private PoolInfo info;
    
    // 現在の接続待ち要求の数
    private int waitCount = 0;
    
    // コネクションプールを補充するスレッドの数
    private int poolingCount = 0;

    /**
     * Fills a fresh PoolInfo owned by the pool from the argument instead of keeping the argument
     * itself; the list is still empty here, so setPoolInfo only copies fields.
     */
    public WccpPool(PoolInfo argInfo)
    {
        if (logger.isDebugEnabled()) {
            logger.logrb(
                128L,
                "KDJE14700-D",
                new Object[] { this.getClass().getName(), "info=" + argInfo });
        }

        this.info = new PoolInfo();
        this.setPoolInfo(argInfo);

        if (logger.isDebugEnabled()) {
            logger.logrb(
                128L,
                "KDJE14701-D",
                new Object[] { this.getClass().getName() });
        }
    }
    
    /**
     * Returns the first idle connection in list order, marked busy with a refreshed last-use time.
     * If none is idle, it creates one while the list is below the maximum, or without limit when
     * the maximum is 0. When every connection is busy and the pool is full, it returns null, for
     * example with maximum 3 and 3 busy connections, so callers must handle null. The search and
     * the growth both run under the conList lock, so two concurrent getConnection calls cannot
     * claim the same idle connection.
     */
    Connection getConnection()
        throws SQLException
    {
        if (logger.isDebugEnabled()) {
            logger.logrb(
                128L,
                "KDJE14700-D",
                new Object[] { this.getClass().getName() + ".getConnection" });
        }

        WccpConnection con = null;
        try {
            synchronized (conList) {
    
                Iterator itr = conList.iterator();
                while (itr.hasNext()) {
                    WccpConnection wkCon = (WccpConnection) itr.next();

                    if (wkCon.isBusy()) {
                        continue;
                    }

                    wkCon.setBusy(true);
                    wkCon.setLastTime();
                    con = wkCon;
                    if (logger.isDebugEnabled()) {
                        logger.logrb(
                            128L,
                            "KDJE14736-D",
                            new Object[] { con });
                    }
                    break;
                }
    
                if (con == null) {
                    if (logger.isDebugEnabled()) {
                        logger.logrb(
                            128L,
                            "KDJE14710-D",
                            new Object[] { String.valueOf(conList.size()),
                            String.valueOf(info.getMaximumSize()) });
                    }
                    // A maximum of 0 means no upper bound: with maximum 0 and 50 busy connections,
                    // a 51st connection is still created.
                    if ((conList.size() < info.getMaximumSize())
                        || (info.getMaximumSize() == 0))
                    {
                        // addConnection appends the connection and sets its last-use time. It is
                        // marked busy before the lock is released, so no other getConnection call
                        // can see it as idle.
                        WccpConnection wkCon = (WccpConnection) addConnection();
                        wkCon.setBusy(true);
                            con = wkCon;

                            if (logger.isDebugEnabled()) {
                                logger.logrb(
                                    128L,
                                    "KDJE14731-D",
                                    new Object[] { con });
                            }
                    }
                }
            }
        } catch (SQLException e) {
            // Each failure is logged and rethrown unchanged; the list lock has already been
            // released as the synchronized block unwinds.
            logger.logrb(
                1L,
                "KDJE14600-E",
                new Object[] { e.getClass().getName(),
                this.getClass().getName(), e.getMessage() });
            throw e;
        } catch (RuntimeException e) {
            logger.logrb(
                1L,
                "KDJE14600-E",
                new Object[] { e.getClass().getName(),
                this.getClass().getName(), e.getMessage() });
            throw e;
        } catch (Error e) {
            logger.logrb(
                1L,
                "KDJE14600-E",
                new Object[] { e.getClass().getName(),
                this.getClass().getName(), e.getMessage() });
            throw e;
        }

        if (logger.isDebugEnabled()) {
            logger.logrb(
                128L,
                "KDJE14701-D",
                new Object[]{this.getClass().getName() + ".getConnection",
                "con=" + con} );
        }
    
        return con;
    }
    
    /**
     * Creates one connection from this.info, appends it to conList and returns it. If creation
     * yields null, it returns null and adds nothing. It does not lock conList itself; both callers
     * in this class call it while holding that lock.
     */
    Connection addConnection()
       throws SQLException
    {
        if (logger.isDebugEnabled()) {
            logger.logrb(
                128L,
                "KDJE14700-D",
                new Object[] { this.getClass().getName() + ".addConnection" });
        }

        WccpConnection con = null;
        try {

            Object ret = null;
            // Construction runs inside AccessController.doPrivileged, so it uses this code's
            // permissions rather than those of the whole calling stack. An SQLException from the
            // WccpConnection constructor arrives wrapped in PrivilegedActionException.
            WccpConnection wkCon = (WccpConnection) AccessController.doPrivileged(
                                       new PrvExAction(info));
            if (wkCon != null)
            {
                wkCon.setLastTime();
                conList.add(wkCon);
                con = wkCon;

                if (logger.isInformationEnabled()) {
                    logger.logrb(
                        4L,
                        "KDJE14509-I",
                        new Object[] { con });
                }
            }
        }
        catch (PrivilegedActionException e)
        {
            logger.logrb(
                1L,
                "KDJE14600-E",
                new Object[] { e.getClass().getName(),
                this.getClass().getName(), e.getMessage() });
            // An SQLException cause is unwrapped and rethrown as itself, so callers see the
            // driver's error; any other checked cause is wrapped in a RuntimeException.
            if (e.getCause() instanceof SQLException)
            {
                throw (SQLException)e.getException();
            }
            throw new RuntimeException(e.getCause());
        }
        catch (RuntimeException e)
        {
            logger.logrb(
                1L,
                "KDJE14600-E",
                new Object[] { e.getClass().getName(),
                this.getClass().getName(), e.getMessage() });
            throw e;
        }
        catch (Error e)
        {
            logger.logrb(
                1L,
                "KDJE14600-E",
                new Object[] { e.getClass().getName(),
                this.getClass().getName(), e.getMessage() });
            throw e;
        }

        if (logger.isDebugEnabled()) {
            logger.logrb(
                128L,
                "KDJE14701-D",
                new Object[] { this.getClass().getName() + ".addConnection",
                "con=" + con });
        }
    
        return con;
    }
    
    /**
     * Returns the live list, not a copy; code that iterates it should synchronize on it, because
     * getConnection and the refill loop change it under that lock.
     */
    public List getConnectionList()
    {
        return conList;
    }
    
    /**
     * Copies every setting into the pool's own PoolInfo, then hands the argument to each pooled
     * connection under the conList lock. The two driver fields are copied only when non-null, so
     * passing null keeps the driver already stored.
     */
    void setPoolInfo(PoolInfo argInfo)
    {
        this.info.setDatabaseID(argInfo.getDatabaseID());
        this.info.setClassName(argInfo.getClassName());
        this.info.setUrl(argInfo.getUrl());
        this.info.setUserCount(argInfo.getUserCount());
        this.info.setUserID(argInfo.getUserID());
        this.info.setPassword(argInfo.getPassword());
        this.info.setMinimumSize(argInfo.getMinimumSize());
        this.info.setMaximumSize(argInfo.getMaximumSize());
        this.info.setRetryInterval(argInfo.getRetryInterval());
        this.info.setRetryCount(argInfo.getRetryCount());
        if (argInfo.getDrv() != null) {
            this.info.setDrv(argInfo.getDrv());
        }
        if (argInfo.getWccpDrv() != null) {
            this.info.setWccpDrv(argInfo.getWccpDrv());
        }

        if (conList.size() >= 0)
        {
            synchronized (conList)
            {
                Iterator itr = conList.iterator();
                while (itr.hasNext())
                {
                    WccpConnection con = (WccpConnection) itr.next();
                    con.setPoolInfo(argInfo);
                }
            }
        }
    }
    
    PoolInfo getPoolInfo()
    {
        return info;
    }
    
    public String getUserID()
    {
        return (String) info.getInfo().get("user");
    }
    
    public String getPassword()
    {
        return (String) info.getInfo().get("password");
    }
    
    /**
     * Runs under the pool's monitor, not the conList lock. COUNT_UP adds one and COUNT_DOWN
     * subtracts one with no lower bound, so an unpaired decrement drives the count below zero.
     */
    synchronized void setWaitCount(boolean mode)
    {
        if (mode == COUNT_UP) {
            this.waitCount++;
        }
        else {
            this.waitCount--;
        }

        if (logger.isDebugEnabled()) {
            logger.logrb(
                128L,
                "KDJE14711-D",
                new Object[] { String.valueOf(this.waitCount) });
        }
    }
    
    public int getWaitCount()
    {
        return waitCount;
    }
    
    /**
     * Incremented just before a refill thread starts and decremented in run's finally block, so it
     * counts started refill threads that have not yet finished.
     */
    synchronized void setPoolingCount(boolean mode)
    {
        if (mode == COUNT_UP)
        {
            this.poolingCount++;
        }
        else
        {
            this.poolingCount--;
        }
    }
    
    int getPoolingCount()
    {
        return poolingCount;
    }
    
    // コネクションプールする。
    void connectionPooling(boolean mode)
        throws SQLException
    {
        // With THREAD_ON, it starts a background filler only if the list is below the minimum,
        // then returns at once. With THREAD_OFF, it fills the list to the minimum on the calling
        // thread.
        if (logger.isDebugEnabled()) {
            logger.logrb(
                128L,
                "KDJE14700-D",
                new Object[]{this.getClass().getName() +
                    ".connectionPooling", "isThread=" + mode});
        }

        try {
    
            if (mode == WccpPool.THREAD_ON) {
                if (conList.size() < info.getMinimumSize()) {
                    if (logger.isDebugEnabled()) {
                        logger.logrb(
                            128L,
                            "KDJE14712-D");
                    }
                    // Counting before start means the thread is counted from before it runs until
                    // run's finally block.
                    setPoolingCount(WccpPool.COUNT_UP);
                    Thread t = new Thread(this);
                    t.setName("C_Pool" + Thread.activeCount());
                    t.start();
                }
            }
            else {
                int i = conList.size();
                if (logger.isDebugEnabled()) {
                    logger.logrb(
                        128L,
                        "KDJE14713-D",
                        new Object[] { String.valueOf(i),
                        String.valueOf(info.getMinimumSize()) });
                }
                // Example: with minimum 5 and 2 connections, the loop makes three passes, each
                // adding one connection under its own short lock hold, so getConnection calls can
                // run between additions.
                while (i < info.getMinimumSize()) {
                    synchronized (conList) {
                        // The size is read again under the lock because another filler or
                        // getConnection may have grown the list since the outer check; this keeps
                        // concurrent fillers from going past the minimum.
                        i = conList.size();
                        if (i < info.getMinimumSize()) {
                            addConnection();
                            if (logger.isDebugEnabled()) {
                                logger.logrb(
                                    128L,
                                    "KDJE14714-D",
                                    new Object[] { String.valueOf(
                                    conList.size()) });
                            }
                        }
                    }
                }
            }
        } catch (SQLException e) {
            logger.logrb(
                1L,
                "KDJE14600-E",
                new Object[] { e.getClass().getName(),
                this.getClass().getName(), e.getMessage() });
            throw e;
        } catch (RuntimeException e) {
            logger.logrb(
                1L,
                "KDJE14600-E",
                new Object[] { e.getClass().getName(),
                this.getClass().getName(), e.getMessage() });
            throw e;
        } catch (Error e) {
            logger.logrb(
                1L,
                "KDJE14600-E",
                new Object[] { e.getClass().getName(),
                this.getClass().getName(), e.getMessage() });
            throw e;
        }

        if (logger.isDebugEnabled()) {
            logger.logrb(
                128L,
                "KDJE14701-D",
                new Object[]{this.getClass().getName() +
                    ".connectionPooling"} );
        }
    
    }

    // コネクションプールするThread
    public void run()
    {
        // Body of the refill thread started with THREAD_ON; it fills to the minimum synchronously.
        // An SQLException is logged and swallowed, ending the thread possibly still below the
        // minimum. Runtime exceptions and errors are logged and rethrown. The finally block lowers
        // the pooling count in every case.
        if (logger.isDebugEnabled()) {
            logger.logrb(
                128L,
                "KDJE14700-D",
                new Object[]{this.getClass().getName() + ".run"} );
        }

        try {
            this.connectionPooling(WccpPool.THREAD_OFF);
        } catch (SQLException e) {
            logger.logrb(
                1L,
                "KDJE14600-E",
                new Object[] { e.getClass().getName(),
                this.getClass().getName(), e.getMessage() });
            // droppedな例外であるので、catchの内容を記述しない。
        } catch (RuntimeException e) {
            logger.logrb(
                1L,
                "KDJE14600-E",
                new Object[] { e.getClass().getName(),
                this.getClass().getName(), e.getMessage() });
            throw e;
        } catch (Error e) {
            logger.logrb(
                1L,
                "KDJE14600-E",
                new Object[] { e.getClass().getName(),
                this.getClass().getName(), e.getMessage() });
            throw e;
        } finally {
            this.setPoolingCount(WccpPool.COUNT_DOWN);
        }

        if (logger.isDebugEnabled()) {
            logger.logrb(
                128L,
                "KDJE14701-D",
                new Object[]{this.getClass().getName() + ".run"} );
        }

    }

    /**
     * Privileged action that builds one WccpConnection from the PoolInfo it was given;
     * addConnection passes the pool's own info object.
     */
    class PrvExAction implements PrivilegedExceptionAction
    {
        PoolInfo info;

        public PrvExAction(PoolInfo argInfo)
        {
            info = argInfo;
        }

        public Object run()
            throws SQLException
        {
            return new WccpConnection(info);
        }
    }
}
