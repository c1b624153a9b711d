package co.vallerel.xiaoqiumipushclient.view;

/**
 * One option of a list filter popup: the text shown (key), the filter value and whether it is the
 * current choice. Options sort by value.
 */
public class FilterItem implements Comparable<FilterItem> {
    private final String key;
    private final int value;
    private boolean selected;

    public FilterItem(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Orders by value alone, ascending; key and selection are ignored, so two options with the
     * same value compare as 0.
     */
    @Override
    public int compareTo(FilterItem o) {
        return Integer.compare(value, o.value);
    }
}
