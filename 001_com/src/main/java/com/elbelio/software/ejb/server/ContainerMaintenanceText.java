/*
 * Defines a catalogue of log messages for deploying, starting, stopping and undeploying
 * applications, and for debugging transaction and security handling, and provides static helpers
 * that send them to ErrorLogger. Each message is a pair of constants: an ID string and a text
 * template. A caller passes the pair and an Object[] of arguments to the helper for the wanted
 * level, and that helper forwards them to ErrorLogger with a fixed numeric level. Three boolean
 * flags capture ErrorLogger's enabled state once, so callers can test them before building
 * argument arrays. print and println skip the ID scheme and forward raw text to SysMsgLog.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.SysMsgLog;

/**
 * Declared final with a private constructor, so it can be neither instantiated nor subclassed and
 * serves only as a holder for constants and static methods.
 */
public final class ContainerMaintenanceText {

	/**
	 * These three flags are initialized by method calls, so they are not compile-time constants:
	 * Java runs each ErrorLogger query exactly once, when this class is initialized, and a later
	 * change to ErrorLogger's settings is not seen here. Calling any method of this class, or
	 * reading one of these flags, triggers that initialization. Reading one of the String
	 * constants below does not, because the compiler inlines those.
	 */
	public static final boolean ERROR_ENABLED = ErrorLogger.isErrorEnabled();
	public static final boolean WARNING_ENABLED = ErrorLogger.isWarningEnabled();
	public static final boolean INFORMATION_ENABLED = ErrorLogger.isInformationEnabled();

	/**
	 * Each message pairs an _ID constant with a _TEXT (or _MSG) constant of the same stem. An ID
	 * is KDJE, five digits, a hyphen and a severity letter, and that letter matches the letter in
	 * the constant's name, here W. The numbered placeholders {0}, {1} line up with positions in
	 * the Object[] given to a logging method, so reordering a template's placeholders means
	 * reordering every caller's array. All of these are compile-time String constants, which the
	 * compiler copies into referencing classes, so editing a value requires recompiling those
	 * callers.
	 */
	public static final String MAINTENANCE_W_CANNOTUNDEPLOYENTERPRISEBEAN_ID = "KDJE22000-W";
	/**
	 * Three placeholders, so a caller supplies an array of three entries in the order state,
	 * enterprise bean, application; with p = {s, b, a} the fields read state=s, enterprise bean=b,
	 * application=a.
	 */
	public static final String MAINTENANCE_W_CANNOTUNDEPLOYENTERPRISEBEAN_TEXT = "Cannot undeploy enterprise bean: state={0}, enterprise bean={1}, application={2}";

	/**
	 * The two undeploy-failure warnings share one argument layout, exception at {0} and
	 * application at {1}. They differ only in whether web components or enterprise beans were
	 * being removed.
	 */
	public static final String MAINTENANCE_W_FAILEDUNDEPLOYINGWEBCOMPONENTS_ID = "KDJE22005-W";
	public static final String MAINTENANCE_W_FAILEDUNDEPLOYINGWEBCOMPONENTS_TEXT = "Failed undeploying web components: exception={0}, application={1}";

	public static final String MAINTENANCE_W_FAILEDUNDEPLOYINGENTERPRISEBEANS_ID = "KDJE22013-W";
	public static final String MAINTENANCE_W_FAILEDUNDEPLOYINGENTERPRISEBEANS_TEXT = "Failed undeploying enterprise beans: exception={0}, application={1}";

	public static final String MAINTENANCE_I_PREPAREDDEPLOYMENT_ID = "KDJE22020-I";
	public static final String MAINTENANCE_I_PREPAREDDEPLOYMENT_TEXT = "Prepared deployment: directory={0}, application={1}";

	/**
	 * These four error pairs share the layout invalid={0}, application={1} and differ only in the
	 * kind of reference being reported. A caller that validates several kinds can therefore build
	 * one two-element array and change only the ID and template.
	 */
	public static final String MAINTENANCE_E_INVALIDSECURITYREFERENCES_ID = "KDJE22021-E";
	public static final String MAINTENANCE_E_INVALIDSECURITYREFERENCES_TEXT = "Invalid security references: invalid={0}, application={1}";

	public static final String MAINTENANCE_E_INVALIDRESOURCEREFERENCES_ID = "KDJE22023-E";
	public static final String MAINTENANCE_E_INVALIDRESOURCEREFERENCES_TEXT = "Invalid resource references: invalid={0}, application={1}";

	public static final String MAINTENANCE_E_INVALIDEJBREFERENCES_ID = "KDJE22024-E";
	public static final String MAINTENANCE_E_INVALIDEJBREFERENCES_TEXT = "Invalid EJB references: invalid={0}, application={1}";

	public static final String MAINTENANCE_E_INVALIDENVIRONMENTENTRIES_ID = "KDJE22025-E";
	public static final String MAINTENANCE_E_INVALIDENVIRONMENTENTRIES_TEXT = "Invalid environment entries: invalid={0}, application={1}";

	/**
	 * size={0} in the three deploying-components templates takes a count. For example, p = {3,
	 * "shop"} fills it as "Deploying web components: size=3, application=shop".
	 */
	public static final String MAINTENANCE_I_DEPLOYINGWEBCOMPONENTS_ID = "KDJE22026-I";
	public static final String MAINTENANCE_I_DEPLOYINGWEBCOMPONENTS_TEXT = "Deploying web components: size={0}, application={1}";

	public static final String MAINTENANCE_I_DEPLOYINGAPPLICATIONCLIENTS_ID = "KDJE22027-I";
	public static final String MAINTENANCE_I_DEPLOYINGAPPLICATIONCLIENTS_TEXT = "Deploying application clients: size={0}, application={1}";

