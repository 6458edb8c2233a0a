/*
 * Runs InvoiceIssue against an in-VM ActiveMQ broker. Each test calls one send method, then takes
 * the resulting TextMessage from the invoiceMDRequestUpload queue and checks its full text and its
 * type property. One started connection and one consumer serve the whole class. Messages are taken
 * in order, so a test that leaves a message unread would break the next one.
 */
package com.calnelor.sdk.invoiceIssue.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerRegistry;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.calnelor.sdk.invoiceIssue.domain.Invoice;
import com.calnelor.sdk.invoiceIssue.domain.InvoiceDetail;
import com.calnelor.sdk.invoiceIssue.domain.Property;

public class InvoiceIssueTest {

	/**
	 * Non-persistent in-VM broker named localhost, created by the first connection to this URL.
	 * MQResultListenerTest reuses this constant, so both classes use the same broker.
	 */
	static final String BROKER_URL = "vm://localhost?broker.persistent=false";

	/**
	 * Kept open for the whole class so the in-VM broker stays up between tests and the consumer
	 * keeps receiving.
	 */
	private static Connection connection;
	private static MessageConsumer requests;
	private final InvoiceIssue issue = new InvoiceIssue();

	@BeforeClass
	public static void listenToRequestQueue() throws Exception {
		connection = new ActiveMQConnectionFactory(BROKER_URL).createConnection();
		connection.start();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		requests = session.createConsumer(session.createQueue("invoiceMDRequestUpload"));
	}

	@AfterClass
	public static void close() throws Exception {
		connection.close();
	}

	private static TextMessage nextRequest() throws Exception {
		// Blocks for up to 5 seconds and returns null on timeout, so a missing message fails as a
		// NullPointerException at getText.
		return (TextMessage) requests.receive(5000);
	}

	private static int brokerConnections() throws Exception {
		// Counts the client connections on the broker registered as localhost; comparing the count
		// before and after make shows the send closes its own connection.
		return BrokerRegistry.getInstance().lookup("localhost").getBroker().getClients().length;
	}

	private static Property property() {
		Property pro = new Property();
		pro.setFrom("terminal");
		pro.setMIUserId("sdkUser");
		return pro;
	}

	private static Invoice invoice(String preInvoiceId, String invoiceType) {
		Invoice invoice = new Invoice();
		invoice.setPreInvoiceId(preInvoiceId);
		invoice.setInvoiceType(invoiceType);
		invoice.setPurchaserName("购方甲");
		invoice.setInvoiceCode("1100000001");
		// Derives an eight-digit number from the id: "P1".substring(1) is "1", which gives
		// 00000001.
		invoice.setInvoiceNo("0000000" + preInvoiceId.substring(1));
		invoice.setAmountWithoutTax(new BigDecimal("100.00"));
		return invoice;
	}

	private static InvoiceDetail detail(String goodsTaxNo) {
		InvoiceDetail detail = new InvoiceDetail();
		detail.setCargoName("办公用品");
		detail.setQuantity(BigDecimal.ONE);
		detail.setUnitPrice(new BigDecimal("100.00"));
		detail.setAmountWithoutTax(new BigDecimal("100.00"));
		detail.setTaxRate(new BigDecimal("0.13"));
		detail.setTaxAmount(new BigDecimal("13.00"));
		detail.setGoodsNoVer("33.0");
		detail.setGoodsTaxNo(goodsTaxNo);
		detail.setTaxDedunction(new BigDecimal("1.50"));
		return detail;
	}

	@Test
	public void makeSendsSalesTextWithDetails() throws Exception {
		Invoice first = invoice("P1", "c");
		// The Java literal holds a backslash followed by n, while the expected text holds a real
		// line break, so make turns that two-character sequence into a newline.
		first.setRemark("第一行\\n第二行");
		first.getInvoiceDetails().add(detail("1090101010000000000"));
		Invoice second = invoice("P2", "c");
		second.getInvoiceDetails().add(detail(""));
		int connections = brokerConnections();

		issue.make(Arrays.asList(first, second), null, null, BROKER_URL, property());
		assertEquals("发送后不应遗留连接", connections, brokerConnections());

		TextMessage request = nextRequest();
		// The text is a header line, then for each invoice a //单据n line, its row and its detail
		// rows, all joined by \r\n. Type "c" is sent as 1 in the second column, and empty fields
		// leave bare ~~ pairs.
		assertEquals("SJJK0101~~销售单据"
				+ "\r\n//单据0\r\n"
				+ "P1~~1~~购方甲~~~~~~~~第一行\n第二行~~~~~~~~~~~~~~~~~~"
				+ "\r\n办公用品~~~~~~1~~100.00~~0.13~~~~~~13.00~~~~~~100.00~~~~33.0~~1090101010000000000~~~~~~~~1.50"
				+ "\r\n//单据1\r\n"
				+ "P2~~1~~购方甲~~~~~~~~~~~~~~~~~~~~~~~~~~"
				+ "\r\n办公用品~~~~~~1~~100.00~~0.13~~~~~~13.00~~~~~~100.00~~", request.getText());
		// make tags the message with type PK0 and copies MIUserId from the Property.
		assertEquals("PK0", request.getStringProperty("type"));
		assertEquals("sdkUser", request.getStringProperty("MIUserId"));
	}

