/*
 * Attaches a stored credential to each outgoing request this interceptor sees. Before marshaling,
 * preinvoke_premarshal reads the SimpleCredential kept under the key simpleCredential in the table
 * from CredentialManager.getHashtable. It serializes the credential with Java object serialization
 * and appends it as an extra service context with a fixed ID. When no credential is stored, the
 * request goes out unchanged. The other callbacks only log when debug output is enabled.
 */
package com.elbelio.software.ejb.security.base.interceptor;

import com.elbelio.software.ejb.security.base.credential.CredentialManager;
import com.elbelio.software.ejb.security.base.credential.SimpleCredential;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptor;
import com.mivotro.vbroker.interceptor.Closure;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

import org.omg.CORBA.Environment;

public class SimpleSecurityClientInterceptor implements ClientRequestInterceptor {
	private final static int SECURITY_CONTEXT = 0x48495401;	// "HIT" in ASCII followed by 0x01

	/**
	 * Read once at class load from ejbserver.vbinterceptor.debug; only the exact string true
	 * enables trace output.
	 */
	static final boolean	enableLog =	System.getProperty("ejbserver.vbinterceptor.debug","false").equals("true") ;

	public SimpleSecurityClientInterceptor() {
		if(enableLog) {
			System.out.println("----- MI:SimpleSecurityClientInterceptor.constructor -----");
		}
		
		
		if(enableLog) {
			System.out.println("----- MO:SimpleSecurityClientInterceptor.constructor -----");
		}
	}

	public void preinvoke_premarshal(org.omg.CORBA.Object target, String operation,
			ServiceContextListHolder scl, Closure closure) {
		if(enableLog) {
			System.out.println("----- MI:SimpleSecurityClientInterceptor.preinvoke_premarshal -----");
			System.out.println("\ttarget:"+ target.toString() );
			System.out.println("\toperation:" + operation );
		}
		
		ByteArrayOutputStream	outStrm = null ;
		ObjectOutput 			objout = null ;
		
		try	{
			// The credential must already be stored under this exact key. A missing entry leaves
			// the request without the security context. A value of another type throws
			// ClassCastException, which the catch below logs.
			SimpleCredential simpleCredential  = (SimpleCredential) CredentialManager.getHashtable().get("simpleCredential") ;
			if(simpleCredential == null){
				if(enableLog) {
					System.out.println("\tSimpleCredential is null. ");
				}
			}
			else{
				if(enableLog) {
					System.out.println("user name : " + simpleCredential.getPrincipal().getName() );
					//List the user's role
					Enumeration elist = simpleCredential.getRole().elements();
					while(elist.hasMoreElements()){
						System.out.println(simpleCredential.getPrincipal().getName() + "'s role : " + elist.nextElement());
					}
				}
		
				//
				// SecCredentialをクライアントのリクエストに付加
				//
				
				// serialize security credential
				outStrm =	new	ByteArrayOutputStream();
				objout = new ObjectOutputStream(outStrm) ;
				objout.writeObject(simpleCredential) ;
			
				// The bytes are the full Java serialization stream of the credential. The
				// receiving side therefore needs the same SimpleCredential and SimplePrincipal
				// classes to read it back.
				byte[] anyData = outStrm.toByteArray() ;
				ServiceContext sc = new	ServiceContext(SECURITY_CONTEXT,anyData) ;
			
				// The holder's array cannot grow, so a copy one slot longer is built and existing
				// contexts keep their order. For example, two existing contexts give a
				// three-element array with the credential at index 2.
				ServiceContext[] tmpSC =	new	ServiceContext[scl.value.length+1] ;
				System.arraycopy(scl.value,0,tmpSC,0,scl.value.length);
				tmpSC[scl.value.length] = sc;
				scl.value =	tmpSC ;
			
				if(enableLog) {
					System.out.println("\tlength: " + scl.value.length );
					for(	int i=0; i< scl.value.length ;i++) {
						System.out.println("\tServiceConextID:"+ Integer.toHexString(scl.value[i].context_id));
					}
				}
			}
					
		} catch (Exception	ex) {
			// A failure is logged and not rethrown, so the invocation proceeds. If the failure
			// came before the array was replaced, the request has no credential context.
			System.out.println("\tSimpleSecurityClientInterceptor id  preinvoke_premarshal" +
					" => outStream exception");
			System.out.println(ex);
			ex.printStackTrace();
		} finally {
			
			// Closing the object stream also closes the byte stream beneath it, so the second
			// close repeats the first. Errors from either close are ignored.
			try {
				if(null != objout) {
					if(enableLog) {
						System.out.println("\tClose ObjectOutputStream");
					}
					objout.close() ;
				}
				if(null != outStrm) {
					if(enableLog) {
						System.out.println("\tClose ByteArrayOutputStream");
					}
					outStrm.close() ;
				}
			}catch(IOException ioe){}
		}
		
		if(enableLog) {
			System.out.println("----- MO:SimpleSecurityClientInterceptor.preinvoke_premarshal -----");
		}

	}

	public void preinvoke_postmarshal(org.omg.CORBA.Object target, OutputStream os,
			Closure closure) {
		if(enableLog) {
			System.out.println("----- MI:SimpleSecurityClientInterceptor.preinvoke_postmarshal -----");
		}
		if(enableLog) {
			System.out.println("----- MO:SimpleSecurityClientInterceptor.preinvoke_postmarshal -----");
		}

	}

	public void postinvoke(org.omg.CORBA.Object target, ServiceContext[] sclist,
			InputStream is, Environment env, Closure closure) {
		if(enableLog) {
			System.out.println("----- MI:SimpleSecurityClientInterceptor.postinvoke -----");
			System.out.println("----- MO:SimpleSecurityClientInterceptor.postinvoke -----");
		}
	}

	public void exception_occurred(org.omg.CORBA.Object	target, Environment env,
			Closure closure) {
		if(enableLog) {
			System.out.println("----- MI:SimpleSecurityClientInterceptor.exception_occurred -----");
			System.out.println("----- MO:SimpleSecurityClientInterceptor.exception_occurred -----");
		}
	}
}
