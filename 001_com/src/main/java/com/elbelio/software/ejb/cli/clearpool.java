/*
 * Clears connection pools on the server, either for each resource named with -resname or for every
 * resource with -resall. The constructor checks which option combinations are allowed and maps
 * -mode to a number. prepare connects to the EJB server, picks the jar service of the named
 * application or of the server, and returns one pass per resource name, or a single pass for
 * -resall. Each execute pass writes its own start and success audit records, checks a connector
 * name against the deployed resource adapters where needed, and hands the request to clearPool,
 * failing when it returns anything but 0.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.JarServiceAdapter;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

public class clearpool extends AbstractCommand {
    private static HashMap optionList = new HashMap();
    /**
     * Every value given with -resname, in order; execute indexes it by pass number.
     */
    private List resNames = null;
	private List resAlls = null;
    private String resMode = null;
    private List typeValue = null;
    private String appName = null;
    private List appNames = null;
    private String resName = null;
    private List clearValue = null;
    private String resType = null;
    private int mode;
    private EJBServiceAdapter es = null;
    private JarServiceAdapter js = null;
    /**
     * 1 when -test is given and 0 otherwise; it is passed to findAdapter and to each clearPool
     * call.
     */
    private int testMode = 0;

    static {
        optionList.put("-resname", new ArgumentOptionRule(true, false, true, null));
        optionList.put("-resall",  new ArgumentOptionRule(false, false, false, null));
        optionList.put("-mode", new ArgumentOptionRule(false, false, true, new String[]{"normal", "plan", "force"}));
        optionList.put("-type", new ArgumentOptionRule(false, false, true, new String[]{"jdbc", "connector"}));
        optionList.put("-name", new ArgumentOptionRule(false, false, true, null));
        optionList.put("-test", new ArgumentOptionRule(false, false, false, null));
    }

    /**
     * Logs the usage of the clearpool command.
     */
    public static void usage() {
        String messageNo = "KDJE37125-E";
        messagelogger.log(1L, messageNo, Message.findFormat(messageNo), null);
    }

    /**
     * Initializes
     *
     * @param  args  options
     */
    public clearpool(String[] args) throws Exception {
        super(true, true, optionList);
        HashMap tmpList = parse(args);
        appNames = (List)tmpList.get("-name");
        if(appNames.size() != 0){
            appName = (String)appNames.get(0);
        }else{
            appName = null;
        }
        List testOption = (List) tmpList.get("-test");
        if(testOption.size() == 0){
            testMode = 0;
        }else{
            testMode = 1;
        }
        resNames = (List)tmpList.get("-resname");
        if(resNames.size() != 0){
            resName = (String)resNames.get(0);
        }else{
            resName = null;
        }
		resAlls = (List)tmpList.get("-resall");
        // Option rules checked in turn: -resname and -resall exclude each other, one of them is
        // required, -name and -test cannot go with -resall, and -test needs -name.
        if(resNames.size() != 0){
			if(resAlls.size() != 0){
		   		throw new ArgumentException("KDJE37207-E", new Object[] {"-resname", "-resall"});
			}
		}

        if (resNames.size() == 0 && resAlls.size() == 0){
            throw new ArgumentException("KDJE37200-E", new Object[] {"-resname or -resall"});
        }

        if (appNames.size() != 0 && resAlls.size() != 0){
            throw new ArgumentException("KDJE37207-E", new Object[] {"-name", "-resall"});
        }

        if (testOption.size() != 0 && resAlls.size() != 0){
            throw new ArgumentException("KDJE37207-E", new Object[] {"-test", "-resall"});
        }

        if (appNames.size() == 0 && testOption.size() != 0){
            throw new ArgumentException("KDJE37204-E", new Object[] {"-test"});
        }

        clearValue = (List)tmpList.get("-mode");

        // plan = 0, normal = 1, force = 2
        if(clearValue.size() != 0){
            resMode = (String)clearValue.get(0);
            if (resMode.equals("plan")){
                mode = 0;
            }else if(resMode.equals("force")){
                mode = 2;
            }else{
                mode = 1;
            }
        }else{
            // Without -mode the value is 1, the same as -mode normal.
            mode = 1;
        }
        typeValue = (List)tmpList.get("-type");
        if(typeValue.size() != 0){

            resType = (String)((List)tmpList.get("-type")).get(0);

            // With -type jdbc, -name is refused, and because -test needs -name, jdbc pools are
            // always cleared with testMode 0.
            if(resType.equals("jdbc")){
                if(appNames.size() != 0){
                    throw new ArgumentException("KDJE37207-E", new Object[] {"-type jdbc", "-name"});
                }

                if (resAlls.size() != 0){
                    throw new ArgumentException("KDJE37207-E", new Object[] {"-type", "-resall"});
                }
            }else{
                if (resAlls.size() != 0){
                    throw new ArgumentException("KDJE37207-E", new Object[] {"-type", "-resall"});
                }
            }
        }else if(typeValue.size() == 0){
            // Without -type, -name is refused in every case with a message asking for -type
            // connector, so the untyped path also runs with no application and testMode 0.
            if(appNames.size() != 0){
                if(resAlls.size() != 0){
                    throw new ArgumentException("KDJE37207-E", new Object[] {"-name", "-resall"});
                }
                else{
                    // typeValue.size() = 0 ,name.size()  != 0 and resAll.size() = 0
                    throw new ArgumentException("KDJE37208-E", new Object[] {"-type connector", "-name"});
                }
            }
        }
    }

    /**
     * Preparing execution
     *
     * @return   pass count
     *
     */
    public int prepare() throws Exception {
        es = connectEJBServer();
        // With -name, the jar service comes from that application, looked up by sanitized name in
        // the mode chosen by -test; otherwise the server-level jar service is used. The connector
        // check in execute reads the deployed resource adapters from whichever one is chosen here.
        if(appName != null){
            String tmpName = FileUtil.sanitize(appName);
            EJBApplicationAdapter ea = es.findAdapter(tmpName, testMode, 3);
            if(ea == null){
                throw new ExecuteException("KDJE37304-E", new Object[] {appName});
            }
            js = ea.getJarService();
        }else{
            js = es.getJarServiceAdapter();
        }

        // Example: two resource names give 2 passes, with passNo 0 and 1 selecting the first and
        // second name; -resall gives 1 pass.
        if(resNames.size() != 0){
            return resNames.size();
        }else{
            return 1;
        }

    }

    /**
     * Executing clearpool(used for multiple execution)
     *
     * @param  passNo  pass no
     * @param  objNo   object no
     *
     */
    public void execute(int passNo, int objNo) throws Exception {
        // Both flags are reset at the start of every pass, so each resource gets its own start
        // record below and its own success record at the end.
        setIsOutStartLog(false);
        setIsOutEndLog(false);
        if(resNames.size() != 0){
            // passNo indexes resNames directly, so it is expected to run from 0 to one less than
            // the count prepare returned.
            String currentRes = (String)resNames.get(passNo);
            if (!getIsOutStartLog()){
                CUIAuditLogRecord record = CUIAuditLogRecord.getInstance("cjclearpool", cmdArgs);
                record.setOccurrenceLogRecord();
                if(appNames.size() != 0){
                    record.setObjectInfo(getServerName() + ", "  + appName + ", " + currentRes);
                }else{
                    record.setObjectInfo(getServerName() + ", " + currentRes);
                }
                record.setReceiverHost(getNamingServiceHost());
                record.setReceiverPort(getNamingServicePort());
                auditLog(record);
                setIsOutStartLog(true);
            }
            if(typeValue.size() != 0 ){
                if(resType.equals("jdbc")){
                    clearJdbcs(currentRes);
                }else if(resType.equals("connector")){
                    JarDescriptor[] rarJARs = new JarDescriptor[0];
                    JarDescriptor[] rarDeployInfos = js.getDeployedRarJars();
                    File rarXML = null;
                    ConnectorDescriptor rarDD = null;
                    String name = null;
                    String connectionfactoryInterface = null;
                    boolean exist_resource_adapter = false;
                    boolean exist_connectionfactoryInterface = false;
                    boolean flag = false;
                    // "<resource adapter>!<connection factory interface>"
                    if(currentRes.contains("!")){
                        int index = currentRes.lastIndexOf("!");
                        name = currentRes.substring(0, index);
                        connectionfactoryInterface = currentRes.substring(index + 1);
                        flag = true;
                    }else{
                        name = currentRes;
                    }
                    for (int i = 0; i < rarDeployInfos.length; i++) {
                               // Each deployed resource adapter's configuration is copied to a
                               // temporary file, parsed into a descriptor, and the copy is deleted
                               // before the descriptor's name is compared.
                               rarXML = Util.copyFileToTmp(rarDeployInfos[i].getCfgURL());
                               rarDD = ConnectorArchivist.openRaXml(
                                   rarDeployInfos[i].getOriginalName(), rarXML, rarDeployInfos[i].
                                   getScramblerClassName());
                               if (rarXML != null) {
                                   rarXML.delete();
                               }
                            if (name.equals(rarDD.getName())) {
                                exist_resource_adapter = true;
                                // A J2CA 1.0 adapter must be named without an interface and any
                                // other adapter with one; the opposite form is rejected as an
                                // invalid -resname value.
                                if((!rarDD.isJ2CA10() && !flag) || (rarDD.isJ2CA10() && flag)){
                                    throw new ExecuteException("KDJE37206-E", new Object[]{"-resname", currentRes});
                                }
                                // For other adapters the given interface must match the connection
                                // factory interface of one of their outbound resource adapters,
                                // otherwise KDJE37304-E reports the interface.
                                if(!rarDD.isJ2CA10()){
                                    Enumeration e = rarDD.getOutboundResourceAdapters().elements();
                                    ConnectorDescriptor cd = null;
                                    while(e.hasMoreElements()){
                                        cd = (ConnectorDescriptor) e.nextElement();
                                        if(connectionfactoryInterface.equals(cd.getConnectionFactoryInterface())){
                                            exist_connectionfactoryInterface = true;
                                           break;
                                        }
                                    }
                                    if(exist_connectionfactoryInterface == false){
                                        throw new ExecuteException("KDJE37304-E", new Object[] {connectionfactoryInterface});
                                    }
                                 }
                            }
                      }
                    // No deployed adapter carried the name, so the resource itself is reported as
                    // not found before any pool is cleared.
                    if(exist_resource_adapter == false){
                        throw new ExecuteException("KDJE37304-E", new Object[] {currentRes});
                    }
                    clearConnectors(currentRes);
                }
            }else{
                // Without -type the resource is cleared as jdbc, with the same call clearJdbcs
                // makes.
                clearNotypes(currentRes);
            }
        }else if(resNames.size() == 0){
            // The -resall pass records only the server name as its object.
            if (!getIsOutStartLog()){
                CUIAuditLogRecord record = CUIAuditLogRecord.getInstance("cjclearpool", cmdArgs);
                record.setOccurrenceLogRecord();
                record.setObjectInfo(getServerName());
                record.setReceiverHost(getNamingServiceHost());
                record.setReceiverPort(getNamingServicePort());
                auditLog(record);
                setIsOutStartLog(true);
            }
            clearAlls();
        }
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
    }

    /**
     * Executing clearJdbcs.
     *
     */
    private void clearJdbcs(String currentResource) throws Exception {
        String messageNo = "KDJE37418-I";
        // No application name is passed, so jdbc pools are addressed at server level; a nonzero
        // result is reported as the resource not found. The progress message is logged after the
        // call but before that check.
        int clearflag = es.clearPool(null, currentResource, mode, "jdbc", testMode);
        messagelogger.log(1L, messageNo, Message.findFormat(messageNo), new Object[] {currentResource});
        if (clearflag != 0){
            throw new ExecuteException("KDJE37304-E", new Object[]{currentResource});
        }

        messageNo = "KDJE37517-I";
        messagelogger.log(1L, messageNo, Message.findFormat(messageNo), new Object[] {Message.getObjectTypeString(27, false), currentResource});
    }

    /**
     * Executing clearConnectors.
     *
     */
    private void clearConnectors(String currentResource) throws Exception {
        String messageNo = "KDJE37418-I";
        String tmpName = null;
        if(appName != null){
            tmpName = FileUtil.sanitize(appName);
        }
        // Unlike the jdbc path, the sanitized application name is passed when -name was given,
        // together with the type "jca".
        int clearflag = es.clearPool(tmpName, currentResource, mode, "jca", testMode);
        messagelogger.log(1L, messageNo, Message.findFormat(messageNo), new Object[] {currentResource});
        if (clearflag != 0){
            throw new ExecuteException("KDJE37304-E", new Object[]{currentResource});
        }

        messageNo = "KDJE37517-I";
        messagelogger.log(1L, messageNo, Message.findFormat(messageNo), new Object[] {Message.getObjectTypeString(33, false), currentResource});
    }

    /**
     * Executing clearNotypes.
     *
     */
    private void clearNotypes(String currentResource) throws Exception {
        String messageNo = "KDJE37418-I";
        int clearflag = es.clearPool(null, currentResource, mode, "jdbc", testMode);
        messagelogger.log(1L, messageNo, Message.findFormat(messageNo), new Object[] {currentResource});
        if (clearflag != 0){
            throw new ExecuteException("KDJE37304-E", new Object[]{currentResource});
        }

        messageNo = "KDJE37517-I";
        messagelogger.log(1L, messageNo, Message.findFormat(messageNo), new Object[] {Message.getObjectTypeString(27, false), currentResource});
    }

    /**
     * Executing clearAlls.
     *
     */
    private void clearAlls() throws Exception {
        String messageNo = "KDJE37418-I";
        String allResource = "all resources";
        // A null name and type address every pool; a nonzero result fails with KDJE37323-E, which
        // carries no arguments.
        int clearflag = es.clearPool(null, null, mode, null, testMode);
        messagelogger.log(1L, messageNo, Message.findFormat(messageNo), new Object[] {allResource});
        if (clearflag != 0){
            throw new ExecuteException("KDJE37323-E",null);
        }

        messageNo = "KDJE37518-I";
        messagelogger.log(1L, messageNo, Message.findFormat(messageNo), new Object[] {Message.getObjectTypeString(35, false)});
    }
}
