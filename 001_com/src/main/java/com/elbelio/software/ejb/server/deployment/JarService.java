package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;

import java.net.URL;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Apply or remove ear and jar file to/from Prirelia.
 */

public interface JarService  extends Remote
{
    /**
     * Ear type codes, used as the earType argument of getEarJar. They share values with the rar
     * type codes below, so an int alone does not show which of the two sets it belongs to.
     */
    static final public int NO_EAR_TYPE = 1;
    static final public int J2EE_EAR_TYPE = 2;
    static final public int HITACHI_EAR_TYPE = 3;
    /**
     * Rar type codes, numbered from 1 like the ear type codes above. J2EE_RAR_TYPE and NO_EAR_TYPE
     * are both 1, so a value must never be checked against the wrong set.
     */
    static final public int J2EE_RAR_TYPE = 1;
    static final public int HITACHI_RAR_TYPE = 2;
    /**
     * Deployment state codes. STATE_NONE is -1, so a state of zero matches none of these
     * constants.
     */
    static final public int STATE_NONE = -1;
    static final public int STATE_DEPLOYED = 1;
    static final public int STATE_RUNNING = 2;
    /**
     * Connection pool state codes returned by getConnectionPoolState. INVALID is -1 and
     * NOT_APPLICABLE is 0, and every running, resuming, blocked or suspended state is 1 through
     * 11. So a caller can test "pool has a real state" with a value greater than zero.
     */
    static final public int CONNECTION_POOL_STATE_INVALID = -1;
    static final public int CONNECTION_POOL_STATE_NOT_APPLICABLE = 0;
    static final public int CONNECTION_POOL_STATE_RUNNING = 1;
    /**
     * Each RESERVED code sits one above the state it qualifies (1 then 2, 8 then 9, 10 then 11).
     * The values cross the remote interface, so renumbering breaks clients built against the old
     * numbers.
     */
    static final public int CONNECTION_POOL_STATE_RUNNING_RESERVED = 2;
    static final public int CONNECTION_POOL_STATE_RESUMING_AUTOMATICALLY = 3;
    /**
     * The two manual-resume codes differ only in whether the pool had been suspended automatically
     * (4) or manually (5). Callers that only need "resuming" must accept 3, 4 and 5.
     */
    static final public int CONNECTION_POOL_STATE_RESUMING_MANUALLY_FROM_SUSPENDED_AUTOMATICALLY = 4;
    static final public int CONNECTION_POOL_STATE_RESUMING_MANUALLY_FROM_SUSPENDED_MANUALLY = 5;
    static final public int CONNECTION_POOL_STATE_BLOCKED_AUTOMATICALLY = 6;
    static final public int CONNECTION_POOL_STATE_BLOCKED_MANUALLY = 7;
    static final public int CONNECTION_POOL_STATE_SUSPENDED_AUTOMATICALLY = 8;
    static final public int CONNECTION_POOL_STATE_SUSPENDED_AUTOMATICALLY_RESERVED = 9;
    static final public int CONNECTION_POOL_STATE_SUSPENDED_MANUALLY = 10;
    static final public int CONNECTION_POOL_STATE_SUSPENDED_MANUALLY_RESERVED = 11;
    
