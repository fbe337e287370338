/*
 * Builds a bottom dialog of tappable text rows plus a trailing cancel row, pairing each text with
 * the listener at the same index.
 */
package core.app.widget.dialog.sheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bottom sheet of choices and "取消": a tap on a choice runs its listener, then closes the sheet.
 */
public class ActionSheet extends Dialog {

    /**
     * Private, so sheets come only from ActionSheetBuilder.show.
     */
    private ActionSheet(Activity activity) {
        super(activity);
    }

    public static class ActionSheetBuilder {
        private final Activity activity;
        /**
         * The empty defaults let show() run without either setter, which gives a sheet with only
         * the cancel row.
         */
        private String[] texts = new String[0];
        private View.OnClickListener[] clicks = new View.OnClickListener[0];
        private DialogInterface.OnDismissListener dismissListener;

        private ActionSheetBuilder(Activity activity) {
            this.activity = activity;
        }

        public static ActionSheetBuilder with(Activity activity) {
            return new ActionSheetBuilder(activity);
        }

        public ActionSheetBuilder withItemTexts(String... texts) {
            this.texts = texts;
            return this;
        }

        public ActionSheetBuilder withItemClicks(View.OnClickListener... clicks) {
            this.clicks = clicks;
            return this;
        }

        public ActionSheetBuilder withDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet(activity);
            LinearLayout items = new LinearLayout(activity);
            items.setOrientation(LinearLayout.VERTICAL);
            // The loop runs one past the texts to add the "取消" row, which has no listener and only
            // closes the sheet.
            for (int i = 0; i <= texts.length; i++) {
                // Texts and clicks pair by index, and missing clicks leave rows that only close.
                // For example, texts A and B with one click: A runs that click, while B and the
                // cancel row just close.
                View.OnClickListener click = i < texts.length && i < clicks.length ? clicks[i] : null;
                TextView item = new TextView(activity);
                item.setText(i < texts.length ? texts[i] : "取消");
                item.setGravity(Gravity.CENTER);
                item.setPadding(0, 40, 0, 40);
                // Each row's listener runs first and the sheet closes after, so a listener acts
                // before the dismiss listener fires.
                item.setOnClickListener(v -> {
                    if (click != null) {
                        click.onClick(v);
                    }
                    sheet.dismiss();
                });
                items.addView(item);
            }
            sheet.setContentView(items);
            // A null listener is allowed, and a listener set here also fires when the sheet is
            // dismissed by the back key or an outside tap.
            sheet.setOnDismissListener(dismissListener);
            sheet.getWindow().setGravity(Gravity.BOTTOM);
            sheet.show();
            return sheet;
        }
    }
}
