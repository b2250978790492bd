/*
 * Waits three seconds on its own thread, then posts message 2 to the reply dialog's handler, whose
 * handleMessage re-enables the send button.
 */
package com.dalmeza.app.widget;

/**
 * 发送后冷却时间
 */
final class CooldownThread extends Thread {

    final SendClickListener clickListener;

    CooldownThread(SendClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        super.run();
        try {
            // The message is sent only if this sleep is not interrupted.
            Thread.sleep(1000 * 3);
            clickListener.dialog.handler.sendEmptyMessage(2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
