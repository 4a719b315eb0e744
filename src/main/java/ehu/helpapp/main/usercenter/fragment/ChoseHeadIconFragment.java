/*
 * Shows a locally picked image in a crop layout and turns the cropped result into a head icon.
 * initDelivery stores the "path" and "uri" arguments that initAction later decodes. The path is
 * tried first and the uri only if that yields no bitmap; if both fail, the user sees a toast and
 * the page closes. Tapping the title button crops and compresses the image, passes the bytes to
 * the host UserInfoActivity, then closes the page.
 */
package ehu.helpapp.main.usercenter.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseFragment;
import ehu.helpapp.main.usercenter.UserInfoActivity;
import ehu.helpapp.utils.ScreenUtils;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.utils.image.ImageResizer;
import ehu.helpapp.views.chipimage.ClipImageLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择头像的本地图片并裁剪
 */
@ContentView(R.layout.fragment_chose_headicon)
public class ChoseHeadIconFragment extends BaseFragment {

    public static final String FRAGMENT_TAG = "choseicon";

    @ViewInject(R.id.chip_layout)
    private ClipImageLayout chipLayout;
    @ViewInject(R.id.execute)
    private TextView execute;
    String iconPath;
    Uri uri;
    private ImageResizer mImageResizer = new ImageResizer();

    @Override
    protected void initDelivery() {
        iconPath = getArguments().getString("path");
        uri = getArguments().getParcelable("uri");
    }

    @Override
    protected void initView() {
        titleHolder = new TitleHolder(getActivity(), getContentView(), 0);
        titleHolder.initBtns(R.string.chip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chipAddBack();
            }
        });
        titleHolder.titleText.setVisibility(View.GONE);
    }

    @Override
    protected void initAction() {
        // The decode target is 80% of the screen width, used for both sides; a 1080-pixel-wide
        // screen gives 864 by 864.
        int reqWidth = (int) (ScreenUtils.getScreenWidth() * 0.8f);
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(iconPath)) {
            try {
                // The path may arrive percent-encoded; if decoding throws, the exception is only
                // printed and the undecoded path is used as is.
                iconPath = URLDecoder.decode(iconPath, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            bitmap = mImageResizer.decodeSampledBitmapFormFile(iconPath, reqWidth, reqWidth);
        }
        // Reached when the path is empty or did not decode to a bitmap.
        if (bitmap == null)
            bitmap = mImageResizer.decodeSampledBitmapFormFileUri(uri, reqWidth, reqWidth);
        if (bitmap == null) {
            Toast.makeText(getActivity(), "所选的图片无法被设置为头像，请尝试使用其他图片", Toast.LENGTH_SHORT).show();
            getActivity().onBackPressed();
            return;
        }

        if (bitmap == null)
            return;

        chipLayout.getZoomImageView().setImageBitmap(bitmap);
    }

    /**
     * Runs from the title button; the casts require the host activity to be UserInfoActivity.
     */
    private void chipAddBack() {
        ((UserInfoActivity) getActivity()).showProgress(null);
        Bitmap bitmap = chipLayout.getZoomImageView().clip();
        //压缩到300*300
        ImageResizer imageResizer = new ImageResizer();
        byte[] headIcons = imageResizer.getBitmapBytes(bitmap, 300, 30);
        ((UserInfoActivity) getActivity()).requestHeadIcon(headIcons);
        // The page closes as soon as requestHeadIcon returns, without waiting for any later
        // result.
        getActivity().onBackPressed();
    }
}
