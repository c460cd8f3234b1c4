package io.rong.pet.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.hello.pet.R;

import io.rong.pet.activity.adapter.BaseViewHolder;
import io.rong.pet.select.CheckType;

/**
 * Base class for Support Contact Item be Checked in selection ViewHolder
 */
public class CheckableBaseViewHolder<T> extends BaseViewHolder<T> {

    /**
     * Shared check-mark drawing for selectable contact rows.
     */
    public CheckableBaseViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void update(T data, int groupMode) {

    }

    /**
     * Update Check State
     *
     * @param imageView view showing the check state
     * @param checkType state to show
     */
    public void updateCheck(ImageView imageView, CheckType checkType) {
        // Only NONE and CHECKED set an image; UNCHECKED and DISABLE leave whatever the view
        // already shows. A null checkType throws.
        switch (checkType) {
            case NONE:
                imageView.setImageResource(R.drawable.ic_user_uncheck);
                break;
            case UNCHECKED:
                break;
            case CHECKED:
                imageView.setImageResource(R.drawable.ic_user_selected);
                break;
            case DISABLE:
                break;
        }
    }
}
