package com.prirelia.xml.registry.common.infomodel;

import java.io.Serializable;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.EmailAddress;

/**
 * A plain holder. Both fields start null, and the setters store any value, including null, without
 * checks.
 */
public final class EmailAddressImpl implements EmailAddress, Serializable
{
	private String m_strType = null;
	private String m_strAddress = null;

	/**
	 * Get the address as a String.
	 * 
	 * 
	 * @return the address String.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public String getAddress() throws JAXRException
	{
		return m_strAddress;
	}

	/**
	 * Set the address as a String
	 * 
	 * 
	 * @param f_strAddress
	 *            - address String
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public void setAddress(String f_strAddress) throws JAXRException
	{
		m_strAddress = f_strAddress;
	}

	/**
	 * Get the type of the email address.
	 * 
	 * 
	 * @return a String representing the type of the EmailAddress.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public String getType() throws JAXRException
	{
		return m_strType;
	}

	/**
	 * Set the type of the email address.
	 * 
	 * 
	 * @param f_strType
	 *            a String representing the type of the
	 *            EmailAddress.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public void setType(String f_strType) throws JAXRException
	{
		m_strType = f_strType;
	}
}
