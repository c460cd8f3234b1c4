/*
 * A mutable name/value pair; fetchStream uses it with String values as request headers.
 */
package com.mob.http;

public class NameValue<T> {
	public String name;
	public T value;

	@Override
	public String toString() {
		return name + " = " + value;
	}

}
