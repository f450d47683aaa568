/*
 * Answers each GET with plain text "servlet " and the name parameter, which the container tests
 * read back.
 */
package com.elbelio.software.web.container;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** The servlet of the sample web application (test data). */
public class SampleServlet extends HttpServlet {
    protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
        res.setContentType("text/plain");
        // A missing parameter prints "servlet null".
        res.getWriter().print("servlet " + req.getParameter("name"));
    }
}
