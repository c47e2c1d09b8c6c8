package com.selnorio.common.utils;

import com.selnorio.common.resource.AtCommonResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * Static helpers for JVM memory, operating system and version queries. The version parsers read
 * the java.version system property on every call.
 */
public class JreUtil implements Serializable
{   
    /**
     * These are public and not final, so reassigning KB or MB changes getShortMemoryInfo.
     * getMemoryInfo uses its own local copies and is unaffected.
     */
    public static int KB = 1024 ;
    public static int MB = KB * KB ;  
    
    private static Hashtable SPECIAL_JRE_VERSIONS = new Hashtable();
    static
    {
        SPECIAL_JRE_VERSIONS.put("1.5", new Boolean(true));
        SPECIAL_JRE_VERSIONS.put("1.6", new Boolean(true));
        SPECIAL_JRE_VERSIONS.put("1.7", new Boolean(true));
    }
   
    /**
     * Retrieves a short description of the current JVM's memory.
     */
    public static final String getShortMemoryInfo()
    {
        Runtime rt = Runtime.getRuntime() ;

          // Adding just under half a megabyte before integer division rounds to the nearest MB,
          // and an exact half rounds down: 1,572,864 bytes gives 1 MB, and one byte more gives 2.
          long roundup = MB / 2 -1 ;
   
        // JVM's Memory Usage
        long totalMem = rt.totalMemory() ;
        long freeMem = rt.freeMemory() ;

        long freeMb = (freeMem + roundup) / MB ;
        long totalMb = (totalMem + roundup) / MB ;
        // Used memory comes from the two rounded values, so it can differ by one from used bytes
        // rounded directly.
        long usedMb = totalMb - freeMb ;

        StringBuffer b = new StringBuffer() ;
        b.append(usedMb) ;
        b.append("M ") ;
        b.append(AtCommonResource.MESSAGE_RESOURCE.getText("PAGE_OF")) ;
        b.append(" ") ;
        b.append(totalMb) ;
        b.append("M") ;
   
        return b.toString();
    }
    
    /**
     * Retrieves a long description of the current JVM's memory.
     */
    public static String getMemoryInfo()
    {
          // These long locals shadow the static int fields of the same names.
          long KB = 1024;    
          long MB = KB * KB ;    
        Runtime rt = Runtime.getRuntime() ;

        long roundup = MB / 2 -1 ;
     
        // JVM's Memory Usage
        long totalMem = rt.totalMemory() ;
        long freeMem = rt.freeMemory() ;
        long maxMemory = rt.maxMemory() ;
            
        long freeMb = (freeMem + roundup) / MB ;
        long totalMb = (totalMem + roundup) / MB ;
        long usedMb = totalMb - freeMb ;
        long maxMb = (maxMemory + roundup) / MB ;
            
        String megabytes = AtCommonResource.MESSAGE_RESOURCE.getText("MB") ;
  
        String heading = AtCommonResource.MESSAGE_RESOURCE.getText("MemoryUsage") +": ";
        String memoryInfo = heading  
        + AtCommonResource.MESSAGE_RESOURCE.getText("Max") + ": " + maxMb + " " + megabytes + ", "
        + AtCommonResource.MESSAGE_RESOURCE.getText("Used") + ": " + usedMb + " " + megabytes + ", "
        + AtCommonResource.MESSAGE_RESOURCE.getText("Free") + ": " + freeMb + " " + megabytes + ", "
        + AtCommonResource.MESSAGE_RESOURCE.getText("Total") + ": " + totalMb + " " + megabytes;

        return memoryInfo;        
    }
    
    
    /**
     * Returns 0 for Windows, 3 for Mac, 1 for Unix and 2 for Linux.
     */
    public static int getOperatingSystem()
    {       
        // Windows and Mac match by prefix, so "Windows 10" and "Mac OS X" count; Unix and Linux need
        // the exact name, ignoring case. Any other value, or a missing property, falls through to 1.
        String s = System.getProperty("os.name") ;
        
        if ( s != null ) {
           
                if ( s.toLowerCase().startsWith("windows") ) return 0 ;
           
                else if ( s.toLowerCase().startsWith("mac") ) return 3 ;
           
                else if ( s.equalsIgnoreCase("Unix") ) return 1 ;
           
                else if ( s.equalsIgnoreCase("Linux") ) return 2 ;           
        }

        // default still considered UNIX platform
        return 1;        
    }
    
    
    /**
     * Returns true if the JRE version is a special one.
     */
    public static final boolean isSpecialJREversion(final String currJreVersion)
    {
        // Needs an exact key such as "1.6", the form getJREMajorMinorVersion returns. A full
        // version such as "1.6.0_07" is not found, and a null argument makes Hashtable throw
        // NullPointerException.
        Object reply = SPECIAL_JRE_VERSIONS.get(currJreVersion);        
        if(reply != null) 
            return true;           
        else 
            return false;       
    }
    
    
    /**
     * Returns true if the running JRE version is equal to or higher than the
     * given version. Feature numbers are compared first, reading 1.x as x; when
     * they match, only the digits are compared, and only as many of them
     * as the shorter of the two versions has.
     */
    public static boolean isJreEqualsOrHigher(final String versionStr)
    {
        // Example: "1.6" against a running "1.5.0_22" compares 16 with 15, after "150022" is cut
        // to two digits, and gives false.
        String inputVersion = getVersionNumber(versionStr) ;
        String javaVersion = System.getProperty("java.version");
        String jreVersion = getVersionNumber(javaVersion) ;
        
        int inputFeature = getFeatureNumber(versionStr) ;
        int jreFeature = getFeatureNumber(javaVersion) ;
        if (inputFeature >= 0 && jreFeature >= 0 && inputFeature != jreFeature) return jreFeature > inputFeature ;
        
        // If either version holds no digits, len is 0 and parseInt below throws
        // NumberFormatException.
        int len = Math.min(inputVersion.length(), jreVersion.length());
        
        String usedInputVersion = inputVersion ;
        try
        {
            usedInputVersion = inputVersion.substring(0, len) ;
        }
        catch (Throwable t)
        {            
        }
        
        String usedJreStr = jreVersion;
        try
        {
            usedJreStr = jreVersion.substring(0, len) ;
        }
        catch(Throwable t)
        {            
        }
        
        int inputV = Integer.parseInt(usedInputVersion) ;
        int jreV = Integer.parseInt(usedJreStr) ;
        
        if(jreV >= inputV) return true;
        else return false;
    }
    
