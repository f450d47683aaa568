/*
 * Holds an external URI, which its own URIValidatorImpl checks before it is stored, together with
 * the registry objects linked to it. The constructor and the URI setter go through the same
 * validation. The list of linked objects is filled only through the package-level adder and is
 * read back as a copy.
 */
package com.prirelia.xml.registry.common.infomodel;

import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.ExternalLink;
import javax.xml.registry.infomodel.RegistryObject;

public final class ExternalLinkImpl extends RegistryObjectImpl
		implements ExternalLink

{

	private ArrayList m_objRegistryObjects = new ArrayList();

	private String m_strExternalURI;

	private URIValidatorImpl m_objURIValidatorImpl = new URIValidatorImpl();

	public ExternalLinkImpl()
	{
		super();
	}

	/**
	 * The validator keeps its initial setting here, so a URI passed in is checked before
	 * setValidateURI can be called. A null URI leaves the URI unset.
	 */
	public ExternalLinkImpl(String strExURI)
			throws JAXRException
	{
		this();
		if(strExURI == null)
			return;

		setExternalURI(strExURI);
	}

	public java.lang.String getExternalURI()
			throws JAXRException
	{
		return m_strExternalURI;
	}

	public Collection getLinkedObjects()
			throws JAXRException
	{
		// Returns a shallow copy, so adding to or removing from the result leaves the stored list
		// unchanged.
		return (Collection) m_objRegistryObjects.clone();
	}

	public void setExternalURI(java.lang.String strExURI)
			throws JAXRException
	{

		// a null URI is ignored
		if(strExURI == null)
			return;

		//validate the URL
		try
		{
			// Validation runs before the assignment, so a URI that fails leaves the earlier value
			// in place.
			m_objURIValidatorImpl.validate(strExURI);
		}
		catch(JAXRException l_objJAXRException)
		{
			Trace.addLog(
					2,
						"KDCCR3005-E",
						"ER",
						"ExternalLinkImpl::setExternalURI", l_objJAXRException);// JAXRException例外が発生しました。
			
			throw l_objJAXRException;

		}
		this.m_strExternalURI = strExURI;
	}

	void addLinkedObject(RegistryObject f_objRegistryObject)
	{

		if(f_objRegistryObject == null)
			return;

		// Duplicates are not checked, so the same object added twice appears twice.
		m_objRegistryObjects.add(f_objRegistryObject);
	}

	public boolean getValidateURI() throws JAXRException
	{
		return m_objURIValidatorImpl.getValidateURI();
	}

	public void setValidateURI(boolean f_bValidateURI) throws JAXRException
	{
		m_objURIValidatorImpl.setValidateURI(f_bValidateURI);
	}
}
