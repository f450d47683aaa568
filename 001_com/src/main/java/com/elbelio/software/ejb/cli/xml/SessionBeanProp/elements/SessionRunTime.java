/*
 * Converts a session bean's runtime settings between its deployment descriptor and a runtime XML
 * element. These cover the lookup name, optional name, maximum sessions, a stateless or stateful
 * child, the scheduling flag and properties, and the pass-by-reference and front-EJB flags.
 * createNode reads the descriptor and writes each child through private setters that keep the XML
 * and the fields in step; doneParse fills the same fields from parsed XML. checkItems validates
 * and normalizes the parsed values, and toRunTime writes them back into a descriptor. toRunTime
 * parses maximum-sessions with Integer.parseInt, so text not yet accepted by checkItems can fail
 * there with NumberFormatException.
 */
package com.elbelio.software.ejb.cli.xml.SessionBeanProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.AppAllProp.EJBElementFactory;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.SchedulerProp;
import com.elbelio.software.ejb.cli.xml.SessionBeanProp.DTDTags;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.SchedulerDescriptor;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class SessionRunTime extends EJBElementNode {
  /**
   * Off unless the system property is exactly "true"; it gates all optional-name handling in
   * createNode, toRunTime and checkItems.
   */
  private static final boolean optionalEnabled = System.getProperty(
          "ejbserver.cui.optionalname.enabled", "false").equals("true");
  /**
   * On unless the property is set to something other than "true"; when off, checkItems skips
   * lookup-name validation.
   */
  private static final boolean lookupnameCheck = System.getProperty(
          "ejbserver.cui.lookupname.check.enabled", "true").equals("true");
  private String lookup_name = null;
  private String optional_name = null;
  private String maximum_sessions  = null;

  private Stateless stateless=null;
  private Stateful stateful=null;

  private String schedulergate = null;
  private String pass_by_reference = null;
  private SchedulerProp scheduler_prop = null;
  private String front_ejb = null;

  /**
   * Child element names for this element, passed with every replaceText and replaceNode call.
   */
  private static String[] tags = {"lookup-name", "optional-name", "maximum-sessions", "stateless", "stateful", "enable-scheduling", "pass-by-reference", "scheduling", "front-ejb"};

  public static SessionRunTime createNode(XmlDocument xmldoc) throws DOMException {
    SessionRunTime session_runtime;
    // The element name depends on the document's element factory: "session-runtime" under
    // EJBElementFactory, "runtime" under any other.
    if (xmldoc.getElementFactory() instanceof EJBElementFactory) {
        session_runtime = (SessionRunTime)(xmldoc.createElementEx("session-runtime"));
    } else {
        session_runtime = (SessionRunTime)(xmldoc.createElementEx("runtime"));
    }
    return session_runtime;
  }

  public static SessionRunTime createNode(XmlDocument xmldoc,
          EjbSessionDescriptor sessiondesc) throws Exception {
    SessionRunTime session_runtime = createNode(xmldoc);
    session_runtime.setLookupName(sessiondesc.getJndiName());
    // The optional name is written only when the feature is on and the bean has a non-empty home
    // class name; a null external name becomes empty text.
    if (optionalEnabled && sessiondesc.getHomeClassName()!=null
        && !sessiondesc.getHomeClassName().equals("")) {
      final String externalName = sessiondesc.getExternalName();
      session_runtime.setOptionalName( externalName!=null ? externalName : "" );
    }
    // A null client maximum is written as "0".
    session_runtime.setMaximumInstances(sessiondesc.getClientMaxSize()!=null ? sessiondesc.getClientMaxSize() : "0");

    // The type string picks the child: "Stateless" writes stateless, "Stateful" writes stateful,
    // and any other value writes neither.
    if ( sessiondesc.getSessionTypeString().equals("Stateless") ) {
        session_runtime.setStateless(Stateless.createNode(xmldoc, sessiondesc));
    }

    if ( sessiondesc.getSessionTypeString().equals("Stateful") ) {
        session_runtime.setStateful(Stateful.createNode(xmldoc, sessiondesc));
    }
    // Booleans are written as "true" or "false" text via String.valueOf.
    session_runtime.setSchedulerGate(String.valueOf(sessiondesc.isSchedulingEnabled()));
    session_runtime.setPassByReference(String.valueOf(sessiondesc.isPassByReferenceSupported()));
    if (sessiondesc.getSchedulerDescriptor()!=null) {
      session_runtime.setSchedulerProp(SchedulerProp.createNode(xmldoc, sessiondesc.getSchedulerDescriptor()));
    }
    session_runtime.setFrontEjb(String.valueOf(sessiondesc.isFrontEjb()));
    return session_runtime;
  }

  public void doneParse(ParseContext parseContext) throws SAXException {
    NodeList nodes = getChildNodes();
    // Each recognised child fills its field, later duplicates overwrite earlier ones, and unknown
    // names are ignored.
    for (int i=0 ; i<nodes.getLength() ; i++) {
      Node node = nodes.item(i);
      String name = node.getNodeName();
      if(name.equals("lookup-name")) {
        lookup_name = getValueString(node.getChildNodes());
      } else if(name.equals("optional-name")) {
        optional_name = getValueString(node.getChildNodes());
      } else if(name.equals("maximum-sessions")) {
        maximum_sessions = getValueString(node.getChildNodes());
      }
      else if(name.equals("stateless")) {
        stateless = (Stateless)node;
      }
      else if(name.equals("stateful")) {
        stateful = (Stateful)node;
      }
      else if(name.equals("enable-scheduling")) {
        schedulergate = getValueString(node.getChildNodes());
      } else if(name.equals("pass-by-reference")) {
        pass_by_reference = getValueString(node.getChildNodes());
      } else if(name.equals("scheduling")) {
        scheduler_prop = (SchedulerProp)node;
      } else if(name.equals("front-ejb")) {
        front_ejb = getValueString(node.getChildNodes());
      }
    }
  }

  public String getLookupName(){
    return lookup_name;
  }

  public String getOptionalName(){
    return optional_name;
  }

  public String getMaximumInstances(){
    return maximum_sessions;
  }

  public Stateless getStateless(){
    return stateless;
  }

  public Stateful getStateful(){
    return stateful;
  }

  public String getSchedulerGate(){
    return schedulergate;
  }

  public String getPassByReference() {
    return pass_by_reference;
  }

  public SchedulerProp getSchedulerProp(){
    return scheduler_prop;
  }

  public String getFrontEjb(){
    return front_ejb;
  }

  private void setLookupName(String new_lookup_name) throws DOMException {
    replaceText("lookup-name", new_lookup_name, tags);
    lookup_name = new_lookup_name;
  }

  private void setOptionalName(String new_optional_name) throws DOMException {
    replaceText("optional-name", new_optional_name, tags);
    optional_name = new_optional_name;
  }

  private void setMaximumInstances(String maximum_sessions) throws DOMException {
    replaceText("maximum-sessions", maximum_sessions, tags);
    this.maximum_sessions = maximum_sessions;
  }

  private void setStateless(Stateless new_stateless) throws DOMException {
    replaceNode(new_stateless, tags);
    this.stateless = new_stateless;
  }

  private void setStateful(Stateful new_stateful) throws DOMException {
    replaceNode(new_stateful, tags);
    this.stateful = new_stateful;
  }

  private void setSchedulerGate(String new_scheduler_flag) throws DOMException {
    replaceText("enable-scheduling", new_scheduler_flag, tags);
    this.schedulergate = new_scheduler_flag;
  }

  private void setPassByReference(String pass_by_reference) throws DOMException {
    replaceText("pass-by-reference", pass_by_reference, tags);
    this.pass_by_reference = pass_by_reference;
  }

  private void setSchedulerProp(SchedulerProp schedulerprop) throws DOMException {
    replaceNode(schedulerprop, tags);
    this.scheduler_prop = schedulerprop;
  }

  private void setFrontEjb(String front_ejb) throws DOMException {
    replaceText("front-ejb", front_ejb, tags);
    this.front_ejb = front_ejb;
  }

  /**
   * Writes the parsed values into sessiondesc; settings after the type branch go onto the
   * descriptor returned by toStateless or toStateful rather than onto sessiondesc directly.
   */
  public void toRunTime(EjbSessionDescriptor sessiondesc, Application ejbapp,
          EJBServiceAdapter adapter) throws Exception{
    sessiondesc.setJndiName(getLookupName());
    if (optionalEnabled && sessiondesc.getHomeClassName()!=null
        && !sessiondesc.getHomeClassName().equals("")) {
      // An empty or absent optional name clears the external name to null rather than storing an
      // empty string.
      if (getOptionalName() != null && !getOptionalName().equals("")) {
        sessiondesc.setExternalName(getOptionalName());
      } else {
        sessiondesc.setExternalName(null);
      }
    }

    boolean isStateless = sessiondesc.getSessionTypeString().equals("Stateless");
    EjbSessionDescriptor session = null;
    if (isStateless) {
      // A stateless bean always gets client max size "0" here, and its parsed maximum goes to
      // toStateless instead; a stateful bean stores the maximum as its client max size and has it
      // checked by the stateful child.
      sessiondesc.setClientMaxSize("0");
      // A missing stateless or stateful child for the bean's type raises KDJE37321-E with that
      // element name, the same code checkItems uses for an empty required value.
      if (getStateless() == null)
        throw new ExecuteException("KDJE37321-E", new Object[]{"stateless"});
      getStateless().checkItems();
      session = getStateless().toStateless(sessiondesc, Integer.parseInt(getMaximumInstances()));
    } else {
      sessiondesc.setClientMaxSize(getMaximumInstances());
      if (getStateful() == null)
        throw new ExecuteException("KDJE37321-E", new Object[]{"stateful"});
      getStateful().checkItems(Integer.parseInt(getMaximumInstances()));
      session = getStateful().toStateful(sessiondesc);
    }

    int error = 0;
    boolean schedulerflag = false;
    // Scheduling is read only for stateless beans with non-empty text. The value must be exactly
    // "true" or "false", so "TRUE" or "yes" raises KDJE37322-E. When the text is empty,
    // schedulerflag stays false.
    if ( isStateless && getSchedulerGate()!=null && !getSchedulerGate().equals("")) {
      try {
        if (getSchedulerGate().equals("true")||getSchedulerGate().equals("false")) {
          schedulerflag = Boolean.valueOf(getSchedulerGate()).booleanValue();
        } else
          error = 1;
      } catch (Exception e) {
        error = 1;
      }
      if (error == 1)
        throw new ExecuteException("KDJE37322-E", new Object[]{"enable-scheduling", getSchedulerGate()});
      session.setSchedulingEnabled(schedulerflag);
    }
    String passByReference = getPassByReference();
    // Boolean.valueOf treats any text other than "true", ignoring case, as false; empty or absent
    // text leaves the descriptor's setting untouched.
    if (passByReference!=null && !passByReference.equals("")) {
        session.setPassByReference(Boolean.valueOf(passByReference).booleanValue());
    }

    SchedulerProp scheduler_prop = getSchedulerProp();
    if ( isStateless && scheduler_prop != null) {
      // Outside the enterprise edition, scheduling properties combined with enable-scheduling
      // "true" are rejected with KDJE37350-E.
      if (!adapter.getServerEnv().isEditionEnterprise() && getSchedulerGate().equals("true"))
        throw new ExecuteException("KDJE37350-E", new Object[]{"scheduling"});

      SchedulerDescriptor scdesc = session.getSchedulerDescriptor();
      // An existing scheduler descriptor is passed to convert; a fresh one from DescriptorFactory
      // is used only when the session has none.
      if (scdesc == null)
        scdesc = DescriptorFactory.createSchedulerDescriptor();

      session.setSchedulerDescriptor(scheduler_prop.convert(ejbapp, scdesc, schedulerflag));
    }

    String front_ejb = getFrontEjb();
    // Unlike pass-by-reference, an empty or absent front-ejb resets the flag to false instead of
    // leaving it as it was.
    if (front_ejb!=null && !front_ejb.equals("")) {
        session.setIsFrontEjb(Boolean.valueOf(front_ejb));
    } else {
        session.setIsFrontEjb(false);
    }
  }

  public void checkItems(EjbSessionDescriptor sessiondesc) throws Exception {
    // Lookup-name is validated only when it differs from the descriptor's current JNDI name and
    // the check property is on, so an unchanged name passes even if it would fail these rules.
    // Empty text gives KDJE37321-E. A name Util.isLookupName rejects, or one over 255 characters
    // after trimming, gives KDJE37322-E.
    if (!sessiondesc.getJndiName().equals(getLookupName())
            && lookupnameCheck) {
      if (getLookupName().equals(""))
        throw new ExecuteException("KDJE37321-E", new Object[]{"lookup-name"});
      else if(!Util.isLookupName(getLookupName()))
        throw new ExecuteException("KDJE37322-E", new Object[]{"lookup-name",
                getLookupName()});
      else if(getLookupName().trim().length()>255){
        throw new ExecuteException("KDJE37322-E", new Object[]{"lookup-name",
                getLookupName()});
      }
    }
    // The optional name is checked under the same conditions createNode uses to write it, and only
    // when it is non-empty; the 255 limit applies to the trimmed length.
    if (optionalEnabled && sessiondesc.getHomeClassName()!=null
        && !sessiondesc.getHomeClassName().equals("")
        && getOptionalName()!=null
        && !getOptionalName().equals("")) {
      final int len = getOptionalName().trim().length();
      if(!Util.isOptionalName(getOptionalName()))
        throw new ExecuteException("KDJE37322-E", new Object[]{"optional-name",
                getOptionalName()});
      else if(len>255){
        throw new ExecuteException("KDJE37322-E", new Object[]{"optional-name",
                getOptionalName()});
      }
    }
    // Empty maximum-sessions counts as missing, while negative or non-numeric text counts as
    // invalid.
    if(getMaximumInstances().equals("")) throw new ExecuteException("KDJE37321-E", new Object[]{"maximum-sessions"});
    try {
      int maximum_sessions = Integer.parseInt(getMaximumInstances());
      if(maximum_sessions<0)
        throw new ExecuteException("KDJE37322-E", new Object[]{"maximum-sessions",
                getMaximumInstances()});
      // On success only the cached field is rewritten in canonical decimal form, e.g. "007"
      // becomes "7"; the XML text keeps what was parsed.
      this.maximum_sessions = String.valueOf( maximum_sessions );
    } catch(NumberFormatException ne) {
      // A value beyond int range, such as "3000000000", also lands here as a
      // NumberFormatException.
      throw new ExecuteException("KDJE37322-E", new Object[]{"maximum-sessions",
                getMaximumInstances()});
    }
    // Pass-by-reference and front-ejb are checked against DTDTags only when non-empty; absent or
    // empty values pass.
    if (getPassByReference()!=null && !getPassByReference().equals("") && !DTDTags.checkData("pass-by-reference", getPassByReference())) {
      throw new ExecuteException("KDJE37322-E", new Object[]{"pass-by-reference",
                                 getPassByReference()});
    }

    String front_ejb = getFrontEjb();
    if (front_ejb!=null && !front_ejb.equals("") && !DTDTags.checkData("front-ejb", front_ejb)) {
      throw new ExecuteException("KDJE37322-E", new Object[]{"front-ejb",
                                 front_ejb});

    }
  }
}
