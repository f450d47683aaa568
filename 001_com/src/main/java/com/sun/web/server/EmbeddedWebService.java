package com.sun.web.server;

import org.apache.catalina.logger.SystemOutLogger;
import org.apache.catalina.startup.Embedded;

public class EmbeddedWebService extends Embedded {

    /**
     * Off unless the system property is set to true.
     */
    public static final boolean STDLISTENER = Boolean.getBoolean(
        "ejbserver.webj2ee.stdlistener.enabled");

    public static void main(String[] args) {

	System.out.println("Setting up background objects ...");

	String catalinaHome = System.getProperty("catalina.home");
	// A fixed fallback is used when catalina.home is not set.
	if ( catalinaHome == null )
	    catalinaHome = "/work/CATALINA/j2ee13/build/unix";

	SystemOutLogger systemOutLogger = new SystemOutLogger();

	EmbeddedWebService server = new EmbeddedWebService();
	server.setDebug(999);
	server.setLogger(systemOutLogger);

	// The root context is created first. The examples context is added after a 60-second pause, so
	// the server runs with one context before gaining a second.
	server.createContext("", catalinaHome + "/webapps/ROOT");
	System.out.println("Start the entire server and pause 60 seconds ...");
	try { Thread.sleep(60000); } catch (InterruptedException e) { }

	System.out.println("Add examples context and pause 60 seconds ...");
	server.createContext("/examples", catalinaHome + "/webapps/examples"); 
	try { Thread.sleep(60000); } catch (InterruptedException e) { }

	System.out.println("Shut down gracefully ...");

    }

}
