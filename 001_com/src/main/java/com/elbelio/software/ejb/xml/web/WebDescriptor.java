/*
 * Wraps a web application deployment descriptor in an editable model; WebApplicationReader reads
 * it from a file, a path or a byte array. After reading, build copies each kind of sub element
 * from the delegate into a Vector of wrapper objects, in the delegate's enumeration order. Each
 * list mutator then changes both that Vector and the delegate, so name lookups run over the
 * Vectors while XML output comes from the delegate alone. Scalar properties such as description,
 * name, icons, context root and session timeout go straight to the delegate with no local copy.
 * The URLs and the dirty flag live only in this object.
 */
package com.elbelio.software.ejb.xml.web;

import com.elbelio.software.ejb.deployment.TagLibConfigurationDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.ContextParameter;
import com.elbelio.software.ejb.deployment.web.EjbReference;
import com.elbelio.software.ejb.deployment.web.EnvironmentEntry;
import com.elbelio.software.ejb.deployment.web.ErrorPageDescriptor;
import com.elbelio.software.ejb.deployment.web.JspDescriptor;
import com.elbelio.software.ejb.deployment.web.LoginConfiguration;
import com.elbelio.software.ejb.deployment.web.MimeMapping;
import com.elbelio.software.ejb.deployment.web.ResourceReference;
import com.elbelio.software.ejb.deployment.web.SecurityConstraint;
import com.elbelio.software.ejb.deployment.web.SecurityRole;
import com.elbelio.software.ejb.deployment.web.ServletDescriptor;
import com.elbelio.software.ejb.deployment.web.WebComponentDescriptor;
import com.elbelio.software.ejb.server.deployment.ByteSequenceUtil;
import com.elbelio.software.ejb.xml.AppComponentDescriptor;
import com.elbelio.software.ejb.xml.EjbRef;
import com.elbelio.software.ejb.xml.EnvEntry;
import com.elbelio.software.ejb.xml.ResourceRef;
import com.elbelio.software.ejb.xml.riwrapper.elements.ContextParam;
import com.elbelio.software.ejb.xml.riwrapper.elements.EjbRefImpl;
import com.elbelio.software.ejb.xml.riwrapper.elements.EnvEntryImpl;
import com.elbelio.software.ejb.xml.riwrapper.elements.ErrorPage;
import com.elbelio.software.ejb.xml.riwrapper.elements.JspDesc;
import com.elbelio.software.ejb.xml.riwrapper.elements.LoginConfig;
import com.elbelio.software.ejb.xml.riwrapper.elements.MimeMap;
import com.elbelio.software.ejb.xml.riwrapper.elements.ResourceRefImpl;
import com.elbelio.software.ejb.xml.riwrapper.elements.SecConstraint;
import com.elbelio.software.ejb.xml.riwrapper.elements.SecRole;
import com.elbelio.software.ejb.xml.riwrapper.elements.ServletDesc;
import com.elbelio.software.ejb.xml.riwrapper.elements.TagLibConfig;
import com.elbelio.software.ejb.xml.riwrapper.elements.WebCompDesc;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.elbelio.software.ejb.xmlparser.tree.XmlWriteContext;
import com.sun.enterprise.deployment.web.WebApplicationReader;
import com.sun.enterprise.deployment.xml.WebBundleNode;
import com.sun.enterprise.security.acl.Role;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Web descriptor. This class wraps the J2EE web deployment descriptor found in
 * web.xml in the .war file.
 */
public class WebDescriptor implements AppComponentDescriptor {
  // Implementation note: This class delegates to a WebBundleDescriptor
  // for majority of the implementation with redirection methods in
  // here. The wrapper lists keep the order of sub elements such as
  // servlets, while every change is also handed to the delegate.

  private WebBundleDescriptor webJar;
  /**
   * One Vector per kind of repeated sub element, each filled by build and holding wrappers whose
   * delegates are also registered with webJar; every add, remove and set below keeps the two in
   * step, so a change made to only one side would be lost from lookups or from writeXml output.
   */
  private Vector mContextParams;
  private Vector mServlets;
  private Vector mMimeMappings;
  private Vector mWelcomeFiles;
  private Vector mErrorPages;
  private Vector mTaglibs;
  private Vector mSecurities;
  private Vector mEnvEntries;
  private Vector mEjbRefs;
  private Vector mResourceRefs;
  private Vector mRoles;
  /**
   * Stays null when the descriptor has no login configuration; setLoginConfiguration may also set
   * it back to null.
   */
  private LoginConfig mLoginConfig;
  /**
   * Location strings kept only here and not passed to the delegate; clone copies them across
   * because re-reading the bytes does not restore them.
   */
  private String warUrl;
  private String ddUrl;
  /**
   * Only setDirty changes this flag; none of the mutators below touch it, so callers that edit the
   * descriptor must set it themselves.
   */
  private boolean dirty = false;

