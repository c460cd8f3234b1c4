/*
 * Gives named start and end helpers for fixed dotted tracking ids; each forwards its id to
 * startTrackPage, endTrackPage or startTrackWithValue. Those targets, like the lifecycle methods
 * from initTrack to flushTrack, have empty bodies. So no call records or keeps anything, and calls
 * may come in any order.
 */
package com.alipay.mobile.scansdk.util;

import android.app.Activity;

public class SpmTracker {

	public static void trackActivity(Activity activity) {

	}

	public static void startTrack() {
		
	}

	/**
	 * Each start and end pair in this class passes the same id string, so an end call names
	 * exactly the id its start used.
	 */
	public static void endEventD115152() {
		endTrackPage("a48.b136.c2826.d115152");
	}

	public static void startEventD115152() {
		startTrackPage("a48.b136.c2826.d115152");
	}

	public static void endEventD115150() {
		endTrackPage("a48.b136.c2826.d115150");
	}

	public static void startEventD115150() {
		startTrackPage("a48.b136.c2826.d115150");
	}

	public static void endEventD115151() {
		endTrackPage("a48.b136.c2826.d115151");
	}

	public static void startEventD115151() {
		startTrackPage("a48.b136.c2826.d115151");
	}

	/**
	 * The id has the c28977 segment followed by d55587; endEventC28977 passes the id only up to
	 * c28977.
	 */
	public static void startEventC28977D55587() {
		startTrackPage("a48.b136.c28977.d55587");
	}

	public static void endEventC28977() {
		endTrackPage("a48.b136.c28977");
	}

	/**
	 * Passes the three-segment id that every c2826 event id in this class starts with.
	 */
	public static void endEventC2826() {
		endTrackPage("a48.b136.c2826");
	}

	/**
	 * 结束D3930
	 */
	public static void endEventD3930() {
		endTrackPage("a48.b136.c2826.d3930");
	}

	/**
	 * The object is handed on untouched to startTrackWithValue, which does not read it.
	 */
	public static void trackObjectD89542(Object object) {
		startTrackWithValue("a48.b136.c2826.d89542", object);
	}

	public static void trackObjectD89544(Object object) {
		startTrackWithValue("a48.b136.c2826.d89544", object);
	}

	/**
	 * 进入D89545
	 */
	public static void startEventD89545() {
		startTrackPage("a48.b136.c2826.d89545");
	}

	/**
	 * 结束D89545
	 */
	public static void endEventD89545() {
		endTrackPage("a48.b136.c2826.d89545");
	}

	/**
	 * 结束D89541
	 */
	public static void endEventD89541() {
		endTrackPage("a48.b136.c2826.d89541");
	}

	/**
	 * 进入D89543
	 */
	public static void startEventD89543() {
		startTrackPage("a48.b136.c2826.d89543");
	}


    /**
     * 进入D105869
     */
    public static void startEventD105869() {
        startTrackPage("a48.b136.c2826.d105869");
    }

    /**
     * 结束D105869
     */
    public static void endEventD105869() {
        endTrackPage("a48.b136.c2826.d105869");
    }

    /**
     * 进入D105870
     */
    public static void startEventD105870() {
        startTrackPage("a48.b136.c2826.d105870");
    }

    /**
     * 结束D105870
     */
    public static void endEventD105870() {
        endTrackPage("a48.b136.c2826.d105870");
    }
	
	/**
     * 进入D141826
     */
    public static void startEventD141826() {
        startTrackPage("a48.b136.c2826.d141826");
    }

    public static void endEventD141826() {
        endTrackPage("a48.b136.c2826.d141826");
    }
    
    
    public static void startEventD146834() {
    	startTrackPage("a48.b136.c2826.d146834");
    }
    
    public static void endEventD146834() {
    	endTrackPage("a48.b136.c2826.d146834");
    }


    public static void initTrack() {
    }

	/**
	 * Ignores trackId, so the named helpers above have no effect through it.
	 */
	public static void startTrackPage(String trackId) {
	}

	public static void startTrackWithValue(String trackId, Object object) {
	}

	/**
	 * Neither startTrackTriple nor startTrackFull is called by the helpers here, and both discard
	 * their arguments.
	 */
	public static void startTrackTriple(String band1, String band2, String band3) {
	}

	public static void startTrackFull(String band1,String band2,String band3,String id1,String id2,String des)
	{
	}

	public static void endTrackPage(String trackId) {

	}
	
	public static void pauseTrack() {

	}
	
	public static void stopTrack() {

	}

	public static void resumeTrack() {

	}

	public static void sendTrack() {

	}

	public static void endTrack() {

	}

	public static void releaseTrack() {

	}

	public static void clearState() {

	}

	public static void resetState() {

	}

	public static void flushTrack() {
	}
	
	
}
