package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Element node for "login". The refTags entries and the parse branches use "user-name"
 * and "password".
 */
public class Login extends EJBElementNode {
    String userName = null;
    String password = null;
    
    // refTags for replacing nodes
    private String[] refTags = {
        "user-name",                // index 0
        "password"                // index 1
    };

    /* Element constructor
     */
    public Login() {
        super();
    }
    
    /* Class constructor
     */
    public static Login createNode(ApplicationDescriptor xmlDoc,
                                   String userName,
                                   String password)
                               throws DOMException {
        // The cast holds only if createElementEx maps "login" to Login.
        Login login =
            (Login)xmlDoc.getDocument().createElementEx("login");
        login.setUserName(userName);
        // setPassword writes to the "password" tag, after the "user-name" tag set above.
        login.setPassword(password);
        return login;
    }

    /* This method is called after parsing the child nodes
     */
    public void doneParse(ParseContext ctx) throws SAXException {
        NodeList list = getChildNodes();
        
        for ( int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            String nodeName = node.getNodeName();

            if ( nodeName.equals("user-name") ) {
                userName = getValueString(node.getChildNodes());
            }
            else if ( nodeName.equals("password") ) {
                password = getValueString(node.getChildNodes());
            }
        }
    }

    /* Set method for the user-name element field.
     */
    public void setUserName(String userName) throws DOMException {
        // Append to detailed node list - index 0
        replaceText("user-name", userName, refTags);
        this.userName = userName;   
    }

    /* Get method for the user-name element field.
     */
    public String getUserName() {
        return userName;
    }
    
    /* Set method for the password field.
     */
    public void setPassword(String password) throws DOMException {
        // Append to detailed node list - index 1
        replaceText("password", password, refTags);
        this.password = password;   
    }

    /* Get method for the password field.
     */
    public String getPassword() {
        return password;
    }
}
