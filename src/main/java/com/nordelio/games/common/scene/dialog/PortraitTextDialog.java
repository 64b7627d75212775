package com.nordelio.games.common.scene.dialog;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.text.Text;

/**
 * A message, whose lines \n separates, with OK and Cancel. Both close the dialog and then call
 * onTextDialogOKBtn / onTextDialogCancelBtn on the engine's current scene.
 */
public class PortraitTextDialog extends BaseDialog {
	// ===========================================================
	// Constructors
	// ===========================================================

	public PortraitTextDialog(int pLayerCount, Camera pCamera, F2FGameActivity pContext, String pMessage) {
		super(pLayerCount, pCamera, pContext);

		final Text message = new Text(0, 0, mContext.mResource.getBaseFontByKey(Resource.FONT.DIALOG_CONTEXT.mKey), pMessage);

		float y = addPanel(message.getHeight() + PADDING + mButtonHeight * 2 + SPACING).getY() + PADDING;

		y = addCentredText(message, y) - SPACING + PADDING;

		y = addButton(y, R.string.btn_ok, new Runnable() {
			public void run() {
				getRunningScene().onTextDialogOKBtn();
			}
		});

		addButton(y, R.string.btn_cancel, new Runnable() {
			public void run() {
				getRunningScene().onTextDialogCancelBtn();
			}
		});
	}
}