	public static final String MAINTENANCE_I_DEPLOYINGEJBCOMPONENTS_ID = "KDJE22028-I";
	public static final String MAINTENANCE_I_DEPLOYINGEJBCOMPONENTS_TEXT = "Deploying EJB components: size={0}, application={1}";

	/**
	 * 22030 and 22031 describe the same step. 22031 inserts a type at {0}, which moves name and
	 * application to {1} and {2}, so an array built for one of them does not fit the other.
	 */
	public static final String MAINTENANCE_I_DEPLOYINGEJBCOMPONENT_ID = "KDJE22030-I";
	public static final String MAINTENANCE_I_DEPLOYINGEJBCOMPONENT_TEXT = "Deploying EJB component: name={0}, application={1}";

	public static final String MAINTENANCE_I_DEPLOYINGEJBCOMPONENTTYPE_ID = "KDJE22031-I";
	public static final String MAINTENANCE_I_DEPLOYINGEJBCOMPONENTTYPE_TEXT = "Deploying EJB component: type={0}, name={1}, application={2}";

	public static final String MAINTENANCE_I_FOUNDCLASSPATH_ID = "KDJE22032-I";
	public static final String MAINTENANCE_I_FOUNDCLASSPATH_TEXT = "Found class path: classpath={0}, application={1}";

	/**
	 * Class loading and URL problems are warnings with three slots: the failing item, then the
	 * exception, then the application.
	 */
	public static final String MAINTENANCE_W_FAILEDLOADINGCLASS_ID = "KDJE22033-W";
	public static final String MAINTENANCE_W_FAILEDLOADINGCLASS_TEXT = "Failed loading class: class={0}, exception={1}, application={2}";

	public static final String MAINTENANCE_W_MALFORMEDURL_ID = "KDJE22034-W";
	public static final String MAINTENANCE_W_MALFORMEDURL_TEXT = "Malformed URL: url={0}, exception={1}, application={2}";

	/**
	 * File and directory failures split by severity. A failed removal here is a warning, while
	 * failed writes, reads, removals and directory creation further down are errors with their own
	 * IDs.
	 */
	public static final String MAINTENANCE_W_FAILEDREMOVINGFILEORDIRECTORY_ID = "KDJE22038-W";
	public static final String MAINTENANCE_W_FAILEDREMOVINGFILEORDIRECTORY_TEXT = "Failed removing file or directory: file/directory={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDWRITINGFILE_ID = "KDJE22040-E";
	public static final String MAINTENANCE_E_FAILEDWRITINGFILE_TEXT = "Failed writing file: file={0}, exception={1}, application={2}";

	/**
	 * The same text appears under KDJE22042-E here and under KDJE22089-W below. The caller chooses
	 * the severity by choosing the pair, because the text alone does not tell them apart.
	 */
	public static final String MAINTENANCE_E_FAILEDREADINGFILE_ID = "KDJE22042-E";
	public static final String MAINTENANCE_E_FAILEDREADINGFILE_TEXT = "Failed reading file: file={0}, exception={1}, application={2}";

	/**
	 * The generated, converted and created URL or class path messages are informational and take
	 * the produced value at {0}, while the matching failures are errors that take the exception at
	 * {0}.
	 */
	public static final String MAINTENANCE_I_GENERATEDURL_ID = "KDJE22043-I";
	public static final String MAINTENANCE_I_GENERATEDURL_TEXT = "Generated URL: url={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDGENERATINGURL_ID = "KDJE22044-E";
	public static final String MAINTENANCE_E_FAILEDGENERATINGURL_TEXT = "Failed generating URL: exception={0}, application={1}";

	public static final String MAINTENANCE_I_GENERATEDCLASSPATH_ID = "KDJE22045-I";
	public static final String MAINTENANCE_I_GENERATEDCLASSPATH_TEXT = "Generated class path: url={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDCREATINGCLASSLOADER_ID = "KDJE22046-E";
	public static final String MAINTENANCE_E_FAILEDCREATINGCLASSLOADER_TEXT = "Failed creating class loader: exception={0}, application={1}";

	/**
	 * number={0} holds the count that broke the one-file rule. For example, a jar named at {1}
	 * with two matching files yields number=2, jar=<name>.
	 */
	public static final String MAINTENANCE_E_MUSTBEONLYONEXMLFILE_ID = "KDJE22048-E";
	public static final String MAINTENANCE_E_MUSTBEONLYONEXMLFILE_TEXT = "Must be only one xml file: number={0}, jar={1}, application={2}";

	public static final String MAINTENANCE_E_INVALIDXMLFILENAME_ID = "KDJE22049-E";
	public static final String MAINTENANCE_E_INVALIDXMLFILENAME_TEXT = "Invalid XML file name: file={0}, jar={1}, application={2}";

	public static final String MAINTENANCE_W_FAILEDGETTINGFILENAMEFROMURL_ID = "KDJE22052-W";
	public static final String MAINTENANCE_W_FAILEDGETTINGFILENAMEFROMURL_TEXT = "Failed getting file name from URL: url={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDCREATINGAPPLICATIONCLASSPATH_ID = "KDJE22053-E";
	public static final String MAINTENANCE_E_FAILEDCREATINGAPPLICATIONCLASSPATH_TEXT = "Failed creating application class path: exception={0}, application={1}";

	public static final String MAINTENANCE_I_CREATEDAPPLICATIONCLASSPATH_ID = "KDJE22054-I";
	public static final String MAINTENANCE_I_CREATEDAPPLICATIONCLASSPATH_TEXT = "Created application class path: classpath={0}, application={1}";

