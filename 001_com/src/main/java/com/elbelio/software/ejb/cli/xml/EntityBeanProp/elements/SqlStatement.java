/*
 * Builds sql-statement elements from a PersistenceDescriptor and caches the children of a parsed
 * element. createNodes makes one element per SQL-statemented operation, followed by one per
 * queried method. Operation elements carry operation and sql children. Method elements carry a
 * method child and the SQL of that method's QueryDescriptor. Method in this file is the
 * CommonElements element class, so reflected methods are written with the full
 * java.lang.reflect.Method name.
 */
package com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.Method;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.deployment.QueryDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class SqlStatement extends EJBElementNode {
    /**
     * Set only for elements built from a queried method. Operation elements leave it null.
     */
    private Method method = null;
    private String operation = null;
    private String sql = null;
    private static String[] tags = {
                "method", "operation", "sql"
    };

    public static SqlStatement createNode(XmlDocument doc) throws DOMException {
        return (SqlStatement)doc.createElementEx("sql-statement");
    }

    /**
     * All operation elements come before all query-method elements in the returned Vector.
     */
    public static Vector createNodes(XmlDocument doc, PersistenceDescriptor desc) throws Exception {
        Set operations = desc.getSqlStatementedMethods();
        Vector statements = new Vector();
        for (Iterator it = operations.iterator(); it.hasNext();) {
            String operation = (String) it.next();
            statements.add(createNode(doc, desc, operation));
        }
        Set queryMethods = desc.getQueriedMethods();
        for (Iterator it = queryMethods.iterator(); it.hasNext();) {
            java.lang.reflect.Method method = (java.lang.reflect.Method) it.next();
            statements.add(createNode(doc, desc, method));
        }
        return statements;
    }

    private static SqlStatement createNode(XmlDocument doc, PersistenceDescriptor desc, String operation) throws Exception {
        SqlStatement node = createNode(doc);
        node.setOperation(operation != null ? operation : "");
        // A missing SQL string for the operation is written as empty text.
        node.setSql(desc.getSqlStatementFor(operation) != null ? desc.getSqlStatementFor(operation): "");
        return node;
    }

    /**
     * desc must hold a QueryDescriptor for this method, because qDesc is dereferenced directly.
     * Methods taken from getQueriedMethods meet this in createNodes.
     */
    private static SqlStatement createNode(XmlDocument doc, PersistenceDescriptor desc, java.lang.reflect.Method method) throws Exception {
        SqlStatement node = createNode(doc);
        QueryDescriptor qDesc = desc.getQueryFor(method);
        node.setMethod(Method.createNode(doc, desc, method));
        node.setSql(qDesc.getSQL() != null ? qDesc.getSQL(): "");
        return node;
    }

    /**
     * Caches each known child after parsing. The method child is kept as its element node, not as
     * text.
     */
    @Override
    public void doneParse(ParseContext ctx) throws SAXException {
        Node n;
        String tag;
        NodeList nl = this.getChildNodes();
        for (int i=0; i<nl.getLength(); i++ ) {
            n = nl.item(i);
            tag = n.getNodeName();
            if (tag.equals("method")) {
                this.method = (Method)n;
            } else if (tag.equals("operation")) {
                this.operation = getValueString(n.getChildNodes());
            } else if (tag.equals("sql")) {
                this.sql = getValueString(n.getChildNodes());
            }
        }
    }

    public Method getMethod() { return method; }
    public String getOperation() { return operation; }
    public String getSql() { return sql; }

    /**
     * Each setter updates the DOM child first and then the cached field.
     */
    private void setMethod(Method method) throws DOMException {
        this.replaceNode(method, tags);
        this.method = method;
    }

    private void setOperation(String operation) throws DOMException {
        this.replaceText("operation", operation, tags);
        this.operation = operation;
    }

    private void setSql(String sql) throws DOMException {
        this.replaceText("sql", sql, tags);
        this.sql = sql;
    }
}

/*
 * Local Variables:
 * coding: utf-8-jp-unix
 * End:
 */
