package com.sun.jts.pi;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptor;
import com.sun.corba.ee.internal.TxPOA.TSIdentificationImpl;
import com.sun.enterprise.iiop.POAEJBORB;

import java.util.EmptyStackException;
import java.util.Stack;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Environment;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INVALID_TRANSACTION;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSACTION_REQUIRED;
import org.omg.CORBA.TRANSACTION_ROLLEDBACK;
import org.omg.CORBA.TRANSACTION_UNAVAILABLE;
import org.omg.CORBA.TSIdentification;
import org.omg.CosTSPortability.Receiver;
import org.omg.CosTransactions.OTSPolicyValueHelper;
import org.omg.CosTransactions.PropagationContext;
import org.omg.CosTransactions.PropagationContextHelper;
import org.omg.CosTransactions.PropagationContextHolder;
import org.omg.CosTransactions.TransIdentity;
import org.omg.CosTransactions.otid_t;
import org.omg.IOP.Codec;
import org.omg.IOP.CodecPackage.FormatMismatch;
import org.omg.IOP.CodecPackage.InvalidTypeForEncoding;

/**
 * This class is an implementation of the VBJ ServerRequestInterceptor. It will
 * be called by VBJ ORB at server-side.
 */

public class VBJServerRequestInterceptorImpl extends LocalObject implements ServerRequestInterceptor {

    private static int debug_level = Integer.getInteger(
                             "jts.VBJServerRequestInterceptorImpl.debug_level",0).intValue();

    private static final String name = "com.sun.jts.pi.Interceptor";
    
    // The service context id of the transaction service
    private static final int TransactionServiceId = 0;

    private static final SystemException SYS_EXC = new SystemException("", 0, CompletionStatus.COMPLETED_MAYBE) { };

    // The flag of a reply expected
    public static final int NO_REPLY_SLOT = 0;

    // The flag of a TxContext is received or not
    public static final int NULL_CTX_SLOT = 1;

    /**
     * Slot values are compared with ==, so only these instances may be pushed.
     */
    public static final Integer PROPER_CTX = new Integer(0);

    public static final Integer NULL_CTX = new Integer(1);

    public static final Integer REPLY = new Integer(0);

    public static final Integer NO_REPLY = new Integer(1);

    public static final String CLIENT_POLICY_CHECKING = "com.sun.jts.pi.CLIENT_POLICY_CHECKING";

    public static final String INTEROP_MODE = "com.sun.jts.pi.INTEROP_MODE";

    // A PropagationContext used for indicate a receives a null transaction context
    private static PropagationContext nullContext;

    // A PropagationContext used for indicate that no reply is expected
    private static PropagationContext dummyContext = null;

    // The VBJ ORB
    private ORB orb = null;

    // A array used for keeping the state whether a reply is expected
    // for a request at the post invoke point
    public static ThreadLocal otsThreadLocal = new ThreadLocal() {
            // Each thread gets its own pair of stacks. Index 0 is NO_REPLY_SLOT and index 1 is
            // NULL_CTX_SLOT, matching the public slot constants.
            protected Object initialValue() {
                Object[] result = new Object[2];
                result[0] = new Stack();
                result[1] = new Stack();
                return result;
            }
        };

    // The CORBA codec is used to convert a tagged component
    Codec codec = null;

    // The TSIdentification
    TSIdentification tsi = null;

    // Same as tsi, for avoid cast
    TSIdentificationImpl tsiImpl = null;

    // The Receiver object gotten from TSIdentificationImpl
    Receiver receiver = null;

    private boolean interopMode = true;

    static {

        boolean yes = false;

        Any any = ORB.init().create_any();

        any.insert_boolean(yes);

        // Null context: coord and term are both null, and timeout is 0, with an empty otid.
        // isNullContext tests only coord and term.
        nullContext = 
            new PropagationContext(0, new TransIdentity(null, null, 
                                                        new otid_t(0, 0, new byte[0])), 
                                   new TransIdentity[0], any );

        yes = true;

        any.insert_boolean(yes);

        // Dummy context: null coord and term, timeout -1, and a boolean flag. isDummyContext needs
        // all three to recognise it.
        dummyContext = 
            new PropagationContext(-1, new TransIdentity(null, null, 
                                                         new otid_t(-1, 0, new byte[0])), 
                                   new TransIdentity[0], any );

    }

