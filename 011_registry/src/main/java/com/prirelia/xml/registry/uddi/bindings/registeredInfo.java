package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.SlotImpl;
import com.prirelia.xml.registry.uddi.UDDIResponseConverterI;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.Organization;

/**
 * Provides support for a registered info message type.
 * 
 * 
 */

public final class registeredInfo implements UDDIResponseConverterI {

	private String m_strGeneric;
	private String m_strOperator;
	private String m_strTruncated;

	private businessInfos m_objBusinessInfos;
	private tModelInfos m_objTModelInfos;

	/**
	 * Constructor.
	 * 
	 */
	public registeredInfo() {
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
	public void setGeneric(String f_strGeneric) {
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
	public void setOperator(String f_strOperator) {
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
	public void setTruncated(String f_strTruncated) {
		m_strTruncated = f_strTruncated;
	}

	/**
	 * Gets the businessInfos attribute.
	 * 
	 * @return businessInfos attribute.
	 */
	public businessInfos get03businessInfos() {
		return m_objBusinessInfos;
	}

	/**
	 * Sets the businessInfos attribute.
	 * 
	 * @param f_objBusinessInfos
	 *            businessInfos attribute.
	 */
	public void setBusinessInfos(businessInfos f_objBusinessInfos) {
		m_objBusinessInfos = f_objBusinessInfos;
	}

	/**
	 * Gets the tModelInfos attribute.
	 * 
	 * @return tModelInfos attribute.
	 */
	public tModelInfos get04tModelInfos() {
		return m_objTModelInfos;
	}

	/**
	 * Sets the tModelInfos attribute.
	 * 
	 * @param f_objTModelInfos
	 *            tModelInfos attribute.
	 */
	public void setTModelInfos(tModelInfos f_objTModelInfos) {
		m_objTModelInfos = f_objTModelInfos;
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

		// Items that fail to convert are logged and skipped, so the response may hold fewer
		// objects than the UDDI message listed.
		BulkResponseImpl l_objBulkResponseImpl = new BulkResponseImpl();

		// To be filled with converted JAXR objects
		Collection l_objCollection = new ArrayList();

		// Get generic attribute (not used)
		this.get00generic();

		// Get operator (set as a slot on each converted object)
		String l_strOperator = this.get01operator();

		// Get truncated
		this.get02truncated();

		// Get businessInfos
		businessInfos l_objBusinessInfos = this.get03businessInfos();

		// Get tModelInfos
		tModelInfos l_objTModelInfos = this.get04tModelInfos();

		// for each businessInfo convert to JAXR. add to collection
		if (l_objBusinessInfos != null) {
			// Assumes the array getter never returns null; a null array would throw
			// NullPointerException here.
			businessInfo[] l_arrBusinessInfo = l_objBusinessInfos
					.get00businessInfo();
			for (int l_intIndex = 0; l_intIndex < l_arrBusinessInfo.length; l_intIndex++) {
				Organization l_objOrganization;
				try {
					l_objOrganization = l_arrBusinessInfo[l_intIndex]
							.convertBusinessInfoToOrganization(f_objRegService);
					// The same operator value, possibly null, is attached as a slot to every
					// converted organization and concept.
					l_objOrganization.addSlot(new SlotImpl("operator",
							l_strOperator, "operator"));
					l_objCollection.add(l_objOrganization);
				} catch (JAXRException e) {
					Trace.addLog(2,
							"KDCCR3005-E", "ER",
							"registeredInfo::doUDDIResponseConversion", e);
				}
			}
		}

		// for each tModelInfo convert to JAXR. add to collection
		if (l_objTModelInfos != null) {
			tModelInfo[] l_arrTModelInfo = l_objTModelInfos.get00tModelInfo();
			for (int l_intIndex = 0; l_intIndex < l_arrTModelInfo.length; l_intIndex++) {
				Concept l_objConcept;
				try {
					// Concepts are added after all organizations, so the collection lists
					// businesses first and then tModels.
					l_objConcept = l_arrTModelInfo[l_intIndex]
					     .convertTModelInfoToConcept();
					l_objConcept.addSlot(new SlotImpl("operator",
							l_strOperator, "operator"));
					l_objCollection.add(l_objConcept);
				} catch (JAXRException e) {
					Trace.addLog(2,
							"KDCCR3005-E", "ER",
							"registeredInfo::doUDDIResponseConversion", e);
				}
			}
		}

		// Add to BulkResponse and return it
		try {
			// Only the text "true", in any letter case, marks the response as partial; null or any
			// other value leaves it complete.
			if (get02truncated() != null
					&& get02truncated().equalsIgnoreCase("true")) {
				l_objBulkResponseImpl.setPartialResponse(true);
			}
		} catch (JAXRException e) {
			Trace.addLog(2, "KDCCR3005-E",
					"ER",
					"registeredInfo::doUDDIResponseConversion", e);
		}
		// The collection is set even if it is empty, so callers get an empty collection rather
		// than none.
		l_objBulkResponseImpl.setCollection(l_objCollection);

		return l_objBulkResponseImpl;
	}

}
