/*
 * Static helpers that write numbered maintenance-log and message-log entries for the request
 * monitor, plus one that prints a stack trace to the exception logger and one that logs and then
 * throws a StopFailureException. Most KDJE811xx methods turn their arguments into a String array
 * and pass it to LogOutput under their own message ID. Where a thread ID is included, it is either
 * the calling thread's hash code or, through getThreadID, the hash of the thread held in a
 * ThreadContext. Any Throwable raised while building or writing an entry is caught and logged
 * again under KDJE81100-E with the failing ID, so callers do not see it; KDJE81125 has no such
 * guard. putCatchTrace relies on checkLogger to lazily create the shared logger and print stream
 * before using them.
 */
package com.elbelio.software.ejb.monitor;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LWLoggerImpl;
import com.elbelio.software.ejb.server.MessageLogger;

import java.io.PrintStream;

public final class MonitorLogger
{
	private static final boolean ERR = LogOutput.MTLOG_ERROR;
	private static final boolean WAR = LogOutput.MTLOG_WARNING;
	private static final boolean INF = LogOutput.MTLOG_INFORMATION;
	private static final boolean DBG = LogOutput.MTLOG_DEBUG;
	/**
	 * Message ID used by every catch block in this class to report that another entry could not be
	 * built or written; its first argument names that entry's ID.
	 */
	private static final String LogErrorID = "KDJE81100-E";
	
	/**
	 * Both are created lazily by checkLogger and shared by all callers; pr wraps the logger's
	 * output stream so putCatchTrace can print trace lines to it.
	 */
	private static LWLoggerImpl logger = null;
	private static PrintStream pr = null;
	
	/**
	 * Fetches the logger registered under "Exception" on first use, then builds the print stream
	 * once; if EJBLog returns null, both stay null and the lookup is repeated on the next call.
	 */
	private static void checkLogger()
	{
		if(logger == null)
			logger = (LWLoggerImpl)EJBLog.getInstance("Exception");
		if(logger != null) {
			if(pr == null) 
				pr = new PrintStream(logger.getOutputStream());
		}
	}
	
	/**
	 * Writes the loggerID entry with dat as its arguments, then the stack trace: the first element
	 * on a line of its own and each later one prefixed with "  at ", flushing after every line. A
	 * null loggerID skips the entry, and a null or empty array skips the trace.
	 */
	public
	static void putCatchTrace(String loggerID , Object dat[] , StackTraceElement st[])
	{
		checkLogger();
		// Locking on the shared stream keeps lines from concurrent callers from interleaving; pr
		// must already be set here, which is why checkLogger runs first.
		synchronized(pr) {
			if(loggerID != null)
				logger.logrb(1L , loggerID , dat);
			if(st != null && st.length > 0) {
				pr.println(st[0]);
				pr.flush();
				for(int i=1 ; i<st.length ; i++) {
					pr.println("  at " + st[i]);
					pr.flush();
				}
			}
		}
	}

	/**
	 * Always throws: logs wrongState with message as its only argument, gets the format text from
	 * MessageLogger.formatrb(wrongState), and builds the exception from the ID, that text and the
	 * same argument array, so the exception's message is the text with message filled in.
	 */
	public
	static void throwStopFailureException(String wrongState, String message) throws StopFailureException
	{
		String[] msgargs = new String[] {message};
		LogOutput.messageLogError(wrongState, msgargs);
		
		String fmt = MessageLogger.formatrb(wrongState);
		throw new StopFailureException(
			wrongState,
			fmt,
			msgargs
			);
	}
	
	/**
	 * Uses the hash code of the thread stored in the context, which need not be the calling
	 * thread, as decimal text; a null context or a context with no thread yields the literal
	 * "null".
	 */
	private static final String getThreadID(ThreadContext t)
	{
		if(t != null) {
			if(t.thread != null) {
				return Integer.toString(t.thread.hashCode());
			}
		}
		return "null";
	}
	
	/**
	 * Logs the calling thread's hash code and e.toString(); a null e throws inside the try, so the
	 * failure is reported under LogErrorID instead of this entry.
	 */
	public
	static final void KDJE81101(Throwable e)
	{
		try{
			int threadId = Thread.currentThread().hashCode();
			LogOutput.maintenanceLogError(
				"KDJE81101-E",
				new String[] {Integer.toString(threadId), e.toString()}
			);
		}catch(Throwable ex){
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81101-E", ex.toString()});
		}
	}
	