    /**
     * Deploy an ejb jar file.
     * 
     * @param jar   A JarDescriptor instance of the jar file to deploy
     * @return      A JarDescriptor instance for the jar file
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public JarDescriptor importEJBJar(com.elbelio.software.ejb.server.deployment.JarDescriptor jar) throws java.rmi.RemoteException;  
    
    /**
     * @param jar        The JarDescriptor instance of the jar resource file to deploy
     * @param cmdInfo    Message information
     * @return           The JarDescriptor instance of the jar resource file deployed
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public JarDescriptor importEJBJar(com.elbelio.software.ejb.server.deployment.JarDescriptor jar, com.elbelio.software.ejb.tools.CommandInfo cmdInfo) throws java.rmi.RemoteException;
    
    /**
     * This is for a client JAR file.
     *
     *@param     jar     The JarDescriptor instance of a client jar file to deploy
     *@return            The JarDescriptor instance of a client jar file
     *@exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public JarDescriptor importEJBClientJar(com.elbelio.software.ejb.server.deployment.JarDescriptor jar) throws java.rmi.RemoteException;
    
    /**
     * This is for configuration of a data source jar file.
     * 
     *@param  jar    The JarDescriptor instance of the data source jar file to deploy
     *@param cmdInfo    Message information
     *@return The JarDescriptor instance of the data source jar file
     *@exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public JarDescriptor importDataSourceJar (JarDescriptor jar, com.elbelio.software.ejb.tools.CommandInfo cmdInfo) throws java.rmi.RemoteException;
    
    /**
     * This is for configuration of a Java resource adapter jar file.
     *
     * @param   jar    The JarDescriptor instance of the resource adapter jar file to import
     * @param   cmdInfo   Message information 
     * @return  The JarDescriptor instance of the imported resource adapter jar file
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public JarDescriptor importRarJar(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException;

    /**
     * Method deploys RAR file.
     *
     * @param   jar    Jar descriptor object for RAR file.
     * @return  The JarDescriptor instance of the deployed jar file
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public JarDescriptor deployRarJar(JarDescriptor jar) throws RemoteException;

    /**
     * Method deploys RAR file.
     *
     * @param   jar    Jar descriptor object for RAR file.
     * @param   cmdInfo   Message information 
     * @return  The JarDescriptor instance of the deployed jar file
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public JarDescriptor deployRarJar(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException;

    /**
     * This is for configuration of a shared JAR file.
     *
     * @param   jar    The JarDescriptor instance of the jar file to import
     * @param   cmdInfo   Message information 
     * @return  The JarDescriptor instance of the imported jar file
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public JarDescriptor importLibJar(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException;

    /**
     * This is for removal of an ejb jar file.
     *
     * @param   jarFile   A String jar file name that is deployed
     * @param   cmdInfo   Message information 
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public void deleteEJBJar(String jarFile, CommandInfo cmdInfo) throws java.rmi.RemoteException;
    
    /**
     * This is for removal of the client JAR file.
     *
     * @param jarFile The String jar file name that is deployed
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public void deleteEJBClientJar(String jarFile) throws java.rmi.RemoteException;

    /**
     * This is for removal of a data source jar file.
     * @param jarFile  The String jar file name that is deployed
     * @param cmdInfo   Message Information
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public void deleteDataSourceJar(String jarFile, CommandInfo cmdInfo) throws java.rmi.RemoteException;
    
    /**
     * This is for removal of a Mail configuration file.
     * @param fileName The String Mail configuration file name that is deployed
     * @param cmdInfo  Message Information
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public void deleteMailCfg(String fileName, CommandInfo cmdInfo) throws java.rmi.RemoteException;

    /**
     * Undeploy url configuration.
     * 
     * @param string The String url configuration file name that is deployed
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public void deleteUrlCfg(String string) throws java.rmi.RemoteException;

    /**
     * Undeploy RAR file. 
     *
     * If an application is in use, the RAR file can not be undeployed.
     *
     * @param jarFile The String jar file name that is deployed
     * @param cmdInfo   Message Information
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
     void deleteRarJar(String jarFile, CommandInfo cmdInfo) throws RemoteException;

    /**
     * Undeploy RAR file. 
     *
     * If an application is in use, the RAR file can not be undeployed.
     *
     * @param jarFile The String jar file name that is deployed
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
     void undeployRarJar(String jarFile) throws RemoteException;

    /**
     * Undeploy RAR file.
     *
     * @param   jarFile   A String jar file name that is deployed
     * @param   cmdInfo   Message information 
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
     void undeployRarJar(String jarFile, CommandInfo cmdInfo) throws RemoteException;

    /**
     * This is for configuration of an ejb JAR file.
     *
     * @param jar    The JarDescriptor instance of the jar file to import
     * @param   cmdInfo   Message information 
     * @return The JarDescriptor instance of an ejb jar file
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
  public JarDescriptor importEJBJarCfgs(JarDescriptor jar, com.elbelio.software.ejb.tools.CommandInfo cmdInfo) throws java.rmi.RemoteException;
    
    /**
     * This is for configuration of a client JAR file.
     *
     * @param jar    The JarDescriptor instance of the jar file to import
     * @return The JarDescriptor instance of a client jar file
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
  public JarDescriptor importEJBClientJarCfgs(JarDescriptor jar) throws java.rmi.RemoteException;

  /**
   *
   * Deploys the specified data source jar file.
   *
   * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
   */
  public JarDescriptor importDataSourceJarCfgs (com.elbelio.software.ejb.server.deployment.JarDescriptor jar, com.elbelio.software.ejb.tools.CommandInfo cmdInfo) throws java.rmi.RemoteException;
  
