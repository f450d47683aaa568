/*
 * Wraps one DeploymentCallBack reference as a Streamable. Reading fills value and writing sends
 * value, and both these calls and the type lookup defer to DeploymentCallBackHelper.
 */
package com.sun.enterprise.tools.deployment.backend;

public final class DeploymentCallBackHolder implements org.omg.CORBA.portable.Streamable
{
  
  public DeploymentCallBack value;
  
  public DeploymentCallBackHolder() {
  }
  
  public DeploymentCallBackHolder(DeploymentCallBack initial) {
    value = initial;
  }
  
  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = DeploymentCallBackHelper.read(i);
  }
  
  public org.omg.CORBA.TypeCode _type() {
    return DeploymentCallBackHelper.type();
  }
  
  public void _write(org.omg.CORBA.portable.OutputStream o) {
    DeploymentCallBackHelper.write(o, value);
  }
}
