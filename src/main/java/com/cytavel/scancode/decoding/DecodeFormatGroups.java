package com.cytavel.scancode.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * The code formats the decoder looks for when the caller names none: QR codes first, then the
 * one-dimensional bar codes, then the other two-dimensional codes.
 */
final class DecodeFormatGroups {

    static final Collection<BarcodeFormat> PRIMARY_FORMATS =
            Collections.unmodifiableList(Arrays.asList(BarcodeFormat.QR_CODE));

    static final Collection<BarcodeFormat> SECONDARY_FORMATS =
            Collections.unmodifiableList(Arrays.asList(
                    BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                    BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                    BarcodeFormat.ITF, BarcodeFormat.CODABAR));

    static final Collection<BarcodeFormat> EXTRA_FORMATS =
            Collections.unmodifiableList(Arrays.asList(
                    BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417, BarcodeFormat.AZTEC));

    private DecodeFormatGroups() {
    }
}
