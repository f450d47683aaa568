package com.elbelio.software.ejb.ext.ejb.verifier.tester.session;

import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyFatalException;

/**
 * <p>
 * bean class existence testing.
 * </p>
 * <p>
 * Verifies a bean class existence.
 * An error occurs if the bean class is missing or is an interface.
 * </p>
 */
public final class BeanClassExist extends SessionTestCase {

	private static final String TEST_NAME = "session.BeanClassExist";
	
	/**
	 * Verify Bean class existence.
	 */
	public void check() {
		Class<?> beanCls = getEjbData().getEjbClazz();
		// An interface is treated like a missing class, because later tests need a concrete bean
		// class.
		if (null == beanCls || beanCls.isInterface()) {
			getVerifyResult().error(
				TEST_NAME, 
				TEST_NAME, 
				getEjbName());
			// Thrown after the error is recorded so that the remaining tests of the bean are
			// abandoned.
			throw new VerifyFatalException();
		}
	}

}
