/*
 * Base of every local home for entity beans: it binds to an EntityEJBean, caches that bean's
 * persistence manager, and gives the subclasses create, remove and finder steps plus logging and
 * performance-trace helpers. Entity contexts come from the bean's active pool and go back through
 * the release or discard helpers, or through __afterCall, which registers the context for the home
 * before the superclass finishes the call and then releases it. EJBean.TXOTS together with isCMP
 * picks the path. When both hold, create and remove skip the persistence manager and finders run
 * with a transaction-synchronizer pre-step. Whenever TXOTS is set, finders call the bean
 * instance's ejbFind method by reflection; otherwise they go to the persistence manager. The log
 * helpers write only when their level is enabled, and the trace helpers write only when
 * CprfWrapper.PRF_ENABLED is set.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.TargetEntityHome;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.DuplicateKeyException;
import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;
import javax.ejb.EnterpriseBean;
import javax.ejb.EntityBean;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

/**
 *
 * The parent class of the LocalHomeInterfaceImplClass for the EntityBean.
 *
 */
public abstract class EBLocalHomeImpl extends BLocalHomeImpl implements TargetEntityHome
{
	/**
	 * Persistence manager taken from the bean in __setBean. It stays null until a non-null bean is
	 * set. While it is null, create and remove quietly skip persistence, but the non-TXOTS finders
	 * throw IllegalStateException.
	 */
	private PersistenceManager pMgr = null;

	/*
	 * ******************************************************************
	 * Constants for the log during the measurement.
	 * ******************************************************************
	 */
    private static final int FindEnt_ID					= 0x8403;				// FindEntrance
    private static final int FindExi_ID					= 0x8404;				// FindExit
	/**
	 * Exception traces reuse the exit ID, and the Enumeration and Collection finder IDs reuse the
	 * plain find IDs. All finder kinds therefore write under the same two trace IDs.
	 */
	private static final int FindThr_ID					= FindExi_ID;			// FindThrowable
	private static final int FindEnumerationEnt_ID		= FindEnt_ID;			// FindEnumerationEntrance
	private static final int FindEnumerationExi_ID		= FindExi_ID;			// FindEnumerationExit
	private static final int FindEnumerationThr_ID		= FindExi_ID;			// FindEnumerationThrowable
	private static final int FindCollectionEnt_ID		= FindEnt_ID;			// FindCollectionEntrance
	private static final int FindCollectionExi_ID		= FindExi_ID;			// FindCollectionExit
	private static final int FindCollectionThr_ID		= FindExi_ID;			// FindCollectionThrowable
    private static final int EjbPostCreateEnt_ID		= 0x840d;				// ejbPostCreateEntrance
    private static final int EjbPostCreateExi_ID		= 0x840e;				// ejbPostCreateExit
	private static final int EjbPostCreateThr_ID		= EjbPostCreateExi_ID;	// ejbPostCreateThrowable

	/**
	 * Starts with no bean, so pMgr is null. A bean must be supplied through __setBean before any
	 * helper that goes through __getBean is used.
	 */
	public EBLocalHomeImpl()
	{
		// Passing null here only clears the base bean; __setBean leaves pMgr untouched for a null
		// bean.
		__initialize(null);
	}

	/**
	 * These four final flags fix the kind of this home as entity and deny session, stateless and
	 * stateful, and subclasses cannot override them.
	 */
	@Override
	protected final boolean __isEntity()
	{
		return true;
	}

	@Override
	protected final boolean __isSession()
	{
		return false;
	}

	@Override
	protected final boolean __isStateless()
	{
		return false;
	}

	@Override
	protected final boolean __isStateful()
	{
		return false;
	}

	/**
	 * Shared by the constructor; routing through __setBean means a non-null bean would also fill
	 * in pMgr.
	 */
	private final void __initialize(EntityEJBean bean)
	{
		// this.pMgr is obtained automatically from bean.
		__setBean(bean);
	}

	/**
	 * May return null when no bean has been set, or when the bean had no persistence manager.
	 */
	protected final PersistenceManager __getPMgr()
	{
		return this.pMgr;
	}

	/**
	 * Casts the base-class bean; it assumes the bean was stored through __setBean, which accepts
	 * only EntityEJBean.
	 */
	protected final EntityEJBean __getBean()
	{
		return (EntityEJBean)__getBaseBean();
	}

	/**
	 * Package-private, so only classes in this package can rebind the home to a bean.
	 */
	final void __setBean(EntityEJBean p_bean)
	{
		__setBaseBean(p_bean);
		// A null bean clears the base bean but keeps the previous pMgr, so the two can get out of
		// step after a null reset.
		if(p_bean != null)
		{
			this.pMgr = p_bean.getPersistenceManager();
		}
	}

	/**
	 * Borrows a pooled context. The caller owns it and must hand it back through
	 * __releaseEntityContext, __discardEntityContext or the __afterCall path, or it stays out of
	 * the pool.
	 */
	protected final EntityContextImpl __getEntityContext() throws Exception
	{
		return (EntityContextImpl)__getBean().getActivePool().getInstance();
	}

	/**
	 * Returns the bean instance held by the context, cast to EntityBean; a non-entity instance
	 * would raise ClassCastException.
	 */
	protected final EntityBean __getEntityBean(EntityContextImpl p_context) throws Exception
	{
		return (EntityBean)p_context.getInstance();
	}

	/**
	 * Looks up, through the bean, the local object for this primary key; failures propagate as
	 * Exception.
	 */
	protected final EBLocalBaseImpl __getLocalObject(Object p_pKey) throws Exception
	{
		return __getBean().getEJBLocalObjectImpl(p_pKey);
	}

	/**
	 * Hands the local or remote object for the key back to the bean, the counterpart of
	 * __getLocalObject.
	 */
	protected final void __removeEJBLocalObject(Object p_pKey)
	{
		__getBean().returnEjbRemoteLocalObjectImpl(p_pKey);
	}

	/**
	 * When p_result is true, the discard is keyed by the context's current primary key; when
	 * false, the context alone is passed, for contexts with no usable key.
	 */
	protected final void __discardEntityContext(EntityContextImpl p_context, boolean p_result)
	{
		if(p_result)
		{
			__getBean().getActivePool().discardInstance(p_context.obtainPrimaryKey(), p_context);
		}
		else
		{
			__getBean().getActivePool().discardInstance(p_context);
		}
	}

	/**
	 * Ends a borrow of a context; a true p_result discards the instance instead of returning it to
	 * the pool. Pool failures are only logged, so the caller's own outcome is never replaced by a
	 * cleanup error.
	 */
	protected final void __releaseEntityContext(EntityContextImpl p_context, boolean p_result)
	{
		try
		{
			// True means the instance is dropped; false releases it for reuse.
			if(p_result)
			{
				__getBean().getActivePool().discardInstance(p_context);
			}
			else
			{
				__getBean().getActivePool().releaseInstance(p_context);
			}
		}
		catch(Throwable ex)
		{
            ExceptionLog.putCatchTrace("Throwable", ex, EBLocalHomeImpl.class.getName() + ".__releaseEntityContext", "com/elbelio/software/ejb/server/EBLocalHomeImpl.java", 111);
			LogOutput.maintenanceLogError("KDJE24519-E", new String[] 
			{ 
				ex.toString()
			});
		}
	}

