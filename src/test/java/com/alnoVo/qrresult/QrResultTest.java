package com.alnoVo.qrresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.ScreenTexts;
import com.alnoVo.Ui;
import com.alnoVo.View.Screen;
import com.alnoVo.View.ScriptDetailActivity;
import com.alnoVo.proto.GameProto;
import com.alnoVo.qrcode.QRCodeScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.yxxinglin.xzid499447.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * QR results: a scanned script code opens the detail of the script it names, with the
 * stand-in's data; an unknown script id tells the user that no script was found.
 */
@RunWith(RobolectricTestRunner.class)
public class QrResultTest extends ScreenTexts {
    /** The scanner decodes a code with this text. */
    private static QRCodeScanActivity scan(String text) throws InterruptedException {
        QRCodeScanActivity scanner = Robolectric.buildActivity(QRCodeScanActivity.class).setup().get();
        scanner.onSuccess(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        for (int i = 0; i < 40 && ShadowDialog.getLatestDialog() == null && !scanner.isFinishing(); i++) {
            Screen.idle();
        }
        return scanner;
    }

    @Test
    public void scriptCodeOpensThatScript() throws Exception {
        JSONObject script = StubServer.store().script(203);
        scan("http://www.toolbox.example/qr?script_id=203&script_type=1&pl=102");
        Intent detail = Ui.nextStarted();
        assertEquals(ScriptDetailActivity.class.getName(), detail.getComponent().getClassName());
        GameProto.ScriptInfo info = GameProto.ScriptInfo.parseFrom(detail.getByteArrayExtra("XXTouchProduct"));
        assertEquals(203, info.getScriptId());
        assertEquals(script.optString("name"), info.getName());
    }

    @Test
    public void unknownScriptIdIsNotFound() throws Exception {
        QRCodeScanActivity scanner = scan("http://www.toolbox.example/qr?script_id=999&script_type=1");
        assertNull(Ui.nextStarted());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(scanner.getString(R.string.qr_scan_no_data_script),
                ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // the scanner's white hint stands on a dark ground
        TextView hint = Ui.find(scanner.getWindow().getDecorView(), "将二维码放入框内，即可自动扫描");
        assertNotEquals(hint.getCurrentTextColor(), ((ColorDrawable) ((View) hint.getParent()).getBackground()).getColor());
    }
}
