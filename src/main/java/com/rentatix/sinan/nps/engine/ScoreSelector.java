/*
 * Builds a horizontal row of score buttons inside a LinearLayout and reports the tapped score. The
 * constructor inflates one equal-width item per score and stores the items in itemViews. The first
 * and last items get end-cap backgrounds and the rest get middle ones. A tap restyles every item,
 * highlights only the tapped one, and reads its score back from the text to pass to the callback.
 * The callback field is assigned after the items are built and is read only when a tap arrives.
 */
package com.rentatix.sinan.nps.engine;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

import java.util.ArrayList;
import java.util.List;

public class ScoreSelector {
    private ScoreSelectCallback callback;
    private List<View> itemViews = new ArrayList<>();

    public ScoreSelector(Context context,
                         LinearLayout parent,
                         List<Integer> scoreItems,
                         ScoreSelectCallback callback) {
        addScoreItems(context, scoreItems, parent);
        this.callback = callback;
    }

    private int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns 0 for a null or empty list, which makes addScoreItems add nothing.
     */
    private int calcItemWidth (Context context, List<Integer> scoreItems){
        if (CollectionUtils.isEmpty(scoreItems)){
            return 0;
        }
        int numItems = scoreItems.size();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int paddingWidth = dpToPx(context, 32);
        // Screen width less 32dp of padding, split evenly with the remainder dropped, e.g. 1080px
        // at density 3 with 11 scores gives (1080 - 96) / 11 = 89px.
        return (screenWidth - paddingWidth)/numItems;
    }

    private void updateSelection(Context context, View selectedItem) {
        for (int i=0; i<itemViews.size(); i++) {
            boolean isFirst = i == 0;
            boolean isLast = i == itemViews.size() -1;
            // The tapped view is matched by equals against each stored item, so exactly one item
            // ends up selected.
            boolean selected = selectedItem.equals(itemViews.get(i));

            // Position decides the shape, so restyling every item keeps the rounded ends on the
            // first and last items.
            applyItemBackground(isFirst, isLast, selected, itemViews.get(i));
            applyScoreTextColor(context, itemViews.get(i), selected);

            if (selected && callback != null) {
                TextView scoreText = selectedItem.findViewById(R.id.nps_score);
                // The score is parsed back from the label that addScoreItems set, e.g. text "7"
                // gives 7. The callback fires once, on the matching item.
                int score = Integer.parseInt(scoreText.getText().toString());
                callback.onScoreSelected(score);
            }
        }
    }

    private void applyScoreTextColor(Context context, View itemView, boolean selected){
        TextView scoreText = itemView.findViewById(R.id.nps_score);
        // Selected text is white; unselected text uses the nps_unselected color.
        scoreText.setTextColor(selected? Color.parseColor("#FFFFFF") : context.getResources().getColor(R.color.nps_unselected));
    }

    private void addScoreItems(final Context context, List<Integer> itemRes, LinearLayout parent) {
        int itemWidth = calcItemWidth(context, itemRes);
        // A zero width covers the empty list, and a screen narrower than the padding gives a
        // negative width; both stop item creation.
        if (itemWidth <=0){
            return;
        }
        for (int i = 0; i < itemRes.size(); i++) {
            // Inflated against parent with attachToRoot false, so the view is added explicitly
            // after its params are replaced.
            View itemView = LayoutInflater.from(context).inflate(R.layout.nps_score_selector_item, parent, false);

            TextView scoreText = itemView.findViewById(R.id.nps_score);
            // %s writes the Integer as decimal text, which updateSelection later parses back.
            scoreText.setText(String.format("%s", itemRes.get(i)));

            // Fixed width from calcItemWidth, full parent height.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));

            itemView.setOnClickListener(new View.OnClickListener() {
                // Each item has its own DoubleTapCheck, so the check applies per item, not across
                // the whole row.
                private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                @Override
                public void onClick(View view) {
                    if (!doubleTapCheck.checkNotDoubleTap()) {
                        return;
                    }
                    updateSelection(context, view);
                }
            });
            itemViews.add(itemView);

            boolean isFirst = i==0;
            boolean isLast = i== itemRes.size()-1;
            // Every item starts unselected.
            applyItemBackground(isFirst, isLast, false, itemView);
            parent.addView(itemView);
        }
    }

    /**
     * First takes precedence over last, so a one-item row gets the left background.
     */
    private void applyItemBackground(boolean isFirst, boolean isLast, boolean selected, View itemView){
        int itemBgRes = 0;
        if (isFirst){
            itemBgRes = selected?R.drawable.nps_score_select_left_bg:R.drawable.nps_score_unselect_left_bg;
        }else if (isLast){
            itemBgRes = selected?R.drawable.nps_score_select_right_bg:R.drawable.nps_score_unselect_right_bg;
        }else {
            itemBgRes = selected?R.drawable.nps_score_select_middle_bg:R.drawable.nps_score_unselect_middle_bg;
        }
        itemView.setBackgroundResource(itemBgRes);
    }
}
