package app.content;

import mm.a_2;

/**
 * Provider that builds a new PostPublisher on each get call.
 */
public final class PostPublisherProvider implements a_2 {

    public static final class PostPublisherHolder {

        public static final PostPublisherProvider instance = new PostPublisherProvider();

    }

    @Override
    public Object get() {
        return new PostPublisher();
    }

}
