/*
 * A form field with no content: its stream is at end from the start, and its byte and string
 * accessors return empty values without reading.
 */
package com.prirelia.was.impl.fileupload.formfield;

import com.prirelia.was.impl.logging.Log;

import java.io.InputStream;

public class EmptyFormField extends AbstractFormField {

    private static final String CLASSNAME =
        EmptyFormField.class.getName();

    /**
     * Each call returns a new stream whose first read returns -1.
     */
    public InputStream getInputStream() {
        Log.entering(CLASSNAME, "getInputStream");

        InputStream result = new InputStream() {
                public int read() {
                    return -1;
                }
            };

        Log.exiting(CLASSNAME, "getInputStream");
        return result;
    }

    private static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    /**
     * Returns the same shared zero-length array on every call. It can be shared because a
     * zero-length array has no elements to change.
     */
    public byte[] getBytes() {
        Log.entering(CLASSNAME, "getBytes");
        Log.exiting(CLASSNAME, "getBytes");

        return EMPTY_BYTE_ARRAY;
    }

    public String getString() {
        Log.entering(CLASSNAME, "getString()");
        Log.exiting(CLASSNAME, "getString()");

        return "";
    }
}
