package cn.dordalin.bx.net;

/**
 * One record of the BlockFilter model: a string of characters the preview leaves visible.
 */
public class IgnoreModel {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
