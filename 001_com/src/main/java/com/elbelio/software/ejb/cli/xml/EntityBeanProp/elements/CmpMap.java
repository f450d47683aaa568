/*
 * Converts between the cmp-map element of an entity bean's XML properties and a CMPMapDescriptor.
 * createNode builds the element from an existing descriptor, or from blank defaults when there is
 * none. doneParse caches the child values after the XML is read, checkItems validates those cached
 * values, and toCmpMap writes them back into the descriptor before checking catalog, schema,
 * table, column and isolation names against database metadata. Each private setter updates both
 * the DOM child and a cached field, and the public getters read only that cache. checkItems can
 * change resType, which toCmpMap uses to resolve the resource name, so checkItems must run first
 * for a cluster pool data source to resolve with type 6.
 */
package com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.ResourceAdapter;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.EntityBeanProp.DTDTags;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.CMPMapDescriptor;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleArchivist;
import com.elbelio.software.ejb.deployment.FieldDescriptor;
import com.elbelio.software.ejb.ext.ejb.dbinfo.CatalogInfo;
import com.elbelio.software.ejb.ext.ejb.dbinfo.ColumnInfo;
import com.elbelio.software.ejb.ext.ejb.dbinfo.SchemaInfo;
import com.elbelio.software.ejb.ext.ejb.dbinfo.TableInfo;
import com.elbelio.software.ejb.server.CommonUtil;
import com.elbelio.software.ejb.server.deployment.DBInfo;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CmpMap extends EJBElementNode {

    /**
     * Cached text of the child elements. The private setters fill these while building a node, and
     * doneParse fills them after parsing; they stay null until one of those runs.
     */
    private String datasource_name = null;
    private String catalog_name = null;
    private String schema_name = null;
    private String table_name = null;
    private String read_only_access = null;
    /**
     * Holds the child node itself rather than its text, because the node carries a list of level
     * names.
     */
    private AvailableTransactionIsolations available_transaction_isolations = null;
    private String transaction_isolation = null;
    private String concurrency_protection = null;
    /**
     * FieldImpl children in document order; setFieldImpls removes exactly these from the DOM
     * before inserting replacements, so this vector must track the live children.
     */
    private Vector field_impl = new Vector();
    private Vector finder_impl = new Vector();
    /**
     * Resource type passed to Util.getResNameFromDisplayName in toCmpMap; it starts at 5 and
     * checkItems sets it to 6 when the data source name matches a cluster pool entry.
     */
    private int resType = 5;
    
    /**
     * Values written to the concurrency-protection element; generateConcurrencyProtection and
     * toConcurrencyProtection map them to and from the descriptor's pk_only, pk_mod and pk_all
     * codes.
     */
    private static final String CONCURRENCY_PRIMARY_KEY = "primary-key";
    private static final String CONCURRENCY_MODIFIED_DATA = "modified-data";
    private static final String CONCURRENCY_WHOLE_ROW = "whole-row";
    
    /**
     * Isolation names shared by the element and the descriptor; database levels outside these five
     * are dropped from the available list.
     */
    private static final String ISOLATION_NONE = "none";
    private static final String ISOLATION_READ_COMMITTED = "read_committed";
    private static final String ISOLATION_READ_UNCOMMITTED = "read_uncommitted";
    private static final String ISOLATION_REPEATABLE_READ = "repeatable_read";
    private static final String ISOLATION_SERIALIZABLE = "serializable";
    
    /**
     * The ten child tag names, passed with every replaceText, replaceNode and insertNodes call to
     * the inherited helpers.
     */
    private static String[] tags = {
        "datasource-name",
        "catalog-name",
        "schema-name",
        "table-name",
        "read-only-access",
        "available-transaction-isolations",
        "transaction-isolation",
        "concurrency-protection",
        "field-impl",
        "finder-impl" };

    /**
     * The cast succeeds only if the document's element factory creates a CmpMap for the cmp-map
     * tag; otherwise it throws ClassCastException.
     */
    public static CmpMap createNode(XmlDocument doc) throws DOMException {
        CmpMap node = (CmpMap)doc.createElementEx("cmp-map");

        return node;
    }
    
    /**
     * With a null descriptor every child gets a default: empty names, read-only "false", an empty
     * isolation list, isolation "", concurrency primary-key, and one field-impl or finder-impl per
     * field or method with an empty column or clause. Otherwise values come from the descriptor,
     * and the isolation list is filled from database metadata when that can be obtained.
     */
    public static CmpMap createNode(XmlDocument doc, Set fields, Vector methods, CMPMapDescriptor cmpmap, EJBServiceAdapter ejbmgr, JarServiceAdapter jarmgr) throws Exception {

        CmpMap node = createNode(doc);
        
        if (cmpmap == null) {
            node.setDatasourceName("");
            node.setCatalogName("");
            node.setSchemaName("");
            node.setTableName("");
            node.setReadOnlyAccess(String.valueOf(Boolean.FALSE));
            node.setAvailableTransactionIsolations(generateAvailableTransactionIsolations(doc, null, null));
            node.setTransactionIsolation(generateTransactionIsolation(null));
            node.setConcurrencyProtection(generateConcurrencyProtection(null));
            node.setFieldImpls(generateFieldImpls(doc, fields, null));
            node.setFinderImpls(generateFinderImpls(doc, methods, null));
        }
        else {
            String dataSourceName = null;
            // The display name is derived from the descriptor's resource name as a
            // javax.sql.DataSource and passed through ResourceAdapter.getNameFromSanitize. When
            // that gives null or blank text, the raw display name is used instead.
            String displayName = ResourceAdapter.getNameFromSanitize(Util.getDisplayNameFromResnameAndType(cmpmap.getResName(), "javax.sql.DataSource"));
            if ((displayName == null) || (displayName.trim().equals("") == true)) {
                displayName = Util.getDisplayNameFromResnameAndType(cmpmap.getResName(), "javax.sql.DataSource");
            }
            dataSourceName = displayName;

            node.setDatasourceName(dataSourceName);
            // Null catalog and schema become empty text here; toCmpMap turns empty text back into
            // null, so the two stay symmetric.
            node.setCatalogName(cmpmap.getJdbcCatalog() != null ? cmpmap.getJdbcCatalog() : "");
            node.setSchemaName(cmpmap.getJdbcSchema() != null ? cmpmap.getJdbcSchema() : "");
            node.setTableName(cmpmap.getJdbcTable());
            node.setReadOnlyAccess(cmpmap.getReadOnly() != null ? cmpmap.getReadOnly() : String.valueOf(Boolean.FALSE));

            DBInfo dbInfo = null;
            String resName = cmpmap.getResName();
            // A RemoteException while reading metadata leaves dbInfo null, so the node is still
            // built with an empty available-isolations list. Any other exception propagates to the
            // caller.
            try {
                dbInfo = getDBInfo(resName, jarmgr, ejbmgr);
            }
            catch (java.rmi.RemoteException ex) {
            }
            node.setAvailableTransactionIsolations(generateAvailableTransactionIsolations(doc, dbInfo, resName));
            node.setTransactionIsolation(generateTransactionIsolation(cmpmap.getTxIsolation()));
            node.setConcurrencyProtection(generateConcurrencyProtection(cmpmap.getConcurrency()));
            node.setFieldImpls(generateFieldImpls(doc, fields, cmpmap));
            node.setFinderImpls(generateFinderImpls(doc, methods, cmpmap));
        }
        return node;
    }
    
    // Returns validated DB info only if the resource is defined by a started RAR or a data source jar.
    private static DBInfo getDBInfo(String resName, JarServiceAdapter jarmgr, EJBServiceAdapter ejbmgr) throws Exception {

        String name = null;
        String value = null;
        Vector props = null;
        
        boolean needValidate = false;
        JarDescriptor[] jds = jarmgr.getDeployedRarJars();
        
        for (int jdsidx = 0; jdsidx < jds.length; jdsidx++) {
            if (jarmgr.getRarState(jds[jdsidx].getID()) == 2) {

                URL exCfgURL = jds[jdsidx].getExCfgURL();
                
                if (exCfgURL != null) {
                    String scramblerclass = jds[jdsidx].getScramblerClassName();
                    ResourceDescriptor rd = new ResourceDescriptor(exCfgURL, scramblerclass);
                    Vector resources = rd.getResources();

                    for (int i = 0; i < resources.size(); i++) {

                        if (resName.equals(((Resource)resources.elementAt(i)).getResName())) {
                            needValidate = true;
                        }
                    }
                }
            }
        }
        
        if (needValidate == false) {
            URL cfgURL = null;
            JarDescriptor[] dss = jarmgr.getDataSourceJars();
            
            for (int dssidx = 0; dssidx < dss.length; dssidx++) {
                cfgURL = dss[dssidx].getCfgURL();
                if (cfgURL != null) {
                    String scramblerclass = dss[dssidx].getScramblerClassName();
                    ResourceDescriptor rd = new ResourceDescriptor(cfgURL, scramblerclass);
                    Vector resources = rd.getResources();

                    for (int i = 0; i < resources.size(); i++) {
                        if (resName.equals(((Resource)resources.elementAt(i)).getResName())) {
                            needValidate = true;
                        }
                    }
                }
            }
        }

        if (needValidate == false) {
            return null;
        }
        
        DBInfo dbInfo = ejbmgr.getDBInfo();
        dbInfo.validate(resName);

        return dbInfo;
    }
    
    /**
     * For each Property, User and Password (case-insensitive) use the raw value and fall back to
     * the system properties ejbserver.connection.user and ejbserver.connection.password,
     * defaulting to empty text. Other names are converted with getTypedPropertyValue for the
     * property's declared type. Each value is then applied through setProperty.
     */
    private static void setProperties(Class ownerClass, Object owner, Vector props) throws Exception {

        for (int i = 0; i < props.size(); i++) {
            Property prop = (Property)props.elementAt(i);
            String name = prop.getPropertyName();
            Class type = prop.getTypeClass();
            Object value = null;
            if (name.equalsIgnoreCase("User") == true) {
                value = prop.getPropertyValue();
                if (value == null) {
                    value = System.getProperty("ejbserver.connection.user", "");
                }
            }
            else if (name.equalsIgnoreCase("Password") == true) {
                value = prop.getPropertyValue();
                if (value == null) {
                    value = System.getProperty("ejbserver.connection.password", "");
                }
            }
            else {
                value = prop.getTypedPropertyValue(type);
            }
            setProperty(ownerClass, owner, name, value, type);
        }
    }
    
    /**
     * Calls the public setter named "set" plus the property name with exactly the given parameter
     * type, so "Port" with int.class calls setPort(int). A null value is skipped. Class.getMethod
     * throws NoSuchMethodException when no such setter exists.
     */
    private static void setProperty(Class ownerClass, Object owner, String name, Object value, Class type) throws Exception {

        java.lang.reflect.Method method = null;

        if (value != null) {
            method = ownerClass.getMethod("set" + name, type);
            method.invoke(owner, value);
        }
    }
    
    /**
     * Returns the config URL of the first data source jar whose resource list contains resName, or
     * null when none does; RAR jars are not searched.
     */
    private static URL findResourceURL(String resName, JarServiceAdapter jarmgr) throws Exception {

        JarDescriptor[] dss = jarmgr.getDataSourceJars();
        for (int dssidx = 0; dssidx < dss.length; dssidx++) {
            URL cfgURL = dss[dssidx].getCfgURL();
            if (cfgURL != null) {
                String scramblerclass = dss[dssidx].getScramblerClassName();
                ResourceDescriptor rd = new ResourceDescriptor(cfgURL, scramblerclass);
                Vector resources = rd.getResources();
                for (int i = 0; i < resources.size(); i++) {
                    if (resName.equals(((Resource)resources.elementAt(i)).getResName())) {
                        return cfgURL;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Null becomes empty text, meaning no isolation is set. The four named levels pass through
     * unchanged, and any other text, including "none" itself, becomes "none". For example
     * "serializable" stays "serializable", while "SERIALIZABLE" becomes "none" because the match
     * is case-sensitive.
     */
    private static String generateTransactionIsolation(String trnIsoLevel) {
        String transactionIsolation = null;

        if (trnIsoLevel == null) {
            transactionIsolation = "";
        }
        else if (trnIsoLevel.equals(CmpMap.ISOLATION_READ_UNCOMMITTED)) {
            transactionIsolation = CmpMap.ISOLATION_READ_UNCOMMITTED;
        }
        else if (trnIsoLevel.equals(CmpMap.ISOLATION_READ_COMMITTED)) {
            transactionIsolation = CmpMap.ISOLATION_READ_COMMITTED;
        }
        else if (trnIsoLevel.equals(CmpMap.ISOLATION_REPEATABLE_READ)) {
            transactionIsolation = CmpMap.ISOLATION_REPEATABLE_READ;
        }
        else if (trnIsoLevel.equals(CmpMap.ISOLATION_SERIALIZABLE)) {
            transactionIsolation = CmpMap.ISOLATION_SERIALIZABLE;
        }
        else {
            transactionIsolation = CmpMap.ISOLATION_NONE;
        }

        return transactionIsolation;
    }
    
    /**
     * Keeps only the level names this class knows, in the order the database reports them and
     * including repeats. It wraps them in a new child node, which is empty when dbInfo is null.
     */
    private static AvailableTransactionIsolations generateAvailableTransactionIsolations(XmlDocument doc, DBInfo dbInfo, String resName) throws Exception {
        Vector available = new Vector();
        String[] levels = null;
        
        if (dbInfo != null) {
            levels = dbInfo.getIsolationLevels(resName);
            
            for (int i = 0; i < levels.length; i++) {
                if (levels[i].equals(CmpMap.ISOLATION_NONE) == true) {
                    available.add(CmpMap.ISOLATION_NONE);
                }
                if (levels[i].equals(CmpMap.ISOLATION_READ_UNCOMMITTED) == true) {
                    available.add(CmpMap.ISOLATION_READ_UNCOMMITTED);
                }
                if (levels[i].equals(CmpMap.ISOLATION_READ_COMMITTED) == true) {
                    available.add(CmpMap.ISOLATION_READ_COMMITTED);
                }
                if (levels[i].equals(CmpMap.ISOLATION_REPEATABLE_READ) == true) {
                    available.add(CmpMap.ISOLATION_REPEATABLE_READ);
                }
                if (levels[i].equals(CmpMap.ISOLATION_SERIALIZABLE) == true) {
                    available.add(CmpMap.ISOLATION_SERIALIZABLE);
                }
            }
        }
        return AvailableTransactionIsolations.createNode(doc, available);
    }
    
    /**
     * Same filtering as generateAvailableTransactionIsolations but returns the plain vector, which
     * toCmpMap uses to check the chosen isolation.
     */
    private static Vector getAvailableTransactionIsolations(DBInfo dbInfo, String resName) throws Exception {
        Vector available = new Vector();
        String[] levels = null;
        
        if (dbInfo != null) {
            levels = dbInfo.getIsolationLevels(resName);
            for (int i = 0; i < levels.length; i++) {
                if (levels[i].equals(CmpMap.ISOLATION_NONE) == true) {
                    available.add(CmpMap.ISOLATION_NONE);
                }
                if (levels[i].equals(CmpMap.ISOLATION_READ_UNCOMMITTED) == true) {
                    available.add(CmpMap.ISOLATION_READ_UNCOMMITTED);
                }
                if (levels[i].equals(CmpMap.ISOLATION_READ_COMMITTED) == true) {
                    available.add(CmpMap.ISOLATION_READ_COMMITTED);
                }
                if (levels[i].equals(CmpMap.ISOLATION_REPEATABLE_READ) == true) {
                    available.add(CmpMap.ISOLATION_REPEATABLE_READ);
                }
                if (levels[i].equals(CmpMap.ISOLATION_SERIALIZABLE) == true) {
                    available.add(CmpMap.ISOLATION_SERIALIZABLE);
                }
            }
        }
        return available;
    }
    
    /**
     * Builds one FinderImpl per method, in the vector's order, named by the method's name. The
     * clause comes from the descriptor when it has one for that name, otherwise it is empty text.
     * Overloaded methods therefore share the same clause lookup.
     */
    private static Vector generateFinderImpls(XmlDocument doc, Vector methods, CMPMapDescriptor cmpmap) throws Exception {

        String name = null;
        Vector vec = new Vector(methods.size());

        for (int i = 0; i < methods.size(); i++) {
            java.lang.reflect.Method method = (java.lang.reflect.Method)methods.elementAt(i);
            java.lang.Class[] params = null;
            String jdbcFinderClause = null;

            name = method.getName();
            
            if (cmpmap != null) {
                jdbcFinderClause = cmpmap.getJdbcFinderClause(name);
                if (jdbcFinderClause == null) {
                    jdbcFinderClause = "";
                }
            }
            else {
                jdbcFinderClause = "";
            }
            params = method.getParameterTypes();
            
            vec.add(FinderImpl.createNode(doc, name, jdbcFinderClause));
        }
        
        return vec;
    }

    /**
     * Builds one FieldImpl per FieldDescriptor in the set's iteration order. The column comes from
     * the descriptor when it maps that field name, and is empty text otherwise.
     */
    private static Vector generateFieldImpls(XmlDocument doc, Set fields, CMPMapDescriptor cmpmap) throws DOMException {

        Vector vec = new Vector(fields.size());

        for (Iterator i = fields.iterator() ; i.hasNext() ; ) {
            FieldDescriptor field = (FieldDescriptor)i.next();
            String jdbcCmpFieldColumn = "";

            String fieldName = field.getName();
            if (cmpmap != null) {
                if (cmpmap.getJdbcCmpFieldColumn(fieldName) != null) {
                    jdbcCmpFieldColumn = cmpmap.getJdbcCmpFieldColumn(fieldName);
                }
            }

            vec.add(FieldImpl.createNode(doc, fieldName, jdbcCmpFieldColumn));
        }
        return vec;
    }

    /**
     * Maps descriptor codes to element values: pk_mod gives modified-data, pk_all gives whole-row,
     * and null or any other code, including pk_only, gives primary-key.
     */
    private static String generateConcurrencyProtection(String Concurrency) {
        String concurrencyProtection = null;

        if (Concurrency == null) {
            concurrencyProtection = CmpMap.CONCURRENCY_PRIMARY_KEY;
        }
        else if (Concurrency.equals("pk_mod")) {
            concurrencyProtection = CmpMap.CONCURRENCY_MODIFIED_DATA;
        }
        else if (Concurrency.equals("pk_all")) {
            concurrencyProtection = CmpMap.CONCURRENCY_WHOLE_ROW;
        }
        else {
            concurrencyProtection = CmpMap.CONCURRENCY_PRIMARY_KEY;
        }
        return concurrencyProtection;
    }
    
    /**
     * Reverse of generateConcurrencyProtection: primary-key gives pk_only, modified-data gives
     * pk_mod, and any other text gives pk_all. nodeDB must not be null; toCmpMap calls this only
     * when read-only access is "false", a case where checkItems requires a non-empty value.
     */
    private static String toConcurrencyProtection(String nodeDB) {
        String cmpmap = null;
        if (nodeDB.equals(CmpMap.CONCURRENCY_PRIMARY_KEY)) {
            cmpmap = "pk_only";
        }
        else if (nodeDB.equals(CmpMap.CONCURRENCY_MODIFIED_DATA)) {
            cmpmap = "pk_mod";
        }
        else{
            cmpmap = "pk_all";
        }
        return cmpmap;
    }
    
    /**
     * Runs after the children are parsed and copies each recognised child into the cache. Names
     * not in the list are ignored. field-impl and finder-impl nodes are appended to the existing
     * vectors, and the others overwrite.
     */
    public void doneParse(ParseContext ctx) throws SAXException {
        NodeList nodes = this.getChildNodes();


        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            String nodeName = node.getNodeName();

            if (nodeName.equals("datasource-name")) {
                datasource_name = getValueString(node.getChildNodes());
            }
            else if (nodeName.equals("catalog-name")) {
                catalog_name = getValueString(node.getChildNodes());
            }
            else if (nodeName.equals("schema-name")) {
                schema_name = getValueString(node.getChildNodes());
            }
            else if (nodeName.equals("table-name")) {
                table_name = getValueString(node.getChildNodes());
            }
            else if (nodeName.equals("read-only-access")) {
                read_only_access = getValueString(node.getChildNodes());
            }
            else if (nodeName.equals("available-transaction-isolations")) {
                // The cast relies on the parser having created this child as an
                // AvailableTransactionIsolations node.
                available_transaction_isolations = (AvailableTransactionIsolations)node;
            }
            else if (nodeName.equals("transaction-isolation")) {
                transaction_isolation = getValueString(node.getChildNodes());
            }
            else if (nodeName.equals("concurrency-protection")) {
                concurrency_protection = getValueString(node.getChildNodes());
            }
            else if (nodeName.equals("field-impl")) {
                field_impl.addElement(node);
            }
            else if (nodeName.equals("finder-impl")) {
                finder_impl.addElement(node);
            }
        }
    }

    public String getDatasourceName() {
        return datasource_name;
    }

    public String getCatalogName() {
        return catalog_name;
    }

    public String getSchemaName() {
        return schema_name;
    }

    public String getTableName() {
        return table_name;
    }
    
    public String getReadOnlyAccess() {
        return read_only_access;
    }
    
    public AvailableTransactionIsolations getAvailableTransactionIsolations() {
        return available_transaction_isolations;
    }
    
    public String getTransactionIsolation() {
        return transaction_isolation;
    }
    
    public String getConcurrencyProtection() {
        return concurrency_protection;
    }
    
    /**
     * Returns a shallow copy, so callers can add or remove entries without changing the cached
     * list; the FieldImpl nodes themselves are shared.
     */
    public Vector getFieldImpls() {
        return (Vector)field_impl.clone();
    }
    
    public Vector getFinderImpls() {
        return (Vector)finder_impl.clone();
    }

    /**
     * Each setter writes the DOM child first and caches the value only after that call returns, so
     * a DOMException leaves the cache unchanged.
     */
    private void setDatasourceName(String datasourceName) throws DOMException {
        replaceText("datasource-name", datasourceName, tags);
        this.datasource_name = datasourceName;
    }

    private void setCatalogName(String catalogName) throws DOMException {
        replaceText("catalog-name", catalogName, tags);
        this.catalog_name = catalogName;
    }

    private void setSchemaName(String schemaName) throws DOMException {
        replaceText("schema-name", schemaName, tags);
        this.schema_name = schemaName;
    }

    private void setTableName(String tableName) throws DOMException {
        replaceText("table-name", tableName, tags);
        this.table_name = tableName;
    }
    
    private void setReadOnlyAccess(String readOnlyAccess) throws DOMException {
        replaceText("read-only-access", readOnlyAccess, tags);
        this.read_only_access = readOnlyAccess;
    }
    
    private void setAvailableTransactionIsolations(AvailableTransactionIsolations availableTransactionIsolations) throws DOMException {
        replaceNode(availableTransactionIsolations, tags);
        this.available_transaction_isolations = availableTransactionIsolations;
    }
    
    private void setTransactionIsolation(String transactionIsolation) throws DOMException {
        replaceText("transaction-isolation", transactionIsolation, tags);
        this.transaction_isolation = transactionIsolation;
    }
    
    private void setConcurrencyProtection(String concurrencyProtection) throws DOMException {
        replaceText("concurrency-protection", concurrencyProtection, tags);
        this.concurrency_protection = concurrencyProtection;
    }

    /**
     * Old nodes are removed before the new ones are inserted, which keeps a single set of
     * field-impl children. The clone stops later changes to the caller's vector from reaching the
     * cache.
     */
    private void setFieldImpls(Vector fieldImpls) throws DOMException {
        removeNodes(field_impl);
        insertNodes(fieldImpls, tags);
        this.field_impl = (Vector)fieldImpls.clone();
    }
    
    private void setFinderImpls(Vector finderImpls) throws DOMException {
        removeNodes(finder_impl);
        insertNodes(finderImpls, tags);
        this.finder_impl = (Vector)finderImpls.clone();
    }
    
    /**
     * Writes the cached values into cmpdesc's CMP map, creating one if needed, and then validates
     * data source, catalog, schema, table, columns and isolation against database metadata. The
     * descriptor is updated before these checks, so an ExecuteException arrives after cmpdesc has
     * already changed.
     */
    public com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor toCmpMap(com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor cmpdesc, Set fielddesc, final java.util.Vector methods, final JarServiceAdapter jarmgr, EJBServiceAdapter ejbmgr, Application appli) throws Exception {        
        CMPMapDescriptor cmpmap = cmpdesc.getCMPMapDescriptor();
        if (cmpmap == null) {
            cmpmap = DescriptorFactory.createCMPMapDescriptor();
            cmpdesc.setCMPMapDescriptor(cmpmap);
        }
        
        // The resource name depends on resType, which checkItems may have changed from 5 to 6.
        String resName = Util.getResNameFromDisplayName(Util.sanitizeFront(getDatasourceName(), '!'), resType);
        cmpmap.setResName(resName);
        cmpmap.setJdbcTable(getTableName());
        // Empty catalog and schema text is stored as null rather than as an empty name.
        if (getCatalogName() != null && getCatalogName().equals("") == false) {
            cmpmap.setJdbcCatalog(getCatalogName());
        }
        else {
            cmpmap.setJdbcCatalog(null);
        }
        if (getSchemaName() != null && getSchemaName().equals("") == false) {
            cmpmap.setJdbcSchema(getSchemaName());
        }
        else {
            cmpmap.setJdbcSchema(null);
        }
        
        cmpmap.setReadOnly(getReadOnlyAccess());
        // Concurrency is written only for writable beans; with read-only "true" the descriptor
        // keeps whatever concurrency it already had.
        if (getReadOnlyAccess().equals(String.valueOf(Boolean.FALSE)) == true) {
            String concurrency = toConcurrencyProtection(getConcurrencyProtection());
            cmpmap.setConcurrency(concurrency);
        }

        // All field mappings are cleared and rebuilt, and only FieldImpls whose name matches a
        // FieldDescriptor in fielddesc are written back. Unmatched entries are dropped silently
        // here, since checkItems rejects them.
        cmpmap.allRemoveJdbcCmpFields();
        Vector fields = getFieldImpls();
        for (int i = 0; i < fields.size(); i++) {
            FieldImpl field = (FieldImpl)fields.elementAt(i);
            String fieldName = field.getFieldName();
            for (Iterator ifield = fielddesc.iterator() ; ifield.hasNext() ; ) {
                FieldDescriptor fdesc = (FieldDescriptor)ifield.next();
                if (fdesc.getName().equals(fieldName) == true) {
                    cmpmap = field.toFieldImpl(cmpmap);
                    break;
                }
            }
        }
        
        // The findByPrimaryKey clause is read before allRemoveJdbcFinders so that it survives the
        // reset and can be restored below.
        String findByPrimaryKeyClause = null;
        if (cmpmap.getJdbcFinderClause("findByPrimaryKey") != null) {
            findByPrimaryKeyClause = cmpmap.getJdbcFinderClause("findByPrimaryKey");
        }

        cmpmap.allRemoveJdbcFinders();
        Vector finders = getFinderImpls();
        for (int i = 0; i < finders.size(); i++) {
            FinderImpl finder = (FinderImpl)finders.elementAt(i);
            int paramlen = 0;
            String finderName = finder.getMethodName();
            // paramlen is taken from the method whose name matches, because the loop breaks right
            // after that match; it is passed to toFinderImpl along with the field set.
            for (int methodsidx = 0; methodsidx < methods.size(); methodsidx++) {
                java.lang.reflect.Method method = (java.lang.reflect.Method)methods.elementAt(methodsidx);
                paramlen = method.getParameterTypes().length;
                if (method.getName().equals(finderName) == true) {
                    cmpmap = finder.toFinderImpl(cmpmap, fielddesc, paramlen);
                    break;
                }
            }
        }

        // an EJB-JAR of the server that no application holds (cjsetresprop) has its bundle's loader
        ClassLoader appliloader = (appli != null) ? appli.getApplicationArchivist().getClassLoader()
            : ((EjbBundleArchivist) cmpdesc.getEjbBundleDescriptor().getArchivist()).getClassLoader();
        // The primary-key class decides how a default findByPrimaryKey clause is built. Class type
        // codes 1 to 3 use the single primary-key field from the descriptor, 11 uses every field
        // of the key class, and any other code gives no fields and so an empty clause.
        String pkClassName = cmpdesc.getPrimaryKeyClassName();
        String pkFieldName = null;
        java.lang.reflect.Field[] pkFields = null;
        
        boolean isPkClass = false;
        int classType = CommonUtil.getClassType(appliloader, pkClassName);
        
        switch (classType) {
            case 1 :
            case 2 :
            case 3 : {
                pkFieldName = cmpdesc.getPrimaryKeyFieldDesc().getName();
                isPkClass = false;
                break;
            }
            case 11 : {
                pkFields = CommonUtil.getFields(appliloader, pkClassName);
                isPkClass = true;
                break;
            }
            default : {
                pkFields = new java.lang.reflect.Field[0];
                isPkClass = true;
            }
        }
        
        // A clause that existed before the finders were cleared is always put back unchanged; a
        // default is generated only when there was none.
        if (findByPrimaryKeyClause != null) {
            cmpmap.setJdbcFinderClause("findByPrimaryKey", findByPrimaryKeyClause);
        }
        else {
            // Clause tokens are '#'-separated: "field#=#1#", joined with "AND#"
            String entClauseStr = "";
            // For a key class with fields id and code, the loop gives "id#=#1#AND#code#=#1#". With
            // a single key field named id the result is "id#=#1#".
            if (isPkClass == true) {
                for (int pkidx = 0; pkidx < pkFields.length; pkidx++) {
                    if (entClauseStr.equals("") == false) {
                        entClauseStr += "AND#";
                    }
                    String fieldName = pkFields[pkidx].getName();
                    entClauseStr += fieldName + '#' + "=" + '#' + "1" + '#';
                }
            }
            else {
                String fieldName = pkFieldName;
                entClauseStr += fieldName + '#' + "=" + '#' + "1" + '#';
            }
            // The default clause is stored only when the current value differs.
            String oldString = cmpmap.getJdbcFinderClause("findByPrimaryKey");
            if ((oldString == null || oldString.equals(entClauseStr) == false)) {
                cmpmap.setJdbcFinderClause("findByPrimaryKey", entClauseStr);
            }
           
        }
        
        DBInfo dbInfo = null;
        String resName1 = cmpmap.getResName();
        URL exCfgURL = null;
        // Database checks need metadata, so a data source not listed by any started RAR or data
        // source jar is reported as an invalid datasource-name.
        dbInfo = getDBInfo(resName1, jarmgr, ejbmgr);
        if (dbInfo == null) {
            throw new ExecuteException("KDJE37322-E", new Object[] {"datasource-name", resName1});
        }
        
        boolean top = false;
        
        // Empty catalog or schema text produces the error naming only the tag, and a non-empty
        // name that was not found produces the error naming the tag and the value.
        top = checkCatalogName(dbInfo, resName1);
        if (top == false) {
            if (getCatalogName() == null || getCatalogName().equals("") == true) {
                throw new ExecuteException("KDJE37321-E", new Object[] {"catalog-name"});
            }
            else {
                throw new ExecuteException("KDJE37322-E", new Object[] {"catalog-name", getCatalogName()});
            }
        }
        
        top = checkSchemaName(dbInfo, resName1);
        if (top == false) {
            if (getSchemaName() == null || getSchemaName().equals("") == true) {
                throw new ExecuteException("KDJE37321-E", new Object[] {"schema-name"});
            }
            else {
                throw new ExecuteException("KDJE37322-E", new Object[] {"schema-name", getSchemaName()});
            }
        }
        
        top = checkTableName(dbInfo, resName1);
        if (top == false) {
            throw new ExecuteException("KDJE37322-E", new Object[] {"table-name", getTableName()});
        }

        
        // Every FieldImpl's column is checked, including those not written back because their
        // field name was not in fielddesc.
        for (int x = 0; x < fields.size(); x++) {
            FieldImpl field = (FieldImpl)fields.elementAt(x);
            String column = field.getColumnName();
            top = checkColumnsName(dbInfo, column, resName1);
            if (top == false) {
                throw new ExecuteException("KDJE37322-E", new Object[] {"column-name", column});
            }
        }
        
        // A non-empty isolation must appear among the database's filtered levels before it is
        // stored; empty or null text clears the descriptor's isolation instead.
        if (getTransactionIsolation() != null && getTransactionIsolation().equals("") == false) {
            top = false;
            String[] levels = null;
            Vector availableTransactionIsolation = getAvailableTransactionIsolations(dbInfo, resName1);
            for (int i1 = 0; i1 < availableTransactionIsolation.size(); i1++) {
                if (((String)availableTransactionIsolation.elementAt(i1)).equals(getTransactionIsolation()) == true) {
                    top = true;
                }
            }
            if (!top) {
                throw new ExecuteException("KDJE37322-E", new Object[] {"transaction-isolation", getTransactionIsolation()});
            }
            cmpmap.setTxIsolation(getTransactionIsolation());
        }
        else {
            cmpmap.setTxIsolation(null);
        }
        
        return cmpdesc;
    }

    /**
     * Validates the cached values in a fixed order and throws the first ExecuteException found.
     * Datasource, table and read-only values are assumed non-null, since equals is called on them
     * directly. It may set resType to 6, which toCmpMap relies on.
     */
    public void checkItems(Vector liloresource, Vector clusterPoolInfo, Set setFields, final Vector methods, final JarServiceAdapter jarmgr) throws Exception {
        boolean top = false;
    
    
        if (getDatasourceName().equals("") == true) {
            throw new ExecuteException("KDJE37321-E", new Object[] {"datasource-name"});
        }
        // A data source name passes if it equals any entry of liloresource exactly.
        for (int x = 0; x < liloresource.size(); x++) {
            String lilo = (String)liloresource.elementAt(x);
                if (getDatasourceName().equals(lilo) == true) {
                top = true;
                break;
            }
        }
        for (int a = 0; a < clusterPoolInfo.size(); a++) {
            String pool = (String)clusterPoolInfo.elementAt(a);    
            
            // Cluster pool entries are matched after Util.sanitizeFront strips with '!'. The pool
            // name is the text before the last '!', so "pool!x" gives "pool" and a name without
            // '!' is used whole. A pool for which Util.isClusterPoolMember returns true is
            // rejected; otherwise the name is accepted and resType becomes 6.
            if (Util.sanitizeFront(getDatasourceName(), '!').equals(pool) == false) {
                continue;
            }
            
            String pool_name = null;
            if (getDatasourceName().lastIndexOf('!') != -1) {
                pool_name =  getDatasourceName().substring(0, (getDatasourceName().lastIndexOf('!')));
            } else {
                pool_name = getDatasourceName();
            }

            if (Util.isClusterPoolMember(jarmgr, pool_name) == true) {
                throw new ExecuteException("KDJE37384-E", new Object[] {"datasource-name", getDatasourceName()});
            } else {
                top = true;
                resType = 6;
                break;
            }
        }
        if (top == false) {
            throw new ExecuteException("KDJE37322-E", new Object[] {"datasource-name", getDatasourceName()});
        }
        
        if (getTableName().equals("") == true) {
            throw new ExecuteException("KDJE37321-E", new Object[] {"table-name"});
        }
        if (getReadOnlyAccess().equals("") == true) {
            throw new ExecuteException("KDJE37321-E", new Object[] {"read-only-access"});
        }
        if (DTDTags.checkData("read-only-access", getReadOnlyAccess()) == false) {
            throw new ExecuteException("KDJE37322-E", new Object[] {"read-only-access", getReadOnlyAccess()});
        }
        // Concurrency protection is required and checked only when read-only access is exactly
        // "false".
        if (getReadOnlyAccess().equals(String.valueOf(Boolean.FALSE)) == true) {
            if (getConcurrencyProtection() == null || getConcurrencyProtection().equals("") == true) {
                throw new ExecuteException("KDJE37321-E", new Object[] {"concurrency-protection"});
            }
            if (DTDTags.checkData("concurrency-protection", getConcurrencyProtection()) == false) {
                throw new ExecuteException("KDJE37322-E", new Object[] {"concurrency-protection", getConcurrencyProtection()});
            }
        }
        
        Vector liloField;
        liloField = getFieldImpls();
        // Each name is counted from its own position onward, so the second occurrence triggers the
        // error. For names [a, b, a], index 0 counts a at 0 and again at 2, and throws for a.
        for (int index = 0; index < liloField.size(); index++) {
            int count = 0;
            String temp = ((FieldImpl)liloField.elementAt(index)).getFieldName();
            for (int k = index; k < liloField.size(); k++) {
                if (temp.equals(((FieldImpl)liloField.elementAt(k)).getFieldName()) == true) {
                    count++;
                    if (count > 1) {
                        throw new ExecuteException("KDJE37322-E", new Object[] {"field-name", temp});
                    }
                }
            }
        }
        
        // Each FieldImpl runs its own checkItems first, and its field name must then match a
        // FieldDescriptor in setFields.
        for (int s = 0; s < liloField.size(); s++) {
            top = false;
            FieldImpl tmpField = (FieldImpl)liloField.elementAt(s);
            tmpField.checkItems();
            
            String fdName = tmpField.getFieldName();
            for (Iterator ifield = setFields.iterator() ; ifield.hasNext() ; ) {
                FieldDescriptor fdesc = (FieldDescriptor)ifield.next();
                if (fdesc.getName().equals(fdName) == true) {
                    top = true;
                    break;
                }
            }
            if (top == false) {
                throw new ExecuteException("KDJE37322-E", new Object[] {"field-name", fdName});
            }
        }
        
        Vector earName;
        earName = getFinderImpls();
        for (int index = 0; index < earName.size(); index++) {
            int count = 0;
            String temp = ((FinderImpl)earName.elementAt(index)).getMethodName();
            for (int k = index; k < earName.size(); k++) {
                if (temp.equals(((FinderImpl)earName.elementAt(k)).getMethodName()) == true) {
                    count++;
                    if (count > 1) {
                        throw new ExecuteException("KDJE37322-E", new Object[] {"method-name", temp});
                    }
                }
            }
        }

        // Finder names must be non-empty and equal the name of some method in methods; parameter
        // counts are not compared here.
        for (int mti = 0; mti < earName.size(); mti++) {
            top = false;
        
            String meName = ((FinderImpl)earName.elementAt(mti)).getMethodName();
            if (meName.equals("") == true) {
                throw new ExecuteException("KDJE37321-E", new Object[] {"method-name"});
            }
            

            int paramlen = 0;
            for (int methodsidx = 0; methodsidx < methods.size(); methodsidx++) {
                java.lang.reflect.Method method = (java.lang.reflect.Method)methods.elementAt(methodsidx);
                paramlen = method.getParameterTypes().length;
                if (method.getName().equals(meName) == true) {
                    top = true;
                    break;
                }             
            }
            if (top == false) {
                throw new ExecuteException("KDJE37322-E", new Object[] {"method-name", meName});
            }
        }
    }

    /**
     * True when a non-empty catalog name is among the database's catalogs. With no name given it
     * is true only when the database lists no catalogs. For example an empty name against two
     * listed catalogs returns false, and toCmpMap then reports catalog-name as missing.
     */
    private boolean checkCatalogName(DBInfo dbInfo, String resName) throws Exception {
        if (dbInfo == null) {
            return false;
        }
        
        String cat_name = null;
        if (getCatalogName() != null && getCatalogName().equals("") == false) {
            cat_name = getCatalogName();
        }

        boolean top = false;
        boolean atLeastOneItem = false;

        ArrayList catalogs = dbInfo.getCatalogs(resName);
        for (int i = 0; i < catalogs.size(); i++) {
            atLeastOneItem = true;

            if (cat_name == null) {
                break;
            }
            if (cat_name.equals(((CatalogInfo)catalogs.get(i)).getCatalogName()) == true) {
                top = true;
                break;
            }
        }

        if ((atLeastOneItem == false) && (cat_name == null)) {
            top = true;
        }
        return top;
    }
    
    /**
     * Same rule as checkCatalogName, applied to the database's schemas.
     */
    private boolean checkSchemaName(DBInfo dbInfo, String resName) throws Exception {
        if (dbInfo == null) {
            return false;
        }
        String schema_name = null;
        if (getSchemaName() != null && getSchemaName().equals("") == false) {
            schema_name = getSchemaName();
        }

        boolean top = false;
        boolean atLeastOneItem = false;
        
        ArrayList schemas = dbInfo.getSchemas(resName);
        for (int i = 0; i < schemas.size(); i++) {
            atLeastOneItem = true;

            if (schema_name == null) {
                break;
            }
            if (schema_name.equals(((SchemaInfo)schemas.get(i)).getSchemaName())) {
                top = true;
                break;
            }
        }

        if ((atLeastOneItem == false) && (schema_name == null)) {
            top = true;
        }
        return top;
    }
    
    /**
     * Returns false for null or empty table text without querying. Otherwise catalog and schema
     * are passed as cached, empty text included, and the result is true only when a returned
     * table's name equals the table name exactly.
     */
    private boolean checkTableName(DBInfo dbInfo, String resName) throws Exception {

        if (dbInfo == null) {
            return false;
        }
        String cat_name = getCatalogName();
        String sch_name = getSchemaName();
        String tab_name = getTableName();
        
        boolean top = false;
        if (tab_name == null || tab_name.equals("") == true) {
            return top;
        }
        
        ArrayList tables = dbInfo.getTables(resName, cat_name, sch_name, tab_name, null);
        for (int i = 0; i < tables.size(); i++) {
            if (tab_name.equals(((TableInfo)tables.get(i)).getTableName()) == true) {
                top = true;
                break;
            }
        }
        return top;
    }
    
    /**
     * Looks up col_name in the cached catalog, schema and table and returns true only on an exact
     * name match. A null column returns false, so a FieldImpl without a column fails validation in
     * toCmpMap.
     */
    private boolean checkColumnsName(DBInfo dbInfo, String col_name, String resName) throws Exception {
        if (dbInfo == null) {
            return false;
        }
        String cat_name = getCatalogName();
        String sch_name = getSchemaName();
        String tab_name = getTableName();

        boolean top = false;
        if (col_name == null) {
            return top;
        }
        
        ArrayList columns = dbInfo.getColumns(resName, cat_name, sch_name, tab_name, col_name);
        for (int i = 0; i < columns.size(); i++) {
            if (col_name.equals(((ColumnInfo)columns.get(i)).getColumnName()) == true) {
                top = true;
                break;
            }
        }
        return top;
    }
}
