package com.prirelia.xml.registry.common;

import java.util.Properties;

import javax.xml.registry.JAXRException;

import jp.co.elbelio.soft.hntrlib2.HntrErrCode;
import jp.co.elbelio.soft.hntrlib2.HntrPureTrace;
import jp.co.elbelio.soft.hntrlib2.HntrTrace;

/**
 * Common class for trace.
 * This class provides a function of tracing JAXR API.
 */

public final class Trace {

	/**
	 * Flag of the trace.
	 */
	public static final int TRACEOFF = 1;

	/**
	 * Flag of the trace.
	 */
	public static final int ERROR = 2;

	/**
	 * Flag of the trace.
	 */
	public static final int WARN = 3;

	/**
	 * Flag of the trace.
	 */
	public static final int INFO = 4;

	/**
	 * Flag of the trace.
	 */
	public static final int DEBUG = 5;

	/**
	 * Constant FB.
	 */
	public static final String FB = "FB";

	/**
	 * Constant FE.
	 */
	public static final String FE = "FE";

	/**
	 * Name of the current trace level.
	 */
	private static String m_strLevel = null;

	/**
	 * Trace type.
	 */
	public static final String PB = "PB";

	/**
	 * Trace type.
	 */
	public static final String PE = "PE";

	/**
	 * Trace type.
	 */
	public static final String ER = "ER";

	/**
	 * Trace type.
	 */
	public static final String EC = "EC";

	/**
	 * HntrTrace object.
	 */
	static HntrTrace m_objHntrTrace;

	/**
	 * Output path of the trace files.
	 */
	static String m_strFilePath;

	/**
	 * Application name of the trace.
	 */
	static String m_strAppNames;

	/**
	 * Number of trace files.
	 */
	static int m_nNum;

	/**
	 * Trace level to apply when the trace starts.
	 */
	static int m_level;

	/**
	 * Size of a trace file.
	 */
	static int m_size;

	/**
	 * Whether the trace has already been started.
	 */
	static boolean m_default;

	/**
	 * Whether the trace starts with the default settings.
	 */
	static boolean m_startModeDefault;

	/**
	 * Result of starting the trace.
	 */
	static HntrErrCode m_objStart;

	/**
	 * Reads the trace settings from the system properties.
	 */
	static {


		m_strFilePath = "./JAXRAPITrace";

		m_strAppNames = "hitjaxr";


		m_nNum = 2;


		m_level = WARN;


		m_size = 2097152;

		m_default = false;

		m_startModeDefault = true;
		m_objStart = null;

		// prirelia.home only moves the default output path. An explicit file_path below still
		// wins.
		String l_cosmiHome = System.getProperty("prirelia.home");

		if(l_cosmiHome != null){

			m_strFilePath = l_cosmiHome + "/c4web/logs/JAXRAPITrace";
		}

		String l_strUserLevel = System.getProperty("com.prirelia.xml.registry.trace.trace_level");

		if(l_strUserLevel != null){

			if(l_strUserLevel.equals("ERROR")){

				m_level = ERROR;

			}else if(l_strUserLevel.equals("WARN")){

				m_level = WARN;

			}else if(l_strUserLevel.equals("INFO")){

				m_level = INFO;

			}else if(l_strUserLevel.equals("DEBUG")){

				m_level = DEBUG;

			}else if(l_strUserLevel.equals("TRACEOFF")){

				m_level = TRACEOFF;

			}
		}

		String l_strNum = System.getProperty("com.prirelia.xml.registry.trace.file_num");

		if(l_strNum != null){

			// Integer.parseInt throws NumberFormatException on non-numeric text, which fails class
			// initialization. An out-of-range number is ignored and the default 2 stays.
			int l_nCheckValue = Integer.parseInt(l_strNum);

			if((1 <= l_nCheckValue) && (16 >= l_nCheckValue)){

				// Only an accepted file_num, file_size, app_name or file_path clears default mode.
				// trace_level and prirelia.home do not, so the KDCCR3023-W warning is still
				// written.
				m_startModeDefault = false;

				m_nNum = Integer.parseInt(l_strNum);

			}
		}

		String l_strSize = System.getProperty("com.prirelia.xml.registry.trace.file_size");

		if(l_strSize != null){

			int l_nCheckValue = Integer.parseInt(l_strSize);

			// The upper bound always holds for an int, so only the 4096 minimum filters. The
			// default 2097152 is 2 x 1024 x 1024.
			if((4096 <= l_nCheckValue) && (Integer.MAX_VALUE >= l_nCheckValue)){

				m_startModeDefault = false;

				m_size = Integer.parseInt(l_strSize);

			}
		}

		String l_strAppName = System.getProperty("com.prirelia.xml.registry.trace.app_name");

		if(l_strAppName != null){

			m_startModeDefault = false;

			m_strAppNames = l_strAppName;

		}

		String l_strFilePath = System.getProperty("com.prirelia.xml.registry.trace.file_path");

		if(l_strFilePath != null){

			m_startModeDefault = false;

			m_strFilePath = l_strFilePath;
		}

		m_objHntrTrace = new HntrPureTrace();

	}// end static

