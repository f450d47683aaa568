package com.prirelia.was.impl.filter.viruscheck;

import com.prirelia.was.impl.filter.LogUtil;
import com.prirelia.was.impl.filter.XMLParseInfo;
import com.prirelia.was.impl.filter.action.Action;
import com.prirelia.was.impl.filter.action.ActionList;
import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** Reads XML File and parser function.
 *  <br/>
 *  Events occurring at the time of reading XML file are handled.
 */
public class VirusCheckHandler extends DefaultHandler  {
    // Log
    private static final String CLASSNAME = VirusCheckHandler.class.getName();

    
    // XML Schema
    private static final String NS
        = "http://www.elbelio.co.jp/soft/xml/prirelia/was/filter/virus-check-config/";
    private static final String E_VIRUS_CHECK_CONFIG   = "virus-check-config";
    private static final String E_VIRUS_CHECK_COMPONENT = "virus-check-component";
    private static final String E_VIRUS_CHECKER        = "virus-checker";
    private static final String E_TARGET                 = "target";
    private static final String E_ACTION                 = "action";
    private static final String E_PROPERTY               = "property";
    private static final String E_FIELD                  = "field";
    private static final String A_VERSION                = "version";
    private static final String A_DESCRIPTION            = "description";
    private static final String A_URL_PATTERN            = "url-pattern";
    private static final String A_ENCODING               = "encoding";
    private static final String A_AUTO                   = "auto";
    private static final String A_IF                     = "if";
    private static final String A_NAME                   = "name";
    private static final String A_VALUE                  = "value";
    
    // Holds the information related to time of parse
    private XMLParseInfo _info;

    // Holds each virus-check-component
    private List _components;
    
    // List of handlers
    private List _handlers;
    // Current depth
    private int _depth;

    /** Constructor
     *  @param path Path of xml file
     */
    public VirusCheckHandler(String path) {
        // Both lists start empty; startDocument puts the root handler at index 0.
        _components = new ArrayList();
        _handlers = new ArrayList();
        _info = new XMLParseInfo(path);
    }
    
    /** Gets detailed information of each virus-check-component
     *  @return List of VirusCheckCOmponent
     */
    public List getVirusCheckComponents() {
        // The list is read-only for callers but still reflects later changes made by this handler.
        return Collections.unmodifiableList(_components);
    }
    
    /** Sets Locator<br/>
     *  Sets Locator to XMLParseInfo.<br/>
     *  This method is called before startDocument at the time of file reading.
     */
    public void setDocumentLocator(Locator locator) {
        _info.setLocator(locator);
    }
    
    /** Handles Document start event<br/>
     *  This method is called once at the time of file reading
     *  and stores RootHandler to Handler list.
     */
    public void startDocument() throws SAXException {
        String METHODNAME = "startDocument";
        Log.entering(CLASSNAME, METHODNAME);
        _handlers.add(new RootHandler());
        // Reset so a handler instance reused for a second parse starts at the root, although
        // _handlers and _components keep their earlier entries.
        _depth = 0;
        Log.exiting(CLASSNAME, METHODNAME);
    }
    
    /** Handles Element start event<br/>
     *  This method is called at the time of element str element in file
     *  and stores child handler to handler list by using current handler.<br/>
     *  When namespace is invalid or when startElement evetn of child handler
     *  ends effectively with exception, SAXException is thrown.
     */
    public void startElement(String uri, String ln, String qn, Attributes atts)
            throws SAXException {
        String METHODNAME = "startElement";
        Log.entering(CLASSNAME, METHODNAME);
        try {
            // Every element, the root included, must be in this namespace; a document without a
            // namespace or with a different one is rejected at its first element.
            if (!NS.equals(uri)) {
                String text = LogUtil.logInvlaidNamespace(_info, ln, uri);
                throw new ServletException(text);
            }
            // _handlers.get(_depth) is the handler for the element now open; each start pushes the
            // child handler returned next, so the list always holds _depth + 1 entries.
            Handler handler = (Handler)_handlers.get(_depth);
            handler.start(ln, new AttMap(atts));
            // getChildrenHandler must be called only after start, because the handlers build their
            // child handler inside start; calling it earlier would return the handler of the
            // previous sibling or null.
            _handlers.add(handler.getChildrenHandler());
            _depth++;
        } catch (ServletException ex) {
            // ServletException is wrapped because SAX callbacks may only throw SAXException;
            // callers unwrap the cause to get the logged message text.
            throw new SAXException(ex);
        }
        Log.exiting(CLASSNAME, METHODNAME);
    }
    
