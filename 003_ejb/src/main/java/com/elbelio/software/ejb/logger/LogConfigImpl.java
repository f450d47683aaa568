/*
 * Keeps the logger configuration held in a LogConfigFile property set and answers two questions
 * from it: which levels each component has enabled, and which channels a level's messages go to.
 * Level names map to single bits of a 64-slot table, with fixed severities in slots 0–7 and debug
 * names added from slot 8, so a set of enabled levels is a long mask. Both constructors call load,
 * which creates the file object and runs setup to register levels and components. Later lookups
 * resolve lazily and cache their results in per-component, per-level and per-channel info objects,
 * falling back to the "*" defaults. Channels are built by reflection from define properties, with
 * a shared standard-error channel as the fallback, and setters update properties or caches and
 * notify registered listeners.
 */
package com.elbelio.software.ejb.logger;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * An instance owns its LogConfigFile and all caches; the four temporary add and remove methods are
 * the only synchronized members.
 */
public class LogConfigImpl implements LogConfig { //LogConfigImpl

    private static final boolean DEBUGGING = false;

    private static final boolean DUMPING= false;

    /**
     * Slots 0–63 of levelInfoMap map one-to-one to the bits of a long mask: slot i is bit 1L << i.
     */
    protected static final int LEVEL_COUNT = 64;

    protected static final int FIRST_LEVEL_INDEX = 0;

    protected static final int LAST_LEVEL_INDEX = 63;

    protected static final int ERROR_SEVERITY_INDEX = 0;

    protected static final int WARNING_SEVERITY_INDEX = 1;

    protected static final int INFORMATION_SEVERITY_INDEX = 2;

    /**
     * setupSeverityLevels never fills slots 3 to 6, and debug names start at slot 8, so these bits
     * get no names.
     */
    protected static final int UNUSED4_SEVERITY_INDEX = 3;

    protected static final int UNUSED3_SEVERITY_INDEX = 4;

    protected static final int UNUSED2_SEVERITY_INDEX = 5;

    protected static final int UNUSED1_SEVERITY_INDEX = 6;

    protected static final int DEBUG_SEVERITY_INDEX = 7;

    public static final int FIRST_SEVERITY_INDEX = 0;

    public static final int LAST_SEVERITY_INDEX = 7;

    public static final int FIRST_DEBUG_INDEX = 8;

    public static final int LAST_DEBUG_INDEX = 63;

    /**
     * Each severity is the bit at its slot index: Error is bit 0, Warning bit 1, Information bit 2
     * and Debug bit 7 (0x80), so the mask 0x87 enables all four.
     */
    public static final long NONE_SEVERITY = 0x0000000000000000L;

    public static final long ERROR_SEVERITY = 0x0000000000000001L;

    public static final long WARNING_SEVERITY = 0x0000000000000002L;

    public static final long INFORMATION_SEVERITY = 0x0000000000000004L;

    public static final long DEBUG_SEVERITY = 0x0000000000000080L;

    /**
     * LEVEL_0 also serves as the starting mask for bit-index conversions: LEVEL_0 << i is the bit
     * of slot i, and getBitIndex walks upward from it.
     */
    public static final long LEVEL_0 = 0x0000000000000001L;

    public static final long LEVEL_10 = 0x0000000000000002L;

    public static final long LEVEL_20 = 0x0000000000000004L;

    public static final long LEVEL_30 = 0x0000000000000080L;

    /**
     * Debug names take bits from FIRST_DEBUG_LEVEL (slot 8) up to the top bit (slot 63).
     */
    public static final long FIRST_DEBUG_LEVEL = 0x0000000000000100L;

    public static final long LAST_DEBUG_LEVEL = 0x8000000000000000L;

    public static final long MAX_DEBUG_LEVELS = 55;

    /**
     * DEBUG_LEVELS_MASK covers bit 7 and every higher bit, and SEVERITY_LEVELS_MASK covers bits
     * 0–6; for example 0x181 splits into 0x180 and 0x001.
     */
    public static final long DEBUG_LEVELS_MASK = 0xFFFFFFFFFFFFFF80L;

    public static final long SEVERITY_LEVELS_MASK = 0x000000000000007FL;

    public static final long NO_SEVERITY_LEVELS = 0x0000000000000000L;

    /**
     * All 64 bits set, the same value as -1; registerLevelName and enabledVectorToMask return it
     * for "*".
     */
    public static final long ALL_SEVERITY_LEVELS = 0xFFFFFFFFFFFFFFFFL;

    public static final String NONE_SEVERITY_NAME = "None";

    public static final String ERROR_SEVERITY_NAME = "Error";

    public static final String WARNING_SEVERITY_NAME =  "Warning";

    public static final String INFORMATION_SEVERITY_NAME = "Information";

    public static final String DEBUG_SEVERITY_NAME = "Debug";

    public static final String UNKNOWN_SEVERITY_NAME = "Unknown";

    /**
     * Keys inside a channel's define properties once the channel prefix is stripped;
     * getChannelInfo reads the implementation key to choose the class.
     */
    public static final String CHANNEL_DEFINE_IMPLEMENTATION_KEY = "implementation";

    public static final String CHANNEL_DEFINE_DESCRIPTION_KEY = "description";

    public static final String LOGGER_PACKAGE = "com.elbelio.software.ejb.logger";

    public static final String LOG_CONFIG_NAMESPACE_NAME = "LogConfig";

    /**
     * Property file behind every getter and setter. load creates it and both constructors call
     * load, so the methods that use lcf directly rely on that.
     */
    private LogConfigFile lcf = null;

    private String filename = null;

    /**
     * Indexed by bit position, with null entries for unassigned bits. Each setup rebuilds the
     * severity slots, and registerLevelName allocates the debug slots.
     */
    private LogConfigLevelInfo[] levelInfoMap;

    /**
     * Next free debug slot. It grows by one for each new level name and is never reset, not even
     * by setFilename.
     */
    private int nextLevelIndex = FIRST_DEBUG_INDEX;

    /**
     * Pseudo-level "*" that holds the channels for any level without an assignment of its own;
     * findLevelInfoDefault resolves it lazily.
     */
    private LogConfigLevelInfo levelInfoDefault = null;

    /**
     * Names that arrived after every slot was taken. It is keyed by name, so each such name is
     * recorded and reported once.
     */
    private Hashtable extraLevelInfoMap = new Hashtable();

    /**
     * Per-component caches, searched linearly by name. Entries are added on first lookup and
     * removed only by removeTempComponent.
     */
    private Vector componentInfoMap = new Vector(1);

    /**
     * Component "*", whose mask applies to every component that has no enabled property of its
     * own.
     */
    private LogConfigComponentInfo componentInfoDefault = null;

    /**
     * Channel caches by name. setFilename clears them so channels are rebuilt from the new file.
     */
    private Vector channelInfoMap = new Vector(1);

    /**
     * Shared fallback channel, created at the first failure and reused for every channel that
     * cannot be built.
     */
    private LogChannel defaultStdErrLogFile = null;

    /**
     * Maps an implementation name to its loaded Class. Only classes that pass the reflective
     * checks in addLogChannelImplementation are stored here.
     */
    private Hashtable logChannelImplementationsTable = new Hashtable();

    private boolean configExported = false;

    /**
     * Holds the LogConfigListener entries that fireLogConfigChange notifies.
     */
    private EventListenerList logConfigListenerList = new EventListenerList();

    private String configName = null;

    private long version = 0;

    private LogConfigImpl() {

	// The level table starts as 64 null slots. The "*" level and component defaults exist before
	// load, so setup can fall back to them. A null filename is passed on to LogConfigFile as it
	// is.
	levelInfoMap = (LogConfigLevelInfo[])Array.newInstance(LogConfigLevelInfo.class, LEVEL_COUNT);
	levelInfoDefault = new LogConfigLevelInfo("*", -1);
	componentInfoDefault = new LogConfigComponentInfo("*");
	filename = null;
	logConfigInit();
    }



    private LogConfigImpl(String filename) {

	levelInfoMap = (LogConfigLevelInfo[])Array.newInstance(LogConfigLevelInfo.class, LEVEL_COUNT);
	levelInfoDefault = new LogConfigLevelInfo("*", -1);
	componentInfoDefault = new LogConfigComponentInfo("*");
	this.filename = filename;
	logConfigInit();
    }


    private void logConfigInit() {

	load();
    }


    /**
     * impl is a local variable, so every call builds and loads a new configuration; separate
     * instances share no caches.
     */
    public static LogConfig newLogConfigInstance() {

	LogConfigImpl impl = null;

	if (impl == null) {
	    impl = new LogConfigImpl();
	}

	return (LogConfig)impl;
    }

	/**
	 * Prints each element with its position, or a note when the vector is null.
	 */
	private void dumpVector(String title, Vector vector) {

	Enumeration e = null;
	int index = 0;

	if (title != null) {
	    System.out.println("Dumping vector: " + title);
	}

	if (vector == null) {
	    System.out.println("Vector is null");
	} else {

	    for (e = vector.elements(); e.hasMoreElements(); index++) {
		System.out.println("*" + index + " == " + e.nextElement().toString());
	    }
	}

	System.out.println("-----------------------------------------------");

	return;
    }


    public void dump() {

	return;
    }


