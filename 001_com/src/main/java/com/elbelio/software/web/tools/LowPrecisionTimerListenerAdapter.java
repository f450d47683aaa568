package com.elbelio.software.web.tools;

/**
 * The timer for the abstract listeners.<br>
 *
 * public TargetClass extends LowPrecisionTimerListenerAdapter {<br>
 * //  ...<br>
 * public void clear() {<br>
 * super.clear();<br>
 * // release resources held by this class<br>
 * }<br>
 * }<br>
 * The clear() method is not synchronized with the timer.
 *
 */
public abstract class LowPrecisionTimerListenerAdapter implements LowPrecisionTimerListener {
    /**
     * -1 marks "not yet registered with a timer"; clear() restores it.
     */
    private long counter = -1L;


    /**
     * Sets the counter value.<br>
     *
     * @param counter  counter value
     */
    public final void setCounter(long counter) {
        // Final so that LowPrecisionTimer's ordering by counter cannot be changed by a subclass.
        this.counter = counter;
    }

    /**
     * Returns the stored counter value.<br>
     *
     * @return counter value
     */
    public final long getCounter() {
        return counter;
    }


    /**
     * The retained resources cleared.<br>
     *
     * This method is not synchronized with the timer.
     */
    public void clear() {
        // Subclasses that override clear() must call super.clear() to reset the counter. Because
        // it is not synchronized with the timer, the timer can still read the old counter.
        counter = -1L;
    }
}
