/*
 * Forwards a message to the ThreadManager obtained from Switch, caching it on first use, but only
 * when MonitorEnv.ENABLE_MONITER is true; otherwise it logs KDJE52709-W and returns false. Any
 * Throwable is written to the exception log and also yields false. The class lock serializes calls
 * and the lazy lookup.
 */
package com.elbelio.software.ejb.monitor;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.Switch;
import com.sun.enterprise.ThreadManager;

public
class RequestMonitorMessage
{
	private static ThreadManager thdMgr = null;

	private RequestMonitorMessage()
	{
		// nop
	}
	
	public static synchronized boolean setMessage(String message)
	{
		try
		{
			if(MonitorEnv.ENABLE_MONITER == true)
			{
				if(thdMgr == null)
				{
					thdMgr = Switch.getSwitch().getThreadManager();
				}
				
				return thdMgr.setMessage(message);
			}
			else
			{
				LogOutput.messageLogError("KDJE52709-W");
				return false;
			}
		}
		catch( Throwable t )
		{
			ExceptionLog.putCatchTrace(
				"Throwable" ,
				t,
				"com.elbelio.software.ejb.monitor.RequestMonitorMessage.setMessage" ,
				"com/elbelio/software/ejb/monitor/RequestMonitorMessage.java" ,
				54
			);
			return false;
		}
	}
}
