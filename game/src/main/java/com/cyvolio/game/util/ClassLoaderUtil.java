/*
 * Builds URLClassLoaders from class directories and the jar files inside lib directories, with
 * this class's own loader as parent, so classes the parent can load win over both. Class
 * directories are added before jars, so a class present in both is loaded from the directory. Null
 * arguments are skipped, but any given path that does not exist stops the build with
 * IllegalStateException.
 */
package com.cyvolio.game.util;

import java.io.File;
import java.io.FilenameFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class ClassLoaderUtil
{
    public static ClassLoader createClassLoader(String libPath, String classesPath)
    {
        List<URL> list = new ArrayList<URL>();
        
        if(classesPath != null)
        {
            addClasses(classesPath, list);
        }
        
        if(libPath != null)
        {
            addLib(libPath, list);
        }
        
        URL[] urls = new URL[list.size()];
        list.toArray(urls);
        return new URLClassLoader(urls, ClassLoaderUtil.class.getClassLoader());
    }
    
    
    /**
     * Works like the single-path form: directories keep their array order, and all class
     * directories still come ahead of all lib jars.
     */
    public static ClassLoader createClassLoader(String[] libPaths, String[] classesPaths)
    {
        List<URL> list = new ArrayList<URL>();

        if(classesPaths != null && classesPaths.length > 0)
        {
            for(String classesPath : classesPaths)
            {
                addClasses(classesPath, list);
            }
        }
        
        if(libPaths != null && libPaths.length > 0)
        {
            for(String lib : libPaths)
            {
                addLib(lib, list);   
            }
        }
        
        URL[] urls = new URL[list.size()];
        list.toArray(urls);
        return new URLClassLoader(urls, ClassLoaderUtil.class.getClassLoader());
    }
    
    /**
     * Only jars directly inside lib are added, in whatever order listFiles returns them. The
     * suffix check is case-sensitive, so a file named a.JAR is skipped.
     */
    public static void addLib(String lib, List<URL> list)
    {
        File libDir = new File(lib);
        if(!libDir.exists()){
            throw new IllegalStateException("lib doesnot exist:"+libDir.getAbsolutePath());   
        }
        File[] jarFiles = libDir.listFiles(new FilenameFilter(){
            public boolean accept(File dir, String name) {
                return name!= null && name.endsWith(".jar");
            }
        });
        // listFiles returns null when lib is a plain file or cannot be read.
        if(jarFiles == null){
            throw new IllegalStateException("lib is not a readable directory:"+libDir.getAbsolutePath());
        }
        for(int i = 0; i < jarFiles.length; i++)
        {
            try
            {
                list.add(jarFiles[i].toURI().toURL());
            }catch(MalformedURLException ex){
                throw new IllegalStateException("lib MalformedURLException:"+libDir.getAbsolutePath());
            }
        }
    }
    
    public static void addClasses(String classesPath, List<URL> list)
    {
        File classesDir = new File(classesPath);
        if(!classesDir.exists()){
            throw new IllegalStateException("classes doesnot exist:"+classesDir.getAbsolutePath());   
        }
        try
        {
            // For an existing directory, toURI ends with a slash, which URLClassLoader treats as a
            // class folder. A plain file gets no slash and is opened as a jar.
            list.add(classesDir.toURI().toURL());
        }catch(MalformedURLException ex){
            throw new IllegalStateException("classes MalformedURLException:"+classesDir.getAbsolutePath());
        }
    }
    
    public static void main(String[] args) 
    {
        try
        {
        	// getAbsolutePath keeps the .. segments, so the printed path is not normalized.
        	File file = new File("E:\\workspace\\GameServerFrame\\..\\..\\usr\\");
        	System.out.println(file.getAbsolutePath());
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }       
    }
}
