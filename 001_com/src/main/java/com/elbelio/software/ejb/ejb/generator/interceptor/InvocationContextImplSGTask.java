package com.elbelio.software.ejb.ejb.generator.interceptor;

import com.elbelio.software.ejb.ejb.generator.AbstractMethodWrapperSGTask;
import com.elbelio.software.ejb.ejb.generator.util.StringUtil;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * This class generates the <<invocationContextImplClassName>> source code from a template. This class is InvocationContext implementation class.
 */
public class InvocationContextImplSGTask extends AbstractMethodWrapperSGTask {

    private static final String TEMPLATE_FILE_PATH = "templates/InvocationContextImpl.jt";

    private final EjbDescriptorBridge ejbDescriptorBridge;

    /** the class name of the EJB */
    public String __enterpriseBean;

    /** all methods implemented by the ejb */
    protected List<Method> allInterfaceMethods;

    /** the methods after the sorting process */
    protected List<Method> sortedMethods;

    /** the index of the interceptor which interceptor-bound to the business method */
    public String __interceptorIndex;

    /** the modifier (e.g. public, private, etc.) of the interceptor method or target class method */
    public int modifier;

    /** the class name of the interceptor */
    public String __interceptorClassName;

    /** the method name of the around invoke method in interceptor class. */
    public String __aroundInvokeMethodNameOnInterceptor;

    /** the order of the interceptor */
    public String __interceptorOrder;

    /** the method name of the around invoke method in the target class */
    public String __aroundInvokeMethodNameOnEjb;

    /** the index of the method within all interface methods */
    public String __allInterfaceMethodIndex;

    /** the order of the interceptor */
    private int interceptorOrder;

    /** the index of parameter which is a part of parameters in Object[] */
    public String __parameterIndex;

    /** the class name of the parameter which is a part of parameters in Object[] */
    public String __parameterCastClass;

    /** the method name of the postconstruct method in interceptor class. */
    public String __postConstructMethodNameOnInterceptor;

    /** the postconstruct methods of the target class */
    private List<Method> postConstructMethodsOnEjb;

    /** the method name of the postconstruct method in target class */
    public String __postConstructMethodNameOnEjb;

    /** the method name of the predestroy method in interceptor class. */
    public String __preDestroyMethodNameOnInterceptor;

    /** the predestroy methods of the target class */
    private List<Method> preDestroyMethodsOnEjb;

    /** the method name of the predestroy method in target class */
    public String __preDestroyMethodNameOnEjb;

    /**
     * Constructor.
     *
     * @param outputDirectory the output directory
     * @param classLoader the classLoader
     * @param ejbDescriptor the descriptor of the EJB
     * @throws IOException a fundamental problem occurs
     * @throws ClassNotFoundException a fundamental problem occurs
     */
    public InvocationContextImplSGTask(String outputDirectory, ClassLoader classLoader, EjbDescriptorBridge ejbDescriptor) throws IOException, ClassNotFoundException {
        super(TEMPLATE_FILE_PATH, outputDirectory, ejbDescriptor.getInvocationContextImplClassName(), classLoader);
        this.ejbDescriptorBridge = ejbDescriptor;
        this.__enterpriseBean = ejbDescriptor.getEjbClassName();
        this.allInterfaceMethods = ejbDescriptorBridge.getMethodsOfAllImplementedInterface();
    }

    /**
     * Generate a block when the bean is not before EJB 2.1.
     * @param comment the template
     */
    public final void __afterEJB30(String comment) {
        if (!ejbDescriptorBridge.beforeEjb21()) {
            templateParser.parse(comment);
        }
    }

    /**
     * Generate method 'callMethod' over all interface methods.
     *
     * @param comment the template
     */
    public final void __callMethod(String comment) {
        // The shared list is exposed as sortedMethods only while this block is parsed, so
        // __businessMethods can only run inside a dispatcher block; outside one sortedMethods is
        // null and iterating it fails.
        sortedMethods = allInterfaceMethods;
        templateParser.parse(comment);
        sortedMethods = null;
    }

