/*
 * Holds the parts of a UDDI bindingTemplate element (service key, binding key, descriptions,
 * access point, hosting redirector and tModel instance details) and converts between it and a JAXR
 * ServiceBinding in both directions. Going to JAXR, the keys become Key objects, the access point
 * becomes a URLType classification plus an access URI, or else the redirector becomes a target
 * binding, and tModel instance infos become specification links that point back at the new
 * binding. Going back, each binding in a collection must carry either a non-blank access URI or a
 * target binding with a non-blank key, or the whole call fails.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.ClassificationImpl;
import com.prirelia.xml.registry.common.infomodel.KeyImpl;
import com.prirelia.xml.registry.common.infomodel.ServiceBindingImpl;
import com.prirelia.xml.registry.common.infomodel.ServiceImpl;
import com.prirelia.xml.registry.common.infomodel.SpecificationLinkImpl;
import com.prirelia.xml.registry.common.taxonomy.TaxonomyServer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.Classification;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.ServiceBinding;

// UDDI SPEC
//   <bindingTemplate serviceKey="uuid_key"
//          bindingKey="uuid_key">
//     <description xml:lang="en">Optional languaged text.</description>
//     <accessPoint URLType="[http|https|smtp|fax|phone|other]">anyuri</accessPoint>
//     <hostingRedirector bindingKey="uuid_key"/>
//     <tModelInstanceDetails> (optional)
//         <tModelInstanceInfo tModelKey="uuid_key"> (optional)
//             <description xml:lang="en">Optional languaged text.</description>
//             <instanceDetails> (optional)
//                 <description xml:lang="en">Optional languaged text.</description>
//                 <overviewDoc>
//                     <description xml:lang="en">Optional languaged text.</description>
//                     <overviewURL>anyuri</overviewURL> (optional)
//                 </overviewDoc>
//                 <instanceParms>string</instanceParms> (optional)
//             </instanceDetails>
//         </tModelInstanceInfo>
//     </tModelInstanceDetails>
//   </bindingTemplate>
public final class bindingTemplate {
  /**
   * The conversion builds a Service for this key only when it is non-null and not blank after
   * trimming.
   */
  private String m_strServiceKey;
  private String m_strBindingKey;
  /**
   * Holds description objects, which get02description casts back when it copies them out.
   */
  private ArrayList m_objDescriptionList = new ArrayList();
  private accessPoint m_objAccessPoint;
  private hostingRedirector m_objHostingRedirector;
  private tModelInstanceDetails m_objTModelInstanceDetails;

  public String get00serviceKey() { return m_strServiceKey; }
  public void setserviceKey(String f_strServiceKey) {
    m_strServiceKey = f_strServiceKey;
  }

  public String get01bindingKey() { return m_strBindingKey; }
  public void setbindingKey(String f_strBindingKey) {
    m_strBindingKey = f_strBindingKey;
  }

  /**
   * Builds a new array on each call, so writing into the returned slots does not change the stored
   * list; an empty list gives a zero-length array, never null.
   */
  public description[] get02description() {
    int l_intSize = m_objDescriptionList.size();
    description[] l_arrDescription = new description[l_intSize];
    for (int l_intIndex=0; l_intIndex < l_intSize; l_intIndex++) {
      l_arrDescription[l_intIndex] = (description)m_objDescriptionList.get(l_intIndex);
    }
    return l_arrDescription;
  }
  /**
   * A null or zero-length argument is ignored and the earlier descriptions stay; any other array
   * replaces the whole list in order, null elements included.
   */
  public void setdescription(description[] f_arrDescription) {
    if(f_arrDescription == null || f_arrDescription.length == 0){
      return;
    }
    m_objDescriptionList.clear();
    for(int l_intIndex = 0; l_intIndex < f_arrDescription.length; l_intIndex++){
      m_objDescriptionList.add(f_arrDescription[l_intIndex]);
    }
  }

  public accessPoint get03accessPoint() { return m_objAccessPoint; }
  public void setaccessPoint(accessPoint f_objAccessPoint) {
    m_objAccessPoint = f_objAccessPoint;
  }

  public hostingRedirector get04hostingRedirector() { return m_objHostingRedirector; }
  public void sethostingRedirector(hostingRedirector f_objHostingRedirector) {
    m_objHostingRedirector = f_objHostingRedirector;
  }

  public tModelInstanceDetails get05tModelInstanceDetails() { 
    return m_objTModelInstanceDetails;
  }
  public void settModelInstanceDetails(tModelInstanceDetails f_objTModelInstanceDetails) {
    m_objTModelInstanceDetails = f_objTModelInstanceDetails;
  }

  // from UDDI bindingTemplate to JAXR ServiceBinding conversion
  ServiceBinding convertBindingTemplateToServiceBinding(RegistryService f_objRegService) throws JAXRException {
    // Steps that throw JAXRException inside the try are logged and not rethrown, so the caller
    // gets the binding with whatever was set before the failure.
    ServiceBindingImpl l_objServiceBinding = new ServiceBindingImpl();
    l_objServiceBinding.setRegistryService(f_objRegService);
    String l_strServiceKey = get00serviceKey();
    String l_strBindingKey = get01bindingKey();
    // get02description never returns null, so an empty array still reaches the description
    // converter below.
    description[] l_arrDescription = get02description();
    tModelInstanceDetails l_objTModelInstanceDetails = get05tModelInstanceDetails();
    try {
      // service
      if (l_strServiceKey != null && ! l_strServiceKey.trim().equals("")) {
        // The Service made here carries only the key and registry service, and is linked both ways
        // so that the binding's service and that service's bindings agree.
        KeyImpl l_objKeyImpl = new KeyImpl(l_strServiceKey);
        ServiceImpl l_objService = new ServiceImpl();
        l_objService.setKey(l_objKeyImpl);
        l_objService.setRegistryService(f_objRegService);
        l_objServiceBinding.setService(l_objService);
        l_objService.addServiceBinding(l_objServiceBinding);
      }
      // serviceBinding's key
      if ((l_strBindingKey != null) && !l_strBindingKey.trim().equals("")) {
        KeyImpl l_objKeyImpl = new KeyImpl(l_strBindingKey);
        l_objServiceBinding.setKey(l_objKeyImpl);
      }
      // descriptions
      if (l_arrDescription != null) {
        InternationalString l_objInternationalString = description.convertDescriptionsToInternationalString(l_arrDescription);
        // The converter may return null, and then the binding keeps no description.
        if (l_objInternationalString != null) {
          l_objServiceBinding.setDescription(l_objInternationalString);
        }
      }

      // Setting the accessURI, or the target binding from the hostingRedirector.
      accessPoint l_objAccessPoint = get03accessPoint();
      hostingRedirector l_objHostingRedirector = get04hostingRedirector();
      // The access point wins: when both it and a hosting redirector are set, the redirector is
      // ignored.
      if(l_objAccessPoint != null){
        String l_strURLType = l_objAccessPoint.get00URLType();
        // A missing or empty URLType falls back to "http", so the concept id looked up is
        // "URLType/http"; URLType "https" gives "URLType/https".
        if(l_strURLType == null || l_strURLType.equals("")){
          l_strURLType = "http";
        }
        Concept l_objConcept = TaxonomyServer.getInstance().findConceptById("URLType/"+l_strURLType);
        String l_strContent = l_objAccessPoint.getContent();
        Classification l_objClassification = new ClassificationImpl();
        l_objClassification.setConcept(l_objConcept);
        l_objServiceBinding.addClassification(l_objClassification);
        // Validation is switched off before setAccessURI, so the access point content is stored
        // exactly as given.
        l_objServiceBinding.setValidateURI(false);
        l_objServiceBinding.setAccessURI(l_strContent);
      } 
      else if(l_objHostingRedirector != null){
        ServiceBinding l_objTargetBinding = l_objHostingRedirector.convertHostingRedirectorToTargetBinding();
        // A null target from the redirector leaves the binding with no target binding.
        if(l_objTargetBinding != null){
          l_objServiceBinding.setTargetBinding(l_objTargetBinding);
        }
      }

      // tModelInstances
      if (l_objTModelInstanceDetails != null) {
        tModelInstanceInfo[] l_arrTModelInstanceInfo = l_objTModelInstanceDetails.get00tModelInstanceInfo();
        Collection l_objSpecificationLinks = tModelInstanceInfo.convertTModelInstanceInfosToSpecificationLinks(
		l_arrTModelInstanceInfo, f_objRegService
	);
        if (l_objSpecificationLinks != null) {
          Iterator l_objIterator = l_objSpecificationLinks.iterator();
          while (l_objIterator.hasNext()) {
            // Each link is cast to SpecificationLinkImpl and pointed at this binding before the
            // whole collection is added to it.
            SpecificationLinkImpl l_objSpecLink = (SpecificationLinkImpl)l_objIterator.next();
            l_objSpecLink.setServiceBinding(l_objServiceBinding);
          }
          l_objServiceBinding.addSpecificationLinks(l_objSpecificationLinks);
        }
      }
    }
    catch (JAXRException l_objJAXRException) {
      Trace.addLog(2, "KDCCR3005-E", "ER", "bindingTemplate::convertBindingTemplateToServiceBinding", l_objJAXRException);
    }
    return l_objServiceBinding;
  }

  // from JAXR ServiceBindings Collection to Array of UDDI bindingTemplate objects
  static bindingTemplate[] convertServiceBindingToBindingTemplate (Collection l_objServiceBindings)  throws JAXRException {
    // Turns each ServiceBinding in the collection into one bindingTemplate, in iteration order; an
    // element that is not a ServiceBinding raises ClassCastException, which is rethrown as
    // UnexpectedObjectException.
    Collection l_objBindingTemplates = new ArrayList();
    Iterator l_iteServiceBindings = l_objServiceBindings.iterator();
    try {
      while (l_iteServiceBindings.hasNext()) {
        ServiceBinding l_objServiceBinding = (ServiceBinding)l_iteServiceBindings.next();
        bindingTemplate l_objBindingTemplate = new bindingTemplate();
        Key l_objBindingKey = l_objServiceBinding.getKey();
        // A missing, null or blank binding key id becomes the empty string rather than null.
        if(l_objBindingKey != null && l_objBindingKey.getId() != null && !l_objBindingKey.getId().trim().equals("")){
          l_objBindingTemplate.setbindingKey(l_objBindingKey.getId());
        }
        else{
          l_objBindingTemplate.setbindingKey("");
        }
        // The service key is set only when the service has a non-blank key id; otherwise it stays
        // null.
        if(l_objServiceBinding.getService() != null){
          if (l_objServiceBinding.getService().getKey() != null && l_objServiceBinding.getService().getKey().getId() != null && !l_objServiceBinding.getService().getKey().getId().trim().equals("")){
            Key l_objServiceKey = l_objServiceBinding.getService().getKey();
            l_objBindingTemplate.setserviceKey(l_objServiceKey.getId());
          }
        }
        InternationalString l_objBindingDescriptions = l_objServiceBinding.getDescription();
        if(l_objBindingDescriptions != null){
          l_objBindingTemplate.setdescription(description.convertInternationalStringToDescriptions(l_objBindingDescriptions));
        }

        ServiceBinding l_objTargetBinding = l_objServiceBinding.getTargetBinding();
        accessPoint l_objAccessPoint = new accessPoint();
        String l_strAccessURI = l_objServiceBinding.getAccessURI();
        if (l_strAccessURI != null && !l_strAccessURI.trim().equals("")){
          String l_strURLType = l_strAccessURI.substring(0, Math.max(0, l_strAccessURI.indexOf(':')));
          String[] l_arrURLTypes = {"mailto", "http", "https", "ftp", "fax", "phone", "other"};
          // "http" is the default and is kept when nothing matches, so "host/x" and "smtp:a@b"
          // both get "http"; a match is case-insensitive and stores the list's lower-case form, so
          // "HTTPS:..." gives "https".
          l_objAccessPoint.setURLType("http");
          for (int l_intIndex = 0; l_intIndex < l_arrURLTypes.length; l_intIndex++) {
            if (l_strURLType.equalsIgnoreCase(l_arrURLTypes[l_intIndex])) {
              l_objAccessPoint.setURLType(l_arrURLTypes[l_intIndex]);
            }
          }
          // The content is the full access URI, scheme included.
          l_objAccessPoint.setContent(l_strAccessURI);
          l_objBindingTemplate.setaccessPoint(l_objAccessPoint);
        } 
        else if (l_objTargetBinding != null) {
          hostingRedirector l_objHostingRedirector = new hostingRedirector();
          if (l_objTargetBinding.getKey() != null && l_objTargetBinding.getKey().getId() != null && !l_objTargetBinding.getKey().getId().trim().equals("")) {
            l_objHostingRedirector.setbindingKey(l_objTargetBinding.getKey().getId());
            l_objBindingTemplate.sethostingRedirector(l_objHostingRedirector);
          }
          else {
            Trace.addLog(2, "KDCCR2055-E", "ER", "bindingTemplate::convertServiceBindingToBindingTemplate");
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR2055-E"));
          }
        } else {
          // A binding with neither an access URI nor a target binding is rejected with
          // KDCCR2054-E.
          Trace.addLog(2, "KDCCR2054-E", "ER", "bindingTemplate::convertServiceBindingToBindingTemplate");
          throw new JAXRException(Helper.loadStringWithMsgID("KDCCR2054-E"));
        }

        // Every template gets a tModelInstanceDetails, left empty when the binding has no
        // specification links.
        tModelInstanceDetails l_objTModelInstanceDetails = new tModelInstanceDetails();
        Collection l_objSpecificationLinks = l_objServiceBinding.getSpecificationLinks();
        if (l_objSpecificationLinks != null && ! l_objSpecificationLinks.isEmpty()) {
          tModelInstanceInfo[] l_objTModelInstanceInfo = tModelInstanceInfo.convertSpecificationLinksToTModelInstanceInfos(l_objSpecificationLinks);
          l_objTModelInstanceDetails.settModelInstanceInfo(l_objTModelInstanceInfo);
        }
        l_objBindingTemplate.settModelInstanceDetails(l_objTModelInstanceDetails);
        l_objBindingTemplates.add(l_objBindingTemplate);
      }
    }
    catch (ClassCastException l_objClassCastException) {
      Trace.addLog(2, "KDCCR2001-E", "EC", "bindingTemplate::convertServiceBindingToBindingTemplate", l_objClassCastException);
      throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"), l_objClassCastException);
    }
    catch (JAXRException l_objJAXRException) {
      // Logged and rethrown, so the first failing binding stops the loop and no partial array is
      // returned.
      Trace.addLog(2, "KDCCR3005-E", "ER", "bindingTemplate::convertServiceBindingToBindingTemplate", l_objJAXRException);
      throw l_objJAXRException;
    }

    // Stays null when the collection was empty, so an empty input gives null, not a zero-length
    // array.
    bindingTemplate[] l_objbindingTemplateArray = null;
    if(l_objBindingTemplates.size() > 0){
      l_objbindingTemplateArray = new bindingTemplate[l_objBindingTemplates.size()];
      int l_nCounter = 0;
      Iterator l_objBindIterator = l_objBindingTemplates.iterator();
      while(l_objBindIterator.hasNext()){
        l_objbindingTemplateArray[l_nCounter] = (bindingTemplate)l_objBindIterator.next();
        l_nCounter++;
      }
    }
    return l_objbindingTemplateArray;
  }
}
