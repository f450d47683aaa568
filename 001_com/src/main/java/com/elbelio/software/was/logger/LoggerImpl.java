package com.elbelio.software.was.logger;

import com.elbelio.software.ejb.logger.EJBLog;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

 /**
 *
 * The class that controls logging 
 * <br> 
 * <br> 
 *
 */
final class LoggerImpl extends Logger {
	
    private static final String CHANNEL_FAIL_OVER          = "FailOver";
    private static final String CHANNEL_WEB_CONTAINER      = "WebContainer";
    private static final String CHANNEL_WEB_JASPER         = "WebJSP";
    private static final String CHANNEL_WEB_AP             = "WebServlet";
    private static final String CHANNEL_WEB_SRV_TRACE      = "WebServletTrace";
    private static final String CHANNEL_WEB_MAINTENANCE    = "WebError";
    private static final String CHANNEL_WEB_MESSAGE        = "WebMessage";
    private static final String CHANNEL_WEB_EXCEPTION      = "WebException";
    private static final String CHANNEL_WEB_STD_OUT        = "WebSysMsg";
    private static final String CHANNEL_WEB_SHUTDOWN       = "WebShutdown";
    private static final String CHANNEL_WEB_C_ACCESS       = "WebContainerAccess";
    
    private com.elbelio.software.ejb.logger.Logger messageLogger;
    private com.elbelio.software.ejb.logger.Logger componentLogger;
    private com.elbelio.software.ejb.logger.Logger exceptionLogger;
    /**
     * The bundle is loaded when the class is initialized. A missing bundle therefore fails class
     * loading, not a later call.
     */
    private static ResourceBundle resourceBundle 
    	= ResourceBundle.getBundle("com.elbelio.software.was.logger.MessageResourceBundle");
    
    // boolean flag of the shutdown phase (true : shutdown phase, false : normal processing phase)
    private boolean isShutdown = false;

    /**
     * All the flags below stay false until init has run.
     */
    private boolean isWarningCmpEnabled       = false;
    private boolean isInformationCmpEnabled   = false;
    private boolean isDebugCmpEnabled         = false;
    
    private boolean isWarningMsgEnabled       = false;
    private boolean isInformationMsgEnabled   = false;
    private boolean isDebugMsgEnabled         = false;
    
    private boolean isWarningExpEnabled       = false;
    private boolean isInformationExpEnabled   = false;
    private boolean isDebugExpEnabled         = false;
    
    /* (non-Javadoc)
     * @see com.elbelio.software.was.logger.Logger#init(String)
     */
    
    protected void init(String cmpName) {
    	// The channel name of the channel that outputs a component log
    	String cmpChannel  = null;

        // The channel name of the channel that outputs an exception log
        String excepChannel = CHANNEL_WEB_EXCEPTION;
        // The channel name of the channel that outputs a message
        String messChannel  = CHANNEL_WEB_MESSAGE;

        if(CHANNEL_FAIL_OVER.equals(cmpName)){
        	cmpChannel  = CHANNEL_FAIL_OVER;
        } else if ("WebApplication".equals(cmpName)){
        	cmpChannel  = CHANNEL_WEB_AP;
        	excepChannel = CHANNEL_WEB_AP;
        	messChannel  = CHANNEL_WEB_AP;
        } else if (CHANNEL_WEB_SRV_TRACE.equals(cmpName)){
        	cmpChannel  = CHANNEL_WEB_SRV_TRACE;
        } else if ("WebStdOut".equals(cmpName)){
        	cmpChannel  = CHANNEL_WEB_STD_OUT;
        } else if ("WebContainerOrig".equals(cmpName)){
        	cmpChannel  = CHANNEL_WEB_CONTAINER;
        } else if ("WebJasperOrig".equals(cmpName)){
        	cmpChannel  = CHANNEL_WEB_JASPER;
        } else if (CHANNEL_WEB_CONTAINER.equals(cmpName) 
        		   || "WebJaper".equals(cmpName) || "WebFailOver".equals(cmpName)){
        	cmpChannel  = CHANNEL_WEB_MAINTENANCE;
        } else if (CHANNEL_WEB_C_ACCESS.equals(cmpName)){
        	cmpChannel  = CHANNEL_WEB_C_ACCESS;
        } else if ("WebContainerShutdown".equals(cmpName)){
        	messChannel  = CHANNEL_WEB_SHUTDOWN;
        	excepChannel = CHANNEL_WEB_SHUTDOWN;
        	cmpChannel   = CHANNEL_WEB_SHUTDOWN;
        	// true is set in the shutdown phase
        	this.isShutdown = true;
        } else {
        	throw new IllegalArgumentException("Unknown component name was specified. " + "name = " + cmpName);
        }
        componentLogger = EJBLog.getInstance(cmpChannel);
        messageLogger   = EJBLog.getInstance(messChannel);
        exceptionLogger = EJBLog.getInstance(excepChannel);
        // The enabled states are read once here and cached. A level change on the underlying
        // loggers after init is not seen by the is*Enabled methods of this instance.
        this.isWarningCmpEnabled         = componentLogger.isWarningEnabled();
        this.isInformationCmpEnabled     = componentLogger.isInformationEnabled();
        this.isDebugCmpEnabled           = componentLogger.isDebugEnabled();
        
        this.isWarningMsgEnabled         = messageLogger.isWarningEnabled();
        this.isInformationMsgEnabled     = messageLogger.isInformationEnabled();
        this.isDebugMsgEnabled           = messageLogger.isDebugEnabled();
        
        this.isWarningExpEnabled         = exceptionLogger.isWarningEnabled();
        this.isInformationExpEnabled     = exceptionLogger.isInformationEnabled();
        this.isDebugExpEnabled           = exceptionLogger.isDebugEnabled();
    }

