/*
 * Groups Interceptor descriptors in a Vector, adding and removing them one at a time.
 */
package com.elbelio.software.ejb.deployment;

import java.util.Vector;

public interface Interceptors extends Descriptor {
    public Vector getInterceptor();

    public void addInterceptor(Interceptor interceptor);

    public void removeInterceptor(Interceptor interceptor);
}
