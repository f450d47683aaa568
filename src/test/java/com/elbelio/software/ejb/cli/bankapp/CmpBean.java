package com.elbelio.software.ejb.cli.bankapp;

import java.sql.Connection;
import java.sql.SQLException;

import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * The bank application's CMP beans' callbacks, which do nothing but make the bean's table (of the
 * columns) at the first instance.
 */
public abstract class CmpBean implements EntityBean {

    private final String table;

    private final String columns;

    protected CmpBean(String table, String columns) {
        this.table = table;
        this.columns = columns;
    }

    /**
     * Empty, because the container does all loading, storing and removal.
     */
    public void ejbLoad() {
    }

    public void ejbStore() {
    }

    public void ejbRemove() {
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }

    /**
     * Every instance tries CREATE TABLE; after the first, the existing table is ignored.
     */
    public void setEntityContext(EntityContext context) {
        createTable(table, columns);
    }

    public void unsetEntityContext() {
    }

    /** Makes the table of the columns on the data source of jdbc/Bank unless it is there. */
    static void createTable(String table, String columns) {
        try {
            Connection c = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/Bank")).getConnection();
            try {
                c.createStatement().executeUpdate("CREATE TABLE " + table + " (" + columns + ")");
            } finally {
                c.close();
            }
        } catch (NamingException e) {
            // A missing jdbc/Bank reference fails the instance.
            throw new EJBException(e);
        } catch (SQLException e) {
            // X0Y32 alone is taken as "already there"; other SQL errors are thrown.
            if (!"X0Y32".equals(e.getSQLState())) {
                throw new EJBException(e);
            }
        }
    }
}
