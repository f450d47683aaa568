package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.CMRFieldInfo;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.PersistentFieldInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * The persistence of a CMP entity bean (or of the join object of a relationship): its CMP and
 * primary key fields, its relationships, the queries of its finder and select methods and the
 * SQL the container runs for it. initializeFields reads the fields of the class that holds the
 * state; the field information getters return what it found.
 */
public class PersistenceDescriptor extends Descriptor implements com.elbelio.software.ejb.deployment.PersistenceDescriptor {

    private static final String DUPLICATE_MESSAGE_KEY = "duplicate-message";
    private static final String ILLEGAL_ARGUMENT_MESSAGE_KEY = "createMessage.arg";

    /**
     * The statements the container has for every CMP bean, by the name of the operation.
     */
    private static final String[] ROW_STATEMENTS = { "createRow", "deleteRow", "storeRow", "loadRow", "findByPrimaryKey" };

    /**
     * The statements a relationship's join object has besides: its rows by either side's key, and
     * its table.
     */
    private static final String[] JOIN_STATEMENTS = { "findBySourceKey", "findBySinkKey", "createTable", "deleteTable" };

    /**
     * At most one of parent and joinObject is set; each setter clears the other.
     */
    private EjbCMPEntityDescriptor parent;
    private JoinObjectDescriptor joinObject;
    private String tableName;
    private Set cmpFields = new OrderedSet();
    private final Vector duplicateCmpFields = new Vector();
    private Set pkeyFields = new OrderedSet();
    private final Map queries = new HashMap();
    private final Vector duplicateQueries = new Vector();
    private final Map sqlStatements = new HashMap();

    private Class stateClass;
    private Class primaryKeyClass;
    private PersistentFieldInfo[] persFieldInfo;
    private PersistentFieldInfo[] pkeyFieldInfo;
    private PersistentFieldInfo[] nonPkeyFieldInfo;
    private CMRFieldInfo[] cmrFieldInfo;
    private PersistentFieldInfo[] fkeyFieldInfo;

    public PersistenceDescriptor() {
    }

    /**
     * The CMP entity bean whose persistence this is, or the join object of a relationship.
     */
    public com.elbelio.software.ejb.deployment.Descriptor getParentDescriptor() {
        // A join object takes precedence over the bean.
        if (joinObject != null) {
            return joinObject;
        }
        return parent;
    }

    public void setParentDescriptor(EjbCMPEntityDescriptor parent) {
        this.parent = parent;
        joinObject = null;
        // The field information read for the old parent no longer applies.
        invalidate();
    }

    /**
     * The persistence of a relationship's join object: it has no bean of its own.
     */
    public void setParentDescriptor(JoinObjectDescriptor joinObject) {
        this.joinObject = joinObject;
        parent = null;
        invalidate();
    }

