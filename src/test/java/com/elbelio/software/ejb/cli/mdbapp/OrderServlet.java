/*
 * Sends each order parameter of a GET request as a text message to a queue, then reports how many
 * it sent. The factory and the queue come from the component's java:comp/env names, so the
 * deployment decides which real queue is used.
 */
package com.elbelio.software.ejb.cli.mdbapp;

import java.io.IOException;

import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The order application's servlet: sends the texts ?order=&lt;text&gt;… as messages to the queue of
 * its reference jms/Orders through the factory of jms/OrdersQCF, and answers "sent &lt;n&gt;".
 */
public class OrderServlet extends HttpServlet {

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        String[] orders = request.getParameterValues("order");
        try {
            InitialContext ctx = new InitialContext();
            QueueConnectionFactory factory = (QueueConnectionFactory) ctx.lookup("java:comp/env/jms/OrdersQCF");
            Queue queue = (Queue) ctx.lookup("java:comp/env/jms/Orders");
            QueueConnection connection = factory.createQueueConnection();
            try {
                // A non-transacted session with automatic acknowledgement, so each send takes
                // effect at once, with no commit.
                QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
                QueueSender sender = session.createSender(queue);
                for (int i = 0; i < orders.length; i++) {
                    sender.send(session.createTextMessage(orders[i]));
                }
            } finally {
                // Closing the connection in finally also closes its session and sender, whether or
                // not a send failed.
                connection.close();
            }
        } catch (Exception e) {
            throw new ServletException(e);
        }
        response.setContentType("text/plain");
        // For ?order=a&order=b the reply is "sent 2".
        response.getWriter().print("sent " + orders.length + "\n");
    }
}
