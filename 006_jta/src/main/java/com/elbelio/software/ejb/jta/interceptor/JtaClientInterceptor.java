package com.elbelio.software.ejb.jta.interceptor;

import com.elbelio.software.ejb.common.ThreadState;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptor;
import com.mivotro.vbroker.interceptor.Closure;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

import org.omg.CORBA.Environment;

/**
 * ClientRequestInterceptor class to implement feature of transaction propagation in JTA
 */
public class JtaClientInterceptor implements ClientRequestInterceptor {
	/**
	 * Key of the thread-environment entry that holds the transaction id; it must match the key
	 * used by JtaServerInterceptor.
	 */
	private static final String THRDENV_TXCONTEXT = "transaction";
	/** ID of the transaction service context */
	static final int serviceIdTran = 0x48495400;	
	/**
	 * Service context id; the server side reads the context only under this same value.
	 */
	static final boolean enableLog = System.getProperty("ejbserver.vbinterceptor.debug", "false").equals("true");

	// _id: signatures of the interceptor for debug
	private String _id;

	/**
	 * _id: descriptive string which represents this interceptor
	 */
	public JtaClientInterceptor (String id) {
		_id = id;
	}
	
	
	/**
	 * Called before the marshaling,
	 * setup the transaction context to send to the target object
	 * 
	 * @param oTarget the object to call
	 * @param sName the name of the operation(method) or attribute
	 * @param listHolder a list holder to which service context may be added
	 * @param c internal data pass on around between interceptors to maintain state
	 */
	public void
	preinvoke_premarshal(org.omg.CORBA.Object oTarget,
						 java.lang.String sName,
						 ServiceContextListHolder listHolder,
						 Closure c) {
		/*
		 * Store the interceptor id in the closure.
		 */
		c.object = (Object) new String(_id);

		if (enableLog)
		System.out.println("Invoked ClientInterceptor id " +
			(String)c.object + " preinvoke_premarshal => " + sName);

		/* 
		 * _is_a calls carry no transaction context.
		 */
		if (sName.equals("_is_a")) {
			if (enableLog)
			System.out.println("CInter.preinvoke_premarshal:Not a regular remote call=>return");
			return;
		}
		try {
			// get the transactional context in the thread environment 
			Hashtable table = ThreadState.getThreadEnv();
			String txContextData = null;
			if(table != null) {
				txContextData = (String)table.get(THRDENV_TXCONTEXT);
			}

			// propagate only a non-empty transaction context
			if (txContextData != null && txContextData.length() != 0) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
	 			// The id is Java-serialized as a String; JtaServerInterceptor reads back only a
	 			// String.
	 			ObjectOutputStream os = new ObjectOutputStream(bos);
				os.writeObject(txContextData);
				byte[] bytes = bos.toByteArray();

				ServiceContext serviceContext = new ServiceContext(serviceIdTran, bytes);
				// The incoming array is copied with one extra slot and the copy is put back into
				// the holder, because Java arrays cannot grow in place.
				ServiceContext[] newContextList = new ServiceContext[listHolder.value.length + 1];
				System.arraycopy(listHolder.value, 0, newContextList, 0, listHolder.value.length);
				newContextList[listHolder.value.length] = serviceContext;
				listHolder.value = newContextList;
				if (enableLog) {
					System.out.println("Propagating " + txContextData);
					System.out.println(serviceContext.toString());
					System.out.println(serviceContext.context_id);
				}
			}
			if (enableLog)
			System.out.println("Transaction state has been sent");	
		}
		catch(Throwable t) {
			t.printStackTrace();
		}
	}

	/** Called after the marshaling.
	 * @param oTarget the object to call
	 * @param buf the output stream
	 * @param c internal data pass on around between interceptors to maintain state
	 */
	public void
	preinvoke_postmarshal(org.omg.CORBA.Object oTarget,
						  OutputStream buf,
						  Closure c) {
		if (enableLog)
		System.out.println("Invoked JtaClientInterceptor id " +
			(String)c.object + " preinvoke_postmarshal");
	}

	/** Called after the reply has been received.
	 * @param oTarget the object to call
	 * @param contexts list of service context from which interceptors may retrieve context information
	 * @param in the input stream
	 * @param env the CORBA environment
	 * @param c internal data pass on around between interceptors to maintain state
	 */
	public void
	postinvoke(org.omg.CORBA.Object oTarget,
			   ServiceContext[] contexts,
			   InputStream in,
			   Environment env,
			   Closure c) {
		if (enableLog)
		System.out.println("Invoked JtaClientInterceptor id " +
			(String)c.object + " postinvoke");
	}

	public void
	exception_occurred(org.omg.CORBA.Object oTarget,
					   Environment env,
					   Closure c) {
		if (enableLog)
		System.out.println("Invoked JtaClientInterceptor id " +
			(String)c.object + " exception_occurred");
	}
}
