package app.items;

/**
 * A section header that also shows a description line under its title.
 */
public class SectionDescriptionItem extends HeaderItem {
    public final String title;
    public final String description;

    public SectionDescriptionItem(HeaderType type, String title, String description) {
        super(type);
        this.title = title;
        this.description = description;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
