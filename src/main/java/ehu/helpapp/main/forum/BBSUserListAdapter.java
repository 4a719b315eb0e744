/*
 * Binds forum posts (ForumData) into list rows showing time, title, counts, labels and up to three
 * attachment images, and handles each row's like and share buttons; tapping a row opens
 * TopicDetailActivity for that post. Likes and shares go through AsyncHttp requests, and their
 * success callbacks raise the item's count and, if the row is on screen, patch its view holder
 * directly. Sharing stores the tapped row in shareItemPosition, which shareData and
 * shareSuccessRequest later read, and uses one lazily built ShareModel whose listener drives the
 * progress indicator and the share-success request.
 */
package ehu.helpapp.main.forum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.carecluse.superutil.ConvertUtils;
import com.github.carecluse.superutil.ToastUtils;
import com.sollefen.ehu.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import ehu.helpapp.api.AsyncHttp;
import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.GlideApp;
import ehu.helpapp.main.entry.bbs.ForumData;
import ehu.helpapp.main.entry.bbs.ForumLabel;
import ehu.helpapp.main.forum.topic.TopicDetailActivity;
import ehu.helpapp.main.request.CodeError;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.bbs.BBSLikeRequest;
import ehu.helpapp.main.request.bbs.BBSShareRequest;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.views.LikeView;

import java.util.List;

