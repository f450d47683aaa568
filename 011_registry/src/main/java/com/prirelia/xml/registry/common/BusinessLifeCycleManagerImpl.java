package com.prirelia.xml.registry.common;

import com.prirelia.xml.registry.uddi.DeleteAssociationsExecuteCommand;
import com.prirelia.xml.registry.uddi.DeleteClassificationSchemesExecuteCommand;
import com.prirelia.xml.registry.uddi.DeleteConceptsExecuteCommand;
import com.prirelia.xml.registry.uddi.DeleteOrganizationsExecuteCommand;
import com.prirelia.xml.registry.uddi.DeleteServiceBindingsExecuteCommand;
import com.prirelia.xml.registry.uddi.DeleteServicesExecuteCommand;
import com.prirelia.xml.registry.uddi.SaveAssociationsExecuteCommand;
import com.prirelia.xml.registry.uddi.SaveClassificationSchemesExecuteCommand;
import com.prirelia.xml.registry.uddi.SaveConceptsExecuteCommand;
import com.prirelia.xml.registry.uddi.SaveOrganizationsExecuteCommand;
import com.prirelia.xml.registry.uddi.SaveServiceBindingsExecuteCommand;
import com.prirelia.xml.registry.uddi.SaveServicesExecuteCommand;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.BusinessLifeCycleManager;
import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.Association;

/**
 * The class<code>BusinessLifeCycleManagerImpl</code> implements
 * <code>BusinessLifeCycleManager</code> of JAXR and provides
 * the capability to manage the LifeCycle of JAXR business objects.
 *
 */
