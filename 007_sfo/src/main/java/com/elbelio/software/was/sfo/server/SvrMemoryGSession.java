/*
 * A reusable, pooled server session kept in memory: its byte buffer is allocated once at the
 * capacity given to the constructor and refilled by each update, while recycle wipes every field
 * for return to the pool. The update overloads chain: the three-argument form calls the client-ID
 * form, which calls the timestamp-only form, so every change also stamps the access time and
 * passes the lock check. The session timeout is not passed in but read as an int from the start of
 * the stored info bytes.
 */
package com.elbelio.software.was.sfo.server;

import com.elbelio.software.was.sfo.tool.GSessionConverter;
import com.elbelio.software.was.sfo.tool.TimeFormatUtil;

import java.util.Arrays;

/**
 * メモリーモードのアプリケーションで使用するためのサーバーGSession
 */
 public final class SvrMemoryGSession extends SvrGSessionBase {
    private String sfoClientId;
    private String gSessionId;
    private byte[] gSessionInfo;
    private int    gSessionInfoSize;         // gSessionInfo中の有効なバイト数
    private long   svrLastAccessedTime;      // サーバーにおける最終アクセス時刻
    private int    maxInactiveInterval;      // J2EEアプリケーションに設定されたセッションタイムアウト時間（秒）
    
    /**
     * @param maxGSessionInfoSize GSessionInfoの最大バイト数
     * @param gSessionLockTimeout GSessionロックのタイムアウト時間
     */
    public SvrMemoryGSession(int maxGSessionInfoSize, int gSessionLockTimeout) {
        super(gSessionLockTimeout);
        sfoClientId         = null;
        gSessionId          = null;
        // Allocated once and never resized. init and update copy into it, so data longer than this
        // capacity makes System.arraycopy throw IndexOutOfBoundsException.
        gSessionInfo        = new byte[maxGSessionInfoSize];
        gSessionInfoSize    = 0;
        svrLastAccessedTime = 0;
        maxInactiveInterval = 0;
    }
    
    /**
     * 引数として与えられたパラメーターを基にこのSvrGSessionインスタンスを初期化します。
     * 特に、gSessionIdは不変になります。
     * @param sfoClientId SFOクライアントID
     * @param gSessionId GSessionID
     * @param gSessionInfo GSessionが持つ情報
     */
    public void init(String sfoClientId, String gSessionId, byte[] gSessionInfo){
        // The ID is set only here and cleared only by recycle; the update overloads leave it
        // alone.
        this.gSessionId = gSessionId;
        update(sfoClientId, gSessionInfo);
    }
    
    /**
     * 最終アクセス時刻を更新します。
     */
    public void update(){
        // A zero timestamp, as after construction or recycle, lets the first update run without
        // the lock. Each later update requires isLocked to be true or throws IllegalStateException
        // with this session's description.
        if(svrLastAccessedTime > 0 && !isLocked()){
            String msg = "SvrMemoryGSession is not locked."
                + " GSession=" + this;
            throw new IllegalStateException(msg);
        }
        svrLastAccessedTime = System.currentTimeMillis();
    }
    
    /**
     * 最終アクセス時刻とクライアントIDを更新します。
     * @param sfoClientId クライアントID
     */
    public void update(String sfoClientId){
        update();
        // The client ID is set after update succeeds, so a failed lock check leaves it unchanged.
        this.sfoClientId = sfoClientId;
    }
    
    /**
     * 最終アクセス時刻、クライアントID、情報を更新します。
     * @param sfoClientId クライアントID
     * @param gSessionInfo 情報
     */
    public void update(String sfoClientId, byte[] gSessionInfo){
        update(sfoClientId);
        // Only the first gSessionInfoSize bytes are meaningful. A shorter update leaves older
        // bytes past that point, which getGSessionInfo never returns.
        gSessionInfoSize = gSessionInfo.length;
        System.arraycopy(gSessionInfo, 0, this.gSessionInfo, 0, gSessionInfoSize);
        // Parses the timeout from offset 0 of the new info, so it changes whenever the info is
        // replaced.
        setMaxInactiveInterval(gSessionInfo);
    }
    
    /**
     * GSessionIDを返します。
     * 注）これはGSessionIDであって、sfoClientIdとGSessionIdの組み合わせではありません。
     *     GSessionIdを複数のクライアントIDでロックする場合、
     *     (sfoClientId, gSessionId)というペアになります。
     * @return GSessionID
     */
    public String getGSessionId(){
        return gSessionId;
    }
    
    /**
     * GSessionが保持する情報の配列を取得します。
     * 配列のサイズはこのGSessionが保持するバイト数と一致します。
     * @return GSessionが保持する情報の配列
     */
    public byte[] getGSessionInfo(){
        // Returns a trimmed copy, so callers neither see stale bytes past the valid length nor
        // modify the internal buffer.
        byte[] temp = new byte[gSessionInfoSize];
        System.arraycopy(gSessionInfo, 0, temp, 0, gSessionInfoSize);
        return temp;
    }
    
    /**
     * 
     * @return セッションタイムアウト時間
     */
    public int getMaxInactiveInterval(){
        return maxInactiveInterval;
    }
    
    /**
     * 
     * @return サーバー上での最終アクセス時刻
     */
    public long getLastAccessedTime() {
        return this.svrLastAccessedTime;
    }
    
    /**
     * 
     * @return SFOクライアントID
     */
    public String getSFOClientId(){
        return sfoClientId;
    }
    
    /**
     * maxInactiveIntervalを設定します。
     * @param gSessionInfo セッション情報
     */
    private void setMaxInactiveInterval(byte[] gSessionInfo) {
    	this.maxInactiveInterval = GSessionConverter.toIntValue(gSessionInfo, 0);
    }

    /* (非 Javadoc)
     * @see com.elbelio.software.was.sfo.server.SvrGSessionBase#recycle()
     */
    public void recycle(){
        super.recycle();
        sfoClientId         = null;
        gSessionId          = null;
        gSessionInfoSize    = 0;
        svrLastAccessedTime = 0;
        maxInactiveInterval = 0;
        // Zeroes the full buffer, not just the valid part, so no data from the previous session
        // remains while pooled.
        Arrays.fill(gSessionInfo, (byte)0);
    }
    
    public synchronized String toString(){
        StringBuffer sb = new StringBuffer(256);
        sb.append(super.toString());
        sb.append(" SvrMemoryGSession=[");
        sb.append("id=").append(gSessionId);
        sb.append(",info size=").append(gSessionInfoSize);
        sb.append(",max inactive interval=").append(maxInactiveInterval);
        sb.append(",last accessed time=").append(TimeFormatUtil.format(svrLastAccessedTime));
        sb.append(",client id=").append(sfoClientId);
        sb.append("]");
        return sb.toString();
    }
}