  /**
   *
   * Deploys the specified Mail configuration file.
   * @param jar
   * @param cmdInfo
   * @return JarDescriptor
   * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
   */
  public JarDescriptor importMailCfgs (com.elbelio.software.ejb.server.deployment.JarDescriptor jar, com.elbelio.software.ejb.tools.CommandInfo cmdInfo) throws java.rmi.RemoteException;

  /**
   * Deploy url configuration file.
   *
   * @param jar
   * @return jar
   * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
   */
  public JarDescriptor importUrlCfgs(JarDescriptor jar) throws java.rmi.RemoteException;
  
   /**
     * This is for configuration of a Java resource adapter jar file.
     *
     * @param jar    The JarDescriptor instance of the resource adapter jar file to import
     * @param   cmdInfo   Message information 
     * @return The JarDescriptor instance of the imported resource adapter jar file
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public JarDescriptor importRarJarCfgs(com.elbelio.software.ejb.server.deployment.JarDescriptor jar, com.elbelio.software.ejb.tools.CommandInfo cmdInfo)throws java.rmi.RemoteException;


     /**
     * This is for configuration of a Java resource adapter jar file.
     *
     * @param jar    The JarDescriptor instance of the resource adapter jar file to import
     * @param   cmdInfo   Message information 
     * @return The JarDescriptor instance of the imported resource adapter jar file
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public JarDescriptor deployRarJarCfgs(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException;

  /**
   * Gets the specified ejb jar descriptor.
   *
   *@param jarFile  The String jar file name that is deployed
   *@return  JarDescriptor instance of the  jar file
   *@exception java.rmi.RemoteException A problem occurred while connecting to the application server
   */
  public JarDescriptor getEJBJar(String jarFile) throws java.rmi.RemoteException;

   /**
   * Gets the specified ejb jar descriptor.
   *
   *@param jarFile  The String jar file name that is deployed
   *@param cmdInfo   Message Information
   *@return  JarDescriptor instance of the  jar file
   *@exception java.rmi.RemoteException A problem occurred while connecting to the application server
   */
    public JarDescriptor getEJBJar(String jarFile, CommandInfo cmdInfo) throws java.rmi.RemoteException;

   /**
   * Gets the specified resource jar descriptor.
   *
   *@param jarFile  The String jar file name that is deployed
   *@param cmdInfo   Message Information
   *@return  JarDescriptor instance of the  jar file
   *@exception java.rmi.RemoteException A problem occurred while connecting to the application server
   */
   public JarDescriptor getResJar(String jarFile, CommandInfo cmdInfo) throws java.rmi.RemoteException;

  /**
   * This is for configuration of the getting data source jar descriptor.
   *
   *@param jarFile     The String jar file name that is deployed
   *@return       The JarDescriptor instance of the data source jar file
   *@exception java.rmi.RemoteException A problem occurred while connecting to the application server
   */
  public JarDescriptor getDataSourceJar(String jarFile) throws java.rmi.RemoteException;

  /**
   * This is for configuration of the getting data source jar descriptor.
   *
   *@param jarFile     The String jar file name that is deployed
   *@param cmdInfo     Message Information
   *@return       The JarDescriptor instance of the data source jar file
   *@exception java.rmi.RemoteException A problem occurred while connecting to the application server
   */
  public JarDescriptor getDataSourceJar(String jarFile, CommandInfo cmdInfo) throws java.rmi.RemoteException;

