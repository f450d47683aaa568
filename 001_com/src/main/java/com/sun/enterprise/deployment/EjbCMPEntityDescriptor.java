/*
 * Holds the settings of an entity bean whose state the container keeps, on top of the entity
 * descriptor it extends, and turns the persistence descriptor's field list into reflected fields.
 * The constructor marks the bean as container-persisted, and the CMP version starts at the 2.x
 * constant until a setter replaces it. Setting a persistence descriptor of this package links it
 * back to this bean as its parent. getFields combines two inputs: the CMP field names from the
 * persistence descriptor and the bean class, which it loads by name.
 */
package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.CMPMapDescriptor;
import com.elbelio.software.ejb.deployment.FieldDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Vector;

/**
 * An entity bean whose state the container keeps: the CMP version, the persistence descriptor with
 * the container-managed fields, the primary key field, the abstract schema name, the generated
 * classes and the mapping of the fields to the database.
 */
public class EjbCMPEntityDescriptor extends EjbEntityDescriptor
        implements com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor {

    /**
     * Most of these fields are plain holders that their setters replace without checks; null is
     * accepted everywhere.
     */
    private String stateImplClassName;
    /**
     * Any value other than the two version constants makes both isEJB20 and isEJB11 false.
     */
    private String cmpVersion = CMP_2_VERSION;
    private PersistenceDescriptor persistenceDescriptor;
    private FieldDescriptor primaryKeyFieldDesc;
    private String abstractSchemaName;
    private String ejbImplementationImplClassName;
    private CMPMapDescriptor cmpMapDescriptor;

    public EjbCMPEntityDescriptor() {
        // Done in the constructor so that a new instance reports container persistence before any
        // setter runs.
        setPersistenceType(CONTAINER_PERSISTENCE);
    }

    public String getStateImplClassName() {
        return stateImplClassName;
    }

    public void setStateImplClassName(String implClassName) {
        stateImplClassName = implClassName;
    }

    public String getCMPVersion() {
        return cmpVersion;
    }

    public void setCMPVersion(String cmpVersion) {
        this.cmpVersion = cmpVersion;
    }

    public boolean isEJB20() {
        return CMP_2_VERSION.equals(cmpVersion);
    }

    public boolean isEJB11() {
        return CMP_1_VERSION.equals(cmpVersion);
    }

    public PersistenceDescriptor getPersistenceDescriptor() {
        return persistenceDescriptor;
    }

    public void setPersistenceDescriptor(PersistenceDescriptor persistenceDesc) {
        persistenceDescriptor = persistenceDesc;
        // Only this package's implementation gets the parent link; any other implementation is
        // stored but not linked back.
        if (persistenceDesc instanceof com.sun.enterprise.deployment.PersistenceDescriptor) {
            ((com.sun.enterprise.deployment.PersistenceDescriptor) persistenceDesc).setParentDescriptor(this);
        }
    }

    public FieldDescriptor getPrimaryKeyFieldDesc() {
        return primaryKeyFieldDesc;
    }

    public void setPrimaryKeyFieldDesc(FieldDescriptor fieldDesc) {
        primaryKeyFieldDesc = fieldDesc;
    }

    public String getAbstractSchemaName() {
        return abstractSchemaName;
    }

    public void setAbstractSchemaName(String schemaName) {
        abstractSchemaName = schemaName;
    }

    public String getEjbImplementationImplClassName() {
        return ejbImplementationImplClassName;
    }

    public void setEjbImplementationImplClassName(String ejbImplementationImplClassName) {
        this.ejbImplementationImplClassName = ejbImplementationImplClassName;
    }

    public CMPMapDescriptor getCMPMapDescriptor() {
        return cmpMapDescriptor;
    }

    public void setCMPMapDescriptor(CMPMapDescriptor descriptor) {
        cmpMapDescriptor = descriptor;
    }

    /**
     * Has the same effect as setCMPMapDescriptor(null).
     */
    public void clearCMPMapDescriptor() {
        cmpMapDescriptor = null;
    }

    /**
     * The java.lang.reflect.Fields of the container-managed fields, looked up on the bean class
     * and its superclasses (loaded with the context class loader of the current thread); empty
     * while there is no persistence descriptor.
     */
    public Vector getFields() {
        Vector fields = new Vector();
        // Checked before the bean class is loaded, so a bean without CMP fields never touches the
        // class loader.
        if (persistenceDescriptor == null || persistenceDescriptor.getCMPFields() == null) {
            return fields;
        }
        Class beanClass;
        try {
            // The false argument loads the class without running its static initializers.
            beanClass = Class.forName(getEjbClassName(), false, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            // A bean class that cannot be found fails the whole call rather than giving a partial
            // list.
            throw new IllegalStateException(e.toString());
        }
        for (Iterator i = persistenceDescriptor.getCMPFields().iterator(); i.hasNext();) {
            String name = ((FieldDescriptor) i.next()).getName();
            // Walks from the bean class up through its superclasses; the first class that declares
            // the name wins. For example, a field "name" declared only in the superclass misses on
            // the bean class and is found one step up.
            for (Class c = beanClass; c != null; c = c.getSuperclass()) {
                try {
                    fields.add(c.getDeclaredField(name));
                    // Stops climbing once the field is found, so a name declared at two levels
                    // yields only the lowest one.
                    break;
                } catch (NoSuchFieldException e) {
                    // declared higher up
                }
            }
        }
        // A field name no class declares is skipped without error, so the vector can be shorter
        // than the CMP field list; its order follows the persistence descriptor's iteration.
        return fields;
    }

    public String toString() {
        return super.toString() + "\n cmp version " + cmpVersion + "\n abstract schema " + abstractSchemaName;
    }
}
