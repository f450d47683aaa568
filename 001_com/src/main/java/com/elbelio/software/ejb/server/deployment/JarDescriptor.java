/*
 * Holds the deployment data for one deployable unit: a type code, an id, the archive URLs with the
 * raw bytes read from them, a generated configuration URL with the serialized descriptor bytes, an
 * optional extension configuration, and the previous configuration URLs. The descriptor-based
 * constructors first run the (flag, type, id, URL) constructor to read the archive, then call
 * setCfg and, for connectors and application clients, setExCfg. Those two methods build a
 * "<display name>.xml" file URL and fill mCfgContents or mExCfgContents through ByteSequenceUtil.
 * The single-value accessors treat element 0 of the array fields as the primary value, so the
 * single and array setters write to the same storage.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.deployment.ApplicationClientDescriptor;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EjbBundleArchivist;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleArchivist;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.xml.DescUtil;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Deployment data for a deployable file: its URLs, configuration URLs and contents.
 */
public class JarDescriptor implements Serializable {

	/**
	 * File type (EJB-JAR)
	 */
	public static final int EJBJAR_TYPE = 1;
	/**
	 * File type (ClientJAR)
	 */
	public static final int CLIENTJAR_TYPE = 2;
	/**
	 * File type (Resource)
	 */
	public static final int RESOURCE_TYPE = 3;
	/**
	 * File type (Access Control List)
	 */
	public static final int ACL_TYPE = 4;
	/**
	 * File type (Application Archive)
	 */
	public static final int EAR_TYPE = 5;
	/**
	 * File type (Web Application Archive)
	 */
	public static final int WAR_TYPE = 6;
	/**
	 * File type (Resource Adapter Archive)
	 */
	public static final int RAR_TYPE = 7;
	/**
	 * File type (Library JAR)
	 */
	public static final int LIBJAR_TYPE = 8;
    /**
     * For the JDBC DataSource.
     */
    public static final int DATASOURCE_TYPE = 9;
    /**
     * For the Mail Session.
     */
    public static final int MAIL_TYPE = 10;
    /**
     * For the URL.
     */
    public static final int URL_TYPE = 11;
    /**
     * For the JavaBeans.
     */
    public static final int JAVABEANS_TYPE = 12;
    /**
     * Appended to a descriptor's display name in setCfg and setExCfg, and to the name given to
     * createCfgFileName.
     */
    public static final String CFGFILE_SUFFIX = ".xml";

    /**
     * Holds one of the *_TYPE codes above; every constructor starts it at 0 and only the typed
     * constructors change it.
     */
    protected int mJarType;
    protected String mId;
    /**
     * In the array constructors, entry i of mAllJarContents holds the bytes read from entry i
     * here; later readJarContents calls append, so the two arrays can differ in length.
     */
    protected URL mJarURLs[];
    /**
     * setCfgURL replaces this with a one-element array; setCfgURLs can leave it null, and
     * getCfgURLs returns it unchanged.
     */
    protected URL mCfgURLs[];
    protected URL mExCfgURL;
    /**
     * Set by setCfg from the constructor argument before the descriptor is checked, so it is kept
     * even when the descriptor is null or serialization fails.
     */
    protected URL mOldCfgURL;
    protected URL mOldExCfgURL;
    protected URL mDeployedJarURLs[];
    protected String mOriginalNames[];
    /**
     * One byte array per archive; expandJarContentsArraySize grows it one slot at a time.
     */
    protected byte mAllJarContents[][];
    protected byte mCfgContents[];
    /**
     * Filled by setExCfg, and also by the EJB and web readCfgContents overloads when they
     * serialize annotation data.
     */
    protected byte mExCfgContents[];
    protected byte mAuxContents[];
    protected String mDescription;
    /**
     * Uses a field initializer, so every constructor starts it as true, and none of them change
     * it.
     */
    private boolean resourceStartable = true;
    private String scramblerClassName = null;

    private String name = null;

    private Exception exception;

    private String extractDirectoryPath;

    /**
     * Leaves every field null or 0; the assignments match the defaults Java already gives these
     * fields.
     */
    public JarDescriptor() {
        mId = null;
        mJarType = 0;
        mJarURLs = null;
        mOldCfgURL = null;
        mOldExCfgURL = null;
        mCfgURLs = null;
        mExCfgURL = null;
        mDeployedJarURLs = null;
        mOriginalNames = null;
        mAllJarContents = null;
        mCfgContents = null;
        mExCfgContents = null;
        mAuxContents = null;
        mDescription = null;
        extractDirectoryPath = null;
    }

