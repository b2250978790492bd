/*
 * Fills the game detail screen from an HTTP response: it parses the body into the activity's game
 * field, sets the name, title, icon, category, size, download count, rating and screenshot strip,
 * and finally hides the progress bar and builds the pages. Failure only prints the message.
 */
package com.dalmeza.app.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.adapter.UrlImageAdapter;
import com.dalmeza.app.parser.ResponseParser;
import com.dalmeza.app.apk.DownloadSettings;
import com.dalmeza.app.apk.EmojiUtils;
import com.yayawanapp.R;

final class GameDetailLoadCallback extends RequestCallBack
{
	final GameDetailActivity	activity;

	GameDetailLoadCallback(GameDetailActivity gamedetailactivity)
	{
		super();
		activity = gamedetailactivity;
	}

	@Override
	public final void onFailure(HttpException error, String msg)
	{
		System.out.println(msg);
	}

	@Override
	public final void onSuccess(ResponseInfo responseinfo)
	{
		try
		{
			activity.game = ResponseParser.parseGameDetail((String) responseinfo.result);
			activity.nameText.setText(activity.game.name);
			activity.titleText.setText(activity.game.name);
			// The icon URL is loaded only when it is non-empty and the download settings allow
			// images; otherwise the bundled default icon is shown.
			if (activity.game.icon != null && activity.game.icon.length() != 0 && DownloadSettings.getInstance(activity.context).isShowImage())
			{
				com.squareup.picasso.Picasso.with(activity.context).load(activity.game.icon).placeholder(R.drawable.default_icon).into(activity.iconImage, null);
			} else
			{
				com.squareup.picasso.Picasso.with(activity.context).load(R.drawable.default_icon).placeholder(R.drawable.default_icon).into(activity.iconImage, null);
			}
			activity.categoryText.setText(activity.game.category);
			activity.sizeText.setText(EmojiUtils.formatSize(activity.game.size));
			// The download count is turned into a string before it is shown.
			activity.downloadNumText.setText((new StringBuilder()).append(activity.game.downNum).toString());
			activity.ratingBar.setRating((float) activity.game.score);
			activity.imageGrid.setAdapter(new UrlImageAdapter(activity.context, activity.game.screenshots, activity.itemWidth));
			// columnWidth is a third of the display width, e.g. 720 px gives 240.
			// The strip is (itemWidth + 8) per screenshot, e.g. 5 shots at 200 give 1040.
			int columnWidth = activity.windowManager.getDefaultDisplay().getWidth() / 3;
			// Size the screenshot strip to fit all screenshots in one row
			activity.screenshotLayout.setLayoutParams(new android.widget.FrameLayout.LayoutParams((activity.itemWidth+8) * activity.game.screenshots.length, activity.itemHeight));
			// The grid height is set to itemHeight so it matches the strip.
			android.view.ViewGroup.LayoutParams layoutparams = activity.imageGrid.getLayoutParams();
			layoutparams.height = activity.itemHeight;
			activity.imageGrid.setLayoutParams(layoutparams);
			// One column per screenshot keeps the grid on a single row inside the strip; e.g. 5
			// screenshots give 5 columns.
			activity.imageGrid.setNumColumns(activity.game.screenshots.length);
			activity.imageGrid.setColumnWidth(columnWidth);
			// initPages runs only after every field is filled; any earlier
			// exception skips it and leaves the progress bar shown.
			activity.progressBar.setVisibility(View.GONE);
			GameDetailActivity.initPages(activity);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
