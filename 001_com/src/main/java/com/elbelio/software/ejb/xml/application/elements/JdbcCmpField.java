package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Element node for "jdbc-cmp-field", mapping one CMP field name to one column name.
 */
public class JdbcCmpField extends EJBElementNode {
    private String fieldName = null;        // refTag[0]
    private String columnName = null;        // refTag[1]

    // refTags for replacing nodes
    private String[] refTags = {
        "field-name",                        // index 0
        "jdbc-column-name"                    // index 1
    };

    /* Element constructor
     */
    public JdbcCmpField() {
        super();
    }
    
    /* Class constructor
     */
    public static JdbcCmpField createNode(ApplicationDescriptor xmlDoc, 
                                          String fieldName,
                                          String columnName)
                               throws DOMException {
        // The cast holds only if createElementEx maps "jdbc-cmp-field" to JdbcCmpField.
        JdbcCmpField jdbcCmpField =
            (JdbcCmpField)xmlDoc.getDocument().createElementEx("jdbc-cmp-field");
        // Field name is set before column name, so children follow refTags order.
        jdbcCmpField.setFieldName(fieldName);
        jdbcCmpField.setColumnName(columnName);
        return jdbcCmpField;
    }

    /* This method is called after parsing the child nodes
     */
    public void doneParse(ParseContext ctx) throws SAXException {
        NodeList list = getChildNodes();
        
        // If a tag repeats, the last occurrence wins. Unknown children are ignored.
        for ( int i = 0; i < list.getLength(); i++ ) {
            Node node = list.item(i);
            String nodeName = node.getNodeName();

            if ( nodeName.equals("field-name") ) {
                fieldName = getValueString(node.getChildNodes());
            } 
            else if ( nodeName.equals("jdbc-column-name") ) {
                columnName = getValueString(node.getChildNodes());
            }
        }
    }

    /* Set method for the field-name element field.
     */
    public void setFieldName(String fieldName) throws DOMException {
        // Append to detailed node list - index 0
        replaceText("field-name", fieldName, refTags);
        // The field is set only after the tree has been updated.
        this.fieldName = fieldName;   
    }

    /* Get method for the field-name element field.
     */
    public String getFieldName() {
        return fieldName;
    }
    
    /* Set method for the jdbc-column-name element field.
     */
    public void setColumnName(String columnName) throws DOMException {
        // Append to detailed node list - index 1
        replaceText("jdbc-column-name", columnName, refTags);
        this.columnName = columnName;   
    }

    /* Get method for the jdbc-column-name element field.
     */
    public String getColumnName() {
        return columnName;
    }
}
