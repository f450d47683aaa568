package com.prirelia.xml.registry.uddi.bindings;

import java.util.ArrayList;

/**
 * Information on more than one service.<br>
 */
public final class serviceInfos {

    /**
     * Instances of class serviceInfo.
     */
    private ArrayList m_objServiceInfoList = new ArrayList();

    /**
     * Obtains information on the service.<br>
     * @return the information on the service of the UDDI
     */
    public serviceInfo[] get00serviceInfo() {
        // Get the number of elements in the list m_objServiceInfoList
        int l_intSize = m_objServiceInfoList.size();

        // Instantiate an array of instances of serviceInfo
        serviceInfo[] l_arrServiceInfo = new serviceInfo[l_intSize];

        // Copy the serviceInfo from ArrayList to array
        for (int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++) {
            // The array is a new copy on each call, but the serviceInfo elements are shared with
            // the list.
            l_arrServiceInfo[l_intIndex] = (serviceInfo) m_objServiceInfoList
                .get(l_intIndex);
        }

        return l_arrServiceInfo;
    }

    /**
     * Stores information on service.<br>
     * @param f_arrServiceInfo - information on the service of the UDDI
     */
    public void setServiceInfo(final serviceInfo[] f_arrServiceInfo) {
        // Clear The arrayList of an instance of serviceInfo
        if (f_arrServiceInfo == null || f_arrServiceInfo.length == 0) {
            return;
        } else {
            m_objServiceInfoList.clear();
            // Copy elements of array to the ArrayList list
            for (int l_intIndex = 0; l_intIndex < f_arrServiceInfo.length; l_intIndex++) {
                m_objServiceInfoList.add(f_arrServiceInfo[l_intIndex]);
            }
        }
    }
}
