package jp.co.Elbelio.soft.cjfcc.validator;

import javax.faces.component.StateHolder;
import javax.faces.validator.Validator;

/**
 * Gives validators the StateHolder transient flag. Subclasses supply validate, saveState and
 * restoreState.
 */
public abstract class CosminValidator implements Validator, StateHolder {

    
    /** Keep the transient status, default: false */
    private boolean m_bTransientFlag = false;

    /**
     * <p>
     * Returns the transient status of the instance. This method is used to save
     * the state of the component.<br>
     * </p>
     * 
     * @return Transient status of the instance.
     */
    public boolean isTransient() {
        return m_bTransientFlag;
    }

    /**
     * <p>
     * Set the transient status of the instance. This method is used to save the
     * state of the component.<br>
     * </p>
     * 
     * @param f_bTransientFlag
     *            Transient status of the instance.
     */
    public void setTransient(boolean f_bTransientFlag) {
        // When true, JSF skips saving this validator's state, so attributes set on it are lost
        // across requests.
        m_bTransientFlag = f_bTransientFlag;
    }
}
