/*
 * Static logging: every debug overload ends in one private println that writes a timestamped line
 * to a shared PrintStream, which is standard error unless setLogStream replaces it. A message
 * prints only while the debug flag is on and its level is at least the current level, with larger
 * numbers meaning more severe. Both settings are class-wide state, set by resetDebug at class load
 * from the SMARTJ_DEBUG and SMARTJ_DEBUG_LEVEL system properties (upper- or lower-case names) and
 * set again whenever resetDebug is called. Helpers also dump runtime properties, report elapsed
 * time and throw an exception on a new thread.
 */
package com.selnorio.common.utils;

import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AtDebug {

    private final static String prefix = "dc";
    private final static String dateFormat = "yyyy/MM/dd HH:mm:ss.SSS";
    /**
     * One formatter is shared by all threads. SimpleDateFormat is not thread-safe, so println
     * formats only while holding a lock on it.
     */
    private final static SimpleDateFormat dateFormatter = new SimpleDateFormat(
        dateFormat);
    public static final String SMARTJ_DEBUG = "SMARTJ_DEBUG";
    public static final String SMARTJ_DEBUG_LEVEL = "SMARTJ_DEBUG_LEVEL";

    public static final String DEBUG = "DEBUG";
    public static final String INFO = "INFO";
    public static final String WARNING = "WARNING";
    public static final String ERROR = "ERROR";
    public static final String FATAL = "FATAL";
    public static final String OFF = "OFF";

    /**
     * Levels rise with severity through 1, 4, 7, 9, 11 and 15. A message passes when its level is
     * greater than or equal to currDebugLevel, so LEVEL_OFF lets through only messages logged at
     * LEVEL_OFF or above.
     */
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = LEVEL_DEBUG + 3;
    public static final int LEVEL_WARNING = LEVEL_INFO + 3;
    public static final int LEVEL_ERROR = LEVEL_WARNING + 2;
    public static final int LEVEL_FATAL = LEVEL_ERROR + 2;
    public static final int LEVEL_OFF = LEVEL_FATAL + 4;

    private static boolean debug = false;
    /**
     * This starting value survives only when SMARTJ_DEBUG_LEVEL holds an unknown value; otherwise
     * the static block's call to resetDebug overwrites it.
     */
    private static int currDebugLevel = LEVEL_INFO;
    /**
     * Declared before the static block, so it is already set when resetDebug prints warnings
     * during class loading.
     */
    private static PrintStream outputStream = System.err;
    static {
        // first initialization
        resetDebug();
    }

    /** returns this.debug */
    public static boolean isDebug() {
        return debug;
    }

    /** returns this.level */
    public static int getCurrentDebugLevel() {
        return currDebugLevel;
    }

    /**
     * SMARTJ_DEBUG: true,false
     * SMARTJ_DEBUG_LEVEL:
     * DEBUG
     * INFO
     * WARNING
     * ERROR
     * FATAL
     * OFF
     */
    public static void resetDebug() {
        String cmdline_debug = null;
        // Each lookup is wrapped because System.getProperty can throw, for example a
        // SecurityException. A failure is reported and the property is then treated as absent.
        try {
            if (cmdline_debug == null) {
                cmdline_debug = System.getProperty(SMARTJ_DEBUG);
            }
            if (cmdline_debug == null) {
                cmdline_debug = System.getProperty(SMARTJ_DEBUG.toLowerCase());
           }

        }
        catch (Throwable t) {
            if (outputStream != null) {
                outputStream.println(
                    "ERROR in seeking SMARTJ_DEBUG system property: " +
                    t.getMessage());
            }
        }

        String level = null;

        try {
            level = System.getProperty(SMARTJ_DEBUG_LEVEL);
            if (level == null) {
                level = System.getProperty(SMARTJ_DEBUG_LEVEL.toLowerCase());
            }
        }
        catch (Throwable t) {
            if (outputStream != null) {
                outputStream.println(
                    "ERROR in seeking SMARTJ_DEBUG_LEVEL system property: " +
                    t.getMessage());
            }
        }

        debug = true;
        // Logging is on by default: with no level property everything from LEVEL_DEBUG up prints.
        // An unknown value prints a warning and keeps the previous level. Example:
        // SMARTJ_DEBUG_LEVEL=warning alone gives level 7, so INFO messages (4) are dropped and
        // ERROR messages (9) print.
        if (level == null) {
            currDebugLevel = LEVEL_DEBUG;
        }
        else if (level.equalsIgnoreCase(DEBUG)) {
            currDebugLevel = LEVEL_DEBUG;
        }
        else if (level.equalsIgnoreCase(INFO)) {
            currDebugLevel = LEVEL_INFO;
        }
        else if (level.equalsIgnoreCase(WARNING)) {
            currDebugLevel = LEVEL_WARNING;
        }
        else if (level.equalsIgnoreCase(ERROR)) {
            currDebugLevel = LEVEL_ERROR;
        }
        else if (level.equalsIgnoreCase(FATAL)) {
            currDebugLevel = LEVEL_FATAL;
        }
        else if (level.equalsIgnoreCase(OFF)) {
            currDebugLevel = LEVEL_OFF;
            debug = false;
        }
        else if (outputStream != null) {
            outputStream.println("WARNING: Unknown debug level: " + level);
        }

        // SMARTJ_DEBUG is compared case-sensitively and applied last, so it overrides the level.
        // "false" turns logging off completely. "true" switches the flag on but leaves the level
        // alone, so together with SMARTJ_DEBUG_LEVEL=OFF only LEVEL_OFF messages still pass. Any
        // other value is ignored.
        if (cmdline_debug != null) {
            if (cmdline_debug.equals("true")) {
                debug = true;
            }
            else if (cmdline_debug.equals("false")) {
                debug = false;
                currDebugLevel = LEVEL_OFF;
            }
        }
    }

    public static void setLogStream(OutputStream os) {
        // Any other OutputStream is wrapped in a new PrintStream, while a PrintStream is used
        // directly. The previous stream is left open.
        if (!(os instanceof PrintStream)) {
            PrintStream ps = new PrintStream(os);
            outputStream = ps;
        }
        else {
            outputStream = (PrintStream) os;
        }
    }

    public static PrintStream getLogStream(){
		return outputStream;
	}
	
    /** debug OS runtime properties  */
    public static void debugRuntime() {
        debugRuntime(LEVEL_DEBUG);
    }

    public static void debugRuntime(int debugLevel) {
        // The level test comes first, so the properties are read only when the lines would print.
        // Any exception while reading them is swallowed.
        if (debug && debugLevel >= currDebugLevel) {
            try {
                String osName = System.getProperty("os.name");
                String osVersion = System.getProperty("os.version");
                String javaHome = System.getProperty("java.home");
                String javaVendor = System.getProperty("java.vendor");
                String javaVersion = System.getProperty("java.version");
                String printerJob = System.getProperty("java.awt.printerjob");
                String headless = System.getProperty("java.awt.headless");

                debug(debugLevel, "os.name=" + osName);
                debug(debugLevel, "os.version=" + osVersion);
                debug(debugLevel, "java.home=" + javaHome);
                debug(debugLevel, "java.vendor=" + javaVendor);
                debug(debugLevel, "java.version=" + javaVersion);
                debug(debugLevel, "java.awt.printerjob=" + printerJob);
                debug(debugLevel, "java.awt.headless=" + headless);
            }
            catch (Throwable t) {}
        }
    }

    public static void debug(Object o) {
        debug(LEVEL_DEBUG, o);
    }

    public static void debug(int debugLevel, Object o) {
        // Dispatches on the runtime type so that Strings and Throwables reach their own overloads.
        // A null object prints nothing.
        if (o instanceof String) {
            debug(debugLevel, (String) o);
        }
        else if (o instanceof Throwable) {
            debug(debugLevel, (Throwable) o);
        }
        else if (o != null) {
            debug(debugLevel, o.toString());
        }
    }

    public static void debug(String msg) {
        println(LEVEL_DEBUG, msg);
    }

    public static void debug(int debugLevel, String msg) {
        println(debugLevel, msg);
    }

    public static void debug(Throwable t) {
        debug(LEVEL_DEBUG, t);
    }

    public static void debug(int debugLevel, Throwable t) {
        // Tested here before the trace text is built, so that cost is paid only when println would
        // print it; println repeats the same test.
        if (debug && debugLevel >= currDebugLevel) {
            String stackTrace = StringUtil.getStackTrace(t);
            println(debugLevel, stackTrace);
        }
    }

    public static void debug(Object source, String msg) {
        debug(LEVEL_DEBUG, source, msg);
    }

    public static void debug(int debugLevel, Object source, String msg) {
        // Prefixes the message with the source object's class name, for example "java.lang.String:
        // msg".
        println(debugLevel, source.getClass().getName() + ": " + msg);
    }

    private static void println(int debugLevel, String msg) {
        // Each call writes one line made of prefix, timestamp and message, separated by ": ".
        // Nothing is written while the stream is null.
        if (debug && debugLevel >= currDebugLevel) {
            if (outputStream != null) {
                String timestamp;
                synchronized (dateFormatter) {
                    timestamp = dateFormatter.format(new Date());
                }
                outputStream.println(prefix + ": " + timestamp +
                                     ": " + msg);
            }
        }
    }

    /** raise the exception on another thread such that the current thread does not get interrupted.
     * useful for debugging purposes
     */
    public static void raise(final Exception ex) {
        // The new thread ends by throwing, so the exception goes to that thread's
        // uncaught-exception handling while the caller returns at once. Only ex's message is
        // carried over, not its type or stack.
        Thread t = new Thread() {
            public void run() {
                throw new RuntimeException(ex.getMessage());
            }
        };
        t.start();
    }
 /**
     * Method debugPerformence
     * @param source
     * @param startTime
     * @param pageCount
     */
    public static void debugPerformence(String source, long startTime,
                                        int pageCount) {
        debugPerformence(LEVEL_DEBUG, source, startTime, pageCount);
    }

    public static void debugPerformence(int debugLevel, String source,
                                        long startTime, int pageCount) {
        if (debug && debugLevel >= currDebugLevel) {
            // startTime must be in milliseconds since the epoch, as Date.getTime or
            // System.currentTimeMillis give it. A start taken 1500 ms earlier prints "Duration:
            // 1500 milliseconds" between the START and END marker lines.
            long endTime = new Date().getTime();
            long deltaMillis = endTime - startTime;
            debug(debugLevel, "START----Performence Statistics---");
            debug(debugLevel, source);
            debug(debugLevel, "Duration: " + deltaMillis + " milliseconds");
            debug(debugLevel, "Pages: " + pageCount);
            debug(debugLevel, "END------Performence Statistics---");
        }
    }


}
