/*
 * Records which channels a component has enabled and which channel names are assigned to each, in
 * one Hashtable keyed by channel name. setEnabled must come first: it replaces the whole table,
 * and setChannelsAssign then updates only a name already in it or the wildcard "*". getEnabledAll
 * lists every key, while getEnabled also requires each key to have a non-empty assignment unless
 * "*" is itself a key.
 */
package com.elbelio.software.ejb.logger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class LogTempComponentInfo {

    protected String tempComponentName = null;
    /**
     * Null until setEnabled runs, and every reader returns null in that state; duplicate names
     * passed to setEnabled collapse into one key.
     */
    protected Hashtable tempChannelNamesList = null;

    public void setName(String name) {
        tempComponentName = name;
    }

    public void setEnabled(String[] channelNames) {
        // One empty Vector is shared by every enabled name; setChannelsAssign replaces entries
        // rather than adding to it, so it stays empty and getChannelsAssign returns this same
        // object for any unassigned name.
        Vector vectorNull = new Vector(1);
        Hashtable tempTable = new Hashtable(channelNames.length);
        for (int i=0;i<channelNames.length;i++) {
            tempTable.put(channelNames[i], vectorNull);
        }

        tempChannelNamesList = tempTable;
    }

    public void setChannelsAssign(String channelname, String[] assignchannels) {
        Vector tempVector = new Vector(assignchannels.length);

        for(int i=0;i<assignchannels.length;i++) {
          tempVector.add(assignchannels[i]);
        }

        if (tempChannelNamesList == null) {
          return;
        } else if (channelname.equals("*")) {
          //not check
        } else if (tempChannelNamesList.get(channelname) == null) {
          return;
        }

        tempChannelNamesList.put(channelname, tempVector);
    }

    public String getName() {
        return(tempComponentName);
    }

    public Vector getEnabledAll() {
        Vector tempAll = null;
        if (tempChannelNamesList == null) {
            return null;
        }
        tempAll = new Vector(tempChannelNamesList.size());
        for (Enumeration keys = tempChannelNamesList.keys();
             keys.hasMoreElements();) {

          String wkStr = (String)keys.nextElement();
          tempAll.add(wkStr);

        }
        return tempAll;
    }

    public Vector getEnabled() {
        Vector tempAll = null;
        if (tempChannelNamesList == null) {
            return null;
        }
        tempAll = new Vector(tempChannelNamesList.size());
        for (Enumeration keys = tempChannelNamesList.keys();
             keys.hasMoreElements();) {

          String wkStr = (String)keys.nextElement();

          Vector wkVector = (Vector)tempChannelNamesList.get(wkStr);
          // Example: enable a and b, assign only a: b's empty Vector makes the result null;
          // assigning "*" as well lets a, b and "*" through, in Hashtable key order.
          if(wkVector.isEmpty() && !tempChannelNamesList.containsKey("*")) {
            return null;
          }

          tempAll.add(wkStr);

        }
        return tempAll;
    }

    public Vector getChannelsAssign(String channelname) {
        Vector tempVector = null;
        if (tempChannelNamesList == null) {
            return null;
        }
        tempVector = (Vector)tempChannelNamesList.get(channelname);
        return tempVector;
    }

}
