/*
 * Converts ServerAlreadyActive exceptions to and from CORBA streams and Any values, and supplies
 * their TypeCode. write puts the repository id string first and serverId second, as a CORBA long.
 * read expects that same order and rejects any other id. insert wraps the value in a
 * ServerAlreadyActiveHolder, so the Any streams it through this helper. extract either fills a
 * holder or decodes the Any's input stream with read.
 */
package com.sun.corba.ee.ActivationIDL;

public final class ServerAlreadyActiveHelper {
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    public static void insert(org.omg.CORBA.Any any, ServerAlreadyActive val) {
      
        any.insert_Streamable(new ServerAlreadyActiveHolder(val));
    }
    public static ServerAlreadyActive extract(org.omg.CORBA.Any any) {

        ServerAlreadyActive result;
        // Only this vendor Any subclass hands the value back through a holder. Any other Any goes
        // through read, so the repository id is checked there.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
        	ServerAlreadyActiveHolder holder = new ServerAlreadyActiveHolder();
       		((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
   		result = holder.value;
        } else {
            org.omg.CORBA.portable.InputStream in = any.create_input_stream();
            result = read(in);
        }

        return result;
    }
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing = false;
    /**
     * Built on the first call under a lock on the TypeCode class and then cached. The inner null
     * check stops a second thread that also saw null from building it again.
     */
    public static org.omg.CORBA.TypeCode type() {
        if ( _type == null) {
            synchronized(org.omg.CORBA.TypeCode.class) {
                if ( _type == null) {
                    org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[1];
                    // The single member is named serverId, and its type is taken from
                    // ServerId0Helper.type().
                    members[0] = new org.omg.CORBA.StructMember("serverId", ServerId0Helper.type(),null);
                    _type = _orb().create_exception_tc( id(), "ServerAlreadyActive", members );
                    
               }
            }
        }
        return _type;
    }
    public static String id() {
        return "IDL:ActivationIDL/ServerAlreadyActive:1.0";
    }
    public static ServerAlreadyActive read(org.omg.CORBA.portable.InputStream istream)
    {
        ServerAlreadyActive value = new ServerAlreadyActive();
        // read and check the repository ID
        String __id = istream.read_string();
        // If the stream holds another exception's id, such as the ServerHeldDown one, read throws
        // MARSHAL before serverId is read.
        if ( __id.equals( id() ) ) {

            value.serverId = istream.read_long();

        } else {
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
        }
    
        return value;
    }
    public static void write(org.omg.CORBA.portable.OutputStream ostream, ServerAlreadyActive value)
    {
        // write the repository ID
        ostream.write_string(id());
    
        ostream.write_long(value.serverId);
    
    }
}
