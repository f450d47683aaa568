package com.elbelio.software.web.container;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/** Keeps a cart in the session (test data): ?add=item adds an item; the answer is the cart. */
public class CartServlet extends HttpServlet {
    protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
        HttpSession session = req.getSession();
        // The attribute is null until the first add in this session, so the answer before any item
        // is "cart null".
        String cart = (String) session.getAttribute("cart");
        String item = req.getParameter("add");
        if (item != null) {
            // Items are joined by commas in arrival order; a repeated item is appended again, not
            // merged.
            cart = cart == null ? item : cart + "," + item;
            session.setAttribute("cart", cart);
        }
        res.setContentType("text/plain");
        res.getWriter().print("cart " + cart);
    }
}
