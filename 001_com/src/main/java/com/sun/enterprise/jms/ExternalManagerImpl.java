package com.sun.enterprise.jms;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.security.base.authentication.NotFoundServerException;
import com.elbelio.software.ejb.security.std.StandardAuthenticator;
import com.sun.enterprise.log.LogUtil;
import com.sun.jms.spi.ExternalManager;

import java.io.File;
import java.io.PrintWriter;
import java.security.AccessController;
import java.security.GeneralSecurityException;
import java.security.PrivilegedAction;
import java.util.ResourceBundle;

import javax.security.auth.login.LoginException;

/**
 This class contains help methods needed by the JMS interface
 with unbundled JavaServer implementation.
 It implements the external manager interface required by the
 connection factory implementation.
*/
public class ExternalManagerImpl implements ExternalManager {

  private static final boolean error   = JmsWrapperLog.ERROR;
  private static final boolean debug   = JmsWrapperLog.DEBUG;
  private static final ResourceBundle resBundle =
  ResourceBundle.getBundle("com.sun.enterprise.jms.JmsWrapperResBundle");

  private PrintWriter errorLog;

  private PrintWriter outputLog;

  private PrintWriter eventLog;

  private boolean autoRecover;
  private static final String JMS_APP_NAME = "jms";
  private static final String JMS_APP_TYPE = "jms";
  private static final String AUTO_RECOVERABLE_PROP =
    "distributed.transaction.recovery";
  private static final String LOG_DIR_NAME = "ejbserver.jms.rdbq.logdir";



  /**
    *Constructor.
    *Convert log file names to PrintWriters.
    */
  public ExternalManagerImpl() throws Exception {

    Object dentry = null;

    // check and get logdir
    String logdirStr = System.getProperty(LOG_DIR_NAME);
    if (logdirStr == null) {
      // If the install root property is also unset, the concatenation yields a path starting with
      // the text "null"; the server name is likewise inserted as-is.
      String h_ = System.getProperty("ejbserver.install.root");
      logdirStr = h_ + File.separator +
		  "server" + File.separator +
		  "public" + File.separator +
		  "ejb"    + File.separator +
                  System.getProperty("ejbserver.serverName") +
		  File.separator +
		  "logs";
    } 
    // Logs always go in a "jms" subdirectory of the chosen log directory.
    File logdir = new File(logdirStr, JMS_APP_NAME);
    // mkdirs failure is not checked; the debug message below is only written when the directory
    // exists afterwards.
    if (!logdir.exists()) logdir.mkdirs();
    if(debug) {
      if (logdir.exists()) {
        JmsWrapperLog.debug("KDJE28030-D",
          resBundle.getString("KDJE28030-D"),
          new Object[]{this.toString(), logdir.toString()});
      }
    }

    // real log
    String logfile = "jms_error.log";
    // Each writer is created with auto-flush, so println output reaches the file without an
    // explicit flush.
    errorLog = new PrintWriter(LogUtil.getLog(logdir, logfile),true);
    LogUtil.printInfo(errorLog);

    logfile = "jms_out.log";
    outputLog = new PrintWriter(LogUtil.getLog(logdir, logfile),true);
    LogUtil.printInfo(outputLog);

    logfile = "jms_event.log";
    eventLog = new PrintWriter(LogUtil.getLog(logdir, logfile),true);
    LogUtil.printInfo(eventLog);

    // for auto recover mode
    String autorcvStr = System.getProperty(AUTO_RECOVERABLE_PROP, "false");
    // Only the exact lowercase string "true" enables auto recovery; any other value, including
    // "TRUE", leaves it off.
    autoRecover = autorcvStr.equals("true"); 

  }

    /**
       * Method to ask the external manager
       * to authenticate a certain user name 
       * and password.
       * @param userName user name
       * @param password password
       *
       * @exception GeneralSecurityException thrown if authentication
       *	    fails
       */
    public void authenticate(String userName, String password) 
	throws GeneralSecurityException{

	// Final copies let the anonymous privileged action read the arguments.
	final String uname = userName;
	final String pass = password;

	try {
	    AccessController.doPrivileged(new PrivilegedAction() {
	    public Object run() {
			Exception ne = null;
			try {
				StandardAuthenticator sa = StandardAuthenticator.getFindInstance();
				// If no authenticator instance is found, authentication fails.
				if (sa == null)
					throw new IllegalStateException("authenticator instance not found");
				sa.login(uname, pass);
			} catch (NotFoundServerException nse) {
				ne = nse;
			} catch (LoginException le) {
				ne = le;
			}
			// PrivilegedAction.run cannot throw checked exceptions, so failures are wrapped in
			// RuntimeException and unwrapped by the catch below.
			if (ne != null) {
				// checked failures are tunnelled out of the privileged block
				throw new RuntimeException(ne);
			} else {
				return null;
			}
		}});
	}catch(RuntimeException e){
	    ExceptionLog.putCatchTrace("RuntimeException", e,
				"com.sun.enterprise.jms.ExternalManagerImpl.authenticate",
				"com/sun/enterprise/jms/ExternalManagerImpl.java", 115);
	    if(error) {
		JmsWrapperLog.error("KDJE28022-E",
		    resBundle.getString("KDJE28022-E"),
		    new Object[]{e.getMessage()});
	            // The debug trace is nested under the error flag, so it appears only when both
	            // flags are set; the password is masked as asterisks.
	            if (debug) {
			JmsWrapperLog.debug("KDJE28066-D",
		        resBundle.getString("KDJE28066-D"),
		        new Object[]{this.toString(), userName, "********"});
                    }
	    }
	    // Any runtime failure, including the wrapped login errors, reaches callers as
	    // GeneralSecurityException carrying only the message text.
	    throw new GeneralSecurityException(e.getMessage());
	}
    }

    /**
       * Method to ask the external server if the
       * RM has auto-recovery mode enabled.
       *
       * @return true if Auto-recovery is enabled
       */
    public boolean getAutoRecover() {
	return autoRecover;
    }

    /**
       * Method to get the error log.
       *
       * @return Print writer to which the JMS adaptors
       * can write any exception logs.
       */
    public PrintWriter getErrorLog() {
	return errorLog;
    }

    /**
       * Method to get the output log.
       *
       * @return Print writer to which the JMS adaptors
       * can write lifecycle information.
       */
    public PrintWriter getOutputLog() {
	return outputLog;
    }

    /**
       * Method to get the event log
       *
       * @return Print writer to which the JMS adaptors
       * can write event related information.
       */
    public PrintWriter getEventLog() {
	return eventLog;
    }

}
