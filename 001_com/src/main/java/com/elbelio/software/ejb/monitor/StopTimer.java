/*
 * Background thread that repeatedly sleeps for ThreadManagerImpl.MTD_OBS_INTERVAL and then calls
 * checkTimeOut on its manager. The loop continues while alive is false, so setAlive(true) ends it
 * after the current cycle; any Throwable is logged and the loop goes on.
 */
package com.elbelio.software.ejb.monitor;

import com.elbelio.software.ejb.logger.ExceptionLog;

public final
class StopTimer extends Thread
{
	private boolean					alive	= false;
	private ThreadManagerImpl		thdMgr	= null;
	
	public
	StopTimer(ThreadManagerImpl thdmgr)
	{
		super("Monitor TimeOut Check Thread");
		thdMgr = thdmgr;
	}
	
	public final
	void setAlive(boolean b)
	{
		alive = b;
	}
	
	public final
	boolean getAlive()
	{
		return alive;
	}

	/**
	 *	Monitor Timer Thread run.
	 */
	public final
	void run()
	{
		while( alive == false )
		{
			try
			{
				Thread.sleep(ThreadManagerImpl.MTD_OBS_INTERVAL);
				thdMgr.checkTimeOut();
			}
			catch( Throwable t )
			{
				ExceptionLog.putCatchTrace("Throwable"
						, t
						, "com.elbelio.software.ejb.monitor.StopTimer.run"
						, "com/elbelio/software/ejb/monitor/StopTimer.java"
						, 41
						);
			}
		}
	}
}
