/*
 * Command-line entry point that boots an ApplicationClientServer with the given parameters. It
 * reports failures through ParameterHandler's printing, always calls done, and exits with status 1
 * on any failure.
 */
package com.elbelio.software.ejb.appclient;

public final class ApplicationClientInterpreter extends ParameterHandler
{
	
	public static final void main( String[] parameters )
	{
		try {
			
			new ApplicationClientInterpreter( parameters ).interpret();
			
		} catch( Throwable t ) {
			
			// Only a failure sets an exit status. On success, main returns normally.
			System.exit(1);
		}
	}
	
	public ApplicationClientInterpreter( String[] parameters ) throws Exception
	{
		super( "Server", parameters );
	}
	
	public final void interpret() throws Exception
	{
		try {
			
			this.doInterpret();
			
		} finally {
			
			// done runs even when booting fails, and doneInterpret ignores anything it throws.
			this.doneInterpret();
		}
	}
	
	private final void doInterpret() throws Exception
	{
		try {
			
			new ApplicationClientServer( super.getParameters() ).boot();
			
		// parameter errors are reported as a plain message
		}  catch( IllegalStateException e ) {
			// Printed as a plain message and then rethrown, so main still exits with 1.
			super.printMessage( e.toString() );
			throw e;
			
		} catch( Exception e ) {
			
			super.printException( e );
			throw e;
			
		} catch( Error e ) {
				
			super.printError( e );
			throw e;
		}
	}
	
	private final void doneInterpret()
	{
		try {
			
			super.done();
			
		} catch( Throwable t ) {
			
		}
	}

}