  /**
   * This is for configuration of the getting Mail configuration descriptor.
   *
   *@param fileName   The String Mail configuration file name that is deployed
   *@return       The JarDescriptor instance of the Mail configuration file
   *@exception java.rmi.RemoteException A problem occurred while connecting to the application server
   */
  public JarDescriptor getMail(String fileName) throws java.rmi.RemoteException;
  
  /**
   * This is for configuration of the getting Mail configuration descriptor.
   *
   *@param fileName   The String Mail configuration file name that is deployed
   *@param cmdInfo Message Information
   *@return       The JarDescriptor instance of the Mail configuration file
   *@exception java.rmi.RemoteException A problem occurred while connecting to the application server
   */
  public JarDescriptor getMail(String fileName, CommandInfo cmdInfo) throws java.rmi.RemoteException;
  
  /**
   * Gets the specified url configuration.
   *
   * @param string     The String Url configuration file name that is deployed
   * @return JarDescriptor
   * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
   */
  public JarDescriptor getUrl(String string) throws java.rmi.RemoteException;

  /**
   * Gets the specified jar descriptor of Java resource adapter.
   *
   *@param jarFile  The String jar file name that is deployed
   *@exception java.rmi.RemoteException A problem occurred while connecting to the application server
   */
    public JarDescriptor getRarJar(String jarFile) throws java.rmi.RemoteException;

  /**
   * Gets the specified jar descriptor of Java resource adapter, that is deployed.
   *
   *@param jarFile  The String jar file name that is deployed
   *@exception java.rmi.RemoteException A problem occurred while connecting to the application server
   */
    JarDescriptor getDeployedRarJar(String jarFile) throws RemoteException;

  /**
   * Gets the specified jar descriptor of Java resource adapter, that is deployed.
   *
   *@param jarFile  The String jar file name that is deployed
   *@param cmdInfo  Message information.
   *@exception java.rmi.RemoteException A problem occurred while connecting to the application server
   */
    JarDescriptor getDeployedRarJar(String jarFile, CommandInfo cmdInfo) throws RemoteException;

  /**
   * Gets the specified shared jar descriptor.
   *
   *@param jarFile  The String jar file name that is deployed
   *@param   cmdInfo   Message information 
   *@exception java.rmi.RemoteException A problem occurred while connecting to the application server
   */
  public JarDescriptor getLibJar(String jarFile, CommandInfo cmdInfo) throws java.rmi.RemoteException;

  /**
   * This is for getting all ejb jar files.
   *
   * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
   */
  public JarDescriptor[] getEJBJars() throws java.rmi.RemoteException;

    /**
     * This is for getting all ejb jar files.
     *
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    JarDescriptor[] getEJBJars(CommandInfo cmdInfo) throws RemoteException;

    /**
     * This is for getting all of the data source jar file descriptors.
     *
     *@exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public JarDescriptor[] getDataSourceJars(CommandInfo cmdInfo) throws java.rmi.RemoteException;

    /**
     * This is for getting all of the mail jar file descriptors.
     *
     *@exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
     public JarDescriptor[] getMails(CommandInfo cmdInfo) throws java.rmi.RemoteException;

   /**
    * Gets all of the descriptors for the deployed url configuration file.
    *
    * @return JarDescriptor[] object instances.
    * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
    */
    JarDescriptor[] getUrls() throws java.rmi.RemoteException;

    /**
     * This is for getting the jar file descriptors of all resource adapter.
     *
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
     public JarDescriptor[] getRarJars(CommandInfo cmdInfo) throws java.rmi.RemoteException;

   /**
    * This is for getting the jar file descriptors of all resource adapter, that are deployed.
    *
    * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
    */
   JarDescriptor[] getDeployedRarJars() throws RemoteException;

   /**
    * This is for getting the jar file descriptors of all resource adapter, that are deployed.
    *
    * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
    */
   JarDescriptor[] getDeployedRarJars(CommandInfo cmdInfo) throws RemoteException;

