/*
 * Implements the JAXR LifeCycleManager for this registry client. Factory methods build the
 * concrete info-model objects, and saveObjects and deleteObjects send collections of them or their
 * keys to the registry. Each factory creates an *Impl, fills it from the arguments and, for
 * registry-object types, calls setLifeCycleManager(this) so the new object holds a reference back
 * to this manager. Save and delete ask the shared RegistryServiceImpl whether its connection is
 * synchronous. Synchronous calls go straight to the Converter cached at construction. Asynchronous
 * calls return a BulkResponseImpl at once, after registering it with the service and passing it to
 * a command started through ThreadManager. Most methods share one wrapper: an entry trace,
 * JAXRException logged and rethrown, RuntimeException logged and wrapped, and an exit trace in
 * finally.
 */
package com.prirelia.xml.registry.common;

import com.prirelia.xml.registry.common.infomodel.AssociationImpl;
import com.prirelia.xml.registry.common.infomodel.ClassificationImpl;
import com.prirelia.xml.registry.common.infomodel.ClassificationSchemeImpl;
import com.prirelia.xml.registry.common.infomodel.ConceptImpl;
import com.prirelia.xml.registry.common.infomodel.EmailAddressImpl;
import com.prirelia.xml.registry.common.infomodel.ExternalIdentifierImpl;
import com.prirelia.xml.registry.common.infomodel.ExternalLinkImpl;
import com.prirelia.xml.registry.common.infomodel.InternationalStringImpl;
import com.prirelia.xml.registry.common.infomodel.KeyImpl;
import com.prirelia.xml.registry.common.infomodel.LocalizedStringImpl;
import com.prirelia.xml.registry.common.infomodel.OrganizationImpl;
import com.prirelia.xml.registry.common.infomodel.PersonNameImpl;
import com.prirelia.xml.registry.common.infomodel.PostalAddressImpl;
import com.prirelia.xml.registry.common.infomodel.RegistryObjectImpl;
import com.prirelia.xml.registry.common.infomodel.ServiceBindingImpl;
import com.prirelia.xml.registry.common.infomodel.ServiceImpl;
import com.prirelia.xml.registry.common.infomodel.SlotImpl;
import com.prirelia.xml.registry.common.infomodel.SpecificationLinkImpl;
import com.prirelia.xml.registry.common.infomodel.TelephoneNumberImpl;
import com.prirelia.xml.registry.common.infomodel.UserImpl;
import com.prirelia.xml.registry.uddi.DeleteObjectsExecuteCommand;
import com.prirelia.xml.registry.uddi.SaveObjectsExecuteCommand;

import java.util.Collection;
import java.util.Locale;

import javax.activation.DataHandler;
import javax.xml.registry.BulkResponse;
import javax.xml.registry.InvalidRequestException;
import javax.xml.registry.JAXRException;
import javax.xml.registry.LifeCycleManager;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.Association;
import javax.xml.registry.infomodel.Classification;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.EmailAddress;
import javax.xml.registry.infomodel.ExternalIdentifier;
import javax.xml.registry.infomodel.ExternalLink;
import javax.xml.registry.infomodel.ExtrinsicObject;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.LocalizedString;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.PersonName;
import javax.xml.registry.infomodel.PostalAddress;
import javax.xml.registry.infomodel.RegistryObject;
import javax.xml.registry.infomodel.RegistryPackage;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;
import javax.xml.registry.infomodel.Slot;
import javax.xml.registry.infomodel.SpecificationLink;
import javax.xml.registry.infomodel.TelephoneNumber;
import javax.xml.registry.infomodel.User;

/**
 * Holds two package-private fields, m_objService and m_objConverter, and both are assigned only by
 * the one-argument constructor. The factory methods never read either field; they only pass this
 * to the objects they build. saveObjects and deleteObjects read m_objService to find the
 * connection and m_objConverter to do synchronous work. On an instance made with the no-argument
 * constructor both fields stay null. Save and delete then fail with a NullPointerException, which
 * their RuntimeException branch turns into a JAXRException.
 */
public class LifeCycleManagerImpl implements LifeCycleManager {

    //=========================================================================
    //  Instance variables
    //=========================================================================

    // RegistryService object
    RegistryServiceImpl m_objService;

    // Converter object
    Converter m_objConverter;

    //=========================================================================
    //  Constructor
    //=========================================================================

    /** Constructor */
    public LifeCycleManagerImpl() {
    }

