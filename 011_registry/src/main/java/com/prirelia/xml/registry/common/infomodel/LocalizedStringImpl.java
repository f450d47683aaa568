package com.prirelia.xml.registry.common.infomodel;

import java.io.Serializable;
import java.util.Locale;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.LocalizedString;

/**
 * Charset and locale form its key in InternationalStringImpl. Changing them after the string has
 * been added does not re-key the stored entry.
 */
public final class LocalizedStringImpl implements LocalizedString, Serializable
{
	private String m_strcharsetName = "UTF-8";
	private Locale m_locale = Locale.getDefault();
	private String m_strValue;

	public LocalizedStringImpl()
	{
	}
	public LocalizedStringImpl(Locale f_objLocale, String f_strValue)
	{
		this();
		// Locale情報の初期化
		this.m_locale = f_objLocale;
		// 値の初期化
		this.m_strValue = f_strValue;
	}
	/**
	 * Get the character set name for this string.
	 * 
	 * @return the String charset name, UTF-8 if none is set.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public String getCharsetName() throws JAXRException
	{
		
		// Through the shown setters the field is never null, so this always returns a non-null
		// name.
		if(m_strcharsetName==null)
		{
			return "UTF-8";
		}
		else
		{
			return m_strcharsetName;
		}
	}

	/**
	 * Get the locale for this string.
	 * 
	 * @return the Locale instance.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public Locale getLocale() throws JAXRException
	{
		if(m_locale==null)
		{
			// The default is read at each call, so it follows later changes to the default locale.
			// setLocale(null), by contrast, fixes the default current at that time.
			return Locale.getDefault();
		}
		else
		{
			return m_locale;
		}
	}

	/**
	 * Get the text of this string.
	 * 
	 * @return the value String.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public String getValue() throws JAXRException
	{
		return m_strValue;
	}

	/**
	 * Set the character set name.
	 * 
	 * @param f_strCharsetName
	 *            the charset name; null resets it to UTF-8.
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public void setCharsetName(String f_strCharsetName) throws JAXRException
	{
		if(f_strCharsetName != null)
		{
			m_strcharsetName = f_strCharsetName;
		}
		else
		{
			//default charset name
			m_strcharsetName = "UTF-8";
		}
	}

	/**
	 * Set the locale for the string.
	 * 
	 * @param f_objLocale
	 *            the locale to set the string for.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public void setLocale(Locale f_objLocale) throws JAXRException
	{
		if(f_objLocale!= null)
		{
			m_locale = f_objLocale;
		}
		else
		{
			//default locale
			m_locale = Locale.getDefault();
		}
	}

	/**
	 * Set the text for the locale String.
	 * 
	 * @param f_strValue
	 *            the String.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public void setValue(String f_strValue) throws JAXRException
	{
		m_strValue = f_strValue;
	}

}
