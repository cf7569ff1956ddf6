/*
 * Concrete ClientBasePage whose data and lifecycle hooks all do nothing, so a subclass overrides
 * only the ones it needs.
 */
package com.norrilor.core.page;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norrilor.activity.R;
import com.norrilor.core.pagedata.PageData;
import com.norrilor.core.parser.Parser;

import java.util.Map;

public class ClientBasePageAdapter extends ClientBasePage {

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
	 * Gets its own inflater from getLayoutInflater() because the base class keeps its inflater
	 * private. It otherwise builds a new waiting dialog just as the base does and stores it in
	 * waitAlert.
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
	}
	
	/**
	 * Passes every argument unchanged to the base implementation.
	 */
	@Override
	public void getPageData(final String command, final PageData pageData, final Parser parser, final boolean getPagedataFromServer, String assignCatalog, final Object arguments, final Map<String,String> params) {
		super.getPageData(command, pageData, parser, getPagedataFromServer, assignCatalog, arguments, params);
	}
}