    /**
     * Generate dispatcher according to the bean type.
     *
     * @param comment the template
     */
    public final void __isLocalInterfaceSupported(String comment) {
        if (ejbDescriptorBridge.isLocalInterfaceSupported()) {
            // Each dispatcher swaps in its own method list and clears it afterwards, so nested
            // template calls see only the methods of the interface being generated.
            sortedMethods = ejbDescriptorBridge.getLocalComponentMethods();
            templateParser.parse(comment);
            sortedMethods = null;
        }
    }

    /**
     * Generate dispatcher according to the bean type.
     *
     * @param comment the template
     */
    public final void __isRemoteInterfaceSupported(String comment) {
        if (ejbDescriptorBridge.isRemoteInterfaceSupported()) {
            sortedMethods = ejbDescriptorBridge.getRemoteComponentMethods();
            templateParser.parse(comment);
            sortedMethods = null;
        }
    }

    /**
     * Generate dispatcher according to the bean type.
     *
     * @param comment the template
     */
    public final void __isLocalBISupported(String comment) {
        if (ejbDescriptorBridge.isLocalBISupported()) {
            sortedMethods = ejbDescriptorBridge.getLocalBIMethods();
            templateParser.parse(comment);
            sortedMethods = null;
        }
    }

    /**
     * Generate dispatcher according to the bean type.
     *
     * @param comment the template
     */
    public final void __isRemoteBISupported(String comment) {
        if (ejbDescriptorBridge.isRemoteBISupported()) {
            sortedMethods = ejbDescriptorBridge.getRemoteBIMethods();
            templateParser.parse(comment);
            sortedMethods = null;
        }
    }

    /**
     * Generate around invoke methods on the interceptor class.
     *
     * @param comment the template
     */
    public final void __aroundInvokeOnInterceptor(String comment) {
        List<String> boundInterceptors = ejbDescriptorBridge.getBoundInterceptorClassNames(methodObject);
        for (String className: boundInterceptors) {
            this.__interceptorClassName = className;
            this.__interceptorIndex = String.valueOf(ejbDescriptorBridge.getInterceptorIndex(className));
            List<Method> aroundInvokeMethods = ejbDescriptorBridge.getAroundInvokeMethodsOnInterceptor(className);
            // A null list means the interceptor has no such methods; the class is then skipped
            // without consuming an order number.
            if (aroundInvokeMethods != null) {
                for (Method aroundInvoke : aroundInvokeMethods) {
                    // The counter is incremented before use and shared with __aroundInvokeOnEjb,
                    // so with two interceptor methods and one target method the orders come out 1,
                    // 2, 3 in template order.
                    interceptorOrder++;
                    this.modifier = aroundInvoke.getModifiers();
                    this.__interceptorOrder = String.valueOf(interceptorOrder);
                    this.__aroundInvokeMethodNameOnInterceptor = aroundInvoke.getName();
                    templateParser.parse(comment);
                    // Every per-iteration value is cleared after parsing so a template placeholder
                    // used outside this loop yields null rather than a stale name.
                    this.__aroundInvokeMethodNameOnInterceptor = null;
                    this.__interceptorOrder = null;
                    this.modifier = 0;
                }
            }
            this.__interceptorIndex = null;
            this.__interceptorClassName = null;
        }
    }

    /**
     * Generate around invoke methods on the target class.
     *
     * @param comment the template
     */
    public final void __aroundInvokeOnEjb(String comment) {
        List<Method> aroundInvokeMethods = ejbDescriptorBridge.getAroundInvokeMethodsOnEjb();
        if (aroundInvokeMethods != null) {
            for (Method aroundInvoke : aroundInvokeMethods) {
                interceptorOrder++;
                this.modifier = aroundInvoke.getModifiers();
                this.__interceptorOrder = String.valueOf(interceptorOrder);
                this.__aroundInvokeMethodNameOnEjb = aroundInvoke.getName();
                templateParser.parse(comment);
                this.__aroundInvokeMethodNameOnEjb = null;
                this.__interceptorOrder = null;
                this.modifier = 0;
            }
        }
    }

