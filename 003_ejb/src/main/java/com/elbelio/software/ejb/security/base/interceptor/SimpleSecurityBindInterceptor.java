/*
 * Bind interceptor whose only real work happens after a successful bind. There it lazily creates
 * one SimpleSecurityClientInterceptor for this instance and adds it to that binding's
 * client-request interceptor manager, so later requests carry the credential. The other callbacks
 * only print entry and exit lines when the ejbserver.vbinterceptor.debug property is exactly true,
 * and then return null or nothing. SimpleSecurityClientLoader creates and registers instances of
 * this class.
 */
package com.elbelio.software.ejb.security.base.interceptor;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptorManager;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;

import org.omg.CORBA.Environment;

public class SimpleSecurityBindInterceptor implements BindInterceptor 
{
/************************************************************************************/
/*                                                                                  */
/*                                                                                  */
/*  member variable                                                                 */
/*                                                                                  */
/*                                                                                  */
/************************************************************************************/
	static final boolean	enableLog =	System.getProperty("ejbserver.vbinterceptor.debug","false").equals("true") ;

    /**
     * Created on the first successful bind and then reused for every later bind through this
     * instance.
     */
    SimpleSecurityClientInterceptor simpleSecurityInterceptor = null ;
	
    public IORValue bind(IORValue iorvalue, org.omg.CORBA.Object oref, boolean islocal, Closure closure) 
    {
    	
    	if(enableLog) {
        	System.out.println("----- MI:SimpleSecurityBindInterceptor.bind -----");
    	}
    	
    	//
		//  リターン
    	//
    	
        if(enableLog) {
            System.out.println("----- MO:SimpleSecurityBindInterceptor.bind -----");
        }
        
		// Returns null without examining the IOR or the object reference.
		return null;
    }

    public IORValue bind_failed(IORValue iorvalue, org.omg.CORBA.Object oref, Closure closure) 
    {
        if(enableLog) {
            System.out.println("----- MI:SimpleSecurityBindInterceptor.bind_failed -----");
        }
        
		//
		//	リターン
		//
		if(enableLog) {
            System.out.println("----- MO:SimpleSecurityBindInterceptor.bind_failed -----");
        }
        
        return null;
    }

	public void bind_succeeded(IORValue iorvalue, org.omg.CORBA.Object oref, 
			int bind_opstate, InterceptorManagerControl icmc, Closure closure) 
	{
		try	{
			if(enableLog) {
				System.out.println("----- MI:SimpleSecurityBindInterceptor.bind_succeeded -----");
			}
						
			// The unsynchronized test skips the lock once the interceptor exists. The second test,
			// inside the lock, keeps two concurrent binds from each creating one.
			if(null ==	simpleSecurityInterceptor) 
			{
				synchronized(this) {
					if(null ==	simpleSecurityInterceptor) {
						simpleSecurityInterceptor =	new SimpleSecurityClientInterceptor() ;
						if(enableLog) {
							System.out.println("\tSimpleSecurityClientInterceptor created");
						}
					}
				}
			}
			else {
				if(enableLog) {
					System.out.println("\tSimpleSecurityClientInterceptor already created");
				}
			}

			((ClientRequestInterceptorManager)icmc.get_manager("ClientRequest")).add(simpleSecurityInterceptor) ;
		} catch(Exception ex) {
			// Any failure, such as the manager lookup or cast, is printed and swallowed, so the
			// callback returns normally. Requests on that binding then go out without the
			// credential context.
			System.out.println("\tSimpleSecurityBindInterceptor.bind_succeeded exception" + ex );
			ex.printStackTrace();
            
		}
		if(enableLog) {
			System.out.println("----- MO:SimpleSecurityBindInterceptor.bind_succeeded -----");
		}
	}

    /**
     * Only logs; exceptions during binding are not handled here.
     */
    public void exception_occurred(IORValue iorvalue, org.omg.CORBA.Object oref, 
    		Environment env, Closure closure) 
    {
        if(enableLog) {
            System.out.println("----- MI:SimpleSecurityBindInterceptor.exception_occurred -----");
        }
        
        //
        //	リターン
        //
		if(enableLog) {
            System.out.println("----- MO:SimpleSecurityBindInterceptor.exception_occurred -----");
        }
    }

}
