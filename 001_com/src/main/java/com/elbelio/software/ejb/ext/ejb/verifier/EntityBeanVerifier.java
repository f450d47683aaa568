/*
 * Checks an entity bean's classes against the entity bean rules and adds a keyed error message to
 * the parent verifier when a rule is broken. doVerifyEnterpriseBean pulls the bean, component,
 * home and primary key class reflectors from the parent into a ClassRelationshipReflector and
 * records which client views are complete. It then hands off to a CMP 2.0, BMP or CMP 1.1 verifier
 * built with the parent and this object. doVerifyEntityBean runs the bean class, remote, local and
 * primary key checks in that order, with every step after the first gated by the shared
 * isContinueable flag, which the bean class and primary key checks clear on a fatal problem. With
 * INSPECTABLE set every check reports its message whatever the bean looks like, and with DEBUG set
 * each passing check prints a progress line.
 */
package com.elbelio.software.ejb.ext.ejb.verifier;

import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.server.deployment.KeyedMessage;

import java.io.Serializable;
import java.rmi.RemoteException;

import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;

public class EntityBeanVerifier
    extends EnterpriseBeanVerifier {

    /**
     * Copied from Verifier; when true, each check that passes prints a line naming the section and
     * its step, such as [2/3], and the bean method checks also list application exceptions.
     */
    public static final boolean DEBUG = Verifier.DEBUG;
    /**
     * When true, every check condition below holds regardless of the bean, so every error message
     * is added; the branches marked break then let the flow go on as long as the object being
     * checked is usable.
     */
    public static final boolean INSPECTABLE = Verifier.INSPECTABLE;

    /**
     * Verifier name passed to the superclass by the constructor that takes a parent.
     */
    public static final String HEADER = "EntityBeanVerifier";

    /**
     * Verifier that supplies the class reflectors, descriptor and class loader and receives every
     * error through addError; null from the public and the named constructors.
     */
    private final EnterpriseBeanVerifier parent;
    /**
     * Persistence flags fixed at construction: isCMP when the descriptor's persistence type is
     * "Container", isBMP when it is "Bean", and the two version flags only from a CMP descriptor,
     * so a non-CMP bean has both false.
     */
    private final boolean isCMP;
    private final boolean isCMP2x;
    private final boolean isCMP1x;
    private final boolean isBMP;

    /**
     * Built by doVerifyEnterpriseBean and null until then; the check methods below read all their
     * classes from it.
     */
    private ClassRelationshipReflector relationship = null;
    /**
     * Each is true only when both the component and the home interface of that view are present;
     * they decide whether the remote and local checks run.
     */
    private boolean hasRemoteInterfaces = false;
    private boolean hasLocalInterfaces = false;
    /**
     * Starts true and is cleared when the bean class is missing or is an interface, or when the
     * primary key class is missing; once false, doVerifyEntityBean skips its remaining steps.
     */
    private boolean isContinueable = true;

    /**
     * Builds a verifier with the configuration from getVerifyConfig, no parent, and every
     * persistence flag false whatever the descriptor's persistence type is.
     */
    public EntityBeanVerifier(EjbEntityDescriptor ejbDescriptor,
                              ClassLoader loader) throws Exception {

        super(ejbDescriptor, loader, getVerifyConfig());

        this.parent = null;
        this.isCMP1x = false;
        this.isCMP2x = false;
        this.isCMP = false;
        this.isBMP = false;

        return;
    }

    /**
     * Used with a parent verifier: derives the persistence flags from the descriptor and casts it
     * to EjbCMPEntityDescriptor only when the type is "Container", so a BMP descriptor is never
     * cast.
     */
    EntityBeanVerifier(EjbEntityDescriptor ejbDescriptor,
                       ClassLoader loader,
                       EnterpriseBeanVerifier parent) {

        super(HEADER, ejbDescriptor, loader);

        this.parent = parent;

        this.isCMP =
        ("Container".equals(ejbDescriptor.getPersistenceType())
        ? true : false);

        // isCMP() reads the field assigned just above, so this order keeps the cast limited to
        // container-managed descriptors; a CMP descriptor that reports neither EJB 2.0 nor 1.1
        // leaves both version flags false.
        this.isCMP2x = (isCMP()
        ? ((EjbCMPEntityDescriptor)ejbDescriptor).isEJB20() : false);

        this.isCMP1x = (isCMP()
        ? ((EjbCMPEntityDescriptor)ejbDescriptor).isEJB11() : false);

        this.isBMP =
        ("Bean".equals(ejbDescriptor.getPersistenceType())
        ? true : false);

        return;
    }

    /**
     * Same flag derivation as the parent constructor, but with a caller-chosen verifier name and
     * no parent.
     */
    EntityBeanVerifier(String verifier,
                       EjbEntityDescriptor ejbDescriptor,
                       ClassLoader loader) {

        super(verifier, ejbDescriptor, loader);

        this.parent = null;

        this.isCMP =
        ("Container".equals(ejbDescriptor.getPersistenceType())
        ? true : false);

        this.isCMP2x = (isCMP()
        ? ((EjbCMPEntityDescriptor)ejbDescriptor).isEJB20() : false);

        this.isCMP1x = (isCMP()
        ? ((EjbCMPEntityDescriptor)ejbDescriptor).isEJB11() : false);

        this.isBMP =
        ("Bean".equals(ejbDescriptor.getPersistenceType())
        ? true : false);

        return;
    }

    public EnterpriseBeanVerifier getParent() {
        return this.parent;
    }

    public final boolean isCMP() {
        return this.isCMP;
    }

    public final boolean isCMP2x() {
        return this.isCMP2x;
    }

    public final boolean isCMP1x() {
        return this.isCMP1x;
    }

    public final boolean isBMP() {
        return this.isBMP;
    }

    public ClassRelationshipReflector getRelationship() {
        return this.relationship;
    }

    public boolean hasRemoteInterfaces() {
        return this.hasRemoteInterfaces;
    }

    public boolean hasLocalInterfaces() {
        return this.hasLocalInterfaces;
    }

    public boolean isContinueable() {
        return this.isContinueable;
    }

    /**
     * Gathers the six class reflectors from the parent, wraps them in a ClassRelationshipReflector
     * and sets the two view flags before dispatching, so they are in place before any entity check
     * reads them. The order of the tests matters: CMP 2.0 is tried first, then BMP, then CMP 1.1,
     * so at most one branch runs. A descriptor reporting both CMP versions goes to CMP 2.0, and a
     * CMP descriptor reporting neither runs no branch.
     */
    protected final void doVerifyEnterpriseBean()
        throws SecurityException {

        ClassReflector ejbClass = getParent().getEjbClass();
        ClassReflector remoteComponentClass =
            getParent().getRemoteComponentClass();
        ClassReflector remoteHomeClass = getParent().getRemoteHomeClass();
        ClassReflector localComponentClass =
            getParent().getLocalComponentClass();
        ClassReflector localHomeClass = getParent().getLocalHomeClass();
        ClassReflector primaryKeyClass = getParent().getPrimaryKeyClass();

        this.relationship = new ClassRelationshipReflector(ejbClass,
                                                           remoteComponentClass,
                                                           remoteHomeClass,
                                                           localComponentClass,
                                                           localHomeClass,
                                                           primaryKeyClass);

        // A view counts only when both its interfaces are present; a bean with a remote component
        // but no remote home, for example, gets false here, its remote checks are skipped, and
        // doVerifyEntityBeanClass reports the incomplete pair.
        this.hasRemoteInterfaces = (
            (null != remoteComponentClass) &&
            (null != remoteHomeClass) ? true : false);

        this.hasLocalInterfaces = (
            (null != localComponentClass) &&
            (null != localHomeClass) ? true : false);

        // CMP 2.0
        if (isCMP() && isCMP2x()) {

            if (DEBUG)
                super.println("Verifying CMP 2.0 entity bean " + super.getEjbName());

            // The CMP 2.0 verifier receives the parent's descriptor, cast to the CMP type that the
            // isCMP test guarantees, the parent's class loader, the parent itself and this
            // verifier, and then runs its own doVerifyEntityBean.
            new CMP20EntityBeanVerifier(
                (EjbCMPEntityDescriptor)getParent().getEjbDescriptor(),
                getParent().getClassLoader(),
                getParent(),
                this).doVerifyEntityBean();

            if (DEBUG)
                super.println("Verified CMP 2.0 entity bean " + super.getEjbName());
        }

        // BMP
        else if (isBMP()) {

            if (DEBUG)
                super.println("Verifying BMP entity bean " + super.getEjbName());

            // BMP beans take the plain entity descriptor, with no CMP cast.
            new BMPEntityBeanVerifier(
                (EjbEntityDescriptor)getParent().getEjbDescriptor(),
                getParent().getClassLoader(),
                getParent(),
                this).doVerifyEntityBean();

            if (DEBUG)
                super.println("Verified BMP entity bean " + super.getEjbName());
        }

        // CMP 1.1
        else if (isCMP() && isCMP1x()) {

            if (DEBUG)
                super.println("Verifying CMP 1.1 entity bean " + super.getEjbName());

            // Reached only for a CMP bean that is not EJB 2.0 but reports EJB 1.1.
            new CMP11EntityBeanVerifier(
                (EjbCMPEntityDescriptor)getParent().getEjbDescriptor(),
                getParent().getClassLoader(),
                getParent(),
                this).doVerifyEntityBean();

            if (DEBUG)
                super.println("Verified CMP 1.1 entity bean " + super.getEjbName());
        }

        return;
    }

    /**
     * Runs six steps in a fixed order and rereads isContinueable before each step after the first,
     * so a fatal bean class result stops the rest. The remote pair runs only when both remote
     * interfaces exist, the local pair only when both local ones do, and the primary key check
     * runs whenever the flow can continue. All classes come through getRelationship(), which is
     * null until doVerifyEnterpriseBean has set it on the same instance.
     */
    protected void doVerifyEntityBean()
        throws SecurityException {

        // Validate entity bean class
        doVerifyEntityBeanClass();

        // Validate remote component interface
        if (isContinueable() && hasRemoteInterfaces())
            doVerifyRemoteComponentInterface();

        // Validate remote home interface
        if (isContinueable() && hasRemoteInterfaces())
            doVerifyRemoteHomeInterface();

        // Validate local component interface
        if (isContinueable() && hasLocalInterfaces())
            doVerifyLocalComponentInterface();

        // Validate local home interface
        if (isContinueable() && hasLocalInterfaces())
            doVerifyLocalHomeInterface();

        // Validate primary key class
        if (isContinueable())
            doVerifyPrimaryKeyClass();

        return;
    }

    /**
     * Three declaration checks: the bean class exists and is not an interface; the primary key
     * class exists and, for CMP, is concrete; and the remote and local interfaces form at least
     * one complete, consistent view. Only the first check can stop the flow; the other two add an
     * error and carry on. CMP beans cite the 10.6 rules and BMP beans the 12.2 rules.
     */
    private final void doVerifyEntityBeanClass()
        throws SecurityException {

        ClassReflector ejbClass = getRelationship().getEjbClass();
        ClassReflector remoteComponentClass =
            getRelationship().getRemoteComponentClass();
        ClassReflector remoteHomeClass = getRelationship().getRemoteHomeClass();

        ClassReflector localComponentClass =
            getRelationship().getLocalComponentClass();
        ClassReflector localHomeClass = getRelationship().getLocalHomeClass();

        ClassReflector primaryKeyClass = getRelationship().getPrimaryKeyClass();

        String ejbName = super.getEjbName();

        String seeText = (isCMP()
            ? "See 10.6.1, EJB 2.0. "
            : "See 12.2.1, EJB 2.0. ");
        String sectionText = (isCMP()
            ? "10.6.1 "
            : "12.2.1 ");

        // Validate ejb class name declaration
        if (INSPECTABLE || (null == ejbClass) || ejbClass.isInterface()) {

            // Fatal case, because the remote and local checks call getName and findMethod on
            // ejbClass. The {0} in the text is filled by position from the Serializable array,
            // here the ejb-name.
            KeyedMessage message = new KeyedMessage(
                "verifier.invalid.eb.class.10.6.1.1",

                ("[0053] The entity bean provider is responsible for " +
                 "providing the entity bean class. " +
                "" + seeText +
                ":ejb-name={0}"),

                new Serializable[]{
                    super.getEjbName()
                });

            getParent().addError(message);

            // Under INSPECTABLE with a real, non-interface class the message is only a sample and
            // the flow falls through; in every other case the class is missing or an interface, so
            // the step ends and the flow stops.
            if (INSPECTABLE && (null != ejbClass) && !ejbClass.isInterface()) {
                ; // break
            }
            else {
                this.isContinueable = false;

                return;
            }
        }

        else {
            // ejbClass is known to be non-null here, because the null case took the error branch.
            if (DEBUG)
                super.println(sectionText +
                    "[1/3] " + ejbName + " has EJB class named " + ejbClass.getName());
        }

        ejbClass.getName();

        // Validate primary key class declaration
        if (INSPECTABLE || (null == primaryKeyClass) ||
            (isCMP() && (primaryKeyClass.isInterface() ||
                primaryKeyClass.isAbstract()))) {

            // For CMP an interface or abstract key class is also rejected, while a BMP bean fails
            // only when the key class is missing. This error leaves isContinueable alone; a
            // missing key is caught again by doVerifyPrimaryKeyClass, which does stop the flow.
            KeyedMessage message = new KeyedMessage(
                "verifier.invalid.eb.class.10.6.1.2",

                "[0054] The entity bean provider is responsible for " +
                "providing the entity bean''s primary key class. " +
                "" + seeText +
                ":ejb-name={0}",

                new Serializable[]{
                    ejbName
                });

            getParent().addError(message);
        }

        else {
            if (DEBUG)
                super.println(
                    sectionText + "[2/3] " + ejbName +
                    " has primary key class " +
                    "named " + primaryKeyClass.getName());
        }

        // Validate remote/local interfaces declarations
        if (INSPECTABLE || !(
            (hasRemoteInterfaces() || hasLocalInterfaces()) &&
             (
            ((null == remoteComponentClass) &&
             (null == remoteHomeClass))

            ||

            ((null != remoteComponentClass) &&
             (null != remoteHomeClass))
            ) &&
             (
            ((null == localComponentClass) &&
             (null == localHomeClass))

            ||

            ((null != localComponentClass) &&
             (null != localHomeClass))
             ) &&
             (
            ((null == remoteComponentClass) ||
             !remoteComponentClass.isClass())

            &&

            ((null == remoteHomeClass) ||
             !remoteHomeClass.isClass())

            &&

            ((null == localComponentClass) ||
             !localComponentClass.isClass())

            &&

            ((null == localHomeClass) ||
             !localHomeClass.isClass())
             ))) {

            // The check passes only when three things hold: at least one view is complete; each
            // view is either wholly absent or wholly present; and no present interface is a
            // concrete class. For example, a full remote pair plus a lone local home breaks the
            // second rule, and a bean with no interfaces at all breaks the first.
            KeyedMessage message = new KeyedMessage(
                "verifier.invalid.eb.class.10.6.1.3",

                ("[0055] The entity bean provider is responsible for " +
                "providing the entity bean''s remote component and home " +
                "interfaces, and/or local component and home interfaces " +
                "for remote and/or local clients view. " +
                seeText + ":ejb-name={0}"),

                new Serializable[]{
                    ejbName
                });

            getParent().addError(message);
        }

        else {
            // The names can be read without null checks, because a true view flag means both
            // interfaces of that view are non-null.
            if (DEBUG) {
                if (hasRemoteInterfaces()) {
                    super.println(sectionText +
                        "[3/3] " + ejbName + " has remote component " +
                        "interface named " + remoteComponentClass.getName());

                    super.println(sectionText +
                        "[3/3] " + ejbName + " has remote home " +
                        "interface named " + remoteHomeClass.getName());
                }

                if (hasLocalInterfaces()) {
                    super.println(sectionText +
                        "[3/3] " + ejbName + " has local component " +
                        "interface named " + localComponentClass.getName());

                    super.println(sectionText +
                        "[3/3] " + ejbName + " has local home " +
                        "interface named " + localHomeClass.getName());
                }
            }
        }

        return;
    }

    /**
     * Checks the remote component interface and, for each remote business method the relationship
     * finds, the matching bean class method. For each method it checks, in order: RMI-IIOP
     * compliance; a bean method with the same name, parameter types and return type; that the bean
     * method's application exceptions are declared remotely; that no local interface type appears
     * in the signature; and the bean method's name, visibility and modifiers. A missing bean
     * method skips that method's remaining checks, and no error here stops the loop or clears
     * isContinueable.
     */
    private final void doVerifyRemoteComponentInterface()
        throws SecurityException {

        // External data
        ClassReflector ejbClass = getRelationship().getEjbClass();
        ClassReflector remoteComponentClass =
            getRelationship().getRemoteComponentClass();
        ClassReflector remoteHomeClass = getRelationship().getRemoteHomeClass();

        String ejbName = super.getEjbName();
        // ejbClass and both remote classes are non-null here: doVerifyEntityBean calls this step
        // only while isContinueable holds, which rules out a missing bean class, and only when
        // hasRemoteInterfaces holds.
        String ejbClassName = ejbClass.getName();
        String remoteName = remoteComponentClass.getName();
        remoteHomeClass.getName();

        // CMP beans cite 10.6.9 and BMP beans 12.2.8; the texts built for each method below follow
        // the same split.
        String seeText = (isCMP()
            ? "See 10.6.9, EJB 2.0. "
            : "See 12.2.8, EJB 2.0. ");

        String sectionText = (isCMP()
            ? "10.6.9 "
            : "12.2.8 ");

        // Find all ejb methods
        MethodReflector[] remoteEjbMethods =
        getRelationship().findRemoteEjbMethods();

        // Validate required remote component interface extensions
        if (INSPECTABLE || !remoteComponentClass.hasExtended(EJBObject.class)) {

            KeyedMessage message = new KeyedMessage(
                "verifier.invalid.eb.remote.10.6.9.1",

                ("[0056] The entity bean''s remote component interface " +
                "must extend the javax.ejb.EJBObject interface. " +
                "" + seeText + ":ejb-name={0}, " +
                ":remote={1}"),

                new Serializable[]{
                    ejbName,
                    remoteName
                });

            getParent().addError(message);
        }

        else {
            if (DEBUG)
                super.println(sectionText +
                    "[1/5] " + remoteName + " extends " +
                    "javax.ejb.EJBObject");
        }

        // Validate each declared remote ejb method
        for (int i=0; i<remoteEjbMethods.length; i++) {

            // The remote method's signature string identifies it in the messages, while its
            // parameter and return types are used both to find the bean method and for the
            // local-exposure test.
            String remoteMethodName = remoteEjbMethods[i].getName();
            String remoteMethodSignature = remoteEjbMethods[i].toString();
            ClassReflector[] remoteMethodParamTypes =
            remoteEjbMethods[i].getParameterTypes();
            ClassReflector remoteMethodReturnType =
            remoteEjbMethods[i].getReturnType();

            String seeText2 = (isCMP()
                ? "See 10.6.9, EJB 2.0. "
                : "See 12.2.8, EJB 2.0. ");

            String sectionText2 = (isCMP()
                ? "10.6.9 "
                : "12.2.8 ");

            // Validate remote component interface methods support for RMI-IIOP
            if (INSPECTABLE ||
                !(remoteEjbMethods[i].isMarshalable() &&
                remoteEjbMethods[i].hasExceptionTypes(
                RemoteException.class))) {

                // A remote method fails unless it is marshalable and also lists RemoteException in
                // its throws clause; lacking either one gives this error.
                KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.remote.10.6.9.2",

                    ("[0057] The methods defined in the entity bean''s " +
                    "remote component interface must follow the rules for RMI-IIOP. " +
                    "" + seeText2 + ":ejb-name={0}, " +
                    ":remote={1}, :method={2}"),

                    new Serializable[]{
                        ejbName,
                        remoteName,
                        remoteMethodSignature
                    });

                getParent().addError(message);
            }

            else {
                if (DEBUG)
                    super.println(sectionText2 +
                        "[2/5] " + remoteMethodName + " of " + remoteName + " " +
                        "follows rules for RMI-IIOP");
            }

            String ejbMethodName = remoteMethodName;

            // The lookup uses the remote method's own name, parameter types and return type; null
            // means no matching bean method and leads to the error below.
            MethodReflector ejbMethod =
                ejbClass.findMethod(
                ejbMethodName,
                remoteMethodParamTypes,
                remoteMethodReturnType);

            // Validate compliance of all bean's remote methods with business
            // methods of bean's class
            if (INSPECTABLE || (null == ejbMethod)) {

                KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.remote.10.6.9.4.1",

                    ("[0058] For each method defined in the entity bean''s " +
                    "remote component interface, there must be a matching " +
                    "method in the entity bean''s class as the " +
                    "same name, the same number and types of its " +
                    "arguments, " +
                    "and the same return type. " +
                    "" + seeText2 + ":ejb-name={0}, " +
                    ":ejb-class={1}, :remote={2}, :method={3}"),

                    new Serializable[]{
                        ejbName,
                        ejbClassName,
                        remoteName,
                        remoteMethodSignature
                    });

                getParent().addError(message);

                // Without a matching bean method the later checks would dereference null, so the
                // loop moves on to the next remote method; only under INSPECTABLE with a real
                // match does the flow fall through.
                if (INSPECTABLE && (null != ejbMethod))
                    ; // break

                else
                    continue;
            }

            else {
                if (DEBUG)
                    super.println(sectionText2 +
                        "[3/5] " + ejbClassName + " defines business " +
                        "method " + "named " + ejbMethodName);
            }

            String ejbMethodSignature = ejbMethod.toString();
            ClassReflector[] ejbMethodExceptionTypes =
            ejbMethod.getExceptionTypes();

            // Starts true and is ANDed with one test for each application exception of the bean
            // method, so it stays true when the bean method throws none. For example, if the bean
            // method throws application exceptions A and B and the remote method declares only A,
            // the test for B is false and the flag ends false. Exception types that are not
            // application exceptions are not tested.
            boolean ejbMethodExcStartsWithRemoteMethod = true;

            for (int j=0;
                 j<ejbMethodExceptionTypes.length;
                 j++) {

                // Pre-verify matching of remote ejb methods with method defined
                // in bean's class
                if (ejbMethodExceptionTypes[j].isApplicationExceptionType()) {
                    boolean startsWithException =
                        remoteEjbMethods[i].hasExceptionTypes(
                            ejbMethodExceptionTypes[j]);

                    ejbMethodExcStartsWithRemoteMethod &= startsWithException;
                }
            }

            if (INSPECTABLE || !ejbMethodExcStartsWithRemoteMethod) {

                KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.remote.10.6.9.4.2",

                    ("[0059] For each method defined in the entity bean''s " +
                    "remote component interface, there must be a matching " +
                    "method in the entity bean''s class as all the " +
                    "exceptions defined in the " +
                    "throws clause of the matching method of the " +
                    "entity bean class must be defined in " +
                    "the throws clause of the method of " +
                    "the entity bean''s remote component interface. " +
                    "" + seeText2 + ":ejb-name={0}, " +
                    ":ejb-class={1}, :remote={2}, " +
                    ":method={3}"),

                    new Serializable[]{
                        ejbName,
                        ejbClassName,
                        remoteName,
                        ejbMethodSignature
                    });

                getParent().addError(message);
            }

            else {
                if (DEBUG)
                    super.println(sectionText2 +
                        "[4/5] All throwable exceptions of " + ejbMethodName +
                        " are defined in throws clause of " + remoteMethodName);
            }

            // Check that remote methods do not have any references to local
            // classes
            boolean exposesLocal = false;

            // Only checked when the bean also has a local view; without one, exposesLocal stays
            // false and the check passes. A parameter or return type fails if it implements or
            // extends EJBLocalObject or EJBLocalHome, and the non-short-circuit | runs all four
            // queries on each type.
            if (hasLocalInterfaces()) {

                for (int j=0;
                     j<remoteMethodParamTypes.length;
                     j++)

                    exposesLocal |=
                        ((remoteMethodParamTypes[j]
                            .hasImplemented(EJBLocalObject.class) |
                        remoteMethodParamTypes[j]
                            .hasExtended(EJBLocalObject.class)) |

                        (remoteMethodParamTypes[j]
                            .hasImplemented(EJBLocalHome.class) |
                        remoteMethodParamTypes[j]
                            .hasExtended(EJBLocalHome.class)));

                // The return type is tested once, after all the parameters.
                exposesLocal |=
                    ((remoteMethodReturnType
                        .hasImplemented(EJBLocalObject.class) |
                    remoteMethodReturnType
                        .hasExtended(EJBLocalObject.class)) |

                    (remoteMethodReturnType
                        .hasImplemented(EJBLocalHome.class) |
                    remoteMethodReturnType
                        .hasExtended(EJBLocalHome.class)));
            }

            if (INSPECTABLE || exposesLocal) {

                KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.remote.10.6.9.5",

                    ("[0060] The entity bean''s remote component interface " +
                    "methods must not expose local component " +
                    "or home interfaces as arguments or results. " +
                    "" + seeText2 + ":ejb-name={0}, " +
                    ":remote={1}, :method={2}"),

                    new Serializable[]{
                        ejbName,
                        remoteName,
                        remoteMethodSignature
                    });

                getParent().addError(message);
            }

            else {
                if (DEBUG)
                    if (hasLocalInterfaces())
                        super.println(sectionText2 +
                            "[5/5] " + remoteMethodName + " does not expose local " +
                            "interfaces");

                    else
                        super.println(sectionText2 +
                            "[5/5] " + remoteMethodName + " does not have local " +
                            "interfaces");
            }

            // From here on the rules apply to the bean class method rather than to the interface,
            // citing 10.6.8 for CMP and 12.2.7 for BMP.
            String seeText3 = (isCMP()
                ? "See 10.6.8, EJB 2.0. "
                : "See 12.2.7, EJB 2.0. ");

            String sectionText3 = (isCMP()
                ? "10.6.8 "
                : "12.2.7 ");

            // Check that business methods do not start with "ejb"
            if (INSPECTABLE || ejbMethodName.startsWith("ejb")) {

                // The prefix test is case-sensitive: a bean method named ejbLoadData fails, while
                // EjbLoadData passes.
                KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.class.10.6.8.1",

                    ("[0061] The business method names " +
                    "of the entity bean''s class can be arbitrary, " +
                    "but they must not start with \"ejb\". " +
                    "" + seeText3 + ":ejb-name={0}, " +
                    ":ejb-class={1}, :method={2}"),

                    new Serializable[]{
                        ejbName,
                        ejbClassName,
                        ejbMethodSignature
                    });

                getParent().addError(message);
            }

            else {
                if (DEBUG)
                    super.println(sectionText3 +
                        "[1/4] " + ejbMethodName + " does not start with " +
                        "\"ejb\"");
            }

            // Check that business methods are public
            if (INSPECTABLE || !ejbMethod.isPublic()) {

                KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.class.10.6.8.2",

                    ("[0062] The business methods of the entity bean''s " +
                    "class must be declared as public. " +
                    "" + seeText3 + ":ejb-name={0}, " +
                    ":ejb-class={1}, :method={2}"),

                    new Serializable[]{
                        ejbName,
                        ejbClassName,
                        ejbMethodSignature
                    });

                getParent().addError(message);
            }

            else {
                if (DEBUG)
                    super.println(sectionText3 + "[2/4] " + ejbMethodName + " is " +
                        "declared as public");
            }

            // Check that business methods are not final or static
            if (INSPECTABLE ||
                (ejbMethod.isFinal() || ejbMethod.isStatic())) {

                // Either modifier on its own is enough to fail.
                KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.class.10.6.8.3",

                    ("[0063] The business methods of the entity bean''s " +
                    "class must not be declared as final or static. " +
                    "" + seeText3 + ":ejb-name={0}, " +
                    ":ejb-class={1}, :method={2}"),

                    new Serializable[]{
                        ejbName,
                        ejbClassName,
                        ejbMethodSignature
                    });

                getParent().addError(message);
            }

            else {
                if (DEBUG)
                    super.println(sectionText3 +
                        "[3/4] " + ejbMethodName + " is not declared as final " +
                        "or static");
            }

            // List application-specific exceptions in the throws clause of
            // the business method
            if (DEBUG) {
                // Lists, in DEBUG mode only, each application exception the bean method declares;
                // nothing here adds an error.
                for (int j=0;
                     j<ejbMethodExceptionTypes.length;
                     j++)

                    if (ejbMethodExceptionTypes[j]
                        .isApplicationExceptionType()) {

                        super.println(sectionText3 +
                            "[A.A] Throws clause of " + ejbMethodName + " " +
                            "defines application exception named " +

                        ejbMethodExceptionTypes[j].getName());
                    }
            }

            // Check that throws clause of all business methods does NOT
            // include java.rmi.RemoteExceptions
            if (INSPECTABLE ||
                ejbMethod.hasExceptionTypes(RemoteException.class)) {

                // NOTE: VIOLATION ALLOWED
                if (DEBUG)
                    super.println("WARNING: UNCOMPLIANT ENTITY BEAN!");
            }

            else {
                // A bean method that declares RemoteException is let through: the branch above
                // only prints a warning in DEBUG mode and adds no error, while this branch reports
                // the case where it is not declared.
                if (DEBUG)
                    super.println(sectionText3 +
                        "[4/4] " + ejbMethodName + " does not define " +
                        "java.rmi.RemoteException in throws clause");
            }

            continue;
        }

        return;
    }

    private final void doVerifyRemoteHomeInterface()
        throws SecurityException {

        return;
    }

    /**
     * Follows the remote check for the local view, with two differences: local interface methods
     * are rejected when they declare RemoteException, where remote ones are rejected when they
     * lack it, and there is no test for exposed local types. As in the remote check, a missing
     * bean method skips that method's remaining checks, and no result here clears isContinueable.
     */
    private final void doVerifyLocalComponentInterface()
        throws SecurityException {

        // External data
        ClassReflector ejbClass = getRelationship().getEjbClass();
        ClassReflector localComponentClass =
            getRelationship().getLocalComponentClass();
        ClassReflector localHomeClass = getRelationship().getLocalHomeClass();

        String ejbName = super.getEjbName();
        // ejbClass and both local classes are non-null for the same reason as in the remote check,
        // with hasLocalInterfaces taking the place of hasRemoteInterfaces.
        String ejbClassName = ejbClass.getName();
        String localName = localComponentClass.getName();
        localHomeClass.getName();

        // CMP beans cite 10.6.11 and BMP beans 12.2.10, both here and for each method below.
        String seeText = (isCMP()
            ? "See 10.6.11, EJB 2.0. "
            : "See 12.2.10, EJB 2.0. ");

        String sectionText = (isCMP()
            ? "10.6.11 "
            : "12.2.10 ");

        // Find all ejb methods
        MethodReflector[] localEjbMethods =
            getRelationship().findLocalEjbMethods();

        // Validate required local component interface extensions
        if (INSPECTABLE || !localComponentClass.hasExtended(EJBLocalObject.class)) {

            KeyedMessage message = new KeyedMessage(
                "verifier.invalid.eb.local.10.6.11.1",

                ("[0065] The entity bean''s local component interface " +
                "must extend the javax.ejb.EJBLocalObject interface. " +
                "" + seeText + ":ejb-name={0}, " +
                ":local={1}"),

                new Serializable[]{
                    ejbName,
                    localName
                });

            getParent().addError(message);
        }

        else {
            if (DEBUG)
                super.println(sectionText +
                    "[1/4] " + localName + " extends " +
                    "javax.ejb.EJBLocalObject");
        }

        // Validate each declared local ejb method
        for (int i=0; i<localEjbMethods.length; i++) {

            String localMethodName = localEjbMethods[i].getName();
            String localMethodSignature = localEjbMethods[i].toString();
            ClassReflector[] localMethodParamTypes =
                localEjbMethods[i].getParameterTypes();
            ClassReflector localMethodReturnType =
                localEjbMethods[i].getReturnType();

            String seeText2 = (isCMP()
                ? "See 10.6.11, EJB 2.0. "
                : "See 12.2.10, EJB 2.0. ");

            String sectionText2 = (isCMP()
                ? "10.6.11 "
                : "12.2.10 ");

            // Check that local component interface methods do not throw
            // java.rmi.RemoteException
            if (INSPECTABLE ||
                localEjbMethods[i].hasExceptionTypes(
                RemoteException.class)) {

                // Any declared RemoteException gives this error; unlike the remote check, local
                // methods get no marshalability test.
                KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.class.10.6.11.2",

                    "[0066] The throws clause of a method defined on the entity " +
                    "bean''s local component interface must not include the " +
                    "java.rmi.RemoteException. " +
                    "" + seeText2 + ":ejb-name={0}, " +
                    ":local={1}, :method={2}",

                    new Serializable[]{
                        ejbName,
                        localName,
                        localMethodSignature
                    });

                getParent().addError(message);
            }

            else {

                if (DEBUG)
                    super.println(sectionText2 +
                        "[2/4] " + localMethodName + " does not define " +
                        "java.rmi.RemoteException in throws clause");
            }

            String ejbMethodName = localMethodName;

            // Looked up by the local method's name, parameter types and return type; null leads to
            // the error below and skips the rest of this method's checks.
            MethodReflector ejbMethod =
                ejbClass.findMethod(
                    ejbMethodName,
                    localMethodParamTypes,
                    localMethodReturnType);

            // Validate compliance of all bean's local methods with business
            // methods of bean's class
            if (INSPECTABLE || (null == ejbMethod)) {

                KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.local.10.6.11.4.1",

                    ("[0067] For each method defined in the entity bean''s " +
                    "local component interface, there must be a matching " +
                    "method in the entity bean''s class as the same name, " +
                    "the same number and types of its " +
                    "arguments, and the same return type. " +
                    "" + seeText2 + ":ejb-name={0}, " +
                    ":ejb-class={1}, :local={2}, " +
                    ":method={3}"),

                    new Serializable[]{
                        ejbName,
                        ejbClassName,
                        localName,
                        localMethodSignature
                    });

                getParent().addError(message);

                // Moves on to the next local method when no bean method matched, because every
                // later check dereferences ejbMethod.
                if (INSPECTABLE && (null != ejbMethod))
                    ; // break

                else
                    continue;
            }

            else {
                if (DEBUG)
                    super.println(sectionText2 +
                        "[3/4] " + ejbClassName + " defines business method " +
                        "named " + ejbMethodName);
            }

            String ejbMethodSignature = ejbMethod.toString();
            ClassReflector[] ejbMethodExceptionTypes =
                ejbMethod.getExceptionTypes();

            // Same AND over application exceptions as in the remote check: true when the bean
            // method declares none, and false as soon as one of them is missing from the local
            // method's throws clause.
            boolean ejbMethodExcStartsWithLocalMethod = true;

            for (int j=0;
                 j<ejbMethodExceptionTypes.length;
                 j++) {

                // Pre-verify matching of local ejb methods with method defined
                // in bean's class
                if (ejbMethodExceptionTypes[j].isApplicationExceptionType()) {
                    boolean startsWithException =
                        localEjbMethods[i].hasExceptionTypes(
                            ejbMethodExceptionTypes[j]);

                    ejbMethodExcStartsWithLocalMethod &= startsWithException;
                }
            }

            if (INSPECTABLE || !ejbMethodExcStartsWithLocalMethod) {

                KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.local.10.6.11.4.2",

                    ("[0068] For each method defined in the entity bean''s " +
                    "local component interface, there must be a matching " +
                    "method in the entity bean''s class as all the " +
                    "exceptions defined in the throws clause of the " +
                    "matching method of the entity bean class " +
                    "must be defined in the throws clause of the method " +
                    "of the entity bean''s local component interface. " +
                    "" + seeText2 + ":ejb-name={0}, :ejb-class={1}, " +
                    ":local={2}, :method={3}"),

                    new Serializable[]{
                        ejbName,
                        ejbClassName,
                        localName,
                        ejbMethodSignature
                    });

                getParent().addError(message);
            }

            else {
                if (DEBUG)
                    super.println(sectionText2 +
                        "[4/4] All throwable exceptions of " + ejbMethodName +
                        " are defined in throws clause of " + localMethodName);
            }

            String seeText3 = (isCMP()
                ? "See 10.6.8, EJB 2.0. "
                : "See 12.2.7, EJB 2.0. ");

            String sectionText3 = (isCMP()
                ? "10.6.8 "
                : "12.2.7 ");

            // Check that business methods do not start with "ejb"
            if (INSPECTABLE || ejbMethodName.startsWith("ejb")) {

                // Uses the same message key as the remote check's name rule, with its own numbered
                // text; a bean method matched from both views is therefore checked and reported
                // from each.
                KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.class.10.6.8.1",

                    ("[0069] The business method names of the entity " +
                    "bean''s class can be arbitrary, " +
                    "but they must not start with \"ejb\". " +
                    "" + seeText3 + ":ejb-name={0}, " +
                    ":ejb-class={1}, :method={2}"),

                    new Serializable[]{
                        ejbName,
                        ejbClassName,
                        ejbMethodSignature
                    });

                getParent().addError(message);
            }

            else {
                if (DEBUG)
                    super.println(sectionText3 +
                        "[1/4] " + ejbMethodName + " does not start with " +
                        "\"ejb\"");
            }

            // Check that business methods are public
            if (INSPECTABLE || !ejbMethod.isPublic()) {

                KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.class.10.6.8.2",

                    ("[0070] The business methods of the entity bean''s " +
                    "class must be declared as public. " +
                    "" + seeText3 + ":ejb-name={0}, " +
                    ":ejb-class={1}, :method={2}"),

                    new Serializable[]{
                        ejbName,
                        ejbClassName,
                        ejbMethodSignature
                    });

                getParent().addError(message);
            }

            else {
                if (DEBUG)
                    super.println(sectionText3 + "[2/4] " + ejbMethodName + " is " +
                        "declared as public");
            }

            // Check that business methods are not final or static
            if (INSPECTABLE ||
                (ejbMethod.isFinal() || ejbMethod.isStatic())) {

                KeyedMessage message = new KeyedMessage(
                    "verifier.invalid.eb.class.10.6.8.3",

                    ("[0071] The business methods of the entity bean''s " +
                    "class must not be declared as final or static. " +
                    "" + seeText3 + ":ejb-name={0}, " +
                    ":ejb-class={1}, :method={2}"),

                    new Serializable[]{
                        ejbName,
                        ejbClassName,
                        ejbMethodSignature
                    });

                getParent().addError(message);
            }

            else {
                if (DEBUG)
                    super.println(sectionText3 +
                        "[3/4] " + ejbMethodName + " is not declared as final " +
                        "or static");
            }

            // List application-specific exceptions in the throws clause of
            // the business method
            if (DEBUG) {
                for (int j=0;
                     j<ejbMethodExceptionTypes.length;
                     j++)

                    if (ejbMethodExceptionTypes[j]
                        .isApplicationExceptionType()) {

                        super.println(sectionText3 +
                            "[A.A] Throws clause of " + ejbMethodName + " " +
                            "defines application exception named " +

                        ejbMethodExceptionTypes[j].getName());
                    }
            }

            // Check that throws clause of all business methods does NOT
            // include java.rmi.RemoteExceptions
            if (INSPECTABLE ||
                ejbMethod.hasExceptionTypes(RemoteException.class)) {

                // NOTE: VIOLATION ALLOWED
                if (DEBUG)
                    super.println("WARNING: UNCOMPLIANT ENTITY BEAN!");
            }

            else {
                // As in the remote check, a RemoteException on the bean method only prints a
                // warning above in DEBUG mode; this branch reports the compliant case.
                if (DEBUG)
                    super.println(sectionText3 +
                        "[4/4] " + ejbMethodName + " does not define " +
                        "java.rmi.RemoteException in throws clause");
            }

            continue;
        }

        return;
    }

    private final void doVerifyLocalHomeInterface()
        throws SecurityException {

        return;
    }

    /**
     * Last step of doVerifyEntityBean: requires a primary key class and stops the flow when it is
     * missing, then requires the key class to be marshalable. In DEBUG mode it also reports
     * whether the key class overrides hashCode and equals, without adding an error either way.
     */
    private final void doVerifyPrimaryKeyClass()
        throws SecurityException {

        // External data
        ClassReflector primaryKeyClass = getRelationship().getPrimaryKeyClass();

        String ejbName = super.getEjbName();

        // CMP beans cite 10.6.13 and BMP beans 12.2.12.
        String seeText = (isCMP()
            ? "See 10.6.13, EJB 2.0. "
            : "See 12.2.12, EJB 2.0. ");

        String sectionText = (isCMP()
            ? "10.6.13 "
            : "12.2.12 ");

        // Validate primary key class declaration
        if (INSPECTABLE || (null == primaryKeyClass)) {

            KeyedMessage message = new KeyedMessage(
                "verifier.invalid.eb.class.10.6.13.1",

                ("[0073] The bean provider must specify a primary key class " +
                "in the deployment descriptor for the entity bean. " +
                "" + seeText + ":ejb-name={0}"),

                new Serializable[]{
                    ejbName
                });

            getParent().addError(message);

            // Under INSPECTABLE with a real key class the message is only a sample and the flow
            // falls through to the marshalability check.
            if (INSPECTABLE && (null != primaryKeyClass)) {
                ; // break
            }
            else {
                // No step follows this one in doVerifyEntityBean, so the cleared flag matters only
                // to callers that read isContinueable().
                this.isContinueable = false;

                return;
            }
        }

        else {
            if (DEBUG)
                super.println(sectionText +
                    "[1/2] " + ejbName + " has primary key class named " +
                    primaryKeyClass.getName());
        }

        // Reached only with a non-null key class, because the missing case returned above.
        String primaryKeyClassName = primaryKeyClass.getName();

        // Validate primary key class is a legal RMI-IIOP value type
        if (INSPECTABLE || !primaryKeyClass.isMarshalable()) {

            // The error leaves isContinueable unchanged.
            KeyedMessage message = new KeyedMessage(
                "verifier.invalid.eb.class.10.6.13.2",

                ("[0074] The primary key type of the entity bean must be a " +
                "legal value type in RMI-IIOP. " +
                "" + seeText + ":ejb-name={0}, :prim-key-class={1}"),

                new Serializable[]{
                    ejbName,
                    primaryKeyClassName
                });

            getParent().addError(message);
        }

        else {
            if (DEBUG)
                super.println(sectionText +
                    "[2/2] " + primaryKeyClassName + " is legal value type in " +
                    "RMI-IIOP");
        }

        if (DEBUG) {
            // The parameter arrays select the two signatures being looked for: no arguments for
            // hashCode and a single Object for equals.
            if (primaryKeyClass.overridesMethod("hashCode", new Class[]{}))
                super.println(sectionText +
                    "[A.A] " + primaryKeyClassName + " overrides hashCode");
            else
                super.println(sectionText +
                    "[A.A] " + primaryKeyClassName + " does not override " +
                    "hashCode");

            if (primaryKeyClass.overridesMethod("equals", new Class[]{Object.class}))
                super.println(sectionText +
                    "[A.A] " + primaryKeyClassName + " overrides equals");
            else
                super.println(sectionText +
                    "[A.A] " + primaryKeyClassName + " does not override equals");
        }

        return;
    }
}
