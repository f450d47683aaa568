/*
 * Holds the fields of a UDDI businessEntity and converts it to and from a JAXR Organization.
 * Operator, authorizedName and the business key are plain strings. Names and descriptions sit in
 * lists behind array getters and setters. The nested bindings (discovery URLs, contacts, services,
 * identifier and category bags) are stored by reference. convertBusinessEntityToOrganization reads
 * every field back through the getters, hands each nested part to that binding's own converter,
 * and turns operator and authorizedName into slots. The static convertOrganizationToBusinessEntity
 * goes the other way, building one entity per Organization through the setters and returning them
 * as an array in iteration order.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.KeyImpl;
import com.prirelia.xml.registry.common.infomodel.OrganizationImpl;
import com.prirelia.xml.registry.common.infomodel.SlotImpl;
import com.prirelia.xml.registry.common.infomodel.UserImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.LocalizedString;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.Slot;
import javax.xml.registry.infomodel.User;

public final class businessEntity  implements Serializable{

    /**
     * Null until set; convertOrganizationToBusinessEntity sets it to an empty string when the
     * Organization has no usable key id.
     */
    private String m_strBusinessKey = null;
    /**
     * Carried to and from an Organization slot named "operator"; only the first slot value is
     * taken when reading from an Organization.
     */
    private String m_strOperator = null;
    /**
     * Carried to and from an Organization slot named "authorizedName", taking only the first slot
     * value when reading.
     */
    private String m_strAuthorizedName = null;
    private discoveryURLs m_objDiscoveryURLs = null;
    /**
     * Holds name bindings in the order passed to setName; the list is untyped, so get04name casts
     * each element back.
     */
    private ArrayList m_objNameList = new ArrayList();
    /**
     * Replaced only when setDescription receives a non-empty array.
     */
    private ArrayList m_objDescriptionList = new ArrayList();
    /**
     * Null means the entity has no contacts; convertBusinessEntityToOrganization then sets neither
     * a primary contact nor users.
     */
    private contacts m_objContacts = null;
    /**
     * Null means no services; the organization's services are then left untouched by the
     * conversion.
     */
    private businessServices m_objBusinessServices = null;
    private identifierBag m_objIdentifierBag = null;
    private categoryBag m_objCategoryBag = null;

    public String get00businessKey()
    {
        return m_strBusinessKey;
    }

    public String get01operator()
    {
        return m_strOperator;
    }

    public String get02authorizedName()
    {
        return m_strAuthorizedName;
    }

    public discoveryURLs get03discoveryURLs()
    {
        return m_objDiscoveryURLs;
    }

    /**
     * Copies the list into a new array on each call, so writing into the returned array does not
     * change the entity; with no names the result is an empty array, not null.
     */
    public name[] get04name()
    {
        int l_iSize = m_objNameList.size();
        name[] m_arrName = new name[l_iSize];
        
        for(int l_iIndex = 0; l_iIndex< l_iSize; l_iIndex++) {
            m_arrName[l_iIndex] = (name) m_objNameList.get(l_iIndex);
        }

        return m_arrName;
    }


    /**
     * Same copying as get04name; returns an empty array when no descriptions were ever set.
     */
    public description[] get05description()
    {
	
        int l_iSize = m_objDescriptionList.size();
        description[] m_arrDescription = new description[l_iSize];
        
        for(int index = 0; index < l_iSize; index++)
            m_arrDescription[index] = (description) m_objDescriptionList.get(index);
        
        return m_arrDescription;
    }

    public contacts get06contacts()
    {
        return m_objContacts;
    }

    public businessServices get07businessServices() 
    {
        return m_objBusinessServices;
    }

    public identifierBag get08identifierBag()
    {
        return m_objIdentifierBag;
    }

    public categoryBag get09categoryBag()
    {
        return m_objCategoryBag;
    }

    public void setAuthorizedName(String f_strAuthorizedName)
    {
        m_strAuthorizedName = f_strAuthorizedName;
    }

    public void setBusinessKey(String f_strBusinessKey)
    {
        m_strBusinessKey = f_strBusinessKey;
    }

    public void setBusinessServices(businessServices businessServices)
    {
        m_objBusinessServices = businessServices;
    }

    public void setCategoryBag(categoryBag f_objCategoryBag)
    {
        m_objCategoryBag = f_objCategoryBag;
    }

    public void setContacts(contacts f_objContacts)
    {
        m_objContacts = f_objContacts;
    }

    /**
     * A null or empty array is ignored and the existing descriptions stay; otherwise the list is
     * cleared and refilled in array order, so passing two descriptions after three leaves exactly
     * two.
     */
    public void setDescription(description[] f_objDescriptionArray)
    {

        if (f_objDescriptionArray != null && f_objDescriptionArray.length >0 ) {
	    m_objDescriptionList.clear();
	    for (int l_iIndex = 0; l_iIndex < f_objDescriptionArray.length; l_iIndex++) {
        	m_objDescriptionList.add(f_objDescriptionArray[l_iIndex]);
	    }
	}
    }

    public void setDiscoveryURLs(discoveryURLs f_objDiscoveryURLs)
    {
        m_objDiscoveryURLs = f_objDiscoveryURLs;
    }

    public void setIdentifierBag(identifierBag f_objIdentifierBag)
    {
        m_objIdentifierBag = f_objIdentifierBag;
    }

    /**
     * Unlike setDescription, this always clears first, so an empty array removes every name; the
     * array itself must be non-null because its length is read after the clear.
     */
    public void setName(name[] f_objNameList)
    {
        m_objNameList.clear();

        for (int l_iIndex = 0; l_iIndex < f_objNameList.length; l_iIndex++) {
            m_objNameList.add(f_objNameList[l_iIndex]);
        }
    }

    public void setOperator(String f_strOperator)
    {
        m_strOperator = f_strOperator;
    }


    /**
     * Builds an OrganizationImpl from the current fields, converting each part only when it is
     * present. A JAXRException from any step is logged and not rethrown, so the caller receives
     * the organization filled in up to the step that failed.
     */
    public javax.xml.registry.infomodel.Organization convertBusinessEntityToOrganization (javax.xml.registry.RegistryService f_objRegistryService, String f_strFINDORSAVE) throws javax.xml.registry.JAXRException
    {
	OrganizationImpl l_objOrganizationImpl = new OrganizationImpl();

	try {
	    //Take the values off the bindings
	    String l_strbusinessKey = get00businessKey();
	    String l_strOperator = get01operator();
	    String l_strAuthName = get02authorizedName();
	    discoveryURLs l_objdiscoveryURLs = get03discoveryURLs();
	    name[] l_arrName = get04name();
	    description[] l_arrDescription = get05description();
	    contacts l_objContacts = get06contacts();
	    businessServices l_objBusinessServices = get07businessServices();
	    identifierBag l_objIdentifierbag = get08identifierBag();
	    categoryBag l_objCategorybag = get09categoryBag();

    	    /* Operator and authorizedName
    	    */
    	    SlotImpl l_objSlotImplOperator = new SlotImpl();
    	    Collection l_objOperators = new ArrayList();

    	    SlotImpl l_objSlotImplAuthName = new SlotImpl();
    	    Collection l_objAuthName = new ArrayList();
    
	    // Slots are added only for non-null values, so an entity without an operator produces no
	    // "operator" slot at all rather than one with an empty value.
	    if (l_strOperator != null) {
        	l_objSlotImplOperator.setName("operator");
        	l_objOperators.add(l_strOperator);
        	l_objSlotImplOperator.setValues(l_objOperators);
    
        	l_objOrganizationImpl.addSlot(l_objSlotImplOperator);
    	    }

    	    if (l_strAuthName != null) {	
        	l_objSlotImplAuthName.setName("authorizedName");
        	l_objAuthName.add(l_strAuthName);
        	l_objSlotImplAuthName.setValues(l_objAuthName);
    
        	l_objOrganizationImpl.addSlot(l_objSlotImplAuthName);
    	    }

	    // BusinessKey
	    if (l_strbusinessKey!=null) {
	        try {
            	    // A ClassCastException while creating or setting the key is logged and the
            	    // organization is left without a key; the remaining steps still run.
            	    KeyImpl l_objKey = new KeyImpl(l_strbusinessKey);
	    	    l_objOrganizationImpl.setKey(l_objKey);
	        } 
	        catch (ClassCastException l_objClassCastException)
	        { 
		    Trace.addLog(2, "KDCCR2001-E", "EC", "businessEntity::convertBusinessEntityToOrganization", l_objClassCastException);
	        }
	    }
            
	    //DiscoveryURL
	    if(l_objdiscoveryURLs != null){
		 // The registry service is passed on so the discovery URL binding can create its external
		 // links.
		 Collection l_objExternalLinks = l_objdiscoveryURLs.convertDiscoveryURLsToExternalLinks(f_objRegistryService);
	       	 l_objOrganizationImpl.setExternalLinks(l_objExternalLinks);
	    }
            
	    //Name
	    if (l_arrName != null) {
        	// get04name always returns an array, possibly empty, so the organization's name is set
        	// for every entity.
        	InternationalString l_objInternationalString = name.convertNamesToInternationalString(l_arrName);
        	l_objOrganizationImpl.setName(l_objInternationalString);
	    }
            
	    //Description
	    if (l_arrDescription != null)
	    {
        	InternationalString l_objInternationalString = description.convertDescriptionsToInternationalString(l_arrDescription);
        	l_objOrganizationImpl.setDescription(l_objInternationalString);
	    }
            
	    //IdentierBag
	    if(l_objIdentifierbag != null)
	    { 
       		Collection l_objExternalIdentifiers = l_objIdentifierbag.convertIdentifierBagToExternalIdentifiers(f_objRegistryService);
		l_objOrganizationImpl.setExternalIdentifiers(l_objExternalIdentifiers);
	    }
            
	    //Categories
	    if(l_objCategorybag != null)
	    {
       		Collection l_objClassifications = l_objCategorybag.convertCategoryBagToClassifications(f_objRegistryService);
        	l_objOrganizationImpl.setClassifications(l_objClassifications);
	   }
            
	   //contacts	
    	   if(l_objContacts != null) {
		contact[] l_arrContact = l_objContacts.get00contact();
		// Only the contact at index 0 becomes the primary contact. If that element is null it is
		// skipped, no primary contact is set, and every later contact is added as a user.
		for(int l_intCounter = 0; l_intCounter < l_arrContact.length; l_intCounter++) {
	            if(l_arrContact[l_intCounter] != null) {
	                User l_objUser = l_arrContact[l_intCounter].convertContactToUser(f_objRegistryService);
		        if ( l_objUser != null) {
		                ((UserImpl)l_objUser).setSubmittingOrganization(l_objOrganizationImpl);
				((UserImpl)l_objUser).setOrganization(l_objOrganizationImpl);
		        }
        	        // A null user from the converter is still passed on to setPrimaryContact or
        	        // addUser, since only the link-back step checks for null.
        	        if(l_intCounter == 0) {
                	    l_objOrganizationImpl.setPrimaryContact(l_objUser);
        	        }
        	        else {
                    	    l_objOrganizationImpl.addUser(l_objUser);
        	        }
                    }	
	        }	
	    }
            
	    //BusinessService
	    if (l_objBusinessServices != null) {
	        Collection l_objCollection = new ArrayList();
	        businessService[] l_arrBusinessService = l_objBusinessServices.get00businessService();
	        // Null service entries are skipped. The converted services are collected first and
	        // then set in a single call.
	        for(int l_intCounter = 0; l_intCounter < l_arrBusinessService.length; l_intCounter++) {
	            if(l_arrBusinessService[l_intCounter] != null) {
	                Service l_objService = l_arrBusinessService[l_intCounter].convertBusinessServiceToService(f_objRegistryService);
	                l_objCollection.add(l_objService);
	            }
	        }
	        l_objOrganizationImpl.setServices(l_objCollection);
	    }

	} catch (JAXRException l_objException) {
	    // Logged and swallowed; the method still returns the partly built organization.
	    Trace.addLog(2, "KDCCR3005-E", "ER", "businessEntity::convertBusinessEntityToOrganization", l_objException);
        }
	
	return l_objOrganizationImpl;
    }



    /**
     * Converts each Organization in f_arrOrg into one businessEntity, in iteration order. A null
     * collection returns null and an empty one returns an empty array. Every element must be an
     * OrganizationImpl with a non-null name, otherwise the call throws and no entities are
     * returned.
     */
    static businessEntity[] convertOrganizationToBusinessEntity(javax.xml.registry.RegistryService f_objRegistryService, Collection f_arrOrg) throws javax.xml.registry.JAXRException {
            
	if (f_arrOrg == null) 
            return null;
        
    	Iterator l_objIter = f_arrOrg.iterator();

    	/* Creating a BusinessEntity list.
           Later on the BusinessEntity list is converted to an array and
           returned. There may be multiple businessEntities, one for
           each Organization in the Collection.
     	*/

    	Collection l_arrBusinessEntityList = new ArrayList(); 
    	

    	try {
	    while (l_objIter.hasNext()) {

		// New businessEntity
		businessEntity l_objBusinessEntity = new businessEntity();

		/* Get the next Organization from the Collection Iterator
		    and typecast it to OrganizationImpl
   		 */
   
   	     	OrganizationImpl l_objOrg = null;
		try {
    	           // A wrong element type becomes an UnexpectedObjectException. That is a
    	           // JAXRException, so the outer handler logs it a second time and rethrows it.
    	           l_objOrg = (OrganizationImpl)l_objIter.next();
		}
		catch (ClassCastException l_objClassCastException) {
	           Trace.addLog(2, "KDCCR2001-E", "EC", "businessEntity::convertOrganizationToBusinessEntity", l_objClassCastException);
		   throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"), l_objClassCastException);
		} 

		//Populate the businessKey
		if (l_objOrg.getKey() != null && l_objOrg.getKey().getId() != null && ! l_objOrg.getKey().getId().trim().equals("")) {
	 	    String l_strbusinessKey = l_objOrg.getKey().getId();
	    	    l_objBusinessEntity.setBusinessKey(l_strbusinessKey);
		} else {
		    l_objBusinessEntity.setBusinessKey("");
		}

		//Populate the operator
		Slot l_objSlot = l_objOrg.getSlot("operator");
		// Only the first value is used: a slot holding "a" then "b" yields operator "a". A
		// non-String first value fails the cast and aborts the whole conversion.
		if (l_objSlot != null){
		    Collection l_arrOperatorValues = l_objSlot.getValues();
		    if (l_arrOperatorValues != null && ! l_arrOperatorValues.isEmpty() ) {
		        try {
	            	    l_objBusinessEntity.setOperator((String)l_arrOperatorValues.iterator().next());
			} catch (ClassCastException l_objCCException) {
		            Trace.addLog(2, "KDCCR2001-E", "EC", "businessEntity::convertOrganizationToBusinessEntity", l_objCCException);
			    throw new UnexpectedObjectException(Helper.loadStringWithMsgID(	"KDCCR2001-E"), l_objCCException);
			}
        	    }
        	}

        	//Populate the authorizedName
        	Slot l_objAuthorizedSlot = l_objOrg.getSlot("authorizedName");
		// Same rule as the operator slot: first value only, and it must be a String.
		if (l_objAuthorizedSlot != null){
        	    Collection l_arrAuthorizedValues = l_objAuthorizedSlot.getValues();
	            if (l_arrAuthorizedValues != null && ! l_arrAuthorizedValues.isEmpty() ) {
		        try {
	            	    l_objBusinessEntity.setAuthorizedName((String)l_arrAuthorizedValues.iterator().next());
			} catch (ClassCastException l_objClassCastException) {
		            Trace.addLog(2, "KDCCR2001-E", "EC", "businessEntity::convertOrganizationToBusinessEntity", l_objClassCastException);
			    throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"), l_objClassCastException);
			}
        	    }
		}

    	        //Populate DiscoveryURLs	
            
		Collection l_arrExternalLinks = l_objOrg.getExternalLinks();
		// Discovery URLs are built only from a non-empty link collection; otherwise the field
		// stays null.
		if(l_arrExternalLinks != null && ! l_arrExternalLinks.isEmpty()) { 

		    discoveryURLs l_objdiscoveryURLs  = new discoveryURLs();
		    // The converter's return value replaces the freshly created instance, which serves
		    // only as the receiver of the call.
		    l_objdiscoveryURLs = l_objdiscoveryURLs.convertExternalLinksToDiscoveryURLs(l_arrExternalLinks);
		    l_objBusinessEntity.setDiscoveryURLs(l_objdiscoveryURLs);
		}
            
	        //Populate Names and Descriptions
            
	        InternationalString l_objIStr = l_objOrg.getName();
	        // A name is mandatory: an Organization without one aborts the conversion of the whole
	        // collection.
	        if (l_objIStr == null){
		    Trace.addLog(2, "KDCCR2057-E", "ER", "businessEntity::convertOrganizationToBusinessEntity");
		    throw new JAXRException(Helper.loadStringWithMsgID("KDCCR2057-E"));
	    	}
            
	    	Collection l_arrName = new ArrayList();

	    	// Each localized string becomes one name tagged with its locale's language code,
	    	// falling back to the JVM default locale's language when the locale is null. For
	    	// example, en "Acme" and de "Acme AG" give two names with lang "en" and "de".
	    	if (l_objIStr != null && l_objIStr.getLocalizedStrings() != null && ! l_objIStr.getLocalizedStrings().isEmpty()) {
	    	    Collection l_arrLStr = l_objIStr.getLocalizedStrings(); 

		    if (l_arrLStr != null) {  
		        Iterator l_LStrItr = l_arrLStr.iterator();
			name l_objName;
		        while (l_LStrItr.hasNext()) {

		   	    l_objName = new name();
            
	            	    // An element that is not a LocalizedString throws ClassCastException,
	            	    // which the outer handler turns into UnexpectedObjectException.
	            	    LocalizedString l_objLStr= (LocalizedString) l_LStrItr.next();

			    l_objName.setContent(l_objLStr.getValue());

			    if (l_objLStr.getLocale() != null) {
		        		l_objName.setlang(l_objLStr.getLocale().getLanguage());
            		    } else {
		        	l_objName.setlang(Locale.getDefault().getLanguage());
			    }
			    l_arrName.add(l_objName);
        		}
    		    }
    		    l_objBusinessEntity.setName((name[])l_arrName.toArray(new name[l_arrName.size()]));
				
	    	} else if (l_objIStr != null){
		    		name l_objName = new name();
		    		l_objName.setContent(l_objIStr.getValue());
		    		l_objName.setlang(Locale.getDefault().getLanguage());
				l_arrName.add(l_objName);
				l_objBusinessEntity.setName((name[])l_arrName.toArray(new name[l_arrName.size()]));
            	}
			

        	/*  Description
            	*/
                            
		InternationalString l_objInStr = l_objOrg.getDescription();
		// The description string is passed even when null. The result is applied only if it holds
		// at least one description.
		description[] l_arrDescription = description.convertInternationalStringToDescriptions(l_objInStr);
		
		if (l_arrDescription != null && l_arrDescription.length > 0 )
		    l_objBusinessEntity.setDescription(l_arrDescription);      
            
           /* Category Bag
            */
		Collection l_arrClassification = l_objOrg.getClassifications();
		// The classification collection is passed as is, possibly null; the category bag is set
		// only when the converter returns one.
		categoryBag l_objCategoryBag = categoryBag.convertClassificationsToCategoryBag(l_arrClassification);
		if (l_objCategoryBag!=null)
    		    l_objBusinessEntity.setCategoryBag(l_objCategoryBag);
            
        
        /* Setting the identifierBag of the businessEntity from
           the ExternalIdentifiers of the Organization
        */
		Collection l_arrExtId = l_objOrg.getExternalIdentifiers();
		identifierBag l_objIdBag = new identifierBag();
		// As with discovery URLs, the new instance only receives the call and is replaced by the
		// returned bag, which is set only when non-null.
		l_objIdBag = l_objIdBag.convertExternalIdentifiersToIdentifierBag(l_arrExtId);
		if (l_objIdBag != null)
    		    l_objBusinessEntity.setIdentifierBag(l_objIdBag);
    
        /*  Adding all the businessServices converted from
            the Services of the Organization.
        */
        	Collection l_arrService = l_objOrg.getServices();
		if(l_arrService!=null && ! l_arrService.isEmpty()) {
		    
		    // All services are converted in one call and wrapped in a new businessServices; with
		    // no services the entity's field stays null.
		    Collection l_arrBService = businessService.convertServicesToBusinessServices(l_arrService);    
                    businessServices l_objBusinessServices = new businessServices();
					
		    l_objBusinessServices.setBusinessService((businessService[])l_arrBService.toArray(new businessService[l_arrBService.size()]));
			
                    l_objBusinessEntity.setBusinessServices(l_objBusinessServices);
		}
    
        /*  contacts.
            Only the users Collection of the Organization is considered here;
            the primaryContact is not added separately.
        */

            
		contacts l_objContacts = new contacts();
		Collection l_arrContacts = new ArrayList();
		Collection l_arrUsers = l_objOrg.getUsers();
		// Each user becomes one contact, in iteration order. Contacts are set only when there is
		// at least one user, so otherwise the field stays null.
		if(l_arrUsers!=null && ! l_arrUsers.isEmpty()) {
		    Iterator l_objUserIter = l_arrUsers.iterator();
		    while(l_objUserIter.hasNext()) {
        	        contact l_objContact = new contact();		    
		        // A non-User element throws ClassCastException here, reported through the outer
		        // handler as UnexpectedObjectException.
		        User l_objUser = (User)l_objUserIter.next();
        	        l_objContact = l_objContact.convertUserToContact(f_objRegistryService, l_objUser);
        	        l_arrContacts.add(l_objContact);
    		    }
            	    l_objContacts.setContact((contact[])l_arrContacts.toArray(new contact[l_arrContacts.size()]));            
                    l_objBusinessEntity.setContacts(l_objContacts);
		}
            
        	/*  Adding the businessEntity created from each Organization to the list.
            	    The array created from this list is then returned.
        	*/
        	l_arrBusinessEntityList.add(l_objBusinessEntity);

	    }

    	} catch (JAXRException l_objJAXRException) {
	    // JAXRExceptions, including the UnexpectedObjectExceptions thrown above, are logged and
	    // rethrown; entities already built are discarded.
	    Trace.addLog(2, "KDCCR3005-E", "ER", "businessEntity::convertOrganizationToBusinessEntity", l_objJAXRException);
	    throw l_objJAXRException;
    	} catch (ClassCastException l_objClsCastExcep) {
	    // Covers casts without their own handler, such as those of localized strings and users.
	    Trace.addLog(2, "KDCCR2001-E", "EC", "businessEntity::convertOrganizationToBusinessEntity", l_objClsCastExcep);
	    throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"), l_objClsCastExcep);
    	}

	/* Turn UDDI Businesses into an array
        */	
    
    	return ((businessEntity[])l_arrBusinessEntityList.toArray(new businessEntity[l_arrBusinessEntityList.size()]));

    }

}
