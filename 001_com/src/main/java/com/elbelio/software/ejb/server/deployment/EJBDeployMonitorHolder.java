/*
 * Wraps one EJBDeployMonitor reference as a Streamable for out and inout use; reading, writing and
 * the type code all delegate to EJBDeployMonitorHelper.
 */
package com.elbelio.software.ejb.server.deployment;

final public class EJBDeployMonitorHolder implements org.omg.CORBA.portable.Streamable{
public EJBDeployMonitor value;

public EJBDeployMonitorHolder(){
}

public EJBDeployMonitorHolder(EJBDeployMonitor initial){
  value = initial;
}

public void _read(org.omg.CORBA.portable.InputStream istream){
  value = EJBDeployMonitorHelper.read(istream);
}

public org.omg.CORBA.TypeCode _type(){
  return EJBDeployMonitorHelper.type();
}

public void _write(org.omg.CORBA.portable.OutputStream ostream){
  EJBDeployMonitorHelper.write(ostream, value);
}

}
