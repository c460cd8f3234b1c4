/*
 * Carries the app version and source id for the version-check API call and tells the base request
 * to parse the response data as VersionCheckResult.
 */
package com.cytavel.userbundle.business.versionupdate.model.api;

import com.cytavel.userbundle.business.versionupdate.model.entity.VersionCheckResult;
import com.cytavel.userbundle.netapi.UserApiRequest;

public class VersionCheckRequest extends UserApiRequest<VersionCheckResult>{

    private String appVersion;

    private String sourceId;

    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public Class<VersionCheckResult> getDataClazz() {
        return VersionCheckResult.class;
    }

    public String getSourceId() {
        return sourceId;
    }

    public VersionCheckRequest setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public VersionCheckRequest setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public VersionCheckRequest() {
        // The operation name is fixed in the base request; the setters return this so the two
        // values can be chained after construction.
        super("client.version.check");
    }
}
