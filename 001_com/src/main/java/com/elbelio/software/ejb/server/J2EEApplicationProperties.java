package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.deployment.EJBApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.BitSet;
import java.util.Date;
import java.util.Properties;

/**
 * Provides access to container metadata on loaded J2EE applications.
 */
public final class J2EEApplicationProperties extends Properties {

    // ==========================================================
    // Static constants defs.

    /** Lists the persistent application states; the index is the state number. */
    public static final String [] PERSISTENTSTATES = {
                    "defunct",
                    "created",
                    "persisted",
                    "generated",
                    "deployed",
                    "running",
                    "blockading",
                    "blockaded",
                    "stopping",
                    "forceStopping",
                    "blockadeFailure",
                    "stopFailure",
                    "forceStopFailure",
                    "illegal"
    };

    /** Lists the storing states of application classes. */
    public static final String [] STOREDSTATES = {"notStored", "stored"};

    /** Lists the storing states of web application classes. */
    public static final String [] STOREDWEBAPPSSTATES = {"notStored", "stored"};

    /** Lists the verification states of EJB. */
    public static final String [] EJBVERIFICATIONSTATES = {"notVerified", "verified"};

    public static final String TERM_PROPERTYSEPARATOR = ".";

    /** file name for J2EE application properties */
    public static final String TERM_APPPROPERTIESFILENAME = "app.properties";
    
    /** Key for storing date of creation in the application properties. */
    public static final String TERM_DATEOFCREATION = "createDate";

    /** Key for storing state of an application on reboot in application properties. */
    public static final String TERM_STATEONREBOOT = "restartState";

    /** Key for storing if classes have been stored in application properties. */
    public static final String TERM_STOREDSTATE = "storedState";

    /** Key for storing if classes of web applications have been stored in application properties. */
    public static final String TERM_STOREDWEBAPPSSTATE = "storedWebappsState";

    /** Key to store the version of this application in application properties. */
    public static final String TERM_APPCONTAINERVERSIONKEY = "appContainerVersion";

    /** Value for the key to store the version of this application in properties. */
    public static final String TERM_APPCONTAINERVERSIONVALUE = "1";

    /** key for selecting the working mode of container process. */
    public static final String TERM_CONTAINERMODE = "container.mode";

    /** Key to store the application mode of this application in application properties. */
    private static final String TERM_APPLICATIONMODE = "applicationMode";

    /** Key to store the application deploy type of this application in application properties. */
    private static final String TERM_DEPLOYTYPE = "deployType";

    /** Key to store the destination directory for the extracted source of the ear file */
    private static final String TERM_EXTRACTPATH = "extract.directory";

    /** Key to store the EJB verification state of this application in application properties. */
    private static final String TERM_EJBVERIFICATIONSTATE = "ejb.verification.state";

    // ==========================================================
    // Intancial vars. and methods.

    /**
    * Stores information about the property file for this application.
    */
    private final File file;

    /** Format to use for converting dates. */
    private final DateFormat dateFormat;

    /** Key to store how the application is controlled. */
    private static final String TERM_APPLICATION_CONTROL_TYPE = "applicationControlType";

    // The names the states of EJBApplication are written under. They stand here, not in the
    // remote interface EJBApplication: RMI-IIOP interfaces hold constants of primitive types and
    // String only, and the ORB makes no stub for one that holds arrays.

    /**
     * Indexed by control type: 0 "none", 1 "user", 2 "system", matching
     * EJBApplication.CONTROL_TYPE_NONE, USER_APP and SYSTEM_APP.
     */
    static final String[] APPLICATIONCONTROLTYPES = {"none","user","system"};
    /**
     * Indexed by mode, with EJBApplication.NORMAL=0 and TEST=1.
     */
    public static final String[] APPLICATIONMODES = {"normal","test"};
    /**
     * Indexed by deploy type, with EJBApplication.APP_TYPE_ARCHIVE=0 and APP_TYPE_EXTRACT=1.
     */
    static final String[] DEPLOYTYPES = {"archive","extract"};

