package com.elbelio.software.ejb.cli.bankapp;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.Iterator;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

/**
 * The bank application's servlet: ?bean=&lt;name&gt; runs the account of its EJB reference
 * ejb/&lt;name&gt; through creating two accounts, finding them, updating and removing them, and a
 * create without a primary key, and looks the home up again after that, and prints what each step gave
 * (with &amp;clerk, the clerk ejb/Clerk runs the bean of its local reference and tells what it gave);
 * ?bean=Teller makes a deposit the teller commits and one it rolls back; ?hold takes a connection of its
 * data source jdbc/Bank and keeps it.
 */
public class BankServlet extends HttpServlet {

    /**
     * Static, so the connection stays open after the request ends; nothing in this servlet closes
     * it.
     */
    private static Connection held;

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        response.setContentType("text/plain");
        PrintWriter out = response.getWriter();
        try {
            // Checked before bean is read, so ?hold needs no bean parameter.
            if (request.getParameter("hold") != null) {
                held = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/Bank")).getConnection();
                out.print("held");
                return;
            }
            if (request.getParameter("clerk") != null) {
                out.print(((ClerkHome) PortableRemoteObject.narrow(new InitialContext().lookup("java:comp/env/ejb/Clerk"),
                    ClerkHome.class)).create().run(request.getParameter("bean")));
                return;
            }
            // From here on, bean must be present: a null parameter throws NullPointerException,
            // which becomes a ServletException below.
            if (request.getParameter("bean").equals("Teller")) {
                Teller teller = ((TellerHome) PortableRemoteObject.narrow(
                    new InitialContext().lookup("java:comp/env/ejb/Teller"), TellerHome.class)).create();
                out.print("committed, found " + teller.deposit("a", 10, true) + "\n");
                out.print("rolled back, found " + teller.deposit("b", 20, false) + "\n");
                return;
            }
            AccountHome home = (AccountHome) PortableRemoteObject.narrow(
                new InitialContext().lookup("java:comp/env/ejb/" + request.getParameter("bean")), AccountHome.class);
            if (request.getParameter("rollback") != null) {
                try {
                    // A negative balance makes the bean mark the transaction for rollback and
                    // throw, so the count printed shows whether the insert was undone.
                    home.create("c", -1);
                } catch (Exception e) {
                    out.print(e.getMessage() + ", found " + home.findAll().size());
                }
                return;
            }
            home.create("a", 10);
            home.create("b", 20);
            // On an empty table this prints "found 2, a=10".
            out.print("found " + home.findAll().size() + ", a=" + home.findByPrimaryKey("a").getBalance() + "\n");
            home.findByPrimaryKey("a").setBalance(15);
            out.print("updated a=" + home.findByPrimaryKey("a").getBalance() + "\n");
            // findAll returns remote stubs, so each one needs narrowing before the cast.
            for (Iterator i = home.findAll().iterator(); i.hasNext();) {
                ((Account) PortableRemoteObject.narrow(i.next(), Account.class)).remove();
            }
            out.print("removed, found " + home.findAll().size() + "\n");
            try {
                // The beans refuse a null key with CreateException("no primary key"), which is
                // printed rather than failing the request.
                home.create(null, 0);
            } catch (Exception e) {
                out.print("create without key: " + e.getMessage() + "\n");
            }
            // The home is looked up again so the last count goes through a fresh lookup.
            home = (AccountHome) PortableRemoteObject.narrow(
                new InitialContext().lookup("java:comp/env/ejb/" + request.getParameter("bean")), AccountHome.class);
            out.print("then found " + home.findAll().size() + "\n");
        } catch (Exception e) {
            throw new ServletException(e);
        }
    }
}
