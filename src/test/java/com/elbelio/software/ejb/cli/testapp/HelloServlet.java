/*
 * Answers a GET with the greeting of a new Hello bean for the name parameter, found through the
 * servlet's ejb/Hello reference.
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
 * The test application's servlet: answers ?name=... with the bean's greeting, through its EJB reference.
 */
public class HelloServlet extends HttpServlet {

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        response.setContentType("text/plain");
        try {
            Object home = new InitialContext().lookup("java:comp/env/ejb/Hello");
            // Without a name parameter, null is passed on and the bean answers "Hello, null". Any
            // failure, including a refused create, becomes a ServletException.
            response.getWriter().print(((HelloHome) PortableRemoteObject.narrow(home, HelloHome.class))
                .create().hello(request.getParameter("name")));
        } catch (Exception e) {
            throw new ServletException(e);
        }
    }
}
