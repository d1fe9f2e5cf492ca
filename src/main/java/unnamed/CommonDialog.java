/*
 * A title-less dialog in a custom style that shows a title, a message, an optional OK/cancel row
 * and an optional progress bar. Constructor values are only stored; onCreate applies them once the
 * layout is inflated. OK runs the ConfirmCallback and then dismisses; cancel only dismisses.
 * setOkText and setCancelText only work after onCreate has run, so callers show() the dialog
 * first, as UpdateHandler does.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import talvimex.youetong.R;

public final class CommonDialog extends Dialog implements View.OnClickListener {

  private TextView titleView;

  private TextView messageView;

  private Button okButton;

  private Button cancelButton;

  private LinearLayout buttonLayout;

  private ProgressBar progressBar;

  private String title;

  private String message;

  private boolean showButtons;

  private boolean showProgress;

  private boolean showCancel;

  private ConfirmCallback callback;

  /**
   * Six-argument form: the cancel button is always marked visible.
   */
  public CommonDialog(final Context context, final ConfirmCallback callback, final String title,
      final String message, final boolean showButtons, final boolean showProgress) {
    super(context, R.style.MyDialog);
    // The window feature must be requested before content is set; setContentView comes later, in
    // onCreate, so this order holds.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    this.callback = callback;
    this.title = title;
    this.message = message;
    this.showButtons = showButtons;
    this.showProgress = showProgress;
    this.showCancel = true;
  }
  
  /**
   * Argument order is showButtons, showCancel, showProgress; e.g. (…, true, false, false) shows
   * the button row but hides the cancel button and the progress bar.
   */
  public CommonDialog(final Context context, final ConfirmCallback callback, final String title,
      final String message, final boolean showButtons, final boolean showCancel, final boolean showProgress) {
    super(context, R.style.MyDialog);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    this.callback = callback;
    this.title = title;
    this.message = message;
    this.showButtons = showButtons;
    this.showProgress = showProgress;
    this.showCancel = showCancel;
  }

  @Override
  protected final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_common);

    titleView = (TextView) findViewById(R.id.dialog_textview_title);
    messageView = (TextView) findViewById(R.id.dialog_textview_message);

    // A null or empty title or message leaves the layout's own text in place.
    if (!StringUtility.isEmpty(title)) {
      titleView.setText(title);
    }
    if (!StringUtility.isEmpty(message)) {
      messageView.setText(message);
    }

    okButton = (Button) findViewById(R.id.dialog_btn_ok);
    okButton.setOnClickListener(this);

    cancelButton = (Button) findViewById(R.id.dialog_btn_cancel);
    cancelButton.setOnClickListener(this);

    buttonLayout = (LinearLayout) findViewById(R.id.dialog_layout_buttons);
    // 是否显示按钮
    if (showButtons) {
      buttonLayout.setVisibility(View.VISIBLE);
    } else {
      buttonLayout.setVisibility(View.GONE);
    }

    progressBar = (ProgressBar) findViewById(R.id.dialog_progressbar);
    // 是否显示进度条
    if (showProgress) {
      progressBar.setVisibility(View.VISIBLE);
    } else {
      progressBar.setVisibility(View.GONE);
    }

    // 是否显示取消按钮
    if (showCancel) {
      cancelButton.setVisibility(View.VISIBLE);
    } else {
      cancelButton.setVisibility(View.GONE);
    }
  }

  /**
   * okButton is only assigned in onCreate, so calling this before show() does nothing.
   */
  public final void setOkText(final int okTextId) {
    if (okButton != null) {
      okButton.setText(okTextId);
    }
  }

  public final void setCancelText(final int cancelTextId) {
    if (cancelButton != null) {
      cancelButton.setText(cancelTextId);
    }
  }

  @Override
  public final void onClick(final View v) {
    // Both buttons share this listener, so the view id decides which action runs.
    switch (v.getId()) {
      case R.id.dialog_btn_ok:
        // callback may be null for plain notice dialogs; those only dismiss.
        if (callback != null) {
          callback.onConfirm();
        }
        this.dismiss();
        break;
      case R.id.dialog_btn_cancel:
        if (callback != null) {
        }
        this.dismiss();
        break;

      default:
    }
  }
}
