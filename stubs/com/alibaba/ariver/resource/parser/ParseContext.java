// Stand-in for the Ariver package parse request (not served): which app's package file to read,
// the online host its resources are served under, and entry names to leave out.
package com.alibaba.ariver.resource.parser;

import java.util.List;
import java.util.regex.Pattern;

public class ParseContext {
    public String appId;
    public String onlineHost;
    public String packagePath;
    public List<Pattern> ignorePatterns;
}