	public static final String MAINTENANCE_E_CANNOTMAKEDIRECTORY_ID = "KDJE22055-E";
	public static final String MAINTENANCE_E_CANNOTMAKEDIRECTORY_TEXT = "Cannot make directory: directory={0}, application={1}";

	/**
	 * From here to 22091 most templates use the layout exception={0}, application={1}, one pair
	 * per lifecycle step that can fail.
	 */
	public static final String MAINTENANCE_W_FAILEDUNDEPLOYINGJ2EEMODULES_ID = "KDJE22056-W";
	public static final String MAINTENANCE_W_FAILEDUNDEPLOYINGJ2EEMODULES_TEXT = "Failed undeploying J2EE modules: exception={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDGETTINGEJBAPPRUNTIME_ID = "KDJE22057-E";
	public static final String MAINTENANCE_E_FAILEDGETTINGEJBAPPRUNTIME_TEXT = "Failed getting EJBAppRuntime: exception={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDGETTINGAPPLICATIONCODEBASE_ID = "KDJE22058-E";
	public static final String MAINTENANCE_E_FAILEDGETTINGAPPLICATIONCODEBASE_TEXT = "Failed getting application codebase: exception={0}, application={1}";

	public static final String MAINTENANCE_W_FAILEDSHUTTINGDOWNAPPLICATION_ID = "KDJE22059-W";
	public static final String MAINTENANCE_W_FAILEDSHUTTINGDOWNAPPLICATION_TEXT = "Failed shutting down application: exception={0}, application={1}";

	public static final String MAINTENANCE_W_ENTERPRISEBEANCONTAINERHASNORUNTIME_ID = "KDJE22060-W";
	public static final String MAINTENANCE_W_ENTERPRISEBEANCONTAINERHASNORUNTIME_TEXT = "Enterprise Bean container has no runtime: enterprisebean={0}, application={1}";

	public static final String MAINTENANCE_I_PREPAREDVERIFICATION_ID = "KDJE22061-I";
	public static final String MAINTENANCE_I_PREPAREDVERIFICATION_TEXT = "Prepared verification: directory={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDTOUCHINGDIRECTORY_ID = "KDJE22062-E";
	public static final String MAINTENANCE_E_FAILEDTOUCHINGDIRECTORY_TEXT = "Failed touching directory: exception={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDVERIFYINGAPPLICATION_ID = "KDJE22064-E";
	public static final String MAINTENANCE_E_FAILEDVERIFYINGAPPLICATION_TEXT = "Failed verifying application: exception={0}, application={1}";

	public static final String MAINTENANCE_E_CANNOTREMOVEDIRECTORY_ID = "KDJE22065-E";
	public static final String MAINTENANCE_E_CANNOTREMOVEDIRECTORY_TEXT = "Cannot remove directory: directory={0}, application={1}";

	public static final String MAINTENANCE_E_CANNOTREMOVEFILE_ID = "KDJE22066-E";
	public static final String MAINTENANCE_E_CANNOTREMOVEFILE_TEXT = "Cannot remove file: file={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDSETTINGUPTOVERIFYAPPLICATION_ID = "KDJE22067-E";
	public static final String MAINTENANCE_E_FAILEDSETTINGUPTOVERIFYAPPLICATION_TEXT = "Failed setting up to verify application: exception={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDCHECKINGDEPLOYMENTMODE_ID = "KDJE22068-E";
	public static final String MAINTENANCE_E_FAILEDCHECKINGDEPLOYMENTMODE_TEXT = "Failed checking deployment mode: exception={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDOPTIMIZINGEJBCOMPONENTS_ID = "KDJE22069-E";
	public static final String MAINTENANCE_E_FAILEDOPTIMIZINGEJBCOMPONENTS_TEXT = "Failed optimizing EJB components: exception={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDGETTINGEJBAPPLICATION_ID = "KDJE22071-E";
	public static final String MAINTENANCE_E_FAILEDGETTINGEJBAPPLICATION_TEXT = "Failed getting EJBApplication: exception={0}, application={1}";

	public static final String MAINTENANCE_E_VERSIONVALUEISINVALID_ID = "KDJE22072-E";
	public static final String MAINTENANCE_E_VERSIONVALUEISINVALID_TEXT = "Version value is invalid: value={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDMAKINGDIRECTORY_ID = "KDJE22073-E";
	public static final String MAINTENANCE_E_FAILEDMAKINGDIRECTORY_TEXT = "Failed making directory: exception={0}, application={1}";

	/**
	 * Unlike its neighbours, this template has only the application at {0}, so callers pass a
	 * one-element array.
	 */
	public static final String MAINTENANCE_E_APPLICATIONHASILLEGALSTATE_ID = "KDJE22074-E";
	public static final String MAINTENANCE_E_APPLICATIONHASILLEGALSTATE_TEXT = "Application has illegal state: application={0}";

	public static final String MAINTENANCE_I_CONVERTEDURL_ID = "KDJE22075-I";
	public static final String MAINTENANCE_I_CONVERTEDURL_TEXT = "Converted URL: url={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDCONVERTINGURL_ID = "KDJE22076-E";
	public static final String MAINTENANCE_E_FAILEDCONVERTINGURL_TEXT = "Failed converting URL: exception={0}, application={1}";

