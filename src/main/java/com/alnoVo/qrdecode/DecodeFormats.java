package com.alnoVo.qrdecode;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Barcode formats the decoder tries: QR codes first, then the other 2D codes, then 1D codes.
 */
public final class DecodeFormats {

    public static final Collection<BarcodeFormat> PRIMARY_FORMATS =
            Collections.singletonList(BarcodeFormat.QR_CODE);

    public static final Collection<BarcodeFormat> SECONDARY_FORMATS = list(
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC, BarcodeFormat.PDF_417);

    public static final Collection<BarcodeFormat> TERTIARY_FORMATS = list(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
            BarcodeFormat.CODABAR, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);

    private DecodeFormats() {
    }

    private static List<BarcodeFormat> list(BarcodeFormat... formats) {
        return Collections.unmodifiableList(Arrays.asList(formats));
    }
}
