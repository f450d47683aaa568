/*
 * Answers business registry queries by handing each one either to the converter held in
 * m_objConverter or to a per-query command run through ThreadManager. The BulkResponse find
 * methods, apart from findRegistryPackages, ask the shared m_objService whether its connection is
 * synchronous. If it is, the converter's result is returned as is; otherwise an empty response
 * gets a generated request id, is registered with the service and is passed to the command. The
 * single-result lookups always use the converter, and findRegistryPackages always throws.
 * Implemented methods trace entry, errors and exit, and rethrow runtime failures as JAXRException.
 */
package com.prirelia.xml.registry.common;

import com.prirelia.xml.registry.common.infomodel.KeyImpl;
import com.prirelia.xml.registry.uddi.FindAssociationsExecuteCommand;
import com.prirelia.xml.registry.uddi.FindCallerAssociationsExecuteCommand;
import com.prirelia.xml.registry.uddi.FindClassificationSchemesExecuteCommand;
import com.prirelia.xml.registry.uddi.FindConceptsExecuteCommand;
import com.prirelia.xml.registry.uddi.FindOrganizationsExecuteCommand;
import com.prirelia.xml.registry.uddi.FindServiceBindingsExecuteCommand;
import com.prirelia.xml.registry.uddi.FindServicesExecuteCommand;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.BusinessQueryManager;
import javax.xml.registry.JAXRException;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.Key;

/**
 * Declares no fields of its own: m_objService and m_objConverter come from QueryManagerImpl, so
 * every method here relies on the superclass having been set up with a service. The same service
 * object is also handed to each command, so this class and the commands work on the same service
 * and the same response objects.
 */