  public WebDescriptor(File file) throws IOException {
    try {
      // The false argument is passed through to the reader unchanged. Any exception from reading
      // is rethrown as an IOException that carries only the original message.
      webJar = (WebBundleDescriptor)new WebApplicationReader().getDescriptor(file, false);
    } catch (Exception e) {
      throw new IOException(e.getMessage());
    }

    // Wrappers are built only after the delegate is read, because build enumerates the delegate's
    // collections.
    build(webJar);

  }

  public WebDescriptor(String warFile) throws IOException {
    // Delegates to the File constructor, so a path that cannot be read fails with the same
    // IOException.
    this(new File(warFile));
  }

  public WebDescriptor(byte[] data) throws IOException {
    try {
      // Same reading path as the File constructor but from in-memory bytes; clone relies on this
      // overload.
      webJar = (WebBundleDescriptor)new WebApplicationReader().getDescriptor(data, false);
    } catch (Exception e) {
      throw new IOException(e.getMessage());
    }

    build(webJar);
  }

  /**
   * Build archive based on the J2EE component archive.
   */
  private void build(WebBundleDescriptor delegate) throws IOException {
    // Any exception from enumerating or wrapping is turned into an IOException, so a caller sees
    // only IOException from the constructors.
    try {
      mContextParams = new Vector();
      for (Enumeration e = delegate.getContextParameters(); e.hasMoreElements();) {
        ContextParameter descriptor = (ContextParameter)e.nextElement();
        mContextParams.addElement(new ContextParam(descriptor));
      }

      mServlets = new Vector();
      for (Enumeration e = delegate.getWebComponentDescriptors(); e.hasMoreElements();) {
        WebComponentDescriptor descriptor = (WebComponentDescriptor)e.nextElement();
        WebCompDesc servlet = null;
                // Web components come in two kinds; each is wrapped in the matching subclass so
                // the servlet list keeps a single element type.
                if ( descriptor instanceof ServletDescriptor ) {
                  servlet = new ServletDesc((ServletDescriptor)descriptor);
                }
                else if ( descriptor instanceof JspDescriptor ) {
                  servlet = new JspDesc((JspDescriptor)descriptor);
                }
        // Gives each component a back reference to this descriptor; addWebComponentDescriptor and
        // setWebComponentDescriptors do the same, and removeWebComponentDescriptor clears it.
        servlet.setWebDescriptor(this);
        mServlets.addElement(servlet);
      }

      mMimeMappings = new Vector();
      for (Enumeration e = delegate.getMimeMappings(); e.hasMoreElements();) {
        MimeMapping descriptor = (MimeMapping)e.nextElement();
        mMimeMappings.addElement(new MimeMap(descriptor));
      }

      mWelcomeFiles = new Vector();
      for (Enumeration e = delegate.getWelcomeFiles(); e.hasMoreElements();) {
        mWelcomeFiles.addElement((String)e.nextElement());
      }

      mErrorPages = new Vector();
      for (Enumeration e = delegate.getErrorPageDescriptors(); e.hasMoreElements();) {
        ErrorPageDescriptor descriptor = (ErrorPageDescriptor)e.nextElement();
        mErrorPages.addElement(new ErrorPage(descriptor));
      }

      mTaglibs = new Vector();
      for (Enumeration e = delegate.getTagLibConfigs(); e.hasMoreElements();) {
        TagLibConfigurationDescriptor descriptor = (TagLibConfigurationDescriptor)e.nextElement();
        mTaglibs.addElement(new TagLibConfig(descriptor));
      }

      mSecurities = new Vector();
      for (Enumeration e = delegate.getSecurityConstraints(); e.hasMoreElements();) {
        SecurityConstraint descriptor = (SecurityConstraint)e.nextElement();
        mSecurities.addElement(new SecConstraint(descriptor));
      }

      mEnvEntries = new Vector();
      for (Enumeration e = delegate.getEnvironmentEntries(); e.hasMoreElements();) {
        EnvironmentEntry descriptor = (EnvironmentEntry)e.nextElement();
        mEnvEntries.addElement(new EnvEntryImpl(descriptor));
      }

      mEjbRefs = new Vector();
      for (Enumeration e = delegate.getEjbReferences(); e.hasMoreElements();) {
        EjbReference descriptor = (EjbReference)e.nextElement();
        EjbRefImpl impl = new EjbRefImpl(descriptor);
        // EJB references are the only wrappers other than web components that get a back reference
        // to this descriptor.
        impl.setWebDescriptor(this);
        mEjbRefs.addElement(impl);
      }

      mResourceRefs = new Vector();
      for (Enumeration e = delegate.getResourceReferences(); e.hasMoreElements();) {
        ResourceReference descriptor = (ResourceReference)e.nextElement();
        mResourceRefs.addElement(new ResourceRefImpl(descriptor));
      }

      mRoles = new Vector();
      for (Enumeration e = delegate.getSecurityRoles(); e.hasMoreElements();) {
        SecurityRole descriptor = (SecurityRole)e.nextElement();
        mRoles.addElement(new SecRole(descriptor));
      }

      LoginConfiguration descriptor = delegate.getLoginConfiguration();
      // No login-config element leaves mLoginConfig null rather than holding an empty wrapper.
      if (descriptor != null) {
        mLoginConfig = new LoginConfig(descriptor);
      }

    } catch (Exception e) {
      throw new IOException(e.getMessage());
    }
  }

