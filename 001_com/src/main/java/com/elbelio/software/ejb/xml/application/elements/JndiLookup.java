package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Element node for "jndi-lookup": an optional factory and provider URL plus the name to look up.
 */
public class JndiLookup extends EJBElementNode {
    private String jndiFactory = null;    // refTag[0]
    private String jndiURL = null;        // refTag[1]
    private String jndiName = null;    // refTag[2]


    // refTags for replacing nodes
    private String[] refTags = {
        "jndi-provider-ic-factory",        // index 0
        "jndi-provider-ic-url",            // index 1
        "jndi-name"                        // index 2
    };

    /* Element constructor
     */
    public JndiLookup() {
        super();
    }
    
    /* Class constructor
     */
    public static JndiLookup createNode(ApplicationDescriptor xmlDoc,
                                        String jndiName)
                                        throws DOMException {
        // Only the name is set here. Factory and URL stay null, so lookupObject falls back to the
        // default InitialContext.
        JndiLookup jndiLookup =
            (JndiLookup)xmlDoc.getDocument().createElementEx("jndi-lookup");
        jndiLookup.setJndiName(jndiName);
        return jndiLookup;
    }

    /* This method is called after parsing the child nodes
     */
    public void doneParse(ParseContext ctx) throws SAXException {
        NodeList list = getChildNodes();
        
        for ( int i = 0; i < list.getLength(); i++ ) {
            Node node = list.item(i);
            String nodeName = node.getNodeName();

            if ( nodeName.equals("jndi-provider-ic-factory") ) {
                jndiFactory = getValueString(node.getChildNodes());
            } 
            else if ( nodeName.equals("jndi-provider-ic-url") ) {
                String value = getValueString(node.getChildNodes());
                if(value == null) {
                    // Set to null if no value
                    jndiURL = null;
                } else {
                    // Add "/" to end of jndi-url
                    jndiURL = value.concat("/");
                }
            }
            else if ( nodeName.equals("jndi-name") ) {
                jndiName = getValueString(node.getChildNodes());
            }
        }
    }

    /* Set method for the jndi-provider-ic-factory element field.
     */
    public void setJndiFactory(String jndiFactory) throws DOMException {
        // Append to detailed node list - index 0
        replaceText("jndi-provider-ic-factory", jndiFactory, refTags);
        this.jndiFactory = jndiFactory;   
    }

    /* Get method for the jndi-provider-ic-factory element field.
     */
    public String getJndiFactory() {
        return jndiFactory;
    }
    
    /* Set method for the jndi-provider-ic-url element field.
     */
    public void setJndiURL(String jndiURL) throws DOMException {
        // Append to detailed node list - index 1
        replaceText("jndi-provider-ic-url", jndiURL, refTags);
        this.jndiURL = jndiURL;   
    }

    /* Get method for the jndi-provider-ic-url element field.
     */
    public String getJndiURL() {
        return jndiURL;
    }

    /* Set method for the jndi-name element field.
     */
    public void setJndiName(String jndiName) throws DOMException {
        // Append to detailed node list - index 2
        replaceText("jndi-name", jndiName, refTags);
        this.jndiName = jndiName;   
    }

    /* Get method for the jndi-name element field.
     */
    public String getJndiName() {
        return jndiName;
    }

    /* lookupObject
     *
     * Performs jndi lookup with properties set to the jndi factory and url.
     * Narrows the result with javax.rmi.PortableRemoteObject
     */
    public Object lookupObject() throws Exception {
        try {
            // Create a hashtable of jndi properties to pass into context
            Properties p = new Properties();
            // One non-null setting is enough to switch to the explicit environment. The other key
            // is then simply left out.
            boolean overrideDefaults = false;

            if (getJndiFactory() != null) {
                p.put(Context.INITIAL_CONTEXT_FACTORY, getJndiFactory());
                overrideDefaults = true;
            }
            if (getJndiURL() != null) {
                p.put(Context.PROVIDER_URL, getJndiURL());
                overrideDefaults = true;
            }

            javax.naming.Context initial = null;

            if (overrideDefaults) {
                // If the jndiFactory, provider url, or both are set, use them
                // instead of the default properties.
                initial = new InitialContext(p);
            } else {
                initial = new InitialContext();
            }
    
            // A null name is passed straight to lookup.
            Object objref = initial.lookup(getJndiName());
            // Narrowing to Object.class only converts remote stubs. The caller must still cast the
            // result.
            Object obj = PortableRemoteObject.narrow(objref, Object.class);
            return obj;
        } catch (NamingException e) {
            e.printStackTrace();
            System.out.println("JndiLookup.lookupObject - jndi error for " 
                               + getJndiName());
            throw (e);
        }
    }

    /*********************************
     *      Util  methods             *
     *********************************/    
    public String toString() {
        return "JndiLookup";
    }
}
