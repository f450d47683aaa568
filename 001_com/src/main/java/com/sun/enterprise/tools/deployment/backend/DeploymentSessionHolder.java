/*
 * Wraps one DeploymentSession reference as a Streamable, so it can be filled from an InputStream
 * or sent over an OutputStream. The public value field is what _read sets and _write sends, and
 * all three methods defer to DeploymentSessionHelper.
 */
package com.sun.enterprise.tools.deployment.backend;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class DeploymentSessionHolder implements Streamable
{
  
  public DeploymentSession value;
  
  public DeploymentSessionHolder() {
  }
  
  public DeploymentSessionHolder(DeploymentSession initial) {
    value = initial;
  }
  
  public void _read(InputStream i) {
    value = DeploymentSessionHelper.read(i);
  }
  
  public TypeCode _type() {
    return DeploymentSessionHelper.type();
  }
  
  public void _write(OutputStream o) {
    DeploymentSessionHelper.write(o, value);
  }
}
