/*
 * Maps an ejb-ref XML element to and from an EjbReferenceDescriptor for remote (non-local)
 * references. The createNodes overloads walk a session, entity or message bean's references, or a
 * web bundle's enumeration, and skip local ones. They build one element per remaining reference,
 * writing each child both into the DOM and into the matching field. When reading XML, doneParse
 * copies child text into the fields, then checkItems validates them and decides whether ejb-link
 * names a bean in the application or an external reference. toEjbRef then builds the descriptor,
 * so checkItems must run first, since it sets the nKind flag that toEjbRef reads.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.deployment.EjbReferenceDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.ext.ejb.resolver.EjbReference;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class EjbRef
  extends EJBElementNode
{
  /**
   * Description texts keyed by xml:lang; parsed descriptions without the attribute go under "en".
   */
  private Map descriptions = new HashMap();
  private String ejb_ref_name = null;
  private String ejb_ref_type = null;
  private String home = null;
  private String remote = null;
  private String ejb_link = null;
  /**
   * Kind of ejb-link found by checkItems: 0 when it matched a bean in the application, 1
   * otherwise; stays 0 until checkItems resolves a link.
   */
  private int nKind = 0;
  private Vector injection_target = new Vector();
  /**
   * A duplicate xml:lang seen while parsing is stored here rather than thrown from doneParse, and
   * only raised later by checkItems.
   */
  private ExecuteException xmlLangError = null;
  /**
   * Child element names in their required order; passed to replaceText and insertNodes so new
   * children land in the right position.
   */
  private static String[] tags = {
    "description", 
    "ejb-ref-name", 
    "ejb-ref-type", 
    "home", 
    "remote", 
    "ejb-link", 
    "injection-target" };
  
  private static Hashtable childOrder = new Hashtable();
  
  /**
   * Maps each tag to its index in tags, e.g. "home" to 3 and "injection-target" to 6.
   */
  static
  {
    for (int i = 0; i < tags.length; i++) {
      childOrder.put(tags[i], new Integer(i));
    }
  }
  
  public Hashtable getChildOrder() {
    return childOrder;
  }
  
  public static EjbRef createNode(XmlDocument document) 
    throws DOMException{
    return (EjbRef)document.createElementEx("ejb-ref");
  }
  
  /**
   * Builds one element per remote reference of a session bean; local references are skipped, so
   * the result may be shorter than the reference set. The entity and message-bean overloads below
   * do the same.
   */
  public static Vector createNodes(XmlDocument document, EjbSessionDescriptor ejbDesc)
    throws DOMException, Exception
  {
    Set refs = ejbDesc.getEjbReferenceDescriptors();
    Iterator it = refs.iterator();
    Vector nodes = new Vector(refs.size());

    while(it.hasNext()) {
      EjbReferenceDescriptor ejbref = (EjbReferenceDescriptor) it.next();
      if(!ejbref.isLocal()){
        nodes.add(createNode(document, ejbref));
      }
    }
    return nodes;
  }
  
  public static Vector createNodes(XmlDocument document, EjbEntityDescriptor ejbDesc)
    throws DOMException, Exception {
    Set refs = ejbDesc.getEjbReferenceDescriptors();
    Iterator it = refs.iterator();
    Vector nodes = new Vector(refs.size());

    while(it.hasNext()){
      EjbReferenceDescriptor ejbref = (EjbReferenceDescriptor) it.next();
      if(!ejbref.isLocal()){
        nodes.add(createNode(document, ejbref));
      }
    }
    return nodes;
  }
  
  public static Vector createNodes(XmlDocument document, EjbMessageBeanDescriptor ejbDesc) 
    throws DOMException, Exception {
    Set refs = ejbDesc.getEjbReferenceDescriptors();
    Iterator it = refs.iterator();
    Vector nodes = new Vector(refs.size());

    while(it.hasNext()){
      EjbReferenceDescriptor ejbref = (EjbReferenceDescriptor) it.next();
      if(!ejbref.isLocal()){
        nodes.add(createNode(document, ejbref));
      }
    }
    return nodes;
  }
  
  /**
   * Writes "" for a null type, home or remote, and an empty description when the set is null or
   * empty, so those child elements are always present.
   */
  private static EjbRef createNode(XmlDocument document, EjbReferenceDescriptor ref) 
    throws DOMException, Exception {
    EjbRef node = createNode(document);
    if(ref.getDescriptionSet() != null && ref.getDescriptionSet().size() > 0)
      node.setDescriptions(ref.getDescriptionSet());
    else
      node.setEmptyDescription();
    node.setEjbRefName(ref.getName());
    node.setEjbRefType(ref.getType() != null ? ref.getType() : "");
    node.setHome(ref.getHomeClassName() != null ? ref.getHomeClassName() : "");
    node.setRemote(ref.getBeanClassName() != null ? ref.getBeanClassName() : "");
    // ejb-link prefers the link name of a linked reference, then a non-empty JNDI name, then "";
    // e.g. an unlinked reference with JNDI name "ejb/Foo" gets ejb-link "ejb/Foo".
    if(ref.isLinked())
      node.setEjbLink(ref.getLinkName());
    else if(ref.getJndiName() != null && !ref.getJndiName().equals(""))
      node.setEjbLink(ref.getJndiName());
    else
      node.setEjbLink("");
    // injection-target children are added only when the reference has at least one target.
    if(ref.getInjectionTargets() != null && ref.getInjectionTargets().size() > 0)
      node.setInjectionTarget(InjectionTarget.createNode(document, ref));
    return node;
  }
  
  /**
   * Like the two-argument form, but ejb-link comes from the web bundle's reference with the same
   * name: its link name when ref is linked, else its JNDI name.
   */
  private static EjbRef createNode(XmlDocument document, EjbReferenceDescriptor ref, WebBundleDescriptor wBundleDesc) 
    throws DOMException, Exception {
    EjbRef node = createNode(document);
    if(ref.getDescriptionSet() != null && ref.getDescriptionSet().size() > 0)
      node.setDescriptions(ref.getDescriptionSet());
    else
      node.setEmptyDescription();
    node.setEjbRefName(ref.getName());
    node.setEjbRefType(ref.getType() != null ? ref.getType() : "");
    node.setHome(ref.getHomeClassName() != null ? ref.getHomeClassName() : "");
    node.setRemote(ref.getBeanClassName() != null ? ref.getBeanClassName() : "");
    java.util.Set refset = wBundleDesc.getEjbReferenceDescriptors();
    String ejb_link = null;
    Iterator it = refset.iterator();
    // Stops at the first name match; if no reference in the bundle has this name, or the chosen
    // value is null, ejb-link is written as "".
    while(it.hasNext()){
      EjbReferenceDescriptor ejbref = (EjbReferenceDescriptor)it.next();
      if(!ejbref.getName().equals(ref.getName()))
        continue;
      if(ref.isLinked())
        ejb_link = ejbref.getLinkName();
      else
        ejb_link = ejbref.getJndiName();
      break;
    }
    if(ejb_link != null)
      node.setEjbLink(ejb_link);
    else{
      node.setEjbLink("");
    }
    if(ref.getInjectionTargets() != null && ref.getInjectionTargets().size() > 0)
      node.setInjectionTarget(InjectionTarget.createNode(document, ref));
    return node;
  }
  
  /**
   * Consumes the enumeration; each element must be an EjbReferenceDescriptor or the cast throws.
   */
  public static Vector createNodes(XmlDocument document, Enumeration enm, WebBundleDescriptor wBundleDesc) throws DOMException, Exception {
    Vector nodes = new Vector();
    for(; enm.hasMoreElements(); ) {
      EjbReferenceDescriptor rd = (EjbReferenceDescriptor)enm.nextElement();
      if(!rd.isLocal()){
        nodes.add(createNode(document, rd, wBundleDesc));
      }
    }
    return nodes;
  }
  
  /**
   * A tag that appears twice keeps its last value, and tags not listed below are ignored.
   */
  public void doneParse(ParseContext pc)
    throws SAXException {
    NodeList nodes = getChildNodes();
    for(int i = 0; i < nodes.getLength(); i++) {
      Node node = nodes.item(i);
      String tag = node.getNodeName();
      if(tag.equals("description")){
        String text = getValueString(node.getChildNodes());
        String xml_lang = "en";
        Node attr = node.getAttributes().getNamedItem("xml:lang");
        if(attr != null)
          xml_lang = attr.getNodeValue();
        // Map.put returns the previous text, so a second description with the same xml:lang
        // replaces the first and records an error; e.g. two descriptions without xml:lang both
        // land under "en".
        Object val = descriptions.put(xml_lang, text);
        if(val != null)
          xmlLangError = new ExecuteException("KDJE37378-E", new Object[] {
              "description","xml:lang", xml_lang});
        continue;
      }
      if(tag.equals("ejb-ref-name")) {
        ejb_ref_name = getValueString(node.getChildNodes());
        continue;
      }
      if(tag.equals("ejb-ref-type")) {
        ejb_ref_type = getValueString(node.getChildNodes());
        continue;
      }
      if(tag.equals("home")) {
        home = getValueString(node.getChildNodes());
        continue;
      }
      if(tag.equals("remote")) {
        remote = getValueString(node.getChildNodes());
        continue;
      }
      if(tag.equals("ejb-link")) {
        ejb_link = getValueString(node.getChildNodes());
        continue;
      }
      if(tag.equals("injection-target")) {
        injection_target.addElement(node);
      }
    }
  }
  
  public Map getDescriptions() {
    return descriptions;
  }
  
  public String getEjbRefName() {
    return ejb_ref_name;
  }
  public String getEjbRefType() {
    return ejb_ref_type;
  }
  public String getHome() {
    return home;
  }
  public String getRemote() {
    return remote;
  }
  public String getEjbLink() {
    return ejb_link;
  }
  /**
   * Returns the field itself, not a copy, so a caller that changes it changes this node's list.
   */
  public Vector getInjectionTarget() {
    return (Vector)injection_target; 
  }
  /**
   * Adds one description child per LangKeeper and rebuilds the map from them; if two share an
   * xml:lang, both elements are added but the map keeps the later text.
   */
  private void setDescriptions(Set descs) throws DOMException, Exception {
    descriptions.clear();
    Map newAll = new HashMap();
    String text, lang;
    Object[] ar = descs.toArray();
    for(int i = 0; i < ar.length; i++){
      LangKeeper lk = (LangKeeper)ar[i];
      lang = lk.getXmlLang();
      text = lk.getTagText();
      addText_LangElement("description", text, lang, false);
      newAll.put(lang, text);
    }
    descriptions = newAll;
  }
  
  private void setEjbRefName(String txt)
    throws DOMException {
    replaceText("ejb-ref-name", txt, tags); 
    ejb_ref_name = txt;
  }
  
  private void setEjbRefType(String txt)
    throws DOMException {
    replaceText("ejb-ref-type", txt, tags); 
    ejb_ref_type = txt;
  }
  
  private void setHome(String txt)
    throws DOMException {
    replaceText("home", txt, tags); 
    home = txt;
  }

  private void setRemote(String txt)
    throws DOMException {
    replaceText("remote", txt, tags); 
    remote = txt;
  }

  private void setEjbLink(String txt)
    throws DOMException {
    replaceText("ejb-link", txt, tags); 
    ejb_link = txt;
  }

  /**
   * The current injection-target children are removed before the new ones are inserted so they are
   * not duplicated; a copy of the vector is kept.
   */
  private void setInjectionTarget(Vector targets)
    throws DOMException {
    removeNodes(injection_target);
    insertNodes(targets, tags);
    injection_target = (Vector)targets.clone();
  }
  
  /**
   * Always yields a remote reference; each description entry becomes a LangKeeper, and a null or
   * empty ejb-link leaves both link name and JNDI name unset.
   */
  public EjbReferenceDescriptor toEjbRef()
    throws Exception {
    EjbReferenceDescriptor ejbRef = DescriptorFactory.createEjbReferenceDescriptor();
    ejbRef.setLocal(false);
    if(getDescriptions() != null && getDescriptions().size()>0){
      String lang;
      Set s = getDescriptions().keySet();
      for(Iterator i = s.iterator() ; i.hasNext() ; ){
        lang = (String)i.next();
        ejbRef.addDescription(DescriptorFactory.createLangKeeper(lang, (String)getDescriptions().get(lang)));
      }
    }
    ejbRef.setName(getEjbRefName());
    ejbRef.setType(getEjbRefType());
    ejbRef.setHomeClassName(getHome());
    ejbRef.setBeanClassName(getRemote());
    if(getEjbLink() != null && !getEjbLink().equals("")){
      // nKind 0: link to a bean in the application, otherwise a JNDI name
      if(nKind == 0)
        ejbRef.setLinkName(getEjbLink());
      else
        ejbRef.setJndiName(getEjbLink());
    }
    return ejbRef;
  }

  /**
   * Checks run in order and the first failure throws: name, type and remote must be non-blank, the
   * type must pass DTDTags.checkData, home must be non-null but may be empty, and a recorded
   * duplicate xml:lang is raised.
   */
  public void checkItems(Application application, WebBundleDescriptor webdesc, EjbBundleDescriptor ejbdesc)
    throws ExecuteException
  {
    boolean isEJB11  = false;
    boolean isWEB22 = false;
    if(getEjbRefName() == null || getEjbRefName().trim().equals(""))
      throw new ExecuteException("KDJE37321-E", new Object[] {"ejb-ref-name"});
    if(getEjbRefType() == null || getEjbRefType().trim().equals(""))
      throw new ExecuteException("KDJE37321-E", new Object[] {"ejb-ref-type"});
    if(!DTDTags.checkData(this, "ejb-ref-type", getEjbRefType()))
      throw new ExecuteException("KDJE37322-E", new Object[] {"ejb-ref-type", getEjbRefType()});
    if(getHome() == null)
      throw new ExecuteException("KDJE37321-E", new Object[] {"home"});
    if(getRemote() == null || getRemote().trim().equals(""))
      throw new ExecuteException("KDJE37321-E", new Object[] {"remote"});
    if(xmlLangError != null)
      throw xmlLangError;

    // Servlet 2.2/2.3 and EJB 1.1/2.0 descriptors allow at most one description; when both
    // descriptors are given, the EJB label is the one reported.
    if (webdesc != null && (webdesc.isWEB22() || webdesc.isWEB23()))
    {
      isWEB22 = true;
    }
    if (ejbdesc != null && (ejbdesc.isEJB11() || ejbdesc.isEJB20()))
    {
      isEJB11 = true;
    }

    if(isWEB22 || isEJB11)
    {
      String ejbVersion = "";
      if (webdesc != null)
      {
        if(webdesc.isWEB22())
        {
          ejbVersion = "Servlet2.2";
        }
        else
        {
          ejbVersion = "Servlet2.3";
        }
      }
      if (ejbdesc != null)
      {
        if(ejbdesc.isEJB11())
        {
          ejbVersion = "EJB1.1";
        }
        else
        {
          ejbVersion = "EJB2.0";
        }
      }

      if(getDescriptions() != null && getDescriptions().size()>1)
      {
        throw new ExecuteException("KDJE37383-E", new Object[] {ejbVersion, "description"});
      }
    }
    
    // Resolving the link sets nKind to 0 when it matches a bean in the application, otherwise to
    // 1, and in that case EjbReference.isExternalReference must accept the value.
    if(application != null && getEjbLink() != null && !getEjbLink().equals("")){
      boolean checked = false;

      Vector vect = application.getEjbDescriptors();
      String txt = getEjbLink();
      // ejb-link may be given as <jar-name>#<ejb-name>
      int pos = txt.lastIndexOf("#");
      String jarName = null;
      // Splits only when '#' is neither first nor last: "a.jar#Foo" gives jarName "a.jar" and name
      // "Foo", while "#Foo" and "a.jar#" are matched whole.
      if(pos>0 && txt.length()>(pos+1)){
        jarName = txt.substring(0, pos);
        txt = txt.substring(pos+1);
      }
      for(int i = 0 ; i < vect.size() ; i++){
        EjbDescriptor ejbd = (EjbDescriptor)vect.elementAt(i);
        String ejbName = ejbd.getEjbName();
        if(ejbName.equals(txt)){
          // A bare name that more than one module defines is ambiguous and rejected; a jar prefix
          // is needed to pick one.
          if(application.isMultiplexDefinedEjbName(ejbName, null) && (jarName == null || jarName.equals(""))){
            throw new ExecuteException(
               "KDJE37322-E",
               new Object[] {"ejb-link", getEjbLink()});
          }
          // With a jar prefix, beans from a different archive are skipped; a bean whose archive
          // URI is null or empty still matches.
          if(jarName != null && !jarName.equals("")){
            String archiveUri = ejbd.getEjbBundleDescriptor().getArchivist().getArchiveUri();
            if(archiveUri != null && !archiveUri.equals("") && !archiveUri.equals(jarName))
              continue;
          }
          // A blank home against a session bean with no home class is matched on the session type
          // and on remote being one of its business remote interfaces.
          if (getHome().trim().equals("") &&
              ejbd.getHomeClassName() == null &&
              ejbd instanceof EjbSessionDescriptor) {

             EjbSessionDescriptor session =
                          (EjbSessionDescriptor)ejbd;
             if(getEjbRefType().equals(session.getType()) &&
                session.getBusinessRemote().contains(getRemote()))
             {
                checked = true;
                nKind = 0;
                break;
             }
          }
          else if(getEjbRefType().equals(ejbd.getType())
             && getHome().equals(ejbd.getHomeClassName())
             && getRemote().equals(ejbd.getRemoteClassName())){
            // Reached only when type, home and remote all equal the bean's values exactly.
            checked = true;
            nKind = 0;
            break;
          }
        }
      }
      // With no match, the link is treated as a JNDI name, which toEjbRef sets instead of a link
      // name.
      if(!checked){
        nKind = 1;
        if(!EjbReference.isExternalReference(getEjbLink())){
          throw new ExecuteException(
             "KDJE37322-E",
             new Object[] {"ejb-link", getEjbLink()});
        }
      }
    }
  }

}
