/*
 * Robolectric tests run the older questionnaire against a stub server: the intro screen starts
 * Survey, answers are tapped in the shown rows, and the next button posts them. Each post the stub
 * records is URL-decoded and compared as a form. Questionnaire keeps the run in static state, so
 * phone() clears it and sets a device id before every test. The helpers work as a chain: row finds
 * a question row by its text, answer taps rows and calls send, send waits for a new post, and
 * assign sets an amount through the wheel popup. Other tests drive Questionnaire directly, without
 * screens, to check branching, radio choices and a full walk through the tree.
 */
package com.norrilor.old;

import android.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.enlink.survey.widget.WheelView;
import com.norrilor.activity.R;
import com.norrilor.activity.Survey;
import com.norrilor.activity.SurveyAbort;
import com.norrilor.activity.SurveyInfo;
import com.norrilor.activity.SurveyMainActivity;
import com.norrilor.questionnaire.Answer;
import com.norrilor.questionnaire.AnsweredQuestion;
import com.norrilor.questionnaire.AssignationQuestion;
import com.norrilor.questionnaire.BaseQuestion;
import com.norrilor.questionnaire.Questionnaire;
import com.norrilor.tools.NetUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older survey: intro, the questions of each kind posted one by one, the screen-out end and the contact form. */
@RunWith(RobolectricTestRunner.class)
public class OldSurveyTest {
	/**
	 * Set per test; survey must be assigned before row, answer, send or assign is called, since
	 * they search its views.
	 */
	private OldHost host;
	private Survey survey;

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Before
	public void phone() throws Exception {
		host = new OldHost();
		// the phones the survey ran on have an IMEI, which each post carries
		shadowOf(host.app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		// Without this, a run left over from an earlier test would start mid-tree, because the
		// questionnaire state is static.
		Questionnaire.clear();
	}

	/** The row of the shown question whose text is this one. */
	private View row(String text) {
		return row(survey.findViewById(R.id.viewcontainer), text);
	}

	/**
	 * Depth-first search that returns the parent of the first TextView whose text matches. It
	 * returns null when nothing matches, so callers that chain findViewById fail if the text is
	 * absent.
	 */
	static View row(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (View) view.getParent();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View row = row(((ViewGroup) view).getChildAt(i), text);
			if (row != null) {
				return row;
			}
		}
		return null;
	}

	/** Taps the rows with these texts (else the first answer) and 下一题; returns the form posted. */
	private String answer(String... texts) throws Exception {
		BaseQuestion q = Questionnaire.getQuestion();
		// The control to tap is chosen from the question's Tag: "Radio" uses radiobutton,
		// "Multiple" uses checkbox, and any other tag, such as a ranking question, uses orderview.
		int button = q.Tag.equals("Radio") ? R.id.radiobutton : q.Tag.equals("Multiple") ? R.id.checkbox : R.id.orderview;
		// Called with no texts, it taps the first answer's content, which is how the loop walks
		// most questions.
		for (String text : texts.length > 0 ? texts : new String[] {q.getAnswerList().get(0).getContent()}) {
			row(text).findViewById(button).performClick();
		}
		return send();
	}

	private String send() throws Exception {
		// The post count is recorded before the tap, so the wait needs a new post and not an old
		// one. It also waits for the progress dialog to close.
		int before = StubServer.POSTED.size();
		survey.findViewById(R.id.iv_start).performClick();
		assertTrue(host.waitFor(() -> StubServer.POSTED.size() > before && !NetUtil.isProgressDialogShow()));
		// A recorded post is "host/path body". Everything after the first space is the decoded
		// form, e.g. "qname=...&qanswer=...&user=&mobile=".
		String posted = StubServer.POSTED.get(StubServer.POSTED.size() - 1);
		assertTrue(posted.startsWith("test.questions.example/index.php "));
		return URLDecoder.decode(posted.substring(posted.indexOf(' ') + 1), "UTF-8");
	}

