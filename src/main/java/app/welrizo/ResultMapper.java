/*
 * One Function whose type picks among five mappings of the stored param: building a tracking URL
 * from a config, joining a JSON url field with the param, returning the param unchanged, passing
 * the param on only if a collection list holds "latest-news", and looking the param up as a map
 * key.
 */
package app.welrizo;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.social.CollectionList;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

import io.reactivex.functions.Function;

public final class ResultMapper implements Function {
   public final String param;
   public final int type;

   public ResultMapper(String param, int type) {
      this.type = type;
      // Every branch stores param the same way, so only type changes what apply does.
      switch(type) {
      case 1:
         this.param = param;
         return;
      case 2:
         this.param = param;
         return;
      case 3:
         this.param = param;
         return;
      default:
         this.param = param;
      }
   }

   @Override
   public final Object apply(Object input) throws MalformedURLException {
      int kind = this.type;
      String value = this.param;
      String result;
      switch(kind) {
      case 0:
         WelriZoConfig config = (WelriZoConfig)input;
         // append with '&' when the tracking url already has a query
         result = StringsKt.contains(config.trackingUrl, '?', false)?"&":"?";
         return new URL(config.trackingUrl + result + value);
      case 1:
         JsonElement element = (JsonElement)input;
         result = "";
         try {
            // A non-object element, or a url field that is missing or has no string value, ends in
            // the catch and leaves the empty string.
            result = String.format("%s/%s", element.getAsJsonObject().get("url").getAsString(), value);
         } catch (Exception ignored) {
         }

         return result;
      case 2:
         return value;
      case 3:
         ArrayList collections = (CollectionList)input;
         Iterator iterator = collections.iterator();

         Object found;
         do {
            if(!iterator.hasNext()) {
               found = null;
               break;
            }

            // The loop stops at the first collection whose key equals "latest-news", and an empty
            // or unmatched list leaves found null.
            found = iterator.next();
         } while(!Objects.equals(((Collection)found).key, "latest-news"));

         // the profile id is only passed on when a latest-news collection exists
         result = "";
         if(found != null) {
            result = value;
         }

         return result;
      default:
         // Yields null when the map has no entry for the param.
         return ((Map)input).get(value);
      }
   }
}
