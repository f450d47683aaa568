/*
 * Holds the four settings for one command option: whether it may repeat, whether it is required,
 * whether it needs a value, and a value list. The constructor sets them and nothing changes them
 * afterward.
 */
package com.elbelio.software.ejb.cli;

class ArgumentOptionRule {

    private boolean enable_multi;
    private boolean required;
    private boolean needsValue;
    private String[] values;

    ArgumentOptionRule(boolean enable_multi, boolean required, boolean needsValue, String[] values) {
        this.enable_multi = enable_multi;
        this.required = required;
        this.needsValue = needsValue;
        this.values = values;
    }

    boolean getEnableMulti() {
        return enable_multi;
    }

    boolean getRequired() {
        return required;
    }

    boolean getNeedsValue() {
        return needsValue;
    }

    String[] getValues() {
        return values;
    }
}
