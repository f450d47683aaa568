package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.ExecuteCommand;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

/**
 * This class retrieves the registry objects of a given type.
 */
public final class GetRegistryObjectsByTypeExecuteCommand extends ExecuteCommand {
  RegistryService m_objRegistryService;
  UDDIConverter m_objUDDIConverter;
  BulkResponseImpl m_objBulkResponse;
  String m_strObjectType;

  /**
   * Constructor.
   * @param f_objRegistryService RegistryServiceImpl
   * @param f_objBulkResponse Command execution results will be set
   * @param f_strObjectType JAXR object type
   */
  public GetRegistryObjectsByTypeExecuteCommand(RegistryService f_objRegistryService,
      BulkResponseImpl f_objBulkResponse, String f_strObjectType) throws JAXRException {
    m_objBulkResponse = f_objBulkResponse;
    m_objRegistryService = f_objRegistryService;
    m_strObjectType = f_strObjectType;
    // The converter is created once and shared by every execute call.
    m_objUDDIConverter = new UDDIConverter(f_objRegistryService);
  }

  /**
   * Executes the command. If any exceptions are thrown they are set in the
   * response.
   */
  public void execute() throws JAXRException {
    try {
      // Only the object type selects what is fetched; on failure no result is set, only the
      // exception.
      m_objBulkResponse.modifyBulkResponse(
          m_objUDDIConverter.getRegistryObjects(m_strObjectType));
    } catch (JAXRException l_objException) {
      // Checked failures are logged with "ER" and kept in the response instead of being thrown.
      Trace.addLog(2, "KDCCR3005-E", "ER",
          "GetRegistryObjectsByTypeExecuteCommand::execute", l_objException);
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objException);
      m_objBulkResponse.setExceptions(l_objCollection);
    } catch (RuntimeException l_objRuntimeException) {
      // Runtime failures are logged with "EC"; Errors are not caught.
      Trace.addLog(2, "KDCCR3005-E", "EC",
          "GetRegistryObjectsByTypeExecuteCommand::execute", l_objRuntimeException);
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objRuntimeException);
      m_objBulkResponse.setExceptions(l_objCollection);
    }
  }
}
