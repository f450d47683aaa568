package com.sun.jts.jtsxa;

/**
 * Object reference type of the IDL interface OTSResource.
 */
public interface OTSResource extends OTSResourceOperations,
    org.omg.CosTransactions.Resource, org.omg.CORBA.portable.IDLEntity
{
}
