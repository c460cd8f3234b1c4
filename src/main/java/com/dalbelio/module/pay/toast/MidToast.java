/*
 * Builds a Toast centred on the screen whose view is a rounded, semi-transparent dark panel built
 * in code. The panel has a white main line and an optional smaller grey second line. makeText
 * decides whether the second line appears by splitting the message at its first newline, builds
 * the panel through getToastView and applies the duration the caller passed.
 */
package com.dalbelio.module.pay.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义toast
 */
@SuppressWarnings("deprecation")
public class MidToast extends Toast{
	
	public MidToast(Context context) {
		super(context);
	}
	
	
	/**
	 * Stacks the two texts vertically inside a wrap-content panel with 10 px padding and a 5 px
	 * corner radius.
	 */
	private static LinearLayout getToastView(Context context,String info,String subInfo){
		LinearLayout view = new LinearLayout(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		view.setOrientation(LinearLayout.VERTICAL);
		view.setGravity(Gravity.CENTER);
		view.setPadding(10, 10, 10, 10);
		
		GradientDrawable bgDrawable = new GradientDrawable();
		bgDrawable.setColor(Color.parseColor("#cd282738"));
		bgDrawable.setCornerRadius(5.0f);
		view.setBackgroundDrawable(bgDrawable);
		
		TextView infoTxt = new TextView(context);
		view.addView(infoTxt,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		infoTxt.setTextColor(Color.WHITE);
		infoTxt.setTextSize(14.0f);
		infoTxt.setText(info);
		
		TextView subInfoTxt = new TextView(context);
		LinearLayout.LayoutParams textLayerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.addView(subInfoTxt,textLayerParams);
		// The margin is set after addView, yet it still takes effect, because the view holds this
		// same params object and reads it at layout time.
		textLayerParams.topMargin=5;
		subInfoTxt.setTextColor(Color.parseColor("#b2b2b9"));
		subInfoTxt.setTextSize(11.0f);
		// A null, empty or whitespace-only subInfo removes the second line with GONE, so it takes
		// no space rather than leaving a blank gap.
		if(subInfo!=null && subInfo.trim().length()>0){
			subInfoTxt.setVisibility(View.VISIBLE);
			subInfoTxt.setText(subInfo);
		}else{
			subInfoTxt.setVisibility(View.GONE);
		}
		return view;
	}
	
	/**
	 * info must not be null, since contains is called on it directly; time is passed straight to
	 * setDuration.
	 */
	public static MidToast makeText(Context context, String info,int time) {
		MidToast result = new MidToast(context);
		result.setGravity(Gravity.CENTER, 0, 0);


		LinearLayout view = null;
		// The split limit of -1 keeps trailing empty parts, so "Paid\n" yields a second, empty
		// element and the grey line stays hidden. Only the first two parts are shown, so in
		// "a\nb\nc" the "c" is not displayed.
		if (info.contains("\n")) {
			String infos[] = info.split("\n", -1);
			info = infos[0];
			String subInfo = infos[1];
			view = getToastView(context, info, subInfo);
		} else {
			view = getToastView(context, info, null);
		}
		result.setView(view);
		
		result.setDuration(time);

		return result;
	}
	
}
