package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.ExecuteCommand;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

/**
 * This class retrieves the registry objects of a given type for the given keys.
 */
public final class GetRegistryObjectsByKeysExecuteCommand extends ExecuteCommand {
  RegistryService m_objRegistryService;
  UDDIConverter m_objUDDIConverter;
  BulkResponseImpl m_objBulkResponse;
  Collection m_objObjectKeys;
  String m_strType;

  /**
   * Constructor.
   * @param f_objRegistryService RegistryServiceImpl
   * @param f_objBulkResponse Command execution results will be set
   * @param f_objObjectKeys Keys
   * @param f_strType JAXR object type
   */
  public GetRegistryObjectsByKeysExecuteCommand(RegistryService f_objRegistryService,
      BulkResponseImpl f_objBulkResponse, Collection f_objObjectKeys,
      String f_strType) throws JAXRException {
    m_objBulkResponse = f_objBulkResponse;
    m_objRegistryService = f_objRegistryService;
    m_objObjectKeys = f_objObjectKeys;
    m_strType = f_strType;
    // The converter is bound to the registry service once and reused on each execute.
    m_objUDDIConverter = new UDDIConverter(f_objRegistryService);
  }

  /**
   * Executes the command. If any exceptions are thrown they are set in the
   * response.
   */
  public void execute() throws JAXRException {
    try {
      // The keys and type are passed exactly as given; a failure stores the exception in the
      // response instead of a result.
      m_objBulkResponse.modifyBulkResponse(
          m_objUDDIConverter.getRegistryObjects(m_objObjectKeys, m_strType));
    } catch (JAXRException l_objException) {
      // Checked failures are logged with "ER", then recorded, not rethrown.
      Trace.addLog(2, "KDCCR3005-E", "ER",
          "GetRegistryObjectsByKeysExecuteCommand::execute", l_objException);
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objException);
      m_objBulkResponse.setExceptions(l_objCollection);
    } catch (RuntimeException l_objRuntimeException) {
      // Runtime failures are logged with "EC" and recorded the same way; Errors still propagate.
      Trace.addLog(2, "KDCCR3005-E", "EC",
          "GetRegistryObjectsByKeysExecuteCommand::execute", l_objRuntimeException);
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objRuntimeException);
      m_objBulkResponse.setExceptions(l_objCollection);
    }
  }
}
