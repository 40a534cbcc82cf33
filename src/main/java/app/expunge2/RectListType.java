/*
 * Captures the generic ArrayList<PageRect> type as a Gson TypeToken subclass.
 */
package app.expunge2;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.article2.PageRect;

public class RectListType extends TypeToken<ArrayList<PageRect>> {
}
