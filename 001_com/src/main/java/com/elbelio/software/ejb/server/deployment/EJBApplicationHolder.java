/*
 * Wraps one EJBApplication reference as a Streamable, so it can be passed as an out or inout
 * argument; reading, writing and the type code all delegate to EJBApplicationHelper.
 */
package com.elbelio.software.ejb.server.deployment;

final public class EJBApplicationHolder implements org.omg.CORBA.portable.Streamable{
public EJBApplication value;

public EJBApplicationHolder(){
}

public EJBApplicationHolder(EJBApplication initial){
  value = initial;
}

public void _read(org.omg.CORBA.portable.InputStream istream){
  value = EJBApplicationHelper.read(istream);
}

public org.omg.CORBA.TypeCode _type(){
  return EJBApplicationHelper.type();
}

public void _write(org.omg.CORBA.portable.OutputStream ostream){
  EJBApplicationHelper.write(ostream, value);
}

}