  public String toString() {
    // Text comes from the delegate, so it reflects every change the mutators have handed over.
    return webJar.toString();
  }

  // *********************
  // XML related operations
  // *********************

  public void writeXml(String fileName) throws IOException {
    writeXml(new File(fileName));
  }

  public void writeXml(File file) throws IOException {
    // The single-argument form always writes formatted output.
    writeXml(file, true/*doFormatting*/);
  }

  public void writeXml(File file, boolean doFormatting) throws IOException {
    FileOutputStream os = null;
    OutputStreamWriter writer = null;
    try {
      os = null;
      writer = null;
      os = new FileOutputStream(file);
      // The writer encodes as UTF-8 whatever the platform default charset is.
      writer = new OutputStreamWriter(os, "UTF8");
      writeXml(writer, doFormatting);
      // Flush before the finally block so buffered characters reach the file; failures while
      // closing are ignored, but an exception from writing or flushing still reaches the caller.
      writer.flush();

    } finally {
      try {
        if (writer != null) {
          writer.close();
        }
      } catch (IOException ignored) {
      }

      try {
        if (os != null) {
          os.close();
        }
      } catch (IOException ignored) {
      }

    }

  }

  public void writeXml(Writer writer, boolean doFormatting) throws IOException {
    // Output is generated from the delegate alone, never from the wrapper Vectors, which is why
    // every mutator must also update webJar. The cast requires the delegate to be an instance of
    // the com.sun WebBundleDescriptor type.
    XmlDocument doc = WebBundleNode.getDocument((com.sun.enterprise.deployment.WebBundleDescriptor)webJar);
    if (doFormatting) {
      // 0 selects the formatted output style of the write context
      doc.writeXml(new XmlWriteContext(writer, 0));
    } else {
      // The one-argument context writes without the formatted style chosen above.
      doc.writeXml(new XmlWriteContext(writer));
    }
  }

  public static WebDescriptor clone(WebDescriptor wd) {
    WebDescriptor cloned = null;
    try {
      // Makes a deep copy by turning the source into bytes and parsing them again, so the copy
      // gets fresh wrapper and delegate objects rather than sharing the source's.
      byte[] data = ByteSequenceUtil.read(wd);
      cloned = new WebDescriptor(data);
      cloned.setWarUrl(wd.getWarUrl());
      cloned.setDdUrl(wd.getDdUrl());
    } catch (Throwable e) {
      // Any failure is printed and swallowed; the method then returns null, so callers must check
      // the result.
      e.printStackTrace();
    }
    return cloned;
  }

  // ********************
  // Common methods for all descriptors.
  // ********************

  // module type
  public int getType() {
    return 2;
  }

  /**
   * return the description of the web archive.
   */
  public String getDescription() {
    return webJar.getDescription();
  }

  /**
   * Set the description of the web archive.
   */
  public void setDescription(String description) {
    webJar.setDescription(description);
  }

  /**
   * Return the display-name tag of the web archive.
   */
  public String getDisplayName() {
    // Display name and getName both read the delegate's name, so the two setters overwrite each
    // other.
    return webJar.getName();
  }

  /**
   * @param name The displayname to set.
   */
  public void setDisplayName(String name) {
    webJar.setName(name);
  }

  /**
   * @return The small icon name.
   */
  public String getSmallIcon() {
    return webJar.getSmallIconUri();
  }

  /**
   * @param smallIcon The small icon to set.
   */
  public void setSmallIcon(String smallIcon) {
    webJar.setSmallIconUri(smallIcon);
  }

  /**
   * @return The large icon name.
   */
  public String getLargeIcon() {
    return webJar.getLargeIconUri();
  }

  /**
   * @param largeIcon The large icon to set.
   */
  public void setLargeIcon(String largeIcon) {
    webJar.setLargeIconUri(largeIcon);
  }