	/**
	 * Setting method.
	 * @param f_objTraceProperties properties file that it specifies at the beginning.
	 */
	public static synchronized void setProperties(Properties f_objTraceProperties) {


		if (f_objTraceProperties != null) {	

			String l_strFileSize = f_objTraceProperties.getProperty("com.prirelia.xml.registry.trace.file_size");
			String l_strFileNum = f_objTraceProperties.getProperty("com.prirelia.xml.registry.trace.file_num");
			String l_strAppName = f_objTraceProperties.getProperty("com.prirelia.xml.registry.trace.app_name");
			String l_strFilePath = f_objTraceProperties.getProperty("com.prirelia.xml.registry.trace.file_path");
			String l_strUserLevel = f_objTraceProperties.getProperty("com.prirelia.xml.registry.trace.trace_level");



			/**
			 * If the number of files is specified.
			 */
			if(l_strFileNum != null){			

				int l_nCheckValue = Integer.parseInt(l_strFileNum);

				if((1 <= l_nCheckValue) && (16 >= l_nCheckValue)){

					m_nNum = l_nCheckValue;

				}
			}			

			/**
			 * If the file size is specified.
			 */
			if(l_strFileSize != null){			

				int l_nCheckValue = Integer.parseInt(l_strFileSize);

				if((4096 <= l_nCheckValue) && (Integer.MAX_VALUE >= l_nCheckValue)){

					m_size = l_nCheckValue;

				}
			}			

			if(l_strAppName != null){

				m_strAppNames = l_strAppName;

			}

			if(l_strFilePath != null){

				m_strFilePath = l_strFilePath;

			}			

			// Unlike the static block, an unrecognised level name here resets the level to WARN.
			if(l_strUserLevel != null){

				if(l_strUserLevel.equals("ERROR")){

					m_level = ERROR;

				}else if(l_strUserLevel.equals("WARN")){

					m_level = WARN;

				}else if(l_strUserLevel.equals("INFO")){

					m_level = INFO;

				}else if(l_strUserLevel.equals("DEBUG")){

					m_level = DEBUG;

				}else if(l_strUserLevel.equals("TRACEOFF")){

					m_level = TRACEOFF;

				}else{

					m_level = WARN;
				}	
			}
		}

		// Only the first call starts the trace. Once it is started, values read here are stored
		// but not applied to the running trace. A null argument still starts it.
		if(!m_default){

			m_startModeDefault = false;

			startTrace();

		}

	}
	/**
	 * Setting method.
	 * @param f_intLevel Level for the segment.
	 */
	public static synchronized void setTraceLevel(int f_intLevel) {


		// Maps the class constants onto HntrTrace levels: TRACEOFF -1, ERROR 0, WARN 10, INFO 30,
		// DEBUG 1000. An unknown value turns logging off without a message and leaves m_strLevel
		// unchanged.
		switch (f_intLevel) {
			case TRACEOFF:
				m_objHntrTrace.setLogLevel(-1);
				m_strLevel = "TRACEOFF";
				addLog(INFO, "KDCCR3120-I", "", m_strLevel);
				break;

			case ERROR:
				m_objHntrTrace.setLogLevel(0);
				m_strLevel = "ERROR";
				addLog(INFO, "KDCCR3120-I", "", m_strLevel);
				break;

			case WARN:
				m_objHntrTrace.setLogLevel(10);
				m_strLevel = "WARN";
				addLog(INFO, "KDCCR3120-I", "", m_strLevel);
				break;

			case INFO:
				m_objHntrTrace.setLogLevel(30);
				m_strLevel = "INFO";
				addLog(INFO, "KDCCR3120-I", "", m_strLevel);
				break;

			case DEBUG:
				m_objHntrTrace.setLogLevel(1000);
				m_strLevel = "DEBUG";
				addLog(INFO, "KDCCR3120-I", "", m_strLevel);
				break;

			default:
				m_objHntrTrace.setLogLevel(-1);
				break;
		}
	}

