/*
 * Holds an ordered list of tModelInfo entries and turns them into JAXR keys. The getter copies the
 * list into a new array, the setter replaces the list from an array, and convertTModelInfosToKeys
 * walks that copied array to build the keys.
 */
package com.prirelia.xml.registry.uddi.bindings;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class represents the tModelInfos element.
 *
 */
public final class tModelInfos {
            /**
     * tModelInfos.
     */
            private ArrayList m_objTModelInfoList = new ArrayList();
            
            /**
     * accessor method for tModelInfo.
     */
            public tModelInfo[] get00tModelInfo()
            {
                // A new array is built on each call, so writing into it leaves the stored list
                // unchanged; with no entries it has length zero.
                int l_intSize = m_objTModelInfoList.size();
                tModelInfo[] l_arrTModelInfo = new tModelInfo[l_intSize];
                for(int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++)
                {
                    l_arrTModelInfo[l_intIndex] = (tModelInfo)m_objTModelInfoList.get(l_intIndex);
                }
                return l_arrTModelInfo;
            }
            
            /**
     * accessor method for tModelInfo.
     */
            public void setTModelInfo(tModelInfo[] f_arrTModelInfo)
            {
                  // Clearing first makes this a replace, not an append; null elements of the array
                  // are stored as they are.
                  m_objTModelInfoList.clear();
                  for(int l_intIndex = 0; l_intIndex < f_arrTModelInfo.length; l_intIndex++)
                  {
                      m_objTModelInfoList.add(f_arrTModelInfo[l_intIndex]);
                  }
            }

    Collection convertTModelInfosToKeys()
    {
        Collection keys = new ArrayList();
        if(get00tModelInfo() == null) return null;
        tModelInfo[] tModelInfos = get00tModelInfo();
        for (int i = 0; i < tModelInfos.length; i++)
        {
            // Null entries are skipped, so three entries with one null give two keys, each built
            // from that entry's tModelKey.
            if(tModelInfos[i] != null)
               keys.add(tModelInfos[i].convertTModelKeyToKey());
        }
        return keys;
    }
}
