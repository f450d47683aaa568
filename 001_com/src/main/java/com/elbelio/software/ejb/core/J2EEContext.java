/*
 * Holds the per-call state of a component invocation, building on fields inherited from Invocation
 * and exposing some of them through ComponentContext. set(), unset() and remove() bind or drop the
 * name context and component binding. The create() variants bind an EJB, servlet or filter
 * instance to its container. reset() and clear() copy or drop the per-method security and
 * transaction settings from a MethodContext. startMonitor() and stopMonitor() arm and disarm the
 * timing fields.
 */
package com.elbelio.software.ejb.core;

import com.elbelio.software.ejb.monitor.Clock;
import com.elbelio.software.ejb.server.web.WebContextManager;
import com.sun.enterprise.ComponentContext;
import com.sun.enterprise.ComponentInvocation;
import com.sun.enterprise.Container;
import com.sun.enterprise.Invocation;

import javax.ejb.EnterpriseBean;
import javax.servlet.Filter;
import javax.servlet.Servlet;
import javax.transaction.Transaction;

import org.apache.catalina.Context;

/**
 * J2EEコンポーネント呼び出しのコンテキスト管理情報。
 */
public
class J2EEContext
    extends Invocation
    implements ComponentContext
{
    // Static Fields

    public static final int ISOLATED    = 0;

    /**
     * Lifecycle codes for status, mostly in pairs of an ongoing step and its finished state; a new
     * context starts at 0, which is ISOLATED.
     */
    public static final int CONSTRUCTING = 1;
    public static final int CONSTRUCTED  = 2;
    public static final int PREPARING = 3;
    public static final int PREPARED  = 4;
    public static final int CREATING = 5;
    public static final int CREATED  = 6;
    public static final int ASSIGNING = 7;
    public static final int ASSIGNED  = 8;
    public static final int HOLDING  = 9;
    public static final int POOLING  = 10;
    public static final int INVOKING = 11;
    public static final int ACTIVATING = 12;
    public static final int ACTIVATED  = 13;
    public static final int PASSIVATING = 14;
    public static final int PASSIVATED  = 15;
    public static final int REMOVING = 16;
    public static final int REMOVED  = 17;
    public static final int COMPLETING = 18;
    public static final int COMPLETED  = 19;
    public static final int AFTER_BEGIN = 20;
    public static final int BEFORE_COMPLETION = 21;
    public static final int AFTER_COMPLETION = 22;

    /**
     * DISCARDED and UNKNOWN share -1, so comparing a value with -1 cannot tell them apart.
     */
    public static final int DISCARDED = -1;
    public static final int UNKNOWN = -1;

    /**
     * Codes for operation, which the constructors set to UNKNOWN.
     */
    public static final int CREATE = 0;
    public static final int REMOVE = 1;

    // Fields

    public final Object moduleContext;

    public int status;
    public int operation;
    public int isTesting;

    public int app_controlType;
    public NameContext nameContext;

    public MethodContext methodContext;
    public boolean isFirst;

    public ComponentInvocation clientContext;

    public Thread thread;
    public ClassLoader classLoader;

    /**
     * timeout, startTime, monitorTime, j2eeCall, cancel and id are written together by
     * startMonitor() and stopMonitor().
     */
    public boolean timeout;
    public long startTime;
    public long monitorTime;

    public boolean j2eeCall;
    public boolean cancel;
    public int id;
    public boolean notCallStopMonitor;

    public boolean needToEnlist;

    // Constructor

    public J2EEContext()
    {
        super();
        status = 0;
        operation = UNKNOWN;
        isTesting = 0;
        app_controlType = 0;
        nameContext = null;
        ejbObject = null;
        methodContext = null;
        isFirst = true;
        clientContext = null;
        thread = null;
        classLoader = null;
        timeout = false;
        // -1 here means monitoring has never started; stopMonitor() sets 0 instead.
        startTime = -1;
        monitorTime = -1;
        j2eeCall = false;
        cancel = false;
        id = -1;
        notCallStopMonitor = false;
        needToEnlist = true;
        // moduleContext is final, so it stays null for the whole life of a context built by the
        // no-argument constructor.
        moduleContext = null;
    }

    public J2EEContext(Object moduleContext)
    {
        super();
        status = 0;
        operation = UNKNOWN;
        isTesting = 0;
        app_controlType = 0;
        nameContext = null;
        ejbObject = null;
        methodContext = null;
        isFirst = true;
        clientContext = null;
        thread = null;
        classLoader = null;
        timeout = false;
        startTime = -1;
        monitorTime = -1;
        j2eeCall = false;
        cancel = false;
        id = -1;
        notCallStopMonitor = false;
        needToEnlist = true;
        this.moduleContext = moduleContext;
    }

    // Methods for ComponentContext

    public Container getContainer()
    {
        // Returns null when container holds something else, such as the Catalina Context stored by
        // the servlet and filter create() variants.
        return (container instanceof com.sun.enterprise.Container)
            ? (com.sun.enterprise.Container)container : null;
    }

    public EnterpriseBean getEJB()
    {
        // ejb is null after a servlet or filter create(), so this returns null then; any other
        // non-bean value would fail the cast.
        return (EnterpriseBean)ejb;
    }

    public Transaction getTransaction()
    {
        return transaction;
    }

    // Methods (operation)

    public void set()
    {
        container = null;
        instance = null;
        ejb = null;
        // The context points to itself; unset() and remove() set it back to null.
        context = this;
        componentName = null;
        nameContext = null;
    }

    public void set(NameContext nameContext)
    {
        container = null;
        instance = null;
        ejb = null;
        context = this;
        componentName = null;
        this.nameContext = nameContext;
    }

    /**
     * Clears only the component binding, keeping context and nameContext.
     */
    public void create()
    {
        container = null;
        instance = null;
        ejb = null;
        componentName = null;
    }

    public void create(Object newInstance, Container newContainer)
    {
        container = newContainer;
        instance = newInstance;
        // For beans, instance and ejb hold the same object.
        ejb = newInstance;
    }

    public void create(Servlet newInstance, Context newContainer)
    {
        container = newContainer;
        instance = newInstance;
        ejb = null;
    }

    public void create(Filter newInstance, Context newContainer)
    {
        container = newContainer;
        instance = newInstance;
        ejb = null;
    }

    public void reset()
    {
        // reset() and clear() give the same per-method fields the same values, only in a different
        // order.
        methodContext = null;
        isFirst = true;
        method = null;
        isLocal = false;
        securityPermissions = 0;
        transactionAttribute = -1;
    }

    public void reset(MethodContext methodContext)
    {
        this.methodContext = methodContext;
        isFirst = true;
        // methodContext must not be null here, since its fields are read straight away.
        method = this.methodContext.method;
        isLocal = this.methodContext.isLocal;
        securityPermissions = this.methodContext.securityPermission;
        transactionAttribute = this.methodContext.transactionAttribute;
    }

    public void clear()
    {
        transactionAttribute = -1;
        securityPermissions = 0;
        isLocal = false;
        method = null;
        isFirst = true;
        methodContext = null;
    }

    public void remove()
    {
        // remove() clears the same fields as unset().
        nameContext = null;
        context = null;
        ejb = null;
        instance = null;
        componentName = null;
        container = null;
    }

    public void unset()
    {
        context = null;
        ejb = null;
        instance = null;
        componentName = null;
        container = null;
        nameContext = null;
    }

    public void startMonitor()
    {
        timeout = false;
        j2eeCall = true;
        // Requires methodContext to have been set by reset(MethodContext) first; unlike the web
        // overload, this one does not record the thread.
        cancel = methodContext.cancel;
        monitorTime = methodContext.methodObsTimeout;
        id = -1;
        startTime = Clock.getCurrentTime();
    }

    public void startMonitor(WebContextManager webcontextmanager, String methodName, int signature)
    {
        timeout = false;
        j2eeCall = true;
        // The cancel flag and time limit are looked up by signature and method name.
        cancel = webcontextmanager.isCancel(signature, methodName);
        monitorTime = webcontextmanager.getTimeout(signature, methodName);
        thread = Thread.currentThread();
        id = -1;
        startTime = Clock.getCurrentTime();
    }

    public void stopMonitor()
    {
        // The thread field and methodContext are left as they are.
        startTime = 0;
        timeout = false;
        id = -1;
        cancel = false;
        monitorTime = 0;
        j2eeCall = false;
    }
}
