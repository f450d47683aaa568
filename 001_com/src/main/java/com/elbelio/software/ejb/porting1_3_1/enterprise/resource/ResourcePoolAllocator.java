/*
 * Declares allocator-side validation of a set of resources, and whether validation is available.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import java.util.Set;

public interface ResourcePoolAllocator {

	Set validate(Set s);

    boolean hasValidateMethod();
}
