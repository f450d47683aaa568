/*
 * Gives each thread its own Stack, created on first access and not passed to child threads.
 * setObject pushes, getObject peeks, and getAndRemoveObject pops.
 */
package com.elbelio.software.ejb.util;

import java.util.Stack;

public class ThreadLocalStorageStack extends ThreadLocal {

    public void setObject(Object obj) {
        ((Stack) super.get()).push(obj);
    }
    
    /**
     * Returns null on an empty stack, which looks the same as a pushed null.
     */
    public Object getAndRemoveObject() {
        Object obj = null;
        Stack stack = (Stack)super.get();

        if (!stack.empty()) {
            obj = stack.pop();
        }

        return obj;
    }

    /**
     * On an empty stack the pop is skipped, so an unmatched call does nothing.
     */
    public void removeObject() {
        Stack stack = (Stack)super.get();
        if (!stack.empty()) {
            stack.pop();
        }
    }

    public Object getObject() {
        Object obj = null;
        Stack stack = (Stack)super.get();

        if (!stack.empty()) {
            obj = stack.peek();
        }

        return obj;
    }

    protected Object initialValue() {
        return new Stack();
    }
    
    public void clear() {
        ((Stack) super.get()).clear();
    }

}
