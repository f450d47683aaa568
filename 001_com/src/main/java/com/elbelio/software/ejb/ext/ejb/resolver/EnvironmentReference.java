/*
 * Turns every environment entry of an application into an entry that remembers its owning
 * descriptor and a copy of the entry's fields. getEnvironmentReferences walks web bundles, then
 * the beans of EJB bundles, then application clients. validateEnvironmentReferences checks each
 * entry by trying to build a value of the declared type. It marks success 64 and failure 128,
 * keeps the exception, and returns the failure count.
 */
package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationClientDescriptor;
import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Environment Reference
 *
 */
public class EnvironmentReference extends Reference {

	public static final String TAGNAME = "env-entry";
	private Descriptor descriptor = null;
	private String displayName = null;
	private EnvironmentProperty source = null;
	private String envEntryName = null;
	private String envEntryValue = null;
	private String envEntryType = null;
	private boolean isAnnotation = false;
	/**
	 * Failure from validation, set by validateEnvironmentReferences; stays null until a validation
	 * fails.
	 */
	private Exception invalidEnvException = null;

	public EnvironmentReference() {
		super();
	}

	/**
	 * Copies name, value, type and the annotation flag out of the property when built, so the
	 * getters and validation work on these copies, not on later values of the property.
	 */
	protected EnvironmentReference(Descriptor descriptor,
																 EnvironmentProperty source) {

		super();

		this.descriptor = descriptor;
		displayName = descriptor.getName();
		this.source = source;
		envEntryName = source.getName();
		envEntryValue = source.getValue();
		envEntryType = source.getType();
		isAnnotation = source.isAnnotation();
	}

	public Descriptor getDescriptor() {
		return descriptor;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getTagName() {
		return TAGNAME;
	}

	public EnvironmentProperty getEnvironmentProperty() {
		return source;
	}

	public String getRefName() {
		return envEntryName;
	}

	public String getRefType() {
		return envEntryType;
	}

	public String getRefValue() {
		return envEntryValue;
	}

	public Exception getException() {
		return invalidEnvException;
	}

	public void setException(Exception ex) {
		invalidEnvException = ex;
	}

	public static Vector getEnvironmentReferences(Application app) {

		Vector vector = new Vector();
		Set webBundles = app.getWebBundleDescriptors();
		Set ejbBundles = app.getEjbBundleDescriptors();
		Set appClients = app.getApplicationClientDescriptors();

		for (Iterator it = webBundles.iterator(); it.hasNext();) {
			WebBundleDescriptor webDescriptor =
				(WebBundleDescriptor) it.next();
			Set envProperties = webDescriptor.getEnvironmentProperties();

			for (Iterator envit = envProperties.iterator(); envit.hasNext();) {
				EnvironmentProperty envProp =
					(EnvironmentProperty) envit.next();
				vector.add(new EnvironmentReference(webDescriptor, envProp));
			}
		}

		for (Iterator it = ejbBundles.iterator(); it.hasNext();) {
			EjbBundleDescriptor ejb = (EjbBundleDescriptor) it.next();
			Set ejbDescriptors = ejb.getEjbs();

			for (Iterator ejbdit = ejbDescriptors.iterator();
						 ejbdit.hasNext();) {
				EjbDescriptor descriptor = (EjbDescriptor) ejbdit.next();
				Set envProperties = descriptor.getEnvironmentProperties();

				for (Iterator envit = envProperties.iterator();
							 envit.hasNext();) {
					EnvironmentProperty envProp =
						(EnvironmentProperty) envit.next();
					// Bean entries are owned by the bean's bundle, not the bean, so their display
					// name is the bundle name.
					vector.add(new EnvironmentReference(ejb, envProp));
				}
			}
		}

		for (Iterator it = appClients.iterator(); it.hasNext();) {
			ApplicationClientDescriptor appClient =
				(ApplicationClientDescriptor) it.next();
			Set envProperties = appClient.getEnvironmentProperties();

			for (Iterator envit = envProperties.iterator(); envit.hasNext();) {
				EnvironmentProperty envProp =
					(EnvironmentProperty) envit.next();
				vector.add(new EnvironmentReference(appClient, envProp));
			}
		}
		return vector;

	}


	public static int validateEnvironmentReferences(Vector vector) {
		int countErrors = 0;

		// Any exception from validateEnvironmentReference, parse errors included, is kept on the
		// entry for getException and counts as one error; otherwise the entry gets 64.
		for (Enumeration e = vector.elements(); e.hasMoreElements();) {
			EnvironmentReference envRef = (EnvironmentReference) e.nextElement();
			try {
				envRef.validateEnvironmentReference();
				envRef.setStatus(64);
			} catch (Exception ex) {
				envRef.setException(ex);
				envRef.setStatus(128);
				countErrors++;
			}
		}
		return countErrors;
	}

	public Object validateEnvironmentReference() throws Exception {
		String refType = getRefType();
		String refValue = getRefValue();

		// A missing value is an error unless the entry came from an annotation, which passes with
		// a null result.
		if (refValue == null && !isAnnotation)
			throw new Exception("No Value tag is Specified");
		else if (refValue == null && isAnnotation)
			return null;
		else if (refType.equals(Integer.class.getName())) {
			return new Integer(refValue);
		} else if (refType.equals(Short.class.getName())) {
			return new Short(refValue);
		} else if (refType.equals(Long.class.getName())) {
			return new Long(refValue);
		} else if (refType.equals(Float.class.getName())) {
			return new Float(refValue);
		} else if (refType.equals(Double.class.getName())) {
			return new Double(refValue);
		} else if (refType.equals(Boolean.class.getName())) {
			// Boolean parsing never fails: any text other than true, ignoring case, gives false.
			return new Boolean(refValue);
		} else if (refType.equals(Byte.class.getName())) {
			return new Byte(refValue);
		} else if (refType.equals(String.class.getName())) {
			return new String(refValue);
		} else if (refType.equals(Character.class.getName())) {
			// A Character value must be exactly one character long, so "ab" or an empty value is
			// rejected.
			if (refValue.length() != 1) {
				throw new Exception("Illegal value" + refValue);
			}
			return new Character(refValue.charAt(0));
		} else {
			// Any type outside these nine wrapper and String types is rejected.
			throw new Exception("Illegal type " + refType);
		}
	}
}
