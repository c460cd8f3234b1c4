package com.cytavel.bundlelibrary.web.hybrid.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A page's custom statistics event: its id and, optionally, its attributes.
 */
public class EventLogModel implements Serializable {
    public String event;
    public HashMap<String, String> attribute;
}
