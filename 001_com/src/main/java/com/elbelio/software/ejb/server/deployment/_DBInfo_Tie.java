/*
 * Receives DBInfo requests, such as queries for catalogs, schemas, tables, columns and isolation
 * levels, and hands each one to the target set with setTarget, returning its result unchanged.
 * orb(ORB) must be called before deactivate or thisObject, and setTarget before any query, since
 * both fields start as null.
 */
package com.elbelio.software.ejb.server.deployment;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class _DBInfo_Tie extends DBInfoPOA implements Tie {

    /**
     * The object that answers the metadata queries; it is installed by setTarget and stays null
     * until then.
     */
    private DBInfo delegate;
    private ORB orbRef;

    public _DBInfo_Tie() {
    }

    /**
     * Deactivates this servant's id, taken from its default POA, in the root POA, and ignores any
     * exception so that the call always returns normally.
     */
    public void deactivate() {
        try {
            POA rootPOA = POAHelper.narrow(orbRef.resolve_initial_references("RootPOA"));
            byte[] id = _default_POA().servant_to_id(this);
            rootPOA.deactivate_object(id);
        } catch (Exception exception) {
        }
    }

    public ArrayList getCatalogs(String connectionURL) throws RemoteException {
        return delegate.getCatalogs(connectionURL);
    }

    public ArrayList getColumns(String connectionURL, String catalog, String schema, String tableNamePattern, String columnNamePattern) throws RemoteException {
        return delegate.getColumns(connectionURL, catalog, schema, tableNamePattern, columnNamePattern);
    }

    /**
     * The user name and password are forwarded as received, with no checks made here.
     */
    public DBMetaData getDBMetaData(String connectionURL, String userName, String password) throws RemoteException {
        return delegate.getDBMetaData(connectionURL, userName, password);
    }

    public String getDefaultIsolationLevel(String connectionURL) throws RemoteException {
        return delegate.getDefaultIsolationLevel(connectionURL);
    }

    public String[] getIsolationLevels(String connectionURL) throws RemoteException {
        return delegate.getIsolationLevels(connectionURL);
    }

    /**
     * The caller's list of columns is passed on as received.
     */
    public ArrayList getPkeyColumnType(String connectionURL, String catalog, String schema, String tableName, ArrayList columns) throws RemoteException {
        return delegate.getPkeyColumnType(connectionURL, catalog, schema, tableName, columns);
    }

    public ArrayList getSchemas(String connectionURL) throws RemoteException {
        return delegate.getSchemas(connectionURL);
    }

    public ArrayList getTables(String connectionURL, String catalog, String schema, String tableNamePattern, String[] types) throws RemoteException {
        return delegate.getTables(connectionURL, catalog, schema, tableNamePattern, types);
    }

    public Remote getTarget() {
        return delegate;
    }

    public String getUserName(String connectionURL) throws RemoteException {
        return delegate.getUserName(connectionURL);
    }

    public ORB orb() {
        return orbRef;
    }

    public void orb(ORB orb) {
        orbRef = orb;
    }

    public void setTarget(Remote target) {
        // A target that is not a DBInfo makes this cast throw ClassCastException.
        delegate = (DBInfo) target;
    }

    /**
     * Returns null instead of throwing when the ORB is unset or the servant is not active in the
     * root POA.
     */
    public org.omg.CORBA.Object thisObject() {
        try {
            POA rootPOA = POAHelper.narrow(orbRef.resolve_initial_references("RootPOA"));
            return rootPOA.servant_to_reference(this);
        } catch (Exception exception) {
            return null;
        }
    }

    public boolean validate(String dbProductName) throws RemoteException {
        return delegate.validate(dbProductName);
    }
}
