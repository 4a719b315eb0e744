/*
 * Shows a bottom popup of share targets over a BaseActivity and, when one is tapped, shares a web
 * link through the Umeng ShareAction API. The popup is built lazily on the first show call. It is
 * kept for reuse until setContext switches to a different activity. At tap time the ShareSponsor
 * is asked for fresh ShareData, which becomes a UMWeb with title, description and thumbnail. The
 * outcome of the share is reported to the UMShareListener given to the constructor.
 */
package ehu.helpapp.main.forum;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sollefen.ehu.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.utils.StringUtil;

public class ShareModel {

    public boolean startShare = false;
    private BaseActivity mContext;
    private UMShareListener shareListener;
    private PopupWindow sharePop;

    /**
     * The sponsor is stored and only queried when a target is tapped, so what it returns may
     * change between shares.
     */
    public ShareModel(UMShareListener shareListener,BaseActivity mContext, ShareSponsor shareSponsor) {
        this.shareListener = shareListener;
        this.mContext = mContext;
        this.shareSponsor = shareSponsor;
    }

    /**
     * Dropping the popup when the activity changes makes show inflate a new one with the new
     * context; passing the same activity keeps the existing popup.
     */
    public void setContext(BaseActivity mContext) {
        if(this.mContext != mContext){
            sharePop = null;
        }
        this.mContext = mContext;
    }

    /**
     * The popup is placed full width at the bottom of the window that holds the given view; the
     * view itself only supplies that window.
     */
    public void show(View view){
        if(sharePop == null)
            initPopView();
        sharePop.showAtLocation(view,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    /**
     * Each of the three target views passes a code to sharePacket: 1 for wx, 2 for pyq and 3 for
     * qq; the cancel view only dismisses.
     */
    private void initPopView() {
        View mMenuView = LayoutInflater.from(mContext).inflate(R.layout.ipop_share_icons, null);

        View wx = mMenuView.findViewById(R.id.wx);
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePacket(1);
            }
        });
        View pyq = mMenuView.findViewById(R.id.pyq);
        pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePacket(2);
            }
        });
        View qq = mMenuView.findViewById(R.id.qq);
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePacket(3);
            }
        });

        View cancel = mMenuView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePop.dismiss();
            }
        });

        sharePop = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        sharePop.setFocusable(true);
        // Outside touches dismiss a PopupWindow only when it has a background drawable, which is
        // why a transparent ColorDrawable is set below.
        sharePop.setOutsideTouchable(true);
        // 设置弹出窗体的动画和背景
        sharePop.setAnimationStyle(R.style.DefaultBottomPopWindow);
        sharePop.setBackgroundDrawable(new ColorDrawable(0x00000000));

        sharePop.update();
        sharePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Codes outside 1 to 3 fall back to SHARE_MEDIA.WEIXIN, the same target as code 1. sharePop is
     * non-null here because this method is only reached from the popup's own buttons.
     */
    private void sharePacket(int type) {

        SHARE_MEDIA plat;
        switch (type) {
            case 1:
                plat = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                plat = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 3:
                plat = SHARE_MEDIA.QQ;
                break;
            default:
                plat = SHARE_MEDIA.WEIXIN;
                break;
        }

        ShareData data = shareSponsor.shareData();

        UMWeb web = new UMWeb(StringUtil.getNotEmpty(data.url));//分享链接
        web.setTitle(StringUtil.getNotEmpty(data.title));//分享标题
        // An empty or null imgUrl is replaced by a fixed default image URL, so the link always
        // gets a thumbnail.
        String imgurl = TextUtils.isEmpty(data.imgUrl)?"http://static.app-host.example:8888/uftp/logo.png":data.imgUrl;
        UMImage umImage = new UMImage(mContext, imgurl);
        web.setThumb(umImage);  //缩略图
        web.setDescription(StringUtil.getNotEmpty(data.description));//描述

        // The title is sent both as share text and as the web title; the share's result goes to
        // the listener passed in at construction.
        new ShareAction(mContext).withText(StringUtil.getNotEmpty(data.title)).withMedia(web).setPlatform(plat).setCallback(shareListener).share();

        // The popup closes right after the share request is issued, without waiting for the
        // listener.
        sharePop.dismiss();
    }

    private ShareSponsor shareSponsor;

    /**
     * Implemented by the caller to supply the content at the moment a target is tapped.
     */
    public interface ShareSponsor{
        ShareData shareData();
    }

    public static class ShareData{
        public String title;
        public String description;
        public String url;
        public String imgUrl;
    }
}
