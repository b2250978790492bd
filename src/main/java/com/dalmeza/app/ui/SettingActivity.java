/*
 * Settings screen that reads DownloadSettings once to set four check boxes and a spinner, then
 * writes each change back as the user makes it. Each check box is mapped by its view id to a
 * boolean key that is written straight into DownloadSettings' prefs. The spinner position goes
 * through setDownNum as a count one higher than the position.
 */
package com.dalmeza.app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dalmeza.app.apk.DownloadSettings;
import com.dalmeza.app.base.BaseActivity;
import com.yayawanapp.R;

/**
 * 设置界面，修改 DownloadSettings 读取的 "config" 配置
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
		AdapterView.OnItemSelectedListener {
	/**
	 * Obtained in initData; its prefs field is written directly in onCheckedChanged.
	 */
	private DownloadSettings settings;
	CheckBox wifiDownBox; // 仅WiFi下载
	CheckBox showImageBox; // 显示图片
	CheckBox autoInstallBox; // 自动安装
	CheckBox autoDeleteBox; // 安装后删除安装包
	Spinner downNumSpinner; // 同时下载任务数, 1 到 5

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	protected final void initData() {
		settings = DownloadSettings.getInstance(context);
		imageView = (ImageView) findViewById(R.id.iv_back);
		wifiDownBox = (CheckBox) findViewById(R.id.cb_wifidown);
		showImageBox = (CheckBox) findViewById(R.id.cb_showimage);
		autoInstallBox = (CheckBox) findViewById(R.id.cb_autoinstall);
		autoDeleteBox = (CheckBox) findViewById(R.id.cb_autodeletefile);
		downNumSpinner = (Spinner) findViewById(R.id.sp_downnum);
		// The boxes start from the stored values, with DownloadSettings' defaults.
		wifiDownBox.setChecked(settings.isWifiDownloadOnly());
		showImageBox.setChecked(settings.isShowImage());
		autoInstallBox.setChecked(settings.isAutoInstall());
		autoDeleteBox.setChecked(settings.isAutoDeleteFile());
		// The choices are 1 to 5, so item n - 1 stands for n downloads.
		downNumSpinner.setSelection(settings.getDownNum() - 1);
	}

	@Override
	protected final void initListeners() {
		// Set after the initial values, so filling the boxes writes nothing.
		imageView.setOnClickListener(this);
		wifiDownBox.setOnCheckedChangeListener(this);
		showImageBox.setOnCheckedChangeListener(this);
		autoInstallBox.setOnCheckedChangeListener(this);
		autoDeleteBox.setOnCheckedChangeListener(this);
		// A spinner may still report its selection once it is laid out, which only writes the same
		// count again.
		downNumSpinner.setOnItemSelectedListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String key;
		// Each box id maps to its preference key; an unknown id returns without writing anything.
		switch (buttonView.getId()) {
		case R.id.cb_wifidown:
			key = "wifidown";
			break;
		case R.id.cb_showimage:
			key = "showimage";
			break;
		case R.id.cb_autoinstall:
			key = "autoinstall";
			break;
		case R.id.cb_autodeletefile:
			key = "autodeletefile";
			break;
		default:
			return;
		}
		// commit writes at once and returns whether it worked; that result is not read here.
		settings.prefs.edit().putBoolean(key, isChecked).commit();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 means one download, so position 2 stores 3.
		settings.setDownNum(position + 1);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}
