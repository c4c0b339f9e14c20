/*
 * Drives the chat and message-list screens against the game server, using the SignedIn object's
 * facade and activity for suspend, resume and the member number. setUp turns the phone-book
 * consent off and opens a chat with member 9100, so a test meets the consent dialog the first time
 * it types, and most tests begin with agree(). settle() gives background calls about a second of
 * real time while running the main looper, because the screens send and fetch on other threads and
 * post results back. Messages are read through the list adapter, and the fail icon and
 * received-message layout through rows laid out by hand.
 */
package com.nhn.android.nomad.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixrorio.hsp.mhg.MHGNomadResponseHandler;
import com.ixrorio.hsp.mhg.UINotificationHandler;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioNomadImpl;
import com.ixrorio.hsp.mhg.response.MessageCountInfo;
import com.ixrorio.hsp.nomad.connector.NomadThreadPoolExecutor;
import com.ixrorio.hsp.nomad.connector.android.ConnectionManager;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSendMsg;
import com.ixrorio.nomad.provider.PhoneInfoProvider;
import com.nhn.android.nomad.message.activity.ChattingActivity;
import com.nhn.android.nomad.message.activity.CommonActivity;
import com.nhn.android.nomad.message.model.MessageRecord;
import com.nhn.hangame.android.nomad.friends.SignedIn;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The chat against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
	private SignedIn signedIn;
	private ActivityController<ChattingActivity> chatScreen;
	private View root;

	@Before
	public void setUp() throws Exception {
		signedIn = new SignedIn();
		new PhoneInfoProvider().setAllowPhoneBook(false);
		openChat();
	}

	private void openChat() throws InterruptedException {
		// The chat opens on the game number, the opponent's member number as a string, and a
		// nickname.
		chatScreen = Robolectric.buildActivity(ChattingActivity.class, new Intent().putExtra("gameNo", SignedIn.GAME_NO)
				.putExtra("opponentsno", "9100").putExtra("opponentnickname", "Kim")).setup();
		root = chatScreen.get().getWindow().getDecorView();
		settle();
	}

	private static void settle() throws InterruptedException {
		// Fifty rounds of a 20 ms sleep plus a looper idle, about a second in all, so replies from
		// worker threads are posted and then run.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	private void type(String text) {
		((EditText) root.findViewWithTag("nomadMessageInput")).setText(text);
	}

	private MessageRecord last() {
		ListAdapter adapter = ((ListView) root.findViewWithTag("nomadMessageList")).getAdapter();
		// The newest message is the adapter's last item; callers use this only once a message
		// exists.
		return (MessageRecord) adapter.getItem(adapter.getCount() - 1);
	}

	/** In Japan typing first asks for the phone-book consent; agreeing lets the message go. */
	private void agree() {
		type("hi");
		// The first text is not kept: the input is emptied while the consent dialog shows, and
		// ok() then confirms the dialog.
		assertEquals("", ((EditText) root.findViewWithTag("nomadMessageInput")).getText().toString());
		ok();
	}

	private static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void sentMessageShowsInTheConversationAndAFailedOneCanBeSentAgain() throws Exception {
		agree();
		type("hello");
		root.findViewWithTag("nomadMessageSendButton").performClick();
		settle();
		assertEquals("hello", last().getMessage());
		// A delivered send shows status 1; after the suspend below, the next send ends with status
		// 2 and shows the fail icon.
		assertEquals(1, last().getSendStatus());

		signedIn.mobileIxrorio.suspend(signedIn.activity);
		signedIn.await("suspendRes");
		type("again");
		root.findViewWithTag("nomadMessageSendButton").performClick();
		settle();
		assertEquals(2, last().getSendStatus());
		ListView list = (ListView) root.findViewWithTag("nomadMessageList");
		// Measuring and laying the list out in a 480 by 800 area makes it create row views;
		// without this, getChildAt would find no rows.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		View failIcon = list.getChildAt(list.getChildCount() - 1).findViewWithTag("noamdMessageSendFailIcon");
		assertEquals(View.VISIBLE, failIcon.getVisibility());

		signedIn.mobileIxrorio.resume(signedIn.activity);
		signedIn.await("resumeRes");
		// After resume, the fail icon offers a resend dialog; confirming it sends the same text
		// again, which then shows status 1.
		failIcon.performClick();
		assertEquals("再送信", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		ok();
		settle();
		assertEquals("again", last().getMessage());
		assertEquals(1, last().getSendStatus());
	}

	@Test
	public void aSentMessageShowsOnceWhenTheChatComesBack() throws Exception {
		agree();
		// A unique text lets the count ignore messages left by other tests or runs.
		String text = "once " + System.nanoTime();
		type(text);
		root.findViewWithTag("nomadMessageSendButton").performClick();
		settle();
		// Pausing and resuming the screen must not add a second copy of the sent text.
		chatScreen.pause().resume();
		settle();
		ListAdapter adapter = ((ListView) root.findViewWithTag("nomadMessageList")).getAdapter();
		int shown = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			shown += text.equals(((MessageRecord) adapter.getItem(i)).getMessage()) ? 1 : 0;
		}
		assertEquals(1, shown);
	}

	@Test
	public void consentGivenOnceIsNotAskedAgain() throws Exception {
		agree();
		settle();
		// A new chat screen opened after agreeing keeps typed text, which shows the consent is
		// remembered.
		openChat();
		type("hello");
		assertEquals("hello", ((EditText) root.findViewWithTag("nomadMessageInput")).getText().toString());
	}

	@Test
	public void aLongPastedTextIsCutTo3000BytesNotLost() throws Exception {
		agree();
		StringBuilder text = new StringBuilder();
		// 1600 kana at two bytes each make 3200 bytes; the input keeps the first 1500 characters,
		// which is 3000 bytes.
		for (int i = 0; i < 1600; i++) {
			text.append('あ');
		}
		type(text.toString());
		assertEquals(text.substring(0, 1500), ((EditText) root.findViewWithTag("nomadMessageInput")).getText().toString());
	}

	@Test
	public void emptyMessageCannotBeSent() throws Exception {
		agree();
		View send = root.findViewWithTag("nomadMessageSendButton");
		type("hello");
		// The send button has a click listener only while the input holds something other than
		// spaces.
		assertTrue(send.hasOnClickListeners());
		type("   ");
		assertFalse(send.hasOnClickListeners());
	}

	/** The unread count as the game asks for it. */
	private int unread() throws Exception {
		// A separate facade with its own proxy records only getNewMessageCountRes, whose second
		// argument holds the count.
		BlockingQueue<Object> counts = new LinkedBlockingQueue<Object>();
		Object handlers = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {
				MHGNomadResponseHandler.class, UINotificationHandler.class }, (proxy, method, args) -> {
					if (method.getName().equals("getNewMessageCountRes")) {
						counts.add(args[1]);
					}
					return null;
				});
		new MobileIxrorioNomadImpl(signedIn.mobileIxrorio.getGameDataInterface(), (MHGNomadResponseHandler) handlers,
				(UINotificationHandler) handlers, new NomadThreadPoolExecutor(1)).getNewMessageCount(null);
		// Waits up to ten seconds; if no callback comes, poll returns null and the cast and field
		// read then throw.
		return ((MessageCountInfo) counts.poll(10, TimeUnit.SECONDS)).newMessageCount;
	}

	@Test
	public void receivedMessageIsCountedListedAndReadInItsConversation() throws Exception {
		int before = unread();
		// A message from member 9101 to the signed-in member is saved directly through
		// ConnectionManager.syncCall, without the screens, so the unread count rises by one.
		ReqSendMsg fromLee = new ReqSendMsg();
		fromLee.header.memberNo = 9101;
		fromLee.receiveMemberNo = signedIn.mobileIxrorio.getMemberNo();
		fromLee.msgType = 1;
		fromLee.message = "yo";
		ConnectionManager.getInstance().syncCall(fromLee.Save());
		assertEquals(before + 1, unread());

		// The message-list screen shows that message as its first row.
		CommonActivity messages = Robolectric.buildActivity(CommonActivity.class,
				new Intent().putExtra("gameNo", SignedIn.GAME_NO)).setup().get();
		settle();
		ListAdapter rows = ((ListView) messages.getWindow().getDecorView().findViewWithTag("nomadMessageList")).getAdapter();
		assertEquals("yo", ((MessageRecord) rows.getItem(0)).getMessage());

		// Opening the chat with the sender shows the message as a received row and brings the
		// unread count back to its starting value.
		root = Robolectric.buildActivity(ChattingActivity.class, new Intent().putExtra("gameNo", SignedIn.GAME_NO)
				.putExtra("opponentsno", "9101").putExtra("opponentnickname", "Lee")).setup().get().getWindow().getDecorView();
		settle();
		assertEquals("yo", last().getMessage());
		ListView list = (ListView) root.findViewWithTag("nomadMessageList");
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals(View.VISIBLE, list.getChildAt(list.getChildCount() - 1).findViewWithTag("nomadMessageReceiveMessageLayout").getVisibility());
		assertEquals(before, unread());
	}
}
