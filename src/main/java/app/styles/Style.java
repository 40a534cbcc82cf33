package app.styles;

/**
 * A style registered in StyleRegistry under its name.
 */
public final class Style {
    public final String name;

    public Style(String name) {
        this.name = name;
    }
}
