package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Properties;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Element node for "jdbc-map": the table location, concurrency, read-only and isolation settings,
 * CMP field mappings and finder implementations. The constants below are the expected text values,
 * and the setters do not check them.
 */
public class JdbcMap extends EJBElementNode {
    public static final String CONCURRENCY_PRIMARY_KEY_ONLY = "pk_only";
    public static final String CONCURRENCY_PRIMARY_KEY_MODIFIED = "pk_mod";
    public static final String CONCURRENCY_PRIMARY_KEY_ALL = "pk_all";

    public static final String READ_ONLY_TRUE = "true";
    public static final String READ_ONLY_FALSE = "false";

    public static final String TRANSACTION_ISOLATION_NONE = "none";
    public static final String TRANSACTION_ISOLATION_READ_COMMITTED = "read_committed";
    public static final String TRANSACTION_ISOLATION_READ_UNCOMMITTED = "read_uncommitted";
    public static final String TRANSACTION_ISOLATION_REPEATABLE_READ = "repeatable_read";
    public static final String TRANSACTION_ISOLATION_SERIALIZABLE = "serializable";

    private String jdbcCatalog = null;        // refTag[0]
    private String jdbcSchema = null;        // refTag[1]
    private String jdbcTable = null;        // refTag[2]
    private String concurrency = null;        // refTag[3]
    private String readonly = null;            // refTag[4]
    private String txisolation = null;        // refTag[5]
    /**
     * Note: finder-impl is at refTags index 7 and jdbc-cmp-field at index 6. The trailing comments
     * on these fields do not match that order.
     */
    private Vector finderImpls = new Vector();    // refTag[7]
    private Vector cmpFields = new Vector();    // refTag[6]
    /**
     * Maps field name to column name and must be kept in step with cmpFields. Every path that
     * changes cmpFields also updates this.
     */
    private Properties colMappings = new Properties();    // refTag[6]

    // refTags for replacing nodes
    private String[] refTags = {
        "jdbc-catalog",                    // index 0
        "jdbc-schema",                    // index 1
        "jdbc-table",                    // index 2
        "jdbc-concurrency",                // index 3
        "jdbc-readonly",                    // index 4
        "jdbc-tx-isolation",                // index 5
        "jdbc-cmp-field",                // index 6
        "finder-impl"                    // index 7
    };

    /* Element constructor
     */
    public JdbcMap() {
        super();
    }
    
    /* Class constructor
     */
    public static JdbcMap createNode(ApplicationDescriptor xmlDoc,
                                    String jdbcTable)
                                    throws DOMException {
        // Only the table is set here. The other settings stay null until their setters are called.
        JdbcMap jdbcMap =
            (JdbcMap)xmlDoc.getDocument().createElementEx("jdbc-map");
        jdbcMap.setJdbcTable(jdbcTable);
        return jdbcMap;
    }

    /* This method is called after parsing the child nodes
     */
    public void doneParse(ParseContext ctx) throws SAXException {
        NodeList list = getChildNodes();

        for ( int i = 0; i < list.getLength(); i++ ) {
            Node node = list.item(i);
            String nodeName = node.getNodeName();

            if ( nodeName.equals("jdbc-catalog") ) {
                jdbcCatalog = getValueString(node.getChildNodes());
            } 
            else if ( nodeName.equals("jdbc-schema") ) {
                jdbcSchema = getValueString(node.getChildNodes());
            }
            else if ( nodeName.equals("jdbc-table") ) {
                jdbcTable = getValueString(node.getChildNodes());
            }
            else if ( nodeName.equals("jdbc-concurrency") ) {
                concurrency = getValueString(node.getChildNodes());
            }
            else if ( nodeName.equals("jdbc-readonly") ) {
                readonly = getValueString(node.getChildNodes());
            }
            else if ( nodeName.equals("jdbc-tx-isolation") ) {
                txisolation = getValueString(node.getChildNodes());
            }
            else if ( nodeName.equals("jdbc-cmp-field") ) {
                // The column mapping is read from the child JdbcCmpField, which must already have
                // run its own doneParse.
                cmpFields.addElement(node);
                // Properties.setProperty throws NullPointerException on a null key or value. A cmp
                // field missing its name or column fails here.
                colMappings.setProperty(((JdbcCmpField)node).getFieldName(),
                                        ((JdbcCmpField)node).getColumnName());
            }
            else if ( nodeName.equals("finder-impl") ) {
                finderImpls.addElement(node);
            }
        }
    }

    /********************************
     *     Begin JdbcMap methods    *
     ********************************/
    /* Set method for the jdbc-catalog element field.
     */
    public void setJdbcCatalog(String jdbcCatalog) throws DOMException {
        // Append to detailed node list - index 0
        replaceText("jdbc-catalog", jdbcCatalog, refTags);
        this.jdbcCatalog = jdbcCatalog;   
    }

    /* Get method for the jdbc-catalog element field.
     */
    public String getJdbcCatalog() {
        return jdbcCatalog;
    }
    
    /* Set method for the jdbc-schema element field.
     */
    public void setJdbcSchema(String jdbcSchema) throws DOMException {
        // Append to detailed node list - index 1
        replaceText("jdbc-schema", jdbcSchema, refTags);
        this.jdbcSchema = jdbcSchema;   
    }

    /* Get method for the jdbc-schema element field.
     */
    public String getJdbcSchema() {
        return jdbcSchema;
    }

