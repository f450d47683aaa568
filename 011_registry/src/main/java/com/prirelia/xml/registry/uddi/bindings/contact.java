/*
 * Holds a contact's use type, person name and ordered lists of descriptions, phones, e-mails and
 * addresses, and converts between that form and a JAXR User. The array setters append into the
 * lists, and the numbered getters copy the lists back out as typed arrays, so each list must hold
 * only elements of its matching type. convertContactToUser reads every part through those getters
 * and hands each to its type's converter to fill a UserImpl. convertUserToContact goes the other
 * way, building a fresh contact from a User and filling it through the same setters.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.PersonNameImpl;
import com.prirelia.xml.registry.common.infomodel.UserImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.PersonName;
import javax.xml.registry.infomodel.PostalAddress;
import javax.xml.registry.infomodel.User;

public final class contact
{
	//use=optional
	private String m_strUseType = null;
	
	//contains list of descriptions
	private ArrayList m_objDescriptionList = null;
	
	//used to store information about the name of a person.
	private personName m_objPersonName = null;
	
	//used to store information about a specific number for contacting an organization.
	private ArrayList m_objPhoneList = null;
	
	//used to store information about an e-mail address for the contact.
	private ArrayList m_objEmailList = null;
	
	//Information about the address of an organization
	private ArrayList m_objAddressList = null;
	
	//constructor
	public contact()
	{
		// All four lists are created here and never reassigned, so the getters and setters use
		// them without null checks; only the use type and person name may stay null.
		m_objDescriptionList = new ArrayList();
		m_objPhoneList = new ArrayList();
		m_objEmailList = new ArrayList();
		m_objAddressList = new ArrayList();
	}
	
	public address[] get05address()
	{
		// Copies the list into a new array of the same size, so an empty list yields a zero-length
		// array and changes to the returned array do not reach the list.
		int l_iSize = m_objAddressList.size();
		address[] mArray = new address[l_iSize];
		
		for (int index = 0; index < l_iSize; index++)
		{
			mArray[index] = (address)m_objAddressList.get(index);
		}
		return mArray;	
	}
	
	/**
	 * @return description[]
	 */
	public description[] get01description() 
	{
		int size = m_objDescriptionList.size();
		description[] l_objDescriptionList = new description[size];
		for (int index=0;index<size;++index)
		{
			l_objDescriptionList[index] = (description)m_objDescriptionList.get(index);
		}		
		return l_objDescriptionList;
	}

	/**
	 * @return email[]
	 */
	public email[] get04email() 
	{
		int size = m_objEmailList.size();
		email[] m_arrEmailList = new email[size];
		for (int index=0;index<size;++index)
		{
			m_arrEmailList[index] = (email)m_objEmailList.get(index);
		}
		return m_arrEmailList;	
	}

	/**
	 * @return personName
	 */
	public personName get02personName() 
	{
		return m_objPersonName;
	}

	/**
	 * @return phone[]
	 */
	public phone[] get03phone() 
	{
		int size = m_objPhoneList.size();
		phone[] m_arrPhoneList = new phone[size];
		for (int index=0;index<size;++index)
		{
			m_arrPhoneList[index] = (phone)m_objPhoneList.get(index);
		}
		return m_arrPhoneList;		
	}

	/**
	 * @return String
	 */
	public String get00useType() 
	{
		return m_strUseType;
	}

	/**
	 * Sets the address
	 * @param address[] address
	 */
	public void setAddress(address[] f_objAddressArray) 
	{
		// Appends rather than replaces: two calls with two addresses each leave four in the list.
		// A null array is ignored, and null elements inside an array are stored as they are.
		int l_nLength;
		if(f_objAddressArray!=null)
		{
			l_nLength = f_objAddressArray.length;
			for(int i=0;i<l_nLength;i++)
			{
				m_objAddressList.add(f_objAddressArray[i]);
			}
		}
	}

	/**
	 * sets description[] 
	 * @param f_objDescriptionArray
	 */
	public void setDescription(description[] f_objDescriptionArray)
	{
		int l_nLength;
		// A null or empty array leaves the list as it is; otherwise each element is appended after
		// any descriptions already held.
		if(f_objDescriptionArray!=null && f_objDescriptionArray.length>0)
		{
			l_nLength = f_objDescriptionArray.length;
			for(int i=0;i<l_nLength;i++)
			{
				m_objDescriptionList.add(f_objDescriptionArray[i]);
			}
		}
	}

	/**
	 * sets email[]
	 * @param f_objEmailList
	 */
	public void setEmail(email[] f_objEmailList)
	{
		int l_nLength;
		if(f_objEmailList!=null)
		{
			l_nLength=f_objEmailList.length;
			for(int i=0;i<l_nLength;i++)
			{
				m_objEmailList.add(f_objEmailList[i]);
			}
		}
	}

	/**
	 * sets personName
	 * @param f_objPersonName
	 */
	public void setPersonName(personName f_objPersonName)
	{
		m_objPersonName = f_objPersonName;
	}

	/**
	 * sets phone[]
	 * @param f_objPhoneArray
	 */
	public void setPhone(phone[] f_objPhoneArray)
	{
		int l_nLength;
		if(f_objPhoneArray!=null)
		{
			l_nLength = f_objPhoneArray.length;
			for(int i=0;i<l_nLength;i++)
			{
				m_objPhoneList.add(f_objPhoneArray[i]);
			}
		}		
	}

	/**
	 * sets useType
	 * @param f_strUseType
	 */
	public void setUseType(String f_strUseType)
	{
		m_strUseType = f_strUseType;
	}
	
	User convertContactToUser(RegistryService f_objRegistryService)
			throws JAXRException
	{
		User l_objUser;
		UserImpl l_objUserImpl = null;
		String l_strUseType = null;
		description[] l_arrDescriptions = null;
		personName l_objPersonName = null;
		phone[] l_arrPhone = null;
		email[] l_arremail = null;
		address[] l_arraddress = null;

		// Reads each part through the getters, so the converters get copies, and an empty list
		// reaches them as a zero-length array.
		l_strUseType = get00useType();
		l_arrDescriptions = get01description();
		l_objPersonName = get02personName();
		l_arrPhone = get03phone();
		l_arremail = get04email();
		l_arraddress = get05address();
		l_objUserImpl = new UserImpl();
		try
		{
			if (l_objUserImpl != null)
			{
				//personname
				PersonNameImpl l_objectPersonName = new PersonNameImpl();
				// The person name's content becomes the User's full name; no other name parts are
				// set.
				l_objectPersonName.setFullName(l_objPersonName.getContent());
				l_objUserImpl.setPersonName(l_objectPersonName);
				
				l_objUserImpl.setType(l_strUseType);//use type attribute
				
				//description
				InternationalString l_objDescription = description
						.convertDescriptionsToInternationalString(l_arrDescriptions);
				l_objUserImpl.setDescription(l_objDescription);
				
				//Collection of TelephoneNumbers
				Collection l_objTelephoneNumbers = phone
						.convertPhoneToTelephoneNumbers(l_arrPhone);
				l_objUserImpl.setTelephoneNumbers(l_objTelephoneNumbers);
				
				//Collection of EmailAddresses
				Collection l_objCollectionEmail = email
						.convertemailsToEmailAddresses(l_arremail);
				l_objUserImpl.setEmailAddresses(l_objCollectionEmail);
				
				//Collection of Postal Addresses
				PostalAddress l_objPostalAddress;
				Collection l_objPostalAddresses = new ArrayList();
				
				// Each address is converted with the caller's registry service and added in array
				// order; with no addresses the User gets an empty collection.
				for (int l_intCounter = 0; l_intCounter < l_arraddress.length; l_intCounter++)
				{
					l_objPostalAddress = l_arraddress[l_intCounter]
							.convertAddressToPostalAddress(f_objRegistryService);
					l_objPostalAddresses.add(l_objPostalAddress);
				}//end of for loop
				l_objUserImpl.setPostalAddresses(l_objPostalAddresses);
			}//end of if 
		}//end of try block
		catch (JAXRException l_objException)
		{
			// A JAXRException from any conversion is logged and not rethrown, so the caller
			// receives the UserImpl with whatever parts were set before the failure.
			Trace.addLog(2, "KDCCR3005-E",
					"ER", "contact::convertContactToUser",
					l_objException);
		}
		l_objUser = l_objUserImpl;
		return l_objUser;
	}//end of convertContactToUser()
	
	
	contact convertUserToContact(RegistryService f_objRegistryService, User f_objUser)throws JAXRException 
	{
		
		// The result is a new contact; this instance's own fields are neither read nor changed.
		contact l_objContact = new contact();
		try{
			//setting the useType attribute
			String l_strUseType = null;
			if(f_objUser != null){
				 l_strUseType = f_objUser.getType();
			}
			// The use type is copied only when it has non-whitespace text; a blank or missing type
			// leaves it null.
			if((l_strUseType != null) && (!l_strUseType.trim().equals("")))
				l_objContact.setUseType(l_strUseType);
			
			//setting the contact's description
			InternationalString l_objDesc = f_objUser.getDescription();
			description[] l_arrDescription = description.convertInternationalStringToDescriptions(l_objDesc);
			if((l_arrDescription != null) && (l_arrDescription.length > 0)){
				l_objContact.setDescription(l_arrDescription);				
			}
			
			//setting the contact's personName element
			PersonName l_objPersonName = null;
			if(f_objUser != null){
			 l_objPersonName = f_objUser.getPersonName();
			}
			// A personName is always set: it carries the User's full name when that has
			// non-whitespace text, and empty content otherwise.
			if(l_objPersonName != null && l_objPersonName.getFullName() != null && !l_objPersonName.getFullName().trim().equals("")){
				personName l_objpersonName = new personName();
				l_objpersonName.setContent(l_objPersonName.getFullName());
				l_objContact.setPersonName(l_objpersonName);
			}else{
				personName l_objpersonName = new personName();
				l_objpersonName.setContent("");
				l_objContact.setPersonName(l_objpersonName);
			}
			
			//setting the telephone numbers
			Collection l_arrTelePhoneNo = null;
			if(f_objUser != null){
				 // Passes null as the phone type, which under JAXR asks for the numbers of every
				 // type.
				 l_arrTelePhoneNo = f_objUser.getTelephoneNumbers(null);
			}
			if(l_arrTelePhoneNo != null){
				phone[] l_arrPhone = phone.convertTelephoneNumbersToPhone(l_arrTelePhoneNo);
				l_objContact.setPhone(l_arrPhone);
			}
			
			//setting an array of email addresses
			Collection l_arrEmailAdd = f_objUser.getEmailAddresses();
			if(l_arrEmailAdd != null){
				email[] l_arrEmail = email.convertEmailAddressesToEmails(l_arrEmailAdd);
				l_objContact.setEmail(l_arrEmail);
			}
			
			
			
			//setting the postal addresses(address element)
			Collection l_arrAddresses = new ArrayList();
			Collection l_objPostalAddresses = null;
			if(f_objUser != null){
				 l_objPostalAddresses = f_objUser.getPostalAddresses();
			}
			if(l_objPostalAddresses != null && !l_objPostalAddresses.isEmpty()){
				Iterator l_addressIter = l_objPostalAddresses.iterator();
				while(l_addressIter.hasNext()){
		          // The fresh address only serves as the receiver of the conversion; the returned
		          // object replaces it and is cast back to address.
		          address l_objAddress = new address();
		          PostalAddress l_objPostalAddress = (PostalAddress) l_addressIter.next();
		          l_objAddress = (address)l_objAddress.convertPostalAddressToAddress(f_objRegistryService, l_objPostalAddress);
					l_arrAddresses.add(l_objAddress);
				}
				
			}
			// Always called, with a zero-length array when the User has no postal addresses, which
			// leaves the contact's address list empty.
			l_objContact.setAddress((address[])l_arrAddresses.toArray(new address[l_arrAddresses.size()]));
		}catch(ClassCastException l_objCCException){
			// A ClassCastException, such as one from a collection element that is not a
			// PostalAddress, is logged and rethrown as UnexpectedObjectException; any
			// JAXRException is logged and rethrown unchanged.
			Trace.addLog(2,
					"KDCCR2001-E", "EC",
					"contact::convertUserToContact", l_objCCException);
			throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"),l_objCCException);
			  
		}catch(JAXRException l_objException){
			Trace.addLog(2, "KDCCR3005-E",
					"ER", "contact::convertUserToContact",
					l_objException);
			throw l_objException;
		}
		return l_objContact;
	}//end of convertUserToContact
}//end of contact
