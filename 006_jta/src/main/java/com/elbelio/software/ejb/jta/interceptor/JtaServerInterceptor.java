package com.elbelio.software.ejb.jta.interceptor;

import com.elbelio.software.ejb.common.ThreadState;
import com.elbelio.software.ejb.jta.TransactionImpl;
import com.elbelio.software.ejb.jta.TransactionManagerImpl;
import com.elbelio.software.ejb.resource.TransactionManager;
import com.elbelio.software.ejb.rmi.CORBA.OrbHandle;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptor;
import com.mivotro.vbroker.orb.ObjectImpl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Hashtable;

import org.omg.CORBA.Environment;

/**
 * ServerInterceptor class for transaction propagation in JTA
 */
public class JtaServerInterceptor implements ServerRequestInterceptor {
	private static final String THRDENV_TXCONTEXT = "transaction";
	/** ID of the transaction service context */
	static final int serviceIdTran = 0x48495400;	
	static final boolean enableLog = System.getProperty("ejbserver.vbinterceptor.debug", "false").equals("true");

	// _id: signatures of the interceptor for debug
	private String _id;

	/** _id: descriptive string which represents this interceptor
	 */
	public JtaServerInterceptor (String id) {
		_id = id;
	}
	
	/** 
	 * Called right after an EJBObject starts processing an incoming request(before the servant method is called).
	 * Stores the received transaction context in the thread environment and
	 * associates the referenced transaction with the current thread.
	 * 
	 * @param target the object to receive the call 
	 * @param name the name of the operation or attribute
	 * @param contexts list of service context from which interceptors may retrieve context information
	 * @param in the input stream
	 * @param c internal data pass on around between interceptors to maintain state
	 */
	public void
	preinvoke(org.omg.CORBA.Object target,
			  java.lang.String name,
			  ServiceContext[] contexts,
			  InputStream in,
			  Closure c) {
		/*
		 * Store the interceptor id in the closure.
		 */
		c.object = (Object) new String(_id);

		if (enableLog) {
			System.out.println("Invoked JtaServerInterceptor id " +
				(String)c.object + " preinvoke => " + name);

			System.out.println("target : " + target.toString());
			Class binder = target.getClass();
			System.out.println("object name : " + binder.getName());
			System.out.println("object name : " + ((ObjectImpl)target)._object_name());
			System.out.println("repository name : " + ((ObjectImpl)target)._repository_id());
			System.out.println("length: " + contexts.length);
			for (int i = 0; i < contexts.length; i++) {
				System.out.println(contexts[i].toString());
				System.out.println(contexts[i].context_id);
			}
		}

		// If it is not a regular method,return
		if (name.equals("_is_a")) {
			if (enableLog)
			System.out.println("SInter.preinvoke:Not a regular remote call=>return");
			return;
		}

		Object impl = OrbHandle.toImpl(target);

		// The class loader is saved per thread, so concurrent requests each keep their own saved
		// loader. It is restored in postinvoke_postmarshal or exception_occurred.
		savedCL.set(new ClassLoader[] { Thread.currentThread().getContextClassLoader() });
		// When the target has no implementation object, the thread keeps its current loader.
		if ( impl != null ) {
			Thread.currentThread().setContextClassLoader(impl.getClass().getClassLoader());
		}
		try {		
			int i;
			// get the transactional context from ServiceContext list
			String txContextData = null;
			for(i = 0; i < contexts.length; i++) {
				// If several contexts carry this id, the last one read wins.
				if(contexts[i].context_id == serviceIdTran) {
					if (enableLog) System.out.println("TrnCtxData : " + contexts[i].context_data);
					ByteArrayInputStream bis = new ByteArrayInputStream(contexts[i].context_data);
					// resolveClass always throws, so only values that need no class lookup, such
					// as a String, can be read; any other object makes readObject fail.
					ObjectInputStream ois = new ObjectInputStream(bis) {
						// the context carries only a String, which needs no class lookup
						protected Class<?> resolveClass(ObjectStreamClass desc)
								throws IOException, ClassNotFoundException {
							throw new InvalidClassException(desc.getName(), "unexpected class in transaction context");
						}
					};
					txContextData = (String) ois.readObject(); 
				}
			}
			if (enableLog)
			System.out.println(txContextData + "is propagated!!");
			// store the received transactional context (transaction id) into the thread environment
			Hashtable table = ThreadState.getThreadEnv();

			// An absent context is stored as an empty string, so the thread environment always
			// holds this key after a regular call.
			if(txContextData == null)
				table.put(THRDENV_TXCONTEXT, new String( ""));
			else
				table.put(THRDENV_TXCONTEXT, txContextData);

			// set the propagated transaction state
			TransactionManagerImpl tm =
				(TransactionManagerImpl)TransactionManager.getTransactionManager();

			// An empty or absent id unbinds the thread, so a transaction left over from an earlier
			// request on this thread does not leak into this call.
			if (txContextData == null || txContextData.length() == 0)
				tm.setTransactionState(null);
			else
				tm.setTransactionState(TransactionImpl.lookup(txContextData));

			if (enableLog)
			System.out.println("Transaction state has been set");
		}
		catch(Throwable t) {
			t.printStackTrace();
		}
	}

	/** Called when the server EJBObject processed the request(including the servant 
	 * call) and is ready to marshal the reply.
	 * 
	 * @param target
	 * @param serviceContextListHolder
	 * @param environment
	 * @param c internal data pass on around between interceptors to maintain state
	 */
	public void
	postinvoke_premarshal(org.omg.CORBA.Object target,
						  ServiceContextListHolder serviceContextListHolder,
						  Environment environment,
						  Closure c) {
		if (enableLog)
		System.out.println("Invoked JtaServerInterceptor id " +
			(String)c.object + " postinvoke_premarshal");
	}

	/** Called when the reply is already marshaled.
	 *
	 * @param target
	 * @param buf the output stream
	 * @param c internal data pass on around between interceptors to maintain state
	 */
	public void
	postinvoke_postmarshal(org.omg.CORBA.Object target,
							  OutputStream buf,
							  Closure c) {
		if (enableLog)
		System.out.println("Invoked JtaServerInterceptor id " +
			(String)c.object + " postinvoke_postmarshal");
		// Restores the loader saved in preinvoke. For _is_a calls preinvoke returns before saving
		// one, so nothing is restored then.
		restoreClassLoader();
	}

	/** Called when an exception occurred on the server side.
	 * @param target the object to receive the call
	 * @param environment the CORBA environment
	 * @param c internal data pass on around between interceptors to maintain state
	 */
	public void
	exception_occurred(org.omg.CORBA.Object target,
					   Environment environment,
					   Closure c) {
		if (enableLog)
		System.out.println("Invoked JtaServerInterceptor id " +
			(String)c.object + " exception_occurred");
		// A call that ends in an exception gets no postinvoke: the loader saved in preinvoke is
		// restored here.
		restoreClassLoader();
	}

	/** Gives the thread back the loader preinvoke saved for it, if it saved one. */
	private void restoreClassLoader() {
		ClassLoader[] saved = savedCL.get();
		if (saved != null) {
			Thread.currentThread().setContextClassLoader(saved[0]);
		}
		savedCL.remove();
	}

	private final ThreadLocal<ClassLoader[]> savedCL = new ThreadLocal<ClassLoader[]>();
}
