package com.dalmeza.app.ui;

final class GameInfoLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{
	final GameInfoFragment	fragment;

	GameInfoLayoutListener(GameInfoFragment gameinfofragment)
	{
		fragment = gameinfofragment;
	}

	@Override
	public final void onGlobalLayout()
	{
		// The object returned by getActivity() must be a GameDetailActivity; the pager height is the text
		// height plus the list height.
		((GameDetailActivity) fragment.getActivity()).setPagerHeight(fragment.infoText.getHeight() + fragment.discussListView.getHeight());
		// Removed after the first layout, so each registration sets the height once.
		fragment.infoText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
