/*
 * A fixed-size pool of in-memory server GSessions. init builds maxGSessions instances up front,
 * getSvrGSession hands them out from the end of the list, and releaseSvrGSession recycles and
 * returns them. Both paths update currentSize and report it through checkNumberOfGSessions while
 * holding the pool's monitor, so the count and the usage messages stay in step.
 * releaseSvrGSessions empties the pool and logs the IDs and total of the sessions in the given
 * map.
 */
package com.elbelio.software.was.sfo.server;

import com.elbelio.software.was.sfo.core.SFOApplicationInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * メモリーモードのアプリケーションで使用されるサーバーGSessionファクトリーです。
 * このクラスはSvrMemoryGSessionという具体的リソースを格納するプールを持ち、
 * サーバーGSessionのプーリングを行います。
 */
public final class SvrMemoryGSessionFactory extends SvrGSessionFactoryBase {
    private ArrayList gSessionPool;
    /**
     * Number of sessions currently handed out; changed only inside synchronized blocks on
     * gSessionPool.
     */
    private int       currentSize;
    
    /**
     * 引数から動作の初期化を行います。
     * @param maxGSessions 最大GSession数
     * @param maxGSessionInfoSize GSessionが保持する情報の最大バイト数
     * @param gSessionLockTimeout GSessionロック待ちのタイムアウト時間
     */
    public SvrMemoryGSessionFactory(int maxGSessions,
                                    int maxGSessionInfoSize,
                                    int gSessionLockTimeout){
        super(maxGSessions, maxGSessionInfoSize, gSessionLockTimeout);
    }

    /* (非 Javadoc)
     * @see com.elbelio.software.was.sfo.server.SvrGSessionFactoryBase#init(com.elbelio.software.was.sfo.core.SFOApplicationInfo)
     */
    public void init(SFOApplicationInfo sfoApplicationInfo){
        // Runs first, so the usage steps and application info are ready before any session is
        // taken.
        super.init(sfoApplicationInfo);
        
        // No sessions are created after this loop; when all are out, getSvrGSession returns null.
        gSessionPool = new ArrayList(maxGSessions);
        for (int i=0; i<maxGSessions; i++){
            gSessionPool.add(new SvrMemoryGSession(maxGSessionInfoSize, gSessionLockTimeout));
        }
    }

    
    /*
     *  (非 Javadoc)
     * @see com.elbelio.software.was.sfo.server.SvrGSessionFactory#getSvrGSession()
     */
    public SvrGSession getSvrGSession() {
        SvrMemoryGSession svrMemGSession = null;
        synchronized (gSessionPool) {
            int size = gSessionPool.size();
            if (size > 0) {
                // Taking the last element avoids shifting the list. The count is incremented
                // before the check, so taking the first session reports 1.
                svrMemGSession = (SvrMemoryGSession)gSessionPool.remove(size-1);
                checkNumberOfGSessions(++currentSize);
            }
        }
        return svrMemGSession;
    }

    /* (非 Javadoc)
     * @see com.elbelio.software.was.sfo.server.SvrGSessionFactory#releaseSvrGSession(com.elbelio.software.was.sfo.server.SvrGSession)
     */
    public void releaseSvrGSession(SvrGSession svrGSession) {
        SvrMemoryGSession svrMemoryGSession = (SvrMemoryGSession)svrGSession;
        // Recycling happens before the lock is taken, so the session is already cleared when
        // another thread can take it from the pool.
        svrMemoryGSession.recycle();

        synchronized (gSessionPool) {
            gSessionPool.add(svrMemoryGSession);
            checkNumberOfGSessions(--currentSize);
        }
    }

    /* (非 Javadoc)
     * @see com.elbelio.software.was.sfo.server.SvrGSessionFactory#releaseSvrGSessions(java.util.HashMap)
     */
    public void releaseSvrGSessions(HashMap svrGSessions) {
        // The pool is emptied. When warnings are enabled, it is then refilled with the map's
        // sessions so they can be walked by index, and it keeps holding them afterwards.
        gSessionPool.clear();
        int size = svrGSessions.size();
        if(size==0){
            // An empty map logs nothing, not even the total.
            return;
        }

        if (logger.isWarningMsgEnabled()) {
            gSessionPool.addAll(svrGSessions.values());

            StringBuffer buffer = new StringBuffer(4096);
            SvrMemoryGSession gSession;
            int count = 0;
            for(int i=0;i<size;i++){
                gSession = (SvrMemoryGSession)gSessionPool.get(i);

                if(logger.isDebugCmpEnabled())
                    logger.log(128L,
                            "KDJE80506-I",
                            "Invalidated gsession: " + gSession.toString());
                
                buffer.append(gSession.getGSessionId());
                // IDs are logged in batches of 20 per message. With 45 sessions, messages go out
                // after the 20th and 40th IDs, and the last 5 follow the loop. A full batch is
                // flushed without appending a comma, and the buffer is cleared for the next batch.
                if(++count == 20){
                    logger.message(2L,
                            "KDJE34006-I",
                            new String[] {
                            		sfoApplicationInfo.getJ2EEApplicationName(),
                            		sfoApplicationInfo.getApplicationName(),
                                    buffer.toString()
                                } );
                    count = 0;
                    buffer.delete(0, buffer.length());
                }else{
                    buffer.append(',');
                }
            }
            
            if(count>0){
                int len = buffer.length();
                // 一番最後のカンマ文字を削除
                buffer.delete(len-1,len);
                logger.message(2L,
                        "KDJE34006-I",
                        new String[] {
                            sfoApplicationInfo.getJ2EEApplicationName(),
                            sfoApplicationInfo.getApplicationName(),
                            buffer.toString()
                        });
            }
        }
        // Logged whenever the map is non-empty, whether or not the ID lists above were written.
        logger.message(1L,
                "KDJE34005-I",
                new String[] {
                		sfoApplicationInfo.getJ2EEApplicationName(),
                		sfoApplicationInfo.getApplicationName(),
                        Integer.toString(size)
                });
    }
}