	/**
	 * Failures while setting up to deploy or start, and while deploying or starting modules, carry
	 * E. The matching stop and undeploy failures at 22086 to 22088 carry W, so problems while
	 * shutting down are reported at the lower warning level.
	 */
	public static final String MAINTENANCE_E_FAILEDSETTINGUPTODEPLOYAPPLICATION_ID = "KDJE22077-E";
	public static final String MAINTENANCE_E_FAILEDSETTINGUPTODEPLOYAPPLICATION_TEXT = "Failed setting up to deploy application: exception={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDDEPLOYINGJ2EEMODULES_ID = "KDJE22078-E";
	public static final String MAINTENANCE_E_FAILEDDEPLOYINGJ2EEMODULES_TEXT = "Failed deploying J2EE modules: exception={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDNOTIFYINGDEPLOYED_ID = "KDJE22079-E";
	public static final String MAINTENANCE_E_FAILEDNOTIFYINGDEPLOYED_TEXT = "Failed notifying application has deployed: exception={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDCREATINGEJBAPPRUNTIME_ID = "KDJE22080-E";
	public static final String MAINTENANCE_E_FAILEDCREATINGEJBAPPRUNTIME_TEXT = "Failed creating EJBAppRuntime: exception={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDCOPYINGFILE_ID = "KDJE22081-E";
	public static final String MAINTENANCE_E_FAILEDCOPYINGFILE_TEXT = "Failed copying file: exception={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDCREATINGFILE_ID = "KDJE22082-E";
	public static final String MAINTENANCE_E_FAILEDCREATINGFILE_TEXT = "Failed creating file: exception={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDSETTINGUPTOSTARTAPPLICATION_ID = "KDJE22083-E";
	public static final String MAINTENANCE_E_FAILEDSETTINGUPTOSTARTAPPLICATION_TEXT = "Failed setting up to start application: exception={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDNOTIFYINGSTARTED_ID = "KDJE22084-E";
	public static final String MAINTENANCE_E_FAILEDNOTIFYINGSTARTED_TEXT = "Failed notifying application has started: exception={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDSTARTINGJ2EEMODULES_ID = "KDJE22085-E";
	public static final String MAINTENANCE_E_FAILEDSTARTINGJ2EEMODULES_TEXT = "Failed starting J2EE modules: exception={0}, application={1}";

	public static final String MAINTENANCE_W_FAILEDSETTINGUPTOSTOPAPPLICATION_ID = "KDJE22086-W";
	public static final String MAINTENANCE_W_FAILEDSETTINGUPTOSTOPAPPLICATION_TEXT = "Failed setting up to stop application: exception={0}, application={1}";

	public static final String MAINTENANCE_W_FAILEDSTOPPINGJ2EEMODULES_ID = "KDJE22087-W";
	public static final String MAINTENANCE_W_FAILEDSTOPPINGJ2EEMODULES_TEXT = "Failed stopping J2EE modules: exception={0}, application={1}";

	public static final String MAINTENANCE_W_FAILEDSETTINGUPTOUNDEPLOYAPPLICATION_ID = "KDJE22088-W";
	public static final String MAINTENANCE_W_FAILEDSETTINGUPTOUNDEPLOYAPPLICATION_TEXT = "Failed setting up to undeploy application: exception={0}, application={1}";

	/**
	 * Warning twin of KDJE22042-E above, with the same three-slot layout: file, exception,
	 * application.
	 */
	public static final String MAINTENANCE_W_FAILEDREADINGFILE_ID = "KDJE22089-W";
	public static final String MAINTENANCE_W_FAILEDREADINGFILE_TEXT = "Failed reading file: file={0}, exception={1}, application={2}";

	public static final String MAINTENANCE_E_FAILEDGETTINGEJBSERVICE_ID = "KDJE22090-E";
	public static final String MAINTENANCE_E_FAILEDGETTINGEJBSERVICE_TEXT = "Failed getting EJBService: exception={0}, application={1}";

	public static final String MAINTENANCE_E_FAILEDGETTINGJARSERVICE_ID = "KDJE22091-E";
	public static final String MAINTENANCE_E_FAILEDGETTINGJARSERVICE_TEXT = "Failed getting EJBAppRuntime: exception={0}, application={1}";

	/**
	 * These pairs report invalid deployment content with invalid={0}, application={1}, the same
	 * layout as the reference checks at 22021 to 22025.
	 */
	public static final String MAINTENANCE_E_INVALIDASSEMBLYDESCRIPTOR_ID = "KDJE22093-E";
	public static final String MAINTENANCE_E_INVALIDASSEMBLYDESCRIPTOR_TEXT = "Invalid assembly descriptor: invalid={0}, application={1}";

	public static final String MAINTENANCE_E_SAMEABSTRACTSCHEMANAME_ID = "KDJE22094-E";
	public static final String MAINTENANCE_E_SAMEABSTRACTSCHEMANAME_TEXT = "same abstract schema name is specified in jar: invalid={0}, application={1}";

	public static final String MAINTENANCE_E_SQLNOTGENERATED_ID = "KDJE22096-E";
	public static final String MAINTENANCE_E_SQLNOTGENERATED_TEXT = "SQLs have not been generated yet: invalid={0}, application={1}";

	public static final String MAINTENANCE_E_INVALIDCMPREFERENCES_ID = "KDJE22097-E";
	public static final String MAINTENANCE_E_INVALIDCMPREFERENCES_TEXT = "Invalid CMP EntityBean: invalid={0}, application={1}";

	/**
	 * This pair uses a MESSAGE_ prefix instead of MAINTENANCE_. Its template wraps {0} in escaped
	 * double quotes, so the bean name appears between literal quotes in the output.
	 */
	public static final String MESSAGE_W_FAILEDSTOPPINGEJB_ID = "KDJE22108-W";
	public static final String MESSAGE_W_FAILEDSTOPPINGEJB_TEXT = "Failed stopping EnterpriseBean \"{0}\".";

