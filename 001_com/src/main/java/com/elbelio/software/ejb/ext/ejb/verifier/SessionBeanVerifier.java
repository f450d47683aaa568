/*
 * Runs the session-bean test suite for one deployment descriptor. It builds VerifySessionData from
 * the class loader and descriptor, then hands that data, the shared VerifyResult and the
 * VerifyConfig to SessionTests.check. Class or method lookup failures become error entries on the
 * shared result, keyed by the bean's EJB name. A VerifyFatalException ends the run for this bean
 * and records nothing further here.
 */
package com.elbelio.software.ejb.ext.ejb.verifier;

import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyFatalException;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.SessionTests;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;
import com.elbelio.software.ejb.logger.ExceptionLog;

final class SessionBeanVerifier
{

	private final ClassLoader classLoader;
	private final EjbSessionDescriptor descriptor;
	/**
	 * Shared with the caller, so errors recorded here and by SessionTests gather in one place.
	 */
	private final VerifyResult verifyResult;
	private final VerifyConfig verifyConfig;

	SessionBeanVerifier(ClassLoader classLoader, EjbSessionDescriptor descriptor, VerifyResult verifyResult, VerifyConfig verifyConfig)
	{
		this.classLoader = classLoader;
		this.descriptor = descriptor;
		this.verifyResult = verifyResult;
		this.verifyConfig = verifyConfig;
	}

	void verify()
	{
		try
		{
			// If building the data or running the tests throws a lookup exception, the remaining
			// tests for this bean are skipped and only one error entry is added.
			VerifySessionData sessionData = new VerifySessionData(classLoader, descriptor);
			new SessionTests(sessionData, verifyResult, verifyConfig).check();
		}
		catch (ClassNotFoundException e)
		{
			ExceptionLog.putCatchTrace("ClassNotFoundException", e,
					"com.elbelio.software.ejb.ext.ejb.verifier.SessionBeanVerifier.verify",
					"com/elbelio/software/ejb/ext/ejb/verifier/SessionBeanVerifier.java", 70);
			// The entry carries a message key, the bean name and the exception text, and verify
			// then returns normally instead of propagating.
			verifyResult.error("verifier.invalid_class_name", descriptor
					.getEjbName(), e.toString());
		}
		catch (NoSuchMethodException e)
		{
			ExceptionLog.putCatchTrace("NoSuchMethodException", e,
					"com.elbelio.software.ejb.ext.ejb.verifier.SessionBeanVerifier.verify",
					"com/elbelio/software/ejb/ext/ejb/verifier/SessionBeanVerifier.java", 75);
			verifyResult.error("verifier.invalid_method_name", descriptor
					.getEjbName(), e.toString());
		}
		catch (VerifyFatalException ignore)
		{
		}
	}

}
