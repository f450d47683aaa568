package com.sun.enterprise.util;

import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.sun.enterprise.ComponentInvocation;
import com.sun.enterprise.Container;
import com.sun.enterprise.InvocationException;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.Switch;
import com.sun.web.security.RealmAdapter;

import java.io.BufferedWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import org.apache.catalina.Context;
import org.apache.catalina.Realm;

/**
 * ComponentInvocation holder implementation for J2EE Context.
 * <p>
 * <tt>[Capabilities]</tt>
 * <ul>
 * <li>stack management for a current component invocation</li>
 * </ul>
 *
 * <tt>[Responsibility]</tt>
 * <ul>
 * <li>hold a reference to the J2EE invocation for current execution thread</li>
 * <li>provide a service to notify a invocation event (pre/post invoke)</li>
 * </ul>
 *
 * @see ComponentInvocation
 */

public final class InvocationManagerImpl implements InvocationManager
{
    /**
     * container platform configuration
     * <p>
     * cf. prerequisite System Property: standard listener mode for the Web Container
     *     "ejbserver.webj2ee.stdlistener.enabled"
     */
    public static final boolean STDLISTENER = Boolean.getBoolean("ejbserver.webj2ee.stdlistener.enabled");

    /**
     * debugging environment
     * <p>
     * cf. prerequisite System Property: Trace mode for InvocationManager
     *     "ejbserver.container.im.trace.enabled"
     */
    public static final boolean TRACEABLE = Boolean.getBoolean("ejbserver.container.im.trace.enabled");

    /**
     * stacking enivronment for tracing
     * <p>
     * cf. prerequisite System Property: Stack mode for InvocationManager
     *     "ejbserver.container.im.stack.enabled"
     */
    public static final boolean STACKABLE = Boolean.getBoolean("ejbserver.container.im.stack.enabled");



    ///////////////////////////////////////////////////////////////////////////
    // debugging support
    ///////////////////////////////////////////////////////////////////////////

    public static final int TRACE_PREINVOKE          =  0;
    /**
     * These codes only select the action label in trace(); a value outside 0 to 11 is printed as
     * the bare number.
     */
    public static final int TRACE_GETCURRENTINVOCATION  =  1;
    public static final int TRACE_GETPREVIOUSINVOCATION  =  2;
    public static final int TRACE_POSTINVOKE         =  3;
    public static final int TRACE_CLEARINVOCATION    =  4;
    public static final int TRACE_SETINVOCATION      =  5;
    public static final int TRACE_RESTOREINVOCATION  =  6;
    public static final int TRACE_PUSH               =  7;
    public static final int TRACE_PEEK               =  8;
    public static final int TRACE_POP                =  9;
    public static final int TRACE_INITIALVALUE       = 10;
    public static final int TRACE_CHILDVALUE         = 11;



    ///////////////////////////////////////////////////////////////////////////
    // J2EE Invocation-per-Thread pool
    ///////////////////////////////////////////////////////////////////////////

    /**
     * thread local storage for current invocation
     *
     * @see InheritableThreadLocal#childValue(Object)
     */
    private final InheritableThreadLocal frames = new InheritableThreadLocal() {
        /**
         * initial value for startup
         */
        protected final Object initialValue() {
            // Runs on the first get() in a thread that inherited nothing, so every stack starts as
            // an empty list rather than null; callers cast frames.get() and call size() without a
            // null check.
            if (TRACEABLE) { trace(TRACE_INITIALVALUE, true, 0, null); }
            ArrayList ret = new ArrayList();
            if (TRACEABLE) { trace(TRACE_INITIALVALUE, false, ret.size(), ret); }
            return ret;
        }
        /**
         * child thread notification
         * <p>
         * The child only inherits a copy of the parent's top context when its invocation type is 0.
         */
        protected final Object childValue(Object parent) {
            // Runs in the parent thread while a child thread is created. The child never shares
            // the parent's list; it gets a new one holding at most one entry.
            ArrayList ret = new ArrayList();
            ArrayList p = (ArrayList)parent;
            J2EEContext j2eeCtx = null;
            if (TRACEABLE) { trace(TRACE_CHILDVALUE, true, p.size(), p); }
            {
                // An empty parent stack gives an empty child stack, and only the top entry is
                // examined, so deeper frames are never inherited.
                int s = p.size();
                if (0 < s) {
                    // The parent's top entry must be a J2EEContext, or thread creation fails with
                    // a ClassCastException.
                    J2EEContext current = (J2EEContext) p.get(s - 1);
                    if (0 == current.getInvocationType()) {
                        // Only instance, container and nameContext are copied; the rest of the new
                        // context keeps its defaults. For example, a parent stack [A, B] whose top
                        // B has type 0 gives the child [B'], a copy of B.
                        j2eeCtx = new J2EEContext();
                        j2eeCtx.instance = current.instance;
                        j2eeCtx.container = current.container;
                        j2eeCtx.nameContext = current.nameContext;
                        ret.add(j2eeCtx);
                    }
                }
            }
            if (TRACEABLE) { trace(TRACE_CHILDVALUE, false, ret.size(), j2eeCtx); }
            return ret;
        }
    };



