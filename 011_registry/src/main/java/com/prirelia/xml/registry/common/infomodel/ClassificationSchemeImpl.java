/*
 * Holds a classification scheme's name, description and key, plus an ordered list of child
 * concepts. Constructors build it from a key, from raw strings, or by copying the key, name and
 * description of a Concept. Adding a child records this scheme as the child's parent.
 * getDescendantConcepts walks the concept tree through each child's own getDescendantConcepts. The
 * scheme reports itself as external exactly when it has no children.
 */
package com.prirelia.xml.registry.common.infomodel;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.LocalizedString;

public final class ClassificationSchemeImpl extends RegistryEntryImpl
               implements ClassificationScheme, Serializable {
  /**
   * Direct child concepts in insertion order. addChildConcept keeps equal concepts from appearing
   * twice, using equals.
   */
  ArrayList m_objChildren;

  public ClassificationSchemeImpl() {
    m_objChildren = new ArrayList();
  }

  public ClassificationSchemeImpl(Key f_objKey) throws JAXRException {
    this();
    if (f_objKey == null) {
      return;
    }

    setKey(f_objKey);
  }

  /**
   * Copies the key, description and name from the concept. For each text, it takes the default
   * value, then the en_US value, then the first localized string; a text that resolves to null is
   * not set.
   */
  public ClassificationSchemeImpl(Concept f_objConcept)
      throws JAXRException {
    this();
    String l_strDesc = null;
    String l_strName = null;
    if (f_objConcept != null) {
      if (f_objConcept.getKey() != null) {
        setKey(f_objConcept.getKey());
      }
      if (f_objConcept.getDescription() != null) {
        l_strDesc = f_objConcept.getDescription().getValue();
        // For example, a description with no default value but an en_US entry is copied from that
        // entry. If neither exists, the first localized string in the collection is used.
        Locale l_objLocaleUS = new Locale("en", "US");
        if (l_strDesc == null) {
          l_strDesc = f_objConcept.getDescription().getValue(l_objLocaleUS);
          if (l_strDesc == null) {
            Collection l_objLocalizedStringColl =
                f_objConcept.getDescription().getLocalizedStrings();
            if (l_objLocalizedStringColl != null &&
                !l_objLocalizedStringColl.isEmpty()) {
              LocalizedString l_objLocal = null;
              try {
                // Only the first collection element is taken. A non-LocalizedString element is
                // logged and rethrown as UnexpectedObjectException.
                l_objLocal = (LocalizedString) l_objLocalizedStringColl.
                    iterator().next();
              } catch (ClassCastException l_objClsCastExcep) {
                Trace.addLog(2,
                             "KDCCR2001-E", "EC",
                              "ClassificationSchemeImpl::" +
                              "ClassificationSchemeImpl",
                              l_objClsCastExcep);
                throw new UnexpectedObjectException(Helper.
                    loadStringWithMsgID("KDCCR2001-E"), l_objClsCastExcep);
              }
              if (l_objLocal != null) {
                l_strDesc = l_objLocal.getValue();
              }
            }
          }
        }
        // When every fallback fails, no description is set, so whatever the no-argument
        // constructor left in place stays.
        if (l_strDesc != null) {
          setDescription(new InternationalStringImpl(l_strDesc));
        }
      }
      if (f_objConcept.getName() != null) {
        l_strName = f_objConcept.getName().getValue();
        Locale l_objLocaleUS = new Locale("en", "US");
        if (l_strName == null) {
          l_strName = f_objConcept.getName().getValue(l_objLocaleUS);
          if (l_strName == null) {
            Collection l_objLocalizedStringColl =
                f_objConcept.getName().getLocalizedStrings();
            if (l_objLocalizedStringColl != null &&
                !l_objLocalizedStringColl.isEmpty()) {
              LocalizedString l_objLocal = null;
              try {
                l_objLocal = (LocalizedString) l_objLocalizedStringColl.
                    iterator().next();
              } catch (ClassCastException l_objClsCastExcep) {
                Trace.addLog(2,
                             "KDCCR2001-E", "EC",
                              "ClassificationSchemeImpl::" +
                              "ClassificationSchemeImpl",
                              l_objClsCastExcep);
                throw new UnexpectedObjectException(Helper.
                    loadStringWithMsgID("KDCCR2001-E"), l_objClsCastExcep);
              }

              if (l_objLocal != null) {
                l_strName = l_objLocal.getValue();
              }
            }
          }
        }
        if (l_strName != null) {
          setName(new InternationalStringImpl(l_strName));
        }
      }
    }
  }

  /**
   * A null key leaves the key unset because the delegated constructor returns early. Name and
   * description are set only when non-null.
   */
  public ClassificationSchemeImpl(Key f_objKey, String f_strDescription,
                                  String f_strName) throws JAXRException {
    this(f_objKey);
    if (f_strName != null) {
      setName(new InternationalStringImpl(f_strName));
    }
    if (f_strDescription != null) {
      setDescription(new InternationalStringImpl(f_strDescription));
    }
  }

  public ClassificationSchemeImpl(String f_strKey, String f_strDescription,
      String f_strName) throws JAXRException {
    this(new KeyImpl(f_strKey), f_strDescription, f_strName);
  }

  public ClassificationSchemeImpl(String f_strName, String f_strDescription)
      throws JAXRException {
    // No key is assigned here, and both strings are wrapped without a null check.
    this();
    setDescription(new InternationalStringImpl(f_strDescription));
    setName(new InternationalStringImpl(f_strName));
  }

  /**
   * Null and already-present concepts are ignored. The cast to ConceptImpl means a Concept of
   * another implementation raises ClassCastException from this method.
   */
  public void addChildConcept(Concept f_objConcept) throws JAXRException {
    if (f_objConcept == null || m_objChildren.contains(f_objConcept)) {
      return;
    }
    m_objChildren.add(f_objConcept);

    /* parent is set in the child */
    ((ConceptImpl) f_objConcept).setParentClassificationScheme(this);
  }

  /**
   * Elements are added one by one, so those before a failing element stay added. A non-Concept
   * element or a ClassCastException from addChildConcept becomes UnexpectedObjectException.
   */
  public void addChildConcepts(Collection f_objConcepts)
      throws JAXRException {
    if (f_objConcepts == null) {
      return;
    }

    Iterator l_objIterator = f_objConcepts.iterator();
    while (l_objIterator.hasNext()) {
      try {
        addChildConcept((Concept) l_objIterator.next());
      } catch (ClassCastException l_objCCE) {
        Trace.addLog(2, "KDCCR2001-E", "EC",
                     "ClassificationSchemeImpl::addChildConcepts", l_objCCE);
        throw new UnexpectedObjectException(
          Helper.loadStringWithMsgID("KDCCR2001-E"), l_objCCE);
      }
    }
  }

  public void removeChildConcept(Concept f_objConcept)
      throws JAXRException {
    if (f_objConcept == null && !(m_objChildren.contains(f_objConcept))) {
      return;
    }

    // ArrayList.remove drops only the first equal element and leaves the list unchanged when
    // nothing matches.
    m_objChildren.remove(f_objConcept);
  }

  public void removeChildConcepts(Collection f_objConcepts)
      throws JAXRException {
    if (f_objConcepts == null) {
      return;
    }
    // removeAll drops every child equal to any element of the given collection.
    m_objChildren.removeAll(f_objConcepts);
  }

  public int getChildConceptCount() throws JAXRException {
    return m_objChildren.size();
  }

  /**
   * Returns a shallow copy, so changing the returned collection does not change the scheme, but
   * the Concept objects themselves are shared.
   */
  public Collection getChildrenConcepts() throws JAXRException {
    return (Collection) m_objChildren.clone();
  }

  /**
   * Lists the direct children first, then appends each child's own descendants in iteration order.
   */
  public Collection getDescendantConcepts() throws JAXRException {
    // The result starts as a copy of the direct children; for instance, children A and B, where A
    // has child C, yields A, B, C.
    ArrayList l_objDescendantConcepts = new ArrayList(m_objChildren);

    Iterator l_objIterator = m_objChildren.iterator();
    while (l_objIterator.hasNext()) {
      Concept l_objConcept = (Concept) l_objIterator.next();

      // Children without their own children are skipped because they would add nothing.
      if (l_objConcept.getChildConceptCount() > 0) {
        l_objDescendantConcepts.addAll(l_objConcept.getDescendantConcepts());
      }
    }
    return l_objDescendantConcepts;
  }

  /**
   * Adding the first child turns the scheme internal, and removing the last one turns it external
   * again.
   */
  public boolean isExternal() {
    if (m_objChildren.size() > 0) {
      return false;
    }
    return true;
  }

  /**
   * Value types are not supported, and both accessors always log KDCCR2008-E and throw.
   */
  public int getValueType() throws JAXRException {
    Trace.addLog(2, "KDCCR2008-E", "ER",
        "ClassificationSchemeImpl::getValueType");
    throw new UnsupportedCapabilityException(
        Helper.loadStringWithMsgID("KDCCR2008-E"));
  }

  public void setValueType(int f_intValueType) throws JAXRException {
    Trace.addLog(2, "KDCCR2008-E", "ER",
        "ClassificationSchemeImpl::setValueType");
    throw new UnsupportedCapabilityException(
        Helper.loadStringWithMsgID("KDCCR2008-E"));
  }
}
