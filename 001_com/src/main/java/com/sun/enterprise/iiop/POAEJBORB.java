/*
 * Extends the base ORB so that each object reference it creates can be rewritten before it is
 * handed out. objectReferenceCreated copies the IOR and finds its IIOP profile. Depending on the
 * Utility mode, the listener and the protocol manager, it then adds OTS policy components, a Java
 * codebase component, or the persistent port. Static helpers find and append components within the
 * IIOP profile; setCodec must run before any OTS component is added. initTransactionService loads
 * a transaction service by class name and, for the default one, registers a resolver interceptor.
 */
package com.sun.enterprise.iiop;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.interceptor.InterceptorManagerControlHelper;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.rmi.CORBA.ComponentImpl;
import com.sun.corba.ee.CosTransactions.TransactionService;
import com.sun.corba.ee.internal.TxPOA.TSIdentificationImpl;
import com.sun.enterprise.log.Log;
import com.sun.enterprise.util.ORBManager;
import com.sun.enterprise.util.Utility;

import java.io.IOException;
import java.util.Properties;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.TSIdentification;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CosTransactions.Current;
import org.omg.CosTransactions.InvocationPolicyValueHelper;
import org.omg.CosTransactions.OTSPolicyValueHelper;
import org.omg.IOP.Codec;
import org.omg.IOP.CodecPackage.InvalidTypeForEncoding;
import org.omg.IOP.TAG_INTERNET_IOP;

//An extension of the VisiBroker ORB which adds tagged components to EJB object references
//
public final class POAEJBORB extends ORB
{
    /**
     * RMI repository ids start with this prefix followed by the class name and a colon;
     * isTargetAnEJB and getClassName skip it and read up to the next colon.
     */
    private static final String RMI_TAG               = "RMI:";

    /**
     * Read once at class load; Boolean.getBoolean is true only when the system property equals
     * "true", ignoring case.
     */
    private static boolean debug =
	Boolean.getBoolean("j2ee.POAEJBORB.debug");

    private static final String NAMING_CTX_TYPEID =
        "IDL:omg.org/CosNaming/NamingContext";
    private static final String INTEROP_NS_SSL_REQD =
        "interop.nameservice.ssl.required";
    private static final String SECURE_PROPERTIES= "security.properties";
    private static final String VBJ_INTERCEPTOR_MANAGER_CONTROL_NAME =
        "VisiBrokerInterceptorControl";

    // class name of the default transaction service
    public static final String sunJTSClass =
        "com.sun.jts.CosTransactions.DefaultTransactionService";

    /**
     * Stays false when the properties file cannot be read or the property is missing or blank.
     */
    private static boolean interopNameServiceSSLReqd = false;

    /**
     * Assigned by initTransactionService and exposed through getTSIdentification; null until that
     * method runs.
     */
    private static TSIdentification staticTSIdentification = null;
    /**
     * Shared by all instances because addOTSComponents is static; it encodes through this field
     * directly, so it must be set first.
     */
    private static Codec codec = null;

    static { // init
	try {
	    // An IOException from loading the file is swallowed, which leaves the flag at its default.
	    Properties props = Utility.getPropertiesFromFile(SECURE_PROPERTIES);
	    // Any non-blank value other than "true" (ignoring case) parses to false.
	    String value = props.getProperty(INTEROP_NS_SSL_REQD);
            // only set if non-null and non-empty
            if ((value != null) && (!value.trim().equals("")))
                interopNameServiceSSLReqd = new Boolean(value);
        } catch (IOException ex) {
        }
    }

    private int _daemonPort;

    /**
     * Each port has a flag, so a port explicitly set to 0 is still told apart from one never set.
     */
    private boolean _daemonPortInitialized = false;

    private int _persistentServerPort;

    private boolean _persistentPortInitialized = false;

    /**
     * Consulted only in the isPrirelia branch of objectReferenceCreated, so it must be registered
     * before references are created in that mode.
     */
    private EJBEventListener mListener;
    /**
     * While this is null, objectReferenceCreated returns every reference exactly as it came in.
     */
    POAProtocolMgr protocolManager;

    public POAEJBORB()
    {
	if(debug) {
	    System.out.println("POAEJBORB : constructor");
	}
    }

