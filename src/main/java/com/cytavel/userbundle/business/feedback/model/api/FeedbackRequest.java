/*
 * Describes the user.account.feedback API call, whose response data is read as FeedbackResult. The
 * Jackson annotation ignores unknown properties when this class is read from JSON.
 */
package com.cytavel.userbundle.business.feedback.model.api;

import com.cytavel.userbundle.business.feedback.model.entity.FeedbackResult;
import com.cytavel.userbundle.netapi.UserApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedbackRequest extends UserApiRequest<FeedbackResult> {

    private String content;
    private String mobile;

    public FeedbackRequest() {
        super("user.account.feedback");
    }

    @Override
    public Class<FeedbackResult> getDataClazz() {
        return FeedbackResult.class;
    }
}