    /**
     * The constructor.
     *
     * @see setTSIdentification
     */
    public VBJServerRequestInterceptorImpl(ORB orb, Codec codec) {

        if (debug_level >= 2)
            System.out.println("VBJServerRequestInterceptorImpl : construntor");

        this.orb = orb;

        this.codec = codec;

        // Any value other than exactly "true" turns interop mode off.
        interopMode = System.getProperty(INTEROP_MODE, "true").equals("true");

    }

    public void setTSIdentification(TSIdentification tsi) {

        if (debug_level >= 2)
            System.out.println("VBJServerRequestInterceptorImpl : setTSIdentification() : tsi = " + tsi);

        // A null argument keeps any identification already held instead of clearing it.
        if (tsi == null)
            return;

        this.tsi = tsi;

        // to avoid casting every time.
        tsiImpl = (TSIdentificationImpl) tsi;

        // The cast fails unless the supplied TSIdentification is a TSIdentificationImpl.
        receiver = tsiImpl.getReceiver();

        if (debug_level >= 3)
            System.out.println("VBJServerRequestInterceptorImpl : setTSIdentification() : receiver = " + receiver);
    }

    /**
     * An interception point.
     * This interceptor will be called before the callee receive server request.
     * <br>
     *
     * <br>
     * According to a received TxContext.
     * a reply flag will be set and TxContext will be propagated
     * or a TRANSACTION_REQUIRED, INVALID_TRANSACTION, TRANSACTION_UNAVAILABLE,
     * INTERNAL exception will be thrown according to operation and otsPolicy.
     * <br>
     *
     * @param operation The operation name in the server request.
     * @param serviceContexts The service contexts of the server request.
     * @param is The useless parameters in this method.
     */
    public void preinvoke(org.omg.CORBA.Object target,
                          String               operation,
                          ServiceContext[]     serviceContexts,
                          InputStream          is,
                          Closure              closure) {

        if (debug_level >= 1)
            System.out.println("VBJServerRequestInterceptorImpl : preinvoke() : operation = " + operation);

        // The identification may not exist when the interceptor is built, so it is looked up
        // lazily on each call until both fields are set.
        if ((tsiImpl == null) || (receiver == null)) {
            setTSIdentification(POAEJBORB.getTSIdentification());
        }

        short otsPolicyValue = 0;

        // 31 is the tag of the OTS policy component
        ComponentValue tc = POAEJBORB.findComponent(((POAEJBORB)orb).getIORValue(target), 31);

        // With no OTS policy component in the target's IOR, the ADAPTS policy is assumed.
        if (tc == null) {
            otsPolicyValue = OTSPolicyImpl._ADAPTS.tpv();
        } else {
            Any any = null;
            try {
                any = codec.decode(tc.toTaggedComponent().component_data);
            } catch (FormatMismatch ex) {
                // A policy component that cannot be decoded rejects the request.
                throw new INTERNAL();
            }
            otsPolicyValue = OTSPolicyValueHelper.extract(any);
        }

        if (debug_level >= 3)
            System.out.println("VBJServerRequestInterceptorImpl : preinvoke() : otsPolicyValue = " + otsPolicyValue);

        // search transaction context whose id is TransactionService_ID
        ServiceContext sc = null;

        int pos = 0;

        // Only the first service context with the transaction service id is used.
        for (pos = 0; pos < serviceContexts.length; pos++) {
            if (serviceContexts[pos].context_id == TransactionServiceId) {
                sc = serviceContexts[pos];
                break;
            }
        }

        if (sc == null) {
            // The reply flag is pushed before the try block. Every exit from preinvoke, normal or
            // thrown, leaves one entry in each slot unless the catch below pops them.
            setThreadLocalData(NO_REPLY_SLOT, NO_REPLY);
            if (debug_level >= 3)
                   System.out.println("VBJServerRequestInterceptorImpl : preinvoke() : Not receive transaction context.");
        } else {
            setThreadLocalData(NO_REPLY_SLOT, REPLY);
            if (debug_level >= 3)
                   System.out.println("VBJServerRequestInterceptorImpl : preinvoke() : Receive transaction context.");
        }

        // initialize NULL_CTX_SLOT to PROPER_CTX
        setThreadLocalData(NULL_CTX_SLOT, PROPER_CTX);

        try {
            // TransactionService is not available
            if ( (tsiImpl == null) || (receiver == null) ) {
                if (debug_level >= 3)
                    System.out.print("VBJServerRequestInterceptorImpl : preinvoke() : TransactionService is not available, ");

                // do nothing unless a TxCtx was received or otsPolicyValue is Requires
                if ( (sc != null) || (otsPolicyValue == 1) ) {
                    if (debug_level >= 3)
                        System.out.println("but otsPolicy is REQUIRES.");

                    throw new TRANSACTION_UNAVAILABLE();
                } else {
                    if (debug_level >= 3)
                        System.out.println("do nothing.");

                    return;
                }
            }

            if (sc == null) { // no transaction context was received
                if (debug_level >= 3)
                    System.out.print("VBJServerRequestInterceptorImpl : preinvoke() : No transaction context was received, ");

                // Value 1 is REQUIRES and value 2 is FORBIDS, as the following branches also
                // assume.
                if (otsPolicyValue == 1) { // REQUIRES
                    if (debug_level >= 3)
                        System.out.println("but otsPolicyValue is REQUIRES.");

                    throw new TRANSACTION_REQUIRED();
                } else {
                    if (debug_level >= 3)
                        System.out.println("do nothing.");

                    return;
                }
            } else {
                if (otsPolicyValue == 2) {// FORBIDS: transaction is not allowed
                    if (debug_level >= 3)
                        System.out.println("VBJServerRequestInterceptorImpl : preinvoke() : A transaction context was recieved,  but otsPolicy is FORBIDS.");

                    throw new INVALID_TRANSACTION();
                }

                // received a TransactionServiceID
                if (sc.context_id == TransactionServiceId) {
                    Any anyTxCtxt = null;
                    try {
                        anyTxCtxt = codec.decode(sc.context_data);
                    } catch (FormatMismatch ex) {
                        throw new INTERNAL();
                    }
                    PropagationContext ptContext =  PropagationContextHelper.extract(anyTxCtxt);
                    if (isDummyContext(ptContext)) {
                        if (debug_level >= 3)
                            System.out.println("VBJServerRequestInterceptorImpl : preinvoke() : Dummy context was present.");

                        // Pops the REPLY pushed a few lines above and pushes NO_REPLY in its
                        // place. This replaces the top entry, so the slot still holds exactly one
                        // entry for this request.
                        getThreadLocalData(NO_REPLY_SLOT);
                        setThreadLocalData(NO_REPLY_SLOT, NO_REPLY);
                        return;
                    } else if (isNullContext(ptContext)) {
                        if (debug_level >= 3)
                            System.out.println("VBJServerRequestInterceptorImpl : preinvoke() : Null context was present.");

                        // Replaces the PROPER_CTX pushed for this request with NULL_CTX. It then
                        // does the same for the reply flag, so each stack still grows by exactly
                        // one entry.
                        getThreadLocalData(NULL_CTX_SLOT);
                        setThreadLocalData(NULL_CTX_SLOT, NULL_CTX);
                        getThreadLocalData(NO_REPLY_SLOT);
                        setThreadLocalData(NO_REPLY_SLOT, NO_REPLY);
                        return;
                    } else if (!interopMode) {  // a proper context stays recorded as one
                        getThreadLocalData(NULL_CTX_SLOT);
                        setThreadLocalData(NULL_CTX_SLOT, PROPER_CTX);
                    }

                    // Reached only with a context that is neither dummy nor null; those return
                    // earlier.
                    receiver.received_request(TransactionServiceId, ptContext);


                } else { // received a unknown transaction context
                    throw new INVALID_TRANSACTION();
                }
            }
        } catch (java.lang.RuntimeException rex) {
            if (debug_level >= 3)
                rex.printStackTrace();

            // Clean up state information in the event of an error being thrown.
            getThreadLocalData(NO_REPLY_SLOT);
            getThreadLocalData(NULL_CTX_SLOT);

            throw rex;
        }
    }

