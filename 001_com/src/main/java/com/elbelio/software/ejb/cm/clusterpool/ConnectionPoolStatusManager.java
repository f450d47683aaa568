/*
 * Tracks one connection pool's state as a ConnectionPoolStatus value held in memory and mirrored
 * in a store that JarServer keeps under the jar id. It moves the pool through running, blocked,
 * suspended, resuming and reserved states. poolStart must run first: it loads the stored state,
 * repairs transitional states through recoverStatus, and maps reserved states to their active
 * forms. Later commands either compare the stored value with memory through matchPoolStatus, or
 * test memory alone, and then change state through setPoolStatus, which updates memory and then
 * writes the store. Most public methods lock on this instance, so checks and transitions do not
 * interleave.
 */
package com.elbelio.software.ejb.cm.clusterpool;

import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.JarServer;
import com.elbelio.software.ejb.server.MessageLogger;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.sun.enterprise.resource.ResourceSpec;

import javax.resource.ResourceException;

/**
 * コネクションプールの状態を管理するマネージャークラス。
 */
public class ConnectionPoolStatusManager {
    /**
     * In-memory pool state. It stays null until readConnectionPoolStatusFile assigns it during
     * poolStart, so methods that read it expect poolStart to have run.
     */
    private ConnectionPoolStatus poolStatus;
    /**
     * Gives access to the stored pool state. Every read and write goes through it, keyed by jarId.
     */
    private final JarServer jarServer;
    private final String jarId;
    /**
     * Taken once from resourceSpec.getResourceId(), so every message and exception for this pool
     * carries the same id.
     */
    private final String resourceName;
    /**
     * Used whole in error and trace logs, while resourceName is used in user-facing messages.
     */
    private final ResourceSpec resourceSpec;

    /**
     * マネージャークラスをコンストラクトする。
     * @param jarServer サーバ状態保持オブジェクト.
     * @param jarId jar-id.
     * @param resourceSpec リソース.
     */
    public ConnectionPoolStatusManager(JarServer jarServer, String jarId, ResourceSpec resourceSpec) {
        this.jarServer = jarServer;
        this.jarId = jarId;
        this.resourceSpec = resourceSpec;
        this.resourceName = resourceSpec.getResourceId();
    }

    /**
     * Converts the integer stored for jarId into a ConnectionPoolStatus through getPoolStatus. A
     * store failure reaches each caller as EJBServerException, and the caller decides whether to
     * rethrow, wrap or log it.
     */
    private ConnectionPoolStatus readConnectionPoolStateFromFile()throws EJBServerException{
        return ConnectionPoolStatus.getPoolStatus(jarServer.getConnectionPoolState(jarId));
    }
    /**
     * Writes ps in its rar-property string form under jarId without touching poolStatus. This lets
     * the adapter-stopped commands change the store without changing memory.
     */
    private void writeConnectionPoolStateFromFile(ConnectionPoolStatus ps)throws EJBServerException{
        jarServer.setConnectionPoolState(jarId, ps.getRarPropertyString());
    }

