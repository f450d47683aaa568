package com.elbelio.software.ejb.common;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.server.LocalDeploymentException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Runs an external command and redirects its standard output and
 * standard error streams.
 */
public class RunExternal {

    Process extProc;

    OutputStream out;

    OutputStream err;

    IORedirect ioOut;

    IORedirect ioErr;

    String cmd = null;

    String[] cmdargs = null;
    
    private static Logger messageLogger = EJBLog.getInstance("Message");
    private static Logger maintenanceLogger = EJBLog.getInstance("Error");
    
	private static final String MESSAGE_EXECUTING_CHILD_PROCESS
					 = "Executing child process. args length={0} args={1}";

	private static final String ID_EXECUTING_CHILD_PROCESS
					 = "KDJE22006-I";
	
	
	public static final String   MESSAGE_FAILED_EXECUTE_PROGRAM
		= "An attempt to execute an external program has failed. Details = {0}";

    public static final String    ID_FAILED_EXECUTE_PROGRAM
                              = "KDJE42126-E";

    /**
     * The constructor of <code>RunExternal</code> class.
     * The JavaVM's standard output stream is specified.
     * @param cmd The external execution command.
     */
    public RunExternal(String cmd) {
        this(cmd, System.out, System.err);
    }

    /**
     * The constructor of <code>RunExternal</code> class.
     * The JavaVM's standard output stream is specified.
     * @param cmdargs The external execution command.
     */
    public RunExternal(String[] cmdargs) {
        this(cmdargs, System.out, System.err);
    }

    /**
     * The constructor of <code>RunExternal</code> class.
     * @param cmd The external execution command. 
     * @param out The standard output stream.
     * @param err The standard error stream.
     */
    public RunExternal(String cmd, OutputStream out, OutputStream err) {
        this.cmd = cmd;
        this.out = out;
        this.err = err;
    }

    /**
     * The constructor of <code>RunExternal</code> class.
     * @param cmdargs The external execution command.
     * @param out The standard output stream.
     * @param err The standard error stream.
     */
    public RunExternal(String[] cmdargs, OutputStream out, OutputStream err) {
        this.cmdargs = cmdargs;
        this.out = out;
        this.err = err;
    }

    /**
     * Command execution.
     * @return Execution processing result.
     * @throws LocalDeploymentException The issues encountered during the
     *   command execution.
     */
    public int exec() throws LocalDeploymentException {
        return exec(true);
    }

    /**
     * Command execution.
     * @param wait <code>true</code> if you wait until the execution of the
     *   command is completed, <code>false</code> if you do not.
     * @return Execution result.
     * @throws LocalDeploymentException The issues encountered during the
     *   command execution.
     */
    public int exec(boolean wait) throws LocalDeploymentException {
        try {
            if( cmdargs != null ) {
				StringBuffer messages = new StringBuffer();
				for(int i=0; i<cmdargs.length; i++){
					messages.append("[" +cmdargs[i] + "]");
				}
				// The logged length is that of the bracketed text, not the argument count, e.g.
				// {"a","bc"} logs 7 for "[a][bc]".
				maintenanceLogger.log(1L, 
					ID_EXECUTING_CHILD_PROCESS, MESSAGE_EXECUTING_CHILD_PROCESS, 
									  new Object[]{Integer.toString(messages.length()), messages.toString()});
                // An empty array makes Runtime.exec throw, which ends up as the
                // LocalDeploymentException below.
                extProc = Runtime.getRuntime().exec(cmdargs);
            } else {
				maintenanceLogger.log(1L, 
					ID_EXECUTING_CHILD_PROCESS, MESSAGE_EXECUTING_CHILD_PROCESS, 
									  new Object[]{Integer.toString(cmd.length()), "[" + cmd + "]"});
                extProc = Runtime.getRuntime().exec(cmd);
            }
            // Both output streams of the child are copied on their own threads, so the child does
            // not block on a full pipe while it runs.
            ioOut = new IORedirect(extProc.getInputStream(), out);
            ioErr = new IORedirect(extProc.getErrorStream(), err);
            // Without waiting, 0 is returned at once and the copy threads keep running; the real
            // result comes later from getExitValue.
            if( !wait ) /* If you do not wait until the execution is complete */
                return 0;
            // The exit code is taken first and then both copy threads are joined, so all child
            // output has been written before returning.
            int result = extProc.waitFor();
            ioOut.join();
            ioErr.join();

            return result;
        } catch( Exception e ) {
			ExceptionLog.putCatchTrace("Exception",e,
				"com.elbelio.software.ejb.common.RunExternal.exec", 
				"com/elbelio/software/ejb/common/RunExternal.java", 163);

			if(maintenanceLogger.isErrorEnabled()){
				if( cmdargs != null ) {
					StringBuffer messages = new StringBuffer();
					for(int i=0; i<cmdargs.length; i++){
						messages.append("[" +cmdargs[i] + "]");
					}
					maintenanceLogger.log(1L, 
						ID_EXECUTING_CHILD_PROCESS, MESSAGE_EXECUTING_CHILD_PROCESS, 
										  new Object[]{Integer.toString(messages.length()), messages.toString()});
				}else{
				maintenanceLogger.log(1L, 
					ID_EXECUTING_CHILD_PROCESS, MESSAGE_EXECUTING_CHILD_PROCESS, 
									  new Object[]{Integer.toString(cmd.length()), "[" + cmd + "]"});
				}
			}

            ExceptionLog.putStackTraceLog(e);
			
            // Every failure while starting or waiting is logged and wrapped in
            // LocalDeploymentException with the exception text as its detail.
            throw new LocalDeploymentException(
                        ID_FAILED_EXECUTE_PROGRAM,
                        MESSAGE_FAILED_EXECUTE_PROGRAM,
                        new String[]{
                            e.toString()
                        }
                      );
        }
    }

