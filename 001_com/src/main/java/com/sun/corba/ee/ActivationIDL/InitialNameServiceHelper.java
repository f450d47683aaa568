/*
 * Converts generic CORBA object references to InitialNameService, obtains them by binding through
 * the ORB, and moves them through streams and Anys. Every typed reference comes from the private
 * narrow: a reference that already implements the interface is returned as is; otherwise a new
 * stub is attached to the reference's delegate. The _is_a check runs on the checked path, which
 * narrow and extract use; bind and read narrow unchecked. The instance methods read_Object,
 * write_Object, get_id and get_type forward to the static ones.
 */
package com.sun.corba.ee.ActivationIDL;

public final class InitialNameServiceHelper
{
    static public InitialNameService narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    static public InitialNameService unchecked_narrow(org.omg.CORBA.Object obj) {
         return narrow(obj, true);
    }

    static private InitialNameService narrow(org.omg.CORBA.Object obj, boolean isUnchecked) {
        // Null passes through as null on both the checked and unchecked paths.
        if (obj == null)
            return null;
        if (obj instanceof InitialNameService)
            return (InitialNameService) obj;
        // Only the checked path asks the remote object whether it supports this repository id; a
        // false answer gives BAD_PARAM, and the unchecked path builds a stub without asking.
        if(!isUnchecked) {
            if (!obj._is_a(id()))
                throw new org.omg.CORBA.BAD_PARAM();
        }
        // The stub shares the reference's delegate, so calls on the stub reach the same remote
        // object.
        org.omg.CORBA.portable.ObjectImpl delegate = (org.omg.CORBA.portable.ObjectImpl) obj;
        _InitialNameServiceStub stub = new _InitialNameServiceStub();
        stub._set_delegate(delegate._get_delegate());
        return stub;
    }

    static public InitialNameService bind(org.omg.CORBA.ORB orb) {
        return bind(orb, null, null, null);
    }

    static public InitialNameService bind(org.omg.CORBA.ORB orb_,
                                                                     java.lang.String name) {
        return bind(orb_, name, null, null);
    }

    static public InitialNameService bind(org.omg.CORBA.ORB orb_,
                                                                     java.lang.String name,
                                                                     java.lang.String server,
                                                                     com.mivotro.vbroker.CORBA.BindOptions options) {
        // Binding needs the ORB-specific ORB class, so any other ORB instance is rejected with
        // BAD_PARAM before binding.
        if(! (orb_ instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        com.mivotro.vbroker.CORBA.ORB orb = (com.mivotro.vbroker.CORBA.ORB) orb_;
        // The ORB locates an object by this interface's repository id plus optional name, server
        // and options; the result is narrowed without an _is_a round trip.
        org.omg.CORBA.Object obj = orb.bind(id(), name, server, options);
        return narrow(obj, true);
    }

    static public InitialNameService bind(org.omg.CORBA.ORB orb_,
                                                                     java.lang.String name,
                                                                     byte[] repository_id) {
        return bind(orb_, name, repository_id, null, null);
    }

    static public InitialNameService bind(org.omg.CORBA.ORB orb_,
                                                                     java.lang.String name,
                                                                     byte[] repository_id,
                                                                     java.lang.String server,
                                                                     com.mivotro.vbroker.CORBA.BindOptions options) {
        if(! (orb_ instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        com.mivotro.vbroker.CORBA.ORB orb = (com.mivotro.vbroker.CORBA.ORB) orb_;
        // The caller's repository id bytes take the place of id() here, and the result is still
        // narrowed unchecked.
        org.omg.CORBA.Object obj = orb.bind(name, repository_id, server, options);
        return narrow(obj, true);
    }

    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream istream) {
     return read(istream);
     }

    public void write_Object(org.omg.CORBA.portable.OutputStream ostream, java.lang.Object value) {
     // A value that is not an InitialNameService is refused with BAD_PARAM before anything is
     // written.
     if (!(value instanceof InitialNameService))
     throw new org.omg.CORBA.BAD_PARAM();
     write(ostream, (InitialNameService)value);
     }

    public String get_id() {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    static private org.omg.CORBA.TypeCode _type;

    static private org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    static public InitialNameService read(org.omg.CORBA.portable.InputStream istream) {
        // Passing the stub class lets the stream build a reference of that type, which narrow then
        // returns directly because it already implements the interface.
        return narrow(istream.read_Object(_InitialNameServiceStub.class), true);
    }

    static public void write(org.omg.CORBA.portable.OutputStream ostream, InitialNameService value)
    {
        // Null is written as a null reference; a non-null value must be an ObjectImpl, otherwise
        // BAD_PARAM.
        if(value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
            throw new org.omg.CORBA.BAD_PARAM();
        ostream.write_Object(value);
    }

    static public void insert(org.omg.CORBA.Any any, InitialNameService value)
    {
        any.insert_Object(value, type());
    }

    static public InitialNameService extract(org.omg.CORBA.Any any)
    {
        // extract narrows checked, so a stored reference that fails _is_a raises BAD_PARAM.
        return narrow(any.extract_Object());
    }

    static private boolean _initializing = false;
    static public org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            // The second null check under the lock keeps concurrent first calls from each creating
            // the interface type code.
            synchronized(org.omg.CORBA.TypeCode.class) {
            if (_type == null) {
                _type = _orb().create_interface_tc(InitialNameServiceHelper.id(), "InitialNameService");
            }
            }
        }
        return _type;
    }

    static public String id()
    {
        return "IDL:ActivationIDL/InitialNameService:1.0";
    }

} // class InitialNameServiceHelper
