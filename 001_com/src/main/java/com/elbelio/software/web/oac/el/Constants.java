package com.elbelio.software.web.oac.el;

/**
 * Message texts of the EL classes of this package.
 */
class Constants {

    /** Text of the ELException thrown when a variable is resolved under a null name. */
    static final String NULL_VARIABLE_NAME = "The variable name is null.";
}
