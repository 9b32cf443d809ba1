package com.alnoVo.ocrlib;

import com.alnoVo.proto.GameProto;

/**
 * Posted when an OCR library was downloaded or changed; subscribers save it and reload the list.
 */
public class ScriptOcrEvent {

    private final GameProto.OcrInfo data;

    public ScriptOcrEvent(GameProto.OcrInfo data) {
        this.data = data;
    }

    public GameProto.OcrInfo getData() {
        return data;
    }
}
