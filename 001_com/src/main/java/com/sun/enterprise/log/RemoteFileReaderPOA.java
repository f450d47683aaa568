/*
 * Dispatches incoming CORBA requests for the remote log-file reader to a servant's methods. The
 * static table maps each operation name a client sends to a pair of ints. The instance _invoke
 * looks the name up, and the static _invoke switches on the second int: it reads any argument from
 * the request stream, calls the matching RemoteFileReaderOperations method and writes the result
 * into a reply. Checked exceptions from the servant become exception replies that carry an id
 * string and the exception, while other failures leave as CORBA system exceptions. Subclasses
 * supply the operations themselves.
 */
package com.sun.enterprise.log;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * Standardized interface to server log file. Remote interface for accessing
 * server log files.
 */
public abstract class RemoteFileReaderPOA extends Servant implements InvokeHandler, RemoteFileReaderOperations {
  /**
   * Repository id returned by _all_interfaces as the one interface this servant supports.
   */
  private static String[] __ids = {"RMI:com.sun.enterprise.log.RemoteFileReader:0000000000000000"};
  /**
   * Maps a wire operation name to {group, case}; group 0 is the only group, and the case picks the
   * branch in the static _invoke. The two readLine overloads differ by suffix: "readLine__" (no
   * argument) is case 1 and "readLine__long" (one int argument) is case 8.
   */
  private static Dictionary _methods = new Hashtable();
  static {
    // Attribute-style accessor name, answered by getName in case 0.
    _methods.put("_get_name", new int[]{0, 0});
    _methods.put("readLine__", new int[]{0, 1});
    _methods.put("close", new int[]{0, 2});
    _methods.put("length", new int[]{0, 3});
    _methods.put("seek", new int[]{0, 4});
    _methods.put("open", new int[]{0, 5});
    _methods.put("getFilePointer", new int[]{0, 6});
    _methods.put("read", new int[]{0, 7});
    _methods.put("readLine__long", new int[]{0, 8});
  }

