/*
 * Concrete NewClientBasePage whose hooks do nothing, so a subclass overrides only what it uses.
 */
package com.norrilor.core.page;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norrilor.activity.R;

public class NewClientBasePageAdapter extends NewClientBasePage {

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void releaseData() {
	}

	@Override
	protected void showAdvertisement() {
	}

	@Override
	protected void getDataSuccess(Object arguments) {
	}

	@Override
	protected void getDateFailed(Object arguments) {
	}
	
	/**
	 * Uses its own inflater because the base class's inflater is private, and stores the new
	 * dialog in waitAlert just as the base version does.
	 */
	@Override
	public void showWaitingDialog() {
		LayoutInflater inflater = getLayoutInflater();
		
		View dialog = inflater.inflate(R.layout.waitingdialog, null);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.progressbar);
		dialog.setAnimation(anim);
		
		waitAlert = new Dialog(this, R.style.waiting_dialog);
		waitAlert.setContentView(dialog);
		
		waitAlert.show();
        // Called after show(); the dialog is cancelable, so the back key can dismiss it.
        waitAlert.setCancelable(true);
	}
}
