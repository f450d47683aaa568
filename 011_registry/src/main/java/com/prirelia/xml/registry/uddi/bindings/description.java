/*
 * Holds one description's text and language code, and converts between arrays of these objects and
 * a JAXR InternationalString. Converting to an InternationalString builds one LocalizedStringImpl
 * per array element and adds them all at the end. Converting back yields one description per
 * localized string, or a single description built from the plain value when there are no localized
 * strings. Languages travel as bare language codes: a Locale is reduced to getLanguage() one way
 * and rebuilt without a country the other way, except when the code matches the default locale.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.InternationalStringImpl;
import com.prirelia.xml.registry.common.infomodel.LocalizedStringImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.LocalizedString;

// class of description
public final class description {
    /**
     * Stored exactly as set; only getContent trims it, so surrounding whitespace is kept in the
     * field but dropped on every read.
     */
    private String m_strContent;
    private String m_strLang;
    
    public description() {
    }

    public String getContent() {
        // A null value passes through unchanged; otherwise leading and trailing whitespace is
        // removed, for example "  Shop  " becomes "Shop".
        return (m_strContent == null) ? m_strContent : m_strContent.trim();
    }
    public String get00lang() {
        return m_strLang;
    }
    public void setContent(String f_strContent) {
        m_strContent = f_strContent;
    }
    public void setlang(String f_strLang) {
        m_strLang = f_strLang;
    }
    
    /**
      * This is a utility method that converts an array of description object to
      * an InternationalString object.   
      * @param l_objDesc  an array of description object
      * @return InternationalString object is returned
      * @throws JAXRException 
      */
    
    static InternationalString convertDescriptionsToInternationalString(description[] l_objDesc) throws JAXRException {    
      // A null array gives null rather than an empty InternationalString, and an empty array gives
      // an InternationalString with no localized strings.
      if (l_objDesc == null) {
        return null;
      }
      
      Collection l_objColDesc = new ArrayList();
      InternationalStringImpl l_objISDesc = new InternationalStringImpl();
      int l_intLength = l_objDesc.length;
      for (int ii = 0; ii < l_intLength; ii++) {
        // Each array element must be non-null, since its getters are called directly.
        String t_lang = l_objDesc[ii].get00lang();
        String t_content = l_objDesc[ii].getContent();        
        LocalizedStringImpl l_objLS = new LocalizedStringImpl();
        try {
            // Null content leaves the localized string's value unset rather than setting it to
            // null.
            if (t_content != null) {
              l_objLS.setValue(t_content);
            }
            
            Locale loc1 = null;
            if (t_lang != null) {
              Locale loc2 = Locale.getDefault();
              // A code matching the default language, ignoring case, reuses the default Locale
              // with its country; with default en_US, "EN" becomes en_US, while "fr" becomes a new
              // Locale "fr" with no country.
              if (loc2.getLanguage().equalsIgnoreCase(t_lang)) {
                  l_objLS.setLocale(loc2);
              }
              else {
                  loc1 = new Locale(t_lang,"");
                  l_objLS.setLocale(loc1);
              }
            }
        }catch(JAXRException l_objException){
            // A failure in setValue or setLocale is logged and swallowed, and the localized string
            // is still added below, possibly without its value or locale.
            Trace.addLog(2, "KDCCR3005-E", "ER", "description::convertDescriptionsToInternationalString",l_objException); 
        }
        l_objColDesc.add(l_objLS);
      }
      // All localized strings are added in one call after the loop, in array order.
      l_objISDesc.addLocalizedStrings(l_objColDesc);
      return (InternationalString)l_objISDesc;
    }
    
    /**
      * This is a utility method that converts an InternationalString object to
      * an array of description object.   
      * @param f_objInStr  an InternationalString object
      * @return an array of description object is returned
      * @throws JAXRException 
      */  
    
    static description[] convertInternationalStringToDescriptions(InternationalString f_objInStr) throws JAXRException{
        Collection l_arrDesc = new ArrayList();
        try
        {
            // Only an InternationalString that holds at least one localized string takes this
            // branch; one with none falls to the single-value branch below.
            if ((f_objInStr != null && f_objInStr.getLocalizedStrings() != null && !f_objInStr.getLocalizedStrings().isEmpty()))
            {
                Collection l_arrLStr = f_objInStr.getLocalizedStrings();
                LocalizedString l_objLStr = null;
                description l_objDesc = null;
                if (l_arrLStr != null)
                {
                    Iterator l_LStrItr = l_arrLStr.iterator();
                    while(l_LStrItr.hasNext())
                    {                    
                        l_objDesc = new description();
                        l_objLStr = (LocalizedString)(l_LStrItr.next());
                        l_objDesc.setContent(l_objLStr.getValue());
                        if(l_objLStr.getLocale() != null)
                        {
                            // Only the language survives, so a localized string in en_US yields
                            // "en" and the country is lost.
                            l_objDesc.setlang(l_objLStr.getLocale().getLanguage());
                        }
                        else
                        {
                            // A localized string without a locale gets the default language, so
                            // every description produced here carries a language code.
                            l_objDesc.setlang(Locale.getDefault().getLanguage());
                        }
                        l_arrDesc.add(l_objDesc);
                    }
                }
                      
                return (description[])l_arrDesc.toArray(new description[l_arrDesc.size()]);
            }
            else if ((f_objInStr != null))
            {
                // Builds exactly one description from getValue(), tagged with the default
                // language.
                description l_objDesc = new description();
                l_objDesc.setContent(f_objInStr.getValue());
                l_objDesc.setlang(Locale.getDefault().getLanguage());
                l_arrDesc.add(l_objDesc);
                return (description[])l_arrDesc.toArray(new description[l_arrDesc.size()]);
            }
            else
            {
                // A null InternationalString gives null, not an empty array.
                return null;
            }
                 
      }
      catch(JAXRException l_objException)
      {
          // Unlike the other conversion, a JAXRException here is logged and then rethrown to the
          // caller.
          Trace.addLog(2, "KDCCR3005-E", "ER", "description::convertInternationalStringToDescriptions",l_objException); 
          throw l_objException;
      } 
    }
}
