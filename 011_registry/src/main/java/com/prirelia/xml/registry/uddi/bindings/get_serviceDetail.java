package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.Key;

//指定したサービスキーの定義情報を取得するクラス
/**
 * This class is the wrapper for sending service information to an inquiry API
 * operation
 * 
 */
public final class get_serviceDetail {

    // member variables
    // storage for "generic" attribute of the get_serviceDetail class.
    private String m_strGeneric;

    // storage for service key elements.
    private ArrayList m_objServiceKeyList = new ArrayList();

    /**
     * Constructor
     */
    public get_serviceDetail() {
        // The list starts empty, so get01serviceKey returns a zero-length array until keys are
        // set.
        m_objServiceKeyList = new ArrayList();
    }

    /**
     * Constructor.
     * 
     * @param f_objKeys
     *            - collection of service keys
     * @exception JAXRException
     *                thrown if there's a collection of non-service-keys
     */
    public get_serviceDetail(Collection f_objKeys) throws JAXRException {
        // A null collection adds no keys at all.
        if (f_objKeys != null) {
            // Converting to an array once keeps each key at its collection index, so the array
            // slots line up with the input order.
            Object[] l_arrObject = f_objKeys.toArray();
            serviceKey[] l_arrServiceKey = new serviceKey[l_arrObject.length];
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
                        String l_strServiceKey = l_objKey.getId();
                        // create object service key to store id from key
                        // object.
                        serviceKey l_objServiceKey = new serviceKey();
                        l_objServiceKey.setContent(l_strServiceKey);

                        // copy object service key into array.
                        l_arrServiceKey[l_intIndex] = l_objServiceKey;
                    }

                } catch (ClassCastException l_objClassCastException) {
                    // The cast failure is logged under message KDCCR2001-E before it is rethrown
                    // with the same message text.
                    Trace.addLog(2, "KDCCR2001-E",
                            "EC", "get_serviceDetail::get_serviceDetail",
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
                            "ER", "get_serviceDetail::get_serviceDetail",
                            l_objJAXRException);
                    throw l_objJAXRException;
                }
            }
            // The list is only replaced once every element has converted.
            setServiceKey(l_arrServiceKey);
        }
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
     * Getter method for service key
     * 
     * @return an array of serviceKey objects
     */
    public serviceKey[] get01serviceKey() {
        // retrieve number of elements in the list.
        int l_iSize = m_objServiceKeyList.size();
        // The getter builds new serviceKey objects on every call, so callers can change them
        // without touching the stored strings.
        serviceKey[] m_arrServiceKey = new serviceKey[l_iSize];

        // fill the array with elements from the list.
        for (int index = 0; index < l_iSize; index++) {
            m_arrServiceKey[index] = new serviceKey();
            m_arrServiceKey[index].setContent((String) m_objServiceKeyList
                    .get(index));
        }

        // return the filled array
        return m_arrServiceKey;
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

    /**
     * Setter method for service key
     * 
     * @param f_objServiceKeyList
     *            - an array of service keys
     */
    public void setServiceKey(serviceKey[] f_objServiceKeyList) {
        // Both a null array and an empty array leave the current keys in place; unlike the other
        // setters, an empty array here does not clear the list.
        if (f_objServiceKeyList == null || f_objServiceKeyList.length == 0) {
            // nothing to set, keep the current list
        } else {
            // clear previous content
            m_objServiceKeyList = new ArrayList();

            // copy in new list entries
            for (int i = 0; i < f_objServiceKeyList.length; i++) {
                // Only the content string of each key is stored; empty slots are skipped.
                if (f_objServiceKeyList[i] != null) {
                    m_objServiceKeyList.add(f_objServiceKeyList[i].getContent());
                }
            }
        }
    }
}
