/*
 * Asks for a redeem code in a dialog. On OK, the text goes to HttpUtil.getInviteData, and a
 * positive result is passed to the game as MSG_INK_DUIHUAN with that value.
 */
package com.evvator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import sms.trans.JniTestHelper;

// 兑换码输入框
public class EditLayer {
	public Activity instance;

	public EditLayer(Activity act) {
		this.instance = act;
	}

	public void setEdit() {
		final EditText edit = new EditText(instance);
		new AlertDialog.Builder(instance).setTitle("请输入兑换码").setView(edit)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						int value = HttpUtil.getInviteData(edit.getText().toString());
						// A zero or negative value sends nothing to the game; the cancel button
						// has no listener and only closes the dialog.
						if (value > 0) {
							JniTestHelper.InkAndroidToCososMessage(JniTestHelper.MSG_INK_DUIHUAN, value);
						}
					}
				}).setNegativeButton("取消", null).show();
	}
}
