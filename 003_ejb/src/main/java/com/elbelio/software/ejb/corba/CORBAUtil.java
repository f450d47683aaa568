package com.elbelio.software.ejb.corba;

import com.elbelio.software.ejb.ext.jndi.ServerEnvironment;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.rmi.NoORBPortableRemoteObject;
import com.elbelio.software.ejb.rmi.NoORBStubImpl;
import com.elbelio.software.ejb.rmi.NoORBUtil;
import com.mivotro.vbroker.rmi.CORBA.PortableRemoteObjectImpl;
import com.mivotro.vbroker.rmi.CORBA.StubImpl;
import com.mivotro.vbroker.rmi.CORBA.UtilImpl;

import javax.naming.Context;
import javax.rmi.CORBA.PortableRemoteObjectDelegate;
import javax.rmi.CORBA.StubDelegate;
import javax.rmi.CORBA.UtilDelegate;

/**
 * EJB <--> ORB Adapter class. Creates the RMI-IIOP delegates either from the
 * ORB implementation or from the implementation without the ORB.
 */

public class CORBAUtil {

    /**
     * Read once at class load; it turns on the configuration dump in debug().
     */
    public static final boolean DEBUG = Boolean.getBoolean("ejbserver.container.no_orb.debug");  
    
    /** Property to disable the ORB. Constant: <b>ejbserver.container.orb.disable</b>.  */
    public static final String NOUSE_ORB_PROP_NAME = "ejbserver.container.orb.disable";
    
    /** Constant: javax.rmi.CORBA.PortableRemoteObjectClass */
    public static final String JAVAX_PORTABLE_CLASS_PROP_NAME = "javax.rmi.CORBA.PortableRemoteObjectClass";
    /** Constant: javax.rmi.CORBA.StubClass */    
	public static final String JAVAX_STUB_CLASS_PROP_NAME = "javax.rmi.CORBA.StubClass";
    /** Constant: javax.rmi.CORBA.UtilClass */    
	public static final String JAVAX_UTIL_CLASS_PROP_NAME = "javax.rmi.CORBA.UtilClass";
    /** Constant: ejbserver.orb.provider  */    
	public static final String ORB_PROVIDER_PROP_NAME = "ejbserver.orb.provider";
    /**  Constant: ejbserver.distributedtx.XATransaction.enabled */
    public static final String XATRAN_USE_PROP_NAME = "ejbserver.distributedtx.XATransaction.enabled";
    
    /** Implementation without the ORB */
    public static final String NOORB_PORTABLE_CLASS = "com.elbelio.software.ejb.rmi.NoORBPortableRemoteObject";
    /** Implementation without the ORB */    
    public static final String NOORB_STUB_CLASS = "com.elbelio.software.ejb.rmi.NoORBStubImpl";
    /** Implementation without the ORB */    
    public static final String NOORB_UTIL_CLASS = "com.elbelio.software.ejb.rmi.NoORBUtil";
    /** Implementation without the ORB */        
    public static final String NOORB_INIT_FACTORY = "com.elbelio.software.ejb.jndi.NoORBContextFactory";     
    /** Implementation without the ORB */        
    public static final String NOORB_PROVIDER = "nothing";
    
    public static final String ORB_INIT_FACTORY = "com.elbelio.software.ejb.jndi.InsContextFactory";     

    /**
     * Not volatile and only changed by initNoORBMode, so call that method before any thread uses
     * the create methods.
     */
    private static boolean NO_ORB_MODE = false;    

    /**
     * Initializes the ORB mode. The ORB is used unless the argument is true
     * or the <b>ejbserver.container.orb.disable</b> property is set; in that
     * case the system properties are switched to the implementation without
     * the ORB.
     */
    public static final void initNoORBMode(boolean forceNoORB) {
        // Either the argument or the system property enables the mode without the ORB; the
        // property alone is enough.
        if (forceNoORB || Boolean.getBoolean(NOUSE_ORB_PROP_NAME)) {
        	NO_ORB_MODE = true;
        	// These are the standard javax.rmi.CORBA delegate properties, so this must run before
        	// the JDK first loads a delegate.
        	System.setProperty(JAVAX_PORTABLE_CLASS_PROP_NAME,NOORB_PORTABLE_CLASS);        	
        	System.setProperty(JAVAX_STUB_CLASS_PROP_NAME,NOORB_STUB_CLASS);
        	System.setProperty(JAVAX_UTIL_CLASS_PROP_NAME,NOORB_UTIL_CLASS);	
        	System.setProperty(Context.INITIAL_CONTEXT_FACTORY, NOORB_INIT_FACTORY);
        	System.setProperty(ORB_PROVIDER_PROP_NAME, NOORB_PROVIDER);
        	// XA transactions are turned off because they need the ORB.
        	System.setProperty(XATRAN_USE_PROP_NAME, java.lang.Boolean.FALSE.toString());
        	
        	// Use the context factory without the ORB as the server default.
        	ServerEnvironment.setDefSrvFactory(NOORB_INIT_FACTORY);
        	
        } else {
        	// The else branch does not clear system properties that an earlier call with the ORB
        	// disabled has set.
        	NO_ORB_MODE = false;
            ServerEnvironment.setDefSrvFactory(ORB_INIT_FACTORY);

        }
        // Prints the resulting setup when the debug property is on.
        debug();
    }

