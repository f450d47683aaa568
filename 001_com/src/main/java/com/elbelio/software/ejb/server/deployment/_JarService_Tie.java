/*
 * Exposes a JarService implementation as a CORBA servant: JarServicePOA supplies the request
 * dispatch, and each business method here passes its arguments unchanged to the JarService held in
 * _delegate and returns that object's result. The RMI-IIOP Tie methods manage the binding:
 * setTarget installs the delegate, orb(ORB) records the ORB, and thisObject and deactivate use
 * that ORB's RootPOA to get or retire this servant's object reference. Both _delegate and _orb
 * start null, so setTarget must run before any business call, and orb(ORB) before thisObject or
 * deactivate do anything. No business method catches anything, so a RemoteException or runtime
 * exception from the delegate reaches the caller unchanged.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;

import java.net.URL;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POAHelper;

/**
 * Implements Tie so the RMI-IIOP machinery can attach a JarService implementation to this servant;
 * the class adds no locking, so how concurrent calls are handled is up to the delegate.
 */
public class _JarService_Tie extends JarServicePOA
	implements Tie
{
	/**
	 * The result is the delegate's return value, not necessarily the descriptor passed in, so
	 * callers that need the changed state should read the returned EarDescriptor.
	 */
	public EarDescriptor addDeleteJ2eeResources(EarDescriptor descriptor, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.addDeleteJ2eeResources(descriptor, cmdinf);
	}

	public void changeApplicationClientJarProperties(EarDescriptor earDescriptor) throws RemoteException
	{
		_delegate.changeApplicationClientJarProperties(earDescriptor);
	}

	public void changeEjbJarProperties(EarDescriptor ejbDescriptor, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.changeEjbJarProperties(ejbDescriptor, cmdinf);
	}

	public EarDescriptor changeJ2eeApplicationProperties(EarDescriptor earDescriptor, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.changeJ2eeApplicationProperties(earDescriptor, cmdinf);
	}

	public void changeRarProperties(EarDescriptor earDescriptor, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.changeRarProperties(earDescriptor, cmdinf);
	}

	public void changeWarProperties(EarDescriptor warDescriptor, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.changeWarProperties(warDescriptor, cmdinf);
	}

	public void customizeJ2eeApplication(EarDescriptor war, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.customizeJ2eeApplication(war, cmdinf);
	}

	/**
	 * Removes this servant from the POA so requests are no longer dispatched to it. Every
	 * exception is swallowed, including a NullPointerException when orb(ORB) was never called, a
	 * servant that was never activated, or a policy error, so the caller gets no sign whether
	 * deactivation happened.
	 */
	public void deactivate()
	{
		try
		{
			// The object id comes from _default_POA() while deactivate_object is sent to the
			// RootPOA resolved through _orb, so both lookups must succeed for the servant to be
			// removed.
			POAHelper.narrow(_orb.resolve_initial_references("RootPOA"))
					.deactivate_object(_default_POA().servant_to_id(this));
		}
		catch (Exception exception1)
		{
		}
	}

	public void deleteDataSourceJar(String jarFile, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.deleteDataSourceJar(jarFile, cmdinf);
	}

	public void deleteEJBClientJar(String jarFile) throws RemoteException
	{
		_delegate.deleteEJBClientJar(jarFile);
	}

	public void deleteEJBJar(String jarFile, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.deleteEJBJar(jarFile, cmdinf);
	}
	/**
	 * The delegate type declares both overloads, as both calls here compile; each wrapper calls
	 * the one with matching parameters and supplies no default CommandInfo, so dropping either
	 * wrapper removes that remote operation.
	 */
	public void deleteEarJar(String jarFile) throws RemoteException
	{
		_delegate.deleteEarJar(jarFile);
	}
	public void deleteEarJar(String jarFile, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.deleteEarJar(jarFile, cmdinf);
	}

	public void deleteJavaBeansResource(String jarFile) throws RemoteException
	{
		_delegate.deleteJavaBeansResource(jarFile);
	}

	public void deleteJavaBeansResource(String jarFile, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.deleteJavaBeansResource(jarFile, cmdinf);
	}

	public void deleteMailCfg(String mailCfg, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.deleteMailCfg(mailCfg, cmdinf);
	}

	public void deleteRarJar(String rarJar, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.deleteRarJar(rarJar ,cmdinf);
	}

	public void deleteUrlCfg(String urlCfg) throws RemoteException
	{
		_delegate.deleteUrlCfg(urlCfg);
	}

	public void deleteWarJar(String jarFile, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.deleteWarJar(jarFile, cmdinf);
	}

	public JarDescriptor deployRarJar(JarDescriptor rarJar) throws RemoteException
	{
		return _delegate.deployRarJar(rarJar);
	}

	public JarDescriptor deployRarJar(JarDescriptor rarJar, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.deployRarJar(rarJar, cmdinf);
	}

	public JarDescriptor deployRarJarCfgs(JarDescriptor rarJar, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.deployRarJarCfgs(rarJar, cmdinf);
	}

	/**
	 * errOnFile is passed on as a plain int without any range check; what values it accepts is
	 * decided by the delegate.
	 */
	public JarDescriptor exportRarJar(String rarJar, int errOnFile, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.exportRarJar(rarJar, errOnFile, cmdinf);
	}

	/**
	 * A null URL from the delegate is returned as is.
	 */
	public URL getCodeBase() throws RemoteException
	{
		return _delegate.getCodeBase();
	}

	/**
	 * The int pool state is not interpreted or checked here; the caller gets exactly what the
	 * delegate returns.
	 */
	public int getConnectionPoolState(String jarName, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getConnectionPoolState(jarName, cmdinf);
	}

	public JarDescriptor getDataSourceJar(String jarFile) throws RemoteException
	{
		return _delegate.getDataSourceJar(jarFile);
	}

	public JarDescriptor getDataSourceJar(String jarFile, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getDataSourceJar(jarFile, cmdinf);
	}

	/**
	 * Arrays are returned as the delegate built them, so an empty or null result reaches the
	 * caller unchanged.
	 */
	public JarDescriptor[] getDataSourceJars(CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getDataSourceJars(cmdinf);
	}

	public JarDescriptor getDeployedRarJar(String jarFile) throws RemoteException
	{
		return _delegate.getDeployedRarJar(jarFile);
	}

	public JarDescriptor getDeployedRarJar(String jarFile, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getDeployedRarJar(jarFile, cmdinf);
	}

	public JarDescriptor[] getDeployedRarJars() throws RemoteException
	{
		return _delegate.getDeployedRarJars();
	}

	public JarDescriptor[] getDeployedRarJars(CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getDeployedRarJars(cmdinf);
	}

	public JarDescriptor getEJBClientJar(String jarFile) throws RemoteException
	{
		return _delegate.getEJBClientJar(jarFile);
	}

	public JarDescriptor[] getEJBClientJars() throws RemoteException
	{
		return _delegate.getEJBClientJars();
	}

	public JarDescriptor getEJBJar(String jarFile) throws RemoteException
	{
		return _delegate.getEJBJar(jarFile);
	}

	public JarDescriptor getEJBJar(String jarFile, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getEJBJar(jarFile, cmdinf);
	}

	public JarDescriptor[] getEJBJars() throws RemoteException
	{
		return _delegate.getEJBJars();
	}

	public JarDescriptor[] getEJBJars(CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getEJBJars(cmdinf);
	}

	public JarDescriptor getEar(String jarFile, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getEar(jarFile, cmdinf);
	}

	/**
	 * errOnConfigFile goes through unchecked; this overload and the next differ only by the
	 * trailing CommandInfo.
	 */
	public EarDescriptor getEarJar(String jarFile, int errOnConfigFile) throws RemoteException
	{
		return _delegate.getEarJar(jarFile, errOnConfigFile);
	}
	public EarDescriptor getEarJar(String jarFile, int errOnConfigFile, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getEarJar(jarFile, errOnConfigFile, cmdinf);
	}

	public JarDescriptor getJavaBeansResource(String jarFile) throws RemoteException
	{
		return _delegate.getJavaBeansResource(jarFile);
	}

	public JarDescriptor getJavaBeansResource(String jarFile, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getJavaBeansResource(jarFile, cmdinf);
	}

	/**
	 * Returns a boolean, unlike getJavaBeansResourceState, which returns an int; neither value is
	 * interpreted in this class.
	 */
	public boolean getJavaBeansResourceStartedState(String jarFile, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getJavaBeansResourceStartedState(jarFile, cmdinf);
	}

	public int getJavaBeansResourceState(String jarFile) throws RemoteException
	{
		return _delegate.getJavaBeansResourceState(jarFile);
	}

	public int getJavaBeansResourceState(String jarFile, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getJavaBeansResourceState(jarFile, cmdinf);
	}

	public JarDescriptor[] getJavaBeansResources() throws RemoteException
	{
		return _delegate.getJavaBeansResources();
	}

	public JarDescriptor[] getJavaBeansResources(CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getJavaBeansResources(cmdinf);
	}

	public JarDescriptor getLibJar(String libJar, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getLibJar(libJar, cmdinf);
	}

	public JarDescriptor[] getLibJars() throws RemoteException
	{
		return _delegate.getLibJars();
	}

	public JarDescriptor[] getLibJars(CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getLibJars(cmdinf);
	}

	public JarDescriptor getMail(String mail) throws RemoteException
	{
		return _delegate.getMail(mail);
	}

	public JarDescriptor getMail(String mail, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getMail(mail, cmdinf);
	}

	public JarDescriptor[] getMails(CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getMails(cmdinf);
	}

	public JarDescriptor getRarJar(String jarFile) throws RemoteException
	{
		return _delegate.getRarJar(jarFile);
	}

	public JarDescriptor[] getRarJars(CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getRarJars(cmdinf);
	}

	public boolean getRarStartedState(String jarFile, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getRarStartedState(jarFile, cmdinf);
	}

	public int getRarState(String jarFile) throws RemoteException
	{
		return _delegate.getRarState(jarFile);
	}

	public int getRarState(String jarFile, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getRarState(jarFile, cmdinf);
	}

	public JarDescriptor getResJar(String resJar, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getResJar(resJar, cmdinf);
	}

	/**
	 * Returns the delegate installed by setTarget, or null if setTarget has not run.
	 */
	public Remote getTarget()
	{
		return _delegate;
	}

	public JarDescriptor getUrl(String url) throws RemoteException
	{
		return _delegate.getUrl(url);
	}

	public JarDescriptor[] getUrls() throws RemoteException
	{
		return _delegate.getUrls();
	}

	public JarDescriptor getWarJar(String jarFile) throws RemoteException
	{
		return _delegate.getWarJar(jarFile);
	}

	public JarDescriptor getWarJar(String jarFile, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getWarJar(jarFile, cmdinf);
	}

	public JarDescriptor[] getWarJars() throws RemoteException
	{
		return _delegate.getWarJars();
	}

	public JarDescriptor[] getWarJars(CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.getWarJars(cmdinf);
	}

	/**
	 * All five arguments, including the two int flags, pass through unvalidated; the delegate's
	 * return is void, so an outcome shows only as its side effects or a thrown exception.
	 */
	public void importApplicationDirectory(String jarFile, String origPath, int inError, int destError, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.importApplicationDirectory(jarFile, origPath, inError, destError, cmdinf);
	}

	public JarDescriptor importDataSourceJar(JarDescriptor desc, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.importDataSourceJar(desc, cmdinf);
	}

	public JarDescriptor importDataSourceJarCfgs(JarDescriptor desc, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.importDataSourceJarCfgs(desc, cmdinf);
	}

	public JarDescriptor importEJBClientJar(JarDescriptor desc) throws RemoteException
	{
		return _delegate.importEJBClientJar(desc);
	}

	public JarDescriptor importEJBClientJarCfgs(JarDescriptor desc) throws RemoteException
	{
		return _delegate.importEJBClientJarCfgs(desc);
	}

	public JarDescriptor importEJBJar(JarDescriptor desc) throws RemoteException
	{
		return _delegate.importEJBJar(desc);
	}

	public JarDescriptor importEJBJar(JarDescriptor desc, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.importEJBJar(desc, cmdinf);
	}

	public JarDescriptor importEJBJarCfgs(JarDescriptor desc, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.importEJBJarCfgs(desc, cmdinf);
	}

	public JarDescriptor importEar(JarDescriptor desc) throws RemoteException
	{
		return _delegate.importEar(desc);
	}

	/**
	 * The two booleans sit at positions two and six and the two ints at three and four, so
	 * swapping destError and deleteError, or inError and deleteIncl, still compiles and reaches
	 * the delegate unnoticed.
	 */
	public EarDescriptor importEarJar(EarDescriptor desc, boolean inError, int destError, int deleteError, String jarFile, boolean deleteIncl) throws RemoteException
	{
		return _delegate.importEarJar(desc, inError, destError, deleteError, jarFile, deleteIncl);
	}
	public EarDescriptor importEarJar(EarDescriptor desc, boolean inError, int destError, int deleteError, String jarFile, boolean deleteIncl, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.importEarJar(desc, inError, destError, deleteError, jarFile, deleteIncl, cmdinf);
	}

	public JarDescriptor importJavaBeansResource(JarDescriptor desc, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.importJavaBeansResource(desc, cmdinf);
	}

	public JarDescriptor importJavaBeansResourceCfgs(JarDescriptor desc, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.importJavaBeansResourceCfgs(desc, cmdinf);
	}

	public JarDescriptor importLibJar(JarDescriptor file, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.importLibJar(file, cmdinf);
	}

	public JarDescriptor importMailCfgs(JarDescriptor file, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.importMailCfgs(file, cmdinf);
	}

	public JarDescriptor importRarJar(JarDescriptor file, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.importRarJar(file, cmdinf);
	}

	public JarDescriptor importRarJarCfgs(JarDescriptor desc, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.importRarJarCfgs(desc, cmdinf);
	}

	public JarDescriptor importUrlCfgs(JarDescriptor desc) throws RemoteException
	{
		return _delegate.importUrlCfgs(desc);
	}

	public JarDescriptor importWarJar(JarDescriptor desc) throws RemoteException
	{
		return _delegate.importWarJar(desc);
	}

	public JarDescriptor importWarJar(JarDescriptor desc, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.importWarJar(desc, cmdinf);
	}

	public JarDescriptor importWarJarCfgs(JarDescriptor desc, CommandInfo cmdinf) throws RemoteException
	{
		return _delegate.importWarJarCfgs(desc, cmdinf);
	}

	/**
	 * Returns nothing, so any outcome reaches the caller only as a thrown exception or through the
	 * delegate's side effects.
	 */
	public void isExecuteUpdateApp(String jarFileOne, String jarFileSecond) throws RemoteException
	{
		_delegate.isExecuteUpdateApp(jarFileOne, jarFileSecond);
	}

	public void isExecuteUpdateApp(String jarFileOne, String jarFileSecond, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.isExecuteUpdateApp(jarFileOne, jarFileSecond, cmdinf);
	}

	/**
	 * Returns the ORB last passed to orb(ORB), or null before that call.
	 */
	public ORB orb()
	{
		return _orb;
	}

	/**
	 * The stored ORB is the one thisObject and deactivate use to resolve the RootPOA; nothing here
	 * checks it for null.
	 */
	public void orb(ORB orb)
	{
		_orb = orb;
	}

	/**
	 * dispinf and jsr88 are forwarded in the same order and are not interpreted in this class.
	 */
	public void replaceJ2eeApplication(EarDescriptor replaceEar, boolean dispinf, boolean jsr88, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.replaceJ2eeApplication(replaceEar, dispinf, jsr88, cmdinf);
	}

	/**
	 * Binds this servant to its implementation.
	 */
	public void setTarget(Remote delegate)
	{
		// The cast throws ClassCastException when delegate is not a JarService, leaving the
		// previous delegate in place; null passes the cast and makes every business method fail
		// with NullPointerException.
		_delegate = (JarService)delegate;
	}

	public void startJavaBeansResource(String jarFile, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.startJavaBeansResource(jarFile, cmdinf);
	}

	public void startRarJar(String jarFile, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.startRarJar(jarFile, cmdinf);
	}

	public void stopJavaBeansResource(String jarFile, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.stopJavaBeansResource(jarFile, cmdinf);
	}

	public void stopRarJar(String jarFile, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.stopRarJar(jarFile, cmdinf);
	}

	/**
	 * Overloaded on JarDescriptor versus String, so a call with a bare null first argument is
	 * ambiguous at compile time and must be cast to one type.
	 */
	public void testConnector(JarDescriptor ds, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.testConnector(ds, cmdinf);
	}

	public void testConnector(String ds, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.testConnector(ds, cmdinf);
	}

	public void testDataSource(JarDescriptor ds, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.testDataSource(ds, cmdinf);
	}

	public void testMailConfig(JarDescriptor mailCfg, CommandInfo cmdinf) throws RemoteException
	{
		_delegate.testMailConfig(mailCfg, cmdinf);
	}

	/**
	 * Gives the object reference for this servant through the RootPOA; with the RootPOA's standard
	 * implicit-activation policy this also activates a servant that is not yet active.
	 */
	public org.omg.CORBA.Object thisObject()
	{
		try
		{
			return POAHelper.narrow(_orb.resolve_initial_references("RootPOA")).servant_to_reference(this);
		}
		catch (Exception exception)
		{
			// Any failure, including an unset ORB or a RootPOA that cannot be resolved, ends here,
			// so callers must check for null because no exception escapes.
			return null;
		}
	}

	/**
	 * Both undeploy overloads forward jarFile unchanged and differ only by the CommandInfo
	 * argument.
	 */
	public void undeployRarJar(String jarFile)throws RemoteException
	{
		_delegate.undeployRarJar(jarFile);
	}

	public void undeployRarJar(String jarFile, CommandInfo cmdinf)throws RemoteException
	{
		_delegate.undeployRarJar(jarFile, cmdinf);
	}

	public void updateJ2eeApplication(boolean dispinf, boolean jsr88)throws RemoteException
	{
		_delegate.updateJ2eeApplication(dispinf, jsr88);
	}

	/**
	 * Passes dispinf and jsr88 in the same order as the overload without CommandInfo.
	 */
	public void updateJ2eeApplication(boolean dispinf, boolean jsr88, CommandInfo cmdinf)throws RemoteException
	{
		_delegate.updateJ2eeApplication(dispinf, jsr88, cmdinf);
	}

	/**
	 * Target of every business method; null until setTarget runs, and it can only hold a
	 * JarService because of the cast there.
	 */
	private JarService _delegate;
	/**
	 * Null until orb(ORB) runs; while null, thisObject returns null and deactivate does nothing.
	 */
	private ORB _orb;

	/**
	 * Leaves both fields null, so the servant cannot serve calls until setTarget and orb(ORB) have
	 * run.
	 */
	public _JarService_Tie()
	{
	}
}
