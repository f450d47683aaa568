/*
 * A descriptor holding two strings, an endpoint interface that starts empty and a port component
 * link that starts null. Each has a final getter and setter that store values unchecked.
 */
package com.sun.enterprise.deployment;

public class PortComponentReference 
  extends Descriptor implements com.elbelio.software.ejb.deployment.PortComponentReference {
  private String endpoint_interface = "";
  private String port_component_link = null;

  public final String getEndpointInter() {
    return endpoint_interface;
  }

  public final void setEndpointInter(String s) {
    endpoint_interface = s;
  }

  public final String getPortCompoLink() {
    return port_component_link;
  }

  public final void setPortCompLink(String s) {
    port_component_link = s;
  }
}
