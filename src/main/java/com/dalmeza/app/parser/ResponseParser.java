/*
 * Turns JSON response strings into model objects, with one static method per kind of payload;
 * apart from the static emoji JSON and AgentApp.user, nothing is shared between calls. The list
 * parsers that take a page number pn return an empty list when pn exceeds the server's page_num,
 * and some also return empty unless success is 0. The two discuss parsers return null instead in
 * that case. Strict getString/getInt/getLong calls throw JSONException on a missing key, so only
 * fields read through isNull checks or opt* getters are optional.
 */
package com.dalmeza.app.parser;

import android.text.Html;

import com.dalmeza.app.apk.EmojiUtils;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.ActivityInfo;
import com.dalmeza.app.model.AdvertInfo;
import com.dalmeza.app.model.DiscussInfo;
import com.dalmeza.app.model.FaqInfo;
import com.dalmeza.app.model.FileInfo;
import com.dalmeza.app.model.GameInfo;
import com.dalmeza.app.model.GiftInfo;
import com.dalmeza.app.model.NewsInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应数据解析器
 */

public final class ResponseParser {

    /**
     * 解析游戏详情
     */
    public static GameInfo parseGameDetail(String response) throws JSONException {

        // Reads a single game from the root object. name, id, size, shortname, downnum, scorenum,
        // description and content are required and make the parse throw if missing.
        JSONObject jsonRoot = new JSONObject(response);
        GameInfo app = new GameInfo();
        app.name = jsonRoot.getString("name");
        app.id = jsonRoot.getString("id");
        app.size = jsonRoot.getLong("size");
        app.category = jsonRoot.isNull("category_name") ? "" : jsonRoot
                .getString("category_name");
        app.shortName = jsonRoot.getString("shortname");
        // A null upfile becomes an empty icon, and the thumbnail suffix further down is only
        // appended when the icon is non-empty.
        app.icon = jsonRoot.isNull("upfile") ? "" : jsonRoot.getString("upfile");
        app.downUrl = "http://www.gameportal.example/game/down/" + app.id + "/1";
        app.type = jsonRoot.isNull("type") ? 0 : jsonRoot.getInt("type");
        // For type 3 both the icon and the download URL are rebuilt from shortName, replacing the
        // values set above. The suffix step that follows is still applied to the rebuilt icon.
        if (app.type == 3) {
            app.icon = "http://cdn.gameportal.example/" + app.shortName + "/icon.png";
            app.downUrl = "http://cdn.gameportal.example/" + app.shortName + "/index.html";
        }
        if (app.icon != null && !"".equals(app.icon)) {
            app.icon += "?imageView/1/w/80/h/80/q/85";// 七牛图片缩放
        }
        app.downNum = jsonRoot.getInt("downnum");
        // Halves the mean rating and rounds it up to one decimal: totalscore 37 over scorenum 4
        // gives 9.25, halved 4.625, times 10 is 46.25, ceil 47, so 4.7. totalscore is read only
        // when scorenum is non-zero, which keeps the division from yielding NaN or infinity.
        app.score = jsonRoot.getLong("scorenum") == 0 ? 0 : Math.ceil((double) jsonRoot
                .getLong("totalscore") / jsonRoot.getLong("scorenum") / 2 * 10) / 10.0;
        String img = jsonRoot.isNull("pictures") ? "" : jsonRoot.getString("pictures");
        // A null or empty pictures field leaves screenshots null rather than an empty array;
        // otherwise each comma-separated entry becomes one screenshot.
        app.screenshots = "".equals(img) ? null : img.split(",");
        app.description = jsonRoot.getString("description");
        app.content = jsonRoot.getString("content");

        return app;
    }