    /**
     * Prints every key in the property file with its value; a key without a value prints as empty
     * brackets.
     */
    public void dumpProperties() {

	Enumeration e = null;
	String key = null;
	String value = null;

	System.out.println("===============================================");
	System.out.println("DUMP LogConfig Properties");
	System.out.println("===============================================");

	for (e = lcf.propertyNames(); e.hasMoreElements(); ) {

	    key = (String)e.nextElement();
	    value = lcf.getProperty(key);
	    if (value == null) {
		value = "";
	    }

	    System.out.println("PROPERTY: [" + key + "]=[" + value + "]");
	}

	System.out.println("-----------------------------------------------");
    }


    public void setName(String name) {

	configName = name;
    }


    public String getName() {

	return configName;
    }


    public long getConfigVersion() {

	return version;
    }


    /**
     * Switches to another file and reloads it. Component entries stay in componentInfoMap but lose
     * their resolved state and channel caches, while channel entries are dropped entirely so that
     * channels are rebuilt.
     */
    public void setFilename(String filename) {

	lcf = null;
	this.filename = filename;
	// Level slots keep their names, as callers hold the bits; only their cached assignments go.
	for (int i = 0; i < LEVEL_COUNT; i++) {
	    if (levelInfoMap[i] != null) {
		levelInfoMap[i].isSet = false;
		levelInfoMap[i].isDefault = false;
	    }
	}
	levelInfoDefault = new LogConfigLevelInfo("*", -1);
	componentInfoDefault = new LogConfigComponentInfo("*");
	for (Enumeration e = componentInfoMap.elements(); e.hasMoreElements(); ) {
	    LogConfigComponentInfo ci = (LogConfigComponentInfo)e.nextElement();
	    ci.isSet = false;
	    ci.isDefault = false;
	    ci.channelList = new Vector[LEVEL_COUNT];
	}
	channelInfoMap.clear();
	// lcf was set to null above, so load creates a new LogConfigFile and setup runs again on the
	// reset caches.
	logConfigInit();
    }


    /**
     * Delegates to lcf, so a file object must already exist.
     */
    public String getFilename() {

	return lcf.getFilename();
    }


    /**
     * lcf is built only once. Calling load again reruns setup against the same in-memory
     * properties, which replaces the severity slot entries and their cached channels.
     */
    public void load() {

	if (lcf == null) {
	    lcf = new LogConfigFile(filename);
	}

	setup();

	return;
    }



    /**
     * Writes the in-memory properties back through LogConfigFile, loading first if no file object
     * exists yet.
     */
    public void store() {

	if (lcf == null) {
	    load();
	}

	lcf.store();

	return;
    }



    /**
     * The order matters. The four severity names must own slots 0, 1, 2 and 7 before debug names
     * are registered from slot 8, and component entries must exist before their enabled masks are
     * computed.
     */
    private void setup() {

	setupSeverityLevels();
	setupDebugLevels();
	setupComponents();
	setupEnabled();

	return;
    }



    /**
     * Replaces the entries for the fixed severities with new ones, which also drops their cached
     * channel assignments.
     */
    private void setupSeverityLevels() {

	levelInfoMap[ERROR_SEVERITY_INDEX] = new LogConfigLevelInfo(ERROR_SEVERITY_NAME, ERROR_SEVERITY_INDEX);
	levelInfoMap[WARNING_SEVERITY_INDEX] = new LogConfigLevelInfo(WARNING_SEVERITY_NAME, WARNING_SEVERITY_INDEX);
	levelInfoMap[INFORMATION_SEVERITY_INDEX] = new LogConfigLevelInfo(INFORMATION_SEVERITY_NAME, INFORMATION_SEVERITY_INDEX);
	levelInfoMap[DEBUG_SEVERITY_INDEX] = new LogConfigLevelInfo(DEBUG_SEVERITY_NAME, DEBUG_SEVERITY_INDEX);

    }


    /**
     * Each name in ejbserver.logger.debuglevels gets a slot in list order. On a fresh table the
     * first new name gets bit 8 (0x100) and the next gets bit 9; names already present keep their
     * bit.
     */
    private void setupDebugLevels() {

	Vector vectorList = null;
	String debugName = null;
	Enumeration e = null;

	vectorList = lcf.getPropertyVector("ejbserver.logger.debuglevels");
	if (vectorList != null) {
	    for (e = vectorList.elements(); e.hasMoreElements(); ) {
		debugName = (String)e.nextElement();
		registerDebugName(debugName);
	    }
	}
    }



    /**
     * Creates one component entry per name in ejbserver.logger.components; no masks are read here.
     */
    private void setupComponents() {

	Vector vectorList = null;
	String component = null;
	Enumeration e = null;

	vectorList = lcf.getPropertyVector("ejbserver.logger.components");
	if (vectorList != null) {
	    for (e = vectorList.elements(); e.hasMoreElements(); ) {
		component = (String)e.nextElement();
		registerComponentName(component);
	    }
	}
    }


    /**
     * For each segment under ejbserver.logger.enabled, computing the mask creates the component
     * entry and caches its enabled bits; the "*" segment resolves the default component.
     * Non-string segments are skipped.
     */
    private void setupEnabled() {

	Enumeration   e = null;
	java.lang.Object namesegment = null;
	String component = null;

	for (e = lcf.propertySubsetNameSegments("ejbserver.logger.enabled", false); e.hasMoreElements(); ) {

	    namesegment = e.nextElement();
	    if (namesegment == null || !(namesegment instanceof String)) {
		continue;
	    }

	    component = (String)namesegment;
	    getComponentEnabledLevelsMask(component);
	}
    }

    /**
     * Debug and severity names share one registry, so both methods return the same bit for the
     * same name.
     */
    public long registerDebugName(String name) {

	return registerLevelName(name);
    }

    public long registerSeverityLevelName(String name) {

	return registerLevelName(name);
    }

    /**
     * Returns the bit for a name and allocates a debug slot for a new one. On a fresh table, "sql"
     * takes slot 8 and returns 0x100, and a later call with "sql" finds slot 8 again. "None",
     * "Unknown", "" and null give no bits, and "*" gives all bits.
     */
    public long registerLevelName(String levelName) {

	java.lang.Object levelinfo = null;

	if (levelName == null || levelName.equals("") || levelName.equals("None") || levelName.equals(UNKNOWN_SEVERITY_NAME)) return NONE_SEVERITY;
	if (levelName.equals("*")) return ALL_SEVERITY_LEVELS;

	for (int i = FIRST_LEVEL_INDEX; i < LAST_LEVEL_INDEX; i++) {

	    if (levelInfoMap[i] != null && levelName.equals(levelInfoMap[i].levelName)) {

		return (1L << i);
	    }
	}


	// Once the table is full, new names get no slot. Each is recorded once in extraLevelInfoMap
	// with a printed stack trace, and all of them share the Debug bit 0x80, so enabling Debug also
	// enables them.
	if (nextLevelIndex > LAST_LEVEL_INDEX) {

	    if (!extraLevelInfoMap.containsKey(levelName)) {		

		levelinfo = new LogConfigLevelInfo(levelName, nextLevelIndex);
		extraLevelInfoMap.put(levelName, levelinfo);

		/* Too Many Debug Levels */ 
		new RuntimeException("Too many debug levels").printStackTrace();

	    }

	    return DEBUG_SEVERITY;			

	}

	// The slot index is saved before nextLevelIndex advances, so the returned bit matches the
	// stored slot. Listeners then get event type 3 with the new name.
	int levelIndex = nextLevelIndex;
	levelInfoMap[levelIndex] = new LogConfigLevelInfo(levelName, nextLevelIndex);
	nextLevelIndex++;
	fireLogConfigChange(3, levelName);	

	return (1L << levelIndex);
    }

    /**
     * Same search as registerLevelName but without side effects; it returns the slot index or -1.
     * When the table is full, every unknown name maps to slot 7, matching the Debug bit that
     * registerLevelName returns for such names.
     */
    private int findLevelName(String levelName) {

	if (levelName == null) return -1;

	for (int i = FIRST_LEVEL_INDEX; i < LAST_LEVEL_INDEX; i++) {	

	    if (levelInfoMap[i] != null && levelName.equals(levelInfoMap[i].levelName)) {

		return i;
	    }
	}

	/* Too Many Debug Levels */
	if (nextLevelIndex > LAST_LEVEL_INDEX)
	    return DEBUG_SEVERITY_INDEX;	
	
	return -1;	
    }


    /**
     * The lookup creates the entry and fires event type 1 when the name is new; a name already
     * known changes nothing.
     */
    public void registerComponentName(String componentName) {

	if (componentName == null) return;

	findComponentInfo(componentName);

     }


    /**
     * These accessors read and write the raw list properties. Setting one does not update the
     * level or component registries built from them.
     */
    public Vector getLoggerComponents() {

	return lcf.getPropertyVector("ejbserver.logger.components");
    }


    public void setLoggerComponents(Vector loggerComponents) {

	lcf.setPropertyVector("ejbserver.logger.components", loggerComponents);
    }


    public Vector getLoggerSeverityLevels() {

	return lcf.getPropertyVector("ejbserver.logger.severitylevels");
    }


    public void setLoggerSeverityLevels(Vector vectorList) {

	lcf.setPropertyVector("ejbserver.logger.severitylevels", vectorList);
    }


    public Vector getLoggerDebugLevels() {

	return lcf.getPropertyVector("ejbserver.logger.debuglevels");
    }


    public void setLoggerDebugLevels(Vector vectorList) {

	lcf.setPropertyVector("ejbserver.logger.debuglevels", vectorList);
    }


    public Vector getLoggerChannelImplementationsList() {

	return lcf.getPropertyVector("ejbserver.logger.channels.list");
    }


