package com.elbelio.software.ejb.deployment;

/**
 * A port-component-ref of a service reference.
 */
public interface PortComponentReference extends Descriptor {

    /**
     * Both values are held as plain strings, as the descriptor gives them.
     */
    public String getEndpointInter();

    public void setEndpointInter(String s);

    public String getPortCompoLink();

    public void setPortCompLink(String s);
}
