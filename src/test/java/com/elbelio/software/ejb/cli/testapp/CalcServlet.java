/*
 * Reads two integers from the query and prints the Calc bean's sum. It uses the local view when a
 * local parameter is present, with any value, and the remote home otherwise.
 */
package com.elbelio.software.ejb.cli.testapp;

import java.io.IOException;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The calls application's servlet: answers ?a=..&amp;b=.. with the sum the stateless bean computes
 * (with &amp;local through its local interface).
 */
public class CalcServlet extends HttpServlet {

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        response.setContentType("text/plain");
        try {
            // A missing or non-numeric a or b throws NumberFormatException, which the catch turns
            // into a ServletException.
            int a = Integer.parseInt(request.getParameter("a"));
            int b = Integer.parseInt(request.getParameter("b"));
            if (request.getParameter("local") != null) {
                CalcLocalHome home = (CalcLocalHome) new InitialContext().lookup("java:comp/env/ejb/CalcLocal");
                response.getWriter().print(home.create().add(a, b));
                // Returning here stops the local answer from being followed by a remote call. For
                // ?a=2&b=3&local the reply is 5.
                return;
            }
            Object home = new InitialContext().lookup("java:comp/env/ejb/Calc");
            // The remote home must pass through narrow before the cast; the local home above is
            // cast directly.
            Calc calc = ((CalcHome) PortableRemoteObject.narrow(home, CalcHome.class)).create();
            response.getWriter().print(calc.add(a, b));
        } catch (Exception e) {
            throw new ServletException(e);
        }
    }
}
