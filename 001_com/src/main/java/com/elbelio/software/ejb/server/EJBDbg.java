/*
 * Error-level debug logging that routes text through ContainerLogger, prefixed with the class name
 * of the passed object. Any Throwable while building or writing a message is caught and passed to
 * ExceptionLog rather than thrown to the caller.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

public class EJBDbg {

  /**
   * True only for the exact lowercase value "true"; any other value or an absent property gives
   * false.
   */
  public static final boolean	NOLOCK_CHKDBG	= System.getProperty("ejbserver.container.nolockbmp.debug", "false").equals("true");

  private static final long LV_ERR	= 0x01;

	public static void log(Object obj, String str){
		try{
		  ContainerLogger.log(LV_ERR, "["+obj.getClass().getName()+"]:"+ str);
		}
		catch(Throwable e){
			ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.EJBDbg.log", "com/elbelio/software/ejb/server/EJBDbg.java", 29);
		}
	}

	/**
	 * Writes up to four lines: the transaction attribute name, "msg[instance/ctx]" with "null" for
	 * missing parts, the pool's ready-bean counts, and a warning when alreadyctx is set. obj must
	 * be a MultiActivePool, or the cast fails and the remaining lines are skipped.
	 */
	public static void log(Object obj, String msg ,EJBContextImpl ctx, Object instance, ContainerTransaction tx, Object alreadyctx){
		try{
			String type_s = null;
			Object o = null;
                        if(tx != null){
                          // Attribute codes 0 to 6 map to names, for example 2 to TX_REQUIRED; any
                          // other code prints unknown.
                          switch(tx.getTransactionAttribute()){
                            case 0:
                              type_s = "TX_NOT_SUPPORTED" ;break;
                            case 1:
                              type_s = "TX_BEAN_MANAGED"  ;break;
                            case 2:
                              type_s = "TX_REQUIRED"      ;break;
                            case 3:
                              type_s = "TX_SUPPORTS"      ;break;
                            case 4:
                              type_s = "TX_REQUIRES_NEW"  ;break;
                            case 5:
                              type_s = "TX_MANDATORY"     ;break;
                            case 6:
                              type_s = "TX_NEVER"         ;break;
                            default:
                              type_s = "unknown"          ;break;
                          }
                        }else{
                          type_s = "Notirng ContainerTran";
                        }

			final StringBuffer buf = new StringBuffer(1024);
			buf.append(msg);

			buf.append("[");
      if(instance != null)
        buf.append(instance.toString());
      else
        buf.append("null");
			buf.append("/");

			if(ctx != null)
				buf.append(ctx.toString());
			else
				buf.append("null");

			buf.append("]");
      log(obj, msg + "Transaction Attribute is " + type_s);
			log(obj, buf.toString());
			// Prints the size of the ready-bean collection beside the pool's own size counter so
			// the two appear side by side.
			log(obj, msg + "[Real-Map-Count:" + ((MultiActivePool)obj).getReadyBeansCollections().size() + "]/[Map-Size-Counter:" + ((MultiActivePool)obj).getReadyBeansSize() + "]");
      if(alreadyctx != null)
        log(obj, msg + "Attention!!! " + "alreadyContext is " +  alreadyctx.toString());
		}
		catch(Throwable e){
			ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.EJBDbg.log", "com/elbelio/software/ejb/server/EJBDbg.java", 84);
		}
	}

	public static void outputStack(Object obj){
		final CharArrayWriter cw = new CharArrayWriter(1024);
		// A new Throwable records the current call stack, which is printed into memory and logged
		// as one message.
		new Throwable().printStackTrace(new PrintWriter(cw));
		log(obj, cw.toString());
	}
  
}
