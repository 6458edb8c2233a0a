/*
 * Mutable holder for one invoice's header data and its detail lines, used both to build outgoing
 * issue, void, print-list and red requests and to carry parsed results to listeners. Text fields
 * start as empty strings and amounts as null, so an unset text field is sent as an empty slot
 * between ~~ separators, as InvoiceIssueTest asserts. The class does no checking itself; the tests
 * show that a request is refused before anything is sent when it has a blank purchaser, a long
 * cashier name or a missing code.
 */
package com.calnelor.sdk.invoiceIssue.domain;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Invoice {
	
	/**
	 * Every String field defaults to "" rather than null, so reading an untouched field never
	 * gives null; a setter can still store null.
	 */
	private String status = "";
	
	private String listFlag = "";
	
	private String invoiceType = "";
	
	/**
	 * Must not be empty for a print-list request: InvoiceIssueTest shows an empty code refused
	 * with 发票代码不能为空！ and no message sent.
	 */
	private String invoiceCode = "";
	
	private String invoiceNo = "";
	
	private String gdetailNum = "";
	
	private String paperDrewDate = "";
	
	private String taxDeclarationPeriod = "";
	
	private String preInvoiceId = "";
	
	/**
	 * Amounts have no default and stay null until set or parsed; a parsed result keeps the scale
	 * of its text, so 150.00 equals new BigDecimal("150.00") but not 150.
	 */
	private BigDecimal amountWithoutTax;
	
	private BigDecimal taxRate;
	
	private BigDecimal taxAmount;
	
	/**
	 * make refuses a name that is blank after trimming, such as two spaces, with 购方名称不能为空！.
	 */
	private String purchaserName = "";
	
	private String purchaserTaxNo = "";
	
	private String purchaserAddrTel = "";
	
	private String purchaserBankAccount = "";
	
	private String sellerName = "";
	
	private String sellerTaxNo = "";
	
	private String sellerAddrTel = "";
	
	private String sellerBankAccount = "";
	
	private String remark = "";
	
	private String invoiceName = "";
	
	private String checkerName = "";
	
	/**
	 * The limit of 20 is not in characters: the seven-character name in InvoiceIssueTest is
	 * refused, and those seven CJK characters take 21 bytes in UTF-8, which is the count
	 * Tools.realStringLengthUTF8 returns.
	 */
	private String cashierName = "";
	
	private String exeFlag = "";
	
	/**
	 * Filled from the last column of a result row; it stays "" when that column is empty, as the
	 * discount-line test checks.
	 */
	private String exeResult = "";
	
	private String listGoodsName = "";
	
	private String predictInvoiceDate = "";
	
	private String originInvoiceCode = "";
	
	private String originInvoiceNo = "";
	
	/**
	 * A red request on a type "s" invoice is refused without it (专票红字信息表不能为空！). In the sent red
	 * row it comes after originInvoiceCode and originInvoiceNo as the last of the three columns.
	 */
	private String redNotificationNo = "";
	
	/**
	 * Starts as an empty ArrayList, and the getter returns that same list, so callers add details
	 * by changing it, as the tests do. setInvoiceDetails swaps the reference and accepts null,
	 * after which getInvoiceDetails returns null.
	 */
	private List<InvoiceDetail> invoiceDetails = new ArrayList<InvoiceDetail>();

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getListFlag() {
		return listFlag;
	}

	public void setListFlag(String listFlag) {
		this.listFlag = listFlag;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public String getInvoiceCode() {
		return invoiceCode;
	}

	public void setInvoiceCode(String invoiceCode) {
		this.invoiceCode = invoiceCode;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	public String getGdetailNum() {
		return gdetailNum;
	}

	public void setGdetailNum(String gdetailNum) {
		this.gdetailNum = gdetailNum;
	}

	public String getPaperDrewDate() {
		return paperDrewDate;
	}

	public void setPaperDrewDate(String paperDrewDate) {
		this.paperDrewDate = paperDrewDate;
	}

	public String getTaxDeclarationPeriod() {
		return taxDeclarationPeriod;
	}

	public void setTaxDeclarationPeriod(String taxDeclarationPeriod) {
		this.taxDeclarationPeriod = taxDeclarationPeriod;
	}

	public String getPreInvoiceId() {
		return preInvoiceId;
	}

	public void setPreInvoiceId(String preInvoiceId) {
		this.preInvoiceId = preInvoiceId;
	}

	public BigDecimal getAmountWithoutTax() {
		return amountWithoutTax;
	}

	public void setAmountWithoutTax(BigDecimal amountWithoutTax) {
		this.amountWithoutTax = amountWithoutTax;
	}

	public BigDecimal getTaxRate() {
		return taxRate;
	}

	public void setTaxRate(BigDecimal taxRate) {
		this.taxRate = taxRate;
	}

	public BigDecimal getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(BigDecimal taxAmount) {
		this.taxAmount = taxAmount;
	}

	public String getPurchaserName() {
		return purchaserName;
	}

	public void setPurchaserName(String purchaserName) {
		this.purchaserName = purchaserName;
	}

	public String getPurchaserTaxNo() {
		return purchaserTaxNo;
	}

	public void setPurchaserTaxNo(String purchaserTaxNo) {
		this.purchaserTaxNo = purchaserTaxNo;
	}

	public String getPurchaserAddrTel() {
		return purchaserAddrTel;
	}

	public void setPurchaserAddrTel(String purchaserAddrTel) {
		this.purchaserAddrTel = purchaserAddrTel;
	}

	public String getPurchaserBankAccount() {
		return purchaserBankAccount;
	}

	public void setPurchaserBankAccount(String purchaserBankAccount) {
		this.purchaserBankAccount = purchaserBankAccount;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getSellerTaxNo() {
		return sellerTaxNo;
	}

	public void setSellerTaxNo(String sellerTaxNo) {
		this.sellerTaxNo = sellerTaxNo;
	}

	public String getSellerAddrTel() {
		return sellerAddrTel;
	}

	public void setSellerAddrTel(String sellerAddrTel) {
		this.sellerAddrTel = sellerAddrTel;
	}

	public String getSellerBankAccount() {
		return sellerBankAccount;
	}

	public void setSellerBankAccount(String sellerBankAccount) {
		this.sellerBankAccount = sellerBankAccount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getInvoiceName() {
		return invoiceName;
	}

	public void setInvoiceName(String invoiceName) {
		this.invoiceName = invoiceName;
	}

	public String getCheckerName() {
		return checkerName;
	}

	public void setCheckerName(String checkerName) {
		this.checkerName = checkerName;
	}

	public String getCashierName() {
		return cashierName;
	}

	public void setCashierName(String cashierName) {
		this.cashierName = cashierName;
	}

	public String getExeFlag() {
		return exeFlag;
	}

	public void setExeFlag(String exeFlag) {
		this.exeFlag = exeFlag;
	}

	public String getExeResult() {
		return exeResult;
	}

	public void setExeResult(String exeResult) {
		this.exeResult = exeResult;
	}

	public String getListGoodsName() {
		return listGoodsName;
	}

	public void setListGoodsName(String listGoodsName) {
		this.listGoodsName = listGoodsName;
	}

	public String getPredictInvoiceDate() {
		return predictInvoiceDate;
	}

	public void setPredictInvoiceDate(String predictInvoiceDate) {
		this.predictInvoiceDate = predictInvoiceDate;
	}

	public String getOriginInvoiceCode() {
		return originInvoiceCode;
	}

	public void setOriginInvoiceCode(String originInvoiceCode) {
		this.originInvoiceCode = originInvoiceCode;
	}

	public String getOriginInvoiceNo() {
		return originInvoiceNo;
	}

	public void setOriginInvoiceNo(String originInvoiceNo) {
		this.originInvoiceNo = originInvoiceNo;
	}

	public String getRedNotificationNo() {
		return redNotificationNo;
	}

	public void setRedNotificationNo(String redNotificationNo) {
		this.redNotificationNo = redNotificationNo;
	}

	public List<InvoiceDetail> getInvoiceDetails() {
		return invoiceDetails;
	}

	public void setInvoiceDetails(List<InvoiceDetail> invoiceDetails) {
		this.invoiceDetails = invoiceDetails;
	}

}
