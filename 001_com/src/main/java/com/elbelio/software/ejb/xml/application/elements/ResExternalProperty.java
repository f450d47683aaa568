/*
 * Models a resource-external-property element that holds a description, an external name, an
 * authorization (res-auth) and a sharing scope (res-sharing-scope). Each value is stored both as a
 * child element and as a cached field. createNode creates the element from the descriptor's
 * document and sets only the external name. doneParse copies child text into the fields after
 * parsing, and each setter rewrites the child text before it updates its field. The public
 * constants give the authorization and sharing-scope strings, but the setters accept any string.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import org.xml.sax.SAXException;

public final
class ResExternalProperty extends EJBElementNode
{
    private String description = null;
    private String externalName = null;
    private String resAuth = null;
    private String resSharingScope = null;
    /**
     * Child tags handled by this class, in this sequence; the list is handed to replaceText with
     * every write.
     */
    private final String[] refTags = 
    {
        "description",
        "external-name",
        "res-auth",
        "res-sharing-scope"
    };

    /**
     * Texts for setAuthorization; nothing in this class checks that an argument matches one of
     * them.
     */
    public static final String CONTAINER_AUTHORIZATION = "Container";
    public static final String APPLICATION_AUTHORIZATION = "Application";
    /**
     * Texts for setSharingScope, which is equally unchecked.
     */
    public static final String RESOURCE_SHAREABLE = "Shareable";
    public static final String RESOURCE_UNSHAREABLE = "Unshareable";

    public static ResExternalProperty createNode(
        ResourceDescriptor base,
        String extName)
    {
        ResExternalProperty resExtProperty = (ResExternalProperty)
            base.getDocument().createElementEx("resource-external-property");
        resExtProperty.setExternalName(extName);
        return resExtProperty;
    }

    @Override
    public void doneParse(ParseContext ctx) 
        throws SAXException 
    {
        NodeList childList = this.getChildNodes();
        int length = childList.getLength();

        // Each recognized child overwrites its field, so a repeated tag leaves the last value;
        // unrecognized children are ignored.
        for ( int i=0; i < length; ++i) 
        {
            Node child = childList.item(i);
            String nodeName = child.getNodeName();
            if( nodeName.equals("description") ) 
            {
                description = getValueString(child.getChildNodes());
            } 
            else if( nodeName.equals("external-name") ) 
            {
                externalName = getValueString(child.getChildNodes());
            }
            else if( nodeName.equals("res-auth") ) 
            {
                resAuth = getValueString(child.getChildNodes());
            }
            else if( nodeName.equals("res-sharing-scope") ) 
            {
                resSharingScope = getValueString(child.getChildNodes());
            }
        }
    }

    public void setDescription(String desc) 
    {
        replaceText("description", desc, refTags);
        description = desc;
    }

    public String getDescription() 
    {
        return description;
    }

    public void setExternalName(String name) 
    {
        replaceText("external-name", name, refTags);
        externalName = name;
    }

    public String getExternalName() 
    {
        return externalName;
    }

    /**
     * Writes the res-auth child and then caches the value for getAuthorization; for example,
     * CONTAINER_AUTHORIZATION stores the text Container in both places. If replaceText throws, the
     * field keeps its old value.
     */
    public void setAuthorization(String auth) 
    {
        replaceText("res-auth", auth, refTags);
        resAuth = auth;
    }

    public String getAuthorization() 
    {
        return resAuth;
    }

    public void setSharingScope(String sharingScope) 
    {
        replaceText("res-sharing-scope", sharingScope, refTags);
        resSharingScope = sharingScope;
    }

    public String getSharingScope() 
    {
        return resSharingScope;
    }
}
