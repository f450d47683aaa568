/*
 * Keeps an ordered list of contact objects that setContact replaces wholesale and get00contact
 * copies out as a new array.
 */
package com.prirelia.xml.registry.uddi.bindings;

import java.util.ArrayList;

public final class contacts
{
	private ArrayList m_objContactList = null;
	
	public contacts()
	{
		m_objContactList = new ArrayList();
	}
	
	public contact[] get00contact()
	{
		int l_iSize = m_objContactList.size();
		contact[] mArray = new contact[l_iSize];
	    
		for (int index = 0; index < l_iSize; index++)
		{
		   mArray[index] = (contact)m_objContactList.get(index);
		}
		return mArray;
	}
	
	public void setContact(contact[] f_objContactList)
	{
		// Clearing first makes this a replacement; the array must be non-null because its length
		// is read directly.
		m_objContactList.clear();
	  	for(int i = 0 ;i < f_objContactList.length ; i++)
	   	{
	   		m_objContactList.add(f_objContactList[i]);	   		        
	   	}	
	}

} //end of public final contacts
