package com.prirelia.xml.registry.common.infomodel;

import java.io.Serializable;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.ExternalIdentifier;
import javax.xml.registry.infomodel.RegistryObject;

/**
 * Holds the identifier value, its identification scheme and the identified object. All three start
 * null, and the setters accept null without checks.
 */
public final class ExternalIdentifierImpl extends RegistryObjectImpl
		implements ExternalIdentifier, Serializable
{

	private ClassificationScheme m_objIdScheme 		= null;
	private String				 m_strValue			= null;
	private RegistryObject		 m_objRegistryObj 	= null; 
	
	/**
	 * Get the ClassificationScheme that provides the format for this
	 * ExternalIdentifier.
	 * 
	 * @return the ClassificationScheme.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public ClassificationScheme getIdentificationScheme() throws JAXRException
	{
		return m_objIdScheme;
	}

	/**
	 * Set the ClassificationScheme that provides the format for this
	 * ExternalIdentifier.
	 * 
	 * @param f_objIdScheme
	 *            the ClassificationScheme for this
	 *            ExternalIdentifier
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public void setIdentificationScheme(ClassificationScheme f_objIdScheme)
			throws JAXRException
	{
		// The scheme is only stored; it is not used to check the value.
		m_objIdScheme = f_objIdScheme;
	}

	/**
	 * Get the RegistryObject that this ExternalIdentifier is
	 * identifying.
	 * 
	 * @return the RegistryObject that this ExternalIdentifier is
	 *         identifying.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public RegistryObject getRegistryObject() throws JAXRException
	{
		return m_objRegistryObj;
	}

	/**
	 * Get the actual external identifier value text.
	 * 
	 * @return the String value of the identifier.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public String getValue() throws JAXRException
	{
		return m_strValue;
	}

	/**
	 * Set the actual external identifier value text.
	 * 
	 * @param f_strValue
	 *            the String value of the identifier.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public void setValue(String f_strValue) throws JAXRException
	{
		m_strValue = f_strValue;
	}
	
	/**
	 * Sets  RegistryObject With which this ExternalIdentifier is
	 * associated.
	 * 
	 * @param f_objRegistryObj
	 *            the object whose identifier is this
	 *            ExternalIdentifier
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public void setRegistryObject(RegistryObject f_objRegistryObj)
			throws JAXRException
	{
		// Only this side of the link is stored. Nothing is registered on the given object.
		m_objRegistryObj = f_objRegistryObj;
	}
}