    /**
     * 現在のステータスが保持しているメモリ上のステータスと一致するか調べる。
     * 一致しない場合はClusterPoolExceptionをスロー。
     * @return 現在のステータス
     */
    public synchronized ConnectionPoolStatus matchPoolStatus()throws ClusterPoolException{
        ConnectionPoolStatus rps;
        try{
            // Reads the store fresh on every call, so a value written elsewhere is compared rather
            // than the last value this instance saw.
            rps = readConnectionPoolStateFromFile();
        }catch(EJBServerException ex){
			// A read failure is logged and wrapped into ClusterPoolException with KDJE49667-E and
			// the resource name, so callers see only ClusterPoolException.
			ExceptionLog.putCatchTrace("EJBServerException", ex, "com.elbelio.software.ejb.cm.clusterpool.ConnectionPoolStatusManager.matchPoolStatus", "com/elbelio/software/ejb/cm/clusterpool/ConnectionPoolStatusManager.java", 81);
            CMLog.message("KDJE49667-E", new Object[]{resourceName});
            throw new ClusterPoolException("KDJE49667-E",
                MessageLogger.formatrb("KDJE49667-E"),
                new String[]{resourceName});
        }
        // This check runs before the comparison, so a stored INVALID fails with KDJE49668-E even
        // when memory also holds INVALID.
        if(rps == ConnectionPoolStatus.INVALID){
            CMLog.error("KDJE80431-E", new Object[]{resourceSpec});
            CMLog.message("KDJE49668-E", new Object[]{resourceName});
            throw new ClusterPoolException("KDJE49668-E",
                MessageLogger.formatrb("KDJE49668-E"),
                new String[]{resourceName});
        }
        // Identity comparison is enough because the states are enum constants. For example, stored
        // SUSPENDED_MANUALLY against in-memory RUNNING is logged with both values and rejected.
        if(rps != poolStatus){
            CMLog.error("KDJE80430-E", new Object[]{resourceSpec, rps.toString(), poolStatus.toString()});
            CMLog.message("KDJE49668-E", new Object[]{resourceName});
            throw new ClusterPoolException("KDJE49668-E",
                MessageLogger.formatrb("KDJE49668-E"),
                new String[]{resourceName});
        }
        // At this point the returned value equals poolStatus.
        return rps;
    }

    /**
     * プールの状態をint値で返す。
     * メモリ上の状態と一致しない場合はINVALIDの値を返す。
     * @return プールの状態. ConnectionPoolStatusのintValueを参照
     */
    public synchronized int getConnectionPoolStatusIntValue()throws EJBServerException{
        ConnectionPoolStatus rps;
        try{
            rps = readConnectionPoolStateFromFile();
            // Unlike matchPoolStatus, a mismatch does not throw: it is logged and reported as
            // INVALID's int value. A stored INVALID differs from any valid in-memory state and so
            // also comes out as INVALID.
            if(rps != poolStatus){
                CMLog.error("KDJE80430-E", new Object[]{resourceSpec, rps.toString(), poolStatus.toString()});
                CMLog.message("KDJE49668-E", new Object[]{resourceName});
                rps = ConnectionPoolStatus.INVALID;
            }
        }catch(EJBServerException ex){
			ExceptionLog.putCatchTrace("EJBServerException", ex, "com.elbelio.software.ejb.cm.clusterpool.ConnectionPoolStatusManager.getConnectionPoolStatusIntValue", "com/elbelio/software/ejb/cm/clusterpool/ConnectionPoolStatusManager.java", 118);
            CMLog.message("KDJE49667-E", new Object[]{resourceName});
            // The original EJBServerException is rethrown unchanged after logging, rather than
            // being wrapped.
            throw ex;
        }
        return rps.getIntValue();
    }

    /**
     * プール停止時のプールの状態をint値で返す。
     * @param jarId DD name.
     * @param resourceSpec privateData content.
     * @return プールの状態. ConnectionPoolStatusのintValueを参照
     */
    public static int getConnectionPoolStatusWhenPoolStopped(JarServer jarServer, String jarId, ResourceSpec resourceSpec) throws EJBServerException {
        // Needs no instance and reads no in-memory state. It returns the stored integer as is,
        // with no conversion to ConnectionPoolStatus and no comparison.
        String resourceName = resourceSpec.getResourceId();

        int pollStateValue = ConnectionPoolStatus.INVALID.getIntValue();
        try{
            pollStateValue = jarServer.getConnectionPoolState(jarId);
        }catch(EJBServerException ex){
			ExceptionLog.putCatchTrace("EJBServerException", ex, "com.elbelio.software.ejb.cm.clusterpool.ConnectionPoolStatusManager.getConnectionPoolStatusWhenPoolStopped", "com/elbelio/software/ejb/cm/clusterpool/ConnectionPoolStatusManager.java", 139);
            CMLog.message("KDJE49667-E", new Object[]{resourceName});
            throw ex;
        }
        return pollStateValue;
    }