	public
	static final void KDJE81102(Throwable e)
	{
		try{
			int threadId = Thread.currentThread().hashCode();
			LogOutput.maintenanceLogError(
				"KDJE81102-E",
				new String[] {Integer.toString(threadId), e.toString()}
			);
		}catch(Throwable ex){
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81102-E", ex.toString()});
		}
	}
	
	/**
	 * isAPI picks the second argument: true logs "API" and false logs "J2EE".
	 */
	public
	static final void KDJE81103(Throwable e, boolean isAPI)
	{
		try{
			int threadId = Thread.currentThread().hashCode();
			LogOutput.maintenanceLogError(
				"KDJE81103-E",
				new String[] {Integer.toString(threadId), isAPI ? "API" : "J2EE", e.toString()}
			);
		}catch(Throwable ex){
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81103-E", ex.toString()});
		}
	}
	
	/**
	 * Warning with the thread hash, pool and act as decimal text; for example, pool 10 and act 8
	 * give the arguments {hash, "10", "8"}.
	 */
	public
	static final void KDJE81104(int pool, int act)
	{
		try{
			int threadId = Thread.currentThread().hashCode();
			LogOutput.maintenanceLogWarning(
				"KDJE81104-W",
				new String[] {Integer.toString(threadId), Integer.toString(pool), Integer.toString(act)}
			);
		}catch(Throwable e) {
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81104-W", e.toString()});
		}
	}
	
	/**
	 * Same arguments as KDJE81104, but written at error level.
	 */
	public
	static final void KDJE81105(int pool, int act)
	{
		try{
			int threadId = Thread.currentThread().hashCode();
			LogOutput.maintenanceLogError(
				"KDJE81105-E",
				new String[] {Integer.toString(threadId), Integer.toString(pool), Integer.toString(act)}
			);
		}catch(Throwable e){
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81105-E", e.toString()});
		}
	}
	
	/**
	 * Reads ctx.id directly, so a null ctx fails inside the try and is reported under LogErrorID.
	 */
	public
	static final void KDJE81106(J2EEContext ctx)
	{
		try{
			int threadId = Thread.currentThread().hashCode();
			LogOutput.maintenanceLogWarning(
				"KDJE81106-W",
				new String[] { Integer.toString(threadId), Integer.toString(ctx.id)}
			);
		}catch(Throwable e){
			LogOutput.maintenanceLogError( LogErrorID, new String[]{"KDJE81106-W", e.toString()});
		}
	}
	
	/**
	 * Logs ctx.id plus one rather than the raw id, so an id of 4 appears as "5".
	 */
	public
	static final void KDJE81107(J2EEContext ctx)
	{
		try{
			int threadId = Thread.currentThread().hashCode();
			LogOutput.maintenanceLogError(
				"KDJE81107-E",
				new String[] { Integer.toString(threadId), Integer.toString(ctx.id + 1)}
			);
		}catch(Throwable e){
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81107-E", e.toString()});
		}
	}
	
	/**
	 * Only the id is logged; no thread hash is added.
	 */
	public
	static final void KDJE81108(int id)
	{
		try{
			LogOutput.maintenanceLogError(
				"KDJE81108-E",
				new String[] { Integer.toString(id)}
			);
		}catch(Throwable e){
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81108-E", e.toString()});
		}
	}
	
	/**
	 * The thread ID comes from getThreadID and the status from tctx.toString(), and both fall back
	 * to "null" when tctx is null, so a null context is still logged rather than failing.
	 */
	public
	static final void KDJE81109(ThreadContext tctx)
	{
		try{
			String ThreadID = getThreadID(tctx);
			
			String status;
			if(tctx != null) {
				status = tctx.toString();
			}else{
				status = "null";
			}
			
			LogOutput.maintenanceLogInformation(
				"KDJE81109-I",
				new String[] {ThreadID , status}
			);
		}catch(Throwable e) {
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81109-I", e.toString()});
		}
	}
	
	/**
	 * Same null handling as KDJE81109, but at error level with e.toString() as a third argument; a
	 * null e ends in the catch.
	 */
	public
	static final void KDJE81110(Throwable e , ThreadContext tctx)
	{
		try{
			String ThreadID = getThreadID(tctx);
			
			String status;
			if(tctx != null) {
				status = tctx.toString();
			}else{
				status = "null";
			}
			
			LogOutput.maintenanceLogError(
				"KDJE81110-E",
				new String[] {ThreadID , status , e.toString()}
			);
		}catch(Throwable ex) {
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81110-E", ex.toString()});
		}
	}
	
