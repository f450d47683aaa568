/*
 * Read-only property set for a bean's environment. copy fills the defaults table from environment
 * entries whose names start with "ejb10-properties/", with that prefix removed. The mutating
 * overrides throw RuntimeException, and setProperty goes through put, so lookups such as
 * getProperty answer only from the defaults. Serialization writes and reads only the defaults
 * table.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

import com.elbelio.software.ejb.deployment.EnvironmentProperty;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

final class SafeProperties
    extends java.util.Properties {
  
  static private final String errstr= "Environment properties cannot be modified";
  static private final String ejb10Prefix = "ejb10-properties/";

  public void load(java.io.InputStream inStream) {
    throw new RuntimeException(errstr);
  }

  public Object put(Object name, Object value) {
    throw new RuntimeException(errstr);
  }

  public void putAll(java.util.Map t) {
    throw new RuntimeException(errstr);
  }

  public Object remove(Object key) {
    throw new RuntimeException(errstr);
  }

  public void clear(){
    throw new RuntimeException(errstr);
  }

  /**
   * Create a map of the name value pairs and copies them to this.
   * this storage is readonly
   */
    void copy(Set ev) {
        Iterator i = ev.iterator();
        defaults = new java.util.Properties();
        EnvironmentProperty prop;
        String propName;
        while (i.hasNext()) {
            prop=(EnvironmentProperty)i.next();
            // For example, "ejb10-properties/timeout" is stored as "timeout"; entries without the
            // prefix are skipped.
            if (prop.getName().startsWith(ejb10Prefix)) {
                propName = prop.getName().substring(ejb10Prefix.length());
                defaults.put(propName, prop.getValue());
            }
        }
    }

    private void readObject(java.io.ObjectInputStream in) 
                     throws IOException,ClassNotFoundException {
        defaults = (java.util.Properties) in.readObject();
    }

    private void writeObject(java.io.ObjectOutputStream out) 
                     throws IOException {
        out.writeObject(defaults);
    }

}
