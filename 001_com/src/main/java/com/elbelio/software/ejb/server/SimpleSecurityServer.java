/*
 * Keeps the server's role-to-user and user-to-password tables in memory, loads them from two text
 * files when constructed, and rewrites the matching file after each change. It then exports itself
 * for remote calls and installs a StandardAuthenticator built on it. Role membership is held
 * twice, in roleUserMap and userRoleMap, and each role mutator updates both sides. orderedRoleList
 * and orderedUserList fix the line order of saved files. Each file-changing mutator checks the
 * operating flag file and write permission, changes the tables, and writes flag, backup and file
 * in a fixed order only if something changed, calling recover when a step throws.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.rmi.EjbPortableRemoteObject;
import com.elbelio.software.ejb.security.SecurityExceptionProcesser;
import com.elbelio.software.ejb.security.std.StandardAuthenticator;
import com.elbelio.software.ejb.server.deployment.DeployPortableRemoteObject;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.EJBService;
import com.elbelio.software.ejb.server.deployment.ProductInfo;
import com.elbelio.software.ejb.server.deployment.SecurityService;
import com.elbelio.software.ejb.tools.CommandInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * The class manages the role and password information used by the
 * standard security function of the EJB server.
 */
public class SimpleSecurityServer implements SecurityService {

  /**
   * <code>ROLESEPARATOR</code> separates a role and a user list.
   */
  public static final String              ROLESEPARATOR = ":";

  /**
   * <code>USERSEPARATOR</code> separates parts of a user list.
   */
  public static final String              USERSEPARATOR   = ",";

  /**
   * <code>PASSWORDSEPARATOR</code> separates a user and a password.
   */
  public static final String              PASSWORDSEPARATOR = ":";

  /**
   * <code>COLON</code> is the colon character to be encoded.
   */
  public static final String              COLON = ":";

  /**
   * <code>COLONCODE</code> is the encoded form of a colon.
   */
  public static final String              COLONCODE = "%3a";

  /**
   * <code>COMMA</code> is the comma character to be encoded.
   */
  public static final String              COMMA = ",";
  /**
   * <code>COMMACODE</code> is the encoded form of a comma.
   */
  public static final String              COMMACODE = "%2c";

  /**
   * <code>SEPARATOR</code> separates the numbers of an entry written in
   * the extended format.
     */
    public static final String              SEPARATOR = "-";
 /**
  * <code>COMMASPACE</code> is used in a printout message.
  */
  public static final String              COMMASPACE = ", ";
  /**
   * <code>EJBService</code>.
   */
  private final EJBService                ejbService;

  /**
   * <code>fileOperationManager</code>.
   */
  private final FileOperationManager      fileOperationManager;
  /**
   * <code>securityFile</code>.
   */
  private final File                      securityFile;

  /**
   * <code>passwordFile</code>.
   */
  private final File                      passwordFile;

  /**
   * <code>orderedRoleList</code> keeps track of the role order.
   */
  private final Vector orderedRoleList        = new Vector();

  /**
   * <code>orderedUserList</code> keeps track of the user order.
   */
  private final Vector                    orderedUserList = new Vector();

  /**
   * <code>roleUserMap</code> contains a role table.
   */
  private final Hashtable                 roleUserMap           = new Hashtable();

  /**
   * <code>userRoleMap</code> contains a user table.
   */
  private final Hashtable                 userRoleMap           = new Hashtable();

  /**
   * <code>passwordMap</code> contains a password table.
   */
  private final Hashtable                 passwordMap           = new Hashtable();

  /**
   * <code>debug</code> forces printout of all role and user changes.
   */
  private final boolean                   debug = Boolean.getBoolean("ejbserver.security.server.debug.enabled");

  /**
   * <code>extensible</code> requires the extended table file format.
   */
  private final boolean                   extensible = Boolean.getBoolean("ejbserver.security.server.extension.enabled");

  /**
   * <code>extended</code> indicates that the table file uses the extended format.
   */
  private boolean                         extended = false;

  /**
   * <code>HEADER</code> is used to designate the new file format.
   */
  private static final String              HEADER = "# Hitachi Security Role Manager v1.1";
  /**
   * <code>OPERATIONPLACE</code> names the place of the operation
   * recorded in the file operating flag file.
   */
  private final String OPERATIONPLACE = "security";


  /**
   * <code>mRMISvLogger</code>.
   */
  private Logger mRMISvLogger = Logger.getLogger("sun.rmi.server.call");

  /**
   * Read once per instance from ProductInfo. The value 1 selects EjbPortableRemoteObject export in
   * the constructor. The value 2 turns on the paired "Receive Request" and "Send Reply" entries at
   * FINER level on the logger named sun.rmi.server.call, which bracket the public methods. debug
   * and extensible are also fixed per instance, from the system properties
   * ejbserver.security.server.debug.enabled and ejbserver.security.server.extension.enabled.
   */
  private int mProtocolKind = ProductInfo.getProtocolKind();
  /**
   * Creates a new <code>SimpleSecurityServer</code> instance.
   *
   * @param ejbService a <code>EJBService</code> to create
   * @param securityFileName name of the role information file
   * @param passwordFileName name of the password information file
   * @exception IOException if an error occurs
   */
  public SimpleSecurityServer(EJBService ejbService,
                              String securityFileName,
                              String passwordFileName) throws IOException {
    this.ejbService = ejbService;
    // The cast requires the given service to be an EJBServer. Any other EJBService implementation
    // fails here with a ClassCastException before any file is read.
    fileOperationManager = ((EJBServer)this.ejbService).getFileOperationManager();

    //
    // Make the security info table
    //
    securityFile = new File(securityFileName);
    // Only File objects are created here. A missing file is not an error, because each loader
    // returns at once when its path is not a regular file and leaves that table empty.
    passwordFile = new File(passwordFileName);
    // The role file is loaded first, so extended reflects its own header while its lines are
    // decoded. loadPasswordFile then resets extended and sets it from the password file's header,
    // so after construction the flag describes the password file. An IOException from either
    // loader leaves the constructor.
    loadSecurityFile();
    loadPasswordFile();

    //
    // Now export this object for remote invocations.
    //
    if ( mProtocolKind == 1 ){
        // Export happens only after both tables are loaded, so the object is not reachable
        // remotely while a table is still being filled. With protocol kind 1 the object is
        // exported against the SecurityService interface; every other value goes through
        // DeployPortableRemoteObject, which takes only the object.
        EjbPortableRemoteObject.exportObject(this, SecurityService.class);
    }else{
        DeployPortableRemoteObject.exportObject(this);
    }
    //
    // Inform standard authenticator of our configuration.
    //
    StandardAuthenticator.setInstance(new StandardAuthenticator(this));
  }

