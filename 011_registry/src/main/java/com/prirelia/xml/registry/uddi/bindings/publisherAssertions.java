package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.uddi.UDDIResponseConverterI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.Association;
import javax.xml.registry.infomodel.Key;

/**
 * Provides support for a publisherAssertions message type.
 * 
 */

public final class publisherAssertions implements UDDIResponseConverterI {

	private String m_strGeneric;
	private String m_strOperator;
	private String m_strAuthorizedName;

	private ArrayList m_objPublisherAssertionList = new ArrayList();

	/**
	 * Constructor.
	 * 
	 */
	public publisherAssertions() {
		// Nothing

	}

	/**
	 * Returns the generic attribute.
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
	 * Return the operator attribute.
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
	 * Gets the authorizedName field.
	 * 
	 * @return authorizedName field.
	 */
	public String get02authorizedName() {
		return m_strAuthorizedName;
	}

	/**
	 * Sets the authorizedName field.
	 * 
	 * @param f_strAuthorizedName
	 *            authorizedName.
	 */
	public void setauthorizedName(String f_strAuthorizedName) {
		m_strAuthorizedName = f_strAuthorizedName;
	}

	/**
	 * Converts all the publisherAssertion objects to an array and returns it.
	 * 
	 * @return array of publisherAssertion objects.
	 */
	public publisherAssertion[] get03publisherAssertion() {

		// The returned array is always newly built, so changing its slots leaves the stored list
		// as it is; an empty list gives a zero-length array, never null.
		int l_intSize = m_objPublisherAssertionList.size();
		publisherAssertion[] l_arrPublisherAssertion = new publisherAssertion[l_intSize];

		for (int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++) {
			l_arrPublisherAssertion[l_intIndex] = (publisherAssertion) m_objPublisherAssertionList
					.get(l_intIndex);
		}

		return l_arrPublisherAssertion;
	}

	/**
	 * Sets the publisher assertions.
	 * 
	 * @param f_arrPublisherAssertion
	 *            array of publisherAssertion objects.
	 */
	public void setPublisherAssertion(
			publisherAssertion[] f_arrPublisherAssertion) {
		// The old assertions are dropped before the new ones are added, so this replaces rather
		// than appends; a null array throws NullPointerException after the list has already been
		// cleared.
		m_objPublisherAssertionList.clear();

		for (int l_intIndex = 0; l_intIndex < f_arrPublisherAssertion.length; l_intIndex++) {
			m_objPublisherAssertionList.add(f_arrPublisherAssertion[l_intIndex]);
		}

	}

	/**
	 * Converts a collection of associationKeys to an array of
	 * publisherAssertions.
	 * 
	 * @param f_objAssociationKeys
	 *            collection of association keys.
	 * @return array of publisherAssertion objects.
	 * @throws JAXRException
	 *             if any error occurs.
	 */
	static publisherAssertion[] convertAssociationKeysToPublisherAssertions(
			Collection f_objAssociationKeys) throws JAXRException {

		// Every JAXRException raised below, including the format errors and the
		// UnexpectedObjectException, is logged again here and rethrown unchanged.
		try {
			// A null or empty key collection skips the loop and yields a zero-length array, not
			// null.
			Collection l_objAssertionsCollection = new ArrayList();
			if (f_objAssociationKeys != null) {
				if (f_objAssociationKeys.isEmpty() == false) {

					Iterator l_objKeysIterator = f_objAssociationKeys
							.iterator();
					try {
						// Create a new Publisher Assertion for each Key in the
						// collection
						while (l_objKeysIterator.hasNext()) {

							publisherAssertion l_objPublisherAssertion = new publisherAssertion();

							// A Key entry that is not a Key throws ClassCastException, which the
							// inner catch turns into UnexpectedObjectException.
							Key l_objKey = (Key) l_objKeysIterator.next();
							if (l_objKey != null) {
								String l_strAssociationKey = l_objKey.getId();

								// The key id is read as "from:to:relationship" or
								// "from:to:relationship:name", for example "k1:k2:hasChild"; any
								// other token count is rejected.
								String[] l_strKeyTokens = l_strAssociationKey
										.split(":");
								if (l_strKeyTokens.length == 3
										|| l_strKeyTokens.length == 4) {

									// The first token is the From Key, the
									// second token is the To Key...
									fromKey l_objFromKey = new fromKey();
									l_objFromKey.setContent(l_strKeyTokens[0]);
									l_objPublisherAssertion
											.setfromKey(l_objFromKey);

									toKey l_objToKey = new toKey();
									l_objToKey.setContent(l_strKeyTokens[1]);
									l_objPublisherAssertion.settoKey(l_objToKey);
									// the third token is the relationship..
									keyedReference l_objKeyedRef = new keyedReference();
									String l_strConceptValue = l_strKeyTokens[2];
									// With three tokens the relationship doubles as the key name,
									// so "k1:k2:custom" gives name and value both "custom".
									String l_strConceptName = null;
									if(l_strKeyTokens.length == 4)
									{
									    //A fourth token, if present, is the key name
										l_strConceptName = l_strKeyTokens[3];
									}
									else
									{
										//Otherwise the third token is used as the key name too
										l_strConceptName = l_strConceptValue;
									}
									
									// These relationships map to fixed key
									// names and values.
									if (l_strConceptValue.equals("hasChild")) {
										l_objKeyedRef.setkeyName("parent-child");
										l_objKeyedRef
												.setkeyValue("parent-child");
									} else if (l_strConceptValue
											.equals("equivalentTo")) {
										l_objKeyedRef.setkeyName("identity");
										l_objKeyedRef.setkeyValue("identity");
									} else if (l_strConceptValue
											.equals("relatedTo")) {
										l_objKeyedRef.setkeyName("peer-peer");
										l_objKeyedRef.setkeyValue("peer-peer");
									} else {

										l_objKeyedRef
												.setkeyName(l_strConceptName);
										l_objKeyedRef
												.setkeyValue(l_strConceptValue);

									}

									// Every assertion gets this same tModelKey, whatever
									// relationship it carries.
									l_objKeyedRef
											.settModelKey("uuid:807a2c6a-ee22-470d-adc7-e0424a337c03");
									l_objPublisherAssertion
											.setkeyedReference(l_objKeyedRef);

									// Add the publisher Assertion to the
									// collection...
									l_objAssertionsCollection
											.add(l_objPublisherAssertion);
								} else {

									// A key id that splits into fewer than three or more than four
									// tokens stops the whole conversion; assertions already built
									// are discarded.
									Trace
											.addLog(
													2,
													"KDCCR2039-E",
													"ER",
													"publisherAssertions::convertAssociationKeysToPublisherAssertions");
									throw new JAXRException(
											Helper
													.loadStringWithMsgID("KDCCR2039-E"));

								}
							} else {

								// A null entry in the collection is not skipped; it ends the
								// conversion with an error.
								Trace
										.addLog(
												2,
												"KDCCR2040-E",
												"ER",
												"publisherAssertions::convertAssociationKeysToPublisherAssertions");
								throw new JAXRException(
										Helper.loadStringWithMsgID("KDCCR2040-E"));

							}

						} // end while.

					} catch (ClassCastException l_objClassCastExp) {
						Trace
								.addLog(
										2,
										"KDCCR2001-E",
										"EC",
										"publisherAssertions::convertAssociationKeysToPublisherAssertions",
										l_objClassCastExp);
						throw new UnexpectedObjectException(Helper
								.loadStringWithMsgID("KDCCR2001-E"),
								l_objClassCastExp);
					}

				} // end if
			} // end if.

			// Now convert the collection to an array.
			return (publisherAssertion[]) l_objAssertionsCollection
					.toArray(new publisherAssertion[l_objAssertionsCollection
							.size()]);

		} catch (JAXRException l_objJAXRException) {

			Trace.addLog(2, "KDCCR3005-E",
					"ER",
					"publisherAssertions::convertAssociationKeysToPublisherAssertions",
					l_objJAXRException);
			throw l_objJAXRException;
		}
	}