    /**
     * A interception point.<br>
     * This interceptor will be called after the callee finished all operation.
     * It will process the request according a state array
     * which was recorded at preinvoke interception point.<br>
     *
     * <br>
     * The reply flag indicates that TxCtx will be return,
     * the no-reply flag indicates TxCtx will not be return.
     * If reply flag is set,
     * a TRANSACTION_ROLLEDBACK will be thrown if TxCtx is still not received.
     * <br>
     *
     * <br>
     * If reply flag is set, the TxCtx obtained
     * from the transaction service will be propagated.
     * <br>
     *
     * @param servicecontext The home to save TxCtx.
     */
    private void processServerSendPoint(final org.omg.CORBA.Object target,
                                        ServiceContextListHolder servicecontext,
                                        Environment env,
                                        Closure closure,
                                        CompletionStatus cs) {

        if (debug_level >= 1)
            System.out.println("VBJServerRequestInterceptorImpl : processServerSendPoint() : completionStatus = " + cs.value());

        if ( (tsiImpl == null) || (receiver == null) ) {
            setTSIdentification(POAEJBORB.getTSIdentification());
        }

        // Pops this request's null-context entry first, so both stacks are popped once per request
        // whatever path follows. Its value is not needed here. isTxCtxtNull reads it with peek
        // before this point.
        getThreadLocalData(NULL_CTX_SLOT);

        // Matches the single push to NO_REPLY_SLOT made in preinvoke. If preinvoke returned early,
        // the top entry is still the one set before its try block.
        Integer flag = getThreadLocalData(NO_REPLY_SLOT);

        // No need to transmit transaction context
        if (flag == NO_REPLY) {
            if (debug_level >= 3)
                System.out.println("VBJServerRequestInterceptorImpl : processServerSendPoint() : NO_REPLY flag was present.");

            return;
        }

        // TransactionService is available
        if ( (tsiImpl != null) && (receiver != null) ) {
            // obtain the transaction context for the reply
            PropagationContextHolder pcHolder = new PropagationContextHolder();
            receiver.sending_reply(TransactionServiceId, pcHolder);

            // With a reply expected but no context from the receiver, the reply becomes a rollback
            // carrying the request's completion status.
            if (pcHolder.value == null) { // no transaction context available
                if (debug_level >= 3)
                    System.out.println("VBJServerRequestInterceptorImpl : processServerSendPoint() : No transaction context available.");

                throw new TRANSACTION_ROLLEDBACK(0, cs);
            } else {
                // add received transaction context
                if (servicecontext != null) {

                    Any anyTxCtxt = orb.create_any();

                    PropagationContextHelper.insert(anyTxCtxt, pcHolder.value);

                    byte[] txCtxtBytes = null;
                    try {
                        txCtxtBytes = codec.encode(anyTxCtxt);
                    } catch (InvalidTypeForEncoding ex) {
                        throw new INTERNAL(0, cs);
                    }

                    // create a service context
                    ServiceContext sContext = new ServiceContext(TransactionServiceId, txCtxtBytes);

                    // add it to servicecontext holder

                    ServiceContext[] serviceContext = new ServiceContext[(servicecontext.value.length + 1)];

                    for (int i = 0; i < servicecontext.value.length; i++)
                        serviceContext[i] = servicecontext.value[i];

                    serviceContext[servicecontext.value.length] = sContext;

                    servicecontext.value = serviceContext;
                }

                return;
            }
        } else {    // TransactionService is not available

            if (debug_level >= 3)
                System.out.print("VBJServerRequestInterceptorImpl : processServerSendPoint() : Transaction service is not available, ");

            // Only REPLY can reach this point, since NO_REPLY returned earlier.
            if (flag == REPLY) {

                if (debug_level >= 3)
                    System.out.println("but REPLY flag was present.");

                throw new TRANSACTION_ROLLEDBACK(0, cs);
            } else {

                if (debug_level >= 3)
                    System.out.println("do nothing");

                return;
            }
        }

    }

