/*
 * Marshals the ORBid0 alias as a plain string and supplies its TypeCode, an alias of the primitive
 * string TypeCode that is created once and cached.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
*	ORBid0 is a typedef for a string.
*/
public final class ORBid0Helper
{
    private static TypeCode _type = null;
    private static boolean _initializing = false;

    private static ORB _orb () 
    {
        return org.omg.CORBA.ORB.init ();
    }
    
    public static String read (org.omg.CORBA.portable.InputStream $input)
    {
        return $input.read_string();
    }
    
    public static void write (org.omg.CORBA.portable.OutputStream $output, String $value)
    {
        $output.write_string($value);
    }
    
    public static void insert (org.omg.CORBA.Any $a, String $s) 
    {
        $a.type (type ()); 
        $a.insert_string ($s); 
    }
    
    public static String extract (org.omg.CORBA.Any $a) 
    {
        return $a.extract_string (); 
    }
    
    public static TypeCode type ()
    {
        // The second null check inside the lock on TypeCode.class keeps a caller that waited on
        // the lock from building a second TypeCode.
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    TypeCode $parent = null;
                    // The alias wraps the ORB's primitive string TypeCode, so on the wire an
                    // ORBid0 is just a string.
                    $parent = _orb().get_primitive_tc (TCKind.tk_string);
                    _type = _orb().create_alias_tc (id(), "ORBid0", $parent);
                }
            }
        }
        return _type;
    }

    public static String id ()
    {
        return "IDL:ActivationIDL/ORBid0:1.0";
    }
} // ORBid0Helper
