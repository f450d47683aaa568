/*
 * Marshals a String[] as an IDL long count followed by each string in index order; read takes the
 * count first and allocates the array from it.
 */
package com.sun.corba.ee.ActivationIDL.RepositoryPackage;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals a sequence of strings: its length, then each string.
 */
public final class StringSeqHelper
{
    public static String id ()
    {
        return "IDL:ActivationIDL/Repository/StringSeq:1.0";
    }

    public static String[] read (InputStream in)
    {
        // A zero count gives an empty array and no string reads, while a negative count makes the
        // array creation throw NegativeArraySizeException.
        String[] value = new String[in.read_long ()];
        for (int i = 0; i < value.length; i++)
            value[i] = in.read_string ();
        return value;
    }

    public static void write (OutputStream out, String[] value)
    {
        out.write_long (value.length);
        for (int i = 0; i < value.length; i++)
            out.write_string (value[i]);
    }
}
