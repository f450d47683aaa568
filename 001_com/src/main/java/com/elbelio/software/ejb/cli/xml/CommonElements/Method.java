/*
 * Models one "method" element of a deployment descriptor as a DOM node. It converts that element
 * to and from MethodDescriptor objects and checks it against the bean's classes. When a document
 * is parsed, doneParse copies the child elements into the fields. When a node is built, the static
 * createNode factories call private setters, and each setter writes both the child element and the
 * matching field, so the tree and the fields stay in step. The setters pass the shared tags array
 * to the replace helpers, and childOrder maps each tag to its index in that array. The checkItems
 * overloads for session, entity and message-driven beans run after parsing, and they also raise
 * any duplicate-language error that doneParse recorded.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.MethodDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.xml.application.VariableInfo;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class Method extends EJBElementNode {
    /**
     * Maps an xml:lang code to the description text, holding one entry per language; doneParse and
     * setDescriptions fill it, and toMethodDescriptor copies it out.
     */
    private Map descriptions = new HashMap();
    private String method_intf = null;
    private String method_name = null;
    private MethodParams method_params = null;
    /**
     * Shared by every instance: it maps each tag to its index in tags (description 0, method-intf
     * 1, method-name 2, method-params 3).
     */
    private static Hashtable childOrder = new Hashtable();

    private static String tags[] = {"description", "method-intf", "method-name", "method-params"};

    static {
        for (int i = 0; i < tags.length; i++)
            childOrder.put(tags[i], new Integer(i));
    }

    /**
     * Set by doneParse when two description elements share a language. It is stored rather than
     * thrown because doneParse runs inside parsing; every checkItems overload throws it after its
     * name checks.
     */
    private ExecuteException xmlLangError = null;

    public int getChildOrder(String item)
    {
        // Returns -1 for any tag that is not a child of this element.
        Integer ret = (Integer)childOrder.get(item);
        return ret != null ? ret.intValue() : -1;
    }

    public Hashtable getChildOrder()
    {
        return childOrder;
    }

    public static Method createNode(XmlDocument doc) throws DOMException
    {
        // The cast holds only if the document creates "method" elements as this class.
        return (Method)doc.createElementEx("method");
    }

    /**
     * Builds one element per MethodDescriptor, in the set's iteration order; an empty set gives an
     * empty Vector.
     */
    public static Vector createNodes(XmlDocument doc, Set MethodDescSetForEachGroup) throws Exception
    {
        Vector ele = new Vector(MethodDescSetForEachGroup.size());
        Iterator It = MethodDescSetForEachGroup.iterator();
        MethodDescriptor Md = null;
        while (It.hasNext()) {
            Md = (MethodDescriptor)It.next();
            ele.add(createNode(doc, Md));
        }
        return ele;
    }

    public static Vector createNodes(XmlDocument doc, MethodDescriptor desc) throws Exception
    {
        Vector ele = new Vector();
        Method method = createNode(doc, desc);
        ele.add(method);
        return ele;
    }

    /**
     * Copies descriptions, interface symbol, name and parameters from the descriptor into a new
     * element. A missing or empty description set writes an empty description instead. A null
     * class symbol becomes an empty method-intf. A null parameter array writes no method-params at
     * all, while a zero-length array writes an empty method-params element.
     */
    public static Method createNode(XmlDocument doc, MethodDescriptor Md) throws Exception
    {
        Method method = createNode(doc);


        if (Md.getDescriptionSet() != null && Md.getDescriptionSet().size() > 0) {
            method.setDescriptions(Md.getDescriptionSet());
        } else {
            method.setEmptyDescription();
        }

        String modifi = (Md.getEjbClassSymbol() != null) ? Md.getEjbClassSymbol() : "";
        method.setMethodIntf(modifi);

        method.setMethodName(Md.getName());

        // The two branches differ only in whether names are passed; passing null to
        // MethodParams.createNode adds no method-param children.
        if (Md.getParameterClassNames() != null && Md.getParameterClassNames().length > 0) {
            method.setMethodParams(MethodParams.createNode(doc, Md.getParameterClassNames()));
        } else if (Md.getParameterClassNames() != null && Md.getParameterClassNames().length == 0) {
            method.setMethodParams(MethodParams.createNode(doc, null));
        }

        return method;
    }

    /**
     * Builds an element from a reflected method. Names starting with ejbSelect get method-intf
     * "Bean". Names starting with find get "Home" when the declaring class is the parent
     * descriptor's home class and "LocalHome" otherwise; for example, findByKey declared on the
     * home interface gives "Home". Any other name writes no method-intf. The parent of psd must be
     * an EjbDescriptor, or the cast fails.
     */
    public static Method createNode(XmlDocument doc, PersistenceDescriptor psd, java.lang.reflect.Method mtdInfo) throws Exception {
        Method method = createNode(doc);
        String name = mtdInfo.getName();
        if (name.startsWith("ejbSelect"))
            method.setMethodIntf("Bean");
        else {
            if (name.startsWith("find")) {
                method.setMethodIntf(mtdInfo.getDeclaringClass().getName().equals(((EjbDescriptor)psd.getParentDescriptor()).getHomeClassName()) ? "Home" : "LocalHome");
            }
        }
        method.setMethodName(mtdInfo.getName());
        // Type names come from VariableInfo.getTypeName, the same form that compParams and
        // equalExceptClass compare against; a method with no parameters still gets an empty
        // method-params element.
        if (mtdInfo.getParameterTypes().length > 0) {
            Class[] paratype = mtdInfo.getParameterTypes();
            String[] para = new String[paratype.length];
            for (int i = 0; i < paratype.length; i++)
                para[i] = VariableInfo.getTypeName(paratype[i]);
            method.setMethodParams(MethodParams.createNode(doc, para));
        } else if (mtdInfo.getParameterTypes().length == 0) {
            method.setMethodParams(MethodParams.createNode(doc, null));
        }
        return method;
    }

    /**
     * Reads the direct children in document order. A later method-intf, method-name or
     * method-params replaces an earlier one, and children with other names are ignored.
     */
    public void doneParse(ParseContext pctx) throws SAXException
    {
        NodeList nllist = this.getChildNodes();
        for (int i = 0; i < nllist.getLength(); i++) {
            Node node = nllist.item(i);
            String noName = node.getNodeName();
            if (noName.equals("description")) {
                String strScription = getValueString(node.getChildNodes());
                String strXmlLang;
                Node nodLang = node.getAttributes().getNamedItem("xml:lang");
                if (nodLang != null) {
                    strXmlLang = nodLang.getNodeValue();
                } else {
                    // A description without xml:lang counts as English, so two such descriptions
                    // collide on "en".
                    strXmlLang = "en";
                }
                // HashMap.put returns the previous value, so a non-null result means the language
                // was already present; the later text replaces the earlier and the error is
                // recorded.
                if (descriptions.put(strXmlLang, strScription) != null) {
                    xmlLangError = new ExecuteException("KDJE37378-E", new Object[] {"description", "xml:lang", strXmlLang});
                }
            } else if (noName.equals("method-intf")) {
                this.method_intf = this.getValueString(node.getChildNodes());
            } else if (noName.equals("method-name")) {
                this.method_name = this.getValueString(node.getChildNodes());
            } else if (noName.equals("method-params")) {
                // The cast needs the parser to have created method-params children as MethodParams
                // nodes.
                this.method_params = (MethodParams)node;
            }
        }
    }

    public Map getDescriptions() {
        return this.descriptions;
    }

    public String getMethodIntf() {
        return this.method_intf;
    }

    public String getMethodName() {
        return this.method_name;
    }

    public MethodParams getMethodParams() {
        return this.method_params;
    }

    /**
     * Adds one description child per LangKeeper and builds a fresh language map, which replaces
     * the field only after every element has been added.
     */
    private void setDescriptions(Set DescSetForEachGroup) throws DOMException, Exception {
        descriptions.clear();
        Map des = new HashMap();
        Object[] Lks = DescSetForEachGroup.toArray();
        LangKeeper Lk;
        for (int i = 0; i < Lks.length; i++) {
            Lk = (LangKeeper)Lks[i];
            String xmlLang = Lk.getXmlLang();
            String txt = Lk.getTagText();
            addText_LangElement("description", txt, xmlLang , false);
            des.put(xmlLang, txt);
        }
        descriptions = des;
    }

    private void setMethodIntf(String method_intf) throws DOMException{
        // tags is passed so the helper can place method-intf in its position among the children.
        replaceText("method-intf", method_intf, tags);
        this.method_intf = method_intf;
    }

    private void setMethodName(String method_name) throws DOMException
    {
        replaceText("method-name", method_name, tags);
        this.method_name = method_name;
    }

    private void setMethodParams(MethodParams method_params) throws DOMException
    {
        // Puts the given node in place of any existing method-params child, ordered by tags.
        replaceNode(method_params, tags);
        this.method_params = method_params;
    }

    /**
     * Builds a MethodDescriptor from the parsed fields. An empty method-intf becomes null, and the
     * class symbol is always "". Parameter names are validated first, so a blank or
     * space-containing name throws here. With no method-params child the parameter array stays
     * null.
     */
    public MethodDescriptor toMethodDescriptor(boolean Clazz_forApp) throws Exception
    {
        String ejbClassSymbol = "";
        String methodIntf = null;
        String[] paramClassesNames = null;
        String methodLangType = null;

        if (this.getMethodIntf() != null && !this.getMethodIntf().equals("")) {
            methodIntf = this.getMethodIntf();
        }
        String name = this.getMethodName();

        if (this.getMethodParams() != null) {
            this.getMethodParams().checkItems();
            paramClassesNames = this.getMethodParams().getMethodParams();
        }
        MethodDescriptor Md = DescriptorFactory.createMethodDescriptor(name, ejbClassSymbol, paramClassesNames, methodIntf);

        // Strips any descriptions the factory put on the new descriptor, so the result carries
        // only the languages parsed from this element.
        if (Md.getDescriptionSet() != null && Md.getDescriptionSet().size() > 0) {
            Object[] Lks = Md.getDescriptionSet().toArray();
            for (int i = 0; i < Lks.length; i++)
                Md.removeDescription((LangKeeper)Lks[i]);
        }

        if (this.getDescriptions() != null && this.getDescriptions().size() > 0) {
            Iterator It = this.getDescriptions().keySet().iterator();
            String lang;
            while (It.hasNext()) {
                lang = (String)It.next();
                Md.addDescription(DescriptorFactory.createLangKeeper(lang, (String)this.getDescriptions().get(lang)));
            }
        }
        return Md;
    }

    /**
     * Compares reflected parameter types with declared type names position by position. For
     * example, (int, String) against {"int", "java.lang.String"} gives true. Lists of different
     * lengths give false before any name is compared.
     */
    private boolean compParams(Class[] params_class, String[] params_string) {
        if (params_class.length != params_string.length) {
            return false;
        } else {
            for (int i = 0; i < params_class.length; i++) {
                if (!VariableInfo.getTypeName(params_class[i]).equals(params_string[i])) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Validates the element for a session bean, in this order: the method-intf value against the
     * DTD, a non-blank method-name, then, if chk is set and the name is not "*", that some
     * searched class declares a public method with that name and parameters. A "*" name with
     * parameters is rejected. Then comes the deferred duplicate-language error, and finally the
     * rule of one description for EJB1.1 and 2.0 bundles.
     */
    public void checkItems(EjbSessionDescriptor descriptor, ClassLoader loader, EjbBundleDescriptor ejbBundleDestriptor, boolean chk) throws ExecuteException
    {
        if (this.getMethodIntf() != null && !this.getMethodIntf().equals("")) {
            if (!DTDTags.checkData(this, "method-intf", this.getMethodIntf())) {
                throw new ExecuteException("KDJE37322-E", new Object[] {"method-intf", this.getMethodIntf()});
            }
        }
        // A name that is only whitespace counts as missing.
        if (this.getMethodName() == null || this.getMethodName().trim().equals("") ) {
            throw new ExecuteException("KDJE37321-E", new Object[] {"method-name"});
        }else if(!this.getMethodName().equals("*")){
            if(chk) {
                String homeClassName = null;
                String remoteClassName = null;
                String localHomeClassName = null;
                String localClassName = null;
                Vector businessRemote = null;
                Vector businessLocal = null;
                String ejbClassName = null;
                boolean check = false;
                String method_intf = null;
                if (this.getMethodIntf() != null && !this.getMethodIntf().equals("")) {
                    method_intf = this.getMethodIntf();
                    // When an interface is named, only the classes of that interface kind are
                    // searched. A DTD-accepted value that matches none of these four branches
                    // leaves check false, so the name is reported as not found.
                    if(method_intf.equals("Home")){
                        homeClassName = descriptor.getHomeClassName();
                        if(homeClassName != null){
                            check = checkMethodClass(loader, homeClassName);
                        }
                    }else if(method_intf.equals("Remote")){
                        remoteClassName = descriptor.getRemoteClassName();
                        if(remoteClassName != null){
                            check = checkMethodClass(loader, remoteClassName);
                        }
                        // Business remote interfaces are searched only when the single remote
                        // interface did not match.
                        businessRemote = descriptor.getBusinessRemote();
                        // Stops at the first business interface that declares the method.
                        if(!check && businessRemote != null){
                        	for(int i=0;i<businessRemote.size();i++){
                        		check = checkMethodClass(loader, (String)businessRemote.elementAt(i));
                        		if(check){
                        			break;
                        		}
                        	}
                        }
                    }else if(method_intf.equals("LocalHome")){
                        localHomeClassName = descriptor.getLocalHomeClassName();
                        if(localHomeClassName != null){
                            check = checkMethodClass(loader, localHomeClassName);
                        }
                    }else if(method_intf.equals("Local")){
                        localClassName = descriptor.getLocalClassName();
                        if(localClassName != null){
                            check = checkMethodClass(loader, localClassName);
                        }
                        // Business local interfaces are searched only when the single local
                        // interface did not match, in the same way as for remote.
                        businessLocal = descriptor.getBusinessLocal();
                        if(!check && businessLocal != null){
                        	for(int i=0;i<businessLocal.size();i++){
                        		check = checkMethodClass(loader, (String)businessLocal.elementAt(i));
                        		if(check){
                        			break;
                        		}
                        	}
                        }
                    }
                } else {
                    // No interface given: search every interface and the bean class
                    homeClassName = descriptor.getHomeClassName();
                    // Search order is home, remote, local home, local, business local, business
                    // remote, then the bean class; each step runs only while nothing has matched
                    // yet.
                    if(homeClassName != null){
                        check = checkMethodClass(loader, homeClassName);
                    }
                    remoteClassName = descriptor.getRemoteClassName();
                    if(!check && remoteClassName != null){
                        check = checkMethodClass(loader, remoteClassName);
                    }
                    localHomeClassName = descriptor.getLocalHomeClassName();
                    if(!check && localHomeClassName != null){
                        check = checkMethodClass(loader, localHomeClassName);
                    }
                    localClassName = descriptor.getLocalClassName();
                    if(!check && localClassName != null){
                        check = checkMethodClass(loader, localClassName);
                    }
                    businessLocal = descriptor.getBusinessLocal();
                    if(!check && businessLocal != null){
                    	for(int i=0;i<businessLocal.size();i++){
                    		check = checkMethodClass(loader, (String)businessLocal.elementAt(i));
                    		if(check){
                    			break;
                    		}
                    	}
                    }
                    businessRemote = descriptor.getBusinessRemote();
                    if(!check && businessRemote != null){
                    	for(int i=0;i<businessRemote.size();i++){
                    		check = checkMethodClass(loader, (String)businessRemote.elementAt(i));
                    		if(check){
                    			break;
                    		}
                    	}
                    }
                    ejbClassName = descriptor.getEjbClassName();
                    if(!check && ejbClassName != null){
                        check = checkMethodClass(loader, ejbClassName);
                    }
                }
                // Also thrown when every class name on the descriptor is null, since then nothing
                // was searched.
                if(!check) throw new ExecuteException("KDJE37322-E", new Object[] {"method-name", this.getMethodName()});
            }
        }else if(this.getMethodParams() != null && this.getMethodParams().getMethodParams().length > 0){
            // The wildcard method name takes no parameters
            throw new ExecuteException("KDJE37322-E", new Object[] {"method-name", this.getMethodName()});
        }
        
        // Raised only after the name checks pass, so a missing or unknown name takes priority over
        // a repeated language.
        if (xmlLangError != null) throw xmlLangError;

        // EJB1.1 and EJB2.0 bundles allow a single description; the version label goes into the
        // error message.
        if (ejbBundleDestriptor != null && (ejbBundleDestriptor.isEJB11() || ejbBundleDestriptor.isEJB20())) {
            String strEjbVer;
            if (ejbBundleDestriptor.isEJB11()) strEjbVer = "EJB1.1";
            else strEjbVer = "EJB2.0";
            if (this.getDescriptions() != null && this.getDescriptions().size() > 1) throw new ExecuteException("KDJE37383-E", new Object[] {strEjbVer, "description"});
        }
    }

    /**
     * Returns whether the named class, loaded through the given loader, has a public method
     * matching this element. A class that cannot be found gives false rather than an error.
     * getMethods includes inherited public methods. If the element has no parameters, or an empty
     * method-params, any overload with the name matches; for example, "create" then matches
     * create(String).
     */
    private boolean checkMethodClass(ClassLoader loader, String className){
        Class dst = null;
        try{
            dst = (Class)loader.loadClass(className);
        }catch(ClassNotFoundException cnfe){
            return false;
        }
        java.lang.reflect.Method[] methods = dst.getMethods();
        for(int i=0;i<methods.length;i++){
            if(methods[i].getName().equals(this.getMethodName())){
                if(this.getMethodParams() != null && this.getMethodParams().getMethodParams().length > 0){
                    if(this.compParams(methods[i].getParameterTypes(), this.getMethodParams().getMethodParams())){
                        return true;
                    }
                }else{
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Validates the element for an entity bean. It follows the same steps as the session overload,
     * but the search covers only home, remote, local home, local and the bean class, with no
     * business interfaces.
     */
    public void checkItems(EjbEntityDescriptor descriptor, ClassLoader loader, EjbBundleDescriptor ejbBundleDestriptor, boolean chk) throws ExecuteException
    {
        if (this.getMethodIntf() != null && !this.getMethodIntf().equals("")) {
            if (!DTDTags.checkData(this, "method-intf", this.getMethodIntf())) {
                throw new ExecuteException("KDJE37322-E", new Object[] {"method-intf", this.getMethodIntf()});
            }
        }
        if (this.getMethodName() == null || this.getMethodName().trim().equals("") ) {
            throw new ExecuteException("KDJE37321-E", new Object[] {"method-name"});
        }else if(!this.getMethodName().equals("*")){
            if(chk) {
                String homeClassName = null;
                String remoteClassName = null;
                String localHomeClassName = null;
                String localClassName = null;
                String ejbClassName = null;
                boolean check = false;
                String method_intf = null;
                if (this.getMethodIntf() != null && !this.getMethodIntf().equals("")) {
                    method_intf = this.getMethodIntf();
                    // As in the session overload, a method-intf value other than these four leaves
                    // check false and ends in the not-found error.
                    if(method_intf.equals("Home")){
                        homeClassName = descriptor.getHomeClassName();
                        if(homeClassName != null){
                            check = checkMethodClass(loader, homeClassName);
                        }
                    }else if(method_intf.equals("Remote")){
                        remoteClassName = descriptor.getRemoteClassName();
                        if(remoteClassName != null){
                            check = checkMethodClass(loader, remoteClassName);
                        }
                    }else if(method_intf.equals("LocalHome")){
                        localHomeClassName = descriptor.getLocalHomeClassName();
                        if(localHomeClassName != null){
                            check = checkMethodClass(loader, localHomeClassName);
                        }
                    }else if(method_intf.equals("Local")){
                        localClassName = descriptor.getLocalClassName();
                        if(localClassName != null){
                            check = checkMethodClass(loader, localClassName);
                        }
                    }
                } else {
                    // Search order is home, remote, local home, then local, then the bean class,
                    // stopping at the first class that matches.
                    homeClassName = descriptor.getHomeClassName();
                    if(homeClassName != null){
                        check = checkMethodClass(loader, homeClassName);
                    }
                    remoteClassName = descriptor.getRemoteClassName();
                    if(!check && remoteClassName != null){
                        check = checkMethodClass(loader, remoteClassName);
                    }
                    localHomeClassName = descriptor.getLocalHomeClassName();
                    if(!check && localHomeClassName != null){
                        check = checkMethodClass(loader, localHomeClassName);
                    }
                    localClassName = descriptor.getLocalClassName();
                    if(!check && localClassName != null){
                        check = checkMethodClass(loader, localClassName);
                    }
                    ejbClassName = descriptor.getEjbClassName();
                    if(!check && ejbClassName != null){
                        check = checkMethodClass(loader, ejbClassName);
                    }
                }
                if(!check) throw new ExecuteException("KDJE37322-E", new Object[] {"method-name", this.getMethodName()});
            }
        }else if(this.getMethodParams() != null && this.getMethodParams().getMethodParams().length > 0){
            throw new ExecuteException("KDJE37322-E", new Object[] {"method-name", this.getMethodName()});
        }

        if (xmlLangError != null) throw xmlLangError;

        if (ejbBundleDestriptor != null && (ejbBundleDestriptor.isEJB11() || ejbBundleDestriptor.isEJB20())) {
            String strEjbVer;
            if (ejbBundleDestriptor.isEJB11()) strEjbVer = "EJB1.1";
            else strEjbVer = "EJB2.0";
            if (this.getDescriptions() != null && this.getDescriptions().size() > 1) throw new ExecuteException("KDJE37383-E", new Object[] {strEjbVer, "description"});
        }
    }

    /**
     * Validates the element for a message-driven bean. A non-empty method-intf is allowed only in
     * an EJB1.1 or 2.0 bundle and must pass the DTD check there; with any other bundle, or a null
     * one, it is rejected. Only the bean class is searched, and if it cannot be loaded the method
     * is reported as not found.
     */
    public void checkItems(EjbMessageBeanDescriptor descriptor, ClassLoader loader, EjbBundleDescriptor ejbBundleDestriptor,boolean chk) throws ExecuteException
    {
        if (this.getMethodIntf() != null && !this.getMethodIntf().equals("")) {
            if (ejbBundleDestriptor != null && (ejbBundleDestriptor.isEJB11() || ejbBundleDestriptor.isEJB20())) {
                if (!DTDTags.checkData(this, "method-intf", this.getMethodIntf())) {
                    throw new ExecuteException("KDJE37322-E", new Object[] {"method-intf", this.getMethodIntf()});
                }
            } else {
                throw new ExecuteException("KDJE37322-E", new Object[] {"method-intf", this.getMethodIntf()});
            }
        }

        if (this.getMethodName() == null || this.getMethodName().trim().equals("")) {
            throw new ExecuteException("KDJE37321-E", new Object[] {"method-name"});
        }else if(!this.getMethodName().equals("*")){
            if(chk) {
                String impl_class = null;
                boolean checked = false;
                // A null bean class name leaves checked false, so a non-"*" name then fails.
                impl_class = descriptor.getEjbClassName();
                if (impl_class != null) {
                    Class dst = null;
                    try{
                        dst = (Class)loader.loadClass(impl_class);
                    }catch(ClassNotFoundException cnfe){
                        throw new ExecuteException("KDJE37322-E", new Object[] {"method-name", this.getMethodName()});
                    }
                    java.lang.reflect.Method[] methods = dst.getMethods();

                    for (int i= 0; i<methods.length; i++) {
                        if (methods[i].getName().equals(this.getMethodName())) {
                            // With declared parameters the whole type list must match; without
                            // them, the first method with that name is enough.
                            if (this.getMethodParams() != null && this.getMethodParams().getMethodParams().length > 0) {
                                Class t_[] = methods[i].getParameterTypes();
                                for (int j= 0; j<t_.length; j++) {
                                    if (this.compParams(t_, this.getMethodParams().getMethodParams())) {
                                        checked = true;
                                        break;
                                    }
                                }
                            } else {
                                checked = true;
                                break;
                            }
                        }
                    }
                }
                if (!checked) throw new ExecuteException("KDJE37322-E", new Object[] {"method-name", this.getMethodName()});
            }
        }else if(this.getMethodParams() != null && this.getMethodParams().getMethodParams().length > 0){
            throw new ExecuteException("KDJE37322-E", new Object[] {"method-name", this.getMethodName()});
        }
        

        if (xmlLangError != null) throw xmlLangError;

        if (ejbBundleDestriptor != null && (ejbBundleDestriptor.isEJB11() || ejbBundleDestriptor.isEJB20())) {
            String strEjbVer;
            if (ejbBundleDestriptor.isEJB11()) strEjbVer = "EJB1.1";
            else strEjbVer = "EJB2.0";
            if (this.getDescriptions() != null && this.getDescriptions().size() > 1) throw new ExecuteException("KDJE37383-E", new Object[] {strEjbVer, "description"});
        }
    }


    /**
     * Reports whether the reflected method has this element's name and exactly its parameter
     * types. Unlike checkMethodClass, a missing or empty method-params matches only a method with
     * no arguments. For example, foo(int) against an element with no parameters gives lengths 1
     * and 0, so the result is false.
     */
    public boolean equalExceptClass(java.lang.reflect.Method method) {
        if (!method.getName().equals(this.getMethodName()))
            return false;

        Class[] params = method.getParameterTypes();
        int epParamsLen = params.length;
        int msParamsLen = 0;
        String[] msParams = null;
        if (this.getMethodParams() != null) {
            msParams = this.getMethodParams().getMethodParams();
            msParamsLen = msParams.length;
        }

        // Equal lengths of zero mean there is nothing left to compare.
        if (epParamsLen != msParamsLen) {
            return false;
        } else if (epParamsLen == 0) {
            return true;
        } else  {
            for (int i = 0; i < params.length; i++)
                if (!VariableInfo.getTypeName(params[i]).equals(msParams[i]))
                    return false;
        }

        return true;
    }

}
