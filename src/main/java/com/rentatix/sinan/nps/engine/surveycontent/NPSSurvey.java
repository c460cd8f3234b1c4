/*
 * Builds and drives an NPS survey view: it inflates the layout, requests the template for the ad
 * GUID, and switches between the loading, error and content panels as that request resolves.
 * Picking a score from 0 to 10 stores the point, enables submit, and shows one of three reason
 * lists from the template by score band. Picking reasons stores their comma-joined GUIDs, and a
 * reason named 其他 reveals the remark box. Submit fills one reused NPSSaveDataInfo and sends it,
 * and close sends a cancel; the template must be bound before a score is picked, because titles
 * and lists read it.
 */
package com.rentatix.sinan.nps.engine.surveycontent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.rentatix.sinan.nps.engine.ReasonSelectCallback;
import com.rentatix.sinan.nps.engine.ReasonSelector;
import com.rentatix.sinan.nps.engine.ScoreSelectCallback;
import com.rentatix.sinan.nps.engine.ScoreSelector;
import com.rentatix.sinan.nps.engine.SurveySubmitCallback;
import com.rentatix.sinan.nps.engine.network.NPSNetClient;
import com.rentatix.sinan.nps.engine.network.model.NPSSaveDataInfo;
import com.rentatix.sinan.nps.engine.network.model.NPSTemplateInfo;
import com.rentatix.sinan.nps.engine.network.model.ReasonInfo;
import com.rentatix.sinan.nps.entity.InputParams;
import com.rentatix.sinan.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class NPSSurvey implements INPSSurvey {

    // 根渲染view
    private View rootView;

    // 标题栏文字本文
    private TextView titleView;

    // 评分选择容器
    private LinearLayout scoreContainer;

    // 原因标题
    private TextView reasonTitle;

    // 原因选择列表
    private GridView reasonGrid;

    // 原因选择器
    private ReasonSelector reasonSelector;

    // 文字录入区域容器
    private View editWrapper;

    // 文字录入区域可编辑Text
    private EditText remarkInput;

    // 文字录入区域字数统计
    private TextView editCount;

    // 提交按钮
    private Button submitButton;

    // 问卷模板
    private NPSTemplateInfo templateInfo;

    // 提交数据信息
    private NPSSaveDataInfo submitData = new NPSSaveDataInfo();

    // 当前展示的原因列表
    private List<ReasonInfo> currentReasons = null;

    // 主线程Handler
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // 提交回调
    private SurveySubmitCallback submitCallback;

    // 用户参数
    private InputParams inputParams;

    //加载中界面
    private View loadingView;

    // 错误界面
    private View errorView;

    // 内容界面
    private View contentView;

    /**
     * initViews must run first, because requestTemplate shows the loading panel at once and its
     * callbacks change the title and the panels.
     */
    NPSSurvey(Context context, InputParams inputParams, SurveySubmitCallback callback){
        this.submitCallback = callback;
        this.inputParams = inputParams;
        initViews(context);
        requestTemplate();
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * A null template is ignored, which leaves templateInfo and the title unchanged.
     */
    private void bindTemplate(NPSTemplateInfo template){
        if(template == null){
            return;
        }
        this.templateInfo = template;
        titleView.setText(template.name);
    }

    private void initViews(final Context context){
        // The layout is inflated with no parent, so the returned root is not attached to any
        // container here.
        rootView = LayoutInflater.from(context).inflate(R.layout.nps_survey_all, null);
        titleView = (TextView)rootView.findViewById(R.id.tv_title);
        scoreContainer = (LinearLayout)rootView.findViewById(R.id.ll_scores);
        reasonTitle = (TextView)rootView.findViewById(R.id.tv_reason_title);
        reasonGrid = (GridView)rootView.findViewById(R.id.gv_cons_reason);
        editWrapper = rootView.findViewById(R.id.edit_wrapper);
        remarkInput = (EditText)rootView.findViewById(R.id.edit_other_reason_text);
        editCount = (TextView)rootView.findViewById(R.id.tv_edit_num);
        submitButton = (Button)rootView.findViewById(R.id.btn_survey_submit);
        loadingView = rootView.findViewById(R.id.nps_loading_view);
        errorView = rootView.findViewById(R.id.nps_err_view);
        contentView = rootView.findViewById(R.id.nps_content);
        // Both selectors need the containers found above. bindListeners runs last because it uses
        // editWrapper, remarkInput and editCount.
        initScoreSelector(context);
        initReasonSelector(context);
        submitButton.setOnClickListener(new View.OnClickListener() {

            // Each listener keeps its own DoubleTapCheck, and a tap is dropped whenever
            // checkNotDoubleTap returns false.
            private final DoubleTapCheck tapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if (!tapCheck.checkNotDoubleTap()) {
                    return;
                }
                // Copies the remark and the identifiers into submitData; the point and optionList
                // were already set by the score and reason callbacks.
                collectSubmitData();
                // Both network callbacks are empty, so the outcome of this request is not observed
                // here.
                NPSNetClient.getClient().submitSurveyData(submitData, new NPSNetClient.SurveySubmitCallback() {
                    @Override
                    public void onSubmitSuccess() {

                    }

                    @Override
                    public void onSubmitFailure() {

                    }
                });
                // The toast and onSubmitSuccess run right after the request is issued, without
                // waiting for it to finish.
                showSuccessToast(context);
                if (submitCallback != null) {
                    submitCallback.onSubmitSuccess();
                }
            }
        });
        //关闭按钮点击事件
        rootView.findViewById(R.id.iv_close_btn).setOnClickListener(new View.OnClickListener() {

            private final DoubleTapCheck tapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if (!tapCheck.checkNotDoubleTap()) {
                    return;
                }
                // Closing sends a cancel for the ad GUID and reports to the host through
                // onSubmitFailure.
                NPSNetClient.getClient().cancelSurvey(inputParams.getAdGuid());
                submitCallback.onSubmitFailure();
            }
        });

        //重新加载按钮点击事件
        rootView.findViewById(R.id.nps_load_again_btn).setOnClickListener(new View.OnClickListener() {

            private final DoubleTapCheck tapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if (!tapCheck.checkNotDoubleTap()) {
                    return;
                }
                // The error panel is hidden before the retry; requestTemplate shows loading again,
                // and its outcome decides which panel appears next.
                hideError();
                requestTemplate();
            }
        });
        bindListeners(context);
    }

    private void collectSubmitData(){
        // The remark is overwritten only when getText() is non-null; otherwise the value from an
        // earlier submit stays in the reused submitData.
        if(remarkInput.getText() != null) {
            submitData.remark = remarkInput.getText().toString();
        }
        // The identifiers are copied again on every submit from inputParams, the same source the
        // template load and the cancel use for the ad GUID.
        submitData.adGuid = inputParams.getAdGuid();
        submitData.surveyGuid = inputParams.getSurveyGuid();
        submitData.tagId = inputParams.getTagId();
        submitData.cityCode = inputParams.getCityCode();
    }

    private void initScoreSelector(final Context context){
        // Eleven scores, 0 through 10, are handed to ScoreSelector in ascending order.
        List<Integer> scores = new ArrayList<>();
        scores.add(0);
        scores.add(1);
        scores.add(2);
        scores.add(3);
        scores.add(4);
        scores.add(5);
        scores.add(6);
        scores.add(7);
        scores.add(8);
        scores.add(9);
        scores.add(10);
        new ScoreSelector(context, scoreContainer, scores, new ScoreSelectCallback() {
            @Override
            public void onScoreSelected(int score){
                // Any score enables submit and stores the point. The title and reason list are
                // then refreshed for that score's band, and both read templateInfo.
                submitButton.setEnabled(true);
                submitData.setPoint(score);
                updateReasonTitle(context, score);
                updateReasonsForScore(score);
            }
        });
    }

    private void showLoading(){
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading(){
        loadingView.setVisibility(View.GONE);
    }

    private void showSuccessToast(Context context){
        Toast toast = Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void showError(){
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideError(){
        errorView.setVisibility(View.GONE);
    }

    private void showContent(){
        contentView.setVisibility(View.VISIBLE);
    }


    // 原因列表初始为空，当用户选择评分之后，根据选择的评分区间填充对应类型的原因列表
    private void initReasonSelector(final Context context){
        reasonSelector = new ReasonSelector(context, reasonGrid, new ArrayList<ReasonInfo>(),
                new ReasonSelectCallback() {
                    @Override
                    public void onReasonsSelected(List<ReasonInfo> reasonList) {
                        // optionList is replaced on each callback with the GUIDs of the list
                        // passed in.
                        submitData.optionList = joinReasonGuids(reasonList);
                        updateOtherInputVisibility(reasonList);
                    }
                });
    }

    // 更新原因标题
    private void updateReasonTitle(final Context context, int score){
        // Scores 0 to 6 get the no-recommend title, 7 to 8 the need-improve title, and everything
        // else, 9 to 10 here, the recommend title. Each fills in templateInfo.business.
        if(score >= 0 && score <= 6) {
            reasonTitle.setVisibility(View.VISIBLE);
            reasonTitle.setText(context.getResources().getString(
                    R.string.nps_no_recommend_reason_title, templateInfo.business));
        } else if(score >= 7 && score <= 8){
            reasonTitle.setVisibility(View.VISIBLE);
            reasonTitle.setText(context.getResources().getString(
                    R.string.nps_need_improve_reason_title, templateInfo.business));
        } else {
            reasonTitle.setVisibility(View.VISIBLE);
            reasonTitle.setText(context.getResources().getString(
                    R.string.nps_recommend_reason_title, templateInfo.business));
        }
    }

    // 更新原因列表
    private void updateReasonsForScore(int score){
        reasonGrid.setVisibility(View.VISIBLE);
        ArrayList<ReasonInfo> reasons = null;
        // Scores 9 to 10 map to recommend, 0 to 6 to notRecommend and 7 to 8 to neutral; a score
        // outside 0 to 10 would leave reasons null.
        if(score >= 9 && score <= 10){
            reasons = templateInfo.recommend;
        } else if(score >= 0 && score <= 6){
            reasons = templateInfo.notRecommend;
        } else if(score >= 7 && score <= 8){
            reasons = templateInfo.neutral;
        }

        // Example: picking 3 and then 5 yields the same notRecommend list, so the grid, selection
        // and remark stay as they are. Moving from 5 to 8 swaps in neutral, hides the remark area
        // and clears it. The first score always refreshes because currentReasons starts null.
        if(currentReasons == null || !currentReasons.equals(reasons)){ //只有原因列表发生变更之后，才主动刷新列表
            currentReasons = reasons;
            reasonSelector.setReasons(reasons);
            editWrapper.setVisibility(View.GONE);//切换内容时，主动隐藏备注编辑区域
            // Clearing the text also fires the TextWatcher, which resets the counter to zero.
            remarkInput.setText("");
        }
    }

    private void updateOtherInputVisibility(List<ReasonInfo> selectReasons){
        // The remark area is shown as soon as any selected reason is named 其他. A selection without
        // it, or an empty or null one, hides the area.
        if(selectReasons != null && selectReasons.size() > 0) {
            for(int i = 0; i < selectReasons.size(); ++i){
                if(selectReasons.get(i).name.equals("其他")){
                    editWrapper.setVisibility(View.VISIBLE);
                    return;
                }
            }
            editWrapper.setVisibility(View.GONE);
        } else {
            editWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Example: GUIDs a, b, c give "a,b,c", and a single reason gives its GUID with no comma. A
     * null or empty list gives an empty string.
     */
    private String joinReasonGuids(List<ReasonInfo> reasonList){
        if(reasonList == null || reasonList.isEmpty()){
            return "";
        }
        StringBuilder splitter = new StringBuilder();
        // All GUIDs but the last get a trailing comma, so no separator follows the final one.
        for(int i = 0; i < reasonList.size() - 1; ++i){
            splitter.append(reasonList.get(i).guid);
            splitter.append(',');
        }
        splitter.append(reasonList.get(reasonList.size() - 1).guid);
        return splitter.toString();
    }

    private void bindListeners(final Context context){

        editWrapper.setOnClickListener(new View.OnClickListener() {

            private final DoubleTapCheck tapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if(!tapCheck.checkNotDoubleTap()){
                    return;
                }
                // Tapping the area around the box opens the soft keyboard on remarkInput.
                ViewUtils.showSoftInput(remarkInput, 0);
            }
        });

        // The remark is limited to 250 characters, so the counter below never shows more than 250.
        remarkInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});
        remarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The counter shows the current length through a format string after every change,
                // including the clear done by updateReasonsForScore.
                editCount.setText(context.getResources().getString(
                        R.string.nps_remark_input_count, charSequence.length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void requestTemplate(){
        // Loading shows first. Both callbacks post their view work to mainHandler, so it runs on
        // the main looper whatever thread delivers the result.
        showLoading();
        NPSNetClient.getClient().loadNPSTemplate(inputParams.getAdGuid(), new NPSNetClient.LoadTemplateCallback() {
            @Override
            public void onLoadSuccess(final NPSTemplateInfo template) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The template is bound before the content panel is revealed, so the title
                        // is already set when the panel appears.
                        bindTemplate(template);
                        hideLoading();
                        showContent();
                    }
                });
            }

            @Override
            public void onLoadFailure() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the loading panel gives way to the error panel, whose reload
                        // button calls this method again.
                        hideLoading();
                        showError();
                    }
                });
            }
        });
    }
}
