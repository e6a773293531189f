/*
 * Holds one string value, stored as the only column of the IGNORE_ITEM table.
 */
package cn.dordalin.bx.model;

public class IgnoreItem {
    private String value;

    public IgnoreItem(String value) {
        this.value = value;
    }

    public IgnoreItem() {

    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