    public void setLoggerChannelImplementationsList(Vector vectorList) {

	lcf.setPropertyVector("ejbserver.logger.channels.list", vectorList);
    }


    /**
     * An unregistered name is registered as a side effect, so querying a new name takes a debug
     * slot. "*", "None", "Unknown", "" and null answer false.
     */
    public boolean isEnabled(String componentName, String levelName) {

	boolean enabled = false;

	if (validLevelName(levelName)) {
	    enabled = isEnabled(componentName, registerLevelName(levelName));
	}
	return enabled;
    }


    /**
     * Tests the bit against the component's effective mask: with the default mask 0x07, Error
     * (0x1) is enabled and Debug (0x80) is not. A level with several bits, such as 0x81, counts as
     * enabled if any of its bits is set.
     */
    public boolean isEnabled(String componentName, long severityLevel) {

	long mask = 0;
	boolean enabled = false;

	if (severityLevel == NONE_SEVERITY) return false;
	mask = getComponentEnabledLevelsMask(componentName);
	enabled = ((mask & severityLevel) != 0);
	return enabled;
    }


    public void enable(String componentName, String severityName) {

	if (validLevelName(severityName)) {
	    enable(componentName, registerLevelName(severityName));
	}
    }


    /**
     * Passes ~severityLevel as the keep-mask, so every other bit keeps its value and the requested
     * bit is taken from levels. With a previous mask of 0x07 and Debug 0x80, the result is (0x07 &
     * ~0x80) | (0x80 & 0x80) = 0x87. A level that is already enabled returns early without an
     * event.
     */
    public void enable(String componentName, long severityLevel) {

	if (severityLevel == NONE_SEVERITY || isEnabled(componentName, severityLevel)) {
	    return;
	}
	setComponentEnabledLevelsMask(severityLevel, ~severityLevel, componentName);
    }


    /**
     * Rejects names that registerLevelName maps to no bit or to every bit, so enable, disable and
     * isEnabled act only on single named levels.
     */
    private boolean validLevelName(String levelName) {

	if (levelName == null || levelName.equals("") || levelName.equals("*")
	    || levelName.equals("None") || levelName.equals(UNKNOWN_SEVERITY_NAME)) return (false);
	else return (true);
    }


    public void disable(String componentName, String severityName) {

	if (validLevelName(severityName)) {
	disable(componentName, registerLevelName(severityName));
	}
    }


    /**
     * Clears the bit by passing zero levels and the keep-mask ~severityLevel, so 0x87 without
     * Debug becomes 0x07. A level that is already off returns early without an event.
     */
    public void disable(String componentName, long severityLevel) {

	if (severityLevel == NONE_SEVERITY || !isEnabled(componentName, severityLevel)) {
	    return;
	}
	setComponentEnabledLevelsMask(NONE_SEVERITY, ~severityLevel, componentName);
    }


    /**
     * Reads ejbserver.logger.enabled.<component>; null means the component has no list of its own.
     */
    private Vector getProperty_enabled(String component) {

	return lcf.getPropertyVector("ejbserver.logger.enabled." + component);
    }


    /**
     * A level-specific default under ejbserver.logger.channels.assign.*.<level> takes precedence
     * over the catch-all ejbserver.logger.channels.assign.*. Returns null when neither exists.
     */
    private Vector getProperty_assign(String level) {

	Vector vector = null;

	vector = lcf.getPropertyVector("ejbserver.logger.channels.assign.*." + level);

	if (vector == null) {

	    vector = lcf.getPropertyVector("ejbserver.logger.channels.assign.*");

	}

	return vector;
    }


    private void setProperty_assign(Vector vectorValue, String level) {

	lcf.setPropertyVector("ejbserver.logger.channels.assign.*." + level, vectorValue);

	return;
    }


    /**
     * Same two-step lookup for one component: first assign.<component>.<level>, then
     * assign.<component>.*.
     */
    private Vector getProperty_assign_component(String component, String level) {

	Vector vector = null;

	vector = lcf.getPropertyVector("ejbserver.logger.channels.assign." + component + "." + level);

	if (vector == null) {

	    vector = lcf.getPropertyVector("ejbserver.logger.channels.assign." + component + "." + "*");

	}

	return vector;
    }


    private void setProperty_assign_component(Vector vectorValue, String component, String level) {

	lcf.setPropertyVector("ejbserver.logger.channels.assign." + component + "." + level, vectorValue);

	return;
    }


    /**
     * Converts the effective mask back to names in bit order, so the default 0x07 gives Error,
     * Warning, Information.
     */
    public Vector getComponentEnabledLevels(String componentName) {

	long mask = 0;
	Vector result = null;

	mask = getComponentEnabledLevelsMask(componentName);

	result = enabledMaskToVector(mask);

	return result;
    }


    /**
     * Resolves a component's mask through its cache state. isSet returns the cached mask.
     * isDefault defers to the default component on every call, so later changes to the default are
     * seen. An unresolved entry reads its enabled property once: if it is missing the entry is
     * marked isDefault, and if present it is converted and cached as isSet.
     */
    public long getComponentEnabledLevelsMask(String componentName) {

	long componentEnabled = NONE_SEVERITY;
	LogConfigComponentInfo compInfo = null;
	Vector enabledlevels = null;
	LogConfigComponentInfo defInfo = null;

	if (componentName == null || componentName.equals("") || componentName.equals("*")) {

	    defInfo = findComponentInfoDefault();
	    componentEnabled = defInfo.enabledMask;
	    return componentEnabled;
	}

	compInfo = findComponentInfo(componentName);
	if (compInfo.isSet) {

	    componentEnabled = compInfo.enabledMask;
	    return componentEnabled;
	}

	if (compInfo.isDefault) {

	    defInfo = findComponentInfoDefault();
	    componentEnabled = defInfo.enabledMask;
	    return componentEnabled;
	}
	
	enabledlevels = getProperty_enabled(componentName);
	if (enabledlevels == null) {

	    defInfo = findComponentInfoDefault();
	    compInfo.isSet = false;
	    compInfo.isDefault = true;
	    componentEnabled = defInfo.enabledMask;
	    return componentEnabled;
	}

	compInfo.enabledMask = enabledVectorToMask(enabledlevels);

	compInfo.isSet = true;
	componentEnabled = compInfo.enabledMask;

	return componentEnabled;
    }


    /**
     * A null list means different things here. For the default component the current mask is kept
     * but pinned as set; for a named component the own mask is dropped and the component follows
     * the default again. Only the caches change, and the property file is not written.
     */
    public long setComponentEnabledLevels(Vector enabledLevelList, String componentName) {

	LogConfigComponentInfo compInfo = null;
	LogConfigComponentInfo defInfo = null;
	long componentEnabled = NONE_SEVERITY;

	/* Default component */
	if (componentName == null || componentName.equals("") || componentName.equals("*")) {

	    defInfo = findComponentInfoDefault();
	    if (enabledLevelList != null) {
		defInfo.enabledMask = enabledVectorToMask(enabledLevelList);
	    }
	    defInfo.isSet = true;
	    defInfo.isDefault = false;
	    defInfo.modified = true;
	    componentEnabled = defInfo.enabledMask;

	} else {

	    /* Specific component */
	    compInfo = findComponentInfo(componentName);
	    if (enabledLevelList == null) {
		compInfo.isSet = false;
		compInfo.isDefault = true;
		compInfo.modified = true;
		defInfo = findComponentInfoDefault();
		componentEnabled = defInfo.enabledMask;
	    } else {
		compInfo.enabledMask = enabledVectorToMask(enabledLevelList);
		compInfo.isSet = true;
		compInfo.isDefault = false;
		compInfo.modified = true;
		componentEnabled = compInfo.enabledMask;
	    }
	}

	fireLogConfigChange(2, componentName);

	return componentEnabled;
    }


    /**
     * Replaces the whole mask without merging and pins it as set; event type 2 follows.
     */
    public long setComponentEnabledLevelsMask(long levels, String componentName) {

	LogConfigComponentInfo compInfo = null;
	long componentEnabled = NONE_SEVERITY;

	compInfo = findComponentInfo(componentName);
	compInfo.enabledMask = levels;
	compInfo.isSet = true;
	compInfo.isDefault = false;
	compInfo.modified = true;
	componentEnabled = compInfo.enabledMask;

	fireLogConfigChange(2, componentName);

	return componentEnabled;
    }


    /**
     * Merges into the component's current effective mask, which is found the same way
     * getComponentEnabledLevelsMask finds it. A zero keep-mask keeps no bits, so levels replaces
     * the mask outright. The result is cached only, and the property file is unchanged.
     */
    public long setComponentEnabledLevelsMask(long levels, long mask, String componentName) {

	LogConfigComponentInfo compInfo = null;
	long lastEnabled = NONE_SEVERITY;
	Vector enabledlevels = null;

	compInfo = findComponentInfo(componentName);

	if (mask != NONE_SEVERITY) {

	    if (compInfo.isSet) {

		lastEnabled = compInfo.enabledMask;

	    } else if (compInfo.isDefault) {

		LogConfigComponentInfo defInfo = findComponentInfoDefault();

		lastEnabled = defInfo.enabledMask;

	    } else {

		enabledlevels = getProperty_enabled(componentName);

		if (enabledlevels == null) {

		    LogConfigComponentInfo defInfo = findComponentInfoDefault();

		    lastEnabled = defInfo.enabledMask;
		} else {

		    lastEnabled = enabledVectorToMask(enabledlevels);
		}
	    }

	    /* bits set in mask keep their previous value, the others come from levels */
	    compInfo.enabledMask = (lastEnabled & mask) | (levels & (~mask));
	    compInfo.isSet = true;
	    compInfo.isDefault = false;
	    compInfo.modified = true;
	    
	} else {

	    compInfo.enabledMask = levels;
	    compInfo.isSet = true;
	    compInfo.isDefault = false;
	    compInfo.modified = true;

	}

	fireLogConfigChange(2, componentName);

	return compInfo.enabledMask;

    }
    