    /**
     * When jarURL is null nothing is stored and flag has no effect; otherwise a true flag reads
     * the archive at once, and because mAllJarContents is still null its bytes land at index 0.
     */
    public JarDescriptor(boolean flag, int iType, String id, URL jarURL) throws IOException {
        mId = null;
        mJarType = 0;
        mJarURLs = null;
        mOldCfgURL = null;
        mOldExCfgURL = null;
        mCfgURLs = null;
        mExCfgURL = null;
        mDeployedJarURLs = null;
        mOriginalNames = null;
        mAllJarContents = null;
        mCfgContents = null;
        mExCfgContents = null;
        mAuxContents = null;
        mDescription = null;
        extractDirectoryPath = null;
        mId = id;
        mJarType = iType;
        if (jarURL != null) {
            mJarURLs = (new URL[] {jarURL});
            if (flag)
                readJarContents(jarURL);
        }
    }

    /**
     * Copies each URL and reads its bytes in the same order, then records oldCfgURL and serializes
     * systemRd through setCfg. A null or empty array leaves both archive arrays null. A failed
     * read throws before setCfg runs.
     */
    public JarDescriptor(int iType, String id, URL jarURLs[], URL oldCfgURL, ResourceDescriptor systemRd)
            throws IOException {
        mId = null;
        mJarType = 0;
        mJarURLs = null;
        mOldCfgURL = null;
        mOldExCfgURL = null;
        mCfgURLs = null;
        mExCfgURL = null;
        mDeployedJarURLs = null;
        mOriginalNames = null;
        mAllJarContents = null;
        mCfgContents = null;
        mExCfgContents = null;
        mAuxContents = null;
        mDescription = null;
        extractDirectoryPath = null;
        mJarType = iType;
        mId = id;
        if (jarURLs != null && jarURLs.length != 0) {
            mJarURLs = new URL[jarURLs.length];
            mAllJarContents = new byte[jarURLs.length][];
            for (int i = 0; i < jarURLs.length; i++) {
                mJarURLs[i] = jarURLs[i];
                // Each read runs in sequence; an IOException on any URL aborts the constructor
                // with the earlier entries already read.
                mAllJarContents[i] = ByteSequenceUtil.read(jarURLs[i]);
            }

        }
        setCfg(oldCfgURL, systemRd);
    }

    /**
     * Same archive handling as the constructor above, but no configuration is recorded or
     * serialized.
     */
    public JarDescriptor(int iType, String id, URL jarURLs[]) throws IOException {
        mId = null;
        mJarType = 0;
        mJarURLs = null;
        mOldCfgURL = null;
        mOldExCfgURL = null;
        mCfgURLs = null;
        mExCfgURL = null;
        mDeployedJarURLs = null;
        mOriginalNames = null;
        mAllJarContents = null;
        mCfgContents = null;
        mExCfgContents = null;
        mAuxContents = null;
        mDescription = null;
        extractDirectoryPath = null;
        mId = id;
        mJarType = iType;
        if (jarURLs != null && jarURLs.length != 0) {
            mJarURLs = new URL[jarURLs.length];
            mAllJarContents = new byte[jarURLs.length][];
            for (int i = 0; i < jarURLs.length; i++) {
                mJarURLs[i] = jarURLs[i];
                mAllJarContents[i] = ByteSequenceUtil.read(jarURLs[i]);
            }

        }
    }

    /**
     * Uses EJBJAR_TYPE (1), reads the archive, then serializes the EJB bundle descriptor as the
     * main configuration.
     */
    public JarDescriptor(String id, URL jarURL, URL oldCfgURL,
            EjbBundleDescriptor ejbBundleDesc) throws IOException {
        this(true, 1, id, jarURL);
        setCfg(oldCfgURL, ejbBundleDesc);
    }

    public JarDescriptor(String id, URL jarURL, URL oldCfgURL, ResourceDescriptor systemRd)
            throws IOException {
        // Uses RESOURCE_TYPE (3); the system resource descriptor becomes the main configuration.
        this(true, 3, id, jarURL);
        setCfg(oldCfgURL, systemRd);
    }

