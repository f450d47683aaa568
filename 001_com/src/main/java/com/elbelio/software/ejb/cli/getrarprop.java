package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.cli.xml.ConnectorProp.ConnectorProperty;
import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * This class acquires the property information of the resource adapter, and creates a cfg file.
 */
public class getrarprop extends AbstractCommand {
    private String resName = null;                  //Target resource name
    private String configPath = null;               //Output target cfg file

    private File configFile = null;                 //File representing cfg file

    //Interface used for communication with EJBServer (JarMgr)
    private JarServiceAdapter js = null;

    //Encoding name
    private String encoding = null;

    // Constants - encoding names as specified on the command line and as used by Java
    private static final String ENCODING_PARAM_ISO8559_1 = "ISO-8859-1";
    private static final String ENCODING_JAVA_ISO8559_1 = "ISO8859_1";
    private static final String ENCODING_PARAM_UTF8 = "UTF-8";
    private static final String ENCODING_JAVA_UTF8 = "UTF8";
    private static final String ENCODING_PARAM_ASCII = "US-ASCII";
    private static final String ENCODING_JAVA_ASCII = "ASCII";

    /**
     * Output usage to the log file.
     */
    public static void usage() {
        Logger messagelogger;
        if (CommandContext.isValid()) {
            messagelogger = CommandContext.get().getMessagelogger();
        } else {
            // With no valid command context, usage() falls back to the class-level logger, so it
            // works before any command object exists.
            messagelogger = getrarprop.messagelogger;
        }
        messagelogger.log(
                1L,
                "KDJE37126-E",
                Message.findFormat("KDJE37126-E"),
                (Object[])null
        );
    }

    /**
     * Get the hash map of command options.
     *
     * @return Hash map of command options
     */
    static HashMap getOptionList(){

        // A new map is built on every call, so each command object gets its own rule table.
        HashMap optionList = new HashMap();
        optionList.put("-resname", new ArgumentOptionRule(false, true, true, null));
        optionList.put("-encoding", new ArgumentOptionRule(false, false, true, null));
        optionList.put("-c", new ArgumentOptionRule(false, true, true, null));
        return optionList;
    }

    /**
     * Constructor.
     *
     * @param args      Argument specified from the command line.
     *
     * @throws Exception    All kinds of exceptions.
     */
    public getrarprop(String[] args) throws Exception {

        //Constructor of super class.
        super(true, true, getOptionList());

        //Parse the arguments.
        HashMap optionToParamValueArray = parse(args);

        //Name of acquisition resource
        resName = (String)((List)optionToParamValueArray.get("-resname")).get(0);

        //Path of the output cfg file
        configPath = (String)((List)optionToParamValueArray.get("-c")).get(0);

        //Encoding name
        if(((List)optionToParamValueArray.get("-encoding")).size()>0) {
            // Known command-line charset names are mapped to the Java names below; any other value
            // is passed through unchanged.
            encoding = (String)((List)optionToParamValueArray.get("-encoding")).get(0);
            if(encoding.equals(ENCODING_PARAM_ISO8559_1)){
                encoding = ENCODING_JAVA_ISO8559_1;
            }else if(encoding.equals(ENCODING_PARAM_UTF8)){
                encoding = ENCODING_JAVA_UTF8;
            }else if(encoding.equals(ENCODING_PARAM_ASCII)){
                encoding = ENCODING_JAVA_ASCII;
            }
        }else{
            // Unlike getjbprop, encoding is always passed to writeXml, including when it is null.
            encoding = null;
        }
    }

