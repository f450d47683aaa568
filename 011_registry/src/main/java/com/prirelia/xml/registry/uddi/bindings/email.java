/*
 * Holds one email address and its use type, and converts between email arrays and collections of
 * JAXR EmailAddress objects. One direction builds EmailAddressImpl objects from the trimmed
 * content and use type. The other reads getAddress and getType back into new email objects. Null
 * and empty inputs are handled differently in each direction, as described at each method.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.EmailAddressImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.EmailAddress;

/**
 * Description of the email.
 **/
public final class email {
    private String m_strContent;
    private String m_strUseType;

    public String getContent() {
      return (m_strContent == null) ? m_strContent : m_strContent.trim();
    }
    
    public String get00useType() {
        return m_strUseType;
    }

    public void setContent(String f_strContent) {
        m_strContent = f_strContent;
    }
    
    public void setUseType(String f_strUseType) {
        m_strUseType = f_strUseType;
    }
    
    // email[] ------> Collection of EmailAddresses.
     
    static Collection convertemailsToEmailAddresses(
                           email[] f_objEmails) throws JAXRException {
        // A null array gives null, while an empty array gives an empty collection.
        Collection l_objEmailAddresses = null;
      
        if(f_objEmails != null){
            l_objEmailAddresses = new ArrayList();
            
            try {

                for(int l_intCounter=0;
                    l_intCounter<f_objEmails.length;
                    l_intCounter++){

                    // getContent trims the address, so surrounding whitespace never reaches the
                    // EmailAddressImpl.
                    String l_strEmailAddress = 
                        f_objEmails[l_intCounter].getContent();
                    String l_strUseType = 
                        f_objEmails[l_intCounter].get00useType();

                    EmailAddressImpl l_objEmailAddressImpl = 
                        new EmailAddressImpl();

                    if(l_objEmailAddressImpl != null){
                        l_objEmailAddressImpl.setAddress(l_strEmailAddress);
                    }

                    // A null use type leaves the type unset.
                    if(l_strUseType != null){
                        l_objEmailAddressImpl.setType(l_strUseType);
                    }

                    l_objEmailAddresses.add(l_objEmailAddressImpl);
                }
            }catch(JAXRException l_objException){
                Trace.addLog(2, "KDCCR2001-E", "ER", "email::convertemailsToEmailAddresses",l_objException);  
            }
            
            
        }

        return l_objEmailAddresses;
    }
    
    // Collection of EmailAddresses ------> Email[]
    
    static email[] convertEmailAddressesToEmails(Collection f_arrEmailAdd) throws JAXRException{
        Collection l_arrEmails = null;
        EmailAddress l_objEmailAddress = null;
        String l_strContent = null;
        String l_strUseType = null;

        email l_objEmail = null;

        // A null or empty collection gives null, not a zero-length array.
        if( (f_arrEmailAdd != null) && !f_arrEmailAdd.isEmpty()){   
            Iterator l_objIter = f_arrEmailAdd.iterator();
            l_arrEmails = new ArrayList();   
            while(l_objIter.hasNext()) {
                l_objEmailAddress = null;
                l_objEmail = new email();
                
                try {
                  // An element that is not an EmailAddress is logged and rethrown as
                  // UnexpectedObjectException, ending the conversion.
                  l_objEmailAddress = (EmailAddress)l_objIter.next();
                }catch(ClassCastException l_objClassCastException) {
                  Trace.addLog(2, "KDCCR2001-E","EC",
                               "email::convertEmailAddressesToEmails",
                               l_objClassCastException);
                  throw new javax.xml.registry.UnexpectedObjectException
                  (Helper.loadStringWithMsgID("KDCCR2001-E"),
                    l_objClassCastException);
                }
                  
                try {
                  // A failing getter is logged and its JAXRException rethrown, so no partial array
                  // is returned.
                  l_strContent = l_objEmailAddress.getAddress();
                  l_strUseType = l_objEmailAddress.getType();
                }catch(JAXRException l_objException) {
                  Trace.addLog(2, "KDCCR3005-E","ER",
                               "email::convertEmailAddressesToEmails",
                               l_objException);
                  throw l_objException;
                }

                // Null address or type fields stay unset on the new email.
                if (l_strContent != null) {
                  l_objEmail.setContent(l_strContent);
                }

                if (l_strUseType != null) {
                  l_objEmail.setUseType(l_strUseType);
                }
                
                l_arrEmails.add(l_objEmail);
            }
            // The array follows the collection's iteration order.
            return (email[])l_arrEmails.toArray(new email[l_arrEmails.size()]);
            
        }
        return null;
    }
    
}
