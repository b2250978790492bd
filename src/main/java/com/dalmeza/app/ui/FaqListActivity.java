/*
 * Feedback screen that lists earlier messages and sends new ones, both on worker threads that
 * receive this activity. showFaqList puts the loaded faqItems on screen, and a send starts only
 * when the trimmed input is non-empty.
 */
package com.dalmeza.app.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmeza.app.adapter.MessageAdapter;
import com.dalmeza.app.base.BaseActivity;
import com.yayawanapp.R;

import java.util.LinkedList;

public class FaqListActivity extends BaseActivity {

	@SuppressLint("HandlerLeak")
	Handler handler = new FaqMessageHandler(this);
	private ImageView backButton;
	private TextView titleView;
	private ListView faqList;
	private Button sendButton;
	private ImageView noDataView;
	private TextView loadingView;
	MessageAdapter listAdapter;
	EditText contentInput;
	LinkedList faqItems = new LinkedList();
	String content;

	@Override
	protected final void initViews() {
		this.setContentView(R.layout.activity_faq);
	}

	@Override
	protected final void initData() {
		faqList = (ListView) this.findViewById(R.id.lv_log_content);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		backButton = (ImageView) this.findViewById(R.id.iv_back);
		sendButton = (Button) this.findViewById(R.id.btn_send);
		contentInput = (EditText) this.findViewById(R.id.et_content);
		loadingView = (TextView) this.findViewById(R.id.tv_loading);
		noDataView = (ImageView) this.findViewById(R.id.iv_nodata);

		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		titleView.setText("问题反馈");

	}

	@Override
	protected final void initListeners() {
		// The loading text stays visible until showFaqList hides it.
		loadingView.setVisibility(View.VISIBLE);
		new FaqLoadThread(this).start();
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.iv_back) {
			this.finish();
		} else if (v.getId() == R.id.btn_send) {
			// Trimming means input made only of spaces counts as empty and shows the prompt toast
			// instead of sending.
			content = contentInput.getText().toString().trim();
			if (content.length() == 0) {
				Toast.makeText(context, "请输入内容", Toast.LENGTH_LONG).show();
			} else {
				// The text is stored in content before FaqSubmitThread starts, and the thread
				// receives only this activity.
				new FaqSubmitThread(this).start();
			}
		}
	}

	protected final void showFaqList() {
		loadingView.setVisibility(View.GONE);
		listAdapter = new MessageAdapter(context, faqItems);
		faqList.setAdapter(listAdapter);
		// Made visible first, then registered as the empty view, which ListView shows only while
		// the adapter has no rows and hides otherwise.
		noDataView.setVisibility(View.VISIBLE);
		faqList.setEmptyView(noDataView);
	}

}