    /**
     * This is for getting the all jar file descriptors of a shared jar file.
     *
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
     public JarDescriptor[] getLibJars() throws java.rmi.RemoteException;

    /**
     * This is for getting the all jar file descriptors of a shared jar file.
     *
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
     public JarDescriptor[] getLibJars(CommandInfo cmdInfo) throws java.rmi.RemoteException;

    /**
     * Export the ear or jar file.
     *
     * @param      assetName     Path name of the asset to be exported
     * @param      assetType     Asset type
     * @param      cmdInfo        Message information
     * @return     Jar descriptor object
     * @exception  java.rmi.RemoteException   If this method were unable to use RMI
     */
    JarDescriptor exportRarJar(String assetName, int assetType, CommandInfo cmdInfo) throws RemoteException;

    /**
     *
     * @return  the directory of applications.
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    
    public URL getCodeBase() throws java.rmi.RemoteException;
    
    /**
     * Undeploy the ear file.
     * 
     * @param earFile   The ear file that is deployed
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    void deleteEarJar(String earFile) throws RemoteException;
    /**
     * Same removal as deleteEarJar(String), but also takes message information for the command.
     */
    void deleteEarJar(String earFile,CommandInfo cmdInfo) throws RemoteException;

    /**
     * earType is one of the ear type codes above (NO_EAR_TYPE, J2EE_EAR_TYPE, HITACHI_EAR_TYPE).
     * The rar type codes overlap these values, so passing one of them here is not rejected by the
     * type system.
     */
    EarDescriptor getEarJar(String earEJBFile, int earType) throws RemoteException;
    /**
     * Same lookup as getEarJar(String, int), with message information.
     */
    EarDescriptor getEarJar(String earEJBFile, int earType,CommandInfo cmdInfo) throws RemoteException;
    
    /**
     * This is for configuration of a WAR (web connector) jar file.
     *
     *@param jar The JarDescriptor instance of the jar file to import
     *@return The JarDescriptor instance of an imported jar file
     *@exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public JarDescriptor importWarJar(com.elbelio.software.ejb.server.deployment.JarDescriptor jar) throws java.rmi.RemoteException;
    
    /**
     * This is for configuration of a WAR (web connector) jar file.
     *
     *@param  jar     The JarDescriptor instance of a _war jar file to import
     *@param   cmdInfo   Message information 
     *@return  The JarDescriptor instance of an imported jar file
     *@exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public JarDescriptor importWarJar(com.elbelio.software.ejb.server.deployment.JarDescriptor jar, com.elbelio.software.ejb.tools.CommandInfo cmdInfo) throws java.rmi.RemoteException;

    /**
     * This is for configuration of a WAR (web connector) jar file.
     *
     *@param jar    The JarDescriptor instance of the jar file to import
     *@param cmdInfo   Message Information
     *@return The JarDescriptor instance of an imported jar file
     *@exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public JarDescriptor importWarJarCfgs(JarDescriptor jar, CommandInfo cmdInfo) throws java.rmi.RemoteException;

    /**
     * @param jarFile  A String jar file name that is deployed
     * @param  cmdInfo   Message information 
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public void deleteWarJar(String jarFile, com.elbelio.software.ejb.tools.CommandInfo cmdInfo) throws java.rmi.RemoteException;

     /**
      * This is for getting the jar descriptor of a _war file.
      *
      * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
      */
    public com.elbelio.software.ejb.server.deployment.JarDescriptor[] getWarJars() throws java.rmi.RemoteException;

