/*
 * Client stub for the RandomAccess marker interface; it defines no remote operations and only
 * supplies its repository id and the interface class.
 */
package org.omg.stub.java.util;

/**
 * <i>This class acts as a stub class for java.util.RandomAccess interface.</i>
 */
public class _RandomAccess_Stub
    extends javax.rmi.CORBA.Stub
    implements java.util.RandomAccess
{

/**
 * randomAccessClass is declared further down and so is still null when this runs, which means
 * classForName resolves the class once at class load.
 */
static public final java.lang.Class _opsClass = (_RandomAccess_Stub.randomAccessClass != null) ? _RandomAccess_Stub.randomAccessClass : (_RandomAccess_Stub.randomAccessClass = _RandomAccess_Stub.classForName("java.util.RandomAccess"));
private static String[] __ids = {
        "RMI:java.util.RandomAccess:0000000000000000"};
public String[] _ids()
    { return __ids;}
static java.lang.Class randomAccessClass;
/**
 * Turns ClassNotFoundException into the unchecked NoClassDefFoundError.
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
