/*
 * Server-side CORBA dispatch for the remote EJBApplication interface. The ORB calls the instance
 * _invoke with an operation name, and the static _methods table turns that name into a numeric id.
 * The static _invoke then reads the arguments from the request stream in order, calls the matching
 * abstract method on the target, and writes the result into a reply obtained from the
 * ResponseHandler. Concrete subclasses provide the behaviour by implementing the abstract
 * operations, and _this narrows the servant's object reference to an EJBApplication. CORBA system
 * exceptions pass through unchanged; other throwables become UnknownException, except the checked
 * exceptions of getStartOrder, which are sent back as an exception reply.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;
import com.elbelio.software.ejb.tools.UpdateListFile;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.BitSet;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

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
 * Abstract servant. Extending Servant lets it be activated on a POA, and implementing
 * InvokeHandler makes the ORB route every incoming request to _invoke. The
 * EJBApplicationOperations methods are declared abstract at the end of the class, so a subclass
 * only has to supply the operations; marshalling stays here.
 */
public abstract class EJBApplicationPOA extends Servant implements InvokeHandler, EJBApplicationOperations {

    /**
     * Repository id list returned by _all_interfaces. Its single RMI-style entry names the one
     * interface this servant supports.
     */
    private static String[] __ids = {"RMI:com.elbelio.software.ejb.server.deployment.EJBApplication:0000000000000000"};
    /**
     * Maps each wire operation name to a two-int array. The first element selects the interface,
     * and 0 is the only value used. The second element is the case label in the static _invoke
     * switch. Attribute getters are prefixed _get_. Overloaded Java methods get distinct names by
     * appending their mangled parameter types after a double underscore. The table is filled once
     * in the static block and only read afterwards.
     */
    private static Dictionary _methods = new Hashtable();

    static {
        // Each of the ids 0 to 44 appears exactly once, and each must match a case label in the
        // static _invoke; a name mapped to an id without a case would fall through to the final
        // BAD_OPERATION.
        _methods.put("_get_jarCodeBase", new int[]{0, 0});
        _methods.put("_get_applicationId", new int[]{0, 1});
        _methods.put("_get_jarService", new int[]{0, 2});
        _methods.put("_get_state", new int[]{0, 3});
        _methods.put("_get_applicationControlType", new int[]{0, 4});
        _methods.put("_get_deployDate", new int[]{0, 5});
        _methods.put("_get_deployable", new int[]{0, 6});
        _methods.put("_get_running", new int[]{0, 7});
        _methods.put("_get_EJBService", new int[]{0, 8});
        _methods.put("_get_EJBAppRuntime", new int[]{0, 9});
        _methods.put("_get_persisted", new int[]{0, 10});
        _methods.put("_get_restartState", new int[]{0, 11});
        _methods.put("_get_name", new int[]{0, 12});
        _methods.put("_get_deployed", new int[]{0, 13});
        // From here on the names are operations. Most take a CommandInfo as their only argument
        // and have a no-argument counterpart among the _get_ attributes above.
        _methods.put("getApplicationDirectoryPath", new int[]{0, 14});
        _methods.put("getJarService", new int[]{0, 15});
        _methods.put("getEJBService", new int[]{0, 16});
        // This overload of undeploy takes a CommandInfo and must keep a name distinct from
        // undeploy__, the no-argument overload at id 20.
        _methods.put("undeploy__com_elbelio_software_ejb_tools_CommandInfo", new int[]{0, 17});
        // The two-argument rename is told apart from the one-argument rename__CORBA_WStringValue
        // at id 24 only by this mangled suffix.
        _methods.put("rename__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", new int[]{0, 18});
        _methods.put("deployUpdateApplication", new int[]{0, 19});
        _methods.put("undeploy__", new int[]{0, 20});
        _methods.put("persistConfig__", new int[]{0, 21});
        // The boxedRMI_seq1_octet suffix marks a single byte[] argument, which distinguishes it
        // from persistConfig__ with no arguments at id 21.
        _methods.put("persistConfig__org_omg_boxedRMI_seq1_octet", new int[]{0, 22});
        _methods.put("getPersistedConfig", new int[]{0, 23});
        _methods.put("rename__CORBA_WStringValue", new int[]{0, 24});
        _methods.put("_get_stateForListApp", new int[]{0, 25});
        _methods.put("getEJBAppRuntime", new int[]{0, 26});
        _methods.put("getName", new int[]{0, 27});
        _methods.put("getStartOrder", new int[]{0, 28});
        _methods.put("checkApplicationDirectory", new int[]{0, 29});
        _methods.put("getContainerVersion", new int[]{0, 30});
        _methods.put("_get_stubsJar", new int[]{0, 31});
        _methods.put("getState", new int[]{0, 32});
        // The four-argument deploy; the two-argument overload is at id 44. A client stub must send
        // exactly this string for the request to reach case 33.
        _methods.put("deploy__com_elbelio_software_ejb_server_deployment_EJBDeployMonitor__long__boolean__com_elbelio_software_ejb_tools_CommandInfo", new int[]{0, 33});
        _methods.put("changeMode__long__com_elbelio_software_ejb_tools_CommandInfo", new int[]{0, 34});
        _methods.put("getApplicationType", new int[]{0, 35});
        _methods.put("getStateForListApp", new int[]{0, 36});
        _methods.put("getPersistedAppDesc", new int[]{0, 37});
        _methods.put("isRunning", new int[]{0, 38});
        _methods.put("getStubsJar", new int[]{0, 39});
        _methods.put("persistAppDesc", new int[]{0, 40});
        _methods.put("isDeployed", new int[]{0, 41});
        _methods.put("delete", new int[]{0, 42});
        _methods.put("changeMode__long", new int[]{0, 43});
        _methods.put("deploy__com_elbelio_software_ejb_server_deployment_EJBDeployMonitor__long", new int[]{0, 44});
    }

