/*
 * Collects business keys for a deletion request together with an authInfo and a generic string. It
 * stores only each key's content string and rebuilds new businessKey objects on every
 * get01businessKey call.
 */
package com.prirelia.xml.registry.uddi.bindings;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;

public final class delete_business 
{

	public delete_business()
	{
		m_arrBusinessKeys = new ArrayList();
	}
	
	public delete_business(Collection f_arrBusinessKeys) throws JAXRException
	{
		this();
		if(f_arrBusinessKeys != null)
		{
			Object[] l_arrObject = f_arrBusinessKeys.toArray();
			int l_nLength = l_arrObject.length;
			businessKey[] l_arrBusinessKey=new businessKey[l_nLength];
			for(int l_nIndex=0;l_nIndex<l_nLength;++l_nIndex)
			{
				// Each element must already be a businessKey object rather than a JAXR Key; a null
				// element leaves a null slot that setbusinessKey skips.
				Object l_obj = l_arrObject[l_nIndex];
				if(l_obj != null)
				{
					l_arrBusinessKey[l_nIndex] = (businessKey)l_obj;
				}
				// Runs on every pass, each time clearing and re-adding the array filled so far, so
				// after the loop the list holds all non-null keys; an empty collection sets
				// nothing.
				setbusinessKey(l_arrBusinessKey);
			}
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
	
	
	public businessKey[] get01businessKey()
	{
		int l_iSize = m_arrBusinessKeys.size();
		businessKey[] l_arrBusinessKey = new businessKey[l_iSize];
		
		for(int index=0;index<l_iSize;index++)
		{
			l_arrBusinessKey[index] = new businessKey();
			l_arrBusinessKey[index].setContent((String)m_arrBusinessKeys.get(index));
		}
		
		return l_arrBusinessKey;
	}
	
	public void setbusinessKey(businessKey[] f_arrBusinessKeys)
	{
		// A null or empty array keeps the keys already held; any other array replaces them with
		// the content strings of its non-null elements.
		if(f_arrBusinessKeys != null && f_arrBusinessKeys.length > 0)
		{
			m_arrBusinessKeys.clear();
			for(int i=0;i<f_arrBusinessKeys.length;++i)
			{
				if(f_arrBusinessKeys[i] != null)
				{
					m_arrBusinessKeys.add(f_arrBusinessKeys[i].getContent());
				}
			}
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
	
	private String m_strGeneric;
	private authInfo m_objAuthInfo;
	private ArrayList m_arrBusinessKeys;
}