    /** Handles Element end event<br/>
     *  This method is called at the time of element end element in file
     *  and removes handler from handler list after using child handler.<br/>
     *  When end event of child handler ends effectively with exception,
     *  SAXException is thrown.
     */
    public void endElement(String uri, String ln, String qn)
            throws SAXException {
        String METHODNAME = "endElement";
        Log.entering(CLASSNAME, METHODNAME);
        try {
            // The entry at _depth is the child handler of the element now closing; it is removed
            // first so that the parent handler at _depth - 1 receives end for that element.
            _handlers.remove(_depth);
            _depth--;
            // After the decrement this is the handler whose start accepted the element now
            // closing, so end is always paired with the same handler that validated its start.
            Handler handler = (Handler)_handlers.get(_depth);
            handler.end(ln);
        } catch (ServletException ex) {
            throw new SAXException(ex);
        }
        Log.exiting(CLASSNAME, METHODNAME);
    }
    
    /** Class used for retaining attribute of element.<br/>
     *  Only attributes without a namespace URI are targeted.
     */
    private static class AttMap {
        private HashMap map;
        
        /** Constructor<br/>
         *  Inputs the attribute obtained from startElement method
         *  and stores in map the attributes without a namespace URI.
         */
        private AttMap(Attributes atts) {
            map = new HashMap();
            
            // A null Attributes is treated as an element with no attributes.
            int len = (atts != null)? atts.getLength(): 0;
            for (int i = 0; i < len; i++) {
                // Attributes carrying any namespace URI, such as xmlns or xsi attributes, are
                // dropped here so the handlers never see them and do not reject them as unknown.
                if ("".equals(atts.getURI(i))) {
                    map.put(atts.getLocalName(i), atts.getValue(i));
                }
            }
        }
        
        /** Gets attribute value<br/>
         *  Returns correspond value by inputting attribute name.
         */
        public String get(String name) {
            return (String)map.get(name);
        }
        
        /** Gets attribute key<br/>
         *  Returns key Iterator of attribute.
         */
        public Iterator keyIterator() {
            return map.keySet().iterator();
        }
    }
    
    /** Handler class<br/>
     *  Original handler class for handling the event
     *  generated at the time of reading file.<br/>
     *  At the time of handling event of root and each element,
     *  the child handler is divided from parent into class
     *  corresponding to child element and handled.<br/>
     */
    private abstract class Handler {
        
        /** Handles start element event.
         *  @param ln LocalName
         *  @param attMap Attribute map of element
         */
        abstract void start(String ln, AttMap attMap) throws ServletException;
        
        /** Returns child handler.
         *  @return Handler for processing event of element
         */
        abstract Handler getChildrenHandler();
        
        /** Handles end element event.
         *  @param ln LocalName
         */
        void end(String ln) throws ServletException {
        }
    }
    
    /** Class used for handling event of root element<br/>
     *  Handling related to the start element event
     *  of virus-check-config element is carried out.
     */
    private class RootHandler extends Handler {
        