	/**
	 * Runs after a home call that produced a context. On success it pins the context (passivation
	 * disabled) and registers it with the pool for the transaction. It then always lets the
	 * superclass finish the call, and releases the registered instance unless TXOTS and CMP both
	 * hold. The superclass result is returned; p_result is not read here.
	 */
	protected Exception __afterCall(ContainerTransaction p_tx, Throwable p_exception, Hashtable p_data, EJBContextImpl p_context, Object p_result)
	{
		boolean created = false;
		EntityContextImpl context = (EntityContextImpl)p_context;
		// The key is read once up front so registration and the later release use the same key,
		// even if the context changes in between.
		Object primaryKey = context.obtainPrimaryKey();
		try
		{
			// Only a call that ended without an exception gets its context registered; a failed
			// call skips both registration and release.
			if(null == p_exception)
			{
				// Passivation is turned off before the context is handed to the pool.
				context.setPassivateDisabled(true);
				__getBean().getActivePool().addInstanceforHome(primaryKey, context, p_tx);
				created = true;
			}
		}
		catch(Throwable ex)
		{
            ExceptionLog.putCatchTrace("Throwable", ex, EBLocalHomeImpl.class.getName() + ".__afterCall", "com/elbelio/software/ejb/server/EBLocalHomeImpl.java", 132);
			LogOutput.maintenanceLogError("KDJE24520-E", new String[] 
			{ 
				ex.toString()
			});
			// A registration failure is treated as the call's failure, so the superclass sees it
			// in place of a null exception.
			p_exception = ex;
		}
		// The superclass runs whether registration succeeded or not, and its returned exception is
		// what the caller gets.
		Exception havoc = super.__afterCall(p_tx, p_exception, p_data, p_context);
		try
		{
			// In TXOTS mode with CMP the registered context is left as is. In every other mode a
			// context registered above is released again under the same key.
			if(!EJBean.TXOTS || !__getBean().isCMP())
			{
				if(created)
				{
					// created is true only if addInstanceforHome returned normally, so a failed
					// registration is never released here.
					__getBean().getActivePool().releaseInstance(primaryKey, context);
				}
			}
		}
		catch(Throwable ex)
		{
            ExceptionLog.putCatchTrace("Throwable", ex, EBLocalHomeImpl.class.getName() + ".__afterCall", "com/elbelio/software/ejb/server/EBLocalHomeImpl.java", 143);
			LogOutput.maintenanceLogError("KDJE24521-E", new String[] 
			{ 
				ex.toString()
			});
		}
		// Release failures above are only logged and do not change this value.
		return havoc;
	}

	/**
	 * Binds a freshly pooled context to a new primary key and persists the bean. A null context
	 * returns null and does nothing. Any failure is logged. CreateException, DuplicateKeyException
	 * and ObjectNotFoundException are rethrown as the same objects, so callers can still catch the
	 * specific type. Anything else becomes an EJBException carrying only the message.
	 */
	protected final EBLocalBaseImpl __createBean(EntityContextImpl p_context, Object p_pKey) throws CreateException, DuplicateKeyException, ObjectNotFoundException
	{
		EntityEJBean bean = __getBean();
		EBLocalBaseImpl ret = null;
		// With no context there is no instance to create, so null is returned to the caller.
		if(null != p_context)
		{
			try
			{
				// The local object, key and, for remote-enabled beans, the EJBObject are set on
				// the context before the persistence call, which receives that context.
				ret = bean.getEJBLocalObjectImpl(p_pKey);
				p_context.setPrimaryKey(p_pKey);
				p_context.setEJBLocalObject(ret);
				// The remote EJBObject is fetched only for beans that expose a remote view;
				// local-only beans leave it unset.
				if(bean.isRemote())
				{
					p_context.setEJBObject(bean.getEJBObjectImpl(p_pKey));
				}
				EntityBean eb = (EntityBean)p_context.getInstance();
				// Persistence is skipped when TXOTS and CMP both hold. It is also skipped when the
				// instance or pMgr is null, so a home without a manager creates nothing persistent
				// and reports no error.
				if(!EJBean.TXOTS || !bean.isCMP())
				{
					if(null != eb && null != this.pMgr)
					{
						this.pMgr.create(eb, p_context);
					}
				}
			}
			catch (Throwable ex)
			{
                ExceptionLog.putCatchTrace("Throwable", ex, EBLocalHomeImpl.class.getName() + ".__createBean", "com/elbelio/software/ejb/server/EBLocalHomeImpl.java", 177);
				LogOutput.maintenanceLogError("KDJE24405-E", new String[] 
				{ 
					ex.getMessage() 
				});
				// The order of these checks decides which exceptions reach the caller unchanged;
				// every other Throwable, errors included, is wrapped below.
				if(ex instanceof CreateException)
				{
					throw (CreateException)ex;
				}
				if(ex instanceof DuplicateKeyException)
				{
					throw (DuplicateKeyException)ex;
				}
				if(ex instanceof ObjectNotFoundException)
				{
 					throw (ObjectNotFoundException)ex;
				}
				// Only the message is kept, so the original exception is not attached as a cause.
				throw new EJBException(ex.getMessage());
			}
		}
		return ret;
	}

	/**
	 * Removes the bean's persistent state through pMgr under the same TXOTS/CMP rule as create. A
	 * null context, a null instance or a null pMgr makes it a no-op. Failures are never thrown,
	 * and they are logged only as a maintenance warning when that level is on.
	 */
	protected final void __removeBean(EntityContextImpl p_context)
	{
		if(null != p_context)
		{
			try
			{
				EntityBean eb = (EntityBean)p_context.getInstance();
				// Persistence removal is skipped when TXOTS and CMP both hold.
				if(!EJBean.TXOTS || !__getBean().isCMP())
				{
					if(null != eb && null != this.pMgr)
					{
						this.pMgr.remove(eb, p_context);
					}
				}
			}
			catch(Throwable ex)
			{
                ExceptionLog.putCatchTrace("Throwable", ex, EBLocalHomeImpl.class.getName() + ".__removeBean", "com/elbelio/software/ejb/server/EBLocalHomeImpl.java", 214);
				// Unlike the error logs elsewhere, this warning is written only when maintenance
				// warnings are enabled; the catch trace above is always written.
				if(LogOutput.onMaintenanceWarning())
				{
					LogOutput.maintenanceLogWarning("KDJE24406-W", new String[] 
					{ 
						ex.getMessage()
					});
				}
			}
		}
	}

	/**
	 * Home-level removal by primary key, handed to the inherited __destroyByPrimaryKey. A
	 * RemoveException from there reaches the caller.
	 */
	public final void remove(Object p_pKey)
		throws RemoveException
	{
		__destroyByPrimaryKey(p_pKey);
	}

