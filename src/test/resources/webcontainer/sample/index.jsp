<%@ page contentType="text/plain" %><%= "JSP " + 6 * 7 + " " + request.getContextPath() %>
