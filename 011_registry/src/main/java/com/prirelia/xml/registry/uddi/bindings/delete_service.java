package com.prirelia.xml.registry.uddi.bindings;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;

public final class delete_service {

	private String m_strGeneric;
	private authInfo m_objAuthInfo;
	private ArrayList m_objServiceKeys;

	/**
	 * constructor
	 */
	public delete_service()
	{
		m_objServiceKeys = new ArrayList();
	}
	/**
	 * constructor
	 * @param f_objServiceKey
	 * @throws JAXRException
	 */
	public delete_service(Collection f_objServiceKey ) throws JAXRException
	{
		this();
		if( f_objServiceKey != null )
		{
			setServiceKey(f_objServiceKey);
		}
	}
	
	/**
	 * gets attribute generic
	 * @return String generic
	 */
	public String get00generic()
	{
	    return m_strGeneric;
	}

	/**
	 * sets attribute generic
	 * @param f_strGeneric generic
	 */
	public void setGeneric( String f_strGeneric )
	{
	    m_strGeneric = f_strGeneric;
	}

	/**
	 * gets authInfo
	 * @return authInfo authInfo
	 */
	public authInfo get01authInfo()
	{
	    return m_objAuthInfo;
	}

	/**
	 * sets authInfo
	 * @param f_objAuthInfo authInfo 
	 */
	public void setAuthInfo( authInfo f_objAuthInfo )
	{
	    m_objAuthInfo = f_objAuthInfo;
	}

	/**
	 * @return serviceKey[] 
	 */
	public serviceKey[] get02serviceKey() 
	{
		int l_intSize = m_objServiceKeys.size();
		serviceKey[] l_arrServiceKey = new serviceKey[l_intSize];
		
		for( int l_intIndex = 0 ; l_intIndex < l_intSize ; l_intIndex++ )
		{
			l_arrServiceKey[l_intIndex] = (serviceKey)m_objServiceKeys.get(l_intIndex); 
		}
		
		return l_arrServiceKey;
	}
	/**
	 * sets serviceKey[]
	 * @param f_arrServiceKeys
	 */
	public void setServiceKey(Collection f_arrServiceKeys) 
	{
		m_objServiceKeys.clear();
		m_objServiceKeys.addAll(f_arrServiceKeys);
	}

} //end of delete_service
