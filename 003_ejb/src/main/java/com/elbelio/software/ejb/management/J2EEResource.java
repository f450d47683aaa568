/*
 * Extends J2EEManagedObject without adding any members of its own.
 */
package com.elbelio.software.ejb.management;

public interface J2EEResource extends J2EEManagedObject {
}
