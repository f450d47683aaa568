/*
 * Marshals a POA name, an array of strings, as an IDL sequence alias: a long count followed by
 * each string. Any conversion goes through POANameHolder, and type builds one cached alias
 * TypeCode.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
*	POAName is a sequence of strings.
*/
public final class POANameHelper
{
    private static TypeCode _type = null;
    private static boolean _initializing = false;

    private static ORB _orb () 
    {
        return org.omg.CORBA.ORB.init ();
    }
    
    // read the sequence from stream
    public static String[] read (org.omg.CORBA.portable.InputStream $input)
    {
        String[] $result;
        // A negative count makes the array allocation throw NegativeArraySizeException, while zero
        // yields an empty array and reads nothing more.
        int $l5 = $input.read_long();
        $result = new String[$l5];
        for ($l5 = 0; $l5 < $result.length; $l5++) {
           $result[$l5] = $input.read_string();
        }
        return $result;
    }
    
    // write sequence to stream
    public static void write (org.omg.CORBA.portable.OutputStream $output, String[] $value)
    {
        // A null array throws NullPointerException. A name of two components writes 2 and then
        // both strings in order, as read expects.
        $output.write_long($value.length);
        for (int $l6 = 0; $l6 < $value.length; $l6++) {
           $output.write_string($value[$l6]);
        }
    }
    
    // insert structure into any
    public static void insert (org.omg.CORBA.Any $a, String[] $s)
    {
        $a.type (type());
        $a.insert_Streamable(new POANameHolder ($s));
    }
    
    // extract structure from any
    public static String[] extract (org.omg.CORBA.Any $a)
    {
        // An Any that is not the broker's own subclass falls back to reading the sequence from the
        // Any's input stream.
        if ($a instanceof com.mivotro.vbroker.CORBA.Any) {
            com.mivotro.vbroker.CORBA.Any $any = (com.mivotro.vbroker.CORBA.Any) $a;
            POANameHolder $h = new POANameHolder (); 
            $any.extract_Streamable ($h); 
            return $h.value; 
        }
        return read ($a.create_input_stream());
    }
    
    // get the TypeCode
    public static TypeCode type ()
    {
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    // create sequence TC
                    TypeCode $seq = null;
                    // Unlike ORBidListHelper, the element TypeCode here is the primitive string
                    // one rather than an alias; bound 0 makes the sequence unbounded.
                    $seq = _orb().create_sequence_tc (0, 
                        _orb().get_primitive_tc (TCKind.tk_string));
                    _type = _orb().create_alias_tc (id(), "POAName", $seq);
                }
            }
        }
        return _type;
    }

    // get the repository ID
    public static String id ()
    {
        return "IDL:ActivationIDL/POAName:1.0";
    }
} // POANameHelper
