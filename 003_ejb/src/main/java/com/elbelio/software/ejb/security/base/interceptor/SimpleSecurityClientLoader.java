/*
 * Service loader that, during ORB initialization, resolves the interceptor control object, takes
 * its bind interceptor manager and registers a new SimpleSecurityBindInterceptor. That interceptor
 * in turn installs the client request interceptor on each successful bind. Only init does work;
 * init_complete and shutdown just log when debug output is enabled.
 */
package com.elbelio.software.ejb.security.base.interceptor;

import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.BindInterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.InterceptorManagerControlHelper;
import com.mivotro.vbroker.interceptor.ServiceLoader;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;

public class SimpleSecurityClientLoader implements ServiceLoader
{

	static final boolean	enableLog =	System.getProperty("ejbserver.vbinterceptor.debug","false").equals("true") ;
    /**
     * Static, so each init call overwrites it with a fresh bind interceptor. Nothing here removes
     * one registered earlier.
     */
    private static BindInterceptor ssbind   = null ;

	public synchronized void init( ORB orb)
    {
    	
        if (enableLog) {
        	System.out.println("----- MI:SimpleSecurityClientLoader.init -----");
        }
        
         try	{
            org.omg.CORBA.Object ic	 =	orb.resolve_initial_references("VisiBrokerInterceptorControl");
            InterceptorManagerControl manager = InterceptorManagerControlHelper.narrow(ic);
            BindInterceptorManager bindIcpMgr = (BindInterceptorManager)manager.get_manager("Bind");

/*
 * バインドインターセプタ登録
 */            
            ssbind = new SimpleSecurityBindInterceptor() ;
            bindIcpMgr.add (ssbind);
            if(enableLog) {
            	System.out.println("\tSimpleSecurityBindInterceptor managed");
            }

        }   catch (Exception ex)	{
            ex.printStackTrace();
            // Any resolve, narrow or cast failure is rethrown as the CORBA INITIALIZE system
            // exception carrying the original message. The failure then reaches whoever called
            // init instead of being swallowed.
            throw new INITIALIZE(ex.toString());
        }    	

        if (enableLog) {
        	System.out.println("----- MO:SimpleSecurityClientLoader.init -----");
        }
        
    }

    public void init_complete(ORB orb)
    {
        if (enableLog) {
            System.out.println("----- MI:SimpleSecurityClientLoader.init_complete -----");
            System.out.println("----- MO:SimpleSecurityClientLoader.init_complete -----");
        }
    }

    public void shutdown(ORB orb)
    {
        if (enableLog) {
            System.out.println("----- MI:SimpleSecurityClientLoader.shutdown -----");
            System.out.println("----- MO:SimpleSecurityClientLoader.shutdown -----");
        }
    }
}
