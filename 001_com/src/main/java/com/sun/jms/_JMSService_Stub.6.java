package com.sun.jms;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

/**
 * Client stub for JMSService that either marshals each call over IIOP or, when the target is in
 * the same process, calls the servant directly through the operations interface.
 */
public class _JMSService_Stub extends Stub implements JMSService, JMSServiceOperations  
{
	/**
	 * Passed to _servant_preinvoke so the local servant is checked against the operations
	 * interface that the direct calls cast to.
	 */
	public static final Class _opsClass = JMSServiceOperations.class;
	
	/**
	 * Sends p1 as a wide string value and p2, p3 as 32-bit CORBA longs; this write order must
	 * match the order the skeleton reads.
	 */
	public void recover (String p1, int p2, int p3)
		throws RemoteException, 
		javax.jms.JMSException
	{
		try
		{
			// retry until the call completes remotely or on a local servant
			while (true)
			{
				if (!_is_local())
				{
					
					InputStream $in = null;
					
					try 
					{
						OutputStream $out = 
						_request ("recover", true);
						WStringValueHelper.write ($out, p1);
						$out.write_long (p2);
						$out.write_long (p3);
						$in = _invoke($out);
						return;
					}
					
					catch (ApplicationException $ex) 
					{
						InputStream $exIn = $ex.getInputStream ();
						String $_id = $ex.getId ();
						
						// Only the JMSException id is mapped back to a checked exception; any
						// other user exception id surfaces as UnexpectedException carrying the id
						// in its message.
						if ($_id.equals ("IDL:javax/jms/JMSEx:1.0"))
						{
							
							// The reply carries the repository id string ahead of the value, so it
							// must be consumed before read_value or the value read starts at the
							// wrong offset.
							$exIn.read_string ();
							throw (javax.jms.JMSException) ((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value ();
						}
						
						
						else 
						{
							throw new UnexpectedException (
							new StringBuffer("Unexpected User Exception: ")
							.append($_id).toString());
						}
						
					}
					
					catch (RemarshalException $rm) 
					{
						continue;
					}
					
					finally 
					{
						// Runs on every exit, including the JMSException and retry paths, so the
						// reply stream is handed back even when $in is still null because _invoke
						// never returned.
						_releaseReply ($in);
					}
					
				}
				else 
				{
					
					ServantObject $so = 
					_servant_preinvoke ("recover", _opsClass);
					
					// A null servant means the local call could not be made here; looping
					// re-checks _is_local and may fall back to the remote path.
					if ($so == null) 
					{
						continue;
					}
					
					JMSServiceOperations $self = 
					(JMSServiceOperations)$so.servant;
					
					try 
					{
						$self.recover (p1, p2, p3);
						
						// ServantObjectExt is optional, so completion is reported only when the
						// ORB supplied that subtype; a plain ServantObject gets no notification.
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).normalCompletion ();
					}
					catch (RemoteException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (JMSException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (RuntimeException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (Error $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					finally 
					{
						// Post-invoke runs after the completion callbacks and on every outcome,
						// pairing each successful _servant_preinvoke with exactly one release.
						_servant_postinvoke ($so);
					}
					
					return;
				}
			}
		}
		catch (UnknownException $ex)
		{
			// An UnknownException wraps a non-CORBA throwable from the server: runtime exceptions
			// are rethrown as-is, other exceptions become ServerException, and anything left is
			// treated as an Error and wrapped in ServerError.
			if ($ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) $ex.originalEx;
			if ($ex.originalEx instanceof Exception)
				throw new ServerException ($ex.getMessage (), (Exception) $ex.originalEx);
			throw new ServerError ($ex.getMessage (), (Error) $ex.originalEx);
		}
		catch (SystemException $ex)
		{
			// Remaining CORBA system exceptions are converted to the RMI exception that Util maps
			// them to, keeping the RemoteException contract of the interface.
			throw Util.mapSystemException ($ex);
		}
	}
	
	/**
	 * Same call pattern as recover, but returns the string the server sends back, read as a wide
	 * string value.
	 */
	public String registerClient (String p1, JMSClient p2)
		throws RemoteException,
		javax.jms.JMSException
	{
		try
		{
			while (true)
			{
				if (!_is_local())
				{
					
					InputStream $in = null;
					
					try 
					{
						OutputStream $out = 
						_request ("registerClient", true);
						WStringValueHelper.write ($out, p1);
						// The client is written as a remote object reference, so the server
						// receives a reference to call back into rather than a copy.
						Util.writeRemoteObject ($out, p2);
						$in = _invoke($out);
						return WStringValueHelper.read ($in);
					}
					
					catch (ApplicationException $ex) 
					{
						InputStream $exIn = $ex.getInputStream ();
						String $_id = $ex.getId ();
						
						if ($_id.equals ("IDL:javax/jms/JMSEx:1.0"))
						{
							
							$exIn.read_string ();
							throw (javax.jms.JMSException) ((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value ();
						}
						
						
						else 
						{
							throw new UnexpectedException (
							new StringBuffer("Unexpected User Exception: ")
							.append($_id).toString());
						}
						
					}
					
					catch(RemarshalException $rm) 
					{
						continue;
					}
					
					finally 
					{
						_releaseReply ($in);
					}
					
				}
				else 
				{
					
					ServantObject $so =
					_servant_preinvoke ("registerClient",_opsClass);
								
					if ($so == null) 
					{
						continue;
					}
								
					JMSServiceOperations $self =
					(JMSServiceOperations)$so.servant;
								
					try 
					{
						java.lang.String $result = $self.registerClient (p1, p2);
									
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).normalCompletion ();
						
						// Result is returned only after normalCompletion has been reported, and
						// the finally block still runs post-invoke before control leaves.
						return $result;
					}
					catch (RemoteException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (JMSException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (RuntimeException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (Error $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					finally 
					{
						_servant_postinvoke ($so);
					}
					
				}
			}
		}
		catch (UnknownException $ex)
		{
			if ($ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) $ex.originalEx;
			if ($ex.originalEx instanceof Exception)
				throw new ServerException ($ex.getMessage (), (Exception) $ex.originalEx);
			throw new ServerError ($ex.getMessage (), (Error) $ex.originalEx);
		}
		catch (SystemException $ex)
		{
			throw Util.mapSystemException ($ex);
		}
	}
		
	public void rollback (String p1, int p2, int p3, 
						  Acknowledgement[] p4)
		throws RemoteException, 
			   javax.jms.JMSException
	{
		try
		{
			while (true)
			{
				if (!_is_local())
				{
					
					InputStream $in = null;
					
					try 
					{
						OutputStream $out = 
						_request ("rollback", true);
						WStringValueHelper.write ($out, p1);
						$out.write_long (p2);
						$out.write_long (p3);
						((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value (p4);
						$in = _invoke($out);
						return;
					}
					
					catch (ApplicationException $ex) 
					{
						InputStream $exIn = $ex.getInputStream ();
						String $_id = $ex.getId ();
						
						if ($_id.equals ("IDL:javax/jms/JMSEx:1.0"))
						{
							
							$exIn.read_string ();
							throw (javax.jms.JMSException) ((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value ();
						}
						
						
						else 
						{
							throw new UnexpectedException (
								 new StringBuffer("Unexpected User Exception: ")
								 .append($_id).toString());
						}
						
					}
					
					catch (RemarshalException $rm) 
					{
						continue;
					}
					
					finally 
					{
						_releaseReply ($in);
					}
					
				}
				else 
				{
					
					ServantObject $so = 
					_servant_preinvoke ("rollback", _opsClass);
					
					if ($so == null) 
					{
						continue;
					}
					
					JMSServiceOperations $self = 
		            (JMSServiceOperations)$so.servant;
					
					try 
					{
						$self.rollback (p1, p2, p3, p4);
						
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).normalCompletion ();
					}
					catch (RemoteException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (JMSException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (RuntimeException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (Error $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					finally 
					{
						_servant_postinvoke ($so);
					}
					
					return;
				}
			}
		}
		catch (UnknownException $ex)
		{
			if ($ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) $ex.originalEx;
			if ($ex.originalEx instanceof Exception)
				throw new ServerException ($ex.getMessage (), (Exception) $ex.originalEx);
			throw new ServerError ($ex.getMessage (), (Error) $ex.originalEx);
		}
		catch (SystemException $ex)
		{
			throw Util.mapSystemException ($ex);
		}
	}
	
	public void sendMessage (String p1, int p2, int p3, 
						 int p4, Message p5)
		throws RemoteException, 
			   javax.jms.JMSException
	{
		try
		{
			while (true)
			{
				if (!_is_local())
				{
					
					InputStream $in = null;
					
					try 
					{
						OutputStream $out = 
						_request ("sendMessage", true);
						
						WStringValueHelper.write ($out, p1);
						$out.write_long (p2);
						$out.write_long (p3);
						$out.write_long (p4);
						((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value ((Serializable)p5);
						$in = _invoke($out);
						return;
					}
					catch (ApplicationException $ex) 
					{
						InputStream $exIn = $ex.getInputStream ();
						String $_id = $ex.getId ();
						
						if ($_id.equals ("IDL:javax/jms/JMSEx:1.0"))
						{
							
							$exIn.read_string ();
							throw (javax.jms.JMSException) ((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value ();
						}
						
						
						else 
						{
							throw new UnexpectedException (
								 new StringBuffer("Unexpected User Exception: ")
								 .append($_id).toString());
						}
						
					}
					
					catch (RemarshalException $rm) 
					{
						continue;
					}
					
					finally 
					{
						_releaseReply ($in);
					}
					
				}
				else 
				{
					
					ServantObject $so = 
					_servant_preinvoke ("sendMessage", _opsClass);
					
					if ($so == null) 
					{
						continue;
					}
					
					JMSServiceOperations $self = 
		            (JMSServiceOperations)$so.servant;

					try 
					{
						$self.sendMessage (p1, p2, p3, p4, p5);
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).normalCompletion ();
					}
					catch (RemoteException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (JMSException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (RuntimeException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (Error $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					finally 
					{
						_servant_postinvoke ($so);
					}

					return;
				}
			}
		}
		catch (UnknownException $ex)
		{
			if ($ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) $ex.originalEx;
			if ($ex.originalEx instanceof Exception)
				throw new ServerException ($ex.getMessage (), (Exception) $ex.originalEx);
			throw new ServerError ($ex.getMessage (), (Error) $ex.originalEx);
		}
		catch (SystemException $ex)
		{
			throw Util.mapSystemException ($ex);
		}
	}

	
	/**
	 * Writes p1, the int p2 and p3 in that order: two wide string values around one CORBA long.
	 */
	public void setClientID (String p1, int p2, String p3)
		throws RemoteException, 
			   javax.jms.JMSException
	{
		try
		{
			while (true)
			{
				if (!_is_local())
				{
					
					InputStream $in = null;
					
					try 
					{
						OutputStream $out = 
						_request ("setClientID", true);
						WStringValueHelper.write ($out, p1);
						$out.write_long (p2);
						WStringValueHelper.write ($out, p3);
						$in = _invoke($out);
						return;
					}
					
					catch (ApplicationException $ex) 
					{
						InputStream $exIn = $ex.getInputStream ();
						String $_id = $ex.getId ();
						
						if ($_id.equals ("IDL:javax/jms/JMSEx:1.0"))
						{
							
							$exIn.read_string ();
							throw (javax.jms.JMSException) ((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value ();
						}
						
						
						else 
						{
							throw new UnexpectedException (
								 new StringBuffer("Unexpected User Exception: ")
								 .append($_id).toString());
						}
						
					}
					
					catch (RemarshalException $rm) 
					{
						continue;
					}
					
					finally 
					{
						_releaseReply ($in);
					}
					
				}
				else 
				{
					
					ServantObject $so = 
					_servant_preinvoke ("setClientID", _opsClass);
					
					if ($so == null) 
					{
						continue;
					}
					
					JMSServiceOperations $self = 
		            (JMSServiceOperations)$so.servant;

					try 
					{
						$self.setClientID (p1, p2, p3);
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).normalCompletion ();
					}
					catch (RemoteException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (JMSException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (RuntimeException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (Error $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					finally 
					{
						_servant_postinvoke ($so);
					}

					return;
				}
			}
		}
		catch (UnknownException $ex)
		{
			if ($ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) $ex.originalEx;
			if ($ex.originalEx instanceof Exception)
				throw new ServerException ($ex.getMessage (), (Exception) $ex.originalEx);
			throw new ServerError ($ex.getMessage (), (Error) $ex.originalEx);
		}
		catch (SystemException $ex)
		{
			throw Util.mapSystemException ($ex);
		}
	}
}