    protected IORValue objectReferenceCreated(IORValue originalIOR)
    {
	if (debug) {
	    System.out.println("POAEJBORB : objectReferenceCreated() ior=" + originalIOR);
	}

	if (protocolManager == null)
        {
	    return originalIOR;
	}

	// All edits below are made on the value returned by copy(), and that copy is what the
	// non-early paths return.
	IORValue ior = originalIOR.copy();

	// The reference must carry an IIOP profile: findProfile returns null when none matches, and
	// the object_key access below would then fail.
	ProfileBodyValue profile = findProfile(ior, TAG_INTERNET_IOP.value);

	ObjectId objId = (ObjectId) (Object) profile.object_key;

	// In this mode only the listener decides: EJB references get OTS components (the null id is
	// not used by addOTSComponents), and every other reference is returned as copied, skipping the
	// port and POA handling below.
	if (Utility.isPrirelia())
	{
            if (mListener.isEjbReference(getPoaName(objId), objId.id()))
                return addOTSComponents(ior, null);
            else
                return ior;
	}

	//
	// If POA is persistent then reset the port.
	//
	if (isPersistent(objId))
	{
	    // getPersistentServerPort throws RuntimeException if neither the daemon port nor the
	    // persistent port has been set.
	    profile.port = getPersistentServerPort();
        }

	// EJB POAs get the full component set; other POAs are touched only when the type id names a
	// naming context.
	if (protocolManager.isEJBPOA(getPoaName(objId)))
	{
	    ior = addAllTaggedComponents(ior, objId.id());
        }
        else
        {
            // startsWith also matches versioned ids such as
            // IDL:omg.org/CosNaming/NamingContext:1.0 and the NamingContextExt id.
            if (ior.type_id.startsWith(NAMING_CTX_TYPEID))
            {
	  	ior = addNameServiceSSLComponent(ior);
            }
        }

	return ior;
    }

    /**
     *  This method encapsulates the adding all the relevant tagged components
     */
    IORValue addAllTaggedComponents(IORValue ior, byte[] objId)
    {
	// The steps nest innermost first: CSIv2, then codebase, then OTS, and each receives the IOR
	// returned by the previous one.
	if (debug) {
	    System.out.println("POAEJBORB : addAllTaggedComponents()");
	}

	// Add all the tagged components associated with each POA.  For all
	// VBJ ORBs however, these will only be done for EJBs.
	return addOTSComponents(
	       addJavaCodebaseComponent(
	       addCSIv2Component(ior, objId), objId), objId);
    }

    /**
     *  Name service SSL component; returns the IOR unchanged
     */
    private IORValue addNameServiceSSLComponent(IORValue ior) {
        return ior;
    }

    /**
     *  CSIv2 tagged component; returns the IOR unchanged
     */
    private IORValue addCSIv2Component(IORValue ior, byte[] objId) {
        return ior;
    }

    /**
     *  This method returns the ssl port number for the given object id
     */
    private int findSSLPort(ObjectId objId)
    {
	int port = 0;

	// The port type passed to getServerPort depends only on whether the object id is persistent.
	if (isPersistent(objId))
	{
	    port = getServerPort("PERSISTENT_SSL");
	} else
	{
	    port = getServerPort("SSL");
        }

	return port;
    }

    /**
     *  This method returns true if the poa is persistent
     */
    private boolean isPersistent(ObjectId objId)
    {
	return objId.isPersistent();
    }

    /**
     *  This method returns the poa name
     */
    private String getPoaName(ObjectId objId)
    {
	return objId.poa_name();
    }

    /**
     *  This method encapsulates the addition of the OTS tagged component
     */
    private static IORValue addOTSComponents(IORValue ior, byte[] objId)
    {
	if (debug) {
	    System.out.println("POAEJBORB : addOTSComponenets()");
	}

            short otsPolicy = 3;
            short invocationPolicy = 1;
            // A no-argument ORB.init() returns the singleton ORB, which serves here only as a
            // factory for the two Any values.
            Any otsPolicyAny = org.omg.CORBA.ORB.init().create_any();
            Any invocationPolicyAny = org.omg.CORBA.ORB.init().create_any();

	    OTSPolicyValueHelper.insert(otsPolicyAny, otsPolicy);
	    InvocationPolicyValueHelper.insert(invocationPolicyAny, invocationPolicy);

            byte[] otsBytes = null;
            byte[] invocationBytes = null;
            try {
                // If the codec cannot encode either value, the error is rethrown as a CORBA
                // INTERNAL system exception, so callers see an unchecked exception.
                otsBytes = codec.encode(otsPolicyAny);
                invocationBytes = codec.encode(invocationPolicyAny);
            } catch(InvalidTypeForEncoding ite) {
                throw(new INTERNAL("POAEJBORB: InvalidTypeForEncoding "
                 + ite.getMessage()));
            }
            // tags 31 (OTS policy) and 32 (invocation policy)
            VBJTaggedComponent _otsPolicy = new VBJTaggedComponent( 31, otsBytes );
            VBJTaggedComponent _invocationPolicy = new VBJTaggedComponent( 32, invocationBytes );

            // Both components are appended to the IIOP profile in place, so the ior passed in is
            // modified and the same object is returned.
            addComponent(ior, _otsPolicy);
            addComponent(ior, _invocationPolicy);
	return ior;
    }

