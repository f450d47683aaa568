package com.elbelio.software.ejb.jta.distributedtx;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.LoggerSetter;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.RecoveryXAResFactory;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.RecoveryXAResManager;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.UnavailableException;

import com.elbelio.software.ejb.ext.util.CprfTracerImpl;
import com.elbelio.software.ejb.jta.TransactionLogger;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.OTSLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class RecoveryManagerImpl implements RecoveryManager
{

	public void recover()
	{

		if (RecoveryMTrace.ON_INFORMATION)
			RecoveryMTrace.putEntryMTrace("RecoveryManagerImpl.recover()" , 1437);

		try
		{
			if (RecoveryMTrace.ON_INFORMATION)
				RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.recover()" , 1445);

			// The server id is set before the loggers and before initialize. Its default is the
			// empty string from the instance initializer.
			xarManager.setServerId(serverId);

			if (RecoveryMTrace.ON_INFORMATION)
				RecoveryMTrace.putReceiveMTrace("RecoveryManagerImpl.recover()" , 1451);

			if (otsSetLogWriter)
			{
				if (RecoveryMTrace.ON_INFORMATION)
					RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.recover()" , 1457);

				// A manager that implements LoggerSetter is given separate message, maintenance
				// and exception loggers plus the performance tracer. Any other manager gets only a
				// PrintWriter and a single message logger.
				if (xarManager instanceof LoggerSetter)
				{
					LoggerSetter setter = (LoggerSetter)xarManager;
					setter.setLogger(new OTSLogger(EJBLog.getInstance("Message")));
					setter.setMaintenanceLogger(new OTSLogger(EJBLog.getInstance("Error")));
					setter.setExceptionLogger(new OTSLogger(EJBLog.getInstance("Exception")));
					setter.setPrfTracer(CprfTracerImpl.getInstance());
				}
				else
				{
					xarManager.setLogWriter(TransactionLogger.getPrintWriter());
					OTSLogger ots_log = new OTSLogger(EJBLog.getInstance("Message"));
					xarManager.setLogger(ots_log);
				}

				if (RecoveryMTrace.ON_INFORMATION)
					RecoveryMTrace.putReceiveMTrace("RecoveryManagerImpl.recover()" , 1497);
			}
		}
		catch (RuntimeException e)
		{
			// Failures during setup are logged and then rethrown unchanged, so recover() stops
			// before any factories are collected.
			RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.recover()" , 1503);
			ExceptionLog.putCatchTrace("RuntimeException", e,
					"com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.recover",
					"com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1504);
			String[] param = new String[1];
			param[0] = new String(e.toString());

			RecoveryLog.putErrorLog("KDJE11800-E", "An internal error occurred.(error information={0})", param);

			throw e;
		}
		catch (Error e)
		{
			RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.recover()", 1514);
			ExceptionLog.putCatchTrace("Error", e,
					"com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.recover",
					"com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1515);
			String[] param = new String[1];
			param[0] = new String(e.toString());

			RecoveryLog.putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", param);

			throw e;
		}

		RecoveryXAResFactory[] factoryArray;

		if (openingRecovery)
		{
			synchronized (this)
			{
				try
				{
					// The values are copied into an array while holding the lock. The factories
					// passed to initialize are therefore a fixed snapshot of factoryHash as it was
					// at this moment.
					Object[] obj = factoryHash.values().toArray();

					factoryArray = new RecoveryXAResFactory[obj.length];

					// When the map is empty, the array has length zero and no scan message is
					// logged. initialize is still called with the empty array.
					if (obj.length > 0)
					{
						if (RecoveryMTrace.ON_INFORMATION)
							RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.recover()" , "recovery scan count " + obj.length , 1540);

						StringBuffer buff = new StringBuffer(1024);
						for (int i = 0; i < obj.length; i++)
						{
							factoryArray[i] = (RecoveryXAResFactory)obj[i];
							// Every entry in factoryHash is expected to be a
							// RecoveryXAResFactBase. Any other type makes this cast throw
							// ClassCastException, which the RuntimeException handler below logs
							// and rethrows.
							buff.append(((RecoveryXAResFactBase)factoryArray[i]).getName());
							// A comma goes between names but not after the last one. For example,
							// three factories A, B and C are logged as "A,B,C".
							if (((i + 1) < obj.length))
								buff.append(',');
						}

						String[] param = new String[1];
						param[0] = buff.toString();
						RecoveryLog.putMessageLog("KDJE31805-I" , "A transaction recovery scan is executed. resource name={0}" , param);
					}
				}
				catch (RuntimeException e)
				{
					RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.recover()" , 1563);
					ExceptionLog.putCatchTrace("RuntimeException", e,
							"com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.recover",
							"com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1564);
					String[] param = new String[1];
					param[0] = new String(e.toString());

					RecoveryLog.putErrorLog("KDJE11800-E", "An internal error occurred.(error information={0})", param);

					throw e;
				}
				catch (Error e)
				{
					RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.recover()" , 1574);
					ExceptionLog.putCatchTrace("Error", e,
							"com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.recover",
							"com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1575);
					String[] param = new String[1];
					param[0] = new String(e.toString());

					RecoveryLog.putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", param);

					throw e;
				}
			}
		}
		else
		{
			RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.recover()" , "not perform opening recovery" , 1590);
			RecoveryLog.putMessageLog("KDJE31807-I" ,	"Checking of incomplete transactions at startup will not be performed.");
			factoryArray = new RecoveryXAResFactory[0];
		}

		try
		{
			// Look up initialize(int, RecoveryXAResFactory[], String) on RecoveryXAResManager by reflection
			Method setFactory = null;
			// The three-argument initialize is looked up by reflection rather than called
			// directly, so this class works whether or not RecoveryXAResManager declares that
			// overload. If it is not found, setFactory stays null and the two-argument initialize
			// below is used.
			Method[] methods = RecoveryXAResManager.class.getMethods();

			for (int i = 0; i < methods.length; i++)
			{
				if ("initialize".equals(methods[i].getName()))
				{
					Class[] params = methods[i].getParameterTypes();
					if (params.length == 3 &&
							params[0].equals(int.class) &&
							params[1].equals(RecoveryXAResFactory[].class) &&
							params[2].equals(String.class)
					)
					{
						setFactory = methods[i];
						break;
					}
				}
			}
			if (RecoveryMTrace.ON_INFORMATION)
				RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.recover()", "call initialize()", 1622);

			if (otsHost != null && setFactory != null)
			{
				try
				{
					// The port is boxed as an Integer because Method.invoke takes its arguments as
					// an Object array. The array order must match the parameter order checked
					// above: int, factory array, then host.
					setFactory.invoke(xarManager, new Object[]{new Integer(otsPort), factoryArray, otsHost});
				}
				catch (InvocationTargetException ie)
				{
					ExceptionLog.putCatchTrace("InvocationTargetException", ie,
							"com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.recover",
							"com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1630);

					// Only UnavailableException, RuntimeException and Error are rethrown from the
					// wrapped cause. Rethrowing UnavailableException here lets it reach the
					// port-failure handler below. Any other cause is logged above and then
					// dropped, so recovery continues as if initialize had succeeded.
					Throwable throwable = ie.getCause();

					if( throwable instanceof UnavailableException ) throw (UnavailableException) throwable;
					if( throwable instanceof RuntimeException ) throw (RuntimeException) throwable;
					if( throwable instanceof Error ) throw (Error) throwable;
				}
			}
			else
			{
				xarManager.initialize(otsPort, factoryArray);
			}
			// isInitialize is set only after initialize returns or its wrapped failure was
			// dropped. Any exception thrown on the way leaves it false.
			synchronized (this)
			{
				isInitialize = true;
			}
			if (RecoveryMTrace.ON_INFORMATION)
				RecoveryMTrace.putReceiveMTrace("RecoveryManagerImpl.recover()", "return initialize()", 1652);
		}
		catch (IllegalAccessException ie)
		{
			ExceptionLog.putCatchTrace("IllegalArgumentException", ie,
				"com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.recover",
				"com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1656);

			RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.recover()", 1657);
			String[] param = new String[1];
			param[0] = new String(ie.toString());

			RecoveryLog.putErrorLog("KDJE11800-E", "An internal error occurred.(error information={0})", param);

			// IllegalAccessException is checked, and recover() declares no exceptions, so it is
			// wrapped in an unchecked RuntimeException with the original kept as the cause.
			throw new RuntimeException(ie.toString(), ie);
		}
		catch (IllegalArgumentException ie)
		{
			RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.recover()", 1664);
			ExceptionLog.putCatchTrace("IllegalArgumentException", ie,
					"com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.recover",
					"com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1665);
			String[] param = new String[1];
			param[0] = new String(ie.toString());

			RecoveryLog.putErrorLog("KDJE11800-E", "An internal error occurred.(error information={0})", param);

			throw ie;
		}
		catch (UnavailableException e2)
		{
			if (RecoveryMTrace.ON_INFORMATION)
				RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.recover()", "port is " + otsPort, 1678);
			ExceptionLog.putCatchTrace("UnavailableException", e2,
					"com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.recover",
					"com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1680);
			String[] param = new String[1];
			param[0] = new String(Integer.toString(otsPort));
			RecoveryLog.putMessageLog("KDJE31806-E", "An attempt to assign a transaction recovery port has failed.(port number={0})", param);

			// A port assignment failure reaches the caller as an IllegalStateException that
			// carries only the message text. The original exception is not attached as the cause.
			throw new IllegalStateException(e2.toString());
		}
		catch (RuntimeException e)
		{
			RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.recover()", 1690);
			ExceptionLog.putCatchTrace("RuntimeException", e,
					"com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.recover",
					"com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1691);
			String[] param = new String[1];
			param[0] = new String(e.toString());
			RecoveryLog.putErrorLog("KDJE11800-E", "An internal error occurred.(error information={0})", param);

			throw e;
		}
		catch (Error e)
		{
			RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.recover()", 1701);
			ExceptionLog.putCatchTrace("Error", e,
					"com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.recover",
					"com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1702);
			String[] param = new String[1];
			param[0] = new String(e.toString());
			RecoveryLog.putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", param);

			throw e;
		}

		if (RecoveryMTrace.ON_INFORMATION)
			RecoveryMTrace.putReturnMTrace("RecoveryManagerImpl.recover()", 1713);
	}

	private HashMap factoryHash;
	private RecoveryXAResManager xarManager;
	private int otsPort;
	private String otsHost;
	private String serverId;
	private boolean openingRecovery;
	private boolean otsSetLogWriter;
	private boolean isInitialize;

	{
		factoryHash = new HashMap();
		xarManager = null;
		serverId = "";
		openingRecovery = true;
		otsSetLogWriter = true;
		isInitialize = false;
	}
}
