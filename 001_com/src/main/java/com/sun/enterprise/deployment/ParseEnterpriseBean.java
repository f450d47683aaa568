/*
 * Builds XML element nodes for the EJB 3.0 parts of a bean or interceptor and appends them to a
 * given parent, making each node through an XMLUtils. Around-invoke methods and the four
 * lifecycle-callback kinds take one path, which adds a class child only when the method sits on a
 * class other than the owner's interceptor class. Service-refs and message-destination-refs are
 * written child by child in schema order: appendRequired throws on a missing required value, while
 * DescriptorNodeUtils handles the optional ones. The three fields are read only to fill that error
 * message.
 */
package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.sun.enterprise.deployment.xml.DescriptorNodeUtils;
import com.sun.enterprise.deployment.xml.XMLUtils;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Writes the EJB 3.0 parts of an enterprise bean or interceptor element of an ejb-jar.xml:
 * around-invoke methods, lifecycle callbacks (post-construct, pre-destroy, post-activate,
 * pre-passivate), service-refs and message-destination-refs. A method's class is written only
 * when it is not the class of the interceptor or bean itself. The bean node, descriptor name and
 * module name it is made with name what is being written when a required value is missing.
 */
public class ParseEnterpriseBean {

    /**
     * Its node name goes into the required-value error message; when null, null is passed in its
     * place.
     */
    private final Node beanNode;
    private final String descriptorName;
    private final String moduleName;

    /**
     * Leaves all three context values null, so any error raised by appendRequired carries nulls in
     * place of the element's context.
     */
    public ParseEnterpriseBean() {
        this(null, null, null);
    }

    public ParseEnterpriseBean(Node beanNode, String descriptorName, String moduleName) {
        this.beanNode = beanNode;
        this.descriptorName = descriptorName;
        this.moduleName = moduleName;
    }

    // ---------------------------------------------------------------- interceptor methods

    public void appendAroundInvokeMethod(XMLUtils utils, ElementNode parent, Vector methods, Interceptor owner) {
        // Each method yields one around-invoke element, appended in the vector's order; when
        // written, the class child comes before method-name.
        for (Iterator i = methods.iterator(); i.hasNext();) {
            AroundInvoke method = (AroundInvoke) i.next();
            ElementNode node = utils.getNode("around-invoke");
            if (isOtherClass(method.getClassName(), owner)) {
                node.appendChild(utils.getTextNode("class", method.getClassName()));
            }
            node.appendChild(utils.getTextNode("method-name", method.getName()));
            parent.appendChild(node);
        }
    }

    public void appendPostConstruct(XMLUtils utils, ElementNode parent, Vector callbacks, Interceptor owner) {
        appendLifecycleCallbacks(utils, parent, "post-construct", callbacks, owner);
    }

    public void appendPreDestroy(XMLUtils utils, ElementNode parent, Vector callbacks, Interceptor owner) {
        appendLifecycleCallbacks(utils, parent, "pre-destroy", callbacks, owner);
    }

    public void appendPostActivate(XMLUtils utils, ElementNode parent, Vector callbacks, Interceptor owner) {
        appendLifecycleCallbacks(utils, parent, "post-activate", callbacks, owner);
    }

    public void appendPrePassivate(XMLUtils utils, ElementNode parent, Vector callbacks, Interceptor owner) {
        appendLifecycleCallbacks(utils, parent, "pre-passivate", callbacks, owner);
    }

    /**
     * Shared by the four lifecycle appenders, which differ only in the tag; an empty vector
     * appends nothing.
     */
    private void appendLifecycleCallbacks(XMLUtils utils, ElementNode parent, String tag, Vector callbacks,
                                          Interceptor owner) {
        for (Iterator i = callbacks.iterator(); i.hasNext();) {
            LifecycleCallback callback = (LifecycleCallback) i.next();
            ElementNode node = utils.getNode(tag);
            if (isOtherClass(callback.getClassName(), owner)) {
                node.appendChild(utils.getTextNode("lifecycle-callback-class", callback.getClassName()));
            }
            node.appendChild(utils.getTextNode("lifecycle-callback-method", callback.getName()));
            parent.appendChild(node);
        }
    }

    /**
     * For example, owner class a.B with callback class a.B gives false and the class child is
     * omitted, as does a null class name; with no owner, any non-null class name is written.
     */
    private static boolean isOtherClass(String className, Interceptor owner) {
        return className != null && (owner == null || !className.equals(owner.getInterceptorClass()));
    }

    // ---------------------------------------------------------------- references

