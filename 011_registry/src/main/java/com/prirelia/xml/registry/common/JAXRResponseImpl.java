package com.prirelia.xml.registry.common;

import javax.xml.registry.JAXRException;
import javax.xml.registry.JAXRResponse;

/**
 * An object of implementation of this interface represents JAXRResponse
 * returned when an asynchronous JAXR Security and Publishing API 
 * method call is made. 
 *
 */

public class JAXRResponseImpl implements JAXRResponse
{	
	private String m_strRequestId;
	private int	m_nStatus;


	
	public JAXRResponseImpl()
	{
		// Starts as an empty string rather than null. setRequestId never stores null.
		m_strRequestId = new String();
		m_nStatus = 0;
	}
	
	public String getRequestId() throws JAXRException
	{
		return m_strRequestId;
	}
 
	public void setRequestId(String f_strRequestId)
	{
		if(f_strRequestId != null)
			m_strRequestId = f_strRequestId;
	}

	public int getStatus() throws JAXRException
	{	
		return m_nStatus;
	}

	public void setStatus(int f_nStatus)
	{
		// Values outside 0 to 3 are ignored silently, and the previous status is kept.
		if(f_nStatus == 0 ||
			f_nStatus == 2 ||
			f_nStatus == 3 ||
			f_nStatus == 1)
			m_nStatus = f_nStatus;
	}

	public boolean isAvailable() throws JAXRException
	{
		// Only status 3 counts as not available.
		if(m_nStatus == 3)
			return false;
		else
			return true;
	}
}
