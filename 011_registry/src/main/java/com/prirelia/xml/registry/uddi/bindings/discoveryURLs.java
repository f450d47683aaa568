/*
 * Holds an ordered list of discoveryURL objects and converts between it and JAXR ExternalLink
 * objects. Converting from links makes one discoveryURL per link, taking the URI as content and a
 * name string as the use type. Converting back makes one ExternalLinkImpl per stored entry, bound
 * to the given RegistryService, with the use type as its name. Both conversions return null rather
 * than an empty result when there is nothing to convert.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.ExternalLinkImpl;
import com.prirelia.xml.registry.common.infomodel.InternationalStringImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.ExternalLink;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.LocalizedString;

/**
 * Description of the discoveryURLs.
 **/
public final class discoveryURLs {
    /**
     * Never null; the getter copies it into a fresh array on each call, so changing that array
     * does not change this list.
     */
    private ArrayList m_objDiscoveryURLList = new ArrayList();
    
    

    /**
     * Returns the array of discoveryURL.
     */
    public discoveryURL[] get00discoveryURL() {
        // An empty list gives a zero-length array, never null.
        int l_intSize = m_objDiscoveryURLList.size();
        discoveryURL[] l_arrDiscoveryURL = new discoveryURL[l_intSize];
        for (int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++) {
            l_arrDiscoveryURL[l_intIndex] = (discoveryURL)m_objDiscoveryURLList.get(l_intIndex);
        }
        return l_arrDiscoveryURL;
    }
    
    /**
     * Sets the array of discoveryURL.
     * @param f_arrDiscoveryURL  
     */
    public void setDiscoveryURL(discoveryURL[] f_arrDiscoveryURL) {
        // A null array is ignored and keeps the current entries; a non-null array replaces them
        // all, so an empty array clears the list.
        if (f_arrDiscoveryURL != null) {
            m_objDiscoveryURLList.clear();
            for (int l_intIndex = 0; l_intIndex < f_arrDiscoveryURL.length; l_intIndex++) {
                m_objDiscoveryURLList.add(f_arrDiscoveryURL[l_intIndex]);
            }
        }
    }
    
    /**
     * Reads nothing from this instance; it builds and returns a new discoveryURLs, or null when
     * the collection is null or empty.
     */
    discoveryURLs convertExternalLinksToDiscoveryURLs(Collection f_objExternalLinks) throws JAXRException {
      if (f_objExternalLinks == null || f_objExternalLinks.isEmpty()) {
            return null;
      }  
      
      discoveryURLs l_objDdiscoveryURLs = new discoveryURLs();
      
      // Sized to the collection and filled in toArray order, so position i holds the entry for the
      // i-th link.
      discoveryURL[] l_arrdiscoveryURL = new discoveryURL[f_objExternalLinks.size()];
      
      Object[] l_arrObj = f_objExternalLinks.toArray();
      
      
      try {
        
        ExternalLink l_objExternalLink = null;
        
        for(int i = 0; i < l_arrObj.length;i++) {

            
          l_arrdiscoveryURL[i] = new discoveryURL();         

          // A non-ExternalLink element throws ClassCastException, which the outer catch rethrows
          // as UnexpectedObjectException.
          l_objExternalLink = (ExternalLink)(l_arrObj[i]);

          String l_strUri = l_objExternalLink.getExternalURI();

          // A null URI leaves the entry's content null.
          if(l_strUri != null){
            l_arrdiscoveryURL[i].setContent(l_strUri);
          }

          InternationalString l_objName = l_objExternalLink.getName();

          
          String l_strName = null;

          // The name is taken from the first source that gives a non-null string: the plain value,
          // then the en_US value, then the first localized string; a name holding only a French
          // "Accueil" yields "Accueil".
          if (l_objName != null ){
            l_strName = l_objName.getValue();
            Locale l_objLocaleUS = new Locale("en", "US");
            if (l_strName == null) {
                l_strName = l_objName.getValue(l_objLocaleUS);
                
                if (l_strName == null) {
                  Collection l_objLocalizedStringColl = l_objName.getLocalizedStrings();
                  if (l_objLocalizedStringColl != null && !l_objLocalizedStringColl.isEmpty()) {  
                    
                      LocalizedString l_objLocal = null;
                      try{
                    	  // Takes only the first element in the collection's iteration order.
                    	  l_objLocal = (LocalizedString)l_objLocalizedStringColl.iterator().next();
                      }catch(ClassCastException l_objClsCastExcep){
                          Trace.addLog(2, "KDCCR2001-E","EC","discoveryURLs::convertExternalLinksToDiscoveryURLs",l_objClsCastExcep);  
                            throw new javax.xml.registry.UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"), l_objClsCastExcep);
                        }
                    
                      if (l_objLocal != null) {
                            l_strName = l_objLocal.getValue();
                        }
                  }
                }
            }
          }              

          // A name that cannot be resolved becomes an empty string, so every entry built here has
          // a non-null use type.
          if(l_strName != null) {
            l_arrdiscoveryURL[i].setuseType(l_strName);
          }else {
            l_arrdiscoveryURL[i].setuseType("");
          }
          
        }
        
      }catch(ClassCastException l_objClassCastEx) {
    	  Trace.addLog(2, "KDCCR2001-E","EC","discoveryURLs::convertExternalLinksToDiscoveryURLs",l_objClassCastEx);  
          throw new javax.xml.registry.UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"), l_objClassCastEx);
      }
      l_objDdiscoveryURLs.setDiscoveryURL(l_arrdiscoveryURL);      
      return l_objDdiscoveryURLs;
      
    } 
    
    /**
     * Returns null when no entries are stored; otherwise returns one link per entry that converts
     * without error.
     */
    Collection convertDiscoveryURLsToExternalLinks(RegistryService f_objRegistryService) throws JAXRException{
      
      discoveryURL[] l_arrdiscoveryURL = this.get00discoveryURL();
      if (l_arrdiscoveryURL == null || l_arrdiscoveryURL.length == 0) {
        return null;
      }

      String l_strIdentifier = null;
      String l_strType = null;
      
      discoveryURL l_objdiscoveryURL = null;
      ExternalLinkImpl l_objExternalLinkImpl = null;
      InternationalStringImpl l_objInternationalStringImpl = null;
      
       Collection l_objExternalLinks = new ArrayList();
       
       for (int l_intCounter = 0; l_intCounter < l_arrdiscoveryURL.length; l_intCounter++) {
          
        l_strIdentifier  = l_arrdiscoveryURL[l_intCounter].getContent();
        l_strType = l_arrdiscoveryURL[l_intCounter].get00useType();
        
        l_objExternalLinkImpl = new ExternalLinkImpl();
        l_objExternalLinkImpl.setRegistryService(f_objRegistryService);
          
          try{
            // Validation is turned off before the URI is set, so the flag applies when
            // setExternalURI runs.
            l_objExternalLinkImpl.setValidateURI(false);
            l_objExternalLinkImpl.setExternalURI(l_strIdentifier);
            // The use type becomes the link's name as a plain InternationalString value.
            l_objInternationalStringImpl = new InternationalStringImpl(l_strType);
            l_objExternalLinkImpl.setName((InternationalString)l_objInternationalStringImpl);
            l_objExternalLinks.add(l_objExternalLinkImpl);
            
          }catch(JAXRException l_objException) {
             // A failing entry is logged and left out, and the remaining entries are still
             // converted.
             Trace.addLog(2, "KDCCR3005-E", "ER", "discoveryURLs::convertDiscoveryURLsToExternalLinks",l_objException); 
          }
          
       }
       
      return l_objExternalLinks;
      
    }
    
}