    /**
     * This is for getting the jar descriptor of a _war file.
     *
     * @param cmdInfo   Message Information
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
   public JarDescriptor[] getWarJars(CommandInfo cmdInfo) throws java.rmi.RemoteException;

   
    /**
     * This is for getting the jar descriptor of a _war file.
     *
     * @param jarFile  A String jar file name that is deployed
     * @return An instance of a JarDescriptor
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public com.elbelio.software.ejb.server.deployment.JarDescriptor getWarJar(String jarFile) throws java.rmi.RemoteException;

    /**
     * This is for getting the jar descriptor of a _war file.
     *
     * @param jarFile  A String jar file name that is deployed
     * @param cmdInfo   Message information 
     * @return An instance of a JarDescriptor
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
     public com.elbelio.software.ejb.server.deployment.JarDescriptor getWarJar(String jarFile, CommandInfo cmdInfo) throws java.rmi.RemoteException;

    /**
     * This is for getting the jar descriptor of a _client file.
     *
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public JarDescriptor[] getEJBClientJars() throws java.rmi.RemoteException;

    /**
     * This is for getting the jar descriptor of a _client file.
     *
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
      public JarDescriptor getEJBClientJar(String jarFile) throws java.rmi.RemoteException;

    /**
     * Deploy the entire ear file.
     * 
     * @param e         A JarDescriptor instance of the ear file to deploy
     * @return          A JarDescriptor instance for the ear file
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */

    public JarDescriptor importEar(JarDescriptor e)  throws java.rmi.RemoteException;
    /**
     * Returns a JarDescriptor, while getEarJar returns an EarDescriptor for the same kind of file
     * name.
     */
    public JarDescriptor getEar(String earEJBFile, CommandInfo cmdInfo) throws java.rmi.RemoteException;
    /**
     * Returns an EarDescriptor, so callers should keep the returned descriptor rather than the one
     * passed in.
     */
    public EarDescriptor addDeleteJ2eeResources(EarDescriptor ear, CommandInfo cmdInfo) throws java.rmi.RemoteException;
    public void customizeJ2eeApplication(EarDescriptor ear,    CommandInfo cmdInfo) throws java.rmi.RemoteException;
    /**
     * Also returns an EarDescriptor, so callers should keep the returned descriptor.
     */
    public EarDescriptor changeJ2eeApplicationProperties(EarDescriptor ear,CommandInfo cmdInfo) throws java.rmi.RemoteException;
    /**
     * This is the only change-properties method here without a CommandInfo argument.
     */
    public void changeApplicationClientJarProperties(EarDescriptor ear ) throws java.rmi.RemoteException;
    public void changeEjbJarProperties(EarDescriptor ear,CommandInfo cmdInfo ) throws java.rmi.RemoteException;
    public void changeRarProperties(EarDescriptor ear,CommandInfo cmdInfo ) throws java.rmi.RemoteException;
    public void changeWarProperties(EarDescriptor ear, CommandInfo cmdInfo ) throws java.rmi.RemoteException;
    /**
     * Declares EJBServerException alongside RemoteException, so callers must handle server-side
     * failures separately from connection problems.
     */
    void replaceJ2eeApplication(EarDescriptor ear, boolean nonUpdateNeeded, boolean noSaveJ2eeApplication, CommandInfo cmdInfo ) throws EJBServerException, java.rmi.RemoteException;
    /**
     * Returns void, so the outcome can only be signalled by returning normally or by throwing
     * EJBServerException.
     */
    void isExecuteUpdateApp (String j2eeServer, String appId) throws EJBServerException, java.rmi.RemoteException;
    void isExecuteUpdateApp (String j2eeServer, String appId, CommandInfo cmdInfo) throws EJBServerException, java.rmi.RemoteException;
    /**
     * Neither overload takes an application name. The two flags choose whether EJB classes and tag
     * libraries are updated.
     */
    void updateJ2eeApplication(boolean updateEjbClass, boolean updateTagLibrary) throws EJBServerException, java.rmi.RemoteException;
    void updateJ2eeApplication(boolean updateEjbClass, boolean updateTagLibrary, CommandInfo cmdInfo) throws EJBServerException,java.rmi.RemoteException;

    /**
     * The start and stop methods for resource adapters exist only in the form that takes
     * CommandInfo.
     */
    public void startRarJar(String jarFile, CommandInfo cmdInfo) throws java.rmi.RemoteException;
    public void stopRarJar(String jarFile, CommandInfo cmdInfo) throws java.rmi.RemoteException;

