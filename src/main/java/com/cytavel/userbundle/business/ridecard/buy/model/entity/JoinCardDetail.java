/*
 * Serializable holder, bound from JSON by Jackson with unknown properties ignored, pairing a
 * RideCardRightDetail list with an enterprise icon string.
 */
package com.cytavel.userbundle.business.ridecard.buy.model.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class JoinCardDetail implements Serializable {
    protected List<RideCardRightDetail> rights;
    protected String enterpriseIcon;
}
