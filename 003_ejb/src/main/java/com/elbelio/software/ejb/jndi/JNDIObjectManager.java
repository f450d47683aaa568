/*
 * Acts as the single source of process-wide JNDI objects: several namespace singletons, a
 * HandleDelegate, an InitialContext built from ServerEnvironment, and a CORBA ORB. Each getter
 * first checks its cached value without locking; only on a miss does it take the class lock, check
 * again and create the object, so concurrent first callers receive the same instance.
 * Per-application internal namespaces are kept in a table keyed by application name and domain ID,
 * and can be removed. getORB chooses among three ORB sources in a fixed order, one of which keeps
 * a separate ORB for each thread in a ThreadLocal.
 */
package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.ejbclient.EJBClientInitializer;
import com.elbelio.software.ejb.ext.jndi.ServerEnvironment;
import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.rmi.CORBA.OrbHandle;
import com.elbelio.software.ejb.rmi.ORBModifier;
import com.elbelio.software.ejb.security.csiv2.HiCSIv2Static;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.util.Hashtable;
import java.util.Properties;

import javax.ejb.spi.HandleDelegate;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.omg.CORBA.ORB;

public final class JNDIObjectManager {

	private static final JndiLogger   tracker = JndiLog.tracker();
	private static final String PREFIX = "JNDIObjectManager: ";
  
	private static LocalNamespace     localnamespace = null;
	private static InternalNamespace	  internalnamespace = null;

	/**
	 * Keys have the form appName + "#" + domainID, for example ("shop", 3) becomes "shop#3". Adds
	 * and removals happen under the class lock.
	 */
	private static Hashtable<String,InternalNamespaceForApp> internalnamespaceForAppTable 
					= new Hashtable<String,InternalNamespaceForApp>();

	private static JavaNamespace	javanamespace = null;
	private static GroupNamespace 	groupnamespace = null;
	private static TransientNamespace	transientnamespace = null;
	private static SwitchNamespace	switchnamespace = null;
  
	private static ORB                orb = null;
	private static Context            context = null;
	private static HandleDelegate 	handledelegate = null;

	private static final String PROPS_LOCAL_INVOCATION = "ejbserver.rmi.localinvocation.scope";

    /**
     * This is read once, when the class loads. Only the exact, case-sensitive value "all" enables
     * it, so "ALL" or an unset property gives false, and later changes to the property have no
     * effect.
     */
    private static final boolean LOCAL_INVOCATION =
            "all".equals( System.getProperty( PROPS_LOCAL_INVOCATION ) );

	/**
	 * Marks that the group namespace has been created. getGroupNamespace tests this flag instead
	 * of the field itself, and sets it inside the lock only after the assignment.
	 */
	private static boolean groupnamespaceHasValue = false;

    /**
     * For each thread, this holds a Hashtable whose only entry, under the BSSORB key, is that
     * thread's ORB.
     */
    private static ThreadLocal tl = new ThreadLocal();

	private static final String BSSORB = "BSSORB";

	private JNDIObjectManager() {}
	  
	/**
	 *@return HandleDelegate
	 */
	static public final HandleDelegate getHandleDelegate() {

		// Fast path without locking. The check inside the synchronized block is still needed
		// because another thread may have created the delegate between this test and acquiring the
		// lock.
		if (null != handledelegate) {
			return handledelegate;
		}
			
		synchronized (com.elbelio.software.ejb.jndi.JNDIObjectManager.class) {
			if (null != handledelegate) {
				return handledelegate;
			}
			handledelegate = new com.elbelio.software.ejb.jndi.IIOPHandleDelegate();
		}

		return handledelegate;
		
	}

	/**
	 *@return LocalNamespace
	 */
	static public final LocalNamespace getLocalNamespace() {
  	  	  
		if (null != localnamespace) {
			return localnamespace;
		}

		synchronized (com.elbelio.software.ejb.jndi.JNDIObjectManager.class) {
			if (null != localnamespace) {
				return localnamespace;
			}
			localnamespace = new LocalNamespace();
		}
				  
		return localnamespace;
		
	}