	/**
	 * From 22109 on, several templates drop the application={n} suffix used above and take a
	 * free-form detail or file value instead.
	 */
	public static final String MAINTENANCE_W_FAILEDGETPROPERTIESVALUE_ID = "KDJE22109-W";
	public static final String MAINTENANCE_W_FAILEDGETPROPERTIESVALUE_TEXT = "Could not get the value from Propaties file. Detail = {0}";

	/**
	 * Of the creating, created, deleting and deleted messages, only the creating one has a second
	 * slot, Detail at {1}. The other three take just the file kind at {0}.
	 */
	public static final String MAINTENANCE_I_CREATINGFILE_ID = "KDJE22110-I";
	public static final String MAINTENANCE_I_CREATINGFILE_TEXT = "Creating {0} file. Detail=[{1}]";

	public static final String MAINTENANCE_I_CREATEDFILE_ID   = "KDJE22111-I";
	public static final String MAINTENANCE_I_CREATEDFILE_TEXT = "Created {0} file.";

	public static final String MAINTENANCE_I_DELETINGFILE_ID = "KDJE22112-I";
	public static final String MAINTENANCE_I_DELETINGFILE_TEXT = "Deleting {0} file.";

	public static final String MAINTENANCE_I_DELETEDFILE_ID   = "KDJE22113-I";
	public static final String MAINTENANCE_I_DELETEDFILE_TEXT = "Deleted {0} file.";

	/**
	 * The started and starting messages for web components and application clients take only the
	 * application at {0}.
	 */
	public static final String MAINTENANCE_I_ALREADYSTARTEDWEBCOMPONENTS_ID = "KDJE22114-I";
	public static final String MAINTENANCE_I_ALREADYSTARTEDWEBCOMPONENTS_TEXT = "Web components for {0} are alredy started";

	public static final String MAINTENANCE_I_STARTINGAPPLICATIONCLIENTS_ID = "KDJE22115-I";
	public static final String MAINTENANCE_I_STARTINGAPPLICATIONCLIENTS_TEXT = "Starting application clients for {0}";

	public static final String MAINTENANCE_I_ALREADYSTARTEDAPPLICATIONCLIENTS_ID = "KDJE22116-I";
	public static final String MAINTENANCE_I_ALREADYSTARTEDAPPLICATIONCLIENTS_TEXT = "Application clients for {0} are alredy started";

	public static final String MAINTENANCE_E_FAILEDSTARTINGAPPLICATION_ID = "KDJE22117-E";
	public static final String MAINTENANCE_E_FAILEDSTARTINGAPPLICATION_TEXT = "Deployment aborted, starting J2EE application {0} failed";

	/**
	 * 22118 and 22119 both put the bean name in quotes at {0} and differ only in the stated cause:
	 * the bean was never deployed, or a system error occurred.
	 */
	public static final String MAINTENANCE_E_FAILEDSTARTINGEJBNODEPROY_ID = "KDJE22118-E";
	public static final String MAINTENANCE_E_FAILEDSTARTINGEJBNODEPROY_TEXT = "Failed starting EnterpriseBean \"{0}\" because EnterpriseBean has not been deployed.";

	public static final String MAINTENANCE_E_FAILEDSTARTINGEJBSYSERROROCCAERED_ID = "KDJE22119-E";
	public static final String MAINTENANCE_E_FAILEDSTARTINGEJBSYSERROROCCAERED_TEXT = "Failed starting EnterpriseBean \"{0}\" because system error occurred.";

	public static final String MAINTENANCE_I_ALREADYSTARTEDEJB_ID = "KDJE22120-I";
	public static final String MAINTENANCE_I_ALREADYSTARTEDEJB_TEXT = "Already started EnterpriseBean \"{0}\".";

	/**
	 * The two resource-adapter state errors take the adapter name at {0}, quoted, and report
	 * opposite states.
	 */
	public static final String MAINTENANCE_E_ALREADYSTOPRESOURCEADAPTOR_ID = "KDJE22125-E";
	public static final String MAINTENANCE_E_ALREADYSTOPRESOURCEADAPTOR_TEXT = "The resource adapter \"{0}\" is already in the stop state.";

	public static final String MAINTENANCE_E_RESOURCEADAPTORSTARTSTATE_ID = "KDJE22126-E";
	public static final String MAINTENANCE_E_RESOURCEADAPTORSTARTSTATE_TEXT = "The resource adapter \"{0}\" is the start state.";

	/**
	 * This template has no placeholder and spells out 2147483647, the value of Integer.MAX_VALUE,
	 * so nothing from the argument array appears in its output. The limit is part of the literal
	 * text and has to be edited by hand if it ever changes.
	 */
	public static final String MAINTENANCE_E_JARIDOVERMAXIMUM_ID = "KDJE22127-E";
	public static final String MAINTENANCE_E_JARIDOVERMAXIMUM_TEXT = "The value specified to be JAR ID is over maximum (2147483647).";

	public static final String MAINTENANCE_E_INVALIDJARTYPE_ID = "KDJE22128-E";
	public static final String MAINTENANCE_E_INVALIDJARTYPE_TEXT ="The invalid type is specified. Type={0}";

	/**
	 * JAR ID and type errors take the offending value at {0}. 22129 quotes it and 22128 and 22132
	 * print it after an equals sign.
	 */
	public static final String MAINTENANCE_E_NOTEXISTJARID_ID = "KDJE22129-E";
	public static final String MAINTENANCE_E_NOTEXISTJARID_TEXT ="Jar ID \"{0}\" does not exist";

	public static final String MAINTENANCE_E_FAILEDDELETEOLDCONFIGFILE_ID ="KDJE22130-E";
	public static final String MAINTENANCE_E_FAILEDDELETEOLDCONFIGFILE_TEXT = "Could not delete old configuration file. file={0}";

