/*
 * Mutable holder for one invoice line: goods name, quantity, prices, tax and tax-coding fields.
 * Result detail lines in MQResultListenerTest give their columns in the same order as these
 * fields, up to taxDedunction, and any field whose column a line leaves off keeps the default
 * shown below.
 */
package com.calnelor.sdk.invoiceIssue.domain;

import java.math.BigDecimal;

public class InvoiceDetail {
	
	/**
	 * The discount line in MQResultListenerTest carries "1" in this leading column, and ordinary
	 * lines carry "0".
	 */
	private String discountFlag = "";
	
	private String cargoName = "";
	
	private String itemSpec = "";
	
	private String quantityUnit = "";
	
	/**
	 * quantity and unitPrice stay null when unset; a discount result line leaves both columns
	 * empty, and they are parsed as null, not zero.
	 */
	private BigDecimal quantity;
	
	private BigDecimal amountWithoutTax;
	
	private BigDecimal taxRate;
	
	private BigDecimal taxAmount;
	
	private BigDecimal unitPrice;
	
	private String priceMethod = "";
	
	private String taxItem = "";
	
	private String goodsNoVer = "";
	
	/**
	 * When this is empty, the sent detail row ends before the goodsNoVer column, so goodsNoVer,
	 * this code and taxDedunction (1.50 in the test) are left out. InvoiceIssueTest's second
	 * invoice shows this.
	 */
	private String goodsTaxNo = "";
	
	private String taxPre = "";
	
	private String taxPreCon = "";
	
	/**
	 * Parsed from the fifteenth column of a coded result line, for example 免税.
	 */
	private String zeroTax = "";
	
	/**
	 * Unlike the other amounts, this starts at BigDecimal.ZERO (scale 0). An 11-column result line
	 * without this column therefore reads back as ZERO, which MQResultListenerTest checks with
	 * equals.
	 */
	private BigDecimal taxDedunction = BigDecimal.ZERO;
	
	private String discountWithTax = "";
	
	private String discountTax = "";
	
	private String discountRate = "";

	public String getDiscountFlag() {
		return discountFlag;
	}

	public void setDiscountFlag(String discountFlag) {
		this.discountFlag = discountFlag;
	}

	public String getCargoName() {
		return cargoName;
	}

	public void setCargoName(String cargoName) {
		this.cargoName = cargoName;
	}

	public String getItemSpec() {
		return itemSpec;
	}

	public void setItemSpec(String itemSpec) {
		this.itemSpec = itemSpec;
	}

	public String getQuantityUnit() {
		return quantityUnit;
	}

	public void setQuantityUnit(String quantityUnit) {
		this.quantityUnit = quantityUnit;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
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

	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getPriceMethod() {
		return priceMethod;
	}

	public void setPriceMethod(String priceMethod) {
		this.priceMethod = priceMethod;
	}

	public String getTaxItem() {
		return taxItem;
	}

	public void setTaxItem(String taxItem) {
		this.taxItem = taxItem;
	}

	public String getGoodsNoVer() {
		return goodsNoVer;
	}

	public void setGoodsNoVer(String goodsNoVer) {
		this.goodsNoVer = goodsNoVer;
	}

	public String getGoodsTaxNo() {
		return goodsTaxNo;
	}

	public void setGoodsTaxNo(String goodsTaxNo) {
		this.goodsTaxNo = goodsTaxNo;
	}

	public String getTaxPre() {
		return taxPre;
	}

	public void setTaxPre(String taxPre) {
		this.taxPre = taxPre;
	}

	public String getTaxPreCon() {
		return taxPreCon;
	}

	public void setTaxPreCon(String taxPreCon) {
		this.taxPreCon = taxPreCon;
	}

	public String getZeroTax() {
		return zeroTax;
	}

	public void setZeroTax(String zeroTax) {
		this.zeroTax = zeroTax;
	}

	public BigDecimal getTaxDedunction() {
		return taxDedunction;
	}

	public void setTaxDedunction(BigDecimal taxDedunction) {
		this.taxDedunction = taxDedunction;
	}

	public String getDiscountWithTax() {
		return discountWithTax;
	}

	public void setDiscountWithTax(String discountWithTax) {
		this.discountWithTax = discountWithTax;
	}

	public String getDiscountTax() {
		return discountTax;
	}

	public void setDiscountTax(String discountTax) {
		this.discountTax = discountTax;
	}

	public String getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(String discountRate) {
		this.discountRate = discountRate;
	}

}
