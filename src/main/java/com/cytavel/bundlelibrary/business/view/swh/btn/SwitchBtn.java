/*
 * A top tab-switch view that inflates view_switch_btn into itself, takes title, subtitle and
 * colours from TopSwitchBtn XML attributes, and restyles the title, subtitle and bottom line when
 * setActive is called. The colour and line setters only store values, which reach the screen on
 * the next setActive call, so callers set them first and then call setActive. setBusinessData does
 * nothing here and is there for subclasses to override.
 */
package com.cytavel.bundlelibrary.business.view.swh.btn;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.pet.R;

/**
 * 顶部切换按钮
 */

public class SwitchBtn extends LinearLayout{

    /**
     * Defaults for code-created buttons; field initializers run after the LinearLayout constructor
     * but before the constructor body calls init, so attribute values read in init replace them.
     */
    private int selectColor = getResources().getColor(R.color.color_W);
    private int defaultColor = getResources().getColor(R.color.color_70a_W);
    private int lineDefaultRes = R.color.color_70a_W;

    public void setBusinessData(Object data, boolean saveIcon){
    }

    private int lineSelectRes = R.color.color_W;

    public SwitchBtn(Context context) {
        super(context);
        init(context, null);
    }

    public SwitchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SwitchBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * Every constructor calls this, and subclasses override it to inflate their own layout; the
     * inflate must come first because setTitle and setSubTitle look up child views by id.
     */
    protected void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_switch_btn,this);
        if(null != attrs){
            TypedArray ta = context.obtainStyledAttributes(attrs, com.cytavel.hellobikeatlas.R.styleable.TopSwitchBtn);
            setTitle(ta.getString(5));
            setSubTitle(ta.getString(4));
            selectColor = ta.getColor(3, getResources().getColor(R.color.color_W));
            defaultColor = ta.getColor(0, getResources().getColor(R.color.color_70a_W));
            lineDefaultRes = ta.getResourceId(1, R.color.color_70a_W);
            lineSelectRes = ta.getResourceId(2, R.color.color_W);
            ta.recycle();
        }
    }



    /**
     * Active shows the bottom line in lineSelectRes, fake-bolds the title and gives both texts
     * selectColor; inactive uses INVISIBLE rather than GONE, so the line keeps its space and the
     * height does not change between states.
     */
    public void setActive(boolean isActive){
        if(isActive){
            findViewById(R.id.bottom_line).setVisibility(VISIBLE);
            findViewById(R.id.bottom_line).setBackgroundResource(lineSelectRes);
            TextView title = findViewById(R.id.title);
            title.getPaint().setFakeBoldText(true);
            title.setTextColor(selectColor);
            TextView subTitle = findViewById(R.id.sub_title);
            subTitle.setTextColor(selectColor);
        }else{
            findViewById(R.id.bottom_line).setVisibility(INVISIBLE);
            findViewById(R.id.bottom_line).setBackgroundResource(lineDefaultRes);
            TextView title = findViewById(R.id.title);
            title.getPaint().setFakeBoldText(false);
            title.setTextColor(defaultColor);
            TextView subTitle = findViewById(R.id.sub_title);
            subTitle.setTextColor(defaultColor);
        }
    }


    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setLineDefaultRes(int lineDefaultRes) {
        this.lineDefaultRes = lineDefaultRes;
    }

    public void setLineSelectRes(int lineSelectRes) {
        this.lineSelectRes = lineSelectRes;
    }

    /**
     * Null or empty text hides the subtitle with GONE so it takes no space; any other text makes
     * it visible again before setting it.
     */
    public void setSubTitle(String subTitle){
        if(TextUtils.isEmpty(subTitle)){
            findViewById(R.id.sub_title).setVisibility(GONE);
            return;
        }else{
            findViewById(R.id.sub_title).setVisibility(VISIBLE);
            TextView st = findViewById(R.id.sub_title);
            st.setText(subTitle);
        }
    }

    public void setTitle(String title){
        TextView t = findViewById(R.id.title);
        t.setText(title);
    }
}
