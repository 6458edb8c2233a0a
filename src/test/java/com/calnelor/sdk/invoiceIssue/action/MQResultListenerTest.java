/*
 * Checks the result path. A result text is sent to a test queue with a type property, the listener
 * parses it, and RecordingListener pushes what it is handed onto the shared handed queue, which
 * each test polls in order. listen starts the listener once for the class on the same in-VM broker
 * as InvoiceIssueTest, with redelivery turned off, so a message that fails to parse goes straight
 * to ActiveMQ.DLQ.
 */
package com.calnelor.sdk.invoiceIssue.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.BeforeClass;
import org.junit.Test;

import com.calnelor.sdk.common.ActiveMQListener;
import com.calnelor.sdk.common.ActiveMQUtils;
import com.calnelor.sdk.invoiceIssue.domain.Invoice;
import com.calnelor.sdk.invoiceIssue.domain.InvoiceDetail;

public class MQResultListenerTest {

	private static final String RESULT_QUEUE = "invoiceMDResultTest";
	/**
	 * Shared by all tests and filled from the listener's thread, so an entry left over by one test
	 * would be read by the next.
	 */
	private static final BlockingQueue<Object> handed = new LinkedBlockingQueue<Object>();

	/** 记录SDK交给用户的开票结果 */
	static class RecordingListener extends AbstractMQResultListener {
		@Override
		public void invoicesResult(List<Invoice> invoices, Map<String, String> propertyMap) {
			// Stores the list object itself. The ZK9 test also receives a list, so that result
			// arrives through this method too.
			handed.add(invoices);
		}

		@Override
		public void invalidBack(String preInvoiceId, String invoiceCode, String invoiceNo, String exeFlag, String exeResult) {
			// The leading tag tells void callbacks apart from printList ones, which have the same
			// five arguments.
			handed.add(new String[] { "invalid", preInvoiceId, invoiceCode, invoiceNo, exeFlag, exeResult });
		}

		@Override
		public void redInvoiceResult(Invoice invoice) {
		}

		@Override
		public void printListResult(String preInvoiceId, String invoiceCode, String invoiceNo, String exeFlag, String exeResult) {
			handed.add(new String[] { "printList", preInvoiceId, invoiceCode, invoiceNo, exeFlag, exeResult });
		}
	}

	@BeforeClass
	public static void listen() throws Exception {
		// 解析失败不再重投，直接转入死信队列
		String brokerUrl = InvoiceIssueTest.BROKER_URL + "&jms.redeliveryPolicy.maximumRedeliveries=0";
		new ActiveMQListener().start(null, null, brokerUrl);
		ActiveMQListener.addConsumer(RESULT_QUEUE, new RecordingListener(), null, null, brokerUrl);
	}

	private static void sendResult(String type, String text) throws Exception {
		ActiveMQUtils.CreateQueue(RESULT_QUEUE, text, Collections.singletonMap("type", type), null, null, InvoiceIssueTest.BROKER_URL);
	}

	@SuppressWarnings("unchecked")
	private static <T> T nextHanded() throws Exception {
		// Waits for up to 5 seconds and gives null on timeout. The cast is unchecked, so an entry
		// of the wrong kind fails with ClassCastException where the caller assigns it.
		return (T) handed.poll(5, TimeUnit.SECONDS);
	}

	private static String invoiceRow(String preInvoiceId, String invoiceNo, int details) {
		// Builds one invoice result row of 26 ~~-separated columns ending in \r\n. The detail
		// count is the sixth column, the id the ninth, amount and tax the tenth and twelfth, and
		// the result text the last.
		return "0~~0~~2~~1100000001~~" + invoiceNo + "~~" + details + "~~20261211~~202612~~" + preInvoiceId
				+ "~~150.00~~0.13~~19.50~~购方甲~~91310000000000000X~~购方地址电话~~购方银行账号~~销方乙~~91320000000000000Y"
				+ "~~销方地址电话~~销方银行账号~~备注~~开票人~~复核人~~收款人~~0~~开具成功\r\n";
	}

