/*
 * Exercises the older ticket booking and media registration screens under Robolectric against a
 * stub server. Each flow downloads its config or notes through OldHost, builds every screen from
 * the intent the previous screen started, fills the fields and taps the buttons. The payment
 * plugin's answer is set through UPPayAssist.setPayResult. Its result broadcast is caught from the
 * application and passed to the form's receiver by plugin(). Purchase state kept by SettingUtil
 * and per-test stub answers persist across steps, so leave() resets the plugin answer and both
 * stub answers, and destroys the form, after each test. Dialog messages come from the latest
 * AlertDialog, and the QR ticket is decoded with ZXing to compare with the stored key.
 */
package com.norrilor.old;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norrilor.activity.GouPiaoDispErWeiMa;
import com.norrilor.activity.GouPiaoHuoQu;
import com.norrilor.activity.GouPiaoNotice;
import com.norrilor.activity.GouPiaoShenQing;
import com.norrilor.activity.LoadPhoto;
import com.norrilor.activity.MediaNotice;
import com.norrilor.activity.R;
import com.norrilor.activity.RegisterName;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.core.util.FileUtil;
import com.norrilor.data.DingPiaoPeiZhi;
import com.norrilor.parser.DingPiaoPeiZhiParser;
import com.norrilor.tools.XmlSdBackup;
import com.norrilor.recerver.PayResultReceiver;
import com.norrilor.util.SettingUtil;
import com.unionpay.UPPayAssist.UPPayAssist;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older ticket booking (notice, form, order, UnionPay, QR ticket, fetch) and the media registration. */
@RunWith(RobolectricTestRunner.class)
public class OldTicketTest {
	/**
	 * The booking config URL. notice() and the parser test download it into the DINGPIAO_PEIZHI
	 * backup file.
	 */
	static final String CONFIG = "http://test.autoshow.example/index.php?m=pay&c=pay&a=config";
	private OldHost host;
	/**
	 * Kept as a controller so leave() can walk the form through pause, stop and destroy.
	 */
	private ActivityController<GouPiaoShenQing> form;
	/**
	 * The PayResultReceiver the form registered. book() captures it and plugin() calls it
	 * directly.
	 */
	private BroadcastReceiver receiver;

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@After
	public void leave() {
		// Cancel is the plugin answer every test starts from. The paid test sets success itself.
		UPPayAssist.setPayResult("cancel");
		// Clears the answers that tests set for the two ticket endpoints, so no test inherits
		// another test's server replies.
		StubServer.answer("test.tickets.example/index.php", null);
		StubServer.answer("test.ticketsite.example/index.php", null);
		if (form != null) {
			form.pause().stop().destroy(); // the user leaves the form: its pay receiver goes
		}
	}

