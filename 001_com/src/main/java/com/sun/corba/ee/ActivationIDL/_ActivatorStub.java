/*
 * Client-side proxy for the Activator interface, in which each operation loops until it returns or
 * throws. On every pass it chooses between a remote call and a direct call on a servant in the
 * same process. The remote path marshals the arguments in declaration order, invokes, reads any
 * result, and turns an ApplicationException back into the declared user exception by matching its
 * repository id; a RemarshalException sends the loop round again. The local path gets the servant
 * from _servant_preinvoke, calls it directly, reports the outcome to a ServantObjectExt, and
 * releases it in finally with _servant_postinvoke.
 */
package com.sun.corba.ee.ActivationIDL;

public class _ActivatorStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl 
 implements com.sun.corba.ee.ActivationIDL.Activator
{

  public String[] _ids()
  {
    return __ids;
  }
  /**
   * One repository id, the Activator id, which is all this stub claims to support.
   */
  private static String[] __ids = {
      "IDL:ActivationIDL/Activator:1.0"
      };

  /**
   * Reports that server serverId is running and passes that server's object reference.
   * ServerNotRegistered is the only user exception that can come back.
   */
  public void active(int serverId, com.sun.corba.ee.ActivationIDL.Server server) throws com.sun.corba.ee.ActivationIDL.ServerNotRegistered
    {
        // The loop ends only through return or throw. A RemarshalException on the remote path, or
        // a null servant on the local path, starts a new attempt.
        while (true) {
              // _is_local is asked again on every pass, so an attempt that has to be repeated can
              // take the other path.
              if (!this._is_local ()) {
                org.omg.CORBA.portable.OutputStream _request_out = null;
                org.omg.CORBA.portable.InputStream _request_in = null;
                try {
            // The true flag asks for a response, so _invoke waits for the reply even though active
            // returns nothing.
            _request_out = this._request ("active", true);
						// The arguments go out in the order the server reads them: the id as a
						// CORBA long, then the Server reference through ServerHelper.
						_request_out.write_long(serverId);
						com.sun.corba.ee.ActivationIDL.ServerHelper.write (_request_out, server);
            // Returns the reply stream on success. A user exception arrives as
            // ApplicationException, and a request that must be sent again arrives as
            // RemarshalException.
            _request_in = _invoke (_request_out);
            return;
          } catch (org.omg.CORBA.portable.ApplicationException _ax) {
            _ax.getInputStream ();
            // The id names the user exception the server raised. It is compared with each declared
            // exception's repository id, and on a match that exception's helper rebuilds it from
            // the reply stream.
            String _axId = _ax.getId ();

            
              // An id that matches none of the declared exceptions is wrapped in CORBA UNKNOWN
              // with the id in its message, because the method signature cannot throw it.
              if (_axId.equals (com.sun.corba.ee.ActivationIDL.ServerNotRegisteredHelper.id ()))
                throw com.sun.corba.ee.ActivationIDL.ServerNotRegisteredHelper.read (_ax.getInputStream ());
             else
              throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _axId);
          } catch (org.omg.CORBA.portable.RemarshalException _rx) {
          } finally {
            // Runs on success, on user exceptions and on remarshal alike. _request_in is still
            // null when _invoke did not return a stream.
            this._releaseReply (_request_in);
          }
          } else {
            // A null result means a direct call cannot be made on this pass. The continue retries
            // the whole choice, so the next pass may go remote.
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("active", com.sun.corba.ee.ActivationIDL.ActivatorOperations.class);
            if (_so == null)
              continue;
            // The servant is cast to ActivatorOperations, the same class passed to
            // _servant_preinvoke.
            com.sun.corba.ee.ActivationIDL.ActivatorOperations _self = (com.sun.corba.ee.ActivationIDL.ActivatorOperations) _so.servant;
            try {
              _self.active(serverId, server);
              // Only a ServantObjectExt is told about the outcome. A plain ServantObject gets
              // nothing beyond the postinvoke in finally.
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe1 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe1.normalCompletion();
              }
              return;
            } catch (com.sun.corba.ee.ActivationIDL.ServerNotRegistered _ex) {
              // The declared user exception, any RuntimeException and any Error are each reported
              // as exceptional completion and then rethrown unchanged to the caller.
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (java.lang.RuntimeException _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (java.lang.Error _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;           
          } finally {
              // Releases the servant after every local attempt that obtained one, whether the call
              // returned or threw.
              _servant_postinvoke (_so);
          }
            
          }
      } // while
    } // active

  /**
   * Registers the endpoints of the ORB named orbId within server serverId. Three user exceptions
   * can come back: ServerNotRegistered, NoSuchEndPoint and ORBAlreadyRegistered.
   */
  public void registerEndpoints(int serverId, String orbId, com.sun.corba.ee.ActivationIDL.EndPointInfo[] epList) throws com.sun.corba.ee.ActivationIDL.ServerNotRegistered, com.sun.corba.ee.ActivationIDL.NoSuchEndPoint, com.sun.corba.ee.ActivationIDL.ORBAlreadyRegistered
    {
        while (true) {
              if (!this._is_local ()) {
                org.omg.CORBA.portable.OutputStream _request_out = null;
                org.omg.CORBA.portable.InputStream _request_in = null;
                try {
            // The body is the id as a long, orbId as a string, then the whole endpoint array
            // through EndpointInfoListHelper, in that order.
            _request_out = this._request ("registerEndpoints", true);
						_request_out.write_long(serverId);
						_request_out.write_string(orbId);
						com.sun.corba.ee.ActivationIDL.EndpointInfoListHelper.write (_request_out, epList);
            // A void operation, so the reply is not read. The stream is kept only so finally can
            // release it.
            _request_in = _invoke (_request_out);
            return;
          } catch (org.omg.CORBA.portable.ApplicationException _ax) {
            _ax.getInputStream ();
            String _axId = _ax.getId ();

            
              // The three ids are tried in turn, and the first match decides which exception is
              // rebuilt from the reply and thrown.
              if (_axId.equals (com.sun.corba.ee.ActivationIDL.ServerNotRegisteredHelper.id ()))
                throw com.sun.corba.ee.ActivationIDL.ServerNotRegisteredHelper.read (_ax.getInputStream ());
              else if (_axId.equals (com.sun.corba.ee.ActivationIDL.NoSuchEndPointHelper.id ()))
                throw com.sun.corba.ee.ActivationIDL.NoSuchEndPointHelper.read (_ax.getInputStream ());
              else if (_axId.equals (com.sun.corba.ee.ActivationIDL.ORBAlreadyRegisteredHelper.id ()))
                throw com.sun.corba.ee.ActivationIDL.ORBAlreadyRegisteredHelper.read (_ax.getInputStream ());
             else
              throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _axId);
          } catch (org.omg.CORBA.portable.RemarshalException _rx) {
          } finally {
            this._releaseReply (_request_in);
          }
          } else {
            // The local path for registerEndpoints mirrors active, with one catch per declared
            // user exception.
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("registerEndpoints", com.sun.corba.ee.ActivationIDL.ActivatorOperations.class);
            if (_so == null)
              continue;
            com.sun.corba.ee.ActivationIDL.ActivatorOperations _self = (com.sun.corba.ee.ActivationIDL.ActivatorOperations) _so.servant;
            try {
              // The stub hands the caller's epList reference straight to the servant with no
              // marshalling in between.
              _self.registerEndpoints(serverId, orbId, epList);
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe1 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe1.normalCompletion();
              }
              return;
            } catch (com.sun.corba.ee.ActivationIDL.ServerNotRegistered _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (com.sun.corba.ee.ActivationIDL.NoSuchEndPoint _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (com.sun.corba.ee.ActivationIDL.ORBAlreadyRegistered _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (java.lang.RuntimeException _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (java.lang.Error _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;           
          } finally {
              // The servant is given back even when one of the three user exceptions escapes.
              _servant_postinvoke (_so);
          }
            
          }
      } // while
    } // registerEndpoints

  /**
   * Returns the ids of the active servers as an int array. No user exceptions are declared, so any
   * ApplicationException becomes UNKNOWN.
   */
  public int[] getActiveServers()
    {
        while (true) {
              if (!this._is_local ()) {
                org.omg.CORBA.portable.OutputStream _request_out = null;
                org.omg.CORBA.portable.InputStream _request_in = null;
                try {
            // No arguments are written; the request carries only the operation name.
            _request_out = this._request ("getActiveServers", true);
            _request_in = _invoke (_request_out);
            // The result is read from the reply before finally hands that stream back with
            // _releaseReply.
            return com.sun.corba.ee.ActivationIDL.ServerIdsHelper.read (_request_in);
          } catch (org.omg.CORBA.portable.ApplicationException _ax) {
            _ax.getInputStream ();
            String _axId = _ax.getId ();

            
              // With nothing declared, every user exception id falls through to this UNKNOWN.
              throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _axId);
          } catch (org.omg.CORBA.portable.RemarshalException _rx) {
          } finally {
            this._releaseReply (_request_in);
          }
          } else {
            // The local path, which returns the servant's own array to the caller.
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("getActiveServers", com.sun.corba.ee.ActivationIDL.ActivatorOperations.class);
            if (_so == null)
              continue;
            com.sun.corba.ee.ActivationIDL.ActivatorOperations _self = (com.sun.corba.ee.ActivationIDL.ActivatorOperations) _so.servant;
            try {
              // The array from the servant is returned as is, after the completion report.
              int[] _result = _self.getActiveServers();
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe1 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe1.normalCompletion();
              }
              return _result;
           } catch (java.lang.RuntimeException _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (java.lang.Error _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;           
          } finally {
              // Released on both the normal return and the exceptional paths.
              _servant_postinvoke (_so);
          }
            
          }
      } // while
    } // getActiveServers

  /**
   * Asks the activator to start server serverId. ServerAlreadyActive, ServerNotRegistered and
   * ServerHeldDown map back from the reply, tried in that order.
   */
  public void activate(int serverId) throws com.sun.corba.ee.ActivationIDL.ServerAlreadyActive, com.sun.corba.ee.ActivationIDL.ServerNotRegistered, com.sun.corba.ee.ActivationIDL.ServerHeldDown
    {
        while (true) {
              if (!this._is_local ()) {
                org.omg.CORBA.portable.OutputStream _request_out = null;
                org.omg.CORBA.portable.InputStream _request_in = null;
                try {
            // The request body is only the server id, written as a CORBA long.
            _request_out = this._request ("activate", true);
						_request_out.write_long(serverId);
            _request_in = _invoke (_request_out);
            return;
          } catch (org.omg.CORBA.portable.ApplicationException _ax) {
            _ax.getInputStream ();
            String _axId = _ax.getId ();

            
              // An activate on an id whose server is already running is reported as
              // ServerAlreadyActive and rebuilt here.
              if (_axId.equals (com.sun.corba.ee.ActivationIDL.ServerAlreadyActiveHelper.id ()))
                throw com.sun.corba.ee.ActivationIDL.ServerAlreadyActiveHelper.read (_ax.getInputStream ());
              else if (_axId.equals (com.sun.corba.ee.ActivationIDL.ServerNotRegisteredHelper.id ()))
                throw com.sun.corba.ee.ActivationIDL.ServerNotRegisteredHelper.read (_ax.getInputStream ());
              else if (_axId.equals (com.sun.corba.ee.ActivationIDL.ServerHeldDownHelper.id ()))
                throw com.sun.corba.ee.ActivationIDL.ServerHeldDownHelper.read (_ax.getInputStream ());
             else
              throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _axId);
          } catch (org.omg.CORBA.portable.RemarshalException _rx) {
          } finally {
            this._releaseReply (_request_in);
          }
          } else {
            // Same local protocol: retry on null, call directly, report, then release.
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("activate", com.sun.corba.ee.ActivationIDL.ActivatorOperations.class);
            if (_so == null)
              continue;
            com.sun.corba.ee.ActivationIDL.ActivatorOperations _self = (com.sun.corba.ee.ActivationIDL.ActivatorOperations) _so.servant;
            try {
              // Exceptions from the servant propagate through the catches below with their
              // original types.
              _self.activate(serverId);
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe1 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe1.normalCompletion();
              }
              return;
            } catch (com.sun.corba.ee.ActivationIDL.ServerAlreadyActive _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (com.sun.corba.ee.ActivationIDL.ServerNotRegistered _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (com.sun.corba.ee.ActivationIDL.ServerHeldDown _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (java.lang.RuntimeException _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (java.lang.Error _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;           
          } finally {
              // Paired with the _servant_preinvoke above for every local attempt.
              _servant_postinvoke (_so);
          }
            
          }
      } // while
    } // activate

  /**
   * Stops server serverId. ServerNotActive and ServerNotRegistered are the user exceptions mapped
   * back.
   */
  public void shutdown(int serverId) throws com.sun.corba.ee.ActivationIDL.ServerNotActive, com.sun.corba.ee.ActivationIDL.ServerNotRegistered
    {
        while (true) {
              if (!this._is_local ()) {
                org.omg.CORBA.portable.OutputStream _request_out = null;
                org.omg.CORBA.portable.InputStream _request_in = null;
                try {
            // This carries the same operation name as ServerPOA's shutdown, but it goes to an
            // Activator object and includes the server id.
            _request_out = this._request ("shutdown", true);
						_request_out.write_long(serverId);
            _request_in = _invoke (_request_out);
            return;
          } catch (org.omg.CORBA.portable.ApplicationException _ax) {
            _ax.getInputStream ();
            String _axId = _ax.getId ();

            
              // The repository ids are compared in the order ServerNotActive, then
              // ServerNotRegistered.
              if (_axId.equals (com.sun.corba.ee.ActivationIDL.ServerNotActiveHelper.id ()))
                throw com.sun.corba.ee.ActivationIDL.ServerNotActiveHelper.read (_ax.getInputStream ());
              else if (_axId.equals (com.sun.corba.ee.ActivationIDL.ServerNotRegisteredHelper.id ()))
                throw com.sun.corba.ee.ActivationIDL.ServerNotRegisteredHelper.read (_ax.getInputStream ());
             else
              throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _axId);
          } catch (org.omg.CORBA.portable.RemarshalException _rx) {
          } finally {
            this._releaseReply (_request_in);
          }
          } else {
            // The local path for shutdown, with catches for its two declared exceptions.
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("shutdown", com.sun.corba.ee.ActivationIDL.ActivatorOperations.class);
            if (_so == null)
              continue;
            com.sun.corba.ee.ActivationIDL.ActivatorOperations _self = (com.sun.corba.ee.ActivationIDL.ActivatorOperations) _so.servant;
            try {
              // Passes serverId unchanged to the servant.
              _self.shutdown(serverId);
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe1 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe1.normalCompletion();
              }
              return;
            } catch (com.sun.corba.ee.ActivationIDL.ServerNotActive _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (com.sun.corba.ee.ActivationIDL.ServerNotRegistered _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (java.lang.RuntimeException _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (java.lang.Error _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;           
          } finally {
              _servant_postinvoke (_so);
          }
            
          }
      } // while
    } // shutdown

  /**
   * Installs server serverId. ServerNotRegistered, ServerHeldDown and ServerAlreadyInstalled can
   * come back.
   */
  public void install(int serverId) throws com.sun.corba.ee.ActivationIDL.ServerNotRegistered, com.sun.corba.ee.ActivationIDL.ServerHeldDown, com.sun.corba.ee.ActivationIDL.ServerAlreadyInstalled
    {
        while (true) {
              if (!this._is_local ()) {
                org.omg.CORBA.portable.OutputStream _request_out = null;
                org.omg.CORBA.portable.InputStream _request_in = null;
                try {
            // The request carries only the id as a long.
            _request_out = this._request ("install", true);
						_request_out.write_long(serverId);
            _request_in = _invoke (_request_out);
            return;
          } catch (org.omg.CORBA.portable.ApplicationException _ax) {
            _ax.getInputStream ();
            String _axId = _ax.getId ();

            
              // The first id that matches decides the thrown type. An id outside this set becomes
              // UNKNOWN.
              if (_axId.equals (com.sun.corba.ee.ActivationIDL.ServerNotRegisteredHelper.id ()))
                throw com.sun.corba.ee.ActivationIDL.ServerNotRegisteredHelper.read (_ax.getInputStream ());
              else if (_axId.equals (com.sun.corba.ee.ActivationIDL.ServerHeldDownHelper.id ()))
                throw com.sun.corba.ee.ActivationIDL.ServerHeldDownHelper.read (_ax.getInputStream ());
              else if (_axId.equals (com.sun.corba.ee.ActivationIDL.ServerAlreadyInstalledHelper.id ()))
                throw com.sun.corba.ee.ActivationIDL.ServerAlreadyInstalledHelper.read (_ax.getInputStream ());
             else
              throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _axId);
          } catch (org.omg.CORBA.portable.RemarshalException _rx) {
          } finally {
            this._releaseReply (_request_in);
          }
          } else {
            // The local path for install.
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("install", com.sun.corba.ee.ActivationIDL.ActivatorOperations.class);
            if (_so == null)
              continue;
            com.sun.corba.ee.ActivationIDL.ActivatorOperations _self = (com.sun.corba.ee.ActivationIDL.ActivatorOperations) _so.servant;
            try {
              // After this call, normalCompletion is reported only when no exception left the
              // servant.
              _self.install(serverId);
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe1 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe1.normalCompletion();
              }
              return;
            } catch (com.sun.corba.ee.ActivationIDL.ServerNotRegistered _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (com.sun.corba.ee.ActivationIDL.ServerHeldDown _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (com.sun.corba.ee.ActivationIDL.ServerAlreadyInstalled _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (java.lang.RuntimeException _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (java.lang.Error _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;           
          } finally {
              _servant_postinvoke (_so);
          }
            
          }
      } // while
    } // install

  /**
   * Returns the ORB ids registered for server serverId, read with ORBidListHelper.
   * ServerNotRegistered is the only user exception that can come back.
   */
  public String[] getORBNames(int serverId) throws com.sun.corba.ee.ActivationIDL.ServerNotRegistered
    {
        while (true) {
              if (!this._is_local ()) {
                org.omg.CORBA.portable.OutputStream _request_out = null;
                org.omg.CORBA.portable.InputStream _request_in = null;
                try {
            _request_out = this._request ("getORBNames", true);
						// The id is the only argument.
						_request_out.write_long(serverId);
            _request_in = _invoke (_request_out);
            // The list is decoded while the reply is still held; the finally that releases it runs
            // after this read.
            return com.sun.corba.ee.ActivationIDL.ORBidListHelper.read (_request_in);
          } catch (org.omg.CORBA.portable.ApplicationException _ax) {
            _ax.getInputStream ();
            String _axId = _ax.getId ();

            
              if (_axId.equals (com.sun.corba.ee.ActivationIDL.ServerNotRegisteredHelper.id ()))
                throw com.sun.corba.ee.ActivationIDL.ServerNotRegisteredHelper.read (_ax.getInputStream ());
             else
              throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _axId);
          } catch (org.omg.CORBA.portable.RemarshalException _rx) {
          } finally {
            this._releaseReply (_request_in);
          }
          } else {
            // The local path for getORBNames, which returns the servant's array directly.
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("getORBNames", com.sun.corba.ee.ActivationIDL.ActivatorOperations.class);
            if (_so == null)
              continue;
            com.sun.corba.ee.ActivationIDL.ActivatorOperations _self = (com.sun.corba.ee.ActivationIDL.ActivatorOperations) _so.servant;
            try {
              // The servant's result is kept until normalCompletion has been reported and is then
              // returned.
              String[] _result = _self.getORBNames(serverId);
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe1 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe1.normalCompletion();
              }
              return _result;
           } catch (com.sun.corba.ee.ActivationIDL.ServerNotRegistered _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (java.lang.RuntimeException _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (java.lang.Error _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;           
          } finally {
              _servant_postinvoke (_so);
          }
            
          }
      } // while
    } // getORBNames

  /**
   * Uninstalls server serverId. ServerNotRegistered, ServerHeldDown and ServerAlreadyUninstalled
   * map back from the reply.
   */
  public void uninstall(int serverId) throws com.sun.corba.ee.ActivationIDL.ServerNotRegistered, com.sun.corba.ee.ActivationIDL.ServerHeldDown, com.sun.corba.ee.ActivationIDL.ServerAlreadyUninstalled
    {
        while (true) {
              if (!this._is_local ()) {
                org.omg.CORBA.portable.OutputStream _request_out = null;
                org.omg.CORBA.portable.InputStream _request_in = null;
                try {
            // The request carries only the id as a long.
            _request_out = this._request ("uninstall", true);
						_request_out.write_long(serverId);
            _request_in = _invoke (_request_out);
            return;
          } catch (org.omg.CORBA.portable.ApplicationException _ax) {
            _ax.getInputStream ();
            String _axId = _ax.getId ();

            
              // The ids are compared in declaration order, and an unmatched id becomes UNKNOWN.
              if (_axId.equals (com.sun.corba.ee.ActivationIDL.ServerNotRegisteredHelper.id ()))
                throw com.sun.corba.ee.ActivationIDL.ServerNotRegisteredHelper.read (_ax.getInputStream ());
              else if (_axId.equals (com.sun.corba.ee.ActivationIDL.ServerHeldDownHelper.id ()))
                throw com.sun.corba.ee.ActivationIDL.ServerHeldDownHelper.read (_ax.getInputStream ());
              else if (_axId.equals (com.sun.corba.ee.ActivationIDL.ServerAlreadyUninstalledHelper.id ()))
                throw com.sun.corba.ee.ActivationIDL.ServerAlreadyUninstalledHelper.read (_ax.getInputStream ());
             else
              throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _axId);
          } catch (org.omg.CORBA.portable.RemarshalException _rx) {
          } finally {
            this._releaseReply (_request_in);
          }
          } else {
            // The local path for uninstall, the last operation of the stub.
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("uninstall", com.sun.corba.ee.ActivationIDL.ActivatorOperations.class);
            if (_so == null)
              continue;
            com.sun.corba.ee.ActivationIDL.ActivatorOperations _self = (com.sun.corba.ee.ActivationIDL.ActivatorOperations) _so.servant;
            try {
              // Any exception from this call is reported and rethrown by the catches below before
              // the servant is released.
              _self.uninstall(serverId);
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe1 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe1.normalCompletion();
              }
              return;
            } catch (com.sun.corba.ee.ActivationIDL.ServerNotRegistered _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (com.sun.corba.ee.ActivationIDL.ServerHeldDown _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (com.sun.corba.ee.ActivationIDL.ServerAlreadyUninstalled _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (java.lang.RuntimeException _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;
           } catch (java.lang.Error _ex) {
              if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              {
                org.omg.CORBA.portable.ServantObjectExt _soe2 = (org.omg.CORBA.portable.ServantObjectExt) _so;
                _soe2.exceptionalCompletion(_ex);
              }
              throw _ex;           
          } finally {
              _servant_postinvoke (_so);
          }
            
          }
      } // while
    } // uninstall

  /**
   * Names ActivatorOperations, the operations interface that a local servant is cast to on the
   * direct-call path.
   */
  public static final Class _opsClass = com.sun.corba.ee.ActivationIDL.ActivatorOperations.class;

} // class _ActivatorStub
