/*
 * Static debug logger that adds a tag to each message and forwards it through a shared instance to
 * an Android log implementation, unless debugging has been turned off.
 */
package com.cytavel.startup.v2.logger;

public class Logger implements ILog {

    static Logger instance = new Logger();
    private static boolean sDebug = true;


    ILog loger;

    public Logger(){
        loger = new AndroidLogImpl();
    }

    public static void log(String log) {
        if(!sDebug){
            return;
        }
        instance.d("[TaskManager]," + log);
    }

    public static void setDebug(boolean debug){
        sDebug = debug;
    }

    @Override
    public void d(String log) {
        if(!sDebug){
            return;
        }

        loger.d(log);
    }
}
