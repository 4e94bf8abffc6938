/*
 * Runs WxAnnotationProcessor and WxPayAnnotationProcessor through the system Java compiler in
 * processing-only mode over a one-class source, then inspects the folder of generated sources.
 * Each run gets fresh src and gen folders. Between the two runs of a test the temporary folder is
 * deleted and recreated, because newFolder fails on a name that already exists.
 */
package com.baijiayun.lib_compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.annotation.processing.Processor;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The WX entry processors run over an annotated class and write the entry activity's source. */
public class WxAnnotationProcessorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the source as App.java and runs javac with -proc:only, so processors run but no class
     * files are produced, and -s sends generated sources to gen. The test class path is passed so
     * the annotations resolve. Output and diagnostics are discarded and the result of call is
     * ignored, so a failing processor shows only as missing files.
     */
    private Path process(String source, Processor processor) throws Exception {
        Path src = tmp.newFolder("src").toPath();
        Path gen = tmp.newFolder("gen").toPath();
        Path file = src.resolve("App.java");
        Files.writeString(file, source);
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        JavaCompiler.CompilationTask task = javac.getTask(java.io.Writer.nullWriter(), null, d -> { },
                Arrays.asList("-proc:only", "-s", gen.toString(),
                        "-cp", System.getProperty("java.class.path")),
                null, javac.getStandardFileManager(null, null, null).getJavaFileObjects(file.toFile()));
        // Only the given processor runs, instead of those found by service discovery.
        task.setProcessors(List.of(processor));
        task.call();
        return gen;
    }

    @Test
    public void entryGoesToTheAppPackageOrTheGivenAppId() throws Exception {
        Path gen = process("package com.example.app; @com.baijiayun.lib_compiler.GenerateEntry class App {}",
                new WxAnnotationProcessor());
        // Without appId the entry goes under the annotated class's package followed by wxapi.
        File entry = gen.resolve("com/example/app/wxapi/WXEntryActivity.java").toFile();
        assertTrue(entry.isFile());
        assertTrue(Files.readString(entry.toPath()).contains("package com.example.app.wxapi;"));

        tmp.delete();
        tmp.create();
        gen = process("package com.example.app; @com.baijiayun.lib_compiler.GenerateEntry(appId = \"com.other\") class App {}",
                new WxAnnotationProcessor());
        // appId replaces the package: com.other gives com/other/wxapi.
        assertTrue(gen.resolve("com/other/wxapi/WXEntryActivity.java").toFile().isFile());
    }

    @Test
    public void payEntryOnlyWhenAskedFor() throws Exception {
        Path gen = process("package com.example.app; @com.baijiayun.lib_compiler.GeneratePay class App {}",
                new WxPayAnnotationProcessor());
        // With the default needGenerate nothing is written, so gen stays empty.
        assertEquals(0, gen.toFile().list().length);

        tmp.delete();
        tmp.create();
        gen = process("package com.example.app; @com.baijiayun.lib_compiler.GeneratePay(needGenerate = true) class App {}",
                new WxPayAnnotationProcessor());
        assertTrue(gen.resolve("com/example/app/wxapi/WXPayEntryActivity.java").toFile().isFile());
    }
}
