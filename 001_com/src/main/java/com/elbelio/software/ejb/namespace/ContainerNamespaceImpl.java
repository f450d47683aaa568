/*
 * Keeps one container's JNDI context tree under the naming root, in four copies: a global and a
 * local tree, each in a normal form and a form placed under the test-root prefix.
 * initializeNamespace builds the copies in a fixed order and stores their Context handles in
 * fields, and finalizeNamespace clears and destroys them again. The set, get and remove methods
 * for resources, resource adapters and services work through those cached handles. Most binding
 * methods write to both the normal and the test tree, while the lookups pick one tree from
 * JndiTestMode. Application namespaces are cached per application name, in one table for test mode
 * and one for normal mode.
 */
package com.elbelio.software.ejb.namespace;

import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.jndi.JNDIObjectManager;
import com.elbelio.software.ejb.jndi.JndiTestMode;
import com.elbelio.software.ejb.jndi.NoORBContext;
import com.elbelio.software.ejb.jndi.OptionalNameManager;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.EJBServer;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.Referenceable;

/**
 * <p>
 * The class implementing the container namespace.
 * 
 */
public final class ContainerNamespaceImpl implements ContainerNamespace {
    
    /**
     * <p>
     * The prefix of debug log.
     * </p>
     */
    private static final String PREFIX = "ContainerNamespaceImpl: ";
    
    /**
     * <p>
     * The hashtable of application namespaces in this container.
     * </p>
     */
    private Hashtable applications = new Hashtable(3, (float)0.75);
      
    /**
	 * <p>
	 * The hashtable of application namespaces in this container when test mode.
	 * </p>
	 */
	private Hashtable applications_test = new Hashtable(3, (float)0.75);
    
    /**
     * <p>
     * The node name of this node.
     * </p>
     */
    private String nodename = null;
    
    /**
     * <p>
     * The container name of this container.
     * </p>
     */
    private String containername = null;
    
    /**
     * <p>
     * The handle of global context node "HITACHI_EJB&#47;SERVERS".
     * </p>
     */
    private Context servers = null;
    
    /**
     * <p>
     * The handle of local context node "HITACHI_EJB&#47;SERVERS".
     * </p>
     */
    private Context servers_local = null;
    
    /**
	 * <p>
	 * The handle of global context node "$HITACHI_TEST/HITACHI_EJB&#47;SERVERS".
	 * </p>
	 */
	private Context servers_test = null;
	
	/**
	 * <p>
	 * The handle of local context node "$HITACHI_TEST/HITACHI_EJB&#47;SERVERS".
	 * </p>
	 */
	private Context servers_testlocal = null;
    
    /**
     * <p>
     * The handle of global context node
     * "HITACHI_EJB&#47;SERVERS&#47;&lt;container&gt;".
     * </p>
     */
    private Context opencontainer = null;
    
    /**
     * <p>
     * The handle of local context node
     * "HITACHI_EJB&#47;SERVERS&#47;&lt;container&gt;".
     * </p>
     */
    private Context opencontainer_local = null;
        
    /**
	 * <p>
	 * The handle of global context node
	 * "$HITACHI_TEST/HITACHI_EJB&#47;SERVERS&#47;&lt;container&gt;".
	 * </p>
	 */
	private Context opencontainer_test = null;
	
	/**
	 * <p>
	 * The handle of local context node
	 * "$HITACHI_TEST/HITACHI_EJB&#47;SERVERS&#47;&lt;container&gt;".
	 * </p>
	 */
	private Context opencontainer_testlocal = null;
	
    /**
     * <p>
     * The handle of global context node
     * "HITACHI_EJB&#47;SERVERS&#47;&lt;container&gt;&#47;SERVICES".
     * </p>
     */
    private Context openservices = null;
    
    /**
	 * <p>
	 * The handle of global context node
	 * "$HITACHI_TEST/HITACHI_EJB&#47;SERVERS&#47;&lt;container&gt;&#47;SERVICES".
	 * </p>
	 */
	private Context openservices_test = null;

    /**
     * <p>
     * The handle of global context node
     * "HITACHI_EJB&#47;SERVERS&#47;&lt;container&gt;&#47;RESOURCES".
     * </p>
     */
    private Context openresources = null;
    
    /**
	 * <p>
	 * The handle of global context node
	 * "$HITACHI_TEST/HITACHI_EJB&#47;SERVERS&#47;&lt;container&gt;&#47;RESOURCES".
	 * </p>
	 */
	private Context openresources_test = null;
    
    /**
     * <p>
     * The handle of global context node
     * "HITACHI_EJB&#47;SERVERS&#47;&lt;container&gt;&#47;CONNECTORS".
     * </p>
     */
    private Context openjca = null;
    
    /**
	 * <p>
	 * The handle of global context node
	 * "$HITACHI_TEST/HITACHI_EJB&#47;SERVERS&#47;&lt;container&gt;&#47;CONNECTORS".
	 * </p>
	 */
	private Context openjca_test = null;

    /**
     * <p>
     * The handle of local context node "HITACHI_EJB&#47;CLUSTER&#47;&lt;node&gt;".
     * </p>
     */
    private Context localnode = null;
    
    /**
	 * <p>
	 *  The handle of local context node "$HITACHI_TEST/HITACHI_EJB&#47;CLUSTER&#47;&lt;node&gt;".
	 * </p>
	 */
	private Context localnode_test = null;
    
    /**
     * <p>
     * The handle of local context node
     * "HITACHI_EJB&#47;CLUSTER&#47;&lt;node&gt;&#47;&lt;container&gt;".
     * </p>
     */
    private Context localcontainer = null;
    
    /**
	 * <p>
	 * The handle of local context node
	 * "$HITACHI_TEST/HITACHI_EJB&#47;CLUSTER&#47;&lt;node&gt;&#47;&lt;container&gt;".
	 * </p>
	 */
	private Context localcontainer_test = null;
    
    /**
     * <p>
     * The handle of local context node
     * "HITACHI_EJB&#47;CLUSTER&#47;&lt;node&gt;&#47;PUBLISHED_SERVICES".
     * </p>
     */
    private Context localpublishedservices = null;
    
    /**
     * <p>
     * The hashtable of the context paths.
     * </p>
     */
    private final Hashtable paths = new Hashtable(3, (float)0.75);

    /**
	 * <p>
	 * The hashtable of the context paths in case of test mode.
	 * </p>
	 */
	private final Hashtable paths_test = new Hashtable(3, (float)0.75);
    
    /**
     * <p>
     * The lock object for container namespace lower layer process.
     * </p>
     */
    private Object namespaceLock = new Object();
    
    // constructors
    
    /**
    * <p>
    * The constructor of this class.
    * </p>
    * 
    */
   public ContainerNamespaceImpl() {
  	
   }    
   
