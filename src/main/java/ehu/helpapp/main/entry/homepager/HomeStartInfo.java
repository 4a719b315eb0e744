/*
 * Startup response for the home page: the app icon count, home icons, bottom buttons, a start ad
 * and a popup. The start ad and the popup share the StartAd shape. HomeIcon and BottomBtn carry
 * xUtils table mappings (home_icon and home_bottom), so they can be stored locally, while StartAd
 * has no mapping. A BottomBtn packs several image URLs into one comma-separated picUrl, which
 * getSplitUrl breaks apart.
 */
package ehu.helpapp.main.entry.homepager;

import android.text.TextUtils;

import ehu.helpapp.main.entry.NResult;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * description:首页启动的信息
 */
public class HomeStartInfo extends NResult<HomeStartInfo> {
    private int appIconNum;
    private List<HomeIcon> homeIconResponses;
    private List<HomeStartInfo.BottomBtn> bottomBtnResponses;
    private StartAd startAdResponse;
    /**
     * The popup reuses StartAd, so it has the same target, type and delay fields as the start ad.
     */
    private StartAd popUpwindow;

    public int getAppIconNum() {
        return appIconNum;
    }

    public void setAppIconNum(int appIconNum) {
        this.appIconNum = appIconNum;
    }

    public List<HomeIcon> getHomeIconResponses() {
        return homeIconResponses;
    }

    public void setHomeIconResponses(List<HomeIcon> homeIconResponses) {
        this.homeIconResponses = homeIconResponses;
    }

    public List<BottomBtn> getBottomBtnResponses() {
        return bottomBtnResponses;
    }

    public void setBottomBtnResponses(List<BottomBtn> bottomBtnResponses) {
        this.bottomBtnResponses = bottomBtnResponses;
    }

    public StartAd getStartAdResponse() {
        return startAdResponse;
    }

    public void setStartAdResponse(StartAd startAdResponse) {
        this.startAdResponse = startAdResponse;
    }

    public StartAd getPopUpwindow() {
        return popUpwindow;
    }

    public void setPopUpwindow(StartAd popUpwindow) {
        this.popUpwindow = popUpwindow;
    }

    @Table(name = "home_icon")
    public static class HomeIcon {
        /**
         * id has no getter or setter. Only the xUtils mapping reads or writes it.
         */
        @Column(name = "id", isId = true)
        private int id;
        @Column(name = "target")
        private String target; //目标地址
        @Column(name = "targetParameter")
        private String targetParameter; //目标参数
        @Column(name = "picUrl")
        private String picUrl; //图片
        @Column(name = "desc")
        private String desc;// 文字
        @Column(name = "type")
        private int type; //跳转类型  1:h5  ...9、码商管理导航页
        /**
         * sortIndex gives the display position, and the getter and setter only pass the value
         * through.
         */
        @Column(name = "sortIndex")
        private int sortIndex; //显示位置

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getSortIndex() {
            return sortIndex;
        }

        public void setSortIndex(int sortIndex) {
            this.sortIndex = sortIndex;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getTargetParameter() {
            return targetParameter;
        }

        public void setTargetParameter(String targetParameter) {
            this.targetParameter = targetParameter;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }

    @Table(name = "home_bottom")
    public static class BottomBtn {
        /**
         * As with HomeIcon, id has no accessors and is reached only through the xUtils mapping.
         */
        @Column(name = "id", isId = true)
        private int id;
        @Column(name = "desc")
        private String desc;
        @Column(name = "picUrl")
        private String picUrl; //图片


        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }


        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * A null or empty picUrl returns null rather than an empty array, so callers must check.
         * For example, "a.png,b.png" gives two entries. String.split drops trailing empty parts,
         * so "a.png," gives one entry, but ",a.png" keeps an empty first entry.
         */
        public String[] getSplitUrl() {
            if (!TextUtils.isEmpty(picUrl)) {
                return picUrl.split(",");
            } else {
                return null;
            }
        }
    }

    /**
     * StartAd has no table or column annotations, so it is not stored through xUtils the way
     * HomeIcon and BottomBtn are.
     */
    public static class StartAd {
        private String picUrl; //图片路径
        private String target;//要跳转的界面或者h5
        private String targetParameter; //如果h5路径,数值为url;如果界面为个人中心,数值为地址
        private int type;//0不触发,1强制触发,默认为0
        private String desc; //描述
        /**
         * delaySecond and sortIndex are plain ints, with no checks on range.
         */
        private int delaySecond;//延迟跳转时间
        private int sortIndex; //优先级

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }


        public int getSortIndex() {
            return sortIndex;
        }

        public void setSortIndex(int sortIndex) {
            this.sortIndex = sortIndex;
        }


        public String getTarget() {
            return target;
        }


        public void setTarget(String target) {
            this.target = target;
        }

        public String getTargetParameter() {
            return targetParameter;
        }

        public void setTargetParameter(String targetParameter) {
            this.targetParameter = targetParameter;
        }

        public int getDelaySecond() {
            return delaySecond;
        }

        public void setDelaySecond(int delaySecond) {
            this.delaySecond = delaySecond;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
