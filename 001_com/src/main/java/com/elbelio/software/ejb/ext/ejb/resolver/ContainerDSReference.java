/*
 * Builds one CMP resource reference per container-managed entity bean of an application and
 * decides whether each is fully mapped. getContainerDSReferences collects the references, then the
 * three-argument validateReferences loads each bean's home and bean classes through its bundle's
 * class loader and builds per-bean tables of finder methods and CMP field types, keyed by archive
 * URI, "#" and ejb-name. The five-argument overload attaches those tables to each reference, runs
 * the inherited reference check and validateAllFields, and sets the status. setLinkName repeats
 * the field check after changing the resource name, using the finder table already attached.
 */
package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.CMPMapDescriptor;
import com.elbelio.software.ejb.deployment.EjbBundleArchivist;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.FieldDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.deployment.QueryDescriptor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
 *
 * <p>Contains CMP Resource Reference.
 *
 */
public class ContainerDSReference extends ResourceReference {

    /* tag name */
    private static final String TAGNAME = "cmp-map";
    private static final String JAVA_LANG = "java.lang."; // NOI18N

    /* referred ejbdescriptor */
    private EjbDescriptor ejbDescriptor = null;

    /* number of fields */
    private int nfields = 0;
    /* relates to "cmp-map" XML element */
    private CMPMapDescriptor cmpMapDescriptor;

    /* finders */
    private Hashtable finders = null;
    /* fields (variable) */
    private Hashtable fields = null;

    private boolean isTransactional = false;

    private Vector duplicateColumns;

    public static final int CHECKFIELDS_SUCCESS               = 0;
    public static final int CHECKFIELDS_NOPRIMARYKEY          = 1;
    public static final int CHECKFIELDS_FIELDNOTFOUND         = 2;
    public static final int CHECKFIELDS_NOPRIMARYKEYFIELD     = 3;
    public static final int CHECKFIELDS_BADPRIMARYKEYCLASS    = 4;
    public static final int CHECKFIELDS_NOPKHASHCODEMETHOD    = 5;
    public static final int CHECKFIELDS_NOPKEQUALSMETHOD      = 6;
    public static final int CHECKFIELDS_NOPRIMARYKEYCLASS     = 7;
    public static final int CHECKFIELDS_PKFNOTSUBSET          = 8;
    public static final int CHECKFIELDS_ILLPRIMARYKEYCLASS    = 9;
    public static final int CHECKFIELDS_EMPTYPRIMARYKEYCLASS  = 10;
    public static final int CHECKFIELDS_PKFNOTEMPTY           = 11;
    // Two or more CMP fields are mapped to the same column.
    public static final int CHECKFIELDS_MAPPED_SAMECOLUMN   = 12;

    public ContainerDSReference() {
    }

    /**
     * Constructor
     *
     */
    protected ContainerDSReference(EjbDescriptor ejbDescriptor) {
        // The descriptor must be an EjbCMPEntityDescriptor, or the casts below throw
        // ClassCastException; getContainerDSReferences passes only beans of type "Entity" with
        // persistence type "Container".
        this.ejbDescriptor = ejbDescriptor;

        this.cmpMapDescriptor =
            ((EjbCMPEntityDescriptor)this.ejbDescriptor)
                .getCMPMapDescriptor();

        this.nfields =
            ((EjbCMPEntityDescriptor)this.ejbDescriptor)
                .getPersistenceDescriptor()
                .getCMPFields().size();

        // Filled by validateAllFields and not cleared anywhere in this class, so a column stays
        // listed across repeated validations of the same reference.
        this.duplicateColumns = new Vector();
    }

    /**
     * getter: "cmp-map"
     *
     * @return  "cmp-map"
     */
    public String getTagName() {
        return TAGNAME;
    }

    /**
     * getter: ejbDescriptor
     *
     * @return ejbDescriptor
     */
    public EjbDescriptor getEjbDescriptor() {
        return ejbDescriptor;
    }

