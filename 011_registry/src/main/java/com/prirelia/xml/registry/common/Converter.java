package com.prirelia.xml.registry.common;

import java.util.Collection;
import java.util.Set;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.Association;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.RegistryObject;

/**
 * Abstract base class for specific registry converters.
 * The complete APIs that need to be implemented by these converters
 * are enumerated here.
 */
 public abstract class Converter
 {
	/**
	Gets the RegistryObject with the specified id and object type.
	*/

	public abstract RegistryObject getRegistryObject(String f_strId, String f_strObjectType) throws JAXRException;	

	/**
	 * Gets the registry objects.
	 */

	public abstract BulkResponse getRegistryObjects() throws JAXRException;

	/**
	 * Gets the registry objects of the specified type.
	 */
     		
	public abstract BulkResponse getRegistryObjects(String f_strObjectType) throws JAXRException;
	 
	
	/**
	 * Gets the registry objects of the specified type
	 * with the specified keys.
	 */ 

	public abstract BulkResponse getRegistryObjects(Collection f_objKeys, String f_strObjectType) throws JAXRException;


	 
        /**
	 * Finds the Associations between RegistryObjects.
	 */
		 
	public abstract BulkResponse 
	findAssociations(Collection f_objFindQualifiers, String f_objSourceId, String f_objTargetId, 
	Collection f_objAssociationTypes) throws JAXRException;

	/**
	 * Finds the associations of the caller.
	 */
		
	public abstract BulkResponse
	findCallerAssociations(Collection f_objFindQualifiers, Boolean f_objConfirmedByCaller, 
	Boolean f_objConfirmedByTarget, Collection f_objAssociationTypes) throws JAXRException;

	/**
	 * Finds Organizations.
	 */ 

	public abstract BulkResponse
	findOrganizations(Collection f_objFindQualifiers, Collection f_objNamePatterns,
	Collection f_objClassifications, Collection f_objSpecifications,
	Collection f_objExternalLinks, Collection f_objExternalIdentifiers) throws JAXRException;


	/**
	 * Finds the services of the organization with the specified key.
	 */		
		  
	public abstract BulkResponse
	findServices(Key f_objOrganizationKey, Collection f_objFindQualifiers, 
	Collection f_objNamePatterns, Collection f_objClassifications, 
	Collection f_objSpecifications) throws JAXRException;


	/**
	 * Finds the ServiceBindings of the service with the specified key.
	 */ 

	public abstract BulkResponse
	findServiceBindings(Key f_objServiceKey, Collection f_objFindQualifiers, 
	Collection f_objClassifications, Collection f_objSpecifications) throws JAXRException;
	


	/**
	 * Finds Concepts.
	 */ 

	public abstract BulkResponse 
	findConcepts(Collection f_objFindQualifiers,
	Collection f_objNamePatterns, Collection f_objClassifications, 
	Collection f_objExternalIdentifiers, Collection f_objExternalLinks) 
	throws JAXRException;

	/**
	 * Unlike most finders here, this returns a single Concept rather than a BulkResponse.
	 * Implementations decide what a path with no match yields.
	 */
	public abstract Concept findConceptByPath(String f_strPath) throws JAXRException;


	/**
	 * Finds ClassificationSchemes.
	 */
	 
	
	public abstract BulkResponse
	findClassificationSchemes(Collection f_objFindQualifiers, Collection f_objNamePatterns, 
	Collection f_objClassifications, Collection f_objExternalIdentifiers) throws JAXRException;
	

	/**
	 * Finds a ClassificationScheme by name. This returns only one ClassificationScheme.
	 */ 
	

	public abstract ClassificationScheme findClassificationSchemeByName(Collection f_objFindQualifiers, 
	String f_strNamePattern) throws JAXRException;
	
	
	/**
	 * Gets an auth token for the specified credentials.
	 */ 

	public abstract String getAuthToken(Set f_objCredentials) throws JAXRException;

	/**
	 * Discards the auth token
	 */

	public abstract void discardAuthToken(String f_strAuthToken) throws JAXRException;
	 
	/** 
	 * Deletes the objects of the specified type with the specified keys.
	*/

	public abstract BulkResponse deleteObjects(Collection f_objKeys, String f_strObjectType)
	throws JAXRException;

	
	/**
	 * Saves the objects.
	 */ 

	public abstract BulkResponse saveObjects(Collection f_objObjects) throws JAXRException;


	/**
	 * Confirms the association
	 */

	public abstract void confirmAssociation(Association f_objAssociation) throws JAXRException;

	/**
	 * Deletes the Associations
	 */

	public abstract BulkResponse deleteAssociations(Collection f_objAssociations) throws JAXRException;

	/**
	   * Deletes the ClassificationSchemes
	*/
	 
	 
	public abstract BulkResponse deleteClassificationSchemes(Collection f_objSchemes) throws JAXRException;
	
	
	/**
	  *Deletes Concepts
	  */ 
	

	public abstract BulkResponse deleteConcepts(Collection f_objConcepts) throws JAXRException;

	/**
	  *Deletes Organizations
	 */ 

	public abstract BulkResponse deleteOrganizations(Collection f_objOrganizations) throws JAXRException;
	
	/**
	* Deletes Service Binding
	*/

	public abstract BulkResponse deleteServiceBindings(Collection f_ObjServiceBindings) throws JAXRException;

	/**
	 * Deletes the services
	*/ 	 

	public abstract BulkResponse deleteServices(Collection f_ObjServices) throws JAXRException;

	/**
	 * Saves the associations
 	 */ 

	public abstract BulkResponse saveAssociations(Collection f_objAssociations, boolean replace) throws JAXRException;

	/**
	 * Saves the classification Schemes
 	 */

	public abstract BulkResponse saveClassificationSchemes(Collection f_objSchemes )throws JAXRException;
		
	/**
	 * Saves Concepts
	 */

	public abstract BulkResponse saveConcepts(Collection f_objConcepts ) throws JAXRException;

	/**
	 * Save Organizations
	 */

	public abstract BulkResponse saveOrganizations(Collection f_objOrganizations) throws JAXRException;
	
		
	/**
	 * Save ServiceBindings
	 */

	public abstract BulkResponse saveServiceBindings(Collection f_objServiceBindings) throws JAXRException;

	
	/**
	 * Save Services
	 */ 

	public abstract BulkResponse saveServices(Collection f_objServices) throws JAXRException;

	
	/**
	 * UnConfirms the Association
	 */

	public abstract void unConfirmAssociation(Association f_objAssociation) throws JAXRException;
}
