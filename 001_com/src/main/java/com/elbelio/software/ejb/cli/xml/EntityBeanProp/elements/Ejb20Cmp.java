/*
 * Holds the ejb20-cmp element as a list of sql-statement child nodes. These are collected in
 * doneParse or built from a persistence descriptor by createNode. toEjb20Cmp writes each
 * statement's SQL into the deployment descriptor's query for the queried method it matches.
 */
package com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * <tt>Ejb20Cmp</tt>クラスは、ejb20-cmp要素定義を行ないます。
 */
public class Ejb20Cmp extends EJBElementNode {

    /**
     * Holds the sql-statement nodes themselves rather than their text; toEjb20Cmp casts each one
     * to SqlStatement.
     */
    private Vector sql_statement = new Vector();

    /**
     * Passed to insertNodes to decide where the new children are placed.
     */
    private static String[] tags = {
        "sql-statement",
    };

    public static Ejb20Cmp createNode(XmlDocument parent_doc) throws DOMException {
	return (Ejb20Cmp) parent_doc.createElementEx("ejb20-cmp");
    }

    public static Ejb20Cmp createNode(XmlDocument parent_doc, PersistenceDescriptor pdl) throws Exception {
	Ejb20Cmp item = createNode(parent_doc);
	// SqlStatement.createNodes builds the statement nodes from the persistence descriptor.
	item.setSqlStatement(SqlStatement.createNodes(parent_doc, pdl));
	return item;
    }

    public void doneParse(ParseContext ctx) throws SAXException {
	Node node;
	NodeList nl = getChildNodes();

	for (int i=0; i< nl.getLength(); i++) {
	    node = nl.item(i);
	    if (node.getNodeName().equals("sql-statement")) sql_statement.addElement(node);
	}
    }

    /**
     * SQL statement　リスト情報を取得します。
     *@return Vector the SQL statements
     */
    public Vector getSqlStatement() {
	return (Vector) sql_statement.clone();
    }

    private void setSqlStatement(Vector val) throws DOMException {
	// Old statement nodes are removed before the new ones are inserted. A clone of val is kept so
	// later changes to the caller's Vector do not affect this element.
	removeNodes(sql_statement);
	insertNodes(val, tags);
	sql_statement = (Vector) val.clone();
    }

    /**
     * スキーマーとして使用する情報を生成します。
     *@return EjbCMPEntityDescriptor
     */
    public EjbCMPEntityDescriptor toEjb20Cmp(EjbCMPEntityDescriptor depl_desc) throws Exception {
      PersistenceDescriptor pd = depl_desc.getPersistenceDescriptor();
      Set set = pd.getQueriedMethods();
      // With no queried methods, the descriptor is returned unchanged.
      if (set == null) return depl_desc;
      // For each queried method, the first statement whose method matches by equalExceptClass
      // supplies the SQL, and break skips any later matches. Statements without a method are never
      // matched.
      for (Iterator i = set.iterator(); i.hasNext(); ) {
          Method method = (Method) i.next();
          for (int idx = 0; idx < sql_statement.size(); idx++) {
              SqlStatement elem = (SqlStatement) sql_statement.elementAt(idx);
              com.elbelio.software.ejb.cli.xml.CommonElements.Method match = elem.getMethod();
              if (match != null) {
                  if (match.equalExceptClass(method)) {
                    pd.getQueryFor(method).setSQL(elem.getSql());
                    break;
                  }
              }
          }
      }
      return depl_desc;
    }
}
