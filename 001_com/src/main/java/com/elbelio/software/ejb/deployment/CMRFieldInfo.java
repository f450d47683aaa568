/*
 * Public mutable record joining a reflected field, its name and type, its relation role, and an
 * array of PersistentFieldInfo.
 */
package com.elbelio.software.ejb.deployment;

import java.lang.reflect.Field;

public class CMRFieldInfo {

    public Field field;
    public String name;
    public Class type;
    public RelationRoleDescriptor role;
    public PersistentFieldInfo[] fkeyFields;
}