    ///////////////////////////////////////////////////////////////////////////
    // Transaction Manager Facade
    ///////////////////////////////////////////////////////////////////////////

    private J2EETransactionManager transactionManager = null;



    ///////////////////////////////////////////////////////////////////////////
    // InvocationManager interface methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * pre-invocation processing for pushing a current invocation into stack
     *
     * @exception InvocationException internal processing error
     */
    public final void preInvoke(ComponentInvocation invocation)
        throws InvocationException
    {
        ArrayList frame = (ArrayList) frames.get();

        if (TRACEABLE) { trace(TRACE_PREINVOKE, true, frame.size(), frame); }

        // The security hook runs before the push, so if it throws, nothing has been added to the
        // stack.
        int invocationType = invocation.getInvocationType();
        if (ComponentInvocation.EJB_INVOCATION == invocationType) {
            // For EJB invocation contexts, set security context here
            ((Container)invocation.getContainerContext()).getSecurityManager().preInvoke(invocation);
        } else if (ComponentInvocation.SERVLET_INVOCATION == invocationType && STDLISTENER) {
            // Servlet run-as identity is set only in standard listener mode, and only when the
            // realm is a RealmAdapter; other realms are skipped.
            Realm realm = ((Context)invocation.getContainerContext()).getRealm();
            if (realm instanceof RealmAdapter) {
                ((RealmAdapter)realm).preSetRunAsIdentity(invocation);
            }
        }

        // The push comes first so the entry below the new top can be read as the caller. For
        // example, [A] becomes [A, B] and the transaction manager is given A; with a single entry
        // it is given null.
        frame.add(invocation);

        ComponentInvocation currentInvocation;
        {
            int currentInvocationSize = frame.size();
            if (1 < currentInvocationSize) {
                currentInvocation = (ComponentInvocation)frame.get(currentInvocationSize - 2);
            } else {
                currentInvocation = null;
            }
        }

        // look up the transaction manager lazily
        if (null == transactionManager) {
            // The manager is cached after the first lookup and shared by every thread that uses
            // this instance.
            transactionManager = Switch.getSwitch().getTransactionManager();
        }
        transactionManager.preInvoke(currentInvocation);

        if (TRACEABLE) { trace(TRACE_PREINVOKE, false, frame.size(), invocation); }
    }


    /**
     * post-invocation processing for popping a current invocation from stack
     *
     * @exception InvocationException internal processing error
     */
    public final void postInvoke(ComponentInvocation invocation)
        throws InvocationException
    {
        ArrayList frame = (ArrayList) frames.get();

        if (TRACEABLE) { trace(TRACE_POSTINVOKE, true, frame.size(), frame); }

        int s = frame.size();
        // An empty stack fails before any security or transaction reset runs.
        if (0 == s) {
            throw new InvocationException();
        }

        ComponentInvocation previousInvocation = null;
        ComponentInvocation componentInvocation = null;

        try {

            // The security reset uses the invocation passed in, but the transaction step and the
            // removal use the top of the stack. Both are expected to be the same object.
            int invocationType = invocation.getInvocationType();
            if (ComponentInvocation.EJB_INVOCATION == invocationType) {
                // For EJB invocation contexts, reset security context here
                ((Container)invocation.getContainerContext()).getSecurityManager().postInvoke(invocation);
            } else if (ComponentInvocation.SERVLET_INVOCATION == invocationType && STDLISTENER) {
                Realm realm = ((Context)invocation.getContainerContext()).getRealm();
                if (realm instanceof RealmAdapter) {
                    ((RealmAdapter)realm).postSetRunAsIdentity(invocation);
                }
            }

            // previousInvocation stays null when only one entry remains.
            if (1 < s) {
                previousInvocation = (ComponentInvocation)frame.get(s - 2);
            }

            componentInvocation = (ComponentInvocation)frame.get(s - 1);

            // transactionManager is assigned only in preInvoke, so this relies on at least one
            // earlier preInvoke on this instance.
            transactionManager.postInvoke(componentInvocation, previousInvocation);

        } finally {
            // The top is removed even when the security or transaction step throws, so a failing
            // postInvoke never leaves its frame behind.
            frame.remove(s - 1);
        }

        if (TRACEABLE) { trace(TRACE_POSTINVOKE, false, frame.size(), componentInvocation); }
    }


