package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xml.application.VariableInfo;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Element node for "property". The name is kept here, while type, value and default value live in
 * the VariableInfo that JavaImpl passes to the reflector.
 */
public class Property extends EJBElementNode {
    private String propertyName = null;    // refTag[0]
    private VariableInfo varInfo;            // refTag[1, 2, 3]

    // refTags for replacing nodes
    private String[] refTags = {
        "property-name",                    // index 0
        "property-type",                    // index 1
        "property-value",                    // index 2
        "property-default-value"                // index 3
    };

    /* Element constructor
     */
    public Property() {
        super();
        // varInfo is created up front so that doneParse and the setters can write into it without
        // null checks.
        varInfo = new VariableInfo();
    }
    
    /* Class constructor
     */
    public static Property createNode(ApplicationDescriptor xmlDoc, 
                                      String propertyName, 
                                      String propertyType)
                           throws DOMException {
        // The cast holds only if createElementEx maps "property" to Property.
        Property property =
            (Property)xmlDoc.getDocument().createElementEx("property");
        property.setPropertyName(propertyName);
        property.setPropertyType(propertyType);
        return property;
    }
    
    /* Class constructor, w/ propery value
     */
    public static Property createNode(ApplicationDescriptor xmlDoc, 
                                      String propertyName, 
                                      String propertyType,
                                      String propertyValue)
                           throws DOMException {
        // The overloads build on one another, so children are added in refTags order: name, type,
        // value, then default.
        Property property = createNode(xmlDoc, propertyName, propertyType);
        property.setPropertyValue(propertyValue);
        return property;
    }

    /* Class constructor, w/ property value and default value
     */
    public static Property createNode(ApplicationDescriptor xmlDoc, 
                                      String propertyName, 
                                      String propertyType,
                                      String propertyValue,
                                      String propertyDefaultValue)
                           throws DOMException {
        Property property = createNode(xmlDoc, propertyName, propertyType, propertyValue);
        property.setPropertyDefaultValue(propertyDefaultValue);
        return property;
    }

    /* This method is called after parsing the child nodes
     */
    public void doneParse(ParseContext ctx) throws SAXException {
        NodeList list = getChildNodes();

        for ( int i = 0; i < list.getLength(); i++ ) {
            Node node = list.item(i);
            String nodeName = node.getNodeName();

            if ( nodeName.equals("property-name") ) {
                propertyName = getValueString(node.getChildNodes());
            } 
            else if ( nodeName.equals("property-type") ) {
                // Only the children that are present are written. VariableInfo keeps its own
                // values for the rest.
                this.varInfo.setType(getValueString(node.getChildNodes()));
            }
            else if ( nodeName.equals("property-value") ) {
                this.varInfo.setValue(getValueString(node.getChildNodes()));
            }
            else if ( nodeName.equals("property-default-value") ) {
                this.varInfo.setDefaultValue(getValueString(node.getChildNodes()));
            }
        }
    }

    /********************************
     *     Begin property methods    *
     ********************************/
    /* Set method for the property-name element field.
     */
    public void setPropertyName(String propertyName) throws DOMException {
        // Append to detailed node list - index 0
        replaceText("property-name", propertyName, refTags);
        this.propertyName = propertyName;   
    }

    /* Get method for the property-name element field.
     */
    public String getPropertyName() {
        return propertyName;
    }
    
    /* Set method for the property-type element field.
     */
    public void setPropertyType(String propertyType) throws DOMException {
        // Append to detailed node list - index 1
        replaceText("property-type", propertyType, refTags);
        this.varInfo.setType(propertyType);   
    }

    /* Get method for the property-type element field.
     */
    public String getPropertyType() {
        return varInfo.getType();
    }

    /* Set method for the property-value element field.
     */
    public void setPropertyValue(String propertyValue) throws DOMException {
        // Append to detailed node list - index 2
        replaceText("property-value", propertyValue, refTags);
        this.varInfo.setValue(propertyValue);
    }

    /* Get method for the property-value element field.
     */
    public String getPropertyValue() {
        return varInfo.getValue();
    }

    /* Get class type method for the property-value element field.
     * Will return the class of the propertyType
     */
    public Class getTypeClass() {
        return varInfo.getTypeClass();
    }
    
    /* Get method for the property-value element field,
     * typed as the supplied class.
     */
    public Object getTypedPropertyValue(Class variableClass) {
        return (varInfo.getTypedValue(variableClass));
    }

    /* Set method for the property-default-value element field.
     */
    public void setPropertyDefaultValue(String propertyDefaultValue) throws DOMException {
        // Append to detailed node list - index 3
        replaceText("property-default-value", propertyDefaultValue, refTags);
            this.varInfo.setDefaultValue(propertyDefaultValue);    
    }

    /* Get method for the property-default-value element field.
     */
    public String getPropertyDefaultValue() {
        return varInfo.getDefaultValue();
    }

    /* Get method for the variable info
     */
    public VariableInfo getVarInfo() {
        // The live object is returned, not a copy, so callers share it with this node.
        return varInfo;
    }


    /*********************************
     *      Util  methods             *
     *********************************/    
    /* Returns the property name, or a default label if it is empty
     */
    public String toString() {
        // Throws NullPointerException if no name was ever parsed or set. Only the empty string
        // falls back to "Property".
        return propertyName.equals("") ? "Property" : propertyName;
    }
}