  // ********************
  // Common methods for some of the descriptors.
  // ********************

  // same value as the display name
  public String getName() {
    return webJar.getName();
  }

  public void setName(String name) {
    webJar.setName(name);
  }

  // ********************
  // Specific methods for web.xml descriptor.
  // ********************

  // Web element methods

  public boolean isDistributable() {
    return webJar.isDistributable();
  }

  /**
   * Set whether or not this web application is distributable.
   */
  public void setDistributable(boolean distributable) {
    webJar.setDistributable(distributable);
  }

  public String getContextRoot() {
    return webJar.getContextRoot();
  }

  public void setContextRoot(String contextRoot) {
    webJar.setContextRoot(contextRoot);
  }

  /**
   * @return The Initialization parameters.
   */
  public ContextParam[] getContextParameters() {
    // Returns a fresh array in list order; changing the array does not change this descriptor, but
    // the elements are the same wrapper objects, so editing one edits the live model.
    ContextParam[] out = new ContextParam[mContextParams.size()];
    mContextParams.copyInto(out);
    return out;
  }

  /**
   * Set the Initialization parameters.
   */
  public void setContextParameters(ContextParam[] params) {
    // Remove all the existing from the delegate first.
    for (Enumeration e = mContextParams.elements(); e.hasMoreElements();) {
      // Each old parameter is removed from the delegate by its own delegate object before the list
      // is cleared; without this the delegate would keep the stale entries and writeXml would
      // still emit them.
      ContextParam param = (ContextParam)e.nextElement();
      webJar.removeContextParameter(param.getDelegate());
    }

    mContextParams.removeAllElements();
    // New parameters are added in array order to both sides; an empty array leaves no parameters
    // at all.
    for (int i = 0; i < params.length; i++) {
      mContextParams.addElement(params[i]);
      webJar.addContextParameter(params[i].getDelegate());
    }
  }

  /**
   * @return The Initialization param with name.
   */
  public ContextParam getContextParameter(String name) {
    for (Enumeration e = mContextParams.elements(); e.hasMoreElements();) {
      ContextParam param = (ContextParam)e.nextElement();
      // Linear search returning the first parameter whose name equals the argument; with duplicate
      // names, later ones are never found here.
      if (param.getName().equals(name)) {
        return param;
      }
    }
    return null;
  }

  /**
   * Remove the Initialization param with name.
   */
  public void removeContextParameter(String name) {
    int cnt = mContextParams.size();
    for (int i = 0; i < cnt; i++) {
      ContextParam param = (ContextParam)mContextParams.elementAt(i);
      // Removes only the first match and returns at once, which also keeps the index valid after
      // removeElementAt shifts later elements down. A name with no match changes nothing.
      if (param.getName().equals(name)) {
        mContextParams.removeElementAt(i);
        webJar.removeContextParameter(param.getDelegate());
        return;
      }
    }
  }

  /**
   * Add the Initialization param.
   */
  public void addContextParameter(ContextParam param) {
    mContextParams.addElement(param);
    webJar.addContextParameter(param.getDelegate());
  }

  // <servlet>

  /**
   * Methods for managing servlets.
   */
  public WebCompDesc[] getWebComponentDescriptors() {
    // Order follows the delegate's enumeration at load time, then the order of later adds.
    WebCompDesc[] out = new WebCompDesc[mServlets.size()];
    mServlets.copyInto(out);
    return out;
  }

  /**
   * Set the servlets.
   */
  public void setWebComponentDescriptors(WebCompDesc[] descriptors) {
    // Cleanup the existing from the delegate.
    for (Enumeration e = mServlets.elements(); e.hasMoreElements();) {
      WebCompDesc servlet = (WebCompDesc)e.nextElement();
      webJar.removeWebComponentDescriptor(servlet.getDelegate());
    }
    mServlets.removeAllElements();

    for (int i = 0; i < descriptors.length; i++) {
      // Each new component gets its back reference before it is stored.
      descriptors[i].setWebDescriptor(this);
      mServlets.addElement(descriptors[i]);
      webJar.addWebComponentDescriptor(descriptors[i].getDelegate());
    }
  }

  /**
   * @return The web component descriptor with canonical name.
   */
  public WebCompDesc getWebComponentDescriptor(String name) {
    for (Enumeration e = mServlets.elements(); e.hasMoreElements();) {
      WebCompDesc comp = (WebCompDesc)e.nextElement();
      // Matches on the canonical name, so two components that share it resolve to the earlier one
      // in the list.
      if (comp.getCanonicalName().equals(name)) {
        return comp;
      }
    }
    return null;
  }