    /**
     * accessor for a current invocation
     * (always in current thread, same as preInvoke())
     *
     * @return a current invocation in this stack
     * @exception InvocationException null invocation in this stack
     */
    public ComponentInvocation getCurrentInvocation()
        throws InvocationException
    {
        ArrayList frame = (ArrayList) frames.get();

        if (TRACEABLE) { trace(TRACE_GETCURRENTINVOCATION, true, frame.size(), frame); }

        ComponentInvocation i;
        int s = frame.size();
        // Unlike peek(), an empty stack throws instead of returning null.
        if (0 == s) {
            throw new InvocationException();
        } else {
            i = (ComponentInvocation) frame.get(s - 1);
        }

        if (TRACEABLE) { trace(TRACE_GETCURRENTINVOCATION, false, frame.size(), i); }
        return i;
    }


    /**
     * accessor for a previous invocation
     * (always in current thread, same as preInvoke())
     *
     * @return a previous invocation in this stack
     */
    public ComponentInvocation getPreviousInvocation()
    {
        ArrayList frame = (ArrayList) frames.get();

        if (TRACEABLE) { trace(TRACE_GETPREVIOUSINVOCATION, true, frame.size(), frame); }

        ComponentInvocation i = null;
        int s = frame.size();
        // Returns null when fewer than two entries are stacked.
        if (1 < s) {
            i = (ComponentInvocation) frame.get(s - 2);
        }

        if (TRACEABLE) { trace(TRACE_GETPREVIOUSINVOCATION, false, frame.size(), i); }
        return i;
    }

    ///////////////////////////////////////////////////////////////////////////
    // ComponentInvocation frame manager
    ///////////////////////////////////////////////////////////////////////////

    /**
     * push stacking a specified current invocation on frame
     *
     * @param invocation current invocation context
     * @return previous frame's invocation
     */
    public final ComponentInvocation push(ComponentInvocation invocation) {
        ArrayList frame = (ArrayList) frames.get();

        if (TRACEABLE) { trace(TRACE_PUSH, true, frame.size(), frame); }

        // No security or transaction hooks run here. The returned value is the entry beneath the
        // new one, or null on an empty stack.
        frame.add(invocation);

        ComponentInvocation i = null;
        int s = frame.size();
        if (1 < s) {
            i = (ComponentInvocation) frame.get(s - 2);
        }

        if (TRACEABLE) { trace(TRACE_PUSH, false, frame.size(), invocation); }
        return i;
    }


    /**
     * peek current invocation from frame
     *
     * @return current invocation context
     */
    public final ComponentInvocation peek() {
        ArrayList frame = (ArrayList) frames.get();

        if (TRACEABLE) { trace(TRACE_PEEK, true, frame.size(), frame); }

        ComponentInvocation i = null;
        int s = frame.size();
        // Returns null on an empty stack instead of throwing.
        if (0 < s) {
            i = (ComponentInvocation) frame.get(s - 1);
        }

        if (TRACEABLE) { trace(TRACE_PEEK, false, frame.size(), i); }
        return i;
    }


    /**
     * pop stacking a current invocation from frame
     *
     * @exception InvocationException empty stack
     */
    public final void pop()
        throws InvocationException
    {
        ArrayList frame = (ArrayList) frames.get();

        if (TRACEABLE) { trace(TRACE_POP, true, frame.size(), frame); }

        ComponentInvocation i = null; // trace use only
        // Unlike postInvoke, no hooks run; the stack is only trimmed.
        int s = frame.size();
        if (0 == s) {
            throw new InvocationException();
        } else {
            i = (ComponentInvocation) frame.remove(s - 1); // trace use only
        }

        if (TRACEABLE) { trace(TRACE_POP, false, frame.size(), i); }
    }


    ///////////////////////////////////////////////////////////////////////////
    // Thread-specific stack inter-cooperator methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * clear a frame on stack and save it
     *
     * @return the saved frame
     */
    public ArrayList clearInvocation() {
        ArrayList frame = (ArrayList) frames.get();

        if (TRACEABLE) { trace(TRACE_CLEARINVOCATION, true, frame.size(), frame); }

        // The live list is returned as is and an empty one installed. The caller holds the old
        // stack until restoreInvocation puts it back. Threads created in between inherit from the
        // empty stack.
        ArrayList ret = frame;
        frame = new ArrayList();
        frames.set(frame);

        if (TRACEABLE) { trace(TRACE_CLEARINVOCATION, false, frame.size(), frame); }
        return ret;
    }


