/*
 * Describes one interceptor: its class name plus five lists of callback descriptors, for
 * around-invoke, post-construct, pre-destroy, post-activate and pre-passivate. Each list stays
 * null until its getter first runs, which creates an empty Vector and keeps it; the add and remove
 * methods go through that getter and ignore null arguments. The setters replace a list outright,
 * and the getters hand back the stored Vector itself, so callers that change it change this
 * descriptor.
 */
package com.sun.enterprise.deployment;

import java.util.Vector;

public class Interceptor extends Descriptor
    implements com.elbelio.software.ejb.deployment.Interceptor{

    private String interceptor_class;
    private Vector around_invoke;
    private Vector post_construct;
    private Vector pre_destroy;
    private Vector post_active;
    private Vector pre_passivate;

    /**
     * interceptor_class starts as an empty string rather than null, so getInterceptorClass returns
     * null only after a setter stores null.
     */
    public Interceptor(){
        interceptor_class = "";
        // All five lists start null, so code must read them through the getters rather than the
        // fields.
        around_invoke = null;
        post_construct = null;
        pre_destroy = null;
        post_active = null;
        pre_passivate = null;
    }

    public final String getInterceptorClass(){
        return this.interceptor_class;
    }

    public final void setInterceptorClass(String _interceptor_class){
        this.interceptor_class = _interceptor_class;
    }
    
    public final Vector getAroundInvoke(){
        if(around_invoke == null){
            around_invoke = new Vector();
        }
        return around_invoke;
    }

    /**
     * Passing null resets the list, and the next getter call builds a fresh empty Vector in its
     * place.
     */
    public final void setAroundInvoke(Vector _aroundinvoke){
        this.around_invoke = _aroundinvoke;
    }

    /**
     * Adding the same callback twice stores it twice, since a Vector keeps duplicates.
     */
    public final void addAroundInvoke(com.elbelio.software.ejb.deployment.AroundInvoke ai){
        if(ai != null){
            getAroundInvoke().add(ai);
        }
    }

    public final void removeAroundInvoke(com.elbelio.software.ejb.deployment.AroundInvoke ai){
        if(ai != null){
            // Vector.remove drops only the first equal element, so a callback added twice needs
            // two removals.
            getAroundInvoke().remove(ai);
        }
    }

    public final Vector getPostConstruct(){
        if(post_construct == null){
            post_construct = new Vector();
        }
        return this.post_construct;
    }

    public final void setPostConstruct(Vector _postconstruct){
        this.post_construct = _postconstruct;
    }

    public final void addPostConstruct(com.elbelio.software.ejb.deployment.LifecycleCallback pc){
        if(pc != null){
            getPostConstruct().add(pc);
        }
    }

    public final void removePostConstruct(com.elbelio.software.ejb.deployment.LifecycleCallback pc){
        if(pc != null){
            getPostConstruct().remove(pc);
        }
    }

    public final Vector getPreDestroy(){
        if(pre_destroy == null){
            pre_destroy = new Vector();
        }
        return this.pre_destroy;
    }

    public final void setPreDestroy(Vector _predestroy){
        this.pre_destroy = _predestroy;
    }

    public final void addPreDestroy(com.elbelio.software.ejb.deployment.LifecycleCallback pd){
        if(pd != null){
            getPreDestroy().add(pd);
        }
    }

    public final void removePreDestroy(com.elbelio.software.ejb.deployment.LifecycleCallback pd){
        if(pd != null){
            getPreDestroy().remove(pd);
        }
    }

    /**
     * The field post_active backs the post-activate list; setPostActivate and getPostActivate both
     * use it.
     */
    public final Vector getPostActivate(){
        if(post_active == null){
            post_active = new Vector();
        }
        return post_active;
    }

    public final void setPostActivate(Vector _postactive){
        this.post_active = _postactive;
    }

    public final void addPostActivate(com.elbelio.software.ejb.deployment.LifecycleCallback pa){
        if(pa != null){
            getPostActivate().add(pa);
        }
    }

    public final void removePostActivate(com.elbelio.software.ejb.deployment.LifecycleCallback pa){
        if(pa != null){
            getPostActivate().remove(pa);
        }
    }

    public final Vector getPrePassivate(){
        if(pre_passivate == null){
            pre_passivate = new Vector();
        }
        return pre_passivate;
    }

    public final void setPrePassivate(Vector _prepassivate){
        this.pre_passivate = _prepassivate;
    }

    public final void addPrePassivate(com.elbelio.software.ejb.deployment.LifecycleCallback pp){
        if(pp != null){
            getPrePassivate().add(pp);
        }
    }

    public final void removePrePassivate(com.elbelio.software.ejb.deployment.LifecycleCallback pp){
        if(pp != null){
            getPrePassivate().remove(pp);
        }
    }

}