  /**
   * Remove the web component with canonical name.
   */
  public void removeWebComponentDescriptor(String name) {
    int cnt = mServlets.size();
    for (int i = 0; i < cnt; i++) {
      WebCompDesc comp = ((WebCompDesc)mServlets.elementAt(i));
      if (comp.getCanonicalName().equals(name)) {
        // Clears the back reference so the detached wrapper no longer points at this descriptor.
        comp.setWebDescriptor(null);
        mServlets.removeElementAt(i);
        webJar.removeWebComponentDescriptor(comp.getDelegate());
        return;
      }
    }
  }

  /**
   * Add descriptor for web component.
   */
  public void addWebComponentDescriptor(WebCompDesc webComp) {
    webComp.setWebDescriptor(this);
    mServlets.addElement(webComp);
    webJar.addWebComponentDescriptor(webComp.getDelegate());
  }

  // <session-config>

  /**
   * @return The session timeout.
   */
  public int getSessionTimeout() {
    // Read straight from the delegate; there is no local copy.
    return webJar.getSessionTimeout();
  }

  /**
   * @param timeout The session timeout to set.
   */
  public void setSessionTimeout(int timeout) {
    webJar.setSessionTimeout(timeout);
  }

  // <mime-mapping>

  /**
   * @return the MIME mappings.
   */
  public MimeMap[] getMimeMappings() {
    MimeMap[] out = new MimeMap[mMimeMappings.size()];
    mMimeMappings.copyInto(out);
    return out;
  }

  /**
   * Set the MIME mappings.
   */
  public void setMimeMappings(MimeMap[] maps) {
    // Remove the existing first.
    for (Enumeration e = mMimeMappings.elements(); e.hasMoreElements();) {
      MimeMap map = (MimeMap)e.nextElement();
      webJar.removeMimeMapping(map.getDelegate());
    }

    mMimeMappings.removeAllElements();
    for (int i = 0; i < maps.length; i++) {
      mMimeMappings.addElement(maps[i]);
      webJar.addMimeMapping(maps[i].getDelegate());
    }
  }

  /**
   * Return the MIME mapping with extension.
   */
  public MimeMap getMimeMapping(String extension) {
    for (Enumeration e = mMimeMappings.elements(); e.hasMoreElements();) {
      MimeMap map = (MimeMap)e.nextElement();
      // Matching uses exact, case-sensitive String.equals on the extension, so an argument of
      // "HTML" does not find a mapping stored as "html".
      if (map.getExtension().equals(extension)) {
        return map;
      }
    }
    return null;
  }

  /**
   * Remove the MIME mapping with extension.
   */
  public void removeMimeMapping(String extension) {
    int cnt = mMimeMappings.size();
    for (int i = 0; i < cnt; i++) {
      MimeMap map = (MimeMap)mMimeMappings.elementAt(i);
      if (map.getExtension().equals(extension)) {
        mMimeMappings.removeElementAt(i);
        webJar.removeMimeMapping(map.getDelegate());
        return;
      }
    }
  }

  /**
   * Add MIME mapping.
   */
  public void addMimeMapping(MimeMap map) {
    mMimeMappings.addElement(map);
    webJar.addMimeMapping(map.getDelegate());
  }

  // <welcome-file-list>

  /**
   * Get the welcome files.
   */
  public String[] getWelcomeFiles() {
    String[] out = new String[mWelcomeFiles.size()];
    mWelcomeFiles.copyInto(out);
    return out;
  }

  /**
   * Set the welcome files.
   */
  public void setWelcomeFiles(String[] welcomeFiles) {
    // Remove the existing first
    for (Enumeration e = mWelcomeFiles.elements(); e.hasMoreElements();) {
      // Welcome files are plain strings, so the delegate is told to remove each old value by the
      // string itself.
      webJar.removeWelcomeFile((String)e.nextElement());
    }
    mWelcomeFiles.removeAllElements();

    for (int i = 0; i < welcomeFiles.length; i++) {
      mWelcomeFiles.addElement(welcomeFiles[i]);
      webJar.addWelcomeFile(welcomeFiles[i]);
    }
  }

  /**
   * Return the wellcome file.
   */
  public String getWelcomeFile(String name) {
    // indexOf uses equals, so the result is the stored string equal to the argument, or null when
    // there is none.
    int index = mWelcomeFiles.indexOf(name);

    if (index != -1) {
      // Found
      return (String)mWelcomeFiles.elementAt(index);
    }

    return null;
  }

  /**
   * Remove the wellcome file.
   */
  public void removeWelcomeFile(String name) {
    // Vector.removeElement drops only the first equal entry; the delegate is asked to remove the
    // name whether or not it was in the list.
    mWelcomeFiles.removeElement(name);
    webJar.removeWelcomeFile(name);
  }

