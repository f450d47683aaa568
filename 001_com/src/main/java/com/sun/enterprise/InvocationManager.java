package com.sun.enterprise;

import java.util.ArrayList;

/**
 * This interface exposes methods used to get and set
 * temporary state associated with a method invocation
 * dispatched into the container.
 *
 */
public interface InvocationManager
{
    /**
     * Push the new invocation onto the invocation stack.
     * This method is called by container code to push
     * a new invocation on the stack at the beginning of 
     * a new component invocation.
     */
    public void preInvoke(ComponentInvocation inv) throws InvocationException;

    /**
     * Pop top invocation from stack during postInvoke.  This method is
     * called by the container at the end of an invocation.
     */
    public void postInvoke(ComponentInvocation inv) throws InvocationException;


    /**
     * Returns the top of the invocation stack without removing it.
     */
    public ComponentInvocation getCurrentInvocation()
        throws InvocationException;

    /**
     * Returns the entry below the current one, if there is one.
     */
    public ComponentInvocation getPreviousInvocation();

    /**
     * Push the invocation onto the invocation stack.
     */
    public ComponentInvocation push(ComponentInvocation inv);

    /**
     * Peek at top of invocation stack.
     */
    public ComponentInvocation peek();

    /**
     * Pop the invocation off of the invocation stack.
     * This method is called by container code to pop 
     * the the current invocation off the stack.
     */
    public void pop() throws InvocationException;

    /**
     * Removes the invocation stack and returns it so that restoreInvocation can put it back later;
     * callers must pass the returned list back unchanged.
     */
    public ArrayList clearInvocation();


    public void restoreInvocation(ArrayList invocation);
     

    /**
     * Replaces the current invocation directly instead of pushing onto the stack.
     */
    public void setInvocation(ComponentInvocation invocation);
}
