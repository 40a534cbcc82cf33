package app.onboarding.model;

/**
 * State of the picker's continue button: hidden, Skip while nothing is selected, Continue once
 * something is. completed marks the editing modes, where the button reads "done".
 */
public abstract class ButtonState {

    public static final class Hidden extends ButtonState {
        @Override
        public boolean equals(Object other) {
            return other instanceof Hidden;
        }

        @Override
        public int hashCode() {
            return 1;
        }
    }

    public static final class Skip extends ButtonState {
        public final boolean completed;

        public Skip(boolean completed) {
            this.completed = completed;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Skip && ((Skip) other).completed == completed;
        }

        @Override
        public int hashCode() {
            return completed ? 3 : 2;
        }
    }

    public static final class Continue extends ButtonState {
        public final boolean completed;

        public Continue(boolean completed) {
            this.completed = completed;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Continue && ((Continue) other).completed == completed;
        }

        @Override
        public int hashCode() {
            return completed ? 5 : 4;
        }
    }
}
