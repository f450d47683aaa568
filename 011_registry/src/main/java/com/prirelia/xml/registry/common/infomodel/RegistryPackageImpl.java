/*
 * Refuses every package-membership operation: adding or removing one or many registry objects and
 * listing the members all log under KDCCR2008-E and throw UnsupportedCapabilityException. No
 * member set is kept, and the inherited entry accessors throw in the same way.
 */
package com.prirelia.xml.registry.common.infomodel;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.RegistryObject;
import javax.xml.registry.infomodel.RegistryPackage;

/**
 * <code>RegistryPackageImpl</code> is an implemention of RegistryPackage
 * 
 * @see javax.xml.registry.infomodel.RegistryPackage
 */
public final class RegistryPackageImpl extends RegistryEntryImpl implements
		RegistryPackage, Serializable {


  public void addRegistryObject(RegistryObject f_objRegObjInf)
      throws JAXRException {
    Trace.addLog(2, "KDCCR2008-E", "ER",
    "RegistryPackageImpl::addRegistryObject");
throw new UnsupportedCapabilityException(Helper
    .loadStringWithMsgID("KDCCR2008-E"));

  }

  /**
   * The collection is not inspected, so null, empty or mixed collections all produce the same
   * exception, with none of the ClassCastException handling that the binding and service classes
   * apply.
   */
  public void addRegistryObjects(Collection f_objRegObjInf)
      throws JAXRException {
    Trace.addLog(2, "KDCCR2008-E", "ER",
    "RegistryPackageImpl::addRegistryObjects");
throw new UnsupportedCapabilityException(Helper
    .loadStringWithMsgID("KDCCR2008-E"));

  }

  public void removeRegistryObject(RegistryObject f_objRegObjInf)
      throws JAXRException {
    Trace.addLog(2, "KDCCR2008-E", "ER",
    "RegistryPackageImpl::removeRegistryObject");
throw new UnsupportedCapabilityException(Helper
    .loadStringWithMsgID("KDCCR2008-E"));

  }

  public void removeRegistryObjects(Collection f_objRegObjInf)
      throws JAXRException {
    Trace.addLog(2, "KDCCR2008-E", "ER",
    "RegistryPackageImpl::removeRegistryObjects");
throw new UnsupportedCapabilityException(Helper
    .loadStringWithMsgID("KDCCR2008-E"));

  }

  /**
   * Never returns a Set; callers that list members must catch the exception.
   */
  public Set getRegistryObjects() throws JAXRException {
    Trace.addLog(2, "KDCCR2008-E", "ER",
    "RegistryPackageImpl::getRegistryObjects");
throw new UnsupportedCapabilityException(Helper
    .loadStringWithMsgID("KDCCR2008-E"));

  }

}
