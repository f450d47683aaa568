/*
 * Wraps a JDBC XAResource so that each XA call from the transaction manager is logged and passed
 * on to the delegate xar, and so that one pooled connection can be shared inside a single
 * transaction branch. In start, the pool manager is asked for the shared resource handle for the
 * xid. If that handle is not this wrapper's own, the wrapper enters association mode: it resumes
 * the branch on the other handle's wrapper, links the two allocators and points this allocator's
 * user connections at the other handle's physical connection. end reverses these steps: it gives
 * localConnection back to the user connections, removes the allocator link when flags is
 * TMSUCCESS, and ends the branch through the associated wrapper. commit, rollback, start and end
 * convert any failure that is not an XAException into an XAException with XAER_RMERR; the other XA
 * methods forward directly.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.tools.RIXAResourceWrapperStatus;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.resource.ClientSecurityInfo;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceAllocator;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.enterprise.resource.ResourceSpec;

import java.sql.Connection;
import java.util.Iterator;
import java.util.Set;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

public class JdbcXAResourceWrapper extends AbstractXAResourceWrapper
{
    /**
     * Physical connection this wrapper was built with; end pushes it back into the user connection
     * wrappers once an association finishes.
     */
    private Connection localConnection;
    /**
     * Together with spec, identifies the pooled resource for shared-handle lookups and is one of
     * the two values isSameRM compares.
     */
    private ClientSecurityInfo info;
    private ResourceSpec spec;
    private ResourceAllocator alloc;
    /**
     * Delegate XAResource that receives every forwarded XA call.
     */
    private XAResource xar;
    private PoolManager poolMgr;
    /**
     * The wrapper of the shared handle used in association mode; start sets it and end reads it
     * and clears it.
     */
    private JdbcXAResourceWrapper associateXar;
    /**
     * This wrapper's own pool handle, supplied through setResourceHandle; start compares the
     * shared handle against it and the pool-manager calls pass it along.
     */
    private ResourceHandle handle;
    /**
     * Log tag made of the simple class name and the hex hashCode, for example
     * "JdbcXAResourceWrapper@1a2b3c"; it is fixed at construction.
     */
    private String TERM_OBJECT_NAME;
    /**
     * Read once, when the class is loaded, from a system property; when true, associateConnection
     * prints one trace line for each user connection it rewires.
     */
    private static final boolean pool_debug = Boolean.getBoolean("ejbserver.connectionpool.pool.debug");

    public JdbcXAResourceWrapper(Connection localConnection, ResourceSpec spec, ResourceAllocator alloc,ClientSecurityInfo info, XAResource xar) 
    {
        this.localConnection = localConnection;
        this.spec = spec;
        this.alloc = alloc;
        this.info = info;
        this.xar = xar;
        // The pool manager is fetched once here and reused for every shared-resource lookup and
        // release.
        poolMgr = Switch.getSwitch().getPoolManager();
        TERM_OBJECT_NAME = JdbcXAResourceWrapper.class.getSimpleName() + '@' + Integer.toHexString(hashCode());
    }
    
    /**
     * Clears the recorded call stack for the xid before committing on the delegate. An XAException
     * from the delegate is logged and rethrown unchanged; any other exception becomes XAER_RMERR,
     * so the closing log line is only written after a successful commit.
     */
    public void commit(Xid xid, boolean onePhase) throws XAException
    {
        if(LogUtil.LOG_INFORMATION)
        {
            LogUtil.information("KDJE29000-I", new Object[]{TERM_OBJECT_NAME + ".commit(Xid, boolean)" + " : xid = " + CMLog.XA.xidToString(xid) + ", onePhase = " + onePhase});
        }
        try {
            clearCallStack(xid);
            if(LogUtil.LOG_INFORMATION)
            {
                LogUtil.information("KDJE29000-I", new Object[]{"XAResource.commit(Xid, boolean) : xid = " + CMLog.XA.xidToString(xid) + ", onePhase = " + onePhase + " (at JdbcXAResourceWrapper.commit(Xid, boolean))"});
                LogUtil.information("KDJE29006-I", new Object[]{"XAResource = " + xar});
            }
            xar.commit(xid, onePhase);
            if(LogUtil.LOG_INFORMATION)
                LogUtil.information("KDJE29001-I", new Object[]{"XAResource.commit(Xid, boolean) : void" + "  (at JdbcXAResourceWrapper.commit(Xid, boolean))"});
        }
        catch(XAException e) {
            ExceptionLog.putCatchTrace("XAException", e, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JdbcXAResourceWrapper.commit", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JdbcXAResourceWrapper.java", 88);
            if(LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE29040-E", new Object[]{"obj = " + e + ", errorCode = " + e.errorCode});
            }
            throw e;
        }
        catch(Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JdbcXAResourceWrapper.commit", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JdbcXAResourceWrapper.java", 96);
            if(LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE29041-E", new Object[]{"obj = " + e});
            }
            handleResourceException(e);
        }
        if(LogUtil.LOG_INFORMATION)
        {
            LogUtil.information("KDJE29001-I", new Object[]{TERM_OBJECT_NAME + ".commit(Xid, boolean)"});
        }
    }

    /**
     * Ends the branch along one of two paths. If start put the xid into association mode, the user
     * connections get their own connection back, the allocator link is dropped on TMSUCCESS, and
     * the end goes to the associated wrapper. Otherwise the link is dropped on TMSUCCESS and the
     * end goes to this wrapper's delegate.
     */
    public void end(Xid xid, int flags) throws XAException
    {
        if(LogUtil.LOG_INFORMATION) 
        {
            LogUtil.information("KDJE29000-I", new Object[]{TERM_OBJECT_NAME + ".end(Xid, int)" + " : xid = " + CMLog.XA.xidToString(xid) + ", flags = " + CMLog.XA.flagToString(flags) + ", RH=" + handle});
        }
        try {
            if(isAssociation(xid)){
                // Leaves association mode before the connections are rewired, so a later end for
                // this xid takes the plain path.
                endAssociation(xid);
                // give the user connections back their own physical connection
                associateConnection(localConnection,handle);
                // Only a successful end removes the allocator link; TMSUSPEND or TMFAIL keep the
                // delegate handle set up by start.
                if(flags == XAResource.TMSUCCESS){
                    ResourceHandle rh = null;
                    // The delegate handle recorded by associateInternal is the one whose allocator
                    // holds this wrapper's handle, so dissociateInternal removes the handle from
                    // that same allocator.
                    if( alloc instanceof ResourceAllocatorAssociation ){
                        rh = ((ResourceAllocatorAssociation)alloc).getDelegateResourceHandle();
                    }

                    dissociateInternal(rh);
                }
                if(associateXar!=null){
                    // The field is cleared before the call, so this wrapper stops pointing at the
                    // associated wrapper even if callDelegateEnd throws.
                    JdbcXAResourceWrapper tempXar = associateXar;
                    associateXar = null;
                    // Passes this wrapper as the source, so the associated wrapper's
                    // checkDelegateEndCall sees who asked, and sends the caller's flags through
                    // unchanged.
                    tempXar.callDelegateEnd(xid, flags, this);
                }
            }
            else{
                if(flags == XAResource.TMSUCCESS) {
                    ResourceHandle rh = null;
                    if( alloc instanceof ResourceAllocatorAssociation ){
                        rh = ((ResourceAllocatorAssociation)alloc).getDelegateResourceHandle();
                    }
                    dissociateInternal(rh);
                }
                // The plain path ends the branch on this wrapper's own delegate and passes this
                // wrapper as the source.
                callDelegateEnd(xid, flags, this);
            }
        }
        catch(XAException e) {
            ExceptionLog.putCatchTrace("XAException", e, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JdbcXAResourceWrapper.end", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JdbcXAResourceWrapper.java", 153);
            if(LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE29044-E", new Object[]{"obj = " + e + ", errorCode = " + e.errorCode});
            }
            throw e;
        }
        catch(Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JdbcXAResourceWrapper.end", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JdbcXAResourceWrapper.java", 161);
            if(LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE29045-E", new Object[]{"obj = " + e});
            }
            handleResourceException(e);
        }
        if(LogUtil.LOG_INFORMATION) 
        {
            LogUtil.information("KDJE29001-I", new Object[]{TERM_OBJECT_NAME + ".end(Xid, int)" + " : " + "void"});
        }
    }

    /**
     * Forwarded as is: the delegate's XAException reaches the caller with no conversion and no
     * error logging.
     */
    public void forget(Xid xid) throws XAException
    {
        if(LogUtil.LOG_INFORMATION)
        {
            LogUtil.information("KDJE29000-I", new Object[]{TERM_OBJECT_NAME + ".forget(Xid)" + " : xid = " + CMLog.XA.xidToString(xid)});
            LogUtil.information("KDJE29000-I", new Object[]{"XAResource.forget(Xid) : xid = " + CMLog.XA.xidToString(xid) + " (at JdbcXAResourceWrapper.forget(Xid))"});
            LogUtil.information("KDJE29006-I", new Object[]{"XAResource = " + xar});
        }
        xar.forget(xid);
        if(LogUtil.LOG_INFORMATION)
        {
            LogUtil.information("KDJE29001-I", new Object[]{"XAResource.forget(Xid) : void" + "  (at JdbcXAResourceWrapper.forget(Xid))"});
            LogUtil.information("KDJE29001-I", new Object[]{TERM_OBJECT_NAME + ".forget(Xid)" + " : " + "void"});
        }
    }

    /**
     * Returns the delegate's timeout unchanged; the wrapper keeps no timeout of its own.
     */
    public int getTransactionTimeout() throws XAException
    {
        if(LogUtil.LOG_INFORMATION)
        {
            LogUtil.information("KDJE29000-I", new Object[]{TERM_OBJECT_NAME + ".getTransactionTimeout()"});
            LogUtil.information("KDJE29000-I", new Object[]{"XAResource.getTransactionTimeout() (at JdbcXAResourceWrapper.getTransactionTimeout())"});
            LogUtil.information("KDJE29006-I", new Object[]{"XAResource = " + xar});
        }
        int i = xar.getTransactionTimeout();
        if(LogUtil.LOG_INFORMATION)
        {
            LogUtil.information("KDJE29001-I", new Object[]{"XAResource.getTransactionTimeout() : int = " + i + " (at JdbcXAResourceWrapper.getTransactionTimeout())"});
            LogUtil.information("KDJE29001-I", new Object[]{TERM_OBJECT_NAME + ".getTransactionTimeout() : int = " + i});
        }
        return i;
    }

    /**
     * Treats two wrappers as the same resource manager when they share an equal ResourceSpec and
     * an equal ClientSecurityInfo, whichever delegate xar each holds.
     */
    public boolean isSameRM(XAResource xars) throws XAException
    {
        if(LogUtil.LOG_INFORMATION)
        {
            LogUtil.information("KDJE29000-I", new Object[]{TERM_OBJECT_NAME + ".isSameRM(XAResource)" + " : other = " + xars});
        }
        // This starting value is replaced in every branch below, so even xars == this is decided
        // by the spec and info comparison.
        boolean flag = this == xars;
        if(xars == null)
            flag = false;
        else
        if(!(xars instanceof JdbcXAResourceWrapper))
        {
            flag = false;
        } else
        {
            JdbcXAResourceWrapper jdbcxarwrapper = (JdbcXAResourceWrapper)xars;
            // Example: two wrappers built from equal specs with equal security info return true; a
            // plain driver XAResource, which is not a wrapper, returns false.
            flag = spec.equals(jdbcxarwrapper.spec) && info.equals(jdbcxarwrapper.info);
        }
        if(LogUtil.LOG_INFORMATION)
        {
            LogUtil.information("KDJE29001-I", new Object[]{TERM_OBJECT_NAME + ".isSameRM(XAResource)" + " : boolean = " + flag});
        }
        return flag;
    }

    /**
     * The vote from the delegate, such as XA_OK or XA_RDONLY, is returned unchanged; exceptions
     * propagate with no conversion.
     */
    public int prepare(Xid xid) throws XAException
    {
        if(LogUtil.LOG_INFORMATION)
        {
            LogUtil.information("KDJE29000-I", new Object[]{TERM_OBJECT_NAME + ".prepare(Xid)" + " : xid = " + CMLog.XA.xidToString(xid)});
            LogUtil.information("KDJE29000-I", new Object[]{"XAResource.prepare(Xid) : xid = " + CMLog.XA.xidToString(xid) + " (at JdbcXAResourceWrapper.prepare(Xid))"});
            LogUtil.information("KDJE29006-I", new Object[]{"XAResource = " + xar});
        }
        int i = xar.prepare(xid);
        if(LogUtil.LOG_INFORMATION)
        {
            LogUtil.information("KDJE29001-I", new Object[]{"XAResource.prepare(Xid) : int = " + i + " (at JdbcXAResourceWrapper.prepare(Xid))"});
            LogUtil.information("KDJE29001-I", new Object[]{TERM_OBJECT_NAME + ".prepare(Xid) : int = " + i});
        }
        return i;
    }

    /**
     * The delegate's recovery scan result is returned as is; the log lines print the array
     * reference, not the xids it holds.
     */
    public Xid[] recover(int flags) throws XAException
    {
        if(LogUtil.LOG_INFORMATION)
        {
            LogUtil.information("KDJE29000-I", new Object[]{TERM_OBJECT_NAME + ".recover(int) : flag = " + flags});
            LogUtil.information("KDJE29000-I", new Object[]{"XAResource.recover(int) : flag = " + flags + " (at JdbcXAResourceWrapper.recover(int))"});
            LogUtil.information("KDJE29006-I", new Object[]{"XAResource = " + xar});
        }
        Xid axid[] = xar.recover(flags);
        if(LogUtil.LOG_INFORMATION)
        {
            LogUtil.information("KDJE29001-I", new Object[]{"XAResource.recover(int) : Xid[] = " + axid + " (at JdbcXAResourceWrapper.recover(int))"});
            LogUtil.information("KDJE29001-I", new Object[]{TERM_OBJECT_NAME + ".recover(int) : Xid[] = " + axid});
        }
        return axid;
    }

    /**
     * Follows the same pattern as commit: the call stack for the xid is cleared first, then the
     * rollback is forwarded, and non-XA exceptions are converted to XAER_RMERR.
     */
    public void rollback(Xid xid) throws XAException
    {
        if(LogUtil.LOG_INFORMATION)
        {
            LogUtil.information("KDJE29000-I", new Object[]{TERM_OBJECT_NAME + ".rollback(Xid)" + " : xid = " + CMLog.XA.xidToString(xid)});
        }
        try {
            clearCallStack(xid);
            if(LogUtil.LOG_INFORMATION)
            {
                LogUtil.information("KDJE29000-I", new Object[]{"XAResource.rollback(Xid) : xid = " + CMLog.XA.xidToString(xid) + " (at JdbcXAResourceWrapper.rollback(Xid))"});
                LogUtil.information("KDJE29006-I", new Object[]{"XAResource = " + xar});
            }
            xar.rollback(xid);
            if(LogUtil.LOG_INFORMATION)
                LogUtil.information("KDJE29001-I", new Object[]{"XAResource.rollback(Xid) : void" + " (at JdbcXAResourceWrapper.rollback(Xid))"});
        }
        catch(XAException e) {
            ExceptionLog.putCatchTrace("XAException", e, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JdbcXAResourceWrapper.rollback", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JdbcXAResourceWrapper.java", 368);
            if(LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE29046-E", new Object[]{"obj = " + e + ", errorCode = " + e.errorCode});
            }
            throw e;
        }
        catch(Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JdbcXAResourceWrapper.rollback", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JdbcXAResourceWrapper.java", 376);
            if(LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE29047-E", new Object[]{"obj = " + e});
            }
            handleResourceException(e);
        }
        if(LogUtil.LOG_INFORMATION)
        {
            LogUtil.information("KDJE29001-I", new Object[]{TERM_OBJECT_NAME + ".rollback(Xid)" + " : void"});
        }
    }

    /**
     * The delegate's boolean result is returned unchanged.
     */
    public boolean setTransactionTimeout(int i) throws XAException
    {
        if(LogUtil.LOG_INFORMATION)
        {
            LogUtil.information("KDJE29000-I", new Object[]{TERM_OBJECT_NAME + ".setTransactionTimeout(int) : seconds = " + i});
            LogUtil.information("KDJE29000-I", new Object[]{"XAResource.setTransactionTimeout(int) : seconds = " + i + " (at JdbcXAResourceWrapper.setTransactionTimeout(int))"});
            LogUtil.information("KDJE29006-I", new Object[]{"XAResource = " + xar});
        }
        boolean flag = xar.setTransactionTimeout(i);
        if(LogUtil.LOG_INFORMATION)
        {
            LogUtil.information("KDJE29001-I", new Object[]{"XAResource.setTransactionTimeout(int) : boolean = " + flag + " (at JdbcXAResourceWrapper.setTransactionTimeout(int))"});
            LogUtil.information("KDJE29001-I", new Object[]{TERM_OBJECT_NAME + ".setTransactionTimeout(int) : boolean = " + flag});
        }
        return flag;
    }

    /**
     * Chooses the mode by asking the pool manager which handle is shared for this xid. If it is
     * this wrapper's own handle, the delegate is started with the caller's flags. If it is another
     * handle, the branch is resumed on that handle's wrapper and this wrapper's own delegate is
     * not started.
     */
    public void start(Xid xid, int flags) throws XAException
    {
        if(LogUtil.LOG_INFORMATION)
        {
            LogUtil.information("KDJE29000-I", new Object[]{TERM_OBJECT_NAME + ".start(Xid, int)" + " : xid = " + CMLog.XA.xidToString(xid) + ", flags = " + CMLog.XA.flagToString(flags)});
        }
        try {
            // The handle that comes back from the pool manager decides the mode.
            ResourceHandle rh = getAssociateResourceHandle(xid);

            // another handle is already shared in this transaction: work through it
            if( !rh.equals(handle) ) {
                if(LogUtil.LOG_INFORMATION)
                {
                   LogUtil.information("KDJE29006-I", new Object[]{TERM_OBJECT_NAME + ".start(Xid, int) : Association Mode"});
                }
                // Assumes the shared handle's XAResource is a JdbcXAResourceWrapper; any other
                // type throws ClassCastException, which the generic catch turns into XAER_RMERR.
                associateXar = (JdbcXAResourceWrapper)rh.getXAResource();
                if(associateXar!=null){
                    // TMRESUME is always used here instead of the caller's flags, so the
                    // associated wrapper resumes its existing branch rather than starting a new
                    // one.
                    associateXar.callDelegateStart(xid, XAResource.TMRESUME, this);
                }

                // Links the allocators first, so the delegate handle is set before the connection
                // rewiring and before end later reads it.
                associateInternal(rh);

                Connection con = (Connection)rh.getUserConnection();
                // The user connections are rewired only when the shared handle's user connection
                // exposes its delegate connection; otherwise they keep their current connection.
                if(con instanceof ConnectionWrapperAssociation){
                    associateConnection(((ConnectionWrapperAssociation)con).getDelegateConnection(),rh);
                }
                // Marks the xid as associated, so end takes the association path.
                startAssociation(xid);

            }
            else{
                if(LogUtil.LOG_INFORMATION)
                {
                    LogUtil.information("KDJE29006-I", new Object[]{TERM_OBJECT_NAME + ".start(Xid, int) : not Association Mode"});
                }
                // With no association, this wrapper's own delegate starts the branch with the
                // flags the caller passed.
                callDelegateStart(xid, flags, this);
            }
        }
        catch(XAException e) {
            ExceptionLog.putCatchTrace("XAException", e, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JdbcXAResourceWrapper.start", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JdbcXAResourceWrapper.java", 465);
            if(LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE29042-E", new Object[]{"obj = " + e + ", errorCode = " + e.errorCode});
            }
            throw e;
        }
        catch(Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JdbcXAResourceWrapper.start", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JdbcXAResourceWrapper.java", 473);
            if(LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE29043-E", new Object[]{"obj = " + e});
            }
            handleResourceException(e);
        }
        if(LogUtil.LOG_INFORMATION)
        {
            LogUtil.information("KDJE29001-I", new Object[]{TERM_OBJECT_NAME + ".start(Xid, int)"});
        }
    }

    /**
     * Starts the branch on the delegate unless checkDelegateStartCall rejects the call, in which
     * case it returns quietly with nothing recorded. Otherwise the call is recorded with code 10
     * and the flags before xar.start runs.
     */
    private void callDelegateStart(Xid xid, int flags, XAResource source) throws XAException {
        if (!checkDelegateStartCall(xid, flags, source))
          return;

        setCallStack(xid, 10, flags);

        if (LogUtil.LOG_INFORMATION) {
          LogUtil.information("KDJE29000-I", new Object[]{"XAResource.start(Xid, int) : xid = " + CMLog.XA.xidToString(xid) + ", flags = " + CMLog.XA.flagToString(flags) + " (at JdbcXAResourceWrapper.callDelegateStart(Xid, int, XAResource))"});
          LogUtil.information("KDJE29006-I", new Object[]{"XAResource = " + xar});
        }
        xar.start(xid, flags);
        if (LogUtil.LOG_INFORMATION) {
          LogUtil.information("KDJE29001-I", new Object[]{"XAResource.start(Xid, int)" + " (at JdbcXAResourceWrapper.callDelegateStart(Xid, int, XAResource))"});

        }
    }

    /**
     * Ends the branch on the delegate unless checkDelegateEndCall rejects the call. On TMSUCCESS
     * with a shared handle, the shared resource is released first. The call is then recorded with
     * code 11 and passed to xar.end.
     */
    private void callDelegateEnd(Xid xid, int flags, XAResource source) throws XAException {
        if (!checkDelegateEndCall(xid, flags, source))
          return;

        // on success a shared handle releases the shared resource before the end
        if( flags == XAResource.TMSUCCESS && poolMgr.isSharedResourceHandle(handle) ){
            try{
                // Any Throwable from the release is discarded, so xar.end below still runs.
                freeAssociateResourceHandle(xid);
            }
            catch(Throwable t){
            }
        }

        setCallStack(xid, 11, flags);

        if (LogUtil.LOG_INFORMATION) {
          LogUtil.information("KDJE29000-I", new Object[]{"XAResource.end(Xid, int) : xid = " + CMLog.XA.xidToString(xid) + ", flags = " + CMLog.XA.flagToString(flags) + " (at JdbcXAResourceWrapper.callDelegateEnd(Xid, int, XAResource))"});
          LogUtil.information("KDJE29006-I", new Object[]{"XAResource = " + xar});
        }
        xar.end(xid, flags);
        if (LogUtil.LOG_INFORMATION) {
          LogUtil.information("KDJE29001-I", new Object[]{"XAResource.end(Xid, int)" + " (at JdbcXAResourceWrapper.callDelegateEnd(Xid, int, XAResource))"});
        }
    }

    /**
     * Must be called before start or end, because both read handle.
     */
    protected void setResourceHandle(ResourceHandle rh){
        handle = rh;
    }

    /**
     * Returns the wrapped driver XAResource, not this wrapper.
     */
    protected XAResource getDelegateXAResource(){
        return xar;
    }
    
    /**
     * Points every ConnectionWrapperAssociation held by the allocator at con. Other objects in the
     * set are skipped, and nothing happens when alloc is not a ResourceAllocatorAssociation.
     */
    private void associateConnection(Connection con,ResourceHandle rhOwn){
        if(LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29002-D", new Object[]{TERM_OBJECT_NAME + ".associateConnection(Connection,ResourceHandle)" + " : dbCon = " + con + " associateRH = " + rhOwn});
        }
        if( alloc instanceof ResourceAllocatorAssociation ){
            if(LogUtil.LOG_DEBUG){
                LogUtil.debug("KDJE29007-D", new Object[]{"alloc is ResourceAllocatorAssociation"});
            }

            Set s = ((ResourceAllocatorAssociation)alloc).getUserConnections();
            // Iterates while holding the set's own monitor, so code that locks the same set cannot
            // change it in the middle of the loop.
            synchronized(s){
                for( Iterator i = s.iterator(); i.hasNext(); ){
                    Object connection = i.next();
                    if( connection instanceof ConnectionWrapperAssociation ){
                        ((ConnectionWrapperAssociation)connection).setDelegateConnection(con);
                        if(LogUtil.LOG_DEBUG){
                            LogUtil.debug("KDJE29007-D", new Object[]{"success setDelegateConnection : " + con});
                        }
                        if(pool_debug){
                            // rhOwn is only read here, for the trace, and only when pool_debug is
                            // on.
                            printTrace(connection,rhOwn.getResource(),rhOwn,2);
                        }
                    }
                }
            }
        }
        if(LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29003-D", new Object[]{TERM_OBJECT_NAME + ".associateConnection(Connection,ResourceHandle)"});
        }
    }

    /**
     * Links this wrapper's handle to the shared handle when both allocators support association.
     * The shared allocator records this handle as an associate, and this allocator stores
     * rhAssociate as its delegate handle. A null handle or a non-association allocator leaves the
     * state as it is.
     */
    private void associateInternal(ResourceHandle  rhAssociate){
        if(rhAssociate == null){
            return;
        }

        ResourceAllocator allocAssociate = rhAssociate.getResourceAllocator();
        
        if( (allocAssociate instanceof ResourceAllocatorAssociation) && (alloc instanceof ResourceAllocatorAssociation) ){
            ((ResourceAllocatorAssociation)allocAssociate).addAssociateResourceHandle(handle);
            if(LogUtil.LOG_DEBUG){
                LogUtil.debug("KDJE29007-D", new Object[]{"success addAssociateResourceHandle : " + handle});
            }

            ((Jdbc20XaAllocator)alloc).setDelegateResourceHandle(rhAssociate);
            if(LogUtil.LOG_DEBUG){
                LogUtil.debug("KDJE29007-D", new Object[]{"success setDelegateResourceHandle : " + rhAssociate});
            }
        }

    }

    /**
     * Undoes associateInternal: this handle is removed from the associated allocator and this
     * allocator's delegate handle is set back to null. A null argument returns at once, as it does
     * when no delegate was recorded.
     */
    private void dissociateInternal(ResourceHandle  rhAssociate) {
        if(rhAssociate == null){
            return;
        }

        ResourceAllocator allocAssociate = rhAssociate.getResourceAllocator();
        
        if( (allocAssociate instanceof ResourceAllocatorAssociation) && (alloc instanceof ResourceAllocatorAssociation) ){
            ((ResourceAllocatorAssociation)allocAssociate).removeAssociateResourceHandle(handle);
            if(LogUtil.LOG_DEBUG){
                LogUtil.debug("KDJE29007-D", new Object[]{"success removeAssociateResourceHandle : " + handle});
            }

            ((ResourceAllocatorAssociation)alloc).setDelegateResourceHandle(null);
            if(LogUtil.LOG_DEBUG){
                LogUtil.debug("KDJE29007-D", new Object[]{"success setDelegateResourceHandle : null"});
            }

        }

    }

    /**
     * The pool manager gets this wrapper's own handle along with spec, alloc, info and xid; start
     * compares its result with handle to choose association mode.
     */
    private ResourceHandle getAssociateResourceHandle(Xid xid) throws PoolingException {
        if(LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29002-D", new Object[]{TERM_OBJECT_NAME + ".getAssociateResourceHandle(Xid)" + " : xid = " + CMLog.XA.xidToString(xid)});
        }
        ResourceHandle rh = poolMgr.getSharedResource(spec, alloc, info,xid,handle);
        if(LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29003-D", new Object[]{TERM_OBJECT_NAME + ".getAssociateResourceHandle(Xid)" + " : ResourceHandle = " + rh});
        }
        return rh;
    }

    /**
     * Looks up the shared handle for the xid in the same way start does, then releases it for that
     * xid.
     */
    private void freeAssociateResourceHandle(Xid xid) throws PoolingException{
        if(LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29002-D", new Object[]{TERM_OBJECT_NAME + ".freeAssociateResourceHandle(Xid)" + " : xid = " + CMLog.XA.xidToString(xid)});
        }

        ResourceHandle rh = poolMgr.getSharedResource(spec, alloc, info,xid,handle);
        poolMgr.freeSharedResource(rh,xid);

        if(LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29003-D", new Object[]{TERM_OBJECT_NAME + ".freeAssociateResourceHandle(Xid)"});
        }
    }

    /**
     * Always throws. The new XAException carries only the text of e.toString(), not e itself as a
     * cause, and its errorCode is XAER_RMERR.
     */
    private void handleResourceException(Exception e) throws XAException {
        XAException xaex = new XAException(e.toString());
        xaex.errorCode=XAException.XAER_RMERR;
        if(LogUtil.LOG_ERROR) {
            LogUtil.error("KDJE29033-E", new Object[]{"" + e});
        }
        throw xaex;
    }

    /**
     * Fills status after the superclass's fields. An exception here, for example from a handle
     * that was never set, is logged and swallowed, so status may be left only partly filled.
     */
    public void dumpStatus(RIXAResourceWrapperStatus status) {
        try{
            super.dumpStatus(status);
            status.setHandle(handle.toString());
            status.setObjectName(TERM_OBJECT_NAME);
            status.setLocalConnection(localConnection.toString());
            status.setXar(xar.toString());
            if(associateXar!=null){
                status.setAssociateXar(associateXar.toString());
            }
        }
        catch( Exception e ){
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JdbcXAResourceWrapper.dumpStatus", "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JdbcXAResourceWrapper.java", 722);
        }
    }

    // mode: 0 = return, 1 = sharing, 2 = associate
    private void printTrace( Object connection, Object mc, ResourceHandle rh, int mode ){
        // Called only when pool_debug is on; it writes one line to standard output instead of
        // going through LogUtil.
        String target = connection.toString();
        String target2 = mc.toString();
        
        String method = null;
        // Unless the detail property is true, each string is cut to the text after its last '.',
        // for example "a.b.ConnWrapper@1f" becomes "ConnWrapper@1f"; with no '.', lastIndexOf
        // gives -1 and the whole string is kept.
        if( !Boolean.getBoolean("ejbserver.connectionpool.toString.detail")) {
            target = target.substring(target.lastIndexOf(".")+1,target.length());
            target2 = target2.substring(target2.lastIndexOf(".")+1,target2.length());
        }
        // A mode other than 0, 1 or 2 leaves method null, and the line then begins with "null".
        if(mode == 0 ){
            method = "return: ";
        }
        else if(mode == 1 ){
            method = "sharing: ";
        }
        else if(mode == 2 ){
            method = "associate: ";
        }
        String s = method + "C=" + target + " MC=" + target2 + " RH=" + rh;

        System.out.println(s);
    }
}
