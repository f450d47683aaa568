package com.elbelio.software.web.oac.el;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ELException;
import javax.servlet.jsp.el.VariableResolver;

import org.apache.commons.el.ImplicitObjects;

/*
 * ImplicitObjectsを継承するクラスにより実装された、以下のものを返す
 **********************************
  * * pageContext (PageContext)
  * Scope
  * * pageScope (Map)
  * * requestScope (Map)
  * * sessionScope (Map)
  * * applicationScope (Map)
  * Parameters
  * * param (Map)
  * * paramValues (Map of arrays of Strings)
  * Headers/cookies
  * * header (Map)
  * * headerValues (Map of arrays of Strings)
  * * cookie (Map of arrays of Strings)
  * Init params
  * * initParam (Map)
 **********************************
 * 上記のいずれにも該当しない場合は、PageContextの属性を検索した結果を返します。
 */
public class VariableResolverImpl implements VariableResolver {
    // 関連付けられるコンテクストのPageContext
    private PageContext mCtx;
    private ImplicitObjects implicitObjects;
    public VariableResolverImpl(PageContext ctx) {
        mCtx = ctx;
        implicitObjects = new ImplicitObjects(mCtx);  // 新規ImplicitObjectを生成
    }

    /**
     * @param name the name of the variable
     * @return The object which the var_name variable is bound to.
     */
    public Object resolveVariable(String name) throws ELException {
        // A null name is rejected here rather than passed to findAttribute.
        if(name == null)
            throw new ELException(Constants.NULL_VARIABLE_NAME);
        // Implicit object names are checked first, so an attribute with one of these names in any
        // scope is never reached by EL.
        if("pageContext".equals(name))
            return mCtx;
        else if("pageScope".equals(name))
            return implicitObjects.getPageScopeMap();
        else if("requestScope".equals(name))
            return implicitObjects.getRequestScopeMap();
        else if("sessionScope".equals(name))
            return implicitObjects.getSessionScopeMap();
        else if("applicationScope".equals(name))
            return implicitObjects.getApplicationScopeMap();
        else if("param".equals(name))
            return implicitObjects.getParamMap();
        else if("paramValues".equals(name))
            return implicitObjects.getParamsMap();
        else if("header".equals(name))
            return implicitObjects.getHeaderMap();
        else if("headerValues".equals(name))
            return implicitObjects.getHeadersMap();
        else if("initParam".equals(name))
            return implicitObjects.getInitParamMap();
        else if("cookie".equals(name))
            return implicitObjects.getCookieMap();
        else
	    //各スコープの属性から検索
            return mCtx.findAttribute(name);
    }
}
