package com.prirelia.xml.registry.uddi.bindings;

import java.util.ArrayList;

/**
 * A wrapper class for the instance details of a binding.
 * 
 */
public final class instanceDetails {
    //This class is used as a container for a collection of classes: description, overviewDoc, and instanceParms
    
    private ArrayList m_objDescriptionList = new ArrayList();
    /**
     * Returns null until setoverviewDoc has been called.
     */
    private overviewDoc m_objOverviewDoc;
    /**
     * Returns null until setinstanceParms has been called.
     */
    private instanceParms m_objInstanceParms;

    /**
     * The array holds the stored description objects, not copies of them.
     */
    public description[] get00description() {
        // An empty list gives a zero-length array, never null.
        int l_intSize = m_objDescriptionList.size();
        description[] l_arrDescription = new description[l_intSize];
        
        //fill the array with elements from descriptionList
        for (int l_intIndex=0; l_intIndex<l_intSize; l_intIndex++)
            l_arrDescription[l_intIndex] = (description) m_objDescriptionList.get(l_intIndex);
        
        return l_arrDescription;
    }

    public void setdescription(description[] f_arrDescription) {
        // A null array keeps the current descriptions.
        if (f_arrDescription == null)
            return;
        else if (f_arrDescription.length==0)
            return;
        
        // The list is cleared only once the new array is known to have entries, so an empty array
        // never wipes existing descriptions.
        m_objDescriptionList.clear();
        
        for (int l_intIndex=0; l_intIndex<f_arrDescription.length; l_intIndex++) 
            m_objDescriptionList.add(f_arrDescription[l_intIndex]);
    }

    public overviewDoc get01overviewDoc() {
        return m_objOverviewDoc;
    }

    public void setoverviewDoc(overviewDoc f_objOverviewDoc) {
        m_objOverviewDoc = f_objOverviewDoc;
    }
    
    public instanceParms get02instanceParms() {
        return m_objInstanceParms;
    }
    
    public void setinstanceParms(instanceParms f_objInstanceParms) {
        m_objInstanceParms = f_objInstanceParms;
    }
}
