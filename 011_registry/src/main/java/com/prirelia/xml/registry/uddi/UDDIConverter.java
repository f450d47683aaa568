package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.Converter;
import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.RegistryServiceImpl;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.AssociationImpl;
import com.prirelia.xml.registry.common.infomodel.ClassificationSchemeImpl;
import com.prirelia.xml.registry.common.infomodel.KeyImpl;
import com.prirelia.xml.registry.common.infomodel.RegistryObjectImpl;
import com.prirelia.xml.registry.common.taxonomy.TaxonomyForAddress;
import com.prirelia.xml.registry.common.taxonomy.TaxonomyServer;
import com.prirelia.xml.registry.uddi.bindings.add_publisherAssertions;
import com.prirelia.xml.registry.uddi.bindings.assertionStatusItem;
import com.prirelia.xml.registry.uddi.bindings.assertionStatusReport;
import com.prirelia.xml.registry.uddi.bindings.authInfo;
import com.prirelia.xml.registry.uddi.bindings.businessKey;
import com.prirelia.xml.registry.uddi.bindings.completionStatus;
import com.prirelia.xml.registry.uddi.bindings.delete_binding;
import com.prirelia.xml.registry.uddi.bindings.delete_business;
import com.prirelia.xml.registry.uddi.bindings.delete_publisherAssertions;
import com.prirelia.xml.registry.uddi.bindings.delete_service;
import com.prirelia.xml.registry.uddi.bindings.delete_tModel;
import com.prirelia.xml.registry.uddi.bindings.discard_authToken;
import com.prirelia.xml.registry.uddi.bindings.dispositionReport;
import com.prirelia.xml.registry.uddi.bindings.find_binding;
import com.prirelia.xml.registry.uddi.bindings.find_business;
import com.prirelia.xml.registry.uddi.bindings.find_relatedBusinesses;
import com.prirelia.xml.registry.uddi.bindings.find_service;
import com.prirelia.xml.registry.uddi.bindings.find_tModel;
import com.prirelia.xml.registry.uddi.bindings.fromKey;
import com.prirelia.xml.registry.uddi.bindings.get_assertionStatusReport;
import com.prirelia.xml.registry.uddi.bindings.get_authToken;
import com.prirelia.xml.registry.uddi.bindings.get_bindingDetail;
import com.prirelia.xml.registry.uddi.bindings.get_businessDetail;
import com.prirelia.xml.registry.uddi.bindings.get_registeredInfo;
import com.prirelia.xml.registry.uddi.bindings.get_serviceDetail;
import com.prirelia.xml.registry.uddi.bindings.get_tModelDetail;
import com.prirelia.xml.registry.uddi.bindings.keyedReference;
import com.prirelia.xml.registry.uddi.bindings.keysOwned;
import com.prirelia.xml.registry.uddi.bindings.name;
import com.prirelia.xml.registry.uddi.bindings.registeredInfo;
import com.prirelia.xml.registry.uddi.bindings.result;
import com.prirelia.xml.registry.uddi.bindings.save_binding;
import com.prirelia.xml.registry.uddi.bindings.save_business;
import com.prirelia.xml.registry.uddi.bindings.save_service;
import com.prirelia.xml.registry.uddi.bindings.save_tModel;
import com.prirelia.xml.registry.uddi.bindings.serviceKey;
import com.prirelia.xml.registry.uddi.bindings.set_publisherAssertions;
import com.prirelia.xml.registry.uddi.bindings.tModelList;
import com.prirelia.xml.registry.uddi.bindings.toKey;

import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.InvalidRequestException;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.Association;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.EmailAddress;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.PersonName;
import javax.xml.registry.infomodel.PostalAddress;
import javax.xml.registry.infomodel.RegistryObject;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;
import javax.xml.registry.infomodel.TelephoneNumber;
import javax.xml.registry.infomodel.User;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public final
class UDDIConverter extends Converter {
    /*
     * Cache of registry objects keyed by key id.
     */
    private HashMap m_objCommonCache = new HashMap();

	/**
	 * Returned by getCachedObjects. No method shown here fills it.
	 */
	private HashMap m_objCacheCollection = new HashMap();
	RegistryServiceImpl m_objService;

    /**
     * Default UDDIConverter constructor.
     */
    public UDDIConverter() {
    }

	/**
	 * The registry service must be a RegistryServiceImpl, or this cast throws.
	 */
	public UDDIConverter(RegistryService f_objRegService) {
		m_objService = 
			(RegistryServiceImpl)f_objRegService;

	} // end of UDDIConverter(...)

	public HashMap getCachedObjects() {

		return m_objCacheCollection;

	} // end of getCachedObjects()

	/**
	 * Returns the single object with the given id and type, or null if the id is blank or nothing
	 * is found. The first exception in the response is rethrown.
	 */
	public RegistryObject getRegistryObject(String f_strId, 
	String f_strObjectType) throws JAXRException {

		String l_strArguments = "f_strId : " + f_strId +
			" f_strObjectType : " +
			f_strObjectType;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", "UDDIConverter::getRegistryObject",
			l_strArguments);

		RegistryObject l_objRegistryObject = null;

		try {

			if (f_strId == null || 
				f_strId.trim().equals("")) {

				/*
				 * No need to throw JAXRException
				 */
				return null;

			}

			if (f_strObjectType == null || 
				f_strObjectType.trim().equals("")) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2043-E", "ER", 
					"UDDIConverter::getRegistryObject");
				// End of Tracing-Logging

