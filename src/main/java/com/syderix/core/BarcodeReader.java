package com.syderix.core;

import com.google.zxing.qrcode.QRCodeReader;

/**
 * 从图片里识别二维码，即 ZXing 的 QRCodeReader。
 */
public final class BarcodeReader extends QRCodeReader {
}