    public JarDescriptor(String id, URL jarURL, URL oldCfgURL, WebBundleDescriptor webBundleDesc)
            throws IOException {
        // Uses WAR_TYPE (6); the web bundle descriptor becomes the main configuration.
        this(true, 6, id, jarURL);
        setCfg(oldCfgURL, webBundleDesc);
    }

    public JarDescriptor(String id, URL jarURL, URL oldCfgURL, URL oldExCfgURL,
            ConnectorDescriptor connectorDesc, ResourceDescriptor systemExRd) throws IOException {
        // Uses RAR_TYPE (7): the connector descriptor fills the main configuration and the system
        // resource descriptor fills the extension configuration.
        this(true, 7, id, jarURL);
        setCfg(oldCfgURL, connectorDesc);
        setExCfg(oldExCfgURL, systemExRd);
    }

    public JarDescriptor(String id, URL jarURL, URL oldCfgURL, URL oldExCfgURL,
            ApplicationClientDescriptor appClientDesc) throws IOException {
        // Uses CLIENTJAR_TYPE (2); the same application client descriptor supplies both the main
        // and the extension configuration, serialized through different overloads.
        this(true, 2, id, jarURL);
        setCfg(oldCfgURL, appClientDesc);
        setExCfg(oldExCfgURL, appClientDesc);
    }

    /**
     * The old URL is stored first, unconditionally. For a non-null descriptor, the configuration
     * URL is set before serialization is attempted, so it stays set if serialization fails.
     */
    private void setCfg(URL oldCfgURL, Object dd) throws IOException {
        setOldCfgURL(oldCfgURL);
        if (dd != null) {
            // The display name plus ".xml" becomes the file name; File.toURI resolves a relative
            // name against the working directory.
            String cfgURL = DescUtil.createDisplayName(dd, mId);
            setCfgURL((new File(cfgURL + CFGFILE_SUFFIX)).toURI().toURL());
            // Every exception below, including the IllegalArgumentException for an unknown type,
            // is rethrown as an IOException that carries only its message.
            try {
                if (dd instanceof EjbBundleDescriptor) {
                    EjbBundleDescriptor ebDesc = (EjbBundleDescriptor) dd;
                    // EJB 1.1 descriptors are relabeled "EJB 2.x" before serialization; this
                    // changes the caller's descriptor object.
                    if (ebDesc.isEJB11())
                        ebDesc.setEJBVersion("EJB 2.x");
                    readCfgContents(ebDesc);
                }
                else if (dd instanceof WebBundleDescriptor) {
                    WebBundleDescriptor webDesc = (WebBundleDescriptor) dd;
                    // Likewise, web 2.2 descriptors are relabeled "WEB 2.3" on the caller's object
                    // before serialization.
                    if (webDesc.isWEB22())
                        webDesc.setWEBVersion("WEB 2.3");
                    readCfgContents(webDesc);
                }
                else if (dd instanceof ApplicationClientDescriptor) {
                    ApplicationClientDescriptor appClientDesc = (ApplicationClientDescriptor) dd;
                    // Application client 1.2 descriptors are relabeled "ApplicationClient 1.3" on
                    // the caller's object before serialization.
                    if (appClientDesc.isApplicationClient12())
                        appClientDesc.setApplicationClientVersion("ApplicationClient 1.3");
                    readCfgContents(appClientDesc);
                }
                else if (dd instanceof ConnectorDescriptor) {
                    readCfgContents((ConnectorDescriptor) dd);
                }
                else if (dd instanceof ResourceDescriptor) {
                    readCfgContents((ResourceDescriptor) dd);
                }
                else {
                    throw new IllegalArgumentException("Invalid dd type.");
                }
            }
            catch (Exception ex) {
                throw new IOException(ex.getMessage());
            }
        }
    }

