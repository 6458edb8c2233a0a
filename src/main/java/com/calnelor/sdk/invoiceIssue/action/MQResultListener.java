/*
 * Receives issuing, list-printing and voiding results through the callbacks that
 * AbstractMQResultListener defines, and writes each one to standard output as a single line of
 * labelled fields.
 */
package com.calnelor.sdk.invoiceIssue.action;

import com.calnelor.sdk.invoiceIssue.domain.Invoice;

import java.util.List;
import java.util.Map;

public class MQResultListener extends AbstractMQResultListener {
	@Override
	public void invoicesResult(List<Invoice> invoices, Map<String,String> propertyMap) {
		// One line is printed per invoice; the detail count calls size on getInvoiceDetails, so
		// that list must not be null.
		for (Invoice invoice : invoices) {
			System.out.println("开票结果：单据号=" + invoice.getPreInvoiceId() + "，发票代码=" + invoice.getInvoiceCode()
					+ "，发票号码=" + invoice.getInvoiceNo() + "，不含税金额=" + invoice.getAmountWithoutTax()
					+ "，税额=" + invoice.getTaxAmount() + "，明细行数=" + invoice.getInvoiceDetails().size()
					+ "，执行标志=" + invoice.getExeFlag() + "，执行结果=" + invoice.getExeResult());
		}
	}
	
	@Override
	public void redInvoiceResult(Invoice invoice) {
	}
	
	@Override
	public void printListResult(String preInvoiceId, String invoiceCode,
			String invoiceNo, String exeFlag, String exeResult) {
		// The five parameters are printed as received, with no check for empty or null values.
		System.out.println("打印清单结果：单据号=" + preInvoiceId + "，发票代码=" + invoiceCode + "，发票号码=" + invoiceNo
				+ "，执行标志=" + exeFlag + "，执行结果=" + exeResult);
	}
	
	@Override
	public void invalidBack(String preInvoiceId, String invoiceCode,
			String invoiceNo, String exeFlag, String exeResult) {
		System.out.println("作废结果：单据号=" + preInvoiceId + "，发票代码=" + invoiceCode + "，发票号码=" + invoiceNo
				+ "，执行标志=" + exeFlag + "，执行结果=" + exeResult);
	}

}
