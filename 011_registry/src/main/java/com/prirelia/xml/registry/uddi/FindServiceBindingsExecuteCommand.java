package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.ExecuteCommand;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.KeyImpl;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

/**
 * This class executes the findServiceBindings UDDI operation.
 */
public final class FindServiceBindingsExecuteCommand extends ExecuteCommand {
  RegistryService m_objRegistryService;
  UDDIConverter m_objUDDIConverter;
  BulkResponseImpl m_objBulkResponse;
  KeyImpl m_objServiceKey;
  Collection m_objFindQualifiers;
  Collection m_objClassifications;
  Collection m_objSpecifications;

  /**
   * Constructor.
   * @param f_objRegistryService - RegistryServiceImpl
   * @param f_objBulkResponse - Command execution results will be set
   * @param f_objServiceKey - ServiceKey
   * @param f_objFindQualifiers - Collection of find qualifiers specified by user.
   * @param f_objClassifications - Collection of Classifications specified by user.
   * @param f_objSpecifications - Collection of ExternalLinks specifying technical fingerprints.
   */
  public FindServiceBindingsExecuteCommand(RegistryService f_objRegistryService,
      BulkResponseImpl f_objBulkResponse, KeyImpl f_objServiceKey, Collection f_objFindQualifiers,
      Collection f_objClassifications, Collection f_objSpecifications) throws JAXRException {

    m_objBulkResponse = f_objBulkResponse;
    m_objRegistryService = f_objRegistryService;
    // The service key and collections are kept by reference; the caller should not change them
    // before execute runs.
    m_objServiceKey = f_objServiceKey;
    m_objFindQualifiers = f_objFindQualifiers;
    m_objClassifications = f_objClassifications;
    m_objSpecifications = f_objSpecifications;
    // The converter is created once per command and shared by every execute call.
    m_objUDDIConverter = new UDDIConverter(f_objRegistryService);
  }

  /**
   * Executes the command. If any exceptions are thrown they are set in the
   * response.
   */
  public void execute() throws JAXRException {
    try {
      // The result goes into the shared bulk response only when the search completes without
      // throwing.
      m_objBulkResponse.modifyBulkResponse(m_objUDDIConverter.findServiceBindings(m_objServiceKey,
        m_objFindQualifiers, m_objClassifications, m_objSpecifications));
    } catch (JAXRException l_objException) {
      // Checked failures are logged as "ER" and recorded in the response, not rethrown, so the
      // caller learns of them only by reading the response.
      Trace.addLog(2, "KDCCR3005-E", "ER",
          "FindServiceBindingsExecuteCommand::execute", l_objException);
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objException);
      m_objBulkResponse.setExceptions(l_objCollection);
    } catch (RuntimeException l_objRuntimeException) {
      // Runtime failures are logged as "EC" and recorded the same way; Errors are not caught and
      // still escape.
      Trace.addLog(2, "KDCCR3005-E", "EC",
          "FindServiceBindingsExecuteCommand::execute", l_objRuntimeException);
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objRuntimeException);
      m_objBulkResponse.setExceptions(l_objCollection);
    }
  }
}
