/*
 * Maps a query element (description, query-method, result-type-mapping, ejb-ql) to and from a
 * QueryDescriptor registered in a PersistenceDescriptor. createNodes builds one element per
 * queried method and writes empty text for absent values. toQuery reads a parsed element back: it
 * resolves the query-method child to a reflected Method through QueryMethod and registers a new
 * QueryDescriptor under that method. toQuery reads the fields cached by doneParse.
 */
package com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.EntityBeanProp.DTDTags;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.deployment.QueryDescriptor;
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

public class Query extends EJBElementNode {
    private String description = null;
    private QueryMethod query_method = null;
    private String result_type_mapping = null;
    private String ejb_ql = null;

    private static String[] tags = {
                "description", "query-method", "result-type-mapping", "ejb-ql"
    };

    public static Query createNode(XmlDocument doc) throws DOMException {
        return (Query)doc.createElementEx("query");
    }

    /**
     * Returns a Vector with one Query element per method from getQueriedMethods, in that set's
     * iteration order.
     */
    public static Vector createNodes(XmlDocument doc, PersistenceDescriptor desc) throws Exception {
        Set methods = desc.getQueriedMethods();
        Vector interactions = new Vector();
        for (Iterator it = methods.iterator(); it.hasNext();) {
            Method method = (Method) it.next();
            interactions.add(createNode(doc, desc.getQueryFor(method), method));
        }
        return interactions;
    }

    /**
     * A local mapping flag gives "Local". Any other mapping gives "Remote". No mapping gives empty
     * text, which toQuery reads back as no mapping.
     */
    private static Query createNode(XmlDocument doc, QueryDescriptor desc, Method method) throws Exception {
        Query node = createNode(doc);
        node.setDescription(desc.getDescription() != null ? desc.getDescription(): "");
        node.setQueryMethod(QueryMethod.createNode(doc, method));
        if (!desc.getHasNoReturnTypeMapping()) {
            if (desc.getHasLocalReturnTypeMapping()) {
                node.setResultTypeMapping("Local");
            } else {
                node.setResultTypeMapping("Remote");
            }
        } else {
           node.setResultTypeMapping("");
        }
        node.setEjbQl(desc.getQuery() != null ? desc.getQuery(): "");
        return node;
    }

    @Override
    public void doneParse(ParseContext ctx) throws SAXException {
        Node n;
        String tag;
        NodeList nl = this.getChildNodes();
        for (int i=0; i<nl.getLength(); i++ ) {
            n = nl.item(i);
            tag = n.getNodeName();
            if (tag.equals("description")) {
                this.description = getValueString(n.getChildNodes());
            } else if (tag.equals("query-method")) {
                // The child is kept as a QueryMethod node so that toQuery can resolve it later.
                this.query_method = (QueryMethod)n;
            } else if ( tag.equals("result-type-mapping")) {
                this.result_type_mapping = getValueString(n.getChildNodes());
            } else if (tag.equals("ejb-ql")) {
                this.ejb_ql = getValueString(n.getChildNodes());
            }
        }
    }

    public String getDescription() { return description; }
    public QueryMethod getQueryMethod() { return query_method; }
    public String getResultTypeMapping() { return result_type_mapping; }
    public String getEjbQl() { return ejb_ql; }

    private void setDescription(String description) throws DOMException {
        this.replaceText("description", description, tags);
        this.description = description;
    }

    private void setQueryMethod(QueryMethod query_method) throws DOMException {
        this.replaceNode(query_method, tags);
        this.query_method = query_method;
    }

    private void setResultTypeMapping(String result_type_mapping) throws DOMException {
        this.replaceText("result-type-mapping", result_type_mapping, tags);
        this.result_type_mapping = result_type_mapping;
    }

    private void setEjbQl(String ejb_ql) throws DOMException {
        this.replaceText("ejb-ql", ejb_ql, tags);
        this.ejb_ql = ejb_ql;
    }

    /**
     * The element must have a query-method child, because getQueryMethod is dereferenced directly.
     * A new QueryDescriptor is stored under the resolved method on desc, and desc is returned.
     */
    public PersistenceDescriptor toQuery(EjbEntityDescriptor ejbDesc, PersistenceDescriptor desc, ClassLoader appCl) throws Exception {
        QueryDescriptor qDesc = DescriptorFactory.createQueryDescriptor();
        // Empty description text becomes null, the reverse of createNode writing "" for a null
        // description.
        if (getDescription() != null && !getDescription().equals("")) {
            qDesc.setDescription(getDescription());
        } else {
            qDesc.setDescription(null);
        }
        QueryMethod qMethodNode = getQueryMethod();
        // Rejects an empty method name before any class is loaded.
        qMethodNode.checkItems();

        Method method = qMethodNode.toQueryMethod(ejbDesc, appCl);
        // A missing element leaves the descriptor's mapping flags as created. Any text other than
        // "Remote" or "Local", including empty text, means no mapping.
        if (getResultTypeMapping() != null) {
            if (getResultTypeMapping().equals("Remote")) {
                qDesc.setHasRemoteReturnTypeMapping();
            } else if (getResultTypeMapping().equals("Local")) {
                qDesc.setHasLocalReturnTypeMapping();
            } else {
                qDesc.setHasNoReturnTypeMapping();
            }
        }
        if (getEjbQl() != null && !getEjbQl().equals("")) {
            qDesc.setQuery(getEjbQl());
        } else {
            qDesc.setQuery("");
        }
        desc.setQueryFor(method, qDesc);
        return desc;
    }

        /**
         * Checks a non-empty result-type-mapping value with DTDTags.checkData and throws
         * ExecuteException if the check fails. Empty or missing values pass.
         */
        public void checkItems() throws Exception {
            if ((this.getResultTypeMapping() != null) && !this.getResultTypeMapping().equals("")) {
                if (!DTDTags.checkData("result-type-mapping", this.getResultTypeMapping())) {
                    throw new ExecuteException("KDJE37322-E", new Object[] {"result-type-mapping", this.getResultTypeMapping()});
                }
            }
        }
}
/*
 * Local Variables:
 * coding: utf-8-jp-unix
 * End:
 */
