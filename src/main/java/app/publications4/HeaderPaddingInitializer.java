/*
 * Invoked with any view, it sets the top padding of a captured RecyclerView and adds a
 * bottom-offset item decoration that skips publications header views. The view argument is not
 * read; the work depends only on the list and the two spacing values given to the constructor.
 */
package app.publications4;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.decoration.BottomOffsetDecoration;

import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HeaderPaddingInitializer extends Lambda<Unit> implements Function1<View, Unit> {
   public final RecyclerView recyclerView;
   public final int paddingTop;
   public final int decorationSpacing;

   public HeaderPaddingInitializer(RecyclerView recyclerView, int paddingTop, int decorationSpacing) {
      super(1);
      this.recyclerView = recyclerView;
      this.paddingTop = paddingTop;
      this.decorationSpacing = decorationSpacing;
   }

   public Unit invoke(View view) {
      this.apply(view);
      return Unit.INSTANCE;
   }

   public final void apply(View view) {
      RecyclerView list = this.recyclerView;
      // Left, right and bottom padding are read back from the list so only the top edge changes.
      list.setPadding(list.getPaddingLeft(), paddingTop, recyclerView.getPaddingRight(), this.recyclerView.getPaddingBottom());
      BottomOffsetDecoration decoration = new BottomOffsetDecoration(decorationSpacing);
      ArrayList excludedClasses = new ArrayList();
      excludedClasses.add(PublicationsHeaderView.class);
      decoration.excludedClasses = excludedClasses;
      // Every invocation adds a new decoration, so calling this more than once stacks another
      // offset on the list.
      this.recyclerView.addItemDecoration(decoration);
   }
}
