/*
 * Shows the signed-in user's profile from the user cache and lets the user change the avatar,
 * nickname and password. Taps on the rows either open another activity or show a bottom popup menu
 * that is built on first use. The avatar menu either takes a photo into a file under the app's
 * DCIM files directory or opens a content picker, and both return through onActivityResult with
 * the same request code. The chosen path and Uri are stored in a bundle, and ChoseHeadIconFragment
 * is attached on the next onResume, which also redraws the profile from the cache. requestHeadIcon
 * uploads image bytes; setHeadIcon then saves the returned URL on the server and in the cache, and
 * posts RefreshUserInfo, which this activity also subscribes to.
 */
package ehu.helpapp.main.usercenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.carecluse.superutil.ToastUtils;
import com.sollefen.ehu.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import ehu.helpapp.app.AlertServer;
import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.user.User;
import ehu.helpapp.main.eventbus.RefreshUserInfo;
import ehu.helpapp.main.request.CodeError;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.ImageUploadRequest;
import ehu.helpapp.main.request.usercenter.SetAvatarRequest;
import ehu.helpapp.main.usercenter.fragment.ChoseHeadIconFragment;
import ehu.helpapp.utils.PermissionUtil;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.utils.TitleHolder;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import ehu.helpapp.main.request.ResultCodeConstants;