				throw new InvalidRequestException(
					Helper.loadStringWithMsgID(
					"KDCCR2043-E"));

			}

			KeyImpl l_objKey = 
				new KeyImpl(f_strId);

			Collection l_objKeyCollection = 
				new ArrayList();

			l_objKeyCollection.add(l_objKey);

			BulkResponse l_objBulkResponse =
				getRegistryObjects(
				l_objKeyCollection, 
				f_strObjectType);

			if (l_objBulkResponse.getExceptions() == null) {

				Collection l_objCollection = 
					l_objBulkResponse.getCollection();

				if (l_objCollection == null || 
					l_objCollection.isEmpty()) {

					return l_objRegistryObject;

				}

				// The bulk response collection is assumed to be an ArrayList, and only its first
				// element is returned.
				l_objRegistryObject = 
					(RegistryObject)
					(((ArrayList)l_objCollection).get(0));

			} else {

				Collection l_objRegistryExceptions = 
					l_objBulkResponse.getExceptions();

				if (l_objRegistryExceptions != null) {

					Iterator l_objExceptions = 
						l_objRegistryExceptions.iterator();

					if (l_objExceptions.hasNext()) {

						throw 
							(JAXRException)
							l_objExceptions.next();

					}

				}

			}

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::getRegistryObject", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::getRegistryObject");
			// End of Tracing-Logging

		}

		return l_objRegistryObject;

	} // end of getRegistryObject(...)

	/**
	 * Sends get_registeredInfo with the connection's auth token, so it fails with KDCCR2043-E...
	 * no, with KDCCR2023-E, when no token is set. It returns the caller's own registered objects,
	 * converted. Any other reply type gives an empty response.
	 */
	public BulkResponse getRegistryObjects() throws JAXRException {

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::getRegistryObjects");
		// End of Tracing-Logging

		try {

			get_registeredInfo l_objGetRegisteredInfo =
				new get_registeredInfo();

			String l_strGeneric = "2.0";

			l_objGetRegisteredInfo.setGeneric(
				l_strGeneric);

			authInfo l_objAuthInfo = 
				getAuthInfo();

			l_objGetRegisteredInfo.setAuthInfo(
				l_objAuthInfo);

			Node l_objNode = null;

			Document l_objDoc = 
				Marshaller.marshal(
			    l_objGetRegisteredInfo);

			l_objNode = 
				m_objService.sendMessage(
				l_objDoc, true, true);

			Object l_objResponseObject = 
				Unmarshaller.unmarshal(
				l_objNode);

			BulkResponse l_objBulkResponse = 
				new BulkResponseImpl();

			if (l_objResponseObject instanceof 
				dispositionReport) {

				l_objBulkResponse = 
					((dispositionReport)
					l_objResponseObject)
					.doUDDIResponseConversion(
				    "Find", m_objService);

			} else if (l_objResponseObject instanceof 
				registeredInfo) {

				l_objBulkResponse = 
					((registeredInfo)
					l_objResponseObject)
					.doUDDIResponseConversion(
				    "Find", m_objService);

			}

			return l_objBulkResponse;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::getRegistryObjects", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::getRegistryObjects");
			// End of Tracing-Logging

		}

	} // end of getRegistryObjects()

	/**
	 * Fetches every object the caller has registered and then returns only those of the requested
	 * type. EmailAddress, PersonName, PostalAddress and TelephoneNumber are taken from the users
	 * of the caller's organizations.
	 */
	public BulkResponse getRegistryObjects(
	String f_strObjectType) throws JAXRException {

		String l_strArguments = 
			"f_strObjectType : " + 
			f_strObjectType;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::getRegistryObjects", 
			l_strArguments);
		// End of Tracing-Logging

		try {

			if (f_strObjectType == null || 
				f_strObjectType.trim().equals("")) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2043-E", "ER", 
					"UDDIConverter::getRegistryObjects");
				// End of Tracing-Logging

				throw new InvalidRequestException(
					Helper.loadStringWithMsgID(
					"KDCCR2043-E"));

			}

			BulkResponse l_objAllOwnerObjects = 
				getRegistryObjects();

			// Failures and empty results are passed on unchanged, so the type filter never runs on
			// them.
			if (l_objAllOwnerObjects.getExceptions() != 
				null || 
			    l_objAllOwnerObjects.getCollection() == null ||
				l_objAllOwnerObjects.getCollection().size() == 
				0) {

				return l_objAllOwnerObjects;

			}

			/*
			 * Now add the returned objects (the returned
			 * objects constitute Owner's objects only)
			 * into according collection type wise
			 */
			Collection l_objOrganizations = 
				new ArrayList();

			Collection l_objServices = 
				new ArrayList();

			Collection l_objServiceBindings = 
				new ArrayList();

			Collection l_objConcepts = 
				new ArrayList();

			Collection l_objClassificationSchemes = 
				new ArrayList();

			BulkResponseImpl l_objRequiredBulkResponse = 
				new BulkResponseImpl();

			RegistryObjectImpl l_objRegistryObjectImpl = 
				null;

			Iterator l_objIterator = 
				l_objAllOwnerObjects.getCollection().
				iterator();

			while (l_objIterator.hasNext()) {

				l_objRegistryObjectImpl = 
					(RegistryObjectImpl)
					l_objIterator.next();

				/*
				 * Now use instanceof operator
				 * to find out the object type
				 * and according add to collection
				 */
				if (l_objRegistryObjectImpl instanceof 
					Organization) {

					l_objOrganizations.add(
						l_objRegistryObjectImpl);

					// The services of each organization are added as well, so a "Service" request
					// also covers services reached only through their organization.
					Collection l_objServiceCollection = 
						((Organization)
						l_objRegistryObjectImpl).
						getServices();

					if (l_objServiceCollection != 
						null) {

						l_objServices.addAll(
							l_objServiceCollection);

					}

				} else if (l_objRegistryObjectImpl instanceof 
					Service) {

					l_objServices.add(
						l_objRegistryObjectImpl);

				} else if (l_objRegistryObjectImpl instanceof 
					ServiceBinding) {

					l_objServiceBindings.add(
						l_objRegistryObjectImpl);

				} else if (l_objRegistryObjectImpl instanceof 
					Concept) {

					l_objConcepts.add(
						l_objRegistryObjectImpl);

				} else if (l_objRegistryObjectImpl instanceof 
					ClassificationScheme) {

					l_objClassificationSchemes.add(
						l_objRegistryObjectImpl);

				}

			} // end of while

			// Now set the required collection type wise
			if (f_strObjectType != null && 
				!(f_strObjectType.trim()).equals("")) {

				if (f_strObjectType.trim().equals(
					"Organization")) {

					l_objRequiredBulkResponse.setCollection(
						l_objOrganizations);

				} else if (f_strObjectType.trim().
					equals("Service")) {

					l_objRequiredBulkResponse.setCollection(
						l_objServices);

				} else if (f_strObjectType.trim().
					equals("ServiceBinding")) {

					l_objRequiredBulkResponse.setCollection(
						l_objServiceBindings);

				} else if (f_strObjectType.trim().
					equals("Concept")) {

					l_objRequiredBulkResponse.setCollection(
						l_objConcepts);

				} else if (f_strObjectType.trim().
					equals("ClassificationScheme")) {

					l_objRequiredBulkResponse.setCollection(
						l_objClassificationSchemes);

				} else if (f_strObjectType.trim().
					equals("EmailAddress")) {

					l_objRequiredBulkResponse.setCollection(
						l_objOrganizations);

					// The organizations are set first because the extract helpers read them from
					// the response collection.
					l_objRequiredBulkResponse = 
						(BulkResponseImpl)
						extractEmailAddressTypeRegistryObjects(
					    l_objRequiredBulkResponse);				

				} else if (f_strObjectType.trim().
					equals("PersonName")) {

					l_objRequiredBulkResponse.setCollection(
						l_objOrganizations);

					l_objRequiredBulkResponse = 
						(BulkResponseImpl)
						extractPersonNameTypeRegistryObjects(
					    l_objRequiredBulkResponse);			

				} else if (f_strObjectType.trim().
					equals("PostalAddress")) {

					l_objRequiredBulkResponse.setCollection(
						l_objOrganizations);

					l_objRequiredBulkResponse = 
						(BulkResponseImpl)
						extractPostalAddressTypeRegistryObjects(
					    l_objRequiredBulkResponse);

				} else if (f_strObjectType.trim().
					equals("TelephoneNumber")) {

					l_objRequiredBulkResponse.setCollection(
						l_objOrganizations);

					l_objRequiredBulkResponse = 
						(BulkResponseImpl)
						extractTelephoneTypeRegistryObjects(
					    l_objRequiredBulkResponse);

				} else {

					// Start of Tracing-Logging
					Trace.addLog(2, 
						"KDCCR2001-E", "ER", 
						"UDDIConverter::getRegistryObjects");
					// End of Tracing-Logging

					throw new 
					UnexpectedObjectException(
					Helper.loadStringWithMsgID(
					"KDCCR2001-E"));

				}

			} // end of if

			return l_objRequiredBulkResponse;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::getRegistryObjects", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::getRegistryObjects");
			// End of Tracing-Logging

		}

	} // end of getRegistryObjects(...)

	/**
	 * Fetches objects by key for one object type. Null or empty keys, including keys that become
	 * empty after nulls are removed, give an empty response rather than an error. The contact
	 * sub-types are fetched as organizations and then narrowed.
	 */
	public BulkResponse getRegistryObjects(
	Collection f_objKeyCollection, 
	String f_strObjectType) throws JAXRException {

		String l_strArguments = 
			"f_objKeyCollection : " + 
			f_objKeyCollection + 
			" f_strObjectType : " + 
			f_strObjectType;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::getRegistryObjects", 
			l_strArguments);
		// End of Tracing-Logging

		try {

			if (f_strObjectType == null || 
				f_strObjectType.trim().equals("")) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2043-E", "ER", 
					"UDDIConverter::getRegistryObjects");
				// End of Tracing-Logging

				throw new InvalidRequestException(
					Helper.loadStringWithMsgID(
					"KDCCR2043-E"));

			}

			if (f_objKeyCollection == null || 
				f_objKeyCollection.isEmpty()) {

				return new BulkResponseImpl();

			}

        	// Nulls are removed in place from the caller's collection.
        	if (removeNull(f_objKeyCollection, null, 
			null, null, null, null)) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

			}

			if (f_objKeyCollection.isEmpty()) {

				return new BulkResponseImpl();

			}

			BulkResponse l_objBulkResponse = null;

			if (f_strObjectType == null || 
				f_strObjectType.trim().equals("")) {

				return l_objBulkResponse;

			} else if (f_strObjectType.trim().
			equals("Organization")) {

				l_objBulkResponse = 
					getBusinessDetail(
					f_objKeyCollection);

				return l_objBulkResponse;

			} else if (f_strObjectType.trim().
			equals("Service")) {

				l_objBulkResponse = 
					getServiceDetail(
					f_objKeyCollection);

				return l_objBulkResponse;

			} else if (f_strObjectType.trim().
			equals("ServiceBinding")) {

				l_objBulkResponse = 
					getBindingDetail(
					f_objKeyCollection);

				return l_objBulkResponse;

			} else if (f_strObjectType.trim().
			equals("ClassificationScheme")) {

				l_objBulkResponse = 
					getTModelDetail(
					f_objKeyCollection);

				// On failure the raw tModel response is returned, because the extract step drops
				// exceptions and would hide the failure.
				if (l_objBulkResponse.
				getStatus() == 
				    javax.xml.registry.JAXRResponse.
				STATUS_FAILURE) {

					return l_objBulkResponse;

				}

				l_objBulkResponse = 
					extractClassificationSchemeTypeRegistryObjects(
				    l_objBulkResponse);

				return l_objBulkResponse;

			} else if (f_strObjectType.trim().
			equals("Concept")) {

				l_objBulkResponse = 
					getTModelDetail(
					f_objKeyCollection);

				if (l_objBulkResponse.
				getStatus() == 
				    javax.xml.registry.JAXRResponse.
				STATUS_FAILURE) {

					return l_objBulkResponse;

				}

				l_objBulkResponse = 
					extractConceptTypeRegistryObjects(
				    l_objBulkResponse);

				return l_objBulkResponse;

			} else if (f_strObjectType.trim().
			equals("EmailAddress")) {

				l_objBulkResponse = 
					getBusinessDetail(
					f_objKeyCollection);

				if (l_objBulkResponse.getStatus() == 
				javax.xml.registry.JAXRResponse.
				STATUS_FAILURE) {

					return l_objBulkResponse;

				}

				l_objBulkResponse = 
					extractEmailAddressTypeRegistryObjects(
				    l_objBulkResponse);

				return l_objBulkResponse;

			} else if (f_strObjectType.trim().
			equals("PersonName")) {

				l_objBulkResponse = 
					getBusinessDetail(
					f_objKeyCollection);

				if (l_objBulkResponse.getStatus() == 
				javax.xml.registry.JAXRResponse.
				STATUS_FAILURE) {

					return l_objBulkResponse;

				}

				l_objBulkResponse = 
					extractPersonNameTypeRegistryObjects(
				    l_objBulkResponse);

				return l_objBulkResponse;


			} else if (f_strObjectType.trim().
			equals("PostalAddress")) {

				l_objBulkResponse = 
					getBusinessDetail(
					f_objKeyCollection);

				if (l_objBulkResponse.getStatus() == 
				javax.xml.registry.JAXRResponse.
				STATUS_FAILURE) {

					return l_objBulkResponse;

				}

				l_objBulkResponse = 
					extractPostalAddressTypeRegistryObjects(
				    l_objBulkResponse);

				return l_objBulkResponse;

			} else if (f_strObjectType.trim().
			equals("TelephoneNumber")) {

				l_objBulkResponse = 
					getBusinessDetail(
					f_objKeyCollection);

				if (l_objBulkResponse.getStatus() == 
				javax.xml.registry.JAXRResponse.
				STATUS_FAILURE) {

					return l_objBulkResponse;

				}

				l_objBulkResponse = 
					extractTelephoneTypeRegistryObjects(
				    l_objBulkResponse);

				return l_objBulkResponse;

			} else {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2001-E", "ER", 
					"UDDIConverter::getRegistryObjects");
				// End of Tracing-Logging

				throw new UnexpectedObjectException(
					Helper.loadStringWithMsgID(
					"KDCCR2001-E"));

			}

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::getRegistryObjects", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::getRegistryObjects");
			// End of Tracing-Logging

		}

	} // end of getRegistryObjects(...)

	/**
	 * Gathers the non-null PersonName of every user in every organization of the response. Every
	 * element must be an Organization, or the cast throws.
	 */
	private BulkResponse extractPersonNameTypeRegistryObjects(
	BulkResponse f_objBulkResponse) throws JAXRException {

		// Extract only PersonName type objects
		String l_strArguments = 
			"f_objBulkResponse : " + 
			f_objBulkResponse;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::extractPersonNameTypeRegistryObjects", 
			l_strArguments);
		// End of Tracing-Logging

		try {

			Collection l_objCollection = 
				new ArrayList();

			if (f_objBulkResponse != null) {

				Collection l_objColl = 
					f_objBulkResponse.getCollection();

				if (l_objColl != null) {

					Iterator l_objIterator = 
						l_objColl.iterator();

					while (l_objIterator.hasNext()) {

						Organization l_objOrganization = 
							(Organization)
							l_objIterator.next();

						Collection l_objUsers = 
							l_objOrganization.getUsers();

						if (l_objUsers != null) {

							Iterator l_objIterUsers = 
								l_objUsers.iterator();

							while (l_objIterUsers.hasNext()) {

								User l_objUser = 
									(User)
									l_objIterUsers.next();

								PersonName l_objPersonName = 
									l_objUser.getPersonName();

								if (l_objPersonName != null) {

									l_objCollection.add(
										l_objPersonName);

								}

							}

						}

					}

				}

			}

			BulkResponseImpl l_objBulkResponse =
				new BulkResponseImpl();

			l_objBulkResponse.setCollection(
				l_objCollection);

			return l_objBulkResponse;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::extractPersonNameTypeRegistryObjects", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::extractPersonNameTypeRegistryObjects");
			// End of Tracing-Logging

		}

	} // end of extractPersonNameTypeRegistryObjects(...)

	/**
	 * Gathers every postal address of every user in the response's organizations. A null response
	 * or collection gives an empty result.
	 */
	private BulkResponse extractPostalAddressTypeRegistryObjects(
	BulkResponse f_objBulkResponse) throws JAXRException {

		// Extract only PostalAddress type objects
		String l_strArguments = 
			"f_objBulkResponse : " + 
			f_objBulkResponse;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::extractPostalAddressTypeRegistryObjects", 
			l_strArguments);
		// End of Tracing-Logging

		try {

			Collection l_objCollection = 
				new ArrayList();

			if (f_objBulkResponse != null) {

				Collection l_objColl = 
					f_objBulkResponse.getCollection();

				if (l_objColl != null) {

					Iterator l_objIterator = 
						l_objColl.iterator();

					while (l_objIterator.hasNext()) {

						Organization l_objOrganization = 
							(Organization)
							l_objIterator.next();

						Collection l_objUsers = 
							l_objOrganization.getUsers();

						if (l_objUsers != null) {

							Iterator l_objIterUsers = 
								l_objUsers.iterator();

							while (l_objIterUsers.hasNext()) {

								User l_objUser = 
									(User)
									l_objIterUsers.next();

								Collection l_objCollAddresses = 
									l_objUser.getPostalAddresses();

								if (l_objCollAddresses != null) {

									Iterator l_objIterAddress = 
										l_objCollAddresses.iterator();

									while (l_objIterAddress.hasNext()) {

										PostalAddress l_objPostalAddress = 
											(PostalAddress)
											l_objIterAddress.next();

										l_objCollection.add(
											l_objPostalAddress);

									}

								}

							}

						}

					}

				}

			}

			BulkResponseImpl l_objBulkResponse =
				new BulkResponseImpl();

			l_objBulkResponse.setCollection(
				l_objCollection);

			return l_objBulkResponse;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::extractPostalAddressTypeRegistryObjects", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::extractPostalAddressTypeRegistryObjects");
			// End of Tracing-Logging

		}

	} // end of extractPostalAddressTypeRegistryObjects(...)

	/**
	 * Gathers every email address of every user in the response's organizations. Every element
	 * must be an Organization.
	 */
	private BulkResponse extractEmailAddressTypeRegistryObjects(
	BulkResponse f_objBulkResponse) throws JAXRException {

		// Extract only EmailAddress type objects
		String l_strArguments = 
			"f_objBulkResponse : " + 
			f_objBulkResponse;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::extractEmailAddressTypeRegistryObjects", 
			l_strArguments);
		// End of Tracing-Logging

		try {

			Collection l_objCollection = 
				new ArrayList();

			if (f_objBulkResponse != null) {

				Collection l_objColl = 
					f_objBulkResponse.getCollection();

				if (l_objColl != null) {

					Iterator l_objIterator = 
						l_objColl.iterator();

					while (l_objIterator.hasNext()) {

						Organization l_objOrganization = 
							(Organization)
							l_objIterator.next();

						Collection l_objUsers = 
							l_objOrganization.getUsers();

						Iterator l_objIterUsers = 
							l_objUsers.iterator();

						while (l_objIterUsers.hasNext()) {

							User l_objUser =
								(User)
								l_objIterUsers.next();

							Collection l_objCollEmails = 
								l_objUser.getEmailAddresses();

							if (l_objCollEmails != null) {

								Iterator l_objIter = 
									l_objCollEmails.iterator();

								while (l_objIter.hasNext()) {

									EmailAddress l_objEmailAddress = 
										(EmailAddress)
										l_objIter.next();

									l_objCollection.add(
										l_objEmailAddress);

								}

							}

						}

					}

				}

			}

			BulkResponseImpl l_objBulkResponse =
				new BulkResponseImpl();

			l_objBulkResponse.setCollection(
				l_objCollection);

			return l_objBulkResponse;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::extractEmailAddressTypeRegistryObjects", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::extractEmailAddressTypeRegistryObjects");
			// End of Tracing-Logging

		}

	} // end of extractEmailAddressTypeRegistryObjects(...)

	/**
	 * Gathers the telephone numbers of all types for every user. Passing null to
	 * getTelephoneNumbers requests every phone type.
	 */
	private BulkResponse extractTelephoneTypeRegistryObjects(
	BulkResponse f_objBulkResponse) throws JAXRException {

		// Extract only Telephone type objects
		String l_strArguments = 
			"f_objBulkResponse : " + 
			f_objBulkResponse;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::extractTelephoneTypeRegistryObjects", 
			l_strArguments);
		// End of Tracing-Logging

		if (f_objBulkResponse == null) {

			return f_objBulkResponse;

		}

		try {

			Collection l_objCollection = 
				new ArrayList();

			if (f_objBulkResponse != null) {

				Collection l_objColl = 
					f_objBulkResponse.getCollection();

				if (l_objColl != null) {

					Iterator l_objIterator = 
						l_objColl.iterator();

					while (l_objIterator.hasNext()) {

						Organization l_objOrganization = 
							(Organization)
							l_objIterator.next();

						Collection l_objUsers = 
							l_objOrganization.getUsers();

						if (l_objUsers != null) {

							Iterator l_objIterUsers = 
								l_objUsers.iterator();

							while (l_objIterUsers.hasNext()) {

								User l_objUser = 
									(User)
									l_objIterUsers.next();

								Collection l_objCollPhones = 
									l_objUser.getTelephoneNumbers(null);

								if (l_objCollPhones != null) {

									Iterator l_objIterPhone = 
										l_objCollPhones.iterator();

									while (l_objIterPhone.hasNext()) {

										TelephoneNumber l_objTelephoneNumber = 
											(TelephoneNumber)
											l_objIterPhone.next();

										l_objCollection.add(
											l_objTelephoneNumber);

									}

								}

							}

						}

					}

				}

			}

			BulkResponseImpl l_objBulkResponse =
				new BulkResponseImpl();

			l_objBulkResponse.setCollection(
				l_objCollection);

			return l_objBulkResponse;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::extractTelephoneTypeRegistryObjects", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::extractTelephoneTypeRegistryObjects");
			// End of Tracing-Logging

		}

	} // end of extractTelephoneTypeRegistryObjects(...)

	/**
	 * Finds associations by querying find_relatedBusinesses for the source or target business key.
	 * One request is sent per association type, or a single request with no keyedReference if no
	 * types are given. The results are merged, duplicates are removed, and the associations are
	 * then filtered locally by source and target key and by type.
	 */
	public BulkResponse findAssociations(
	Collection f_objFindQualifiers, 
	String f_strSourceKeyId, 
	String f_strTargetKeyId, 
	Collection f_objAssociationTypes) throws JAXRException {

		String l_strArguments =
			"f_objFindQualifiers : " +
			f_objFindQualifiers +
			" f_strSourceKeyId : " +
			f_strSourceKeyId +
			" f_strTargetKeyId : " +
			f_strTargetKeyId +
			" f_objAssociationTypes : " +
			f_objAssociationTypes;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::findAssociations", 
			l_strArguments);
		// End of Tracing-Logging

		try {

        	if (removeNull(f_objFindQualifiers, 
			f_objAssociationTypes, null, null, 
			null, null)) {

				// Start of Tracing-Logging
        		Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			/*
			 * At least one parameter has to be given
			 */
			if (f_objFindQualifiers == null && 
				f_strSourceKeyId == null && 
				f_strTargetKeyId == null && 
				f_objAssociationTypes == null) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2020-E", "ER", 
					"UDDIConverter::findAssociations");
				// End of Tracing-Logging

				throw new JAXRException(
					Helper.loadStringWithMsgID(
					"KDCCR2020-E"));

			}

			/*
			 * Use find_relatedBusiness to find
			 * the Associations
			 */
			find_relatedBusinesses l_objFindRelatedbusiness =
				new find_relatedBusinesses(
				f_objFindQualifiers, f_strSourceKeyId, 
				f_strTargetKeyId, f_objAssociationTypes);

			/*
			 * Associations are searched by business key,
			 * built from f_strSourceKeyId or f_strTargetKeyId
			 */
			businessKey l_objBusinessKey =
				new businessKey();

			BulkResponse l_objMergedBulkResponse =
				new BulkResponseImpl();

			BulkResponseImpl l_objScannedBlkResp =
				new BulkResponseImpl();

			Collection l_objResponseCollector =
				new ArrayList();

			BulkResponse l_objBulkResponse = null;

			String l_strGeneric = "2.0";

			l_objFindRelatedbusiness.setgeneric(
				l_strGeneric);

			int l_nMaxRows = 
				m_objService.getConnection().
				getMaxRowCount();

			if (l_nMaxRows != -1) {

				l_objFindRelatedbusiness.setmaxRows(
					l_nMaxRows);

			}

			String l_strFilterConcept = null;

			// Only one business key can be sent. When both source and target ids are given, the
			// source id is used for the query and the target is checked later in scanAssociations.
			if (f_strSourceKeyId == null && 
				f_strTargetKeyId == null) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2020-E", "ER", 
					"UDDIConverter::findAssociations");
				// End of Tracing-Logging

				throw new JAXRException(
					Helper.loadStringWithMsgID(
					"KDCCR2020-E"));

			} else if (f_strSourceKeyId != 
				null && f_strTargetKeyId != 
				null) {

				// This filter tag tells scanAssociations which ids must match. The tag strings
				// must stay identical to the ones tested there.
				l_strFilterConcept = 
					"SOURCEMATCHINGSOURCEANDTARGETMATCHINGTARGET";
				l_objBusinessKey.setContent(
					f_strSourceKeyId);

				l_objFindRelatedbusiness.setbusinessKey(
					l_objBusinessKey);

			} else if (f_strSourceKeyId != 
				null && f_strTargetKeyId == 
				null) {

				l_strFilterConcept = "SOURCEMATCHINGSOURCE";
				l_objBusinessKey.setContent(
					f_strSourceKeyId);

				l_objFindRelatedbusiness.setbusinessKey(
					l_objBusinessKey);

			} else if (f_strSourceKeyId == 
				null && f_strTargetKeyId != 
				null) {

				l_strFilterConcept = "TARGETMATCHINGTARGET";
				l_objBusinessKey.setContent(
					f_strTargetKeyId);

				l_objFindRelatedbusiness.setbusinessKey(
					l_objBusinessKey);

			}

			keyedReference l_objKeyedRef = 
				new keyedReference();

			keyedReference[] l_objKeyedReferenceArr = 
				null;

			if (f_objAssociationTypes != null && 
				!f_objAssociationTypes.isEmpty()) {

				l_objKeyedReferenceArr = 
					l_objKeyedRef.convertAssociationTypesToKeyedReferences(
					f_objAssociationTypes);

			} else {

				/*
				 * No keyedReference associated, try with
				 * null filter
				 */
				l_objKeyedReferenceArr = new keyedReference[1];

			}

			if (l_objKeyedReferenceArr != null) {

				keyedReference l_objKeyedReference = null;

				for (int l_nCounter1 = 0; 
				    l_nCounter1 < 
					(l_objKeyedReferenceArr.length); 
				    l_nCounter1++) {

					l_objKeyedReference =
						l_objKeyedReferenceArr[l_nCounter1];

					if (l_objKeyedReference != null) {

						// The same request object is reused on every pass, and each pass
						// overwrites the keyedReference set on the previous one.
						l_objFindRelatedbusiness.setkeyedReference(
							l_objKeyedReference);

					}

					try {

						l_objBulkResponse =
							getResponse(
							l_objFindRelatedbusiness, "Find");

						l_objResponseCollector.add(
							l_objBulkResponse);

					} catch (JAXRException l_objJAXRException) {

						// Start of Tracing-Logging
						Trace.addLog(2, 
							"KDCCR3005-E", "ER", 
							"UDDIConverter:findAssociations", 
							l_objJAXRException);
						// End of Tracing-Logging

						throw l_objJAXRException;

					}

				} // for closes

			} // if l_objKeyedReferenceArr != null closes

			if (l_objResponseCollector != null) {

				l_objMergedBulkResponse = 
					BulkResponseImpl.mergeBulkResponses(
					l_objResponseCollector);

				if (l_objMergedBulkResponse != null) {

					// Exceptions are read before deduplication because removeDuplicateAssociations
					// builds a new response that does not copy them. They are put back at the end
					// of this method.
					Collection l_objException = 
						l_objMergedBulkResponse.getExceptions();

					/*
					 * Remove duplicate associations
					 */
					l_objMergedBulkResponse = 
						removeDuplicateAssociations(
						l_objMergedBulkResponse);

					/*
					 * Scan the BulkResponse for All
					 * Associations for the specified
					 * source and/or target keys
					 */
					l_objScannedBlkResp = 
						(BulkResponseImpl)
						scanAssociations(
						l_objMergedBulkResponse, 
						l_strFilterConcept, 
						f_strSourceKeyId, 
						f_strTargetKeyId);

					// Filter the above filtered association by associationType if any
					if (f_objAssociationTypes != null && 
						f_objAssociationTypes.size() > 0) {

						l_objScannedBlkResp = 
							(BulkResponseImpl)
							scanResponseByAssociationTypes(
							l_objScannedBlkResp, 
							f_objAssociationTypes);

					}

					// Reattaches the exceptions from the merged responses that the scan and type
					// filter would otherwise drop.
					if (l_objException != null && 
						!l_objException.isEmpty()) {

						l_objScannedBlkResp.setExceptions(
							l_objException);

					}

				} // if l_objMergedBulkResponse != null closes

			} // if l_objResponseCollector != null closes

			return l_objScannedBlkResp;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::findAssociations", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UUDIConverter::findAssociations");
			// End of Tracing-Logging

		}

	} // end of findAssociations(...)

	/**
	 * Keeps the first occurrence of each association id and preserves the original order. Null
	 * associations and associations with a null key are dropped. The status, exceptions and
	 * partial flag of the input are not carried over.
	 */
	private BulkResponse removeDuplicateAssociations(
	BulkResponse f_objBulkResponse) throws JAXRException {

		String l_strArguments =
			"f_objBulkResponse : " +
			f_objBulkResponse;

		// Start of Tracing-Logging
		Trace.addLog(4, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::removeDuplicateAssociations", 
			l_strArguments);
		// End of Tracing-Logging

		BulkResponseImpl l_objBulkResp = null;

		Collection l_objUniqueAssociations = null;

		try {

			if (f_objBulkResponse == null) {

				return l_objBulkResp;

			}

			l_objBulkResp = 
				new BulkResponseImpl();

			HashMap l_objHashMap = 
				new HashMap();

			l_objUniqueAssociations = 
				new ArrayList();

			ArrayList l_objAssociationCollection = 
				(ArrayList)
				f_objBulkResponse.getCollection();

			/*
			 * In case of associations, use associationId, 
			 * as associationId is unique
			 * Use arraylist to get the 
			 * associations in order
			 */
			if (l_objAssociationCollection != null) {

				Iterator l_objIterator = 
					l_objAssociationCollection.iterator();

				AssociationImpl l_objAssociation = null;

				String l_strHashMapValue = null;

				RegistryObject l_objSourceRegistryObject = 
					null;

				RegistryObject l_objTargetRegistryObject = 
					null;

				int l_nKeyCount = 0;

				while (l_objIterator.hasNext()) {

					l_objAssociation = 
						(AssociationImpl)
						l_objIterator.next();

					if (l_objAssociation == null || 
						l_objAssociation.getKey() == 
						null) {

						// Do not process further
						continue;

					}

					l_strHashMapValue = 
						l_objAssociation.getKey().getId();

					// Ids are stored as map values under counter keys, so containsValue does a
					// linear scan for each association. For example, with ids x, y, x the result
					// is [x, y].
					if (!l_objHashMap.containsValue(
						l_strHashMapValue)) {

						/*
						 * Remember the association id
						 * already seen
						 */
						l_objHashMap.put(
							new Integer(
							l_nKeyCount++), 
							l_strHashMapValue);

						l_objUniqueAssociations.add(
							l_objAssociation);

					}

				} // end of while

			} // end of if

			l_objBulkResp.addCollection(
				l_objUniqueAssociations);

			return l_objBulkResp;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::removeDuplicateAssociations", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(4, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::removeDuplicateAssociations");
			// End of Tracing-Logging

		}

	} // end of removeDuplicateAssociations(...)

	/**
	 * Keeps the associations whose source and/or target key ids match, depending on the filter
	 * tag, and copies status and partial flag onto the result. The source and target ids that are
	 * used must be the ones for the current association.
	 */
	private BulkResponse scanAssociations(
	BulkResponse f_objBulkResponse, 
	String f_strFilterConcept, 
	String f_strSourceKeyId, 
	String f_strTargetKeyId) throws JAXRException {

		String l_strArguments =
			"f_objBulkResponse : " +
			f_objBulkResponse +
			" f_strFilterConcept : " +
			f_strFilterConcept +
			" f_strSourceKeyId : " +
			f_strSourceKeyId +
			" f_strTargetKeyId : " +
			f_strTargetKeyId;

		// Start of Tracing-Logging
		Trace.addLog(4, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::scanAssociations", 
			l_strArguments);
		// End of Tracing-Logging

		try {

			BulkResponseImpl l_objScannedBulkResponse = null;

			l_objScannedBulkResponse = 
				new BulkResponseImpl();

			ArrayList l_objBulkResponseCollection = 
				(ArrayList)
				f_objBulkResponse.getCollection();

			Collection l_objScannedCollection =
				new ArrayList();

			Association l_objAssociation = null;
			RegistryObject l_objSourceRegistryObject = null;
			RegistryObject l_objTargetRegistryObject = null;

			// Key ids can be NULL
			String l_strSourceId = null;
			// These ids are declared outside the loop. If an association's key is null, the id
			// from the previous association stays in the variable.
			String l_strTargetId = null;

			int l_iCollectionSize = 
				l_objBulkResponseCollection.size();

			for (int l_nCounter = 0; l_nCounter < 
				l_iCollectionSize; l_nCounter++) {

				l_objAssociation =
					(Association)
					l_objBulkResponseCollection.get(
					l_nCounter);

				if (l_objAssociation != null) {

					l_objSourceRegistryObject =
						l_objAssociation.getSourceObject();

					l_objTargetRegistryObject =
						l_objAssociation.getTargetObject();

					if (l_objSourceRegistryObject.getKey() != 
						null) {

						l_strSourceId =
							l_objSourceRegistryObject.getKey().
							getId();

					}

					if (l_objTargetRegistryObject.getKey() != 
						null) {

						l_strTargetId =
							l_objTargetRegistryObject.getKey().
							getId();

					}

					/*
					 * Now check if the f_strSourceKeyId 
					 * matching l_strSourceId
					 */
					if (f_strFilterConcept.
					equals("SOURCEMATCHINGSOURCEANDTARGETMATCHINGTARGET")) {

						// The query key id is the receiver of equals, so a null id read from the
						// association just fails to match.
						if (f_strSourceKeyId.equals(
						l_strSourceId) && 
						    f_strTargetKeyId.
						equals(
						l_strTargetId)) {

							l_objScannedCollection.add(
							    l_objAssociation);

						}

					} else if (f_strFilterConcept.
					equals("SOURCEMATCHINGSOURCE")) {

						/*
						 * Now add the Association 
						 * to our collection
						 * containing scanned associations
						 */
						if (f_strSourceKeyId.equals(
						l_strSourceId)) {

							l_objScannedCollection.add(
							    l_objAssociation);

						}

					} else if (f_strFilterConcept.
					equals("TARGETMATCHINGTARGET")) {

						/*
						 * Now add the Association 
						 * to our collection
						 * containing scanned associations
						 */
						if (f_strTargetKeyId.equals(
						l_strTargetId)) {

							l_objScannedCollection.add(
							    l_objAssociation);

						}

					}

				} // end of if l_objAssociation != null

			} // for closes

			l_objScannedBulkResponse.setStatus(
				f_objBulkResponse.getStatus());

			l_objScannedBulkResponse.setPartialResponse(
				f_objBulkResponse.isPartialResponse());

			l_objScannedBulkResponse.addCollection(
				l_objScannedCollection);

			return l_objScannedBulkResponse;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::scanAssociations", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(4, "KDCCR2202-I", 
				"FE", "UDDIConverter::scanAssociations");
			// End of Tracing-Logging

		}

	} // end of scanAssociations(...)

	/**
	 * Finds publisher assertions of the caller through get_assertionStatusReport, sending one
	 * request per completion status implied by the two confirmation flags. Each reply is narrowed
	 * to the associations whose source or target key the caller owns. The results are then merged,
	 * deduplicated and optionally filtered by association type.
	 */
	public BulkResponse findCallerAssociations(
	Collection f_objFindQualifiers, 
	Boolean f_bIsCallerConfirmed, 
	Boolean f_bIsOtherConfirmed, 
	Collection f_objAssociationTypes) throws JAXRException {

		try {

			String l_strArguments =
				"f_objFindQualifiers : " +
				f_objFindQualifiers +
				" f_bIsCallerConfirmed : " +
				f_bIsCallerConfirmed +
				" f_bIsOtherConfirmed : " +
				f_bIsOtherConfirmed +
				" f_objAssociationTypes : " +
				f_objAssociationTypes;

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2201-I", 
				"FB", 
				"UDDIConverter::findCallerAssociations", 
				l_strArguments);
			// End of Tracing-Logging

        	if (removeNull(f_objFindQualifiers, 
			f_objAssociationTypes, null, null, 
			null, null)) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

			}

			/*
			 * Every Parameter is optional, if no parameter 
			 * is passed, just return empty bulk response back
			 */
			if (f_objFindQualifiers == null && 
				f_bIsCallerConfirmed == null && 
				f_bIsOtherConfirmed == null && 
				f_objAssociationTypes == null) {

				return new BulkResponseImpl();

			}
			/*
			 * Now construct the get_assertionStatusReport() 
			 * object using the input filter parameters
			 * The approach is that makes 
			 * get_assertionStatusReport() call for every
			 * completionStatus required
			 */
			String l_strGeneric = "2.0";

			authInfo l_objAuthInfo = 
				getAuthInfo();

			Collection l_objCollectionStatuses = 
				new ArrayList();

			Collection l_objResponseCollector =
				new ArrayList();

			if (f_bIsCallerConfirmed != null && 
				f_bIsOtherConfirmed != null) {

				// The comparison unboxes the Boolean. Both flags are known to be non-null in this
				// branch.
				if (f_bIsCallerConfirmed == true && 
					f_bIsOtherConfirmed == true) {

					l_objCollectionStatuses.add(
						"status:complete");

				} else if ((f_bIsCallerConfirmed == 
					    false)&& 
					(f_bIsOtherConfirmed == 
					 false)) {

					/*
					 * Neither side confirmed,
					 * nothing to report
					 */
					return new BulkResponseImpl();

				} else {

					// Exactly one side is confirmed, so both incomplete statuses are queried and
					// ScanAssociationsForStatuses decides which side belongs to the caller.
					l_objCollectionStatuses.add(
						"status:toKey_incomplete");

					l_objCollectionStatuses.add(
						"status:fromKey_incomplete");

				}

			} else if (f_bIsCallerConfirmed == null && 
				f_bIsOtherConfirmed != null) {

				if (f_bIsOtherConfirmed == true) {

					l_objCollectionStatuses.add(
						"status:complete");

					l_objCollectionStatuses.add(
						"status:toKey_incomplete");

					l_objCollectionStatuses.add(
						"status:fromKey_incomplete");

				} else {

					l_objCollectionStatuses.add(
						"status:toKey_incomplete");

					l_objCollectionStatuses.add(
						"status:fromKey_incomplete");

				}

			} else if (f_bIsCallerConfirmed != null && 
				f_bIsOtherConfirmed == null) {

				if (f_bIsCallerConfirmed == true) {

					l_objCollectionStatuses.add(
						"status:complete");

					l_objCollectionStatuses.add(
						"status:toKey_incomplete");

					l_objCollectionStatuses.add(
						"status:fromKey_incomplete");

				} else {

					l_objCollectionStatuses.add(
						"status:toKey_incomplete");

					l_objCollectionStatuses.add(
						"status:fromKey_incomplete");

				}

			} else if (f_bIsCallerConfirmed == null && 
				f_bIsOtherConfirmed == null) {

				/*
				 * For Status complete
				 */
				l_objCollectionStatuses.add(
					"status:complete");

				/*
				 * For Status toKey_incomplete
				 */
				l_objCollectionStatuses.add(
					"status:toKey_incomplete");

				/*
				 * For Status fromKey_incomplete
				 */
				l_objCollectionStatuses.add(
					"status:fromKey_incomplete");

			}

			/*
			 * Now make a get_assertionStatusReport() 
			 * call for each status in
			 * l_objCollectionStatuses
			 */
			get_assertionStatusReport l_objGetAssertionStatusReport = 
				new get_assertionStatusReport();

			l_objGetAssertionStatusReport.setGeneric(
				l_strGeneric);

			l_objGetAssertionStatusReport.setAuthInfo(
				l_objAuthInfo);

			Iterator l_objStatusIterator = 
				l_objCollectionStatuses.iterator();

			while (l_objStatusIterator.hasNext()) {

				String l_strStatus = 
					(String)
					l_objStatusIterator.next();

				completionStatus l_objCompletionStatus = 
					new completionStatus();

				l_objCompletionStatus.setContent(
					l_strStatus);

				// The same request object is reused, and each pass replaces only the
				// completionStatus before the request is marshalled again.
				l_objGetAssertionStatusReport.setCompletionStatus(
					l_objCompletionStatus);

				Node l_objNode = null;

				Document l_objDoc = 
					Marshaller.marshal(
				    l_objGetAssertionStatusReport);

				l_objNode = 
					m_objService.sendMessage(
					l_objDoc, true, true);

				Object l_objResponseObject = 
					Unmarshaller.unmarshal(
					l_objNode);

				BulkResponse l_objBulkResp = 
					new BulkResponseImpl();

				if (l_objResponseObject instanceof 
					dispositionReport) {

					l_objBulkResp = 
						((dispositionReport)
						l_objResponseObject)
						.doUDDIResponseConversion(
					    "Find", m_objService);

				} else if (l_objResponseObject instanceof 
					assertionStatusReport) {

					/*
					 * Now scan the associations
					 * if the caller has ownership
					 * of even one assertionStatusItem, the
					 * Association should be returned
					 */
					Collection l_objOwnedFromKeys = 
						new ArrayList();

					Collection l_objOwnedToKeys = 
						new ArrayList();

					assertionStatusReport l_objAssertionStatusReport = 
						(assertionStatusReport)
						l_objResponseObject;

					assertionStatusItem[] l_objAssertionStatusItem = 
						l_objAssertionStatusReport.get02assertionStatusItem();

					// Now get the owned keys (fromKeys and toKeys)
					if (l_objAssertionStatusItem != null && 
					l_objAssertionStatusItem.length > 0) {

						for (int l_iCounter = 0; 
							l_iCounter < 
							l_objAssertionStatusItem.length;
							l_iCounter++) {

							// Collects the fromKey and toKey ids the caller owns in this report.
							// These are matched against the source and target keys of the
							// converted associations.
							keysOwned l_objkeysOwned = 
								l_objAssertionStatusItem[l_iCounter].get04keysOwned();

							fromKey l_objFromKey =
								l_objkeysOwned.get00fromKey();

							toKey l_objToKey = 
								l_objkeysOwned.get01toKey();

							if (l_objFromKey != null) {

								l_objOwnedFromKeys.add(
									l_objFromKey.getContent());

							}

							if (l_objToKey != null) {

								l_objOwnedToKeys.add(
									l_objToKey.getContent());

							}

						}

					} // end of if

					// Now check for the owned associations in BR
					l_objBulkResp = 
						((assertionStatusReport)
						l_objResponseObject)
						.doUDDIResponseConversion(
					    "Find", m_objService);

					/*
					 * Now scan the BulkResponse for Associations 
					 * containing fromKey or toKey owned by caller
					 */
					l_objBulkResp = 
						ScanAssociationsForStatuses(
					    l_objBulkResp, 
						l_objOwnedFromKeys, 
						l_objOwnedToKeys, 
						f_bIsCallerConfirmed, 
						f_bIsOtherConfirmed, 
						l_strStatus);

				} // closes end of else if

				/*
				 * Now add the above BulkResponse to the 
				 * the Response Collector
				 */
				l_objResponseCollector.add(
					l_objBulkResp);

			} // end of while

			/*
			 * Now Merge all of the bulk responses in stored in the
			 * responseCollector collection to get one final BulkResponse.
			 */
			BulkResponse l_objMergedBulkResponse = 
				BulkResponseImpl.mergeBulkResponses(
				l_objResponseCollector);

			if (l_objMergedBulkResponse != null) {

				// Exceptions are saved before deduplication because removeDuplicateAssociations
				// does not copy them. They are reattached after the association-type filter.
				Collection l_objExceptionCollection = 
					l_objMergedBulkResponse.getExceptions();

				/*
				 * Remove duplicate associations
				 */
				l_objMergedBulkResponse = 
					removeDuplicateAssociations(
					l_objMergedBulkResponse);

				/*
				 * Now filter the above scanned associations by associationType 
				 * if associationTypes are given
				 */
				if (f_objAssociationTypes != null && 
					!f_objAssociationTypes.isEmpty()) {

					l_objMergedBulkResponse = 
						scanResponseByAssociationTypes(
						l_objMergedBulkResponse, 
						f_objAssociationTypes);

				} // end of if

				if (l_objExceptionCollection != null && 
					!l_objExceptionCollection.isEmpty()) {

					((BulkResponseImpl)
					 l_objMergedBulkResponse).setExceptions(
					    l_objExceptionCollection);

				}

				return l_objMergedBulkResponse;

			}

			/*
			 * Nothing merged, return an empty 
			 * BulkResponse back.
			 */
			return new BulkResponseImpl();

		} catch (ClassCastException l_objClassCastException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR2001-E", "EC", 
				"UDDIConverter::findCallerAssociations", 
				l_objClassCastException);
			// End of Tracing-Logging

			throw new UnexpectedObjectException(
				Helper.loadStringWithMsgID(
				"KDCCR2001-E"), 
				l_objClassCastException);

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::findCallerAssociations", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::findCallerAssociations");
			// End of Tracing-Logging

		}

	} // end of findCallerAssociations(...)

	/**
	 * Splits associations into those whose source key is in the owned fromKeys and those whose
	 * target key is in the owned toKeys, and sets both confirmation flags from the queried status.
	 * It then picks the lists that match the caller/other filter. An association can be in both
	 * lists and be added twice. The caller removes duplicates afterwards.
	 */
	private BulkResponse ScanAssociationsForStatuses(
	BulkResponse f_objBulkResponse, 
	Collection f_objOwnedFromKeys, 
	Collection f_objOwnedToKeys, 
	Boolean f_bIsCallerConfirmed, 
	Boolean f_bIsOtherConfirmed, 
	String f_strStatus) throws JAXRException {

		try {

			String l_strArguments =
				"f_objBulkResponse : " +
				f_objBulkResponse +
				" f_objOwnedFromKeys : " +
				f_objOwnedFromKeys +
				" f_objOwnedToKeys : " +
				f_objOwnedToKeys +
				" f_bIsOtherConfirmed : " +
				f_bIsOtherConfirmed +
				" f_strStatus : " +
				f_strStatus;

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2201-I", 
				"FB", 
				"UDDIConverter::ScanAssociationsForStatuses", 
				l_strArguments);
			// End of Tracing-Logging

			Collection l_objAssociationsCallerOwnedSourceObject = 
				new ArrayList();

			Collection l_objAssociationsCallerOwnedTargetObject = 
				new ArrayList();

			Collection l_objAssociationsCollection = f_objBulkResponse.getCollection();

			if (l_objAssociationsCollection == null || 
				l_objAssociationsCollection.isEmpty()) {

				/*
				 * Do not process any further
				 */

			} else {

				Iterator l_objAssociationIterator = 
					l_objAssociationsCollection.iterator();

				while (l_objAssociationIterator.hasNext()) {

					AssociationImpl l_objAssociation = 
						(AssociationImpl)
						l_objAssociationIterator.next();

					String l_strSourceObjectKey = null;

					String l_strTargetObjectKey = null;

					if (l_objAssociation.getSourceObject() != 
						null) {

						// An association with a source object is expected to have a non-null key
						// here. This line dereferences getKey() without a check.
						l_strSourceObjectKey = 
							l_objAssociation.getSourceObject().
						getKey().getId();

						if (f_objOwnedFromKeys.contains(
							l_strSourceObjectKey)) {

							l_objAssociationsCallerOwnedSourceObject.add(
							    l_objAssociation);

						}

					}

					/*
					 * check if objOwnedToKeys contains target object's 
					 * key (from association)
					 */
					if (l_objAssociation.getTargetObject() != 
						null) {

						l_strTargetObjectKey = 
							l_objAssociation.getTargetObject().
						getKey().getId();

						if (f_objOwnedToKeys.contains(
							l_strTargetObjectKey)) {

							l_objAssociationsCallerOwnedTargetObject.add(
							    l_objAssociation);

						}

					}

					/*
					 * Add the status support to 
					 * Association by setting the 
					 * two boolean properties
					 */
					if (f_strStatus.equals("status:complete")) {

						l_objAssociation.setIsConfirmedBySourceOwner(
							true);

						l_objAssociation.setIsConfirmedByTargetOwner(
							true);

					} else if (f_strStatus.equals("status:toKey_incomplete")) {

						l_objAssociation.setIsConfirmedBySourceOwner(
							true);

						l_objAssociation.setIsConfirmedByTargetOwner(
							false);

					} else if (f_strStatus.equals("status:fromKey_incomplete")) {

						l_objAssociation.setIsConfirmedBySourceOwner(
							false);

						l_objAssociation.setIsConfirmedByTargetOwner(
							true);

					}

				} // end of while

			}

			Collection l_objScannedAssociations = 
				new ArrayList();

			if (f_bIsCallerConfirmed != null && 
				f_bIsOtherConfirmed != null) {

				if (f_bIsCallerConfirmed == true && 
					f_bIsOtherConfirmed == true) {

					/*
					 * Now add the scanned 
					 * l_objAssociations to the 
					 * scanned associations collection
					 */
					l_objScannedAssociations.addAll(
						l_objAssociationsCallerOwnedSourceObject);

					l_objScannedAssociations.addAll(
						l_objAssociationsCallerOwnedTargetObject);

				}

				// If the caller is confirmed and the other side is not, then under
				// fromKey_incomplete the caller is the target owner, and under toKey_incomplete
				// the caller is the source owner.
				if (f_bIsCallerConfirmed == true && 
					f_bIsOtherConfirmed == false) {

					if (f_strStatus.equals("status:fromKey_incomplete")) {

						/*
						 * Now add the scanned 
						 * l_objAssociations to the 
						 * scanned associations collection
						 */
						l_objScannedAssociations.addAll(
							l_objAssociationsCallerOwnedTargetObject);

					} else if (f_strStatus.equals("status:toKey_incomplete")) {

						/*
						 * Now add the scanned 
						 * l_objAssociations to the 
						 * scanned associations collection
						 */
						l_objScannedAssociations.addAll(
							l_objAssociationsCallerOwnedSourceObject);

					}

				}

				// If the caller is not confirmed, the roles are reversed: under fromKey_incomplete
				// the caller owns the unconfirmed source.
				if (f_bIsCallerConfirmed == false && 
					f_bIsOtherConfirmed == true) {

					if (f_strStatus.equals("status:fromKey_incomplete")) {

						/*
						 * Now add the scanned 
						 * l_objAssociations to the 
						 * scanned associations collection
						 */
						l_objScannedAssociations.addAll(
							l_objAssociationsCallerOwnedSourceObject);

					} else if (f_strStatus.equals("status:toKey_incomplete")) {

						/*
						 * Now add the scanned 
						 * l_objAssociations to the 
						 * scanned associations collection
						 */
						l_objScannedAssociations.addAll(
							l_objAssociationsCallerOwnedTargetObject);

					}

				}

			} else if (f_bIsCallerConfirmed == null && 
				f_bIsOtherConfirmed != null) {

				if (f_bIsOtherConfirmed == true) {

					if (f_strStatus.equals("status:complete")) {

						/*
						 * Now add the scanned 
						 * l_objAssociations to the 
						 * scanned associations collection
						 */
						l_objScannedAssociations.addAll(
							l_objAssociationsCallerOwnedSourceObject);

						l_objScannedAssociations.addAll(
							l_objAssociationsCallerOwnedTargetObject);

					} else if (f_strStatus.equals("status:fromKey_incomplete")) {

						/*
						 * Now add the scanned 
						 * l_objAssociations to the 
						 * scanned associations collection
						 */
						l_objScannedAssociations.addAll(
							l_objAssociationsCallerOwnedSourceObject);

					} else if (f_strStatus.equals("status:toKey_incomplete")) {

						/*
						 * Now add the scanned 
						 * l_objAssociations to the 
						 * scanned associations collection
						 */
						l_objScannedAssociations.addAll(
							l_objAssociationsCallerOwnedTargetObject);

					}

				}

				if (f_bIsOtherConfirmed == false) {

					if (f_strStatus.equals("status:fromKey_incomplete")) {

						/*
						 * Now add the scanned 
						 * l_objAssociations to the 
						 * scanned associations collection
						 */
						l_objScannedAssociations.addAll(
							l_objAssociationsCallerOwnedTargetObject);

					} else if (f_strStatus.equals("status:toKey_incomplete")) {

						/*
						 * Now add the scanned 
						 * l_objAssociations to the 
						 * scanned associations collection
						 */
						l_objScannedAssociations.addAll(
							l_objAssociationsCallerOwnedSourceObject);

					}

				}

			} else if (f_bIsCallerConfirmed != null && 
				f_bIsOtherConfirmed == null) {

				if (f_bIsCallerConfirmed == true) {

					if (f_strStatus.equals("status:complete")) {

						/*
						 * Now add the scanned 
						 * l_objAssociations to the 
						 * scanned associations collection
						 */
						l_objScannedAssociations.addAll(
							l_objAssociationsCallerOwnedSourceObject);

						l_objScannedAssociations.addAll(
							l_objAssociationsCallerOwnedTargetObject);

					} else if (f_strStatus.equals("status:fromKey_incomplete")) {

						/*
						 * Now add the scanned 
						 * l_objAssociations to the 
						 * scanned associations collection
						 */
						l_objScannedAssociations.addAll(
							l_objAssociationsCallerOwnedTargetObject);

					} else if (f_strStatus.equals("status:toKey_incomplete")) {

						/*
						 * Now add the scanned 
						 * l_objAssociations to the 
						 * scanned associations collection
						 */
						l_objScannedAssociations.addAll(
							l_objAssociationsCallerOwnedSourceObject);

					}

				}

				if (f_bIsCallerConfirmed == false) {

					if (f_strStatus.equals("status:fromKey_incomplete")) {

						/*
						 * Now add the scanned 
						 * l_objAssociations to the 
						 * scanned associations collection
						 */
						l_objScannedAssociations.addAll(
							l_objAssociationsCallerOwnedSourceObject);

					} else if (f_strStatus.equals("status:toKey_incomplete")) {

						/*
						 * Now add the scanned 
						 * l_objAssociations to the 
						 * scanned associations collection
						 */
						l_objScannedAssociations.addAll(
							l_objAssociationsCallerOwnedTargetObject);

					}

				}

			} else if (f_bIsCallerConfirmed == null && 
				f_bIsOtherConfirmed == null) {

				if (f_strStatus.equals("status:complete")) {

					/*
					 * Now add the scanned 
					 * l_objAssociations to the 
					 * scanned associations collection
					 */
					l_objScannedAssociations.addAll(
						l_objAssociationsCallerOwnedSourceObject);

					l_objScannedAssociations.addAll(
						l_objAssociationsCallerOwnedTargetObject);

				} else if (f_strStatus.equals("status:fromKey_incomplete")) {

					/*
					 * Now add the scanned 
					 * l_objAssociations to the 
					 * scanned associations collection
					 */
					l_objScannedAssociations.addAll(
						l_objAssociationsCallerOwnedSourceObject);

					l_objScannedAssociations.addAll(
						l_objAssociationsCallerOwnedTargetObject);

				} else if (f_strStatus.equals("status:toKey_incomplete")) {

					/*
					 * Now add the scanned 
					 * l_objAssociations to the 
					 * scanned associations collection
					 */
					l_objScannedAssociations.addAll(
						l_objAssociationsCallerOwnedSourceObject);

					l_objScannedAssociations.addAll(
						l_objAssociationsCallerOwnedTargetObject);

				}

			}

			BulkResponseImpl l_objScannedResponse = 
				new BulkResponseImpl();

			l_objScannedResponse.setCollection(
				l_objScannedAssociations);

			return l_objScannedResponse;

		} catch (ClassCastException l_objClassCastException) {

			// Start of Tracing-Logging
			Trace.addLog(2, "KDCCR2001-E", 
				"EC", 
				"UDDIConverter::ScanAssociationsForStatuses", 
				l_objClassCastException);
			// End of Tracing-Logging

			throw new UnexpectedObjectException(
				Helper.loadStringWithMsgID("KDCCR2001-E"), 
				l_objClassCastException);

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::ScanAssociationsForStatuses", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::ScanAssociationsForStatuses");
			// End of Tracing-Logging

		}

	} // end of ScanAssociationsForStatuses(...)

	/**
	 * Keeps the associations whose type value matches one of the given concepts' values, ignoring
	 * case. The concept list is the outer loop, so an association that matches two listed types
	 * appears twice. Nulls are removed from the type collection before use.
	 */
	private BulkResponse scanResponseByAssociationTypes(
	BulkResponse f_objBulkResponse, 
	Collection f_objAssociationType) throws JAXRException {

		removeNull(f_objAssociationType, null, 
		null, null, null, null);

		String l_strArguments =
			"f_objBulkResponse : " +
			f_objBulkResponse +
			" f_objAssociationType : " +
			f_objAssociationType;

		try {

			// Start of Tracing-Logging
			Trace.addLog(4, "KDCCR2201-I", 
				"FB", 
				"UDDIConverter::scanResponseByAssociationTypes", 
				l_strArguments);
			// End of Tracing-Logging

			if (f_objAssociationType == null || 
				f_objAssociationType.size() <= 0) {

				return f_objBulkResponse;

			}

			Iterator l_objAssociationTypeIterator = 
				f_objAssociationType.iterator();

			BulkResponseImpl l_objScannedBulkResponse = 
				new BulkResponseImpl();

			Collection l_objBulkResponseCollection = 
				f_objBulkResponse.getCollection();

			Collection l_objScannedCollection =
				new ArrayList();

			Concept l_objConceptType = null;

			Iterator l_objBulkResponseCollectionIterator = null;

			Association l_objAssociation = null;

			Concept l_objAssociationConceptType = null;

			while (l_objAssociationTypeIterator.hasNext()) {

				l_objConceptType = 
					(Concept)
					l_objAssociationTypeIterator.next();

				if (l_objBulkResponseCollection != 
					null) {

					l_objBulkResponseCollectionIterator = 
						l_objBulkResponseCollection.iterator();

					while (l_objBulkResponseCollectionIterator.hasNext()) {

						l_objAssociation = 
							(Association)
							l_objBulkResponseCollectionIterator.next();

						l_objAssociationConceptType = 
							l_objAssociation.getAssociationType();

						/*
						 * Association types are matched 
						 * by the concept value, ignoring case
						 */
						if (l_objAssociationConceptType != null && 
							(l_objAssociationConceptType.
							getValue()).equalsIgnoreCase(
							l_objConceptType.getValue())) {

							l_objScannedCollection.add(
							    l_objAssociation);

						}

					}

				}

			}

			l_objScannedBulkResponse.setPartialResponse(
				f_objBulkResponse.isPartialResponse());

			l_objScannedBulkResponse.setStatus(
				f_objBulkResponse.getStatus());

			l_objScannedBulkResponse.addCollection(
				l_objScannedCollection);

			return l_objScannedBulkResponse;

		} catch (ClassCastException l_objClassCastException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR2001-E", "EC",
				"UDDIConverter::scanResponseByAssociationTypes",
				l_objClassCastException);
			// End of Tracing-Logging

			throw new UnexpectedObjectException(
				Helper.loadStringWithMsgID(
				"KDCCR2001-E"), 
				l_objClassCastException);

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::scanResponseByAssociationTypes", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(4, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::scanResponseByAssociationTypes");
			// End of Tracing-Logging

		}

	} // end of scanResponseByAssociationTypes(...)

	/**
	 * Sends find_business with the query filters. maxRows is set only when the connection defines
	 * a limit (not -1).
	 */
	public BulkResponse findOrganizations(
	Collection f_strFindQualifiers, 
	Collection f_objNamePatterns, 
	Collection f_objClassifications, 
	Collection f_objSpecifications, 
	Collection f_objIdentifiers, 
	Collection f_objExternalLinks) throws JAXRException {

		String l_strArguments =
			"f_strFindQualifiers : " +
			f_strFindQualifiers +
			" f_objNamePatterns : " +
			f_objNamePatterns +
			" f_objClassifications : " +
			f_objClassifications +
			" f_objSpecifications : " +
			f_objSpecifications +
			" f_objIdentifiers : " +
			f_objIdentifiers +
			" f_objExternalLinks : " +
			f_objExternalLinks;

		try {

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::findOrganizations", 
			l_strArguments);
		// End of Tracing-Logging

        	if (removeNull(f_strFindQualifiers, 
			f_objNamePatterns, 
			f_objClassifications, 
			f_objSpecifications, f_objIdentifiers, 
			f_objExternalLinks)) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

			}

			find_business l_objFindBusiness =
				new find_business(
				f_strFindQualifiers, f_objNamePatterns, 
				f_objClassifications, f_objSpecifications, 
				f_objIdentifiers, f_objExternalLinks);

			int l_nMaxRows = 
				m_objService.getConnection().getMaxRowCount();

			if (l_nMaxRows != -1) {

				l_objFindBusiness.setmaxRows(l_nMaxRows);

			}

			String l_strGeneric = "2.0";

			l_objFindBusiness.setgeneric(l_strGeneric);

			/*
			 * Now send the find_business request
			 * and convert the result
			 */
			return 
				getResponse(
				l_objFindBusiness, "Find");

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::findOrganizations", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::findOrganizations");
			// End of Tracing-Logging

		}

	} // end of findOrganizations(...)

	/**
	 * Sends find_service. A null key is passed to the request as it is.
	 */
	public BulkResponse findServices(
	Key f_objKey, 
	Collection f_objFindQualifiers, 
	Collection f_objNamePatterns, 
	Collection f_objClassifications, 
	Collection f_objSpecifications) throws JAXRException {

		String l_strArguments =
			"f_objKey : " +
			f_objKey +
			" f_objFindQualifiers : " +
			f_objFindQualifiers +
			" f_objNamePatterns : " +
			f_objNamePatterns +
			" f_objClassifications : " +
			f_objClassifications +
			" f_objSpecifications : " +
			f_objSpecifications;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::findServices", 
			l_strArguments);
		// End of Tracing-Logging

		try {

        	if (removeNull(f_objFindQualifiers, 
			f_objNamePatterns, 
			f_objClassifications, 
			f_objSpecifications, 
			null, null)) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			find_service l_objFindService =
				new find_service(
				f_objKey, f_objFindQualifiers, 
				f_objNamePatterns, f_objClassifications, 
				f_objSpecifications);

			// No need to check the f_objKey if it is null or not
			l_objFindService.setGeneric("2.0");

			int l_nMaxRows = 
				m_objService.getConnection().getMaxRowCount();

			if (l_nMaxRows != -1) {

				l_objFindService.setMaxRows(l_nMaxRows);

			}

			BulkResponse l_objBulkResponse =
				getResponse(
				l_objFindService, "Find");

			return l_objBulkResponse;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::findServices", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::findServices");
			// End of Tracing-Logging

		}

	} // end of findServices(...)

	/**
	 * A service key and at least one specification are required before find_binding is sent.
	 */
	public BulkResponse findServiceBindings(
	Key f_objKey, 
	Collection f_objFindQualifiers, 
	Collection f_objClassifications, 
	Collection f_objSpecifications) throws JAXRException {

		String l_strArguments =
			"f_objKey : " +
			f_objKey +
			" f_objFindQualifiers : " +
			f_objFindQualifiers +
			" f_objClassifications : " +
			f_objClassifications +
			" f_objSpecifications : " +
			f_objSpecifications;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::findServiceBindings", 
			l_strArguments);
		// End of Tracing-Logging

		try {

        	if (removeNull(f_objFindQualifiers, 
			f_objClassifications, f_objSpecifications, 
			null, null, null)) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			if (f_objKey == null) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2056-E", "ER", 
					"UDDIConverter::findServiceBindings");
				// End of Tracing-Logging

				throw new JAXRException(
					Helper.loadStringWithMsgID(
					"KDCCR2056-E"));

			}

			if (f_objSpecifications == null || 
				f_objSpecifications.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2061-E", "ER", 
					"UDDIConverter::findServiceBindings");
				// End of Tracing-Logging

				throw new JAXRException(
					Helper.loadStringWithMsgID(
					"KDCCR2061-E"));

			}

			find_binding l_objFindBinding =
				new find_binding(
				f_objKey, f_objFindQualifiers, 
				f_objClassifications, f_objSpecifications);

			int l_nMaxRows = 
				m_objService.getConnection().getMaxRowCount();

			if (l_nMaxRows != -1) {

				l_objFindBinding.setmaxRows(l_nMaxRows);

			}

			l_objFindBinding.setgeneric("2.0");

			BulkResponse l_objBR =
				getResponse(
				l_objFindBinding, "Find");

			return l_objBR;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::findServiceBindings", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::findServiceBindings");
			// End of Tracing-Logging

		}

	} // end of findServiceBindings(...)

	/**
	 * Finds concepts by sending one find_tModel request per name pattern, or one request without
	 * names if there are none. It fetches details for the returned keys, keeps only Concepts, and
	 * orders them by the sequence of the returned keys. The first response that carries exceptions
	 * is returned at once.
	 */
	public BulkResponse findConcepts(
	Collection f_objFindQualifiers, 
	Collection f_objNamePatterns, 
	Collection f_objClassifications, 
	Collection f_objExternalIdentifier, 
	Collection f_objExternalLink) throws JAXRException {

		String l_strArguments =
			"f_objFindQualifiers : " +
			f_objFindQualifiers +
			" f_objNamePatterns : " +
			f_objNamePatterns +
			" f_objClassifications : " +
			f_objClassifications +
			" f_objExternalIdentifier : " +
			f_objExternalIdentifier +
			" f_objExternalLink : " +
			f_objExternalLink;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::findConcepts", 
			l_strArguments);
		// End of Tracing-Logging

		String l_strType = "";
		Collection l_objtModelKeys = new ArrayList();

		try {

        	if (removeNull(f_objFindQualifiers, 
			f_objNamePatterns, 
			f_objClassifications, 
			f_objExternalIdentifier, 
			f_objExternalLink, null)) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			int l_nMaxRows = 
				m_objService.getConnection().getMaxRowCount();

			Collection l_objFindBulkResponse = new ArrayList();

			name[] l_objNameArr = 
				name.convertStringsToName(
				f_objNamePatterns);

			Collection l_objAllKeys = new ArrayList();

			BulkResponse l_objTModelDetailBulkResp =
				new BulkResponseImpl();

			BulkResponse l_objBR = new BulkResponseImpl();

			/*
			 * One find_tModel request is sent per name
			 */
			if (l_objNameArr != null && 
				l_objNameArr.length > 0) {

				for (int i = 0; i < l_objNameArr.length; i++) {

					name l_objName = l_objNameArr[i];

					find_tModel l_objFindTModel = 
						new find_tModel(
						f_objFindQualifiers, 
						l_objName, 
						f_objClassifications, 
						f_objExternalIdentifier, 
						f_objExternalLink);

					if (l_nMaxRows != -1) {

						l_objFindTModel.
						setMaxRows(l_nMaxRows);

					}

					String l_strGeneric = "2.0";

					l_objFindTModel.setGeneric(
						l_strGeneric);

					l_objBR = getResponse(
						l_objFindTModel, 
						"Find");

					if (l_objBR.getExceptions() != 
						null) {

						return l_objBR;

					}

					Collection l_objColl = 
						l_objBR.getCollection();

					if (l_objColl != null) {

						Iterator l_objKeys = 
							l_objColl.iterator();

						while (l_objKeys.hasNext()) {

							l_objtModelKeys.add(
								l_objKeys.next());

						}

						if (!l_objColl.isEmpty()) {

							l_objAllKeys.addAll(
								l_objBR.getCollection());

							// Details are fetched again for all keys gathered so far on every name
							// pass, and the last fetch is the one kept.
							l_objTModelDetailBulkResp =
								getTModelDetail(
								l_objAllKeys);

						}

					}

				}// end of for Loop

				BulkResponse l_objConcepts = 
					extractConceptTypeRegistryObjects(
					l_objTModelDetailBulkResp);

				// The result is reordered so that concepts follow the order in which the registry
				// returned their keys.
				if (l_objConcepts.getCollection() != 
					null && !(l_objConcepts.
					getCollection().isEmpty())) {

					((BulkResponseImpl)
					 l_objConcepts).setCollection(
						Helper.sortRegObjects(
						l_objtModelKeys, 
						l_objConcepts.
						getCollection()));

				}

				return l_objConcepts;

			} // end of if

			/*
			 * name array was passed as Null
			 * Go on with this process
			 */
			find_tModel l_objFindTModel = 
				new find_tModel(
				f_objFindQualifiers, 
				f_objNamePatterns, 
				f_objClassifications, 
				f_objExternalIdentifier, 
				f_objExternalLink);

			String l_strGeneric = "2.0";

			l_objFindTModel.setGeneric(l_strGeneric);

			if (l_nMaxRows != -1) {

				l_objFindTModel.setMaxRows(l_nMaxRows);

			}

			BulkResponse l_objBResponse = 
				getResponse(
				l_objFindTModel, "Find");

			if (l_objBResponse.getExceptions() != null) {

				return l_objBResponse;

			}

			if (l_objBResponse.getCollection() != 
				null && !(l_objBResponse.getCollection().
			isEmpty())) {

				l_objAllKeys.addAll(
					l_objBResponse.getCollection());

				l_objTModelDetailBulkResp=
					getTModelDetail(
					l_objAllKeys);

			}

			BulkResponse l_objConcepts = 
				extractConceptTypeRegistryObjects(
				l_objTModelDetailBulkResp);

			if (!l_objConcepts.getCollection().isEmpty()) {

				((BulkResponseImpl)
				 l_objConcepts).setCollection(
					Helper.sortRegObjects(
					l_objAllKeys, 
					l_objConcepts.getCollection()));

			}

			return l_objConcepts;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::findConcepts", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::findConcepts");
			// End of Tracing-Logging

		}

	} // of findConcepts(...)

	/**
	 * Keeps only Concepts from the response. If the input has exceptions, the result is empty and
	 * those exceptions are not copied.
	 */
	private BulkResponse extractConceptTypeRegistryObjects(
	BulkResponse f_objBulkResponse) throws JAXRException {

		// extracts only ConceptTypeObjects
		String l_strArg = "f_objBulkResponse : " + 
			f_objBulkResponse;

		// Start of Tracing-Logging
		Trace.addLog(4, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::extractConceptTypeRegistryObjects ", 
			l_strArg);
		// End of Tracing-Logging

		try {

			BulkResponseImpl l_objResultantBR = 
				new BulkResponseImpl();

			Collection l_objCollCon = 
				new ArrayList();

			if (f_objBulkResponse.getExceptions() == 
				null) {

				Collection l_objTMDColl = f_objBulkResponse.getCollection();

				if (l_objTMDColl != null) {

					Iterator l_objIterator = 
						l_objTMDColl.iterator();

					while (l_objIterator.hasNext()) {

						RegistryObject l_objRO = 
							(RegistryObject)
							l_objIterator.next();

						if (l_objRO instanceof 
							Concept) {

							l_objCollCon.add(
								l_objRO);

						}

					}

				}

				l_objResultantBR.setCollection(
					l_objCollCon);

			}

			return l_objResultantBR;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::extractConceptTypeRegistryObjects", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(4, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::extractConceptTypeRegistryObjects");
			// End of Tracing-Logging

		}

	} // end of extractConceptTypeRegistryObjects(...)

	/**
	 * Keeps only ClassificationSchemes from the response. If the input has exceptions, the result
	 * is empty and the exceptions are dropped.
	 */
	private BulkResponse 
	extractClassificationSchemeTypeRegistryObjects(
	BulkResponse f_objBulkResponse) throws JAXRException {

		// extracts only ClassificationSchemeTypeObjects
		String l_strArgs = 
			"f_objBulkResponse : " + 
			f_objBulkResponse;

		// Start of Tracing-Logging
		Trace.addLog(4, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::extractClassificationSchemeTypeRegistryObjects", 
			l_strArgs);
		// End of Tracing-Logging

		try {

			BulkResponseImpl l_objResultantBR = 
				new BulkResponseImpl();

			Collection l_objCollCon =
				new ArrayList();

			if (f_objBulkResponse.getExceptions() == 
				null) {

				Collection l_objTMDColl = 
					f_objBulkResponse.getCollection();

				if (l_objTMDColl != null) {

					Iterator l_objIterator = 
						l_objTMDColl.iterator();

					while (l_objIterator.hasNext()) {

						RegistryObject l_objRO =
							(RegistryObject)
							l_objIterator.next();

						if (l_objRO instanceof 
							ClassificationScheme) {

							l_objCollCon.add(
								l_objRO);

						}

					}

				}

				l_objResultantBR.setCollection(
					l_objCollCon);

			}

			// else ignore the exceptions and go ahead

			return l_objResultantBR;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::extractClassificationSchemeTypeRegistryObjects", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(4, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::extractClassificationSchemeTypeRegistryObjects");
			// End of Tracing-Logging

		}

	} // end of extractClassificationSchemeTypeRegistryObjects(...)

	/**
	 * The path is resolved only by the TaxonomyServer, and a blank path returns null.
	 */
	public Concept findConceptByPath(
	String f_strPath) throws JAXRException {

		String l_strArg = 
			"f_strPath : " + 
			f_strPath;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::findConceptByPath", 
			l_strArg);
		// End of Tracing-Logging

		try {

			if (f_strPath == null || 
				f_strPath.trim().equals("")) {

				return null;

			}

			/*
			 * NOTE : This path is JAXR Specific path, 
			 * not UDDI Specific. So, use the Taxonomy
			 * Server implementation to find the Concept
			 * using the JAXR-Specific path
			 */
			Concept l_objConcept = null;

			l_objConcept =
				TaxonomyServer.getInstance().findConceptByPath(
				f_strPath);

			return l_objConcept;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::findConceptByPath", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::findConceptByPath");
			// End of Tracing-Logging

		}

	} // end of findConceptByPath(...)

	/**
	 * Combines registry tModels that are ClassificationSchemes with results from the
	 * TaxonomyServer. The TaxonomyServer is asked only when name patterns are given and there are
	 * no classifications or external links. With no sort qualifier, registry entries that
	 * duplicate a taxonomy key are removed and the taxonomy entries are appended. With a sort
	 * qualifier, everything is merged and sorted by name.
	 */
	public BulkResponse findClassificationSchemes(
	Collection f_objFindQualifiers, 
	Collection f_objNamePatterns, 
	Collection f_objClassifications, 
	Collection f_objExternalLink) throws JAXRException {

		String l_strParam = 
			"f_objFindQualifiers : " +
			f_objFindQualifiers +
			" f_objNamePatterns : " +
			f_objNamePatterns +
			" f_objClassifications : " +
			f_objClassifications +
			" f_objExternalLink : " +
			f_objExternalLink;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::findClassificationSchemes", 
			l_strParam);
		// End of Tracing-Logging

		try {

        	if (removeNull(f_objFindQualifiers, 
			f_objNamePatterns, 
			f_objClassifications, 
			f_objExternalLink, 
			null, null)) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			String l_strType = null;

			BulkResponseImpl l_objFinalBulkResponse = 
				new BulkResponseImpl();

			BulkResponse l_objTSBulkResponse = 
				new BulkResponseImpl();

			if ((f_objClassifications == null || 
				f_objClassifications.isEmpty()) &&
				(f_objExternalLink == null || 
				f_objExternalLink.isEmpty()) && 
				f_objNamePatterns != null) {

				// Taxonomy lookup failures are only logged at info level, so the registry search
				// still runs.
				try {

					TaxonomyServer l_objTaxServer = 
						TaxonomyServer.getInstance();

					l_objTSBulkResponse = 
						l_objTaxServer.findClassificationSchemes(
					    f_objFindQualifiers, 
						f_objNamePatterns, 
						f_objClassifications, 
						f_objExternalLink);

				} catch (JAXRException l_objJAXRException) {

					// Start of Tracing-Logging
					Trace.addLog(4, 
						"KDCCR3116-I", "ER", 
						"UDDIConverter::findClassificationSchemes", 
						l_objJAXRException);
					// End of Tracing-Logging

				} // catch closes

			} // if closes

			int l_nMaxRows = 
				m_objService.getConnection().getMaxRowCount();

			name[] l_objNames = 
				name.convertStringsToName(
				f_objNamePatterns);

			Collection l_objtModelKeys = new ArrayList();

			Collection l_objExceptions = new ArrayList();

			// With no name patterns, one find_tModel plus a detail fetch covers everything.
			if (l_objNames == null) {

				l_objFinalBulkResponse = 
					(BulkResponseImpl)
					get_tModelKeysDetails(
					f_objFindQualifiers, 
					null, 
					f_objClassifications, 
					f_objExternalLink, 
					l_nMaxRows);

				Collection ClassBulk = 
					l_objFinalBulkResponse.
					getCollection();

				if (ClassBulk != null) {

					Iterator l_objClassBulk = 
						ClassBulk.iterator();

					while (l_objClassBulk.hasNext()) {

						try {

							RegistryObject l_objRegObj = 
								(RegistryObject)
								l_objClassBulk.next();

							if (l_objRegObj instanceof 
								ClassificationSchemeImpl) {

								Key ClassKey = 
									l_objRegObj.getKey();

								l_objtModelKeys.add(
									ClassKey);

							}

						} catch (ClassCastException l_objClassCastException) {

							// Start of Tracing-Logging
							Trace.addLog(2, 
								"KDCCR2001-E", "EC", 
								"UDDIConverter::findClassificationSchemes", 
								l_objClassCastException);
							// End of Tracing-Logging

							throw new UnexpectedObjectException(
								Helper.loadStringWithMsgID(
								"KDCCR2001-E"), l_objClassCastException);

						} // catch closes

					} // while closes

				} // if closes

				if (l_objFinalBulkResponse.getStatus() == 
					javax.xml.registry.JAXRResponse.
				STATUS_FAILURE) {

					/*
					 * Exceptions are contained in the 
					 * FinalBulkResponse itself
					 */

					return l_objFinalBulkResponse;

				}

			} else {

				for (int l_nNameCntr = 0; 
					l_nNameCntr < l_objNames.length; 
					l_nNameCntr++) {

					find_tModel l_objFindTModel = 
						new find_tModel(
						f_objFindQualifiers, 
						l_objNames[l_nNameCntr], 
						f_objClassifications, 
						f_objExternalLink, 
						l_nMaxRows);

					BulkResponse l_objDisPosotionBulkResponse = 
						null;

					Object l_objResponseObject = null;

					try {

						Document l_objDocument = 
							Marshaller.marshal(
						    l_objFindTModel);

						Node l_objtModelListNode = 
							m_objService.sendMessage(
							l_objDocument, false,
							false);

						l_objResponseObject = 
							Unmarshaller.unmarshal(
							l_objtModelListNode);

						if (l_objResponseObject != 
							null) {

							if (l_objResponseObject instanceof 
								dispositionReport) {

								// Catch for error message occured
								l_objDisPosotionBulkResponse = 
									((dispositionReport)
									l_objResponseObject)
									.doUDDIResponseConversion(
								    "Find", m_objService);

								l_objExceptions.addAll(
									l_objDisPosotionBulkResponse.getExceptions());

							} else {

								// This must be tModelList for Success case
								tModelList l_objTModelList = 
									(tModelList)
									l_objResponseObject;

								/*
								 * Now convert the 
								 * above objTModelList
								 * to registry keys for 
								 * tModels returned
								 */
								l_objtModelKeys.addAll(
									l_objTModelList.converttModelListToKeys());

							}

						}

					} catch (JAXRException l_objJAXRException) {

						// Start of Tracing-Logging
						Trace.addLog(2, 
							"KDCCR3005-E", "ER", 
							"UDDIConverter::findClassificationSchemes", 
							l_objJAXRException);
						// End of Tracing-Logging

						throw l_objJAXRException;

					} // catch closes

				} // for closes

			} // else closes

			/*
			 * Now get the detail of each of 
			 * the keys in objtModelKeys
			 */
			if (l_objtModelKeys.size() > 0) {

				l_objFinalBulkResponse = 
					(BulkResponseImpl)
					getTModelDetail(
					l_objtModelKeys);

			}

			if (!l_objExceptions.isEmpty()) {

				// Add all the exceptions contained
				l_objFinalBulkResponse.setExceptions(
					l_objExceptions);

			}

			// Now keep only the ClassificationSchemes
			// from the finalBulkResponse
			Collection l_objClassificationSchemes = 
				new ArrayList();

			Collection l_objColl = 
				l_objFinalBulkResponse.getCollection();

			if (l_objColl != null) {

				Iterator l_objItr = 
					l_objColl.iterator();

				while (l_objItr.hasNext()) {

					Object l_objObj = 
						l_objItr.next();

					if (l_objObj instanceof 
						ClassificationSchemeImpl) {

						l_objClassificationSchemes.add(
							l_objObj);

					}

				}

			}

			l_objFinalBulkResponse.setCollection(
				l_objClassificationSchemes);

			if (f_objFindQualifiers != null) {

				if (f_objFindQualifiers.
					contains("sortByNameDesc")) {

					l_strType = "sortByNameDesc";

				} else if (f_objFindQualifiers.
				contains("sortByNameAsc")) {

					l_strType = "sortByNameAsc";

				}

			}

			// This assumes the taxonomy response always has a non-null collection.
			if (l_objTSBulkResponse != null && 
				!(l_objTSBulkResponse.getCollection().
			isEmpty())) {

				if (l_strType == null) {

					/*
					 * First sort the return values 
					 * according to the received
					 * keys collection
					 * only if the list is not empty. 
					 * If it is empty, directly 
					 * append the taxonomy result
					 */
					if (!(l_objFinalBulkResponse.
						 getCollection().isEmpty())) {

						l_objFinalBulkResponse.setCollection(
							Helper.sortRegObjects(
									      l_objtModelKeys, 
									      l_objFinalBulkResponse.
									      getCollection()));

					}

					/*
					 * Remove the duplicate
					 * entries from FinalBulkResponse
					 * before addition of taxonomy entries
					 */
					Collection l_objCollection =
						new ArrayList();

					Object[] l_objRO = 
						l_objFinalBulkResponse.getCollection().toArray();
					boolean l_bFlag = false;

					Object[] l_objTaxCollection = 
						l_objTSBulkResponse.getCollection().toArray();

					// Drops each registry scheme whose key id equals a taxonomy scheme's key id,
					// so the taxonomy copy is the one kept. Objects with null keys are always
					// kept.
					for (int l_nCounter = 0; 
						l_nCounter < (l_objRO.length); 
						l_nCounter++) {

						l_bFlag = false;

						for (int l_nSubCounter = 0; 
							l_nSubCounter < (l_objTaxCollection.length); 
							l_nSubCounter++) {

							if (((RegistryObject)
							     l_objRO[l_nCounter]).getKey() != null 
							    && ((RegistryObject)
								l_objTaxCollection[l_nSubCounter]).
							getKey() != null) {

								if (((RegistryObject)
								     l_objRO[l_nCounter]).getKey().
								getId().equals((
    										   (RegistryObject)
    										   l_objTaxCollection[l_nSubCounter]).
        							       getKey().getId())) {

									l_bFlag = true;

									break;

								}

							}

						} // for closes

						if (!l_bFlag) {

							l_objCollection.add(
								l_objRO[l_nCounter]);

						}

					} // for closes

					l_objFinalBulkResponse.setCollection(
						l_objCollection);

					l_objFinalBulkResponse.addCollection(
						l_objTSBulkResponse.getCollection());

					return l_objFinalBulkResponse;

				} else {

					Collection l_objAllResponses = 
						new ArrayList();

					/*
					 * Merge the taxonomy server's result
					 * with this function's result
					 */

					l_objAllResponses.add(
						l_objTSBulkResponse);

					l_objAllResponses.add(
						l_objFinalBulkResponse);

					l_objFinalBulkResponse = 
						(BulkResponseImpl)
						BulkResponseImpl.mergeBulkResponses(
					    l_objAllResponses);

					if (l_strType != null) {

						l_objFinalBulkResponse.setCollection(
							Helper.sortRegistryObjects(
							l_objFinalBulkResponse.
							getCollection(), 
							l_strType));

						return l_objFinalBulkResponse;

					}

				}

			} // if closes

			if (!l_objFinalBulkResponse.
			getCollection().isEmpty()) {

				l_objFinalBulkResponse.setCollection(
					Helper.sortRegObjects(
					l_objtModelKeys, 
					l_objFinalBulkResponse.getCollection()));

			}

			return l_objFinalBulkResponse;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::findClassificationSchemes", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::findClassificationSchemes");
			// End of Tracing-Logging

		}

	} // end of findClassificationSchemes(...)

	/**
	 * Tries the TaxonomyServer first. If it finds nothing or fails, the method returns the first
	 * registry ClassificationScheme that matches the single name pattern. It returns null if the
	 * search fails or finds nothing, and a blank name is an error.
	 */
	public ClassificationScheme findClassificationSchemeByName(
	Collection f_objFindQualifiers, 
	String f_strNamePattern) throws JAXRException {

		String l_strParam =
			"f_objFindQualifiers : " +
			f_objFindQualifiers +
			" f_strNamePattern : " +
			f_strNamePattern;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::findClassificationSchemeByName", 
			l_strParam);
		// End of Tracing-Logging

		try {

			if (f_strNamePattern == null || 
				f_strNamePattern.trim().equals("")) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2016-E", "ER", 
					"UDDIConverter::findClassificationSchemeByName");
				// End of Tracing-Logging

				throw new JAXRException(
					Helper.loadStringWithMsgID(
					"KDCCR2016-E"));

			}

        	if (removeNull(f_objFindQualifiers, 
			null, null, null, null, null)) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			ClassificationScheme l_objClassificationScheme = 
				null;

			try {

				TaxonomyServer l_objTaxServer = 
					TaxonomyServer.getInstance();

				l_objClassificationScheme = 
					l_objTaxServer.findClassificationSchemeByName(
			    	f_objFindQualifiers, f_strNamePattern);

				if (l_objClassificationScheme != null) {

					return l_objClassificationScheme;

				}

			} catch (JAXRException l_objJAXRException) {

				// Start of Tracing-Logging
				Trace.addLog(4, 
					"KDCCR3116-I", "ER", 
					"UDDIConverter::findClassificationSchemeByName", 
					l_objJAXRException);
				// End of Tracing-Logging

			}    // catch closes

			/*
			 * Return the first Classification Scheme
			 * found in the registry
			 */
			Collection l_objNamePatterns = 
				new ArrayList();

			l_objNamePatterns.add(
				f_strNamePattern);

			BulkResponse l_objBulkResponse = 
				findClassificationSchemes(
			    f_objFindQualifiers, 
				l_objNamePatterns, null, null);

			if (l_objBulkResponse.getStatus() == 
				javax.xml.registry.JAXRResponse.
			STATUS_SUCCESS) {

				if (l_objBulkResponse.getCollection() == 
					null || 
				    l_objBulkResponse.getCollection().isEmpty()) {

					return null;

				} else {

					l_objClassificationScheme =
						(ClassificationScheme)
						(l_objBulkResponse.getCollection().iterator()).next();

				}

			} else {

				return null;

			}

			return l_objClassificationScheme;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::findClassificationSchemeByName", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::findClassificationSchemeByName");
			// End of Tracing-Logging

		}

	} // end of findClassificationSchemeByName(...)

	/**
	 * A null id returns null, and other ids are looked up only in TaxonomyForAddress, not in the
	 * registry.
	 */
	public ClassificationScheme getClassificationSchemeById(
	String f_strId) throws JAXRException {

		if (f_strId == null) {

			return null;

		}

		ClassificationScheme l_objClassificationScheme = 
			TaxonomyForAddress.getInstance().
		findClassificationSchemeById(f_strId);

		return l_objClassificationScheme;

	} // end of getClassificationSchemeById(...)

	public BulkResponse 
	getBusinessDetail(Collection f_objKeys) throws JAXRException {

		String l_strArgs = 
			"f_objKeys : " +
			f_objKeys;

		// Start of Tracing-Logging
		Trace.addLog(4, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::getBusinessDetail", 
			l_strArgs);
		// End of Tracing-Logging

		try {

			// A null or empty key collection is an error here, unlike getRegistryObjects, which
			// returns an empty response for the same input.
			if (f_objKeys == null || f_objKeys.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2007-E", "ER", 
					"UDDIConverter::getBusinessDetail");
				// End of Tracing-Logging

				throw new JAXRException(
					Helper.loadStringWithMsgID(
					"KDCCR2007-E"));

			}

        	if (removeNull(f_objKeys, null, 
			null, null, null, null)) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			// This check runs again because removeNull may have emptied a collection that held
			// only nulls.
			if (f_objKeys.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2007-E", "ER", 
					"UDDIConverter::getBusinessDetail");
				// End of Tracing-Logging

				throw new JAXRException(
					Helper.loadStringWithMsgID(
					"KDCCR2007-E"));

			}

			BulkResponse l_objResultantBR = null;

			BulkResponse l_objCacheColl = 
				null;

			BulkResponse l_objResultBR = null;

			/*
			 * Check whether to ask registry server or not
			 */
			Collection l_objKeys = 
				new ArrayList();

			if (f_objKeys != null) {

				Iterator l_objIt = 
					f_objKeys.iterator();

				while (l_objIt.hasNext()) {

					l_objKeys.add(
						l_objIt.next());

				}

			}

			/*
			 * Ask registry from cache, also remove the 
			 * objects got from the cache 
			 * from the UUID collection passed as reference
			 */
			l_objCacheColl = getFromCache(l_objKeys);

			if ((l_objKeys.size() == 0)) {

				// Already in cache

				return l_objCacheColl;

			}

			/*
			 * Get the remaining organizations not in cache
			 */
			get_businessDetail l_objBusinessDetail =
				new get_businessDetail(l_objKeys);

			String l_strGeneric = "2.0";

			l_objBusinessDetail.setGeneric(l_strGeneric);

			l_objResultantBR = 
				getResponse(
				l_objBusinessDetail, "Find");

			Collection l_objColl = new ArrayList();

			// The cached part and the registry part are merged into one response. The cached
			// objects are added to the merge list first.
			l_objColl.add(l_objCacheColl);

			l_objColl.add(l_objResultantBR);

			l_objResultBR = 
				BulkResponseImpl.mergeBulkResponses(
				l_objColl);

			return l_objResultBR;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::getBusinessDetail", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(4, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::getBusinessDetail");
			// End of Tracing-Logging

		}

	} // end of getBusinessDetail(...)

	public BulkResponse 
	getBindingDetail(Collection f_objKeys) throws JAXRException {

		String l_strArgs = "f_objKeys : " + 
			f_objKeys;

		// Start of Tracing-Logging
		Trace.addLog(4, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::getBindingDetail", 
			l_strArgs);
		// End of Tracing-Logging

		try {

			if (f_objKeys == null || f_objKeys.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2007-E", "ER", 
					"UDDIConverter::getBindingDetail");
				// End of Tracing-Logging

				throw new JAXRException(
					Helper.loadStringWithMsgID(
					"KDCCR2007-E"));

			}

        	if (removeNull(f_objKeys, null,
			null, null, null, null)) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			if (f_objKeys.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2007-E", "ER", 
					"UDDIConverter::getBindingDetail");
				// End of Tracing-Logging

				throw new JAXRException(
					Helper.loadStringWithMsgID(
					"KDCCR2007-E"));

			}

			BulkResponse l_objResultantBR = null;
			BulkResponse l_objCacheColl = null;
			BulkResponse l_objResultBR = null;

			/*
			 * Check whether to ask registry server or not
			 */
			Collection l_objKeys = new ArrayList();

			if (f_objKeys != null) {

				Iterator l_objIt = f_objKeys.iterator();

				while (l_objIt.hasNext()) {

					l_objKeys.add(l_objIt.next());

				}

			}

			// Removes cache hits from l_objKeys, so only the missing keys go to get_bindingDetail
			// below.
			l_objCacheColl = getFromCache(l_objKeys);

			if ((l_objKeys.size() == 0)) {

				// Already in cache

				return l_objCacheColl;

			}

			/*
			 * Get the remaining objects not in cache
			 */
			get_bindingDetail l_objBindingDetail =
				new get_bindingDetail(l_objKeys);

			String l_strGeneric = "2.0";

			l_objBindingDetail.setGeneric(l_strGeneric);

			l_objResultantBR = getResponse(l_objBindingDetail, "Find");

			Collection l_objColl = new ArrayList();

			l_objColl.add(l_objCacheColl);

			l_objColl.add(l_objResultantBR);

			l_objResultBR = 
				BulkResponseImpl.mergeBulkResponses(
				l_objColl);

			return l_objResultBR;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::getBindingDetail", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(4, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::getBindingDetail");
			// End of Tracing-Logging

		} // catch closes

	} // end of getBindingDetail(...)

	public BulkResponse getTModelDetail(Collection f_objKeys) throws JAXRException {

		String l_strArgs = 
			"f_objKeys : " +
			f_objKeys;

		// Start of Tracing-Logging
		Trace.addLog(4, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::getTModelDetail", 
			l_strArgs);
		// End of Tracing-Logging

		try {

			if (f_objKeys == null || f_objKeys.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2007-E", "ER", 
					"UDDIConverter::getTModelDetail");
				// End of Tracing-Logging

				throw new JAXRException(
					Helper.loadStringWithMsgID(
					"KDCCR2007-E"));

			}

        	if (removeNull(f_objKeys, null, 
			null, null, null, null)) {

				// Start of Tracing-Logging
        		Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			if (f_objKeys.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2007-E", "ER", 
					"UDDIConverter::getTModelDetail");
				// End of Tracing-Logging

				throw new JAXRException(
					Helper.loadStringWithMsgID(
					"KDCCR2007-E"));

			}

			BulkResponse l_objResultantBR = null;

			BulkResponse l_objCacheColl = null;

			BulkResponse l_objResultBR = null;

			/*
			 * Check whether to ask registry server or not
			 */
			Collection l_objKeys = new ArrayList();

			if (f_objKeys != null) {

				Iterator l_objIt = f_objKeys.iterator();

				while (l_objIt.hasNext()) {

					l_objKeys.add(l_objIt.next());

				}

			}

			// Removes cache hits from l_objKeys, so only the missing keys go to get_tModelDetail
			// below.
			l_objCacheColl = getFromCache(l_objKeys);

			if ((l_objKeys.size() == 0)) {

				// Already in cache

				return l_objCacheColl;

			}

			/*
			 * Get the remaining tModels not in cache
			 */
			get_tModelDetail obj_get_tModelDetail =
				new get_tModelDetail(l_objKeys);

			String l_strGeneric = "2.0";

			obj_get_tModelDetail.setGeneric(l_strGeneric);

			l_objResultantBR =
				getResponse(obj_get_tModelDetail, "Find");

			Collection l_objColl = new ArrayList();

			l_objColl.add(l_objCacheColl);

			l_objColl.add(l_objResultantBR);

			l_objResultBR = 
				BulkResponseImpl.mergeBulkResponses(
				l_objColl);

			return l_objResultBR;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::getTModelDetail", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(4, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::getTModelDetail");
			// End of Tracing-Logging

		}

	} // end of getTModelDetail(...)

	public BulkResponse 
	getServiceDetail(Collection f_objKeys) throws JAXRException {

		String l_strArgs = 
			"f_objKeys : " +
			f_objKeys;

		// Start of Tracing-Logging
		Trace.addLog(4, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::getServiceDetail", 
			l_strArgs);
		// End of Tracing-Logging

		try {

			if (f_objKeys == null || f_objKeys.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2007-E", "ER", 
					"UDDIConverter::getServiceDetail");
				// End of Tracing-Logging

				throw new JAXRException(
					Helper.loadStringWithMsgID(
					"KDCCR2007-E"));

			}

        	if (removeNull(f_objKeys, null,
			null, null, null, null)) {

				// Start of Tracing-Logging
        		Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			if (f_objKeys.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2007-E", "ER", 
					"UDDIConverter::getServiceDetail");
				// End of Tracing-Logging

				throw new JAXRException(
					Helper.loadStringWithMsgID(
					"KDCCR2007-E"));

			}

			BulkResponse l_objResultantBR = null;

			BulkResponse l_objCacheColl = null;

			BulkResponse l_objResultBR = null;

			/*
			 * Check whether to ask registry server or not
			 */
			Collection l_objKeys = new ArrayList();

			if (f_objKeys != null) {

				Iterator l_objIt = f_objKeys.iterator();

				while (l_objIt.hasNext()) {

					l_objKeys.add(l_objIt.next());

				}

			}

			// Removes cache hits from l_objKeys, so only the missing keys go to get_serviceDetail
			// below.
			l_objCacheColl = getFromCache(l_objKeys);

			if ((l_objKeys.size() == 0)) {

				// Already in cache

				return l_objCacheColl;

			}

			/*
			 * Get the remaining objects not in cache
			 */
			get_serviceDetail l_objServiceDetail =
				new get_serviceDetail(l_objKeys);

			String l_strGeneric = "2.0";

			l_objServiceDetail.setGeneric(
				l_strGeneric);

			l_objResultantBR = getResponse(
				l_objServiceDetail, "Find");

			Collection l_objColl = 
				new ArrayList();

			l_objColl.add(l_objCacheColl);

			l_objColl.add(l_objResultantBR);

			l_objResultBR = 
				BulkResponseImpl.mergeBulkResponses(
				l_objColl);

			return l_objResultBR;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::getServiceDetail", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(4, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::getServiceDetail");
			// End of Tracing-Logging

		}

	} // end of getServiceDetail(...)

	/**
	 * Marshals a request object, sends it, and converts the reply to a BulkResponse. "Save" and
	 * "Delete" (ignoring case) are sent with both sendMessage flags set to true, and every other
	 * access type with both set to false.
	 */
	private BulkResponse getResponse(
	Object f_objObject, String f_strAccessType) throws JAXRException {

		String l_strArgs = 
			"f_objObject : " +
			f_objObject +
			" f_strAccessType : " +
			f_strAccessType;

		// Start of Tracing-Logging
		Trace.addLog(4, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::getResponse", 
			l_strArgs);
		// End of Tracing-Logging

		try {

			Node l_objNode = null;

			Document l_objDoc = 
				Marshaller.marshal(
			    f_objObject);

			if (f_strAccessType.equalsIgnoreCase("Save") || 
				f_strAccessType.equalsIgnoreCase("Delete")) {

				l_objNode = 
					m_objService.sendMessage(
					l_objDoc, true, true);

			} else {

				l_objNode = 
					m_objService.sendMessage(
					l_objDoc, false, false);

			}

			Object l_objResponseObject = 
				Unmarshaller.unmarshal(
				l_objNode);

			if (l_objResponseObject instanceof 
				dispositionReport) {

				/*
				 * Catch for Error Message is occured
				 */
				BulkResponse l_objDisPosotionBulkResponse = 
					((dispositionReport)
					l_objResponseObject).
					doUDDIResponseConversion(
					f_strAccessType, m_objService);

				return l_objDisPosotionBulkResponse;

			} else {

				// Any reply that is not a dispositionReport must implement UDDIResponseConverterI,
				// otherwise this cast throws ClassCastException.
				return 
					((UDDIResponseConverterI)
					l_objResponseObject).
					doUDDIResponseConversion(
					f_strAccessType, m_objService);

			}

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::getResponse", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(4, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::getResponse");
			// End of Tracing-Logging

		} // catch closes

	} // end of getResponse(...)

	/**
	 * Tries each PasswordAuthentication credential in turn until get_authToken succeeds with a
	 * non-empty collection, and records that user name on the connection. Other credential types
	 * are skipped. If no credential carried a name and password, KDCCR2028-E is thrown. If all
	 * attempts failed, the first exception's message is wrapped in KDCCR1003-E.
	 */
	public String getAuthToken(Set f_objCredentials) throws JAXRException {

		String l_strArgs = 
			"f_objCredentials : " +
			f_objCredentials;

		// Start of Tracing-Logging
		Trace.addLog(4, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::getAuthToken", 
			l_strArgs);
		// End of Tracing-Logging

		try {

        	if (removeNull(f_objCredentials, null,
			null, null, null, null)) {

				// Start of Tracing-Logging
        		Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			String l_strUserName = null;

			String l_strPassword = null;

			boolean l_bGotAuthDetail = false;

			boolean l_bGotAuthInfo = false;

			/*
			 * The credentials are tried in turn until
			 * the first authToken is obtained
			 */
			String l_strAuthInfo = null;

			Collection l_objExceptions = new ArrayList();

			char[] l_arrPasswd = null;

			if (f_objCredentials != null && 
				f_objCredentials.size() > 0) {

				Iterator l_objIterator = 
					f_objCredentials.iterator();

				Object l_Object = null;

				while (l_objIterator.hasNext()) {

					l_Object = l_objIterator.next();

					/*
					 * Only PasswordAuthentication 
					 * credentials are supported
					 */
					if (l_Object instanceof PasswordAuthentication) {

						l_strUserName = null;

						l_strPassword = null;

						l_strUserName = ((PasswordAuthentication)l_Object).getUserName();

						l_arrPasswd = ((PasswordAuthentication)l_Object).getPassword();

						l_strPassword = new String(l_arrPasswd);

						if (l_strUserName != null && 
							l_strPassword != null) {

							l_bGotAuthDetail = true;

							get_authToken l_objGetAuthToken =
								new get_authToken();

							String l_strGeneric = "2.0";

							l_objGetAuthToken.setGeneric(
								l_strGeneric);

							l_objGetAuthToken.setUserID(
								l_strUserName);

							l_objGetAuthToken.setCred(
								l_strPassword);

							/*
							 * Free the password data 
							 * its no more needed
							 */
							l_strPassword = null;

							BulkResponse l_objBR = 
								getResponse(
								l_objGetAuthToken, "Save");

							if (l_objBR.getExceptions() == 
								null) {

								//If at least one authToken is obtained
								//break the loop
								l_bGotAuthInfo = true;

								Collection l_objColl = 
									l_objBR.
								getCollection();

								if (l_objColl.size() > 0) {

									// The token is expected as the first element of the response
									// collection, and that collection must be an ArrayList.
									l_strAuthInfo = 
										(String)
										(((ArrayList)
										  l_objColl).
									 get(0));

									m_objService.getConnection().
										setAuthorizedUserName(
									    l_strUserName);

									break;

								}

							} else {

								l_objExceptions.addAll(
									l_objBR.getExceptions());

							}

						}    // if closes

					}    // if l_Object instanceof PasswordAuthentication closes

				}    // while closes

			}    // if closes

			if (l_bGotAuthDetail == false) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2028-E", "ER", 
					"UDDIConverter::getAuthToken");
				// End of Tracing-Logging

				throw new JAXRException(
					Helper.loadStringWithMsgID(
					"KDCCR2028-E"));

			} else if (l_bGotAuthInfo == false && 
				l_objExceptions != null && 
				!l_objExceptions.isEmpty()) {

				Iterator l_objItr = 
					l_objExceptions.iterator();

				/*
				 * Return only first Exception out of it
				 */
				if (l_objItr.hasNext()) {

					JAXRException l_objJAXRExcep = 
						(JAXRException)
						l_objItr.next();

					// Start of Tracing-Logging
					Trace.addLog(2, 
						"KDCCR1003-E", "ER", 
						"UDDIConverter::getAuthToken");
					// End of Tracing-Logging

					throw new JAXRException(
						Helper.loadStringWithMsgID(
						"KDCCR1003-E") + 
						" : " +
						l_objJAXRExcep.getMessage());

				}

			}

			// This can be null when an attempt succeeded without errors but returned an empty
			// collection.
			return l_strAuthInfo;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::getAuthToken", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(4, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::getAuthToken");
			// End of Tracing-Logging

		}

	} // end of getAuthToken(...)

	/**
	 * Sends discard_authToken and throws KDCCR1007-E with the error code when the first result has
	 * a non-zero errno. Any reply that is not a dispositionReport raises ClassCastException.
	 */
	public void discardAuthToken(String f_strAuthToken) throws JAXRException {

		try {

			String l_strArgs = 
				"f_strAuthToken : " + 
				f_strAuthToken;

			// Start of Tracing-Logging
			Trace.addLog(4, "KDCCR2201-I", 
				"FB", 
				"UDDIConverter::discardAuthToken", 
				l_strArgs);
			// End of Tracing-Logging

			discard_authToken l_objDiscardAuthToken =
				new discard_authToken(f_strAuthToken);

			String l_strGeneric = "2.0";

			l_objDiscardAuthToken.setGeneric(l_strGeneric);

			Node l_objNode = null;

			Document l_objDoc = 
				Marshaller.marshal(
			    l_objDiscardAuthToken);

			l_objNode = m_objService.sendMessage(
				l_objDoc, true, true);

			Object l_objResponseObject = 
				Unmarshaller.unmarshal(
				l_objNode);

			dispositionReport l_objDispositionReport =
				(dispositionReport)l_objResponseObject;

			result[] l_arrResult = 
				l_objDispositionReport.get03result();

			if (l_arrResult != null && 
				l_arrResult.length > 0 && 
				l_arrResult[0].get01errno() != 0) {

				String l_strErrorCode = 
					l_arrResult[0].get02errInfo().
				get00errCode();

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR1007-E", "ER", 
					"UDDIConverter::discardAuthToken");
				// End of Tracing-Logging

				throw new JAXRException(
					Helper.loadStringWithMsgID(
					"KDCCR1007-E") + 
					l_strErrorCode);

			}

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(4, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::discardAuthToken");
			// End of Tracing-Logging

		}

	} // end of discardAuthToken(...)

	/**
	 * Runs find_tModel for one name (possibly null) and returns the details of every tModel found.
	 * An empty tModel list or a null reply gives an empty response, and a dispositionReport is
	 * converted as it stands.
	 */
	private BulkResponse get_tModelKeysDetails(
	Collection f_objFindQualifiers, 
	name f_objname, 
	Collection f_objClassifications, 
	Collection f_objExternalLink, 
	int f_nMaxRow) throws JAXRException {

		String l_strParam = 
			"f_objFindQualifiers : " +
			f_objFindQualifiers +
			" f_objname : " +
			f_objname +
			" f_objClassifications : " +
			f_objClassifications +
			" f_objExternalLink : " +
			f_objExternalLink +
			" f_nMaxRow : " +
			f_nMaxRow;

		// Start of Tracing-Logging
		Trace.addLog(4, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::get_tModelKeysDetails", 
			l_strParam);
		// End of Tracing-Logging

        	if (removeNull(f_objFindQualifiers, 
			f_objClassifications, f_objExternalLink, 
			null, null, null)) {

        	}

		find_tModel l_objFindTModel = 
			new find_tModel(
			f_objFindQualifiers, f_objname, 
			f_objClassifications, f_objExternalLink, 
			f_nMaxRow);

		try {

			Document l_objDocument = 
				Marshaller.marshal(
			    l_objFindTModel);

			Node l_objtModelListNode = 
				m_objService.sendMessage(
				l_objDocument, false, false);

			Object l_objResponseObj = 
				Unmarshaller.unmarshal(
				l_objtModelListNode);

			if (l_objResponseObj == null) {

				return new BulkResponseImpl();

			}

			if (l_objResponseObj instanceof 
				dispositionReport) {

				return 
					((dispositionReport)
					l_objResponseObj).
					doUDDIResponseConversion(
				    "Find", m_objService);

			}

			tModelList l_objTModelList = 
				(tModelList)
				l_objResponseObj;

			if ((l_objTModelList.get03tModelInfos().
				get00tModelInfo()).length == 0) {

				return new BulkResponseImpl();

			}

			return 
				getTModelDetail(
				l_objTModelList.
				converttModelListToKeys());

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::get_tModelKeysDetails", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(4, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::get_tModelKeysDetails");
			// End of Tracing-Logging

		}

	} // end of get_tModelKeysDetails(...)

	/**
	 * Strips null elements in place from up to six collections, skipping any that are null or
	 * empty. It returns true if at least one null was removed, and callers use that result only to
	 * log the warning KDCCR3028-W. The caller's own collections are changed.
	 */
	private boolean removeNull(
	Collection f_objCollection1,
	Collection f_objCollection2,
	Collection f_objCollection3, 
	Collection f_objCollection4, 
	Collection f_objCollection5, 
	Collection f_objCollection6) {

		boolean l_bRemoved = false;

		if (f_objCollection1 != null && 
			!(f_objCollection1.isEmpty())) {

			if (removeNullFromCollection(f_objCollection1)) {

				l_bRemoved = true;

			}

		}

		if (f_objCollection2 != null && 
			!(f_objCollection2.isEmpty())) {

			if (removeNullFromCollection(f_objCollection2)) {

				l_bRemoved = true;

			}

		}

		if (f_objCollection3 != null && 
			!(f_objCollection3.isEmpty())) {

			if (removeNullFromCollection(f_objCollection3)) {

				l_bRemoved = true;

			}

		}

		if (f_objCollection4 != null && 
			!(f_objCollection4.isEmpty())) {

			if (removeNullFromCollection(f_objCollection4)) {

				l_bRemoved = true;

			}

		}

		if (f_objCollection5 != null && 
			!(f_objCollection5.isEmpty())) {

			if (removeNullFromCollection(f_objCollection5)) {

				l_bRemoved = true;

			}

		}

		if (f_objCollection6 != null && 
			!(f_objCollection6.isEmpty())) {

			if (removeNullFromCollection(f_objCollection6)) {

				l_bRemoved = true;

			}

		}

		return l_bRemoved;

	} // end of removeNull(...)

	/**
	 * Removes every null from the collection. It loops because remove(null) drops only one
	 * occurrence per call. For example, [a, null, b, null] needs two passes and ends as [a, b],
	 * returning true.
	 */
	private boolean removeNullFromCollection(Collection f_objCollection) {

		boolean l_bContainsNull = true;

		boolean l_bRemoved = false;

		/*
		 * Remove all nulls from the 
		 * collection
		 */
		while (l_bContainsNull) {

			if (f_objCollection.contains(null)) {

				l_bRemoved = true;

				f_objCollection.remove(null);

			} else {

				l_bContainsNull = false;

			}    // else closes

		}    // while closes

		return l_bRemoved;

	} // end of removeNullFromCollection(...)


	/**
	 * Wraps the connection's auth token. A null or blank token throws KDCCR2023-E, so publish
	 * calls fail before anything is sent.
	 */
	authInfo getAuthInfo() throws JAXRException {

		String l_strAuthToken = 
			m_objService.getConnection().getAuthToken();

		if (l_strAuthToken == null || 
			l_strAuthToken.trim().equals("")) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR2023-E", "ER", 
				"UDDIConverter::getAuthInfo");
			// End of Tracing-Logging

			throw new JAXRException(
				Helper.loadStringWithMsgID(
				"KDCCR2023-E"));

		}

		authInfo l_objAuthInfo =
			new authInfo();

		l_objAuthInfo.setContent(
			l_strAuthToken);

		return l_objAuthInfo;

	} // end of getAuthInfo(...)

	/**
	 * Saves services. An empty input, or an input that holds only nulls, returns an empty
	 * response.
	 */
	public BulkResponse saveServices(Collection f_objServices) throws JAXRException {

		String l_strArguments = 
			"f_objServices : " + 
			f_objServices;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::saveServices", 
			l_strArguments);
		// End of Tracing-Logging

		if (f_objServices == null || 
			f_objServices.isEmpty()) {

			// Start of Tracing-Logging
			Trace.addLog(3, "ER", 
				"KDCCR2006-E");
			// End of Tracing-Logging

			return new BulkResponseImpl();

		}

		try {

        	if (removeNull(f_objServices, 
			null, null, null, null, null)) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			if (f_objServices.isEmpty()) {

				// Start of Tracing-Logging
        		Trace.addLog(3, "ER", 
				"KDCCR2006-E");
				// End of Tracing-Logging

				return new BulkResponseImpl();

			}

			save_service l_objSaveService =
				new save_service(f_objServices);

			String l_strGeneric = "2.0";

			l_objSaveService.setGeneric(l_strGeneric);

			authInfo l_objAuthInfo = 
				getAuthInfo();

			l_objSaveService.setAuthInfo(
				l_objAuthInfo);

			BulkResponse l_objResult =
				getResponse(
				l_objSaveService, "Save");

			if (l_objResult.getStatus() != 
				javax.xml.registry.JAXRResponse.
			STATUS_SUCCESS) {

				return l_objResult;

			}

			BulkResponse l_objFinalBulkresponse = 
				putInCache(l_objResult);

			return l_objFinalBulkresponse;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::saveServices", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", "UDDIConverter::saveServices");
			// End of Tracing-Logging

		}

	} // end of saveServices(...)

	/**
	 * Dispatches a delete to the operation for the given type. Null or empty keys give an empty
	 * response, and an unknown type throws UnexpectedObjectException.
	 */
	public BulkResponse deleteObjects(Collection f_objKeys, 
	String f_strObjectType) throws JAXRException {

		String l_strArguments = 
			"f_objKeyCollection : " + 
			f_objKeys + 
			" f_strObjectType : " + 
			f_strObjectType;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", "UDDIConverter::deleteObjects", 
			l_strArguments);
		// End of Tracing-Logging

		try {

			if (f_strObjectType == null || 
				f_strObjectType.trim().equals("")) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2043-E", "ER", 
					"UDDIConverter::deleteObjects");
				// End of Tracing-Logging

				throw new InvalidRequestException(
					Helper.loadStringWithMsgID(
					"KDCCR2043-E"));

			}

			if (f_objKeys == null || f_objKeys.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(3, "ER", 
					"KDCCR2006-E"); 
				// End of Tracing-Logging

				return new BulkResponseImpl();

			}

        	if (removeNull(f_objKeys, null, 
			null, null, null, null)) {

				// Start of Tracing-Logging
        		Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			if (f_objKeys.isEmpty()) {

				// Start of Tracing-Logging
        		Trace.addLog(3, "ER", 
				"KDCCR2006-E");
				// End of Tracing-Logging

				return new BulkResponseImpl();

			} 

			BulkResponse l_objBulkResponse = null;

			if (f_strObjectType.trim().equals("Organization")) {

				l_objBulkResponse =
					deleteOrganizations(f_objKeys);

			} else if (f_strObjectType.trim().equals("Service")) {

				l_objBulkResponse =
					deleteServices(f_objKeys);

			} else if (f_strObjectType.trim().equals("ServiceBinding")) {

				l_objBulkResponse =
					deleteServiceBindings(f_objKeys);

			} else if (f_strObjectType.trim().equals(
			    	   "ClassificationScheme")) {

				l_objBulkResponse =
					deleteClassificationSchemes(f_objKeys);

			} else if (f_strObjectType.trim().equals("Concept")) {

				l_objBulkResponse =
					deleteConcepts(f_objKeys);

			} else {

				// Start of Tracing-Logging
				Trace.addLog(2, "ER", 
				    "KDCCR2001-E");
				// End of Tracing-Logging

				throw new UnexpectedObjectException();

			}

			return l_objBulkResponse;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::deleteObjects", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::deleteObjects");
			// End of Tracing-Logging

		}

	} // end of deleteObjects(...)

	/**
	 * Splits the objects by type and saves each group with its own call, then merges the
	 * responses. Elements that match none of the five types are ignored, and a
	 * non-RegistryObjectImpl element throws ClassCastException.
	 */
	public BulkResponse 
	saveObjects(Collection f_objObjects) throws JAXRException {

		String l_strArguments = 
			"f_objObjects : " + 
			f_objObjects;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", "UDDIConverter::saveObjects", 
			l_strArguments);
		// End of Tracing-Logging

		try {

			if (f_objObjects == null || 
				f_objObjects.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(3, "ER", 
					"KDCCR2006-E");
				// End of Tracing-Logging

				return new BulkResponseImpl();

			}

        	if (removeNull(f_objObjects, 
			null, null, null, null, null)) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			if (f_objObjects.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(3, "ER", 
				    "KDCCR2006-E");
				// End of Tracing-Logging

				return new BulkResponseImpl();

			}

			/*
			 * First of all, sort the objects type-wise
			 * Organization, Service, Binding, 
			 * Concept, ClassificationScheme
			 */
			Collection l_objOrganizations  =
				new ArrayList();

			Collection l_objServices =
				new ArrayList();

			Collection l_objServiceBindings = 
				new ArrayList();

			Collection l_objConcepts = 
				new ArrayList();

			Collection l_objClassificationSchemes = 
				new ArrayList();

			BulkResponse l_objBulkResponse = 
				new BulkResponseImpl();

			Collection l_objResponseCollector =
				new ArrayList();

			RegistryObjectImpl l_objRegistryObjectImpl = 
				null;

			Iterator l_objIterator = 
				f_objObjects.iterator();

			while (l_objIterator.hasNext()) {

				l_objRegistryObjectImpl = 
					(RegistryObjectImpl)
					l_objIterator.next();

				/*
				 * Now use instanceof operator
				 * to get the object type
				 * and according add to collection
				 */
				if (l_objRegistryObjectImpl instanceof 
					Organization) {

					l_objOrganizations.add(
						l_objRegistryObjectImpl);

				} else if (l_objRegistryObjectImpl instanceof 
				    Service) {

					l_objServices.add(
						l_objRegistryObjectImpl);

				} else if (l_objRegistryObjectImpl instanceof 
				    ServiceBinding) {

					l_objServiceBindings.add(
						l_objRegistryObjectImpl);

				} else if (l_objRegistryObjectImpl instanceof 
				    Concept) {

					l_objConcepts.add(
						l_objRegistryObjectImpl);

				} else if (l_objRegistryObjectImpl instanceof 
				    ClassificationScheme) {

					l_objClassificationSchemes.add(
						l_objRegistryObjectImpl);

				}

			} // end of while

			if (l_objOrganizations != null && 
				!l_objOrganizations.isEmpty()) {

				l_objResponseCollector.add(
					saveOrganizations(l_objOrganizations));

			}

			if (l_objServices != null && 
				!l_objServices.isEmpty()) {

				l_objResponseCollector.add(
					saveServices(l_objServices));

			}

			if (l_objServiceBindings != null && 
				!l_objServiceBindings.isEmpty()) {

				l_objResponseCollector.add(
					saveServiceBindings(l_objServiceBindings));

			}

			if (l_objConcepts != null && 
				!l_objConcepts.isEmpty()) {

				l_objResponseCollector.add(
					saveConcepts(l_objConcepts));

			}

			if (l_objClassificationSchemes != null && 
				!l_objClassificationSchemes.isEmpty()) {

				l_objResponseCollector.add(
					saveClassificationSchemes(l_objClassificationSchemes));

			}

			/*
			 * Now merge all the BulkResponses to get the final BulkResponse
			 */
			l_objBulkResponse = 
				BulkResponseImpl.mergeBulkResponses(
				l_objResponseCollector);

			return l_objBulkResponse;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::saveObjects", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", "UDDIConverter::saveObjects");
			// End of Tracing-Logging

		}

	} // end of saveObjects(...)

	/**
	 * Adds a publisher assertion for the association. E_Success is only logged, E_userMismatch
	 * becomes InvalidRequestException, and any other code rethrows the first converted exception.
	 */
	public void confirmAssociation(Association f_objAssociation) throws JAXRException {

		String l_strArguments = 
			"f_objAssociation : " + 
			f_objAssociation;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::confirmAssociation", 
			l_strArguments);
		// End of Tracing-Logging

		try {

			if (f_objAssociation == null) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2037-E", "ER", 
					"UDDIConverter::confirmAssociation");
				// End of Tracing-Logging

				throw new UnexpectedObjectException(
					Helper.loadStringWithMsgID(
					"KDCCR2037-E"));

			}

			Collection l_objAssociationCollection =
				new ArrayList();

			l_objAssociationCollection.add(
				f_objAssociation);

			authInfo l_objAuthInfo = 
				getAuthInfo();

			String l_strGeneric = "2.0";

			add_publisherAssertions l_objAddPubAsser =
				new add_publisherAssertions(
				l_objAssociationCollection);

			l_objAddPubAsser.setGeneric(l_strGeneric);

			l_objAddPubAsser.setAuthInfo(l_objAuthInfo);

			Object l_objResp = null;

			Document l_objDoc = 
				Marshaller.marshal(
			    l_objAddPubAsser);

			Node l_objNode = 
				m_objService.sendMessage(
				l_objDoc, true, true);

			l_objResp = 
				Unmarshaller.unmarshal(l_objNode);

			dispositionReport l_objDispositionReport = 
				(dispositionReport)l_objResp;
			result[] l_arrResult = 
				l_objDispositionReport.get03result();

			// This defaults to an empty string, so a report without errInfo reaches the conversion
			// branch instead of failing on a null.
			String l_strErrorCode = 
				new String();

			if (l_arrResult != null && 
				l_arrResult.length > 0 && 
				(l_arrResult[0].get02errInfo()) != 
				null) {

				l_strErrorCode = 
					l_arrResult[0].get02errInfo().
				get00errCode();

			}

			if (l_strErrorCode.equalsIgnoreCase("E_Success")) {

				/*
				 * Log the successful confirmation 
				 * of that particular association
				 */
				String l_strKeyId = null;

				if (f_objAssociation.getKey() != null) {

					l_strKeyId = f_objAssociation.
						getKey().getId();

				}

				String l_strArg = 
					"UDDIConverter::ConfirmAssociation Association Confirmed with Key  : " + 
					l_strKeyId;

				// Start of Tracing-Logging
				Trace.addLog(4, 
					"KDCCR2203-I", "", 
					l_strArg);
				// End of Tracing-Logging

			} else if(l_strErrorCode.equalsIgnoreCase(
						  "E_userMismatch")) {

				/*
				 * A user mismatch is reported as
				 * InvalidRequestException
				 */

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2036-E", "ER",
					"UDDIConverter::confirmAssociation");
				// End of Tracing-Logging

				throw new InvalidRequestException(
					Helper.loadStringWithMsgID(
					"KDCCR2036-E"));

			} else {

				/*
				 * Convert the dispositionReport and
				 * throw the first exception contained
				 */
				BulkResponse l_objBulkResponse = 
					l_objDispositionReport.doUDDIResponseConversion(
					"Save", m_objService);

				Collection l_objExceptions = 
					l_objBulkResponse.getExceptions();

				if (l_objExceptions != null) {

					Iterator l_objIterator = 
						l_objExceptions.iterator();

					if (l_objIterator.hasNext()) {

						throw 
							(JAXRException)
							l_objIterator.next();

					}

				}

			}

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::confirmAssociation", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::confirmAssociation");
			// End of Tracing-Logging

		} // catch closes

	} // end of confirmAssociation(...)

	/**
	 * Deletes the publisher assertions for the given keys, and on success returns those keys as
	 * the collection.
	 */
	public BulkResponse 
	deleteAssociations(Collection f_objAssociationKeys) throws JAXRException {

		String l_strArguments = 
			"f_objAssociationKeys : " + 
			f_objAssociationKeys;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::deleteAssociations", 
			l_strArguments);
		// End of Tracing-Logging

		try {

        	if (removeNull(f_objAssociationKeys, null, 
			null, null, null, null)) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			if (f_objAssociationKeys == null || 
				f_objAssociationKeys.isEmpty()) {

				return new BulkResponseImpl();

			}

			String l_strGeneric = null;

			authInfo l_objAuthInfo = 
				getAuthInfo();

			l_strGeneric = "2.0";

			delete_publisherAssertions l_objDeletePubAsser =
				new delete_publisherAssertions(f_objAssociationKeys);

			l_objDeletePubAsser.setAuthInfo(l_objAuthInfo);

			l_objDeletePubAsser.setGeneric(l_strGeneric);

			BulkResponseImpl l_objBulkResp = (BulkResponseImpl)
                                                  getResponse(l_objDeletePubAsser,
                                                              "Delete");

			if (l_objBulkResp.getStatus() == 
				javax.xml.registry.JAXRResponse.
			STATUS_SUCCESS) {

				l_objBulkResp.setCollection(
					f_objAssociationKeys);

			}

			return l_objBulkResp;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::deleteAssociations", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::deleteAssociations");
			// End of Tracing-Logging

		}

	} // end of deleteAssociations(...)

	/**
	 * Deletes services by key and on success evicts them from the cache and returns the keys.
	 * Every element must be a Key.
	 */
	public BulkResponse deleteServices(Collection f_objServiceKeys) throws JAXRException {

		String l_strArg = 
			"f_objServiceKeys : " + 
			f_objServiceKeys;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::deleteServices", 
			l_strArg);
		// End of Tracing-Logging

		try {

        	if (removeNull(f_objServiceKeys, null,
			null, null, null, null)) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			if (f_objServiceKeys == null || 
				f_objServiceKeys.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(3, "ER", 
					"KDCCR2006-E");
				// End of Tracing-Logging

				return new BulkResponseImpl();

			}

			/*
			 * Now construct the delete_service objects KeyCollection
			 */
			Collection l_objServiceKeyColl = new ArrayList();

			Iterator l_objItr = f_objServiceKeys.iterator();

			Key l_objKey = null;

			while (l_objItr.hasNext()) {

				l_objKey = new KeyImpl("");

				try {

					l_objKey = (Key)
						   l_objItr.next();

				} catch (ClassCastException l_objClsCastExcep) {

					// Start of Tracing-Logging
					Trace.addLog(2, 
						"KDCCR2001-E", "EC", 
						"UDDIConverter::deleteServices", 
						l_objClsCastExcep);
					// End of Tracing-Logging

					throw new UnexpectedObjectException(
						Helper.loadStringWithMsgID(
						"KDCCR2001-E"), l_objClsCastExcep);

				} // catch closes

				// Now construct the serviceKey and add to the objServiceKeyColl
				serviceKey l_objServiceKey =
					new serviceKey();

				l_objServiceKey.setContent(
					l_objKey.getId());

				l_objServiceKeyColl.add(
					l_objServiceKey);

			} // while closes

			delete_service l_objdelete_service =
				new delete_service(l_objServiceKeyColl);

			/*
			 * Now make the call to delete_service for deleting service from registry
			 * first get the authToken using the credential info
			 */
			String l_strAuthToken = 
				m_objService.getConnection().getAuthToken();

			if (l_strAuthToken == null || 
				l_strAuthToken.trim().equals("")) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2023-E", "ER", 
					"UDDIConverter::deleteServices");
				// End of Tracing-Logging

				throw new JAXRException(
					Helper.loadStringWithMsgID(
					"KDCCR2023-E"));

			}

			/*
			 * Now construct the AuthInfo object
			 */
			authInfo l_objAuthInfo =
				new authInfo();

			l_objAuthInfo.setContent(
				l_strAuthToken);

			l_objdelete_service.setAuthInfo(
				l_objAuthInfo);

			l_objdelete_service.setGeneric("2.0");

			/*
			 * Now get BulkResponse to get the status of deletion of service
			 * the passed Objects
			 */
			BulkResponse l_objBulkResponse =
				getResponse(
				l_objdelete_service, "Delete");

			if (l_objBulkResponse.getStatus() != 
				javax.xml.registry.JAXRResponse.
			STATUS_SUCCESS) {

				return l_objBulkResponse;

			}

			/*
			 * Now iterate the passed Keys in l_objKeys 
			 * and remove from Cache
			 */
			deleteFromCache(f_objServiceKeys);

			/*
			 * Now set the Collection to the l_objKeys as a successful result
			 */
			((BulkResponseImpl)
			 l_objBulkResponse).setCollection(
				f_objServiceKeys);

			return l_objBulkResponse;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::deleteServices", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::deleteServices");
			// End of Tracing-Logging

		} // catch closes

	} // end of deleteServices(...)

	/**
	 * Deletes ClassificationScheme tModels. On success it evicts their keys from the cache and
	 * returns them.
	 */
	public BulkResponse 
	deleteClassificationSchemes(Collection f_objClassificationSchemeKeys) throws JAXRException {

		String l_strArgs = 
			"f_objClassificationSchemeKeys : " + 
			f_objClassificationSchemeKeys;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::deleteClassificationSchemes", 
			l_strArgs);
		// End of Tracing-Logging

		try {

			if (f_objClassificationSchemeKeys == null || 
				f_objClassificationSchemeKeys.
			isEmpty()) {

				// Start of Tracing-Logging
        		Trace.addLog(3, "ER",
				"KDCCR2006-E");
				// End of Tracing-Logging

				return new BulkResponseImpl();

			}

        	if (removeNull(
			f_objClassificationSchemeKeys, 
			null, null, null, null, null)) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			if (f_objClassificationSchemeKeys.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(3, "ER", 
					"KDCCR2006-E");
				// End of Tracing-Logging

				return new BulkResponseImpl();

			}

			/*
			 * Now create a delete_tModel object 
			 * for the passed keys
			 */
			delete_tModel l_objdelete_tModel = null;

			String l_strAuthToken = null;

			try {

				l_objdelete_tModel =
				    new delete_tModel(
				    f_objClassificationSchemeKeys);

				l_strAuthToken = 
					m_objService.getConnection().
				getAuthToken();

			} catch (JAXRException l_objJAXRException) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR3005-E", "ER", 
					"UDDIConverter::deleteClassificationSchemes", 
					l_objJAXRException);
				// End of Tracing-Logging

				throw l_objJAXRException;

			} // catch closes

			if (l_strAuthToken == null || 
				l_strAuthToken.trim().equals("")) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2023-E", "ER",
					"UDDIConverter::deleteClassificationSchemes");
				// End of Tracing-Logging

				throw new JAXRException(
					Helper.loadStringWithMsgID(
					"KDCCR2023-E"));

			}

			/*
			 * Now construct the AuthInfo object
			 */
			authInfo l_objAuthInfo =
				new authInfo();

			l_objAuthInfo.setContent(
				l_strAuthToken);

			l_objdelete_tModel.setauthInfo(
				l_objAuthInfo);

			l_objdelete_tModel.setGeneric("2.0");

			/*
			 * Now get BulkResponse to get the status of 
			 * deletion of tModel with passed keys
			 */
			BulkResponse l_objBulkResponse =
				getResponse(
				l_objdelete_tModel, "Delete");

			if (l_objBulkResponse.getStatus() != 
				javax.xml.registry.JAXRResponse.
			STATUS_SUCCESS) {

				return l_objBulkResponse;

			}

			/*
			 * Now iterate the passed Keys in
			 * l_objKeys and remove from Cache
			 */
			deleteFromCache(
				f_objClassificationSchemeKeys);

			/*
			 * Now set the Collection to the l_objKeys 
			 * as a successful result
			 */
			((BulkResponseImpl)
			 l_objBulkResponse).setCollection(
				f_objClassificationSchemeKeys);

			return l_objBulkResponse;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::deleteClassificationSchemes");
			// End of Tracing-Logging

		}

	} // end of deleteClassificationSchemes(...)

	/**
	 * Deletes Concept tModels. On success it evicts their keys from the cache and returns them.
	 */
	public BulkResponse deleteConcepts(Collection f_objConceptKeys) throws JAXRException {

		String l_strArgs = 
			"f_objConceptKeys : " + 
			f_objConceptKeys;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::deleteConcepts", 
			l_strArgs);
		// End of Tracing-Logging

		delete_tModel l_objdelete_tModel = null;

		String l_strAuthToken = null;

		try {

			if (f_objConceptKeys == null || 
				f_objConceptKeys.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(3, "ER", 
					"KDCCR2006-E");
				// End of Tracing-Logging

				return new BulkResponseImpl();

			}

        	if (removeNull(f_objConceptKeys, 
			null, null, null, null, null)) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			if (f_objConceptKeys.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(3, "ER", 
					"KDCCR2006-E");
				// End of Tracing-Logging

				return new BulkResponseImpl();

			}

			/*
			 * Now create a delete_tModel object 
			 * for the passed keys
			 */
			try {

				l_objdelete_tModel =
				    new delete_tModel(f_objConceptKeys);

				l_strAuthToken = 
					m_objService.getConnection().
				getAuthToken();

			} catch (JAXRException l_objJAXRException) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR3005-E", "ER", 
					"UDDIConverter::deleteConcepts",
					l_objJAXRException);
				// End of Tracing-Logging

				throw l_objJAXRException;

			} // catch closes

			if (l_strAuthToken == null || 
				l_strAuthToken.trim().equals("")) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2023-E", "ER", 
					"UDDIConverter::deleteConcepts");
				// End of Tracing-Logging

				throw new JAXRException(
					Helper.loadStringWithMsgID(
					"KDCCR2023-E"));

			}

			/*
			 * Now construct the AuthInfo object
			 */
			authInfo l_objAuthInfo =
				new authInfo();

			l_objAuthInfo.setContent(
				l_strAuthToken);

			l_objdelete_tModel.setauthInfo(
				l_objAuthInfo);

			l_objdelete_tModel.setGeneric("2.0");

			/*
			 * Now get BulkResponse to get the status of deletion of tModel with
			 * the passed Objects
			 */
			BulkResponse l_objBulkResponse = 
				getResponse(l_objdelete_tModel,
					    "Delete");

			if (l_objBulkResponse.getStatus() != 
				javax.xml.registry.JAXRResponse.
			STATUS_SUCCESS) {

				return l_objBulkResponse;

			}

			/*
			 * Now iterate the passed Keys in l_objKeys 
			 * and remove from Cache
			 */
			deleteFromCache(f_objConceptKeys);

			/*
			 * Now set the Collection to the l_objKeys 
			 * as a successful result
			 */
			((BulkResponseImpl)
			 l_objBulkResponse).setCollection(
				f_objConceptKeys);

			return l_objBulkResponse;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::deleteConcepts");
			// End of Tracing-Logging

		} // catch closes

	} // end of deleteConcepts(...)

	/**
	 * Deletes organizations. A null Key element still adds an empty businessKey to the request.
	 */
	public BulkResponse 
	deleteOrganizations(Collection f_objOrganizationKeys) throws JAXRException {

		String l_strArgs = 
			"f_objOrganizationKeys : " + 
			f_objOrganizationKeys;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::deleteOrganizations", 
			l_strArgs);
		// End of Tracing-Logging

		try {

        	if (f_objOrganizationKeys != 
			null && !f_objOrganizationKeys.
				isEmpty()) {

        		if (removeNull(
				f_objOrganizationKeys, 
				null, null, null, null, null)) {

				// Start of Tracing-Logging
        		Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        		}

        	}    // closes of if

			if (f_objOrganizationKeys == null || 
				f_objOrganizationKeys.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
					"KDCCR2006-E");
				// End of Tracing-Logging

				return new BulkResponseImpl();

			}

			Collection l_objOrgKeyColl = new ArrayList();

			Iterator l_objItr = 
				f_objOrganizationKeys.iterator();

			Key l_objKey = null;

			while (l_objItr.hasNext()) {

				try {

					l_objKey = (Key)
						   l_objItr.next();

				} catch (ClassCastException l_objClassCastException) {

					// Start of Tracing-Logging
					Trace.addLog(2, 
						"KDCCR2001-E", "EC", 
						"UDDIConverter::deleteOrganizations", 
						l_objClassCastException);
					// End of Tracing-Logging

					throw new UnexpectedObjectException(
						Helper.loadStringWithMsgID(
						"KDCCR2001-E"), l_objClassCastException);

				} // catch closes

				// Now construct the businessKey and add to the objOrgKeyColl
				businessKey l_objBusinessKey = new businessKey();

				if (l_objKey != null) {

					l_objBusinessKey.setContent(
						l_objKey.getId());

				}

				l_objOrgKeyColl.add(l_objBusinessKey);

			}    // while closes

			delete_business l_objDelete_business =
				new delete_business(l_objOrgKeyColl);

			/*
			 * Now make the call to delete_business 
			 * for deleting organization from registry
			 * first get the authToken using the credential info
			 */
			String l_strAuthToken = 
				m_objService.getConnection().
			getAuthToken();

			if (l_strAuthToken == null || 
				l_strAuthToken.trim().equals("")) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2023-E", "ER", 
					"UDDIConverter::deleteOrganizations");
				// End of Tracing-Logging

				throw new JAXRException(
					Helper.loadStringWithMsgID(
					"KDCCR2023-E"));

			}

			/*
			 * Now construct the AuthInfo object
			 */
			authInfo l_objAuthInfo =
				new authInfo();

			l_objAuthInfo.setContent(
				l_strAuthToken);

			l_objDelete_business.setauthInfo(
				l_objAuthInfo);

			l_objDelete_business.setGeneric("2.0");

			/*
			 * Now get BulkResponse to get the status
			 * of deletion of business with the passed Objects
			 */
			BulkResponse l_objBulkResponse = 
				getResponse(l_objDelete_business, 
				    "Delete");

			if (l_objBulkResponse.getStatus() != 
				javax.xml.registry.JAXRResponse.
			STATUS_SUCCESS) {

				return l_objBulkResponse;

			}

			/*
			 * Now iterate the passed Keys
			 * in l_objKeys and remove from Cache
			 */
			deleteFromCache(
				f_objOrganizationKeys);

			/*
			 * Now set the Collection to the 
			 * l_objKeys as a successful result 
			 */
			((BulkResponseImpl)
			 l_objBulkResponse).setCollection(
				f_objOrganizationKeys);

			return l_objBulkResponse;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::deleteOrganizations");
			// End of Tracing-Logging

		}

	} // end of deleteOrganizations(...)

	/**
	 * Deletes service bindings, and on success evicts them from the cache and returns the keys.
	 */
	public BulkResponse 
	deleteServiceBindings(Collection f_objBindingKeys) throws JAXRException {

		String l_strArgs = 
			"f_objBindingKeys : " + 
			f_objBindingKeys;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::deleteServiceBindings", 
			l_strArgs);
		// End of Tracing-Logging

		try {

			if (f_objBindingKeys == null || 
				f_objBindingKeys.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(3, "ER", 
					"KDCCR2006-E");
				// End of Tracing-Logging

				return new BulkResponseImpl();

			}

        	if (removeNull(f_objBindingKeys, 
			null, null, null, null, null)) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			if (f_objBindingKeys.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(3, "ER", 
					"KDCCR2006-E");
				// End of Tracing-Logging

				return new BulkResponseImpl();

			}

			delete_binding l_objdeletebinding =
				new delete_binding(f_objBindingKeys);

			/*
			 * Now make the call to delete_binding
			 * for deleting bindings from registry first get
			 * the authToken using the credential info
			 */
			String l_strAuthToken = 
				m_objService.getConnection().
			getAuthToken();

			if (l_strAuthToken == null || 
				l_strAuthToken.trim().equals("")) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2023-E", "ER", 
					"UDDIConverter::deleteServiceBindings");
				// End of Tracing-Logging

				throw new JAXRException(
					Helper.loadStringWithMsgID(
					"KDCCR2023-E"));

			}

			/*
			 * Now construct the AuthInfo object
			 */
			authInfo l_objAuthInfo =
				new authInfo();

			l_objAuthInfo.setContent(
				l_strAuthToken);

			l_objdeletebinding.setauthInfo(
				l_objAuthInfo);

			l_objdeletebinding.setGeneric("2.0");

			/*
			 * Now get BulkResponse to get the status of deletion
			 * of serviceBindings for the passed Objects
			 */
			BulkResponse l_objBulkResponse = 
				getResponse(l_objdeletebinding, 
				    "Delete");

			if (l_objBulkResponse.getStatus() != 
				javax.xml.registry.JAXRResponse.
			STATUS_SUCCESS) {

				return l_objBulkResponse;

			}

			/*
			 * Now iterate the passed Keys 
			 * in l_objKeys and remove from Cache
			 */
			deleteFromCache(f_objBindingKeys);

			/*
			 * Now set the Collection to 
			 * the l_objKeys as a successful result
			 */
			((BulkResponseImpl)
			 l_objBulkResponse).setCollection(
				f_objBindingKeys);

			return l_objBulkResponse;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::deleteServiceBindings", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::deleteServiceBindings");
			// End of Tracing-Logging

		}

	} // end of deleteServiceBindings(...)

	/**
	 * Saves associations as publisher assertions. set_publisherAssertions replaces the caller's
	 * whole set when f_bReplace is true, and add_publisherAssertions appends otherwise. On success
	 * the association keys are returned.
	 */
	public BulkResponse saveAssociations(
	Collection f_objAssociations, boolean f_bReplace) throws JAXRException {

		String l_strArguments = 
			"f_objAssociations : " + 
			f_objAssociations + 
			" f_bReplace : " + 
			f_bReplace;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::saveAssociations", 
			l_strArguments);
		// End of Tracing-Logging

		try {

			BulkResponseImpl l_objBulkResp = 
				new BulkResponseImpl();

        	if (removeNull(f_objAssociations, 
			null, null, null, null, null)) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			if (f_objAssociations == null || 
				f_objAssociations.isEmpty()) {

				return new BulkResponseImpl();

			}

			authInfo l_objAuthInfo = 
				getAuthInfo();

			String l_strGeneric = "2.0";

			if (f_bReplace) {

				set_publisherAssertions l_objSetPubAsser =
				    new set_publisherAssertions(f_objAssociations);

				l_objSetPubAsser.setAuthInfo(
					l_objAuthInfo);

				l_objSetPubAsser.setGeneric(
					l_strGeneric);

				l_objBulkResp = 
					(BulkResponseImpl)
					getResponse(l_objSetPubAsser, 
					    "Save");

				if (l_objBulkResp.getStatus() == 
					javax.xml.registry.JAXRResponse.
				STATUS_SUCCESS) {

					// Form the associations collection 
					// to pass in to the bulkresponse
					Collection l_objAssociationKeys = 
						getAssocationKeys(
						f_objAssociations);

					l_objBulkResp.setCollection(
						l_objAssociationKeys);

				}

			} else {

				add_publisherAssertions l_objAddPubAsser =
				    new add_publisherAssertions(f_objAssociations);

				l_objAddPubAsser.setGeneric(
					l_strGeneric);

				l_objAddPubAsser.setAuthInfo(
					l_objAuthInfo);

				l_objBulkResp = 
					(BulkResponseImpl)
					getResponse(l_objAddPubAsser, 
					    "Save");

				if (l_objBulkResp.getStatus() == 
					javax.xml.registry.JAXRResponse.
				STATUS_SUCCESS) {

					// Form the associations collection 
					// to pass in to the bulk response
					Collection l_objAssociationKeys = 
						getAssocationKeys(
						f_objAssociations);

					l_objBulkResp.setCollection(
						l_objAssociationKeys);

				}

			}

			return l_objBulkResp;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::saveAssociations", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::saveAssociations");
			// End of Tracing-Logging

		} // catch ends

	} // end of saveAssociations(...)

	/**
	 * Collects each association's key in order. Every element must be an AssociationImpl.
	 */
	private Collection getAssocationKeys(
	Collection f_objAssociations) throws JAXRException {

		try {

			Collection l_objAssociationKey = 
				new ArrayList();

			if (f_objAssociations != null) {

				Iterator l_objIterator = 
					f_objAssociations.iterator();

				while (l_objIterator.hasNext()) {

					AssociationImpl l_objAssociation = 
						(AssociationImpl)
						l_objIterator.next();

					Key l_objKey = 
						l_objAssociation.getKey();

					l_objAssociationKey.add(
						l_objKey);

				}

			}

			return l_objAssociationKey;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::getAssocationKeys", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		}

	} // end of getAssocationKeys(...)

	/**
	 * Saves ClassificationSchemes as tModels after checking that every element is a
	 * ClassificationScheme.
	 */
	public BulkResponse 
	saveClassificationSchemes(Collection f_objSchemes) throws JAXRException {

		String l_strArgs =
			"f_objSchemes : " +
			f_objSchemes;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::saveClassificationSchemes", 
			l_strArgs);
		// End of Tracing-Logging

		try {

			if (f_objSchemes == null || 
				f_objSchemes.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(3, "ER", 
					"KDCCR2006-E");
				// End of Tracing-Logging

				return new BulkResponseImpl();

			}

        	if (removeNull(f_objSchemes, 
			null, null, null, null, null)) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			if (f_objSchemes.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(3, "ER", 
					"KDCCR2006-E");
				// End of Tracing-Logging

				return new BulkResponseImpl();

			}

			/*
			 * First check the objSchemesType
			 */
			Iterator l_objIterator = f_objSchemes.iterator();

			Object l_objObject = null;

			while (l_objIterator.hasNext()) {

				l_objObject = l_objIterator.next();

				if (!(l_objObject 
				      instanceof ClassificationScheme)) {

					// Start of Tracing-Logging
					Trace.addLog(2, 
						"KDCCR2001-E", "ER", 
						"UDDIConverter::saveClassificationSchemes");
					// End of Tracing-Logging

					throw new UnexpectedObjectException(
						Helper.loadStringWithMsgID(
						"KDCCR2001-E"));

				}    // if closes

			}    // while closes

			save_tModel l_objSaveTModel = 
				new save_tModel(f_objSchemes);

			authInfo l_objAuthInfo = 
				getAuthInfo();

			l_objSaveTModel.setAuthInfo(l_objAuthInfo);

			l_objSaveTModel.setGeneric("2.0");

			/*
			 * Now get get the status and exceptions of the 
			 * saveTModel() operation
			 */
			BulkResponse l_objResult =
				getResponse(
				l_objSaveTModel, "Save");

			if (l_objResult.getStatus() != 
				javax.xml.registry.JAXRResponse.
			STATUS_SUCCESS) {

				return l_objResult;

			}

			BulkResponse l_objFinalBulkresponse =
				putInCache(l_objResult);

			return l_objFinalBulkresponse;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::saveClassificationSchemes", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::saveClassificationSchemes");
			// End of Tracing-Logging

		} // catch closes

	} // end of saveClassificationSchemes(...)

	/**
	 * Saves Concepts as tModels after checking that every element is a Concept.
	 */
	public BulkResponse 
	saveConcepts(Collection f_objConcepts) throws JAXRException {

		String l_strArgs =
			"f_objConcepts : " +
			f_objConcepts;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", "UDDIConverter::saveConcepts", 
			l_strArgs);
		// End of Tracing-Logging

		try {

			if (f_objConcepts == null || 
				f_objConcepts.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(3, "ER", 
					"KDCCR2006-E");
				// End of Tracing-Logging

				return new BulkResponseImpl();

			}

        	if (removeNull(f_objConcepts, null,
			null, null, null, null)) {

				// Start of Tracing-Logging
        		Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			if (f_objConcepts.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(3, "ER", 
					"KDCCR2006-E");
				// End of Tracing-Logging

				return new BulkResponseImpl();

			}

			/*
			 * First check the objConceptsType
			 */
			Iterator l_objIterator = f_objConcepts.iterator();

			Object l_objObject = null;

			while (l_objIterator.hasNext()) {

				l_objObject = l_objIterator.next();

				if (!(l_objObject instanceof Concept)) {

					// Start of Tracing-Logging
					Trace.addLog(2, 
						"KDCCR2001-E", "ER", 
						"UDDIConverter::saveConcepts");
					// End of Tracing-Logging

					throw new UnexpectedObjectException(
						Helper.loadStringWithMsgID(
						"KDCCR2001-E"));

				}    // if closes

			}    // while closes

			save_tModel l_objSaveTModel =
				new save_tModel(f_objConcepts);

			authInfo l_objAuthInfo = 
				getAuthInfo();

			l_objSaveTModel.setAuthInfo(
				l_objAuthInfo);

			l_objSaveTModel.setGeneric("2.0");

			/*
			 * Now get get the status and exceptions of the 
			 * saveTModel() operation
			 */
			BulkResponse l_objResult =
				getResponse(l_objSaveTModel, 
				    "Save");

			if (l_objResult.getStatus() != 
				javax.xml.registry.JAXRResponse.
			STATUS_SUCCESS) {

				return l_objResult;

			}

			BulkResponse l_objFinalBulkresponse =
				putInCache(l_objResult);

			return l_objFinalBulkresponse;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::saveConcepts", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::saveConcepts");
			// End of Tracing-Logging

		} // catch closes

	} // end of saveConcepts(...)

	/**
	 * Saves organizations through save_business. The registry service is passed along to the
	 * request object.
	 */
	public BulkResponse 
	saveOrganizations(Collection f_objOrganizations) throws JAXRException {

		String l_strArguments = 
			"f_objOrganizations : " + 
			f_objOrganizations;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::saveOrganizations", 
			l_strArguments);
		// End of Tracing-Logging

		try {

			if (f_objOrganizations == null || 
				f_objOrganizations.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(3, "ER", 
					"KDCCR2006-E");
				// End of Tracing-Logging

				return new BulkResponseImpl();

			}

        	if (removeNull(f_objOrganizations, 
			null, null, null, null, null)) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			if (f_objOrganizations.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(3, "ER", 
					"KDCCR2006-E");
				// End of Tracing-Logging

				return new BulkResponseImpl();

			}

			save_business l_objSaveBusiness =
				new save_business(
				m_objService, f_objOrganizations);

			l_objSaveBusiness.setGeneric("2.0");

			authInfo l_objAuthInfo = 
				getAuthInfo();

			l_objSaveBusiness.setAuthInfo(
				l_objAuthInfo);

			BulkResponse l_objResult =
				getResponse(l_objSaveBusiness, 
				    "Save");

			if (l_objResult.getStatus() != 
				javax.xml.registry.JAXRResponse.
			STATUS_SUCCESS) {

				return l_objResult;

			}

			BulkResponse l_objFinalBulkresponse =
				putInCache(l_objResult);

			return l_objFinalBulkresponse;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::saveOrganizations", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::saveOrganizations");
			// End of Tracing-Logging

		} // catch closes

	} // end of saveOrganizations(...)

	/**
	 * Saves service bindings with the connection's auth token.
	 */
	public BulkResponse 
	saveServiceBindings(Collection f_objBindings) throws JAXRException {

		String l_strArguments = 
			"f_objBindings : " + 
			f_objBindings;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::saveServiceBindings", 
			l_strArguments);
		// End of Tracing-Logging

		try {

			if (f_objBindings == null || 
				f_objBindings.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(3, "ER", 
					"KDCCR2006-E");
				// End of Tracing-Logging

				return new BulkResponseImpl();

			}

        	if (removeNull(f_objBindings, null,
			null, null, null, null)) {

				// Start of Tracing-Logging
				Trace.addLog(3, "",
				"KDCCR3028-W");
				// End of Tracing-Logging

        	}

			if (f_objBindings.isEmpty()) {

				// Start of Tracing-Logging
				Trace.addLog(3, "ER", 
					"KDCCR2006-E");
				// End of Tracing-Logging

				return new BulkResponseImpl();

			}

			save_binding l_objSaveServiceBinding =
				new save_binding(f_objBindings);

			l_objSaveServiceBinding.setGeneric("2.0");

			/*
			 * Now get the authToken using 
			 * the credential info
			 */
			String l_strAuthToken = 
				m_objService.getConnection().
			getAuthToken();

			if (l_strAuthToken == null || 
				l_strAuthToken.trim().equals("")) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2023-E", "ER", 
					"UDDIConverter::saveServiceBindings");
				// End of Tracing-Logging

				throw new JAXRException(
					Helper.loadStringWithMsgID(
					"KDCCR2023-E"));

			}

			/*
			 * Now construct the AuthInfo object
			 */
			authInfo l_objAuthInfo =
				new authInfo();

			l_objAuthInfo.setContent(
				l_strAuthToken);

			l_objSaveServiceBinding.setauthInfo(
				l_objAuthInfo);

			BulkResponse l_objResult =
				getResponse(
				l_objSaveServiceBinding, 
				"Save");

			if (l_objResult.getStatus() != 
				javax.xml.registry.JAXRResponse.
			STATUS_SUCCESS) {

				return l_objResult;

			}

			BulkResponse l_objFinalBulkresponse =
				putInCache(l_objResult);

			return l_objFinalBulkresponse;

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter::saveServiceBindings", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::saveServiceBindings");
			// End of Tracing-Logging

		} // catch closes

	}	// end of saveServiceBindings(...)

	/**
	 * Deletes the publisher assertion for the association's key and handles the reply as
	 * confirmAssociation does. An association without a key is ignored.
	 */
	public void unConfirmAssociation(Association f_objAssociation) throws JAXRException {

		String l_strArguments = 
			"f_objAssociation : " + 
			f_objAssociation;

		// Start of Tracing-Logging
		Trace.addLog(3, "KDCCR2201-I", 
			"FB", 
			"UDDIConverter::unConfirmAssociation", 
			l_strArguments);
		// End of Tracing-Logging

		try {

			if (f_objAssociation == null) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2037-E", "ER", 
					"UDDIConverter::unConfirmAssociation");
				// End of Tracing-Logging

				throw new UnexpectedObjectException(
					Helper.loadStringWithMsgID(
					"KDCCR2037-E"));

			}

			Collection l_objAssociationKeys =
				new ArrayList();

			Key l_objAssociationKey = 
				f_objAssociation.getKey();

			if (l_objAssociationKey != null) {

				l_objAssociationKeys.add(
					l_objAssociationKey);

			} else {

				return;

			}

			String l_strGeneric = null;

			authInfo l_objAuthInfo = 
				getAuthInfo();

			l_strGeneric = "2.0";

			delete_publisherAssertions l_objDeletePubAsser =
				new delete_publisherAssertions(l_objAssociationKeys);

			l_objDeletePubAsser.setAuthInfo(l_objAuthInfo);

			l_objDeletePubAsser.setGeneric(l_strGeneric);

			Object l_objResp = null;

			Document l_objDoc = 
				Marshaller.marshal(
			    l_objDeletePubAsser);

			Node l_objNode = 
				m_objService.sendMessage(
				l_objDoc, true, true);

			l_objResp = Unmarshaller.unmarshal(
				l_objNode);

			dispositionReport l_objDispositionReport =
				(dispositionReport)l_objResp;

			result[] l_arrResult = 
				l_objDispositionReport.get03result();

			String l_strErrorCode = 
				new String();

			if (l_arrResult != null && 
				l_arrResult.length > 0 && 
				(l_arrResult[0].get02errInfo()) != 
				null) {

				l_strErrorCode = 
					l_arrResult[0].get02errInfo().
				get00errCode();

			}

			if (l_strErrorCode.equalsIgnoreCase("E_Success")) {

				String l_strKeyId = null;

				if (f_objAssociation.getKey() != null) {

					l_strKeyId = 
						f_objAssociation.getKey().
					getId();

				}

				String l_strArg = 
					"UDDIConverter::unConfirmAssociation Association unConfirmed with Key  : " + 
					f_objAssociation.getKey().getId();

				// Start of Tracing-Logging
				Trace.addLog(4, 
					"KDCCR2204-I", "", 
					l_strArg);
				// End of Tracing-Logging

			} else if (l_strErrorCode.equalsIgnoreCase(
				    "E_userMismatch")) {

				/*
				 * A user mismatch is reported as
				 * InvalidRequestException
				 */

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2036-E", "ER",
					"UDDIConverter::unConfirmAssociation");
				// End of Tracing-Logging

				throw new InvalidRequestException(
					Helper.loadStringWithMsgID(
					"KDCCR2036-E"));

			} else {

				/*
				 * Convert the dispositionReport and
				 * throw the first exception contained
				 */
				BulkResponse l_objBulkResponse = 
					l_objDispositionReport.doUDDIResponseConversion(
					"Save", m_objService);

				Collection l_objExceptions = 
					l_objBulkResponse.getExceptions();

				if (l_objExceptions != null) {

					Iterator l_objIterator = 
						l_objExceptions.iterator();

					if (l_objIterator.hasNext()) {

						throw 
							(JAXRException)
							l_objIterator.next();

					}

				}

			}

		} catch (JAXRException l_objJAXRException) {

			// Start of Tracing-Logging
			Trace.addLog(2, 
				"KDCCR3005-E", "ER", 
				"UDDIConverter:unConfirmAssociation", 
				l_objJAXRException);
			// End of Tracing-Logging

			throw l_objJAXRException;

		} finally {

			// Start of Tracing-Logging
			Trace.addLog(3, "KDCCR2202-I", 
				"FE", 
				"UDDIConverter::unConfirmAssociation");
			// End of Tracing-Logging

		} // catch ends

	} // end of unConfirmAssociation(...)

	/**
	 * Turns a successful save response into a response that carries the key of each saved object
	 * and the original exceptions. Every collection element must be a RegistryObject, or the cast
	 * throws.
	 */
	private BulkResponse putInCache(BulkResponse f_objResponse) throws JAXRException {

		BulkResponseImpl l_objKeyBulkResponse =
			new BulkResponseImpl();

		Collection l_objKeyCollection = 
			new ArrayList();

		Collection l_objResultCollection = 
			f_objResponse.getCollection();

		if (l_objResultCollection != null) {

			Iterator l_objResultIterator = 
				l_objResultCollection.iterator();

			while (l_objResultIterator.hasNext()) {

				RegistryObject l_objObject =
					(RegistryObject)
					l_objResultIterator.next();

				/*
				 * Collect the key of each 
				 * saved object
				 */
				Key l_objKey = l_objObject.getKey();

				l_objKeyCollection.add(l_objKey);

			}    // while closes

		}    // if closes

		/*
		 * Now construct the keyBulkResponse
		 */
		l_objKeyBulkResponse.setExceptions(
			f_objResponse.getExceptions());

		l_objKeyBulkResponse.setCollection(
			l_objKeyCollection);

		return l_objKeyBulkResponse;

	} // end of putInCache(...)

	/**
	 * Looks up each key in the common cache and returns the objects found there. It mutates the
	 * caller's collection: every key served from the cache is removed from f_objKeys, so
	 * afterwards f_objKeys holds only the keys that still have to be fetched from the registry.
	 */
	private BulkResponse getFromCache(Collection f_objKeys) throws JAXRException {

		Collection l_objCacheColl = new ArrayList();

		Collection l_objIteratorColl = new ArrayList();

		// Iteration runs over a copy because keys are removed from f_objKeys inside the loop.
		// Iterating f_objKeys itself while removing from it would break the iterator.
		l_objIteratorColl.addAll(f_objKeys);

		Iterator l_objIt = l_objIteratorColl.iterator();

		/*
		 * Try to get objects from the cache
		 */
		while (l_objIt.hasNext()) {

			try {

				Key l_objKey = 
					(Key)
					l_objIt.next();

				/*
				 * If the above Key object is already in the 
				 *  cache, get it and add to Collection
				 */
				Object l_objObject = 
					m_objCommonCache.get(
					l_objKey.getId());

				if (l_objObject != null) {

					l_objCacheColl.add(
						l_objObject);

					/*
					 * Now remove the UUID of existing 
					 * Object from the parameter collection
					 * so that it need not be included in the 
					 * call to UDDI registry
					 */
					f_objKeys.remove(l_objKey);

				} // end of if

			} // end of try

			catch (ClassCastException l_objClassCastException) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2001-E", "EC", 
					"UDDIConverter::getFromCache", 
					l_objClassCastException);
				// End of Tracing-Logging

				throw new UnexpectedObjectException(
					Helper.loadStringWithMsgID(
					"KDCCR2001-E"), l_objClassCastException);

			}    // catch closes

		} // while closes

		/*
		 * Incorporate the cached objects into BulkResponse 
		 * and return back
		 */
		BulkResponseImpl l_objBR = 
			new BulkResponseImpl();

		l_objBR.addCollection(l_objCacheColl);

		return l_objBR;

	} // end of getFromCache(...)

	/**
	 * Removes the entry for each given key from the common cache. Iteration runs over a copy of
	 * f_objKeys.
	 */
	private void deleteFromCache(Collection f_objKeys) throws JAXRException {

		Collection iteratorColl = new ArrayList();

		iteratorColl.addAll(f_objKeys);

		Object l_objObject = null;

		Iterator l_objIt = iteratorColl.iterator();

		/*
		 * Try to delete objects from the cache
		 */
		while (l_objIt.hasNext()) {

			try {

				Key l_objKey = 
					(Key)
					l_objIt.next();

				if (l_objKey != null) {

					l_objObject = 
						m_objCommonCache.get(
						l_objKey.getId());

				}

				if (l_objObject != null) {

					/*
					 * Remove the object from the cache
					 */
					m_objCommonCache.remove(
						l_objKey.getId());

				}    // end of if

			} // end of try

			catch (ClassCastException l_objClassCastException) {

				// Start of Tracing-Logging
				Trace.addLog(2, 
					"KDCCR2001-E", "EC", 
					"UDDIConverter::deleteFromCache", 
					l_objClassCastException);
				// End of Tracing-Logging

				throw new UnexpectedObjectException(
					Helper.loadStringWithMsgID(
					"KDCCR2001-E"), l_objClassCastException);

			}    // catch closes

		} // while closes

	} // end of deleteFromCache(...)

}
