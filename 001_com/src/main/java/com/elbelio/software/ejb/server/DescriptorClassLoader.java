/*
 * Specializes PortableClassLoader only by tracing its lifecycle: every constructor hands its
 * arguments to the matching superclass constructor and then calls initialize, and finalize runs
 * the superclass finalization before tracing.
 */
package com.elbelio.software.ejb.server;

import java.net.URL;

public final class DescriptorClassLoader extends PortableClassLoader {

  /**
   * Copies the superclass debug switch, so tracing here is on exactly when it is on for
   * PortableClassLoader.
   */
  public static final boolean DEBUG = PortableClassLoader.DEBUG;

  public DescriptorClassLoader() {
    super();
    initialize();
  }

  public DescriptorClassLoader(ClassLoader parent) {
    super(parent);
    initialize();
  }

  public DescriptorClassLoader(URL[] urls) {
    super(urls);
    initialize();
  }

  public DescriptorClassLoader(URL[] urls, boolean searchForRequiredEJBResource) {
    super(urls, searchForRequiredEJBResource);
    initialize();
  }

  public DescriptorClassLoader(URL[] urls, ClassLoader parent) {
    super(urls, parent);
    initialize();
  }

  protected final void initialize() {
    if (DEBUG) {
      new Debugger(new String[]{"[DescriptorClassLoader] Initialized DescriptorClassLoader" + super.getIdentifier()}).doPrivileged();
    }
  }

  @Override
  protected final void finalize() {
    super.finalize();
    if (DEBUG) {
      new Debugger(new String[]{"[DescriptorClassLoader] Finalized DescriptorClassLoader" + super.getIdentifier()}).doPrivileged();
    }
  }
}
