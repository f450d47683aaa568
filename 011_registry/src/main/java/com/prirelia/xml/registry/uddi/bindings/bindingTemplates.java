/*
 * Holds an ordered list of bindingTemplate objects; the getter copies them into a new array on
 * each call, and the setter replaces the list but ignores a null or empty array, so the earlier
 * contents stay.
 */
package com.prirelia.xml.registry.uddi.bindings;

import java.util.ArrayList;

public final class bindingTemplates {

   private ArrayList m_objBindingTemplateList = new ArrayList();

  public bindingTemplate[] get00bindingTemplate() {
    int l_iSize = m_objBindingTemplateList.size();
    bindingTemplate[] m_arrBindingTemplate = new bindingTemplate[l_iSize];

    for (int l_iIndex = 0; l_iIndex < l_iSize; l_iIndex++) {
      m_arrBindingTemplate[l_iIndex] = (bindingTemplate)m_objBindingTemplateList.get(l_iIndex);
    }
    return  m_arrBindingTemplate;
  }

  public void setBindingTemplate(bindingTemplate[] f_arrBindingTemplate) {
    if(f_arrBindingTemplate==null || f_arrBindingTemplate.length==0){
      return;
    }

    // Cleared only after the guard, so an empty argument never wipes the stored templates.
    m_objBindingTemplateList.clear();

    for(int l_iIndex =0; l_iIndex < f_arrBindingTemplate.length; l_iIndex++){
      m_objBindingTemplateList.add(f_arrBindingTemplate[l_iIndex]);
    }
  }
}
