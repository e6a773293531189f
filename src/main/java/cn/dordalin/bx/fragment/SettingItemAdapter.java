/*
 * Binds SettingItem rows to one menu-row layout. The icon, subtitle, right image and switch are
 * shown only when the item supplies them. Because RecyclerView reuses rows, every optional view is
 * set one way or the other, visible or gone, so a row never keeps what a previously bound item
 * showed.
 */
package cn.dordalin.bx.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.dordalin.bx.R;
import cn.dordalin.bx.model.SettingItem;
import cn.dordalin.bx.widget.SwitchButton;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerAdapter;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerViewHolder;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerItem;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerViewHolderMap;

@RecyclerViewHolderMap(items = {
        @RecyclerItem(layoutResId = R.layout.layout_menu_item)
})
public class SettingItemAdapter extends MultiBaseRecyclerAdapter<SettingItem> {
    public SettingItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void convert(final MultiBaseRecyclerViewHolder<SettingItem> holder, final SettingItem item, int position) {
        super.convert(holder, item, position);
        // An icon value of 0 or less is treated as no icon, and the image is hidden.
        if (item.getIconRes() > 0) {
            holder.setImageView(R.id.label_img, item.getIconRes());
            holder.setVisible(R.id.label_img, View.VISIBLE);
        } else {
            holder.setVisible(R.id.label_img, View.GONE);
        }

        String title = item.getTitle();
        // A title resource above 0 wins over the plain title string. With neither set, the row
        // shows whatever getTitle returns.
        if (item.getTitleRes() > 0) {
            title = mContext.getResources().getString(item.getTitleRes());
        }
        holder.setText(R.id.menu_item_name, title);

        String subTitle = item.getSubTitle();
        // Null and empty subtitles are both hidden, since TextUtils.isEmpty accepts either.
        if (!TextUtils.isEmpty(subTitle)) {
            holder.setText(R.id.mine_reminder, subTitle);
            holder.setVisible(R.id.mine_reminder, View.VISIBLE);
        } else {
            holder.setVisible(R.id.mine_reminder, View.GONE);
        }

        // The click listener is attached 400 ms after binding, so taps in that window do not
        // reach it. A null one clears the listener of the item that the row showed before.
        holder.getItemView().postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.setOnItemClickListener(item.getOnClickListener());
            }
        }, 400);

        if (item.isHidenRightImg()) {
            holder.setVisible(R.id.right_img, View.GONE);
        } else {
            holder.setVisible(R.id.right_img, View.VISIBLE);
        }

        // The switch appears only for items with a switch listener. The listener is attached
        // before setSelected applies the default value, and the else branch hides a switch left
        // visible by a reused row.
        if (item.getSwitchListener() != null) {
            SwitchButton switchButton = holder.getView(R.id.switch_btn);
            switchButton.setOnCheckedChangeListener(item.getSwitchListener());

            switchButton.setSelected(item.isDefaultValue());
            switchButton.setVisibility(View.VISIBLE);
        } else {
            holder.setVisible(R.id.switch_btn, View.GONE);
        }
    }
}
