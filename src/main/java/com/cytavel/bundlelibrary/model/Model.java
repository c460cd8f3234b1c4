package com.cytavel.bundlelibrary.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A free-form JSON object (name to value) that the server fills and the app reads by key.
 */
public class Model extends HashMap<String, Object> implements Serializable {

    private static final long serialVersionUID = 1L;
}
