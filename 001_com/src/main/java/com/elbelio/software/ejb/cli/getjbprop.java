package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.cli.xml.JavaBeansProp.JavaBeansProperty;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * This class acquires the property information of the JavaBeans resource, and creates a cfg file.
 */
public class getjbprop extends AbstractCommand {
    private static HashMap optionList;		    //Option definition list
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

    static {
        optionList = new HashMap();
        // -resname and -c are both marked the same way and are read with get(0) in the
        // constructor, so parse() must supply at least one value for each.
        optionList.put("-resname", new ArgumentOptionRule(false, true, true, null));
        // -encoding differs from the other two options in its second flag; the constructor checks
        // its list size before get(0), so an empty list is expected here.
        optionList.put("-encoding", new ArgumentOptionRule(false, false, true, null));
        optionList.put("-c", new ArgumentOptionRule(false, true, true, null));
    }

    /**
     * Output usage to the log file.
     */
    public static void usage() {
        messagelogger.log(
                1L,
                "KDJE37156-E",
                Message.findFormat("KDJE37156-E"),
                (Object[])null
        );
    }

    /**
     * Constructor.
     *
     * @param args      Argument specified from the command line.
     *
     * @throws Exception    All kinds of exceptions.
     */
    public getjbprop(String[] args) throws Exception {

        //Constructor of super class.
        super(true, true, optionList);

        //Parse the arguments.
        HashMap optionToParamValueArray = parse(args);

        //Name of acquisition resource
        resName = (String)((List)optionToParamValueArray.get("-resname")).get(0);

        //Encoding name
        if(((List)optionToParamValueArray.get("-encoding")).size()>0) {
            encoding = (String)((List)optionToParamValueArray.get("-encoding")).get(0);
            // Known command-line charset names are mapped to the Java names below; any other value
            // is passed through unchanged and left for writeXml to accept or reject.
            if(encoding.equals(ENCODING_PARAM_ISO8559_1)){
                encoding = ENCODING_JAVA_ISO8559_1;
            }else if(encoding.equals(ENCODING_PARAM_UTF8)){
                encoding = ENCODING_JAVA_UTF8;
            }else if(encoding.equals(ENCODING_PARAM_ASCII)){
                encoding = ENCODING_JAVA_ASCII;
            }
        }else{
            // No -encoding value means writeXml is later called without a charset argument.
            encoding = null;
        }

        //Path of the output cfg file
        configPath = (String)((List)optionToParamValueArray.get("-c")).get(0);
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
            CUIAuditLogRecord clr = CUIAuditLogRecord.getInstance("cjgetjbprop", cmdArgs);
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
        getJavaBeansProperty();

        //For audit log (processing succeeded)
        this.getCUIAuditLogRecord().setSuccessLogRecord();
        // The success record and the end-log flag are set only after the cfg file is written; any
        // exception thrown earlier skips both.
        auditLog(this.getCUIAuditLogRecord());
        setIsOutEndLog(true);

        // execute() does nothing, so this return value is the whole result of the command.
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
     * Acquires the JavaBeans resource property, and creates a cfg file.
     *
     * @throws Exception    All kinds of exceptions.
     */
    private void getJavaBeansProperty() throws Exception {

        //KDJE37401-I - Start of reading the resource information
        messagelogger.log(
                1L,
                "KDJE37401-I",
                Message.findFormat("KDJE37401-I"),
                new Object[] { resName }
        );

        JarDescriptor[] jb = js.getJavaBeansResources();
        ResourceDescriptor res = null;
        // The first resource whose display name equals resName exactly (case-sensitive) is used;
        // later duplicates are ignored.
        for (int i = 0; i < jb.length; i++) {
            //Get the cfg file (in URL format).
            URL cfgURL = jb[i].getCfgURL();
            // Resources without a cfg URL cannot match and are skipped rather than treated as an
            // error.
            if (cfgURL != null) {
                //URL表現から、ResourceDescriptorを生成する。
                ResourceDescriptor tmpDesc =
                    new ResourceDescriptor(cfgURL,"com.elbelio.software.ejb.tools.NOPScrambler");
                if (resName.equals(tmpDesc.getDisplayName())) {
                    res = tmpDesc;
                    break;
                }
            }
        }

        //指定のJavaBeansに対して、CFGファイルが定義されていなかった場合はエラー
        if (res == null) {
            // Thrown both when no resources are deployed and when none has a matching display
            // name.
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

        JavaBeansProperty jbp = new JavaBeansProperty(res);
        // A blank or whitespace-only encoding is treated the same as an absent one.
        if (encoding == null || encoding.trim().equals("")){
            jbp.writeXml(configFile);
        }else{
            jbp.writeXml(configFile, encoding);
        }

        //KDJE37505-I - Execution of resource definition acquisition processing
        messagelogger.log(
                1L,
                "KDJE37505-I",
                Message.findFormat("KDJE37505-I"),
                new Object[] {
            Message.getObjectTypeString(51, false),
            resName }
        );
    }
}
