package com.elbelio.software.ejb.ejb.generator.plugin;

import com.elbelio.software.ejb.corba.CORBAUtil;

/**
 * To avoid reference of ORB-related class when there is no ORB package.
 */
public class NoORBModeSGPlugin extends AbstractSGPlugin {

    /**
     * Decide to generate a block when there is no ORB package.
     * @param comment the template
     */
    public final void __modeNoORB(String comment) {
        // Lets templates emit code that avoids ORB classes when the runtime reports no ORB mode.
        if (CORBAUtil.isNoORBMode()) {
            templateParser.parse(comment);
        }
    }
}
