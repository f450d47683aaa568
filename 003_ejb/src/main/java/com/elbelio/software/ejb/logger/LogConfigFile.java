package com.elbelio.software.ejb.logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A Properties table whose defaults table is always replaced by built-in logger defaults on load,
 * so lookups fall back to those values.
 */
public class LogConfigFile extends Properties {
  /**
   * The debug flag specified debugging (println) on and off
   */
  private static final boolean DEBUGGING = false;  
  
  /**
   * Literal prefix for logging properties
   */
  protected static final String PREFIX = "ejbserver.logger";
  
  /**
   * Literal prefix for logger components
   */
  protected static final String LOGGER_COMPONENTS = PREFIX + ".components";
  
  /**
   * Literal prefix for logger severity levels
   */
  protected static final String LOGGER_SEVERITY_LEVELS = PREFIX + ".severitylevels";
  
  /**
   * Literal prefix for logger debug levels
   */
  protected static final String LOGGER_DEBUG_LEVELS = PREFIX + ".debuglevels";
  
  /**
   * Literal prefix for enabled components flags/values
   */
  protected static final String LOGGER_ENABLED = PREFIX + ".enabled";
  
  /**
   * Literal prefix for channel related properties
   */
  protected static final String LOGGER_CHANNELS = PREFIX + ".channels";
  
  /**
   * Literal prefix for channel list property
   */
  protected static final String LOGGER_CHANNELS_LIST = LOGGER_CHANNELS + ".list";
  
  /**
   * Literal prefix for channel assignment property
   */
  protected static final String LOGGER_CHANNELS_ASSIGN = LOGGER_CHANNELS + ".assign";
  
  /**
   * Literal prefix for channel definition property
   */
  protected static final String LOGGER_CHANNELS_DEFINE = LOGGER_CHANNELS + ".define";
  
  /**
   * Default separator for token lists
   */
  protected static final String LOGGER_LIST_SEPARATOR = ",";
  
  /**
   * Default separator for key segments (levels, etc.)
   */
  protected static final String LOGGER_KEY_SEGMENT_SEPARATOR = ".";
  
  /**
   * Default detault segment specifier
   */
  protected static final String LOGGER_KEY_SEGMENT_DEFAULT = "*";
  
  /**
   * Defined literal for container subsystem component name
   */
  protected static final String CONTAINER_SUBSYSTEM = "Container";
  
  /**
   * Defined literal for deployment subsystem component name
   */
  protected static final String DEPLOYMENT_SUBSYSTEM = "Deployment";
 
  /**
   * Defined literal for security subsystem component name
   */
  protected static final String SECURITY_SUBSYSTEM = "Security";
  
  /**
   * Defined literal for transaction subsystem component name
   */
  protected static final String TRANSACTION_SUBSYSTEM = "Transaction";
  
  /**
   * Defined literal for bean subsystem component name
   */
  protected static final String BEAN_SUBSYSTEM = "Bean";
  
  /**
   * Defined literal for remote interface subsystem component name
   */
  protected static final String REMOTEINTERFACE_SUBSYSTEM = "RemoteInterface";
  
  /**
   * Defined literal for database subsystem component name
   */
  protected static final String DATABASE_SUBSYSTEM = "DataBase";
  
  /**
   * Defined literal for directory and naming subsystem component name
   */
  protected static final String DIRECTORYANDNAMING_SUBSYSTEM = "DirectoryAndNaming";
  
  /**
   * Default ejb/logger subsystem components
   */
  protected static final String DEFAULT_LOGGER_COMPONENTS =
          CONTAINER_SUBSYSTEM        + LOGGER_LIST_SEPARATOR +
          DEPLOYMENT_SUBSYSTEM       + LOGGER_LIST_SEPARATOR +
          SECURITY_SUBSYSTEM         + LOGGER_LIST_SEPARATOR +
          TRANSACTION_SUBSYSTEM      + LOGGER_LIST_SEPARATOR +
          BEAN_SUBSYSTEM             + LOGGER_LIST_SEPARATOR +
          REMOTEINTERFACE_SUBSYSTEM  + LOGGER_LIST_SEPARATOR +
          DATABASE_SUBSYSTEM         + LOGGER_LIST_SEPARATOR +
          DIRECTORYANDNAMING_SUBSYSTEM;

