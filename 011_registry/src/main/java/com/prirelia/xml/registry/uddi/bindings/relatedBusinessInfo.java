package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.RegistryServiceImpl;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.KeyImpl;
import com.prirelia.xml.registry.common.infomodel.OrganizationImpl;
import com.prirelia.xml.registry.uddi.UDDIConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Organization;

/**
 * Provides support for a relatedBusinessInfo message type.
 * 
 */

public final class relatedBusinessInfo {

	private businessKey m_objBusinessKey;
	private ArrayList m_objNameList = new ArrayList();
	private ArrayList m_objDescriptionList = new ArrayList();
	private ArrayList m_objSharedRelationshipsList = new ArrayList();

	/**
	 * Constructor.
	 * 
	 */
	public relatedBusinessInfo() {
		// Nothing

	}

	/**
	 * Returns the businessKey field..
	 * 
	 * @return Business Key.
	 */
	public businessKey get00businessKey() {
		return m_objBusinessKey;
	}

	/**
	 * Assigns the business key.
	 * 
	 * @param f_objBusinessKey
	 *            business Key.
	 */
	public void setbusinessKey(businessKey f_objBusinessKey) {
		m_objBusinessKey = f_objBusinessKey;
	}

	/**
	 * Converts all the names to an array of name objects.
	 * 
	 * @return array of name objects
	 */
	public name[] get01name() {

		int l_intSize = m_objNameList.size();
		name[] l_arrName = new name[l_intSize];

		for (int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++) {
			l_arrName[l_intIndex] = (name) m_objNameList.get(l_intIndex);
		}

		return l_arrName;
	}

	/**
	 * Assigns the Names.
	 * 
	 * @param f_arrNameList
	 *            array of name objects.
	 */
	public void setname(name[] f_arrNameList) {
		m_objNameList.clear();

		for (int l_intIndex = 0; l_intIndex < f_arrNameList.length; l_intIndex++) {
			m_objNameList.add(f_arrNameList[l_intIndex]);
		}

	}

	/**
	 * Converts all the descriptions to an array of description objects.
	 * 
	 * @return array of description objects.
	 */
	public description[] get02description() {
		// Like the other getters, this returns a new array, zero-length when no descriptions were
		// set.
		int l_intSize = m_objDescriptionList.size();
		description[] l_arrDescription = new description[l_intSize];

		for (int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++) {
			l_arrDescription[l_intIndex] = (description) m_objDescriptionList
					.get(l_intIndex);
		}

		return l_arrDescription;
	}

	/**
	 * Assigns the descriptions.
	 * 
	 * @param f_arrDescription
	 *            array of description objects.
	 */
	public void setdescription(description[] f_arrDescription) {
		// Unlike the other setters, a null or empty array leaves the existing descriptions in
		// place instead of clearing them.
		if (f_arrDescription != null && f_arrDescription.length > 0) {
			m_objDescriptionList.clear();

			for (int l_intIndex = 0; l_intIndex < f_arrDescription.length; l_intIndex++) {
				m_objDescriptionList.add(f_arrDescription[l_intIndex]);
			}
		}
	}

	/**
	 * Converts all the sharedRelationships to an array of sharedRelationships
	 * object.
	 * 
	 * @return array of sharedRelationships objects.
	 */
	public sharedRelationships[] get03sharedRelationships() {
		int l_intSize = m_objSharedRelationshipsList.size();
		sharedRelationships[] l_arrSharedRelationships = new sharedRelationships[l_intSize];

		for (int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++) {
			l_arrSharedRelationships[l_intIndex] = (sharedRelationships) m_objSharedRelationshipsList
					.get(l_intIndex);
		}

		return l_arrSharedRelationships;
	}

	/**
	 * Assigns the sharedRelationships.
	 * 
	 * @param f_arrSharedRelationships
	 *            array of sharedRelationships objects.
	 */
	public void setsharedRelationships(
			sharedRelationships[] f_arrSharedRelationships) {
		// A null array throws NullPointerException after the existing relationships have been
		// cleared.
		m_objSharedRelationshipsList.clear();

		for (int l_intIndex = 0; l_intIndex < f_arrSharedRelationships.length; l_intIndex++) {
			m_objSharedRelationshipsList
					.add(f_arrSharedRelationships[l_intIndex]);
		}

	}

