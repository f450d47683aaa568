/*
 * Receives remote CORBA requests for a user, role and password-file service and routes each one to
 * an abstract method that a concrete subclass implements. The ORB calls the instance _invoke with
 * an operation name, which is looked up in the static _methods table. That table is filled once in
 * the static initializer at the end of the class. Each entry's method index selects a case in the
 * static _invoke, which unmarshals the arguments in wire order, calls the target and marshals any
 * return value into the reply stream. Argument types are resolved lazily through classForName and
 * cached in two shared static Class fields.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;

import java.rmi.RemoteException;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * A concrete subclass supplies every abstract operation below. The ORB reaches those operations
 * only through _invoke, so a method added here is not callable remotely until it also has a table
 * entry and a case.
 */
public abstract class SecurityServicePOA extends Servant
  implements InvokeHandler, SecurityServiceOperations
{
  /**
   * The single repository id returned by _all_interfaces for every object id; the same array
   * instance is handed out each time, so writing into it changes what later callers see.
   */
  private static String[] __ids = { "RMI:com.elbelio.software.ejb.server.deployment.SecurityService:0000000000000000" };
  // operation name -> { dispatch kind, method index }
  private static Dictionary _methods = new Hashtable();

  /**
   * Filled on first use by any case that unmarshals a CommandInfo, and reused by every later
   * request; concurrent first requests may each call classForName and store the same class.
   */
  static Class commandInfoClass;
  /**
   * Filled on first use by cases 11 and 14, the only cases that read a Vector argument; later
   * requests reuse the cached class.
   */
  static Class vectorClass;

  /**
   * Narrows the object reference for this servant to the typed SecurityService interface through
   * the helper, so callers get a typed reference.
   */
  public SecurityService _this()
  {
    return SecurityServiceHelper.narrow(_this_object());
  }

  /**
   * Same as _this(), but obtains the reference through the ORB passed in rather than the one the
   * servant is already associated with.
   */
  public SecurityService _this(ORB orb) {
    return SecurityServiceHelper.narrow(_this_object(orb));
  }

  /**
   * Both arguments are ignored: every object served by this class reports the same single
   * interface id.
   */
  public String[] _all_interfaces(POA poa, byte[] objectId)
  {
    return __ids;
  }

  /**
   * Entry point the ORB calls for each incoming request, using the operation name as the key into
   * _methods.
   */
  public OutputStream _invoke(String opName, InputStream in, ResponseHandler rh)
  {
    // Each table value is a two-element array: element 0 is the dispatch kind and element 1 the
    // case number in the static _invoke.
    int[] methodInfo = (int[])_methods.get(opName);
    // An operation name that is not registered, including a correct name whose parameter suffix
    // differs, ends here as BAD_OPERATION.
    if (methodInfo == null) {
      throw new BAD_OPERATION();
    }
    // Every entry put in the static initializer has kind 0, so in practice each lookup reaches the
    // static dispatcher with this servant as target.
    switch (methodInfo[0]) {
    case 0:
      return _invoke(this, methodInfo[1], in, rh);
    }

    // Reached only if a table entry carried a kind other than 0.
    throw new BAD_OPERATION();
  }

  /**
   * Static so the same unmarshalling and reply logic can run against any SecurityServiceOperations
   * implementation, not only this servant. Arguments are read from the stream in declaration
   * order, which must match the order the client wrote them, or later reads consume the wrong
   * bytes.
   */
  public static OutputStream _invoke(SecurityServiceOperations target, int methodIndex, InputStream in, ResponseHandler rh)
  {
    // Stays null only on paths that throw, since every case assigns a reply stream before break.
    OutputStream result = null;
    try {
      switch (methodIndex) {
      // Example: opName "_get_users" maps to {0, 0}, so the no-argument getUsers runs and its
      // table is written as a value type into a fresh reply.
      case 0:
        Hashtable result0 = target.getUsers();
        OutputStream out0 = rh.createReply();
        ((org.omg.CORBA_2_3.portable.OutputStream)out0).write_value(result0);
        result = out0;
        break;
      case 1:
        Hashtable result1 = target.getRoles();
        OutputStream out1 = rh.createReply();
        ((org.omg.CORBA_2_3.portable.OutputStream)out1).write_value(result1);
        result = out1;
        break;
      case 2:
        Hashtable result2 = target.getUsersFromPasswordFile();
        OutputStream out2 = rh.createReply();
        ((org.omg.CORBA_2_3.portable.OutputStream)out2).write_value(result2);
        result = out2;
        break;
      case 3:
        // Strings travel as boxed wide-string value types rather than plain IDL strings, so both
        // ends must use WStringValueHelper for them.
        String userName3 = WStringValueHelper.read(in);
        target.deleteUserFromPasswordFile(userName3);
        result = rh.createReply();
        break;
      case 4:
        String userName4 = WStringValueHelper.read(in);
        String password4 = WStringValueHelper.read(in);
        // The cast expects the unmarshalled value to be a CommandInfo; any other type raises
        // ClassCastException, which the Throwable handler turns into UnknownException.
        CommandInfo cmdInfo4 = (CommandInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

        target.changePasswordForUser(userName4, password4, cmdInfo4);
        result = rh.createReply();
        break;
      case 5:
        String userName5 = WStringValueHelper.read(in);
        String roleName5 = WStringValueHelper.read(in);
        CommandInfo cmdInfo5 = (CommandInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

        target.deleteUserFromRole(userName5, roleName5, cmdInfo5);
        result = rh.createReply();
        break;
      case 6:
        String userName6 = WStringValueHelper.read(in);
        String roleName6 = WStringValueHelper.read(in);
        // Primitive results are written directly with write_boolean instead of as value types.
        boolean result6 = target.isUserInRole(userName6, roleName6);
        OutputStream out6 = rh.createReply();
        out6.write_boolean(result6);
        result = out6;
        break;
      case 7:
        // Reached through the table key "getUsersFromPasswordFile" with no suffix; this case reads
        // only a CommandInfo and calls the overload that takes one, while the no-argument overload
        // is case 2.
        CommandInfo cmdInfo7 = (CommandInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

        Hashtable result7 = target.getUsersFromPasswordFile(cmdInfo7);
        OutputStream out7 = rh.createReply();
        ((org.omg.CORBA_2_3.portable.OutputStream)out7).write_value(result7);
        result = out7;
        break;
      case 8:
        String userName8 = WStringValueHelper.read(in);
        Vector result8 = target.getRolesForUser(userName8);
        OutputStream out8 = rh.createReply();
        ((org.omg.CORBA_2_3.portable.OutputStream)out8).write_value(result8);
        result = out8;
        break;
      case 9:
        String roleName9 = WStringValueHelper.read(in);
        CommandInfo cmdInfo9 = (CommandInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

        target.deleteRole(roleName9, cmdInfo9);
        result = rh.createReply();
        break;
      case 10:
        String userName10 = WStringValueHelper.read(in);
        String roleName10 = WStringValueHelper.read(in);
        CommandInfo cmdInfo10 = (CommandInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

        target.addUserToRole(userName10, roleName10, cmdInfo10);
        result = rh.createReply();
        break;
      case 11:
        String roleName11 = WStringValueHelper.read(in);
        // The Vector is unmarshalled whole as a value type, and its elements come from that stream
        // unchanged.
        Vector users11 = (Vector)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(vectorClass != null ? vectorClass : (vectorClass = classForName("java.util.Vector")));

        target.addRoleWithUsers(roleName11, users11);
        result = rh.createReply();
        break;
      case 12:
        String roleName12 = WStringValueHelper.read(in);
        CommandInfo cmdInfo12 = (CommandInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

        Vector result12 = target.getUsersForRole(roleName12, cmdInfo12);
        OutputStream out12 = rh.createReply();
        ((org.omg.CORBA_2_3.portable.OutputStream)out12).write_value(result12);
        result = out12;
        break;
      case 13:
        String userName13 = WStringValueHelper.read(in);
        String roleName13 = WStringValueHelper.read(in);
        CommandInfo cmdInfo13 = (CommandInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

        boolean result13 = target.isUserInRole(userName13, roleName13, cmdInfo13);
        OutputStream out13 = rh.createReply();
        out13.write_boolean(result13);
        result = out13;
        break;
      case 14:
        String roleName14 = WStringValueHelper.read(in);
        // Three reads in a fixed order: role name, then the user Vector, then the CommandInfo;
        // swapping any two breaks the stream position for the rest.
        Vector users14 = (Vector)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(vectorClass != null ? vectorClass : (vectorClass = classForName("java.util.Vector")));

        CommandInfo cmdInfo14 = (CommandInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

        target.addRoleWithUsers(roleName14, users14, cmdInfo14);
        result = rh.createReply();
        break;
      case 15:
        String userName15 = WStringValueHelper.read(in);
        String password15 = WStringValueHelper.read(in);
        target.changePasswordForUser(userName15, password15);
        result = rh.createReply();
        break;
      case 16:
        String userName16 = WStringValueHelper.read(in);
        String password16 = WStringValueHelper.read(in);
        CommandInfo cmdInfo16 = (CommandInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

        target.addUserToPasswordFile(userName16, password16, cmdInfo16);
        result = rh.createReply();
        break;
      case 17:
        String userName17 = WStringValueHelper.read(in);
        String password17 = WStringValueHelper.read(in);
        target.addUserToPasswordFile(userName17, password17);
        result = rh.createReply();
        break;
      case 18:
        String userName18 = WStringValueHelper.read(in);
        CommandInfo cmdInfo18 = (CommandInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

        target.deleteUserFromPasswordFile(userName18, cmdInfo18);
        result = rh.createReply();
        break;
      case 19:
        String roleName19 = WStringValueHelper.read(in);
        target.deleteRole(roleName19);
        result = rh.createReply();
        break;
      case 20:
        String roleName20 = WStringValueHelper.read(in);
        Vector result20 = target.getUsersForRole(roleName20);
        OutputStream out20 = rh.createReply();
        ((org.omg.CORBA_2_3.portable.OutputStream)out20).write_value(result20);
        result = out20;
        break;
      case 21:
        String userName21 = WStringValueHelper.read(in);
        // Returns the stored password for the named user; the result is sent back as a wide-string
        // value.
        String result21 = target.getPasswordForUser(userName21);
        OutputStream out21 = rh.createReply();
        WStringValueHelper.write(out21, result21);
        result = out21;
        break;
      case 22:
        String userName22 = WStringValueHelper.read(in);
        String roleName22 = WStringValueHelper.read(in);
        target.deleteUserFromRole(userName22, roleName22);
        result = rh.createReply();
        break;
      case 23:
        String userName23 = WStringValueHelper.read(in);
        target.deleteUser(userName23);
        result = rh.createReply();
        break;
      case 24:
        String roleName24 = WStringValueHelper.read(in);
        CommandInfo cmdInfo24 = (CommandInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

        target.addRole(roleName24, cmdInfo24);
        result = rh.createReply();
        break;
      case 25:
        String userName25 = WStringValueHelper.read(in);
        CommandInfo cmdInfo25 = (CommandInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

        target.deleteUser(userName25, cmdInfo25);
        result = rh.createReply();
        break;
      case 26:
        String userName26 = WStringValueHelper.read(in);
        String roleName26 = WStringValueHelper.read(in);
        target.addUserToRole(userName26, roleName26);
        result = rh.createReply();
        break;
      case 27:
        String roleName27 = WStringValueHelper.read(in);
        target.addRole(roleName27);
        result = rh.createReply();
        break;
      case 28:
        CommandInfo cmdInfo28 = (CommandInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

        Hashtable result28 = target.getRoles(cmdInfo28);
        OutputStream out28 = rh.createReply();
        ((org.omg.CORBA_2_3.portable.OutputStream)out28).write_value(result28);
        result = out28;
        break;
      case 29:
        String userName29 = WStringValueHelper.read(in);
        CommandInfo cmdInfo29 = (CommandInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

        Vector result29 = target.getRolesForUser(userName29, cmdInfo29);
        OutputStream out29 = rh.createReply();
        ((org.omg.CORBA_2_3.portable.OutputStream)out29).write_value(result29);
        result = out29;
        break;
      // A table entry whose index has no case here fails the same way as an unknown operation
      // name.
      default:
        throw new BAD_OPERATION();
      }
    }
    catch (SystemException ex)
    {
      // ORB system exceptions, including BAD_OPERATION from above, pass through unchanged.
      // Anything else, such as a RemoteException from the target, a ClassCastException from a
      // cast, or the NoClassDefFoundError from classForName, is wrapped so the client receives a
      // CORBA UnknownException.
      throw ex; } catch (Throwable ex) {
      throw new UnknownException(ex);
    }
    // The reply stream already holds any return value; the ORB sends it back to the caller.
    return result;
  }

  /**
   * Each operation appears as a plain form and a form that adds a CommandInfo; the table routes
   * each wire name to exactly one overload, so a concrete subclass has to implement both.
   */
  public abstract void addRole(String roleName) throws RemoteException;

  public abstract void addRole(String roleName, CommandInfo commandInfo) throws RemoteException;

  public abstract void addRoleWithUsers(String roleName, Vector users) throws RemoteException;

  public abstract void addRoleWithUsers(String roleName, Vector users, CommandInfo commandInfo) throws RemoteException;

  public abstract void addUserToPasswordFile(String userName, String password) throws RemoteException;

  public abstract void addUserToPasswordFile(String userName, String password, CommandInfo commandInfo) throws RemoteException;

  public abstract void addUserToRole(String userName, String roleName) throws RemoteException;

  public abstract void addUserToRole(String userName, String roleName, CommandInfo commandInfo) throws RemoteException;

  public abstract void changePasswordForUser(String userName, String password) throws RemoteException;

  public abstract void changePasswordForUser(String userName, String password, CommandInfo commandInfo) throws RemoteException;

  /**
   * Turns the checked ClassNotFoundException into an unchecked error so the lookup can sit inside
   * the cast expressions in _invoke, where the error is later wrapped as UnknownException.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public abstract void deleteRole(String roleName) throws RemoteException;

  public abstract void deleteRole(String roleName, CommandInfo commandInfo) throws RemoteException;

  public abstract void deleteUser(String userName) throws RemoteException;

  public abstract void deleteUser(String userName, CommandInfo commandInfo) throws RemoteException;

  public abstract void deleteUserFromPasswordFile(String userName) throws RemoteException;

  public abstract void deleteUserFromPasswordFile(String userName, CommandInfo commandInfo) throws RemoteException;

  public abstract void deleteUserFromRole(String userName, String roleName) throws RemoteException;

  public abstract void deleteUserFromRole(String userName, String roleName, CommandInfo commandInfo) throws RemoteException;

  public abstract String getPasswordForUser(String userName) throws RemoteException;

  public abstract Hashtable getRoles() throws RemoteException;

  public abstract Hashtable getRoles(CommandInfo commandInfo) throws RemoteException;

  public abstract Vector getRolesForUser(String userName) throws RemoteException;

  public abstract Vector getRolesForUser(String userName, CommandInfo commandInfo) throws RemoteException;

  public abstract Hashtable getUsers() throws RemoteException;

  public abstract Vector getUsersForRole(String roleName) throws RemoteException;

  public abstract Vector getUsersForRole(String roleName, CommandInfo commandInfo) throws RemoteException;

  public abstract Hashtable getUsersFromPasswordFile() throws RemoteException;

  public abstract Hashtable getUsersFromPasswordFile(CommandInfo commandInfo) throws RemoteException;

  public abstract boolean isUserInRole(String userName, String roleName) throws RemoteException;

  public abstract boolean isUserInRole(String userName, String roleName, CommandInfo commandInfo) throws RemoteException;

  /**
   * Runs once when the class loads, before any request can be dispatched. Keys are the wire
   * operation names, with parameter types appended after double underscores to tell overloads
   * apart; values must agree with the case numbers in the static _invoke.
   */
  static
  {
    // A new int[2] is all zeros, so this entry means kind 0, index 0, the same as writing { 0, 0
    // }.
    _methods.put("_get_users", new int[2]);
    // The names prefixed with _get_ select the no-argument forms of getUsers, getRoles and
    // getUsersFromPasswordFile.
    _methods.put("_get_roles", new int[] { 0, 1 });

    _methods.put("_get_usersFromPasswordFile", new int[] { 0, 2 });

    _methods.put("deleteUserFromPasswordFile__CORBA_WStringValue", new int[] { 0, 3 });

    _methods.put("changePasswordForUser__CORBA_WStringValue__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new int[] { 0, 4 });

    _methods.put("deleteUserFromRole__CORBA_WStringValue__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new int[] { 0, 5 });

    _methods.put("isUserInRole__CORBA_WStringValue__CORBA_WStringValue", new int[] { 0, 6 });

    // The bare name goes to index 7, the CommandInfo overload; the no-argument overload is reached
    // only as "_get_usersFromPasswordFile".
    _methods.put("getUsersFromPasswordFile", new int[] { 0, 7 });

    _methods.put("getRolesForUser__CORBA_WStringValue", new int[] { 0, 8 });

    _methods.put("deleteRole__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new int[] { 0, 9 });

    _methods.put("addUserToRole__CORBA_WStringValue__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new int[] { 0, 10 });

    _methods.put("addRoleWithUsers__CORBA_WStringValue__java_util_Vector", new int[] { 0, 11 });

    _methods.put("getUsersForRole__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new int[] { 0, 12 });

    _methods.put("isUserInRole__CORBA_WStringValue__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new int[] { 0, 13 });

    _methods.put("addRoleWithUsers__CORBA_WStringValue__java_util_Vector__com_elbelio_software_ejb_tools_CommandInfo", new int[] { 0, 14 });

    _methods.put("changePasswordForUser__CORBA_WStringValue__CORBA_WStringValue", new int[] { 0, 15 });

    _methods.put("addUserToPasswordFile__CORBA_WStringValue__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new int[] { 0, 16 });

    _methods.put("addUserToPasswordFile__CORBA_WStringValue__CORBA_WStringValue", new int[] { 0, 17 });

    _methods.put("deleteUserFromPasswordFile__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new int[] { 0, 18 });

    _methods.put("deleteRole__CORBA_WStringValue", new int[] { 0, 19 });

    _methods.put("getUsersForRole__CORBA_WStringValue", new int[] { 0, 20 });

    // Registered under the bare name with no type suffix, since this operation has a single form
    // taking one user name.
    _methods.put("getPasswordForUser", new int[] { 0, 21 });

    _methods.put("deleteUserFromRole__CORBA_WStringValue__CORBA_WStringValue", new int[] { 0, 22 });

    _methods.put("deleteUser__CORBA_WStringValue", new int[] { 0, 23 });

    _methods.put("addRole__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new int[] { 0, 24 });

    _methods.put("deleteUser__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new int[] { 0, 25 });

    _methods.put("addUserToRole__CORBA_WStringValue__CORBA_WStringValue", new int[] { 0, 26 });

    _methods.put("addRole__CORBA_WStringValue", new int[] { 0, 27 });

    // The bare name goes to index 28, which reads a CommandInfo; the no-argument getRoles is
    // reached only as "_get_roles".
    _methods.put("getRoles", new int[] { 0, 28 });

    // The last of thirty entries, indices 0 through 29, matching the thirty cases of the static
    // _invoke one to one.
    _methods.put("getRolesForUser__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new int[] { 0, 29 });
  }
}