	/**
	 * Same arguments and null handling as KDJE81109 under its own ID; KDJE81112 to KDJE81115
	 * follow the same pattern.
	 */
	public
	static final void KDJE81111(ThreadContext tctx)
	{
		try{
			String ThreadID = getThreadID(tctx);
			
			String status;
			if(tctx != null) {
				status = tctx.toString();
			}else{
				status = "null";
			}
			
			LogOutput.maintenanceLogInformation("KDJE81111-I", new String[] {ThreadID , status});
		}catch(Throwable e) {
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81111-I", e.toString()});
		}
	}
	
	public
	static final void KDJE81112(ThreadContext tctx)
	{
		try{
			String ThreadID = getThreadID(tctx);
			
			String status;
			if(tctx != null) {
				status = tctx.toString();
			}else{
				status = "null";
			}
			
			LogOutput.maintenanceLogInformation("KDJE81112-I", new String[] {ThreadID , status});
		}catch(Throwable e) {
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81112-I", e.toString()});
		}
	}
	
	public
	static final void KDJE81113(ThreadContext tctx)
	{
		try{
			String ThreadID = getThreadID(tctx);
			
			String status;
			if(tctx != null) {
				status = tctx.toString();
			}else{
				status = "null";
			}
			
			LogOutput.maintenanceLogInformation("KDJE81113-I", new String[] {ThreadID , status});
		}catch(Throwable e) {
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81113-I", e.toString()});
		}
	}
	
	public
	static final void KDJE81114(ThreadContext tctx)
	{
		try{
			String ThreadID = getThreadID(tctx);
			
			String status;
			if(tctx != null) {
				status = tctx.toString();
			}else{
				status = "null";
			}
			
			LogOutput.maintenanceLogInformation("KDJE81114-I", new String[] {ThreadID , status});
		}catch(Throwable e) {
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81114-I", e.toString()});
		}
	}
	
	public
	static final void KDJE81115(ThreadContext tctx)
	{
		try{
			String ThreadID = getThreadID(tctx);
			
			String status;
			if(tctx != null) {
				status = tctx.toString();
			}else{
				status = "null";
			}
			
			LogOutput.maintenanceLogInformation("KDJE81115-I", new String[] {ThreadID , status});
		}catch(Throwable e) {
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81115-I", e.toString()});
		}
	}
	
	/**
	 * Same as KDJE81110 under its own ID.
	 */
	public
	static final void KDJE81116(Throwable e , ThreadContext tctx)
	{
		try{
			String ThreadID = getThreadID(tctx);
			
			String status;
			if(tctx != null) {
				status = tctx.toString();
			}else{
				status = "null";
			}
			
			LogOutput.maintenanceLogError(
				"KDJE81116-E",
				new String[] {ThreadID , status , e.toString()}
			);
		}catch(Throwable ex) {
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81116-E", ex.toString()});
		}
	}
	
	/**
	 * Logs the name as the only argument, passed as is; KDJE81118 to KDJE81120 do the same under
	 * their own IDs.
	 */
	public
	static final void KDJE81117(String name)
	{
		try{
			LogOutput.maintenanceLogInformation("KDJE81117-I", new String[] {name});
		}catch(Throwable e){
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81117-I", e.toString()});
		}
	}
	
	public
	static final void KDJE81118(String name)
	{
		try{
			LogOutput.maintenanceLogInformation("KDJE81118-I", new String[] {name});
		}catch(Throwable e){
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81118-I", e.toString()});
		}
	}
	
	public
	static final void KDJE81119(String name)
	{
		try{
			LogOutput.maintenanceLogInformation("KDJE81119-I", new String[] {name});
		}catch(Throwable e){
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81119-I", e.toString()});
		}
	}
	
	public
	static final void KDJE81120(String name)
	{
		try{
			LogOutput.maintenanceLogInformation("KDJE81120-I", new String[] {name});
		}catch(Throwable e){
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81120-I", e.toString()});
		}
	}

	/**
	 * The id follows the name as decimal text.
	 */
	public
	static final void KDJE81121(String name, int id)
	{
		try{
			LogOutput.maintenanceLogInformation("KDJE81121-I" , new String[] {name , Integer.toString(id)});
		}catch(Throwable e){
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81121-I", e.toString()});
		}
	}

	public
	static final void KDJE81122(int mode)
	{
		try{
			LogOutput.maintenanceLogInformation(
				"KDJE81122-I",
				new String[] { Integer.toString(mode) }
			);
		}catch(Throwable e){
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81122-I", e.toString()});
		}
	}
	
