/*
 * Hosts a ContactInviteDialog with an InviteCallback bound to this activity. The dialog's dismiss
 * listener finishes the activity, so closing the dialog in any way also ends the screen.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import unnamed.ContactInviteDialog;
import unnamed.InviteCallback;

/**
 * 邀请好友：打开联系人选择对话框，确定后给选中的号码发邀请短信。The screen closes with the dialog.
 */
public class ActivityInvite extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ContactInviteDialog dialog = new ContactInviteDialog(this, new InviteCallback(this));
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface d)
			{
				finish();
			}
		});
		dialog.show();
	}
}
