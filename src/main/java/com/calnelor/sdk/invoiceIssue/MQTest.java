package com.calnelor.sdk.invoiceIssue;

public class MQTest {

	public static void main(String[] args) {
	}
}