  /**
   * The method gets a role table.
   *
   * @return a <code>Hashtable</code> containing a role table
   */
  public synchronized Hashtable getRoles() {
      // Returns the roleUserMap field itself rather than a copy, keyed by role name with a Vector
      // of user names as each value. The two log calls sit back to back because the body is a
      // single return. printRoleTable reads the table through this method.
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Send Reply");
      }
      return roleUserMap;
  }

  /**
   * Each CommandInfo overload has this shape: log the request, open the LockManager operation for
   * the command, delegate to the plain overload, and close the operation in finally, so
   * finishOperation runs even when beginOperation or the delegate throws. Both overloads are
   * synchronized on this object, so the nested call re-enters the same monitor. With protocol kind
   * 2 the log shows an outer and an inner request/reply pair.
   */
  public synchronized Hashtable getRoles(CommandInfo commandInfo)
      throws EJBServerException {
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      try {
          LockManager.beginOperation(commandInfo);
          // getRoles runs while the LockManager operation is open, so its own log pair appears
          // inside this method's pair.
          return getRoles();
      }
      finally{
          LockManager.finishOperation(commandInfo);
          if ( mProtocolKind == 2){
              mRMISvLogger.finer("Send Reply");
          }
      }
  }
  /**
   * The method gets a user table.
   *
   * @return a <code>Hashtable</code> containing a user table
   */
  public synchronized Hashtable getUsers() {
      // Returns the userRoleMap field itself, keyed by user name with a Vector of role names per
      // user. A user can stay here with an empty Vector after deleteRole or deleteUserFromRole
      // removes its last role.
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Send Reply");
      }
      return userRoleMap;
  }

  /**
   * The method gets a list of users from the password table.
   *
   * @return a <code>Hashtable</code> containing a user table
   */
  public synchronized Hashtable getUsersFromPasswordFile() {
      // Returns the passwordMap field itself, keyed by user name with the stored password string
      // as value. It is filled only from the password file and by addUserToPasswordFile and
      // changePasswordForUser, apart from the role tables.
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Send Reply");
      }
      return passwordMap;
  }

  /**
   * The method gets a list of users from the password table.
   *
   * @return a <code>Hashtable</code> containing a user table
   */
  public synchronized Hashtable getUsersFromPasswordFile(CommandInfo commandInfo)
      throws EJBServerException {
      // Same wrapper shape as getRoles(CommandInfo), around the password table lookup.
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      try{
          LockManager.beginOperation(commandInfo);
          return getUsersFromPasswordFile();
      }
      finally{
          LockManager.finishOperation(commandInfo);
          if ( mProtocolKind == 2){
              mRMISvLogger.finer("Send Reply");
          }
      }
  }
  /**
   * Gets user roles.
   *
   * @param user a <code>String</code> containg a user name
   * @return a <code>Vector</code> containing roles the user belongs to
   */
  public synchronized Vector getRolesForUser(String user) {
      // Returns null, not an empty Vector, for a user that appears in no loaded or added role. The
      // Vector returned is the one held in userRoleMap, so later changes to the user's roles show
      // through it.
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      try{
          return (Vector)userRoleMap.get(user);
      }
      finally{
          if ( mProtocolKind == 2){
              mRMISvLogger.finer("Send Reply");
          }
      }
  }
  /**
   * Same wrapper shape as getRoles(CommandInfo), passing the user name through unchanged.
   */
  public synchronized Vector getRolesForUser(String user,CommandInfo commandInfo)
     throws EJBServerException {
        if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
        }
     try{
          LockManager.beginOperation(commandInfo);
          return getRolesForUser(user);
     }
      finally{
         LockManager.finishOperation(commandInfo);
         if ( mProtocolKind == 2){
             mRMISvLogger.finer("Send Reply");
         }
      }
  }
  /**
   * Gets a list of users for a role.
   *
   * @param roleName a <code>String</code> name of the role
   *
   * @return a <code>Vector</code> containing the list of users
   */
  public synchronized Vector getUsersForRole(String roleName) {
      // Returns null for an unknown role and an empty Vector for a role that exists without users,
      // such as one made by addRole or read from a line like "role:".
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      try{
          return (Vector)roleUserMap.get(roleName);
      }
      finally{
          if ( mProtocolKind == 2){
              mRMISvLogger.finer("Send Reply");
          }
      }
  }

  /**
   * Gets a list of users for a role.
   *
   * @param roleName a <code>String</code> name of the role
   *
   * @return a <code>Vector</code> containing the list of users
   */
  public synchronized Vector getUsersForRole(String roleName,CommandInfo commandInfo)
     throws EJBServerException {
      // Same wrapper shape as getRoles(CommandInfo), passing the role name through unchanged.
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      try {
          LockManager.beginOperation(commandInfo);
          return  getUsersForRole(roleName);
      }finally {
          LockManager.finishOperation(commandInfo);
          if ( mProtocolKind == 2){
              mRMISvLogger.finer("Send Reply");
          }
      }
  }

  /**
   * Adds a role.
   *
   * @param roleName a <code>String</code> name of the role to add
   * @exception EJBServerException
   */
  public synchronized void addRole(String roleName)
     throws EJBServerException {
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      // failed drives recovery in the finally block. Each catch sets it, so only an exception path
      // calls fileOperationManager.recover. An early return for an unchanged table leaves it
      // false.
      boolean failed = false;
      /* recover the files on failure */
      boolean executeRecover = true;
      try {
          try {
              // The flag-file check runs before any table is touched. When it fails with message
              // ID KDJE42131-E, the exception is still rethrown, but executeRecover is cleared so
              // the finally block skips recover for that case. Every other ID leaves recovery on.
              fileOperationManager.checkFileOperatingFlagFile();
          } catch (LocalDeploymentException ldex) {
              if ( "KDJE42131-E".equals(ldex.getID()) ) {
                  executeRecover = false;
              }
              throw ldex;
          }
          // checkSecurityFile stops the call before the tables change when the role file cannot be
          // written.
          checkSecurityFile();

          boolean success = false;
          // A role that already exists is left as it is, user list included, and the method
          // returns without writing anything.
          if (!roleUserMap.containsKey(roleName)) {
              roleUserMap.put(roleName, new Vector());
              orderedRoleList.addElement(roleName);
              success = true;
          }
          if (debug) {
              SysMsgLog.println("[J2EESecurityRoleManager] Added Role: " + roleName + ", Result: " + String.valueOf(success));
          }
          if (!success) {
              return;
          }
          // From here the steps run in a fixed order. Record the operation in the operating flag
          // file, back up the current role file, raise the conf-changing flag and rewrite the
          // file. Then raise the post-processing flag and remove the conf-changing flag, the
          // backup, the operating flag and the post-processing flag. The integer arguments go to
          // FileOperationManager unchanged; addRoleWithUsers passes the same set when its user
          // list is empty.
          fileOperationManager.createFileOperatingFlagFile(2,
                                                           9,
                                                           roleName,
                                                           null,
                                                           3,
                                                           9,
                                                           OPERATIONPLACE);
          // The backup is taken before saveSecurityFile truncates the file, so the previous
          // contents exist while the later steps run and recover is called on failure.
          File backupFile = fileOperationManager.createBackupFile(securityFile);
          fileOperationManager.createConfChangingFlagFile();
          // saveSecurityFile rewrites the whole file from orderedRoleList and roleUserMap, so the
          // new role appears as the last line with no users.
          saveSecurityFile();
          // The post-processing flag is raised before the conf-changing flag is removed. From the
          // save until the final delete, at least one of the flag files made here therefore
          // exists.
          fileOperationManager.createPostProcessingFlagFile();
          fileOperationManager.deleteConfChangingFlagFile();
          fileOperationManager.deleteBackupFile(backupFile);
          fileOperationManager.deleteFileOperatingFlagFile();
          fileOperationManager.deletePostProcessingFlagFile();
      } catch (LocalDeploymentException ldex) {
          failed = true;
          EJBServerException esex = new EJBServerException(ldex);
          throw esex;
      } catch (EJBServerException ejbsvrEx){
          failed = true;
          throw ejbsvrEx;
      } catch (Throwable th) {
          ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.server.SimpleSecurityServer.addRole",
                                      "com/elbelio/software/ejb/server/SimpleSecurityServer.java", 370);
          failed = true;
          /* Put message into maintenance log. */
          LogOutput.maintenanceLogError(
              "KDJE25000-E",
              new String[] {th.toString()}
          );
          SecurityExceptionProcesser processer = new SecurityExceptionProcesser();
          processer.throwEJBServerException("KDJE45000-E");
      } finally {
          // failed is cleared before recover, so the inner finally logs a reply only when recover
          // itself throws. In that case the exception skips the outer reply log below. Otherwise
          // the outer log runs, so each path through the finally logs one reply.
          if (failed){
              try {
                  failed = false;
                  if (executeRecover) {
                      fileOperationManager.recover();
                  }
              } catch (LocalDeploymentException ldex) {
                  failed = true;
                  EJBServerException ejbSvEx = new EJBServerException(ldex);
                  throw ejbSvEx;
              }finally{
                  if ( failed && (mProtocolKind == 2) ){
                      mRMISvLogger.finer("Send Reply");
                  }
              }
          }
          if ( mProtocolKind == 2){
              mRMISvLogger.finer("Send Reply");
          }
      }
  }
  /**
   * Same wrapper shape as getRoles(CommandInfo), with addRole's flag-file and recovery handling
   * running inside the open LockManager operation.
   */
  public synchronized void addRole(String roleName,CommandInfo commandInfo)
                 throws  EJBServerException{
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      try{
          LockManager.beginOperation(commandInfo);
          addRole(roleName);
      }
      finally{
          LockManager.finishOperation(commandInfo);
          if ( mProtocolKind == 2){
              mRMISvLogger.finer("Send Reply");
          }
      }
  }

  /**
   * The method deletes a role.
   *
   * @param roleName a <code>String</code> containing the role name
   * @exception EJBServerException
   */
  public synchronized void deleteRole(String roleName)
     throws  EJBServerException {
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      boolean failed = false;
      /* recover the files on failure */
      boolean executeRecover = true;
      try {
          try {
              fileOperationManager.checkFileOperatingFlagFile();
          } catch (LocalDeploymentException ldex) {
              if ( "KDJE42131-E".equals(ldex.getID()) ) {
                  executeRecover = false;
              }
              throw ldex;
          }
          checkSecurityFile();
          // success becomes true if the role is found in any of three places: the role table, the
          // ordered list or any user's role Vector. A role missing from roleUserMap is still
          // purged from the others.
          boolean success = (null != roleUserMap.remove(roleName));

          int roleIndex = orderedRoleList.indexOf(roleName);
          if (0 <= roleIndex) {
              orderedRoleList.removeElementAt(roleIndex);
              success = true;
          }

          // Every user's role Vector is scanned. Users whose only role was this one stay in
          // userRoleMap with an empty Vector. removeElementAt changes the Vector and not the
          // Hashtable being enumerated, so the enumeration is unaffected.
          Enumeration enumeration = userRoleMap.elements();
          while (enumeration.hasMoreElements()) {
              Vector userRoles = (Vector)enumeration.nextElement();
              int userIndex = userRoles.indexOf(roleName);
              if (0 <= userIndex) {
                  userRoles.removeElementAt(userIndex);
                  success = true;
              }
          }
          if (debug) {
              SysMsgLog.println("[J2EESecurityRoleManager] Removed Role: " + roleName + ", Result: " + String.valueOf(success));
          }
          // If nothing referred to the role, no flag files are made and the role file is left as
          // it is.
          if (!success) {
              return;
          }
          // Same write sequence as addRole, with its own argument set for the operating flag file.
          fileOperationManager.createFileOperatingFlagFile(2,
                                                           15,
                                                           roleName,
                                                           null,
                                                           3,
                                                           12,
                                                           OPERATIONPLACE);


          File backupFile = fileOperationManager.createBackupFile(securityFile);
          fileOperationManager.createConfChangingFlagFile();
          // The rewritten file lacks the role's line. userRoleMap itself is never written; it is
          // rebuilt from the role lines on the next load.
          saveSecurityFile();
          fileOperationManager.createPostProcessingFlagFile();
          fileOperationManager.deleteConfChangingFlagFile();
          fileOperationManager.deleteBackupFile(backupFile);
          fileOperationManager.deleteFileOperatingFlagFile();
          fileOperationManager.deletePostProcessingFlagFile();
      } catch (LocalDeploymentException ldex) {
          failed = true;
          EJBServerException ejbsvrEx = new EJBServerException(ldex);
          throw ejbsvrEx;
      } catch (EJBServerException ejbsvrEx){
              failed = true;
              throw ejbsvrEx;
      } catch (Throwable th) {
          ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.server.SimpleSecurityServer.deleteRole",
                                      "com/elbelio/software/ejb/server/SimpleSecurityServer.java", 536);
          failed = true;
          /* Put message into maintenance log. */
          LogOutput.maintenanceLogError(
              "KDJE25000-E",
              new String[] {th.toString()}
          );
          SecurityExceptionProcesser processer = new SecurityExceptionProcesser();
          processer.throwEJBServerException("KDJE45000-E");
      } finally {
          if (failed){
              try {
                  failed = false;
                  if (executeRecover) {
                      fileOperationManager.recover();
                  }
              } catch (LocalDeploymentException ldex) {
                   failed = true;
                  EJBServerException ejbSvEx = new EJBServerException(ldex);
                  throw ejbSvEx;
              } finally{
                  if ( failed && (mProtocolKind == 2) ){
                      mRMISvLogger.finer("Send Reply");
                  }
              }
          }
          if ( mProtocolKind == 2){
              mRMISvLogger.finer("Send Reply");
          }
      }
  }

  /**
   * The method deletes a role.
   *
   * @param roleName a <code>String</code> containing the role name
   * @exception EJBServerException
   */
  public synchronized void deleteRole(String roleName ,CommandInfo commandInfo)
     throws  EJBServerException{
      // Same wrapper shape as getRoles(CommandInfo), passing the role name to deleteRole.
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      try {
          LockManager.beginOperation(commandInfo);
          deleteRole(roleName);
       }
       finally {
          LockManager.finishOperation(commandInfo);
          if ( mProtocolKind == 2){
            mRMISvLogger.finer("Send Reply");
          }
       }
  }

  /**
   * The method deletes a user from role information.
   *
   * @param userName a <code>String</code> containing the user name
   * @exception EJBServerException
   */
  public synchronized void deleteUser(String userName)
     throws  EJBServerException {
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      boolean failed = false;
      /* recover the files on failure */
      boolean executeRecover = true;
      try {
          try {
              fileOperationManager.checkFileOperatingFlagFile();
          } catch (LocalDeploymentException ldex) {
              if ( "KDJE42131-E".equals(ldex.getID()) ) {
                  executeRecover = false;
              }
              throw ldex;
          }
          checkSecurityFile();
          // Removes the user only from the role tables. The entry in passwordMap and the password
          // file stays; deleteUserFromPasswordFile removes that separately.
          boolean success = (null != userRoleMap.remove(userName));
          // Every role's user Vector is scanned, so the user is removed even from a role whose
          // link in userRoleMap was already gone.
          Enumeration enumeration = roleUserMap.elements();
          while (enumeration.hasMoreElements()) {
              Vector roleUsers = (Vector)enumeration.nextElement();
              int userIndex = roleUsers.indexOf(userName);
              if (0 <= userIndex) {
                  roleUsers.removeElementAt(userIndex);
                  success = true;
              }
          }
          if (debug) {
              SysMsgLog.println("[J2EESecurityRoleManager] Removed User: " + userName + ", Result: " + String.valueOf(success));
          }
          if (!success) {
              return;
          }
          // The operating flag file gets the same argument set as deleteUserFromPasswordFile, but
          // here the backup and rewrite apply to the role file.
          fileOperationManager.createFileOperatingFlagFile(2,
                                                           14,
                                                           userName,
                                                           null,
                                                           2,
                                                           11,
                                                           OPERATIONPLACE);

          File backupFile = fileOperationManager.createBackupFile(securityFile);
          fileOperationManager.createConfChangingFlagFile();
          // After the rewrite the user no longer appears on any role line.
          saveSecurityFile();
          fileOperationManager.createPostProcessingFlagFile();
          fileOperationManager.deleteConfChangingFlagFile();
          fileOperationManager.deleteBackupFile(backupFile);
          fileOperationManager.deleteFileOperatingFlagFile();
          fileOperationManager.deletePostProcessingFlagFile();
      } catch (LocalDeploymentException ldex) {
          failed = true;
          EJBServerException ejbsvrEx = new EJBServerException(ldex);
          throw ejbsvrEx;
      } catch (EJBServerException ejbsvrEx) {
          failed = true;
          throw ejbsvrEx;
      } catch (Throwable th) {
          ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.server.SimpleSecurityServer.deleteUser",
                                      "com/elbelio/software/ejb/server/SimpleSecurityServer.java", 697);
          failed = true;
          /* Put message into maintenance log. */
          LogOutput.maintenanceLogError(
              "KDJE25000-E",
              new String[] {th.toString()}
          );
          SecurityExceptionProcesser processer = new SecurityExceptionProcesser();
          processer.throwEJBServerException("KDJE45000-E");
      } finally {
          if (failed) {
              try {
                  failed = false;
                  if (executeRecover) {
                      fileOperationManager.recover();
                  }
              } catch (LocalDeploymentException ldex) {
                  failed = true;
                  EJBServerException ejbSvEx = new EJBServerException(ldex);
                  throw ejbSvEx;
              } finally{
                  if ( failed && (mProtocolKind == 2) ){
                      mRMISvLogger.finer("Send Reply");
                  }
              }
          }
          if ( mProtocolKind == 2){
              mRMISvLogger.finer("Send Reply");
          }
      }
  }

  /**
   * Same wrapper shape as getRoles(CommandInfo), passing the user name to deleteUser.
   */
  public synchronized void deleteUser(String userName, CommandInfo commandInfo)
     throws EJBServerException {
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      try {
          LockManager.beginOperation(commandInfo);
          deleteUser(userName);
      }
      finally{
          LockManager.finishOperation(commandInfo);
          if ( mProtocolKind == 2){
               mRMISvLogger.finer("Send Reply");
          }
      }
  }
  /**
   * Method to add a role.
   *
   * @param roleName a <code>String</code> containting a role name
   * @param userList a list of user names for that role
   *
   * @exception EJBServerException
   */
  public synchronized void addRoleWithUsers(String roleName, Vector userList)
     throws  EJBServerException {
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      boolean failed = false;
      /* recover the files on failure */
      boolean executeRecover = true;
      try {
          try {
              fileOperationManager.checkFileOperatingFlagFile();
          } catch (LocalDeploymentException ldex) {
              if ( "KDJE42131-E".equals(ldex.getID()) ) {
                  executeRecover = false;
              }
              throw ldex;
          }
          checkSecurityFile();
          boolean success = false;
          // For a new role, the Vector object passed in is stored as the role's user list. An
          // existing role keeps its own list, and the given users are merged into it below.
          if (!roleUserMap.containsKey(roleName)) {
              roleUserMap.put(roleName, userList);
              orderedRoleList.addElement(roleName);
              success = true;
          }
          // For a new role each user is already in the stored list, since it is the same Vector.
          // tryAddUserToRole then only adds the role to each user's entry in userRoleMap and never
          // grows the Vector being enumerated. For an existing role, missing users are appended to
          // its list. Example: existing "admin" holding [a] with userList [a, b] adds b to the
          // list and admin to b's roles, so success is true.
          Enumeration enumeration = userList.elements();
          while (enumeration.hasMoreElements()) {
              String userName = (String)enumeration.nextElement();
              success |= tryAddUserToRole(userName, roleName);
          }
          // The debug line lists the users as given, joined by ", ", or "empty" for an empty list.
          if (debug) {
              String users = null;
              enumeration = userList.elements();
              while (enumeration.hasMoreElements()) {
                  String userName = (String)enumeration.nextElement();
                  users = (null != users ? users + COMMASPACE + userName : userName);
              }
              if (null == users) {
                  users = "empty";
              }
              SysMsgLog.println("[J2EESecurityRoleManager] Added Role: " + roleName + ", Users: " + users + ", Result: " + String.valueOf(success));
          }
          // Nothing is written when the role already existed and every given user was already
          // linked both ways, including an existing role with an empty list.
          if (!success) {
              return;
          }
          // Joins the user names with ", " for the operating flag file, so [a, b, c] becomes "a,
          // b, c". It stays null for an empty list. Each StringBuffer is sized to the joined
          // length, so it never grows while appending.
          String allUserName = null;
          enumeration = userList.elements();
          while (enumeration.hasMoreElements()) {
              String userName = (String)enumeration.nextElement();
              if (allUserName == null) {
                  allUserName = userName;
              } else {
                  // buffer sized for the joined names
                  allUserName = new StringBuffer(allUserName.length() + COMMASPACE.length() + userName.length())
                                        .append(allUserName)
                                        .append(COMMASPACE)
                                        .append(userName)
                                        .toString();
              }
          }

          int operation_kind = -1;
          int entry_action_type = -1;
          int executeLevel = -1;
          // An empty user list passes null and the same three integers as addRole. A non-empty
          // list passes the joined names with the same integers as addUserToRole.
          if (allUserName == null) {
              operation_kind = 9;
              entry_action_type = 3;
              executeLevel = 9;
          } else {
              operation_kind = 22;
              entry_action_type = 4;
              executeLevel = 18;
          }

          fileOperationManager.createFileOperatingFlagFile(2,
                                                           operation_kind,
                                                           roleName,
                                                           allUserName,
                                                           entry_action_type,
                                                           executeLevel,
                                                           OPERATIONPLACE);
          File backupFile = fileOperationManager.createBackupFile(securityFile);
          fileOperationManager.createConfChangingFlagFile();
          // The rewrite writes the role's line with all users now stored for it, which for an
          // existing role includes its earlier users.
          saveSecurityFile();
          fileOperationManager.createPostProcessingFlagFile();
          fileOperationManager.deleteConfChangingFlagFile();
          fileOperationManager.deleteBackupFile(backupFile);
          fileOperationManager.deleteFileOperatingFlagFile();
          fileOperationManager.deletePostProcessingFlagFile();
      } catch (LocalDeploymentException ldex) {
          failed = true;
          EJBServerException ejbsvrEx = new EJBServerException(ldex);
          throw ejbsvrEx;
      } catch (EJBServerException ejbsvrEx) {
          failed = true;
          throw ejbsvrEx;
      } catch (Throwable th) {
          ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.server.SimpleSecurityServer.addRoleWithUsers",
                                      "com/elbelio/software/ejb/server/SimpleSecurityServer.java", 895);
          failed = true;
          /* Put message into maintenance log. */
          LogOutput.maintenanceLogError(
              "KDJE25000-E",
              new String[] {th.toString()}
          );
          SecurityExceptionProcesser processer = new SecurityExceptionProcesser();
          processer.throwEJBServerException("KDJE45000-E");
      } finally {
          if (failed) {
              try {
                  failed = false;
                  if (executeRecover) {
                      fileOperationManager.recover();
                  }
              } catch (LocalDeploymentException ldex) {
                  failed = true;
                  EJBServerException ejbSvEx = new EJBServerException(ldex);
                  throw ejbSvEx;
              } finally{
                  if ( failed && (mProtocolKind == 2) ){
                      mRMISvLogger.finer("Send Reply");
                  }
              }
          }
          if ( mProtocolKind == 2){
              mRMISvLogger.finer("Send Reply");
          }
      }
  }

  /**
   * Same wrapper shape as getRoles(CommandInfo), passing role name and user list to
   * addRoleWithUsers.
   */
  public synchronized void addRoleWithUsers(String roleName, Vector userList, CommandInfo commandInfo)
     throws EJBServerException  {
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      try {
          LockManager.beginOperation(commandInfo);
          addRoleWithUsers(roleName, userList);
      }
      finally{
          LockManager.finishOperation(commandInfo);
          if ( mProtocolKind == 2){
              mRMISvLogger.finer("Send Reply");
          }
      }
  }
  /**
   * The method sets a role when adding a user.
   *
   * @param userName a <code>String</code> containing the user name
   * @param roleName a <code>String</code> containing the role name
   * @exception EJBServerException
   */
  public synchronized void addUserToRole(String userName, String roleName)
     throws EJBServerException {
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      boolean failed = false;
      /* recover the files on failure */
      boolean executeRecover = true;
      try {
          try {
              fileOperationManager.checkFileOperatingFlagFile();
          } catch (LocalDeploymentException ldex) {
              if ( "KDJE42131-E".equals(ldex.getID()) ) {
                  executeRecover = false;
              }
              throw ldex;
          }
          checkSecurityFile();

          // tryAddUserToRole returns false for an unknown role. Adding a user to a role that does
          // not exist therefore changes nothing and writes nothing, and it never creates the role.
          boolean success = tryAddUserToRole(userName, roleName);
          if (debug) {
              SysMsgLog.println("[J2EESecurityRoleManager] Added User: " + userName + ", Role: " + roleName + ", Result: " + String.valueOf(success));
          }
          if (!success) {
              return;
          }

          // Uses the same argument set as addRoleWithUsers with a non-empty list, with the single
          // user name in place of the joined names.
          fileOperationManager.createFileOperatingFlagFile(2,
                                                           22,
                                                           roleName,
                                                           userName,
                                                           4,
                                                           18,
                                                           OPERATIONPLACE);

          File backupFile = fileOperationManager.createBackupFile(securityFile);
          fileOperationManager.createConfChangingFlagFile();
          saveSecurityFile();
          fileOperationManager.createPostProcessingFlagFile();
          fileOperationManager.deleteConfChangingFlagFile();
          fileOperationManager.deleteBackupFile(backupFile);
          fileOperationManager.deleteFileOperatingFlagFile();
          fileOperationManager.deletePostProcessingFlagFile();
      } catch (LocalDeploymentException ldex) {
          failed = true;
          EJBServerException ejbsvrEx = new EJBServerException(ldex);
          throw ejbsvrEx;
      } catch (EJBServerException ejbsvrEx){
              failed = true;
              throw ejbsvrEx;
      } catch (Throwable th) {
          ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.server.SimpleSecurityServer.addUserToRole",
                                      "com/elbelio/software/ejb/server/SimpleSecurityServer.java", 1044);
          failed = true;
          /* Put message into maintenance log. */
          LogOutput.maintenanceLogError(
              "KDJE25000-E",
              new String[] {th.toString()}
          );
          SecurityExceptionProcesser processer = new SecurityExceptionProcesser();
          processer.throwEJBServerException("KDJE45000-E");
      } finally {
          if (failed) {
              try {
                  failed = false;
                  if (executeRecover) {
                      fileOperationManager.recover();
                  }
              } catch (LocalDeploymentException ldex) {
                  failed = true;
                  EJBServerException ejbSvEx = new EJBServerException(ldex);
                  throw ejbSvEx;
              } finally{
                  if ( failed && (mProtocolKind == 2) ){
                      mRMISvLogger.finer("Send Reply");
                  }
              }
          }
          if ( mProtocolKind == 2){
              mRMISvLogger.finer("Send Reply");
          }
      }
  }
  /**
   * The method sets a role when adding a user.
   *
   * @param userName a <code>String</code> containing the user name
   * @param roleName a <code>String</code> containing the role name
   * @exception EJBServerException
   */
  public synchronized void addUserToRole(String userName, String roleName,CommandInfo commandInfo)
          throws EJBServerException {
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      try {
          LockManager.beginOperation(commandInfo);
          // The argument order stays user then role, as in the plain overload.
          addUserToRole(userName,roleName);
      }
      finally{
          LockManager.finishOperation(commandInfo);
          if ( mProtocolKind == 2){
            mRMISvLogger.finer("Send Reply");
          }
      }
  }

  /**
   * The method deletes a role when deleting a user.
   *
   * @param userName a <code>String</code> containing the user name
   * @param roleName a <code>String</code> containing the role name
   * @exception EJBServerException
   */
  public synchronized void deleteUserFromRole(String userName, String roleName)
     throws EJBServerException {
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      boolean failed = false;
      /* recover the files on failure */
      boolean executeRecover = true;
      try {
          try {
              fileOperationManager.checkFileOperatingFlagFile();
          } catch (LocalDeploymentException ldex) {
              if ( "KDJE42131-E".equals(ldex.getID()) ) {
                  executeRecover = false;
              }
              throw ldex;
          }
          checkSecurityFile();
          boolean success = false;
          // Only an existing role is considered; for an unknown role success stays false and the
          // method returns without writing.
          if (roleUserMap.containsKey(roleName)) {
              Vector userList = (Vector)roleUserMap.get(roleName);
              int index = userList.indexOf(userName);
              if (0 <= index) {
                  userList.removeElementAt(index);
                  success = true;
              }
              // The reverse link is removed separately, so either side being present is enough for
              // success. A user with no entry in userRoleMap is skipped on this side.
              Vector roleList = (Vector)userRoleMap.get(userName);
              if (null != roleList) {
                  index = roleList.indexOf(roleName);
                  if (0 <= index) {
                      roleList.removeElementAt(index);
                      success = true;
                  }
              }
          }
          // The debug line lists the role's remaining users after the removal, or "empty" when
          // none are left.
          if (debug) {
              String users = null;
              Vector userList = (Vector)roleUserMap.get(roleName);
              if (null != userList) {
                  Enumeration enumeration = userList.elements();
                  while (enumeration.hasMoreElements()) {
                      String user = (String)enumeration.nextElement();
                      users = (null != users ? users + COMMASPACE + user : user);
                  }
              }
              if (null == users) {
                  users = "empty";
              }
              SysMsgLog.println("[J2EESecurityRoleManager] Removed User: " + userName + ", Role: " + roleName + ", Result: " + String.valueOf(success) + ", Current: " + users);
          }
          if (!success) {
              return;
          }
          // Same write sequence as addUserToRole, with its own argument set for the operating flag
          // file.
          fileOperationManager.createFileOperatingFlagFile(2,
                                                           23,
                                                           roleName,
                                                           userName,
                                                           4,
                                                           19,
                                                           OPERATIONPLACE);
          File backupFile = fileOperationManager.createBackupFile(securityFile);
          fileOperationManager.createConfChangingFlagFile();
          saveSecurityFile();
          fileOperationManager.createPostProcessingFlagFile();
          fileOperationManager.deleteConfChangingFlagFile();
          fileOperationManager.deleteBackupFile(backupFile);
          fileOperationManager.deleteFileOperatingFlagFile();
          fileOperationManager.deletePostProcessingFlagFile();
      } catch (LocalDeploymentException ldex) {
          failed = true;
          EJBServerException ejbsvrEx = new EJBServerException(ldex);
          throw ejbsvrEx;
      } catch (EJBServerException ejbsvrEx) {
          failed = true;
          throw ejbsvrEx;
      } catch (Throwable th) {
          ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.server.SimpleSecurityServer.deleteUserFromRole",
                                      "com/elbelio/software/ejb/server/SimpleSecurityServer.java", 1224);
          failed = true;
          /* Put message into maintenance log. */
          LogOutput.maintenanceLogError(
              "KDJE25000-E",
              new String[] {th.toString()}
          );
          SecurityExceptionProcesser processer = new SecurityExceptionProcesser();
          processer.throwEJBServerException("KDJE45000-E");
      } finally {
          if (failed) {
              try {
                  failed = false;
                  if (executeRecover) {
                      fileOperationManager.recover();
                  }
              } catch (LocalDeploymentException ldex) {
                  failed = true;
                  EJBServerException ejbSvEx = new EJBServerException(ldex);
                  throw ejbSvEx;
              } finally{
                  if ( failed && (mProtocolKind == 2) ){
                      mRMISvLogger.finer("Send Reply");
                  }
              }
          }
          if ( mProtocolKind == 2){
              mRMISvLogger.finer("Send Reply");
          }
      }
  }

  /**
   * The method deletes a role when deleting a user.
   *
   * @param userName a <code>String</code> containing the user name
   * @param roleName a <code>String</code> containing the role name
   * @exception EJBServerException
   */
  public synchronized void deleteUserFromRole(String userName,
                                              String roleName,
                                              CommandInfo commandInfo)
     throws  EJBServerException {
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      try {
          LockManager.beginOperation(commandInfo);
          // Same wrapper shape as getRoles(CommandInfo), passing user then role to
          // deleteUserFromRole.
          deleteUserFromRole(userName, roleName);
      }
      finally {
          LockManager.finishOperation(commandInfo);
          if ( mProtocolKind == 2){
              mRMISvLogger.finer("Send Reply");
          }
      }
  }
  /**
   * The method adds a user.
   *
   * @param userName a <code>String</code> containing the user name
   * @param password containing the user password
   * @exception EJBServerException
   */
  public void addUserToPasswordFile(String userName, String password)
      throws EJBServerException {
          if ( mProtocolKind == 2){
              mRMISvLogger.finer("Receive Request");
          }
          boolean failed = false;
          /* recover the files on failure */
          boolean executeRecover = true;
          try {
              try {
                  fileOperationManager.checkFileOperatingFlagFile();
              } catch (LocalDeploymentException ldex) {
                  if ( "KDJE42131-E".equals(ldex.getID()) ) {
                      executeRecover = false;
                  }
                  throw ldex;
              }
              // Checks write permission on the password file, not the role file; this method does
              // not touch the role tables.
              checkPasswordFile();
              boolean success = false;
              // An existing user is left unchanged, password included, and the call returns
              // without writing; changePasswordForUser is the method that replaces a password. A
              // new user is appended to orderedUserList, so it is written as the last line of the
              // file.
              if (!passwordMap.containsKey(userName)) {
                  passwordMap.put(userName, password);
                  orderedUserList.addElement(userName);
                  success = true;
              }
              if (debug) {
                  SysMsgLog.println("[J2EESecurityRoleManager] Added User: " + userName + ", Result: " + String.valueOf(success));
              }
              if (!success) {
                  return;
              }

              fileOperationManager.createFileOperatingFlagFile(2,
                                                               8,
                                                               userName,
                                                               null,
                                                               2,
                                                               8,
                                                               OPERATIONPLACE);
              // Same write sequence as the role mutators, but the backup and rewrite target the
              // password file.
              File backupFile = fileOperationManager.createBackupFile(passwordFile);
              fileOperationManager.createConfChangingFlagFile();
              savePasswordFile();
              fileOperationManager.createPostProcessingFlagFile();
              fileOperationManager.deleteConfChangingFlagFile();
              fileOperationManager.deleteBackupFile(backupFile);
              fileOperationManager.deleteFileOperatingFlagFile();
              fileOperationManager.deletePostProcessingFlagFile();
          } catch (LocalDeploymentException ldex) {
              failed = true;
              EJBServerException ejbsvrEx = new EJBServerException(ldex);
              throw ejbsvrEx;
          } catch (EJBServerException ejbsvrEx) {
              failed = true;
              throw ejbsvrEx;
          } catch (Throwable th) {
              ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.server.SimpleSecurityServer.addUserToPasswordFile",
                                      "com/elbelio/software/ejb/server/SimpleSecurityServer.java", 1378);
              failed = true;
              /* Put message into maintenance log. */
              LogOutput.maintenanceLogError(
                  "KDJE25000-E",
                  new String[] {th.toString()}
                  );
              SecurityExceptionProcesser processer = new SecurityExceptionProcesser();
              processer.throwEJBServerException("KDJE45000-E");
          } finally {
              if (failed) {
                  try {
                      failed = false;
                      if (executeRecover) {
                          fileOperationManager.recover();
                      }
                  } catch (LocalDeploymentException ldex) {
                      failed = true;
                      EJBServerException ejbSvEx = new EJBServerException(ldex);
                      throw ejbSvEx;
                  } finally{
                      if ( failed && (mProtocolKind == 2) ){
                          mRMISvLogger.finer("Send Reply");
                      }
                  }
              }
              if ( mProtocolKind == 2){
                  mRMISvLogger.finer("Send Reply");
          }
      }
  }

  /**
   * The method adds a user.
   *
   * @param userName a <code>String</code> containing the user name
   * @param password containing the user password
   * @exception EJBServerException
   */
  public void addUserToPasswordFile(String userName, String password, CommandInfo commandInfo)
      throws EJBServerException {
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      try{
          LockManager.beginOperation(commandInfo);
          // Same wrapper shape as getRoles(CommandInfo), passing user name and password to
          // addUserToPasswordFile.
          addUserToPasswordFile(userName, password);
      }
      finally {
          LockManager.finishOperation(commandInfo);
          if ( mProtocolKind == 2){
              mRMISvLogger.finer("Send Reply");
          }
      }
  }
  /**
   * The method gets the password of a user.
   *
   * @param user a <code>String</code> containing the user name
   * @return a <code>String</code> containing the password
   */
  public String getPasswordForUser(String user) {
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      try{
          // Returns the password exactly as stored in the file text, or null for an unknown user.
          return (String)passwordMap.get(user);
      }
      finally{
          if ( mProtocolKind == 2){
              mRMISvLogger.finer("Send Reply");
          }
      }
  }
  /**
   * The method changes the password of a user.
   *
   * @param user a <code>String</code> containing the user name
   * @param password a <code>String</code> containing the new password
   */
  public void changePasswordForUser(String user, String password)
      throws RemoteException {
          if ( mProtocolKind == 2){
              mRMISvLogger.finer("Receive Request");
          }
          try {
              // This path checks write permission and saves the password file directly, without
              // the operating flag check, backup or flag files used by the other mutators.
              checkPasswordFile();
              boolean success=false;
              String oldPassword = (String)passwordMap.get(user);
              // A missing old password or a different one counts as a change. Setting the same
              // password again returns without rewriting the file.
              if (null == oldPassword || !oldPassword.equals(password)) {
                  passwordMap.put(user, password);
                  success = true;
              }
              if (debug) {
                  SysMsgLog.println("[J2EESecurityRoleManager] Changed User: " + user + ", Result: " + String.valueOf(success));
              }
              if (!success) {
                  return;
              }
              // savePasswordFile writes the users listed in orderedUserList, each with its current
              // value from passwordMap.
              savePasswordFile();
          } catch (EJBServerException ejbsvrEx) {
              // An EJBServerException from checkPasswordFile or savePasswordFile is passed on as
              // is. Any other Throwable is traced, logged under KDJE25000-E and handed on as
              // KDJE45000-E.
              throw ejbsvrEx;
          } catch (Throwable th) {
              ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.server.SimpleSecurityServer.changePasswordForUser",
                                          "com/elbelio/software/ejb/server/SimpleSecurityServer.java", 1514);
              /* Put message into maintenance log. */
              LogOutput.maintenanceLogError(
                  "KDJE25000-E",
                  new String[] {th.toString()}
              );
              SecurityExceptionProcesser processer = new SecurityExceptionProcesser();
              processer.throwEJBServerException("KDJE45000-E");
         } finally {
             if ( mProtocolKind == 2){
                mRMISvLogger.finer("Send Reply");
             }
         }
      }
  /**
   * The method changes the password of a user.
   *
   * @param user a <code>String</code> containing the user name
   * @param password a <code>String</code> containing the new password
   */
  public void changePasswordForUser(String user, String password, CommandInfo commandInfo)
      throws RemoteException {
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      try{
          LockManager.beginOperation(commandInfo);
          // Same wrapper shape as getRoles(CommandInfo), passing user and new password to
          // changePasswordForUser.
          changePasswordForUser(user, password);
      }
      finally{
          LockManager.finishOperation(commandInfo);
          if ( mProtocolKind == 2){
              mRMISvLogger.finer("Send Reply");
          }
      }
  }
  /**
   * The method deletes a user.
   *
   * @param userName a <code>String</code> containing the user name
   * @exception EJBServerException
   */
  public void deleteUserFromPasswordFile(String userName)
      throws EJBServerException {
          if ( mProtocolKind == 2){
               mRMISvLogger.finer("Receive Request");
          }
          boolean failed = false;
          /* recover the files on failure */
          boolean executeRecover = true;
          try {
              try {
                  fileOperationManager.checkFileOperatingFlagFile();
              } catch (LocalDeploymentException ldex) {
                  if ( "KDJE42131-E".equals(ldex.getID()) ) {
                      executeRecover = false;
                  }
                  throw ldex;
              }
              checkPasswordFile();
              boolean success = false;
              // Removes the password entry and the user's place in the write order. The role
              // tables keep the user; deleteUser removes it there.
              if (passwordMap.containsKey(userName)) {
                  passwordMap.remove(userName);
                  int index = orderedUserList.indexOf(userName);
                  if (0 <= index) {
                      orderedUserList.removeElementAt(index);
                  }
                  success = true;
              }
              if (debug) {
                  SysMsgLog.println("[J2EESecurityRoleManager] Removed User: " + userName + ", Result: " + String.valueOf(success));
              }
              if (!success) {
                  return;
              }

              // The flag arguments match those of deleteUser, while the backup and rewrite here
              // target the password file.
              fileOperationManager.createFileOperatingFlagFile(2,
                                                               14,
                                                               userName,
                                                               null,
                                                               2,
                                                               11,
                                                               OPERATIONPLACE);
              File backupFile = fileOperationManager.createBackupFile(passwordFile);
              fileOperationManager.createConfChangingFlagFile();
              savePasswordFile();
              fileOperationManager.createPostProcessingFlagFile();
              fileOperationManager.deleteConfChangingFlagFile();
              fileOperationManager.deleteBackupFile(backupFile);
              fileOperationManager.deleteFileOperatingFlagFile();
              fileOperationManager.deletePostProcessingFlagFile();
          } catch (LocalDeploymentException ldex) {
              failed = true;
              EJBServerException ejbsvrEx = new EJBServerException(ldex);
              throw ejbsvrEx;
          } catch (EJBServerException ejbsvrEx) {
              failed = true;
              throw ejbsvrEx;
          } catch (Throwable th) {
              ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.server.SimpleSecurityServer.deleteUserFromPasswordFile",
                                      "com/elbelio/software/ejb/server/SimpleSecurityServer.java", 1642);
              failed = true;
              /* Put message into maintenance log. */
              LogOutput.maintenanceLogError(
                 "KDJE25000-E",
                 new String[] {th.toString()}
                 );
              SecurityExceptionProcesser processer = new SecurityExceptionProcesser();
              processer.throwEJBServerException("KDJE45000-E");
          } finally {
              if (failed) {
                  try {
                      failed = false;
                      if (executeRecover) {
                          fileOperationManager.recover();
                      }
                  } catch (LocalDeploymentException ldex) {
                      failed = true;
                      EJBServerException ejbSvEx = new EJBServerException(ldex);
                      throw ejbSvEx;
                  } finally {
                      if ( failed && (mProtocolKind == 2) ){
                          mRMISvLogger.finer("Send Reply");
                      }
                  }
              }
              if ( mProtocolKind == 2){
                   mRMISvLogger.finer("Send Reply");
              }
          }
  }

  /**
   * The method deletes a user.
   *
   * @param userName a <code>String</code> containing the user name
   * @exception EJBServerException
   */
  public void deleteUserFromPasswordFile(String userName, CommandInfo commandInfo)
          throws EJBServerException {
          if ( mProtocolKind == 2){
              mRMISvLogger.finer("Receive Request");
          }
          try {
              LockManager.beginOperation(commandInfo);
              // Same wrapper shape as getRoles(CommandInfo), passing the user name to
              // deleteUserFromPasswordFile.
              deleteUserFromPasswordFile(userName);
          }
          finally{
              LockManager.finishOperation(commandInfo);
              if ( mProtocolKind == 2){
                  mRMISvLogger.finer("Send Reply");
              }
          }
  }
  /**
   * The method returns whether or not a user is in a role.
   *
   * @param user a <code>String</code> containing the user name
   * @param role a <code>String</code> containing the role name
   *
   * @return a <code>boolean</code> which is true if the user is in the role
   *         and false otherwise
   */
  public synchronized boolean isUserInRole(String user, String role) {
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      try{
          // Looks only at the user-to-roles side, giving false for an unknown user as well as for
          // a known user without the role. Example: with userRoleMap {bob=[admin]},
          // ("bob","admin") gives true, while ("bob","guest") and ("ann","admin") give false.
          Vector users = (Vector)userRoleMap.get(user);
          return (null != users && 0 <= users.indexOf(role));
      }
      finally{
          if ( mProtocolKind == 2){
            mRMISvLogger.finer("Send Reply");
          }
      }
  }

  public synchronized boolean isUserInRole(String user, String role, CommandInfo commandInfo)
     throws EJBServerException {
      if ( mProtocolKind == 2){
          mRMISvLogger.finer("Receive Request");
      }
      try{
          LockManager.beginOperation(commandInfo);
          // Same wrapper shape as getRoles(CommandInfo), returning the plain overload's result
          // once the operation is closed in finally.
          return isUserInRole(user, role);
       }
       finally{
          LockManager.finishOperation(commandInfo);
          if ( mProtocolKind == 2){
             mRMISvLogger.finer("Send Reply");
          }
       }
  }

  /**
   * The method associates a user with a role.
   *
   * @param user a <code>String</code> containing the user name
   * @param role a <code>String</code> containing the role name
   *
   * @return a <code>boolean</code> to indicate if the user was added to
   *         the role
   */
  private final boolean tryAddUserToRole(String user, String role) {
      // Links user and role in both tables and reports whether either table changed. The role must
      // already be a key of roleUserMap, or nothing happens. A null user list for the role is
      // replaced by a new Vector, and a user without an entry in userRoleMap gets one. Because
      // each side is checked separately, a one-sided link is completed: if bob is in admin's list
      // but admin is missing from bob's roles, only the second add happens and the result is still
      // true. Both callers hold this object's monitor.
      boolean success = false;
      if (!roleUserMap.containsKey(role)) {
          return success;
      }
      Vector userList = (Vector)roleUserMap.get(role);
      if (null == userList) {
          roleUserMap.put(role, userList = new Vector());
      }
      if (!userList.contains(user)) {
          userList.addElement(user);
          success = true;
      }
      Vector roleList = (Vector)userRoleMap.get(user);
      if (null == roleList) {
          userRoleMap.put(user, roleList = new Vector());
      }
      if (!roleList.contains(role)) {
          roleList.addElement(role);
          success = true;
      }
      return success;
  }

  /**
   * The method converts a value with encoding.
   *
   * @param value a <code>String</code> containing the value
   * @return a <code>String</code> containing the encoded value
   */
  private final String encode(String value) {
      // Escapes the characters that separate fields in the role file, so a name cannot split a
      // line: each ":" becomes "%3a" and each "," becomes "%2c". Each loop searches from the start
      // after every replacement and still ends, because neither replacement holds the character it
      // replaces. Example: "a:b,c" becomes "a%3ab%2cc".
      String code = value;
      int index, offset;
      offset = 0;
      while (0 <= (index = code.indexOf(COLON))) {
          offset = index + COLON.length();
          code = code.substring(0,index) + COLONCODE + code.substring(offset);
      }
      offset = 0;
      while (0 <= (index = code.indexOf(COMMA))) {
          offset = index + COMMA.length();
          code = code.substring(0,index) + COMMACODE + code.substring(offset);
      }
      return code;
  }

  /**
   * Writes a value as a random seed followed by each character code
   * shifted by the seed and its position, when the extended format is required.
   */
  private final String encrypt(String value) {
      // Without the extension property, values are only escaped by encode. saveSecurityFile then
      // writes no header, so the file stays in the plain format that decode reads.
      if (!extensible) {
          return encode(value);
      }
      // Math.random lies in [0, 1), so the cast gives 0 to 886 and the seed lies between 151 and
      // 1037. The seed is drawn anew on every call, so the same name is written differently on
      // each save.
      int seed = (int)(Math.random() * 887) + 151;
      int length = value.length();
      String typed = String.valueOf(Math.abs(seed));
      int offset;
      for (offset = 0; offset < length; ++offset) {
          int character = value.charAt(offset);
          // Each character code is shifted by its position and the seed and appended after a "-".
          // Example: "ab" with seed 200 gives "200-297-299", since 97+0+200 is 297 and 98+1+200 is
          // 299. The result holds only digits and "-", so it never contains the ":" or ","
          // separators.
          typed += SEPARATOR + String.valueOf(character+offset+seed);
      }
      return typed;
  }

  /**
   * The method converts a value with decoding.
   *
   * @param value a <code>String</code> containing the value
   * @return a <code>String</code> containing the decoded value
   */
  private final String decode(String value) {
      // Reverses encode, turning "%2c" back into "," and then "%3a" back into ":". Example:
      // "a%3ab%2cc" becomes "a:b,c".
      String code = value;
      int index, offset;
      offset = 0;
       while (0 <= (index = code.indexOf(COMMACODE))) {
         offset = index + COMMACODE.length();
         code = code.substring(0,index) + COMMA + code.substring(offset);
      }
      offset = 0;
      while (0 <= (index = code.indexOf(COLONCODE))) {
         offset = index + COLONCODE.length();
         code = code.substring(0,index) + COLON + code.substring(offset);
      }
      return code;
   }

  /**
   * Chooses the reading by the header of the file being loaded, through extended, and not by the
   * extension property that encrypt uses. A file is thus read in the format it was written in and
   * rewritten in the current format on its next save.
   */
  private final String decrypt(String value) {
      if (!extended) {
          return decode(value);
      }
      String plain = null;
      StringTokenizer tokenizer = new StringTokenizer(value, SEPARATOR);
      int seed = 0, offset = 0;
      try {
          // The first token is the seed; an empty value or a non-numeric first token falls back to
          // a seed of 0.
          seed = Integer.parseInt(tokenizer.nextToken());
      } catch (Exception nfex) {
          seed = 0;
      }
      while (tokenizer.hasMoreTokens()) {
          String token = tokenizer.nextToken();
          String character;
          try {
              // Undoes the shift: each code minus the seed minus the character's position.
              // Example: "200-297-299" gives 297-200-0 = 97 and 299-200-1 = 98, which is "ab". A
              // token that does not parse is dropped, yet offset still advances, so the positions
              // of the following characters stay aligned.
              character = new Character((char)((Integer.parseInt(token)-seed)-offset)).toString();
          } catch (Exception cfex) {
              character = "";
          }
          plain = (null != plain ? plain + character : character);
          ++offset;
      }
      // A value holding only a seed, or an empty value, yields an empty string rather than null.
      return (null != plain ? plain : "");
  }
  /**
   * Loads the role information file.
   *
   * @exception IOException if an error occurs
   */
  private void loadSecurityFile() throws IOException {
      // A missing file or a directory leaves the role tables empty without error.
      if (!securityFile.isFile()) {
          return;
      }
      Reader reader = null;
      try {

          //
          // Load roles/users (one list per line).
          //
          reader = new FileReader(securityFile);
          // reader is reassigned to the BufferedReader so the finally block closes the outer
          // reader, and closing a BufferedReader also closes the FileReader under it.
          reader = new BufferedReader(reader);

          String line = null;
          Vector lines = new Vector();

          // All lines are read before any is parsed, so a read error aborts the load before any of
          // them reaches the tables.
          while (null != (line = ((BufferedReader)reader).readLine())) {
              lines.addElement(line);
          }

          Enumeration enumeration = lines.elements();

          while (enumeration.hasMoreElements()) {
              line = (String)enumeration.nextElement();
              // Blank lines and lines starting with "#" are skipped, and the header line turns
              // extended on. Since the header is checked as lines are met, it must come before the
              // entries for them to be decoded in the extended form, which is where
              // saveSecurityFile writes it.
              if (0 == line.length()) {
                  continue;
              } else if (line.startsWith("#")) {
                  if (line.startsWith(HEADER)) {
                      extended = true;
                  }
                  continue;
              }
              // Each entry has the form role:user1,user2. StringTokenizer skips empty tokens, so a
              // line of only ":" characters is ignored. Only the first two tokens are used, so
              // text after a second ":" is dropped.
              StringTokenizer multitoker = new StringTokenizer(line, ROLESEPARATOR);
              if (!multitoker.hasMoreTokens()) {
                  continue;
              }
              // Names are decoded only after the split, so an escaped ":" or "," inside a name is
              // restored without being taken for a separator.
              String role = decrypt(multitoker.nextToken());
              Vector userList = new Vector();
              // A role line without users, such as "admin:" or "admin", still creates the role
              // with an empty list. Each listed user also gets the role in userRoleMap, added only
              // once even if the user repeats on the line.
              if (multitoker.hasMoreTokens()) {
                  String users = multitoker.nextToken();
                  multitoker = new StringTokenizer(users, USERSEPARATOR);
                  while (multitoker.hasMoreElements()) {
                      String userName = decrypt(multitoker.nextToken());
                      userList.addElement(userName);
                      Vector roleList = (Vector)userRoleMap.get(userName);
                      if (null == roleList) {
                          userRoleMap.put(userName, roleList = new Vector());
                      }
                      if (!roleList.contains(role)) {
                          roleList.addElement(role);
                      }
                  }
              }
              // If a role appears on two lines, the map keeps the later line's list, while
              // orderedRoleList holds the role twice.
              orderedRoleList.addElement(role);
              roleUserMap.put(role, userList);
              if (debug) {
                  String users = null;
                  Enumeration menu = userList.elements();
                  while (menu.hasMoreElements()) {
                      String user = (String)menu.nextElement();
                      users = (null != users ? users + COMMASPACE + user : user);
                  }
                  if (null == users) {
                      users = "empty";
                  }
                  SysMsgLog.println("[J2EESecurityRoleManager] Loaded Role: " + role + ", Users: " + users);
              }
          }
      } catch (IOException ioex) {
          // The IOException is traced and rethrown to the constructor; the finally block closes
          // the reader and ignores errors from close.
          ExceptionLog.putCatchTrace("IOException", ioex, "com.elbelio.software.ejb.server.SimpleSecurityServer.loadSecurityFile",
                                                               "com/elbelio/software/ejb/server/SimpleSecurityServer.java", 2004);
          throw ioex;
      } finally {
          if (null != reader) {
              try {
                  reader.close();
              } catch (IOException ioex) {
                  // close suppressed
              }
          }
      }
  }

  /**
   * Fills passwordMap and orderedUserList from lines of the form user:password, in file order. A
   * missing file leaves both empty.
   */
  private void loadPasswordFile() throws IOException {
      if (!passwordFile.isFile()) {
          return;
      }
      Reader reader = null;
      try {

          //
          // Load users/passwords (one user per line).
          //
          extended = false;
          // extended was reset just above, so only this file's header decides how the user names
          // here are decoded, whatever the role file set.
          reader = new FileReader(passwordFile);
          reader = new BufferedReader(reader);

          String line = null;
          Vector lines = new Vector();

          while (null != (line = ((BufferedReader)reader).readLine())) {
              lines.addElement(line);
          }

          Enumeration enumeration = lines.elements();

          while (enumeration.hasMoreElements()) {
              line = (String)enumeration.nextElement();
              if (0 == line.length()) {
                  continue;
              } else if (line.startsWith("#")) {
                  if (line.startsWith(HEADER)) {
                      extended = true;
                  }
                  continue;
              }
              StringTokenizer multitoker = new StringTokenizer(line, PASSWORDSEPARATOR);
              if (!multitoker.hasMoreElements()) {
                  continue;
              }
              String userToken = multitoker.nextToken();
              // Only the user name is decrypted; the password is kept exactly as written.
              String userName = decrypt(userToken);
              // A line with a user and nothing after the separator, such as "bob:" or "bob", is
              // skipped, so no user is loaded with an empty password.
              if (!multitoker.hasMoreElements()) {
                  continue;
              }
              // The password is everything after the first separator that follows the user token,
              // so separators inside the password survive. Example: "bob:p:w" has user token "bob"
              // at index 0 and the next ":" at index 3, giving the password "p:w".
              String password = line.substring(line.indexOf(PASSWORDSEPARATOR, line.indexOf(userToken) + userToken.length()) + PASSWORDSEPARATOR.length());
              orderedUserList.addElement(userName);
              // A user listed twice keeps the later password but appears twice in orderedUserList.
              passwordMap.put(userName, password);
              if (debug) {
                  SysMsgLog.println("[J2EESecurityRoleManager] Loaded User: " + userName);
              }
          }
      } catch (IOException ioex) {
          ExceptionLog.putCatchTrace("IOException", ioex, "com.elbelio.software.ejb.server.SimpleSecurityServer.loadPasswordFile",
                                                               "com/elbelio/software/ejb/server/SimpleSecurityServer.java", 2077);
          throw ioex;
      } finally {
          if (null != reader) {
              try {
                  reader.close();
              } catch (IOException ioex) {
                  // close suppressed
              }
          }
      }
  }

  /**
   * Checks that the role information file can be written.
   */
  private void checkSecurityFile() throws EJBServerException {
      // canWrite is false both for a read-only file and for a file that does not exist, so a
      // mutator on a server started without a role file stops here. The message IDs differ from
      // those of checkPasswordFile, so the log shows which file was refused.
      if (!securityFile.canWrite()) {
          StringBuffer mesg = new StringBuffer();
          mesg.append("There is no permission to modify file : ");
          mesg.append(securityFile.getPath());
          LogOutput.maintenanceLogError(
              "KDJE25002-E",
              new String[] {mesg.toString()}
          );
          SecurityExceptionProcesser processer = new SecurityExceptionProcesser();
          processer.throwEJBServerException("KDJE45002-E");
      }
  }

  /**
   * Same check as checkSecurityFile for the password file, with its own IDs KDJE25001-E and
   * KDJE45001-E.
   */
  private void checkPasswordFile() throws EJBServerException {
      if (!passwordFile.canWrite()) {
          StringBuffer mesg = new StringBuffer();
          mesg.append("There is no permission to modify file : ");
          mesg.append(passwordFile.getPath());
          LogOutput.maintenanceLogError(
              "KDJE25001-E",
              new String[] {mesg.toString()}
          );
          SecurityExceptionProcesser processer = new SecurityExceptionProcesser();
          processer.throwEJBServerException("KDJE45001-E");
      }
  }

  /**
   * Saves role/user information
   *
   * @exception EJBServerException if the file cannot be written
   */
  private void saveSecurityFile() throws EJBServerException {
      // Writes the whole role file again, one line per role in orderedRoleList order, each role
      // and user encrypted and joined as role:user1,user2. A role without users gives "role:".
      Enumeration enumeration;
      Vector lines = new Vector();
      enumeration = orderedRoleList.elements();
      while (enumeration.hasMoreElements()) {
          String role = (String)enumeration.nextElement();
          Vector users = (Vector)roleUserMap.get(role);
          // A role still in the order list but missing from roleUserMap is reported and left out
          // of the file instead of failing the save.
          if (null == users) {
              SysMsgLog.println("bad user list for role " + role);
             continue;
          }
          role = encrypt(role) + ROLESEPARATOR;
          String userName = null;
          Enumeration enumerator = users.elements();
          while (enumerator.hasMoreElements()) {
              String encoded = encrypt((String)enumerator.nextElement());
              userName = (null != userName ? userName + USERSEPARATOR + encoded : encoded);
          }
          lines.addElement(role + (null != userName ? userName : ""));
      }
      Writer writer = null;
      try {
          // All lines are built before FileWriter opens, and so truncates, the file; an error
          // while building them leaves the old file intact.
          writer = new FileWriter(securityFile);
          writer = new PrintWriter(writer);
          // The header is written only when encrypt produces the extended form, which is what lets
          // loadSecurityFile pick the matching decoding on the next start.
          if (extensible) {
              ((PrintWriter)writer).println(HEADER);
          }
          Iterator iterator = lines.iterator();
          while (iterator.hasNext()) {
              ((PrintWriter)writer).println((String)iterator.next());
          }
          writer.flush();
          // PrintWriter does not throw on write failures, so checkError after flush is the only
          // signal. It is turned into an IOException so the catch below reports it.
          if (((PrintWriter)writer).checkError()) {
              throw new IOException("write error : " + securityFile.getPath());
          }
      } catch (IOException ioex) {
          // Write failures are traced, logged under KDJE25002-E with the exception text and handed
          // on as KDJE45002-E, the same IDs checkSecurityFile uses.
          ExceptionLog.putCatchTrace("IOException", ioex, "com.elbelio.software.ejb.server.SimpleSecurityServer.saveSecurityFile",
                                                               "com/elbelio/software/ejb/server/SimpleSecurityServer.java", 2192);
          /* Put message to maintenance log. */
          LogOutput.maintenanceLogError("KDJE25002-E",
                                    new String[] {ioex.toString()} );
          SecurityExceptionProcesser processer = new SecurityExceptionProcesser();
          processer.throwEJBServerException("KDJE45002-E");
      } finally {
          if (null != writer) {
              try {
                  writer.close();
              } catch (IOException ioex) {
                  // close suppressed
              }
          }
      }
   }

  /**
   * Writes one user:password line per entry of orderedUserList. Only the user name goes through
   * encrypt; the password is written unchanged, matching loadPasswordFile, which keeps everything
   * after the separator.
   */
  private void savePasswordFile() throws EJBServerException {
      Enumeration enumeration;
      Vector lines = new Vector();
      enumeration = orderedUserList.elements();
      while (enumeration.hasMoreElements()) {
          String userName = (String)enumeration.nextElement();
          String password = (String)passwordMap.get(userName);
          lines.addElement(encrypt(userName) + PASSWORDSEPARATOR + password);
      }
      Writer writer = null;
      try {
          writer = new FileWriter(passwordFile);
          writer = new PrintWriter(writer);
          // The header follows the same rule as in saveSecurityFile, so both files are written in
          // the format set by the extension property.
          if (extensible) {
              ((PrintWriter)writer).println(HEADER);
          }
          Iterator iterator = lines.iterator();
          while (iterator.hasNext()) {
              ((PrintWriter)writer).println((String)iterator.next());
          }
          writer.flush();
          // As in saveSecurityFile, checkError is the only way a PrintWriter failure surfaces.
          // Here it is reported under KDJE25001-E and KDJE45001-E.
          if (((PrintWriter)writer).checkError()) {
              throw new IOException("write error : " + passwordFile.getPath());
          }
      } catch (IOException ioex) {
          ExceptionLog.putCatchTrace("IOException", ioex, "com.elbelio.software.ejb.server.SimpleSecurityServer.savePasswordFile",
                                                               "com/elbelio/software/ejb/server/SimpleSecurityServer.java", 2241);
          /* Put message to maintenance log. */
          LogOutput.maintenanceLogError("KDJE25001-E",
                                    new String[] {ioex.toString()} );
          SecurityExceptionProcesser processer = new SecurityExceptionProcesser();
          processer.throwEJBServerException("KDJE45001-E");
      } finally {
          if (null != writer) {
              try {
                  writer.close();
              } catch (IOException ioex) {
                  // close suppressed
              }
          }
      }
   }

   /**
    * Prints out the role table
    */
   public void printRoleTable() {
      // Prints each role to SysMsgLog as "role:" followed by its users separated by commas, one
      // role per line. Roles come in Hashtable key order, not the order kept for the file, and a
      // role with no users prints as "role:" alone.
      boolean first = true;
      Hashtable roleUserTable = this.getRoles();
      Set keys = roleUserTable.keySet();
      Iterator iterator = keys.iterator();
       while (iterator.hasNext()) {
           String roleName = (String) iterator.next();
           SysMsgLog.print(roleName + ":");
           Vector userList = (Vector)roleUserTable.get(roleName);
           if (null != userList) {
               // first is reset for every role, so commas go only between users of the same role.
               first = true;
               Iterator users = userList.iterator();
               while (users.hasNext()) {
                   if (first) {
                       first = false;
                   } else {
                       SysMsgLog.print(",");
                    }
                   SysMsgLog.print((String) users.next());
               }
            }
           SysMsgLog.println("");
      }
  }
}