    /**
     * Loads the stored state into poolStatus for poolStart and turns both failure kinds into
     * ResourceException. On a read error poolStatus is set to INVALID first, so it is never left
     * null or stale. A stored INVALID is kept in poolStatus while the start is refused.
     */
    private void readConnectionPoolStatusFile()throws ResourceException{
        try{
            poolStatus = readConnectionPoolStateFromFile();
        }catch(EJBServerException er){
			ExceptionLog.putCatchTrace("EJBServerException", er, "com.elbelio.software.ejb.cm.clusterpool.ConnectionPoolStatusManager.readConnectionPoolStatusFile", "com/elbelio/software/ejb/cm/clusterpool/ConnectionPoolStatusManager.java", 157);
            poolStatus = ConnectionPoolStatus.INVALID;
            CMLog.message("KDJE49667-E", new Object[]{resourceName});
            throw new ResourceException("connection pool status property read error.");
        }
        if(poolStatus == ConnectionPoolStatus.INVALID){
            CMLog.message("KDJE49668-E", new Object[]{resourceName});
            throw new ResourceException("connection pool status is invalid.");
        }
    }

    /**
     * Memory is changed before the write. If the write fails, the new state stays in effect in
     * memory, only KDJE49669-E with the old state is logged, and no exception reaches the caller.
     */
    private synchronized void setPoolStatus(ConnectionPoolStatus rps){
        // Taken before the assignment because the failure message must name the state being
        // replaced.
        String sOldStatus = poolStatus.toString();
        poolStatus = rps;
        try{
            writeConnectionPoolStateFromFile(poolStatus);
        }catch(EJBServerException ex){
            CMLog.message("KDJE49669-E", new Object[]{resourceName,sOldStatus});
        }
    }

    /**
     * プールのstart時の初期化処理を行う。
     */
    public void poolStart()throws ResourceException{
        // Order matters. The stored state must load first, and this throws if it is unreadable or
        // INVALID. recoverStatus must run before the switch, so transitional states are already
        // settled when the reserved states are mapped.
        readConnectionPoolStatusFile();
        // Taken before recovery, so the messages below report the state as it was read from the
        // store.
        String sCurrentStatus = poolStatus.toString();
        CMLog.message("KDJE49665-I", new Object[]{resourceName, sCurrentStatus});
        if(CMLog.ON_INFORMATION)
            CMLog.information("KDJE80408-I", new Object[]{sCurrentStatus, resourceSpec});

        // For example, a stored BLOCKED_MANUALLY becomes SUSPENDED_MANUALLY here and is written
        // back to the store.
        recoverStatus();

        // Reserved states become their active counterparts in memory only, with no store write, so
        // the store keeps the reserved value. States not listed, such as RUNNING, are left
        // unchanged with no message.
        switch(poolStatus){
            case RUNNING_RESERVED:
                poolStatus = ConnectionPoolStatus.RUNNING;
                CMLog.message("KDJE49651-I", new Object[]{resourceName, sCurrentStatus});
                break;
            case SUSPENDED_AUTOMATICALLY_RESERVED:
                poolStatus = ConnectionPoolStatus.SUSPENDED_AUTOMATICALLY;
                CMLog.message("KDJE49658-I", new Object[]{resourceName, sCurrentStatus});
                break;
            case SUSPENDED_MANUALLY_RESERVED:
                poolStatus = ConnectionPoolStatus.SUSPENDED_MANUALLY;
                CMLog.message("KDJE49661-I", new Object[]{resourceName, sCurrentStatus});
                break;
        }

    }

    /**
     * 現在の状態がRUNNINGか否か
     * @return RUNNINGならtrue.
     */
    public synchronized boolean isRunningStatus(){
        return poolStatus == ConnectionPoolStatus.RUNNING;
    }

    /**
     * 自動サスペンド状態か否か
     * @return サスペンド状態ならtrue.
     */
    public synchronized boolean isAutoSuspendedStatus(){
        return poolStatus == ConnectionPoolStatus.SUSPENDED_AUTOMATICALLY;
    }

