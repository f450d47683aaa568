/*
 * Maps generic CORBA references to the EJBService type and back. Bind, extract and stream reads
 * all finish in the private narrow, which hands back a local EJBService unchanged or else builds
 * an _EJBService_Stub sharing the reference's delegate. type() builds the interface TypeCode once,
 * and EJBServiceHolder reuses it. The class follows the same structure as EJBServiceFactoryHelper
 * and differs in the repository id and in the types it produces.
 */
package com.elbelio.software.ejb.server.deployment;

public final class EJBServiceHelper {

    /**
     * Set once by type(); null until then.
     */
    private static org.omg.CORBA.TypeCode _type = null;


    // Returns the singleton ORB used to create the type code.
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }


    public static EJBService bind(org.omg.CORBA.ORB orb) {
        return bind(orb, null, null, null);
    }

    public static EJBService bind(org.omg.CORBA.ORB orb, String host) {
        return bind(orb, host, null, null);
    }

    /**
     * Binding by repository id goes through the vendor ORB subclass, so any other ORB yields
     * BAD_PARAM. The resulting reference is narrowed unchecked, which skips the _is_a round trip.
     */
    public static EJBService bind(org.omg.CORBA.ORB orb,
                                  String host,
                                  String poa,
                                  com.mivotro.vbroker.CORBA.BindOptions options)
    {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();

        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB) orb).bind(
                                       id(), host, poa, options);
        return narrow(obj, true);
    }

    public static EJBService bind(org.omg.CORBA.ORB orb,
                                  String host,
                                  byte[] object_key) {
        return bind(orb, host, object_key, null, null);
    }

    /**
     * Locates the object by host and object key rather than by id(); otherwise it works like the
     * overload above.
     */
    public static EJBService bind(org.omg.CORBA.ORB orb,
                                  String host,
                                  byte[] object_key,
                                  String poa,
                                  com.mivotro.vbroker.CORBA.BindOptions options)
    {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();

        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB) orb).bind(
                                       host, object_key, poa, options);
        return narrow(obj, true);
    }

    static Class class$(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Checked narrow: unless the reference in the Any is already a local EJBService, it is asked
     * _is_a(id()), and a mismatch throws BAD_PARAM.
     */
    public static EJBService extract(org.omg.CORBA.Any a) {
        return narrow(a.extract_Object());
    }

    private static boolean _initializing = false;

    public String get_id() {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    /**
     * Used for bind, for _is_a and for the TypeCode. Changing it breaks checked narrowing against
     * objects that report a different id.
     */
    public static String id() {
        return "RMI:com.elbelio.software.ejb.server.deployment.EJBService:0000000000000000";
    }

    public static void insert(org.omg.CORBA.Any a, EJBService that) {
        a.insert_Object((org.omg.CORBA.Object)that, type());
    }

    public static EJBService narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    // Internal narrow method
    private static EJBService narrow(org.omg.CORBA.Object obj, boolean is_a) {
        // Null maps to null, and an object that already implements EJBService is returned as it
        // is. Otherwise, with is_a false, a remote _is_a(id()) must succeed or BAD_PARAM follows;
        // with is_a true that check is skipped. obj must be an ObjectImpl or the cast fails.
        if (obj == null)
            return null;
        if (obj instanceof EJBService)
            return (EJBService)obj;

        if (!is_a && !obj._is_a(id())) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        else {
            org.omg.CORBA.portable.ObjectImpl objectimpl = (org.omg.CORBA.portable.ObjectImpl)obj;
            _EJBService_Stub stub = new _EJBService_Stub();
            stub._set_delegate(objectimpl._get_delegate());
            return stub;
        }
    }

    /**
     * Reads an object reference typed as EJBService, loading and caching that Class on the first
     * call, then narrows without _is_a.
     */
    public static EJBService read(org.omg.CORBA.portable.InputStream in) {
        return narrow(
                   in.read_Object(EJBServiceHelper.class$com$hitachi$software$ejb$server$deployment$EJBService != null ? EJBServiceHelper.class$com$hitachi$software$ejb$server$deployment$EJBService : (EJBServiceHelper.class$com$hitachi$software$ejb$server$deployment$EJBService = class$("com.elbelio.software.ejb.server.deployment.EJBService")))
                   , true);
    }

    public Object read_Object(org.omg.CORBA.portable.InputStream in) {
        return read(in);
    }

    /**
     * The unlocked check avoids locking after the first call, and the locked re-check stops two
     * threads from both creating the TypeCode. The lock object is the TypeCode Class, shared with
     * EJBServiceFactoryHelper.type().
     */
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null)
            synchronized (EJBServiceHelper.class$org$omg$CORBA$TypeCode != null ? EJBServiceHelper.class$org$omg$CORBA$TypeCode : (EJBServiceHelper.class$org$omg$CORBA$TypeCode = class$("org.omg.CORBA.TypeCode"))) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(
                                id(),
                                "EJBService");
                }
            }

        return _type;
    }

    public static EJBService unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, EJBService that) {
        out.write_Object((org.omg.CORBA.Object)that);
    }

    /**
     * Null and foreign types both fail instanceof and raise BAD_PARAM before anything is written.
     */
    public void write_Object(org.omg.CORBA.portable.OutputStream out, Object that) {
        if (!(that instanceof EJBService))
            throw new org.omg.CORBA.BAD_PARAM();

        write(out, (EJBService)that);
    }

    /**
     * Lazily filled Class caches; null until the first lookup.
     */
    static Class class$com$hitachi$software$ejb$server$deployment$EJBService;
    static Class class$org$omg$CORBA$TypeCode;
}
