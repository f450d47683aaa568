package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;

/**
 * The save_tModel APIs are implemented in this class.<br>
 *
 */
public final class save_tModel {

    /**
     * generic.<br>
     */
    private String m_strGeneric;
    
    /**
     * authInfo instance.<br>
     */
    private authInfo m_objAuthInfo;
    
    /**
     * tModel instances.<br>
     */
    private ArrayList m_objTModel;
    
    /**
     * Default Constructor.<br>
     */
    public save_tModel() {
        // Only the default constructor allocates the list here. The other constructor takes
        // whatever list the converter returns instead.
        m_objTModel = new ArrayList();
    }
    
   /**
    * Initializes values for the save_tModel class.<br>
    * @param f_objConceptsOrClassificationSchemes - collection of 
    * objects which implement
    * the Concept or ClassificationScheme interface
    * @throws JAXRException - thrown when an exception occurs
    */
    public save_tModel(final Collection f_objConceptsOrClassificationSchemes)
throws JAXRException {
        try {
            // A throwaway tModel is created only because convertConceptsToTModel is an instance
            // method. Its returned list becomes the backing store.
            tModel l_objTModel = new tModel();
            m_objTModel = l_objTModel.convertConceptsToTModel(
                f_objConceptsOrClassificationSchemes);
        } catch (JAXRException l_objJAXRException) {
            // The error is logged with this constructor's name and rethrown unchanged to the
            // caller.
            Trace.addLog(2, "KDCCR3005-E", "ER", "save_tModel::save_tModel", l_objJAXRException);
            throw l_objJAXRException;
        }
    }

    /**
     * Obtains generic.<br>
     * @return generic
     */
    public String get00generic() {
        return m_strGeneric;
    }
    
    /**
     * Stores generic.<br>
     * @param f_strGeneric - generic
     */
    public void setGeneric(final String f_strGeneric) {
        m_strGeneric = f_strGeneric;
    }
    
    /**
     * Obtains an instance of authInfo.<br>
     * @return - instance of authInfo
     */
    public authInfo get01authInfo() {
        return m_objAuthInfo;
    }
    
    /**
     * Stores the instance of authInfo.<br>
     * @param f_objAuthInfo - the instance of authInfo
     */
    public void setAuthInfo(final authInfo f_objAuthInfo) {
        m_objAuthInfo = f_objAuthInfo;
    }
    
    /**
     * Obtains an array of tModel instances.<br>
     * @return - an array of tModel instances
     */
    public tModel[] get02tModel() {
        int l_iSize = m_objTModel.size();
        // Instantiate an array of tModel
        tModel[] l_arrTModel = new tModel[l_iSize];
        // Copy each element to the array
        for (int l_iIndex = 0; l_iIndex < l_iSize; l_iIndex++) {
            l_arrTModel[l_iIndex] = (tModel) m_objTModel.get(l_iIndex);
        }
        return l_arrTModel;
    }

    /**
     * Stores an array of instances of tModel.<br>
     * @param f_objtModelArray - array of objects of type tModel
     */
    public void setTModel(final tModel[] f_objtModelArray) {
        // Unlike the other setters, this one does not clear first, so repeated calls append to the
        // existing tModels. A null array throws.
        for (int l_iIndex = 0; l_iIndex < f_objtModelArray.length; l_iIndex++) {
            m_objTModel.add(f_objtModelArray[l_iIndex]);
        }
    }
}