    /**
     * サスペンド作業が終わったことを伝える。
     */
    public synchronized void endSuspending(){
        // Settles an in-progress block or resume on a suspended state. An automatic block, an
        // automatic resume, or a manual resume from automatic suspension lands in
        // SUSPENDED_AUTOMATICALLY. A manual block, or a manual resume from manual suspension,
        // lands in SUSPENDED_MANUALLY. Any other state, including RUNNING, is left alone and
        // nothing is logged.
        String sOldStatus = poolStatus.toString();
        switch(poolStatus){
            case BLOCKED_AUTOMATICALLY:
                setPoolStatus(ConnectionPoolStatus.SUSPENDED_AUTOMATICALLY);
                CMLog.message("KDJE49657-E", new Object[]{resourceName, sOldStatus});
                break;
            case BLOCKED_MANUALLY:
                setPoolStatus(ConnectionPoolStatus.SUSPENDED_MANUALLY);
                CMLog.message("KDJE49660-I", new Object[]{resourceName, sOldStatus});
                break;
            case RESUMING_AUTOMATICALLY:
                setPoolStatus(ConnectionPoolStatus.SUSPENDED_AUTOMATICALLY);
                CMLog.message("KDJE49663-E", new Object[]{resourceName, sOldStatus});
                break;
            case RESUMING_MANUALLY_FROM_SUSPENDED_AUTOMATICALLY:
                setPoolStatus(ConnectionPoolStatus.SUSPENDED_AUTOMATICALLY);
                CMLog.message("KDJE49663-E", new Object[]{resourceName, sOldStatus});
                break;
            case RESUMING_MANUALLY_FROM_SUSPENDED_MANUALLY:
                setPoolStatus(ConnectionPoolStatus.SUSPENDED_MANUALLY);
                CMLog.message("KDJE49664-E", new Object[]{resourceName, sOldStatus});
                break;
        }
    }

    /**
     * 自動サスペンドの作業をできるか否かを判定し、できる場合は状態を変更する。
     * できない場合はResourceExceptionをスローする。
     * @param serverName サスペンドさせようとするサーバ名.
     */
    public synchronized void suspendAutomatically(String serverName)throws ResourceException{
        // Checks memory only, with no store comparison. Only RUNNING can be auto-suspended, and
        // the move to BLOCKED_AUTOMATICALLY is persisted and logged with the requesting server's
        // name. endSuspending later turns it into SUSPENDED_AUTOMATICALLY.
        if(poolStatus == ConnectionPoolStatus.RUNNING){
            String sOldStatus = poolStatus.toString();
            setPoolStatus(ConnectionPoolStatus.BLOCKED_AUTOMATICALLY);
            CMLog.message("KDJE49655-E", new Object[]{resourceName, sOldStatus, serverName});
        }else{
            if(CMLog.ON_TRACE)
                CMLog.trace(1, this, "suspnedAutomatically", "ResourceSpec=" + resourceSpec);
            // Any other state, including one already blocked or suspended, is refused. The trace
            // line is written only when tracing is on.
            throw new ResourceException("connection pool status is not running.");
        }
    }

    /**
     * 自動リジューム作業をできるか否かを判定し、できる場合は状態を変更する。
     * できない場合はResourceExceptionをスローする。
     */
    public synchronized void resumeAutomatically()throws ResourceException{
        // Checks memory only. From RESUMING_AUTOMATICALLY, warmupSuccessed leads to RUNNING and
        // endSuspending falls back to SUSPENDED_AUTOMATICALLY.
        if(poolStatus == ConnectionPoolStatus.SUSPENDED_AUTOMATICALLY){
            String sOldStatus = poolStatus.toString();
            setPoolStatus(ConnectionPoolStatus.RESUMING_AUTOMATICALLY);
            CMLog.message("KDJE49653-I", new Object[]{resourceName, sOldStatus});
        }else{
            if(CMLog.ON_TRACE)
                CMLog.trace(1, this, "resumeAutomatically", "ResourceSpec=" + resourceSpec);
            throw new ResourceException("connection pool status is not suspendingAutomatically.");
        }
    }