	/**
	 * Time stamp is output.
	 * @param f_intLevel Level for the segment.
	 * @param f_strMsgId identifier of the message to output.
	 */
	public static synchronized void addTimeStamp(int f_intLevel,String f_strMsgId) {

		if(!m_default){

			startTrace();

		}
		/**
		 * Time is gotten.
		 */
		long l_longTime = System.currentTimeMillis();
		Long l_objtoStr = new Long(l_longTime);
		String l_strMsg = "";
		/**
		 * Parameter is set and it is output.
		 */
		if(f_strMsgId != null){
			// The message is the time in milliseconds since the epoch, such as "1700000000000". A
			// null ID logs nothing, though the trace is still started.
			l_strMsg = l_strMsg + l_objtoStr.toString();
			addLog(f_intLevel, f_strMsgId,"",l_strMsg);
		}
	}

	/**
	 * log is output.
	 * @param f_intLevel Level for the segment.
	 * @param f_strMsgType Type of the trace.
	 * @param f_strMsgId Identifier of the message.
	 */
	public static synchronized void addLog(int f_intLevel, String f_strMsgType,String f_strMsgId) {

		// The message type comes before the message ID here, unlike the other overloads. Nothing
		// is written when the ID is null or the trace failed to start.
		if(!m_default){


			startTrace();

		}
		/**
		 * Log level is got from HntrTrace.
		 */
		String l_strProp = null;
		m_objHntrTrace.getLogLevel();


		// Same mapping as setTraceLevel. An unknown level is passed to HntrTrace unchanged.
		switch (f_intLevel) {
			case TRACEOFF:
				f_intLevel = -1;
				break;

			case ERROR:
				f_intLevel = 0;
				break;

			case WARN:
				f_intLevel = 10;
				break;

			case INFO:
				f_intLevel = 30;
				break;

			case DEBUG:
				f_intLevel = 1000;
				break;

			default:
				break;
		}
		String l_strMsg = null;

		if (f_strMsgId != null) {
			l_strMsg = Helper.LoadString(f_strMsgId);

			if(m_objStart == null){

				// DEBUG entries are written with an empty message ID.
				if(f_intLevel == 1000){
					f_strMsgId = "";
				}

				m_objHntrTrace.putWithMsgType(f_intLevel, m_strAppNames,  f_strMsgId,  f_strMsgType,  l_strMsg);
			}
		}
	}

	/**
	 * log is output.
	 * @param f_intLevel Level for the segment.
	 * @param f_strMsgId Identifier of the message.
	 * @param f_strMsgType Type of the trace.
	 * @param f_strMsg Log message.
	 * @param f_objArg Object of the argument.
	 */
	public static synchronized void addLog(int f_intLevel, String f_strMsgId, String f_strMsgType, String f_strMsg, Object f_objArg) {

		if(!m_default){


			startTrace();

		}
		// object of the parameter is set.
		String l_strArg = null;

		// Message ID is set.
		String l_strMsgId = "KDCCR3115-I";


		// A non-JAXR exception gets its toString appended after a space, plus one EC entry per
		// stack frame. These frames are written even when the trace failed to start. A
		// JAXRException is appended with no separator and no stack trace.
		if(f_objArg instanceof Exception){

			/**
			 * Whether the parameter is JAXRException is checked.
			 */
			if(!(f_objArg instanceof JAXRException)){

				String l_strMsg = f_strMsg;

				l_strMsg = l_strMsg + " " + f_objArg.toString();

				addLog(f_intLevel, f_strMsgId, f_strMsgType,l_strMsg);

				/** 
				 * Stack trace is gotten.
				 */
				StackTraceElement[] l_arrStackTraceElement = ((Exception)f_objArg).getStackTrace();

				for (int i = 0; i < l_arrStackTraceElement.length; i++) {					
					String l_strStackMessage = " at " + l_arrStackTraceElement[i];
					m_objHntrTrace.putWithMsgType(ERROR, m_strAppNames, f_strMsgId, EC, l_strStackMessage);
				}

			}else {

				String l_strMsg = f_strMsg + f_objArg;

				addLog(f_intLevel, f_strMsgId, f_strMsgType,l_strMsg);
			}

			//If any other object is given as the argument.
		}else if(f_objArg != null){

			l_strArg = f_objArg.toString();			

			addLog(f_intLevel, f_strMsgId,  f_strMsgType,  f_strMsg);
			// The argument text goes into a separate INFO entry under KDCCR3115-I.
			addLog(INFO, l_strMsgId, "", l_strArg);

			//If the argument is null.
		}else{

			addLog(f_intLevel, f_strMsgId,  f_strMsgType,  f_strMsg);
			// With a null argument, that entry carries only the text loaded for KDCCR3115-I.
			addLog(INFO, l_strMsgId, "", null);
		}
	}