    /**
     * getter: name property
     *
     * @return name, or an empty string if there is none
     */
    public String getName() {
        // A bean without a name yields an empty string instead of null, so callers can use the
        // result without a null check.
        String name = this.ejbDescriptor.getName();
        if (name == null) {
            return "";
        }
        return name;
    }

    /*
     * getter: ejb-name property
     *
     * @return ejb-name property
     */
    public String getEjbName() {
        return ((EjbDescriptor)this.ejbDescriptor).getEjbName();
    }

    /*
     * setter: finders
     *
     * @param hashtable of finder methods
     */
    public void setFinders(Hashtable finders) {
        this.finders = finders;
    }

    /*
     * getter: finders
     *
     * @return hashtable of finder methods
     */
    public Hashtable getFinders() {
        return finders;
    }

    /*
     * setter: field types
     *
     * @param hashtable of field types
     */
    public void setFieldTypes(Hashtable fields) {
        this.fields = fields;
    }

    /*
     * getter: field types
     *
     * @return field type
     */
    public Class getFieldType(String field) {
        // A null field name returns null without touching the table; any other name needs
        // setFieldTypes to have installed a table first, which validateReferences does for every
        // reference it visits.
        if (field == null) {
            return null;
        }
        return (Class)fields.get(field);
    }

    /**
     * Gets the link name.
     *
     * @return link name
     */
    public String getLinkName() {
        // Without a cmp-map descriptor there is no resource name, so the link name is null.
        return cmpMapDescriptor != null
            ? cmpMapDescriptor.getResName()
            : null;
    }

    /**
     * Sets the link name.
     *
     * @param link name
     */
    public void setLinkName(String resourceLinkName) {

        // if null is set, nothing have to do.
        if (resourceLinkName == null) {
            // A null link leaves the resource name, status and dirty flag unchanged.
            return;
        }

        // update cmpMapDescriptor
        if (cmpMapDescriptor != null &&
            !resourceLinkName.equals(cmpMapDescriptor.getResName())) {
            // resName of CMP Resource Reference uses same value as link name.
            cmpMapDescriptor.setResName(resourceLinkName);
        }

        // Re-checks with the finder table already attached; if validateReferences has not run for
        // this bean, or its classes failed to load, the table is null, validateAllFields returns
        // false and the second status is set.
        if (validateAllFields(this, getFinders())) {
            setStatus(8);
        } else {
            setStatus(128);
        }
        setDirty(true);
    }

    /**
     * Is this reference of CMP type
     *
     * @return always true.
     */
    public boolean isCMPReference() {
        return true;
    }

    public String[] getDuplicateColumnNames() {
        // Returns an array built from the vector, empty until validateAllFields has found a column
        // used by two fields.
        return (String[])duplicateColumns.toArray(new String[0]);
    }

    /**
     * Gets the container datasource references of an application.
     *
     * @param application a application.
     * @returns the container datasource references held by the application.
     */
    public static Vector getContainerDSReferences(Application application) {

        // Walks every bundle and every bean in it, keeping only container-managed entity beans in
        // bundle order.
        Vector containerDSReferences = new Vector();
        for (Iterator ebdIter = application.getEjbBundleDescriptors()
            .iterator(); ebdIter.hasNext(); ) {

            EjbBundleDescriptor ebd =
                (EjbBundleDescriptor) ebdIter.next();
            for (Iterator ejbIter = ebd.getEjbs().iterator();
                ejbIter.hasNext(); ) {

                EjbDescriptor ejb = (EjbDescriptor)ejbIter.next();
                // Comparing from the constant side keeps a null bean type from throwing; such a
                // bean is simply skipped.
                if ("Entity".equals(ejb.getType())) {
                    EjbEntityDescriptor eed = (EjbEntityDescriptor)ejb;
                    // get only Container Entity objects.
                    if ("Container".equals(eed.getPersistenceType())) {
                        containerDSReferences.add(
                            new ContainerDSReference(eed));
                    }
                }
            }
        }
        return containerDSReferences;
    }