    /**
     * Indicates whether the ejb classes proceed with using no ORB.
     */
    public static final boolean isNoORBMode() {
        return NO_ORB_MODE;
    }
    
    /** 
     * Create a PortableRemoteObjectDelegate using the ORB specific implementation.
     */
    public static final PortableRemoteObjectDelegate createPortableRemoteObject() {
        // The delegates depend on the mode at call time, so calling this before initNoORBMode
        // gives the ORB implementation.
        if (NO_ORB_MODE) {
            return new NoORBPortableRemoteObject();
        } else {
            return new PortableRemoteObjectImpl();    
        }
    }

    /**
     * Create a StubDelegate using the ORB Specific Implementation
     */
    public static final StubDelegate createStub() {
        if (NO_ORB_MODE) {
            return new NoORBStubImpl();
        } else {
            return new StubImpl();  
        }
    }

    /**
     * Create a Util Delegate using the ORB Specific Implementation
     */
    public static final UtilDelegate createUtil() {
        if (NO_ORB_MODE) {
            return new NoORBUtil();
        } else {
            return new UtilImpl();    
        }
    }    

    /**
     * Does nothing unless DEBUG is set; errors are logged and never thrown, so a debug dump cannot
     * break startup.
     */
    public static final void debug() {    		
        if( !DEBUG ) {
            return; 
        }

        try {
            StringBuffer sb = new StringBuffer(1024);
        
            sb.append("CORBAUtil Class Info");
        	sb.append("\nCORBAUtil.NO_ORB_MODE : " + NO_ORB_MODE);
        	sb.append("\n");

        	sb.append(getPropInfo(NOUSE_ORB_PROP_NAME));
        	sb.append("\n");

        	sb.append(getPropInfo(JAVAX_PORTABLE_CLASS_PROP_NAME));
        	sb.append("\n");

        	sb.append(getPropInfo(JAVAX_STUB_CLASS_PROP_NAME));
        	sb.append("\n");
        	
        	sb.append(getPropInfo(JAVAX_UTIL_CLASS_PROP_NAME));
        	sb.append("\n");

        	sb.append(getPropInfo(Context.INITIAL_CONTEXT_FACTORY));
        	sb.append("\n");

        	sb.append(getPropInfo(ORB_PROVIDER_PROP_NAME));
        	sb.append("\n");
        	
        	sb.append(getPropInfo(XATRAN_USE_PROP_NAME));

        	ServerEnvironment env = new ServerEnvironment();

            sb.append("ServerEnvironment-factory:" + env.get(Context.INITIAL_CONTEXT_FACTORY)); 

            sb.append("\n");

            // Each call below creates a new delegate only to print it.
            sb.append("createPortableRemoteObject:" + createPortableRemoteObject().toString());
            
            sb.append("\n");

            sb.append("createUtil:" + createUtil().toString());
            
            sb.append("\n");

            sb.append("createStub:" + createStub().toString());
			sb.append("\n");
            
        	SysMsgLog.print(sb.toString());	        	
        } catch(Throwable th) {
        	ExceptionLog.putCatchTrace("Throwable",th,"com.elbelio.software.ejb.corba.CORBAUtil.debug","com/elbelio/software/ejb/corba/CORBAUtil.java",241);
        }
    }

    private static final String getPropInfo(String k){
    	StringBuffer sb = new StringBuffer(512);
    	// An unset property is printed as "null".
    	sb.append(k + ":" + System.getProperty(k));
    	return sb.toString();
    }
    
}
