/*
 * Tests package scanning over directories, subpackages and jars. Components in this package and in
 * man.nio.scan.sub are each expected to be pooled once. A component whose only constructor takes a
 * String is skipped, and looking up an unregistered type throws NotFoundSuchBean. The last test
 * compiles a component at run time, packs it into a jar in a temporary directory and scans it
 * through a URLClassLoader set as the context class loader.
 */
package man.nio.scan;

import man.nio.BeanFactory;
import man.nio.Component;
import man.nio.NotFoundSuchBean;
import man.nio.scan.sub.Sub;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.tools.ToolProvider;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import static org.junit.Assert.*;

/**
 * Nothing this class scans has a @Configuration.
 */
public class ScanTest {

    @Component
    public static class Plain {
    }

    @Component
    public static class NoArg {
        /**
         * The only constructor needs a String, so no instance can be created without arguments.
         */
        public NoArg(String name) {
        }
    }

    @BeforeClass
    public static void scan() throws Exception {
        BeanFactory.scannPackage("man.nio.scan");
    }

    @Test
    public void componentsOfPackageAndSubpackagesArePooledOnce() {
        assertTrue(BeanFactory.hasBean(Plain.class));
        assertTrue(BeanFactory.hasBean(Sub.class));
        assertSame(BeanFactory.getBean(Sub.class), BeanFactory.getBean(Sub.class));
    }

    @Test
    public void componentWithoutNoArgConstructorIsSkipped() {
        assertFalse(BeanFactory.hasBean(NoArg.class));
    }

    @Test(expected = NotFoundSuchBean.class)
    public void unknownBeanIsNotFound() {
        BeanFactory.getBean(String.class);
    }

    @Test
    public void packageInsideJarIsScanned() throws Exception {
        Path dir = Files.createTempDirectory("scan");
        Path source = Files.write(dir.resolve("InJar.java"), "package injar; @man.nio.Component public class InJar {}".getBytes());
        // The compile classpath is where Component was loaded from, so javac can resolve the
        // annotation named in the source.
        Path classes = Paths.get(Component.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // The compiler returns 0 when it succeeds.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-cp", classes.toString(), "-d", dir.toString(), source.toString()));
        Path jar = dir.resolve("injar.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            // Adds the package directory as its own entry, so the "injar" package path exists
            // inside the jar as well as the class.
            out.putNextEntry(new JarEntry("injar/"));
            out.putNextEntry(new JarEntry("injar/InJar.class"));
            out.write(Files.readAllBytes(dir.resolve("injar/InJar.class")));
        }
        ClassLoader loader = new URLClassLoader(new URL[]{jar.toUri().toURL()}, getClass().getClassLoader());
        // The scanner reads from the context class loader, so the jar's loader must be set before
        // scanning.
        Thread.currentThread().setContextClassLoader(loader);
        BeanFactory.scannPackage("injar");
        // InJar exists only in the jar, so it has to be loaded through that loader.
        assertTrue(BeanFactory.hasBean(loader.loadClass("injar.InJar")));
    }
}