    /**
     * Sets the actual resources to each reference.
     *
     * @param references all container datasource references.
     * @param dataSourceReferences all data source references.
     * @param connFactories all connection factory references
     *                      and all message bean destination referencs.
     * @return the number of references in error.
     */
    public static int validateReferences(
        Vector references,
        Vector dataSourceReferences,
        Vector connFactories) {

        String key;
        ClassLoader classLoader;
        EjbBundleArchivist archivist;
        // Maps each bean key to its table of finder methods; allFieldType does the same for field
        // types, and the overload below reads both with the same key.
        Hashtable allFinderMethods = new Hashtable(); 
        Hashtable classeFinders = null;
        Hashtable allFieldType = new Hashtable();
        Hashtable classeFields = null;

        for (int i = 0, l1 = references.size(); i < l1; i++) {
            // New tables for each bean so one bean's finders and fields never leak into another's
            // entry.
            classeFinders = new Hashtable();
            classeFields = new Hashtable();

            ContainerDSReference ref =
                (ContainerDSReference)references.elementAt(i);
            EjbDescriptor eed = ref.getEjbDescriptor();

            // The key joins archive URI and ejb-name, for example "orders.jar" and "Order" give
            // "orders.jar#Order", and is built the same way in the overload so the lookups match.
            key = eed.getEjbBundleDescriptor().getArchivist().getArchiveUri()
                    + "#" + eed.getEjbName();

            archivist =
                (EjbBundleArchivist)(ref.getEjbDescriptor()
                .getEjbBundleDescriptor().getArchivist());
            classLoader = archivist.getClassLoader();

            String className = ref.getEjbDescriptor().getEjbClassName();

            // extract finder
            PersistenceDescriptor pd =
                ((EjbCMPEntityDescriptor)ref.getEjbDescriptor())
                    .getPersistenceDescriptor();

            // EJB 1.1 beans get finders from the home interface and field types from public bean
            // fields; other beans use queried methods and getter return types.
            if (((EjbCMPEntityDescriptor)ref.getEjbDescriptor()).isEJB11()) {
                Method method = null;
                try {
                    String homeName = null;
                    // A bean with local interfaces is checked against its local home; otherwise
                    // the remote home is used.
                    if (ref.getEjbDescriptor().isLocalInterfacesSupported()) {
                        homeName = ref.getEjbDescriptor().getLocalHomeClassName();
                    } else {
                        homeName = ref.getEjbDescriptor().getHomeClassName();
                    }
                    // If the home class fails to load, no tables are recorded for the bean, so it
                    // is reported in error.
                    Class homeClass = classLoader.loadClass(homeName);
                    // getMethods returns public methods including inherited ones, so finders
                    // declared on a parent interface are picked up too.
                    Method[] methods = homeClass.getMethods();
                    String name;
                    for (int j = 0; j < methods.length; j++) {
                        method = methods[j];
                        name = method.getName();
                        // get method names beginning with "find"
                        if (name.startsWith("find")) {
                            classeFinders.put(name, method);
                        }
                    }
                } catch (Throwable ex) {
                    // Skipping to the next bean also skips the puts at the end of the loop, so
                    // this bean has no tables and later fails validation.
                    continue;
                }
   
                Class classObj = null;
                try {
                    classObj = classLoader.loadClass(className);
                } catch (Throwable ex) {}

                Set cmpFields = pd.getCMPFields();
                Iterator cmpFieldIter = cmpFields.iterator();
                FieldDescriptor field = null;
                String name = null;
                // If the bean class failed to load above, no tables are recorded for the bean, so
                // it is reported in error.
                if (classObj == null) {
                    continue;
                }
                // Only public fields are visible here; a CMP field not declared public gets no
                // type entry.
                Field[] flds = classObj.getFields();
                while (cmpFieldIter.hasNext()) {
                    field = (FieldDescriptor)cmpFieldIter.next();
                    name = field.getName();
                    for (int j = 0; j < flds.length; j++) {
                        Field fld = flds[j];
                        if (fld.getName().equals(name)) {
                            classeFields.put(name, fld.getType());
                            break;
                        }
                    }
                }
            } else {
                // For EJB 2.x beans every possibly queried method is recorded, keyed by its name
                // followed by parameter type names inside parentheses.
                Iterator qMethodsIter = pd.getAllPossibleQueriedMethods()
                    .iterator();
                while (qMethodsIter.hasNext()) {
                    Method method = (Method)qMethodsIter.next();
                    Class[] parameter = 
                        (java.lang.Class[])method.getParameterTypes();
                    String key2 = method.getName() + "(";
                    if (parameter.length > 0) {
                        key2 += parameter[0].getName();
                    }
                    for (int j = 0; j < parameter.length; j++) {
                        key2 += parameter[j].getName();
                    }
                    key2 += ")";
                    classeFinders.put(key2, method); 
                }
        
                Class classObj = null;
                try {
                    classObj = classLoader.loadClass(className);
                } catch (Throwable ex) {}
        
                Set cmpFields = pd.getCMPFields();
                Iterator cmpFieldIter = cmpFields.iterator();
                FieldDescriptor field = null;
                String name = null;
                if (classObj == null) {
                    continue;
                }
                // A field's type is taken from its getter, named by upper-casing the first letter,
                // so "price" is matched by "getPrice"; field names must be non-empty or substring
                // throws.
                Method[] methods = classObj.getMethods();
                while (cmpFieldIter.hasNext()) {
                    field = (FieldDescriptor)cmpFieldIter.next();
                    name = field.getName();
                    for (int j = 0; j < methods.length; j++) {
                        Method method1 = methods[j];
                        String name1 = method1.getName();
                        // find the getter of the CMP field.
                        if (name1.equals("get" + name.substring(0, 1)
                            .toUpperCase() + name.substring(1))) {
                            classeFields.put(name,
                                (java.lang.Class) method1.getReturnType());
                        }
                    }
                }
            }
            // Reached only when the classes loaded, so a missing entry in either table marks a
            // bean whose classes could not be loaded.
            allFinderMethods.put(key, classeFinders);
            allFieldType.put(key, classeFields);
        }
    
        // The second step is a separate overload so callers that already hold finder and field
        // tables can validate without loading classes.
        return validateReferences(
            references,
            dataSourceReferences,
            connFactories,
            allFinderMethods,
            allFieldType);
    }

