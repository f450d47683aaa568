/*
 * Receives CORBA requests for a deployment-management remote interface and turns each one into a
 * call on an abstract method that a subclass implements. The string-based _invoke looks the
 * operation name up in a static table to get an index. The static _invoke switches on that index,
 * unmarshals the arguments from the request stream, calls the matching method on a
 * JarServiceOperations target, and writes the result into a reply created from the
 * ResponseHandler. Descriptor, CommandInfo and URL values travel as CORBA 2.3 values, names as
 * boxed wide strings, ints as CORBA longs and flags as booleans. The table and the switch share
 * one numbering, so a table entry and its case must change together.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;

import java.net.URL;
import java.rmi.RemoteException;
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

/**
 * Abstract stream-based servant: subclasses supply the deployment operations, and this class
 * supplies the request dispatch through the InvokeHandler callback that the ORB uses for each
 * incoming request.
 */
public abstract class JarServicePOA extends Servant
    implements InvokeHandler, JarServiceOperations
{
  /**
   * Repository ids reported for this servant: one entry, in the RMI: form that RMI-IIOP uses,
   * naming the JarService interface.
   */
  private static String [] ids = {"RMI:com.elbelio.software.ejb.server.deployment.JarService:0000000000000000" };
  /**
   * Returns this servant's object reference narrowed through JarServiceHelper to the JarService
   * type, so local code can pass it on as a typed remote reference.
   */
  public JarService _this() 
  {
    return JarServiceHelper.narrow(_this_object());
  }
  /**
   * Same as _this() but passes the ORB, which lets _this_object associate the servant with that
   * ORB before producing the reference.
   */
  public JarService _this(ORB orb) 
  {
    return JarServiceHelper.narrow(_this_object(orb));
  }
  /**
   * Maps each operation name a client may send to the case number of the static _invoke. The
   * static block fills it once at class initialisation and the shown code only reads it
   * afterwards, so all instances share one table. Values are boxed Integers, and Hashtable calls
   * are synchronized.
   */
  private static Dictionary methods = new Hashtable ();
  /**
   * Names starting with "_get_" are attribute getters, and each routes to the no-argument
   * overload. Overloaded operations carry their parameter types joined by "__", for example
   * getMail__CORBA_WStringValue versus
   * getMail__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo. Operations with a
   * single signature keep their plain name. A name must match the client stub's spelling exactly,
   * or the lookup misses and the request fails with BAD_OPERATION.
   */
  static 
  {
    // Indexes 0 to 7 are the attribute getters; they are the only route to the no-argument forms
    // of getEJBJars, getWarJars, getLibJars and the other listing operations.
    methods.put ("_get_EJBJars", new java.lang.Integer (0));
    methods.put ("_get_EJBClientJars", new java.lang.Integer (1));
    methods.put ("_get_codeBase", new java.lang.Integer (2));
    methods.put ("_get_warJars", new java.lang.Integer (3));
    methods.put ("_get_javaBeansResources", new java.lang.Integer (4));
    methods.put ("_get_deployedRarJars", new java.lang.Integer (5));
    methods.put ("_get_urls", new java.lang.Integer (6));
    methods.put ("_get_libJars", new java.lang.Integer (7));
    methods.put ("importRarJarCfgs", new java.lang.Integer (8));
    methods.put ("getEJBClientJar", new java.lang.Integer (9));
    // The importEarJar pair, 10 and 68, differs only in the trailing CommandInfo. The suffix lists
    // every parameter type, and long in it is the IDL name for a 32-bit Java int.
    methods.put ("importEarJar__com_elbelio_software_ejb_server_deployment_EarDescriptor__boolean__long__long__CORBA_WStringValue__boolean", new java.lang.Integer (10));
    methods.put ("getDataSourceJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new java.lang.Integer (11));
    methods.put ("getRarState__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new java.lang.Integer (12));
    methods.put ("deleteEJBClientJar", new java.lang.Integer (13));
    methods.put ("getRarStartedState", new java.lang.Integer (14));
    methods.put ("startJavaBeansResource", new java.lang.Integer (15));
    methods.put ("getJavaBeansResourceStartedState", new java.lang.Integer (16));
    methods.put ("getDeployedRarJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new java.lang.Integer (17));
    methods.put ("deleteEarJar__CORBA_WStringValue", new java.lang.Integer (18));
    methods.put ("testConnector__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo", new java.lang.Integer (19));
    methods.put ("importEJBJar__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo", new java.lang.Integer (20));
    methods.put ("getWarJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new java.lang.Integer (21));
    methods.put ("replaceJ2eeApplication", new java.lang.Integer (22));
    // The plain name getEJBJars maps to 23, not 0. A client that sends it must include a
    // CommandInfo argument, which case 23 reads; the attribute name leads to the no-argument form.
    methods.put ("getEJBJars", new java.lang.Integer (23));
    methods.put ("importDataSourceJarCfgs", new java.lang.Integer (24));
    methods.put ("changeApplicationClientJarProperties", new java.lang.Integer (25));
    methods.put ("importJavaBeansResourceCfgs", new java.lang.Integer (26));
    methods.put ("updateJ2eeApplication__boolean__boolean__com_elbelio_software_ejb_tools_CommandInfo", new java.lang.Integer (27));
    methods.put ("deleteUrlCfg", new java.lang.Integer (28));
    methods.put ("importEJBJar__com_elbelio_software_ejb_server_deployment_JarDescriptor", new java.lang.Integer (29));
    methods.put ("changeEjbJarProperties", new java.lang.Integer (30));
    methods.put ("exportRarJar", new java.lang.Integer (31));
    methods.put ("getMail__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new java.lang.Integer (32));
    // Each key must be unique: a second put with the same name would replace the earlier index,
    // and that overload could no longer be reached.
    methods.put ("getMail__CORBA_WStringValue", new java.lang.Integer (33));
    methods.put ("importEar", new java.lang.Integer (34));
    methods.put ("deleteRarJar", new java.lang.Integer (35));
    methods.put ("getEJBJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new java.lang.Integer (36));
    methods.put ("importEJBClientJarCfgs", new java.lang.Integer (37));
    methods.put ("getConnectionPoolState", new java.lang.Integer (38));
    methods.put ("importMailCfgs", new java.lang.Integer (39));
    methods.put ("getDeployedRarJars", new java.lang.Integer (40));
    methods.put ("stopJavaBeansResource", new java.lang.Integer (41));
    methods.put ("getJavaBeansResourceState__CORBA_WStringValue", new java.lang.Integer (42));
    methods.put ("getMails", new java.lang.Integer (43));
    methods.put ("deleteJavaBeansResource__CORBA_WStringValue", new java.lang.Integer (44));
    methods.put ("getEJBJar__CORBA_WStringValue", new java.lang.Integer (45));
    methods.put ("getLibJars", new java.lang.Integer (46));
    methods.put ("importWarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo", new java.lang.Integer (47));
    methods.put ("getWarJars", new java.lang.Integer (48));
    methods.put ("stopRarJar", new java.lang.Integer (49));
    methods.put ("importLibJar", new java.lang.Integer (50));
    methods.put ("importEJBClientJar", new java.lang.Integer (51));
    methods.put ("getRarJars", new java.lang.Integer (52));
    methods.put ("getUrl", new java.lang.Integer (53));
    methods.put ("importApplicationDirectory", new java.lang.Integer (54));
    methods.put ("startRarJar", new java.lang.Integer (55));
    methods.put ("getDeployedRarJar__CORBA_WStringValue", new java.lang.Integer (56));
    methods.put ("testConnector__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new java.lang.Integer (57));
    methods.put ("changeJ2eeApplicationProperties", new java.lang.Integer (58));
    methods.put ("getWarJar__CORBA_WStringValue", new java.lang.Integer (59));
    methods.put ("deleteDataSourceJar", new java.lang.Integer (60));
    methods.put ("deployRarJarCfgs", new java.lang.Integer (61));
    methods.put ("testDataSource", new java.lang.Integer (62));
    methods.put ("deployRarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo", new java.lang.Integer (63));
    methods.put ("deleteJavaBeansResource__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new java.lang.Integer (64));
    methods.put ("isExecuteUpdateApp__CORBA_WStringValue__CORBA_WStringValue", new java.lang.Integer (65));
    methods.put ("getJavaBeansResourceState__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new java.lang.Integer (66));
    methods.put ("getResJar", new java.lang.Integer (67));
    methods.put ("importEarJar__com_elbelio_software_ejb_server_deployment_EarDescriptor__boolean__long__long__CORBA_WStringValue__boolean__com_elbelio_software_ejb_tools_CommandInfo", new java.lang.Integer (68));
    methods.put ("getRarState__CORBA_WStringValue", new java.lang.Integer (69));
    methods.put ("importUrlCfgs", new java.lang.Integer (70));
    methods.put ("getDataSourceJars", new java.lang.Integer (71));
    methods.put ("undeployRarJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new java.lang.Integer (72));
    methods.put ("getEarJar__CORBA_WStringValue__long__com_elbelio_software_ejb_tools_CommandInfo", new java.lang.Integer (73));
    methods.put ("changeWarProperties", new java.lang.Integer (74));
    methods.put ("isExecuteUpdateApp__CORBA_WStringValue__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new java.lang.Integer (75));
    methods.put ("deleteEarJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new java.lang.Integer (76));
    methods.put ("getJavaBeansResources", new java.lang.Integer (77));
    methods.put ("getJavaBeansResource__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new java.lang.Integer (78));
    methods.put ("importRarJar", new java.lang.Integer (79));
    methods.put ("addDeleteJ2eeResources", new java.lang.Integer (80));
    methods.put ("updateJ2eeApplication__boolean__boolean", new java.lang.Integer (81));
    methods.put ("importWarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor", new java.lang.Integer (82));
    methods.put ("getDataSourceJar__CORBA_WStringValue", new java.lang.Integer (83));
    methods.put ("undeployRarJar__CORBA_WStringValue", new java.lang.Integer (84));
    methods.put ("getLibJar", new java.lang.Integer (85));
    methods.put ("importWarJarCfgs", new java.lang.Integer (86));
    methods.put ("deleteMailCfg", new java.lang.Integer (87));
    methods.put ("changeRarProperties", new java.lang.Integer (88));
    methods.put ("customizeJ2eeApplication", new java.lang.Integer (89));
    methods.put ("importEJBJarCfgs", new java.lang.Integer (90));
    methods.put ("deleteEJBJar", new java.lang.Integer (91));
    methods.put ("getEar", new java.lang.Integer (92));
    methods.put ("importJavaBeansResource", new java.lang.Integer (93));
    methods.put ("deployRarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor", new java.lang.Integer (94));
    methods.put ("importDataSourceJar", new java.lang.Integer (95));
    methods.put ("testMailConfig", new java.lang.Integer (96));
    methods.put ("getEarJar__CORBA_WStringValue__long", new java.lang.Integer (97));
    methods.put ("getRarJar", new java.lang.Integer (98));
    methods.put ("deleteWarJar", new java.lang.Integer (99));
    // 100 is the highest index. A new operation needs both an entry here and a case with the same
    // number in the switch; without the case the request reaches default and fails with
    // BAD_OPERATION.
    methods.put ("getJavaBeansResource__CORBA_WStringValue", new java.lang.Integer (100));
  }

  /**
   * Ignores both arguments and returns the shared ids array, so every object this servant
   * incarnates reports the same single interface.
   */
  public String[] _all_interfaces (POA poa, byte [] objectID)
  {
    return ids;
  }

  /**
   * Value-typed arguments need read_value(Class), which only the CORBA 2.3 stream subtype offers,
   * so the stream is cast first. A stream of another type makes the cast throw ClassCastException,
   * which _invoke reports as UnknownException.
   */
  private static JarDescriptor readJarDescriptorArg (InputStream _input)
  {
    return (JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream)_input).read_value (JarDescriptor.class);
  }

  /**
   * Same pattern for EarDescriptor. If the stream yields a value of another class, the result cast
   * throws ClassCastException, which reaches the client as UNKNOWN.
   */
  private static EarDescriptor readEarDescriptorArg (InputStream _input)
  {
    return (EarDescriptor)((org.omg.CORBA_2_3.portable.InputStream)_input).read_value (EarDescriptor.class);
  }

  /**
   * In every overload that takes a CommandInfo, it is the last parameter, so this read always
   * comes last in those cases.
   */
  private static CommandInfo readCommandInfoArg (InputStream _input)
  {
    return (CommandInfo)((org.omg.CORBA_2_3.portable.InputStream)_input).read_value (CommandInfo.class);
  }

  /**
   * Builds the reply for any operation whose result is an object. Descriptors, descriptor arrays
   * and the code-base URL all qualify, since Java arrays and URL implement Serializable. The reply
   * stream must be created before anything is written, and the cast is needed because
   * write_value(Serializable) exists only on the CORBA 2.3 output stream.
   */
  private static OutputStream replyWithValue (ResponseHandler handler, java.io.Serializable _result)
  {
    OutputStream _out = handler.createReply ();
    ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value (_result);
    return _out;
  }

  // Arguments are read from the request in declaration order before the call.
  public static OutputStream _invoke (JarServiceOperations operations, int method,
                                      InputStream _input, ResponseHandler handler)
  {
    // The try covers the argument reads, the implementation call and the result writes, so a
    // failure in any of them goes through the same two catch clauses.
    try
    {
      // The index comes from the methods table or from a caller that knows the same numbering; an
      // index outside 0 to 100 falls to default.
      switch (method)
      {
        // The attribute getters take no arguments, so nothing is read from the request; the reply
        // body is just the one value that replyWithValue writes.
        case 0: // _get_EJBJars
          return replyWithValue (handler, operations.getEJBJars ());

        case 1: // _get_EJBClientJars
          return replyWithValue (handler, operations.getEJBClientJars ());

        // The code base is a java.net.URL, marshalled as a value like the descriptors. The braces
        // scope the local variable so other cases can reuse the name.
        case 2: // _get_codeBase
        {
          URL _result = operations.getCodeBase ();
          return replyWithValue (handler, _result);
        }

        case 3: // _get_warJars
          return replyWithValue (handler, operations.getWarJars ());

        case 4: // _get_javaBeansResources
          return replyWithValue (handler, operations.getJavaBeansResources ());

        case 5: // _get_deployedRarJars
          return replyWithValue (handler, operations.getDeployedRarJars ());

        case 6: // _get_urls
          return replyWithValue (handler, operations.getUrls ());

        case 7: // _get_libJars
          return replyWithValue (handler, operations.getLibJars ());

        // Two-argument pattern: JarDescriptor first, then CommandInfo, matching the mangled name
        // in the table. CDR data is positional, so swapping the reads would misparse the stream.
        case 8:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.importRarJarCfgs (_arg0, _arg1));
        }

        // The name arrives as a boxed wide string (CORBA WStringValue), which, unlike a plain
        // wstring, can carry null, so an implementation may receive a null name.
        case 9:
        {
          String _arg0 = WStringValueHelper.read (_input);
          return replyWithValue (handler, operations.getEJBClientJar (_arg0));
        }

        // Six reads in declaration order: the descriptor, a flag, two CORBA longs that become Java
        // ints, the name, then a second flag. A call such as importEarJar(d, true, 3, 5, "app",
        // false) is consumed in exactly that order.
        case 10:
        {
          EarDescriptor _arg0 = readEarDescriptorArg (_input);
          boolean _arg1 = _input.read_boolean ();
          // read_long returns a 32-bit Java int, since a CORBA long is 32 bits; a 64-bit value
          // would need read_longlong on both sides.
          int _arg2 = _input.read_long ();
          int _arg3 = _input.read_long ();
          String _arg4 = WStringValueHelper.read (_input);
          boolean _arg5 = _input.read_boolean ();
          return replyWithValue (handler, operations.importEarJar (_arg0, _arg1, _arg2, _arg3, _arg4, _arg5));
        }

        case 11:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.getDataSourceJar (_arg0, _arg1));
        }

        // Int results bypass replyWithValue and are written straight into the reply as a CORBA
        // long, not as a value.
        case 12:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          int _result = operations.getRarState (_arg0, _arg1);
          OutputStream _out = handler.createReply ();
          _out.write_long (_result);
          return _out;
        }

        // Void operations still create a reply, and its empty body tells the client the call
        // completed. The implementation runs before createReply, so an exception it throws takes
        // the place of the reply.
        case 13:
        {
          String _arg0 = WStringValueHelper.read (_input);
          operations.deleteEJBClientJar (_arg0);
          return handler.createReply ();
        }

        // Boolean results are written with write_boolean, one octet on the wire, and need no value
        // marshalling.
        case 14:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          boolean _result = operations.getRarStartedState (_arg0, _arg1);
          OutputStream _out = handler.createReply ();
          _out.write_boolean (_result);
          return _out;
        }

        // Start, stop and delete operations follow one shape: read a name and a CommandInfo, call
        // the implementation, reply empty.
        case 15:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          operations.startJavaBeansResource (_arg0, _arg1);
          return handler.createReply ();
        }

        case 16:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          boolean _result = operations.getJavaBeansResourceStartedState (_arg0, _arg1);
          OutputStream _out = handler.createReply ();
          _out.write_boolean (_result);
          return _out;
        }

        // getDeployedRarJar with CommandInfo; case 56 is the single-argument overload, and the
        // mangled suffix decides which one runs.
        case 17:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.getDeployedRarJar (_arg0, _arg1));
        }

        case 18:
        {
          String _arg0 = WStringValueHelper.read (_input);
          operations.deleteEarJar (_arg0);
          return handler.createReply ();
        }

        // testConnector by descriptor. Case 57 is the by-name overload; both reply empty, so
        // success shows only as a normal return.
        case 19:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          operations.testConnector (_arg0, _arg1);
          return handler.createReply ();
        }

        case 20:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.importEJBJar (_arg0, _arg1));
        }

        case 21:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.getWarJar (_arg0, _arg1));
        }

        // Reads the EarDescriptor, two flags and the CommandInfo in that order, then replies with
        // an empty body.
        case 22:
        {
          EarDescriptor _arg0 = readEarDescriptorArg (_input);
          boolean _arg1 = _input.read_boolean ();
          boolean _arg2 = _input.read_boolean ();
          CommandInfo _arg3 = readCommandInfoArg (_input);
          operations.replaceJ2eeApplication (_arg0, _arg1, _arg2, _arg3);
          return handler.createReply ();
        }

        // Reached by the plain name getEJBJars. Unlike case 0, it expects a CommandInfo in the
        // request.
        case 23:
        {
          CommandInfo _arg0 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.getEJBJars (_arg0));
        }

        case 24:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.importDataSourceJarCfgs (_arg0, _arg1));
        }

        // This is one of the few EarDescriptor operations with no CommandInfo; it reads the
        // descriptor alone.
        case 25:
        {
          EarDescriptor _arg0 = readEarDescriptorArg (_input);
          operations.changeApplicationClientJarProperties (_arg0);
          return handler.createReply ();
        }

        case 26:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.importJavaBeansResourceCfgs (_arg0, _arg1));
        }

        // updateJ2eeApplication has no descriptor, just two flags and the CommandInfo; case 81 is
        // the same without the CommandInfo.
        case 27:
        {
          boolean _arg0 = _input.read_boolean ();
          boolean _arg1 = _input.read_boolean ();
          CommandInfo _arg2 = readCommandInfoArg (_input);
          operations.updateJ2eeApplication (_arg0, _arg1, _arg2);
          return handler.createReply ();
        }

        case 28:
        {
          String _arg0 = WStringValueHelper.read (_input);
          operations.deleteUrlCfg (_arg0);
          return handler.createReply ();
        }

        // Single-argument importEJBJar; case 20 is the form that also reads a CommandInfo.
        case 29:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          return replyWithValue (handler, operations.importEJBJar (_arg0));
        }

        case 30:
        {
          EarDescriptor _arg0 = readEarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          operations.changeEjbJarProperties (_arg0, _arg1);
          return handler.createReply ();
        }

        // exportRarJar reads the name, an int and the CommandInfo; its descriptor result is
        // marshalled as a value.
        case 31:
        {
          String _arg0 = WStringValueHelper.read (_input);
          int _arg1 = _input.read_long ();
          CommandInfo _arg2 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.exportRarJar (_arg0, _arg1, _arg2));
        }

        // getMail with a CommandInfo (32) and without one (33) reach different overloads of the
        // implementation.
        case 32:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.getMail (_arg0, _arg1));
        }

        case 33:
        {
          String _arg0 = WStringValueHelper.read (_input);
          return replyWithValue (handler, operations.getMail (_arg0));
        }

        // importEar takes and returns a JarDescriptor, not an EarDescriptor, so the JarDescriptor
        // reader is the one that matches its signature.
        case 34:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          return replyWithValue (handler, operations.importEar (_arg0));
        }

        case 35:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          operations.deleteRarJar (_arg0, _arg1);
          return handler.createReply ();
        }

        case 36:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.getEJBJar (_arg0, _arg1));
        }

        case 37:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          return replyWithValue (handler, operations.importEJBClientJarCfgs (_arg0));
        }

        // The connection-pool state is an int, sent back as a CORBA long like the RAR and resource
        // states.
        case 38:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          int _result = operations.getConnectionPoolState (_arg0, _arg1);
          OutputStream _out = handler.createReply ();
          _out.write_long (_result);
          return _out;
        }

        case 39:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.importMailCfgs (_arg0, _arg1));
        }

        // Listing forms that take only a CommandInfo read that one value and return a descriptor
        // array through replyWithValue.
        case 40:
        {
          CommandInfo _arg0 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.getDeployedRarJars (_arg0));
        }

        case 41:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          operations.stopJavaBeansResource (_arg0, _arg1);
          return handler.createReply ();
        }

        // getJavaBeansResourceState without a CommandInfo; case 66 is the CommandInfo form, and
        // both reply with a CORBA long.
        case 42:
        {
          String _arg0 = WStringValueHelper.read (_input);
          int _result = operations.getJavaBeansResourceState (_arg0);
          OutputStream _out = handler.createReply ();
          _out.write_long (_result);
          return _out;
        }

        case 43:
        {
          CommandInfo _arg0 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.getMails (_arg0));
        }

        case 44:
        {
          String _arg0 = WStringValueHelper.read (_input);
          operations.deleteJavaBeansResource (_arg0);
          return handler.createReply ();
        }

        case 45:
        {
          String _arg0 = WStringValueHelper.read (_input);
          return replyWithValue (handler, operations.getEJBJar (_arg0));
        }

        case 46:
        {
          CommandInfo _arg0 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.getLibJars (_arg0));
        }

        // The WAR import with a CommandInfo; case 82 is the descriptor-only form.
        case 47:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.importWarJar (_arg0, _arg1));
        }

        case 48:
        {
          CommandInfo _arg0 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.getWarJars (_arg0));
        }

        case 49:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          operations.stopRarJar (_arg0, _arg1);
          return handler.createReply ();
        }

        case 50:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.importLibJar (_arg0, _arg1));
        }

        case 51:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          return replyWithValue (handler, operations.importEJBClientJar (_arg0));
        }

        case 52:
        {
          CommandInfo _arg0 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.getRarJars (_arg0));
        }

        case 53:
        {
          String _arg0 = WStringValueHelper.read (_input);
          return replyWithValue (handler, operations.getUrl (_arg0));
        }

        // importApplicationDirectory reads two names, two ints and then the CommandInfo, and
        // replies with an empty body.
        case 54:
        {
          String _arg0 = WStringValueHelper.read (_input);
          String _arg1 = WStringValueHelper.read (_input);
          int _arg2 = _input.read_long ();
          int _arg3 = _input.read_long ();
          CommandInfo _arg4 = readCommandInfoArg (_input);
          operations.importApplicationDirectory (_arg0, _arg1, _arg2, _arg3, _arg4);
          return handler.createReply ();
        }

        case 55:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          operations.startRarJar (_arg0, _arg1);
          return handler.createReply ();
        }

        case 56:
        {
          String _arg0 = WStringValueHelper.read (_input);
          return replyWithValue (handler, operations.getDeployedRarJar (_arg0));
        }

        case 57:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          operations.testConnector (_arg0, _arg1);
          return handler.createReply ();
        }

        // changeJ2eeApplicationProperties returns an EarDescriptor, unlike the other change
        // operations, which reply empty.
        case 58:
        {
          EarDescriptor _arg0 = readEarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.changeJ2eeApplicationProperties (_arg0, _arg1));
        }

        case 59:
        {
          String _arg0 = WStringValueHelper.read (_input);
          return replyWithValue (handler, operations.getWarJar (_arg0));
        }

        case 60:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          operations.deleteDataSourceJar (_arg0, _arg1);
          return handler.createReply ();
        }

        case 61:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.deployRarJarCfgs (_arg0, _arg1));
        }

        // testDataSource and testMailConfig (case 96) reply empty, so the client learns the
        // outcome only from a normal return or an exception.
        case 62:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          operations.testDataSource (_arg0, _arg1);
          return handler.createReply ();
        }

        case 63:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.deployRarJar (_arg0, _arg1));
        }

        case 64:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          operations.deleteJavaBeansResource (_arg0, _arg1);
          return handler.createReply ();
        }

        // isExecuteUpdateApp is declared void, so the reply carries no value; the outcome shows
        // only as a normal return or an exception.
        case 65:
        {
          String _arg0 = WStringValueHelper.read (_input);
          String _arg1 = WStringValueHelper.read (_input);
          operations.isExecuteUpdateApp (_arg0, _arg1);
          return handler.createReply ();
        }

        case 66:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          int _result = operations.getJavaBeansResourceState (_arg0, _arg1);
          OutputStream _out = handler.createReply ();
          _out.write_long (_result);
          return _out;
        }

        case 67:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.getResJar (_arg0, _arg1));
        }

        // Seven reads: the same as case 10 through the second flag, then the CommandInfo.
        case 68:
        {
          EarDescriptor _arg0 = readEarDescriptorArg (_input);
          boolean _arg1 = _input.read_boolean ();
          int _arg2 = _input.read_long ();
          int _arg3 = _input.read_long ();
          String _arg4 = WStringValueHelper.read (_input);
          boolean _arg5 = _input.read_boolean ();
          CommandInfo _arg6 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.importEarJar (_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6));
        }

        // Name-only getRarState; case 12 adds the CommandInfo. Both write the int result as a
        // CORBA long.
        case 69:
        {
          String _arg0 = WStringValueHelper.read (_input);
          int _result = operations.getRarState (_arg0);
          OutputStream _out = handler.createReply ();
          _out.write_long (_result);
          return _out;
        }

        case 70:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          return replyWithValue (handler, operations.importUrlCfgs (_arg0));
        }

        case 71:
        {
          CommandInfo _arg0 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.getDataSourceJars (_arg0));
        }

        case 72:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          operations.undeployRarJar (_arg0, _arg1);
          return handler.createReply ();
        }

        // getEarJar reads the name, an int and the CommandInfo and returns an EarDescriptor value;
        // case 97 omits the CommandInfo.
        case 73:
        {
          String _arg0 = WStringValueHelper.read (_input);
          int _arg1 = _input.read_long ();
          CommandInfo _arg2 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.getEarJar (_arg0, _arg1, _arg2));
        }

        case 74:
        {
          EarDescriptor _arg0 = readEarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          operations.changeWarProperties (_arg0, _arg1);
          return handler.createReply ();
        }

        case 75:
        {
          String _arg0 = WStringValueHelper.read (_input);
          String _arg1 = WStringValueHelper.read (_input);
          CommandInfo _arg2 = readCommandInfoArg (_input);
          operations.isExecuteUpdateApp (_arg0, _arg1, _arg2);
          return handler.createReply ();
        }

        case 76:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          operations.deleteEarJar (_arg0, _arg1);
          return handler.createReply ();
        }

        case 77:
        {
          CommandInfo _arg0 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.getJavaBeansResources (_arg0));
        }

        case 78:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.getJavaBeansResource (_arg0, _arg1));
        }

        case 79:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.importRarJar (_arg0, _arg1));
        }

        // addDeleteJ2eeResources returns the EarDescriptor produced by the implementation, written
        // as a value.
        case 80:
        {
          EarDescriptor _arg0 = readEarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.addDeleteJ2eeResources (_arg0, _arg1));
        }

        // Two flags and no CommandInfo; it is the counterpart of case 27.
        case 81:
        {
          boolean _arg0 = _input.read_boolean ();
          boolean _arg1 = _input.read_boolean ();
          operations.updateJ2eeApplication (_arg0, _arg1);
          return handler.createReply ();
        }

        case 82:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          return replyWithValue (handler, operations.importWarJar (_arg0));
        }

        case 83:
        {
          String _arg0 = WStringValueHelper.read (_input);
          return replyWithValue (handler, operations.getDataSourceJar (_arg0));
        }

        case 84:
        {
          String _arg0 = WStringValueHelper.read (_input);
          operations.undeployRarJar (_arg0);
          return handler.createReply ();
        }

        case 85:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.getLibJar (_arg0, _arg1));
        }

        case 86:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.importWarJarCfgs (_arg0, _arg1));
        }

        case 87:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          operations.deleteMailCfg (_arg0, _arg1);
          return handler.createReply ();
        }

        case 88:
        {
          EarDescriptor _arg0 = readEarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          operations.changeRarProperties (_arg0, _arg1);
          return handler.createReply ();
        }

        case 89:
        {
          EarDescriptor _arg0 = readEarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          operations.customizeJ2eeApplication (_arg0, _arg1);
          return handler.createReply ();
        }

        case 90:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.importEJBJarCfgs (_arg0, _arg1));
        }

        case 91:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          operations.deleteEJBJar (_arg0, _arg1);
          return handler.createReply ();
        }

        case 92:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.getEar (_arg0, _arg1));
        }

        case 93:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.importJavaBeansResource (_arg0, _arg1));
        }

        case 94:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          return replyWithValue (handler, operations.deployRarJar (_arg0));
        }

        case 95:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          return replyWithValue (handler, operations.importDataSourceJar (_arg0, _arg1));
        }

        // The descriptor is read and passed to testMailConfig; the empty reply is created only
        // after the call returns.
        case 96:
        {
          JarDescriptor _arg0 = readJarDescriptorArg (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          operations.testMailConfig (_arg0, _arg1);
          return handler.createReply ();
        }

        case 97:
        {
          String _arg0 = WStringValueHelper.read (_input);
          int _arg1 = _input.read_long ();
          return replyWithValue (handler, operations.getEarJar (_arg0, _arg1));
        }

        case 98:
        {
          String _arg0 = WStringValueHelper.read (_input);
          return replyWithValue (handler, operations.getRarJar (_arg0));
        }

        case 99:
        {
          String _arg0 = WStringValueHelper.read (_input);
          CommandInfo _arg1 = readCommandInfoArg (_input);
          operations.deleteWarJar (_arg0, _arg1);
          return handler.createReply ();
        }

        // The highest index. Any new operation must take the next unused number both here and in
        // the table.
        case 100:
        {
          String _arg0 = WStringValueHelper.read (_input);
          return replyWithValue (handler, operations.getJavaBeansResource (_arg0));
        }

        // Unknown indexes land here. BAD_OPERATION is a SystemException, so the first catch
        // rethrows it unchanged instead of wrapping it.
        default:
          throw new BAD_OPERATION();
      }
    }
    catch (SystemException e)
    {
      // CORBA system exceptions, including those the stream raises while unmarshalling, propagate
      // as they are, so the ORB can send them to the client with their own minor code and
      // completion status.
      throw e;
    }
    catch (Throwable e)
    {
      // Everything else is wrapped in UnknownException, which the ORB reports to the client as a
      // CORBA UNKNOWN system exception. That includes the RemoteException the operations declare,
      // runtime errors from implementations, and ClassCastException from the stream casts.
      throw new UnknownException (e);
    }
  }

  /**
   * The ORB calls this for each request on this servant. The operation name is looked up in
   * methods, and the request goes to the static dispatcher with this servant as the target. For
   * example, "getWarJar__CORBA_WStringValue" yields 59, so case 59 reads one name and calls
   * getWarJar(name).
   */
  public OutputStream _invoke (String method, InputStream _input,
                               ResponseHandler handler)
  {
    // The cast is needed because the raw Dictionary returns Object.
    java.lang.Integer index = (java.lang.Integer)methods.get (method);
    // A name missing from the table, such as a misspelled overload suffix, fails before anything
    // is read from the request.
    if (index == null)
      throw new BAD_OPERATION ();
    return _invoke (this, index.intValue (), _input, handler);
  }

  /**
   * Each abstract operation below is called only from the dispatcher, and a RemoteException it
   * throws reaches the client as UNKNOWN. This one is reached from case 80, and its result becomes
   * the reply value.
   */
  public abstract EarDescriptor addDeleteJ2eeResources (EarDescriptor descriptor, CommandInfo info) throws RemoteException;

  /**
   * Reached from case 25 with a descriptor only; a normal return produces an empty reply.
   */
  public abstract void changeApplicationClientJarProperties (EarDescriptor descriptor) throws RemoteException;

  public abstract void changeEjbJarProperties (EarDescriptor descriptor, CommandInfo info) throws RemoteException;

  /**
   * Reached from case 58; the returned EarDescriptor is written back to the client as a value.
   */
  public abstract EarDescriptor changeJ2eeApplicationProperties (EarDescriptor descriptor, CommandInfo info)
      throws RemoteException;

  public abstract void changeRarProperties (EarDescriptor descriptor, CommandInfo info) throws RemoteException;

  public abstract void changeWarProperties (EarDescriptor descriptor, CommandInfo info) throws RemoteException;

  public abstract void customizeJ2eeApplication (EarDescriptor descriptor, CommandInfo info) throws RemoteException;

  public abstract void deleteDataSourceJar (String name, CommandInfo info) throws RemoteException;

  public abstract void deleteEJBClientJar (String name) throws RemoteException;

  public abstract void deleteEJBJar (String name, CommandInfo info) throws RemoteException;

  /**
   * Reached from case 18 by name alone; the overload below, with a CommandInfo, is reached from
   * case 76.
   */
  public abstract void deleteEarJar (String name) throws RemoteException;

  public abstract void deleteEarJar (String name, CommandInfo info) throws RemoteException;

  public abstract void deleteJavaBeansResource (String name) throws RemoteException;

  public abstract void deleteJavaBeansResource (String name, CommandInfo info) throws RemoteException;

  public abstract void deleteMailCfg (String name, CommandInfo info) throws RemoteException;

  public abstract void deleteRarJar (String name, CommandInfo info) throws RemoteException;

  public abstract void deleteUrlCfg (String name) throws RemoteException;

  public abstract void deleteWarJar (String name, CommandInfo info) throws RemoteException;

  /**
   * Reached from case 94; the CommandInfo overload below is reached from case 63.
   */
  public abstract JarDescriptor deployRarJar (JarDescriptor descriptor) throws RemoteException;

  public abstract JarDescriptor deployRarJar (JarDescriptor descriptor, CommandInfo info) throws RemoteException;

  public abstract JarDescriptor deployRarJarCfgs (JarDescriptor descriptor, CommandInfo info) throws RemoteException;

  /**
   * Reached from case 31; the int parameter arrives as a CORBA long.
   */
  public abstract JarDescriptor exportRarJar (String name, int value, CommandInfo info) throws RemoteException;

  /**
   * Reached only through the _get_codeBase attribute name (case 2); the URL is returned as a
   * value.
   */
  public abstract URL getCodeBase () throws RemoteException;

  /**
   * Reached from case 38; the int is written back as a CORBA long.
   */
  public abstract int getConnectionPoolState (String name, CommandInfo info) throws RemoteException;

  public abstract JarDescriptor getDataSourceJar (String name) throws RemoteException;

  public abstract JarDescriptor getDataSourceJar (String name, CommandInfo info) throws RemoteException;

  public abstract JarDescriptor[] getDataSourceJars (CommandInfo info) throws RemoteException;

  public abstract JarDescriptor getDeployedRarJar (String name) throws RemoteException;

  public abstract JarDescriptor getDeployedRarJar (String name, CommandInfo info) throws RemoteException;

  /**
   * Reached only through _get_deployedRarJars (case 5); the CommandInfo overload below is reached
   * from case 40.
   */
  public abstract JarDescriptor[] getDeployedRarJars () throws RemoteException;

  public abstract JarDescriptor[] getDeployedRarJars (CommandInfo info) throws RemoteException;

  public abstract JarDescriptor getEJBClientJar (String name) throws RemoteException;

  /**
   * Reached only through _get_EJBClientJars (case 1); no other table entry leads here.
   */
  public abstract JarDescriptor[] getEJBClientJars () throws RemoteException;

  public abstract JarDescriptor getEJBJar (String name) throws RemoteException;

  public abstract JarDescriptor getEJBJar (String name, CommandInfo info) throws RemoteException;

  /**
   * Reached only through _get_EJBJars (case 0), while the plain name getEJBJars leads to the
   * CommandInfo overload below (case 23).
   */
  public abstract JarDescriptor[] getEJBJars () throws RemoteException;

  public abstract JarDescriptor[] getEJBJars (CommandInfo info) throws RemoteException;

  public abstract JarDescriptor getEar (String name, CommandInfo info) throws RemoteException;

  /**
   * Reached from case 97; the overload below with a CommandInfo is reached from case 73.
   */
  public abstract EarDescriptor getEarJar (String name, int value) throws RemoteException;

  public abstract EarDescriptor getEarJar (String name, int value, CommandInfo info) throws RemoteException;

  public abstract JarDescriptor getJavaBeansResource (String name) throws RemoteException;

  public abstract JarDescriptor getJavaBeansResource (String name, CommandInfo info) throws RemoteException;

  /**
   * Reached from case 16; the boolean result is written with write_boolean.
   */
  public abstract boolean getJavaBeansResourceStartedState (String name, CommandInfo info) throws RemoteException;

  /**
   * Reached from case 42; the CommandInfo form below is reached from case 66.
   */
  public abstract int getJavaBeansResourceState (String name) throws RemoteException;

  public abstract int getJavaBeansResourceState (String name, CommandInfo info) throws RemoteException;

  /**
   * Reached only through _get_javaBeansResources (case 4); the CommandInfo overload below is
   * reached from case 77.
   */
  public abstract JarDescriptor[] getJavaBeansResources () throws RemoteException;

  public abstract JarDescriptor[] getJavaBeansResources (CommandInfo info) throws RemoteException;

  public abstract JarDescriptor getLibJar (String name, CommandInfo info) throws RemoteException;

  /**
   * Reached only through _get_libJars (case 7); the CommandInfo overload below is reached from
   * case 46.
   */
  public abstract JarDescriptor[] getLibJars () throws RemoteException;

  public abstract JarDescriptor[] getLibJars (CommandInfo info) throws RemoteException;

  public abstract JarDescriptor getMail (String name) throws RemoteException;

  public abstract JarDescriptor getMail (String name, CommandInfo info) throws RemoteException;

  public abstract JarDescriptor[] getMails (CommandInfo info) throws RemoteException;

  public abstract JarDescriptor getRarJar (String name) throws RemoteException;

  public abstract JarDescriptor[] getRarJars (CommandInfo info) throws RemoteException;

  /**
   * Reached from case 14, which writes the result as a single boolean.
   */
  public abstract boolean getRarStartedState (String name, CommandInfo info) throws RemoteException;

  /**
   * Reached from case 69; the CommandInfo overload below is reached from case 12.
   */
  public abstract int getRarState (String name) throws RemoteException;

  public abstract int getRarState (String name, CommandInfo info) throws RemoteException;

  public abstract JarDescriptor getResJar (String name, CommandInfo info) throws RemoteException;

  public abstract JarDescriptor getUrl (String name) throws RemoteException;

  /**
   * Reached only through _get_urls (case 6); no other table entry leads here.
   */
  public abstract JarDescriptor[] getUrls () throws RemoteException;

  public abstract JarDescriptor getWarJar (String name) throws RemoteException;

  public abstract JarDescriptor getWarJar (String name, CommandInfo info) throws RemoteException;

  /**
   * Reached only through _get_warJars (case 3); the CommandInfo overload below is reached from
   * case 48.
   */
  public abstract JarDescriptor[] getWarJars () throws RemoteException;

  public abstract JarDescriptor[] getWarJars (CommandInfo info) throws RemoteException;

  /**
   * Reached from case 54, which reads the parameters in this order: two names, two ints, then the
   * CommandInfo.
   */
  public abstract void importApplicationDirectory (String first, String second, int firstValue, int secondValue,
      CommandInfo info) throws RemoteException;

  public abstract JarDescriptor importDataSourceJar (JarDescriptor descriptor, CommandInfo info) throws RemoteException;

  public abstract JarDescriptor importDataSourceJarCfgs (JarDescriptor descriptor, CommandInfo info) throws RemoteException;

  public abstract JarDescriptor importEJBClientJar (JarDescriptor descriptor) throws RemoteException;

  public abstract JarDescriptor importEJBClientJarCfgs (JarDescriptor descriptor) throws RemoteException;

  public abstract JarDescriptor importEJBJar (JarDescriptor descriptor) throws RemoteException;

  public abstract JarDescriptor importEJBJar (JarDescriptor descriptor, CommandInfo info) throws RemoteException;

  public abstract JarDescriptor importEJBJarCfgs (JarDescriptor descriptor, CommandInfo info) throws RemoteException;

  /**
   * Reached from case 34; unlike importEarJar it takes and returns a JarDescriptor.
   */
  public abstract JarDescriptor importEar (JarDescriptor descriptor) throws RemoteException;

  /**
   * Reached from case 10; the overload below, with a trailing CommandInfo, is reached from case
   * 68.
   */
  public abstract EarDescriptor importEarJar (EarDescriptor descriptor, boolean firstFlag, int firstValue,
      int secondValue, String name, boolean secondFlag) throws RemoteException;

  public abstract EarDescriptor importEarJar (EarDescriptor descriptor, boolean firstFlag, int firstValue,
      int secondValue, String name, boolean secondFlag, CommandInfo info) throws RemoteException;

  public abstract JarDescriptor importJavaBeansResource (JarDescriptor descriptor, CommandInfo info) throws RemoteException;

  public abstract JarDescriptor importJavaBeansResourceCfgs (JarDescriptor descriptor, CommandInfo info) throws RemoteException;

  public abstract JarDescriptor importLibJar (JarDescriptor descriptor, CommandInfo info) throws RemoteException;

  public abstract JarDescriptor importMailCfgs (JarDescriptor descriptor, CommandInfo info) throws RemoteException;

  public abstract JarDescriptor importRarJar (JarDescriptor descriptor, CommandInfo info) throws RemoteException;

  public abstract JarDescriptor importRarJarCfgs (JarDescriptor descriptor, CommandInfo info) throws RemoteException;

  public abstract JarDescriptor importUrlCfgs (JarDescriptor descriptor) throws RemoteException;

  public abstract JarDescriptor importWarJar (JarDescriptor descriptor) throws RemoteException;

  public abstract JarDescriptor importWarJar (JarDescriptor descriptor, CommandInfo info) throws RemoteException;

  public abstract JarDescriptor importWarJarCfgs (JarDescriptor descriptor, CommandInfo info) throws RemoteException;

  /**
   * Reached from case 65; the CommandInfo overload below is reached from case 75, and both reply
   * empty.
   */
  public abstract void isExecuteUpdateApp (String first, String second) throws RemoteException;

  public abstract void isExecuteUpdateApp (String first, String second, CommandInfo info) throws RemoteException;

  /**
   * Reached from case 22, which reads the descriptor, both flags and the CommandInfo in this
   * order.
   */
  public abstract void replaceJ2eeApplication (EarDescriptor descriptor, boolean firstFlag, boolean secondFlag,
      CommandInfo info) throws RemoteException;

  public abstract void startJavaBeansResource (String name, CommandInfo info) throws RemoteException;

  public abstract void startRarJar (String name, CommandInfo info) throws RemoteException;

  public abstract void stopJavaBeansResource (String name, CommandInfo info) throws RemoteException;

  public abstract void stopRarJar (String name, CommandInfo info) throws RemoteException;

  /**
   * Reached from case 19; the by-name overload below is reached from case 57.
   */
  public abstract void testConnector (JarDescriptor descriptor, CommandInfo info) throws RemoteException;

  public abstract void testConnector (String name, CommandInfo info) throws RemoteException;

  public abstract void testDataSource (JarDescriptor descriptor, CommandInfo info) throws RemoteException;

  public abstract void testMailConfig (JarDescriptor descriptor, CommandInfo info) throws RemoteException;

  /**
   * Reached from case 84; the CommandInfo overload below is reached from case 72.
   */
  public abstract void undeployRarJar (String name) throws RemoteException;

  public abstract void undeployRarJar (String name, CommandInfo info) throws RemoteException;

  /**
   * Reached from case 81; the CommandInfo overload below is reached from case 27.
   */
  public abstract void updateJ2eeApplication (boolean firstFlag, boolean secondFlag) throws RemoteException;

  public abstract void updateJ2eeApplication (boolean firstFlag, boolean secondFlag, CommandInfo info) throws RemoteException;
}