    /**
     * Mirrors setCfg for the extension configuration; it accepts only resource and application
     * client descriptors.
     */
    private void setExCfg(URL oldExCfgURL, Object dd) throws IOException {
        setOldExCfgURL(oldExCfgURL);
        if (dd != null) {
            String exCfgURL = DescUtil.createDisplayName(dd, mId);
            setExCfgURL((new File(exCfgURL + CFGFILE_SUFFIX)).toURI().toURL());
            try {
                if (dd instanceof ResourceDescriptor) {
                    ((ResourceDescriptor) dd).setDisplayName(exCfgURL);
                    readExCfgContents((ResourceDescriptor) dd);
                }
                else if (dd instanceof ApplicationClientDescriptor) {
                    readExCfgContents((ApplicationClientDescriptor) dd);
                }
                else {
                    throw new IllegalArgumentException("Invalid extension dd type.");
                }
            }
            catch (Exception ex) {
                throw new IOException(ex.getMessage());
            }
        }
    }

    /**
     * Only records the URL; no archive bytes are read and the type stays 0.
     */
    public JarDescriptor(URL jarURL) {
        mId = null;
        mJarType = 0;
        mJarURLs = null;
        mOldCfgURL = null;
        mOldExCfgURL = null;
        mCfgURLs = null;
        mExCfgURL = null;
        mDeployedJarURLs = null;
        mOriginalNames = null;
        mAllJarContents = null;
        mCfgContents = null;
        mExCfgContents = null;
        mAuxContents = null;
        mDescription = null;
        extractDirectoryPath = null;
        setJarURL(jarURL);
    }

    public void setID(String id) {
        mId = id;
    }

    public String getID() {
        return mId;
    }

    public void setJarType(int jarType) {
        mJarType = jarType;
    }

    public int getJarType() {
        return mJarType;
    }

    /**
     * Replaces the whole array with one element, dropping any extra URLs set through setJarURLs;
     * the archive bytes are not changed.
     */
    public final void setJarURL(URL jarURL) {
        if (jarURL == null)
            mJarURLs = null;
        else
            mJarURLs = (new URL[] {jarURL});
    }

    /**
     * Only the file's name is used, not its directory. For example, "my app.jar" becomes
     * "my+app.jar", and that file name is resolved against the working directory.
     */
    public void setEncodedJarURL(File file) throws MalformedURLException {
        String encodedName = encodeFileName(file.getName());
        URL jarURL = (new File(encodedName)).toURI().toURL();
        if (jarURL == null)
            mJarURLs = null;
        else
            mJarURLs = (new URL[] {jarURL});
    }

    public URL getJarURL() {
        if (mJarURLs == null || mJarURLs.length == 0)
            return null;
        else
            return mJarURLs[0];
    }

    public final void setJarURLs(URL jarURLs[]) {
        mJarURLs = jarURLs;
    }

    /**
     * Returns an empty array instead of null; otherwise it returns the stored array itself, so
     * changes made by the caller affect this object.
     */
    public URL[] getJarURLs() {
        if (mJarURLs == null)
            return new URL[0];
        else
            return mJarURLs;
    }

    public void setDeployedJarURLs(URL jarURLs[]) {
        mDeployedJarURLs = jarURLs;
    }

    public URL[] getDeployedJarURLs() {
        if (mDeployedJarURLs == null)
            return new URL[0];
        else
            return mDeployedJarURLs;
    }

    /**
     * Like setJarURL, this replaces any array set by setOriginalNames with one element, or clears
     * it on null.
     */
    public void setOriginalName(String originalName) {
        if (originalName == null)
            mOriginalNames = null;
        else
            mOriginalNames = (new String[] {originalName});
    }

    public String getOriginalName() {
        if (mOriginalNames == null || mOriginalNames.length == 0)
            return null;
        else
            return mOriginalNames[0];
    }

    public void setOriginalNames(String[] ejbName) {
        mOriginalNames = ejbName;
    }

    public String[] getOriginalNames() {
        if (mOriginalNames == null)
            return new String[0];
        else
            return mOriginalNames;
    }

    /**
     * Always creates a new one-element array, even for null; then getCfgURL returns null while
     * getCfgURLs returns an array of length 1.
     */
    public final void setCfgURL(URL cfgURL) {
        mCfgURLs = new URL[1];
        mCfgURLs[0] = cfgURL;
    }

    public URL getCfgURL() {
        if (mCfgURLs == null || mCfgURLs.length == 0)
            return null;
        else
            return mCfgURLs[0];
    }

    public void setCfgURLs(URL cfgURLs[]) {
        mCfgURLs = cfgURLs;
    }

