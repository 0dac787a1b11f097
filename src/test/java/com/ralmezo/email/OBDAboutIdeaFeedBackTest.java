/*
 * Sends the feedback form to a GreenMail SMTP server that is started on a free port before each
 * test and stopped after it. Setup writes the server's host and port into the hub's iobd2
 * preferences, so the form reaches this server. It then clicks the hub's info button and builds
 * the form from the intent the click recorded. send fills the copy-to, subject and opinion fields
 * and presses the send button. Successful and failed sends are awaited through the toast each ends
 * with; the address check is settled by one idle of the main looper.
 */
package com.ralmezo.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.ralmezo.Ui;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.io.InputStream;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The feedback form from the hub's info button, sent to an SMTP server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class OBDAboutIdeaFeedBackTest {
	private GreenMail smtp;
	private OBDAboutIdeaFeedBack feedback;

	@Before
	public void openFromTheHub() {
		OBDUiActivity.db = null;
		smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort())
				.withConfiguration(GreenMailConfiguration.aConfig().withUser("feedback.sender@mail.example", "PASSWORD_PLACEHOLDER"));
		smtp.start();
		OBDUiActivity hub = Robolectric.buildActivity(OBDUiActivity.class).setup().get();
		// Both values are stored as strings, so the port number is turned into text here.
		hub.getSharedPreferences("iobd2", Context.MODE_PRIVATE).edit().putString("mailServerHost", "127.0.0.1")
				.putString("mailServerPort", "" + smtp.getSmtp().getPort()).commit();
		hub.findViewById(R.id.btn_info).performClick();
		// The info click only records the started intent; the form is built from it here.
		feedback = Robolectric.buildActivity(OBDAboutIdeaFeedBack.class, shadowOf(hub).getNextStartedActivity())
				.setup().get();
	}

	@After
	public void stop() {
		smtp.stop();
	}

	private void send(String from) {
		((EditText) feedback.findViewById(R.id.et_aboutIdeaFeedBackCopyToValue)).setText(from);
		((EditText) feedback.findViewById(R.id.et_aboutIdeaFeedBackThemeValue)).setText("Dashboard");
		((EditText) feedback.findViewById(R.id.et_aboutIdeaFeedBackIdeaValue)).setText("Works well. ");
		feedback.findViewById(R.id.btn_about).performClick();
	}

	@Test
	public void aFeedbackArrivesWithItsSubjectAndText() throws Exception {
		String opinion = ((EditText) feedback.findViewById(R.id.et_aboutIdeaFeedBackIdeaValue)).getText().toString();
		// Before any edit, the opinion field opens with a prefilled prefix.
		assertTrue(opinion, opinion.startsWith("vw 1.0 "));
		send("driver@home.com");
		Ui.waitFor(() -> OBDUiActivity.Text.emailSendSucc.equals(ShadowToast.getTextOfLatestToast()));
		MimeMessage[] mails = smtp.getReceivedMessages();
		// GreenMail keeps one copy per recipient, so two messages mean one send reached two
		// addresses.
		assertEquals(2, mails.length);
		assertEquals("Dashboard", mails[0].getSubject());
		// The body is the first part of a multipart message: the opinion first, with the entered
		// sender address at the end.
		String text = (String) ((MimeMultipart) mails[0].getContent()).getBodyPart(0).getContent();
		assertTrue(text, text.startsWith("Works well. ") && text.endsWith("driver@home.com"));
	}

	@Test
	public void aWrongSenderAddressIsRefused() {
		// An address without an @ is rejected before sending, with a prompt toast.
		send("driver.home.com");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(OBDUiActivity.Text.emailSendPrompt, ShadowToast.getTextOfLatestToast());
		// No dialog of any kind was opened.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aSenderAddressWithADotIsTaken() {
		// A dot in the local part must still pass the address check.
		send("first.last@home.com");
		Ui.waitFor(() -> OBDUiActivity.Text.emailSendSucc.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aFailedSendFallsBackToAMailApp() throws Exception {
		// With the server down the send fails, and the form then offers the mail through the
		// system chooser.
		smtp.stop();
		send("driver@home.com");
		Ui.waitFor(() -> OBDUiActivity.Text.emailSendFailed.equals(ShadowToast.getTextOfLatestToast()));
		Intent chooser = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent in EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Dashboard", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The mail app gets the attachment as content it may read, not as a path into this app.
		Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", attachment.getScheme());
		assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// The attachment is read through the content resolver. It holds the sender address, two
		// spaces, then the opinion.
		try (InputStream in = feedback.getContentResolver().openInputStream(attachment)) {
			assertTrue(new String(in.readAllBytes()).startsWith("driver@home.com  Works well. "));
		}
	}
}
