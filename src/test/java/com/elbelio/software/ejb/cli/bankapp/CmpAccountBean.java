package com.elbelio.software.ejb.cli.bankapp;

import java.sql.Connection;
import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * An EJB 1.1 container-managed account: the container keeps its fields in the row of CMP_ACCOUNT
 * (ID, BALANCE) that the runtime descriptor's CMP map names (the table made at the first instance,
 * on the data source of its reference jdbc/Bank).
 */
public class CmpAccountBean implements EntityBean {

    public String id;

    public int balance;

    public String ejbCreate(String id, int balance) throws CreateException {
        if (id == null) {
            throw new CreateException("no primary key");
        }
        this.id = id;
        this.balance = balance;
        return null;
    }

    public void ejbPostCreate(String id, int balance) {
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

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

    public void setEntityContext(EntityContext context) {
        createTable("CMP_ACCOUNT");
    }

    /** Makes the account table (ID, BALANCE) on the data source of jdbc/Bank unless it is there. */
    static void createTable(String table) {
        try {
            Connection c = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/Bank")).getConnection();
            try {
                c.createStatement().executeUpdate("CREATE TABLE " + table + " (ID VARCHAR(20) PRIMARY KEY, BALANCE INT)");
            } finally {
                c.close();
            }
        } catch (NamingException e) {
            throw new EJBException(e);
        } catch (SQLException e) {
            if (!"X0Y32".equals(e.getSQLState())) {
                throw new EJBException(e);
            }
        }
    }

    public void unsetEntityContext() {
    }
}