        /** Handles start element event<br/>
         *  In case of root element(#document),
         *  version attribute is checked.
         *  When local name is other than virus-check-config,
         *  exception is thrown.<br/>
         *  Meanwhile, when version is not specified or is other than 1.0,
         *  exception is thrown.
         *  @param ln LocalName
         *  @param attMap Attribute map of element
         */
        void start(String ln, AttMap attMap) throws ServletException {
            String METHODNAME = "RootHandler.start";
            Log.entering(CLASSNAME, METHODNAME);
            // Attribute order comes from the HashMap, so when several attributes are invalid,
            // which one is reported is not fixed.
            Iterator ite = attMap.keyIterator();
            if (E_VIRUS_CHECK_CONFIG.equals(ln)) {
                String version = null;
                while (ite.hasNext()) {
                    String name = (String)ite.next();
                    if (A_VERSION.equals(name)) {
                        version = attMap.get(name);
                    } else {
                        String text = LogUtil.logInvalidAttribute(_info,
                            E_VIRUS_CHECK_CONFIG, name);
                        throw new ServletException(text);
                    }
                }
                // The required-attribute check runs after the loop, so an unknown attribute is
                // reported before a missing version.
                if (version == null) {
                    String text = LogUtil.logNoRequiredAttribute(_info,
                        E_VIRUS_CHECK_CONFIG, A_VERSION);
                    throw new ServletException(text);
                } else if (!"1.0".equals(version)) {
                    String text = LogUtil.logInvalidAttrValue(_info,
                        E_VIRUS_CHECK_CONFIG, A_VERSION, version);
                    throw new ServletException(text);
                }
            } else {
                // The parent name #document is used because the root has no enclosing element.
                String text = LogUtil.logInvalidElement(_info,
                    "#document", ln);
                throw new ServletException(text);
            }
            Log.exiting(CLASSNAME, METHODNAME);
        }

        /** Returns child handler.
         *  @return Handler for processing event of element
         */
        Handler getChildrenHandler() {
            return new VirusCheckConfigHandler();
        }
        
        /** Handles end element event.<br/>
         *  When no virus-check-component is present in the configuration file,
         *  exception is thrown.
         *  @param ln LocalName
         */
        void end(String ln) throws ServletException {
            String METHODNAME = "RootHandler.end";
            Log.entering(CLASSNAME, METHODNAME);
            // At least one component is required; VirusCheckConfigHandler also allows no more than
            // one, so a valid file has exactly one.
            if (_components.isEmpty()) {
                String text = LogUtil.logNoRequiredElement(_info,
                    E_VIRUS_CHECK_CONFIG, E_VIRUS_CHECK_COMPONENT);
                throw new ServletException(text);
            }
            Log.exiting(CLASSNAME, METHODNAME);
        }
    }
    
    /** Class used for handling event of virus-check-config element<br/>
     *  Handle the start element event of virus-check-component element and its
     *  end event.
     */
    private class VirusCheckConfigHandler extends Handler {
        private VirusCheckComponent _component;
        
        /** Handles start element event<br/>
         *  In case of virus-check-component element,
         *  description attribute is checked.
         *  Only virus-check-component element is assumed as child element.<br/>
         *  When multiple virus-check-component is present,
         *  an attribute other than description is specified,
         *  or unexpected element is specified in the configuration file,
         *  exception is thrown.
         *  @param ln LocalName
         *  @param attMap Attribute map of element
         */
        void start(String ln, AttMap attMap) throws ServletException {
            String METHODNAME = "VirusCheckConfigHandler.start";
            Log.entering(CLASSNAME, METHODNAME);
            Iterator ite = attMap.keyIterator();
            if (E_VIRUS_CHECK_COMPONENT.equals(ln)) {
                // A second virus-check-component is reported as an invalid element under
                // virus-check-config rather than as a duplicate.
                if (!_components.isEmpty()) {
                    String text = LogUtil.logInvalidElement(_info,
                        E_VIRUS_CHECK_CONFIG, ln);
                    throw new ServletException(text);
                }
                String description = null;
                while (ite.hasNext()) {
                    String name = (String)ite.next();
                    if (A_DESCRIPTION.equals(name)) {
                        description = attMap.get(name);
                    } else {
                        String text = LogUtil.logInvalidAttribute(_info,
                            E_VIRUS_CHECK_COMPONENT, name);
                        throw new ServletException(text);
                    }
                }
                // The component is stored before its children are parsed; it is validated only
                // when the element closes in end.
                _component = new VirusCheckComponent(_info);
                _component.setDescription(description);
                _components.add(_component);
                // Displays virus check component description
                if (Log.TRACE.isInformationEnabled()) {
                    // A missing description is shown as an empty string in the message.
                    String desc = (description != null)? description: "";
                    Message msg = Message.get("00156");
                    String text = msg.text(desc);
                    Log.MESSAGE.info(msg.id(), text);
                    Log.TRACE.info(msg.id(), text);
                }
            } else {
                String text = LogUtil.logInvalidElement(_info,
                    E_VIRUS_CHECK_CONFIG, ln);
                throw new ServletException(text);
            }
            Log.exiting(CLASSNAME, METHODNAME);
        }