	/**
	 * Converts a collection of association to an array of publisherAssertion.
	 * 
	 * @param f_objAssociations
	 *            collection of Associations.
	 * @return array of PublisherAssertion objects.
	 * @throws JAXRException
	 *             if any error occurs.
	 */
	static publisherAssertion[] convertAssociationsToPublisherAssertions(
			Collection f_objAssociations) throws JAXRException {
		try {
			Collection l_objAssertionsCollection = new ArrayList();
			if (f_objAssociations != null) {
				if (f_objAssociations.isEmpty() == false) {

					Iterator l_objAssociationIterator = f_objAssociations
							.iterator();

					try {
						// Create a new Publisher Assertion for each
						// association in the collection
						while (l_objAssociationIterator.hasNext()) {
							Association l_objAssociation = (Association) l_objAssociationIterator
									.next();

							publisherAssertion l_objPublisherAssertion = publisherAssertion
									.convertAssociationToPublisherAssertion(l_objAssociation);
							// Associations that convert to null are left out rather than failing
							// the batch.
							if (l_objPublisherAssertion != null) {
								l_objAssertionsCollection
										.add(l_objPublisherAssertion);
							}
						}

					} catch (ClassCastException l_objClassCastException) {
						Trace
								.addLog(
										2,
										"KDCCR2001-E",
										"EC",
										"publisherAssertions::convertAssociationsToPublisherAssertions",
										l_objClassCastException);
						throw new UnexpectedObjectException(Helper
								.loadStringWithMsgID("KDCCR2001-E"),
								l_objClassCastException);
					} catch (JAXRException l_objJAXRException) {

						Trace.addLog(2,
								"KDCCR3005-E", "ER",
								"publisherAssertions::convertAssociationsToPublisherAssertions",
								l_objJAXRException);
						throw l_objJAXRException;
					}

				} // end if
			} // end if.
			// Unlike the key-based conversion, this returns null rather than an empty array when
			// nothing was converted, so callers must check for null.
			if (l_objAssertionsCollection.isEmpty()) {
				return null;
			} else {
				// Now convert the collection to an array.
				return (publisherAssertion[]) l_objAssertionsCollection
						.toArray(new publisherAssertion[l_objAssertionsCollection
								.size()]);
			}
		} catch (ClassCastException l_objClassCastException) {
			Trace
					.addLog(
							2,
							"KDCCR2001-E",
							"EC",
							"publisherAssertions::convertAssociationsToPublisherAssertions",
							l_objClassCastException);
			throw new UnexpectedObjectException(Helper
					.loadStringWithMsgID("KDCCR2001-E"),
					l_objClassCastException);
		} catch (JAXRException l_objJAXRException) {
			Trace.addLog(2, "KDCCR3005-E",
					"ER",
					"publisherAssertions::convertAssociationsToPublisherAssertions",
					l_objJAXRException);
			throw l_objJAXRException;
		}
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

		// Always returns an empty BulkResponse; the fields held by this object are not copied into
		// it.
		BulkResponseImpl l_objBulkResponse = new BulkResponseImpl();
		return l_objBulkResponse;
	}
}
