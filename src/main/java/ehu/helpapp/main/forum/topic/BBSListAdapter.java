/*
 * Binds forum posts to RecyclerView rows through BaseQuickAdapter, where convert fills each row
 * from one ForumData. Tapping a row opens TopicDetailActivity and raises the local view count.
 * Child clicks open the author's page, start sharing or send a like. Likes and shares go out as
 * Volley requests through AsyncHttp; on success the item model is updated and the visible row, if
 * any, is patched in place. Sharing runs in steps: shareItem stores the position, ShareModel asks
 * back for shareData, and the UMShareListener's onResult triggers shareSuccessRequest, all reading
 * the same shareItemPosition.
 */
package ehu.helpapp.main.forum.topic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.carecluse.superutil.ConvertUtils;
import com.github.carecluse.superutil.ToastUtils;
import com.sollefen.ehu.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import ehu.helpapp.api.AsyncHttp;
import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.GlideApp;
import ehu.helpapp.main.cache.BBSForumsCache;
import ehu.helpapp.main.entry.bbs.ForumAttachment;
import ehu.helpapp.main.entry.bbs.ForumData;
import ehu.helpapp.main.entry.bbs.ForumLabel;
import ehu.helpapp.main.forum.BBSUserActivity;
import ehu.helpapp.main.forum.ShareModel;
import ehu.helpapp.main.request.CodeError;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.bbs.BBSLikeRequest;
import ehu.helpapp.main.request.bbs.BBSShareRequest;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.views.LikeView;

import java.util.List;

public class BBSListAdapter extends BaseQuickAdapter<ForumData, BaseViewHolder> implements ShareModel.ShareSponsor {