    public Vector getDefaultEnabledLevels() {

	return getComponentEnabledLevels("*");
    }



    public long getDefaultEnabledLevelsMask() {

	return getComponentEnabledLevelsMask("*");
    }


    /**
     * Sets the default component's list; components that follow the default see the change on
     * their next lookup.
     */
    public long setDefaultEnabledLevels(Vector enabledLevelsVector) {

	return setComponentEnabledLevels(enabledLevelsVector, "*");
    }

    /**
     * Maps each channel to its name, skipping elements that fail the cast or the name call.
     * Returns an empty vector rather than null.
     */
    public Vector getLevelAssignedChannelNames(String severityName, String componentName) {

	Vector channels = getLevelAssignedChannels(severityName, componentName);
	Vector result = new Vector();
	if(channels!=null){
	    Iterator ite = channels.iterator();
	    while(ite.hasNext()){
		try{
		    LogChannel channel = (LogChannel)ite.next();
		    result.add(channel.getChannelName());
		}catch(Exception e){
		}
	    }
	}
	return result;
    }

    /**
     * Resolves a level by name. A name without a slot is first looked up in the assignment
     * properties, globally (catch-all included) and then for each known component; if none names
     * it, null is returned and no slot is taken. Otherwise the name is registered, which may
     * allocate a debug slot, and then resolved by index.
     */
    public Vector getLevelAssignedChannels(String severityName, String component) {

	int levelIndex = -1;
	Vector vector = null;
	Enumeration e = null;
	LogConfigComponentInfo compInfo = null;

	levelIndex = findLevelName(severityName);
	if(levelIndex == -1){
	    vector = getProperty_assign(severityName);
	    if (vector == null) {

		for (e = componentInfoMap.elements(); e.hasMoreElements(); ) {

		    compInfo = (LogConfigComponentInfo) e.nextElement();
		    if (compInfo.componentName == null) continue;
		    vector = getProperty_assign_component(compInfo.componentName,severityName); 
		    if (vector != null) break;
		}
	    }
	    if(vector == null){
		return null;
	    }
	}

	registerLevelName(severityName);
	levelIndex = findLevelName(severityName);
	if (levelIndex == -1) {
	    return null;
	}

	if (levelInfoMap[levelIndex] == null) {
	    return null;
	}

	return getLevelAssignedChannels(levelIndex, component);
    }


    /**
     * Uses the lowest set bit, so 0x81 resolves the channels of Error (slot 0); a zero mask gives
     * index -1 and therefore null.
     */
    public Vector getLevelAssignedChannels(long severity, String componentName) {

	int levelIndex = -1;
	levelIndex = getBitIndex(severity, LEVEL_0, LEVEL_COUNT);
	return getLevelAssignedChannels(levelIndex, componentName);
    }

    /**
     * Turns channel names into channel info entries, building each channel on first use; names for
     * which getChannelInfo returns null are skipped.
     */
    private Vector makeChannelInfoList(Vector channels){
	Vector names = null;
	Vector result = null;
	
	if(channels == null) return null;

	result = new Vector(1);
	names = channels;
	Iterator  ft = names.iterator();
	while (ft.hasNext()) {
	    String name = (String) ft.next();
	    LogConfigChannelInfo ch = getChannelInfo(name);
	    if (ch != null) {
		result.add(ch);
	    }
	}
	return result;
    }


    /**
     * Looks in two tiers: first the component's own assignment, then the level's default
     * assignment. The component tier caches LogChannel vectors per slot in channelList; the level
     * tier caches channel info entries and converts them on each call. The slot index is turned
     * back into a name through its bit to build the property key, so slot 7 becomes 0x80, named
     * Debug.
     */
    private Vector getLevelAssignedChannels(int levelIndex, String componentName) {

	LogConfigComponentInfo compInfo = null;
	Vector vector = null;
	Vector assigned = null;

	if (levelIndex < FIRST_LEVEL_INDEX || levelIndex > LAST_LEVEL_INDEX) {
	    return null;
	}

	/* component

	Step 1.) Look for a component severityLevel channels assign:
	Return if found.
	*/

	compInfo = findComponentInfo(componentName);
	if (compInfo.channelList[levelIndex] != null) {

	    vector = compInfo.channelList[levelIndex];

	    return vector;
	}

	// For the default component "*" this reads assign.*.<level>, the same key that the level tier
	// reads.
	assigned = getProperty_assign_component(componentName, getLevelName(LEVEL_0 << levelIndex));
	if (assigned != null) {

	    vector = channelInfoAsChannelVector(makeChannelInfoList(assigned));
	    compInfo.channelList[levelIndex] = vector;

	    return vector;

	}

	/* default
	
	Step 2.) Look for a default severityLevel channels assign:
	Return if found.
	*/


	LogConfigLevelInfo levelInfo = levelInfoMap[levelIndex];
	// A slot with no registered level has no default tier.
	if (levelInfo == null) {

	    return null;
	}

	if (levelInfo.isSet) {

	    vector = channelInfoAsChannelVector(levelInfo.channels);
	    return vector;
	}

	LogConfigLevelInfo defInfo = null;

	if (levelInfo.isDefault) {

	    defInfo = findLevelInfoDefault();
	    vector = channelInfoAsChannelVector(defInfo.channels);
	    return vector;
	}

	// A level with no assignment of its own, catch-all included, is marked isDefault, so later
	// calls skip the property read and share the default level's channels.
	assigned = getProperty_assign(getLevelName(LEVEL_0 << levelIndex));
	if (assigned == null) {

	    defInfo = findLevelInfoDefault();
	    levelInfo.isSet = false;
	    levelInfo.isDefault = true;
	    vector = channelInfoAsChannelVector(defInfo.channels);
	    return vector;
	}

	assigned = makeChannelInfoList(assigned);

	levelInfo.channels = assigned;
	levelInfo.isSet = true;

	vector = channelInfoAsChannelVector(levelInfo.channels);
	return vector;
    }


    /**
     * Writes the component's assignment property, or the global one when the component is null,
     * empty or "*". It then clears the level's cache, or the default level's cache for "*", and
     * all per-slot channel caches of that component, or of the default component when none is
     * named. Other components' cached channel lists are left as they are.
     */
    public void setLevelAssignedChannels(Vector severityChannels, String severityName, String componentName) {

	int levelIndex = -1;
	LogConfigLevelInfo levelInfo = null;

	if (severityName == null || severityName.equals("")) {
	    return;
	}

	/* Specific component */
	if (componentName != null && !componentName.equals("") && !componentName.equals("*")) {

	    /* modify properties */
	    setProperty_assign_component(severityChannels, componentName, severityName);

	} else { 

	    /* modify properties */
	    setProperty_assign(severityChannels, severityName);
	}

	/* modify assignment cache */
	levelInfo = null;
	// A "*" level name refers to the default level entry, not to a slot.
	if (severityName.equals("*")){
	    levelInfo = findLevelInfoDefault();
	}
	else{
	    levelIndex = findLevelName(severityName);
	    if(levelIndex != -1){
		levelInfo = (LogConfigLevelInfo)levelInfoMap[levelIndex];
	    }
	}
	// Clearing both flags forces the next lookup to read the properties again; the component's
	// channel cache is cleared as well.
	if(levelInfo != null){
	    levelInfo.isSet = false;
	    levelInfo.isDefault = false;
	}
	findComponentInfo(componentName).channelList = new Vector[LEVEL_COUNT];

	fireLogConfigChange(2, componentName);

	return;
    }



    private Vector getDefaultAssignedChannels(String componentName) {

	return getLevelAssignedChannels("*", componentName);
    }



    private void setDefaultAssignedChannels(Vector channels) {

	setLevelAssignedChannels(channels, "*", "*");

	return;
    }


