/*
 * Receives the trimmed and validated reply text each time sending succeeds.
 */
package com.dalmeza.app.widget;

public interface ReplySubmitListener {

    void onSubmit(String message);

}
