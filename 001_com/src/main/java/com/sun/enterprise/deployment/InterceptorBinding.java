/*
 * Binds interceptors to an enterprise bean by name, optionally narrowed to one method, with two
 * lists of interceptor class names and two exclusion settings. The class-name lists are created
 * empty on first use by their getters, and add and remove skip null names. Each exclusion setting
 * is paired with a flag that records whether its setter was ever called, so callers can tell an
 * explicit false from the default.
 */
package com.sun.enterprise.deployment;

import java.util.Vector;

public class InterceptorBinding extends Descriptor
    implements com.elbelio.software.ejb.deployment.InterceptorBinding{

    private String ejbName;
    private Vector interceptorClass;
    private Vector interceptorOrderClass;
    private MethodDescriptor method;
    private boolean excludeDefaultInterceptor;
    private boolean excludeClassInterceptor;
    /**
     * These flags turn true on the first setter call and never go back to false, whatever value
     * was passed.
     */
    private boolean excludeDefaultInterFlag;
    private boolean excludeClassInterFlag;
    
    public InterceptorBinding(){
        ejbName = null;
        interceptorClass = null;
        interceptorOrderClass = null;
        method = null;
        excludeDefaultInterceptor = false;
        excludeClassInterceptor = false;
        excludeDefaultInterFlag = false;
        excludeClassInterFlag = false;
    }

    public final String getEjbName(){
        return this.ejbName;
    }

    public final void setEjbName(String _ejbname){
        this.ejbName =_ejbname;
    }

    public final Vector getInterceptorClass(){
        if(interceptorClass == null){
            interceptorClass = new Vector();
        }
        return this.interceptorClass;
    }

    public final void addInterceptorClass(String ic){
        if(ic != null){
            getInterceptorClass().add(ic);
        }
    }

    public final void removeInterceptorClass(String ic){
        if(ic != null){
            getInterceptorClass().remove(ic);
        }
    }

    public final Vector getInterceptorOrderClass(){
        if(interceptorOrderClass == null){
            interceptorOrderClass = new Vector();
        }
        return this.interceptorOrderClass;
    }

    public final void addInterceptorOrderClass(String oc){
        if(oc != null){
            getInterceptorOrderClass().add(oc);
        }
    }

    public final void removeInterceptorOrderClass(String oc){
        if(oc != null){
            getInterceptorOrderClass().remove(oc);
        }
    }

    public final boolean getExcludeDefaultInterceptor(){
        return this.excludeDefaultInterceptor;
    }

    /**
     * The flag is set whatever the value, so a call with false still marks the setting as given
     * and isCallSetExcludeDefaultInterceptor then returns true.
     */
    public final void setExcludeDefaultInterceptor(boolean edi){
        this.excludeDefaultInterFlag =true;
        this.excludeDefaultInterceptor = edi;
    }

    public final boolean isCallSetExcludeDefaultInterceptor(){
        return this.excludeDefaultInterFlag;
    }
    
    public final boolean getExcludeClassInterceptor(){
        return this.excludeClassInterceptor;
    }

    public final void setExcludeClassInterceptor(boolean eci){
        this.excludeClassInterFlag =true;
        this.excludeClassInterceptor = eci;
    }

    public final boolean isCallExcludeClassInterceptor(){
        return this.excludeClassInterFlag;
    }

    public final com.elbelio.software.ejb.deployment.MethodDescriptor getMethod(){
        return this.method;
    }

    /**
     * True only when a method is bound and its parameter class names are not null; a method with
     * an empty parameter array still yields true.
     */
    public boolean isMethodParams() {
        boolean result = false;
        if (method != null && method.getParameterClassNames() != null) {
            result = true;
        }
        return result;
    }

    public final void setMethod(com.elbelio.software.ejb.deployment.MethodDescriptor _method){
        // Casts to this package's MethodDescriptor, so a descriptor of any other implementation
        // class throws ClassCastException.
        this.method = (MethodDescriptor)_method;
    }
}
