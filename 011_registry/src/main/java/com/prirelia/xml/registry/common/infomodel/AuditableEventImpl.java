package com.prirelia.xml.registry.common.infomodel;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.AuditableEvent;
import javax.xml.registry.infomodel.RegistryObject;
import javax.xml.registry.infomodel.User;

/**
 * No audit data is held. Every accessor logs KDCCR2008-E and throws
 * UnsupportedCapabilityException, so callers must expect an exception rather than a null.
 */
public final class AuditableEventImpl extends RegistryObjectImpl
                 implements AuditableEvent, Serializable {

  /**
  * returns the user who affected the updates to the registry object.
  */

  public User getUser() throws JAXRException {
    Trace.addLog(2, "KDCCR2008-E", "ER",
                 "AuditableEventImpl::getUser");
    throw new UnsupportedCapabilityException(
        Helper.loadStringWithMsgID("KDCCR2008-E"));
  }

 /**
  * returns the timestamp for when the audit event occured.
  */

  public Timestamp getTimestamp() throws JAXRException {
    Trace.addLog(2, "KDCCR2008-E", "ER",
                 "AuditableEventImpl::getTimestamp");
    throw new UnsupportedCapabilityException(
        Helper.loadStringWithMsgID("KDCCR2008-E"));
  }

 /**
  * returns the type of the auditable event.
  */

  public int getEventType() throws JAXRException {
    Trace.addLog(2, "KDCCR2008-E", "ER",
                 "AuditableEventImpl::getEventType");
    throw new UnsupportedCapabilityException(
        Helper.loadStringWithMsgID("KDCCR2008-E"));
  }

 /**
  * returns the registry object of this audit event.
  */

  public RegistryObject getRegistryObject() throws JAXRException {
    Trace.addLog(2, "KDCCR2008-E", "ER",
                "AuditableEventImpl::getRegistryObject");
    throw new UnsupportedCapabilityException(
        Helper.loadStringWithMsgID("KDCCR2008-E"));
  }
}
