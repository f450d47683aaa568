package com.sun.enterprise;

import javax.ejb.EnterpriseBean;
import javax.transaction.Transaction;

/**
 * An instance of ComponentContext is passed to the ejbCreate 
 * call on ejb components to allow them to obtain references 
 * to the container instance and to obtain 
 * referencing client context.
 */
public interface ComponentContext {

	/**
	 * This method allows an ejb to get a reference to itself.
 	 */
	public EnterpriseBean getEJB();

        /**
         * This method allows an ejb to get a reference to the
         * container that is managing it.
         */
        public Container getContainer();

        /**
         * This method allows an ejb tx component to get a reference to the
         * transaction that it is executing in.
         */
	public Transaction getTransaction();
}
