/*
 * Abstract node for the suffix in an object.suffix expression built by the parser. Subclasses
 * render their expression text, evaluate against a source value using a variable resolver and a
 * function mapper, bind functions, and report bean and scope names into an ELInformation.
 */
package com.elbelio.software.web.oac.el;

import com.elbelio.software.web.tools.ELInformation;

import javax.servlet.jsp.el.ELException;
import javax.servlet.jsp.el.FunctionMapper;
import javax.servlet.jsp.el.VariableResolver;

import org.apache.commons.el.Logger;

/**
 * ValueSuffixオブジェクトは、ELParserにて生成される。これは、リテラル、変数を (.[]DoubleDot)
 * で繋いだobject.suffixの形になるオペレータ、メソッドコールノードの抽象クラス
 * 
 */
public abstract class ValueSuffix {
    public abstract String getExpressionString();
    /**
     * src is the value to the left of the suffix, already evaluated, which this suffix is applied
     * to.
     */
    public abstract Object evaluate(Object src, VariableResolver vr,
                                    FunctionMapper fm, Logger log)
        throws ELException;

    public abstract ValueSuffix bindFunctions(FunctionMapper fm)
        throws ELException;

    /**
     * ELInformationから、式中に含まれるJavaBeans名の集合と、Scopeの
     * 集合を取得する
     * @param out_param 収集結果の出力
     */
    public abstract void getELInformation(ELInformation out_param);

}
