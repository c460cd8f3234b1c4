/*
 * Wraps one template's raw JSON and lazily works out which template type it is and which bean
 * class it parses into. getTemplateKey2 parses the JSON as SNTemplateBaseBean to read templateKey
 * and caches the key. getModelClass and getModel both switch on that key: the first throws
 * SNException for an unknown key, and the second parses the full JSON into the matching bean and
 * caches it. validate() runs the key and class checks up front, so later getModel calls can rely
 * on a known key.
 */
package com.rentatix.sinan.engine;

import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonSyntaxException;
import com.rentatix.sinan.entity.servicesurvey.SNSurveyTemplateBean;
import com.rentatix.sinan.view.outlink.model.SNOutLinkBean;
import com.rentatix.sinan.view.pointsurvey.model.SNPointSurveyBean;
import com.rentatix.sinan.view.problemcheck.model.SNProblemCheckBean;
import com.rentatix.sinan.view.useguide.model.SNUseGuideBean;

public class TemplateModelWrapper {
    private String json;
    /**
     * Set only by getModelClass, and holds whichever bean class its last switch chose.
     */
    private Class modelClass;
    private String templateKey;
    /**
     * Parsed bean cached by getModel; it stays null until a known key has been parsed.
     */
    private Object model;

    public TemplateModelWrapper(String json) {
        this.json = json;
    }

    /**
     * Parses the whole stored JSON into the given class, whatever templateKey says; the result is
     * not cached.
     */
    public <T> T parse(Class<T> clazz) {
        return GsonUtils.fromJson(json, clazz);
    }

    /**
     * Throws SNException with CODE_INVALID_TEMPLATE when the JSON is malformed, has no
     * templateKey, or has a key outside the five SNTemplateType values.
     */
    public void validate() throws SNException {
        getModelClass();
        getTemplateKey2();
    }

    public String getJson() {
        return json;
    }

    /**
     * This key-to-class mapping must match the one in getModel. A type added only here would pass
     * validate but give a null model, and one added only in getModel would fail validate.
     */
    public Class getModelClass() throws SNException {
        String templateType = getTemplateKey2();
        switch (templateType) {
            case SNTemplateType.SERVICE_SURVEY_TEMPLATE: {//服务评价（满意度）
                modelClass = SNSurveyTemplateBean.class;
                break;
            }
            case SNTemplateType.POINT_SURVEY_TEMPLATE: {//nps点评
                modelClass = SNPointSurveyBean.class;
                break;
            }
            case SNTemplateType.PROBLEM_CHECK_TEMPLATE: {//效果反馈（问题排查）
                modelClass = SNProblemCheckBean.class;
                break;
            }
            case SNTemplateType.OPERATION_GUID_TEMPLATE: {//运营引导类
                modelClass = SNUseGuideBean.class;
                break;
            }
            case SNTemplateType.NPS_LINK_TEMPLATE: {//nps外链
                modelClass = SNOutLinkBean.class;
                break;
            }
            default:
                throw new SNException(TemplatePrepareResult.CODE_INVALID_TEMPLATE, "unknow modelType = " + templateType);
        }
        return modelClass;

    }

    /**
     * The key is cached only once it is non-null, so JSON without templateKey is parsed again on
     * every call and throws each time. Example: {"templateKey":"nps_link_template"} returns
     * "nps_link_template", and later calls skip Gson.
     */
    public String getTemplateKey2() throws SNException {
        if (templateKey == null) {
            try {
                SNTemplateBaseBean baseBean = GsonUtils.fromJson(json, SNTemplateBaseBean.class);
                templateKey = baseBean.getTemplateKey();
            } catch (JsonSyntaxException ex) {
                throw new SNException(TemplatePrepareResult.CODE_INVALID_TEMPLATE, "template model json错误 ，json为" + json);
            }
        }
        if (templateKey == null) {
            throw new SNException(TemplatePrepareResult.CODE_INVALID_TEMPLATE, "template model json错误 ，json为" + json);
        }
        return templateKey;
    }

    /**
     * Returns null instead of throwing when the key cannot be read, so callers run validate()
     * first to learn the reason.
     */
    public <T extends SNTemplateBaseBean> T getModel() {
        if (model == null) {
            String templateType = null;
            try {
                templateType = getTemplateKey2();
            } catch (SNException e) {
                Log.e("TemplateModelWrapper", "unknow templateType");
                return null;
            }
            // There is no default branch. An unknown key leaves model null, the method returns
            // null, and the next call tries again.
            switch (templateType) {
                case SNTemplateType.SERVICE_SURVEY_TEMPLATE: {//服务评价（满意度）
                    model = parse(SNSurveyTemplateBean.class);
                    break;
                }
                case SNTemplateType.PROBLEM_CHECK_TEMPLATE: {//效果反馈（问题排查）
                    model = parse(SNProblemCheckBean.class);
                    break;
                }
                case SNTemplateType.NPS_LINK_TEMPLATE: {//nps外链
                    model = parse(SNOutLinkBean.class);
                    break;
                }
                case SNTemplateType.OPERATION_GUID_TEMPLATE: {//运营引导类
                    model = parse(SNUseGuideBean.class);
                    break;
                }
                case SNTemplateType.POINT_SURVEY_TEMPLATE: {//nps点评
                    model = parse(SNPointSurveyBean.class);
                    break;
                }
            }
        }
        // Unchecked cast: the caller's T must be the bean class matching the key, or a
        // ClassCastException appears where the result is assigned.
        return (T) model;
    }
}