    /** The name of the application, used as key prefix. */
    private String name = null;
    
    /**
     * Create an application property container for a container.
     *
     * @param container the container whose application name and directory are used
     */
    public J2EEApplicationProperties(J2EEApplicationContainer container) {
        this(container.getApplicationName(), container.getAppsDirectory());
    }

    /**
     * Create an application property container for an application.
     *
     * @param applicationName the name of the application
     * @param appsDirectory   the directory holding the property file
     */
    public J2EEApplicationProperties(String applicationName, File appsDirectory) {
        this.name = applicationName;
        this.file = new File(appsDirectory, J2EEApplicationProperties.TERM_APPPROPERTIESFILENAME);
        // Long date and time format in the default locale; getDate parses with the same instance,
        // so a file written under another locale may not parse back and getDate then returns null.
        this.dateFormat = DateFormat.getDateTimeInstance(
                DateFormat.LONG,
                DateFormat.LONG);
        // A missing file means a new application: it records the creation date, state 1
        // ("created") and the container version, and each setProperty call writes the file.
        if (!file.isFile()) {
            // no property file yet, create initial properties
            setDate(J2EEApplicationProperties.TERM_DATEOFCREATION, new Date());
            setPersistentState(1);
            setAppContainerVersion();
        } else {
            // found property, check if complete
            load();
            // A file that exists but holds no recognised restart state for this name is treated as
            // incomplete, so the creation date is reset and the state is set to 2 ("persisted").
            if (null == getPersistentState()) {
                // no state set, so it was incomplete
                setDate(J2EEApplicationProperties.TERM_DATEOFCREATION, new Date());
                setPersistentState(2);
                // The second call finds the value unchanged and neither sets nor stores anything.
                setPersistentState(2);
            }
        }
        // The metadata flag starts as "true" in memory on every construction and is not read back
        // from the file, so getMetaDataComplete returns true until setMetaDataComplete is called.
        metadataprop = "true"; // initialize the property
    }

    /**
     * Change the name of the property.
     * Used when renaming of the J2EE application is done.
     *
     * @param nameNew The new name.
     */
    public final void changeName(String nameNew) {
        // The keys are copied into an array first because the loop removes and adds entries, which
        // would break a live keySet iteration.
        Object [] oKeys = super.keySet().toArray();
        String sNamePrefix = this.name  + TERM_PROPERTYSEPARATOR;
        int iPrefixLen = sNamePrefix.length();
        String sKey;
        for (int i = 0; i < oKeys.length; i++) {
            sKey = (String) oKeys[i];
            // Only keys under the old prefix are moved; for example "app1.restartState" becomes
            // "app2.restartState" when renaming app1 to app2. Entries of other applications in the
            // same file are kept.
            if (sKey.startsWith(sNamePrefix)) {
                super.setProperty(
                        nameNew  + TERM_PROPERTYSEPARATOR + sKey.substring(iPrefixLen),
                        (String) super.remove(sKey));
            }
        }
        // The name is updated only after the keys move, because the prefix above is built from the
        // old name; the file is then stored once for the whole rename.
        this.name = nameNew;
        store();
    }

    /**
     * Set the application state after reboot.
     *
     * @param iState The state to be set
     */
    public final void setPersistentState(int iState) {
        // Out-of-range states are ignored silently, leaving the previous value in place.
        if (0 <= iState  && iState < PERSISTENTSTATES.length) {
            setProperty(TERM_STATEONREBOOT, PERSISTENTSTATES[iState]);
        }
    }

    /**
     * Return the stored state of the J2EE application.
     * @return     BitSet which stores the state, or null if no known state is set.
     */
    public final BitSet getPersistentState() {
        // Exactly one bit is set, at the index of the matching name; for example "deployed" gives
        // bit 4.
        BitSet bsState = new BitSet();
        String strState = getProperty(TERM_STATEONREBOOT);
        for (int i = 0; i < PERSISTENTSTATES.length; i++) {
            if (PERSISTENTSTATES[i].equals(strState)) {
                bsState.set(i);
                return bsState;
            }
        }
        // A null result means no state or an unknown name, and the constructor relies on it to
        // detect an incomplete file.
        return null;
    }

