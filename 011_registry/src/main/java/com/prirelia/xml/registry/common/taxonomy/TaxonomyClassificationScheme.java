package com.prirelia.xml.registry.common.taxonomy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Holds the fields of the common or default taxonomy classification scheme
 */
final class TaxonomyClassificationScheme implements Serializable {
	/**
	 * The concept list is created at field initialisation, so it is never null, even after either
	 * constructor.
	 */
	private ArrayList m_objTaxonomyConceptList = new ArrayList();
	private String m_strName, m_strID, m_strDescription;

	/**
	 * Constructor Sets the values name= "" ID= "" Description= ""
	 */
	public TaxonomyClassificationScheme() {
		m_strName = "";
		m_strID = "";
		m_strDescription = "";
	}

	/**
	 * Constructor Sets the attributes of the Taxonomy
	 *
	 * @param l_strID			 Id of Taxonomy Classification Scheme
	 * @param l_strName  Name
	 * @param l_strDescription Description
	 */
	public TaxonomyClassificationScheme(String l_strID,
										String l_strName,
										String l_strDescription) {
		// Chaining to the no-argument constructor sets empty-string defaults first, but the
		// assignments below replace them, so null arguments end up stored as null.
		this();
		m_strName = l_strName;
		m_strID = l_strID;
		m_strDescription = l_strDescription;
	}

	/**
	 * Adds the taxonomy concept object to TaxonomyClassificationScheme
	 *
	 * @param l_objTaxonomyConcept Taxonomy Concept object
	 */
	public void addTaxonomyConcept(TaxonomyConcept l_objTaxonomyConcept) {
		m_objTaxonomyConceptList.add(l_objTaxonomyConcept);
	}

	/**
	 * Adds the taxonomy concept objects to TaxonomyClassificationScheme
	 *
	 * @param l_objTaxonomyConcepts Taxonomy Concept objects
	 */
	public void addTaxonomyConcepts(Collection l_objTaxonomyConcepts) {
		if (l_objTaxonomyConcepts != null) {
			// A null collection is ignored here, but null elements inside a collection are added
			// as they are.
			m_objTaxonomyConceptList.addAll(l_objTaxonomyConcepts);
		}
	}
	/**
	 * Gets the TaxonomyConcepts
	 * @return ArrayList Return a copy of the list of Taxonomy Concepts
	 */
	public ArrayList getTaxonomyConcepts() {
		// The clone is shallow: callers may change the returned list freely, yet the concept
		// objects in it are shared with this scheme.
		return (ArrayList)m_objTaxonomyConceptList.clone();
	}

	/**
	 * Gets the description defined in TaxonomyClassificationScheme
	 *
	 * @return String Description
	 */
	public String getDescription() {
		return m_strDescription;
	}

	/**
	 * Sets the description defined in TaxonomyClassificationScheme
	 *
	 * @param l_strDescription Description string
	 */
	public void setDescription(String l_strDescription) {
		m_strDescription = l_strDescription;
	}

	/**
	 * Gets the ID of the TaxonomyClassificationScheme
	 *
	 * @return String ID of Taxonomy Classification Scheme
	 */
	public String getID() {
		return m_strID;
	}

	/**
	 * Sets the ID of the TaxonomyClassificationScheme
	 *
	 * @param l_strID ID of Taxonomy Classification Scheme
	 */
	public void setID(String l_strID) {
		m_strID = l_strID;
	}

	/**
	 * Gets the name defined in TaxonomyClassificationScheme
	 *
	 * @return String Name
	 */
	public String getName() {
		return m_strName;
	}

	/**
	 * Sets the name defined in TaxonomyClassificationScheme
	 *
	 * @param l_strName Name string
	 */
	public void setName(String l_strName) {
		m_strName = l_strName;
	}
}
