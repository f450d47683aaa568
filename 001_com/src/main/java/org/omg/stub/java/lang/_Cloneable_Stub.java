/*
 * Client stub for the Cloneable marker interface; it has no remote operations and only reports its
 * repository id and resolves the interface class.
 */
package org.omg.stub.java.lang;

/**
 * <i>This class acts as a stub class for java.lang.Cloneable interface.</i>
 */
public class _Cloneable_Stub
    extends javax.rmi.CORBA.Stub
    implements java.lang.Cloneable
{

/**
 * Static fields initialise in textual order and cloneableClass is declared below, so it is still
 * null here and classForName always runs once.
 */
static public final java.lang.Class _opsClass = (_Cloneable_Stub.cloneableClass != null) ? _Cloneable_Stub.cloneableClass : (_Cloneable_Stub.cloneableClass = _Cloneable_Stub.classForName("java.lang.Cloneable"));
private static String[] __ids = {
        "RMI:java.lang.Cloneable:0000000000000000"};
public String[] _ids()
    { return __ids;}
static java.lang.Class cloneableClass;
/**
 * Reports a missing class as NoClassDefFoundError, which is unchecked, so static initialisers can
 * call it directly.
 */
static java.lang.Class classForName(String name)
    {
        {
            try {
                return java.lang.Class.forName(name);
            }
            catch (java.lang.ClassNotFoundException ex) {
                throw new java.lang.NoClassDefFoundError(ex.getMessage());
            }
        }
    }
}
