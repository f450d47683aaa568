/*
 * Marshals the ServerNotActive user exception as its repository id string followed by the serverId
 * long. read rejects a stream whose leading id differs. insert and extract go through
 * ServerNotActiveHolder. type describes an exception with one serverId member typed by the
 * ServerId0 alias.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * ServerNotActiveHelper is used to marshal and unmarshal
 * ServerNotActive instances.  ServerNotActive is a user
 * exception defined within the ActivationIDL module.
 */
public final class ServerNotActiveHelper {
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static ServerNotActive read(InputStream in) {
        ServerNotActive result = new ServerNotActive();
        // The id is read before the field, so a stream holding some other exception fails with
        // MARSHAL instead of yielding a wrong serverId.
        if (!in.read_string().equals(id()))
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
        result.serverId = in.read_long();
        return result;
    }

    public static void write(OutputStream out, ServerNotActive _e) {
        // Writing the id first matches what read expects: for serverId 5 the stream holds this id
        // string and then 5.
        out.write_string(id());
        out.write_long(_e.serverId);
    }

    public static void insert(Any a, ServerNotActive o) {
        a.insert_Streamable(new ServerNotActiveHolder(o));
    }

    public static ServerNotActive extract(Any a) {
        // The broker's own Any fills the holder directly; any other Any is decoded by running read
        // over its input stream.
        if (a instanceof com.mivotro.vbroker.CORBA.Any) {
            ServerNotActiveHolder o = new ServerNotActiveHolder();
            ((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable(o);
            return o.value;
        } else {
            return read(a.create_input_stream());
        }
    }

    private static TypeCode _type = null;
    private static boolean _initializing = false;
    public static TypeCode type() {
        if (_type == null) {
            synchronized(org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[1];
                    _members[0] = new org.omg.CORBA.StructMember();
                    _members[0].name = "serverId";
                    _members[0].type = ServerId0Helper.type();
                    _type = _orb().create_exception_tc(id(), "ServerNotActive", _members);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:ActivationIDL/ServerNotActive:1.0";
    }
};
