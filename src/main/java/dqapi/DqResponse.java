package dqapi;

import java.util.Objects;

/** The answer to a DqRequest. */
public final class DqResponse {
    public final DqResult result;

    public DqResponse(DqResult result) {
        this.result = result;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof DqResponse && Objects.equals(result, ((DqResponse) other).result);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(result);
    }
}
