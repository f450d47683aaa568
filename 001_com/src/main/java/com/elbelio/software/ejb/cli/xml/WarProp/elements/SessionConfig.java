/*
 * Represents a session-config element holding one session-timeout text child, built from a
 * WebBundleDescriptor's timeout or by parsing. checkItems fills in 30 when the value is missing or
 * blank, then accepts only integers from -1 through 35791394.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class SessionConfig extends EJBElementNode {
    
    private String session_timeout = null;
    
    private static String [] tags = {"session-timeout"};

    public static SessionConfig createNode(XmlDocument doc) throws DOMException {
        return (SessionConfig)doc.createElementEx("session-config");
    }
    /**
     * SessionConfig Node の 作成
     */
    public static SessionConfig createNode(XmlDocument doc, WebBundleDescriptor wbd) throws DOMException {
        SessionConfig result = createNode(doc);
        // The descriptor's timeout is converted from a number, so a node built here always holds
        // numeric text.
        result.setSessionTimeout(String.valueOf(wbd.getSessionTimeout()));
        return result;
    }
    
    /**
     * If session-timeout repeats, the last one wins.
     */
    public void doneParse(ParseContext ctx) throws SAXException {
        NodeList children = getChildNodes();
        for (int i=0; i<children.getLength(); i++) {
            Node node = children.item(i);
            String name = node.getNodeName();
            if (name.equals("session-timeout")) {
                session_timeout = getValueString(node.getChildNodes());
            }
        }
    }
    
    public String getSessionTimeout() {
        return session_timeout;
    }
    
    private void setSessionTimeout(String session_timeout) throws DOMException {
        replaceText("session-timeout", session_timeout, tags);
        this.session_timeout = session_timeout;
    }
    public void checkItems() throws ExecuteException {
    	if( getSessionTimeout() == null || getSessionTimeout().trim().equals("")) {
    		// This default goes through the setter, so the DOM gets "30" as well as the field.
    		setSessionTimeout("30");
    	}
		try {
			// The value is not trimmed here, so " 45" throws NumberFormatException and is reported
			// through the catch below.
			if (Integer.parseInt(getSessionTimeout()) < -1 || Integer.parseInt(getSessionTimeout()) > 35791394) {
				throw new ExecuteException("KDJE37322-E", new Object[] { "session-timeout", getSessionTimeout() });
			}
			// Normalizes only the field, for example "045" becomes "45"; the DOM text is left as
			// it was.
			session_timeout = String.valueOf(Integer.parseInt(getSessionTimeout()));
		} catch (NumberFormatException nfe) {
			throw new ExecuteException("KDJE37322-E", new Object[] { "session-timeout", getSessionTimeout() });
		}
    }
}
