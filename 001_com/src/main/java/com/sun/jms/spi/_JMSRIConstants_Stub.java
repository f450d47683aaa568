/*
 * Client-side stub for a remote JMSRIConstants reference, created by JMSRIConstantsHelper.narrow,
 * which installs the reference's delegate. It defines no remote operations of its own; beyond that
 * it reports its repository id through _ids and resolves its interface class once during static
 * initialization.
 */
package com.sun.jms.spi;

import javax.rmi.CORBA.Stub;

public class _JMSRIConstants_Stub extends Stub implements JMSRIConstants
{
    /**
     * During class initialization jmsriConstantsClass has no initializer and is still null, so the
     * conditional loads the class through classForName and stores it there as well.
     */
    public static final Class _opsClass = _JMSRIConstants_Stub.jmsriConstantsClass != null
            ? _JMSRIConstants_Stub.jmsriConstantsClass
            : (_JMSRIConstants_Stub.jmsriConstantsClass = classForName("com.sun.jms.spi.JMSRIConstants"));
    private static String[] __ids = {
        "RMI:com.sun.jms.spi.JMSRIConstants:0000000000000000"
    };
    static Class jmsriConstantsClass;

    public _JMSRIConstants_Stub()
    {
    }

    public String[] _ids()
    {
        return __ids;
    }

    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
