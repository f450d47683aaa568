/*
 * Abstract session-bean MBean adapter that adds only the SessionBean interface to the EJB adapter
 * chain.
 */
package com.elbelio.software.ejb.management.mbean.util;

import com.elbelio.software.ejb.management.SessionBean;

import javax.management.MBeanException;
import javax.management.RuntimeOperationsException;

public abstract class SessionBeanMBeanAdapter extends EJBMBeanAdapter
		implements SessionBean {

	public SessionBeanMBeanAdapter() throws RuntimeOperationsException,
			MBeanException {
		super();
	}
}
