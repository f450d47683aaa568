/*
 * Serializable snapshot of one XA resource wrapper: six string values plus three Vectors. Every
 * Vector starts empty and is swapped whole by its setter rather than appended to, and each getter
 * returns the held object itself.
 */
package com.elbelio.software.ejb.tools;

import java.io.Serializable;
import java.util.Vector;

public class RIXAResourceWrapperStatus
    implements Serializable {
    private String handle;

    private String objectName;

    private String localConnection;

    private String xar;

    private String associateXar;

    private String abstractXar;

    /**
     * Starts empty, so getIsAssociation returns an empty Vector, not null, unless setIsAssociation
     * is given null; the same holds for the two lists below.
     */
    private Vector isAssociation = new Vector();

    private Vector xid2XAResourceWrappers = new Vector();

    private Vector callStack = new Vector();

    public RIXAResourceWrapperStatus() {
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getLocalConnection() {
        return localConnection;
    }

    public void setLocalConnection(String localConnection) {
        this.localConnection = localConnection;
    }

    public String getXar() {
        return xar;
    }

    public void setXar(String xar) {
        this.xar = xar;
    }

    public String getAssociateXar() {
        return associateXar;
    }

    public void setAssociateXar(String associateXar) {
        this.associateXar = associateXar;
    }

    public String getAbstractXar() {
        return abstractXar;
    }

    public void setAbstractXar(String abstractXar) {
        this.abstractXar = abstractXar;
    }

    public Vector getIsAssociation() {
        return isAssociation;
    }

    public void setIsAssociation(Vector isAssociation) {
        this.isAssociation = isAssociation;
    }

    public Vector getXid2XARWs() {
        return xid2XAResourceWrappers;
    }

    /**
     * Accessor names shorten the field name, so getXid2XARWs and setXid2XARWs read and write
     * xid2XAResourceWrappers.
     */
    public void setXid2XARWs(Vector xid2XAResourceWrappers) {
        this.xid2XAResourceWrappers = xid2XAResourceWrappers;
    }

    public Vector getCallStack() {
        return this.callStack;
    }

    public void setCallStack(Vector callStack) {
        this.callStack = callStack;
    }

}
