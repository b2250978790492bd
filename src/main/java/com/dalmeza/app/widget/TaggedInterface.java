/*
 * Declares a public interface with no members, so implementing it requires nothing.
 */
package com.dalmeza.app.widget;

public interface TaggedInterface {
}
