package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.namespace.ResourceNamespace;
import com.sun.enterprise.Switch;
import com.sun.enterprise.util.Utility;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.rmi.PortableRemoteObject;
import javax.sql.XAConnection;
import javax.sql.XADataSource;

/**
 * The XADataSource of a JdbcDataSource built by DataSourceFullJTAObjectFactory: it stands for the
 * XADataSource bound under the data source name (the XA JNDI name the resource installer binds),
 * and looks it up on each call, in the same way SystemJdbc20XaAllocator does, so a data source
 * installed again after the reference was made is found.
 */
public class XADataSourceWrapper implements XADataSource {

    private final String dataSourceName;

    public XADataSourceWrapper(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    private XADataSource lookup() throws SQLException {
        try {
            if (Utility.isPrirelia()) {
                return (XADataSource) PortableRemoteObject.narrow(
                    ResourceNamespace.getResource(dataSourceName), XADataSource.class);
            }
            return (XADataSource) Switch.getSwitch().getNamingManager().getInitialContext().lookup(dataSourceName);
        } catch (Exception e) {
            SQLException sqle = new SQLException("XADataSource does not exist. : " + dataSourceName);
            sqle.initCause(e);
            throw sqle;
        }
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
        lookup().setLogWriter(out);
    }

    public void setLoginTimeout(int seconds) throws SQLException {
        lookup().setLoginTimeout(seconds);
    }

    public int getLoginTimeout() throws SQLException {
        return lookup().getLoginTimeout();
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException("getParentLogger");
    }

    public String toString() {
        return "XADataSourceWrapper[" + dataSourceName + "]";
    }
}
