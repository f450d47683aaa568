/*
 * Holds the ordered tModelInstanceInfo entries of a binding and exposes them as arrays, copying
 * between the list and an array on each get and set.
 */
package com.prirelia.xml.registry.uddi.bindings;

import java.util.ArrayList;

/**
 * This class represents the tModelInstanceDetails element.
 *
 */
public final class tModelInstanceDetails {
            /**
     * tModelInstanceDetails.
     */
            private ArrayList m_objTModelInstanceInfoList = new ArrayList();
            
            /**
     * accessor method fortModelInstanceInfo.
     */
            public tModelInstanceInfo[] get00tModelInstanceInfo()
            {
                // Copies into a fresh array on each call, so callers get an empty array, not null,
                // when nothing is stored.
                int l_intSize = m_objTModelInstanceInfoList.size();
                tModelInstanceInfo[] l_arrTModelInstanceInfo =
                                    new tModelInstanceInfo[l_intSize];
                for(int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++)
                {
                    l_arrTModelInstanceInfo[l_intIndex] =
                    (tModelInstanceInfo)m_objTModelInstanceInfoList.get(l_intIndex);
                }
                return l_arrTModelInstanceInfo;
            }

            /**
     * accessor method for tModelInstanceInfo instances.
     */
            public void settModelInstanceInfo(tModelInstanceInfo[] f_arrTModelInstanceInfo)
            {
                   // A null argument is ignored and the current entries stay; an empty array
                   // clears them, so setting a two-entry array and then null still leaves two
                   // entries.
                   if(f_arrTModelInstanceInfo != null)
                   {
                       m_objTModelInstanceInfoList.clear();
                       for(int l_intIndex = 0; l_intIndex < f_arrTModelInstanceInfo.length; l_intIndex++)
                       {
                             m_objTModelInstanceInfoList.add(f_arrTModelInstanceInfo[l_intIndex]);
                       }
                   }
            }


}
