/*
 * An empty marker interface that adds only a type tag.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

public interface NotSupportXAAllocator {
}