    public static int validateReferences(
        Vector references,
        Vector dataSourceReferences,
        Vector connFactories,
        Hashtable allFinderMethods,
        Hashtable allFieldType) {

        // Counts references ending in error; valid ones are also marked dirty.
        int count = 0;

        for (int i = 0, l = references.size(); i < l; i++) {
            ContainerDSReference ref =
                (ContainerDSReference)references.elementAt(i);
    
            EjbDescriptor eed = ref.getEjbDescriptor();
            String key = eed.getEjbBundleDescriptor()
                .getArchivist().getArchiveUri() + "#" + eed.getEjbName();
    
            // Null for beans skipped while building the tables, which makes validateAllFields
            // return false.
            Hashtable cMethods = (Hashtable)allFinderMethods.get(key);
            ref.setFinders(cMethods);
            ref.setFieldTypes((Hashtable)allFieldType.get(key));
    
            // validate reference (include cmp-link mapping checking
            // and resource checking) and also validate
            // all CMP fields (check if they are mapped correctly)
            if (ref.validateReference(dataSourceReferences, connFactories) 
                && validateAllFields(ref, cMethods)) {
                // valid reference
                ref.setStatus(64);
                ref.setDirty(true);
            } else {
                ref.setStatus(128);
                count++;
            }
        }

        return count;
    }

