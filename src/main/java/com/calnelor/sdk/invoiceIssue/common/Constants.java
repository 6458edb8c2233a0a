/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.calnelor.sdk.invoiceIssue.common;

public class Constants {
}