    private static int getFeatureNumber(final String version)
    {
        String v = version.startsWith("1.") ? version.substring(2) : version ;
        int end = 0 ;
        while (end < v.length() && Character.isDigit(v.charAt(end))) end++ ;
        return end == 0 || end > 9 ? -1 : Integer.parseInt(v.substring(0, end)) ;
    }
    
    /**
     * This method returns the version of the string. It returns in string form.
     * Special characters are stripped out.
     */
    public static String getVersionNumber(final String versionStr)
    {
        // Example: "1.6.0_07" gives "16007". A null argument throws NullPointerException.
        StringBuffer b1 = new StringBuffer() ;
        for ( int i = 0; i < versionStr.length() ; i++)
        {
           char ch = versionStr.charAt(i) ;
           if ( Character.isDigit(ch) ) b1.append(ch);
        }
        String s1 = b1.toString() ;   
        return s1 ;
    }
   
     
    
    /**
     * eg. 1
     */
    public static final int getJREMajorVersionNumber()
    {
        String javaVersion = System.getProperty("java.version");
        
        // Only the text before the first dot, if any, is parsed.
        int idx = javaVersion.indexOf('.') ;
        String major = idx < 0 ? javaVersion : javaVersion.substring(0, idx) ;
        
        return Integer.parseInt(major) ;
    }
    
    /**
     * eg 5
     */
    public static final int getJREMinorVersionNumber()
    {
        String javaVersion = System.getProperty("java.version");
        
        // Returns the number between the first two dots, e.g. 6 for "1.6.0_07", or 0 with no dot.
        int idx = javaVersion.indexOf('.') ;
        if (idx < 0) return 0 ;
        javaVersion = javaVersion.substring(idx+1) ;
        
        idx = javaVersion.indexOf('.') ;
        String minor = javaVersion.substring(0, idx) ;
        
        return Integer.parseInt(minor) ;
    }        
   
