/*
 * A SwitchBtn variant that inflates view_switch_btn_new, which has a title, an underline and an
 * activity icon. The superclass constructor calls the overridden init, so layout and colours are
 * ready before this constructor's body runs. setBusinessData loads a TabItem's icon with Glide and
 * uses a shared-preferences entry to decide whether the icon stays visible.
 */
package com.cytavel.bundlelibrary.business.view.swh.btn;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.view.swh.model.entity.TabItem;
import com.cytavel.publicbundle.sp.SPHandle;

public class SwitchBtnNew extends SwitchBtn{

    /**
     * These fields have no initializers, so the values init assigns while the superclass
     * constructor is running are not overwritten when this class's own field initialization
     * follows.
     */
    private int selectColor;
    private int defaultColor;

    public SwitchBtnNew(Context context) {
        this(context, null);
    }

    public SwitchBtnNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchBtnNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_switch_btn_new,this);
        selectColor = getResources().getColor(R.color.color_W);
        defaultColor = getResources().getColor(R.color.color_70a_W);
        if(null != attrs){
            // Reads indices 0 to 2 of TopSwitchBtn, a different mapping from the parent's init;
            // the parent's line resources keep their defaults.
            TypedArray ta = context.obtainStyledAttributes(attrs, com.cytavel.hellobikeatlas.R.styleable.TopSwitchBtn);
            setTitle(ta.getString(2));
            selectColor = ta.getColor(1, getResources().getColor(R.color.color_W));
            defaultColor = ta.getColor(0, getResources().getColor(R.color.color_70a_W));
            ta.recycle();
        }
    }


    /**
     * Uses a real BOLD or NORMAL typeface instead of fake bold, and INVISIBLE for the underline so
     * its space is kept.
     */
    @Override
    public void setActive(boolean isActive){
        TextView textView;
        int defaultType = Typeface.NORMAL;
        if(isActive){
            textView = findViewById(R.id.tv_title);
            textView.setTextColor(selectColor);
            findViewById(R.id.view_under_line).setVisibility(VISIBLE);
            defaultType = Typeface.BOLD;
        }else{
            textView = findViewById(R.id.tv_title);
            textView.setTextColor(defaultColor);
            findViewById(R.id.view_under_line).setVisibility(INVISIBLE);
        }
        textView.setTypeface(Typeface.defaultFromStyle(defaultType));
    }

    /**
     * Anything but a TabItem is ignored. With an icon path, the icon is loaded and iconPath plus
     * type is compared with the stored iconPathAndIndex; path a.png with type 3 gives a.png3. If
     * they differ, saveIcon false shows the icon, while saveIcon true hides it and stores a.png3,
     * so later calls match. A match leaves visibility unchanged.
     */
    @Override
    public void setBusinessData(Object data, boolean saveIcon) {
        if(null != data && data instanceof TabItem){
            TabItem tabItem = (TabItem)data;
            if(!TextUtils.isEmpty(tabItem.getIconPath())) {
                Glide.with(getContext()).load(tabItem.getIconPath())
                        .dontAnimate()
                        .fitCenter()
                        .into(((ImageView) findViewById(R.id.iv_activity)));
                SPHandle spHandle = SPHandle.getInstance(getContext(), "sp_tab_icon_show");
                String iconAndTypePath = spHandle.getString("iconPathAndIndex");
                if(!(tabItem.getIconPath() + tabItem.getType()).equals(iconAndTypePath)){
                    if(!saveIcon) {
                        findViewById(R.id.iv_activity).setVisibility(VISIBLE);
                    }else{
                        findViewById(R.id.iv_activity).setVisibility(GONE);
                        if(!TextUtils.isEmpty(tabItem.getIconPath())) {
                            spHandle.putString2("iconPathAndIndex", tabItem.getIconPath() + tabItem.getType());
                        }
                    }
                }
            }else{
                // Without an icon path the icon is hidden and the stored key is left as it is.
                findViewById(R.id.iv_activity).setVisibility(GONE);
            }
        }
    }

    @Override
    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    @Override
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }


    @Override
    public void setTitle(String title){
        TextView t = findViewById(R.id.tv_title);
        t.setText(title);
    }
}
