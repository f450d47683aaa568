package com.prirelia.xml.registry.common;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.DeclarativeQueryManager;
import javax.xml.registry.InvalidRequestException;
import javax.xml.registry.JAXRException;
import javax.xml.registry.Query;
import javax.xml.registry.UnsupportedCapabilityException;

/**
 *
 * The DeclarativeQueryManagerImpl interface is an optional interface
 * that provides methods for performing queries using declarative
 * query language. This class is not supported is just a place holder.
 */
public final class DeclarativeQueryManagerImpl extends QueryManagerImpl implements DeclarativeQueryManager
{
	/**
       * Declarative queries are not supported; this method always throws.
       *
       * @param f_nQueryType The language syntax.
       * @param f_strQueryString The query string.
       *
       * @exception InvalidRequestException Invalid request.
       * @exception JAXRException Always, as an UnsupportedCapabilityException.
       */
    public Query createQuery(int f_nQueryType, String f_strQueryString) 
	throws InvalidRequestException, JAXRException
	{
	
	// Logged with the same message ID used for the other unsupported capabilities. The query is
	// never parsed, so the arguments are not checked.
	Trace.addLog(2, "KDCCR2008-E", "ER", "DeclarativeQueryManagerImpl::createQuery");
        throw new UnsupportedCapabilityException(Helper.loadStringWithMsgID("KDCCR2008-E")); 
	
	}

    /**
     * Declarative queries are not supported; this method always throws.
     *
     * @param f_objQuery Query object to be used for the query.
     *
     * @exception JAXRException Always, as an UnsupportedCapabilityException.
     */
    public BulkResponse executeQuery(Query f_objQuery) throws JAXRException
	{

	// Any Query, including null, leads to the same exception.
	Trace.addLog(2, "KDCCR2008-E", "ER", "DeclarativeQueryManagerImpl::executeQuery");
        throw new UnsupportedCapabilityException(Helper.loadStringWithMsgID("KDCCR2008-E")); 
	
	}

}
