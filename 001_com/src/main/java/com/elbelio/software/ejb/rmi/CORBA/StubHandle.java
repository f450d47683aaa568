package com.elbelio.software.ejb.rmi.CORBA;

import com.elbelio.software.ejb.rmi.Log;
import com.elbelio.software.ejb.rmi.Static;

import javax.rmi.CORBA.Stub;

/**
 * StubHandle<p>
 *
 * Creates stub instances for remote interface classes.
 */
public final class StubHandle {

  private StubHandle() {
  }

  private static final boolean DEBUG = Static.DEBUG;
  private static final String PREFIX = "StubHandle: ";

  /**
   * getStub<p>
   *
   * Loads the stub class named "_&lt;simple name&gt;_Stub" in the package of the
   * given class and instantiates it.
   * @param	cl Stub Class.
   * @param	contextClassLoader context class loader.
   * @return 	Stub object or null.
   */
  public final static Stub getStub(Class cl, ClassLoader contextClassLoader) {
    // Stays null if any step fails. A null class or loader, a missing class, a failed
    // instantiation or a failed cast is logged and not thrown, so callers must check for null.
    Stub stub = null;
    try {
      Class stubClass;
      String classname = cl.getName();
      StringBuffer sb  = new StringBuffer(classname);
      // For "a.b.Foo" this gives "a.b._Foo_Stub". With no package, lastIndexOf returns -1 and the
      // underscore goes at index 0, giving "_Foo_Stub".
      sb.insert(classname.lastIndexOf('.') + 1, '_');
      sb.append("_Stub");
      classname = sb.toString();
      stubClass = contextClassLoader.loadClass(classname);
      if (DEBUG) Log.debug(PREFIX+"stub class = "+stubClass.getName());
      stub = (Stub)stubClass.newInstance();
    }
    catch (Exception e) {
      Log.error(PREFIX+"Exception occurred when creating stub : "+
                e.getClass().getName()+", "+e.getMessage());
    }

    return stub;
  }

}