@ContentView(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One request code serves both the camera and the content picker, so onActivityResult tells
     * them apart by what the returned Intent carries, not by the code.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 0;
    private RelativeLayout headIconLay;
    private SimpleDraweeView headicon;
    private LinearLayout nikeNameLay;
    private TextView nikeName;
    private LinearLayout password;
    private TextView passwordHint;
    private LinearLayout phoneNumberLay;
    private TextView phoneNumber;
    private View contentView;
    private Bitmap usedIcon;
    private PopupWindow mImageMenuWnd = null;
    /**
     * Target file of the last camera launch. It is set to null when the picker is chosen, so a
     * failed picker result finds no file to fall back to.
     */
    private File mCaptureFile = null;
    private PopupWindow mPasswordMenuWnd = null;
    private UserCache userCache = UserCache.getInstance();
    /**
     * Read from the cache when the activity is constructed and read again in refreshUserInfo, so
     * between refreshes it can lag behind the cache.
     */
    private User mUser = userCache.getEntry();

    @Override
    protected void initView() {
        assignViews();
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.user_info);

    }

    private void assignViews() {
        headIconLay = (RelativeLayout) findViewById(R.id.head_icon_lay);
        headicon = (SimpleDraweeView) findViewById(R.id.headicon);
        nikeNameLay = (LinearLayout) findViewById(R.id.nike_name_lay);
        nikeName = (TextView) findViewById(R.id.nike_name);
        password = (LinearLayout) findViewById(R.id.password);
        passwordHint = (TextView) findViewById(R.id.password_hint);
        phoneNumberLay = (LinearLayout) findViewById(R.id.phone_number_lay);
        phoneNumber = (TextView) findViewById(R.id.phone_number);
        contentView = findViewById(R.id.lay);
    }

    @Override
    protected void initAction() {
        headIconLay.setOnClickListener(this);
        nikeNameLay.setOnClickListener(this);
        password.setOnClickListener(this);
        registEvent();
    }

    /**
     * Redraws every row from the cached user; called from onResume and on each RefreshUserInfo
     * event. A null nickname gives an empty label, and isSetPwd 1 selects the hint with the "has
     * set" text. A phone of 0 means no phone and leaves the row blank; any other number is passed
     * through hidePhoneMiddle.
     */
    private void refreshUserInfo() {
        mUser = userCache.getEntry();
        headicon.setImageURI(Uri.parse(StringUtil.getNotEmpty(mUser.avatar)));
        if (mUser.nickName != null) {
            nikeName.setText(mUser.nickName);
        } else {
            nikeName.setText("");
        }
        if (mUser.isSetPwd == 1) {
            passwordHint.setSelected(true);
            passwordHint.setText(R.string.has_set);
        } else {
            passwordHint.setText(R.string.no_password);
            passwordHint.setSelected(false);
        }
        if (mUser.phone == 0) {
            phoneNumber.setText("");
        } else {
            phoneNumber.setText(StringUtil.hidePhoneMiddle(String.valueOf(mUser.phone)));
        }
    }

    /**
     * Reloads only the avatar from mUser, without reading the cache again.
     */
    private void refreshUserInfoHeadIcon() {
        headicon.setImageURI(Uri.parse(StringUtil.getNotEmpty(mUser.avatar)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_icon_lay:
                // Each popup is built on the first tap and reused on later taps.
                if (mImageMenuWnd == null) {
                    initImagePopWin();
                }
                showHeadPopWindow();
                break;
            case R.id.nike_name_lay:
                startActivity(new Intent(this, ChangeNikeNameActivity.class));
                break;
            case R.id.password:
                if (mPasswordMenuWnd == null) {
                    initPasswordPopWin();
                }
                showPasswordPopWindow();
                break;
        }
    }

    /**
     * Password menu. The first item goes to SetPasswordActivity whatever the current state. The
     * second goes to ChangePasswordActivity only when a password exists; if isSetPwd is 0, it
     * shows a reminder and leaves the menu open.
     */
    private void initPasswordPopWin() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_2item_pop_menu, null);
        final TextView item00 = (TextView) view.findViewById(R.id.item_00);
        final TextView item01 = (TextView) view.findViewById(R.id.item_01);
        item00.setText(R.string.by_code);
        item01.setText(R.string.by_old_password);
        item00.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPasswordMenuWnd.dismiss();
                startActivity(new Intent(UserInfoActivity.this, SetPasswordActivity.class));
            }
        });
        item01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUser.isSetPwd == 0) {
                    AlertServer.show(R.string.remind_hint_null_password);
                    return;
                }
                mPasswordMenuWnd.dismiss();
                startActivity(new Intent(UserInfoActivity.this, ChangePasswordActivity.class));
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPasswordMenuWnd.dismiss();
            }
        });
        // Full width and content height. Being focusable and outside-touchable, with a non-null
        // transparent background, lets a tap outside or the back key dismiss the window.
        mPasswordMenuWnd = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mPasswordMenuWnd.setFocusable(true);
        mPasswordMenuWnd.setOutsideTouchable(true);
        mPasswordMenuWnd.setAnimationStyle(R.style.DefaultBottomPopWindow);
        mPasswordMenuWnd.setBackgroundDrawable(new ColorDrawable(0));
        mPasswordMenuWnd.update();
    }

    /**
     * Avatar menu: item_00 launches the camera and item_01 the system content picker, and both
     * results come back under REQUEST_CAPTURE_IMAGE.
     */
    private void initImagePopWin() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_2item_pop_menu, null);
        view.findViewById(R.id.item_00).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageMenuWnd.dismiss();
                // Each shot gets a new file named by the current time in milliseconds, in the
                // app-specific DCIM directory, so earlier shots are not overwritten.
                mCaptureFile = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + ".jpg");
                requestCameraPermissions(mCaptureFile);
            }
        });
        view.findViewById(R.id.item_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageMenuWnd.dismiss();
                mCaptureFile = null;
                // CATEGORY_OPENABLE limits the picker to images that can be opened as a stream.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
                startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageMenuWnd.dismiss();
            }
        });
        mImageMenuWnd = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mImageMenuWnd.setFocusable(true);
        mImageMenuWnd.setOutsideTouchable(true);
        mImageMenuWnd.setAnimationStyle(R.style.DefaultBottomPopWindow);
        mImageMenuWnd.setBackgroundDrawable(new ColorDrawable(0));
        mImageMenuWnd.update();
    }

    /**
     * Requests the camera permission group at runtime. When it is granted, the camera app is told
     * through EXTRA_OUTPUT to write into file. When it is denied, a toast is shown; if the user
     * chose never to be asked again, a dialog offers the app settings screen.
     */
    private void requestCameraPermissions(final File file) {
        AndPermission.with(this).runtime().permission(Permission.Group.CAMERA).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, PermissionUtil.getUri(file));
                // startActivityForResult throws when no activity can handle the intent, and the
                // catch turns that into a toast instead of a crash.
                try {
                    startActivityForResult(cameraIntent, REQUEST_CAPTURE_IMAGE);
                } catch (Exception e) {
                    Toast.makeText(UserInfoActivity.this, "未找到相机服务", Toast.LENGTH_SHORT).show();
                }

            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                ToastUtils.showShortToast("缺少必需的相机权限！");
                if (AndPermission.hasAlwaysDeniedPermission(UserInfoActivity.this, permissions)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UserInfoActivity.this);
                    builder.setCancelable(false)
                            .setTitle(R.string.title_dialog)
                            .setMessage("请授予必需的相机权限，去设置？")
                            .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Request code 100 routes the return from the settings screen
                                    // to the second branch of onActivityResult, which checks the
                                    // permission again.
                                    AndPermission.with(UserInfoActivity.this)
                                            .runtime()
                                            .setting()
                                            .start(100);
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            }
        }).start();


    }


    /**
     * Both popups anchor to the root layout and sit centred at the bottom with no offset.
     */
    private void showHeadPopWindow() {
        mImageMenuWnd.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    private void showPasswordPopWindow() {
        mPasswordMenuWnd.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_CAPTURE_IMAGE) {
            try {
                Uri uri = data.getData();
                if (uri.getScheme().compareTo("content") == 0) {
                    Cursor cursor = this.getContentResolver().query(data.getData(), new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                    try {
                    // Only the first row is read; an empty cursor means no fragment is scheduled.
                    if (cursor.moveToFirst()) {
                        String imgPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)); // 获取图片路径
                        goToFragment(imgPath,data.getData());
                    }
                    } finally {
                        // Closing in finally keeps a failed column lookup from leaving the cursor
                        // open.
                        cursor.close();
                    }
                } else if (uri.getScheme().compareTo("file") == 0) {
                    goToFragment(uri.toString().replace("file://",""),data.getData());
                }
            } catch (Exception e) {
                // camera results carry no data; fall back to the capture file
                if (mCaptureFile != null && mCaptureFile.exists()) {
                    goToFragment(mCaptureFile.getAbsolutePath(),null);
                }
            }

        }else if (requestCode == 100){
            // Return from the settings screen: the permission is checked again and the camera
            // relaunched with the same capture file, as in the grant path of
            // requestCameraPermissions.
            if (AndPermission.hasPermissions(this, Permission.CAMERA)) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, PermissionUtil.getUri(mCaptureFile));
                try {
                    startActivityForResult(cameraIntent, REQUEST_CAPTURE_IMAGE);
                } catch (Exception e) {
                    Toast.makeText(UserInfoActivity.this, "未找到相机服务", Toast.LENGTH_SHORT).show();
                }
            }else{
                ToastUtils.showShortToast("请授予必需的相机权限！");
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The fragment and its bundle are created once and then reused; each new selection overwrites
     * the path and uri keys in the same bundle.
     */
    private ChoseHeadIconFragment choseIconFragment;
    private Bundle pathBundle;

    /**
     * Only records the selection and raises goToFragment; the fragment itself is added in
     * onResume, which runs after onActivityResult when the activity comes back. uri is null for a
     * camera shot taken through the fallback path.
     */
    private void goToFragment(String path, Uri uri) {
        if (choseIconFragment==null) {
            choseIconFragment = new ChoseHeadIconFragment();
            pathBundle = new Bundle();
        }
        pathBundle.putString("path", path);
        pathBundle.putParcelable("uri", uri);
        choseIconFragment.setArguments(pathBundle);
        goToFragment = true;
    }

    /**
     * Uploads raw image bytes. An empty picUrl counts as failure and hides the progress. A URL
     * chains straight into setHeadIcon, which hides the progress once the avatar request ends.
     */
    public void requestHeadIcon(final byte[] bytes) {
        asyncHttp.addRequest(new ImageUploadRequest(null, bytes,
                new Response.Listener<ImageUploadRequest.ImageUploadResult>() {
                    @Override
                    public void onResponse(ImageUploadRequest.ImageUploadResult r) {
                        if (TextUtils.isEmpty(r.picUrl)) {
                            AlertServer.show("图片上传失败");
                            dismissProgress();
                        } else {
                            setHeadIcon(r.picUrl);
                        }
                    }
                },
                new CodeErrorListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        dismissProgress();
                    }

                    @Override
                    public boolean onCodeError(CodeError error) {
                        // IMAGE_UPLOAD_FAILED_ERROR gets its own message and is marked handled by
                        // returning true; any other code goes to the default handling.
                        if (error.getResultCode() == ResultCodeConstants.IMAGE_UPLOAD_FAILED_ERROR) {
                            AlertServer.show("图片上传失败");
                            return true;
                        } else {
                            return super.onCodeError(error);
                        }
                    }
                }));
    }

    /**
     * Saves url as the avatar on the server, then writes it into the cached user and posts
     * RefreshUserInfo so that subscribers, this screen included, redraw. On a network error only
     * the progress is hidden.
     */
    public void setHeadIcon(final String url) {
        asyncHttp.addRequest(
                new SetAvatarRequest(url, new Response.Listener<Result>() {
                    @Override
                    public void onResponse(Result response) {
                        User u = userCache.getEntry();
                        u.avatar = url;
                        userCache.setEntry(u);
                        BaseApplication.getDefault().post(new RefreshUserInfo());
                        dismissProgress();
                    }
                }, new CodeErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        dismissProgress();
                    }
                }));
    }

    /**
     * Runs on the main thread because it touches views; when the event sets refreshHeadIcon, the
     * avatar is reloaded as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserInfo(RefreshUserInfo event) {
        refreshUserInfo();
        if (event.refreshHeadIcon) {
            refreshUserInfoHeadIcon();
        }
    }

    /**
     * Set by goToFragment, then read and cleared by onResume, so the fragment is added once per
     * selection.
     */
    private boolean goToFragment;

    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
        if (goToFragment) {
            // Added under the tag choseicon, which onBackPressed looks up.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_lay, choseIconFragment,"choseicon").commit();
            goToFragment = false;
        }

    }

    @Override
    public void onBackPressed() {
        // While the fragment is attached, back removes it and keeps the activity open.
        if (getSupportFragmentManager().findFragmentByTag("choseicon")!=null) {
            getSupportFragmentManager().beginTransaction().remove(choseIconFragment).commit();
        }else{
            super.onBackPressed();
        }
    }
}