	public static final String MAINTENANCE_E_FAILDDELETEEXTENSIONCONFIGFILE_ID ="KDJE22131-E";
	public static final String MAINTENANCE_E_FAILDDELETEEXTENSIONCONFIGFILE_TEXT = "Could not delete old extension configuration file. file={0}";

	public static final String MAINTENANCE_E_INVALIDJARID_ID ="KDJE22132-E";
	public static final String MAINTENANCE_E_INVALIDJARID_TEXT ="The invalid ID is specified. ID={0}";

	public static final String MAINTENANCE_E_NOTEXISTRARPROPATIESFILE_ID ="KDJE22133-E";
	public static final String MAINTENANCE_E_NOTEXISTRARPROPATIESFILE_TEXT ="RAR propaties file does not exist. file = {0}";

	public static final String MAINTENANCE_E_FILENOTFOUND_ID ="KDJE22134-E";
	public static final String MAINTENANCE_E_FILENOTFOUND_TEXT ="{0} is not found.";

	public static final String MAINTENANCE_E_NOEXISTINDISPENSABLEFILE_ID ="KDJE22135-E";
	public static final String MAINTENANCE_E_NOEXISTINDISPENSABLEFILE_TEXT ="Since the {0} file does not exist, export processing cannot be performed.";

	/**
	 * 22136 names the requested ID at {0}, while 22137 has no placeholder and covers the case
	 * where no ear exists at all.
	 */
	public static final String MAINTENANCE_E_NOEXISTEARFILESPECIFIEDID_ID ="KDJE22136-E";
	public static final String MAINTENANCE_E_NOEXISTEARFILESPECIFIEDID_TEXT ="There is no ear that have specified ID({0}).";

	public static final String MAINTENANCE_E_NOEXISTEARFILE_ID ="KDJE22137-E";
	public static final String MAINTENANCE_E_NOEXISTEARFILE_TEXT ="There is no ear.";

	public static final String MAINTENANCE_E_FAILEDDEPLOYINGAPPLICATIONCLIENT_ID ="KDJE22138-E";
	public static final String MAINTENANCE_E_FAILEDDEPLOYINGAPPLICATIONCLIENT_TEXT ="Failed deploying application clients. Application={0} ";

	/**
	 * The application-state errors 22139 to 22144 each take only the application at {0}, one pair
	 * per state.
	 */
	public static final String MAINTENANCE_E_APPLICATIONISDEFUNCT_ID ="KDJE22139-E";
	public static final String MAINTENANCE_E_APPLICATIONISDEFUNCT_TEXT ="Application is defunct. Application={0}";

	public static final String MAINTENANCE_E_APPLICATIONISNOTPERSISTED_ID ="KDJE22140-E";
	public static final String MAINTENANCE_E_APPLICATIONISNOTPERSISTED_TEXT ="Application is not persisted.Application={0}";

	public static final String MAINTENANCE_E_APPLICATIONISBEINGDEPLOYED_ID ="KDJE22141-E";
	public static final String MAINTENANCE_E_APPLICATIONISBEINGDEPLOYED_TEXT ="Application is being deployed. Application={0}";

	public static final String MAINTENANCE_E_APPLICATIONISALREADYDEPLOYED_ID ="KDJE22142-E";
	public static final String MAINTENANCE_E_APPLICATIONISALREADYDEPLOYED_TEXT ="Application is already deployed. Application={0}";

	public static final String MAINTENANCE_E_APPLICATIONISRUNNING_ID ="KDJE22143-E";
	public static final String MAINTENANCE_E_APPLICATIONISRUNNING_TEXT ="Application is running. Application={0}";

	public static final String MAINTENANCE_E_APPLICATIONISNOTDEPLOYED_ID ="KDJE22144-E";
	public static final String MAINTENANCE_E_APPLICATIONISNOTDEPLOYED_TEXT ="Application is not deployed.Application={0}";

	public static final String MAINTENANCE_E_OPERATIONISNOTSUPPORTED_ID ="KDJE22145-E";
	public static final String MAINTENANCE_E_OPERATIONISNOTSUPPORTED_TEXT ="Operation is not supported. Operation={0}";

	/**
	 * The four not-deployed errors take the application at {0} and a collection of component names
	 * at {1}. The whole collection fills the single {1} slot, so the caller decides how the names
	 * are joined.
	 */
	public static final String MAINTENANCE_E_NOTDEPLOYEDRESOURCEADAPTOR_ID ="KDJE22146-E";
	public static final String MAINTENANCE_E_NOTDEPLOYEDRESOURCEADAPTOR_TEXT ="The J2EE resource adapter components could not be deployed in the current J2EE feature. J2EE application={0},J2EE resource adapter names={1}";

	public static final String MAINTENANCE_E_NOTDEPLOYEDCMPENTITYBEAN_ID ="KDJE22147-E";
	public static final String MAINTENANCE_E_NOTDEPLOYEDCMPENTITYBEAN_TEXT ="The CMP 2.0 entity bean components could not be deployed in the current J2EE feature. J2EE application={0}, CMP 2.0 entity bean names={1}";

	public static final String MAINTENANCE_E_NOTDEPLOYEDMESSAGEDRIVENBEAN_ID ="KDJE22148-E";
	public static final String MAINTENANCE_E_NOTDEPLOYEDMESSAGEDRIVENBEAN_TEXT ="The message-driven bean components could not be deployed in the current J2EE feature. J2EE application={0}, message-driven bean names={1}";