    /**
     * Returns true only when every CMP field maps to its own non-blank column and every finder or
     * queried method is covered; as side effects it records shared columns on the reference and
     * drops EJB 1.1 finder clauses that match no method.
     */
    protected static boolean validateAllFields(ContainerDSReference ref, 
             Hashtable finders) {

        // A bean whose class or home failed to load has no finder table and is in error.
        if (finders == null) {
            return false;
        }
        EjbCMPEntityDescriptor eed = 
            (EjbCMPEntityDescriptor)ref.getEjbDescriptor();

        // Starts with every CMP field; a field is removed once it is mapped to a non-blank column
        // no earlier field has claimed.
        Vector unmappedFields = new Vector(
            eed.getPersistenceDescriptor().getCMPFields());
        Vector fields = new Vector();

        fields.addAll(unmappedFields);

        // The cmp-map properties map each field name to a column name.
        Properties map = eed.getCMPMapDescriptor().getJdbcCmpFields();
        String field = null;
        Enumeration keys = map.keys();
        Vector mappedToSameColumn = new Vector();
        // Hashtable order decides which field claims a shared column: with "a" and "b" both mapped
        // to "ID", the first one enumerated is mapped, the second adds "ID" to duplicateColumns
        // and stays unmapped, so the method returns false.
        while (keys.hasMoreElements()) {
           
            field = (String)keys.nextElement();
            String column = (String)map.get(field);

            Iterator cmpFieldIter =
                eed.getPersistenceDescriptor().getCMPFields().iterator();
            FieldDescriptor fieldDesc = null;
            while (cmpFieldIter.hasNext()) {
                fieldDesc = (FieldDescriptor)cmpFieldIter.next();
                if (fieldDesc.getName().equals(field)) {
                    // A null, empty or whitespace-only column leaves the field unmapped.
                    if (column != null
                            && column.trim().length() != 0) {
                       if (!mappedToSameColumn.contains(column)) {
                           unmappedFields.remove(fieldDesc);  
                           mappedToSameColumn.add(column);
                        } else {
                            if (!ref.duplicateColumns.contains(column)) {
                                ref.duplicateColumns.add(column);
                            }
                        }
                    }
                }
            }
        }

        // Returning here skips the finder checks, so stale finder clauses are not pruned while
        // fields are still unmapped.
        if (unmappedFields.size() > 0) {
            return false;
        }

        // For EJB 1.1 the values of finders are the home finder
        // methods, each of which needs a mapping clause.
        Vector unmappedFinders = new Vector(finders.values());
        // validate finder methods
        if (eed.isEJB11()) {
            // Each finder clause key is looked up by bare method name, matching the keys built for
            // EJB 1.1 beans; a clause with no method is removed from the descriptor itself.
            Enumeration finds = eed.getCMPMapDescriptor().getJdbcFinders().keys();
    
            while (finds.hasMoreElements()) {
                String find = (String)finds.nextElement();
                Method method = (Method)finders.get(find);
                if (method != null) {
                    unmappedFinders.remove(method);
                } else {
                    // there is mapping info which has no
                    // corresponding finder method
                    // so remove 
                    eed.getCMPMapDescriptor().removeJdbcFinderClause(find);
                }
            }

            // Any home finder left without a mapping clause makes the bean invalid.
            if (unmappedFinders.size() > 0) {
                return false;
            }
        } else {
            // For EJB 2.x beans the finder table is only required to exist; each queried method
            // must instead have a query descriptor whose SQL is neither null nor empty, and the
            // first one lacking it fails the check.
            PersistenceDescriptor finds =
                eed.getPersistenceDescriptor();
            Iterator finds1 =
                finds.getQueriedMethods().iterator();
            while (finds1.hasNext()) {
                Method find = (Method)finds1.next(); 
        
                QueryDescriptor query =
                    finds.getQueryFor(find);
        
                if (query == null) {
                    return false;
                }
                String sql = (String)query.getSQL();
                if (sql != null && !"".equals(sql)) {
                        // query has SQL, keep checking
                } else {
                    return false;
                }
            }
        }

        // Reached only when every field is mapped and every finder or queried method is covered.
        return true;
    }
}
