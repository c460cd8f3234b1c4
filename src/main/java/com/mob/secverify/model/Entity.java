/*
 * Empty Serializable base that lets model subclasses be serialized.
 */
package com.mob.secverify.model;

import java.io.Serializable;

public class Entity implements Serializable {
}
