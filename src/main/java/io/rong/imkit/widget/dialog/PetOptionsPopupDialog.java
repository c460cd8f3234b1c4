/*
 * Shows the option items as one horizontal row in a centered, undimmed dialog and reports the
 * tapped position. Each onStart() inflates the layout, binds a ConversationViewAdapter to the list
 * given at construction, sets it as the content and sizes the window from the item count. show()
 * is skipped when the context is an Activity that is finishing.
 */
package io.rong.imkit.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.pet.R;

import io.rong.imkit.widget.adapter.ConversationViewAdapter;
import io.rong.imkit.widget.adapter.PopupItemEntity;

import java.util.ArrayList;
import java.util.List;

public class PetOptionsPopupDialog extends AlertDialog {

    private Context mContext;
    private List<PopupItemEntity> datas = new ArrayList<>();

    private OnOptionsItemClickedListener mItemClickedListener;

    public PetOptionsPopupDialog(Context context, List<PopupItemEntity> data) {
        super(context);
        mContext = context;
        datas = data;
    }

    /**
     * Screen width minus the edge margin on both sides, e.g. 1080 - 2 * 24 = 1032 pixels.
     */
    private int getPopupWidth() {
        int dimensionPixelSize =
                (int)
                        mContext.getResources().getDimension(R.dimen.rc_dialog_margin_to_edge);
        return getScreenWidth() - (dimensionPixelSize * 2);
    }

    private int getScreenWidth() {
        WindowManager wm =
                (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Width in pixels of the default display.
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Window width grows with the item count, with each item getting twice the margin dimension,
     * so 3 items with a 40px dimension give 240px.
     */
    private int getWidth() {
        int margin_to_width = (int) mContext.getResources().getDimension(R.dimen.rc_dialog_margin_to_width);
        return datas.size() * 2 * margin_to_width;
    }

    public static PetOptionsPopupDialog newInstance(Context context, List<PopupItemEntity> data) {
        return new PetOptionsPopupDialog(context, data);
    }


    /**
     * Runs on each start, so the content and click handling are rebuilt every time the dialog is
     * shown again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        View mPopView = LayoutInflater.from(mContext)
                .inflate(R.layout.chat_conversation_layout, null);

        RecyclerView recyclerView = mPopView.findViewById(R.id.recycler_view);
        recyclerView.setVerticalScrollBarEnabled(false);

        ConversationViewAdapter recyclerViewAdapter = new ConversationViewAdapter(mContext, datas);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(recyclerViewAdapter);
        mPopView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        recyclerViewAdapter.setOnItemClick(new ConversationViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Without a listener a tap does nothing; with one, the position is reported before
                // the dialog is dismissed.
                if (mItemClickedListener != null) {
                    mItemClickedListener.onOptionsItemClicked(position);
                    dismiss();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        setContentView(mPopView);
        // The content is already set, so without a window only the sizing and dimming are skipped.
        if (getWindow() == null) {
            return;
        }
        // A zero dim amount leaves the screen behind the dialog undimmed.
        getWindow().setDimAmount(0.0f);
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        Log.d("PetOptionsPopupDialog", "getWidth = " + getWidth());
        params.width = getWidth();
        params.gravity = Gravity.CENTER;
        // Height follows the content, while width comes from getWidth() and the window is
        // centered.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public PetOptionsPopupDialog setOptionsPopupDialogListener(OnOptionsItemClickedListener itemClickedListener) {
        mItemClickedListener = itemClickedListener;
        return this;
    }


    @Override
    public void show() {
        // Returns without showing when the Activity is finishing, so no window is added to an
        // activity that is closing.
        if (mContext instanceof Activity && ((Activity)mContext).isFinishing()) {
            return;
        }
        super.show();
    }

    public interface OnOptionsItemClickedListener {
        void onOptionsItemClicked(int which);
    }
}
