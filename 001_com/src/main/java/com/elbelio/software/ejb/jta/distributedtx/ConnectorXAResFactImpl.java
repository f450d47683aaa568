/*
 * Obtains an XAResource for transaction recovery from a resource adapter's
 * ManagedConnectionFactory, and keeps one ManagedConnection and its XAResource per instance
 * between calls. getXAResource builds a Subject that holds a PasswordCredential and a
 * ResourcePrincipal made from the inherited user and password, asks the factory for a connection,
 * and then asks that connection for its XAResource. The result is cached until close discards it,
 * or until errorOccurred marks it stale so that the next getXAResource destroys it and builds a
 * new one. getXAResource, close and errorOccurred change the shared fields only inside
 * synchronized(this), and connectionClose, the one place that destroys and clears them, runs only
 * under that lock. A run of consecutive checked connection failures writes one warning, and the
 * first success after any failure writes one recovery message.
 */
package com.elbelio.software.ejb.jta.distributedtx;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.RecoveryXAResFactory;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.UnavailableException;

import com.elbelio.software.ejb.logger.ExceptionLog;

import javax.resource.ResourceException;

/**
 * Joins the inherited resource information (name, user, password) with a ManagedConnectionFactory
 * to act as a recovery XAResource factory. The instance is stateful, because its fields carry the
 * open connection, the error mark and the failure counter from one call to the next.
 */
public class ConnectorXAResFactImpl extends RecoveryXAResFactBase implements RecoveryXAResFactory
{
    /**
     * Resource-type value placed as the first insert of the connection-failure warning, the
     * recovery message and the XA-acquisition error log.
     */
    private final String strMyType = "JCA";
    /**
     * Set by errorOccurred and reset by connectionClose; while true, getXAResource destroys the
     * held connection and builds a new one instead of returning the cached XAResource.
     */
    private boolean isError = false;
    /**
     * Set by any failure of createManagedConnection except an Error, and cleared by the next
     * successful call, which then writes the recovery message, so any number of failures followed
     * by one success yields exactly one recovery message.
     */
    private boolean isGetConnectionError = false;
    /**
     * Number of consecutive ResourceException-family failures of createManagedConnection. The
     * warning is written only while it is 0, and each success resets it to 0. For example, three
     * failures then a success give one warning (0 to 1), two silent failures (1 to 2, 2 to 3),
     * then a reset to 0.
     */
    private int retryCounter = 0;

    /**
     * Fixed at construction and never null, because the constructor rejects null, so getXAResource
     * dereferences it without a check.
     */
    private javax.resource.spi.ManagedConnectionFactory mngConFact = null;
    /**
     * Connection currently held; null before the first success and after connectionClose completes
     * normally.
     */
    private javax.resource.spi.ManagedConnection mngCon = null;
    /**
     * Cached result handed out by getXAResource while isError is false; cleared together with
     * mngCon.
     */
    private javax.transaction.xa.XAResource xaRes = null;


    /**
     * Stores the factory only, and no connection is opened here; the first getXAResource call
     * creates it lazily. info goes to the base class, which supplies getName, getUser and
     * getPassword for later calls.
     */
    public ConnectorXAResFactImpl(RecoveryResourceInfo info,
                                  javax.resource.spi.ManagedConnectionFactory mngConFact)
    {
        super(info);
        int itsMarkNumber;

        // Entry and return traces are written only when informational tracing is on, but the event
        // trace for a null factory is written unconditionally before the exception is thrown.
        if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putEntryMTrace("ConnectorXAResFactImpl.ConnectorXAResFactImpl()",82);}

        if(mngConFact == null)
        {
            RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.ConnectorXAResFactImpl()",87);
            throw new IllegalArgumentException("ManagedConnectionFactory is null");
        }

        this.mngConFact = mngConFact;

