/*
 * Collects tModel keys for a deletion request with an authInfo and a generic string. The
 * Collection constructor turns JAXR Key objects into tModelKey elements by id, and settModelKey
 * keeps only their content strings. get01tModelKey rebuilds fresh tModelKey objects from those
 * strings on each call.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.Key;

public final class delete_tModel
{
	private authInfo m_objauthInfo;
	private String m_strGeneric;
	private ArrayList m_objtModelKeyList;
	
	/**
	 * constructor of delete_tModel class
	 */
	public delete_tModel()
	{
		m_objtModelKeyList = new ArrayList();		
	}
	/**
	 * constructor of delete_tModel class
	 */
	public delete_tModel(Collection f_objKeys) throws JAXRException
	{
		//calling no-argument constructor
		this();
		try
		{
			if(f_objKeys != null)
			{
				Object[] l_arrObject = f_objKeys.toArray();
				int l_iLength = l_arrObject.length;
				tModelKey[] l_arrtModelKey=new tModelKey[l_iLength];
				for(int l_intIndex=0;l_intIndex<l_iLength;++l_intIndex)
				{
					try
					{
						// A non-Key element is logged here and rethrown as
						// UnexpectedObjectException; since that is a JAXRException, the outer
						// catch logs it again under its own message id before rethrowing.
						Key l_objKey = (Key)l_arrObject[l_intIndex];
						// A null element leaves its slot null, which settModelKey skips.
						if(l_objKey != null)
						{
							String l_strtModelKey = l_objKey.getId();
							tModelKey l_objtModelKey = new tModelKey();
							l_objtModelKey.setContent(l_strtModelKey);
							l_arrtModelKey[l_intIndex] = l_objtModelKey;
						}
					}
					catch(ClassCastException l_objClassCastException)
					{
						Trace.addLog(2,"KDCCR2001-E","EC","delete_tModel::delete_tModel",l_objClassCastException);
						throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"),l_objClassCastException) ;
					}	
				}
				settModelKey(l_arrtModelKey);
			}		
		} 
		catch(JAXRException l_objJAXRException)
		{
			Trace.addLog(2,"KDCCR3005-E","ER","delete_tModel::delete_tModel",l_objJAXRException);			
			throw l_objJAXRException;//throwing JAXRException
		}		
	}
	/**
	 * @param f_objauthInfo
	 */
	public void setauthInfo(authInfo f_objauthInfo)
	{
		m_objauthInfo = f_objauthInfo;
	}

	/**
	 * @param tModelKey[]
	 */
	public void settModelKey(tModelKey[] f_arrtModelKeyArray)
	{
		// A null array keeps the current keys; any other array replaces them, so an empty one
		// clears the list.
		if(f_arrtModelKeyArray != null)
		{
			m_objtModelKeyList.clear();
			for(int i = 0; i < f_arrtModelKeyArray.length; ++i)
			{
				if(f_arrtModelKeyArray[i] != null)
				 m_objtModelKeyList.add(f_arrtModelKeyArray[i].getContent()); 
			}
		}
	 }
	public void setGeneric(String f_strGeneric)
	{
		m_strGeneric = f_strGeneric;	
	}

	/**
	 * @return authInfo
	 */
	public authInfo get00authInfo() 
	{
		return m_objauthInfo;
	}

	/**
	 * 
	 * @return tModelKey[]
	 */
	public tModelKey[] get01tModelKey() 
	{
		int l_iSize = m_objtModelKeyList.size();
		
		tModelKey[] m_arrtModelKey = new tModelKey[l_iSize];
		
		for(int index=0;index<l_iSize;++index)
		{
			// New objects are built on each call, so changing a returned key leaves the stored
			// strings unchanged.
			m_arrtModelKey[index] = new tModelKey();
			m_arrtModelKey[index].setContent((String)m_objtModelKeyList.get(index));
		}
		
		return m_arrtModelKey;
		}
	/**
	 * Returns the generic.
	 */
	public String get02generic() {
		return m_strGeneric;
	}

}
