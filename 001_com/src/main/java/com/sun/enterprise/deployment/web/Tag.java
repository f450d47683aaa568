package com.sun.enterprise.deployment.web;

/**
 * One tag of a tag library as TagLibReader fills it: handler and extra info classes, body
 * content, display name, its scripting variables and its attributes.
 */
public interface Tag extends WebDescriptor {

    public void setTagClass(String tagClass);

    public void setTagExtraInfoClass(String tagExtraInfoClass);

    public void setBodyContent(String bodyContent);

    public void setDisplayName(String displayName);

    /**
     * One call for each scripting variable of the tag; attributes likewise go through
     * addTagAttribute, one call each.
     */
    public void addTagVariable(TagVariable variable);

    public void addTagAttribute(TagAttribute attribute);
}
