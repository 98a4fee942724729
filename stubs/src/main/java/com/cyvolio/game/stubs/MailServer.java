// Stand-in for the mail server AlarmUtil sends to: GreenMail (the served package) on SMTP, printing each mail it gets.
package com.cyvolio.game.stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.internet.MimeMessage;

/**
 * Usage: MailServer PORT USER PASSWORD (AlarmUtil uses port 25 and the account of gm_config.properties)
 */
public class MailServer {
	public static void main(String[] args) throws Exception {
		GreenMail greenMail = new GreenMail(new ServerSetup(Integer.parseInt(args[0]), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.setUser(args[1], args[2]);
		greenMail.start();
		System.out.println("GreenMail SMTP at 127.0.0.1:" + args[0]);
		for (int seen = 0;; seen++) {
			greenMail.waitForIncomingEmail(Long.MAX_VALUE, seen + 1);
			MimeMessage mail = greenMail.getReceivedMessages()[seen];
			System.out.println("mail from " + mail.getFrom()[0] + " to " + mail.getAllRecipients()[0] + ": " + mail.getSubject() + "\n" + mail.getContent());
		}
	}
}
