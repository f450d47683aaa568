/*
 * Checks a message-driven bean's class against a fixed series of rules: the class must exist and
 * not be an interface, must implement MessageDrivenBean and MessageListener, must have the right
 * modifiers, a no-argument constructor and no finalize, and its ejbCreate, onMessage and ejbRemove
 * methods must have the right signatures. Control enters at doVerifyEnterpriseBean, which runs the
 * class checks only while isContinueable is true. A missing or interface class clears that flag
 * and stops the run. Every failure becomes a KeyedMessage passed to the parent verifier's
 * addError, so results collect in the parent, not here. INSPECTABLE forces every error branch so
 * each message is produced, and DEBUG prints a line for each passed check.
 */
package com.elbelio.software.ejb.ext.ejb.verifier;

import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.server.deployment.KeyedMessage;

import java.io.Serializable;

import javax.ejb.MessageDrivenBean;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * <P>
 * This class represents the class verifier of message-driven bean
 */
public final class MessageDrivenBeanVerifier extends EnterpriseBeanVerifier
{
	/**
	 * true if debugging is enabled. 
	 */
    public static final boolean DEBUG = Verifier.DEBUG;
	/**
	 * true if inspecting deployment descriptor.
	 */
    public static final boolean INSPECTABLE = Verifier.INSPECTABLE;
	/**
	 * Header of message
	 */
    public static final String HEADER = "MessageDrivenBeanVerifier";

	/**
	 * parent verifier
	 */
    private final EnterpriseBeanVerifier parent;
    
	/**
	 * EJB 2.0 or not
	 */
    private final boolean isEJB20;
	/**
	 * Continue to verify
	 */
    private boolean isContinueable = true;

	/**
	 *  Constructor for MessageDrivenBeanVerifier
	 * 
	 * @param entryBean the enterprise bean
	 * @param classLoader the classloader
	 */
    public MessageDrivenBeanVerifier(final EjbMessageBeanDescriptor entryBean, final ClassLoader classLoader) throws Exception
    {
        // Takes its verify configuration from getVerifyConfig() instead of a header string, and is
        // the only public way to build this verifier.
        super(entryBean, classLoader, getVerifyConfig());

        // No parent is passed to this constructor, so getParent() returns null for an instance
        // built this way and isEJB20() reports false whatever the bean's descriptor says.
        this.parent = null;
        this.isEJB20 = false;
    }

	/**
	 * Constructor for MessageDrivenBeanVerifier
	 * 
	 * @param entryBean the enterprise bean
	 * @param classLoader the classloader
	 * @param parent the parent verifier
	 */
    MessageDrivenBeanVerifier(final EjbMessageBeanDescriptor entryBean, final ClassLoader classLoader, final EnterpriseBeanVerifier parent)
    {
        // Package-level constructor for a verifier nested under another bean verifier; HEADER goes
        // to the superclass with the bean and loader, and no checked exception is declared here,
        // unlike the public constructor.
        super(HEADER, entryBean, classLoader);

        this.parent = parent;
        // The EJB 2.0 flag is copied from the parent once, at construction, so later answers from
        // the parent are not seen; a null parent makes this line throw NullPointerException.
        this.isEJB20 = parent.isEJB20();
    }

	/**
	 * Get the parent of the class verifier
	 * 
	 * @return the parent of the class verifier
	 */
    public final EnterpriseBeanVerifier getParent()
    {
        return parent;
    }

	/**
	 * Check EJB 2.0 or not
	 * 
	 * @return true if EJB 2.0; otherwise return false
	 */
    public final boolean isEJB20()
    {
        return isEJB20;
    }
    
	/**
	 * check if to continue verifying 
	 * 
	 * @return true if continue verifying; otherwise return false
	 */
    public boolean isContinueable()
    {
        // Starts true and is cleared only by the first class check in
        // doVerifyMessageDrivenBeanClass, so once false it stays false for the life of this
        // verifier.
        return isContinueable;
    }

