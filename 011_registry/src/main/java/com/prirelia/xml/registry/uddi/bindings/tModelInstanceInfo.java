/*
 * Models one tModelInstanceInfo element, a tModelKey plus descriptions and instanceDetails, and
 * maps arrays of them to and from JAXR SpecificationLink objects.
 * convertTModelInstanceInfosToSpecificationLinks builds one link per element, carrying the key as
 * a Concept specification object and moving the usage description, a single usage parameter and an
 * external link out of instanceDetails. convertSpecificationLinksToTModelInstanceInfos goes the
 * other way and requires each link to hold a ConceptImpl with a non-blank key and at most one
 * usage parameter. Both log JAXR failures through Trace before rethrowing, and the reverse
 * direction stops at the first bad link.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.ConceptImpl;
import com.prirelia.xml.registry.common.infomodel.KeyImpl;
import com.prirelia.xml.registry.common.infomodel.SpecificationLinkImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.registry.InvalidRequestException;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.ExternalLink;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.RegistryObject;
import javax.xml.registry.infomodel.SpecificationLink;

/**
 * This class represents the tModelInstanceInfo element.
 *
 */
public final class tModelInstanceInfo {
                 /**
     * tModelInstanceInfo.
     */
                private String m_strTModelKey;
                 /**
     * tModelInstanceInfo.
     */
                private ArrayList m_objDescriptionList = new ArrayList();
                /**
     * tModelInstanceInfo.
     */
                private instanceDetails m_objInstanceDetails;
                
                /**
     * accessor method for tModelKey.
     */
                public String get00tModelKey()
                {
                            return m_strTModelKey;                
                }
                
                /**
     * accessor method for tModelKey.
     */
                public void settModelKey(String f_strTModelKey)
                {
                         // Stored as given; the forward conversion trims it and treats a null or
                         // whitespace-only value as no key.
                         this.m_strTModelKey = f_strTModelKey;
                }
                /**
     * accessor method for description element.
     */
                public description[] get01description()
                {
                      // Returns a copy of the description list as a new array, empty rather than
                      // null when none are set.
                      int l_intSize = m_objDescriptionList.size();
                      description[] l_arrDescription = new description[l_intSize];
                      for(int l_intIndex = 0;l_intIndex < l_intSize; l_intIndex++)
                      {
                               l_arrDescription[l_intIndex] = 
                                   (description)m_objDescriptionList.get(l_intIndex);
                      }
                      return l_arrDescription;
                }
                
                /**
     * accessor for description element.
     */
                public void setdescription(description[] f_arrDescription)
                {
                       // Null or empty arrays leave the current descriptions untouched, so this
                       // setter cannot clear them; a non-empty array replaces the whole list.
                       if(f_arrDescription != null && f_arrDescription.length > 0)
                       {
                                m_objDescriptionList.clear();
                                for(int l_intIndex = 0; l_intIndex < f_arrDescription.length; l_intIndex++)
                                {
                                        m_objDescriptionList.add(f_arrDescription[l_intIndex]);
                                }
                       }
                }
                
                 /**
     * accessor method for instanceDetails element.
     */
                public instanceDetails get02instanceDetails()
                {
                            return m_objInstanceDetails; 
                }
                
