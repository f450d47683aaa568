/*
 * Base type for these renderers, adding one abstract step that fills a child component from its
 * parent component's bound attributes.
 */
package jp.co.Elbelio.soft.cjfcc.renderkit;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.Renderer;

/**
 * <b>Class of Renderer of tag.</b>
 */
public abstract class CosminRenderer extends Renderer{

    public abstract void setParentProperties(
              FacesContext f_objContext,
              UIComponent f_objComponent,
              UIComponent f_objChildComponent);

}
