// Stand-in for the Ariver trace debug resource record (not served): one resource a page loads, from its request to
// its response and finish, as the capture extensions fill it.
package com.alibaba.ariver.tracedebug.bean;

import java.util.Map;

public class ResourceBean {
    public String url;
    public String pageUrl;
    public String type;
    public int code;
    public long size;
    public long startTime;
    public long endTime;
    public Map<String, String> header;
    public boolean responseFlag;
    public boolean finishFlag;
}
