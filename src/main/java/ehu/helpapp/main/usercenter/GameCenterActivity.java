/*
 * Lists two HTML games and opens the chosen one in GameActivity. The list rows come from
 * hard-coded maps that SimpleAdapter binds into item_game_center. A row click passes the row
 * position to selectGame, which picks the asset URL by that position. The row order in getData
 * must therefore match the cases in selectGame.
 */
package ehu.helpapp.main.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import androidx.databinding.DataBindingUtil;

import com.sollefen.ehu.R;
import com.sollefen.ehu.databinding.ActivityGameCenterBinding;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.utils.TitleHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameCenterActivity extends BaseActivity {

    private ActivityGameCenterBinding binding;

    @Override
    protected void init() {
        // The binding is assigned before super.init() so that initView and initAction, which both
        // read binding.lvGameCenter, find it already set.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_game_center);
        super.init();
    }

    @Override
    protected void initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.game_center);

        // SimpleAdapter copies each map's "title" value into tv_game_center_name and its "img"
        // drawable id into iv_game_center, pairing keys and view ids by array index.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this,
                getData(),
                R.layout.item_game_center,
                new String[]{"title", "img"},
                new int[]{R.id.tv_game_center_name, R.id.iv_game_center});
        binding.lvGameCenter.setAdapter(simpleAdapter);
    }

    /**
     * Builds one fresh map per row, so the two rows never share an entry; the list index of each
     * map becomes the click position used by selectGame.
     */
    private List<HashMap<String, Object>> getData() {
        List<HashMap<String, Object>> list = new ArrayList<>();

        HashMap<String, Object> map = new HashMap<>();
        map.put("title", "飞机大战");
        map.put("img", R.drawable.game_center_feiji);
        list.add(map);

        map = new HashMap<>();
        map.put("title", "2048");
        map.put("img", R.drawable.game_center_2048);
        list.add(map);

        return list;
    }

    @Override
    protected void initAction() {
        binding.lvGameCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectGame(position);
            }
        });
    }

    /**
     * Turns a list position into a game page; position 0 loads the fight-plane page and position 1
     * the 2048 page, both from app assets.
     */
    private void selectGame(int position){
        Intent intent = new Intent(this, GameActivity.class);
        // A position other than 0 or 1 matches no case, so GameActivity is still started but
        // without a "url" extra.
        switch (position){
            case 0:
                intent.putExtra("url", "file:///android_asset/fight-plane/index.html");
                break;
            case 1:
                intent.putExtra("url", "file:///android_asset/2048/index.html");
                break;
        }
        startActivity(intent);
    }
}
