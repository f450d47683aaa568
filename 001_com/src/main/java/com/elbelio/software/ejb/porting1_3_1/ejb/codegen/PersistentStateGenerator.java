/*
 * Writes Java source for a final class that implements the PersistentState interface for a given
 * bean class. The constructor derives the generated class name. generate then streams the source
 * through the inherited writer p: package line, class header, the CMP/CMR fields from the
 * superclass, and fixed status, instance and descriptor fields with their accessors.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.codegen;

import com.elbelio.software.ejb.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.backend.DeploymentContext;
import com.sun.enterprise.util.LocalStringManagerImpl;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Vector;

import sun.rmi.rmic.IndentingWriter;

public class PersistentStateGenerator extends CMPClassGenerator {

  /**
   * name of the bean class
   */
  private String concreteBeanClassName;

  private static final boolean debug = false;

  /**
   * Appended to the bean class name before getBaseName, so bean "Foo" yields "FooState" as input.
   */
  static final String STATE_CLASS_SUFFIX = "State";

  private static LocalStringManagerImpl localStrings =
          new LocalStringManagerImpl(PersistentStateGenerator.class);

  public PersistentStateGenerator (DeploymentContext dcontext,
                                   Descriptor defs,
                                   Vector exceptions,
                                   String beanClassName) throws GeneratorException {
    super (dcontext, defs, exceptions);
    this.concreteBeanClassName = beanClassName;
    // genClassName is inherited and is read by generate, so it must be set before generate runs.
    this.genClassName = getBaseName(beanClassName + STATE_CLASS_SUFFIX);
  }

  public void generate (OutputStream stream) throws IOException, GeneratorException {

    // p must be assigned first, because generateCMPCMRFields writes through the same inherited
    // writer.
    p = new IndentingWriter(new OutputStreamWriter(stream));

    String packageName = getPackageName(concreteBeanClassName);
    // A null package means no package line is written, so the generated class lands in the default
    // package.
    if (packageName != null)
      p.pln("package " + packageName + ";");
    p.pln("");
    // plnI indents the following lines until the matching pOln closes the class body.
    p.plnI("public final class " + this.genClassName + " implements com.elbelio.software.ejb.porting1_3_1.ejb.PersistentState { ");
    p.pln("");
    generateCMPCMRFields();
    // fields
    p.pln("public int __status = 0;");
    p.pln("public com.elbelio.software.ejb.porting1_3_1.ejb.PersistentInstance __instance = null;");
    p.pln("public com.elbelio.software.ejb.deployment.PersistenceDescriptor __persistenceDescriptor = null;");
    // methods
    p.pln("public void __setStatus(int status) {");
    p.pln("    this.__status = status;");
    p.pln("}");
    p.pln("");
    p.pln("public int __getStatus() {");
    p.pln("    return __status;");
    p.pln("}");
    p.pln("");
    p.pln("public void __setInstance(com.elbelio.software.ejb.porting1_3_1.ejb.PersistentInstance instance) {");
    p.pln("    this.__instance = instance;");
    p.pln("}");
    p.pln("");
    p.pln("public com.elbelio.software.ejb.porting1_3_1.ejb.PersistentInstance __getInstance() {");
    p.pln("    return __instance;");
    p.pln("}");
    p.pln("");
    p.pln("public void __setPersistenceDescriptor(com.elbelio.software.ejb.deployment.PersistenceDescriptor persistenceDescriptor) {");
    p.pln("    this.__persistenceDescriptor = persistenceDescriptor;");
    p.pln("}");
    p.pln("");
    p.pln("public com.elbelio.software.ejb.deployment.PersistenceDescriptor __getPersistenceDescriptor() {");
    p.pln("    return __persistenceDescriptor;");
    p.pln("}");
    p.pln("");

    p.pOln("}");
    // Closing flushes the buffered text; without it, output may never reach the stream.
    p.close();
  }

}
