/*
 * Holds the settings of one mail: server host and port, whether to log in with userName and
 * password, sender, recipients, subject, text body and attachment paths. It has only setters.
 * SimpleMailSender reads the fields directly, which works because both classes share this package.
 */
package com.ralmezo.email;

/**
 * 邮件信息: the SMTP server, the account and the mail that SimpleMailSender sends.
 */
public class MailSenderInfo {
	/**
	 * The host and port go into the JavaMail properties as given, and the port stays a string.
	 */
	String mailServerHost;
	String mailServerPort;
	boolean validate = false;// 是否需要身份验证
	String userName;
	String password;
	String fromAddress;
	/**
	 * Each entry becomes one TO recipient.
	 */
	String[] toAddress;
	String subject;
	String content;
	/**
	 * Each entry is a local file path and becomes its own attachment part.
	 */
	String[] attachFileNames;// 附件

	public void setMailServerHost(String mailServerHost) {
		this.mailServerHost = mailServerHost;
	}
	public void setMailServerPort(String mailServerPort) {
		this.mailServerPort = mailServerPort;
	}
	public void setValidate(boolean validate) {
		this.validate = validate;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}
	public void setToAddress(String[] toAddress) {
		this.toAddress = toAddress;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setAttachFileNames(String[] attachFileNames) {
		this.attachFileNames = attachFileNames;
	}
}
