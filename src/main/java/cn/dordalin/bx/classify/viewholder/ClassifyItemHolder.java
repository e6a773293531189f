/*
 * Binds one classification tile, showing its name and how many cards it holds.
 */
package cn.dordalin.bx.classify.viewholder;

import android.view.View;

import cn.dordalin.bx.R;
import cn.dordalin.bx.model.ClassifyItem;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerViewHolder;

public class ClassifyItemHolder extends MultiBaseRecyclerViewHolder<ClassifyItem> {
    public ClassifyItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void convert(ClassifyItem classifyItem, int position) {
        setText(R.id.classify_name, classifyItem.getName());
        // Clears the entity's cached card list so that getItems reads it again; a classification
        // with 3 cards shows "3张卡片".
        classifyItem.resetItems();
        setText(R.id.classify_card_count, classifyItem.getItems().size() + "张卡片");

        setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
