/*
 * Runs a demo round trip against a broker. The broker URL, credentials and result queue come from
 * system properties, with defaults. It attaches a result listener, builds an invoice with two
 * detail lines plus sender properties, and hands them to InvoiceIssue to be queued. It then blocks
 * so the listener can print results as they arrive.
 */
package com.calnelor.sdk.invoiceIssue;

import java.math.BigDecimal;

import com.calnelor.sdk.common.ActiveMQListener;
import com.calnelor.sdk.invoiceIssue.action.InvoiceIssue;
import com.calnelor.sdk.invoiceIssue.action.MQResultListener;
import com.calnelor.sdk.invoiceIssue.domain.Invoice;
import com.calnelor.sdk.invoiceIssue.domain.InvoiceDetail;
import com.calnelor.sdk.invoiceIssue.domain.Property;

public class MQTest {

	public static void main(String[] args) throws Exception {
		// 连接设置，均可用系统属性覆盖
		String brokerUrl = System.getProperty("mq.brokerUrl", "tcp://localhost:61616");
		String user = System.getProperty("mq.user", "admin");
		String password = System.getProperty("mq.password", "admin");
		String resultQueue = System.getProperty("mq.resultQueue", "invoiceMDResult");

		// 监听开票结果
		new ActiveMQListener().start(user, password, brokerUrl);
		// start has already built the shared static session, so addConsumer reuses it; the
		// credentials here matter only if that session is still null.
		ActiveMQListener.addConsumer(resultQueue, new MQResultListener(), user, password, brokerUrl);

		// 组装一张普票，两行明细
		Invoice invoice = new Invoice();
		invoice.setInvoiceType("c");
		invoice.setPreInvoiceId("DJ" + System.currentTimeMillis());
		invoice.setPurchaserName("测试购方有限公司");
		invoice.setPurchaserTaxNo("91310000000000000X");
		invoice.setInvoiceName("开票人");
		invoice.getInvoiceDetails().add(detail("办公用品", "100.00", "0.13", "13.00", "1090101010000000000"));
		invoice.getInvoiceDetails().add(detail("服务费", "50.00", "0.06", "3.00", ""));

		Property pro = new Property();
		pro.setFrom("terminal");
		pro.setMIUserId("sdkUser");
		pro.setUsername("sdkUser");

		// 开票指令写入消息队列
		new InvoiceIssue().make(invoice, user, password, brokerUrl, pro);
		System.out.println("开票指令已发送，等待结果队列[" + resultQueue + "]的开票结果...");
		// Joining the current thread never returns, which keeps the JVM alive for the listener;
		// the process has to be stopped from outside.
		Thread.currentThread().join();
	}

	/**
	 * Quantity is fixed at 1, so unit price and amount without tax are both the given amount. For
	 * example, "100.00" at rate "0.13" carries tax "13.00". The tax amount is passed in, not
	 * computed from amount and rate.
	 */
	private static InvoiceDetail detail(String cargoName, String amount, String taxRate, String taxAmount, String goodsTaxNo) {
		InvoiceDetail detail = new InvoiceDetail();
		detail.setCargoName(cargoName);
		detail.setQuantity(BigDecimal.ONE);
		detail.setUnitPrice(new BigDecimal(amount));
		detail.setAmountWithoutTax(new BigDecimal(amount));
		detail.setTaxRate(new BigDecimal(taxRate));
		detail.setTaxAmount(new BigDecimal(taxAmount));
		detail.setPriceMethod("0");
		detail.setTaxItem("0");
		// 有税收分类编码时报文追加商品编码字段
		detail.setGoodsNoVer("33.0");
		detail.setGoodsTaxNo(goodsTaxNo);
		return detail;
	}
}
