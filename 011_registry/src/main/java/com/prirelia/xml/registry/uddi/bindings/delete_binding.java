/*
 * Collects the binding keys for a deletion request, plus an authInfo and a generic string. The
 * Collection constructor turns JAXR Key objects into bindingKey elements through their ids and
 * passes them to setbindingKey, which keeps only the key strings. get01bindingKey then rebuilds
 * bindingKey objects from those strings.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.Key;

public final class delete_binding {

	private String m_strGeneric;
	private authInfo m_objAuthInfo;
	/**
	 * Holds key content strings, not bindingKey objects.
	 */
	private ArrayList m_objbindingKeys;
		
	/**
	 * constructor 
	 */
	
	public delete_binding()
	{
		m_objbindingKeys = new ArrayList();		
	}
	
	
	public delete_binding(Collection f_objbindingKeys) throws JAXRException
	{
		this();
		try
		{
			if(f_objbindingKeys != null)
			{
				Object[] l_arrObject = f_objbindingKeys.toArray();
				int l_nLength = l_arrObject.length;
				bindingKey[] l_arrBindingKey=new bindingKey[l_nLength];
				for(int l_nIndex = 0 ; l_nIndex < l_nLength ; l_nIndex++)
				{
					// A null Key leaves a null slot in the array, which setbindingKey skips; a
					// non-Key element throws ClassCastException, which is logged and rethrown as
					// UnexpectedObjectException.
					Key l_objKey = (Key)l_arrObject[l_nIndex];
					if(l_objKey != null)
					{
						String l_strBindingKey = l_objKey.getId();
						bindingKey l_objBindingKey = new bindingKey();
						l_objBindingKey.setContent(l_strBindingKey);
						l_arrBindingKey[l_nIndex] = l_objBindingKey;
					}
				}
				setbindingKey(l_arrBindingKey);
			}
		}
		catch(ClassCastException l_objClassCastException)
		{
			Trace.addLog(
				2,
				"KDCCR2001-E",
				"EC",
				"delete_binding::delete_binding",
				l_objClassCastException);
			throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"),l_objClassCastException);
				 		
		}
	}
	
	public authInfo get00authInfo()
	{
		return m_objAuthInfo;
	}
	
	public void setauthInfo(authInfo f_objAuthInfo)
	{
		m_objAuthInfo = f_objAuthInfo;	
	}	
		
	public bindingKey[] get01bindingKey()
	{
		int l_iSize = m_objbindingKeys.size();
		bindingKey[] m_arrBindingKey = new bindingKey[l_iSize];
		
		for(int index=0;index<l_iSize;index++)
		{
			// New bindingKey objects are made on every call, so editing a returned key does not
			// change the stored strings.
			m_arrBindingKey[index] = new bindingKey();
			m_arrBindingKey[index].setContent((String)m_objbindingKeys.get(index));
		}
		
		return m_arrBindingKey;
	}	
	
	public void setbindingKey(bindingKey[] f_arrbindingKeys)
	{
		try
		{
			// A null array keeps the current keys; a non-null one replaces them, so an empty array
			// clears the list.
			if(f_arrbindingKeys != null)
			{
				m_objbindingKeys.clear();
				for(int i = 0; i < f_arrbindingKeys.length; i++)
				{
					if(f_arrbindingKeys[i] != null)
					{
						m_objbindingKeys.add(f_arrbindingKeys[i].getContent());
					}	
				}	
			}	
		}
		catch(Throwable e)
		{
			throw e;
		}
	}
	
	public String get02generic()
	{
		return m_strGeneric;
	}
	
	public void setGeneric(String f_strGeneric)
	{
		m_strGeneric = f_strGeneric;
	}

} //end of delete_binding