  /**
   * Add wellcome file.
   */
  public void addWelcomeFile(String name) {
    mWelcomeFiles.addElement(name);
    webJar.addWelcomeFile(name);
  }

  // <error-page>

  /**
   * @return the error page descriptors.
   */
  public ErrorPage[] getErrorPageDescriptors() {
    // Error pages, tag libraries and security constraints offer no lookup by name, only the array
    // form, set, add and, for constraints, remove by object.
    ErrorPage[] out = new ErrorPage[mErrorPages.size()];
    mErrorPages.copyInto(out);
    return out;
  }

  /**
   * Set the error page descriptors.
   */
  public void setErrorPageDescriptors(ErrorPage[] pageDescriptors) {
    // Remove the existing first.
    for (Enumeration e = mErrorPages.elements(); e.hasMoreElements();) {
      ErrorPage descriptor = (ErrorPage)e.nextElement();
      webJar.removeErrorPageDescriptor(descriptor.getDelegate());
    }
    mErrorPages.removeAllElements();

    for (int i = 0; i < pageDescriptors.length; i++) {
      mErrorPages.addElement(pageDescriptors[i]);
      webJar.addErrorPageDescriptor(pageDescriptors[i].getDelegate());
    }
  }

  /**
   * Add the error page descriptor.
   */
  public void addErrorPageDescriptor(ErrorPage errorPage) {
    mErrorPages.addElement(errorPage);
    webJar.addErrorPageDescriptor(errorPage.getDelegate());
  }

  // <taglib>

  /**
   * @return the tag lib config.
   */
  public TagLibConfig[] getTagLibConfigs() {
    TagLibConfig[] out = new TagLibConfig[mTaglibs.size()];
    mTaglibs.copyInto(out);
    return out;
  }

  /**
   * Set the tag lib config.
   */
  public void setTagLibConfigs(TagLibConfig[] taglibs) {
    // Remove existing first.
    for (Enumeration e = mTaglibs.elements(); e.hasMoreElements();) {
      TagLibConfig config = (TagLibConfig)e.nextElement();
      webJar.removeTagLibConfig(config.getDelegate());
    }
    mTaglibs.removeAllElements();

    for (int i = 0; i < taglibs.length; i++) {
      mTaglibs.addElement(taglibs[i]);
      webJar.addTagLibConfig(taglibs[i].getDelegate());
    }
  }

  /**
   * Add the tag lib config.
   */
  public void addTagLibConfig(TagLibConfig taglib) {
    mTaglibs.addElement(taglib);
    webJar.addTagLibConfig(taglib.getDelegate());
  }

  // <security-constraint>

  /**
   * @return the constraints.
   */
  public SecConstraint[] getSecurityConstraints() {
    SecConstraint[] out = new SecConstraint[mSecurities.size()];
    mSecurities.copyInto(out);
    return out;
  }

  /**
   * Set the constraints.
   */
  public void setSecurityConstraints(SecConstraint[] securities) {
    // Remove existing
    for (Enumeration e = mSecurities.elements(); e.hasMoreElements();) {
      SecConstraint c = (SecConstraint)e.nextElement();
      webJar.removeSecurityConstraint(c.getDelegate());
    }
    mSecurities.removeAllElements();

    for (int i = 0; i < securities.length; i++) {
      mSecurities.addElement(securities[i]);
      webJar.addSecurityConstraint(securities[i].getDelegate());
    }
  }

  /**
   * Add the constraint.
   */
  public void addSecurityConstraint(SecConstraint constraint) {
    mSecurities.addElement(constraint);
    webJar.addSecurityConstraint(constraint.getDelegate());
  }

  /**
   * Remove the constraint.
   */
  public void removeSecurityConstraint(SecConstraint constraint) {
    // Finds the first element equal to the argument; the delegate removal uses the argument's own
    // delegate.
    mSecurities.removeElement(constraint);
    webJar.removeSecurityConstraint(constraint.getDelegate());
  }

  // <env-entry>

  /**
   * @return the env-entries.
   */
  public EnvEntry[] getEnvEntries() {
    // The declared element type is the EnvEntry interface, but the entries themselves are
    // EnvEntryImpl wrappers.
    EnvEntry[] out = new EnvEntry[mEnvEntries.size()];
    mEnvEntries.copyInto(out);
    return out;
  }