    /**
     * Loads LOGGER_PACKAGE.<name> and accepts it only if it declares three no-argument methods,
     * for parameter names, default values and descriptions, plus newChannelInstance taking one
     * String per parameter name; two parameter names require newChannelInstance(String, String).
     * The parameter-name method is invoked with a null receiver, so the check can pass only if it
     * is static. Accepted classes are cached by name; a rejected class returns null and is checked
     * again on the next call.
     */
    public Class addLogChannelImplementation(String channelImplName) {

	Class logChannelClass = null;
	Method paramsTypeMethod = null;
	Method valuesTypeMethod = null;
	Method descriptorsTypeMethod = null;
	Method newChannelMethod = null;

	String packageName = LOGGER_PACKAGE;


	if (channelImplName == null) {

	    return null;
	}

	logChannelClass = findLogChannelImplementation(channelImplName);
	if (logChannelClass != null) {

	    return logChannelClass;
	}

	try {

	    logChannelClass = Class.forName(packageName + "." + channelImplName);


	    if (logChannelClass != null) {

		Class[] paramTypes = new Class[0];

		try {
		    paramsTypeMethod = logChannelClass.getDeclaredMethod("channelConstructorParameters", paramTypes);
		    valuesTypeMethod = logChannelClass.getDeclaredMethod("channelConstructorParameterDefaultValues", paramTypes);
		    descriptorsTypeMethod = logChannelClass.getDeclaredMethod("channelConstructorParameterDescriptions", paramTypes);
		    if (paramsTypeMethod != null) {
			String[] parameterStrings = (String[])paramsTypeMethod.invoke(null, (java.lang.Object[])null);
			Class[] parameterTypes = new Class[parameterStrings.length];
			for (int i = 0; i < parameterStrings.length; i++) {
			    parameterTypes[i] = String.class;
			}
			newChannelMethod = logChannelClass.getDeclaredMethod("newChannelInstance", parameterTypes);
		    }
		} catch (Exception e) {
		}

		// Any reflective failure above leaves one of the methods null, which rejects the class
		// without writing a message.
		if (paramsTypeMethod == null || valuesTypeMethod == null || descriptorsTypeMethod == null || newChannelMethod == null) {
		    logChannelClass = null;
		} else {

		    /* no errors */
		    logChannelImplementationsTable.put(channelImplName, logChannelClass);
		}
	    }

	} catch (Exception cnfe) {

	    // Class-loading failures, and exceptions not caught by the inner handler, are reported
	    // through LoggerLog as a class-not-found message.
	    StringBuffer sb = new StringBuffer("The class ");

	    sb.append(channelImplName).append(" implementing the com.elbelio.software.ejb.logger.LogChannel interface was not found.");

	    LoggerLog.writeLoggerMessage("KDJE90004-E", sb.toString());

	    logChannelClass = null;

	} catch (NoClassDefFoundError ncdfe) {

	    // NoClassDefFoundError is an Error, not an Exception, so it needs its own handler; it
	    // reports the same message.
	    StringBuffer sb = new StringBuffer("The class ");

	    sb.append(channelImplName).append(" implementing the com.elbelio.software.ejb.logger.LogChannel interface was not found.");

	    LoggerLog.writeLoggerMessage("KDJE90004-E", sb.toString());

	    logChannelClass = null;

	}	

	return logChannelClass;
    }



    private Class findLogChannelImplementation(String channelImplName) {

	Class logChannelClass = null;

	if (channelImplName != null) {

	    logChannelClass = (Class)logChannelImplementationsTable.get(channelImplName);
	}

	return logChannelClass;
    }



    /**
     * Returns a snapshot array of the accepted classes, empty rather than null.
     */
    public Class[] getAllLogChannelImplementations() {

	Class[] channelImplementationList = null;

	try {
	    channelImplementationList = (Class[])logChannelImplementationsTable.values().toArray(new Class[0]);
	} catch (ArrayStoreException ase) {

	}

	if (channelImplementationList == null) {
	    channelImplementationList = new Class[0];
	}

	return channelImplementationList;
    }


    /**
     * Returns null for a null name; a channel that could not be built comes back as the shared
     * standard-error fallback.
     */
    public LogChannel getChannel(String channelName) {

	LogConfigChannelInfo chanInfo = getChannelInfo(channelName);

	if (chanInfo == null) {
	    return (LogChannel)null;
	}

	return (LogChannel)chanInfo.channel;
    }

    /**
     * Builds a channel once per name and caches it in its channel info entry. Every failure path
     * (no implementation key, a rejected class, a failing factory) stores the shared
     * standard-error channel with isError and isSet, so a failed channel is not retried until
     * setFilename clears the cache.
     */
    private LogConfigChannelInfo getChannelInfo(String channelName) {

	LogConfigChannelInfo chanInfo = null;
	String channelImplName = null;	
	Class[] noClasses = new Class[0];
	Object[] noObjects = new Object[0];
	Class logchannel = null;
	LogChannel channelObject = null;
	Method paramsTypeMethod = null;
	Method newChannelMethod = null;
	String[] parameterNames = null;
	Class[] parameterTypes = null;
	String[] initargs = new String[0];
	String option = null;
	String value = null;
	java.lang.Object channelImplicit = null;

	if (channelName == null) {
	    return null;
	}

	chanInfo = findChannelInfo(channelName);
	if (chanInfo.isSet) {
	    return chanInfo;
	}

	chanInfo.properties = getLoggerChannelDefineProperties(channelName);
	if (chanInfo.properties == null) {
	    chanInfo.channel = getDefaultStdErrLogFile();
	    chanInfo.isError = true;
	    chanInfo.isSet = true;

	    return chanInfo;
	}					

	channelImplName = chanInfo.properties.getProperty(CHANNEL_DEFINE_IMPLEMENTATION_KEY);
	if (channelImplName == null) {
	    chanInfo.channel = getDefaultStdErrLogFile();
	    chanInfo.isError = true;
	    chanInfo.isSet = true;
	    return chanInfo;
	}

	logchannel = addLogChannelImplementation(channelImplName);
	if (logchannel == null) {
	    chanInfo.channel = getDefaultStdErrLogFile();
	    chanInfo.isError = true;
	    chanInfo.isSet = true;

	    return chanInfo;
	}

	try {		

	    newChannelMethod = null;
	    paramsTypeMethod = null;

	    try {

		paramsTypeMethod = logchannel.getDeclaredMethod("channelConstructorParameters", noClasses);

		if (paramsTypeMethod != null) {

		    parameterNames = null;
		    parameterNames = (String[])paramsTypeMethod.invoke(null, noObjects);

		    if (parameterNames == null) {
		    	parameterNames = new String[0];
		    }

		    // Constructor arguments come from the channel's define properties, matched by
		    // parameter name. A missing "name" falls back to the channel name, and other missing
		    // values stay null; with parameters name and description and only description=D
		    // defined, the arguments are (channelName, D).
		    parameterTypes = new Class[parameterNames.length];
		    initargs = new String[parameterNames.length];	

		    for (int i = 0; i < parameterNames.length; i++) {
			parameterTypes[i] = String.class;


			option = parameterNames[i];
			value = chanInfo.properties.getProperty(option);
			initargs[i] = value;

			if(initargs[i] == null){
			   if(parameterNames[i].equals("name")){
				initargs[i] = channelName;
			   }
			}
		    }

		    newChannelMethod = logchannel.getDeclaredMethod("newChannelInstance", parameterTypes);
		}

	    } catch (Exception e) {
	    }

	    // From here on, logchannel serves as the failure flag: it is set to null when a method is
	    // missing or when the factory returns null or throws.
	    if (paramsTypeMethod == null || newChannelMethod == null) {
		logchannel = null;	
	    }

	    if (newChannelMethod != null) {
		try {
		    // Invoked with a null receiver, so only a static factory succeeds; catching Throwable
		    // keeps a failing channel constructor from escaping.
		    channelImplicit = newChannelMethod.invoke(null, initargs);
		} catch (Throwable ite) {
		    channelImplicit = null;
		}

		if (channelImplicit == null) {
		    logchannel = null;		
		}
	    }
    										
	} catch (Exception Se) {
	    logchannel = null;		
	}
		

	/* Factory Method */
	if (logchannel != null) {
	    // A factory result that is not a LogChannel fails the cast and falls through to the
	    // fallback.
	    try {
		channelObject = (LogChannel)channelImplicit;
	    } catch (Throwable t) {
		channelObject = null;
	    }
	}

	if (channelObject == null) {

	    chanInfo.channel = getDefaultStdErrLogFile();
	    chanInfo.isError = true;
	    chanInfo.isSet = true;

	} else {

	    chanInfo.channel = channelObject;
	    chanInfo.isSet = true;

	}

	return chanInfo;
    }



    /**
     * Created lazily once per configuration and shared by all channels that failed.
     */
    private LogChannel getDefaultStdErrLogFile() {

	if (defaultStdErrLogFile == null) {
	    defaultStdErrLogFile = new DefaultStdErrLogChannel("DefaultStdErrLogFile",
		    "Used when there is a problem setting up the actual channel.");
	}

	return defaultStdErrLogFile;
    }

    /**
     * Collects the entries ejbserver.logger.channels.define.<channel>.<key> as <key>, dropping the
     * prefix and the dot after it, so ...define.out.implementation becomes implementation. A null
     * name gives empty Properties, never null.
     */
    public Properties getLoggerChannelDefineProperties(String channelName) {

	Enumeration e = null;
	String key = null;
	Properties prop = null;

	prop = new Properties();

	if (channelName == null) {
	    return prop;
	}

	String prefix = new String("ejbserver.logger.channels.define." + channelName);

	for (e = lcf.propertySubsetNames(prefix); e.hasMoreElements(); ) {

	    key = (String)e.nextElement();

	    if (key.length() > prefix.length()) {

		String value = lcf.getProperty(key);
		key = key.substring(prefix.length() + 1);

		if (value != null) { 
		    prop.setProperty(key, value);
		}
	    }
	}

	return prop;
    }

    /**
     * Replaces rather than merges: every key under the channel's prefix is removed first, so
     * passing empty Properties deletes the definition. Null values are not written.
     */
    public void setLoggerChannelDefineProperties(Properties prop, String channelName) {

	String prefix = null;
	Enumeration e = null;
	String key = null;
	String value = null;

	if (channelName == null) {
	    return;
	}

	prefix = new String("ejbserver.logger.channels.define." + channelName);

	for (e = lcf.propertySubsetNames(prefix); e.hasMoreElements(); ) {

	    key = (String)e.nextElement();
	    lcf.remove(key);
	}

	for (e = prop.propertyNames(); e.hasMoreElements(); ) {
	    key = (String)e.nextElement();
	    value = prop.getProperty(key);
	    if (value != null) {
		lcf.setProperty(prefix + "." + key, value);
	    }
	}
    }

