/*
 * Response body for the feedback call; Jackson skips unknown properties when reading it.
 */
package com.cytavel.userbundle.business.feedback.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedbackResult {

    private boolean ok;
}
