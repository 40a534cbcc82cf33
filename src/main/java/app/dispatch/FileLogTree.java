/*
 * Turns each log call into a java.util.logging LogRecord and pushes it onto a PublishSubject whose
 * records are handled by TaskRouter on the RxJava IO scheduler, away from the caller's thread. The
 * constructor subscribes at once. EventDispatcher, given this tree and the context, runs when that
 * subscription starts.
 */
package app.dispatch;

import android.content.Context;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableDoOnLifecycle;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import app.dispatch2.TaskRouter;

import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class FileLogTree extends Logger.LogTree {

    public final PublishSubject<LogRecord> logQueue = PublishSubject.create();

    public FileHandler fileHandler;

    public FileLogTree(Context context) {

        // observeOn keeps records in the order they were pushed while moving their handling onto
        // IO threads.
        Observable<LogRecord> logAction = logQueue
            .observeOn(Schedulers.io());

        // An error reaching the subscriber prints its stack trace and ends the subscription, after
        // which later records are no longer handled.
        new ObservableDoOnLifecycle<>(
            logAction,
            new EventDispatcher(this, context),
             Functions.EMPTY_ACTION
        ).subscribe(
            new TaskRouter(this),
            ActionDispatcher.PRINT_STACK_TRACE,
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        );

    }

    @Override
    public void writeLog(int priority, String tag, String message) {

        // The message text is "tag: message". INFO, WARN and ERROR map to INFO, WARNING and
        // SEVERE, and every other priority, such as DEBUG or VERBOSE, becomes Level.ALL.
        switch (priority) {
            case Log.INFO:
                logQueue.onNext(new LogRecord(Level.INFO, tag + ": " + message));
                break;
            case Log.WARN:
                logQueue.onNext(new LogRecord(Level.WARNING, tag + ": " + message));
                break;
            case Log.ERROR:
                logQueue.onNext(new LogRecord(Level.SEVERE, tag + ": " + message));
                break;
            default:
                logQueue.onNext(new LogRecord(Level.ALL, tag + ": " + message));
                break;
        }
    }

}