    /**
     * Generate business method on the target class.
     *
     * @param comment the template
     */
    public final void __businessMethods(String comment) {
        for (Method wrapperMethod : sortedMethods) {
            if (ejbDescriptorBridge.isBusinessMethodOnComponentInterface(wrapperMethod)) {
                // interceptorOrder restarts at 0 for each business method, so interceptor and
                // target around-invoke entries number from 1 within that method; the reset
                // afterwards keeps later blocks from inheriting the count.
                this.interceptorOrder = 0;
                // The index refers to allInterfaceMethods, not sortedMethods, so generated
                // dispatch code for a local or remote interface still points into the one shared
                // method table; -1 if the method is absent there.
                this.__allInterfaceMethodIndex = String.valueOf(allInterfaceMethods.indexOf(wrapperMethod));
                super.generateMethodWrapper(wrapperMethod, sortedMethods.indexOf(wrapperMethod), comment);
                this.__allInterfaceMethodIndex = null;
                this.interceptorOrder = 0;
            }
        }
    }

    /**
     * Generate parameter class cast.
     *
     * @param comment the template
     */
    public final void __parametersForInvocationContext(String comment) {
        Class<?>[] parameterTypes = methodObject.getParameterTypes();
        for (int i = 0; i < parameterTypes.length; i++) {
            this.__parameterIndex = String.valueOf(i);
            this.__parameterCastClass = StringUtil.getCastType(parameterTypes[i]);
            // The last parameter gets an empty separator, so three parameters render as "a, b, c"
            // with no trailing comma; zero parameters emit nothing.
            __separator = (parameterTypes.length - 1 == i) ? "" : ", ";
            templateParser.parse(comment);
            __separator = null;
            this.__parameterCastClass = null;
            this.__parameterIndex = null;
        }
    }

    /**
     * Generate postconstruct delegation calls on the interceptor class.
     *
     * @param comment the template
     */
    public final void __postConstructOnInterceptor(String comment) {
        List<String> boundInterceptors = ejbDescriptorBridge.getBoundInterceptorClassNames(methodObject);
        for (String className: boundInterceptors) {
            this.__interceptorClassName = className;
            this.__interceptorIndex = String.valueOf(ejbDescriptorBridge.getInterceptorIndex(className));
            List<Method> postConstructMethods = ejbDescriptorBridge.getPostConstructMethodsOnInterceptor(className);
            if (postConstructMethods != null) {
                for (Method postConstruct : postConstructMethods) {
                    interceptorOrder++;
                    this.modifier = postConstruct.getModifiers();
                    this.__interceptorOrder = String.valueOf(interceptorOrder);
                    this.__postConstructMethodNameOnInterceptor = postConstruct.getName();
                    templateParser.parse(comment);
                    this.__postConstructMethodNameOnInterceptor = null;
                    this.__interceptorOrder = null;
                    this.modifier = 0;
                }
            }
            this.__interceptorIndex = null;
            this.__interceptorClassName = null;
        }
    }

    /**
     * Generate postconstruct delegation calls for the target class.
     *
     * @param comment the template
     */
    public final void __hasPostConstructOnEjb(String comment) {
        this.postConstructMethodsOnEjb = ejbDescriptorBridge.getPostConstructMethodsOnEjb();
        if (postConstructMethodsOnEjb != null) {
            // One order slot is reserved for the target class as a whole, even when it has several
            // methods; the list is kept in a field only so the nested __postConstructOnEjb block
            // can read it, and is cleared afterwards.
            interceptorOrder++;
            this.__interceptorOrder = String.valueOf(interceptorOrder);
            templateParser.parse(comment);
            this.__interceptorOrder = null;
        }
        postConstructMethodsOnEjb = null;
    }