                 /**
     * accessor method for instanceDetails element.
     */
                public void setinstanceDetails(instanceDetails f_objInstanceDetails)
                {
                            this.m_objInstanceDetails = f_objInstanceDetails;
                }

  
   /**
    * Converting the TModelInstanceInfo array into a collection
    * of specification links.
    */
    static Collection convertTModelInstanceInfosToSpecificationLinks(tModelInstanceInfo[] f_objTModelInstanceInfo,
                                                                     RegistryService f_objRegService)
    throws JAXRException
    {
            // Null and zero-length arrays both give null rather than an empty collection, so
            // callers must handle null.
            if((f_objTModelInstanceInfo == null) || (f_objTModelInstanceInfo.length == 0))
            {
                return null;
            }
            
            
            //Converting the TModelInstanceInfos into SpecificationLinks.
            Collection l_objSpecificationLinks = new ArrayList();

            // Reassigned for each element; the value added at the end of an iteration is always
            // the link built in that same iteration.
            SpecificationLink l_objSpecificationLink = null;

            try
            {
                // Each array element yields one link, even one without a key or details, so a
                // three-element array gives three links.
                for(int l_intIndex = 0; l_intIndex < f_objTModelInstanceInfo.length; l_intIndex++)
                {
                       //Create a new 0th SpecificationLink
                       l_objSpecificationLink = new SpecificationLinkImpl();

                       // A fresh Key and Concept per element keep links from sharing key objects;
                       // they are attached only when a non-blank tModelKey exists.
                       Key l_objKey = new KeyImpl();


                   
                       //Concept to hold the tModelKey attribute.
					   ConceptImpl l_objConceptImpl = new ConceptImpl();


                       String l_strTModelKey = "";


                       tModelInstanceInfo l_objTModelInstanceInfo = f_objTModelInstanceInfo[l_intIndex];
           
                       //0th TModelKey. Note that there is only one tModelKey attribute for one instanceInfo.      
                       //The reverse is true. One tModelKey attribute can have more than one instanceInfo's bound to it.
                       if((l_objTModelInstanceInfo.get00tModelKey() != null) &&
                         (!((l_objTModelInstanceInfo.get00tModelKey().trim()).equals(""))))
                       {
                           // Trimming before use means a key of " k1 " is stored as "k1"; a null
                           // or whitespace-only key skips this block and leaves the link with no
                           // specification object.
                           l_strTModelKey = l_objTModelInstanceInfo.get00tModelKey().trim();
                       
                           //Set the tModelKey value to the Key
                           l_objKey.setId(l_strTModelKey);

                           //Set this key to the empty concept object.
                           l_objConceptImpl.setKey(l_objKey);
                       

                           //Set the SpecificationObject to the SpecificationLink
                           l_objSpecificationLink.setSpecificationObject(l_objConceptImpl);

                       }



                     //The description of the TModelInstanceInfo is not mapped to the specification link.
                     if(l_objTModelInstanceInfo.get01description() != null)
                     {
                            description[] l_arrTModelInstanceDesc = 
                                          l_objTModelInstanceInfo.get01description();
                     }

                     //Set the Usage Description parameters and Usage Parameters into the SpecificationLink
                     if(l_objTModelInstanceInfo.get02instanceDetails() != null)
                     {
                             // Each part of instanceDetails is optional and checked on its own, so
                             // details holding only an overviewDoc give a link with just an
                             // external link.
                             instanceDetails l_objInstanceDetails = 
                                            l_objTModelInstanceInfo.get02instanceDetails();
                         
                           //Set all the attributes of the instance details.
                         
                           //Set the usage description of the instance details to the specification link.
                           if(l_objInstanceDetails.get00description() != null)
                           {
                                // All usage description elements are passed together to
                                // description.convertDescriptionsToInternationalString, and its
                                // result becomes the link's usage description.
                                description[] l_arrUsageDescription =
                                              l_objInstanceDetails.get00description();
                                InternationalString l_objInternationalString =
                                                    description.convertDescriptionsToInternationalString(l_arrUsageDescription);
                                l_objSpecificationLink.setUsageDescription(l_objInternationalString);
                           }

                           //Set the Usage Parameters.
                           if(l_objInstanceDetails.get02instanceParms() != null)
                           {
                                    // The instanceParms content becomes the only element of a new
                                    // usage parameter collection, matching the reverse conversion,
                                    // which accepts at most one usage parameter.
                                    instanceParms l_objInstanceParms = 
                                                 l_objInstanceDetails.get02instanceParms();
                                    Collection l_objUsageParams = new ArrayList();
                                    if(l_objInstanceParms != null)
                                    {
                                        l_objUsageParams.add(l_objInstanceParms.getContent());
                                        l_objSpecificationLink.setUsageParameters(l_objUsageParams);
                                    }
                           }
                         
                           //Set the ExternalLink into the SpecificationLink
                           if(l_objInstanceDetails.get01overviewDoc() != null)
                           {
                                    // The overviewDoc is turned into an ExternalLink using the
                                    // given RegistryService and added to the link's external
                                    // links.
                                    overviewDoc l_objOverviewDoc = 
                                                l_objInstanceDetails.get01overviewDoc();
                                    if(l_objOverviewDoc != null)
                                    {
                                            ExternalLink l_objExternalLink = l_objOverviewDoc.convertOverviewDocToExternalLink(f_objRegService);
                                            l_objSpecificationLink.addExternalLink(l_objExternalLink);
                                    }
                           }
                           
                          }

                           //Add the SpecificationLink into the collection.
                           l_objSpecificationLinks.add(l_objSpecificationLink);
                      }
                                          
            }
            catch(JAXRException l_objJAXRException)
            {
                // A JAXRException is logged and rethrown to the caller.
                Trace.addLog(2,"KDCCR3005-E","ER",
                "tModelInstanceInfo::convertTModelInstanceInfosToSpecificationLinks",
                l_objJAXRException);
                // Rethrowing after logging means no partial collection is returned when any
                // element fails.
                throw l_objJAXRException;
            }
            // For two elements, one keyed "k1" with details and one with a blank key, the result
            // holds two links: the first with a Concept keyed "k1", the second with no
            // specification object.
            return l_objSpecificationLinks;
    }
   
