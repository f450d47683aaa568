/*
 * Central table of element names for the message-bean property document, plus the node class to
 * build for some of them. EJBElementFactory calls get with each tag name to choose a class. Names
 * absent from the table, such as description or transaction-type, return null and become plain
 * nodes. checkData checks the text of five enumerated elements against fixed allowed-value lists.
 * All state is static and is filled once by the static initializer when the class loads.
 */
package com.elbelio.software.ejb.cli.xml.MessageBeanProp;

import com.elbelio.software.ejb.cli.xml.CommonElements.ContainerTransaction;
import com.elbelio.software.ejb.cli.xml.CommonElements.EjbLocalRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.EjbMethodObservationTimeout;
import com.elbelio.software.ejb.cli.xml.CommonElements.EjbRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.EjbTransactionTimeout;
import com.elbelio.software.ejb.cli.xml.CommonElements.EnvEntry;
import com.elbelio.software.ejb.cli.xml.CommonElements.ExcludeList;
import com.elbelio.software.ejb.cli.xml.CommonElements.Icon;
import com.elbelio.software.ejb.cli.xml.CommonElements.LinkedQueue;
import com.elbelio.software.ejb.cli.xml.CommonElements.Method;
import com.elbelio.software.ejb.cli.xml.CommonElements.MethodParams;
import com.elbelio.software.ejb.cli.xml.CommonElements.MethodPermission;
import com.elbelio.software.ejb.cli.xml.CommonElements.PooledInstance;
import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceEnvRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.RunAs;
import com.elbelio.software.ejb.cli.xml.MessageBeanProp.elements.ConnectionDestination;
import com.elbelio.software.ejb.cli.xml.MessageBeanProp.elements.HitachiMessageBeanProp;
import com.elbelio.software.ejb.cli.xml.MessageBeanProp.elements.MessageDrivenDestination;
import com.elbelio.software.ejb.cli.xml.MessageBeanProp.elements.MessageRef;
import com.elbelio.software.ejb.cli.xml.MessageBeanProp.elements.MessageRunTime;
import com.elbelio.software.ejb.cli.xml.MessageBeanProp.elements.MessageSecurityIdentity;

import java.util.Hashtable;

public class DTDTags {
  /**
   * Exact tag names as they appear in the document; changing a value changes what get and
   * checkData match.
   */
  public static final String HITACHI_MESSAGE_BEAN_PROPERTY
    = "hitachi-message-bean-property";
  public static final String DESCRIPTION
    = "description";
  public static final String DISPLAY_NAME
    = "display-name";
  public static final String ICON
      = "icon";
    public static final String SMALL_ICON
      = "small-icon";
    public static final String LARGE_ICON
      = "large-icon";
  public static final String TRANSACTION_TYPE
    = "transaction-type";
  public static final String MESSAGE_SELECTOR
    = "message-selector";
  public static final String ACKNOWLEDGE_MODE
    = "acknowledge-mode";
  public static final String MESSAGE_DRIVEN_DESTINATION
    = "message-driven-destination";
  public static final String DESTINATION_TYPE
    = "destination-type";
  public static final String SUBSCRIPTION_DURABILITY
    = "subscription-durability";
  public static final String ENV_ENTRY
    = "env-entry";
  public static final String ENV_ENTRY_NAME
    = "env-entry-name";
  public static final String ENV_ENTRY_TYPE
    = "env-entry-type";
  public static final String EJB_REF
    = "ejb-ref";
  public static final String EJB_REF_NAME
    = "ejb-ref-name";
  public static final String EJB_REF_TYPE
    = "ejb-ref-type";
  public static final String EJB_LOCAL_REF
    = "ejb-local-ref";
  public static final String MSG_REF
  = "message-ref";
  public static final String CONNECT_FACTORY
  = "connection-factory";
  public static final String CONNECT_DEST
  = "connection-destination";
  public static final String SECURITY_IDENTITY
    = "security-identity";
  public static final String MESSAGE_SECURITY_IDENTITY
    = "message-security-identity";
  public static final String USE_CALLER_IDENTITY
    = "use-caller-identity";
  public static final String RUN_AS = "run-as";
  public static final String RESOURCE_REF = "resource-ref";
  public static final String RES_REF_NAME = "res-ref-name";
  public static final String RES_TYPE = "res-type";
  public static final String RES_AUTH = "res-auth";
  public static final String RES_SHARING_SCOPE = "res-sharing-scope";
  public static final String RESOURCE_ENV_REF = "resource-env-ref";
  public static final String RESOURCE_ENV_REF_NAME = "resource-env-ref-name";
  public static final String RESOURCE_ENV_REF_TYPE = "resource-env-ref-type";
  public static final String CONTAINER_TRANSACTION
    = "container-transaction";
  public static final String METHOD_PERMISSION
    = "method-permission";
  public static final String METHOD
    = "method";
  public static final String METHOD_INTF
    = "method-intf";
  public static final String METHOD_PARAMS
    = "method-params";
  public static final String TRANS_ATTRIBUTE
    = "trans-attribute";
  public static final String EXCLUDE_LIST
    = "exclude-list";
  public static final String RUNTIME
    = "runtime";
  public static final String MESSAGE_RUNTIME 
    = "message-runtime";
  public static final String POOLED_INSTANCE
    = "pooled-instance";
  public static final String METHOD_OBSERVATION_TIMEOUT 
    = "method-observation-timeout";
  public static final String FRONT_EJB 
    = "front-ejb";
  public static final String START_ORDER 
    = "start-order";
  public static final String EJB_METHOD_OBSERVATION_TIMEOUT
    = "ejb-method-observation-timeout";
  public static final String EJB_TRANSACTION_TIMEOUT
    = "ejb-transaction-timeout";
  public static final String LINKED_QUEUE 
    = "linked-queue";
  public static final String RESOURCE_ADAPTER
    = "resource-adapter";
  public static final String QUEUE 
    = "queue";

