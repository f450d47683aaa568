package com.elbelio.software.ejb.deployment;

import java.lang.reflect.Field;

/**
 * Plain holder for one container managed persistent field; all fields are public and unchecked.
 */
public class PersistentFieldInfo {

    /**
     * The reflected field, its name and type. They are public and unchecked, so whoever fills one
     * must keep the other two matching it.
     */
    public Field field;
    public String name;
    public Class type;
    /**
     * For a foreign key field: the name of the field in the related bean and that bean's object.
     */
    public String relatedName;
    /**
     * Typed as Object, so readers must cast it to whatever the code that filled it stored.
     */
    public Object relatedObj;
    /**
     * The column the field is stored in, as the SQL generator quotes it.
     */
    public String columnName;
    /**
     * The column's type, one of java.sql.Types.
     */
    public int jdbcType;
}
