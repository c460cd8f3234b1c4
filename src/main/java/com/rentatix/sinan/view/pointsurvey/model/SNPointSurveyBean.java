package com.rentatix.sinan.view.pointsurvey.model;

import com.rentatix.sinan.engine.SNTemplateBaseBean;

/**
 * 打分问卷模板：score 为最高分，视图给出 1..score 个分值
 */
public class SNPointSurveyBean extends SNTemplateBaseBean {

    //最高分
    private int score;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