    /**
     * 解析游戏列表
     */
    public static ArrayList parseGameList(String response, int pn) throws JSONException {
        ArrayList list = new ArrayList<GameInfo>();
        JSONObject jsonRoot = new JSONObject(response);
        // The page count is read before the games array, so a request past the last page returns
        // an empty list without touching games.
        int pages = jsonRoot.getJSONObject("pages").getInt("page_num");
        if (pn > pages) {
            return list;
        }
        JSONArray jsonGames = jsonRoot.getJSONArray("games");
        int count = jsonGames.length();

        for (int i = 0; i < count; i++) {
            GameInfo app = new GameInfo();
            JSONObject game = jsonGames.getJSONObject(i);
            app.name = game.getString("name");
            app.id = game.getString("game_id");
            app.size = game.getLong("size"); // byte
            app.category = game.isNull("category_name") ? "" : game
                    .getString("category_name");
            app.shortName = game.isNull("shortname") ? "" : game.getString("shortname");
            app.downNum = game.getInt("downnum"); // 次数
            app.score = game.getLong("scorenum") == 0 ? 0 : Math.ceil((double) game
                    .getLong("totalscore") / game.getLong("scorenum") / 2 * 10) / 10.0;
            app.icon = game.isNull("upfile") ? "" : game.getString("upfile");
            app.downUrl = "http://www.gameportal.example/game/down/" + app.id + "/1";
            app.type = game.isNull("type") ? 0 : game.getInt("type"); // 游戏的类型

            if (app.type == 3) {
                app.icon = "http://cdn.gameportal.example/" + app.shortName + "/icon.png";
                app.downUrl = "http://cdn.gameportal.example/" + app.shortName + "/index.html";
            }
            if (app.icon != null && !"".equals(app.icon)) {
                app.icon += "?imageView/1/w/80/h/80/q/85"; // 七牛图片缩放
            }
            // A missing or null flag counts as 0.
            int isFirst = game.isNull("is_first") ? 0 : game.getInt("is_first");
            int isRecommend = game.isNull("is_recommend") ? 0 : game
                    .getInt("is_recommend");
            int isVip = game.isNull("is_vip") ? 0 : game
                    .getInt("is_vip");
            int isHot = game.isNull("is_hot") ? 0 : game
                    .getInt("is_hot");
            // The flags are checked in fixed priority and only one label is kept: a game with both
            // is_recommend and is_hot equal to 1 gets status 2.
            if (isFirst == 1) {
                app.status = 1;
            } else if (isRecommend == 1) {
                app.status = 2;
            } else if (isVip == 1) {
                app.status = 3;
            } else if (isHot == 1) {
                app.status = 4;
            } else {
                app.status = 0;
            }
            list.add(app);
        }
        return list;
    }

