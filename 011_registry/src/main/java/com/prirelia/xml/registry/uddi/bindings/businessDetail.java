/*
 * Holds a UDDI businessDetail response, its generic, operator and truncated attributes as strings
 * plus its businessEntity elements, and converts it into a JAXR BulkResponse.
 * doUDDIResponseConversion turns each entity into an Organization in "Find" mode, gives it the
 * registry service and adds it to one collection; entities whose conversion throws are logged and
 * skipped, so the rest still come through. The truncated attribute decides whether the response is
 * flagged partial.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.OrganizationImpl;
import com.prirelia.xml.registry.uddi.UDDIResponseConverterI;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

//UDDI SPEC
//<businessDetail generic="1.0" operator="operator name"  truncated="false"> 
//  <businessEntity> .... </businessEntity> 
//        :
//  <businessEntity> .... </businessEntity> 
//  </businessDetail>

public final class businessDetail implements UDDIResponseConverterI {
  private String m_strGeneric;
  private String m_strOperator; 
  /**
   * Kept as text; only a case-insensitive "true" marks the response as partial.
   */
  private String m_strTruncated;

  // implement a collection of businessEntity info
  private ArrayList m_objBusinessEntityList = new ArrayList();

  public String get00generic() { return m_strGeneric; }
  public String get01operator() { return m_strOperator; }
  public String get02truncated() { return m_strTruncated; }
  public businessEntity[] get03businessEntity() {
    int l_iSize = m_objBusinessEntityList.size();
    businessEntity[] m_arrBusinessEntity = new businessEntity[l_iSize];

    for(int index=0; index< l_iSize; index++){
      m_arrBusinessEntity[index] = (businessEntity)m_objBusinessEntityList.get(index);
    }
    return  m_arrBusinessEntity;
  }

  /**
   * Clears first, so an empty array leaves no entities; elements are added in array order.
   */
  public void setBusinessEntity(businessEntity[] f_objBusinessEntityList) {
    m_objBusinessEntityList.clear();

    for(int i=0; i < f_objBusinessEntityList.length; i++){
      m_objBusinessEntityList.add(f_objBusinessEntityList[i]);
    }
  }

  public void setGeneric(String f_strGeneric) { m_strGeneric = f_strGeneric; }
  public void setOperator(String f_strOperator) { m_strOperator = f_strOperator; }
  public void setTruncated(String f_strTruncated) { m_strTruncated = f_strTruncated; }
 
   public BulkResponse doUDDIResponseConversion(String accessType, RegistryService f_objRegService)
                                  throws JAXRException {
     // Only the entity array and the truncated attribute are read during conversion; generic and
     // operator are not copied into the response.
     BulkResponseImpl l_objBulkResponse = new BulkResponseImpl();
     Collection l_objCollection = new ArrayList();

     businessEntity[] l_objBusinessEntityArr = get03businessEntity();

     OrganizationImpl l_objOrganizationImpl = null;

     for(int l_iCounter =0; l_iCounter < l_objBusinessEntityArr.length; l_iCounter ++){
       businessEntity l_objBusinessEntity = l_objBusinessEntityArr[l_iCounter];
       // Reset on each pass so that a failed conversion does not add the previous entity's
       // organization a second time.
       l_objOrganizationImpl = null;
       try{
         l_objOrganizationImpl = (OrganizationImpl)l_objBusinessEntity.convertBusinessEntityToOrganization(f_objRegService,"Find");
       }catch(JAXRException l_objJAXRException){
         Trace.addLog(2, "KDCCR3005-E", "ER", "businessDetail::doUDDIResponseConversion", l_objJAXRException);
       }
       if(l_objOrganizationImpl != null){
         // Each organization gets the registry service passed to this method.
         l_objOrganizationImpl.setRegistryService(f_objRegService);
	 l_objCollection.add(l_objOrganizationImpl);
       }
     }

     try{
       // "TRUE" or "True" also mark the response partial; null or any other value leaves it
       // flagged as complete.
       if(get02truncated() != null && get02truncated().equalsIgnoreCase("true")){
         l_objBulkResponse.setPartialResponse(true);
       }
     }catch(JAXRException l_objJAXRException){
       Trace.addLog(2, "KDCCR3005-E", "ER", "businessDetail::doUDDIResponseConversion", l_objJAXRException);
     }
 
     // The collection is added even when empty, so a response with no entities or with all
     // conversions failing still carries an empty collection.
     l_objBulkResponse.addCollection(l_objCollection);
     return l_objBulkResponse;
   }
 }