	/** The host (AnimFrame type 27) downloads the booking config, then opens the notice. */
	private GouPiaoNotice notice() throws Exception {
		host = new OldHost();
		host.download(CONFIG, C_SYSTEM_SETTING.DINGPIAO_PEIZHI);
		// The notice reads the config that the download above saved, so the download must come
		// first.
		return Robolectric.buildActivity(GouPiaoNotice.class).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no dialog was shown or the latest one has been dismissed, which lets
		// waitFor poll until the expected message appears.
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	/** The message shown once 100 ms more have passed on the main looper. */
	private String messageLater() {
		// Runs main-looper tasks posted with a delay of up to 100 ms, so each poll of this method
		// advances the clock by that much.
		shadowOf(host.app.getMainLooper()).idleFor(Duration.ofMillis(100));
		return message();
	}

	private static void fill(Activity a, String name, String tel) {
		((EditText) a.findViewById(R.id.name_edit)).setText(name);
		((EditText) a.findViewById(R.id.tel_edit)).setText(tel);
	}

	/** The form the notice's buy button opens, filled in and sent. */
	private GouPiaoShenQing book(GouPiaoNotice notice, String name, String tel) throws Exception {
		notice.findViewById(R.id.goupiao_text).performClick();
		// The buy button starts the form, and the form is built from that intent. Its setup
		// registers the pay receiver.
		form = Robolectric.buildActivity(GouPiaoShenQing.class, host.opened(GouPiaoShenQing.class)).setup();
		for (ShadowApplication.Wrapper w : shadowOf(host.app).getRegisteredReceivers()) {
			if (w.broadcastReceiver instanceof PayResultReceiver) {
				// Kept so plugin() can call it directly. The empty filter set next matches no
				// action, so Robolectric never delivers the broadcast to it on its own, and the
				// result is handled only once.
				receiver = w.broadcastReceiver;
				w.intentFilter = new IntentFilter(); // delivered by plugin() below
			}
		}
		fill(form.get(), name, tel);
		// The form is sent. An empty field shows 内容不能为空！ instead.
		form.get().findViewById(R.id.goumai_text).performClick();
		return form.get();
	}

	/**
	 * Hands the plugin's result broadcast to the form's receiver as a device does, with the form as
	 * its context (Robolectric would give it the sender's base context, from which no screen starts).
	 */
	private void plugin() throws InterruptedException {
		String action = "com.unionpay.uppay.payResult";
		// Waits until the plugin has sent its result broadcast, then passes the first such intent
		// to the captured receiver.
		assertTrue(host.waitFor(() -> shadowOf(host.app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()))));
		receiver.onReceive(form.get(), shadowOf(host.app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).findFirst().get());
	}

