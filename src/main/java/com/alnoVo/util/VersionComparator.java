package com.alnoVo.util;

/**
 * Compares version names part by part ("1.10.2" > "1.9"): numeric parts as numbers, other parts
 * as text; a missing part counts as 0 and a missing version as the lowest.
 */
public class VersionComparator {

    /** -1 when a is older than b, 0 when equal, 1 when newer. */
    public static int compare(String a, String b) {
        boolean noA = a == null || a.trim().length() == 0;
        boolean noB = b == null || b.trim().length() == 0;
        if (noA || noB) {
            return noA == noB ? 0 : (noA ? -1 : 1);
        }
        String[] pa = a.trim().split("[.\\-_ ]");
        String[] pb = b.trim().split("[.\\-_ ]");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c = comparePart(x, y);
            if (c != 0) {
                return c < 0 ? -1 : 1;
            }
        }
        return 0;
    }

    private static int comparePart(String x, String y) {
        boolean nx = x.matches("\\d+");
        boolean ny = y.matches("\\d+");
        if (nx && ny) {
            String tx = x.replaceFirst("^0+(?=\\d)", "");
            String ty = y.replaceFirst("^0+(?=\\d)", "");
            return tx.length() != ty.length() ? tx.length() - ty.length() : tx.compareTo(ty);
        }
        if (nx != ny) {
            // "1.0" is newer than "1.0-beta": a number beats text
            return nx ? 1 : -1;
        }
        return x.compareTo(y);
    }
}
