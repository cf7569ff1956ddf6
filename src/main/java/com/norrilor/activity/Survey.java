/*
 * Shows one questionnaire question at a time, builds its view from the question's Tag (Radio,
 * Multiple, Assign or Sort), collects the user's picks and posts them when the start button is
 * tapped. Taps on answer widgets update shared fields (selectedAnswer, checkedBox, assignList,
 * orderList, max), either directly or through the handler. onClick reads those same fields to
 * build two strings: an ID list recorded through Questionnaire.chooseAnswer and a text list sent
 * by AsyncQuestionSubmit. Only after the post reports status 200 does the activity advance
 * Questionnaire, rebuild the view and progress, or move to the abort or info screen once the
 * survey is finished.
 */
package com.norrilor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrilor.adapter.RadioButtonWithIconAdapter;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.net.AsyncQuestionSubmit;
import com.norrilor.questionnaire.Answer;
import com.norrilor.questionnaire.AssignationQuestion;
import com.norrilor.questionnaire.BaseQuestion;
import com.norrilor.questionnaire.MultipleChoiceQuestion;
import com.norrilor.questionnaire.OrderStartView;
import com.norrilor.questionnaire.Questionnaire;
import com.norrilor.tools.NetUtil;
import com.norrilor.tools.Util;
import com.norrilor.view.BrandListView;
import com.enlink.survey.widget.NumericWheelAdapter;
import com.enlink.survey.widget.OnWheelChangedListener;
import com.enlink.survey.widget.OnWheelScrollListener;
import com.enlink.survey.widget.WheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Survey extends Activity implements View.OnClickListener {
	private ImageView iv_start;
	private ImageView iv_reorder;
	private ImageView iv_close;
	private ProgressBar progressBar1;
	private BaseQuestion question;
	private TextView tv_persent;
	/**
	 * Answers picked for the current question. The Radio adapter writes into this same list; it is
	 * replaced when a Multiple question is built and cleared after a submit.
	 */
	private ArrayList<Answer> selectedAnswer;
	private LinearLayout viewcontainer;
	private EditText et_other;
	private ArrayList<CheckBox> checkedBox;
	TextView tv_left;
	private TextView tv_leftpersent;
	private WheelView wheel;
	/**
	 * Amount still free to assign in an Assign question. It is set to limit times step when the
	 * view is built, lowered when a wheel value is confirmed and raised again when a filled row is
	 * reopened.
	 */
	private int max = 100;
	private ArrayList<TextView> assignList;
	private View wheelhandler;
	private PopupWindow popupWindow;
	private NumericWheelAdapter wheelAdapter;
	/**
	 * Message codes for handler; DISTRIBUTE carries the tapped row's TextView in obj.
	 */
	private static final int DISTRIBUTE = 222;
	private static final int MULTIPLE_RESERVE = 333;
	private static final int DISMISSPOPUP = 444;
	private static final int SETUPDIS = 555;
	private ArrayList<OrderStartView> orderList;
	/**
	 * Assign row whose wheel popup is open; SETUPDIS writes the confirmed value into it and into
	 * its Answer tag.
	 */
	private TextView currentFocusTextView;
	private ScrollView scrollView1 = null;

	/**
	 * Created on the UI thread, so messages posted from click listeners run there after the
	 * current click returns.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case DISTRIBUTE:
				closePopupWindow();
				currentFocusTextView = (TextView) msg.obj;
				// Reopening a row that already holds a value gives that amount back first: with
				// max 30 and a row showing 20, max becomes 50 and both the row and its Answer are
				// emptied.
				if (!currentFocusTextView.getText().toString().trim().equals("")) {
					max += Integer.parseInt(currentFocusTextView.getText().toString());
					currentFocusTextView.setText("");
					((Answer) currentFocusTextView.getTag()).setValue("");
				}
				if (max > 0) {
					if (max == 0) {
						closePopupWindow();
						break;
					}
					// The wheel offers values 1..max, so no wheel opens once the whole amount is
					// used up.
					createNewWheel();
				}

				break;
			case MULTIPLE_RESERVE:
				for (CheckBox box : checkedBox) {
					Answer ans = (Answer) box.getTag();
					// Unchecks every tracked box except the one whose Answer ID is 9; the boxes
					// stay in checkedBox.
					if (ans.getID() != 9) {
						box.setChecked(false);
					}
				}

				break;
			case DISMISSPOPUP:
				closePopupWindow();
				break;
			case SETUPDIS:
				closePopupWindow();
				// Wheel index 0 holds value 1, hence the +1: with max 50 and index 19, the row
				// gets 20 and 30 stays free.
				tv_leftpersent.setText(String.valueOf(max - (wheel.getCurrentItem() + 1)));
				tv_left.setText("剩余可分配" + String.valueOf(max - (wheel.getCurrentItem() + 1)));
				max = max - (wheel.getCurrentItem() + 1);
				if (currentFocusTextView != null) {
					currentFocusTextView.setText(String.valueOf(wheel.getCurrentItem() + 1));
					Answer ans = (Answer) currentFocusTextView.getTag();
					ans.setValue(String.valueOf(wheel.getCurrentItem() + 1));

					// Moving the row to the end keeps each TextView in assignList at most once, so
					// submit does not count a row twice.
					if (assignList.indexOf(currentFocusTextView) != -1) {
						assignList.remove(currentFocusTextView);
					}
					assignList.add(currentFocusTextView);
				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		tv_persent = (TextView) findViewById(R.id.tv_persent);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar1.setMax(100);
		iv_start = (ImageView) findViewById(R.id.iv_start);
		iv_start.setOnClickListener(this);
		iv_reorder = (ImageView) findViewById(R.id.iv_reorder);
		iv_reorder.setOnClickListener(this);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		iv_close.setOnClickListener(this);
		selectedAnswer = new ArrayList<Answer>();
		viewcontainer = (LinearLayout) findViewById(R.id.viewcontainer);
		// Questionnaire holds the current question, and the first one is shown right away.
		question = Questionnaire.getQuestion();
		setupWidget(question);
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Reads the percentage Questionnaire reports after a submit and shows it on both the bar (max
	 * 100) and the label.
	 */
	private void incrementProgress() {
		int progress = Questionnaire.getProgress();
		progressBar1.setProgress(progress);
		tv_persent.setText("答题进度:" + progress + "%");
	}

	/**
	 * Called on create and after each accepted submit; dropping the old views leaves viewcontainer
	 * holding just this question's view.
	 */
	public void setupWidget(BaseQuestion question) {
		Log.i("QuestionLog", "question content :" + question.getContent());
		// 滚动条回到顶部.

		scrollView1.scrollTo(0, 0);

		// 清除试图中的其它试图，为新的试图用户控件腾出空间.
		viewcontainer.removeAllViews();

		// 调用createQuetionView初始化该试图
		View view = createQuetionView(question);
		viewcontainer.addView(view);
	}

	/**
	 * Tag is matched with contains in the order Radio, Multiple, Assign, Sort, and a Tag matching
	 * none of them returns null. Each branch also sets iv_reorder's visibility, which only the
	 * Sort branch shows.
	 */
	private View createQuetionView(final BaseQuestion currentQuestion) {
		View view = null;
		if (currentQuestion.Tag.contains("Radio")) {
			iv_reorder.setVisibility(View.GONE);
			view = LayoutInflater.from(this).inflate(R.layout.survey_template, null);
			LinearLayout ll_container = (LinearLayout) view.findViewById(R.id.ll_answers);
			TextView ques = (TextView) view.findViewById(R.id.tv_q);
			TextView tv_description = (TextView) view.findViewById(R.id.tv_description);

			// 设置文本
			ques.setTextColor(Color.BLACK);
			ques.setText(currentQuestion.getContent());
			tv_description.setText(currentQuestion.getDescription());

			// 创建一个列表用以显示答案
			BrandListView radiolist = new BrandListView(this, null);

			radiolist.setFadingEdgeLength(0);
			radiolist.requestFocus();
			radiolist.setDividerHeight(0);
			RadioButtonWithIconAdapter adapter = new RadioButtonWithIconAdapter(this);
			adapter.answers = currentQuestion.getAnswerList();
			// Shares the activity's list, so whatever the adapter puts in it is what onClick reads
			// as selectedAnswer.get(0).
			adapter.selectedAnswer = selectedAnswer;
			radiolist.setAdapter(adapter);
			ll_container.addView(radiolist);

		} 
		else if (currentQuestion.Tag.contains("Multiple")) {
			// A fresh pair of lists per Multiple question; the checkbox listener below and the
			// submit code both work on these two lists.
			selectedAnswer = null;
			selectedAnswer = new ArrayList<Answer>();
			iv_reorder.setVisibility(View.GONE);
			checkedBox = null;
			checkedBox = new ArrayList<CheckBox>();
			view = LayoutInflater.from(this).inflate(R.layout.survey_template, null);
			TextView tv_description = (TextView) view.findViewById(R.id.tv_description);
			tv_description.setText(currentQuestion.getDescription());
			LinearLayout ll_container = (LinearLayout) view.findViewById(R.id.ll_answers);
			TextView ques = (TextView) view.findViewById(R.id.tv_q);
			// 设置文本
			ques.setTextColor(Color.BLACK);
			ques.setText(currentQuestion.getContent());
			final MultipleChoiceQuestion q1 = (MultipleChoiceQuestion) currentQuestion;
			for (Answer answer : currentQuestion.getAnswerList()) {
				View item = LayoutInflater.from(this).inflate(R.layout.multiple_tempate, null);
				// et_other is overwritten for every row, so after the loop it refers to the last
				// row's field. Rows with ID 99 show this field instead of a checkbox.
				et_other = (EditText) item.findViewById(R.id.et_other);
				CheckBox checkBox = (CheckBox) item.findViewById(R.id.checkbox);
				if(answer.getID()==99){
					checkBox.setVisibility(View.GONE);
					et_other.setVisibility(View.VISIBLE);
				}
				ImageView icon = (ImageView) item.findViewById(R.id.icon);
				// IDs above 100 get an icon offset from a base resource: ID 103 uses the resource
				// two past the base.
				if (answer.getID() > 100) {
					icon.setVisibility(View.VISIBLE);
					// 品牌图标资源按ID连续排列，从101开始
					icon.setBackgroundResource(2130837642 + (answer.getID() - 101));
				}
				TextView tv_pinpai = (TextView) item.findViewById(R.id.tv_pinpai);
				tv_pinpai.setText(answer.getContent());
				checkBox.setTag(answer);
				checkBox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Answer answer = (Answer) v.getTag();
						CheckBox box = (CheckBox) v;
						boolean reject = false;
						for (CheckBox cb : checkedBox) {
							Answer ans = (Answer) cb.getTag();
							if (ans.getID() == q1.getRejectID()) {
								reject = true;
							}
						}
						if (reject) {
							if (answer.getID()==q1.getRejectID()) {
								checkedBox.remove(box);
								selectedAnswer.remove(answer);
							}
							box.setChecked(false);
						} else {
							Log.i("QuestionLog", "answer.getID() : " + answer.getID());
							Log.i("QuestionLog", "q1.getRejectID() : " + q1.getRejectID());
							if (answer.getID()==q1.getRejectID()) {
								// Checking the exclusive answer makes it the only selection and
								// posts MULTIPLE_RESERVE to uncheck the other boxes.
								if (box.isChecked()) {
									checkedBox.add(box);
									selectedAnswer.clear();
									selectedAnswer.add(answer);
									handler.sendEmptyMessage(MULTIPLE_RESERVE);
								} else {
									checkedBox.remove(box);
								}
							} else {
								// A positive limit caps the picks: with limit 3 and three answers
								// picked, a fourth tap is unchecked again. A limit of 0 or less
								// means no cap.
								if (q1.getLimite() > 0) {
									if (selectedAnswer.size() < q1.getLimite()) {
										if (box.isChecked()) {
											selectedAnswer.add(answer);
										}
									} else {
										box.setChecked(false);
									}
								} else if (box.isChecked()) {
									selectedAnswer.add(answer);
								}
								if (box.isChecked()) {
									checkedBox.add(box);
								} else {
									// Unchecking drops the answer from selectedAnswer but leaves
									// the box in checkedBox.
									selectedAnswer.remove(answer);
								}

							}

						}

					}
				});
				ll_container.addView(item);
			}
		} 
		else if (currentQuestion.Tag.contains("Assign")) {

			// The total to share out is limit times step, cut to an int: limit 10 and step 10.0
			// give 100.
			float step = ((AssignationQuestion) currentQuestion).getStep();
			((AssignationQuestion) currentQuestion).getDescription();
			max = (int) (((AssignationQuestion) currentQuestion).getLimite() * step);
			iv_reorder.setVisibility(View.GONE);
			assignList = new ArrayList<TextView>();

			view = LayoutInflater.from(this).inflate(R.layout.survey_assign_template, null);
			TextView tv_description = (TextView) view.findViewById(R.id.tv_description);
			tv_description.setText(currentQuestion.getDescription());
			// Looked up in the activity layout, not in the inflated view; it anchors the wheel
			// popup.
			wheelhandler = findViewById(R.id.wheelhandler);
			LinearLayout ll_container = (LinearLayout) view.findViewById(R.id.ll_answers);
			tv_leftpersent = (TextView) view.findViewById(R.id.tv_leftpersent);
			TextView ques = (TextView) view.findViewById(R.id.tv_q);
			// 设置文本
			ques.setTextColor(Color.BLACK);
			ques.setText(currentQuestion.getContent());

			for (Answer answer : currentQuestion.getAnswerList()) {
				View distributeItem = LayoutInflater.from(this).inflate(R.layout.distribute_item, null);
				TextView tv_info = (TextView) distributeItem.findViewById(R.id.tv_info);
				et_other = (EditText) distributeItem.findViewById(R.id.et_other);
				tv_info.setText(answer.getContent());
				TextView iv_distribut = (TextView) distributeItem.findViewById(R.id.iv_distribut);
				iv_distribut.setTag(answer);
				iv_distribut.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The tapped TextView travels in msg.obj, so DISTRIBUTE can give back its
						// old value and open a wheel for it.
						handler.sendMessage(handler.obtainMessage(DISTRIBUTE, v));
					}
				});
				ll_container.addView(distributeItem);
			}

		} else if (currentQuestion.Tag.contains("Sort")) {
			iv_reorder.setVisibility(View.VISIBLE);
			view = LayoutInflater.from(this).inflate(R.layout.survey_template, null);

			LinearLayout ll_container = (LinearLayout) view.findViewById(R.id.ll_answers);
			TextView ques = (TextView) view.findViewById(R.id.tv_q);
			// 设置文本
			ques.setTextColor(Color.BLACK);
			ques.setText(currentQuestion.getContent());
			// Each OrderStartView carries its Answer as its tag; a tap marks it touched, and its
			// rank is later read through getValue for sorting.
			orderList = new ArrayList<OrderStartView>();
			for (Answer answer : currentQuestion.getAnswerList()) {
				View orderItem = LayoutInflater.from(this).inflate(R.layout.order_template, null);
				TextView tv_info = (TextView) orderItem.findViewById(R.id.tv_info);
				tv_info.setTextColor(Color.BLACK);
				tv_info.setText(answer.getContent());
				OrderStartView orderStartView = (OrderStartView) orderItem.findViewById(R.id.orderview);
				orderStartView.setTag(answer);
				orderStartView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((OrderStartView) v).setTouched(true);
					}
				});
				orderList.add(orderStartView);
				ll_container.addView(orderItem);
			}
		}

		return view;
	}

	private void updateStatus() {
		if (currentFocusTextView != null) {
			currentFocusTextView.setText(String.valueOf(wheel.getCurrentItem()));
			assignList.add(currentFocusTextView);
		}

	}

	/**
	 * The popup fills the width and sits at the bottom of the window that holds wheelhandler,
	 * offset by 20 px.
	 */
	private void showPopupWindow(View view) {
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.showAtLocation(wheelhandler, Gravity.BOTTOM, 20, 20);
		popupWindow.update();
	}

	/**
	 * Null-checked so callers can close before any popup has been created.
	 */
	private void closePopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Each call inflates a new wheel popup offering values 1..max, starting at a random index from
	 * 0 to 9, which is a value from 1 to 10. Confirming posts SETUPDIS, which reads wheel and max.
	 */
	private void createNewWheel() {
		View view = LayoutInflater.from(this).inflate(R.layout.wheel_template, null);
		tv_left = (TextView) view.findViewById(R.id.tv_left);
		tv_left.setText("剩余可分配" + max);
		wheel = (WheelView) view.findViewById(R.id.wheelview);
		wheelAdapter = new NumericWheelAdapter(1, max);
		wheel.setAdapter(wheelAdapter);
		wheel.setCurrentItem((int) (Math.random() * 10));
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
		Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
		bt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(SETUPDIS);
			}
		});
		showPopupWindow(view);
	}

	/**
	 * Wheel scrolled flag
	 */
	private boolean wheelScrolled = false;

	/**
	 * Wheel scrolled listener
	 */
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled = true;
		}

		public void onScrollingFinished(WheelView wheel) {
			wheelScrolled = false;
		}
	};

	/**
	 * Wheel changed listener
	 */
	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (!wheelScrolled) {
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and asks for confirmation. Confirming closes any wheel popup and clears
		// Questionnaire before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(Survey.this);
			builder.setMessage("确定退出调查？");
			builder.setTitle("提示");

			builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					closePopupWindow();
					Questionnaire.clear();
					finish();
				}
			});

			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.create().show();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_start:
			closePopupWindow();
			final AsyncQuestionSubmit submit = new AsyncQuestionSubmit();
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// The device ID and the question text go with every post.
			submit.imei = telephonyManager.getDeviceId();

			Log.i("SubmitLog", "imei:" + submit.imei);
			submit.qname = question.getContent();
			if (question.Tag.contains("Radio")) {
				// With no radio pick, nothing is sent and the question stays on screen.
				if (selectedAnswer.size() == 0) {

					break;
				}

				Answer answer = selectedAnswer.get(0);
				Log.i("QuestionLog", "radio chose id :" + answer.getID());
				// The answer ID is recorded locally, while its text is what gets posted.
				Questionnaire.chooseAnswer(answer.getID() + "");
				submit.qanswer = new String(answer.getContent());
				selectedAnswer.clear();
			} 
			else if (question.Tag.contains("Multiple")) {
				// Text typed in the last row's field becomes the content of the ID 99 answer,
				// which is then added to the picks.
				if(!(et_other.getText().toString().trim()).equals("")){
					for (Answer ans : question.getAnswerList()){
						if(ans.getID()==99){
							ans.setContent(et_other.getText().toString().trim());
							ans.setChoosed(true);
							selectedAnswer.add(ans);
							break;
						}
					}
				}
				StringBuilder str = new StringBuilder();
				StringBuilder netStr = new StringBuilder();
				// IDs are joined with commas for Questionnaire and contents with '~' for the post:
				// picks 2 and 5 give "2,5".
				for (Answer answer : selectedAnswer) {
					str.append(answer.getID());
					str.append(",");
					netStr.append(answer.getContent());
					netStr.append('~');
				}
				if (str.length() > 0) {
					str.deleteCharAt(str.toString().length() - 1);
				}
				// An empty pick list records nothing and leaves qanswer unset.
				if(netStr.length() > 0){
					netStr.deleteCharAt(netStr.toString().length() - 1);
					Questionnaire.chooseAnswer(str.toString() + "");
					submit.qanswer = netStr.toString();
					selectedAnswer.clear();
				}
			} else if (question.Tag.contains("Assign")) {
				StringBuilder str = new StringBuilder();
				StringBuilder netStr = new StringBuilder();
				for (TextView tv : assignList) {
					Answer answer = (Answer) tv.getTag();
					// Rows emptied by DISTRIBUTE stay in assignList with an empty value and are
					// skipped. Each kept row gives "ID|value" locally and "content:value" for the
					// post.
					if (answer.getValue().length() > 0) {
						str.append(answer.getID() + "|" + answer.getValue());
						str.append(',');
						netStr.append(answer.getContent() + ":" + answer.getValue());
						netStr.append('~');
					}
				}
				if (str.length() > 0 && netStr.length() > 0) {
					str.deleteCharAt(str.toString().length() - 1);
					netStr.deleteCharAt(netStr.toString().length() - 1);
					// Nothing is sent until the whole amount is assigned, that is, until max is
					// back to 0.
					if (max != 0) {

						break;
					}
					Questionnaire.chooseAnswer(str.toString());
					submit.qanswer = netStr.toString();
				}
			} else if (question.Tag.contains("Sort")) {
				if (orderList.size() == 0) {

					break;
				}

				StringBuffer str = new StringBuffer();
				StringBuilder netStr = new StringBuilder();
				// 按名次排列，未点的排在最后：本地记下答案ID，服务器收到文本
				Collections.sort(orderList, new Comparator<OrderStartView>() {
					public int compare(OrderStartView a, OrderStartView b) {
						// Example: values 2, 0 and 1 sort to 1, 2, then the unranked row. Mapping
						// 0 to Integer.MAX_VALUE makes unranked rows share the last place.
						return (a.getValue() == 0 ? Integer.MAX_VALUE : a.getValue()) - (b.getValue() == 0 ? Integer.MAX_VALUE : b.getValue());
					}
				});
				for (OrderStartView orderStartView : orderList) {
					str.append(((Answer) orderStartView.getTag()).getID());
					str.append(",");
					netStr.append(((Answer) orderStartView.getTag()).getContent());
					netStr.append('~');
				}
				str.deleteCharAt(str.toString().length() - 1);
				netStr.deleteCharAt(netStr.toString().length() - 1);
				Questionnaire.chooseAnswer(str.toString() + "");
				submit.qanswer = netStr.toString();

			}
			Log.i("SubmitLog", "answer:" + submit.qanswer);
			// Only a non-empty answer is posted; the waiting indicator stays up until the listener
			// runs.
			if (submit.qanswer.trim().length() > 0) {
				NetUtil.CreateNetWaiting(this);
				submit.execute("");
				submit.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {

					@Override
					public void AsynDownloadResult(int netStatus) {
						NetUtil.DestroyNetWaiting();
						// A failed post keeps the question shown, so the answer can be sent again.
						if (netStatus != 200) {
							Util.showNetErrDialog(Survey.this);
							return;
						}
						Questionnaire.submit();
						question = Questionnaire.getQuestion();
						// OrderStartView.resetOrder runs before the next question is built, so
						// ranking starts over for it.
						if (question != null && !Questionnaire.isFinished()) {
							OrderStartView.resetOrder();
							setupWidget(question);
							incrementProgress();
						}
						// At the end, Questionnaire decides between the abort and info screens,
						// and it is cleared after the next activity is started.
						if (Questionnaire.isFinished()) {
							if (Questionnaire.isAbort()) {
								Intent it = new Intent(Survey.this, SurveyAbort.class);
								startActivity(it);
								finish();
							} else {
								Intent it = new Intent(Survey.this, SurveyInfo.class);
								startActivity(it);
								finish();
							}
							Questionnaire.clear();

						}

					}
				});
			}
			break;
		case R.id.iv_close:
			// Reuses the back-key flow; the event is null, but only keyCode is read in that
			// branch.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		case R.id.iv_reorder:
			// Clears each row's rank; this button is shown only for Sort questions.
			for (OrderStartView orderStartView : this.orderList) {
				orderStartView.reset();
			}
			break;
		default:
			break;
		}

	}
}
