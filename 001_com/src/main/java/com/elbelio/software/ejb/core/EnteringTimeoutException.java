package com.elbelio.software.ejb.core;

/**
 * タイムアウトを検知した場合に発生する例外。
 */
public class EnteringTimeoutException
    extends Exception
{
    /**
     * Set only by the (timeout, waitTime) constructor; every other constructor leaves both at 0.
     */
    private long timeout;
    private long waitTime;

    /**
     * コンストラクタ。
     */
    public EnteringTimeoutException() {}

    /**
     * コンストラクタ。
     * @param msg エラーメッセージ。
     */
    public EnteringTimeoutException(String msg)
    {
        super(msg);
    }

    /**
     * コンストラクタ。
     * @param msg エラーメッセージ。
     * @param e 原因となる例外。
     */
    public EnteringTimeoutException(String msg, Throwable e)
    {
        super(msg, e);
    }

    /**
     * コンストラクタ。
     * @param e 原因となる例外。
     */
    public EnteringTimeoutException(Throwable e)
    {
        super(e);
    }

    /**
     * コンストラクタ。
     * @param timeout タイムアウト閾値。
     * @param waitTime 待ち時間。
     */
    public EnteringTimeoutException(long timeout, long waitTime)
    {
        // Carries the threshold and the waited time so a caller can report both without parsing
        // the message.
        this.timeout = timeout;
        this.waitTime = waitTime;
    }

    /**
     * タイムアウト閾値を返す。
     * @return タイムアウト閾値
     */
    public long getTimeout() { return timeout; }

    /**
     * タイムアウトを検知するまでの待ち時間を返す。
     * @return 待ち時間
     */
    public long getWaitTime() { return waitTime; }
}