	/**
	 *@return InternalNamespace
	 */
	static public final InternalNamespace getInternalNamespace() {
  	  	  
		if (null != internalnamespace) {
			return internalnamespace;
		}  
		  
		synchronized (com.elbelio.software.ejb.jndi.JNDIObjectManager.class) {
			if (null != internalnamespace) {
				return internalnamespace;
			}
			internalnamespace = new InternalNamespace();
		}

		return internalnamespace;
		
	}

	/**
	 *@return InternalNamespaceForApp
	 */
	static public final InternalNamespaceForApp getInternalNamespaceForApp(String appName, int domainID) {
  	  	  
		String key = appName + "#" + domainID;

		// Hashtable.get is synchronized, but get followed by put is not atomic. Repeating the
		// lookup under the class lock stops two threads from each creating and storing a namespace
		// for the same key.
		InternalNamespaceForApp ins = (InternalNamespaceForApp) internalnamespaceForAppTable.get(key);
		if (null != ins) {
			return ins;
		}  
		  
		synchronized (com.elbelio.software.ejb.jndi.JNDIObjectManager.class) {
			ins = (InternalNamespaceForApp) internalnamespaceForAppTable.get(key);
			if (null != ins ) {
				return ins;
			}
			ins = new InternalNamespaceForApp();
			internalnamespaceForAppTable.put(key, ins);
		}

		return ins;
		
	}

	/**
	 *@return void
	 */
	static public final void removeInternalNamespaceForApp(String appName, int domainID) {
  	  	  
		String key = appName + "#" + domainID;

		synchronized (com.elbelio.software.ejb.jndi.JNDIObjectManager.class) {
			// Taking the class lock keeps removal from interleaving with the check-then-put above.
			// A later get for the same key creates a fresh, empty namespace.
			internalnamespaceForAppTable.remove(key);
		}

	}

	/**
	 *@return JavaNamespace
	 */
	static public final JavaNamespace getJavaNamespace() {
  	  	  
		if (null != javanamespace) {
			return javanamespace;
		}
		  
		synchronized (com.elbelio.software.ejb.jndi.JNDIObjectManager.class) {
			if (null != javanamespace) {
				return javanamespace;
			}
			javanamespace = new JavaNamespace();
		}

		return javanamespace;
		
	}

	/**
	 *@return GroupNamespace
	 */
	static public final GroupNamespace getGroupNamespace() {
  	  	  
		if (groupnamespaceHasValue) {
			return groupnamespace;
		}
		  
		synchronized (com.elbelio.software.ejb.jndi.JNDIObjectManager.class) {
			if (groupnamespaceHasValue) {
				return groupnamespace;
			}
			groupnamespace = new GroupNamespace();
			groupnamespaceHasValue = true;
		}

		return groupnamespace;
		
	}

	/**
	 *@return TransientNamespace
	 */
	static public final TransientNamespace getTransientNamespace() {
		
		if (null != transientnamespace) {
			return transientnamespace;
		}
		
		synchronized (com.elbelio.software.ejb.jndi.JNDIObjectManager.class) {
			if (null != transientnamespace) {
				return transientnamespace;
			}
			transientnamespace = new TransientNamespace();
		}

		return transientnamespace;
		
	}

	/**
	 *@return SwitchNamespace
	 */
	static public final SwitchNamespace getSwitchNamespace() {
		
		if (null != switchnamespace) {
			return switchnamespace;
		}
		
		synchronized (com.elbelio.software.ejb.jndi.JNDIObjectManager.class) {
			if (null != switchnamespace) {
				return switchnamespace;
			}
			switchnamespace = new SwitchNamespace();
		}
	
		return switchnamespace;
		
	}

	/**
	 *@return Context
	 */
	static public final Context getInitialContext() throws NamingException {
  	  	  
		if (null != context) {
			return context;
		}
		  
		synchronized (com.elbelio.software.ejb.jndi.JNDIObjectManager.class) {
			if (null != context) {
				return context;
			}
				// If the InitialContext constructor throws NamingException, context stays null,
				// the exception reaches the caller, and the next call tries again.
				ServerEnvironment env = new ServerEnvironment();
				context = new InitialContext(env);
		}

		return context;
		
	}

