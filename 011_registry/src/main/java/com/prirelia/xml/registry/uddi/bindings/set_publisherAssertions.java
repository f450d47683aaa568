package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;

/**
 * Registration of publisher assertion in the set_publisherAssertions UDDI API.<br>
 * 
 * 
 */
public final class set_publisherAssertions {

    /**
     * The version of the generic interface to be used.<br>
     */
    String m_strGeneric;
    
    /**
     * Provides information needed for various security-related operations.<br>
     */
    authInfo m_objAuthInfo;
    
    /**
     * publisherAssertion list.<br>
     */
    ArrayList m_objPublisherAssertion = new ArrayList();
    
    /**
     * Default constructor.<br>
     */
    public set_publisherAssertions() {
    }
    
   /**
    * Initializes values for the set_publisherAssertions.<br>
    * @param f_objAssociation - collection of instances of interface Association
    * @throws JAXRException - thrown when an error occurs
    */
    public set_publisherAssertions(final Collection f_objAssociation)
throws JAXRException {
        // The field initialiser has already created the empty list. The result of the conversion,
        // null included, goes through setPublisherAssertions, which accepts null.
        this();
        try {
            // Convert the associations to publisherAssertion objects
            publisherAssertion[] l_arr = publisherAssertions
                    .convertAssociationsToPublisherAssertions(f_objAssociation);

            // Set the converted publisherAssertion objects into an array
            this.setPublisherAssertions(l_arr);
        } catch (JAXRException l_objJAXRException) {
            // The error is logged with this constructor's name and then rethrown unchanged.
            Trace.addLog(2, "KDCCR3005-E", "ER", "set_publisherAssertions::set_publisherAssertions", l_objJAXRException);
            throw l_objJAXRException;
        }

    }

    /**
     * Stores the generic.<br>    
     * @param f_strGeneric - the generic
     */
    public void setGeneric(final String f_strGeneric) {
        m_strGeneric = f_strGeneric;
    }
    
    /**
     * Obtains the generic.<br>    
     * @return the generic
     */
    public String get00generic() {
        return m_strGeneric;
    }

    /**
     * Stores the authentication information.<br>    
     * @param f_objAuthInfo - the authentication information
     */
    public void setAuthInfo(final authInfo f_objAuthInfo) {
        m_objAuthInfo = f_objAuthInfo;
    }

    /**
     * Obtains authorization information.<br>    
     * @return the authorization information
     */
    public authInfo get01authInfo() {
        return m_objAuthInfo;
    }

    /**
     * Stores publisherAssertion sequence.<br>    
     * @param f_arrPublisherAssertion - publisherAssertion
     */
    public void setPublisherAssertions(final publisherAssertion[] f_arrPublisherAssertion) {
        // The list is cleared before the null check, so passing null empties any existing
        // assertions instead of keeping them.
        m_objPublisherAssertion.clear();

        if (f_arrPublisherAssertion == null) {
            return;
        }

        int l_iLength = f_arrPublisherAssertion.length;
        for (int l_intIndex = 0; l_intIndex < l_iLength; l_intIndex++) {
            m_objPublisherAssertion.add(f_arrPublisherAssertion[l_intIndex]);
        }
    }

    /**
     * Obtains publisherAssertion sequence.<br>    
     * @return publisherAssertion sequence
     */
    public publisherAssertion[] get02publisherAssertion() {
        // Get the number of elements in the list
        int l_intSize = m_objPublisherAssertion.size();
        // Instantiate an array of publisherAssertion.
        publisherAssertion[] l_arrPublisherAssertion = new publisherAssertion[l_intSize];
        // Copy each element to the array
        for (int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++) {
            // Each call returns a new array; an empty list gives a zero-length array, never null.
            l_arrPublisherAssertion[l_intIndex] = (publisherAssertion) m_objPublisherAssertion.get(l_intIndex);
        }
        return l_arrPublisherAssertion;
    }
}
