/*
 * Wraps one HttpWebService reference in a public field so it can be passed as a CORBA out or inout
 * parameter. Reading, writing and the type code are all handled by HttpWebServiceHelper.
 */
package com.elbelio.software.ejb.http;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class HttpWebServiceHolder
    implements Streamable
{

    public HttpWebServiceHolder()
    {
    }

    public HttpWebServiceHolder(HttpWebService httpwebservice)
    {
        value = httpwebservice;
    }

    public void _read(InputStream inputstream)
    {
        value = HttpWebServiceHelper.read(inputstream);
    }

    public TypeCode _type()
    {
        return HttpWebServiceHelper.type();
    }

    public void _write(OutputStream outputstream)
    {
        HttpWebServiceHelper.write(outputstream, value);
    }

    public HttpWebService value;
}
