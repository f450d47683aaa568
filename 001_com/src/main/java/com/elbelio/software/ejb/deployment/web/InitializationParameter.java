/*
 * Subtype of NameValuePair with no members of its own, so it carries only a name, a value and
 * descriptions.
 */
package com.elbelio.software.ejb.deployment.web;

public interface InitializationParameter extends NameValuePair{

}
