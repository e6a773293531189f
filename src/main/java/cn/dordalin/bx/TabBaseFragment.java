/*
 * Base for tab fragments; MainActivity calls onSelected just before switching to one.
 */
package cn.dordalin.bx;

public abstract class TabBaseFragment extends BaseFragment {

    public abstract void onSelected();
}
