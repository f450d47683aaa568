package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.resource.PoolScrubber;
import com.elbelio.software.ejb.resource.ScrubberException;
import com.elbelio.software.ejb.server.deployment.EJBServerException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;

/*** Gateway class to DB Connection Release Engine (Operation);
 * CJCloseConnGW 
 * Only available in Basic mode (not with ejbserver.useFullJTA).
 */
public final class CJCloseConnGW implements Serializable
{
    /**
     * DB Connection list.
     * @param pool_name [in] pool name as identifier.
     * @param format [in] List format.
     * @return Pool information list.
     * @throws RemoteException
     */
    public static ArrayList list(String pool_name, boolean format) throws RemoteException {
        // Any failure is reported to the caller as a RemoteException, either directly or through
        // EJBServerException from the catch-all branch.
        try {
            // Boolean.getBoolean reads a system property, so the mode is checked on every call; an
            // unset or non-"true" value means Basic mode and lets the call through.
            if(Boolean.getBoolean("ejbserver.useFullJTA")){
                throw new RemoteException("Only Basic mode is applied.");
            }
            return PoolScrubber.list(pool_name, format);
        } catch (ScrubberException e) {
            // Scrubber failures are wrapped with the original as cause and are not logged here.
            throw new RemoteException("ScrubberException", e);
        } catch(RemoteException e){
            // This rethrow keeps the mode-check exception from falling into the Throwable branch
            // below and being logged and rewrapped as KDJE30043-E.
            throw e;
        } catch (Throwable e) {
            // Anything else, including Errors and runtime exceptions, is traced, logged as
            // KDJE30043-E with its toString text, and rethrown as EJBServerException.
            ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.CJCloseConnGW.list", "com/elbelio/software/ejb/server/CJCloseConnGW.java", 62);
            MessageLogger.logrb(1L, "KDJE30043-E", new String[]{e.toString()});
            ExceptionLog.putStackTraceLog(e);
            throw new EJBServerException("KDJE30043-E", MessageLogger.formatrb("KDJE30043-E"), new String[]{e.toString()});
        }
    }

    /**
     * DB Connection scrub.
     * @param pool_name [in] pool name as identifier.
     * @param execution [in] execution parameter passed to the scrubber.
     * @return Pool information list.
     * @throws RemoteException
     */
    public static ArrayList scrub( String pool_name, int execution ) throws RemoteException {
        
        try{
            // Same Basic-mode guard as list; it is checked before the scrubber is touched.
            if(Boolean.getBoolean("ejbserver.useFullJTA")){
                throw new RemoteException("Only Basic mode is applied.");
            }
            // The execution value is passed through unchecked; its meaning and valid range belong
            // to PoolScrubber.
            return PoolScrubber.scrub( pool_name, execution );
        } catch (ScrubberException e) {
            throw new RemoteException("ScrubberException", e);
        } catch(RemoteException e){
            throw e;
        } catch (Throwable e) {
            ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.CJCloseConnGW.scrub", "com/elbelio/software/ejb/server/CJCloseConnGW.java", 114);
            MessageLogger.logrb(1L, "KDJE30043-E", new String[]{e.toString()});
            ExceptionLog.putStackTraceLog(e);
            throw new EJBServerException("KDJE30043-E", MessageLogger.formatrb("KDJE30043-E"), new String[]{e.toString()});
        }
    }
    
    /**
     * DB Connection close.
     * @param pool_name [in] pool name as identifier.
     * @param execution [in] execution parameter passed to the scrubber.
     * @throws RemoteException
     */
    public static void close( String pool_name, int execution ) throws RemoteException {
        
        try{
            if(Boolean.getBoolean("ejbserver.useFullJTA")){
                throw new RemoteException("Only Basic mode is applied.");
            }
            // Nothing is returned, so a caller learns of failure only through the exception.
            PoolScrubber.close( pool_name, execution );
        } catch (ScrubberException e) {
            throw new RemoteException("ScrubberException", e);
        } catch(RemoteException e){
            throw e;
        } catch (Throwable e) {
            ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.CJCloseConnGW.close", "com/elbelio/software/ejb/server/CJCloseConnGW.java", 165);
            MessageLogger.logrb(1L, "KDJE30043-E", new String[]{e.toString()});
            ExceptionLog.putStackTraceLog(e);
            throw new EJBServerException("KDJE30043-E", MessageLogger.formatrb("KDJE30043-E"), new String[]{e.toString()});
        }
    }
}