	/**
	 * Same shape as KDJE81101: the calling thread's hash code, then e.toString(); KDJE81124
	 * repeats it under its own ID.
	 */
	public
	static final void KDJE81123(Throwable e)
	{
		try{
			int threadId = Thread.currentThread().hashCode();
			LogOutput.maintenanceLogError(
				"KDJE81123-E",
				new String[] { Integer.toString(threadId), e.toString() }
			);
		}catch(Throwable ex){
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81123-E", ex.toString()});
		}
	}
	
	public
	static final void KDJE81124(Throwable e)
	{
		try{
			int threadId = Thread.currentThread().hashCode();
			LogOutput.maintenanceLogError(
				"KDJE81124-E",
				new String[] { Integer.toString(threadId), e.toString() }
			);
		}catch(Throwable ex){
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81124-E", ex.toString()});
		}
	}
	
	/**
	 * Takes no arguments and has no try/catch, so any exception from LogOutput reaches the caller.
	 */
	public
	static final void KDJE81125()
	{
		LogOutput.maintenanceLogWarning("KDJE81125-W");
	}
	
	/**
	 * Unlike the toString-based methods above, this calls tctx directly for the status string and
	 * the method-info count, so a null tctx throws and is reported under LogErrorID instead of the
	 * entry. Argument order is thread ID, status, count, then e.
	 */
	public
	static final void KDJE81126(ThreadContext tctx , Throwable e)
	{
		try{
			String ThreadID = getThreadID(tctx);
			
			String status = tctx.getStatusString();
			String methodinfo = Integer.toString(tctx.getMethodInfoCount());
			
			LogOutput.maintenanceLogError(
				"KDJE81126-E",
				new String[] {ThreadID , status , methodinfo , e.toString()}
			);
		}catch(Throwable ex) {
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81126-E", ex.toString()});
		}
	}
	
	/**
	 * Same arguments and null behaviour as KDJE81126 under its own ID.
	 */
	public
	static final void KDJE81127(ThreadContext tctx , Throwable e)
	{
		try{
			String ThreadID = getThreadID(tctx);
			
			String status = tctx.getStatusString();
			String methodinfo = Integer.toString(tctx.getMethodInfoCount());
			
			LogOutput.maintenanceLogError(
				"KDJE81127-E",
				new String[] {ThreadID , status , methodinfo , e.toString()}
			);
		}catch(Throwable ex) {
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81127-E", ex.toString()});
		}
	}
	
	/**
	 * As KDJE81126, with state inserted as decimal text before e.toString().
	 */
	public
	static final void KDJE81128(ThreadContext tctx , int state , Throwable e)
	{
		try{
			String ThreadID = getThreadID(tctx);
			
			String status = tctx.getStatusString();
			String methodinfo = Integer.toString(tctx.getMethodInfoCount());
			
			String state_str = Integer.toString(state);
			
			LogOutput.maintenanceLogError(
				"KDJE81128-E",
				new String[] {ThreadID , status , methodinfo , state_str , e.toString()}
			);
		}catch(Throwable ex) {
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81128-E", ex.toString()});
		}
	}
	
	/**
	 * Argument order differs from the others: the current status first, then the status text for
	 * the target s from the static ThreadContext.getStatusString(int), then the thread ID and f as
	 * "true" or "false".
	 */
	public
	static final void KDJE81129(ThreadContext tctx , int s , boolean f)
	{
		try{
			String ThreadID = getThreadID(tctx);
			
			String status = tctx.getStatusString();
			String target = ThreadContext.getStatusString(s);
			String forcible = Boolean.toString(f);
			
			LogOutput.maintenanceLogInformation("KDJE81129-I", new String[] {status , target , ThreadID , forcible});
		}catch(Throwable e) {
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81129-I", e.toString()});
		}
	}
	
	/**
	 * A state of true is logged as "suspend" and false as "running"; KDJE81133 does the same under
	 * its own ID.
	 */
	public
	static final void KDJE81130(ThreadContext tctx , boolean state , Throwable e)
	{
		try{
			String ThreadID = getThreadID(tctx);
			
			String status = tctx.getStatusString();
			String suspend = "suspend";
			if(state == false) {
				suspend = "running";
			}
			
			LogOutput.maintenanceLogError(
				"KDJE81130-E",
				new String[] {ThreadID , status , suspend , e.toString()}
			);
		}catch(Throwable ex) {
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81130-E", ex.toString()});
		}
	}
	
