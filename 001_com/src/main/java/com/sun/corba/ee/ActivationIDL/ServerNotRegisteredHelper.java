/*
 * Marshals the ServerNotRegistered user exception as the repository id string and then the
 * unregistered serverId as a long. read checks that leading id before taking the field, and insert
 * and extract wrap the exception in ServerNotRegisteredHolder. type builds, once, an exception
 * TypeCode whose single serverId member uses the ServerId0 alias.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * ServerNotRegisteredHelper is used to marshal and unmarshal
 * ServerNotRegistered exception instances.  ServerNotRegistered
 * is a user exception defined within the ActivationIDL module.
 */
public final class ServerNotRegisteredHelper {
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static ServerNotRegistered read(InputStream in) {
        ServerNotRegistered result = new ServerNotRegistered();
        // Checking the id first means a stream positioned at a different exception fails with
        // MARSHAL instead of being read as this one.
        if (!in.read_string().equals(id()))
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
        result.serverId = in.read_long();
        return result;
    }

    public static void write(OutputStream out, ServerNotRegistered _e) {
        // The order mirrors read: for serverId 12 the stream carries this repository id string,
        // then the long 12.
        out.write_string(id());
        out.write_long(_e.serverId);
    }

    public static void insert(Any a, ServerNotRegistered o) {
        a.insert_Streamable(new ServerNotRegisteredHolder(o));
    }

    public static ServerNotRegistered extract(Any a) {
        // The broker-specific Any fills the holder in place; for any other Any, read decodes a
        // fresh input stream from it.
        if (a instanceof com.mivotro.vbroker.CORBA.Any) {
            ServerNotRegisteredHolder o = new ServerNotRegisteredHolder();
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
                    _type = _orb().create_exception_tc(id(), "ServerNotRegistered", _members);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:ActivationIDL/ServerNotRegistered:1.0";
    }
};