	/**
	 * log is output.
	 * @param f_intLevel Level for the segment.
	 * @param f_strMsgId Identifier of the message.
	 * @param f_strMsgType Type of the trace.
	 * @param f_objMsg String to output for the log.
	 */
	public static synchronized void addLog(int f_intLevel, String f_strMsgId, String f_strMsgType, Object f_objMsg) {

		if(!m_default){

			startTrace();

		}

		/**
		 * Whether the parameter is the NULL is checked.
		 */
		String l_strMessage = null;

		if(f_objMsg != null){
			l_strMessage = f_objMsg.toString();
		}

		/**
		 * Log level is got from HntrTrace.
		 */
		String l_strProp = null;
		m_objHntrTrace.getLogLevel();

		String l_strMsg = null;

		/**
		 * Depending on the level of the parameter, the level of HntrTrace is set.
		 */
		switch (f_intLevel) {
			case TRACEOFF:
				f_intLevel = -1;
				break;

			case ERROR:
				f_intLevel = 0;
				break;

			case WARN:
				f_intLevel = 10;
			break;

			case INFO:
				f_intLevel = 30;
				break;

			case DEBUG:
				f_intLevel = 1000;
				break;

			default:
		}

		/**
		 * When the parameter contains NULL value.
		 */
		if((f_strMsgId == null) && (l_strMessage == null)){
			return;
		}else if((f_strMsgId == null) && (l_strMessage != null)){
			l_strMsg = l_strMessage;	

		}else if((f_strMsgId != null) && (l_strMessage == null)){
			l_strMsg = Helper.LoadString(f_strMsgId);				

		}else{	

			l_strProp = Helper.LoadString(f_strMsgId);	

			l_strMsg = l_strProp + " " + l_strMessage;
		}

		// A non-null start result marks a failed start, and entries are then dropped silently.
		if(m_objStart == null){

			if(f_intLevel == 1000){
				f_strMsgId = "";
			}

			m_objHntrTrace.putWithMsgType(f_intLevel, m_strAppNames,  f_strMsgId,  f_strMsgType,  l_strMsg);
		}
	}

	/**
	 * Starts the trace.
	 */
	private static synchronized void startTrace(){

		// Set before anything else. The addLog and setTraceLevel calls below check m_default, and
		// this flag keeps them from calling startTrace again.
		m_default = true;

		try{

			m_objStart = m_objHntrTrace.startTrace(m_strAppNames, m_strFilePath, m_nNum, m_size);

			/**
			 * If you set the default property, output messages.
			 */
			if(m_startModeDefault){

				// Written with message ID KDCCR3023-W, type "" and ERROR level whenever no setting
				// overrode the defaults.
				addLog(ERROR,"","KDCCR3023-W");

			}

			// A null result means the start succeeded. Any other result falls back to the same
			// built-in defaults as the static block and forces WARN.
			if(m_objStart == null){

				setTraceLevel(m_level);

			}else{
				m_objStart = m_objHntrTrace.startTrace("hitjaxr", "./JAXRAPITrace", 2, 2097152);

				addLog(ERROR,"","KDCCR3023-W");
				setTraceLevel(WARN);
			}

		}catch(RuntimeException l_objRuntimeException){//If a RuntimeException occurs.

			// After a RuntimeException the same settings are tried once more. The warning and WARN
			// level are applied only if that retry succeeds, and a second exception propagates to
			// the logging caller.
			m_objStart = m_objHntrTrace.startTrace(m_strAppNames, m_strFilePath, m_nNum, m_size);

			if(m_objStart == null){

					addLog(ERROR,"","KDCCR3023-W");
					setTraceLevel(WARN);

			}
		}
	}

	/**
	 * Stops the trace.
	 */
	public static synchronized void stopTrace(){

		// m_default stays true, so later logging calls do not restart the trace.
		m_objHntrTrace.endTrace();
	}
}
