package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.ExecuteCommand;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

/**
 * Executes command for saving associations
 */
public final class SaveAssociationsExecuteCommand extends ExecuteCommand {
    /**
     * RegistryService
     */
    RegistryService m_objRegistryService;

    /**
     * UDDIConverter
     */
    UDDIConverter m_objUDDIConverter;

    /**
     * BulkResponse
     */
    BulkResponseImpl m_objBulkResponse;

    /**
     * Collection of associations to be saved
     */
    Collection m_objAssociations;

    /**
     * replace
     */
    boolean m_bReplace;

    /**
     * Constructor
     *
     * @param f_objRegistryService RegistryService
     * @param f_objBulkResponse BulkResponse
     * @param f_objAssociations Associations to be saved
     * @param f_bReplace replace
     * @throws JAXRException All exceptions are wrapped and thrown to caller
     */
    public SaveAssociationsExecuteCommand(
            final RegistryService f_objRegistryService,
            final BulkResponseImpl f_objBulkResponse,
            final Collection f_objAssociations, final boolean f_bReplace)
            throws JAXRException {
        // The converter is built once per command from the registry service, and the save is done
        // later in execute.
        m_objBulkResponse = f_objBulkResponse;
        m_objRegistryService = f_objRegistryService;
        m_objAssociations = f_objAssociations;
        m_bReplace = f_bReplace;
        m_objUDDIConverter = new UDDIConverter(f_objRegistryService);
    }

    /**
     * Saves the associations and stores the result, or the raised exception, in the bulk response
     */
    public void execute() throws JAXRException {
        // execute never propagates a failure. Any JAXRException or runtime exception is instead
        // recorded in the bulk response.
        try {
            m_objBulkResponse.modifyBulkResponse(m_objUDDIConverter
                    .saveAssociations(m_objAssociations, m_bReplace));
        } catch (final JAXRException l_objException) {
            Trace.addLog(2, "KDCCR3005-E", "ER",
                    "SaveAssociationsExecuteCommand::execute", l_objException);
            // The failure is passed as a one-element collection to setExceptions, so the caller
            // finds it in the bulk response rather than as a thrown exception.
            final Collection l_objCollection = new ArrayList();
            l_objCollection.add(l_objException);
            m_objBulkResponse.setExceptions(l_objCollection);
        } catch (final RuntimeException l_objRuntimeException) {
            Trace.addLog(2, "KDCCR3005-E", "EC",
                    "SaveAssociationsExecuteCommand::execute",
                    l_objRuntimeException);
            final Collection l_objCollection = new ArrayList();
            l_objCollection.add(l_objRuntimeException);
            m_objBulkResponse.setExceptions(l_objCollection);
        }
    }
}
