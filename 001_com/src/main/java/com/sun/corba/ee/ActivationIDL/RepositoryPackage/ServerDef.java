package com.sun.corba.ee.ActivationIDL.RepositoryPackage;

/**
 * The definition of a server in the repository: the application it belongs to, its name, and
 * the class path, arguments and VM arguments it is started with.
 */
public final class ServerDef implements org.omg.CORBA.portable.IDLEntity
{
    public String applicationName = null;
    public String serverName = null;
    public String serverClassPath = null;
    public String serverArgs = null;
    public String serverVmArgs = null;

    /**
     * Leaves all five fields null. ServerDefHelper.read uses this constructor and fills the fields
     * one by one in wire order.
     */
    public ServerDef ()
    {
    }

    public ServerDef (String _applicationName, String _serverName, String _serverClassPath, String _serverArgs, String _serverVmArgs)
    {
        applicationName = _applicationName;
        serverName = _serverName;
        serverClassPath = _serverClassPath;
        serverArgs = _serverArgs;
        serverVmArgs = _serverVmArgs;
    }
} // class ServerDef
