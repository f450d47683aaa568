/*
 * Supplies the message text for the JMS wrapper's warnings, errors and debug traces as a Java
 * ListResourceBundle, keyed by IDs of the form KDJE280nn plus a one-letter severity suffix.
 * Callers such as MessageConsumerWrapperRestricted load it with ResourceBundle.getBundle under
 * this class's fully qualified name, then fetch a message with getString and the same ID they pass
 * to JmsWrapperLog. The bundle stores only raw patterns, and any {n} placeholders are filled in by
 * whoever formats the string.
 */
package com.sun.enterprise.jms;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by the base name
 * com.sun.enterprise.jms.JmsWrapperResBundle and creates it through the implicit public
 * no-argument constructor. Renaming or moving the class, or giving it only constructors that take
 * arguments, makes those lookups throw MissingResourceException. Text for another locale would go
 * in a sibling class named with a locale suffix, for example JmsWrapperResBundle_ja, and this
 * class would then serve as the fallback for any key that class lacks.
 */
public class JmsWrapperResBundle
    extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this to build its key-to-message lookup, so each row must be a
     * two-element array whose first element is a String key. Lookups go by key, so row order does
     * not matter. For example, KDJE28021-E sits between KDJE28013-E and KDJE28014-E, and
     * KDJE28066-D follows KDJE28022-E, yet getString("KDJE28021-E") still finds its row.
     */
    public Object[][] getContents() {
        // Returns the static array itself, not a copy, so every instance of the bundle sees the
        // same rows.
        return contents;
    }

    /**
     * Each row is {key, pattern}, and the suffix gives the severity: -W rows begin with JMS
     * WARNING, -D rows are debug traces that mostly begin with a wrapper tag and [{0}], and -E
     * rows are errors, many but not all prefixed with JMS ERROR. Placeholders use
     * java.text.MessageFormat numbering, so arguments must come in that order. For example,
     * KDJE28059-D expects four: the bracketed tag, the destination name, the isQueue flag and the
     * destination object. Under MessageFormat an added apostrophe must be doubled, or the text
     * after it prints literally.
     */
    static final Object[][] contents = {

        { "KDJE28000-W" ,
"JMS WARNING: A resource-reference for JMS Connection Factory: {0} " +
"specifies container authorization but no username/password is available." },

        { "KDJE28001-W" ,
"JMS WARNING: No resource principal for Connection Factory: {0}" },

        { "KDJE28002-W" ,
"JMS WARNING: Calling createQueueConnection() on resource-ref with " +
"APPLICATION authentication. Should use createQueueConnection(username, " +
"password) instead." },

        { "KDJE28003-E" ,
"JMS ERROR: JMS Connection with container authentication cannot programmatically set username and password." },

        { "KDJE28004-W" ,
"JMS WARNING: Calling createTopicConnection() on resource-ref with APPLICATION " +
"authentication. Should use createTopicConnection(username, password) instead." },

        { "KDJE28005-E" ,
"JMS ERROR: Connection Factory: {0} not found" },

        { "KDJE28006-W" ,
"JMS WARNING: Illegal connection factory access to {0}. J2EE " +
"Components should access JMS Connection Factories through a resource-ref in java:comp/env" },

        { "KDJE28007-E" ,
"JMS ERROR: javax.jms.Session.close() associated with this connection( {0} ) was failed. exception is  {1}" },

        { "KDJE28008-E" ,
"JMS ERROR: Failed to create a resource handle to a JMS XA session: {0}. " },
        
        { "KDJE28009-E" ,
"JMS ERROR: Failed to register a JMS session resource handle with the PoolManager. (sessionWrapper={0} resourceHandle={1})" },

        { "KDJE28010-E" ,
"JMS ERROR: Invalid operation: EJB component does not allow to call the jms connection.stop() method. [see EJB2.0 Spec section23.2.6]" },

        { "KDJE28011-E" ,
"JMS ERROR: Invalid operation: EJB component does not allow to call the jms connection.setMessageListener() method. [see EJB2.0 Spec section23.2.6]" },

        { "KDJE28012-E" ,
"JMS ERROR: Invalid operation: EJB component does not allow to call the jms connection.setClientID() method. [see EJB2.0 Spec section23.2.6]" },

        { "KDJE28013-E" ,
"JMS ERROR: Invalid operation: EJB component does not allow to call the jms connection.createConnectionConsumer() method. [see EJB2.0 Spec section23.2.6]" },

        { "KDJE28021-E" ,
"JMS ERROR: Invalid operation: EJB component does not allow to call the jms connection.createDurableConnectionConsumer() method. [see EJB2.0 Spec section23.2.6]" },

        { "KDJE28014-E" ,
"JMS ERROR: Invalid operation: Java client component does not allow to call the jms connection.createConnectionConsumer() method." },

        { "KDJE28015-E" ,
"JMS ERROR: Invalid operation: Java client component does not allow to call the jms connection.createDurableConnectionConsumer() method." },

        { "KDJE28016-E" ,
"JMS ERROR: Invalid operation: Web component does not allow to call the jms connection.stop() method." },

        { "KDJE28017-E" ,
"JMS ERROR: Invalid operation: Web component does not allow to call the jms connection.setExceptionListener() method." },

        { "KDJE28018-E" ,
"JMS ERROR: Invalid operation: Web component does not allow to call the jms connection.setClientID() method." },

        { "KDJE28019-E" ,
"JMS ERROR: Invalid operation: Web component does not allow to call the jms connection.createConnectionConsumer() method." },

        { "KDJE28020-E" ,
"JMS ERROR: Invalid operation : Web component does not allow to call the jms connection.createDurableConnectionConsumer() method." },

        { "KDJE28022-E" ,
"JMS ERROR: authentication failed: cannot authenticate with jms resources. : {0}" },

        { "KDJE28066-D" ,
"<jms wrapper>[{0}] In authenticate() DEBUG: authentication failed. cannot authenticate with jms resources. (username={1}  password={2})" },

        { "KDJE28023-E" ,
"creation failed : {0} {1} cannot be created because it already exists and is of type {2}. " },

        { "KDJE28024-D" ,
"<jms wrapper>[{0}] In startJmsService() DEBUG: create internal jms connection factory. {1} {2}" },

        { "KDJE28025-E" ,
"JMS ERROR: Invalid operation: J2EE component does not allow to call the MessageConsumer.getMessageListener() method." },

        { "KDJE28026-E" ,
"JMS ERROR: Invalid operation: J2EE component does not allow to call the MessageConsumer.setMessageListener() method." },

        { "KDJE28027-D" ,
"<jms wrapper>[JmsUtil] xa connection factory name : {0}" },

        { "KDJE28028-D" ,
"<jms wrapper>[{0}] In getJMSManager() DEBUG: jms manager name: {1}  jms manager obj: {2}  external manager obj: {3}" },

        { "KDJE28029-D" ,
"<jms wrapper>[{0}] In getJMSAdminFactory() DEBUG: jms admin factory name: {1}  jms admin factory obj: {2}" },

        { "KDJE28030-D" ,
"<jms wrapper>[{0}] In <<constractor>>. DEBUG: created jms RDBQ log dir: {1}" },

        { "KDJE28031-D" ,
"<jms wrapper>[{0}] In <<constractor>> DEBUG: xa session={1}  jms wrapper factory={2}  connection wrapper={3}  isClosed={4}" },

        { "KDJE28032-D" ,
"<jms wrapper>[{0}] In close() DEBUG: close() method was called. JMS 1.0.2 spec says calling close multiple times should not result in an exception. so let the insternal closed flug change. ()" },

        { "KDJE28033-D" ,
"<jms wrapper>[{0}] In close() DEBUG: now unregister the resource handle. (ResourceHandle={1})" },

        { "KDJE28034-D" ,
"<jms wrapper>[{0}] in close() DEBUG: now call close() method of xa session: {1} assosiated this session." },

        { "KDJE28035-E" ,
"JMS ERROR: faild to XASession.close(): {0}" },

        { "KDJE28036-E" ,
"JMS ERROR: Spec does not allow to call javax.jms.Session.run() from J2EE component. And spec also recommends throwing JMSException but we throw IllegalStateException instead." },

        { "KDJE28067-D" ,
"<jms wrapper>[{0}] In run() DEBUG: Spec prohibit to call javax.jms.Session.close() from J2EE component. " },

        { "KDJE28037-D" ,
"<Jms wrapper>[{0}] DEBUG: JMS Spec prohibits to use the javax.jms.Session.{1} method since Java distributed transactions are controlled via the JTA transaction demarcation API." },

        { "KDJE28038-E" ,
"JMS spec prohibits to use the javax.jms.Session.commit() method since Java distributed transactions are controlled via the JTA transaction demarcation API." },

        { "KDJE28039-D" ,
"<Jms wrapper>[{0}] DEBUG: Spec prohibits the bean developer from calling resource manager specific APIs dealing with transaction management when container-managed transaction and bean-managed transactions. [see EJB 2.0, Section 17.3.3 , 17.3.4]" },

        { "KDJE28040-E" ,
"Spec prohibits the bean developer from calling resource manager specific APIs dealing with transaction management when container-managed transaction and bean-managed transactions. [see EJB 2.0, Section 17.3.3 , 17.3.4]" },

        { "KDJE28041-E" ,
"JMS spec prohibits to use the javax.jms.Session.rollback() method since Java distributed transactions are controlled via the JTA transaction demarcation API." },

        { "KDJE28042-D" ,
"<jms wrapper>[{0}] DEBUG: JMS spec prohibits to call javax.jms.Session.recover() when JMS Session was transacted." },

        { "KDJE28043-E" ,
"JMS spec prohibits to call javax.jms.Session.recover() when JMS Session was transacted." },

        { "KDJE28044-D" ,
"<Jms wrapper>[{0}] DEBUG: JMS Spec prohibits to use the javax.jms.Session.{1} method. [see EJB 2.0 , 24.2.6]" },

        { "KDJE28045-E" ,
"JMS Spec prohibits to use the javax.jms.Session.getMessageListener() method. [see EJB 2.0 , 24.2.6]" },

        { "KDJE28046-E" ,
"JMS Spec prohibits to use the javax.jms.Session.setMessageListener() method. [see EJB 2.0 , 24.2.6]" },

        { "KDJE28047-D" ,
"<Jms wrapper>[{0}] DEBUG: JMS Spec prohibits to use the javax.jms.Session.{1} method since Java distributed transactions are controlled via the JTA transaction demarcation API." },

        { "KDJE28048-E" ,
"JMS spec prohibits to use the javax.jms.Session.commit() method since Java distributed transactions are controlled via the JTA transaction demarcation API." },

        { "KDJE28049-E" ,
"JMS spec prohibits to use the javax.jms.Session.rollback() method since Java distributed transactions are controlled via the JTA transaction demarcation API." },

        { "KDJE28051-D" ,
"<Jms wrapper>[{0}] DEBUG: Spec prohibits to use the javax.jms.Session.{1} method." },

        { "KDJE28050-E" ,
" Spec prohibits to use the javax.jms.Session.getMessageListener() method. " },

        { "KDJE28052-E" ,
" Spec prohibits to use the javax.jms.Session.setMessageListener() method. " },

        { "KDJE28053-D" ,
"<jms wrapper>[{0}] In <<constractor>>. DEBUG: connectionFactoryJndiName_={1}  wrapperFactory_={2}  resourceRefHasApplicationAuth_={3}  resourceRefHasContainerAuth_={4}  useContainerAuth_={5}" },

        { "KDJE28054-D" ,
"<jms wrapper> [{0}] In <<constracotor>>. DEBUG: connectionFactoryJndiName_={1}  delegate={2}" },

        { "KDJE28055-D" ,
"<jms wrapper> [{0}] In getDelegate(args x1). DEBUG: cannot get the component invocation. this component called this method may be jms client in another process..." },

        { "KDJE28065-D" ,
"<jms wrapper> [{0}] In <<constracotor>>. DEBUG: isRDBQ={1} closed_={2}  isQueue={3}  delegateXA_={4}  wrapperFactory_={5}  allocator_={6}" },

        { "KDJE28056-D" ,
"<jms wrapper> [{0}] In close(). DEBUG: You call javax.jms.Connection.close() many times. JMS 1.0.2 spec says calling close multiple times should not result in an exception ;)" },

        { "KDJE28057-D" ,
"<jms wrapper> [{0}] In close(). DEBUG: Now close the underlying xa connection( {1} )  but keep it around to receive any future calls." },

        { "KDJE28058-D" ,
"<jms wrapper> [{0}] In <<constractor>> DEBUG: updateNamespace_: {1}  persistChanges_: {2}" },

        { "KDJE28059-D" ,
"<jms wrapper> [{0}] In createDestination(args x2) DEBUG: dest name: {1}  isQueue: {2}  dest object: {3}" },

        { "KDJE28060-D" ,
"<jms wrapper> [{0}] In createConnectionFactory(args x3) DEBUG: cf name: {1}  isQueue: {2}  cf object: {3}  cf wrapper object: {4}" },

        { "KDJE28064-D" ,
"<jms wrapper> [{0}] In createXAConnectionFactory(args x3) DEBUG: xa_cf name: {1}  isQueue: {2}  xa_cf object: {3}" },

        { "KDJE28061-D" ,
"<jms wrapper> [{0}] In deleteConnectionFactory(args x1) DEBUG: cf name: {1}  SUCCEED" },

        { "KDJE28062-D" ,
"<jms wrapper> [{0}] In deleteXAConnectionFactory(args x1) DEBUG: xa_cf name: {1} SUCCEED" },

        { "KDJE28063-D" ,
"<jms wrapper> [{0}] In deleteDestination(args x1) DEBUG: dest name: {1} SUCCEED" },

        { "KDJE28068-D" ,
"<jms wrapper> [{0}] In createResource() DEBUG: session wrapper={1}  xa session={2}  resource handle={3}  xa resource={4} " },
    };
}
