package com.prirelia.xml.registry.common.infomodel;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import javax.xml.registry.JAXRException;
import javax.xml.registry.LifeCycleManager;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.Association;
import javax.xml.registry.infomodel.Classification;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.ExternalIdentifier;
import javax.xml.registry.infomodel.ExternalLink;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.LocalizedString;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.RegistryObject;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;
import javax.xml.registry.infomodel.Slot;
import javax.xml.registry.infomodel.SpecificationLink;

/**
 * This implementationc class corresponds to the RegistryObject interface, which is 
 * described by the Registry Information Model. A RegistryObject instance provides 
 * metadata for a registry object. This metadata may be queried or managed in a
 * registry. 
 * 
 */
public abstract class RegistryObjectImpl extends ExtensibleObjectImpl
		implements RegistryObject, Serializable {

	// Member variable for the description of the Object
	InternationalString m_objDescription;

	// Member variable for the name of the Registry Object
	InternationalString m_objName;

	// Member variable for the key associated with this Registry object
	Key m_objKey;

	// Member variable for the organization which has submitted this object
	Organization m_objSubmittingOrganization;

	ArrayList m_objAssociation;
	ArrayList m_objClassification;
	ArrayList m_objExternalIdentifier;
	ArrayList m_objExternalLinks;

	LifeCycleManager m_objLifeCycleManager;

	RegistryService m_objRegistryService;

	//Flag to identify recursive calls
	boolean m_bFlag = false;

	//This object is used for recursive calls to get the Description/Name 
	RegistryObject m_objRegistryObject = null;

	/**
	 *  
	 * Creates a new instance of RegistryObjectImpl
	 */
	public RegistryObjectImpl() {
		m_objAssociation = new ArrayList();
		m_objClassification = new ArrayList();
		m_objExternalIdentifier = new ArrayList();
		m_objExternalLinks = new ArrayList();
		m_objDescription = null;
		m_objName = null;
	}

	/**
	 * 
	 * Gets the unique key for this RegistryObject . 
	 * If the key is not set it will generate a key and return it to user.
	 * @return Unique Key of the object
	 * @exception JAXRException
	 */
	public Key getKey() throws JAXRException {
		// The key is generated lazily and cached only when generation succeeds, so a null result
		// is retried on each call until the related objects have keys.
		if (m_objKey == null) {
			Key l_objKey = null;
			// generateKey builds the key from the ids of the related objects
			l_objKey = generateKey(this);
			if (l_objKey != null) {
				m_objKey = l_objKey;
			}
		}
		return m_objKey;
	}

	/**
	 * Lets a fetched copy be marked so its own getName or getDescription returns local values
	 * without another query.
	 */
	void setFlag(boolean f_bFlag) {
		m_bFlag = f_bFlag;
	}

	/**
	 * 
	 * Gets the description of this Registry object . 
	 * @return Description of the object.
	 * @exception JAXRException
	 */
	public InternationalString getDescription() throws JAXRException {
		try {

			// Query managers are not available without the RegistryService object
			if (getRegistryService() == null) {
				return m_objDescription;
			}

			// Check if the Description was already set
			if (m_objDescription != null) {
				return m_objDescription;
			}

			// If registry service is available , get the description from the
			// business query manager
			else if (getKey() != null) {

				/**
				 * Flag is set to identify recursive calls made getDescription()
				 * method . If not set there will be a recursion
				 */
				if (m_bFlag == false) {
					// Setting the flag to true to identify a recursive call
					m_bFlag = true;

					// Calling the business query manager depending on object
					// type
					if (this instanceof Service)
						m_objRegistryObject = getRegistryService()
								.getBusinessQueryManager().getRegistryObject(
										getKey().getId(), "Service");
					else if (this instanceof Organization)
						m_objRegistryObject = (Organization) getRegistryService()
								.getBusinessQueryManager().getRegistryObject(
										getKey().getId(), "Organization");
					else if (this instanceof ServiceBinding)
						m_objRegistryObject = (ServiceBinding) getRegistryService()
								.getBusinessQueryManager().getRegistryObject(
										getKey().getId(), "ServiceBinding");
					else if (this instanceof Concept)
						m_objRegistryObject = getRegistryService()
								.getBusinessQueryManager().getRegistryObject(
										getKey().getId(), "Concept");
					else if (this instanceof ClassificationScheme)
						m_objRegistryObject = getRegistryService()
								.getBusinessQueryManager().getRegistryObject(
										getKey().getId(),
										"ClassificationScheme");
					else
						return m_objDescription;

					// Setting the flag to true to identify a recursive call
					((RegistryObjectImpl) m_objRegistryObject).setFlag(true);
					// A null result from the query manager reaches this call and raises
					// NullPointerException, which the catch below turns into JAXRException.
					return m_objRegistryObject.getDescription();
				}
				// If a recursive call is made use this Registry object and
				// return the description
				else if (m_objRegistryObject != null)
					return m_objRegistryObject.getDescription();
			}

			// Return the description
			return m_objDescription;
		} catch (JAXRException l_objJAXRException) {
			Trace.addLog(2, "KDCCR3005-E", "ER",
					"RegistryObjectImpl::getDescription",
					l_objJAXRException);
			throw l_objJAXRException;
		} catch (RuntimeException l_objException) {
			Trace.addLog(2, "KDCCR3005-E", "EC",
					"RegistryObjectImpl::getDescription", l_objException);
			throw new JAXRException(Helper
					.loadStringWithMsgID("KDCCR3005-E"), l_objException);
		}
	}

	/**
	 * 
	 * Sets the description of this RegistryObject. 
	 * @param description
	 *            International string value of the description of this
	 *            RegistryObject . 
	 * @exception JAXR exception
	 */
	public void setDescription(InternationalString f_objDescription)
			throws JAXRException {
		m_objDescription = f_objDescription;
	}

	/**
	 * 
	 * Getsit the name of the RegistryObject 
	 * @return Name of the RegistryObject 
	 * @exception JAXRException
	 */
	public InternationalString getName() throws JAXRException {
		try {

			// Query managers are not available without the RegistryService object 
			if (getRegistryService() == null) {
				return m_objName;
			}

			// Check if the name was already set
			if (m_objName != null) {
				return m_objName;
			}
			// If registry service is available , get the name from the
			// business query manager
			else if (getKey() != null) {

				/** If flag is set it means that this method was already invoked for this 
				 * particular object. So using 
				 * the object reference stored , getName() is called on that object and the value is returned
				 */
				if (m_bFlag == true) {
					if (m_objRegistryObject != null)
						return m_objRegistryObject.getName();
					else
						return m_objName;
				} else {
					// Setting the flag to true to identify a recursive call
					m_bFlag = true;

					// Calling the business query manager depending on object
					// type
					if (this instanceof Service)
						m_objRegistryObject = getRegistryService()
								.getBusinessQueryManager().getRegistryObject(
										getKey().getId(), "Service");
					else if (this instanceof Organization)
						m_objRegistryObject = getRegistryService()
								.getBusinessQueryManager().getRegistryObject(
										getKey().getId(), "Organization");
					else if (this instanceof ServiceBinding)
						m_objRegistryObject = getRegistryService()
								.getBusinessQueryManager().getRegistryObject(
										getKey().getId(), "ServiceBinding");
					else if (this instanceof Concept)
						m_objRegistryObject = getRegistryService()
								.getBusinessQueryManager().getRegistryObject(
										getKey().getId(), "Concept");
					else if (this instanceof ClassificationScheme)
						m_objRegistryObject = getRegistryService()
								.getBusinessQueryManager().getRegistryObject(
										getKey().getId(),
										"ClassificationScheme");
					else
						return m_objName;

					// Unlike getDescription, a null lookup result here falls back to the local
					// name.
					if (m_objRegistryObject != null) {
						((RegistryObjectImpl) m_objRegistryObject)
								.setFlag(true);
						return m_objRegistryObject.getName();
					}
				}
			}

			// Return name of the object
			return m_objName;
		} catch (JAXRException l_objJAXRException) {
			Trace.addLog(2, "KDCCR3005-E", "ER",
					"RegistryObjectImpl::getName", l_objJAXRException);
			throw l_objJAXRException;
		} catch (RuntimeException l_objException) {
			Trace.addLog(2, "KDCCR3005-E", "EC",
					"RegistryObjectImpl::getName", l_objException);
			throw new JAXRException(Helper
					.loadStringWithMsgID("KDCCR3005-E"), l_objException);
		}
	}

	/**
	 * 
	 *Sets the name of this RegistryObject . 
	 * @param name
	 *            International string value of the name of this RegistryObject .
	 *            
	 * @exception JAXRException
	 */
	public void setName(InternationalString f_objName) throws JAXRException {
		m_objName = f_objName;
	}

	/**
	 * 
	 * Sets the unique key for this RegistryObject . 
	 * @param f_objKey
	 *            Unique Key of this object.
	 *            
	 * @exception JAXRException
	 */
	public void setKey(Key f_objKey) throws JAXRException {
		// If the key set is null generate a new key from the object.
		if (f_objKey == null) {
			Key l_objKey = null;
			l_objKey = generateKey(this);
			if (l_objKey == null)
				return;
			m_objKey = l_objKey;
		}
		// Else set the Key Entered
		else
			m_objKey = f_objKey;
	}

	/**
	 *  
	 * Retrieves an XML representation of this RegistryObject. Not supported
	 * by this implementation.
	 * @return XML representation as an XML document String
	 * @exception JAXRException
	 * @exception UnsupportedCapabilityException
	 */
	public String toXML() throws JAXRException {
		Trace.addLog(2, "KDCCR2008-E", "ER",
				"RegistryObjectImpl::toXML");
		throw new UnsupportedCapabilityException(Helper
				.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * 
	 *  Adds a Classification to this RegistryObject and sets this object as
	 *  its classified object. 
	 * 
	 * @param classification
	 *            the classification to be added
	 * @exception JAXRException
	 */
	public void addClassification(Classification f_objClassification)
			throws JAXRException {
		// Null arguments are ignored, and duplicates by equals are skipped so a classification is
		// held once.
		if (f_objClassification == null)
			return;
		else if (!(m_objClassification.contains(f_objClassification))) {
			// The back reference is set before adding, so the classification points at this object
			// as soon as it is listed.
			f_objClassification.setClassifiedObject(this);
			m_objClassification.add(f_objClassification);
		}
	}

	/**
	 * 
	 * Adds a Collection of Classificatios to this RegistryObject . 
	 * 
	 * @param classifications
	 *            Collection of Classifications
	 * @exception UnexpectedObjectException
	 * @exception JAXRException
	 */
	public void addClassifications(Collection f_objClassification)
			throws JAXRException {
		try {
			if (f_objClassification == null
					|| f_objClassification.size() == 0)
				return;
			Iterator l_objIterator = f_objClassification.iterator();
			while (l_objIterator.hasNext())
				this
						.addClassification((Classification) l_objIterator
								.next());
		} catch (ClassCastException l_objClsCastExcep) {
			Trace.addLog(2, "KDCCR2001-E", "EC",
					"RegistryObjectImpl::addClassifications",
					l_objClsCastExcep);
			throw new UnexpectedObjectException(Helper
					.loadStringWithMsgID("KDCCR2001-E"),
					l_objClsCastExcep);
		} catch (JAXRException l_objJAXRException) {
			Trace.addLog(2, "KDCCR3005-E", "ER",
					"RegistryObjectImpl::addClassifications",
					l_objJAXRException);
			throw l_objJAXRException;
		}
	}

	/**
	 * Removes Classificatio from this RegistryObject .If not found ,method returns
	 * silently.
	 * 
	 * @param classification
	 *            Classification to be removed
	 * @exception JAXRException
	 */
	public void removeClassification(Classification f_objClassification)
			throws JAXRException {
		if (f_objClassification == null)
			return;
		// Removal uses equals, and a missing element leaves the list unchanged.
		m_objClassification.remove(f_objClassification);
	}

	/**
	 * 
	 * Removes a Collections of Classificatios from this RegistryObject . If not
	 * found, method returns silently.
	 * 
	 * @param classifications
	 *            Collection of Classifications
	 * @exception JAXRException
	 */
	public void removeClassifications(Collection f_objClassification)
			throws JAXRException {
		if (f_objClassification == null)
			return;
		m_objClassification.removeAll(f_objClassification);
	}

	/**
	 * 
	 * Sets  The Collections of Classificatios to this RegistryObject ,
	 * replacing the existing ones.
	 * 
	 * @param classifications
	 *            Collection of Classifications
	 * @exception JAXRException
	 */
	public void setClassifications(Collection f_objClassification)
			throws JAXRException {
		// Clearing first means a null or empty collection leaves no classifications.
		m_objClassification.clear();
		this.addClassifications(f_objClassification);
	}

	/**
	 * 
	 * Retrieves a Collection of Classifications for this RegistryObject .
	 * 
	 * @return Collection of Classifications
	 * @exception JAXRException
	 */

	public Collection getClassifications() throws JAXRException {
		// A shallow copy is returned, so changes to the returned collection do not alter this
		// object's list, though the elements are shared.
		return (Collection) m_objClassification.clone();
	}

	/**
	 * 
	 * Adds the Associations for this RegistryObject . 
	 * @param association
	 *            Association to be added
	 * @exception JAXRException
	 */
	public void addAssociation(Association f_objAssociation)
			throws JAXRException {
		if (f_objAssociation == null)
			return;
		else if (!(m_objAssociation.contains(f_objAssociation))) {
			// The association gets this object as its source before it is stored.
			f_objAssociation.setSourceObject(this);
			m_objAssociation.add(f_objAssociation);
		}
	}

	/**
	 * 
	 * Adds multiple Associations for this RegistryObject . 
	 * @param association
	 *            Collection of Associations
	 * @exception JAXRException
	 */
	public void addAssociations(Collection f_objAssociation)
			throws JAXRException {
		try {
			if (f_objAssociation == null
					|| f_objAssociation.size() == 0)
				return;
			Iterator l_objIterator = f_objAssociation.iterator();
			while (l_objIterator.hasNext())
				this.addAssociation((Association) l_objIterator
						.next());
		} catch (ClassCastException l_objClsCastExcep) {
			Trace.addLog(2, "KDCCR2001-E", "EC",
					"RegistryObjectImpl::addAssociations",
					l_objClsCastExcep);
			throw new UnexpectedObjectException(Helper
					.loadStringWithMsgID("KDCCR2001-E"),
					l_objClsCastExcep);
		} catch (JAXRException l_objJAXRException) {
			Trace.addLog(2, "KDCCR3005-E", "ER",
					"RegistryObjectImpl::addAssociations",
					l_objJAXRException);
			throw l_objJAXRException;
		}
	}

	/**
	 * 
	 *  Removes the  Association for this RegistryObject .  If the  Association
	 * is not found the method returns silently .
	 * @param association
	 *            Association to be removed
	 * @exception JAXRException
	 */
	public void removeAssociation(Association f_objAssociation)
			throws JAXRException {
		if (f_objAssociation == null)
			return;
		m_objAssociation.remove(f_objAssociation);
	}

	/**
	 *  
	 * Removes multiple Associations from this RegistryObject . 
	 * @param association
	 *            Collection of Associations
	 * @exception JAXRException
	 */
	public void removeAssociations(Collection f_objAssociation)
			throws JAXRException {
		if (f_objAssociation == null)
			return;
		m_objAssociation.removeAll(f_objAssociation);
	}

	/**
	 * 
	 *Sets multiple Associations of this RegistryObject to
	 * a collection of Associtions , replacing the existing ones.
	 * 
	 * @param association
	 *            Collection of Associations
	 * @exception JAXRException
	 */
	public void setAssociations(Collection f_objAssociation)
			throws JAXRException {
		// Clearing first means a null or empty collection leaves no associations.
		m_objAssociation.clear();
		this.addAssociations(f_objAssociation);
	}

	/**
	 * 
	 * Retrieves a Collection of Associations from this RegistryObject . 
	 * @return Collection of Associations
	 * @exception JAXRException
	 */
	public Collection getAssociations() throws JAXRException {
		return (Collection) m_objAssociation.clone();
	}

	/**
	 * 
	 * Adds a ExternalIdentifier to this RegistryObject . 
	 * @param externalIdentifier
	 *            ExternalIdentifier to be added
	 * @exception JAXRException
	 */
	public void addExternalIdentifier(ExternalIdentifier f_objExternalIdentifier)
			throws JAXRException {
		if (f_objExternalIdentifier == null)
			return;
		else if (!(m_objExternalIdentifier
				.contains(f_objExternalIdentifier))) {
			((ExternalIdentifierImpl) f_objExternalIdentifier)
					.setRegistryObject(this);
			m_objExternalIdentifier.add(f_objExternalIdentifier);
		}
	}

	/**
	 * 
	 * Adds a Collections of ExternalIdentifiers to this RegistryObject . 
	 * @param externalIdentifiers
	 *            Collection of ExternalIdentifiers
	 * @exception JAXRException
	 */
	public void addExternalIdentifiers(Collection f_objExternalIdentifier)
			throws JAXRException {
		// Unlike the other bulk adders, JAXRException from a single add is passed on without being
		// logged here.
		if (f_objExternalIdentifier == null
				|| f_objExternalIdentifier.size() == 0)
			return;
		Iterator l_objIterator = f_objExternalIdentifier.iterator();
		try {
			while (l_objIterator.hasNext())
				this
						.addExternalIdentifier((ExternalIdentifier) l_objIterator
								.next());
		} catch (ClassCastException l_objClsCastExcep) {
			Trace.addLog(2, "KDCCR2001-E", "EC",
					"RegistryObjectImpl::addExternalIdentifiers",
					l_objClsCastExcep);
			throw new UnexpectedObjectException(Helper
					.loadStringWithMsgID("KDCCR2001-E"),
					l_objClsCastExcep);
		}
	}

	/**
	 * 
	 * Removes the specified ExternalIdentifier from this
	 * RegistryObject . If not found method returns silently.
	 * @param externalIdentifier
	 *            ExternalIdentifier to be removed
	 * @exception JAXRException
	 */
	public void removeExternalIdentifier(
			ExternalIdentifier f_objExternalIdentifier)
			throws JAXRException {
		if (f_objExternalIdentifier == null)
			return;
		m_objExternalIdentifier.remove(f_objExternalIdentifier);
	}

	/**
	 * 
	 * Removes multiple ExternalIdentifier from this RegistryObject . 
	 * @param externalIdentifiers
	 *            Collection of ExternalIdentifiers
	 * @exception JAXRException
	 */
	public void removeExternalIdentifiers(Collection f_objExternalIdentifier)
			throws JAXRException {
		if (f_objExternalIdentifier == null)
			return;
		m_objExternalIdentifier.removeAll(f_objExternalIdentifier);
	}

	/**
	 * 
	 * Sets the ExternalIdentifiers of this RegistryObject wih the Collection .
	 * @param externalIdentifiers
	 *            Collection of ExternalIdentifiers
	 * @exception JAXRException
	 */
	public void setExternalIdentifiers(Collection f_objExternalIdentifier)
			throws JAXRException {
		m_objExternalIdentifier.clear();
		this.addExternalIdentifiers(f_objExternalIdentifier);
	}

	/**
	 * 
	 * Retrieves a Collection of ExternalIdentifiers from this RegistryObject . 
	 * @return Collection of ExternalIdentifiers
	 * @exception JAXRException
	 */
	public Collection getExternalIdentifiers()
			throws JAXRException {
		return (Collection) m_objExternalIdentifier.clone();
	}

	/**
	 * 
	 * Adds an ExternalLink to this RegistryObject . 
	 * @param externalLink
	 *            ExternalLink to be added
	 * @exception JAXRException
	 */
	public void addExternalLink(ExternalLink f_objExternalLinks)
			throws JAXRException {
		if (f_objExternalLinks == null)
			return;
		else if (!(m_objExternalLinks.contains(f_objExternalLinks))) {
			// The link is listed before the back reference is added, so a failing cast still
			// leaves the link in this list.
			m_objExternalLinks.add(f_objExternalLinks);
			((ExternalLinkImpl) f_objExternalLinks)
					.addLinkedObject(this);
		}
	}

	/**
	 * 
	 * Adds a Collections of ExternalLinks to this RegistryObject . 
	 * @param externalLinks
	 *            Collection of ExternalLinks
	 * @exception JAXRException
	 */
	public void addExternalLinks(Collection f_objExternalLinks)
			throws JAXRException {
		try {
			if (f_objExternalLinks == null
					|| f_objExternalLinks.size() == 0)
				return;
			Iterator l_objItreator = f_objExternalLinks.iterator();
			while (l_objItreator.hasNext())
				this.addExternalLink((ExternalLink) l_objItreator
						.next());
		} catch (ClassCastException l_objClsCastExcep) {
			Trace.addLog(2, "KDCCR2001-E", "EC",
					"RegistryObjectImpl::addExternalLinks",
					l_objClsCastExcep);
			throw new UnexpectedObjectException(Helper
					.loadStringWithMsgID("KDCCR2001-E"),
					l_objClsCastExcep);
		} catch (JAXRException l_objJAXRException) {
			Trace.addLog(2, "KDCCR3005-E", "ER",
					"RegistryObjectImpl::addExternalLinks",
					l_objJAXRException);
			throw l_objJAXRException;
		}
	}

	/**
	 * 
	 * Removes the specified ExternalLink from this
	 * RegistryObject . Method returns silently if not found.
	 * @param externalLink
	 *            ExternalLink to be removed
	 * @exception JAXRException
	 */
	public void removeExternalLink(ExternalLink f_objExternalLinks)
			throws JAXRException {
		if (f_objExternalLinks == null)
			return;
		m_objExternalLinks.remove(f_objExternalLinks);
	}

	/**
	 * 
	 * Removes the ExternalLinks with the specified Collection from this
	 * RegistryObject . If not present , the method returns silently.
	 * @param externalLinks
	 *            Collection of ExternalLinks
	 * @exception JAXRException
	 */
	public void removeExternalLinks(Collection f_objExternalLinks)
			throws JAXRException {
		if (f_objExternalLinks == null)
			return;
		m_objExternalLinks.removeAll(f_objExternalLinks);
	}

	/**
	 * 
	 * Sets ExternalLinks of this RegistryObject to the Collection specified in
	 * the parameter .
	 * @param externalLinks
	 *            Collection of ExternalLinks
	 * @exception JAXRException
	 */
	public void setExternalLinks(Collection f_objExternalLinks)
			throws JAXRException {
		// Clearing first means a null or empty collection leaves no links.
		m_objExternalLinks.clear();
		this.addExternalLinks(f_objExternalLinks);
	}

	/**
	 * 
	 * Retrieves a Collection of ExternalLinks from this RegistryObject
	 * @return Collection of ExternalLinks
	 * @exception JAXRException
	 */
	public Collection getExternalLinks() throws JAXRException {
		return (Collection) m_objExternalLinks.clone();
	}

	/**
	 * 
	 * Retrieves the Concept object for this RegistryObject. Not supported
	 * by this implementation.
	 * 
	 * @return Concept objectType
	 * @exception UnsupportedCapabilityException
	 * @exception JAXRException
	 */
	public Concept getObjectType() throws JAXRException {
		Trace.addLog(2, "KDCCR2008-E", "ER",
				"RegistryObjectImpl::getObjectType");
		throw new UnsupportedCapabilityException(Helper
				.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * 
	 * Retrieves the submitting  Organization of this RegistryObject . 
	 * 
	 * @return Organization submittingOrganization
	 * @exception JAXRException
	 */
	public Organization getSubmittingOrganization()
			throws JAXRException {
		return m_objSubmittingOrganization;
	}

	/**
	 * 
	 * Retrieves the Collection of RegistryPackages of this RegistryObject .
	 * Not supported by this implementation.
	 * 
	 * @return Collection of Packages to which this object belongs
	 * @exception UnsupportedCapabilityException
	 * @exception JAXRException
	 */
	public Collection getRegistryPackages() throws JAXRException {
		Trace.addLog(2, "KDCCR2008-E", "ER",
				"RegistryObjectImpl::getRegistryPackages");
		throw new UnsupportedCapabilityException(Helper
				.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * 
	 * Retrieves the LifeCycleManager of this RegistryObject . 
	 * @return LifeCycleManager
	 * @exception JAXRException
	 */
	public LifeCycleManager getLifeCycleManager()
			throws JAXRException {
		return m_objLifeCycleManager;
	}

	/**
	 * 
	 * Sets the LifeCycleManager of this RegistryObject . 
	 * @param lifeCycleManager
	 *            LifeCycleManager to be set
	 * @exception JAXRException
	 */
	public void setLifeCycleManager(
			LifeCycleManager f_objLifeCycleManager) throws JAXRException {
		m_objLifeCycleManager = f_objLifeCycleManager;
	}

	/**
	 * 
	 * Retrieves the Collection of AuditableEvents of this RegistryObject .
	 * Not supported by this implementation.
	 * @return Collection of AuditableEvents
	 * @exception UnsupportedCapabilityException
	 * @exception JAXRException
	 */
	public Collection getAuditTrail() throws JAXRException,
			UnsupportedCapabilityException {
		Trace.addLog(2, "KDCCR2008-E", "ER",
				"RegistryObjectImpl::getAuditTrail");
		throw new UnsupportedCapabilityException(Helper
				.loadStringWithMsgID("KDCCR2008-E"));

	}

	/**
	 * 
	 * Retrieves the Collection of RegistryObjects of the RegistryObjects
	 * that have an Association extending from this RegistryObject . Not
	 * supported by this implementation.
	 * 
	 * @return Collection of RegistryObjects associated with this RegistryObject
	 * 
	 * @exception UnsupportedCapabilityException
	 * @excaption JAXRException
	 */

	public Collection getAssociatedObjects() throws JAXRException {
		Trace.addLog(2, "KDCCR2008-E", "ER",
				"RegistryObjectImpl::getAssociatedObjects");
		throw new UnsupportedCapabilityException(Helper
				.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * 
	 * Sets a reference to registry service
	 * @param registryService
	 *
	 */
	public void setRegistryService(
			RegistryService f_objRegistryService) {
		m_objRegistryService = f_objRegistryService;
	}

	/**
	 * 
	 * Gets the Registry service object 
	 * @return RegistryService
	 */
	RegistryService getRegistryService() {
		return m_objRegistryService;
	}

	/**
	 * 
	 * Adds a Slot to this RegistryObject 
	 * @param slot
	 *            Slot to be added
	 * @exception JAXRException
	 */
	public void addSlot(Slot m_objSlot) throws JAXRException {
		super.addSlot(m_objSlot);
	}

	/**
	 * 
	 * Adds Collection of Slots to this RegistryObject .
	 * @param slots
	 *            Collection of Slots to be added
	 * @exception JAXRException
	 */
	public void addSlots(Collection m_objCollection)
			throws JAXRException {
		super.addSlots(m_objCollection);
	}

	/**
	 * 
	 * Removes a Slot from this RegistryObject  with the specified name .
	 * @param slotName
	 *            Name of the Slot to be removed
	 * @exception JAXRException
	 */
	public void removeSlot(String m_strSlot) throws JAXRException {
		super.removeSlot(m_strSlot);
	}

	/**
	 * 
	 * Removes Slots with same name from this RegistryObject  . 
	 * @param slotNames
	 *            Collections of names
	 * @exception JAXRException
	 */
	public void removeSlots(Collection m_objCollection)
			throws JAXRException {
		super.removeSlots(m_objCollection);
	}

	/**
	 * Derives a key from the ids of related objects; only ExternalIdentifier, Classification,
	 * Association, ExternalLink and SpecificationLink get one, any other type yields null. Ids
	 * that cannot be reached are appended as the text "null", so for a source id "A", a target id
	 * "B" and type value "hasChild" an Association key reads "A:B:hasChild:hasChild".
	 */
	private Key generateKey(RegistryObjectImpl f_objRegistryObject)
			throws JAXRException {
		try {
			if (f_objRegistryObject == null)
				return null;

			// ExternalIdentifier
			else if (f_objRegistryObject instanceof ExternalIdentifier) {
				String l_strRegObjId = null;

				if (((ExternalIdentifier) f_objRegistryObject)
						.getRegistryObject() == null)
					;
				else if (((ExternalIdentifier) f_objRegistryObject)
						.getRegistryObject().getKey() == null)
					;
				else
					l_strRegObjId = ((ExternalIdentifier) f_objRegistryObject)
							.getRegistryObject().getKey().getId();

				ClassificationScheme l_objCS = ((ExternalIdentifier) f_objRegistryObject)
						.getIdentificationScheme();
				String l_strIdentSchId = null;

				if ((l_objCS == null) || (l_objCS.getKey() == null)) {
				} else {
					l_strIdentSchId = l_objCS.getKey().getId();
				}

				String l_strExtIdValue = ((ExternalIdentifier) f_objRegistryObject)
						.getValue();

				// Each part may be null and is then appended as the text "null", so the key still
				// has three parts.
				String l_strResultantString = new StringBuffer().append(
						l_strRegObjId).append(":").append(l_strIdentSchId)
						.append(":").append(l_strExtIdValue).toString();
				Key l_objKey = new KeyImpl(l_strResultantString);
				return l_objKey;
			}

			// Classification
			else if (f_objRegistryObject instanceof Classification) {
				Key l_objKey = null;

				// External classifications are keyed by object, scheme and value; internal ones
				// only by object and concept, giving "obj:concept".
				if (((Classification) f_objRegistryObject).isExternal()) {
					RegistryObject l_objRO = ((Classification) f_objRegistryObject)
							.getClassifiedObject();
					String l_strClassObjId = null;

					if (l_objRO == null)
						;
					else if (l_objRO.getKey() == null)
						;
					else
						l_strClassObjId = l_objRO.getKey().getId();

					ClassificationScheme l_objCS = ((Classification) f_objRegistryObject)
							.getClassificationScheme();
					String l_strClassSchId = null;

					if (l_objCS == null)
						;
					else if (l_objCS.getKey() == null)
						;
					else
						l_strClassSchId = l_objCS.getKey().getId();

					String l_strClssValue = ((Classification) f_objRegistryObject)
							.getValue();

					l_objKey = new KeyImpl(new StringBuffer().append(
							l_strClassObjId).append(":").append(
							l_strClassSchId).append(":").append(l_strClssValue)
							.toString());
					return l_objKey;
				}

				else {
					String l_strClassObjId = null;
					RegistryObject l_objRO = ((Classification) f_objRegistryObject)
							.getClassifiedObject();

					if (l_objRO == null)
						;
					else if (l_objRO.getKey() == null)
						;
					else
						l_strClassObjId = l_objRO.getKey().getId();

					Concept l_objC = ((Classification) f_objRegistryObject)
							.getConcept();
					String l_strConId = null;

					if (l_objC == null)
						;
					else if (l_objC.getKey() == null)
						;
					else
						l_strConId = l_objC.getKey().getId();

					l_objKey = new KeyImpl(new StringBuffer().append(
							l_strClassObjId).append(":").append(
							l_strConId).toString());
					return l_objKey;
				}
			}

			// Association
			else if (f_objRegistryObject instanceof Association) {
				String l_strSourceObjId = null;
				String l_strTargetObjId = null;
				String l_strAssType = null;

				if (((Association) f_objRegistryObject)
						.getSourceObject() == null)
					;
				else if (((Association) f_objRegistryObject)
						.getSourceObject().getKey() == null)
					;
				else
					l_strSourceObjId = ((Association) f_objRegistryObject)
							.getSourceObject().getKey().getId();

				if (((Association) f_objRegistryObject)
						.getTargetObject() == null)
					;
				else if (((Association) f_objRegistryObject)
						.getTargetObject().getKey() == null)
					;
				else
					l_strTargetObjId = ((Association) f_objRegistryObject)
							.getTargetObject().getKey().getId();

				if (((Association) f_objRegistryObject)
						.getAssociationType() != null) {
					l_strAssType = ((Association) f_objRegistryObject)
							.getAssociationType().getValue();
				}

				String l_strAssName = null;

				if (l_strAssType != null) {
					// The three recognised type values are matched ignoring case but stored in the
					// fixed spelling, so "HASCHILD" and "hasChild" give the same key suffix.
					if (l_strAssType.equalsIgnoreCase("hasChild")) {
						l_strAssName = "hasChild";
					} else if (l_strAssType.equalsIgnoreCase("equivalentTo")) {
						l_strAssName = "equivalentTo";
					} else if (l_strAssType.equalsIgnoreCase("relatedTo")) {
						l_strAssName = "relatedTo";
					}
				}

				// For other type values the name of the type concept is tried in order: the
				// default locale value, then en_US, then the first localized string, so the key
				// suffix is whatever the first non-null lookup returns.
				if (l_strAssName == null) {
					if (((Association) f_objRegistryObject)
							.getAssociationType() != null) {
						if (((Association) f_objRegistryObject)
								.getAssociationType().getName() != null) {
							l_strAssName = ((Association) f_objRegistryObject)
									.getAssociationType().getName().getValue();
							Locale l_objLocaleUS = new Locale("en", "US");

							if (l_strAssName == null) {
								l_strAssName = ((Association) f_objRegistryObject)
										.getAssociationType().getName()
										.getValue(l_objLocaleUS);

								if (l_strAssName == null) {
									Collection l_objLocalizedStringColl = null;
									l_objLocalizedStringColl = ((Association) f_objRegistryObject)
											.getAssociationType().getName()
											.getLocalizedStrings();

									if (l_objLocalizedStringColl == null
											|| l_objLocalizedStringColl
													.isEmpty()) {
									} else {
										try {
											// Only the first element of the collection is read, so
											// which name is used depends on the collection's
											// iteration order.
											LocalizedString l_objLocal = (LocalizedString) l_objLocalizedStringColl
													.iterator().next();

											if (l_objLocal != null) {
												l_strAssName = l_objLocal
														.getValue();
											}
										} catch (ClassCastException l_objClassCastExp) {
											Trace.addLog(2,
													"KDCCR2001-E", "EC",
													"RegistryObjectImpl::generateKey",
													l_objClassCastExp);
											throw new UnexpectedObjectException(
													Helper
															.loadStringWithMsgID("KDCCR2001-E"),
													l_objClassCastExp);
										}
									}
								}
							}
						}
					}
				}

				String l_strResultantString = null;

				// Without any name the key ends at the type value, e.g. "A:B:null" when the
				// association has no type at all.
				if (l_strAssName != null) {
					l_strResultantString = new StringBuffer().append(
							l_strSourceObjId).append(":").append(
							l_strTargetObjId).append(":").append(l_strAssType)
							.append(":").append(l_strAssName).toString();
				} else {
					l_strResultantString = new StringBuffer().append(
							l_strSourceObjId).append(":").append(
							l_strTargetObjId).append(":").append(l_strAssType)
							.toString();
				}

				Key l_objKey = new KeyImpl(l_strResultantString);
				return l_objKey;
			}

			// ExternalLink
			else if (f_objRegistryObject instanceof ExternalLink) {
				Key l_objKey = null;
				String l_strExternalURI = ((ExternalLink) f_objRegistryObject)
						.getExternalURI();

				// A link without a URI gets no key, and getKey then keeps returning null.
				if (l_strExternalURI != null)
					l_objKey = new KeyImpl(l_strExternalURI);

				return l_objKey;
			}

			// SpecificationLink
			else if (f_objRegistryObject instanceof SpecificationLink) {
				String l_strTargetBindingId = null;
				String l_strResultantString = null;
				String l_strSpecObjId = null;

				Service l_objService = null;
				String l_strServiceId = null;
				String l_strAccessURI = null;
				ServiceBinding l_objServiceBinding = null;

				l_objServiceBinding = ((SpecificationLink) f_objRegistryObject)
						.getServiceBinding();

				if (l_objServiceBinding != null) {
					l_objService = l_objServiceBinding.getService();
					l_strAccessURI = l_objServiceBinding.getAccessURI();
				}

				if (l_objService == null)
					;
				else if (l_objService.getKey() == null)
					;
				else
					l_strServiceId = l_objService.getKey().getId();

				// The target binding id is used only when the binding has no access URI, because
				// the access URI takes its place in the key.
				if ((l_objServiceBinding == null) || (l_strAccessURI != null))
					;
				else if (l_objServiceBinding.getTargetBinding() == null)
					;
				else if (l_objServiceBinding.getTargetBinding().getKey() == null)
					;
				else
					l_strTargetBindingId = l_objServiceBinding
							.getTargetBinding().getKey().getId();

				if (((SpecificationLink) f_objRegistryObject)
						.getSpecificationObject() == null)
					;
				else if (((SpecificationLink) f_objRegistryObject)
						.getSpecificationObject().getKey() == null)
					;
				else
					l_strSpecObjId = ((SpecificationLink) f_objRegistryObject)
							.getSpecificationObject().getKey().getId();

				// The second key part is the access URI when present, otherwise the target binding
				// id; for service id "S" and URI "U" this gives "S:U".
				if (l_strAccessURI == null) {
					l_strResultantString = new StringBuffer().append(
							l_strServiceId).append(":").append(
							l_strTargetBindingId).toString();
				} else {
					l_strResultantString = new StringBuffer().append(
							l_strServiceId).append(":").append(l_strAccessURI)
							.toString();
				}

				// The specification object id is appended only when it is known, so a link without
				// one has a two-part key such as "S:U".
				if (l_strSpecObjId != null) {
					l_strResultantString = new StringBuffer().append(
							l_strResultantString).append(":").append(
							l_strSpecObjId).toString();
				}

				Key l_objKey = new KeyImpl(l_strResultantString);
				return l_objKey;
			}

			return null;
		} catch (JAXRException l_objJAXRException) {
			Trace.addLog(2, "KDCCR3005-E", "ER",
					"RegistryObjectImpl::generateKey", l_objJAXRException);
			throw l_objJAXRException;
		} catch (RuntimeException l_objException) {
			Trace.addLog(2, "KDCCR3005-E", "EC",
					"RegistryObjectImpl::generateKey", l_objException);
			throw new JAXRException(Helper
					.loadStringWithMsgID("KDCCR3005-E"), l_objException);
		}
	}

}