	@Test
	public void invalidSendsVoidRows() throws Exception {
		issue.invalid(Arrays.asList(invoice("P1", "c"), invoice("P2", "c")), null, null, BROKER_URL, property());

		TextMessage request = nextRequest();
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// The void header carries today's date as yyyyMMdd and is followed by a blank line; each
		// row holds id, code, number and amountWithoutTax.
		assertEquals("SJJK0102~~销售单据~~" + today + "\r\n"
				+ "\r\n//单据0\r\nP1~~1100000001~~00000001~~100.00"
				+ "\r\n//单据1\r\nP2~~1100000001~~00000002~~100.00", request.getText());
		assertEquals("PZ0", request.getStringProperty("type"));
	}

	@Test
	public void printListSendsListRows() throws Exception {
		issue.printList(Arrays.asList(invoice("P1", "c"), invoice("P2", "c")), null, null, BROKER_URL, property());

		TextMessage request = nextRequest();
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// Same layout as the void request, but rows stop after the invoice number and the type is
		// PX0.
		assertEquals("ZZXH0101~~打印销货清单单据传入~~" + today + "\r\n"
				+ "\r\n//单据0\r\nP1~~1100000001~~00000001"
				+ "\r\n//单据1\r\nP2~~1100000001~~00000002", request.getText());
		assertEquals("PX0", request.getStringProperty("type"));
	}

	@Test
	public void redSpecialInvoiceCarriesRedNotificationNo() throws Exception {
		Invoice red = invoice("P1", "s");
		red.setOriginInvoiceCode("3100000001");
		red.setOriginInvoiceNo("00000009");
		red.setRedNotificationNo("4403000000000001");

		issue.red(Collections.singletonList(red), null, null, BROKER_URL, property());

		TextMessage request = nextRequest();
		// Type "s" is sent as 0, and the row ends with origin code, origin number and red
		// notification number.
		assertEquals("SJJK0101~~销售单据\r\n//单据0\r\n"
				+ "P1~~0~~购方甲~~~~~~~~~~~~~~~~~~~~~~~~3100000001~~00000009~~4403000000000001", request.getText());
		assertEquals("ZK0", request.getStringProperty("type"));
	}

	@Test
	public void refusedInstructionsThrowAndSendNothing() throws Exception {
		assertEquals("传入发票列表不能为空", assertThrows(Exception.class,
				() -> issue.make(Collections.<Invoice>emptyList(), null, null, BROKER_URL, property())).getMessage());

		Invoice noPurchaser = invoice("P1", "c");
		noPurchaser.setPurchaserName("  ");
		assertEquals("购方名称不能为空！", assertThrows(Exception.class,
				() -> issue.make(noPurchaser, null, null, BROKER_URL, property())).getMessage());

		Invoice longCashier = invoice("P1", "c");
		longCashier.setCashierName("收款人名字七个");
		assertEquals("收款人长度不能超过20位！", assertThrows(Exception.class,
				() -> issue.make(longCashier, null, null, BROKER_URL, property())).getMessage());

		Invoice noCode = invoice("P1", "c");
		noCode.setInvoiceCode("");
		assertEquals("发票代码不能为空！", assertThrows(Exception.class,
				() -> issue.printList(Collections.singletonList(noCode), null, null, BROKER_URL, property())).getMessage());

		Invoice noRedNotification = invoice("P1", "s");
		assertEquals("专票红字信息表不能为空！", assertThrows(Exception.class,
				() -> issue.red(Collections.singletonList(noRedNotification), null, null, BROKER_URL, property())).getMessage());

		// create=false stops a broker from being started for this URL, so opening the connection
		// fails and make lets the JMSException out.
		assertThrows(JMSException.class,
				() -> issue.make(invoice("P1", "c"), null, null, "vm://noBroker?create=false", property()));

		// A short wait confirms that none of the refused calls above put a message on the queue.
		assertNull(requests.receive(500));
	}
}