    public void postinvoke_premarshal(org.omg.CORBA.Object target,
                                      ServiceContextListHolder servicecontext,
                                      Environment env,
                                      Closure closure) {

        if (debug_level >= 1)
            System.out.println("VBJServerRequestInterceptorImpl : postinvoke_premarshal() : ");

        // A normal reply means the operation ran, so any rollback thrown on this path reports
        // COMPLETED_YES.
        processServerSendPoint(target, servicecontext, env,
                               closure,
                               CompletionStatus.COMPLETED_YES);

    }

    public void postinvoke_postmarshal(org.omg.CORBA.Object target,
                                       OutputStream os,
                                       Closure closure) {

        if (debug_level >= 1)
            System.out.println("VBJServerRequestInterceptorImpl : postinvoke_postmarshal()");
    }

    /**
     * A interception point.<br>
     * This interceptor will be called if exceptions occurred.
     *
     * <br>
     * A TRANSACTION_ROLLEDBACK will be thrown when the reply flag is set,
     * but no TxCtx is available. The completion status is taken
     * from the exception if it is a system exception.
     *
     * <br>
     *
     * @param env The environment holding the exception that occurred
     */
    public void exception_occurred(final org.omg.CORBA.Object target,
                                   Environment env,
                                   Closure closure) {

        if (debug_level >= 1)
            System.out.println("VBJServerRequestInterceptorImpl : exception_occured()");

        Exception ex = env.exception();

        CompletionStatus cs = null;

        // A system exception supplies its own completion status. Any other exception is treated as
        // not completed.
        if (ex instanceof SystemException) {
            SystemException sys = (SystemException)ex;

            cs = sys.completed;
        } else {
            if (debug_level >= 3)
                System.out.println("VBJServerRequestInterceptorImpl : exception_occured() : exception is not instanceof SystemException.");

            cs = CompletionStatus.COMPLETED_NO;
        }

        // No service context list is passed, so this call only balances the thread-local stacks
        // and may raise TRANSACTION_ROLLEDBACK.
        processServerSendPoint(target, null, env, closure, cs);
    }

