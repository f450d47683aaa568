/*
 * Sends Jasper's logging calls to one named logger, turning each Jasper verbosity level into a
 * severity value and logging every message under a fixed message ID; open and flush do nothing.
 */
package com.elbelio.software.web.jasper.logger;

import java.util.StringTokenizer;

import org.apache.jasper.logging.Logger;

public class JasperLogger extends Logger {

	private static com.elbelio.software.was.logger.Logger logger = 
		com.elbelio.software.was.logger.Logger.getLogger("WebJasperOrig");

	public final void log(String message, int verbosityLevel) {
		logger.log(levelToSeverity(verbosityLevel),"KDJE19058-I",message);
	}

	public final void log(String message, Throwable t, int verbosityLevel) {
		long severity=levelToSeverity(verbosityLevel);
		logger.log(severity, "KDJE19059-I", message);
		// The throwable's text is split on carriage returns and line feeds, so each non-empty line
		// of the trace becomes its own entry, with the same ID and severity as the message.
		StringTokenizer st=new StringTokenizer(throwableToString(t),"\n\r");
		while (st.hasMoreElements()) {
			logger.log(severity, "KDJE19059-I", st.nextToken());
		}
	}

	private long levelToSeverity(int level){
		// Levels 1 to 4 each map to their own severity, for example level 3 gives 4;
		// Integer.MIN_VALUE and any other level fall back to 1.
		switch(level){
			case Integer.MIN_VALUE:
			case 1:			return 1L;
			case 2:			return 2L;
			case 3:			return 4L;
			case 4:			return 128L;
		}
		return 1L;
	}

	public void open(){}

	public void flush(){}

	protected void realLog(String message) {
		logger.log(4L ,
				"KDJE19060-E","JasperLogger.realLog(" + message + ")");
	}

	protected void realLog(String message, Throwable t) {
		logger.log(4L ,
				"KDJE19061-E","JasperLogger.realLog(" + message + "," + t + ")");
	}

}