	/**
	 * Every log helper follows one pattern. It writes only when its level is enabled, adds detail
	 * only at debug level, and reports any failure while building or writing the text through
	 * logLoggingError, so logging never breaks the call. For a local home named Account, this
	 * message starts "Client call Account.create(" and the debug part names AccountLocalHomeImpl.
	 */
	protected final void __logCreate(String p_method_name, Class p_args[])
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String rcName = Util.getLocalHomeInterfaceClassName(__getBaseBean());
				String log = "Client call " + rcName + "." + p_method_name + "(" + Util.getParameterTypeNames(p_args) + ").";
				// The debug suffix appends the generated implementation class name, built as the
				// local home name plus "LocalHomeImpl", and this home's toString.
				if(LogUtils.logDebugEnabled())
					log += ":EnterpriseBeanType=Entity Bean,EJBLocalHomeImplClassName=" + rcName + "LocalHomeImpl" + ",EJBLocalHome=" + toString();
				LogUtils.logInformation(this, "KDJE23058-I", log);
			}
			catch(Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23058-I", ex);
			}
		}
	}

	/**
	 * Logs a primary key produced by the container. The key's value appears only at debug level,
	 * and a null key prints as the text "null".
	 */
	protected final void __logPrimaryKey(Object p_pKey)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String log = "Container get Primary Key.";
				if(LogUtils.logDebugEnabled())
					log += ":PrimaryKey=" + ((null == p_pKey) ? "null" : p_pKey.toString());
				LogUtils.logInformation(this, "KDJE23021-I", log);
			}
			catch(Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23021-I", ex);
			}
		}
	}

	/**
	 * Logs the local object returned from a create; the object's toString is added only at debug
	 * level.
	 */
	protected final void __logPostCreate(EJBLocalObject p_arg)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String log = "Container created EJBLocalObject, and Container return Local Object.";
				if(LogUtils.logDebugEnabled())
					log += ":EJBLocalObject=" + ((null == p_arg) ? "null" : p_arg.toString());
				LogUtils.logInformation(this, "KDJE23127-I", log);
			}
			catch(Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23127-I", ex);
			}
		}
	}

	/**
	 * Error-level counterpart of __logCreate. A null p_ex makes toString throw, and that lands in
	 * the catch as a logging error in place of the message.
	 */
	protected final void __logCreateThrowable(String p_method_name, Class p_args[], Throwable p_ex)
	{
		if(LogUtils.logErrorEnabled())
		{
			try
			{
				String log = "Container caught Throwable in " + Util.getLocalHomeInterfaceClassName(__getBaseBean()) + "." + p_method_name + "(" + Util.getParameterTypeNames(p_args) + ").";
				log += ":Throwable=" + p_ex.toString();
				LogUtils.logError(this, "KDJE23023-E", log);
			}
			catch(Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23023-E", ex);
			}
		}
	}

	/**
	 * Client-side entry log for a single-object finder; the "[Single-Object Finder]" tag separates
	 * it from the Enumeration and Collection variants.
	 */
	protected final void __logFind(String p_method_name, Class p_args[])
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String rcName = Util.getLocalHomeInterfaceClassName(__getBaseBean());
				String log = "Client call " + rcName + "." + p_method_name + "(" + Util.getParameterTypeNames(p_args) + ").";
				log += "[Single-Object Finder]";
				if(LogUtils.logDebugEnabled())
					log += ":EnterpriseBeanType=Entity Bean,EJBLocalHomeImplClassName=" + rcName + "LocalHomeImpl" + ",EJBLocalHome=" + toString();
				LogUtils.logInformation(this, "KDJE23059-I", log);
			}
			catch(Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23059-I", ex);
			}
		}
	}

	/**
	 * Logs the local object returned by a single-object finder.
	 */
	protected final void __logPostFind(EJBLocalObject p_arg)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String log = "Container created Local Object, and Container return LocalObject.";
				if(LogUtils.logDebugEnabled())
					log += ":Object=" + ((null == p_arg) ? "null" : p_arg.toString());
				LogUtils.logInformation(this, "KDJE23146-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23146-I", ex);
			}
		}
	}

	/**
	 * Error log for a single-object finder, with the finder tag and the throwable's text.
	 */
	protected final void __logFindThrowable(String p_method_name, Class p_args[], Throwable p_ex)
	{
		if(LogUtils.logErrorEnabled())
		{
			try
			{
				String log = "Container caught Throwable in " + Util.getLocalHomeInterfaceClassName(__getBaseBean()) + "." + p_method_name + "(" + Util.getParameterTypeNames(p_args) + ").";
				log += "[Single-Object Finder]";
				log += ":Throwable=" + p_ex.toString();
				LogUtils.logError(this, "KDJE23032-E", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23032-E", ex);
			}
		}
	}

	/**
	 * Entry log for a finder that returns an Enumeration.
	 */
	protected final void __logFindEnumeration(String p_method_name, Class p_args[])
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String rcName = Util.getLocalHomeInterfaceClassName(__getBaseBean());
				String log = "Client call " + rcName + "." + p_method_name + "(" + Util.getParameterTypeNames(p_args) + ").";
				log += "[Multi-Object(Enumeration) Finder]";
				if(LogUtils.logDebugEnabled())
					log += ":EnterpriseBeanType=Entity Bean,EJBLocalHomeImplClassName=" + rcName + "LocalHomeImpl" + ",EJBLocalHome=" + toString();
				LogUtils.logInformation(this, "KDJE23070-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23070-I", ex);
			}
		}
	}

	/**
	 * Only the Enumeration's own toString is logged, not its elements. Nothing is read from it, so
	 * the caller can still walk every key.
	 */
	protected final void __logPrimaryKeyEnumeration(Enumeration p_pKey)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String log = "Container get Primary Keys.";
				if(LogUtils.logDebugEnabled())
					log += ":PrimaryKeys=" + ((null == p_pKey) ? "null" : p_pKey.toString());
				LogUtils.logInformation(this, "KDJE23041-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23041-I", ex);
			}
		}
	}

	/**
	 * Logs the Vector of local objects returned by an Enumeration finder. At debug level it prints
	 * the size and each element; with two elements a and b the suffix is
	 * ":Size=2,Object=a,Object=b".
	 */
	protected final void __logPostFindEnumeration(Vector p_arg)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String log = "Container created Local Object Enumeration, and Container return Local Object Enumeration.";
				if(LogUtils.logDebugEnabled())
				{
					if(null == p_arg)
					{
						log += ":Size=null";
					}
					else
					{
						log += ":Size=" + p_arg.size();
						// Indexed access walks the Vector without changing it.
						for(int i = 0; i < p_arg.size(); i++)
						{
							log += ",Object=" + p_arg.get(i);
						}
					}
				}
				LogUtils.logInformation(this, "KDJE23071-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23071-I", ex);
			}
		}
	}

	/**
	 * Error log for an Enumeration finder.
	 */
	protected final void __logFindEnumerationThrowable(String p_method_name, Class p_args[], Throwable p_ex)
	{
		if(LogUtils.logErrorEnabled())
		{
			try
			{
				String log = "Container caught Throwable in " + Util.getLocalHomeInterfaceClassName(__getBaseBean()) + "." + p_method_name + "(" + Util.getParameterTypeNames(p_args) + ").";
				log += "[Multi-Object(Enumeration) Finder]";
				log += ":Throwable=" + p_ex.toString();
				LogUtils.logError(this, "KDJE23043-E", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE24043-E", ex);
			}
		}
	}

	/**
	 * Entry log for a finder that returns a Collection.
	 */
	protected final void __logFindCollection(String p_method_name, Class p_args[])
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String rcName = Util.getLocalHomeInterfaceClassName(__getBaseBean());
				String log = "Client call " + rcName + "." + p_method_name + "(" + Util.getParameterTypeNames(p_args) + ").";
				log += "[Multi-Object(Collection) Finder]";
				if(LogUtils.logDebugEnabled())
					log += ":EnterpriseBeanType=Entity Bean,EJBLocalHomeImplClassName=" + rcName + "LocalHomeImpl" + ",EJBLocalHome=" + toString();
				LogUtils.logInformation(this, "KDJE23072-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23072-I", ex);
			}
		}
	}

	/**
	 * Unlike the Enumeration variant, this walks the key Collection at debug level. A Collection
	 * can be iterated again, so the caller still sees every key.
	 */
	protected final void __logPrimaryKeyCollection(Collection p_pKey)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String log = "Container get Primary Keys.";
				if(LogUtils.logDebugEnabled())
				{
					if(null == p_pKey)
					{
						log += ":Size=null";
					}
					else
					{
						log += ":Size=" + p_pKey.size();
						// Each key is appended in iteration order, after the size.
						Iterator ite = p_pKey.iterator();
						while(ite.hasNext())
						{
							log += ",Object=" + ite.next();
						}
					}
				}
				LogUtils.logInformation(this, "KDJE23073-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23073-I", ex);
			}
		}
	}

	/**
	 * Logs the list of local objects returned by a Collection finder, with its size and elements
	 * at debug level; a null list prints ":Size=null".
	 */
	protected final void __logPostFindCollection(ArrayList p_arg)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String log = "Container created Local Object Collection, and Container return Local Object Collection.";
				if(LogUtils.logDebugEnabled())
				{
					if(null == p_arg)
					{
						log += ":Size=null";
					}
					else
					{
						log += ":Size=" + p_arg.size();
						Iterator ite = p_arg.iterator();
						while(ite.hasNext())
						{
							log += ",Object=" + ite.next();
						}
					}
				}
				LogUtils.logInformation(this, "KDJE23074-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23074-I", ex);
			}
		}
	}

	/**
	 * Error log for a Collection finder.
	 */
	protected final void __logFindCollectionThrowable(String p_method_name, Class p_args[], Throwable p_ex)
	{
		if(LogUtils.logErrorEnabled())
		{
			try
			{
				String log = "Container caught Throwable in " + Util.getLocalHomeInterfaceClassName(__getBaseBean()) + "." + p_method_name + "(" + Util.getParameterTypeNames(p_args) + ").";
				log += "[Multi-Object(Collection) Finder]";
				log += ":Throwable=" + p_ex.toString();
				LogUtils.logError(this, "KDJE23053-E", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23053-E", ex);
			}
		}
	}

	/**
	 * Entry log for remove by primary key; the key is printed only at debug level.
	 */
	protected final void __logRemove(Object p_pKey)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String rcName = Util.getLocalHomeInterfaceClassName(__getBaseBean());
				String log = "Client call " + rcName + ".remove(java.lang.Object).";
				if(LogUtils.logDebugEnabled())
					log += ":EnterpriseBeanType=Entity Bean,EJBLocalHomeImplClassName=" + rcName + "LocalHomeImpl" + ",EJBLocalHome=" + toString() + ",PrimaryKey=" + ((null == p_pKey) ? "null" : p_pKey.toString());
				LogUtils.logInformation(this, "KDJE23075-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23075-I", ex);
			}
		}
	}

	/**
	 * Logs that the local object for the key was removed.
	 */
	protected final void __logPostRemove(Object p_pKey)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String log = "Container removed EJBLocalObject associated to Primary Key.";
				if(LogUtils.logDebugEnabled())
					log += ":PrimaryKey=" + ((null == p_pKey) ? "null" : p_pKey.toString());
				LogUtils.logInformation(this, "KDJE23076-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23076-I", ex);
			}
		}
	}

	/**
	 * Error log for remove by primary key; the key and the throwable are always included, not only
	 * at debug level.
	 */
	protected final void __logRemoveThrowable(Object p_pKey, Throwable p_ex)
	{
		if(LogUtils.logErrorEnabled())
		{
			try
			{
				String log = "Container caught Throwable in " + Util.getLocalHomeInterfaceClassName(__getBaseBean()) + ".remove(java.lang.Object).";
				log += ":PrimaryKey=" + ((null == p_pKey) ? "null" : p_pKey.toString()) + ",Throwable=" + p_ex.toString();
				LogUtils.logError(this, "KDJE23062-E", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23062-E", ex);
			}
		}
	}

	/**
	 * Logs the container's callback into the bean's ejbCreate, naming the bean class rather than
	 * the home interface.
	 */
	protected final void __logEjbCreate(Class p_args[], EnterpriseBean p_bean)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String log = "Container call back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + ".ejbCreate(" + Util.getParameterTypeNames(p_args) + ").";
				if(LogUtils.logDebugEnabled())
					log += ":EnterpriseBeanType=Entity Bean" + ",LocalHomeInterfaceClassName=" + Util.getLocalHomeInterfaceClassName(__getBaseBean()) + ",LocalInterfaceClassName=" + Util.getLocalInterfaceClassName(__getBaseBean()) + ",EnterpriseBean=" + ((null == p_bean) ? "null" : p_bean.toString());
				LogUtils.logInformation(this, "KDJE23077-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23077-I", ex);
			}
		}
	}

	/**
	 * Logs the return from ejbCreate together with the primary key it produced.
	 */
	protected final void __logPostEjbCreate(Class p_args[], EnterpriseBean p_bean, Object p_pKey)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String log = "Container called back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + ".ejbCreate(" + Util.getParameterTypeNames(p_args) + ").";
				if(LogUtils.logDebugEnabled())
					log += ":EnterpriseBean=" + ((null == p_bean) ? "null" : p_bean.toString()) + ",PrimaryKey=" + ((null == p_pKey) ? "null" : p_pKey.toString());
				LogUtils.logInformation(this, "KDJE23541-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23541-I", ex);
			}
		}
	}

	/**
	 * Logs the callback into ejbPostCreate with the bean and the key at debug level.
	 */
	protected final void __logEjbPostCreate(Class p_args[], EnterpriseBean p_bean, Object p_pKey)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String log = "Container call back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + ".ejbPostCreate(" + Util.getParameterTypeNames(p_args) + ").";
				if(LogUtils.logDebugEnabled())
					log += ":EnterpriseBeanType=Entity Bean,LocalHomeInterfaceClassName=" + Util.getLocalHomeInterfaceClassName(__getBaseBean()) + ",LocalInterfaceClassName=" + Util.getLocalInterfaceClassName(__getBaseBean()) + ",EnterpriseBean=" + ((null == p_bean) ? "null" : p_bean.toString()) + ",PrimaryKey=" + ((null == p_pKey) ? "null" : p_pKey.toString());
				LogUtils.logInformation(this, "KDJE23078-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23078-I", ex);
			}
		}
	}

	/**
	 * Logs the return from ejbPostCreate.
	 */
	protected final void __logPostEjbPostCreate(Class p_args[], EnterpriseBean p_bean, Object p_pKey)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String log = "Container called back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + ".ejbPostCreate(" + Util.getParameterTypeNames(p_args) + ").";
				if(LogUtils.logDebugEnabled())
					log += ":EnterpriseBean=" + ((null == p_bean) ? "null" : p_bean.toString()) + ",PrimaryKey=" + ((null == p_pKey) ? "null" : p_pKey.toString());
				LogUtils.logInformation(this, "KDJE23551-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23551-I", ex);
			}
		}
	}

	/**
	 * Logs the callback into a single-object ejbFind method on the bean instance.
	 */
	protected final void __logEjbFind(String p_method_name, Class p_args[], EnterpriseBean p_bean)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String log = "Container call back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "." + p_method_name + "(" + Util.getParameterTypeNames(p_args) + ").";
				log += "[Single-Object Finder]";
				if(LogUtils.logDebugEnabled())
					log += ":EnterpriseBeanType=Entity Bean,LocalHomeInterfaceClassName=" + Util.getLocalHomeInterfaceClassName(__getBaseBean()) + ",LocalInterfaceClassName=" + Util.getLocalInterfaceClassName(__getBaseBean()) + ",EnterpriseBean=" + ((null == p_bean) ? "null" : p_bean.toString());
				LogUtils.logInformation(this, "KDJE23079-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23079-I", ex);
			}
		}
	}

	/**
	 * Logs the return from a single-object ejbFind with the key it found; string concatenation
	 * prints a null key as "null".
	 */
	protected final void __logPostEjbFind(String p_method_name, Class p_args[], EnterpriseBean p_bean, Object p_pKey)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String log = "Container called back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "." + p_method_name + "(" + Util.getParameterTypeNames(p_args) + ").";
				log += "[Single-Object Finder]";
				if(LogUtils.logDebugEnabled())
					log += ":EnterpriseBean=" + ((null == p_bean) ? "null" : p_bean.toString()) + ",PrimaryKey=" + ((null == p_pKey) ? "null" : p_pKey);
				LogUtils.logInformation(this, "KDJE23561-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23561-I", ex);
			}
		}
	}

	/**
	 * Logs the callback into an Enumeration ejbFind method.
	 */
	protected final void __logEjbFindEnumeration(String p_method_name, Class p_args[], EnterpriseBean p_bean)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String log = "Container call back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "." + p_method_name + "(" + Util.getParameterTypeNames(p_args) + ").";
				log += "[Multi-Object(Enumeration) Finder]";
				if(LogUtils.logDebugEnabled())
					log += ":EnterpriseBeanType=Entity Bean,LocalHomeInterfaceClassName=" + Util.getLocalHomeInterfaceClassName(__getBaseBean()) + ",LocalInterfaceClassName=" + Util.getLocalInterfaceClassName(__getBaseBean()) + ",EnterpriseBean=" + ((null == p_bean) ? "null" : p_bean.toString());
				LogUtils.logInformation(this, "KDJE23086-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23086-I", ex);
			}
		}
	}

	/**
	 * Logs the return from an Enumeration ejbFind. As with the other Enumeration logs, only the
	 * Enumeration's toString is printed, so it is not consumed.
	 */
	protected final void __logPostEjbFindEnumeration(String p_method_name, Class p_args[], EnterpriseBean p_bean, Enumeration p_pKey)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String log = "Container called back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "." + p_method_name + "(" + Util.getParameterTypeNames(p_args) + ").";
				log += "[Multi-Object(Enumeration) Finder]";
				if(LogUtils.logDebugEnabled())
					log += ":EnterpriseBean=" + ((null == p_bean) ? "null" : p_bean.toString()) + ",PrimaryKeys=" + ((null == p_pKey) ? "null" : p_pKey.toString());
				LogUtils.logInformation(this, "KDJE23571-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23571-I", ex);
			}
		}
	}

	/**
	 * Logs the callback into a Collection ejbFind method.
	 */
	protected final void __logEjbFindCollection(String p_method_name, Class p_args[], EnterpriseBean p_bean)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String log = "Container call back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "." + p_method_name + "(" + Util.getParameterTypeNames(p_args) + ").";
				log += "[Multi-Object(Collection) Finder]";
				if(LogUtils.logDebugEnabled())
					log += ":EnterpriseBeanType=Entity Bean,LocalHomeInterfaceClassName=" + Util.getLocalHomeInterfaceClassName(__getBaseBean()) + ",LocalInterfaceClassName=" + Util.getLocalInterfaceClassName(__getBaseBean()) + ",EnterpriseBean=" + ((null == p_bean) ? "null" : p_bean.toString());
				LogUtils.logInformation(this, "KDJE23087-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23087-I", ex);
			}
		}
	}

	/**
	 * Logs the return from a Collection ejbFind. At debug level it adds the bean, the size and
	 * each key; with keys 1 and 2 the suffix ends ",Size=2,PrimaryKey=1,PrimaryKey=2".
	 */
	protected final void __logPostEjbFindCollection(String p_method_name, Class p_args[], EnterpriseBean p_bean, Collection p_pKey)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String log = "Container called back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "." + p_method_name + "(" + Util.getParameterTypeNames(p_args) + ").";
				log += "[Multi-Object(Collection) Finder]";
				if(LogUtils.logDebugEnabled())
				{
					log += ":EnterpriseBean=" + ((null == p_bean) ? "null" : p_bean.toString());
					if(null == p_pKey)
					{
						log += ",Size=null";
					}
					else
					{
						log += ",Size=" + p_pKey.size();
						Iterator ite = p_pKey.iterator();
						while(ite.hasNext())
						{
							log += ",PrimaryKey=" + ((Object)ite.next());
						}
					}
				}
				LogUtils.logInformation(this, "KDJE23581-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23581-I", ex);
			}
		}
	}

	/**
	 * Entry log for a home business method called by a client.
	 */
	protected final void __logHomeMethod(String p_method_name, Class p_args[])
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String rcName = Util.getLocalHomeInterfaceClassName(__getBaseBean());
				String log = "Client call " + rcName + "." + p_method_name + "(" + Util.getParameterTypeNames(p_args) + ").";
				if(LogUtils.logDebugEnabled())
					log += ":EnterpriseBeanType=Entity Bean,EJBLocalHomeImplClassName=" + rcName + "LocalHomeImpl" + ",EJBLocalHome=" + toString();
				LogUtils.logInformation(this, "KDJE23088-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23088-I", ex);
			}
		}
	}

	/**
	 * Logs the return of a home method. Only the declared return type's name is printed, never the
	 * returned value.
	 */
	protected final void __logPostHomeMethod(String p_method_name, Class p_args[], Class p_rType)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String log = "Container return Value of " + Util.getLocalHomeInterfaceClassName(__getBaseBean()) + "." + p_method_name + "(" + Util.getParameterTypeNames(p_args) + ") invocation.";
				if(LogUtils.logDebugEnabled())
					log += ":EJBLocalHome=" + toString() + ",ReturnType=" + ((null == p_rType) ? "null" : p_rType.getName());
				LogUtils.logInformation(this, "KDJE23089-I", log);
			}
			catch (Throwable ex)
			 {
				LogUtils.logLoggingError(this, "KDJE23089-I", ex);
			}
		}
	}

	/**
	 * Error log for a home business method.
	 */
	protected final void __logHomeMethodThrowable(String p_method_name, Class p_args[], Throwable p_ex)
	{
		if(LogUtils.logErrorEnabled())
		{
			try
			{
				String log = "Container caught Throwable in " + Util.getLocalHomeInterfaceClassName(__getBaseBean()) + "." + p_method_name + "(" + Util.getParameterTypeNames(p_args) + ").";
				log += ":Throwable=" + p_ex.toString();
				LogUtils.logError(this, "KDJE23152-E", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23152-E", ex);
			}
		}
	}

	/**
	 * Logs the callback into the bean's implementation of a home method.
	 */
	protected final void __logEjbHomeMethod(String p_method_name, Class p_args[], EnterpriseBean p_bean)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String log = "Container call back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "." + p_method_name + "(" + Util.getParameterTypeNames(p_args) + ").";
				if(LogUtils.logDebugEnabled())
					log += ":EnterpriseBeanType=Entity Bean,LocalHomeInterfaceClassName=" + Util.getLocalHomeInterfaceClassName(__getBaseBean()) + ",LocalInterfaceClassName=" + Util.getLocalInterfaceClassName(__getBaseBean()) + ",EJBLocalHome=" + toString() + ",EnterpriseBean=" + ((null == p_bean) ? "null" : p_bean.toString());
				LogUtils.logInformation(this, "KDJE23056-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23056-I", ex);
			}
		}
	}

	/**
	 * Logs the return from the bean's home method implementation.
	 */
	protected final void __logPostEjbHomeMethod(String p_method_name, Class p_args[], EnterpriseBean p_bean)
	{
		if(LogUtils.logInformationEnabled())
		{
			try
			{
				String log = "Container called back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "." + p_method_name + "(" + Util.getParameterTypeNames(p_args) + ").";
				if(LogUtils.logDebugEnabled())
					log += ":EJBLocalHome=" + toString() + ",EnterpriseBean=" + ((null == p_bean) ? "null" : p_bean.toString());
				LogUtils.logInformation(this, "KDJE23057-I", log);
			}
			catch (Throwable ex)
			{
				LogUtils.logLoggingError(this, "KDJE23057-I", ex);
			}
		}
	}

	/**
	 * Pre-finder step, run only when TXOTS and CMP both hold, which hands the context to the
	 * transaction synchronizer's preFind. In every other mode it does nothing.
	 */
	protected final void __beforeCallFinder(EntityContextImpl p_context)
	{
		if(EJBean.TXOTS)
		{
			if(__getBean().isCMP())
			{
				__getBean().getTransactionSynchronizer().preFind(p_context);
			}
		}
	}

	/**
	 * Single-object finder. Without TXOTS it asks pMgr and needs pMgr to be set. With TXOTS it
	 * always calls the bean's ejbFind by reflection, whatever isCMP says. A FinderException from
	 * pMgr passes through unchanged.
	 */
	protected final Object __find(Method p_method, Object p_args[], EntityContextImpl p_context)
		throws FinderException
	{
		Object arg = null;
		// The branch follows TXOTS alone, while create, remove and __beforeCallFinder also check
		// isCMP.
		if(!EJBean.TXOTS)
		{
			if(null != this.pMgr)
			{
				try
				{
					// A RemoteException from the persistence manager is logged and rethrown as an
					// EJBException.
					arg = this.pMgr.find(p_method, p_args);
				}
				catch(RemoteException ex)
				{
                    ExceptionLog.putCatchTrace("java.rmi.RemoteException", ex, EBLocalHomeImpl.class.getName() + ".__find", "com/elbelio/software/ejb/server/EBLocalHomeImpl.java", 722);
					LogOutput.maintenanceLogError("KDJE24522-E", new String[] 
					{ 
						ex.toString()
					});
					throw new EJBException(ex);
				}
			}
			else
			{
				// A missing pMgr outside TXOTS mode is treated as an internal state error, not as
				// an empty result.
				String error = "Internal Error Call at EBLocalHomeImpl._find()";
				throw new IllegalStateException(error);
			}
		}
		else
		{
			// The context supplies the bean instance whose ejbFind method is invoked.
			arg = __cmpFinderInvoke(p_method, p_args, p_context);
		}
		return arg;
	}

	/**
	 * Enumeration finder. It follows the same branching as __find, and a logged RemoteException
	 * likewise becomes an EJBException.
	 */
	protected final Enumeration __findEnumeration(Method p_method, Object p_args[], EntityContextImpl p_context)
		throws FinderException
	{
		Enumeration arg = null;

		if(!EJBean.TXOTS)
		{
			if(null != this.pMgr)
			{
				try
				{
					arg = this.pMgr.findEnumeration(p_method, p_args);
				}
				catch(RemoteException ex)
				{
                    ExceptionLog.putCatchTrace("java.rmi.RemoteException", ex, EBLocalHomeImpl.class.getName() + ".__findEnumeration", "com/elbelio/software/ejb/server/EBLocalHomeImpl.java", 746);
					LogOutput.maintenanceLogError("KDJE24523-E", new String[] 
					{ 
						ex.toString()
					});
					throw new EJBException(ex);
				}
			}
			else
			{
				String error = "Internal Error Call at EBLocalHomeImpl.__findEnumeration()";
				throw new IllegalStateException(error);
			}
		}
		else
		{
			// The ejbFind method must return an Enumeration; any other type fails the cast with
			// ClassCastException.
			arg = (Enumeration)__cmpFinderInvoke(p_method, p_args, p_context);
		}
		return arg;
	}

	/**
	 * Collection finder. It follows the same branching as __find, and a logged RemoteException
	 * likewise becomes an EJBException.
	 */
	protected final Collection __findCollection(Method p_method, Object p_args[], EntityContextImpl p_context)
		throws FinderException
	{
		Collection arg = null;
		if(!EJBean.TXOTS)
		{
			if(null != this.pMgr)
			{
				try
				{
					arg = this.pMgr.findCollection(p_method, p_args);
				}
				catch(RemoteException ex)
				{
                    ExceptionLog.putCatchTrace("java.rmi.RemoteException", ex, EBLocalHomeImpl.class.getName() + ".__findCollection", "com/elbelio/software/ejb/server/EBLocalHomeImpl.java", 770);
					LogOutput.maintenanceLogError("KDJE24524-E", new String[] 
					{ 
						ex.toString()
					});
					throw new EJBException(ex);
				}
			}
			else
			{
				String error = "Internal Error Call at EBLocalHomeImpl.__findCollection()";
				throw new IllegalStateException(error);
			}
		}
		else
		{

			// The ejbFind method must return a Collection; any other type fails the cast.
			arg = (Collection)__cmpFinderInvoke(p_method, p_args, p_context);
		}
		return arg;
	}

	/**
	 * Maps a home finder onto the matching public ejbFind method of the context's bean instance
	 * and invokes it with the same arguments. Every failure is logged. A FinderException thrown by
	 * the bean, unwrapped from the reflection wrapper, is rethrown as is. Other failures become
	 * IllegalStateException.
	 */
	protected final Object __cmpFinderInvoke(Method p_method, Object p_args[], EntityContextImpl p_context)
		throws FinderException
	{
		Method method = null;

		Object out;
		try
		{
			Object impl = p_context.getInstance();
			StringBuffer methodNameBuffer = new StringBuffer(p_method.getName());
			// Only names beginning with "find" reach the rename below.
			if(!p_method.getName().startsWith("find"))
			{
				String error = "Internal Error at EBLocalHomeImpl.__cmpFinderInvoke. : Called method is not a finder";
				throw new IllegalStateException(error);
			}
			// findXxx -> ejbFindXxx
			methodNameBuffer.replace(0,1, "ejbF");
			try
			{
				// The first lookup uses the home method's declared parameter types;
				// Class.getMethod finds public methods only, inherited ones included.
				method = (impl.getClass()).getMethod(methodNameBuffer.toString(), p_method.getParameterTypes());
			}
			catch(NoSuchMethodException ex)
			{
				// Only findByPrimaryKey gets a second lookup, using the runtime class of the first
				// argument. A home declaring findByPrimaryKey(Object) thus still reaches
				// ejbFindByPrimaryKey(String) when the key passed is a String. For other finders
				// the method stays null and the invoke below fails.
				if(null == method && p_method.getName().equals("findByPrimaryKey"))
				{
					method = (impl.getClass()).getMethod(methodNameBuffer.toString(), new Class[] { p_args[0].getClass()});
				}
			}
			// The return value is whatever the bean's ejbFind returns, a key or key set that the
			// callers cast.
			out = method.invoke(impl, p_args);
		}
		catch(Throwable ex)
		{
			Throwable error = ex;
            ExceptionLog.putCatchTrace("Throwable", error, EBLocalHomeImpl.class.getName() + ".__cmpFinderInvoke", "com/elbelio/software/ejb/server/EBLocalHomeImpl.java", 815);
			LogOutput.maintenanceLogError("KDJE24525-E", new String[] 
			{ 
				error.toString()
			});
			// Exceptions thrown by the bean arrive wrapped in InvocationTargetException, so the
			// cause is unwrapped before the type checks below.
			if(error instanceof InvocationTargetException)
			{
				error = error.getCause();
			}
			// Reached when the findByPrimaryKey fallback lookup also finds no method.
			if(error instanceof NoSuchMethodException)
			{
				String errorStr = "Internal Error : NoSuchMethod : " + p_method.getName() + " was called at EBLocalHomeImpl.__cmpFinderInvoke";
				throw new IllegalStateException(errorStr);
			}
			// A NoSuchObjectException from the bean is reported as an internal state error, not as
			// a finder failure.
			if(error instanceof NoSuchObjectException)
			{
				String errorStr = "Internal Error : NoSuchObject exception at EBLocalHomeImpl.__cmpFinderInvoke. ";
				throw new IllegalStateException(errorStr);
			}
			// FinderException and its subclasses, such as ObjectNotFoundException, are the only
			// failures the caller receives with their own type.
			if(error instanceof FinderException)
			{
				throw (FinderException)error;
			}
			// Any other failure, including errors thrown by the bean, ends here with its original
			// type replaced.
			String errorStr = "Internal Error at EBLocalHomeImpl.__cmpFinderInvoke.";
			throw new IllegalStateException(errorStr);
		}
		return out;
	}

	/*
	 * ******************************************************************
	 * Performance measurement log acquisition method
	 * ******************************************************************
	 */
    /**
     * Puts the entrance trace of the find method during measurement.
     *
     * @param className a class name containing the find method.
     * @param methodName a name of the find method.
     * @return CprfTime, or null when not measuring.
     */
	public CprfTime __traceFindEnter(String className, String methodName)
    {
        // With measuring off, the null returned here is what callers pass back as eTime to the
        // exit and exception traces.
        CprfTime eTime = null;
		if(CprfWrapper.PRF_ENABLED)
		{
				eTime = CprfWrapper.putTraceEnter((short)FindEnt_ID, className, methodName);
		}
        return eTime;
    }

    /**
     * Puts the exit trace of the find method during measurement.
     *
     * @param className a class name containing the find method.
     * @param methodName a name of the find method.
     * @param eTime Entry time for the function which is obtained when entry time is acquired.
     */
    public void __traceFindExit(String className, String methodName, CprfTime eTime)
    {
		// Writes nothing when measuring is off, whatever eTime is.
		if(CprfWrapper.PRF_ENABLED)
		{
				CprfWrapper.putTraceExit((short)FindExi_ID, eTime, className, methodName);
		}
    }

    /**
     * Puts the exception occurrence trace of the find method during measurement.
     *
     * @param className a class name containing the find method.
     * @param methodName a name of the find method.
     * @param eTime Entry time for the function which is obtained when entry time is acquired.
     * @param ex Exception occurred.
     */
     public void __traceFindThrowable(String className, String methodName, CprfTime eTime, Throwable ex)
    {
		// A failure inside the trace writer is logged and not rethrown, so tracing cannot replace
		// the finder's own exception.
		if(CprfWrapper.PRF_ENABLED)
		{
            try
            {
				CprfWrapper.putTraceException((short)FindThr_ID, eTime, className, methodName, 0x00, ex);
            }
            catch (Throwable th)
            {
                // The ID is shown as hex text cut to its last four digits with an 0x prefix; for
                // FindExi_ID the hex text is already four digits, so the log shows 0x8404.
                String num = Integer.toHexString(FindExi_ID);
                num = "0x" + num.substring(num.length() - 4, num.length());
                LogOutput.maintenanceLogError("KDJE24910-E", new String[]{num, className, methodName, th.toString()});
            }
		}
    }

    /**
     * Puts the entrance trace of the findEnumeration method during measurement.
     *
     * @param className a class name containing the findEnumeration method.
     * @param methodName a name of the findEnumeration method.
     * @return CprfTime, or null when not measuring.
     */
	public CprfTime __traceFindEnumerationEnter(String className, String methodName)
    {
        // Same as __traceFindEnter but for Enumeration finders; the shared ID makes both write
        // identical trace entries.
        CprfTime eTime = null;
		if(CprfWrapper.PRF_ENABLED)
		{
				eTime = CprfWrapper.putTraceEnter((short)FindEnumerationEnt_ID, className, methodName);
		}
        return eTime;
    }

    /**
     * Puts the exit trace of the findEnumeration method during measurement.
     *
     * @param className a class name containing the findEnumeration method.
     * @param methodName a name of the findEnumeration method.
     * @param eTime Entry time for the function which is obtained when entry time is acquired.
     */
    public void __traceFindEnumerationExit(String className, String methodName, CprfTime eTime)
    {
		// Exit trace for Enumeration finders under the shared exit ID.
		if(CprfWrapper.PRF_ENABLED)
		{
				CprfWrapper.putTraceExit((short)FindEnumerationExi_ID, eTime, className, methodName);
		}
    }

    /**
     * Puts the exception occurrence trace of the findEnumeration method during measurement.
     *
     * @param className a class name containing the findEnumeration method.
     * @param methodName a name of the findEnumeration method.
     * @param eTime Entry time for the function which is obtained when entry time is acquired.
     * @param ex Exception occurred.
     */
     public void __traceFindEnumerationThrowable(String className, String methodName, CprfTime eTime, Throwable ex)
    {
		// Trace-writer failures are logged, not thrown.
		if(CprfWrapper.PRF_ENABLED)
		{
            try
            {
	    		    CprfWrapper.putTraceException((short)FindEnumerationThr_ID, eTime, className, methodName, 0x00, ex);
            }
            catch (Throwable th)
            {
                // FindExi_ID is the same value as FindEnumerationThr_ID, so the logged ID matches
                // the one the failed trace used.
                String num = Integer.toHexString(FindExi_ID);
                num = "0x" + num.substring(num.length() - 4, num.length());
                LogOutput.maintenanceLogError("KDJE24910-E", new String[]{num, className, methodName, th.toString()});
            }
		}
    }

    /**
     * Puts the entrance trace of the findCollection method during measurement.
     *
     * @param className a class name containing the findCollection method.
     * @param methodName a name of the findCollection method.
     * @return CprfTime, or null when not measuring.
     */
	public CprfTime __traceFindCollectionEnter(String className, String methodName)
    {
        // Entry trace for Collection finders under the shared find entry ID.
        CprfTime eTime = null;
		if(CprfWrapper.PRF_ENABLED)
		{
				eTime = CprfWrapper.putTraceEnter((short)FindCollectionEnt_ID, className, methodName);
		}
        return eTime;
    }

    /**
     * Puts the exit trace of the findCollection method during measurement.
     *
     * @param className a class name containing the findCollection method.
     * @param methodName a name of the findCollection method.
     * @param eTime Entry time for the function which is obtained when entry time is acquired.
     */
     public void __traceFindCollectionExit(String className, String methodName, CprfTime eTime)
    {
		// Exit trace for Collection finders.
		if(CprfWrapper.PRF_ENABLED)
		{
				CprfWrapper.putTraceExit((short)FindCollectionExi_ID, eTime, className, methodName);
		}
    }

    /**
     * Puts the exception occurrence trace of the findCollection method during measurement.
     *
     * @param className a class name containing the findCollection method.
     * @param methodName a name of the findCollection method.
     * @param eTime Entry time for the function which is obtained when entry time is acquired.
     * @param ex Exception occurred.
     */
     public void __traceFindCollectionThrowable(String className, String methodName, CprfTime eTime, Throwable ex)
    {
		// Trace-writer failures are logged, not thrown.
		if(CprfWrapper.PRF_ENABLED)
		{
            try
            {
		    		CprfWrapper.putTraceException((short)FindCollectionThr_ID, eTime, className, methodName, 0x00, ex);
            }
            catch (Throwable th)
            {
                // FindCollectionThr_ID equals FindExi_ID, so this prints the same 0x8404 as the
                // other finder traces.
                String num = Integer.toHexString(FindExi_ID);
                num = "0x" + num.substring(num.length() - 4, num.length());
                LogOutput.maintenanceLogError("KDJE24910-E", new String[]{num, className, methodName, th.toString()});
            }
		}
    }

    /**
     * Puts the entrance trace of the ejbPostCreate method during measurement.
     *
     * @param className a class name containing the ejbPostCreate method.
     * @param methodName a name of the ejbPostCreate method.
     * @return CprfTime, or null when not measuring.
     */
	public CprfTime __traceEjbPostCreateEnter(String className, String methodName)
    {
        // Unlike the finder traces, the ejbPostCreate traces need both the global switch and
        // CprfWrapper.isLevelC(26).
        CprfTime eTime = null;
		// When the level check fails, null is returned, just as when measuring is off.
		if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26))
		{
			eTime = CprfWrapper.putTraceEnter((short)EjbPostCreateEnt_ID, className, methodName);
		}
        return eTime;
    }

    /**
     * Puts the exit trace of the ejbPostCreate method during measurement.
     *
     * @param className a class name containing the ejbPostCreate method.
     * @param methodName a name of the ejbPostCreate method.
     * @param eTime Entry time for the function which is obtained when entry time is acquired.
     */
    public void __traceEjbPostCreateExit(String className, String methodName, CprfTime eTime)
    {
		// Uses the same two-part condition as the entry trace, so an entry and its exit are either
		// both written or both skipped.
		if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26))
		{
            CprfWrapper.putTraceExit((short)EjbPostCreateExi_ID, eTime, className, methodName);
		}
    }

    /**
     * Puts the exception occurrence trace of the ejbPostCreate method during measurement.
     *
     * @param className a class name containing the ejbPostCreate method.
     * @param methodName a name of the ejbPostCreate method.
     * @param eTime Entry time for the function which is obtained when entry time is acquired.
     * @param ex Exception occurred.
     */
    public void __traceEjbPostCreateThrowable(String className, String methodName, CprfTime eTime, Throwable ex)
    {
		// The exception trace follows the same condition as the entry and exit traces.
		if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26))
		{
		    try
			{
				CprfWrapper.putTraceException((short)EjbPostCreateThr_ID, eTime, className, methodName, 0x00, ex);
			}
			catch (Throwable th)
            {
                // EjbPostCreateThr_ID equals EjbPostCreateExi_ID, whose hex text is four digits,
                // so the log shows 0x840e.
                String num = Integer.toHexString(EjbPostCreateExi_ID);
                num = "0x" + num.substring(num.length() - 4, num.length());
                LogOutput.maintenanceLogError("KDJE24910-E", new String[]{num, className, methodName, th.toString()});
            }
		}
    }
}
