/*
 * Runs an application client's main method on its own thread, inside the container setup that the
 * client needs. beforeCall marks the container type, registers the descriptor, builds the callback
 * handler and may log in automatically. run sets the context class loader, passes the handler to
 * the server, fills the current invocation's name context and calls main between preInvoke and
 * postInvoke. afterCall unregisters the descriptor. beforeCall must come first, since run hands on
 * the handler it creates. The static flags are copied from ParameterHandler by each constructor
 * and shared by all instances.
 */
package com.elbelio.software.ejb.appclient;

import com.elbelio.software.ejb.core.NameContext;
import com.elbelio.software.ejb.deployment.ApplicationClientDescriptor;
import com.elbelio.software.ejb.security.std.AppClientAuthenticator;
import com.sun.enterprise.Switch;
import com.sun.enterprise.security.SSLUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.ChoiceCallback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

public final class ApplicationClientContainer extends Thread {
	
	/**
	 * These three static flags are overwritten by each new container from ParameterHandler. The
	 * inner handler classes read them as well.
	 */
	public static boolean DEBUG = false;
	public static boolean GRAPHIC = false;
	
	public static boolean AUTOMATIC = false;
	
	/**
	 * Read once, when the class is initialized. loginAutomatically compares it with SSL and PWD.
	 */
	public static String MECHANISM = ParameterHandler.MECHANISM;
	
	/**
	 * Mechanism codes passed to authenticate in loginAutomatically.
	 */
	public static final int PASSWORD = 1;
	public static final int CERTIFICATE = 2;
	public static final int FULL = 3;
	
	public static final String APPLICATIONNAME = "AppName";
	public static final String CLIENTNAME = "AppClientName";
	public static final String ARCHIVEURI = "AppClientArchivistUri";

	public static final String SSL = "ssl";
	public static final String PWD = "password";

	public static final String MAIN = "main";
	
	private final ApplicationClientServer server;
	private final ClassLoader classLoader;
	private final ApplicationClientDescriptor descriptor;
	
	private final String name;
	private final String uri;
	
	private final ParameterHandler printer;
	
	/**
	 * Set by createCallbackHandler during beforeCall; it stays null until that has run.
	 */
	private CallbackHandler handler = null;
	
	/**
	 * Set by run only after preInvoke returns.
	 */
	private boolean isPrepared = false;
	
	/**
	 * Created the first time readLine needs it, then used for every later prompt.
	 */
	private static BufferedReader stdinReader = null;
	
	public ApplicationClientContainer( ApplicationClientServer server, ApplicationClientDescriptor descriptor ) {
		// The thread is named after the descriptor, which is also the client name stored in the
		// name context.
		super( descriptor.getName() );

		this.server = server;
		this.classLoader = this.server.getClassLoader();

		this.descriptor = descriptor;		
		//note: ApplicationClientContainer.getName is used by resolveEJBReference
		this.name = this.descriptor.getName();
		this.uri = this.descriptor.getArchivist().getArchiveUri();

		this.printer = new ParameterHandler( "Container" );
		
		DEBUG = ParameterHandler.DEBUG;
		GRAPHIC = ParameterHandler.GRAPHIC;
		AUTOMATIC = ParameterHandler.AUTOMATIC;
	}
	
	public final void beforeCall() throws Exception
	{
		
		if ( DEBUG )
			this.printer.printMessage( "Preparing J2EE application client container" );
		
		Switch.getSwitch().setContainerType(1);

		Switch.getSwitch().setDescriptorFor( this, this.descriptor );

		// The handler has to exist first, because loginAutomatically passes it to the
		// authenticator.
		this.createCallbackHandler();
		
		this.loginAutomatically();

		if ( DEBUG )
			this.printer.printMessage( "Prepared J2EE application client container" );
	}
	
