package com.prirelia.was.impl.virusscan.savse;

import com.prirelia.was.impl.virusscan.AbstractVirusScanResult;

/**
 * <code>VirusScanResult</code> implementation for Symantec Anti Virus Scan Engine.
 */
public class SAVSEVirusScanResult
  extends AbstractVirusScanResult
{
}