        /** Returns child handler.
         *  @return Handler for processing event of element
         */
        Handler getChildrenHandler() {
            // This is called right after start, so _component is the component just created; each
            // child handler writes into that same object.
            return new VirusCheckComponentHandler(_component);
        }
        
        /** Handles end element event.
         *  @param ln LocalName
         */
        void end(String ln) throws ServletException {
            String METHODNAME = "VirusCheckConfigHandler.end";
            Log.entering(CLASSNAME, METHODNAME);
            // Validates the component that was read.
            _component.validate();
            if (Log.TRACE.isInformationEnabled()) {
                Message msg = Message.get("00157");
                String text = msg.text();
                Log.MESSAGE.info(msg.id(), text);
                Log.TRACE.info(msg.id(), text);
            }
            Log.exiting(CLASSNAME, METHODNAME);
        }
    }

    /** Handler class used for handling event of virus-check-component element<br/>
     *  Handle the start element event of virus-checker, target and action
     *  element and their end event.
     */
    private class VirusCheckComponentHandler extends Handler {
        private Handler _chirdrenHandler;
        private VirusCheckComponent _component;
        private VirusChecker _checker;
        private VirusCheckTarget _target;
        private String _condition;
        private ActionList _actList;
        
        /** Constructor<br/>
         *  Passes the result of parsing to the corresponding element.
         *  @param component Virus check component receiving the result
         */
        VirusCheckComponentHandler(VirusCheckComponent component) {
            _component = component;
        }
        
        /** Handles start element event.
         *  @param ln LocalName
         *  @param attMap Attribute map of element
         */
        void start(String ln, AttMap attMap) throws ServletException {
            String METHODNAME = "VirusCheckComponentHandler.start";
            Log.entering(CLASSNAME, METHODNAME);
            Iterator ite = attMap.keyIterator();
            if (E_VIRUS_CHECKER.equals(ln)) {
                // virus-checker accepts no attributes; the first one found is reported.
                if (ite.hasNext()) {
                    String name = (String)ite.next();
                    String text = LogUtil.logInvalidAttribute(_info,
                        E_VIRUS_CHECKER, name);
                    throw new ServletException(text);
                }
                // A new checker is created for every virus-checker element; the last one closed is
                // the one kept by setVirusChecker.
                _checker = new VirusChecker(_info);
                _chirdrenHandler = new VirusCheckerHandler(_checker);
            } else if (E_TARGET.equals(ln)) {
                // Each target element gets its own object and is added in end, so several targets
                // can build up in order.
                _target = new VirusCheckTarget(_info);
                while (ite.hasNext()) {
                    String name = (String)ite.next();
                    if (A_URL_PATTERN.equals(name)) {
                        _target.setUrlPattern(attMap.get(name));
                    } else if (A_ENCODING.equals(name)) {
                        _target.setEncoding(attMap.get(name));
                    } else if (A_AUTO.equals(name)) {
                        _target.setAutoFlag(attMap.get(name));
                    } else {
                        String text = LogUtil.logInvalidAttribute(_info,
                            E_TARGET, name);
                        throw new ServletException(text);
                    }
                }
                _chirdrenHandler = new TargetHandler(_target);
            } else if (E_ACTION.equals(ln)) {
                _condition = null;
                while (ite.hasNext()) {
                    String name = (String)ite.next();
                    if (A_IF.equals(name)) {
                        // The if value is kept in a field so end can pass it with the list; a
                        // nested action cannot overwrite it because ActionHandler handles the
                        // children.
                        _condition = attMap.get(name);
                    } else {
                        String text = LogUtil.logInvalidAttribute(_info,
                            E_ACTION, name);
                        throw new ServletException(text);
                    }
                }
                // A missing if and an unsupported value are reported separately; only detect and
                // undetect are accepted.
                if (_condition == null) {
                    String text = LogUtil.logNoRequiredAttribute(_info,
                        E_ACTION, A_IF);
                    throw new ServletException(text);
                }
                if (!"detect".equals(_condition)
                    && !"undetect".equals(_condition)) {
                    String text = LogUtil.logInvalidAttrValue(_info,
                        E_ACTION, A_IF, _condition);
                    throw new ServletException(text);
                }
                // A new ActionList is made for each action element, so each condition gets its own
                // list.
                _actList = new ActionList(_info);
                _chirdrenHandler = new ActionHandler(_actList);
            } else {
                String text = LogUtil.logInvalidElement(_info,
                    E_VIRUS_CHECK_COMPONENT, ln);
                throw new ServletException(text);
            }
            Log.exiting(CLASSNAME, METHODNAME);
        }

