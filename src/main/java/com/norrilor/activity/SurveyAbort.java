/*
 * Shows the survey-abort screen that Survey opens when Questionnaire reports an aborted survey;
 * its cancel image clears the shared Questionnaire state and closes this screen.
 */
package com.norrilor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norrilor.questionnaire.Questionnaire;

public class SurveyAbort extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surveyabort);
		ImageView imageview = (ImageView)findViewById(R.id.cancelbutton);
		imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Questionnaire.clear();
				SurveyAbort.this.finish();
			}
		});
	}

}
