/*
 * Models an association between two Organization registry objects, including whether it is
 * extramural and whether each side's owner has confirmed it. setSourceObject and setTargetObject
 * accept only Organization instances, and each one calls setFlags. setFlags does nothing until
 * both endpoints are present. It then finds an authorized user name for each endpoint and, if this
 * association has a life cycle manager, for the association's own connection. It compares those
 * names to derive the extramural and confirmation flags. isConfirmed reads those flags, and the
 * plain setters can also overwrite them directly.
 */
package com.prirelia.xml.registry.common.infomodel;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.RegistryServiceImpl;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.uddi.ConnectionImpl;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.registry.BusinessQueryManager;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.Association;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.RegistryObject;
import javax.xml.registry.infomodel.Slot;

public final class AssociationImpl extends RegistryObjectImpl
    implements Association, Serializable {
  /**
   * Extramural flag; when false, isConfirmed reports true whatever the two confirmation flags
   * hold. setFlags recomputes it each time both endpoints are set.
   */
  boolean m_bIsExtramural;
  /**
   * Per-owner confirmation flags. setFlags overwrites them only when the association has a life
   * cycle manager, so values set by hand may survive a later endpoint change.
   */
  boolean m_bIsConfirmedBySourceOwner;
  boolean m_bIsConfirmedByTargetOwner;
  /**
   * Source and target are only ever non-null Organization instances, because the setters reject
   * every other type.
   */
  private RegistryObject m_objSourceObject;
  private RegistryObject m_objTargetObject;
  private Concept m_objAssociationType;

  public AssociationImpl() {
    m_bIsExtramural = false;
    m_bIsConfirmedBySourceOwner = false;
    m_bIsConfirmedByTargetOwner = false;
    m_objSourceObject = null;
    m_objTargetObject = null;
    m_objAssociationType = null;
  }

  public boolean isConfirmedBySourceOwner() throws JAXRException {
    return m_bIsConfirmedBySourceOwner;
  }

  public boolean isConfirmedByTargetOwner() throws JAXRException {
    return m_bIsConfirmedByTargetOwner;
  }
 
  public void setIsConfirmedBySourceOwner(boolean f_bConfirmation)
      throws JAXRException {
    m_bIsConfirmedBySourceOwner = f_bConfirmation;
  }

  public void setIsConfirmedByTargetOwner(boolean f_bConfirmation)
      throws JAXRException {
    m_bIsConfirmedByTargetOwner = f_bConfirmation;
  }

  /**
   * An intramural association counts as confirmed at once. An extramural one needs both owners;
   * for example, source confirmed and target not gives false.
   */
  public boolean isConfirmed() throws JAXRException {
    if (m_bIsExtramural == false) {
      return true;
    }
    else {
      return (m_bIsConfirmedBySourceOwner && m_bIsConfirmedByTargetOwner);
    }
  }

  public RegistryObject getSourceObject() throws JAXRException {
    return m_objSourceObject;
  }

  /**
   * A null argument is ignored and keeps the previous source. A non-Organization is logged and
   * rejected with UnexpectedObjectException, and the field is left unchanged.
   */
  public void setSourceObject(RegistryObject f_objSrcObject)
      throws JAXRException {
    if (f_objSrcObject == null) {
      return;
    }
    if (f_objSrcObject instanceof Organization) {
      m_objSourceObject = f_objSrcObject;
      // The source is stored before setFlags runs, so it stays set even if setFlags throws. Flags
      // are only evaluated once the target is also present, so whichever endpoint is set second
      // triggers the computation.
      setFlags();
    } else {
      Trace.addLog(2, "KDCCR2030-E", "ER",
                   "AssociationImpl::setSourceObject");
      throw new UnexpectedObjectException(
          Helper.loadStringWithMsgID("KDCCR2030-E"));
    }
  }

  public RegistryObject getTargetObject() throws JAXRException {
    return m_objTargetObject;
  }

  public void setTargetObject(RegistryObject f_objTargetObject)
      throws JAXRException {
    if (f_objTargetObject == null) {
      return;
    }
    if (f_objTargetObject instanceof Organization) {
      m_objTargetObject = f_objTargetObject;
      // Same ordering as setSourceObject: the target is stored first, and flag evaluation waits
      // until both endpoints exist.
      setFlags();
    } else {
      Trace.addLog(2,
                   "KDCCR2031-E", "ER", "AssociationImpl::setTargetObject");
      throw new UnexpectedObjectException(
          Helper.loadStringWithMsgID("KDCCR2031-E"));
    }
  }
  /**
   * Derives the flags from authorized user names. Each endpoint's name comes from, in order, its
   * life cycle manager's connection, its own "authorizedName" slot, or a registry lookup by key.
   * Missing names raise KDCCR2062-E.
   */
  private void setFlags() throws JAXRException {
    try {

      String l_strSourceObjectAuthName = null;
      String l_strTargetObjectAuthName = null;
      String l_strAssociationAuthName = null;
      if (m_objTargetObject == null || m_objSourceObject == null) {
        //Do no setting of flags unless both the source and target objects
        //are set
        return;
      }

      // A life cycle manager takes priority. Its registry service must be a RegistryServiceImpl,
      // otherwise a ClassCastException is caught below and rethrown as UnexpectedObjectException.
      if (m_objSourceObject.getLifeCycleManager() != null) {
        RegistryServiceImpl l_objRegistryService = (RegistryServiceImpl)
            (m_objSourceObject.getLifeCycleManager()).getRegistryService();
        if (l_objRegistryService != null) {
          ConnectionImpl l_objConnection = l_objRegistryService.getConnection();
          l_strSourceObjectAuthName = l_objConnection.getAuthorizedUserName();
        }
      } else if (m_objSourceObject.getSlot("authorizedName") != null) {
        Slot l_objAuthNameSlot =
            m_objSourceObject.getSlot("authorizedName");
        Collection l_objSlotCol = l_objAuthNameSlot.getValues();
        if (l_objSlotCol != null && !l_objSlotCol.isEmpty()) {
          Iterator l_objIterator = l_objSlotCol.iterator();
          if (l_objIterator.hasNext()) {
            l_strSourceObjectAuthName = (String) l_objIterator.next();
          }
        }
      } else if (m_objSourceObject.getKey() != null) {
        RegistryService l_objRegistryService =
         ((RegistryObjectImpl) m_objSourceObject).getRegistryService();
        String l_strSourceObjectId = m_objSourceObject.getKey().getId();
        if (l_objRegistryService != null) {
          BusinessQueryManager l_objBusinessQueryManager =
              l_objRegistryService.getBusinessQueryManager();
          if (l_objBusinessQueryManager != null) {
            Organization l_objSourceOrganization =
                (Organization) l_objBusinessQueryManager.getRegistryObject(
                l_strSourceObjectId, "Organization");
            if (l_objSourceOrganization != null) {
              Slot l_objAuthNameSlot =
                  l_objSourceOrganization.getSlot("authorizedName");
              if (l_objAuthNameSlot != null) {
                Collection l_objSlotCol = l_objAuthNameSlot.getValues();
                if (l_objSlotCol != null && !l_objSlotCol.isEmpty()) {
                  Iterator l_objIterator = l_objSlotCol.iterator();
                  if (l_objIterator.hasNext()) {
                    l_strSourceObjectAuthName = (String) l_objIterator.next();
                  }
                }
              }
            }
          }
        }
      }

      // The target name is resolved with exactly the same three-step order as the source.
      if (m_objTargetObject.getLifeCycleManager() != null) {
        RegistryServiceImpl l_objRegistryService = (RegistryServiceImpl)
            (m_objTargetObject.getLifeCycleManager()).getRegistryService();
        if (l_objRegistryService != null) {
          ConnectionImpl l_objConnection = l_objRegistryService.getConnection();
          l_strTargetObjectAuthName = l_objConnection.getAuthorizedUserName();
        }
      } else if (m_objTargetObject.getSlot("authorizedName") != null) {
        Slot l_objAuthNameSlot =
            m_objTargetObject.getSlot("authorizedName");
        Collection l_objSlotCol = l_objAuthNameSlot.getValues();
        if (l_objSlotCol != null && !l_objSlotCol.isEmpty()) {
          Iterator l_objIterator = l_objSlotCol.iterator();
          if (l_objIterator.hasNext()) {
            l_strTargetObjectAuthName = (String) l_objIterator.next();
          }
        }
      } else if (m_objTargetObject.getKey() != null) {
        RegistryService l_objRegistryService =
         ((RegistryObjectImpl) m_objTargetObject).getRegistryService();
        String l_strTargetObjectId = m_objTargetObject.getKey().getId();
        if (l_objRegistryService != null) {
          BusinessQueryManager l_objBusinessQueryManager =
              l_objRegistryService.getBusinessQueryManager();
          if (l_objBusinessQueryManager != null) {
            Organization l_objTargetOrganization =
                (Organization) l_objBusinessQueryManager.getRegistryObject(
                l_strTargetObjectId, "Organization");
            if (l_objTargetOrganization != null) {
              Slot l_objAuthNameSlot =
                  l_objTargetOrganization.getSlot("authorizedName");
              if (l_objAuthNameSlot != null) {
                Collection l_objSlotCol = l_objAuthNameSlot.getValues();
                if (l_objSlotCol != null && !l_objSlotCol.isEmpty()) {
                  Iterator l_objIterator = l_objSlotCol.iterator();
                  if (l_objIterator.hasNext()) {
                    l_strTargetObjectAuthName = (String) l_objIterator.next();
                  }
                }
              }
            }
          }
        }
      }


      Trace.addLog(5, "KDCCR2307-D", "",
        l_strSourceObjectAuthName);
      Trace.addLog(5, "KDCCR2308-D", "",
        l_strTargetObjectAuthName);

      // The association's own life cycle manager selects the branch. With it, all three names take
      // part and the confirmation flags are recomputed; without it, only the two endpoint names
      // are compared.
      if (getLifeCycleManager() != null) {
       RegistryServiceImpl l_objRegistryServiceImpl = (RegistryServiceImpl)
         getLifeCycleManager().getRegistryService();

       if (l_objRegistryServiceImpl != null) {
          ConnectionImpl l_objConnectionImpl = l_objRegistryServiceImpl.
            getConnection();
           if (l_objConnectionImpl != null)
             l_strAssociationAuthName =
             l_objConnectionImpl.getAuthorizedUserName();
           }

          Trace.addLog(5, "KDCCR2309-D", "",
          l_strAssociationAuthName);

        // In this branch, any of the three names being null is an error, even though each lookup
        // step above tolerates nulls.
        if (l_strTargetObjectAuthName == null ||
            l_strSourceObjectAuthName == null ||
            l_strAssociationAuthName == null) {
          Trace.addLog(2,
                       "KDCCR2062-E", "ER", "AssociationImpl::setFlags");
          throw new JAXRException(
            Helper.loadStringWithMsgID("KDCCR2062-E"));
        }
        // An owner confirms the association when the association's connection user equals that
        // owner's authorized name.
        if (l_strAssociationAuthName.equals(l_strTargetObjectAuthName)) {
            m_bIsConfirmedByTargetOwner = true;
        } else {
            m_bIsConfirmedByTargetOwner = false;
        }

       if (l_strAssociationAuthName.equals(l_strSourceObjectAuthName)){
            m_bIsConfirmedBySourceOwner = true;
       } else {
            m_bIsConfirmedBySourceOwner = false;
       }

       // Net effect of these checks: extramural is false only when all three names are equal. For
       // example, source u1, target u1 and association u2 gives extramural true, confirmed by
       // neither owner.
       if (!(l_strTargetObjectAuthName.equals(l_strSourceObjectAuthName))) {
            setIsExtramural(true);
       } else {
            if (!(l_strTargetObjectAuthName.equals(l_strAssociationAuthName))){
              setIsExtramural(true);
            }
       }

       if (l_strAssociationAuthName.equals(l_strSourceObjectAuthName) &&
           l_strAssociationAuthName.equals(l_strTargetObjectAuthName)){
            setIsExtramural(false);
       }

      } else {

        // The confirmation flags are not touched here, so they keep their earlier values.
        // Extramural simply reflects whether the source and target names differ.
        if (l_strTargetObjectAuthName == null ||
            l_strSourceObjectAuthName == null) {
          Trace.addLog(2,
                      "KDCCR2062-E", "ER", "AssociationImpl::setFlags");
          throw new JAXRException(Helper.loadStringWithMsgID("KDCCR2062-E"));
        }

        if (!(l_strTargetObjectAuthName.equals(l_strSourceObjectAuthName))) {
          setIsExtramural(true);
        } else {
          setIsExtramural(false);
        }
      }
      String message = new StringBuffer()
          .append("m_bIsExtramural = ".concat(String.valueOf(m_bIsExtramural)))
          .append(" m_bIsConfirmedBySourceOwner = ")
          .append(m_bIsConfirmedBySourceOwner)
          .append(" m_bIsConfirmedByTargetOwner = ")
          .append(m_bIsConfirmedByTargetOwner)
          .toString();
      Trace.addLog(5, "KDCCR2310-D", "", message);
    }
    catch (ClassCastException l_objClassCastException) {
      // Covers the RegistryServiceImpl and RegistryObjectImpl casts and the String casts of slot
      // values. The UnexpectedObjectException thrown here is not caught by the next clause.
      Trace.addLog(2, "KDCCR2001-E", "EC",
                   "AssociationImpl::setFlags", l_objClassCastException);
      throw new UnexpectedObjectException(
          Helper.loadStringWithMsgID("KDCCR2001-E"),
          l_objClassCastException);
    } catch (JAXRException l_objJAXRException) {
      // Lookup failures and KDCCR2062-E are logged again under this method's name and rethrown
      // unchanged.
      Trace.addLog(2,
                   "KDCCR3005-E", "ER", "AssociationImpl::setFlags",
                   l_objJAXRException);
      throw l_objJAXRException;
    }
  }

  public Concept getAssociationType() throws JAXRException {
    return m_objAssociationType;
  }

  public void setAssociationType(Concept f_objAssociationType)
      throws JAXRException {
    // A null type is ignored and the previous concept is kept.
    if (f_objAssociationType != null) {
      m_objAssociationType = f_objAssociationType;
    }
  }

  public boolean isExtramural() throws JAXRException {
    return m_bIsExtramural;
  }

  /**
   * This value is replaced the next time setFlags completes with both endpoints set.
   */
  public void setIsExtramural(boolean f_bExtramural) throws JAXRException {
    m_bIsExtramural = f_bExtramural;
  }
}