    /**
     * A service-ref for each ServiceRefDescriptor of the set, in the order of the J2EE 1.4 schema.
     */
    public void appendServiceRef(XMLUtils utils, Set serviceRefs, ElementNode parent) {
        // Each service-ref is built fully before it is appended to the parent, so a missing
        // required value throws before that partial element reaches the parent, though refs
        // appended earlier stay.
        for (Iterator i = serviceRefs.iterator(); i.hasNext();) {
            ServiceRefDescriptor ref = (ServiceRefDescriptor) i.next();
            ElementNode node = utils.getNode("service-ref");
            DescriptorNodeUtils.appendDescription(utils, ref, node);
            appendRequired(utils, node, ref.getRefName(), "service-ref-name");
            appendRequired(utils, node, ref.getInterfaceName(), "service-interface");
            DescriptorNodeUtils.appendXmlChild(utils, node, ref.getWsdlFile(), "wsdl-file");
            DescriptorNodeUtils.appendXmlChild(utils, node, ref.getJaxrpcMapFile(), "jaxrpc-mapping-file");
            DescriptorNodeUtils.appendXmlChild(utils, node, ref.getQName(), "service-qname");
            // Port-component-refs are all written before any handler, following the child order of
            // the service-ref element.
            for (Iterator p = ref.getPortComponentReferences().iterator(); p.hasNext();) {
                PortComponentReference port = (PortComponentReference) p.next();
                ElementNode portNode = utils.getNode("port-component-ref");
                // The endpoint interface is required and throws when null; the port-component-link
                // is optional.
                appendRequired(utils, portNode, port.getEndpointInter(), "service-endpoint-interface");
                DescriptorNodeUtils.appendXmlChild(utils, portNode, port.getPortCompoLink(), "port-component-link");
                node.appendChild(portNode);
            }
            for (Iterator h = ref.getHandlers().iterator(); h.hasNext();) {
                ServiceRefHandler handler = (ServiceRefHandler) h.next();
                ElementNode handlerNode = utils.getNode("handler");
                appendRequired(utils, handlerNode, handler.getHandlerName(), "handler-name");
                appendRequired(utils, handlerNode, handler.getHandlerClass(), "handler-class");
                // EnvironmentProperty.getValue returns "" for an unset value, so param-value is
                // written as an empty element, never as null.
                for (Iterator p = handler.getInitparams().iterator(); p.hasNext();) {
                    EnvironmentProperty param = (EnvironmentProperty) p.next();
                    ElementNode paramNode = utils.getNode("init-param");
                    paramNode.appendChild(utils.getTextNode("param-name", param.getName()));
                    paramNode.appendChild(utils.getTextNode("param-value", param.getValue()));
                    handlerNode.appendChild(paramNode);
                }
                // These three lists follow the init-params; each value goes through
                // String.valueOf, so a null entry is written as the text "null".
                appendAll(utils, handlerNode, handler.getSoapHeaders(), "soap-header");
                appendAll(utils, handlerNode, handler.getSoaproles(), "soap-role");
                appendAll(utils, handlerNode, handler.getPortNames(), "port-name");
                node.appendChild(handlerNode);
            }
            parent.appendChild(node);
        }
    }

    /**
     * A message-destination-ref for each MessageDestinationRef of the set.
     */
    public void appendMessageDestinationRef(XMLUtils utils, Set messageDestinationRefs, ElementNode parent) {
        // Same build-then-append order as service-refs; name, type and usage are required, and the
        // link is optional.
        for (Iterator i = messageDestinationRefs.iterator(); i.hasNext();) {
            MessageDestinationRef ref = (MessageDestinationRef) i.next();
            ElementNode node = utils.getNode("message-destination-ref");
            DescriptorNodeUtils.appendDescription(utils, ref, node);
            appendRequired(utils, node, ref.getMsgDestRefName(), "message-destination-ref-name");
            appendRequired(utils, node, ref.getDestType(), "message-destination-type");
            appendRequired(utils, node, ref.getDestUsage(), "message-destination-usage");
            DescriptorNodeUtils.appendXmlChild(utils, node, ref.getDestLink(), "message-destination-link");
            parent.appendChild(node);
        }
    }

    /**
     * One text element per entry, in the vector's order; an empty vector appends nothing.
     */
    private static void appendAll(XMLUtils utils, ElementNode parent, Vector values, String tag) {
        for (Iterator i = values.iterator(); i.hasNext();) {
            parent.appendChild(utils.getTextNode(tag, String.valueOf(i.next())));
        }
    }

    /**
     * A child that the schema requires; a missing value raises IllegalArgumentException that
     * names the element, the descriptor and the module being written.
     */
    private void appendRequired(XMLUtils utils, ElementNode parent, String value, String tag) {
        // Only null counts as missing; an empty string is written as an empty element.
        if (value == null) {
            // The message arguments are the tag, descriptor name, module name and bean node name,
            // in that order.
            throw new IllegalArgumentException(MessageCreator.getMessage("ParseEnterpriseBean.required",
                    new String[] { tag, descriptorName, moduleName, beanNode == null ? null : beanNode.getNodeName() }));
        }
        parent.appendChild(utils.getTextNode(tag, value));
    }
}