	public static final String MAINTENANCE_E_NOTDEPLOYEDLOCALINTERFACESUPPORTBEAN_ID ="KDJE22149-E";
	public static final String MAINTENANCE_E_NOTDEPLOYEDLOCALINTERFACESUPPORTBEAN_TEXT ="The enterprise bean components which support local interfaces could not be deployed in the current J2EE feature. J2EE application={0}, enterprise bean names={1}";

	/**
	 * The container transaction and method permission errors each take a single quoted value at
	 * {0}.
	 */
	public static final String MAINTENANCE_E_NOTDEPLOYEDINVALIDCONTAINERTRANSACTION_ID ="KDJE22150-E";
	public static final String MAINTENANCE_E_NOTDEPLOYEDINVALIDCONTAINERTRANSACTION_TEXT ="Deployment aborted, invalid container transaction \"{0}\".";

	public static final String MAINTENANCE_E_NOTDEPLOYEDINVALIDMETHODPERMISSION_ID ="KDJE22151-E";
	public static final String MAINTENANCE_E_NOTDEPLOYEDINVALIDMETHODPERMISSION_TEXT ="Deployment aborted, invalid method permission \"{0}\".";

	/**
	 * Creating and removing web and application-client environments are reported against the
	 * descriptor at {0}.
	 */
	public static final String MAINTENANCE_E_FAILEDCREATEWEBENVIRONMENT_ID ="KDJE22152-E";
	public static final String MAINTENANCE_E_FAILEDCREATEWEBENVIRONMENT_TEXT = "Failed in Create WEB environment. webBundleDescriptor={0}";

	public static final String MAINTENANCE_E_FAILEDCREATEAPPLICATIONCLIENTENVIRONMENT_ID ="KDJE22153-E";
	public static final String MAINTENANCE_E_FAILEDCREATEAPPLICATIONCLIENTENVIRONMENT_TEXT = "Failed in Create Application Client environment. applicationClientDescriptor={0}";

	public static final String MAINTENANCE_E_INVALIDENTERPRISEBEANTYPE_ID ="KDJE22154-E";
	public static final String MAINTENANCE_E_INVALIDENTERPRISEBEANTYPE_TEXT = "EnterpriseBean type is invalid. descriptorName={0} ";

	public static final String MAINTENANCE_E_CANNOTREMOVEAPPLICATIONCLIENTENVIRONMENT_ID ="KDJE22155-E";
	public static final String MAINTENANCE_E_CANNOTREMOVEAPPLICATIONCLIENTENVIRONMENT_TEXT ="Cannot remove application client environment. ClientDescliptor={0}";

	public static final String MAINTENANCE_E_CANNOTREMOVEWEBCOMPONENTENVIRONMENT_ID ="KDJE22156-E";
	public static final String MAINTENANCE_E_CANNOTREMOVEWEBCOMPONENTENVIRONMENT_TEXT ="Cannot remove web component environment. WebBudleDescliptor={0}";

	/**
	 * Generic creation failure: {0} names what could not be created and {1} carries the detail.
	 */
	public static final String MAINTENANCE_E_FAILEDCREATEOBJECT_ID = "KDJE22157-E";
	public static final String MAINTENANCE_E_FAILEDCREATEOBJECT_TEXT = "Could not create {0}. Detail={1} ";

	/**
	 * Informational, with three name=value fields inside parentheses at {0} to {2}, so callers
	 * pass display name, reference name and JNDI name in that order.
	 */
	public static final String MAINTENANCE_I_RESOLVEDRESENVREF_ID ="KDJE22186-I";
	public static final String MAINTENANCE_I_RESOLVEDRESENVREF_TEXT = "The reference has resolved to JavaBean resource automatically. (display-name={0}, resource-env-ref-name={1}, jndi-name={2})";

	public static final String MAINTENANCE_E_INVALIDTRANSACTIONLEVEL_ID = "KDJE22189-E";
	public static final String MAINTENANCE_E_INVALIDTRANSACTIONLEVEL_TEXT = "JMS resource used in Application is specified invalid transaction support level. (invalid = {0}, application = {1})";

	/**
	 * No template constant accompanies these two IDs. A caller using warning, information or debug
	 * must supply its own text, and the two-argument error overload is the only method here that
	 * takes an ID with no template.
	 */
	public static final String MAINTENANCE_I_RELOADTHREADSTART_ID ="KDJE22190-I";
	public static final String MAINTENANCE_I_RELOADTHREADEND_ID ="KDJE22191-I";

	/**
	 * These two pairs are named by number instead of meaning. The name repeats the ID digits and
	 * the severity letter, so 22195_E maps to KDJE22195-E.
	 */
	public static final String MAINTENANCE22195_E_ID ="KDJE22195-E";
	public static final String MAINTENANCE22195_E_TEXT ="The system application could not be imported in test mode.";

	public static final String MAINTENANCE22196_I_ID ="KDJE22196-I";
	public static final String MAINTENANCE22196_I_TEXT ="Importing \"{0}\" is in progress. (J2EE application type = {1})";

