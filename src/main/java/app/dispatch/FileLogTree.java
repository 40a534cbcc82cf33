package app.dispatch;

import android.content.Context;
import android.util.Log;

import observers.LogSubscriber;

import scheduling.AppSchedulers;

import streams.EventStream;

import subjects.RetrySubject;

import support.RxFunctions;

import app.dispatch2.TaskRouter;

import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class FileLogTree extends Logger.Tree {

    /**
     * Callers push records here; records are written on the background scheduler, so log() does
     * not block on file I/O.
     */
    public final RetrySubject<LogRecord> logQueue = new RetrySubject<>();

    public FileHandler fileHandler;

    public FileLogTree(Context context) {

        EventStream<LogRecord> logAction = logQueue
            .observeOn(AppSchedulers.BACKGROUND);

        // Errors in the write pipeline are only printed, so a failing file write does not reach
        // the caller.
        new LogSubscriber<>(
            logAction,
            new EventDispatcher(this, context),
             RxFunctions.EMPTY_ACTION
        ).subscribe(
            new TaskRouter(this),
            ActionDispatcher.PRINT_STACK_TRACE,
            RxFunctions.EMPTY_ACTION,
            RxFunctions.ERROR_CONSUMER
        );

    }

    @Override
    public void log(int priority, String tag, String message) {

        // Priorities other than info, warn and error, such as debug and verbose, are recorded at
        // Level.ALL.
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
