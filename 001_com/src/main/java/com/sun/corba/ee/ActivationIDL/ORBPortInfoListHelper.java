/*
 * Marshals arrays of ORBPortInfo as an IDL sequence alias. On a stream the array is a long element
 * count followed by each element, written and read through ORBPortInfoHelper. Any values go in
 * through ORBPortInfoListHolder, and type builds one cached alias TypeCode that the holder also
 * reports.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class ORBPortInfoListHelper
{
    private static TypeCode _type = null;
    private static boolean _initializing = false;

    private static ORB _orb () 
    {
        return org.omg.CORBA.ORB.init ();
    }
    
    // read the sequence from stream
    public static ORBPortInfo[] read (org.omg.CORBA.portable.InputStream $input)
    {
        ORBPortInfo[] $result;
        // The count comes first on the wire, and a negative value makes the array allocation throw
        // NegativeArraySizeException before any element is read.
        int $l5 = $input.read_long();
        $result = new ORBPortInfo[$l5];
        for ($l5 = 0; $l5 < $result.length; $l5++) {
           $result[$l5] = ORBPortInfoHelper.read($input);
        }
        return $result;
    }
    
    // write sequence to stream
    public static void write (org.omg.CORBA.portable.OutputStream $output, 
        ORBPortInfo[] $value)
    {
        // A null array throws NullPointerException here. For a two-element array the stream gets 2
        // and then both elements in index order, which is what read expects.
        $output.write_long($value.length);
        for (int $l6 = 0; $l6 < $value.length; $l6++) {
           ORBPortInfoHelper.write($output, $value[$l6]);
        }
    }
    
    // insert structure into any
    public static void insert (org.omg.CORBA.Any $a, ORBPortInfo[] $s)
    {
        $a.type (type());
        $a.insert_Streamable(new ORBPortInfoListHolder ($s));
    }
    
    // extract structure from any
    public static ORBPortInfo[] extract (org.omg.CORBA.Any $a)
    {
        // Only the broker's own Any subclass offers extract_Streamable, so it goes through a
        // holder; any other Any is decoded by reading the sequence back from its input stream.
        if ($a instanceof com.mivotro.vbroker.CORBA.Any) {
            com.mivotro.vbroker.CORBA.Any $any = 
                (com.mivotro.vbroker.CORBA.Any) $a;
            ORBPortInfoListHolder $h = new ORBPortInfoListHolder (); 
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
                    // Bound 0 makes the sequence unbounded, and the alias wraps it under this
                    // repository ID.
                    $seq = _orb().create_sequence_tc (0, 
                        ORBPortInfoHelper.type ());
                    _type = _orb().create_alias_tc (id(), "ORBPortInfoList", 
                        $seq);
                }
            }
        }
        return _type;
    }

    // get the repository ID
    public static String id ()
    {
        return "IDL:ActivationIDL/ORBPortInfoList:1.0";
    }
} // ORBPortInfoListHelper