    /**
     * 手動のサスペンド処理をできるか否かを判定し、できる場合は状態を変更する。
     * @return RUNNINGからBLOCKED_MANUALLYに変更した場合はtrue.
     */
    public synchronized boolean suspendManually()throws ClusterPoolException{
        try{
            // Fails first if the store is unreadable or disagrees with memory, so a manual command
            // never acts on a state that differs from the store.
            matchPoolStatus();
        }catch(ClusterPoolException cpe){
            throw cpe;
        }
        // The result is true only for the RUNNING to BLOCKED_MANUALLY move. An automatically
        // suspended pool is relabelled SUSPENDED_MANUALLY directly and returns false.
        boolean result = false;
        String sOldStatus = poolStatus.toString();
        if(poolStatus == ConnectionPoolStatus.RUNNING){
            result = true;
            setPoolStatus(ConnectionPoolStatus.BLOCKED_MANUALLY);
            CMLog.message("KDJE49656-I", new Object[]{resourceName, sOldStatus});
        }else if(poolStatus == ConnectionPoolStatus.SUSPENDED_AUTOMATICALLY){
            setPoolStatus(ConnectionPoolStatus.SUSPENDED_MANUALLY);
            CMLog.message("KDJE49660-I", new Object[]{resourceName, sOldStatus});
        }else{
            // Reached by every other state, including SUSPENDED_MANUALLY and the blocked, resuming
            // and reserved states. The exception carries the current state as its second argument.
            CMLog.message("KDJE49676-E", new Object[]{resourceName , sOldStatus});
            throw new ClusterPoolException("KDJE37391-E",
                MessageLogger.formatrb("KDJE37391-E"),
                new String[]{resourceName, sOldStatus});
        }

        return result;
    }

    /**
     * 手動リジューム処理をできるか否かを判定し、できる場合は状態を変更する。
     */
    public synchronized void resuemManually()throws ClusterPoolException{
        try{
            // Same store check as suspendManually. Each suspended kind moves to a resuming state
            // that records its origin, so endSuspending can fall back to the matching suspended
            // state. Other states, including RUNNING, fail with KDJE37371-E.
            matchPoolStatus();
        }catch(ClusterPoolException cpe){
            throw cpe;
        }
        String sOldStatus = poolStatus.toString();
        if(poolStatus == ConnectionPoolStatus.SUSPENDED_AUTOMATICALLY){
            setPoolStatus(ConnectionPoolStatus.RESUMING_MANUALLY_FROM_SUSPENDED_AUTOMATICALLY);
            CMLog.message("KDJE49654-I", new Object[]{resourceName, sOldStatus});
        }else if(poolStatus == ConnectionPoolStatus.SUSPENDED_MANUALLY){
            setPoolStatus(ConnectionPoolStatus.RESUMING_MANUALLY_FROM_SUSPENDED_MANUALLY);
            CMLog.message("KDJE49654-I", new Object[]{resourceName, sOldStatus});
        }else{
            CMLog.message("KDJE49678-E", new Object[]{resourceName , sOldStatus});
            throw new ClusterPoolException("KDJE37371-E",
                MessageLogger.formatrb("KDJE37371-E"),
                new String[]{resourceName, sOldStatus});
        }
    }

    /**
     * ウォームアップ成功時に状態をRUNNINGに変更する。
     */
    public synchronized void warmupSuccessed(){
        String sOldStatus = poolStatus.toString();
        // Sets RUNNING whatever the current state is and persists it. No prior state is checked.
        setPoolStatus(ConnectionPoolStatus.RUNNING);
        CMLog.message("KDJE49650-I", new Object[]{resourceName, sOldStatus});
    }