        /** Returns child handler.
         *  @return Handler for processing event of element
         */
        Handler getChildrenHandler() {
            return _chirdrenHandler;
        }
        
        /** Handles end element event.
         *  @param ln LocalName
         */
        void end(String ln) throws ServletException {
            String METHODNAME = "VirusCheckComponentHandler.end";
            Log.entering(CLASSNAME, METHODNAME);
            // Each branch matches a start branch; an unknown name cannot reach here because start
            // has already thrown for it.
            if (E_VIRUS_CHECKER.equals(ln)) {
                // Validation runs after all children are added, so errors about missing properties
                // are found at the close tag.
                _checker.validate();
                _component.setVirusChecker(_checker);
            } else if (E_TARGET.equals(ln)) {
                _target.validate();
                _component.addTarget(_target);
            } else if (E_ACTION.equals(ln)) {
                _actList.validate();
                _component.addActionList(_condition, _actList);
            }
            Log.exiting(CLASSNAME, METHODNAME);
        }
    }
    
    /** Handler class used for handling event of virus-checker element<br/>
     *  Handle the start element event of property element and its end event.
     */
    private class VirusCheckerHandler extends Handler {
        private Handler _chirdrenHandler;
        private VirusChecker _checker;
        
        /** Constructor<br/>
         *  @param checker Virus checker receiving the properties
         */
        VirusCheckerHandler(VirusChecker checker) {
            _checker = checker;
        }
        
        /** Handles start element event.
         *  @param ln LocalName
         *  @param attMap Attribute map of element
         */
        void start(String ln, AttMap attMap) throws ServletException {
            String METHODNAME = "VirusCheckerHandler.start";
            Log.entering(CLASSNAME, METHODNAME);
            Iterator ite = attMap.keyIterator();
            if (E_PROPERTY.equals(ln)) {
                String pName = null;
                String pValue = null;
                while (ite.hasNext()) {
                    String name = (String)ite.next();
                    if (A_NAME.equals(name)) {
                        pName = attMap.get(name);
                    } else if (A_VALUE.equals(name)) {
                        pValue = attMap.get(name);
                    } else {
                        String text = LogUtil.logInvalidAttribute(_info,
                            E_PROPERTY, name);
                        throw new ServletException(text);
                    }
                }
                // name and value are both optional here; a null name or value is passed on to
                // addProperty unchanged.
                _checker.addProperty(pName, pValue);
                // property is a leaf, so any nested element is rejected by UnknownChildrenHandler.
                _chirdrenHandler = new UnknownChildrenHandler(ln);
            } else {
                String text = LogUtil.logInvalidElement(_info,
                    E_VIRUS_CHECKER, ln);
                throw new ServletException(text);
            }
            Log.exiting(CLASSNAME, METHODNAME);
        }
        
        /** Returns child handler.
         *  @return Handler for processing event of element
         */
        Handler getChildrenHandler() {
            return _chirdrenHandler;
        }
        
    }
    
    /** Class used for handling event of target element<br/>
     *  Handles the start element event of field element and its end event.
     */
    private class TargetHandler extends Handler {
        private Handler _chirdrenHandler;
        private VirusCheckTarget _target;
        
        /** Constructor<br/>
         *  @param target Virus check target receiving the fields
         */
        TargetHandler(VirusCheckTarget target) {
            _target = target;
        }
        
