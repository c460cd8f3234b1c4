// Stand-in for the Youku/uplayer player SDK (not served): one subtitle line and when it shows
// (milliseconds).
package com.alipay.uplayer;

public class AssSubtitle {
    public String text;
    public int startTime;
    public int endTime;
}
