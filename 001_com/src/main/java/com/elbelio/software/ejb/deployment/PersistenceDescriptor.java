package com.elbelio.software.ejb.deployment;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.Vector;

/**
 * The persistence of a CMP entity bean: its persistent and primary key fields, relationships and
 * the queries and SQL of its methods.
 */
public interface PersistenceDescriptor extends Descriptor {

    /**
     * The CMP entity bean whose persistence this is, or the join object of a relationship.
     */
    public Descriptor getParentDescriptor();

    public EjbBundleDescriptor getEjbBundleDescriptor();

    public Set getCMPFields();

    public void setCMPFields(Set cmpFields);

    /**
     * Fields declared more than once; createMessageDuplicateCmpFields words the message for one of
     * them.
     */
    public Vector getDuplicateCMPFields();

    public String createMessageDuplicateCmpFields(FieldDescriptor field);

    public void setPkeyFields(Set pkeyFields);

    public Class getPrimaryKeyClass();

    public boolean primaryKeyIsOneField();

    public boolean primaryKeyIsSpecified();

    public void setTableName(String tableName);

    /**
     * Builds the field information from the bean class; the getters below read what it built.
     */
    public void initializeFields(Class beanClass) throws Exception;

    public void invalidate();

    public PersistentFieldInfo[] getPersistentFieldInfo();

    public PersistentFieldInfo[] getPkeyFieldInfo();

    public PersistentFieldInfo[] getFkeyFieldInfo();

    public void setFkeyFields(PersistentFieldInfo[] fkeyFields);

    public PersistentFieldInfo[] getNonPkeyPersFieldInfo();

    public CMRFieldInfo[] getCMRFieldInfo();

    public Set getRelationships();

    public QueryDescriptor getQueryFor(Method method);

    public void setQueryFor(Method method, QueryDescriptor query);

    public Set getQueriedMethods();

    public Set getAllPossibleQueriedMethods();

    /**
     * Methods given more than one query; createMessageDuplicateQuery words the message for one.
     */
    public Vector getDuplicateQueries();

    public String createMessageDuplicateQuery(Method method);

    /**
     * Keyed by method name only, so overloaded methods share one SQL statement, while queries are
     * keyed by Method.
     */
    public String getSqlStatementFor(String methodName);

    public void setSqlStatementFor(String methodName, String sql);

    public Set getSqlStatementedMethods();

    public Set getAllSqlStatementedMethods();
}
