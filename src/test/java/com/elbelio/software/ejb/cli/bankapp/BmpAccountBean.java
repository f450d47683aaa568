/*
 * Stores an account's id and balance as a row of BMP_ACCOUNT with its own JDBC calls.
 * setEntityContext must run first: it looks up jdbc/Bank, makes the tables, and keeps jdbc/Audit
 * when that name resolves, so ejbCreate also writes an audit row. The container's callbacks map
 * onto SQL: create inserts, ejbLoad selects the balance, ejbStore writes it back, ejbRemove
 * deletes, and the finders return ID values as keys. Each statement opens its own connection and
 * closes it before returning.
 */
package com.elbelio.software.ejb.cli.bankapp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.ObjectNotFoundException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * The bean-managed account: its row of BMP_ACCOUNT (ID, BALANCE), through its own JDBC on the data
 * source of its reference jdbc/Bank (the table made at the first instance); with a reference
 * jdbc/Audit, the create writes the account into BMP_AUDIT (ID, BALANCE) of that data source too.
 */
public class BmpAccountBean implements EntityBean {

    /**
     * Used for getPrimaryKey in ejbLoad and ejbRemove, and for setRollbackOnly on a negative
     * create.
     */
    private EntityContext context;

    private DataSource dataSource;

    /**
     * Stays null when jdbc/Audit is not bound, and then ejbCreate skips the audit insert.
     */
    private DataSource audit;

    private String id;

    /**
     * getBalance and setBalance touch only this field; ejbLoad fills it from the row and ejbStore
     * writes it back.
     */
    private int balance;

    public String ejbCreate(String id, int balance) throws CreateException {
        // A null key fails before any SQL runs, so no row is written.
        if (id == null) {
            throw new CreateException("no primary key");
        }
        this.id = id;
        this.balance = balance;
        update("INSERT INTO BMP_ACCOUNT (ID, BALANCE) VALUES (?, ?)", id, balance);
        if (audit != null) {
            update(audit, "INSERT INTO BMP_AUDIT (ID, BALANCE) VALUES (?, ?)", id, balance);
        }
        // The check comes after the inserts, so they are already part of the current transaction;
        // setRollbackOnly has the container roll them back instead of committing them.
        if (balance < 0) {
            context.setRollbackOnly();
            throw new CreateException("negative balance");
        }
        return id;
    }

    public void ejbPostCreate(String id, int balance) {
    }

    public String ejbFindByPrimaryKey(String id) throws ObjectNotFoundException {
        // The query yields the ID column, and a key without a row gives an empty list, so contains
        // fails and the finder throws.
        if (!query("SELECT ID FROM BMP_ACCOUNT WHERE ID = ?", id).contains(id)) {
            throw new ObjectNotFoundException(id);
        }
        return id;
    }

    public Collection ejbFindAll() {
        return query("SELECT ID FROM BMP_ACCOUNT");
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void ejbLoad() {
        id = (String) context.getPrimaryKey();
        // The id is taken again from the context's key, since the container may pair this instance
        // with any entity before loading it.
        balance = ((Integer) query("SELECT BALANCE FROM BMP_ACCOUNT WHERE ID = ?", id).get(0)).intValue();
    }

    public void ejbStore() {
        // The parameters follow the placeholders: balance for SET, then id for WHERE.
        update("UPDATE BMP_ACCOUNT SET BALANCE = ? WHERE ID = ?", balance, id);
    }

    public void ejbRemove() {
        update("DELETE FROM BMP_ACCOUNT WHERE ID = ?", context.getPrimaryKey());
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }

    public void setEntityContext(EntityContext context) {
        this.context = context;
        try {
            dataSource = (DataSource) new InitialContext().lookup("java:comp/env/jdbc/Bank");
        } catch (NamingException e) {
            throw new EJBException(e);
        }
        createTable(dataSource, "BMP_ACCOUNT");
        try {
            audit = (DataSource) new InitialContext().lookup("java:comp/env/jdbc/Audit");
        } catch (NamingException e) {
            // When jdbc/Audit is unbound, setup ends here, leaving audit null and BMP_AUDIT
            // unmade.
            return;
        }
        createTable(audit, "BMP_AUDIT");
    }

    /** Creates the table of the name in the data source unless it is there. */
    private static void createTable(DataSource to, String table) {
        try {
            Connection c = to.getConnection();
            try {
                c.createStatement().executeUpdate("CREATE TABLE " + table + " (ID VARCHAR(20) PRIMARY KEY, BALANCE INT)");
            } finally {
                c.close();
            }
        } catch (SQLException e) {
            // Only SQLState X0Y32 is ignored, and any other SQL failure becomes an EJBException.
            if (!"X0Y32".equals(e.getSQLState())) {
                throw new EJBException(e);
            }
        }
    }

    public void unsetEntityContext() {
        context = null;
        dataSource = null;
        audit = null;
    }

    private Connection connect() throws SQLException {
        return dataSource.getConnection();
    }

    private static PreparedStatement prepare(Connection c, String sql, Object[] parameters) throws SQLException {
        PreparedStatement s = c.prepareStatement(sql);
        for (int i = 0; i < parameters.length; i++) {
            // JDBC parameter indexes start at 1, so element i binds placeholder i + 1.
            s.setObject(i + 1, parameters[i]);
        }
        return s;
    }

    /** Runs the statement with the parameters. */
    private void update(String sql, Object... parameters) {
        // The Object[] is passed on as the varargs array itself, not wrapped in another array.
        update(dataSource, sql, parameters);
    }

    /** Runs the statement with the parameters on the data source. */
    private static void update(DataSource to, String sql, Object... parameters) {
        try {
            Connection c = to.getConnection();
            try {
                prepare(c, sql, parameters).executeUpdate();
            } finally {
                c.close();
            }
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    /** The first column of the rows of the query with the parameters. */
    private ArrayList query(String sql, Object... parameters) {
        try {
            Connection c = connect();
            try {
                ResultSet rows = prepare(c, sql, parameters).executeQuery();
                ArrayList result = new ArrayList();
                while (rows.next()) {
                    result.add(rows.getObject(1));
                }
                return result;
            } finally {
                c.close();
            }
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }
}
