package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.sun.enterprise.Switch;
import com.sun.enterprise.repository.J2EEResource;
import com.sun.enterprise.repository.JdbcXAResource;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.XAConnection;
import javax.sql.XADataSource;

/**
 * The XADataSource of a JdbcDataSource built by DataSourceFullJTAObjectFactory: it stands for the
 * XADataSource that the resource installer's JDBC XA resource of the name made when it started
 * (the one bound under its XA JNDI name), and takes it from the installer on each call, so a data
 * source started again after the reference was made is found. A lookup of the XA JNDI name would
 * give back a Referenceable data source by its Reference, which the driver's object factory may
 * not rebuild: Derby's rebuilds its own classes only, not an XADataSource class of the user's that
 * extends one of them.
 */
public class XADataSourceWrapper implements XADataSource {

    private final String resourceName;

    public XADataSourceWrapper(String resourceName) {
        this.resourceName = resourceName;
    }

    /**
     * There is no caching. Each call asks the installer for the JDBC XA resource of the name.
     */
    private XADataSource lookup() throws SQLException {
        JdbcXAResource resource =
            (JdbcXAResource) Switch.getSwitch().getResourceInstaller().getResourceByName(J2EEResource.JDBC_XA_RESOURCE, resourceName);
        if (resource == null) {
            // A resource not started, or stopped, gives a SQLException naming it.
            throw new SQLException("XADataSource does not exist. : " + resourceName);
        }
        return (XADataSource) resource.getDataSource();
    }

    public XAConnection getXAConnection() throws SQLException {
        return lookup().getXAConnection();
    }

    public XAConnection getXAConnection(String user, String password) throws SQLException {
        return lookup().getXAConnection(user, password);
    }

    public PrintWriter getLogWriter() throws SQLException {
        return lookup().getLogWriter();
    }

    public void setLogWriter(PrintWriter out) throws SQLException {
        // Goes to the data source the installer holds at this call; nothing is kept in the
        // wrapper.
        lookup().setLogWriter(out);
    }

    public void setLoginTimeout(int seconds) throws SQLException {
        // Like the log writer, the timeout is not kept here and is passed to whatever data source
        // is current.
        lookup().setLoginTimeout(seconds);
    }

    public int getLoginTimeout() throws SQLException {
        return lookup().getLoginTimeout();
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        // Always throws, without looking up the data source.
        throw new SQLFeatureNotSupportedException("getParentLogger");
    }

    public String toString() {
        return "XADataSourceWrapper[" + resourceName + "]";
    }
}
