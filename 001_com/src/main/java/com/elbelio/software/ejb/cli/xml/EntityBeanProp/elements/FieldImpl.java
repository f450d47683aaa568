/*
 * Pairs one CMP field name with a database column name in a "field-impl" element. The element is
 * built from the two strings or parsed, each name is checked to be non-empty, and the pair is
 * recorded on a CMPMapDescriptor through setJdbcCmpFieldColumn.
 */
package com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.CMPMapDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class FieldImpl extends EJBElementNode {

    private String field_name = null;
    private String column_name = null;

    private static String [] tags = { "field-name", "column-name" };

    public static FieldImpl createNode( XmlDocument doc )
        throws DOMException {

        FieldImpl n = ( FieldImpl ) doc.createElementEx( "field-impl" );
        return n;
    }

    /**
     * Sets the field name before the column name, each through a setter that updates both the DOM
     * and the cached field.
     */
    public static FieldImpl createNode( XmlDocument doc,
                                        String fieldName, String columnName )
        throws DOMException {

        FieldImpl n = createNode( doc );
        n.setFieldName( fieldName );
        n.setColumnName( columnName );
        return n;
    }

    /**
     * Caches the text of the field-name and column-name children; other children are ignored, and
     * a repeated name keeps its last value.
     */
    public void doneParse( ParseContext context )
        throws SAXException {

        NodeList nl = getChildNodes();
        for( int i = 0; i < nl.getLength(); i++ ) {
            Node n = nl.item( i );
            String tn = n.getNodeName();

            if( tn.equals( "field-name" ) ) {
                field_name = getValueString( n.getChildNodes() );
            }
            else
            if( tn.equals( "column-name" ) ) {
                column_name = getValueString( n.getChildNodes() );
            }
        }
    }

    /**
     * getter...
     */
    public String getFieldName() {
        return field_name;
    }

    public String getColumnName() {
        return column_name;
    }

    /**
     * setter...
     */
    private void setFieldName( String s ) throws DOMException {
        // Updates the DOM text and then the field so the two stay in step.
        replaceText( "field-name", s, tags );
        field_name = s;
    }

    private void setColumnName( String s ) throws DOMException {
        replaceText( "column-name", s, tags );
        column_name = s;
    }

    ///////////////////////////
    // toConverted from dom
    ///////////////////////////

    public CMPMapDescriptor toFieldImpl( CMPMapDescriptor desc )
        throws Exception {

        // Returns the same descriptor it was given, after recording this field-to-column pair.
        desc.setJdbcCmpFieldColumn( getFieldName(), getColumnName() );
        return desc;
    }

    /**
     * Both names are required. An empty field-name or column-name raises KDJE37321-E naming the
     * element, and field-name is checked first.
     */
    public void checkItems()
        throws Exception {

        // field-name
        if( getFieldName().equals( "" ) ) {
            throw new ExecuteException( "KDJE37321-E",
                        new Object[] { "field-name" } );
        }

        // column-name
        if( getColumnName().equals( "" ) ) {
            throw new ExecuteException( "KDJE37321-E",
                        new Object[] { "column-name" } );
        }
    }
}
