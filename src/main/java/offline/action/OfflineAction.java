package offline.action;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

/**
 * Base for a user action queued while offline; subclasses build it either from live arguments or
 * from a stored cursor row.
 */
public abstract class OfflineAction {
    public long actionId;
    public Service service;
    public JsonObject payload;

    /***
     * Returns relative url of the offline endpoint.
     * @return relative path.
     */
    public abstract String getPath();

    /***
     * Returns the action type.
     * @return action type.
     */
    public abstract int getType();

    /***
     * Identifier of the item being operated on.
     * @return item identifier.
     */
    public abstract String getItemId();
}
