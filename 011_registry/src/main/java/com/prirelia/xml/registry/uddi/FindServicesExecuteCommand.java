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
 * This class executes the findServices UDDI operation.
 */
public final class FindServicesExecuteCommand extends ExecuteCommand {
  RegistryService m_objRegistryService;
  UDDIConverter m_objUDDIConverter;
  BulkResponseImpl m_objBulkResponse;
  KeyImpl m_objOrgKey;
  Collection m_objFindQualifiers;
  Collection m_objNamePatterns;
  Collection m_objClassifications;
  Collection m_objSpecifications;

  /**
   * Constructor.
   * @param f_objRegistryService - RegistryServiceImpl
   * @param f_objBulkResponse - Command execution results will be set
   * @param f_objOrgKey - OrganizationKey
   * @param f_objFindQualifiers - Collection of find qualifiers specified by user.
   * @param f_objNamePatterns - Collection of InternationalString names, patterns to search for.
   * @param f_objClassifications - Collection of Classifications specified by user.
   * @param f_objSpecifications - Collection of ExternalLinks specifying technical fingerprints.
   */
  public FindServicesExecuteCommand(RegistryService f_objRegistryService,
      BulkResponseImpl f_objBulkResponse, KeyImpl f_objOrgKey, Collection f_objFindQualifiers,
      Collection f_objNamePatterns, Collection f_objClassifications, Collection f_objSpecifications)
      throws JAXRException {

    m_objBulkResponse = f_objBulkResponse;
    m_objRegistryService = f_objRegistryService;
    // The organization key and search collections are held by reference and read only when execute
    // runs.
    m_objOrgKey = f_objOrgKey;
    m_objFindQualifiers = f_objFindQualifiers;
    m_objNamePatterns = f_objNamePatterns;
    m_objClassifications = f_objClassifications;
    m_objSpecifications = f_objSpecifications;
    // One converter per command, reused if execute is called again.
    m_objUDDIConverter = new UDDIConverter(f_objRegistryService);
  }

  /**
   * Executes the command. If any exceptions are thrown they are set in the
   * response.
   */
  public void execute() throws JAXRException {
    try {
      // The bulk response is only modified on success; a failure leaves its result unchanged and
      // adds the exception instead.
      m_objBulkResponse.modifyBulkResponse(m_objUDDIConverter.findServices(m_objOrgKey,
        m_objFindQualifiers, m_objNamePatterns, m_objClassifications, m_objSpecifications));
    } catch (JAXRException l_objException) {
      // Checked failures are logged with "ER" and stored in the response rather than rethrown, so
      // the caller must check the response for exceptions.
      Trace.addLog(2, "KDCCR3005-E", "ER",
          "FindServicesExecuteCommand::execute", l_objException);
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objException);
      m_objBulkResponse.setExceptions(l_objCollection);
    } catch (RuntimeException l_objRuntimeException) {
      // Runtime failures are logged with "EC" to tell them apart from checked ones; Errors are not
      // caught.
      Trace.addLog(2, "KDCCR3005-E", "EC",
          "FindServicesExecuteCommand::execute", l_objRuntimeException);
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objRuntimeException);
      m_objBulkResponse.setExceptions(l_objCollection);
    }
  }
}
