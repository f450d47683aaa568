/*
 * Abstract adapter for resource MBeans that adds only the J2EEResource interface and leaves all
 * setup to the managed-object adapter constructor.
 */
package com.elbelio.software.ejb.management.mbean.util;

import com.elbelio.software.ejb.management.J2EEResource;

import javax.management.MBeanException;
import javax.management.RuntimeOperationsException;

public abstract class J2EEResourceMBeanAdapter extends
		J2EEManagedObjectMBeanAdapter implements J2EEResource {
	public J2EEResourceMBeanAdapter() throws RuntimeOperationsException,
			MBeanException {
		super();
	}
}