    /**
     * restore a frame on specified saved frame
     *
     * @param saved the saved frame
     */
    public void restoreInvocation(ArrayList saved) {
        if (TRACEABLE) {
            ArrayList frame = (ArrayList) frames.get();
            trace(TRACE_RESTOREINVOCATION, true, frame.size(), frame);
        }

        // The saved list is installed without copying. Passing null leaves a null stack, because
        // ThreadLocal.set(null) does not bring back initialValue, and later calls then fail on
        // size().
        frames.set(saved);

        if (TRACEABLE) { trace(TRACE_RESTOREINVOCATION, false, saved.size(), saved); }
    }


    /**
     * set specified invocation on current frame without processing preInvoke
     */
    public void setInvocation(ComponentInvocation invocation) {
        ArrayList frame = (ArrayList) frames.get();

        if (TRACEABLE) { trace(TRACE_SETINVOCATION, true, frame.size(), frame); }
        // Appends without security or transaction hooks, like push() but with no return value.
        frame.add(invocation);
        if (TRACEABLE) { trace(TRACE_SETINVOCATION, false, frame.size(), invocation); }
    }


    ///////////////////////////////////////////////////////////////////////////
    // trace utility
    ///////////////////////////////////////////////////////////////////////////

    /**
     * tracing from method pair.
     *
     * @param action   caller-specific running method
     * @param mode     true at begin, false at end
     * @param depth    stack objects' depth
     * @param data     stack objects
     */
    public static final void trace(int action, boolean mode, int depth, Object data) {
        // Produces one line such as "[IM] [Thread: Thread@1234], [Action: push<begin>], [Depth:
        // 0], [Object: ArrayList@5678]".
        StringBuffer buf = new StringBuffer();
        buf.append("[IM] ");

        buf.append("[Thread: ");
        Thread current = Thread.currentThread();
        int currentId = System.identityHashCode(current);
        String currentName = current.getClass().getName();
        // lastIndexOf returns -1 for a class without a package, so the +1 keeps the whole name.
        buf.append(currentName.substring(currentName.lastIndexOf('.') + 1)).append('@').append(currentId);
        buf.append("]");

        buf.append(", ");

        buf.append("[Action: ");
        switch (action) {
        case TRACE_PREINVOKE            : buf.append("preInvoke");            break;
        case TRACE_GETCURRENTINVOCATION    : buf.append("getCurrentInvocation");    break;
        case TRACE_GETPREVIOUSINVOCATION    : buf.append("getPreviousInvocation");    break;
        case TRACE_POSTINVOKE           : buf.append("postInvoke");           break;
        case TRACE_CLEARINVOCATION      : buf.append("clearInvocation");      break;
        case TRACE_SETINVOCATION        : buf.append("setInvocation");        break;
        case TRACE_RESTOREINVOCATION    : buf.append("restoreInvocation");    break;
        case TRACE_PUSH                 : buf.append("push");                 break;
        case TRACE_PEEK                 : buf.append("peek");                 break;
        case TRACE_POP                  : buf.append("pop");                  break;
        case TRACE_INITIALVALUE         : buf.append("initialValue");         break;
        case TRACE_CHILDVALUE           : buf.append("childValue");           break;
        default:
            buf.append(action);
        }
        buf.append(mode ? "<begin>" : "<end>");
        buf.append("]");

        buf.append(", ");

        buf.append("[Depth: ");
        buf.append(depth);
        buf.append("]");

        buf.append(", ");

        buf.append("[Object: ");
        // Identity hashes tell objects apart even when toString is overridden; -1 marks null data.
        int dataId = (null != data) ? System.identityHashCode(data) : -1;
        String dataName = (null != data) ? data.getClass().getName() : "null";
        buf.append(dataName.substring(dataName.lastIndexOf('.') + 1)).append('@').append(dataId);
        buf.append("]");

        // The call stack is dumped only on begin entries, which halves the volume.
        if (STACKABLE && mode) {
            try {
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(new BufferedWriter(stringWriter)); // print stack
                (new Exception("[IM] TRACE")).printStackTrace(printWriter);
                printWriter.flush();
                buf.append('\n').append(stringWriter.getBuffer());
                // Failures while capturing the stack are ignored so that tracing never breaks the
                // traced call.
                printWriter.close();
            } catch (Exception e) {
                // ignore
            }
        }

        SysMsgLog.println(buf.toString());
    }
}