    /**
     * Set the persistent application mode.
     *
     * @param mode The state to be set
     */
    public void setApplicationMode(int mode) {
        if (0 <= mode  && mode < APPLICATIONMODES.length) {
            setProperty(TERM_APPLICATIONMODE, APPLICATIONMODES[mode]);
        }
    }

    /**
     * Return the application mode.
     * @return     application mode.
     */
    public int getApplicationMode(){
        String mode= getProperty(TERM_APPLICATIONMODE);
        // A missing mode yields 0, while an unknown stored value yields -1, so callers can tell
        // absent from unrecognised.
        if (mode == null) {
            // default application mode
            return 0;
        }
        for (int i = 0; i < APPLICATIONMODES.length; i++) {
            if (APPLICATIONMODES[i].equals(mode)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Set the persistent application type.
     *
     * @param type The state to be set
     */
    public void setApplicationType(int type) {
        if (0 <= type  && type < DEPLOYTYPES.length) {
            setProperty(TERM_DEPLOYTYPE, DEPLOYTYPES[type]);
        }
    }

    /**
     * Return the application deploy type.
     * @return     application deploy type.
     */
    public int getApplicationType(){
        String deployType = getProperty(TERM_DEPLOYTYPE);
        if (deployType == null) {
            // default deploy type
            return 0;
        }
        for (int i = 0; i < DEPLOYTYPES.length; i++) {
            if (DEPLOYTYPES[i].equals(deployType)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Set how application should be controlled.
     * @param iControlType
     */
    void setApplicationControlType(int iControlType) {
        // No range check here, unlike the other setters, so an index outside
        // APPLICATIONCONTROLTYPES throws ArrayIndexOutOfBoundsException.
        setProperty(TERM_APPLICATION_CONTROL_TYPE, APPLICATIONCONTROLTYPES[iControlType]);
    }

    /**
     * Return the control type of an application.
     * @return     control type
     */
    int getApplicationControlType() {
        String sControlType = getProperty(TERM_APPLICATION_CONTROL_TYPE);
        // When the key is absent the default is 1, not 0.
        if (sControlType == null) {
            // default control type
            return 1;
        }
        // The search starts at index 1, so a stored value matching entry 0 returns -1.
        for (int i = 1; i < APPLICATIONCONTROLTYPES.length; i++) {
            if (APPLICATIONCONTROLTYPES[i].equals(sControlType)) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Set the persistent extract directory.
     *
     * @param dir abolute path extracted content is written to
     */
    public void setExtractDirectory(String dir) {
        setProperty(TERM_EXTRACTPATH, dir);
    }

    /**
     * Return the extract directory or null if not used.
     * @return     extracted directory
     */
    public String getExtractDirectory(){
        return getProperty(TERM_EXTRACTPATH);
    }

    /**
     * Return the first state marked in PERSISTENTSTATES.
     * @return     String which represents the state.
     */
    public final String getStringifiedState() {
        BitSet state = getPersistentState();
        for (int i = 0; i < PERSISTENTSTATES.length; i++) {
            // getPersistentState returns null when no known state is stored, and this line then
            // throws NullPointerException.
            if (state.get(i)) {
                return PERSISTENTSTATES[i];
            }
        }
        return null;
    }

    /**
     * The classes are stored as the given flag is true.
     *
     * @param areStored
     */
    public final void hasStoredClasses(boolean areStored) {
        setProperty(J2EEApplicationProperties.TERM_STOREDSTATE,
                areStored ? J2EEApplicationProperties.STOREDSTATES[1]
                        : J2EEApplicationProperties.STOREDSTATES[0]);
    }

    /**
     * Return the state in which the application classes have been stored.
     * @return
     *     <code>true</code>, if the classes are stored,
     *     <code>false</code> if the classes are extracted.
     */
    public final boolean areClassesStored() {
        String strState = getProperty(TERM_STOREDSTATE);
        // Anything other than "stored", including a missing key, counts as not stored.
        return (null != strState) ? strState.equals(STOREDSTATES[1]) : false;
    }

    /**
     * The web application classes are stored as the given flag is true.
     *
     * @param  areStored
     */
    public final void hasStoredWebappsClasses(boolean areStored) {
        setProperty(J2EEApplicationProperties.TERM_STOREDWEBAPPSSTATE,
                areStored ? J2EEApplicationProperties.STOREDWEBAPPSSTATES[1]
                        : J2EEApplicationProperties.STOREDWEBAPPSSTATES[0]);
    }

    /**
     * Return the state in which the web applications classes have been stored.
     * @return
     *     <code>true</code>, if the classes are stored,
     *     <code>false</code> if the classes are extracted.
     */
     public final boolean areWebappsClassesStored() {
        String strState = getProperty(TERM_STOREDWEBAPPSSTATE);
        return (null != strState) ? strState.equals(STOREDWEBAPPSSTATES[1]) : false;
    }

     /**
     * This sets the version of the container which deployed this application in the app properties.
     *
     */
    public final void setAppContainerVersion() {
        setProperty(J2EEApplicationProperties.TERM_APPCONTAINERVERSIONKEY,
                    J2EEApplicationProperties.TERM_APPCONTAINERVERSIONVALUE);
    }

     /**
     * Returns the version of the container which deployed this application.
     *
     * @return  float - containing the version number. If no version entry exists, 0.0f.
     */
    public final float getAppContainerVersion() {
        String strVersion = getProperty(TERM_APPCONTAINERVERSIONKEY);
        // Only the key is checked for null; a non-numeric stored value throws
        // NumberFormatException.
        return (strVersion == null) ? (float)0.0 : new Float(strVersion).floatValue();
    }

    /**
     * Set the persistent EJB verification state.
     *
     * @param state The state to be set
     */
    public void setEJBVerificationState(int state) {
        if (0 <= state  && state < EJBVERIFICATIONSTATES.length) {
            setProperty(TERM_EJBVERIFICATIONSTATE, EJBVERIFICATIONSTATES[state]);
        }
    }

    /**
     * Return the EJB verification state.
     * @return     EJB verification state.
     */
    public int getEJBVerificationState(){
        String ejbVerificationState= getProperty(TERM_EJBVERIFICATIONSTATE);
        if (ejbVerificationState == null) {
            // default verification state
            return 0;
        }
        // Any value other than "verified" maps to 0, so unknown values are never reported as an
        // error.
        if (EJBVERIFICATIONSTATES[1].equals(ejbVerificationState)) {
            // verified
            return 1;
        }
        // any other value is treated as not verified
        return 0;
    }


    /**
     * Set the specified property.
     * @param key                the property key
     * @param value          the property value
     */
    @Override
    final public Object setProperty(String key, String value) {
        Object rc;

        // This compares against the prefixed entry through getProperty, so the file is rewritten
        // only when the value actually changes.
        String s = getProperty(key);

        if (null == s || !s.equals(value)) {
            // The key is stored as "<name>.<key>"; the return value is the previous raw value, or
            // the unchanged current value when nothing was written.
            rc = super.setProperty(name  + TERM_PROPERTYSEPARATOR + key, value);
            // Each change rewrites the whole file at once, so a batch of n setter calls performs
            // up to n file writes.
            store();
        } else {
            rc = s;
        }

        return rc;
    }

    /**
     * Get the specified property.
     * @param key   the property key
     */
    @Override
    public final String getProperty(String key) {
        // Every lookup is scoped to the current application name, so keys of other applications in
        // the file cannot be seen through this method.
        return super.getProperty(name  + TERM_PROPERTYSEPARATOR + key);
    }

     /**
     * Set the specified property as date value.
     * @param key                the date property key
     * @param date          the date/time value
     */
    final public Object setDate(String key, Date date) {
        return setProperty(key, dateFormat.format(date));
    }

    /**
     * Get the specified date property.
     * @param key   the property key
     */
    final public Date getDate(String key) {
        String strDate = getProperty(key);
        if (null == strDate) {
            return null;
        }

        Date date = null;
        try {
            // A failed parse is only logged and null is returned, the same as for a missing key.
            date = dateFormat.parse(strDate);
        } catch (ParseException e) {
            ExceptionLog.putCatchTrace("ParseException", e,
                    "com.elbelio.software.ejb.server.J2EEApplicationProperties.getDate",
                    "com/elbelio/software/ejb/server/J2EEApplicationProperties.java", 537);
        }

        return date;
    }

    /*
     * Load the property file if existing.
     */
    private final void load() {
        InputStream is = null;
        try {
            try {
                is = new FileInputStream(file);
                is = new BufferedInputStream(is);
                // An IOException is logged and rethrown unchecked, so the constructor does not
                // reinitialise and overwrite the existing file.
                super.load(is);
            } catch (IOException ioe) {
                ExceptionLog.putCatchTrace("IOException", ioe,
                        "com.elbelio.software.ejb.server.J2EEApplicationProperties.load",
                        "com/elbelio/software/ejb/server/J2EEApplicationProperties.java", 558);
                throw new IllegalStateException("cannot read " + file, ioe);
            }
        }
        finally {
            // is holds the outer buffered stream once it is wrapped, so closing it also closes the
            // file stream.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException x) {
                }
            }
        }
    }

    /*
     * Store the property file.
     */
    private final void store() {
        OutputStream os = null;
        try {
            try {
                // FileOutputStream truncates the file at once, so a failure during store can leave
                // it empty or partial; the error is only logged.
                os = new FileOutputStream(file);
                os = new BufferedOutputStream(os);
                super.store(os, "runtime properties; J2EE application " + name );
                os.flush();
            } catch (IOException ioe) {
                ExceptionLog.putCatchTrace("IOException", ioe,
                        "com.elbelio.software.ejb.server.J2EEApplicationProperties.store",
                        "com/elbelio/software/ejb/server/J2EEApplicationProperties.java", 584);
            }
        }
        finally {
            if (null != os) {
                try {
                    os.close();
                } catch (IOException x) {
                }
            }
        }
    }

    /**
     * Remove the specified property from the application property file.
     *
     * @param key   the property key
     * @return the previous property value,
     *                  null if no property associated with the key
     */
    final public Object remove(String key) {
        Object rc = null;

        // The key is prefixed with the application name; the file is rewritten only when an entry
        // was actually removed.
        Object p = super.remove(this.name  + TERM_PROPERTYSEPARATOR + key);
        if (p != null) {
            store();
        }
        return p;
    }

    private String metadataprop = null;
    
    /**
     * Set the metadata complete value (=true -> meta-data complete) of this application in the application properties.
     * 
     */
    public void setMetaDataComplete(boolean complete) { 
        if (complete) {
            // This goes through setProperty, so it is stored as
            // "<name>.ejbserver.deploy.applications.metadata_complete".
            setProperty("ejbserver.deploy.applications.metadata_complete", "true");
            metadataprop = "true";
        } else {
            setProperty("ejbserver.deploy.applications.metadata_complete", "false");
            metadataprop = "false";
        }
    } 
    
    public boolean getMetaDataComplete() {
        boolean ret = true;
        // The result comes from the in-memory field, not from the stored property.
        if (metadataprop != null) {
              ret = metadataprop.equals("true");
            } else {
              ret = true;
            }
          return ret;
        }
  
   public boolean isMetaDataComplete() {
          // This reports only whether the field is non-null, not whether it is "true"; since the
          // constructor sets it, this returns true after construction.
          if (metadataprop == null) return false;
           else return true;
     }  
}