    /* Set method for the jdbc-table element field.
     */
    public void setJdbcTable(String jdbcTable) throws DOMException {
        // Append to detailed node list - index 2
        replaceText("jdbc-table", jdbcTable, refTags);
        this.jdbcTable = jdbcTable;   
    }

    /* Get method for the jdbc-table element field.
     */
    public String getJdbcTable() {
        return jdbcTable;
    }
    
   /* Set method for the jdbc-concurrency element field.
     */
    public void setConcurrency(String concurrency) throws DOMException {
        // Append to detailed node list - index 3
        replaceText("jdbc-concurrency", concurrency, refTags);
        this.concurrency = concurrency;   
    }

    /* Get method for the jdbc-concurrency element field.
     */
    public String getConcurrency() {
        return concurrency;
    }
    
    /* Set method for the jdbc-readonly element field.
     */
    public void setReadOnly(String readonly) throws DOMException {
        // Append to detailed node list - index 4
        replaceText("jdbc-readonly", readonly, refTags);
        this.readonly = readonly;   
    }

    /* Get method for the jdbc-readonly element field.
     */
    public String getReadOnly() {
        return readonly;
    }
    /* Set method for the jdbc-tx-isolation element field.
     */
    public void setTxIsolation(String txisolation) throws DOMException {
        // Append to detailed node list - index 5
        replaceText("jdbc-tx-isolation", txisolation, refTags);
        this.txisolation = txisolation;   
    }

    /* Get method for the jdbc-tx-isolation element field.
     */
    public String getTxIsolation() {
        return txisolation;
    }


    /*******************************
     *  Begin jdbc-cmp-field methods *
     *******************************/
    /* Set method for the jdbc-cmp-field element field.
     * Create the list of cmpfields and add each cmpfield sequentially.
     */
    public void setCmpFields(Vector cmpFields) throws DOMException {
        // The old nodes are removed before the new ones are inserted. The mappings are then
        // rebuilt from the copy, and a duplicate field name keeps the later column.
        removeNodes(this.cmpFields);
        
        // Append to detailed node list - index 6
        insertNodes(cmpFields, refTags);
        this.cmpFields = (Vector)cmpFields.clone();
        colMappings.clear();
        for (int i = 0; i < this.cmpFields.size(); i++) {
            colMappings.setProperty(((JdbcCmpField)(this.cmpFields.elementAt(i))).getFieldName(),
                                    ((JdbcCmpField)(this.cmpFields.elementAt(i))).getColumnName());
        }
    }
    
    /* Add a single cmpfield object to cmpField node vector
     */
    public void addCmpField(JdbcCmpField cmpField) {
        insertNode(cmpField, refTags);
        cmpFields.add(cmpField);
        // put also throws on a null name or column. The node and the vector are updated first, so
        // they can end up holding a field that colMappings lacks.
        colMappings.put(cmpField.getFieldName(), cmpField.getColumnName());
    }

    /* Get method for the jdbc-cmp-field element vector.
     */
    public Vector getCmpFields() {
        // A shallow copy is returned, so the elements are still the live nodes.
        return (Vector)cmpFields.clone();
    }

    /* Get method to return number of cmpfields
     */
    public int getCmpFieldCount() {
        return cmpFields.size();
    }

    /* Get method to return the single cmpField matching the
     * supplied field name.
     * Supply - string field name
     */
    public JdbcCmpField getCmpField(String fieldName) {
        int size = cmpFields.size();
        JdbcCmpField cmpField;
        for(int i = 0; i < size; i++) {
            cmpField = (JdbcCmpField)cmpFields.elementAt(i);
            // The first match wins, and null is returned if there is none. A null fieldName
            // throws.
            if (fieldName.equals(cmpField.getFieldName()))
                return cmpField;
        }
        return null;
    }
    
    /* Get method to return a properties list of column mappings
     */
    public Properties getColMappings() {
        // A copy is returned, so changes to it do not affect this map.
        return (Properties)colMappings.clone();
    }

    /******************************
     *  Begin finder-impl methods *
     ******************************/
    /* Set method for the finder-impl element field.
     * Create the list of finderImpls and add each finderImpl 
     * sequentially.
     */
    public void setFinderImpls(Vector finderImpls) throws Exception {
        // Same order as setCmpFields: remove the old nodes, insert the new ones, keep a copy.
        removeNodes(this.finderImpls);

        // Append to detailed node list - index 7
        insertNodes(finderImpls, refTags);
        this.finderImpls = (Vector)finderImpls.clone();
    }

    /* Add a single finderImpl object to the finderImpls vector.
     */
    public void addFinderImpl(FinderImpl finderImpl) {
        insertNode(finderImpl, refTags);
        finderImpls.add(finderImpl);
    }

    /* Get method for the finder-impl element vector.
     */
    public Vector getFinderImpls() {
        return (Vector)finderImpls.clone();
    }

    /* Get method to return number of finderImpls.
     */
    public int getFinderImplCount() {
        return finderImpls.size();
    }

    /* Get method to return a single finderImpl corresponding to the
     *
     * finderName and returns it.
     * Supply - string finder name
     */
    public FinderImpl getFinderImpl(String finderName) {
        int size = finderImpls.size();
        FinderImpl finderImpl;
        for(int i = 0; i < size; i++) {
            finderImpl = (FinderImpl)finderImpls.elementAt(i);
            // A finder with a null name throws NullPointerException here. Note that this compares
            // in the opposite direction from getCmpField.
            if (finderImpl.getFinderName().equals(finderName))
                return finderImpl;
        }
        return null;
    }
}
