package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.ExecuteCommand;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

/**
 * This class executes the findOrganizations UDDI operation.
 */
public final class FindOrganizationsExecuteCommand extends ExecuteCommand {
  RegistryService m_objRegistryService;
  UDDIConverter m_objUDDIConverter;
  BulkResponseImpl m_objBulkResponse;
  Collection m_objFindQualifiers;
  Collection m_objNamePatterns;
  Collection m_objClassifications;
  Collection m_objSpecifications;
  Collection m_objIdentifiers;
  Collection m_objExternalLinks;

  /**
   * Constructor.
   * @param f_objRegistryService - RegistryServiceImpl
   * @param f_objBulkResponse - Command execution results will be set
   * @param f_objFindQualifiers - Collection of find qualifiers specified by user.
   * @param f_objNamePatterns - Collection of InternationalString names, patterns to search for.
   * @param f_objClassifications - Collection of Classifications specified by user.
   * @param f_objSpecifications - Collection of ExternalLinks specifying technical fingerprints.
   * @param f_objIdentifiers - Collection of ExternalIdentifiers specified by user.
   * @param f_objExternalLinks - Collection of ExternalLinks specified by user.
   */
  public FindOrganizationsExecuteCommand(RegistryService f_objRegistryService,
      BulkResponseImpl f_objBulkResponse, Collection f_objFindQualifiers,
      Collection f_objNamePatterns, Collection f_objClassifications,
      Collection f_objSpecifications, Collection f_objIdentifiers,
      Collection f_objExternalLinks) throws JAXRException {
    // The collections are stored by reference, not copied, so changes the caller makes before
    // execute runs are seen by the search.
    m_objBulkResponse = f_objBulkResponse;
    m_objRegistryService = f_objRegistryService;
    m_objFindQualifiers = f_objFindQualifiers;
    m_objNamePatterns = f_objNamePatterns;
    m_objClassifications = f_objClassifications;
    m_objSpecifications = f_objSpecifications;
    m_objIdentifiers = f_objIdentifiers;
    m_objExternalLinks = f_objExternalLinks;
    // The converter is built once here, so every execute call on this command reuses the same
    // converter bound to the given registry service.
    m_objUDDIConverter = new UDDIConverter(f_objRegistryService);
  }

  /**
   * Executes the command. If any exceptions are thrown they are set in the
   * response.
   */
  public void execute() throws JAXRException {
    try {
      // On success the converter's result is handed to the shared bulk response; if the search
      // fails, modifyBulkResponse is never called.
      m_objBulkResponse.modifyBulkResponse(m_objUDDIConverter.findOrganizations(
        m_objFindQualifiers, m_objNamePatterns, m_objClassifications, m_objSpecifications,
        m_objIdentifiers, m_objExternalLinks));
    } catch (JAXRException l_objException) {
      // A checked failure is logged with the "ER" marker and stored in the response instead of
      // being rethrown, so callers must check the response's exceptions.
      Trace.addLog(2, "KDCCR3005-E", "ER",
          "FindOrganizationsExecuteCommand::execute", l_objException);
      // setExceptions always receives a fresh list holding only this one exception.
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objException);
      m_objBulkResponse.setExceptions(l_objCollection);
    } catch (RuntimeException l_objRuntimeException) {
      // Runtime failures take the same path but are logged with "EC" so logs can tell them apart;
      // Errors are not caught and still propagate.
      Trace.addLog(2, "KDCCR3005-E", "EC",
          "FindOrganizationsExecuteCommand::execute", l_objRuntimeException);
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objRuntimeException);
      m_objBulkResponse.setExceptions(l_objCollection);
    }
  }
}
