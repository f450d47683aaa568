package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.Key;

/**
 * This class is a wrapper for sending tModel information to the inquiry API
 * operation of the registry
 * 
 */
public final class get_tModelDetail {
    // member variables
    // storage for "generic" attribute of the get_tModelDetail class.
    private String m_strGeneric;

    // storage for list of tModelKey elements.
    private ArrayList m_arrTModelKeyList = new ArrayList();

    /**
     * Constructor
     */
    public get_tModelDetail() {

    }

    /**
     * Constructor. A collection that has Keys is the argument.
     * 
     * @param f_objKeys
     *            a collection of keys
     * @exception JAXRException
     *                if the collection is not a collection of Keys
     */
    public get_tModelDetail(Collection f_objKeys) throws JAXRException {
        // call default constructor, do what's necessary there
        this();

        // A null collection leaves the empty list that this() created.
        if (f_objKeys != null) {
            // set up array equal in length to method argument list
            Object[] l_arrObject = f_objKeys.toArray();
            // The array has one slot per collection element, so slot positions match the input
            // order.
            tModelKey[] l_arrTModelKey = new tModelKey[l_arrObject.length];

            // translate argument to tModel object.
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
                        String l_strTModelKey = l_objKey.getId();

                        tModelKey l_objTModelKey = new tModelKey();
                        l_objTModelKey.setContent(l_strTModelKey);
                        l_arrTModelKey[l_intIndex] = l_objTModelKey;
                    }

                } catch (ClassCastException l_objClassCastException) {
                    // The cast failure is logged under message KDCCR2001-E before it is rethrown
                    // with the same message text.
                    Trace.addLog(2, "KDCCR2001-E",
                            "EC", "get_tModelDetail::get_tModelDetail",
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
                            "ER", "get_tModelDetail::get_tModelDetail",
                            l_objJAXRException);
                    throw l_objJAXRException;
                }
            }

            // call to function setTModelKey() to finish setting up list of
            // tModel keys.
            setTModelKey(l_arrTModelKey);
        }
    }

    /**
     * Getter method for generic.
     * 
     * @return the generic attribute
     */
    public String get00generic() {
        return m_strGeneric;
    }

    /**
     * Setter method for generic which is a string attribute.
     * 
     * @param f_strGeneric
     *            the generic attribute
     */
    public void setGeneric(String f_strGeneric) {
        m_strGeneric = f_strGeneric;
    }

    /**
     * Getter method for tModelKey
     * 
     * @return an array of tModelKey
     */
    public tModelKey[] get01tModelKey() {
        // retrieve number of elements in the list.
        int l_iSize = m_arrTModelKeyList.size();
        // The getter builds new tModelKey objects on every call, so callers can change them
        // without touching the stored strings.
        tModelKey[] m_arrTModelKey = new tModelKey[l_iSize];

        // fill the array with elements from the list.
        for (int index = 0; index < l_iSize; index++) {
            // create new tModel key
            m_arrTModelKey[index] = new tModelKey();

            // set content of new tModel key
            m_arrTModelKey[index].setContent((String) m_arrTModelKeyList
                    .get(index));
        }

        // return the filled array
        return m_arrTModelKey;
    }

    /**
     * Replaces the list entries with the contents of the given tModel keys.
     * 
     * @param f_arrTModelKeyList
     *            an array of tModelKey to set method equal to.
     */
    public void setTModelKey(tModelKey[] f_arrTModelKeyList) {
        // clear previous contents of list.
        m_arrTModelKeyList.clear();

        // copy elements of method argument into list.
        for (int i = 0; i < f_arrTModelKeyList.length; i++) {
            // Only the content string of each key is stored; null entries are skipped.
            if (f_arrTModelKeyList[i] != null) {
                m_arrTModelKeyList.add(f_arrTModelKeyList[i].getContent());
            }
        }
    }
}
