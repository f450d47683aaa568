package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.ConceptImpl;
import com.prirelia.xml.registry.common.infomodel.KeyImpl;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.Key;

/**
 * This class represents the tModelInfo element.
 * Provides convenience methods for converting tModelInfo UDDI structure into
 * Concept.
 *
 */
public final class tModelInfo {
                 /**
     * tModelInfo.
     */
                private name m_objname;
                 /**
     * tModelInfo.
     */
                private String m_objtModelKey;

                /**
                 * Kept as a string constant; no code in this class reads it.
                 */
                private static final String CSTMODELKEY = "uuid:C1ACF26D-9672-4404-9D70-39B756E62AB4";
                 /**
     * accessor method for name element.
     */
                public name get00name()
                {
                                return m_objname;
                }
                
                 /**
     * accessor method for name element.
     */
                public void setName(name f_objname)
                {
                                this.m_objname = f_objname;
                }
                
                 /**
     * accessor method for atribute tModelKey.
     */
                public String get01tModelKey()
                {
                                return m_objtModelKey;
                }
                
                 /**
     * accessor method for attribute tModelKey.
     */
                public void setTModelKey(String f_objtModelKey)
                {
                                this.m_objtModelKey = f_objtModelKey;
                }

                /**
                 * This method should be used ONLY when the granularity is set to concept.
                 * Converting the tModelInfo to a concept.
                 * @return a concept carrying the name and the tModelKey.
                 */
                Concept convertTModelInfoToConcept()
                 throws JAXRException
                {
                    // The concept is created up front so a name-less or key-less tModelInfo still
                    // yields a concept, only with those fields left unset.
                    Concept l_objConcept = new ConceptImpl();
                    try
                    {
                            // A null name leaves the concept's name unset rather than failing the
                            // conversion.
                            if(get00name() != null)
                            {
                                 name l_objName = get00name();
                                 InternationalString l_objInternationalString =
                                 name.convertNameToInternationalString(l_objName);
                                 l_objConcept.setName(l_objInternationalString);
                            }           
                    
                            // A null tModelKey leaves the concept without a key; the key id is
                            // stored exactly as given, without trimming.
                            if(get01tModelKey() != null)
                            {              
                                String l_strTModelKey = get01tModelKey();
                                Key l_objKey = new KeyImpl();
                                l_objKey.setId(l_strTModelKey);
                                             
                                l_objConcept.setKey(l_objKey);
                            }             

                    }
                    catch(JAXRException l_objJAXRException)
                    {
                        // A JAXRException is only logged, not rethrown, so callers get a possibly
                        // partly filled concept and cannot tell the conversion failed.
                        Trace.addLog(2,"KDCCR3005-E","ER",
                                     "tModelInfo::convertTModelInfoToConcept",
                                     l_objJAXRException);
                    }

                    return l_objConcept;
                }
                
               /**
                 * This method should be used ONLY when the granularity is set to key.
                 * Converting the tModelInfo to a key.
                 * @return a key holding the tModelKey.
                 */
                Key convertTModelKeyToKey()
                {
                    // Unlike the concept path, the key is built even when the tModelKey is null,
                    // so a key with a null id can come out.
                    return new KeyImpl(m_objtModelKey);
                }              
}