    /**
     * 解析本地表情Map
     */
    public static HashMap parseEmojiMap() throws JSONException {
        HashMap map = new HashMap<String, String>();
        // Parses the static EmojiUtils.emojiJson array again on each call; nothing is cached
        // between calls.
        JSONArray jsonArray = new JSONArray(EmojiUtils.emojiJson);
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject jsonEmoji = jsonArray.getJSONObject(i);
            // A repeated title keeps the image source read last, and a missing title or imgsrc
            // becomes an empty string rather than null.
            map.put(jsonEmoji.optString("title"), jsonEmoji.optString("imgsrc"));
        }
        return map;
    }

    /**
     * 解析游戏列表概要信息
     * 网游资讯，页游秘籍，卡牌推荐，必玩推荐
     */
    public static ArrayList parseGameSummaryList(String response, int pn) throws JSONException {
        ArrayList list = new ArrayList<GameInfo>();
        // check server response.
        JSONObject jsonRoot = new JSONObject(response);
        // Unlike parseIconList and parseArticleList, success is checked before the pagers object
        // is read, so a failed response returns an empty list even without pagers.
        int success = jsonRoot.getInt("success");
        if (success != 0) {
            return list;
        }
        int pages = jsonRoot.getJSONObject("pagers").getInt("page_num");
        if (pn > pages) {
            return list;
        }

        JSONArray jsonGames = jsonRoot.getJSONArray("games");
        int count = jsonGames.length();

        for (int i = 0; i < count; i++) {
            GameInfo game = new GameInfo();
            JSONObject jsonGame = jsonGames.getJSONObject(i);
            game.name = jsonGame.getString("name");
            game.id = jsonGame.getString("id");
            game.category = jsonGame.isNull("category_name") ? "" : jsonGame.getString("category_name");
            game.shortName = jsonGame.isNull("shortname") ? "" : jsonGame.getString("shortname");
            game.icon = jsonGame.isNull("icon") ? "" : jsonGame.getString("icon");
            if (game.icon != null && !"".equals(game.icon))
                game.icon += "?imageView/1/w/80/h/80/q/85";// 七牛图片缩放 
            game.type = jsonGame.isNull("type") ? 0 : jsonGame.getInt("type");
            // Keeps the text before the first space, so a value like "A B" yields "A"; a value
            // with no space is kept whole.
            game.createDate = jsonGame.getString("create_time").split(" ")[0];
            game.description = jsonGame.getString("description");
            // Descriptions longer than 15 characters are cut to their first 15 and given an
            // ellipsis. Shorter ones keep their full text and still get the ellipsis, so an empty
            // description becomes "...".
            if (game.description != null && !"".equals(game.description) && game.description.length() > 15) {
                game.summary = game.description.substring(0, 15) + "...";
            } else {
                game.summary = game.description + "...";
            }
            // Summary entries take their link straight from url instead of building the download
            // path used in parseGameList and parseGameDetail.
            game.downUrl = jsonGame.getString("url");
            // 游戏标签
            int isFirst = jsonGame.isNull("is_first") ? 0 : jsonGame.getInt("is_first");
            int isRecommend = jsonGame.isNull("is_recommend") ? 0 : jsonGame
                    .getInt("is_recommend");
            int isVip = jsonGame.isNull("is_vip") ? 0 : jsonGame
                    .getInt("is_vip");
            int isHot = jsonGame.isNull("is_hot") ? 0 : jsonGame
                    .getInt("is_hot");
            if (isFirst == 1) {
                game.status = 1;
            } else if (isRecommend == 1) {
                game.status = 2;
            } else if (isVip == 1) {
                game.status = 3;
            } else if (isHot == 1) {
                game.status = 4;
            } else {
                game.status = 0;
            }
            list.add(game);
        }
        return list;
    }

    /**
     * 解析问题、帮助列表
     */
    public static LinkedList parseHelpList(String response) throws JSONException {
        LinkedList list = new LinkedList();
        JSONObject jsonRoot = new JSONObject(response);
        JSONArray jsonArray = jsonRoot.getJSONArray("helps");
        int count = jsonArray.length();
        // All help entries are folded into a single FaqInfo of type 1 that is placed first in the
        // list, and an empty helps array adds nothing. Each name is wrapped in bold tags and
        // passed through Html.fromHtml before being appended, followed by the indented content and
        // a blank line.
        if (count > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < count; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                buffer.append(Html.fromHtml("<b>" + jsonObject.getString("name") + "</b>")).append("\n").append("    " + jsonObject.getString("content")).append("\n\n");
            }
            FaqInfo faqHelp = new FaqInfo();
            faqHelp.content = buffer.toString();
            faqHelp.type = 1;
            list.add(faqHelp);
        }
        // Each question is added as type 2 and is immediately followed by its replies from the
        // replay array as type 1, so answers sit right after their question. The help block above
        // also uses type 1.
        JSONArray jsonQuestions = jsonRoot.getJSONArray("questions");
        int len = jsonQuestions.length();
        for (int j = 0; j < len; j++) {
            JSONObject jsonFaq = jsonQuestions.getJSONObject(j);
            FaqInfo faq = new FaqInfo();
            faq.content = jsonFaq.getString("content");
            faq.type = 2;// 问题
            list.add(faq);
            JSONArray jsonAnswers = jsonFaq.getJSONArray("replay");
            int l = jsonAnswers.length();
            if (l > 0) {
                for (int k = 0; k < l; k++) {
                    JSONObject jsonAnswer = jsonAnswers.getJSONObject(k);
                    FaqInfo answer = new FaqInfo();
                    answer.content = jsonAnswer.getString("content");
                    answer.type = 1;// 问题的回复
                    list.add(answer);
                }
            }
        }
        return list;
    }

    /**
     * 解析游戏扩展包
     */
    public static ArrayList parsePackList(String response) throws JSONException {
        JSONObject jsonRoot = new JSONObject(response);
        // Every pack field is read with a strict getter, so one entry missing game_id, pack_name,
        // pack_url, notes or ver makes the whole parse throw.
        JSONArray jsonArray = jsonRoot.getJSONArray("data");
        int count = jsonArray.length();
        ArrayList list = new ArrayList<FileInfo>();
        for (int i = 0; i < count; i++) {
            JSONObject jsonPack = jsonArray.getJSONObject(i);
            FileInfo pack = new FileInfo();
            pack.id = jsonPack.getString("game_id");
            pack.packageName = jsonPack.getString("pack_name");
            pack.downUrl = jsonPack.getString("pack_url");
            pack.note = jsonPack.getString("notes");
            pack.newVer = jsonPack.getString("ver");
            list.add(pack);
        }
        return list;
    }

    /**
     * 解析 icon 列表
     */
    public static ArrayList parseIconList(String response, int pn) throws JSONException {
        ArrayList list = new ArrayList<AdvertInfo>();
        JSONObject jsonRoot = new JSONObject(response);
        // pagers is read before success is checked, so a response without the pagers object throws
        // even when it reports failure.
        int pages = jsonRoot.getJSONObject("pagers").getInt("page_num");
        if (pn > pages) {
            return list;
        }
        // check server response.
        int success = jsonRoot.getInt("success");
        if (success != 0) {
            return list;
        }
        JSONArray jsonArray = jsonRoot.getJSONArray("data");
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            // The element is cast directly, so a non-object entry in data throws
            // ClassCastException rather than JSONException.
            JSONObject jsonBanner = (JSONObject) jsonArray.get(i);
            String id = jsonBanner.getString("id");
            String name = jsonBanner.getString("name");
            String iconUrl = jsonBanner.getString("icon");
            String url = jsonBanner.getString("url");
            // The constructor receives the icon URL first and the name second, matching the
            // picture-then-title order used in parseLinkList.
            AdvertInfo banner = new AdvertInfo(iconUrl, name);
            banner.id = id;
            banner.url = url;
            list.add(banner);
        }
        return list;
    }

    /**
     * 自维广告 (区别)
     */
    public static ArrayList parseLinkList(String response) throws JSONException {
        ArrayList list = new ArrayList<AdvertInfo>();
        // The response here is a top-level JSON array, not an object wrapping one.
        JSONArray jsonArray = new JSONArray(response);
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject linkJson = jsonArray.getJSONObject(i);
            String title = linkJson.isNull("name") ? "" : linkJson.getString("name");
            String pic = linkJson.isNull("url") ? "" : linkJson.getString("url");
            String link = linkJson.isNull("href") ? "" : linkJson.getString("href");
            AdvertInfo ad = new AdvertInfo(pic, title);
            // 链接类型: 1 网页, 2 专题, 3 文章, 4 游戏, 5 轻游戏, 6 无链接
            if (link.startsWith("http")) {
                ad.type = 1;
                ad.url = link;
            } else if (link.startsWith("dalmeza://subject")) {
                ad.type = 2;
                ad.id = link.split("=")[1];
            } else if (link.startsWith("dalmeza://article")) {
                ad.type = 3;
                ad.id = link.split("=")[1];
            } else if (link.startsWith("dalmeza://game")) {
                ad.type = 4;
                ad.id = link.split("=")[1];
            } else if (link.startsWith("dalmeza://qinggame")) {
                ad.type = 5;
                ad.id = link.split("=")[1];
            } else if ("".equals(link)) {
                ad.type = 6;
            }
            list.add(ad);
        }
        return list;
    }

    /**
     * 解析 article 列表数据
     */
    public static ArrayList parseArticleList(String response, int pn) throws JSONException {
        ArrayList list = new ArrayList<NewsInfo>();
        JSONObject jsonRoot = new JSONObject(response);
        int pages = jsonRoot.getJSONObject("pages").getInt("page_num");
        if (pn > pages) {
            return list;
        }
        // check server response.
        int success = jsonRoot.getInt("success");
        if (success != 0) {
            return list;
        }
        // Every article field, including upfile, is read with a strict getter and must be present.
        JSONArray jsonArray = jsonRoot.getJSONArray("data");
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject jsonArticle = jsonArray.getJSONObject(i);
            NewsInfo article = new NewsInfo();
            article.id = jsonArticle.getString("id");
            article.name = jsonArticle.getString("name");
            article.description = jsonArticle.getString("description");
            article.upFile = jsonArticle.getString("upfile");
            if (article.upFile != null && !"".equals(article.upFile)) {
                article.upFile += "?imageView/1/w/160/h/120/q/85";// 七牛图片缩放
            }
            // Runs after the suffix is added, so the marker is removed wherever it occurs:
            // "a.jpg!logosy" ends up as "a.jpg" followed by the suffix.
            if (article.upFile.contains("!logosy")) {
                article.upFile = article.upFile.replace("!logosy", "");
            }

            article.clickNum = jsonArticle.getString("clicknum");
            list.add(article);
        }
        return list;
    }

    /**
     * 解析 discuss 列表数据
     */
    public static ArrayList parseDiscussList(String response) throws JSONException {
        ArrayList list = null;
        JSONObject jsonRoot = new JSONObject(response);
        // A missing success key defaults to 1, so any response without success equal to 0 returns
        // null instead of an empty list, and callers must check for null.
        if (jsonRoot.optInt("success", 1) == 0) {
            list = new ArrayList<DiscussInfo>();
            JSONArray jsonArray = jsonRoot.getJSONArray("discuss");
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject jsonDiscuss = jsonArray.getJSONObject(i);
                DiscussInfo discuss = new DiscussInfo();
                discuss.id = jsonDiscuss.optString("id");
                discuss.userName = jsonDiscuss.optString("user");
                discuss.icon = jsonDiscuss.optString("icon");
                discuss.message = jsonDiscuss.optString("message");
                discuss.like = jsonDiscuss.optInt("like");
                discuss.unlike = jsonDiscuss.optInt("unlike");
                discuss.createTime = jsonDiscuss.optString("create_time");
                discuss.ip = jsonDiscuss.optString("ip");
                // parent is optional; when it is absent the three parent fields are not assigned.
                JSONObject jsonRefer = jsonDiscuss.optJSONObject("parent");
                if (jsonRefer != null) {
                    discuss.parentId = jsonRefer.optString("id");
                    discuss.parentUserName = jsonRefer.optString("username");
                    discuss.parentMessage = jsonRefer.optString("message");
                }
                list.add(discuss);
            }
        }
        return list;
    }

    /**
     * 解析资讯、资质列表数据 支持分页解析
     */
    public static ArrayList parseNewsList(String response, int pn) throws JSONException {
        ArrayList list = new ArrayList<NewsInfo>();
        JSONObject jsonRoot = new JSONObject(response);
        // Same per-item handling as parseArticleList, but it reads the news array and never checks
        // success.
        int pages = jsonRoot.getJSONObject("pages").getInt("page_num");
        if (pn > pages) {
            return list;
        }
        JSONArray jsonNews = jsonRoot.getJSONArray("news");
        int count = jsonNews.length();
        for (int i = 0; i < count; i++) {
            JSONObject jsonNew = jsonNews.getJSONObject(i);
            NewsInfo news = new NewsInfo();
            news.id = jsonNew.getString("id");
            news.name = jsonNew.getString("name");
            news.description = jsonNew.getString("description");
            news.upFile = jsonNew.getString("upfile");
            if (news.upFile != null && !"".equals(news.upFile)) {
                news.upFile += "?imageView/1/w/160/h/120/q/85";// 七牛图片缩放
            }
            if (news.upFile.contains("!logosy")) {
                news.upFile = news.upFile.replace("!logosy", "");
            }
            news.clickNum = jsonNew.getString("clicknum");
            list.add(news);
        }
        return list;
    }

    /**
     * 解析 discuss data
     */
    public static DiscussInfo parseDiscuss(String response) throws JSONException {
        DiscussInfo discuss = null;
        JSONObject jsonRoot = new JSONObject(response);
        // Returns null, not an empty object, when success is missing or not 0.
        if (jsonRoot.optInt("success", 1) == 0) {
            discuss = new DiscussInfo();
            discuss.id = jsonRoot.optString("id");
            // The icon is taken from the static AgentApp.user rather than the response, so that
            // user must be set before this runs.
            discuss.icon = AgentApp.user.icon;
            discuss.userName = jsonRoot.optString("user");
            discuss.createTime = jsonRoot.optString("create_time");
            discuss.message = jsonRoot.optString("message");
            JSONObject jsonRefer = jsonRoot.optJSONObject("parent");
            if (jsonRefer != null) {
                discuss.parentId = jsonRefer.optString("id");
                discuss.parentUserName = jsonRefer.optString("username");
                discuss.parentMessage = jsonRefer.optString("message");
            }
        }
        return discuss;
    }

    /**
     * 解析礼包列表
     */
    public static Collection parseGiftList(String response, int pn) throws JSONException {
        ArrayList list = new ArrayList<GiftInfo>();
        JSONObject jsonRoot = new JSONObject(response);
        int pages = jsonRoot.getJSONObject("pages").getInt("page_num");
        if (pn > pages) {
            return list;
        }
        JSONArray jsonGifts = jsonRoot.getJSONArray("gifts");
        int count = jsonGifts.length();
        for (int i = 0; i < count; i++) {
            JSONObject jsonGift = jsonGifts.getJSONObject(i);
            GiftInfo gift = new GiftInfo();
            gift.name = jsonGift.getString("name"); // 礼包名称
            // A null or missing cdkey becomes an empty string; every other gift field except the
            // times is strict.
            gift.cdkey = jsonGift.isNull("cdkey") ? "" : jsonGift
                    .getString("cdkey");
            gift.description = jsonGift.getString("description"); // 礼包简介
            gift.gameId = jsonGift.getString("game_id");
            gift.howTo = jsonGift.getString("howto"); // 领取方法
            gift.id = jsonGift.getString("id"); // 礼包id
            // create_time is preferred, and get_time is read only when create_time is null or
            // absent; if both are missing getString throws. release_time and end_time follow the
            // same rule for endTime.
            gift.startTime = jsonGift.isNull("create_time") ? jsonGift
                    .getString("get_time") : jsonGift
                    .getString("create_time");
            gift.endTime = jsonGift.isNull("release_time") ? jsonGift
                    .getString("end_time") : jsonGift
                    .getString("release_time");
            list.add(gift);
        }
        return list;
    }

    /**
     * Reads gifts from data instead of gifts and also fills the game name and icon, but never sets
     * cdkey. The paging check and the start and end time fallbacks match parseGiftList.
     */
    public static Collection parseGiftDetailList(String response, int pn) throws JSONException {
        ArrayList list = new ArrayList<GiftInfo>();
        JSONObject jsonRoot = new JSONObject(response);
        int pages = jsonRoot.getJSONObject("pages").getInt("page_num");
        if (pn > pages) {
            return list;
        }
        JSONArray jsonGifts = jsonRoot.getJSONArray("data");
        int count = jsonGifts.length();
        for (int i = 0; i < count; i++) {
            JSONObject jsonGift = jsonGifts.getJSONObject(i);
            GiftInfo gift = new GiftInfo();
            gift.name = jsonGift.getString("name"); // 礼包名称
            gift.gameName = jsonGift.getString("game_name");
            gift.description = jsonGift.getString("description"); // 礼包简介
            gift.gameId = jsonGift.getString("game_id");
            gift.id = jsonGift.getString("id"); // 礼包id
            // upfile is required here, unlike the optional icon fields in the game parsers; the
            // suffix is only added when it is non-empty.
            gift.icon = jsonGift.getString("upfile"); // 礼包图片
            if (gift.icon != null && !"".equals(gift.icon)) {
                gift.icon += "?imageView/1/w/80/h/80/q/85";// 七牛图片缩放
            }
            gift.howTo = jsonGift.getString("howto"); // 领取方法
            gift.startTime = jsonGift.isNull("create_time") ? jsonGift
                    .getString("get_time") : jsonGift
                    .getString("create_time");
            gift.endTime = jsonGift.isNull("release_time") ? jsonGift
                    .getString("end_time") : jsonGift
                    .getString("release_time");
            list.add(gift);
        }
        return list;
    }

    /**
     * Pages through activities the same way as the gift parsers. Every activity field is required,
     * and type must be numeric or getInt throws.
     */
    public static Collection parseActivityList(String response, int pn) throws JSONException {
        ArrayList list = new ArrayList<ActivityInfo>();
        JSONObject jsonRoot = new JSONObject(response);
        int pages = jsonRoot.getJSONObject("pages").getInt("page_num");
        if (pn > pages) {
            return list;
        }
        JSONArray jsonActivities = jsonRoot.getJSONArray("data");
        int count = jsonActivities.length();
        for (int i = 0; i < count; i++) {
            JSONObject jsonActivity = jsonActivities.getJSONObject(i);
            ActivityInfo activity = new ActivityInfo();
            activity.id = jsonActivity.getString("id");
            activity.contactId = jsonActivity.getString("contact_id");
            activity.title = jsonActivity.getString("title");
            activity.type = jsonActivity.getInt("type");
            activity.startTime = jsonActivity.getString("start_time");
            activity.endTime = jsonActivity.getString("end_time");
            activity.img = jsonActivity.getString("img");
            list.add(activity);
        }
        return list;
    }


}
