package app.content;

import dagger.internal.Factory;

/**
 * Provider that builds a new PostPublisher on each get call.
 */
public final class PostPublisherProvider implements Factory {

    public static final class PostPublisherHolder {

        public static final PostPublisherProvider instance = new PostPublisherProvider();

    }

    @Override
    public Object get() {
        return new PostPublisher();
    }

}
