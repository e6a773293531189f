/*
 * Holds one menu entry: its name, a group number, two flags that start as false, and a string in
 * routerStr.
 */
package cn.dordalin.bx.model;

public class MenuItem {
    private Long id;
    private String name;
    private boolean singleClicked = false;
    private boolean checked = false;
    private int groupId;
    private String routerStr;

    public MenuItem() {

    }

    /**
     * The arguments come in a different order from the fields: groupId comes before the two flags,
     * so callers must pass (id, name, groupId, singleClicked, checked, routerStr).
     */
    public MenuItem(Long id, String name, int groupId, boolean singleClicked, boolean checked, String routerStr) {
        this.id = id;
        this.name = name;
        this.groupId = groupId;
        this.singleClicked = singleClicked;
        this.checked = checked;
        this.routerStr = routerStr;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Boolean getters are named get rather than is, and callers must use these names.
     */
    public boolean getSingleClicked() {
        return singleClicked;
    }

    public void setSingleClicked(boolean singleClicked) {
        this.singleClicked = singleClicked;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getRouterStr() {
        return routerStr;
    }

    public void setRouterStr(String routerStr) {
        this.routerStr = routerStr;
    }
}
