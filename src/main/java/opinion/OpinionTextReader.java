/*
 * An Opinion built through the no-argument constructor. It only requires a "Text" member readable
 * as a string and sets no fields from it.
 */
package opinion;

import com.google.gson.JsonObject;

public class OpinionTextReader extends Opinion {

    public OpinionTextReader(JsonObject obj){

        obj.get("Text").getAsString();
    }
}