    public Enumeration getAllAssignedLevels() {
	return lcf.propertySubsetNameSegments("ejbserver.logger.channels.assign");
    }

    /**
     * Collects distinct channel names from the assignment properties: for each known component and
     * each segment, the component's assignment, then each segment's global assignment. Names keep
     * the order in which they are first met.
     */
    public Enumeration getAllAssignedChannels() {

	Vector channels = new Vector(1);

	Enumeration ce = componentInfoMap.elements();
	while (ce.hasMoreElements()) {

	    LogConfigComponentInfo lcci = (LogConfigComponentInfo)ce.nextElement();

	    Enumeration el = getAllAssignedLevels();

	    while (el.hasMoreElements()) {

		String lvl = (String) el.nextElement();

		// A component without an assignment for this segment, either for that level or for "*",
		// is skipped.
		Vector av = getProperty_assign_component(lcci.componentName,lvl);
		if (av == null) continue;
		Enumeration ae = av.elements();
		while(ae.hasMoreElements()){
		    String v = (String)ae.nextElement();
		    if (!channels.contains(v))
			channels.add(v);
		}
	    }
	}
	Enumeration el = getAllAssignedLevels();

	while (el.hasMoreElements()) {

	    String lvl = (String) el.nextElement();

	    Enumeration ae = getProperty_assign(lvl).elements();
	    while(ae.hasMoreElements()){
		String v = (String)ae.nextElement();
		if (!channels.contains(v))
		    channels.add(v);
	    }
	}
	return channels.elements();
    }


    public void addConfigListener(LogConfigListener listener) {
	logConfigListenerList.add(LogConfigListener.class, listener);
    }


    public void removeConfigListener(LogConfigListener listener) {
	logConfigListenerList.remove(LogConfigListener.class, listener);
    }


    /**
     * EventListenerList stores class and listener pairs, so the loop steps by two from the last
     * pair and the most recently added listener is notified first. The event is built only when a
     * listener exists, and a RemoteException from one listener does not stop the rest. Event types
     * used here are 1 for a new component, 2 for an enabled or assignment change and 3 for a new
     * level.
     */
    private void fireLogConfigChange(int eventType, String name) {

	LogConfigChangeEvent event = null;
	Object[] listeners = logConfigListenerList.getListenerList();

	for (int i = listeners.length - 2; i >= 0; i -= 2) {	    
	    if (listeners[i + 1] instanceof LogConfigListener) {
		if (event == null)
		    event = new LogConfigChangeEvent(this, eventType, name);
		try {
		    ((LogConfigListener)listeners[i + 1]).logConfigChange(event);
		} catch (RemoteException e) {
		}
	    }
	}
    }


    /**
     * Raw property access straight to lcf, bypassing every cache above; cached masks and channels
     * do not see changes made here.
     */
    public Enumeration propertyNames () {

	return lcf.propertyNames();
    }


    public String getProperty(String key) {

	return lcf.getProperty(key);
    }


    public String getProperty(String key, String defaultValue) {

	return lcf.getProperty(key, defaultValue);
    }


    public Object setProperty(String key, String value) {

	return lcf.setProperty(key, value);
    }

    /**
     * Replaces the default component's enabled list with exactly these names. A null array gives
     * an empty list and a zero mask, so components that follow the default log nothing.
     */
    public void enableDebug(String[] levelStrings) {

	Vector vector = new Vector(1);
	int i = 0;


	if (levelStrings != null) {

	    for (i = 0; i < levelStrings.length; i++) {

		vector.add(levelStrings[i]);
	    }

	}
	
	setComponentEnabledLevels(vector, "*");

	return;
    }


    /**
     * Bit operations on the default component "*"; named components that hold their own mask are
     * not affected.
     */
    public void enableDebug(long severity) {

	enable("*", severity);

	return;
    }


    public void disableDebug(long severity) {

	setComponentEnabledLevelsMask(NONE_SEVERITY, ~severity, "*");

	return;
    }


    /**
     * Registers the name if it is new, so enabling an unknown debug name first allocates its slot.
     */
    public void enableDebug(String levelString) {

	long severityLevel = NONE_SEVERITY;
	
	severityLevel = registerDebugName(levelString);

	enableDebug(severityLevel);

    }


    public void disableDebug(String levelString) {

	long severityLevel = NONE_SEVERITY;

	severityLevel = registerDebugName(levelString);

	disableDebug(severityLevel);

    }


    /**
     * The result always starts with "*", followed by the named components in insertion order, so
     * its length is the number of named components plus one.
     */
    public String[] getAllComponentNames() {

	String[] allcomps = null;
	int numberOfComponents = 0;
	LogConfigComponentInfo lcci = null;
	int index = 0;

	for (Enumeration e = componentInfoMap.elements(); e.hasMoreElements(); ) {
	    lcci = (LogConfigComponentInfo)e.nextElement();

	    if (lcci.componentName == null) continue;

	    numberOfComponents++;
	}

	allcomps = (String[])Array.newInstance(String.class, numberOfComponents + 1);

	allcomps[0] = "*";

	index = 1;

	for (Enumeration e = componentInfoMap.elements(); e.hasMoreElements(); ) {
	    lcci = (LogConfigComponentInfo)e.nextElement();

	    if (lcci.componentName == null) continue;

	    allcomps[index] = lcci.componentName;

	    index++;
	}

	return allcomps;
    }


    /**
     * Names of all filled slots in bit order; the standard and debug variants below limit the
     * range to slots 0–7 and 8–63.
     */
    public String[] getAllLevelNames() {

	int count = 0;
	String[] retarray = null;
	int retindex = 0;

	for (int i = FIRST_LEVEL_INDEX; i < LEVEL_COUNT; i++) {

	    if (levelInfoMap[i] == null) continue;

	    count++;
	}

	retarray = new String[count];
	retindex = 0;

	for (int i = FIRST_LEVEL_INDEX; i < LEVEL_COUNT; i++) {

	    if (levelInfoMap[i] == null) continue;

	    retarray[retindex] = levelInfoMap[i].levelName;
	    retindex++;
	}

	return retarray;
    }


    
    public String[] getAllStandardLevelNames() {

	int count = 0;
	String[] retarray = null;
	int retindex = 0;

	for (int i = FIRST_SEVERITY_INDEX; i <= LAST_SEVERITY_INDEX; i++) {

	    if (levelInfoMap[i] == null) continue;

	    count++;
	}

	retarray = new String[count];
	retindex = 0;

	for (int i = FIRST_SEVERITY_INDEX; i <= LAST_SEVERITY_INDEX; i++) {

	    if (levelInfoMap[i] == null) continue;

	    retarray[retindex] = levelInfoMap[i].levelName;
	    retindex++;
	}

	return retarray;
    }


    public String[] getAllDebugLevelNames() {

	int count = 0;
	String[] retarray = null;
	int retindex = 0;

	for (int i = FIRST_DEBUG_INDEX; i <= LAST_DEBUG_INDEX; i++) {

	    if (levelInfoMap[i] == null) continue;

	    count++;
	}

	retarray = new String[count];
	retindex = 0;

	for (int i = FIRST_DEBUG_INDEX; i <= LAST_DEBUG_INDEX; i++) {

	    if (levelInfoMap[i] == null) continue;

	    retarray[retindex] = levelInfoMap[i].levelName;
	    retindex++;
	}

	return retarray;
    }



    public void addLogChannel(LogChannel base) {

	return;
    }

    public void removeLogChannel(LogChannel base) {

	return;
    }


    public boolean setChannelPriority(LogChannel[] base) {

	return false;
    }

	
    public Vector getLevelAssignChannels(String base) {
	    return (Vector)null;
    }

    public Vector getDefaultAssignChannels() {

	return (Vector)null;
    }

    public String[] getAllLoggerNames() {

	return (String[])null;
    }


    /**
     * Returns the entry for a name, creating and appending one on first use. Null and "*" return
     * null because no entry is kept for them.
     */
    private LogConfigChannelInfo findChannelInfo(String channelName) {

	LogConfigChannelInfo chanInfo = null;

	if (channelName == null || channelName.equals("*")) {
	    return (LogConfigChannelInfo)chanInfo;
	}

	for (Enumeration e = channelInfoMap.elements(); e.hasMoreElements(); ) {
	    chanInfo = (LogConfigChannelInfo)e.nextElement();

	    if (channelName.equals(chanInfo.channelName)) {
		break;
	    }

	    chanInfo = null;
	}

	if (chanInfo == null) {

	    chanInfo = new LogConfigChannelInfo(channelName);
	    channelInfoMap.add(chanInfo);
	}

	return chanInfo;
    }


    /**
     * Null, empty and "*" all resolve to the default component. A new name gets an entry and fires
     * event type 1, so any lookup, even a read, can create a component.
     */
    private LogConfigComponentInfo findComponentInfo(String componentName) {

	LogConfigComponentInfo compInfo = null;

	if (componentName == null || componentName.equals("") || componentName.equals("*")) {

	    compInfo = findComponentInfoDefault();
	    return compInfo;
	}

	for (Iterator e = componentInfoMap.iterator(); e.hasNext(); ) {

	    compInfo = (LogConfigComponentInfo)e.next();

	    if (componentName.equals(compInfo.componentName)) {
		break;
	    }

	    compInfo = null;
	}

	if (compInfo == null) {

	    compInfo = new LogConfigComponentInfo(componentName);
	    componentInfoMap.add(compInfo);

	    fireLogConfigChange(1, componentName);

	}

	return compInfo;
    }

