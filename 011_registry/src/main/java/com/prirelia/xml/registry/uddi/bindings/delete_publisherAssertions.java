package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;

public final class delete_publisherAssertions
{
	public delete_publisherAssertions()
	{
		m_objPublisherAssertion=new ArrayList();
	}

	/**
	 * The association keys are converted through publisherAssertions. Conversion errors are logged
	 * and rethrown unchanged.
	 */
	public delete_publisherAssertions(Collection f_objAssociationKeys) throws JAXRException
	{
		//initialize the ArrayList containing 
		//publisherAssertion elements.
		this();
		try
		{
			publisherAssertion[] l_arrPublisherAssertions = publisherAssertions.convertAssociationKeysToPublisherAssertions(f_objAssociationKeys);
			//Now we add these PublisherAssertions to the underlying ArrayList
			this.setPublisherAssertions(l_arrPublisherAssertions);
		}
		catch(JAXRException l_objJAXRException)
		{
			Trace.addLog(2,"KDCCR3005-E","ER","delete_publisherAssertions::delete_publisherAssertions",l_objJAXRException);
			throw l_objJAXRException;//throwing JAXRException
		}	
	}
	//end of constructor of the delete_publisherAssertions class
	
	/**
	 * sets attribute generic
	 * @param f_strGeneric generic
	 */
	public void setGeneric( String f_strGeneric )
	{
	    m_strGeneric = f_strGeneric;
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
	 * sets authInfo
	 * @param f_objAuthInfo authInfo
	 */
	public void setAuthInfo( authInfo f_objAuthInfo )
	{
	    m_objAuthInfo = f_objAuthInfo;
	}

	/**
	 * gets authInfo
	 * @return authInfo
	 */
	public authInfo get01authInfo()
	{
	    return m_objAuthInfo;
	}

	/**
	 * sets publisherAssertion 
	 * @param f_arrPublisherAssertion[] 
	 */
	public void setPublisherAssertions( publisherAssertion[] f_arrPublisherAssertion )
	{
		int l_iLength = 0;
		m_objPublisherAssertion.clear();
	    if( f_arrPublisherAssertion != null )
	    {
	        l_iLength = f_arrPublisherAssertion.length;
	        for( int l_intIndex = 0 ; l_intIndex < l_iLength ; l_intIndex++ )
	        {
	            m_objPublisherAssertion.add(f_arrPublisherAssertion[l_intIndex]);
	        }
	    }
	}

	/**
	 * returns publisherAssertion[] 
	 * @return publisherAssertion[] publisherAssertion[]
	 */
	public publisherAssertion[] get02publisherAssertion()
	{
	    int l_intSize = m_objPublisherAssertion.size();
	    publisherAssertion[] l_arrPublisherAssertion 
	    			= new publisherAssertion[l_intSize];
	    
	    for( int l_intIndex = 0 ; l_intIndex < l_intSize ; l_intIndex++ )
	    {
	        l_arrPublisherAssertion[l_intIndex]
	        	= (publisherAssertion)m_objPublisherAssertion.get(l_intIndex);
	    }
	    
	    return l_arrPublisherAssertion;		
	}

	/**
	 * These fields are package-private and so can be reached directly from other classes in the
	 * bindings package.
	 */
	String m_strGeneric;
	authInfo m_objAuthInfo;
	ArrayList m_objPublisherAssertion; 
}
