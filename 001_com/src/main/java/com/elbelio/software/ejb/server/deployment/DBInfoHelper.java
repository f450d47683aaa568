/*
 * Static helper for DBInfo object references. It binds through the vendor ORB, narrows generic
 * references to DBInfo stubs, reads and writes references on CORBA streams and in Any values, and
 * builds the interface TypeCode lazily. Every path that yields a DBInfo goes through narrow: null
 * stays null, an existing DBInfo is cast, and otherwise a new _DBInfo_Stub is made that shares the
 * source reference's delegate. bind and read skip the remote _is_a check; the public narrow
 * performs it.
 */
package com.elbelio.software.ejb.server.deployment;

/**
 * CORBA helper for the <code>DBInfo</code> remote interface.
 */
public final class DBInfoHelper
{
    /**
     * ORB.init() with no arguments returns the singleton ORB, which is used here only to create
     * the TypeCode.
     */
    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static DBInfo bind(org.omg.CORBA.ORB orb)
    {
       return bind(orb, null, null, null);
    }

    public static DBInfo bind(org.omg.CORBA.ORB orb, String poa)
    {
       return bind(orb, poa, null, null);
    }

    /**
     * Binding by repository id needs the vendor ORB subclass; any other ORB raises BAD_PARAM. The
     * result is narrowed unchecked, so no _is_a round trip is made.
     */
    public static DBInfo bind(org.omg.CORBA.ORB orb, String poa, String host, com.mivotro.vbroker.CORBA.BindOptions options)
    {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(DBInfoHelper.id(), poa, host, options), true);
    }

    public static DBInfo bind(org.omg.CORBA.ORB orb, String poa, byte[] objectId)
    {
       return bind(orb, poa, objectId, null, null);
    }

    /**
     * Binds by POA name and object id instead of repository id, with the same ORB requirement and
     * unchecked narrowing.
     */
    public static DBInfo bind(org.omg.CORBA.ORB orb, String poa, byte[] objectId, String host, com.mivotro.vbroker.CORBA.BindOptions options)
    {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(poa, objectId, host, options), true);
    }

    static Class class_org_omg_CORBA_TypeCode;
    static Class class_com_elbelio_software_ejb_server_deployment_DBInfo;
    static Class classForName(String className)
    {
	try
	    {
		return Class.forName(className);
	    }
	catch(ClassNotFoundException cnfe)
	    {
		throw new NoClassDefFoundError(cnfe.getMessage());
	    }
    }

    public static DBInfo extract(org.omg.CORBA.Any any)
    {
        return narrow(any.extract_Object());
    }

    public String get_id()
    {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type()
    {
        return type();
    }

    public static String id()
    {
        return _id;
    }
    private final static String _id = "RMI:com.elbelio.software.ejb.server.deployment.DBInfo:0000000000000000";

    public static void insert(org.omg.CORBA.Any any, DBInfo that)
    {
        any.insert_Object((org.omg.CORBA.Object) that, type());
    }

    public static DBInfo narrow(org.omg.CORBA.Object that)
    {
        return narrow(that, false);
    }

    /**
     * For example, a plain reference whose _is_a(id()) is false raises BAD_PARAM unless unchecked
     * is true, in which case a stub is made without asking the remote object.
     */
    private static DBInfo narrow(org.omg.CORBA.Object that, boolean unchecked)
    {
        if (that == null)
            return null;
        else if (that instanceof com.elbelio.software.ejb.server.deployment.DBInfo)
            return (com.elbelio.software.ejb.server.deployment.DBInfo)that;
        else if (unchecked || that._is_a(id()))
        {
            com.elbelio.software.ejb.server.deployment._DBInfo_Stub result = new com.elbelio.software.ejb.server.deployment._DBInfo_Stub();
            result._set_delegate(((org.omg.CORBA.portable.ObjectImpl)that)._get_delegate());
            return result;
        }
        else
            throw new org.omg.CORBA.BAD_PARAM();
    }

    public static DBInfo read(org.omg.CORBA.portable.InputStream istream)
    {
        // The expected interface class is passed so that the stream can build a suitable
        // reference; the result is then narrowed unchecked.
        return narrow(istream.read_Object(class_com_elbelio_software_ejb_server_deployment_DBInfo != null ? 
                                        class_com_elbelio_software_ejb_server_deployment_DBInfo :
                                        (class_com_elbelio_software_ejb_server_deployment_DBInfo = classForName("com.elbelio.software.ejb.server.deployment.DBInfo"))), true);
    }

    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream istream)
    {
        return read(istream);
    }
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing = false;

    /**
     * Double-checked creation, locked on the TypeCode class object, so concurrent first callers
     * build only one interface TypeCode.
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
            synchronized (class_org_omg_CORBA_TypeCode != null ? 
                                        class_org_omg_CORBA_TypeCode :
                                        (class_org_omg_CORBA_TypeCode = classForName("org.omg.CORBA.TypeCode")))
            {
                if (_type == null)
                {
                    _type = _orb().create_interface_tc(id(), "DBInfo");
                }
            }
        return _type;
    }

    public static DBInfo unchecked_narrow(org.omg.CORBA.Object that)
    {
        return narrow(that, true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, DBInfo value)
    {
        ostream.write_Object((org.omg.CORBA.Object) value);
    }

    /**
     * The generic write path accepts only DBInfo values; anything else raises BAD_PARAM.
     */
    public void write_Object(org.omg.CORBA.portable.OutputStream ostream, java.lang.Object value)
    {
        if (value instanceof DBInfo)
            write(ostream, (DBInfo)value);
        else
            throw new org.omg.CORBA.BAD_PARAM();
    }
}
