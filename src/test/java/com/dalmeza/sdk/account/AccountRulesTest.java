/*
 * Pins down three rules that the account code relies on. Saving a known account again replaces its
 * password and moves it to the top. TLS over an already connected socket still checks the host
 * name. An SMS code is taken only from messages carrying the service tag. The helper sms builds a
 * raw SMS-DELIVER broadcast that other account tests also send.
 */
package com.dalmeza.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.sdk.account.dao.UserInfoDao;
import com.dalmeza.sdk.account.sms.SmsReceiver;
import com.dalmeza.sdk.account.util.TlsSocketFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Arrays;

/**
 * 账号功能依赖的规则: 再次保存的账号更新密码并排到最前; TLS 核对主机名; 从短信中取验证码
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
	private UserInfoDao dao;

	@Before
	public void setUp() {
		UiWait.newProcess();
		dao = UserInfoDao.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void savingAnAccountAgainUpdatesItsPasswordAndPutsItFirst() throws Exception {
		dao.saveUser("alice", "pw1");
		// Keeps the saves apart in time, so the newest-first order cannot tie.
		Thread.sleep(5);
		dao.saveUser("bob", "pw2");
		Thread.sleep(5);
		dao.saveUser("alice", "pw3");
		// Alice appears once and first: the third save updated her entry instead of adding another
		// one.
		assertEquals(Arrays.asList("alice", "bob"), dao.listUsers());
		assertEquals("pw3", dao.getPassword("alice"));
	}

	@Test
	public void smsCodeIsTakenOnlyFromTheServiceMessage() {
		String[] received = new String[1];
		SmsReceiver.setListener(code -> received[0] = code);
		Context context = RuntimeEnvironment.getApplication();
		// The text has a bracketed tag, but not the service's tag, so it is ignored.
		new SmsReceiver().onReceive(context, sms("朋友：晚上一起吃饭【吃饭】"));
		assertNull(received[0]);
		// The service name alone, with no code, gives nothing either.
		new SmsReceiver().onReceive(context, sms("DalmeZa.com 欢迎使用"));
		assertNull(received[0]);
		new SmsReceiver().onReceive(context, sms("您的验证码是：123456【DalmeZa.com】"));
		assertEquals("123456", received[0]);
	}

	/** 在已连上的连接(如经代理)上加 TLS 时也核对主机名: 证书不是给这个名字的就不连 */
	@Test
	public void tlsOverAConnectedSocketChecksTheHostName() throws Exception {
		StandInServer.start();
		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		trustStore.load(null, null);
		TlsSocketFactory factory = new TlsSocketFactory(trustStore);
		// The name matches the server's certificate, so the handshake succeeds.
		factory.createSocket(new Socket("127.0.0.1", 443), "passport.sdk.example", 443, true).close();
		try {
			// The same server under a name its certificate does not cover must be refused with an
			// IOException.
			factory.createSocket(new Socket("127.0.0.1", 443), "localhost", 443, true).close();
			fail("证书里没有 localhost");
		} catch (IOException expected) {
		}
	}

	/** 收到短信的广播: 一条 GSM SMS-DELIVER PDU (UCS2 正文) */
	public static Intent sms(String text) {
		// UCS2 text is carried as big-endian UTF-16, two bytes per character.
		byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// 无短信中心; SMS-DELIVER; 发送方 10086; PID; UCS2; 时间 2024-01-01 00:00:00
		int[] head = {0x00, 0x04, 0x05, 0x81, 0x01, 0x80, 0xF6, 0x00, 0x08, 0x42, 0x10, 0x10, 0x00, 0x00, 0x00, 0x00, body.length};
		for (int b : head) {
			pdu.write(b);
		}
		pdu.write(body, 0, body.length);
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// SMS_RECEIVED carries its messages as an array of raw PDUs under "pdus", here a single
		// one.
		intent.putExtra("pdus", new Object[] {pdu.toByteArray()});
		return intent;
	}
}