    /**
     * Stops the external program.
     * @return Execution processing result.
     */
    public int abort() {
        try {
            // exec must have been called first; otherwise extProc is null and the resulting
            // exception yields -1.
            extProc.destroy();
            extProc.waitFor();
            // shutdown only sets a flag, so each copy thread stops at its next loop check.
            ioOut.shutdown();
            ioErr.shutdown();
            return extProc.exitValue();
        } catch( Exception e ) {
			ExceptionLog.putCatchTrace("Exception",e,
				"com.elbelio.software.ejb.common.RunExternal.abort", 
				"com/elbelio/software/ejb/common/RunExternal.java", 209);
			
			if(messageLogger.isErrorEnabled()){
				messageLogger.log(1L, 
				"KDJE42115-E", 
				"An unexpected exception occurred. Details = {0}", 
						   new String[]{e.toString()});
			}
			
			ExceptionLog.putStackTraceLog(e);

            // -1 is also a possible real exit code, so callers cannot tell it apart from a failure
            // here.
            return -1;
        }
    }

    /**
     * You can view an external program's processing result.
     * @return External program's processing result.
     */
    public int getExitValue() {
        try {
            // Before the child has ended exitValue throws IllegalThreadStateException, which is
            // reported as -1.
            return extProc.exitValue();
        } catch( Exception e ) {
			ExceptionLog.putCatchTrace("Exception",e,
				"com.elbelio.software.ejb.common.RunExternal.getExitValue", 
				"com/elbelio/software/ejb/common/RunExternal.java", 232);

			if(messageLogger.isErrorEnabled()){
				messageLogger.log(1L, 
				"KDJE42115-E", 
				"An unexpected exception occurred. Details = {0}", 
						   new String[]{e.toString()});
			}
			
			ExceptionLog.putStackTraceLog(e);

            return -1;
        }
    }

    // I/O redirection
    class IORedirect extends Thread {

        InputStream in;

        OutputStream out;

        BufferedReader br = null;

        PrintStream pout = null;

        boolean done = false;

        IORedirect(InputStream in, OutputStream out) {
            this.in = in;
            this.out = out;
            br = new BufferedReader(new InputStreamReader(in));
            // An existing PrintStream is used as is so that no second wrapper is put around it.
            if( out instanceof PrintStream ) {
                pout = (PrintStream) out;
            } else {
                pout = new PrintStream(out);
            }
            // The thread starts during construction, so copying begins as soon as the redirect
            // exists.
            start();
        }

        public void run() {
            try {
                // The byte loop runs until end of stream or until shutdown sets done.
                while( !done ) {
                    int ins = in.read();
                    if( ins != -1 )
                        out.write(ins);
                    else
                        break;
                }
                while( !done ) {
                    String line = br.readLine();
                    if( line != null )
                        pout.println(line);
                    else
                        break;
                }
            } catch( IOException e ) {
				ExceptionLog.putCatchTrace("IOException",e,
					"com.elbelio.software.ejb.common.RunExternal.IORedirect.run", 
					"com/elbelio/software/ejb/common/RunExternal.java", 289);

				if(messageLogger.isErrorEnabled()){
					messageLogger.log(1L, 
					"KDJE42115-E", 
					"An unexpected exception occurred. Details = {0}", 
							   new String[]{e.toString()});
				}
				
				ExceptionLog.putStackTraceLog(e);
            }

        }

        /**
         * Priority and daemon flag must be set before super.start(), since setDaemon throws on a
         * started thread. Daemon status means these threads never keep the JVM alive.
         */
        public void start() {
            setPriority(Thread.MIN_PRIORITY);
            setDaemon(true);
            super.start();
        }

        public void shutdown() {
            done = true;
        }

    }

    /**
     * This is the main method of the <code>RunExternal</code> class.
     * @param args Arguments.
     */
    public static void main(String[] args) {
        try {
            // The arguments are run as one command array and its exit code is printed.
            SysMsgLog.println(new RunExternal(args).exec());
        } catch( Throwable e ) {
			ExceptionLog.putCatchTrace("Throwable",e,
				"com.elbelio.software.ejb.common.RunExternal.main", 
				"com/elbelio/software/ejb/common/RunExternal.java", 325);

			SysMsgLog.println("main caught " + e);
			ExceptionLog.putStackTraceLog(e);
        }
    }
}
