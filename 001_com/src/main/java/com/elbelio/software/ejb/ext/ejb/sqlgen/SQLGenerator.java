package com.elbelio.software.ejb.ext.ejb.sqlgen;

import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;

import java.lang.reflect.Method;

/**
 * Interface of CMP DBAccess
 */
public interface SQLGenerator {

    /**
     * Generates the SQL of a bean.
     * @param ejbDescriptor The deployment descriptor of a bean.
     * @throws SQLGeneratorException Exception that occurs in SQL generation.
     */
    public void generateSQL(EjbCMPEntityDescriptor ejbDescriptor)
            throws SQLGeneratorException;

    /**
     * Generates the SQL by method of a bean.
     * @param ejbDescriptor The deployment descriptor of a bean.
     * @throws SQLGeneratorException Exception that occurs in SQL generation.
     */
    public void generateSQLByMethod(EjbCMPEntityDescriptor ejbDescriptor, Method method)
            throws SQLGeneratorException;
}