public final class BusinessQueryManagerImpl extends QueryManagerImpl
        implements BusinessQueryManager {

    /**
     * Finds organizations by name patterns, classifications, specifications, identifiers and
     * external links. The six collections are passed through unchanged and in the same order to
     * either the converter or FindOrganizationsExecuteCommand. No checking happens here, so null
     * or empty collections reach them as given, and only the argument trace turns them into text.
     * The other BulkResponse find methods below repeat this skeleton, so a change to the
     * asynchronous handling or the error handling usually has to be made in each of them.
     */
    public BulkResponse findOrganizations(Collection f_strFindQualifiers,
                                          Collection f_strNamePatterns,
                                          Collection f_objClassifications,
                                          Collection f_objSpecifications,
                                          Collection f_objIdentifiers,
                                          Collection f_objExternalLinks)
            throws JAXRException {
        // The argument text is built before the try, so it exists even when the query fails.
        // String concatenation prints a null collection as "null" instead of throwing; for
        // example, an ArrayList holding "abc%" as the only argument logs "f_strFindQualifiers :
        // null f_strNamePatterns : [abc%] ...".
        String l_strArguments = "f_strFindQualifiers : " + f_strFindQualifiers +
                                " f_strNamePatterns : " + f_strNamePatterns +
                                " f_objClassifications : " +
                                f_objClassifications +
                                " f_objSpecifications : " +
                                f_objSpecifications +
                                " f_objIdentifiers : " + f_objIdentifiers +
                                " f_objExternalLinks : " + f_objExternalLinks;
        // Entry trace carrying the argument text. The matching exit trace sits in the finally
        // block, so every return or throw after this point is followed by it, including the
        // asynchronous early return.
        Trace.addLog(3, "KDCCR2201-I", "FB",
                     "BusinessQueryManagerImpl::findOrganizations",
                     l_strArguments);
        try {
            BulkResponseImpl l_objResponse = new BulkResponseImpl();
            // The connection mode is read on each call, not cached, so switching the connection
            // between synchronous and asynchronous takes effect on the next query. A runtime
            // failure here, such as a NullPointerException when no service was set, is caught
            // below and reported as JAXRException.
            if (!m_objService.getConnection().isSynchronous()) {
                // Asynchronous: return a pending response and run the query on a worker thread
                l_objResponse.setStatus(3);
                // The id is set before the response is registered, so the service never holds this
                // response without its request id.
                l_objResponse.setRequestId(Helper.generateUUID());
                // Registration happens before ThreadManager.invoke, so the service already holds
                // the response by the time the command can run and by the time the caller receives
                // it.
                m_objService.addAsynchronousBulkResponse(l_objResponse);
                // The command gets the very response object that is returned to the caller,
                // together with the unchanged query arguments. Anything the command records on it
                // therefore shows on the object the caller already holds.
                FindOrganizationsExecuteCommand l_objFOEC =
                    new FindOrganizationsExecuteCommand(m_objService,
                                                        l_objResponse,
                                                        f_strFindQualifiers,
                                                        f_strNamePatterns,
                                                        f_objClassifications,
                                                        f_objSpecifications,
                                                        f_objIdentifiers,
                                                        f_objExternalLinks);
                // Only exceptions thrown before invoke returns reach the handlers below. Failures
                // inside the command once it runs elsewhere are not traced or wrapped by this
                // method.
                ThreadManager.invoke(l_objFOEC);
                // Returns without waiting, while the response still carries the status and request
                // id set above.
                return l_objResponse;
            }
            // Synchronous path: the converter's BulkResponse is returned directly, and any
            // JAXRException or runtime exception it throws goes to the handlers below.
            return m_objConverter.findOrganizations(f_strFindQualifiers,
                                                    f_strNamePatterns,
                                                    f_objClassifications,
                                                    f_objSpecifications,
                                                    f_objIdentifiers,
                                                    f_objExternalLinks);
        } catch (JAXRException l_objJAXRException) {
            // Registry errors, including those from the converter, are traced and rethrown
            // unchanged, so the caller sees the original exception type and message.
            Trace.addLog(2, "KDCCR3005-E", "ER",
                         "BusinessQueryManagerImpl::findOrganizations",
                         l_objJAXRException);
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(2, "KDCCR3005-E", "EC",
                         "BusinessQueryManagerImpl::findOrganizations",
                         l_objException);
            // Any other runtime exception is traced and wrapped in a JAXRException. Its message is
            // loaded by message ID and its cause is the original, so callers get JAXRException
            // instead of an unchecked exception.
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"),
                                    l_objException);
        } finally {
            // Runs on every exit path, after the return value is computed or after an error trace,
            // so the exit trace follows the error trace when both are written.
            Trace.addLog(3, "KDCCR2202-I", "FE",
                         "BusinessQueryManagerImpl::findOrganizations");
        }
    }

    /**
     * Finds services under the given organization key, filtered by name patterns, classifications
     * and specifications. It uses the same synchronous or asynchronous skeleton and the same error
     * handling as findOrganizations.
     */
    public BulkResponse findServices(Key                f_objOrgKey,
                                     Collection         f_strFindQualifiers,
                                     Collection         f_strNamePatterns,
                                     Collection         f_objClassifications,
                                     Collection         f_objSpecifications)
            throws JAXRException {
        // A null key prints as "null" here and is passed on as is in both branches.
        String l_strArguments = "f_objOrgKey : " + f_objOrgKey +
                                " f_strFindQualifiers : " + f_strFindQualifiers +
                                " f_strNamePatterns : " + f_strNamePatterns +
                                " f_objClassifications : " +
                                f_objClassifications +
                                " f_objSpecifications : " +
                                f_objSpecifications;
        Trace.addLog(3, "KDCCR2201-I", "FB",
                     "BusinessQueryManagerImpl::findServices",
                     l_strArguments);
        try {
            BulkResponseImpl l_objResponse = new BulkResponseImpl();
            if (!m_objService.getConnection().isSynchronous()) {
                // Asynchronous: return a pending response and run the query on a worker thread
                l_objResponse.setStatus(3);
                l_objResponse.setRequestId(Helper.generateUUID());
                m_objService.addAsynchronousBulkResponse(l_objResponse);
                // The asynchronous command takes a KeyImpl, so the Key is cast here. A null key
                // passes the cast, but a Key from another implementation throws
                // ClassCastException, which the RuntimeException handler turns into JAXRException.
                FindServicesExecuteCommand l_objFSEC =
                    new FindServicesExecuteCommand(m_objService,
                                                   l_objResponse,
                                                   (KeyImpl) f_objOrgKey,
                                                   f_strFindQualifiers,
                                                   f_strNamePatterns,
                                                   f_objClassifications,
                                                   f_objSpecifications);
                ThreadManager.invoke(l_objFSEC);
                return l_objResponse;
            }
            // No cast happens at this point; the Key goes to the converter exactly as received.
            return m_objConverter.findServices(f_objOrgKey,
                                               f_strFindQualifiers,
                                               f_strNamePatterns,
                                               f_objClassifications,
                                               f_objSpecifications);
        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(2, "KDCCR3005-E", "ER",
                         "BusinessQueryManagerImpl::findServices",
                         l_objJAXRException);
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(2, "KDCCR3005-E", "EC",
                         "BusinessQueryManagerImpl::findServices",
                         l_objException);
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"),
                                    l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I", "FE",
                         "BusinessQueryManagerImpl::findServices");
        }
    }

    /**
     * Finds the bindings of the service identified by the key, filtered by classifications and
     * specifications. Unlike findServices it takes no name patterns, and both the command and the
     * converter receive the four arguments in this order.
     */
    public BulkResponse findServiceBindings(Key            f_objServiceKey,
                                            Collection     f_strFindQualifiers,
                                            Collection     f_objClassifications,
                                            Collection     f_objSpecifications)
            throws JAXRException {
        String l_strArguments = "f_objServiceKey : " + f_objServiceKey +
                                " f_strFindQualifiers : " + f_strFindQualifiers +
                                " f_objClassifications : " +
                                f_objClassifications +
                                " f_objSpecifications : " + f_objSpecifications;
        Trace.addLog(3, "KDCCR2201-I", "FB",
                     "BusinessQueryManagerImpl::findServiceBindings",
                     l_strArguments);
        try {
            BulkResponseImpl l_objResponse = new BulkResponseImpl();
            if (!m_objService.getConnection().isSynchronous()) {
                // Asynchronous: return a pending response and run the query on a worker thread
                l_objResponse.setStatus(3);
                l_objResponse.setRequestId(Helper.generateUUID());
                m_objService.addAsynchronousBulkResponse(l_objResponse);
                // As in findServices, only the asynchronous branch casts the service key to
                // KeyImpl. A null key passes the cast; any other Key implementation fails with
                // ClassCastException and is reported as JAXRException.
                FindServiceBindingsExecuteCommand l_objFSBEC =
                    new FindServiceBindingsExecuteCommand(m_objService,
                                                          l_objResponse,
                                                          (KeyImpl) f_objServiceKey,
                                                          f_strFindQualifiers,
                                                          f_objClassifications,
                                                          f_objSpecifications);
                ThreadManager.invoke(l_objFSBEC);
                return l_objResponse;
            }
            return m_objConverter.findServiceBindings(f_objServiceKey,
                                                      f_strFindQualifiers,
                                                      f_objClassifications,
                                                      f_objSpecifications);
        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(2, "KDCCR3005-E", "ER",
                         "BusinessQueryManagerImpl::findServiceBindings",
                         l_objJAXRException);
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(2, "KDCCR3005-E", "EC",
                         "BusinessQueryManagerImpl::findServiceBindings",
                         l_objException);
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"),
                                    l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I", "FE",
                         "BusinessQueryManagerImpl::findServiceBindings");
        }
    }

    /**
     * Finds classification schemes by name patterns, classifications and external links, with the
     * same asynchronous registration and error handling as findOrganizations.
     */
    public BulkResponse findClassificationSchemes(Collection f_strFindQualifiers,
                                                  Collection f_strNamePatterns,
                                                  Collection f_objClassifications,
                                                  Collection f_objExternalLinks)
            throws JAXRException {
        String l_strArguments = "f_strFindQualifiers : " + f_strFindQualifiers +
                                " f_strNamePatterns : " + f_strNamePatterns +
                                " f_objClassifications : " +
                                f_objClassifications +
                                " f_objExternalLinks : " + f_objExternalLinks;
        Trace.addLog(3, "KDCCR2201-I", "FB",
                     "BusinessQueryManagerImpl::findClassificationSchemes",
                     l_strArguments);
        try {
            BulkResponseImpl l_objResponse = new BulkResponseImpl();
            if (!m_objService.getConnection().isSynchronous()) {
                // Asynchronous: return a pending response and run the query on a worker thread
                l_objResponse.setStatus(3);
                l_objResponse.setRequestId(Helper.generateUUID());
                m_objService.addAsynchronousBulkResponse(l_objResponse);
                FindClassificationSchemesExecuteCommand l_objFCSEC =
                    new FindClassificationSchemesExecuteCommand(m_objService,
                                                                l_objResponse,
                                                                f_strFindQualifiers,
                                                                f_strNamePatterns,
                                                                f_objClassifications,
                                                                f_objExternalLinks);
                ThreadManager.invoke(l_objFCSEC);
                return l_objResponse;
            }
            return m_objConverter.findClassificationSchemes(f_strFindQualifiers,
                                                            f_strNamePatterns,
                                                            f_objClassifications,
                                                            f_objExternalLinks);
        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(2, "KDCCR3005-E", "ER",
                         "BusinessQueryManagerImpl::findClassificationSchemes",
                         l_objJAXRException);
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(2, "KDCCR3005-E", "EC",
                         "BusinessQueryManagerImpl::findClassificationSchemes",
                         l_objException);
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"),
                                    l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I", "FE",
                         "BusinessQueryManagerImpl::findClassificationSchemes");
        }
    }

    /**
     * Looks up a single classification scheme by one name pattern. There is no asynchronous
     * branch: the converter is called on the caller's thread even when the connection is
     * asynchronous, since there is no BulkResponse to hand back before the result exists.
     */
    public ClassificationScheme findClassificationSchemeByName(Collection f_strFindQualifiers,
                                                               String     f_strNamePattern)
            throws JAXRException {
        String l_strArguments = "f_strFindQualifiers : " + f_strFindQualifiers +
                                " f_strNamePattern : " + f_strNamePattern;
        Trace.addLog(3, "KDCCR2201-I", "FB",
                     "BusinessQueryManagerImpl::findClassificationSchemeByName",
                     l_strArguments);
        try {
            // Whatever the converter returns, including null, is passed back unchanged. Only its
            // exceptions are traced and, if unchecked, wrapped.
            return m_objConverter.findClassificationSchemeByName(f_strFindQualifiers,
                                                                 f_strNamePattern);
        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(2, "KDCCR3005-E", "ER",
                         "BusinessQueryManagerImpl::findClassificationSchemeByName",
                         l_objJAXRException);
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(2, "KDCCR3005-E", "EC",
                         "BusinessQueryManagerImpl::findClassificationSchemeByName",
                         l_objException);
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"),
                                    l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I", "FE",
                         "BusinessQueryManagerImpl::findClassificationSchemeByName");
        }
    }

    /**
     * Finds concepts by name patterns, classifications, identifiers and external links. Compared
     * with findOrganizations it drops the specifications argument and otherwise follows the same
     * path.
     */
    public BulkResponse findConcepts(Collection f_strFindQualifiers,
                                     Collection f_strNamePatterns,
                                     Collection f_objClassifications,
                                     Collection f_objIdentifiers,
                                     Collection f_objExternalLinks)
            throws JAXRException {
        String l_strArguments = "f_strFindQualifiers : " + f_strFindQualifiers +
                                " f_strNamePatterns : " + f_strNamePatterns +
                                " f_objClassifications : " +
                                f_objClassifications +
                                " f_objIdentifiers : " + f_objIdentifiers +
                                " f_objExternalLinks : " + f_objExternalLinks;
        Trace.addLog(3, "KDCCR2201-I", "FB",
                     "BusinessQueryManagerImpl::findConcepts",
                     l_strArguments);
        try {
            BulkResponseImpl l_objResponse = new BulkResponseImpl();
            if (!m_objService.getConnection().isSynchronous()) {
                // Asynchronous: return a pending response and run the query on a worker thread
                l_objResponse.setStatus(3);
                l_objResponse.setRequestId(Helper.generateUUID());
                m_objService.addAsynchronousBulkResponse(l_objResponse);
                // The five query collections reach the command in the same order as in the
                // synchronous converter call below, so both paths see identical criteria.
                FindConceptsExecuteCommand l_objFCEC =
                    new FindConceptsExecuteCommand(m_objService,
                                                   l_objResponse,
                                                   f_strFindQualifiers,
                                                   f_strNamePatterns,
                                                   f_objClassifications,
                                                   f_objIdentifiers,
                                                   f_objExternalLinks);
                ThreadManager.invoke(l_objFCEC);
                return l_objResponse;
            }
            return m_objConverter.findConcepts(f_strFindQualifiers,
                                               f_strNamePatterns,
                                               f_objClassifications,
                                               f_objIdentifiers,
                                               f_objExternalLinks);
        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(2, "KDCCR3005-E", "ER",
                         "BusinessQueryManagerImpl::findConcepts",
                         l_objJAXRException);
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(2, "KDCCR3005-E", "EC",
                         "BusinessQueryManagerImpl::findConcepts",
                         l_objException);
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"),
                                    l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I", "FE",
                         "BusinessQueryManagerImpl::findConcepts");
        }
    }

    /**
     * Resolves one concept from a path string, always synchronously through the converter, with
     * the same trace and exception handling as the other methods. A null path is only logged as
     * "null" here and then passed on.
     */
    public Concept findConceptByPath(String f_strPath) throws JAXRException {
        String l_strArguments = "f_strPath : " + f_strPath;
        Trace.addLog(3, "KDCCR2201-I", "FB",
                     "BusinessQueryManagerImpl::findConceptByPath",
                     l_strArguments);
        try {
            return m_objConverter.findConceptByPath(f_strPath);
        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(2, "KDCCR3005-E", "ER",
                         "BusinessQueryManagerImpl::findConceptByPath",
                         l_objJAXRException);
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(2, "KDCCR3005-E", "EC",
                         "BusinessQueryManagerImpl::findConceptByPath",
                         l_objException);
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"),
                                    l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I", "FE",
                         "BusinessQueryManagerImpl::findConceptByPath");
        }
    }

    /**
     * Always fails: the arguments are ignored, nothing is sent to the converter or a command, and
     * an UnsupportedCapabilityException is thrown. Unlike the other methods it writes no entry or
     * exit trace, only the error trace.
     */
    public BulkResponse findRegistryPackages(Collection f_strFindQualifiers,
                                             Collection f_strNamePatterns,
                                             Collection f_objClassifications,
                                             Collection f_objExternalLinks)
            throws JAXRException {
        // Traced with the same message ID that supplies the exception text, so the log entry and
        // the thrown message match.
        Trace.addLog(2, "KDCCR2008-E", "ER",
                     "BusinessQueryManagerImpl::findRegistryPackages");
        // UnsupportedCapabilityException is a JAXRException, so this fits the declared throws
        // clause, and callers can catch it as either type.
        throw new UnsupportedCapabilityException(Helper.loadStringWithMsgID("KDCCR2008-E"));
    }

    /**
     * Finds associations between a source and a target object id, filtered by association types.
     * The ids are plain strings rather than Key objects, so neither branch needs a cast.
     */
    public BulkResponse findAssociations(Collection f_strFindQualifiers,
                                         String     f_strSourceObjectId,
                                         String     f_strTargetObjectId,
                                         Collection f_objAssociationTypes)
            throws JAXRException {
        String l_strArguments = "f_strFindQualifiers : " + f_strFindQualifiers +
                                " f_strSourceObjectId : " + f_strSourceObjectId +
                                " f_strTargetObjectId : " + f_strTargetObjectId +
                                " f_objAssociationTypes : " + f_objAssociationTypes;
        Trace.addLog(3, "KDCCR2201-I", "FB",
                     "BusinessQueryManagerImpl::findAssociations",
                     l_strArguments);
        try {
            BulkResponseImpl l_objResponse = new BulkResponseImpl();
            if (!m_objService.getConnection().isSynchronous()) {
                // Asynchronous: return a pending response and run the query on a worker thread
                l_objResponse.setStatus(3);
                l_objResponse.setRequestId(Helper.generateUUID());
                m_objService.addAsynchronousBulkResponse(l_objResponse);
                FindAssociationsExecuteCommand l_objFAEC =
                    new FindAssociationsExecuteCommand(m_objService,
                                                       l_objResponse,
                                                       f_strFindQualifiers,
                                                       f_strSourceObjectId,
                                                       f_strTargetObjectId,
                                                       f_objAssociationTypes);
                ThreadManager.invoke(l_objFAEC);
                return l_objResponse;
            }
            return m_objConverter.findAssociations(f_strFindQualifiers,
                                                   f_strSourceObjectId,
                                                   f_strTargetObjectId,
                                                   f_objAssociationTypes);
        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(2, "KDCCR3005-E", "ER",
                         "BusinessQueryManagerImpl::findAssociations",
                         l_objJAXRException);
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(2, "KDCCR3005-E", "EC",
                         "BusinessQueryManagerImpl::findAssociations",
                         l_objException);
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"),
                                    l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I", "FE",
                         "BusinessQueryManagerImpl::findAssociations");
        }
    }

    /**
     * Finds associations that involve the caller, filtered by whether they are confirmed by the
     * caller and by the other party. The two flags are Boolean objects, so null is possible; it is
     * printed as "null" in the trace and passed on unchanged to the converter or command.
     */
    public BulkResponse findCallerAssociations(Collection f_strFindQualifiers,
                                               Boolean    f_bConfirmedByCaller,
                                               Boolean    f_bConfirmedByOther,
                                               Collection f_objAssociationTypes)
            throws JAXRException {
        String l_strArguments = "f_strFindQualifiers : " + f_strFindQualifiers +
                                " f_bConfirmedByCaller : " + f_bConfirmedByCaller +
                                " f_bConfirmedByOther : " + f_bConfirmedByOther +
                                " f_objAssociationTypes : " + f_objAssociationTypes;
        Trace.addLog(3, "KDCCR2201-I", "FB",
                     "BusinessQueryManagerImpl::findCallerAssociations",
                     l_strArguments);
        try {
            BulkResponseImpl l_objResponse = new BulkResponseImpl();
            if (!m_objService.getConnection().isSynchronous()) {
                // Asynchronous: return a pending response and run the query on a worker thread
                l_objResponse.setStatus(3);
                l_objResponse.setRequestId(Helper.generateUUID());
                m_objService.addAsynchronousBulkResponse(l_objResponse);
                FindCallerAssociationsExecuteCommand l_objFCAEC =
                    new FindCallerAssociationsExecuteCommand(m_objService,
                                                             l_objResponse,
                                                             f_strFindQualifiers,
                                                             f_bConfirmedByCaller,
                                                             f_bConfirmedByOther,
                                                             f_objAssociationTypes);
                ThreadManager.invoke(l_objFCAEC);
                return l_objResponse;
            }
            return m_objConverter.findCallerAssociations(f_strFindQualifiers,
                                                         f_bConfirmedByCaller,
                                                         f_bConfirmedByOther,
                                                         f_objAssociationTypes);
        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(2, "KDCCR3005-E", "ER",
                         "BusinessQueryManagerImpl::findCallerAssociations",
                         l_objJAXRException);
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(2, "KDCCR3005-E", "EC",
                         "BusinessQueryManagerImpl::findCallerAssociations",
                         l_objException);
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"),
                                    l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I", "FE",
                         "BusinessQueryManagerImpl::findCallerAssociations");
        }
    }

    /**
     * Hands the registry service to QueryManagerImpl, which provides m_objService and
     * m_objConverter. Any JAXRException from the superclass constructor propagates to the caller.
     */
    public BusinessQueryManagerImpl(RegistryServiceImpl f_objService) throws JAXRException {
        super(f_objService);
    }

    /**
     * Runs the superclass no-argument constructor and passes no service, so the find methods here
     * depend on whatever state that leaves in the inherited fields.
     */
    public BusinessQueryManagerImpl() {
    }

}
