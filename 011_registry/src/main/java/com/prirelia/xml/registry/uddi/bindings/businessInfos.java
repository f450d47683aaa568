/*
 * Holds an ordered list of businessInfo entries and exposes it as an array, copied fresh on each
 * get00businessInfo call.
 */
package com.prirelia.xml.registry.uddi.bindings;

import java.util.ArrayList;

public final class businessInfos {
    private ArrayList m_objBusinessInfoList = new ArrayList();

    public businessInfos () {
    }

    public businessInfo[] get00businessInfo() {
        
        int l_intSize = m_objBusinessInfoList.size();
        businessInfo[] l_arrBusinessInfo = new businessInfo[l_intSize];
        
        for (int l_intIndex=0; l_intIndex<l_intSize; l_intIndex++)
            l_arrBusinessInfo[l_intIndex] = (businessInfo) m_objBusinessInfoList.get(l_intIndex);
        
        return l_arrBusinessInfo;
    }

    /**
     * A null array is ignored; any other array, even an empty one, replaces the current list in
     * order.
     */
    public void setBusinessInfo(businessInfo[] f_arrBusinessInfo) {
        
        if (f_arrBusinessInfo != null) {

		    m_objBusinessInfoList.clear();

		    for (int l_intIndex=0; l_intIndex<f_arrBusinessInfo.length; l_intIndex++)
		        m_objBusinessInfoList.add(f_arrBusinessInfo[l_intIndex]);
        }
    }
}