    /* (non-Javadoc)
     * @see com.elbelio.software.was.logger.Logger#message(long, String)
     */
    public void message(long severity, String id) {
    	// A null ID logs nothing and returns silently.
    	if (id == null){
    		return;
    	}
        // Logging
    	messageLogger.logrb(severity, id);
        // During the shutdown phase
        if(this.isShutdown){
            // get a message
            String message = messageLogger.formatrb(id);
            // If the message has been obtained
            // The message is output in the specified message format
            if(!message.equals("")){
                // The capacity is only an initial size. The buffer grows for longer messages.
                StringBuffer mBuff = new StringBuffer(500);
                mBuff.append(id).append(" ").append(message);
                System.out.println(mBuff.toString());
            } else {
                StringBuffer mBuff = new StringBuffer(65);
                mBuff.append("An attempt to output the message has failed. (ID = ").append(id).append(")");
                log(1L, "KDJE19365-E", mBuff.toString());
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.elbelio.software.was.logger.Logger#message(long, String, String[])
     */
    public void message(long severity, String id, String[] params) {
    	// Same rules as message(long, String), with the parameters passed both to logging and to
    	// formatting.
    	if (id == null){
    		return;
    	}
        // Logging
    	messageLogger.logrb(severity, id, params);
        // During the shutdown phase
        if(this.isShutdown){
            // get a message
            String message = messageLogger.formatrb(id, params);
            // If the message has been obtained
            // The message is output in the specified message format
            if(!message.equals("")){
                StringBuffer mBuff = new StringBuffer(500);
                mBuff.append(id).append(" ").append(message);
                System.out.println(mBuff.toString());
            } else {
                StringBuffer mBuff = new StringBuffer(65);
                mBuff.append("An attempt to output the message has failed. (ID = ").append(id).append(")");
                log(1L, "KDJE19365-E", mBuff.toString());
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.elbelio.software.was.logger.Logger#log(long, String, String)
     */
    public void log(long severity, String id, String msg) {
        // Component log records go to the channel chosen in init without checking the cached
        // enabled flags. Callers are expected to test isWarningCmpEnabled() and the related
        // methods themselves.
        componentLogger.log(severity, id, msg);
    }
    
    /* (non-Javadoc)
     * @see com.elbelio.software.was.logger.Logger#log(long, String, Throwable)
     */
    public void log(long severity, String id, Throwable t) {
    	
        // The stack trace is written into an in-memory buffer first so it can be split and sent to
        // the exception channel one log record per line.
        CharArrayWriter buf = new CharArrayWriter();
        PrintWriter writer = new PrintWriter(buf);
        // A null Throwable still produces one record, with the literal text "null", so the message
        // ID is never lost.
        if(t == null) {
        	exceptionLogger.log(severity, id, "null");
        } else {
        	try{
        		t.printStackTrace(writer);
        	} catch (Throwable th){
        		// KDJE39281-E is output through the WebContainer logger.
        		Logger logger = getLogger(CHANNEL_WEB_CONTAINER);
        		String[] msgParam = {t.getClass().getName(), "printStackTrace", th.getClass().getName()};
        		logger.message(1L, "KDJE39281-E", msgParam);
        		// output the stack trace information by the exception that
        		// occurred in handling the Throwable object to the component log.
        		// 1. output the stack trace information to the buffer
        		CharArrayWriter excepBuf = new CharArrayWriter();
        		PrintWriter excepWriter = new PrintWriter(excepBuf);
        		// The nested exception's trace is printed the same way. A failure there is
        		// reported once as KDJE19500-E on the WebContainer logger and not followed any
        		// deeper.
        		try{
        			th.printStackTrace(excepWriter);
        		} catch (Throwable th2){
        			// If an exception has been raised, KDJE19500-E is output.
        			StringBuffer msg = new StringBuffer(180);
        			msg.append("An exception was raised in handling the original exception.");
        			msg.append("(exception = ").append(th.getClass().getName());
        			msg.append(", method = printStackTrace, exception = ").append(th2.getClass().getName());
        			msg.append(")");
        			logger.log(1L, "KDJE19500-E", msg.toString());
        		}
        		// 2. convert the stack trace information read from the buffer to lines
        		StringTokenizer excepSt = new StringTokenizer(excepBuf.toString(), "\n\r");	
               
        		// 3. all the lines converted are output using KDJE39061-E
        		while (excepSt.hasMoreElements()) {
        			// This calls this instance's log(long, String, String), so these lines go to
        			// this instance's component channel and not to the WebContainer logger.
        			log(1L, "KDJE39061-E", excepSt.nextToken());
        		}
        	}
    		// convert the information read from the buffer to lines
    		StringTokenizer st = new StringTokenizer(buf.toString(), "\n\r");	
           
    		// all the lines converted are output to the channel that is determined in the init process
    		while (st.hasMoreElements()) {
    			// Every line uses the caller's severity and ID. A trace of 12 lines produces 12
    			// records with the same ID.
    			exceptionLogger.log(severity, id, st.nextToken());
    		}
        }
    }
    
    /* (non-Javadoc)
     * @see com.elbelio.software.was.logger.Logger#format(String)
     */
    public String format(String id){
    	// A null ID returns an empty string, not null, the same value an unresolved ID would give
    	// in message().
    	if (id == null){
    		return "";
    	}
        // get a message by specifying a message ID
        String message = messageLogger.formatrb(id);
        return message;
    }
    
    /* (non-Javadoc)
     * @see com.elbelio.software.was.logger.Logger#format(String, String[])
     */
    public String format(String id, String[] params){
    	// Same null handling as format(String). The parameters are passed through unchanged to the
    	// message logger.
    	if (id == null){
    		return "";
    	}
        // get a message by specifying a message ID
        String message = messageLogger.formatrb(id, params);
        return message;
    }

	/* (non-Javadoc)
	 * @see com.elbelio.software.was.logger.Logger#isWarningCmpEnabled()
	 */
	public boolean isWarningCmpEnabled() {
		return this.isWarningCmpEnabled;
	}

	/* (non-Javadoc)
	 * @see com.elbelio.software.was.logger.Logger#isInformationCmpEnabled()
	 */
	public boolean isInformationCmpEnabled() {
		return this.isInformationCmpEnabled;
	}

	/* (non-Javadoc)
	 * @see com.elbelio.software.was.logger.Logger#isDebugCmpEnabled()
	 */
	public boolean isDebugCmpEnabled() {
		return this.isDebugCmpEnabled;
	}


	/* (non-Javadoc)
	 * @see com.elbelio.software.was.logger.Logger#isWarningMsgEnabled()
	 */
	public boolean isWarningMsgEnabled(){
		return this.isWarningMsgEnabled;
	}


	/* (non-Javadoc)
	 * @see com.elbelio.software.was.logger.Logger#isInformationMsgEnabled()
	 */
	public boolean isInformationMsgEnabled(){
		return this.isInformationMsgEnabled;
	}


	/* (non-Javadoc)
	 * @see com.elbelio.software.was.logger.Logger#isDebugMsgEnabled()
	 */
	public boolean isDebugMsgEnabled(){
		return this.isDebugMsgEnabled;
	}


	/* (non-Javadoc)
	 * @see com.elbelio.software.was.logger.Logger#isWarningExpEnabled()
	 */
	public boolean isWarningExpEnabled(){
		return this.isWarningExpEnabled;
	}


	/* (non-Javadoc)
	 * @see com.elbelio.software.was.logger.Logger#isInformationExpEnabled()
	 */
	public boolean isInformationExpEnabled(){
		return this.isInformationExpEnabled;
	}


	/* (non-Javadoc)
	 * @see com.elbelio.software.was.logger.Logger#isDebugExpEnabled()
	 */
	public boolean isDebugExpEnabled(){
		return this.isDebugExpEnabled;
	}
}