  public org.omg.CORBA.portable.OutputStream
  _invoke(String opName, InputStream _input, ResponseHandler _rh) {
    // An operation name missing from the table yields null and is refused with BAD_OPERATION.
    int[] key = (int[])_methods.get(opName);
    if ( key == null )
      throw new org.omg.CORBA.BAD_OPERATION();
    // Every table entry has group 0, so the default branch is reached only if an entry with
    // another group is added.
    switch (key[0]) {
      // Passes this as the target, so the static overload can serve any RemoteFileReaderOperations
      // implementation.
      case 0:  return _invoke(this, key[1], _input, _rh);
      default:  throw new org.omg.CORBA.BAD_OPERATION();
    }
  }
  /**
   * Each branch calls the operation before creating a reply, so a failing call never leaves a
   * half-written normal reply behind.
   */
  public static org.omg.CORBA.portable.OutputStream
  _invoke(RemoteFileReaderOperations object, int method, InputStream _input, ResponseHandler _rh) {
    org.omg.CORBA.portable.OutputStream _output = null;
    try {
      switch (method) {
        case 0:  {
          String _arg0 = object.getName();
          _output = _rh.createReply();
          // The name is written as a boxed wide-string value, which lets a null name be sent.
          org.omg.CORBA.WStringValueHelper.write(_output, _arg0);
          break;
        }
        case 1:  {
          // RemoteException extends IOException, so it is caught first and rethrown; otherwise the
          // IOException handler would turn it into an exception reply. The outer Throwable catch
          // then wraps it in UnknownException.
          try {
            String _arg0 = object.readLine();
            _output = _rh.createReply();
            org.omg.CORBA.WStringValueHelper.write(_output, _arg0);
          }
          catch (RemoteException _ex) {throw _ex;}
          catch (java.io.IOException _ex) {
            // An exception reply holds an id string first and then the exception as a value; the
            // client reads the id to know which exception to rebuild.
            _output = _rh.createExceptionReply();
            _output.write_string("IDL:java/io/IOEx:1.0");
            ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(_ex);
          }
          // Reached on both the normal and the exception-reply path, so _output is set either way.
          break;
        }
        case 2:  {
          try {
            object.close();
            _output = _rh.createReply();
          }
          catch (RemoteException _ex) {throw _ex;}
          catch (java.io.IOException _ex) {
            _output = _rh.createExceptionReply();
            _output.write_string("IDL:java/io/IOEx:1.0");
            ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(_ex);
          }
          break;
        }
        case 3:  {
          try {
            long _arg0 = object.length();
            _output = _rh.createReply();
            _output.write_longlong(_arg0);
          }
          catch (RemoteException _ex) {throw _ex;}
          catch (java.io.IOException _ex) {
            _output = _rh.createExceptionReply();
            _output.write_string("IDL:java/io/IOEx:1.0");
            ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(_ex);
          }
          break;
        }
        case 4:  {
          try {
            // Read as a 64-bit longlong to match seek's long parameter.
            long _arg0 = _input.read_longlong();
            object.seek(_arg0);
            _output = _rh.createReply();
          }
          catch (RemoteException _ex) {throw _ex;}
          catch (java.io.IOException _ex) {
            _output = _rh.createExceptionReply();
            _output.write_string("IDL:java/io/IOEx:1.0");
            ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(_ex);
          }
          break;
        }
        // open declares LogNotFoundException rather than IOException, so its exception reply uses
        // a different id string.
        case 5:  {
          try {
            object.open();
            _output = _rh.createReply();
          }
          catch (RemoteException _ex) {throw _ex;}
          catch (com.sun.enterprise.log.LogNotFoundException _ex) {
            _output = _rh.createExceptionReply();
            _output.write_string("IDL:com/sun/enterprise/log/LogNotFoundEx:1.0");
            ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(_ex);
          }
          break;
        }
        case 6:  {
          try {
            long _arg0 = object.getFilePointer();
            _output = _rh.createReply();
            _output.write_longlong(_arg0);
          }
          catch (RemoteException _ex) {throw _ex;}
          catch (java.io.IOException _ex) {
            _output = _rh.createExceptionReply();
            _output.write_string("IDL:java/io/IOEx:1.0");
            ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(_ex);
          }
          break;
        }
        case 7:  {
          try {
            // read_long reads a 32-bit value, matching the int byte count passed to read.
            int _arg0 = _input.read_long();
            byte[] _arg1 = object.read(_arg0);
            _output = _rh.createReply();
            ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(_arg1);
          }
          catch (RemoteException _ex) {throw _ex;}
          catch (java.io.IOException _ex) {
            _output = _rh.createExceptionReply();
            _output.write_string("IDL:java/io/IOEx:1.0");
            ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(_ex);
          }
          break;
        }
        case 8:  {
          try {
            // Same 32-bit int argument as read; this is the "readLine__long" overload.
            int _arg0 = _input.read_long();
            String _arg1 = object.readLine(_arg0);
            _output = _rh.createReply();
            org.omg.CORBA.WStringValueHelper.write(_output, _arg1);
          }
          catch (RemoteException _ex) {throw _ex;}
          catch (java.io.IOException _ex) {
            _output = _rh.createExceptionReply();
            _output.write_string("IDL:java/io/IOEx:1.0");
            ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(_ex);
          }
          break;
        }
        default:
          // A case number outside 0 to 8 is refused; BAD_OPERATION is a SystemException, so the
          // catch below passes it on unchanged.
          throw new org.omg.CORBA.BAD_OPERATION();
      }
    }
    catch (SystemException ex) {
      // System exceptions, such as BAD_OPERATION or marshalling errors, reach the ORB unwrapped.
      throw ex;
    }
    catch (Throwable ex) {
      // Anything else, including a rethrown RemoteException or a runtime exception from the
      // servant, is wrapped in UnknownException.
      throw new org.omg.CORBA.portable.UnknownException(ex);
    }
    // Each branch that does not throw has assigned _output by this point.
    return _output;
  }
  /**
   * Both arguments are ignored; the same id array is returned for any POA and object id.
   */
  public String[] _all_interfaces(POA poa, byte[] objectId) {
    return __ids;
  }
  public RemoteFileReader _this() {
    // narrow turns the generic reference for this servant into a typed RemoteFileReader.
    return RemoteFileReaderHelper.narrow(super._this_object());
  }
  public RemoteFileReader _this(ORB orb) {
    return RemoteFileReaderHelper.narrow(super._this_object(orb));
  }
    /**
     * Subclasses such as the tie implement these; the static _invoke reaches them through
     * RemoteFileReaderOperations.
     */
    public abstract void close() throws RemoteException, IOException;
    public abstract long getFilePointer() throws RemoteException, IOException;
    public abstract String getName() throws RemoteException;
    public abstract byte[] read(int arg1) throws RemoteException, IOException;
    public abstract String readLine() throws RemoteException, IOException;
    public abstract String readLine(int arg1) throws RemoteException, IOException;
    public abstract long length() throws RemoteException, IOException;
    public abstract void seek(long arg1) throws RemoteException, IOException;
    public abstract void open() throws RemoteException, LogNotFoundException;
}
