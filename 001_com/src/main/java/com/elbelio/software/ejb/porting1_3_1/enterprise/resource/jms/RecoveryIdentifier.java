/*
 * Lets an implementor expose the ResourceSpec identifying its resource.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms;

import com.sun.enterprise.resource.ResourceSpec;

public interface RecoveryIdentifier
{
    public ResourceSpec getResourceSpec();
}
