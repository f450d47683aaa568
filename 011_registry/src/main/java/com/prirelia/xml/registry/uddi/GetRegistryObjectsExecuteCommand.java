/*
 * Runs a registry-wide retrieval through a UDDIConverter built from the given registry service,
 * and stores the outcome in the caller's bulk response instead of returning it. The constructor
 * only keeps references and creates the converter. execute makes one converter call. If that call
 * throws a JAXRException or a RuntimeException, execute logs it and gives the response a
 * one-element exception collection holding it.
 */
package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.ExecuteCommand;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

/**
 * This class retrieves the registry objects.
 */
public final class GetRegistryObjectsExecuteCommand extends ExecuteCommand {
  RegistryService m_objRegistryService;
  UDDIConverter m_objUDDIConverter;
  BulkResponseImpl m_objBulkResponse;

  /**
   * Constructor.
   * @param f_objRegistryService - RegistryServiceImpl
   * @param f_objBulkResponse - Command execution results will be set
   */
  public GetRegistryObjectsExecuteCommand(RegistryService f_objRegistryService,
      BulkResponseImpl f_objBulkResponse) throws JAXRException {
    m_objBulkResponse = f_objBulkResponse;
    m_objRegistryService = f_objRegistryService;
    // The converter is created once per command and shares the registry service passed in.
    m_objUDDIConverter = new UDDIConverter(f_objRegistryService);
  }

  /**
   * Executes the command. If any exceptions are thrown they are set in the
   * response.
   */
  public void execute() throws JAXRException {
    try {
      // The caller reads the results back from the same BulkResponseImpl it supplied, through
      // modifyBulkResponse.
      m_objBulkResponse.modifyBulkResponse(m_objUDDIConverter.getRegistryObjects());
    } catch (JAXRException l_objException) {
      Trace.addLog(2, "KDCCR3005-E", "ER",
          "GetRegistryObjectsExecuteCommand::execute", l_objException);
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objException);
      m_objBulkResponse.setExceptions(l_objCollection);
    } catch (RuntimeException l_objRuntimeException) {
      // Unchecked failures from the converter are caught as well. The "EC" tag marks them in the
      // trace, apart from the "ER" JAXRException path.
      Trace.addLog(2, "KDCCR3005-E", "EC",
          "GetRegistryObjectsExecuteCommand::execute", l_objRuntimeException);
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objRuntimeException);
      m_objBulkResponse.setExceptions(l_objCollection);
    }
  }
}
