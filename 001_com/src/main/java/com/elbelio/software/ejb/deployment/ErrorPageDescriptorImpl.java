/*
 * Extends the web error page descriptor with an owning descriptor and a String form of the error
 * signifier, which is read and written through a matching getter and setter.
 */
package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.ErrorPageDescriptor;

public interface ErrorPageDescriptorImpl extends
        ErrorPageDescriptor {
    public Descriptor getOwnerDescriptor();

    public void setOwnerDescriptor(Descriptor descriptor);

    /**
     * Returns : the signifier as string.
     * 
     * 
     */

    public String getErrorSignifierAsString();

    public void setErrorSignifierAsString(String errorSignifier);
}
