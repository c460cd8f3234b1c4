/*
 * String keys matched against a template's templateKey; TemplateModelWrapper maps each of the five
 * to its own bean class.
 */
package com.rentatix.sinan.engine;

public interface SNTemplateType {
    String SERVICE_SURVEY_TEMPLATE = "service_survey_template";  //服务评价（满意度）
    String POINT_SURVEY_TEMPLATE = "point_survey_template";  //NPS 点评
    String PROBLEM_CHECK_TEMPLATE = "problem_check_template";//效果反馈（问题排查）
    String NPS_LINK_TEMPLATE = "nps_link_template";//外链
    String OPERATION_GUID_TEMPLATE = "operation_guid_template";//引导
}