    /**
     * This method, an ancillary to the interceptor,
     * interrogates the NULL_CTX_SLOT which has been saved
     * on a thread specific TLS. The method is not part of the ServerRequestIneterceptor class.
     * <br>
     *
     * @return Boolean true is null context, false for proper context
     */
    public static boolean isTxCtxtNull() {
        if (debug_level >= 3)
            System.out.println("VBJServerRequestInterceptorImpl : isTxCtxtNull()");

        Object [] result = null;

        result = (Object [])otsThreadLocal.get();

        // get the Slot from the thread specific data
        Stack slot = (Stack)result[NULL_CTX_SLOT];

        // An empty stack means no request on this thread went through preinvoke. That is reported
        // as a proper context.
        if (slot.empty()) {
            if (debug_level >= 3)
                System.out.println("VBJServerRequestInterceptorImpl : isTxCtxtNull() Stack is empty!");

            // Assume proper context
            return false;
        }

        // Compares by reference, not by value. It only works because the slots ever hold just the
        // shared constants. PROPER_CTX and NULL_CTX are distinct objects even though PROPER_CTX
        // and REPLY both wrap 0.
        return (Integer)slot.peek() == NULL_CTX;
    }

    /**
     * This method checks a PropagationContext whether it is a null context.
     * <br>
     *
     * @return Boolean true is null context, false for proper context
     */
    public static boolean isNullContext(PropagationContext ptCtxt) {
        if (debug_level >= 3)
            System.out.println("VBJServerRequestInterceptorImpl : isNullContext()");
        // a PropagationContext is null if and only if
        // both coord and term field of its current are null
        return (ptCtxt.current.coord == null && ptCtxt.current.term == null);
    }

    /**
     * This method checks a PropagationContext whether it is a dummy context.
     * <br>
     *
     * @return Boolean true is dummy context, false for not
     */
    public static boolean isDummyContext(PropagationContext ptCtxt) {
        if (debug_level >= 3)
            System.out.println("VBJServerRequestInterceptorImpl : isDummyContext()");

        boolean flag = false;

        try {
            // Throws BAD_OPERATION when the Any does not hold a boolean. A context from another
            // party may carry any type here.
            flag = ptCtxt.implementation_specific_data.extract_boolean();
        } catch (BAD_OPERATION ex) {
            // It is not a dummy context if there is no flag
            return false;
        }

        // A context counts as dummy only if the flag is true, coord and term are both null, and
        // timeout is -1. A plain null context with timeout 0 fails the last test.
        return flag && isNullContext(ptCtxt) && (ptCtxt.timeout == -1);
    }


    /**
     * Each slot is a stack, so requests nested on the same thread keep their own entries. Every
     * push here must be paired with one getThreadLocalData pop for the same slot.
     */
    public static void setThreadLocalData(int pos, Integer value) {
        if (debug_level >= 3)
            System.out.println("VBJServerRequestInterceptorImpl : setThreadLocalData()");

        // data array is kept in Thread Specific Storage
        Object [] result = null;
        result = (Object [])otsThreadLocal.get();
        Stack slot = (Stack)result[pos];
        slot.push(value);
    }

    /**
     * Pops and returns the top entry. Callers that only need to discard it still rely on the pop.
     * An empty stack rethrows EmptyStackException to the caller.
     */
    public static Integer getThreadLocalData(int pos) {
        if (debug_level >= 3)
            System.out.println("VBJServerRequestInterceptorImpl : getThreadLocalData()");

        // a array is kept in TSS
        Object [] result = null;
        result = (Object [])otsThreadLocal.get();

        try {
            return (Integer)((Stack)result[pos]).pop();
        } catch (EmptyStackException ex) {
            if (debug_level >= 3)
                ex.printStackTrace();

            throw ex;
        }
    }

}
