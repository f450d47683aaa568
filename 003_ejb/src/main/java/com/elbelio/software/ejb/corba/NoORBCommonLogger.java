/*
 * Builds and writes the maintenance log messages for the NoORB naming and remote-object code, with
 * one public static method per message ID. Each method turns its arguments into a String array of
 * message parameters and passes it, with the ID, to a single LogOutput maintenance call at
 * information, debug, warning or error level. Context names go through chkCtxName so that the root
 * context appears as "(ROOT)", and objects, contexts and exceptions are written as text. If
 * building or writing a message throws, the catch logs KDJE92400-E with the intended ID and the
 * exception text and does not rethrow. The argument-less methods from KDJE92471 on log a trace of
 * their callers built by getLatestStack. The only state is the DBG flag, read once at class
 * initialization, so the calls need no particular order.
 */
package com.elbelio.software.ejb.corba;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.jndi.NoORBContext;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.naming.LinkRef;
import javax.naming.NamingException;

import org.omg.CORBA.SystemException;

/**
 * NoORBスコープで共通にログ出力を行うロガークラスです。
 *
 */
public final class NoORBCommonLogger {

    /**
     * Copied from LogOutput.MTLOG_DEBUG once when the class is initialized, so a later change to
     * that flag is not seen here. Only KDJE92464 reads it, to decide whether the naming
     * environment's contents go into its message.
     */
    private static final boolean DBG = LogOutput.MTLOG_DEBUG;

    /**
     * 引数のコンテキスト名をチェックします。
     * ルートコンテキストの場合は "(ROOT)"を返却します。
     *
     * @param  ctxName コンテキスト名。
     * @return String コンテキスト名。チェック後の文字列。
     */
    private static final String chkCtxName(String ctxName) {
        // Only the empty string, the name of the root context, maps to "(ROOT)". A null name is
        // not equal to "" and comes back as null, and callers put that null into their parameter
        // array unchanged. Any other text passes through as is; for example "test/test/dummy/" is
        // returned with its trailing slash.
        if ("".equals(ctxName)) {
            return "(ROOT)";
        }
        return ctxName;
    }

