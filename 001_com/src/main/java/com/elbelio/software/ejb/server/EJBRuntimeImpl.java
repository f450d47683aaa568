/*
 * Exposes one bean's runtime figures and tuning values as a remote EJBRuntime object. The
 * constructor classifies the bean, builds an EJBStatus for it and exports itself; getters and
 * setters forward directly to the bean, while getStatus copies the bean's current counters into
 * the single EJBStatus it holds and returns that same object.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.mbean.CollEJBApplicationMBean;
import com.elbelio.software.ejb.server.deployment.EJBRuntime;
import com.elbelio.software.ejb.server.deployment.EJBStatus;
import com.elbelio.software.ejb.server.vbrmi.EJBPortableRemoteObject;

import java.rmi.RemoteException;

/**
 * <i>For Internal Use Only. Class may be modified without notice.</i><br>
 *
 */
public class EJBRuntimeImpl implements EJBRuntime {

	EJBean bean;
	/**
	 * Type code passed to EJBStatus; stays 0 when the bean matches none of the tested subclasses.
	 */
	int type = 0;
	EJBStatus status;
	CollEJBApplicationMBean mbean;

	public EJBRuntimeImpl(EJBean bean) throws RemoteException {
		this.bean = bean;

		if (bean instanceof EntityEJBean) {
			// Entity beans get 3, stateful and stateless session beans share 1, and message-driven
			// beans get 4.
			type = 3;

		} else if (bean instanceof StatefulSessionEJBean) {
			type = 1;

		} else if (bean instanceof StatelessSessionEJBean) {
			type = 1;

		} else if (bean instanceof MessageDrivenEJBean) {
			type = 4;

		} else {
			// An unknown type is only logged; construction goes on and the status is built with
			// type 0.
			SysMsgLog.println("unknown bean type");
		}

		status = new EJBStatus(bean.getBeanName(), type);
		status.setAppName(bean.getContainer().getName());

		// Exporting comes last, after status is set, so a remote getStatus call cannot reach a
		// null status.
		EJBPortableRemoteObject.exportObject(this, EJBRuntime.class);
	}

	public void unexport() throws RemoteException {
		EJBPortableRemoteObject.unexportObject(this);
	}

	/**
	 * Synchronized so two callers do not interleave updates to the shared status object; each
	 * caller gets the same instance back, so a later call changes what an earlier caller holds.
	 */
	public synchronized EJBStatus getStatus() throws RemoteException {
		updateStatus();

		return status;
	}

	public int getMaxClient() throws RemoteException {
		return bean.getMaxClient();
	}

	public void setMaxClient(int aMaxClient) throws RemoteException {
		bean.setMaxClient(aMaxClient);
	}

	public int getInstancePoolMinSize() throws RemoteException {
		return bean.getInstancePoolMinSize();
	}

	public void setInstancePoolMinSize(int newValue) throws RemoteException {
		bean.setInstancePoolMinSize(newValue);
	}

	public int getInstancePoolMaxSize() throws RemoteException {
		return bean.getInstancePoolMaxSize();
	}

	public void setInstancePoolMaxSize(int newValue) throws RemoteException {
		bean.setInstancePoolMaxSize(newValue);
	}

	public int getActivePoolMaxSize() throws RemoteException {
		return bean.getActivePoolMaxSize();
	}

	public void setActivePoolMaxSize(int newValue) throws RemoteException {
		bean.setActivePoolMaxSize(newValue);
	}

	public int getActiveTimeMax() throws RemoteException {
		return bean.getActiveTimeMax();
	}

	public void setActiveTimeMax(int newValue) throws RemoteException {
		bean.setActiveTimeMax(newValue);
	}

	public char getEntityCacheOption() throws RemoteException {
		return bean.getEntityCacheOption();
	}

	public void setEntityCacheOption(char newValue) throws RemoteException {
		bean.setEntityCacheOption(newValue);
	}

	/**
	 * Any exception is caught and logged, so the status may be left partly refreshed, with older
	 * values in the fields after the failing getter.
	 */
	protected void updateStatus() {

		try {
			status.setInstancePoolMinSize(bean.getInstancePoolMinSize());
			status.setInstancePoolMaxSize(bean.getInstancePoolMaxSize());

			status.setMaxActive(bean.getActivePoolMaxSize());
			status.setCurrentActiveInstances(bean
					.getCurrentActiveInstances());
			status.setActiveTimeMax(bean.getActiveTimeMax());
			status.setTotalActiveWaits(bean.getTotalActiveWaits());
			status.setCurrentActiveWaits(bean.getCurrentActiveWaits());
			status.setCurrentActiveWaits(bean.getCurrentActiveWaits());
			status.setTotalPassivates(bean.getTotalPassivates());

			status.setCurrentMethodsInProgress(bean.getMethodsInProgress());
			status.setTotalMethodCalls(bean.getTotalMethodCalls());
			status.setAccumRuntime(bean.getAccumRunTime());

			status.setTotalTransactions(bean.getTotalTransactions());
			status.setTotalRollbacks(bean.getTotalRollbacks());

			status.setTotalClients(bean.getTotalClients());
			status.setTotalClientRejections(bean.getTotalClientRejections());

			status.setTotalErrors(bean.getTotalErrors());

			// 1 = running, 2 = stopped
			if (bean.isRunning()) {
				status.setStatus(1);

			} else {
				status.setStatus(2);
			}

		} catch (Exception e) {

			ExceptionLog.putCatchTrace(
					"Exception",
					e,
					"com.elbelio.software.ejb.server.EJBRuntimeImpl.updateStatus",
					"com/elbelio/software/ejb/server/EJBRuntimeImpl.java", 169);
		}

	}

	/**
	 * The MBean is only stored here and handed back by the getter.
	 */
	public void setEJBApplicationMBean(CollEJBApplicationMBean mbean) {
		this.mbean = mbean;
	}

	public CollEJBApplicationMBean getEJBApplicationMBean() {
		return mbean;
	}
}