    /**
     * The POA and object id are ignored. Every activation of any subclass reports the same
     * repository id, and the shared static array is returned directly rather than as a new array.
     */
    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }

    /**
     * Called by the ORB for each request. An unknown operation name raises BAD_OPERATION before
     * any argument is read. For example, a request for getName finds {0, 27}; interface selector 0
     * matches case 0, and the static _invoke runs with this servant as target and method id 27.
     */
    public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) {
        int[] _method_info = (int[]) _methods.get(method);
        if (_method_info == null) {
            throw new BAD_OPERATION();
        }
        // Only interface selector 0 exists. Any other value also yields BAD_OPERATION.
        switch (_method_info[0]) {
            case 0: // EJBApplication
                return _invoke(this, _method_info[1], _input, handler);
            default:
                throw new BAD_OPERATION();
        }
    }

    /**
     * Static, so it can dispatch to any EJBApplicationOperations target. Each case reads its
     * arguments in the order the caller wrote them, calls the target, and only then asks the
     * handler for a reply stream. An exception from the target therefore leaves no half-written
     * normal reply. The Java int travels as CORBA long and boolean as boolean. Strings travel as
     * boxed WStringValue. Serializable objects use read_value/write_value, and remote objects use
     * read_Object with narrow or Util.writeRemoteObject.
     */
    public static OutputStream _invoke(EJBApplicationOperations target, int _method_id, InputStream _input, ResponseHandler handler) {
        // Shared argument slots. Each case stores its decoded arguments here as Objects, boxing
        // primitives, and casts them back at the call. The _argN_type variables cache the Class
        // found by classForName, so each name is resolved at most once per request.
        Object _arg0 = null;
        Class _arg0_type = null;
        Object _arg1 = null;
        Class _arg1_type = null;
        Object _arg2 = null;
        Class _arg2_type = null;
        Object _arg3 = null;
        Class _arg3_type = null;

        // One try block wraps every case, so a marshalling, lookup or target failure in any case
        // goes to the two catch clauses at the end.
        try {
            switch (_method_id) {
                case 0: { // _get_jarCodeBase
                    URL[] _result;
                    // Attribute reads take no input. The result is written after the getter
                    // returns.
                    _result = target.getJarCodeBase();
                    OutputStream _output = handler.createReply();
                    ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value(_result);
                    // URL arrays are value types, so the output stream is cast to the CORBA 2.3
                    // portable stream, which provides write_value; the same pattern is used below
                    // for BitSet, Date, URL and byte arrays.
                    return _output;
                }

                case 1: { // _get_applicationId
                    String _result;
                    _result = target.getApplicationId();
                    OutputStream _output = handler.createReply();
                    // Strings go out as the boxed WStringValue value type rather than a plain
                    // wstring, so the reading side must use the same helper.
                    WStringValueHelper.write(_output, _result);
                    return _output;
                }

                case 2: { // _get_jarService
                    JarService _result;
                    _result = target.getJarService();
                    OutputStream _output = handler.createReply();
                    // JarService is written as an object reference through Util.writeRemoteObject,
                    // so the caller receives a reference to the remote object, not its state.
                    Util.writeRemoteObject(_output, _result);
                    return _output;
                }

                case 3: { // _get_state
                    BitSet _result;
                    _result = target.getState();
                    OutputStream _output = handler.createReply();
                    ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value(_result);
                    return _output;
                }

                case 4: { // _get_applicationControlType
                    int _result;
                    _result = target.getApplicationControlType();
                    OutputStream _output = handler.createReply();
                    // A Java int is 32 bits and maps to CORBA long, hence write_long rather than
                    // write_longlong.
                    _output.write_long(_result);
                    return _output;
                }

                case 5: { // _get_deployDate
                    // The deploy date is a serializable java.util.Date and is marshalled as a
                    // value.
                    java.util.Date _result;
                    _result = target.getDeployDate();
                    OutputStream _output = handler.createReply();
                    ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value(_result);
                    return _output;
                }

                case 6: { // _get_deployable
                    boolean _result;
                    _result = target.isDeployable();
                    OutputStream _output = handler.createReply();
                    // Booleans map directly to the CORBA boolean type.
                    _output.write_boolean(_result);
                    return _output;
                }

                case 7: { // _get_running
                    boolean _result;
                    _result = target.isRunning();
                    OutputStream _output = handler.createReply();
                    _output.write_boolean(_result);
                    return _output;
                }

                case 8: { // _get_EJBService
                    EJBService _result;
                    _result = target.getEJBService();
                    OutputStream _output = handler.createReply();
                    Util.writeRemoteObject(_output, _result);
                    return _output;
                }

                case 9: { // _get_EJBAppRuntime
                    EJBAppRuntime _result;
                    _result = target.getEJBAppRuntime();
                    OutputStream _output = handler.createReply();
                    // The runtime object is also returned as a remote reference, the same way as
                    // the services above.
                    Util.writeRemoteObject(_output, _result);
                    return _output;
                }

                case 10: { // _get_persisted
                    boolean _result;
                    _result = target.isPersisted();
                    OutputStream _output = handler.createReply();
                    _output.write_boolean(_result);
                    return _output;
                }

                case 11: { // _get_restartState
                    BitSet _result;
                    // The restart state is a BitSet sent as a value, like the state at case 3.
                    _result = target.getRestartState();
                    OutputStream _output = handler.createReply();
                    ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value(_result);
                    return _output;
                }

                case 12: { // _get_name
                    String _result;
                    _result = target.getName();
                    OutputStream _output = handler.createReply();
                    WStringValueHelper.write(_output, _result);
                    return _output;
                }

                case 13: { // _get_deployed
                    boolean _result;
                    _result = target.isDeployed();
                    OutputStream _output = handler.createReply();
                    _output.write_boolean(_result);
                    return _output;
                }

                case 14: { // getApplicationDirectoryPath
                    String _result;
                    com.elbelio.software.ejb.tools.CommandInfo _arg0_value;

                    // The conditional assigns _arg0_type on first use, so classForName runs once;
                    // read_value then unmarshals a serialized CommandInfo of that class from the
                    // request.
                    _arg0_value = (com.elbelio.software.ejb.tools.CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                    _arg0 = _arg0_value;

                    // The argument goes through the shared Object slot and is cast back to
                    // CommandInfo here.
                    _result = target.getApplicationDirectoryPath((com.elbelio.software.ejb.tools.CommandInfo) _arg0);
                    OutputStream _output = handler.createReply();
                    WStringValueHelper.write(_output, _result);
                    return _output;
                }

                case 15: { // getJarService
                    JarService _result;
                    com.elbelio.software.ejb.tools.CommandInfo _arg0_value;

                    _arg0_value = (com.elbelio.software.ejb.tools.CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                    _arg0 = _arg0_value;

                    _result = target.getJarService((com.elbelio.software.ejb.tools.CommandInfo) _arg0);
                    OutputStream _output = handler.createReply();
                    Util.writeRemoteObject(_output, _result);
                    return _output;
                }

                case 16: { // getEJBService
                    EJBService _result;
                    com.elbelio.software.ejb.tools.CommandInfo _arg0_value;

                    _arg0_value = (com.elbelio.software.ejb.tools.CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                    _arg0 = _arg0_value;

                    _result = target.getEJBService((com.elbelio.software.ejb.tools.CommandInfo) _arg0);
                    OutputStream _output = handler.createReply();
                    Util.writeRemoteObject(_output, _result);
                    return _output;
                }

                case 17: { // undeploy__com_elbelio_software_ejb_tools_CommandInfo
                    com.elbelio.software.ejb.tools.CommandInfo _arg0_value;

                    _arg0_value = (com.elbelio.software.ejb.tools.CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                    _arg0 = _arg0_value;

                    // Void operations still send an empty normal reply, which tells the caller the
                    // call has finished.
                    target.undeploy((com.elbelio.software.ejb.tools.CommandInfo) _arg0);
                    OutputStream _output = handler.createReply();
                    return _output;
                }

                case 18: { // rename__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo
                    String _arg0_value;
                    com.elbelio.software.ejb.tools.CommandInfo _arg1_value;

                    // The arguments must be read in parameter order, the wide string first and
                    // then the CommandInfo; reversing the two reads would misparse the request
                    // stream.
                    _arg0_value = WStringValueHelper.read(_input);
                    _arg0 = _arg0_value;
                    // The CommandInfo is the second parameter here, so its class is cached in
                    // _arg1_type rather than _arg0_type.
                    _arg1_value = (com.elbelio.software.ejb.tools.CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg1_type != null) ? _arg1_type : (_arg1_type = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                    _arg1 = _arg1_value;

                    target.rename((String) _arg0, (com.elbelio.software.ejb.tools.CommandInfo) _arg1);
                    OutputStream _output = handler.createReply();
                    return _output;
                }

                case 19: { // deployUpdateApplication
                    EJBAppRuntime _result;
                    com.elbelio.software.ejb.server.deployment.EJBDeployMonitor _arg0_value;
                    int _arg1_value;
                    com.elbelio.software.ejb.tools.UpdateListFile _arg2_value;

                    // The monitor is a remote object: read_Object returns a CORBA reference, and
                    // PortableRemoteObject.narrow converts it to EJBDeployMonitor. The class
                    // expression appears twice but classForName runs once, because the first,
                    // left-hand evaluation fills _arg0_type before the second is checked.
                    _arg0_value = (com.elbelio.software.ejb.server.deployment.EJBDeployMonitor) PortableRemoteObject.narrow(_input.read_Object((_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.server.deployment.EJBDeployMonitor"))), (_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.server.deployment.EJBDeployMonitor")));
                    _arg0 = _arg0_value;
                    _arg1_value = _input.read_long();
                    // The int is boxed into the shared slot and unboxed at the call below.
                    _arg1 = new Integer(_arg1_value);
                    // The third argument is a serialized UpdateListFile read as a value after the
                    // monitor reference and the int.
                    _arg2_value = (com.elbelio.software.ejb.tools.UpdateListFile) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg2_type != null) ? _arg2_type : (_arg2_type = classForName("com.elbelio.software.ejb.tools.UpdateListFile")));
                    _arg2 = _arg2_value;

                    _result = target.deployUpdateApplication((EJBDeployMonitor) _arg0, ((Integer) _arg1).intValue(), (UpdateListFile) _arg2);
                    OutputStream _output = handler.createReply();
                    // The deployed runtime goes back as a remote reference.
                    Util.writeRemoteObject(_output, _result);
                    return _output;
                }

                case 20: { // undeploy__
                    // No-argument overload; nothing is read from the input.
                    target.undeploy();
                    OutputStream _output = handler.createReply();
                    return _output;
                }

                case 21: { // persistConfig__
                    URL _result;
                    // Without data the target produces the URL itself, and the URL comes back as a
                    // value.
                    _result = target.persistConfig();
                    OutputStream _output = handler.createReply();
                    ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value(_result);
                    return _output;
                }

                case 22: { // persistConfig__org_omg_boxedRMI_seq1_octet
                    URL _result;
                    byte[] _arg0_value;

                    // "[B" is the JVM name of byte[], so the byte array is read as a boxed octet
                    // sequence value, matching the seq1_octet suffix in the operation name.
                    _arg0_value = (byte[]) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("[B")));
                    _arg0 = _arg0_value;

                    _result = target.persistConfig((byte[]) _arg0);
                    OutputStream _output = handler.createReply();
                    ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value(_result);
                    return _output;
                }

                case 23: { // getPersistedConfig
                    URL _result;
                    com.elbelio.software.ejb.tools.CommandInfo _arg0_value;

                    _arg0_value = (com.elbelio.software.ejb.tools.CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                    _arg0 = _arg0_value;

                    _result = target.getPersistedConfig((com.elbelio.software.ejb.tools.CommandInfo) _arg0);
                    OutputStream _output = handler.createReply();
                    ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value(_result);
                    return _output;
                }

                case 24: { // rename__CORBA_WStringValue
                    String _arg0_value;

                    // The single-argument rename reads only the new name.
                    _arg0_value = WStringValueHelper.read(_input);
                    _arg0 = _arg0_value;

                    target.rename((String) _arg0);
                    OutputStream _output = handler.createReply();
                    return _output;
                }

                case 25: { // _get_stateForListApp
                    String _result;
                    // The no-argument form of getStateForListApp; the CommandInfo form is case 36.
                    _result = target.getStateForListApp();
                    OutputStream _output = handler.createReply();
                    WStringValueHelper.write(_output, _result);
                    return _output;
                }

                case 26: { // getEJBAppRuntime
                    EJBAppRuntime _result;
                    com.elbelio.software.ejb.tools.CommandInfo _arg0_value;

                    _arg0_value = (com.elbelio.software.ejb.tools.CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                    _arg0 = _arg0_value;

                    _result = target.getEJBAppRuntime((com.elbelio.software.ejb.tools.CommandInfo) _arg0);
                    OutputStream _output = handler.createReply();
                    Util.writeRemoteObject(_output, _result);
                    return _output;
                }

                case 27: { // getName
                    String _result;
                    com.elbelio.software.ejb.tools.CommandInfo _arg0_value;

                    _arg0_value = (com.elbelio.software.ejb.tools.CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                    _arg0 = _arg0_value;

                    _result = target.getName((com.elbelio.software.ejb.tools.CommandInfo) _arg0);
                    OutputStream _output = handler.createReply();
                    WStringValueHelper.write(_output, _result);
                    return _output;
                }

                case 28: { // getStartOrder
                    String _result;
                    String _arg0_value;

                    // getStartOrder is the only operation declared to throw a checked
                    // java.lang.Exception, so this case has its own try around reading, calling
                    // and replying.
                    try {
                        _arg0_value = WStringValueHelper.read(_input);
                        _arg0 = _arg0_value;
                        _result = target.getStartOrder((String) _arg0);
                        OutputStream _output = handler.createReply();
                        WStringValueHelper.write(_output, _result);
                        return _output;
                    } catch (RemoteException ex) {
                        // A RemoteException is rethrown. It is not a CORBA SystemException, so the
                        // outer handler wraps it in UnknownException.
                        throw ex;
                    } catch (Exception ex) {
                        // Any other exception becomes an exception reply: first the id string,
                        // then the exception itself as a serialized value, in that order.
                        OutputStream _output = handler.createExceptionReply();
                        _output.write_string("IDL:java/lang/Ex:1.0");
                        ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value(ex);
                        return _output;
                    }
                }

                case 29: { // checkApplicationDirectory
                    com.elbelio.software.ejb.tools.CommandInfo _arg0_value;

                    _arg0_value = (com.elbelio.software.ejb.tools.CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                    _arg0 = _arg0_value;

                    // Void call with a CommandInfo; an empty reply follows if it returns normally.
                    target.checkApplicationDirectory((com.elbelio.software.ejb.tools.CommandInfo) _arg0);
                    OutputStream _output = handler.createReply();
                    return _output;
                }

                case 30: { // getContainerVersion
                    int _result;
                    com.elbelio.software.ejb.tools.CommandInfo _arg0_value;

                    _arg0_value = (com.elbelio.software.ejb.tools.CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                    _arg0 = _arg0_value;

                    _result = target.getContainerVersion((com.elbelio.software.ejb.tools.CommandInfo) _arg0);
                    OutputStream _output = handler.createReply();
                    // The container version is an int sent as CORBA long.
                    _output.write_long(_result);
                    return _output;
                }

                case 31: { // _get_stubsJar
                    byte[][] _result;
                    // An array of byte arrays is marshalled as one nested value.
                    _result = target.getStubsJar();
                    OutputStream _output = handler.createReply();
                    ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value(_result);
                    return _output;
                }

                case 32: { // getState
                    BitSet _result;
                    com.elbelio.software.ejb.tools.CommandInfo _arg0_value;

                    _arg0_value = (com.elbelio.software.ejb.tools.CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                    _arg0 = _arg0_value;

                    // The CommandInfo form of getState, which returns a BitSet like the _get_state
                    // attribute at case 3.
                    _result = target.getState((com.elbelio.software.ejb.tools.CommandInfo) _arg0);
                    OutputStream _output = handler.createReply();
                    ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value(_result);
                    return _output;
                }

                case 33: { // deploy__com_elbelio_software_ejb_server_deployment_EJBDeployMonitor__long__boolean__com_elbelio_software_ejb_tools_CommandInfo
                    EJBAppRuntime _result;
                    com.elbelio.software.ejb.server.deployment.EJBDeployMonitor _arg0_value;
                    int _arg1_value;
                    boolean _arg2_value;
                    com.elbelio.software.ejb.tools.CommandInfo _arg3_value;

                    // Four arguments in order: a remote monitor reference, an int as CORBA long, a
                    // boolean, then a serialized CommandInfo. Each uses its own type cache slot,
                    // _arg0_type to _arg3_type.
                    _arg0_value = (com.elbelio.software.ejb.server.deployment.EJBDeployMonitor) PortableRemoteObject.narrow(_input.read_Object((_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.server.deployment.EJBDeployMonitor"))), (_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.server.deployment.EJBDeployMonitor")));
                    _arg0 = _arg0_value;
                    _arg1_value = _input.read_long();
                    _arg1 = new Integer(_arg1_value);
                    _arg2_value = _input.read_boolean();
                    _arg2 = new Boolean(_arg2_value);
                    _arg3_value = (com.elbelio.software.ejb.tools.CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg3_type != null) ? _arg3_type : (_arg3_type = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                    _arg3 = _arg3_value;

                    // Unboxes the int and boolean from their shared slots and passes all four to
                    // the four-argument deploy.
                    _result = target.deploy((EJBDeployMonitor) _arg0, ((Integer) _arg1).intValue(), ((Boolean) _arg2).booleanValue(), (CommandInfo) _arg3);
                    OutputStream _output = handler.createReply();
                    Util.writeRemoteObject(_output, _result);
                    return _output;
                }

                case 34: { // changeMode__long__com_elbelio_software_ejb_tools_CommandInfo
                    int _arg0_value;
                    com.elbelio.software.ejb.tools.CommandInfo _arg1_value;

                    // The int comes first on the wire, before the CommandInfo, matching the
                    // parameter order of changeMode.
                    _arg0_value = _input.read_long();
                    _arg0 = new Integer(_arg0_value);
                    _arg1_value = (com.elbelio.software.ejb.tools.CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg1_type != null) ? _arg1_type : (_arg1_type = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                    _arg1 = _arg1_value;

                    target.changeMode(((Integer) _arg0).intValue(), (com.elbelio.software.ejb.tools.CommandInfo) _arg1);
                    OutputStream _output = handler.createReply();
                    return _output;
                }

                case 35: { // getApplicationType
                    int _result;
                    com.elbelio.software.ejb.tools.CommandInfo _arg0_value;

                    _arg0_value = (com.elbelio.software.ejb.tools.CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                    _arg0 = _arg0_value;

                    // The application type comes back as a CORBA long.
                    _result = target.getApplicationType((com.elbelio.software.ejb.tools.CommandInfo) _arg0);
                    OutputStream _output = handler.createReply();
                    _output.write_long(_result);
                    return _output;
                }

                case 36: { // getStateForListApp(CommandInfo)
                    String _result;
                    com.elbelio.software.ejb.tools.CommandInfo _arg0_value;

                    _arg0_value = (com.elbelio.software.ejb.tools.CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                    _arg0 = _arg0_value;

                    _result = target.getStateForListApp((CommandInfo) _arg0);
                    OutputStream _output = handler.createReply();
                    WStringValueHelper.write(_output, _result);
                    return _output;
                }

                case 37: { // getPersistedAppDesc
                    URL _result;
                    com.elbelio.software.ejb.tools.CommandInfo _arg0_value;

                    _arg0_value = (com.elbelio.software.ejb.tools.CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                    _arg0 = _arg0_value;

                    // The stored application descriptor location is returned as a URL value.
                    _result = target.getPersistedAppDesc((com.elbelio.software.ejb.tools.CommandInfo) _arg0);
                    OutputStream _output = handler.createReply();
                    ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value(_result);
                    return _output;
                }

                case 38: { // isRunning
                    boolean _result;
                    com.elbelio.software.ejb.tools.CommandInfo _arg0_value;

                    _arg0_value = (com.elbelio.software.ejb.tools.CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                    _arg0 = _arg0_value;

                    _result = target.isRunning((com.elbelio.software.ejb.tools.CommandInfo) _arg0);
                    OutputStream _output = handler.createReply();
                    _output.write_boolean(_result);
                    return _output;
                }

                case 39: { // getStubsJar(CommandInfo)
                    byte[][] _result;
                    com.elbelio.software.ejb.tools.CommandInfo _arg0_value;

                    _arg0_value = (com.elbelio.software.ejb.tools.CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                    _arg0 = _arg0_value;

                    _result = target.getStubsJar((com.elbelio.software.ejb.tools.CommandInfo) _arg0);
                    OutputStream _output = handler.createReply();
                    ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value(_result);
                    return _output;
                }

                case 40: { // persistAppDesc
                    URL _result;
                    byte[] _arg0_value;

                    _arg0_value = (byte[]) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("[B")));
                    _arg0 = _arg0_value;

                    // The byte array is handed to the target, and the URL it returns is written
                    // back as a value.
                    _result = target.persistAppDesc((byte[]) _arg0);
                    OutputStream _output = handler.createReply();
                    ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value(_result);
                    return _output;
                }

                case 41: { // isDeployed
                    boolean _result;
                    com.elbelio.software.ejb.tools.CommandInfo _arg0_value;

                    _arg0_value = (com.elbelio.software.ejb.tools.CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value((_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                    _arg0 = _arg0_value;

                    _result = target.isDeployed((com.elbelio.software.ejb.tools.CommandInfo) _arg0);
                    OutputStream _output = handler.createReply();
                    _output.write_boolean(_result);
                    return _output;
                }

                case 42: { // delete
                    // delete takes no arguments and returns nothing, so the reply is empty.
                    target.delete();
                    OutputStream _output = handler.createReply();
                    return _output;
                }

                case 43: { // changeMode__long
                    int _arg0_value;

                    _arg0_value = _input.read_long();
                    _arg0 = new Integer(_arg0_value);

                    // Single-argument changeMode; the CommandInfo variant is case 34.
                    target.changeMode(((Integer) _arg0).intValue());
                    OutputStream _output = handler.createReply();
                    return _output;
                }

                case 44: { // deploy__com_elbelio_software_ejb_server_deployment_EJBDeployMonitor__long
                    EJBAppRuntime _result;
                    com.elbelio.software.ejb.server.deployment.EJBDeployMonitor _arg0_value;
                    int _arg1_value;

                    _arg0_value = (com.elbelio.software.ejb.server.deployment.EJBDeployMonitor) PortableRemoteObject.narrow(_input.read_Object((_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.server.deployment.EJBDeployMonitor"))), (_arg0_type != null) ? _arg0_type : (_arg0_type = classForName("com.elbelio.software.ejb.server.deployment.EJBDeployMonitor")));
                    _arg0 = _arg0_value;
                    _arg1_value = _input.read_long();
                    _arg1 = new Integer(_arg1_value);

                    // The two-argument deploy; the monitor and int are read the same way as in
                    // case 33.
                    _result = target.deploy((EJBDeployMonitor) _arg0, ((Integer) _arg1).intValue());
                    OutputStream _output = handler.createReply();
                    Util.writeRemoteObject(_output, _result);
                    return _output;
                }
            }
        } catch (SystemException ex) {
            // CORBA system exceptions, such as BAD_OPERATION or marshalling errors, pass through
            // unchanged for the ORB to report.
            throw ex;
        } catch (Throwable ex) {
            // Everything else, including RemoteException, runtime exceptions from the target, and
            // NoClassDefFoundError from classForName, is wrapped in UnknownException, so it
            // reaches the ORB as a CORBA system exception.
            throw new UnknownException(ex);
        }

        // Reached only when the method id matches no case. Every id in _methods has a case, so
        // this applies to direct calls of the static _invoke with an id outside 0 to 44, such as
        // 45.
        throw new BAD_OPERATION();
    }

    /**
     * Gets this servant's object reference through _this_object and narrows it to EJBApplication
     * with the helper.
     */
    public EJBApplication _this() {
        return EJBApplicationHelper.narrow(super._this_object());
    }

    /**
     * Same as above, but with the given ORB passed to _this_object.
     */
    public EJBApplication _this(ORB orb) {
        return EJBApplicationHelper.narrow(super._this_object(orb));
    }

    /**
     * Subclasses implement the operations below. Each one is reached only through its case in the
     * static _invoke, and every one declares RemoteException.
     */
    public abstract void changeMode(int optionNum) throws RemoteException;

    public abstract void changeMode(int optionNum, CommandInfo statusObj) throws RemoteException;

    public abstract void checkApplicationDirectory(CommandInfo statusObj) throws RemoteException;

    /**
     * Resolves an argument class by name with Class.forName. A missing class becomes a
     * NoClassDefFoundError carrying the original message, and the dispatch's catch of Throwable
     * then wraps that error in UnknownException.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public abstract void delete() throws RemoteException;

    /**
     * isMonitorEnable is an int, not a boolean, and arrives as a CORBA long.
     */
    public abstract EJBAppRuntime deploy(EJBDeployMonitor monitor, int isMonitorEnable) throws RemoteException;

    /**
     * The extended deploy, with a boolean flag and a CommandInfo; it is dispatched from case 33.
     */
    public abstract EJBAppRuntime deploy(EJBDeployMonitor monitor, int isMonitorEnable, boolean timerMigrationFlag, CommandInfo statusObj) throws RemoteException;

    /**
     * Dispatched from case 19 with a remote monitor, an int and a serialized UpdateListFile.
     */
    public abstract EJBAppRuntime deployUpdateApplication(EJBDeployMonitor monitor, int stayDeployment, UpdateListFile updateListFile) throws RemoteException;

    public abstract int getApplicationControlType() throws RemoteException;

    public abstract String getApplicationDirectoryPath(CommandInfo statusObj) throws RemoteException;

    public abstract String getApplicationId() throws RemoteException;

    public abstract int getApplicationType(CommandInfo statusObj) throws RemoteException;

    public abstract int getContainerVersion(CommandInfo statusObj) throws RemoteException;

    public abstract java.util.Date getDeployDate() throws RemoteException;

    public abstract EJBAppRuntime getEJBAppRuntime() throws RemoteException;

    public abstract EJBAppRuntime getEJBAppRuntime(CommandInfo statusObj) throws RemoteException;

    public abstract EJBService getEJBService() throws RemoteException;

    public abstract EJBService getEJBService(CommandInfo statusObj) throws RemoteException;

    public abstract URL[] getJarCodeBase() throws RemoteException;

    public abstract JarService getJarService() throws RemoteException;

    public abstract JarService getJarService(CommandInfo statusObj) throws RemoteException;

    public abstract String getName() throws RemoteException;

    public abstract String getName(CommandInfo statusObj) throws RemoteException;

    public abstract URL getPersistedAppDesc(CommandInfo statusObj) throws RemoteException;

    public abstract URL getPersistedConfig(CommandInfo statusObj) throws RemoteException;

    public abstract BitSet getRestartState() throws RemoteException;

    /**
     * The only operation that declares a checked Exception beyond RemoteException; case 28 turns
     * such an exception into an exception reply rather than UnknownException.
     */
    public abstract String getStartOrder(String applicationID) throws RemoteException, java.lang.Exception;

    public abstract BitSet getState() throws RemoteException;

    public abstract BitSet getState(CommandInfo statusObj) throws RemoteException;

    public abstract String getStateForListApp() throws RemoteException;

    public abstract String getStateForListApp(CommandInfo statusObj) throws RemoteException;

    /**
     * Returns an array of byte arrays; case 31 writes it back as one nested value.
     */
    public abstract byte[][] getStubsJar() throws RemoteException;

    public abstract byte[][] getStubsJar(CommandInfo statusObj) throws RemoteException;

    public abstract boolean isDeployable() throws RemoteException;

    public abstract boolean isDeployed() throws RemoteException;

    public abstract boolean isDeployed(CommandInfo statusObj) throws RemoteException;

    public abstract boolean isPersisted() throws RemoteException;

    public abstract boolean isRunning() throws RemoteException;

    public abstract boolean isRunning(CommandInfo statusObj) throws RemoteException;

    /**
     * Receives the raw bytes from case 40 and returns a URL that is sent back as a value.
     */
    public abstract URL persistAppDesc(byte[] data) throws RemoteException;

    public abstract URL persistConfig() throws RemoteException;

    /**
     * Counterpart of the no-argument persistConfig, taking the bytes read in case 22.
     */
    public abstract URL persistConfig(byte[] data) throws RemoteException;

    public abstract void rename(String newName) throws RemoteException;

    /**
     * appId is read from the wire before statusObj, in this parameter order.
     */
    public abstract void rename(String appId, CommandInfo statusObj) throws RemoteException;

    public abstract void undeploy() throws RemoteException;

    public abstract void undeploy(CommandInfo statusObj) throws RemoteException;
}