    /**
     * @param   jarFile  A String jar file name that is deployed
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    int getRarState(String jarFile) throws RemoteException;

    /**
     * @param   jarFile  A String jar file name that is deployed
     * @param   cmdInfo   Message information 
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    int getRarState(String jarFile, CommandInfo cmdInfo) throws RemoteException;
    
    /**
     * @param   jarFile  A String jar file name that is deployed
     * @return  State of the connection factory is started.
     *             true: started
     *             false: stopped
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public boolean getRarStartedState(String jarFile, CommandInfo cmdInfo) throws java.rmi.RemoteException;
    
     /**
     * @param   rarName  A String jar file name that is deployed
     * @return  State of the connection pool.
     * @exception java.rmi.RemoteException A problem occurred while connecting to the application server
     */
    public int getConnectionPoolState (String rarName, CommandInfo cmdInfo) throws java.rmi.RemoteException;   
    /**
     * The test methods return nothing, so a failure can show only as an exception or through
     * cmdInfo.
     */
    public void testDataSource(JarDescriptor jar, CommandInfo cmdInfo) throws java.rmi.RemoteException;
    public void testMailConfig(JarDescriptor jar, CommandInfo cmdInfo) throws java.rmi.RemoteException;
    public void testConnector(JarDescriptor jar, CommandInfo cmdInfo) throws java.rmi.RemoteException;
    /**
     * Tests a connector by name rather than by descriptor.
     */
    public void testConnector(String pcontainer, CommandInfo cmdInfo) throws java.rmi.RemoteException;

    /**
     * Only this overload declares EJBServerException. The CommandInfo overload below declares only
     * RemoteException, so the two report failures differently.
     */
    public EarDescriptor importEarJar(EarDescriptor ear,boolean usePlainTextLogger, int assetId,int usePlainTextLoggerChoose,String cmpPath,boolean useOverwriteFileUpload)throws EJBServerException, java.rmi.RemoteException;
    /**
     * Takes the same arguments as the overload above, in the same order, plus cmdInfo.
     */
    public EarDescriptor importEarJar(EarDescriptor ear,boolean usePlainTextLogger, int assetId, int usePlainTextLoggerChoose, String cmpPath, boolean useOverwriteFileUpload, CommandInfo cmdInfo)throws java.rmi.RemoteException;
    /**
     * Returns void, unlike importEarJar, which returns a descriptor.
     */
    void importApplicationDirectory(String directoryName,String cmpPath,int assetId,int usePlainTextLoggerChoose, CommandInfo cmdInfo) throws java.rmi.RemoteException;
    /**
     * The JavaBeans resource methods follow the same pattern as the resource adapter ones: import,
     * import configuration, start, stop, get, list, delete and state.
     */
    public void startJavaBeansResource( String jmsResourceName , CommandInfo cInfo )throws java.rmi.RemoteException;
    public JarDescriptor importJavaBeansResource(JarDescriptor jar, CommandInfo cmdInfo)throws java.rmi.RemoteException;
    public JarDescriptor importJavaBeansResourceCfgs(JarDescriptor jar, CommandInfo cmdInfo)throws java.rmi.RemoteException;
    public JarDescriptor[] getJavaBeansResources() throws java.rmi.RemoteException;
    public JarDescriptor[] getJavaBeansResources(CommandInfo cmdInfo) throws java.rmi.RemoteException;
    public void stopJavaBeansResource(String jarFile, CommandInfo cmdInfo)throws java.rmi.RemoteException;
    public void deleteJavaBeansResource(String jarFile)throws java.rmi.RemoteException;
    public void deleteJavaBeansResource(String jarFile,CommandInfo commandInfo)throws java.rmi.RemoteException;
    public JarDescriptor getJavaBeansResource(String jarFile)throws java.rmi.RemoteException;
    public JarDescriptor getJavaBeansResource(String jarFile,CommandInfo commandInfo)throws java.rmi.RemoteException;
    public boolean getJavaBeansResourceStartedState(String jmsResourceName, CommandInfo commandInfo) throws java.rmi.RemoteException;
    /**
     * Returns an int state. Which codes it uses cannot be told from this interface.
     */
    int getJavaBeansResourceState(String jmsResourceName) throws RemoteException;
    int getJavaBeansResourceState(String jmsResourceName , CommandInfo commandInfo) throws RemoteException;    
}
