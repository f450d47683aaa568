/*
 * Checks one enterprise bean's deployment descriptor against the EJB rules and returns the
 * problems as keyed messages. verify either returns an empty array when the verifier is switched
 * off by system property, or runs doVerifyProperly and returns what the shared VerifyResult
 * collected. Session beans are handed whole to a session verifier. For entity and message-driven
 * beans, the class names are read from the descriptor, each non-empty one is loaded through the
 * supplied class loader, and only then is the bean-type verifier built and given this instance.
 * Exceptions raised along the way become error messages instead of escaping verify.
 */
package com.elbelio.software.ejb.ext.ejb.verifier;

import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.deployment.KeyedMessage;

import javax.ejb.EJBException;

    /**
     * The EnterpriseBeanVerifier validates the enterprise components'
     * implementation against the EJB specification.
     *
     */
    public class EnterpriseBeanVerifier extends Verifier {

        /** Verifier disabled */
        public static final boolean VERIFIER_DISABLED = Boolean.getBoolean("ejbserver.container.verifier.disabled");

        /** Debug Mode */
        public static final boolean DEBUG = Verifier.DEBUG;

        /** Mode changeable to inspect variables in runtime */
        public static final boolean INSPECTABLE = Verifier.INSPECTABLE;

        /**
         * Descriptor, loader, result and config are set only by the public constructor; the
         * bean-type constructor leaves them null and keeps just the name and the two version
         * flags.
         */
        private final EjbDescriptor descriptor;
        private final ClassLoader classLoader;
        private final VerifyResult verifyResult;
        private final VerifyConfig verifyConfig;
        private final String ejbName;
        private final boolean isEJB11;
        private final boolean isEJB20;
        /**
         * The six class names and their reflectors start null and are filled by doVerifyProperly
         * only for non-session beans; a name that is null or empty leaves its reflector null, e.g.
         * a bean with no local home keeps localHomeClass null.
         */
        private String ejbClassName = null;
        private String remoteComponentClassName = null;
        private String remoteHomeClassName = null;
        private String localComponentClassName = null;
        private String localHomeClassName = null;
        private String primaryKeyClassName = null;
        private ClassReflector ejbClass = null;
        private ClassReflector remoteComponentClass = null;
        private ClassReflector remoteHomeClass = null;
        private ClassReflector localComponentClass = null;
        private ClassReflector localHomeClass = null;
        private ClassReflector primaryKeyClass = null;
        /**
         * Set to true just before the matching bean-type verifier is created, so that verifier
         * already sees the flag through this instance; both stay false for session beans.
         */
        private boolean isEntity = false;
        private boolean isMessageDriven = false;


        /**
         * Constructor
         *
         * @param descriptor the enterprise bean deployment descriptor
         * @param classLoader receive class loader
         * @param verifyConfig the verifier configuration
         */
        public EnterpriseBeanVerifier(final EjbDescriptor descriptor, final ClassLoader classLoader, final VerifyConfig verifyConfig) {
            super("EnterpriseBeanVerifier");

            this.descriptor = descriptor;
            this.classLoader = classLoader;
            // Name and version flags are copied out now; a null descriptor, or one whose bundle
            // descriptor is null, fails here with NullPointerException.
            this.ejbName = descriptor.getEjbName();
            this.isEJB11 = descriptor.getEjbBundleDescriptor().isEJB11();
            this.isEJB20 = descriptor.getEjbBundleDescriptor().isEJB20();
            // Each public instance owns a fresh VerifyResult built from the given configuration;
            // the session verifier and addError both write into it, and verify returns its
            // messages.
            this.verifyResult = new VerifyResult(verifyConfig);
            this.verifyConfig = verifyConfig;
        }


        /**
         * Constructor for the bean type specific verifiers; keeps only the
         * bean name and EJB version of the descriptor.
         *
         * @param subClassName the verifier name
         * @param descriptor the enterprise bean deployment descriptor
         * @param classLoader receive class loader
         */
        EnterpriseBeanVerifier(final String subClassName, final EjbDescriptor descriptor, final ClassLoader classLoader) {
            super(subClassName);

            this.descriptor = null;
            this.classLoader = null;
            // Only these three values are derived from the descriptor; the descriptor itself is
            // not kept.
            this.ejbName = descriptor.getEjbName();
            this.isEJB11 = descriptor.getEjbBundleDescriptor().isEJB11();
            this.isEJB20 = descriptor.getEjbBundleDescriptor().isEJB20();
            this.verifyResult = null;
            this.verifyConfig = null;

        }

        /**
         * Get verifier configuration.
         *
         * @return the verifier configuration.
         * @throws Exception
         */
        public final static VerifyConfig getVerifyConfig() throws Exception {
            // A new configuration is built on every call; nothing is cached.
            return new VerifyConfig();
        }


        /**
         * Verify EjbDescriptor loaded by specified ClassLoader.
         *
         * @return the verify result of KeyedMessage array
         */
        @Override
        public final KeyedMessage[] verify() {

            // When disabled, no checks run and an empty, non-null array comes back, so callers
            // need no null test.
            if ( VERIFIER_DISABLED ) {
                return new KeyedMessage[0];
            }

            // Problems are recorded in verifyResult rather than thrown, so the messages are read
            // only after doVerifyProperly returns.
            doVerifyProperly();
            return this.verifyResult.getResultMessage();
        }


        /******************************************************************
         * Get methods
         ******************************************************************/

        public final EjbDescriptor getEjbDescriptor() {
            return this.descriptor;
        }

        public final ClassLoader getClassLoader() {
            return this.classLoader;
        }

        public final String getEjbName() {
            return this.ejbName;
        }

        public boolean isEJB11() {
            return this.isEJB11;
        }

        public boolean isEJB20() {
            return this.isEJB20;
        }

        /**
         * Add the verify error,
         *
         * @param message the verify error message
         */
        public final void addError(final KeyedMessage message) {
            // Appends to the same VerifyResult whose messages verify returns.
            this.verifyResult.addError(message);
        }


        public final String getEjbClassName() {
            return this.ejbClassName;
        }


        public final String getRemoteComponentClassName() {
            return this.remoteComponentClassName;
        }


        public final String getRemoteHomeClassName() {
            return this.remoteHomeClassName;
        }


        public final String getLocalComponentClassName() {
            return this.localComponentClassName;
        }


        public final String getLocalHomeClassName() {
            return this.localHomeClassName;
        }


        public final String getPrimaryKeyClassName() {
            return this.primaryKeyClassName;
        }


        /**
         * Null until doVerifyProperly has loaded the class; for session beans it stays null.
         */
        public final ClassReflector getEjbClass() {
            return this.ejbClass;
        }


        public final ClassReflector getRemoteComponentClass() {
            return this.remoteComponentClass;
        }


        public final ClassReflector getRemoteHomeClass() {
            return this.remoteHomeClass;
        }


        public final ClassReflector getLocalComponentClass() {
            return this.localComponentClass;
        }


        public final ClassReflector getLocalHomeClass() {
            return this.localHomeClass;
        }


        public final ClassReflector getPrimaryKeyClass() {
            return this.primaryKeyClass;
        }


        /**
         * Both flags are false before verification and for session beans; at most one becomes
         * true, since the branches below are exclusive.
         */
        public final boolean isEntity() {
            return this.isEntity;
        }


        public final boolean isMessageDriven() {
            return this.isMessageDriven;
        }


        /******************************************************************
         * Each enterprise beans implements these methods.
         ******************************************************************/

        /**
         * If necessary, invokes additional verifier and
         * add the entity or message driven bean specific verification process.
         */
        protected void doVerifyEnterpriseBean() throws SecurityException {
        }


        /******************************************************************
         * Private implements for verifying
         ******************************************************************/

        /**
         * Do verify with exception handling.
         */
        private final void doVerifyProperly() throws SecurityException {

            // Every step sits in one try, so the first failure stops the rest: a class that cannot
            // be loaded leaves the later reflectors null, and the bean-type verifier never runs.
            try {

                // Session beans skip the class loading below entirely; the session verifier gets
                // this verifier's loader, result and configuration.
                if ( this.descriptor instanceof EjbSessionDescriptor ) {
                    new SessionBeanVerifier(this.classLoader, (EjbSessionDescriptor) this.descriptor, this.verifyResult, this.verifyConfig).verify();

                } else {
                    this.ejbClassName = getEjbDescriptor().getEjbClassName();
                    this.remoteComponentClassName = getEjbDescriptor().getRemoteClassName();
                    this.remoteHomeClassName = getEjbDescriptor().getHomeClassName();
                    this.localComponentClassName = getEjbDescriptor().getLocalClassName();
                    this.localHomeClassName = getEjbDescriptor().getLocalHomeClassName();
                    // Only entity beans have a primary key class; for other beans the name stays
                    // null and no key class is loaded.
                    this.primaryKeyClassName = (getEjbDescriptor() instanceof EjbEntityDescriptor) ? ((EjbEntityDescriptor) getEjbDescriptor()).getPrimaryKeyClassName() : null;

                    // Each name is loaded only when it is non-null and non-empty; loadClass throws
                    // ClassNotFoundException for an unknown name, which the catch below turns into
                    // an invalid_class_name error.
                    if ( null != ejbClassName && 0 < ejbClassName.length() ) {
                        this.ejbClass = new ClassReflector(getClassLoader().loadClass(this.ejbClassName));
                    }
                    if ( null != remoteComponentClassName && 0 < remoteComponentClassName.length() ) {
                        this.remoteComponentClass = new ClassReflector(getClassLoader().loadClass(this.remoteComponentClassName));
                    }
                    if ( null != remoteHomeClassName && 0 < remoteHomeClassName.length() ) {
                        this.remoteHomeClass = new ClassReflector(getClassLoader().loadClass(this.remoteHomeClassName));
                    }
                    if ( null != localComponentClassName && 0 < localComponentClassName.length() ) {
                        this.localComponentClass = new ClassReflector(getClassLoader().loadClass(this.localComponentClassName));
                    }
                    if ( null != localHomeClassName && 0 < localHomeClassName.length() ) {
                        this.localHomeClass = new ClassReflector(getClassLoader().loadClass(this.localHomeClassName));
                    }
                    if ( null != primaryKeyClassName && 0 < primaryKeyClassName.length() ) {
                        this.primaryKeyClass = new ClassReflector(getClassLoader().loadClass(this.primaryKeyClassName));
                    }

                    // The class loading above must finish first, since the bean-type verifier is
                    // given this instance after its class fields are set.
                    if ( getEjbDescriptor() instanceof EjbEntityDescriptor ) {
                        if (DEBUG) { super.println("Verifying entity bean " + getEjbName()); }
                        this.isEntity = true;
                        // Exceptions it throws are caught by the handlers below and are not passed
                        // on to the caller of verify.
                        new EntityBeanVerifier((EjbEntityDescriptor) getEjbDescriptor(), getClassLoader(), this).doVerifyEnterpriseBean();
                        if (DEBUG) { super.println("Verified entity bean " + getEjbName()); }

                    } else if ( getEjbDescriptor() instanceof EjbMessageBeanDescriptor ) {
                        if (DEBUG) { super.println("Verifying message-driven bean " + getEjbName()); }
                        this.isMessageDriven = true;
                        new MessageDrivenBeanVerifier((EjbMessageBeanDescriptor) getEjbDescriptor(), getClassLoader(), this).doVerifyEnterpriseBean();
                        if (DEBUG) { super.println("Verified message-driven bean " + getEjbName()); }

                    } else {
                        // A descriptor that is neither session, entity nor message-driven reaches
                        // here; the EJBException is caught below and reported as an invalid bean
                        // type.
                        throw new EJBException("Unexpected enterprise bean type: " + getEjbName());
                    }

                }
            } catch ( ClassNotFoundException e ) {
                // Each handler logs the trace and then records one error keyed by cause, carrying
                // the bean name and the exception text.
                ExceptionLog.putCatchTrace("ClassNotFoundException", e,
                        "com.elbelio.software.ejb.ext.ejb.verifier.EnterpriseBeanVerifier.doVerifyProperly",
                        "com/elbelio/software/ejb/ext/ejb/verifier/EnterpriseBeanVerifier.java", 486);
                this.verifyResult.error("verifier.invalid_class_name", this.ejbName, e.toString());

            } catch ( SecurityException e ) {
                // Raised by the descriptor calls, class loading or the bean-type verifiers, and
                // recorded under its own key.
                ExceptionLog.putCatchTrace("SecurityException", e,
                        "com.elbelio.software.ejb.ext.ejb.verifier.EnterpriseBeanVerifier.doVerifyProperly",
                        "com/elbelio/software/ejb/ext/ejb/verifier/EnterpriseBeanVerifier.java", 491);
                this.verifyResult.error("verifier.invalid_security_policy", this.ejbName, e.toString());

            } catch ( EJBException e ) {
                // Catches the unknown-type case thrown above as well as any EJBException from the
                // bean-type verifiers.
                ExceptionLog.putCatchTrace("EJBException", e,
                        "com.elbelio.software.ejb.ext.ejb.verifier.EnterpriseBeanVerifier.doVerifyProperly",
                        "com/elbelio/software/ejb/ext/ejb/verifier/EnterpriseBeanVerifier.java", 496);
                this.verifyResult.error("verifier.invalid_bean_type", this.ejbName, e.toString());

            } catch ( Exception e ) {
                // Catch-all for other checked and runtime exceptions; Errors are not caught and
                // still escape verify.
                ExceptionLog.putCatchTrace("Exception", e,
                        "com.elbelio.software.ejb.ext.ejb.verifier.EnterpriseBeanVerifier.doVerifyProperly",
                        "com/elbelio/software/ejb/ext/ejb/verifier/EnterpriseBeanVerifier.java", 501);
                this.verifyResult.error("verifier.unexpected_exception", this.ejbName, e.toString());
            }

            return;
        }


    }