    /**
     * Computes the default mask once from ejbserver.logger.enabled.*, and without that property
     * the default is Error, Warning and Information (0x07). When the property is present, a name
     * outside the four standard ones, or an empty list, writes a warning. Error is always added,
     * so a list of just Debug yields 0x81.
     */
    private LogConfigComponentInfo findComponentInfoDefault() {

	LogConfigComponentInfo compInfo = null;
	Vector vector = null;

	if (componentInfoDefault == null) {
	    componentInfoDefault = new LogConfigComponentInfo("*");
	}

	if (componentInfoDefault.isSet) {
	    return componentInfoDefault;
	}

	vector = getProperty_enabled("*");
	if (vector == null) {
	    vector = new Vector(1);

	    vector.add(ERROR_SEVERITY_NAME);
	    vector.add(WARNING_SEVERITY_NAME);
	    vector.add(INFORMATION_SEVERITY_NAME);
	} else {

	     Iterator levelIte = vector.iterator();
	     String levelStr ;
	     boolean dirtyLevel = false;
	     while(levelIte.hasNext()){
		levelStr = (String)levelIte.next();
		if(!levelStr.equals(ERROR_SEVERITY_NAME) && 
		    !levelStr.equals(WARNING_SEVERITY_NAME) &&
		    !levelStr.equals(INFORMATION_SEVERITY_NAME) &&
		    !levelStr.equals(DEBUG_SEVERITY_NAME)){
		    dirtyLevel = true;
		    break;
		}
	     }
	     if(dirtyLevel || vector.size()==0){
		com.elbelio.software.ejb.logger.LoggerLog.writeLoggerMessage("KDJE90009-W", "An unknown log level is specified in the property key ejbserver.logger.enabled.*.");
	     }
	     if (!vector.contains(ERROR_SEVERITY_NAME)) {
		vector.add(ERROR_SEVERITY_NAME);
	    }
	}

	compInfo = componentInfoDefault;

	compInfo.enabledMask = enabledVectorToMask(vector);
	compInfo.isSet = true;

	return compInfo;
    }


    /**
     * The Debug bit is removed first, so a mask with only Debug returns Debug, and a mixed mask is
     * named by its lowest other bit: 0x180 gives the name in slot 8. Zero gives None, and a bit
     * without a slot gives Unknown.
     */
    public String getLevelName(long severity) {
	int index = -1;
	String fullLevelName = null;

	if (severity == NONE_SEVERITY) return NONE_SEVERITY_NAME;

	severity &= ~DEBUG_SEVERITY;
	if(severity == 0){
	    return DEBUG_SEVERITY_NAME;
	}

	index = getBitIndex(severity, LEVEL_0, LEVEL_COUNT);

	if (index >= FIRST_LEVEL_INDEX && index <= LAST_LEVEL_INDEX) {

	    if (levelInfoMap[index] != null) {

		fullLevelName = levelInfoMap[index].levelName;

		return fullLevelName;
	    }
	}

	return UNKNOWN_SEVERITY_NAME;
    }


    /**
     * Computes the catch-all channels once, from ejbserver.logger.channels.assign.*.* or else
     * ejbserver.logger.channels.assign.*. If neither exists, a channel named DefaultLogFile is
     * used, and each name is built through getChannelInfo.
     */
    private LogConfigLevelInfo findLevelInfoDefault() {

	LogConfigLevelInfo levelInfo = null;
	Vector vector = null;
	Vector channels = null;

	if (levelInfoDefault == null)
	    levelInfoDefault = new LogConfigLevelInfo("*", -1);

	if (levelInfoDefault.isSet) {

	    levelInfo = levelInfoDefault;

	    return levelInfo;
	}

	vector = getProperty_assign("*");
	if (vector == null) {

	    vector = new Vector(1);			

	    vector.add("DefaultLogFile");
	}

	channels = new Vector(1);

	for (Enumeration e = vector.elements(); e.hasMoreElements(); ) {

	    String channelName = null;
	    LogConfigChannelInfo chaninfo = null;

	    channelName = (String)e.nextElement();
	    if (channelName == null) continue;

	    chaninfo = getChannelInfo(channelName);
	    if (chaninfo == null) continue;

	    channels.add(chaninfo);
	}

	levelInfo =levelInfoDefault;
	levelInfo.channels =channels;
	levelInfo.isSet =true;

	return levelInfo;
    }

    /**
     * Walks the bits from 0 upward, clearing each one, and stops once no bits remain, so the loop
     * runs at most 64 times; bits without a filled slot are skipped. 0x81 gives Error, Debug, and
     * -1 gives every registered name.
     */
    public Vector enabledMaskToVector(long enabledLevelMask) {

	Vector result = null;
	long mask = enabledLevelMask;
	long bitmask = 1;
	int index = 0;

	result = new Vector(1);
	while (mask != NONE_SEVERITY) {

	    if ((mask & bitmask) != NONE_SEVERITY && levelInfoMap[index] != null) {

		result.add(levelInfoMap[index].levelName);
	    }

	    mask &= ~bitmask;
	    bitmask <<= 1;
	    index++;
	}

	return result;
    }


    /**
     * Null, or a list holding only "*", gives all bits (-1). Other names are ORed in after
     * registration, so unknown names allocate debug slots; Error and Debug give 0x01 | 0x80 =
     * 0x81. A "*" among other names still sets every bit through registerLevelName.
     */
    public long enabledVectorToMask(Vector enabledLevels) {
       
	long mask = 0;
	Enumeration e = null;
	String levelName = null;

	if (enabledLevels == null) {

	    mask = -1;
	    return mask;
	}

        mask = NONE_SEVERITY;

	for (e = enabledLevels.elements(); e.hasMoreElements(); ) {

	    levelName = (String)e.nextElement();

	    if (enabledLevels.size() == 1) {
		if (levelName.equals("*")) {

		    mask = -1;
		    return mask;
		}
	    }

	    mask |= registerLevelName(levelName);
	}

	return mask;

    }


    /**
     * Returns the index of the lowest set bit, counting firstMask as index 0, or -1 for zero or
     * when none of the bitCount bits matches; 0x104 counted from LEVEL_0 gives 2.
     */
    protected static short getBitIndex(long levels, long firstMask, int bitCount) {

	long bitmask = firstMask;
	int index = 0;

	if (levels != NONE_SEVERITY) {

	    for (index = 0; index < bitCount; index++) {

		if ((levels & bitmask) != NONE_SEVERITY) {

		    return (short)index;
		}

		bitmask <<= 1;
	    }
	}

	return (short)(-1);

    }

    /**
     * Entries already built return their channel, and the others are built through getChannel;
     * null entries and null channels are skipped.
     */
    public Vector channelInfoAsChannelVector(Vector channelInfoVector) {

	Vector result = null;

	result = new Vector(1);
	for (Enumeration e = channelInfoVector.elements(); e.hasMoreElements(); ) {

	    LogConfigChannelInfo chanInfo = (LogConfigChannelInfo)e.nextElement();
	    LogChannel channel = null;

	    if (chanInfo == null) continue;

	    if (chanInfo.isSet) {

		channel = chanInfo.channel;
	    } else {
		channel = getChannel(chanInfo.channelName);
	    }

	    if (channel != null) {
		result.add(channel);
	    }
	}

	return result;
    }

    /**
     * Refuses a name already in the channel list. Otherwise it writes the define properties,
     * appends the name and builds the channel at once, marking it temporary so it can be removed
     * once no temporary component uses it.
     */
    public synchronized String addTempChannel(String channelName,Properties prop){

	Vector channs = getLoggerChannelImplementationsList();
	if(channs.contains(channelName)){
	    return (String)null;
	}else{
	    setLoggerChannelDefineProperties(prop,channelName);
	    channs.add(channelName);
	    setLoggerChannelImplementationsList(channs);
	}

	LogConfigChannelInfo li = getChannelInfo(channelName);
	li.isTemp = true;

	return li.channelName;
    }

    /**
     * Rejects a name already found among the assignment segments. If the enabled list contains
     * "*", one component-wide assignment is written and "*" is dropped from that list; otherwise
     * one assignment is written per enabled level. Each assignment raises the use count of the
     * temporary channels it names. Only properties are written here, and the component's mask is
     * read from them on first lookup.
     */
    public synchronized String addTempComponentInfo(LogTempComponentInfo info,String componentName){

	Vector cv = null;
	Vector enables = null;

	Enumeration e = getAllAssignedLevels();
	while(e.hasMoreElements()){
	    if(componentName.equals((String)e.nextElement())){
		return (String)null;
	    }
	}

	enables = info.getEnabled();
	Iterator linfo_ite = null;
	if(enables.contains("*")){
	    cv = info.getChannelsAssign("*");
	    setProperty_assign_component(cv,componentName,"*");
	    updateTempChannelUseCounter(cv,1);
	    enables.remove("*");
	}else{
	    linfo_ite = enables.iterator();
	    while(linfo_ite.hasNext()){
		String levelname = (String)linfo_ite.next();
		cv = info.getChannelsAssign(levelname);
		setProperty_assign_component(cv,componentName,levelname);
		updateTempChannelUseCounter(cv,1);
	    }
	}

	setProperty_enabled(enables,componentName);

	LogConfigComponentInfo ci = findComponentInfo(componentName);
	ci.isTemp = true;

	return ci.componentName;
    }
   
