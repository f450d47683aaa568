/*
 * Receives CORBA requests for the EJB service object and turns each one into a Java call on the
 * servant. An incoming operation name is looked up in the static methods table, which the static
 * initializer fills, to get a pair of interface index and operation index. The interface index
 * picks this class's own static _invoke or the static _invoke of one of four other POA classes,
 * and the operation index picks a case there. Each case reads the arguments in declaration order,
 * calls the servant, then creates the reply and writes the result. Failures reach the ORB as CORBA
 * system exceptions, and arrays of applications are first swapped for their exported stubs by
 * toStub and toStubs.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.http.HttpWebService;
import com.elbelio.software.ejb.service.ConfigService;
import com.elbelio.software.ejb.service.RemotePropertiesPOA;
import com.elbelio.software.ejb.service.RemoteServicePOA;
import com.elbelio.software.ejb.service.ServicePOA;
import com.elbelio.software.ejb.tools.CommandInfo;

import java.util.ArrayList;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * Concrete servants extend this class and supply the EJBServiceOperations methods; the ORB reaches
 * them only through the _invoke overload that takes an operation name.
 */
public abstract class EJBServicePOA
    extends Servant
    implements InvokeHandler, EJBServiceOperations {
    /**
     * Repository IDs of every interface the servant supports. Index i here is interface index i in
     * the methods table and in the switch of the name-based _invoke, so adding an interface means
     * keeping all three in step.
     */
    private static String[] __ids = {
        "RMI:com.elbelio.software.ejb.server.deployment.EJBService:0000000000000000", 
            "RMI:com.elbelio.software.ejb.server.deployment.EJBAppClientService:0000000000000000", 
            "RMI:com.elbelio.software.ejb.service.Service:0000000000000000", 
            "RMI:com.elbelio.software.ejb.service.RemoteService:0000000000000000", 
            "RMI:com.elbelio.software.ejb.service.RemoteProperties:0000000000000000"
    };

    // operation name -> {interface index, operation index}
    private static java.util.Dictionary methods = new java.util.Hashtable();

    /**
     * Ignores both arguments and returns the shared static array, so every object activated from
     * this servant reports the same five interfaces.
     */
    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }

    /**
     * Class objects passed as the expected type to read_value. Each is looked up by classForName
     * on first use and kept for later requests. The fields are unsynchronized, so two racing
     * threads can at most look up the same class twice and store the same result.
     */
    static java.lang.Class commandInfoClass;

    /**
     * Cached Class of String[], filled in the same lazy way as commandInfoClass.
     */
    static java.lang.Class stringArrayClass;

    static java.lang.Class connectorDescriptorClass;

    static java.lang.Class earDescriptorClass;

    /**
     * Static so the target is passed in, the same shape as the static _invoke of the other POA
     * classes called below. opIndex is the second element of a methods entry, and in and rh belong
     * to one request. Returns the reply stream with the result written, or throws.
     */
    public static OutputStream _invoke(EJBServiceOperations obj, int opIndex,
        InputStream in, ResponseHandler rh) {
        // Stays null until a case creates the reply; a case that finishes without throwing always
        // sets it.
        OutputStream $out = null;

        Object $result = null;

        try {
            // Case numbers must equal the operation indices stored with interface index 0 in the
            // static initializer. Each case must also read arguments in the same order and with
            // the same types the caller's stub wrote them, or later reads take the wrong bytes.
            switch (opIndex) {
                // getConfigService
                case 0 : {
                    // The servant is called before createReply, so if it throws, no reply stream
                    // exists yet and the exception reaches the catch blocks below instead of a
                    // half-written reply.
                    ConfigService result = obj.getConfigService();

                    $out = rh.createReply();

                    // Service results are written with writeRemoteObject, so the caller receives
                    // an object reference to call back into.
                    javax.rmi.CORBA.Util.writeRemoteObject($out, result);
                    break;
                }

                // getJarService
                case 1 : {
                    JarService result = obj.getJarService();

                    $out = rh.createReply();

                    javax.rmi.CORBA.Util.writeRemoteObject($out, result);
                    break;
                }

                // getHttpService
                case 2 : {
                    HttpWebService result = obj.getHttpService();

                    $out = rh.createReply();

                    javax.rmi.CORBA.Util.writeRemoteObject($out, result);
                    break;
                }

                // getContainerPath
                case 3 : {
                    String result = obj.getContainerPath();

                    $out = rh.createReply();

                    // Strings travel as CORBA::WStringValue, a boxed value, so a null String can
                    // be written and read back as null.
                    org.omg.CORBA.WStringValueHelper.write($out, result);
                    break;
                }

                // getAppClientContainerService
                case 4 : {
                    AppClientContainerService result = obj
                        .getAppClientContainerService();

                    $out = rh.createReply();

                    javax.rmi.CORBA.Util.writeRemoteObject($out, result);
                    break;
                }

                // isDynamicStubLoading
                case 5 : {
                    boolean result = obj.isDynamicStubLoading();

                    $out = rh.createReply();

                    $out.write_boolean(result);
                    break;
                }

                // getLockService
                case 6 : {
                    LockService result = obj.getLockService();

                    $out = rh.createReply();

                    javax.rmi.CORBA.Util.writeRemoteObject($out, result);
                    break;
                }

                // getContainerVersion
                case 7 : {
                    int result = obj.getContainerVersion();

                    $out = rh.createReply();

                    // write_long writes a 32-bit CORBA long, the size of a Java int; int arguments
                    // in other cases are read back the same way with read_long.
                    $out.write_long(result);
                    break;
                }

                // getAppsPath
                case 8 : {
                    String result = obj.getAppsPath();

                    $out = rh.createReply();

                    org.omg.CORBA.WStringValueHelper.write($out, result);
                    break;
                }

                // getDBInfo
                case 9 : {
                    DBInfo result = obj.getDBInfo();

                    $out = rh.createReply();

                    javax.rmi.CORBA.Util.writeRemoteObject($out, result);
                    break;
                }

                // getName
                case 10 : {
                    String result = obj.getName();

                    $out = rh.createReply();

                    org.omg.CORBA.WStringValueHelper.write($out, result);
                    break;
                }

                // getJarService
                case 11 : {
                    // The ternary loads the class only while the cached field is still null, and
                    // stores it in the same expression. A missing class becomes
                    // NoClassDefFoundError in classForName, and the Throwable catch below turns
                    // that into UnknownException.
                    CommandInfo cmd = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    JarService result = obj.getJarService(cmd);

                    $out = rh.createReply();

                    javax.rmi.CORBA.Util.writeRemoteObject($out, result);
                    break;
                }

                // listTrn
                case 12 : {
                    // "[Ljava.lang.String;" is the binary name of String[], so read_value reads
                    // the filter as a string array.
                    String[] trnFilter = (String[]) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(stringArrayClass != null ? stringArrayClass
                            : (stringArrayClass = classForName("[Ljava.lang.String;")));

                    CommandInfo cmdInfo = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    String result = obj.listTrn(trnFilter, cmdInfo);

                    $out = rh.createReply();

                    org.omg.CORBA.WStringValueHelper.write($out, result);
                    break;
                }

                // findAll
                case 13 : {
                    // For findAll__long__long the caller wrote startPoint and then maxreps;
                    // reading them in the other order would swap the values the servant sees.
                    int startPoint = in.read_long();

                    int maxreps = in.read_long();

                    // The applications go through toStubs before write_value, because an array of
                    // them is written as a value and not through writeRemoteObject; see toStub.
                    EJBApplication[] result = obj.findAll(startPoint, maxreps);

                    $out = rh.createReply();

                    ((org.omg.CORBA_2_3.portable.OutputStream) $out)
                        .write_value(toStubs(result));
                    break;
                }

                // awaitServerInitialization
                case 14 : {
                    int timeoutMillis = in.read_long();

                    boolean result = obj.awaitServerInitialization(timeoutMillis);

                    $out = rh.createReply();

                    $out.write_boolean(result);
                    break;
                }

                // findAll
                case 15 : {
                    int startPoint = in.read_long();

                    EJBApplication[] result = obj.findAll(startPoint);

                    $out = rh.createReply();

                    ((org.omg.CORBA_2_3.portable.OutputStream) $out)
                        .write_value(toStubs(result));
                    break;
                }

                // findAll
                case 16 : {
                    int selectRep = in.read_long();

                    int startPoint = in.read_long();

                    CommandInfo cmdInfo = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    EJBApplication[] result = obj.findAll(selectRep, startPoint,
                        cmdInfo);

                    $out = rh.createReply();

                    ((org.omg.CORBA_2_3.portable.OutputStream) $out)
                        .write_value(toStubs(result));
                    break;
                }

                // find
                case 17 : {
                    // This overload reads the search string, then selectRep, then startPoint,
                    // matching its mangled name find__CORBA_WStringValue__long__long.
                    String searchStr = org.omg.CORBA.WStringValueHelper
                        .read(in);

                    int selectRep = in.read_long();

                    int startPoint = in.read_long();

                    EJBApplication result = obj.find(searchStr, selectRep,
                        startPoint);

                    $out = rh.createReply();

                    javax.rmi.CORBA.Util.writeRemoteObject($out, result);
                    break;
                }

                // find
                case 18 : {
                    String searchStr = org.omg.CORBA.WStringValueHelper
                        .read(in);

                    int selectRep = in.read_long();

                    int startPoint = in.read_long();

                    CommandInfo cmdInfo = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    EJBApplication result = obj.find(searchStr, selectRep,
                        startPoint, cmdInfo);

                    $out = rh.createReply();

                    javax.rmi.CORBA.Util.writeRemoteObject($out, result);
                    break;
                }

                // getName
                case 19 : {
                    CommandInfo cmdInfo = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    String result = obj.getName(cmdInfo);

                    $out = rh.createReply();

                    org.omg.CORBA.WStringValueHelper.write($out, result);
                    break;
                }

                // listThread
                case 20 : {
                    // targetRA is a single CORBA boolean and is read before the long flags.
                    boolean targetRA = in.read_boolean();

                    int flags = in.read_long();

                    // The Object[] result goes out with write_value, so each element must be
                    // something the ORB can marshal.
                    Object[] result = obj.listThread(targetRA, flags);

                    $out = rh.createReply();

                    ((org.omg.CORBA_2_3.portable.OutputStream) $out)
                        .write_value(result);
                    break;
                }

                // getEjbDestinationReferences
                case 21 : {
                    ConnectorDescriptor connDesc = (ConnectorDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(connectorDescriptorClass != null ? connectorDescriptorClass
                            : (connectorDescriptorClass = classForName("com.elbelio.software.ejb.deployment.ConnectorDescriptor")));

                    String trnStr = org.omg.CORBA.WStringValueHelper.read(in);

                    CommandInfo command = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    String[] result = obj.getEjbDestinationReferences(connDesc,
                        trnStr, command);

                    $out = rh.createReply();

                    ((org.omg.CORBA_2_3.portable.OutputStream) $out)
                        .write_value(result);
                    break;
                }

                // suspendPool
                case 22 : {
                    String resAdapName = org.omg.CORBA.WStringValueHelper
                        .read(in);

                    String poolName = org.omg.CORBA.WStringValueHelper.read(in);

                    CommandInfo command = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    // Operations returning void still create a reply with no body, and that reply
                    // tells the caller the call completed.
                    obj.suspendPool(resAdapName, poolName, command);

                    $out = rh.createReply();

                    break;
                }

                // shutdown
                case 23 : {
                    // The reply is created only after shutdown returns, so the caller waits until
                    // the servant's shutdown call has finished.
                    obj.shutdown();

                    $out = rh.createReply();

                    break;
                }

                // closePoolScrubber
                case 24 : {
                    String resAdapName = org.omg.CORBA.WStringValueHelper
                        .read(in);

                    // The managed connection factory is named by its hash code, a 32-bit int read
                    // as a CORBA long.
                    int managedConnectionFactoryHashcode = in.read_long();

                    CommandInfo command = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    obj.closePoolScrubber(resAdapName,
                        managedConnectionFactoryHashcode, command);

                    $out = rh.createReply();

                    break;
                }

                // getContainerVersion
                case 25 : {
                    CommandInfo cmdInfo = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    int result = obj.getContainerVersion(cmdInfo);

                    $out = rh.createReply();

                    $out.write_long(result);
                    break;
                }

                // getServerEnv
                case 26 : {
                    CommandInfo cmdInfo = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    ServerEnv result = obj.getServerEnv(cmdInfo);

                    $out = rh.createReply();

                    ((org.omg.CORBA_2_3.portable.OutputStream) $out)
                        .write_value(result);
                    break;
                }

                // awaitServerInitialization
                case 27 : {
                    int timeoutMillis = in.read_long();

                    CommandInfo cmdInfo = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    boolean result = obj.awaitServerInitialization(
                        timeoutMillis, cmdInfo);

                    $out = rh.createReply();

                    $out.write_boolean(result);
                    break;
                }

                // scrubPoolScrubber
                case 28 : {
                    String resAdapName = org.omg.CORBA.WStringValueHelper
                        .read(in);

                    int managedConnectionFactoryHashcode = in.read_long();

                    CommandInfo command = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    ArrayList result = obj.scrubPoolScrubber(resAdapName,
                        managedConnectionFactoryHashcode, command);

                    $out = rh.createReply();

                    ((org.omg.CORBA_2_3.portable.OutputStream) $out)
                        .write_value(result);
                    break;
                }

                // listPoolScrubber
                case 29 : {
                    String resAdapName = org.omg.CORBA.WStringValueHelper
                        .read(in);

                    boolean verbose = in.read_boolean();

                    CommandInfo command = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    ArrayList result = obj.listPoolScrubber(resAdapName,
                        verbose, command);

                    $out = rh.createReply();

                    ((org.omg.CORBA_2_3.portable.OutputStream) $out)
                        .write_value(result);
                    break;
                }

                // stopThread
                case 30 : {
                    String[] trnFilter = (String[]) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(stringArrayClass != null ? stringArrayClass
                            : (stringArrayClass = classForName("[Ljava.lang.String;")));

                    obj.stopThread(trnFilter);

                    $out = rh.createReply();

                    break;
                }

                // getEjbDestinationReferences
                case 31 : {
                    ConnectorDescriptor connDesc = (ConnectorDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(connectorDescriptorClass != null ? connectorDescriptorClass
                            : (connectorDescriptorClass = classForName("com.elbelio.software.ejb.deployment.ConnectorDescriptor")));

                    String trnStr = org.omg.CORBA.WStringValueHelper.read(in);

                    String[] result = obj.getEjbDestinationReferences(connDesc,
                        trnStr);

                    $out = rh.createReply();

                    ((org.omg.CORBA_2_3.portable.OutputStream) $out)
                        .write_value(result);
                    break;
                }

                // shutdown
                case 32 : {
                    // shutdown(int) is case 32 and the no-argument shutdown is case 23; only their
                    // mangled names, shutdown__long and shutdown__, tell them apart.
                    int timeOut = in.read_long();

                    obj.shutdown(timeOut);

                    $out = rh.createReply();

                    break;
                }

                // createJ2eeApplication
                case 33 : {
                    // The descriptor is read as a value, so the servant gets an object built from
                    // the request stream rather than a reference.
                    EarDescriptor descriptor = (EarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(earDescriptorClass != null ? earDescriptorClass
                            : (earDescriptorClass = classForName("com.elbelio.software.ejb.server.deployment.EarDescriptor")));

                    CommandInfo command = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    EJBApplication result = obj.createJ2eeApplication(
                        descriptor, command);

                    $out = rh.createReply();

                    javax.rmi.CORBA.Util.writeRemoteObject($out, result);
                    break;
                }

                // find
                case 34 : {
                    String path = org.omg.CORBA.WStringValueHelper.read(in);

                    int searchMethod = in.read_long();

                    EJBApplication result = obj.find(path, searchMethod);

                    $out = rh.createReply();

                    javax.rmi.CORBA.Util.writeRemoteObject($out, result);
                    break;
                }

                // stopThread
                case 35 : {
                    String[] trnFilter = (String[]) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(stringArrayClass != null ? stringArrayClass
                            : (stringArrayClass = classForName("[Ljava.lang.String;")));

                    CommandInfo cmdInfo = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    obj.stopThread(trnFilter, cmdInfo);

                    $out = rh.createReply();

                    break;
                }

                // listPool
                case 36 : {
                    String resAdapName = org.omg.CORBA.WStringValueHelper
                        .read(in);

                    String poolName = org.omg.CORBA.WStringValueHelper.read(in);

                    int flags = in.read_long();

                    CommandInfo cmdInfo = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    String result = obj.listPool(resAdapName, poolName, flags,
                        cmdInfo);

                    $out = rh.createReply();

                    org.omg.CORBA.WStringValueHelper.write($out, result);
                    break;
                }

                // getDBInfo
                case 37 : {
                    CommandInfo cmdInfo = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    DBInfo result = obj.getDBInfo(cmdInfo);

                    $out = rh.createReply();

                    javax.rmi.CORBA.Util.writeRemoteObject($out, result);
                    break;
                }

                // clearPool
                case 38 : {
                    String resAdapName = org.omg.CORBA.WStringValueHelper
                        .read(in);

                    String mode = org.omg.CORBA.WStringValueHelper.read(in);

                    // clearPool reads six arguments in the order resAdapName, mode, hash code,
                    // appName, timeout, cmdInfo. A change to the remote signature must change this
                    // order too.
                    int managedConnectionFactoryHashcode = in.read_long();

                    String appName = org.omg.CORBA.WStringValueHelper.read(in);

                    int timeout = in.read_long();

                    CommandInfo cmdInfo = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    int result = obj.clearPool(resAdapName, mode,
                        managedConnectionFactoryHashcode, appName, timeout,
                        cmdInfo);

                    $out = rh.createReply();

                    $out.write_long(result);
                    break;
                }

                // isLocal
                case 39 : {
                    CommandInfo cmdInfo = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    boolean result = obj.isLocal(cmdInfo);

                    $out = rh.createReply();

                    $out.write_boolean(result);
                    break;
                }

                // listThread
                case 40 : {
                    boolean targetRA = in.read_boolean();

                    int flags = in.read_long();

                    CommandInfo cmdInfo = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    Object[] result = obj.listThread(targetRA, flags, cmdInfo);

                    $out = rh.createReply();

                    ((org.omg.CORBA_2_3.portable.OutputStream) $out)
                        .write_value(result);
                    break;
                }

                // resumePool
                case 41 : {
                    String resAdapName = org.omg.CORBA.WStringValueHelper
                        .read(in);

                    String poolName = org.omg.CORBA.WStringValueHelper.read(in);

                    CommandInfo command = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    obj.resumePool(resAdapName, poolName, command);

                    $out = rh.createReply();

                    break;
                }

                // getSecurityService
                case 42 : {
                    CommandInfo cmdInfo = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) in)
                        .read_value(commandInfoClass != null ? commandInfoClass
                            : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));

                    SecurityService result = obj.getSecurityService(cmdInfo);

                    $out = rh.createReply();

                    javax.rmi.CORBA.Util.writeRemoteObject($out, result);
                    break;
                }

                // An operation index with no case here is reported as BAD_OPERATION, for example a
                // table entry added without a matching case.
                default: {
                    throw new BAD_OPERATION();
                }
            }
        } catch (SystemException ex) {
            // CORBA system exceptions, including the BAD_OPERATION above and marshalling errors,
            // go to the ORB unchanged.
            throw ex;
        } catch (Throwable ex) {
            // Anything else thrown by a read or by the servant, checked exception or Error, is
            // wrapped in UnknownException so the ORB can send it as a system exception.
            throw new UnknownException(ex);
        }

        // Reached only after a case broke out of the switch, when $out holds the created reply.
        return $out;
    }

    /**
     * The ORB calls this for each request on this servant. For example, opName "findAll__long"
     * maps to {0, 15}, so the switch below sends it to the static _invoke above with index 15,
     * which reads one long startPoint and calls findAll(startPoint).
     */
    public OutputStream _invoke(String opName, InputStream _in,
        ResponseHandler rh) {
        int[] opState = (int[]) methods.get(opName);
        // Names missing from the table fail here as BAD_OPERATION before anything is read from the
        // stream.
        if (opState == null) {
            throw new BAD_OPERATION();
        }

        // opState[0] selects the interface in the order of __ids; opState[1] is passed on
        // unchanged as the operation index within that interface.
        switch (opState[0]) {
            case 0 : // com.elbelio.software.ejb.server.deployment.EJBService
            {
                // Interface 0 operations are handled by this class's static _invoke, with this
                // servant as the target.
                return _invoke(this, opState[1], _in, rh);
            }

            case 1 : // com.elbelio.software.ejb.server.deployment.EJBAppClientService
            {
                // The other POA classes get this servant as their target, so subclasses must
                // implement those interfaces' operations as well. For example,
                // "_get_securityService" maps to {1, 0} and is handled here.
                return EJBAppClientServicePOA._invoke(this, opState[1], _in, rh);
            }

            case 2 : // com.elbelio.software.ejb.service.Service
            {
                return ServicePOA._invoke(this, opState[1], _in, rh);
            }

            case 3 : // com.elbelio.software.ejb.service.RemoteService
            {
                return RemoteServicePOA._invoke(this, opState[1], _in, rh);
            }

            case 4 : // com.elbelio.software.ejb.service.RemoteProperties
            {
                return RemotePropertiesPOA._invoke(this, opState[1], _in, rh);
            }

            // Reachable only if a table entry holds an interface index outside 0 to 4.
            default: {
                throw new BAD_OPERATION();
            }
        }
    }

    /**
     * Returns a typed reference to this servant; super._this_object() obtains the reference under
     * the standard Servant rules, and the helper narrows it to EJBService.
     */
    public EJBService _this() {
        return EJBServiceHelper.narrow(super._this_object());
    }

    /**
     * Works like _this(), but the Servant overload first binds the servant to the given ORB.
     */
    public EJBService _this(org.omg.CORBA.ORB orb) {
        return EJBServiceHelper.narrow(super._this_object(orb));
    }

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the lazy
     * lookups inside expressions need no try block. Only the message of the original exception is
     * kept.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    static {
        // Fills the dispatch table once, when the class loads. Keys follow the Java-to-IDL naming
        // rules: property getters become _get_ plus the property name, so isDynamicStubLoading
        // becomes _get_dynamicStubLoading and getDBInfo keeps its leading capitals as _get_DBInfo.
        // Overloaded methods get __ and their IDL parameter types appended.
        methods.put("_get_configService", new int[]{
            0,0
        });
        methods.put("_get_jarService", new int[]{
            0,1
        });
        methods.put("_get_httpService", new int[]{
            0,2
        });
        methods.put("_get_containerPath", new int[]{
            0,3
        });
        methods.put("_get_appClientContainerService", new int[]{
            0,4
        });
        methods.put("_get_dynamicStubLoading", new int[]{
            0,5
        });
        methods.put("_get_lockService", new int[]{
            0,6
        });
        methods.put("_get_containerVersion", new int[]{
            0,7
        });
        methods.put("_get_appsPath", new int[]{
            0,8
        });
        methods.put("_get_DBInfo", new int[]{
            0,9
        });
        methods.put("_get_name", new int[]{
            0,10
        });
        // getJarService(CommandInfo) keeps its plain name because the no-argument getter maps to
        // the attribute name _get_jarService, so the two never clash.
        methods.put("getJarService", new int[]{
            0,11
        });
        methods.put("listTrn", new int[]{
            0,12
        });
        // int parameters appear as long in mangled names, since long is the IDL type for a Java
        // int.
        methods.put("findAll__long__long", new int[]{
            0,13
        });
        methods.put("awaitServerInitialization__long", new int[]{
            0,14
        });
        methods.put("findAll__long", new int[]{
            0,15
        });
        methods.put("findAll__long__long__com_elbelio_software_ejb_tools_CommandInfo",
            new int[]{
                0,16
            });
        methods.put("find__CORBA_WStringValue__long__long", new int[]{
            0,17
        });
        methods
            .put(
                "find__CORBA_WStringValue__long__long__com_elbelio_software_ejb_tools_CommandInfo",
                new int[]{
                    0,18
                });
        // getName(CommandInfo) uses the plain name while getName() is reached as _get_name;
        // getContainerVersion and getDBInfo are split the same way.
        methods.put("getName", new int[]{
            0,19
        });
        methods.put("listThread__boolean__long", new int[]{
            0,20
        });
        methods
            .put(
                "getEjbDestinationReferences__com_elbelio_software_ejb_deployment_ConnectorDescriptor__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo",
                new int[]{
                    0,21
                });
        methods.put("suspendPool", new int[]{
            0,22
        });
        // The no-argument overload of an overloaded method is mangled with a bare trailing double
        // underscore.
        methods.put("shutdown__", new int[]{
            0,23
        });
        methods.put("closePoolScrubber", new int[]{
            0,24
        });
        methods.put("getContainerVersion", new int[]{
            0,25
        });
        methods.put("getServerEnv", new int[]{
            0,26
        });
        methods.put("awaitServerInitialization__long__com_elbelio_software_ejb_tools_CommandInfo",
            new int[]{
                0,27
            });
        methods.put("scrubPoolScrubber", new int[]{
            0,28
        });
        methods.put("listPoolScrubber", new int[]{
            0,29
        });
        // A String[] parameter is mangled as a boxed RMI sequence of CORBA::WStringValue.
        methods.put("stopThread__org_omg_boxedRMI_CORBA_seq1_WStringValue",
            new int[]{
                0,30
            });
        methods
            .put(
                "getEjbDestinationReferences__com_elbelio_software_ejb_deployment_ConnectorDescriptor__CORBA_WStringValue",
                new int[]{
                    0,31
                });
        methods.put("shutdown__long", new int[]{
            0,32
        });
        methods.put("createJ2eeApplication", new int[]{
            0,33
        });
        methods.put("find__CORBA_WStringValue__long", new int[]{
            0,34
        });
        methods
            .put(
                "stopThread__org_omg_boxedRMI_CORBA_seq1_WStringValue__com_elbelio_software_ejb_tools_CommandInfo",
                new int[]{
                    0,35
                });
        methods.put("listPool", new int[]{
            0,36
        });
        methods.put("getDBInfo", new int[]{
            0,37
        });
        methods.put("clearPool", new int[]{
            0,38
        });
        methods.put("isLocal", new int[]{
            0,39
        });
        methods
            .put(
                "listThread__boolean__long__com_elbelio_software_ejb_tools_CommandInfo",
                new int[]{
                    0,40
                });
        methods.put("resumePool", new int[]{
            0,41
        });
        methods.put("getSecurityService", new int[]{
            0,42
        });
        // Entries with interface index 1 go to EJBAppClientServicePOA, 2 to ServicePOA, 3 to
        // RemoteServicePOA and 4 to RemotePropertiesPOA. Their operation indices are local to that
        // class.
        methods.put("_get_securityService", new int[]{
            1,0
        });
        methods.put("ping", new int[]{
            2,0
        });
        methods.put("uptime", new int[]{
            2,1
        });
        methods
            .put(
                "addServiceChangeListener__com_elbelio_software_ejb_service_RemotePropertyChangeListener",
                new int[]{
                    3,0
                });
        methods
            .put(
                "removeServiceChangeListener__CORBA_WStringValue__com_elbelio_software_ejb_service_RemotePropertyChangeListener",
                new int[]{
                    3,1
                });
        methods
            .put(
                "removeServiceChangeListener__com_elbelio_software_ejb_service_RemotePropertyChangeListener",
                new int[]{
                    3,2
                });
        methods
            .put(
                "addServiceChangeListener__CORBA_WStringValue__com_elbelio_software_ejb_service_RemotePropertyChangeListener",
                new int[]{
                    3,3
                });
        // _get_properties and _set_properties are the getter and setter of one property, told
        // apart by their prefixes.
        methods.put("_get_properties", new int[]{
            4,0
        });
        methods.put("_set_properties", new int[]{
            4,1
        });
        methods.put("getProperty", new int[]{
            4,2
        });
        methods.put("setProperty", new int[]{
            4,3
        });
        methods.put("addPropertyChangeListener", new int[]{
            4,4
        });
        methods.put("removePropertyChangeListener", new int[]{
            4,5
        });
    }

    /**
     * An application as the stub its export made. EJBApplication holds array constants, so the
     * ORB takes it for an abstract interface, not a remote one: a single application is written
     * as an abstract interface, an array of them as a value, and their remote objects are
     * written only when they are stubs or ties of the ORB's own, while the applications are
     * exported through EjbPortableRemoteObject (as writeRemoteObject does for other services).
     */
    private static EJBApplication toStub(EJBApplication app) {
        // Null and values that are already Stubs go back unchanged; only other objects are looked
        // up.
        if (app != null && !(app instanceof javax.rmi.CORBA.Stub)) {
            try {
                // Asks the export layer for this application's stub; a null answer falls through
                // to returning the application itself.
                java.rmi.Remote stub = com.elbelio.software.ejb.rmi.EjbPortableRemoteObject.toStub(app);
                if (stub != null) {
                    // The cast relies on the stub implementing EJBApplication; if it does not,
                    // ClassCastException propagates and _invoke's Throwable catch wraps it.
                    return (EJBApplication) stub;
                }
            } catch (java.rmi.NoSuchObjectException e) {
                // not exported there: written as it is
            }
        }
        // Reached for null, for a Stub, for a null lookup result and for an application that is
        // not exported.
        return app;
    }

    /**
     * Copies into a new array, so the array the servant returned is left as it was. Null comes
     * back as null, an empty array as a new empty array, and null elements stay null.
     */
    private static EJBApplication[] toStubs(EJBApplication[] apps) {
        if (apps == null) {
            return apps;
        }
        EJBApplication[] stubs = new EJBApplication[apps.length];
        for (int i = 0; i < apps.length; i++) {
            stubs[i] = toStub(apps[i]);
        }
        return stubs;
    }
}
