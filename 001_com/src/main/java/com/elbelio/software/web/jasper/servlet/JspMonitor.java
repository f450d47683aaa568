/*
 * Runs one daemon thread per JSP servlet, which wakes every check interval and asks the servlet to
 * check its JSPs for modifications. startThread must come before stopThread. stopThread clears the
 * run flag under the monitor lock, wakes the waiting thread and joins it, so it returns only after
 * the loop has ended.
 */
package com.elbelio.software.web.jasper.servlet;

import org.apache.jasper.servlet.JspServlet;

public class JspMonitor implements Runnable {

	JspServlet toMonitor;

	boolean shouldRun = true;
	Thread thread;

    private static com.elbelio.software.was.logger.Logger hlog = 
    	com.elbelio.software.was.logger.Logger.getLogger("WebJaper");

	/**
	 * チェック機能のタイムアウト値の設定
	 * 
	 * System.getProperty("webserver.jsp.check_interval");
	 * 指定なしの場合、1秒を設定する。
	 */
	long CHECK_INTERVAL = 1000;
	
	public JspMonitor(JspServlet toMonitor) {
		super();
		this.toMonitor = toMonitor;
		try{
            int intervalSeconds = 1;

            // The interval in seconds comes from the webserver.jsp.check_interval system property,
            // so 5 gives 5000 ms. A missing or non-numeric value throws NumberFormatException and
            // keeps the 1000 ms default, and so does a value of zero or less.
            intervalSeconds = Integer.parseInt(System.getProperty("webserver.jsp.check_interval"));
            if ( intervalSeconds > 0 ){
            	CHECK_INTERVAL = ((long)intervalSeconds) * 1000;
            }
		}catch(NumberFormatException e){
		}
	}

	public void startThread() {
		String contextName=toMonitor.context.getServletContextName();
		this.thread = new Thread(this);
		this.thread.setDaemon(true);
		this.thread.setName("JspMonitor[" + contextName + "]");
		shouldRun = true;
		this.thread.start();
	}

	public void stopThread() {
		synchronized (this) {
			shouldRun = false;
			notifyAll();
		}
		try{
		    this.thread.join();
		}catch(InterruptedException e){
			hlog.log(1L,"KDJE19235-E",e);
		}
		this.thread=null;
	}

	public void run() {
		StringBuffer startLogBuffer = new StringBuffer(128);
		startLogBuffer
			.append("thread start: name=").append(Thread.currentThread().getName())
			.append(",hash=0x").append(Integer.toHexString(Thread.currentThread().hashCode()))
			.append(",priority=").append(String.valueOf(Thread.currentThread().getPriority()));
		hlog.log(1L,"KDJE19150-I",startLogBuffer.toString());
		startLogBuffer= null;

		while (shouldRun) {
			// Every Throwable from one cycle is logged and swallowed, so a failing check does not
			// end the monitor thread.
			try {
				synchronized (this) {
					// The flag is checked again under the lock, so a stop made before the wait is
					// seen and the thread exits without waiting again.
					if (!shouldRun) {
						hlog.log(1L,"KDJE19271-I" , "Because the JspServlet stopped, the JSP monitor thread is stopped." );
						break; /* shutdown thread if shouldrun = false */
					}
					try{
				        wait(CHECK_INTERVAL ); // 1s(default) -> interval seconds(settings)
					}catch(InterruptedException e){
						// An interrupt ends the loop, but the modification check below still runs
						// once more.
						shouldRun = false;
					}
				}
				// Check for JSP modifications
				this.toMonitor.checkForModifications();
			} catch (Throwable ex) { 
				// Jsp内でのエラーで死んでしまうのを回避する。
				hlog.log(1L,"KDJE19377-E" , ex );
			}
		}
		StringBuffer mBuff = new StringBuffer(100);
		mBuff.append("thread stop. : Name=");
		mBuff.append( Thread.currentThread().getName() );
		mBuff.append(", Context root=");
		mBuff.append( this.toMonitor.getContextName() );
		hlog.log(1L,"KDJE19273-I" , mBuff.toString() );
	}
}
