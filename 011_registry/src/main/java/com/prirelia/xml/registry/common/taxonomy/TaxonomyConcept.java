package com.prirelia.xml.registry.common.taxonomy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;

/**
 * Holds the fields of the taxonomy Concept maintained in the common taxonomy or
 * default taxonomy
 */
final class TaxonomyConcept implements Serializable {
	private String m_strID;
	private String m_strParent;
	private String m_strCode;
	private String m_strName;
	private ArrayList m_objTaxonomyConcept;

	/**
	 * Constructor Sets the default values of the taxonomy Attributes
	 */
	public TaxonomyConcept() {
		// Fresh empty strings are used so that getters return non-null values until the fields are
		// set.
		m_strCode = new String();
		m_strID = new String();
		m_strName = new String();
		m_strParent = new String();
		m_objTaxonomyConcept = new ArrayList();
	}

	/**
	 * Constructor Sets the values of the taxonomy Attributes
	 *
	 * @param l_strID	Taxonomy ID
	 * @param l_strName Taxonomy Name attribute
	 * @param l_strParent Taxonomy Parent
	 * @param l_strCode Taxonomy Code
	 */
	public TaxonomyConcept(String l_strID,
						   String l_strName,
						   String l_strParent,
						   String l_strCode) {
		// The list is created by this() before the fields are assigned; the five-argument
		// constructor relies on that to add its child concept.
		this();
		m_strCode = l_strCode;
		m_strID = l_strID;
		m_strName = l_strName;
		m_strParent = l_strParent;
	}

	/**
	 * Constructor Sets the values of the taxonomy Attributes
	 *
	 * @param l_strID	   Taxonomy ID
	 * @param l_strName	Taxonomy Name attribute
	 * @param l_strParent  Taxonomy Parent
	 * @param l_strCode	Taxonomy Code
	 * @param l_objTaxonomyConcept Concept attribute
	 */
	public TaxonomyConcept(String l_strID,
						   String l_strName,
						   String l_strParent,
						   String l_strCode,
						   TaxonomyConcept l_objTaxonomyConcept) {
		this(l_strID, l_strName, l_strParent, l_strCode);
		// A null child concept leaves the list empty rather than adding a null entry.
		if (l_objTaxonomyConcept != null) {
			m_objTaxonomyConcept.add(l_objTaxonomyConcept);
		}
	}

	/**
	 * Returns Taxonomy ID
	 *
	 * @return String Returns ID
	 */
	public String getID() {
		return m_strID;
	}

	/**
	 * Sets Taxonomy ID
	 *
	 * @param l_strID ID used for storing Taxonomy value
	 */
	public void setID(String l_strID) {
		m_strID = l_strID;
	}

	/**
	 * Gets Taxonomy Parent
	 * @return String Returns the value of Parent
	 */
	public String getParent() {
		return m_strParent;
	}

	/**
	 * Sets Taxonomy Parent
	 * @param l_strParent Parent
	 */
	public void setParent(String l_strParent) {
		m_strParent = l_strParent;
	}

	/**
	 * Gets Taxonomy Name
	 * @return String Returns the value Name
	 */
	public String getName() {
		return m_strName;
	}

	/**
	 * Sets Taxonomy Name
	 * @param l_strName Name
	 */
	public void setName(String l_strName) {
		m_strName = l_strName;
	}

	/**
	 * Gets Taxonomy Code
	 * @return String Returns the value Code
	 */
	public String getCode() {
		return m_strCode;
	}

	/**
	 * Sets Taxonomy Code
	 * @param l_strCode Code
	 */
	public void setCode(String l_strCode) {
		m_strCode = l_strCode;
	}

	/**
	 * Adds Collection of Concepts of a single taxonomy defined in java.util.Collection
	 * @param m_objTaxonomyConcept Concept
	 */
	public void addTaxonomyConcepts(Collection m_objTaxonomyConcept)
		throws JAXRException {
		// Unlike the scheme class, this method has no null guard, so a null collection fails
		// inside addAll instead of being ignored. The parameter shadows the field, so the field
		// has to be reached through this.
		this.m_objTaxonomyConcept.addAll(m_objTaxonomyConcept);
	}
	/**
	 * Adds a Concept of a single taxonomy
	 * @param l_objTaxonomyConcept Concept
	 */
	public void addTaxonomyConcept(TaxonomyConcept l_objTaxonomyConcept)
		throws JAXRException {
		// Duplicates and null are both added without a check.
		this.m_objTaxonomyConcept.add(l_objTaxonomyConcept);
	}

	/**
	 * Gets Concepts of a single taxonomy
	 * @return ArrayList Returns a copy of the list of Taxonomy concepts
	 */
	public ArrayList getTaxonomyConcept() throws JAXRException {
		// The copy is shallow, so changes to the returned list do not touch this concept, but the
		// child concepts in it are still shared.
		return (ArrayList)this.m_objTaxonomyConcept.clone();
	}
}
