package app.translation.badge;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView;

import java.util.ArrayList;
import java.util.List;

import app.analytics.HomeView;
import app.home2.ListPopup;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuNavItem;
import resources.TranslationLanguages;
import translationsettings.TranslationType;

/**
 * The menu a tapped translation badge opens: which language the text was translated into, then
 * "Translate to" (another language), "show original text" and the translation disclaimer. The
 * listener does the switching; the disclaimer is shown here.
 */
public class TranslationBadgeController {

    /** What the reader picked in the badge's menu. */
    public interface Listener {
        /** Another language was asked for. */
        void onChangeLanguage();

        /** The untranslated text was asked for. */
        void onShowOriginal();
    }

    public final Context context;
    public Service service;
    public TranslationLanguages.Language language;
    /** The reading mode the translated text is shown in. */
    public TranslationType origin;
    /** Where the translated content came from. */
    public HomeView.ContentSource contentSource;
    public Listener listener;
    /** The menu while it is showing. */
    public ListPopup popup;

    public TranslationBadgeController(Context context) {
        this.context = context;
    }

    public void setup(Service service, TranslationLanguages.Language language, TranslationType origin,
            HomeView.ContentSource contentSource, Listener listener) {
        this.service = service;
        this.language = language;
        this.origin = origin;
        this.contentSource = contentSource;
        this.listener = listener;
    }

    /** Opens the menu anchored at the badge; without setup there is nothing to offer. */
    public void bind(TranslationBadgeView badge) {
        if (listener == null) {
            return;
        }
        if (popup != null) {
            popup.dismiss();
        }
        List<MenuNavItem> items = new ArrayList<>();
        if (language != null) {
            items.add(new MenuNavItem(MenuNavItem.TYPE_MENU_ITEM_LABEL, 0, context.getString(R.string.translated_into, language.name), null, null));
        }
        items.add(new MenuNavItem(MenuNavItem.TYPE_MENU_ITEM, 0, context.getString(R.string.translate_to), null, new MenuAction(this, 0)));
        items.add(new MenuNavItem(MenuNavItem.TYPE_MENU_ITEM, 0, context.getString(R.string.show_original), null, new MenuAction(this, 1)));
        items.add(new MenuNavItem(MenuNavItem.TYPE_MENU_ITEM, 0, context.getString(R.string.translation_disclaimer_title), null, new MenuAction(this, 2)));
        popup = ListPopup.create(context);
        popup.setAdapter(new MenuAdapter(context, items));
        popup.setAnchorView(badge);
        popup.show();
    }

    /** One entry of the menu: 0 another language, 1 the original, 2 the disclaimer. */
    static final class MenuAction implements MenuNavItem.ItemActionListener {
        final TranslationBadgeController controller;
        final int kind;

        MenuAction(TranslationBadgeController controller, int kind) {
            this.controller = controller;
            this.kind = kind;
        }

        @Override
        public void onItemClick(View view, MenuNavItem item, int pos) {
            if (controller.popup != null) {
                controller.popup.dismiss();
            }
            if (kind == 0) {
                controller.listener.onChangeLanguage();
            } else if (kind == 1) {
                controller.listener.onShowOriginal();
            } else {
                new AlertDialog.Builder(controller.context)
                        .setTitle(R.string.translation_disclaimer_title)
                        .setMessage(R.string.translation_disclaimer)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        }
    }
}
