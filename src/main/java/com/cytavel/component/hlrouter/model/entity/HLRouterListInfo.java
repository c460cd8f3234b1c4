/*
 * Serializable holder for the route list data. It keeps two lists: redirect items, each pairing an
 * origin URL with the URL it redirects to, and type items, each pairing an origin URL with a
 * demotion URL and an H5 URL.
 */
package com.cytavel.component.hlrouter.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HLRouterListInfo implements Serializable {

    /**
     * Both lists are null until set, so callers must check for null before iterating.
     */
    ArrayList<TypeItem> type;
    ArrayList<RedirectItem> redirect;

    /**
     * Returns the stored list itself, so edits made by the caller change this object.
     */
    public ArrayList<RedirectItem> getRedirect() {
        return redirect;
    }

    public ArrayList<TypeItem> getType() {
        return type;
    }

    public void setRedirect(ArrayList<RedirectItem> redirect) {
        this.redirect = redirect;
    }

    public void setType(ArrayList<TypeItem> type) {
        this.type = type;
    }

    /**
     * One rule pairing an origin URL with the URL it redirects to; both fields stay null until
     * set.
     */
    public static class RedirectItem {
        private String originUrl;
        private String redirectUrl;

        public String getOriginUrl() {
            return originUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setOriginUrl(String originUrl) {
            this.originUrl = originUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }
    }

    /**
     * One entry that gives an origin URL both a demotion URL and an H5 URL; any of the three may
     * be null if never set.
     */
    public static class TypeItem {
        private String originUrl;
        private String demotionUrl;
        private String h5Url;

        public String getDemotionUrl() {
            return demotionUrl;
        }

        public String getH5Url() {
            return h5Url;
        }

        public String getOriginUrl() {
            return originUrl;
        }

        public void setDemotionUrl(String demotionUrl) {
            this.demotionUrl = demotionUrl;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public void setOriginUrl(String originUrl) {
            this.originUrl = originUrl;
        }
    }
}
