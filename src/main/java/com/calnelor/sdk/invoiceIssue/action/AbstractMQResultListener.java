/*
 * Receives invoice result messages and routes each one, by its string property "type", to abstract
 * callbacks that a subclass implements. The body is text with one record per line and fields
 * joined by "~~". In each branch the first non-blank line is not read as a record, and rows
 * beginning with "//" are skipped. ZK9 and PK9 results become Invoice objects with their detail
 * lines. ZZ9, PZ9, PX9, ZX9, ZD9 and PD9 pass five fields per row to invalidBack or
 * printListResult. Parse and callback failures leave onMessage as RuntimeException.
 */
package com.calnelor.sdk.invoiceIssue.action;

import com.calnelor.sdk.common.Tools;
import com.calnelor.sdk.invoiceIssue.common.DirectInvoiceTools;
import com.calnelor.sdk.invoiceIssue.domain.Invoice;
import com.calnelor.sdk.invoiceIssue.domain.InvoiceDetail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

import org.apache.commons.lang.math.NumberUtils;

public abstract class AbstractMQResultListener implements MessageListener {

	@Override
	public void onMessage(Message message) {
		try {
			String msg = "";
			// Any message that is not a TextMessage throws ClassCastException here, which neither
			// catch handles, so it leaves onMessage as is.
			TextMessage textMsg = (TextMessage) message;

			try {
				// If reading the text fails, msg stays "" and processing goes on with an empty
				// body.
				msg = textMsg.getText();

			} catch (JMSException e) {
				e.printStackTrace();
			}
			Map<String, String> propertyMap = new HashMap<String, String>();
			Enumeration propertyNames = textMsg.getPropertyNames();
			while (propertyNames.hasMoreElements()) {
				// Each property value is read with getStringProperty; concatenating "" turns the
				// enumeration element into a String.
				String propertyName = propertyNames.nextElement() + "";
				propertyMap.put(propertyName, textMsg.getStringProperty(propertyName));
			}

			// A missing type property gives the text "null", because null + "" is "null".
			String type = propertyMap.get("type") + "";
			// An unknown type is only logged by this thrown-and-caught exception. Since no branch
			// below matches it, the method ends by printing success.
			if (!DirectInvoiceTools.types.contains(type)) {
				try {
					throw new Exception("无法接收类型为：[" + type + "]的开票结果.");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			System.out.println("消息体：" + msg);

			String exeFlag = "";
			String exeResult = "";
			try {

				if ("ZK9".equals(type) || "PK9".equals(type)) {
					// A body holding only the header line counts as a failed print. An empty body
					// gives zero lines, passes this check and reaches invoicesResult with an empty
					// list.
					String newArray[] = parseStringToArray(msg);
					
					//手动解析创建发票
					if(newArray.length == 1)
						throw new Exception("[生成正式发票]打印失败。");
					
					List<Invoice> invoices = new ArrayList<>();
					//解析返回结果
					invoices = parseInvoices(invoices, newArray);
					
					System.out.println("解析返回结果全部完毕！");
					System.out.println("将解析结果返回给用户");
					invoicesResult(invoices, propertyMap);
					System.out.println("返回成功");
				}

				if ("ZZ9".equals(type) || "PZ9".equals(type)) {

					String newArray[] = parseStringToArray(msg);
					for (int i = 1; i < newArray.length; i++) {
						// The -1 limit keeps trailing empty fields, so "A~~B~~C~~0~~" yields five
						// elements, the last empty. A row with fewer than five fields throws
						// ArrayIndexOutOfBoundsException, which is caught below and rethrown.
						String rowArr[] = newArray[i].trim().split("~~", -1);
						if(rowArr[0].indexOf("//") == 0)
							continue;
						
						String preInvoiceId = rowArr[0];
						String invoiceCode = rowArr[1];
						String invoiceNo = rowArr[2];
						exeFlag = rowArr[3];
						exeResult = rowArr[4];
						System.out.println("解析返回结果全部完毕！");
						System.out.println("将解析结果返回给用户");
						
						invalidBack(preInvoiceId, invoiceCode, invoiceNo, exeFlag, exeResult);
					}
				}

				// Rows use the same five-field layout as the void results: preInvoiceId, code,
				// number, flag, result.
				if ("PX9".equals(type) || "ZX9".equals(type) || "ZD9".equals(type) || "PD9".equals(type)) {

					String newArray[] = parseStringToArray(msg);
					for (int i = 1; i < newArray.length; i++) {
						String rowArr[] = newArray[i].trim().split("~~", -1);
						if(rowArr[0].indexOf("//") == 0)
							continue;
						
						String preInvoiceId = rowArr[0];
						String invoiceCode = rowArr[1];
						String invoiceNo = rowArr[2];
						exeFlag = rowArr[3];
						exeResult = rowArr[4];
						System.out.println("解析返回结果全部完毕！");
						System.out.println("将解析结果返回给用户");
		
						printListResult(preInvoiceId, invoiceCode, invoiceNo, exeFlag, exeResult);
					}
				}

			} catch (Exception e) {
				System.out.println("接收消息异常，原因:" + e.getMessage());
				// 抛出异常，由MQ重新投递，多次失败后转入死信队列，结果不丢失
				throw new RuntimeException(e);
			}

			System.out.println("接收开票结果成功!");
		} catch (JMSException e) {
			// A JMSException from reading property names or values is also rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 描述：	处理正式开票结果<br>
	 * 参数	@param invoices
	 * 参数	@param propertyMap<br>
	 * 返回	void<br>
	 */
	public abstract void invoicesResult(List<Invoice> invoices, Map<String, String> propertyMap);

	/**
	 * 描述：	处理作废开票结果<br>
	 * 参数	<br>
	 * 返回	void<br>
	 */
	public abstract void invalidBack(String preInvoiceId, String invoiceCode, String invoiceNo, String exeFlag, String exeResult);

	/**
	 * 描述：处理红字发票结果
	 * @param invoice
	 */
	public abstract void redInvoiceResult(Invoice invoice);


	/**
	 * 描述：	处理清单结果<br>
	 * 参数	<br>
	 * 返回	void<br>
	 */
	public abstract void printListResult(String preInvoiceId, String invoiceCode, String invoiceNo, String exeFlag, String exeResult);

	/**
	 * 描述：	将文本按行转换为数组<br>
	 * 参数	@param textMsg
	 * 参数	@return<br>
	 * 返回	String[]<br>
	 */
	public String[] parseStringToArray(String textMsg) {
		// 因为返回消息是 用换行符分割 直接取出每一行的值就行了
		String[] rows = textMsg.trim().split("\n");
		List<String> list = new ArrayList<String>();
		
		// 预防  数据中间出现空行 如果有空行直接跳过该行数据
		for (int i = 0; i < rows.length && rows.length > 0; i++) {
			// Blank rows are dropped, but kept rows are not trimmed; callers trim before
			// splitting, which also removes a trailing \r from CRLF lines.
			if (rows[i] == null || "".equals(rows[i].trim())) {
				continue;
			}
			list.add(rows[i]);
		}
		// The result is empty when the body has no non-blank text.
		String [] newArray = new String[list.size()];

		for (int i = 0; i < newArray.length; i++) {
			newArray[i] = list.get(i);
		}
		return newArray;
	}

	/**
	 * 描述：	解析主体和明细方法<br>
	 * 参数	@param invoices
	 * 参数	@param newArray
	 * 参数	@return
	 * 参数	@throws Exception<br>
	 * 返回	List<Invoice><br>
	 */
	private List<Invoice> parseInvoices(List<Invoice> invoices, String[] newArray) throws Exception {

		for (int i = 1; i < newArray.length; i++) {
			String rowArr[] = newArray[i].trim().split("~~", -1);
			// A head row needs more than 14 fields; skipped rows consume no detail rows.
			// parseRowToInvoice reads up to index 25, so a row of 15 to 25 fields passes here but
			// then throws ArrayIndexOutOfBoundsException.
			if(rowArr[0].indexOf("//") == 0 || rowArr.length <= 14)
				continue;
			
			System.out.println("SDK根据返回结果解析发票主体行开始");
			Invoice invoice = parseRowToInvoice(rowArr);
			System.out.println("SDK根据返回结果解析发票主体行完毕");
			boolean isEqualRate = true;
			BigDecimal rate = new BigDecimal("0");
			//得出客户明细行数
			int invoiceDetailNum = Integer.parseInt(invoice.getGdetailNum());
			// With a head at i=1 and 2 details, j runs over 2 and 3, and i then becomes 3, so the
			// loop's i++ moves on to 4, the next head row. A count of zero or less reads no
			// details.
			if (invoiceDetailNum > 0) {
				//循环遍历该发票的多行明细
				for (int j = (i + 1); j < i + invoiceDetailNum + 1; j++) {
					// If fewer lines remain than the count claims, this index throws
					// ArrayIndexOutOfBoundsException.
					String detailArr[] = newArray[j].trim().split("~~", -1);
					System.out.println("SDK根据返回结果解析发票明细行开始");
					InvoiceDetail invoiceDetail = parseRowToInvoiceDetails(detailArr);
					System.out.println("SDK根据返回结果解析发票明细行完毕");
					if (invoiceDetail != null) {
						invoice.getInvoiceDetails().add(invoiceDetail);
					} else {
						throw new Exception("解析明细异常");
					}
					
					/**
					 * 判断来是否是同一个税率
					 */
					if(j == (i + 1)){
						rate = invoiceDetail.getTaxRate();
					}else{
						if(rate.compareTo(invoiceDetail.getTaxRate()) != 0){
							isEqualRate = false;
						}		
					}
				}
				//跳过已解析的明细行
				i += invoiceDetailNum;
			}
			// An invoice is added even when it has no detail lines.
			invoices.add(invoice);
		}
		return invoices;
	}

	/**
	 * 描述：	将一行字段解析为发票主体<br>
	 * 参数	@param rowArr
	 * 参数	@return<br>
	 * 返回	Invoice<br>
	 */
	public Invoice parseRowToInvoice(String rowArr[]) {
		// Fields are read strictly by position 0 to 25. Index 5 must be an integer and indexes 9
		// to 11 decimal strings, or NumberFormatException is thrown.
		Invoice invoice = new Invoice();
		//得到订单接收状态
		String status = rowArr[0];
		invoice.setStatus(status);
		//清单发票标识  0  普通发票标识   1   清单发票标识
		String listFlag = rowArr[1];
		invoice.setListFlag(listFlag);
		//发票类型(专票或者是普票) 0 专票 2 普票
		String invoiceType = rowArr[2];
		invoice.setInvoiceType(invoiceType);
		
		//发票代码
		String invoiceCode = rowArr[3];
		invoice.setInvoiceCode(invoiceCode);
		//发票号码
		String invoiceNo = rowArr[4];
		invoice.setInvoiceNo(invoiceNo);
		//得出客户明细行数
		int gdetailNum = Integer.parseInt(rowArr[5]);
		// Parsing and rewriting normalizes the count, so "02" is stored as "2".
		invoice.setGdetailNum(gdetailNum + "");
		//开票日期
		String paperDrewDate = rowArr[6];
		invoice.setPaperDrewDate(paperDrewDate);
		//月份或者企业纳税识别号
		String taxDeclarationPeriod = rowArr[7];
		invoice.setTaxDeclarationPeriod(taxDeclarationPeriod);
		//回传预制发票Id
		String preInvoiceId = rowArr[8];
		invoice.setPreInvoiceId(preInvoiceId);
		//不含税金额
		String amountWithoutTax = rowArr[9];
		invoice.setAmountWithoutTax(new BigDecimal(amountWithoutTax));
		//税率
		String taxRate = rowArr[10];
		invoice.setTaxRate(new BigDecimal(taxRate));
		//税金
		String taxAmount = rowArr[11];
		invoice.setTaxAmount(new BigDecimal(taxAmount));
		//购货单位名称
		String purchaserName = rowArr[12];
		invoice.setPurchaserName(purchaserName);
		//购货单位纳税人识别号
		String purchaserTaxNo = rowArr[13];
		invoice.setPurchaserTaxNo(purchaserTaxNo);
		//购货单位地址、电话
		String purchaserAddrTel = rowArr[14];
		invoice.setPurchaserAddrTel(purchaserAddrTel);
		//购货单位银行帐号
		String purchaserBankAccount = rowArr[15];
		invoice.setPurchaserBankAccount(purchaserBankAccount);
		//销货单位名称
		String sellerName = rowArr[16];
		invoice.setSellerName(sellerName);
		//销货单位纳税人识别号
		String sellerTaxNo = rowArr[17];
		invoice.setSellerTaxNo(sellerTaxNo);
		//销货单位地址、电话
		String sellerAddrTel = rowArr[18];
		invoice.setSellerAddrTel(sellerAddrTel);
		//销货单位银行帐号
		String sellerBankAccount = rowArr[19];
		invoice.setSellerBankAccount(sellerBankAccount);
		//备注
		String remark = rowArr[20];
		invoice.setRemark(remark);
		//开票人
		String invoiceName = rowArr[21];
		invoice.setInvoiceName(invoiceName);
		//复核人
		String checkerName = rowArr[22];
		invoice.setCheckerName(checkerName);
		//收款人
		String cashierName = rowArr[23];
		invoice.setCashierName(cashierName);
		//执行标志
		String exeFlag = rowArr[24];
		invoice.setExeFlag(exeFlag);
		//执行结果
		String exeResult = rowArr[25];
		invoice.setExeResult(exeResult);
		return invoice;
	}

	/**
	 * 描述： 解析明细<br>
	 * 参数 @param detailArr
	 * 参数 @return<br>
	 * 返回 InvoiceDetail<br>
	 */
	public InvoiceDetail parseRowToInvoiceDetails(String detailArr[]) {
		// Indexes 0 to 10 must exist. Indexes 5 to 7 must be numeric, while quantity and unit
		// price fall back to "0" when Tools.isEmpty reports them empty.
		InvoiceDetail details = new InvoiceDetail();
		//返回0 表示 不是折扣行，返回1表示折扣行
		String discountFlag = detailArr[0];
		details.setDiscountFlag(discountFlag);
		//货物名称
		String cargoName = detailArr[1];
		details.setCargoName(cargoName);
		//规格型号
		String itemSpec = detailArr[2];
		details.setItemSpec(itemSpec);
		//计量单位
		String quantityUnit = detailArr[3];
		details.setQuantityUnit(quantityUnit);
		//数量
		String quantity = detailArr[4];
		quantity = Tools.isEmpty(quantity)? "0" : quantity;
		details.setQuantity(NumberUtils.createBigDecimal(quantity));
		//明细不含税金额
		String amountWithoutTax = detailArr[5];
		details.setAmountWithoutTax(new BigDecimal(amountWithoutTax));
		//税率
		String taxRate = detailArr[6];
		details.setTaxRate(new BigDecimal(taxRate));
		//明细税金
		String taxAmount = detailArr[7];
		details.setTaxAmount(new BigDecimal(taxAmount));
		//单价
		String unitPrice = detailArr[8];
		unitPrice = Tools.isEmpty(unitPrice)? "0" : unitPrice;
		details.setUnitPrice(new BigDecimal(unitPrice));
		//选择的单价方式
		String priceMethod = detailArr[9];
		details.setPriceMethod(priceMethod);
		//含税标识
		String taxItem = detailArr[10];
		details.setTaxItem(taxItem);
		//折扣行不带单价和数量
		if("1".equals(details.getDiscountFlag())){
			// This overrides the "0" defaults above, so a discount row always ends with null unit
			// price and quantity, even when those fields held numbers.
			details.setUnitPrice(null);
			details.setQuantity(null);
		}
		
		// Index 16 is the last field used, so these six fields are read only when there are at
		// least 17 fields; a row of 11 to 16 fields leaves them all unset.
		if(detailArr.length > 16){
			//商品编码版本号
			String goodsNoVer = detailArr[11];
			details.setGoodsNoVer(goodsNoVer);
			// 商品编码
			String goodsTaxNo = detailArr[12];
			details.setGoodsTaxNo(goodsTaxNo);
			//税收编码扩展版本号
			String taxPre = detailArr[13];
			details.setTaxPre(taxPre);
			//税收优惠政策内容
			String taxPreCon = detailArr[14];
			details.setTaxPreCon(taxPreCon);
			
			String zeroTax = detailArr[15];
			details.setZeroTax(zeroTax);
			String taxDedunction = detailArr[16];
			// An empty deduction defaults to 0, the same way quantity and unit price do.
			taxDedunction = Tools.isEmpty(taxDedunction)? "0" : taxDedunction;
			details.setTaxDedunction(new BigDecimal(taxDedunction));
		}
		return details;
	}
}
