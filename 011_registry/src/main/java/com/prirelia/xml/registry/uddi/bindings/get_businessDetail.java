package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.Key;

/**
 * This class is a wrapper for sending business details to the inquiry API
 * operation of the registry
 * 
 */
public final class get_businessDetail {
    // member variables
    // storage for "generic" attribute of the get_businessDetail class.
    private String m_strGeneric;

    // storage for list of businessKey elements.
    private ArrayList m_objBusinessKeyList = new ArrayList();

    /**
     * Constructor
     */
    public get_businessDetail() {

    }

    /**
     * Constructor.
     * 
     * @param f_objKeys
     *            - a collection of business keys
     * @exception JAXRException
     *                if there's a collection of non-business-keys
     */
    public get_businessDetail(Collection f_objKeys) throws JAXRException {

        // call default constructor, do what's necessary there
        this();

        // A null collection leaves the empty list that this() created.
        if (f_objKeys != null) {
            // Converting to an array once keeps each key at its collection index, so the array
            // slots line up with the input order.
            Object[] l_arrObject = f_objKeys.toArray();
            businessKey[] l_arrBusinessKey = new businessKey[l_arrObject.length];
            for (int l_intIndex = 0; l_intIndex < l_arrObject.length; l_intIndex++) {
                // retrieve objects from array
                try {
                    // Any element that is not a Key fails this cast and is reported below as an
                    // UnexpectedObjectException.
                    Key l_objKey = (Key) l_arrObject[l_intIndex];

                    // retrieve id from key object.
                    if (l_objKey != null) {
                        // Only the id string of the key is kept; the Key object itself is not
                        // stored.
                        String l_strBusinessKey = l_objKey.getId();
                        // create object business key to store id from key
                        // object.
                        businessKey l_objBusinessKey = new businessKey();
                        l_objBusinessKey.setContent(l_strBusinessKey);

                        // copy object business key into array.
                        l_arrBusinessKey[l_intIndex] = l_objBusinessKey;
                    }
                } catch (ClassCastException l_objClassCastException) {
                    // The cast failure is logged under message KDCCR2001-E before it is rethrown
                    // with the same message text.
                    Trace.addLog(2, "KDCCR2001-E",
                            "EC", "get_businessDetail::get_businessDetail",
                            l_objClassCastException);

                    // The ClassCastException is wrapped so that callers only have to handle
                    // JAXRException types.
                    throw new UnexpectedObjectException(Helper
                            .loadStringWithMsgID("KDCCR2001-E"),
                            l_objClassCastException);
                } catch (JAXRException l_objJAXRException) {

                    // A JAXRException from getId or setContent is logged and then passed on
                    // unchanged.
                    Trace.addLog(2, "KDCCR3005-E",
                            "ER", "get_businessDetail::get_businessDetail",
                            l_objJAXRException);

                    throw l_objJAXRException;
                }
            }
            // The list is only replaced once every element has converted.
            setBusinessKey(l_arrBusinessKey);
        }
    }

    /**
     * Getter method for business key
     * 
     * @return an array of businessKey object
     */
    public businessKey[] get01businessKey() {
        // retrieve number of elements in the list.
        int l_iSize = m_objBusinessKeyList.size();
        // The getter builds new businessKey objects on every call, so callers can change them
        // without touching the stored strings.
        businessKey[] m_arrBusinessKey = new businessKey[l_iSize];

        // fill the array with elements from the list.
        for (int index = 0; index < l_iSize; index++) {
            m_arrBusinessKey[index] = new businessKey();
            m_arrBusinessKey[index].setContent((String) m_objBusinessKeyList
                    .get(index));
        }

        // return the filled array
        return m_arrBusinessKey;
    }

    /**
     * Getter method for generic
     * 
     * @return the generic attribute
     */
    public String get00generic() {
        return m_strGeneric;
    }

    /**
     * Setter method for business key
     * 
     * @param f_arrBusinessKeyArray
     *            an array of UUIDs
     */
    public void setBusinessKey(businessKey[] f_arrBusinessKeyArray) {
        // A null array keeps the current list as it is; an empty array clears it.
        if (f_arrBusinessKeyArray != null) {
            // clear previous contents of list.
            m_objBusinessKeyList.clear();

            // copy elements of method argument into list.
            // loop through method argument
            for (int i = 0; i < f_arrBusinessKeyArray.length; i++) {
                // if current element is not null, copy it over into list
                // if current element is null, ignore.
                if (f_arrBusinessKeyArray[i] != null) {
                    // Null slots are skipped, so the list can be shorter than the array that was
                    // passed in.
                    m_objBusinessKeyList
                            .add(f_arrBusinessKeyArray[i].getContent());
                }
            }
        }
    }

    /**
     * Setter method for generic
     * 
     * @param f_strGeneric
     *            the generic attribute
     */
    public void setGeneric(String f_strGeneric) {
        m_strGeneric = f_strGeneric;
    }
}