	/**
	 * The forcible flag comes from tctx.force, not from fc; fc only selects "command" when true or
	 * "timer" when false. KDJE81134 is identical under its own ID.
	 */
	public
	static final void KDJE81131(ThreadContext tctx , boolean fc)
	{
		try{
			String ThreadID = getThreadID(tctx);
			
			String status = tctx.getStatusString();
			String forcible = Boolean.toString(tctx.force);
			String command = "command";
			if(fc == false) {
				command = "timer";
			}
			
			LogOutput.maintenanceLogInformation("KDJE81131-I", new String[] {ThreadID , status , forcible , command});
		}catch(Throwable e) {
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81131-I", e.toString()});
		}
	}
	
	/**
	 * tctx is used only for the thread ID, so a null tctx still logs, with "null" as its ID; size
	 * and time are logged as decimal text.
	 */
	public
	static final void KDJE81132(ThreadContext tctx , int size , long time)
	{
		try{
			String ThreadID = getThreadID(tctx);
			String marker_value = Integer.toString(size);
			String over_time = Long.toString(time);
			
			LogOutput.maintenanceLogError("KDJE81132-E", new String[] {ThreadID , marker_value , over_time});
		}catch(Throwable e) {
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81132-E", e.toString()});
		}
	}
	
	public
	static final void KDJE81133(ThreadContext tctx , boolean state , Throwable e)
	{
		try{
			String ThreadID = getThreadID(tctx);
			
			String status = tctx.getStatusString();
			String suspend = "suspend";
			if(state == false) {
				suspend = "running";
			}
			
			LogOutput.maintenanceLogError(
				"KDJE81133-E",
				new String[] {ThreadID , status , suspend , e.toString()}
			);
		}catch(Throwable ex) {
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81133-E", ex.toString()});
		}
	}
	
	public
	static final void KDJE81134(ThreadContext tctx , boolean fc)
	{
		try{
			String ThreadID = getThreadID(tctx);
			
			String status = tctx.getStatusString();
			String forcible = Boolean.toString(tctx.force);
			String command = "command";
			if(fc == false) {
				command = "timer";
			}
			
			LogOutput.maintenanceLogInformation("KDJE81134-I", new String[] {ThreadID , status , forcible , command});
			
		}catch(Throwable e) {
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81134-I", e.toString()});
		}
	}
	
	public
	static final void KDJE81135(ThreadContext tctx)
	{
		try{
			String ThreadID = getThreadID(tctx);
			
			String status = tctx.getStatusString();
			
			LogOutput.maintenanceLogError("KDJE81135-E", new String[] {ThreadID , status});
		}catch(Throwable e) {
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81135-E", e.toString()});
		}
	}
	
	/**
	 * Only e.toString() is logged, with no thread ID.
	 */
	public
	static final void KDJE81136(Throwable e)
	{
		try{
			LogOutput.maintenanceLogError("KDJE81136-E" , new String[] {e.toString()});
		}catch(Throwable ex){
			LogOutput.maintenanceLogError( LogErrorID, new String[]{"KDJE81136-E", ex.toString()});
		}
	}
	
	/**
	 * A null queue gives "unknown" as the size, and attach is logged as "true" or "false".
	 */
	public
	static final void KDJE81137(Queue q, boolean attach)
	{
		try{
			String current_queuesize = "unknown";
			if(q != null) {
				current_queuesize = Integer.toString(q.size());
			}
			String contain_top = Boolean.toString(attach);
			
			LogOutput.maintenanceLogInformation("KDJE81137-I", new String[] {current_queuesize , contain_top});
		}catch(Throwable e) {
			LogOutput.maintenanceLogError(LogErrorID, new String[]{"KDJE81137-I", e.toString()});
		}
	}
	
	/**
	 * Logs only the first stack element; a null or empty array throws inside the try and is
	 * reported under LogErrorID. KDJE81139 does the same under its own ID.
	 */
	public
	static final void KDJE81138(StackTraceElement st[])
	{
		try{
			LogOutput.maintenanceLogError("KDJE81138-I", new String[] {st[0].toString()});
		}catch(Throwable e){
			LogOutput.maintenanceLogError( LogErrorID, new String[]{"KDJE81138-I", e.toString()});
		}
	}
	
	public
	static final void KDJE81139(StackTraceElement st[])
	{
		try{
			LogOutput.maintenanceLogError("KDJE81139-I", new String[] {st[0].toString()});
		}catch(Throwable e){
			LogOutput.maintenanceLogError( LogErrorID, new String[]{"KDJE81139-I", e.toString()});
		}
	}
}
