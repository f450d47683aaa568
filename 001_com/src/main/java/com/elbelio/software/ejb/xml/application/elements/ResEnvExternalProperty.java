/*
 * Models a resource-env-external-property element that holds a description and an external name.
 * Each value is stored twice: as the text of a child element in the XML tree and as a cached
 * string field. createNode builds the element through the descriptor's document and sets only the
 * external name. doneParse fills the cached fields from the child elements once parsing ends. Each
 * setter writes the tree before the field, and the getters read the field.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import org.xml.sax.SAXException;

public final
class ResEnvExternalProperty extends EJBElementNode
{
    private String description = null;
    private String externalName = null;
    /**
     * Child tags this element manages, in this sequence; the list is passed along with every
     * replaceText call.
     */
    private final String[] refTags = 
    {
        "description",
        "external-name"
    };

    public static ResEnvExternalProperty createNode(
        ResourceDescriptor base,
        String extName)
    {
        // The cast works only if the document creates a ResEnvExternalProperty for this tag name.
        // The description child is not written here.
        ResEnvExternalProperty resEnvExtProperty = (ResEnvExternalProperty)
            base.getDocument().createElementEx(
            "resource-env-external-property"
        );
        resEnvExtProperty.setExternalName(extName);
        return resEnvExtProperty;
    }

    @Override
    public void doneParse(ParseContext ctx) 
        throws SAXException 
    {
        NodeList childList = this.getChildNodes();
        int length = childList.getLength();

        // Children with other names are skipped, and a repeated tag leaves its last value in the
        // field.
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
}
