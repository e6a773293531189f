/*
 * Shared constants: a channel key string and the menu group ids that separate collection, tag and
 * other entries.
 */
package cn.dordalin.bx.utils;

public class Constant {
    public static final String CHANNEL = "CHANNEL";
    // INFO tag 和 collection的 groupId
    public static final int MENU_GROUP_COLLECTION = 1;
    public static final int MENU_GROUP_TAGS = 2;
    public static final int MENU_GROUP_OTHERS = 3;
}
