package app.main.common.data.bean;

/** One launcher icon choice: its id (0 to 8), its picture and whether it is selected. */
public class IconItem {

    private final int id;
    private final int imageResId;
    /**
     * The only mutable field, so the selection can move without building new items.
     */
    private boolean selected;

    public IconItem(int id, int imageResId, boolean selected) {
        this.id = id;
        this.imageResId = imageResId;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
