/*
 * Receives CORBA requests for a JMSClient servant and routes them to JMSClientOperations. The
 * instance _invoke looks the operation name up in _methods to get a dispatch group and an index,
 * and hands group 0 to the static _invoke. That method unmarshals the arguments in wire order,
 * calls the target and writes the reply. A JMSException becomes an exception reply carrying a
 * repository id and the exception as a value, while other non-system throwables become
 * UnknownException.
 */
package com.sun.jms;

/**
 * Server-side skeleton of the JMSClient interface, dispatching
 * incoming requests to the JMSClientOperations methods.
 */
public abstract class JMSClientPOA extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler,com.sun.jms.JMSClientOperations
{
	/**
	 * The only repository id this servant reports, whatever the POA or object id; it is the same
	 * string as JMSClientHelper.id().
	 */
	private static String [] __ids = 
    {
        "RMI:com.sun.jms.JMSClient:0000000000000000"
    };

	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte objectId [])
	{
		return __ids;
	}

	/**
	 * Turns the servant into an object reference through _this_object and converts it with
	 * JMSClientHelper.narrow.
	 */
	public JMSClient _this() {
		return JMSClientHelper.narrow(super._this_object());
	}

	public JMSClient _this(org.omg.CORBA.ORB orb) {
		return JMSClientHelper.narrow(super._this_object(orb));
	}

    // operation name -> { dispatch group, operation index }
    private static java.util.Dictionary _methods = new java.util.Hashtable();

    static {
    	// Each index must match a case in the static _invoke; for example, "ping" maps to {0,1}
    	// and so reaches case 1. A new operation needs both an entry here and a matching case
    	// there.
    	_methods.put ("getSessionForConnectionConsumer", new int[] { 0,0 });
        _methods.put ("ping", new int[] { 0,1 });
        _methods.put ("sendException", new int[] { 0,2 });
        _methods.put ("sendMessage", new int[] { 0,3 });

    }
    
    public org.omg.CORBA.portable.OutputStream _invoke (String method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler) {
        int[] context = (int[])_methods.get(method);
        // An operation name missing from the table yields null and is refused with BAD_OPERATION.
        if (context == null) {
            throw new org.omg.CORBA.BAD_OPERATION ();
        }
        org.omg.CORBA.portable.OutputStream _output = null;
        // Only dispatch group 0 is registered, so any other group value is refused.
        switch (context[0]) {
        case 0:
            _output = _invoke(this, context[1], _input, handler);
            break;
        default:
            throw new org.omg.CORBA.BAD_OPERATION ();
        }
        return _output;
    }

    
    public static org.omg.CORBA.portable.OutputStream _invoke (JMSClientOperations target, int index, 
            org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler) {
        org.omg.CORBA.portable.OutputStream _output = null;
        try {
        switch (index) {
            case 0:
                // getSessionForConnectionConsumer
                try { 
                    // Both ids are read as CORBA longs, in the order they appear in the request.
                    int _connectionId = _input.read_long ();
                    int _sessionId = _input.read_long ();
                    int _result = target.getSessionForConnectionConsumer (_connectionId, _sessionId);
                    _output = handler.createReply ();
                    _output.write_long (_result);
                } catch (java.rmi.RemoteException rex) {
                    // Rethrown here, then wrapped in UnknownException by the outer Throwable
                    // handler.
                    throw rex;
                } catch (javax.jms.JMSException ex) {
                    // The JMSException goes back as a user exception reply: first the repository
                    // id string, then the exception marshalled as a value.
                    _output = handler.createExceptionReply ();
                    _output.write_string ("IDL:javax/jms/JMSEx:1.0");
                    ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value (ex);
                }
                break;
            case 1:
                // ping
                target.ping ();
                _output = handler.createReply ();
                break;
            case 2:
                // sendException
                try { 
                    int _connectionId = _input.read_long ();
                    // The exception is read as a valuetype of the expected JMSException class,
                    // which is loaded once and cached.
                    javax.jms.JMSException _arg1 = (javax.jms.JMSException)((org.omg.CORBA_2_3.portable.InputStream)_input).read_value ((jmsExceptionClass!=null)?jmsExceptionClass:(jmsExceptionClass=loadClass("javax.jms.JMSException")));
                    target.sendException (_connectionId, _arg1);
                    _output = handler.createReply ();
                } catch (java.rmi.RemoteException rex) {
                    throw rex;
                } catch (javax.jms.JMSException ex) {
                    _output = handler.createExceptionReply ();
                    _output.write_string ("IDL:javax/jms/JMSEx:1.0");
                    ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value (ex);
                }
                break;
            case 3:
                // sendMessage
                try { 
                    int _connectionId = _input.read_long ();
                    int _sessionId = _input.read_long ();
                    int _consumerId = _input.read_long ();
                    // The message body is unmarshalled as a value of the javax.jms.Message class,
                    // which is cached in messageClass after the first request.
                    javax.jms.Message _arg2 = (javax.jms.Message)((org.omg.CORBA_2_3.portable.InputStream)_input).read_value 
                    	((messageClass!=null)?messageClass:(messageClass=loadClass("javax.jms.Message")));
                    target.sendMessage (_connectionId, _sessionId, _consumerId, _arg2);
                    _output = handler.createReply ();
                } catch (java.rmi.RemoteException rex) {
                    throw rex;
                } catch (javax.jms.JMSException ex) {
                    _output = handler.createExceptionReply ();
                    _output.write_string ("IDL:javax/jms/JMSEx:1.0");
                    ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value (ex);
                }
                break;
            default:
                throw new org.omg.CORBA.BAD_OPERATION ();
        }
        } catch (org.omg.CORBA.SystemException sex) {
            throw sex;
        } catch (Throwable t) {
            throw new org.omg.CORBA.portable.UnknownException (t);
        }
        return _output;
    }
    
    /**
     * A missing class becomes a NoClassDefFoundError that carries only the message.
     */
    static Class loadClass(String s) {
        try {
    	return Class.forName(s);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Class objects filled lazily by the sendException and sendMessage cases.
     */
    private static Class jmsExceptionClass, messageClass;
}
