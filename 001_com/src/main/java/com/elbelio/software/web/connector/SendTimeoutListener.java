/*
 * Closes a connection's socket when the low-precision timer reports a send timeout. The owner
 * stores the socket with setSocket first. On a timeout the listener turns linger off, closes the
 * socket if it is still open, traces around the close, logs the event and clears itself. Comm
 * tracing runs only when the constructor received a log engine.
 */
package com.elbelio.software.web.connector;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.tracer.LogLevel;
import com.elbelio.software.was.tracer.LoggerBase;
import com.elbelio.software.was.tracer.logrecord.CommTraceLogRecord;
import com.elbelio.software.web.tools.LowPrecisionTimerListenerAdapter;

import java.io.IOException;
import java.net.Socket;

/**
 * 送信タイムアウトのためのリスナです。
 *
 */
public final class SendTimeoutListener extends LowPrecisionTimerListenerAdapter
{
    private final static Logger logger = Logger.getLogger("WebContainer");
    
    /**
     * Set by setSocket and reset to null by clear, which timeout calls at its end.
     */
    private Socket socket = null;
    
    // CommTrace
    protected LoggerBase logEngine = null;
    protected CommTraceLogRecord ctRecord = null;

    /**
	 * SendTimeoutListenerのコンストラクターです。
	 */
    public SendTimeoutListener( LoggerBase logEngine )
    {
        this.logEngine = logEngine;
        // The record exists only when there is an engine, so the later ctRecord null checks also
        // keep a null logEngine from being used.
        if( logEngine != null ) ctRecord = new CommTraceLogRecord();
    }
    
    //-----------------------------------------------------------------------
    /**
     * 
     * 通信に使用するsocketを格納します。
     *
     * @param			socket			通信に使用しているsocket。
     *
     */
    public void setSocket(Socket socket)
    {
        this.socket = socket;
    }

    //-----------------------------------------------------------------------
    /**
     * 送信タイムアウトイベントが発生したときに
     * 呼び出されます。ソケットコネクションクローズ処理を行います。
     *
     * @param		counter	低精度タイマの精度に基づいて設定されているカウンタの値です。
	 *@param		areaId	areaId。
     */
    public void timeout(long counter, int areaId)
    {
        try
        {
            // An already closed socket skips the linger change, the close and both trace entries,
            // but still reaches the log and clear below.
            if (!socket.isClosed())
            {
                // Turning linger off keeps close from waiting on unsent data.
                socket.setSoLinger(false, 0);
                // Trace entries 50 and 51 bracket the close, so a failure between them can be told
                // apart from one after it.
                putCommTrace(50, areaId);
                socket.close();
                putCommTrace(51, areaId);
            }
        }
        catch (IOException e)
        {
            //---------------------------------------------------
            // KDJE19469-W
            //---------------------------------------------------
            putCommTraceEx(151, areaId, e);
            // An IOException from setSoLinger or close is traced with the exception and logged but
            // not rethrown, so the completion log and clear still run.
            if(logger.isInformationExpEnabled()) {
                logger.log(4L, "KDJE19469-W", e);
            }
        }
        if (logger.isInformationCmpEnabled()) {
            //---------------------------------------------------
            // KDJE19470-I
            //---------------------------------------------------
            StringBuffer message = new StringBuffer(256);
            message.append("send timeout occurred: timer counter = ")
                   .append(counter)
                   .append(", listener = ")
                   .append(this.toString());
           logger.log(4L, "KDJE19470-I", message.toString());
        }
        // Dropping the socket here means a later timeout on this same listener needs a new
        // setSocket call first.
        this.clear();
    }
    
    //-----------------------------------------------------------------------
    /**
     * 登録されたすべてのsocket情報を破棄します。
     *
     */
    @Override
    public void clear()
    {
        this.socket = null;
        super.clear();
    }

    //-----------------------------------------------------------------------
    /**
     * このリソースを示す文字列表現を返します。
     * 文字列はリソースの識別名とカウンタの値、
     * および、socketを含みます。
     *
     * @return		このリソースを表す文字列を返します。
     */
    @Override
    public String toString()
    {
        // Yields the superclass text, the timer counter and the socket's own string, or "null"
        // once it has been cleared.
        StringBuffer resourceString = new StringBuffer(128);
        resourceString.append(super.toString())
                     .append(": ")
		     .append("counter = ")
		     .append(this.getCounter())
		     .append(", ")
                     .append("socket = ")
                     .append(this.socket);
        return resourceString.toString();
    }
    
    private void putCommTrace( int id, int areaId )
    {
        if( ctRecord != null ) {
            // Overwrites the one shared record with the current socket and ids before logging it.
            ctRecord.setValues( LogLevel.ERROR, id, areaId, socket );
            logEngine.log( ctRecord );
        }
    }
    
    private void putCommTraceEx( int id, int areaId, Exception ex )
    {
        if( ctRecord != null ) {
            ctRecord.setValues( LogLevel.ERROR, id, areaId, socket, ex );
            logEngine.log( ctRecord );
        }
    }
}

/*-- end of SendTimeoutListener.java --*/
