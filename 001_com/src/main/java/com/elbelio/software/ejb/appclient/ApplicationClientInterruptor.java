/*
 * Command-line tool that finds a running application client's service by application name through
 * the namespace, narrows it to AppClientService and asks it to shut down. Naming and remote
 * failures are printed only. Any other failure is printed and rethrown, and main then exits with
 * status 1.
 */
package com.elbelio.software.ejb.appclient;

import com.elbelio.software.ejb.namespace.InitialNamespaceFactory;
import com.elbelio.software.ejb.server.deployment.AppClientService;

import java.rmi.RemoteException;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public final class ApplicationClientInterruptor extends ParameterHandler
{
	public static final void main( String[] parameters )
	{
		try {
			
			new ApplicationClientInterruptor( parameters ).interrupt();
			
		} catch( Throwable t ) {
			
			System.exit(1);
		}
	}
	
	public ApplicationClientInterruptor( String[] parameters ) throws Exception
	{
		super( "Server", 8, parameters );
	}
	
	public final void interrupt() throws Exception
	{
		try {
			
			this.doInterrupt();
			
		} finally {
			
			this.doneInterrupt();
		}
	}
	
	private final void doInterrupt() throws Exception
	{
		try {
			
			String appClientName = super.getApplicationName();
			
			AppClientService clientService =
								(AppClientService)
								PortableRemoteObject.narrow( InitialNamespaceFactory.createInitialNamespace().createContainerNamespace().createApplicationNamespace(appClientName, 0).
								getApplicationClient(appClientName),
											AppClientService.class );
			
			clientService.shutdown();
			
		} catch( NamingException e ) {
			
			// Naming and remote failures are printed but not rethrown, so main does not exit with
			// 1 for them.
			super.printMessage( e.toString() );
			
		} catch( RemoteException e ) {
			
			super.printMessage( e.toString() );
			
		} catch( Exception e ) {
			
			super.printException( e );
			// Rethrown after printing so that main exits with status 1.
			throw e;
			
		} catch( Error e ) {
			
			super.printError( e );
			throw e;
		}
	}
	
	private final void doneInterrupt()
	{
		try {
			
			// done always runs, and anything it throws is ignored.
			super.done();
			
		} catch( Throwable t ) {
			
		}
	}
}
