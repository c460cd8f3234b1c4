// Stand-in for the Ariver page-source log record (not served): where a page was opened from.
package com.alibaba.ariver.kernel.common.log;

public class PageSource {
    public enum SourceType {
        NORMAL, EMBED_VIEW
    }

    public SourceType sourceType = SourceType.NORMAL;
    /** the URI of the page it was opened from */
    public String sourceDesc;
    /** the log token of the page it was opened from */
    public String sourcePageAppLogToken;
}
