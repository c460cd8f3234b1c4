// Stand-in for the Ariver container's window animations (not served): the anim resources an app's
// Activity opens and closes with (0: none), and those of its pages when they pop.
package com.alibaba.ariver.app.api.activity;

public class ActivityAnimBean {
    public int enter;
    public int exit;
    public int enterFast;
    public int exitFast;
    public boolean needPopAnim;
    public int popEnter;
    public int popExit;
}
