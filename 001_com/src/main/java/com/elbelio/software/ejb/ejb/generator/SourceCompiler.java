package com.elbelio.software.ejb.ejb.generator;

import com.elbelio.software.ejb.server.ClassicBuilder;

import java.io.File;

/**
 * This public class compiles Java sources.
 */
public final class SourceCompiler
{

    /** The classicBuilder */
    private final ClassicBuilder classicBuilder;

    /**
     * Constructor
     * @param classicBuilder ClassicBuilder
     */
    public SourceCompiler(final ClassicBuilder classicBuilder)
    {
        this.classicBuilder = classicBuilder;
    }
    
    /**
     * パラメータ=sで指定されたソースをコンパイルします。
     *
     * @param s ソース
     * @throws Exception
     */
    public final void compile(final File... s) throws Exception {
        // All compiler settings come from the ClassicBuilder given at construction; this passes
        // only the source file.
        classicBuilder.doCompile(s);
    }

}