public class BBSUserListAdapter extends BaseQuickAdapter<ForumData, BaseViewHolder> implements ShareModel.ShareSponsor {
    /**
     * Set to true when a share starts and cleared when it reports a result.
     */
    public boolean startShare = false;
    private ShareModel shareModel;
    /**
     * The server is told about a share only in onResult; errors and cancels just close the
     * progress indicator and show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            startShare = true;
            showProgress(null);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            dismissProgress();
            startShare = false;
            shareSuccessRequest();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            dismissProgress();
            Toast.makeText(mContext, "分享失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            dismissProgress();
            Toast.makeText(mContext, "取消分享", Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Only admire and share are registered as child click views in convert. A like request is sent
     * only when the item is not already marked as liked, so repeated taps on a liked row do
     * nothing.
     */
    private BaseQuickAdapter.OnItemChildClickListener listener = new BaseQuickAdapter.OnItemChildClickListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            switch (view.getId()) {
                case R.id.admire:
                    if (!getItem(position).getIsLiked())
                        likeItem(position);
                    break;

                case R.id.replay:
                    break;

                case R.id.share:
                    shareItem(position);
                    break;
            }
        }
    };
    /**
     * Row index of the post being shared, written by shareItem and read later by shareData and
     * shareSuccessRequest; starting a new share before the last one reports back moves it to the
     * new row.
     */
    private int shareItemPosition;

    public BBSUserListAdapter() {
        super(R.layout.item_bbs_user_list);
        // The child click and row click listeners are attached once here, so every row shares
        // them.
        setOnItemChildClickListener(listener);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, TopicDetailActivity.class);
                // position indexes the data list, so getData().get(position) is the tapped post.
                intent.putExtra("post_id", getData().get(position).getPostId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, ForumData item) {
        showNumberIcon(helper, item);

        // getNotEmpty guards against null time and title values, and each count goes through
        // showCount.
        helper.setText(R.id.time, StringUtil.getNotEmpty(item.getCreateTime()))
                .setText(R.id.title, StringUtil.getNotEmpty(item.getTitle()))
                .setText(R.id.read_num, showCount(item.getViewCount()) + "阅读")
                .setText(R.id.admire, showCount(item.getLikeCount()))
                .setText(R.id.replay, showCount(item.getReplyCount()))
                .setText(R.id.share, showCount(item.getShareCount()));
        // The selected state on the like button reflects getIsLiked, and likeItem updates it later
        // without a full rebind.
        helper.getView(R.id.admire).setSelected(item.getIsLiked());

        setLabel(helper, item);

        helper.addOnClickListener(R.id.admire)
                .addOnClickListener(R.id.share);
    }

    /**
     * Counts under 10000 are shown as-is: 9999 shows as 9999. Larger counts are divided by 10000
     * as a float, so 25000 becomes 2.5, which MoneyTextUtil.getNoZeroText formats before the
     * suffix is appended.
     */
    private String showCount(int count) {
        if (count < 10000)
            return String.valueOf(count);
        else
            return MoneyTextUtil.getNoZeroText(count * 1f / 10000) + "万";
    }

    private void setLabel(BaseViewHolder helper, ForumData item) {
        List<ForumLabel> labelList = item.getLabels();
        LinearLayout labelGroup = helper.getView(R.id.labels);
        // A null or empty label list hides the label row entirely.
        if (labelList != null && !labelList.isEmpty()) {
            labelGroup.setVisibility(View.VISIBLE);
            // Recycled rows may still hold the previous item's labels, so they are cleared before
            // new ones are added.
            labelGroup.removeAllViews();
            for (ForumLabel label : labelList) {
                labelGroup.addView(addLabelText(label.getLabelName()));
            }
        } else
            labelGroup.setVisibility(View.GONE);
    }

    private TextView addLabelText(String label) {
        TextView text = new TextView(mContext);
        text.setTextColor(Color.parseColor("#ff9858"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        text.setSingleLine();
        text.setBackgroundResource(R.drawable.rect_radius_light_orange);
        text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sp_c_f95, 0, 0, 0);
        // One 2dp unit sets the icon gap, the vertical padding, the 4dp horizontal padding and the
        // right margin between labels.
        int padding = ConvertUtils.dp2px(2);
        text.setCompoundDrawablePadding(padding);
        text.setPadding(padding * 2, padding, padding * 2, padding);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = padding;
        text.setLayoutParams(params);

        text.setText(label);

        return text;
    }

    private void showNumberIcon(BaseViewHolder helper, ForumData item) {

        // A null attachment list counts as 0. The count picks the image layout, and read_num's top
        // constraint is moved to sit below whatever is shown: the title, the single image or the
        // first of the small images.
        switch (item.getAttachments() == null ? 0 : item.getAttachments().size()) {
            case 0:
                ((ConstraintLayout.LayoutParams) helper.getView(R.id.read_num).getLayoutParams()).topToBottom = R.id.title;
                helper.setGone(R.id.single_one, false)
                        .setGone(R.id.first, false)
                        .setGone(R.id.second, false)
                        .setGone(R.id.third, false);
                // requestLayout is needed because the constraint was changed on the existing
                // LayoutParams object instead of through setLayoutParams.
                helper.getView(R.id.read_num).requestLayout();
                break;
            case 1:
                ((ConstraintLayout.LayoutParams) helper.getView(R.id.read_num).getLayoutParams()).topToBottom = R.id.single_one;
                helper.setVisible(R.id.single_one, true)
                        .setGone(R.id.first, false)
                        .setGone(R.id.second, false)
                        .setGone(R.id.third, false);
                GlideApp.with(mContext).load(item.getAttachments().get(0).getLocationUrl())
                        .simpleOptions()
                        .into((ImageView) helper.getView(R.id.single_one));
                helper.getView(R.id.read_num).requestLayout();
                break;
            // With two images the third slot is made invisible rather than gone, so the first two
            // keep the same positions and sizes as in the three-image layout.
            case 2:
                ((ConstraintLayout.LayoutParams) helper.getView(R.id.read_num).getLayoutParams()).topToBottom = R.id.first;
                helper.setGone(R.id.single_one, false)
                        .setVisible(R.id.first, true)
                        .setVisible(R.id.second, true)
                        .setVisible(R.id.third, false);
                GlideApp.with(mContext).load(item.getAttachments().get(0).getLocationUrl())
                        .simpleOptions()
                        .into((ImageView) helper.getView(R.id.first));
                GlideApp.with(mContext).load(item.getAttachments().get(1).getLocationUrl())
                        .simpleOptions()
                        .into((ImageView) helper.getView(R.id.second));
                helper.getView(R.id.read_num).requestLayout();
                break;
            // Three or more attachments show only the first three.
            default:
                ((ConstraintLayout.LayoutParams) helper.getView(R.id.read_num).getLayoutParams()).topToBottom = R.id.first;
                helper.setGone(R.id.single_one, false)
                        .setVisible(R.id.first, true)
                        .setVisible(R.id.second, true)
                        .setVisible(R.id.third, true);
                GlideApp.with(mContext).load(item.getAttachments().get(0).getLocationUrl())
                        .simpleOptions()
                        .into((ImageView) helper.getView(R.id.first));
                GlideApp.with(mContext).load(item.getAttachments().get(1).getLocationUrl())
                        .simpleOptions()
                        .into((ImageView) helper.getView(R.id.second));
                GlideApp.with(mContext).load(item.getAttachments().get(2).getLocationUrl())
                        .simpleOptions()
                        .into((ImageView) helper.getView(R.id.third));
                helper.getView(R.id.read_num).requestLayout();
                break;
        }
    }

    /**
     * LikeView pops up over the activity's decor view, so mContext must be an Activity here.
     */
    private void showLikeView(String message) {
        LikeView likeView = new LikeView(mContext);
        likeView.setText(message,
                ContextCompat.getDrawable(mContext, R.drawable.yd), null, null, null);
        likeView.showAtLocation(((Activity) mContext).getWindow().getDecorView());
    }

    private void likeItem(final int position) {
        showProgress(null);
        AsyncHttp.getInstance().addRequest(new BBSLikeRequest(getItem(position).getPostId(),
                null, new Response.Listener<BBSLikeRequest.LikeResult>() {
            @Override
            public void onResponse(BBSLikeRequest.LikeResult response) {
                dismissProgress();

                ForumData data = getItem(position);
                data.setLikeCount(data.getLikeCount() + 1);
                data.setIsLiked(true);
                // Adapter positions include header views, so the header count is added to the data
                // index to find the on-screen holder. A null holder means the row is off screen,
                // and convert shows the updated item when it is bound again.
                BaseViewHolder viewHolder = (BaseViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position + getHeaderLayoutCount());
                if (viewHolder != null) {
                    viewHolder.setText(R.id.admire, showCount(data.getLikeCount()));
                    viewHolder.getView(R.id.admire).setSelected(true);
                }
                // A reward of 0 gives a plain toast; any other value is shown in the LikeView
                // popup with that amount.
                if (response.data == 0) {
                    ToastUtils.showShortToastSafe("点赞成功");
                } else {
                    showLikeView("易豆 + " + String.valueOf(response.data));
                }
            }
        }, new CodeErrorListener(mContext) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
            }

            @Override
            public boolean onCodeError(CodeError error) {
                // Result code 1003 is treated as already liked: the item and its button are marked
                // liked without raising the count, and returning true consumes the error. Other
                // codes go to the default handling.
                if (error.getResultCode() == 1003) {
                    getItem(position).setIsLiked(true);
                    BaseViewHolder viewHolder = (BaseViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position + getHeaderLayoutCount());
                    if (viewHolder != null) {
                        viewHolder.getView(R.id.admire).setSelected(true);
                    }
                    ToastUtils.showShortToastSafe("已经赞过了");
                    return true;
                }
                return super.onCodeError(error);
            }
        }));
    }

    private void shareItem(int position) {
        shareItemPosition = position;
        // ShareModel is built on the first share and reused afterwards; mContext must be a
        // BaseActivity for the cast.
        if (shareModel == null) {
            shareModel = new ShareModel(shareListener, (BaseActivity) mContext, this);
        }
        shareModel.show(getRecyclerView());
    }

    /**
     * Reports a finished share for the post at shareItemPosition and, on success, raises its share
     * count the same way likeItem raises likes.
     */
    private void shareSuccessRequest() {
        showProgress(null);
        AsyncHttp.getInstance().addRequest(new BBSShareRequest(getItem(shareItemPosition).getPostId(),
                new Response.Listener<BBSShareRequest.ShareResult>() {
                    @Override
                    public void onResponse(BBSShareRequest.ShareResult response) {
                        dismissProgress();

                        ForumData data = getItem(shareItemPosition);
                        data.setShareCount(data.getShareCount() + 1);
                        BaseViewHolder viewHolder = (BaseViewHolder) getRecyclerView().findViewHolderForAdapterPosition(shareItemPosition + getHeaderLayoutCount());
                        if (viewHolder != null) {
                            viewHolder.setText(R.id.share, showCount(data.getShareCount()));
                        }
                        if (response.data == 0) {
                            ToastUtils.showShortToastSafe("分享成功");
                        } else {
                            showLikeView("易豆 + " + String.valueOf(response.data));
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

    /**
     * Progress is shown only when the adapter's context is a BaseActivity; otherwise this and
     * dismissProgress do nothing.
     */
    private void showProgress(String message) {
        if (mContext instanceof BaseActivity)
            ((BaseActivity) mContext).showProgress(message);
    }

    private void dismissProgress() {
        if (mContext instanceof BaseActivity)
            ((BaseActivity) mContext).dismissProgress();
    }

    /**
     * Builds the share payload for the post at shareItemPosition: a static web page URL with the
     * post id, the title, and getCellName as the description.
     */
    @Override
    public ShareModel.ShareData shareData() {
        ForumData item = getItem(shareItemPosition);
        ShareModel.ShareData data = new ShareModel.ShareData();
        data.url = Domain.getWebStatic() + "static/post/index.html?postId=" + item.getPostId();
        data.title = item.getTitle();
        data.description = item.getCellName();
        // An image URL is set only when the post has attachments, taken from the first one;
        // otherwise imgUrl keeps its default.
        if (item.getAttachments() != null && !item.getAttachments().isEmpty())
            data.imgUrl = item.getAttachments().get(0).getLocationUrl();
        return data;
    }


}