	/** The QR code the ticket screen shows, read back. */
	private static String qr(GouPiaoDispErWeiMa ticket) throws Exception {
		// The ticket image must be a BitmapDrawable for the bitmap to be read.
		Bitmap b = ((BitmapDrawable) ((ImageView) ticket.findViewById(R.id.erweima_img)).getDrawable()).getBitmap();
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		// The pixels are copied row by row as ARGB ints, the layout RGBLuminanceSource expects.
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels);
		// HybridBinarizer turns the luminance into black and white for the QR reader. decode
		// throws if no code is found.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	private static Intent viewed(OldHost host) throws InterruptedException {
		// The wait's result is ignored. If no ACTION_VIEW intent is ever started, orElse returns
		// null and the caller fails on it.
		host.waitFor(() -> host.started.stream().anyMatch(i -> Intent.ACTION_VIEW.equals(i.getAction())));
		// The reduce keeps the last matching intent, so a later view supersedes an earlier one
		// from the same test.
		return host.started.stream().filter(i -> Intent.ACTION_VIEW.equals(i.getAction())).reduce((a, b) -> b).orElse(null);
	}

	@Test
	public void noticeShowsItsTextAndActions() throws Exception {
		GouPiaoNotice notice = notice();
		LinearLayout content = notice.findViewById(R.id.content_layout);
		// The first child is the config's text entry and the second is its image entry.
		assertEquals("购票须知：每张门票限一人一次入场，请凭二维码门票在入口验票。", ((TextView) content.getChildAt(0)).getText().toString());
		assertTrue(content.getChildAt(1) instanceof ImageView);
		assertEquals("购票", text(notice, R.id.goupiao_text));
		notice.findViewById(R.id.tuijian_text).performClick();
		// The recommend button starts a view intent whose sms_body carries the share text.
		assertEquals("车展门票可在车展客户端购买，凭二维码入场。", viewed(host).getStringExtra("sms_body"));
		notice.findViewById(R.id.huoqu_text).performClick();
		assertNotNull(host.opened(GouPiaoHuoQu.class));
	}

	@Test
	public void bookingChecksTheFormOrdersAndStaysUnpaidWhenPaymentIsCancelled() throws Exception {
		// The name is left empty, so the form only shows its error dialog.
		GouPiaoShenQing shenQing = book(notice(), "", "13800000000");
		assertEquals("内容不能为空！", message());
		// Cleared so that indexes 0 and 1 below are this booking's posts only.
		StubServer.POSTED.clear();
		fill(shenQing, "张三", "13800000000");
		shenQing.findViewById(R.id.goumai_text).performClick();
		plugin();
		// the receiver shows its message 100 ms after the plugin's answer
		assertTrue(host.waitFor(() -> "支付取消".equals(messageLater())));
		// Raw posts are still URL-encoded. The two posts to the ticket site, the purchase check
		// and the order, carry the same name, phone and type=1.
		assertTrue(StubServer.POSTED.get(0).startsWith("test.ticketsite.example/index.php name=%E5%BC%A0%E4%B8%89&tel=13800000000&type=1"));
		assertTrue(StubServer.POSTED.get(1).startsWith("test.ticketsite.example/index.php name=%E5%BC%A0%E4%B8%89&tel=13800000000&type=1"));
		// A cancelled payment stores no paid result and opens no ticket screen.
		assertFalse(SettingUtil.getPayResult(shenQing));
		assertNull(host.opened(GouPiaoDispErWeiMa.class));
	}

	@Test
	public void paidBookingShowsTheQrTicketAndAFetchByNameAndPhoneShowsItAgain() throws Exception {
		UPPayAssist.setPayResult("success"); // this test's own plugin answer
		GouPiaoShenQing shenQing = book(notice(), "张三", "13800000000");
		plugin();
		// A successful payment starts the ticket screen and stores the key that the QR code
		// encodes.
		Intent opened = host.opened(GouPiaoDispErWeiMa.class);
		assertTrue(SettingUtil.getPayResult(shenQing));
		assertEquals("T20240001K7", SettingUtil.getPayKeyStr(shenQing));
		GouPiaoDispErWeiMa ticket = Robolectric.buildActivity(GouPiaoDispErWeiMa.class, opened).setup().get();
		assertEquals("请在入口出示此二维码。", ((TextView) ((LinearLayout) ticket.findViewById(R.id.content_layout)).getChildAt(0)).getText().toString());
		assertEquals("T20240001K7", qr(ticket));
		// The first save writes the image file under the card directory and reports where. The
		// second save finds the file already there and only says so.
		ticket.findViewById(R.id.save_text).performClick();
		assertEquals("成功保存到/norrilor/image/文件内", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(FileUtil.getSdDir() + C_SYSTEM_SETTING.DIR_DATAIMAGE + C_SYSTEM_SETTING.ERWEIMA).length() > 0);
		ticket.findViewById(R.id.save_text).performClick();
		assertEquals("图片已经保存到/norrilor/image/", ShadowToast.getTextOfLatestToast());

		// on another phone the ticket is fetched by the order's name and phone; the server (this test's answer) finds it
		SettingUtil.savePayResult(shenQing, false, null);
		StubServer.answer("test.tickets.example/index.php", "<root><paykey type=\"1\" value=\"T20240001K7\" message=\"\"/></root>");
		// Cleared so that the ticket intent found next is the one the fetch starts.
		host.started.clear();
		GouPiaoHuoQu huoQu = Robolectric.buildActivity(GouPiaoHuoQu.class).setup().get();
		fill(huoQu, "张三", "13800000000");
		huoQu.findViewById(R.id.yanzheng_text).performClick();
		GouPiaoDispErWeiMa again = Robolectric.buildActivity(GouPiaoDispErWeiMa.class, host.opened(GouPiaoDispErWeiMa.class)).setup().get();
		assertEquals("T20240001K7", qr(again));
		// The fetch screen finishes once it has opened the ticket.
		assertTrue(huoQu.isFinishing());
	}

	@Test
	public void theServersPurchaseRecordsDecideFetchAndBooking() throws Exception {
		GouPiaoNotice notice = notice();
		notice.findViewById(R.id.huoqu_text).performClick();
		GouPiaoHuoQu huoQu = Robolectric.buildActivity(GouPiaoHuoQu.class, host.opened(GouPiaoHuoQu.class)).setup().get();
		assertEquals("请输入购票时填写的姓名与手机号码。", ((TextView) ((LinearLayout) huoQu.findViewById(R.id.content_layout)).getChildAt(0)).getText().toString());
		fill(huoQu, "李四", "13900000000");
		// No answer is set for the tickets endpoint here, so the server finds no record.
		huoQu.findViewById(R.id.yanzheng_text).performClick();
		assertTrue(host.waitFor(() -> "没有找到您的购票记录".equals(message())));
		// The negative button closes the fetch screen and stores nothing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(host.waitFor(huoQu::isFinishing));
		assertFalse(SettingUtil.getPayResult(huoQu));

		// the duplicate check finds an earlier purchase (this test's server answer): no new order
		StubServer.answer("test.ticketsite.example/index.php", "<root><paykey type=\"1\" value=\"T20230009K1\" message=\"\"/></root>");
		book(notice, "李四", "13900000000");
		assertTrue(host.waitFor(() -> "您已经购买过了!".equals(message())));
		// Confirming opens that earlier ticket and stores its key in the application's settings.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertNotNull(host.opened(GouPiaoDispErWeiMa.class));
		assertEquals("T20230009K1", SettingUtil.getPayKeyStr(host.app));
		// with the purchase stored, the form goes straight to the ticket
		host.started.clear();
		// With a paid key stored, the form finishes at once and starts the ticket screen instead
		// of showing its fields.
		GouPiaoShenQing again = Robolectric.buildActivity(GouPiaoShenQing.class).setup().get();
		assertTrue(again.isFinishing());
		assertNotNull(host.opened(GouPiaoDispErWeiMa.class));
	}

	@Test
	public void configParserReadsProviderAndImages() throws Exception {
		host = new OldHost();
		host.download(CONFIG, C_SYSTEM_SETTING.DINGPIAO_PEIZHI);
		// Parses the backup file the download above wrote. Content entry 1 is the image entry,
		// matching the notice's second child.
		DingPiaoPeiZhi config = DingPiaoPeiZhiParser.XMLParser(new FileInputStream(XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.DINGPIAO_PEIZHI)));
		assertEquals("8888", config.getSpid());
		assertEquals("00", config.getSysProvider());
		assertEquals("http://test.expo-app.example/img/banner1.png", config.getContentList().get(1).getImage().getUrl());
		assertEquals("2", config.getTickets().get(1).getId());
		assertEquals("学生票 ¥40", config.getTickets().get(1).getTitle());
	}

	@Test
	public void mediaRegistrationChecksTheNameAndUploadsThePhoto() throws Exception {
		host = new OldHost();
		// The notes are saved under a file name that starts with the site id, which is where
		// MediaNotice looks them up for siteid 1.
		host.download("http://test.autoshow.example/api/medianotes.php?siteid=1", "1" + C_SYSTEM_SETTING.MEITI_ZHUCE_XZ);
		MediaNotice notice = Robolectric.buildActivity(MediaNotice.class, new Intent().putExtra("siteid", "1")).setup().get();
		assertEquals("媒体注册须知", text(notice, R.id.sub_title));
		assertEquals("媒体记者注册后可领取车展采访证，请如实填写。", ((TextView) ((LinearLayout) notice.findViewById(R.id.content_layout)).getChildAt(0)).getText().toString());
		notice.findViewById(R.id.tongyi_text).performClick();
		RegisterName register = Robolectric.buildActivity(RegisterName.class, host.opened(RegisterName.class)).setup().get();
		assertEquals("用户名须为4-16位字母或数字。", text(register, R.id.notice_text));
		// An empty name shows the empty-field dialog without asking the server.
		register.findViewById(R.id.tongyi_text).performClick();
		assertEquals("内容不能为空！", message());
		((EditText) register.findViewById(R.id.name_edit)).setText("chezhan");
		register.findViewById(R.id.tongyi_text).performClick();
		// The server reports this name as taken, and the dialog shows once its reply arrives.
		assertTrue(host.waitFor(() -> "用户名已存在".equals(message())));
		((EditText) register.findViewById(R.id.name_edit)).setText("lisi");
		register.findViewById(R.id.tongyi_text).performClick();
		Intent photoStep = host.opened(LoadPhoto.class);
		// An accepted name moves to the photo step and carries the name along.
		assertEquals("lisi", photoStep.getStringExtra("name"));

		LoadPhoto photo = Robolectric.buildActivity(LoadPhoto.class, photoStep).setup().get();
		// Uploading before any photo is taken only shows a warning.
		photo.findViewById(R.id.upload_btn).performClick();
		assertEquals("请先拍照片！", message());
		// The photo button starts the camera for a result.
		photo.findViewById(R.id.photo_btn).performClick();
		// the camera writes its picture where the screen asked and answers OK
		byte[] picture = java.nio.file.Files.readAllBytes(new File("stubs/server/data/test.expo-app.example/img/banner1.png").toPath());
		// The stub server's banner image is served as the picture at LoadPhoto.imageFilePath, so
		// the screen can read it back once the result arrives.
		shadowOf(photo.getContentResolver()).registerInputStreamSupplier(LoadPhoto.imageFilePath, () -> new ByteArrayInputStream(picture));
		// The camera intent is answered with RESULT_OK and no data. The screen then loads the
		// picture from the path it asked for.
		shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertNotNull(((ImageView) photo.findViewById(R.id.photo)).getDrawable());
		StubServer.POSTED.clear();
		// The upload posts the picture as multipart form data. The screen then opens the
		// registration page with the image URL the server returned, and finishes.
		photo.findViewById(R.id.upload_btn).performClick();
		assertEquals("http://khd.carsite.example/index.php?m=wap&c=wapindex&a=mediaregister&siteid=1&username=lisi&img=http://test.expo-app.example/img/head.png",
				viewed(host).getDataString());
		assertTrue(photo.isFinishing());
		assertTrue(StubServer.POSTED.get(0).startsWith("test.carsite.example/api/mediauploadimage.php --*****\r\nContent-Disposition: form-data; name=\"userfile\";filename=\"image.jpg\""));
	}

	@Test
	public void mediaLoginAndANameWithoutPhotoOpenTheWebPages() throws Exception {
		host = new OldHost();
		host.download("http://test.autoshow.example/api/medianotes.php?siteid=2", "2" + C_SYSTEM_SETTING.MEITI_ZHUCE_XZ);
		MediaNotice notice = Robolectric.buildActivity(MediaNotice.class, new Intent().putExtra("siteid", "2")).setup().get();
		notice.findViewById(R.id.load_text).performClick();
		// The login page URL carries the model, screen size and site id.
		assertEquals("http://mobile.carsite.example/index.php?m=wap&c=wapindex&a=medialogin&model=android&screenwidth=" + C_SYSTEM_SETTING.SCREENWIDTH
				+ "&screenheight=" + C_SYSTEM_SETTING.SCREENHEIGHT + "&siteid=2", viewed(host).getDataString());
		// Cleared so the next lookup sees only the intent started by the register step.
		host.started.clear();
		notice.findViewById(R.id.tongyi_text).performClick();
		RegisterName register = Robolectric.buildActivity(RegisterName.class, host.opened(RegisterName.class)).setup().get();
		((EditText) register.findViewById(R.id.name_edit)).setText("lisi");
		register.findViewById(R.id.tongyi_text).performClick();
		// For site 2 the accepted name opens the registration page directly, with no photo step
		// and no img parameter.
		assertEquals("http://portal.example/index.php?m=wap&c=wapindex&a=mediaregister&siteid=2&username=lisi", viewed(host).getDataString());
	}
}
