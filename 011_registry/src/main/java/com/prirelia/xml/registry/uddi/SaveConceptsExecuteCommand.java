package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.ExecuteCommand;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

/**
 * Executes command for saving concepts
 */
public final class SaveConceptsExecuteCommand extends ExecuteCommand {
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
     * Collection of concepts to be saved
     */
    Collection m_objConcepts;

    /**
     * Constructor
     *
     * @param f_objRegistryService RegistryService
     * @param f_objBulkResponse BulkResponse
     * @param f_objConcepts Concepts to be saved
     * @throws JAXRException All exceptions are wrapped and thrown to caller
     */
    public SaveConceptsExecuteCommand(final RegistryService f_objRegistryService,
            final BulkResponseImpl f_objBulkResponse,
            final Collection f_objConcepts) throws JAXRException {
        // The converter is built once per command from the registry service, and the save is done
        // later in execute.
        m_objBulkResponse = f_objBulkResponse;
        m_objRegistryService = f_objRegistryService;
        m_objConcepts = f_objConcepts;
        m_objUDDIConverter = new UDDIConverter(f_objRegistryService);
    }

    /**
     * Saves the concepts and stores the result, or the raised exception, in the bulk response
     */
    public void execute() throws JAXRException {
        // execute never propagates a failure. Any JAXRException or runtime exception is recorded
        // in the bulk response instead.
        try {
            m_objBulkResponse.modifyBulkResponse(m_objUDDIConverter
                    .saveConcepts(m_objConcepts));
        } catch (final JAXRException l_objException) {
            Trace.addLog(2, "KDCCR3005-E", "ER",
                    "SaveConceptsExecuteCommand::execute", l_objException);
            // The failure is passed as a one-element collection to setExceptions.
            final Collection l_objCollection = new ArrayList();
            l_objCollection.add(l_objException);
            m_objBulkResponse.setExceptions(l_objCollection);
        } catch (final RuntimeException l_objRuntimeException) {
            Trace.addLog(2, "KDCCR3005-E", "EC",
                    "SaveConceptsExecuteCommand::execute", l_objRuntimeException);
            final Collection l_objCollection = new ArrayList();
            l_objCollection.add(l_objRuntimeException);
            m_objBulkResponse.setExceptions(l_objCollection);
        }
    }
}
