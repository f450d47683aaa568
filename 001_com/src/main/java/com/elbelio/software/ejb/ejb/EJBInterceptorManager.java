/*
 * Finds AroundInvoke, PostConstruct and PreDestroy interceptor methods by class name and method
 * name. The constructor copies the method maps and lists from the container's descriptor bridge
 * once, so later descriptor changes are not seen. getInterceptorMethod picks a list: the bean
 * class's own list when the class name equals the bean's class name, otherwise the entry for that
 * interceptor class in the map for the requested kind. searchMethod then scans that list by name.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.ejb.interceptor.InvocationContextBase;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * 
 * EJBInterceptorManager Class
 *
 */
public class EJBInterceptorManager {

   
    // --------------------------------------------------------------
    // [ Instance Variable ]
    // --------------------------------------------------------------
    private EJBContainer ejbContainer;
    /**
     * Taken from the container, which must already hold it when this manager is built.
     */
    private EjbDescriptorBridge ejbDescriptorBridge;
    
    /**
     * Keyed by interceptor class name; each value lists that class's methods of one kind.
     */
    private Map<String, List<Method>> aroundInvokeMethodsMap;
    private Map<String, List<Method>> postConstructMethodsMap;
    private Map<String, List<Method>> preDestroyMethodsMap;
    
    /**
     * Methods declared on the bean class itself, used instead of the maps when the bean's class
     * name is asked for.
     */
    private List<Method> aroundInvokeMethodsOnEjb;
    private List<Method> postConstructMethodsOnEjb;
    private List<Method> preDestroyMethodsOnEjb;
    
    
    // --------------------------------------------------------------
    // [ Constructor ]
    // --------------------------------------------------------------
    public EJBInterceptorManager(EJBContainer ejbContainer) {
        
        this.ejbContainer = ejbContainer;
        this.ejbDescriptorBridge = ejbContainer.ejbDescriptorBridge;
        
        aroundInvokeMethodsMap = ejbDescriptorBridge.getAroundInvokeMethodsMap();
        postConstructMethodsMap = ejbDescriptorBridge.getPostConstructMethodsMap();
        preDestroyMethodsMap = ejbDescriptorBridge.getPreDestroyMethodsMap();
        aroundInvokeMethodsOnEjb = ejbDescriptorBridge.getAroundInvokeMethodsOnEjb();
        postConstructMethodsOnEjb = ejbDescriptorBridge.getPostConstructMethodsOnEjb();
        preDestroyMethodsOnEjb = ejbDescriptorBridge.getPreDestroyMethodsOnEjb();
    }
    
    
    // --------------------------------------------------------------
    // [ Implement Method ]
    // --------------------------------------------------------------
    public Method getInterceptorMethod(String className, String methodName, InvocationContextBase.InterceptorMethodType type) {
        
        List<Method> methodList = null;
        
        // Example: with type POSTCONSTRUCT and className equal to the bean class name, the list is
        // postConstructMethodsOnEjb; any other name uses postConstructMethodsMap.get(className).
        switch(type) {
        case AROUNDINVOKE:
            if(className.equals(ejbDescriptorBridge.getEjbClassName())) {
                methodList = aroundInvokeMethodsOnEjb;
            }
            else {
                methodList = aroundInvokeMethodsMap.get(className);
            }
            break;
        case POSTCONSTRUCT:
            if(className.equals(ejbDescriptorBridge.getEjbClassName())) {
                methodList = postConstructMethodsOnEjb;
            }
            else {
                methodList = postConstructMethodsMap.get(className);
            }
            break;
        case PREDESTROY:
            if(className.equals(ejbDescriptorBridge.getEjbClassName())) {
                methodList = preDestroyMethodsOnEjb;
            }
            else {
                methodList = preDestroyMethodsMap.get(className);
            }
            break;
        default:
            break;
        }
        
        // Only the method name is compared, so overloads with the same name are not told apart by
        // parameters.
        return searchMethod(methodName, methodList);
    }

    // Finds the method with the given name in the list; the last match is returned
    private Method searchMethod(String methodName, List<Method> list) {
        
        // Stays null when no method in the list has the name.
        Method method = null;
        for (Method iterateMethod : list) {
            if(methodName.equals(iterateMethod.getName())) {
                method = iterateMethod;
            }
        }
        
        return method;
    }
    
}