	public final void run()
	{
		if ( DEBUG )
			this.printer.printMessage( "Invoking " + this.name );
		
		try {
			// Classes that main loads later resolve through the client's loader.
			super.setContextClassLoader( classLoader );
			
			this.server.setCallbackHandler( this.handler );

			this.server.getCurrent().container = this;
			this.server.getCurrent().nameContext = new NameContext();
			this.server.getCurrent().nameContext.applicationName = this.server.getApplicationName();
			this.server.getCurrent().nameContext.clientName = this.name;
			this.server.getCurrent().nameContext.archiveName = this.uri;
			
			String mainClassName = descriptor.getMainClassName();
			// A missing class or missing main(String[]) throws here and is reported by the
			// Exception branch, before preInvoke, so postInvoke is skipped.
			Class mainClass = classLoader.loadClass( mainClassName );
			Method mainMethod = mainClass.getMethod( MAIN, new Class[] { String[].class } );
			int modifiers = mainMethod.getModifiers();
			
			// Only a public static void main is accepted.
			if ( !Modifier.isPublic(modifiers) || !Modifier.isStatic(modifiers) || !mainMethod.getReturnType().equals(Void.TYPE) ) {
				throw new IllegalStateException( "Invalid main class: " + mainClass.getName() );
			}

			Switch.getSwitch().getInvocationManager().preInvoke( server.getCurrent() );
			this.isPrepared = true;
			
			// The receiver is null because main is static. Exceptions thrown by main arrive
			// wrapped in InvocationTargetException and are printed below.
			mainMethod.invoke( null, new Object[] { server.getOptions() } );
			
		} catch( Exception e ) {
			
			// Failures are printed, not rethrown, so the thread always ends normally.
			this.printer.printException( e );
		} catch( Error e ) {
			
			this.printer.printError(e);
		} finally {
			
			// postInvoke only when preInvoke has succeeded
			if ( isPrepared ) {
				try {
					// A failure in postInvoke is ignored so that it does not hide the outcome of
					// main.
					Switch.getSwitch().getInvocationManager().postInvoke( server.getCurrent() );
				} catch (Exception e) {
				}
			}
		}
		
		if ( DEBUG )
			this.printer.printMessage( "Invoked " + this.name );
	}
	
	public final void afterCall()
    {
        if ( DEBUG )
            this.printer.printMessage( "Postparing J2EE application client container" );

		// Undoes the setDescriptorFor call made in beforeCall.
		Switch.getSwitch().removeDescriptorFor( this );
        
        if ( DEBUG )
			this.printer.printMessage( "Postpared J2EE application client contaienr" );
	}
	
	
	 private final CallbackHandler createCallbackHandler() throws Exception {
		 
		 String callbackHandlerName = this.descriptor.getCallbackHandler();

		 // A null or empty name selects the built-in handler.
		 if ( null != callbackHandlerName && 0 != callbackHandlerName.length() ) {

			 try {
				 // Any failure, including a class that needs constructor arguments or is not a
				 // CallbackHandler, is printed and leads to the fallback below.
				 this.handler = (CallbackHandler)this.classLoader.loadClass( callbackHandlerName ).newInstance();
				
			 } catch( Exception e ) {
				this.printer.printException(e);
				// fall back to the default ClientCallbackHandler
				 this.handler = this.new ClientCallbackHandler();
			 }

		 } else {
			 
			 this.handler = this.new ClientCallbackHandler();
		 }
		 
		 return this.handler;
	 }

    private final void loginAutomatically() throws Exception {

		if ( AUTOMATIC ) {
			
			AppClientAuthenticator login = new AppClientAuthenticator();

			// "ssl" uses certificate login and "password" uses password login through a new
			// instance from createInstance. Any other value calls authenticate with 0.
			if (MECHANISM.equals(SSL)) {
				login.authenticate(CERTIFICATE, this.handler);
			} else if (MECHANISM.equals(PWD)) {
				AppClientAuthenticator.createInstance().authenticate(PASSWORD, this.handler);
			} else {	
				login.authenticate(0, this.handler);
			}
		}
    }

    final class ClientCallbackHandler implements CallbackHandler {