	/**
	 * Converts a relatedBusinessInfo object to a JAXR collection of associations
	 * objects.
	 * 
	 * @param f_objKeys
	 *            collection of business or tModel keys.
	 * @param f_objService
	 *            registryService object.
	 * @return collection of association objects.
	 * @throws JAXRException
	 *             if any error occurs.
	 */
	Collection convertRelatedBusinessInfoToAssociations(Collection f_objKeys,
			RegistryService f_objService) throws JAXRException {

		// Convert the relatedbusinessinfo object to an association...
		Collection l_objAssociationsCollection = new ArrayList();
		try {

			// A missing business key throws NullPointerException here, which the JAXRException
			// catch below does not handle.
			String l_strBusinessKey = this.get00businessKey().getContent();

			// Create the related organization described by this info...
			OrganizationImpl l_objRelatedOrganization = new OrganizationImpl();

			Organization l_objMainOrganization = null;

			// The service must be a RegistryServiceImpl whose converter is a UDDIConverter,
			// otherwise the casts throw ClassCastException; the cache map is shared through that
			// converter.
			HashMap l_objCachedCollections = ((UDDIConverter) ((RegistryServiceImpl) f_objService)
					.getConverter()).getCachedObjects();

			// Get the organization that was passed in to get the related
			// businesses for...
			if (f_objKeys != null && f_objKeys.size() > 0) {

				Iterator l_objKeyIterator = f_objKeys.iterator();

				// When several keys are given, only the organization for the last key is kept as
				// the main organization.
				while (l_objKeyIterator.hasNext()) {

					String l_strKeyId = ((KeyImpl) l_objKeyIterator.next())
							.getId();

					// A missing entry triggers a registry lookup; only non-null results are
					// cached, so a key that finds nothing is looked up again each time.
					if (l_objCachedCollections.containsKey(l_strKeyId) == false) {
						l_objMainOrganization = (Organization) ((RegistryServiceImpl) f_objService)
								.getConverter().getRegistryObject(l_strKeyId,
										"Organization");

						// Put it the Cached collection so we dont have to keep
						// calling
						// UDDI for this same information...
						if (l_objMainOrganization != null) {
							l_objCachedCollections.put(l_strKeyId,
									l_objMainOrganization);
						}

					} else {
						// This cast requires the cached object to be an OrganizationImpl, while
						// freshly looked-up ones only need to be an Organization.
						l_objMainOrganization = (OrganizationImpl) l_objCachedCollections
								.get(l_strKeyId);
					}

				} // end while

			} // end if

			// Registry Service
			l_objRelatedOrganization.setRegistryService(f_objService);

			// Set key
			if (l_strBusinessKey != null) {
				Key l_objKey = new KeyImpl(l_strBusinessKey);
				l_objRelatedOrganization.setKey(l_objKey);
			}

			// Set name
			InternationalString l_objINStrName;
			// A new name instance is used only to call the conversion; the names come from this
			// object.
			name[] l_objNameArr = this.get01name();
			name l_objName = new name();
			l_objINStrName = l_objName
					.convertNamesToInternationalString(l_objNameArr);
			if (l_objINStrName != null)
				l_objRelatedOrganization.setName(l_objINStrName);

			// Set description
			InternationalString l_objINStrDesc;
			description[] l_objDescription = this.get02description();
			l_objINStrDesc = description
					.convertDescriptionsToInternationalString(l_objDescription);
			if (l_objINStrDesc != null)
				l_objRelatedOrganization.setDescription(l_objINStrDesc);

			// Set shared relationships
			sharedRelationships[] l_objSharedRelArr = this
					.get03sharedRelationships();

			// The main organization may still be null here if no keys were given or the lookup
			// found nothing.
			l_objAssociationsCollection = sharedRelationships
					.convertSharedRelationshipsToAssociations(l_objSharedRelArr,
							l_objRelatedOrganization, l_objMainOrganization);

		} catch (JAXRException l_objJAXRException) {
			// A JAXRException is logged and then rethrown to the caller.
			Trace.addLog(2, "KDCCR3005-E",
					"ER",
					"relatedBusinessInfo::convertRelatedBusinessInfoToAssociations",
					l_objJAXRException);
			throw l_objJAXRException;

		}

		return l_objAssociationsCollection;
	}
}
