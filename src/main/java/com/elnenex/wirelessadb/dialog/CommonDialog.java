/*
 * Builds a dialog from one fixed layout with a title bar, a content area and up to two buttons.
 * The constructor inflates the layout and keeps references to its views, and the public setters
 * then fill those views in. The content area shows one thing at a time: `setMessage` and
 * `setContentView(View)` both clear it first, so whichever is called last wins. Button colours
 * depend on call order: `setRightButton` turns the left button gray, and a later `setLeftButton`
 * turns it blue again.
 */
package com.elnenex.wirelessadb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnenex.wirelessadb.R;

public class CommonDialog extends Dialog {

    private LinearLayout buttonBar;
    private FrameLayout contentContainer;
    private TextView messageView;
    private Button leftButton;
    private View divider;
    private Button rightButton;
    private RelativeLayout titleBar;
    private TextView titleView;
    private String titleText;
    private CharSequence messageText;

    public CommonDialog(Context context) {
        // The dialog style comes from the app's resources.
        super(context, R.style.X8Dialog);
        initViews();
    }

    private void initViews() {
        // This calls Dialog's int-resource overload, not the overridden View overload below. That
        // overload uses `contentContainer`, which is still null at this point. The layout must be
        // inflated before the `findViewById` calls below, or they return null.
        setContentView(R.layout.dialog_x8_base);
        titleBar = findViewById(R.id.title_bar);
        titleView = findViewById(R.id.title);
        contentContainer = findViewById(R.id.content);
        messageView = findViewById(R.id.message);
        buttonBar = findViewById(R.id.button_bar);
        leftButton = findViewById(R.id.left);
        divider = findViewById(R.id.sp);
        rightButton = findViewById(R.id.right);
    }

    @Override
    public void setTitle(int titleId) {
        // The title goes into the layout's own title view instead of the window title that Dialog
        // would normally use.
        setTitleText(getContext().getString(titleId));
    }

    public void setLeftButton(int id, View.OnClickListener listener) {
        setLeftButton(getContext().getString(id), listener);
    }

    public void setLeftButton(String title, View.OnClickListener listener) {
        // Blue marks the left button as the only action; `setRightButton` later turns it gray.
        leftButton.setTextColor(getContext().getResources().getColor(R.color.blue));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(title);
        leftButton.setOnClickListener(listener);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    public void setMessage(CharSequence messageText) {
        this.messageText = messageText;
        // Clearing the container first detaches `messageView` if it is already there, so `addView`
        // does not fail on a child that still has a parent. It also removes any custom view added
        // earlier.
        contentContainer.removeAllViews();
        contentContainer.addView(messageView);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(messageText);
    }

    public void setRightButton(String title, View.OnClickListener listener) {
        // Once a right button exists, the left button is recoloured gray and the divider between
        // the two is shown.
        leftButton.setTextColor(getContext().getResources().getColor(R.color.gray));
        divider.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(title);
        rightButton.setOnClickListener(listener);
    }

    public void setRightButton(int id, View.OnClickListener listener) {
        setRightButton(getContext().getString(id), listener);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        titleView.setText(titleText);
    }

    @Override
    public void setContentView(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view);
    }
}
