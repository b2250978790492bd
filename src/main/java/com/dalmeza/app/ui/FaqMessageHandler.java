package com.dalmeza.app.ui;

import android.os.Handler;
import android.os.Message;

import com.dalmeza.app.model.FaqInfo;

/**
 * Created with the looper of the constructing thread, so the worker threads' codes 3 and 4 touch
 * the list and input views only on that thread.
 */
final class FaqMessageHandler extends Handler
{
	final FaqListActivity	activity;
	
	FaqMessageHandler(FaqListActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// Code 3 follows FaqLoadThread and code 4 follows FaqSubmitThread; any other code is
		// ignored.
		switch (msg.what)
		{
		case 3:
			activity.showFaqList();
			break;
		case 4:
			// Append the submitted question to the list and clear the input
			FaqInfo faqinfo = new FaqInfo();
			faqinfo.content = activity.content;
			faqinfo.type = 2;
			activity.faqItems.add(faqinfo);
			// showFaqList binds the list even when it has not been loaded yet
			activity.showFaqList();
			activity.contentInput.setText("");
			break;
		}
	}
}