        if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putReturnMTrace("ConnectorXAResFactImpl.ConnectorXAResFactImpl()",95);}
        return;
    }


    /**
     * Returns the cached XAResource when one exists and no error was reported. Otherwise it builds
     * a new one in three guarded steps: credential objects, the Subject contents, then the
     * connection and its XAResource, each with its own catch chain. Checked failures reach the
     * caller as UnavailableException; RuntimeException and Error are logged and rethrown as they
     * are.
     */
    public javax.transaction.xa.XAResource getXAResource() throws COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.UnavailableException
    {
        int itsMarkNumber;

        // to trace start section.
        if(RecoveryMTrace.ON_INFORMATION)
        {
            StringBuffer sInfo = new StringBuffer();
            sInfo.append("name is ").append(this.getName());
            RecoveryMTrace.putEntryMTrace("ConnectorXAResFactImpl.getXAResource()",sInfo.toString(),111);
        }

        // The whole reuse-or-create sequence holds the instance lock, so two callers cannot create
        // connections at the same time, and close or errorOccurred cannot clear the fields halfway
        // through a rebuild.
        synchronized(this)
        {
            // After errorOccurred the old connection is destroyed here, which also resets isError,
            // and control falls through to building a new one even if xaRes was set; the cached
            // value is never returned in this case.
            if(isError)
            {
                RecoveryMTrace.putSequenceMTrace("ConnectorXAResFactImpl.getXAResource()",116);

                connectionClose();

                RecoveryMTrace.putSequenceMTrace("ConnectorXAResFactImpl.getXAResource()",120);
            }
            else
            {
                // Reuse path taken when an earlier call left xaRes set. When xaRes is null, as on
                // the first call or after close, control falls through to create a new connection.
                if(xaRes != null)
                {
                    if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putReturnMTrace("ConnectorXAResFactImpl.getXAResource()",125);}
                    return xaRes;
                }
            }

            // Declared outside the try blocks because the first block creates them, the second
            // fills the Subject, and the third passes the Subject to createManagedConnection.
            javax.resource.spi.security.PasswordCredential pc = null;
            com.sun.enterprise.resource.ResourcePrincipal rp = null;
            javax.security.auth.Subject sb = null;

            //  Create a password credential
            try
            {

                if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putInfoMTrace("ConnectorXAResFactImpl.getXAResource()",136);}

                // User and password are read again from the inherited getters on every rebuild;
                // the password is passed as a char array here and as a String to the principal
                // below.
                pc = new javax.resource.spi.security.PasswordCredential(this.getUser(),this.getPassword().toCharArray());

                if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putInfoMTrace("ConnectorXAResFactImpl.getXAResource()",142);}

                // Binds the credential to this factory, since under the connector contract an
                // adapter takes from the Subject only the credentials tied to its own
                // ManagedConnectionFactory.
                pc.setManagedConnectionFactory(mngConFact);

                if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putInfoMTrace("ConnectorXAResFactImpl.getXAResource()",148);}

                rp = new com.sun.enterprise.resource.ResourcePrincipal(this.getUser(),this.getPassword());

                if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putInfoMTrace("ConnectorXAResFactImpl.getXAResource()",154);}

                // A fresh, empty Subject per rebuild, so credentials from an earlier connection
                // are never carried over.
                sb = new javax.security.auth.Subject();

                if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putInfoMTrace("ConnectorXAResFactImpl.getXAResource()",160);}
            }
            catch(RuntimeException throwable1)
            {
                // Event traces on failure paths are written whether or not informational tracing
                // is on.
                RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.getXAResource()",164);

                ExceptionLog.putCatchTrace("RuntimeException",
                                                           throwable1,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.getXAResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           165);

                throw throwable1;
            }
            catch(Error throwable2)
            {
                RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.getXAResource()",170);

                String[] itsLogInserts = new String[1];
                itsLogInserts[0] = new String(throwable2.toString());

                RecoveryLog.putMessageLog("KDJE31804-E",
                                                          "A fatal error occurred.(error information={0})",
                                                          itsLogInserts);

                ExceptionLog.putCatchTrace("Error",
                                                           throwable2,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.getXAResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           178);

                throw throwable2;
            }

            //  insert a password credential and ResourcePrincipal in subject
            try
            {
                if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putInfoMTrace("ConnectorXAResFactImpl.getXAResource()",184);}

                // The principal goes into the Subject's principal set and the credential into its
                // private credential set, which is where the credential is looked for when the
                // Subject is handed to the factory.
                sb.getPrincipals().add(rp);

                if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putInfoMTrace("ConnectorXAResFactImpl.getXAResource()",190);}

                sb.getPrivateCredentials().add(pc);

                if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putInfoMTrace("ConnectorXAResFactImpl.getXAResource()",196);}
            }
            catch(UnsupportedOperationException throwable1)
            {
                RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.getXAResource()",201);

                ExceptionLog.putCatchTrace("UnsupportedOperationException",
                                                           throwable1,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.getXAResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           202);

                throw new UnavailableException(throwable1.toString());
            }
            catch(ClassCastException throwable2)
            {
                RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.getXAResource()",208);

                ExceptionLog.putCatchTrace("ClassCastException",
                                                           throwable2,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.getXAResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           209);

                throw new UnavailableException(throwable2.toString());
            }
            catch(NullPointerException throwable3)
            {
                RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.getXAResource()",215);

                ExceptionLog.putCatchTrace("NullPointerException",
                                                           throwable3,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.getXAResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           216);

                throw new UnavailableException(throwable3.toString());
            }
            catch(IllegalArgumentException throwable4)
            {
                RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.getXAResource()",222);

                ExceptionLog.putCatchTrace("IllegalArgumentException",
                                                           throwable4,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.getXAResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           223);

                throw new UnavailableException(throwable4.toString());
            }
            catch(RuntimeException throwable5)
            {
                RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.getXAResource()",229);

                ExceptionLog.putCatchTrace("RuntimeException",
                                                           throwable5,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.getXAResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           230);

                throw throwable5;
            }
            catch(Error throwable6)
            {
                RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.getXAResource()",236);

                String[] itsLogInserts = new String[1];
                itsLogInserts[0] = new String(throwable6.toString());

                RecoveryLog.putMessageLog("KDJE31804-E",
                                                          "A fatal error occurred.(error information={0})",
                                                          itsLogInserts);

                ExceptionLog.putCatchTrace("Error",
                                                           throwable6,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.getXAResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           244);

                throw throwable6;
            }

            // createManagedConnection
            try
            {
                if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putRequestMTrace("ConnectorXAResFactImpl.getXAResource()","call createManagedConnection()",253);}

                // No ConnectionRequestInfo is passed, so the Subject is the only identity the
                // adapter receives. On success the counter resets, so the next failure writes the
                // warning again.
                mngCon = mngConFact.createManagedConnection(sb,null);

                if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putReceiveMTrace("ConnectorXAResFactImpl.getXAResource()","return createManagedConnection()",261);}
                retryCounter = 0;
            }
            catch(javax.resource.spi.SecurityException throwable3)
            {
                if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.getXAResource()",new StringBuffer().append("retryCounter is ").append(retryCounter).toString(),270);}

                isGetConnectionError = true;
                // Only the first failure of a run writes the warning to the message log; every
                // failure still reaches the exception trace.
                if(retryCounter == 0)
                {
                    String[] itsLogInserts = new String[3];
                    itsLogInserts[0] = strMyType;
                    itsLogInserts[1] = this.getName();
                    itsLogInserts[2] = new String(throwable3.toString());
                    RecoveryLog.putMessageLog("KDJE31812-W",
                                                              "An attempt to establish a connection to the recovery resource has failed.(resource type={0}, name={1}, reason={2})",
                                                              itsLogInserts);
                }
                // Incremented after the check so that the next failure of the same run sees a
                // non-zero count and stays silent.
                retryCounter++;

                ExceptionLog.putCatchTrace("SecurityException",
                                                           throwable3,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.getXAResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           286);

                throw new UnavailableException(throwable3.toString());
            }
            catch(javax.resource.spi.ResourceAllocationException throwable2)
            {
                if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.getXAResource()",new StringBuffer().append("retryCounter is ").append(retryCounter).toString(),294);}

                isGetConnectionError = true;
                if(retryCounter == 0)
                {
                    String[] itsLogInserts = new String[3];
                    itsLogInserts[0] = strMyType;
                    itsLogInserts[1] = this.getName();
                    itsLogInserts[2] = new String(throwable2.toString());
                    RecoveryLog.putMessageLog("KDJE31812-W",
                                                              "An attempt to establish a connection to the recovery resource has failed.(resource type={0}, name={1}, reason={2})",
                                                              itsLogInserts);
                }
                retryCounter++;

                ExceptionLog.putCatchTrace("ResourceAllocationException",
                                                           throwable2,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.getXAResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           310);

                throw new UnavailableException(throwable2.toString());
            }
            catch(javax.resource.spi.ResourceAdapterInternalException throwable2)
            {
                if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.getXAResource()",new StringBuffer().append("retryCounter is ").append(retryCounter).toString(),318);}

                isGetConnectionError = true;
                if(retryCounter == 0)
                {
                    String[] itsLogInserts = new String[3];
                    itsLogInserts[0] = strMyType;
                    itsLogInserts[1] = this.getName();
                    itsLogInserts[2] = new String(throwable2.toString());
                    RecoveryLog.putMessageLog("KDJE31812-W",
                                                              "An attempt to establish a connection to the recovery resource has failed.(resource type={0}, name={1}, reason={2})",
                                                              itsLogInserts);
                }
                retryCounter++;

                ExceptionLog.putCatchTrace("ResourceAdapterInternalException",
                                                           throwable2,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.getXAResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           334);

                throw new UnavailableException(throwable2.toString());
            }
            catch(javax.resource.spi.EISSystemException throwable2)
            {
                if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.getXAResource()",new StringBuffer().append("retryCounter is ").append(retryCounter).toString(),342);}

                isGetConnectionError = true;
                if(retryCounter == 0)
                {
                    String[] itsLogInserts = new String[3];
                    itsLogInserts[0] = strMyType;
                    itsLogInserts[1] = this.getName();
                    itsLogInserts[2] = new String(throwable2.toString());
                    RecoveryLog.putMessageLog("KDJE31812-W",
                                                              "An attempt to establish a connection to the recovery resource has failed.(resource type={0}, name={1}, reason={2})",
                                                              itsLogInserts);
                }
                retryCounter++;

                ExceptionLog.putCatchTrace("EISSystemException",
                                                           throwable2,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.getXAResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           358);

                throw new UnavailableException(throwable2.toString());
            }
            catch(javax.resource.ResourceException throwable2)
            {
                if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.getXAResource()",new StringBuffer().append("retryCounter is ").append(retryCounter).toString(),366);}

                isGetConnectionError = true;
                if(retryCounter == 0)
                {
                    String[] itsLogInserts = new String[3];
                    itsLogInserts[0] = strMyType;
                    itsLogInserts[1] = this.getName();
                    itsLogInserts[2] = new String(throwable2.toString());
                    RecoveryLog.putMessageLog("KDJE31812-W",
                                                              "An attempt to establish a connection to the recovery resource has failed.(resource type={0}, name={1}, reason={2})",
                                                              itsLogInserts);
                }
                retryCounter++;

                ExceptionLog.putCatchTrace("ResourceException",
                                                           throwable2,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.getXAResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           382);

                throw new UnavailableException(throwable2.toString());
            }
            catch(RuntimeException throwable5)
            {
                RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.getXAResource()",388);

                isGetConnectionError = true;
                String[] itsLogInserts = new String[3];
                itsLogInserts[0] = strMyType;
                itsLogInserts[1] = this.getName();
                itsLogInserts[2] = new String(throwable5.toString());
                RecoveryLog.putMessageLog("KDJE31812-W",
                                                          "An attempt to establish a connection to the recovery resource has failed.(resource type={0}, name={1}, reason={2})",
                                                          itsLogInserts);

                ExceptionLog.putCatchTrace("RuntimeException",
                                                           throwable5,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.getXAResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           400);

                throw throwable5;
            }
            catch(Error throwable6)
            {
                RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.getXAResource()",406);

                String[] itsLogInserts = new String[1];
                itsLogInserts[0] = new String(throwable6.toString());

                RecoveryLog.putMessageLog("KDJE31804-E",
                                                          "A fatal error occurred.(error information={0})",
                                                          itsLogInserts);

                ExceptionLog.putCatchTrace("Error",
                                                           throwable6,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.getXAResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           414);

                throw throwable6;
            }

            // Reached only after createManagedConnection succeeded. If an earlier failure set the
            // flag, one informational recovery message is written and the flag is cleared so the
            // next success stays silent.
            if(isGetConnectionError)
            {
                RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.getXAResource()",419);
                isGetConnectionError = false;
                String[] itsLogInserts = new String[2];
                itsLogInserts[0] = strMyType;
                itsLogInserts[1] = this.getName();
                RecoveryLog.putMessageLog("KDJE31813-I",
                                                          "The transaction recovery processing recovered a connection to the target resource.(resource type={0}, resource name={1})",
                                                          itsLogInserts);
            }

            // getXAResource
            try
            {
                if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putRequestMTrace("ConnectorXAResFactImpl.getXAResource()","call getXAResource()",436);}
                // Stored directly in the cached field; later calls return this value until close
                // or errorOccurred leads to a rebuild.
                xaRes = mngCon.getXAResource();
                if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putReceiveMTrace("ConnectorXAResFactImpl.getXAResource()","return getXAResource()",444);}
            }
            catch(javax.resource.NotSupportedException throwable2)
            {
                RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.getXAResource()",449);

                String[] itsLogInserts = new String[3];
                itsLogInserts[0] = strMyType;
                itsLogInserts[1] = this.getName();
                itsLogInserts[2] = new String(throwable2.toString());
                RecoveryLog.putErrorLog("KDJE11805-W",
                                                        "An XA resource cannot be acquired.(resource type={0}, resource name={1}, reason={2})",
                                                        itsLogInserts);

                ExceptionLog.putCatchTrace("NotSupportedException",
                                                           throwable2,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.getXAResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           459);

                connectionClose();
                throw new UnavailableException(throwable2.toString());
            }
            catch(javax.resource.spi.ResourceAdapterInternalException throwable2)
            {
                RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.getXAResource()",468);

                String[] itsLogInserts = new String[3];
                itsLogInserts[0] = strMyType;
                itsLogInserts[1] = this.getName();
                itsLogInserts[2] = new String(throwable2.toString());
                RecoveryLog.putErrorLog("KDJE11805-W",
                                                        "An XA resource cannot be acquired.(resource type={0}, resource name={1}, reason={2})",
                                                        itsLogInserts);

                ExceptionLog.putCatchTrace("ResourceAdapterInternalException",
                                                           throwable2,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.getXAResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           478);

                connectionClose();
                throw new UnavailableException(throwable2.toString());
            }
            catch(javax.resource.ResourceException throwable2)
            {
                RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.getXAResource()",487);

                String[] itsLogInserts = new String[3];
                itsLogInserts[0] = strMyType;
                itsLogInserts[1] = this.getName();
                itsLogInserts[2] = new String(throwable2.toString());
                RecoveryLog.putErrorLog("KDJE11805-W",
                                                        "An XA resource cannot be acquired.(resource type={0}, resource name={1}, reason={2})",
                                                        itsLogInserts);

                ExceptionLog.putCatchTrace("ResourceException",
                                                           throwable2,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.getXAResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           497);

                connectionClose();
                throw new UnavailableException(throwable2.toString());
            }
            catch(RuntimeException throwable5)
            {
                RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.getXAResource()",506);

                String[] itsLogInserts = new String[3];
                itsLogInserts[0] = strMyType;
                itsLogInserts[1] = this.getName();
                itsLogInserts[2] = new String(throwable5.toString());
                RecoveryLog.putErrorLog("KDJE11805-W",
                                                        "An XA resource cannot be acquired.(resource type={0}, resource name={1}, reason={2})",
                                                        itsLogInserts);

                ExceptionLog.putCatchTrace("RuntimeException",
                                                           throwable5,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.getXAResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           516);

                connectionClose();
                throw throwable5;
            }
            catch(Error throwable6)
            {
                RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.getXAResource()",525);

                String[] itsLogInserts = new String[1];
                itsLogInserts[0] = new String(throwable6.toString());

                RecoveryLog.putMessageLog("KDJE31804-E",
                                                          "A fatal error occurred.(error information={0})",
                                                          itsLogInserts);

                ExceptionLog.putCatchTrace("Error",
                                                           throwable6,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.getXAResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           533);

                connectionClose();
                throw throwable6;
            }
        }

        // The return trace is written after the lock is released; it reports the name, not the
        // resource.
        if(RecoveryMTrace.ON_INFORMATION)
        {
            StringBuffer sInfo = new StringBuffer();
            sInfo.append("name is ").append(this.getName());
            RecoveryMTrace.putReturnMTrace("ConnectorXAResFactImpl.getXAResource()",sInfo.toString(),543);
        }

        // Returns the field that the locked block either found cached or just assigned.
        return xaRes;
    }


    /**
     * Destroys any held connection and clears the cache under the lock, so the next getXAResource
     * creates a new connection. When no connection is held it only resets the fields. Destroy
     * failures other than an Error do not reach the caller.
     */
    public void close()
    {
        int itsMarkNumber;

        // to trace start section.
        if(RecoveryMTrace.ON_INFORMATION)
        {
            StringBuffer sInfo = new StringBuffer();
            sInfo.append("name is ").append(this.getName());
            RecoveryMTrace.putEntryMTrace("ConnectorXAResFactImpl.close()",sInfo.toString(),556);
        }

        synchronized(this)
        {
        	if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putInfoMTrace("ConnectorXAResFactImpl.close()",560);}

            connectionClose();

        	if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putInfoMTrace("ConnectorXAResFactImpl.close()",566);}
        }

        if(RecoveryMTrace.ON_INFORMATION)
        {
            StringBuffer sInfo = new StringBuffer();
            sInfo.append("name is ").append(this.getName());
            RecoveryMTrace.putReturnMTrace("ConnectorXAResFactImpl.close()",sInfo.toString(),572);
        }

        return;
    }


    /**
     * Only marks the cache stale; the destroy is left to the next getXAResource, which runs under
     * the same lock. If close runs first, connectionClose resets the mark, and getXAResource
     * simply creates a new connection.
     */
    public void errorOccurred()
    {
        int itsMarkNumber;

        // to trace start section.
        if(RecoveryMTrace.ON_INFORMATION)
        {
            StringBuffer sInfo = new StringBuffer();
            sInfo.append("name is ").append(this.getName());
            RecoveryMTrace.putEntryMTrace("ConnectorXAResFactImpl.errorOccurred()",sInfo.toString(),584);
        }

        synchronized(this)
        {
            isError = true;
        }

        if(RecoveryMTrace.ON_INFORMATION)
        {
            StringBuffer sInfo = new StringBuffer();
            sInfo.append("name is ").append(this.getName());
            RecoveryMTrace.putReturnMTrace("ConnectorXAResFactImpl.errorOccurred()",sInfo.toString(),592);
        }

        return;
    }


    /**
     * The caller must hold the instance lock, and every caller shown calls this inside
     * synchronized(this). It destroys mngCon if one is held, then clears mngCon, xaRes and
     * isError.
     */
    private void connectionClose()
    {
        int itsMarkNumber;

        // to trace information start section.
        if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putInfoMTrace("ConnectorXAResFactImpl.connectionClose()",603);}


        if(mngCon != null)
        {
            try
            {
                // to trace request start section.
                if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putRequestMTrace("ConnectorXAResFactImpl.connectionClose()","call destroy()",611);}

                mngCon.destroy();

                if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putReceiveMTrace("ConnectorXAResFactImpl.connectionClose()","return destroy()",619);}
            }
            catch(IllegalStateException throwable1)
            {
                RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.connectionClose()",624);

                ExceptionLog.putCatchTrace("IllegalStateException",
                                                           throwable1,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.connectionClose",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           625);
            }
            catch(ResourceException throwable2)
            {
                RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.connectionClose()",630);

                ExceptionLog.putCatchTrace("ResourceException",
                                                           throwable2,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.connectionClose",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           631);
            }
            catch(RuntimeException throwable5)
            {
                RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.connectionClose()",636);

                ExceptionLog.putCatchTrace("RuntimeException",
                                                           throwable5,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.connectionClose",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           637);
            }
            catch(Error throwable6)
            {
                RecoveryMTrace.putEventMTrace("ConnectorXAResFactImpl.connectionClose()",642);

                String[] itsLogInserts = new String[1];
                itsLogInserts[0] = new String(throwable6.toString());

                RecoveryLog.putMessageLog("KDJE31804-E",
                                                          "A fatal error occurred.(error information={0})",
                                                          itsLogInserts);

                ExceptionLog.putCatchTrace("Error",
                                                           throwable6,
                                                           "com.elbelio.software.ejb.jta.distributedtx.ConnectorXAResFactImpl.connectionClose",
                                                           "com/elbelio/software/ejb/jta/distributedtx/ConnectorXAResFactImpl.java",
                                                           650);

                throw throwable6;
            }
            // Reached after destroy returns or after a non-Error failure is swallowed, so a
            // connection whose destroy failed is still dropped and not tried again.
            mngCon = null;
        }
        // Cleared even when no connection was held. Resetting isError means an error mark set by
        // errorOccurred is consumed by any close, not only by the next getXAResource.
        xaRes = null;
        isError = false;
        
        // to trace information end section.
        if(RecoveryMTrace.ON_INFORMATION){RecoveryMTrace.putInfoMTrace("ConnectorXAResFactImpl.connectionClose()",661);}

        return;
    }

}
