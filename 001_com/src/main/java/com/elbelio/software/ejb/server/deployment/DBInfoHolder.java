/*
 * Holder for a single DBInfo reference, used for out and inout parameters. Reading, writing and
 * the type code are all delegated to DBInfoHelper.
 */
package com.elbelio.software.ejb.server.deployment;

/**
 * CORBA holder for the <code>DBInfo</code> remote interface.
 */
public final class DBInfoHolder
    implements org.omg.CORBA.portable.Streamable
{
    public DBInfo value;
    public DBInfoHolder()
    {
    }

    public DBInfoHolder(DBInfo that)
    {
        value = that;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        value = DBInfoHelper.read(istream);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return DBInfoHelper.type();
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        DBInfoHelper.write(ostream, value);
    }
}
