/*
 * Splits the raw text on ';' and stores each part's braced value under its key. A null input
 * leaves all three fields null, and any key missing from the text also stays null.
 */
package com.tortenor.property.activities.maintenance_fee;

/**
 * The result text of a payment-app call, "resultStatus={9000};result={...};memo={...}", split
 * into its three parts.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // A value that holds ';' is cut apart. "result={a;b}" gives the parts "result={a" and
        // "b}", and the first has no closing brace, so result becomes "".
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result, since "resultStatus" also starts with
            // "result"; swapping them would file the status under result.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        int end = part.lastIndexOf("}");
        // "memo={paid}" has the prefix "memo={" (6 characters) and its last '}' at index 10, so it
        // gives "paid". A wrong prefix or no closing brace gives "".
        return part.startsWith(prefix) && end >= prefix.length() ? part.substring(prefix.length(), end) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
