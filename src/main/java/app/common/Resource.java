package app.common;

/**
 * State of a loaded value: Idle, Loading, Loaded or Error, each keeping the data it has and the
 * sticky flag. The int-taking constructors take a mask of the arguments left at their default
 * (bit 0 the first argument, bit 1 the second...): data null, sticky false.
 */
public abstract class Resource<T> {
    public final boolean sticky;

    Resource(boolean sticky) {
        this.sticky = sticky;
    }

    /** The data this state holds; null for Idle and for states loaded without data. */
    public abstract T getData();

    /** The data this state holds (getData under the name Kotlin callers read as value). */
    public T getValue() {
        return getData();
    }

    /** The same state (message, retry and sticky kept) holding data instead. */
    public abstract <R> Resource<R> withData(R data);

    public static final class Idle<T> extends Resource<T> {
        public Idle() {
            super(false);
        }

        @Override
        public T getData() {
            return null;
        }

        @Override
        public <R> Resource<R> withData(R data) {
            return new Idle<>();
        }
    }

    public static final class Loading<T> extends Resource<T> {
        public final T data;

        public Loading(T data, boolean sticky) {
            super(sticky);
            this.data = data;
        }

        public Loading(T data, boolean sticky, int defaults) {
            this((defaults & 1) != 0 ? null : data, (defaults & 2) == 0 && sticky);
        }

        public Loading() {
            this(null, false);
        }

        @Override
        public T getData() {
            return data;
        }

        @Override
        public <R> Resource<R> withData(R data) {
            return new Loading<>(data, sticky);
        }
    }

    public static final class Loaded<T> extends Resource<T> {
        public final T data;

        public Loaded(T data, boolean sticky) {
            super(sticky);
            this.data = data;
        }

        public Loaded(T data, boolean sticky, int defaults) {
            this((defaults & 1) != 0 ? null : data, (defaults & 2) == 0 && sticky);
        }

        public Loaded(T data) {
            this(data, false);
        }

        @Override
        public T getData() {
            return data;
        }

        @Override
        public <R> Resource<R> withData(R data) {
            return new Loaded<>(data, sticky);
        }
    }

    public static final class Error<T> extends Resource<T> {
        public final String message;
        public final boolean retryable;
        public final T data;

        public Error(String message, boolean retryable, T data, boolean sticky) {
            super(sticky);
            this.message = message;
            this.retryable = retryable;
            this.data = data;
        }

        public Error(String message, boolean retryable, T data, boolean sticky, int defaults) {
            this(message, retryable, (defaults & 4) != 0 ? null : data, (defaults & 8) == 0 && sticky);
        }

        public Error(String message, boolean retryable) {
            this(message, retryable, null, false);
        }

        @Override
        public T getData() {
            return data;
        }

        @Override
        public <R> Resource<R> withData(R data) {
            return new Error<>(message, retryable, data, sticky);
        }
    }
}