  /**
   * Lookup from tag name to node class. The static block below fills it from tags, which works
   * only because both fields are declared, and so initialised, before that block.
   */
  private static Hashtable tagsTable = new Hashtable();
  /**
   * Pairs of tag name and node class. Two names can share a class: security-identity and
   * message-security-identity both give MessageSecurityIdentity, and runtime and message-runtime
   * both give MessageRunTime. Each class needs a no-argument constructor the factory can call
   * through newInstance. If a name appeared twice, its later pair would win in the table.
   */
  private static Object[][] tags = {
    { HITACHI_MESSAGE_BEAN_PROPERTY,
      HitachiMessageBeanProp.class },
    { ENV_ENTRY,
      EnvEntry.class },
    { EJB_REF,
      EjbRef.class },
    { EJB_LOCAL_REF,
      EjbLocalRef.class },
    { MSG_REF,
      MessageRef.class },
    { CONNECT_DEST,
      ConnectionDestination.class },
    { RESOURCE_REF,
      ResourceRef.class },
    { RESOURCE_ENV_REF,
      ResourceEnvRef.class },
    { LINKED_QUEUE,
      LinkedQueue.class },
    { SECURITY_IDENTITY,
      MessageSecurityIdentity.class },
    { MESSAGE_SECURITY_IDENTITY,
      MessageSecurityIdentity.class },
    { RUN_AS,
      RunAs.class },
    { METHOD_PERMISSION,
      MethodPermission.class },
    { METHOD,
      Method.class },
    { METHOD_PARAMS,
      MethodParams.class },
    { CONTAINER_TRANSACTION,
      ContainerTransaction.class },
    { EXCLUDE_LIST,
      ExcludeList.class },
    { RUNTIME,
      MessageRunTime.class },
    { MESSAGE_RUNTIME,
      MessageRunTime.class },
    { POOLED_INSTANCE,
      PooledInstance.class },
    { MESSAGE_DRIVEN_DESTINATION,
      MessageDrivenDestination.class },
    { EJB_METHOD_OBSERVATION_TIMEOUT,
      EjbMethodObservationTimeout.class },
    { EJB_TRANSACTION_TIMEOUT,
      EjbTransactionTimeout.class },
    { ICON,
      Icon.class },

  };
  static {
    // Hashtable rejects null keys and values, so every pair must have both a name and a class.
    for (int i = 0; i < tags.length; i++) {
      tagsTable.put(tags[i][0], tags[i][1]);
    }
  }

  /**
   * Allowed values for checkData. Matching is exact and case-sensitive, so "auto-acknowledge"
   * fails.
   */
  public static final String[] acknowledge_mode_values = {
    "Auto-acknowledge",
    "Dups-ok-acknowledge"
  };
  public static final String[] transaction_type_Values = {
    "Bean",
    "Container"
  };
  public static final String[] distination_type_Values = {
    "javax.jms.Queue",
    "javax.jms.Topic"
  };
  public static final String[] subscription_durability_Values = {
    "Durable",
    "NonDurable"
  };
  public static final String[] front_ejb_values = {
    "true",
    "false"
  };

  /**
   * Returns null for a name not in the table, which the factory treats as a plain element.
   */
  public static Class get(String key) {
    return (Class) tagsTable.get(key);
  }

  /**
   * Chooses the allowed list by comparing key with == against the five constants. Only those same
   * String objects, or equal interned literals, select a list. Any other key returns false without
   * looking at str. Example: checkData(ACKNOWLEDGE_MODE, "Dups-ok-acknowledge") is true, while
   * checkData(ACKNOWLEDGE_MODE, "Durable") is false.
   */
  public static boolean checkData(String key, String str){
    String values[] = null;
    if(key == ACKNOWLEDGE_MODE){
      values = acknowledge_mode_values;
    } else if(key == TRANSACTION_TYPE){
      values = transaction_type_Values;
    } else if(key == DESTINATION_TYPE){
      values = distination_type_Values;
    } else if(key == SUBSCRIPTION_DURABILITY){
      values = subscription_durability_Values;
    } else if(key == FRONT_EJB){
      values = front_ejb_values;
    } else return false;
    // Linear scan; str must be non-null because equals is called on it.
    for(int i=0;i<values.length;i++){
      if(str.equals(values[i])){
        return true;
      }
    }
    return false;
  }
}