    /**
     * Succeeds only for a known temporary component. Use counts are lowered from its
     * component-wide assignment when one exists, otherwise from each enabled level's assignment;
     * then its properties and its entry are removed.
     */
    public synchronized String removeTempComponent(String name){
	String[] ln = getAllComponentNames();
	int i=0;
	for(;i<ln.length;i++){
	    if(name.equals(ln[i])){
		break;
	    }if(i==ln.length-1){
		return (String)null;
	    }
	}

	LogConfigComponentInfo ci = findComponentInfo(name);
	if(!ci.isTemp){
	    return (String)null;
	}

	Vector en = getProperty_enabled(name);
	Vector as = getProperty_assign_component(name,"*");
	if(as!=null){
	    updateTempChannelUseCounter(as,-1);
	    removeProperty_assign_component(name,"*");
	}else{
	    Iterator alln = en.iterator();
	    while(alln.hasNext()){
		String levelname = (String)alln.next();
		updateTempChannelUseCounter(getProperty_assign_component(name,levelname),-1);
		removeProperty_assign_component(name,levelname);
	    }
	}
	removeProperty_enabled(name);
	componentInfoMap.remove(ci);
	return name;
    }

     /**
      * Removes a temporary channel only when no temporary component still counts it (userNum at
      * zero or below). Its cache entry, define properties and list entry are removed.
      */
     public synchronized String removeTempChannel(String name){

	LogConfigChannelInfo ci = null;
	Vector chans = getLoggerChannelImplementationsList();
	if(!chans.contains(name))
	    return (String)null;

	ci = findChannelInfo(name);
	if(!ci.isTemp)
	    return (String)null;

	if(ci.userNum > 0)
	    return (String)null;

	channelInfoMap.remove(ci);
	setLoggerChannelDefineProperties(new Properties(),name);
	chans.remove(name);
	
	setLoggerChannelImplementationsList(chans);
	return name;
    }

    private void setProperty_enabled(Vector values,String name){
	lcf.setPropertyVector("ejbserver.logger.enabled."+name,values);
	return;
    }
    private void removeProperty_enabled(String name){
	lcf.remove("ejbserver.logger.enabled."+name);
	return;
    }
    private void removeProperty_assign_component(String name,String levelname){
	lcf.remove("ejbserver.logger.channels.assign."+name+"."+levelname);
    }
    /**
     * Adds num to the use count of each named channel that is temporary; looking up a name creates
     * its entry if it is absent.
     */
    private void updateTempChannelUseCounter(Vector channels,int num){
	Iterator al = channels.iterator();
	while(al.hasNext()){
	    LogConfigChannelInfo ci = findChannelInfo((String)al.next());
	    if(ci.isTemp)
		ci.userNum = ci.userNum + num;
	}
	return;
    }


    /**
     * Fallback channel that writes formatted messages to the process's standard error.
     */
    public class DefaultStdErrLogChannel extends LogChannelImpl implements LogChannel {

	private OutputStream out;

	private static final String DEFAULT_CHANNEL_NAME = "DefaultStdErrLogFile";
	private static final String DEFAULT_CHANNEL_DESCRIPTION = "An alternate channel used when a specified channel cannot be created due to some error during setup";
	private static final boolean DEBUGGING = false;

	private FileOutputStream stderr = new FileOutputStream (FileDescriptor.err);

	public DefaultStdErrLogChannel() {

	    this(null, null);

	}


	/**
	 * The superclass receives the arguments as they were passed; a null name or description is
	 * replaced by the default only in the fields set afterwards.
	 */
	public DefaultStdErrLogChannel(String channelName, String description) {
	    super(channelName,description);

	    if (channelName == null)
		channelName = DEFAULT_CHANNEL_NAME;

	    if (description == null)
		description = DEFAULT_CHANNEL_DESCRIPTION;

	    this.name = channelName;
	    this.description = description;
	    out = null;
	}


	public String[] channelConstructorParameters() {

	    return (new String[] { "name", "description" });
	}

	    
	public String[] channelConstructorParameterDefaultValues() {
	    
	    return (new String[] { DEFAULT_CHANNEL_NAME, DEFAULT_CHANNEL_DESCRIPTION });
	}

	
	public String[] channelConstructorParameterDescriptions() {

	    return (new String[] { "The LogChannel object name", "A description of the channel" });
	}


	public DefaultStdErrLogChannel newChannelInstance(String channelname, String description) {

	    return new DefaultStdErrLogChannel(channelname, description);
	}


	public String[] channelConstructorParameterActualValues() {

	    return (new String[] { name, description });
	}

	
	/**
	 * Returns whether the write worked. A failure prints its stack trace to the same stream only
	 * if the previous send succeeded, so repeated failures do not each print a trace.
	 */
	public boolean send(LogMessageInterface logMessage) {

	    try {
		out = getOutputStream();
		out.write(logMessage.format().getBytes());
		available = true;
	    } catch (java.lang.Throwable th) {
		if (available)
		    th.printStackTrace(new java.io.PrintStream(out));		
		available = false;
	    }

	    return available;
	    
	}


	/**
	 * Doubles every pipe byte, so a|b is written as a||b.
	 */
	protected void write(byte[] message) throws IOException {

	    for (int i = 0;i < message.length; i++) {

		byte b = message[i];

		/* a pipe character is written twice */
		if (message[i] == '|') {
		    out.write('|');
		}

		out.write(b);
	    }
	}


	public OutputStream getOutputStream() {

	    return stderr;
	}


	/**
	 * Does nothing, so the shared standard-error stream stays open.
	 */
	protected void closeStream(OutputStream stream) throws Exception {
	}

    }


    /**
     * Cache states: isSet means channels holds resolved channel info entries, isDefault means the
     * level follows the default level, and both false means the property has not been read yet.
     * The default level "*" uses index -1.
     */
    private class LogConfigLevelInfo {

	protected String levelName = null;
	protected int levelIndex = -1;
	protected boolean isSet = false;
	protected boolean isDefault = false;
	protected boolean modified = false;
	protected Vector channels = null;

	protected LogConfigLevelInfo(String levelName, int levelIndex) {

	    this.levelName = levelName;
	    this.levelIndex = levelIndex;
	}


	public String toString() {

	    String vectorString = null;

	    if (channels == null) {
		vectorString = "NULLVECTOR";
	    } else {

		vectorString = channels.toString();
	    }

	    String s = new String("LEVEL_INFO-[" +
				  super.toString() +
				  "]-NAME=[" +
				  levelName +
				  "]-INDEX=[" +
				  levelIndex +
				  "]-SET=[" +
				  isSet +
				  "]-DEFAULT=[" +
				  isDefault +
				  "]-MODIFIED=[" +
				  modified +
				  "]-CHANNELS=[" +
				  vectorString +
				  "]");
	    return s;


	}
    }


    /**
     * isSet marks a built channel and isError marks the fallback; isTemp and userNum track
     * temporary channels and how many temporary components use them.
     */
    private class LogConfigChannelInfo {

	protected String channelName = null;
	protected boolean isSet = false;
	protected boolean isError = false;
	protected boolean modified = false;
	protected LogChannel channel = null;
	protected Properties properties = null;
	protected boolean isTemp = false;
	protected int userNum = 0;

	protected LogConfigChannelInfo(String channelName) {

	    this.channelName = channelName;
	}


	public String toString() {

	    String channelString = null;
	    String propertiesString = null;

	    if (channel == null) {
		channelString = "NULL";
	    } else {

		channelString = channel.toString();
	    }

	    if (properties == null) {
		propertiesString = "NULL";
	    } else {
		propertiesString = properties.toString();
	    }

	    String s = new String("CHANNEL_INFO-[" +
				  super.toString() +
				  "]-NAME=[" +
				  channelName +
				  "]-SET=[" +
				  isSet +
				  "]-ERROR=[" +
				  isError +
				  "]-MODIFIED=[" +
				  modified +
				  "]-CHANNEL=[" +
				  channelString +
				  "]-PROPERTIES=[" +
				  propertiesString +
				  "]");
	    
	    return s;
	}
    }


    /**
     * isSet means enabledMask is the component's own mask, and isDefault means it follows the
     * default component; channelList caches resolved LogChannel vectors per slot.
     */
    private class LogConfigComponentInfo {

	protected String componentName = null;
	protected boolean isSet = false;
	protected boolean isDefault = false;
	protected boolean modified = false;
	protected long enabledMask = 0;
	protected Vector[] channelList = new Vector[LEVEL_COUNT];
	protected boolean isTemp = false;

	protected LogConfigComponentInfo(String componentName) {

	    this.componentName = componentName;
	}

	public String toString() {

	    String s = new String("COMPONENT_INFO-[" +
				  super.toString() +
				  "]-NAME=[" +
				  componentName +
				  "]-SET=[" +
				  isSet +
				  "]-DEFAULT=[" +
				  isDefault +
				  "]-MODIFIED=[" +
				  modified +
				  "]-MASK=[" +
				  Long.toHexString(enabledMask) +
				  "]");
	    
	    return s;
	}
    }


    private class LogConfigChannelImplInfo {

	protected String channelImplName = null;
	protected Class channelImplClass = null;
	protected Method channelConstructorParameters = null;
	protected Method channelConstructorDefaultValues = null;
	protected Method channelConstructorDescriptions = null;
	protected Vector channelInstanceList = new Vector(1);

	protected LogConfigChannelImplInfo(String channelImplName) {

	    this.channelImplName = channelImplName;
	}
    }


} //LogConfigImpl
