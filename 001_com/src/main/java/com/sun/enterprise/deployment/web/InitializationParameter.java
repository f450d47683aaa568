/*
 * Joins NameValuePair and its same-named counterpart; TagLibReader fills one for each validator
 * init-param.
 */
package com.sun.enterprise.deployment.web;

public interface InitializationParameter extends NameValuePair, com.elbelio.software.ejb.deployment.web.InitializationParameter {

}