    /**
     * Unlike getJarURLs and getOriginalNames, this can return null.
     */
    public URL[] getCfgURLs() {
        return mCfgURLs;
    }

    public void setExCfgURL(URL exCfgURL) {
        mExCfgURL = exCfgURL;
    }

    public URL getExCfgURL() {
        return mExCfgURL;
    }
    
    public final void setOldCfgURL(URL oldCfgURL) {
        mOldCfgURL = oldCfgURL;
    }

    public URL getOldCfgURL() {
        return mOldCfgURL;
    }

    public void setOldExCfgURL(URL oldExCfgURL) {
        mOldExCfgURL = oldExCfgURL;
    }

    public URL getOldExCfgURL() {
        return mOldExCfgURL;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Returns the first archive's bytes, or null when none have been read.
     */
    public byte[] getJarContents() {
        if (mAllJarContents == null || mAllJarContents.length == 0)
            return null;
        else
            return mAllJarContents[0];
    }

    public byte[][] getAllJarContents() {
        return mAllJarContents;
    }

    public byte[] getCfgContents() {
        return mCfgContents;
    }

    public byte[] getExCfgContents() {
        return mExCfgContents;
    }

    /**
     * Replaces all stored archive bytes with this single entry; mJarURLs is left untouched.
     */
    public void setJarContents(byte contents[]) {
        if (contents == null)
            mAllJarContents = null;
        else
            mAllJarContents = (new byte[][] {contents});
    }

    public void setAllJarContents(byte ejbJar[][]) {
        mAllJarContents = ejbJar;
    }

    public void setCfgContents(byte contents[]) {
        mCfgContents = contents;
    }

    public void setExCfgContents(byte contents[]) {
        mExCfgContents = contents;
    }

    /**
     * Requires a non-empty mCfgURLs array. It re-reads the first configuration URL and replaces
     * mCfgContents.
     */
    public void readCfgContents() throws IOException {
        mCfgContents = ByteSequenceUtil.read(mCfgURLs[0]);
    }

    /**
     * For EJB 3.0 bundles only the annotation data is serialized, into mExCfgContents, and
     * mCfgContents is left unchanged. Otherwise the standard descriptor goes to mCfgContents, and
     * annotation data is added only when the archivist, which must be an EjbBundleArchivist,
     * reports an annotations XML.
     */
    public void readCfgContents(EjbBundleDescriptor ejbBundleDesc) throws IOException {
        if (ejbBundleDesc.isEJB30()) {
            mExCfgContents = ByteSequenceUtil.readAnnotations(ejbBundleDesc);
        } else {
            mCfgContents = ByteSequenceUtil.read(ejbBundleDesc);
            if (((EjbBundleArchivist) ejbBundleDesc.getArchivist()).hasAnnotationsXml()) {
                mExCfgContents = ByteSequenceUtil.readAnnotations(ejbBundleDesc);
            }
        }
    }

    /**
     * The archivist must be a WebBundleArchivist, or the cast fails. Without an annotations XML,
     * mExCfgContents keeps its previous value.
     */
    public void readCfgContents(WebBundleDescriptor webBundleDesc) throws IOException {
		mCfgContents = ByteSequenceUtil.read(webBundleDesc);
		if(((WebBundleArchivist) webBundleDesc.getArchivist()).hasAnnotationsXml()) {
            mExCfgContents = ByteSequenceUtil.readAnnotations(webBundleDesc);
        }
    }

    public void readCfgContents(ApplicationClientDescriptor appClientDesc) throws IOException {
        // The second argument, 3, is what separates this call from readExCfgContents, which passes
        // 4 for the same descriptor.
        mCfgContents = ByteSequenceUtil.read(appClientDesc,3);
    }

    public void readCfgContents(ConnectorDescriptor connectorDesc) throws IOException {
        mCfgContents = ByteSequenceUtil.read(connectorDesc);
    }

    public void readCfgContents(ResourceDescriptor systemRd) throws IOException {
        mCfgContents = ByteSequenceUtil.read(systemRd);
    }

    public void readExCfgContents(ResourceDescriptor systemRd) throws IOException {
        mExCfgContents = ByteSequenceUtil.read(systemRd);
    }

    public void readExCfgContents(ApplicationClientDescriptor appClientDesc) throws IOException {
        mExCfgContents = ByteSequenceUtil.read(appClientDesc,4);
    }

    /**
     * Requires a non-empty mJarURLs array. It appends, so calling it after the archive was already
     * read leaves two entries.
     */
    public final void readJarContents() throws IOException {
        readJarContents(mJarURLs[0]);
    }

    public final void readJarContents(File jarFile) throws IOException {
        // The new slot is always the last one, so bytes are added in call order.
        expandJarContentsArraySize();
        mAllJarContents[mAllJarContents.length - 1] = ByteSequenceUtil.read(jarFile);
    }

    /**
     * Grows the array by copying it into a new one that is one slot longer. For example, length 2
     * becomes 3, entries 0 and 1 are copied, and slot 2 stays null until the caller fills it.
     */
    private void expandJarContentsArraySize() {
        if (mAllJarContents == null) {
            mAllJarContents = new byte[1][];
        }
        else {
            byte[][] newJarContents = new byte[mAllJarContents.length + 1][];
            System.arraycopy(mAllJarContents, 0, newJarContents, 0, mAllJarContents.length);
            mAllJarContents = newJarContents;
        }
    }

    public final void readJarContents(URL jarURL) throws IOException {
        expandJarContentsArraySize();
        mAllJarContents[mAllJarContents.length - 1] = ByteSequenceUtil.read(jarURL);
    }

    /**
     * The added ".xml" holds the last period, so only the given name is encoded; "a b" becomes
     * "a+b.xml".
     */
    public static String createCfgFileName(String name) {
        return encodeFileName(name + CFGFILE_SUFFIX);
    }

    /**
     * Encode string as URLEncoding (x-www-form-urlencoded).<BR>
     * Except for '.'(period).
     * @param name String to encode
     * @return Encoded String
     */
    public static String encodeFileName(String name) {
        // Only the text before the last period is encoded; the extension is kept as is. For
        // example, "my app.v1.jar" becomes "my+app.v1.jar", since URLEncoder leaves periods and
        // letters alone. A null name throws NullPointerException, and the one-argument encode uses
        // the platform default charset.
        int periodIndex = name.lastIndexOf('.');
        if (periodIndex != -1) {
            return URLEncoder.encode(name.substring(0, periodIndex)) + name.substring(periodIndex);
        }
        else {
            return URLEncoder.encode(name);
        }
    }

    /**
     * Read and written only through these accessors in this class.
     */
    public boolean isResourceStartable() {
        return resourceStartable;
    }

    public void setResourceStartable(boolean resourceStartable) {
        this.resourceStartable = resourceStartable;
    }

    /**
     * Stored as given; besides its getter, only toString reads it.
     */
    public void setScramblerClassName(String scramblerClassName) {
        this.scramblerClassName = scramblerClassName;
    }

    public String getScramblerClassName() {
        return scramblerClassName;
    }

    /**
     * Kept only so callers can store and later read an exception; nothing in this class sets or
     * checks it.
     */
    public final void setException(Exception exception) {
        this.exception = exception;
    }

    public final Exception getException() {
        return exception;
    }

    /**
     * Stored and returned unchanged; no method here uses the path.
     */
    public final void setExtractPath(String extractDirectoryPath) {
        this.extractDirectoryPath = extractDirectoryPath;
    }

    public final String getExtractPath() {
        return extractDirectoryPath;
    }

    /**
     * Builds "id:" followed by all archive URLs with no separator, then ":first config URL",
     * ":extension URL" and ":name" for each original name, each part only when set. For example,
     * id "app" with the single archive file:/a.jar gives "app:file:/a.jar:null".
     */
    public String toString() {
        String ret = "";

        if (mId != null) {
            ret += mId + ":";
        }

        if (mJarURLs != null) {
            for (int i = 0; i < mJarURLs.length; i++) {
                ret += mJarURLs[i].toString();
            }
        }

        if (mCfgURLs != null) {
            ret += ":" + mCfgURLs[0].toString();
        }

        if (mExCfgURL != null) {
            ret += ":" + mExCfgURL.toString();
        }

        if (mOriginalNames != null) {
            for (int i = 0; i < mOriginalNames.length; i++) {
                ret += ":" + mOriginalNames[i];
            }
        }

        // Always appended; an unset scrambler class name prints as "null".
        ret += ":" + scramblerClassName;
        return ret;
    }
}
