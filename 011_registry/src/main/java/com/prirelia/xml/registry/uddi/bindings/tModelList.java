/*
 * Holds a findTModel result, the generic, operator and truncated attributes plus a tModelInfos
 * list, and converts it into JAXR form. doUDDIResponseConversion wraps one key per tModelInfo in a
 * BulkResponse and marks the response partial when the result was truncated, while
 * converttModelListToKeys returns the keys as a plain collection. converttModelListToKeys returns
 * null while no tModelInfos are set.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.ConceptImpl;
import com.prirelia.xml.registry.common.infomodel.KeyImpl;
import com.prirelia.xml.registry.uddi.UDDIResponseConverterI;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

/**
 * This class represents the tModelList element.
 *
 */
public final class tModelList  implements UDDIResponseConverterI{
                /**
     * tModelList.
     */
                private String m_strgeneric;
                /**
     * tModelList.
     */
                private String m_stroperator;
                /**
     * tModelList.
     */
                private String m_strtruncated;
                 /**
     * tModelList.
     */
                private tModelInfos m_objtModelInfos;
                
                /**
     * accessor method for generic.
     */
                public String get00generic()
                {
                            return m_strgeneric;
                }
                
                 /**
     * accessor method for generic.
     */
                public void setGeneric(String f_strgeneric)
                {
                            this.m_strgeneric = f_strgeneric;
                }
                
                
                /**
     * accessor method for operator.
     */
      
                public String get01operator()
                {
                             return m_stroperator;
                }
                
                /**
     * accessor method for operator.
     */
                 public void setOperator(String f_stroperator)
                 {
                           this.m_stroperator = f_stroperator;
                  }
                  
                 /**
     * accessor method for truncated.
     */  
                 public String get02truncated()
                 {
                             // Kept as the raw attribute text; only doUDDIResponseConversion
                             // interprets it.
                             return m_strtruncated;
                 }
                 
                  /**
     * accessor method for truncated.
     */
                 public void setTruncated(String f_strtruncated)
                 {
                             this.m_strtruncated = f_strtruncated;
                 }
                 /**
     * accessor method for tModelInfos.
     */
               public tModelInfos get03tModelInfos()
               {
                           return m_objtModelInfos;
               }
               
                /**
     * accessor method for tModelInfos.
     */               
               public void setTModelInfos(tModelInfos f_objtModelInfos)
               {
                           this.m_objtModelInfos = f_objtModelInfos;
               }
               
    /**
     * findTModel response dispatcher.
     */
               
    public BulkResponse doUDDIResponseConversion(String accessType,
                                                 RegistryService f_objRegService)
    {
        //THis Object
        tModelList l_objObject = this;
        ConceptImpl concept = null;


         //Collect a key for every tModelInfo.
         Collection l_ObjTModelkeys = new ArrayList();
         // Each entry, in order, gives one KeyImpl built from its tModelKey string, so three
         // tModelInfos give a three-key collection.
         tModelInfo[] l_objTModelInfo = m_objtModelInfos.get00tModelInfo();
         for(int i = 0; i < l_objTModelInfo.length;i++)
         {
                  String l_strId = l_objTModelInfo[i].get01tModelKey();
                  KeyImpl l_objKey = new KeyImpl(l_strId);
                  l_ObjTModelkeys.add(l_objKey);
         }
                
                
        // A new BulkResponseImpl is made on each call, so responses from separate calls share no
        // state.
        BulkResponseImpl l_objBR = new BulkResponseImpl();
        try
        {
             // The truncated attribute is compared ignoring case, so "TRUE" or "true" marks the
             // response partial, while null, "false" or any other text leaves the default.
             if(get02truncated() != null)
             {
                  if(get02truncated().equalsIgnoreCase("true"))
                  {
                     l_objBR.setPartialResponse(true);
                  }
             }
        }
        catch(JAXRException l_objJAXRException)
        {
              // A failure while setting the partial flag is only logged; the keys are still set
              // and the response is returned.
              Trace.addLog(2,"KDCCR3005-E","ER",
                                       "tModelList::doUDDIResponseConversion",
                                       l_objJAXRException);
        }
            
        // The key collection is attached whether or not the flag step succeeded, so the caller
        // receives the collected keys whenever the key loop completes.
        l_objBR.setCollection(l_ObjTModelkeys);
        return l_objBR;   
    }


    private boolean isClassificationScheme(String tModelKey,String name)
    {
                boolean isCorrectName = false;

                return false;

    }

   /**
                 * Converts the tModelInfos of this tModelList into a
                 * collection of keys.
                 * @return the keys, or null if there are no tModelInfos.
                 */
                
    public Collection converttModelListToKeys()
    {
        // Null tModelInfos give null, not an empty collection; otherwise tModelInfos skips null
        // entries, so the result can be shorter than the list.
        if(get03tModelInfos() == null)
        {
            return null;
        }
        return get03tModelInfos().convertTModelInfosToKeys();
    }
}