    /**
     * Prepares for execution.
     * Connects to the EJBServer and writes the cfg file here.
     *
     * @return      Return code: 0:Normal end
     *
     * @throws Exception    All kinds of exceptions.
     */
    public int prepare() throws Exception {

        // The start audit record is written at most once per command object; the flag guards
        // against a second call to prepare() logging it again.
        if (!getIsOutStartLog()) {
            CUIAuditLogRecord clr = CUIAuditLogRecord.getInstance("cjgetrarprop", cmdArgs);
            clr.setOccurrenceLogRecord();
            clr.setObjectInfo(getServerName() + ", " + resName);
            clr.setReceiverHost(getNamingServiceHost());
            clr.setReceiverPort(getNamingServicePort());
            auditLog(clr);
            setIsOutStartLog(true);
        }

        //File reference that represents the output target cfg file
        //Error if a directory is specified as the output target
        configFile = new File(configPath);
        // A directory path is rejected before connecting to the server, so a bad -c value fails
        // without any remote work.
        if (configFile.isDirectory()) {
            throw new ExecuteException("KDJE37311-E",
                    new Object[] { configPath });
        }

        //Check that the cfg file path can be resolved to a canonical path.
        try{
            // Only the exception matters here; the canonical file is discarded and configFile
            // keeps the path as given.
            configFile.getCanonicalFile();
        } catch (IOException e) {
            throw new ExecuteException("KDJE37363-E",
                    new Object[] { configPath });
        }

        //Connect to the EJB server (JarMgr)
        js = this.connectEJBServer().getJarServiceAdapter();

        //Acquire the resource property.
        getRarProperty();

        //For audit log (processing succeeded)
        this.getCUIAuditLogRecord().setSuccessLogRecord();
        // The success record and the end-log flag are set only after the cfg file is written; any
        // exception thrown earlier skips both.
        auditLog(this.getCUIAuditLogRecord());
        setIsOutEndLog(true);

        return 0;
    }

    /**
     * Does nothing; all processing is done in prepare().
     *
     * @param rt     Unused
     * @param timeout   Unused
     *
     * @throws Exception    All kinds of exceptions.
     */
    public void execute(int rt, int timeout) throws Exception {
    }

    /**
     * Acquires the resource adapter property, and creates a cfg file.
     *
     * @throws Exception    All kinds of exceptions.
     */
    private void getRarProperty() throws Exception {

        // The logger comes from the command context when one is valid, the same way usage() picks
        // it, so messages go to the current command's log.
        Logger messagelogger;
        if (CommandContext.isValid()) {
            messagelogger = CommandContext.get().getMessagelogger();
        } else {
            messagelogger = getrarprop.messagelogger;
        }

        //KDJE37401-I - Start of reading the resource information
        messagelogger.log(
                1L,
                "KDJE37401-I",
                Message.findFormat("KDJE37401-I"),
                new Object[] { resName }
        );

        // Every deployed archive is opened and parsed until a name matches, so the cost grows with
        // the number of deployed adapters.
        JarDescriptor[] jb = js.getDeployedRarJars();
        ConnectorDescriptor rar = null;
        ResourceDescriptor ex =  null;
        for (int i = 0; i < jb.length; i++) {
            // Each archive's cfg is copied to a temporary file before parsing; the copy is deleted
            // right after openRaXml, whether or not the name matches.
            File rarXmlFile = Util.copyFileToTmp(jb[i].getCfgURL());
            ConnectorDescriptor cfgRAR =
                ConnectorArchivist.openRaXml(jb[i].getOriginalName(),
                                             rarXmlFile,
                                             jb[i].getScramblerClassName());
            // The temporary copy is removed only when openRaXml returns; if it throws, deletion is
            // skipped.
            if (rarXmlFile != null){
            	rarXmlFile.delete();
            }
            // Matching uses the connector's own name from its descriptor, compared exactly; the
            // first match wins.
            if (resName.equals(cfgRAR.getName())) {
                URL exCfgURL = jb[i].getExCfgURL();
                // The extra cfg is optional; without it ex stays null and ConnectorProperty
                // receives null.
                if(exCfgURL!=null){
                    // The extra cfg is read with the same scrambler class as the main descriptor.
                    String exClass = jb[i].getScramblerClassName();
                    ex = new ResourceDescriptor(exCfgURL,exClass);
                }
                rar = cfgRAR;
                break;
            }
        }

        //指定のリソースアダプタに対して、CFGファイルが定義されていなかった場合はエラー
        if (rar == null) {
            // Thrown both when no adapters are deployed and when none has a matching name.
            throw new ExecuteException("KDJE37304-E",
                    new Object[] { resName });
        }

        //KDJE37408-I - Writing the cfg file of the resource
        messagelogger.log(
                1L,
                "KDJE37408-I",
                Message.findFormat("KDJE37408-I"),
                new Object[] { resName }
        );

        // The connector descriptor and the optional extra cfg descriptor are merged into one
        // output file.
        ConnectorProperty rap = new ConnectorProperty(rar, ex);
        rap.writeXml(configFile, encoding);

        //KDJE37505-I - Execution of resource definition acquisition processing
        messagelogger.log(
                1L,
                "KDJE37505-I",
                Message.findFormat("KDJE37505-I"),
                new Object[] {
            Message.getObjectTypeString(31, false),
            resName }
        );
    }
}
