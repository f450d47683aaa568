/*
 * Models a classification that is either internal, backed by a Concept, or external, holding a
 * scheme and a free value. Each setter clears the fields of the opposite form, and the getters
 * derive the scheme and value from the concept when one is present. Null arguments to setters are
 * ignored.
 */
package com.prirelia.xml.registry.common.infomodel;

import java.io.Serializable;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.Classification;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.RegistryObject;

public final class ClassificationImpl extends RegistryObjectImpl
                 implements Classification, Serializable {
  private ClassificationScheme m_objClassificationScheme;
  private Concept m_objConcept;
  private RegistryObject m_objRegistryObject;
  private String m_strValue;

  public ClassificationImpl() {
    m_objClassificationScheme = null;
    m_objConcept = null;
    m_objRegistryObject = null;
    m_strValue = null;
  }

  public Concept getConcept() throws JAXRException {
    return m_objConcept;
  }

  public void setConcept(Concept f_objConcept) throws JAXRException {
    if (f_objConcept != null) {
      m_objConcept = f_objConcept;

      /* valid classifications have only concept or
         classification scheme exclusively*/
      m_objClassificationScheme = null;
    }
  }

  /**
   * External classifications return the stored scheme. Internal ones delegate to the concept, so a
   * scheme set earlier is never reported while a concept exists.
   */
  public ClassificationScheme getClassificationScheme()
      throws JAXRException {
    if (isExternal()) {
      return m_objClassificationScheme;
    } else if (m_objConcept != null) {
      return m_objConcept.getClassificationScheme();
    }
    return null;
  }

  public void setClassificationScheme(
      ClassificationScheme f_objClassificationScheme) throws JAXRException {
    if (f_objClassificationScheme != null) {
      m_objClassificationScheme = f_objClassificationScheme;

      /* valid classifications have only concept or
         classification scheme exclusively*/
      m_objConcept = null;
    }
  }

  /**
   * A concept's value takes precedence; the stored string is returned only for external
   * classifications.
   */
  public String getValue() throws JAXRException {
    if (m_objConcept != null) {
      return m_objConcept.getValue();
    }
    return m_strValue;
  }

  /**
   * Setting a value clears the concept and turns this into an external classification. The
   * previously stored scheme is kept.
   */
  public void setValue(String f_strValue) {
    if (f_strValue != null) {
      m_strValue = f_strValue;

      /* valid classifications have only concept or value exclusively*/
      m_objConcept = null;
    }
  }

  public RegistryObject getClassifiedObject() throws JAXRException {
    return m_objRegistryObject;
  }

  public void setClassifiedObject(RegistryObject f_objRegistryObject)
      throws JAXRException {
    if (f_objRegistryObject != null) {
      m_objRegistryObject = f_objRegistryObject;
    }
  }

  /**
   * Whether the classification is external depends only on the concept being null, so a freshly
   * constructed classification counts as external.
   */
  public boolean isExternal() {
    if (m_objConcept == null) {
      return true;
    } else {
      return false;
    }
  }
}