	/**
	 * Verify the enterprise bean
	 * 
	 * @throws SecurityException exception of security manager
	 */
    protected final void doVerifyEnterpriseBean()
    	throws SecurityException
    {
        // Because nothing sets isContinueable back to true, a second call after a fatal class
        // check does nothing and adds no further messages.
        if (isContinueable())
        {
            doVerifyMessageDrivenBeanClass();
        }
    }
    
    /**
     * Verify message driven bean class
     * 
     * @throws SecurityException exception of security manager
     */
    private final void doVerifyMessageDrivenBeanClass()
    	throws SecurityException
    {
        // The class under test comes from the parent, and each error below is reported back
        // through getParent(), so the parent both supplies the input and collects the results.
        final ClassReflector ejbClass = getParent().getEjbClass();
        // The bean name fills placeholder {0} in every message built below.
        final String ejbName = super.getEjbName();

        // 15.7.1
        // The message-driven bean provider is responsible for providing the message-driven bean class.
        // [1/1] The EJB class must exist and must not be an interface
        if (INSPECTABLE || null == ejbClass || ejbClass.isInterface())
        {
            // Entered when the class is null or an interface, or when INSPECTABLE is true, in
            // which case the message is produced even for a valid class; the array fills {0} in
            // the default text with the bean name.
            final KeyedMessage message = new KeyedMessage("verifier.invalid.mdb.class.15.7.1.1", "[0274] The "
                    + "message-driven bean provider is responsible for providing the message-driven bean class. See "
                    + "15.7.1, EJB 2.0. :ejb-name={0}", new Serializable[] { ejbName });
            // Failures are recorded in the parent's error list, not thrown, so later checks can
            // still run and add their own messages.
            getParent().addError(message);

            // Cannot continue to verify this EnterpriseBean
            if (!INSPECTABLE || null == ejbClass || ejbClass.isInterface())
            {
                // Outside inspection mode this is reached only through a real failure, so
                // !INSPECTABLE makes it return; in inspection mode it returns only for a null or
                // interface class. Example: INSPECTABLE true with a concrete class gives false ||
                // false || false, so checking goes on.
                isContinueable = false;
                // Returning here keeps every later use of ejbClass from running against a null or
                // interface class.
                return;
            }
        }
        else
        {
            // Debug output comes only from the else branch, so a passing check is logged and a
            // failing one is not.
            if (DEBUG)
            {
                // The bracketed counter numbers the check within its section, here the only check
                // of 15.7.1.
                super.println("15.7.1 [1/1] " + ejbName + " has EJB class named " + ejbClass.getName());
            }
        }

        // ejbClass is non-null here because the null case has already returned; the class name
        // fills placeholder {1} in every later message.
        final String className = ejbClass.getName();

        // 15.7.2 Message-Driven Bean Class
        //  1. The class must implement, directly or indirectly, the javax.ejb.MessageDrivenBean interface and the
        //     javax.jms.MessageListener interface.
        if (INSPECTABLE || !ejbClass.hasImplemented(MessageDrivenBean.class))
        {
            // Each check below follows one pattern: INSPECTABLE or a failed test builds a
            // KeyedMessage with its own key and default text, and the else branch prints a DEBUG
            // trace. Checks do not stop one another, so one class can collect several errors.
            final KeyedMessage message = new KeyedMessage("verifier.invalid.mdb.class.15.7.2.1", "[0275] "
                    + "The message-driven bean class must implement, directly or indirectly, the "
                    + "javax.ejb.MessageDrivenBean interface. See 15.7.2, EJB 2.0. :ejb-name={0}, :ejb-class={1}",
                    new Serializable[] { ejbName, className });
            getParent().addError(message);
        }
        else
        {
            if (DEBUG)
            {
                super.println("15.7.2 [1/5] " + className + " implements " + MessageDrivenBean.class.getName());
            }
        }

        // MessageListener is tested separately from MessageDrivenBean, so a class missing both
        // interfaces gets two messages.
        if (INSPECTABLE || !ejbClass.hasImplemented(MessageListener.class))
        {
            final KeyedMessage message = new KeyedMessage("verifier.invalid.mdb.class.15.7.2.2", "[0276] "
                    + "The message-driven bean class must implement, directly or indirectly, the "
                    + "javax.jms.MessageListener interface. See 15.7.2, EJB 2.0. :ejb-name={0}, :ejb-class={1}",
                    new Serializable[] { ejbName, className });
            getParent().addError(message);
        }
        else
        {
            if (DEBUG)
            {
                super.println("15.7.2 [2/5] " + className + " implements " + MessageListener.class.getName());
            }
        }

        //  2. The class must be defined as public, must not be final, and must not be abstract
        if (INSPECTABLE || !ejbClass.isPublic() || ejbClass.isFinal() || ejbClass.isAbstract())
        {
            // One message covers three conditions, so its text does not say which failed. Example:
            // a public final class makes isFinal() true and lands here, as does a non-public
            // class.
            final KeyedMessage message = new KeyedMessage("verifier.invalid.mdb.class.15.7.2.3", "[0277] "
                    + "The message-driven bean class must be defined as public, must not be final, and must not be "
                    + "abstract. See 15.7.2, EJB 2.0. :ejb-name={0}, :ejb-class={1}", new Serializable[] { ejbName,
                    className });
            getParent().addError(message);
        }
        else
        {
            if (DEBUG)
            {
                super.println("15.7.2 [3/5] " + className + " is defined as public, not final, " + "and not abstract");
            }
        }

        //  3. The class must have a public constructor that takes no arguments.
        if (INSPECTABLE || null == ejbClass.findConstructor())
        {
            // A null result from findConstructor() is read as the absence of the required public
            // no-argument constructor.
            final KeyedMessage message = new KeyedMessage("verifier.invalid.mdb.class.15.7.2.4", "[0278] "
                    + "The message-driven bean class must have a public constructor that takes no arguments. See "
                    + "15.7.2, EJB 2.0. :ejb-name={0}, :ejb-class={1}", new Serializable[] { ejbName, className });
            getParent().addError(message);
        }
        else
        {
            if (DEBUG)
            {
                super.println("15.7.2 [4/5] " + className + " has public constructor that " + "takes no arguments");
            }
        }

        //  4. The class must not define the finalize method
        if (INSPECTABLE || ejbClass.overridesMethod("finalize", new Class[0]))
        {
            // The empty Class array is the parameter list passed to overridesMethod, selecting the
            // finalize method with no arguments.
            final KeyedMessage message = new KeyedMessage("verifier.invalid.mdb.class.15.7.2.5", "[0279] "
                    + "The message-driven bean class must not define the finalize method. See 15.7.2, EJB 2.0. "
                    + ":ejb-name={0}, :ejb-class={1}", new Serializable[] { ejbName, className });
            getParent().addError(message);
        }
        else
        {
            if (DEBUG)
            {
                super.println("15.7.2 [5/5] " + className + " does not define finalize method");
            }
        }

        // 15.7.3 ejbCreate Methods
        //  1. The class must define one ejbCreate method which has no arguments.
        final MethodReflector ejbCreate = ejbClass.findMethod("ejbCreate", new Class[0]);
        // findMethod reports absence with null, and the result is kept in ejbCreate so the four
        // follow-up checks reuse the same lookup instead of searching again.
        if (INSPECTABLE || null == ejbCreate)
        {
            final KeyedMessage message = new KeyedMessage("verifier.invalid.mdb.class.15.7.3.5", "[0280] "
                    + "The message-driven bean class must define one ejbCreate method which has no arguments. See "
                    + "15.7.3, EJB 2.0. :ejb-name={0}, :ejb-class={1}", new Serializable[] { ejbName, className });
            getParent().addError(message);
        }
        else
        {
            if (DEBUG)
            {
                super.println("15.7.3 [1/5] " + className + " defines ejbCreate method that " + "takes no arguments");
            }
        }

        //  2. The method must be declared as public
        if (INSPECTABLE || null != ejbCreate && !ejbCreate.isPublic())
        {
            // Each follow-up tests null != ejbCreate first, so a missing method gives only the one
            // message above instead of five; under INSPECTABLE all five are still produced.
            final KeyedMessage message = new KeyedMessage("verifier.invalid.mdb.class.15.7.3.2", "[0281] "
                    + "The ejbCreate method of the message-driven bean class must be declared as public. See "
                    + "15.7.3, EJB 2.0. :ejb-name={0}, :ejb-class={1}", new Serializable[] { ejbName, className });
            getParent().addError(message);
        }
        else
        {
            if (DEBUG)
            {
                // The null test is needed because the else branch is also reached when ejbCreate
                // is missing, and then there is no passing method to log.
                if (null != ejbCreate)
                {
                    super.println("15.7.3 [2/5] ejbCreate method is declared as public");
                }
            }
        }

        //  3. The method must not be declared as final or static.
        if (INSPECTABLE || null != ejbCreate && (ejbCreate.isFinal() || ejbCreate.isStatic()))
        {
            // && binds tighter than ||, so the test reads INSPECTABLE || (found && (final ||
            // static)); a method that is both final and static still gives one message.
            final KeyedMessage message = new KeyedMessage("verifier.invalid.mdb.class.15.7.3.3", "[0282] "
                    + "The ejbCreate method of the message-driven bean class must not be declared as final or "
                    + "static. See 15.7.3, EJB 2.0. :ejb-name={0}, :ejb-class={1}", new Serializable[] { ejbName,
                    className });
            getParent().addError(message);
        }
        else
        {
            if (DEBUG)
            {
                if (null != ejbCreate)
                {
                    super.println("15.7.3 [3/5] ejbCreate method is not declared as final or static");
                }
            }
        }

        //  4. The return type must be void
        if (INSPECTABLE || null != ejbCreate && !ejbCreate.isReturnType(void.class))
        {
            // isReturnType compares the method's return type with void.class; an ejbCreate
            // declared to return int, for example, is reported here.
            final KeyedMessage message = new KeyedMessage("verifier.invalid.mdb.class.15.7.3.4", "[0283] "
                    + "The return type of the ejbCreate method of the message-driven bean class must be void. See "
                    + "15.7.3, EJB 2.0. :ejb-name={0}, :ejb-class={1}", new Serializable[] { ejbName, className });
            getParent().addError(message);
        }
        else
        {
            if (DEBUG)
            {
                if (null != ejbCreate)
                {
                    super.println("15.7.3 [4/5] Return type of ejbCreate method is void");
                }
            }
        }

        //  5. The throws clause of the ejbCreate method must not define any application exceptions.
        if (INSPECTABLE || null != ejbCreate && ejbCreate.hasApplicationExceptionTypes())
        {
            // hasApplicationExceptionTypes is true when at least one declared throws type passes
            // isApplicationExceptionType, so a single such type is enough to fail this check.
            final KeyedMessage message = new KeyedMessage("verifier.invalid.mdb.class.15.7.3.6", "[0284] "
                    + "The throws clause of the ejbCreate method of the message-driven bean class must not define "
                    + "any application exceptions. See 15.7.3, EJB 2.0. :ejb-name={0}, :ejb-class={1}",
                    new Serializable[] { ejbName, className });
            getParent().addError(message);
        }
        else
        {
            if (DEBUG)
            {
                if (null != ejbCreate)
                {
                    super.println("15.7.3 [5/5] Throws clause of ejbCreate method does not define any "
                            + "application exceptions");
                }
            }
        }

        // 15.7.4 onMessage Method
        //  1. The class must define one onMessage method, which has a single argument of type javax.jms.Message.
        final MethodReflector onMessage = ejbClass.findMethod("onMessage", new Class[] { Message.class });
        // The single-element parameter array names javax.jms.Message as the one argument type
        // findMethod must match; absence again shows as null.
        if (INSPECTABLE || null == onMessage)
        {
            final KeyedMessage message = new KeyedMessage("verifier.invalid.mdb.class.15.7.4.4", "[0285] "
                    + "The message-driven bean class must define one onMessage method which has a single argument "
                    + "of type javax.jms.Message. See 15.7.4, EJB 2.0. :ejb-name={0}, :ejb-class={1}",
                    new Serializable[] { ejbName, className });
            getParent().addError(message);
        }
        else
        {
            if (DEBUG)
            {
                super.println("15.7.4 [1/5] " + className + " defines onMessage method that "
                        + "takes single argument of type javax.jms.Message");
            }
        }

        //  2. The method must be declared as public
        if (INSPECTABLE || null != onMessage && !onMessage.isPublic())
        {
            // The same four follow-ups as for ejbCreate run here, each skipped when onMessage is
            // null.
            final KeyedMessage message = new KeyedMessage("verifier.invalid.mdb.class.15.7.4.1", "[0286] "
                    + "The onMessage method of the message-driven bean class must be declared as public. See "
                    + "15.7.4, EJB 2.0. :ejb-name={0}, :ejb-class={1}", new Serializable[] { ejbName, className });
            getParent().addError(message);
        }
        else
        {
            if (DEBUG)
            {
                if (null != onMessage)
                {
                    super.println("15.7.4 [2/5] onMessage method is declared as public");
                }
            }
        }

        //  3. The method must not be declared as final or static
        if (INSPECTABLE || null != onMessage && (onMessage.isFinal() || onMessage.isStatic()))
        {
            final KeyedMessage message = new KeyedMessage("verifier.invalid.mdb.class.15.7.4.2", "[0287] "
                    + "The onMessage method of the message-driven bean class must not be declared as final or "
                    + "static. See 15.7.4, EJB 2.0. :ejb-name={0}, :ejb-class={1}", new Serializable[] { ejbName,
                    className });
            getParent().addError(message);
        }
        else
        {
            if (DEBUG)
            {
                if (null != onMessage)
                {
                    super.println("15.7.4 [3/5] onMessage method is not declared as final or static");
                }
            }
        }

        //  4. The return type must be void.
        if (INSPECTABLE || null != onMessage && !onMessage.isReturnType(void.class))
        {
            // void.class is the primitive void type, so the return type must be void itself, not
            // the Void wrapper class.
            final KeyedMessage message = new KeyedMessage("verifier.invalid.mdb.class.15.7.4.3", "[0288] "
                    + "The return type of the onMessage method of the message-driven bean class must be void. See "
                    + "15.7.4, EJB 2.0. :ejb-name={0}, :ejb-class={1}", new Serializable[] { ejbName, className });
            getParent().addError(message);
        }
        else
        {
            if (DEBUG)
            {
                if (null != onMessage)
                {
                    super.println("15.7.4 [4/5] Return type of onMessage method is void");
                }
            }
        }

        //  5. The throws clause of the onMessage method must not define any application exceptions.
        if (INSPECTABLE || null != onMessage && onMessage.hasApplicationExceptionTypes())
        {
            // Exceptions that isApplicationExceptionType does not count pass this check, so only
            // the application kind is refused.
            final KeyedMessage message = new KeyedMessage("verifier.invalid.mdb.class.15.7.4.5", "[0289] "
                    + "The throws clause of the onMessage method of the message-driven bean class must not define "
                    + "any application exceptions. See 15.7.4, EJB 2.0. :ejb-name={0}, :ejb-class={1}",
                    new Serializable[] { ejbName, className });
            getParent().addError(message);
        }
        else
        {
            if (DEBUG)
            {
                if (null != onMessage)
                {
                    super.println("15.7.4 [5/5] Throws clause of onMessage method does not define any "
                            + "application exceptions");
                }
            }
        }

        // 15.7.5 ejbRemove Method
        //  1. The class must define one ejbRemove method, which has no arguments.
        final MethodReflector ejbRemove = ejbClass.findMethod("ejbRemove", new Class[0]);
        // The ejbRemove block mirrors ejbCreate: one presence check, then public, final or static,
        // void and throws checks guarded on a non-null result.
        if (INSPECTABLE || null == ejbRemove)
        {
            final KeyedMessage message = new KeyedMessage("verifier.invalid.mdb.class.15.7.5.5", "[0290] "
                    + "The message-driven bean class must define one ejbRemove method which has no arguments. See "
                    + "15.7.5, EJB 2.0. :ejb-name={0}, :ejb-class={1}", new Serializable[] { ejbName, className });
            getParent().addError(message);
        }
        else
        {
            if (DEBUG)
            {
                super.println("15.7.5 [1/5] " + className + " defines ejbRemove method that " + "takes no arguments");
            }
        }

        //  2. The method must be declared as public
        if (INSPECTABLE || null != ejbRemove && !ejbRemove.isPublic())
        {
            // A missing ejbRemove skips this branch and falls to the else, where the null guard
            // keeps the debug line from printing.
            final KeyedMessage message = new KeyedMessage("verifier.invalid.mdb.class.15.7.5.2", "[0291] "
                    + "The ejbRemove method of the message-driven bean class must be declared as public. See "
                    + "15.7.5, EJB 2.0. :ejb-name={0}, :ejb-class={1}", new Serializable[] { ejbName, className });
            getParent().addError(message);
        }
        else
        {
            if (DEBUG)
            {
                if (null != ejbRemove)
                {
                    super.println("15.7.5 [2/5] ejbRemove method is declared as public");
                }
            }
        }

        //  3. The method must not be declared as final or static
        if (INSPECTABLE || null != ejbRemove && (ejbRemove.isFinal() || ejbRemove.isStatic()))
        {
            final KeyedMessage message = new KeyedMessage("verifier.invalid.mdb.class.15.7.5.3", "[0292] "
                    + "The ejbRemove method of the message-driven bean class must not be declared as final or "
                    + "static. See 15.7.5, EJB 2.0. :ejb-name={0}, :ejb-class={1}", new Serializable[] { ejbName,
                    className });
            getParent().addError(message);
        }
        else
        {
            if (DEBUG)
            {
                if (null != ejbRemove)
                {
                    super.println("15.7.5 [3/5] ejbRemove method is not declared as final or static");
                }
            }
        }

        //  4. The return type must be void
        if (INSPECTABLE || null != ejbRemove && !ejbRemove.isReturnType(void.class))
        {
            // Reported with the bean and class names like the other rules, so the parent's list
            // shows which bean failed.
            final KeyedMessage message = new KeyedMessage("verifier.invalid.mdb.class.15.7.5.4", "[0293] "
                    + "The return type of the ejbRemove method of the message-driven bean class must be void. See "
                    + "15.7.5, EJB 2.0. :ejb-name={0}, :ejb-class={1}", new Serializable[] { ejbName, className });
            getParent().addError(message);
        }
        else
        {
            if (DEBUG)
            {
                if (null != ejbRemove)
                {
                    super.println("15.7.5 [4/5] Return type of ejbRemove method is void");
                }
            }
        }

        //  5. The throws clause of the ejbRemove method must not define any application exceptions.
        if (INSPECTABLE || null != ejbRemove && ejbRemove.hasApplicationExceptionTypes())
        {
            final KeyedMessage message = new KeyedMessage("verifier.invalid.mdb.class.15.7.5.6", "[0294] "
                    + "The throws clause of the ejbRemove method of the message-driven bean class must not define "
                    + "any application exceptions. See 15.7.5, EJB 2.0. :ejb-name={0}, :ejb-class={1}",
                    new Serializable[] { ejbName, className });
            getParent().addError(message);
        }
        else
        {
            if (DEBUG)
            {
                if (null != ejbRemove)
                {
                    // This is the last check. The method returns normally with isContinueable
                    // still true, and the outcome is read from the parent's error list.
                    super.println("15.7.5 [5/5] Throws clause of ejbRemove method does not define any "
                            + "application exceptions");
                }
            }
        }
    }
}
