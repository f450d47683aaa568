/*
 * Carries one EJBAppClientService reference as a CORBA Streamable so it can travel as an out or
 * inout argument, with reading, writing and the type code delegated to EJBAppClientServiceHelper.
 */
package com.elbelio.software.ejb.server.deployment;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class EJBAppClientServiceHolder
    implements Streamable 
{
    public EJBAppClientService value;

    public EJBAppClientServiceHolder() {
    }

    public EJBAppClientServiceHolder(EJBAppClientService initial) {
        value = initial;
    }

    /**
     * Replaces value with the reference read from the stream, narrowed unchecked by the helper.
     */
    public void _read(InputStream _in) {
        value = EJBAppClientServiceHelper.read(_in);
    }

    public TypeCode _type() {
        return EJBAppClientServiceHelper.type();
    }

    public void _write(OutputStream _out) {
        EJBAppClientServiceHelper.write(_out, value);
    }
} // class EJBAppClientServiceHolder