    /**
     * eg. 0 for 1.6.0_07
     */
    public static final int getJREMildVersionNumber()
    {
        String javaVersion = System.getProperty("java.version");
        
        // remove major version
        int idx = javaVersion.indexOf('.') ;
        javaVersion = javaVersion.substring(idx+1) ;
              
        // remove minor
        idx = javaVersion.indexOf('.') ;
        // Example: "1.6.0_07" is left as "0_07" here, and its leading digits give 0.
        javaVersion = javaVersion.substring(idx+1) ;
        
        // keep only the leading digits
        StringBuffer b = new StringBuffer() ;
        for (int i = 0 ; i < javaVersion.length() ; i++)
        {
            char ch = javaVersion.charAt(i) ;
            if (!Character.isDigit(ch)) break ;
            b.append(ch) ;
        }        
        String mild = b.toString();
       
        return Integer.parseInt(mild) ;
    }
       
    /**
     * eg. 07 for 1.6.0_07 (the separator is skipped).
     */
    public static final String getJREUpdateVersion()
    {
        String javaVersion = System.getProperty("java.version");
        
        // remove major version
        int idx = javaVersion.indexOf('.') ;
        javaVersion = javaVersion.substring(idx+1) ;
              
        // remove minor version
        idx = javaVersion.indexOf('.') ;
        javaVersion = javaVersion.substring(idx+1) ;
        
        // remove mild
        StringBuffer b = new StringBuffer() ;
        for (int i = 0 ; i < javaVersion.length() ; i++)
        {
            char ch = javaVersion.charAt(i) ;
            if (!Character.isDigit(ch)) break ;
            b.append(ch) ;
        }         
        // Skips the mild digits plus one separator character: "0_07" has one mild digit, so
        // substring(2) leaves "07".
        idx = b.length() ;
        javaVersion = idx < javaVersion.length() ? javaVersion.substring(idx+1) : "" ;        
       
        return javaVersion; 
    }    
    
    /**
     * Returns 1.5 for example
     */
    public static final String getJREMajorMinorVersion()
    {
        int major = getJREMajorVersionNumber() ;
        int minor = getJREMinorVersionNumber() ;
        // Example: "1.6.0_07" gives "1.6", the key form that isSpecialJREversion looks up.
        String mn = "" + major + "." + minor;
        return mn;
    }    
        
    /**
     * Returns java version as returned by the JVM.
     * Ex: 1.6.0_07 or 1.5.2
     */
    public static final String getJREVersion()
    {
        String javaVersion = System.getProperty("java.version");
        return javaVersion;
    }
    
    /**
     * Executes a command.
     * @return exit code.
     */
    public static final int executeCmd(final String cmd) throws Throwable
    {
        AtDebug.debug("executeCmd: " + cmd) ;
       
        // Runtime.exec(String) splits the command on whitespace, so an argument containing spaces
        // is not kept together.
        Process p = Runtime.getRuntime().exec(cmd);
        
        // Stderr is drained on a separate thread while stdout is read, then the exit code is
        // awaited.
        final InputStream errStream = p.getErrorStream();
        InputStream inputStream = p.getInputStream();    
          
        final StringBuffer errBuf = new StringBuffer();
        StringBuffer stdoutBuf = new StringBuffer();
        Thread errReader = new Thread()
        {
            public void run()
            {
                try
                {
                    int c = -1;
                    while (errStream != null && (c = errStream.read()) != -1)
                    {
                        // Each byte is widened to one char with no charset decoding.
                        errBuf.append((char) c) ;
                    }
                }
                catch (IOException e)
                {
                }
            }
        };
        errReader.start();
           
        int ch = -1;
        while (inputStream != null && (ch = inputStream.read()) != -1)
        {
            stdoutBuf.append((char) ch) ;
        }
        errReader.join();
        int exitCode = p.waitFor();
       
        p.destroy();
      
        AtDebug.debug("STDOUT\n" + stdoutBuf.toString()) ;
        AtDebug.debug("STDERR\n" + errBuf.toString()) ;
        
        AtDebug.debug("Done (exit code: " + exitCode + ")") ;
        
        return exitCode;
    }
    
    /** For testing/debugging */
    public static void main(String args[]) throws Throwable
    {
        // Expects the version to compare with as the first argument, for example "1.5".
        String inputJreVersion = args[0];
       
        boolean isEqOrHigher = isJreEqualsOrHigher(inputJreVersion) ;
       
        String jreVersion = getJREVersion();
        
        System.out.println("JRE:" + jreVersion + " >= InputJRE:" + inputJreVersion + " ? " + isEqOrHigher) ;
    }
    
}