   /**
     * This method is used to convert a collection of SpecificationLinks
     * to an array of TModelInstanceInfo's.
     * @param l_objSpecificationLinks Collection of specification links.
     * @return an array of TModelInstanceInfo objects.
     */

        static tModelInstanceInfo[] convertSpecificationLinksToTModelInstanceInfos(
                                  Collection l_objSpecificationLinks) throws JAXRException
    {
            // Results are gathered in a list because an invalid link aborts the whole call; the
            // array is built only after every link passes.
            Collection l_objtModelInstanceInfos = new ArrayList();
            
            //If there are no specificationLinks, return null.
            if(l_objSpecificationLinks == null)
            {
                // Only null returns null here; an empty collection falls through and yields a
                // zero-length array.
                return null;
            }

            //Loop through the collection of specification links
            Iterator l_iteSpecificationLinks = l_objSpecificationLinks.iterator();

            SpecificationLink l_objSpecificationLink;

            while(l_iteSpecificationLinks.hasNext())
            {
                // The try sits inside the loop, yet every exception it catches is rethrown, so the
                // first bad link ends the whole conversion.
                try
                {
                    // An element that is not a SpecificationLink fails this cast, which the
                    // ClassCastException handler turns into an UnexpectedObjectException.
                    l_objSpecificationLink = (SpecificationLink)l_iteSpecificationLinks.next();
                    tModelInstanceInfo l_objTModelInstanceInfo = new tModelInstanceInfo();
                
                    //The tModelKey is taken from the key of the concept
                    //held as the specification object.


                    //Calling getters.
                    RegistryObject l_objSpecificationObject =
                                   l_objSpecificationLink.getSpecificationObject();

                    // Only a ConceptImpl is accepted as the specification object; a null object or
                    // any other type reaches the KDCCR2059-E error below.
                    if((l_objSpecificationObject != null) &&
                       (l_objSpecificationObject instanceof ConceptImpl))
                    {
                         Concept l_objConcept = (Concept)l_objSpecificationObject;
                         Key l_objTModelKey = new KeyImpl();
                         l_objTModelKey = l_objConcept.getKey();
        
                         // The key is accepted only when its id is non-blank after trimming, but
                         // the stored tModelKey is the untrimmed id, so " k1 " keeps its spaces.
                         if((l_objTModelKey != null) &&
                            (!(((l_objTModelKey.getId()).trim()).equals(""))))
                         {

                             //Setting the TModelKey.
                             l_objTModelInstanceInfo.settModelKey(l_objTModelKey.getId());
            
                             //Setting the description on l_objSpecificationLink
                             InternationalString l_objTModelInstInfoDescs =
                                                 l_objSpecificationLink.getDescription();
                             // The link's own description becomes the tModelInstanceInfo
                             // descriptions; setdescription ignores a null or empty result,
                             // leaving the new object's list empty.
                             l_objTModelInstanceInfo.setdescription(
                             description.convertInternationalStringToDescriptions(
                                         l_objTModelInstInfoDescs));

                             //Setting the instance details to the TModelInstanceInfo obj.
                             instanceDetails l_objInstanceDetails = new instanceDetails();


                             //Setting the description on l_objSpecificationLink
                             InternationalString l_objUsageDesc = 
                             l_objSpecificationLink.getUsageDescription();
                             // The usage description maps back to the instanceDetails description,
                             // reversing the forward conversion's usage-description step.
                             l_objInstanceDetails.setdescription(
                             description.convertInternationalStringToDescriptions(l_objUsageDesc));


                             //Setting the OverViewDoc on the InstanceDetails object.
                             Collection l_objExternalLnks =
                                              l_objSpecificationLink.getExternalLinks();
                             // All external links of the link are handed to
                             // overviewDoc.convertExternalLinksToOverviewDoc, and its result
                             // becomes the single overviewDoc.
                             l_objInstanceDetails.setoverviewDoc(
                             overviewDoc.convertExternalLinksToOverviewDoc(l_objExternalLnks));   

                             //Setting the U.D.P(instance parms) on the instance details.
                             instanceParms l_objInstanceParms = new instanceParms();
                             Collection l_objUsgParams = new ArrayList();
                             l_objUsgParams = l_objSpecificationLink.getUsageParameters();

                             // Zero usage parameters leave instanceParms unset and one becomes its
                             // content; two or more, such as "a" and "b", fail because
                             // instanceParms holds one value.
                             if(l_objUsgParams ==  null || l_objUsgParams.isEmpty())
                             {
                             //Do Nothing.
                             }
                             else if(l_objUsgParams.size() == 1)
                             {
                                  String l_strInstanceParam = new String("");
                                  // The single parameter must be a String; any other type fails
                                  // this cast and is reported through the ClassCastException
                                  // handler.
                                  l_strInstanceParam = (String)l_objUsgParams.iterator().next();
                                  l_objInstanceParms.setContent(l_strInstanceParam);
                                  l_objInstanceDetails.setinstanceParms(l_objInstanceParms);
                             }                                   
                             else
                             {
                                 // InvalidRequestException extends JAXRException, so after this
                                 // throw the JAXRException handler also logs KDCCR3005-E before
                                 // rethrowing it.
                                 Trace.addLog(2,"KDCCR2060-E","ER",
                                   "tModelInstanceInfo::convertSpecificationLinksToTModelInstanceInfos");
                                 throw new InvalidRequestException(
                                            Helper.loadStringWithMsgID("KDCCR2060-E"));



                             }

                             //All the fields are set on to the l_objInstanceDetails.
                             //Set l_objInstanceDetails on to the TModelInstanceInfo.
                             l_objTModelInstanceInfo.setinstanceDetails(l_objInstanceDetails);

                            //Add this object into the collection.
                            l_objtModelInstanceInfos.add(l_objTModelInstanceInfo);
                        }
                        else
                        {
                            // Reached when the concept's key is null or its id is blank after
                            // trimming.
                            Trace.addLog(2,"KDCCR2059-E","ER",
                              "tModelInstanceInfo::convertSpecificationLinksToTModelInstanceInfos");
                            throw new JAXRException(
                                       Helper.loadStringWithMsgID("KDCCR2059-E"));
                        }

              }
              else
              {
                 // Reached when the specification object is null or not a ConceptImpl.
                 Trace.addLog(2,"KDCCR2059-E","ER",
                   "tModelInstanceInfo::convertSpecificationLinksToTModelInstanceInfos");
                 throw new JAXRException(
                            Helper.loadStringWithMsgID("KDCCR2059-E"));
              }
           }
           catch(ClassCastException l_objClsCastExcep)
           {
               Trace.addLog(2,"KDCCR2001-E","EC",
               "tModelInstanceInfo::convertSpecificationLinksToTModelInstanceInfos",
               l_objClsCastExcep);
               // The cast failure is wrapped with its cause in an UnexpectedObjectException,
               // itself a JAXRException, so callers need only handle JAXRException.
               throw new UnexpectedObjectException(
                         Helper.loadStringWithMsgID("KDCCR2001-E"),l_objClsCastExcep);
           }
           catch(JAXRException l_objJAXRException)
           {
               Trace.addLog(2,"KDCCR3005-E","ER",
               "tModelInstanceInfo::convertSpecificationLinksToTModelInstanceInfos",
               l_objJAXRException);
               throw l_objJAXRException;
           }
       }
       
       /*Converting the collection to an array of tModelInstanceInfo.*/
       tModelInstanceInfo[] l_arrtModelInstanceInfo;
       // Passing an array sized to the list makes toArray return a tModelInstanceInfo[] that this
       // cast accepts; the no-argument toArray would return Object[] and fail it.
       l_arrtModelInstanceInfo = (tModelInstanceInfo[])l_objtModelInstanceInfos.toArray(
               new tModelInstanceInfo[l_objtModelInstanceInfos.size()]);
       return l_arrtModelInstanceInfo;
   }

  
}