    /**
     * 引数のスタック数をもとに、ログ出力元のスタックを展開します。
     *
     * 以下のように出力します。
     * (com.elbelio.software.ejb.corba.Class.Method>lodClass.lodMethod>..)
     * 破綻したときはunknownを返却
     *
     * 引数に0を指定した場合は空文字列を返却
     *
     * @param stackSize 展開するスタックの数
     * @return ログ出力用に加工された現在のスタック情報。
     */
    private static final String getLatestStack(int stackSize) {
        // Any Throwable raised while walking or indexing the trace is caught below. A stack
        // problem then yields "unknown" instead of failing the message that asked for the trace.
        try{
            // A depth of zero returns before the thread's stack is fetched, so a caller that wants
            // no trace pays nothing for it.
            if(stackSize == 0){
                return "";
            }

            // 512 is only the starting capacity; the buffer grows if a deep trace with long class
            // names needs more room.
            StringBuffer sbuf = new StringBuffer(512);
            // i is declared outside the search loop because its value after the loop is needed: it
            // becomes the index of the frame that called getLatestStack. If no frame of this class
            // is found, it ends at elements.length.
            int i = 0;

            sbuf.append("(");

            // The array is ordered innermost call first, so a higher index means a frame further
            // out in the call chain.
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();

            for(; i<elements.length; i++){
                // The class name is compared as a literal, so the first match is getLatestStack
                // itself. Stepping one past it lands on the logger method that asked for the
                // trace, such as KDJE92471, which becomes the lower bound for the printed frames.
                // If the class were renamed or moved and no frame matched, i would equal the array
                // length and only the outermost frame would be printed.
                if("com.elbelio.software.ejb.corba.NoORBCommonLogger".equals(elements[i].getClassName())){
                    i++;
                    break;
                }
            }
            // end is the index stackSize frames above the requesting method. In main with depth 4,
            // if LOGMETHOD is at index i, then end is i+4, and indexes i+4 down to i+1 are
            // printed: testMethod03, testMethod02, testMethod01, LOGCALLER.
            int end = stackSize + i;
            // When fewer frames exist than requested, end is clamped to the outermost frame. With
            // depth 10 in main only eight frames lie above LOGMETHOD, from LOGCALLER up to main,
            // so the trace starts at the outermost frame and has fewer than ten entries.
            if(end >= elements.length){
                end = (elements.length-1);
            }
            // The outermost selected frame is written first and without a separator, so the result
            // reads from the outer caller toward the inner caller.
            sbuf.append(elements[end].getClassName());
            sbuf.append(".");
            sbuf.append(elements[end].getMethodName());

            // The loop walks back toward the requester with ">" between frames. The strict i<end
            // test stops before elements[i], so the logger method that requested the trace never
            // appears in the output.
            for(end--; i<end; end--){
                sbuf.append(">");
                sbuf.append(elements[end].getClassName());
                sbuf.append(".");
                sbuf.append(elements[end].getMethodName());
            }

            // The closing parenthesis pairs with the one opened before the walk, so a completed
            // trace is always enclosed. A failed trace returns the bare "unknown" instead.
            sbuf.append(")");
            return sbuf.toString();
        }catch(Throwable e){
            // The failure is reported under the helper's own name instead of a message ID, and the
            // caller still gets a string to place in its message.
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"getLatestStack", e.toString() });
            return "unknown";
        }
    }

    /**
     * Takes no parameters. Like every method below, it keeps the log call in a try block, and its
     * catch reports any Throwable as KDJE92400-E with this method's ID and the exception's
     * toString, without rethrowing.
     */
    public static final void KDJE92401() {
        try {
            LogOutput.maintenanceLogInformation("KDJE92401-I");
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92401-I", e.toString() });
        }
    }

    /**
     * Debug-level message whose single parameter is the context name. An empty name becomes
     * "(ROOT)" and a null name is passed on as null.
     */
    public static final void KDJE92402(String ctxName) {
        try {
            LogOutput.maintenanceLogDebug("KDJE92402-D", new String[] {chkCtxName(ctxName) });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92402-D", e.toString() });
        }
    }

    /**
     * Uses getNameInNamespace, where the other context-based methods here use getCtxName, and adds
     * the context's namespace info as a second parameter. A null context raises a
     * NullPointerException, which is reported as KDJE92400-E.
     */
    public static final void KDJE92403(NoORBContext noorbContext) {
        try {
            LogOutput.maintenanceLogDebug("KDJE92403-D", new String[] {chkCtxName(noorbContext.getNameInNamespace()),noorbContext.getNameSpaceInfo() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92403-D", e.toString() });
        }
    }

    /**
     * The mode text is chosen by exact comparison: 1 gives "TestMode", and any other value, such
     * as 0 or 2, gives the literal "NomalMode" as written. Only localName goes through chkCtxName;
     * globalName is placed as given.
     */
    public static final void KDJE92404(String globalName,String localName,int testLookupMode) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92404-I", new String[] {globalName,chkCtxName(localName),((testLookupMode == 1)?"TestMode":"NomalMode") });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92404-I", e.toString() });
        }
    }

    /**
     * A null obj is written as the text "null", so this message is still produced when there is no
     * object to show.
     */
    public static final void KDJE92405(String globalName,Object obj) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92405-I", new String[] {globalName,((obj != null)?obj.toString():"null") });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92405-I", e.toString() });
        }
    }

    /**
     * Writes the global name, the context's getCtxName result with the root mapped to "(ROOT)",
     * and the naming exception's text. A null context or exception sends the call to KDJE92400-E.
     */
    public static final void KDJE92406(String globalName,NoORBContext noorbContext,NamingException nexp) {
        try {
            LogOutput.maintenanceLogError("KDJE92406-E", new String[] {globalName,chkCtxName(noorbContext.getCtxName()),nexp.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92406-E", e.toString() });
        }
    }

    /**
     * Same three-parameter layout as KDJE92406, but the context name is passed in directly and any
     * Throwable is accepted; its toString supplies the class and message.
     */
    public static final void KDJE92407(String globalName,String ctxName,Throwable ta) {
        try {
            LogOutput.maintenanceLogError("KDJE92407-E", new String[] {globalName,chkCtxName(ctxName),ta.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92407-E", e.toString() });
        }
    }

    /**
     * A null obj is written as "null(IllegalState)" rather than "null", marking a point where an
     * object is expected.
     */
    public static final void KDJE92408(String globalName,Object obj,String ctxName) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92408-I", new String[] {globalName,((obj != null)?obj.toString():"null(IllegalState)"),chkCtxName(ctxName) });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92408-I", e.toString() });
        }
    }

    /**
     * Four parameters in the order global name, object text, context name, exception text. A null
     * obj becomes "null", but a null nexp makes toString throw and produces KDJE92400-E instead.
     */
    public static final void KDJE92409(String globalName,Object obj,String ctxName,NamingException nexp) {
        try {
            LogOutput.maintenanceLogError("KDJE92409-E", new String[] {globalName,((obj != null)?obj.toString():"null"),chkCtxName(ctxName),nexp.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92409-E", e.toString() });
        }
    }

    /**
     * Same parameter order and null handling as KDJE92409, with any Throwable in place of the
     * naming exception.
     */
    public static final void KDJE92410(String globalName,Object obj,String ctxName,Throwable ta) {
        try {
            LogOutput.maintenanceLogError("KDJE92410-E", new String[] {globalName,((obj != null)?obj.toString():"null"),chkCtxName(ctxName),ta.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92410-E", e.toString() });
        }
    }

    /**
     * Same shape as KDJE92408, including the "null(IllegalState)" placeholder, under its own
     * message ID.
     */
    public static final void KDJE92411(String globalName,Object obj,String ctxName) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92411-I", new String[] {globalName,((obj != null)?obj.toString():"null(IllegalState)"),chkCtxName(ctxName) });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92411-I", e.toString() });
        }
    }

    /**
     * Same four-parameter order as KDJE92409: global name, object text ("null" if absent), context
     * name, exception text.
     */
    public static final void KDJE92412(String globalName,Object obj,String ctxName,NamingException nexp) {
        try {
            LogOutput.maintenanceLogError("KDJE92412-E", new String[] {globalName,((obj != null)?obj.toString():"null"),chkCtxName(ctxName),nexp.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92412-E", e.toString() });
        }
    }

    public static final void KDJE92413(String globalName,Object obj,String ctxName,Throwable ta) {
        try {
            LogOutput.maintenanceLogError("KDJE92413-E", new String[] {globalName,((obj != null)?obj.toString():"null"),chkCtxName(ctxName),ta.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92413-E", e.toString() });
        }
    }

    /**
     * Two parameters only: the global name as given and the root-mapped context name.
     */
    public static final void KDJE92414(String globalName,String ctxName) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92414-I", new String[] {globalName,chkCtxName(ctxName) });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92414-I", e.toString() });
        }
    }

    /**
     * Combines the object text, with null written as "null", and both the context's name and its
     * namespace info, for four parameters in all. The context itself must be non-null.
     */
    public static final void KDJE92415(String globalName,Object obj,NoORBContext noorbContext) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92415-I", new String[] {globalName,((obj != null)?obj.toString():"null"),chkCtxName(noorbContext.getCtxName()),noorbContext.getNameSpaceInfo() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92415-I", e.toString() });
        }
    }

    /**
     * Argument handling is identical to KDJE92405; only the message ID differs.
     */
    public static final void KDJE92416(String globalName,Object obj) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92416-I", new String[] {globalName,((obj != null)?obj.toString():"null") });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92416-I", e.toString() });
        }
    }

    public static final void KDJE92417(String globalName,String ctxName,NamingException nexp) {
        try {
            LogOutput.maintenanceLogError("KDJE92417-E", new String[] {globalName,chkCtxName(ctxName),nexp.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92417-E", e.toString() });
        }
    }

    public static final void KDJE92418(String globalName,String ctxName,Throwable ta) {
        try {
            LogOutput.maintenanceLogError("KDJE92418-E", new String[] {globalName,chkCtxName(ctxName),ta.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92418-E", e.toString() });
        }
    }

    /**
     * value is inserted with no null substitution, while name goes through chkCtxName, so an empty
     * name appears as "(ROOT)".
     */
    public static final void KDJE92419(String globalName,String value,String name) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92419-I", new String[] {globalName,value,chkCtxName(name) });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92419-I", e.toString() });
        }
    }

    /**
     * obj.toString() is called without a null check here. A null obj therefore produces
     * KDJE92400-E carrying the KDJE92420-I ID instead of this message.
     */
    public static final void KDJE92420(String globalName,Object obj) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92420-I", new String[] {globalName,obj.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92420-I", e.toString() });
        }
    }

    /**
     * Error-level message with the object text and the context's name and namespace info. Both obj
     * and noorbContext must be non-null for it to appear; otherwise only KDJE92400-E is written.
     */
    public static final void KDJE92421(String globalName,Object obj,NoORBContext noorbContext) {
        try {
            LogOutput.maintenanceLogError("KDJE92421-E", new String[] {globalName,obj.toString(),chkCtxName(noorbContext.getCtxName()),noorbContext.getNameSpaceInfo() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92421-E", e.toString() });
        }
    }

    /**
     * Context-only variant of KDJE92421: global name, context name and namespace info, with no
     * object parameter.
     */
    public static final void KDJE92422(String globalName,NoORBContext noorbContext) {
        try {
            LogOutput.maintenanceLogError("KDJE92422-E", new String[] {globalName,chkCtxName(noorbContext.getCtxName()),noorbContext.getNameSpaceInfo() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92422-E", e.toString() });
        }
    }

    /**
     * Same parameters as KDJE92419, with the naming exception's text appended as a fourth
     * parameter.
     */
    public static final void KDJE92423(String globalName,String value,String name,NamingException nexp) {
        try {
            LogOutput.maintenanceLogError("KDJE92423-E", new String[] {globalName,value,chkCtxName(name),nexp.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92423-E", e.toString() });
        }
    }

    /**
     * Same as KDJE92423 for a general Throwable; value and name are handled the same way.
     */
    public static final void KDJE92424(String globalName,String value,String name,Throwable ta) {
        try {
            LogOutput.maintenanceLogError("KDJE92424-E", new String[] {globalName,value,chkCtxName(name),ta.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92424-E", e.toString() });
        }
    }

    /**
     * KDJE92425 to KDJE92430 form two triples: an information message with the global and context
     * names, followed by NamingException and Throwable variants that append the exception text.
     */
    public static final void KDJE92425(String globalName,String ctxName) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92425-I", new String[] {globalName,chkCtxName(ctxName) });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92425-I", e.toString() });
        }
    }

    public static final void KDJE92426(String globalName,String ctxName,NamingException nexp) {
        try {
            LogOutput.maintenanceLogError("KDJE92426-E", new String[] {globalName,chkCtxName(ctxName),nexp.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92426-E", e.toString() });
        }
    }

    public static final void KDJE92427(String globalName,String ctxName,Throwable ta) {
        try {
            LogOutput.maintenanceLogError("KDJE92427-E", new String[] {globalName,chkCtxName(ctxName),ta.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92427-E", e.toString() });
        }
    }

    public static final void KDJE92428(String globalName,String ctxName) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92428-I", new String[] {globalName,chkCtxName(ctxName) });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92428-I", e.toString() });
        }
    }

    public static final void KDJE92429(String globalName,String ctxName,NamingException nexp) {
        try {
            LogOutput.maintenanceLogError("KDJE92429-E", new String[] {globalName,chkCtxName(ctxName),nexp.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92429-E", e.toString() });
        }
    }

    public static final void KDJE92430(String globalName,String ctxName,Throwable ta) {
        try {
            LogOutput.maintenanceLogError("KDJE92430-E", new String[] {globalName,chkCtxName(ctxName),ta.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92430-E", e.toString() });
        }
    }

    /**
     * Information message with the global and root-mapped context names, the same shape as
     * KDJE92425 and KDJE92428.
     */
    public static final void KDJE92431(String globalName,String ctxName) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92431-I", new String[] {globalName,chkCtxName(ctxName) });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92431-I", e.toString() });
        }
    }

    /**
     * Error-level message with the object and context details; obj has no null guard.
     */
    public static final void KDJE92432(String globalName,Object obj,NoORBContext noorbContext) {
        try {
            LogOutput.maintenanceLogError("KDJE92432-E", new String[] {globalName,obj.toString(),chkCtxName(noorbContext.getCtxName()),noorbContext.getNameSpaceInfo() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92432-E", e.toString() });
        }
    }

    /**
     * Takes only the context and reports its name and namespace info, with no global name.
     */
    public static final void KDJE92433(NoORBContext noorbContext) {
        try {
            LogOutput.maintenanceLogError("KDJE92433-E", new String[] {chkCtxName(noorbContext.getCtxName()),noorbContext.getNameSpaceInfo() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92433-E", e.toString() });
        }
    }

    /**
     * The second parameter is the context's own toString rather than its namespace info.
     */
    public static final void KDJE92434(NoORBContext noorbContext) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92434-I", new String[] {chkCtxName(noorbContext.getCtxName()),noorbContext.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92434-I", e.toString() });
        }
    }

    /**
     * Exception variants for the information message KDJE92437 that follows; both write global
     * name, context name and exception text.
     */
    public static final void KDJE92435(String globalName,String ctxName,NamingException nexp) {
        try {
            LogOutput.maintenanceLogError("KDJE92435-E", new String[] {globalName,chkCtxName(ctxName),nexp.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92435-E", e.toString() });
        }
    }

    public static final void KDJE92436(String globalName,String ctxName,Throwable ta) {
        try {
            LogOutput.maintenanceLogError("KDJE92436-E", new String[] {globalName,chkCtxName(ctxName),ta.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92436-E", e.toString() });
        }
    }

    public static final void KDJE92437(String globalName,String ctxName) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92437-I", new String[] {globalName,chkCtxName(ctxName) });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92437-I", e.toString() });
        }
    }

    public static final void KDJE92438(String globalName,Object obj,NoORBContext noorbContext) {
        try {
            LogOutput.maintenanceLogError("KDJE92438-E", new String[] {globalName,obj.toString(),chkCtxName(noorbContext.getCtxName()),noorbContext.getNameSpaceInfo() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92438-E", e.toString() });
        }
    }

    /**
     * Two contexts are written differently: the first through its toString, and the second,
     * obtained one by its name and namespace info. Both must be non-null.
     */
    public static final void KDJE92439(String globalName,NoORBContext noorbContext,NoORBContext gotNoorbContext) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92439-I", new String[] {globalName,noorbContext.toString(),chkCtxName(gotNoorbContext.getCtxName()),gotNoorbContext.getNameSpaceInfo() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92439-I", e.toString() });
        }
    }

    /**
     * NamingException and Throwable variants with the usual global name, context name and
     * exception text.
     */
    public static final void KDJE92440(String globalName,String ctxName,NamingException nexp) {
        try {
            LogOutput.maintenanceLogError("KDJE92440-E", new String[] {globalName,chkCtxName(ctxName),nexp.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92440-E", e.toString() });
        }
    }

    public static final void KDJE92441(String globalName,String ctxName,Throwable ta) {
        try {
            LogOutput.maintenanceLogError("KDJE92441-E", new String[] {globalName,chkCtxName(ctxName),ta.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92441-E", e.toString() });
        }
    }

    /**
     * Logs only when isHandle is true. With false the method returns without writing anything, not
     * even KDJE92400-E, and the context is never read, so a null context causes no error in that
     * case.
     */
    public static final void KDJE92442(String globalName,NoORBContext noorbContext,boolean isHandle) {
        try {
            if(isHandle){
                LogOutput.maintenanceLogError("KDJE92442-E", new String[] {globalName,chkCtxName(noorbContext.getCtxName()),noorbContext.getNameSpaceInfo() });
            }
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92442-E", e.toString() });
        }
    }

    /**
     * KDJE92443 and KDJE92444 share the four-parameter object-plus-context layout of KDJE92421 and
     * need both obj and noorbContext to be non-null.
     */
    public static final void KDJE92443(String globalName,Object obj,NoORBContext noorbContext) {
        try {
            LogOutput.maintenanceLogError("KDJE92443-E", new String[] {globalName,obj.toString(),chkCtxName(noorbContext.getCtxName()),noorbContext.getNameSpaceInfo() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92443-E", e.toString() });
        }
    }

    public static final void KDJE92444(String globalName,Object obj,NoORBContext noorbContext) {
        try {
            LogOutput.maintenanceLogError("KDJE92444-E", new String[] {globalName,obj.toString(),chkCtxName(noorbContext.getCtxName()),noorbContext.getNameSpaceInfo() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92444-E", e.toString() });
        }
    }

    /**
     * Two parameters, global name and object text; a null obj leads to KDJE92400-E.
     */
    public static final void KDJE92445(String globalName,Object obj) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92445-I", new String[] {globalName,obj.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92445-I", e.toString() });
        }
    }

    /**
     * A single parameter, with null written as "null".
     */
    public static final void KDJE92446(Object obj) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92446-I", new String[] {((obj != null)?obj.toString():"null") });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92446-I", e.toString() });
        }
    }

    /**
     * Only the global name; a null globalName goes into the array as is.
     */
    public static final void KDJE92447(String globalName) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92447-I", new String[] {globalName });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92447-I", e.toString() });
        }
    }

    /**
     * KDJE92448 and KDJE92449 each write the global name and the Throwable's text, and a null ta
     * falls to KDJE92400-E.
     */
    public static final void KDJE92448(String globalName,Throwable ta) {
        try {
            LogOutput.maintenanceLogError("KDJE92448-E", new String[] {globalName,ta.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92448-E", e.toString() });
        }
    }

    public static final void KDJE92449(String globalName,Throwable ta) {
        try {
            LogOutput.maintenanceLogError("KDJE92449-E", new String[] {globalName,ta.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92449-E", e.toString() });
        }
    }

    /**
     * Same isHandle gate as KDJE92442, under its own ID.
     */
    public static final void KDJE92450(String globalName,NoORBContext noorbContext,boolean isHandle) {
        try {
            if(isHandle){
                LogOutput.maintenanceLogError("KDJE92450-E", new String[] {globalName,chkCtxName(noorbContext.getCtxName()),noorbContext.getNameSpaceInfo() });
            }
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92450-E", e.toString() });
        }
    }

    /**
     * The context name comes before the object text here, the reverse of KDJE92409 and KDJE92452.
     * Keep this order if the message text refers to its parameters by position.
     */
    public static final void KDJE92451(String globalName,Object obj,String ctxName,NamingException nexp) {
        try {
            LogOutput.maintenanceLogError("KDJE92451-E", new String[] {globalName,chkCtxName(ctxName),obj.toString(),nexp.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92451-E", e.toString() });
        }
    }

    public static final void KDJE92452(String globalName,Object obj,String ctxName,Throwable ta) {
        try {
            LogOutput.maintenanceLogError("KDJE92452-E", new String[] {globalName,obj.toString(),chkCtxName(ctxName),ta.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92452-E", e.toString() });
        }
    }

    /**
     * The object is the first argument and is written as the first parameter, ahead of the global
     * name.
     */
    public static final void KDJE92453(Object obj,String globalName) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92453-I", new String[] {obj.toString(),globalName });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92453-I", e.toString() });
        }
    }

    /**
     * KDJE92454 and KDJE92455 write only the object's text, so obj must be non-null.
     */
    public static final void KDJE92454(Object obj) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92454-I", new String[] {obj.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92454-I", e.toString() });
        }
    }

    public static final void KDJE92455(Object obj) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92455-I", new String[] {obj.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92455-I", e.toString() });
        }
    }

    /**
     * The level comes from which LogOutput method is called, not from the ID suffix: this -I ID is
     * written at error level.
     */
    public static final void KDJE92456(String globalName,Object obj) {
        try {
            LogOutput.maintenanceLogError("KDJE92456-I", new String[] {globalName,obj.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92456-I", e.toString() });
        }
    }

    /**
     * value and value2 are inserted without null substitution or root mapping, unlike the context
     * names elsewhere.
     */
    public static final void KDJE92457(String globalName,String value,String value2,Throwable ta) {
        try {
            LogOutput.maintenanceLogError("KDJE92457-E", new String[] {globalName,value,value2,ta.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92457-E", e.toString() });
        }
    }

    public static final void KDJE92458(String globalName,String value,String value2,Throwable ta) {
        try {
            LogOutput.maintenanceLogError("KDJE92458-E", new String[] {globalName,value,value2,ta.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92458-E", e.toString() });
        }
    }

    /**
     * Object-plus-context error layout shared with KDJE92421 and KDJE92443.
     */
    public static final void KDJE92459(String globalName,Object obj,NoORBContext noorbContext) {
        try {
            LogOutput.maintenanceLogError("KDJE92459-E", new String[] {globalName,obj.toString(),chkCtxName(noorbContext.getCtxName()),noorbContext.getNameSpaceInfo() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92459-E", e.toString() });
        }
    }

    /**
     * Information-level counterpart with the same four parameters as KDJE92459.
     */
    public static final void KDJE92460(String globalName,Object obj,NoORBContext noorbContext) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92460-I", new String[] {globalName,obj.toString(),chkCtxName(noorbContext.getCtxName()),noorbContext.getNameSpaceInfo() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92460-I", e.toString() });
        }
    }

    public static final void KDJE92461(String globalName,Object obj) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92461-I", new String[] {globalName,obj.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92461-I", e.toString() });
        }
    }

    /**
     * The LinkRef is written through its toString. A null link reference, like a null ta, sends
     * the call to KDJE92400-E.
     */
    public static final void KDJE92462(String globalName,LinkRef linkref,String ctxName,Throwable ta) {
        try {
            LogOutput.maintenanceLogError("KDJE92462-E", new String[] {globalName,linkref.toString(),chkCtxName(ctxName),ta.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92462-E", e.toString() });
        }
    }

    public static final void KDJE92463(String globalName,LinkRef linkref,String ctxName,Throwable ta) {
        try {
            LogOutput.maintenanceLogError("KDJE92463-E", new String[] {globalName,linkref.toString(),chkCtxName(ctxName),ta.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92463-E", e.toString() });
        }
    }

    /**
     * The message is always written. envStr stays empty unless DBG was true at class
     * initialization; in that case it becomes ":environment=" followed by the table's toString, or
     * ":environment=null" for a null table. This keeps the environment's contents out of the log
     * outside debug mode.
     */
    public static final void KDJE92464(Hashtable env) {
        try {
            String envStr = "";
            if(DBG){
                if(env != null){
                    envStr = ":environment=" + env.toString();
                }else{
                    envStr = ":environment=null";
                }
            }
            LogOutput.maintenanceLogInformation("KDJE92464-I", new String[] {envStr});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92464-I", e.toString() });
        }
    }

    /**
     * A null remote reference is shown as "null(IllegalState)" instead of failing.
     */
    public static final void KDJE92465(Remote otherEjb) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92465-I", new String[] {((otherEjb != null)?otherEjb.toString():"null(IllegalState)")});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92465-I", e.toString() });
        }
    }

    /**
     * Written through maintenanceLogWarning with an -I ID, using the same null placeholder as
     * KDJE92465.
     */
    public static final void KDJE92466(Remote diffEjb) {
        try {
            LogOutput.maintenanceLogWarning("KDJE92466-I", new String[] {((diffEjb != null)?diffEjb.toString():"null(IllegalState)")});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92466-I", e.toString() });
        }
    }

    /**
     * Same argument handling as KDJE92465, at information level.
     */
    public static final void KDJE92467(Remote diffEjb) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92467-I", new String[] {((diffEjb != null)?diffEjb.toString():"null(IllegalState)")});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92467-I", e.toString() });
        }
    }

    /**
     * diffEjb is written through its toString and remoteCls by its fully qualified name. The
     * placeholders differ: "null" for a missing object, "null(IllegalState)" for a missing class.
     */
    public static final void KDJE92468(Object diffEjb,Class remoteCls) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92468-I", new String[] {((diffEjb != null)?diffEjb.toString():"null"),((remoteCls != null)?remoteCls.getName():"null(IllegalState)")});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92468-I", e.toString() });
        }
    }

    /**
     * Unlike KDJE92468, this writes the runtime class name of diffEjb, not its toString, beside
     * the expected class name, so the two can be compared directly.
     */
    public static final void KDJE92469(Object diffEjb,Class remoteCls) {
        try {
            LogOutput.maintenanceLogError("KDJE92469-E", new String[] {((diffEjb != null)?diffEjb.getClass().getName():"null"),((remoteCls != null)?remoteCls.getName():"null(IllegalState)")});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92469-E", e.toString() });
        }
    }

    /**
     * Both objects fall back to "null(IllegalState)" when absent.
     */
    public static final void KDJE92470(Object thisEjbObj,Object diffEjb) {
        try {
            LogOutput.maintenanceLogError("KDJE92470-E", new String[] {((thisEjbObj != null)?thisEjbObj.toString():"null(IllegalState)"),((diffEjb != null)?diffEjb.toString():"null(IllegalState)")});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92470-E", e.toString() });
        }
    }

    /**
     * The single parameter is getLatestStack(4): the caller of this method and the three frames
     * above it, outermost first and separated by ">". If the trace cannot be built, the parameter
     * is "unknown" and the message is still written.
     */
    public static final void KDJE92471() {
        try {
            LogOutput.maintenanceLogError("KDJE92471-E",new String[]{getLatestStack(4)});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92471-E", e.toString() });
        }
    }

    /**
     * KDJE92472 to KDJE92476 repeat the KDJE92471 pattern, a four-frame caller trace at error
     * level, each under its own ID.
     */
    public static final void KDJE92472() {
        try {
            LogOutput.maintenanceLogError("KDJE92472-E",new String[]{getLatestStack(4)});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92472-E", e.toString() });
        }
    }

    public static final void KDJE92473() {
        try {
            LogOutput.maintenanceLogError("KDJE92473-E",new String[]{getLatestStack(4)});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92473-E", e.toString() });
        }
    }

    public static final void KDJE92474() {
        try {
            LogOutput.maintenanceLogError("KDJE92474-E",new String[]{getLatestStack(4)});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92474-E", e.toString() });
        }
    }

    public static final void KDJE92475() {
        try {
            LogOutput.maintenanceLogError("KDJE92475-E",new String[]{getLatestStack(4)});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92475-E", e.toString() });
        }
    }

    public static final void KDJE92476() {
        try {
            LogOutput.maintenanceLogError("KDJE92476-E",new String[]{getLatestStack(4)});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92476-E", e.toString() });
        }
    }

    /**
     * The same four-frame caller trace, written at information level.
     */
    public static final void KDJE92477() {
        try {
            LogOutput.maintenanceLogInformation("KDJE92477-I",new String[]{getLatestStack(4)});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92477-I", e.toString() });
        }
    }

    /**
     * Either exception may be absent, and each null is written as "null". The CORBA
     * SystemException comes first and the RemoteException second.
     */
    public static final void KDJE92478(SystemException sysexp, RemoteException remoteexp) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92478-I", new String[] {((sysexp != null)?sysexp.toString():"null"),((remoteexp != null)?remoteexp.toString():"null")});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92478-I", e.toString() });
        }
    }

    /**
     * KDJE92479 to KDJE92492 log the same four-frame caller trace at error level, except
     * KDJE92488, which uses the warning call.
     */
    public static final void KDJE92479() {
        try {
            LogOutput.maintenanceLogError("KDJE92479-E", new String[] {getLatestStack(4)});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92479-E", e.toString() });
        }
    }

    public static final void KDJE92480() {
        try {
            LogOutput.maintenanceLogError("KDJE92480-E", new String[] {getLatestStack(4)});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92480-E", e.toString() });
        }
    }

    public static final void KDJE92481() {
        try {
            LogOutput.maintenanceLogError("KDJE92481-E", new String[] {getLatestStack(4)});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92481-E", e.toString() });
        }
    }

    public static final void KDJE92482() {
        try {
            LogOutput.maintenanceLogError("KDJE92482-E", new String[] {getLatestStack(4)});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92482-E", e.toString() });
        }
    }

    public static final void KDJE92483() {
        try {
            LogOutput.maintenanceLogError("KDJE92483-E", new String[] {getLatestStack(4)});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92483-E", e.toString() });
        }
    }

    public static final void KDJE92484() {
        try {
            LogOutput.maintenanceLogError("KDJE92484-E", new String[] {getLatestStack(4)});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92484-E", e.toString() });
        }
    }

    public static final void KDJE92485() {
        try {
            LogOutput.maintenanceLogError("KDJE92485-E", new String[] {getLatestStack(4)});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92485-E", e.toString() });
        }
    }

    public static final void KDJE92486() {
        try {
            LogOutput.maintenanceLogError("KDJE92486-E", new String[] {getLatestStack(4)});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92486-E", e.toString() });
        }
    }

    public static final void KDJE92487() {
        try {
            LogOutput.maintenanceLogError("KDJE92487-E", new String[] {getLatestStack(4)});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92487-E", e.toString() });
        }
    }

    /**
     * Warning-level call with an -I ID in the middle of the error-level trace messages.
     */
    public static final void KDJE92488() {
        try {
            LogOutput.maintenanceLogWarning("KDJE92488-I", new String[] {getLatestStack(4)});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92488-I", e.toString() });
        }
    }

    public static final void KDJE92489() {
        try {
            LogOutput.maintenanceLogError("KDJE92489-E", new String[] {getLatestStack(4)});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92489-E", e.toString() });
        }
    }

    public static final void KDJE92490() {
        try {
            LogOutput.maintenanceLogError("KDJE92490-E", new String[] {getLatestStack(4)});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92490-E", e.toString() });
        }
    }

    public static final void KDJE92491() {
        try {
            LogOutput.maintenanceLogError("KDJE92491-E", new String[] {getLatestStack(4)});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92491-E", e.toString() });
        }
    }

    public static final void KDJE92492() {
        try {
            LogOutput.maintenanceLogError("KDJE92492-E", new String[] {getLatestStack(4)});
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92492-E", e.toString() });
        }
    }

    /**
     * The IDs continue at KDJE92513. These three repeat the information, NamingException and
     * Throwable triple used by KDJE92425 to KDJE92427.
     */
    public static final void KDJE92513(String globalName,String ctxName) {
        try {
            LogOutput.maintenanceLogInformation("KDJE92513-I", new String[] {globalName,chkCtxName(ctxName) });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92513-I", e.toString() });
        }
    }

    public static final void KDJE92514(String globalName,String ctxName,NamingException nexp) {
        try {
            LogOutput.maintenanceLogError("KDJE92514-E", new String[] {globalName,chkCtxName(ctxName),nexp.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92514-E", e.toString() });
        }
    }

    public static final void KDJE92515(String globalName,String ctxName,Throwable ta){
        try {
            LogOutput.maintenanceLogError("KDJE92515-E", new String[] {globalName,chkCtxName(ctxName),ta.toString() });
        }catch (Throwable e) {
            LogOutput.maintenanceLogError("KDJE92400-E", new String[] {"KDJE92515-E", e.toString() });
        }
    }

    /**
     * Exercises the two private helpers and prints their results to standard output rather than
     * through LogOutput. None of the logging methods call it.
     */
    public static void main(String[] args){

        //コンテキスト名のチェック結果を表示
        System.out.println(chkCtxName(null));
        // The null case just before this prints "null" because chkCtxName passes null through; the
        // empty string here prints "(ROOT)".
        System.out.println(chkCtxName(""));
        // Non-empty names print unchanged, with or without a trailing slash.
        System.out.println(chkCtxName("test/test/dummy"));
        System.out.println(chkCtxName("test/test/dummy/"));

        //スタック数に応じて表示
        testMethod06(10);
        // Depth 4 prints testMethod03>testMethod02>testMethod01>LOGCALLER, each with its full
        // class name. The depth 10 call before it runs out of frames and starts at the outermost
        // one.
        testMethod06(4);
        // Depth 1 prints only the LOGCALLER frame, the nearest frame above the requester.
        testMethod06(1);
        // Depth 0 prints an empty line, because getLatestStack returns "" before walking the
        // stack.
        testMethod06(0);
    }

    /**
     * getLatestStack is called from here, so LOGMETHOD is the requesting frame and never appears
     * in the printed trace.
     */
    private static void LOGMETHOD(int stackSize){
        System.out.println(getLatestStack(stackSize));
    }
    /**
     * The fixed chain from testMethod06 down through LOGCALLER to LOGMETHOD gives every depth
     * passed in main a known expected output.
     */
    private static void LOGCALLER(int stackSize){LOGMETHOD(stackSize);}
    private static void testMethod01(int stackSize){LOGCALLER(stackSize);}
    private static void testMethod02(int stackSize){testMethod01(stackSize);}
    private static void testMethod03(int stackSize){testMethod02(stackSize);}
    private static void testMethod04(int stackSize){testMethod03(stackSize);}
    private static void testMethod05(int stackSize){testMethod04(stackSize);}
    private static void testMethod06(int stackSize){testMethod05(stackSize);}

}
