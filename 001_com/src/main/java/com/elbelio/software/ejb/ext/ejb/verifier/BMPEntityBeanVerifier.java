/*
 * Checks a bean-managed-persistence entity bean's class and its remote and local home interfaces
 * against EJB 2.0 rules, adding one KeyedMessage to the grandparent verifier for each broken rule.
 * doVerifyEntityBean first runs the parent EntityBeanVerifier's own verification and copies the
 * parent's continue flag. While that flag is true, it runs the bean-class checks, then the
 * remote-home and local-home checks when the parent reports those interfaces. Each home create,
 * find and home method is paired, through the ClassRelationshipReflector shared with the parent,
 * with the bean-class callback whose name is derived from its own. The INSPECTABLE constant forces
 * every error branch, and DEBUG adds progress lines through println.
 */
package com.elbelio.software.ejb.ext.ejb.verifier;

import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.server.deployment.KeyedMessage;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Enumeration;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EntityBean;
import javax.ejb.FinderException;

/**
 * All state except isContinueable is final and set once by a constructor, so the interface flags
 * and the relationship cannot change during a verification run; every rule reads them through the
 * overridden getters rather than the fields.
 */
public final class BMPEntityBeanVerifier
    extends EntityBeanVerifier
{
    //
    //  C O N S T A N T S
    //

    public static final boolean DEBUG = Verifier.DEBUG;
    /**
     * When true, each rule's condition is short-circuited to true, so every error message below is
     * built and handed to the grandparent whether or not the bean breaks the rule, and the DEBUG
     * success lines in the else branches are never reached.
     */
    public static final boolean INSPECTABLE = Verifier.INSPECTABLE;

    //
    //  M E M B E R   V A R I A B L E S
    //

    private final EnterpriseBeanVerifier grandparent;
    /**
     * Each check reads the ejb-name through this parent, and every KeyedMessage goes to the
     * grandparent through addError, so both must be set before any rule runs.
     */
    private final EnterpriseBeanVerifier parent;

    /**
     * Gives access to the bean class, the remote and local component and home classes, the primary
     * key class, and the lists of home methods; every check reads classes and methods only through
     * this object.
     */
    private final ClassRelationshipReflector relationship;

    /**
     * Copied from the parent; it decides whether doVerifyRemoteHomeInterface runs at all and
     * whether the DEBUG-only report on the remote component interface is printed in the bean-class
     * check.
     */
    private final boolean hasRemoteInterfaces;
    /**
     * Besides gating doVerifyLocalHomeInterface, this flag gates the local-exposure rule inside
     * the three remote-home loops: when false, no parameter or return type is examined there and
     * that rule passes.
     */
    private final boolean hasLocalInterfaces;

    /**
     * Starts true and is overwritten once per doVerifyEntityBean call with the parent's flag,
     * after the parent has verified; the three BMP steps all test it, and none of them changes it.
     */
    private boolean isContinueable = true;

    //
    //  C O N S T R U C T O R S
    //

    /**
     *  Creates new <code>BMPEntityBeanVerifier</code> that verifies a bean
     *  class of the specified <code>EjbEntityDescriptor</code>, using the
     *  specified <code>ClassLoader</code> to load referred classes.
     *
     *  @param  bean        <code>EjbEntityDescriptor</code> describing the
     *                      bean class to verify
     *  @param  loader      <code>ClassLoader</code> to use in loading classes
     *                      referred to by the bean class to verify
     */
    public BMPEntityBeanVerifier( EjbEntityDescriptor bean, ClassLoader loader ) throws Exception {
        // This form stores no grandparent, parent or relationship: those getters return null and
        // both interface flags read false for the whole life of the object.
        super( bean, loader );

        this.grandparent = null;
        this.parent = null;
        this.relationship = null;

        this.hasRemoteInterfaces = false;
        this.hasLocalInterfaces = false;
    }


    /**
     *  Creates new <code>BMPEntityBeanVerifier</code> with the specified parent
     *  <code>EntityBeanVerifier</code> and grandparent
     *  <code>EnterpriseBeanVerifier</code> that verifies a bean class of the
     *  specified <code>EjbEntityDescriptor</code>, using the specified
     *  <code>ClassLoader</code> to load referred classes.
     *
     *  @param  bean        <code>EjbEntityDescriptor</code> describing the
     *                      bean class to verify
     *  @param  loader      <code>ClassLoader</code> to use in loading classes
     *                      referred to by the bean class to verify
     *  @param  grandparent <code>EnterpriseBeanVerifier</code> grandparent verifier
     *  @param  parent      <code>EntityBeanVerifier</code> parent verifier
     */
    BMPEntityBeanVerifier( EjbEntityDescriptor bean, ClassLoader loader,
                           EnterpriseBeanVerifier grandparent, EntityBeanVerifier parent )
    {
        // The fixed name string goes to the superclass; the relationship and both interface flags
        // are then read from parent, so parent must be non-null here because its methods are
        // called during construction.
        super( "EntityBeanVerifier", bean, loader );

        // The grandparent receives every KeyedMessage that the BMP checks produce, in the order
        // the rules run.
        this.grandparent = grandparent;
        this.parent = parent;
        // The field holds the very object the parent returns, so the BMP checks and the parent
        // inspect the same reflected classes and method lists.
        this.relationship = parent.getRelationship();

        // Both interface flags are read once here; if the parent reported different values later,
        // this verifier would keep the ones seen at construction.
        this.hasRemoteInterfaces = parent.hasRemoteInterfaces();
        this.hasLocalInterfaces = parent.hasLocalInterfaces();
    }

    //
    //  M E M B E R   M E T H O D S
    //

    public final EnterpriseBeanVerifier getGrandparent() { return this.grandparent; }


    /**
     * doVerifyEntityBean casts the result to EntityBeanVerifier; that holds for objects built by
     * the package-private constructor, whose parent parameter already has that type.
     */
    @Override
    public final EnterpriseBeanVerifier getParent() { return this.parent; }


    /**
     * Returns the reflector captured from the parent at construction, which the three check
     * methods call for every class and method they inspect.
     */
    @Override
    public final ClassRelationshipReflector getRelationship() { return this.relationship; }


    /**
     * Both interface getters return the values fixed at construction, so repeated calls during one
     * verification always agree with each other.
     */
    @Override
    public final boolean hasRemoteInterfaces() { return this.hasRemoteInterfaces; }


    @Override
    public final boolean hasLocalInterfaces() { return this.hasLocalInterfaces; }


    /**
     * After doVerifyEntityBean this reports the parent's result only; errors found by the BMP
     * checks are added to the grandparent but never clear this flag.
     */
    @Override
    public final boolean isContinueable() { return isContinueable; }


    /**
     * The parent's entity checks run first, so its messages come before the BMP ones and its
     * continue flag is known before any BMP rule is tried. Since nothing after the copy touches
     * the flag, a false from the parent skips all three BMP steps; otherwise the class step always
     * runs and each home step runs only when its interface flag is set. Example: a bean with only
     * local interfaces gets the class step and the local-home step, and nothing for a remote home.
     */
    @Override
    protected final void doVerifyEntityBean()
        throws SecurityException
    {
        ((EntityBeanVerifier)getParent()).doVerifyEntityBean();
        setContinueable( ((EntityBeanVerifier)getParent()).isContinueable() );

        //verify bmp specific entity bean

        if ( isContinueable() ) doVerifyBMPEntityBeanClass();
        // The remote-home step runs before the local-home step; a bean with both views gets both,
        // each adding its own messages to the grandparent.
        if ( isContinueable() && hasRemoteInterfaces() ) doVerifyRemoteHomeInterface();
        if ( isContinueable() && hasLocalInterfaces() ) doVerifyLocalHomeInterface();
    }


    /**
     * The only writer of isContinueable after construction.
     */
    private final void setContinueable( boolean b ) { this.isContinueable = b; }


    /**
     *  Verifies the BMP entity bean class. Verification follows rules defined
     *  in EJB 2.0 Specification, Section 12.2.2 Entity Bean Class.
     *
     *  @exception  java.lang.SecurityException
     *              Thrown if the bean class verification is denied
     */
    private final void doVerifyBMPEntityBeanClass()
        throws SecurityException
    {
        //==============================================================================
        //get utility class

        ClassReflector ejbClass = this.getRelationship().getEjbClass();
        // The component classes are read here but used only by the DEBUG reports for rules B06 and
        // B07; a bean class that does not implement its component interface gets no error from
        // this method.
        ClassReflector remoteComponentClass = this.getRelationship().getRemoteComponentClass();
        ClassReflector localComponentClass = this.getRelationship().getLocalComponentClass();

        //==============================================================================
        //get utility variables

        String ejbName = this.getParent().getEjbName();
        // ejbName and ejbClassName fill the {0} and {1} placeholders of every message built in
        // this method.
        String ejbClassName = ejbClass.getName();

        //==============================================================================
        //rule B01 implements javax.ejb.EntityBean, directly or indirectly

        if ( INSPECTABLE || !ejbClass.hasImplemented( EntityBean.class ) ) {
            // Each failing rule builds a message from a resource key, default text and an argument
            // array, and adds it to the grandparent; checking then goes on with the next rule, so
            // a single bean class can collect all five class errors in one run.
            KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.class.12.2.2.1",
                "[0075] The entity bean class must implement, directly or indirectly, "
                + "the javax.ejb.EntityBean interface. See 12.2.2, EJB 2.0. :ejb-name={0}"
                + ", :ejb-class={1}", new Serializable[] { ejbName, ejbClassName } );
            this.getGrandparent().addError( m );
        } else if ( DEBUG ) super.println( "12.2.2 [1/7] " + ejbClassName
            + " implements javax.ejb.EntityBean" );

        //==============================================================================
        //rule B02 is defined as public and not abstract

        if ( INSPECTABLE || !ejbClass.isPublic() || ejbClass.isAbstract() ) {
            // Two conditions share one message: a class that is neither public nor concrete still
            // yields a single error, and a public abstract class yields the same one.
            KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.class.12.2.2.2",
                "[0076] The entity bean class must be defined as public "
                + "and must not be abstract. See 12.2.2, EJB 2.0. :ejb-name={0}"
                + ", :ejb-class={1}", new Serializable[] { ejbName, ejbClassName } );
            this.getGrandparent().addError( m );
        } else if ( DEBUG ) super.println( "12.2.2 [2/7] " + ejbClassName
            + " is defined as public and not " + "abstract" );

        //==============================================================================
        //rule B03 must not be defined as final

        if ( INSPECTABLE || ejbClass.isFinal() ) {
            // Finality is tested apart from B02, so a public, non-abstract but final class fails
            // only this rule and gets exactly one class error.
            KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.class.12.2.2.3",
                "[0077] The entity bean class must not be defined as "
                + "final. See 12.2.2, EJB 2.0. :ejb-name={0}, :ejb-class={1}",
                new Serializable[] { ejbName, ejbClassName } );
            this.getGrandparent().addError( m );
        } else if ( DEBUG ) super.println( "12.2.2 [3/7] " + ejbClassName
            + " is not defined as final" );

        //==============================================================================
        //rule B04 defines public constructor that takes no parameters

        if ( INSPECTABLE || null == ejbClass.findConstructor() ) {
            // A null result from the no-argument findConstructor is the only failure tested; any
            // non-null reflector counts as a passing constructor.
            KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.class.12.2.2.4",
                "[0078] The entity bean class must define a public constructor "
                + "that takes no arguments. See 12.2.2, EJB 2.0. :ejb-name={0}"
                + ", :ejb-class={1}", new Serializable[] { ejbName, ejbClassName } );
            this.getGrandparent().addError( m );
        } else if ( DEBUG ) super.println( "12.2.2 [4/7] " + ejbClassName
            + " defines public constructor that " + "takes no parameters" );

        //==============================================================================
        //rule B05 must not define finalizer

        if ( INSPECTABLE || ejbClass.overridesMethod( "finalize", new Class[0] ) ) {
            // The empty Class array asks about the no-argument finalize signature only; the method
            // fails the rule when overridesMethod reports that signature.
            KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.class.12.2.2.5",
                "[0079] The entity bean class must not define the finalize "
                + "method. See 12.2.2, EJB 2.0. :ejb-name={0}, :ejb-class={1}",
                new Serializable[] { ejbName, ejbClassName } );
            this.getGrandparent().addError( m );
        } else if ( DEBUG ) super.println( "12.2.2 [5/7] " + ejbClassName
            + " does not define finalize method" );

        //==============================================================================
        //rule B06 implements remote component interface

        if ( DEBUG ) {
            // B06 and B07 produce no KeyedMessage at all; with DEBUG off this block is skipped,
            // and with DEBUG on it prints one line either way, tagged [A.A] rather than numbered.
            if ( hasRemoteInterfaces() ) {
                if ( ejbClass.hasImplemented( remoteComponentClass ) )
                    super.println( "12.2.2 [A.A] " + ejbClassName
                        + " implements remote component " + "interface named "
                        + remoteComponentClass.getName() );
                else super.println( "12.2.2 [A.A] " + ejbClassName
                    + " does not implement remote " + "component interface named "
                    + remoteComponentClass.getName() );
            }
        }

        //==============================================================================
        //rule B07 implements local component interface

        if ( DEBUG ) {
            // Same DEBUG-only report as above for the local component interface, run only when the
            // parent reports local interfaces.
            if ( hasLocalInterfaces() ) {
                if ( ejbClass.hasImplemented( localComponentClass ) )
                    super.println( "12.2.2 [A.A] " + ejbClassName + " implements local component "
                        + "interface named " + localComponentClass.getName() );
                else super.println( "12.2.2 [A.A] " + ejbClassName + " does not implement local "
                    + "component interface named " + localComponentClass.getName() );
            }
        }
    }


    /**
     *  Verifies the remote home interface of a bean class of the specified
     *  <code>EjbEntityDescriptor</code>. Verification follows rules defined
     *  in EJB 2.0 Specification, Section 12.2.9 Remote Home Interface.
     *
     *  @exception  java.lang.SecurityException
     *              Thrown if the bean home interface verification is denied
     */
    private final void doVerifyRemoteHomeInterface()
        throws SecurityException
    {
        //==============================================================================
        //get utility classes

        ClassReflector ejbClass = this.getRelationship().getEjbClass();
        // All four classes are taken from the shared relationship; the component and primary key
        // classes are the targets for the return-type rules below.
        ClassReflector remoteComponentClass = this.getRelationship().getRemoteComponentClass();
        ClassReflector remoteHomeClass = this.getRelationship().getRemoteHomeClass();
        ClassReflector primaryKeyClass = this.getRelationship().getPrimaryKeyClass();

        //==============================================================================
        //get utility variables

        String ejbName = this.getParent().getEjbName();
        String ejbClassName = ejbClass.getName();
        // These names, with ejbName and the method strings, fill the message placeholders; which
        // placeholder holds which value differs by rule, as each argument array shows.
        String remoteComponentClassName = remoteComponentClass.getName();
        String remoteHomeClassName = remoteHomeClass.getName();

        //extract methods from remote home interface for pairing verification
        MethodReflector createMethods[] = this.getRelationship().findRemoteCreateMethods();
        // These three arrays drive the three loops that follow: create methods, finder methods and
        // home business methods of the remote home; an empty array simply skips its loop.
        MethodReflector finderMethods[] = this.getRelationship().findRemoteFindMethods();
        MethodReflector homeMethods[] = this.getRelationship().findRemoteHomeMethods();
        this.getRelationship().findRemoteFactoryMethods();

        //==============================================================================
        //rule C01 extends javax.ejb.EJBHome

        if ( INSPECTABLE || !remoteHomeClass.hasExtended( EJBHome.class ) ) {
            // C01 uses hasExtended rather than hasImplemented, because the remote home is itself
            // an interface that must extend EJBHome.
            KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.remote.12.2.9.1",
                "[0080] The entity bean''s remote home interface must extend "
                + "the javax.ejb.EJBHome interface. See 12.2.9, EJB 2.0. :ejb-name={0}"
                + ", :home={1}", new Serializable[] { ejbName, remoteHomeClassName } );
            this.getGrandparent().addError( m );
        } else if ( DEBUG ) super.println( "12.2.9 [1/18] " + remoteHomeClassName
            + " extends javax.ejb.EJBHome" );

        //==============================================================================
        //rule C11 defines findByPrimaryKey

        MethodReflector findByPrimaryKeyMethod = remoteHomeClass.findMethod( "findByPrimaryKey",
            new Class[] { primaryKeyClass.reflect() } );
        // The lookup passes the primary key's reflected Class as the single parameter type, so
        // findByPrimaryKey must take exactly the key class; the rule fails when no such method
        // exists or it does not return the remote component type, and both cases give one message.
        // Example: for a key class of Long, findByPrimaryKey(Long) returning the remote component
        // interface passes.
        if ( INSPECTABLE || ( null == findByPrimaryKeyMethod || !findByPrimaryKeyMethod.isReturnType( remoteComponentClass ) ) ) {
            KeyedMessage msg = new KeyedMessage( "verifier.invalid.eb.remote.12.2.9.11",
                "[0081] The entity bean''s remote home interface must always "
                + "include the findByPrimaryKey method, which is always a single-object "
                + "finder. See 12.2.9, EJB 2.0. :ejb-name={0}, :home={1}",
                new Serializable[] { ejbName, remoteHomeClassName } );
            this.getGrandparent().addError( msg );
        } else if ( DEBUG ) super.println( "12.2.9 [2/18] " + remoteHomeClassName
            + " defines findByPrimaryKey" );

        //==============================================================================
        //rule C02.1 home.create<METHOD> is marshallable
        //rule C02.2 throws java.rmi.RemoteException

        for ( int i = 0; i < createMethods.length; i++ ) {
            String methodName = (createMethods[i]).getName();
            // methodInfo is the create method's toString, used to name the offending method in
            // messages; returnType is kept for the local-exposure rule later in this loop.
            String methodInfo = (createMethods[i]).toString();
            ClassReflector parameterTypes[] = (createMethods[i]).getParameterTypes();
            ClassReflector returnType = (createMethods[i]).getReturnType();

            //C02.1
            if ( INSPECTABLE || !(createMethods[i]).isMarshalable() || !(createMethods[i]).hasExceptionTypes( RemoteException.class ) ) {
                // Marshalability and a declared RemoteException are tested together, so failing
                // either gives the same RMI-IIOP message naming this create method.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.remote.12.2.9.2",
                    "[0082] The methods defined in the entity bean''s remote home "
                    + "interface must follow the rules for RMI-IIOP. See 12.2.9, EJB 2.0."
                    + " :ejb-name={0}, :home={1}, :method={2}", new Serializable[] { ejbName,
                    remoteHomeClassName, methodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.9 [3/18] " + methodName + " of "
                + remoteHomeClassName + " follows rules " + "for RMI-IIOP" );

            //==============================================================================

            String methodNameSuffix = String.valueOf( Character.toUpperCase(
                methodName.charAt( 0 ) ) );
            // The callback name is "ejb" plus the create name with its first letter upper-cased.
            // Example: "create" gives "C" and "reate", hence "ejbCreate"; "createWithName" gives
            // "ejbCreateWithName". A Java method name is never empty, so charAt(0) and
            // substring(1) are always in range.
            String ejbCreateMethodName = "ejb" + methodNameSuffix
                + methodName.substring( 1 );
            // The lookup matches name and parameter types only; the callback's return type is
            // judged separately by rule E03 further down this loop.
            MethodReflector ejbCreateMethod = ejbClass.findMethod( ejbCreateMethodName,
                parameterTypes );
            // The post-create name reuses the same upper-cased suffix: "create" gives
            // "ejbPostCreate", looked up with the same parameter types as the create method.
            String ejbPostCreateMethodName = "ejbPost" + methodNameSuffix
                + methodName.substring( 1 );
            MethodReflector ejbPostCreateMethod = ejbClass.findMethod(
                ejbPostCreateMethodName, parameterTypes );

            //C02.3 matching pair ejbCreate<METHOD> and ejbPostCreate<METHOD>
            if ( INSPECTABLE || ( null == ejbCreateMethod || null == ejbPostCreateMethod ) ) {
                // Both callbacks must exist; one message covers a missing ejbCreate, a missing
                // ejbPostCreate, or both, and it names the home method rather than either
                // callback.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.remote.12.2.9.5",
                    "[0083] Each create<METHOD> method defined in the entity "
                    + "bean''s remote home interface must match one of the ejbCreate<METHOD>"
                    + " and ejbPostCreate<METHOD> methods defined in the entity bean''s"
                    + " class as the same number and types of its arguments. See "
                    + "12.2.9, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :home={2}, :method={3}",
                    new Serializable[] { ejbName, ejbClassName, remoteHomeClassName,
                    methodInfo } );
                this.getGrandparent().addError( m );
                // Without INSPECTABLE this test is always true, so a missing callback ends this
                // create method's checks here; every later rule reads ejbCreateMethod or
                // ejbPostCreateMethod. With INSPECTABLE the error block is entered for every
                // method, and the loop goes on to the remaining rules only when both callbacks
                // were found.
                if ( !INSPECTABLE || ( null == ejbCreateMethod || null == ejbPostCreateMethod ) )
                    continue;
            } else if ( DEBUG ) super.println( "12.2.9 [4/18] " + ejbClassName
                + " defines callback methods " + "named " + ejbCreateMethodName + " and "
                + ejbPostCreateMethodName );

            // Reached only with both callbacks found, because of the continue above; these strings
            // name the callbacks in the messages of the rules that follow.
            String ejbCreateMethodInfo = ejbCreateMethod.toString();
            String ejbPostCreateMethodInfo = ejbPostCreateMethod.toString();

            //C02.4 return type is remote component interface
            if ( INSPECTABLE || !(createMethods[i]).isReturnType( remoteComponentClass ) ) {
                // C02.4 tests the home create method's own return type against the remote
                // component class; the callback's return type is a separate rule, E03.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.remote.12.2.9.6",
                    "[0084] The return type for a create<METHOD> method defined in the "
                    + "entity bean''s remote home interface must be the entity bean''s remote"
                    + " component interface type. See 12.2.9, EJB 2.0. :ejb-name={0}, "
                    + ":home={1}, :method={2}", new Serializable[] { ejbName, remoteHomeClassName,
                    methodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.9 [5/18] "
                + "Return type for " + methodName + " is " + remoteComponentClassName );

            //==============================================================================
            //C02.5 application exceptions from ejbCreate<METHOD> must be in throws clause

            boolean hasThrowableApplicationExceptions = true;
            // The flag starts true and is ANDed once per exception that isApplicationExceptionType
            // accepts, so types it rejects are ignored and an empty throws clause leaves it true.
            // Example: if ejbCreate throws A and B, both application exceptions, and the create
            // method declares only A, the second AND gives false, and one message is added for the
            // whole method.
            ClassReflector exceptionTypes[] = ejbCreateMethod.getExceptionTypes();
            for ( int j = 0; j < exceptionTypes.length; j++ )
                if ( exceptionTypes[j].isApplicationExceptionType() )
                    hasThrowableApplicationExceptions &= (createMethods[i]).hasExceptionTypes( exceptionTypes[j] );
            // The message names the ejbCreate callback, not the home method, so the reader sees
            // which throws clause holds the undeclared exception.
            if ( INSPECTABLE || !hasThrowableApplicationExceptions ) {
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.remote.12.2.9.7",
                    "[0085] All the exceptions defined in the throws clause of the "
                    + "matching ejbCreate<METHOD> and ejbPostCreate<METHOD> methods of the "
                    + "entity bean class must be included in the throws clause of the matching"
                    + " create<METHOD> method of the entity bean''s remote home interface. "
                    + "See 12.2.9, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :home={2}, :method={3}",
                    new Serializable[] { ejbName, ejbClassName, remoteHomeClassName,
                    ejbCreateMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.9 [6/18] " + "All throwable exceptions of "
                + ejbCreateMethodName + " are defined in throws clause of " + methodName );

            //application exceptions from ejbPostCreate<METHOD> must be in throws clause

            boolean hasThrowableApplicationExceptionsPost = true;
            // The same subset test is repeated for ejbPostCreate; its message reuses the resource
            // key of the ejbCreate check but carries the post-create callback as its argument, so
            // one create method can yield two messages under a single key.
            ClassReflector exceptionTypesPost[] = ejbPostCreateMethod.getExceptionTypes();
            for ( int j = 0; j < exceptionTypesPost.length; j++ )
                if ( exceptionTypesPost[j].isApplicationExceptionType() )
                    hasThrowableApplicationExceptionsPost &= (createMethods[i]).hasExceptionTypes( exceptionTypesPost[j] );
            if ( INSPECTABLE || !hasThrowableApplicationExceptionsPost ) {
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.remote.12.2.9.7",
                    "[0086] All the exceptions defined in the throws clause of the "
                    + "matching ejbCreate<METHOD> and ejbPostCreate<METHOD> methods of the "
                    + "entity bean class must be included in the throws clause of the matching"
                    + " create<METHOD> method of the entity bean''s remote home interface. "
                    + "See 12.2.9, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :home={2}, :method={3}",
                    new Serializable[] { ejbName, ejbClassName, remoteHomeClassName,
                    ejbPostCreateMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.9 [7/18] " + "All throwable exceptions of "
                + ejbPostCreateMethodName + " are defined in throws clause of " + methodName );

            //==============================================================================
            //rule C04 throws javax.ejb.CreateException

            if ( INSPECTABLE || !(createMethods[i]).hasExceptionTypes( CreateException.class ) ) {
                // C04 is tested directly on the home create method; CreateException is required
                // there regardless of what the callbacks declare.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.remote.12.2.9.8",
                    "[0087] The throws clause of a create<METHOD> method of the entity "
                    + "bean''s remote home interface must include the javax.ejb.CreateException."
                    + " See 12.2.9, EJB 2.0. :ejb-name={0}, :home={1}, :method={2}", new Serializable[] {
                    ejbName, remoteHomeClassName, methodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.9 [8/18] " + methodName
                + " defines javax.ejb.CreateException " + "in throws clause" );

            //==============================================================================
            //rule C09 return and parameters must not expose local client view

            boolean exposesLocalInterfaces = false;
            // The four tests per type are joined with the non-short-circuit |, so each reflective
            // query runs; the result becomes true if any parameter or the return type implements
            // or extends EJBLocalObject or EJBLocalHome. Example: a create method whose second
            // parameter extends EJBLocalObject sets it true on that parameter. With no local
            // interfaces this block is skipped and the rule passes.
            if ( hasLocalInterfaces() ) {
                for ( int j = 0; j < parameterTypes.length; j++ )
                    exposesLocalInterfaces |= parameterTypes[j].hasImplemented( EJBLocalObject.class )
                        | parameterTypes[j].hasExtended( EJBLocalObject.class )
                        | parameterTypes[j].hasImplemented( EJBLocalHome.class )
                        | parameterTypes[j].hasExtended( EJBLocalHome.class );
                exposesLocalInterfaces |= returnType.hasImplemented( EJBLocalObject.class )
                    | returnType.hasExtended( EJBLocalObject.class )
                    | returnType.hasImplemented( EJBLocalHome.class )
                    | returnType.hasExtended( EJBLocalHome.class );
            }
            // The trailing else binds to the inner hasLocalInterfaces test, so with DEBUG on and
            // the rule passing, the line printed says either that this method exposes nothing
            // local or that the bean has no local interfaces at all.
            if ( INSPECTABLE || exposesLocalInterfaces ) {
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.remote.12.2.9.16",
                    "[0088] The entity bean''s remote home interface methods must not "
                    + "expose local component or home interfaces as arguments or results. "
                    + "See 12.2.9, EJB 2.0. :ejb-name={0}, :home={1}, :method={2}",
                    new Serializable[] { ejbName, remoteHomeClassName, methodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) if ( hasLocalInterfaces() )
                super.println( "12.2.9 [9/18] " + methodName + " does not expose local interfaces" );
            else super.println( "12.2.9 [9/18] " + ejbName + " does not have local interfaces" );

            //==============================================================================
            //rule E01 ejbCreate<METHOD> is public

            if ( INSPECTABLE || !ejbCreateMethod.isPublic() ) {
                // E01 through E04 check the ejbCreate callback itself; their keys and texts cite
                // section 12.2.3 of the bean class even though they run inside the remote-home
                // loop.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.class.12.2.3.2",
                    "[0089] The ejbCreate<METHOD> method of the entity bean''s class "
                    + "must be declared as public. See 12.2.3, EJB 2.0. :ejb-name={0}, "
                    + ":ejb-class={1}, :method={2}", new Serializable[] { ejbName, ejbClassName,
                    ejbCreateMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.3 [1/4] " + ejbCreateMethodName
                + " is declared as public" );

            //==============================================================================
            //rule E02 ejbCreate<METHOD> is not final or static

            if ( INSPECTABLE || ( ejbCreateMethod.isFinal() || ejbCreateMethod.isStatic() ) ) {
                // Final and static share one message; a callback that is both still yields a
                // single error.
                KeyedMessage m = new KeyedMessage(
                    "verifier.invalid.eb.class.12.2.3.3",
                    "[0090] The ejbCreate<METHOD> method of the entity bean''s class must"
                    + " not be declared as final or static. See 12.2.3, EJB 2.0. "
                    + ":ejb-name={0}, :ejb-class={1}, :method={2}", new Serializable[] { ejbName,
                    ejbClassName, ejbCreateMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.3 [2/4] " + ejbCreateMethodName
                + " is not declared as final or " + "static" );

            //==============================================================================
            //rule E03 ejbCreate<METHOD> returns primary key type

            if ( INSPECTABLE || !ejbCreateMethod.isReturnType( primaryKeyClass ) ) {
                // The callback must return the primary key class, while the home create method
                // returns the component interface; the two return rules are independent.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.class.12.2.3.4",
                    "[0091] The return type for the ejbCreate<METHOD> of the entity "
                    + "bean''s class must be the entity bean''s primary key type. "
                    + "See 12.2.3, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                    new Serializable[] { ejbName, ejbClassName, ejbCreateMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.3 [3/4] " + "Return type for "
                + ejbCreateMethodName + " is " + primaryKeyClass.getName() );

            //==============================================================================
            //rule E04 must not throw java.rmi.RemoteException; only a warning is printed

            if ( DEBUG ) {
                // With DEBUG on, each application exception in the ejbCreate throws clause is
                // listed, whatever the outcome of the RemoteException test below.
                ClassReflector exceptionsThrown[] = ejbCreateMethod.getExceptionTypes();
                for ( int k = 0; k < exceptionsThrown.length; k++ )
                    if ( exceptionsThrown[k].isApplicationExceptionType() )
                        super.println( "12.2.3 [A.A] Throws clause of " + ejbCreateMethodName
                            + " defines " + "application exception named "
                            + exceptionsThrown[k].getName() );
            }

            // Written as the passing case: when ejbCreate declares RemoteException, or INSPECTABLE
            // is set, only a DEBUG warning line is printed and nothing is added to the
            // grandparent, so this rule never raises an error.
            if ( !INSPECTABLE && !ejbCreateMethod.hasExceptionTypes( RemoteException.class ) ) {
                if ( DEBUG ) super.println( "12.2.3 [4/4] " + ejbCreateMethodName
                    + " does not define " + "java.rmi.RemoteException in throws clause" );
            } else if ( DEBUG ) super.println( "WARNING: UNCOMPLIANT ENTITY BEAN!" );

            //==============================================================================
            //rule F01 ejbPostCreate<METHOD> is public

            if ( INSPECTABLE || !ejbPostCreateMethod.isPublic() ) {
                // The F rules mirror E01 to E04 for ejbPostCreate, citing section 12.2.4, and run
                // for the same create method right after them.
                KeyedMessage m = new KeyedMessage(
                    "verifier.invalid.eb.class.12.2.4.2",
                    "[0093] The ejbPostCreate<METHOD> method of the entity bean''s class "
                    + "must be declared as public. See 12.2.4, EJB 2.0. :ejb-name={0}, "
                    + ":ejb-class={1}, :method={2}", new Serializable[] { ejbName, ejbClassName,
                    ejbPostCreateMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.4 [1/4] " + ejbPostCreateMethodName
                + " is declared as public" );

            //==============================================================================
            //rule F02 ejbPostCreate<METHOD> is not final or static

            if ( INSPECTABLE || ( ejbPostCreateMethod.isFinal() || ejbPostCreateMethod.isStatic() ) ) {
                // As with E02, final and static are reported together in one message for the
                // post-create callback.
                KeyedMessage m = new KeyedMessage(
                    "verifier.invalid.eb.class.12.2.4.3",
                    "[0094] The ejbPostCreate<METHOD> method of the entity bean''s class"
                    + " must not be declared as final or static. See 12.2.4, EJB 2.0. "
                    + ":ejb-name={0}, :ejb-class={1}, :method={2}", new Serializable[] { ejbName,
                    ejbClassName, ejbPostCreateMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.4 [2/4] " + ejbPostCreateMethodName
                + " is not declared as final or " + "static" );

            //==============================================================================
            //rule F03 ejbPostCreate<METHOD> returns void

            if ( INSPECTABLE || !ejbPostCreateMethod.isReturnType( void.class ) ) {
                // void.class is passed as the expected return type, so any non-void ejbPostCreate
                // fails this rule.
                KeyedMessage m = new KeyedMessage(
                    "verifier.invalid.eb.class.12.2.4.4",
                    "[0095] The return type for the ejbPostCreate<METHOD> method of the "
                    + "entity bean''s class must be void. See 12.2.4, EJB 2.0. :ejb-name={0}"
                    + ", :ejb-class={1}, :method={2}", new Serializable[] { ejbName, ejbClassName,
                    ejbPostCreateMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.4 [3/4] " + "Return type for "
                + ejbPostCreateMethodName + " is void" );

            //==============================================================================
            //rule F04 must not throw java.rmi.RemoteException; only a warning is printed

            if ( DEBUG ) {
                // Lists the post-create callback's application exceptions under DEBUG only, in the
                // same style as the ejbCreate listing above.
                ClassReflector exceptionsThrown[] = ejbPostCreateMethod.getExceptionTypes();
                for ( int k = 0; k < exceptionsThrown.length; k++ )
                    if ( exceptionsThrown[k].isApplicationExceptionType() )
                        super.println( "12.2.4 [A.A] Throws clause of " + ejbPostCreateMethodName
                            + " defines " + "application exception named "
                            + exceptionsThrown[k].getName() );
            }

            // As in E04, a RemoteException on ejbPostCreate, or INSPECTABLE, only prints a DEBUG
            // warning; no message is added.
            if ( !INSPECTABLE && !ejbPostCreateMethod.hasExceptionTypes( RemoteException.class ) ) {
                if ( DEBUG ) super.println( "12.2.4 [4/4] " + ejbPostCreateMethodName
                    + " does not define " + "java.rmi.RemoteException in throws clause" );
            } else if ( DEBUG ) super.println( "WARNING: UNCOMPLIANT ENTITY BEAN!" );
        }

        //==============================================================================
        //rule C05.1 home.find<METHOD> is marshallable
        //rule C05.2 throws java.rmi.RemoteException

        for ( int i = 0; i < finderMethods.length; i++ ) {
            String methodName = (finderMethods[i]).getName();
            String methodInfo = (finderMethods[i]).toString();
            // Each finder's parameter types serve both for the callback lookup and for the
            // local-exposure rule; returnType feeds that rule as well.
            ClassReflector parameterTypes[] = (finderMethods[i]).getParameterTypes();
            ClassReflector returnType = (finderMethods[i]).getReturnType();

            //C05.1
            if ( INSPECTABLE || !(finderMethods[i]).isMarshalable() || !(finderMethods[i]).hasExceptionTypes( RemoteException.class ) ) {
                // C05.1 repeats the RMI-IIOP test used for create methods, with its own default
                // text, on each finder of the remote home.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.remote.12.2.9.2",
                    "[0097] The methods defined in the entity bean''s remote home "
                    + "interface must follow the rules for RMI-IIOP. See 12.2.9, EJB 2.0."
                    + " :ejb-name={0}, :home={1}, :method={2}", new Serializable[] { ejbName,
                    remoteHomeClassName, methodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.9 [10/18] " + methodName + " of "
                + remoteHomeClassName + " follows rules " + "for RMI-IIOP" );

            //==============================================================================

            String methodNameSuffix = String.valueOf( Character.toUpperCase(
                methodName.charAt( 0 ) ) );
            // The callback name is "ejb" plus the finder name with its first letter upper-cased.
            // Example: "findByName" becomes "ejbFindByName".
            String ejbFindMethodName = "ejb" + methodNameSuffix + methodName.substring( 1 );
            // Matched on name and parameter types only; the callback's return type is judged by
            // G03 below.
            MethodReflector ejbFindMethod = ejbClass.findMethod( ejbFindMethodName,
                parameterTypes );

            //C05.3 matching ejbFind<METHOD>
            if ( INSPECTABLE || null == ejbFindMethod ) {
                // A finder has a single callback, so this message covers only a missing ejbFind
                // method.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.remote.12.2.9.9",
                    "[0098] Each finder method defined in the entity bean''s remote "
                    + "home interface must match one of the ejbFind<METHOD> methods defined"
                    + " in the entity bean class as the same number and types of arguments"
                    + ". See 12.2.9, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :home={2}, "
                    + ":method={3}", new Serializable[] { ejbName, ejbClassName,
                    remoteHomeClassName, methodInfo } );
                this.getGrandparent().addError( m );
                // As in the create loop, without INSPECTABLE a missing callback ends this finder's
                // checks here; with INSPECTABLE the loop continues only when the callback was
                // found.
                if ( !INSPECTABLE || null == ejbFindMethod ) continue;
            } else if ( DEBUG ) super.println( "12.2.9 [11/18] " + ejbClassName
                + " defines callback method " + "named " + ejbFindMethodName );

            String ejbFindMethodInfo = ejbFindMethod.toString();

            //C05.4 return type is remote component interface or Collection or Enumeration
            if ( INSPECTABLE || ( !(finderMethods[i]).isReturnType( remoteComponentClass )
                && !(finderMethods[i]).isReturnType( Collection.class ) && !(finderMethods[i]).isReturnType( Enumeration.class ) ) ) {
                // The finder passes if its return type matches any one of three: the remote
                // component class for a single-object finder, Collection, or Enumeration; only
                // failing all three adds the message.
                KeyedMessage m = new KeyedMessage(
                    "verifier.invalid.eb.remote.12.2.9.10",
                    "[0099] The return type for a find<METHOD> method defined in the "
                    + "entity bean''s remote home interface must be the entity bean''s "
                    + "remote component interface type (for a single-object finder), or a"
                    + " collection thereof (for multi-object finder). See 12.2.9, EJB 2.0."
                    + " :ejb-name={0}, :home={1}, :method={2}", new Serializable[] { ejbName,
                    remoteHomeClassName, methodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.9 [12/18] " + "Return type for "
                + methodName + " is " + (finderMethods[i]).getReturnType().getName() );

            //==============================================================================
            //C05.5 application exceptions from ejbFind<METHOD> must be in throws clause

            boolean hasThrowableApplicationExceptions = true;
            // This exception array is reused by the DEBUG listing at the end of this finder's
            // checks, so the listing shows the same types tested here.
            ClassReflector exceptionTypes[] = ejbFindMethod.getExceptionTypes();
            for ( int j = 0; j < exceptionTypes.length; j++ )
                if ( exceptionTypes[j].isApplicationExceptionType() )
                    hasThrowableApplicationExceptions &= (finderMethods[i]).hasExceptionTypes( exceptionTypes[j] );
            // As for create methods, the flag stays true for an empty throws clause or when every
            // application exception of ejbFind is declared on the finder; the message names the
            // callback.
            if ( INSPECTABLE || !hasThrowableApplicationExceptions ) {
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.remote.12.2.9.12",
                    "[0100] All the exceptions defined in the throws clause of an "
                    + "ejbFind<METHOD> method of the entity bean class must be included in"
                    + " the throws clause of the matching find<METHOD> method of the entity"
                    + " bean''s remote home interface. See 12.2.9, EJB 2.0. "
                    + ":ejb-name={0}, :ejb-class={1}, :home={2}, :method={3}",
                    new Serializable[] { ejbName, ejbClassName, remoteHomeClassName, ejbFindMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.9 [13/18] "
                + "All throwable exceptions of " + ejbFindMethodName
                + " are defined in throws clause of " + methodName );

            //==============================================================================
            //rule C06 throws javax.ejb.FinderException

            if ( INSPECTABLE || !(finderMethods[i]).hasExceptionTypes( FinderException.class ) ) {
                // C06 requires FinderException on every remote finder, including findByPrimaryKey
                // when it appears in this list.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.remote.12.2.9.13",
                    "[0101] The throws clause of a finder method of the entity bean''s "
                    + "remote home interface must include the javax.ejb.FinderException. "
                    + "See 12.2.9, EJB 2.0. :ejb-name={0}, :home={1}, :method={2}",
                    new Serializable[] { ejbName, remoteHomeClassName, methodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.9 [14/18] " + methodName
                + " defines javax.ejb.FinderException " + "in throws clause" );

            //==============================================================================
            //rule C09 return and parameters must not expose local client view

            boolean exposesLocalInterfaces = false;
            // Same local-exposure test as in the create loop, applied to the finder's parameters
            // and return type; skipped, and passing, when the bean has no local interfaces.
            if ( hasLocalInterfaces() ) {
                for ( int j = 0; j < parameterTypes.length; j++ )
                    exposesLocalInterfaces |= parameterTypes[j].hasImplemented( EJBLocalObject.class )
                        | parameterTypes[j].hasExtended( EJBLocalObject.class )
                        | parameterTypes[j].hasImplemented( EJBLocalHome.class )
                        | parameterTypes[j].hasExtended( EJBLocalHome.class );
                exposesLocalInterfaces |= returnType.hasImplemented( EJBLocalObject.class )
                    | returnType.hasExtended( EJBLocalObject.class )
                    | returnType.hasImplemented( EJBLocalHome.class )
                    | returnType.hasExtended( EJBLocalHome.class );
            }
            // As before, the trailing else belongs to the inner hasLocalInterfaces test and only
            // chooses which DEBUG line to print.
            if ( INSPECTABLE || exposesLocalInterfaces ) {
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.remote.12.2.9.16",
                    "[0102] The entity bean''s remote home interface methods must not "
                    + "expose local component or home interfaces as arguments or results. "
                    + "See 12.2.9, EJB 2.0. :ejb-name={0}, :home={1}, :method={2}",
                    new Serializable[] { ejbName, remoteHomeClassName, methodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) if ( hasLocalInterfaces() )
                super.println( "12.2.9 [15/18] " + methodName + " does not expose local interfaces" );
            else super.println( "12.2.9 [15/18] " + ejbName + " does not have local interfaces" );

            //==============================================================================
            //rule G01 ejbFind<METHOD> is public

            if ( INSPECTABLE || !ejbFindMethod.isPublic() ) {
                // G01 to G04 check the ejbFind callback itself and cite section 12.2.5; they are
                // also run, with the same rules, for local-home finders.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.class.12.2.5.2",
                    "[0103] The ejbFind<METHOD> method of the entity bean''s class must "
                    + "be declared as public. See 12.2.5, EJB 2.0. :ejb-name={0}, :ejb-class"
                    + "={1}, :method={2}", new Serializable[] { ejbName, ejbClassName,
                    ejbFindMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.5 [1/4] " + ejbFindMethodName
                + " is declared as public" );

            //==============================================================================
            //rule G02 ejbFind<METHOD> is not final or static

            if ( INSPECTABLE || ( ejbFindMethod.isFinal() || ejbFindMethod.isStatic() ) ) {
                // Final and static are reported together, one message per callback.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.class.12.2.5.3",
                    "[0104] The ejbFind<METHOD> method of the entity bean''s class must "
                    + "not be declared as final or static. See 12.2.5, EJB 2.0. :ejb-name="
                    + "{0}, :ejb-class={1}, :method={2}", new Serializable[] { ejbName, ejbClassName,
                    ejbFindMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.5 [2/4] " + ejbFindMethodName
                + " is not declared as final or " + "static" );

            //==============================================================================
            //rule G03 ejbFind<METHOD> returns primary key type or java.util.Collection of primary keys

            if ( INSPECTABLE || ( !ejbFindMethod.isReturnType( primaryKeyClass )
                && !ejbFindMethod.isReturnType( Collection.class ) && !ejbFindMethod.isReturnType( Enumeration.class ) ) ) {
                // The callback may return the primary key class, Collection or Enumeration; only
                // the declared return type is compared, not what a collection would hold.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.class.12.2.5.5",
                    "[0105] The return type of an ejbFind<METHOD> method of the entity"
                    + " bean''s class must be the entity bean''s primary key type, or a"
                    + " collection of primary keys. See 12.2.5, EJB 2.0. :ejb-name={0}, "
                    + ":ejb-class={1}, :method={2}", new Serializable[] { ejbName, ejbClassName,
                    ejbFindMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.5 [3/4] " + "Return type for "
                + ejbFindMethodName + " is " + ejbFindMethod.getReturnType().getName() );

            //==============================================================================
            //rule G04 must not throw java.rmi.RemoteException; only a warning is printed

            if ( DEBUG ) {
                // Lists the application exceptions gathered for C05.5 above, printed under DEBUG
                // only.
                for ( int k = 0; k < exceptionTypes.length; k++ )
                    if ( exceptionTypes[k].isApplicationExceptionType() )
                        super.println( "12.2.5 [A.A] Throws clause of " + ejbFindMethodName
                            + " defines " + "application exception named "
                            + exceptionTypes[k].getName() );
            }

            // A RemoteException on ejbFind, or INSPECTABLE, only prints a DEBUG warning; no error
            // is added.
            if ( !INSPECTABLE && !ejbFindMethod.hasExceptionTypes( RemoteException.class ) ) {
                if ( DEBUG ) super.println( "12.2.5 [4/4] " + ejbFindMethodName
                    + " does not define " + "java.rmi.RemoteException in throws clause" );
            } else if ( DEBUG ) super.println( "WARNING: UNCOMPLIANT ENTITY BEAN!" );
        }

        //==============================================================================
        //rule C07.1 home.<METHOD> is marshallable
        //rule C07.2 throws java.rmi.RemoteException

        for ( int i = 0; i < homeMethods.length; i++ ) {
            String methodName = (homeMethods[i]).getName();
            String methodInfo = (homeMethods[i]).toString();
            ClassReflector parameterTypes[] = (homeMethods[i]).getParameterTypes();
            // Home business methods need their return type twice: for the callback lookup and for
            // the local-exposure rule.
            ClassReflector returnType = (homeMethods[i]).getReturnType();

            //C07.1 marshalable
            if ( INSPECTABLE || !homeMethods[i].isMarshalable() || !homeMethods[i].hasExceptionTypes( RemoteException.class ) ) {
                // C07.1 is the same RMI-IIOP test again, now on home business methods, each
                // failure naming the method through its toString.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.remote.12.2.9.2",
                    "[0107] The methods defined in the entity bean''s remote "
                    + "home interface must follow the rules for RMI-IIOP. See 12.2.9, "
                    + "EJB 2.0. :ejb-name={0}, :home={1}, :method={2}", new Serializable[] {
                    ejbName, remoteHomeClassName, methodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.9 [16/18] " + methodName + " of "
                + remoteHomeClassName + " follows " + "rules for RMI-IIOP" );

            //==============================================================================

            String methodNameSuffix = String.valueOf( Character.toUpperCase(
                methodName.charAt( 0 ) ) );
            // The callback prefix here is "ejbHome". Example: a home method "countActive" is
            // matched with "ejbHomeCountActive".
            String ejbHomeMethodName = "ejbHome" + methodNameSuffix + methodName.substring( 1 );
            // Unlike the create and finder pairings, this lookup also passes the return type, so a
            // callback with the right name and parameters but a different return type counts as
            // missing.
            MethodReflector ejbHomeMethod = ejbClass.findMethod( ejbHomeMethodName, parameterTypes,
                returnType );

            //C07.3 ejbHome<METHOD>
            if ( INSPECTABLE || null == ejbHomeMethod ) {
                // One message covers a callback missing by name, parameters or return type, since
                // the lookup above cannot tell them apart.
                KeyedMessage m = new KeyedMessage(
                    "verifier.invalid.eb.remote.12.2.9.15",
                    "[0108] Each <METHOD> method defined in the entity bean''s remote"
                    + " home interface must match one of the ejbHome<METHOD> methods defined"
                    + " in the entity bean''s class as the same number and types of "
                    + "arguments, and the same return type. See 12.2.9, EJB 2.0. :ejb-name"
                    + "={0}, :ejb-class={1}, :home={2}, :method={3}", new Serializable[] { ejbName,
                    ejbClassName, remoteHomeClassName, methodInfo } );
                this.getGrandparent().addError( m );
                // Without INSPECTABLE a missing callback ends this home method's checks; with
                // INSPECTABLE the loop continues only when one was found.
                if ( !INSPECTABLE || null == ejbHomeMethod ) continue;
            } else if ( DEBUG ) super.println( "12.2.9 [17/18] " + ejbClassName
                + " defines callback method " + ejbHomeMethodName );

            String ejbHomeMethodInfo = ejbHomeMethod.toString();

            //==============================================================================
            //rule C09 return and parameters must not expose local client view

            boolean exposesLocalInterfaces = false;
            // Same local-exposure test as in the other two remote loops, skipped when the bean has
            // no local interfaces.
            if ( hasLocalInterfaces() ) {
                for ( int j = 0; j < parameterTypes.length; j++ )
                    exposesLocalInterfaces |= parameterTypes[j].hasImplemented( EJBLocalObject.class )
                        | parameterTypes[j].hasExtended( EJBLocalObject.class )
                        | parameterTypes[j].hasImplemented( EJBLocalHome.class )
                        | parameterTypes[j].hasExtended( EJBLocalHome.class );
                exposesLocalInterfaces |= returnType.hasImplemented( EJBLocalObject.class )
                    | returnType.hasExtended( EJBLocalObject.class )
                    | returnType.hasImplemented( EJBLocalHome.class )
                    | returnType.hasExtended( EJBLocalHome.class );
            }
            // The trailing else again binds to the inner hasLocalInterfaces test and only picks
            // the DEBUG line.
            if ( INSPECTABLE || exposesLocalInterfaces ) {
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.remote.12.2.9.16",
                    "[0109] The entity bean''s remote home interface methods must not "
                    + "expose local component or home interfaces as arguments or results. "
                    + "See 12.2.9, EJB 2.0. :ejb-name={0}, :home={1}, :method={2}",
                    new Serializable[] { ejbName, remoteHomeClassName, methodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) if ( hasLocalInterfaces() )
                super.println( "12.2.9 [18/18] " + methodName + " does not expose local interfaces" );
            else super.println( "12.2.9 [18/18] " + ejbName + " does not have local interfaces" );

            //
            //  12.2.6 ejbHome<METHOD>
            //

            //==============================================================================
            //rule H01 ejbHome<METHOD> is public

            if ( INSPECTABLE || !ejbHomeMethod.isPublic() ) {
                // H01 and H02 cite section 12.2.6 and apply to the ejbHome callback found above.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.class.12.2.6.2",
                    "[0110] The ejbHome<METHOD> method of the entity bean''s class "
                    + "must be declared as public. See 12.2.6, EJB 2.0. :ejb-name={0}, "
                    + ":ejb-class={1}, :method={2}", new Serializable[] { ejbName, ejbClassName,
                    ejbHomeMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.6 [1/3] " + ejbHomeMethodName
                + " is declared as public" );

            //==============================================================================
            //rule H02 ejbHome<METHOD> is not static

            if ( INSPECTABLE || ( ejbHomeMethod.isStatic() ) ) {
                // Only static is tested for ejbHome callbacks; unlike E02, F02 and G02, final is
                // not part of this rule.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.class.12.2.6.3",
                    "[0111] The ejbHome<METHOD> method of the entity bean''s class "
                    + "must not be declared as static. See 12.2.6, EJB 2.0. :ejb-name={0}"
                    + ", :ejb-class={1}, :method={2}", new Serializable[] { ejbName, ejbClassName,
                    ejbHomeMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.6 [2/3] " + ejbHomeMethodName
                + " is not declared as static" );

            //==============================================================================
            //rule H03 must not throw java.rmi.RemoteException

            if ( DEBUG ) {
                // Under DEBUG, lists the callback's application exceptions before the
                // RemoteException test that follows.
                ClassReflector exceptionsThrown[] = ejbHomeMethod.getExceptionTypes();
                for ( int k = 0; k < exceptionsThrown.length; k++ )
                    if ( exceptionsThrown[k].isApplicationExceptionType() )
                        super.println( "12.2.6 [A.A] Throws clause of " + ejbHomeMethodName
                            + " defines " + "application exception named "
                            + exceptionsThrown[k].getName() );
            }

            // Unlike E04, F04 and G04, a RemoteException in the ejbHome callback's throws clause,
            // or INSPECTABLE, adds an error to the grandparent, and does so even with DEBUG off.
            if ( !INSPECTABLE && !ejbHomeMethod.hasExceptionTypes( RemoteException.class ) ) {
                if ( DEBUG ) super.println( "12.2.6 [3/3] " + ejbHomeMethodName
                    + " does not define " + "java.rmi.RemoteException in throws clause" );
            } else {
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.class.12.2.6.6",
                    "[0112] The throws clause of the ejbHome<METHOD> method of the "
                    + "entity bean''s class must not throw the java.rmi.RemoteException. "
                    + "See 12.2.6, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                    new Serializable[] { ejbName, ejbClassName, ejbHomeMethodInfo } );
                this.getGrandparent().addError( m );
            }
        }
    }


    /**
     *  Verifies the local home interface of a bean class of the specified
     *  <code>EjbEntityDescriptor</code>. Verification follows rules defined
     *  in EJB 2.0 Specification, Section 12.2.11 Local Home Interface.
     *
     *  @exception  java.lang.SecurityException
     *              Thrown if the bean home interface verification is denied
     */
    private final void doVerifyLocalHomeInterface()
        throws SecurityException
    {
        //==============================================================================
        //get utility classes

        ClassReflector ejbClass = this.getRelationship().getEjbClass();
        // The local step uses the local component and local home classes where the remote step
        // used remote ones, and the same bean and primary key classes.
        ClassReflector localComponentClass = this.getRelationship().getLocalComponentClass();
        ClassReflector localHomeClass = this.getRelationship().getLocalHomeClass();
        ClassReflector primaryKeyClass = this.getRelationship().getPrimaryKeyClass();

        //==============================================================================
        //get utility variables

        String ejbName = this.getParent().getEjbName();
        String ejbClassName = ejbClass.getName();
        // These names fill the message placeholders of the local rules, where the home placeholder
        // is labelled local-home instead of home.
        String localComponentClassName = localComponentClass.getName();
        String localHomeClassName = localHomeClass.getName();

        //extract methods from local home interface for pairing verification
        MethodReflector createMethods[] = this.getRelationship().findLocalCreateMethods();
        // The local create, finder and home-method lists drive the three loops below; an empty
        // list skips its loop.
        MethodReflector finderMethods[] = this.getRelationship().findLocalFindMethods();
        MethodReflector homeMethods[] = this.getRelationship().findLocalHomeMethods();
        this.getRelationship().findLocalFactoryMethods();

        //==============================================================================
        //rule CA01 extends javax.ejb.EJBLocalHome

        if ( INSPECTABLE || !localHomeClass.hasExtended( EJBLocalHome.class ) ) {
            // CA01 requires the local home interface to extend EJBLocalHome, the local counterpart
            // of C01.
            KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.local.12.2.11.1",
                "[0113] The entity bean''s local home interface must extend the "
                + "javax.ejb.EJBLocalHome interface. See 12.2.11, EJB 2.0. :ejb-name"
                + "={0}, :local-home={1}", new Serializable[] { ejbName, localHomeClassName } );
            this.getGrandparent().addError( m );
        } else if ( DEBUG ) super.println( "12.2.11 [1/15] " + localHomeClassName
            + " extends javax.ejb.EJBLocalHome" );

        //==============================================================================
        //rule CA11 defines findByPrimaryKey

        MethodReflector findByPrimaryKeyMethod = localHomeClass.findMethod( "findByPrimaryKey",
            new Class[] { primaryKeyClass.reflect() } );
        // The same lookup as C11: findByPrimaryKey must take exactly the primary key class and
        // return the local component class, and failing either gives one message.
        if ( INSPECTABLE || ( null == findByPrimaryKeyMethod || !findByPrimaryKeyMethod.isReturnType( localComponentClass ) ) ) {
            KeyedMessage msg = new KeyedMessage( "verifier.invalid.eb.local.12.2.11.11",
                "[0114] The entity bean''s local home interface must always "
                + "include the findByPrimaryKey method, which is always a single-object "
                + "finder. See 12.2.11, EJB 2.0. :ejb-name={0}, :local-home={1}",
                new Serializable[] { ejbName, localHomeClassName } );
            this.getGrandparent().addError( msg );
        } else if ( DEBUG ) super.println( "12.2.11 [2/15] " + localHomeClassName
            + " defines findByPrimaryKey" );

        //==============================================================================
        //rule CA02.1 must not throw java.rmi.RemoteException

        for ( int i = 0; i < createMethods.length; i++ ) {
            String methodName = (createMethods[i]).getName();
            String methodInfo = (createMethods[i]).toString();
            // Local create methods get no marshalability test and no local-exposure test; only the
            // parameter types are kept, for the callback lookup.
            ClassReflector parameterTypes[] = (createMethods[i]).getParameterTypes();
            (createMethods[i]).getReturnType();

            //CA02.1
            if ( INSPECTABLE || (createMethods[i]).hasExceptionTypes( RemoteException.class ) ) {
                // On the local view, declaring RemoteException is itself the failure, the reverse
                // of the remote rule C02.1.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.local.12.2.11.2",
                    "[0115] The throws clause of a method on the entity bean''s"
                    + " local home interface must not include the java.rmi.RemoteException."
                    + " See 12.2.11, EJB 2.0. :ejb-name={0}, :local-home={1}, :method={2}",
                    new Serializable[] { ejbName, localHomeClassName, methodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.11 [3/15] " + methodName
                + " does not define " + "java.rmi.RemoteExcepiton in throws clause" );

            //==============================================================================

            String methodNameSuffix = String.valueOf( Character.toUpperCase(
                methodName.charAt( 0 ) ) );
            // Callback names are derived as in the remote loop: "create" gives "ejbCreate" and
            // "ejbPostCreate", looked up with the create method's parameter types.
            String ejbCreateMethodName = "ejb" + methodNameSuffix
                + methodName.substring( 1 );
            MethodReflector ejbCreateMethod = ejbClass.findMethod( ejbCreateMethodName,
                parameterTypes );
            String ejbPostCreateMethodName = "ejbPost" + methodNameSuffix
                + methodName.substring( 1 );
            MethodReflector ejbPostCreateMethod = ejbClass.findMethod(
                ejbPostCreateMethodName, parameterTypes );

            //CA02.2 matching pair ejbCreate<METHOD> and ejbPostCreate<METHOD>
            if ( INSPECTABLE || ( null == ejbCreateMethod || null == ejbPostCreateMethod ) ) {
                // One message covers a missing ejbCreate, a missing ejbPostCreate, or both, and
                // names the local home method.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.local.12.2.11.5",
                    "[0116] Each create<METHOD> method defined in the entity "
                    + "bean''s local home interface must match one of the ejbCreate<METHOD>"
                    + " and ejbPostCreate<METHOD> methods defined in the entity bean''s"
                    + " class as the same number and types of its arguments." + " See 12.2.11, EJB 2.0. "
                    + ":ejb-name={0}, :ejb-class={1}, :local-home={2}, :method={3}",
                    new Serializable[] { ejbName, ejbClassName, localHomeClassName,
                    methodInfo } );
                this.getGrandparent().addError( m );
                // Without INSPECTABLE a missing callback ends this create method's checks; with
                // INSPECTABLE the loop goes on only when both callbacks were found.
                if ( !INSPECTABLE || ( null == ejbCreateMethod || null == ejbPostCreateMethod ) )
                    continue;
            } else if ( DEBUG ) super.println( "12.2.11 [4/15] " + ejbClassName
                + " defines callback methods " + "named " + ejbCreateMethodName + " and "
                + ejbPostCreateMethodName );

            // Reached only with both callbacks found; the strings name them in the messages that
            // follow.
            String ejbCreateMethodInfo = ejbCreateMethod.toString();
            String ejbPostCreateMethodInfo = ejbPostCreateMethod.toString();

            //CA02.3 return type is local component interface
            if ( INSPECTABLE || !(createMethods[i]).isReturnType( localComponentClass ) ) {
                // CA02.3 compares the home create method's return type with the local component
                // class.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.local.12.2.11.6",
                    "[0117] The return type for a create<METHOD> method defined in the "
                    + "entity bean''s local home interface must be the entity bean''s local"
                    + " component interface type. See 12.2.11, EJB 2.0. :ejb-name={0}, "
                    + ":local-home={1}, :method={2}", new Serializable[] { ejbName, localHomeClassName,
                    methodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.11 [5/15] "
                + "Return type for " + methodName + " is " + localComponentClassName );

            //==============================================================================
            //CA02.4 application exceptions from ejbCreate<METHOD> must be in throws clause

            boolean hasThrowableApplicationExceptions = true;
            // Same subset test as in the remote loop: the flag stays true unless some application
            // exception of ejbCreate is missing from the local create method's throws clause.
            ClassReflector exceptionTypes[] = ejbCreateMethod.getExceptionTypes();
            for ( int j = 0; j < exceptionTypes.length; j++ )
                if ( exceptionTypes[j].isApplicationExceptionType() )
                    hasThrowableApplicationExceptions &= (createMethods[i]).hasExceptionTypes( exceptionTypes[j] );
            if ( INSPECTABLE || !hasThrowableApplicationExceptions ) {
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.local.12.2.11.7",
                    "[0118] All the exceptions defined in the throws clause of the "
                    + "matching ejbCreate<METHOD> and ejbPostCreate<METHOD> methods of the"
                    + " entity bean class must be included in the throws clause of the "
                    + "matching create<METHOD> method of the entity bean''s local home "
                    + "interface. See 12.2.11, EJB 2.0. :ejb-name={0}, :ejb-class={1}, "
                    + ":local-home={2}, :method={3}", new Serializable[] { ejbName, ejbClassName,
                    localHomeClassName, ejbCreateMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.11 [6/15] "
                + "All throwable exceptions of " + ejbCreateMethodName
                + " are defined in throws clause of " + methodName );

            //application exceptions from ejbPostCreate<METHOD> must be in throws clause

            boolean hasThrowableApplicationExceptionsPost = true;
            // Repeats the subset test for ejbPostCreate; its message shares a resource key with
            // the ejbCreate one but names the post-create callback.
            ClassReflector exceptionTypesPost[] = ejbPostCreateMethod.getExceptionTypes();
            for ( int j = 0; j < exceptionTypesPost.length; j++ )
                if ( exceptionTypesPost[j].isApplicationExceptionType() )
                    hasThrowableApplicationExceptionsPost &= (createMethods[i]).hasExceptionTypes( exceptionTypesPost[j] );
            if ( INSPECTABLE || !hasThrowableApplicationExceptionsPost ) {
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.local.12.2.11.7",
                    "[0119] All the exceptions defined in the throws clause of the "
                    + "matching ejbCreate<METHOD> and ejbPostCreate<METHOD> methods of the"
                    + " entity bean class must be included in the throws clause of the "
                    + "matching create<METHOD> method of the entity bean''s local home "
                    + "interface. See 12.2.11, EJB 2.0. :ejb-name={0}, :ejb-class={1}, "
                    + ":local-home={2}, :method={3}", new Serializable[] { ejbName, ejbClassName,
                    localHomeClassName, ejbPostCreateMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.11 [7/15] "
                + "All throwable exceptions of " + ejbPostCreateMethodName
                + " are defined in throws clause of " + methodName );

            //==============================================================================
            //CA02.5 throws javax.ejb.CreateException

            if ( INSPECTABLE || !(createMethods[i]).hasExceptionTypes( CreateException.class ) ) {
                // CreateException must appear on every local create method, whatever the callbacks
                // declare.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.local.12.2.11.8",
                    "[0120] The throws clause of a create<METHOD> method of the entity "
                    + "bean''s local home interface must include the javax.ejb.CreateException."
                    + " See 12.2.11, EJB 2.0. :ejb-name={0}, :local-home={1}, :method={2}",
                    new Serializable[] { ejbName, localHomeClassName, methodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.11 [8/15] " + methodName
                + " defines javax.ejb.CreateException " + "in throws clause" );

            //==============================================================================
            //E01 ejbCreate<METHOD> is public

            if ( INSPECTABLE || ( !ejbCreateMethod.isPublic() ) ) {
                // The E rules are run again here for the callbacks paired with local create
                // methods; when the remote and local homes both pair with the same ejbCreate, its
                // faults are reported once per pairing.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.class.12.2.3.2",
                    "[0121] The ejbCreate<METHOD> method of the entity bean''s class "
                    + "must be declared as public. See 12.2.3, EJB 2.0. :ejb-name={0}, "
                    + ":ejb-class={1}, :method={2}", new Serializable[] { ejbName, ejbClassName,
                    ejbCreateMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.3 [1/4] " + ejbCreateMethodName
                + " is declared as public" );

            //==============================================================================
            //rule E02 ejbCreate<METHOD> is not final or static

            if ( INSPECTABLE || ( ejbCreateMethod.isFinal() || ejbCreateMethod.isStatic() ) ) {
                // Final and static are reported together for ejbCreate, one message per pairing.
                KeyedMessage m = new KeyedMessage(
                    "verifier.invalid.eb.class.12.2.3.3",
                    "[0122] The ejbCreate<METHOD> method of the entity bean''s class"
                    + " must not be declared as final or static. See 12.2.3, EJB 2.0. "
                    + ":ejb-name={0}, :ejb-class={1}, :method={2}", new Serializable[] { ejbName,
                    ejbClassName, ejbCreateMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.3 [2/4] " + ejbCreateMethodName
                + " is not declared as final or " + "static" );

            //==============================================================================
            //rule E03 ejbCreate<METHOD> returns primary key type

            if ( INSPECTABLE || !ejbCreateMethod.isReturnType( primaryKeyClass ) ) {
                // The callback must return the primary key class for local creates as well.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.class.12.2.3.4",
                    "[0123] The return type for the ejbCreate<METHOD> of the entity "
                    + "bean''s class must be the entity bean''s primary key type. "
                    + "See 12.2.3, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                    new Serializable[] { ejbName, ejbClassName, ejbCreateMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.3 [3/4] " + "Return type for "
                + ejbCreateMethodName + " is " + primaryKeyClass.getName() );

            //==============================================================================
            //rule E04 must not throw java.rmi.RemoteException; only a warning is printed

            if ( DEBUG ) {
                // DEBUG-only listing of ejbCreate's application exceptions for the local pairing.
                ClassReflector exceptionsThrown[] = ejbCreateMethod.getExceptionTypes();
                for ( int k = 0; k < exceptionsThrown.length; k++ )
                    if ( exceptionsThrown[k].isApplicationExceptionType() )
                        super.println( "12.2.3 [A.A] Throws clause of " + ejbCreateMethodName
                            + " defines " + "application exception named "
                            + exceptionsThrown[k].getName() );
            }

            // As in the remote loop, a RemoteException on ejbCreate, or INSPECTABLE, only prints a
            // DEBUG warning and adds nothing.
            if ( !INSPECTABLE && !ejbCreateMethod.hasExceptionTypes( RemoteException.class ) ) {
                if ( DEBUG ) super.println( "12.2.3 [4/4] " + ejbCreateMethodName
                    + " does not define " + "java.rmi.RemoteException in throws clause" );
            } else if ( DEBUG ) super.println( "WARNING: UNCOMPLIANT ENTITY BEAN!" );

            //==============================================================================
            //rule F01 ejbPostCreate<METHOD> is public

            if ( INSPECTABLE || ( !ejbPostCreateMethod.isPublic() ) ) {
                // The F rules run again for ejbPostCreate callbacks paired with local create
                // methods.
                KeyedMessage m = new KeyedMessage(
                    "verifier.invalid.eb.class.12.2.4.2",
                    "[0125] The ejbPostCreate<METHOD> method of the entity bean''s class"
                    + " must be declared as public. See 12.2.4, EJB 2.0. :ejb-name={0}, "
                    + ":ejb-class={1}, :method={2}", new Serializable[] { ejbName, ejbClassName,
                    ejbPostCreateMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.4 [1/4] " + ejbPostCreateMethodName
                + " is declared as public" );

            //==============================================================================
            //rule F02 ejbPostCreate<METHOD> is not final or static

            if ( INSPECTABLE || ( ejbPostCreateMethod.isFinal() || ejbPostCreateMethod.isStatic() ) ) {
                // Final and static are reported together for ejbPostCreate.
                KeyedMessage m = new KeyedMessage(
                    "verifier.invalid.eb.class.12.2.4.3",
                    "[0126] The ejbPostCreate<METHOD> method of the entity bean''s class"
                    + " must not be declared as final or static. See 12.2.4, EJB 2.0. "
                    + ":ejb-name={0}, :ejb-class={1}, :method={2}", new Serializable[] { ejbName,
                    ejbClassName, ejbPostCreateMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.4 [2/4] " + ejbPostCreateMethodName
                + " is not declared as final or " + "static" );

            //==============================================================================
            //rule F03 ejbPostCreate<METHOD> returns void

            if ( INSPECTABLE || !ejbPostCreateMethod.isReturnType( void.class ) ) {
                // void.class is the expected return type; any other return type fails.
                KeyedMessage m = new KeyedMessage(
                    "verifier.invalid.eb.class.12.2.4.4",
                    "[0127] The return type for the ejbPostCreate<METHOD> method of the "
                    + "entity bean''s class must be void. See 12.2.4, EJB 2.0. :ejb-name={0}"
                    + ", :ejb-class={1}, :method={2}", new Serializable[] { ejbName, ejbClassName,
                    ejbPostCreateMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.4 [3/4] " + "Return type for "
                + ejbPostCreateMethodName + " is void" );

            //==============================================================================
            //rule F04 must not throw java.rmi.RemoteException; only a warning is printed

            if ( DEBUG ) {
                // DEBUG-only listing of ejbPostCreate's application exceptions for the local
                // pairing.
                ClassReflector exceptionsThrown[] = ejbPostCreateMethod.getExceptionTypes();
                for ( int k = 0; k < exceptionsThrown.length; k++ )
                    if ( exceptionsThrown[k].isApplicationExceptionType() )
                        super.println( "12.2.4 [A.A] Throws clause of " + ejbPostCreateMethodName
                            + " defines " + "application exception named "
                            + exceptionsThrown[k].getName() );
            }

            // A RemoteException on ejbPostCreate, or INSPECTABLE, only prints a DEBUG warning.
            if ( !INSPECTABLE && !ejbPostCreateMethod.hasExceptionTypes( RemoteException.class ) ) {
                if ( DEBUG ) super.println( "12.2.4 [4/4] " + ejbPostCreateMethodName
                    + " does not define " + "java.rmi.RemoteException in throws clause" );
            } else if ( DEBUG ) super.println( "WARNING: UNCOMPLIANT ENTITY BEAN!" );
        }

        //==============================================================================
        //rule CA05.1 must not throw java.rmi.RemoteException

        for ( int i = 0; i < finderMethods.length; i++ ) {
            String methodName = (finderMethods[i]).getName();
            String methodInfo = (finderMethods[i]).toString();
            // Local finders get no marshalability or local-exposure test; the parameter types are
            // kept for the callback lookup.
            ClassReflector parameterTypes[] = (finderMethods[i]).getParameterTypes();
            (finderMethods[i]).getReturnType();

            //CA05.1
            if ( !INSPECTABLE && !(finderMethods[i]).hasExceptionTypes( RemoteException.class ) ) {
                if ( DEBUG ) super.println( "12.2.11 [9/15] " + methodName
                    + " does not define " + "java.rmi.RemoteExcepiton in throws clause" );
            } else {
                // This else is reached when the finder declares RemoteException or INSPECTABLE is
                // set; the condition is written as the passing case, so the DEBUG line sits in the
                // if branch and the error in this one.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.local.12.2.11.2",
                    "[0129] The throws clause of a method on the entity bean''s local"
                    + " home interface must not include the java.rmi.RemoteException. "
                    + "See 12.2.11, EJB 2.0. :ejb-name={0}, :local-home={1}, :method={2}",
                    new Serializable[] { ejbName, localHomeClassName, methodInfo } );
                this.getGrandparent().addError( m );
            }

            //==============================================================================

            String methodNameSuffix = String.valueOf( Character.toUpperCase(
                methodName.charAt( 0 ) ) );
            // Callback names follow the remote rule: "findByName" gives "ejbFindByName", looked up
            // by name and parameter types.
            String ejbFindMethodName = "ejb" + methodNameSuffix + methodName.substring( 1 );
            MethodReflector ejbFindMethod = ejbClass.findMethod( ejbFindMethodName,
                parameterTypes );

            //CA05.2 matching ejbFind<METHOD>
            if ( INSPECTABLE || null == ejbFindMethod ) {
                // One message per local finder with no matching ejbFind callback.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.local.12.2.11.9",
                    "[0130] Each finder method defined in the entity bean''s local "
                    + "home interface must match one of the ejbFind<METHOD> methods defined"
                    + " in the entity bean class as the same number and types of arguments"
                    + ". See 12.2.11, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :local-home={2"
                    + "}, :method={3}", new Serializable[] { ejbName, ejbClassName,
                    localHomeClassName, methodInfo } );
                this.getGrandparent().addError( m );
                // Without INSPECTABLE a missing callback ends this finder's checks; with
                // INSPECTABLE the loop goes on only when one was found.
                if ( !INSPECTABLE || null == ejbFindMethod ) continue;
            } else if ( DEBUG ) super.println( "12.2.11 [10/15] " + ejbClassName
                + " defines callback method " + "named " + ejbFindMethodName );

            // Reached only with the callback found; the string names it in later messages.
            String ejbFindMethodInfo = ejbFindMethod.toString();

            //CA05.3 return type is local component interface or Collection or Enumeration
            if ( INSPECTABLE || ( !(finderMethods[i]).isReturnType( localComponentClass )
                && !(finderMethods[i]).isReturnType( Collection.class ) && !(finderMethods[i]).isReturnType( Enumeration.class ) ) ) {
                // The local finder passes if it returns the local component class, Collection or
                // Enumeration; failing all three adds the message.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.local.12.2.11.10",
                    "[0131] The return type for a find<METHOD> method defined in the "
                    + "entity bean''s local home interface must be the entity bean''s "
                    + "local component interface type (for a single-object finder), or a "
                    + "collection thereof (for multi-object finder). See 12.2.11, EJB"
                    + " 2.0. :ejb-name={0}, :local-home={1}, :method={2}", new Serializable[] {
                    ejbName, localHomeClassName, methodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.11 [11/15] " + "Return type for "
                + methodName + " is " + (finderMethods[i]).getReturnType().getName() );

            //==============================================================================
            //CA05.4 application exceptions from ejbFind<METHOD> must be in throws clause

            boolean hasThrowableApplicationExceptions = true;
            // This array feeds both the subset test here and the DEBUG listing at the end of this
            // finder's checks.
            ClassReflector exceptionTypes[] = ejbFindMethod.getExceptionTypes();
            for ( int j = 0; j < exceptionTypes.length; j++ )
                if ( exceptionTypes[j].isApplicationExceptionType() )
                    hasThrowableApplicationExceptions &= (finderMethods[i]).hasExceptionTypes( exceptionTypes[j] );
            // The flag stays true for an empty throws clause or when every application exception
            // of ejbFind is declared on the local finder.
            if ( INSPECTABLE || !hasThrowableApplicationExceptions ) {
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.local.12.2.11.12",
                    "[0132] All the exceptions defined in the throws clause of an "
                    + "ejbFind<METHOD> method of the entity bean class must be included in"
                    + " the throws clause of the matching find<METHOD> method of the entity"
                    + " bean''s local home interface. See 12.2.11, EJB 2.0. "
                    + ":ejb-name={0}, :ejb-class={1}, :local-home={2}, :method={3}",
                    new Serializable[] { ejbName, ejbClassName, localHomeClassName, ejbFindMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.11 [12/15] "
                + "All throwable exceptions of " + ejbFindMethodName
                + " are defined in throws clause of " + methodName );

            //==============================================================================
            //rule CA06 throws javax.ejb.FinderException

            if ( INSPECTABLE || !(finderMethods[i]).hasExceptionTypes( FinderException.class ) ) {
                // FinderException must appear on every local finder method.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.local.12.2.11.13",
                    "[0133] The throws clause of a finder method of the entity bean''s "
                    + "local home interface must include the javax.ejb.FinderException. See"
                    + " 12.2.11, EJB 2.0. :ejb-name={0}, :local-home={1}, :method={2}",
                    new Serializable[] { ejbName, localHomeClassName, methodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.11 [13/15] " + methodName
                + " defines javax.ejb.FinderException " + "in throws clause" );

            //==============================================================================
            //G01 ejbFind<METHOD> is public

            if ( INSPECTABLE || !(ejbFindMethod).isPublic() ) {
                // The G rules run again for callbacks paired with local finders, so an ejbFind
                // shared with a remote finder is reported once per pairing.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.class.12.2.5.2",
                    "[0134] The ejbFind<METHOD> method of the entity bean''s class must "
                    + "be declared as public. See 12.2.5, EJB 2.0. :ejb-name={0}, :ejb-class"
                    + "={1}, :method={2}", new Serializable[] { ejbName, ejbClassName,
                    ejbFindMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.5 [1/4] " + ejbFindMethodName
                + " is declared as public" );

            //==============================================================================
            //rule G02 ejbFind<METHOD> is not final or static

            if ( INSPECTABLE || ( ejbFindMethod.isFinal() || ejbFindMethod.isStatic() ) ) {
                // Final and static are reported together for the ejbFind callback.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.class.12.2.5.3",
                    "[0135] The ejbFind<METHOD> method of the entity bean''s class must "
                    + "not be declared as final or static. See 12.2.5, EJB 2.0. :ejb-name="
                    + "{0}, :ejb-class={1}, :method={2}", new Serializable[] { ejbName, ejbClassName,
                    ejbFindMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.5 [2/4] " + ejbFindMethodName
                + " is not declared as final or " + "static" );

            //==============================================================================
            //rule G03 ejbFind<METHOD> returns primary key type or java.util.Collection of primary keys

            if ( INSPECTABLE || ( !ejbFindMethod.isReturnType( primaryKeyClass )
                && !ejbFindMethod.isReturnType( Collection.class ) && !ejbFindMethod.isReturnType( Enumeration.class ) ) ) {
                // As for remote finders, the callback may return the primary key class, Collection
                // or Enumeration.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.class.12.2.5.5",
                    "[0136] The return type of an ejbFind<METHOD> method of the entity"
                    + " bean''s class must be the entity bean''s primary key type, or a"
                    + " collection of primary keys. See 12.2.5, EJB 2.0. :ejb-name={0}, "
                    + ":ejb-class={1}, :method={2}", new Serializable[] { ejbName, ejbClassName,
                    ejbFindMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.5 [3/4] " + "Return type for "
                + ejbFindMethodName + " is " + ejbFindMethod.getReturnType().getName() );

            //==============================================================================
            //rule G04 must not throw java.rmi.RemoteException; only a warning is printed

            if ( DEBUG ) {
                // DEBUG-only listing of the application exceptions gathered above for this
                // callback.
                for ( int k = 0; k < exceptionTypes.length; k++ )
                    if ( exceptionTypes[k].isApplicationExceptionType() )
                        super.println( "12.2.5 [A.A] Throws clause of " + ejbFindMethodName
                            + " defines " + "application exception named "
                            + exceptionTypes[k].getName() );
            }

            // A RemoteException on ejbFind, or INSPECTABLE, only prints a DEBUG warning; no error
            // is added.
            if ( !INSPECTABLE && !ejbFindMethod.hasExceptionTypes( RemoteException.class ) ) {
                if ( DEBUG ) super.println( "12.2.5 [4/4] " + ejbFindMethodName
                    + " does not define " + "java.rmi.RemoteException in throws clause" );
            } else if ( DEBUG ) super.println( "WARNING: UNCOMPLIANT ENTITY BEAN!" );
        }

        //==============================================================================
        //rule CA07.1 must not throw java.rmi.RemoteException

        for ( int i = 0; i < homeMethods.length; i++ ) {
            String methodName = (homeMethods[i]).getName();
            String methodInfo = (homeMethods[i]).toString();
            ClassReflector parameterTypes[] = (homeMethods[i]).getParameterTypes();
            // The return type is kept because the callback lookup below matches it as well as the
            // parameters.
            ClassReflector returnType = (homeMethods[i]).getReturnType();

            //CA07.1
            if ( !INSPECTABLE && !homeMethods[i].hasExceptionTypes( RemoteException.class ) ) {
                if ( DEBUG ) super.println( "12.2.11 [14/15] " + methodName
                    + " does not define " + "java.rmi.RemoteExcepiton in throws clause" );
            } else {
                // Reached when the local home method declares RemoteException or INSPECTABLE is
                // set; as with local finders, the passing case is written first.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.local.12.2.11.2",
                    "[0138] The throws clause of a method on the entity bean''s local"
                    + " home interface must not include the java.rmi.RemoteException. "
                    + "See 12.2.11, EJB 2.0. :ejb-name={0}, :local-home={1}, :method={2}",
                    new Serializable[] { ejbName, localHomeClassName, methodInfo } );
                this.getGrandparent().addError( m );
            }

            //==============================================================================

            String methodNameSuffix = String.valueOf( Character.toUpperCase(
                methodName.charAt( 0 ) ) );
            // The "ejbHome" prefix is used again. Example: a local "countActive" is paired with
            // "ejbHomeCountActive".
            String ejbHomeMethodName = "ejbHome" + methodNameSuffix + methodName.substring( 1 );
            // As in the remote loop, the return type is part of the lookup, so a callback
            // differing only in return type counts as missing.
            MethodReflector ejbHomeMethod = ejbClass.findMethod( ejbHomeMethodName, parameterTypes,
                returnType );

            //CA07.2 ejbHome<METHOD>
            if ( INSPECTABLE || null == ejbHomeMethod ) {
                // One message covers a callback missing by name, parameters or return type.
                KeyedMessage m = new KeyedMessage(
                    "verifier.invalid.eb.local.12.2.11.15",
                    "[0139] Each <METHOD> method defined in the entity bean''s local"
                    + " home interface must match one of the ejbHome<METHOD> methods defined"
                    + " in the entity bean''s class as the same number and types of "
                    + "arguments, and the same return type. See 12.2.11, EJB 2.0. :ejb-name"
                    + "={0}, :ejb-class={1}, :local-home={2}, :method={3}", new Serializable[] {
                    ejbName, ejbClassName, localHomeClassName, methodInfo } );
                this.getGrandparent().addError( m );
                // Without INSPECTABLE a missing callback ends this method's checks; with
                // INSPECTABLE the loop goes on only when one was found.
                if ( !INSPECTABLE || null == ejbHomeMethod ) continue;
            } else if ( DEBUG ) super.println( "12.2.11 [15/15] " + ejbClassName
                + " defines callback method " + ejbHomeMethodName );

            // Local home methods get no local-exposure test; the checks that follow apply to the
            // callback only.
            String ejbHomeMethodInfo = ejbHomeMethod.toString();

            //
            //  12.2.6 ejbHome<METHOD>
            //

            //==============================================================================
            //rule H01 ejbHome<METHOD> is public

            if ( INSPECTABLE || !ejbHomeMethod.isPublic() ) {
                // H01 runs again for callbacks paired with local home methods.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.class.12.2.6.2",
                    "[0140] The ejbHome<METHOD> method of the entity bean''s class "
                    + "must be declared as public. See 12.2.6, EJB 2.0. :ejb-name={0}, "
                    + ":ejb-class={1}, :method={2}", new Serializable[] { ejbName, ejbClassName,
                    ejbHomeMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.6 [1/3] " + ejbHomeMethodName
                + " is declared as public" );

            //==============================================================================
            //rule H02 ejbHome<METHOD> is not static

            if ( INSPECTABLE || ( ejbHomeMethod.isStatic() ) ) {
                // Only static is tested, as in the remote loop; final is not part of this rule.
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.class.12.2.6.3",
                    "[0141] The ejbHome<METHOD> method of the entity bean''s class "
                    + "must not be declared as static. See 12.2.6, EJB 2.0. :ejb-name={0}"
                    + ", :ejb-class={1}, :method={2}", new Serializable[] { ejbName, ejbClassName,
                    ejbHomeMethodInfo } );
                this.getGrandparent().addError( m );
            } else if ( DEBUG ) super.println( "12.2.6 [2/3] " + ejbHomeMethodName
                + " is not declared as static" );

            //==============================================================================
            //rule H03 must not throw java.rmi.RemoteException

            if ( DEBUG ) {
                // DEBUG-only listing of the ejbHome callback's application exceptions.
                ClassReflector exceptionsThrown[] = ejbHomeMethod.getExceptionTypes();
                for ( int k = 0; k < exceptionsThrown.length; k++ )
                    if ( exceptionsThrown[k].isApplicationExceptionType() )
                        super.println( "12.2.6 [A.A] Throws clause of " + ejbHomeMethodName
                            + " defines " + "application exception named "
                            + exceptionsThrown[k].getName() );
            }

            // As in the remote loop, a RemoteException on the ejbHome callback, or INSPECTABLE,
            // adds an error even with DEBUG off, rather than only printing a warning.
            if ( !INSPECTABLE && !ejbHomeMethod.hasExceptionTypes( RemoteException.class ) ) {
                if ( DEBUG ) super.println( "12.2.6 [3/3] " + ejbHomeMethodName
                    + " does not define " + "java.rmi.RemoteException in throws clause" );
            } else {
                KeyedMessage m = new KeyedMessage( "verifier.invalid.eb.class.12.2.6.6",
                    "[0142] The throws clause of the ejbHome<METHOD> method of the "
                    + "entity bean''s class must not throw the java.rmi.RemoteException. "
                    + "See 12.2.6, EJB 2.0. :ejb-name={0}, :ejb-class={1}, :method={2}",
                    new Serializable[] { ejbName, ejbClassName, ejbHomeMethodInfo } );
                this.getGrandparent().addError( m );
            }
        }
    }
}
