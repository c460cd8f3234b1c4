/*
 * Declares an empty public class that holds no state and defines no behavior.
 */
package com.mpaas.mriver.integration.embed;

public class MRComponentViewWrapper {
}
