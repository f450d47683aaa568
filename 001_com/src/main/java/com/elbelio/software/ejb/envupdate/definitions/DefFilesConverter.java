/*
 * Converts an installation's definition and configuration files after a version upgrade.
 * convertDefFiles reads the upgrade information and builds a converter from the shift definition
 * file. upgradeAll then runs version-specific shift steps, converts each server's J2EE and web
 * files and the admin files, and optionally prepares the J2EE public directory. One
 * RegisterString, loaded from and written back to the migrate-files list, records each processed
 * file so it is converted only once. A file that cannot be converted falls back to its template,
 * and any warning sets a static flag that turns the final result into false.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;
import com.elbelio.software.ejb.envupdate.Logger;

import java.io.File;
import java.util.ArrayList;

public class DefFilesConverter {
    /**
     * Built from the shift definition file in the constructor; upgradeAll asks it for the
     * ShiftConfig steps between the old and new versions.
     */
    private MigrateConfigLoader loader;

    /**
     * Static and shared by every instance; nothing in this class clears it, so once any step sets
     * it, convertDefFiles logs a warning and returns false for the rest of the process.
     */
    private static boolean errorWarning = false;

    /**
     * Size passed to RegisterString.reservedArea before each change that is later recorded in the
     * register.
     */
    private static final int RESERVE_SIZE = 4096;

    /**
     * Hidden so that every converter is created with a loader.
     */
    private DefFilesConverter(){}

    public DefFilesConverter(String shiftDefFile) throws ConvertException {
        loader = new MigrateConfigLoader(shiftDefFile);
    }

    /**
     * Static so that convertDefFiles, which is itself static, can read the same flag that instance
     * methods set.
     */
    public static final void setErrorWarningFlag(){
        errorWarning = true;
    }

    /**
     * Creates a missing file from its template, records it in r and logs a warning; an existing
     * path is left untouched. If the copy fails, the flag is set and the exception is rethrown
     * before anything is recorded.
     */
    private void copyTemplateIfNotExist(String oldFile,
                                        String templateFile,
                                        RegisterString r) throws ConvertException {
        if (Mode.checkDebugMode()){
            Logger.getInstance().println("start : method = copyTemplateIfNotExist");
        }

        File target =  new File(oldFile);
        if (!target.exists()){
            r.reservedArea(RESERVE_SIZE);
            try {
                Utility.copyFile(templateFile, oldFile);
            }catch(ConvertException ex){
                setErrorWarningFlag();
                throw ex;
            }
            // Recorded only after the copy succeeds, the same way execActionsSuitableObject
            // records a converted file.
            r.setString(oldFile, true);

            Object[] args = {oldFile, "not exists"};
            // The flag is set even on success, because a file replaced by its template is reported
            // as a warning.
            setErrorWarningFlag();
            Logger.getInstance().println("KDJE30225-W", args ,true);
        }
    }

    // Returns true if the default configuration was put in place,
    // false if an error occurred.
    private boolean changeDefaultConfig(String oldFile,
                                        String templateFile,
                                        RegisterString r){
        if (Mode.checkDebugMode()){
            Logger.getInstance().println("start : method = changeDefaultConfig");
        }
        boolean ret = false;
        String backup = null;
        try {
            // A .cfg file is never overwritten here: it is only created from the template when
            // missing, and an existing one is kept with a warning. Other files are renamed aside
            // and replaced by the template.
            if (oldFile.endsWith(".cfg")){
                copyTemplateIfNotExist(oldFile, templateFile, r);

                Object[] args = {oldFile};
                Logger.getInstance().println("KDJE30226-W", args ,true);
                setErrorWarningFlag();
                ret = true;
            }else{
                r.reservedArea(RESERVE_SIZE);

                File target =  new File(oldFile);
                if (target.exists() && target.isFile()) {
                    // A null backup means the file could not be renamed; the method returns false
                    // without changing the file.
                    backup = backupFile(oldFile);
                    if (backup == null) {
                        setErrorWarningFlag();
                        return ret;
                    }
                    // The original has already been renamed at this point, so a failed copy lands
                    // in the ConvertException handler, which moves the backup back.
                    Utility.copyFile(templateFile, oldFile);
                }else{
                    // Reached when the path is missing or is not a regular file; a directory at
                    // the path is left as it is but is still recorded below.
                    copyTemplateIfNotExist(oldFile, templateFile, r);
                }
                r.setString(oldFile, true);

                // backup is still null in the else branch, so the message carries null as its
                // second argument there.
                Object[] args = {oldFile, backup};
                Logger.getInstance().println("KDJE30225-W", args ,true);
                setErrorWarningFlag();
                ret = true;
            }
        }catch (ConvertException e) {
            // Renames the backup back to the original path, undoing the rename done by backupFile
            // before the template copy.
            if (backup != null) {
                new File(backup).renameTo(new File(oldFile));
                if (Mode.checkDebugMode()) {
                    Logger.getInstance().println("I/O Error." +
                            "Backup file was returned to original file. " +
                            "original filename = " + oldFile);
                }
            }
            setErrorWarningFlag();
        }catch (Exception e) {
            // Any other exception only sets the flag, so the method returns false.
            setErrorWarningFlag();
        }

        if (Mode.checkDebugMode()){
            Logger.getInstance().println("end : method = changeDefaultConfig" +
                                         " : source = " + oldFile +
                                         " : template = " + templateFile +
                                         " : return = " + ret);
        }
        return ret;
    }

    /**
     * Renames the file aside and returns the new name, or null when the file does not exist or
     * cannot be renamed. The
     * first free name is used: for a.properties this is a.properties.envupdate_bak, then
     * a.properties.envupdate_bak_1, then _2, and so on.
     */
    private String backupFile(String originalFile){
        String backupFile = null;
        File file = new File(originalFile);
        if (file.exists()) {
            backupFile = originalFile + ".envupdate_bak";
            int i = 1;
            while (new File(backupFile).exists()) {
                backupFile = originalFile + ".envupdate_bak_" + i;
                i++;
            }
            // A failed rename leaves the original file in place and yields null, which
            // changeDefaultConfig treats as an error.
            if (!file.renameTo(new File(backupFile))) {
                backupFile = null;
            }
        }

        if (Mode.checkDebugMode()) {
            Logger.getInstance().println("end : method = backupFile" +
                    " : source = " + originalFile +
                    "return = " + backupFile);
        }
        return backupFile;
    }

    /**
     * Applies the actions of section typeNo from every ShiftConfig in list order, so each version
     * step edits the result of the one before. The file is written once at the end and recorded in
     * r. Files already recorded, including those kept from earlier runs in the migrate-files list,
     * are skipped so their actions are not applied twice.
     */
    private void execActionsSuitableObject(FileEditor editor,
                                           int typeNo,
                                           ArrayList shiftConfigList,
                                           RegisterString r)
                                           throws ConvertException {
        String name = editor.getFileName();

        if (r.checkRegistered(name)){
            return;
        }

        ArrayList actions = null;
        // typeNo indexes SECTIONS: the J2EE files use 1 to 3, the web files 4 to 6, the admin
        // files 7 and 8, and the public directory check uses 9.
        String type = DefConvertXMLParseHandler.SECTIONS[typeNo];
        try {
            r.reservedArea(RESERVE_SIZE);

            for (int i=0; i<shiftConfigList.size(); i++){

                ShiftConfig curConfig = (ShiftConfig)shiftConfigList.get(i);
                // A ShiftConfig without this section yields null here, and that value is passed to
                // the editor as it is.
                actions = (ArrayList)curConfig.get(type);

                if(Mode.checkDebugMode()) {
                    Logger.getInstance().println(
                        "shift : oldVersion = " +
                        curConfig.getOldVersion() +
                        " newVersion = " +
                        curConfig.getNewVersion()
                    );
                }

                editor.convertFromActionList(actions);
            }
            // An unedited file is not rewritten, but it is still recorded as processed.
            if (editor.isEdited() == true){
                editor.outFileAllLines(name);
            }
            r.setString(name, true);
        } catch(ConvertException e) {
            // Logs the file as failed and rethrows so the caller can fall back to
            // changeDefaultConfig.
            Logger.getInstance().
            println("KDJE30224-E", new Object[]{name,
                    "This file has some errors."}, true);
            setErrorWarningFlag();
            throw e;
        }
    }

    private void shiftJ2EEConfig(ArrayList shiftConfigList,
                                 RegisterString r)
                                 throws ConvertException {
        // For each server directory under the EJB root that has an update properties file,
        // converts its properties, cfg and policy files with sections 1, 2 and 3. A failure on one
        // file falls back to the template through changeDefaultConfig and does not stop the other
        // two.
        final int TYPENO = 1;
        String newInstallDir = UpgradeInformation.getNewInstallDir();
        String ejbRoot = CCPathSet.getJ2EEUsrconfEJBRoot(newInstallDir);
        String oldFile = "";
        String editedFile = "";
        String templateFile = "";
        FileEditor editor = null;
        boolean status = true;

        File ejbRootFile = new File(ejbRoot);
        // listFiles returns null when the root is not a directory or cannot be read; there is then
        // nothing to convert.
        File[] subDirs = ejbRootFile.listFiles();

        if (subDirs == null) {
            return;
        }

        for (int k=0; k<subDirs.length; k++) {
            // Reset for each server so that a failure on one server does not affect the next.
            status = true;
            if (subDirs[k].isDirectory() == false) {
                continue;
            }
            String serverName = subDirs[k].getName();

            File updateFile = null;
            oldFile = CCPathSet.getJ2EEUsrUpdateProps(newInstallDir,
                                                       serverName);
            updateFile = new File(oldFile);
            // Only servers that have an update properties file are shifted; all others are
            // skipped.
            if ((updateFile.exists() == false) ||
                (updateFile.isFile() == false)) {
                continue;
            }

            try{
                oldFile      = CCPathSet.getJ2EEUsrconfProps(
                               newInstallDir, serverName);
                templateFile = CCPathSet.getJ2EETemplateProps(newInstallDir);

                // An exception from the template copy is also caught below, where oldFile already
                // holds this file's path for changeDefaultConfig.
                copyTemplateIfNotExist(oldFile, templateFile, r);
                editor = new PropertyFileEditor(oldFile);
                execActionsSuitableObject(editor, TYPENO, shiftConfigList, r);
            } catch (ConvertException e) {
                if (!changeDefaultConfig(oldFile, templateFile, r)) {
                    status = false;
                }
            }

            try{
                oldFile      = CCPathSet.getJ2EEUsrconfCfg(
                               newInstallDir, serverName);
                templateFile = CCPathSet.getJ2EETemplateCfg(newInstallDir);

                copyTemplateIfNotExist(oldFile, templateFile, r);
                editor = new CfgFileEditor(oldFile);
                execActionsSuitableObject(editor, TYPENO+1,
                                          shiftConfigList, r);
            } catch (ConvertException e) {
                if (!changeDefaultConfig(oldFile, templateFile, r)) {
                    status = false;
                }
            }

            try{
                oldFile      = CCPathSet.getJ2EEUsrconfPolicy(
                               newInstallDir, serverName);
                templateFile = CCPathSet.getJ2EETemplatePolicy(
                               newInstallDir);

                copyTemplateIfNotExist(oldFile, templateFile, r);
                editor = new PolicyFileEditor(oldFile);
                execActionsSuitableObject(editor, TYPENO+2,
                                          shiftConfigList, r);
            } catch (ConvertException e) {
                if (!changeDefaultConfig(oldFile, templateFile, r)) {
                    status = false;
                }
            }

            if (status) {
                // A fresh register, separate from r, so the update file ends up holding only the
                // "completed" entry and none of the migrate list.
                RegisterString register = new RegisterString();
                oldFile = CCPathSet.getJ2EEUsrUpdateProps(newInstallDir,
                                                          serverName);
                register.setString("completed", false);
                register.writeRegisteredStrings(oldFile);
            }
        }

    }

    private void shiftWebConfig(ArrayList shiftConfigList,
                                 RegisterString r)
                                 throws ConvertException {
        // Same per-server flow as shiftJ2EEConfig for the web containers, using sections 4, 5 and
        // 6; on success the update file is deleted rather than rewritten.
        final int TYPENO = 4;
        String newInstallDir = UpgradeInformation.getNewInstallDir();
        String webRoot = CCPathSet.getWebContainersRoot(newInstallDir);
        String oldFile = "";
        String editedFile = "";
        String templateFile = "";
        FileEditor editor = null;

        boolean status = true;

        File webRootFile = new File(webRoot);
        File[] subDirs = webRootFile.listFiles();

        if (subDirs == null) {
            return;
        }

        for (int k=0; k<subDirs.length; k++) {
            status = true;
            if (subDirs[k].isDirectory() == false) {
                continue;
            }
            String serverName = subDirs[k].getName();

            File updateFile = null;
            oldFile = CCPathSet.getWebUsrUpdateProps(newInstallDir,
                                                      serverName);
            updateFile = new File(oldFile);
            // Same condition as in shiftJ2EEConfig, only with the parentheses placed differently.
            if ((updateFile.exists() == false) ||
                (updateFile.isFile()) == false) {
                continue;
            }

            try{
                oldFile      = CCPathSet.getWebUsrconfProps(
                               newInstallDir, serverName);
                templateFile = CCPathSet.getWebTemplateProps(newInstallDir);

                copyTemplateIfNotExist(oldFile, templateFile, r);
                editor = new PropertyFileEditor(oldFile);
                execActionsSuitableObject(editor, TYPENO,
                                          shiftConfigList, r);
            } catch (ConvertException e) {
                if (!changeDefaultConfig(oldFile, templateFile, r)) {
                    status = false;
                }
            }

            try{
                oldFile      = CCPathSet.getWebUsrconfCfg(
                               newInstallDir, serverName);
                templateFile = CCPathSet.getWebTemplateCfg(
                               newInstallDir);

                copyTemplateIfNotExist(oldFile, templateFile, r);
                editor = new CfgFileEditor(oldFile);
                execActionsSuitableObject(editor, TYPENO+1,
                                          shiftConfigList, r);
            } catch (ConvertException e) {
                if (!changeDefaultConfig(oldFile, templateFile, r)) {
                    status = false;
                }
            }

            try{
                oldFile      = CCPathSet.getWebUsrconfPolicy(
                               newInstallDir, serverName);
                templateFile = CCPathSet.getWebTemplatePolicy(
                               newInstallDir);

                copyTemplateIfNotExist(oldFile, templateFile, r);
                editor = new PolicyFileEditor(oldFile);
                execActionsSuitableObject(editor, TYPENO+2,
                                          shiftConfigList, r);
            } catch (ConvertException e) {
                if (!changeDefaultConfig(oldFile, templateFile, r)) {
                    status = false;
                }
            }

            if (status) {
                oldFile = CCPathSet.getWebUsrUpdateProps(newInstallDir, serverName);
                // With the update file gone, a later run skips this server at the existence check
                // above.
                new File(oldFile).delete();

            }
        }

    }

    private void shiftAdminConfig(ArrayList shiftConfigList,
                                 RegisterString r)
                                 throws ConvertException {
        // The admin files use sections 7 and 8 and have no template fallback: a failure only sets
        // the flag, and the second file is still processed.
        final int TYPENO = 7;
        String newInstallDir = UpgradeInformation.getNewInstallDir();
        String oldFile = "";
        FileEditor editor = null;

        try{
            oldFile = CCPathSet.getAdminUsrconfProps(newInstallDir);

            editor = new PropertyFileEditor(oldFile);
            execActionsSuitableObject(editor, TYPENO,
                                      shiftConfigList, r);
        }catch (ConvertException e){
            setErrorWarningFlag();
        }

        try{
            oldFile = CCPathSet.getAdminUsrconfBat(newInstallDir);

            editor = new BatFileEditor(oldFile);
            execActionsSuitableObject(editor, TYPENO+1,
                                      shiftConfigList, r);
        }catch (ConvertException e){
            setErrorWarningFlag();
        }
    }

    private void upgradeAll() throws ConvertException{
        String oldVersion = UpgradeInformation.getOldVersion();
        String newVersion = UpgradeInformation.getNewVersion();
        ArrayList shiftConfigList = new ArrayList();
        // Fills shiftConfigList with the shift steps that lie between the old and new versions.
        loader.getConfigList(oldVersion, newVersion, shiftConfigList);

        // The nested checks decide which minor-version shifts run. When the "0200" comparison does
        // not return 20: if the "0500" comparison returns 20, both the web server and the mod_jk
        // shifts run; otherwise, if "0501" returns 20, only the mod_jk shift runs.
        if (VersionChecker.compareVVRRSS("0200", oldVersion) != 20) {
            ShiftMinorVer shiftMinorVer;
            if (VersionChecker.compareVVRRSS("0500", oldVersion) == 20) {
                shiftMinorVer = new ShiftFrom0200WebServer();
                shiftMinorVer.shiftBetweenNo6andNo10();

                shiftMinorVer = new ShiftFrom0200ModJkConf();
                shiftMinorVer.shiftNo15();
            } else if (VersionChecker.compareVVRRSS("0501", oldVersion) == 20) {
                shiftMinorVer = new ShiftFrom0200ModJkConf();
                shiftMinorVer.shiftNo15();
            }
        }

        // These two checks are independent of each other and of the block above, so either one,
        // both or neither may run.
        if (VersionChecker.compareVVRRSS("0505", oldVersion) == 20) {
            ShiftMinorVer shiftMinorVer = new ShiftFrom0501DelCliPolicy();
            shiftMinorVer.shiftNo1andNo2();
        }
        if (VersionChecker.compareVVRRSS("0505/A", oldVersion) == 20) {
            ShiftMinorVer shiftMinorVer = new ShiftFrom0505DelFiles();
            shiftMinorVer.shiftBetweenNo1andNo3();
        }

        String ccMigrateFiles = CCPathSet.getCJMigrateFilesProps(
                                    UpgradeInformation.getNewInstallDir());
        File migrateFile = new File(ccMigrateFiles);
        RegisterString r = null;
        ShiftMinorVer shiftMinorVer = null;

        // An existing migrate-files list is loaded so that entries from earlier runs are kept;
        // otherwise an empty register is given the same file name.
        if (migrateFile.exists()){
            r = new RegisterString(ccMigrateFiles);
            r.reservedArea(RESERVE_SIZE);
        }else {
            r = new RegisterString();
            r.setFileName(ccMigrateFiles);
            r.reservedArea(RESERVE_SIZE);
        }

        try{
            // Order: J2EE files, then web files, then admin files; all three share r, so a file
            // recorded by one step is skipped by the later ones.
            shiftJ2EEConfig(shiftConfigList, r);
            shiftWebConfig(shiftConfigList, r);
            shiftAdminConfig(shiftConfigList, r);

            // Prepare the J2EE public directory only if some config has actions for it
            String type = DefConvertXMLParseHandler.SECTIONS[9];
            ArrayList actions = null;
            ShiftConfig curConfig = null;
            int i;
            // Stops at the first config that has a section-9 action list, so i equals the list
            // size only when no config has one.
            for (i=0; i<shiftConfigList.size(); i++){
                curConfig = (ShiftConfig)shiftConfigList.get(i);
                actions = (ArrayList)curConfig.get(type);
                if (actions != null){
                    break;
                }
            }
            if (i != shiftConfigList.size()) {
                shiftMinorVer = new J2EEPublicDir();
                shiftMinorVer.prepareShift(r);
            }

        }catch (ConvertException e){
            // The exception is rethrown, but the finally block still writes the register, so files
            // converted before the failure stay recorded for the next run.
            throw e;
        }finally{
            r.writeRegisteredStrings(ccMigrateFiles);
        }
    }

    /**
     * Entry point for the conversion. It returns true only when no step set the warning flag. A
     * missing upgrade information file skips all conversion but still logs the end or warning
     * message. A ConvertException is logged and rethrown, and any other exception is logged and
     * replaced by a ConvertException carrying DEF_CONV_FAIL.
     */
    public static final boolean convertDefFiles() throws ConvertException{
        final String FUNC_COMP = "KDJE30220-I";
        final String FUNC_END = "KDJE30221-I";
        final String DEF_FAIL  = "KDJE30222-W";
        final String DEF_CONV_FAIL = "KDJE30223-E";

        try {
            Logger.getInstance().println(FUNC_COMP, new Object[]{}, true);

            String installRoot = System.getProperty("ejbserver.install.root");

            String upgradeFile = CCPathSet.getUpgradeInfoFile(installRoot);
            File upgradeDir = new File(upgradeFile);
            if (upgradeDir.exists() && upgradeDir.isFile()) {
                // Must run before the converter is built, because upgradeAll and the shift methods
                // read the versions and the install directory from UpgradeInformation.
                UpgradeInformation.readFile(upgradeFile);

                String shiftDefFile = CCPathSet.getShiftDefFile(installRoot);

                DefFilesConverter converter = new DefFilesConverter(shiftDefFile);

                converter.upgradeAll();
            }

            boolean result = true;

            String oid ;
            // The flag covers warnings from every step, including file failures that were handled
            // by a template fallback.
            if (errorWarning){
                oid = DEF_FAIL;
                result = false;
            }else{
                oid = FUNC_END;
            }
            Logger.getInstance().println(oid, new Object[]{}, true);
            return result;
        }catch(ConvertException e) {
            Logger.getInstance().println(DEF_FAIL, new Object[]{}, true);
            throw e;
        }catch(Exception e) {
            Logger.getInstance().println(DEF_FAIL, new Object[]{}, true);
            throw new ConvertException(DEF_CONV_FAIL, new Object[]{});
        }
    }
}
