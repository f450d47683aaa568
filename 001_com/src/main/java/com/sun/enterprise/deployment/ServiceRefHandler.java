/*
 * Collects a handler's settings: name and class as strings and four lists (init parameters as
 * EnvironmentProperty objects, SOAP header, SOAP role and port name strings), each filled by its
 * add method and returned live by its getter. Equality and hash use handlerName only.
 */
package com.sun.enterprise.deployment;

import java.util.Vector;

/**
 * A handler of a service-ref: its name and class, init parameters, the SOAP headers and roles it
 * handles and the ports it applies to.
 */
public class ServiceRefHandler extends Descriptor {

    private String handlerName;
    private String handlerClass;
    /**
     * The add methods append without checking for repeats, so a value added twice appears twice.
     */
    private final Vector initparams = new Vector();
    private final Vector soapHeaders = new Vector();
    private final Vector soaproles = new Vector();
    private final Vector portNames = new Vector();

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String getHandlerClass() {
        return handlerClass;
    }

    public void setHandlerClass(String handlerClass) {
        this.handlerClass = handlerClass;
    }

    public Vector getInitparams() {
        return initparams;
    }

    public void addInitparams(EnvironmentProperty initParam) {
        initparams.add(initParam);
    }

    public Vector getSoapHeaders() {
        return soapHeaders;
    }

    public void addSoapHeader(String soapHeader) {
        soapHeaders.add(soapHeader);
    }

    public Vector getSoaproles() {
        return soaproles;
    }

    public void addSoaprole(String soapRole) {
        soaproles.add(soapRole);
    }

    public Vector getPortNames() {
        return portNames;
    }

    public void addPortName(String portName) {
        portNames.add(portName);
    }

    /**
     * Two handlers are equal when they have the same handler-name.
     */
    public boolean equals(Object other) {
        // String.valueOf gives a null handlerName the same text on both sides, so two unnamed
        // handlers compare equal and share a hash.
        return other instanceof ServiceRefHandler
                && String.valueOf(handlerName).equals(String.valueOf(((ServiceRefHandler) other).handlerName));
    }

    public int hashCode() {
        return String.valueOf(handlerName).hashCode();
    }
}
