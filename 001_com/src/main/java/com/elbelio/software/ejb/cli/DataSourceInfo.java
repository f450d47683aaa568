/*
 * Finds data source implementation classes in a data source jar and in JDBC driver jars, keeps
 * those matching the configured XA data source class, and turns the first match into resource
 * descriptor XML. getDataSourceInfo scans the jars through addDataSources, which creates an entry
 * for each class that has data source properties, then filters that list by dsConfig.
 * createResourceDescriptor builds a resource element from the first entry, plus a connection-pool
 * wrapper resource when its interface index has one. The static jarUrls and idsUrl are shared by
 * all instances, and setSourceJars must run before XML is built because getCodeBase returns
 * jarUrls.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.cli.xml.DSConfig.DataSourceConfiguration;
import com.elbelio.software.ejb.jar.DataSourceJar;
import com.elbelio.software.ejb.jar.DataSourceProperty;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.xml.application.elements.ClassNode;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class DataSourceInfo {
    
    /**
     * Code base written into every generated class node; set by setSourceJars and read back
     * unchanged by getCodeBase.
     */
    protected static URL[] jarUrls;
    /**
     * Resolved on the first JDBC scan and reused by later calls, since the field is static.
     */
    protected static URL idsUrl;
    
    static void setSourceJars(URL[] ejbJarPaths) {
        jarUrls = ejbJarPaths;
    }

    /**
     * Returns the matching entries. It throws ExecuteException KDJE37318-E when no XA data source
     * class is configured, and KDJE37319-E when no scanned class matches it. Example: if dsConfig
     * names class X, a plain entry is kept when its class name is X, while a JDBCInfo entry is
     * kept when its JDBC class name is X.
     */
    static List getDataSourceInfo(JarServiceAdapter jar, DataSourceJar dsJar, String appName,
                                  File[] jdbcJarFiles, DataSourceConfiguration dsConfig) throws Exception {
        List dsInfos = new ArrayList();
        
        // Classes from the data source jar itself are added with jarIndex -1, so they become plain
        // DataSourceInfo entries rather than JDBCInfo.
        if (dsJar.isValidDataSourceCabinet()) {
            addDataSources(dsInfos, dsJar, appName);
        }

        if (dsJar.isValidJDBCCabinet()) {
            // The bundled jar named ejbjdbc_jar is looked up through the jar service only when no
            // earlier call has cached it.
            if (idsUrl == null) idsUrl = jar.getResJar("ejbjdbc_jar").getJarURL();
            File copiedIds = null;
            DataSourceJar copiedJar = null;

            try {
                // Scans a temporary copy of that jar. The outer finally deletes the copy and
                // releases it whether or not scanning succeeds.
                copiedIds = Util.copyFileToTmp(idsUrl);
                copiedJar = new DataSourceJar(copiedIds);
                // Each driver jar index i is passed on so a JDBCInfo can refer back to its jar.
                // With a single jar, the data source jar itself is searched for driver classes;
                // with several, each file is opened on its own and skipped unless it is a valid
                // JDBC cabinet.
                for (int i = 0; i < jdbcJarFiles.length; i++) {
                    DataSourceJar jdbcJar = dsJar;
                    try {
                        if (jdbcJarFiles.length > 1) {
                            jdbcJar = new DataSourceJar(jdbcJarFiles[i]);
                            if (!jdbcJar.isValidJDBCCabinet()) {
                                continue;
                            }
                        }
                        // Every java.sql.Driver implementation found triggers a scan of the copied
                        // jar, tagged with this jar index and the driver class name.
                        String[] names = jdbcJar.getClassNames("java.sql.Driver");
                        for (int j = 0; j < names.length; j++) {
                            addDataSources(dsInfos, copiedJar, appName, i, names[j]);
                        }
                    } catch (ClassNotFoundException ce) {
                        continue;
                    } finally {
                        // Only jars opened in this loop are released; dsJar belongs to the caller.
                        if ((jdbcJar != null) && (jdbcJar != dsJar)) {
                            jdbcJar.release();
                        }
                    }
                }

            } finally {
                if (copiedIds != null) {
                    copiedIds.delete();
                }
                if (copiedJar != null) {
                    copiedJar.release();
                }
            }
        }

        String xaDataSource = dsConfig.getXADataSource();
        if (xaDataSource == null || xaDataSource.length() == 0) {
            dsInfos.clear();
            throw new ExecuteException("KDJE37318-E", null);
        }
        // Filters in place through the iterator; removing through the list itself during iteration
        // would throw ConcurrentModificationException.
        Iterator iterator = dsInfos.iterator();
        while (iterator.hasNext()) {
            DataSourceInfo info = (DataSourceInfo) iterator.next();
            if (info instanceof JDBCInfo) {
                if (!xaDataSource.equals(((JDBCInfo) info).getJdbcClassName())) {
                    iterator.remove();
                }
            } else {
                if (!xaDataSource.equals(info.getClassName())) {
                    iterator.remove();
                }
            }
        }
        if (dsInfos.size() == 0) {
            throw new ExecuteException("KDJE37319-E", new Object[] { xaDataSource });
        }
        return dsInfos;
    }

    /**
     * Only the first entry is turned into XML, even if filtering left several. An empty list
     * yields a descriptor that carries only the display name.
     */
    static ResourceDescriptor createResourceDescriptor(String appName, List dsInfos) throws Exception {
        ResourceDescriptor resources = new ResourceDescriptor();
        if (dsInfos.size() > 0) {
            DataSourceInfo info = (DataSourceInfo) dsInfos.get(0);
            if (info != null) {
                resources.addResource(info.getResourceXml(resources));
                if (info.hasWrapper()) {
                    resources.addResource(info.getWrapperXml(resources));
                }
            }
        }
        resources.setDisplayName(appName);
        return resources;
    }
    
    /**
     * Builds a class node listing every code base URL and a Java implementation node that carries
     * properties only when there are any. Both are wrapped in a resource whose id is this entry's
     * generated name and whose interface is chosen by ifIndex.
     */
    private Resource getResourceXml(ResourceDescriptor resources) {
        ClassNode classNode = ClassNode.createNode(resources, getClassName());
        URL[] codeBase = getCodeBase();
        for (int i = 0; i < codeBase.length; i++) {
            classNode.addCodeBase(codeBase[i].toString());
        }
        JavaImpl javaImpl = JavaImpl.createNode(resources, classNode);
        DataSourceProperty[] props = getProperties();
        if (!(props == null || props.length == 0)) {
            javaImpl.setProperties(getXmlProperties(resources, getProperties()));
        }
        return Resource.createNode(resources, getId(), getInterfaceName(), javaImpl);
    }
    
    private Vector getXmlProperties(ResourceDescriptor resources, DataSourceProperty[] properties) {
        Vector xml = new Vector(properties.length);
        for (int i = 0; i < properties.length; i++) {
            xml.add(getXmlProperty(resources, properties[i]));
        }
        return xml;
    }
    
    /**
     * A missing default value is written as an empty string, so the node always has one; the value
     * itself is passed on as returned.
     */
    protected Property getXmlProperty(ResourceDescriptor resources, DataSourceProperty propetry) {
        String defaultValue = propetry.getDefaultValue();
        String value = propetry.getValue();
        String type = propetry.getTypeString();
        if (defaultValue == null) defaultValue = "";
        Property property = Property.createNode(resources, propetry.getName(), type);
        property.setPropertyDefaultValue(defaultValue);
        property.setPropertyValue(value);
        return property;
    }
    
    /**
     * Returns null for index 0, which has no pool class. Otherwise the wrapper's DataSourceName
     * points at this entry's id, and its own id is that id plus "Wrapper", exposed as
     * javax.sql.DataSource. Every tuning property defaults to 0 except RetryInterval, which
     * defaults to 10.
     */
    private Resource getWrapperXml(ResourceDescriptor resources) {
        String className = wrappers[ifIndex];
        if (className == null) return null;
        JavaImpl javaImpl = JavaImpl.createNode(resources, ClassNode.createNode(resources, className));
        Vector javaImplProperties = new Vector();
        Property p = Property.createNode(resources, "DataSourceName", "java.lang.String");
        p.setPropertyValue(getId());
        javaImplProperties.addElement(p);
        p = Property.createNode(resources, "RetryTimeout", "int");
        p.setPropertyDefaultValue("0");
        javaImplProperties.addElement(p);
        p = Property.createNode(resources, "Threshold", "int");
        p.setPropertyDefaultValue("0");
        javaImplProperties.addElement(p);
        p = Property.createNode(resources, "GrowPoolBy", "int");
        p.setPropertyDefaultValue("0");
        javaImplProperties.addElement(p);
        p = Property.createNode(resources, "MinPoolSize", "int");
        p.setPropertyDefaultValue("0");
        javaImplProperties.addElement(p);
        p = Property.createNode(resources, "MaxPoolSize", "int");
        p.setPropertyDefaultValue("0");
        javaImplProperties.addElement(p);
        p = Property.createNode(resources, "ConnectionTimeout", "int");
        p.setPropertyDefaultValue("0");
        javaImplProperties.addElement(p);
        p = Property.createNode(resources, "SweeperCycle", "int");
        p.setPropertyDefaultValue("0");
        javaImplProperties.addElement(p);
        p = Property.createNode(resources, "RetryCount", "int");
        p.setPropertyDefaultValue("0");
        javaImplProperties.addElement(p);
        p = Property.createNode(resources, "RetryInterval", "int");
        p.setPropertyDefaultValue("10");
        javaImplProperties.addElement(p);
        javaImpl.setProperties(javaImplProperties);

        return Resource.createNode(resources, getId() + "Wrapper", "javax.sql.DataSource", javaImpl);
    }

    private static void addDataSources(List dsInfos, DataSourceJar dsJar, String appName) {
        addDataSources(dsInfos, dsJar, appName, -1, null);
    }

    private static void addDataSources(List dsInfos, DataSourceJar dsJar, String appName,
                                       int jarIndex, String jdbcClassName) {
        // The position in this array becomes ifIndex, which selects the name suffix and the
        // wrapper class, and also indexes DataSourceJar.dataSourceInterfaces.
        String[] dsIfs = {"javax.sql.DataSource", "javax.sql.ConnectionPoolDataSource", "javax.sql.XADataSource"};

        for (int i = 0; i < dsIfs.length; i++) {
            String dsIf = dsIfs[i];
            // Only the XADataSource entry, at index 2, is scanned. superIfs collects the entries
            // after it, which leaves it empty because that entry is last.
            if (dsIf.equals("javax.sql.XADataSource")) {
                String[] superIfs = new String[dsIfs.length - i - 1];
                for(int j = 0; j < superIfs.length; j++) {
                    superIfs[j] = dsIfs[i + 1 + j];
                }
                String[] classNames;
                try {
                    classNames = dsJar.getClassNames(dsIf, superIfs);
                } catch (ClassNotFoundException e) {
                    return;
                }
                for (int j = 0; j < classNames.length; j++) {
                    String className = classNames[j];
                    DataSourceProperty[] props = dsJar.getDataSourceProperties(className);
                    // Classes that expose no data source properties are skipped.
                    if (props.length > 0) {
                        try {
                            // A non-negative jarIndex marks a driver jar scan, so the entry also
                            // records the jar index and the driver class.
                            if (jarIndex >= 0) {
                                dsInfos.add(new JDBCInfo(i, className, props, appName, jarIndex, jdbcClassName));
                            } else {
                                dsInfos.add(new DataSourceInfo(i, className, props, appName));
                            }
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Indexed by ifIndex and passed to name generation (the kinds of Util.getResNameFromDisplayName),
     * so each interface type gets a distinct resource name; for example, ifIndex 2 uses 4 ("_xa").
     */
    private static int[] suffixes = new int[] {1, 2, 4};
    /**
     * Pool class that wraps each interface index; null at index 0 means a plain DataSource gets no
     * wrapper resource.
     */
    private static String[] wrappers =
        new String[] {null, "com.elbelio.software.ejb.resource.ConnectionPool",
                      "com.elbelio.software.ejb.resource.XAConnectionPool"};

    
    /**
     * Index in dsIfs order (0 DataSource, 1 ConnectionPoolDataSource, 2 XADataSource) that selects
     * the suffix, wrapper and interface name.
     */
    private int ifIndex;
    private String className;
    private DataSourceProperty[] props;
    private String id;
    
    protected DataSourceInfo(int ifIndex, String className, DataSourceProperty[] props, String appName) throws Exception {
        this.ifIndex = ifIndex;
        this.className = className;
        this.props = props;
        this.id = Util.getResNameFromDisplayName(appName, suffixes[ifIndex]);
    }

    protected String getClassName() {
        return className;
    }
    
    protected String getInterfaceName() {
        return DataSourceJar.dataSourceInterfaces[ifIndex];
    }

    protected String getId() {
        return id;
    }

    protected DataSourceProperty[] getProperties() {
        return props;
    }

    /**
     * Returns the same static array for every entry, so all generated class nodes share one code
     * base.
     */
    protected URL[] getCodeBase() {
        return jarUrls;
    }

    protected boolean hasWrapper() {
        return wrappers[ifIndex] != null;
    }
    
}
