/*
 * Stores localized variants of one text in a HashMap, keyed by the charset name followed by the
 * locale as built by generateKey. The locale-based getValue and setValue always put UTF-8 in the
 * key. Adding, removing and looking up a LocalizedString use that string's own charset name. So an
 * entry added with another charset can be reached only through getLocalizedString with that same
 * charset. The single-item add and remove methods reject null, and the bulk methods loop over
 * them.
 */
package com.prirelia.xml.registry.common.infomodel;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.LocalizedString;

public final class InternationalStringImpl
		implements InternationalString, Serializable
{
	/**
	 * Charset part of the key used by the locale-only methods. It is static, so a change to it
	 * affects every instance at once.
	 */
	static String m_strDefaultName = "UTF-8";

	/**
	 * Maps a key from generateKey to its LocalizedString. A later put with the same charset and
	 * locale replaces the earlier entry.
	 */
	private HashMap m_objStrings;

	public InternationalStringImpl()
	{
		m_objStrings = new HashMap();
	}

	public InternationalStringImpl(LocalizedString f_objString)
			throws JAXRException
	{
		this();

		if(f_objString != null)
		{
			// The key comes from the string's own charset and locale. For charset UTF-8 and
			// Locale.US it is "UTF-8en_US".
			String l_strKey = generateKey(
					f_objString.getCharsetName(),
					f_objString.getLocale());
			m_objStrings.put(l_strKey, f_objString);
		}
	}

	public InternationalStringImpl(Locale f_objLocale, String f_strValue)
	{
		this();

		// LocalizedStringImpl also starts with UTF-8 as its charset, so this entry sits under the
		// same key that getValue(Locale) builds.
		String l_strKey = generateKey(m_strDefaultName, f_objLocale);
		m_objStrings.put(
				l_strKey,
				new LocalizedStringImpl(f_objLocale, f_strValue));
	}

	public InternationalStringImpl(String f_strValue)
	{
		// The default locale is read at construction. If the default changes later, getValue()
		// looks under a different key.
		this(Locale.getDefault(), f_strValue);
	}

	/**
	 * Get the value for the default locale.
	 * 
	 * @return the value String.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public String getValue() throws JAXRException
	{
		return getValue(Locale.getDefault());
	}

	public String getValue(Locale f_objLocale) throws JAXRException
	{
		if(f_objLocale==null)
		{
			return null;
		}
		
		// For Locale.JAPAN the lookup key is "UTF-8ja_JP". An entry stored under another charset
		// is not found, and null is returned.
		String l_strKey = generateKey(m_strDefaultName, f_objLocale);
		LocalizedString l_objString = (LocalizedString) m_objStrings
				.get(l_strKey);

		if(l_objString==null)
		{
			return null;
		}
		else
		{
			return l_objString.getValue();
		}
	}

	/**
	 * Set the value for the default locale.
	 * 
	 * 
	 * @param f_strString
	 *            the String.
	 * 
	 * @throws JAXRException
	 *             on an internal error.
	 */
	public void setValue(String f_strString) throws JAXRException
	{
		setValue(Locale.getDefault(), f_strString);
	}

	public void setValue(Locale f_objLocale, String f_strString)
			throws JAXRException
	{
		if(f_objLocale==null)
		{
			return;
		}
		
		String l_strKey = generateKey(m_strDefaultName, f_objLocale);

		// Replaces any UTF-8 entry for this locale with a new LocalizedStringImpl instead of
		// updating the old object.
		m_objStrings.put(
				l_strKey,
				new LocalizedStringImpl(f_objLocale, f_strString));

	}

	public void addLocalizedString(LocalizedString f_objLocalizedString)
			throws JAXRException
	{
		if(f_objLocalizedString != null)
		{
			String l_strKey = generateKey(
					f_objLocalizedString.getCharsetName(),
					f_objLocalizedString.getLocale());
			m_objStrings.put(l_strKey, f_objLocalizedString);
		}
		else
		{
			Trace.addLog(
					2,
						"KDCCR2018-E",
					"ER",
					"InternationalStringImpl::addLocalizedString");// 引数がnullです。
			throw new JAXRException(
					Helper.loadStringWithMsgID("KDCCR2018-E"));
		}
	}

	public void addLocalizedStrings(Collection f_objStrings)
			throws JAXRException
	{
		if(f_objStrings == null)
		{
			return;
		}

		Iterator l_objIterator = f_objStrings.iterator();
		try
		{
			while(l_objIterator.hasNext())
			{
				addLocalizedString((LocalizedString) l_objIterator.next());
			}
		}
		catch (ClassCastException l_objClsCastExcep)
		{
			Trace.addLog(2, "KDCCR2019-E", "EC", "InternationalStringImpl::addLocalizedStrings", l_objClsCastExcep);// コレクション内に予期しない型が格納されています。
			throw new UnexpectedObjectException(
					Helper.loadStringWithMsgID("KDCCR2019-E"),
					l_objClsCastExcep);
		}
		catch (JAXRException l_objJAXRException)
		{
			Trace.addLog(2, "KDCCR3005-E", "ER", "InternationalStringImpl::addLocalizedStrings", l_objJAXRException);//JAXRException例外が発生しました。
			throw l_objJAXRException;
		}
	}

	public void removeLocalizedString(LocalizedString f_objLocalizedString)
			throws JAXRException
	{
		if(f_objLocalizedString == null)
		{
			Trace.addLog(
					2,
						"KDCCR2018-E",
						"ER",
						"InternationalStringImpl::removeLocalizedString");// 引数がnullです。
			throw new JAXRException(
					Helper.loadStringWithMsgID("KDCCR2018-E"));
		}
		String l_strKey = generateKey(
				f_objLocalizedString.getCharsetName(),
				f_objLocalizedString.getLocale());
		// Removal goes by key, not by identity, so any stored string with the same charset and
		// locale is removed. A missing key does nothing.
		m_objStrings.remove(l_strKey);
	}

	public void removeLocalizedStrings(Collection f_objStrings)
			throws JAXRException
	{
		if(f_objStrings == null)
		{
			// Unlike addLocalizedStrings, which returns quietly on null, this method treats a null
			// collection as an error.
			Trace.addLog(
					2,
						"KDCCR2033-E",
					"ER",
					"InternationalStringImpl::removeLocalizedStrings");// 引数がnullです。
			throw new JAXRException(
					Helper.loadStringWithMsgID("KDCCR2033-E"));
		}
		Iterator l_objIter = f_objStrings.iterator();
		while(l_objIter.hasNext())
		{
			try
			{
				// A null element triggers the JAXRException from removeLocalizedString, which is
				// logged and rethrown. Earlier removals stay done.
				removeLocalizedString((LocalizedString) l_objIter.next());
			}
			catch(ClassCastException l_objClsCastExcep)
			{
				Trace.addLog(
						2,
							"KDCCR2019-E",
						"EC",
						"InternationalStringImpl::removeLocalizedStrings");// コレクション内に予期せぬクラスが格納されています。
				throw new UnexpectedObjectException(
						Helper.loadStringWithMsgID("KDCCR2019-E"),
						l_objClsCastExcep);
			}
			catch(JAXRException l_objJAXRException)
			{
				Trace.addLog(
						2,
							"KDCCR3005-E",
							"ER",
							"InternationalStringImpl::removeLocalizedStrings", l_objJAXRException);// JAXRException例外が発生しました。
				
				throw l_objJAXRException;
			}
		}
	}

	public LocalizedString getLocalizedString(
			Locale f_objLocale,
			String f_strCharsetName) throws JAXRException
	{
		// Both arguments go into the key exactly as given, so the charset must match the stored
		// string's charset name character for character.
		String l_strKey = generateKey(f_strCharsetName, f_objLocale);
		return (LocalizedString) m_objStrings.get(l_strKey);
	}

	public Collection getLocalizedStrings() throws JAXRException
	{

		return (Collection) new ArrayList(m_objStrings.values());
	}

	/**
	 * Builds the map key from the charset name followed by the locale;
	 * either part is left out when null.
	 */
	private String generateKey(String f_strCharSet, Locale f_objLocale)
	{
		String l_strKey = "";

		// Both null gives "". Charset only gives the charset. Locale only gives Locale.toString().
		// Both give the two joined with no separator, so "UTF-8" with Locale.US gives
		// "UTF-8en_US".
		if(f_objLocale == null)
		{
			if(f_strCharSet == null)
			{
				return "";
			}
			else
			{
				return l_strKey = new String(f_strCharSet);
			}
		}
		else
		{
			if(f_strCharSet != null)
			{
				return l_strKey = new String(
						new StringBuffer()
							.append(f_strCharSet)
							.append(f_objLocale.toString()).toString());
			}
			else
			{
				return l_strKey = new String(f_objLocale.toString());
			}
		}
	}

}