        /**
         * Each driver does its work in its constructor. The graphical one leaves the callbacks
         * untouched, and the textual one reads from standard input.
         */
        public void handle( Callback[] callbacks )
                        throws IOException, UnsupportedCallbackException {

        	if ( ApplicationClientContainer.GRAPHIC ) {
        	    new GraphicalLoginDriver( callbacks );
        	
        	} else {
        	
        		new TextualLoginDriver( callbacks );
        	}
        }


    }

    // Graphical login is not implemented; the callbacks are left untouched.
    final class GraphicalLoginDriver {


    	GraphicalLoginDriver( Callback[] callbacks ) throws IOException {


    	}
    }

    final class TextualLoginDriver {

        private String username = null;
        private String password = null;

        /**
         * Callbacks are handled in array order. Any exception stops the remaining callbacks and is
         * only printed, so handle still returns normally.
         */
        TextualLoginDriver( Callback[] callbacks ) {
        	int i=0;

        	try {
				
				for( i=0; i<callbacks.length; i++ ) {
					
					if ( callbacks[i] instanceof NameCallback ) {

						NameCallback nameCallback = (NameCallback)callbacks[i];
						
						this.username = this.readLine( nameCallback.getPrompt() );
						
						nameCallback.setName( this.username );

					} else if ( callbacks[i] instanceof PasswordCallback ) {

						PasswordCallback passwordCallback = (PasswordCallback)callbacks[i];
						
						// At the end of standard input readLine returns null; the toCharArray call
						// then throws, and the catch below ends the loop.
						this.password = this.readLine( passwordCallback.getPrompt() );
						
						passwordCallback.setPassword( this.password.toCharArray() );

					//
                    // for auth by certificate
                    //
                    } else if ( callbacks[i] instanceof ChoiceCallback ) {

                        ChoiceCallback choiceCallback = (ChoiceCallback)callbacks[i];

						String choice = null;

						// KeystorePassword Check
						String storePass = SSLUtils.getKeyStorePass();
						String inputPass = null;
						System.err.println("Enter the KeyStore password : (max 3 tries)");
						int cnt;
						// At most three tries. The loop breaks on the first input that equals the
						// key store password.
						for ( cnt=0; cnt < 3 ; cnt++ ) {
							inputPass = this.readLine("");
							if( inputPass.equals(storePass) ) {
								break;
							}
							System.err.println("Incorrect the KeyStore password");
						}
						// cnt reaches 3 only when no try matched. The index is set to -1 and the
						// next callback is handled.
						if( 3 <= cnt ) {
							// retry count is over
							choiceCallback.setSelectedIndex(-1);
							continue;
						}
						
                        System.err.println( choiceCallback.getPrompt() );
                        System.err.flush();

                        String[] choices = choiceCallback.getChoices();

                        for( int n=0; n<choices.length; n++ ) {

                            // Choices are listed with their zero-based index, which is what the
                            // user types.
                            System.err.println("[" + String.valueOf(n) + "] " + choices[n] );
                        }

                        choice = this.readLine("");

                        // Input that is not a number throws NumberFormatException and ends the
                        // loop through the catch below.
                        choiceCallback.setSelectedIndex( new Integer(choice) );

					}
				}
			
			} catch( Exception e ) {
				
			ApplicationClientContainer.this.printer.printException( e );
				
			}
        }
        
        /**
         * Holds the last name read by this driver, or null if there was no NameCallback.
         */
        public final String getUserName() {
        	
        	return this.username;
        }
 
        public final String getPassword() {
        	
        	return this.password;
        }
        
        /**
         * The prompt goes to standard error and is flushed so that it appears before the read
         * blocks.
         */
        private final String readLine( String string ) throws IOException {

			System.err.print( string );
			System.err.flush();
			
			BufferedReader reader = null;
			// One reader on System.in is shared by every prompt, so input buffered by an earlier
			// prompt is kept for the next one.
			if ( null == ApplicationClientContainer.stdinReader ) {
				InputStreamReader ir = new InputStreamReader( System.in );
				ApplicationClientContainer.stdinReader = new BufferedReader( ir );
			}
			
			reader = ApplicationClientContainer.stdinReader;

			return reader.readLine();
        }    
    }
}
