/*
 * Writes exception reports to the logger that EJBLog returns for "Exception". The logger and its
 * PrintStream are kept in the static fields logger and pr, which checkLogger fills lazily on first
 * use. putCatchTrace logs a one-line message with the source position, then copies the stack trace
 * to each channel the logger lists for getChannels(2). The putStackTraceLog overloads write only
 * the stack trace, either to the default stream or to a named channel. Each public method catches
 * any Throwable, reports it through LoggerLog under KDJE90011-E and ignores a failure of that
 * report, so logging never throws to the caller.
 */
package com.elbelio.software.ejb.logger;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 例外ログ
 * 
 */
public class ExceptionLog
{
    /**
     * Shared by all callers and set at most once, by checkLogger or by the named-channel
     * putStackTraceLog; it stays null while EJBLog returns null.
     */
    protected static LWLoggerImpl logger = null;
    /**
     * Wraps the logger's default output stream and is created only once a logger exists, so it is
     * null whenever logger is null.
     */
    protected static PrintStream pr = null;

    private static boolean DEBUGGING = false;

    /** 例外ログ出力のロガー(ExceptionLog)が取得できていない場合、インスタンスを取得する */
    private static void checkLogger() {
        // 例外ログ出力のロガー(ExceptionLog)が取得できていない場合、インスタンスを取得する
        if (logger == null){
            logger = (LWLoggerImpl)(LWLoggerImpl)EJBLog.getInstance("Exception");
        }
        // pr がnullの場合
        if (logger != null && pr == null) {
            pr = new PrintStream(logger.getOutputStream());
        }
    }

    // 例外の発生位置を付けてログに出力し、警告チャネルへスタックトレースを出力する
    public static void putCatchTrace(String errStr ,Throwable th,String message,String fileName, int lineNumber) {

		try {
			checkLogger();
			if (logger != null){
				// The line number is handed over as a decimal string, and the five array entries
				// fill placeholders {0} to {4} in order.
				String ln = new Integer(lineNumber).toString();
				logger.log(1L, "KDJE90001-E", "({0}:{1}){2} {3}({4})", new Object[] {
	                fileName, ln, message, errStr, th.toString()
	            });

				if (logger.isWarningEnabled()) {
					if(pr != null) {
						Vector  vect = logger.getChannels(2);
						if (vect == null) {
							// Looks like nothing has registered. We'll return immediately.
							return;
						}
						LogChannel lc = null;
						Enumeration elem = vect.elements();
						while (elem.hasMoreElements()) {
							try {
								lc = (LogChannel)elem.nextElement();
								if (lc == null) {
									// Ignore this one.
									continue;
								}
								OutputStream o = lc.getOutputStream();
								if (o != null) {
									// Locking the channel's stream keeps this trace from
									// interleaving with other writers that lock the same stream.
									// The wrapper is flushed but not closed, because closing a
									// PrintStream would also close the channel's stream.
									synchronized(o) {
										PrintStream prstream = new PrintStream(o);
										th.printStackTrace(prstream);
										prstream.flush();
									}
								}
							} catch (Throwable t) {
								// We don't want one entry to prevent other entries from getting to
								// the log.
								if (DEBUGGING)
									System.out.println("*** send to channel stream caught exception");
							}
						}
					}
				}
			}
		} catch (Throwable t) {	//ログ出力時に例外が発生しても、サーバは動作は落とさない
			// When the logger exists, a null th reaches this catch through th.toString(). The
			// th.getClass() call below then fails as well, so that case is dropped by the inner
			// catch.
			try{
				StringBuffer sb = new StringBuffer();
				sb.append("An exception ");
				sb.append(t.getClass().getName());
				sb.append(" has occurred while outputting an exception log. Detail=");
				sb.append(th.getClass().getName());
				LoggerLog.writeLoggerMessage("KDJE90011-E", sb.toString());
			} catch (Throwable tt) {	// 障害ログ障害時にメッセージログが出力されなくても、無視する。
			}
		}
    }

    /** 例外ログのPrintStreamを取得する
     * @return PrintStream    例外ログのPrintStream
     */
    public static PrintStream getPrintStream() {
		// 例外ログを出力するPrintStreamのインスタンスを取得する
        checkLogger();
        // Null while no Exception logger can be obtained, so callers must check for it.
        return pr;
    }

    // Output going directly to the default channel.
    public static void putStackTraceLog(Throwable th) {
		try{
			checkLogger();
			if (pr != null) {
				// When no logger is available this does nothing; otherwise the trace goes to the
				// default stream and is flushed at once.
				th.printStackTrace(pr);
				pr.flush();
			}
		} catch (Throwable t) {	//ログ出力時に例外が発生しても、サーバは動作は落とさない
			try{
				StringBuffer sb = new StringBuffer();
				sb.append("An exception ");
				sb.append(t.getClass().getName());
				sb.append(" has occurred while outputting an exception log. Detail=");
				sb.append(th.getClass().getName());
				LoggerLog.writeLoggerMessage("KDJE90011-E", sb.toString());
			} catch (Throwable tt) {	// 障害ログ障害時にメッセージログが出力されなくても、無視する。
			}
		}
    }

    // Output going directly to designated channel.
    public static void putStackTraceLog(Throwable th, String chname){

		try{
			// Obtains the logger directly instead of calling checkLogger, so pr is not set here.
			// If the logger is still null, the next line throws and the outer catch reports it.
			if (logger == null) {
				logger = (LWLoggerImpl)(LWLoggerImpl)EJBLog.getInstance("Exception");
			}

			// Builds a fresh wrapper on each call over the named channel's stream. It is flushed
			// and left open, because closing it would close that stream.
			PrintStream prs = new PrintStream(logger.getOutputStream(chname));
			th.printStackTrace(prs);
			prs.flush();
		} catch (Throwable t) {	//ログ出力時に例外が発生しても、サーバは動作は落とさない
			try{
				StringBuffer sb = new StringBuffer();
				sb.append("An exception ");
				sb.append(t.getClass().getName());
				sb.append(" has occurred while outputting an exception log. Detail=");
				sb.append(th.getClass().getName());
				LoggerLog.writeLoggerMessage("KDJE90011-E", sb.toString());
			} catch (Throwable tt) {	// 障害ログ障害時にメッセージログが出力されなくても、無視する。
			}
		}
	}
    
}