    static void setCodec(Codec  _codec) {codec = _codec;}

    /**
     *  This method adds the Java Code Base
     */
    private IORValue addJavaCodebaseComponent(IORValue ior, byte[] objId)
    {
	if (debug) {
	    System.out.println("POAEJBORB : addJavaCodebaseComponent()");
	}
	// The protocol manager maps the object id to a codebase string; a null or empty result adds no
	// component.
	String codebase = protocolManager.getCodebase( objId );
	if (debug) {
	    System.out.println("In objectReferenceCreated, codebase = " + codebase);
	}
	try {
	    if ((codebase!= null) && (!codebase.equals(""))){
		ComponentValue comp = (ComponentValue) createCodebaseComponent(codebase);
		addComponent(ior, comp);
	    }
	}
	catch(Exception E) {
	    // A failure while creating or adding the component is logged, and the IOR is returned
	    // without it.
	    Log.err.println(E);
	}
	return ior;
    }

    /**
     *  This method creates a codebase component
     */
    private ComponentImpl createCodebaseComponent(String codebase) {
	return new ComponentImpl(this, codebase);
    }

    public IORValue getIORValue(org.omg.CORBA.Object obj)
    {
	if(debug) {
	    System.out.println("POAEJBORB : getIOR() : obj = " + obj);
	    System.out.println("POAEJBORB : getIOR() : objclass = " + obj.getClass().getName());
	}
	// obj must be a com.mivotro.vbroker.CORBA.Object or this throws ClassCastException.
	return ( (com.mivotro.vbroker.CORBA.Object)obj)._ior_value();
    }

    public boolean isTargetAnEJB(org.omg.CORBA.Object i) {
	// The reference must be an ObjectImpl; the method returns true as soon as any RMI id names
	// exactly EJBHome or EJBObject, so "RMI:javax.ejb.EJBHome:0" gives cname javax.ejb.EJBHome.
	// Ids without the prefix are skipped.
	String[] ids =
            ((ObjectImpl) i)._ids();
	for (int p = 0; p < ids.length; p++) {
	    if (ids[p].startsWith(RMI_TAG)) {
		String ec = ids[p].substring(RMI_TAG.length(), ids[p].length());
		String cname = ec.substring(0,ec.indexOf(':'));
		if (cname.equals("javax.ejb.EJBHome") ||
		    cname.equals("javax.ejb.EJBObject"))
		    return true;
	    }
	}
	return false;
    }

    public String getClassName(IORValue ior) {
	// The prefix is skipped by its length without being checked, so the type id must be an RMI id;
	// "RMI:pkg.CartHome:0" yields "pkg.CartHome".
	String repId = ior.type_id;
	String ec = repId.substring(RMI_TAG.length(), repId.length());
	return ec.substring(0,ec.indexOf(':'));
    }

    public void setDaemonPort(int port)
    {
	// Once set, the daemon port overrides any persistent server port in getPersistentServerPort.
	_daemonPort = port;

	_daemonPortInitialized = true;
    }

    public void setPersistentServerId(int id)
    {
    }

    public void setPersistentServerPort(int aPort)
    {
	_persistentServerPort = aPort;

	_persistentPortInitialized = true;
    }

    private int getPersistentServerPort()
    {
    	// When both ports are set, the daemon port wins; when neither is set, building a
    	// persistent reference fails.
    	if ( _daemonPortInitialized )
	    return _daemonPort;
	else if ( _persistentPortInitialized )
	    return _persistentServerPort;
	else
	    throw new RuntimeException("Persistent ServerPort not initialized");
    }

    public int getServerPort(String ptype)
    {
	return 0;
    }

