/*
 * Abstract EJB-level MBean adapter that adds only the EJB interface and leaves all setup to its
 * superclass constructors.
 */
package com.elbelio.software.ejb.management.mbean.util;

import com.elbelio.software.ejb.management.EJB;

import javax.management.MBeanException;
import javax.management.RuntimeOperationsException;

public abstract class EJBMBeanAdapter extends J2EEModuleMBeanAdapter
		implements EJB {
	public EJBMBeanAdapter() throws RuntimeOperationsException, MBeanException {
		super();
	}
}