	/** Turns the wheel of this row's field to the amount shown and confirms it. */
	private void assign(String text, int amount) {
		row(text).findViewById(R.id.iv_distribut).performClick();
		// The looper is idled so the popup exists before it is fetched. After confirming, the
		// looper is idled again so the row and the remaining total update.
		shadowOf(host.app.getMainLooper()).idle();
		PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
		((WheelView) popup.getContentView().findViewById(R.id.wheelview)).setCurrentItem(amount - 1); // items 1..max
		popup.getContentView().findViewById(R.id.bt_sure).performClick();
		shadowOf(host.app.getMainLooper()).idle();
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void surveyRunsToTheFormPostingEachAnswerAsChosen() throws Exception {
		SurveyMainActivity main = Robolectric.buildActivity(SurveyMainActivity.class).setup().get();
		main.findViewById(R.id.iv_start).performClick();
		// Survey is built from the intent the intro screen started, and the intro must finish.
		survey = Robolectric.buildActivity(Survey.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(main.isFinishing());
		assertEquals("为了区分不同类型的专业人士，我们想了解，您目前在以下哪个行业工作？", text(survey.findViewById(R.id.tv_q)));
		assertEquals("qname=为了区分不同类型的专业人士，我们想了解，您目前在以下哪个行业工作？&qanswer=汽车整车/零部件制造&user=&mobile=", answer());
		assertEquals("答题进度:2%", text(survey.findViewById(R.id.tv_persent)));

		// Each pass handles the question now shown by its id, until Survey finishes after the last
		// one.
		while (!survey.isFinishing()) {
			String id = Questionnaire.getQuestion().getID();
			if (id.equals("X4")) {
				// the brands show their icons, found by number from icon_101
				for (int brand = 101; brand <= 140; brand++) {
					// Each brand number from 101 to 140, added to one fixed base id, must name
					// icon_<number>. So the icons form one unbroken run of resource ids.
					assertEquals("icon_" + brand, host.app.getResources().getResourceEntryName(2130837642 + (brand - 101)));
				}
				assertEquals(View.VISIBLE, row("宝马").findViewById(R.id.icon).getVisibility());
				// One entry is tapped twice, and its second tap unchecks it, so only the other
				// three are sent, joined by ~.
				assertTrue(answer("奥迪", "奔驰", "保时捷", "宝马", "保时捷").contains("&qanswer=奥迪~奔驰~宝马&"));
			} else if (id.equals("A4")) {
				// the exclusive answer clears the others and is what is sent; it branches to A7
				CheckBox beijing = row("北京车展").findViewById(R.id.checkbox);
				assertTrue(answer("北京车展", "未参加过任何车展【排他】").contains("&qanswer=未参加过任何车展【排他】&"));
				assertFalse(beijing.isChecked());
				assertEquals("A7", Questionnaire.getQuestion().getID());
			} else if (id.equals("A7")) {
				// 100% to share out: not sent until all of it is given
				assign("展车", 60);
				assertEquals("60", text(row("展车").findViewById(R.id.iv_distribut)));
				assertEquals("40", text(survey.findViewById(R.id.tv_leftpersent)));
				// With 40 still unassigned, the tap sends nothing, so no progress dialog is shown.
				survey.findViewById(R.id.iv_start).performClick();
				assertFalse(NetUtil.isProgressDialogShow());
				assign("展台设计布置", 40);
				assertEquals("0", text(survey.findViewById(R.id.tv_leftpersent)));
				assertTrue(send().contains("&qanswer=展车:60~展台设计布置:40&"));
			} else if (id.equals("C6-1")) {
				answer("奥迪", "奔驰", "宝马");
			} else if (id.equals("C6-2")) {
				// ranked by tapping the stars in order (the one left untapped comes last): the server and the answer get that order
				assertTrue(answer("宝马", "奥迪").contains("&qanswer=宝马~奥迪~奔驰&"));
				List<String> ranks = new ArrayList<>();
				for (Answer a : AnsweredQuestion.get("C6-2").getAnswerList()) {
					ranks.add(a.getID() + ":" + a.getValue());
				}
				// Each value is the answer's rank, listed by answer id: the entry tapped first is
				// rank 1 and the untapped one is rank 3.
				assertEquals(Arrays.asList("101:2", "102:3", "103:1"), ranks);
			} else {
				answer();
			}
		}

		// After the last question the contact form is opened. Its post carries empty qname and
		// qanswer plus the name and phone, and on success it hides the phone field.
		SurveyInfo info = Robolectric.buildActivity(SurveyInfo.class, host.opened(SurveyInfo.class)).setup().get();
		((EditText) info.findViewById(R.id.name)).setText("张三");
		((EditText) info.findViewById(R.id.phoneNUM)).setText("13800000000");
		int before = StubServer.POSTED.size();
		info.findViewById(R.id.submitbutton).performClick();
		assertTrue(host.waitFor(() -> StubServer.POSTED.size() > before && !NetUtil.isProgressDialogShow()));
		assertEquals("test.questions.example/index.php qname=&qanswer=&user=张三&mobile=13800000000",
				URLDecoder.decode(StubServer.POSTED.get(before), "UTF-8"));
		assertEquals("信息已提交，感谢您的参与", text(info.findViewById(R.id.info)));
		assertEquals(View.GONE, info.findViewById(R.id.phoneNUM).getVisibility());
	}

	@Test
	public void aPostTheServerRefusesKeepsTheQuestionAndTheFormToSendAgain() throws Exception {
		// An empty reply from the stub is the refusal case. The finally block resets it with null
		// so later tests don't get the empty reply.
		StubServer.answer("test.questions.example/index.php", "");
		try {
			survey = Robolectric.buildActivity(Survey.class).setup().get();
			String first = text(survey.findViewById(R.id.tv_q));
			answer();
			// The question stays on screen and the no-response alert is shown.
			assertEquals(first, text(survey.findViewById(R.id.tv_q)));
			assertEquals(survey.getString(R.string.connect_no_response), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

			SurveyInfo info = Robolectric.buildActivity(SurveyInfo.class).setup().get();
			info.findViewById(R.id.submitbutton).performClick();
			assertTrue(host.waitFor(() -> !NetUtil.isProgressDialogShow()));
			// After the failed submit, the phone field stays visible so the form can be sent
			// again.
			assertEquals(View.VISIBLE, info.findViewById(R.id.phoneNUM).getVisibility());
		} finally {
			StubServer.answer("test.questions.example/index.php", null);
		}
	}

	@Test
	public void anAmountTappedAgainGoesBackToTheTotalOnce() throws Exception {
		// The model is moved straight to A7 with its sample answers, so the screen opens on the
		// sharing question.
		while (!Questionnaire.getQuestion().getID().equals("A7")) {
			Questionnaire.chooseAnswer();
			Questionnaire.submit();
		}
		survey = Robolectric.buildActivity(Survey.class).setup().get();
		assign("展车", 60);
		// Two taps on the assigned field must return its 60 to the total only once; otherwise
		// assigning 100 to the other field would not leave exactly 0.
		row("展车").findViewById(R.id.iv_distribut).performClick();
		row("展车").findViewById(R.id.iv_distribut).performClick();
		assign("展台设计布置", 100);
		assertEquals("0", text(survey.findViewById(R.id.tv_leftpersent)));
		assertTrue(send().contains("&qanswer=展台设计布置:100&"));
	}

	@Test
	public void screenOutEndsTheRunAndTheNextSurveyStartsAnew() throws Exception {
		survey = Robolectric.buildActivity(Survey.class).setup().get();
		answer();
		// The answer to the second question screens the run out: SurveyAbort opens and Survey
		// finishes.
		assertTrue(answer("否").contains("&qanswer=否&"));
		SurveyAbort end = Robolectric.buildActivity(SurveyAbort.class, host.opened(SurveyAbort.class)).setup().get();
		assertTrue(survey.isFinishing());
		end.onBackPressed();
		assertTrue(end.isFinishing());

		// a new run asks the second question after the first, not the end again
		survey = Robolectric.buildActivity(Survey.class).setup().get();
		// A new Survey starts again from the first question, so the second question follows and
		// the screen-out is not reached again.
		answer();
		assertEquals("请问您是否参加了2013年的上海车展？", text(survey.findViewById(R.id.tv_q)));
		assertFalse(survey.isFinishing());

		// the close button asks, as Back does, and leaving drops the answers
		survey.findViewById(R.id.iv_close).performClick();
		// The looper is idled after the positive button so the leave runs. The survey finishes and
		// the questionnaire is back at X1.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(host.app.getMainLooper()).idle();
		assertTrue(survey.isFinishing());
		assertEquals("X1", Questionnaire.getQuestion().getID());
	}

	@Test
	public void aRadioAnswerChangedToAnEarlierOneIsTheOnlyOneChosen() {
		BaseQuestion q = Questionnaire.getQuestion();
		assertEquals("Radio", q.Tag);
		Answer first = q.getAnswerList().get(0);
		Answer last = q.getAnswerList().get(q.getAnswerList().size() - 1);
		// Choosing the last answer and then the first leaves only the first chosen.
		Questionnaire.chooseAnswer(last.getID() + "");
		Questionnaire.chooseAnswer(first.getID() + "");
		assertTrue(first.isChoosed());
		assertFalse(last.isChoosed());
	}

	@Test
	public void sampleAnswersTakeEachBranchAndShareTheGivenTotal() {
		// the questionnaire's own sample answers, run through the whole tree
		List<String> path = new ArrayList<>();
		// Model-only walk: chooseAnswer() with no argument picks each question's sample answer,
		// and submit moves to the next question until the tree ends.
		while (!Questionnaire.isFinished()) {
			BaseQuestion q = Questionnaire.getQuestion();
			path.add(q.getID());
			if (q.getID().equals("B4-2")) {
				assertEquals(7, ((AssignationQuestion) q).getLimite()); // the hours given in B4-1
			}
			Questionnaire.chooseAnswer();
			Questionnaire.submit();
		}
		assertFalse(Questionnaire.isAbort());
		// Ids that appear two or three times in a row, such as B7 and C3-1, are questions the tree
		// asks more than once.
		assertEquals("X1,X2,X3,X4,A1-1,A1-2,A1-3,A2-1,A2-2,A3-1,A3-2,A4,A5-1,A5-2,A6-1,A6-2,A7,A8,B1,B2,B3,B4-1,B4-2,B5,B6,B7,B7,"
				+ "C1,C2,C3-1,C3-1,C3-1,C4-1,C5-1,C5-1,C6-1,C6-2,C7-1,C7-2,C8-1,C8-2,C9-1,C9-2,C10-1,C10-2,C11-1,C11-2,Z1,Z3,Z9-2,"
				+ "Q1,Q2,Q3,Q4,Q5,Q6,Q7", String.join(",", path));
	}
}
