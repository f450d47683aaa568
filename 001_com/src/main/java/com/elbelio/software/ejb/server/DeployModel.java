/*
 * Tracks deployment progress as a Swing bounded range model whose value runs from 0 through the
 * steps, then jumps to steps + 1 on completion or steps + 2 on error. Callers advance it with
 * update and finish with done or error, while readers fetch the current note, errors, detail and
 * deploying errors. Setting the value fires the model's change event, so the note or errors are
 * stored before the value changes and listeners see the new data.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.server.deployment.DeployingError;
import com.elbelio.software.ejb.server.deployment.KeyedMessage;

import javax.swing.DefaultBoundedRangeModel;

public class DeployModel extends DefaultBoundedRangeModel {

  /**
   * Each flag is true only when its system property is set to "true", in any case; DEBUG traces
   * each step and DETAIL traces each getter.
   */
  public static final boolean DEBUG = Boolean.getBoolean("ejbserver.deploy.monitor.debug.enabled");
  public static final boolean DETAIL = Boolean.getBoolean("ejbserver.deploy.monitor.detail.enabled");

  protected KeyedMessage note = null;

  protected KeyedMessage[] errors = null;

  protected String detail = "";

  protected int steps = 0;

  protected int counter = 0;

  protected DeployingError [] deployingErrors = null;

  public DeployModel() {
    super();
  }

  public DeployModel(int steps) {
    // The maximum is steps + 2 to leave one slot for done and one for error: with steps = 5,
    // updates reach 5, done sets 6 and error sets 7. setValue clamps to the range, so extra
    // updates stop at the maximum.
    super(0, 0, 0, steps + 2);
    this.steps = steps;
    if (DEBUG) {
      ContainerMaintenanceText.println("[J2EEApplicationMonitor] " + String.valueOf(steps) + " steps");
    }
  }

  public void update(KeyedMessage note, int step) {
    this.note = note;
    super.setValue(super.getValue() + step);
    if (DEBUG) {
      counter += step;
      ContainerMaintenanceText.println("[J2EEApplicationMonitor] " + String.valueOf(step) + (1 == step ? " step up [" : " steps up [") + String.valueOf(counter) + "/" + String.valueOf(steps) + "]: " + note.toString());
    }
  }

  public void update(int step) {
    super.setValue(super.getValue() + step);
    if (DEBUG) {
      counter += step;
      ContainerMaintenanceText.println("[J2EEApplicationMonitor] " + String.valueOf(step) + (1 == step ? " step up [" : " steps up [") + String.valueOf(counter) + "/" + String.valueOf(steps) + "]");
    }
  }

  public void update(KeyedMessage note) {
    this.note = note;
    super.setValue(super.getValue() + 1);
    if (DEBUG) {
      counter += 1;
      ContainerMaintenanceText.println("[J2EEApplicationMonitor] 1 step up [" + String.valueOf(counter) + "/" + String.valueOf(steps) + "]: " + note.toString());
    }
  }

  public void done(KeyedMessage note) {
    this.note = note;
    super.setValue(steps + 1);
    if (DEBUG) {
      ContainerMaintenanceText.println("[J2EEApplicationMonitor] done [" + String.valueOf(counter) + "/" + String.valueOf(steps) + "]: " + note.toString());
    }
  }

  public KeyedMessage getNote() {
    if (DETAIL) {
      ContainerMaintenanceText.println("[J2EEApplicationMonitor] note = " + note);
    }
    return note;
  }

  public KeyedMessage [] getErrors() {
    if (DETAIL) {
      ContainerMaintenanceText.println("[J2EEApplicationMonitor] errors = " + (null != errors ? String.valueOf(errors.length) + " messages" : "No messages"));
    }
    return errors;
  }

  public String getDetail() {
    if (DETAIL) {
      ContainerMaintenanceText.println("[J2EEApplicationMonitor] detail = " + detail);
    }
    return detail;
  }

  public void error(DeployingError [] deployingErrors) {
    this.deployingErrors = deployingErrors;
    super.setValue(steps + 2);
  }

  public DeployingError [] getDeployingErrors() {
    return this.deployingErrors;
  }
}
