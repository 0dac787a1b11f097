/*
 * Builds a JavaMail session from the host, port and login flag of a MailSenderInfo. It then builds
 * a MIME multipart message, with the UTF-8 text as the first part and each attachment file as a
 * further part, and hands it to Transport.send. Nothing is kept between calls, because each send
 * creates its own session.
 */
package com.ralmezo.email;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * 发送邮件: sends a MailSenderInfo as a text mail with its attachments over SMTP (JavaMail).
 */
public class SimpleMailSender {

	/**
	 * 以文本格式发送邮件. Returns true once the server has taken the mail; a failure throws.
	 */
	public boolean sendTextMail(final MailSenderInfo mailInfo) throws Exception {
		Properties pro = new Properties();
		pro.put("mail.smtp.host", mailInfo.mailServerHost);
		pro.put("mail.smtp.port", mailInfo.mailServerPort);
		// mail.smtp.auth follows validate, and the Authenticator below is created only when
		// validate is true. Without it, the session is built with no credentials.
		pro.put("mail.smtp.auth", mailInfo.validate ? "true" : "false");
		Authenticator authenticator = null;
		if (mailInfo.validate) {
			// 需要身份验证
			authenticator = new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(mailInfo.userName, mailInfo.password);
				}
			};
		}
		Session session = Session.getInstance(pro, authenticator);
		Message mailMessage = new MimeMessage(session);
		mailMessage.setFrom(new InternetAddress(mailInfo.fromAddress));
		// Each address is parsed by InternetAddress, which throws AddressException on a malformed
		// one, so a single bad recipient stops the whole send.
		InternetAddress[] to = new InternetAddress[mailInfo.toAddress.length];
		for (int i = 0; i < to.length; i++) {
			to[i] = new InternetAddress(mailInfo.toAddress[i]);
		}
		mailMessage.setRecipients(Message.RecipientType.TO, to);
		mailMessage.setSubject(mailInfo.subject);
		mailMessage.setSentDate(new Date());
		MimeMultipart mp = new MimeMultipart();
		MimeBodyPart text = new MimeBodyPart();
		// The body is the first part of the multipart and is encoded as UTF-8.
		text.setText(mailInfo.content, "UTF-8");
		mp.addBodyPart(text);
		for (String name : mailInfo.attachFileNames) {
			MimeBodyPart file = new MimeBodyPart();
			// attachFile takes the file by its path, and the part is named after that file.
			file.attachFile(name);
			mp.addBodyPart(file);
		}
		mailMessage.setContent(mp);
		// Transport.send opens the connection with the session's properties, sends the message and
		// closes the connection.
		Transport.send(mailMessage);
		return true;
	}
}
