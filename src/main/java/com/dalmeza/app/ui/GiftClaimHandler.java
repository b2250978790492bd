/*
 * Main-thread half of a gift claim in GiftsFragment: GiftClaimThread stores the claim result in
 * fragment.gift and sends message 5, and this handler reads that result to show either a toast or
 * a dialog with the code and its start and end times. Any other message code is ignored.
 */
package com.dalmeza.app.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yayawanapp.R;

final class GiftClaimHandler extends Handler
{
	final GiftsFragment	fragment;

	GiftClaimHandler(GiftsFragment giftsfragment)
	{
		super();
		fragment = giftsfragment;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		default:
			break;

		case 5:
			// A status other than 1 shows the server message; status 1 shows the claimed code,
			// in an EditText so it can be selected.
			if (fragment.gift.status != 1)
			{
				Toast.makeText(fragment.getActivity(), fragment.gift.message, Toast.LENGTH_SHORT).show();
			} else
			{
				View cdkeyView = View.inflate(fragment.getActivity(), R.layout.gift_cdkey, null);
				((TextView) cdkeyView.findViewById(R.id.tv_gift_gettime)).setText(fragment.gift.startTime);
				((TextView) cdkeyView.findViewById(R.id.tv_gift_releasetime)).setText(fragment.gift.endTime);
				((EditText) cdkeyView.findViewById(R.id.tv_gift_cdkey)).setText(fragment.gift.cdkey);
				// The dialog has only a negative button with no listener, so pressing it just
				// closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
				builder.setTitle("已领取激活码");
				builder.setView(cdkeyView);
				builder.setNegativeButton("确定", null);
				builder.create().show();
			}
			break;
		}
	}
}