    /**
     * Generate postconstruct delegation calls for the target class.
     *
     * @param comment the template
     */
    public final void __postConstructOnEjb(String comment) {
        // Only valid while nested in __hasPostConstructOnEjb; elsewhere the list is null. The
        // order is read before it is incremented, so the first target method reuses the slot
        // reserved by the enclosing block.
        for (Method postConstruct : postConstructMethodsOnEjb) {
            this.modifier = postConstruct.getModifiers();
            this.__interceptorOrder = String.valueOf(interceptorOrder);
            this.__postConstructMethodNameOnEjb = postConstruct.getName();
            templateParser.parse(comment);
            this.__postConstructMethodNameOnEjb = null;
            this.__interceptorOrder = null;
            this.modifier = 0;
            interceptorOrder++;
        }
    }

    /**
     * Generate predestroy delegation calls on the interceptor class.
     *
     * @param comment the template
     */
    public final void __preDestroyOnInterceptor(String comment) {
        List<String> boundInterceptors = ejbDescriptorBridge.getBoundInterceptorClassNames(methodObject);
        for (String className: boundInterceptors) {
            this.__interceptorClassName = className;
            this.__interceptorIndex = String.valueOf(ejbDescriptorBridge.getInterceptorIndex(className));
            List<Method> preDestroyMethods = ejbDescriptorBridge.getPreDestroyMethodsOnInterceptor(className);
            if (preDestroyMethods != null) {
                for (Method preDestroy : preDestroyMethods) {
                    interceptorOrder++;
                    this.modifier = preDestroy.getModifiers();
                    this.__interceptorOrder = String.valueOf(interceptorOrder);
                    this.__preDestroyMethodNameOnInterceptor = preDestroy.getName();
                    templateParser.parse(comment);
                    this.__preDestroyMethodNameOnInterceptor = null;
                    this.__interceptorOrder = null;
                    this.modifier = 0;
                }
            }
            this.__interceptorIndex = null;
            this.__interceptorClassName = null;
        }
    }

    /**
     * Generate predestroy delegation calls for the target class.
     *
     * @param comment the template
     */
    public final void __hasPreDestroyOnEjb(String comment) {
        this.preDestroyMethodsOnEjb = ejbDescriptorBridge.getPreDestroyMethodsOnEjb();
        if (preDestroyMethodsOnEjb != null) {
            // Same slot reservation as for postconstruct: one order number for the target class,
            // list exposed only for the nested block.
            interceptorOrder++;
            this.__interceptorOrder = String.valueOf(interceptorOrder);
            templateParser.parse(comment);
            this.__interceptorOrder = null;
        }
        preDestroyMethodsOnEjb = null;
    }

    /**
     * Generate predestroy delegation calls for the target class.
     *
     * @param comment the template
     */
    public final void __preDestroyOnEjb(String comment) {
        // Only valid while nested in __hasPreDestroyOnEjb; the first method reuses the reserved
        // order number, later ones take the following numbers.
        for (Method preDestroy : preDestroyMethodsOnEjb) {
            this.modifier = preDestroy.getModifiers();
            this.__interceptorOrder = String.valueOf(interceptorOrder);
            this.__preDestroyMethodNameOnEjb = preDestroy.getName();
            templateParser.parse(comment);
            this.__preDestroyMethodNameOnEjb = null;
            this.__interceptorOrder = null;
            this.modifier = 0;
            interceptorOrder++;
        }
    }

    /**
     * Generate callback methods, resetting the interceptor order before and after.
     *
     * @param comment the template
     */
    public final void __callBackMethods(String comment) {
        // Callback numbering starts from 0 and is reset afterwards so business method numbering is
        // not offset by callbacks.
        this.interceptorOrder = 0;
        templateParser.parse(comment);
        this.interceptorOrder = 0;
    }

    /**
     * Generate the body of calling public method on the target class.
     *
     * @param comment the template.
     */
    public final void __isPublic(String comment) {
        // modifier is set by the enclosing loop; outside one it is 0, which counts as not public.
        if (Modifier.isPublic(modifier)) {
            templateParser.parse(comment);
        }
    }

    /**
     * Generate the body of calling non-public method on the target class.
     *
     * @param comment the template.
     */
    public final void __isNotPublic(String comment) {
        if (!Modifier.isPublic(modifier)) {
            templateParser.parse(comment);
        }
    }
}