        /** Handles start element event.
         *  @param ln LocalName
         *  @param attMap Attribute map of element
         */
        void start(String ln, AttMap attMap) throws ServletException {
            String METHODNAME = "TargetHandler.start";
            Log.entering(CLASSNAME, METHODNAME);
            Iterator ite = attMap.keyIterator();
            if (E_FIELD.equals(ln)) {
                String fName = null;
                while (ite.hasNext()) {
                    String name = (String)ite.next();
                    if (A_NAME.equals(name)) {
                        fName = attMap.get(name);
                    } else {
                        String text = LogUtil.logInvalidAttribute(_info,
                            E_FIELD, name);
                        throw new ServletException(text);
                    }
                }
                // fName may be null when the name attribute is left out; it is passed on to
                // addField as is.
                _target.addField(fName);
                _chirdrenHandler = new UnknownChildrenHandler(ln);
            } else {
                String text = LogUtil.logInvalidElement(_info,
                    E_TARGET, ln);
                throw new ServletException(text);
            }
            Log.exiting(CLASSNAME, METHODNAME);
        }
        
        /** Returns child handler.
         *  @return Handler for processing event of element
         */
        Handler getChildrenHandler() {
            return _chirdrenHandler;
        }
    }
    
    /** Class used for handling event of the child elements of action element<br/>
     *  Handles the start element event of each action element
     *  and its end event.
     */
    private class ActionHandler extends Handler {
        private Handler _chirdrenHandler;
        private ActionList _actList;
        private Action _action;
        
        /** Constructor<br/>
         *  @param actList Action list receiving the actions
         */
        ActionHandler(ActionList actList) {
            _actList = actList;
        }
        
        /** Handles start element event.
         *  @param ln LocalName
         *  @param attMap Attribute map of element
         */
        void start(String ln, AttMap attMap) throws ServletException {
            String METHODNAME = "ActionHandler.start";
            Log.entering(CLASSNAME, METHODNAME);
            // Any local name is passed to Action.newInstance, which decides which action elements
            // are valid, so this handler has no name check of its own.
            _action = Action.newInstance(ln, _info);
            Iterator ite = attMap.keyIterator();
            while (ite.hasNext()) {
                String name = (String)ite.next();
                // Every attribute is forwarded without filtering; Action.set is relied on to
                // reject unknown names.
                _action.set(name, attMap.get(name));
            }
            _chirdrenHandler = new UnknownChildrenHandler(ln);
            Log.exiting(CLASSNAME, METHODNAME);
        }
        
        /** Returns child handler.
         *  @return Handler for processing event of element
         */
        Handler getChildrenHandler() {
            return _chirdrenHandler;
        }
        
        /** Handles end element event.
         *  @param ln LocalName
         */
        void end(String ln) throws ServletException {
            String METHODNAME = "ActionHandler.end";
            Log.entering(CLASSNAME, METHODNAME);
            // The action is validated and added only at its close tag, so the list keeps the order
            // in which actions appear in the file.
            _action.validate();
            _actList.add(_action);
            Log.exiting(CLASSNAME, METHODNAME);
        }
    }
    
    /** Class used for elements that cannot have child elements<br/>
     *  Since no child element can be present, exception is thrown
     *  all the time at the start element event.
     */
    private class UnknownChildrenHandler extends Handler {
        private String _parent;
        
        /** Constructor<br/>
         *  @param parent Parent element
         */
        UnknownChildrenHandler(String parent) {
            _parent = parent;
        }
        
        /** Handles start element event.
         *  Since child elements cannot be present in respective elements,
         *  exception is always thrown at the event of start element.
         */
        void start(String ln, AttMap attMap) throws ServletException {
            String METHODNAME = "UnknownChildrenHandler.start";
            Log.entering(CLASSNAME, METHODNAME);
            // The reported parent is the leaf element's name, so the log shows which element got
            // an unexpected child.
            String text = LogUtil.logInvalidElement(_info, _parent, ln);
            throw new ServletException(text);
        }
        
        /** Returns child handler.
         *  Since child elements cannot be present, method is terminated
         *  with exception at the event of start element method.
         *  Hence, null is returned all the time.
         *  @return Handler for processing event of element
         */
        Handler getChildrenHandler() {
            // null is never used, because start always throws before startElement asks for a child
            // handler.
            return null;
        }
    }
}