    /**
     * CJ上、アダプタ停止しているサーバでsuspendPoolが呼ばれたときにポロフラグをSUSPENDED_MANUALLY
     * に変更する。
     * ポロフラグの状態が
     *     参照予約済みの場合はSUSPENDED_MANUALLYに変更する。
     *     それ以外の場合は命令エラーとして例外をスローする。
     * 
     */
    public synchronized void suspendManuallyWhenAdapterStopped()throws ClusterPoolException{
        try{
            // Adopts the stored value as the in-memory state without comparing it with the
            // previous one.
            poolStatus = readConnectionPoolStateFromFile();
        }catch(EJBServerException er){
			ExceptionLog.putCatchTrace("EJBServerException", er, "com.elbelio.software.ejb.cm.clusterpool.ConnectionPoolStatusManager.suspendManuallyWhenAdapterStopped", "com/elbelio/software/ejb/cm/clusterpool/ConnectionPoolStatusManager.java", 401);
            CMLog.message("KDJE49667-E", new Object[]{resourceName});
            if(CMLog.ON_TRACE)
                CMLog.trace(1, this, "suspendPool", "ResourceSpec=" + resourceSpec);
            throw new ClusterPoolException("KDJE49667-E",
                MessageLogger.formatrb("KDJE49667-E"),
                new String[]{resourceName});
        }
        String sOldStatus = poolStatus.toString();
        try{
            // Only the two reserved states are accepted. SUSPENDED_MANUALLY is written to the
            // store, but poolStatus keeps the reserved value read above.
            switch(poolStatus){
                case RUNNING_RESERVED:
                    writeConnectionPoolStateFromFile(ConnectionPoolStatus.SUSPENDED_MANUALLY);
                    CMLog.message("KDJE49662-I", new Object[]{resourceName, sOldStatus});
                    break;
                case SUSPENDED_AUTOMATICALLY_RESERVED:
                    writeConnectionPoolStateFromFile(ConnectionPoolStatus.SUSPENDED_MANUALLY);
                    CMLog.message("KDJE49662-I", new Object[]{resourceName, sOldStatus});
                    break;
                // NOT_APPLICABLE gets the same KDJE37369-E error as
                // cjsuspendpoolWhenAtapterNotMember.
                case NOT_APPLICABLE:
                    CMLog.message("KDJE49675-E", new Object[]{resourceName});
                    throw new ClusterPoolException("KDJE37369-E",
                        MessageLogger.formatrb("KDJE37369-E"),
                        new String[]{resourceName});
                case INVALID:
                    CMLog.message("KDJE49668-E", new Object[]{resourceName});
                    throw new ClusterPoolException("KDJE49668-E",
                        MessageLogger.formatrb("KDJE49668-E"),
                        new String[]{resourceName});
                default:
                    CMLog.message("KDJE49676-E", new Object[]{resourceName , sOldStatus});
                    throw new ClusterPoolException("KDJE37391-E",
                        MessageLogger.formatrb("KDJE37391-E"),
                        new String[]{resourceName, poolStatus.toString()});
            }
        }catch(ClusterPoolException cpe){
            // Rethrows so the errors raised in the switch pass out untouched. Only a store write
            // failure reaches the next catch, where it is logged and swallowed, so the caller sees
            // normal completion.
            throw cpe;
        }catch(EJBServerException ex){
            CMLog.message("KDJE49669-E", new Object[]{resourceName,sOldStatus});
        }
    }
    /**
     * CJ上、アダプタ停止しているサーバでresumePoolが呼ばれたときにポロフラグをRUNNING
     * に変更する。
     * ポロフラグの状態が
     *     参照予約済みの場合はRUNNINGに変更する。
     *     それ以外の場合は命令エラーとして例外をスローする。
     * 
     */
    public synchronized void resumeManuallyWhenAdapterStopped()throws ClusterPoolException{
        try{
            // As in the suspend variant, the stored value replaces poolStatus without any
            // comparison.
            poolStatus = readConnectionPoolStateFromFile();
        }catch(EJBServerException er){
			ExceptionLog.putCatchTrace("EJBServerException", er, "com.elbelio.software.ejb.cm.clusterpool.ConnectionPoolStatusManager.resumeManuallyWhenAdapterStopped", "com/elbelio/software/ejb/cm/clusterpool/ConnectionPoolStatusManager.java", 455);
            CMLog.message("KDJE49667-E", new Object[]{resourceName});
            if(CMLog.ON_TRACE)
                CMLog.trace(1, this, "suspendPool", "ResourceSpec=" + resourceSpec);
            throw new ClusterPoolException("KDJE49667-E",
                MessageLogger.formatrb("KDJE49667-E"),
                new String[]{resourceName});
        }
        String sOldStatus = poolStatus.toString();
        try{
            // Accepts only the two suspended reserved states and writes RUNNING to the store,
            // leaving poolStatus at the reserved value. For example, RUNNING_RESERVED falls to
            // default and is rejected with KDJE37371-E.
            switch(poolStatus){
                case SUSPENDED_AUTOMATICALLY_RESERVED:
                    writeConnectionPoolStateFromFile(ConnectionPoolStatus.RUNNING);
                    CMLog.message("KDJE49652-I", new Object[]{resourceName, sOldStatus});
                    break;
                case SUSPENDED_MANUALLY_RESERVED:
                    writeConnectionPoolStateFromFile(ConnectionPoolStatus.RUNNING);
                    CMLog.message("KDJE49652-I", new Object[]{resourceName, sOldStatus});
                    break;
                case NOT_APPLICABLE:
                    CMLog.message("KDJE49677-E", new Object[]{resourceName});
                    throw new ClusterPoolException("KDJE37369-E",
                        MessageLogger.formatrb("KDJE37369-E"),
                        new String[]{resourceName});
                case INVALID:
                    CMLog.message("KDJE49668-E", new Object[]{resourceName});
                    throw new ClusterPoolException("KDJE49668-E",
                        MessageLogger.formatrb("KDJE49668-E"),
                        new String[]{resourceName});
                default:
                    CMLog.message("KDJE49678-E", new Object[]{resourceName , sOldStatus});
                    throw new ClusterPoolException("KDJE37371-E",
                        MessageLogger.formatrb("KDJE37371-E"),
                        new String[]{resourceName, sOldStatus});
            }
        }catch(ClusterPoolException cpe){
            // Same split as in the suspend variant: command errors propagate, while a failed write
            // is only logged.
            throw cpe;
        }catch(EJBServerException ex){
            CMLog.message("KDJE49669-E", new Object[]{resourceName,sOldStatus});
        }
    }