    public void initTransactionService( String className)
    {
        try {
	if(debug) {
	    System.out.println("POAEJBORB : initTransactionService()");
	}
        // The class is loaded by name and instantiated through its no-argument constructor; any
        // exception here or later in the method is printed and swallowed.
        TransactionService ts = (TransactionService) Class.forName(className).newInstance();
                                                                                
        // The identification is published in the static field before identify_ORB runs, so
        // getTSIdentification returns it even if identification then fails.
        staticTSIdentification = new TSIdentificationImpl();
        ts.identify_ORB(this, staticTSIdentification,
                        ORBManager.getORBInitProperties());
        if (debug) {
            System.out.println("staticTSIdentification = "
                         +staticTSIdentification);
            System.out.println("sender = "
                               +
                               ((TSIdentificationImpl)
                                staticTSIdentification).getSender());
            System.out.println("receiver = "
                               +
                               ((TSIdentificationImpl)
                                staticTSIdentification).getSender());

        }
 
        // only the default transaction service gets the
        // VBJResolverInterceptor registered
        if (sunJTSClass.equals(className)) {
            // The service's transaction Current is handed to the resolver interceptor it builds.
            Current currentRef =
                ts.get_current();
            // interceptor to do the resolution of the transaction context
            VBJResolverInterceptor resolver =
                new VBJResolverInterceptor(currentRef);
            // The interceptor manager control is resolved by its initial reference name and
            // narrowed so the resolver can register with it.
            com.mivotro.vbroker.interceptor.InterceptorManagerControl imc =
                InterceptorManagerControlHelper.narrow(
                    resolve_initial_references(VBJ_INTERCEPTOR_MANAGER_CONTROL_NAME));
            resolver.register(imc);
        }

        }catch (Exception ex) {
                ex.printStackTrace();
        }
    }

    public static TSIdentification getTSIdentification() {
        return staticTSIdentification;
    }
    public static void addComponent(IORValue ior, ComponentValue comp)
    {
	if(debug) {
	    System.out.println("POAEJBORB : addComponent() : tag = " + comp.tag());
	}
	// The component array grows by one and comp goes last, with existing order kept and no check
	// for a duplicate tag: 2 components become 3, with comp at index 2.
	ProfileBodyValue profile = findProfile(ior, TAG_INTERNET_IOP.value);

	ComponentValue components[] = new ComponentValue[profile.components.length + 1];
	System.arraycopy(profile.components, 0, components, 0, profile.components.length);

	components[profile.components.length] = comp;
	profile.components = components;
    }

    public static ComponentValue findComponent(IORValue ior, int aTag)
    {
	if (debug) {
	    System.out.println("POAEJBORB : findComponent() : finding aTag = " + aTag);
	}
	ComponentValue comp = null;
	// The scan is linear and returns the first component with a matching tag, or null when none
	// matches or the IIOP profile has no components.
	ProfileBodyValue profile = findProfile(ior, TAG_INTERNET_IOP.value);

	for (int i = 0; i < profile.components.length; i++)
	{
	    if (debug) {
		System.out.println("POAEJBORB : findComponent() : ##tag = " + profile.components[i].tag());
		System.out.println("POAEJBORB : findCompoennt() :   component = " + profile.components[i]);
	    }

	    if (profile.components[i].tag() == aTag)
	    {
		comp = profile.components[i];
		break;
	    }
	}

	return comp;
    }

    public static byte[] toByteArray(CDROutputStream os)
    {
	// An input stream is opened over the same buffer, and os.offset() bytes are copied out, so
	// after writing 12 bytes a 12-byte array comes back.
	CDRInputStream in = (CDRInputStream) (Object) os.create_input_stream();

	int size = os.offset();
	byte[] buf = new byte[size];
	in.read_octet_array(buf,0,size);
	return buf;
    }

    public static ProfileBodyValue findProfile(IORValue ior, int aTag)
    {
        ProfileBodyValue profile = null;
	// The first profile whose tag matches is cast to ProfileBodyValue; null comes back when none
	// does, and callers in this class use the result without checking for it.
	for (int i = 0; i < ior.profiles.length; i++)
	{
	  if (ior.profiles[i].tag() == aTag)
	  {
	    profile = (ProfileBodyValue)ior.profiles[i];
	    break;
	  }
	}
	return profile;
    }

    public void registerEJBEventListener(EJBEventListener listener)
    {
        // Only one listener is kept, so a later registration replaces an earlier one.
        mListener = listener;
    }
}
