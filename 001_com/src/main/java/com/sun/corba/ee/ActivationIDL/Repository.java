package com.sun.corba.ee.ActivationIDL;

/**
*	The Repository is an interface used to register
*	servers.  It contains methods to register,
*	unregister, and get information about servers.
*	<p>
*	The exceptions include:
*	<ul>
*	<li> ServerAlreadyRegistered: thrown if duplicate registrations are made.
*	<li> ServerNotRegistered: thrown if an operation is attempted on an unknown
*		server.
*	<li> BadServerDefinition: thrown if problems
*		are found in the ServerDef structure passed to registerServer.
*	</ul>
*/
public interface Repository extends com.mivotro.vbroker.CORBA.Object, RepositoryOperations, org.omg.CORBA.portable.IDLEntity 
{
} // interface Repository
