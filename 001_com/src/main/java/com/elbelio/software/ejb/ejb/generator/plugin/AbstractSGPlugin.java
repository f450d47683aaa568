package com.elbelio.software.ejb.ejb.generator.plugin;

import com.elbelio.software.ejb.ejb.generator.TemplateParser;

/**
 * SourceGenerator Abstract Plugin class.
 */
public abstract class AbstractSGPlugin {

    /**
     * Set through initTemplateParser before any block method runs; until then every block call
     * would fail on null.
     */
    protected TemplateParser templateParser;

    /**
     * Set {@link TemplateParser} to parse the template file in a plugin.
     *
     * @param parser the parser
     */
    public void initTemplateParser(final TemplateParser parser) {
        this.templateParser = parser;
    }
}
