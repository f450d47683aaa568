/*
 * Writes DEPOSIT rows in transactions the bean begins and ends itself, then counts the table's
 * rows after the transaction has ended. ejbCreate looks up jdbc/Bank and makes the table.
 * setSessionContext must have given the context before deposit asks it for a UserTransaction.
 */
package com.elbelio.software.ejb.cli.bankapp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.InitialContext;
import javax.sql.DataSource;
import javax.transaction.UserTransaction;

/**
 * The teller: a stateless bean that demarcates its own transactions (bean-managed) with the
 * UserTransaction of its context, writing rows of DEPOSIT (ID, AMOUNT) through the data source of
 * its reference jdbc/Bank (the table made at the first instance).
 */
public class TellerBean implements SessionBean {

    private SessionContext context;

    private DataSource dataSource;

    public void ejbCreate() {
        try {
            dataSource = (DataSource) new InitialContext().lookup("java:comp/env/jdbc/Bank");
            Connection c = dataSource.getConnection();
            try {
                c.createStatement().executeUpdate("CREATE TABLE DEPOSIT (ID VARCHAR(20), AMOUNT INT)");
            } finally {
                c.close();
            }
        } catch (SQLException e) {
            // SQLState X0Y32 is ignored, and any other SQL failure becomes an EJBException.
            if (!"X0Y32".equals(e.getSQLState())) {
                throw new EJBException(e);
            }
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    public int deposit(String id, int amount, boolean commit) {
        try {
            UserTransaction transaction = context.getUserTransaction();
            // The connection is opened after begin so that its insert is part of this transaction.
            transaction.begin();
            Connection c = dataSource.getConnection();
            try {
                PreparedStatement s = c.prepareStatement("INSERT INTO DEPOSIT (ID, AMOUNT) VALUES (?, ?)");
                s.setString(1, id);
                s.setInt(2, amount);
                s.executeUpdate();
            } finally {
                c.close();
            }
            if (commit) {
                transaction.commit();
            } else {
                // When commit is false, the insert is undone, and the count below leaves it out.
                transaction.rollback();
            }
            // A fresh connection opened after the transaction reads only committed rows. On an
            // empty table, the servlet's deposit of a, which commits, and of b, which rolls back,
            // both return 1.
            c = dataSource.getConnection();
            try {
                ResultSet rows = c.createStatement().executeQuery("SELECT COUNT(*) FROM DEPOSIT");
                rows.next();
                return rows.getInt(1);
            } finally {
                c.close();
            }
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    public void setSessionContext(SessionContext context) {
        this.context = context;
    }

    public void ejbRemove() {
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }
}
