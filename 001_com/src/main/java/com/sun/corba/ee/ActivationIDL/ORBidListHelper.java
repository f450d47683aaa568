/*
 * Marshals arrays of ORBid strings as an IDL sequence alias: a long count followed by each string.
 * Insert and extract route arrays through ORBidListHolder, and type builds one cached alias
 * TypeCode.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
* ORBidList is an array of ORBid's.
*/
public final class ORBidListHelper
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
    public static void write (org.omg.CORBA.portable.OutputStream $output, 
        String[] $value)
    {
        // A null array throws NullPointerException. An array of three names writes 3 and then the
        // three strings in order.
        $output.write_long($value.length);
        for (int $l6 = 0; $l6 < $value.length; $l6++) {
           $output.write_string($value[$l6]);
        }
    }
    
    // insert structure into any
    public static void insert (org.omg.CORBA.Any $a, String[] $s)
    {
        $a.type (type());
        $a.insert_Streamable(new ORBidListHolder ($s));
    }
    
    // extract structure from any
    public static String[] extract (org.omg.CORBA.Any $a)
    {
        // The broker's own Any subclass is extracted through a holder; any other Any is decoded by
        // reading the sequence from its input stream.
        if ($a instanceof com.mivotro.vbroker.CORBA.Any) {
            com.mivotro.vbroker.CORBA.Any $any = 
                (com.mivotro.vbroker.CORBA.Any) $a;
            ORBidListHolder $h = new ORBidListHolder (); 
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
                    // The element TypeCode comes from ORBid0Helper, so the elements are typed as
                    // the ORBid0 alias rather than as bare strings; bound 0 means unbounded.
                    $seq = _orb().create_sequence_tc (0, 
                        ORBid0Helper.type ());
                    _type = _orb().create_alias_tc (id(), "ORBidList", 
                        $seq);
                }
            }
        }
        return _type;
    }

    // get the repository ID
    public static String id ()
    {
        return "IDL:ActivationIDL/ORBidList:1.0";
    }
} // ORBidListHelper
