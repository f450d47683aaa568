/*
 * Registers one EJBClientInterceptor with the ORB during ORB initialization; post_init only logs.
 */
package com.elbelio.software.ejb.server.interceptor;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName;
import org.omg.PortableInterceptor.ORBInitializer;

/**
 * This class is used for CTM (Client Transaction Monitor) and CPRF (Common
 * Performance Record Facility).
 */

public class EJBClientInterceptorInit extends LocalObject implements
		ORBInitializer {

	/**
	 * Unlike the check in EJBClientInterceptor, this compare is case-sensitive, so only the exact
	 * lowercase "true" enables these messages on standard output.
	 */
	private static final boolean enableLog = System.getProperty(
			"ejbserver.container.interceptor.debug", "false").equals("true");

	public void pre_init(ORBInitInfo info) {
		if (enableLog)
			System.out
					.println("----- MI:EJBClientInterceptorInit.pre_init -----");

		try {
			info.add_client_request_interceptor(new EJBClientInterceptor());
		} catch (DuplicateName e) {
			// A duplicate name is reported and ignored, so initialization continues with the
			// interceptor already registered.
			System.out.println("Interceptor: " + e.name + " already installed.");
		} catch (Exception e) {
			e.printStackTrace();
			// Any other failure is printed and rethrown as the CORBA INITIALIZE system exception
			// carrying the original message.
			throw new INITIALIZE(e.toString());
		}
		if (enableLog)
			System.out
					.println("----- MO:EJBClientInterceptorInit.pre_init -----");
	}

	public void post_init(ORBInitInfo info) {
		if (enableLog) {
			System.out
					.println("----- MI:EJBClientInterceptorInit.post_init -----");
			System.out
					.println("----- MO:EJBClientInterceptorInit.post_init -----");
		}
	}
}