  /**
   * Defined literal for severity level error
   */
  protected static final String ERROR_SEVERITY_LEVEL = "Error";
  
  /**
   * Defined literal for severity level warning
   */
  protected static final String WARNING_SEVERITY_LEVEL = "Warning";
  
  /**
   * Defined literal for severity level information
   */
  protected static final String INFORMATION_SEVERITY_LEVEL = "Information";
  
  /**
   * Defined literal for debug level debugging
   */
  protected static final String DEBUG_SEVERITY_LEVEL = "Debug";
  
  /**
   * Defined literal for severity level none
   */
  protected static final String NONE_SEVERITY_LEVEL = "None";
  
  /**
   * The actual file name to use, no prefix.
   */
  private String filename = null;
  
  /**
   * The default properties lazy initialized from a cached internal list.
   */
  private Properties defaultProperties = null;

/**
 * With no filename, load copies the JVM system properties instead of reading a file.
 */
public LogConfigFile() {
  // Pre-set our properties
  filename = null;
  
  // Called from the constructor, so a subclass override of load would run before the subclass
  // fields are set.
  load();
}

public LogConfigFile(String filename) {
  // Pre-set our properties
  this.filename = filename;
 
  load();
}

/**
 * Returns the filename being used for properties.
 */
public String getFilename() {
  return(filename);
}

/**
 * Attempts to load the logger config properties from file/system.
 * This method throws no exceptions.
 */
public void load() {
  // A null filename selects system properties; any other value selects a file.
  if((filename == null)) {
    // Try to load from the system properties
    try {
      Properties props = System.getProperties();
      
      for(Enumeration e = props.propertyNames(); e.hasMoreElements(); ) {
        String key = (String)e.nextElement();        
        String data = (String)props.getProperty(key);
        
        if(data != null) {
          // Store the value in our properties.
          setProperty(key,data);
        }
      }
    } catch(Exception e) {
      // Load errors are only printed; the object stays usable with defaults.
      System.out.println("Cannot read the logging config properties from System");
    }
  } else {
    try {
      File configFile = new File(filename);
      
      // A missing path or a directory is silently skipped, leaving only the defaults.
      if(configFile.isFile()) {
        FileInputStream in = new FileInputStream(configFile);
        
        // If the read throws, the input stream is not closed.
        super.load(in);
        in.close();
      }
    } catch(Exception e) {
      // The defaults assignment after this block still runs after a failure.
      System.out.println("Cannot read the config file for logging: "+filename);
    }
  }
  
  // In any case we want to sub in our defaults.
  defaults = getDefaultProperties();
}

/**
 * Attempts to store the logger properties to an file.
 * This method throws no exceptions.
 */
public void store() {
  // With a null filename nothing is written.
  store(filename);
}

/**
 * Attempts to store the logger properties to an file.
 * This method throws no exceptions.
 */
public void store(String filename) {
  try {
    if(filename != null) {
      File configFile = new File(filename);
      
      try {
        FileOutputStream out = new FileOutputStream(configFile);
        
        // Defaults are not written, only keys set explicitly on this table.
        super.store(out,"LogConfig properties");
        out.close();
      } catch(Exception e) {}
    }
  } catch(Exception e) {}
}

/**
 * Registers a change listener for notification of change in this configuration.
 */
public void addConfigListener(LogConfigListener listener) {
  // This mehtod is just a place holder
  // for the real config file implemtation.
}

/**
 * Unregisters a change listener for notification of change in this configuration.
 */
public void removeConfigListener(LogConfigListener listener) {
  // This mehtod is just a place holder
  // for the real config file implemtation.
}

/**
 * Returns an Enumeration of the names of properties under the keys.
 * This list includes the keys in the default table.
 *
 * @returns An Enumeration of the Strings that are property keys.
 */
public Enumeration propertyNames() {
  // Includes keys from the defaults table as well as explicitly set keys.
  return(super.propertyNames());
}

/**
 * Returns an Enumeration of the names of properties under the keys.
 * This list includes the keys in the default table.
 *
 * It will only return the properties that match the prefix.
 *
 * @param prefix The prefix of the properties to return, if it starts with this
 *               prefix then it will be included.
 *
 * @returns An Enumeration of the Strings that are property keys.
 */
public Enumeration propertySubsetNames(String prefix) {
  // A null prefix gives an empty enumeration, not every key.
  Vector matched = new Vector(1);
  Enumeration e = propertyNames();  
  
  // We need to walk through all the keys before we get access to it.
  if(prefix != null) {
    while(e.hasMoreElements()) {
      String key = (String)e.nextElement();
      
      if(key.startsWith(prefix)) {
        matched.add(key);
      }
    }
  }
  
  return(matched.elements());
}

/**
 * Parses each of the propperties and returns a unique Enumeration of
 * the first segment after the prefix dot (.) separator.
 *
 * @returns An Enumeration of the Strings that are property keys.
 */
public Enumeration propertySubsetNameSegments(String prefix, boolean first) {
  Vector matched = new Vector(1);
  Enumeration e = propertyNames();
  
  // We need to walk through all the keys before we get access to it.
  if(prefix != null) {
    while(e.hasMoreElements()) {
      String key = (String)e.nextElement();
      
      if(key.startsWith(prefix)) {
        try {
          int fromIdx = prefix.length();
          int toIdx = -1;
          
          // A key equal to the prefix throws StringIndexOutOfBoundsException here, which is
          // swallowed below. Keys that continue without a dot, such as "ejbserver.loggerX" for
          // prefix "ejbserver.logger", are skipped.
          if(key.charAt(fromIdx) == '.') {
            // go past the dot;
            fromIdx++;
            
            // Do we grab only the first segment?
            if(first) {
              // For "p.a.b" with prefix "p", first gives "a"; otherwise the rest, "a.b".
              toIdx = key.indexOf('.',fromIdx);
            }
            
            // Or to the end?
            if(toIdx == -1) {
              toIdx = key.length();
            }
            
            // An empty segment, as in "p..x", is not added.
            if(toIdx > fromIdx) {
              String segment = key.substring(fromIdx, toIdx);
              
              // Only add one unique key segment.
              if(!matched.contains(segment)) {
                matched.add(segment);
              }
            }
          }
        } catch(Exception ex) {}
      }
    }
  }
  
  return(matched.elements());
}

/**
 * Parses each of the propperties and returns a unique Enumeration of
 * the first segment after the prefix dot (.) separator.
 *
 * @returns An Enumeration of the Strings that are property keys.
 */
public Enumeration propertySubsetNameSegments(String prefix) {
  // By default, just return the first one after the prefix.
  return(propertySubsetNameSegments(prefix,true));
}

/**
 * Searches for the property with the specified key in this property list.
 * If the key is not found in this property
 * list, then null is retrurned.
 *
 * @returns The value in this property list with the specified key value.
 */
public String getProperty(String key) {
  return(super.getProperty(key));
}

/**
 * Searches for the property with the specified key in this property list.
 * If the key is not found in this property
 * list, then the default values is returned.
 *
 * @param def A default value.
 * @returns The value in this property list with the specified key value.
 */
public String getProperty(String key,String def) {
  // Also falls back to the defaults table before returning def.
  return(super.getProperty(key,def));
}

/**
 * Searches for the property with the specified key in this property list
 * and returns it as a Vector.
 * If the key is not found in this property
 * list, then null is returned.
 * <p>
 * All values are assumed to comma delimited lists.
 *
 * @returns The value in this property list with the specified key value.
 */
public Vector getPropertyVector(String key) {
  // Returns null when the key is absent, not an empty Vector.
  return(stringToVector(getProperty(key)));
}

/**
 * Searches for the property with the specified key in this property list
 * and returns it as a Vector.
 * If the key is not found in this property
 * list, then the default values is returned.
 * <p>
 * All values are assumed to comma delimited lists.
 *
 * @param def A default value.
 * @returns The value in this property list with the specified key value.
 */
public Vector getPropertyVector(String key,String def) {
  return(stringToVector(getProperty(key,def)));
}

/**
 * Sets a property with the value passed in.
 */
public Object setProperty(String key, String value) {
  return(super.setProperty(key,value));
}

/**
 * Sets a property with the value passed in.
 */
public Object setPropertyVector(String key, Vector vector) {
  // A null vector stores null, which Properties rejects with NullPointerException.
  return(setProperty(key,vectorToString(vector)));
}

/**
 * Returns the default Properties.
 *
 * This is mostly done to reduce clutter when a file is created for the first
 * time, then allows users to add other items.
 */
private Properties getDefaultProperties() {
  // Cached after the first call, so the server name and root are read only once.
  String defaultFilename = null;

  if(defaultProperties == null) {
   
    // These keys are looked up in this table, so in file mode they must appear in the file itself.
    String httpRoot = getProperty("ejbserver.http.root");
    String serverName  = getProperty("ejbserver.serverName");

    // If either value is missing or empty, the log file name falls back to a relative "ejbserver".
    if((httpRoot == null) || ( httpRoot.equals(""))
	|| (serverName == null) || ( serverName.equals(""))) {
      defaultFilename = "ejbserver";
    }
    else {
      // For example, root "/r" with server "s" gives "/r/ejb/s/logs/ejbserver" on Unix.
      defaultFilename = httpRoot + File.separatorChar + "ejb" + File.separatorChar + serverName
	      + File.separatorChar + "logs" + File.separatorChar + "ejbserver";
    }
    defaultProperties = new Properties();
   
    defaultProperties.setProperty(LOGGER_CHANNELS_LIST,
          "DefaultLogFile"  + LOGGER_LIST_SEPARATOR +
	  "StderrLogFile" );

    // No separator is added before "*", so this key is "ejbserver.logger.channels.assign*", unlike
    // the dotted enabled key below.
    defaultProperties.setProperty(LOGGER_CHANNELS_ASSIGN + LOGGER_KEY_SEGMENT_DEFAULT,
        "DefaultLogFile");
    // By default every component has Error, Warning and Information enabled, but not Debug.
    defaultProperties.setProperty(LOGGER_ENABLED + LOGGER_KEY_SEGMENT_SEPARATOR + LOGGER_KEY_SEGMENT_DEFAULT,
          ERROR_SEVERITY_LEVEL + LOGGER_LIST_SEPARATOR +
		  WARNING_SEVERITY_LEVEL + LOGGER_LIST_SEPARATOR +
		  INFORMATION_SEVERITY_LEVEL  );
    defaultProperties.setProperty(LOGGER_CHANNELS_DEFINE + LOGGER_KEY_SEGMENT_SEPARATOR + "DefaultLogFile" + LOGGER_KEY_SEGMENT_SEPARATOR + "implementation",
          "HntrLogChannel");
    defaultProperties.setProperty(LOGGER_CHANNELS_DEFINE + LOGGER_KEY_SEGMENT_SEPARATOR + "DefaultLogFile" + LOGGER_KEY_SEGMENT_SEPARATOR + "filename",
          defaultFilename);
    defaultProperties.setProperty(LOGGER_CHANNELS_DEFINE + LOGGER_KEY_SEGMENT_SEPARATOR + "StderrLogFile" + LOGGER_KEY_SEGMENT_SEPARATOR + "implementation",
	  "StderrLogChannel");


  }
  
  // Return the properties.
  return(defaultProperties);
}

/**
 * Parses a comma (",") delimited list into a Vector of Strings.
 * This routine will stop parsing the list as soon as an error is found.
 */
private Vector stringToVector(String str) {
  // A null input gives null. StringTokenizer drops empty tokens, so "a,,b" gives [a, b]. Spaces
  // are kept.
  Vector vector = null;
  
  if(str != null) {
    vector = new Vector(1);
    
    try {
      // Walk through all the values in the list.
      StringTokenizer tokenizer = new StringTokenizer(str,LOGGER_LIST_SEPARATOR);
      
      while(tokenizer.hasMoreTokens()) {
        // Add the value to the list.
        vector.add(tokenizer.nextToken());
      }
    } catch(Exception e) {}
  }
  
  return(vector);
}

/**
 * Converts a Vector of strings into a comma separated list of string.
 * Null elements in the Vector are skipped.
 */
private String vectorToString(Vector vector) {
  // A null vector gives null. A vector with only null elements gives "".
  String list = null;
 
  int count = 0;
  
  if(vector != null) {
    list = "";
    
    try {
      // Walk through all the values in the list.
      for(int i=0;i<vector.size();i++) {
        // A non-String element throws ClassCastException, and the catch returns the list built so
        // far.
        String value = (String)vector.get(i);

        // Ensure that the value is good for placing into the list.
        if(value != null) {
          // Add a comma if we aren't at the frist one.
          if(count++ == 0) {
            list = value;
          } else {
            list += LOGGER_LIST_SEPARATOR + value;
          }
        }
      }
    } catch(Exception e) {}
  }
  
  return(list);
}
}
