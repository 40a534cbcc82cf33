/*
 * Fans log calls out to pluggable LogTree sinks. The static logging methods all end in
 * broadcastTree, which reads the volatile treeArray snapshot once per call and repeats the call on
 * each planted tree. plant appends under the plantedTrees lock and then publishes a fresh array,
 * so a broadcast already looping keeps its old snapshot. Each LogTree turns a call into a numeric
 * priority (2 verbose, 3 debug, 4 info, 5 warn, 6 error), formats the message when arguments are
 * given, and passes the result to its own writeLog.
 */
package app.dispatch;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class Logger {
    /**
     * The single fan-out tree every static logging method goes through. It is never in treeArray
     * itself.
     */
    public static final LogTree broadcastTree;
    /**
     * Holds every planted tree in planting order. It is mutated only inside
     * synchronized(plantedTrees), and duplicates are kept.
     */
    public static final List<LogTree> plantedTrees;
    /**
     * Replaced as a whole, never edited in place, so readers need no lock. It starts empty, so
     * messages logged before the first plant reach no sink.
     */
    public static volatile LogTree[] treeArray;

    static {
        LogTree[] arr = new LogTree[0];
        plantedTrees = new ArrayList<>();
        treeArray = arr;
        broadcastTree = new LogTree() {
            @Override // app.dispatch.Logger.LogTree
            public void debug(String tag, String message, Object... objArr) {
                // The array reference is read once here, so a plant made during the loop takes
                // effect only from the next call.
                for (LogTree logTree : Logger.treeArray) {
                    logTree.debug(tag, message, objArr);
                }
            }

            @Override // app.dispatch.Logger.LogTree
            public void debugWithThrowable(String tag, Throwable th) {
                for (LogTree logTree : Logger.treeArray) {
                    logTree.debugWithThrowable(tag, th);
                }
            }

            @Override // app.dispatch.Logger.LogTree
            public void error(String tag, String message, Object... objArr) {
                for (LogTree logTree : Logger.treeArray) {
                    logTree.error(tag, message, objArr);
                }
            }

            @Override // app.dispatch.Logger.LogTree
            public void errorWithThrowable(String tag, Throwable th) {
                for (LogTree logTree : Logger.treeArray) {
                    logTree.errorWithThrowable(tag, th);
                }
            }

            @Override // app.dispatch.Logger.LogTree
            public void info(String tag, String message, Object... objArr) {
                for (LogTree logTree : Logger.treeArray) {
                    logTree.info(tag, message, objArr);
                }
            }

            @Override // app.dispatch.Logger.LogTree
            public void verbose(String tag, String message, Object... objArr) {
                for (LogTree logTree : Logger.treeArray) {
                    logTree.verbose(tag, message, objArr);
                }
            }

            @Override // app.dispatch.Logger.LogTree
            public void warn(String tag, String message, Object... objArr) {
                for (LogTree logTree : Logger.treeArray) {
                    logTree.warn(tag, message, objArr);
                }
            }

            @Override // app.dispatch.Logger.LogTree
            public void warnWithThrowable(String tag, Throwable th) {
                for (LogTree logTree : Logger.treeArray) {
                    logTree.warnWithThrowable(tag, th);
                }
            }

            @Override // app.dispatch.Logger.LogTree
            public void writeLog(int i, String str, String str2) {
                // The overridden methods above forward to the trees and never call prepareAndLog.
                // This is reached only by a direct prepareAndLog call on broadcastTree.
                throw new AssertionError("Missing override for log method.");
            }
        };
    }

    /** debug under its short name. */
    public static void d(String tag, String message) {
        // Called with no format arguments, so the message is written verbatim: "100%" stays "100%"
        // and is not run through String.format.
        debug(tag, message);
    }

    public static void debug(String str, String str2, Object... objArr) {
        broadcastTree.debug(str, str2, objArr);
    }

    public static void error(String str, String str2, Object... objArr) {
        broadcastTree.error(str, str2, objArr);
    }

    public static void errorWithThrowable(String str, Throwable th) {
        broadcastTree.errorWithThrowable(str, th);
    }

    /** error(tag, throwable) under the name the mappers log failures by. */
    public static void logError(String tag, Throwable th) {
        // Goes through error(String, Throwable) to errorWithThrowable. The throwable's full stack
        // trace is logged at priority 6.
        error(tag, th);
    }

    public static void error(String str, Throwable th) {
        errorWithThrowable(str, th);
    }

    public static void log(String str, String str2) {
        // Logged at debug level (priority 3), with the message used verbatim.
        debug(str, str2);
    }

    /** An event worth noting (a payment step, ...): logged as log does. */
    public static void logEvent(String tag, String event) {
        // Goes through log to debug, so an event shares priority 3 with plain debug messages.
        log(tag, event);
    }

    public static void info(String str, String str2, Object... objArr) {
        broadcastTree.info(str, str2, objArr);
    }

    public static void plant(LogTree logTree) {
        // Planting broadcastTree would make its loop call itself through treeArray without end, so
        // it is refused.
        if (logTree == broadcastTree) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        }
        synchronized (plantedTrees) {
            plantedTrees.add(logTree);
            List<LogTree> list = plantedTrees;
            // The copy is built under the lock and published by one volatile write, so readers see
            // either the old or the new full array. A tree planted twice receives each message
            // twice.
            treeArray = list.toArray(new LogTree[list.size()]);
        }
    }

    /** A warning (warn under the name the search adapters call). */
    public static void warning(String tag, String message) {
        // Goes through warn with no arguments, at priority 5.
        warn(tag, message);
    }

    /** Something worth noting that is no error (logged at info level). */
    public static void notice(String tag, String message) {
        // Goes through info with no arguments, at priority 4.
        info(tag, message);
    }

    public static void warn(String str, String str2, Object... objArr) {
        broadcastTree.warn(str, str2, objArr);
    }

    public static void warnWithThrowable(String str, Throwable th) {
        broadcastTree.warnWithThrowable(str, th);
    }

    /**
     * A sink that maps each level method to a priority number and hands formatted text to
     * writeLog. Subclasses must implement writeLog and may override any level method.
     */
    public static abstract class LogTree {
        public void debug(String str, String str2, Object... objArr) {
            prepareAndLog(3, str, str2, objArr);
        }

        public void debugWithThrowable(String str, Throwable th) {
            // The stack trace is passed with no format arguments, so any % signs inside it are not
            // treated as format specifiers.
            prepareAndLog(3, str, stackTraceOf(th));
        }

        public void error(String str, String str2, Object... objArr) {
            prepareAndLog(6, str, str2, objArr);
        }

        public void errorWithThrowable(String str, Throwable th) {
            prepareAndLog(6, str, stackTraceOf(th));
        }

        public final String stackTraceOf(Throwable th) {
            // Renders the whole trace, including causes, into a string. 256 is only the starting
            // buffer size, and the writer grows as needed.
            StringWriter stringWriter = new StringWriter(256);
            PrintWriter printWriter = new PrintWriter(stringWriter, false);
            th.printStackTrace(printWriter);
            printWriter.flush();
            return stringWriter.toString();
        }

        public void info(String str, String str2, Object... objArr) {
            prepareAndLog(4, str, str2, objArr);
        }

        /**
         * Receives the priority, the tag and the final message text. Empty messages never get
         * here.
         */
        public abstract void writeLog(int i, String str, String str2);

        public final void prepareAndLog(int i, String str, String str2, Object... objArr) {
            // A null or empty message is dropped silently, so no sink is called at all.
            if (!TextUtils.isEmpty(str2)) {
                // Formatting happens only when arguments are present. For example, ("loaded %d
                // pages", 12) becomes "loaded 12 pages". A format that does not match its
                // arguments throws from String.format, and writeLog is never reached.
                if (objArr.length > 0) {
                    str2 = String.format(str2, objArr);
                }
                writeLog(i, str, str2);
            }
        }

        public void verbose(String str, String str2, Object... objArr) {
            // Priority 2, the lowest level used here. The HTTP tree logs through this method.
            prepareAndLog(2, str, str2, objArr);
        }

        public void warn(String str, String str2, Object... objArr) {
            prepareAndLog(5, str, str2, objArr);
        }

        public void warnWithThrowable(String str, Throwable th) {
            prepareAndLog(5, str, stackTraceOf(th));
        }
    }
}
