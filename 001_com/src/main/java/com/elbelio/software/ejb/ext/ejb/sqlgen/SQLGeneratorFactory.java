/*
 * Hands out one SQLGenerator per EJBService by building a SQLGeneratorWrapper on the first request
 * for a service and caching it in a static Hashtable keyed by that service, so later requests with
 * an equal service get the same wrapper back. Any RuntimeException or Error raised while looking
 * up or building the wrapper is traced, logged through a lazily created logger, and rethrown
 * unchanged.
 */
package com.elbelio.software.ejb.ext.ejb.sqlgen;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.porting1_3_1.ejb.sqlgen.SQLGeneratorWrapper;
import com.elbelio.software.ejb.server.deployment.EJBService;

import java.util.Hashtable;

public class SQLGeneratorFactory {

    private static Logger logger;

    /**
     * The logger is created on first use, so normal lookups never create it; synchronized keeps
     * that lazy creation under the class lock.
     */
    private static synchronized final Logger getLogger() {
        if (logger == null)
            logger = EJBLog.getInstance("Error");
        return logger;
    }

    static Hashtable sqlGenWrappers = new Hashtable();
    /**
     * Overwritten each time a new wrapper is built, so it holds the most recently created one,
     * whatever service that was.
     */
    static SQLGenerator sqlGenWrapper;

    public static SQLGenerator getSQLGenerator(EJBService ejbService)
            throws SQLGeneratorException {
        try {
            // A null service cannot be a Hashtable key, so it is rejected here; the resulting
            // IllegalArgumentException falls into the RuntimeException handler below, is logged
            // and rethrown.
            if (ejbService == null)
                throw new IllegalArgumentException("ejbService is null");
            // Hashtable matches keys by equals and hashCode, so any service equal to one seen
            // before gets the cached wrapper rather than a new one.
            if (sqlGenWrappers.containsKey(ejbService))
                // sqlGenWrappers : ejbService:WrapperService(SQLGenerator interface / Container)
                return (SQLGenerator) sqlGenWrappers.get(ejbService);
            SQLGenerator wrapper = new SQLGeneratorWrapper(ejbService);
            sqlGenWrapper = wrapper;
            sqlGenWrappers.put(ejbService, wrapper);
            return wrapper;
        } catch (RuntimeException re) {
            ExceptionLog.putCatchTrace("RuntimeException", re,
                    "com.elbelio.software.ejb.ext.ejb.sqlgen.SQLGeneratorFactory.getSQLGenerator",
                    "com/elbelio/software/ejb/ext/ejb/sqlgen/SQLGeneratorFactory.java", 49);
            getLogger().log(1L, "KDJE24251-E", "RuntimeException : {0}", new Object[] {re.toString()});
            throw re;
        } catch (Error er) {
            ExceptionLog.putCatchTrace("Error", er,
                    "com.elbelio.software.ejb.ext.ejb.sqlgen.SQLGeneratorFactory.getSQLGenerator",
                    "com/elbelio/software/ejb/ext/ejb/sqlgen/SQLGeneratorFactory.java", 56);
            getLogger().log(1L, "KDJE24252-E", "Error : {0}", new Object[] {er.toString()});
            throw er;
        }
    }
}
