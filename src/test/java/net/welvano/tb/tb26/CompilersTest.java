/*
 * Runs tb26's compile paths and sample programs in this JVM and checks the standard output
 * captured by Stdout.of. DynamicJava must keep imports and comments ahead of the class it
 * generates. FindMyJar must report the folder or jar it was loaded from, including a folder with a
 * space in its name reached through a fresh class loader. BeanShell must run a command with a
 * visible side effect, and JaninoASTTest must parse a source file that the test writes into the
 * working directory and removes afterwards.
 */
package net.welvano.tb.tb26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Test;

import snippets.Stdout;

/** The compile paths of tb26 and its programs. */
public class CompilersTest {
    @Test
    public void scriptBodyKeepsItsImportsAndCommentsAboveTheClass() throws Exception {
        // The body opens with a line comment and an import, which only compile if placed above the
        // generated class; run returns 5L boxed as a Long.
        assertEquals(5L, DynamicJava.compileScriptBodyReturningObject(
                "// now\nimport java.util.Date; /* then */ return new Date(5L).getTime();").run());
        try {
            // An undefined name fails to compile and surfaces as a RuntimeException; fail's
            // AssertionError is not caught.
            DynamicJava.compileScriptBodyReturningObject("return nothing;");
            fail("compiled");
        } catch (RuntimeException expected) {
        }
    }

    /** VanillaJavaTest goes DynamicJava's way (and would load test.Hello a second time into this JVM). */
    @Test
    public void programsCompileAndRun() throws Exception {
        assertTrue(Stdout.of(() -> DynamicJavaTest.main(null)).startsWith("Hello world!\nDate is: "));
        assertTrue(Stdout.of(() -> EclipseCompilerTest.main(null)).endsWith("Hello world\n"));
        // FindMyJar's first output line is the location it came from, which must be the classes
        // folder, since FindMyJar.class is found there.
        String classes = Stdout.of(() -> FindMyJar.main(null)).split("\n")[0];
        assertTrue(new File(classes, "net/welvano/tb/tb26/FindMyJar.class").exists());
        // FindJarTest's output must carry a Dir line naming the same location.
        assertTrue(Stdout.of(() -> FindJarTest.main(null)).contains("\nDir: " + classes));
    }

    /** FindMyJar loaded from a folder with a space in its name gives that folder. */
    @Test
    public void findMyJarGivesAFolderWithASpace() throws Exception {
        // dir.toURI().toURL() writes the space as %20, so FindMyJar must turn the URL back into a
        // path for its result to equal dir.
        File dir = Files.createTempDirectory("my classes").toFile();
        File classFile = new File(dir, "net/welvano/tb/tb26/FindMyJar.class");
        classFile.getParentFile().mkdirs();
        Files.copy(FindMyJar.class.getResourceAsStream("FindMyJar.class"), classFile.toPath());
        URL classes = FindMyJar.class.getProtectionDomain().getCodeSource().getLocation();
        // The copy's folder comes first and the parent is the platform loader, so FindMyJar is
        // defined from the copy rather than the test class path; the original classes follow for
        // anything else it needs.
        ClassLoader loader = new URLClassLoader(new URL[] {dir.toURI().toURL(), classes}, ClassLoader.getPlatformClassLoader());
        // getJarOrDir is static, hence invoke on null.
        assertEquals(dir, loader.loadClass(FindMyJar.class.getName()).getMethod("getJarOrDir").invoke(null));
    }

    @Test
    public void beanShellRunsACommand() {
        // The system property is the side effect that shows the command ran in this JVM.
        BeanShell.runCommand("System.setProperty(\"tb26.bsh\", \"ran\");");
        assertEquals("ran", System.getProperty("tb26.bsh"));
    }

    /** JaninoASTTest reads src/trayicon.java of the working directory, lists its imports and prints it back. */
    @Test
    public void janinoParsesAndUnparses() throws Exception {
        File src = new File("src/trayicon.java");
        // The src folder must already exist, since Files.write creates no parents; any existing
        // file of that name is overwritten.
        Files.write(src.toPath(), "import java.awt.SystemTray;\nclass trayicon { boolean b = SystemTray.isSupported(); }\n".getBytes());
        try {
            String out = Stdout.of(() -> JaninoASTTest.main(null));
            assertTrue(out, out.startsWith("Import declarations:\n  import java.awt.SystemTray;\n"));
            assertTrue(out, out.contains("class trayicon {") && out.contains("boolean b = SystemTray.isSupported();"));
        } finally {
            src.delete();
        }
    }
}
