/*
 * Stand-in for the UnionPay payment plugin's screen (com.unionpay.uppay.PayActivity), which no
 * package registry serves. It pays nothing: it finishes at once with the answer it was started
 * with in the extra "pay_result". Needs an <activity> entry in the manifest.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", getIntent().getStringExtra("pay_result"));
		setResult(RESULT_OK, data);
		finish();
	}
}
