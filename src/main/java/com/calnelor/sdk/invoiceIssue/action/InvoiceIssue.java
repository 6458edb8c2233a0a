/*
 * Sends issue, void, list-print and red-reversal requests for batches of invoices to the
 * invoiceMDRequestUpload queue through ActiveMQUtils.CreateQueue. Each path writes a type code
 * into the caller's Property, chosen from the first invoice alone, then builds the message text
 * and the GenerateText property map and sends both. Issue and red messages come from
 * GenerateText.genFPTxtMsg. Void and print messages are assembled here, each with a header stamped
 * with the current date in yyyyMMdd form.
 */
package com.calnelor.sdk.invoiceIssue.action;

import com.calnelor.sdk.common.ActiveMQUtils;
import com.calnelor.sdk.common.Tools;
import com.calnelor.sdk.invoiceIssue.domain.Invoice;
import com.calnelor.sdk.invoiceIssue.domain.Property;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class InvoiceIssue {
	/**
	 * 将一组发票写入消息队列
	 * @param invoices
	 *            传入的发票列表
	 * @param userId
	 *            企业私有指令账户用户名
	 * @param passWord
	 *            企业私有指令账户密码
	 * @param brokerUrl
	 *            ActiveMQ的Socket地址
	 * @param pro
	 * 			指定的Property
	 * @throws Exception
	 */
	public void make(List<Invoice> invoices, String userId, String passWord, String brokerUrl,Property pro) throws Exception{
		if (invoices.size() == 0) {
			throw new Exception("传入发票列表不能为空");
		}
		// Only the first invoice decides the code for the whole batch, and the setter changes the
		// Property the caller passed in, so that object still carries this code after the call.
		if ("s".equals(invoices.get(0).getInvoiceType())) {
			pro.setType("ZK0");
		} else {
			pro.setType("PK0");
		}
		// Validation happens inside genFPTxtMsg, so a bad invoice throws before anything reaches
		// the queue.
		String requestMsg = GenerateText.genFPTxtMsg(invoices);
		Map<String, String> propertyMap = GenerateText.genPropertyMap(pro);
		// 给MQ发送消息
		ActiveMQUtils.CreateQueue("invoiceMDRequestUpload", requestMsg, propertyMap, userId,passWord, brokerUrl);
	}
	
	/**
	 * 将一张发票写入消息队列
	 * @param invoice
	 *            传入的发票
	 * @param userId
	 *            企业私有指令账户用户名
	 * @param passWord
	 *            企业私有指令账户密码
	 * @param brokerUrl
	 *            ActiveMQ的Socket地址
	 * @param pro
	 * 			指定的Property
	 * @throws Exception
	 */
	public void make(Invoice invoice, String userId, String passWord, String brokerUrl,Property pro) throws Exception {
		List<Invoice> invoices = new ArrayList<Invoice>();
		invoices.add(invoice);
		this.make(invoices, userId, passWord, brokerUrl,pro);
	}
	
	/**
	 * 将一组发票的作废指令写入消息队列
	 * @param invoices
	 *            传入的发票列表
	 * @param user
	 *            企业私有指令账户用户名
	 * @param password
	 *            企业私有指令账户密码
	 * @param brokerUrl
	 *            ActiveMQ的Socket地址
	 * @param pro
	 * 			指定的Property
	 * @throws Exception
	 */
	public void invalid(List<Invoice> invoices, String user, String password, String brokerUrl,Property pro) throws Exception {
		if (invoices.size() == 0) {
			throw new Exception("传入发票列表不能为空");
		}
		if ("s".equals(invoices.get(0).getInvoiceType())) {
			pro.setType("ZZ0");
		} else {
			pro.setType("PZ0");
		}
		// No field checks are made here; each invoice line is
		// preInvoiceId~~invoiceCode~~invoiceNo~~amountWithoutTax. The header ends with \r\n and
		// each block begins with one, leaving a blank line before the //单据0 marker.
		String msgBuffer = "";
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String dateStr = df.format(new Date());
		msgBuffer += "SJJK0102~~销售单据~~" + dateStr + "\r\n";
		for (int i = 0; i < invoices.size(); i++) {
			Invoice invoice = invoices.get(i);
			msgBuffer += ("\r\n//单据" + i + "\r\n");
			msgBuffer += invoice.getPreInvoiceId() + "~~" + invoice.getInvoiceCode() + "~~" + invoice.getInvoiceNo()
					+ "~~" + invoice.getAmountWithoutTax();
		}
		Map<String, String> propertyMap = GenerateText.genPropertyMap(pro);
		// 给MQ发送消息
		ActiveMQUtils.CreateQueue("invoiceMDRequestUpload", msgBuffer, propertyMap, user, password, brokerUrl);
	}
	
	/**
	 * 将一组打印指令写入消息队列
	 * @param invoices
	 *            传入的发票列表
	 * @param user
	 *            企业私有指令账户用户名
	 * @param password
	 *            企业私有指令账户密码
	 * @param brokerUrl
	 *            ActiveMQ的Socket地址
	 * @param pro
	 * 			指定的Property
	 * @throws Exception
	 */
	public void printList(List<Invoice> invoices, String user, String password, String brokerUrl,Property pro) throws Exception {
		if (invoices.size() == 0) {
			throw new Exception("传入发票列表不能为空");
		}
		if ("s".equals(invoices.get(0).getInvoiceType())) {
			pro.setType("ZX0");
		} else {
			pro.setType("PX0");
		}
		String msgBuffer = "";
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String dateStr = df.format(new Date());
		msgBuffer += "ZZXH0101~~打印销货清单单据传入~~" + dateStr + "\r\n";
		for (int i = 0; i < invoices.size(); i++) {
			Invoice invoice = invoices.get(i);

			String preInvoiceId = invoice.getPreInvoiceId();
			String invoiceCode = invoice.getInvoiceCode();
			String invoiceNo = invoice.getInvoiceNo();
			// All three identifiers are checked in the loop before sending, so one invalid invoice
			// anywhere in the list stops the whole batch from being queued.
			if (Tools.isEmpty(preInvoiceId)) {
				throw new Exception("单据号不能为空！");
			}
			if (Tools.isEmpty(invoiceNo)) {
				throw new Exception("发票号码不能为空！");
			}
			if (Tools.isEmpty(invoiceCode)) {
				throw new Exception("发票代码不能为空！");
			}

			msgBuffer += ("\r\n//单据" + i + "\r\n");

			msgBuffer += invoice.getPreInvoiceId() + "~~" + invoice.getInvoiceCode() + "~~" + invoice.getInvoiceNo();
		}
		Map<String, String> propertyMap = GenerateText.genPropertyMap(pro);
		// 给MQ发送消息
		ActiveMQUtils.CreateQueue("invoiceMDRequestUpload", msgBuffer, propertyMap, user, password, brokerUrl);
	}
	
	/**
	 * 将一组红冲指令写入消息队列
	 * @param invoices
	 *            传入的发票列表
	 * @param userId
	 *            企业私有指令账户用户名
	 * @param passWord
	 *            企业私有指令账户密码
	 * @param brokerUrl
	 *            ActiveMQ的Socket地址
	 * @param pro
	 * 			指定的Property
	 * @throws Exception
	 */
	public void red(List<Invoice> invoices, String userId, String passWord, String brokerUrl,Property pro) throws Exception {
		// Every "s" invoice must carry a red notification number; the batch then goes through
		// make, so the same validation and type codes apply.
		for(Invoice invoice : invoices){
			String redNotificationNo = invoice.getRedNotificationNo();
			if(invoice.getInvoiceType().equals("s")){			
				if(Tools.isEmpty(redNotificationNo)){
					throw new Exception("专票红字信息表不能为空！");
				}
			}else if(invoice.getInvoiceType().equals("c")){
				if(!Tools.isEmpty(redNotificationNo)){
					redNotificationNo = "";
				}
			}
		}
		make(invoices, userId, passWord, brokerUrl,pro);
	}
}