    public EjbBundleDescriptor getEjbBundleDescriptor() {
        if (joinObject != null) {
            return joinObject.getEjbBundleDescriptor();
        }
        return parent == null ? null : parent.getEjbBundleDescriptor();
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    // ------------------------------------------------------------ fields

    public Set getCMPFields() {
        return cmpFields;
    }

    /**
     * Sets the CMP fields (FieldDescriptors); a field given twice is kept aside as a duplicate.
     */
    public void setCMPFields(Set fields) {
        // The set replaces the old one and is not merged into it. Duplicates are cleared first, so
        // they describe this call only. For example, given a, b and a again (equal to the first
        // a), cmpFields holds a and b, and duplicates holds a.
        cmpFields = new OrderedSet();
        duplicateCmpFields.clear();
        for (Iterator i = fields.iterator(); i.hasNext();) {
            Object f = i.next();
            if (!cmpFields.add(f)) {
                duplicateCmpFields.add(f);
            }
        }
        invalidate();
    }

    public Vector getDuplicateCMPFields() {
        return duplicateCmpFields;
    }

    public String createMessageDuplicateCmpFields(com.elbelio.software.ejb.deployment.FieldDescriptor field) {
        return duplicateMessage("field-name", field == null ? null : field.getName(), "cmp-field");
    }

    /**
     * Sets the fields that make up the primary key (FieldDescriptors), for a join object or a
     * compound key.
     */
    public void setPkeyFields(Set fields) {
        pkeyFields = new OrderedSet(fields);
        invalidate();
    }

    /**
     * True when the primary key is named: one prim-key-field, or the key fields set.
     */
    public boolean primaryKeyIsSpecified() {
        return !pkeyFields.isEmpty() || (parent != null && parent.getPrimaryKeyFieldDesc() != null);
    }

    /**
     * True when the primary key is one CMP field (prim-key-field) rather than a key class with
     * several fields.
     */
    public boolean primaryKeyIsOneField() {
        if (parent != null && parent.getPrimaryKeyFieldDesc() != null) {
            return true;
        }
        // With no prim-key-field, this is true only for exactly one key field; with none it is
        // false.
        return pkeyFields.size() == 1;
    }

    /**
     * The primary key class, loaded with the class loader of the class given to initializeFields.
     */
    public Class getPrimaryKeyClass() {
        // Loaded once and cached until invalidate. It stays null with no parent, or before
        // initializeFields sets stateClass. It is loaded without initializing the class. A missing
        // class becomes IllegalStateException.
        if (primaryKeyClass == null && parent != null && stateClass != null) {
            try {
                primaryKeyClass = Class.forName(parent.getPrimaryKeyClassName(), false, stateClass.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e.toString());
            }
        }
        return primaryKeyClass;
    }

    /**
     * The classes were replaced: drops the field information read from the old ones. True when
     * there was some, which must then be read again from the new classes.
     */
    public boolean classesChanged() {
        // Computed before invalidate clears the fields it looks at.
        boolean read = stateClass != null || persFieldInfo != null;
        invalidate();
        return read;
    }

    /**
     * Drops the field information, so the next initializeFields reads it again.
     */
    public void invalidate() {
        stateClass = null;
        primaryKeyClass = null;
        persFieldInfo = null;
        pkeyFieldInfo = null;
        nonPkeyFieldInfo = null;
        // fkeyFieldInfo is left as it is; only setFkeyFields sets it.
        cmrFieldInfo = null;
    }

    /**
     * Reads the CMP, primary key and CMR fields from the class that holds the bean's state
     * (its fields may be declared in a superclass). A CMP field the class does not have throws
     * NoSuchFieldException. A join object's without its class takes the types of the keys it
     * joins.
     */
    public void initializeFields(Class beanClass) throws Exception {
        // This must come first: getPrimaryKeyClass below loads the key class with this class's
        // loader.
        stateClass = beanClass;
        // The abstract bean class of an EJB 2.0 CMP bean has the accessors of its fields only: ebc
        // writes the state class from their types, and the container reads the fields from it then.
        boolean accessorsOnly = beanClass != null && Modifier.isAbstract(beanClass.getModifiers());
        List pers = new ArrayList();
        List pkey = new ArrayList();
        List nonPkey = new ArrayList();
        // a primary key class without prim-key-field: its public fields are the key fields
        if (!primaryKeyIsSpecified() && getPrimaryKeyClass() != null && getPrimaryKeyClass() != Object.class) {
            Field[] keys = getPrimaryKeyClass().getFields();
            for (int i = 0; i < keys.length; i++) {
                // getFields includes inherited public fields. For example, a key class with public
                // fields id and region adds both as key fields.
                pkeyFields.add(new FieldDescriptor(keys[i].getName()));
            }
        }
        // Taken after the key-class fields are added, so those fields count as key fields below.
        Set keyNames = keyFieldNames();
        for (Iterator i = cmpFields.iterator(); i.hasNext();) {
            String name = ((com.elbelio.software.ejb.deployment.Descriptor) i.next()).getName();
            PersistentFieldInfo info = new PersistentFieldInfo();
            info.name = name;
            if (joinObject != null) {
                // Runs before the class is read. A field or accessor type from the class then
                // overwrites the key's type. A join object with no class keeps the key's type.
                joinKey(info);
            }
            if (accessorsOnly) {
                // Needs a public getter: "firstName" looks for getFirstName(). An empty name
                // throws StringIndexOutOfBoundsException.
                info.type = accessorType(beanClass, name);
            } else if (beanClass != null) {
                // A field the class lacks throws NoSuchFieldException out of this method.
                // setAccessible lets private fields be read.
                info.field = findField(beanClass, name);
                info.field.setAccessible(true);
                info.type = info.field.getType();
            }
            pers.add(info);
            (keyNames.contains(name) ? pkey : nonPkey).add(info);
        }
        persFieldInfo = (PersistentFieldInfo[]) pers.toArray(new PersistentFieldInfo[pers.size()]);
        pkeyFieldInfo = (PersistentFieldInfo[]) pkey.toArray(new PersistentFieldInfo[pkey.size()]);
        nonPkeyFieldInfo = (PersistentFieldInfo[]) nonPkey.toArray(new PersistentFieldInfo[nonPkey.size()]);

        List cmr = new ArrayList();
        for (Iterator i = getRelationships().iterator(); i.hasNext();) {
            RelationshipDescriptor rd = (RelationshipDescriptor) i.next();
            RelationRoleDescriptor[] roles = { (RelationRoleDescriptor) rd.getSource(), (RelationRoleDescriptor) rd.getSink() };
            for (int r = 0; r < roles.length; r++) {
                // Only roles owned by this bean that have a CMR field count; owners are compared
                // by identity.
                if (roles[r].getOwner() == parent && roles[r].getCMRField() != null) {
                    CMRFieldInfo info = new CMRFieldInfo();
                    info.name = roles[r].getCMRField();
                    if (accessorsOnly) {
                        info.type = accessorType(beanClass, info.name);
                    } else {
                        info.field = findField(beanClass, info.name);
                        info.field.setAccessible(true);
                        info.type = info.field.getType();
                    }
                    info.role = roles[r];
                    // The role gets its info back, so it can be reached from the relationship side
                    // as well.
                    roles[r].setCMRFieldInfo(info);
                    cmr.add(info);
                }
            }
        }
        cmrFieldInfo = (CMRFieldInfo[]) cmr.toArray(new CMRFieldInfo[cmr.size()]);
    }

    /**
     * A join object's field srcN (sinkN) is the Nth primary key field of the relationship's source
     * (sink) bean: the field takes its type, name and persistence as what it relates to.
     */
    private void joinKey(PersistentFieldInfo info) {
        // "src0" is the source bean's first key field and "sink1" the sink's second. A name not
        // starting with "src" is read as a sink name, and a suffix that is not a number throws
        // NumberFormatException. The related bean's fields must already be initialized, or
        // getPkeyFieldInfo throws IllegalStateException.
        boolean source = info.name.startsWith("src");
        com.elbelio.software.ejb.deployment.RelationRoleDescriptor role = source
            ? joinObject.getRelationshipDesc().getSource() : joinObject.getRelationshipDesc().getSink();
        PersistentFieldInfo key = role.getPersistenceDescriptor().getPkeyFieldInfo()[Integer.parseInt(info.name.substring(source ? 3 : 4))];
        info.type = key.type;
        info.relatedName = key.name;
        info.relatedObj = role.getPersistenceDescriptor();
    }

    private Set keyFieldNames() {
        Set names = new OrderedSet();
        for (Iterator i = pkeyFields.iterator(); i.hasNext();) {
            names.add(((com.elbelio.software.ejb.deployment.Descriptor) i.next()).getName());
        }
        if (parent != null && parent.getPrimaryKeyFieldDesc() != null) {
            names.add(parent.getPrimaryKeyFieldDesc().getName());
        }
        return names;
    }

    private static Class accessorType(Class c, String name) throws NoSuchMethodException {
        return c.getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1), new Class[0]).getReturnType();
    }

    private static Field findField(Class c, String name) throws NoSuchFieldException {
        // Walks up from the class itself, so the nearest declaration wins. Interfaces are not
        // searched.
        for (Class k = c; k != null; k = k.getSuperclass()) {
            try {
                return k.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name + " in " + c.getName());
    }

    private void checkInitialized() {
        // persFieldInfo serves as the marker that initializeFields has run.
        if (persFieldInfo == null) {
            throw new IllegalStateException(MessageCreator.getMessage("PersistenceDescriptor.initializeFields"));
        }
    }

    public PersistentFieldInfo[] getPersistentFieldInfo() {
        checkInitialized();
        return persFieldInfo;
    }

    /**
     * The foreign key fields of a relationship that the persistence manager worked out (the
     * columns pointing at the related bean's primary key).
     */
    public PersistentFieldInfo[] getFkeyFieldInfo() {
        // Not checked by checkInitialized; null until setFkeyFields is called.
        return fkeyFieldInfo;
    }

    public void setFkeyFields(PersistentFieldInfo[] fkeyFields) {
        fkeyFieldInfo = fkeyFields;
    }

    public PersistentFieldInfo[] getPkeyFieldInfo() {
        checkInitialized();
        return pkeyFieldInfo;
    }

    public PersistentFieldInfo[] getNonPkeyPersFieldInfo() {
        checkInitialized();
        return nonPkeyFieldInfo;
    }

    public CMRFieldInfo[] getCMRFieldInfo() {
        checkInitialized();
        return cmrFieldInfo;
    }

    /**
     * The relationships of the bundle that this bean takes part in.
     */
    public Set getRelationships() {
        Set result = new OrderedSet();
        EjbBundleDescriptor bundle = getEjbBundleDescriptor();
        if (bundle == null) {
            return result;
        }
        for (Iterator i = bundle.getRelationships().iterator(); i.hasNext();) {
            com.elbelio.software.ejb.deployment.RelationshipDescriptor rd =
                    (com.elbelio.software.ejb.deployment.RelationshipDescriptor) i.next();
            if (rd.getSource().getOwner() == parent || rd.getSink().getOwner() == parent) {
                result.add(rd);
            }
        }
        return result;
    }

    // ------------------------------------------------------------ queries

    public com.elbelio.software.ejb.deployment.QueryDescriptor getQueryFor(Method method) {
        return (com.elbelio.software.ejb.deployment.QueryDescriptor) queries.get(method);
    }

    /**
     * Sets the query of the method; a second query for the same method is kept aside as a
     * duplicate (a map of the method to that query).
     */
    public void setQueryFor(Method method, com.elbelio.software.ejb.deployment.QueryDescriptor query) {
        // The first query for a method wins, and a duplicate never gets setQueryMethod. Each
        // duplicate is its own one-entry map, so a method given three queries adds two maps.
        if (queries.containsKey(method)) {
            Map duplicate = new HashMap();
            duplicate.put(method, query);
            duplicateQueries.add(duplicate);
            return;
        }
        query.setQueryMethod(method);
        queries.put(method, query);
    }

    public Set getQueriedMethods() {
        return new OrderedSet(queries.keySet());
    }

    /**
     * The methods that can have a query: the finders of the home and local home interfaces
     * (findByPrimaryKey aside) and the ejbSelect methods of the bean class, loaded with the
     * context class loader of the current thread.
     */
    public Set getAllPossibleQueriedMethods() {
        Set result = new OrderedSet();
        if (parent == null) {
            return result;
        }
        // A class name that is empty or cannot be loaded is skipped, so its methods are silently
        // missing from the result.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        String[] homes = { parent.getHomeClassName(), parent.getLocalHomeClassName() };
        for (int h = 0; h < homes.length; h++) {
            Class home = load(homes[h], loader);
            if (home != null) {
                Method[] methods = home.getMethods();
                for (int i = 0; i < methods.length; i++) {
                    if (methods[i].getName().startsWith("find") && !methods[i].getName().equals("findByPrimaryKey")) {
                        result.add(methods[i]);
                    }
                }
            }
        }
        Class bean = load(parent.getEjbClassName(), loader);
        if (bean != null) {
            Method[] methods = bean.getMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().startsWith("ejbSelect")) {
                    result.add(methods[i]);
                }
            }
        }
        return result;
    }

    private static Class load(String name, ClassLoader loader) {
        if (name == null || name.length() == 0) {
            return null;
        }
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public Vector getDuplicateQueries() {
        return duplicateQueries;
    }

    public String createMessageDuplicateQuery(Method method) {
        return duplicateMessage("method-name", method == null ? null : method.getName(), "query");
    }

    // ------------------------------------------------------------ SQL

    public String getSqlStatementFor(String methodName) {
        return (String) sqlStatements.get(methodName);
    }

    public void setSqlStatementFor(String methodName, String sql) {
        sqlStatements.put(methodName, sql);
    }

    /**
     * The names of the operations that have a statement set.
     */
    public Set getSqlStatementedMethods() {
        return new OrderedSet(sqlStatements.keySet());
    }

    /**
     * The names of every operation that takes a statement: the row operations every CMP bean has
     * (and a join object's), and those given a statement.
     */
    public Set getAllSqlStatementedMethods() {
        Set result = new OrderedSet();
        for (int i = 0; i < ROW_STATEMENTS.length; i++) {
            result.add(ROW_STATEMENTS[i]);
        }
        // joinObject is tested on each pass; for a bean this loop adds nothing.
        for (int i = 0; joinObject != null && i < JOIN_STATEMENTS.length; i++) {
            result.add(JOIN_STATEMENTS[i]);
        }
        // Names given a statement but absent from both lists are added too; the set keeps one copy
        // of each name.
        result.addAll(sqlStatements.keySet());
        return result;
    }

    private String duplicateMessage(String element, String value, String parentElement) {
        // Thrown before any message is made.
        if (value == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage(ILLEGAL_ARGUMENT_MESSAGE_KEY));
        }
        EjbBundleDescriptor bundle = getEjbBundleDescriptor();
        // Arguments are the archive URI (null without a bundle or archivist), the element, the
        // value and the parent element. For example, a duplicate query on findByName gives
        // "method-name", "findByName", "query".
        return MessageCreator.getMessage(DUPLICATE_MESSAGE_KEY, new String[] {
            bundle == null || bundle.getArchivist() == null ? null : bundle.getArchivist().getArchiveUri(),
            element, value, parentElement });
    }
}
