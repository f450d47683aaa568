/*
 * Routes log messages to channels through a LogConfig obtained at construction. send stamps a
 * message with host, thread, time and a sequence number, names its severity, and forwards it to
 * every channel assigned to each level bit that is both requested and enabled for the component.
 * Levels are bit masks: the low seven bits are severities and bits from 0x80 upward are debug
 * levels. Every RemoteException from the config is printed and replaced with a fallback value, so
 * callers never see it. One shared instance comes from getInstance. Sends lock each channel, and
 * the manager locks itself only to advance the sequence counter.
 */
package com.elbelio.software.ejb.logger;

import com.elbelio.software.ejb.common.ThreadState;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

public class EJBLogManager {

	private static final boolean DEBUGGING = false;

	/**
	 * Stays "Unknown" when the host lookup in the constructor fails.
	 */
	private String hostName = "Unknown";

	private EJBLogConfig configProxy = null;
	/**
	 * Short, non-daylight name of the default time zone, fixed when the manager is created and put
	 * on every message.
	 */
	private String tzStr = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);

	/**
	 * Advanced only inside synchronized(this) in messageInit, so each message gets a distinct
	 * value.
	 */
	protected long sequence = 0;
	protected LogConfig config = null;
	protected Vector loggerList = new Vector();


	protected static EJBLogManager logManager = null;

	public EJBLogManager() {
		try {
			// Resolves the local address back to a host name and lowercases it. On failure a
			// message is printed and construction continues, so setupConfig still runs.
			hostName = InetAddress.getByName(InetAddress.getLocalHost().getHostAddress()).getHostName().toLowerCase() ;
		} 
		catch (Exception ex) {
			System.out.println("Error in creating EJBLogManager, No Logging!");
			ex.printStackTrace();
		}
		setupConfig();

		// If config stayed null, later methods that dereference it throw NullPointerException
		// instead of logging.
		if (config == null) System.out.println("*** Lookup did not find the LogConfig");
	}

	/**
	 * Synchronized, so concurrent first callers share one manager.
	 */
	public static synchronized EJBLogManager getInstance() {
		if (logManager == null)
			logManager = new EJBLogManager();

		return logManager;
	}

	private void setupConfig() {
		if (config == null) {
			try {
				configProxy = new EJBLogConfig((String) null);
				// Any Throwable is caught so construction completes; config then remains null.
				config = configProxy.getConfig();
			} 
			catch(Throwable ex) { 
				System.out.println("*** Exception from EJBLogConfig"); 
				ex.printStackTrace();
			}
		}
		testConfig();
	}

	private void testConfig() {
	}

	protected void addLogger(Logger logger) {
		loggerList.add(logger);
		String compName = logger.getName();
		try {
			// The logger stays in the list even when registration fails with RemoteException.
			config.registerComponentName(compName);
		} 
		catch(RemoteException ex) { System.out.println("*** 229 RemoteException from registerDebugName()"); }
	}

	protected void removeLogger(Logger logger) {
		loggerList.remove(logger);
	}

	public Logger[] getLoggers() {
		Logger[] loggerArray = new Logger[loggerList.size()];
		// Returns a snapshot array; later additions or removals do not change it.
		loggerList.copyInto(loggerArray);
		return loggerArray;
	}

	public long registerDebugName(String debugName) {
		long mask = 0;
		try {
			mask = config.registerDebugName(debugName);
		} 
		catch(RemoteException ex) { System.out.println("*** 387 RemoteException from registerDebugName()"); }
		// Returns 0 when the config call throws RemoteException.
		return mask;
	}

	protected String getSeverityLevelName(long level) {
		String name;
		try {
			// Keeps only the seven severity bits; for level 0x83 the severity looked up is 0x03.
			long severity = level & 0x7f;
			name = config.getLevelName(severity);
		} catch (RemoteException ex) {
			System.out.println("*** 403 RemoteException from getLevelName()");
			name = new String("Unknown");
		}
		return name;
	}

	protected String getDebugLevelName(long level) {
		String name;
		try {
			// Clears the seven severity bits; for level 0x83 the debug level looked up is 0x80.
			long debug = level & 0xffffffffffffff80L;
			name = config.getLevelName(debug);
		} catch (RemoteException ex) {
			System.out.println("*** 411 RemoteException from getLevelName()");
			name = new String("Unknown");
		}
		return name;
	}


	public OutputStream getOutputStream(String compName) {
		// Uses the channels assigned to level 1. The no-argument variants pass a null component
		// name.
		Vector channelVector = getErrorAssignedChannels(compName);
		OutputStream stream = new LogOutputStream(this, channelVector) ;
		return stream;
	}
	
	public PrintWriter getPrintWriter(String compName) {
		// The writer auto-flushes on println, so each line reaches the channels at once.
		PrintWriter writer = new PrintWriter(getOutputStream(compName), true);
		return writer;
	}
	
	public OutputStream getOutputStream() {
		return getOutputStream(null);
	}

	public OutputStream getOutputStream(String compName , String type) {
		Vector channelVector = getErrorAssignedChannels(compName);
		OutputStream stream = new LogOutputStream(this, channelVector , type) ;
		return stream;
	}
	
	public PrintWriter getPrintWriter() {
		return getPrintWriter(null);
	}

	public OutputStream getDebugOutputStream(String compName) {
		// Uses the channels assigned to 128, which is 0x80, the lowest debug bit.
		Vector channelVector = getDebugAssignedChannels(compName);
		OutputStream stream = new LogOutputStream(this, channelVector);
		return stream;
	}
	public PrintWriter getDebugPrintWriter(String compName) {
		PrintWriter writer = new PrintWriter(getDebugOutputStream(compName), true) ;
		return writer;
	}

	public OutputStream getDebugOutputStream() {
		return getDebugOutputStream (null);
	}

	public PrintWriter getDebugPrintWriter() {
		return getDebugPrintWriter (null);
	}

	public LogChannel[] getChannels(String compName) {
		LogChannel channelArray[] = null;
		Vector channelVector;
		try {
			// Returns null if the config returns a null vector, and an empty array after a
			// RemoteException.
			channelVector = config.getLevelAssignedChannels(1L, compName);
		} catch (RemoteException ex) {
			System.out.println("*** 548 RemoteException from getLevelAssignedChannels()");
			channelVector = new Vector(1);
		}
		if (channelVector != null) {
			channelArray = new LogChannel[channelVector.size()];
			channelVector.copyInto(channelArray);
		}
		return channelArray;
	}
	public Vector getErrorAssignedChannels(String compName) {
		Vector channelVector;
		try {
			channelVector = config.getLevelAssignedChannels(1L, compName);
		} catch (RemoteException ex) {
			System.out.println("*** 564 RemoteException from getLevelAssignedChannels()");
			channelVector = new Vector(1);
		}
		return channelVector;
	}
	public Vector getDebugAssignedChannels(String compName) {
		Vector channelVector;
		try {
			channelVector = config.getLevelAssignedChannels(128L, compName);
		} catch (RemoteException ex) {
			System.out.println("*** 575 RemoteException from getLevelAssignedChannels()");
			channelVector = new Vector(1);
		}
		return channelVector;
	}

	protected void send(long level, LogMessage logMessage, String compName) {
		messageInit(logMessage);
		// Any bit at 0x80 or above makes this a debug level: 0x100 is debug, while 0x04 is not.
		boolean isDebugLevel = ((level & 0xffffffffffffff80L) != 0 ? true:false);
		
		if ( isDebugLevel ) {
			logMessage.setMessageField("Severity", getDebugLevelName(level));
		} else {
			logMessage.setMessageField("Severity", getSeverityLevelName(level));
		}
		// The enabled mask is looked up by the message's own Component field, while the channels
		// are looked up by the compName argument.
		String messageCompName = (String) logMessage.getMessageField("Component");
		long enabledMask;
		try {
			enabledMask = config.getComponentEnabledLevelsMask( messageCompName );
		} catch (RemoteException ex) {
			System.out.println("*** 604 RemoteException from getComponentEnabledLevelsMask()");
			// After a RemoteException the mask falls back to 7, the three lowest severity bits.
			enabledMask = 7L;
		}

		/*
		   A plain debug level (0x80 alone) is widened to all debug bits
		*/
		level = ((level & 0xffffffffffffff80L) == 0x80L)
			? level | 0xffffffffffffff80L
			: level;

		/*
		 The enabled mask contains all levels enabled for the component.
		 Each bit matching (enabledMask & level) is forwarded to the
		 channels assigned to that level.
		*/

		long repeat = (enabledMask & level);
		// Bits are cleared from repeat as they are handled, so the loop stops after the highest
		// set bit. With enabledMask 7 and level 5, counter 0 sends to the level-1 channels,
		// counter 1 is skipped, and counter 2 sends to the level-4 channels and empties repeat. A
		// level of 0x81 becomes 0xffffffffffffff81 above, so every enabled debug bit is sent.
		int counter = 0;
		for (; repeat != 0; ++counter) {
			long mask = 1L << counter;
			if ((mask & repeat) == 0) continue;
			repeat  &= ~mask;
			Vector v = null;
			try {
				v = config.getLevelAssignedChannels(mask, compName);
			} catch (RemoteException ex) {
				System.out.println("*** 671 RemoteException from getLevelAssignedChannels()");
			}
			// A failed or empty lookup skips this bit and moves on to the next.
			if (v == null) continue;
			Enumeration elements = v.elements();
			while (elements.hasMoreElements()) {
				try {
					LogChannel lc = (LogChannel) elements.nextElement();
					// Locking the channel keeps concurrent sends to one channel from interleaving.
					// Anything thrown by a channel is swallowed so the remaining channels still
					// receive the message.
					if (lc != null) 
						synchronized(lc){ lc.send(logMessage); }
					else continue;
				} catch (Throwable ex) {} 
			}
		}
	}


	public void messageInit(LogMessage logMessage) {
		long milliSeconds = System.currentTimeMillis();

		String beanHomeName = null;
		try {
			beanHomeName = (String) ThreadState.getThreadEnv().get("beanHomeName");
		} catch(Exception ex) {
			beanHomeName = new String("Not in BeanContext");
		}
		beanHomeName = new String("Not in BeanContext");
		// Bean specific message processing
		String beanID = new String("BeanID");

		logMessage.setMessageField("Bean ID", beanID);
		logMessage.setMessageField("Timezone", tzStr);
		// The timestamp is taken when the message is initialised, before level names and channels
		// are looked up.
		logMessage.setMessageField("MilliSeconds", new Long(milliSeconds));
		logMessage.setMessageField("Thread", Thread.currentThread().getName());
		logMessage.setMessageField("Host", hostName );
		synchronized(this) {
			// Stored as a decimal string, for example "0", "1" and so on, in the order messages
			// are initialised.
			logMessage.setMessageField("Sequence", (new Long(sequence++)).toString());
		}
	}
	
	public String getTempChannel(LogTempChannelInfo tempChannelInfo) {
		String returnChannel = null ;
		
		String channelName = tempChannelInfo.getName();
		// A missing name or a missing channel definition returns null without calling the config.
		if ( channelName == null ) return null;
		
		Properties keyQualifiler = tempChannelInfo.getChannelsDefine();
		if( keyQualifiler == null ) return null;
		
		try {
			returnChannel = config.addTempChannel(channelName , keyQualifiler);
		} catch ( RemoteException ex ){
			System.out.println("*** RemoteException from addTempChannel()");
			returnChannel = null;
		} 
		
		return returnChannel;
	}
	
	public Logger getTempLogger(LogTempComponentInfo tempLoggerinfo){
		String componentName = tempLoggerinfo.getName();
	 	Logger returnLogger	 = null;
	 	if (componentName == null ) return null;
	 	
	 	// A component without an enabled setting is rejected before the config is touched.
	 	if ( tempLoggerinfo.getEnabled() == null ) return null;
	 	 	
	 	String	resultComponentName = null ;
	 	try {
	 		resultComponentName = config.addTempComponentInfo(tempLoggerinfo , componentName);
	 	} catch(RemoteException ex ){
	 		System.out.println("*** RemoteException from addTempComponentInfo()");
	 		resultComponentName = null;
	 	}
	 	if ( resultComponentName == null ) return null;
	 	
	 	// Returns the logger cached by EJBLog under "EJBServerLog.<component>", creating it if
	 	// needed; the registered name from the config is used only as a success check.
	 	returnLogger = EJBLog.getInstance(EJBLog.LOGAPP_EJB_SERVER,componentName);
	 	return returnLogger;
	}
	
	public Logger removeTempLogger(Logger loggerInfo){
 		Logger returnLogger = null;
	    String componentName = loggerInfo.getName();
	    if ( componentName == null) return null;
	    
	    String resName = null;
	    try {
		    // A null result means the config removed nothing. In that case, and after a
		    // RemoteException, the logger is left in the list and null is returned.
		    resName = config.removeTempComponent(componentName);
		} catch(RemoteException ex ){
			System.out.println("*** RemoteException from removeTempComponent()");
			resName = null;
		}
		if ( resName == null ) return null;
		
		removeLogger(loggerInfo);
		returnLogger = loggerInfo;
		
		return returnLogger;	
	}
	   
	public void removeTempChannel(String channelName) {
		try {
			// A RemoteException is only printed, so the caller cannot tell whether the channel was
			// removed.
			config.removeTempChannel(channelName);
		} catch(RemoteException ex ){
			System.out.println("*** RemoteException from removeTempChannel()");
		}
	}
}
