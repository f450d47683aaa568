/*
 * Server-side CORBA skeleton for the DBInfo remote interface. The ORB calls _invoke with an
 * operation name, which is looked up in _methods to get an interface index and an opcode. The
 * static _invoke then unmarshals that operation's arguments in order, calls the matching abstract
 * method on the target and marshals the result into a reply. Subclasses supply the database
 * lookups by implementing the abstract methods. Classes needed to read value-typed arguments are
 * loaded on first use and kept in static fields.
 */
package com.elbelio.software.ejb.server.deployment;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;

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

public abstract class DBInfoPOA
    extends Servant
    implements InvokeHandler, DBInfoOperations
{
  /**
   * Repository IDs this servant reports; _all_interfaces hands back this same array whatever
   * object ID it is asked about.
   */
  private static String[] __ids =
  { "RMI:com.elbelio.software.ejb.server.deployment.DBInfo:0000000000000000" };

  public String[] _all_interfaces(POA poa, byte[] objectId)
  {
    return __ids;
  }

  public OutputStream _invoke(String method, InputStream _input,
      ResponseHandler handler)
  {
    // Each _methods entry is {interface index, opcode}; a name missing from the table, such as a
    // misspelled operation, ends in BAD_OPERATION before any argument is read.
    int[] info = (int[])_methods.get(method);
    if (info == null) throw new BAD_OPERATION();

    // Only index 0 is registered in this class, so any other first element is treated as an
    // unknown operation.
    switch (info[0])
    {
      case 0:
        return _invoke(this, info[1], _input, handler);
      default:
        throw new BAD_OPERATION();
    }
  }

  /**
   * Being static, it needs only a DBInfoOperations target, not this servant. Arguments must be
   * read in exactly the order the client wrote them; reading one too few or out of order would
   * shift every later value in the stream.
   */
  public static OutputStream _invoke(DBInfoOperations target, int opcode,
      InputStream _input, ResponseHandler handler)
  {
    OutputStream _output = null;
    try
    {
      switch (opcode)
      {
        case 0:
        {
          String obj = null;
          String _result[] = null;
          obj = WStringValueHelper.read(_input);
          _result = target.getIsolationLevels(obj);
          // The reply is created only after the target returns, so an exception from the target
          // leaves no half-written reply and is handled by the catch clauses below.
          _output = handler.createReply();
          ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(_result);
          break;
        }
        case 1:
        {
          String obj1 = null;
          String obj2 = null;
          String obj3 = null;
          String obj4 = null;
          String obj5 = null;
          ArrayList _result1 = null;
          obj1 = WStringValueHelper.read(_input);
          obj2 = WStringValueHelper.read(_input);
          obj3 = WStringValueHelper.read(_input);
          obj4 = WStringValueHelper.read(_input);
          obj5 = WStringValueHelper.read(_input);
          _result1 = target.getColumns(obj1, obj2, obj3, obj4, obj5);
          _output = handler.createReply();
          ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(_result1);
          break;
        }
        case 2:
        {
          String obj6 = null;
          String obj7 = null;
          String obj8 = null;
          String obj9 = null;
          String obj10[] = null;
          ArrayList _result2 = null;
          // Example: a "getTables" request maps to {0, 2}, so this case reads four wide strings,
          // then the String[] of table types as a value, calls getTables and writes the returned
          // ArrayList as a value.
          obj6 = WStringValueHelper.read(_input);
          obj7 = WStringValueHelper.read(_input);
          obj8 = WStringValueHelper.read(_input);
          obj9 = WStringValueHelper.read(_input);
          // The String[] class is looked up by its JVM array name on first use and cached in
          // stringArrayClass, so later calls skip Class.forName.
          obj10 = (String[])((org.omg.CORBA_2_3.portable.InputStream)_input)
          .read_value(stringArrayClass != null ? stringArrayClass
              : (stringArrayClass = loadClass("[Ljava.lang.String;")));
          _result2 = target.getTables(obj6, obj7, obj8, obj9, obj10);
          _output = handler.createReply();
          ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(_result2);
          break;
        }
        case 3:
        {
          String obj11 = null;
          String obj12 = null;
          String obj13 = null;
          DBMetaData _result3 = null;
          obj11 = WStringValueHelper.read(_input);
          obj12 = WStringValueHelper.read(_input);
          obj13 = WStringValueHelper.read(_input);
          _result3 = target.getDBMetaData(obj11, obj12, obj13);
          _output = handler.createReply();
          ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(_result3);
          break;
        }
        case 4:
        {
          String obj14 = null;
          String _result4 = null;
          obj14 = WStringValueHelper.read(_input);
          _result4 = target.getUserName(obj14);
          _output = handler.createReply();
          // Plain string results are written with WStringValueHelper, the same helper used to read
          // the arguments, instead of write_value.
          WStringValueHelper.write(_output, _result4);
          break;
        }
        case 5:
        {
          String obj15 = null;
          String _result5 = null;
          obj15 = WStringValueHelper.read(_input);
          _result5 = target.getDefaultIsolationLevel(obj15);
          _output = handler.createReply();
          WStringValueHelper.write(_output, _result5);
          break;
        }
        case 6:
        {
          String obj16 = null;
          String obj17 = null;
          String obj18 = null;
          String obj19 = null;
          ArrayList obj20 = null;
          ArrayList _result6 = null;
          obj16 = WStringValueHelper.read(_input);
          obj17 = WStringValueHelper.read(_input);
          obj18 = WStringValueHelper.read(_input);
          obj19 = WStringValueHelper.read(_input);
          // Same lazy caching as for the String[] class, here for ArrayList in arrayListClass.
          obj20 = (ArrayList)((org.omg.CORBA_2_3.portable.InputStream)_input)
          .read_value(arrayListClass != null ? arrayListClass
              : (arrayListClass = loadClass("java.util.ArrayList")));
          _result6 = target.getPkeyColumnType(obj16, obj17, obj18, obj19,
              obj20);
          _output = handler.createReply();
          ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(_result6);
          break;
        }
        case 7:
        {
          String obj21 = null;
          ArrayList _result7 = null;
          obj21 = WStringValueHelper.read(_input);
          _result7 = target.getSchemas(obj21);
          _output = handler.createReply();
          ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(_result7);
          break;
        }
        case 8:
        {
          String obj22 = null;
          boolean _result8;
          obj22 = WStringValueHelper.read(_input);
          _result8 = target.validate(obj22);
          _output = handler.createReply();
          // A boolean is a primitive, so it goes out with write_boolean rather than as a value
          // type.
          _output.write_boolean(_result8);
          break;
        }
        case 9:
        {
          String obj = null;
          ArrayList _result = null;
          obj = WStringValueHelper.read(_input);
          _result = target.getCatalogs(obj);
          _output = handler.createReply();
          ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(_result);
          break;
        }
        default:
          throw new BAD_OPERATION();
      }
    }
    catch (SystemException _ex)
    {
      // CORBA system exceptions, including the BAD_OPERATION from the default case, pass through
      // unchanged so the ORB reports them as they are.
      throw _ex;
    }
    catch (Throwable _ex)
    {
      // Any other failure, including a RemoteException thrown by the target, is wrapped in
      // UnknownException so it reaches the client as a CORBA system exception.
      throw new UnknownException(_ex);
    }

    return _output;
  }

  public DBInfo _this()
  {
    // Converts the object reference the POA gives for this servant into the DBInfo type through
    // the helper's narrow.
    return DBInfoHelper.narrow(super._this_object());
  }

  public DBInfo _this(ORB orb)
  {
    return DBInfoHelper.narrow(super._this_object(orb));
  }

  /**
   * Declared before the static block below so the table exists when the block fills it; static
   * initializers run in source order.
   */
  private static Dictionary _methods = new Hashtable();
  static
  {
    // The opcodes 0 to 9 here must match the case labels of the static _invoke; changing one side
    // without the other would send requests to the wrong method.
    _methods.put("getIsolationLevels", new int[]
    { 0, 0 });
    _methods.put("getColumns", new int[]
    { 0, 1 });
    _methods.put("getTables", new int[]
    { 0, 2 });
    _methods.put("getDBMetaData", new int[]
    { 0, 3 });
    _methods.put("getUserName", new int[]
    { 0, 4 });
    _methods.put("getDefaultIsolationLevel", new int[]
    { 0, 5 });
    _methods.put("getPkeyColumnType", new int[]
    { 0, 6 });
    _methods.put("getSchemas", new int[]
    { 0, 7 });
    _methods.put("validate", new int[]
    { 0, 8 });
    _methods.put("getCatalogs", new int[]
    { 0, 9 });
  }

  public abstract String[] getIsolationLevels(String j2eeServeFile) throws RemoteException;

  public abstract ArrayList getColumns(String j2eeServeFile, String dataSource, String catalog,
      String schema, String table) throws RemoteException;

  public abstract ArrayList getTables(String j2eeServeFile, String datasource, String catalog,
      String schema, String[] types) throws RemoteException;

  public abstract DBMetaData getDBMetaData(String j2eeServeFile, String dataSource, String pass)
      throws RemoteException;

  public abstract String getUserName(String j2eeServeFile) throws RemoteException;

  public abstract String getDefaultIsolationLevel(String j2eeServeFile) throws RemoteException;

  public abstract ArrayList getPkeyColumnType(String dataSource, String jdbcDriver,
      String loginName, String passwd, ArrayList pkeyColumnNames)
      throws RemoteException;

  public abstract ArrayList getSchemas(String j2eeServeFile) throws RemoteException;

  public abstract boolean validate(String j2eeServeFile) throws RemoteException;

  public abstract ArrayList getCatalogs(String j2eeServeFile) throws RemoteException;

  /**
   * Caches filled by the first read of a String[] or ArrayList argument; null until then.
   */
  static Class stringArrayClass;
  static Class arrayListClass;

  /**
   * A missing class becomes NoClassDefFoundError; when this runs inside the static _invoke, that
   * error is caught by its Throwable clause and reaches the client as UnknownException.
   */
  static Class loadClass(String _className)
  {
    try
    {
      return Class.forName(_className);
    }
    catch (ClassNotFoundException _exc)
    {
      throw new NoClassDefFoundError(_exc.getMessage());
    }
  }
}
