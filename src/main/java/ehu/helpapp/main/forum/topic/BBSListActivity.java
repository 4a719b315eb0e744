/*
 * Opens a screen listing a user's forum posts by hosting a BBSWithGamesFragment in R.id.container.
 * initDelivery reads the User from the "user" intent extra, and initAction uses it for the title
 * and the fragment's user id, so the extra has to be present. Activity results are passed on to
 * UMShareAPI, and the share API is released when the activity is destroyed.
 */
package ehu.helpapp.main.forum.topic;

import android.content.Intent;
import android.os.Bundle;

import com.sollefen.ehu.R;
import com.umeng.socialize.UMShareAPI;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.cache.BBSForumsCache;
import ehu.helpapp.main.entry.user.User;
import ehu.helpapp.main.forum.BBSWithGamesFragment;
import ehu.helpapp.utils.TitleHolder;

/**
 * 帖子列表
 */
public class BBSListActivity extends BaseActivity {

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class runs its
        // creation work.
        useBinding = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setContentView(R.layout.act_fragment);
        super.init();
    }

    @Override
    protected void initDelivery() {
        user = (User) getIntent().getSerializableExtra("user");
    }

    @Override
    protected void initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, 0);
    }

    @Override
    protected void initAction() {
        // user is the object read in initDelivery; its nickname is shown followed by a fixed
        // suffix.
        titleHolder.titleText.setText(user.nickName + "  回复");

        BBSWithGamesFragment fragment = new BBSWithGamesFragment();
        fragment.setUserId(user.guid);
        fragment.setBBSType(0);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment, "choseicon")
                .commit();
        // The cached forum entry is handed to the fragment object right after the add transaction
        // is queued.
        fragment.update(BBSForumsCache.getInstance().getEntry());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded so the share SDK gets results back from the target app after sharing.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

}