public final class BusinessLifeCycleManagerImpl extends LifeCycleManagerImpl
                                                implements BusinessLifeCycleManager {

    /**
     * A constructor for generating a registry-specific objects.
     */
    public BusinessLifeCycleManagerImpl() {
    }

    /**
     * Constructor
     *
     * @param   f_objService
     *             <code>RegistryService</code> that created this <code>LifeCycleManager</code>
     */
    public BusinessLifeCycleManagerImpl(RegistryServiceImpl f_objService) 
        throws JAXRException {
        // The registry service passed in here is what supplies m_objService and m_objConverter,
        // which every method of this class uses.
        super(f_objService);
    }

    /**
     * This is a method that saves organization information to a registry as a list.
     * On a synchronous connection the organizations are saved through the converter and
     * its <code>BulkResponse</code> is returned.
     * On an asynchronous connection a save command is started in the background and a
     * <code>BulkResponse</code> with status 3 and a new request id is returned at once.
     * In the case of failure, this method forwards an Exception to an caller.
     *
     * @param   f_objOrganizations           
     *             Collection of <code>Organization</code> objects
     * @return  <code>BulkResponse</code> 
     *             if this method succeeds
     * @exception    JAXRException
     *                if any severe error occurs.
     * @exception    InvalidRequestException 
     *                if the registry was unable to process a malformed request. 
	 *                For example, a request to delete a key that is not a valid key.
     * @exception    UnsupportedCapabilityException
     *                if the registry implementation is a Level 0 JAXR implementation.
     * @exception    AuthorizationException
     *                if the registry does not allow this user to perform the requested action.
     * @exception    SaveException
     *                if the registry was unable to save one or more of the objects due to reasons 
     *                other than those mentioned above.
     */
    public BulkResponse saveOrganizations(Collection f_objOrganizations)
        throws JAXRException {

        // The argument is concatenated into the trace text. A null collection logs as "null"
        // rather than failing, and a large collection logs its whole toString.
        String l_strArgument = "f_objOrganizations : " + f_objOrganizations;
        Trace.addLog(3, "KDCCR2201-I",
                     "FB", "BusinessLifeCycleManagerImpl::saveOrganizations", l_strArgument);

        try {

            BulkResponseImpl l_objBulkResponse = new BulkResponseImpl();

            // On an asynchronous connection the caller gets a response object at once and the
            // registry work runs later. Status 3 matches JAXRResponse.STATUS_UNAVAILABLE, which
            // tells the caller the result is not ready yet.
            if (!m_objService.getConnection().isSynchronous()) {
                l_objBulkResponse.setStatus(3);
                l_objBulkResponse.setRequestId(Helper.generateUUID());
                // The response is registered with the registry service before the command is
                // handed to ThreadManager. If this order were swapped, the command could finish
                // and update a response that the service does not yet know about. It also means
                // the request id can be looked up as soon as it is returned.
                m_objService.addAsynchronousBulkResponse(l_objBulkResponse);

                // The command gets the same response instance that is returned to the caller. The
                // command fills that instance in later, so it must not be copied or replaced.
                SaveOrganizationsExecuteCommand l_objSOEC = 
                        new SaveOrganizationsExecuteCommand(m_objService,
                                                            l_objBulkResponse,
                                                            f_objOrganizations);
                // Failures inside the command occur after this method has returned. They are not
                // caught by the catch blocks below and reach the caller only through the
                // registered response.
                ThreadManager.invoke(l_objSOEC);
                return l_objBulkResponse;
            }
            // On a synchronous connection the response built above is not used. The converter
            // builds and returns its own result.
            return m_objConverter.saveOrganizations(f_objOrganizations);

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2, "KDCCR3005-E", "ER", "BusinessLifeCycleManagerImpl::saveOrganizations",
                l_objJAXRException);
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2, "KDCCR3005-E", "EC", "BusinessLifeCycleManagerImpl::saveOrganizations",
                l_objException);
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I",
                         "FE", "BusinessLifeCycleManagerImpl::saveOrganizations");
        }
    }

    /**
     * This is a method that saves the service information on the registry as a collection.
     * On a synchronous connection the services are saved through the converter and
     * its <code>BulkResponse</code> is returned.
     * On an asynchronous connection a save command is started in the background and a
     * <code>BulkResponse</code> with status 3 and a new request id is returned at once.
     * If it fails, this method throws Exception to the caller.
     *
     * @param    f_objServices
     *              Collection of <code>Service</code> objects
     * @return   <code>BulkResponse</code> 
     *              if the method succeeds
     * @exception    JAXRException
     *                if any severe error occurs.
     * @exception    InvalidRequestException 
     *                if the registry was unable to process a malformed request. 
	 *                For example, a request to delete a key that is not a valid key.
     * @exception    UnsupportedCapabilityException
     *                if the registry implementation is a Level 0 JAXR implementation.
     * @exception    AuthorizationException
     *                if the registry does not allow this user to perform the requested action.
     * @exception    SaveException
     *                if the registry was unable to save one or more of the objects due to reasons 
     *                other than those mentioned above.
     */
    public BulkResponse saveServices(Collection f_objServices)
        throws JAXRException {

        String l_strArgument = "f_objServices : " + f_objServices;
        Trace.addLog(3, "KDCCR2201-I",
                     "FB", "BusinessLifeCycleManagerImpl::saveServices", l_strArgument);

        try {
            BulkResponseImpl l_objResponse = new BulkResponseImpl();
            // Same asynchronous pattern as saveOrganizations. The response is marked with status
            // 3, gets a fresh request id, is registered with the service, and only then is the
            // command started.
            if (!m_objService.getConnection().isSynchronous()) {
                l_objResponse.setStatus(3);
                l_objResponse.setRequestId(Helper.generateUUID());
                // Registration must come before ThreadManager.invoke so the background command and
                // any later request-id lookup find this response.
                m_objService.addAsynchronousBulkResponse(l_objResponse);

                SaveServicesExecuteCommand l_objFSEC = 
                    new SaveServicesExecuteCommand(m_objService, l_objResponse, f_objServices);

                ThreadManager.invoke(l_objFSEC);
                return l_objResponse;
            }
            return m_objConverter.saveServices(f_objServices);

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                 2, "KDCCR3005-E", "ER", "BusinessLifeCycleManagerImpl::saveServices", 
                 l_objJAXRException);
            // A JAXRException is passed through as is, so its specific subclass survives.
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(
                 2, "KDCCR3005-E", "EC", "BusinessLifeCycleManagerImpl::saveServices", 
                 l_objException);
            // Runtime failures are converted to a JAXRException with the original kept as the
            // cause.
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I", 
                "FE", "BusinessLifeCycleManagerImpl::saveServices");
        }
    }

    /**
     * This is a method that stores a collection of ServiceBindings information on the 
     * registry by collection.
     * On a synchronous connection the bindings are saved through the converter and
     * its <code>BulkResponse</code> is returned.
     * On an asynchronous connection a save command is started in the background and a
     * <code>BulkResponse</code> with status 3 and a new request id is returned at once.
     * If it fails, this method throws Exception to the caller.
     *
     * @param      f_objBindings
     *                Collection of <code>ServiceBinding</code> objects.
     * @return     <code>BulkResponse</code> 
     *                if the method succeeds
     * @exception    JAXRException
     *                if any severe error occurs.
     * @exception    InvalidRequestException 
     *                if the registry was unable to process a malformed request. 
	 *                For example, a request to delete a key that is not a valid key.
     * @exception    UnsupportedCapabilityException
     *                if the registry implementation is a Level 0 JAXR implementation.
     * @exception    AuthorizationException
     *                if the registry does not allow this user to perform the requested action.
     * @exception    SaveException
     *                if the registry was unable to save one or more of the objects due to reasons 
     *                other than those mentioned above.
     *                 
     */
    public BulkResponse saveServiceBindings(Collection f_objBindings)
        throws JAXRException {

        String l_strArguments = "f_objBindings : " + f_objBindings;
        Trace.addLog(3, "KDCCR2201-I",
                     "FB", "BusinessLifeCycleManagerImpl::saveServiceBindings", l_strArguments);

        try {
            BulkResponseImpl l_objResponse = new BulkResponseImpl();
            // Same asynchronous pattern as the other save methods. Keep the register-then-invoke
            // order.
            if (!m_objService.getConnection().isSynchronous()) {
                l_objResponse.setStatus(3);
                l_objResponse.setRequestId(Helper.generateUUID());
                // Registration comes before the command starts so the response is known to the
                // service while the command runs.
                m_objService.addAsynchronousBulkResponse(l_objResponse);

                SaveServiceBindingsExecuteCommand l_objSBEC = 
                        new SaveServiceBindingsExecuteCommand(m_objService, 
                                                              l_objResponse, 
                                                              f_objBindings);
                ThreadManager.invoke(l_objSBEC);
                return l_objResponse;
            }
            // Synchronous path: the converter's own BulkResponse is returned, and the one created
            // above is discarded.
            return m_objConverter.saveServiceBindings(f_objBindings);

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                 2, "KDCCR3005-E", "ER", "BusinessLifeCycleManagerImpl::saveServiceBindings",
                 l_objJAXRException);
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(
                 2, "KDCCR3005-E", "EC", "BusinessLifeCycleManagerImpl::saveServiceBindings",
                 l_objException);
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I", 
                         "FE", "BusinessLifeCycleManagerImpl::saveServiceBindings");
        }
    }

    /**
     *
     * This is a method that saves the specified <code>Concept</code> objects.
     * On a synchronous connection the concepts are saved through the converter and
     * its <code>BulkResponse</code> is returned.
     * On an asynchronous connection a save command is started in the background and a
     * <code>BulkResponse</code> with status 3 and a new request id is returned at once.
     * If it fails, this method throws Exception to the caller.
     *
     * @param      f_objConcepts
     *             Collection of <code>Concept</code> objects 
     * @return     <code>BulkResponse</code> if the method succeeds
     * @exception     JAXRException
     *                 if any severe error occurs.
     * @exception     InvalidRequestException 
     *                 if the registry was unable to process a malformed request. 
	 *                 For example, a request to delete a key that is not a valid key.
     * @exception     UnsupportedCapabilityException
     *                 if the registry implementation is a Level 0 JAXR implementation.
     * @exception     AuthorizationException
     *                 if the registry does not allow this user to perform the requested action.
     * @exception     SaveException
     *                 if the registry was unable to save one or more of the objects due to reasons 
     *                 other than those mentioned above.
     *                 
     */
    public BulkResponse saveConcepts(Collection f_objConcepts)
        throws JAXRException {

        String l_strArguments = "f_objConcepts : " + f_objConcepts;
        Trace.addLog(3, "KDCCR2201-I",
                     "FB", "BusinessLifeCycleManagerImpl::saveConcepts", l_strArguments);

        try {
            BulkResponseImpl l_objResponse = new BulkResponseImpl();
            // Asynchronous branch: status 3 and a new request id are set before the response is
            // shared with the service and the command.
            if (!m_objService.getConnection().isSynchronous()) {
                l_objResponse.setStatus(3);
                l_objResponse.setRequestId(Helper.generateUUID());
                // Register first, then invoke. The command updates this same instance after this
                // method has returned.
                m_objService.addAsynchronousBulkResponse(l_objResponse);

                SaveConceptsExecuteCommand l_objSCEC = 
                        new SaveConceptsExecuteCommand(m_objService, 
                                                       l_objResponse, 
                                                       f_objConcepts);
                ThreadManager.invoke(l_objSCEC);
                return l_objResponse;
            }
             // Synchronous path: any converter failure is handled by the catch blocks below.
             return m_objConverter.saveConcepts(f_objConcepts);

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2, "KDCCR3005-E", "ER", "BusinessLifeCycleManagerImpl::saveConcepts",
                l_objJAXRException);
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2, "KDCCR3005-E", "EC", "BusinessLifeCycleManagerImpl::saveConcepts",
                l_objException);
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I", 
                    "FE", "BusinessLifeCycleManagerImpl::saveConcepts");
        }
    }

    /**
     * 
     * This is a method that stores the <code>ClassificationScheme</code> objects.
     * On a synchronous connection the schemes are saved through the converter and
     * its <code>BulkResponse</code> is returned.
     * On an asynchronous connection a save command is started in the background and a
     * <code>BulkResponse</code> with status 3 and a new request id is returned at once.
     * If this method fails, it throws an Exception to a caller.
     *
     * @param      f_objSchemes
     *                    Collection of <code>ClassificationScheme</code> objects.
     * @return     <code>BulkResponse</code> 
     *                    if the method succeeds
     * @exception     JAXRException
     *                 if any severe error occurs.
     * @exception     InvalidRequestException 
     *                 if the registry was unable to process a malformed request. 
	 *                 For example, a request to delete a key that is not a valid key.
     * @exception     UnsupportedCapabilityException
     *                 if the registry implementation is a Level 0 JAXR implementation.
     * @exception     AuthorizationException
     *                 if the registry does not allow this user to perform the requested action.
     * @exception     SaveException
     *                 if the registry was unable to save one or more of the objects due to reasons 
     *                 other than those mentioned above.
     *                 
     */
    public BulkResponse saveClassificationSchemes(Collection f_objSchemes)
        throws JAXRException {

        String l_strArguments = "f_objSchemes : " + f_objSchemes;
        Trace.addLog(3, "KDCCR2201-I",
                     "FB", "BusinessLifeCycleManagerImpl::saveClassificationSchemes", l_strArguments);

        try {

            BulkResponseImpl l_objBulkResponse = new BulkResponseImpl();

            // Asynchronous branch, following the same order as the other save methods.
            if (!m_objService.getConnection().isSynchronous()) {
                l_objBulkResponse.setStatus(3);
                l_objBulkResponse.setRequestId(Helper.generateUUID());
                // The response must be registered before ThreadManager.invoke so the background
                // command can complete it.
                m_objService.addAsynchronousBulkResponse(l_objBulkResponse);

                SaveClassificationSchemesExecuteCommand l_objSCSEC = 
                        new SaveClassificationSchemesExecuteCommand(m_objService, 
                                                                    l_objBulkResponse, 
                                                                    f_objSchemes);
                ThreadManager.invoke(l_objSCSEC);
                return l_objBulkResponse;
            }
            // Synchronous path: the converter result is returned directly.
            return m_objConverter.saveClassificationSchemes(f_objSchemes);

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2, "KDCCR3005-E", "ER",
                "BusinessLifeCycleManagerImpl::saveClassificationSchemes", l_objJAXRException);
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2, "KDCCR3005-E", "EC", 
                "BusinessLifeCycleManagerImpl::saveClassificationSchemes", l_objException);
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I", 
                "FE", "BusinessLifeCycleManagerImpl::saveClassificationSchemes");
        }
    }

    /**
     * This is a method that deletes the specified collection of organization information.
     * On a synchronous connection the organizations are deleted through the converter and
     * its <code>BulkResponse</code> is returned.
     * On an asynchronous connection a delete command is started in the background and a
     * <code>BulkResponse</code> with status 3 and a new request id is returned at once.
     * If it fails, this method throws Exception to a caller.
     *
     * @param     f_objOrganizationKeys
     *                  Collection of <code>Keys</code>.
     * @return    <code>BulkResponse</code> 
     *                  if the method succeeds
     * @exception    JAXRException
     *                if any severe error occurs.
     * @exception    InvalidRequestException 
     *                if the registry was unable to process a malformed request. 
	 *                For example, a request to delete a key that is not a valid key.
     * @exception    UnsupportedCapabilityException
     *                if the registry implementation is a Level 0 JAXR implementation.
     * @exception    AuthorizationException
     *                if the registry does not allow this user to perform the requested action.
     * @exception    DeleteException
     *                if the registry was unable to delete one or more of the objects due to reasons 
     *                other than those mentioned above.
     *              
     */
    public BulkResponse deleteOrganizations(Collection f_objOrganizationKeys)
        throws JAXRException {

        String l_strArguments = "f_objOrganizationKeys : " + f_objOrganizationKeys;
        Trace.addLog(3, "KDCCR2201-I",
                     "FB", "BusinessLifeCycleManagerImpl::deleteOrganizations", l_strArguments);

        try {
            BulkResponseImpl l_objBulkResponse = new BulkResponseImpl();

            // Deletes follow the same asynchronous pattern as saves. The caller gets status 3 and
            // a request id, and the outcome is reported later on this same response.
            if (!m_objService.getConnection().isSynchronous()) {
                l_objBulkResponse.setStatus(3);
                l_objBulkResponse.setRequestId(Helper.generateUUID());
                // Registration precedes the start of the command so the request id is resolvable
                // as soon as it is returned.
                m_objService.addAsynchronousBulkResponse(l_objBulkResponse);

                DeleteOrganizationsExecuteCommand l_objDOEC = 
                        new DeleteOrganizationsExecuteCommand(m_objService,
                                                              l_objBulkResponse,
                                                              f_objOrganizationKeys);
                ThreadManager.invoke(l_objDOEC);
                return l_objBulkResponse;

            }
            // Synchronous path: the keys are passed to the converter unchanged.
            return m_objConverter.deleteOrganizations(f_objOrganizationKeys);

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                 2, "KDCCR3005-E", "ER", "BusinessLifeCycleManagerImpl::deleteOrganizations",
                 l_objJAXRException);
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(
                 2, "KDCCR3005-E", "EC", "BusinessLifeCycleManagerImpl::deleteOrganizations",
                 l_objException);
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I",
                          "FE", "BusinessLifeCycleManagerImpl::deleteOrganizations");
        }
    }

    /**
     * This is a method that deletes the specified collection of service information.
     * On a synchronous connection the services are deleted through the converter and
     * its <code>BulkResponse</code> is returned.
     * On an asynchronous connection a delete command is started in the background and a
     * <code>BulkResponse</code> with status 3 and a new request id is returned at once.
     * If it fails, this method throws Exception to a caller.
     *
     * @param     f_objServiceKeys
     *                     Collection of <code>Keys</code> 
     * @return    <code>BulkResponse</code> 
     *                     if the method succeeds
     * @exception    JAXRException
     *                if any severe error occurs.
     * @exception    InvalidRequestException 
     *                if the registry was unable to process a malformed request. 
	 *                For example, a request to delete a key that is not a valid key.
     * @exception    UnsupportedCapabilityException
     *                if the registry implementation is a Level 0 JAXR implementation.
     * @exception    AuthorizationException
     *                if the registry does not allow this user to perform the requested action.
     * @exception    DeleteException
     *                if the registry was unable to delete one or more of the objects due to reasons 
     *                other than those mentioned above.
     *                
     */
    public BulkResponse deleteServices(Collection f_objServiceKeys) throws JAXRException {

        String l_strArguments = "f_objServiceKeys : " + f_objServiceKeys;
        Trace.addLog(3, "KDCCR2201-I",
                     "FB", "BusinessLifeCycleManagerImpl::deleteServices", l_strArguments);

        try {
            BulkResponseImpl l_objBulkResponse = new BulkResponseImpl();
            // Asynchronous branch, handled the same way as deleteOrganizations.
            if (!m_objService.getConnection().isSynchronous()) {
                l_objBulkResponse.setStatus(3);
                l_objBulkResponse.setRequestId(Helper.generateUUID());
                // Register before invoke, because the background command writes into this
                // instance.
                m_objService.addAsynchronousBulkResponse(l_objBulkResponse);

                DeleteServicesExecuteCommand l_objDSEC = 
                        new DeleteServicesExecuteCommand(m_objService,
                                                         l_objBulkResponse,
                                                         f_objServiceKeys);
                ThreadManager.invoke(l_objDSEC);
                return l_objBulkResponse;

            }
            // Synchronous path: errors are logged and rethrown below.
            return m_objConverter.deleteServices(f_objServiceKeys);

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2, "KDCCR3005-E", "ER", "BusinessLifeCycleManagerImpl::deleteServices",
                l_objJAXRException);
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2, "KDCCR3005-E", "EC", "BusinessLifeCycleManagerImpl::deleteServices",
                 l_objException);
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I", 
                         "FE", "BusinessLifeCycleManagerImpl::deleteServices");
        }
    }

    /**
     * This is a method that deletes the specified collection of ServiceBinding information.
     * On a synchronous connection the bindings are deleted through the converter and
     * its <code>BulkResponse</code> is returned.
     * On an asynchronous connection a delete command is started in the background and a
     * <code>BulkResponse</code> with status 3 and a new request id is returned at once.
     * If it fails, this method throws Exception to a caller.
     *
     * @param    f_objInterfaceKeys      
     *                 Collection of <code>Keys</code>
     * @return   <code>BulkResponse</code> 
     *                 if the method succeeds
     * @exception    JAXRException
     *                if any severe error occurs.
     * @exception    InvalidRequestException 
     *                if the registry was unable to process a malformed request. 
	 *                For example, a request to delete a key that is not a valid key.
     * @exception    UnsupportedCapabilityException
     *                if the registry implementation is a Level 0 JAXR implementation.
     * @exception    AuthorizationException
     *                if the registry does not allow this user to perform the requested action.
     * @exception    DeleteException
     *                if the registry was unable to delete one or more of the objects due to reasons 
     *                other than those mentioned above.
     *                
     */
    public BulkResponse deleteServiceBindings(Collection f_objInterfaceKeys)
        throws JAXRException {

        String l_strArguments = "f_objInterfaceKeys : " + f_objInterfaceKeys;
        Trace.addLog(3, "KDCCR2201-I",
                     "FB", "BusinessLifeCycleManagerImpl::deleteServiceBindings", l_strArguments);

        try {
            BulkResponseImpl l_objBulkResponse = new BulkResponseImpl();
            // Asynchronous branch: status 3 and a new request id, then registration, then the
            // command.
            if (!m_objService.getConnection().isSynchronous()) {
                l_objBulkResponse.setStatus(3);
                l_objBulkResponse.setRequestId(Helper.generateUUID());
                // This order keeps the response visible to the service before the command can
                // touch it.
                m_objService.addAsynchronousBulkResponse(l_objBulkResponse);

                DeleteServiceBindingsExecuteCommand l_objDSBEC = 
                        new DeleteServiceBindingsExecuteCommand(m_objService,
                                                                l_objBulkResponse,
                                                                f_objInterfaceKeys);
                ThreadManager.invoke(l_objDSBEC);
                return l_objBulkResponse;

            }
            // Synchronous path: the converter result is returned as is.
            return m_objConverter.deleteServiceBindings(f_objInterfaceKeys);

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2, "KDCCR3005-E", "ER",
                "BusinessLifeCycleManagerImpl::deleteServiceBindings", l_objJAXRException);
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2, "KDCCR3005-E", "EC",
                "BusinessLifeCycleManagerImpl::deleteServiceBindings", l_objException);
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I", 
                        "FE", "BusinessLifeCycleManagerImpl::deleteServiceBindings");
        }
    }

    /**
     * 
     * This is a method that deletes the specified collection of <code>Concept</code> objects.
     * On a synchronous connection the concepts are deleted through the converter and
     * its <code>BulkResponse</code> is returned.
     * On an asynchronous connection a delete command is started in the background and a
     * <code>BulkResponse</code> with status 3 and a new request id is returned at once.
     * If it fails, this method throws Exception to a caller.
     *
     * @param      f_objConceptKeys
     *                  Collection of <code>Keys</code>
     * @return     <code>BulkResponse</code> 
     *                  if the method succeeds
     * @exception    JAXRException
     *                if any severe error occurs.
     * @exception    InvalidRequestException 
     *                if the registry was unable to process a malformed request. 
	 *                For example, a request to delete a key that is not a valid key.
     * @exception    UnsupportedCapabilityException
     *                if the registry implementation is a Level 0 JAXR implementation.
     * @exception    AuthorizationException
     *                if the registry does not allow this user to perform the requested action.
     * @exception    DeleteException
     *                if the registry was unable to delete one or more of the objects due to reasons 
     *                other than those mentioned above.
     *              
     */
    public BulkResponse deleteConcepts(Collection f_objConceptKeys)
        throws JAXRException {

        String l_strArguments = "f_objConceptKeys : " + f_objConceptKeys;
        Trace.addLog(3, "KDCCR2201-I",
                     "FB", "BusinessLifeCycleManagerImpl::deleteConcepts", l_strArguments);

        try {
            BulkResponseImpl l_objBulkResponse = new BulkResponseImpl();
            // Asynchronous branch, following the same sequence as the other delete methods.
            if (!m_objService.getConnection().isSynchronous()) {
                l_objBulkResponse.setStatus(3);
                l_objBulkResponse.setRequestId(Helper.generateUUID());
                // Registration has to happen before ThreadManager.invoke.
                m_objService.addAsynchronousBulkResponse(l_objBulkResponse);

                DeleteConceptsExecuteCommand l_objDCEC = 
                        new DeleteConceptsExecuteCommand(m_objService,
                                                         l_objBulkResponse,
                                                         f_objConceptKeys);
                ThreadManager.invoke(l_objDCEC);
                return l_objBulkResponse;

            }
            // Synchronous path: the converter handles the keys.
            return m_objConverter.deleteConcepts(f_objConceptKeys);

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2, "KDCCR3005-E", "ER", "BusinessLifeCycleManagerImpl::deleteConcepts", 
                l_objJAXRException);
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2, "KDCCR3005-E", "EC", "BusinessLifeCycleManagerImpl::deleteConcepts", 
                l_objException);
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I", 
                         "FE", "BusinessLifeCycleManagerImpl::deleteConcepts");
        }
    }

    /**
     * 
     * This is a method that deletes the specified collection of ClassificationScheme objects.
     * On a synchronous connection the schemes are deleted through the converter and
     * its <code>BulkResponse</code> is returned.
     * On an asynchronous connection a delete command is started in the background and a
     * <code>BulkResponse</code> with status 3 and a new request id is returned at once.
     * If it fails, this method throws JAXRException.
     *
     * @param       f_objSchemeKeys 
     *                 Collection of <code>Keys</code> 
     * @return      <code>BulkResponse</code> 
     *                 if the method succeeds
     * @exception    JAXRException
     *                if any severe error occurs.
     * @exception    InvalidRequestException 
     *                if the registry was unable to process a malformed request. 
	 *                For example, a request to delete a key that is not a valid key.
     * @exception    UnsupportedCapabilityException
     *                if the registry implementation is a Level 0 JAXR implementation.
     * @exception    AuthorizationException
     *                if the registry does not allow this user to perform the requested action.
     * @exception    DeleteException
     *                if the registry was unable to delete one or more of the objects due to reasons 
     *                other than those mentioned above.
     *             
     */

    public BulkResponse deleteClassificationSchemes(Collection f_objSchemeKeys)
        throws JAXRException {

        String l_strArguments = "f_objSchemeKeys : " + f_objSchemeKeys;
        Trace.addLog(3, "KDCCR2201-I",
                     "FB", "BusinessLifeCycleManagerImpl::deleteClassificationSchemes", l_strArguments);

        try {
            BulkResponseImpl l_objBulkResponse = new BulkResponseImpl();

            // Asynchronous branch: the caller gets status 3 and can track the work by the new
            // request id.
            if (!m_objService.getConnection().isSynchronous()) {
                l_objBulkResponse.setStatus(3);
                l_objBulkResponse.setRequestId(Helper.generateUUID());
                // The response is registered before the command is started so the command's later
                // update lands on a known response.
                m_objService.addAsynchronousBulkResponse(l_objBulkResponse); 

                DeleteClassificationSchemesExecuteCommand l_objDCSEC = 
                        new DeleteClassificationSchemesExecuteCommand(m_objService,
                                                                      l_objBulkResponse,
                                                                      f_objSchemeKeys);
                ThreadManager.invoke(l_objDCSEC);
                return l_objBulkResponse;

            }
            // Synchronous path: the converter result is returned directly.
            return m_objConverter.deleteClassificationSchemes(f_objSchemeKeys);

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2, "KDCCR3005-E","ER",
                "BusinessLifeCycleManagerImpl::deleteClassificationSchemes", l_objJAXRException);
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2, "KDCCR3005-E", "EC",
                "BusinessLifeCycleManagerImpl::deleteClassificationSchemes", l_objException);
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I",
                         "FE", "BusinessLifeCycleManagerImpl::deleteClassificationSchemes");
        }
    }

    
    /**
     * This is a method that saves the specified Association information.
     * On a synchronous connection the associations are saved through the converter and
     * its <code>BulkResponse</code> is returned.
     * On an asynchronous connection a save command is started in the background and a
     * <code>BulkResponse</code> with status 3 and a new request id is returned at once.
     * It will forward an Exception to the client in case of failure.
     *
     * @param       f_objAssociations 
     *                     Collection of <code>Association</code>
     * @param       replace
     *                     Defines whether existing Associations are to be replaced or not. 
     * @return      <code>BulkResponse</code> 
     *                     if the method succeeds
     * @exception    JAXRException
     *                if any severe error occurs.
     * @exception    InvalidRequestException 
     *                if the registry was unable to process a malformed request. 
	 *                For example, a request to delete a key that is not a valid key.
     * @exception    UnsupportedCapabilityException
     *                if the registry implementation is a Level 0 JAXR implementation.
     * @exception    AuthorizationException
     *                if the registry does not allow this user to perform the requested action.
     * @exception    SaveException
     *                if the registry was unable to save one or more of the objects due to reasons 
     *                other than those mentioned above.
     *            
     */

    public BulkResponse saveAssociations(Collection f_objAssociations, boolean replace)
        throws JAXRException {

        // Only the collection is traced. The replace flag does not appear in the log.
        String l_strArguments = "f_objAssociations : " + f_objAssociations;
        Trace.addLog(3, "KDCCR2201-I",
                     "FB", "BusinessLifeCycleManagerImpl::saveAssociations", l_strArguments);

        try {

            BulkResponseImpl l_objBulkResponse = new BulkResponseImpl();

            // Asynchronous branch: the replace flag is handed to the command so the background
            // save behaves the same as the synchronous call.
            if (!m_objService.getConnection().isSynchronous()) {
                l_objBulkResponse.setStatus(3);
                l_objBulkResponse.setRequestId(Helper.generateUUID());
                // Register before invoke, as in the other methods.
                m_objService.addAsynchronousBulkResponse(l_objBulkResponse);

                SaveAssociationsExecuteCommand l_objSAEC = 
                        new SaveAssociationsExecuteCommand(m_objService,
                                                           l_objBulkResponse,
                                                           f_objAssociations,
                                                           replace);
                ThreadManager.invoke(l_objSAEC);
                return l_objBulkResponse;

            }
            // Synchronous path: replace is forwarded unchanged to the converter.
            return m_objConverter.saveAssociations(f_objAssociations,replace); 

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2, "KDCCR3005-E", "ER", "BusinessLifeCycleManagerImpl::saveAssociations",
                l_objJAXRException);
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2, "KDCCR3005-E", "EC", "BusinessLifeCycleManagerImpl::saveAssociations",
                l_objException);
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I", 
                "FE", "BusinessLifeCycleManagerImpl::saveAssociations");
        }
    }

  /**
    * This is a method that deletes the specified Association. 
    * On a synchronous connection the associations are deleted through the converter and
    * its <code>BulkResponse</code> is returned.
    * On an asynchronous connection a delete command is started in the background and a
    * <code>BulkResponse</code> with status 3 and a new request id is returned at once.
    * If it fails, this method throws Exception to a caller.
    *
    * @param  f_objAssociations  
    *                     Collection of <code>Association</code>
    * @return <code>BulkResponse</code> 
    *                     if the method succeeds
    * @exception    JAXRException
    *                if any severe error occurs.
    * @exception    InvalidRequestException 
    *                if the registry was unable to process a malformed request. 
	*                For example, a request to delete a key that is not a valid key.
    * @exception    UnsupportedCapabilityException
    *                if the registry implementation is a Level 0 JAXR implementation.
    * @exception    AuthorizationException
    *                if the registry does not allow this user to perform the requested action.
    * @exception    DeleteException
    *                if the registry was unable to delete one or more of the objects due to reasons 
    *                other than those mentioned above.
    *              
    */
    public BulkResponse deleteAssociations(Collection f_objAssociations)
        throws JAXRException {

        String l_strArguments = "f_objAssociations : " + f_objAssociations;
        Trace.addLog(3, "KDCCR2201-I",
                     "FB", "BusinessLifeCycleManagerImpl::deleteAssociations", l_strArguments);

        try {

            BulkResponseImpl l_objBulkResponse = new BulkResponseImpl();
            // Asynchronous branch, in the same order as the other delete methods.
            if (!m_objService.getConnection().isSynchronous()) {
                l_objBulkResponse.setStatus(3);
                l_objBulkResponse.setRequestId(Helper.generateUUID());
                // Registration comes first so the background command finds this response.
                m_objService.addAsynchronousBulkResponse(l_objBulkResponse);

                DeleteAssociationsExecuteCommand l_objDAEC = 
                        new DeleteAssociationsExecuteCommand(m_objService,
                                                             l_objBulkResponse,
                                                             f_objAssociations);
                ThreadManager.invoke(l_objDAEC);
                return l_objBulkResponse;

            }
            // Synchronous path: the association collection goes straight to the converter.
            return m_objConverter.deleteAssociations(f_objAssociations);

        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2, "KDCCR3005-E", "ER", "BusinessLifeCycleManagerImpl::deleteAssociations",
                l_objJAXRException);
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2, "KDCCR3005-E","EC",
                "BusinessLifeCycleManagerImpl::deleteAssociations", l_objException);
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I", "FE",
                         "BusinessLifeCycleManagerImpl::deleteAssociations");
        }
    }

  /**
    * This method confirms an association between two organizations that
    * were previously unconfirmed.
    *
    * By using the JAXR interface, this method confirms the specified Association to a registry.
    * If it fails, this method throws Exception to a caller.
    *
    * @param  f_objAssociation
    *                the association to be confirmed
    * @exception    JAXRException
    *                if any severe error occurs.
    * @exception    InvalidRequestException 
    *                if the registry was unable to process a malformed request. 
	*                For example, a request to delete a key that is not a valid key.
    * @exception    UnsupportedCapabilityException
    *                if the registry implementation is a Level 0 JAXR implementation.
    * @exception    AuthorizationException
    *                if the registry does not allow this user to perform the requested action.
    *               
    */
    public void confirmAssociation(Association f_objAssociation)
        throws JAXRException {

        String l_strArguments = "f_objAssociation : " + f_objAssociation;
        Trace.addLog(3, "KDCCR2201-I",
                     "FB", "BusinessLifeCycleManagerImpl::confirmAssociation", l_strArguments);

        try {
            // Confirmation has no asynchronous branch. It always runs on the calling thread,
            // regardless of the connection mode, and returns nothing.
            m_objConverter.confirmAssociation(f_objAssociation);
        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2, "KDCCR3005-E","ER",
                "BusinessLifeCycleManagerImpl::confirmAssociation", l_objJAXRException);
            // Passed through unchanged so the specific JAXRException subclass reaches the caller.
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2, "KDCCR3005-E", "EC", 
                "BusinessLifeCycleManagerImpl::confirmAssociation", l_objException);
            // Runtime failures are wrapped so only JAXRException leaves this method.
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I", 
                         "FE", "BusinessLifeCycleManagerImpl::confirmAssociation");
        }
    }

 /**
    * This method undoes a previous confirmation of an association. 
    *
    * By using the JAXR interface, this method undoes the confirmation in Association 
    * from a registry.
    * If it fails, this method throws Exception to a caller.
    *
    * @param  f_objAssociation
    *                the association to be unconfirmed
    * @exception    JAXRException
    *                if any severe error occurs.
    * @exception    InvalidRequestException 
    *                if the registry was unable to process a malformed request. 
	*                For example, a request to delete a key that is not a valid key.
    * @exception    UnsupportedCapabilityException
    *                if the registry implementation is a Level 0 JAXR implementation.
    * @exception    AuthorizationException
    *                if the registry does not allow this user to perform the requested action.
    *               
    */
    public void unConfirmAssociation(Association f_objAssociation)
        throws JAXRException {

        String l_strArguments = "f_objAssociation : " + f_objAssociation;
        Trace.addLog(3, "KDCCR2201-I",
                     "FB", "BusinessLifeCycleManagerImpl::unConfirmAssociation", l_strArguments);
        try {
            // Like confirmAssociation, this always runs on the calling thread with no
            // BulkResponse, even on an asynchronous connection.
            m_objConverter.unConfirmAssociation(f_objAssociation);
        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(
                2, "KDCCR3005-E", "ER", 
                "BusinessLifeCycleManagerImpl::unConfirmAssociation", l_objJAXRException);
            throw l_objJAXRException;
        } catch (RuntimeException l_objException) {
            Trace.addLog(
                2, "KDCCR3005-E", "EC", 
                "BusinessLifeCycleManagerImpl::unConfirmAssociation", l_objException);
            // The runtime failure is kept as the cause of the JAXRException that is thrown.
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);
        } finally {
            Trace.addLog(3, "KDCCR2202-I", 
                         "FE", "BusinessLifeCycleManagerImpl::unConfirmAssociation");
        }
    }

}
