/*
 * Finds every class in a package and its subpackages on the context class loader's classpath and
 * passes each loaded class to the subclass's dealClass. scanPackages first gathers slash-separated
 * entry names for every root the loader reports. For jar roots it reads the jar's entries, and for
 * other roots it walks the directory tree through collectFiles. Only after all roots are read does
 * it load the names ending in .class, so every jar is already closed when dealClass runs.
 */
package com.garlatro.util;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Written for this project: its maker's util library is served by no registry.
 * Finds a package and its subpackages on the context class loader's classpath, in class
 * directories and inside jars, and hands each class to dealClass.
 */
public abstract class PackageScanner {

    /**
     * Called once per collected .class name, in collection order; nothing removes duplicates, so a
     * package present under two roots delivers its classes twice.
     */
    public abstract void dealClass(Class<?> klass);

    /**
     * 扫描包及其子包
     * @param packageName dotted name, e.g. my.app
     * @throws ClassNotFoundException
     * @throws IOException
     * @throws URISyntaxException
     */
    public void scanPackages(String packageName) throws ClassNotFoundException, IOException, URISyntaxException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Resource lookups use slashes, e.g. "my.app" becomes "my/app".
        String path = packageName.replace('.', '/');
        List<String> names = new LinkedList<>();
        Enumeration<URL> urls = loader.getResources(path);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("jar".equals(url.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                // With caching off the connection hands out its own JarFile, which the
                // try-with-resources below may close without affecting other users of the same
                // jar.
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        // The trailing slash keeps "my/app" from also matching
                        // "my/application/...".
                        if (entry.getName().startsWith(path + "/")) {
                            names.add(entry.getName());
                        }
                    }
                }
            } else {
                // Seeding the name with the package path makes directory names look like jar
                // entries, e.g. "my/app/sub/A.class".
                collectFiles(new File(url.toURI()), path, names);
            }
        }
        for (String name : names) {
            if (name.endsWith(".class")) {
                // Dropping the six characters of ".class" and swapping slashes gives "my.app.A";
                // nested classes keep their "$" form, which loadClass accepts.
                dealClass(loader.loadClass(name.substring(0, name.length() - 6).replace('/', '.')));
            }
        }
    }

    /**
     * 收集目录下的文件名，以 / 分隔
     */
    private void collectFiles(File file, String name, List<String> names) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                collectFiles(child, name + "/" + child.getName(), names);
            }
        } else {
            // Every plain file is added whatever its extension; scanPackages keeps only .class
            // names.
            names.add(name);
        }
    }
}