	@Test
	public void issueResultIsParsedIntoInvoicesWithDetails() throws Exception {
		// Two invoice rows, each followed by its detail lines. The first invoice has an 11-column
		// line and a 17-column line that adds the goods-coding columns.
		sendResult("PK9", "SJJK0201~~开票结果\r\n//单据0\r\n\r\n"
				+ invoiceRow("P1", "00000001", 2)
				+ "0~~办公用品~~A4~~箱~~2~~100.00~~0.13~~13.00~~50.00~~0~~0\r\n"
				+ "0~~服务费~~~~次~~1~~50.00~~0.13~~6.50~~50.00~~0~~0~~33.0~~3040000000000000000~~0~~免税~~1~~1.50\r\n"
				+ invoiceRow("P2", "00000002", 1)
				+ "0~~办公用品~~A4~~箱~~1~~100.00~~0.13~~13.00~~100.00~~0~~0~~33.0~~1090101010000000000~~0~~~~1~~\r\n");

		List<Invoice> invoices = nextHanded();
		assertEquals(2, invoices.size());
		Invoice first = invoices.get(0);
		assertEquals("P1", first.getPreInvoiceId());
		assertEquals("1100000001", first.getInvoiceCode());
		assertEquals("00000001", first.getInvoiceNo());
		assertEquals(new BigDecimal("150.00"), first.getAmountWithoutTax());
		assertEquals(new BigDecimal("19.50"), first.getTaxAmount());
		assertEquals("开具成功", first.getExeResult());
		assertEquals(2, first.getInvoiceDetails().size());
		InvoiceDetail plain = first.getInvoiceDetails().get(0);
		assertEquals("办公用品", plain.getCargoName());
		assertEquals(new BigDecimal("2"), plain.getQuantity());
		assertEquals(new BigDecimal("50.00"), plain.getUnitPrice());
		assertEquals("", plain.getGoodsTaxNo());
		// The 11-column line has no taxDedunction column, so the field keeps its ZERO default; a
		// parsed 0.00 would fail this equals check.
		assertEquals(BigDecimal.ZERO, plain.getTaxDedunction());
		InvoiceDetail coded = first.getInvoiceDetails().get(1);
		assertEquals("3040000000000000000", coded.getGoodsTaxNo());
		assertEquals("免税", coded.getTaxPreCon());
		assertEquals(new BigDecimal("1.50"), coded.getTaxDedunction());
		Invoice second = invoices.get(1);
		assertEquals("00000002", second.getInvoiceNo());
		assertEquals(1, second.getInvoiceDetails().size());
		assertEquals("1090101010000000000", second.getInvoiceDetails().get(0).getGoodsTaxNo());
	}

	@Test
	public void discountLineComesBackWithoutPriceAndQuantity() throws Exception {
		sendResult("ZK9", "SJJK0201~~开票结果\r\n"
				+ invoiceRow("P3", "00000003", 1).replace("开具成功", "")
				+ "1~~折扣~~~~~~~~-10.00~~0.13~~-1.30~~~~0~~0\r\n");

		List<Invoice> invoices = nextHanded();
		assertEquals("", invoices.get(0).getExeResult());
		InvoiceDetail discount = invoices.get(0).getInvoiceDetails().get(0);
		assertEquals(new BigDecimal("-10.00"), discount.getAmountWithoutTax());
		assertNull(discount.getUnitPrice());
		assertNull(discount.getQuantity());
	}

	@Test
	public void voidAndPrintListRowsAreHandedOnOneByOne() throws Exception {
		// Each row goes to invalidBack on its own. The last row has no trailing \r\n and an empty
		// result column.
		sendResult("ZZ9", "SJJK0202~~作废结果\r\n//单据0\r\nP1~~1100000001~~00000001~~0~~作废成功\r\n"
				+ "//单据1\r\nP2~~1100000001~~00000002~~1~~");
		assertArrayEquals(new String[] { "invalid", "P1", "1100000001", "00000001", "0", "作废成功" }, nextHanded());
		assertArrayEquals(new String[] { "invalid", "P2", "1100000001", "00000002", "1", "" }, nextHanded());

		sendResult("PX9", "ZZXH0201~~打印销货清单结果\r\n//单据0\r\nP1~~1100000001~~00000001~~0~~打印成功");
		assertArrayEquals(new String[] { "printList", "P1", "1100000001", "00000001", "0", "打印成功" }, nextHanded());
	}

	@Test
	public void unparsableResultIsKeptInDeadLetterQueue() throws Exception {
		// 金额 sits in the amount column, so parsing this detail line fails.
		String text = "SJJK0201~~开票结果\r\n" + invoiceRow("P4", "00000004", 1) + "0~~办公用品~~A4~~箱~~1~~金额~~0.13\r\n";
		sendResult("PK9", text);

		Connection connection = new ActiveMQConnectionFactory(InvoiceIssueTest.BROKER_URL).createConnection();
		try {
			connection.start();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// This is ActiveMQ's default dead-letter queue, and the message arrives with its text
			// unchanged. Taking it first ensures the listener has already failed before handed is
			// checked.
			TextMessage dead = (TextMessage) session.createConsumer(session.createQueue("ActiveMQ.DLQ")).receive(5000);
			assertEquals(text, dead.getText());
			assertNull(handed.poll());
		} finally {
			connection.close();
		}
	}
}
