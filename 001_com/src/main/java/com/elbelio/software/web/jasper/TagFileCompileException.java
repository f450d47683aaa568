/*
 * A JasperException subtype that adds no state; its three constructors pass a message, a root
 * cause, or both straight to the superclass.
 */
package com.elbelio.software.web.jasper;

import org.apache.jasper.JasperException;

public class TagFileCompileException extends JasperException {

	public TagFileCompileException(String message) {
		super(message);
	}

	public TagFileCompileException(String message, Throwable rootCause) {
		super(message, rootCause);
	}

	public TagFileCompileException(Throwable rootCause) {
		super(rootCause);
	}

}
