package com.prirelia.xml.registry.common.infomodel;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;
import javax.xml.registry.LifeCycleManager;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.ExternalLink;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.PostalAddress;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.User;

/**
 * Implementation of the Organization object.
 */
public final class OrganizationImpl extends RegistryObjectImpl 
		implements Organization {

	// Member objects
	private ArrayList m_objServices;
	private ArrayList m_objUsers;
	private User m_objPrimaryContact;

	/**
	 * Default constructor.
	 */
	public OrganizationImpl() {
		super();
		m_objServices = new ArrayList();
		m_objUsers = new ArrayList();
	}

	/**
	 * Overloaded constructor.
	 * @param f_objKey Key that uniquely identifies this Organization
	 */
	public OrganizationImpl(Key f_objKey) {
		this();
		m_objKey = f_objKey;
    }

	//
	// Interface methods 
	//

	/**
	 * This method is intended to return the postal address of the organization.
	 * Postal addresses are not supported for an organization, so this method
	 * always throws an UnsupportedCapabilityException.
	 * 
	 * @return Not applicable
	 * @exception UnsupportedCapabilityException Always thrown
	 */
	public PostalAddress getPostalAddress() throws JAXRException {
        Trace.addLog(
        	2,
        	"KDCCR2008-E",
            "ER",
            "OrganizationImpl::getPostalAddress");
        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * This method is intended to set the postal address of the organization.
	 * Postal addresses are not supported for an organization, so this method
	 * always throws an UnsupportedCapabilityException.
	 * 
	 * @param l_objPostalAddress PostalAddressImpl object
	 * @exception UnsupportedCapabilityException Always thrown
	 */
	public void setPostalAddress(PostalAddress l_objPostalAddress) throws 
		JAXRException {
        Trace.addLog(
        	2,
        	"KDCCR2008-E",
            "ER",
            "OrganizationImpl::setPostalAddress");
        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * Returns the primary contact person for the Organization.
	 *
	 * @return  PrimaryContact for this organization
	 */
    public User getPrimaryContact() throws JAXRException {
      	// With no registry service the object is purely local, so only the field set on this
      	// instance is returned and no query is made.
      	if (getRegistryService() == null) {
			return m_objPrimaryContact;
    	}
		else {
	       	// A contact set locally always wins over a fetched copy, so no registry lookup happens
	       	// once one has been set.
	       	if (m_objPrimaryContact != null) {
	        	return m_objPrimaryContact;
	    	}
	    	else if (!m_bFlag) {
	      		m_bFlag = true;
	     		m_objRegistryObject = 
	            	getRegistryService().getBusinessQueryManager().
	            	getRegistryObject(getKey().getId(), LifeCycleManager.
	            	ORGANIZATION);
	     		((OrganizationImpl)m_objRegistryObject).setFlag(true);
	     		return ((OrganizationImpl)m_objRegistryObject).getPrimaryContact();
	    	}
	    	else if (m_objRegistryObject != null) {
	      		return ((OrganizationImpl)m_objRegistryObject).getPrimaryContact();
	    	}
	    	else {
	      		// The flag is set but no copy is held, so the local value, which may be null, is
	      		// returned.
	      		return m_objPrimaryContact;
	    	}
    	}
	}

	/**
	 * Sets the primary contact person for the Organization. If the
	 * user is not already added to the organization, it is also added
	 * to the organization.
	 * 
	 * @param f_objUser User to be set as primary contact
	 */
    public void setPrimaryContact(User f_objUser) throws JAXRException {
       	// The contact is stored before the membership check, so it changes even when the user is
       	// already in the list.
       	m_objPrimaryContact = f_objUser;
       	if (m_objUsers.contains(f_objUser)) {
         	return;
       	}
       	else {
         	// This keeps the rule that the primary contact is also a member of m_objUsers; addUser
         	// ignores a null user.
         	addUser(f_objUser);
       	}
	}

	/**
	 * Adds user to an organization.
	 * 
	 * @param f_objUser User to be added to the organization
	 */
    public void addUser(User f_objUser) throws JAXRException {
		// Null and duplicate users are ignored, so adding the same user twice leaves the list and
		// the user's back-references unchanged.
		if (f_objUser == null || m_objUsers.contains(f_objUser)) {
    		return;
    	}

		((UserImpl)f_objUser).setSubmittingOrganization(this);

    	m_objUsers.add(f_objUser);

		((UserImpl)f_objUser).setOrganization(this);
    }

	/**
	 * Adds a collection users to an organization.
	 * 
	 * @param f_objUsers Users to be added to the organization
	 */
    public void addUsers(Collection f_objUsers) throws JAXRException {
        // If every user is already present, the call does nothing; a partial overlap goes through
        // addUser, which skips the duplicates.
        if (f_objUsers == null || m_objUsers.containsAll(f_objUsers)) {
    		return;
    	}

        // The loop indexes a snapshot array but bounds it by the collection's size, so the two
        // must agree while the loop runs.
        Object[] l_arrObject = f_objUsers.toArray();
        int l_intIndex = 0;
        try {
            while (l_intIndex < f_objUsers.size()) {
                addUser((User)l_arrObject[l_intIndex++]);
            }
        } catch (ClassCastException l_objClsCastExcep) {
            Trace.addLog(
                2,
                "KDCCR2001-E",
                "EC",
                "OrganizationImpl::addUsers",
                l_objClsCastExcep);
            throw new UnexpectedObjectException(Helper.loadStringWithMsgID(
                "KDCCR2001-E"),
                l_objClsCastExcep);
        }
    }

	/**
	 * Removes an user from an organization.
	 * 
	 * @param f_objUser User to be removed from the organization
	 */
    public void removeUser(User f_objUser) throws JAXRException {
        if (f_objUser != null) {
        	// Only the membership is removed; the user's organization references and the primary
        	// contact are left as they are.
        	m_objUsers.remove(f_objUser);
        }
    }  

	/**
	 * Removes a collection of users from an organization. 
	 * 
	 * @param f_objUsers Users to be removed from the organization
	 */
    public void removeUsers(Collection f_objUsers) throws JAXRException {
        if (f_objUsers != null) {
        	m_objUsers.removeAll(f_objUsers);
        }
    }

	/**
	 * Returns the collection of users affiliated with the Organization.
	 *
	 * @return  users's for the Organization
	 */
    public Collection getUsers() throws JAXRException {
    	// Runtime failures from the clone, the query or the casts are wrapped as JAXRException
    	// with message KDCCR3005-E.
    	try {
    		if (getRegistryService() == null) {
        		// A copy is returned so that callers cannot change the organization's list.
        		return (ArrayList)m_objUsers.clone();
    		}
    		else {
    			// A non-empty local list is taken as complete; only an empty one triggers a
    			// registry fetch.
    			if (m_objUsers != null && !m_objUsers.isEmpty()) {
            		return (ArrayList)m_objUsers.clone();
        		}
        		else {
	            	// Same fetch-once rule as getPrimaryContact: the flag is set first and the
	            	// copy is flagged so it does not query in turn.
	            	if (!m_bFlag) {
	                	m_bFlag = true;
	             		m_objRegistryObject = 
	                    	getRegistryService().
                    		getBusinessQueryManager().
	                    	getRegistryObject(
	                        	getKey().getId(), 
	                        	LifeCycleManager.ORGANIZATION); 
	             		((OrganizationImpl) m_objRegistryObject).setFlag(true);
	            		return ((OrganizationImpl)m_objRegistryObject).getUsers();
	        		}
	        		else if (m_objRegistryObject != null) {
	        			return ((OrganizationImpl)m_objRegistryObject).getUsers();
	        		}
	        		else {
	            		return (ArrayList)m_objUsers.clone();
	        		}
				}
			}
		}
		catch (RuntimeException l_objException) {
        	Trace.addLog(
	            2,
    	        "KDCCR3005-E",
        	    "EC",
	            "OrganizationImpl::getUsers",
    	        l_objException);
        	throw new JAXRException(
	            Helper.loadStringWithMsgID("KDCCR3005-E"),
    	        l_objException);
		}
    }

	/**
	 * Returns a collection of telephone numbers for this Organization.
	 * 
	 * @param f_strPhoneType Type of the telephone number
	 * @return Collection of TelephoneNumber's
	 */
    public Collection getTelephoneNumbers(String f_strPhoneType) 
    	throws JAXRException {
    	try {
    		// Starts as an empty list, so a missing primary contact yields an empty collection
    		// rather than null.
    		Collection l_objCollTelephoneNums = new java.util.ArrayList();

			if (getRegistryService() == null) {
	    		User l_objUser = getPrimaryContact();

				if (l_objUser != null) {
	        		l_objCollTelephoneNums = 
	        			l_objUser.getTelephoneNumbers(f_strPhoneType);
				}
	    		return l_objCollTelephoneNums;
			}
    		else {
				// getPrimaryContact may itself fetch from the registry, so it can be called twice
				// here, each call following the flag rules.
				if (getPrimaryContact() != null) {
					return getPrimaryContact().getTelephoneNumbers(f_strPhoneType);
				}
				else if (!m_bFlag) {
	        		m_bFlag = true;
	     			m_objRegistryObject = 
	         	 		getRegistryService().
	         	 		getBusinessQueryManager().
	                	getRegistryObject(getKey().getId(), 
	                	LifeCycleManager.ORGANIZATION); 
				 	((OrganizationImpl)m_objRegistryObject).setFlag(true);
				 	// A fetched copy with no primary contact causes a NullPointerException, which
				 	// the catch below wraps as JAXRException.
				 	return ((OrganizationImpl)m_objRegistryObject).
				 		getPrimaryContact().getTelephoneNumbers(f_strPhoneType);
				}
				else if (m_objRegistryObject != null) {
		 			User l_objUser = ((OrganizationImpl)m_objRegistryObject).
		 				getPrimaryContact();
		 			if (l_objUser != null) {
		 				l_objCollTelephoneNums = 
		 					l_objUser.getTelephoneNumbers(f_strPhoneType);
		 			}
		 			return l_objCollTelephoneNums;
				}
				else {
					// Reached only when getPrimaryContact returned null just above, so there is
					// no contact and the empty collection is returned.
					return l_objCollTelephoneNums;
				}
			}
		}
		catch (RuntimeException l_objException) {
			Trace.addLog(
            	2,
         		"KDCCR3005-E",
            	"EC",
            	"OrganizationImpl::getTelephoneNumbers",
            	l_objException);
        	throw new JAXRException(
            	Helper.loadStringWithMsgID("KDCCR3005-E"),
            	l_objException);
		}
    }
	
	/**
	 * Sets the telephone numbers for the primary contact of the Organization.
	 * Nothing is done if the collection is null or empty, or if there is no
	 * primary contact.
	 * 
	 * @param f_objTelephoneNumbers New telephone numbers for the contact
	 */
    public void setTelephoneNumbers(Collection f_objTelephoneNumbers) 
    	throws JAXRException {
       	// A null or empty collection is ignored; clearing the numbers is not possible through this
       	// method.
       	if (f_objTelephoneNumbers == null || 
       		f_objTelephoneNumbers.size() == 0) {
			return;
       	}
    	else {
       		// The numbers are stored on the contact, so if getPrimaryContact fetches from the
       		// registry they go to the fetched user.
       		User l_objUser = getPrimaryContact();  
       		if (l_objUser != null) {
	    	   	l_objUser.setTelephoneNumbers(f_objTelephoneNumbers);
			}
       	}
	}

	/**
	 * Adds service to an organization.
	 * 
	 * @param f_objService Service to be added to the organization
	 */
    public void addService(Service f_objService) throws JAXRException {
		// Null and duplicate services are ignored; the providing-organization back-reference is
		// set before the list is updated.
		if (f_objService == null || m_objServices.contains(f_objService)) {
			return;
		}

 		((ServiceImpl)f_objService).setProvidingOrganization(this);
		
		m_objServices.add(f_objService);
    }

	/**
	 * Adds a collection of services to an organization. 
	 * 
	 * @param f_objServices Services to be added to the organization
	 */
    public void addServices(Collection f_objServices) throws JAXRException {
        if (f_objServices == null || f_objServices.size() == 0) {
			return;
       	}
		else {
			Iterator l_objIter = f_objServices.iterator();
			try {
				while (l_objIter.hasNext()) {
                	// The cast is to ServiceImpl rather than Service, so any other Service
                	// implementation is rejected as an unexpected object.
                	ServiceImpl l_objService = (ServiceImpl)l_objIter.next();
					addService(l_objService);
            	}
			}
			catch (ClassCastException l_objClsCastExcep) {
		    	Trace.addLog(
        	    	2,
            		"KDCCR2001-E",
            		"EC",
            		"OrganizationImpl::addServices",
            		l_objClsCastExcep);
				throw new UnexpectedObjectException(Helper.loadStringWithMsgID(
					"KDCCR2001-E"),
		            l_objClsCastExcep);
       	 	}
		}
	}

	/**
	 * Removes a service from an organization.
	 * 
	 * @param f_objService Service to be removed from the organization
	 */
    public void removeService(Service f_objService) throws JAXRException {
        if (f_objService != null) {
            m_objServices.remove(f_objService);
		}
    }

	/**
	 * Removes a collection of services from an organization. 
	 * 
	 * @param f_objServices Services to be removed from the organization
	 */
    public void removeServices(Collection f_objServices) throws JAXRException {
        if (f_objServices != null && !f_objServices.isEmpty()) {
            m_objServices.removeAll(f_objServices);
		}
    }

	/**
	 * Returns a copy of the collection of all services for this Organization. 
	 * 
	 * @return The collection of services added to the organization
	 */
    public Collection getServices() throws JAXRException {
		// Services are always answered locally and are never fetched from the registry, unlike
		// users and classifications.
		return (ArrayList)m_objServices.clone();
    }

	/**
	 * Adding a child Organization is not supported.
	 *
	 * @param f_objOrganization Organization to be added as child organization
	 * @exception UnsupportedCapabilityException Always thrown
	 */
    public void addChildOrganization(Organization f_objOrganization) 
		throws JAXRException {
        Trace.addLog(
        	2,
        	"KDCCR2008-E",
            "ER",
            "OrganizationImpl::addChildOrganization");
        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * Adding child Organizations is not supported.
	 *
	 * @param f_objCollection Organizations to be added as child organizations
	 * @exception UnsupportedCapabilityException Always thrown
	 */
    public void addChildOrganizations(Collection f_objCollection) 
		throws JAXRException {
        Trace.addLog(
        	2,
        	"KDCCR2008-E",
            "ER",
            "OrganizationImpl::addChildOrganizations");
        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * Removing a child organization is not supported.
	 * 
	 * @param f_objOrganization Organization to be removed as child organization
	 * @exception UnsupportedCapabilityException Always thrown
	 */
    public void removeChildOrganization(Organization f_objOrganization) 
		throws JAXRException {
        Trace.addLog(
        	2,
        	"KDCCR2008-E",
            "ER",
            "OrganizationImpl::removeChildOrganization");
        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * Removing child organizations is not supported.
	 * 
	 * @param f_objCollection Organizations to be removed as child organizations
	 * @exception UnsupportedCapabilityException Always thrown
	 */
    public void removeChildOrganizations(Collection f_objCollection) 
		throws JAXRException {
        Trace.addLog(
        	2,
        	"KDCCR2008-E",
            "ER",
            "OrganizationImpl::removeChildOrganizations");
        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * Returning the number of child organizations is not supported.
	 * 
	 * @return Not applicable
	 * @exception UnsupportedCapabilityException Always thrown
	 */
    public int getChildOrganizationCount() throws JAXRException {
        Trace.addLog(
        	2,
        	"KDCCR2008-E",
            "ER",
            "OrganizationImpl::getChildOrganizationCount");
        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * Returning the child organizations is not supported.
	 * 
	 * @return Not applicable
	 * @exception UnsupportedCapabilityException Always thrown
	 */
    public Collection getChildOrganizations() throws JAXRException {
        Trace.addLog(
        	2,
        	"KDCCR2008-E",
            "ER",
            "OrganizationImpl::getChildOrganizations");
        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * Returning the descendant organizations is not supported.
	 * 
	 * @return Not applicable
	 * @see #addChildOrganization(Organization)
	 * @exception UnsupportedCapabilityException Always thrown
	 */
    public Collection getDescendantOrganizations() throws JAXRException {
        Trace.addLog(
        	2,
        	"KDCCR2008-E",
            "ER",
            "OrganizationImpl::getDescendantOrganizations");
        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * Returning the parent organization is not supported.
	 * 
	 * @return Not applicable
	 * @exception UnsupportedCapabilityException Always thrown
	 */
    public Organization getParentOrganization() throws JAXRException {
        Trace.addLog(
        	2,
        	"KDCCR2008-E",
            "ER",
            "OrganizationImpl::getParentOrganization");
        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * Returning the root organization is not supported.
	 * 
	 * @return Not applicable
	 * @exception UnsupportedCapabilityException Always thrown
	 */
    public Organization getRootOrganization() throws JAXRException {
        Trace.addLog(
        	2,
        	"KDCCR2008-E",
            "ER",
            "OrganizationImpl::getRootOrganization");
        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * ensures that the external link and the current organization
	 * are bi-directionally linked.
	 */
    public void addExternalLink(ExternalLink f_objExternalLink) 
		throws JAXRException {
		if (f_objExternalLink == null || 
			m_objExternalLinks.contains(f_objExternalLink)) {
			return;
		}

    	// The cast requires ExternalLinkImpl; any other ExternalLink raises ClassCastException
    	// before either side is changed.
    	ExternalLinkImpl l_objExternalLink = (ExternalLinkImpl)f_objExternalLink;

    	// Linking both ways keeps the link's linked objects and this organization's link list
    	// consistent.
    	l_objExternalLink.addLinkedObject(this);
    	m_objExternalLinks.add(l_objExternalLink);
    }                       

    /**
     * Adds each link in turn through addExternalLink; null, empty and duplicate entries are
     * skipped, and a non-ExternalLink element becomes UnexpectedObjectException.
     */
    public void addExternalLinks(Collection f_objExternalLinks) 
		throws JAXRException {
		if (f_objExternalLinks == null || f_objExternalLinks.size() == 0) {
			return;
	   	}
	   	else {
            Iterator l_objIter = f_objExternalLinks.iterator();
            try {
                while (l_objIter.hasNext()) {
		            ExternalLink l_objExternalLink = (ExternalLink)l_objIter.next();
    	        	addExternalLink(l_objExternalLink); 
				}
            }
            catch (ClassCastException l_objClsCastExcep) {
                Trace.addLog(
                    2,
                    "KDCCR2001-E",
                    "EC",
                    "OrganizationImpl::addExternalLinks",
                    l_objClsCastExcep);
                throw new UnexpectedObjectException(
                    Helper.loadStringWithMsgID("KDCCR2001-E"),
                    l_objClsCastExcep);
            }
		}
	}

	/**
	 * Replaces the external links of this organization with the given ones.
	 */
    public void setExternalLinks(Collection f_objExternalLinks) throws 
    	JAXRException {
       	// The old links are cleared before the new ones are added, so if the add fails partway the
       	// organization keeps only the links added before the failure.
       	m_objExternalLinks.clear();
       	addExternalLinks(f_objExternalLinks);
    }

	/**
	 * Sets the Services for the organization. The collection should contain 
	 * only Service objects.
	 * 
	 * @param f_objServices Services to be set
	 */
    public void setServices(Collection f_objServices) throws JAXRException {
    		// Same clear-then-add replacement as setExternalLinks, so a null or empty collection
    		// leaves no services.
    		m_objServices.clear();
    		addServices(f_objServices);
    }

	/**
	 * Returns the classifications for the object.
	 * 
	 * @return Collection of Classifications
	 */
    public Collection getClassifications() throws JAXRException {
		// Same local-first, fetch-once lookup as getUsers, but without wrapping runtime
		// exceptions.
		if (getRegistryService() == null) {
     		return (ArrayList)m_objClassification.clone();
    	}
    	else {
       		if (m_objClassification != null && !m_objClassification.isEmpty()) {
         		return (ArrayList)m_objClassification.clone();
       		}
       		else if (!m_bFlag) {
          		m_bFlag = true;
         		m_objRegistryObject = getRegistryService().
         			getBusinessQueryManager().getRegistryObject(getKey().getId(), 
          			LifeCycleManager.ORGANIZATION);
        		((OrganizationImpl)m_objRegistryObject).setFlag(true);
         		return ((OrganizationImpl)m_objRegistryObject).getClassifications();
       		}
       		else if (m_objRegistryObject != null) {
        		return ((OrganizationImpl)m_objRegistryObject).getClassifications();
       		}
       		else {
        		// This branch returns the live list rather than a copy, so caller changes reach
        		// this object.
        		return (ArrayList)m_objClassification;
       		}
    	}
    }  

	/**
	 * Returns a collection of external identifiers for this object. 
	 * All ExternalIdentifier's for the object are returned.
	 * 
	 * @return Collection of ExternalIdentifiers
	 */
    public Collection getExternalIdentifiers() throws JAXRException {
    	try {
    		if (getRegistryService() == null) {
        		return (ArrayList)m_objExternalIdentifier.clone();
    		}
    		else {
        		if (m_objExternalIdentifier != null && 
        			!m_objExternalIdentifier.isEmpty()) {
          			return (ArrayList)m_objExternalIdentifier.clone();
        		}
        		else {
	         		if (!m_bFlag) {
	           			m_bFlag = true;
	          			// Same fetch-once lookup as getUsers; this branch returns the live list,
	          			// as does the last one below.
	          			m_objRegistryObject = 
	             			(Organization)getRegistryService().
	             			getBusinessQueryManager().getRegistryObject(
	              			getKey().getId(), LifeCycleManager.ORGANIZATION);
	            		((OrganizationImpl)m_objRegistryObject).setFlag(true);
	            		return ((OrganizationImpl)m_objRegistryObject).
	            			getExternalIdentifiers();
	         		}
	         		else if (m_objRegistryObject != null) {
	           			return ((OrganizationImpl)m_objRegistryObject).
	           				getExternalIdentifiers();
	         		}
	         		else {
	           			return (ArrayList)m_objExternalIdentifier;
	         		}
				}
			}
		}
        catch (RuntimeException l_objException) {
	        Trace.addLog(
    	        2,
        	    "KDCCR3005-E",
            	"EC",
            	"OrganizationImpl::getExternalIdentifiers",
            	l_objException);
			throw new JAXRException(
            	Helper.loadStringWithMsgID("KDCCR3005-E"),
            	l_objException);
        }
    }  

	/**
	 * Returns a Collection of ExternalLink objects associated with this object. 
	 * 
	 * @return Collection of ExternaLinks
	 */
    public Collection getExternalLinks() throws JAXRException {
    	try {
    		if (getRegistryService() == null) {
         		return (ArrayList)m_objExternalLinks.clone();
    		}
    		else {
         		// Same local-first, fetch-once lookup as getUsers, with runtime errors wrapped.
         		if (m_objExternalLinks != null && !m_objExternalLinks.isEmpty()) {
           			return (ArrayList)m_objExternalLinks.clone();
         		}
         		else if (!m_bFlag) {
           			m_bFlag = true;
           			m_objRegistryObject = 
           				getRegistryService().getBusinessQueryManager().
             			getRegistryObject(getKey().getId(), LifeCycleManager.
             			ORGANIZATION);
            		((OrganizationImpl)m_objRegistryObject).setFlag(true);
           			return ((OrganizationImpl)m_objRegistryObject).getExternalLinks();
         		}
		    	else if (m_objRegistryObject != null) {
           			return ((OrganizationImpl)m_objRegistryObject).
           				getExternalLinks();
         		}
         		else {
           			return (ArrayList)m_objExternalLinks;
         		}
			}
		}
		catch (RuntimeException l_objException) {
	    	Trace.addLog(
   	        	2,
       	    	"KDCCR3005-E",
           		"EC",
           		"OrganizationImpl::getExternalLinks",
           		l_objException);
			throw new JAXRException(
            		Helper.loadStringWithMsgID("KDCCR3005-E"),
            		l_objException);
		}
    } 

	/**
	 * Returns the associations whose source object is this Organization.
	 * 
	 * @return Collection of Associations
	 */
    public Collection getAssociations() throws JAXRException {
		// Associations are not cached from the query; each call with an empty local list asks the
		// registry again.
		if (getRegistryService() == null) {
          	return (ArrayList)m_objAssociation.clone();
    	}
       	else {
            if (m_objAssociation != null && !m_objAssociation.isEmpty()) {
				return (ArrayList)m_objAssociation.clone();
			}
			else {
           		try {
           			// Only the source object id is given, so the query finds associations whose
           			// source is this organization.
           			BulkResponse l_objBulkResponse = 
                   		getRegistryService().
                   		getBusinessQueryManager().findAssociations(
                  		null, getKey().getId(), null, null);
           			if (l_objBulkResponse != null) {
             			return l_objBulkResponse.getCollection();
           			}
           			else {
             			return m_objAssociation;
           			}
         		}
         		catch (JAXRException l_objJAXRException) {
           			Trace.addLog(
           				2,
           				"KDCCR3005-E",
           				"ER",
           				"OrganizationImpl::getAssociations",
           				l_objJAXRException);
           			// A JAXRException is logged and rethrown unchanged; only runtime exceptions
           			// are wrapped.
           			throw l_objJAXRException;
         		}
				catch (RuntimeException l_objException) {
        			Trace.addLog(
            			2,
            			"KDCCR3005-E",
            			"EC",
            			"OrganizationImpl::getAssociations",
            			l_objException);
        			throw new JAXRException(
            			Helper.loadStringWithMsgID("KDCCR3005-E"),
            			l_objException);
				}
       		}
		}
	}  
}
