/*
 * Changes the property definition of one deployed JavaBeans resource, using a resource name and an
 * XML configuration file given on the command line. The constructor reads the two required options
 * into fields. prepare writes a start audit record, checks the configuration path, connects to the
 * server and calls setJavaBeansProperty, and only then writes a success audit record.
 * setJavaBeansProperty finds the resource by its display name, builds a new descriptor from the
 * file on top of the current one, rejects a new name that another resource already uses, and
 * imports the result under the existing ID. execute is empty, so all the work happens inside
 * prepare, which returns 0.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.cli.xml.JavaBeansProp.JavaBeansProperty;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.SAXException;

public class setjbprop extends AbstractCommand {

    /**
     * Option rules shared by every instance of this command. The static block fills them once, and
     * the constructor passes them to the superclass.
     */
    private static HashMap optionList = new HashMap();

    private String resName = null;

    private String configPath = null;

    private File configFile = null;

    /**
     * Jar service adapter of the connected server. It is set in prepare just before
     * setJavaBeansProperty, which needs it both to list resources and to import the change.
     */
    private JarServiceAdapter js = null;

    static {
        // Both options use the same rule arguments. The constructor reads only index 0 of each
        // option's value list.
        optionList.put("-resname", new ArgumentOptionRule(false, true, true,
                null));
        optionList.put("-c", new ArgumentOptionRule(false, true, true, null));
    }

    public setjbprop(String[] args) throws Exception {
        super(true, true, optionList);

        HashMap cmdArgs = parse(args);
        // Only the first value of each option is kept. If a value list is empty, get(0) throws and
        // the command is never constructed.
        resName = (String) ((List) cmdArgs.get("-resname")).get(0);
        configPath = (String) ((List) cmdArgs.get("-c")).get(0);
    }

    public static void usage() {
        String id = "KDJE37157-E";
        messagelogger.log(1L, id, Message.findFormat(id), null);
    }

    public int prepare() throws Exception {

        // The flag keeps the start audit record from being written twice if prepare runs again on
        // the same instance.
        if (!getIsOutStartLog()) {
            CUIAuditLogRecord record = CUIAuditLogRecord
                    .getInstance("cjsetjbprop", cmdArgs);
            record.setOccurrenceLogRecord();
            record.setObjectInfo(getServerName() + ", " + resName);
            record.setReceiverHost(getNamingServiceHost());
            record.setReceiverPort(getNamingServicePort());
            auditLog(record);
            setIsOutStartLog(true);
        }

        // The checks run in a set order. A directory is reported as KDJE37311-E, while a path that
        // is missing or not a regular file is reported as KDJE37312-E.
        configFile = new File(configPath);

        // ディレクトリの場合例外
        if (configFile.isDirectory()) {
            throw new ExecuteException("KDJE37311-E",
                    new Object[] { configPath });
        }

        // 設定ファイルが存在しない場合例外
        if (configFile.exists() == false || configFile.isFile() == false) {
            throw new ExecuteException("KDJE37312-E",
                    new Object[] { configPath });
        }

        try {
            // The result is thrown away. The call is made only so that a path that cannot be
            // resolved canonically raises IOException, which is reported with the same not-found
            // message.
            configFile.getCanonicalFile();
        } catch (IOException e) {
            // 設定ファイルが異常の場合の例外
            throw new ExecuteException("KDJE37312-E",
                    new Object[] { configPath });
        }

        // EJBサーバに接続
        js = connectEJBServer().getJarServiceAdapter();

        // JavaBeansリソースプロパティの設定変更
        setJavaBeansProperty();
        // This line is reached only when setJavaBeansProperty returns normally. Any exception
        // skips the success audit record and leaves the end-log flag unset.
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);

        return (0);
    }

    public void execute(int executeIndex, int executeCount) throws Exception {
    }

    // JavaBeansリソースプロパティの設定変更
    private void setJavaBeansProperty() throws Exception {
        // javaベランリソース＜resName＞のプロパティ設定を変更します。
        String message = "KDJE37401-I";
        messagelogger.log(1L, message, Message.findFormat(message),
                new Object[] { resName });

        // JavaBeansリソースの一覧を取得します。
        JarDescriptor[] descriptors = js.getJavaBeansResources();

        // 該当するdisplay-nameを持つJavaBeansリソースの設定definitionを取得し、
        // ResourceDescriptorを作成します。
        ResourceDescriptor resDescriptor = null;
        URL resDefinition = null;
        String resId = null;
        // Linear search over the deployed resources. Each resource that has a config URL is parsed
        // with the no-op scrambler class name, and the first one whose display name equals resName
        // wins, so later duplicates are never looked at. Resources with no config URL are skipped.
        for (int i = 0, len = descriptors.length; i < len; i++) {
            // JavaBeansリソースのcfgURLを取得します。
            URL cfgURl = descriptors[i].getCfgURL();
            if (cfgURl == null) {
                continue;
            }

            // ResourceDescriptorを作成します。
            ResourceDescriptor dd = new ResourceDescriptor(cfgURl,
                    "com.elbelio.software.ejb.tools.NOPScrambler");
            String ddName = dd.getDisplayName();
            if (resName.equals(ddName)) {
                resDescriptor = dd;
                resDefinition = cfgURl;
                resId = descriptors[i].getID();
                break;
            }
        }

        // resDescriptor stays null only when no display name matched. resId and resDefinition are
        // set together with it, so they are non-null past this check.
        if (resDescriptor == null) {
            // resNameに指定されたJavaBeans resourceが見つかりませんでした。
            throw new ExecuteException("KDJE37304-E",
                    new Object[] { resName });
        }
        // JavaBeansリソースが削除中の場合は、プロパティ変更できません。
        if (js.getJavaBeansResourceState(resId) == 2) {
            // JavaBeansリソース＜resName＞は削除処理中です。
            throw new ExecuteException("KDJE37335-E", new Object[] {
                    Message.getObjectTypeString(51, false), resName });
        }

        String message2 = "KDJE37409-I";
        messagelogger.log(1L, message2, Message.findFormat(message2),
                new Object[] { resName });

        ResourceDescriptor newResourceDesc = null;
        JavaBeansProperty prop_bean = null;
        // JavaBeansリソースのdefinitionを読み込みます。
        try {
            // The new definition is read from the file checked in prepare. If the SAXException
            // wraps an IOException, its stack trace is logged, and one exact message text maps to
            // KDJE37389-E. Every other parse failure becomes KDJE37317-E, carrying the
            // configuration path and the exception text.
            prop_bean = new JavaBeansProperty(configFile);
        } catch (SAXException e) {
            if (e.getException() instanceof java.io.IOException) {
                ExceptionLog.putStackTraceLog(e);

                if (e.getException().getMessage().equals(
                        "*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***")) {
                    //  Do not define the DOCTYPE in the xml file.
                    throw new ExecuteException("KDJE37389-E", null);
                }
            }

            // The type of the xml file that an error
            // was detected in input filepath =output_message.
            throw new ExecuteException("KDJE37317-E", new Object[] {
                    Message.getObjectTypeString(52, true), configPath,
                    e.toString() });
        }
        // The parsed file is turned into a descriptor that uses the current resource descriptor as
        // its base.
        newResourceDesc = prop_bean.toResourceDescriptor(resDescriptor);

        // JarDescriptorと新しく作成したResourceDescriptorにより、JarDescriptorを作ります。
        JarDescriptor newDescriptor = null;
        // The new jar descriptor keeps the existing resource ID and the original config URL, so
        // the import updates the same resource instead of adding a new one.
        newDescriptor = new JarDescriptor(resId, null, resDefinition,
                newResourceDesc);

        // 新しいリソース定義ファイルからnameを抽出し、比較します。
        // 変化していません場合、リソース配備名(管理名称)の変更を行いません。
        // 変化している場合、nameが既にJavaBeansリソースとして存在するならば例外となります。
        // 新しい名前はリソース配備名(管理名称)として設定します。
        String deployName = resName;
        String newName = newResourceDesc.getDisplayName();
        // Example: changing "A" to "B" scans every resource, and if any has the display name "B",
        // KDJE37322-E is thrown. The resource being changed cannot match itself, because its name
        // is "A". Keeping "A" skips the scan entirely.
        if (resName.equals(newName)) {
            // リソース配備名(管理名称)の変更を行いません。
            deployName = resName;
        } else {
            // その他の配備されたJavaBeansリソースのdisplay-nameと新しいnameが一致する場合は、
            // 例外が発生します。
            for (int i = 0; i < descriptors.length; ++i) {
                // JavaBeansリソースのcfgURLを取得します。
                URL cfgURl = descriptors[i].getCfgURL();
                if (cfgURl == null) {
                    continue;
                }

                // ResourceDescriptorを作成し、display-nameを取得します。
                ResourceDescriptor dd = new ResourceDescriptor(cfgURl,
                        "com.elbelio.software.ejb.tools.NOPScrambler");
                String ddName = dd.getDisplayName();
                if (newName.equals(ddName)) {
                    // JavaBeansリソースのdisplay-nameが重複しています。
                    throw new ExecuteException("KDJE37322-E", new Object[] {
                            "display-name", newName });
                }
            }
            // After a rename passes the duplicate check, the new display name becomes the
            // deployment name.
            deployName = newResourceDesc.getDisplayName();
        }
        newDescriptor.setName(deployName);
        // Nothing is sent to the server before this point, so a failure in any earlier check
        // leaves the resource unchanged.
        js.importJavaBeansResourceCfgs(newDescriptor);

        String message4 = "KDJE37506-I";
        // The completion message names the resource by its old name, even when it was renamed.
        messagelogger.log(1L, message4, Message.findFormat(message4),
                new Object[] {
                        Message.getObjectTypeString(51, false), resName });
    }
}
