package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.Key;

/**
 * This class is a wrapper for sending binding information to an inquiry API
 * operation
 * 
 */
public final class get_bindingDetail {
    // member variables
    // storage for "generic" attribute of the get_bindingDetail class.
    private String m_strGeneric;

    // storage for list of bindingKey elements.
    private ArrayList m_objBindingKeyList = new ArrayList();

    /**
     * Constructor. Creates an empty list of binding keys
     */
    public get_bindingDetail() {
        // The list starts empty, so get01bindingKey returns a zero-length array until keys are
        // set.
        m_objBindingKeyList = new ArrayList();
    }

    /**
     * Constructor.
     * 
     * @param f_objKeys
     *            a collection of keys
     * @exception JAXRException
     *                thrown if there's an error, including but not limited to:
     *                if the collection is not collection of Keys
     * 
     */
    public get_bindingDetail(Collection f_objKeys) throws JAXRException {
        // A null collection adds no keys at all.
        if (f_objKeys != null) {
            // Converting to an array once keeps each key at its collection index, so the array
            // slots line up with the input order.
            Object[] l_arrObject = f_objKeys.toArray();
            bindingKey[] l_arrBindingKey = new bindingKey[l_arrObject.length];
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
                        String l_strBindingKey = l_objKey.getId();
                        // create object binding key to store id from key object.
                        bindingKey l_objBindingKey = new bindingKey();
                        l_objBindingKey.setContent(l_strBindingKey);

                        // copy object binding key into array.
                        l_arrBindingKey[l_intIndex] = l_objBindingKey;
                    }

                } catch (ClassCastException l_objClassCastException) {
                    // The cast failure is logged under message KDCCR2001-E before it is rethrown
                    // with the same message text.
                    Trace.addLog(2, "KDCCR2001-E",
                            "EC", "get_bindingDetail::get_bindingDetail",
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
                            "ER", "get_bindingDetail::get_bindingDetail",
                            l_objJAXRException);

                    throw l_objJAXRException;
                }

            }
            // The list is only replaced once every element has converted, so a failure part way
            // through leaves no partial key list.
            setBindingKey(l_arrBindingKey);
        }
    }

    /**
     * Setter method for binding key.
     * 
     * @param f_arrBindingKeyArray
     *            an array of keys
     */
    public void setBindingKey(bindingKey[] f_arrBindingKeyArray) {
        // clear previous contents of list.
        m_objBindingKeyList = new ArrayList();

        // if there are elements in the method argument array, copy them over
        // into the list.
        if (f_arrBindingKeyArray != null) {
            // loop through the method argument array.
            for (int i = 0; i < f_arrBindingKeyArray.length; i++) {
                // Only the content string of each key is stored, so later changes to the passed
                // bindingKey objects do not affect this list.
                if (f_arrBindingKeyArray[i] != null) {
                    m_objBindingKeyList.add(f_arrBindingKeyArray[i].getContent());
                }
            }
        }
    }

    /**
     * Setter method for generic, which is a string attribute
     * 
     * @param f_strGeneric
     *            the generic attribute
     */
    public void setGeneric(String f_strGeneric) {
        m_strGeneric = f_strGeneric;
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
     * Getter method for binding key
     * 
     * @return an array of bindingKey object
     */
    public bindingKey[] get01bindingKey() {
        // retrieve number of elements in the list.
        int l_iSize = m_objBindingKeyList.size();
        // The getter builds new bindingKey objects on every call, so callers can change them
        // without touching the stored strings.
        bindingKey[] l_arrBindingKey = new bindingKey[l_iSize];

        // fill the array with elements from the list.
        for (int index = 0; index < l_iSize; index++) {
            l_arrBindingKey[index] = new bindingKey();
            l_arrBindingKey[index].setContent((String) m_objBindingKeyList
                    .get(index));
        }

        // return the filled array
        return l_arrBindingKey;
    }
}