    /**
     * RUNNING状態、サスペンド状態でない場合は、このメソッドはスレッドをスリープ状態にする。
     * @param waitInterval　スリープ状態にする間隔.
     */
    public void waitUntilRunningOrSuspended(long waitInterval){
        // The lock is held only for each check and is released while sleeping, so synchronized
        // transitions such as endSuspending or warmupSuccessed can run and end the wait. There is
        // no timeout, so the loop lasts as long as the state is blocked, resuming, reserved or
        // invalid.
        while(true){
            synchronized(this){
                if(poolStatus == ConnectionPoolStatus.RUNNING
                    || poolStatus == ConnectionPoolStatus.SUSPENDED_AUTOMATICALLY
                    || poolStatus == ConnectionPoolStatus.SUSPENDED_MANUALLY)
                    break;
            }
            try{
                // An interrupt is caught and the loop goes on, so interruption alone cannot end
                // the wait.
                Thread.sleep(waitInterval);
            }catch(InterruptedException ex){
                // do nothing.
            }
        }
    }

    /**
     * poolStopの応答.
     */
    public synchronized void poolStop(){
        // Only logs the state at stop time. It neither changes poolStatus nor writes the store,
        // and states other than the three stable ones log nothing.
        String sCurrentStatus = poolStatus.toString();
        if(poolStatus == ConnectionPoolStatus.RUNNING){
            CMLog.message("KDJE49652-I", new Object[]{resourceName, sCurrentStatus});
        }else if(poolStatus == ConnectionPoolStatus.SUSPENDED_AUTOMATICALLY){
            CMLog.message("KDJE49659-I", new Object[]{resourceName, sCurrentStatus});
        }else if(poolStatus == ConnectionPoolStatus.SUSPENDED_MANUALLY){
            CMLog.message("KDJE49662-I", new Object[]{resourceName, sCurrentStatus});
        }
    }

