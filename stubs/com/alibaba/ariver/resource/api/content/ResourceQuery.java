// Stand-in for the Ariver resource query (not served): the URL a page asks for, and the same URL
// without its query and fragment (pureUrl), by which packages find their resources.
package com.alibaba.ariver.resource.api.content;

public class ResourceQuery {
    public final String originUrl;
    public final String pureUrl;

    public ResourceQuery(String url) {
        this.originUrl = url;
        String pure = url;
        if (pure != null) {
            int cut = pure.length();
            int query = pure.indexOf('?');
            int hash = pure.indexOf('#');
            if (query >= 0) {
                cut = query;
            }
            if (hash >= 0 && hash < cut) {
                cut = hash;
            }
            pure = pure.substring(0, cut);
        }
        this.pureUrl = pure;
    }
}