  /**
   * Set the env-entries.
   */
  public void setEnvEntries(EnvEntry[] envEntries) {
    // Remove the existing.
    for (Enumeration e = mEnvEntries.elements(); e.hasMoreElements();) {
      // The casts here and below require every env entry to be an EnvEntryImpl, since only that
      // class exposes the delegate; any other EnvEntry implementation causes a ClassCastException.
      EnvEntryImpl entry = (EnvEntryImpl)e.nextElement();
      webJar.removeEnvironmentEntry(entry.getDelegate());
    }
    mEnvEntries.removeAllElements();

    for (int i = 0; i < envEntries.length; i++) {
      mEnvEntries.addElement(envEntries[i]);
      webJar.addEnvironmentEntry(((EnvEntryImpl)envEntries[i]).getDelegate());
    }
  }

  /**
   * Return the env-entry with name
   */
  public EnvEntry getEnvEntry(String name) {
    for (Enumeration e = mEnvEntries.elements(); e.hasMoreElements();) {
      EnvEntry entry = (EnvEntry)e.nextElement();
      if (entry.getEnvEntryName().equals(name)) {
        return entry;
      }
    }
    return null;
  }

  /**
   * Remove the env-entry with name
   */
  public void removeEnvEntry(String name) {
    int cnt = mEnvEntries.size();
    for (int i = 0; i < cnt; i++) {
      EnvEntry entry = (EnvEntry)mEnvEntries.elementAt(i);
      // Matches on the env-entry name; the first match is removed from both sides.
      if (entry.getEnvEntryName().equals(name)) {
        mEnvEntries.removeElementAt(i);
        webJar.removeEnvironmentEntry(((EnvEntryImpl)entry).getDelegate());
        return;
      }
    }
  }

  /**
   * Add the env-entry.
   */
  public void addEnvEntry(EnvEntry envEntry) {
    mEnvEntries.addElement(envEntry);
    webJar.addEnvironmentEntry(((EnvEntryImpl)envEntry).getDelegate());
  }

  // <ejb-ref>

  /**
   * @return the ejb-refs
   */
  public EjbRef[] getEjbRefs() {
    EjbRef[] out = new EjbRef[mEjbRefs.size()];
    mEjbRefs.copyInto(out);
    return out;
  }

  /**
   * Set the ejb-refs
   */
  public void setEjbRefs(EjbRef[] ejbRefs) {
    // Remove the existing
    for (Enumeration e = mEjbRefs.elements(); e.hasMoreElements();) {
      // As with env entries, every element must be an EjbRefImpl so its delegate can be reached.
      EjbRefImpl ejbRef = (EjbRefImpl)e.nextElement();
      webJar.removeEjbReference(ejbRef.getDelegate());
    }
    mEjbRefs.removeAllElements();

    for (int i = 0; i < ejbRefs.length; i++) {
      // EJB references added through setEjbRefs or addEjbRef are not given a back reference to
      // this descriptor, unlike those built at load time.
      mEjbRefs.addElement(ejbRefs[i]);
      webJar.addEjbReference(((EjbRefImpl)ejbRefs[i]).getDelegate());
    }
  }

  /**
   * Return the ejb-ref with name
   */
  public EjbRef getEjbRef(String name) {
    for (Enumeration e = mEjbRefs.elements(); e.hasMoreElements();) {
      EjbRef ref = (EjbRef)e.nextElement();
      if (ref.getEjbRefName().equals(name)) {
        return ref;
      }
    }
    return null;
  }

  /**
   * Remove the ejb-ref with name
   */
  public void removeEjbRef(String name) {
    int cnt = mEjbRefs.size();
    for (int i = 0; i < cnt; i++) {
      EjbRef ref = (EjbRef)mEjbRefs.elementAt(i);
      if (ref.getEjbRefName().equals(name)) {
        mEjbRefs.removeElementAt(i);
        webJar.removeEjbReference(((EjbRefImpl)ref).getDelegate());
        return;
      }
    }
  }

  /**
   * Add the ejb-ref.
   */
  public void addEjbRef(EjbRef ejbRef) {
    mEjbRefs.addElement(ejbRef);
    webJar.addEjbReference(((EjbRefImpl)ejbRef).getDelegate());
  }

  // <resource-ref>

  /**
   * @return the resource-refs
   */
  public ResourceRef[] getResourceRefs() {
    ResourceRef[] out = new ResourceRef[mResourceRefs.size()];
    mResourceRefs.copyInto(out);
    return out;
  }

  /**
   * Set the resource-refs
   */
  public void setResourceRefs(ResourceRef[] params) {
    // Remove the existing
    for (Enumeration e = mResourceRefs.elements(); e.hasMoreElements();) {
      // Resource references must be ResourceRefImpl instances for the same
      // cast-to-reach-the-delegate reason.
      ResourceRefImpl ref = (ResourceRefImpl)e.nextElement();
      webJar.removeResourceReference(ref.getDelegate());
    }
    mResourceRefs.removeAllElements();

    for (int i = 0; i < params.length; i++) {
      mResourceRefs.addElement(params[i]);
      webJar.addResourceReference(((ResourceRefImpl)params[i]).getDelegate());
    }
  }

