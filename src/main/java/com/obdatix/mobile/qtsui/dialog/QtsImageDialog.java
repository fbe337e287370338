/*
 * Builds a centered image dialog with a top image, a title, either text or a custom content view,
 * bottom tips, a confirm button and a close icon, all inflated in the constructor. Builder
 * collects values, and create() passes each set value to the dialog's setters, skipping empty
 * strings and zero resource ids. After that it always applies the close-icon and top-image
 * visibility flags. The setters work on the view fields directly, while the getters fall back to a
 * new detached view when a field is null. show() calls super.show() first and only then resizes
 * the window to a fraction of the screen width.
 */
package com.obdatix.mobile.qtsui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obdatix.mobile.qtsui.R;

import app.lib.tracker.auto.click.core.ClickTracker;
import app.shared.platform.ui.transform.RoundedCornerTransform;

public class QtsImageDialog extends Dialog {
    /**
     * Used to inflate the layout, to start Glide loads, for the Activity-state check and to read
     * screen metrics in show().
     */
    public Context mContext;

    public TextView mTvTitle;

    public ImageView mImgTop;

    public TextView mTvContent;

    public TextView mTvTips;

    public TextView mTvConfirm;

    /**
     * Holds a caller's custom view, and setTvContent and setLlContentView switch it against
     * mTvContent so that only one of the two is visible.
     */
    public LinearLayout mLlContentView;

    /**
     * initView gives it a click listener that only dismisses the dialog, and setCloseListener
     * replaces that listener.
     */
    public ImageView mIvClose;


    /**
     * Inflation happens here, so every view field is assigned before Builder.create() calls any
     * setter.
     */
    public QtsImageDialog(@NonNull Context context) {
        super(context, R.style.QtsUI_Dialog_Common_Style);
        mContext = context;
        //加载布局文件
        initView();
    }


