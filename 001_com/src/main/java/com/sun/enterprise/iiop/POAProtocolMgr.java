/*
 * Bridges EJB remote objects to CORBA over IIOP. exportObject builds a generated tie servant for
 * each remote object and records it in two maps. createReference turns an EJB id plus instance key
 * into a POA object reference. As the servant locator for both POAs, preinvoke decodes that key on
 * each request to find the target object and its tie, and postinvoke releases the object
 * afterwards. initializePOAs must run before references are made, and createReference runs it
 * itself if either POA is missing. The class also starts an external name server when none answers
 * and maps local EJB exceptions to their remote forms.
 */
package com.sun.enterprise.iiop;

import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.sun.enterprise.ContainerFactory;
import com.sun.enterprise.ProtocolManager;
import com.sun.enterprise.ServerConfiguration;
import com.sun.enterprise.Switch;
import com.sun.enterprise.log.Log;
import com.sun.enterprise.util.FileUtil;
import com.sun.enterprise.util.ORBManager;
import com.sun.enterprise.util.Utility;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.rmi.AccessException;
import java.rmi.MarshalException;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Properties;

import javax.ejb.AccessLocalException;
import javax.ejb.EJBException;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.TransactionRequiredLocalException;
import javax.ejb.TransactionRolledbackLocalException;
import javax.rmi.CORBA.Stub;
import javax.transaction.InvalidTransactionException;
import javax.transaction.TransactionRequiredException;
import javax.transaction.TransactionRolledbackException;

import org.omg.CORBA.Any;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosTransactions.OTSPolicyValueHelper;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantLocator;
import org.omg.PortableServer.ServantLocatorPOA;
import org.omg.PortableServer.ServantLocatorPackage.CookieHolder;
import org.omg.PortableServer.ServantRetentionPolicyValue;

/**
 ** Implements ProtocolManager interface.
 **/

