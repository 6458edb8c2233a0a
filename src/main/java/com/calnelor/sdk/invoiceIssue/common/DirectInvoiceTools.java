/*
 * Holds one fixed set of twenty three-character type codes and exposes it as a public static list.
 */
package com.calnelor.sdk.invoiceIssue.common;

import java.util.Arrays;
import java.util.List;

public class DirectInvoiceTools {

    private static final String[] typesArr = {"ZK0", "PK0", "PK1", "ZK1", "PK9", "ZK9", "YK9", "JK9", "PX0", "ZX0", "PX9", "ZX9", "PZ0", "ZZ0", "PZ9", "ZZ9", "ZD0", "PD0", "ZD9", "PD9"};
    /**
     * Arrays.asList gives a fixed-size view over typesArr, so add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<String> types = Arrays.asList(typesArr);

}
