package com.elbelio.software.ejb.tools;

import java.io.Serializable;

import javax.transaction.xa.Xid;

/**
 * Class used to notify the status of an XAResource.
 */
public class XAResourceStatus implements Serializable

{
    /**
     * XAResource transaction ID is notified.
     */
    public Xid xid;
    
    
    /**
     * XAResource Information for identification by the server is notified.
     */
    public String		connectionToString;

}
