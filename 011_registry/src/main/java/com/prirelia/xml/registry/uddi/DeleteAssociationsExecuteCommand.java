/*
 * Deletes a collection of associations through a UDDIConverter and writes the outcome into a
 * BulkResponseImpl supplied by the caller. Any JAXRException or RuntimeException from the
 * converter is logged and stored in the response as its exception list, so execute does not pass
 * these failures on.
 */
package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.ExecuteCommand;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

public final class DeleteAssociationsExecuteCommand extends ExecuteCommand {
    RegistryService       m_objRegistryService;
    UDDIConverter         m_objUDDIConverter;
    BulkResponseImpl      m_objBulkResponse;
    Collection            m_objAssociations;
    
    public DeleteAssociationsExecuteCommand(RegistryService f_objRegistryService,
            BulkResponseImpl f_objBulkResponse,
            Collection  f_objAssociations) throws JAXRException {
        m_objBulkResponse = f_objBulkResponse;
        m_objRegistryService = f_objRegistryService;
        m_objAssociations = f_objAssociations;
        // A new converter is built for each command from the given registry service.
        m_objUDDIConverter = new UDDIConverter(f_objRegistryService);
    }
    
    public void execute() throws JAXRException {
		try {
		        // The converter's result is merged into the caller's response object, which the
		        // caller owns and reads afterwards.
		        m_objBulkResponse.modifyBulkResponse(m_objUDDIConverter.deleteAssociations(m_objAssociations));
		}
        catch(JAXRException l_objException) {
			Trace.addLog(2, "KDCCR3005-E", "ER", "DeleteAssociationsExecuteCommand::execute", l_objException);
	        // Replaces the response's exceptions with a one-element list holding this failure.
	        Collection l_objCollection = new ArrayList();
		    l_objCollection.add(l_objException);
	        m_objBulkResponse.setExceptions(l_objCollection);
		}
        catch(RuntimeException l_objRuntimeException) {
			Trace.addLog(2, "KDCCR3005-E", "EC", "DeleteAssociationsExecuteCommand::execute", l_objRuntimeException);
	        Collection l_objCollection = new ArrayList();
			l_objCollection.add(l_objRuntimeException);
	        m_objBulkResponse.setExceptions(l_objCollection);
	    }
    }
}