	/**
	 *@return ORB
	 */
	static public final ORB getORB() {

        // The ORB source is chosen in order: the OrbHandle ORB when local invocation is "all",
        // which is not cached here; then a per-thread ORB when the CSIv2 flag is set; and
        // otherwise the single shared ORB below.
        if (LOCAL_INVOCATION) {
            return OrbHandle.getHandle().getOrb();
        }

        if (HiCSIv2Static.useClientThreadOrb) {
            return getBSSORB();
        }

		// Double-checked so that only one shared ORB gets initialized
		if (null != orb) {
			return orb;
		}  
    
		synchronized (com.elbelio.software.ejb.jndi.JNDIObjectManager.class) {

			if (null !=orb) {
				return orb;
			}

			// Try the client initializer's ORB first
			EJBClientInitializer ci = EJBClientInitializer.getInstance();
			// When a client initializer exists, its ORB becomes the shared one. If it returns
			// null, orb stays null and the next call goes through this lock again.
			if (ci != null) {
				orb  = ci.getORB();
				return  orb;
			}

				// Only the initial host and port system properties are copied, and only when they
				// are set; all other ORB settings are left to ORB.init.
				Properties props = new Properties();

				String s1=null,s2=null;

				s1 = System.getProperty("org.omg.CORBA.ORBInitialHost");
				if (null != s1)
					props.setProperty("org.omg.CORBA.ORBInitialHost",s1);

				s2 = System.getProperty("org.omg.CORBA.ORBInitialPort");
				if (null != s2)
					props.setProperty("org.omg.CORBA.ORBInitialPort",s2);

				// When PRF_ENABLED is true, this property registers the client interceptor
				// initializer with the new ORB.
				if (CprfWrapper.PRF_ENABLED) {
					props.setProperty("org.omg.PortableInterceptor.ORBInitializerClass." +
					"com.elbelio.software.ejb.server.interceptor.EJBClientInterceptorInit", "1");
				}

				try {
					// On failure, the exception is logged with message KDJE47001-E and rethrown as
					// IllegalStateException. orb stays null, so a later call tries to initialize
					// again.
					orb = ORB.init(new String[0],props);
				 } catch (Exception e) {
					ExceptionLog.putCatchTrace("Exception",e, "com.elbelio.software.ejb.jndi.JNDIObjectManager.getORB",
							"com/elbelio/software/ejb/jndi/JNDIObjectManager.java", 353);
					String[] debugargs = new String[] {
							"Could not initialize ORB. Check the ORB version and setting."
					};
					JndiLog.message().error("KDJE47001-E", debugargs);
					throw new IllegalStateException("Could not initialize namespace. Reason = " 
						+ "Could not initialize ORB. Check the ORB version and setting.");
				}

				// The request timeout is applied only after a successful ORB.init, before the
				// shared ORB is returned.
				ORBModifier.setRequestTimeout(orb);
		}  

		return orb;
		
	}

	/**
	 *@return ORB
	 * Returns the calling thread's own ORB, creating it on first use.
	 */
	private static final ORB getBSSORB() {

       	Properties props = new Properties();
		ORB orb = null;

		// The table comes from the calling thread's ThreadLocal, so a cached ORB here always
		// belongs to this thread.
		Hashtable ht= (Hashtable)tl.get();
		if (null != ht) {
			if ( null != (orb = (ORB)ht.get(BSSORB)) ) {
				return orb;
			}
		}

		synchronized (com.elbelio.software.ejb.jndi.JNDIObjectManager.class) {
			if (null != ht) {
				if ( null != (orb = (ORB)ht.get(BSSORB)) ) {
					return orb;
				}
			}
       		String s1=null,s2=null;

       		s1 = System.getProperty("org.omg.CORBA.ORBInitialHost");
       		if (null != s1)
           		props.setProperty("org.omg.CORBA.ORBInitialHost",s1);

       		s2 = System.getProperty("org.omg.CORBA.ORBInitialPort");
       		if (null != s2)
           		props.setProperty("org.omg.CORBA.ORBInitialPort",s2);

       		// Exceptions from ORB.init are not caught here and propagate out of getORB. Nothing is
       		// stored, so this thread's next call retries.
       		orb = ORB.init(new String[0],props);
       		ORBModifier.setRequestTimeout(orb);

			// A thread's first call creates its table, which is then stored in the ThreadLocal
			// together with the new ORB.
			if (ht == null) {
				ht = new Hashtable();
			}
			ht.put(BSSORB, orb);
			tl.set(ht);
		}  

		return orb;

	}

}
