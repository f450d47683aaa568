package com.elbelio.software.ejb.porting1_3_1.ejb.sqlgen;

import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.ext.ejb.sqlgen.SQLGeneratorException;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.deployment.EJBService;

import java.lang.reflect.Method;

/**
 * The SQL generator the commands use (SQLGeneratorFactory gives one per server): it generates
 * the SQL of a CMP entity bean, and of the beans related to it, with the database information of
 * the server the command talks to, and stores it into the bean's descriptor.
 */
public class SQLGeneratorWrapper implements com.elbelio.software.ejb.ext.ejb.sqlgen.SQLGenerator {

    private final EJBService ejbService;

    public SQLGeneratorWrapper(EJBService ejbService) {
        this.ejbService = ejbService;
    }

    /**
     * Generates the bean's SQL again, and translates all EJB QL queries of its bundle.
     */
    public void generateSQL(EjbCMPEntityDescriptor ejbDescriptor) throws SQLGeneratorException {
        // A null method means every EJB QL query of the bundle is translated, not just one.
        generate(ejbDescriptor, null);
    }

    /**
     * Generates the bean's SQL again, and translates the EJB QL query of the one method.
     */
    public void generateSQLByMethod(EjbCMPEntityDescriptor ejbDescriptor, Method method)
        throws SQLGeneratorException {
        generate(ejbDescriptor, method);
    }

    private void generate(EjbCMPEntityDescriptor ejbDescriptor, Method method) throws SQLGeneratorException {
        try {
            // The database information is asked of the service on each call, not kept in the
            // wrapper.
            SQLGenerator.generateSQL(ejbDescriptor.getEjbBundleDescriptor(), ejbDescriptor, method, true,
                                     ejbService.getDBInfo());
        } catch (Exception e) {
            // The trace is written before wrapping, so the original exception is logged even when
            // the caller only sees the wrapper.
            ExceptionLog.putCatchTrace("Exception", e,
                "com.elbelio.software.ejb.porting1_3_1.ejb.sqlgen.SQLGeneratorWrapper.generate",
                "com/elbelio/software/ejb/porting1_3_1/ejb/sqlgen/SQLGeneratorWrapper.java", 45);
            // Any exception, checked or runtime, leaves as a SQLGeneratorException with the
            // cause's message, which may be null. initCause keeps the original exception and its
            // stack trace reachable.
            SQLGeneratorException sge = new SQLGeneratorException(e.getMessage());
            sge.initCause(e);
            throw sge;
        }
    }
}
