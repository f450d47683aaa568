/*
 * Callback contract that maps a pooled ResourceHandle to the XAResource used for it when
 * enlisting.
 */
package com.elbelio.software.ejb.jta.distributedtx;

import com.sun.enterprise.resource.ResourceHandle;

import javax.transaction.xa.XAResource;

/**********************************************************************
 * Interface          : EnlistEventListener
 *
 **********************************************************************/
public interface EnlistEventListener {
    public XAResource getXAResource(ResourceHandle h);
}
