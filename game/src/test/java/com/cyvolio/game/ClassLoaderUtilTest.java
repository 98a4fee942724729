/*
 * Checks that ClassLoaderUtil.createClassLoader finds classes both in a plain classes directory
 * and inside jars in a lib directory, and that it rejects a lib folder that does not exist.
 */
package com.cyvolio.game;

import static org.junit.Assert.assertEquals;

import com.cyvolio.game.util.ClassLoaderUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** 由classes目录和lib目录构建类加载器 */
public class ClassLoaderUtilTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes an empty public class in package demo to a fresh folder, compiles it into dir with
     * the JDK's system compiler, and returns the path where the class file lands.
     */
    private File compile(String name, File dir) throws Exception
    {
        File source = new File(folder.newFolder(), name + ".java");
        Files.write(source.toPath(), ("package demo; public class " + name + " {}").getBytes());
        ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), source.getPath());
        return new File(dir, "demo/" + name + ".class");
    }

    @Test
    public void loadsAClassFromClassesAndFromAJarInLib() throws Exception
    {
        File classes = folder.newFolder("classes");
        compile("FromClasses", classes);
        File lib = folder.newFolder("lib");
        // FromJar is compiled outside both lib and classes and then packed into lib/demo.jar, so
        // the loader can only find it through the jar.
        File jarClass = compile("FromJar", folder.newFolder("build"));
        try(JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(lib, "demo.jar"))))
        {
            jar.putNextEntry(new JarEntry("demo/FromJar.class"));
            jar.write(Files.readAllBytes(jarClass.toPath()));
        }
        // Lib directories are passed first and class directories second.
        ClassLoader loader = ClassLoaderUtil.createClassLoader(new String[]{lib.getPath()}, new String[]{classes.getPath()});
        assertEquals("demo.FromClasses", loader.loadClass("demo.FromClasses").getName());
        assertEquals("demo.FromJar", loader.loadClass("demo.FromJar").getName());
    }

    @Test(expected = IllegalStateException.class)
    public void refusesAMissingFolder()
    {
        // The single-path overload, given a null classes path, is expected to fail on the missing
        // lib folder.
        ClassLoaderUtil.createClassLoader(new File(folder.getRoot(), "nolib").getPath(), null);
    }
}
