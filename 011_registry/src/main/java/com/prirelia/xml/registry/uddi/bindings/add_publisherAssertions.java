package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;

/**
 * This class provides functionality to set and get the value of the add_publisherAssertions Tag,
 * in the UDDI interface specification used for adding Association objects.
 * 
 */

public final class add_publisherAssertions {

    /**
     * This member contains the value of the what is the generic attribute
     * of the element.
     */

    String m_strGeneric;
    
    /**
     * This member contains the authInfo for this class.
     */
    
    authInfo m_objAuthInfo;
    
    /**
     * This member contains the set of publisherAssertion objects.
     */

    ArrayList m_objPublisherAssertion = new ArrayList();

    /**
     * Creates a new add_publisherAssertions object.
     */
    public add_publisherAssertions() {
        // Default constructor.
    }
    
    /**
     * Creates a new add_publisherAssertions object.
     * @param 	f_objAssociation	Collection
     * @throws	JAXRException	Thrown if there was an internal error.
     */
    
    public add_publisherAssertions(Collection f_objAssociation)
        throws JAXRException {
        // Chaining to the default constructor keeps the construction path single; the assertion
        // list is already created by its field initializer.
        this();
        try {
            // First we will convert the association information that has been
            // obtained and further into a publisherAssertion array.
            publisherAssertion[] l_arr =
                publisherAssertions.convertAssociationsToPublisherAssertions(
                    f_objAssociation);
            
            // Set all the publisher assertion objects to the add_publisherAssertions object.
            setPublisherAssertions(l_arr);
        } catch (JAXRException l_objJAXRException) {
            // The failure is logged here and then rethrown unchanged, so callers still see the
            // original exception.
            Trace.addLog(
                2,
                "KDCCR3005-E",
                "ER",
                "add_publisherAssertions::add_publisherAssertions",
                l_objJAXRException);
            throw l_objJAXRException;
        }
    }

    /**
     * This method sets the generic attribute of the tag.
     * @param 	f_strGeneric	String
     */        
    
    public void setGeneric(String f_strGeneric) {
        m_strGeneric = f_strGeneric;
    }

    /**
     * This method returns back the value of the generic attribute of the tag.
     * @return 	String	m_strGeneric
     */            
    public String get00generic() {
        return m_strGeneric;
    }
    
    /**
     * This method sets the authInfo value.
     * @param 	f_objAuthInfo	authInfo
     */                
    public void setAuthInfo(authInfo f_objAuthInfo) {
        m_objAuthInfo = f_objAuthInfo;
    }
    
    /**
     * This method returns back the value of the autInfo parsed from the xml message.
     * @return	authInfo
     */
    
    public authInfo get01authInfo() {
        return m_objAuthInfo;
    }

    /**
     * This method sets the publisherAssertion list.
     * @param 	f_arrPublisherAssertion	publisherAssertion[]
     */            
    public void setPublisherAssertions(
        publisherAssertion[] f_arrPublisherAssertion) {

        // In case of XML parsing it is recommended sometimes to set the list of values
        // explicitly.So we need to clear the arraylist so as to create the necessary arraylist
        // again.
        m_objPublisherAssertion.clear();

        // A null array leaves the list empty after the clear above, so setting null resets the
        // assertions instead of failing.
        if (f_arrPublisherAssertion != null) {
            int l_iLength = f_arrPublisherAssertion.length;
            // Add all the values from the array to the arraylist maintained by this class.
            // caller needs to set the values explicitly by using this method.

            for (int l_intIndex = 0; l_intIndex < l_iLength; l_intIndex++) {
                // Elements are added in array order and nulls inside the array are kept as they
                // are, so the getter returns the same sequence.
                m_objPublisherAssertion.add(
                    f_arrPublisherAssertion[l_intIndex]);
            }
        }
    }

    /**
     * This method returns back the value of the set of publisherAssertion objects.
     * @return 	publisherAssertion[]	m_objPublisherAssertion
     */

    public publisherAssertion[] get02publisherAssertion() {
        // A new array is built on each call, so callers changing it do not alter this object's
        // list; an empty list gives a zero-length array, never null.
        int l_intSize = m_objPublisherAssertion.size();
        publisherAssertion[] l_arrPublisherAssertion =
            new publisherAssertion[l_intSize];

        // Now we extract the list from the ArrayList and populate it into the array.
        for (int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++) {
            l_arrPublisherAssertion[l_intIndex] =
                (publisherAssertion) m_objPublisherAssertion.get(l_intIndex);
        }
        return l_arrPublisherAssertion;
    }
}