    public void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.qts_ui_image_dialog_layout, null);
        mTvTitle = view.findViewById(R.id.tv_title);
        mImgTop = view.findViewById(R.id.img_top);
        mTvContent = view.findViewById(R.id.tv_content);
        mTvTips = view.findViewById(R.id.tv_bottom_tips);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
        mLlContentView = view.findViewById(R.id.ll_content_view);
        mIvClose = view.findViewById(R.id.iv_close);
        // Each close click is passed to ClickTracker first and then dismisses the dialog.
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                QtsImageDialog.this.dismiss();
            }
        });
        //加载dialog的布局
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before this call, because Android rejects feature
        // requests once content has been set.
        setContentView(view);
    }


    /**
     * Returns the inflated view, or a new ImageView that is attached to nothing when the field is
     * null; the same fallback pattern is repeated by the getters below.
     */
    public ImageView getImgTop() {
        if (mImgTop != null) {
            return mImgTop;
        } else {
            return new ImageView(mContext);
        }
    }

    public ImageView getIvClose() {
        if (mIvClose != null) {
            return mIvClose;
        } else {
            return new ImageView(mContext);
        }
    }

    public LinearLayout getLlContentView() {
        if (mLlContentView != null) {
            return mLlContentView;
        } else {
            return new LinearLayout(mContext);
        }
    }

    public TextView getTvConfirm() {
        if (mTvConfirm != null) {
            return mTvConfirm;
        } else {
            return new TextView(mContext);
        }
    }

    public TextView getTvContent() {
        if (mTvContent != null) {
            return mTvContent;
        } else {
            return new TextView(mContext);
        }
    }

    public TextView getTvTips() {
        if (mTvTips != null) {
            return mTvTips;
        } else {
            return new TextView(mContext);
        }
    }

    public TextView getTvTitle() {
        if (mTvTitle != null) {
            return mTvTitle;
        } else {
            return new TextView(mContext);
        }
    }

    /**
     * Unlike the getters, these setters use the fields directly and need initView to have found
     * every view.
     */
    public void setTvTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTvTips(String tips) {
        mTvTips.setVisibility(View.VISIBLE);
        mTvTips.setText(tips);
    }

    /**
     * Showing text hides the custom-view container, so a custom view set earlier disappears.
     */
    public void setTvContent(CharSequence content) {
        mTvContent.setVisibility(View.VISIBLE);
        mTvContent.setText(content);
        mLlContentView.setVisibility(View.GONE);
    }

    /**
     * removeAllViews keeps only the latest custom view across repeated calls, and the text and
     * tips are hidden, including tips that were set earlier.
     */
    public void setLlContentView(View contentView) {
        mTvContent.setVisibility(View.GONE);
        mTvTips.setVisibility(View.GONE);
        mLlContentView.setVisibility(View.VISIBLE);
        mLlContentView.removeAllViews();
        mLlContentView.addView(contentView);
    }

    public void setTvConfirm(String confirm) {
        mTvConfirm.setText(confirm);
    }

    /**
     * GONE, not INVISIBLE, so a hidden image gives up its layout space.
     */
    public void setTopImgShow(boolean showTopImg) {
        if (showTopImg) {
            mImgTop.setVisibility(View.VISIBLE);
        } else {
            mImgTop.setVisibility(View.GONE);
        }
    }


    public void setCloseShow(boolean showClose) {
        if (showClose) {
            mIvClose.setVisibility(View.VISIBLE);
        } else {
            mIvClose.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without loading when the context is an Activity that is finishing or destroyed,
     * since Glide will not start a load for a destroyed Activity.
     */
    public void setTopImgRes(int resId) {
        if (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            return;
        }
        // The same 8.0F radius and corner flags are used in setTopImgUrl, so resource and URL
        // images are shaped alike.
        RoundedCornerTransform cornerTransform = new RoundedCornerTransform(mContext, 8.0F);
        cornerTransform.setExceptCorner(false, false, true, true);
        RequestOptions myOptions = new RequestOptions().transform(cornerTransform);
        // The resource is resolved to a Drawable and loaded through Glide so that the rounded
        // transform applies to it as well.
        Glide.with(mContext).load(mContext.getResources().getDrawable(resId)).apply(myOptions).into(mImgTop);
    }

    /**
     * Same guard and transform as setTopImgRes; only the source passed to Glide differs.
     */
    public void setTopImgUrl(String topImgUrl) {
        if (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            return;
        }
        RoundedCornerTransform cornerTransform = new RoundedCornerTransform(mContext, 8.0F);
        cornerTransform.setExceptCorner(false, false, true, true);
        RequestOptions myOptions = new RequestOptions().transform(cornerTransform);
        Glide.with(mContext).load(topImgUrl).apply(myOptions).into(mImgTop);
    }

    public void setConfirmBgRes(int bgRes) {
        mTvConfirm.setBackgroundResource(bgRes);
    }

    /**
     * Each call replaces the previous listener. The dialog does not dismiss itself on confirm, so
     * the listener receives the dialog and decides whether to close it.
     */
    public void setConfirmListener(final ConfirmListener confirmListener) {
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                confirmListener.onClick(v, QtsImageDialog.this);
            }
        });
    }

    /**
     * Replaces the default close listener from initView. Dismiss runs before the callback, so the
     * callback sees a dialog that is already dismissed.
     */
    public void setCloseListener(final CloseListener closeListener) {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                QtsImageDialog.this.dismiss();
                closeListener.onCloseClick(v, QtsImageDialog.this);
            }
        });
    }


    @Override
    public void show() {
        // The window attributes are changed only after super.show(), so the width set here
        // overrides whatever the dialog style gave.
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // Example: a 1080 px wide screen gives 1080 × 0.8293… ≈ 895.68, which the cast truncates
        // to 895 px.
        attributes.width = (int) (width * 0.8293333333333334);
        getWindow().setAttributes(attributes);
    }

    /**
     * Stores values only. Each create() call builds a new dialog from the current values, and the
     * caller still has to call show().
     */
    public static class Builder {

        public Context context;

        public String title;

        public CharSequence content;

        public String tips;

        public String confirmText;

        public ConfirmListener confirmListener;

        public CloseListener closeListener;

        /**
         * Zero means unset, and create() skips zero values, so a resource id of 0 cannot be
         * applied through the builder.
         */
        public int confirmBgRes;

        public int topImgRes;

        public String topImgUrl;

        /**
         * When set, this wins over content, because create() applies it after setTvContent and
         * hides the text.
         */
        public View contentView;

        /**
         * 右上角关闭按钮是否展示，默认不展示
         */
        public boolean showClose = false;
        /**
         * 顶部背景图是否展示，默认展示
         */
        public boolean showTopImg = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTopImgRes(@DrawableRes int res) {
            this.topImgRes = res;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence message) {
            this.content = message;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /**
         * 设置positive按钮
         *
         * @param positive the button text
         * @param confirmListener the confirm listener
         */
        public Builder setPositiveButton(String positive, ConfirmListener confirmListener) {
            this.confirmText = positive;
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * 底部提示信息
         */
        public Builder setTipsText(String tipsText) {
            this.tips = tipsText;
            return this;
        }

        public Builder setPosBtnRes(@DrawableRes int res) {
            this.confirmBgRes = res;
            return this;
        }

        /**
         * 是否显示关闭按钮
         */
        public Builder setShowClose(boolean showClose) {
            // This overload keeps any close listener set earlier through the two-argument
            // setShowClose.
            this.showClose = showClose;
            return this;
        }

        public Builder setTopImgUrl(String imgUrl) {
            this.topImgUrl = imgUrl;
            return this;
        }

        /**
         * 是否显示顶部背景图
         */
        public Builder setShowTopImg(boolean showTopImg) {
            this.showTopImg = showTopImg;
            return this;
        }

        /**
         * 设置关闭按钮是否显示，以及点击处理
         */
        public Builder setShowClose(boolean showClose, CloseListener onCloseListener) {
            this.showClose = showClose;
            closeListener = onCloseListener;
            return this;
        }


        public QtsImageDialog create() {
            // instantiate the dialog
            QtsImageDialog dialog = new QtsImageDialog(context);
            // An empty title leaves the layout's own title text in place.
            if (!TextUtils.isEmpty(title)) {
                dialog.setTvTitle(title);
            }
            if (!TextUtils.isEmpty(tips)) {
                dialog.setTvTips(tips);
            }
            // Only null is skipped here, so an empty CharSequence still shows the text view and
            // hides the custom-view container.
            if (content != null) {
                dialog.setTvContent(content);
            }
            if (!TextUtils.isEmpty(confirmText)) {
                dialog.setTvConfirm(confirmText);
            }

            if (confirmListener != null) {
                dialog.setConfirmListener(confirmListener);
            }

            if (topImgRes != 0) {
                //设置顶部图片资源
                dialog.setTopImgRes(topImgRes);
            }

            // When both a resource and a URL are set, the URL load is issued last on the same
            // ImageView, and Glide's into() replaces the earlier request, so the URL image is the
            // one shown.
            if (!TextUtils.isEmpty(topImgUrl)) {
                dialog.setTopImgUrl(topImgUrl);
            }

            if (confirmBgRes != 0) {
                //设置确定按钮背景
                dialog.setConfirmBgRes(confirmBgRes);
            }

            // This runs after setTvTips, so tips set together with a custom view end up hidden.
            if (contentView != null) {
                //自定义view
                dialog.setLlContentView(contentView);
            }

            // When no listener is set, the default from initView stays and only dismisses.
            if (closeListener != null) {
                //设置关闭按钮点击事件
                dialog.setCloseListener(closeListener);
            }

            //是否显示关闭按钮
            dialog.setCloseShow(showClose);

            //是否显示顶部背景图
            dialog.setTopImgShow(showTopImg);

            // The visibility flags were applied just above, so toggling them on the Builder after
            // create() has no effect on this dialog.
            return dialog;
        }

    }


    /**
     * The type Confirm listener.
     */
    public interface ConfirmListener {
        /**
         * Onclick.
         *
         * @param view the view
         */
        void onClick(View view, QtsImageDialog dialog);
    }

    /**
     * The type Close listener.
     */
    public interface CloseListener {
        /**
         * Onclick close.
         *
         * @param view the view
         */
        void onCloseClick(View view, QtsImageDialog dialog);
    }
}
