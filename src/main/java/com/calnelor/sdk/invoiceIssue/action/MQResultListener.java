package com.calnelor.sdk.invoiceIssue.action;

import com.calnelor.sdk.invoiceIssue.domain.Invoice;

import java.util.List;
import java.util.Map;

public class MQResultListener extends AbstractMQResultListener {
	@Override
	public void invoicesResult(List<Invoice> invoice, Map<String,String> propertyMap) {
	}
	
	@Override
	public void redInvoiceResult(Invoice invoice) {
	}
	
	@Override
	public void printListResult(String preInvoiceId, String invoiceCode,
			String invoiceNo, String exeFlag, String exeResult) {
	}
	
	@Override
	public void invalidBack(String preInvoiceId, String invoiceCode,
			String invoiceNo, String exeFlag, String exeResult) {
	}

}
