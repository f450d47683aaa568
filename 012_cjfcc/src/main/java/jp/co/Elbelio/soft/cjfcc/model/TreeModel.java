/*
 * Adds descend and ascend steps to a JSF DataModel for walking hierarchical rows.
 */
package jp.co.Elbelio.soft.cjfcc.model;

import javax.faces.model.DataModel;

public abstract class TreeModel extends DataModel {

	public abstract void descend();

	public abstract void ascend();
}
