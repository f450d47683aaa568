/*
 * Lets a caller detach the connection event listener tied to a resource handle.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.sun.enterprise.resource.ResourceHandle;

public interface ResourceAllocatorListenerRemover {

    void removeConnectionEventListener(ResourceHandle handle);
}