  /**
   * Return the resource-ref with name
   */
  public ResourceRef getResourceRef(String name) {
    for (Enumeration e = mResourceRefs.elements(); e.hasMoreElements();) {
      ResourceRef ref = (ResourceRef)e.nextElement();
      // Matching is by resource-ref name; the first equal entry wins.
      if (ref.getResRefName().equals(name)) {
        return ref;
      }
    }
    return null;
  }

  /**
   * Remove the specified resource-ref
   */
  public void removeResourceRef(String name) {
    int cnt = mResourceRefs.size();
    for (int i = 0; i < cnt; i++) {
      ResourceRef ref = (ResourceRef)mResourceRefs.elementAt(i);
      if (ref.getResRefName().equals(name)) {
        mResourceRefs.removeElementAt(i);
        webJar.removeResourceReference(((ResourceRefImpl)ref).getDelegate());
        return;
      }
    }
  }

  /**
   * Add the resource-ref.
   */
  public void addResourceRef(ResourceRef ref) {
    mResourceRefs.addElement(ref);
    webJar.addResourceReference(((ResourceRefImpl)ref).getDelegate());
  }

  // <login-config>

  /**
   * @return the login config
   */
  public LoginConfig getLoginConfiguration() {
    return mLoginConfig;
  }

  /**
   * Set the login config
   */
  public void setLoginConfiguration(LoginConfig mLoginConfig) {
    this.mLoginConfig = mLoginConfig;
    // A null argument clears the login configuration in the delegate as well as here.
    webJar.setLoginConfiguration(this.mLoginConfig != null ? this.mLoginConfig.getDelegate() : null);
  }

  // <security-role>

  /**
   * @return the security roles
   */
  public SecRole[] getSecurityRoles() {
    SecRole[] out = new SecRole[mRoles.size()];
    mRoles.copyInto(out);
    return out;
  }

  /**
   * Set the security roles
   */
  public void setSecurityRoles(SecRole[] roles) {
    // Remove the existing
    for (Enumeration e = mRoles.elements(); e.hasMoreElements();) {
      SecRole role = (SecRole)e.nextElement();
      // Unlike the other lists, a role is removed from the delegate through a new Role built from
      // the wrapper's name and description, not through the wrapper's own delegate;
      // removeSecurityRole does the same.
      Role r = new Role(role.getName());
      r.setDescription(role.getDescription());
      webJar.removeRole(r);
    }
    mRoles.removeAllElements();

    for (int i = 0; i < roles.length; i++) {
      mRoles.addElement(roles[i]);
      // Adding uses the wrapper's delegate, while removal above goes through a rebuilt Role
      // object.
      webJar.addSecurityRole(roles[i].getDelegate());
    }
  }

  /**
   * Return the specified role
   */
  public SecRole getSecurityRole(String roleName) {
    for (Enumeration e = mRoles.elements(); e.hasMoreElements();) {
      SecRole r = (SecRole)e.nextElement();
      if (r.getName().equals(roleName)) {
        return r;
      }
    }

    return null;
  }

  /**
   * Remove the specified role
   */
  public void removeSecurityRole(String role) {
    int cnt = mRoles.size();
    for (int i = 0; i < cnt; i++) {
      SecRole r = (SecRole)mRoles.elementAt(i);
      // Matches on role name, removes the first match from the list, then asks the delegate to
      // remove the equivalent rebuilt Role.
      if (r.getName().equals(role)) {
        mRoles.removeElementAt(i);
        Role ri = new Role(r.getName());
        ri.setDescription(r.getDescription());
        webJar.removeRole(ri);
        return;
      }
    }
  }

  /**
   * Add the security role.
   */
  public void addSecurityRole(SecRole role) {
    mRoles.addElement(role);
    webJar.addSecurityRole(role.getDelegate());
  }

  public void setDirty(boolean bool) {
    dirty = bool;
  }

  public boolean isDirty() {
    return dirty;
  }

  public String getWarUrl() {
    return warUrl;
  }

  public void setWarUrl(String warUrl) {
    this.warUrl = warUrl;
  }

  public String getDdUrl() {
    return ddUrl;
  }

  public void setDdUrl(String ddUrl) {
    this.ddUrl = ddUrl;
  }

  // convert vector into array
  public static WebDescriptor[] getWebDescriptors(Vector wds) {
    // copyInto throws ArrayStoreException if any element of the Vector is not a WebDescriptor; an
    // empty Vector gives an empty array.
    WebDescriptor[] descriptors = new WebDescriptor[wds.size()];
    wds.copyInto(descriptors);
    return descriptors;
  }
}
