/*
 * Shows a feedback form, checks the address the user typed and the message body, then sends the
 * feedback by SMTP on a background thread. The worker builds a MailSenderInfo from the stored
 * server host and port plus fixed account values, and writes the form text to a private file that
 * is attached to the mail. The result goes to mHandler, which runs on the main thread: success
 * shows a toast, and failure opens the system mail chooser through sysSendEmail. emailContent and
 * subjectStrTemp are set by the worker and later read by sysSendEmail, so the chooser fallback
 * only has content after a send attempt has run.
 */
package com.ralmezo.email;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ralmezo.util.OBDUtil;
import com.ralmezo.vw.OBDUiActivity;
import com.ralmezo.vw_en.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OBDAboutIdeaFeedBack extends Activity {
	private Button mButton;
	private Button mButtonCacnle;
	private TextView mTvAboutIdeaFeedBackTitle;
	private TextView mTvAboutIdeaFeedBackConsignee;
	private TextView mTvAboutIdeaFeedBackCopyTo;
	private TextView mTvAboutIdeaFeedBackTheme;
	private TextView mTvAboutIdeaFeedBackIdea;
	private EditText mEtAboutIdeaFeedBackConsigneeValue;
	private EditText mEtAboutIdeaFeedBackCopyToValue;
	private EditText mEtAboutIdeaFeedBackThemeValue;
	private EditText mEtAboutIdeaFeedBackIdeaValue;
	private ProgressDialog p;
	private String emailContent;
	private String subjectStrTemp;
	/**
	 * onCreate replaces this default with getFileStreamPath("feed.txt"), the same file that
	 * openFileOutput("feed.txt") writes; the worker and sysSendEmail both use it.
	 */
	private String path = "/data/data/com.ralmezo.vw_en/files/feed.txt";
	private boolean isSuccess = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.about_ideafeedback);
		path = getFileStreamPath("feed.txt").getPath();// 附件是openFileOutput("feed.txt")写的文件
		// init must run before setValue, because setValue writes into the views that init looks
		// up.
		init();
		setValue();
		
	}

	private void init() {
		mButton = (Button) findViewById(R.id.btn_about);
		mButtonCacnle = (Button) findViewById(R.id.btn_aboutCancle);
		mTvAboutIdeaFeedBackTitle = (TextView) findViewById(R.id.tv_aboutIdeaFeedBackTitle);
		// Element 4 of OBDUiActivity.m_Al is cast to Double and passed to every label styling call
		// in this method.
		OBDUtil.setTitleAttr((Double)OBDUiActivity.m_Al.get(4), mTvAboutIdeaFeedBackTitle);
		mTvAboutIdeaFeedBackConsignee = (TextView) findViewById(R.id.tv_aboutIdeaFeedBackConsignee);
		OBDUtil.setCarInfoItemAttr((Double)OBDUiActivity.m_Al.get(4), mTvAboutIdeaFeedBackConsignee);
		// The grey colour is set after the styling call, so it is the last colour applied to the
		// label.
		mTvAboutIdeaFeedBackConsignee.setTextColor(Color.GRAY);
		mTvAboutIdeaFeedBackCopyTo = (TextView) findViewById(R.id.tv_aboutIdeaFeedBackCopyTo);
		OBDUtil.setCarInfoItemAttr((Double)OBDUiActivity.m_Al.get(4), mTvAboutIdeaFeedBackCopyTo);
		mTvAboutIdeaFeedBackCopyTo.setTextColor(Color.GRAY);
		mTvAboutIdeaFeedBackTheme = (TextView) findViewById(R.id.tv_aboutIdeaFeedBackTheme);
		OBDUtil.setCarInfoItemAttr((Double)OBDUiActivity.m_Al.get(4), mTvAboutIdeaFeedBackTheme);
		mTvAboutIdeaFeedBackTheme.setTextColor(Color.GRAY);
		mTvAboutIdeaFeedBackIdea = (TextView) findViewById(R.id.tv_aboutIdeaFeedBackIdea);
		OBDUtil.setCarInfoItemAttr((Double)OBDUiActivity.m_Al.get(4), mTvAboutIdeaFeedBackIdea);
		mTvAboutIdeaFeedBackIdea.setTextColor(Color.GRAY);
		mEtAboutIdeaFeedBackConsigneeValue = (EditText) findViewById(R.id.et_aboutIdeaFeedBackConsigneeValue);
		mEtAboutIdeaFeedBackCopyToValue = (EditText) findViewById(R.id.et_aboutIdeaFeedBackCopyToValue);
		mEtAboutIdeaFeedBackThemeValue = (EditText) findViewById(R.id.et_aboutIdeaFeedBackThemeValue);
		mEtAboutIdeaFeedBackIdeaValue = (EditText) findViewById(R.id.et_aboutIdeaFeedBackIdeaValue);
		// TOP gravity keeps the text of the multi-line body field at its top edge instead of
		// centred.
		mEtAboutIdeaFeedBackIdeaValue.setGravity(Gravity.TOP);
	}

	private void setValue() {
		mTvAboutIdeaFeedBackTitle.setText(OBDUiActivity.Text.aboutIdeaFeedBack);
		mTvAboutIdeaFeedBackConsignee.setText(R.string.Receiver);
		mTvAboutIdeaFeedBackCopyTo.setText(R.string.Sender);
		mTvAboutIdeaFeedBackTheme.setText(R.string.Subject);
		mTvAboutIdeaFeedBackIdea.setText(R.string.opinion);
		mButton.setText(OBDUiActivity.Text.countersign);
		mButtonCacnle.setText(OBDUiActivity.Text.cancle);
		mEtAboutIdeaFeedBackConsigneeValue.setText(R.string.mail);
		mEtAboutIdeaFeedBackThemeValue.setText(R.string.opinions_feedback);
		String softVer;
		try {
			// For versionName "1.2" the body starts as "vw 1.2 " plus the feedback string and
			// "：\n"; if the lookup throws, the body keeps whatever the layout gives it.
			softVer = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			mEtAboutIdeaFeedBackIdeaValue.setText("vw "+softVer+" "+getResources().getString(R.string.opinions_feedback)+"：\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendEmial();

			}
		});
		mButtonCacnle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				OBDAboutIdeaFeedBack.this.finish();
			}
		});
	}

	// 快速发送邮件
	public void sendEmial() {
		 // The field labelled Sender must pass isEmail and the body must not be empty; otherwise a
		 // toast is shown and no thread starts. The version prefix normally keeps the body
		 // non-empty unless the user clears it.
		 if(!isEmail(mEtAboutIdeaFeedBackCopyToValue.getText().toString())||mEtAboutIdeaFeedBackIdeaValue.getText().toString().length()<=0){
			 Toast.makeText(OBDAboutIdeaFeedBack.this, OBDUiActivity.Text.emailSendPrompt, Toast.LENGTH_LONG).show();
			 return;
		 }
		// The dialog is shown on the UI thread before the worker starts, and the worker's finally
		// block dismisses it.
		p = ProgressDialog.show(this, "", getResources().getString(R.string.Sending)); 
		p.setCanceledOnTouchOutside(false);
		// Cancelling the dialog with back does not stop the worker, which still posts its result.
		p.setCancelable(true);
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Reset on each run so that an earlier successful send does not carry over into
				// this attempt.
				isSuccess = false;
				try {
					// 设置邮件信息
					MailSenderInfo mailInfo = new MailSenderInfo();
					// Host and port are read from the "iobd2" preferences, and the defaults apply
					// when the keys are absent; the port stays a string.
					mailInfo.setMailServerHost(getSharedPreferences("iobd2", MODE_PRIVATE).getString("mailServerHost", "smtp.qq.com"));
					mailInfo.setMailServerPort(getSharedPreferences("iobd2", MODE_PRIVATE).getString("mailServerPort", "25"));
					mailInfo.setValidate(true);
					mailInfo.setUserName("feedback.sender@mail.example"); // 你的邮箱地址
					mailInfo.setPassword("PASSWORD_PLACEHOLDER");// 您的邮箱密码
					mailInfo.setFromAddress("feedback.sender@mail.example"); // 发送的邮箱
					String[] tos = {"feedback.one@mail.example","feedback.two@mail.example"};
					mailInfo.setToAddress(tos); // 发到谁的邮箱

					subjectStrTemp = mEtAboutIdeaFeedBackThemeValue.getText().toString();
					mailInfo.setSubject(subjectStrTemp);// 邮件主题
					emailContent = mEtAboutIdeaFeedBackIdeaValue.getText().toString();
					emailContent = emailContent+"反馈用户邮箱：" + mEtAboutIdeaFeedBackCopyToValue.getText().toString();
					mailInfo.setContent(emailContent);// 邮件内容
					System.out.println(emailContent);
					//生成一个附件
					File f = new File(path);
					if(f.exists()){
						f.delete();
					}
					FileOutputStream fos = OBDAboutIdeaFeedBack.this.openFileOutput("feed.txt", MODE_APPEND);
					// The file holds the address, two spaces, then emailContent, which already
					// ends with the same address.
					fos.write((mEtAboutIdeaFeedBackCopyToValue.getText().toString()+"  "+emailContent).getBytes());
					fos.flush();
					fos.close();
					mailInfo.setAttachFileNames(new String[]{path});
					SimpleMailSender sms = new SimpleMailSender(); // 这个类主要来发送邮件
					// Only the return value of sendTextMail sets success; any exception before or
					// inside it leaves isSuccess false.
					isSuccess = sms.sendTextMail(mailInfo);
				} catch (Exception mSend_OnClickListener) {

					System.out.println("mSend_OnClickListener="
							+ mSend_OnClickListener.getMessage());
				} finally {
					p.dismiss();
					if (isSuccess) {
						// what and arg1 carry the same code, and the handler checks both.
						Message msg = mHandler.obtainMessage();
						msg.what = 200;
						msg.arg1 = 200;
						mHandler.sendMessage(msg);
					}else {
						Message msg = mHandler.obtainMessage();
						msg.what = 100;
						msg.arg1 = 100;
						mHandler.sendMessage(msg);
					}
				}
			}
		}).start();
	}

	/**
	 * Created on the activity's thread during construction, so handleMessage runs on the main
	 * thread, where Toast and startActivity are allowed.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 100:
				if (msg.arg1 == 100) {
					Toast.makeText(OBDAboutIdeaFeedBack.this,OBDUiActivity.Text.emailSendFailed , Toast.LENGTH_LONG).show();
				}
				//弹出邮件窗口
				OBDAboutIdeaFeedBack.this.sysSendEmail();
				break;
			case 200:
				// msg.arg1是200则成功
				if (msg.arg1 == 200) {
					Toast.makeText(OBDAboutIdeaFeedBack.this,OBDUiActivity.Text.emailSendSucc , Toast.LENGTH_LONG).show();
				}
				break;
			}
		}

	};
	/**
	 * Subject and text come from the fields set by the worker; if it has not run, both extras are
	 * null.
	 */
	public  void sysSendEmail(){
	       Intent returnIt = new Intent(Intent.ACTION_SEND);//你是发送邮件，intent的action一般为Intent.ACTION_SEND
	       String[] tos = {"feedback.one@mail.example"};//收件人
	       String[] ccs = {"feedback.two@mail.example"};//抄件人

	       returnIt.putExtra(Intent.EXTRA_EMAIL, tos);//设置发给谁
	       returnIt.putExtra(Intent.EXTRA_CC, ccs);// 抄送给谁
	       returnIt.putExtra(Intent.EXTRA_TEXT, emailContent);//设置邮件正文
	       returnIt.putExtra(Intent.EXTRA_SUBJECT, subjectStrTemp);//设置邮件标题

	       // The attachment is the file written by the worker thread, lent to the mail app
	       // through the manifest's FileProvider.
	       Uri uriFile = FileProvider.getUriForFile(this, getPackageName() + ".feed", new File(path));//设置一个附件
	       returnIt.putExtra(Intent.EXTRA_STREAM, uriFile);
	       // Without this grant, the chosen mail app could not open the content URI.
	       returnIt.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

	       returnIt.setType("text/plain");//分类咯
	       // This call replaces the text/plain type set just above, so the intent goes out as
	       // message/rfc822, which limits the chooser to mail-capable apps.
	       returnIt.setType("message/rfc822");//分类咯

	       Intent chooser = Intent.createChooser(returnIt, "Choose Email Client");

	       startActivity(chooser);//开始吧
	}
	//判断是否为Email地址
	public boolean isEmail(String strEmail){
		String strPattern = "[\\w.+-]+@([\\w-]+\\.)+[A-Za-z]{2,}";
		Pattern p =Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

}
