/*
 * Backs a list of single-choice answers with one row per Answer, filling a radio button, a label,
 * an optional icon and an optional text field from that answer. The caller must set answers and
 * selectedAnswer before the list is shown, because getCount and the check listener read them
 * directly. getView stores the checked button in temp, and the listener uses temp to uncheck the
 * previous choice, so one button stays checked and selectedAnswer holds only the answer just
 * picked.
 */
package com.norrilor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norrilor.questionnaire.Answer;
import com.weibo.android.R;

import java.util.ArrayList;

public class RadioButtonWithIconAdapter extends BaseAdapter {
	private Activity activity;
	public ArrayList<Answer> answers;// 答案内容及是否被选都放在此处
	public ArrayList<Answer> selectedAnswer;
	/**
	 * Last radio button seen checked, set either while binding an answer that is already chosen or
	 * by the listener, and unchecked when another button is picked.
	 */
	private RadioButton temp;

	public RadioButtonWithIconAdapter(Activity _activity) {
		this.activity = _activity;
	}

	@Override
	public int getCount() {
		return answers.size();
	}

	@Override
	public Object getItem(int index) {
		return answers.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int index, View cotentView, ViewGroup parent) {
		ViewHolder holder;
		if (cotentView == null) {
			cotentView = LayoutInflater.from(activity).inflate(
					R.layout.single_template, null);
		} else {
			holder = (ViewHolder) cotentView.getTag();
		}
		final RadioButton radiobutton = (RadioButton) cotentView
				.findViewById(R.id.radiobutton);
		// The Answer is stored on the button so the listener can read it back through
		// buttonView.getTag().
		radiobutton.setTag(answers.get(index));
		TextView tv_pinpai = (TextView) cotentView.findViewById(R.id.tv_pinpai);
		tv_pinpai.setText(answers.get(index).getContent());
		ImageView icon = (ImageView) cotentView.findViewById(R.id.icon);
		// IDs above 100 show an icon whose resource is a fixed base id plus ID minus 101, so ID
		// 101 uses the base itself and ID 103 uses base plus 2.
		if (answers.get(index).getID() > 100) {
			icon.setVisibility(View.VISIBLE);
			// 图标资源从固定的起始资源id开始，按答案id偏移
			icon.setBackgroundResource(2130837642 + answers.get(index)
					.getID() - 101);
		} else {
			icon.setVisibility(View.GONE);
		}
		radiobutton.setChecked(answers.get(index).isChoosed());
		if (answers.get(index).isChoosed()) {
			temp = radiobutton;
		}

		final EditText edit = (EditText) cotentView.findViewById(R.id.et_other);

		// ID 99 is the free-text option, so only its row shows the input field.
		if (answers.get(index).getID() == 99) {
			edit.setVisibility(View.VISIBLE);
		} else {
			edit.setVisibility(View.GONE);
		}

		radiobutton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							if (temp != null) {
								temp.setChecked(false);
							}
							temp = (RadioButton) buttonView;
							// For the free-text answer, the typed text is written into the
							// Answer's content behind the 其他: prefix at the moment it is checked.
							if (((Answer) temp.getTag()).getID() == 99) {
								((Answer) temp.getTag()).setContent("其他:"
										+ edit.getText().toString());
							}
							// Cleared first so that the list ends up holding just the newly
							// checked answer.
							selectedAnswer.clear();
							selectedAnswer.add((Answer) buttonView.getTag());

						}
					}
				});

		return cotentView;
	}

	class ViewHolder {
		RadioButton radiobutton;
		TextView tv_pinpai;
		ImageView icon;

	}

}