	/**
	 * Debug messages use D as the severity letter and _MSG instead of _TEXT. They go with the
	 * debug method, which passes level 128L.
	 */
	public static final String TX_SYNC_PREINVOKETX_D_01_ID        = "KDJE24200-D";
	/**
	 * This template needs nine arguments, {0} to {8}. The postInvokeTx template below needs eight
	 * and swaps the positions of ejb and ejbContext (ejbContext at {6}, ejb at {7}), so an array
	 * built for one does not fit the other.
	 */
	public static final String TX_SYNC_PREINVOKETX_D_01_MSG       = "<EJB_2PCTX>[{0}] in preInvokeTx(args x1) DEBUG: inv_info:{1} method:{2} methodTxAttr:{3} txStatus:{4} isNullTx:{5} ejb:{6} ejbContext:{7} prevTx:{8}";
	public static final String TX_SYNC_POSTINVOKETX_D_01_ID       = "KDJE24201-D";
	public static final String TX_SYNC_POSTINVOKETX_D_01_MSG      = "<EJB_2PCTX>[{0}] in postInvokeTx(args x1) DEBUG: inv_info:{1} method:{2} methodTxAttr:{3} txStatus:{4} exception:{5} ejbContext:{6} ejb:{7}";
	public static final String TX_SYNC_ISMETHODUNSPECIFIED_D_01_ID  = "KDJE24234-D";
	public static final String TX_SYNC_ISMETHODUNSPECIFIED_D_01_MSG = "<EJB_2PCTX>[{0}] in isMethodUnspecifiedTransaction(args x1) DEBUG: methodName={1}, unspecified={2}";

	/**
	 * The four SessionSynchronization debug templates have only {0}. The transaction attribute is
	 * written into each literal text, which is why each attribute needs its own pair.
	 */
	public static final String TX_SYNC_TXBEANMANSYNC_D_ID = "KDJE24235-D";
	public static final String TX_SYNC_TXBEANMANSYNC_D_MSG = "<EJB_2PCTX>[{0}] in preInvokeTx(args x1) DEBUG: TX_BEAN_MANAGED specified for bean implementing SessionSynchronization";

	public static final String TX_SYNC_TXNOTSUPPSYNC_D_ID = "KDJE24236-D";
	public static final String TX_SYNC_TXNOTSUPPSYNC_D_MSG = "<EJB_2PCTX>[{0}] in preInvokeTx(args x1) DEBUG: TX_NOT_SUPPORTED specified for bean implementing SessionSynchronization";

	public static final String TX_SYNC_TXSUPPSSYNC_D_ID = "KDJE24237-D";
	public static final String TX_SYNC_TXSUPPSSYNC_D_MSG = "<EJB_2PCTX>[{0}] in preInvokeTx(args x1) DEBUG: TX_SUPPORTS specified for bean implementing SessionSynchronization";

	public static final String TX_SYNC_TXNEVERSYNC_D_ID = "KDJE24238-D";
	public static final String TX_SYNC_TXNEVERSYNC_D_MSG = "<EJB_2PCTX>[{0}] in preInvokeTx(args x1) DEBUG: TX_NEVER specified for bean implementing SessionSynchronization";

	/**
	 * These pairs put the severity first in the name, as E_ or W_, and use _MSG, but the ID suffix
	 * still matches that letter.
	 */
	public static final String E_SECSYNC_FAIL_METHODPERM_ID  = "KDJE24286-E";
	public static final String E_SECSYNC_FAIL_METHODPERM_MSG =  "Exception obtaining MethodPermissions: exception={0}, method={1}, invocation={2}";

	/**
	 * Four slots, exception, class, method and location at {0} to {3}, so the caller passes a
	 * four-element array in that order.
	 */
	public static final String E_UNEXPECTED_EXC_ID  = "KDJE24287-E";
	public static final String E_UNEXPECTED_EXC_MSG = "Unexpected exception: exception={0}, class={1}, method={2}, location={3}";

	/**
	 * Also four slots: api, bean, method and exception at {0} to {3}. The exception comes last
	 * here, unlike most templates above.
	 */
	public static final String E_EJBSECAPI_NOSECCTX_ID  = "KDJE24288-E";
	public static final String E_EJBSECAPI_NOSECCTX_MSG =  "Security API is invoked without security context. Exception is thrown. api={0}, bean={1}, method={2}, exception={3}";

	/**
	 * Takes the exception alone at {0}.
	 */
	public static final String W_ISCALLERINROLE_EXC_ID  = "KDJE24289-W";
	public static final String W_ISCALLERINROLE_EXC_MSG =  "isCallerInRole() catch exception and return false. exception={0}";


	/**
	 * Forwards the ID, the template and the arguments with level 1L. error is the only level that
	 * also has an overload without a template.
	 */
	public static final void error(String id, String msg, Object[] p){
		ErrorLogger.log(1L, id, msg, p);
	}

	/**
	 * Unlike the three-argument form, this passes no template. It calls logrb with only the level,
	 * the ID and the arguments, so none of the _TEXT constants in this class take part in the
	 * output.
	 */
	public static void error(String id,  Object[] p){
		ErrorLogger.logrb(1L, id, p);
	}

	/**
	 * Forwards with level 2L. There is no ID-only overload for warnings, so every call here passes
	 * a template.
	 */
	public static final void warning(String id, String msg, Object[] p){
		ErrorLogger.log(2L, id, msg, p);
	}

	/**
	 * Forwards with level 4L. The levels used by error, warning and information are 1, 2 and 4,
	 * three distinct powers of two.
	 */
	public static final void information(String id, String msg, Object[] p){
		ErrorLogger.log(4L, id, msg, p);
	}

	/**
	 * Routes to ErrorLogger.debug instead of log, with level 128L. Pair it with the D-suffixed IDs
	 * and their _MSG templates.
	 */
	public static final void debug(String id, String msg, Object[] p){
		ErrorLogger.debug(128L, id, msg, p);
	}

	/**
	 * Sends raw text to SysMsgLog with no ID, level or argument array, so no placeholders are
	 * filled in on this path.
	 */
	public static final void print(String s) {
		SysMsgLog.print(s);
	}

	/**
	 * Same as print but calls SysMsgLog.println.
	 */
	public static final void println(String s) {
		SysMsgLog.println(s);
	}

	/**
	 * Private and empty, so callers reach this class only through its static members.
	 */
	private ContainerMaintenanceText() {
		// Prevent instantiation
	}
}
