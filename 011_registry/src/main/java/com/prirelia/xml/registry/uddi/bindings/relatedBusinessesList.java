package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.KeyImpl;
import com.prirelia.xml.registry.uddi.UDDIResponseConverterI;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.infomodel.Key;

/**
 * Provides support for a relatedBusinessesList message type.
 * 
 */

public final class relatedBusinessesList implements UDDIResponseConverterI {

	private String m_strGeneric;
	private String m_strOperator;
	private String m_strTruncated;

	private businessKey m_objBusinessKey;
	private relatedBusinessInfos m_objRelatedBusinessInfos;

	// Non-marshalled members...
	/**
	 * Collection of keys.
	 */
	private transient Collection m_objKeysCollection = new ArrayList();
    /**
     * registry service implementation.
     */
	private transient RegistryService m_objService;

	/**
	 * Constructor.
	 * 
	 */
	public relatedBusinessesList() {
		// Nothing

	}

	/**
	 * Gets the generic attribute.
	 * 
	 * @return generic attribute.
	 */
	public String get00generic() {
		return m_strGeneric;
	}

	/**
	 * Sets the generic attribute.
	 * 
	 * @param f_strGeneric
	 *            generic attribute.
	 */
	public void setgeneric(String f_strGeneric) {
		m_strGeneric = f_strGeneric;
	}

	/**
	 * Gets the operator attribute.
	 * 
	 * @return operator attribute.
	 */
	public String get01operator() {
		return m_strOperator;
	}

	/**
	 * Sets the operator attribute.
	 * 
	 * @param f_strOperator
	 *            operator attribute.
	 */
	public void setoperator(String f_strOperator) {
		m_strOperator = f_strOperator;
	}

	/**
	 * Gets the truncated attribute.
	 * 
	 * @return truncated attribute.
	 */
	public String get02truncated() {
		return m_strTruncated;
	}

	/**
	 * Sets the truncated attribute.
	 * 
	 * @param f_strTruncated
	 *            truncated attribute.
	 */
	public void settruncated(String f_strTruncated) {
		m_strTruncated = f_strTruncated;
	}

	/**
	 * Gets the businessKey attribute.
	 * 
	 * @return businessKey attribute.
	 */
	public businessKey get03businessKey() {
		return m_objBusinessKey;
	}

	/**
	 * Sets the businessKey attribute.
	 * 
	 * @param f_objBusinessKey
	 *            business key.
	 */
	public void setbusinessKey(businessKey f_objBusinessKey) {
		m_objBusinessKey = f_objBusinessKey;
	}

	/**
	 * Gets the relatedBusinessInfos attribute.
	 * 
	 * @return relatedBusinessInfos attribute.
	 */
	public relatedBusinessInfos get04relatedBusinessInfos() {
		return m_objRelatedBusinessInfos;
	}

	/**
	 * Sets the relatedBusinessInfos attribute.
	 * 
	 * @param f_objRelatedBusinessInfos
	 *            relatedBusinessInfos attribute.
	 */
	public void setrelatedBusinessInfos(
			relatedBusinessInfos f_objRelatedBusinessInfos) {
		m_objRelatedBusinessInfos = f_objRelatedBusinessInfos;
	}

	/**
	 * Converts a UDDI formatted response into a JAXR BulkResponse object.
	 * 
	 * @param accessType
	 *            UDDI API name.
	 * @param f_objRegService
	 *            registryService object.
	 * @return bulkResponse object.
	 * @throws JAXRException
	 *             if any error occurs.
	 * @see com.prirelia.xml.registry.uddi.UDDIResponseConverterI#doUDDIResponseConversion(java.lang.String,
	 *      javax.xml.registry.RegistryService)
	 */
	public BulkResponse doUDDIResponseConversion(String accessType,
			RegistryService f_objRegService) throws JAXRException {

		BulkResponseImpl l_objBulkResponse = new BulkResponseImpl();

		try {
			// A missing relatedBusinessInfos or businessKey throws NullPointerException, which the
			// JAXRException catch does not handle.
			relatedBusinessInfos l_objRelatedBusinessInfos = this.get04relatedBusinessInfos();
			relatedBusinessInfo[] l_objRelatedBusinessInfoArr = l_objRelatedBusinessInfos
					.get00relatedBusinessInfo();

			// This collection holds only the queried business key and is passed to each info as
			// the main organization to relate to.
			Collection l_objCollection = new ArrayList();

			// Create a key out of the businessKey...
			Key l_objKey = new KeyImpl(this.get03businessKey().getContent());

			// Add the userSpecified key first...
			l_objCollection.add(l_objKey);

			// Collection of all converted associations.
			Collection l_objAssociationCollection = new ArrayList();

			if (l_objRelatedBusinessInfoArr != null) {

				for (int l_iCounter = 0; l_iCounter < l_objRelatedBusinessInfoArr.length; l_iCounter++) {
					relatedBusinessInfo l_objRelatedBusinessInfo = l_objRelatedBusinessInfoArr[l_iCounter];

					if (l_objRelatedBusinessInfo != null) {

						// Each info shares the converter cache, so the main organization is
						// fetched from the registry at most once when found.
						Collection l_objAssociation = l_objRelatedBusinessInfo
								.convertRelatedBusinessInfoToAssociations(
										l_objCollection, f_objRegService);
						if (l_objAssociation != null) {
							l_objAssociationCollection.addAll(l_objAssociation);
						}

					}
				}
			// The partial flag is checked only when the info array is non-null; "true" in any
			// letter case sets it.
			if (this.get02truncated() != null
					&& this.get02truncated().equalsIgnoreCase("true")) {
				l_objBulkResponse.setPartialResponse(true);
			}

			} // end if

			l_objBulkResponse.setCollection(l_objAssociationCollection);
		} catch (JAXRException l_objJAXRException) {

			// On failure the error is logged and then rethrown to the caller.
			Trace.addLog(2, "KDCCR3005-E",
					"ER",
					"relatedBusinessesList::doUDDIResponseConversion",
					l_objJAXRException);
			throw l_objJAXRException;
		}

		return l_objBulkResponse;
	}

}
