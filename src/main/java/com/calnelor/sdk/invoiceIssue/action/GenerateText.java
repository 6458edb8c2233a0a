/*
 * Turns invoices into the "~~"-delimited text message that queue requests carry, and builds the
 * string property map sent alongside it. genFPTxtMsg first passes every invoice through
 * checkInvoice, which throws on the first bad field, so no text is built unless the whole list
 * passes. It then appends one block per invoice: a header line of invoice fields and one line per
 * detail. genPropertyMap reads only the Property and does not depend on the message text.
 */
package com.calnelor.sdk.invoiceIssue.action;

import com.calnelor.sdk.common.Tools;
import com.calnelor.sdk.invoiceIssue.domain.Invoice;
import com.calnelor.sdk.invoiceIssue.domain.InvoiceDetail;
import com.calnelor.sdk.invoiceIssue.domain.Property;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenerateText {
    /**
     * 生成发票报文
     * @param invoice 发票
     * @return 发票报文
     * @throws Exception
     */
	private String genFPTxtMsg(Invoice invoice) throws Exception{
		List<Invoice> invoices = new ArrayList<Invoice>();
		invoices.add(invoice);
		return genFPTxtMsg(invoices);
	}
	/**
	 * 生成发票报文
	 * @param invoices 发票
	 * @return 发票报文
	 * @throws Exception
	 */
	public static String genFPTxtMsg(List<Invoice> invoices) throws Exception{
		//报文合法性校验
		checkInvoice(invoices);		
		// The header has no trailing line break; each invoice block starts with \r\n, a //单据
		// marker holding the zero-based index, and another \r\n, so two invoices give the markers
		// //单据0 and //单据1.
		String msgBuffer = "";
		msgBuffer += "SJJK0101~~销售单据";
		for(int i=0;i<invoices.size();i++){
			msgBuffer += ("\r\n//单据"+i+"\r\n");
			Invoice invoice = invoices.get(i);
			String invoiceType = invoice.getInvoiceType();
			List<InvoiceDetail> invoiceDetails = invoice.getInvoiceDetails();
			// Literal backslash-n sequences in the remark become real newlines; getRemark must not
			// return null, or this line throws NullPointerException.
			String remarkStr = invoice.getRemark().replace("\\n","\n");
			// The second field is the detail count, matching the number of detail lines written
			// after this header.
			msgBuffer += invoice.getPreInvoiceId() + "~~" + invoiceDetails.size() + "~~"	
					+ invoice.getPurchaserName() + "~~"	+ invoice.getPurchaserTaxNo() + "~~" + invoice.getPurchaserAddrTel() + "~~"
					+ invoice.getPurchaserBankAccount() + "~~" + remarkStr + "~~" + invoice.getCheckerName() + "~~"
					+ invoice.getCashierName() + "~~" + invoice.getListGoodsName() + "~~" + invoice.getPredictInvoiceDate() + "~~"
					+ invoice.getSellerBankAccount() + "~~" + invoice.getSellerAddrTel() + "~~"	+invoice.getInvoiceName();
			// checkInvoice has already rejected an empty type; type "s" appends three trailing
			// fields and any other type two, so the header length depends on the type.
			if(invoiceType.equals("s")){
				//专票在原发票代码和原发票号码之后再加红字信息表编号
				msgBuffer += ("~~" + invoice.getOriginInvoiceCode() + "~~" + invoice.getOriginInvoiceNo() + "~~" 
												+ invoice.getRedNotificationNo());
			}else{
				msgBuffer += ("~~" + invoice.getOriginInvoiceCode() + "~~" + invoice.getOriginInvoiceNo());
			}			
			for(int j=0;j<invoiceDetails.size();j++){
				msgBuffer += ("\r\n");	
				InvoiceDetail detail = invoiceDetails.get(j);
				String taxDedunction = "";
				// A zero deduction, including 0.00 because compareTo ignores scale, is sent as an
				// empty field; a non-zero one uses toPlainString, so 1E+3 is sent as 1000.
				if(detail.getTaxDedunction().compareTo(BigDecimal.ZERO)!=0){
					taxDedunction = detail.getTaxDedunction().toPlainString();
				}
				msgBuffer += detail.getCargoName() 
						+ "~~" + detail.getQuantityUnit() + "~~" + detail.getItemSpec()	
						+ "~~" + detail.getQuantity() + "~~" + detail.getAmountWithoutTax() 
						+ "~~" + detail.getTaxRate().toString()  + "~~" + detail.getTaxItem() 
						+ "~~" + detail.getDiscountWithTax() + "~~" + detail.getTaxAmount() 
						+ "~~" + detail.getDiscountTax() + "~~" + detail.getDiscountRate()
						+ "~~" + detail.getUnitPrice() + "~~" + detail.getPriceMethod() 
						;
				// Without a goods tax number the line ends after the price method with 13 fields;
				// with one, six more are appended, and taxDedunction appears only here.
				if(!Tools.isEmpty(detail.getGoodsTaxNo())){
					//有税收分类编码时追加的明细字段
					msgBuffer += "~~" + detail.getGoodsNoVer() + "~~" + detail.getGoodsTaxNo()
								    + "~~" + detail.getTaxPre() + "~~" + detail.getTaxPreCon() 
								    + "~~" + detail.getZeroTax() + "~~" + taxDedunction;
				}
			}							
		}
		
		return msgBuffer;		
	}
	private static void checkInvoice(List<Invoice> invoices) throws Exception{
		for(Invoice invoice:invoices){
			checkInvoice(invoice);
		}
		
	}
	/**
	 * Checks run in a fixed order and the first failure throws, so one call reports one problem;
	 * purchaser name and invoice type are required, and the other fields are length-limited only
	 * when present, as measured by Tools.realStringLengthUTF8.
	 */
	public static void checkInvoice(Invoice invoice) throws Exception{
		if(Tools.isEmpty(invoice.getPurchaserName())){
			throw new Exception("购方名称不能为空！");
		}else if(Tools.realStringLengthUTF8(invoice.getPurchaserName())>200){
			throw new Exception("购方名称长度不能超过200位！");
		}else if(!(Tools.isEmpty(invoice.getPurchaserAddrTel()))&&
				Tools.realStringLengthUTF8(invoice.getPurchaserAddrTel())>200){
			throw new Exception("购方地址电话长度不能超过200位！");
		}else if(!(Tools.isEmpty(invoice.getPurchaserBankAccount()))&&
				Tools.realStringLengthUTF8(invoice.getPurchaserBankAccount())>200){
			throw new Exception("购方银行帐号不能超过200位！");
		}else if(!(Tools.isEmpty(invoice.getSellerBankAccount()))&&
				Tools.realStringLengthUTF8(invoice.getSellerBankAccount())>200){
			throw new Exception("销方银行帐号不能超过200位！");
		}else if(!(Tools.isEmpty(invoice.getCashierName()))&&
				Tools.realStringLengthUTF8(invoice.getCashierName())>20){
			throw new Exception("收款人长度不能超过20位！");
		}else if(!(Tools.isEmpty(invoice.getCheckerName()))&&
				Tools.realStringLengthUTF8(invoice.getCheckerName())>20){
			throw new Exception("复核人长度不能超过20位！");
		}else if(!(Tools.isEmpty(invoice.getInvoiceName()))&&
				Tools.realStringLengthUTF8(invoice.getInvoiceName())>20){
			throw new Exception("开票人长度不能超过20位！");
		}else if(!(Tools.isEmpty(invoice.getPaperDrewDate()))&&
				Tools.realStringLengthUTF8(invoice.getPaperDrewDate())>14){
			throw new Exception("单据日期长度不能超过14位！");
		}else if(Tools.isEmpty(invoice.getInvoiceType())){
			throw new Exception("发票类型不能为空！");
		}
	}
	/**
	 * 生成消息属性集合(key)
	 * @param pro 发票表单中property的封装类
	 * @return propertyMap 消息属性集合(key)
	 */
	protected static Map<String, String> genPropertyMap(Property pro) {	
		// Each call returns a new map; from is stored under both from and EXEUserId, and MIUserId
		// under both userName and MIUserId.
		Map<String, String> propertyMap = new HashMap<String, String>();
		String from = pro.getFrom();
		String type = pro.getType();
		String MIUserId = pro.getMIUserId();
		String currentTimeMillis = System.currentTimeMillis() + "";
		String username = pro.getUsername();
		propertyMap.put("from", from);
		propertyMap.put("userName", MIUserId);
		propertyMap.put("type", type);
		propertyMap.put("format", "text");
		propertyMap.put("EXEUserId", from);
		propertyMap.put("MIUserId", MIUserId);
		propertyMap.put("currentIimeMillis", currentTimeMillis);
		propertyMap.put("directMethod", pro.getDirectMethod());
		propertyMap.put("username", username);
		//判断是否传入goodsNoFlag字段
		if(!Tools.isEmpty(pro.getGoodsNoFlag())){
			propertyMap.put("goodsNoFlag", pro.getGoodsNoFlag());
		}
		return propertyMap;
	}
}
