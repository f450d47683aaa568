/*
 * Serializable record of a deployment error made of a message ID, a format string and its
 * arguments, built directly or copied from a LocalDeploymentException so it can be sent between
 * processes.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.server.LocalDeploymentException;

import java.io.Serializable;

public class DeployingError implements Serializable {
  private String id = null;
  private String format = null;
  private Serializable[] args = null;

  public DeployingError(String id, String format, Serializable[] args) {
    this.id = id;
    this.format = format;
    this.args = args;
  }

  /**
   * Copies the exception's three values, holding the same arguments array the exception returns.
   */
  public DeployingError(LocalDeploymentException e) {
    this.id = e.getID();
    this.format = e.getFormat();
    this.args = e.getArguments();
  }

  public String getID() {
    return this.id;
  }

  public String getFormat() {
    return this.format;
  }

  public Serializable[] getArguments() {
    return this.args;
  }
}
