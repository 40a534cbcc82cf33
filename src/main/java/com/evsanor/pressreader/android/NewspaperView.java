package com.evsanor.pressreader.android;

import app.gallery.IdleTimeoutActivity;

public class NewspaperView extends IdleTimeoutActivity {
    public class ReadingListener {}
    public class LayoutLoadedCallback {}
    public class FavouriteConsumer {}
    public class ArticleWebListener {}
    public interface SliderHost {}
    public interface Listener {}
}
