/*
 * Holds a channel name and its Properties definition as a mutable pair: the setters store the
 * given references and the getters return them, both null until set.
 */
package com.elbelio.software.ejb.logger;

import java.util.Properties;

public class LogTempChannelInfo {

    protected String tempChannelName = null;
    protected Properties tempChannelDefine = null;

    public void setName(String channelName) {
        tempChannelName = channelName;
    }

    public void setChannelsDefine(Properties channelDefine) {
        tempChannelDefine = channelDefine;
    }

    public String getName() {
        return tempChannelName;
    }

    public Properties getChannelsDefine() {
        return tempChannelDefine;
    }
}
