/*
 * Declares the deployment operations a server exposes remotely, covering EJB jars, client jars,
 * WAR, RAR and EAR archives, data sources, mail and URL settings, Java Beans resources, library
 * jars and whole applications. Every method throws java.rmi.RemoteException, and none has a body
 * here. Most take a com.elbelio.software.ejb.tools.CommandInfo as their last parameter, and many
 * come in pairs where the second form only adds that CommandInfo. Results come back as
 * JarDescriptor or EarDescriptor objects, arrays of JarDescriptor, int states or boolean flags.
 * Like LockServiceOperations, it does not extend java.rmi.Remote.
 */
package com.elbelio.software.ejb.server.deployment;

public interface JarServiceOperations {
  /**
   * The change*Properties methods take an EarDescriptor and return void, except
   * changeJ2eeApplicationProperties further down, which returns an EarDescriptor. A caller
   * therefore learns of failure only through the RemoteException.
   */
  public void changeRarProperties(EarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  /**
   * testDataSource, testConnector and testMailConfig all return void and take a JarDescriptor, so
   * a test passes only when the call returns normally. testConnector also has a form keyed by a
   * String name.
   */
  public void testDataSource(JarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public void changeWarProperties(EarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  /**
   * This form of deployRarJar has no CommandInfo. Its counterpart with a CommandInfo is declared
   * further down rather than next to it, so search by name when changing either one.
   */
  public com.elbelio.software.ejb.server.deployment.JarDescriptor deployRarJar(JarDescriptor a0) throws java.rmi.RemoteException;
  /**
   * The two getJavaBeansResource forms take the same String key, and the second only adds a
   * CommandInfo. An implementer must keep both returning the same kind of JarDescriptor for the
   * same key.
   */
  public com.elbelio.software.ejb.server.deployment.JarDescriptor getJavaBeansResource(java.lang.String a0) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor getJavaBeansResource(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public void startJavaBeansResource(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor getLibJar(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  /**
   * Takes no arguments and returns a java.net.URL, unlike the other getters, which return
   * descriptors or states.
   */
  public java.net.URL getCodeBase() throws java.rmi.RemoteException;
  /**
   * Returns every URL entry as an array. getUrl further down fetches one entry by String key.
   */
  public com.elbelio.software.ejb.server.deployment.JarDescriptor[] getUrls() throws java.rmi.RemoteException;
  /**
   * getEarJar returns an EarDescriptor and takes an int after the name. getEar further down
   * returns a plain JarDescriptor and has no int, so the two are not interchangeable.
   */
  public com.elbelio.software.ejb.server.deployment.EarDescriptor getEarJar(java.lang.String a0, int a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.EarDescriptor getEarJar(java.lang.String a0, int a1, com.elbelio.software.ejb.tools.CommandInfo a2) throws java.rmi.RemoteException;
  /**
   * The RAR state comes back as an int. getRarStartedState returns a boolean for the same kind of
   * key and is declared separately.
   */
  public int getRarState(java.lang.String a0) throws java.rmi.RemoteException;
  public int getRarState(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  /**
   * exportRarJar has only this three-argument form: a String name, an int and a CommandInfo.
   */
  public com.elbelio.software.ejb.server.deployment.JarDescriptor exportRarJar(java.lang.String a0, int a1, com.elbelio.software.ejb.tools.CommandInfo a2) throws java.rmi.RemoteException;
  /**
   * Each delete* method is keyed by a String and returns void. For several of them the form with
   * CommandInfo sits elsewhere in the interface, as with deleteEarJar below.
   */
  public void deleteJavaBeansResource(java.lang.String a0) throws java.rmi.RemoteException;
  public void deleteJavaBeansResource(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public void deleteEarJar(java.lang.String a0) throws java.rmi.RemoteException;
  public void testConnector(JarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor getDataSourceJar(java.lang.String a0) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor getDataSourceJar(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public void deleteEarJar(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public void testMailConfig(JarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  /**
   * deleteEJBClientJar exists only in this form without a CommandInfo.
   */
  public void deleteEJBClientJar(java.lang.String a0) throws java.rmi.RemoteException;
  /**
   * The import* methods each take a JarDescriptor and return a JarDescriptor. A parallel set of
   * import*Cfgs methods has the same shape, so an implementation must provide both sets.
   */
  public com.elbelio.software.ejb.server.deployment.JarDescriptor importLibJar(JarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor importWarJar(JarDescriptor a0) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor importWarJar(JarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor getWarJar(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  /**
   * This is the only change* method that returns a descriptor rather than void.
   */
  public com.elbelio.software.ejb.server.deployment.EarDescriptor changeJ2eeApplicationProperties(EarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  /**
   * importUrlCfgs and importEar have only forms without a CommandInfo.
   */
  public com.elbelio.software.ejb.server.deployment.JarDescriptor importUrlCfgs(JarDescriptor a0) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor importEar(JarDescriptor a0) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor[] getWarJars() throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor[] getWarJars(com.elbelio.software.ejb.tools.CommandInfo a0) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor getMail(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor[] getMails(com.elbelio.software.ejb.tools.CommandInfo a0) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor[] getDataSourceJars(com.elbelio.software.ejb.tools.CommandInfo a0) throws java.rmi.RemoteException;
  public void deleteDataSourceJar(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  /**
   * isExecuteUpdateApp takes two Strings and returns void despite its name. Any outcome reaches
   * the caller only as a normal return or a RemoteException.
   */
  public void isExecuteUpdateApp(java.lang.String a0, java.lang.String a1) throws java.rmi.RemoteException;
  public void isExecuteUpdateApp(java.lang.String a0, java.lang.String a1, com.elbelio.software.ejb.tools.CommandInfo a2) throws java.rmi.RemoteException;
  /**
   * replaceJ2eeApplication takes an EarDescriptor, two booleans and a CommandInfo. Callers must
   * keep the two booleans in order, since nothing in their types tells them apart.
   */
  public void replaceJ2eeApplication(EarDescriptor a0, boolean a1, boolean a2, com.elbelio.software.ejb.tools.CommandInfo a3) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor importMailCfgs(JarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor getDeployedRarJar(java.lang.String a0) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor getDeployedRarJar(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public void stopJavaBeansResource(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public void startRarJar(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor getEJBJar(java.lang.String a0) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor getEJBJar(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor[] getEJBJars() throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor importWarJarCfgs(JarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor[] getEJBJars(com.elbelio.software.ejb.tools.CommandInfo a0) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor getUrl(java.lang.String a0) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor getWarJar(java.lang.String a0) throws java.rmi.RemoteException;
  public void deleteWarJar(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public void deleteRarJar(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor importRarJarCfgs(JarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor importRarJar(JarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  /**
   * importApplicationDirectory takes two Strings and then two ints before the CommandInfo.
   * Swapping either pair still compiles, so argument order must be checked by hand.
   */
  public void importApplicationDirectory(java.lang.String a0, java.lang.String a1, int a2, int a3, com.elbelio.software.ejb.tools.CommandInfo a4) throws java.rmi.RemoteException;
  public void customizeJ2eeApplication(EarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  /**
   * Connection pool state is reported as an int, like the RAR and Java Beans resource states.
   */
  public int getConnectionPoolState(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor importDataSourceJar(JarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor importDataSourceJarCfgs(JarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  /**
   * updateJ2eeApplication takes no descriptor or name, only two booleans. The second form adds a
   * CommandInfo.
   */
  public void updateJ2eeApplication(boolean a0, boolean a1) throws java.rmi.RemoteException;
  public void updateJ2eeApplication(boolean a0, boolean a1, com.elbelio.software.ejb.tools.CommandInfo a2) throws java.rmi.RemoteException;
  public void stopRarJar(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  /**
   * addDeleteJ2eeResources takes and returns an EarDescriptor, so the caller gets back a
   * descriptor object from the remote side.
   */
  public com.elbelio.software.ejb.server.deployment.EarDescriptor addDeleteJ2eeResources(EarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public void deleteUrlCfg(java.lang.String a0) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor importEJBClientJarCfgs(JarDescriptor a0) throws java.rmi.RemoteException;
  /**
   * Java Beans resource state is exposed twice: as a boolean here, and as an int through
   * getJavaBeansResourceState further down.
   */
  public boolean getJavaBeansResourceStartedState(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  /**
   * The two importEarJar forms take the same six leading parameters in the same order, an
   * EarDescriptor, a boolean, two ints, a String and a boolean. This one adds a trailing
   * CommandInfo.
   */
  public com.elbelio.software.ejb.server.deployment.EarDescriptor importEarJar(EarDescriptor a0, boolean a1, int a2, int a3, java.lang.String a4, boolean a5, com.elbelio.software.ejb.tools.CommandInfo a6) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor importJavaBeansResource(JarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.EarDescriptor importEarJar(EarDescriptor a0, boolean a1, int a2, int a3, java.lang.String a4, boolean a5) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor importEJBJar(JarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor importEJBJar(JarDescriptor a0) throws java.rmi.RemoteException;
  public void deleteEJBJar(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor importEJBClientJar(JarDescriptor a0) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor[] getEJBClientJars() throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor getMail(java.lang.String a0) throws java.rmi.RemoteException;
  public void undeployRarJar(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  /**
   * getDeployedRarJars, like the other plural getters, returns an array of JarDescriptor, with an
   * overload that adds a CommandInfo.
   */
  public com.elbelio.software.ejb.server.deployment.JarDescriptor[] getDeployedRarJars() throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor[] getDeployedRarJars(com.elbelio.software.ejb.tools.CommandInfo a0) throws java.rmi.RemoteException;
  public void undeployRarJar(java.lang.String a0) throws java.rmi.RemoteException;
  public int getJavaBeansResourceState(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor[] getRarJars(com.elbelio.software.ejb.tools.CommandInfo a0) throws java.rmi.RemoteException;
  public void deleteMailCfg(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  /**
   * This is the CommandInfo form of deployRarJar. deployRarJarCfgs has the same signature, so the
   * two differ only by name.
   */
  public com.elbelio.software.ejb.server.deployment.JarDescriptor deployRarJar(JarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor getEar(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor importEJBJarCfgs(JarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor deployRarJarCfgs(JarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor importJavaBeansResourceCfgs(JarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public int getJavaBeansResourceState(java.lang.String a0) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor[] getLibJars() throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor[] getLibJars(com.elbelio.software.ejb.tools.CommandInfo a0) throws java.rmi.RemoteException;
  /**
   * changeApplicationClientJarProperties exists only in this form without a CommandInfo, unlike
   * the other change*Properties methods.
   */
  public void changeApplicationClientJarProperties(EarDescriptor a0) throws java.rmi.RemoteException;
  public void changeEjbJarProperties(EarDescriptor a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor[] getJavaBeansResources() throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor[] getJavaBeansResources(com.elbelio.software.ejb.tools.CommandInfo a0) throws java.rmi.RemoteException;
  /**
   * getRarStartedState has only the CommandInfo form, while getRarState above has both forms.
   */
  public boolean getRarStartedState(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  public void testConnector(java.lang.String a0, com.elbelio.software.ejb.tools.CommandInfo a1) throws java.rmi.RemoteException;
  /**
   * These last three methods name their parameters, while the rest use positional names a0, a1 and
   * so on. Only the parameter names differ; the call shapes are unaffected.
   */
  public com.elbelio.software.ejb.server.deployment.JarDescriptor getEJBClientJar(java.lang.String value) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor getRarJar(java.lang.String str) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.server.deployment.JarDescriptor getResJar(java.lang.String fileKey, com.elbelio.software.ejb.tools.CommandInfo commandInfo) throws java.rmi.RemoteException;
}
