/*
 * Groups small data holders, each a DialogBuilder.Base subclass with only public fields that
 * callers fill before handing the object to a dialog or page. They carry callback info, plain
 * text, item lists with share content, script gestures, an OCR record or a runner listener.
 * FloatViewService passes a new, empty OnOcrLoadingStateListener each time its polling thread
 * opens page 1616.
 */
package com.alnoVo.service;

import com.alnoVo.ui.DialogBuilder;
import com.alnoVo.proto.GameProto;
import com.alnoVo.share.ShareContent;
import com.xxscript.engine.ScriptEngineRunnerListener;

import java.util.List;

public class ScriptResults {
	public static class CallbackResult extends DialogBuilder.Base {
		public GameProto.CallbackInfo callback;
	}
	
	public static class MessageResult extends DialogBuilder.Base {
		public String message;
	}
	
	public static class StringResult extends DialogBuilder.Base {
		public String text;
	}
	
	public static class ItemsResult extends DialogBuilder.Base {
		/**
		 * A raw List, so the element type is not checked when it is read.
		 */
		public List items;
		public ShareContent info;
	}
	
	public static class NamedInfoResult extends DialogBuilder.Base {
		public String name;
		public String pkg;
		public ShareContent info;
	}
	
	public static class IndexedGestureResult extends DialogBuilder.Base {
		public int index;
		public GameProto.ScriptInfo gesture;
		// The page the detail goes back to.
		public int backPage;
	}
	
	public static class GestureResult extends DialogBuilder.Base {
		public GameProto.ScriptInfo gesture;
	}
	
	public static class ListenerResult extends DialogBuilder.Base {
		public ScriptEngineRunnerListener.OnCallbackListener listener;
	}

	// The OCR library the float download dialog (tag 1608) fetches.
	public static class AcCallbackResult extends DialogBuilder.Base {
		public GameProto.OcrInfo acCallback;
	}

	// Data of the loading ball (tag 1616).
	public static class OnOcrLoadingStateListener extends DialogBuilder.Base {
	}
	
}