    /**
     * The listeners are registered once here; child clicks only reach them for the views that
     * convert registers with addOnClickListener.
     */
    public BBSListAdapter() {
        super(R.layout.item_bbs_list);

        setOnItemChildClickListener(listener);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, TopicDetailActivity.class);
                intent.putExtra("post_id", getData().get(position).getPostId());
                mContext.startActivity(intent);
                // Only the local count changes, and the row is redrawn so the new number shows; no
                // request is sent for it.
                getItem(position).setViewCount(getItem(position).getViewCount() + 1);
                notifyItemChanged(position);
            }
        });
    }

    /**
     * Name, address, time and avatar all lead to the same user page, with the forum id taken from
     * BBSForumsCache.
     */
    private OnItemChildClickListener listener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.user_name:
                case R.id.address:
                case R.id.time:
                case R.id.icon:
                    Intent intent = new Intent(mContext, BBSUserActivity.class);
                    intent.putExtra("forumId", BBSForumsCache.getInstance().getEntry().getForumId());
                    intent.putExtra("userId", getItem(position).getUserId());
                    mContext.startActivity(intent);
                    break;
                case R.id.share:
                    shareItem(position);
                    break;
                case R.id.admire:
                    // An item already marked liked is ignored, so a second tap sends nothing.
                    if (!getItem(position).getIsLiked()) {
                        likeItem(position);
                    }
                    break;
            }
        }
    };

    @Override
    protected void convert(BaseViewHolder helper, ForumData item) {
        showNumberIcon(helper, item);
        // An empty cell name shows a fixed fallback text; other text fields go through
        // StringUtil.getNotEmpty.
        helper.setText(R.id.user_name, StringUtil.getNotEmpty(item.getNickName()))
                .setText(R.id.address, TextUtils.isEmpty(item.getCellName()) ? "来自火星" : item.getCellName())
                .setText(R.id.distance, getDistance(item.getDistance()))
                .setText(R.id.time, StringUtil.getNotEmpty(item.getCreateTime()))
                .setText(R.id.title, StringUtil.getNotEmpty(item.getTitle()))
                .setText(R.id.read_num, showCount(item.getViewCount()) + "阅读")
                .setText(R.id.admire, showCount(item.getLikeCount()))
                .setText(R.id.replay, showCount(item.getReplyCount()))
                .setText(R.id.share, showCount(item.getShareCount()))
                .setGone(R.id.essence, item.getIsEssence() == 1)
                .setGone(R.id.top, item.getIsTop() == 1);
        ((SimpleDraweeView) helper.getView(R.id.icon)).setImageURI(item.getAvatar());
        // The selected state shows whether the current user has liked the post.
        helper.getView(R.id.admire).setSelected(item.getIsLiked());
        setLabel(helper, item);
        helper.addOnClickListener(R.id.icon)
                .addOnClickListener(R.id.user_name)
                .addOnClickListener(R.id.time)
                .addOnClickListener(R.id.share)
                .addOnClickListener(R.id.admire)
                .addOnClickListener(R.id.address);
    }


    /**
     * Values below 1 are multiplied by 1000 and given an "m" suffix, for example 0.35 becomes 350
     * with "m"; values of 1 or more keep the "km" suffix; null gives an empty string.
     */
    private String getDistance(Double distance) {
        if (distance == null) {
            return "";
        }
        if (distance < 1) {
            return MoneyTextUtil.getNoZeroText(distance * 1000) + "m";
        }
        return MoneyTextUtil.getNoZeroText(distance) + "km";
    }

    private void setLabel(BaseViewHolder helper, ForumData item) {
        List<ForumLabel> labels = item.getLabels();
        LinearLayout layout = helper.getView(R.id.label_list);
        if (labels == null || labels.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        // Rows are recycled, so old label views from a previous item are removed before the new
        // ones are added.
        layout.removeAllViews();
        for (ForumLabel label : labels) {
            layout.addView(addLabelText(label.getLabelName()));
        }
    }


    /**
     * Builds one label chip in code: 10sp text, a leading drawable, padding based on 2dp (doubled
     * on the sides), and a right margin of the same 2dp to space the chips apart.
     */
    private TextView addLabelText(final String labelName) {
        TextView text = new TextView(mContext);
        text.setTextColor(Color.parseColor("#ff9858"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        text.setSingleLine();
        text.setBackgroundResource(R.drawable.rect_radius_light_orange);
        text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sp_c_f95, 0, 0, 0);
        int padding = ConvertUtils.dp2px(2);
        text.setCompoundDrawablePadding(padding);
        text.setPadding(padding * 2, padding, padding * 2, padding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = padding;
        text.setLayoutParams(params);
        text.setText(labelName);
        return text;
    }

    /**
     * Counts up to 9999 are shown as they are; larger ones are divided by 10000 in float and given
     * the 万 suffix, for example 12345 passes 1.2345 on.
     */
    private String showCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return MoneyTextUtil.getNoZeroText((1.0f * count / 10000)) + "万";
    }

    /**
     * The number of attachments picks the layout: 1 uses the single large image, 2 fills first and
     * second, 0 hides all, and 3 or more fills three slots and ignores the rest.
     */
    private void showNumberIcon(BaseViewHolder helper, ForumData item) {
        int size = item.getAttachments() == null ? 0 : item.getAttachments().size();
        switch (size) {
            case 1:
                helper.setVisible(R.id.single_one, true)
                        .setGone(R.id.first, false)
                        .setGone(R.id.second, false)
                        .setGone(R.id.third, false);
                GlideApp.with(mContext)
                        .load(item.getAttachments().get(0).getLocationUrl())
                        .simpleOptions()
                        .into(((ImageView) helper.getView(R.id.single_one)));
                break;
            case 2:
                helper.setGone(R.id.single_one, false)
                        .setVisible(R.id.first, true)
                        .setVisible(R.id.second, true)
                        .setVisible(R.id.third, false);
                GlideApp.with(mContext)
                        .load(item.getAttachments().get(0).getLocationUrl())
                        .simpleOptions()
                        .into(((ImageView) helper.getView(R.id.first)));
                GlideApp.with(mContext)
                        .load(item.getAttachments().get(1).getLocationUrl())
                        .simpleOptions()
                        .into(((ImageView) helper.getView(R.id.second)));
                break;
            case 0:
                helper.setGone(R.id.single_one, false)
                        .setGone(R.id.first, false)
                        .setGone(R.id.second, false)
                        .setGone(R.id.third, false);
                break;
            default:
                helper.setGone(R.id.single_one, false)
                        .setVisible(R.id.first, true)
                        .setVisible(R.id.second, true)
                        .setVisible(R.id.third, true);
                GlideApp.with(mContext)
                        .load(item.getAttachments().get(0).getLocationUrl())
                        .simpleOptions()
                        .into(((ImageView) helper.getView(R.id.first)));
                GlideApp.with(mContext)
                        .load(item.getAttachments().get(1).getLocationUrl())
                        .simpleOptions()
                        .into(((ImageView) helper.getView(R.id.second)));
                GlideApp.with(mContext)
                        .load(item.getAttachments().get(2).getLocationUrl())
                        .simpleOptions()
                        .into(((ImageView) helper.getView(R.id.third)));
                break;
        }
    }

    /**
     * Casts mContext to Activity to place the popup on its window's decor view, so the adapter
     * must be attached inside an Activity.
     */
    private void showLikeView(String point) {
        LikeView likeView = new LikeView(mContext);
        likeView.setText(point, ContextCompat.getDrawable(mContext, R.drawable.yd), null, null, null);
        likeView.showAtLocation(((Activity) mContext).getWindow().getDecorView());
    }

    private void likeItem(final int position) {
        showProgress(null);
        // getPostId is turned into an Integer here, so a non-numeric id throws
        // NumberFormatException before any request is sent.
        AsyncHttp.getInstance().addRequest(new BBSLikeRequest(Integer.valueOf(getItem(position).getPostId()), null, new Response.Listener<BBSLikeRequest.LikeResult>() {
            @Override
            public void onResponse(BBSLikeRequest.LikeResult response) {
                dismissProgress();
                ForumData item = getItem(position);
                // The model is updated first so the next convert shows the new state even if the
                // row is off screen.
                item.setLikeCount(item.getLikeCount() + 1);
                item.setIsLiked(true);
                // Adapter positions include header views, so the header count is added; holder is
                // null when the row is not on screen.
                BaseViewHolder holder = (BaseViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position + getHeaderLayoutCount());
                if (holder != null) {
                    holder.setText(R.id.admire, showCount(item.getLikeCount()));
                    holder.getView(R.id.admire).setSelected(true);
                }
                // A data value of 0 gives a plain toast; any other value is shown in the LikeView
                // popup as a reward amount.
                if (response.data == 0) {
                    ToastUtils.showShortToastSafe("点赞成功");
                } else {
                    showLikeView("易豆 + " + response.data);
                }
            }
        }, new CodeErrorListener(mContext) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
            }

            @Override
            public boolean onCodeError(CodeError codeError) {
                // Result code 1003 marks the item liked and selects the icon without raising the
                // count, and returning true stops the base handling; every other code goes to
                // CodeErrorListener.
                if (codeError.getResultCode() == 1003) {
                    getItem(position).setIsLiked(true);
                    BaseViewHolder holder = (BaseViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position + getHeaderLayoutCount());
                    if (holder != null) {
                        holder.getView(R.id.admire).setSelected(true);
                    }
                    ToastUtils.showShortToastSafe("已经赞过了");
                    return true;
                }
                return super.onCodeError(codeError);
            }
        }));
    }

    /**
     * Holds the item being shared across the asynchronous share steps; starting another share
     * overwrites it.
     */
    private int shareItemPosition;
    private ShareModel shareModel;

    private void shareItem(int position) {
        shareItemPosition = position;
        // Created once on first share and reused, with this adapter passed as the ShareSponsor
        // that supplies shareData.
        if (shareModel == null) {
            shareModel = new ShareModel(shareListener, (BaseActivity) mContext, this);
        }

        shareModel.show(getRecyclerView());
    }

    private void shareSuccessRequest() {
        showProgress(null);
        AsyncHttp.getInstance().addRequest(new BBSShareRequest(getItem(shareItemPosition).getPostId(),
                new Response.Listener<BBSShareRequest.ShareResult>() {
                    @Override
                    public void onResponse(BBSShareRequest.ShareResult response) {
                        dismissProgress();
                        ForumData item = getItem(shareItemPosition);
                        item.setShareCount(item.getShareCount() + 1);
                        BaseViewHolder holder = (BaseViewHolder) getRecyclerView().
                                findViewHolderForAdapterPosition(shareItemPosition + getHeaderLayoutCount());
                        if (holder != null) {
                            holder.setText(R.id.share, showCount(item.getShareCount()));
                        }
                        if (response.data == 0) {
                            ToastUtils.showShortToastSafe("分享成功");
                        } else {
                            showLikeView("易豆 + " + response.data);
                        }
                    }
                }, new CodeErrorListener(mContext) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
            }
        }));
    }

    @Override
    public ShareModel.ShareData shareData() {
        ForumData data = getItem(shareItemPosition);
        ShareModel.ShareData sd = new ShareModel.ShareData();
        sd.url = Domain.getWebStatic() + "static/post/index.html?postId=" + data.getPostId();
        sd.title = data.getTitle();
        sd.description = TextUtils.isEmpty(data.getCellName()) ? "来自火星" : data.getCellName();
        if (data.getAttachments() != null && !data.getAttachments().isEmpty()) {
            sd.imgUrl = data.getAttachments().get(0).getLocationUrl();
        }
        return sd;
    }

    /**
     * Public so outside code can read it; set in onStart and cleared in onResult.
     */
    public boolean startShare = false;

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            startShare = true;
            showProgress(null);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dismissProgress();
            startShare = false;
            // Only after the platform reports success is the server told to count the share.
            shareSuccessRequest();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dismissProgress();
            Toast.makeText(mContext, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismissProgress();
            Toast.makeText(mContext, "取消分享", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Progress is shown only when the context is a BaseActivity; any other context makes this do
     * nothing, as does dismissProgress.
     */
    private void showProgress(String tips) {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showProgress(tips);
        }
    }

    private void dismissProgress() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).dismissProgress();
        }
    }
}