    /**
     * CJ上、アダプタがメンバでないサーバでサスペンドコマンドを受信した場合にエラーとする。
     */
    public void cjsuspendpoolWhenAtapterNotMember()throws ClusterPoolException{
        // Reads no state and takes no lock. It throws on every call.
        CMLog.message("KDJE49675-E", new Object[]{resourceName});
        throw new ClusterPoolException("KDJE37369-E",
            MessageLogger.formatrb("KDJE37369-E"),
            new String[]{resourceName});
    }

    /**
     * CJ上、アダプタがメンバでないサーバでリジュームコマンドを受信した場合にエラーとする。
     */
    public void cjresumepoolWhenAtapterNotMember()throws ClusterPoolException{
        // Like the suspend variant, it throws on every call and uses the same KDJE37369-E code
        // with a resume-specific log message.
        CMLog.message("KDJE49677-E", new Object[]{resourceName});
        throw new ClusterPoolException("KDJE37369-E",
            MessageLogger.formatrb("KDJE37369-E"),
            new String[]{resourceName});
    }

    /**
     * clearPool受信時に、ステータスがRunning以外の場合は、エラーメッセージを
     * 返す。
     */
    public synchronized void checkStatusForClearPool()throws ClusterPoolException{
        // The store check comes first, so an unreadable or mismatched store fails with its own
        // error before the RUNNING test. Any state other than RUNNING then fails with KDJE37370-E.
        matchPoolStatus();
        if(poolStatus != ConnectionPoolStatus.RUNNING){
            CMLog.message("KDJE49673-E", new Object[]{resourceName, poolStatus.toString()});
            throw new ClusterPoolException("KDJE37370-E",
                MessageLogger.formatrb("KDJE37370-E"),
                new String[]{resourceName, poolStatus.toString()});
        }
    }

    /**
     * listPoolの文字列を返す。
     */
    public String getStatusStringForListPool(){
        String ret = null;
        try{
            // Never throws. Any exception from matchPoolStatus, such as a mismatch or an
            // unreadable store, is logged and shown as INVALID's text rather than the in-memory
            // state.
            ret = matchPoolStatus().toString();
        }catch(Exception ex){
			ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.cm.clusterpool.ConnectionPoolStatusManager.getStatusStringForListPool", "com/elbelio/software/ejb/cm/clusterpool/ConnectionPoolStatusManager.java", 582);
            CMLog.error("KDJE80433-E", new Object[]{resourceSpec});
            ret = ConnectionPoolStatus.INVALID.toString();
        }
        return ret;
    }


    /**
     * 起動時のコネクションプール状態引き継ぎ時にコネクションプール状態を復旧する。
    */
    public void recoverStatus(){
        // Settles transitional states into the suspended state they fall back to, using the same
        // mapping as endSuspending. For example, RESUMING_MANUALLY_FROM_SUSPENDED_MANUALLY becomes
        // SUSPENDED_MANUALLY. Stable and reserved states leave newStatus null, so nothing is
        // written or logged.
        ConnectionPoolStatus newStatus = null;
        switch(poolStatus){
            case BLOCKED_AUTOMATICALLY:
                newStatus = ConnectionPoolStatus.SUSPENDED_AUTOMATICALLY;
                break;
            case BLOCKED_MANUALLY:
                newStatus = ConnectionPoolStatus.SUSPENDED_MANUALLY;
                break;
            case RESUMING_AUTOMATICALLY:
                newStatus = ConnectionPoolStatus.SUSPENDED_AUTOMATICALLY;
                break;
            case RESUMING_MANUALLY_FROM_SUSPENDED_AUTOMATICALLY:
                newStatus = ConnectionPoolStatus.SUSPENDED_AUTOMATICALLY;
                break;
            case RESUMING_MANUALLY_FROM_SUSPENDED_MANUALLY:
                newStatus = ConnectionPoolStatus.SUSPENDED_MANUALLY;
                break;
        }
        if(newStatus != null){
            ConnectionPoolStatus oldStatus = poolStatus;
            // Goes through setPoolStatus, so unlike the reserved-state mapping in poolStart, the
            // recovered state is persisted to the store.
            setPoolStatus(newStatus);
            CMLog.message("KDJE49680-I", new Object[]{resourceName, oldStatus.toString(), newStatus.toString()});
        }
    }
}
