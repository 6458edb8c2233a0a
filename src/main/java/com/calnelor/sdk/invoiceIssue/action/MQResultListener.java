package com.calnelor.sdk.invoiceIssue.action;

import com.calnelor.sdk.invoiceIssue.domain.Invoice;

import java.util.List;
import java.util.Map;

public class MQResultListener extends AbstractMQResultListener {
	@Override
	public void invoicesResult(List<Invoice> invoice, Map<String,String> propertyMap) {
		for (Invoice inv : invoice) {
			System.out.println("开票结果：单据号=" + inv.getPreInvoiceId() + "，发票代码=" + inv.getInvoiceCode()
					+ "，发票号码=" + inv.getInvoiceNo() + "，不含税金额=" + inv.getAmountWithoutTax()
					+ "，税额=" + inv.getTaxAmount() + "，明细行数=" + inv.getInvoiceDetails().size()
					+ "，执行标志=" + inv.getExeFlag() + "，执行结果=" + inv.getExeResult());
		}
	}
	
	@Override
	public void redInvoiceResult(Invoice invoice) {
	}
	
	@Override
	public void printListResult(String preInvoiceId, String invoiceCode,
			String invoiceNo, String exeFlag, String exeResult) {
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