    /**
    * Constructor
    * @param f_objService RegistryService object
    * @throws JAXRException If an internal error occurs
    */
    public LifeCycleManagerImpl(RegistryServiceImpl f_objService)
    throws JAXRException {
        // The service is stored before the converter is requested, so m_objService is already set
        // if getConverter fails. If f_objService is null, the getConverter call throws a
        // NullPointerException, and the RuntimeException branch below logs it and rethrows it as a
        // JAXRException.
        try {
            m_objService = f_objService;
            // The converter is fetched once and then reused by every synchronous saveObjects and
            // deleteObjects call. Because this field is never refreshed, the manager keeps
            // whatever converter the service returned at construction time.
            m_objConverter = m_objService.getConverter();
        } catch (JAXRException l_objJAXRException) {
            // A checked failure from getConverter is logged with message ID KDCCR3005-E and tag
            // ER. The same exception object is then rethrown, so the caller sees its original type
            // and message.
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::LifeCycleManagerImpl",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            // An unchecked failure is logged with tag EC instead of ER. The two tags separate
            // exceptions passed through unchanged from exceptions converted to the declared
            // JAXRException type.
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::LifeCycleManagerImpl",
                            l_objException);
            // The wrapper's message is loaded by message ID through Helper, and the original
            // exception is kept as the cause, so its stack trace is preserved for diagnosis.
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);
        }
    }

    //=========================================================================
    //  Public methods
    //=========================================================================
    public RegistryService getRegistryService()
        throws JAXRException {

        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::getRegistryService");

        // Returns the stored service with no checks, so the result is null for an instance made
        // with the no-argument constructor. The finally block writes the exit trace after the
        // return value is computed, pairing it with the entry trace above.
        try {
            return m_objService;

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::getRegistryService");
        }
    }


    /**
     * Maps a JAXR interface name to a new implementation object by exact, case-sensitive string
     * comparison. Registry-object types (Association, Classification, ClassificationScheme,
     * Concept, ExternalIdentifier, ExternalLink, Organization, Service, ServiceBinding,
     * SpecificationLink, User) also get a reference to this manager. The other types
     * (EmailAddress, InternationalString, Key, LocalizedString, PersonName, PostalAddress, Slot,
     * TelephoneNumber) are returned as their no-argument constructors leave them. Five recognised
     * names throw UnsupportedCapabilityException, and any other string throws
     * InvalidRequestException.
     */
    public Object createObject(String f_strClassName)
        throws JAXRException {
        // String concatenation turns a null name into the text "null", so the entry trace still
        // records what was requested even when nothing can be built.
        String l_strArguments =
            "f_strClassName : " + f_strClassName;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createObject",
                l_strArguments );

        // Starts as null. Every branch in the chain below either assigns this variable or throws,
        // so the value returned after the finally block is always a newly built object.
        Object l_objObject = null;

        try {
            // equals is called on the literal, so a null name never throws a NullPointerException
            // here; it matches no branch and reaches the final else. Example: "Concept" takes the
            // fourth branch and returns a ConceptImpl linked to this manager, while "concept" in
            // lower case falls through to InvalidRequestException.
            if ("Association".equals(f_strClassName)) {
                // l_objObject is declared as Object, so setLifeCycleManager has to be reached
                // through a cast to RegistryObjectImpl. If that cast failed, the
                // ClassCastException would be logged and wrapped by the RuntimeException branch.
                l_objObject = new AssociationImpl();
                ((RegistryObjectImpl)l_objObject).setLifeCycleManager(this);
            } else if ("Classification".equals(f_strClassName)) {
                l_objObject = new ClassificationImpl();
                ((RegistryObjectImpl)l_objObject).setLifeCycleManager(this);
            } else if ("ClassificationScheme".equals(f_strClassName)) {
                l_objObject = new ClassificationSchemeImpl();
                    ((RegistryObjectImpl)l_objObject).setLifeCycleManager(this);
            } else if ("Concept".equals(f_strClassName)) {
                l_objObject = new ConceptImpl();
                ((RegistryObjectImpl)l_objObject).setLifeCycleManager(this);
            } else if ("EmailAddress".equals(f_strClassName)) {
                // No setLifeCycleManager call follows this branch, and the same is true for
                // InternationalString, Key, LocalizedString, PersonName, PostalAddress, Slot and
                // TelephoneNumber. These objects carry no link back to this manager.
                l_objObject = new EmailAddressImpl();
            } else if ("ExternalIdentifier".equals(f_strClassName)) {
                l_objObject = new ExternalIdentifierImpl();
                ((RegistryObjectImpl)l_objObject).setLifeCycleManager(this);
            } else if ("ExternalLink".equals(f_strClassName)) {
                l_objObject = new ExternalLinkImpl();
                ((RegistryObjectImpl)l_objObject).setLifeCycleManager(this);
            } else if ("InternationalString".equals(f_strClassName)) {
                l_objObject = new InternationalStringImpl();
            } else if ("Key".equals(f_strClassName)) {
                l_objObject = new KeyImpl();
            } else if ("LocalizedString".equals(f_strClassName)) {
                l_objObject = new LocalizedStringImpl();
            } else if ("Organization".equals(f_strClassName)) {
                l_objObject = new OrganizationImpl();
                ((RegistryObjectImpl)l_objObject).setLifeCycleManager(this);
            } else if ("PersonName".equals(f_strClassName)) {
                l_objObject = new PersonNameImpl();
            } else if ("PostalAddress".equals(f_strClassName)) {
                l_objObject = new PostalAddressImpl();
            } else if ("Service".equals(f_strClassName)) {
                l_objObject = new ServiceImpl();
                ((RegistryObjectImpl)l_objObject).setLifeCycleManager(this);
            } else if ("ServiceBinding".equals(f_strClassName)) {
                l_objObject = new ServiceBindingImpl();
                ((RegistryObjectImpl)l_objObject).setLifeCycleManager(this);
            } else if ("Slot".equals(f_strClassName)) {
                l_objObject = new SlotImpl();
            } else if ("SpecificationLink".equals(f_strClassName)) {
                l_objObject = new SpecificationLinkImpl();
                ((RegistryObjectImpl)l_objObject).setLifeCycleManager(this);
            } else if ("TelephoneNumber".equals(f_strClassName)) {
                l_objObject = new TelephoneNumberImpl();
            } else if ("User".equals(f_strClassName)) {
                l_objObject = new UserImpl();
                ((RegistryObjectImpl)l_objObject).setLifeCycleManager(this);
            } else if (
                ("AuditableEvent".equals(f_strClassName))     ||
                ("ExtrinsicObject".equals(f_strClassName))    ||
                ("RegistryEntry".equals(f_strClassName))      ||
                ("RegistryPackage".equals(f_strClassName))    ||
                ("Versionable".equals(f_strClassName))) {
                // These five names are recognised but not built by this manager.
                // UnsupportedCapabilityException is a JAXRException, so it is logged once here
                // with KDCCR2008-E and again by the JAXRException catch before it reaches the
                // caller.
                Trace.addLog(
                    2,
                                "ER",
                                "KDCCR2008-E");
                throw new UnsupportedCapabilityException(
                    Helper.loadStringWithMsgID("KDCCR2008-E"));
            } else {
                // Every remaining input reaches this branch, including null, misspelled names and
                // names with different letter case. It is logged here with KDCCR2029-E and logged
                // a second time by the catch below.
                Trace.addLog(
                    2,
                                "ER",
                                "KDCCR2029-E");
                throw new InvalidRequestException(
                    Helper.loadStringWithMsgID("KDCCR2029-E"));
            }

        } catch (JAXRException l_objJAXRException) {
            // Catches both exceptions thrown on purpose above and any checked failure from
            // setLifeCycleManager. It rethrows the same object, so callers can still tell
            // UnsupportedCapabilityException apart from InvalidRequestException.
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createObject",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            // A RuntimeException raised by an implementation constructor or by the cast is logged
            // with tag EC and converted into a plain JAXRException, so it matches the declared
            // throws clause.
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createObject",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            // The finally block runs on success and on every throw, so each entry trace in this
            // method is paired with exactly one exit trace.
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createObject");
        }

       // Reached only when the try block completes normally, after the finally block has already
       // written the exit trace.
       return l_objObject;
    }


    /**
     * Builds an association that points at the given target and has the given type, then links it
     * to this manager. Only target and type are filled here; neither argument is checked for null
     * before being passed to its setter, and any failure comes back as a JAXRException.
     */
    public Association createAssociation(
        RegistryObject f_objTargetObject, Concept f_objAssociationType)
        throws JAXRException {
        // Building this text calls toString on both argument objects before the guarded block
        // starts.
        String l_strArguments =
            "f_objTargetObject : " + f_objTargetObject +
            " f_objAssociationType : " + f_objAssociationType;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createAssociation",
                l_strArguments );

        try {
            // The target is set before the type. If either setter throws a JAXRException, the
            // partly built association is dropped, and the first catch logs the exception and
            // rethrows it unchanged.
            AssociationImpl l_objAssoImpl = new AssociationImpl();
            l_objAssoImpl.setTargetObject(f_objTargetObject);
            l_objAssoImpl.setAssociationType(f_objAssociationType);
            l_objAssoImpl.setLifeCycleManager(this);
            return l_objAssoImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createAssociation",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createAssociation",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createAssociation");
        }
    }


    /**
     * String-name overload. It wraps the name in a new InternationalStringImpl, then sets scheme,
     * name and value in that order and links the classification to this manager. Example: (scheme,
     * "Tokyo", "13") gives a classification whose name is built from "Tokyo" and whose value is
     * "13".
     */
    public Classification createClassification(
        ClassificationScheme f_objScheme,
        String f_strName,
        String f_strValue)
        throws JAXRException {
        String l_strArguments =
            "f_objScheme : " + f_objScheme +
            " f_strName : " + f_strName +
            " f_strValue = " + f_strValue;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createClassification",
                l_strArguments );

        try {
            ClassificationImpl l_objClassiImpl = new ClassificationImpl();
            // The wrapper is built from the raw string even when that string is null; how a null
            // name is handled is left to the InternationalStringImpl constructor.
            InternationalStringImpl l_objIntStrImpl =
                new InternationalStringImpl(f_strName);
            // setClassificationScheme declares JAXRException, which is why this try block has a
            // checked catch; a failure from it stops the method before name or value are set.
            l_objClassiImpl.setClassificationScheme(f_objScheme);
            l_objClassiImpl.setName(l_objIntStrImpl);
            l_objClassiImpl.setValue(f_strValue);
            l_objClassiImpl.setLifeCycleManager(this);
            return l_objClassiImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createClassification",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createClassification",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createClassification");
        }
    }


    /**
     * Works like the String-name overload, except that the caller's InternationalString is passed
     * to setName directly instead of being built from a string.
     */
    public Classification createClassification(
        ClassificationScheme f_objClassificationScheme,
        InternationalString f_objName,
        String f_strValue)
        throws JAXRException {
        String l_strArguments =
            "f_objClassificationScheme : " + f_objClassificationScheme +
            " f_objName : " + f_objName +
            " f_strValue : " + f_strValue;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createClassification",
                l_strArguments );

        // Scheme, name and value are passed through without checks, so nulls reach the
        // ClassificationImpl setters unchanged.
        try {
            ClassificationImpl l_objClassiImpl = new ClassificationImpl();
            l_objClassiImpl.setClassificationScheme(f_objClassificationScheme);
            l_objClassiImpl.setName(f_objName);
            l_objClassiImpl.setValue(f_strValue);
            l_objClassiImpl.setLifeCycleManager(this);
            return l_objClassiImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createClassification",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createClassification",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createClassification");
        }
    }


    /**
     * Builds an internal classification from a concept. A non-null concept is accepted only if it
     * reports a classification scheme. A null concept skips the check entirely and produces a
     * classification whose concept is null.
     */
    public Classification createClassification(Concept f_objConcept)
        throws JAXRException, InvalidRequestException {
        String l_strArguments =
            "f_objConcept : " + f_objConcept;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createClassification",
                l_strArguments );

        try {
            // Example: a concept whose getClassificationScheme() returns null is rejected with
            // InvalidRequestException before any ClassificationImpl is created. That exception is
            // logged here with KDCCR2009-E and again by the JAXRException catch.
            if ((f_objConcept != null) &&
            (f_objConcept.getClassificationScheme() == null)) {
                Trace.addLog(
                    2,
                                "ER",
                                "KDCCR2009-E");
                throw new InvalidRequestException(
                    Helper.loadStringWithMsgID("KDCCR2009-E"));
            }
            ClassificationImpl l_objClassiImpl = new ClassificationImpl();
            // Only the concept and the manager link are set here; scheme, name and value are not
            // assigned by this method.
            l_objClassiImpl.setConcept(f_objConcept);
            l_objClassiImpl.setLifeCycleManager(this);
            return l_objClassiImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createClassification",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createClassification",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createClassification");
        }
    }


    /**
     * Turns a concept into a classification scheme. A concept with a parent is rejected, so only a
     * concept whose getParent() returns null, or a null argument, gets through. The concept is
     * passed to the ClassificationSchemeImpl constructor, which decides what to take from it.
     */
    public ClassificationScheme createClassificationScheme(Concept f_objConcept)
        throws JAXRException, InvalidRequestException {
        String l_strArguments =
            "f_objConcept : " + f_objConcept;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createClassificationScheme",
                l_strArguments );

        try {
            // Example: if a concept created under a scheme or under another concept reports that
            // parent through getParent(), the request fails with KDCCR2010-E. It is logged here
            // and again by the catch, and no scheme object is built.
            if ((f_objConcept != null) &&
            (f_objConcept.getParent() != null)) {
                Trace.addLog(
                    2,
                                "ER",
                                "KDCCR2010-E");
                throw new InvalidRequestException(
                    Helper.loadStringWithMsgID("KDCCR2010-E"));
            }
            // A null concept passes the check above and reaches this constructor as null; the
            // constructor alone determines the outcome in that case.
            ClassificationSchemeImpl l_objClassiImpl =
                new ClassificationSchemeImpl(f_objConcept);
            l_objClassiImpl.setLifeCycleManager(this);
            return l_objClassiImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createClassificationScheme",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createClassificationScheme",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createClassificationScheme");
        }
    }


    /**
     * The name and description strings go straight to the two-argument ClassificationSchemeImpl
     * constructor. Unlike the InternationalString overload, no name or description setters are
     * called here, so any conversion of the text happens inside that constructor.
     */
    public ClassificationScheme createClassificationScheme(
        String f_strName,
        String f_strDescription)
        throws JAXRException, InvalidRequestException {
        String l_strArguments =
            "f_strName : " + f_strName +
            " f_strDescription : " + f_strDescription;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createClassificationScheme",
                l_strArguments );

        try {
            // Only the manager link is applied after construction; a RuntimeException from the
            // constructor is wrapped, and a JAXRException from setLifeCycleManager is rethrown
            // unchanged.
            ClassificationSchemeImpl l_objClassiImpl =
                new ClassificationSchemeImpl(f_strName, f_strDescription);
            l_objClassiImpl.setLifeCycleManager(this);
            return l_objClassiImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createClassificationScheme",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createClassificationScheme",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createClassificationScheme");
        }
    }


    /**
     * Builds an empty scheme and then sets the caller's InternationalString objects as its name
     * and description. Null for either argument is passed through unchecked.
     */
    public ClassificationScheme createClassificationScheme(
        InternationalString f_objName,
        InternationalString f_objDescription)
        throws JAXRException, InvalidRequestException {
        String l_strArguments =
            "f_objName : " + f_objName +
            " f_objDescription : " + f_objDescription;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createClassificationScheme",
                l_strArguments );

        try {
            ClassificationSchemeImpl l_objClassiImpl =
                new ClassificationSchemeImpl();
            // The name is set before the description. If setName throws, setDescription is never
            // called, and the exception leaves through the JAXRException catch.
            l_objClassiImpl.setName(f_objName);
            l_objClassiImpl.setDescription(f_objDescription);
            l_objClassiImpl.setLifeCycleManager(this);
            return l_objClassiImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createClassificationScheme",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createClassificationScheme",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createClassificationScheme");
        }
    }


    /**
     * The parent is typed as RegistryObject, but only a Concept or a ClassificationScheme is
     * recorded. Any other type, or null, leaves the concept without a parent and raises no error.
     * The name string is wrapped in a new InternationalStringImpl before the setters run.
     */
    public Concept createConcept(
        RegistryObject f_objParent, String f_objName, String f_strValue)
        throws JAXRException {
        String l_strArguments =
            "f_objParent : " + f_objParent +
            " f_objName : " + f_objName +
            " f_strValue : " + f_strValue;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createConcept",
                l_strArguments );

        try {
            ConceptImpl l_objConceptImpl = new ConceptImpl();
            InternationalStringImpl l_objIntStrImpl =
                new InternationalStringImpl(f_objName);
            // The two instanceof tests are independent rather than chained with else, so an object
            // implementing both interfaces would be set both as parent concept and as parent
            // scheme. A null parent fails both tests.
            if(f_objParent instanceof Concept) {
                l_objConceptImpl.setParentConcept((Concept)f_objParent);
            }
            // Example: a ClassificationScheme skips the first test and is stored through
            // setParentClassificationScheme. An Organization matches neither test, so the returned
            // concept has no parent and the call still succeeds.
            if(f_objParent instanceof ClassificationScheme) {
                l_objConceptImpl.setParentClassificationScheme(
                    (ClassificationScheme)f_objParent);
            }
            // Name and value are set after the parent; a checked failure from any of these setters
            // is logged with tag ER and rethrown unchanged.
            l_objConceptImpl.setName(l_objIntStrImpl);
            l_objConceptImpl.setValue(f_strValue);
            l_objConceptImpl.setLifeCycleManager(this);
            return l_objConceptImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createConcept",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createConcept",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createConcept");
        }
    }


    /**
     * Follows the same parent rules as the String-name overload above. The only difference is that
     * the caller's InternationalString is set as the name directly instead of being wrapped.
     */
    public Concept createConcept(
        RegistryObject f_objParent, InternationalString f_objName, String f_strValue)
        throws JAXRException {
        String l_strArguments =
            "f_objParent : " + f_objParent +
            " f_objName : " + f_objName +
            " f_strValue : " + f_strValue;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createConcept",
                l_strArguments );

        try {
            ConceptImpl l_objConceptImpl = new ConceptImpl();
            if(f_objParent instanceof Concept) {
                l_objConceptImpl.setParentConcept((Concept)f_objParent);
            }
            if(f_objParent instanceof ClassificationScheme) {
                l_objConceptImpl.setParentClassificationScheme(
                    (ClassificationScheme)f_objParent);
            }
            l_objConceptImpl.setName(f_objName);
            l_objConceptImpl.setValue(f_strValue);
            l_objConceptImpl.setLifeCycleManager(this);
            return l_objConceptImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createConcept",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createConcept",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createConcept");
        }
    }


    /**
     * Builds an email address with only the address string set. The object gets no reference to
     * this manager, and its type stays whatever EmailAddressImpl starts with.
     */
    public EmailAddress createEmailAddress(String f_objAddress)
        throws JAXRException {
        String l_strArguments =
            "f_objAddress : " + f_objAddress;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createEmailAddress",
                l_strArguments );

        try {
            // setAddress declares JAXRException, which is why this factory, unlike
            // createTelephoneNumber, has a checked catch before the RuntimeException one.
            EmailAddressImpl l_objEmailAddImpl = new EmailAddressImpl();
            l_objEmailAddImpl.setAddress(f_objAddress);
            return l_objEmailAddImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createEmailAddress",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createEmailAddress",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createEmailAddress");
        }
    }


    /**
     * Sets the address first and then the type; both strings pass through without validation, and
     * null is not rejected here.
     */
    public EmailAddress createEmailAddress(
        String f_objAddress, String f_objType)
        throws JAXRException {
        String l_strArguments =
            "f_objAddress : " + f_objAddress +
            " f_objType : " + f_objType;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createEmailAddress",
                l_strArguments );

        try {
            EmailAddressImpl l_objEmailAddImpl = new EmailAddressImpl();
            l_objEmailAddImpl.setAddress(f_objAddress);
            l_objEmailAddImpl.setType(f_objType);
            return l_objEmailAddImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createEmailAddress",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createEmailAddress",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createEmailAddress");
        }
    }


    /**
     * Builds an external identifier from an identification scheme, a plain-text name wrapped in
     * InternationalStringImpl, and a value, then links it to this manager. Example: (scheme, "ID",
     * "12345") gives an identifier whose name is built from "ID" and whose value is "12345".
     */
    public ExternalIdentifier createExternalIdentifier(
        ClassificationScheme f_objIdScheme, String f_strName, String f_strValue)
        throws JAXRException {
        String l_strArguments =
            "f_objIdScheme : " + f_objIdScheme +
            " f_strName : " + f_strName +
            " f_strValue : " + f_strValue;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createExternalIdentifier",
                l_strArguments );

        try {
            ExternalIdentifierImpl l_objExtIdImpl =
                new ExternalIdentifierImpl();
            InternationalStringImpl l_objIntStrImpl =
                new InternationalStringImpl(f_strName);
            // The scheme is not checked against the value; the three setters only store what they
            // are given, in the order shown.
            l_objExtIdImpl.setIdentificationScheme(f_objIdScheme);
            l_objExtIdImpl.setName(l_objIntStrImpl);
            l_objExtIdImpl.setValue(f_strValue);
            l_objExtIdImpl.setLifeCycleManager(this);
            return l_objExtIdImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createExternalIdentifier",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createExternalIdentifier",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                              "LifeCycleManagerImpl::createExternalIdentifier");
        }

    }


    /**
     * Differs from the String-name overload only in taking the name as an InternationalString,
     * which is set directly with no wrapping.
     */
    public ExternalIdentifier createExternalIdentifier(
        ClassificationScheme f_objIdScheme,
        InternationalString f_objName,
        String f_strValue)
        throws JAXRException {
        String l_strArguments =
            "f_objIdScheme : " + f_objIdScheme +
            " f_objName : " + f_objName +
            " f_strValue : " + f_strValue;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createExternalIdentifier",
                l_strArguments );

        try {
            ExternalIdentifierImpl l_objExtIdImpl =
                new ExternalIdentifierImpl();
            l_objExtIdImpl.setIdentificationScheme(f_objIdScheme);
            l_objExtIdImpl.setName(f_objName);
            l_objExtIdImpl.setValue(f_strValue);
            l_objExtIdImpl.setLifeCycleManager(this);
            return l_objExtIdImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createExternalIdentifier",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createExternalIdentifier",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                              "LifeCycleManagerImpl::createExternalIdentifier");
        }
    }


    /**
     * The second argument is a description, not a name. It is wrapped in InternationalStringImpl
     * and stored with setDescription after setExternalURI has run. The URI string is passed on as
     * given, and any checked failure from setExternalURI is rethrown unchanged.
     */
    public ExternalLink createExternalLink(
        String f_strExternalURI, String f_objDesc)
        throws JAXRException {
        String l_strArguments =
            "f_strExternalURI : " + f_strExternalURI +
            " f_objDesc : " + f_objDesc;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createExternalLink",
                l_strArguments );

        try {
            ExternalLinkImpl l_objExtLinkImpl = new ExternalLinkImpl();
            // The wrapper is built before any setter runs, so a RuntimeException from the
            // InternationalStringImpl constructor ends the call before the link object is touched.
            InternationalStringImpl l_objExtStrImpl =
                new InternationalStringImpl(f_objDesc);
            l_objExtLinkImpl.setExternalURI(f_strExternalURI);
            l_objExtLinkImpl.setDescription(l_objExtStrImpl);
            l_objExtLinkImpl.setLifeCycleManager(this);
            return l_objExtLinkImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createExternalLink",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createExternalLink",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createExternalLink");
        }
    }


    /**
     * Takes the description as an InternationalString and sets it directly; otherwise it matches
     * the String overload, including the manager link.
     */
    public ExternalLink createExternalLink(
        String f_objExternalURI, InternationalString f_objDesc)
        throws JAXRException {
        String l_strArguments =
            "f_objExternalURI : " + f_objExternalURI +
            " f_objDesc : " + f_objDesc;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createExternalLink",
                l_strArguments );

        try {
            ExternalLinkImpl l_objExtLinkImpl = new ExternalLinkImpl();
            l_objExtLinkImpl.setExternalURI(f_objExternalURI);
            l_objExtLinkImpl.setDescription(f_objDesc);
            l_objExtLinkImpl.setLifeCycleManager(this);
            return l_objExtLinkImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createExternalLink",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createExternalLink",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createExternalLink");
        }
    }


    /**
     * Delegates to the two-argument InternationalStringImpl constructor and sets no manager link.
     * Only RuntimeException is caught: an unchecked failure is logged with tag EC and wrapped. The
     * same holds for the other two createInternationalString overloads.
     */
    public InternationalString createInternationalString(
        Locale f_objLocale, String f_strStringVal)
        throws JAXRException {
        String l_strArguments =
            "f_objLocale : " + f_objLocale +
            " f_strStringVal : " + f_strStringVal;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createInternationalString",
                l_strArguments );

        try {
            InternationalStringImpl l_objIntStrImpl =
                new InternationalStringImpl(f_objLocale, f_strStringVal);
            return l_objIntStrImpl;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createInternationalString",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createInternationalString");
        }
    }


    /**
     * Returns a new InternationalStringImpl built with its no-argument constructor; no locale or
     * text is supplied by this method.
     */
    public InternationalString createInternationalString()
        throws JAXRException {
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createInternationalString");

        try {
            InternationalStringImpl l_objIntStrImpl =
                new InternationalStringImpl();
            return l_objIntStrImpl;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createInternationalString",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createInternationalString");
        }
    }


    /**
     * Wraps one string with the one-argument constructor. This is the same conversion that the
     * String-name overloads of createClassification, createConcept, createOrganization and
     * createService apply internally.
     */
    public InternationalString createInternationalString(
        String f_strStringVal)
        throws JAXRException {
        String l_strArguments =
            "f_strStringVal : " + f_strStringVal;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createInternationalString",
                l_strArguments );

        try {
            InternationalStringImpl l_objIntStrImpl =
                new InternationalStringImpl(f_strStringVal);
            return l_objIntStrImpl;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createInternationalString",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createInternationalString");
        }
    }


    /**
     * Builds a key holding the given identifier string. The identifier is not validated or looked
     * up in the registry here, and only runtime failures from the constructor are caught.
     */
    public Key createKey(String f_strId)
        throws JAXRException {
        String l_strArguments =
            "f_strId : " + f_strId;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createKey",
                l_strArguments );

        try {
            KeyImpl l_objKeyImpl = new KeyImpl(f_strId);
            return l_objKeyImpl;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createKey",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createKey");
        }
    }

    /**
     * Uses the two-argument LocalizedStringImpl constructor, so no charset name is supplied; only
     * the locale and the text are passed on.
     */
    public LocalizedString createLocalizedString(
        Locale f_objLocale, String f_strStringVal)
        throws JAXRException {
        String l_strArguments =
            "f_objLocale : " + f_objLocale +
            " f_strStringVal : " + f_strStringVal;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createLocalizedString",
                l_strArguments );

        try {
            LocalizedStringImpl l_objLocStrImpl =
                new LocalizedStringImpl(f_objLocale, f_strStringVal);
            return l_objLocStrImpl;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createLocalizedString",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createLocalizedString");
        }
    }


    /**
     * Builds an empty LocalizedStringImpl and then applies locale, value and charset name through
     * setters. The JAXRException catch below compiles only because these setters can throw that
     * checked exception, which the two-argument overload's constructor path does not need to
     * handle.
     */
    public LocalizedString createLocalizedString(Locale f_objLocale, String f_strStringVal, String f_strCharsetName)
        throws JAXRException {
        String l_strArguments =
            "f_objLocale : " + f_objLocale +
            " f_strStringVal : " + f_strStringVal +
            " f_strCharsetName : " + f_strCharsetName;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createLocalizedString",
                l_strArguments );

        try {
            LocalizedStringImpl l_objLocStrImpl = new LocalizedStringImpl();
            // Locale, value and charset are set in that order. If one setter throws, the later
            // ones are skipped and the half-filled object is discarded.
            l_objLocStrImpl.setLocale(f_objLocale);
            l_objLocStrImpl.setValue(f_strStringVal);
            l_objLocStrImpl.setCharsetName(f_strCharsetName);
            return l_objLocStrImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createLocalizedString",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createLocalizedString",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createLocalizedString");
        }
    }


    /**
     * Sets the given name on a new organization and links it to this manager; a null name is
     * passed to setName unchanged.
     */
    public Organization createOrganization(InternationalString f_objName)
        throws JAXRException {
        String l_strArguments =
            "f_objName : " + f_objName;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createOrganization",
                l_strArguments );

        try {
            OrganizationImpl l_objOrgImpl = new OrganizationImpl();
            l_objOrgImpl.setName(f_objName);
            l_objOrgImpl.setLifeCycleManager(this);
            return l_objOrgImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createOrganization",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createOrganization",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createOrganization");
        }
    }


    public Organization createOrganization(String f_strName)
        throws JAXRException {
        String l_strArguments =
            "f_strName : " + f_strName;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createOrganization",
                l_strArguments );

        try {
            // The name is wrapped before the OrganizationImpl is created, so a RuntimeException
            // from the wrapper constructor means no organization is built at all.
            InternationalStringImpl l_objIntStr =
                new InternationalStringImpl(f_strName);
            OrganizationImpl l_objOrgImpl = new OrganizationImpl();
            l_objOrgImpl.setName(l_objIntStr);
            l_objOrgImpl.setLifeCycleManager(this);
            return l_objOrgImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createOrganization",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createOrganization",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createOrganization");
        }
    }


    /**
     * Only the full-name form is supported; the three-part overload near the end of the class
     * throws UnsupportedCapabilityException. The returned object has no reference to this manager.
     */
    public PersonName createPersonName(String f_strFullName)
        throws JAXRException {
        String l_strArguments =
            "f_strFullName : " + f_strFullName;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createPersonName",
                l_strArguments );

        try {
            PersonNameImpl l_objPersonName = new PersonNameImpl();
            l_objPersonName.setFullName(f_strFullName);
            return l_objPersonName;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createPersonName",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createPersonName",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createPersonName");
        }
    }


    /**
     * All seven strings are passed by position to the PostalAddressImpl constructor. Because every
     * parameter is a String, swapping two arguments here would compile and store values in the
     * wrong fields without any error. Only runtime failures from the constructor are caught.
     */
    public PostalAddress createPostalAddress(
        String f_strStreetNumber,
        String f_strStreet,
        String f_strCity,
        String f_strStateOrProvince,
        String f_strCountry,
        String f_strPostalCode,
        String f_strType)
        throws JAXRException {
        String l_strArguments =
            "f_strStreetNumber : " + f_strStreetNumber +
            " f_strStreet : " +  f_strStreet +
            " f_strCity : " + f_strCity +
            " f_strStateOrProvince : " + f_strStateOrProvince +
            " f_strCountry : " + f_strCountry +
            " f_strPostalCode : " + f_strPostalCode +
            " f_strType : " + f_strType;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createPostalAddress",
                l_strArguments );

        try {
            // Example: ("1", "Main St", "Springfield", "IL", "US", "62701", "office") lands in the
            // constructor in the same order, with the street number first and the type last.
            PostalAddressImpl l_objPostalAddImpl = new PostalAddressImpl(
                f_strStreetNumber,
                f_strStreet,
                f_strCity,
                f_strStateOrProvince,
                f_strCountry,
                f_strPostalCode,
                f_strType);
            return l_objPostalAddImpl;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createPostalAddress",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);
        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createPostalAddress");
        }
    }


    /**
     * Wraps the name and links the new service to this manager; no organization or binding is
     * attached by this method.
     */
    public Service createService(String f_strName)
        throws JAXRException {
        String l_strArguments =
            "f_strName : " + f_strName;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createService",
                l_strArguments );

        try {
            ServiceImpl l_objServiceImpl = new ServiceImpl();
            // The InternationalStringImpl is built after the ServiceImpl, so a failure in the
            // wrapper leaves an unused service object behind but nothing is returned.
            InternationalStringImpl l_objIntStrImpl =
                new InternationalStringImpl(f_strName);
            l_objServiceImpl.setName(l_objIntStrImpl);
            l_objServiceImpl.setLifeCycleManager(this);
            return l_objServiceImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createService",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createService",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createService");
        }
    }


    /**
     * Sets the caller's InternationalString as the service name directly; otherwise identical to
     * the String overload.
     */
    public Service createService(InternationalString f_objName)
        throws JAXRException {
        String l_strArguments =
            "f_objName : " + f_objName;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createService",
                l_strArguments );

        try {
            ServiceImpl l_objServiceImpl = new ServiceImpl();
            l_objServiceImpl.setName(f_objName);
            l_objServiceImpl.setLifeCycleManager(this);
            return l_objServiceImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createService",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createService",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createService");
        }
    }


    /**
     * Builds a binding that has nothing filled in beyond the manager link; any setters the caller
     * needs must be applied to the returned object.
     */
    public ServiceBinding createServiceBinding()
        throws JAXRException {
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createServiceBinding");

        try {
            ServiceBindingImpl l_objSerBinImpl = new ServiceBindingImpl();
            l_objSerBinImpl.setLifeCycleManager(this);
            return l_objSerBinImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createServiceBinding",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createServiceBinding",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createServiceBinding");
        }
    }


    /**
     * Single-value form that passes name, value and type to the three-argument SlotImpl
     * constructor. Only RuntimeException is handled around that call.
     */
    public Slot createSlot(
        String f_strName, String f_strValue, String f_strSlotType)
        throws JAXRException {
        String l_strArguments =
            "f_strName : " + f_strName +
            " f_strValue : " + f_strValue +
            " f_strSlotType : " + f_strSlotType;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createSlot",
                l_strArguments );

        try {
            SlotImpl l_objSlotImpl =
                new SlotImpl(f_strName, f_strValue, f_strSlotType);
            return l_objSlotImpl;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createSlot",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createSlot");
        }
    }


    /**
     * Multi-value form that builds an empty SlotImpl and applies name, values and type through
     * setters. The collection is passed to setValues as given, and neither null nor an empty
     * collection is checked here.
     */
    public Slot createSlot(String f_strName, Collection f_objValues, String f_strSlotType)
        throws JAXRException {
        String l_strArguments =
            "f_strName : " + f_strName +
            " f_objValues : " + f_objValues +
            " f_strSlotType : " + f_strSlotType;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createSlot",
                l_strArguments );

        try {
            SlotImpl l_objSlotImpl = new SlotImpl();
            l_objSlotImpl.setName(f_strName);
            // Setter order is name, values, type. If setValues throws a JAXRException, the slot
            // type is never set and the exception is rethrown unchanged.
            l_objSlotImpl.setValues(f_objValues);
            l_objSlotImpl.setSlotType(f_strSlotType);
            return l_objSlotImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createSlot",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createSlot",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createSlot");
        }
    }


    /**
     * Builds an empty specification link with only the manager link set, the same pattern used by
     * createServiceBinding and createUser.
     */
    public SpecificationLink createSpecificationLink()
        throws JAXRException {
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createSpecificationLink");

        try {
            SpecificationLinkImpl l_objSpecLink = new SpecificationLinkImpl();
            l_objSpecLink.setLifeCycleManager(this);
            return l_objSpecLink;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createSpecificationLink",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createSpecificationLink",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createSpecificationLink");
        }
    }


    /**
     * Returns an unfilled telephone number with no manager link. The try block contains no call
     * declaring JAXRException, so only RuntimeException is caught.
     */
    public TelephoneNumber createTelephoneNumber()
        throws JAXRException {
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createTelephoneNumber");

        try {
            TelephoneNumberImpl l_objTelNumber = new TelephoneNumberImpl();
            return l_objTelNumber;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createTelephoneNumber",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createTelephoneNumber");
        }
    }


    /**
     * Builds an empty user and links it to this manager; no name, address or contact details are
     * set here.
     */
    public User createUser()
        throws JAXRException {
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::createUser");

        try {
            UserImpl l_objUserImpl = new UserImpl();
            l_objUserImpl.setLifeCycleManager(this);
            return l_objUserImpl;

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::createUser",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::createUser",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::createUser");
        }
    }



    /**
     * Saves a collection of info-model objects in one of two modes, chosen on each call by the
     * connection. With a synchronous connection the Converter does the work and its BulkResponse
     * is returned. Otherwise a BulkResponseImpl with status 3 and a new request ID is registered
     * with the service. It is passed, together with the objects, to a SaveObjectsExecuteCommand
     * started through ThreadManager.invoke and then returned to the caller.
     */
    public BulkResponse saveObjects(Collection f_objObjects)
        throws JAXRException {
        String l_strArguments =
            "f_objObjects : " + f_objObjects;
        // debug log
        Trace.addLog(
            3,
            "KDCCR2201-I",
            "FB",
            "LifeCycleManagerImpl::saveObjects",
            l_strArguments );

        try {
            // Created on both paths, but only the asynchronous branch returns it; the synchronous
            // branch returns the converter's response instead.
            BulkResponseImpl l_objResponse = new BulkResponseImpl();
            // The mode is read from the connection on every call rather than cached, so a change
            // to the connection's synchronous setting affects the next save without rebuilding
            // this manager.
            if (!m_objService.getConnection().isSynchronous()) {
                // The status is set before the response is registered or passed to the command, so
                // the value is already in place when other code first sees the object.
                l_objResponse.setStatus(3);
                // set requestId.
                l_objResponse.setRequestId(Helper.generateUUID());
                // Registration happens after the request ID is set and before the command is
                // invoked, so the service holds the response under its ID by the time the command
                // starts.
                m_objService.addAsynchronousBulkResponse(l_objResponse);
                // runs save objects command.
                SaveObjectsExecuteCommand l_objSOEC =
                    new SaveObjectsExecuteCommand(m_objService,
                                                  l_objResponse,
                                                  f_objObjects);
                // The command is given the same response object that the caller receives on the
                // next line, so both refer to one BulkResponseImpl.
                ThreadManager.invoke(l_objSOEC);
                return l_objResponse;
            }else{
                // Synchronous path: the collection is passed to the converter unchanged, and its
                // BulkResponse becomes the result. Checked failures from it are logged with tag ER
                // and rethrown by the catch below.
                return m_objConverter.saveObjects(f_objObjects);
            }

        } catch (JAXRException l_objJAXRException) {
            // Catches JAXRException from the connection lookup, the service registration,
            // ThreadManager or the converter, logs it and rethrows the same object.
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::saveObjects",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::saveObjects",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifCycleManagerImpl::saveObjects");
        }
    }


    /**
     * Deletes objects by key using the same two-mode flow as saveObjects. The object-type string
     * travels with the keys either to the converter or to a DeleteObjectsExecuteCommand. Neither
     * keys nor type are checked here.
     */
    public BulkResponse deleteObjects(Collection f_objKeys,String f_strObjectType)
        throws JAXRException {
        String l_strArguments =
            "f_objKeys : " + f_objKeys +
            " f_strObjectType : " + f_strObjectType;
        // debug log
        Trace.addLog(
                3,
                "KDCCR2201-I",
                "FB",
                "LifeCycleManagerImpl::deleteObjects",
                l_strArguments );

        try {
            BulkResponseImpl l_objResponse = new BulkResponseImpl();
            // The same per-call synchronous check as in saveObjects decides which branch runs.
            if (!m_objService.getConnection().isSynchronous()) {
                l_objResponse.setStatus(3);
                // A new UUID from Helper identifies this pending delete. Like the status, it is
                // set before the response is registered with the service.
                l_objResponse.setRequestId(Helper.generateUUID());
                m_objService.addAsynchronousBulkResponse(l_objResponse);

                // The command receives the service, the shared response, the key collection and
                // the object type, so the background work has everything the synchronous converter
                // call would get.
                DeleteObjectsExecuteCommand l_objDOEC =
                    new DeleteObjectsExecuteCommand(m_objService,
                                                    l_objResponse,
                                                    f_objKeys,
                                                    f_strObjectType);
                ThreadManager.invoke(l_objDOEC);
                return l_objResponse;
            }else{
                // Synchronous path: the converter receives the keys and type as given, and its
                // BulkResponse is returned directly.
                return m_objConverter.deleteObjects(f_objKeys, f_strObjectType);
            }

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "ER",
                            "LifeCycleManagerImpl::deleteObjects",
                            l_objJAXRException);
            throw l_objJAXRException;

        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2,
                            "KDCCR3005-E",
                            "EC",
                            "LifeCycleManagerImpl::deleteObjects",
                            l_objException);
            throw new JAXRException(
                Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

        } finally {
            Trace.addLog(
                3,
                               "KDCCR2202-I",
                               "FE",
                               "LifeCycleManagerImpl::deleteObjects");
        }

    }

    /**
     * Deleting without an object type is refused. This overload logs KDCCR2008-E and throws
     * UnsupportedCapabilityException with no entry or exit trace, so callers must use the
     * two-argument overload above.
     */
    public BulkResponse deleteObjects(Collection f_objKeys)
        throws JAXRException {

        Trace.addLog(
                2,
                            "KDCCR2008-E",
                            "ER",
                            "LifeCycleManagerImpl::deleteObjects");

        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
    }

    //=========================================================================
    //  Unsupported methods
    //=========================================================================

    public RegistryPackage createRegistryPackage(
        InternationalString f_objInternationalString)
        throws JAXRException {

        // Refuses to create a registry package from an InternationalString. It logs KDCCR2008-E
        // and throws UnsupportedCapabilityException without reading its argument or writing entry
        // and exit traces.
        Trace.addLog(
                2,
                            "KDCCR2008-E",
                            "ER",
                            "LifeCycleManagerImpl::createRegistryPackage");

        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
    }

    /**
     * Refuses the first, middle and last name form, while the single full-name overload above
     * builds a PersonNameImpl. None of the three strings is read.
     */
    public PersonName createPersonName(
        String f_strFirstName,
        String f_strMiddleName,
        String f_strLastName)
        throws JAXRException {

        Trace.addLog(
                2,
                            "KDCCR2008-E",
                            "ER",
                            "LifeCycleManagerImpl::createPersonName");

        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
    }

    /**
     * The String-name variant of createRegistryPackage is refused in the same way, with the same
     * message ID.
     */
    public RegistryPackage createRegistryPackage(String f_strName)
        throws JAXRException {

        Trace.addLog(
                2,
                            "KDCCR2008-E",
                            "ER",
                            "LifeCycleManagerImpl::createRegistryPackage");

        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
    }

    /**
     * Deprecating objects is not supported; the key collection is not read, and no connection or
     * converter is consulted.
     */
    public BulkResponse deprecateObjects(Collection f_objKeys)
        throws JAXRException {

        Trace.addLog(
                2,
                            "KDCCR2008-E",
                            "ER",
                            "LifeCycleManagerImpl::deprecateObjects");

        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
    }

    /**
     * Undeprecating is refused exactly like deprecating, so neither state change can be requested
     * through this manager.
     */
    public BulkResponse unDeprecateObjects(Collection f_objKeys)
        throws JAXRException {

        Trace.addLog(
                2,
                            "KDCCR2008-E",
                            "ER",
                            "LifeCycleManagerImpl::unDeprecateObjects");

        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
    }

    /**
     * Creating an extrinsic object is not supported. The DataHandler argument is never read, and
     * the call always ends in UnsupportedCapabilityException after a single error log.
     */
    public ExtrinsicObject createExtrinsicObject (DataHandler dh) throws JAXRException
    {
        Trace.addLog(
            2,
                "KDCCR2008-E",
                "ER",
                "LifeCycleManagerImpl::createExtrinsicObject");

        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
    }
}
