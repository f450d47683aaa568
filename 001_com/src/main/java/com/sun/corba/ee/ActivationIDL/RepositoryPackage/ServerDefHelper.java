/*
 * Reads and writes a ServerDef on a CORBA stream as five strings in field order. The stream
 * carries no field names, so read and write must keep exactly the same order or each field would
 * land in its neighbour.
 */
package com.sun.corba.ee.ActivationIDL.RepositoryPackage;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals a ServerDef as its five strings, in field order.
 */
public final class ServerDefHelper
{
    /**
     * The repository id under which ServerDef values are typed.
     */
    public static String id ()
    {
        return "IDL:ActivationIDL/Repository/ServerDef:1.0";
    }

    public static ServerDef read (InputStream in)
    {
        // A fresh ServerDef is filled field by field, so the result shares nothing with any object
        // on the sending side.
        ServerDef value = new ServerDef ();
        value.applicationName = in.read_string ();
        value.serverName = in.read_string ();
        value.serverClassPath = in.read_string ();
        value.serverArgs = in.read_string ();
        value.serverVmArgs = in.read_string ();
        return value;
    }

    public static void write (OutputStream out, ServerDef value)
    {
        out.write_string (value.applicationName);
        out.write_string (value.serverName);
        out.write_string (value.serverClassPath);
        out.write_string (value.serverArgs);
        out.write_string (value.serverVmArgs);
    }
}