public final class POAProtocolMgr extends ServantLocatorPOA 
    implements ProtocolManager {
    /**
     * Read once at class load from a system property. When true it adds console and stack traces,
     * and in createPOA it turns an OTS policy failure into a RuntimeException.
     */
    private static boolean debug = Boolean.getBoolean("j2ee.POAProtocolMgr.debug");
    
    /**
     * Minor code carried by every OBJECT_NOT_EXIST raised in preinvoke, whether the key is
     * malformed or the bean is gone.
     */
    private static final int GET_TIE_EXCEPTION_CODE = 9999;
    private static final int MAPEXCEPTION_CODE = 9998;
    private static final String InitialObjectsDb = "initial.db";

    // Interface to EJB Server
    private POAEJBORB orb;
    private Switch theSwitch;
    private ContainerFactory containerFactory;
    /**
     * Maps an EJB unique id (Long) to its codebase URL string. putCodebase fills it at most once
     * per EJB, and getCodebase reads it.
     */
    private Hashtable codebaseTable = new Hashtable();

    // Portable object adapter
    private POA transientPOA;
    private POA persistentPOA;
    private String tname = "TransientPOA";
    private String pname = "PersistentPOA";
    /**
     * The ids are the POA names with a leading slash, and isEJBPOA compares against exactly these
     * two strings.
     */
    private String transientPOAID = "/" + tname;
    private String persistentPOAID = "/" + pname;

    // EJBObject Tie map
    private Hashtable tieMap = new Hashtable();
    /**
     * Reverse of tieMap, from tie servant to remote object. exportObject fills both maps and
     * unexportObject empties both, so the two stay in step; postinvoke depends on this one to find
     * what to release.
     */
    private Hashtable remoteMap = new Hashtable();


    public static final String propsUseFullJTA = "ejbserver.useFullJTA";
      
    /**
     * The ORB must be a POAEJBORB or the cast throws. The manager registers itself on it, and
     * because the container factory may still be null here, getContainerFactory retries later.
     */
    public POAProtocolMgr(ORB orb) {
	this.orb = (POAEJBORB)orb;
	this.orb.protocolManager = this;
	theSwitch = Switch.getSwitch();
	containerFactory = theSwitch.getContainerFactory();
    }

    public POAEJBORB getORB() { return orb; }

    /**
     * Asks the Switch again on each call until it returns a factory, then keeps that factory.
     */
    private ContainerFactory getContainerFactory() {
	if (containerFactory == null) {
	    containerFactory = theSwitch.getContainerFactory();
	}
	return containerFactory;
    }

    /**
     * Returns at once if NameService already narrows to a naming context. Otherwise it launches
     * the command from getVBJNameServerStartup and polls about once a second, up to
     * j2eeserver.naming.startupWaitTime seconds (default 10). For example, with the default it
     * makes at most 10 checks over roughly 10 s and then throws.
     */
    public void initializeNaming(Properties props) throws Exception {

	org.omg.CORBA.Object rootobj =
	    orb.resolve_initial_references("NameService");
     
	if (nameserviceExists(rootobj)) return;

        String vbjNameServerStartupCommand = getVBJNameServerStartup(props);
        if( vbjNameServerStartupCommand == null )
            throw new Exception("Could not create naming service daemon.");
	
	System.out.println("Starting nameserver with "+vbjNameServerStartupCommand);
	// The launched process is neither kept nor waited on. Only the NameService polling below
	// decides success.
	java.lang.Runtime.getRuntime().exec(vbjNameServerStartupCommand);

        int waittime = Integer.parseInt(props.getProperty(
		"j2eeserver.naming.startupWaitTime", "10"));
	System.out.println("Waiting "+waittime + " seconds for name server to start.");

	// Each pass checks first and then sleeps. An interrupt just moves on to the next pass, and a
	// wait time of 0 skips the loop and throws at once.
	for (int i=0; i<waittime; i++) {
	    try {
		if (nameserviceExists(rootobj))
	            return;
		Thread.sleep(1000);
	    } catch(InterruptedException ex) { }
	}

        throw new Exception("Could not create naming service daemon.");
    }

    /*
     * Check if the name service exists
     */

    private boolean nameserviceExists(org.omg.CORBA.Object rootobj) {
	try {
	    NamingContextHelper.narrow(rootobj);
            return true;
        } catch (Exception ce) {
	   // continue.
	}

	return false;
    }



    /**
     * Order matters. The root manager is activated, then both child POAs are created, and this
     * object is set as their servant locator before their managers are activated. A second call
     * fails inside createPOA because the POA names already exist under the root.
     */
    public void initializePOAs() throws Exception {

	POA rootPOA = (POA)orb.resolve_initial_references("RootPOA");
	// Activate a POA
	rootPOA.the_POAManager().activate();
	transientPOA = createPOA(rootPOA, true);
	persistentPOA = createPOA(rootPOA, false);
	
        // Create the servant_manager, then set the servant manager 
	// on the POAs.
	ServantLocator sl = _this(orb);
	persistentPOA.set_servant_manager(sl);
	transientPOA.set_servant_manager(sl);

	persistentPOA.the_POAManager().activate();
	transientPOA.the_POAManager().activate();
		
	if (debug) {
	    System.out.println("Transient POA Id:" + transientPOAID);
	    System.out.println("Persistent POA Id:" + persistentPOAID);
	}
    }

    /**
     * True only for "/TransientPOA" or "/PersistentPOA". Any other id, including null, gives
     * false.
     */
    public boolean isEJBPOA(String poaId) {
	if (transientPOAID.equals(poaId) || persistentPOAID.equals(poaId))
	    return true;
	 
	return false;
    }

    public void setPersistentServerId(int id) {
        orb.setPersistentServerId(id);
	
    }
 

    public void setPersistentServerPort(int port) {
        orb.setPersistentServerPort(port);
    }


    public void initTransactionService(String service) {
	orb.initTransactionService(service);
    } 

    /**
     * The policies are lifespan, USE_SERVANT_MANAGER and NON_RETAIN, so the POA keeps no active
     * object map and every request goes through preinvoke. A fourth slot, the OTS policy, is added
     * only when both ejbserver.useFullJTA and ejbserver.distributedtx.XATransaction.enabled are
     * "true".
     */
    private POA createPOA(POA rootPOA, boolean isTransient) {
	POA pPOA = null;
        Policy policy[] = null;
        boolean XATransactionEnabled=
        Boolean.getBoolean(propsUseFullJTA) &&
        Boolean.getBoolean("ejbserver.distributedtx.XATransaction.enabled");

        if(XATransactionEnabled) {
          policy = new Policy[4];
        }else {
          policy = new Policy[3];
        }

	if (isTransient) {
            policy[0] = rootPOA.create_lifespan_policy
                            (LifespanPolicyValue.TRANSIENT);  
 	} else {
            policy[0] = rootPOA.create_lifespan_policy
	                    (LifespanPolicyValue.PERSISTENT);  
	}

        policy[1] = rootPOA.create_request_processing_policy
                 (RequestProcessingPolicyValue.USE_SERVANT_MANAGER);
        policy[2] = rootPOA.create_servant_retention_policy
                 (ServantRetentionPolicyValue.NON_RETAIN);
        
        if(XATransactionEnabled) { 
          Any a = orb.create_any();
          OTSPolicyValueHelper.insert(a, (short)3);
          try {
            // 56 ( == 0x38 ) is the type for OTS policy
            policy[3] = orb.create_policy(56,a);
          } catch (PolicyError e) {
	    // Without debug, the failure is only logged and POA creation continues.
	    Log.err.println(e);
            if(debug) {
              e.printStackTrace();
              throw new RuntimeException("Unable to create OTS policy.");
            }
          }
        }

        // Any failure from create_POA, such as the name already being taken, surfaces as a
        // RuntimeException.
        try {
	    if (isTransient) {
	        pPOA = rootPOA.create_POA(tname, null, policy);
	    } else {
	        pPOA = rootPOA.create_POA(pname, null, policy);
	    }
        } catch (Exception e) {
	    Log.err.println(e);
	    if (debug)
	        e.printStackTrace();
            throw new RuntimeException("Unable to create POA");
	}
	
	return pPOA;
    }



    /**
     * Decodes the object key laid out by createEJBKey and rejects one shorter than 12 bytes or
     * with a length outside what remains. For example, a 16-byte oid whose length field is 4
     * yields key bytes 12..15, while a length of 5 exceeds 16-12=4 and gives OBJECT_NOT_EXIST. If
     * the target object was never exported, tieMap has no entry and null is returned.
     */
    public Servant preinvoke(byte [] oid, POA adapter, String operation, CookieHolder the_cookie) 
	throws ForwardRequest {
	
	if (debug)
	    System.out.println("In preinvoke for operation:" + operation);
	
	if (oid == null || oid.length < INSTANCEKEY_OFFSET) {
	    throw new OBJECT_NOT_EXIST(GET_TIE_EXCEPTION_CODE, CompletionStatus.COMPLETED_NO);
	}
	int instanceKeyLen = Utility.bytesToInt(oid, INSTANCEKEYLEN_OFFSET);
	if (instanceKeyLen < 0 || instanceKeyLen > oid.length - INSTANCEKEY_OFFSET) {
	    throw new OBJECT_NOT_EXIST(GET_TIE_EXCEPTION_CODE, CompletionStatus.COMPLETED_NO);
	}
	byte [] keyArray = new byte[instanceKeyLen]; 
	System.arraycopy(oid, INSTANCEKEY_OFFSET, keyArray, 0, instanceKeyLen);
	
	long ejbId = Utility.bytesToLong(oid, EJBID_OFFSET);

	Servant tobj = null;
	try {
            Remote aObj = 
		getContainerFactory().getTargetObject(ejbId, keyArray);
	    tobj = (Servant)tieMap.get(aObj);
	    
	} catch (NoSuchObjectLocalException ex) {
	    Log.err.println(ex);
	    if (debug)
		ex.printStackTrace();

	    throw new OBJECT_NOT_EXIST(GET_TIE_EXCEPTION_CODE, CompletionStatus.COMPLETED_NO);
	} catch (RuntimeException ex) {
	    Log.err.println(ex);
	    if (debug)
		ex.printStackTrace();
	    throw ex;
	}

	return tobj;
    } 

    /**
     * Finds the remote object through remoteMap and hands it to the container for release. A null
     * servant, or one not in the map, releases null.
     */
    public void postinvoke(byte [] oid, POA adapter, String operation, Object the_cookie, Servant the_servant) {
	try {
	    if (debug)
	        System.out.println("In postinvoke for operation:" + operation);
	    Remote remoteobj = null;
	    if( the_servant != null ){
	      remoteobj = (Remote)remoteMap.get(the_servant);
	    }
	    getContainerFactory().releaseTargetObject(remoteobj);
       } catch (RuntimeException ex) {
	    ex.printStackTrace();
	    throw ex;
	}
    }
 	    
  
    /**
     * Implementation of the ProtocolManager interface.
     */
    public Object createReference(Remote aObj, long ejbId, byte[] aKey)  {
	if (debug)
	    System.err.println("In POAProtocolMgr.createReference, remote obj = " + aObj);
	// The repository id is the first interface of the tie registered by exportObject, so aObj must
	// be exported first; otherwise the lookup yields null and the failure is rethrown as a
	// RuntimeException, like every other error here.
	try {
  

	    String repId = 
		((Servant)tieMap.get(aObj))._all_interfaces(null, null)[0];
	    EjbDescriptor ejbDescr = getContainerFactory().getEjbDescriptor(ejbId);
	    putCodebase(ejbDescr);
	    
	    byte [] objKey = createEJBKey(aObj, ejbId, aKey);

            if (transientPOA == null || persistentPOA == null) {
                initializePOAs();
            }
            
	    org.omg.CORBA.Object obj;
	    // Entity beans get references on the persistent POA; all other beans use the transient
	    // one.
	    if (ejbDescr instanceof EjbEntityDescriptor) {
		obj = persistentPOA.create_reference_with_id(objKey, repId);
	    } else {
		obj = transientPOA.create_reference_with_id(objKey, repId);
	    }
	    return obj;
	} catch (Exception e) {
	    Log.err.println(e);
	    if (debug)
		e.printStackTrace();
	    throw new RuntimeException("Unable to create reference " + e);
	}
    }

    /**
     * Only drops the tie mappings; any runtime exception is swallowed.
     */
    public void destroyReference(Remote aObj, long ejbId)  {
	if (debug)
	    System.err.println("In POAProtocolMgr.destroyReference, remoteObj = " + aObj);

	try {
	    unexportObject(aObj);

	   } catch (RuntimeException ex) {
       }
    }

    /**
     * Only Stub instances are connected, to the ORB held by ORBManager. Other objects are left as
     * they are.
     */
    public void connectObject(Remote obj) throws RemoteException {
	if (obj instanceof Stub) {
            ((Stub)obj).connect(ORBManager.getORB());
	}
    }
  
    /**
     * Both arguments must be Stubs or the cast throws. Equality is the ORB's _is_equivalent test.
     */
    public boolean isIdentical(Remote remote1, Remote remote2) {
	return ((Stub)remote1)._is_equivalent((Stub)remote2);
    }

    /**
     * Remote-form exceptions pass through unchanged, and local EJB ones become their remote
     * counterparts with only the message kept. For example, NoSuchObjectLocalException("gone")
     * becomes NoSuchObjectException("gone"). The local types extend EJBException, so they must be
     * tested before the EJBException branch, which would otherwise turn them into a plain
     * RemoteException.
     */
    public Throwable mapException(Throwable t) {
	if (debug)
	    t.printStackTrace();
	if (t instanceof NoSuchObjectException) {
	    return t;
	} else if (t instanceof NoSuchObjectLocalException) {
	    return new NoSuchObjectException(t.getMessage());
	} else if (t instanceof AccessException) {
	    return t;
	} else if (t instanceof AccessLocalException) {
	    return new AccessException(t.getMessage());
	} else if (t instanceof MarshalException) {
	    return t;
	} else if (t instanceof TransactionRolledbackException ) {
	    return t;
	} else if (t instanceof TransactionRolledbackLocalException ) {
	    return new TransactionRolledbackException(t.getMessage());
	} else if (t instanceof TransactionRequiredException ) {
	    return t;
	} else if (t instanceof TransactionRequiredLocalException ) {
	    return new TransactionRequiredException(t.getMessage());
	} else if (t instanceof InvalidTransactionException) {
	    return t;
	} else if (t instanceof EJBException) {
	    EJBException ex = (EJBException)t;
	    return new RemoteException(ex.getMessage(), ex.getCausedByException());
	} else {
	    return t;
	}
    }
    
    /**
     * For ejbId 5 and a 3-byte key, the result is 15 bytes: 0-7 hold the id, 8-11 the length 3,
     * and 12-14 the key. preinvoke, getCodebase and getEjbDescriptor read it back with the same
     * offsets.
     */
    private byte [] createEJBKey(Remote obj, long ejbId, byte [] aKey) {
	byte [] key = new byte[INSTANCEKEY_OFFSET + aKey.length];
	
	// 1. Loading EJBId (Long type) to the first two words in the key array.
	Utility.longToBytes(ejbId, key, EJBID_OFFSET);
	Utility.intToBytes(aKey.length, key, INSTANCEKEYLEN_OFFSET);
	System.arraycopy(aKey, 0, key, INSTANCEKEY_OFFSET, aKey.length);
	return key;
    }   
    
    
    
   
    /**
     * Runs at most once per EJB unique id. For application "Bank" and the default port, the
     * codebase is CODEBASE_PREFIX + "9191/BankClient.jar". The file name is taken from the URL of
     * repository/<local host>/applications/BankClient.jar.
     */
    private void putCodebase(EjbDescriptor ejbDescr) throws Exception {
	Long eId = new Long(ejbDescr.getUniqueId());
	if (codebaseTable.containsKey(eId)) {
	    return;
	}

	String appName = ejbDescr.getApplication().getName();
	String client = "repository/" + Utility.getLocalHost()+
		"/applications/" + appName + "Client.jar";

	String path = FileUtil.getAbsolutePath(client);
	URL aURL = new File(path).toURL();
	if (aURL == null) {
	    return;
	}

	String urlStr = aURL.toString();
	String clientName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
	ServerConfiguration config = ServerConfiguration.getConfiguration();
	// The port comes from the server's ejb.http.port setting, defaulting to "9191".
	String portNum = config.getProperty(ADMIN_PORT, DEFAULT_ADMIN_PORT);
	String codebase = CODEBASE_PREFIX + portNum + "/" + clientName;

	codebaseTable.put(eId, codebase);
    }

    /**
     * Reads the EJB id from the first 8 bytes of an object key. It returns null for a shorter key
     * or when putCodebase never recorded that id.
     */
    String getCodebase(byte [] key) {
	if (key.length < 8) 
	    return null;
	long l = Utility.bytesToLong(key, 0);
	return (String) codebaseTable.get(new Long(l));
    }

    /**
     * Reads the EJB id from the first 8 bytes of the key, like getCodebase. It returns null for a
     * shorter key or while no container factory is available.
     */
    public EjbDescriptor getEjbDescriptor(byte key[]) {
	if (key.length < 8) 
	    return null;
	long l = Utility.bytesToLong(key, 0);
	if (getContainerFactory() != null)
	    return containerFactory.getEjbDescriptor(l);
	return null;
    }
 
    public static final String ADMIN_PORT = "ejb.http.port";
    public static final String DEFAULT_ADMIN_PORT = "9191";

    /**
     * Built once at class initialisation from the local host name, so later host changes are not
     * seen.
     */
    public static final String CODEBASE_PREFIX = "http://" + Utility.getLocalHost() + ":";

    // Layout of the object key: ejb id, instance key length, instance key
    private static final int EJBID_OFFSET = 0;
    private static final int INSTANCEKEYLEN_OFFSET = 8;
    /**
     * Twelve is also the header size: createEJBKey allocates it before the key bytes, and
     * preinvoke requires it as the minimum oid length.
     */
    private static final int INSTANCEKEY_OFFSET = 12;
    
     
    /**
     * Returns null when vbj.naming.exec.path is absent, which makes initializeNaming fail.
     * Otherwise it appends the optional args, the listener port (org.omg.CORBA.ORBInitialPort,
     * default 900), the locator flag (default false) and this JVM's class path in quotes.
     */
    private String getVBJNameServerStartup(Properties p) {
        StringBuffer sb = new StringBuffer();
        String startupExecCmd = p.getProperty("vbj.naming.exec.path");
        if (startupExecCmd == null) {
            System.out.println("startupExec path is required for internal startup");
            return null;
        }
     
        sb.append(startupExecCmd);

        if (p.getProperty("vbj.naming.exec.args") != null) {
            sb.append(' ').append(p.getProperty("vbj.naming.exec.args"));
        }
     
        sb.append(" -J-Dvbroker.se.iiop_tp.scm.iiop_tp.listener.port=")
          .append(p.getProperty("org.omg.CORBA.ORBInitialPort", "900"))
          .append(" -J-Dvbroker.agent.enableLocator=")
          .append(p.getProperty("vbroker.agent.enableLocator", "false"))
          .append(" -VBJclasspath \"")
          .append(System.getProperty("java.class.path", ""))
          .append("\"");
        return sb.toString();
    }
     
    /**
     * Uses the object's class loader to load a handler class named after its remote interface,
     * such as pkg.AccountPOAInvokeHandler for pkg.Account. It builds the handler through its
     * constructor taking InvocationTarget and passes a CORBATie wrapping the object. A
     * RemoteException is rethrown as is, and any other failure is wrapped in one.
     */
    public void exportObject(Remote pObj) throws RemoteException {
 
        if (debug) {
            System.out.println("POAProtocolMgr.exportObject, aObj="+pObj);
        }
	String theapplication = null; 

        try{
 
            //IIOP Tie class Creation
            Class clazz         = pObj.getClass();
	    Class  farray[] = clazz.getInterfaces();
	    String hintRemoteInterface = null;
	    // When several interfaces extend Remote, the last one listed wins.
	    for (int klm = 0; klm < farray.length; klm++) {
		if( Remote.class.isAssignableFrom(farray[klm]) ) { 
		    hintRemoteInterface = farray[klm].getName();
		}
	    }
	    if( hintRemoteInterface == null ) {
		throw new RemoteException("exportObjct:This is not a Remote object.");
	    }
            String basename = hintRemoteInterface;
            int lastpos = basename.lastIndexOf('.');
	    basename        = hintRemoteInterface.substring(lastpos+1,basename.length());
            String name     = null;
            String tiepackn = null;
	    // theapplication is always null in this method, so an interface in the default package
	    // gets an empty prefix.
	    if( lastpos != -1 ) {
  	       name = hintRemoteInterface.substring(0,lastpos+1);
   	       tiepackn = name;
	    } else {
	        if( theapplication == null || theapplication.equals("") ){
  	        tiepackn = "";
		} else {
		    tiepackn = theapplication + "."; // theapplication == realname of ejb
		}
	    }

            String poainvoke   = tiepackn + basename + "POAInvokeHandler";
            String poatiename  = tiepackn + basename + "POATie";
            String clazzOps        = tiepackn + basename + "Operations";
	    String stubname    = tiepackn + "_" + basename + "_Stub";
            if( debug ) 
                System.out.println("POAProtocolMgr.exportObject, exporting... "+ tiepackn+basename);

            Servant ts=null;
            
            Constructor con  = null;
	    Object[]    o_args  = null;
            Object cl = pObj.getClass().getClassLoader();
	    Class[]    classArgs = { Class.forName("com.mivotro.vbroker.rmi.CORBA.InvocationTarget",true,(ClassLoader)cl) };
            Class pInvoke = Class.forName(poainvoke,true,(ClassLoader)cl);
	    con = pInvoke.getConstructor(classArgs);
	    o_args  = new Object[] { new CORBATie( (Remote)pObj ) };
            if( debug ){
                System.out.println(
                        "POAProtocolMgr.exportObject, Ops="+classArgs[0]
                                +"Tie con="+con
                                +" Obj="+pObj.getClass());
            }

            ts=(Servant) con.newInstance(o_args);
            // Both maps must be filled together: createReference and preinvoke read tieMap, and
            // postinvoke reads remoteMap.
            tieMap.put(pObj, ts); // keep tie class for future reference (for createReference, destroy etc)
            remoteMap.put(ts, pObj); 

            if( debug ) {
		System.out.println("POAProtocolMgr.exportObject, setting stub of "+pObj.getClass());
	    }
        }
        catch (Exception ex){
            if( debug ){
                System.out.println("EJBPortableRemoteObject.exportObject:excepstion caught. rethrow");
		ex.printStackTrace();
            }
            if (ex instanceof RemoteException) {
                throw (RemoteException) ex;
            }
            throw new RemoteException("exportObject: unable to export object", ex);
        }
    }


     
    /**
     * For an object that was never exported, the tie is null and Hashtable.remove(null) throws
     * NullPointerException, which is caught and printed here.
     */
    public void unexportObject(Remote pObj) {
	if( debug ){
	System.out.println("EJBPRO.unexportObject()");
	System.out.println("aObj = "+ pObj);
	}
        try {
           // REMOVE TIE FOR AOBJ
	    Servant tie = (Servant) tieMap.remove(pObj);
	    remoteMap.remove(tie);
	    if( debug ){
		System.out.println("EJBPRO.unexportObject: tie = "+tie+",remote="+pObj);
	    }
	} catch (Exception ue) {
	    System.out.println("EJBPRO.exception caught");
	    ue.printStackTrace();
	}
    }


} // end of class
