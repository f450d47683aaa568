package com.elbelio.software.ejb.ejb.generator;

import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.server.J2EEApplicationContainer;
import com.elbelio.software.ejb.server.ClassicBuilder;

import java.io.File;
import java.util.Collection;

/**
 * This public class constructs EJB sources.
 */
public final class EJBSourceBuilder
{
    /** The sourceGenerators */
    private final SourceGenerator sourceGenerators;

    /** The stubGenerator */
    private final StubGenerator stubGenerator;

    /** The sourceCompiler */
    private final SourceCompiler sourceCompiler;

    /**
     * Constructor
     * @param templatePath template path
     * @param srcOutputPath source output path
     * @param compiledOutputPath compiled output path
     * @param baseClassPath base class path
     * @param classLoader class loader
     * @param container container
     */
    public EJBSourceBuilder(final String templatePath,
                    final String srcOutputPath,
                    final String compiledOutputPath,
                    final String baseClassPath,
                    final ClassLoader classLoader,
                    final J2EEApplicationContainer container)
    {
        // The compile class path lists templates and generated sources after the base path, so
        // generated code can refer to both.
        ClassicBuilder classicBuilder =
            new ClassicBuilder(container,
                            baseClassPath + File.pathSeparator + templatePath + File.pathSeparator + srcOutputPath,
                            compiledOutputPath);
        // All three helpers share one ClassicBuilder, so generation, stubs and compilation use the
        // same class path and output directory.
        sourceGenerators =
            new SourceGenerator(container, templatePath, srcOutputPath,
                            classLoader, classicBuilder);
        stubGenerator = new StubGenerator(classicBuilder, srcOutputPath);
        sourceCompiler = new SourceCompiler(classicBuilder);
    }

    /**
     * Generate sources 
     * @param descriptors Descriptor
     * @return Collection
     * @throws Exception
     */
    public final Collection<String> generateSources(final Collection<Descriptor> descriptors)
        throws Exception
    {
        // The returned names are the input expected by generateStubs.
        return sourceGenerators.generate(descriptors);
    }

    /**
     * Generate stubs
     * @param updatedClasses updated classes
     * @throws Exception
     */
    public final void generateStubs(final Collection<String> updatedClasses)
        throws Exception
    {
        stubGenerator.generate(updatedClasses);
    }

    /**
     * Compile file path
     * @param s file path
     * @throws Exception
     */
    public final void compileSources(final File... s) throws Exception {
        sourceCompiler.compile(s);
    }
}