    /**
     * <p>
     * The constructor of this class.
     * </p>
     * 
     * @param nodename
     *            [in] The node name of this node.
     * @param containername
     *            [in] The container name of this container.
     */
    public ContainerNamespaceImpl(String nodename, String containername) {

        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D", "{0}{1}",
                new String[] { PREFIX, "ContainerNamespaceImpl(String, String) : "
                    + "node name = " + nodename + ", container name = "
                    + containername });
        }

        // The two names are fixed at construction and are used to build every path in this object.
        // The no-argument constructor leaves both null and fills neither path table.
        this.nodename = nodename;
        this.containername = containername;

        // Both path values end in '/', so container "C1" gives SERVERS/C1/SERVICES/ under the
        // root. getService and getResource read these keys to re-resolve a handle that is null,
        // and getExistingPath returns them to callers.
        paths.put("OPENSERVICES", "HITACHI_EJB/SERVERS/"
            + this.containername + "/" + "SERVICES"
            + "/");

        paths.put("OPENRESOURCES", "HITACHI_EJB/SERVERS/"
            + this.containername + "/" + "RESOURCES"
            + "/");
        
        // The test copies are the same paths with the test-root segment in front, so each normal
        // path has a matching test path under the same key.
        paths_test.put("OPENSERVICES", "$HITACHI_TEST/" + "HITACHI_EJB/SERVERS/"
            + this.containername + "/" + "SERVICES"
            + "/");

        paths_test.put("OPENRESOURCES", "$HITACHI_TEST/" + "HITACHI_EJB/SERVERS/"
            + this.containername + "/" + "RESOURCES"
            + "/");
    }
    
    
   // methods for container namespace
 
   public final boolean initializeNamespace() {
        
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
               "{0}{1}",
               new String[] { PREFIX, "initializeNamespace() : node name = " 
                    + this.nodename + ", container name = " 
                    + this.containername });
         }

        // initialize NamespaceHandler
        if (!initializeLocalNamespace()) {
            // initializeLocalNamespace has already torn down its own partial tree before it
            // returns false, so nothing built earlier needs undoing here.
            if (Message.LOG_ERROR) {
                Message.error("KDJE27001-E",
                    "Failed to initialize {0}",
                    new String[]{"ContainerNamespace"});
            }
            return false;
        }
                              
        // Each init step cleans up after its own failure, so the caller only undoes the steps that
        // finished before it. A failed global build therefore finalizes only the local tree.
        if (!initializeGlobalNamespace()) {
            if (Message.LOG_ERROR) {
                Message.error("KDJE27001-E",
                    "Failed to initialize {0}",
                    new String[]{"ContainerNamespace"});
            }
            finalizeLocalNamespace();
            return false;
        }

        // When the test local tree fails, both normal trees are already complete, so both are
        // finalized before returning false.
        if (!initializeTestLocalNamespace()) {
            if (Message.LOG_ERROR) {
                Message.error("KDJE27001-E",
                    "Failed to initialize {0}",
                    new String[]{"ContainerNamespace"});
            }
            finalizeLocalNamespace();
            finalizeGlobalNamespace();
            return false;
        }
                             
        // The test global tree is built last, so its failure finalizes the three trees built
        // before it; its own partial state was cleared inside initializeTestGlobalNamespace.
        if (!initializeTestGlobalNamespace()) {
            if (Message.LOG_ERROR) {
                Message.error("KDJE27001-E",
                    "Failed to initialize {0}",
                    new String[]{"ContainerNamespace"});
            }
            finalizeLocalNamespace();
            finalizeGlobalNamespace();
            finalizeTestLocalNamespace();
            return false;
        }
                       
        // true is returned only after all four trees were built, in the order local, global, test
        // local, test global.
        return true;
    }
    
  
   public final boolean finalizeNamespace() {
        
        // When EJBServer.nsShutdown is set and nsShutdownMode is not, nothing is torn down and
        // success is reported. The remove methods below use the same guard.
        if(EJBServer.nsShutdown && !EJBServer.nsShutdownMode)
            return true;
	       
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
               "{0}{1}",
               new String[] { PREFIX, "finalizeNamespace() : node name = " 
                   + this.nodename + ", container name = " 
	               + this.containername });
        }
     
        // finalize NamespaceHandler
	    boolean resultLC = finalizeLocalNamespace();
	    // The two normal finalizers are separate statements, so the global tree is torn down even
	    // when the local teardown failed.
	    boolean resultGC = finalizeGlobalNamespace();
	   
	    // Because && short-circuits, the test finalizers run only when both normal ones returned
	    // true, and the test global one runs only when the test local one did.
	    if (resultLC && resultGC  && finalizeTestLocalNamespace()
	          && finalizeTestGlobalNamespace()) {
	        return true;
	    } else {
	        // One error message covers any failed step; each finalizer has already logged its own
	        // detail.
	        if (Message.LOG_ERROR) {
	            Message.error("KDJE27002-E",
		           "Failed to finalize {0}",
		           new String[]{"ContainerNamespace"});
	        }
		    return false;
	    }
    }
 
    public final ApplicationNamespace createApplicationNamespace(
        String applicationname, int testMode) {
        
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
                "{0}{1}",
                new String[] { PREFIX, "createApplicationNamespace(String) : "
                    + "node name = " + this.nodename + ", container name = " 
                    + this.containername + ", application name = " 
                    + applicationname + ", test mode = " + testMode });
        }
       
        // The application name alone is the key, so the same name can hold one namespace in each
        // of the two tables at once.
        String key = applicationname;
        ApplicationNamespace ret = null;
            
        // testMode 1 selects the test table and creates the namespace with test flag 1; any other
        // value uses the normal table and flag 0.
        if (testMode == 1) {
            //check contains
            if (null != (ret = (ApplicationNamespace)applications_test.get(key))) {
	            // Fast path: an existing entry is returned without taking the table's monitor.
	            return ret;
	        }

	        // check again and create under the lock
	        synchronized (applications_test) {
	            // The second check under the lock makes two threads that create the same name at
	            // once receive one shared instance instead of storing two.
	            if (null != (ret = (ApplicationNamespace)applications_test.get(key))) {
	                return ret;
	            }

	            // the namespace of a test application binds its names in the test tree
	            ret = new ApplicationNamespaceImpl(applicationname, nodename,
	                containername, 1);
	            // The entry stays until removeApplicationNamespace is called with the same name
	            // and test mode.
	            applications_test.put(key, ret);
	        }
	        return ret;
	    } else {
            //check contains
            if (null != (ret = (ApplicationNamespace)applications.get(key))) {
	            return ret;
	        }

	        // check again and create under the lock
	        synchronized (applications) {
	            // Same re-check as the test branch, so only one normal namespace is created per
	            // name.
	            if (null != (ret = (ApplicationNamespace)applications.get(key))) {
	                return ret;
	            }

	            ret = new ApplicationNamespaceImpl(applicationname, nodename,
	                        containername, 0);
	            // A later call with the same name returns this instance until it is removed.
	            applications.put(key, ret);
	        }
	        return ret;
	    }
    }
    
    public final void removeApplicationNamespace(String applicationname, int testMode) {
        
        // Under the shutdown flags the entry is kept, the same as in the other remove methods.
        if(EJBServer.nsShutdown && !EJBServer.nsShutdownMode)
            return;
        
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
                "{0}{1}",
                new String[] { PREFIX, "removeApplicationNamespace(String) : "
                    + "node name = " + this.nodename + ", container name = " 
                    + this.containername + ", application name = " 
                    + applicationname + ", test mode = " + testMode });
        }

        String key = applicationname;
       

        //remove
        if (testMode == 1) {
	       	// Removing a name that has no entry changes nothing. testMode must match the value
	       	// used at creation, or the other table is searched.
	       	synchronized (applications_test) {
		    	  applications_test.remove(key);
		     }
	    } else {
	 	    synchronized (applications) {
		    	  applications.remove(key);
		    }
	    }
    }
    
    public final ApplicationNamespace getApplicationNamespace(
        String applicationname) {
       
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
                "{0}{1}",
                new String[] { PREFIX, "getApplicationNamespace(String) : "
                    + "node name = " + this.nodename + ", container name = "
                    + this.containername + ", application name = " 
                    + applicationname });
        }

        // Only the normal table is consulted, and null is returned when the name has no entry
        // there.
        String key = applicationname;
        ApplicationNamespace ret = null;
       
        //check contains
        synchronized (applications) {
            ret = (ApplicationNamespace)applications.get(key);
	    }

        return ret;
    }
    

    public final void setResource(String name, Object resource)
        throws NamingException {
        
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
                "{0}{1}",
                new String[] { PREFIX, "setResource(String, Object) : "
                    + "name = " + name });
        }
        
        // Holding namespaceLock orders this binding against removeResource and the resource
        // adapter bindings. rebind replaces any object already under the name and creates missing
        // intermediate contexts.
        synchronized (namespaceLock) {
           
            // register resource to the configured container namespase in Non-Test mode
            NamespaceHandler.rebindWithCreatingSubcontexts(openresources,
                 name, resource);

            // register resource to the configured container namespase in Test mode
            NamespaceHandler.rebindWithCreatingSubcontexts(openresources_test, 
                name, resource);
        }
    }
    
	public final void setResourceByOptionalName(String name, ArrayList externalNameSet,
            Object resource) throws NamingException {
	    
	    // An empty list does nothing at all, including no log messages.
	    if (!externalNameSet.isEmpty()) {
	        Set optNames = new HashSet();
    	    Set testOptNames = new HashSet();
    	    
    	    // Check External Name
    	    OptionalNameManager.checkOptionalName(externalNameSet);
            
    	    // Each element is cast to OptionalNameManager.OptionalName, so any other element type
    	    // ends the loop with a ClassCastException after the earlier names were already
    	    // registered.
    	    Object [] optNameArray = externalNameSet.toArray();    
    	    
            for (int i = 0; i < optNameArray.length; i++) {   
                
                OptionalNameManager.OptionalName optName = (OptionalNameManager.OptionalName)optNameArray[i];
                String opt_name = optName.opt_name;

                // generate test mode name
                StringBuilder sb = new StringBuilder(256);
                // The test name is the test-root prefix followed by the external name, so
                // "jdbc/Orders" becomes that prefix plus "/jdbc/Orders".
                // removeResourceByOptionalName builds the same string so that both entries can be
                // found again.
                sb.append("$HITACHI_TEST/").append(opt_name);
                String testName = sb.toString();
                
                // generate test mode optional name
                OptionalNameManager.OptionalName testOptName = 
                    new OptionalNameManager.OptionalName(testName, optName.optionalInfo);
                
                // add name to set
                optNames.add(opt_name);
                // The sets only feed the closing log lines; being HashSets, they drop duplicate
                // names and keep no order.
                testOptNames.add(testName);
                
                if (Message.LOG_DEBUG) {
                    Message.debug("KDJE27602-D",
                    "{0}{1}",
                    new String[] { PREFIX, "setResourceByOptionalName(String, Object) : "
                        + "name = " + opt_name });
                }
                
                // add to OptionalNameManager
                OptionalNameManager.addResourceOptionalName(optName);
                // The test entry carries the same optional information as the original, with only
                // the name changed.
                OptionalNameManager.addResourceOptionalName(testOptName);
                
                // Bind External Name and test mode name
                if(!CORBAUtil.isNoORBMode()) {
                    // With an ORB, the resource's Reference is stored under both names in the
                    // internal namespace map for the initial context's environment. The resource
                    // must implement Referenceable here, or the cast throws.
                    Context ctx = NamespaceObjectManager.getInitialContext();
                    JNDIObjectManager.getInternalNamespace().getReference(ctx.
                            getEnvironment()).put(opt_name, ((Referenceable) resource).getReference());
                    JNDIObjectManager.getInternalNamespace().getReference(ctx.
                            getEnvironment()).put(testName, ((Referenceable) resource).getReference());
                }
                else {
                    // Without an ORB the object itself, not a Reference, is stored under both
                    // names in NoORBContext's table.
                    NoORBContext.setRefTable(opt_name, resource);
                    NoORBContext.setRefTable(testName, resource);
                }
            }            
            
            // Logging message
            String optNameList = optNames.toString();
            // The substring strips the brackets from the collection's toString, so "[jdbc/A,
            // jdbc/B]" is logged as "jdbc/A, jdbc/B".
            LogUtil.message("KDJE47602-I", new String[] { name, 
                    optNameList.substring(1, optNameList.length() - 1) });
            String testOptNameList = testOptNames.toString();
            LogUtil.error("KDJE27603-I", new String[] { name,
                    testOptNameList.substring(1, testOptNameList.length() - 1) });
	    }	    
    }
    
    public final Object getResource(String name)
        throws NamingException {
       
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
                "{0}{1}",
                new String[] { PREFIX, "getResource(String) : name = " + name });
        }

        // Test mode 1 reads the test tree, and any other value reads the normal tree.
        if (JndiTestMode.getTestmode() == 1) {
            // A null handle, as after finalization, is resolved again from the stored path and
            // cached, so a lookup still works once the tree exists in the naming service.
            if (null == openresources_test) {
                String path = (String)paths_test.get("OPENRESOURCES");
    	        Context ctx = NamespaceObjectManager.getInitialContext();
                openresources_test = NamespaceHandler.lookupContext(ctx, path);
            }
            // lookup throws NamingException when nothing is bound under the name.
            return openresources_test.lookup(name);
        } else {
            // Same lazy re-resolution for the normal tree, using the path stored by the
            // constructor.
            if (null == openresources) {
                String path = (String)paths.get("OPENRESOURCES");
                Context ctx = NamespaceObjectManager.getInitialContext();
                openresources = NamespaceHandler.lookupContext(ctx, path);
            }
            return openresources.lookup(name);
        }
    }
    
    public final void removeResource(String name)
        throws NamingException {
        
        // Under the shutdown flags the bindings are left in place and the method returns normally.
        if (EJBServer.nsShutdown && !EJBServer.nsShutdownMode) {
	        return;
		}
       
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
                "{0}{1}",
                new String[] { PREFIX, "removeResource(String) : name = " 
                    + name });
        }

        // The same lock as setResource, so a bind and an unbind of the same name cannot
        // interleave.
        synchronized (namespaceLock) {            

            // unbind from the non-test and test mode namespaces
            NamespaceHandler.unbindObject(openresources, name);
            NamespaceHandler.unbindObject(openresources_test, name);
        }
    }
     
    public final void removeResourceByOptionalName(String name, ArrayList externalNameSet) 
            throws NamingException {     
        
        if (EJBServer.nsShutdown && !EJBServer.nsShutdownMode) {
	        return;
		}
        
        // As in setResourceByOptionalName, an empty list does nothing and logs nothing.
        if (!externalNameSet.isEmpty()) {
            Set optNames = new HashSet();
            Set testOptNames = new HashSet();
            
            Object [] optNameArray = externalNameSet.toArray();   
            
            for (int i = 0; i < optNameArray.length; i++) {
                OptionalNameManager.OptionalName optName = (OptionalNameManager.OptionalName)optNameArray[i];
                String opt_name = optName.opt_name;
                
                // Built exactly as in setResourceByOptionalName so that the test entry registered
                // there is the one removed here.
                String testOptName = "$HITACHI_TEST/" + opt_name;
                
                // add name to set
                optNames.add(opt_name);
                testOptNames.add(testOptName);
                
                if (Message.LOG_DEBUG) {
                    Message.debug("KDJE27602-D", "{0}{1}",
                    new String[] { PREFIX, "removeResourceByOptionalName(String) : name = " 
                             + opt_name });
                }
                
                // Unbind External Name and test mode name
                if (!CORBAUtil.isNoORBMode()) {
                    // The ORB branch removes both names from the same internal map that
                    // setResourceByOptionalName filled.
                    Context ctx = NamespaceObjectManager.getInitialContext();
                    JNDIObjectManager.getInternalNamespace().getReference(ctx.
                            getEnvironment()).remove(opt_name);
                    JNDIObjectManager.getInternalNamespace().getReference(ctx.
                            getEnvironment()).remove(testOptName);
                }
                else {
                    // Without an ORB both names are dropped from NoORBContext's table.
                    NoORBContext.removeRefTable(opt_name);
                    NoORBContext.removeRefTable(testOptName);
                }
                
                // remove from OptionalNameManager
                OptionalNameManager.removeResourceOptionalName(opt_name);
                // Both names are also removed from OptionalNameManager, matching the two additions
                // made at binding time.
                OptionalNameManager.removeResourceOptionalName(testOptName);
            }                      
            
            // Logging
            String optNameList = optNames.toString();
            // Same bracket stripping as at binding, e.g. "[a, b]" becomes "a, b".
            LogUtil.message("KDJE47603-I", new String[] { name, 
                    optNameList.substring(1, optNameList.length() - 1) });
            String testOptNameList = testOptNames.toString();
            LogUtil.error("KDJE27604-I", new String[] { name,
                    testOptNameList.substring(1, testOptNameList.length() - 1) });
        }
    }

	public final void setResourceAdapter(String name, Object resourceadapter)
        throws NamingException {
        
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
                "{0}{1}",
                new String[] { PREFIX, "setResourceAdapter(String, Object) : "
                    + "name = " + name });
        }
        
        // Check whether the resource adapter is already bound
        Object obj = null;
        // is_container records where the existing binding was found, and it picks which error text
        // is logged below.
        boolean is_container = false;
        String appName = null;
        
        // ResourceAdapter already exists ?
        try {
            // A successful lookup means the name is already taken in the container's resources. A
            // NamingException, the not-found case, leaves obj null and starts the search through
            // the applications.
            obj = openresources.lookup(name);
            is_container = true;
        } catch (NamingException ex) {
            obj = null;
        }
        
        if (obj == null) {
	        Enumeration apps_enu = null;
	        
	        // search from the applications
            apps_enu = applications.keys();             
	    
	        // Each application name in the normal table is checked under CONNECTORS/<app>/<name>.
	        // The loop stops at the first hit, so appName then names the application that holds
	        // it.
	        while(apps_enu.hasMoreElements() && obj == null) {
	        	
	        	appName = (String) apps_enu.nextElement();
	        	
	        	try {
	        		obj = openjca.lookup(appName + "/" + name);
	        	} catch (NamingException ex) {
	        		obj = null;
	        	}
	        }
        }
        
        // Only when neither the container nor any application has the name is the adapter bound,
        // under namespaceLock, in the normal resources context.
        if (obj == null) {
            synchronized (namespaceLock) {
	        
	        // register resourceadapter into the opened container
                NamespaceHandler.rebindWithCreatingSubcontexts(openresources,
                   name, resourceadapter);
            }
            
        } else {
            
             // Log error and throw exception.
            if (Message.LOG_ERROR) {
                // The message names either the container or the application that already holds the
                // binding.
                if (is_container == true) {
                Message.error("KDJE27012-E",
                "{0} is already existed in {1}",
                    new String[] {"RESOURCEADAPTER(name " + " = " + name + ")",
                        "ContainerNamespace" + "(name "
                        + " = " + containername + ")" });
                } else {
                Message.error("KDJE27012-E",
                "{0} is already existed in {1}",
                    new String[] {"RESOURCEADAPTER(name " + " = " + name + ")",
                        "ApplicationNamespace" + "(name "
                        + " = " + appName + ")" });
                }
            }
            // The exception is thrown whenever a binding was found, whether or not error logging
            // is on.
            throw new NamingException("Already bound.");
        }
    }
	
	/**
	 * Delegates to setResourceByOptionalName, so an adapter gets the same external and test-name
	 * bindings as a resource; no existing-binding check is made on this path.
	 */
	public final void setResourceAdapterByOptionalName(String name, ArrayList externalNameSet,
            Object resourceadapter) throws NamingException {
	    
	    if (Message.LOG_DEBUG) {
	        Message.debug("KDJE27602-D",
                    "{0}{1}",
                    new String[] { PREFIX, "setResourceAdapterByOptionalName(Set, Object) : "
                        + "name = " + name });
	    }
	    
	    // Bind external name resource adapter 
        setResourceByOptionalName(name, externalNameSet, resourceadapter);
	}    
	
	/**
	 * Same check-then-bind sequence as setResourceAdapter, but it searches the test resources
	 * context and the test application table, and binds only into the test resources context.
	 */
	public final void setResourceAdapterTest(String name, Object resourceadapter)
    throws NamingException {
    
		if (Message.LOG_DEBUG) {
		    Message.debug("KDJE27602-D",
		        "{0}{1}",
		        new String[] { PREFIX, "setResourceAdapterTest(String, Object) : "
		            + "name = " + name });
		}
		
		// Check whether the resource adapter is already bound
		Object obj = null;
		boolean is_container = false;
		String appName = null;
		
		// Resource Adapter already exists ?
		try {
		    // A hit in the test container's resources marks the name as taken by the container
		    // itself.
		    obj = openresources_test.lookup(name);
		    is_container = true;
		} catch (NamingException ex) {
		    obj = null;
		}
		
		if (obj == null) {
		    Enumeration apps_enu = null;
		    
		    // search from the applications_test
		    apps_enu = applications_test.keys();             
		    
		    // Stops at the first application whose test CONNECTORS context has <app>/<name>.
		    while(apps_enu.hasMoreElements() && obj == null) {
		    	
		    	appName = (String) apps_enu.nextElement();
		    	
		    	try {
		    		obj = openjca_test.lookup(appName + "/" + name);
		    	} catch (NamingException ex) {
		    		obj = null;
		    	}
		    }
		}
		
		// The binding is made only when no existing binding was found, under the same lock as the
		// other resource bindings.
		if (obj == null) {
            synchronized (namespaceLock) {
			// register resourceadapter into the opened container
			NamespaceHandler.rebindWithCreatingSubcontexts(openresources_test, name,
		       resourceadapter);
            }
		} else {
		    
		    // Log error and throw exception.
		    if (Message.LOG_ERROR) {
		        if (is_container == true) {
		        Message.error("KDJE27012-E",
		            "{0} is already existed in {1}",
		            new String[] {"RESOURCEADAPTER(name " + " = " + name + ")",
		                "ContainerNamespace" + "(name "
		                + " = " + containername + ")" });
		        } else {
		            Message.error("KDJE27012-E",
		                    "{0} is already existed in {1}",
		                    new String[] {"RESOURCEADAPTER(name " + " = " + name + ")",
		                        "ApplicationNamespace" + "(name "
		                        + " = " + appName + ")" });
		        }
		    }
            // Thrown whenever a binding exists, whether or not error logging is on.
            throw new NamingException("Already bound.");
		}
	}
    
    public final Object getResourceAdapter(String name)
        throws NamingException {
        
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
                "{0}{1}",
                new String[] { PREFIX, "getResourceAdapter(String) : "
                    + "name = " + name });
        }
     
        // Adapters are bound in the same RESOURCES context as resources, so this is a plain
        // resource lookup that follows the current test mode.
        return getResource(name);
    }
   
    
    public final void removeResourceAdapter(String name)
        throws NamingException {
  
        if (EJBServer.nsShutdown && !EJBServer.nsShutdownMode) {
           return;
        }
        
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
                "{0}{1}",
                new String[] { PREFIX, "removeResourceAdapter(String) : "
                    + "name = " + name });
        }
      
        // removeResource repeats the shutdown check and unbinds the name from both the normal and
        // the test resources contexts.
        removeResource(name);
    }    

    /**
     * Removes the external and test-name entries through removeResourceByOptionalName, which also
     * honours the shutdown guard.
     */
    public final void removeResourceAdapterByOptionalName(String name, ArrayList externalNameSet)
			throws NamingException {
        
        if (EJBServer.nsShutdown && !EJBServer.nsShutdownMode) {
            return;
         }
        
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
                    "{0}{1}",
                    new String[] { PREFIX, "removeResourceAdapterByOptionalName(Set) : "
                        + "externalNameSet = " + externalNameSet.toString() });
        }
        
        // Unbind external name and test mode name
        removeResourceByOptionalName(name, externalNameSet);
    }

	/**
	 * Binds the service in both the normal and the test SERVICES contexts, replacing any object
	 * already bound under the name. No lock is taken here.
	 */
	public final void setService(String name, Object service)
        throws NamingException {
      
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
                "{0}{1}",
                new String[] { PREFIX, "setOpenService(String, Object) : "
                    + "name = " + name });
        }
       
        // register into the non-test mode namespace
        NamespaceHandler.rebindWithCreatingSubcontexts(openservices,
        name, service);
        
        // register into the test mode namespace
        NamespaceHandler.rebindWithCreatingSubcontexts(openservices_test,
                name, service);
    }    

    public final Object getService(String name)
        throws NamingException {
    	    	
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
                "{0}{1}",
                new String[] { PREFIX, "getOpenService(String) : "
                    + "name = " + name });
        }
    	    	
    	// Same lazy re-resolution as getResource: a null handle is looked up again from its stored
    	// path and then cached.
    	if (JndiTestMode.getTestmode() == 1) {
            if (null == openservices_test) {
                String path = (String)paths_test.get("OPENSERVICES");
        		Context ctx = NamespaceObjectManager.getInitialContext();
                openservices_test = NamespaceHandler.lookupContext(ctx, path);
            }

            return openservices_test.lookup(name);
    	} else {
    	
    	
            // The normal SERVICES handle is resolved from the path built by the constructor when
            // it is null.
            if (null == openservices) {          
                String path = (String)paths.get("OPENSERVICES");
    		    Context ctx = NamespaceObjectManager.getInitialContext();
                openservices = NamespaceHandler.lookupContext(ctx, path);
            }

            return openservices.lookup(name);
    	}
    }    

    public final void removeService(String name)
        throws NamingException {
     
        if (EJBServer.nsShutdown && !EJBServer.nsShutdownMode) {
            return;
         }
        
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
                "{0}{1}",
                new String[] { PREFIX, "removeOpenService(String) : "
                    + "name = " + name });
        }
       
        // Unbinds from both trees, using the variant that also destroys subcontexts, unlike the
        // resource removal, which uses unbindObject.
        NamespaceHandler.unbindWithDestroyingSubcontexts(openservices,
            name);   
        
        NamespaceHandler.unbindWithDestroyingSubcontexts(openservices_test,
                name);
    } 
    
	public final void setLocalService(String name, Object service)
        throws NamingException {
      
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
                "{0}{1}",
                new String[] { PREFIX, "setLocalService(String, Object) : "
                    + "name = " + name });
        }
       
        // Published services live in the node's PUBLISHED_SERVICES context, which is shared by the
        // containers on that node. They are bound in the normal tree only, with no test copy.
        NamespaceHandler.rebindWithCreatingSubcontexts(localpublishedservices,
            name, service);
    }

    public final Object getLocalService(String name)
        throws NamingException {
      
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
                "{0}{1}",
                new String[] { PREFIX, "getLocalService(String) : "
                    + "name = " + name });
        }
       
        // The absolute path is built from a fresh initial context rather than the cached handle,
        // so node "N1" and name "svc/A" give CLUSTER/N1/PUBLISHED_SERVICES/svc/A under the root.
        Context ctx = NamespaceObjectManager.getInitialContext();
        return ctx.lookup("HITACHI_EJB/CLUSTER/" + this.nodename
            + "/" + "PUBLISHED_SERVICES"
            + "/" + name);
    }
     
    public final void removeLocalService(String name)
        throws NamingException {
       
        if (EJBServer.nsShutdown && !EJBServer.nsShutdownMode) {
           return;
        }

        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
                "{0}{1}",
                new String[] { PREFIX, "removeLocalService(String) : "
                    + "name = " + name });
        }
     
        // The name is split at its last '/'. For "a/b/c", index is 3, the parent "a/b" is looked
        // up and "c" is unbound in it; for "a/", the rest is the empty string.
        int index = name.lastIndexOf('/');
        String restname = null;
       
        // A name with no '/' (index -1) or with '/' only at position 0 skips the unbind.
        if (0 < index) {
            Context subContext = (Context)localpublishedservices.lookup(name.substring(0, index));
            restname = (name.length() > (index+1)) ? name.substring(index+1) : "";
            NamespaceHandler.unbindWithDestroyingSubcontexts(subContext, restname);
        }
    }
    
    
    // defined private methods
     
    private final boolean initializeGlobalNamespace() {
      
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
                "{0}{1}",
                new String[] { PREFIX, "initializeGlobalNamespace() : node name = " 
                    + this.nodename + ", container name = " 
                    + this.containername });
        }
        // Synchronizing on this serializes every tree build and teardown of this object.
        synchronized (this) {
            // initialize
            initializeGlobalContexts();
           
            // Clearing the global handles first means that a failure partway through leaves only
            // the handles set in this attempt for the teardown to act on.
            try {
                // The global tree is reached through the global initial context, while the local
                // tree below uses the local one.
                Context ctx = NamespaceObjectManager.getInitialContext();
                // Existing nodes such as the root, PUBLISHED_SERVICES, SERVERS and CLUSTER are
                // only looked up. The container's own nodes under SERVERS and CLUSTER/<node> go
                // through recreateSubcontext, and their children through lookupOrCreateSubcontext.
                // A lookup result that is not kept still aborts the build if it throws.
                Context root = null;
                Context cluster = null;
                
                // lookup HITACHI_EJB
                root = 
                    NamespaceHandler.lookupContext(ctx, "HITACHI_EJB");
                // lookup PUBLISHED_SERVICES
                NamespaceHandler.lookupContext(
                root, "PUBLISHED_SERVICES");
                
                // lookup SERVERS
                servers = NamespaceHandler.lookupContext(
                    root, "SERVERS");
                
                // lookup SERVERS/<container> (realize)
                opencontainer = NamespaceHandler.recreateSubcontext(servers, 
                    containername);
                
                // lookup SERVERS/<container>/SERVICES
                openservices = NamespaceHandler.lookupOrCreateSubcontext(
                    opencontainer, "SERVICES");
                
                // lookup SERVERS/<container>/RESOURCES
                openresources = NamespaceHandler.lookupOrCreateSubcontext(
                    opencontainer, "RESOURCES");
                
                // lookup SERVERS/<container>/CONNECTORS
                openjca = NamespaceHandler.lookupOrCreateSubcontext(
                    opencontainer, "CONNECTORS");
                
                // lookup SERVERS/<container>/EJB_STAGED
                NamespaceHandler.lookupOrCreateSubcontext(
                        opencontainer, "EJB_STAGED");

    			// lookup SERVERS/<container>/EJB
    			NamespaceHandler.lookupOrCreateSubcontext(
    				opencontainer, "EJB");
                       
    			// lookup SERVERS/<container>/EJBBI
    			NamespaceHandler.lookupOrCreateSubcontext(
    			    opencontainer, "EJBBI");
    			
    			// lookup SERVERS/<container>/EJBBI_HOME
                NamespaceHandler.lookupOrCreateSubcontext(
                    opencontainer, "EJBBI_HOME");
                	       
                // lookup CLUSTER
                cluster = NamespaceHandler.lookupContext(root,
                    "CLUSTER");
                // lookup CLUSTER/<node>
                localnode = 
                    NamespaceHandler.lookupOrCreateSubcontext(cluster, nodename);
                // lookup CLUSTER/<node>/<container> (realize)
                localcontainer = 
                    NamespaceHandler.recreateSubcontext(localnode, containername);
                // lookup CLUSTER/<node>/<container>/APP_UNITS
                NamespaceHandler.lookupOrCreateSubcontext(localcontainer, 
                    "APP_UNITS");
                // lookup CLUSTER/<node>/<container>/RESOURCES
                NamespaceHandler.lookupOrCreateSubcontext(localcontainer, 
                    "RESOURCES");
                // lookup CLUSTER/<node>/PUBLISHED_SERVICES
                localpublishedservices = 
                    NamespaceHandler.lookupOrCreateSubcontext(localnode, 
                        "PUBLISHED_SERVICES");
            } catch (Exception ex) {
                // Any exception undoes the partial build through finalizeGlobalNamespace, which
                // skips handles still null, and returns false to initializeNamespace.
                ExceptionLog.putCatchTrace("Exception", ex,
                    "com.elbelio.software.ejb.namespace.ContainerNamespaceImpl.initializeGlobalNamespace",
                    "com/elbelio/software/ejb/namespace/ContainerNamespaceImpl.java", 903);
                if (Message.LOG_ERROR) {
                    Message.error("KDJE27001-E",
                        "Failed to initialize {0}",
                        new String[]{"ContainerNamespaceImpl: ",
                        "Global ContainerNamespace"});
                }
                finalizeGlobalNamespace();
                return false;
            }
          
            return true;
        }
    }

   private final boolean initializeLocalNamespace() {
      
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
                "{0}{1}",
                new String[] { PREFIX, "initializeLocalNamespace() : node name = " 
                    + this.nodename + ", container name = " 
                    + this.containername });
        }
        // The local tree has only SERVERS/<container> with its EJB, EJBBI and EJBBI_HOME children,
        // and no SERVICES, RESOURCES, CONNECTORS or CLUSTER part.
        synchronized (this) {
            // initialize
            initializeLocalContexts();
           
            try {
                // The local initial context, unlike the global build, which uses
                // getInitialContext.
                Context ctx = NamespaceObjectManager.getLocalInitialContext();
                Context root = null;

                // lookup HITACHI_EJB
                root = 
                    NamespaceHandler.lookupContext(ctx, "HITACHI_EJB");

                // lookup SERVERS
                servers_local = NamespaceHandler.lookupContext(
                    root, "SERVERS");

                // lookup SERVERS/<container> (realize)
                opencontainer_local = NamespaceHandler.recreateSubcontext(servers_local, 
                    containername);
                
    			// lookup SERVERS/<container>/EJB
    			NamespaceHandler.lookupOrCreateSubcontext(
    				opencontainer_local, "EJB");
                       
    			// lookup SERVERS/<container>/EJBBI
    			NamespaceHandler.lookupOrCreateSubcontext(
    			    opencontainer_local, "EJBBI");
    			
    			// lookup SERVERS/<container>/EJBBI_HOME
                NamespaceHandler.lookupOrCreateSubcontext(
                    opencontainer_local, "EJBBI_HOME");
            } catch (Exception ex) {
                ExceptionLog.putCatchTrace("Exception", ex,
                    "com.elbelio.software.ejb.namespace.ContainerNamespaceImpl.initializeLocalNamespace",
                    "com/elbelio/software/ejb/namespace/ContainerNamespaceImpl.java", 957);
                if (Message.LOG_ERROR) {
                    Message.error("KDJE27001-E",
                        "Failed to initialize {0}",
                        new String[]{"ContainerNamespaceImpl: ", "Local ConatinerNamespace"});
                }
                // A failed local build is torn down here, so initializeNamespace can return false
                // without undoing it again.
                finalizeLocalNamespace();
                return false;
            }
          
            return true;
        }
    }
 
  
    private final boolean finalizeGlobalNamespace() {
        
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
                "{0}{1}",
                new String[] { PREFIX, "finalizeGlobalNamespace() : node name = " 
                    + this.nodename + ", container name = " 
                    + this.containername });
        }
       
        // Teardown runs the cluster side first and then the servers side. Each container context
        // is emptied and then destroyed in its parent.
        synchronized (this) {
            try {
                
                localpublishedservices = null;
                // Emptying comes first because JNDI's destroySubcontext may refuse a context that
                // still holds bindings.
                if (null != localcontainer) 
                    NamespaceHandler.clearAllNamespace(localcontainer);
                
                // The destroy needs both the parent handle and the child handle, so a build that
                // stopped before either was set skips it.
                if (null != localcontainer && null != localnode) {
                    localnode.destroySubcontext(containername);
                    localcontainer = null;
                }
                
                localnode = null;
                // The SERVERS side follows the same order: empty the container context, then
                // destroy it in SERVERS and drop its child handles.
                if (null != opencontainer) 
                   NamespaceHandler.clearAllNamespace(opencontainer);
                
                if (null != opencontainer && null != servers) {
                    servers.destroySubcontext(containername);
                    opencontainer = null;
                    openservices = null;
                    openresources = null;
                    openjca = null;
                }
                
                servers = null;
            } catch (Exception ex) {
                ExceptionLog.putCatchTrace("Exception", ex,
                    "com.elbelio.software.ejb.namespace.ContainerNamespaceImpl.finalizeGlobalNamespace",
                    "com/elbelio/software/ejb/namespace/ContainerNamespaceImpl.java", 1020);
                if (Message.LOG_ERROR) {
                    Message.error("KDJE27002-E",
                        "Failed to finalize {0}",
                        new String[]{"ContainerNamespaceImpl: ", "Global ContainerNamespace"});
                }
                // After a failed teardown all global handles are reset to null, so later calls do
                // not act on a half-destroyed tree, and false is returned.
                initializeGlobalContexts();
                return false;
            }
          
            return true;
	    }
    }
    
    private final boolean finalizeLocalNamespace() {
     
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D",
                "{0}{1}",
                new String[] { PREFIX, "finalizeLocalNamespace() : node name = " 
                    + this.nodename + ", container name = " 
                    + this.containername });
        }
        synchronized (this) {
            try {
                // Clears the local container context and destroys it in SERVERS, as the global
                // teardown does for its own container node.
                if (null != opencontainer_local) 
                    NamespaceHandler.clearAllNamespace(opencontainer_local);
                
                if (null != opencontainer_local && null != servers_local) {
                    servers_local.destroySubcontext(containername);
                }
                
                servers_local = null;
            } catch (Exception ex) {
                ExceptionLog.putCatchTrace("Exception", ex,
                    "com.elbelio.software.ejb.namespace.ContainerNamespaceImpl.finalizeLocalNamespace",
                    "com/elbelio/software/ejb/namespace/ContainerNamespaceImpl.java", 1065);
                if (Message.LOG_ERROR) {
                    Message.error("KDJE27002-E",
                        "Failed to finalize {0}",
                        new String[]{"ContainerNamespaceImpl: ", "Local ContainerNamespace"});
                }
                // After a failed teardown the local handles are reset to null and false is
                // returned.
                initializeLocalContexts();
                return false;
            }
          
            return true;
	    }
    }

    
    /**
     * Resets the global handles both before a build and after a failed teardown. getResource and
     * getService re-resolve their handles on demand after this.
     */
    private final void initializeGlobalContexts() {
        
        // initialize
        servers = null;
        opencontainer = null;
        openservices = null;
        openresources = null;
        openjca = null;
        localnode = null;
        localcontainer = null;
      
    }
    
    /**
     * The test-tree counterpart of initializeGlobalContexts, called before a test global build and
     * after its failed teardown.
     */
    private final void initializeTestGlobalContexts() {
        // initialize
        servers_test = null;
        opencontainer_test = null;
        openservices_test = null;
        openresources_test = null;
        openjca_test = null;
        localnode_test = null;
        localcontainer_test = null;
    }
    
    /**
     * Resets the two local-tree handles.
     */
    private final void initializeLocalContexts() {
        
        // initialize
        servers_local = null;
        opencontainer_local = null;
      
    }
    
    /**
     * Resets the two test local-tree handles.
     */
    private final void initializeTestLocalContexts() {
        // initialize
        servers_testlocal = null;
        opencontainer_testlocal = null;
    }

  
    /**
     * Only "OPENSERVICES" and "OPENRESOURCES" are stored, so any other key returns null; a null
     * key makes Hashtable throw NullPointerException.
     */
    public final String getExistingPath(String key) {
       
    	return (String)paths.get(key);
    }

    /**
     * Same keys as getExistingPath, but the paths carry the test-root prefix.
     */
    public final String getExistingPathTest(String key) {
        
    	return (String)paths_test.get(key);
    }


    private final boolean initializeTestGlobalNamespace() {
	    
	    if (Message.LOG_DEBUG) {
	        Message.debug("KDJE27602-D",
	            "{0}{1}",
	            new String[] { PREFIX, "initializeTestGlobalNamespace() : node name = " 
	                + this.nodename + ", container name = " 
	                + this.containername });
	    }
	    // Mirrors initializeGlobalNamespace under the test root, except that the cluster container
	    // gets only APP_UNITS and no node PUBLISHED_SERVICES handle is set.
	    synchronized (this) {
	        // initialize
	        initializeTestGlobalContexts();
	       
	        try {
	            // The test root is looked up in the same global initial context as the normal
	            // tree, so it must already exist there.
	            Context ctx = NamespaceObjectManager.getInitialContext();
	            Context root = null;
	            Context cluster = null;
                Context test = null;

	            // lookup $HITACHI_TEST
	            test = NamespaceHandler.lookupContext(ctx, 
	                    "$HITACHI_TEST");
	            
	            // lookup HITACHI_EJB
	            root = 
	                NamespaceHandler.lookupContext(test, "HITACHI_EJB");

	            // lookup SERVERS
	            servers_test = NamespaceHandler.lookupContext(
	                root, "SERVERS");

	            // lookup SERVERS/<container> (realize)
	            opencontainer_test = NamespaceHandler.recreateSubcontext(servers_test, 
	                containername);
	            
	            // lookup SERVERS/<container>/SERVICES
	            openservices_test = NamespaceHandler.lookupOrCreateSubcontext(
	                opencontainer_test, "SERVICES");
	            
	            // lookup SERVERS/<container>/RESOURCES
	            openresources_test = NamespaceHandler.lookupOrCreateSubcontext(
	                opencontainer_test, "RESOURCES");
	            
	            // lookup SERVERS/<container>/CONNECTORS
	            openjca_test = NamespaceHandler.lookupOrCreateSubcontext(
	                opencontainer_test, "CONNECTORS");
	            
	            // lookup SERVERS/<container>/EJB_STAGED
	            NamespaceHandler.lookupOrCreateSubcontext(
	                    opencontainer_test, "EJB_STAGED");

                // lookup SERVERS/<container>/EJB
                NamespaceHandler.lookupOrCreateSubcontext(
                    opencontainer_test, "EJB");
                       
                // lookup SERVERS/<container>/EJBBI
                NamespaceHandler.lookupOrCreateSubcontext(
                    opencontainer_test, "EJBBI");
                
                // lookup SERVERS/<container>/EJBBI_HOME
                NamespaceHandler.lookupOrCreateSubcontext(
                    opencontainer_test, "EJBBI_HOME");
	                	       
	            // lookup CLUSTER
	            cluster = NamespaceHandler.lookupContext(root,
	                "CLUSTER");
	            // lookup CLUSTER/<node>
	            localnode_test = 
	                NamespaceHandler.lookupOrCreateSubcontext(cluster, nodename);
	            // lookup CLUSTER/<node>/<container> (realize)
	            localcontainer_test = 
	                NamespaceHandler.recreateSubcontext(localnode_test, containername);
	            // lookup CLUSTER/<node>/<container>/APP_UNITS
	            NamespaceHandler.lookupOrCreateSubcontext(localcontainer_test, 
	                "APP_UNITS");	          
	            
	        } catch (Exception ex) {
	            // A failure tears down whatever part of the test global tree was built and returns
	            // false.
	            ExceptionLog.putCatchTrace("Exception", ex,
	                "com.elbelio.software.ejb.namespace.ContainerNamespaceImpl.initializeTestGlobalNamespace",
	                "com/elbelio/software/ejb/namespace/ContainerNamespaceImpl.java", 1217);
	            if (Message.LOG_ERROR) {
	                Message.error("KDJE27001-E",
	                    "Failed to initialize {0}",
	                    new String[]{"ContainerNamespaceImpl: ", "Test Mode Global ContainerNamespace"});
	            }
	            finalizeTestGlobalNamespace();
	            return false;
	        }
	      
	        return true;
	    }
	}
	
	private final boolean initializeTestLocalNamespace() {
	    
	    if (Message.LOG_DEBUG) {
	        Message.debug("KDJE27602-D",
	            "{0}{1}",
	            new String[] { PREFIX, "initializeTestLocalNamespace() : node name = " 
	                + this.nodename + ", container name = " 
	                + this.containername });
	    }
	    // Mirrors initializeLocalNamespace under the test root of the local initial context.
	    synchronized (this) {
	        // initialize
	        initializeTestLocalContexts();
	       
	        try {
	            // The local initial context, so this tree sits beside the normal local tree.
	            Context ctx = NamespaceObjectManager.getLocalInitialContext();
	            Context root = null;
	            Context test = null;

                // lookup $HITACHI_TEST
                test = NamespaceHandler.lookupContext(ctx, 
                        "$HITACHI_TEST");
	            
	            // lookup HITACHI_EJB
	            root = 
	                NamespaceHandler.lookupContext(test, "HITACHI_EJB");

	            // lookup SERVERS
	            servers_testlocal = NamespaceHandler.lookupContext(
	                root, "SERVERS");

	            // lookup SERVERS/<container> (realize)
	            opencontainer_testlocal = NamespaceHandler.recreateSubcontext(servers_testlocal, 
	                containername);
                
                // lookup SERVERS/<container>/EJB
                NamespaceHandler.lookupOrCreateSubcontext(
                    opencontainer_testlocal, "EJB");
                       
                // lookup SERVERS/<container>/EJBBI
                NamespaceHandler.lookupOrCreateSubcontext(
			        opencontainer_testlocal, "EJBBI");
			            			
                // lookup SERVERS/<container>/EJBBI_HOME
                NamespaceHandler.lookupOrCreateSubcontext(
			        opencontainer_testlocal, "EJBBI_HOME");
               
	        } catch (Exception ex) {
	            ExceptionLog.putCatchTrace("Exception", ex,
	                "com.elbelio.software.ejb.namespace.ContainerNamespaceImpl.initializeTestLocalNamespace",
	                "com/elbelio/software/ejb/namespace/ContainerNamespaceImpl.java", 1274);
	            if (Message.LOG_ERROR) {
	                Message.error("KDJE27001-E",
	                    "Failed to initialize {0}",
	                    new String[]{"ContainerNamespaceImpl: ", "Test Mode Local ConatinerNamespace"});
	            }
	            // The partial test local tree is torn down before false is returned.
	            finalizeTestLocalNamespace();
	            return false;
	        }
	      
	        return true;
	    }
	}
	
	private final boolean finalizeTestLocalNamespace() {

	    if (Message.LOG_DEBUG) {
	        Message.debug("KDJE27602-D",
	            "{0}{1}",
	            new String[] { PREFIX, "finalizeTestLocalNamespace() : node name = " 
	                + this.nodename + ", container name = " 
	                + this.containername });
	    }
	    // Empties the test local container context and then destroys it in the test SERVERS
	    // context, in the same order as the normal local teardown.
	    synchronized (this) {
	        try {
	            if (null != opencontainer_testlocal) 
	                NamespaceHandler.clearAllNamespace(opencontainer_testlocal);
	            
	            if (null != opencontainer_testlocal && null != servers_testlocal) {
	                servers_testlocal.destroySubcontext(containername);
	            }
	            
	            servers_testlocal = null;
	        } catch (Exception ex) {
	            ExceptionLog.putCatchTrace("Exception", ex,
	                "com.elbelio.software.ejb.namespace.ContainerNamespaceImpl.finalizeTestLocalNamespace",
	                "com/elbelio/software/ejb/namespace/ContainerNamespaceImpl.java", 1319);
	            if (Message.LOG_ERROR) {
	                Message.error("KDJE27002-E",
	                    "Failed to finalize {0}",
	                    new String[]{"ContainerNamespaceImpl: ", "Test Mode Local ContainerNamespace"});
	            }
	            // After a failure the test local handles are reset to null and false is returned.
	            initializeTestLocalContexts();
	            return false;
	        }
	      
	        return true;
		}
	}
	
	private final boolean finalizeTestGlobalNamespace() {
	    
	    if (Message.LOG_DEBUG) {
	        Message.debug("KDJE27602-D",
	            "{0}{1}",
	            new String[] { PREFIX, "finalizeTestGlobalNamespace() : node name = " 
	                + this.nodename + ", container name = " 
	                + this.containername });
	    }
	   
	    // Same order as finalizeGlobalNamespace, applied to the test handles: the cluster
	    // container first, then the SERVERS container.
	    synchronized (this) {
	        try {
	            
	            // The context is emptied before destroySubcontext, which may refuse a non-empty
	            // context.
	            if (null != localcontainer_test) 
	                NamespaceHandler.clearAllNamespace(localcontainer_test);
	            
	            if (null != localcontainer_test && null != localnode_test) {
	                localnode_test.destroySubcontext(containername);
	                localcontainer_test = null;
	            }
	            
	            localnode_test = null;
	            if (null != opencontainer_test) 
	               NamespaceHandler.clearAllNamespace(opencontainer_test);
	            
	            // Destroying the test container in SERVERS also drops the cached test SERVICES,
	            // RESOURCES and CONNECTORS handles. getResource and getService re-resolve them
	            // from paths_test.
	            if (null != opencontainer_test && null != servers_test) {
	                servers_test.destroySubcontext(containername);
	                opencontainer_test = null;
	                openservices_test = null;
	                openresources_test = null;
	                openjca_test = null;
	            }
	            
	            servers_test = null;
	        } catch (Exception ex) {
	            ExceptionLog.putCatchTrace("Exception", ex,
	                "com.elbelio.software.ejb.namespace.ContainerNamespaceImpl.finalizeTestGlobalNamespace",
	                "com/elbelio/software/ejb/namespace/ContainerNamespaceImpl.java", 1382);
	            if (Message.LOG_ERROR) {
	                Message.error("KDJE27002-E",
	                    "Failed to finalize {0}",
	                    new String[]{"ContainerNamespaceImpl: ", "Test Mode Global ContainerNamespace"});
	            }
	            // On failure every test global handle is reset to null and false is returned.
	            initializeTestGlobalContexts();
	            return false;
	        }
	      
	        return true;
		}
	}

}
