/*
 * Stand-in for javax.ejb.deployment.EntityDescriptor of the EJB 1.0 API (the serialized
 * deployment descriptor of an entity bean), which no registry serves. It holds the two values
 * its callers read: the home interface class name and the container managed fields.
 */
package javax.ejb.deployment;

import java.lang.reflect.Field;

/**
 * The deployment settings of an entity bean.
 */
public class EntityDescriptor {

    private String homeInterfaceClassName;
    private Field[] containerManagedFields = new Field[0];

    public String getHomeInterfaceClassName() {
        return homeInterfaceClassName;
    }

    public void setHomeInterfaceClassName(String homeInterfaceClassName) {
        this.homeInterfaceClassName = homeInterfaceClassName;
    }

    /**
     * The fields of the bean class that the container keeps persistent.
     */
    public Field[] getContainerManagedFields() {
        return containerManagedFields.clone();
    }

    public void setContainerManagedFields(Field[] fields) {
        this.containerManagedFields = fields == null ? new Field[0] : fields.clone();
    }
}
