package com.sun.jts.pi;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptor;
import com.mivotro.vbroker.interceptor.Closure;
import com.sun.corba.ee.internal.TxPOA.TSIdentificationImpl;
import com.sun.enterprise.iiop.POAEJBORB;

import org.omg.CORBA.Any;
import org.omg.CORBA.Environment;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INVALID_TRANSACTION;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TSIdentification;
import org.omg.CORBA.WrongTransaction;
import org.omg.CosTSPortability.Sender;
import org.omg.CosTransactions.PropagationContext;
import org.omg.CosTransactions.PropagationContextHelper;
import org.omg.CosTransactions.PropagationContextHolder;
import org.omg.IOP.Codec;
import org.omg.IOP.CodecPackage.FormatMismatch;
import org.omg.IOP.CodecPackage.InvalidTypeForEncoding;

/**
 * This class is an implementation of the VBJ ClientRequestInterceptor, the client-side
 * counterpart of VBJServerRequestInterceptorImpl: one is added for each bound reference. It
 * sends the transaction context the transaction service's Sender gives for the request, and
 * hands the context of the reply back to the Sender.
 */
public class VBJClientRequestInterceptorImpl extends LocalObject implements ClientRequestInterceptor {
    /**
     * Read once at class load from the system property; 1 traces every call, 2 also the
     * constructor.
     */
    private static int debug_level = Integer.getInteger(
                             "jts.VBJClientRequestInterceptorImpl.debug_level",0).intValue();

    // The service context id of the transaction service
    private static final int TransactionServiceId = 0;

    // The VBJ ORB
    private ORB orb = null;

    // The CORBA codec is used to encode and decode the transaction context
    private Codec codec = null;

    // The IOR of the bound reference
    private IORValue ior = null;

    // The Sender object gotten from TSIdentificationImpl
    private Sender sender = null;

    public VBJClientRequestInterceptorImpl(ORB orb, Codec codec, IORValue ior) {
        if (debug_level >= 2)
            System.out.println("VBJClientRequestInterceptorImpl : constructor : ior = " + ior);
        this.orb = orb;
        this.codec = codec;
        this.ior = ior;
    }

    /**
     * tsi must be a TSIdentificationImpl; another implementation fails with a ClassCastException.
     */
    public void setTSIdentification(TSIdentification tsi) {
        // A null argument keeps any sender already held.
        if (tsi == null)
            return;
        sender = ((TSIdentificationImpl) tsi).getSender();
    }

    /**
     * Adds the transaction context of the request, when the transaction service gives one, as
     * the service context of the transaction service; the closure keeps it to mark that a
     * context went out.
     */
    public void preinvoke_premarshal(org.omg.CORBA.Object target,
                                     String operation,
                                     ServiceContextListHolder servicecontext,
                                     Closure closure) {
        if (debug_level >= 1)
            System.out.println("VBJClientRequestInterceptorImpl : preinvoke_premarshal() : operation = " + operation);

        // The identification may not exist when the interceptor is built, so it is looked up
        // lazily until the sender is known.
        if (sender == null) {
            setTSIdentification(POAEJBORB.getTSIdentification());
        }
        // TransactionService is not available
        if (sender == null)
            return;

        PropagationContextHolder pcHolder = new PropagationContextHolder();
        // The Sender fills pcHolder.value; if it stays null the request carries no transaction and
        // nothing is added.
        sender.sending_request(TransactionServiceId, pcHolder);
        if (pcHolder.value == null)
            return;

        Any anyTxCtxt = orb.create_any();
        PropagationContextHelper.insert(anyTxCtxt, pcHolder.value);
        byte[] txCtxtBytes = null;
        try {
            // An encoding failure surfaces as a CORBA INTERNAL with no detail.
            txCtxtBytes = codec.encode(anyTxCtxt);
        } catch (InvalidTypeForEncoding ex) {
            throw new INTERNAL();
        }
        // Arrays have a fixed size, so a longer copy is made; the existing contexts keep their
        // order and the transaction context goes last.
        ServiceContext[] serviceContext = new ServiceContext[servicecontext.value.length + 1];
        System.arraycopy(servicecontext.value, 0, serviceContext, 0, servicecontext.value.length);
        serviceContext[servicecontext.value.length] = new ServiceContext(TransactionServiceId, txCtxtBytes);
        servicecontext.value = serviceContext;
        // postinvoke and exception_occurred act only when this is set, so the Sender hears back
        // only about requests that went out with a context; sender is non-null whenever it is.
        closure.object = pcHolder.value;
    }

    public void preinvoke_postmarshal(org.omg.CORBA.Object target,
                                      OutputStream os,
                                      Closure closure) {
        if (debug_level >= 1)
            System.out.println("VBJClientRequestInterceptorImpl : preinvoke_postmarshal()");
    }

    /**
     * Hands the transaction context of the reply (null when the reply carries none) back to the
     * Sender, for a request that went out with a context.
     */
    public void postinvoke(org.omg.CORBA.Object target,
                           ServiceContext[] serviceContexts,
                           InputStream is,
                           Environment env,
                           Closure closure) {
        if (debug_level >= 1)
            System.out.println("VBJClientRequestInterceptorImpl : postinvoke()");
        // The request went out without a transaction context, so there is nothing to hand back.
        if (closure.object == null)
            return;
        PropagationContext reply = null;
        // Only the first context with the transaction service id is used.
        for (int pos = 0; pos < serviceContexts.length; pos++) {
            if (serviceContexts[pos].context_id == TransactionServiceId) {
                try {
                    reply = PropagationContextHelper.extract(
                        codec.decode(serviceContexts[pos].context_data));
                } catch (FormatMismatch ex) {
                    // Undecodable context data surfaces as a CORBA INTERNAL.
                    throw new INTERNAL();
                }
                break;
            }
        }
        receivedReply(reply, env);
    }

    public void exception_occurred(org.omg.CORBA.Object target,
                                   Environment env,
                                   Closure closure) {
        if (debug_level >= 1)
            System.out.println("VBJClientRequestInterceptorImpl : exception_occurred()");
        if (closure.object == null)
            return;
        // An exception reply carries no context; the exception travels in env.
        receivedReply(null, env);
    }

    private void receivedReply(PropagationContext reply, Environment env) {
        // received_reply throws the checked WrongTransaction, which these interceptor methods do
        // not declare, so it becomes the system exception INVALID_TRANSACTION.
        try {
            sender.received_reply(TransactionServiceId, reply, env);
        } catch (WrongTransaction ex) {
            throw new INVALID_TRANSACTION(ex.toString());
        }
    }
}
